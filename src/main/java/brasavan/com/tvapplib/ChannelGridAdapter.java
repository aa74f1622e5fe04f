/*
 * Adapter that shows each channel of a ChannelListModel as a card with a title button and an
 * optional thumbnail in a GridView. Whether thumbnails show is read from a boolean resource on
 * each getView call. With thumbnails on and a Search-sourced list, the button shows an add or
 * remove icon from the channel's favorite flag and passes taps to the grid's item-click listener.
 * With thumbnails off, the button opens PlayListActivityBase for its channel itself. Positions
 * travel through view tags, and mSelectedItem holds whichever channel was bound or clicked last.
 */
package brasavan.com.tvapplib;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import brasavan.com.videolib.ChannelListModel;
import brasavan.com.videolib.ChannelModel;
import brasavan.com.videolib.DataSourceType;
import brasavan.com.videolib.LastItemReachedListener;

public class ChannelGridAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();

    private Context mContext;
    private ChannelListModel mListModel;
    /**
     * Shared by getView, the click listeners and SwapButtonImage; it must be set to the right
     * channel before SwapButtonImage runs.
     */
    private ChannelModel mSelectedItem = null;
    private String prefix = "+ ";
    private LastItemReachedListener mListener = null;
    /**
     * Overwritten from resources on every getView, so its starting value is never used for
     * drawing.
     */
    private Boolean showIcons = false;

    public ChannelGridAdapter(Context context, ChannelListModel listModel){
        mContext = context;
        mListModel = listModel;
    }

    public ChannelGridAdapter(Context context, ChannelListModel listModel,LastItemReachedListener listener ){
        mContext = context;
        mListModel = listModel;
        mListener = listener;
    }

    /**
     * A null list model counts as zero items, so the grid draws nothing instead of failing.
     */
    public int getCount() {
        int count = 0;
        if(mListModel!= null )
            count =  mListModel.size();
        return count;
    }

    public ChannelModel getItem(int i) {
        return mListModel.get(i);
    }

    /**
     * The id is the channel's own idx, not its position; the fragment receives it as the id of a
     * normal item click.
     */
    public long getItemId(int i) {
        return getItem(i).getIdx();
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            // Inflated with no parent, so the card's root layout parameters come from the GridView
            // rather than the XML.
            view = inflater.inflate(R.layout.channel_card_item, null);
        }

        // With an empty model the recycled or new card is returned unbound.
        if(mListModel.size()==0)
            return view;

         // Position tags are set on every bind so a recycled view's listeners read the position it
         // shows now, not the one it was first built for.
         view.setTag(position);
        // Set before SwapButtonImage, which reads the favorite flag from this field.
        mSelectedItem = mListModel.get(position);
        final Button actionButton = view.findViewById(R.id.channel_item_addbutton);
        actionButton.setText(mSelectedItem.getTitle());
        ImageView channelThumb = view.findViewById(R.id.channel_item_thumbnail);
        actionButton.setTag(position);
        channelThumb.setTag(position);
        showIcons = mContext.getApplicationContext().getResources().getBoolean(R.bool.showChannelIcons);

        if(showIcons) {
            if(mListModel.getSource()== DataSourceType.Search)
            {
                SwapButtonImage(actionButton);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag, refreshed on each bind, gives the current position of this
                        // recycled button.
                        int currentPosition = (int) v.getTag();
                        ((GridView) parent).performItemClick(v, currentPosition, R.id.channel_item_addbutton);

                        if(mListModel.getSource()== DataSourceType.Search) {
                            ChannelModel channel = mListModel.get(currentPosition);
                            mSelectedItem = channel;
                            // The fragment's item listener runs synchronously inside
                            // performItemClick, so the favorite flag has already changed; for
                            // example 0 becomes 1 and the icon swaps from add to remove.
                            SwapButtonImage((Button)v);
                        }
                    }
                });
            }

            // Picasso shows the placeholder drawable until the channel image has loaded into the
            // thumbnail.
            Picasso.with(mContext).load(mSelectedItem.getImg()).placeholder(R.drawable.ic_channel_img).into(channelThumb);
        }
        else
        {
            // Without icons the card is title only, and the button opens the playlist screen
            // directly instead of going through the grid.
            actionButton.setOnClickListener(gridItemClickListener);
            channelThumb.setVisibility(View.GONE);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }

        return view;
    }

    /**
     * A favorite flag of 1 gives the remove icon; 0 or any other value gives the add icon.
     */
    private void SwapButtonImage(Button actionButton) {
        if(mSelectedItem.getFavorite()== 1)
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_remove,0,0,0);
        else
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_add,0,0,0);
    }

    private boolean isEmpty(String s)
    {
        if(s==null || s.length()==0)
            return true;
        else
            return false;
    }

    View.OnClickListener gridItemClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            mSelectedItem  = mListModel.get(position);
            Intent intent = new Intent(mContext, PlayListActivityBase.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext may be an application context,
            // which cannot start an activity without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The channel is passed under the "Channel" key, so ChannelModel must implement
            // Parcelable for this cast to succeed.
            intent.putExtra("Channel",(Parcelable) mSelectedItem);
            mContext.startActivity(intent);
        }
    };

    View.OnClickListener channelTitleClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
