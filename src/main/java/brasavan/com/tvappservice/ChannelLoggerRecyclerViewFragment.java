/*
 * Loads a paged channel list described by a parcelled ChannelListRequest into a RecyclerView of
 * cards. The request arrives through the fragment arguments. Once the host activity exists, the
 * fragment builds a fresh adapter over an empty model and starts the first fetch. The adapter's
 * last-item callback starts a new fetch, and each result is appended to that same shared model.
 * The next-page key is copied onto both the model and the request: the adapter uses it to know
 * more pages exist, and the next fetch uses it to know where to start.
 */
package brasavan.com.tvappservice;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brasavan.com.tvapplib.MessageUtility;
import brasavan.com.tvapplib.R;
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

public class ChannelLoggerRecyclerViewFragment extends Fragment {

    /**
     * The key under which newInstance stores the request and onCreate reads it back.
     */
    private static final String ARG_LIST_REQUEST = "LIST_REQUEST";
    private Context mContext;
    final String TAG = getClass().getName();
    private LastItemReachedListener mListener;
    private ChannelLoggerRecyclerViewCardAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rebuilt in onActivityCreated, because a retained fragment can outlive the activity whose
     * progress bar it shows.
     */
    ProgressBarHandler loader = null;

    private ChannelListRequest mListRequest;
    /**
     * The same object the adapter displays; results are appended to it, never replaced.
     */
    private ChannelListModel mListResponse;


    public ChannelLoggerRecyclerViewFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the request through arguments lets the framework re-create the fragment with the
     * same request.
     */
    public static ChannelLoggerRecyclerViewFragment newInstance(ChannelListRequest listRequest) {
        ChannelLoggerRecyclerViewFragment recyclerViewFragment = new ChannelLoggerRecyclerViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LIST_REQUEST, listRequest);
        recyclerViewFragment.setArguments(args);
        return recyclerViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for the data tasks, so they do not hold on to an
        // activity that may be destroyed.
        mContext = getActivity().getApplicationContext();
        // Keeps the request, model and adapter across configuration changes instead of re-creating
        // them.
        setRetainInstance(true);
        if (getArguments() != null) {
            mListRequest = getArguments().getParcelable(ARG_LIST_REQUEST);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.channellogger_recyclerview_fragment, container, false);

        // If setup fails, the error is only logged; mRecyclerView may then be null when
        // initAdapter uses it.
        try {
            mRecyclerView = rootView.findViewById(R.id.channel_logger_recycler_view);
            mRecyclerView.setHasFixedSize(false);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

        } catch (Exception e) {
            LogWriter.getInstance().exception(TAG, e);
        }

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar of the activity that now hosts the retained instance.
        loader = new ProgressBarHandler(getActivity(), R.id.pb);

        // With no request there is nothing to load, and the list stays without an adapter.
        if (mListRequest == null) {
            return;
        }
        if (Utility.isConnected(getActivity())) {
            // The adapter must exist before the first result arrives, since
            // handleGetPlaylistResult appends to its model and notifies it.
            initAdapter();
            GetDataSourceAsyncTask().execute(mListRequest);
        } else {
            MessageUtility.showOkDialog(getActivity(), R.string.internet_not_available, R.string.app_name);
        }

    }

    private void initAdapter() {
        try {
            mListResponse = new ChannelListModel();
            // A new list starts from the first page.
            mListRequest.setNextPageKey(null);
            mAdapter = new ChannelLoggerRecyclerViewCardAdapter(mListResponse,
                    new LastItemReachedListenerT<ChannelListModel>() {
                        @Override
                        public void onLastItem(final int position, ChannelListModel response) {
                            // Reuses mListRequest, whose next-page key was set by the previous
                            // result, so this call fetches the following page.
                            GetDataSourceAsyncTask().execute(mListRequest);
                        }
                    });
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ex) {
            LogWriter.getInstance().exception(TAG, ex);
        }
    }

    @NonNull
    private ChannelDataSourceAsyncTask GetDataSourceAsyncTask() {
        // A new task is made on each call because an AsyncTask can execute only once.
        return new ChannelDataSourceAsyncTask(mContext, YoutubeAPIProvider.Api()) {
            @Override
            protected void onPreExecute() {
                loader.show();
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(ChannelListModel response) {
                handleGetPlaylistResult(response);
                // The loader is hidden even when the result is null and nothing was added.
                loader.hide();
            }
        };
    }

    private void handleGetPlaylistResult(ChannelListModel result) {
        if (result == null) {
            return;
        }
        try {
            // Gives the start of the inserted range; with 20 items shown and 10 arriving, rows 20
            // to 29 are inserted.
            int previousCount = mListResponse.size();
            String nextPageToken = result.getNextPageKey();
            if (mListRequest.getSource() == DataSourceType.Favorites) {
                for (int i = 0; i < result.size(); i++) {
                    // Items loaded from the Favorites source are marked as favourites before they
                    // are shown.
                    result.get(i).setFavorite(1);
                }
            }
            mListResponse.addAll(result);
            // Setting the key on the model re-arms the adapter's last-row trigger; a null or empty
            // key ends paging.
            mListResponse.setNextPageKey(nextPageToken);
            mListRequest.setNextPageKey(nextPageToken);
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyItemRangeInserted(previousCount, result.size());
        } catch (Exception e) {
            LogWriter.getInstance().exception(TAG, e);
        }
    }



}
