/*
 * Lists the outstanding sales order lines stored locally for one customer, whose code and name
 * arrive as intent extras, and shows their total outstanding amount in the header. The lines are
 * loaded once into a list. Each sort choice from the options menu re-sorts that same list in place
 * and rebuilds every row and the total. The default order is newest document date first.
 */
package com.torbenix.torbenix;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityOutstandingSO extends ActivityReportList {

    /**
     * Filled once in onCreate; later sorts reorder it rather than reload it.
     */
    List<DataOutstandingSO> outstandingSOList = new ArrayList<>();
    String Name, Code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Name = getIntent().getStringExtra("Name");
        Code = getIntent().getStringExtra("Code");
        setTitle(Name);
        Cursor cursor = myDBHelper.getOutstandingSOByCode(Code, CompanyID);
        while (cursor.moveToNext()) {
            // The sixteen cursor columns map in order onto the DataOutstandingSO constructor, so a
            // change to the query's column order must change this call too.
            outstandingSOList.add(new DataOutstandingSO(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                    cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15)));
        }
        cursor.close();
        showOutstandingSO(DataOutstandingSO.outstandingSODateDescComparator);
    }

    /**
     * The total restarts at zero on each call, so re-sorting never double-counts. For example,
     * outstanding amounts 100.50 and 49.50 give a header amount of 150.00 in the price format.
     */
    void showOutstandingSO(Comparator<DataOutstandingSO> comparator) {
        Collections.sort(outstandingSOList, comparator);
        double total = 0;
        List<String[]> rows = new ArrayList<>();
        for (DataOutstandingSO so : outstandingSOList) {
            total += toDouble(so.OutstandingAmt);
            rows.add(new String[]{so.DocNo + "  " + so.DocDate, so.ItemCode + "  " + so.itemDescription
                    + "\nOrdered " + Global.formatToString(toDouble(so.SoQty)) + "  Transferred " + Global.formatToString(toDouble(so.TransferQty))
                    + "  Outstanding " + Global.formatToString(toDouble(so.OutstandingQty)) + " " + so.UOM
                    + "\nAmount: " + Global.priceFormat(sharedPreferences, toDouble(so.OutstandingAmt))});
        }
        showRows(Code + "  " + Name + "\nOutstanding Amount: " + Global.priceFormat(sharedPreferences, total), rows);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Doc Date New to Old");
        menu.add("Doc Date Old to New");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the exact title "Doc Date Old to New" picks ascending order; any other item,
        // including the first one, sorts newest first.
        showOutstandingSO(item.getTitle().toString().equals("Doc Date Old to New") ? DataOutstandingSO.outstandingSODateAscComparator
                : DataOutstandingSO.outstandingSODateDescComparator);
        return true;
    }
}
