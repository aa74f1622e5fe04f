/*
 * Formats the current date and measures day differences using one text pattern in the device's
 * default time zone.
 */
package brasavan.com.videolib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtility {

    /**
     * Two spaces separate the date from the time, so a string with a single space does not parse
     * in getDateDiffInDays.
     */
    public static final String DateFormatPattern = "yyyy-MM-dd  HH:mm";

    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatPattern, Locale.US);
        Date today = new Date();
        return dateFormat.format(today);
    }

    /**
     * Returns whole days since the date, truncated toward zero: 36 hours ago gives 1, and 30 hours
     * ahead gives -1. Empty or unparseable input also gives -1.
     */
    public static long getDateDiffInDays(String date) {
        long diffInDays = -1;
        try {
            if (!Utility.isEmpty(date)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatPattern, Locale.US);
                Date today = new Date();
                Date strDate = dateFormat.parse(date);

                long diff = today.getTime() - strDate.getTime();
                diffInDays = diff / (24 * 60 * 60 * 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffInDays;
    }
}
