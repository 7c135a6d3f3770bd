package com.aldevia.baobaofushi.util;

import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;

public class StringUtils {

    public static String join(Object[] array, CharSequence separator) {
        return join(Arrays.asList(array), separator);
    }


    public static String join(Iterable<? extends Object> iterable,
                              CharSequence separator) {
        StringBuilder result = new StringBuilder();
        if (iterable != null) {
            Iterator<? extends Object> iter = iterable.iterator();
            if (iter.hasNext()) {
                result.append(String.valueOf(iter.next()));
                while (iter.hasNext()) {
                    result.append(separator);
                    result.append(String.valueOf(iter.next()));
                }
            }
        }
        return result.toString();
    }

    /**
     * Trims the string and makes sure it ends with '/'.
     *
     * A null string gives "/". If the trimmed string already ends with '/',
     * no further '/' is appended.
     * e.g.:      a/b => a/b/,  a/b/ => a/b/
     *
     * @param unfixedStr the path to fix, may be null
     * @return the trimmed path ending with '/'
     */
    public static String fixLastSlash(String unfixedStr) {
        String str = "";
        if (unfixedStr == null) {
            str += "/";
        } else {
            str += unfixedStr.trim() + "/";
        }
        if (str.length() >= 2 && str.charAt(str.length() - 2) == '/') {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Strips the non-digit characters at both ends and parses the rest as an integer.
     *
     * @param str the string to parse
     * @return the parsed integer
     * @throws NumberFormatException if no digits are found or the rest is not a valid integer
     */
    public static int convertToInt(String str) throws NumberFormatException {
        int start =0;
        while (start < str.length() && !Character.isDigit(str.charAt(start))) {
            ++start;
        }
        int end = str.length();
        while (end > 0 && !Character.isDigit(str.charAt(end - 1))) {
            --end;
        }
        if (end <= start) {
            throw new NumberFormatException();
        }
        try {
            return Integer.parseInt(str.substring(start, end));
        } catch (NumberFormatException e) {
            Log.e("convertToInt", e.getMessage());
            throw new NumberFormatException();
        }
    }

    public static String generateTime(long duration) {
        int totalSeconds = (int) (duration / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }
}
