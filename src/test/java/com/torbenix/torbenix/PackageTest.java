/*
 * Drives the item package and promotion screens under Robolectric and checks where the chosen
 * quantities end up: as lines in my_doc_items for document DOC1, or as lines of the sales order
 * received by the stub server. Helpers seed tables with ContentValues, build intents that carry
 * DOC1 and package P1, and lay out a RecyclerView so a given row has a view holder. They idle the
 * main looper before views or the database are read. The first two tests reach the screens through
 * sign-in and Update and Sync via SettingsSyncTest. The other tests seed the package and promotion
 * tables directly.
 */
package com.torbenix.torbenix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class PackageTest extends StubServerTest {
    MyDBHelper myDBHelper;

    @Before
    public void setUp() {
        // CompanyID "1" and the db name go in before MyDBHelper and the activities read them;
        // every seeded row carries company id 1 to match.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sales Hero", 0).edit().putString("CompanyID", "1").putString("db", "DB1").commit();
        myDBHelper = new MyDBHelper(RuntimeEnvironment.getApplication());
    }

    // rows as the sync stores them (getWritableDatabase().insert)
    void insert(String table, String... keyValues) {
        ContentValues values = new ContentValues();
        // keyValues alternates column and value, so an odd count throws on the last key; every
        // value is stored as a string.
        for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
        myDBHelper.getWritableDatabase().insert(table, null, values);
    }

    void promo(String id, String menuNo, String menuType, String priceRule, String qtyRule, String itemCode, String price) {
        // Each call adds one item row to menu menuNo of package P1. Only the menu type, the price
        // and quantity rules, the item and its price change; the other columns are fixed, and
        // item_qty is 100.
        insert("tblPromotionPackageDtl", "id", id, "package_id", "P1", "menu_no", menuNo, "menu_name", "Menu " + menuNo, "menu_type", menuType, "menu_price_rule", priceRule,
                "menu_qty_rule", qtyRule, "item_code", itemCode, "item_desc", itemCode, "item_uom", "UNIT", "item_original_price", price, "item_discount_percentage", "",
                "item_discount_fixed", "", "item_subtotal_price", "0.00", "item_qty", "100", "company_id", "1", "menu_limit", "1", "item_rate", "1", "item_qty_brought", "0", "item_seq", id);
    }

    Intent extras(Class<?> activity) {
        // docKey DOC1 is the key that qty() queries, and package_id P1 matches the rows that
        // promo() inserts.
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("docKey", "DOC1").putExtra("DateTimeNow", "2024-05-02 10:00:00")
                .putExtra("fileType", "New Sales Order").putExtra("package_id", "P1");
    }

    View row(RecyclerView list, int position) {
        // Idling first lets adapter updates posted to the main looper land before layout.
        shadowOf(getMainLooper()).idle();
        list.measure(0, 0);
        // A 1000 by 5000 pixel layout gives the RecyclerView room to bind the rows the tests use;
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(RecyclerView list, int position, int button) {
        row(list, position).findViewById(button).performClick();
    }

    double qty(String itemCode, String itemType) {
        shadowOf(getMainLooper()).idle();
        // Idling first lets pending saves finish. ItemType holds the package code, the package
        // name or FOC, depending on how the line was added.
        Cursor c = myDBHelper.returnAnySQLQuery("select Qty from my_doc_items where DtlDocKey = 'DOC1' and ItemCode = '" + itemCode + "' and ItemType = '" + itemType + "'");
        // A missing line reads as 0, and the text Qty is parsed, so "2" becomes 2.0.
        return c.moveToFirst() ? Double.parseDouble(c.getString(0)) : 0;
    }

    // signed in and after Update and Sync > All, a new sales order's item chooser for 300-A001, as SettingsSyncTest gets there
    ActivityChooseItem syncedChooser() {
        SettingsSyncTest app = new SettingsSyncTest();
        app.signedIn();
        app.sync("All");
        return app.chooser("300-A001");
    }

    // the chooser's Package button and a choice of its menu: the activity it starts
    Intent packageMenu(ActivityChooseItem chooser, String choice) {
        // Clicking Package shows a PopupMenu, which Robolectric does not click through, so the
        // listener is called directly for each item whose title matches.
        chooser.findViewById(R.id.itemPackage).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().equals(choice)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        }
        // The result is null if no matching item started an activity.
        return shadowOf(chooser).getNextStartedActivity();
    }

    // the listed items' quantities (code, quantity), then the chooser's FAB
    void save(ActivityChooseItem chooser, String... quantities) {
        // The wait ends once the title shows an item count that starts with a nonzero digit,
        // meaning the stock list has loaded.
        waitFor(() -> chooser.getTitle().toString().matches("Select Item \\([1-9].*"));
        FragmentStockList stockList = (FragmentStockList) chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame);
        for (DataItem item : stockList.dataItemList) {
            // The quantity is set straight on the listed DataItem; a code that is not listed is
            // ignored.
            for (int i = 0; i < quantities.length; i += 2) if (item.Code.equals(quantities[i])) item.quantity = quantities[i + 1];
        }
        stockList.myFAB.performClick();
        // Idling for one second also runs work the FAB posts with a delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // the sent sales order's lines: code, quantity, type
    String lines(JsonObject order) {
        List<String> lines = new ArrayList<>();
        // SummarySendTest.line joins the named fields, for example "A100 3 SELL".
        for (JsonElement line : order.getAsJsonArray("SO Details")) lines.add(SummarySendTest.line(line.getAsJsonObject(), "ItemCode", "Qty", "ItemType"));
        return lines.toString();
    }

    // the chooser's FAB removes the line of a listed item set back to 0 (A101 x1), not the lines a package added
    @Test
    public void packageLinesStayWhenTheChooserSavesItsItems() throws Exception {
        ActivityChooseItem chooser = syncedChooser();
        // The package screen is built from the intent the chooser started.
        RecyclerView packages = Robolectric.buildActivity(ActivityItemPackage.class, packageMenu(chooser, "Item Package")).setup().get().findViewById(R.id.packageRecList);
        // The first package row opens a quantity dialog, and 2 is entered as the number of
        // packages.
        row(packages, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.iPckgQuantity)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A100 is set to 3 and A101 to 1 as ordinary items, alongside the package lines.
        save(chooser, "A100", "3", "A101", "1");
        ActivityController<ActivitySummary> summary = Robolectric.buildActivity(ActivitySummary.class, shadowOf(chooser).getNextStartedActivity()).setup();
        summary.get().findViewById(R.id.myFAB).performClick();
        // The summary's FAB reopens the chooser, where A101 is set back to 0 and saved.
        save(Robolectric.buildActivity(ActivityChooseItem.class, shadowOf(summary.get()).getNextStartedActivity()).setup().get(), "A101", "0");
        // Pausing and resuming the summary reloads it before it is closed through editFile.
        DocumentsTest.close(summary.pause().resume().get(), R.id.editFile);

        JsonObject order = received("SO").get(0).getAsJsonObject("data");
        assertEquals("[A103 2.0 PK-BREAKFAST, A101 2.0 PK-BREAKFAST, A100 3 SELL]", lines(order));
        // 63.60 + 12.72 (the package lines with their 6% tax) + 78.00, less the order's 5% discount
        assertEquals(146.6, order.getAsJsonArray("SO Header").get(0).getAsJsonObject().get("DocAmt").getAsDouble(), 0.001);
    }

    // the stand-in's promotion: its free menu opens once 10 cartons are bought and gives one juice; its rows are sent with the order
    @Test
    public void promotionRulesApplyAndItsRowsAreSent() throws Exception {
        ActivityChooseItem chooser = syncedChooser();
        ActivityPromotion promotions = Robolectric.buildActivity(ActivityPromotion.class, packageMenu(chooser, "Item Promotion Package")).setup().get();
        // The first promotion row starts ActivityPromoDtl.
        row((RecyclerView) promotions.findViewById(R.id.packageRecList), 0).performClick();
        ActivityPromoDtl promotion = Robolectric.buildActivity(ActivityPromoDtl.class, shadowOf(promotions).getNextStartedActivity()).setup().get();
        RecyclerView list = promotion.findViewById(R.id.promoDtlRecList);
        // Row 2 is the second menu's header, locked until the main purchase reaches RM 260.00.
        assertEquals("Buy at least RM 260.00 to unlock this menu", ((TextView) row(list, 2).findViewById(R.id.iCardMenuMsg)).getText().toString());
        // Nine cartons at 26.00 come to 234.00, below 260.00, so the free item's plus button at
        // row 3 stays disabled.
        for (int i = 0; i < 9; i++) click(list, 1, R.id.iPromoPlusButton);
        assertFalse(row(list, 3).findViewById(R.id.iPromoPlusButton).isEnabled());
        // The tenth carton brings the total to 260.00 and unlocks the free menu.
        click(list, 1, R.id.iPromoPlusButton);
        click(list, 3, R.id.iPromoPlusButton);
        click(list, 3, R.id.iPromoPlusButton); // one juice to choose
        promotion.findViewById(R.id.promoDoneBtn).performClick();
        // Without quantities, save only waits for the list and presses the FAB.
        save(chooser);
        DocumentsTest.close(DocumentsTest.started(chooser), R.id.editFile);

        JsonObject order = received("SO").get(0).getAsJsonObject("data");
        // 260.00 with 6% tax is 275.60, and less 5% it is 261.82, which goes to the 5 sen as
        // 261.80.
        assertEquals("[A100 10 Buy 10 Water Get 1 Juice, A101 1 FOC]", lines(order));
        // 10 x 26.00 with 6% tax, less the order's 5% discount, to the 5 sen
        assertEquals(261.8, order.getAsJsonArray("SO Header").get(0).getAsJsonObject().get("DocAmt").getAsDouble(), 0.001);
    }

    @Test
    public void packageItemsLandInTheDocumentLines() {
        // Package PK1 holds item A at 3 units a package.
        insert("tblStockItemPackage", "package_code", "PK1", "description", "Combo", "type", "P", "CompanyID", "1");
        insert("tblStockItemPackageDtl", "id", "7", "package_code", "PK1", "item_code", "A", "description", "Apple", "uom", "UNIT", "price", "2.00", "discount", "",
                "quantity", "3", "subtotal", "6.00", "CompanyID", "1", "Seq", "1");
        // The item also needs stock and price rows for UNIT.
        insert("my_item_list", "Code", "A", "CompanyID", "1", "BalQty", "100", "TaxRate", "");
        insert("my_item_price", "Code", "A", "UOM", "UNIT", "Rate", "1", "CompanyID", "1");
        RecyclerView list = Robolectric.buildActivity(ActivityItemPackage.class, extras(ActivityItemPackage.class)).setup().get().findViewById(R.id.packageRecList);

        row(list, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.iPckgQuantity)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 2 packages × 3 units = 6, filed under ItemType PK1.
        assertEquals(6.0, qty("A", "PK1"), 0);
    }

    @Test
    public void focItemsUnlockWhenMainQuantityIsReachedAndGoIntoTheDocument() {
        // Menu 1 (type 1) holds MAIN, and menu 2 (type 2, quantity rule 2) holds FREE; in the
        // list, position 1 is MAIN's row and position 3 is FREE's.
        promo("1", "1", "1", "", "", "MAIN", "5.00");
        promo("2", "2", "2", "", "2", "FREE", "3.00");
        insert("tblPromotionPackage", "package_id", "P1", "package_name", "Promo 1", "company_id", "1");
        ActivityPromotion promotions = Robolectric.buildActivity(ActivityPromotion.class, extras(ActivityPromotion.class)).setup().get();
        row((RecyclerView) promotions.findViewById(R.id.packageRecList), 0).performClick();
        ActivityPromoDtl activity = Robolectric.buildActivity(ActivityPromoDtl.class, shadowOf(promotions).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.promoDtlRecList);

        click(list, 1, R.id.iPromoPlusButton);
        // One MAIN is below the quantity rule of 2, so FREE stays locked.
        assertFalse(row(list, 3).findViewById(R.id.iPromoPlusButton).isEnabled());
        click(list, 1, R.id.iPromoPlusButton);
        // A second MAIN meets the rule and enables FREE's plus button.
        assertTrue(row(list, 3).findViewById(R.id.iPromoPlusButton).isEnabled());
        click(list, 3, R.id.iPromoPlusButton);
        activity.findViewById(R.id.promoDoneBtn).performClick();

        // The MAIN line takes the package name "Promo 1" as its ItemType, and the FREE line is
        // typed FOC.
        assertEquals(2.0, qty("MAIN", "Promo 1"), 0);
        assertEquals(1.0, qty("FREE", "FOC"), 0);
        // Done also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseWithPurchaseOpensByMainAmountAndFocClosesAgainBelowItsQuantity() {
        promo("1", "1", "1", "", "", "MAIN", "5.00");
        promo("2", "2", "2", "", "2", "FREE", "3.00");
        // Menu 3 (type 4, price rule 15) offers PWP at 4.00, at position 5.
        promo("3", "3", "4", "15", "", "PWP", "4.00");
        RecyclerView list = Robolectric.buildActivity(ActivityPromoDtl.class, extras(ActivityPromoDtl.class)).setup().get().findViewById(R.id.promoDtlRecList);

        click(list, 1, R.id.iPromoPlusButton);
        click(list, 1, R.id.iPromoPlusButton);
        click(list, 3, R.id.iPromoPlusButton);
        // Two MAIN at 5.00 come to 10.00, below 15, so PWP stays locked even with FREE chosen.
        assertFalse(row(list, 5).findViewById(R.id.iPromoPlusButton).isEnabled());
        click(list, 1, R.id.iPromoPlusButton);
        // A third MAIN brings the total to 15.00 and unlocks PWP.
        assertTrue(row(list, 5).findViewById(R.id.iPromoPlusButton).isEnabled());

        click(list, 1, R.id.iPromoMinusButton);
        click(list, 1, R.id.iPromoMinusButton);
        // Two minus clicks leave one MAIN, below FREE's rule of 2, so FREE locks again and its
        // entered quantity is cleared.
        assertFalse(row(list, 3).findViewById(R.id.iPromoPlusButton).isEnabled());
        assertEquals("", ((EditText) row(list, 3).findViewById(R.id.iPromoQuantityEntered)).getText().toString());
    }
}
