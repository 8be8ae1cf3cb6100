package com.torbenix.torbenix;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

public class Global {

    public static String getPreviewMsgPaymentKnockOffThreeInchSST(
            Context context, MyDBHelper myDBHelper, String pm_docKey) {

        String printerDate = getDateTimeNow();

        SharedPreferences mpref = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        String strCompanyTitle = mpref.getString("CompanyName", "");
        String regNo = mpref.getString("RegNo", "");

        if (!regNo.equals("")) {
            regNo = "( " + regNo + " )\n";
        }

        String strMutiCurrency = mpref.getString("MutiCurrency", "0");

        if (strMutiCurrency.equals("") || strMutiCurrency.equals(null) || strMutiCurrency.equals("0")) {
            strMutiCurrency = "F";
        }

        String strAddress1 = mpref.getString("Address1", "");
        String strAddress2 = mpref.getString("Address2", "");
        String strAddress3 = mpref.getString("Address3", "");
        String strAddress4 = mpref.getString("Address4", "");
        String strPhone = mpref.getString("Phone", "");
        if (strPhone.equals("")) {
            strPhone = "";
        } else {
            strPhone = "Phone\t\t: " + strPhone + "\n";
        }

        mpref.getString("Fax", "");
        mpref.getString("GSTNo", "");

        //Company Data
        String strCompanyID = mpref.getString("CompanyID", "0");

        String strCompanyData = strCompanyTitle + "\n"
                + regNo
                + strAddress1 + "\n"
                + strAddress2 + "\n"
                + strAddress3 + "\n"
                + strAddress4 + "\n"
                + strPhone + "\n\n";

        //Start of Report Title Data
        String strReportTitleData = "";
        strReportTitleData = "              Official Receipt              \n"
                + printDashes("=", 46) + "\n";

        //Start of Payment Details
        Cursor strPaymentDetails = myDBHelper.getPreviewPaymentDocByPMDocKey(pm_docKey, strCompanyID);
        Log.e("tracelog", "myDBHelper.getSentPaymentDocByPMDocKey(" + pm_docKey + ") count:" + strPaymentDetails.getCount());
        StringBuilder strMsgPaymentData = new StringBuilder();

        // Only the last payment row is kept
        String strMsgPaymentDetailsData = "";

        String strDate = "";
        String strTotalAmt = "";
        String strUnappliedAmt = "";
        String strPaymentType = "";
        String strReceiptNo = "";
        String strCurrencyCode = "MYR";
        String strCurrencySymbol = "RM";

        String strCustomerCode = "";

        while (strPaymentDetails.moveToNext()) {

            strCustomerCode = strPaymentDetails.getString(0);
            strReceiptNo = strPaymentDetails.getString(3);
            strDate = strPaymentDetails.getString(4);
            strPaymentType = strPaymentDetails.getString(11);
            strTotalAmt = strPaymentDetails.getString(12);
            strUnappliedAmt = strPaymentDetails.getString(13);


            if (strMutiCurrency.equals("T")) {
                try {

                    strCurrencyCode = strPaymentDetails.getString(strPaymentDetails.getColumnIndex("CurrencyCode"));

                    if (strCurrencyCode.equals("") || strCurrencyCode.equals(null) || strCurrencyCode.toLowerCase().contains("null")) {
                        strCurrencyCode = "MYR";
                    }

                    Cursor bo_getCurrencySymbol = myDBHelper.getCurrencySymbol(strCompanyID, strCurrencyCode);

                    while (bo_getCurrencySymbol.moveToNext()) {
                        strCurrencySymbol = bo_getCurrencySymbol.getString(bo_getCurrencySymbol.getColumnIndex("CurrencySymbol"));
                    }

                    if (strCurrencySymbol.equals("") || strCurrencySymbol.equals(null) || strCurrencySymbol.toLowerCase().contains("null")) {
                        strCurrencySymbol = "RM";
                    }
                } catch (Exception e) {
                    strCurrencySymbol = "RM";

                    strCurrencyCode = "MYR";

                    Log.d("Global", "CurrencyCode_4018 : Error");
                }

            }

            Log.d("Global", "CurrencyCode_4023 : " + strCurrencyCode);
            Log.d("Global", "CurrencySymbol_4024 : " + strCurrencySymbol);

            strMsgPaymentDetailsData = String.format("%1$-13s %2$-13s", "Receipt No", ": " + strReceiptNo) + "\n"
                    + String.format("%1$-13s %2$-13s", "Payment Type", ": " + strPaymentType) + "\n"
                    + String.format("%1$-13s %2$-13s", "Total Amt", ": " + strCurrencySymbol + strTotalAmt) + "\n"
                    + String.format("%1$-13s %2$-13s", "Unapplied Amt", ": " + strCurrencySymbol + strUnappliedAmt) + "\n\n";

        }
        //End of Payment Details

        //Start of Invoice Details
        Cursor dbPaymentDetails = myDBHelper.getAllPaymentDetailDataByDocKey(pm_docKey, "Sent");
        String strInvoiceNo = "";
        String strPaymentAmt = "";

        StringBuilder strMsgPaymentDetails1Data = new StringBuilder();

        while (dbPaymentDetails.moveToNext()) {

            strInvoiceNo = dbPaymentDetails.getString(2);
            strPaymentAmt = dbPaymentDetails.getString(6);

            strMsgPaymentDetails1Data.append(String.format("%1$-13s %2$-13s", "Invoice No", ": " + strInvoiceNo) + "\n"
                    + String.format("%1$-13s %2$-13s", "Payment Amt", ": " + strCurrencySymbol + strPaymentAmt) + "\n");
        }
        //End of Invoice Details

        //Start of Customer Data
        Cursor bo_sentCustomerDetails = myDBHelper.getCustomerHeaderDetailByCode(strCustomerCode, strCompanyID);
        Log.e("tracelog", "myDBHelper.getCustomerHeaderDetailByCode(" + strCustomerCode + ") count:" + bo_sentCustomerDetails.getCount());
        String strMsgCustomerData = "";
        while (bo_sentCustomerDetails.moveToNext()) {

            String strCompanyTitle1 = bo_sentCustomerDetails.getString(0);
            String strAddress1_1 = bo_sentCustomerDetails.getString(1);
            String strAddress2_2 = bo_sentCustomerDetails.getString(2);
            String strAddress3_3 = bo_sentCustomerDetails.getString(3);
            String strAddress4_4 = bo_sentCustomerDetails.getString(4);
            bo_sentCustomerDetails.getString(5);

            strMsgCustomerData = strCustomerCode + "\n"
                    + strCompanyTitle1 + "\n"
                    + strAddress1_1 + "\n"
                    + strAddress2_2 + "\n"
                    + strAddress3_3 + "\n"
                    + strAddress4_4 + "\n"
                    + "Phone\t\t: " + bo_sentCustomerDetails.getString(6) + "\n\n";
        }
        //End of Customer Data

        //combining all print data/info
        strMsgPaymentData.append(strReportTitleData)
                .append(strCompanyData)
                .append(strMsgCustomerData)
                .append(String.format("%1$-14s %2$-8s", "Date", ":" + strDate) + "\n")
                .append(String.format("%1$-10s %2$-8s", "Printed On", ": " + printerDate) + "\n")
                .append(printDashes("-", 46) + "\n")
                .append("               Payment Details               \n")
                .append(printDashes("=", 46) + "\n")

                .append(strMsgPaymentDetailsData)
                .append(strMsgPaymentDetails1Data);

        Log.d("tracelog print", strMsgPaymentData.toString());

        return strMsgPaymentData.toString();
    }

