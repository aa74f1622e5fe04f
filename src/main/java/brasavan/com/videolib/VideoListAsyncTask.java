/*
 * Runs a VideoListDataProvider lookup for one VideoListRequest on a background thread and passes
 * the resulting VideoListModel to AsyncTask's result callbacks.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;

import com.google.api.services.youtube.YouTube;

public class VideoListAsyncTask extends AsyncTask<VideoListRequest,Void, VideoListModel> {
    private static final String TAG = VideoListAsyncTask.class.getCanonicalName();

    private YouTube mYouTubeDataApi;
    private Context mContext;

    public VideoListAsyncTask(Context context, YouTube youtube) {
        mYouTubeDataApi = youtube;
        mContext = context;
    }

    @Override
    protected VideoListModel doInBackground(VideoListRequest... params) {

        // With a debugger attached, waits for it so breakpoints on this background thread are hit.
        if (Debug.isDebuggerConnected())
            Debug.waitForDebugger();

        // Only the first request is used; with none, the result is null.
        if (params != null && params.length > 0) {
            VideoListRequest request = params[0];
            VideoListDataProvider provider = new VideoListDataProvider(mContext);
            return provider.getList(request, mYouTubeDataApi);
        }

        return null;
    }
}
