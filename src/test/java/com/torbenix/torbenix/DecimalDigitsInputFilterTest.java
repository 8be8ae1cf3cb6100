/*
 * Checks that DecimalDigitsInputFilter(5, 2) cuts a third decimal as it is typed. A digit added
 * before the point is still accepted once the decimals are full.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {
    @Test
    public void quantityFieldTakesAtMostTheGivenDecimals() {
        EditText qty = new EditText(RuntimeEnvironment.getApplication());
        qty.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        // Appending one character at a time makes the filter judge each keystroke. The final 5
        // would be a third decimal and is dropped, leaving 12.34.
        for (char c : "12.345".toCharArray()) qty.append(String.valueOf(c));
        assertEquals("12.34", qty.getText().toString());
        // Inserting at index 0 puts a digit in the integer part, which the filter lets through.
        qty.getText().insert(0, "9");
        assertEquals("912.34", qty.getText().toString());
    }
}
