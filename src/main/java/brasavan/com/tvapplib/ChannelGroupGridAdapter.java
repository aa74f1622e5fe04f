/*
 * Adapter that shows each item of a ListModelBase as a title-only card in a GridView, reusing the
 * channel card layout with its thumbnail hidden. A press on a card's button is passed to the
 * grid's item-click listener with the button's resource id as the item id, the same signal
 * ChannelGridAdapter sends. The position travels through the button's tag.
 */
package brasavan.com.tvapplib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import brasavan.com.videolib.ListModelBase;
import brasavan.com.videolib.ModelBase;

public class ChannelGroupGridAdapter extends BaseAdapter {
    private final String TAG = getClass().getName();
    private Context mContext;
    private ListModelBase<ModelBase> mListModel;
    private ModelBase mSelectedItem = null;

    public ChannelGroupGridAdapter(Context context, ListModelBase<ModelBase> model){
        mContext = context;
        mListModel = model;
    }

    /**
     * A null list model counts as zero items.
     */
    public int getCount() {
        int count = 0;
        if(mListModel!= null )
            count =  mListModel.size();
        return count;
    }

    public ModelBase getItem(int i) {
        return mListModel.get(i);
    }

    /**
     * The id is the item's idx rather than its position.
     */
    public long getItemId(int i) {
        return getItem(i).getIdx();
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.channel_card_item, null);
        }

        // With an empty model the card is returned unbound.
        if(mListModel.size()==0)
            return view;

        mSelectedItem = mListModel.get(position);
        final Button actionButton = view.findViewById(R.id.channel_item_addbutton);
        actionButton.setText(mSelectedItem.getTitle());
        // Tagged on every bind so a recycled button reports the position it shows now.
        actionButton.setTag(position);

        ImageView channelThumb = view.findViewById(R.id.channel_item_thumbnail);
            channelThumb.setVisibility(View.GONE);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = (int) v.getTag();
                ((GridView) parent).performItemClick(v, currentPosition, R.id.channel_item_addbutton);
            }
        });

        return view;
    }

    /**
     * Reads the favorite flag of mSelectedItem, the item bound most recently by getView; 1 gives
     * the remove icon, any other value the add icon.
     */
    private void SwapButtonImage(Button actionButton) {
        if(mSelectedItem.getFavorite() == 1)
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_remove,0,0,0);
        else
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_add,0,0,0);
    }
}
