// Stand-in for Firebase JobDispatcher's Constraint values.
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_UNMETERED_NETWORK = 1;
}
