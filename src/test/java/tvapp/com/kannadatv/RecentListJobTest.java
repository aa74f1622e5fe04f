/*
 * Robolectric tests of RecentListLoaderService run as a job. setUp empties the saved-channel,
 * recent-list and log tables, saves PLmovies as the only saved channel, and builds a job naming
 * the service with tag "test". Each test sets the last-used date with lastUsed and starts the
 * service with setupService. It then calls onStartJob itself and idles so the work it started
 * finishes. It checks the stored recent videos, the posted notifications and the log, newest entry
 * first.
 */
package tvapp.com.kannadatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import brasavan.com.tvapplib.DataConfiguration;
import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelListModel;
import brasavan.com.videolib.ChannelListRequest;
import brasavan.com.videolib.DataSourceType;
import brasavan.com.videolib.DateUtility;
import brasavan.com.videolib.Utility;
import brasavan.com.videolib.VideoDataSource;
import brasavan.com.videolib.VideoListModel;
import brasavan.com.videolib.VideoListRequest;
import tvapp.com.kannadatv.service.RecentListLoaderService;

/**
 * The recent-list job, started as the scheduler's host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentListJobTest {

    private Context context;
    private DataConfiguration config;
    private VideoDataSource recentList;
    /**
     * Channel table used as a log: the assertions read the message from each entry's live id and
     * the channel name from its title.
     */
    private ChannelDataSource log;
    private Job job;

    @Before
    public void setUp() throws Exception {
        AppHost.runTasksInPlace();
        context = RuntimeEnvironment.getApplication();
        config = DataConfiguration.getInstance(context);
        ChannelDataSource myChannels = ChannelDataSource.getInstance(context, config.getChannelPreferenceConfig());
        myChannels.getWritableDatabase().delete("Channel", null, null);
        // Copies PLmovies from the bundled config, so the job loads videos from this one channel.
        myChannels.save(ChannelDataSource.getInstance(context, config.getChannelConfig()).read("PLmovies"));
        recentList = VideoDataSource.getInstance(context, config.getRecentListConfig());
        recentList.getWritableDatabase().delete("Video", null, null);
        log = ChannelDataSource.getInstance(context, config.getChannelLoggerConfig());
        log.getWritableDatabase().delete("Channel", null, null);
        job = new FirebaseJobDispatcher(new GooglePlayDriver(context)).newJobBuilder()
                .setService(RecentListLoaderService.class).setTag("test").build();
    }

    /**
     * 24L keeps the product in long arithmetic; in int, 25 days (2,160,000,000 ms) would overflow.
     * The extra 60000 ms puts the date a minute past whole days, for example 3 days gives now
     * minus 259,260,000 ms.
     */
    private void lastUsed(int daysAgo) {
        Utility.setPreference(context, "LastUsedDate", new SimpleDateFormat(DateUtility.DateFormatPattern, Locale.US)
                .format(new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000 - 60000)));
    }

    private VideoListModel recentVideos() {
        VideoListRequest request = new VideoListRequest();
        // Well above the 3 videos any test expects.
        request.setMaxItems(20);
        return recentList.getList(request);
    }

    private ChannelListModel logEntries() {
        ChannelListRequest request = new ChannelListRequest();
        request.setSource(DataSourceType.SQL);
        // UD descending puts the newest log entry at index 0.
        request.setSortOrder("UD DESC");
        return log.getList(request);
    }

    private int notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    @Test
    public void startJobStoresSavedChannelsNewestVideosAndLogs() {
        lastUsed(0);
        RecentListLoaderService service = Robolectric.setupService(RecentListLoaderService.class);
        // true means work was left running after the call; AppHost.idle then completes it.
        assertTrue(service.onStartJob(job));
        AppHost.idle();

        VideoListModel videos = recentVideos();
        assertEquals(3, videos.size());
        assertEquals("mv01", videos.get(0).getId());
        // Used today, so no reminder is posted.
        assertEquals(0, notifications());
        ChannelListModel entries = logEntries();
        assertEquals("Recent List Service Job started.", entries.get(0).getLiveId());
        assertEquals("Movies", entries.get(1).getTitle());
        assertEquals("3 videos stored.", entries.get(1).getLiveId());

        // Stopping logs its own entry, which becomes the newest.
        assertTrue(service.onStopJob(job));
        assertEquals("Recent List Service Job Stopped.", logEntries().get(0).getLiveId());
    }

    @Test
    public void remindsOnDayThreeAndOnlyRemindsAfterTenDays() {
        lastUsed(3);
        Robolectric.setupService(RecentListLoaderService.class).onStartJob(job);
        AppHost.idle();
        assertEquals(3, recentVideos().size());
        // Three days unused stores the videos and also posts one reminder.
        assertEquals(1, notifications());

        // Empties the list so the 12-day run can be seen to store nothing.
        recentList.getWritableDatabase().delete("Video", null, null);
        lastUsed(12);
        // nothing is left running, so the dispatcher is not kept waiting for jobFinished
        assertFalse(Robolectric.setupService(RecentListLoaderService.class).onStartJob(job));
        AppHost.idle();
        assertEquals(0, recentVideos().size());
        // 12 days is past the 10-day limit, so the job only logs that it skips.
        assertEquals("App not used in the last 10 days, skipping update.", logEntries().get(0).getLiveId());
    }
}
