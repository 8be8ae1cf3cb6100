package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import org.apache.commons.lang3.StringUtils;

public class Global {

    public static String getPrintingMsgThreeInchwithoutTax(Context context, MyDBHelper myDBHelper, String docKey) {
        String strToPrint = "";

        String str_printedon = getDateTimeNow();

        //get shared preference values
        SharedPreferences pref = context.getSharedPreferences("Sales Hero", 0);
        String companyname = pref.getString("CompanyName", "");
        String regno = pref.getString("RegNo", "");
        String str_address1 = pref.getString("Address1", "");
        String str_address2 = pref.getString("Address2", "");
        String str_address3 = pref.getString("Address3", "");
        String str_address4 = pref.getString("Address4", "");
        String str_phone = pref.getString("Phone", "");
        pref.getString("Fax", "");
        pref.getString("GSTNo", "");

        String str_companyId = pref.getString("CompanyID", "");
        String str_multiCurrencyStatus = pref.getString("MutiCurrency", "0");

        if (str_multiCurrencyStatus.equals("") || str_multiCurrencyStatus.equals(null) || str_multiCurrencyStatus.equals("0")) {
            str_multiCurrencyStatus = "F";
        }

        String str_docno = "";
        String str_currencySymbol = "";
        String str_currencyCode = "";

        StringBuilder sb = new StringBuilder();
        Cursor rs = myDBHelper.getAllDocumentDataByDocKey(docKey);
        if (rs.moveToNext() && !rs.getString(4).equals("Cancel")) {
            String str_custname1 = rs.getString(8);
            String str_doctype = rs.getString(2);
            String str_addr1 = rs.getString(28);
            String str_addr2 = rs.getString(29);
            String str_addr3 = rs.getString(30);
            String str_addr4 = rs.getString(31);
            String str_contact = rs.getString(33);
            String str_shipvia = rs.getString(9);
            String str_docdate = rs.getString(19);
            str_docno = rs.getString(0);
            String str_totPrice = String.format("%1$9s", rs.getString(21));
            String str_rounding = rs.getString(53);
            if (str_multiCurrencyStatus.equals("T")) {
                try {
                    str_currencyCode = rs.getString(rs.getColumnIndex("CurrencyCode"));

                    if (str_currencyCode.equals("") || str_currencyCode.equals(null) || str_currencyCode.toLowerCase().contains("null")) {
                        str_currencyCode = "MYR";
                    }
                    Cursor currencySymbol = myDBHelper.getCurrencySymbol(str_companyId, str_currencyCode);
                    str_currencySymbol="RM";
                    while (currencySymbol.moveToNext()) {
                        str_currencySymbol = currencySymbol.getString(currencySymbol.getColumnIndex("CurrencySymbol"));
                    }
                    if (str_currencySymbol.equals("") || str_currencySymbol.equals(null) || str_currencySymbol.toLowerCase().contains("null")) {
                        str_currencySymbol = "RM";
                    }
                } catch (Exception ex) {
                    Log.d("Global", "CurrencyCode_842 : Error");
                    str_currencyCode = "MYR";
                    str_currencySymbol = "RM";
                }
            } else {
                str_currencyCode = "MYR";
                str_currencySymbol = "RM";
            }
            Log.d("Global", "CurrencyCode_848 : " + str_currencyCode);
            Log.d("Global", "CurrencySymbol_849 : " + str_currencySymbol);

            if (str_rounding == null) {
                str_rounding = "0.00";
            }
            str_rounding = String.format("%1$9s", str_rounding);
            boolean thereWasRounding = str_rounding != null;
            String str_taxamt = String.format("%1$9s", rs.getString(57));
            String str_totInc = rs.getString(21);
            String str_exctaxamt = String.format("%1$9s", String.format("%.2f", Double.parseDouble(str_totPrice) - Double.parseDouble(str_taxamt)));
            double totalAfterDiscount = Double.parseDouble(str_totInc);
            String str_discamt = String.format("%1$9s", String.format("%.2f", Double.parseDouble(rs.getString(63))));

            sb.append(("                   " + str_doctype + "" + "\n" + "===============================================\n" + companyname + "\n" + "(" + regno + ")" + "\n" + str_address1 + "\n" + str_address2 + "\n" + str_address3 + "\n" + str_address4 + "\n" + "Phone: " + str_phone + "\n" + "\n" + str_custname1 + "\n" + str_addr1 + "\n" + str_addr2 + "\n" + str_addr3 + "\n" + str_addr4 + "\n" + "Phone: " + str_contact + "\n" + "\n" + "Doc No\t\t: " + str_docno + "\n" + "Order On\t: " + str_docdate + "\n" + "Printed On\t: " + str_printedon + "\n" + "Remark: " + rs.getString(93) + "\n" + "----------------------------------------------" + "\n" + "No  Description" + "\n" + "  Item Code/Remark" + "\n" + String.format("%1$5s %2$10s %3$8s %4$10s %5$6s", " Qty", "Price", "Disc", "Total", "Tax") + "\n" + "----------------------------------------------" + "\n"));
            // totals block, printed after the item lines
            strToPrint = "----------------------------------------------" + "\n" + String.format("%1$-13s %2$3s %3$12s", "Total Disc", ":" + str_currencySymbol, str_discamt.trim()) + "\n";
            if(thereWasRounding == true) {
                strToPrint += (String.format("%1$-13s %2$3s %3$12s", "Rounding", ":" + str_currencySymbol, str_rounding.trim()) + "\n");
                strToPrint += (String.format("%1$-13s %2$3s %3$12s", "Grand Total", ":" + str_currencySymbol, str_totPrice.trim()) + "\n");
            }else {
                strToPrint += (String.format("%1$-13s %2$3s %3$12s", "Grand Total", ":" + str_currencySymbol, str_totPrice.trim()) + "\n");
            }
        }

        rs = myDBHelper.getDocumentItemDataByDocKey(str_docno);
        //find total zero-rated (Taxcode=0) && non-zero rated (taxcode=SR...or other taxcode except 0)
        Double totIsZero = 0.0;
        Double totNoZero = 0.0;
        while (rs.moveToNext()) {
            String itemNo = rs.getString(4);
            String strItemNum = String.valueOf(Integer.parseInt(rs.getString(21)) + 1);
            String str_itemcode = rs.getString(3);
            String str_itemdesc = rs.getString(1);
            String str_qty = rs.getString(8);
            String str_uprice = rs.getString(7);
            String str_disp = rs.getString(16);
            String str_total = rs.getString(27);
            String str_taxvalue = rs.getString(22);
            String str_isZero = rs.getString(23);
            String str_remark1 = rs.getString(34);

            if (str_isZero.equals("0")) {
                totIsZero += Double.parseDouble(str_total);
            } else {
                totNoZero += Double.parseDouble(str_total);
            }
            if (str_remark1 == null) {
                str_remark1 = "";
            } else {
                str_remark1 = "/" + str_remark1;
            }

            String str_remark2 = rs.getString(35);
            if (str_remark2 == null) {
                str_remark2 = "";
            } else {
                str_remark2 = "/" + str_remark2;
            }

            sb.append((strItemNum + "  " + str_itemcode + "\n" + "   " + str_itemdesc + "" + str_remark1 + str_remark2 + "\n" + String.format("%1$5s %2$10s %3$8s %4$10s %5$6s", str_qty, str_uprice, str_disp, str_total, str_taxvalue) + "\n" + "\n"));


        }
        String str_g_totNoZero=String.format("%1$9s", String.format("%.2f", totNoZero));
        String str_g_totIsZero=String.format("%1$9s", String.format("%.2f", totIsZero));
        sb.append((strToPrint));
        sb.append(("\n" + "Customer" + "\n" + "Signature:____________________________________" + "\n" + "\n" + "\n" + "\n"));
        Log.d("songsong print", sb.toString());
        return sb.toString();
    }

