/*
 * Checks that ActivityMain shows drawer entries according to boolean menu flags in the Sales Hero
 * preferences, and that it opens on the customer fragment.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    @Test
    public void drawerShowsTheItemsTheMenuPreferencesAllow() {
        // The flags are written before the activity is built because the drawer is filled during
        // setup. InvoiceModules and SettingMenu are false, so their entries must stay hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit()
                .putString("UserType", "S").putString("CompanyID", "1")
                .putBoolean("CustomerMenu", true).putBoolean("QuotationModules", true).putBoolean("InvoiceModules", false)
                .putBoolean("SettingMenu", false).commit();
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> shown = new ArrayList<>();
        // Only visible items are collected, in menu order. Contact Us has no flag set here but is
        // still expected in the list.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) shown.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Customer", "Quotation", "Contact Us"), shown);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentCustomer);
    }
}
