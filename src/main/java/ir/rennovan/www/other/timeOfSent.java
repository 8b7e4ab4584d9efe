/*
 * Turns a publish timestamp string into a short Persian relative-time phrase. The constructor only
 * stores the text. Each getResualt call parses it as yyyy/MM/dd HH:mm:ss, measures the span to now
 * through TimeSpan, and picks a phrase from the coarsest unit that applies, from months down to
 * quarter hours. Each helper maps one unit's count to fixed text.
 */
package ir.rennovan.www.other;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class timeOfSent {
    String publishDateTime;
    String resualt;

    public timeOfSent(String publishDateTime){
        this.publishDateTime =publishDateTime;
    }

    /**
     * Recomputes from the stored text against the current time on every call, so two calls on the
     * same object can return different phrases.
     */
    public String getResualt() {
        return getDateAndTimeStatus(publishDateTime);
    }

    private String getDateAndTimeStatus(String publishDateTime) {
        String resualt = "";
        try {
            Date now = new Date();
            // Text that does not match the pattern throws ParseException, which is caught below,
            // and the method then returns the empty string.
            Date selDay = new SimpleDateFormat("yyyy/MM/dd' 'HH:mm:ss").parse(publishDateTime);
            final TimeSpan t = new TimeSpan(selDay, now);
            // Day thresholds are tested first: 45 elapsed days goes to getForMonth, 10 to
            // getForWeek and 3 to getForDay. Hours and minutes are consulted only when the day
            // count is below 1.
            if (t.getElapsedDays() >= 30) {
                resualt = getForMonth(t.getElapsedDays());
            } else if (t.getElapsedDays() <= 29 & t.getElapsedDays() >= 7) {
                resualt = getForWeek(t.getElapsedDays());
            } else if (t.getElapsedDays() <= 6 & t.getElapsedDays() >= 1) {
                resualt = getForDay(t.getElapsedDays());
            } else if (t.getElapsedHours() >= 1) {
                resualt = getForHourse(t.getElapsedHours());
            } else if (t.getElapsedMinutes() >= 15) {
                resualt = getForMinute(t.getElapsedMinutes());
            } else {
                resualt = "دقایقی پیش";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resualt;
    }

    /**
     * Prefixes the hour count written as a Persian word. A count outside 1 to 23 gets no word from
     * getNumberAlphabet, which leaves only the suffix.
     */
    private String getForHourse(long elapsedHours) {
        int hours = (int) elapsedHours;
        String resualt = "";
        resualt = getNumberAlphabet(hours) + " ساعت پیش";
        return resualt;
    }

    /**
     * Called for 1 to 6 days. Counts 6 down to 2 each have their own text, and every other value,
     * including 1, gets the one-day phrase.
     */
    private String getForDay(long elapsedDays) {
        String resualt = "";
        if (elapsedDays == 6) {
            resualt = "شش روز پیش";
        } else if (elapsedDays == 5) {
            resualt = "پنج روز پیش";
        } else if (elapsedDays == 4) {
            resualt = "چهار روز پیش";
        } else if (elapsedDays == 3) {
            resualt = "سه روز پیش";
        } else if (elapsedDays == 2) {
            resualt = "دو روز پیش";
        } else {
            resualt = "یک روز پیش";
        }
        return resualt;
    }

    /**
     * Only two buckets: 30 minutes or more reads as half an hour, and 15 to 29 as a quarter hour.
     */
    private String getForMinute(long elapsedMinutes) {
        String resualt = "";
        if (elapsedMinutes >= 30) {
            resualt = "نیم ساعت پیش";
        } else {
            resualt = "یک ربع پیش";
        }
        return resualt;
    }

    /**
     * Buckets days in steps of 30 from the top down. For example, 200 days passes the 180 test and
     * gives six months, 210 or more gives the open-ended several-months phrase, and 30 to 59 gives
     * one month.
     */
    private String getForMonth(long elapsedDays) {
        String resualt = "";
        if (elapsedDays >= 210) {
            resualt = "چندین ماه پیش";
        } else if (elapsedDays >= 180) {
            resualt = "شش ماه پیش";
        } else if (elapsedDays >= 150) {
            resualt = "پنج ماه پیش";
        } else if (elapsedDays >= 120) {
            resualt = "چهار ماه پیش";
        } else if (elapsedDays >= 90) {
            resualt = "سه ماه پیش";
        } else if (elapsedDays >= 60) {
            resualt = "دو ماه پیش";
        } else {
            resualt = "یک ماه پیش";
        }
        return resualt;
    }

    /**
     * Weeks are whole seven-day steps: 7 to 13 days gives one week, 14 to 20 two weeks, and 21 to
     * 29 three weeks.
     */
    private String getForWeek(long elapsedDays) {
        String resualt = "";
        if (elapsedDays >= 21) {
            resualt = "سه هفته پیش";
        } else if (elapsedDays >= 14) {
            resualt = "دو هفته پیش";
        } else {
            resualt = "یک هفته پیش";
        }
        return resualt;
    }

    /**
     * Maps 1 to 23 to the Persian number word. Any other value matches no case and returns an
     * empty string.
     */
    private String getNumberAlphabet(int hours) {
        String numberAlphabet = "";
        switch (hours) {
            case 1: {
                numberAlphabet = "یک";
                break;
            }
            case 2: {
                numberAlphabet = "دو";
                break;
            }

            case 3: {
                numberAlphabet = "سه";
                break;
            }
            case 4: {
                numberAlphabet = "چهار";
                break;
            }
            case 5: {
                numberAlphabet = "پنج";
                break;
            }
            case 6: {
                numberAlphabet = "شش";
                break;
            }
            case 7: {
                numberAlphabet = "هفت";
                break;
            }
            case 8: {
                numberAlphabet = "هشت";
                break;
            }
            case 9: {
                numberAlphabet = "نه";
                break;
            }
            case 10: {
                numberAlphabet = "ده";
                break;
            }
            case 11: {
                numberAlphabet = "یازده";
                break;
            }
            case 12: {
                numberAlphabet = "دوازده";
                break;
            }
            case 13: {
                numberAlphabet = "سیزده";
                break;
            }
            case 14: {
                numberAlphabet = "چهارده";
                break;
            }
            case 15: {
                numberAlphabet = "پانزده";
                break;
            }
            case 16: {
                numberAlphabet = "شانزده";
                break;
            }
            case 17: {
                numberAlphabet = "هفده";
                break;
            }
            case 18: {
                numberAlphabet = "هجده";
                break;
            }
            case 19: {
                numberAlphabet = "نوزده";
                break;
            }
            case 20: {
                numberAlphabet = "بیست";
                break;
            }
            case 21: {
                numberAlphabet = "بیست و یک";
                break;
            }
            case 22: {
                numberAlphabet = "بیست و دو";
                break;
            }
            case 23: {
                numberAlphabet = "بیست و سه";
                break;
            }
        }
        return "" + numberAlphabet;
    }


}
