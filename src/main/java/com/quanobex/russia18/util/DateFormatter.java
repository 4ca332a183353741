/*
 * Formats a Unix timestamp given in seconds with a caller-supplied pattern in the default locale,
 * multiplying by 1000 to get milliseconds for Date.
 */
package com.quanobex.russia18.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter
{

    public static String formatTimestamp(String timestamp, String format)
    {
        Date date;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try
        {
            date = new Date(Long.parseLong(timestamp) * 1000);
            return sdf.format(date);
        } catch (NumberFormatException e)
        {
            // Long.parseLong throws NumberFormatException for null as well as non-numeric text, so
            // either case formats the current time instead.
            return sdf.format(new Date());
        }
    }
}
