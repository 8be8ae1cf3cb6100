/*
 * Tests report screens reached from ActivityMain's drawer: the aging list's sort and agent filter,
 * outstanding sales orders, sales enquiry, the daily end report's links, the summary report page,
 * the dashboard and the demo orders list. Each test seeds tables as the sync stores them, sets the
 * menu preference through open so a new ActivityMain starts on that fragment, and idles the main
 * looper. It then reads laid-out rows, adapter items or started intents. AsyncTask work runs
 * inline and the preferences sign in salesman AG01.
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
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends StubServerTest {
    Context app = RuntimeEnvironment.getApplication();
    MyDBHelper myDBHelper;
    ActivityMain main;

    @Before
    public void salesman() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // commit, rather than apply, writes the preferences before the activities read them;
        // salesmanCode AG01 feeds the agent in the report URL.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putString("username", "sales1").putString("password", "demo123")
                .putString("db", "ClientHero_Demo").putString("UserType", "S").putString("CompanyID", "1").putString("salesmanCode", "AG01")
                .putBoolean("SettingMenu", false).commit();
        myDBHelper = new MyDBHelper(app);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ActivityMain on the drawer item the menu preference shows
    Fragment open(String menu) {
        // Menu preferences set earlier in the same test stay true, since open only ever sets them.
        app.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit().putBoolean(menu, true).commit();
        // Each call builds a new ActivityMain and replaces main, which codes() and the tests then
        // read.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    void insert(String table, String columns, String... rows) {
        for (String row : rows) {
            ContentValues values = new ContentValues();
            // The pipe is escaped because split takes a regex, and the limit of -1 keeps trailing
            // empty cells; a row with fewer cells than column names throws.
            String[] names = columns.split(","), cells = row.split("\\|", -1);
            for (int i = 0; i < names.length; i++) values.put(names[i], cells[i]);
            myDBHelper.getWritableDatabase().insert(table, null, values);
        }
    }

    List<String> codes(int recyclerView) {
        RecyclerView list = main.findViewById(recyclerView);
        List<String> codes = new ArrayList<>();
        // Only attached children are read, so the list holds the rows that are laid out.
        for (int i = 0; i < list.getChildCount(); i++) codes.add(((TextView) list.getChildAt(i).findViewById(R.id.cCardCode)).getText().toString());
        return codes;
    }

    static void choose(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // The listener is called for every item with a matching title, then the looper is
            // idled so the list re-sorts or re-filters.
            if (item.getTitle().equals(title)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        idle();
    }

    static List<String> rows(Activity report) {
        ListView list = report.findViewById(R.id.reportListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            // Reading the adapter instead of child views gets every row, whether or not it is laid
            // out; each item is a map with title and detail keys.
            rows.add(row.get("title") + "\n" + row.get("detail"));
        }
        return rows;
    }

    @Test
    public void agingSortOrdersAndAgentFilterOrderTheCustomers() {
        // as the sync stores WSAgingReport rows
        insert("aging_report", "id,DocDate,Code,CustomerName,OneMonth,CompanyID,DocNo,Agent",
                "1|2024-03-04|300-A001|Kedai Runcit Ah Seng|79.60|1|IV-00021|AG01", "2|2024-04-10|300-A002|Restoran Selera Kampung|64.00|1|IV-00022|AG01",
                "3|2024-04-20|300-B001|Pasar Mini Bintang|260.00|1|IV-00024|AG02", "4|2023-12-01|300-B001|Pasar Mini Bintang|12.00|1|IV-00007|AG02");
        FragmentAgingReport fragment = (FragmentAgingReport) open("AgingReportMenu");
        // The four rows are for three distinct customers; 300-B001's two invoices count once.
        assertEquals("Aging Report (3)", main.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("300-A001", "300-B001", "300-A002"), codes(R.id.chooseCustomerRecyclerView));

        // action_text_scanner opens the sort popup here, and action_qb_scanner opens the agent
        // popup.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_scanner));
        choose("Customer Code Z to A");
        assertEquals(Arrays.asList("300-B001", "300-A002", "300-A001"), codes(R.id.chooseCustomerRecyclerView));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_scanner));
        choose("Doc Date Old to New");
        // Oldest date first: 300-B001 (2023-12-01), 300-A001 (2024-03-04), 300-A002 (2024-04-10).
        assertEquals(Arrays.asList("300-B001", "300-A001", "300-A002"), codes(R.id.chooseCustomerRecyclerView));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_qb_scanner));
        choose("AG01");
        // Filtering on AG01 drops 300-B001, whose rows are AG02, and keeps the Old to New order.
        assertEquals(Arrays.asList("300-A001", "300-A002"), codes(R.id.chooseCustomerRecyclerView));

        // the order and the agent stay for the next visit; a customer opens its report
        open("AgingReportMenu");
        assertEquals(Arrays.asList("300-A001", "300-A002"), codes(R.id.chooseCustomerRecyclerView));
        ((RecyclerView) main.findViewById(R.id.chooseCustomerRecyclerView)).getChildAt(1).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAgingReport.class.getName(), report.getComponent().getClassName());
        // The second row is 300-A002, and its code goes to the report as the Code extra.
        assertEquals("300-A002", report.getStringExtra("Code"));
    }

    @Test
    public void outstandingSOOfTheChosenCustomerNewestFirstOrOldest() {
        // as the sync stores the "Outstanding SO Report" rows
        insert("tblOutstandingSO", "id,CompanyID,DocNo,Code,Name,DocDate,ItemCode,UOM,SoQty,TransferQty,OutstandingQty,OutstandingAmt,itemDescription",
                "1|1|SO-00013|300-A002|Restoran Selera Kampung|2024-04-29|A101|UNIT|24|12|12|78.00|Orange Juice 1L",
                "2|1|SO-00011|300-A002|Restoran Selera Kampung|2024-04-02|A100|CTN|10|0|10|260.00|Mineral Water 500ml",
                "3|1|SO-00012|300-A001|Kedai Runcit Ah Seng|2024-04-15|A100|CTN|2|0|2|52.00|Mineral Water 500ml");
        open("OutstandingSOMenu");
        assertEquals(Arrays.asList("300-A001", "300-A002"), codes(R.id.chooseCustomerRecyclerView));
        ((RecyclerView) main.findViewById(R.id.chooseCustomerRecyclerView)).getChildAt(1).performClick();
        ActivityOutstandingSO report = Robolectric.buildActivity(ActivityOutstandingSO.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // 78.00 + 260.00 = 338.00 across 300-A002's two orders.
        assertEquals("300-A002  Restoran Selera Kampung\nOutstanding Amount: 338.00", ActivityReportListTest.header(report));
        // By default the newest order, SO-00013 of 2024-04-29, comes first.
        assertTrue(rows(report).get(0), rows(report).get(0).contains("SO-00013  2024-04-29"));
        assertTrue(rows(report).get(0), rows(report).get(0).contains("Ordered 24  Transferred 12  Outstanding 12 UNIT\nAmount: 78.00"));
        // The report picks its order by the menu item's title, so a RoboMenuItem carrying only a
        // title is enough.
        report.onOptionsItemSelected(new RoboMenuItem().setTitle("Doc Date Old to New"));
        assertTrue(rows(report).get(0).contains("SO-00011  2024-04-02"));
    }

    @Test
    public void salesEnquiryShowsTheLastPurchaseOfEachItem() {
        myDBHelper.insertCustomerData("300-A001", "Kedai Runcit Ah Seng", "", "Puchong", "AG01", "30 Days", "5000.00", "0", "SV-6", "6", "1", "", "", "", "", "", "", "", "Sent", "F", "F", "", "", "MYR");
        myDBHelper.insertCustomerData("300-A002", "Restoran Selera Kampung", "", "Subang", "AG01", "C.O.D.", "2000.00", "0", "SV-6", "6", "1", "", "", "", "", "", "", "", "Sent", "F", "F", "", "", "MYR");
        insert("my_item_list", "Code,Desc1,CompanyID", "A100|Mineral Water 500ml|1", "A101|Orange Juice 1L|1");
        // as the sync stores WSCustomerHistory rows
        insert("my_customer_history", "ID,Code,ItemCode,Price,Docdate,Qty,UOM,Agent,Docno,CompanyID,LastDisc",
                "1|300-A001|A100|26.00|2024-03-04|5|CTN|AG01|IV-00021|1|0", "2|300-A001|A101|6.20|2024-03-04|24|UNIT|AG01|IV-00021|1|0",
                "4|300-A001|A100|27.00|2024-04-18|3|CTN|AG01|IV-00023|1|5%");
        open("SalesEnquiryMenu");
        // 300-A002 has a customer row but no history, so only 300-A001 is listed.
        assertEquals(Arrays.asList("300-A001"), codes(R.id.chooseCustomerRecyclerView));
        ((RecyclerView) main.findViewById(R.id.chooseCustomerRecyclerView)).getChildAt(0).performClick();
        ActivitySalesEnquiry report = Robolectric.buildActivity(ActivitySalesEnquiry.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A100 appears twice in the history but is counted once, so three rows give 2 items.
        assertEquals("300-A001  Kedai Runcit Ah Seng\nItems Purchased: 2", ActivityReportListTest.header(report));
        // A100's last purchase is IV-00023 on 2024-04-18 at 27.00 with 5% off, not the earlier
        // 26.00.
        assertTrue(rows(report).get(0), rows(report).get(0).contains("A100  Mineral Water 500ml\nLast Price: 27.00 / CTN  Disc: 5%\nQty: 3  IV-00023  2024-04-18"));
    }

    @Test
    public void dailyEndReportOpensItsThreeReports() {
        open("DailyEndReportMenu");
        RecyclerView list = main.findViewById(R.id.dailyReportRecyclerView);
        assertEquals(3, list.getChildCount());
        Class<?>[] reports = {ActivityDailySalesReport.class, ActivityDailyStockReport.class, ActivityDailyCheckInReport.class};
        // Clicking each row in turn must start the report at the same index, in order.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
            assertEquals(reports[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void summaryReportIsTheServersPageForTheSalesman() throws Exception {
        open("AdvanceReportMenu");
        ListView list = main.findViewById(R.id.SummaryReportRecyclerView);
        // The row click goes through the ListView's item listener, which starts ActivityWebview.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity web = Robolectric.buildActivity(ActivityWebview.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL carries the db, salesmanCode and CompanyID preferences.
        assertEquals("http://127.0.0.1:8765/AdvanceReport/SalesInv/summary.php?db=ClientHero_Demo&agent=AG01&companyid=1", url);
        String page;
        // The page is fetched from the local server to show that it is filtered by agent: AG01's
        // IV-00021 is in it, AG02's IV-00024 is not.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes());
        }
        assertTrue(page, page.contains("IV-00021") && !page.contains("IV-00024"));
    }

    @Test
    public void dashboardOpensFirstWithItsPage() {
        // A has_dashboard value of T for AG01 makes CustomerMenu open on the dashboard WebView.
        myDBHelper.runAnySQLQuery("insert into tblSalesman (Code, CompanyID, has_dashboard) values ('AG01', '1', 'T')");
        open("CustomerMenu");
        WebView page = main.findViewById(R.id.webview);
        // the WebView drops the line break Base64.DEFAULT ends the encoded user name with
        assertEquals("https://dashboard.example/app/dashboard/index.php?db=ClientHero_Demo&email=c2FsZXMx&companyid=1", shadowOf(page).getLastLoadedUrl().replace("\n", ""));
    }

    @Test
    public void demoBuildsListTheDemoOrdersOfADateRange() {
        // A versionName of "1.0-demo" turns the SettingMenu drawer entry into FragmentDemoInvoice.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0-demo";
        assertTrue(open("SettingMenu") instanceof FragmentDemoInvoice);
        ((EditText) main.findViewById(R.id.history_edit_from)).setText("2024-05-01");
        ((EditText) main.findViewById(R.id.history_edit_to)).setText("2024-05-05");
        // The search covers the dates entered in the from and to fields, and the idle that follows
        // lets its results arrive.
        main.findViewById(R.id.history_button_search).performClick();
        idle();
        // One demo order comes back for 2024-05-01 to 2024-05-05.
        assertEquals("Demo Orders (1)", main.getSupportActionBar().getTitle().toString());
        RecyclerView list = main.findViewById(R.id.soRecyclerView);
        list.getChildAt(0).performClick();
        // Clicking a row opens a dialog whose editFile action starts ActivityDemoDtl.
        ShadowDialog.getLatestDialog().findViewById(R.id.editFile).performClick();
        ActivityDemoDtl lines = Robolectric.buildActivity(ActivityDemoDtl.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("SO-D0001  2024-05-02\nKedai Runcit Ah Seng", ((TextView) lines.findViewById(R.id.demoDtlHeader)).getText().toString());
        // The adapter count covers every line of the order, not only the rows on screen.
        assertEquals(2, ((RecyclerView) lines.findViewById(R.id.demoDtlRecyclerView)).getAdapter().getItemCount());
    }
}
