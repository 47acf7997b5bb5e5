/*
 * Parses and compares clock times held as colon-separated strings, and reads the device clock for
 * the current time and weekday. Every comparison goes through timeFromString and then uses only
 * slots 1 and 2 (hours and minutes), so seconds never change a result. currenttime builds the
 * unpadded H:M:S strings these methods expect.
 */
package ralveRix;

import android.util.Log;

import java.util.Calendar;

public class Time {

    /**
     * Index 0 is what currentday returns for Calendar.SATURDAY and index 6 for FRIDAY;
     * currentDayIndex relies on this order.
     */
    public static String weekDays[] = { "السبت", "الأحد", "الأثنين", "الثلاثاء",
            "الأربعاء", "الخميس", "الجمعه" };

    public static void main(String[] args) {

        // Prints 15, 0, 22: with two segments the minutes land in slot 3 and slot 2 stays 0.
        int[] times = timeFromString("15:22");
        System.out.println(times[1]);
        System.out.println(times[2]);
        System.out.println(times[3]);
    }

    /**
     * Slot 0 becomes 1 once a character is read and 0 on failure; the first two colon-ended
     * segments fill slots 1 and 2, the last segment slot 3. So "15:22:05" gives {1, 15, 22, 5}.
     */
    public static int[] timeFromString(String time)

    {
        int[] values = new int[4];
        try {
            int dayormonthoryear = 0;
            String temp = "";
            for (int i = 0; i < time.toCharArray().length; i++) {
                temp += time.toCharArray()[i];
                if (i + 1 < time.toCharArray().length
                        && time.toCharArray()[i + 1] == ':') {
                    if (dayormonthoryear == 0) {
                        values[1] = Integer.parseInt(temp);
                        temp = "";
                        dayormonthoryear++;
                        i++;
                    } else if (dayormonthoryear == 1) {
                        values[2] = Integer.parseInt(temp);
                        temp = "";
                        dayormonthoryear++;
                        i++;
                    }

                }
                // Also runs right after a colon is skipped, so a trailing colon parses an empty
                // temp and throws.
                if (i == time.toCharArray().length - 1) {
                    values[3] = Integer.parseInt(temp);
                }

                values[0] = 1;

            }
        } catch (Exception e) {
            // Slots filled before the failure keep their values; null input leaves all four at 0.
            values[0] = 0;
        }
        return values;

    }

    private static String setTime(int hours, int minuts, int seconds)
    // hours:minutes:seconds, not zero-padded
    {
        return hours + ":" + minuts + ":" + seconds;
    }

