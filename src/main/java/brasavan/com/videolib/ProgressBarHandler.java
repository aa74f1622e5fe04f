package brasavan.com.videolib;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the activity's progress bar with the given id, when the activity has one.
 */
public class ProgressBarHandler {

    private final Activity mActivity;
    private final int mProgressBarId;

    public ProgressBarHandler(Activity activity, int progressBarId) {
        mActivity = activity;
        mProgressBarId = progressBarId;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void setVisibility(int visibility) {
        View progressBar = mActivity.findViewById(mProgressBarId);
        if (progressBar != null)
            progressBar.setVisibility(visibility);
    }
}
