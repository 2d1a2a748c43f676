/*
 * Input filter for a text field that counts only digits, so separators such as spaces or dashes
 * may be typed freely.
 */
package com.ixvenix.capture.common;

import android.text.InputFilter;
import android.text.Spanned;

public class PartialRegexInputFilter implements InputFilter {

    // Rejects edits that would leave more than 10 digits in the text
    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
            Spanned dest, int destStart, int destEnd) {

        String inputed = dest.subSequence(0, destStart).toString()
                + source.subSequence(sourceStart, sourceEnd) + dest.subSequence(destEnd, dest.length()).toString();

        inputed = inputed.replaceAll("[^0-9]", "");

        // Returning null keeps the edit; returning empty text drops the whole inserted source.
        if(inputed.length() <= 10)
            return null;
        else
            return "";
    }
}
