/*
 * Writes log messages for a channel into the channel-logger database through one lazily created,
 * shared ChannelDataSource. A null channel is replaced by a placeholder entry, so service-level
 * messages can be logged without a real channel.
 */
package brasavan.com.tvappservice;

import android.content.Context;

import brasavan.com.tvapplib.DataConfiguration;
import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.LogWriter;

public class ChannelScheduleLogger {
    /**
     * Created on the first call with that call's context and then reused by every later call.
     */
    private static ChannelDataSource scheduleDataSource = null;
    private final String TAG = getClass().getName();

    public static void logInfo(Context context,ChannelModel channel, String message)
    {

        if(channel == null)
        {
            channel = new ChannelModel();
            channel.setChannel("RecentListService");
            channel.setTitle("RecentListService");
            // A count of -1 and schedule "N" mark this placeholder entry as not belonging to any
            // real channel schedule.
            channel.setScheduleCount(-1);
            channel.setSchedule("N");
        }
        try {
            if(scheduleDataSource == null)
            {
                scheduleDataSource = ChannelDataSource.getInstance(context, DataConfiguration.getInstance(context).getChannelLoggerConfig());
            }
                scheduleDataSource.saveChannelLog(channel,message);

        } catch (Exception e) {
            // Logging failures are written to LogWriter and never passed to the caller.
            LogWriter.getInstance().exception("ScheduleLogger",e);
        }
    }
}
