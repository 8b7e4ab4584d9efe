package ir.rennovan.www.other;

import java.util.Date;

/**
 * The time between two dates split into whole days, then the hours and minutes left over
 * (hours 0..23, minutes 0..59). A "to" before "from" gives negative parts.
 */
public class TimeSpan {
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    long elapsedDays;
    long elapsedHours;
    long elapsedMinutes;

    public TimeSpan(Date from, Date to) {
        long different = to.getTime() - from.getTime();
        elapsedDays = different / DAY;
        different = different % DAY;
        elapsedHours = different / HOUR;
        different = different % HOUR;
        elapsedMinutes = different / MINUTE;
    }

    public long getElapsedDays() {
        return elapsedDays;
    }

    public long getElapsedHours() {
        return elapsedHours;
    }

    public long getElapsedMinutes() {
        return elapsedMinutes;
    }
}
