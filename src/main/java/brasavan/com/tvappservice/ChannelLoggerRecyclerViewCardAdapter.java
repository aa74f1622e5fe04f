/*
 * Shows channel log entries as clickable cards and asks for the next page when the last loaded row
 * is bound. The adapter shares its ChannelListModel with whoever created it, so items the owner
 * appends show up here after a notify call. Each bound row shows the item's time, schedule and
 * live id. Tapping a row opens PlayListActivityBase with that channel. The list's next-page key
 * works as a one-shot switch: the adapter clears it before calling the listener, and the owner
 * sets it again when the page arrives.
 */
package brasavan.com.tvappservice;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brasavan.com.tvapplib.DataConfiguration;
import brasavan.com.tvapplib.PlayListActivityBase;
import brasavan.com.tvapplib.R;
import brasavan.com.videolib.ChannelListModel;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.LastItemReachedListenerT;
import brasavan.com.videolib.SQLConfigData;
import brasavan.com.videolib.Utility;

public class ChannelLoggerRecyclerViewCardAdapter extends RecyclerView.Adapter<ChannelLoggerRecyclerViewCardAdapter.ViewHolder> {

    /**
     * Called once per page when the last row is bound; may be null, which turns paging off.
     */
    private final LastItemReachedListenerT<ChannelListModel> mListener;
    private final String TAG = getClass().getName();
    private ChannelListModel listModel;
    /**
     * Reused by both binding and clicks, so it only ever holds the most recently bound or clicked
     * item.
     */
    private ChannelModel mSelectedItem = null;
    /**
     * Taken from the parent in onCreateViewHolder; it stays null until the first holder is
     * created.
     */
    private Context mContext;

    public ChannelLoggerRecyclerViewCardAdapter(ChannelListModel items,
                                                LastItemReachedListenerT<ChannelListModel> listener) {
        listModel = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channellogger_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A zero-size list has nothing to bind.
        if (listModel.size() == 0) {
            return;
        }
        mSelectedItem = listModel.get(position);

        // For example, an update time "10:00", schedule "D" and count 3 give "10:00 D  3".
        holder.mDateTime.setText(
                mSelectedItem.getUpdatedOn() + " "
                + mSelectedItem.getSchedule() +"  "
                + mSelectedItem.getScheduleCount());

        holder.mTitleText.setText(mSelectedItem.getTitle());
        holder.mMessage.setText(mSelectedItem.getLiveId());




        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position stored at bind time, so a click opens the item that was
                // shown in that row.
                int position = (Integer) v.getTag();
                mSelectedItem = listModel.get(position);
                Intent i = new Intent(mContext, PlayListActivityBase.class);
                // The flag lets startActivity run from a context that may not be an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //pass selected item to play activity
                i.putExtra("Channel", (Parcelable) mSelectedItem);
                //start play activity.
                mContext.startActivity(i);
            }
        };
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);

        if (mListener != null) {
            String nextPageToken = listModel.getNextPageKey();

            if (!Utility.isEmpty(nextPageToken)) {
                // Only the last bound row triggers paging; with 20 items, that is position 19.
                if( position ==  listModel.size() -1)
                {
                    // Cleared until the page arrives, so binding this row again asks only once.
                    listModel.setNextPageKey(null);
                    // Posting defers the listener call until after the bind pass, so the list is
                    // not changed while RecyclerView is still laying out.
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLastItem(position, listModel);
                        }
                    });
                }
            }

        }


    }

    /**
     * Depends on mContext, so it only works after at least one view holder exists.
     */
    protected SQLConfigData getDatabaseConfig() {
        return DataConfiguration.getInstance(mContext).getChannelLoggerConfig();
    }

    @Override
    public int getItemCount() {

        // A null model counts as an empty list instead of throwing.
        return listModel == null ? 0 : listModel.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final Context mContext;
        public final TextView mDateTime;
        public final TextView mTitleText;
        public final TextView mMessage;


        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();

            mDateTime = view.findViewById(R.id.channellogger_carditem_date);
            mTitleText = view.findViewById(R.id.channellogger_carditem_title);
            mMessage = view.findViewById(R.id.channellogger_carditem_message);


        }
    }


}
