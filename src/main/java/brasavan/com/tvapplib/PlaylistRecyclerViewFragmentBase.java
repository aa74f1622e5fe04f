/*
 * Shows a paged list of videos for the request passed in the fragment's arguments, fetching each
 * page with an async task and adding it to one model that the adapter displays. onActivityCreated
 * publishes the request to DataHolder, builds an empty model and adapter, then fetches the first
 * page. When the adapter reports that the last item was reached, another fetch runs with the same
 * request. Each result is merged into mListResponse through VideoPlayListHelper.Merge, and then
 * the adapter is told which rows were inserted, or an empty-list message replaces the list.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class PlaylistRecyclerViewFragmentBase extends Fragment {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    final String TAG = getClass().getName();

    private RecyclerView mRecyclerView;
    private TextView mEmptyContent;

    private Context mContext;
    private static final String ARG_LIST_REQUEST = "LIST_REQUEST";

    private VideoListRequest mListRequest;
    private VideoListModel mListResponse;
    private PlaylistCardAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Built in onActivityCreated and used by every task's pre and post callbacks to show and hide
     * the progress bar.
     */
    ProgressBarHandler loader = null;
    private LastItemReachedListener mListener;

    /**
     * The request is stored as a Parcelable argument so the platform can hand it back when it
     * recreates the fragment; onCreate reads it again.
     */
    public static PlaylistRecyclerViewFragmentBase newInstance(VideoListRequest listRequest) {
        PlaylistRecyclerViewFragmentBase fragment = new PlaylistRecyclerViewFragmentBase();

        Bundle args = new Bundle();
        args.putParcelable(ARG_LIST_REQUEST, listRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives any one activity, which suits a retained instance that
        // hands this context to its async tasks.
        mContext = getActivity().getApplicationContext();
        // With the instance retained, onCreate is not run again after a configuration change, but
        // onActivityCreated is. The progress bar and the adapter are therefore set up there, and
        // the list is fetched again from its first page with the same request object.
        setRetainInstance(true);

        if (getArguments() != null) {
            // Without arguments mListRequest stays null, and onActivityCreated then neither builds
            // the adapter nor fetches anything.
            mListRequest = getArguments().getParcelable(ARG_LIST_REQUEST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_playlist_recyclerview, container, false);

        try {
            mRecyclerView = rootView.findViewById(R.id.youtube_recycler_view);
            mEmptyContent = rootView.findViewById(R.id.fragment_playlist_empty_view);

            mRecyclerView.setHasFixedSize(true);

            Resources resources = getResources();
            // Tablets use a staggered grid with the column count from resources; phones get two
            // staggered columns in landscape and a single linear column in portrait.
            boolean isTablet = resources.getBoolean(R.bool.isTablet);

            if (isTablet) {
                mLayoutManager = new StaggeredGridLayoutManager(resources.getInteger(R.integer.columns), StaggeredGridLayoutManager.VERTICAL);
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                } else {
                    mLayoutManager = new LinearLayoutManager(getActivity());
                }
            }

            mRecyclerView.setLayoutManager(mLayoutManager);

            // Set up inside the try, so a failure here is logged and the inflated view is still
            // returned.
            Utility.setupAd(rootView.findViewById(R.id.playlist_recycler_fragment_ad));
        } catch (Exception ex) {
            LogWriter.getInstance().exception(TAG, ex);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created again on every activity creation, so it refers to the progress bar of the
        // current activity.
        loader = new ProgressBarHandler(getActivity(), R.id.pb);

        if (mListRequest != null) {
            DataHolder.getInstance().setListRequest(mListRequest);
            if (Utility.isConnected(getActivity())) {
                // The adapter and its empty model must exist before the task runs, because the
                // result is merged into that model.
                initAdapter();
                GetDataSourceAsyncTask().execute(mListRequest);
            } else {
                // When offline, no adapter is set and nothing is fetched, so the list stays blank.
                MessageUtility.showOkDialog(getActivity(), R.string.internet_not_available, R.string.app_name);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back in front: the next page follows this screen's own list, and the player reads this
        // screen's request again.
        if (mListResponse != null) {
            // mListResponse is null until initAdapter has run; after that, the next page key held
            // by the model is copied back into the request.
            mListRequest.setNextPageKey(mListResponse.getNextPageKey());
            DataHolder.getInstance().setListRequest(mListRequest);
        }
    }

    private void initAdapter() {
        try {
            mListResponse = new VideoListModel();
            // A fresh empty model is paired with a cleared key, so the request and the model start
            // from the same first page.
            mListRequest.setNextPageKey(null);
            mAdapter = new PlaylistCardAdapter(mListResponse, new LastItemReachedListener() {
                @Override
                public void onLastItem(int position, VideoListModel currentItems) {
                    // A new task is built for each page, because an AsyncTask instance can be
                    // executed only once.
                    GetDataSourceAsyncTask().execute(mListRequest);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ex) {
            Log.e("Ex", ex.toString());
        }
    }

    @NonNull
    private VideoListAsyncTask GetDataSourceAsyncTask() {
        // Each task shows the progress bar before its work starts, and after its work passes the
        // result to handleGetPlaylistResult before hiding the bar.
        return new VideoListAsyncTask(mContext, YoutubeAPIProvider.Api()) {
            @Override
            protected void onPreExecute() {
                loader.show();
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(VideoListModel values) {
                handleGetPlaylistResult(values);
                loader.hide();
            }
        };
    }

    private void handleGetPlaylistResult(VideoListModel listResponse) {
        // A null result leaves the list unchanged; the caller still hides the progress bar
        // afterwards.
        if (listResponse == null) {
            return;
        }

        try {
            // The size is read before merging, so the inserted range starts at the old end. For
            // example, 20 rows held and 10 arriving gives notifyItemRangeInserted(20, 10).
            int startingItemIndex = mListResponse.size();
            VideoPlayListHelper.Merge(mListResponse,
                    listResponse,
                    mListRequest);

            if (mListResponse != null && mListResponse.size() <= 0) {
                mRecyclerView.setVisibility(View.GONE);
                Resources resources = getResources();
                // Only the Favorites and RecentList sources get their own message; for any other
                // source the empty view keeps its current text.
                if (mListRequest.getChannel().getSource() == DataSourceType.Favorites) {
                    mEmptyContent.setText(resources.getString(R.string.no_videos_found_in_watchlist));
                } else if (mListRequest.getChannel().getSource() == DataSourceType.RecentList) {
                    mEmptyContent.setText(resources.getString(R.string.no_recent_videos_found));
                }
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mAdapter.notifyItemRangeInserted(startingItemIndex,
                        listResponse.size());
            }
        } catch (Exception ex) {
            LogWriter.getInstance().exception(TAG, ex);
        }
    }
}
