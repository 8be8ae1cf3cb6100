package com.torbenix.torbenix;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

public class Global {

    public static String getPrintingMsgTwoInchDB00165(Context context, MyDBHelper myDBHelper, String documentNo) {
        String str = "";

        String printed_on = getDateTimeNow();

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Sales Hero", Context.MODE_PRIVATE);
        String company_name = sharedPreferences.getString("CompanyName", "");
        String regno = sharedPreferences.getString("RegNo", "");
        if (!regno.equals("")) regno = "( " + regno + " )" + '\n';
        String add1 = sharedPreferences.getString("Address1", "");
        String add2 = sharedPreferences.getString("Address2", "");
        String add3 = sharedPreferences.getString("Address3", "");
        String add4 = sharedPreferences.getString("Address4", "");
        String tel = sharedPreferences.getString("Phone", "");
        String fax = sharedPreferences.getString("Fax", "");
        String GST = sharedPreferences.getString("GSTNo", "");

        Cursor c = myDBHelper.getAllSentDocumentDataByDocKey(documentNo);
        StringBuilder stringBuilder = new StringBuilder();
        String DocKey = "";

        if (c.moveToNext() && !c.getString(4).equals("Cancel")) {
            String company = c.getString(8);
            String docType = c.getString(2);
            if (docType.toLowerCase().contains("invoice")) {
                docType = "Tax Invoice";
            }
            String ref1 = c.getString(28);
            String ref2 = c.getString(29);
            String ref3 = c.getString(30);
            String ref4 = c.getString(31);
            String phone = c.getString(33);
            String cust_gstno = c.getString(9);
            String order_on = c.getString(19);
            DocKey = c.getString(0);
            String total_amt = c.getString(21);
            String round = c.getString(53);
            if (round == null) {
                round = "0.00";
            }

            boolean havegst = false;
            if (round != null) {
                havegst = true;
            }

            String total_disc = c.getString(57);
            String grand_tol = c.getString(21);

            String totalexl =
                    String.format("%.2f",
                            (Double.parseDouble(total_amt) - Double.parseDouble(total_disc)));
            Double rounding = Double.parseDouble(grand_tol);

            String totaldisc = Global.getTotalDisc(DocKey, myDBHelper);

            stringBuilder.append("          " + docType + "          \n");
            stringBuilder.append(printDashes("=",32) + "\n");
            stringBuilder.append(company_name + "\n");
            stringBuilder.append(regno + add1 + " " + add2 + " " + add3 + " " + add4 + "\n");
            stringBuilder.append("Phone" + "\t\t: " + tel + "\n");
            stringBuilder.append("GST No:" + GST + "\n\n");

            stringBuilder.append(company + "\n");
            stringBuilder.append(ref1 + " " + ref2 + " " + ref3 + " " + ref4 + "\n");
            stringBuilder.append("Phone" + "\t\t: " + phone + "\n");
            stringBuilder.append("GST No" + "\t\t: " + cust_gstno + "\n\n");

            stringBuilder.append(String.format("%1$-10s %2$-8s", "Doc No.", ":" + DocKey) + "\n");
            stringBuilder.append(String.format("%1$-10s %2$-8s", "Order On", ":" + order_on)
                    + "\n");
            stringBuilder.append(String.format("%1$-10s %2$-8s", "Printed On", ":" + printed_on)
                    + "\n");

            stringBuilder.append(printDashes("-",32) + "\n");
            stringBuilder.append("Code  Description\n");
            stringBuilder.append("  Qty       Price         Total" + "\n");
            stringBuilder.append(printDashes("-",32) + "\n");

            str = printDashes("-",32) + "\n";
            str += String.format("%1$-11s %2$4s %3$5s", "Total Disc", ": ", totaldisc) + "\n";

            if (havegst) {
                str += String.format("%1$-11s %2$4s %3$5s", "Grand Total", ": ", total_amt) + "\n";
            } else {
                str += String.format("%1$-11s %2$4s %3$5s", "Grand Total", ": ", total_amt) + "\n";
            }
        }

        Cursor cc = myDBHelper.getDocumentItemDataByDocKey(DocKey);
        Double totalsr = 0.0;
        Double totalzr = 0.0;
        while (cc.moveToNext()) {
            String sequence = cc.getString(4);
            Integer qty11 = Integer.parseInt(cc.getString(21));
            String name = cc.getString(3);
            String code = cc.getString(1);
            String uom = cc.getString(6);
            String qty = cc.getString(8);
            String price = cc.getString(7);
            String disc = cc.getString(16);
            String amt = cc.getString(27);
            String taxrate = cc.getString(22);
            String taxcode = cc.getString(23);
            String itemgrandtotal = cc.getString(34);

            if (uom.equals("CARTON")) {
                uom = "CTN";
            }

            if (taxcode.equals("0")) {
                totalzr = totalzr + Double.parseDouble(amt);
            } else {
                totalsr = totalsr + Double.parseDouble(amt);
            }

            amt = cc.getString(35);
            stringBuilder.append(code + " " + name + "\n");
            stringBuilder.append(
                    " " + String.format("%1$-3s %2$-4s %3$7s %4$13s", qty, uom, price,
                            String.format("%.2f", (Double.parseDouble(qty) * Double
                                    .parseDouble(price)))) + "\n");
        }

        String cal_gst = printDashes("-", 32) + "\n"
                + "Customer\n"
                + "Signature:_____________________\n"
                + "\n\n";

        stringBuilder.append(str);
        stringBuilder.append(cal_gst);
        Log.d("songsong print", stringBuilder.toString());

        return stringBuilder.toString();
    }

