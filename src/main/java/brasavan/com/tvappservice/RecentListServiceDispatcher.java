/*
 * Schedules and cancels the recurring recent-list job with Firebase JobDispatcher. Both use a tag
 * derived from the package name, so cancel removes exactly what setupJob created.
 */
package brasavan.com.tvappservice;

import android.content.Context;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

public class RecentListServiceDispatcher {

    private static final String TAG = "brasavan.com.tvappservice.RecentListServiceDispatcher";

    public static String getTag(Context context) {
        // For a package "a.b.c", this gives the tag "a.b.c.Service".
        return context.getApplicationContext().getPackageName() + ".Service";
    }

    public static void setupJob(Class<? extends JobService> cls, Context context){
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // mustSchedule throws if scheduling fails instead of returning a result code.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(cls)
                .setTag(getTag(context))
                .setRecurring(true)
                .setReplaceCurrent(true)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.executionWindow(3600, 3600 * 3))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(
                        Constraint.ON_UNMETERED_NETWORK)
                .build());

        ChannelScheduleLogger.logInfo(context, null, "RecentListLoaderService scheduled.");

    }

    public static void cancel(Context context)
    {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        dispatcher.cancel(getTag(context));
        ChannelScheduleLogger.logInfo(context,null,"RecentListLoaderService schedules cancelled.");
    }

}