    public static String getPrintingMsgThreeInchwithTaxDB00209(Context context, MyDBHelper myDBHelper, String docKey) {
        String strToPrint = "";
        String str_printedon = getDateTimeNow();
        SharedPreferences pref = context.getSharedPreferences("Sales Hero", 0);
        String companyname = pref.getString("CompanyName", "");
        String regno = pref.getString("RegNo", "");
        if(!regno.equals("")){
            regno = "( "+regno+" )"+"\n";
        }
        String str_address1 = pref.getString("Address1", "");
        String str_address2 = pref.getString("Address2", "");
        String str_address3 = pref.getString("Address3", "");
        String str_address4 = pref.getString("Address4", "");
        String str_phone = pref.getString("Phone", "");
        pref.getString("Fax", "");
        String gstno = pref.getString("GSTNo", "");
        String str_exctaxamt="";
        String str_docdate = "";


        StringBuilder sb = new StringBuilder();
        Cursor rs = myDBHelper.getAllSentDocumentDataByDocKey(docKey);

        Log.e("songsong", "myDBHelper.getAllDocumentDataByDocKey(" + docKey + "): " + rs.getCount());

        String str_docno = "";
        if (rs.moveToNext()) {
            String Strings = rs.getString(4);
            String str_custname1 = rs.getString(8);
            String str_doctype = rs.getString(2);
            str_doctype = str_doctype.toLowerCase().contains("invoice") ? "Tax Invoice" : str_doctype;
            String str_doctype1 = str_doctype;
            String str_addr1 = rs.getString(28);
            String str_addr2 = rs.getString(29);
            String str_addr3 = rs.getString(30);
            String str_addr4 = rs.getString(31);
            String str_contact = rs.getString(33);
            String str_shipvia = rs.getString(9);
            str_docdate = rs.getString(19);
            str_docno = rs.getString(0);
            String str_totPrice = rs.getString(21);
            String str_rounding = rs.getString(53);
            if (str_rounding == null) {
                str_rounding = "0.00";
            }
            boolean thereWasRounding = str_rounding != null;

            String str_taxamt = rs.getString(57);
            String str_totTaxAmt = rs.getString(21);
            double totTax = Double.parseDouble(str_totPrice) - Double.parseDouble(str_taxamt);

            str_exctaxamt = String.format("%.2f",totTax);
            Double.parseDouble(str_totTaxAmt);
            String str_discamt = getTotalDisc(str_docno, myDBHelper);

            String line = printDashes("=", 46);


            sb.append(("                   " + str_doctype1 + "" + "\n" + line + "\n" + companyname + "\n" + regno + str_address1 + "\n" + str_address2 + "\n" + str_address3 + "\n" + str_address4 + "\n" + "Phone: " + str_phone + "\n" + "GST No: " + gstno + "\n" + "\n" + str_custname1 + "\n" + str_addr1 + "\n" + str_addr2 + "\n" + str_addr3 + "\n" + str_addr4 + "\n" + "Phone: " + str_contact + "\n" + "\n" + String.format("%1$-10s %2$-20s", "Doc No.", ":" + str_docno) + "\n" + String.format("%1$-10s %2$-20s", "Order On", ":" + str_docdate) + "\n" + String.format("%1$-10s %2$-20s", "Printed On", ":" + str_printedon) + "\n" + printDashes("-", 46) + "\n" + "Code  Description" + "\n" + String.format("%1$4s %2$6s %3$10s %4$8s %5$12s ", " Qty", "UOM", "Price", "Disc", "Total") + "\n" + printDashes("-", 46) + "\n"));

            // totals block, printed after the item lines
            strToPrint = (printDashes("-", 46) + "\n" + String.format("%1$-13s %2$3s %3$26s", "Total Exc GST", ":RM ", str_taxamt) + "\n" + String.format("%1$-13s %2$3s %3$26s", "Total Disc", ":RM ", str_discamt) + "\n" + String.format("%1$-13s %2$3s %3$26s", "Total Tax Amt", ":RM ", str_exctaxamt) + "\n");

            if(thereWasRounding == true) {
                strToPrint += (String.format("%1$-13s %2$3s %3$26s", "Rounding", ":RM ", str_rounding) + "\n");
                strToPrint += (String.format("%1$-13s %2$3s %3$26s", "Total Inc GST", ":RM ", str_totPrice) + "\n");
            }else {
                strToPrint += (String.format("%1$-13s %2$3s %3$26s", "Total Inc GST", ":RM ", str_totPrice) + "\n");
            }
        }

        rs = myDBHelper.getDocumentItemDataByDocKey(str_docno);
        //find total zero-rated (Taxcode=0) && non-zero rated (taxcode=SR...or other taxcode except 0)
        Double totIsZero = 0.0;
        Double totNoZero = 0.0;
        while (rs.moveToNext()) {
            String Strings = rs.getString(4);
            String strItemNum = String.valueOf(Integer.parseInt(rs.getString(21)));
            String str_itemcode = rs.getString(3);
            String str_itemdesc = rs.getString(1);
            String uom = rs.getString(6);
            String str_qty = rs.getString(8);
            String str_uprice = rs.getString(7);
            String str_disp = rs.getString(17);
            String str_total = rs.getString(27);
            String str_taxvalue = rs.getString(22);
            String str_isZero = rs.getString(23);
            String str_remark1 = rs.getString(34);
            if (uom.equals("CARTON")) {
                uom = "CTN";
            }
            if (str_isZero.equals("0")) {
                totIsZero += Double.parseDouble(str_total);
            } else {
                totNoZero += Double.parseDouble(str_total);
            }

            String str_remark2 = rs.getString(35);
            if(StringUtils.isEmpty(str_disp))
                str_disp = "0";

            double itemTotal = Double.parseDouble(str_qty) * Double.parseDouble(str_uprice);
            sb.append((str_itemdesc + " " + str_itemcode + "" + "\n" + " " + String.format("%1$-4s %2$-6s %3$10s %4$8s %5$12s", str_qty, uom, str_uprice, str_disp, str_total) + "\n"));
        }
        String g_totNoZero = String.format("%.2f", totNoZero);
        String g_totIsZero = String.format("%.2f", totIsZero);

        String scTax = "";
        String taxIdent = "SR";
        String taxPerc = "6%";
        if(Global.compareDate(str_docdate,"2018-06-01 00:00:00")) {
            taxPerc = "0%";
            try {
                Cursor compTax;
                String sentCompanyDatabase = pref.getString("CompanyID", "0");
                compTax = myDBHelper.getCompanyTableDatabyCompanyID(sentCompanyDatabase);
                while (compTax.moveToNext()) {
                    scTax = compTax.getString(26);
                }
                taxIdent = scTax;
            } catch (Exception e) {
                Log.e("songsong","Error on get company taxcode:"+e);
                taxIdent = "";
            }
        }
        sb.append((strToPrint));
        sb.append((printDashes("-", 46) + "\n" + "GST Summary       Amount(RM)          Tax(RM)" + "\n" + " " + taxIdent + ":" + taxPerc + String.format("%1$20s %2$18s", g_totNoZero, str_exctaxamt) + "\n" + " ZRL:0%" + String.format("%1$20s %2$17s", g_totIsZero, "0.00") + "\n" + printDashes("-", 46) + "\n" + ""));
        sb.append((getPrintingMsgIssueByReceivedByThreeInch()));
        Log.d("songsong print", sb.toString());
        return sb.toString();
    }

