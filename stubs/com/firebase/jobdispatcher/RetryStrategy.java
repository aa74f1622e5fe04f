// Stand-in for Firebase JobDispatcher's RetryStrategy.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();
}
