// Stand-in for Firebase JobDispatcher's Trigger: the host here runs no windows.
package com.firebase.jobdispatcher;

public final class Trigger {

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger();
    }
}
