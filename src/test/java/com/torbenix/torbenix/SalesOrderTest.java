/*
 * Drives the sales order flow end to end under Robolectric. setUp seeds preferences, one customer
 * and two priced items. orderSummary or syncedOrder walks ActivityChooseItem to the
 * ActivitySummary it starts, and send picks the send action from the summary's dialog. Assertions
 * then read what the server under stub received, the rows MyDBHelper stored and the values
 * FragmentSummary2 reports. Because setUp makes AsyncTasks run inline, each click finishes its
 * background work before the next step.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torbenix.stub.WebServiceStub;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest extends StubServerTest {
    Context context = RuntimeEnvironment.getApplication();
    MyDBHelper myDBHelper;

    @Before
    public void setUp() {
        // Runs each AsyncTask on the calling thread at once, so saves and uploads started by a
        // click finish inside performClick.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        stub.reset();
        // soDocNo 14, soDocHeader SO- and soDocDigit 5 make the next order number SO-00014, which
        // is the docKey the tests look up later.
        context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("UserType", "S").putString("CompanyID", "1").putString("SstValid", "T")
                .putInt("soDocNo", 14).putString("soDocHeader", "SO-").putInt("soDocDigit", 5).apply();
        // customer and items as the sync stores them
        myDBHelper = new MyDBHelper(context);
        // The customer's tax code SV-6 is the case where no tax is added to the lines: the draft
        // test's 5 × 1.20 + 6.50 comes to 12.50 exactly. The tax tests switch it to ST-6.
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1", "ahseng@example.com",
                "WHOLESALE", "", "", "", "", "", "Sent", "F", "F", "", "", "MYR");
        myDBHelper.insertCustomerDetailsData("300-A001", "B", "Billing", "12 Jalan Demo", "47100 Puchong", "", "", "Mr Tan", "03-8070 1111", "", "", "", "", "1");
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // Items go straight into my_item_list with every column named. my_item_price gives each
        // item a base UNIT price: A100 at 1.20 and A101 at 6.50. The worked totals below start
        // from these prices.
        db.insert("my_item_list", null, row("ID", "1", "Code", "A100", "Desc1", "Mineral Water 500ml", "Desc2", "", "BalQty", "480", "TaxCode", "SV-6", "TaxRate", "6", "IGroup", "BEV", "Category", "DRINK",
                "CompanyID", "1", "Rmk1", "", "Rmk2", "", "imgPath", "", "Barcode", ""));
        db.insert("my_item_list", null, row("ID", "2", "Code", "A101", "Desc1", "Orange Juice 1L", "Desc2", "", "BalQty", "120", "TaxCode", "SV-6", "TaxRate", "6", "IGroup", "BEV", "Category", "DRINK",
                "CompanyID", "1", "Rmk1", "", "Rmk2", "", "imgPath", "", "Barcode", ""));
        db.insert("my_item_price", null, row("Code", "A100", "UOM", "UNIT", "Price", "1.20", "CompanyID", "1", "Rate", "1", "Cost", "0.80", "Isbase", "T", "SalesUOM", "T"));
        db.insert("my_item_price", null, row("Code", "A101", "UOM", "UNIT", "Price", "6.50", "CompanyID", "1", "Rate", "1", "Cost", "4.20", "Isbase", "T", "SalesUOM", "T"));
    }

    /**
     * Builds ContentValues from alternating column names and values. An odd number of arguments
     * makes the last read step past the array and throw.
     */
    static ContentValues row(String... keyValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
        return values;
    }

    // picks the items (code, quantity, discount) in ActivityChooseItem and opens the summary its FAB starts
    ActivitySummary orderSummary(String... items) {
        // The extras name the customer, its price tag and the fixed docKey SO-00014, which matches
        // the numbering set in setUp.
        Intent intent = new Intent(context, ActivityChooseItem.class).putExtra("fileType", "New Sale Order").putExtra("customerCode", "300-A001")
                .putExtra("custPriceTag", "WHOLESALE").putExtra("docKey", "SO-00014").putExtra("DateTimeNow", Global.getDateTimeNow());
        ActivityChooseItem chooser = Robolectric.buildActivity(ActivityChooseItem.class, intent).setup().get();
        // Lets the fragment load its item list before dataItemList is read.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentStockList stockList = (FragmentStockList) chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame);
        // Sets quantity and discount straight on the loaded DataItem objects, without going
        // through the item dialog. An item not named in the arguments keeps its quantity, and a
        // code given twice takes the later triple.
        for (DataItem item : stockList.dataItemList) {
            for (int i = 0; i < items.length; i += 3) {
                if (item.Code.equals(items[i])) {
                    item.quantity = items[i + 1];
                    item.disc = items[i + 2];
                }
            }
        }
        // The FAB saves the chosen lines and starts ActivitySummary. Advancing the looper by a
        // second runs work posted with a delay, so the start is recorded as the chooser's next
        // started activity.
        stockList.myFAB.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivitySummary summary = Robolectric.buildActivity(ActivitySummary.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return summary;
    }

    void send(ActivitySummary summary) {
        // The summary's menu action shows a dialog whose editFile button sends. Idling afterwards
        // lets the upload and the status update finish.
        summary.onOptionsItemSelected(new RoboMenuItem(R.id.goItemSummary));
        ShadowDialog.getLatestDialog().findViewById(R.id.editFile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the item's row in ActivityChooseItem opens its dialog, the quantity typed in it
    static Dialog itemDialog(ActivityChooseItem chooser, int position, String quantity) {
        RecyclerView items = chooser.findViewById(R.id.chooseItemRecyclerView);
        // Measuring and laying out into a 1000 by 10000 area makes the RecyclerView bind child
        // views. In a test that never draws, getChildAt would otherwise return null.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 10000);
        items.getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.disQuantity)).setText(quantity);
        return dialog;
    }

    // a sales order for 300-A001 after Update and Sync > All: the item dialogs fill it, then the chooser's FAB opens the summary
    static ActivitySummary syncedOrder(Consumer<ActivityChooseItem> items) {
        // Runs a full sync first, so the items and prices come from the sync rather than setUp's
        // rows; A100, for example, is sold at 26.00 a carton.
        Intent chosen = SettingsSyncTest.newDocumentFor(SettingsSyncTest.synced(), "Sales Order", "300-A001");
        ActivityChooseItem chooser = Robolectric.buildActivity(ActivityChooseItem.class, chosen).setup().get();
        items.accept(chooser);
        ((FragmentStockList) chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame)).myFAB.performClick();
        DocumentsTest.idle();
        return DocumentsTest.started(chooser);
    }

    @Test
    public void salesOrderIsSentOnceAndListedAsSent() {
        // Two lines, A100 × 2 and A101 × 1, with no discounts.
        send(orderSummary("A100", "2", "", "A101", "1", ""));

        List<JsonObject> orders = received("SO");
        // Exactly one SO upload shows the send ran once, and its SO Details array carries one
        // entry per chosen item.
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).getAsJsonObject("data").getAsJsonArray("SO Details").size());
        // Turns on the sales order module and turns off the settings menu, so the ActivityMain
        // built next shows the sales order list.
        context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putBoolean("SalesOrderModules", true).putBoolean("SettingMenu", false).apply();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.soRecyclerView);
        assertEquals(1, list.getChildCount());
        assertEquals("SO-00014", ((TextView) list.getChildAt(0).findViewById(R.id.soCardCode)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.soCardStatus)).getText().toString().startsWith("Sent"));
    }

    // an "ST" customer pays the items' sales tax: the line subtotal is after discount and tax, the tax is its 6/106 part
    @Test
    public void discountAndTaxAreInTheLines() {
        // Switching every customer to ST-6 makes tax get added to each line.
        myDBHelper.runAnySQLQuery("update my_customer set TaxCode = 'ST-6'");
        // Worked through: 10 × 1.20 = 12.00, less 10% (1.20) gives 10.80, plus 6% gives 11.448,
        // stored as 11.45. Then 11.45 × 6/106 ≈ 0.648 gives a TaxAmt of 0.65.
        orderSummary("A100", "10", "10%");

        Cursor line = myDBHelper.getDocumentItemDataByDocKeyAndItemCode("SO-00014", "A100");
        assertTrue(line.moveToFirst());
        assertEquals("10%", line.getString(line.getColumnIndex("Disc")));
        assertEquals(1.2, Double.parseDouble(line.getString(line.getColumnIndex("DiscTotalAmt"))), 0.001);
        assertEquals("11.45", line.getString(line.getColumnIndex("SubTotal")));
        assertEquals("0.65", line.getString(line.getColumnIndex("TaxAmt")));
    }

    @Test
    public void totalsAddUpTheLinesWithOrderDiscountAndRounding() {
        myDBHelper.runAnySQLQuery("update my_customer set TaxCode = 'ST-6'");
        // With discByOrder set to T, this discount row brings in the order-level 5 that discTotal
        // reports. The rounding preference turns on rounding the document amount to 5 cents.
        myDBHelper.insertAddDiscountTableData("Dis-1", "0", "500", "5", "0.00", "1");
        context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("discByOrder", "T").putBoolean("5CentRoundingAdjustment", true).apply();
        orderSummary("A100", "10", "10%", "A101", "1", "");

        // lines 11.45 + 6.89 = 18.34 with tax 0.65 + 0.39, order discount 5% = 0.92, 17.42 rounded to 17.40
        assertEquals("1.04", FragmentSummary2.taxAmt());
        // The item discount of 1.20 plus the order discount of 0.92 gives a totalDiscountAmt of
        // 2.12. Taking tax of 1.04 from 17.42 gives a totalExcTaxAmt of 16.38.
        assertEquals("1.20", FragmentSummary2.totalDiscount());
        assertEquals("5", FragmentSummary2.discTotal());
        assertEquals("0.92", FragmentSummary2.disAmtTotal());
        assertEquals("2.12", FragmentSummary2.totalDiscountAmt());
        assertEquals("16.38", FragmentSummary2.totalExcTaxAmt());
        assertEquals("-0.02", FragmentSummary2.roundingAmt());
        assertEquals("17.40", FragmentSummary2.docAmt());
    }

    // 10 typed as A100's discount (the stand-in's ExtraItemDisc allows that many values) is on the line, in the totals and in the upload
    @Test
    public void typedItemDiscountReachesTheLineTotalsAndUpload() throws Exception {
        // Here the discount goes through the UI. The item dialog's discount button opens an
        // AlertDialog, 10 is typed as the percentage and confirmed, and then Save stores the line.
        ActivitySummary summary = syncedOrder(chooser -> {
            Dialog a100 = itemDialog(chooser, 0, "2");
            a100.findViewById(R.id.disDiscount).performClick();
            DocumentsTest.idle();
            android.app.AlertDialog discount = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) discount.findViewById(R.id.discPercentageET)).setText("10");
            discount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            a100.findViewById(R.id.disSave).performClick();
        });
        // Two cartons at 26.00 make 52.00. Taking 10% off (5.20) leaves 46.80. The 5% order
        // discount of 2.34 gives 44.46, which rounds to 44.45.
        assertEquals("5.20 44.45", FragmentSummary2.totalDiscount() + " " + FragmentSummary2.docAmt());
        send(summary);

        JsonObject order = received("SO").get(0).getAsJsonObject("data");
        // Disc keeps the percent sign while Disc1 holds the bare typed number, and the discount
        // amount is sent unformatted as 5.2.
        assertEquals("10% 10 5.2 46.80", SummarySendTest.line(order.getAsJsonArray("SO Details").get(0).getAsJsonObject(), "Disc", "Disc1", "DiscTotalAmt", "SubTotal"));
        assertEquals("5.20 44.45", SummarySendTest.line(order.getAsJsonArray("SO Header").get(0).getAsJsonObject(), "TotalDisc", "DocAmt"));
    }

    // A100 2 CTN and A101 x3 less the 5% order discount, rounded to 5 cents: the 2-inch reprint's total is the 67.05 sent
    @Test
    public void reprintedTotalIsTheSentTotal() throws Exception {
        send(syncedOrder(chooser -> {
            itemDialog(chooser, 0, "2").findViewById(R.id.disSave).performClick();
            itemDialog(chooser, 1, "3").findViewById(R.id.disSave).performClick();
        }));
        // The sent amount works back to 52.00 for A100 plus 18.60 for three A101, 70.60 in all.
        // Five percent of that is 3.53, leaving 67.07, which rounds down by 0.02 to 67.05.
        assertEquals("67.05", received("SO").get(0).getAsJsonObject("data").getAsJsonArray("SO Header").get(0).getAsJsonObject().get("DocAmt").getAsString());
        // A fresh SettingsSyncTest serves only as a driver: with its main still null, open builds
        // an ActivityMain and shows the sales order list.
        SettingsSyncTest user = new SettingsSyncTest();
        user.open("Sales Order", R.id.soRecyclerView);
        DocumentsTest.Paper paper = DocumentsTest.printer(context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE));

        DocumentsTest.action(user.main, R.id.soRecyclerView, R.id.reprint);
        // Passing the printed text as the message shows the whole receipt when the contains check
        // fails.
        assertTrue(paper.printed(), paper.printed().contains("Total Amt Disc:RM        -3.53\nRounding      :RM        -0.02\nTotal         :RM        67.05\n"));
    }

    @Test
    public void failedSendIsQueuedForConnectionReceiver() throws Exception {
        ActivitySummary summary = orderSummary("A100", "2", "");
        // With the server stopped, the send fails. The finally block starts a server on port 8765
        // again even if send throws, so stub refers to a running server afterwards.
        stub.stop();
        try {
            send(summary);
        } finally {
            stub = WebServiceStub.start(8765);
        }

        // In the waiting row for the key, column 1 is the document type and column 2 is the
        // request body kept for a later resend.
        Cursor waiting = myDBHelper.getWaitingDocbyDocKey("SO-00014");
        assertTrue(waiting.moveToFirst());
        assertEquals("SO", waiting.getString(1));
        assertTrue(waiting.getString(2).contains("\"SO Details\""));
        assertTrue(myDBHelper.getMaxDateLogTableData("SO-00014", "1").startsWith("Fail"));
    }

    // Save keeps a draft; View/Edit from the list reopens it, its items page changes A100 to 5 and adds A101, then Send
    @Test
    public void draftIsSavedReopenedEditedAndSentOnce() {
        // Closing the summary through the reprint button leaves the order saved as a draft with no
        // upload, as the zero SO uploads show.
        DocumentsTest.close(orderSummary("A100", "2", ""), R.id.reprint);
        assertEquals(0, stub.uploads("SO").size());
        context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putBoolean("SalesOrderModules", true).putBoolean("SettingMenu", false).apply();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Opens the draft through the list row's editFile action. The controller is kept so the
        // summary can be paused and resumed later.
        DocumentsTest.action(main, R.id.soRecyclerView, R.id.editFile);
        ActivityController<ActivitySummary> edit = Robolectric.buildActivity(ActivitySummary.class, shadowOf(main).getNextStartedActivity()).setup();
        View addItems = edit.get().findViewById(R.id.myFAB);
        assertEquals(View.VISIBLE, addItems.getVisibility());
        addItems.performClick();
        ActivityChooseItem chooser = Robolectric.buildActivity(ActivityChooseItem.class, shadowOf(edit.get()).getNextStartedActivity()).setup().get();
        DocumentsTest.idle();
        FragmentStockList stockList = (FragmentStockList) chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame);
        // Positions 0 and 1 of the list are A100 and A101. Setting the quantities directly changes
        // A100 from 2 to 5 and adds A101 × 1.
        stockList.dataItemList.get(0).quantity = "5";
        stockList.dataItemList.get(1).quantity = "1";
        stockList.myFAB.performClick();
        DocumentsTest.idle();
        assertTrue(chooser.isFinishing());
        // The summary is paused and resumed before sending, the path a user takes when returning
        // from the chooser. The upload then holds two lines worth 5 × 1.20 + 6.50 = 12.50, with no
        // tax added for an SV-6 customer.
        send(edit.pause().resume().get());

        List<JsonObject> orders = received("SO");
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).getAsJsonObject("data").getAsJsonArray("SO Details").size());
        assertEquals(12.5, orders.get(0).getAsJsonObject("data").getAsJsonArray("SO Header").get(0).getAsJsonObject().get("DocAmt").getAsDouble(), 0.001);
        // A single stored Sales Order row shows the edit updated the draft rather than adding a
        // second document. Column 0 is DocNo and column 4 is the status.
        Cursor saved = myDBHelper.getAllDocumentDataByDescription("Sales Order", "DocNo", "asc", "1");
        assertEquals(1, saved.getCount());
        saved.moveToFirst();
        assertEquals("SO-00014 Sent", saved.getString(0) + " " + saved.getString(4));
    }
}
