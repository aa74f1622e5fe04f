/*
 * Shows one channel's videos as a list of cards and fetches further pages as the user scrolls.
 * onCreate builds a VideoListRequest from the channel passed in the intent and publishes it
 * through DataHolder. It then creates the empty VideoListModel that the adapter shares and runs a
 * first VideoListAsyncTask. Each later page is fetched when the adapter reports that its last card
 * was bound, and every result is merged into that same model before the adapter is told which rows
 * were added. The options menu saves or removes the channel and keeps its icon in step with the
 * channel's favorite flag.
 */
package brasavan.com.tvapplib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.DataHolder;
import brasavan.com.videolib.DataSourceType;
import brasavan.com.videolib.LastItemReachedListener;
import brasavan.com.videolib.LogWriter;
import brasavan.com.videolib.ProgressBarHandler;
import brasavan.com.videolib.Utility;
import brasavan.com.videolib.VideoListAsyncTask;
import brasavan.com.videolib.VideoListModel;
import brasavan.com.videolib.VideoListRequest;
import brasavan.com.videolib.VideoPlayListHelper;
import brasavan.com.videolib.YoutubeAPIProvider;

public class PlayListActivityBase extends AppCompatActivity {
    private final static String TAG = PlayListActivityBase.class.getName();
    private static final String ARG_LIST_REQUEST = "LIST_REQUEST";
    ProgressBarHandler loader= null;
    private RecyclerView mRecyclerView;
    private PlaylistCardAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created in initAdapter and shared with the adapter, so merging pages into it changes what
     * the list shows; it stays null when onCreate found no connection.
     */
    private VideoListModel mListResponse;
    /**
     * Built once in onCreate around the intent's channel; the same instance is reused for every
     * page fetch and is the one placed in DataHolder for the player screen.
     */
    private VideoListRequest mListRequest;
    private MenuItem mChannelAddMenu;
    private TextView mEmptyContent;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_play_list);
            mContext = getApplicationContext();
            loader = new ProgressBarHandler(this, R.id.playlist_progressbar);
            // Get a reference to the RecyclerView
            mRecyclerView = findViewById(R.id.playlist_recycler_view);
            mEmptyContent = findViewById(R.id.playlist_empty_view);
            // Ensure all items same size, preserve maximum performance (hopefully)
            mRecyclerView.setHasFixedSize(true);
            Resources resources = getResources();
            // Use either a grid layout for tablets or a linear layout for phones
            if (resources.getBoolean(R.bool.isTablet)) {
                mLayoutManager = new StaggeredGridLayoutManager(resources.getInteger(R.integer.columns), StaggeredGridLayoutManager.VERTICAL);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            } else {
                mLayoutManager = new LinearLayoutManager(this);
            }
            // Associate the LayoutManager with the RecyclerView
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The channel is expected under the "Channel" extra; if it is absent, the title call
            // below throws and the catch at the end skips the rest of setup.
            ChannelModel myChannelItem = getIntent().getParcelableExtra("Channel");
            mListRequest = new VideoListRequest();
            mListRequest.setChannel(myChannelItem);
            Toolbar toolbar = findViewById(R.id.playlist_toolbar);
            setSupportActionBar(toolbar);

            // Get a support ActionBar corresponding to this toolbar
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(myChannelItem.getTitle());
            // Favorites channels are read through the watch-list configuration, and
            // toggleChannelActionImage hides the add button for them.
            if (myChannelItem.getSource() == DataSourceType.Favorites) {
                mListRequest.setSqlConfig(DataConfiguration.getInstance(mContext).getWatchListConfig());
                mListRequest.setSource(DataSourceType.Favorites);
            }
            // With no connection, initAdapter does not run and nothing is fetched or published, so
            // mListResponse stays null and onResume does nothing.
            if (Utility.isConnected(this)) {
                // Published before the first fetch so the player screen can keep paging from the
                // same request.
                DataHolder.getInstance().setListRequest(mListRequest);
                initAdapter();
                // Each fetch builds a new task because an AsyncTask instance can be executed only
                // once.
                getVideoListAsyncTask().execute(mListRequest);
            } else {
                MessageUtility.showOkDialog(this, R.string.internet_not_available, R.string.app_name);
            }

            Utility.setupAd(this, R.id.playlist_ad_view);
        } catch (Exception e) {
            LogWriter.getInstance().exception(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in front: the next page follows this screen's own list, and the player reads this
        // screen's request again.
        if (mListResponse != null) {
            mListRequest.setNextPageKey(mListResponse.getNextPageKey());
            DataHolder.getInstance().setListRequest(mListRequest);
        }
    }

    /**
     * Creates the main options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist, menu);
        mChannelAddMenu = menu.findItem(R.id.action_playlist_add_mychannel);
        toggleChannelActionImage(mChannelAddMenu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Handle option menu item click event.
     * close and subscribe to channel button click events are handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Close the Activity
            finish();
            return true;
        }
        // The favorite item and the add item toggle the saved state in the same way.
        if (itemId == R.id.action_playlist_favorite_channel) {
            return saveToMyChannel();
        }
        if (itemId == R.id.action_playlist_add_mychannel) {
            return saveToMyChannel();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Check and add or remove the selected channel from channels list.
     */
    private boolean saveToMyChannel() {
        ChannelDataSource channelDataSource = ChannelDataSource.getInstance(getApplicationContext(),
                DataConfiguration.getInstance(mContext).getChannelPreferenceConfig());

        // The favorite flag picks the action: 1 removes the channel, any other value saves it. The
        // flag changes only when the data source reports success (a positive count or row id), so
        // a failed call leaves both the flag and the icon unchanged.
        if (mListRequest.getChannel().getFavorite() == 1) {
            if(channelDataSource.remove(mListRequest.getChannel())>0) {
                MessageUtility.showToast(this, R.string.channels_removed);
                mListRequest.getChannel().setFavorite(0);
            }
        } else {
            long id = channelDataSource.save(mListRequest.getChannel());
            if(id>0) {
                MessageUtility.showToast(this, R.string.channels_added);
                mListRequest.getChannel().setFavorite(1);
            }
        }
        toggleChannelActionImage(mChannelAddMenu);

        // The click is reported as handled even when the save or remove did not succeed.
        return true;
    }

    /**
     * add or remove channel menu item image according to channel status.
     *
     * @param channelAddMenu
     */
    private void toggleChannelActionImage(MenuItem channelAddMenu) {
        // These guards cover a menu built after onCreate failed before the request or its channel
        // was set.
        if (channelAddMenu == null || mListRequest == null) return;
        ChannelModel channel = mListRequest.getChannel();
        if (channel == null) return;
        // Hiding does not stop the icon from being updated below; it only keeps the item out of
        // view for Favorites channels.
        if (channel.getSource() == DataSourceType.Favorites) channelAddMenu.setVisible(false);
        if (channel.getFavorite() == 1)
            channelAddMenu.setIcon(R.drawable.ic_channel_remove);
        else
            channelAddMenu.setIcon(R.drawable.ic_channel_add);

    }

    /**
     * initialise the playlist adapter.
     * an instance of {@link VideoListModel} created and bound to Adapter.
     * adapter bound to mRecyclerView.
     * the next page is requested when the last item is reached.
     */
    private void initAdapter() {
        try {
            mListResponse = new VideoListModel();
            // The adapter calls this when it binds its last card while a next page key is present,
            // and the next page is fetched with the same request.
            mAdapter = new PlaylistCardAdapter(mListResponse, new LastItemReachedListener() {
                @Override
                public void onLastItem(int position, VideoListModel listModel) {
                    getVideoListAsyncTask().execute(mListRequest);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e("Ex", e.toString());
        }
    }


    @NonNull
    private VideoListAsyncTask getVideoListAsyncTask() {
        // The task's callbacks run on the main thread, where the progress bar is shown before the
        // request and hidden after the result is handled.
        return new VideoListAsyncTask(mContext, YoutubeAPIProvider.Api()) {
            @Override
            protected void onPreExecute() {
                loader.show();
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(VideoListModel playlist) {
                super.onPostExecute(playlist);
                handleGetPlaylistResult(playlist);
                loader.hide();
            }
        };
    }

    /**
     * handle Result of the calling VideoListAsyncTask.
     * the result is merged into the current list by VideoPlayListHelper.
     *
     * @param playlist
     */
    private void handleGetPlaylistResult(VideoListModel playlist) {
        // A null result leaves the list unchanged, and onPostExecute still hides the loader after
        // this returns.
        if (playlist == null) return;
        try {
            // Saved before the merge so the new rows can be reported as a range. For example, 20
            // rows and a page of 10 give notifyItemRangeInserted(20, 10), which covers rows 20 to
            // 29.
            int oldListSize = mListResponse.size();
            VideoPlayListHelper.Merge(mListResponse, playlist, mListRequest);
            // An empty list after merging replaces the RecyclerView with the empty-content view.
            // For Favorites channels its text says the watch list has no videos; otherwise the
            // view keeps its layout text.
            if (mListResponse != null && mListResponse.size() <= 0) {
                mRecyclerView.setVisibility(View.GONE);
                Resources resources = getResources();
                if (mListRequest.getChannel().getSource() == DataSourceType.Favorites)
                    mEmptyContent.setText(resources.getString(R.string.no_videos_found_in_watchlist));
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mAdapter.notifyItemRangeInserted(oldListSize, playlist.size());
            }
        } catch (Exception e) {
            LogWriter.getInstance().exception(TAG, e);
        }

    }

}
