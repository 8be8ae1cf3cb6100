package com.torbenix.torbenix;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgingReport extends ActivityReportList {

    /**
     * Labels follow the same order as the per-document amounts array, so index i names bucket i
     * everywhere. The last entry, PDC, is kept out of the Total and reported on its own.
     */
    static final String[] BUCKETS = {"1 Month", "2 Months", "3 Months", "4 Months", "5 Months", "6 Months & Above", "PDC"};
    String Name, Code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Name = getIntent().getStringExtra("Name");
        Code = getIntent().getStringExtra("Code");
        setTitle(Name);
        loadAgingReport();
    }

    void loadAgingReport() {
        List<DataAgingReport> agingList = new ArrayList<>();
        // The 17 cursor columns feed DataAgingReport's constructor by position, so any change to
        // the query's column order shifts the fields.
        Cursor cursor = myDBHelper.getAgingReportByCode(Code, CompanyID);
        while (cursor.moveToNext()) {
            agingList.add(new DataAgingReport(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                    cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                    cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(16)));
        }
        cursor.close();

        // totals[i] accumulates bucket i over every document, indexed like BUCKETS.
        double[] totals = new double[BUCKETS.length];
        List<String[]> rows = new ArrayList<>();
        for (DataAgingReport aging : agingList) {
            String[] amounts = {aging.OneMonth, aging.TwoMonth, aging.ThreeMonth, aging.FourthMonth, aging.FiveMonth, aging.SixMonthAbove, aging.PDC};
            StringBuilder detail = new StringBuilder();
            for (int i = 0; i < amounts.length; i++) {
                double amount = toDouble(amounts[i]);
                totals[i] += amount;
                // Zero buckets are left out of a row's detail. A document holding only 50 in its
                // third bucket shows just "3 Months: " followed by 50 as priceFormat renders it. A
                // document with every bucket at zero gets an empty detail line.
                if (amount != 0) {
                    detail.append(detail.length() > 0 ? "\n" : "").append(BUCKETS[i]).append(": ").append(Global.priceFormat(sharedPreferences, amount));
                }
            }
            rows.add(new String[]{aging.DocNo + "  " + aging.Type + "  " + aging.DocDate, detail.toString()});
        }

        StringBuilder header = new StringBuilder(Code + "  " + Name);
        double total = 0;
        // The loop stops one short of the end, so PDC never enters Total. Bucket totals 100, 50,
        // 0, 0, 0, 20 with PDC 30 give a Total of 170 and a separate PDC line of 30.
        for (int i = 0; i < BUCKETS.length - 1; i++) {
            header.append("\n").append(BUCKETS[i]).append(": ").append(Global.priceFormat(sharedPreferences, totals[i]));
            total += totals[i];
        }
        header.append("\nTotal: ").append(Global.priceFormat(sharedPreferences, total))
                .append("\nPDC: ").append(Global.priceFormat(sharedPreferences, totals[BUCKETS.length - 1]));
        showRows(header.toString(), rows);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Refresh");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu selection reaches this refresh, since Refresh is the only item
        // onCreateOptionsMenu adds. The task receives the stored login, the database name, the
        // customer Code and CompanyID.
        new getAgingReportOneCust(this, myDBHelper, CompanyID, new getAgingReportOneCust.OnGetAgingReportOneCustTaskCompleted() {
            @Override
            public void OnGetAgingReportOneCustTaskCompleted(String result) {
                // "T" means success and the list is rebuilt from the local database. Any other
                // result text is shown as-is in an alert.
                if (result.equals("T")) {
                    loadAgingReport();
                } else {
                    Global.showAlertDialog(ActivityAgingReport.this, result);
                }
            }
        }).execute(sharedPreferences.getString("username", null), sharedPreferences.getString("password", null),
                sharedPreferences.getString("db", null), Code, CompanyID);
        return true;
    }
}