    public static String getPrintingMsgPaymentKnockOffTwoInchSST(Context c, MyDBHelper myDBHelper, String pm_docKey) {

        //for 32 characters per line in POS2inch.

        String printerDate = getDateTimeNow();

        SharedPreferences mpref = c.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        String strCompanyTitle = mpref.getString("CompanyName", "");
        String regNo = mpref.getString("RegNo", "");

        if (!regNo.equals("")) {
            regNo = "( " + regNo + " )\n";
        }

        String strMutiCurrency = mpref.getString("MutiCurrency", "0");

        if (strMutiCurrency.equals("") || strMutiCurrency.equals(null) || strMutiCurrency.equals("0")) {
            strMutiCurrency = "F";
        }

        String strAddress1 = mpref.getString("Address1", "");
        String strAddress2 = mpref.getString("Address2", "");
        String strAddress3 = mpref.getString("Address3", "");
        String strAddress4 = mpref.getString("Address4", "");
        String strPhone = mpref.getString("Phone", "");

        mpref.getString("Fax", "");
        mpref.getString("GSTNo", "");

        //Company Data
        String strCompanyID = mpref.getString("CompanyID", "0");

        String strCompanyData = strCompanyTitle + "\n"
                + regNo
                + strAddress1 + "\n"
                + strAddress2 + "\n"
                + strAddress3 + "\n"
                + strAddress4 + "\n"
                + String.format("%1$-10s %2$-8s", "Phone", ":" + strPhone) + "\n\n";


        //Start of Payment Details
        Cursor strPaymentDetails = myDBHelper.getSentPaymentDocByPMDocKey(pm_docKey, strCompanyID);
        Log.e("tracelog", "myDBHelper.getSentPaymentDocByPMDocKey(" + pm_docKey + ") count:" + strPaymentDetails.getCount());
        StringBuilder strMsgPaymentData = new StringBuilder();

        StringBuilder strMsgPaymentDetailsData = new StringBuilder();

        String strDate = "";
        String strTotalAmt = "";
        String strUnappliedAmt = "";
        String strPaymentType = "";
        String strReceiptNo = "";
        String strRemark1 = "";
        String strRemark2 = "";
        String strCurrencyCode = "MYR";
        String strCurrencySymbol = "RM";

        String strCustomerCode = "";

        while (strPaymentDetails.moveToNext()) {

            strCustomerCode = strPaymentDetails.getString(0);
            strReceiptNo = strPaymentDetails.getString(3);
            strDate = strPaymentDetails.getString(4);
            strRemark1 = strPaymentDetails.getString(5);
            strRemark2 = strPaymentDetails.getString(6);
            String strChequeNo = strPaymentDetails.getString(10);
            strPaymentType = strPaymentDetails.getString(11);
            String must_inPaymentType = strPaymentType;
            strTotalAmt = strPaymentDetails.getString(12);
            strUnappliedAmt = strPaymentDetails.getString(13);
            String strChequeDate = strPaymentDetails.getString(14);

                if (strMutiCurrency.equals("T")) {
                    try {

                        strCurrencyCode = strPaymentDetails.getString(strPaymentDetails.getColumnIndex("CurrencyCode"));

                        if (strCurrencyCode.equals("") || strCurrencyCode.equals(null) || strCurrencyCode.toLowerCase().contains("null")) {
                            strCurrencyCode = "MYR";
                        }

                        Cursor bo_getCurrencySymbol = myDBHelper.getCurrencySymbol(strCompanyID, strCurrencyCode);

                        while (bo_getCurrencySymbol.moveToNext()) {
                            strCurrencySymbol = bo_getCurrencySymbol.getString(bo_getCurrencySymbol.getColumnIndex("CurrencySymbol"));
                        }

                        if (strCurrencySymbol.equals("") || strCurrencySymbol.equals(null) || strCurrencySymbol.toLowerCase().contains("null")) {
                            strCurrencySymbol = "RM";
                        }
                    } catch (Exception e) {
                        strCurrencySymbol = "RM";

                        strCurrencyCode = "MYR";

                        Log.d("Global", "CurrencyCode_4157 : Error");
                    }
                }
                Log.d("Global", "CurrencyCode_4162 : " + strCurrencyCode);
                Log.d("Global", "CurrencySymbol_4163 : " + strCurrencySymbol);

            strMsgPaymentDetailsData.append(String.format("%1$-13s %2$-13s", "Receipt No", ": " + strReceiptNo) + "\n");
            strMsgPaymentDetailsData.append(String.format("%1$-13s %2$-13s", "Payment Type", ": " + must_inPaymentType) + "\n");
            switch (strPaymentType) {
                case "CHEQUE":
                    strMsgPaymentDetailsData.append(String.format("%1$-13s %2$-13s", "Cheque No", ": " + strChequeNo) + "\n");
                    strMsgPaymentDetailsData.append(String.format("%1$-13s %2$-13s", "Cheque Date", ": " + strChequeDate) + "\n");
                    break;
                case "IBG":
                    strMsgPaymentDetailsData.append(String.format("%1$-13s %2$-13s", "IBG Date", ": " + strChequeDate) + "\n");
                    break;
                case "CASH":

                    break;
            }
            strMsgPaymentDetailsData.append(String.format("%1$-13s %2$-13s", "Total Amt", ": " + strCurrencySymbol + strTotalAmt) + "\n");
            strMsgPaymentDetailsData.append(String.format("%1$-13s %2$-13s", "Unapplied Amt", ": " + strCurrencySymbol + strUnappliedAmt) + "\n\n");

        }
        //End of Payment Details

        //Start of Invoice Details
        Cursor dbPaymentDetails = myDBHelper.getAllPaymentDetailDataByDocKey(pm_docKey, "Sent");
        String strInvoiceNo = "";
        String strPaymentAmt = "";

        StringBuilder strMsgPaymentDetails1Data = new StringBuilder();

        while (dbPaymentDetails.moveToNext()) {

            strInvoiceNo = dbPaymentDetails.getString(2);
            strPaymentAmt = dbPaymentDetails.getString(6);

            strMsgPaymentDetails1Data.append(String.format("%1$-13s %2$-13s", "Invoice No", ": " + strInvoiceNo) + "\n"
                    + String.format("%1$-13s %2$-13s", "Payment Amt", ": " + strCurrencySymbol + strPaymentAmt) + "\n");
        }
        //End of Invoice Details

        //Start of Customer Data
        Cursor bo_sentCustomerDetails = myDBHelper.getCustomerHeaderDetailByCode(strCustomerCode, strCompanyID);
        Log.e("tracelog", "myDBHelper.getCustomerHeaderDetailByCode(" + strCustomerCode + ") count:" + bo_sentCustomerDetails.getCount());
        String strMsgCustomerData = "";
        while (bo_sentCustomerDetails.moveToNext()) {

            String strCustomrName1 = bo_sentCustomerDetails.getString(0);
            String strAddress1_1 = bo_sentCustomerDetails.getString(1);
            String strAddress2_2 = bo_sentCustomerDetails.getString(2);
            String strAddress3_3 = bo_sentCustomerDetails.getString(3);
            String strAddress4_4 = bo_sentCustomerDetails.getString(4);
            bo_sentCustomerDetails.getString(5);

            strMsgCustomerData = strCustomrName1 + "\n"
                    + strAddress1_1 + "\n"
                    + strAddress2_2 + "\n"
                    + strAddress3_3 + "\n"
                    + strAddress4_4 + "\n"
                    + String.format("%1$-10s %2$-8s", "Phone", ": " + bo_sentCustomerDetails.getString(6)) + "\n";
        }
        //End of Customer Data

        //combining all print data/info
        strMsgPaymentData.append("          Official Receipt          \n")
                .append(printDashes("=", 32) + "\n");

        // this client database prints no company header
        String getDBkey =  mpref.getString("db", "");
        if(!getDBkey.equals("ClientHero_00191")){
            strMsgPaymentData.append(strCompanyData);
        }

        strMsgPaymentData.append(strMsgCustomerData)
                .append(String.format("%1$-14s %2$-8s", "Date", ": " + strDate) + "\n")
                .append(String.format("%1$-10s %2$-8s", "Printed On", ": " + printerDate) + "\n")
                .append(String.format("%1$-10s %2$-8s", "Remark 1", ": " + strRemark1) + "\n")
                .append(String.format("%1$-10s %2$-8s", "Remark 2", ": " + strRemark2) + "\n")
                .append(printDashes("-", 32) + "\n")
                .append("         Payment Details        \n")
                .append(printDashes("=", 32) + "\n")

                .append(strMsgPaymentDetailsData)
                .append(strMsgPaymentDetails1Data);

        Log.d("tracelog print", strMsgPaymentData.toString());

        return strMsgPaymentData.toString();
    }

