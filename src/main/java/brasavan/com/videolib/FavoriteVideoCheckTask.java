/*
 * Checks on a background thread whether the first VideoModel passed in is stored in the
 * VideoDataSource opened with the given SQL config, by reading it back by its id. The result is
 * true only when that read returns a model. A read that throws is logged and counts as false.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;

public class FavoriteVideoCheckTask extends AsyncTask<VideoModel, Void, Boolean> {

    private static final String TAG = FavoriteVideoCheckTask.class.getName();
    private final Context mContext;
    private SQLConfigData mSQLConfig;

    public FavoriteVideoCheckTask(Context context, SQLConfigData sqlConfig) {
        this.mContext = context;
        this.mSQLConfig = sqlConfig;
    }

    @Override
    protected Boolean doInBackground(VideoModel... params) {
        if (Debug.isDebuggerConnected()) {
            Debug.waitForDebugger();
        }
        VideoModel model = params[0];
        Boolean exists = false;
        try {
            VideoModel vm = VideoDataSource.getInstance(mContext, mSQLConfig).read(model.getId());
            if (vm != null) {
                exists = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return exists;
    }
}
