// Stand-in for the B4A runtime's DateTime keyword: ticks (ms since 1970) formatted and parsed with the current patterns.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy", timeFormat = "HH:mm:ss";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String getDateFormat() {
        return dateFormat;
    }

    public static void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    public static void setTimeFormat(String pattern) {
        timeFormat = pattern;
    }

    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat).format(new Date(ticks));
    }

    /** The ticks of the date (DateFormat) at the time (TimeFormat). */
    public static long DateTimeParse(String date, String time) throws ParseException {
        Calendar d = Calendar.getInstance(), t = Calendar.getInstance();
        d.setTime(new SimpleDateFormat(dateFormat).parse(date));
        t.setTime(new SimpleDateFormat(timeFormat).parse(time));
        for (int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND})
            d.set(field, t.get(field));
        return d.getTimeInMillis();
    }

    public static int GetHour(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(Calendar.HOUR_OF_DAY);
    }
}
