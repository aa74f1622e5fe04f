/*
 * Shows the channel groups in a grid and passes the tapped group's id to the hosting activity as a
 * new channel search. The fragment owns one list, mGroups, which it hands to the adapter in
 * onCreateView. In onActivityCreated, a ChannelGroupDataAsyncTask refills that same list and tells
 * the adapter to redraw. The hosting activity must implement ChannelSearchChanged.
 */
package brasavan.com.tvapplib;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import brasavan.com.videolib.ChannelGroupDataAsyncTask;
import brasavan.com.videolib.ListModelBase;
import brasavan.com.videolib.ModelBase;
import brasavan.com.videolib.VideoListRequest;

/**
 * Grid of the channel groups bundled in channelgroups.json. Tapping a group asks the activity to
 * search channels for it.
 */
public class ChannelGroupGridViewFragment extends Fragment {

    /**
     * The adapter holds this list by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ListModelBase<ModelBase> mGroups = new ListModelBase<>();
    private ChannelGroupGridAdapter mAdapter;

    /**
     * The request argument is not read; each call returns a new fragment with no arguments.
     */
    public static ChannelGroupGridViewFragment newInstance(VideoListRequest request) {
        return new ChannelGroupGridViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_channel_groups, container, false);
        mAdapter = new ChannelGroupGridAdapter(getActivity(), mGroups);
        gridView.setAdapter(mAdapter);
        // The cast throws ClassCastException when the activity does not implement
        // ChannelSearchChanged, and the position indexes mGroups directly.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((ChannelSearchChanged) getActivity()).searchChanged(mGroups.get(position).getId());
            }
        });
        return gridView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new ChannelGroupDataAsyncTask(getActivity().getApplicationContext()) {
            @Override
            protected void onPostExecute(ListModelBase<ModelBase> groups) {
                // Clearing first means each run of the task replaces the groups instead of
                // appending to them.
                mGroups.clear();
                mGroups.addAll(groups);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
