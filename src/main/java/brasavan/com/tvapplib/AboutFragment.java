/*
 * Builds the about screen: it inflates its layout, fills three text views from HTML string
 * resources, and, when a boolean resource enables it, puts a RateAndShareFragment into a container
 * in that layout. The privacy and license texts get LinkMovementMethod so their links respond to
 * taps; the about text does not. Any failure while building is logged and null is returned, so no
 * view is shown.
 */
package brasavan.com.tvapplib;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brasavan.com.videolib.LogWriter;

public class AboutFragment extends Fragment{
    private final String TAG = getClass().getName();

    /**
     * The arguments bundle is empty; it is set only so the fragment has arguments like its
     * siblings.
     */
    public static AboutFragment newInstance()
    {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.fragment_about, container, false);

            TextView about = view.findViewById(R.id.txt_about_app);
            // Html.fromHtml turns the markup in the resource into styled spans; with no movement
            // method set here, links in this text are shown but do not react to taps.
            about.setText(Html.fromHtml(getString(R.string.about_text)));

            TextView privacyPolicy = view.findViewById(R.id.txt_privacyabout_app);
            privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            privacyPolicy.setText(Html.fromHtml(getString(R.string.privacy_text)));

            TextView disclaimer = view.findViewById(R.id.txt_license_about_app);
            disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
            disclaimer.setText(Html.fromHtml(getString(R.string.license_text)));

            // A per-build boolean resource decides whether rate-and-share controls appear on this
            // screen.
            boolean isConfigActive = getResources().getBoolean(R.bool.rate_share_in_about);
            if (isConfigActive) {
                RateAndShareFragment shareFragment = new RateAndShareFragment();
                // The commit is asynchronous, so it runs after this method has returned the view
                // that holds the fl_content_rateandshare container.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fl_content_rateandshare, shareFragment, null)
                        .commit();
            }

            return view;
        }catch (Exception ex){
            LogWriter.getInstance().exception(TAG,ex);
            return null;
        }
    }
}
