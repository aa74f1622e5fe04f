/*
 * Walks the My Channels entries page by page and fetches each channel's videos through the YouTube
 * provider. It writes those videos into the recent-video store and logs a result for each channel.
 * Both flags are volatile, so stopUpdating can run on another thread while update is in progress.
 * update checks the stop flag before each channel.
 */
package brasavan.com.tvappservice;

import android.content.Context;

import brasavan.com.tvapplib.DataConfiguration;
import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelListModel;
import brasavan.com.videolib.ChannelListRequest;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.DataSourceType;
import brasavan.com.videolib.VideoDataSource;
import brasavan.com.videolib.VideoListDataProvider;
import brasavan.com.videolib.VideoListModel;
import brasavan.com.videolib.VideoListRequest;
import brasavan.com.videolib.YoutubeAPIProvider;

/**
 * Stores the newest videos of every channel saved in My Channels in the recent list, logging one
 * entry per channel.
 */
public class RecentVideoUpdater {

    /**
     * True only while update runs; the finally block resets it even when a call throws.
     */
    private volatile boolean running = false;
    /**
     * Set by stopUpdating and never cleared here, so any later update on this instance returns at
     * its first channel.
     */
    private volatile boolean stopRequested = false;

    /**
     * Returns how many videos were stored.
     */
    public int update(Context context, DataConfiguration config) {
        running = true;
        int stored = 0;
        try {
            ChannelDataSource myChannels = ChannelDataSource.getInstance(context, config.getChannelPreferenceConfig());
            VideoDataSource recentList = VideoDataSource.getInstance(context, config.getRecentListConfig());
            VideoListDataProvider provider = new VideoListDataProvider(context);
            ChannelListRequest channelRequest = new ChannelListRequest();
            // With the Favorites source, getList applies no search filter and pages by the offset
            // held in this request's next page key.
            channelRequest.setSource(DataSourceType.Favorites);
            // getList writes the next page key back into channelRequest, so the loop ends after a
            // short page. For example, with 10 items per page, 23 channels give pages of 10, 10
            // and 3, and 20 channels give pages of 10, 10 and 0.
            do {
                ChannelListModel channels = myChannels.getList(channelRequest);
                for (ChannelModel channel : channels) {
                    if (stopRequested)
                        return stored;
                    VideoListRequest request = new VideoListRequest();
                    request.setChannel(channel);
                    VideoListModel videos = provider.getList(request, YoutubeAPIProvider.Api());
                    // Oldest first, so the newest video is written last and listed on top.
                    for (int i = videos.size() - 1; i >= 0; i--) {
                        // update returns the number of rows changed; only when no stored row
                        // matched is the video inserted, so a video already in the list is
                        // refreshed rather than duplicated.
                        if (recentList.update(videos.get(i)) <= 0)
                            recentList.save(videos.get(i));
                    }
                    // Counts every fetched video, whether it was updated or inserted.
                    stored += videos.size();
                    channel.setScheduleCount(videos.size());
                    // When the provider reports an error, the log shows that text instead of the
                    // count.
                    String message = videos.getErrorMessage() == null ? videos.size() + " videos stored."
                            : videos.getErrorMessage();
                    ChannelScheduleLogger.logInfo(context, channel, message);
                }
            } while (channelRequest.getNextPageKey() != null);
        } finally {
            running = false;
        }
        return stored;
    }

    /**
     * Stops the update before its next channel. Returns whether it was running.
     */
    public boolean stopUpdating() {
        // Returns the running flag as read just after the stop is requested; a channel already in
        // progress is still finished.
        stopRequested = true;
        return running;
    }
}
