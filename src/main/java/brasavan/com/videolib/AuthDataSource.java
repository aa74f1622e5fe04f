/*
 * Wraps the YouTube Data API client and fetches one page of videos per call: by search query, by a
 * channel's uploads, or by a playlist id. Each call sends the app's API key and the request's max
 * items and page token. It maps each result through toVideo and copies the response's next page
 * token onto the model, so the caller can request the following page. Reading a channel's uploads
 * takes two calls: one resolves the channel's uploads playlist, and the second reads a page of
 * that playlist.
 */
package brasavan.com.videolib;

import android.content.Context;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.ThumbnailDetails;

import java.io.IOException;

/**
 * Reads one page of videos through the YouTube Data API with the app's API key. Errors are thrown
 * to the caller.
 */
public class AuthDataSource {

    private final YouTube mYouTubeDataApi;
    private final String mApiKey;

    /**
     * The key is read from resources once, when the object is built.
     */
    public AuthDataSource(Context context, YouTube youTubeDataApi) {
        mYouTubeDataApi = youTubeDataApi;
        mApiKey = ApiDataProvider.Instance(context).getApiKey();
    }

    /**
     * Videos matching the request's search query.
     */
    public VideoListModel SearchVideos(VideoListRequest request) throws IOException {
        // getMaxItems is unboxed here, so it must not be null; type "video" limits the results to
        // videos, whose id part carries a videoId.
        SearchListResponse response = mYouTubeDataApi.search().list("id,snippet")
                .setKey(mApiKey)
                .setQ(request.getSearchQuery())
                .setType("video")
                .setMaxResults(request.getMaxItems().longValue())
                .setPageToken(request.getNextPageKey())
                .execute();
        VideoListModel model = new VideoListModel();
        for (SearchResult item : response.getItems()) {
            model.add(toVideo(item.getId().getVideoId(), item.getSnippet().getTitle(), item.getSnippet().getThumbnails()));
        }
        // A null token means no further page exists.
        model.setNextPageKey(response.getNextPageToken());
        return model;
    }

    /**
     * The uploads of a channel, found by its username (User) or its id (Channel).
     */
    public VideoListModel GetUserVideos(VideoListRequest request) throws IOException {
        ChannelModel channel = request.getChannel();
        // Only contentDetails is requested, because only the related uploads playlist id is used.
        YouTube.Channels.List channels = mYouTubeDataApi.channels().list("contentDetails").setKey(mApiKey);
        // A User source is looked up by username; every other source is treated as a channel id.
        if (channel.getSource() == DataSourceType.User)
            channels.setForUsername(channel.getChannel());
        else
            channels.setId(channel.getChannel());
        ChannelListResponse response = channels.execute();
        // An unknown username or id returns no items, and this is raised as an IOException so
        // callers handle a single error path.
        if (response.getItems() == null || response.getItems().isEmpty())
            throw new IOException("Channel not found: " + channel.getChannel());
        // Only the first matching channel is used.
        String uploads = response.getItems().get(0).getContentDetails().getRelatedPlaylists().getUploads();
        // The request's page token and max items are applied to the uploads playlist.
        return getPlayListPage(uploads, request);
    }

    /**
     * The channel value is the playlist id.
     */
    public VideoListModel GetPlayListVideos(VideoListRequest request) throws IOException {
        // For this call, the request's channel value is the playlist id itself.
        return getPlayListPage(request.getChannel().getChannel(), request);
    }

    private VideoListModel getPlayListPage(String playlistId, VideoListRequest request) throws IOException {
        PlaylistItemListResponse response = mYouTubeDataApi.playlistItems().list("snippet")
                .setKey(mApiKey)
                .setPlaylistId(playlistId)
                .setMaxResults(request.getMaxItems().longValue())
                .setPageToken(request.getNextPageKey())
                .execute();
        VideoListModel model = new VideoListModel();
        // Playlist items name their video in snippet.resourceId, not in an id part as search
        // results do.
        for (PlaylistItem item : response.getItems()) {
            model.add(toVideo(item.getSnippet().getResourceId().getVideoId(), item.getSnippet().getTitle(), item.getSnippet().getThumbnails()));
        }
        model.setNextPageKey(response.getNextPageToken());
        return model;
    }

    private VideoModel toVideo(String id, String title, ThumbnailDetails thumbnails) {
        VideoModel video = new VideoModel();
        video.setId(id);
        video.setTitle(title);
        // Only the medium thumbnail is used; img stays null when it is missing.
        if (thumbnails != null && thumbnails.getMedium() != null)
            video.setImg(thumbnails.getMedium().getUrl());
        return video;
    }
}
