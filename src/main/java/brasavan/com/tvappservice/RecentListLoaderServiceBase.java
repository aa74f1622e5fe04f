/*
 * Job service that refreshes recent videos in the background unless the app has gone unused too
 * long. The number of days since the "LastUsedDate" preference decides what happens: at 10 days or
 * more the update is skipped and only a reminder is shown. Otherwise an update task runs and
 * reports completion to the dispatcher; on days 3, 5 and 7 the reminder is shown as well. A stop
 * request halts the updater and cancels the task.
 */
package brasavan.com.tvappservice;

import android.content.Context;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import brasavan.com.tvapplib.HomeActivityBase;
import brasavan.com.tvapplib.R;
import brasavan.com.videolib.DateUtility;
import brasavan.com.videolib.Utility;
import brasavan.com.videolib.YoutubeAPIProvider;

public abstract class RecentListLoaderServiceBase extends JobService {

    RecentListAsyncTask listTask;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Context context = getApplicationContext();
        long numberOfDays = DateUtility.getDateDiffInDays(Utility.getPreference(context,"LastUsedDate"));
        // Once LastUsedDate is 10 or more days old, the update is skipped and only a reminder is
        // shown; false tells the dispatcher that no work is left running.
        if(numberOfDays >= 10)
        {
            ChannelScheduleLogger.logInfo(getApplicationContext(),null,"App not used in the last 10 days, skipping update.");
            NotificationHelper.NotifyUser(context, R.string.app_not_used, HomeActivityBase.class);
            return false;
        }

        listTask = new RecentListAsyncTask(context, YoutubeAPIProvider.Api())
        {
            @Override
            protected void onPostExecute(Object o) {
                // false means this run finished normally and needs no retry.
                jobFinished(params,false);
            }
        };
        listTask.execute();
        // For example, 5 days of disuse gives a reminder while the update still runs, but 4 days
        // does not.
        if(Utility.isIn(numberOfDays, new long[]{3, 5, 7}) ){
            NotificationHelper.NotifyUser(context, R.string.app_not_used, HomeActivityBase.class);
        }
        ChannelScheduleLogger.logInfo(context, null,"Recent List Service Job started.");
        // true tells the dispatcher that work is still running until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {

        if(listTask != null)
        {
            listTask.stopJob();
            // Once cancelled, onPostExecute does not run, so jobFinished is not called for this
            // run.
            listTask.cancel(true);
        }

        ChannelScheduleLogger.logInfo(getApplicationContext(),null,"Recent List Service Job Stopped.");
        // true asks the dispatcher to reschedule the interrupted job.
        return true;
    }

}
