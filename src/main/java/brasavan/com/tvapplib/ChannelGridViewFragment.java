/*
 * Fragment that shows a paged grid of channels for a ChannelListRequest passed in its arguments.
 * Pages come from a ChannelDataSourceAsyncTask and are appended to one ChannelListModel that the
 * ChannelGridAdapter also renders. onCreate reads the request, onCreateView wires the grid, search
 * and scrolling, and onActivityCreated makes the progress bar and starts the first load. Each
 * result's next-page key is copied into both the model and the request, so scrolling to the end
 * fetches the following page. A submitted search switches the request to Search, clears the list
 * and reloads from the first page.
 */
package brasavan.com.tvapplib;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import brasavan.com.videolib.ChannelDataSource;
import brasavan.com.videolib.ChannelDataSourceAsyncTask;
import brasavan.com.videolib.ChannelListModel;
import brasavan.com.videolib.ChannelListRequest;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.DataSourceType;
import brasavan.com.videolib.LogWriter;
import brasavan.com.videolib.ProgressBarHandler;

import brasavan.com.videolib.Utility;
import brasavan.com.videolib.YoutubeAPIProvider;

public class ChannelGridViewFragment extends Fragment implements SearchView.OnQueryTextListener {

    private Context mContext;
    private DataConfiguration mDbConfig;
    private GridView mGridView;
    private ChannelGridAdapter mAdapter;

    final String TAG = getClass().getName();
    private RecyclerView.LayoutManager mLayoutManager;
    private static final String ARG_LIST_REQUEST = "LIST_REQUEST";

    private ChannelListRequest mListRequest;
    /**
     * The list the adapter renders; a new one is made on every onCreateView, so earlier pages are
     * dropped when the view is rebuilt.
     */
    private ChannelListModel mListResponse;

    private LinearLayout mEmptyContent;
    private ProgressBarHandler mProgressBar = null;
    private AdView mAdView;
    /**
     * True while a load is in flight so the scroll listener does not start a second one; it starts
     * true, so scrolling cannot load anything before the first task finishes.
     */
    Boolean loadingMore = true;
    Boolean stopLoadingData = false;
    private Boolean IsFirstTime = true;
    private SearchView mSearchView;

    public static ChannelGridViewFragment getInstance(ChannelListRequest channelRequest){
        ChannelGridViewFragment channelGridViewFragment = new ChannelGridViewFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(ARG_LIST_REQUEST,channelRequest);
        channelGridViewFragment.setArguments(arg);
        return channelGridViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        mDbConfig = DataConfiguration.getInstance(mContext);
        // The retained instance keeps mListRequest, with its source and search query, across
        // configuration changes; onCreate runs only once per instance.
        setRetainInstance(true);

        if (getArguments() != null) {
            mListRequest = getArguments().getParcelable(ARG_LIST_REQUEST);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_gridview, container, false);
        // A fresh empty list here is why the request's page key is reset a few lines below.
        mListResponse = new ChannelListModel();
        try{
            mGridView = view.findViewById(R.id.grid_view_channel);
            mEmptyContent = view.findViewById(R.id.channel_grid_view_empty_content);
            mAdView = view.findViewById(R.id.channelslist_ad_view);

            // The adapter reads the source from the response list, so it must match the request; a
            // null request throws here and is only logged, leaving the grid without an adapter.
            mListResponse.setSource(mListRequest.getSource());
            // The new list starts from the first page.
            mListRequest.setNextPageKey(null);
            Button searchButton = view.findViewById(R.id.channel_search_button);
            searchButton.setOnClickListener(searchButtonClickListener);

            mAdapter = new ChannelGridAdapter(mContext,mListResponse);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ChannelModel channel = mListResponse.get(position);

                    // Button presses arrive with the button's resource id as id, while ordinary
                    // item taps carry the channel idx, so only a button press in Search mode
                    // toggles the favorite; every other tap opens the playlist.
                    if(mListRequest.getSource()== DataSourceType.Search && id== R.id.channel_item_addbutton) {
                        handleActionButton(channel, position);
                    }
                    else
                    {
                        Intent intent = new Intent(view.getContext(), PlayListActivityBase.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Channel",(Parcelable) channel);
                        view.getContext().startActivity(intent);
                    }
                }
            });

            mSearchView = view.findViewById(R.id.channel_search_view);
            setupSearchView();
            Utility.setupAd(mAdView);

            mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Loads the next page when the last item is visible, no load is running, a
                    // next-page key exists and loading was not stopped; for example with first
                    // visible 10 and 6 visible out of 16, 10 + 6 equals 16 and a load starts.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore && !Utility.isEmpty(mListResponse.getNextPageKey()) && !stopLoadingData) {
                        executeData();
                    }
                }
            });
        }
        catch (Exception exp){
            LogWriter.getInstance().exception(TAG,exp);
        }
        return view;
    }

    /**
     * Favorites are written to the preference store; the in-memory flag changes only when the
     * store reports a positive result, so a failed write leaves the flag and the adapter's icon
     * unchanged.
     */
    private void handleActionButton(ChannelModel channel, int position) {
        ChannelDataSource dataSource = ChannelDataSource.getInstance(mContext,
                DataConfiguration.getInstance(mContext).getChannelPreferenceConfig());

        if(channel.getFavorite()==1){
            long result =  dataSource.remove(channel);
            if(result>0){
                channel.setFavorite(0);
                MessageUtility.showToast(mContext,R.string.channels_removed);
            }
        }
        else
        {
            long result = dataSource.save(channel);
            if(result>0){
                channel.setFavorite(1);
                MessageUtility.showToast(mContext,R.string.channels_added);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar of the activity that now hosts the retained instance.
        mProgressBar = new ProgressBarHandler(getActivity(), R.id.pb);
        // The first page loads here, after the progress bar exists, because the task's
        // onPreExecute shows it.
        executeData();
    }

    /**
     * Does nothing when there is no request; when offline it shows a dialog and no task starts, so
     * the loading flag keeps its value.
     */
    private void executeData()
    {
        if (mListRequest != null) {
            setDataSource();
            if (Utility.isConnected(getActivity())) {
                getChannelListAsyncTask().execute(mListRequest);
            }
            else
                MessageUtility.showOkDialog(getActivity(), R.string.internet_not_available, R.string.app_name);
        }
    }

    /**
     * The Favorites source reads from the preference store where handleActionButton saves
     * channels; every other source uses the main channel store.
     */
    private void setDataSource() {
        if(mListRequest.getSource()==DataSourceType.Favorites)
            mListRequest.setSqlConfig(mDbConfig.getChannelPreferenceConfig());
        else
            mListRequest.setSqlConfig(mDbConfig.getChannelConfig());
    }

    @NonNull
    private ChannelDataSourceAsyncTask getChannelListAsyncTask() {
        // A new task is built for each load because an AsyncTask instance can run only once.
        return new ChannelDataSourceAsyncTask(mContext,YoutubeAPIProvider.Api()) {
            @Override
            protected void onPreExecute() {
                loadingMore = true;
                mProgressBar.show();
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(ChannelListModel response) {
                // Cleared before the result is handled so the scroll listener can ask for the next
                // page again.
                loadingMore = false;
                handleChannelTaskResult(response);
                mProgressBar.hide();
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved request carries the current source, search query and page key.
        outState.putParcelable(ARG_LIST_REQUEST,mListRequest);
        super.onSaveInstanceState(outState);
    }

    private View.OnClickListener searchButtonClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button submits the language string resource as the query, taking the same path
            // as a search typed into the search view.
            Resources resource = getResources();
            String hint = resource.getString(R.string.language);
            ChannelGridViewFragment.this.onQueryTextSubmit(hint);
        }
    };

    private void handleChannelTaskResult(ChannelListModel response){
        try {
            // A null result changes nothing but the empty view; the page key stays as it was, so
            // reaching the end of the grid again retries the same page.
            if (response == null) {
                RenderEmptyView();
                return;
            }

            int previousSize = mListResponse.size();
            String nextPageToken = response.getNextPageKey();

            // Resource naming a channel to pin at the top; an empty name turns the feature off.
            String livePlaylistName = getResources().getString(R.string.live_playlist);

            // Only on the first page, when the list is still empty, the named live channel is read
            // from the main channel store and placed first if it is found, ahead of the page's own
            // channels.
            if(previousSize==0 && !Utility.isEmpty(livePlaylistName))
            {
                DataConfiguration dbConfig = DataConfiguration.getInstance(mContext);
                ChannelDataSource dataSource = ChannelDataSource.getInstance(mContext,dbConfig.getChannelConfig());
                ChannelModel channel = dataSource.read(livePlaylistName);

                if(channel!=null)
                    mListResponse.add(channel);
            }

            // Channels from the Favorites source are all saved already, so their flag is set to 1
            // and the buttons show the remove icon.
            if(mListRequest.getSource()==DataSourceType.Favorites){
                for(int i = 0;i<response.size();i++)
                    response.get(i).setFavorite(1);
            }

            mListResponse.addAll(response);
            // The model's key gates the scroll listener and the request's key picks the page the
            // next task fetches; a null or empty key ends paging.
            mListResponse.setNextPageKey(nextPageToken);
            mListRequest.setNextPageKey(nextPageToken);
            mAdapter.notifyDataSetChanged();

            RenderEmptyView();
        }
        catch(Exception exp){
            LogWriter.getInstance().exception(TAG,exp);
        }
    }



    /**
     * Registers the empty-content view with the grid only when the list has no items; after
     * registration the grid shows or hides it as its adapter becomes empty or not.
     */
    private void RenderEmptyView(){
        if(mListResponse.size() <= 0)
        {
            mEmptyContent.setVisibility(View.VISIBLE);
            mGridView.setEmptyView(mEmptyContent);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        // Source is set on both request and response because the adapter reads the response's
        // source to decide whether cards get favorite buttons.
        mListRequest.setSource(DataSourceType.Search);
        mListResponse.setSource(mListRequest.getSource());
        mListRequest.setSearchQuery(queryText);
        // A new query lists only its own channels, from its first page.
        mListRequest.setNextPageKey(null);
        // The list is cleared and the adapter notified before loading, so old channels disappear
        // while the search runs.
        mListResponse.clear();
        mAdapter.notifyDataSetChanged();
        executeData();
        return true;
    }

    /**
     * Keeps the search view expanded with a submit button, prefixes the query hint with a fixed
     * label, and binds the view to the hosting activity's searchable configuration.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        String searchHint ="Search Here :"+ getResources().getString(R.string.search_hint);
        mSearchView.setQueryHint(searchHint);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }
}
