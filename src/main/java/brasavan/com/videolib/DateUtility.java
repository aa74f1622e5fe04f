package brasavan.com.videolib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtility {

    /**
     * Two spaces separate the date from the time, and strings parsed with this pattern must use
     * the same spacing.
     */
    public static final String DateFormatPattern = "yyyy-MM-dd  HH:mm";

    public static String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatPattern, Locale.US);
        Date Todaydate = new Date();
        return dateFormat.format(Todaydate);
    }

    /**
     * Returns whole days since the given date, truncated, so 36 hours ago gives 1. Returns -1 for
     * empty or unparseable input.
     */
    public static long getDateDiffInDays(String mdate) {
        long diffInDays = -1;
        try {
            if (!Utility.isEmpty(mdate)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormatPattern, Locale.US);
                Date Todaydate = new Date();
                Date strDate = new Date();
                strDate = dateFormat.parse(mdate);

                long diff = Todaydate.getTime() - strDate.getTime();
                diffInDays = diff / (24 * 60 * 60 * 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffInDays;
    }
}
