/*
 * Shows two buttons: one asks Utility to open a rating for this app, and the other shares it using
 * the app name string. Each button passes the hosting activity at the moment it is clicked.
 */
package brasavan.com.tvapplib;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brasavan.com.videolib.LogWriter;
import brasavan.com.videolib.Utility;

public class RateAndShareFragment extends Fragment {
    private final String TAG = getClass().getName();

    public RateAndShareFragment() {
    }

    public static RateAndShareFragment newInstance() {
        RateAndShareFragment fragment = new RateAndShareFragment();
        // The bundle is empty; this fragment reads no arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // If inflation or a button lookup fails, the exception is logged and onCreateView returns
        // null, leaving the fragment with no view.
        try {
            View rootView = inflater.inflate(
                    R.layout.fragment_rateandshare, container, false);

            AppCompatButton btnRateThisApp = rootView.findViewById(R.id.btn_ras_ratemyapp);
            btnRateThisApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getActivity is called at click time, so the action uses the activity that
                    // hosts the fragment then.
                    Utility.rateThisApp(getActivity());
                }
            });

            AppCompatButton btnShareApp = rootView.findViewById(R.id.btn_ras_sharemyapp);
            btnShareApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utility.shareApp(getActivity(), R.string.app_name);
                }
            });

            return rootView;
        } catch (Exception ex) {
            LogWriter.getInstance().exception(TAG, ex);
        }

        return null;
    }
}
