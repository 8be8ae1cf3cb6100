package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

public class Global {
    public static String getPrintingMsgPaymentKnockOffTwoInch(Context context, MyDBHelper myDBHelper,
                                                              String DocKey) {
        String docDate = "";
        String companyname = "";
        String regno = "";
        String multicurrency = "";
        String address1 = "";
        String address2 = "";
        String address3 = "";
        String address4 = "";
        String phoneno = "";
        String faxno = "";
        String gstNo = "";
        String PaidAmount = "";
        String custCode = "";
        String paymentInfo = "";

        String name = "";
        String address11 = "";
        String address22 = "";
        String address33 = "";
        String address44 = "";
        String phone1 = "";
        String gstNo1 = "";

        String rcNo = "";
        String payType = "";
        String amt = "";
        String currencyCurrencyCode = "MYR";
        String currencysymbol = "RM";

        String printdatetime = getDateTimeNow();

        StringBuilder strBuilder = new StringBuilder();

        SharedPreferences sp = context.getSharedPreferences("Sales Hero", 0);
        companyname = sp.getString("CompanyName", "");
        regno = sp.getString("RegNo", "");

        String companyregno = "";
        if (!regno.equals(""))
            companyregno = "( " + regno + " )\n";

        multicurrency = sp.getString("MutiCurrency", "0");
        if (multicurrency.equals("") || multicurrency.equals(null) || multicurrency.equals("0"))
            multicurrency = "F";

        address1 = sp.getString("Address1", "");
        address2 = sp.getString("Address2", "");
        address3 = sp.getString("Address3", "");
        address4 = sp.getString("Address4", "");
        phoneno = sp.getString("Phone", "");

        String phonenoInfo = "";
        if (!phoneno.equals(""))
            phonenoInfo = "Phone" + "\t\t" + ": " + phoneno + "\n";

        faxno = sp.getString("Fax", "");
        gstNo = sp.getString("GSTNo", "");
        String CompanyID = sp.getString("CompanyID", "0");

        Cursor cursorDetail = myDBHelper.getSentPaymentDocByPMDocKey(DocKey, CompanyID);
        Log.e("salesdebug", "myDBHelper.getSentPaymentDocByPMDocKey(" + DocKey + ") count:" + cursorDetail.getCount());
        StringBuilder strBuilder3 = new StringBuilder();
        while (cursorDetail.moveToNext()) {

            // customer code of the payment, used for the customer lookup below
            custCode = cursorDetail.getString(0);
            rcNo = cursorDetail.getString(3);
            docDate = cursorDetail.getString(4);
            payType = cursorDetail.getString(11);
            amt = cursorDetail.getString(12);
            PaidAmount = cursorDetail.getString(13);

            if (multicurrency.equals("T")) {
                try {
                    currencyCurrencyCode = cursorDetail.getString(cursorDetail.getColumnIndex("CurrencyCode"));
                    if (currencyCurrencyCode.equals("") || currencyCurrencyCode.equals(null) || currencyCurrencyCode.toLowerCase().contains("null"))
                        currencyCurrencyCode = "MYR";

                    Cursor cursorCode = myDBHelper.getCurrencySymbol(CompanyID, currencyCurrencyCode);
                    while (cursorCode.moveToNext()) {
                        currencysymbol = cursorCode.getString(cursorCode.getColumnIndex("CurrencySymbol"));
                    }

                    if (currencysymbol.equals("") || currencysymbol.equals(null) || currencysymbol.toLowerCase().contains("null"))
                        currencysymbol = "RM";

                } catch (Exception e) {
                    Log.d("Global", "CurrencyCode_2577 : Error");

                    currencysymbol = "RM";
                    currencyCurrencyCode = "MYR";
                }

            }

            Log.d("Global", "CurrencyCode_2583 : " + currencyCurrencyCode);
            Log.d("Global", "CurrencySymbol_2584 : " + currencysymbol);

            String rcNoInfo = String.format("%1$-13s %2$-13s", "Receipt No", ": " + rcNo) + "\n";
            String payTypeInfo = String.format("%1$-13s %2$-13s", "Payment Type", ": " + payType) + "\n";
            String amountInfo = String.format("%1$-13s %2$-13s", "Total Amt", ": " + currencysymbol + amt) + "\n";
            String paidInfo = String.format("%1$-13s %2$-13s", "Unapplied Amt", ": " + currencysymbol + PaidAmount) + "\n\n";

            paymentInfo = rcNoInfo + payTypeInfo + amountInfo + paidInfo;

        }

        Cursor cursor = myDBHelper.getAllPaymentDetailDataByDocKey(DocKey, "Sent");
        String InvInfo = "";
        String paydoc = "";

        while (cursor.moveToNext()) {
            paydoc = cursor.getString(2);
            String paydocamount = cursor.getString(6);

            InvInfo = String.format("%1$-13s %2$-13s", "Invoice No", ": " + paydoc) + "\n";
            String amountInfo = String.format("%1$-13s %2$-13s", "Payment Amt", ": " + currencysymbol + paydocamount) + "\n";

            strBuilder3.append(InvInfo + amountInfo);
        }

        String customerinfo = "";

        Cursor Cursor = myDBHelper.getCustomerHeaderDetailByCode(custCode, CompanyID);
        Log.e("salesdebug", "myDBHelper.getCustomerHeaderDetailByCode(" + custCode + ") count:" + Cursor.getCount());
        while (Cursor.moveToNext()) {

            name = Cursor.getString(0);
            address11 = Cursor.getString(1);
            address22 = Cursor.getString(2);
            address33 = Cursor.getString(3);
            address44 = Cursor.getString(4);
            gstNo1 = Cursor.getString(5);
            phone1 = Cursor.getString(6);

            customerinfo = name
                    + "\n" + address11
                    + "\n" + address22
                    + "\n" + address33
                    + "\n" + address44
                    + "\n" + "Phone" + "\t\t" + ": " + phone1
                    + "\n" + "GST No" + "\t\t" + ": " + gstNo1 + "\n\n";
        }

        strBuilder.append("          " + "Official Receipt" + "          " + "\n"
                + printDashes("=", 32) + "\n");

        strBuilder.append(customerinfo);

        String documentno = String.format("%1$-14s %2$-8s", "Date", ": " + docDate) + "\n";
        String printedDate = String.format("%1$-10s %2$-8s", "Printed On", ": " + printdatetime) + "\n";

        strBuilder.append(documentno
                + printedDate
                + printDashes("-", 32) + "\n"
                + "         Payment Details        \n"
                + printDashes("=", 32) + "\n");

        strBuilder.append(paymentInfo);
        strBuilder.append(strBuilder3);
        strBuilder.append(getPrintingMsgCustomerSignatureTwoInch());

        Log.d("salesdebug print", strBuilder.toString());

        return strBuilder.toString();
    }

