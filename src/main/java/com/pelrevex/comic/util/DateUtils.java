/*
 * Formats the current local time as a minute-precision string, using a single shared formatter.
 */
package com.pelrevex.comic.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat();

    public static String formatNow() {
        // The quoted T is a literal separator between the date and the time.
        dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm");
        String sDate = dateFormat.format(new Date());
        return sDate;
    }


}
