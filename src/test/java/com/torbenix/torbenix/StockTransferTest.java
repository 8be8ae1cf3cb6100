/*
 * Drives the stock-transfer screens end to end under Robolectric against the stub server. The
 * setup logs a salesman in through shared preferences, seeds one customer and one priced item, and
 * makes AsyncTask work run inline. Each test builds ActivityMain, ActivityChooseItem or
 * ActivitySTSummary from an intent and clicks through menus and dialogs using helpers borrowed
 * from the other test classes. It then checks the transfer-detail rows in MyDBHelper, the written
 * PDF.html, or the JSON the server received. Static fields of FragmentStockList and
 * FragmentSTSummary carry state between screens, so tests that rely on them set or clear them
 * first.
 */
package com.torbenix.torbenix;

import static com.torbenix.torbenix.CallCardTest.idle;
import static com.torbenix.torbenix.CallCardTest.texts;
import static com.torbenix.torbenix.SalesOrderTest.row;
import static com.torbenix.torbenix.SummarySendTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class StockTransferTest extends StubServerTest {
    Context app = RuntimeEnvironment.getApplication();
    MyDBHelper myDBHelper;

    @Before
    public void setUp() {
        // Runs AsyncTask work inline on the calling thread, so loads started by the screens have
        // finished by the time the test reads their views.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The stub is shared by the whole class and received returns the first upload of a kind,
        // so uploads from earlier tests must be cleared.
        stub.reset();
        // stDocNo 1 with header ST- and 5 digits makes the first transfer ST-00001; the location
        // list gives the menu's from and to lists three entries, HQ, VAN01 and VAN02, in that
        // order.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("UserType", "S").putString("CompanyID", "1").putInt("stDocNo", 1).putString("stDocHeader", "ST-")
                .putInt("stDocDigit", 5).putString("location", "[{\"Code\":\"HQ\"},{\"Code\":\"VAN01\"},{\"Code\":\"VAN02\"}]").putString("defaultLocation", "VAN01")
                .putBoolean("StockTransferModules", true).apply();
        myDBHelper = new MyDBHelper(app);
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1", "",
                "WHOLESALE", "", "", "", "", "", "Sent", "F", "F", "", "", "MYR");
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // One stock item, A100, whose base unit sells at 1.20; the line the first test picks from
        // it comes to 2 × 1.20 = 2.4.
        db.insert("my_item_list", null, row("ID", "1", "Code", "A100", "Desc1", "Mineral Water 500ml", "Desc2", "", "BalQty", "100", "TaxCode", "SV-6", "TaxRate", "6",
                "IGroup", "BEV", "Category", "DRINK", "CompanyID", "1", "Rmk1", "", "Rmk2", "", "imgPath", "", "Barcode", ""));
        db.insert("my_item_price", null, row("Code", "A100", "UOM", "UNIT", "Price", "1.20", "CompanyID", "1", "Rate", "1", "Cost", "0.80", "Isbase", "T", "SalesUOM", "T"));
    }

    // the transfer lines FragmentStockList keeps for ST-00001
    void twoLines() {
        // Two lines of quantity 2 at 10.00, each totalling 20.00, moving stock from HQ to VAN02;
        // together they make the 40.00 header total the preview test expects.
        for (String code : new String[]{"A100", "A101"}) {
            myDBHelper.insertStockTransferDetailData("ST-00001", code.equals("A100") ? "1" : "2", code, "", "", "HQ", "VAN02", code, "", "", "UNIT", "2", "1", "0", "10.00", "",
                    "", "0", "0", "0", "F", "20.00", "20.00", "0", "", "", "", "", "", "0", "F", "null", code + "-1");
        }
    }

    /**
     * Taps the first row of the transfer list, presses the row dialog's editFile button, and
     * builds ActivitySTSummary from the intent ActivityMain then started; the list needs a stored
     * transfer header to have a row at all.
     */
    ActivitySTSummary openFromTheList(ActivityMain main) {
        click(((RecyclerView) main.findViewById(R.id.stockTransferRecyclerView)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.editFile));
        return Robolectric.buildActivity(ActivitySTSummary.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void defaultLocationsChosenInTheMenuPrefillTheTransferLine() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("fileType", "Stock Transfer")).setup().get();
        // The edit menu opens the default-locations dialog; in the preference's order, position 0
        // of the from list is HQ and position 2 of the to list is VAN02.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        idle();
        AlertDialog locations = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf((ListView) locations.findViewById(R.id.stLVDefaultFrom)).performItemClick(0);
        shadowOf((ListView) locations.findViewById(R.id.stLVDefaultTo)).performItemClick(2);
        click(locations.getButton(AlertDialog.BUTTON_POSITIVE));

        // The chooser opens as for a new transfer for the seeded customer, with an empty docKey.
        Intent intent = new Intent(app, ActivityChooseItem.class).putExtra("fileType", "New Stock Transfer").putExtra("customerCode", "300-A001")
                .putExtra("custPriceTag", "WHOLESALE").putExtra("docKey", "").putExtra("DateTimeNow", Global.getDateTimeNow());
        ActivityChooseItem chooser = Robolectric.buildActivity(ActivityChooseItem.class, intent).setup().get();
        idle();
        // Tapping the only item opens its line dialog, which must already show the defaults just
        // chosen in the menu.
        click(((RecyclerView) chooser.findViewById(R.id.chooseItemRecyclerView)).getChildAt(0));
        AlertDialog line = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("HQ VAN02 ", texts(line.findViewById(R.id.stTVFrom)) + texts(line.findViewById(R.id.stTVTo)));
        ((EditText) line.findViewById(R.id.stQuantity)).setText("2");
        click(line.getButton(AlertDialog.BUTTON_POSITIVE));
        ((FragmentStockList) chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame)).myFAB.performClick();
        idle();

        Cursor saved = myDBHelper.getDocumentStockTransferDetailBySTNo("ST-00001");
        saved.moveToFirst();
        // Columns 2, 5, 6, 11 and 21 hold item code, from, to, quantity and line total; 2 units ×
        // 1.20 gives 2.4.
        assertEquals("A100 HQ VAN02 2 2.4", saved.getString(2) + " " + saved.getString(5) + " " + saved.getString(6) + " " + saved.getString(11) + " " + saved.getString(21));
    }

    @Test
    public void sentTransferOpenedFromTheListPreviewsItsLinesInTheWebView() throws Exception {
        twoLines();
        myDBHelper.insertStockTransferData("sales1ST-240502100000", "1", "ST-00001", "", "2024-05-02 10:00:00", "2024-05-02 10:00:00", "300-A001", "Kedai Runcit Ah Seng",
                "Stock Transfer", "F", "40.00", "40.00", "", "Sent", "", "", "0", "", "sales1", "", "sales1", "2024-05-02 10:00:00");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class).putExtra("fileType", "Stock Transfer")).setup().get();
        ActivitySTSummary summary = openFromTheList(main);
        shadowOf(summary).clickMenuItem(R.id.gopreviewPDF);

        // Runs of whitespace are collapsed, so the checks do not depend on how the HTML breaks its
        // lines.
        String html = Files.readString(app.getFileStreamPath("PDF.html").toPath()).replaceAll("\\s+", " ");
        assertTrue(html.contains("No: ST-00001<br /> Date: 2024-05-02 10:00:00"));
        // The pattern also fixes the order: A100's line before A101's, then a total quantity of 4
        // and an amount of 40.00.
        assertTrue(html.matches(".*A100 .*HQ.*VAN02.*2 UNIT.*20.00.*A101 .*HQ.*VAN02.*2 UNIT.*20.00.*Total.*4.*40.00.*"));
        PopupMenu choice = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(choice).getOnMenuItemClickListener().onMenuItemClick(choice.getMenu().getItem(0)); // In App
        // Choosing the popup's first entry must open ActivityWebview on the file just written.
        Intent webview = shadowOf(summary).getNextStartedActivity();
        assertEquals(ActivityWebview.class.getName(), webview.getComponent().getClassName());
        assertEquals("file://" + app.getFileStreamPath("PDF.html"), webview.getStringExtra("url"));
    }

    @Test
    public void newTransferSummaryShowsTheButtonThatAddsItems() {
        // The summary of a new transfer must let the user add items, so its floating button is
        // visible.
        Intent intent = new Intent(app, ActivitySTSummary.class).putExtra("customerCode", "300-A001").putExtra("fileType", "New Stock Transfer").putExtra("docKey", "ST-00001");
        ActivitySTSummary summary = Robolectric.buildActivity(ActivitySTSummary.class, intent).setup().get();

        assertEquals(View.VISIBLE, summary.findViewById(R.id.myFAB).getVisibility());
    }

    // a line whose tax rate is kept as a decimal: the quantity changed in the summary's line dialog is taxed at its new amount
    @Test
    public void quantityChangedInTheSummaryIsTaxedAtTheNewAmount() {
        // A line of 2 × 1.20 with tax rate 6.00, tax 0.14 and total 2.54.
        myDBHelper.insertStockTransferDetailData("ST-00001", "1", "A100", "", "", "HQ", "VAN02", "A100", "", "", "UNIT", "2", "1", "0.80", "1.20", "",
                "SV-6", "6.00", "0.14", "0.14", "F", "2.54", "2.54", "0", "", "", "", "", "", "0", "F", "null", "A100-1");
        Intent intent = new Intent(app, ActivitySTSummary.class).putExtra("customerCode", "300-A001").putExtra("fileType", "New Stock Transfer").putExtra("docKey", "ST-00001");
        ActivitySTSummary summary = Robolectric.buildActivity(ActivitySTSummary.class, intent).setup().get();
        RecyclerView lines = summary.findViewById(R.id.stRecyclerView);
        // Until it is measured and laid out the RecyclerView has created no child views, and
        // getChildAt(0) would return null.
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 1000);
        click(lines.getChildAt(0));
        AlertDialog line = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) line.findViewById(R.id.stQuantity)).setText("4");
        click(line.getButton(AlertDialog.BUTTON_POSITIVE));

        Cursor saved = myDBHelper.getDocumentStockTransferDetailBySTNo("ST-00001");
        saved.moveToFirst();
        // Quantity 4 × 1.20 = 4.80; 6% of that is 0.288, which rounds to 0.29, and 4.80 + 0.29 =
        // 5.09 in column 21; the tax in column 18 is formatted to two places before it is
        // compared.
        assertEquals("4 5.09 0.29", saved.getString(11) + " " + saved.getString(21) + " " + String.format("%.2f", Double.parseDouble(saved.getString(18))));
    }

    @Test
    public void draftSentInALaterSessionKeepsItsCustomerAndTheNextNumber() {
        twoLines();
        // The summary takes the customer from this static, which FragmentStockList sets before it
        // opens the summary.
        FragmentStockList.dataCustomer = new DataCustomer("300-A001", "Kedai Runcit Ah Seng", "", "1");
        Intent intent = new Intent(app, ActivitySTSummary.class).putExtra("customerCode", "300-A001").putExtra("fileType", "New Stock Transfer").putExtra("docKey", "ST-00001");
        ActivitySTSummary summary = Robolectric.buildActivity(ActivitySTSummary.class, intent).setup().get();
        shadowOf(summary).clickMenuItem(R.id.goItemSummary);
        // Save (the reprint button) stores the transfer and starts the list again; that intent
        // reopens ActivityMain below.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.reprint)); // Save
        Intent backToList = shadowOf(summary).getNextStartedActivity();

        // the app restarted: what the picker and the new summary kept is gone
        FragmentStockList.dataCustomer = null;
        // Zeroing the static document number, together with the cleared customer, reproduces a
        // fresh process.
        FragmentSTSummary.docNo = 0;
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, backToList).setup().get();
        ActivitySTSummary draft = openFromTheList(main);
        shadowOf(draft).clickMenuItem(R.id.goItemSummary);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.editFile)); // Send

        // The sent header must carry the draft's own number and customer although both statics
        // were cleared, and the send moves stDocNo from 1 to 2.
        JsonObject header = received("ST").get(0).getAsJsonObject("data").getAsJsonArray("ST Header").get(0).getAsJsonObject();
        assertEquals("ST-00001 300-A001 Kedai Runcit Ah Seng", SummarySendTest.line(header, "STNo", "CustCode", "CustName"));
        assertEquals(2, app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).getInt("stDocNo", 0));
    }
}
