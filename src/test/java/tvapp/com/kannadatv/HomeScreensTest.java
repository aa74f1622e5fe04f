/*
 * Drives HomeActivity under Robolectric as a user would, through drawer taps, searches, clicks and
 * Back, then checks the views, started intents, toasts and stored rows. setUp starts the YouTube
 * stub once per JVM and makes background tasks run inline, so after each start or drawer tap and
 * an idle the lists are already loaded. Tests that count stored items first empty the table they
 * read, then seed it through the data sources for the same configurations, so only their own rows
 * appear. Helpers read grid titles from the adapter, pop the back stack for Back, take the next
 * started intent and hand sent broadcasts to manifest receivers.
 */
package tvapp.com.kannadatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import brasavan.com.tvapplib.ChannelGridViewFragment;
import brasavan.com.tvapplib.DataConfiguration;
import brasavan.com.tvapplib.PlayListActivityBase;
import brasavan.com.tvapplib.PlaylistRecyclerViewFragmentBase;
import brasavan.com.tvapplib.R;
import brasavan.com.tvappservice.ChannelScheduleLogger;
import brasavan.com.tvappservice.RecentListServiceDispatcher;
import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.DateUtility;
import brasavan.com.videolib.Utility;
import brasavan.com.videolib.VideoDataSource;
import brasavan.com.videolib.VideoModel;

