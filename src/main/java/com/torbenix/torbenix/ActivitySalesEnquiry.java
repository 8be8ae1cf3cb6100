/*
 * Shows one customer's purchase history as a report. The Name and Code extras set the title and
 * select the history rows, ordered by Desc1 ascending. Each row is paired with the item's
 * description from a second lookup and formatted as a two-line entry for showRows in the
 * ActivityReportList base.
 */
package com.torbenix.torbenix;

import android.database.Cursor;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActivitySalesEnquiry extends ActivityReportList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String Name = getIntent().getStringExtra("Name");
        String Code = getIntent().getStringExtra("Code");
        setTitle(Name);

        // the customer's last purchase of each item and UOM
        List<DataSalesEnquiry> salesEnquiryList = new ArrayList<>();
        Cursor cursor = myDBHelper.getAllCustomerHistoryStockListDataByCustomerCode(Code, CompanyID, "Desc1", "asc", "");
        while (cursor.moveToNext()) {
            String itemDesc = "";
            // Column 2 of the history row is the item code; when no item matches, the description
            // stays empty.
            Cursor item = myDBHelper.getItemDatabyCode(cursor.getString(2), CompanyID);
            if (item.moveToFirst()) itemDesc = item.getString(2);
            item.close();
            salesEnquiryList.add(new DataSalesEnquiry(cursor.getString(2), itemDesc, BigDecimal.valueOf(toDouble(cursor.getString(3))), cursor.getString(4),
                    BigDecimal.valueOf(toDouble(cursor.getString(5))), cursor.getString(6), cursor.getString(10), cursor.getString(8)));
        }
        cursor.close();

        List<String[]> rows = new ArrayList<>();
        for (DataSalesEnquiry enquiry : salesEnquiryList) {
            rows.add(new String[]{enquiry.getItemCode() + "  " + enquiry.getItemDesc1(),
                    "Last Price: " + Global.priceFormat(sharedPreferences, enquiry.getPrice().doubleValue()) + " / " + enquiry.getUOM()
                            + "  Disc: " + enquiry.getLastDisc() + "\nQty: " + Global.formatToString(enquiry.getQty().doubleValue())
                            + "  " + enquiry.getDocno() + "  " + enquiry.getDocdate()});
        }
        // The header count is the number of history rows; e.g. three rows give "Items Purchased:
        // 3".
        showRows(Code + "  " + Name + "\nItems Purchased: " + rows.size(), rows);
    }
}
