package com.ixvenix.capture.utils;

public class TextHelper {

    // true for null, empty or blank text
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
