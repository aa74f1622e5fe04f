/*
 * Fetches one image from a URL on a background thread and, back on the UI thread, shows it in the
 * ImageView passed to the constructor.
 */
package brasavan.com.videolib;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, ImageResult> {
    ImageView bmImage;

    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    protected ImageResult doInBackground(String... urls) {
        ImageResult result = new ImageResult();
        try {
            // Only the first URL is used. A null or empty one skips the fetch and returns a result
            // with no image and with Result at its initial value.
            String url = urls[0];
            if (url != null && url.length() > 0) {
                InputStream in = new URL(url).openStream();
                result.Image = BitmapFactory.decodeStream(in);
                in.close();
                result.Result = ImageResult.ResultType.Found;
            }
        } catch (FileNotFoundException fnf) {
            // A missing resource is the only failure marked NotFound; other errors are just
            // logged.
            result.Result = ImageResult.ResultType.NotFound;
            Log.e("Error", fnf.getMessage());
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        return result;
    }

    protected void onPostExecute(ImageResult result) {
        if (result != null && result.Image != null)
            bmImage.setImageBitmap(result.Image);
        else
            bmImage.setVisibility(View.VISIBLE);
    }
}
