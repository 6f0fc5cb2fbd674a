/*
 * Tests DateUtils' conversions against the local calendar: getAge on birthdays near today, the
 * "yyyy-MM-dd HH:mm:ss" text round trip with the failure that parsing empty text must raise, and
 * the start and end of the one-day range that the date filter builds.
 */
package com.meldafen.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The conversions the records and profiles rest on: age from a birthday, the collect time that
 * travels as text between screens and the server, and the one-day range of the date filter.
 */
public class DateUtilsTest {

    /**
     * A "yyyy-MM-dd" birthday yearsAgo years back, moved by dayShift days; a positive shift puts
     * the birthday later than today's date.
     */
    private static String birthday(int yearsAgo, int dayShift) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -yearsAgo);
        cal.add(Calendar.DAY_OF_MONTH, dayShift);
        return DateUtils.convertDateWithFormat(cal.getTime(), "yyyy-MM-dd");
    }

    @Test
    public void ageCountsOnlyBirthdaysThatHaveCome() {
        // A birthday falling today counts: 30 years ago today gives 30, while tomorrow's date 30
        // years ago gives 29, since that birthday has not come yet.
        assertEquals(30, DateUtils.getAge(birthday(30, 0)));
        assertEquals(29, DateUtils.getAge(birthday(30, 1)));
        assertEquals(30, DateUtils.getAge(birthday(30, -1)));
        // Profiles without a birthday (the callers' default "") and unreadable text give 0.
        assertEquals(0, DateUtils.getAge(""));
        assertEquals(0, DateUtils.getAge("unknown"));
    }

    @Test
    public void collectTimeSurvivesTheTripAsText() {
        Calendar cal = Calendar.getInstance();
        // Milliseconds are cleared because the text keeps only whole seconds; otherwise the round
        // trip below would differ.
        cal.set(2016, Calendar.MARCH, 8, 14, 5, 9);
        cal.set(Calendar.MILLISECOND, 0);
        String text = DateUtils.convert2DateString(cal.getTime());
        assertEquals("2016-03-08 14:05:09", text);
        assertEquals(cal.getTime(), DateUtils.convertServerDate(text));
        try {
            // Empty text must raise IllegalArgumentException; any other outcome fails the test.
            DateUtils.convertServerDate("");
            fail("an unreadable server time must throw, so the cloud list can fall back to now");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void datePickerDayCoversTheWholeDay() {
        // The picked day's start is local midnight, checked exactly below.
        Date start = DateUtils.convertDatePickDate("2016", "03", "08");
        Date end = DateUtils.getSortEndDate(start);
        Calendar cal = Calendar.getInstance();
        cal.set(2016, Calendar.MARCH, 8, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        assertEquals(cal.getTime(), start);
        cal.set(2016, Calendar.MARCH, 8, 23, 59, 59);
        // The last second of the day must not be after the end of the range.
        assertTrue(!cal.getTime().after(end));
        cal.set(2016, Calendar.MARCH, 9, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The next midnight must be after the end, so the range never reaches into the following
        // day.
        assertTrue(cal.getTime().after(end));
    }
}
