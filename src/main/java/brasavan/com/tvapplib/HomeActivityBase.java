/*
 * Home screen with a navigation drawer, a toolbar search and a content frame. Drawer and
 * options-menu selections both go through LoadMenu, which builds a request for the chosen list,
 * replaces the content fragment and remembers the selected id so it can be restored from saved
 * state. Search intents and searchChanged go through doSearch, which reuses the shared
 * channelRequest. On creation and on each new intent, handleSearchIntent either searches or
 * reloads the last menu. Subclasses can hook in through PreOnCreate, which runs before the layout
 * is set, and can override LoadMenu.
 */
package brasavan.com.tvapplib;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import brasavan.com.tvappservice.ChannelLoggerRecyclerViewFragment;
import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelListRequest;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.DataSourceType;
import brasavan.com.videolib.DateUtility;
import brasavan.com.videolib.LogWriter;
import brasavan.com.videolib.Utility;
import brasavan.com.videolib.VideoListRequest;

public class HomeActivityBase extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ChannelSearchChanged {
    protected final String TAG = getClass().getName();
    /**
     * Zero means nothing has been chosen yet; the getter turns it into the recent list.
     */
    protected Integer lastLoadedMenu = 0;
    final protected String LastLoadedMenuKey = "LastLoadedMenuKey";
    /**
     * One request object is reused by the channel menus and by search, so settings such as sort
     * order, source and SQL config carry over into later selections unless a branch overwrites
     * them.
     */
    ChannelListRequest channelRequest = new ChannelListRequest();

    protected Integer getLastLoadedMenuId() {
        if (lastLoadedMenu == 0)
            lastLoadedMenu = R.id.nav_recent_list;
        return lastLoadedMenu;
    }

