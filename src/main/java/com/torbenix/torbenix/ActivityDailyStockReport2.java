package com.torbenix.torbenix;

import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityDailyStockReport2 extends ActivityReportList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Stock Balance Report");
        String dateNow = Global.getDateNow();
        String today = " where Date = '" + dateNow + "' and CompanyID = '" + CompanyID + "'";

        // bring today's invoiced quantities into the van's daily stock
        Cursor sold = myDBHelper.getAllSoldItemCode(dateNow, CompanyID);
        while (sold.moveToNext()) {
            String code = sold.getString(0);
            myDBHelper.runAnySQLQuery("INSERT OR IGNORE INTO tblDailyStockReport (ItemCode,Date,CompanyID,Open,Warehouse) VALUES('"
                    + code.replace("'", "''") + "','" + dateNow + "','" + CompanyID + "','0','0')");
            for (String itemType : new String[]{"SELL", "FOC"}) {
                Cursor qty = myDBHelper.getAllSoldQty(dateNow, CompanyID, code, itemType);
                myDBHelper.runAnySQLQuery("UPDATE tblDailyStockReport SET " + (itemType.equals("SELL") ? "Sales" : "FOC") + " = '"
                        + (qty.moveToFirst() ? qty.getString(1) : "0") + "'" + today + " and ItemCode = '" + code.replace("'", "''") + "'");
                qty.close();
            }
        }
        sold.close();

        List<String[]> rows = new ArrayList<>();
        Cursor cursor = myDBHelper.returnAnySQLQuery("select *, (TotalIn - TotalSales) as Available from tblDailyStockReport"
                + today + " order by ItemCode");
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), "Open " + Global.formatToString(toDouble(cursor.getString(cursor.getColumnIndex("Open"))))
                    + "  Warehouse " + Global.formatToString(toDouble(cursor.getString(cursor.getColumnIndex("Warehouse"))))
                    + "  Sales " + Global.formatToString(toDouble(cursor.getString(cursor.getColumnIndex("Sales"))))
                    + "  FOC " + Global.formatToString(toDouble(cursor.getString(cursor.getColumnIndex("FOC"))))
                    + "\nAvailable " + Global.formatToString(toDouble(cursor.getString(cursor.getColumnIndex("Available"))))});
        }
        cursor.close();
        showRows(dateNow + "\nItems: " + rows.size(), rows);
    }
}
