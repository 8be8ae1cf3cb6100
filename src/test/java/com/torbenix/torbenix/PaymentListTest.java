/*
 * Tests run against stub server data, with AsyncTask work run inline so each click has finished
 * before the next assertion. Preferences hold the sign-in and the document numbering; KO- with 5
 * digits from number 1 gives KO-00001. Each test sends a document from its screen, then reopens
 * ActivityMain on the matching list. It checks the row text and the View, reprint, resend and
 * cancel actions against the screens, the printed text or the received records.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// the payment and CN knock-off lists of ActivityMain and their actions; sending both is in SummarySendTest
@RunWith(RobolectricTestRunner.class)
public class PaymentListTest extends StubServerTest {
    /**
     * The field initializers run for each test instance; "Sales Hero" is the preferences file the
     * app reads.
     */
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
    MyDBHelper myDBHelper;

    @Before
    public void loggedIn() {
        // With Runnable::run as the executor, AsyncTask background work runs on the calling thread
        // before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clearing what the server received makes received(...).get(0) this test's own document.
        stub.reset();
        prefs.edit().putString("username", "sales1").putString("password", "demo123").putString("db", "ClientHero_Demo").putString("UserType", "S")
                .putString("CompanyID", "1").putBoolean("SettingMenu", false).putInt("pDocNo", 9).putInt("cnkoDocNo", 1).putString("cnkoDocHeader", "KO-")
                .putInt("cnkoDocDigit", 5).apply();
        myDBHelper = new MyDBHelper(app);
        // Every document in these tests belongs to customer 300-A001, so its customer row is
        // needed.
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1",
                "", "WHOLESALE", "F", "", "", "", "", "Sent", "F", "", "F", "0", "MYR");
    }

    // 200.00 in cash knocking off the stand-in's invoices IV-00021 (79.60) and IV-00023 (93.00), sent
    void sentPayment() {
        // OR-00009 matches pDocNo 9 and is stored as a PM document for 200.00 in cash.
        myDBHelper.insertPaymentDocumentData("300-A001", "Kedai Runcit Ah Seng", "1", "OR-00009", Global.getDateTimeNow(), "", "", "Puchong", "AG01",
                "", "", "CASH", "200.00", "200.00", "", "MYR", "1", "PM");
        Intent intent = new Intent(app, ActivityPaymentSummary.class).putExtra("customerCode", "300-A001").putExtra("pmDocKey", "OR-00009")
                .putExtra("fileType", "New Payment");
        ActivityPaymentSummary activity = Robolectric.buildActivity(ActivityPaymentSummary.class, intent).setup().get();
        // Idling lets the summary load the customer's invoices before their rows are read.
        DocumentsTest.idle();
        RecyclerView invoices = activity.findViewById(R.id.pmRecyclerView);
        // The first two invoice rows are the ones knocked off by the payment.
        SummarySendTest.click(invoices.getChildAt(0));
        SummarySendTest.click(invoices.getChildAt(1));
        SummarySendTest.click(activity.findViewById(R.id.pmSendButton));
    }

    ActivityMain list(String module) {
        // The preference named by module picks the list that ActivityMain opens on; idling lets
        // the list load.
        prefs.edit().putBoolean(module, true).apply();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DocumentsTest.idle();
        return main;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sentPaymentIsListedViewedReprintedResentAndCancelledOnTheStandIn() {
        sentPayment();
        ActivityMain main = list("PaymentModules");
        View row = ((RecyclerView) main.findViewById(R.id.paymentRecyclerView)).getChildAt(0);
        // trim drops the spacing the row puts after its invoice numbers.
        assertEquals("OR-00009 200.00 Invoice: IV-00021 IV-00023", text(row, R.id.pCardCode) + " " + text(row, R.id.pCardAmount) + " " + text(row, R.id.pCardPayment).trim());

        DocumentsTest.action(main, R.id.paymentRecyclerView, R.id.editFile);
        ActivityPaymentSummary view = Robolectric.buildActivity(ActivityPaymentSummary.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.pmRecyclerView)).getChildCount());
        // Opened for viewing, the summary shows both invoices but hides Send, so a sent payment
        // can't be sent twice.
        assertEquals(View.GONE, view.findViewById(R.id.pmSendButton).getVisibility());

        // Paper captures what the reprint sends to the printer configured in prefs.
        DocumentsTest.Paper paper = DocumentsTest.printer(prefs);
        DocumentsTest.action(main, R.id.paymentRecyclerView, R.id.reprint);
        assertTrue(paper.printed().contains("Receipt No    : OR-00009"));
        // Each invoice line is padded to a fixed width before the amount line.
        assertTrue(paper.printed().contains("Invoice No    : IV-00023   \nPayment Amt   : RM93.00"));

        // Clearing again means received("PM") holds only what the resend and cancel send.
        stub.reset();
        DocumentsTest.action(main, R.id.paymentRecyclerView, R.id.createNextFile);
        DocumentsTest.action(main, R.id.paymentRecyclerView, R.id.deleteFile);
        // deleteFile asks for confirmation, and yes confirms the cancel.
        DocumentsTest.yes();
        assertEquals("T", received("PM").get(0).get("Cancelled").getAsString());
        // A freshly built ActivityMain no longer lists the cancelled payment.
        assertEquals(0, ((RecyclerView) list("PaymentModules").findViewById(R.id.paymentRecyclerView)).getChildCount());
    }

    // after Update and Sync > All, CN-00002 (31.00) knocked off in full, 20.00 on IV-00023 and 11.00 on IV-00021, is sent; its View shows what is left of it
    @Test
    public void sentKnockOffViewShowsWhatIsLeftOfTheCreditNote() throws Exception {
        Intent chosen = SettingsSyncTest.newDocumentFor(SettingsSyncTest.synced(), "CN Knock Off", "300-A001");
        ActivityCNKnockOff knockOff = Robolectric.buildActivity(ActivityCNKnockOff.class, chosen).setup().get();
        // cnkoUnpayTV shows the credit note's full 31.00 as unapplied before anything is knocked
        // off.
        assertEquals("31.00", text(knockOff.getWindow().getDecorView(), R.id.cnkoUnpayTV));
        RecyclerView invoices = knockOff.findViewById(R.id.cnkoRecyclerView);
        for (int i = 0; i < invoices.getChildCount(); i++) {
            SummarySendTest.click(invoices.getChildAt(i).findViewById(R.id.iCardCustomerPayment));
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pDialogEditText)).setText(text(invoices.getChildAt(i), R.id.iCardCode).equals("IV-00023") ? "20" : "11");
            SummarySendTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.pDialogPayButton));
        }
        SummarySendTest.click(knockOff.findViewById(R.id.cnkoSendButton));
        // One CNKO row is sent for each invoice paid.
        assertEquals(2, received("KO").get(0).getAsJsonObject("data").getAsJsonArray("CNKO").size());

        SettingsSyncTest user = new SettingsSyncTest();
        user.open("CN Knock Off", R.id.cnkoRecyclerView);
        DocumentsTest.action(user.main, R.id.cnkoRecyclerView, R.id.editFile);
        ActivityCNKnockOff view = Robolectric.buildActivity(ActivityCNKnockOff.class, shadowOf(user.main).getNextStartedActivity()).setup().get();
        // Viewed after sending, 31.00 − 20.00 − 11.00 leaves 0.00 unapplied.
        assertEquals("0.00", text(view.getWindow().getDecorView(), R.id.cnkoUnpayTV));
    }

    @Test
    public void creditNoteKnockOffIsListedViewedAndResent() {
        // the customer's credit note and invoices as the sync stores them, CN-00002 knocked off IV-00021 and sent
        ContentValues creditNote = new ContentValues();
        String[] columns = {"id", "CompanyID", "DocNo", "DocDate", "Code", "Name", "Type", "DocAmt", "UnappliedAmt", "UploadStatus"};
        // UploadStatus "T" and UnappliedAmt 31.00 give a sent credit note that is fully open.
        String[] values = {"6", "1", "CN-00002", "2024-04-25", "300-A001", "Kedai Runcit Ah Seng", "CN", "31.00", "31.00", "T"};
        for (int i = 0; i < columns.length; i++) creditNote.put(columns[i], values[i]);
        myDBHelper.getWritableDatabase().insert("tblCNKnockOff", null, creditNote);
        myDBHelper.insertKnockOffTableData("1", "2024-03-04", "300-A001", "IV", "1", "IV-00021", "T", "2024-04-03", "", "279.60", "79.60");
        Intent intent = new Intent(app, ActivityCNKnockOff.class).putExtra("customerCode", "300-A001").putExtra("fileType", "New cnknockoff");
        ActivityCNKnockOff knockOff = Robolectric.buildActivity(ActivityCNKnockOff.class, intent).setup().get();
        // Ticking the single invoice's checkbox knocks the credit note off it.
        SummarySendTest.click(((RecyclerView) knockOff.findViewById(R.id.cnkoRecyclerView)).getChildAt(0).findViewById(R.id.iCardChkbox));
        SummarySendTest.click(knockOff.findViewById(R.id.cnkoSendButton));

        ActivityMain main = list("CNKnockOffModules");
        View row = ((RecyclerView) main.findViewById(R.id.cnkoRecyclerView)).getChildAt(0);
        // KO-00001 comes from the cnkoDocNo, cnkoDocHeader and cnkoDocDigit preferences set in
        // loggedIn.
        assertEquals("KO-00001 31.00 CN-00002 IV-00021", text(row, R.id.iCardCode) + " " + text(row, R.id.iCardAmount) + " " + text(row, R.id.iCardCNDocNo)
                + " " + text(row, R.id.iCardIVDocNo));

        DocumentsTest.action(main, R.id.cnkoRecyclerView, R.id.editFile);
        ActivityCNKnockOff view = Robolectric.buildActivity(ActivityCNKnockOff.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.cnkoRecyclerView)).getChildCount());
        // Viewing hides the button bar, so the knock-off can't be changed or sent again from here.
        assertEquals(View.GONE, view.findViewById(R.id.cnkoButtonsLL).getVisibility());

        stub.reset();
        // The resend carries the same document number and amount as the first send.
        DocumentsTest.action(main, R.id.cnkoRecyclerView, R.id.createNextFile);
        assertEquals("KO-00001 31.00", SummarySendTest.line(received("KO").get(0).getAsJsonObject("data").getAsJsonArray("CNKO").get(0).getAsJsonObject(),
                "DocNo", "KOAmt"));
    }
}
