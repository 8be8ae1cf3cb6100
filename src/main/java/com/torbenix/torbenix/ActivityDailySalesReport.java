/*
 * Summarizes today's sales orders and invoices. Each non-cancelled document created today becomes
 * a row, and the header gets one line per document type with its count and total amount. Both
 * types feed the same row list, sales orders first.
 */
package com.torbenix.torbenix;

import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityDailySalesReport extends ActivityReportList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sales Report");
        String dateNow = Global.getDateNow();
        StringBuilder header = new StringBuilder(dateNow);
        List<String[]> rows = new ArrayList<>();
        for (String description : new String[]{"Sales Order", "Invoice"}) {
            int count = 0;
            double total = 0;
            Cursor cursor = myDBHelper.getAllDocumentDataByDescription(description, "DocCreateTime", "asc", CompanyID);
            while (cursor.moveToNext()) {
                // Column 19 is the creation time, matched against today's date by prefix.
                // Documents whose status column 4 is "Cancel" are left out of the rows, the count
                // and the total.
                if (cursor.getString(19).startsWith(dateNow) && !cursor.getString(4).equals("Cancel")) {
                    count++;
                    total += toDouble(cursor.getString(21));
                    rows.add(new String[]{cursor.getString(0) + "  " + cursor.getString(8), description + "  " + cursor.getString(4) + "  "
                            + cursor.getString(19).substring(11) + "  " + Global.priceFormat(sharedPreferences, toDouble(cursor.getString(21)))});
                }
            }
            cursor.close();
            // The count and total reset for each type: two invoices of 100 and 50 add "Invoice
            // (2): 150" to the header, formatted by priceFormat.
            header.append("\n").append(description).append(" (").append(count).append("): ").append(Global.priceFormat(sharedPreferences, total));
        }
        showRows(header.toString(), rows);
    }
}
