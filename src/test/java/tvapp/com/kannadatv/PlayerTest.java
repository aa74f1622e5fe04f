package tvapp.com.kannadatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import brasavan.com.tvapplib.DataConfiguration;
import brasavan.com.tvapplib.PlayListActivityBase;
import brasavan.com.tvapplib.PlayerViewActivityBase;
import brasavan.com.tvapplib.PlaylistCardAdapter;
import brasavan.com.tvapplib.R;
import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.VideoDataSource;
import brasavan.com.videolib.VideoModel;

/**
 * The player screen opened from a playlist card, in the stand-in player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.runTasksInPlace();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens News Live (live entry, then 5 of its 8 videos) and taps the card at the position.
     */
    private PlayerViewActivityBase playFromCard(int position) {
        // Reuses the playlist test's open, which idles until page 1 is on the screen.
        PlayListActivity playlist = PlayListScreenTest.open(context, newsLive());
        return tapCard(playlist, playlist.findViewById(R.id.playlist_recycler_view), position).get();
    }

    private ChannelModel newsLive() {
        return ChannelDataSource.getInstance(context, DataConfiguration.getInstance(context).getChannelConfig()).read("PLnewslive");
    }

    /**
     * A new holder is created and bound, so any position can be tapped whether or not it is laid
     * out. getNextStartedActivity takes the intent recorded by the click, and the controller is
     * returned so callers can drive the player's lifecycle.
     */
    private static ActivityController<PlayerViewActivityBase> tapCard(Activity screen, RecyclerView list, int position) {
        PlaylistCardAdapter adapter = (PlaylistCardAdapter) list.getAdapter();
        PlaylistCardAdapter.ViewHolder card = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(card, position);
        card.mThumbnailImage.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ActivityController<PlayerViewActivityBase> player = Robolectric.buildActivity(PlayerViewActivityBase.class, intent).setup();
        AppHost.idle();
        return player;
    }

    private static YouTubePlayerView.StandInPlayer player(PlayerViewActivityBase activity) {
        return ((YouTubePlayerView) activity.findViewById(R.id.youtube_player)).getPlayer();
    }

    @Test
    public void playsTappedVideoAdvancesAndContinuesWithPageTwo() {
        // Position 0 is the live entry, so positions 1 to 5 hold nl01 to nl05 and position 4 plays
        // nl04.
        PlayerViewActivityBase activity = playFromCard(4);
        YouTubePlayerView.StandInPlayer player = player(activity);
        assertEquals("nl04", player.getVideoId());
        assertTrue(player.isPlaying());

        activity.findViewById(R.id.action_player_view_next).performClick();
        // nl05 is the last video of page 1.
        assertEquals("nl05", player.getVideoId());
        // the last video of page 1 ends: page 2 was loaded near the end of the list
        player.getPlayerStateChangeListener().onVideoEnded();
        AppHost.idle();
        // nl06 is the first video of page 2.
        assertEquals("nl06", player.getVideoId());

        // An unplayable video is skipped to the next one, but a network error keeps the current
        // video and only shows a toast.
        player.getPlayerStateChangeListener().onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        assertEquals("nl07", player.getVideoId());
        player.getPlayerStateChangeListener().onError(YouTubePlayer.ErrorReason.NETWORK_ERROR);
        assertEquals("nl07", player.getVideoId());
        assertEquals(context.getString(R.string.player_network_error), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.action_player_view_next).performClick();
        AppHost.idle();
        // The channel has 8 videos, so the second next after nl07 finds nothing past nl08.
        activity.findViewById(R.id.action_player_view_next).performClick();
        AppHost.idle();
        // the playlist has no page left: the last video stays
        assertEquals("nl08", player.getVideoId());
    }

    @Test
    public void listScreensPageAndPlayTheirOwnRequestAfterThePlayer() {
        // a. the player loads News Live's last page; back on the screen, its next page is page 2
        ActivityController<PlayListActivity> screen = Robolectric.buildActivity(PlayListActivity.class,
                new Intent(context, PlayListActivity.class).putExtra("Channel", (Parcelable) newsLive())).setup();
        AppHost.idle();
        RecyclerView list = screen.get().findViewById(R.id.playlist_recycler_view);
        // Position 3 is nl03, because of the live entry at 0.
        ActivityController<PlayerViewActivityBase> player = tapCard(screen.get(), list, 3);
        // Stopped as it would be while the player is in front of it.
        screen.pause().stop();
        player.get().findViewById(R.id.action_player_view_next).performClick();
        AppHost.idle();
        player.get().findViewById(R.id.action_player_view_next).performClick();
        AppHost.idle();
        // nl03, nl04, nl05: the player reached the end of page 1 and fetched page 2 for itself.
        assertEquals("nl05", player(player.get()).getVideoId());
        // The first back pauses and the second releases and finishes, as
        // backPausesFirstThenReleasesAndCloses checks.
        player.get().onBackPressed();
        player.get().onBackPressed();
        player.pause().stop().destroy();
        screen.restart().resume();
        // Scrolling to the last card binds it, which starts the screen's own next-page load.
        list.scrollToPosition(5);
        AppHost.idle();
        // 6 + 3 = 9: the screen still asks for page 2 from its own request, even though the player
        // already loaded that page.
        assertEquals(9, list.getAdapter().getItemCount());

        // b. back from My Favorites, the recent list's player goes on with the recent list
        VideoDataSource recent = VideoDataSource.getInstance(context, DataConfiguration.getInstance(context).getRecentListConfig());
        // Only the six videos saved below are left in the recent list.
        recent.getWritableDatabase().delete("Video", null, null);
        for (int i = 1; i <= 6; i++) {
            VideoModel video = new VideoModel();
            video.setId("rc0" + i);
            video.setTitle("Recent " + i);
            recent.save(video);
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context, HomeActivity.class)).setup();
        AppHost.idle();
        ((NavigationView) home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_favorite, 0);
        AppHost.idle();
        home.pause().stop();
        ActivityController<PlayListActivityBase> favorites = Robolectric.buildActivity(PlayListActivityBase.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppHost.idle();
        // Up closes favorites and returns to home, which is then restarted.
        shadowOf(favorites.get()).clickMenuItem(android.R.id.home);
        favorites.pause().stop().destroy();
        home.restart().resume();
        player = tapCard(home.get(), home.get().findViewById(R.id.youtube_recycler_view), 3);
        // The assertions show the list running rc06 down to rc01, so position 3 is rc03.
        assertEquals("rc03", player(player.get()).getVideoId());
        player.get().findViewById(R.id.action_player_view_next).performClick();
        AppHost.idle();
        player.get().findViewById(R.id.action_player_view_next).performClick();
        // Two nexts go rc03, rc02, rc01 through the recent list, not through the favorites list
        // opened in between.
        assertEquals("rc01", player(player.get()).getVideoId());
    }

    @Test
    public void backPausesFirstThenReleasesAndCloses() {
        PlayerViewActivityBase activity = playFromCard(1);
        YouTubePlayerView.StandInPlayer player = player(activity);
        activity.onBackPressed();
        assertFalse(player.isPlaying());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(player.isReleased());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initFailureShowsDialogOrToast() {
        // get() without setup: the activity is never created, and the failures are reported with a
        // null provider.
        ActivityController<PlayerViewActivityBase> controller = Robolectric.buildActivity(PlayerViewActivityBase.class);
        PlayerViewActivityBase activity = controller.get();
        activity.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED);
        assertEquals(context.getString(R.string.youtube_is_not_updated),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        activity.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        // This failure gives a toast that includes the result's name instead of a dialog.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SERVICE_MISSING"));
    }
}
