/*
 * Builds today's stock movement report: one row per item sold today, with opening, stock in, sold,
 * FOC and closing quantities. Each item's figures come from several local queries, and soldQty
 * reads the per-type quantity. The rows are passed to showRows under a header with the date and
 * the item count.
 */
package com.torbenix.torbenix;

import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityDailyStockReport extends ActivityReportList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Stock Report");
        String dateNow = Global.getDateNow();
        // Creates the daily stock report table if it is missing, so the lookup below has a table
        // to read.
        myDBHelper.createDailyStockReportTableIfNotExists();

        // items invoiced today, in base units: opening (today's van opening, else the balance of the last sync) + stock in - sold - FOC
        List<DataItemReport> itemReports = new ArrayList<>();
        Cursor sold = myDBHelper.getAllSoldItemCode(dateNow, CompanyID);
        while (sold.moveToNext()) {
            String code = sold.getString(0);
            String desc1 = "", uom = "", open = "0", stockIn = "0";
            Cursor item = myDBHelper.getBalQtyByItemCode(code, CompanyID);
            // With no balance row, the item keeps an empty description and UOM and an opening of
            // 0.
            if (item.moveToFirst()) {
                desc1 = item.getString(2);
                uom = item.getString(item.getColumnIndex("BaseUOM"));
                open = item.getString(6);
            }
            item.close();
            Cursor daily = myDBHelper.getDailyStockReport2(dateNow, CompanyID, code);
            // Today's report row, when present, replaces the opening balance and supplies the
            // stock-in figure.
            if (daily.moveToFirst()) {
                open = daily.getString(daily.getColumnIndex("Open"));
                stockIn = daily.getString(daily.getColumnIndex("Warehouse"));
            }
            daily.close();
            // Sold and FOC quantities are read separately through soldQty, with the item types
            // "SELL" and "FOC".
            double sell = soldQty(dateNow, code, "SELL"), stockOut = soldQty(dateNow, code, "FOC");
            // Closing is worked out here, not read from the database: opening 10, stock in 5, sold
            // 8 and FOC 1 give a closing of 6.
            itemReports.add(new DataItemReport(code, CompanyID, desc1, uom, "1", Global.formatToString(toDouble(open)), Global.formatToString(sell),
                    Global.formatToString(toDouble(stockIn)), Global.formatToString(stockOut),
                    Global.formatToString(toDouble(open) + toDouble(stockIn) - sell - stockOut)));
        }
        sold.close();

        List<String[]> rows = new ArrayList<>();
        for (DataItemReport itemReport : itemReports) {
            rows.add(new String[]{itemReport.getCode() + "  " + itemReport.getDesc1(), "Open " + itemReport.getOpenBalQty() + "  In " + itemReport.getStockIn()
                    + "  Sold " + itemReport.getSell() + "  FOC " + itemReport.getStockOut() + "  Closing " + itemReport.getClosingBalQty() + " " + itemReport.getUOM()});
        }
        showRows(dateNow + "\nItems Sold: " + rows.size(), rows);
    }

    /**
     * Returns column 1 of the first row as a number, or 0 when no row matches. The cursor is
     * closed before returning.
     */
    double soldQty(String dateNow, String code, String itemType) {
        Cursor cursor = myDBHelper.getAllSoldQty(dateNow, CompanyID, code, itemType);
        double qty = cursor.moveToFirst() ? toDouble(cursor.getString(1)) : 0;
        cursor.close();
        return qty;
    }
}
