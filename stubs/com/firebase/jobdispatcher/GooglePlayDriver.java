// Stand-in for Firebase JobDispatcher's GooglePlayDriver: nothing to drive here.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    public GooglePlayDriver(Context context) {
    }
}