/**
 * The home screen and its drawer, driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private Context context;
    /**
     * Supplies the SQL configuration of each store: recent list, watch list, channels, my channels
     * and the schedule log.
     */
    private DataConfiguration config;

    /**
     * Runs before every test; the executor override must be in place before any activity is built,
     * since loads start during setup.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.runTasksInPlace();
        context = RuntimeEnvironment.getApplication();
        config = DataConfiguration.getInstance(context);
    }

    /**
     * setup() takes the activity through create, start and resume; the idle then runs work posted
     * to the main looper so the first screen is filled before any assertion.
     */
    private HomeActivity start(Intent intent) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppHost.idle();
        return activity;
    }

    private HomeActivity start() {
        return start(new Intent(context, HomeActivity.class));
    }

    /**
     * Fires the menu item as a tap on it would, then idles so the fragment change and its load
     * have finished.
     */
    private void drawer(HomeActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        AppHost.idle();
    }

    /**
     * Reads from the adapter rather than the child views, so items not laid out yet are counted
     * too; every item is taken to be a ChannelModel.
     */
    private List<String> channelTitles(HomeActivity activity) {
        GridView grid = activity.findViewById(R.id.grid_view_channel);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.add(((ChannelModel) grid.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    /**
     * Opens another screen from the drawer, then goes Back as Activity.onBackPressed does (the
     * host's shadow of it only finishes).
     */
    private void back(HomeActivity activity, int itemId) {
        // Popping right after the drawer change returns to the screen shown before it, so tests
        // can check that a screen shown again reloads from its first page.
        drawer(activity, itemId);
        activity.getFragmentManager().popBackStackImmediate();
        AppHost.idle();
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so two calls in a
     * row return different intents, and null once none is left.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A null where-clause deletes every row of the Video table in the store chosen by sqlConfig;
     * the same source is returned so the test can seed it.
     */
    private VideoDataSource emptyVideoList(brasavan.com.videolib.SQLConfigData sqlConfig) {
        VideoDataSource source = VideoDataSource.getInstance(context, sqlConfig);
        source.getWritableDatabase().delete("Video", null, null);
        return source;
    }

    /**
     * Reads one complete channel record by its key from the channel store, for tests to save or
     * log.
     */
    private ChannelModel bundled(String channel) {
        return ChannelDataSource.getInstance(context, config.getChannelConfig()).read(channel);
    }

    /**
     * Hands the app's broadcasts to the receivers its manifest declares, as the system does.
     */
    private void deliverBroadcasts() throws Exception {
        // The host only records sent intents, so this does what the system would: find each
        // receiver the manifest declares for the intent, create it by class name through its
        // no-argument constructor and call onReceive synchronously. Every broadcast sent so far is
        // delivered, so a second call would deliver the earlier ones again.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(sent, 0))
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, sent);
        }
    }

    @Test
    public void startOpensRecentListWithToolbarAndDrawerAndReopensTheChosenScreen() {
        // Built through a controller rather than start() because the test later recreates the
        // activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context, HomeActivity.class)).setup();
        AppHost.idle();
        HomeActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fl_content_home) instanceof PlaylistRecyclerViewFragmentBase);
        assertEquals(DateUtility.getCurrentDate(), Utility.getPreference(context, "LastUsedDate"));

        // a rotation brings back the screen last chosen; Share opens a chooser and is not one
        drawer(activity, R.id.nav_my_channels);
        drawer(activity, R.id.nav_share_app);
        // the open drawer, view state, comes back too
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        AppHost.idle();
        // recreate() destroys the activity and builds a new one from saved state, as a
        // configuration change does; activity is reassigned because the old instance is finished.
        activity = controller.recreate().get();
        AppHost.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fl_content_home) instanceof ChannelGridViewFragment);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void recentListShowsNewestFirstPagesAndSaysWhenEmpty() {
        VideoDataSource recent = emptyVideoList(config.getRecentListConfig());
        TextView empty = start().findViewById(R.id.fragment_playlist_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(R.string.no_recent_videos_found), empty.getText().toString());

        // Six saved videos, one more than the five the first page holds, so a second page exists;
        // the last saved, Recent 6, is expected at the top.
        for (int i = 1; i <= 6; i++) {
            VideoModel video = new VideoModel();
            video.setId("recent" + i);
            video.setTitle("Recent " + i);
            recent.save(video);
        }
        HomeActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.youtube_recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.video_title);
        assertEquals("Recent 6", first.getText().toString());

        // shown again by Back, the list starts from its first page
        back(activity, R.id.nav_my_watchlist);
        list = activity.findViewById(R.id.youtube_recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());

        // Position 4 is the last card of the first page; showing it is expected to load the next
        // page, which adds the sixth video.
        list.scrollToPosition(4);
        AppHost.idle();
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void myChannelsListsSavedChannelsAndOpensOne() {
        // Empties my channels and saves two complete bundled channels, so the grid can hold only
        // those plus the live entry: 3 titles.
        ChannelDataSource myChannels = ChannelDataSource.getInstance(context, config.getChannelPreferenceConfig());
        myChannels.getWritableDatabase().delete("Channel", null, null);
        myChannels.save(bundled("PLmovies"));
        myChannels.save(bundled("kannadasongs"));

        HomeActivity activity = start();
        // the news list leaves its page key behind; My Channels starts from its first page all the same
        drawer(activity, R.id.nav_news_channels);
        drawer(activity, R.id.nav_my_channels);
        List<String> titles = channelTitles(activity);
        // the live channel heads the first page of every channel list
        assertEquals("News Live", titles.get(0));
        assertTrue(titles.contains("Movies") && titles.contains("Songs Channel"));
        assertEquals(3, titles.size());

        GridView grid = activity.findViewById(R.id.grid_view_channel);
        int movies = titles.indexOf("Movies");
        // The child index equals the adapter position because the grid is still at its top; the
        // started intent carries the tapped channel as a parcel under Channel.
        grid.performItemClick(grid.getChildAt(movies), movies, movies);
        Intent started = nextStarted();
        assertEquals(PlayListActivityBase.class.getName(), started.getComponent().getClassName());
        assertEquals("PLmovies", ((ChannelModel) started.getParcelableExtra("Channel")).getChannel());
    }

    @Test
    public void newsChannelsListAllBundledChannelsLiveFirstAndPage() {
        HomeActivity activity = start();
        drawer(activity, R.id.nav_news_channels);
        List<String> titles = channelTitles(activity);
        // 11 is the first page of the bundled channels, with the live entry in front.
        assertEquals(11, titles.size());
        assertEquals("News Live", titles.get(0));
        // sorted by Idx: the live channel has Idx 1, Devotional 9
        assertEquals("News Live", titles.get(1));
        assertEquals("Kids", titles.get(10));

        // shown again by Back, the grid starts from its first page
        back(activity, R.id.nav_my_watchlist);
        // Comparing the whole list shows the grid came back with exactly its first page, in the
        // same order.
        assertEquals(titles, channelTitles(activity));

        GridView grid = activity.findViewById(R.id.grid_view_channel);
        // Selecting position 10, the last of the first page, is expected to load the next page: 14
        // titles, 3 more, with Farming last.
        grid.setSelection(10);
        AppHost.idle();
        assertEquals(14, channelTitles(activity).size());
        assertEquals("Farming", channelTitles(activity).get(13));
    }

    @Test
    public void searchIntentSuggestionGridSearchAndLanguageButtonListMatches() {
        // An ACTION_SEARCH intent with the query extra opens channel search as the launch screen;
        // matches are expected to include both song channels and leave out unrelated ones such as
        // Cricket.
        Intent search = new Intent(context, HomeActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "songs");
        List<String> titles = channelTitles(start(search));
        assertTrue(titles.contains("Film Songs") && titles.contains("Songs Channel"));
        assertFalse(titles.contains("Cricket"));

        // An ACTION_VIEW intent whose URI ends in a channel key, as a picked search suggestion
        // sends; the match follows the live entry at index 0.
        Intent suggestion = new Intent(context, HomeActivity.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("content://tvapp.com.kannadatv.SuggestionDataProvider/channels/Cricket"));
        HomeActivity activity = start(suggestion);
        assertEquals("Cricket", channelTitles(activity).get(1));

        // a second search shows only its own channels
        SearchView searchView = activity.findViewById(R.id.channel_search_view);
        // true submits the query, as pressing search on the keyboard would; the 2 titles are the
        // live entry and the one match.
        searchView.setQuery("comedy", true);
        AppHost.idle();
        titles = channelTitles(activity);
        assertEquals(2, titles.size());
        assertEquals("Comedy Channel", titles.get(1));

        // The search button is expected to bring back the full first page of 11 channels.
        activity.findViewById(R.id.channel_search_button).performClick();
        AppHost.idle();
        assertEquals(11, channelTitles(activity).size());
    }

    @Test
    public void searchCardTogglesChannelInMyChannels() {
        ChannelDataSource myChannels = ChannelDataSource.getInstance(context, config.getChannelPreferenceConfig());
        myChannels.getWritableDatabase().delete("Channel", null, null);
        HomeActivity activity = start(new Intent(context, HomeActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "Travel"));
        GridView grid = activity.findViewById(R.id.grid_view_channel);
        // Child 0 is the live entry, so child 1 is the first match; its add button shows the
        // channel title.
        Button button = grid.getChildAt(1).findViewById(R.id.channel_item_addbutton);
        assertEquals("Travel", button.getText().toString());

        // Each click toggles: the first saves the channel under its key PLtravel, shows the added
        // toast and swaps the left drawable to the remove icon; the second undoes all three.
        button.performClick();
        assertNotNull(myChannels.read("PLtravel"));
        assertEquals(context.getString(R.string.channels_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_channel_remove, shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());

        button.performClick();
        assertNull(myChannels.read("PLtravel"));
        assertEquals(context.getString(R.string.channels_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_channel_add, shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void channelGroupTapSearchesItsChannels() {
        HomeActivity activity = start();
        drawer(activity, R.id.nav_channels_groups);
        GridView groups = activity.findViewById(R.id.grid_view_channel_groups);
        // Five group cards; the button on the fifth runs a search for its channels, which is
        // expected to yield the live entry and Cricket.
        assertEquals(5, groups.getAdapter().getCount());

        groups.getChildAt(4).findViewById(R.id.channel_item_addbutton).performClick();
        AppHost.idle();
        List<String> titles = channelTitles(activity);
        assertEquals(2, titles.size());
        assertEquals("Cricket", titles.get(1));
    }

    @Test
    public void cardActionAddsVideoToWatchListThatListsIt() {
        // Both stores are emptied and one video is saved only to the recent list, so the watch
        // list can end up holding that one video alone.
        VideoDataSource recent = emptyVideoList(config.getRecentListConfig());
        VideoDataSource watchList = emptyVideoList(config.getWatchListConfig());
        VideoModel video = new VideoModel();
        video.setId("watch1");
        video.setTitle("Watch me");
        recent.save(video);

        HomeActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.youtube_recycler_view);
        View action = list.getChildAt(0).findViewById(R.id.img_pl_item_action);
        assertEquals(R.drawable.ic_video_add, shadowOf(((android.widget.ImageView) action).getDrawable()).getCreatedFromResId());
        // The add action stores the video in the watch list under its id and shows the added
        // toast.
        action.performClick();
        assertNotNull(watchList.read("watch1"));
        assertEquals(context.getString(R.string.video_added), ShadowToast.getTextOfLatestToast());

        drawer(activity, R.id.nav_my_watchlist);
        list = activity.findViewById(R.id.youtube_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.video_title);
        assertEquals("Watch me", title.getText().toString());
    }

    @Test
    public void myFavoritesOpensPlaylistScreenForMyFavorites() {
        HomeActivity activity = start();
        // My Favorites opens a separate activity rather than a fragment: the intent names
        // PlayListActivityBase and carries the MyFavorites channel.
        drawer(activity, R.id.nav_my_favorite);
        Intent started = nextStarted();
        assertEquals(PlayListActivityBase.class.getName(), started.getComponent().getClassName());
        assertEquals("MyFavorites", ((ChannelModel) started.getParcelableExtra("Channel")).getChannel());

        // Built from the very intent the drawer started, so the playlist screen gets the same
        // channel extra; its list is expected to hold 3 videos.
        PlayListActivityBase favorites = Robolectric.buildActivity(PlayListActivityBase.class, started).setup().get();
        AppHost.idle();
        RecyclerView list = favorites.findViewById(R.id.playlist_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsSaveStoresBothAndSchedulesOrCancelsTheJob() throws Exception {
        HomeActivity activity = start();
        drawer(activity, R.id.nav_my_settings);
        CheckBox enabled = activity.findViewById(R.id.setting_recentlist_enabled_checkbox);
        ListView options = activity.findViewById(R.id.settings_preferences_lv);
        enabled.setChecked(true);
        // Row 1 is the option stored with id movies, as the preference check below shows.
        options.getChildAt(1).performClick();
        activity.findViewById(R.id.setting_recentlist_save_button).performClick();
        // Runs the manifest receivers for what the save broadcast, so any job scheduling they do
        // is finished before the checks.
        deliverBroadcasts();

        assertEquals("true", Utility.getPreference(context, "RecentListEnabled"));
        assertTrue(Utility.getPreference(context, "MyListPreference").contains("\"id\":\"movies\""));
        String tag = RecentListServiceDispatcher.getTag(context);
        assertEquals(tvapp.com.kannadatv.service.RecentListLoaderService.class,
                FirebaseJobDispatcher.getScheduledJob(tag).getService());

        // Opening settings again reads the saved values back: the box and row 1 are expected to be
        // checked.
        drawer(activity, R.id.nav_my_settings);
        enabled = activity.findViewById(R.id.setting_recentlist_enabled_checkbox);
        assertTrue(enabled.isChecked());
        assertTrue(((android.widget.CheckedTextView) ((ListView) activity.findViewById(R.id.settings_preferences_lv)).getChildAt(1)).isChecked());
        enabled.setChecked(false);
        // No broadcasts are delivered this time, so the job is expected to be gone straight after
        // the save.
        activity.findViewById(R.id.setting_recentlist_save_button).performClick();
        assertEquals("false", Utility.getPreference(context, "RecentListEnabled"));
        assertNull(FirebaseJobDispatcher.getScheduledJob(tag));
    }

    @Test
    public void scheduleLogListsNewestFirstAndOpensTheChannel() {
        ChannelDataSource log = ChannelDataSource.getInstance(context, config.getChannelLoggerConfig());
        // Empties the log, then logs two channels in order, so "second" is the newest entry.
        log.getWritableDatabase().delete("Channel", null, null);
        ChannelScheduleLogger.logInfo(context, bundled("PLmovies"), "first");
        ChannelScheduleLogger.logInfo(context, bundled("PLsongs"), "second");

        HomeActivity activity = start();
        drawer(activity, R.id.nav_sch_logger);
        RecyclerView list = activity.findViewById(R.id.channel_logger_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        // Film Songs is the title of the PLsongs record, logged second, so newest-first puts it at
        // the top; tapping that card opens the same channel.
        assertEquals("Film Songs", ((TextView) newest.findViewById(R.id.channellogger_carditem_title)).getText().toString());
        assertEquals("second", ((TextView) newest.findViewById(R.id.channellogger_carditem_message)).getText().toString());

        newest.performClick();
        assertEquals("PLsongs", ((ChannelModel) nextStarted().getParcelableExtra("Channel")).getChannel());
    }

    @Test
    public void scheduleLogStartsAgainFromItsFirstPageAndAsksForEachPageOnce() {
        ChannelDataSource log = ChannelDataSource.getInstance(context, config.getChannelLoggerConfig());
        log.getWritableDatabase().delete("Channel", null, null);
        // Nine entries for one channel, more than the first page shows, so later pages are needed.
        for (int i = 1; i <= 9; i++)
            ChannelScheduleLogger.logInfo(context, bundled("PLmovies"), "entry " + i);
        HomeActivity activity = start();
        drawer(activity, R.id.nav_sch_logger);
        int shown = ((RecyclerView) activity.findViewById(R.id.channel_logger_recycler_view)).getAdapter().getItemCount();
        assertTrue(shown < 9);

        // shown again by Back, the log starts from its newest entry
        back(activity, R.id.nav_my_watchlist);
        RecyclerView list = activity.findViewById(R.id.channel_logger_recycler_view);
        assertEquals(shown, list.getAdapter().getItemCount());
        assertEquals("entry 9", ((TextView) list.getChildAt(0).findViewById(R.id.channellogger_carditem_message)).getText().toString());

        // the last card, bound again while its page is on the way, asks for it once
        AppHost.bindTwiceWhileLoading(list, shown - 1);
        // Three rounds of scrolling to the current last card fetch any remaining pages; exactly 9
        // at the end means no page was fetched twice, which the double bind would cause if each
        // bind asked for the page.
        for (int i = 0; i < 3; i++) {
            AppHost.idle();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        AppHost.idle();
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void aboutShowsTextsAndRateButtonOpensMarket() {
        HomeActivity activity = start();
        drawer(activity, R.id.nav_about_app);
        TextView about = activity.findViewById(R.id.txt_about_app);
        assertTrue(about.getText().toString().contains("Kannada TV"));
        assertTrue(((TextView) activity.findViewById(R.id.txt_license_about_app)).getText().length() > 0);

        // The rate button is expected to open the market URI built from this package's id.
        activity.findViewById(R.id.btn_ras_ratemyapp).performClick();
        assertEquals("market://details?id=tvapp.com.kannadatv", nextStarted().getDataString());
        assertNotNull(activity.findViewById(R.id.btn_ras_sharemyapp));
    }

    @Test
    public void shareAndRateFromTheDrawer() {
        HomeActivity activity = start();
        drawer(activity, R.id.nav_share_app);
        // The drawer's Share starts a chooser whose wrapped intent is ACTION_SEND with text naming
        // the package.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("tvapp.com.kannadatv"));

        // no market app: the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=tvapp.com.kannadatv"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The fake browser is registered for this exact intent, so the app's intent must match its
        // action and URI to resolve.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        drawer(activity, R.id.nav_rate_my_app);
        assertEquals(web.getData(), nextStarted().getData());
    }
}
