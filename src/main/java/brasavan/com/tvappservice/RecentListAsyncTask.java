/*
 * Runs one recent-video update off the main thread with a RecentVideoUpdater and lets a job ask
 * that running update to stop.
 */
package brasavan.com.tvappservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;

import com.google.api.services.youtube.YouTube;

import brasavan.com.tvapplib.DataConfiguration;

public class RecentListAsyncTask  extends AsyncTask {
    private Context mContext;

    private YouTube mYouTubeDataApi;
    private final String TAG = getClass().getName();
    private RecentVideoUpdater updater;

    public RecentListAsyncTask(Context context, YouTube api)
    {
       this.mContext = context;
        mYouTubeDataApi = api;
    }

    protected Object doInBackground(Object[] params) {
        if(Debug.isDebuggerConnected())
        {
            // When a debugger is attached, waits for it before the update starts.
            Debug.waitForDebugger();
        }
        updater = new RecentVideoUpdater();
       // The update's result becomes the task result given to onPostExecute.
       return updater.update(mContext, DataConfiguration.getInstance(mContext));

    }

    public boolean stopJob()
    {
       // the updater only exists once doInBackground has started
       return  updater != null && updater.stopUpdating();
    }


}
