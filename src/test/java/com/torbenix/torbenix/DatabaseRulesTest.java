/*
 * Robolectric test of sales order numbering. It stores a "Sales Hero" login whose sales order
 * series ends at 14. It reserves two numbers in my_docno_checker, one for company 1 and one for
 * company 2. It then taps ActivityMain's FAB twice and checks the doc key that each started
 * ActivityChooseCustomer receives, and how many numbers company 1 ends up holding.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
    Context app = RuntimeEnvironment.getApplication();

    // FragmentSaleOrder's "+" reserves the next free number of the series the sync wrote; ActivityChooseCustomer takes it as the doc key
    @Test
    public void plusReservesConsecutiveFreeNumbersPerCompany() {
        // The series is header SO-, five digits and last number 14, so the first number tried is
        // SO-00015. SalesOrderModules on and SettingMenu off decide which list and FAB
        // ActivityMain opens with.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("UserType", "S").putString("CompanyID", "1").putBoolean("SalesOrderModules", true)
                .putBoolean("SettingMenu", false).putInt("soDocNo", 14).putString("soDocHeader", "SO-").putInt("soDocDigit", 5).commit();
        MyDBHelper myDBHelper = new MyDBHelper(app);
        // SO-00015 is taken here already; another company's SO-00016 is no hindrance
        myDBHelper.insertDocNo("SO-00015", "SO", "1");
        myDBHelper.insertDocNo("SO-00016", "SO", "2");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Runs the main looper's pending work so the activity's setup is done before the FAB is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        for (String expected : new String[]{"SO-00016", "SO-00017"}) {
            main.findViewById(R.id.myFAB).performClick();
            // Each pass builds the chooser from the intent the click just started.
            // getNextStartedActivity consumes that intent, so the second pass sees the second
            // click's intent.
            ActivityChooseCustomer chooser = Robolectric.buildActivity(ActivityChooseCustomer.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals(expected, chooser.docKey);
        }
        // Three rows: the SO-00015 inserted above plus the two the clicks reserved. Company 2's
        // SO-00016 falls outside the CompanyID filter.
        assertEquals(3, myDBHelper.returnAnySQLQuery("select * from my_docno_checker where CompanyID = '1'").getCount());
    }
}
