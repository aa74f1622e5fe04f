/*
 * Appends a newly fetched page to an existing video list and copies that page's next page key onto
 * both the list and the request, so the next fetch continues after it.
 */
package brasavan.com.videolib;

import android.util.Log;

public class VideoPlayListHelper {

    public static void Merge(VideoListModel source, VideoListModel addSource, VideoListRequest request) {

        try {

            int srcCount = source.size();

            ChannelModel channel = request.getChannel();

            // add live video
            if (!Utility.isEmpty(channel.getLiveId()) && srcCount == 0) {
                VideoModel live = new VideoModel();
                live.setTitle(channel.getTitle() + " Live ");
                live.setId(channel.getLiveId());
                live.setImg(channel.getImg());
                source.add(live);
            }

            if (addSource != null) {

                String nextPageKey = addSource.getNextPageKey();

                // Items loaded for Favorites are flagged favorite before being appended.
                if (request.getSource() == DataSourceType.Favorites) {
                    for (VideoModel model : addSource) {
                        model.setFavorite(1);
                    }
                }

                source.addAll(addSource);

                source.setNextPageKey(nextPageKey);
                request.setNextPageKey(nextPageKey);
            }

        } catch (Exception ex) {
            Log.e("VideoPlayList.Merge", ex.toString());
        }
    }
}