    // getPrintingMsg_twoInch_withTax
    public static String getPrintingMsgTwoInchwithTax(Context context, MyDBHelper myDBHelper,
                                                      String documentNo) {

        String str = "";
        //get date time
        String printed_on = getDateTimeNow();

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Sales Hero", Context.MODE_PRIVATE);
        String company_name = sharedPreferences.getString("CompanyName", "");

        String regno = sharedPreferences.getString("RegNo", "");
        if (!regno.equals("")) {
            regno = "( " + regno + " )" + '\n';
        }
        String add1 = sharedPreferences.getString("Address1", "");
        String add2 = sharedPreferences.getString("Address2", "");
        String add3 = sharedPreferences.getString("Address3", "");
        String add4 = sharedPreferences.getString("Address4", "");
        String tel = sharedPreferences.getString("Phone", "");
        String fax = sharedPreferences.getString("Fax", "");
        String GST = sharedPreferences.getString("GSTNo", "");

        String companyID = sharedPreferences.getString("CompanyID", "");
        String mutiCurrency = sharedPreferences.getString("MutiCurrency", "0");
        if (mutiCurrency.equals("") || mutiCurrency.equals(null) || mutiCurrency.equals("0")) {
            mutiCurrency = "F";
        }

        Cursor c = myDBHelper.getAllSentDocumentDataByDocKey(documentNo);
        Log.e("songsong", "myDBHelper.getAllDocumentDataByDocKey(" + documentNo + "): " + c.getCount());
        StringBuilder stringBuilder = new StringBuilder();
        String curSymbol = "RM";
        String order_on = "";
        String DocKey = "";
        String start_order_on = "2018-06-01 00:00:00";
        String totaltaxamt = "";

        if (c.moveToNext()) {
            String company = c.getString(8);
            String docType = c.getString(2);
            if (docType.toLowerCase().contains("invoice")) {
                docType = "Tax Invoice";
            }
            String ref1 = c.getString(28);
            String ref2 = c.getString(29);
            String ref3 = c.getString(30);
            String ref4 = c.getString(31);
            String phone = c.getString(33);
            String cust_gstno = c.getString(9);
            order_on = c.getString(19);
            DocKey = c.getString(0);
            String total_amt = c.getString(21);
            String round = c.getString(53);

            String currCode = "MYR";
            if (mutiCurrency.equals("T")) {
                try {
                    currCode = c.getString(c.getColumnIndex("CurrencyCode"));
                    if (currCode.equals("") || currCode.equals(null) || currCode.toLowerCase().contains("null")) {
                        currCode = "MYR";
                    }

                    Cursor cSymbol = myDBHelper.getCurrencySymbol(companyID, currCode);
                    String currOthName = "RM";
                    while (cSymbol.moveToNext()) {
                        currOthName = cSymbol.getString(cSymbol.getColumnIndex("CurrencySymbol"));
                    }

                    if (!currOthName.equals("") && !currOthName.equals(null) && !currOthName.toLowerCase().contains("null")) {
                        curSymbol = currOthName;
                    }

                } catch (Exception e) {
                    Log.d("Global", "getPrintingMsgTwoInchwithTax_CurrencyCode_1629 : Error");
                    curSymbol = "RM";
                    currCode = "MYR";
                }

            } else {
                //Not Multi Currency = Equal to RM
                curSymbol = "RM";
                currCode = "MYR";
            }

            Log.d("Global", "CurrencyCode_1639 : " + currCode);
            Log.d("Global", "CurrencySymbol_1640 : " + curSymbol);

            if (round == null) {
                round = "0.00";
            }

            boolean havegst = false;
            if (round != null) {
                havegst = true;
            }
            String total_disc = c.getString(57);
            String grand_tol = c.getString(21);

            totaltaxamt =
                    String.format("%.2f", (Double.parseDouble(total_amt) - Double.parseDouble(total_disc)));
            Double rounding = Double.parseDouble(grand_tol);

            String totaldisc = getTotalDisc(DocKey, myDBHelper);

            stringBuilder.append("          " + docType + "          \n"
                    + printDashes("=", 32) + "\n"
                    + company_name + "\n"
                    + regno + add1 + "\n" + add2 + "\n" + add3 + "\n" + add4 + "\n"
                    + "Phone: " + tel + "\n"
                    + "GST No: " + GST + "\n\n"
                    + company + "\n"
                    + ref1 + "\n" + ref2 + "\n" + ref3 + "\n" + ref4 + "\n"
                    + "Phone: " + phone + "\n\n"
                    + String.format("%1$-10s %2$-8s", "Doc No.", ":" + DocKey) + "\n"
                    + String.format("%1$-10s %2$-8s", "Order On", ":" + order_on) + "\n"
                    + String.format("%1$-10s %2$-8s", "Printed On", ":" + printed_on) + "\n"
                    + printDashes("-", 32) + "\n"
                    + "Code  Description\n"
                    + "  Qty      Price      Total\n"
                    + printDashes("-", 32) + "\n");

            str = printDashes("-", 32) + "\n";
            str += String.format("%1$-13s %2$3s %3$12s", "Total Exc GST", ":" + curSymbol, total_disc) + "\n";
            str += String.format("%1$-13s %2$3s %3$12s", "Total Disc", ":" + curSymbol, totaldisc) + "\n";
            str += String.format("%1$-13s %2$3s %3$12s", "Total Tax Amt", ":" + curSymbol, totaltaxamt) + "\n";

            if (havegst) {
                str += String.format("%1$-13s %2$3s %3$12s", "Rounding", ":" + curSymbol, round) + "\n";
                str += String.format("%1$-13s %2$3s %3$12s", "Total Inc GST", ":" + curSymbol, total_amt) + "\n";
            } else {
                str += String.format("%1$-13s %2$3s %3$12s", "Total Inc GST", ":" + curSymbol, total_amt) + "\n";
            }
        } else {
            curSymbol = "RM";
        }

        Cursor cc = myDBHelper.getDocumentItemDataByDocKey(DocKey);
        Double totalsr = 0.0;
        Double totalzr = 0.0;
        while (cc.moveToNext()) {
            String sequence = cc.getString(4);
            Integer qty11 = Integer.parseInt(cc.getString(21));
            String name = cc.getString(3);
            String code = cc.getString(1);
            String uom = cc.getString(6);
            String qty = cc.getString(8);
            String price = cc.getString(7);
            String disc = cc.getString(16);
            String amt = cc.getString(27);
            String taxrate = cc.getString(22);
            String taxcode1 = cc.getString(23);
            String itemgrandtotal = cc.getString(34);

            if (uom.equals("CARTON")) {
                uom = "CTN";
            }

            if (taxcode1.equals("0")) {
                totalzr += Double.parseDouble(amt);
            } else {
                totalsr += Double.parseDouble(amt);
            }

            amt = cc.getString(35);
            stringBuilder.append(code + " " + name + "\n");
            stringBuilder.append(
                    " " + String.format("%1$-3s %2$-4s %3$7s %4$10s", qty, uom, price,
                            String.format("%.2f", (Double.parseDouble(qty) * Double
                                    .parseDouble(price)))) + "\n");
        } //end while

        // tax code and rate of the GST summary depend on the order date
        String taxcode;
        String taxper;
        if (compareDate(order_on, start_order_on)) {
            try {
                Cursor c_getTaxCode = myDBHelper
                        .getCompanyTableDatabyCompanyID(sharedPreferences.getString("CompanyID",
                                "0"));
                taxcode = "";
                while (c_getTaxCode.moveToNext()) {
                    taxcode = c_getTaxCode.getString(26);
                }
                taxper = "0%";

            } catch (Exception e) {
                Log.e("songsong", "Error on get company taxcode:" + e);
                taxper = "0%";
                taxcode = "";
            }
        } else {
            taxcode = "SR";
            taxper = "6%";
        }

        String itemGSTSumarry = printDashes("-", 32) + "\n"
                + "GST Summary       Amount(" + curSymbol + ")       Tax(" + curSymbol + ")\n"
                + " " + taxcode + ":" + taxper + String.format("%1$12s %2$12s", String.format("%.2f", totalsr), totaltaxamt) + "\n"
                + " " + "ZRL:0%" + String.format("%1$12s %2$12s", String.format("%.2f", totalzr), "0.00") + "\n"
                + printDashes("-", 32) + "\n";

        stringBuilder.append(str);
        stringBuilder.append(itemGSTSumarry);
        Log.d("songsong print", stringBuilder.toString());

        return stringBuilder.toString();
    }