    public static String getPrintingMsgPaymentKnockOffThreeInch(Context context, MyDBHelper myDBHelper,
                                                                String DocKey) {
        String docDate = "";
        String companyname = "";
        String regno = "";
        String multicurrency = "";
        String address1 = "";
        String address2 = "";
        String address3 = "";
        String address4 = "";
        String phoneno = "";
        String faxno = "";
        String gstNo = "";
        String PaidAmount = "";
        String custCode = "";
        String paymentInfo = "";

        String name = "";
        String address11 = "";
        String address22 = "";
        String address33 = "";
        String address44 = "";
        String phone1 = "";
        String gstNo1 = "";

        String rcNo = "";
        String payType = "";
        String amt = "";
        String currencyCurrencyCode = "MYR";
        String currencysymbol = "RM";

        String printdatetime = getDateTimeNow();

        SharedPreferences sp = context.getSharedPreferences("Sales Hero", 0);
        companyname = sp.getString("CompanyName", "");
        regno = sp.getString("RegNo", "");

        String companyregno = "";
        if (!regno.equals(""))
            companyregno = "( " + regno + " )\n";

        multicurrency = sp.getString("MutiCurrency", "0");
        if (multicurrency.equals("") || multicurrency.equals(null) || multicurrency.equals("0"))
            multicurrency = "F";

        address1 = sp.getString("Address1", "");
        address2 = sp.getString("Address2", "");
        address3 = sp.getString("Address3", "");
        address4 = sp.getString("Address4", "");
        phoneno = sp.getString("Phone", "");

        String phonenoInfo = "";
        if (!phoneno.equals(""))
            phonenoInfo = "Phone" + "\t\t" + ": " + phoneno + "\n";

        faxno = sp.getString("Fax", "");
        gstNo = sp.getString("GSTNo", "");
        String CompanyID = sp.getString("CompanyID", "0");

        String Comp = companyname
                + "\n" + companyregno
                + address1
                + "\n" + address2
                + "\n" + address3
                + "\n" + address4
                + "\n" + phonenoInfo
                + "GST No" + "\t\t" + ":" + gstNo + "\n\n";

        Cursor cursorDetail = myDBHelper.getSentPaymentDocByPMDocKey(DocKey, CompanyID);
        Log.e("salesdebug", "myDBHelper.getSentPaymentDocByPMDocKey(" + DocKey + ") count:" + cursorDetail.getCount());
        StringBuilder strBuilder3 = new StringBuilder();
        while (cursorDetail.moveToNext()) {

            // customer code of the payment, used for the customer lookup below
            custCode = cursorDetail.getString(0);
            rcNo = cursorDetail.getString(3);
            docDate = cursorDetail.getString(4);
            payType = cursorDetail.getString(11);
            amt = cursorDetail.getString(12);
            PaidAmount = cursorDetail.getString(13);

            if (multicurrency.equals("T")) {

                try {
                    currencyCurrencyCode = cursorDetail.getString(cursorDetail.getColumnIndex("CurrencyCode"));
                    if (currencyCurrencyCode.equals("") || currencyCurrencyCode.equals(null) || currencyCurrencyCode.toLowerCase().contains("null"))
                        currencyCurrencyCode = "MYR";

                    Cursor cursorCode = myDBHelper.getCurrencySymbol(CompanyID, currencyCurrencyCode);
                    while (cursorCode.moveToNext()) {
                        currencysymbol = cursorCode.getString(cursorCode.getColumnIndex("CurrencySymbol"));
                    }

                    if (currencysymbol.equals("") || currencysymbol.equals(null) || currencysymbol.toLowerCase().contains("null"))
                        currencysymbol = "RM";
                } catch (Exception e) {
                    Log.d("Global", "CurrencyCode_2715 : Error");

                    currencysymbol = "RM";
                    currencyCurrencyCode = "MYR";
                }
            }

            Log.d("Global", "CurrencyCode_2720 : " + currencyCurrencyCode);
            Log.d("Global", "CurrencyCode_2721 : " + currencysymbol);

            String rcNoInfo = String.format("%1$-13s %2$-13s", "Receipt No", ": " + rcNo) + "\n";
            String payTypeInfo = String.format("%1$-13s %2$-13s", "Payment Type", ": " + payType) + "\n";
            String amountInfo = String.format("%1$-13s %2$-13s", "Total Amt", ": " + currencysymbol + amt) + "\n";
            String paidInfo = String.format("%1$-13s %2$-13s", "Unapplied Amt", ": " + currencysymbol + PaidAmount) + "\n\n";

            paymentInfo = rcNoInfo + payTypeInfo + amountInfo + paidInfo;

        }

        Cursor cursor = myDBHelper.getAllPaymentDetailDataByDocKey(DocKey, "Sent");
        String InvInfo = "";
        String paydoc = "";

        while (cursor.moveToNext()) {
            paydoc = cursor.getString(2);
            String paydocamount = cursor.getString(6);

            InvInfo = String.format("%1$-13s %2$-13s", "Invoice No", ": " + paydoc) + "\n";
            String amountInfo = String.format("%1$-13s %2$-13s", "Payment Amt", ": " + currencysymbol + paydocamount) + "\n";

            strBuilder3.append(InvInfo + amountInfo);
        }

        String customerinfo = "";

        Cursor Cursor = myDBHelper.getCustomerHeaderDetailByCode(custCode, CompanyID);
        Log.e("salesdebug", "myDBHelper.getCustomerHeaderDetailByCode(" + custCode + ") count:" + Cursor.getCount());
        while (Cursor.moveToNext()) {

            name = Cursor.getString(0);
            address11 = Cursor.getString(1);
            address22 = Cursor.getString(2);
            address33 = Cursor.getString(3);
            address44 = Cursor.getString(4);
            gstNo1 = Cursor.getString(5);
            phone1 = Cursor.getString(6);

            customerinfo = name
                    + "\n" + address11
                    + "\n" + address22
                    + "\n" + address33
                    + "\n" + address44
                    + "\n" + "Phone" + "\t\t" + ": " + phone1
                    + "\n" + "GST No" + "\t\t" + ": " + gstNo1 + "\n\n";
        }

        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("              " + "Official Receipt" + "              " + "\n"
                + printDashes("=", 46) + "\n");

        strBuilder.append(Comp);
        strBuilder.append(customerinfo);

        String documentno = String.format("%1$-14s %2$-8s", "Date", ": " + docDate) + "\n";
        String printedDate = String.format("%1$-10s %2$-8s", "Printed On", ": " + printdatetime) + "\n";

        strBuilder.append(documentno
                + printedDate
                + printDashes("-", 46) + "\n"
                + "               Payment Details               \n"
                + printDashes("=", 46) + "\n");

        strBuilder.append(paymentInfo);
        strBuilder.append(strBuilder3);

        Log.d("salesdebug print", strBuilder.toString());

        return strBuilder.toString();
    }

