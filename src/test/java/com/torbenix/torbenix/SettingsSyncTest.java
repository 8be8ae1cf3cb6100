/*
 * Runs Update and Sync and the other settings actions against the server under stub, signed in as
 * a salesman unless a test changes the user. Helpers open drawer screens on one ActivityMain kept
 * in main, click a named entry of FragmentSettings, choose from the dialog that follows, and wait
 * for the progress dialog to give way to the result message. The static synced and newDocumentFor
 * let other test classes start from a freshly synced app and reach the document screens for a
 * customer. Tests then check preferences, database rows, list contents and what the server
 * received.
 */
package com.torbenix.torbenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest extends StubServerTest {
    /**
     * The preferences file the app itself uses, read directly to check what the sync stores.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
    MyDBHelper myDBHelper = new MyDBHelper(RuntimeEnvironment.getApplication());
    ActivityMain main;

    // signed in as ActivityLogin leaves it, nothing synced yet
    @Before
    public void signedIn() {
        stub.reset();
        // The udid stored here is the value the logout upload is checked to carry.
        prefs.edit().putString("username", "sales1").putString("password", "demo123").putString("db", "ClientHero_Demo").putString("UserType", "S")
                .putString("udid", "device1").putString("CompanyID", "1").commit();
    }

    // ActivityMain's drawer item and its list once loaded
    RecyclerView open(String title, int list) {
        // ActivityMain is built once and reused, so later calls in a test act on the screens
        // opened before.
        if (main == null) main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Drawer menu ids are indexes into ActivityMain.ITEMS, so the title is looked up there; a
        // title not in ITEMS opens nothing.
        for (int i = 0; i < ActivityMain.ITEMS.length; i++) if (ActivityMain.ITEMS[i][0].equals(title)) nav.getMenu().performIdentifierAction(i, 0);
        shadowOf(getMainLooper()).idle();
        RecyclerView recyclerView = main.findViewById(list);
        // Each check measures and lays the list out again, because rows appear only once the
        // loaded data is bound; waitFor repeats this until there is at least one row.
        waitFor(() -> {
            recyclerView.measure(0, 0);
            recyclerView.layout(0, 0, 1000, 10000);
            return recyclerView.getChildCount() > 0;
        });
        return recyclerView;
    }

    List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    void setting(String name) {
        RecyclerView list = open("Settings", R.id.quotationRecyclerView);
        List<String> settings = ((FragmentSettings) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).settingList;
        // The row is found by the name's index in settingList, so the name must match an entry
        // exactly.
        list.findViewHolderForAdapterPosition(settings.indexOf(name)).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    // the item of the latest list dialog that starts with the text, or its positive button
    void choose(String choice) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // A dialog with no list is taken as a confirmation and its positive button is clicked.
        // Otherwise every item whose text starts with the choice is clicked.
        if (items == null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; items != null && i < items.getCount(); i++) if (items.getItemAtPosition(i).toString().startsWith(choice)) items.performItemClick(null, i, i);
        shadowOf(getMainLooper()).idle();
    }

    // each download shows the progress dialog; the last step shows its message
    String message() {
        // While downloads run, the latest dialog is a ProgressDialog. The helper waits until it is
        // some other dialog, then reads that dialog's standard message view.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    String sync(String choice) {
        setting("Update and Sync");
        choose(choice);
        return message();
    }

    // a new user's start: signed in, Update and Sync > All; ActivityMain as the sync leaves it
    static ActivityMain synced() {
        // A new instance runs signedIn by hand, since JUnit runs @Before only for the objects it
        // builds. Its main is filled when sync opens the settings screen.
        SettingsSyncTest user = new SettingsSyncTest();
        user.signedIn();
        assertEquals("All data are updated.", user.sync("All"));
        return user.main;
    }

    // the drawer item's list, its FAB and the customer found by its code, in ActivityChooseCustomer; returns what it starts
    static Intent newDocumentFor(ActivityMain main, String title, String customerCode) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < ActivityMain.ITEMS.length; i++) if (ActivityMain.ITEMS[i][0].equals(title)) nav.getMenu().performIdentifierAction(i, 0);
        shadowOf(getMainLooper()).idle();
        // The list's FAB starts ActivityChooseCustomer. Typing the code filters its list, so the
        // first row is that customer.
        main.findViewById(R.id.myFAB).performClick();
        ActivityChooseCustomer customers = Robolectric.buildActivity(ActivityChooseCustomer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        customers.onQueryTextChange(customerCode);
        RecyclerView list = customers.findViewById(R.id.chooseCustomerRecyclerView);
        list.measure(0, 0);
        // Layout is needed so getChildAt(0) has a bound row to click.
        list.layout(0, 0, 1000, 5000);
        list.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(customers).getNextStartedActivity();
    }

    @Test
    public void syncAllFillsCustomersItemsAndDocumentNumbers() throws Exception {
        assertEquals("All data are updated.", sync("All"));

        // The sync replaces the numbering in preferences: sales orders get the header SO- and
        // number 13, and the other series gets OR- and 8.
        assertEquals("SO- 13 OR- 8", prefs.getString("soDocHeader", "") + " " + prefs.getInt("soDocNo", 0) + " " + prefs.getString("pDocHeader", "") + " " + prefs.getInt("pDocNo", 0));
        // today's route customer is shown; the list holds all three of the agent's customers of the company
        assertEquals("[300-A002]", texts(open("Customer", R.id.cRecyclerView), R.id.cCardCode).toString());
        // dataCustomerList holds all three customers even though the list shows only one.
        assertEquals(3, ((FragmentCustomer) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).dataCustomerList.size());
        RecyclerView items = open("Stock List", R.id.chooseItemRecyclerView);
        assertEquals("[1. A100, 2. A101, 3. A102, 4. A103]", texts(items, R.id.iCardItemName).toString());
        // A100 is sold by the carton (its sales UOM)
        assertEquals("RM26.00 CTN", texts(items, R.id.iCardItemPrice).get(0));
        // the sync sends the push token Firebase holds
        waitFor(() -> prefs.contains("fcm_token"));
        assertEquals(TestMyApplication.FCM_TOKEN, received("Token").get(0).getAsJsonObject("data").get("token").getAsString());
    }

    // a new sales order from the drawer, for the customer: its item chooser once the items are listed
    ActivityChooseItem chooser(String customer) {
        ActivityChooseItem chooser = Robolectric.buildActivity(ActivityChooseItem.class, newDocumentFor(main, "Sales Order", customer)).setup().get();
        // The title carries the item count in brackets, so a count starting with 1 to 9 means
        // items are listed.
        waitFor(() -> chooser.getTitle().toString().matches("Select Item \\([1-9].*"));
        return chooser;
    }

    // the action bar's title and the items the list shows, after the search is typed (none: the search box as it is)
    String search(AppCompatActivity activity, String query) {
        TextView box = activity.findViewById(R.id.search_src_text);
        if (query != null) box.setText(query);
        // A second of looper time lets the search box's delayed query run before the list is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.chooseItemRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        TextView empty = activity.findViewById(R.id.loadingStock);
        // When loadingStock is visible, its text is returned instead of the rows; for no match
        // that text is Empty.
        return activity.getSupportActionBar().getTitle() + " " + (empty.getVisibility() == View.VISIBLE ? empty.getText() : texts(list, R.id.iCardItemName));
    }

    // the search matches item codes, descriptions and barcodes, in the Stock List and in the chooser, and a scanned barcode is searched for
    @Test
    public void searchAndScanFindTheItems() throws Exception {
        sync("All");
        open("Stock List", R.id.chooseItemRecyclerView);
        assertEquals("Stock List (1) [1. A101]", search(main, "juice"));
        assertEquals("Stock List (4) [1. A100, 2. A101, 3. A102, 4. A103]", search(main, "a10"));
        assertEquals("Stock List (0) Empty", search(main, "zzzz"));

        ActivityChooseItem chooser = chooser("300-A002");
        assertEquals("Select Item (1) [1. A102]", search(chooser, "green tea"));
        // The scan action starts an activity for a result. Feeding back a SCAN_RESULT makes the
        // chooser search for that barcode, so the null query reads what the scan put in the box.
        chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame).onOptionsItemSelected(new RoboMenuItem(R.id.action_qb_scanner));
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "9555000100032").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        assertEquals("Select Item (1) [1. A103]", search(chooser, null));
    }

    @Test
    public void customerLoginGetsFourChoicesAndOnlyItsOwnAccount() throws Exception {
        prefs.edit().putString("username", "shop1").putString("password", "shop123").putString("UserType", "C").commit();
        setting("Update and Sync");
        // The customer user's sync is then checked to store only its own account and its own order
        // prefix, WSO-.
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        choose("All");

        assertEquals("All data are updated.", message());
        Cursor customers = myDBHelper.returnAnySQLQuery("select Code from my_customer");
        assertTrue(customers.moveToFirst());
        assertEquals("1 300-A001 WSO-", customers.getCount() + " " + customers.getString(0) + " " + prefs.getString("soDocHeader", ""));
    }

    @Test
    public void syncTurnsOnCallCardFromTheOrderTypes() throws Exception {
        sync("All");
        main.openDrawer();
        shadowOf(getMainLooper()).idle();

        // Index 9 of the drawer menu is checked as Call Card, which the sync makes visible.
        assertTrue(main.navigationView.getMenu().getItem(9).isVisible()); // the drawer's Call Card
        setting("CallCard Default Settings");
        assertEquals("CallCard", shadowOf(main).getNextStartedActivity().getStringExtra("documentType"));
    }

    @Test
    public void invoiceForTodaysRouteCustomerGoesOutUnderItInItsCurrency() throws Exception {
        sync("All");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Position 5 of the drawer shows the invoice list. The invoice made there is checked to
        // carry the customer's code, name and currency, with a rate of 1.
        main.show(5); // Invoice
        shadowOf(getMainLooper()).idle();
        DocumentsTest.close(DocumentsTest.newDocument(main, "10", "0"), R.id.editFile);

        JsonObject header = received("IV").get(0).getAsJsonObject("data").getAsJsonArray("SO Header").get(0).getAsJsonObject();
        assertEquals("300-A002 Restoran Selera Kampung MYR 1.000000", SummarySendTest.line(header, "CustCode", "CustName", "CurrencyCode", "CurrencyRate"));
    }

    @Test
    public void syncIsRefusedWhileADraftExists() throws Exception {
        // A draft row inserted straight into my_doc must block the sync. The empty company table
        // shows nothing was downloaded.
        myDBHelper.runAnySQLQuery("insert into my_doc (DocNo, DocKey, DocStatus) values ('SO-00014', 'SO-00014', 'Draft')");

        assertTrue(sync("All").startsWith("Cannot Update (FAIL!)\nPlease send or delete all 'Draft' document(s)/customer(s) before updating.\nSO-00014"));
        assertEquals(0, myDBHelper.getAllCompanyTableData().getCount());
    }

    @Test
    public void changeCompanySwitchesTheCompanyItsNumbersAndModules() throws Exception {
        sync("All");
        setting("Change Company");
        choose("Demo Foods");

        // Switching company stores CompanyID 2 with that company's invoice header FI- and number
        // 4, and turns off stock transfer. The stock list then holds only that company's two
        // items.
        assertEquals("2 FI- 4", prefs.getString("CompanyID", "") + " " + prefs.getString("ivDocHeader", "") + " " + prefs.getInt("ivDocNo", 0));
        assertFalse(prefs.getBoolean("StockTransferModules", true));
        assertEquals("[1. B200, 2. B201]", texts(open("Stock List", R.id.chooseItemRecyclerView), R.id.iCardItemName).toString());
    }

    @Test
    public void logoutRemovesThePasswordAndReturnsToLogin() throws Exception {
        setting("Logout");
        choose("Logout");
        // Logout finishes ActivityMain asynchronously, so the test waits for isFinishing before
        // checking.
        waitFor(main::isFinishing);

        assertNull(prefs.getString("password", null));
        assertEquals("sales1", prefs.getString("username", null));
        assertEquals("device1", received("Logout").get(0).getAsJsonObject("data").get("udid").getAsString());
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // the stand-in's salesman has calculator_lock on
    @Test
    public void calculatorLockFromTheSyncOpensTheCalculatorWhenTheScreenTurnsOff() throws Exception {
        sync("All");
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CalculatorService.class.getName(), started.getComponent().getClassName());
        // Android runs it; ConnectionReceiver starts it again when the screen turns off
        ServiceController<CalculatorService> lock = Robolectric.buildService(CalculatorService.class, started).create().startCommand(0, 1);
        shadowOf(app).clearStartedServices();
        // The screen-off broadcast makes the app start the service again. That intent is run
        // through the same controller, which then starts the calculator.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        lock.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        // The calculator is reached through a selector intent carrying the calculator category.
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    // the server refuses the stored password at the sync's first step: the sync stops there and says so
    @Test
    public void syncRefusedAtItsFirstStepGoesNoFurther() {
        // A password the server does not accept.
        prefs.edit().putString("password", "changed").commit();

        assertEquals("Company and salesman data are not updated, please check internet connection and retry", sync("All"));
    }

    // the stand-in's store page has 2.6.1, the app is 1.0
    @Test
    public void checkForUpdatesOffersTheStoresNewerVersion() throws Exception {
        RecyclerView list = open("Settings", R.id.quotationRecyclerView);
        FragmentSettings settings = (FragmentSettings) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // the store answers in the background
        waitFor(() -> settings.checkUpdateVersion);
        // Clicks the Check For Updates row only after checkUpdateVersion is set, so the dialog
        // reflects the store's answer.
        list.findViewHolderForAdapterPosition(settings.settingList.indexOf("Check For Updates")).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("New version available for updates", message());

        choose("Update");
        // The Update choice opens the store page for the app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.saleshero.saleshero", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void resetSessionClearsTheWebViewSession() throws Exception {
        setting("Reset Session");

        assertEquals("Reset success", message());
    }
}
