package brasavan.com.videolib;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;

/**
 * Lazily builds a single YouTube client that all callers share.
 */
public class YoutubeAPIProvider {

    private static YouTube mYoutubeDataApi;
    /**
     * Passed to the builder as the application name sent with requests.
     */
    private static String AppName = "HDTV";

    public static final YouTube Api() {
        if (mYoutubeDataApi == null) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = new JacksonFactory();
            // The null request initializer means the builder adds no credentials to requests. The
            // system property youtube.rootUrl points the client at another server.
            mYoutubeDataApi = new YouTube.Builder(transport, jsonFactory, null).setApplicationName(AppName)
                    .setRootUrl(System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL)).build();
        }
        return mYoutubeDataApi;
    }
}