    public static String getPrintingMsgTwoInchDB00491_4(Context context,
                                                        MyDBHelper myDBHelper,
                                                        String DocKey) {
        String docno = "";
        String companyID = "";
        String docDate = "";
        String companyname = "";
        String address1 = "";
        String address2 = "";
        String address3 = "";
        String address4 = "";
        String phoneno = "";
        String faxno = "";
        String gstNo = "";
        String companyregno = "";
        String amount = "";
        String docTitle = "";
        String value = "";
        String sn2 = "";
        String gstIndicator = "";
        String docdis = "";
        String gstTotaltemp = "";
        String amountRndNumOuter = "";
        String address11 = "";
        String address22 = "";
        String address33 = "";
        String address44 = "";
        String phone1 = "";
        String prtgQTY = "";
        String prtgPrice = "";
        String prtUOM = "";
        String prtgQTY_PRICE = "";
        String itemTotal = "";

        StringBuilder strBuilder = new StringBuilder();
        StringBuilder strBuilderBody = new StringBuilder();
        String printdatetime = getDateTimeNow();
        String CompanyRegNo = "";
        String valueTotalAmt = "";
        String documentno = "";
        SharedPreferences sp = context.getSharedPreferences("Sales Hero", 0);
        companyname = sp.getString("CompanyName", "");
        companyregno = sp.getString("RegNo", "");
        if (!companyregno.equals(""))
            CompanyRegNo = "";
        address1 = sp.getString("Address1", "");
        address2 = sp.getString("Address2", "");
        address3 = sp.getString("Address3", "");
        address4 = sp.getString("Address4", "");
        phoneno = sp.getString("Phone", "");
        faxno = sp.getString("Fax", "");
        gstNo = sp.getString("GSTNo", "");

        Cursor cursor = myDBHelper.getAllSentDocumentDataByDocKey(DocKey);

        Log.e("salesdebug", "myDBHelper.getAllDocumentDataByDocKey(" + DocKey + "): " + cursor.getCount());

        if (cursor.moveToNext()) {
            docno = cursor.getString(0);
            docTitle = cursor.getString(4);
            if (docTitle.equals("Cancel"))
                docTitle = "Cancelled";
            value = cursor.getString(8);
            sn2 = cursor.getString(2);
            address11 = cursor.getString(28);
            address22 = cursor.getString(29);
            address33 = cursor.getString(30);
            address44 = cursor.getString(31);
            phone1 = cursor.getString(33);
            companyID = cursor.getString(9);
            docDate = cursor.getString(19);
            amount = cursor.getString(21);
            String gstamt = cursor.getString(53);
            if (gstamt == null)
                gstamt = "0.00";
            if (gstamt != null) {
                gstIndicator = "T";
            }
            docdis = cursor.getString(57);
            amountRndNumOuter = cursor.getString(21);
            Double amt = Double.parseDouble(amount) - Double.parseDouble(docdis);
            gstTotaltemp = String.format("%.2f", amt);

            if (gstIndicator.equals("T")) {
                gstIndicator = "Y";
            }

            if (gstIndicator.equals("F")) {
                gstIndicator = "N";
            }

            double gstFrontEnd = Double.parseDouble(amountRndNumOuter);

            docdis = getTotalDisc(docno, myDBHelper);


            valueTotalAmt = "          " + sn2 + "          " + "\n"
                    + printDashes("=", 32) + "\n"
                    + value + "\n"
                    + address11 + "\n"
                    + address22 + "\n"
                    + address33 + "\n"
                    + address44 + "\n"
                    + "Phone" + "\t\t" + ": " + phone1
                    + "\n\n";

            strBuilder.append(valueTotalAmt);
            documentno = String.format("%1$-10s %2$-8s", "Doc No.", ":" + docno) + "\n";
            String inDate = String.format("%1$-10s %2$-8s", "Order On", ":" + docDate) + "\n";
            String printedDate = String.format("%1$-10s %2$-8s", "Printed On", ":" + printdatetime) + "\n";
            String printstatus = String.format("%1$-10s %2$-8s", "Status", ":" + docTitle) + "\n";
            strBuilder.append(documentno
                    + inDate
                    + printedDate
                    + printstatus
                    + printDashes("-", 32) + "\n"
                    + "Code  \n"
                    + "  Qty      Price      Total\n"
                    + printDashes("-", 32) + "\n");
        }

        Cursor cursors = myDBHelper.getDocumentItemDataByDocKey(docno);

        Double ItemTOTAL_NORMAL = 0.00;
        Double GstXmpTotal = 0.00;
        Integer cntorder = 0;

        String gstTotal = "";
        String amountRndNumOuterTotal = "";
        String discPrice = "";
        String disc = "";
        String itemid = "";
        String ornot = "";

        while (cursors.moveToNext()) {
            discPrice = cursors.getString(27);
            cntorder = cntorder + Integer.parseInt(cursors.getString(21));
            disc = cursors.getString(3);

            itemid = cursors.getString(1);
            prtgQTY = cursors.getString(8);
            prtgPrice = cursors.getString(7);
            ornot = cursors.getString(23);
            itemTotal = cursors.getString(34);
            if (ornot.equals("0"))
                ItemTOTAL_NORMAL = ItemTOTAL_NORMAL + Double.parseDouble(discPrice);
            else {
                GstXmpTotal = GstXmpTotal + Double.parseDouble(discPrice);
            }
            prtUOM = cursors.getString(6);
            prtgQTY_PRICE = String.format("%.2f", Double.parseDouble(prtgQTY) * Double.parseDouble(prtgPrice));

            strBuilderBody.append(itemid + " \n "
                    + String.format("%1$-3s %2$-4s %3$7s %4$10s", prtgQTY, prtUOM, prtgPrice, prtgQTY_PRICE) + "\n");
        }

        String itemTotalAmt = printDashes("-", 32);
        amountRndNumOuterTotal = String.format("%1$12s", String.format("%.2f", GstXmpTotal));
        gstTotal = String.format("%1$12s", String.format("%.2f", ItemTOTAL_NORMAL));
        valueTotalAmt = printDashes("-", 32);

        strBuilder.append(strBuilderBody);

        // the totals block is only printed when the document header was found
        if (gstIndicator.equals("Y")) {

            String docDisc = String.format("%1$-13s %2$3s %3$12s", "Total Disc", ": ", docdis);

            String gstAmt = String.format("%1$-13s %2$3s %3$12s", "Total Tax Amt", ": ", gstTotaltemp);

            String grandTotal = String.format("%1$-13s %2$3s %3$12s", "Grand Total", ": ", amountRndNumOuter);

            String line = itemTotalAmt
                    + "\n" + docDisc
                    + "\n" + gstAmt
                    + "\n" + grandTotal
                    + "\n" + valueTotalAmt;
            strBuilder.append(line);

        }

        if (gstIndicator.equals("N")) {

            String docDisc = String.format("%1$-13s %2$3s %3$12s", "Total Disc", ": ", docdis);

            String gstAmt = String.format("%1$-13s %2$3s %3$12s", "Total Tax Amt", ": ", gstTotaltemp);

            String grandTotal = String.format("%1$-13s %2$3s %3$12s", "Grand Total", ": ", amountRndNumOuter);

            String line = itemTotalAmt
                    + "\n" + docDisc
                    + "\n" + gstAmt
                    + "\n" + grandTotal
                    + "\n" + valueTotalAmt;
            strBuilder.append(line);

        }
        Log.d("salesdebug print", strBuilder.toString());

        return strBuilder.toString();
    }

