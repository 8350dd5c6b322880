/*
 * Converts calendar fields, with the month counted from 1, to epoch milliseconds in the default
 * time zone, and exposes -1 as an invalid marker.
 */
package app.time2;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class DateUtils {
    private static final int INVALID_VALUE = -1;

    public static final long toEpochMillis(int năm, int thángTínhTừ1, int ngày, int giờ, int phút, int giây) {
        Calendar lịch = new GregorianCalendar();
        // 14 is Calendar.MILLISECOND
        lịch.set(14, 0);
        // Subtracting 1 maps the month onto Calendar's zero-based months, so 12 becomes 11.
        lịch.set(năm, thángTínhTừ1 - 1, ngày, giờ, phút, giây);
        return lịch.getTime().getTime();
    }

    public static final int getInvalidValue() {
        return INVALID_VALUE;
    }
}
