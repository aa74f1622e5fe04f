/*
 * Loads a channel list on a background thread from the ChannelDataSource that matches the
 * request's SQL settings. Only the first request passed to execute is read. A Search request with
 * no sort order is first given one, and then every source goes through the same getList call. Any
 * exception is logged and yields a null result.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;

import com.google.api.services.youtube.YouTube;

public class ChannelDataSourceAsyncTask extends AsyncTask<ChannelListRequest, Void, ChannelListModel> {

    private final String TAG = this.getClass().getName();
    private Context mContext = null;
    private YouTube mYouTubeDataApi = null;

    public ChannelDataSourceAsyncTask(Context context, YouTube api) {
        mContext = context;
        mYouTubeDataApi = api;
    }

    @Override
    protected ChannelListModel doInBackground(ChannelListRequest... params) {

        // Waits for an attached debugger to finish connecting, so breakpoints on this background
        // thread are hit.
        if (Debug.isDebuggerConnected()) {
            Debug.waitForDebugger();
        }

        if (params == null || params.length <= 0)
            return null;

        ChannelListModel result = null;
        try {

            ChannelListRequest request = params[0];
            ChannelDataSource source = ChannelDataSource.getInstance(mContext, request.getSqlConfig());
            switch (request.getSource()) {

                case Search:
                    // An empty sort order is filled with the value Utility.randomSelect returns
                    // over ChannelDataSource.sortColumns(), before the list is read.
                    if (Utility.isEmpty(request.getSortOrder()))
                        request.setSortOrder(Utility.randomSelect(ChannelDataSource.sortColumns()));
                    result = source.getList(request);
                    break;
                case Favorites:
                default:
                    result = source.getList(request);
                    break;
            }

        } catch (Exception ex) {
            Log.e("Ex", ex.toString());
        }
        return result;
    }
}
