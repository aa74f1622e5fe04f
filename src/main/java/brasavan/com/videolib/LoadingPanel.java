/*
 * Shows and hides a spinner laid over an activity's content. Instance builds a new panel on every
 * call, and each panel adds another ProgressBar to the activity. Calling Instance twice on one
 * activity therefore leaves two bars, each controlled only by its own panel's Show and Hide.
 */
package brasavan.com.videolib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps an indeterminate ProgressBar created for the given activity and added over its content.
 */
public class LoadingPanel {

    private ProgressBar progressBar = null;

    private LoadingPanel(Activity activity) {
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
            // Shown centred over the activity's content.
            activity.addContentView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public static LoadingPanel Instance(Activity activity) {
        return new LoadingPanel(activity);
    }

    public void Show() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also removes the bar from layout, so it takes no space while hidden.
     */
    public void Hide() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }
}