    public static String getPrintingMsgTwoInchDB00491_12(Context context,
                                                         MyDBHelper myDBHelper, String DocKey, Double docDiscTotal) {

        String docno = "";
        String sn2 = "";
        String companyID = "";
        String value = "";
        String docDate = "";
        String docTitle = "";
        String gstIndicator = "";
        String amount = "";
        String amountRndNumOuter = "";
        String amountRndNumOuterTotal = "";
        String companyname = "";
        String address1 = "";
        String address2 = "";
        String address3 = "";
        String address4 = "";
        String phoneno = "";
        String faxno = "";
        String gstNo = "";
        String companyregno = "";
        String gstTotal = "";
        String gstTotaltemp = "";
        String itemTotal = "";
        String docdis = "";
        String address11 = "";
        String address22 = "";
        String address33 = "";
        String address44 = "";
        String phone1 = "";
        String prtgQTY = "";
        String prtgPrice = "";
        String prtUOM = "";
        String prtgQTY_PRICE = "";
        StringBuilder strBuilder = new StringBuilder();
        StringBuilder strBuilderBody = new StringBuilder();
        String printdatetime = getDateTimeNow();
        String CompanyRegNo = "";
        String valueTotalAmt = "";
        String documentno = "";
        SharedPreferences sp = context.getSharedPreferences("Sales Hero", 0);
        companyname = sp.getString("CompanyName", "");
        companyregno = sp.getString("RegNo", "");
        if (!companyregno.equals(""))
            CompanyRegNo = "( " + companyregno + " )\n";
        address1 = sp.getString("Address1", "");
        address2 = sp.getString("Address2", "");
        address3 = sp.getString("Address3", "");
        address4 = sp.getString("Address4", "");
        phoneno = sp.getString("Phone", "");
        faxno = sp.getString("Fax", "");
        gstNo = sp.getString("GSTNo", "");

        Cursor cursor = myDBHelper.getAllSentDocumentDataByDocKey(DocKey);

        Log.e("salesdebug", "myDBHelper.getAllDocumentDataByDocKey(" + DocKey + "): " + cursor.getCount());

        if (cursor.moveToNext()) {
            docno = cursor.getString(0);
            docTitle = cursor.getString(4);
            if (docTitle.equals("Cancel"))
                docTitle = "Cancelled";
            value = cursor.getString(8);
            sn2 = cursor.getString(2);
            address11 = cursor.getString(28);
            address22 = cursor.getString(29);
            address33 = cursor.getString(30);
            address44 = cursor.getString(31);
            phone1 = cursor.getString(33);
            companyID = cursor.getString(9);
            docDate = cursor.getString(19);
            amount = cursor.getString(21);
            String gstamt = cursor.getString(53);
            if (gstamt == null)
                gstamt = "0.00";
            if (gstamt != null) {
                gstIndicator = "T";
            }
            docdis = cursor.getString(57);
            amountRndNumOuter = cursor.getString(21);
            Double amt = Double.parseDouble(amount) - Double.parseDouble(docdis);
            gstTotaltemp = String.format("%.2f", amt);

            if (gstIndicator.equals("T")) {
                gstIndicator = "Y";
            }

            if (gstIndicator.equals("F")) {
                gstIndicator = "N";
            }

            double gstFrontEnd = Double.parseDouble(amountRndNumOuter);


            docdis = getTotalDisc(docno, myDBHelper);

            valueTotalAmt = "          " + sn2 + "          " + "\n"
                    + printDashes("=", 32) + "\n"
                    + companyname + "\n"
                    + CompanyRegNo + address1 + "\n"
                    + address2 + "\n"
                    + address3 + "\n"
                    + address4
                    + "\n" + "Phone" + "\t\t" + ": " + phoneno + "\n\n";

            strBuilder.append(valueTotalAmt + value + "\n"
                    + address11
                    + "\n" + address22
                    + "\n" + address33
                    + "\n" + address44
                    + "\n" + "Phone" + "\t\t" + ": " + phone1
                    + "\n\n");
            documentno = String.format("%1$-10s %2$-8s", "Doc No.", ":" + docno) + "\n";
            String inDate = String.format("%1$-10s %2$-8s", "Order On", ":" + docDate) + "\n";
            String printedDate = String.format("%1$-10s %2$-8s", "Printed On", ":" + printdatetime) + "\n";
            strBuilder.append(documentno
                    + inDate
                    + printedDate
                    + printDashes("-", 32) + "\n"
                    + "Code  \n"
                    + "  Qty      Price      Total\n"
                    + printDashes("-", 32) + "\n");
        }

        Cursor cursors = myDBHelper.getDocumentItemDataByDocKey(docno);

        Double ItemTOTAL_NORMAL = 0.00;
        Double GstXmpTotal = 0.00;
        Double netTotal = 0.00;
        Integer cntorder = 0;

        String itemid = "";
        String discPrice = "";
        String disc = "";
        String ornot = "";

        while (cursors.moveToNext()) {
            discPrice = cursors.getString(27);
            cntorder = cntorder + Integer.parseInt(cursors.getString(21));
            disc = cursors.getString(3);

            itemid = cursors.getString(1);
            prtgQTY = cursors.getString(8);
            prtgPrice = cursors.getString(7);
            amountRndNumOuter = cursors.getString(16);
            ornot = cursors.getString(23);
            itemTotal = cursors.getString(34);
            if (ornot.equals("0"))
                ItemTOTAL_NORMAL = ItemTOTAL_NORMAL + Double.parseDouble(discPrice);
            else {
                GstXmpTotal = GstXmpTotal + Double.parseDouble(discPrice);
            }
            prtUOM = cursors.getString(6);

            Double Price = Double.valueOf(0.00);
            Price = updateItemPrice00491_12(itemid, prtUOM, 12.00);
            prtgQTY_PRICE = String.format("%.2f", (Double.parseDouble(prtgQTY) * Price));

            strBuilderBody.append(itemid + " \n "
                    + String.format("%1$-3s %2$-4s %3$7s %4$10s", prtgQTY, prtUOM, String.format("%.2f", Price), prtgQTY_PRICE) + "\n");

            Double nettotal1 = Price * Double.parseDouble(prtgQTY);
            Double nettotal2 = nettotal1 - Double.parseDouble(amountRndNumOuter);
            netTotal = netTotal + nettotal2;
        }
        String itemTotalAmt = printDashes("-", 32);

        strBuilder.append(strBuilderBody
                + itemTotalAmt + "\n");


        String ins = "";
        String grandTotal = "";

        if (gstIndicator.equals("Y")) {
            String docDisc = String.format("%1$-13s %2$3s %3$12s", "Total Disc", ": ", docdis);
            ins = String.format("%1$-13s %2$3s %3$12s", "Grand Total", ": ", String.format("%.2f", netTotal));

            grandTotal = docDisc + "\n" + ins;
        } else {

            String docDisc = String.format("%1$-13s %2$3s %3$12s", "Total Disc", ": ", docdis);
            ins = String.format("%1$-13s %2$3s %3$12s", "Grand Total", ": ", String.format("%.2f", netTotal));
            grandTotal = docDisc + "\n" + ins;
        }

        valueTotalAmt = printDashes("-", 32);
        amountRndNumOuterTotal = String.format("%1$12s", String.format("%.2f", GstXmpTotal));
        gstTotal = String.format("%1$12s", String.format("%.2f", ItemTOTAL_NORMAL));
        valueTotalAmt = printDashes("-", 32);

        strBuilder.append(grandTotal);
        Log.d("salesdebug print", strBuilder.toString());

        return strBuilder.toString();
    }
}
