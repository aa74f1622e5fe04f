package brasavan.com.tvapplib;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user: a toast, or a dialog with an OK button.
 */
public class MessageUtility {

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showOkDialog(Context context, int messageId, int titleId) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