    protected void setLastLoadedMenuId(Integer lastLoaded) {
        lastLoadedMenu = lastLoaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs after super.onCreate but before the layout is inflated, so subclasses can
            // prepare state first.
            PreOnCreate(savedInstanceState);
            setContentView(R.layout.activity_home);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            if (savedInstanceState != null) {
                // Restored before handleSearchIntent, so a recreated activity reloads the same
                // list; a missing key keeps the current value.
                setLastLoadedMenuId(savedInstanceState.getInt(LastLoadedMenuKey, getLastLoadedMenuId()));
            }

            handleSearchIntent(getIntent());
            // The schedule logger entry is shown only while a debugger is attached.
            if (Debug.isDebuggerConnected()) {
                MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_sch_logger);
                if(menuItem != null){
                    menuItem.setVisible(true);
                }
            }
            // Records the current date as the LastUsedDate preference on every creation.
            Utility.setPreference(this, "LastUsedDate", DateUtility.getCurrentDate());
        } catch (Exception ex) {
            LogWriter.getInstance().exception(TAG, ex);
        }
    }

    protected void PreOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only otherwise goes back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Binds the SearchView to this activity's searchable configuration, so submitted queries
        // return as search intents.
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A null result means LoadMenu handled nothing, so the default handling runs.
        Boolean result = LoadMenu(item.getItemId());
        if (result != null)
            return result;
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Boolean loadedFragment = LoadMenu(item.getItemId());
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes whether or not anything was loaded.
        drawer.closeDrawer(GravityCompat.START);
        if (loadedFragment != null)
            return loadedFragment;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The last menu id is saved beside the fragment and view state.
        savedInstanceState.putInt(LastLoadedMenuKey, getLastLoadedMenuId());
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Returns true when a fragment or activity was started, and null otherwise: for share, rate,
     * the schedule logger entry, unknown ids and any exception.
     */
    @Nullable
    protected Boolean LoadMenu(int id) {
        try {
            VideoListRequest request = new VideoListRequest();
            ChannelModel channel = new ChannelModel();
            DataConfiguration config = DataConfiguration.getInstance(this.getApplicationContext());
            // Playlist is the default source; most branches replace it.
            channel.setSource(DataSourceType.Playlist);
            if (id == R.id.nav_recent_list) {
                channel.setChannel("RecentList");
                channel.setSource(DataSourceType.RecentList);
                channel.setId("RecentList");
                channel.setTitle("Recent List");
                request.setSqlConfig(config.getRecentListConfig());
                request.setChannel(channel);
                setLastLoadedMenuId(id);
                return LoadFragment(PlaylistRecyclerViewFragmentBase.newInstance(request));
            } else if (id == R.id.nav_my_channels) {
                // My channels lists favorites from the preference database, 10 items at a time.
                channelRequest.setSource(DataSourceType.Favorites);
                channelRequest.setSqlConfig(config.getChannelPreferenceConfig());
                channelRequest.setMaxItems(10);
                channelRequest.setChannel(channel);
                setLastLoadedMenuId(id);
                return LoadFragment(ChannelGridViewFragment.getInstance(channelRequest));
            } else if (id == R.id.nav_news_channels) {
                // News channels run a search for "_" sorted by Idx then Title; doSearch keeps this
                // sort because it is no longer empty.
                channelRequest.setSortOrder("Idx, Title");
                setLastLoadedMenuId(id);
                return doSearch("_");
            } else if (id == R.id.nav_my_favorite) {
                channel.setChannel("MyFavorites");
                channel.setId("MyFavorites");
                channel.setTitle("My Favorites");
                request.setSqlConfig(config.getChannelPreferenceConfig());
                request.setChannel(channel);
                // Opens a separate activity and leaves the remembered menu id unchanged, so a
                // relaunch restores the previous list.
                return LaunchPlayListActivity(channel);
            } else if (id == R.id.nav_my_watchlist) {
                channel.setChannel("WatchList");
                channel.setSource(DataSourceType.Favorites);
                channel.setId("WatchList");
                channel.setTitle("Watch List");
                request.setSqlConfig(config.getWatchListConfig());
                request.setChannel(channel);
                request.setSource(DataSourceType.Favorites);
                setLastLoadedMenuId(id);
                return LoadFragment(PlaylistRecyclerViewFragmentBase.newInstance(request));
            } else if (id == R.id.nav_my_settings) {
                setLastLoadedMenuId(id);
                return LoadFragment(SettingsFragment.newInstance());
            } else if (id == R.id.nav_about_app) {
                setLastLoadedMenuId(id);
                return LoadFragment(AboutFragment.newInstance());
            } else if (id == R.id.nav_channels_groups) {
                setLastLoadedMenuId(id);
                return LoadFragment(ChannelGroupGridViewFragment.newInstance(request));
            } else if (id == R.id.nav_channels_groups) {
                return LoadFragment(ChannelGroupGridViewFragment.newInstance(request));
            } else if (id == R.id.nav_share_app) {
                Utility.shareApp(this, R.string.app_name);
            } else if (id == R.id.nav_rate_my_app) {
                Utility.rateThisApp(this);
            } else  if (id == R.id.nav_sch_logger){
                // The logger reads rows from the logger database, newest first by the UD column.
                channelRequest.setSource(DataSourceType.SQL);
                channelRequest.setSqlConfig(config.getChannelLoggerConfig());
                channel.setId("ScheduleLogger");
                channel.setTitle("Schedule Logger");
                channelRequest.setChannel(channel);
                channelRequest.setSortOrder("UD DESC");
                setLastLoadedMenuId(id);
                LoadFragment(ChannelLoggerRecyclerViewFragment.newInstance(channelRequest));
            }
        } catch (Exception ex) {
            LogWriter.getInstance().exception(TAG, ex);
        }
        return null;
    }

    private Boolean LaunchPlayListActivity(ChannelModel channel) {
        // Fire new Activity
        Intent intent = new Intent(this.getApplicationContext(), PlayListActivityBase.class);
        // Needed because the activity is started from the application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Channel", (Parcelable) channel);
        startActivity(intent);
        return true;
    }

    public Boolean LaunchSettingsFragment() {
        return false;
    }

    public Boolean LoadFragment(Fragment fragment) {
        // The class name serves as both the fragment tag and the back-stack name; each load adds
        // an entry, so back returns to the previous fragment.
        final String stackKey = fragment.getClass().getName();
        getFragmentManager().beginTransaction().replace(R.id.fl_content_home,
                fragment, stackKey).addToBackStack(stackKey).commit();
        return true;
    }

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            doSearch(query);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String id = intent.getData().getLastPathSegment();
            doSearch(id);
        } else {
            // Load last loaded menu.
            LoadMenu(getLastLoadedMenuId());
        }
    }

    protected Boolean doSearch(String query) {
        // A random sort column is picked only when none is set, and it stays for later searches
        // because channelRequest is shared.
        if (Utility.isEmpty(channelRequest.getSortOrder()))
            channelRequest.setSortOrder(Utility.randomSelect(ChannelDataSource.sortColumns()));
        channelRequest.setMaxItems(10);
        channelRequest.setSource(DataSourceType.Search);
        // A null or empty query falls back to the language string resource.
        if (query != null && query.length() > 0)
            channelRequest.setSearchQuery(query);
        else
            channelRequest.setSearchQuery(getResources().getString(R.string.language));
        return LoadFragment(ChannelGridViewFragment.getInstance(channelRequest));
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stored so that getIntent returns the latest intent.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public void searchChanged(String query) {
        doSearch(query);
    }
}