    public static String getPreviewMsgPaymentKnockOffTwoInchSST(Context c, MyDBHelper myDBHelper, String pm_docKey) {

        //for 32 characters per line in POS2inch.

        String printerDate = getDateTimeNow();

        SharedPreferences mpref = c.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        mpref.getString("CompanyName", "");
        String regNo = mpref.getString("RegNo", "");

        if (!regNo.equals("")) {
            regNo = "( " + regNo + " )\n";
        }

        String strMutiCurrency = mpref.getString("MutiCurrency", "0");

        if (strMutiCurrency.equals("") || strMutiCurrency.equals(null) || strMutiCurrency.equals("0")) {
            strMutiCurrency = "F";
        }

        mpref.getString("Address1", "");
        mpref.getString("Address2", "");
        mpref.getString("Address3", "");
        mpref.getString("Address4", "");
        String strPhone = mpref.getString("Phone", "");
        if (!strPhone.equals("")) {
            strPhone = "Phone\t\t: "+strPhone + "\n";
        }

        mpref.getString("Fax", "");
        mpref.getString("GSTNo", "");

        String strCompanyID = mpref.getString("CompanyID", "0");


        //Start of Payment Details
        Cursor strPaymentDetails = myDBHelper.getPreviewPaymentDocByPMDocKey(pm_docKey, strCompanyID);
        Log.e("tracelog", "myDBHelper.getPreviewPaymentDocByPMDocKey(" + pm_docKey + ") count:" + strPaymentDetails.getCount());
        StringBuilder strMsgPaymentData = new StringBuilder();

        StringBuilder strMsgPaymentDetailsData = new StringBuilder();

        // Only the last payment row is kept
        String strMsgPaymentHeaderData = "";

        String strDate = "";
        String strTotalAmt = "";
        String strUnappliedAmt = "";
        String strPaymentType = "";
        String strReceiptNo = "";
        String strCurrencyCode = "MYR";
        String strCurrencySymbol = "RM";

        String strCustomerCode = "";

        while (strPaymentDetails.moveToNext()) {

            strCustomerCode = strPaymentDetails.getString(0);
            strReceiptNo = strPaymentDetails.getString(3);
            strDate = strPaymentDetails.getString(4);
            strPaymentType = strPaymentDetails.getString(11);
            strTotalAmt = strPaymentDetails.getString(12);
            strUnappliedAmt = strPaymentDetails.getString(13);

            if (strMutiCurrency.equals("T")) {
                try {

                    strCurrencyCode = strPaymentDetails.getString(strPaymentDetails.getColumnIndex("CurrencyCode"));

                    if (strCurrencyCode.equals("") || strCurrencyCode.equals(null) || strCurrencyCode.toLowerCase().contains("null")) {
                        strCurrencyCode = "MYR";
                    }

                    Cursor bo_getCurrencySymbol = myDBHelper.getCurrencySymbol(strCompanyID, strCurrencyCode);

                    while (bo_getCurrencySymbol.moveToNext()) {
                        strCurrencySymbol = bo_getCurrencySymbol.getString(bo_getCurrencySymbol.getColumnIndex("CurrencySymbol"));
                    }

                    if (strCurrencySymbol.equals("") || strCurrencySymbol.equals(null) || strCurrencySymbol.toLowerCase().contains("null")) {
                        strCurrencySymbol = "RM";
                    }
                } catch (Exception e) {
                    strCurrencySymbol = "RM";

                    strCurrencyCode = "MYR";

                    Log.d("Global", "CurrencyCode_4157 : Error");
                }

            }

            Log.d("Global", "CurrencyCode_4162 : " + strCurrencyCode);
            Log.d("Global", "CurrencySymbol_4163 : " + strCurrencySymbol);

            strMsgPaymentHeaderData = String.format("%1$-13s %2$-13s", "Receipt No", ": " + strReceiptNo) + "\n"
                    + String.format("%1$-13s %2$-13s", "Payment Type", ": " + strPaymentType) + "\n"
                    + String.format("%1$-13s %2$-13s", "Total Amt", ": " + strCurrencySymbol + strTotalAmt) + "\n"
                    + String.format("%1$-13s %2$-13s", "Unapplied Amt", ": " + strCurrencySymbol + strUnappliedAmt) + "\n\n";
        }

        //End of Payment Details

        //Start of Invoice Details
        Cursor dbPaymentDetails = myDBHelper.getAllPaymentDetailDataByDocKey(pm_docKey, "Sent");
        String strInvoiceNo = "";
        String strPaymentAmt = "";

        while (dbPaymentDetails.moveToNext()) {

            strInvoiceNo = dbPaymentDetails.getString(2);
            strPaymentAmt = dbPaymentDetails.getString(6);

            strMsgPaymentDetailsData.append(String.format("%1$-13s %2$-13s", "Invoice No", ": " + strInvoiceNo) + "\n"
                    + String.format("%1$-13s %2$-13s", "Payment Amt", ": " + strCurrencySymbol + strPaymentAmt) + "\n");
        }
        //End of Invoice Details

        //Start of Customer Data

        Cursor bo_sentCustomerDetails = myDBHelper.getCustomerHeaderDetailByCode(strCustomerCode, strCompanyID);
        Log.e("tracelog", "myDBHelper.getCustomerHeaderDetailByCode(" + strCustomerCode + ") count:" + bo_sentCustomerDetails.getCount());
        String strMsgCustomerData = "";
        while (bo_sentCustomerDetails.moveToNext()) {

            String strCustomrName1 = bo_sentCustomerDetails.getString(0);
            String strAddress1_1 = bo_sentCustomerDetails.getString(1);
            String strAddress2_2 = bo_sentCustomerDetails.getString(2);
            String strAddress3_3 = bo_sentCustomerDetails.getString(3);
            String strAddress4_4 = bo_sentCustomerDetails.getString(4);
            bo_sentCustomerDetails.getString(5);

            strMsgCustomerData = strCustomrName1 + "\n"
                    + strAddress1_1 + "\n"
                    + strAddress2_2 + "\n"
                    + strAddress3_3 + "\n"
                    + strAddress4_4 + "\n"
                    + "Phone\t\t: " + bo_sentCustomerDetails.getString(6) + "\n";
        }
        //End of Customer Data

        //combining all print data/info
        strMsgPaymentData.append("          Official Receipt          \n")
                .append(printDashes("=", 32) + "\n");

        strMsgPaymentData.append(strMsgCustomerData)
                .append(String.format("%1$-14s %2$-8s", "Date", ": " + strDate) + "\n")
                .append(String.format("%1$-10s %2$-8s", "Printed On", ": " + printerDate) + "\n")
                .append(printDashes("-", 32) + "\n")
                .append("         Payment Details        \n")
                .append(printDashes("=", 32) + "\n")

                .append(strMsgPaymentHeaderData)
                .append(strMsgPaymentDetailsData);

        Log.d("tracelog print", strMsgPaymentData.toString());

        return strMsgPaymentData.toString();
    }


}
