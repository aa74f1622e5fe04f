package brasavan.com.videolib;

import android.content.Context;

import brasavan.com.tvapplib.R;

/**
 * Gives the YouTube API key that the app ships as a string resource.
 */
public class ApiDataProvider {

    private final Context mContext;

    private ApiDataProvider(Context context) {
        mContext = context;
    }

    public static ApiDataProvider Instance(Context context) {
        return new ApiDataProvider(context);
    }

    public String getApiKey() {
        return mContext.getString(R.string.youtube_api_key);
    }
}