    //getPrintingMsg_twoInch_withTax_DB_00208
    public static String getPrintingMsgTwoInchwithTaxDB00208(Context context, MyDBHelper myDBHelper,
                                                             String documentNo) {
        String str = "";
        //get date time
        String printed_on = getDateTimeNow();

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Sales Hero", Context.MODE_PRIVATE);
        String company_name = sharedPreferences.getString("CompanyName", "");
        String regno = sharedPreferences.getString("RegNo", "");
        if (!regno.equals("")) {
            regno = "( " + regno + " )" + '\n';
        }
        String add1 = sharedPreferences.getString("Address1", "");
        String add2 = sharedPreferences.getString("Address2", "");
        String add3 = sharedPreferences.getString("Address3", "");
        String add4 = sharedPreferences.getString("Address4", "");
        String tel = sharedPreferences.getString("Phone", "");
        String fax = sharedPreferences.getString("Fax", "");

        Cursor c = myDBHelper.getAllSentDocumentDataByDocKey(documentNo);
        Log.e("songsong", "myDBHelper.getAllDocumentDataByDocKey(" + documentNo + "): " + c.getCount());
        StringBuilder stringBuilder = new StringBuilder();
        String DocKey = "";
        String totaltaxamt = "";

        if (c.moveToNext() && !c.getString(4).equals("Cancel")) {
            String company = c.getString(8);
            String docType = c.getString(2);
            if (docType.toLowerCase().contains("invoice")) {
                docType = "Invoice";
            }
            String ref1 = c.getString(28);
            String ref2 = c.getString(29);
            String ref3 = c.getString(30);
            String ref4 = c.getString(31);
            String phone = c.getString(33);
            String cust_gstno = c.getString(9);
            String order_on = c.getString(19);
            DocKey = c.getString(0);
            String total_amt = c.getString(21);
            String round = c.getString(53);
            if (round == null) {
                round = "0.00";
            }

            boolean havegst = false;
            if (round != null) {
                havegst = true;
            }
            String total_disc = c.getString(57);
            String grand_tol = c.getString(21);

            totaltaxamt =
                    String.format("%.2f", (Double.parseDouble(total_amt) - Double.parseDouble(total_disc)));
            Double rounding = Double.parseDouble(grand_tol);

            String totaldisc = getTotalDisc(DocKey, myDBHelper);

            stringBuilder.append("          " + docType + "          \n"
                    + printDashes("=", 32) + "\n"
                    + company_name + "\n"
                    + regno + add1 + "\n" + add2 + "\n" + add3 + "\n" + add4 + "\n"
                    + "Phone: " + tel + "\n\n"
                    + company + "\n"
                    + ref1 + "\n" + ref2 + "\n" + ref3 + "\n" + ref4 + "\n"
                    + "Phone: " + phone + "\n"
                    + "GST No: " + cust_gstno + "\n\n"
                    + String.format("%1$-10s %2$-8s", "Doc No.", ":" + DocKey) + "\n"
                    + String.format("%1$-10s %2$-8s", "Order On", ":" + order_on) + "\n"
                    + String.format("%1$-10s %2$-8s", "Printed On", ":" + printed_on) + "\n"
                    + printDashes("-", 32) + "\n"
                    + "Code  Description\n"
                    + "  Qty      Price      Total\n"
                    + printDashes("-", 32) + "\n");

            str = printDashes("-", 32) + "\n";
            str += String.format("%1$-13s %2$3s %3$12s", "Total Exc GST", ": ", total_disc) + "\n";
            str += String.format("%1$-13s %2$3s %3$12s", "Total Disc", ": ", totaldisc) + "\n";
            str += String.format("%1$-13s %2$3s %3$12s", "Total Tax Amt", ": ", totaltaxamt) + "\n";
            if (havegst) {
                str += String.format("%1$-13s %2$3s %3$12s", "Rounding", ": ", round) + "\n";
                str += String.format("%1$-13s %2$3s %3$12s", "Total Inc GST", ": ", total_amt) + "\n";
            } else {
                str += String.format("%1$-13s %2$3s %3$12s", "Total Inc GST", ": ", total_amt) + "\n";
            }
        }

        Cursor cc = myDBHelper.getDocumentItemDataByDocKey(DocKey);
        Double totalsr = 0.0;
        Double totalzr = 0.0;
        while (cc.moveToNext()) {
            String sequence = cc.getString(4);
            Integer qty11 = Integer.parseInt(cc.getString(21));
            String name = cc.getString(3);
            String code = cc.getString(1);
            String uom = cc.getString(6);
            String qty = cc.getString(8);
            String price = cc.getString(7);
            String disc = cc.getString(16);
            String amt = cc.getString(27);
            String taxrate = cc.getString(22);
            String taxcode1 = cc.getString(23);
            String itemgrandtotal = cc.getString(34);

            if (uom.equals("CARTON")) {
                uom = "CTN";
            }

            if (taxcode1.equals("0")) {
                totalzr += Double.parseDouble(amt);
            } else {
                totalsr += Double.parseDouble(amt);
            }

            amt = cc.getString(35);
            stringBuilder.append(code + " " + name + "\n");
            stringBuilder.append(
                    " " + String.format("%1$-3s %2$-4s %3$7s %4$10s", qty, uom, price,
                            String.format("%.2f", (Double.parseDouble(qty) * Double
                                    .parseDouble(price)))) + "\n");
        }

        String itemGSTSumarry = printDashes("-", 32) + "\n"
                + "GST Summary  Amount(RM)  Tax(RM)\n"
                + " SR :0%" + String.format("%1$12s %2$12s", String.format("%.2f", totalsr), totaltaxamt) + "\n"
                + " ZRL:0%" + String.format("%1$12s %2$12s", String.format("%.2f", totalzr), "0.00") + "\n"
                + printDashes("-", 32) + "\n";
        stringBuilder.append(str);
        stringBuilder.append(itemGSTSumarry);
        Log.d("songsong print", stringBuilder.toString());

        return stringBuilder.toString();
    }

}
