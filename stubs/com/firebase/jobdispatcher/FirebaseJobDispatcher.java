// Stand-in for Firebase JobDispatcher (its scheduler is hosted by Google Play services, which is
// not rebuilt here): keeps the scheduled jobs by tag for the whole process; it never runs them.
package com.firebase.jobdispatcher;

import java.util.HashMap;
import java.util.Map;

public class FirebaseJobDispatcher {

    private static final Map<String, Job> scheduled = new HashMap<>();

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Adds the job, replacing a job with the same tag.
     */
    public void mustSchedule(Job job) {
        synchronized (scheduled) {
            scheduled.put(job.getTag(), job);
        }
    }

    public int cancel(String tag) {
        synchronized (scheduled) {
            scheduled.remove(tag);
        }
        return 0;
    }

    /**
     * The job scheduled under the tag, or null: what the host would run.
     */
    public static Job getScheduledJob(String tag) {
        synchronized (scheduled) {
            return scheduled.get(tag);
        }
    }
}
