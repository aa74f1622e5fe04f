/*
 * Robolectric tests of the channel playlist screen, each opened through open with a channel from
 * the bundled channel config or a hand-built one. They read what the screen shows: toolbar title,
 * list cards, empty view, menu icons, toasts and the offline dialog. setUp calls
 * AppHost.runTasksInPlace before any screen is built, and open waits with AppHost.idle after setup
 * so loads started in onCreate are done before any assertion. PlayerTest reuses open, and the
 * adapter test drives PlaylistCardAdapter directly.
 */
package tvapp.com.kannadatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import brasavan.com.tvapplib.DataConfiguration;
import brasavan.com.tvapplib.PlaylistCardAdapter;
import brasavan.com.tvapplib.R;
import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.DataSourceType;
import brasavan.com.videolib.VideoDataSource;
import brasavan.com.videolib.VideoListModel;
import brasavan.com.videolib.VideoModel;

/**
 * The channel playlist screen over the YouTube stub.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListScreenTest {

    private Context context;
    /**
     * Channel source over the bundled channel config; tests look channels up in it by id, such as
     * "PLnewslive".
     */
    private ChannelDataSource bundled;

    @Before
    public void setUp() throws Exception {
        AppHost.runTasksInPlace();
        context = RuntimeEnvironment.getApplication();
        bundled = ChannelDataSource.getInstance(context, DataConfiguration.getInstance(context).getChannelConfig());
    }

    /**
     * Shared with PlayerTest. The cast to Parcelable picks the Parcelable overload of putExtra.
     * setup() takes the activity through create, start and resume.
     */
    static PlayListActivity open(Context context, ChannelModel channel) {
        Intent intent = new Intent(context, PlayListActivity.class).putExtra("Channel", (Parcelable) channel);
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        AppHost.idle();
        return activity;
    }

    /**
     * Reads only the cards the RecyclerView has attached as children, not every adapter item, so
     * it lists laid-out rows in display order.
     */
    private static List<String> titles(PlayListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.playlist_recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
        return titles;
    }

    @Test
    public void playlistChannelShowsLiveEntryFirstThenItsVideosAndPages() {
        PlayListActivity activity = open(context, bundled.read("PLnewslive"));
        assertEquals("News Live", ((Toolbar) activity.findViewById(R.id.playlist_toolbar)).getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.playlist_recycler_view);
        // One live entry plus the first page of 5 of the channel's 8 videos: 1 + 5 = 6.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("News Live Live ", titles(activity).get(0));
        assertEquals("News bulletin 1", titles(activity).get(1));

        // the last card, bound again while its page is on the way, asks for it once
        AppHost.bindTwiceWhileLoading(list, 5);
        // Page 2 adds the 3 videos left after the first 5, so 6 + 3 = 9; a second request for the
        // same page would add them again.
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void cardBoundAgainForAnotherRowShowsThatRowsActionAndIcon() throws Exception {
        VideoDataSource watchList = VideoDataSource.getInstance(context, DataConfiguration.getInstance(context).getWatchListConfig());
        // Empties the watch list so the only saved video is the one saved below.
        watchList.getWritableDatabase().delete("Video", null, null);
        VideoListModel videos = new VideoListModel();
        for (String title : new String[]{"News Live ", "Saved", "Not saved"}) {
            VideoModel video = new VideoModel();
            // The id is the trimmed title, so "News Live " gets the id "News Live".
            video.setId(title.trim());
            video.setTitle(title);
            video.setImg(AppHost.youTube().getRootUrl() + "thumbnails/nl01.png");
            videos.add(video);
        }
        // Only "Saved", at index 1, goes on the watch list.
        watchList.save(videos.get(1));
        PlaylistCardAdapter adapter = new PlaylistCardAdapter(videos, null);
        // The same holder is rebound for rows 0, 1 and 2, as a recycled card would be.
        PlaylistCardAdapter.ViewHolder card = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(card, 0);
        AppHost.idle();
        assertEquals(View.GONE, card.mImgItemAction.getVisibility());

        // the watch-list check of "Saved" ends after its card shows "Not saved"
        List<Runnable> held = new ArrayList<>();
        // Queued instead of run, so the watch-list check started by binding row 1 stays pending
        // while the card is rebound.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        adapter.bindViewHolder(card, 1);
        // The action icon is already shown before that check has finished.
        assertEquals(View.VISIBLE, card.mImgItemAction.getVisibility());
        // Later tasks run at once again, so the check for row 2 completes during its own bind.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        adapter.bindViewHolder(card, 2);
        AppHost.idle();
        // Runs the stale check for "Saved" only after the card already shows row 2.
        held.get(0).run();
        AppHost.idle();
        // The late result for row 1 must not mark row 2 as a favorite or switch the card's icon.
        assertEquals(0, videos.get(2).getFavorite());
        assertEquals(R.drawable.ic_video_add, shadowOf(card.mImgItemAction.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void userChannelAndSearchChannelsShowTheirVideos() {
        // Each call opens a new screen for a different channel from the bundled config.
        assertEquals("Songs channel upload 1", titles(open(context, bundled.read("kannadasongs"))).get(0));
        assertEquals("Comedy sketch one", titles(open(context, bundled.read("UCcomedychannel"))).get(0));
        // newest first
        List<String> cricket = titles(open(context, bundled.read("cricket")));
        assertEquals("Cricket talk show", cricket.get(0));
        assertEquals("Cricket match highlights", cricket.get(1));
    }

    @Test
    public void menuAddsAndRemovesTheChannelInMyChannels() {
        ChannelDataSource myChannels = ChannelDataSource.getInstance(context,
                DataConfiguration.getInstance(context).getChannelPreferenceConfig());
        // Clears My Channels so PLkids is only there once the menu adds it.
        myChannels.getWritableDatabase().delete("Channel", null, null);
        PlayListActivity activity = open(context, bundled.read("PLkids"));
        Toolbar toolbar = activity.findViewById(R.id.playlist_toolbar);
        MenuItem add = toolbar.getMenu().findItem(R.id.action_playlist_add_mychannel);

        // Calls the handler directly with the toolbar's item instead of clicking it.
        activity.onOptionsItemSelected(add);
        assertNotNull(myChannels.read("PLkids"));
        assertEquals(context.getString(R.string.channels_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_channel_remove, shadowOf(add.getIcon()).getCreatedFromResId());

        // Removal is done through the favorite-channel item, yet the icon checked afterwards is
        // still the add item's.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_playlist_favorite_channel));
        assertNull(myChannels.read("PLkids"));
        assertEquals(R.drawable.ic_channel_add, shadowOf(add.getIcon()).getCreatedFromResId());
    }

    @Test
    public void unknownPlaylistShowsEmptyMessageAndUpCloses() {
        // A playlist id the bundled config does not contain.
        ChannelModel channel = new ChannelModel();
        channel.setChannel("PLunknown");
        channel.setTitle("Unknown");
        channel.setSource(DataSourceType.Playlist);
        PlayListActivity activity = open(context, channel);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playlist_empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.playlist_recycler_view).getVisibility());

        // android.R.id.home is the id of the toolbar's up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheDialogInsteadOfLoading() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PlayListActivity activity = open(context, bundled.read("PLkids"));
        // No adapter is ever set, so no list load was started.
        assertNull(((RecyclerView) activity.findViewById(R.id.playlist_recycler_view)).getAdapter());
        assertEquals(context.getString(R.string.internet_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
