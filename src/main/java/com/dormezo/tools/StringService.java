package com.dormezo.tools;

/**
 * String checks shared by the app's forms, lists and helpers.
 */
public class StringService {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    public static int length(String str) {
        return str == null ? 0 : str.length();
    }

    public static String getNonNullContent(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    public static boolean containsIgnoreUpperCase(String str, String part) {
        if (str == null || part == null) {
            return false;
        }
        return str.toLowerCase().contains(part.toLowerCase());
    }
}
