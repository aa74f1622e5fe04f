/*
 * On any broadcast it receives, asks the subclass to schedule the recurring job and logs the
 * event. When a debugger is attached, it also runs one update immediately, without waiting for the
 * job window.
 */
package brasavan.com.tvappservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;

import brasavan.com.videolib.YoutubeAPIProvider;

public abstract class RecentListServiceReceiverBase extends BroadcastReceiver {
    private static final String TAG = "brasavan.com.tvappservice.RecentListServiceReceiverBase";
    @Override
    public void onReceive(final Context context, Intent intent) {
         setupJob(context);
        ChannelScheduleLogger.logInfo(context, null, "Recent List Service Broadcast receiver invoked.");
        if (isInDebug()) {
            RecentListAsyncTask task = new RecentListAsyncTask(context, YoutubeAPIProvider.Api());
            task.execute();
        }


    }

    public boolean isInDebug() {
        if (Debug.isDebuggerConnected()) {
            return true;
        }
        return false;
    }
    /**
     * Subclasses supply the scheduling, for example by calling
     * RecentListServiceDispatcher.setupJob with their own job service.
     */
    public abstract void setupJob(Context context);
}
