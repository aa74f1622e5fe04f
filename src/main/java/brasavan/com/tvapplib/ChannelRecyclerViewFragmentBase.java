/*
 * Shows a paged list of channels for the ChannelListRequest passed in the fragment arguments.
 * onCreate reads the request and keeps the fragment instance across configuration changes.
 * onCreateView picks a grid or list layout. When the device is online, onActivityCreated builds an
 * empty model and adapter and starts the first fetch. Each fetch runs as an async task whose
 * result is appended to the shared model, and the next-page key in that result is copied into the
 * request, so the adapter's last-item callback fetches the following page. The progress bar is
 * shown before each fetch and hidden once its result has been handled.
 */
package brasavan.com.tvapplib;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import brasavan.com.tvappservice.ChannelLoggerRecyclerViewCardAdapter;
import brasavan.com.videolib.ChannelDataSourceAsyncTask;
import brasavan.com.videolib.ChannelListModel;
import brasavan.com.videolib.ChannelListRequest;
import brasavan.com.videolib.DataSourceType;
import brasavan.com.videolib.LastItemReachedListener;
import brasavan.com.videolib.LastItemReachedListenerT;
import brasavan.com.videolib.LogWriter;
import brasavan.com.videolib.ProgressBarHandler;

import brasavan.com.videolib.Utility;
import brasavan.com.videolib.YoutubeAPIProvider;

//Desc: A fragment representing a list of channels.
public class ChannelRecyclerViewFragmentBase extends Fragment {
    /**
     * Built from the runtime class name, so subclasses log under their own name.
     */
    final String TAG = getClass().getName();
    private static final String ARG_LIST_REQUEST = "LIST_REQUEST";
    private RecyclerView mRecyclerView;
    /**
     * One request is shared by every fetch, and its next-page key moves forward after each page is
     * handled.
     */
    private ChannelListRequest mListRequest;
    /**
     * The model the adapter shows; each page's items are appended to it.
     */
    private ChannelListModel mListResponse;
    /**
     * Holds the application context rather than the activity, so it stays valid while the retained
     * fragment outlives recreated activities.
     */
    private Context mContext;
    private RecyclerView.LayoutManager mLayoutManager;
    private ChannelLoggerRecyclerViewCardAdapter mAdapter;
    private LastItemReachedListener mListener;
    private AdView mAdView;
    /**
     * Recreated in onActivityCreated for the current activity, and shown and hidden by every fetch
     * task.
     */
    ProgressBarHandler loader = null;

    /**
     * Stores the request as a Parcelable argument, so a fragment the framework recreates gets the
     * same request.
     */
    public static ChannelRecyclerViewFragmentBase getInstance(ChannelListRequest request) {
        ChannelRecyclerViewFragmentBase fragment = new ChannelRecyclerViewFragmentBase();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_LIST_REQUEST, request);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ChannelRecyclerViewFragmentBase() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity().getApplicationContext();
        // With the instance retained, onCreate is not called again on rotation, so mListRequest
        // and the other fields survive.
        setRetainInstance(true);
        // Without arguments, mListRequest stays null and onActivityCreated loads nothing.
        if (getArguments() != null) {
            mListRequest = getArguments().getParcelable(ARG_LIST_REQUEST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_playlist_recyclerview, container,
                false);
        // Any setup failure is logged and the root view is still returned, possibly without a
        // layout manager or ad.
        try {
            mRecyclerView = viewRoot.findViewById(R.id.youtube_recycler_view);
            mRecyclerView.setHasFixedSize(true);
            Resources resources = getResources();
            // Tablets use the column count from resources; phones use two columns in landscape and
            // a single list in portrait.
            if (resources.getBoolean(R.bool.isTablet)) {
                mLayoutManager = new StaggeredGridLayoutManager(resources.
                        getInteger(R.integer.columns), StaggeredGridLayoutManager.VERTICAL);
            } else {
                if(getResources().getConfiguration().orientation==
                        Configuration.ORIENTATION_LANDSCAPE){
                    mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                } else {
                    mLayoutManager = new LinearLayoutManager(getActivity());
                }
            }
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdView = viewRoot.findViewById(R.id.playlist_recycler_fragment_ad);
            Utility.setupAd(mAdView);
        } catch (Exception ex){
            LogWriter.getInstance().exception(TAG, ex);
        }
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar of the activity that now hosts the retained instance.
        loader = new ProgressBarHandler(getActivity(), R.id.pb);

        // Runs each time an activity hosts the fragment, including after rotation, so the model is
        // rebuilt and the first page is fetched again.
        if(mListRequest != null) {
            if (Utility.isConnected(getActivity())) {
                initAdapter();
                GetDataSourceAsyncTask().execute(mListRequest);
            } else {
                MessageUtility.showOkDialog(getActivity(), R.string.internet_not_available, R.string.app_name);
            }
        }
    }

    private void initAdapter() {
        try {
            // A fresh, empty model replaces any earlier pages.
            mListResponse = new ChannelListModel();
            // A new list starts from the first page.
            mListRequest.setNextPageKey(null);
            // Reaching the last item runs a new task with the same request, whose key the previous
            // result has already advanced.
            mAdapter = new ChannelLoggerRecyclerViewCardAdapter(mListResponse,
                    new LastItemReachedListenerT<ChannelListModel>() {
                        @Override
                        public void onLastItem(int position, ChannelListModel model) {
                            GetDataSourceAsyncTask().execute(mListRequest);
                        }
                    });
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ex){
            LogWriter.getInstance().exception(TAG, ex);
        }
    }

    @NonNull
    private ChannelDataSourceAsyncTask GetDataSourceAsyncTask() {
        // A new task is built for every fetch because an AsyncTask instance can run only once.
        return new ChannelDataSourceAsyncTask(mContext, YoutubeAPIProvider.Api()) {

            @Override
            protected void onPreExecute() {
                loader.show();
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(ChannelListModel channels) {
                handleGetPlaylistResult(channels);
                loader.hide();
            }
        };
    }

    private void handleGetPlaylistResult(ChannelListModel lstChannels) {
        // A null result leaves the model and request unchanged, so the next last-item callback
        // asks for the same page again.
        if(lstChannels==null) return;
        try {
            // This is where the new items start; with 10 items shown and 10 arriving, the inserted
            // range is positions 10 to 19.
            int startSize = mListResponse.size();
            String currentKey = lstChannels.getNextPageKey();

            // For the Favorites source, every incoming item is marked with favorite flag 1 before
            // it is added.
            if(mListRequest.getSource() == DataSourceType.Favorites){
                //Assume everything coming in here is a favorite.
                for(int idx=0; idx < lstChannels.size(); idx++ ){
                    lstChannels.get(idx).setFavorite(1);
                }
            }
            mListResponse.addAll(lstChannels);
            mListResponse.setNextPageKey(currentKey);
            // The request's key is what the next fetch sends, so this line moves paging forward.
            mListRequest.setNextPageKey(currentKey);
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyItemRangeInserted(startSize,
                    lstChannels.size());
        }catch (Exception ex){
            LogWriter.getInstance().exception(TAG, ex);
        }
    }
}