    public static boolean isequal(String time1, String time2) {
        boolean z = true;
        int[] t1array = timeFromString(time1);
        int[] t2array = timeFromString(time2);

        if (t1array[1] == t2array[1]) {
            if (t1array[2] != t2array[2]) {
                z = false;
            }
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Returns whichever of t1 and t2 comes sooner after currentTime, but only when both are
     * strictly later than it; otherwise t1. Hours decide first, then minutes, and a tie goes to
     * t2. Example: current 10:00:00, t1 11:30:00, t2 11:10:00 have equal hour gaps and 30 >= 10
     * minutes, so t2 is returned.
     */
    public static String isT1closeToCurrentTimeThanT2True(
            String currentTime, String t1, String t2) {

        int[] t1array = timeFromString(t1);
        int[] t2array = timeFromString(t2);
        int[] currenttimearray = timeFromString(currentTime);

        if (isGreaterThan(t1, currentTime) && isGreaterThan(t2, currentTime))

        {
            if (t1array[1] - currenttimearray[1] >= t2array[1]
                    - currenttimearray[1]) {

                if (t1array[1] - currenttimearray[1] == t2array[1]
                        - currenttimearray[1]) {
                    if (t1array[2] - currenttimearray[2] >= t2array[2]
                            - currenttimearray[2])
                        t1 = t2;
                } else {
                    t1 = t2;
                }
            }
        }
        return t1;
    }

    /**
     * Returns {hours, minutes} of time1 minus time2, borrowing an hour when needed: 14:10:00 minus
     * 12:40:00 gives 14-1-12 = 1 and 10+60-40 = 30. An earlier time1 hour yields {0, 0}; within
     * one hour minutes may be negative.
     */
    public static int[] returnDifference(String time1, String time2)

    {
        int[] array1 = timeFromString(time1);
        int[] array2 = timeFromString(time2);
        int hour = 0;
        int minuts = 0;
        if (array1[1] > array2[1]) {

            if (array1[2] >= array2[2]) {
                hour = array1[1] - array2[1];
                minuts = array1[2] - array2[2];
            } else {

                hour = array1[1] - 1 - array2[1];
                minuts = array1[2] + 60 - array2[2];
            }
        } else if (array1[1] == array2[1]) {
            hour = 0;
            minuts = array1[2] - array2[2];
        }
        return (new int[] { hour, minuts });

    }

    /**
     * True when t1 is exactly amount minutes after currentTime, by hours and minutes only.
     */
    public static boolean isdifferenceequalcertainmount(int amount,
                                                        String t1, String currentTime) {

        int[] time1 = timeFromString(t1);
        int[] time2 = timeFromString(currentTime);

        boolean trueOrFalse = false;

        // No borrow needed, so both times must share an hour.
        if (time1[2] >= amount)

        {

            if (time1[1] == time2[1]) {

                if ((time1[2] - time2[2]) == amount)
                    trueOrFalse = true;

            }
        } else {

            if (amount > 60) {
                int ho = 0;
                int remainamount = amount;

                // Splits amount into whole hours ho and leftover remainamount: 90 gives 1 and 30,
                // 120 gives 2 and 0.
                for (int i = amount - 60; i >= 0; i -= 60) {
                    remainamount = i;
                    ho++;

                }
                // Borrows an hour when t1's minutes can't cover the leftover: t1 13:10 with amount
                // 90 makes ho 2 and remainamount -30, so currentTime must be 11:40.
                if (time1[2] < remainamount) {
                    ho++;
                    remainamount -= 60;
                }

                if (time2[1] == (time1[1] - ho) && (time2[2] == time1[2] - remainamount))
                    trueOrFalse = true;
                return trueOrFalse;
            }
            // Amount up to 60 with a borrow: t1 13:10 and amount 20 need 12:50.
            if (time2[1] == (time1[1] - 1)) {

                if ((time2[2] == (time1[2] + 60 - amount)))


                    trueOrFalse = true;

            }
        }

        return trueOrFalse;
    }

    public static String currenttime() {
        Calendar c = Calendar.getInstance();
        return setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }

    public static String currentday() {
        Calendar c = Calendar.getInstance();
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return weekDays[2];

            case Calendar.TUESDAY:
                return weekDays[3];

            case Calendar.WEDNESDAY:
                return weekDays[4];

            case Calendar.THURSDAY:
                return weekDays[5];
            case Calendar.FRIDAY:
                return weekDays[6];

            case Calendar.SATURDAY:
                return weekDays[0];
            case Calendar.SUNDAY:
                return weekDays[1];
        }
        return "";
    }

    /**
     * Turns a 24-hour value into two-digit 12-hour text plus a suffix: 15 and 7 give "03:07 م".
     * Hour 12 takes the same suffix as 13 to 23, 24 becomes 12 with the suffix of 0 to 11, and 0
     * prints as "00".
     */
    public static String returntimeuserformate(int hours, int minutes) {
        String AmORPm = "ص";
        if (hours > 12 && hours != 24) {
            AmORPm = "م";
            hours = hours - 12;
        } else if (hours == 24) {
            AmORPm = "ص";
            hours = 12;
        } else if (hours == 12) {
            AmORPm = "م";
            hours = 12;
        }

        String stingminuts, stringhours;
        if (minutes < 10) {

            stingminuts = "0" + minutes;
        } else

            stingminuts = "" + minutes;

        if (hours < 10) {

            stringhours = "0" + hours;
        } else

            stringhours = "" + hours;

        return stringhours + ":" + stingminuts + " " + AmORPm;
    }

    /**
     * Needs an H:M:S string; an H:M one leaves minutes in slot 3 and shows 00.
     */
    public static String returntimeuserformateFromString(String time) {
        int[] array = timeFromString(time);
        return returntimeuserformate(array[1], array[2]);

    }

    /**
     * Strictly later by hour, then minute; equal times or a null argument give false.
     */
    public static boolean isGreaterThan(String time1, String time2) {
        boolean trueOrFalse = false;
        if (time1 != null && time2 != null) {
            int[] t1array = timeFromString(time1);
            int[] t2array = timeFromString(time2);

            if (t1array[1] > t2array[1]) {
                trueOrFalse = true;
            } else if (t1array[1] == t2array[1]) {
                if (t1array[2] > t2array[2])
                    trueOrFalse = true;
            }
        }
        return trueOrFalse;
    }

    /**
     * Unlike isGreaterThan, a null string is not checked and compares as 0:0.
     */
    public static boolean isLessThan(String time1, String time2) {
        boolean trueOrFalse = false;
        int[] t1array = timeFromString(time1);
        int[] t2array = timeFromString(time2);

        if (t1array[1] < t2array[1]) {
            trueOrFalse = true;
        } else if (t1array[1] == t2array[1]) {
            if (t1array[2] < t2array[2])
                trueOrFalse = true;
        }
        return trueOrFalse;
    }

    public static boolean isdaychang(String today) {
        Log.d("today", today);
        Log.d("current day", currentday());
        // True when the stored day name differs from today's.
        return !(today.equals(currentday()));
    }

    /**
     * Today's position in weekDays, Saturday being 0; falls back to 0 if nothing matches.
     */
    public static int currentDayIndex() {
        for (int i = 0; i < weekDays.length; i++) {
            if (weekDays[i].equals(currentday())) {
                return i;

            }
        }
        return 0;
    }

}
