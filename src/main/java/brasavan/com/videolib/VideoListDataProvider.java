/*
 * Chooses where a video list comes from by the source type of the request's channel: the local
 * SQLite store or YouTube Data API calls made through AuthDataSource. An exception in any branch
 * yields an empty list carrying the exception message.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.util.Log;

import com.google.api.services.youtube.YouTube;

public class VideoListDataProvider {

    private static final String TAG = VideoListDataProvider.class.getCanonicalName();

    private Context mContext;

    public VideoListDataProvider(Context context) {
        mContext = context;
    }

    public VideoListModel getList(VideoListRequest request, YouTube youTubeDataApi) {

        VideoListModel model = null;

        try {
            model = new VideoListModel();

            // SQL, Favorites and RecentList all read the local table; User and Channel share one
            // call; any other source returns an empty list.
            switch (request.getChannel().getSource()) {
                case SQL:
                case Favorites:
                case RecentList:
                    model = VideoDataSource.getInstance(mContext, request.getSqlConfig()).getList(request);
                    break;
                case Search:
                    // An empty search query falls back to the channel's getChannel() value, so a
                    // Search channel works without user input.
                    if (Utility.isEmpty(request.getSearchQuery())) {
                        request.setSearchQuery(request.getChannel().getChannel());
                    }
                    model = new AuthDataSource(mContext, youTubeDataApi).SearchVideos(request);
                    break;
                case User:
                case Channel:
                    model = new AuthDataSource(mContext, youTubeDataApi).GetUserVideos(request);
                    break;
                case Playlist:
                    model = new AuthDataSource(mContext, youTubeDataApi).GetPlayListVideos(request);
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            // A throwing branch never completes its assignment, so model is still the empty list
            // created above.
            model.setErrorMessage(ex.getMessage());
            Log.e("Ex", ex.toString());

        }

        return model;
    }
}
