/*
 * Checks the date helpers against fixed epoch-second strings in UTC with the US locale. fixZone
 * sets these before each test, and restoreZone puts the previous defaults back after it.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanobex.russia18.util.DateFormatter;
import com.quanobex.russia18.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateFormattingTest {

    private TimeZone zone;
    private Locale locale;

    @Before
    public void fixZone() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void dateUtilsFormatKickOffTimes() {
        // 1528988400 is 17696 days plus 54000 seconds after the epoch, which is 15:00 UTC on
        // Thursday 14 June 2018. 1530403200 is exactly 17713 days, hence 00:00. 1672522200 falls
        // 77400 seconds into its day, which is 21:30.
        assertEquals(Arrays.asList("THU", "15:00", "JUN 14-2018"), Arrays.asList(DateUtils.getDayOfWeek("1528988400"),
                DateUtils.formatTime("1528988400"), DateUtils.formatDateLabel("1528988400")));
        assertEquals(Arrays.asList("SUN", "00:00", "JUL 01-2018"), Arrays.asList(DateUtils.getDayOfWeek("1530403200"),
                DateUtils.formatTime("1530403200"), DateUtils.formatDateLabel("1530403200")));
        assertEquals(Arrays.asList("SAT", "21:30", "DEC 31-2022"), Arrays.asList(DateUtils.getDayOfWeek("1672522200"),
                DateUtils.formatTime("1672522200"), DateUtils.formatDateLabel("1672522200")));
    }

    @Test
    public void isTodayHoldsOnlyForTheCurrentDay() {
        // Integer division by a day in milliseconds drops the time of day, multiplying by 86400
        // gives today's UTC midnight in seconds, and adding 43200 gives noon. Noon leaves half a
        // day of margin to either day boundary, and the other two checks land on noon yesterday
        // and noon tomorrow.
        long noon = System.currentTimeMillis() / 86400000L * 86400L + 43200L;
        assertTrue(DateUtils.isToday(Long.toString(noon)));
        assertFalse(DateUtils.isToday(Long.toString(noon - 86400L)));
        assertFalse(DateUtils.isToday(Long.toString(noon + 86400L)));
    }

    @Test
    public void formatTimestampUsesThePatternAndFallsBackToNow() {
        assertEquals("Thu, 14 Jun 2018 15:00", DateFormatter.formatTimestamp("1528988400", "EEE, dd MMM yyyy HH:mm"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String before = day.format(new Date());
        // "soon" is not a number, so formatTimestamp falls back to the current time. Taking the
        // date both before and after the call keeps the test passing if midnight passes during it.
        String fallback = DateFormatter.formatTimestamp("soon", "yyyy-MM-dd");
        String after = day.format(new Date());
        assertTrue(fallback, fallback.equals(before) || fallback.equals(after));
    }
}
