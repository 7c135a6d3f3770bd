/*
 * Checks four StringUtils helpers by example: join, fixLastSlash, convertToInt and generateTime.
 * Each case is a worked input with its expected output.
 */
package com.aldevia.baobaofushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.aldevia.baobaofushi.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void joinPutsTheSeparatorBetweenItemsOnly() {
        // A null element prints as "null", and the separator appears only between items, never at
        // the end.
        assertEquals("a, 1, null", StringUtils.join(new Object[]{"a", 1, null}, ", "));
        assertEquals("a", StringUtils.join(Arrays.asList("a"), ","));
        assertEquals("", StringUtils.join(new Object[0], ","));
        // The cast picks the Iterable overload, and a null collection gives an empty string.
        assertEquals("", StringUtils.join((Iterable<?>) null, ","));
    }

    @Test
    public void fixLastSlashTrimsAndEndsWithOneSlash() {
        // null is treated as empty, so only the slash remains.
        assertEquals("/", StringUtils.fixLastSlash(null));
        assertEquals("a/b/", StringUtils.fixLastSlash(" a/b "));
        assertEquals("a/b/", StringUtils.fixLastSlash("a/b/"));
        assertEquals("/", StringUtils.fixLastSlash("/"));
    }

    @Test
    public void convertToIntReadsTheDigitsBetweenText() {
        assertEquals(12, StringUtils.convertToInt("第12话"));
        assertEquals(7, StringUtils.convertToInt("7"));
        // Each of these must throw NumberFormatException. They are empty text, text with no
        // digits, two digit runs split by text, and 99999999999, which is above 2147483647.
        for (String bad : new String[]{"", "第话", "1话2", "99999999999"}) {
            try {
                StringUtils.convertToInt(bad);
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
    }

    @Test
    public void generateTimeShowsHoursOnlyWhenThereAreAny() {
        // 999 ms truncates to 0 seconds. 65000 ms is 1 min 5 s. 3599000 ms is the largest value
        // shown without hours. 3723000 ms is 1 h 2 min 3 s.
        assertEquals("00:00", StringUtils.generateTime(999));
        assertEquals("01:05", StringUtils.generateTime(65000));
        assertEquals("59:59", StringUtils.generateTime(3599000));
        assertEquals("01:02:03", StringUtils.generateTime(3723000));
    }
}
