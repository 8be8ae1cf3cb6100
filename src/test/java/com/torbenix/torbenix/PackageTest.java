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

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PackageTest {
    MyDBHelper myDBHelper;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Sales Hero", 0).edit().putString("CompanyID", "1").putString("db", "DB1").commit();
        myDBHelper = new MyDBHelper(RuntimeEnvironment.getApplication());
    }

    // rows as the sync stores them (getWritableDatabase().insert)
    void insert(String table, String... keyValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
        myDBHelper.getWritableDatabase().insert(table, null, values);
    }

    void promo(String id, String menuNo, String menuType, String priceRule, String qtyRule, String itemCode, String price) {
        insert("tblPromotionPackageDtl", "id", id, "package_id", "P1", "menu_no", menuNo, "menu_name", "Menu " + menuNo, "menu_type", menuType, "menu_price_rule", priceRule,
                "menu_qty_rule", qtyRule, "item_code", itemCode, "item_desc", itemCode, "item_uom", "UNIT", "item_original_price", price, "item_discount_percentage", "",
                "item_discount_fixed", "", "item_subtotal_price", "0.00", "item_qty", "100", "company_id", "1", "menu_limit", "1", "item_rate", "1", "item_qty_brought", "0", "item_seq", id);
    }

    Intent extras(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("docKey", "DOC1").putExtra("DateTimeNow", "2024-05-02 10:00:00")
                .putExtra("fileType", "New Sales Order").putExtra("package_id", "P1");
    }

    View row(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(RecyclerView list, int position, int button) {
        row(list, position).findViewById(button).performClick();
    }

    double qty(String itemCode, String itemType) {
        shadowOf(getMainLooper()).idle();
        Cursor c = myDBHelper.returnAnySQLQuery("select Qty from my_doc_items where DtlDocKey = 'DOC1' and ItemCode = '" + itemCode + "' and ItemType = '" + itemType + "'");
        return c.moveToFirst() ? Double.parseDouble(c.getString(0)) : 0;
    }

    @Test
    public void packageItemsLandInTheDocumentLines() {
        insert("tblStockItemPackage", "package_code", "PK1", "description", "Combo", "type", "P", "CompanyID", "1");
        insert("tblStockItemPackageDtl", "id", "7", "package_code", "PK1", "item_code", "A", "description", "Apple", "uom", "UNIT", "price", "2.00", "discount", "",
                "quantity", "3", "subtotal", "6.00", "CompanyID", "1", "Seq", "1");
        insert("my_item_list", "Code", "A", "CompanyID", "1", "BalQty", "100", "TaxRate", "");
        insert("my_item_price", "Code", "A", "UOM", "UNIT", "Rate", "1", "CompanyID", "1");
        RecyclerView list = Robolectric.buildActivity(ActivityItemPackage.class, extras(ActivityItemPackage.class)).setup().get().findViewById(R.id.packageRecList);

        row(list, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.iPckgQuantity)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(6.0, qty("A", "PK1"), 0);
    }

    @Test
    public void focItemsUnlockWhenMainQuantityIsReachedAndGoIntoTheDocument() {
        promo("1", "1", "1", "", "", "MAIN", "5.00");
        promo("2", "2", "2", "", "2", "FREE", "3.00");
        insert("tblPromotionPackage", "package_id", "P1", "package_name", "Promo 1", "company_id", "1");
        ActivityPromotion promotions = Robolectric.buildActivity(ActivityPromotion.class, extras(ActivityPromotion.class)).setup().get();
        row((RecyclerView) promotions.findViewById(R.id.packageRecList), 0).performClick();
        ActivityPromoDtl activity = Robolectric.buildActivity(ActivityPromoDtl.class, shadowOf(promotions).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.promoDtlRecList);

        click(list, 1, R.id.iPromoPlusButton);
        assertFalse(row(list, 3).findViewById(R.id.iPromoPlusButton).isEnabled());
        click(list, 1, R.id.iPromoPlusButton);
        assertTrue(row(list, 3).findViewById(R.id.iPromoPlusButton).isEnabled());
        click(list, 3, R.id.iPromoPlusButton);
        activity.findViewById(R.id.promoDoneBtn).performClick();

        assertEquals(2.0, qty("MAIN", "Promo 1"), 0);
        assertEquals(1.0, qty("FREE", "FOC"), 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseWithPurchaseOpensByMainAmountAndFocClosesAgainBelowItsQuantity() {
        promo("1", "1", "1", "", "", "MAIN", "5.00");
        promo("2", "2", "2", "", "2", "FREE", "3.00");
        promo("3", "3", "4", "15", "", "PWP", "4.00");
        RecyclerView list = Robolectric.buildActivity(ActivityPromoDtl.class, extras(ActivityPromoDtl.class)).setup().get().findViewById(R.id.promoDtlRecList);

        click(list, 1, R.id.iPromoPlusButton);
        click(list, 1, R.id.iPromoPlusButton);
        click(list, 3, R.id.iPromoPlusButton);
        assertFalse(row(list, 5).findViewById(R.id.iPromoPlusButton).isEnabled());
        click(list, 1, R.id.iPromoPlusButton);
        assertTrue(row(list, 5).findViewById(R.id.iPromoPlusButton).isEnabled());

        click(list, 1, R.id.iPromoMinusButton);
        click(list, 1, R.id.iPromoMinusButton);
        assertFalse(row(list, 3).findViewById(R.id.iPromoPlusButton).isEnabled());
        assertEquals("", ((EditText) row(list, 3).findViewById(R.id.iPromoQuantityEntered)).getText().toString());
    }
}
