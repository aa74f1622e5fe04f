/*
 * Logs caught exceptions at error level through one shared instance.
 */
package brasavan.com.videolib;

import android.util.Log;

/**
 * Writes caught exceptions to the log.
 */
public class LogWriter {

    private static final LogWriter writer = new LogWriter();

    public static LogWriter getInstance() {
        return writer;
    }

    public void exception(String tag, Exception ex) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.e(tag, String.valueOf(ex.getMessage()), ex);
    }
}
