package com.lanrato.riversdk.util;

import java.util.Calendar;

/** Dates of the popups' hide and daily-count rules. */
public class HideStateHelper {

    /** True when the time (ms) falls on today's local date. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
