// Stand-in for Firebase JobDispatcher's Job and its builder: keeps the service and the tag.
package com.firebase.jobdispatcher;

/**
 * Keeps only the service and the tag; the other builder setters ignore their arguments, which the
 * library's builder stores on the job.
 */
public class Job implements JobParameters {

    private Class<? extends JobService> service;
    private String tag;

    public Class<? extends JobService> getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static class Builder {
        private final Job job = new Job();

        public Builder setService(Class<? extends JobService> service) {
            job.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Job build() {
            return job;
        }
    }
}
