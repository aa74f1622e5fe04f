/*
 * Gives the receiver base a setupJob that hands job setup to RecentListServiceDispatcher.
 */
package tvapp.com.kannadatv.service;

import android.content.Context;

import brasavan.com.tvappservice.RecentListServiceDispatcher;
import brasavan.com.tvappservice.RecentListServiceReceiverBase;

public class RecentListServiceReceiver extends RecentListServiceReceiverBase {
    @Override
    public void setupJob(Context context) {
        // Passes this package's loader subclass rather than its base class.
        RecentListServiceDispatcher.setupJob(RecentListLoaderService.class, context);
    }
}
