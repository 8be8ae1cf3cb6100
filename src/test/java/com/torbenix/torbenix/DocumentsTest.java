/*
 * Robolectric tests that drive the app's real activities as a user would, from ActivityMain's
 * lists through customer and item choice to ActivitySummary. They then check the JSON the stub
 * server of StubServerTest received for each document type. setUp gives every series the last
 * number 4 and seeds one customer and one item, A100 at 1.20 per UNIT, so each test's first
 * document is numbered 00005. The static helpers chain together: list opens a module, newDocument
 * builds a document up to its summary, and close, action and yes press the buttons that save, send
 * or cancel it. Paper and printer capture what a reprint writes to the Bluetooth socket.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// quotations, invoices and credit notes from their lists in ActivityMain; sales orders are in SalesOrderTest
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends StubServerTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences the app reads for login, series numbering and module switches; tests flip
     * switches here before building activities.
     */
    SharedPreferences prefs = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
    MyDBHelper myDBHelper;

    @Before
    public void setUp() {
        // Makes AsyncTask work run at once on the calling thread, so the upload a click starts has
        // finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears whatever the stub recorded in an earlier test, so received(...) sees only this
        // test's uploads.
        stub.reset();
        // The single bankAccount entry, code 320-001, is the account
        // paymentMadeOnASentInvoiceIsPosted expects its cheque to be posted to.
        SharedPreferences.Editor editor = prefs.edit().putString("username", "sales1").putString("password", "demo123").putString("db", "ClientHero_Demo")
                .putString("UserType", "S").putString("CompanyID", "1").putString("SstValid", "T").putBoolean("SettingMenu", false)
                .putString("bankAccount", "[{\"Code\":\"320-001\",\"Descp\":\"Maybank 5140 1234 5678\",\"CompanyID\":\"1\",\"Type\":\"Bank\"}]");
        // Each series gets last number 4, five digits and a header. q maps to QT-, p to PM-, and
        // the rest are upper-cased, so so becomes SO-, iv becomes IV- and cn becomes CN-; the next
        // numbers are QT-00005, SO-00005 and so on.
        for (String prefix : new String[]{"q", "so", "iv", "cn", "p"}) {
            editor.putInt(prefix + "DocNo", 4).putString(prefix + "DocHeader", (prefix.equals("q") ? "QT" : prefix.equals("p") ? "PM" : prefix.toUpperCase()) + "-")
                    .putInt(prefix + "DocDigit", 5);
        }
        editor.apply();
        // One customer, one billing address, one item and one price row are all the choosers can
        // show. That is why the helpers can always click row 0 and item 0.
        myDBHelper = new MyDBHelper(context);
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1", "ahseng@example.com",
                "WHOLESALE", "", "", "", "", "", "Sent", "F", "F", "", "", "MYR");
        myDBHelper.insertCustomerDetailsData("300-A001", "B", "Billing", "12 Jalan Demo", "47100 Puchong", "", "", "Mr Tan", "03-8070 1111", "", "", "", "", "1");
        myDBHelper.getWritableDatabase().insert("my_item_list", null, SalesOrderTest.row("ID", "1", "Code", "A100", "Desc1", "Mineral Water 500ml", "Desc2", "", "BalQty", "480",
                "TaxCode", "SV-6", "TaxRate", "6", "IGroup", "BEV", "Category", "DRINK", "CompanyID", "1", "Rmk1", "", "Rmk2", "", "imgPath", "", "Barcode", ""));
        myDBHelper.getWritableDatabase().insert("my_item_price", null, SalesOrderTest.row("Code", "A100", "UOM", "UNIT", "Price", "1.20", "CompanyID", "1", "Rate", "1",
                "Cost", "0.80", "Isbase", "T", "SalesUOM", "T"));
    }

    /**
     * Runs main-looper tasks due within one second, including posted work with short delays, so
     * dialogs and lists are in place before the next step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ActivityMain showing the list of the drawer item the module preference opens
    ActivityMain list(String module) {
        // The module switch must be set before the activity is built so that the drawer offers its
        // list.
        prefs.edit().putBoolean(module, true).apply();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Column 1 of each ITEMS row is the preference name, and the row's index serves as the
        // menu item id. performIdentifierAction selects that item as if it were tapped. If no row
        // matches, the default screen stays.
        for (int i = 0; i < ActivityMain.ITEMS.length; i++) {
            if (module.equals(ActivityMain.ITEMS[i][1])) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(i, 0);
        }
        idle();
        return main;
    }

    // the list's FAB, the customer, then item A100 with its quantity and returned quantity, up to the summary
    static ActivitySummary newDocument(ActivityMain main, String quantity, String returned) {
        // The list's FAB starts ActivityChooseCustomer, and that intent is taken from main below.
        main.findViewById(R.id.myFAB).performClick();
        ActivityChooseCustomer customers = Robolectric.buildActivity(ActivityChooseCustomer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ((RecyclerView) customers.findViewById(R.id.chooseCustomerRecyclerView)).getChildAt(0).performClick();
        ActivityChooseItem chooser = Robolectric.buildActivity(ActivityChooseItem.class, shadowOf(customers).getNextStartedActivity()).setup().get();
        idle();
        FragmentStockList stockList = (FragmentStockList) chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame);
        // Quantities are set on the first item's data rather than typed, so no input filter or
        // text field is involved.
        stockList.dataItemList.get(0).quantity = quantity;
        stockList.dataItemList.get(0).negative_qty = returned;
        // The stock list's FAB submits the chosen items and starts the summary that started()
        // builds.
        stockList.myFAB.performClick();
        idle();
        return started(chooser);
    }

    /**
     * Builds the activity that `from` most recently started as an ActivitySummary. Each call
     * consumes that intent, so a second call needs a new start.
     */
    static ActivitySummary started(android.app.Activity from) {
        ActivitySummary summary = Robolectric.buildActivity(ActivitySummary.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return summary;
    }

    // Send (editFile) or Save (reprint) in the summary's save dialog
    static void close(ActivitySummary summary, int button) {
        // goItemSummary opens the save dialog. button is one of its ids: editFile sends the
        // document, while reprint keeps it as a draft.
        summary.onOptionsItemSelected(new RoboMenuItem(R.id.goItemSummary));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    // the first row of the list and a button of its action dialog
    static View action(ActivityMain main, int listId, int buttonId) {
        ((RecyclerView) main.findViewById(listId)).getChildAt(0).performClick();
        // The row click has just opened the action dialog, so it is the latest dialog.
        View button = ShadowDialog.getLatestDialog().findViewById(buttonId);
        button.performClick();
        idle();
        // The button is returned so a test can check it, for instance its visibility.
        return button;
    }

    // the confirmation's OK: what it sends has been answered once its loading dialog is gone
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled first so the loading dialog the OK opens is already showing when
        // waitFor starts checking.
        idle();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    // a new invoice of 10 x A100 = 12.00, paid in cash on the summary's payment tab if paid
    ActivitySummary invoice(boolean paid) {
        // 10 units at 1.20 with nothing returned gives 12.00.
        ActivitySummary summary = newDocument(list("InvoiceModules"), "10", "0");
        if (paid) {
            ((FragmentSummaryPayment) summary.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.summaryViewPager + ":2")).myFAB.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ipSave).performClick();
        }
        return summary;
    }

    static JsonObject line(JsonObject upload, int i) {
        // Every document type tested here carries its lines in the "SO Details" array, quotations
        // and credit notes included.
        return upload.getAsJsonObject("data").getAsJsonArray("SO Details").get(i).getAsJsonObject();
    }

    @Test
    public void quotationIsSent() {
        close(newDocument(list("QuotationModules"), "3", "0"), R.id.editFile);

        JsonObject quotation = received("QT").get(0);
        // The last number 4 from setUp makes the first quotation QT-00005; the line is 3 x 1.20 =
        // 3.60.
        assertEquals("QT-00005", quotation.get("key").getAsString());
        assertEquals("A100 3 3.60", line(quotation, 0).get("ItemCode").getAsString() + " " + line(quotation, 0).get("Qty").getAsString() + " "
                + line(quotation, 0).get("SubTotal").getAsString());
    }

    // the details tab: what is typed on a new quotation, later on its reopened draft, and on its duplicate, is what is sent
    @Test
    public void detailsTypedOnANewQuotationItsReopenedDraftAndItsDuplicateAreSent() {
        ActivitySummary summary = newDocument(list("QuotationModules"), "3", "0");
        ((TextView) summary.findViewById(R.id.s1Attention)).setText("Ms Lee");
        ((TextView) summary.findViewById(R.id.s1DFax)).setText("03-8070 2222");
        // reprint saves without sending, so nothing reaches QT until the draft is reopened and
        // sent.
        close(summary, R.id.reprint);
        ActivityMain main = list("QuotationModules");
        // editFile on the list's action dialog reopens the saved draft in a new ActivitySummary.
        action(main, R.id.quotationRecyclerView, R.id.editFile);
        ActivitySummary draft = started(main);
        ((TextView) draft.findViewById(R.id.s1DAttention)).setText("Mr Lim");
        close(draft, R.id.editFile);

        JsonObject header = received("QT").get(0).getAsJsonObject("data").getAsJsonArray("SO Header").get(0).getAsJsonObject();
        // Attention and DFax1 come from the first session and DAttention from the second, so the
        // draft kept what was typed before it was closed.
        assertEquals("Ms Lee 03-8070 2222 Mr Lim", SummarySendTest.line(header, "Attention", "DFax1", "DAttention"));

        // With sales orders switched on, extraInvisibleButton duplicates the quotation into a new
        // sales order.
        prefs.edit().putBoolean("SalesOrderModules", true).apply();
        main = list("QuotationModules");
        action(main, R.id.quotationRecyclerView, R.id.extraInvisibleButton);
        ActivitySummary duplicate = started(main);
        ((TextView) duplicate.findViewById(R.id.s1DAttention)).setText("Mr Wong");
        close(duplicate, R.id.editFile);
        assertEquals("Mr Wong", received("SO").get(0).getAsJsonObject("data").getAsJsonArray("SO Header").get(0).getAsJsonObject().get("DAttention").getAsString());
    }

    @Test
    public void quotationDuplicatedIntoASalesOrderGetsTheNextNumberAndTheLines() {
        close(newDocument(list("QuotationModules"), "3", "0"), R.id.editFile);
        prefs.edit().putBoolean("SalesOrderModules", true).apply();
        ActivityMain main = list("QuotationModules");
        action(main, R.id.quotationRecyclerView, R.id.extraInvisibleButton);
        close(started(main), R.id.editFile);

        JsonObject order = received("SO").get(0);
        // The sales order takes the next number of its own series, SO-00005, not the quotation's
        // number.
        assertEquals("SO-00005", order.get("key").getAsString());
        assertEquals("A100 3", line(order, 0).get("ItemCode").getAsString() + " " + line(order, 0).get("Qty").getAsString());
    }

    @Test
    public void quotationDuplicatedAgainAfterADuplicateWasLeftHasItsLinesOnce() {
        close(newDocument(list("QuotationModules"), "3", "0"), R.id.editFile);
        prefs.edit().putBoolean("SalesOrderModules", true).apply();
        ActivityMain main = list("QuotationModules");
        action(main, R.id.quotationRecyclerView, R.id.extraInvisibleButton);
        // Leaving the duplicate's summary through the home button without saving abandons it, and
        // the test then duplicates again.
        started(main).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        action(main, R.id.quotationRecyclerView, R.id.extraInvisibleButton);
        close(started(main), R.id.editFile);

        // Only the single A100 line may be sent; lines from the abandoned duplicate must not be
        // added a second time.
        assertEquals(1, received("SO").get(0).getAsJsonObject("data").getAsJsonArray("SO Details").size());
    }

    @Test
    public void invoiceDuplicatedIntoASalesOrderGetsTheNextNumber() {
        close(invoice(false), R.id.editFile);
        prefs.edit().putBoolean("SalesOrderModules", true).apply();
        ActivityMain main = list("InvoiceModules");
        // extraInvisibleButton2 is the invoice list's duplicate-into-sales-order action.
        action(main, R.id.invoiceRecyclerView, R.id.extraInvisibleButton2);
        close(started(main), R.id.editFile);

        assertEquals("SO-00005", received("SO").get(0).get("key").getAsString());
    }

    @Test
    public void invoiceIsSentWithItsPaymentReprintedThenCancelled() {
        close(invoice(true), R.id.editFile);
        // The paid invoice produces its own payment document, PM-00005, in cash for the full
        // 12.00, with a detail line that points back to IV-00005.
        JsonObject payment = received("PM").get(0).getAsJsonObject("data");
        assertEquals("PM-00005 CASH 12.00", SummarySendTest.line(payment.getAsJsonArray("PM Header").get(0).getAsJsonObject(), "DocNo", "PaymentType", "LocalDocAmount"));
        assertEquals("IV-00005", payment.getAsJsonArray("PM Details").get(0).getAsJsonObject().get("DocNo").getAsString());

        ActivityMain main = list("InvoiceModules");
        // The printer is connected before the reprint so the receipt bytes land in paper.
        Paper paper = printer(prefs);
        action(main, R.id.invoiceRecyclerView, R.id.reprint);
        String receipt = paper.printed();
        // Row layout: code and description, then quantity 10, UOM, unit price 1.20 and amount
        // 12.00.
        assertTrue(receipt.contains("A100 Mineral Water 500ml\n 10  UNIT    1.20      12.00\n"));
        assertTrue(receipt.contains("Total         :RM        12.00\n"));
        assertTrue(receipt.contains("Receipt No     : PM-00005"));

        // deleteFile asks for confirmation, and yes() presses OK and waits for the upload. The
        // invoice and its payment both reach the stub with Cancelled T.
        action(main, R.id.invoiceRecyclerView, R.id.deleteFile);
        yes();
        assertEquals("T", received("IV").get(0).get("Cancelled").getAsString());
        assertEquals("T", received("PM").get(0).get("Cancelled").getAsString());
    }

    @Test
    public void cancelIsNotOfferedWhenIvCancelForbidsIt() {
        close(invoice(false), R.id.editFile);
        // ivCancel is set after the invoice was sent, so only the list's dialog reads it, and
        // there deleteFile is hidden.
        prefs.edit().putString("ivCancel", "F").apply();

        assertEquals(View.GONE, action(list("InvoiceModules"), R.id.invoiceRecyclerView, R.id.deleteFile).getVisibility());
    }

    @Test
    public void invoiceStillWaitingToBeSentIsNotCancelled() {
        close(invoice(false), R.id.editFile);
        // A waiting-doc row for IV-00005 marks it as still queued. Confirming the cancel then
        // leaves what the stub holds at Cancelled F.
        myDBHelper.insertWaitingDoc("IV-00005", "IV", "{}");

        action(list("InvoiceModules"), R.id.invoiceRecyclerView, R.id.deleteFile);
        yes();
        assertEquals("F", received("IV").get(0).get("Cancelled").getAsString());
    }

    @Test
    public void draftInvoiceIsCancelledWithItsPayment() {
        // The paid invoice is only saved as a draft, yet cancelling it sends both the invoice and
        // its payment, under their own numbers and with Cancelled T.
        close(invoice(true), R.id.reprint);

        action(list("InvoiceModules"), R.id.invoiceRecyclerView, R.id.deleteFile);
        yes();
        assertEquals("IV-00005 T", received("IV").get(0).get("key").getAsString() + " " + received("IV").get(0).get("Cancelled").getAsString());
        assertEquals("PM-00005 T", received("PM").get(0).get("key").getAsString() + " " + received("PM").get(0).get("Cancelled").getAsString());
    }

    // Make Payment (its button is hidden by the list's dialog, its listener is the job): a cheque from the synced bank accounts
    @Test
    public void paymentMadeOnASentInvoiceIsPosted() {
        close(invoice(false), R.id.editFile);
        // createNextFile opens the payment dialog for the first invoice. Choosing cheque and
        // typing a number should post the account 320-001 from bankAccount and pay the full 12.00.
        action(list("InvoiceModules"), R.id.invoiceRecyclerView, R.id.createNextFile);
        ShadowDialog.getLatestDialog().findViewById(R.id.chequeRB).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.chequeNumberEditText)).setText("100234");
        ShadowDialog.getLatestDialog().findViewById(R.id.pDialogPayButton).performClick();
        idle();

        JsonObject payment = received("PM").get(0).getAsJsonObject("data");
        assertEquals("PM-00005 CHEQUE 320-001 100234 12.00", SummarySendTest.line(payment.getAsJsonArray("PM Header").get(0).getAsJsonObject(),
                "DocNo", "PaymentType", "PaymentAccount", "ChequeNo", "LocalDocAmount"));
        assertEquals("IV-00005 12.00", SummarySendTest.line(payment.getAsJsonArray("PM Details").get(0).getAsJsonObject(), "DocNo", "Pay"));
    }

    // what reaches the Bluetooth printer's socket
    static class Paper extends PipedOutputStream {
        /**
         * Collects every byte written through the three-argument write, which the override sends
         * here instead of into a pipe.
         */
        ByteArrayOutputStream text = new ByteArrayOutputStream();

        @Override
        public void write(byte[] b, int off, int len) {
            text.write(b, off, len);
        }

        // what has reached it once the printer's thread has written what it was asked before
        String printed() {
            try {
                // Submits an empty task to the printer executor and waits on its Future, so the
                // text is read only after that task has been reached.
                ActivityMain.PRINTER.submit(() -> { }).get();
            } catch (Exception e) {
                // Interruption or a failed task is turned into a test failure.
                throw new AssertionError(e);
            }
            return text.toString();
        }
    }

    // the printer of the preference macAddress, connected
    static Paper printer(SharedPreferences prefs) {
        // The macAddress preference names the same device that is connected on the next line.
        prefs.edit().putString("macAddress", "00:11:22:33:44:55").apply();
        ActivityMain.connectPrinter("00:11:22:33:44:55");
        Paper paper = new Paper();
        // The shadow socket's output stream is replaced, so whatever the app prints goes into
        // paper.
        shadowOf(ActivityMain.bluetoothSocket).setOutputStream(paper);
        return paper;
    }

    // the returned unit goes in as a line of its own, at no price
    @Test
    public void creditNoteWithAReturnIsSent() {
        // 2 units sold and -1 returned produce two lines: 2 at 1.20, and -1 on a separate line at
        // 0.00.
        close(newDocument(list("CreditNoteModules"), "2", "-1"), R.id.editFile);

        JsonObject creditNote = received("CN").get(0);
        assertEquals("CN-00005", creditNote.get("key").getAsString());
        JsonArray lines = creditNote.getAsJsonObject("data").getAsJsonArray("SO Details");
        assertEquals("2 1.20", SummarySendTest.line(lines.get(0).getAsJsonObject(), "Qty", "UnitPrice"));
        assertEquals("-1 0.00", SummarySendTest.line(lines.get(1).getAsJsonObject(), "Qty", "UnitPrice"));
    }

    @Test
    public void creditNoteItemsHaveNoPriceWhenSmShowZeroPriceInCN() {
        // With SmShowZeroPriceInCN set to T, even the sold quantity is sent at a unit price of
        // 0.00.
        prefs.edit().putString("SmShowZeroPriceInCN", "T").apply();
        close(newDocument(list("CreditNoteModules"), "2", "0"), R.id.editFile);

        assertEquals("2 0.00", SummarySendTest.line(line(received("CN").get(0), 0), "Qty", "UnitPrice"));
    }

    @Test
    public void barcodeScanOpensTheAppsScanner() {
        ActivityMain main = list("QuotationModules");
        main.findViewById(R.id.myFAB).performClick();
        ActivityChooseCustomer customers = Robolectric.buildActivity(ActivityChooseCustomer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ((RecyclerView) customers.findViewById(R.id.chooseCustomerRecyclerView)).getChildAt(0).performClick();
        ActivityChooseItem chooser = Robolectric.buildActivity(ActivityChooseItem.class, shadowOf(customers).getNextStartedActivity()).setup().get();
        idle();
        // The scanner menu item is handed straight to the item chooser's fragment, which should
        // start QBCodeScannerActivity for a result.
        chooser.getSupportFragmentManager().findFragmentById(R.id.chooseItemFrame).onOptionsItemSelected(new RoboMenuItem(R.id.action_qb_scanner));

        assertEquals(QBCodeScannerActivity.class.getName(), shadowOf(chooser).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
