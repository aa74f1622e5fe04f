package brasavan.com.videolib;

import android.util.Log;

public class VideoPlayListHelper {

    /**
     * Appends addSource to source and copies its next page key onto both source and request.
     * Exceptions are logged and swallowed, so source may be left partly updated.
     */
    public static void Merge(VideoListModel source, VideoListModel addSource, VideoListRequest request) {

        try {

            int srcCount = source.size();

            ChannelModel mod = request.getChannel();

            // add live video
            if (!Utility.isEmpty(mod.getLiveId()) && srcCount == 0) {
                VideoModel live = new VideoModel();
                live.setTitle(mod.getTitle() + " Live ");
                live.setId(mod.getLiveId());
                live.setImg(mod.getImg());
                source.add(live);
            }

            // A null addSource leaves both next page keys unchanged.
            if (addSource != null) {

                String nxPg = addSource.getNextPageKey();

                if (request.getSource() == DataSourceType.Favorites) {
                    // Items loaded from favorites are flagged before they are merged.
                    for (VideoModel model : addSource) {
                        model.setFavorite(1);
                    }
                }

                source.addAll(addSource);

                source.setNextPageKey(nxPg);
                request.setNextPageKey(nxPg);
            }

        } catch (Exception ex) {
            Log.e("VideoPlayList.Merge", ex.toString());
        }
    }
}
