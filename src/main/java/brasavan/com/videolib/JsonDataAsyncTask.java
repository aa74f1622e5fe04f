/*
 * Fetches a page of YouTube Data API v3 results for the channel in a VideoListRequest and turns it
 * into a VideoListModel. doInBackground builds a query URL from the channel's source and value.
 * sendGetUrl performs the HTTPS GET and returns the body as one string. ParseResponse then reads
 * each video's id and title plus the next page token. A failed request becomes "{}", so parsing
 * yields an empty model and does not throw. The class is abstract, so it runs through a subclass.
 */
package brasavan.com.videolib;

import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonDataAsyncTask extends AsyncTask<VideoListRequest, Void, VideoListModel> {

    private final String TAG = this.getClass().getName();
    /**
     * The field selector for playlistItems responses, sent with the Playlist URL. searchFields
     * below is the matching selector for search responses.
     */
    String fields = "items(snippet/title,snippet/resourceId/videoId, snippet/description, contentDetails),nextPageToken,prevPageToken";
    String searchFields = "items(id/videoId, snippet/title, snippet/description, snippet/publishedAt),nextPageToken,prevPageToken";

    String baseUrl = "https://www.googleapis.com/youtube/v3";

    private static final String YOUTUBE_PLAYLIST_FIELDS = "pageInfo,nextPageToken,items(id,snippet(resourceId/videoId))";
    private static final String YOUTUBE_PLAYLIST_PART = "snippet";
    private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high),contentDetails/duration,statistics)";
    private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails,statistics";

    private static final Long YOUTUBE_PLAYLIST_MAX_RESULTS = 10L;
    private String getApiKey() {
        return "YOUR_API_KEY";
    }

    private String sendGetUrl(String url) throws Exception {

        try {
            URL obj = new URL(url);
            // Default trust managers over TLS: server certificates are validated
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            // This replaces the default factory for every HttpsURLConnection opened afterwards in
            // the process, not only this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent", "Mozilla/5.0");
            // Sends the request. On an error status, getInputStream below throws and the catch
            // turns the failure into "{}".
            int responseCode = con.getResponseCode();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            // Lines are joined without separators, which JSON parsing accepts because line breaks
            // between tokens carry no meaning.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            return response.toString();
        } catch (Exception ex) {
            Log.e("App", "Exception" + ex.toString());
        }
        return "{}";
    }

    /**
     * Always returns a model, never null. The "{}" from a failed request has no items and leaves
     * the model empty; the last page has no nextPageToken and keeps its videos with a null page key.
     */
    private VideoListModel ParseResponse(String response) {

        VideoListModel model = null;
        try {
            model = new VideoListModel();
            JSONObject json = new JSONObject(response);
            if (json != null) {
                // Each item needs a snippet with a title. An item missing either throws, which
                // ends the loop and keeps the videos already added.
                JSONArray videos = json.getJSONArray("items");

                for (int i = 0; i < videos.length(); i++) {

                    JSONObject jvideo = videos.getJSONObject(i);
                    VideoModel video = new VideoModel();
                    // Playlist items name the video in snippet/resourceId, search results in id.
                    video.setId(jvideo.getJSONObject("snippet").has("resourceId")
                            ? jvideo.getJSONObject("snippet").getJSONObject("resourceId").getString("videoId")
                            : jvideo.getJSONObject("id").getString("videoId"));
                    video.setTitle(jvideo.getJSONObject("snippet").getString("title"));
                    model.add(video);
                }
                model.setNextPageKey(json.getString("nextPageToken"));
            }

        } catch (JSONException e) {

        }

        return model;
    }

    /**
     * Builds the URL from the channel's source. Playlist asks playlistItems for the channel value
     * as a playlist id, Search sends the value as the q text, and User looks up a channel by
     * username. Any other source leaves only the base URL.
     */
    private String BuildRequestURL(ChannelModel channel) {

        StringBuilder url = new StringBuilder();
        url.append(baseUrl);

        try {
            if (channel.getSource() == DataSourceType.Playlist) {
                url.append("/playlistItems?playlistId=");
                url.append(channel.getChannel());
                url.append("&part=snippet&key=");
                url.append(getApiKey());
                url.append("&fields=");
                url.append(fields);
            } else if (channel.getSource() == DataSourceType.Search) {
                url.append("/search?q=");
                url.append(channel.getChannel());
                url.append("&part=snippet&key=");
                url.append(getApiKey());
                url.append("&fields=");
                url.append(searchFields);
            } else if (channel.getSource() == DataSourceType.User) {
                url.append("/channels?forUsername=");
                url.append(channel.getChannel());
                url.append("&part=contentDetails&maxResults=1&key=");
                url.append(getApiKey());
                url.append("&fields=");
            }
        } catch (Exception ex) {
            Log.e("App", "Exception" + ex.toString());
        }
        return url.toString();
    }

    @Override
    protected VideoListModel doInBackground(VideoListRequest... params) {

        if (Debug.isDebuggerConnected()) {
            Debug.waitForDebugger();
        }

        VideoListModel result = new VideoListModel();
        // A missing request gives null. Any later failure still returns a model, which may be
        // empty.
        if (params == null || params.length <= 0)
            return null;

        VideoListRequest request = params[0];
        try {
            // A request without a channel throws here, and the empty model created above is
            // returned.
            String url = BuildRequestURL(request.getChannel());
            String response = sendGetUrl(url);
            result = ParseResponse(response);
            if (request.getChannel().getSource() == DataSourceType.Playlist) {

            } else if (request.getChannel().getSource() == DataSourceType.Search) {

            } else if (request.getChannel().getSource() == DataSourceType.User) {

            }
        } catch (Exception ex) {
            Log.d("App", "Exception" + ex.toString());
        }
        return result;
    }

    /**
     * Fetches and parses any given URL in one step, with the same "{}" fallback as doInBackground.
     */
    private VideoListModel Search(String url) throws Exception {
        return ParseResponse(sendGetUrl(url));
    }
}
