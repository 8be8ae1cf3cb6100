/*
 * Tests the call card flow against a local database seeded by the @Before method. The seed holds a
 * customer, two priced items, the customer's previous card CC-00001 with its lines, and the
 * numbering preferences for call cards and sales orders. One test walks the item picker for a new
 * card and checks the saved line. The other converts the last card into a sales order and opens it
 * in the summary. AsyncTasks run inline and idle advances the main looper by a second, so posted
 * work settles before each check.
 */
package com.torbenix.torbenix;

import static com.torbenix.torbenix.SalesOrderTest.row;
import static com.torbenix.torbenix.SummarySendTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CallCardTest {
    Context app = RuntimeEnvironment.getApplication();
    MyDBHelper myDBHelper;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // ccDocNo 2, header CC- and 5 digits match the docKey CC-00002 that the picker test
        // passes. The CallCardModules and SalesOrderModules flags enable both lists on the main
        // screen.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("db", "ClientHero_Demo")
                .putString("UserType", "S").putString("CompanyID", "1").putInt("ccDocNo", 2).putString("ccDocHeader", "CC-").putInt("ccDocDigit", 5)
                .putInt("soDocNo", 13).putString("soDocHeader", "SO-").putInt("soDocDigit", 5).putBoolean("CallCardModules", true).putBoolean("SalesOrderModules", true).apply();
        myDBHelper = new MyDBHelper(app);
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1", "",
                "WHOLESALE", "", "", "", "", "", "Sent", "F", "F", "", "", "MYR");
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // Each item gets a my_item_list row and a base UNIT price row: A100 at 1.20 and A101 at
        // 6.50.
        for (String[] item : new String[][]{{"1", "A100", "Mineral Water 500ml", "1.20"}, {"2", "A101", "Orange Juice 1L", "6.50"}}) {
            db.insert("my_item_list", null, row("ID", item[0], "Code", item[1], "Desc1", item[2], "Desc2", "", "BalQty", "100", "TaxCode", "SV-6", "TaxRate", "6",
                    "IGroup", "BEV", "Category", "DRINK", "CompanyID", "1", "Rmk1", "", "Rmk2", "", "imgPath", "", "Barcode", ""));
            db.insert("my_item_price", null, row("Code", item[1], "UOM", "UNIT", "Price", item[3], "CompanyID", "1", "Rate", "1", "Cost", "0.80", "Isbase", "T", "SalesUOM", "T"));
        }
        // the customer's last card, CC-00001: A100 counted 7 on the shelf, 5 ordered
        db.insert("CardHdr", null, row("UniqueKey", "sales1CC-1", "CardNo", "CC-00001", "CustCode", "300-A001", "CustName1", "Kedai Runcit Ah Seng", "CustName2", "",
                "CompID", "1", "TotalCount", "1", "CreatedAt", "2024-05-02 10:00:00", "Status", "SENT", "isEdit", "F"));
        // StoreBalQty is the counted shelf stock and StoreQty the ordered quantity. At these
        // prices the converted order totals 5 x 1.20 + 2 x 6.50 = 6.00 + 13.00 = 19.00, the total
        // the second test expects.
        for (String[] line : new String[][]{{"A100", "1.20", "7", "5"}, {"A101", "6.50", "0", "2"}}) {
            db.insert("CardDtl", null, row("FromCardNo", "CC-00001", "Code", line[0], "Desc1", line[0], "UOM", "UNIT", "Rate", "1", "UnitPrice", line[1], "Discount", "",
                    "StoreBalQty", line[2], "StoreQty", line[3], "TaxRate", "0.00", "Seq", "1", "Type", "SELL", "ImgPath", ""));
        }
    }

    /**
     * idleFor moves the looper clock forward one second, which also runs delayed posts that a
     * plain idle would leave queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Flattens a view tree into its TextView texts, each followed by a space. A view that is
     * neither a TextView nor a ViewGroup adds nothing.
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void pickerShowsTheCustomersLastCardAndKeepsTheCountedAndSuggestedQuantities() {
        Intent intent = new Intent(app, ActivityChooseItem.class).putExtra("fileType", "New CallCard").putExtra("customerCode", "300-A001")
                .putExtra("custPriceTag", "WHOLESALE").putExtra("docKey", "CC-00002").putExtra("DateTimeNow", Global.getDateTimeNow());
        ActivityChooseItem chooser = Robolectric.buildActivity(ActivityChooseItem.class, intent).setup().get();
        Spinner spinner = chooser.findViewById(R.id.itemSpinner);
        // The spinner's listener is called directly with position 1, so the list is filled as if
        // that entry had been chosen.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getAdapter().getView(1, null, spinner), 1, 1); // ALL
        idle();
        RecyclerView items = chooser.findViewById(R.id.chooseItemRecyclerView);
        View milo = items.getChildAt(0);
        // The first row is A100. Its card table shows the last card's date, 02 May, with counted 7
        // and ordered 5.
        assertEquals("02 May - - 7/5 -/- -/- ", texts(milo.findViewById(R.id.cc_tbl)));
        click(milo.findViewById(R.id.cc_tbl));
        assertEquals("Date Current/Order 02 May 2024 7/5 ", texts(ShadowDialog.getLatestDialog().findViewById(R.id.cc_dialog_tbl)));
        // One tap on each plus button sets the current count and the suggested quantity for the
        // new card to 1. The second button is found through a fresh lookup of the first row.
        click(milo.findViewById(R.id.cc_current_plus_btn));
        click(items.getChildAt(0).findViewById(R.id.cc_suggest_plus_btn));
        FragmentStockList stockList = (FragmentStockList) chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame);
        // The floating button saves the picked lines and starts the call card summary.
        stockList.myFAB.performClick();
        idle();

        assertEquals(ActivityCallCardSummary.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        Cursor line = myDBHelper.getCallCardDtl("CC-00002");
        assertEquals(1, line.getCount());
        line.moveToFirst();
        // Only A100 was touched, so there is one line: its code, columns 11 and 12 both 1, and
        // column 9 the unit price 1.2.
        assertEquals("A100 1 1 1.2", line.getString(3) + " " + line.getString(11) + " " + line.getString(12) + " " + line.getString(9));
    }

    @Test
    public void salesOrderConvertedFromACardOpensWithItsItems() {
        // The fileType extra opens the main screen on the call card list, whose first row is
        // CC-00001.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("fileType", "CallCard")).setup().get();
        idle();
        click(((RecyclerView) main.findViewById(R.id.callCardRecyclerView)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.createNextFile));
        // createNextFile followed by the positive button of the confirmation dialog converts the
        // card into a sales order.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // the Sales Order list, View/Edit
        main.show(4);
        idle();
        // The converted order is the first row of the sales order list, and editFile starts
        // ActivitySummary with it.
        click(((RecyclerView) main.findViewById(R.id.soRecyclerView)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.editFile));
        ActivitySummary summary = Robolectric.buildActivity(ActivitySummary.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewPager) summary.findViewById(R.id.summaryViewPager)).setCurrentItem(1);
        idle();
        RecyclerView lines = summary.findViewById(R.id.s2RecyclerView);
        // Page 1 of the pager holds the lines. Both card lines came across, and the total of 19.00
        // matches the seeded ordered quantities.
        assertEquals(2, lines.getAdapter().getItemCount());
        assertTrue(((TextView) summary.findViewById(R.id.s2Total)).getText().toString().endsWith("Total: 19.00"));
    }
}
