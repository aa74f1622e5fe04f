package brasavan.com.tvapplib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import brasavan.com.videolib.FavoriteVideoCheckTask;
import brasavan.com.videolib.LastItemReachedListener;
import brasavan.com.videolib.SQLConfigData;
import brasavan.com.videolib.VideoDataSource;
import brasavan.com.videolib.VideoListModel;
import brasavan.com.videolib.VideoModel;

/**
 * Binds the VideoListModel instance it was given, so rows merged into that instance appear after a
 * notify. Each card toggles its video in the watch list, and the last card asks the listener for
 * the next page.
 */
public class PlaylistCardAdapter extends RecyclerView.Adapter<PlaylistCardAdapter.ViewHolder> {
    private final String TAG = this.getClass().getName();
    private final LastItemReachedListener mListener;

    private VideoListModel listModel;
    private VideoModel mSelectedItem = null;
    /**
     * Set in onCreateViewHolder and used by the toggles and the watch-list configuration.
     */
    private Context mContext;


    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
     * All the member variables are initialized with the views from the playlist_card_item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public final Context mContext;
        public final TextView mTitleText;
        public final ImageView mThumbnailImage;
        public final ImageView mImgPlay;
        public final ImageView mImgItemAction;

        public ViewHolder(View itemView)
        {
            super(itemView);

            // Save the Context
            mContext = itemView.getContext();
            mTitleText = itemView.findViewById(R.id.video_title);
            mThumbnailImage = itemView.findViewById(R.id.video_thumbnail);
            mImgPlay = itemView.findViewById(R.id.img_play);
            mImgItemAction = itemView.findViewById(R.id.img_pl_item_action);

        }
    }

    /**
     * Initializes a playlist model object and saves their reference
     *
     * @param listModel - video list model
     */
    public PlaylistCardAdapter(VideoListModel listModel, LastItemReachedListener listener)
    {
        this.listModel = listModel;
        mListener = listener;
    }

    /**
     * Creates a new PlaylistCard for display in Playlist RecyclerView
     *
     * @param viewGroup - The parent view group
     * @param viewType  - Not used in this app but useful for know which template to use
     * @return The new ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Save the ViewHolder's context
        mContext = viewGroup.getContext();

        // Inflate your custom layout
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.playlist_card_item, viewGroup, false);

        // Create, initialize, and return our custom ViewHolder
        return new ViewHolder(view);
    }

    /**
     * Updates a PlaylistCard to be presented as the listed_item at the specified position.
     *
     * @param viewHolder - The ViewHolder which should be updated to represent the contents
     *                   of the item at the given position in the data set.
     * @param position   - The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        // Makes sure our list model size of greater than '0'
        if (listModel.size() == 0) return;
        // A shared field that every bind and click overwrites. The background check below uses the
        // captured viewHolder, not this field.
        mSelectedItem = listModel.get(position);
        // Set the title of our text view
        viewHolder.mTitleText.setText(mSelectedItem.getTitle());

        // Load the thumbnail image in a background thread
        Picasso.with(viewHolder.mContext)
                .load(mSelectedItem.getImageUrl())
                .error(R.drawable.ic_video_img)
                // skip the memory cache
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(viewHolder.mThumbnailImage);

        // The position is stored on the view because a single click listener serves every row and
        // reads it back to find the model.
        viewHolder.mImgItemAction.setTag(position);

        // -1 means the watch list has not been checked yet. toggleActionImage then stores 1 or 0
        // on the model, so later binds skip the query.
        if(mSelectedItem.getFavorite() == -1)
        {
            (new FavoriteVideoCheckTask(mContext,getMyVideoListDatabaseConfig()) {
                @Override
                protected void onPostExecute(Boolean exist) {
                    super.onPostExecute(exist);
                    // A card recycled for another row meanwhile keeps that row's icon.
                    if ((int) viewHolder.mImgItemAction.getTag() == position)
                        toggleActionImage(exist,viewHolder.mImgItemAction);
                }
            }).execute(mSelectedItem);
        }
        else
        {
            toggleActionImage(mSelectedItem.getFavorite() == 1, viewHolder.mImgItemAction);
        }

        // The whole list and this position are handed to the player under the keys it reads,
        // including the "SeletedIndex" spelling.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Clicked Item" + position);
                Intent intent = new Intent(view.getContext(), PlayerViewActivityBase.class);
                intent.putParcelableArrayListExtra("VideoListItems", listModel);
                intent.putExtra("SeletedIndex", position);
                viewHolder.mContext.startActivity(intent);
            }
        };

        viewHolder.mThumbnailImage.setOnClickListener(onClickListener);
        viewHolder.mImgPlay.setOnClickListener(onClickListener);
        viewHolder.mImgItemAction.setOnClickListener(playListItemSecondaryAction);

       // Only the first row, and only when its title ends with " Live " including both spaces,
       // loses the action button.
       if(position==0 && mSelectedItem.getTitle().endsWith(" Live ")){
            viewHolder.mImgItemAction.setVisibility(View.GONE);
        } else {
            viewHolder.mImgItemAction.setVisibility(View.VISIBLE);
        }

        // The request goes out only when more pages exist and this is the last row. It is posted
        // so the listener runs after the current bind and layout pass, not inside it.
        if (mListener != null) {
            String nextPage = listModel.getNextPageKey();
            if (!isEmpty(nextPage) && position == listModel.size() - 1) {
                // Cleared until the page arrives, so binding this card again asks only once.
                listModel.setNextPageKey(null);
                viewHolder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onLastItem(position, listModel);
                    }
                });
            }
        }


    }


    protected SQLConfigData getMyVideoListDatabaseConfig() {
        return DataConfiguration.getInstance(mContext).getWatchListConfig();
    }

    /**
     * As with channels, the flag flips only when save or remove reports a positive result.
     */
    private View.OnClickListener playListItemSecondaryAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageView imageView = (ImageView) view;
            SQLConfigData sqlConfigData = getMyVideoListDatabaseConfig();

            VideoDataSource videoDataSource = VideoDataSource.getInstance(view.getContext(), sqlConfigData);

            int position = (int) imageView.getTag();
            mSelectedItem = listModel.get(position);

            if (mSelectedItem.getFavorite() == 1) {
                if (videoDataSource.remove(mSelectedItem) > 0) {
                    mSelectedItem.setFavorite(0);
                    MessageUtility.showToast(mContext, R.string.video_removed);
                }
            } else {
                if (videoDataSource.save(mSelectedItem) > 0) {
                    mSelectedItem.setFavorite(1);
                    MessageUtility.showToast(mContext, R.string.video_added);
                }
            }

            toggleActionImage(mSelectedItem.getFavorite() == 1, imageView);

        }
    };


    /**
     * Writes the result back to the model's favorite flag, 1 for TRUE and 0 otherwise, before
     * choosing the icon.
     */
    private void toggleActionImage(Boolean exist, ImageView imageView) {
        Resources resources = mContext.getApplicationContext().getResources();
        Drawable drawable;
        int position = (int) imageView.getTag();
        VideoModel model = listModel.get(position);
        model.setFavorite(Boolean.TRUE.equals(exist) ? 1 : 0);
        if (Boolean.FALSE.equals(exist)) {
            drawable = resources.getDrawable(R.drawable.ic_video_add);
        } else {
            drawable = resources.getDrawable(R.drawable.ic_video_remove);
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * @return Returns the number of items in the RecyclerView
     */
    @Override
    public int getItemCount() {
        // With no model there are zero rows.
        return (listModel == null) ? 0 : listModel.size();
    }


    /**
     * Both null and "" mean there is no next page.
     */
    private boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
