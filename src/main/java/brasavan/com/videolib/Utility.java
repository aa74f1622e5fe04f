/*
 * Static helpers shared across the screens: string checks and parsing, a random pick, a membership
 * test, network state, default shared preferences, ad loading, and share and rate intents that
 * point to the store page for this package. The only state is one Random shared by randomSelect.
 */
package brasavan.com.videolib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Utility {

    private static final Random random = new Random();

    /**
     * Only null or zero length counts as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Returns 0 when the value is not a whole number.
     */
    public static int tryParse(String value) {
        try {
            // Integer.parseInt throws NumberFormatException on null too, so a missing value also
            // gives 0; ChannelDataSource relies on this to turn an absent page key into offset 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static String randomSelect(String[] values) {
        // An empty array makes nextInt(0) throw IllegalArgumentException.
        return values[random.nextInt(values.length)];
    }

    public static boolean isIn(long value, long[] values) {
        for (long v : values) {
            if (v == value)
                return true;
        }
        return false;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case reads as not
        // connected.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String getPreference(Context context, String key) {
        // Returns null when the key was never set.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setPreference(Context context, String key, String value) {
        // apply makes the value readable in memory at once and writes it to disk in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setupAd(AdView adView) {
        // A null view is skipped, so layouts without an ad view still work.
        if (adView != null)
            adView.loadAd(new AdRequest.Builder().build());
    }

    public static void setupAd(Activity activity, int adViewId) {
        setupAd(activity.findViewById(adViewId));
    }

    public static void shareApp(Activity activity, int appNameId) {
        String appName = activity.getString(appNameId);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The link is built from this app's package name, so it matches whichever app uses the
        // library.
        share.putExtra(Intent.EXTRA_TEXT, appName + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, appName));
    }

    /**
     * Opens the app's page in the market app, or on the web when no market app answers.
     */
    public static void rateThisApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme needs a store app; with none installed, ActivityNotFoundException
            // sends the user to the web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