    public static String getPrintingMsgTwoInch(Context context, MyDBHelper myDBHelper, String docKey) {
        String strToPrint = "";

        String str_printedon = getDateTimeNow();

        //get shared preference values
        SharedPreferences pref = context.getSharedPreferences("Sales Hero", 0);
        String companyname = pref.getString("CompanyName", "");
        String regno = pref.getString("RegNo", "");
        if(!regno.equals("")){
            regno = "( "+regno+" )"+"\n";
        }
        String str_address1 = pref.getString("Address1", "");
        String str_address2 = pref.getString("Address2", "");
        String str_address3 = pref.getString("Address3", "");
        String str_address4 = pref.getString("Address4", "");
        String str_phone = pref.getString("Phone", "");
        pref.getString("Fax", "");
        String gstno = pref.getString("GSTNo", "");

        String str_companyId = pref.getString("CompanyID", "");
        String str_multiCurrencyStatus = pref.getString("MutiCurrency", "0");

        if (str_multiCurrencyStatus.equals("") || str_multiCurrencyStatus.equals(null) || str_multiCurrencyStatus.equals("0")) {
            str_multiCurrencyStatus = "F";
        }


        String str_docno = "";
        String str_currencySymbol="RM";
        String str_currencyCode="";
        String str_totTaxAmt = "";

        StringBuilder sb = new StringBuilder();
        Cursor rs = myDBHelper.getAllDocumentDataByDocKey(docKey);
        if (rs.moveToNext() && !rs.getString(4).equals("Cancel")) {
            String str_custname1 = rs.getString(8);
            String str_doctype = rs.getString(2);
            str_doctype = str_doctype.toLowerCase().contains("invoice") ? "Tax Invoice" : str_doctype;
            String str_addr1 = rs.getString(28);
            String str_addr2 = rs.getString(29);
            String str_addr3 = rs.getString(30);
            String str_addr4 = rs.getString(31);
            String str_contact = rs.getString(33);
            String str_custgstno = rs.getString(9);
            String str_docdate = rs.getString(19);
            str_docno = rs.getString(0);
            String str_totPrice = String.format("%1$9s", rs.getString(21));
            String str_rounding = rs.getString(53);
            if (str_multiCurrencyStatus.equals("T")) {
                str_currencyCode = rs.getString(rs.getColumnIndex("CurrencyCode"));

                if (str_currencyCode.equals("") || str_currencyCode.equals(null) || str_currencyCode.toLowerCase().contains("null")) {
                    str_currencyCode = "MYR";
                }
                Cursor currencySymbol = myDBHelper.getCurrencySymbol(str_companyId, str_currencyCode);
                str_currencySymbol="RM";
                while (currencySymbol.moveToNext()) {
                    str_currencySymbol = currencySymbol.getString(currencySymbol.getColumnIndex("CurrencySymbol"));
                }
                if (str_currencySymbol.equals("") || str_currencySymbol.equals(null) || str_currencySymbol.toLowerCase().contains("null")) {
                    str_currencySymbol = "RM";
                }
            } else {
                Log.d("Global", "CurrencyCode_1260 : Error");
                str_currencyCode = "MYR";
                str_currencySymbol = "RM";
            }
            Log.d("Global", "CurrencyCode_1265 : " + str_currencyCode);
            Log.d("Global", "CurrencySymbol_1266 : " + str_currencySymbol);

            if (str_rounding == null) {
                str_rounding = "0.00";
            }
            str_rounding = String.format("%1$9s", str_rounding);
            boolean thereWasRounding = str_rounding != null;
            String str_taxamt = String.format("%1$9s", rs.getString(57));
            String str_totInc = rs.getString(21);
            str_totTaxAmt = String.format("%1$9s", String.format("%.2f", Double.parseDouble(str_totPrice) - Double.parseDouble(str_taxamt)));
            double totalAfterDiscount = Double.parseDouble(str_totInc);
            String str_discamt = String.format("%1$9s", String.format("%.2f", Double.parseDouble(rs.getString(63))));

            sb.append(("                " + str_doctype + "" + "\n" + "==========================================" + "\n" + companyname + "\n" + regno + str_address1 + "\n" + str_address2 + "\n" + str_address3 + "\n" + str_address4 + "\n" + "Phone\t\t: " + str_phone + "\n" + "GST No\t\t: " + gstno + "\n" + "\n" + str_custname1 + "\n" + str_addr1 + "\n" + str_addr2 + "\n" + str_addr3 + "\n" + str_addr4 + "\n" + "Phone\t\t: " + str_contact + "\n" + "GST No\t\t: " + str_custgstno + "\n" + "\n" + "Doc No\t\t: " + str_docno + "\n" + "Order On\t: " + str_docdate + "\n" + "Printed On\t: " + str_printedon + "\n" + "--------------------------------------------------------------------------" + "\n" + "No." + "  Description" + "\n" + "  Item Code / Remark" + "\n" + "  Qty     Price      Disc.    Total       Tax" + "\n" + "--------------------------------------------------------------------------" + "\n"));
            // totals block, printed after the item lines
            strToPrint += ("\n" + "" + "--------------------------------------------------------------------------" + "\n" + "Total Exc GST\t" + ":" + str_currencySymbol + str_taxamt.trim() + "\n" + "Total Disc\t" + ":" + str_currencySymbol + str_discamt.trim() + "\n" + "Total Tax Amt\t" + ":" + str_currencySymbol + str_totTaxAmt.trim() + "\n");
            if(thereWasRounding == true) {
                strToPrint += ("Rounding\t" + ":" + str_currencySymbol + str_rounding.trim() + "\n");
                strToPrint += ("Total Inc GST\t" + ":" + str_currencySymbol + str_totPrice.trim() + "\n");
            }else {
                strToPrint += ("Total Inc GST\t" + ":" + str_currencySymbol + str_totPrice.trim() + "\n");
            }
        }

        rs = myDBHelper.getDocumentItemDataByDocKey(str_docno);
        //find total zero-rated (Taxcode=0) && non-zero rated (taxcode=SR...or other taxcode except 0)
        Double totIsZero = 0.0;
        Double totNoZero = 0.0;
        while (rs.moveToNext()) {
            String itemNo = rs.getString(4);
            String strItemNum = String.valueOf(Integer.parseInt(rs.getString(21)) + 1);
            String str_itemcode = rs.getString(3);
            String str_itemdesc = rs.getString(1);
            String uom = rs.getString(6);
            String str_qty = rs.getString(8);
            String str_uprice = rs.getString(7);
            String str_disp = rs.getString(16);
            String str_total = rs.getString(27);
            String str_taxvalue = rs.getString(22);
            String str_isZero = rs.getString(23);
            String str_remark1 = rs.getString(34);
            if (uom.equals("CARTON")) {
                uom = "CTN";
            }
            if (str_isZero.equals("0")) {
                totIsZero += Double.parseDouble(str_total);
            } else {
                totNoZero += Double.parseDouble(str_total);
            }
            if (str_remark1 == null) {
                str_remark1 = "";
            } else {
                str_remark1 = "/" + str_remark1;
            }

            String str_remark2 = rs.getString(35);
            if (str_remark2 == null) {
                str_remark2 = "";
            } else {
                str_remark2 = "/" + str_remark2;
            }

            sb.append((strItemNum + "  " + str_itemcode + "" + "\n" + "   " + str_itemdesc + "" + str_remark1 + str_remark2 + "\n" + "   " + str_qty + " " + uom + "      " + str_uprice + "       " + str_disp + "      " + str_total + "      " + str_taxvalue + "  " + "\n"));


        }
        String g_totNoZero=String.format("%1$9s", String.format("%.2f", totNoZero));
        String g_totIsZero=String.format("%1$9s", String.format("%.2f", totIsZero));
        sb.append((strToPrint));
        sb.append(("--------------------------------------------------------------------------" + "\n" + "GST Summary       Amount("+str_currencySymbol+")       Tax("+str_currencySymbol+")" + "\n" + " SR  :  6%        " + g_totNoZero +  "     " + str_totTaxAmt + "" + "\n" + " ZRL :  0%        " + g_totIsZero + "          0.00" + "\n" + "--------------------------------------------------------------------------" + "\n" + "Customer" + "\n" + "Signature:________________________" + "\n" + "\n" + "\n"));
        Log.d("songsong print", sb.toString());
        return sb.toString();
    }


}
