/*
 * Tests two report screens that read local SQLite tables through MyDBHelper. The aging report
 * totals one customer's rows by age bucket and replaces them from the server when its menu item is
 * selected. The daily sales report counts only today's documents. The @Before method stores a
 * signed-in salesman's credentials and opens the helper, which each test then fills with rows.
 */
package com.torbenix.torbenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torbenix.stub.WebServiceStub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ActivityReportListTest {
    Context app = RuntimeEnvironment.getApplication();
    MyDBHelper myDBHelper;

    @Before
    public void salesman() {
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("CompanyID", "1").commit();
        myDBHelper = new MyDBHelper(app);
    }

    /**
     * Both report activities use the reportHeader and reportListView ids, so these two helpers
     * work for either screen.
     */
    static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.reportHeader)).getText().toString();
    }

    static int rowCount(Activity activity) {
        return ((ListView) activity.findViewById(R.id.reportListView)).getAdapter().getCount();
    }

    @Test
    public void agingReportTotalsTheCustomersRowsAndRefreshesFromTheServer() throws Exception {
        // as the sync stores WSAgingReport rows
        ContentValues row = new ContentValues();
        // The column order must match each rows entry index by index, because the inner loop pairs
        // columns[i] with values[i].
        String[] columns = {"id", "DocDate", "Code", "Type", "CustomerName", "SixMonthAbove", "FiveMonth", "FourthMonth", "ThreeMonth", "TwoMonth", "OneMonth",
                "CompanyID", "DocNo", "Agent", "PDC", "UploadStatus", "PDCDate"};
        String[][] rows = {{"1", "2024-03-04", "300-A001", "IV", "Kedai Runcit Ah Seng", "0", "0", "0", "0", "0", "279.60", "1", "IV-00021", "AG01", "50", "T", ""},
                {"2", "2024-01-04", "300-A001", "IV", "Kedai Runcit Ah Seng", "0", "0", "0", "20.40", "0", "0", "1", "IV-00009", "AG01", "0", "T", ""},
                {"3", "2024-04-10", "300-A002", "IV", "Restoran Selera Kampung", "0", "0", "0", "0", "0", "64.00", "1", "IV-00022", "AG01", "0", "T", ""}};
        // One ContentValues object is reused. Every column is overwritten for each row, so no
        // value carries over from the previous row.
        for (String[] values : rows) {
            for (int i = 0; i < columns.length; i++) row.put(columns[i], values[i]);
            myDBHelper.getWritableDatabase().insert("aging_report", null, row);
        }
        Activity activity = Robolectric.buildActivity(ActivityAgingReport.class, new Intent(app, ActivityAgingReport.class)
                .putExtra("Name", "Kedai Runcit Ah Seng").putExtra("Code", "300-A001")).setup().get();
        // Only the two 300-A001 rows are listed. OneMonth holds 279.60 and ThreeMonth holds 20.40,
        // so the total is 279.60 + 20.40 = 300.00. PDC is the 50 on IV-00021.
        assertEquals(2, rowCount(activity));
        assertTrue(header(activity), header(activity).contains("1 Month: 279.60\n") && header(activity).contains("3 Months: 20.40\n"));
        assertTrue(header(activity), header(activity).contains("Total: 300.00\nPDC: 50.00"));

        // the server's ledger: IV-00021 79.60 and IV-00023 93.00 left, CN-00002 31.00 unapplied, all over 5 months old
        WebServiceStub stub = WebServiceStub.start(8765);
        try {
            // A RoboMenuItem with no id set is passed, and the test expects it to trigger the
            // server refresh.
            activity.onOptionsItemSelected(new RoboMenuItem());
            // The refresh completes asynchronously. The loop idles the main looper and sleeps, at
            // most 200 x 50 ms (about 10 s), until the list shows the three server rows.
            for (int i = 0; i < 200 && rowCount(activity) != 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            // Stopping in finally frees port 8765 even when the wait fails.
            stub.stop();
        }
        assertEquals(3, rowCount(activity));
        // The server balance is 79.60 + 93.00 - 31.00 = 141.60, all in the oldest bucket. The
        // local rows' 300.00 and their PDC of 50 are gone, so the refresh replaced the customer's
        // rows rather than adding to them.
        assertTrue(header(activity), header(activity).contains("6 Months & Above: 141.60\nTotal: 141.60\nPDC: 0.00"));
    }

    /**
     * Only the document number, status, creation time and amount vary. Customer 300-A001, tax SV-6
     * at 6 and agent AG01 are fixed.
     */
    void insertInvoice(String docNo, String docStatus, String docCreateTime, String docAmt) {
        myDBHelper.insertDocumentData(docNo, docNo, "Invoice", "Invoice", docStatus, "ClientHero_Demo", "1.0", "300-A001", "Kedai Runcit Ah Seng", "SV-6", "6",
                "", "Demo Trading", "1", "Puchong", "", "", "AG01", "", docCreateTime, "", docAmt);
    }

    @Test
    public void dailySalesReportShowsTodaysDocumentsOnly() {
        // The timestamp is formatted in the device's default zone, so these rows fall on the
        // report's today.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        insertInvoice("IV-00030", "Sent", now, "30.50");
        insertInvoice("IV-00031", "Cancel", now, "12.00");
        insertInvoice("IV-00029", "Sent", "2024-04-30 10:00:00", "99.00");
        Activity activity = Robolectric.buildActivity(ActivityDailySalesReport.class).setup().get();
        // Only IV-00030 counts: IV-00031 is cancelled and IV-00029 is dated 2024-04-30. That gives
        // Invoice (1) at 30.50, and with no sales orders, Sales Order (0) at 0.00.
        assertEquals(1, rowCount(activity));
        assertTrue(header(activity), header(activity).contains("Sales Order (0): 0.00\nInvoice (1): 30.50"));
    }
}
