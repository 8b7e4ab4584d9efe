/*
 * Formats an instant a given number of milliseconds in the past as "yyyy/MM/dd HH:mm:ss", passes
 * it to timeOfSent and compares the Persian phrase it returns. The default time zone is pinned to
 * UTC around each test and restored afterwards, so the formatted string and the durations do not
 * shift with the machine's zone or daylight changes.
 */
package ir.rennovan.www.other;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The relative time the ad lists show: timeOfSent on top of TimeSpan. Days count in whole, and
 * hours and minutes only decide while less than a day has passed.
 */
public class timeOfSentTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Holds the zone that was the default before each test, for restoreZone.
     */
    private TimeZone defaultZone;

    @Before
    public void fixZone() {
        defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    private static String ago(long millis) {
        // The string keeps whole seconds only. Cases just under a boundary therefore sit 58 s
        // short of it, e.g. 14 min 58 s, leaving room for the dropped milliseconds and for time
        // passing before timeOfSent compares.
        String published = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
        return new timeOfSent(published).getResualt();
    }

    @Test
    public void minutesBeforeTheFirstHour() {
        assertEquals("دقایقی پیش", ago(14 * MINUTE + 58 * 1000));
        assertEquals("یک ربع پیش", ago(15 * MINUTE));
        assertEquals("یک ربع پیش", ago(29 * MINUTE + 58 * 1000));
        assertEquals("نیم ساعت پیش", ago(30 * MINUTE));
        assertEquals("نیم ساعت پیش", ago(59 * MINUTE + 58 * 1000));
    }

    @Test
    public void hoursBeforeTheFirstDay() {
        assertEquals("یک ساعت پیش", ago(HOUR));
        assertEquals("یک ساعت پیش", ago(HOUR + 59 * MINUTE));
        assertEquals("بیست و سه ساعت پیش", ago(23 * HOUR + 59 * MINUTE));
    }

    @Test
    public void wholeDaysWinOverTheHoursLeft() {
        assertEquals("یک روز پیش", ago(DAY));
        // 2 days and 5 hours gives the two-day phrase: the leftover hours are dropped.
        assertEquals("دو روز پیش", ago(2 * DAY + 5 * HOUR));
        assertEquals("شش روز پیش", ago(6 * DAY + 23 * HOUR));
        assertEquals("یک هفته پیش", ago(7 * DAY));
        assertEquals("سه هفته پیش", ago(29 * DAY + 23 * HOUR));
        assertEquals("یک ماه پیش", ago(30 * DAY));
        assertEquals("چندین ماه پیش", ago(400 * DAY));
    }

    @Test
    public void unparseableDateGivesEmptyText() {
        // A date in another layout, with dashes and no time, cannot be parsed and yields an empty
        // string.
        assertEquals("", new timeOfSent("1398-01-01").getResualt());
    }
}
