/*
 * Posts a notification titled with the app name, with body text from a string resource, that opens
 * a given activity when tapped.
 */
package brasavan.com.tvappservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import brasavan.com.tvapplib.R;
import brasavan.com.videolib.LogWriter;

public class NotificationHelper {
    public static void NotifyUser(Context context, int content, Class<?> classObject){
        try{
            Resources res = context.getResources();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_app_launcher)
                    .setContentTitle(res.getString(R.string.app_name))
                    .setContentText(res.getString(content));
                    Intent notifyIntent = new Intent(context, classObject);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
                    // updates it in place instead of adding another.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(resultPendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is fixed, so each call replaces the notification shown by the previous call.
            notificationManager.notify(1, builder.build());
        }catch (Exception e)
        {
            LogWriter.getInstance().exception("NotificationHelper",e);
        }
    }
}
