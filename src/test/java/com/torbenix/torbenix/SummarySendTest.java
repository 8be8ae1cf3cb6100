/*
 * Sends each kind of document from its summary screen under Robolectric and reads back what the
 * stub server received: payments that knock off invoices, a credit-note knock-off, a call card
 * later converted to a sales-order draft, and a stock transfer. The setup logs a salesman in
 * through shared preferences, with a document counter, header and digit count for each module, and
 * seeds one customer. Tests tap through screens with click, which idles the main looper after each
 * tap, wait for background sends with waitFor and received, and compare JSON fields joined by
 * line. click, line and sendFromSummary are static so that the other test classes can reuse them.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SummarySendTest extends StubServerTest {
    Context app = RuntimeEnvironment.getApplication();
    MyDBHelper myDBHelper;

    @Before
    public void loggedIn() {
        // The stub is shared by the class; clearing it keeps one test's uploads out of the next
        // test's received results and out of the zero-upload check.
        stub.reset();
        // The counters set the numbers the tests expect: cnkoDocNo 1 gives KO-00001, soDocNo 13
        // gives SO-00014 as the next order, and stDocNo 1 gives ST-00001, each padded to 5 digits.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("UserType", "S").putString("CompanyID", "1").putString("salesmanCode", "AG01")
                .putInt("cnkoDocNo", 1).putString("cnkoDocHeader", "KO-").putInt("cnkoDocDigit", 5).putInt("ccDocNo", 1).putString("ccDocHeader", "CC-")
                .putInt("ccDocDigit", 5).putInt("soDocNo", 13).putString("soDocHeader", "SO-").putInt("soDocDigit", 5).putBoolean("SalesOrderModules", true)
                .putInt("pDocNo", 9).putInt("stDocNo", 1).putString("stDocHeader", "ST-").putInt("stDocDigit", 5).apply();
        myDBHelper = new MyDBHelper(app);
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1",
                "", "WHOLESALE", "F", "", "", "", "", "Sent", "F", "", "F", "0", "MYR");
    }

    /**
     * Taps the view, then runs everything posted to the main looper, so any dialog or handler the
     * tap triggers exists before the next lookup.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the payment dialog of ActivityChooseCustomer stores the header, then opens the knock-off screen
    ActivityPaymentSummary newPayment(String amount) {
        // Stores the payment header under doc key OR-00009, with the given amount in both amount
        // fields.
        myDBHelper.insertPaymentDocumentData("300-A001", "Kedai Runcit Ah Seng", "1", "OR-00009", Global.getDateTimeNow(), "", "", "Puchong", "AG01",
                "", "", "CASH", amount, amount, "", "MYR", "1", "PM");
        Intent intent = new Intent(app, ActivityPaymentSummary.class).putExtra("customerCode", "300-A001").putExtra("pmDocKey", "OR-00009")
                .putExtra("fileType", "New Payment");
        ActivityPaymentSummary activity = Robolectric.buildActivity(ActivityPaymentSummary.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.pmRecyclerView);
        // The invoice rows load asynchronously and must be present before the taps; waitFor gives
        // up silently after 400 × 50 ms = 20 s, so a missing row shows up afterwards as a null
        // child.
        waitFor(() -> list.getChildCount() == 2);
        // Each tap applies the payment to that invoice, in list order.
        click(list.getChildAt(0));
        click(list.getChildAt(1));
        return activity;
    }

    @Test
    public void paymentKnockingOffTwoInvoicesReachesTheServer() throws Exception {
        ActivityPaymentSummary activity = newPayment("200.00");
        click(activity.findViewById(R.id.pmSendButton));
        // Once the activity is finishing, received can look for the PM upload.
        waitFor(activity::isFinishing);

        JsonObject payment = received("PM").get(0).getAsJsonObject("data");
        JsonArray details = payment.getAsJsonArray("PM Details");
        // 200.00 pays IV-00021's 79.60 and IV-00023's 93.00 in full, 172.60 in all, which leaves
        // 200.00 − 172.60 = 27.40 unapplied.
        assertEquals("IV-00021 79.60 0.00", line(details.get(0).getAsJsonObject(), "DocNo", "Pay", "Outstanding"));
        assertEquals("IV-00023 93.00 0.00", line(details.get(1).getAsJsonObject(), "DocNo", "Pay", "Outstanding"));
        // what the invoices do not take stays unapplied on the payment
        assertEquals("27.40", payment.getAsJsonArray("PM Header").get(0).getAsJsonObject().get("UnpayAmount").getAsString());
    }

    @Test
    public void paymentSmallerThanAnInvoicePaysItPartlyAndStaysADraft() throws Exception {
        ActivityPaymentSummary activity = newPayment("50.00");
        // IV-00021 was already paid 200.00 of 279.60: its outstanding is what is offered; the second invoice gets nothing
        activity.onBackPressed();

        Cursor detail = myDBHelper.getAllPaymentDetailDataByDocKey("OR-00009");
        assertEquals(1, detail.getCount());
        detail.moveToFirst();
        // The single row holds the invoice, its outstanding 79.60, the 29.60 left after paying
        // 50.00, the 50.00 paid, and Draft status.
        assertEquals("IV-00021 79.60 29.60 50.00 Draft", detail.getString(2) + " " + detail.getString(4) + " " + detail.getString(5) + " "
                + detail.getString(6) + " " + detail.getString(7));
        Cursor header = myDBHelper.getAllPaymentDocByPMDocKey("OR-00009", "1");
        header.moveToFirst();
        // All 50.00 went to the first invoice, so the header's unapplied amount is 0.00.
        assertEquals("0.00 Draft", header.getString(13) + " " + header.getString(15));
        assertEquals(0, stub.uploads("PM").size());
    }

    @Test
    public void creditNoteKnockOffReachesTheServer() throws Exception {
        // what the sync stores: the customer's credit note (getCreditNoteKnockOffTask) and outstanding invoices (WSKnockOffIV)
        ContentValues creditNote = new ContentValues();
        // Columns and values are paired by index, so both arrays must keep the same length and
        // order.
        String[] columns = {"id", "CompanyID", "DocNo", "DocDate", "Code", "Name", "Type", "DocAmt", "UnappliedAmt", "UploadStatus", "UpdatedDate", "CurrencyCode", "CurrencyRate"};
        String[] values = {"6", "1", "CN-00002", "2024-04-25", "300-A001", "Kedai Runcit Ah Seng", "CN", "31.00", "31.00", "T", "", "", ""};
        for (int i = 0; i < columns.length; i++) creditNote.put(columns[i], values[i]);
        myDBHelper.getWritableDatabase().insert("tblCNKnockOff", null, creditNote);
        // IV-00021 has 79.60 outstanding out of 279.60; IV-00023 has all of its 93.00 outstanding.
        myDBHelper.insertKnockOffTableData("1", "2024-03-04", "300-A001", "IV", "1", "IV-00021", "T", "2024-04-03", "", "279.60", "79.60");
        myDBHelper.insertKnockOffTableData("3", "2024-04-18", "300-A001", "IV", "1", "IV-00023", "T", "2024-05-18", "", "93.00", "93.00");

        Intent intent = new Intent(app, ActivityCNKnockOff.class).putExtra("custPriceTag", "WHOLESALE").putExtra("customerCode", "300-A001")
                .putExtra("fileType", "New cnknockoff");
        ActivityCNKnockOff activity = Robolectric.buildActivity(ActivityCNKnockOff.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.cnkoRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Ticking the first row's checkbox applies the credit note to IV-00021.
        click(list.getChildAt(0).findViewById(R.id.iCardChkbox));
        click(activity.findViewById(R.id.cnkoSendButton));
        waitFor(activity::isFinishing);

        JsonObject row = received("KO").get(0).getAsJsonObject("data").getAsJsonArray("CNKO").get(0).getAsJsonObject();
        // The whole 31.00 credit goes to IV-00021 and leaves 79.60 − 31.00 = 48.60 outstanding;
        // the number KO-00001 follows from cnkoDocNo 1.
        assertEquals("KO-00001 CN-00002 IV-00021 31.00 48.60", line(row, "DocNo", "CNDocNo", "KnockOffIV", "KOAmt", "IVOutstandingAmt"));
        Cursor saved = myDBHelper.getAllCNKO("DocNo", "asc", "1");
        saved.moveToFirst();
        // After the upload the local row is marked Sent with the 31.00 applied.
        assertEquals("Sent 31.00", saved.getString(2) + " " + saved.getString(9));
    }

    @Test
    public void callCardOfTwoItemsReachesTheServerAndConvertsToASalesOrderDraft() throws Exception {
        // the call-card items FragmentStockList stores before it opens the summary
        for (String code : new String[]{"MILO-1KG", "NESCAFE-200G"}) {
            // Each item is 4 units at 10.00, with no tax or discount.
            DataCallCardDtl item = new DataCallCardDtl();
            item.setFromCardNo("CC-00001");
            item.setCode(code);
            item.setDesc1(code);
            item.setUOM("UNIT");
            item.setRate("1");
            item.setUnitPrice("10.00");
            item.setDiscount("0");
            item.setStoreBalQty("3");
            item.setStoreQty("4");
            item.setTaxRate("0");
            item.setSeq("1");
            item.setImgPath("null");
            myDBHelper.insertCCDtl(item, "");
        }
        Intent intent = new Intent(app, ActivityCallCardSummary.class).putExtra("customerCode", "300-A001").putExtra("custPriceTag", "WHOLESALE")
                .putExtra("fileType", "New CallCard").putExtra("docKey", "CC-00001").putExtra("DateTimeNow", Global.getDateTimeNow());
        ActivityCallCardSummary activity = Robolectric.buildActivity(ActivityCallCardSummary.class, intent).setup().get();
        sendFromSummary(activity);

        JsonObject card = received("CC").get(0).getAsJsonObject("data");
        // Both stored items must arrive as card details.
        assertEquals(2, card.getAsJsonArray("Card Details").size());

        // the call-card list (AdapterCallCard): Convert to Sales Order
        DataCallCardHdr sent = new Gson().fromJson(card.getAsJsonArray("Card Header").get(0), DataCallCardHdr.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AdapterCallCard(activity, list, new ArrayList<>(List.of(sent)), new TextView(activity)));
        // An exact 480×800 measure and layout make the RecyclerView create its first row, so it
        // can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        click(list.getChildAt(0));
        // createNextFile in the row dialog offers the conversion, and the positive button confirms
        // it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.createNextFile));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        Cursor order = myDBHelper.getAllDocumentDataByDescription("Sales Order", "DocNo", "asc", "1");
        order.moveToFirst();
        // Columns 0, 4 and 7 hold the order's number, status and customer; soDocNo 13 makes it
        // SO-00014, and both call-card items become its lines.
        assertEquals("SO-00014 Draft 300-A001", order.getString(0) + " " + order.getString(4) + " " + order.getString(7));
        assertEquals(2, myDBHelper.getDocumentItemDataByDocKey("SO-00014").getCount());
    }

    @Test
    public void stockTransferOfTwoItemsBetweenTwoLocationsReachesTheServer() throws Exception {
        // the transfer lines and customer FragmentStockList keeps before it opens the summary
        FragmentStockList.dataCustomer = new DataCustomer("300-A001", "Kedai Runcit Ah Seng", "", "1");
        for (String code : new String[]{"MILO-1KG", "NESCAFE-200G"}) {
            // Both lines move 2 units at 10.00 from HQ to VAN01.
            myDBHelper.insertStockTransferDetailData("ST-00001", "1", code, "", "", "HQ", "VAN01", code, "", "", "UNIT", "2", "1", "0", "10.00", "0", "", "0",
                    "0", "0", "F", "20.00", "20.00", "T", "", "", "", "", "UNIT", "0", "F", "", code + "-1");
        }
        Intent intent = new Intent(app, ActivitySTSummary.class).putExtra("customerCode", "300-A001").putExtra("fileType", "New Stock Transfer")
                .putExtra("docKey", "ST-00001");
        Activity activity = Robolectric.buildActivity(ActivitySTSummary.class, intent).setup().get();
        sendFromSummary(activity);

        JsonArray lines = received("ST").get(0).getAsJsonObject("data").getAsJsonArray("ST Details");
        assertEquals(2, lines.size());
        // The details arrive in the order the lines were stored.
        assertEquals("MILO-1KG HQ VAN01 2", line(lines.get(0).getAsJsonObject(), "ItemCode", "FromLocation", "ToLocation", "Qty"));
        assertEquals("NESCAFE-200G HQ VAN01 2", line(lines.get(1).getAsJsonObject(), "ItemCode", "FromLocation", "ToLocation", "Qty"));
    }

    // the summary's Save menu opens the send dialog of its items page
    static void sendFromSummary(Activity activity) {
        // goItemSummary opens the items page's dialog, and its editFile button sends the document.
        shadowOf(activity).clickMenuItem(R.id.goItemSummary);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.editFile));
    }

    static String line(JsonObject row, String... keys) {
        StringBuilder b = new StringBuilder();
        // Joins the values of the keys with single spaces and puts no separator before the first
        // one; a missing key makes row.get return null and throws.
        for (String key : keys) b.append(b.length() > 0 ? " " : "").append(row.get(key).getAsString());
        return b.toString();
    }
}
