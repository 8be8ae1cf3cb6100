/*
 * Restricts an Android text field to a signed decimal with a bounded number of digits before and
 * after the point by testing each edit against a regex.
 */
package com.torbenix.torbenix;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
        mPattern = Pattern.compile("[-]?[0-9]{0,"+digitsBeforeZero+"}+((\\.[0-9]{0,"+digitsAfterZero+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Builds the text as it would be after the edit by replacing dest from dstart to dend with
        // the new characters. With limits 5 and 2, typing 1 after 12.43 gives 12.431, which fails,
        // so returning "" drops the edit, while null keeps it unchanged.
        Matcher matcher=mPattern.matcher(new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()));
        if(!matcher.matches()){
            return "";
        }
        return null;
    }
}
