package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsDefaultTest {
    @Test
    public void quotationDefaultSortIsStoredUnderTheKeysTheListReads() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActivitySettingsDefault.class).putExtra("documentType", "Quotation");
        ActivitySettingsDefault activity = Robolectric.buildActivity(ActivitySettingsDefault.class, intent).setup().get();
        ((Spinner) activity.findViewById(R.id.settingsDefaultFilterSpinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.settingsDefaultSortSpinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentQuotation (not compiled yet) sorts by CustName for qFilterByPosition 1, ascending for qSortByPosition 0
        SharedPreferences sharedPreferences = app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        assertEquals(1, sharedPreferences.getInt("qFilterByPosition", 0));
        assertEquals(0, sharedPreferences.getInt("qSortByPosition", 1));
    }
}
