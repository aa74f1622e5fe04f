package brasavan.com.videolib;

import android.graphics.Bitmap;

/**
 * What DownloadImageTask found at a URL.
 */
public class ImageResult {
    public enum ResultType {Found, NotFound}

    public Bitmap Image;
    public ResultType Result;
}
