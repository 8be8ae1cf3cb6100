package com.torbenix.torbenix;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import net.objecthunter.exp4j.ExpressionBuilder;

import org.apache.commons.lang3.StringUtils;

public class Global {

    public static String getPrintingMsgCustomerSignatureTwoInch() { //52mm/2inch
        String customerSignature = printDashes("-", 32) +"\nCustomer\nSignature:_____________________\n\n\n";
        Log.d("songsong print", customerSignature);
        return customerSignature;
    }
    public static String getPrintingMsgCustomerSignatureThreeInch() {
        String customerSignature = printDashes("-", 46) +"\nCustomer\nSignature:_____________________\n\n\n\n\n\n"+ printDashes("-", 46) +"\n";
        Log.d("songsong print", customerSignature);
        return customerSignature;
    }

    public static String formatToString(double dNo){

        long lng = (long) dNo;
        if (dNo == lng) {
            return String.format("%d", lng);
        } else {
            return String.format("%s", dNo);
        }
    }

    public static String appVersion(Context context){
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
             version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getTotalDisc(String DocKey, MyDBHelper myDBHelper){
        Double disc = 0.0;
        Double totalDisc = 0.0;
        Cursor data2 = myDBHelper.getDocumentItemDataByDocKey(DocKey);
        while (data2.moveToNext()) {
            disc = Double.parseDouble(data2.getString(16));
            Log.e("songsong","data2.getString(16):"+data2.getString(16));
            Log.e("songsong","Double.parseDouble(disc):"+Double.parseDouble(data2.getString(16)));
            totalDisc = totalDisc + disc;
        }
        Log.e("songsong","totalDisc:"+totalDisc);
        return String.format("%.2f", totalDisc);
    }
    public static String printDashes(String dash, int amount) {
        String strDash = "";
        for(int i=0; i<amount; i++)
            strDash = strDash+dash;

        return strDash;
    }

    private static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static String ConnectionType(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(!isNetworkAvailable(context))
            return "Not_Connected";

        int networkType = info.getType();
        Log.e("songsong","type:"+networkType);
        int networkSubtype = info.getSubtype();
        Log.e("songsong","subType:"+networkSubtype);
        String carrierName = "";
        switch(networkType){
            case ConnectivityManager.TYPE_MOBILE:
                try {
                    TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                    carrierName = telephonyManager.getNetworkOperatorName();
                    Log.e("songsong","carrier name:"+carrierName);
                }catch (Exception ex){
                    carrierName = "Unknown operator";
                }

                switch (networkSubtype){
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return carrierName+"1xRTT_50-100kbps";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return carrierName+"CDMA_14-64kbps";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return carrierName+"EDGE_50-100kbps";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return carrierName+"EHRPD_1-2Mbps";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return carrierName+"EVDO_0_400-1000kbps";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return carrierName+"EVDO_A_600-1400kbps";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return carrierName+"EVDO_B_5Mbps";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return carrierName+"GPRS_100kbps";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return carrierName+"HSDPA_2-14Mbps";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return carrierName+"HSPA_700-1700kbps";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return carrierName+"HSPAP_10-20Mbps";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return carrierName+"HSUPA_1-23Mbps";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return carrierName+" IDEN_25kbps";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return carrierName+" LTE_10+Mbps";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return carrierName+"UMTS_400-7000kbps";
                    default:
                        return "TYPE_MOBILE_Unknown";
                }

            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            default:
                return "Unknown_Network";
        }
    }

    public static String getPrintingMsgIssueByReceivedByThreeInch() {
        String IssuedReceived = "\nIssued By:\n\n_____________________\nReceived By:\n\n_____________________\n\n\n\n";
        Log.d("songsong print", IssuedReceived);
        return IssuedReceived;
    }

    public static String getPrintingMsgTwoInchSST(Context context, MyDBHelper myDBHelper,String DocKey) {

        String printedOn = getDateTimeNow();
        SharedPreferences pref = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        String companyName = pref.getString("CompanyName", "");
        String companyRegNo = pref.getString("RegNo", "");
        String db = pref.getString("db", "");
        if (!companyRegNo.equals(""))
            companyRegNo = "( " + companyRegNo + " )\n";

        String multiCurrency = pref.getString("MutiCurrency", "0");

        if(multiCurrency.equals("") || multiCurrency.equals(null) || multiCurrency.equals("0"))
            multiCurrency = "F";

        String address1 = pref.getString("Address1", "");
        String address2 = pref.getString("Address2", "");
        String address3 = pref.getString("Address3", "");
        String address4 = pref.getString("Address4", "");
        String telNo = pref.getString("Phone", "");
        String faxNo = pref.getString("Fax", "");
        String CompanyID = pref.getString("CompanyID", "");

        boolean IS5centRounding = pref.getBoolean("5CentRoundingAdjustment", false);

        String CustomerName = "";
        String DocNo = "";
        String OrderOn = "";
        String currencySymbol = "RM";
        String CurrencyCode = "";
        String total = "";
        String rounding = "";
        String docTitle = "";
        Cursor data = myDBHelper.getAllSentDocumentDataByDocKey(DocKey);
        Log.e("songsong", "myDBHelper.getAllDocumentDataByDocKey(" + DocKey+ "): " + data.getCount());
        StringBuilder sst_msg = new StringBuilder();
        Double total_disc_total = 0.0;
        boolean Adj5cent = false;
        String Remark1 = "";
        String TotalAmtDisc = "";
        String TotalDisc = "";
        String grossTotal = "";
        String roundingLine = "";
        String totalLine = "";

        if (data.moveToNext()) {
            String dockey = data.getString(4);
            CustomerName = data.getString(8);
            docTitle = data.getString(2);
            String custAddress1 = data.getString(28);
            String custAddress2 = data.getString(29);
            String custAddress3 = data.getString(30);
            String custAddress4 = data.getString(31);
            String custTelNo = data.getString(33);
            String custFaxNo = data.getString(9);
            OrderOn = data.getString(19);
            DocNo = data.getString(0);

            if(multiCurrency.equals("T")) {
                try {
                    CurrencyCode = data.getString(data.getColumnIndex("CurrencyCode"));

                    if(CurrencyCode.equals("") || CurrencyCode.equals(null) || CurrencyCode.toLowerCase().contains("null"))
                        CurrencyCode = "MYR";

                    Cursor symbol = myDBHelper.getCurrencySymbol(CompanyID, CurrencyCode);

                    currencySymbol = "RM";
                    while (symbol.moveToNext()) {
                        currencySymbol = symbol.getString(symbol.getColumnIndex("CurrencySymbol"));
                    }

                    if(currencySymbol.equals("") || currencySymbol.equals(null) || currencySymbol.toLowerCase().contains("null"))
                        currencySymbol = "RM";

                }catch (Exception ex){
                    CurrencyCode = "MYR";
                    currencySymbol = "RM";
                    Log.d("Global","CurrencyCode_3370 : Error");
                }
            }else {
                CurrencyCode = "MYR";
                currencySymbol = "RM";
            }

            Log.d("Global","CurrencyCode_3375 : "+CurrencyCode);
            Log.d("Global","CurrencySymbol_3376 : "+currencySymbol);

            total = data.getString(21);
            rounding = data.getString(53);

            if(rounding == null)
                rounding = "0.00";

            if(rounding != null){
                Adj5cent = true;
            }

            String TotalRounding = data.getString(57);

            String fTotal = data.getString(21);

            double marginTotal = Double.parseDouble(total) - Double.parseDouble(TotalRounding);

            grossTotal = String.format("%.2f", marginTotal);

            Double TotalDisc_Qty = Double.parseDouble(fTotal);

            String totalDisc = getTotalDisc(DocNo, myDBHelper);

            String strTotalAmtDisc = data.getString(data.getColumnIndex("DisAmtTotal"));

            Remark1 = data.getString(93);

            String header = printDashes("=", 32);

            sst_msg.append("          " + docTitle + "          \n");
            sst_msg.append( header+ "\n");
            sst_msg.append(companyName + "\n");
            sst_msg.append(companyRegNo);
            sst_msg.append(address1 + "\n");
            sst_msg.append(address2 + "\n");
            sst_msg.append(address3 + "\n");
            sst_msg.append(address4 + "\n");
            sst_msg.append("Phone: " + telNo + "\n\n");

            sst_msg.append(CustomerName + "\n");
            sst_msg.append(custAddress1 + "\n");
            sst_msg.append(custAddress2 + "\n");
            sst_msg.append(custAddress3 + "\n");
            sst_msg.append(custAddress4 + "\n");
            sst_msg.append("Phone: " + custTelNo + "\n\n");

            String formattedString = "";
            formattedString = String.format("%1$-10s %2$-8s", "Doc No.",":"+DocNo);
            sst_msg.append(formattedString + "\n");
            formattedString = String.format("%1$-10s %2$-8s", "Order On",":"+OrderOn);
            sst_msg.append(formattedString + "\n");
            formattedString = String.format("%1$-10s %2$-8s", "Printed On",":"+printedOn);
            sst_msg.append(formattedString + "\n");
            formattedString = String.format("%1$-10s %2$-8s", "Remark1",":"+Remark1);
            sst_msg.append(formattedString + "\n");
            sst_msg.append(printDashes("-", 32) + "\nCode  Description\n  Qty      Price      Total\n");

            sst_msg.append(printDashes("-", 32) + "\n");

            // Discount, rounding and total lines are kept aside and printed after the items
            formattedString = String.format("%1$-13s %2$3s %3$12s", "Total Disc",":"+currencySymbol,totalDisc);
            TotalDisc = printDashes("-", 32) + "\n" + formattedString + "\n";

            try {
                if (totalDisc.equals("")|| (totalDisc.equals("null") || totalDisc.equals(null)))
                    total_disc_total = 0.0;
                else
                    total_disc_total = Double.parseDouble(totalDisc);
            }catch (Exception ex){

            }

            if (!StringUtils.isBlank(strTotalAmtDisc)) {
                ExpressionBuilder builder = null;
                double totalDiscount = 0.0;
                String infixExpression = "";
                for (String infixExpressionAfterSplit : strTotalAmtDisc.split(";")) {
                    infixExpression = infixExpressionAfterSplit;
                    infixExpression = infixExpression.replace("(", "");
                    infixExpression = infixExpression.replace(")", "");
                    if (!StringUtils.isBlank(infixExpression)) {
                        builder = new ExpressionBuilder(infixExpression);
                        totalDiscount = totalDiscount + builder.build().evaluate();
                    }
                }
                formattedString = String.format("%1$-13s%2$3s %3$12s", "Total Amt Disc",":"+currencySymbol,"-"+String.format("%.2f",totalDiscount));
                TotalAmtDisc = formattedString + "\n";
            }

            formattedString = String.format("%1$-13s %2$3s %3$12s", "Rounding",":"+currencySymbol,rounding);
            roundingLine = formattedString + "\n";

            Log.d("Global","total_3451 : "+total);

            formattedString = String.format("%1$-13s %2$3s %3$12s", "Total",":"+currencySymbol,total);
            totalLine = formattedString + "\n";

        }

        Cursor data2 = myDBHelper.getDocumentItemDataByDocKey(DocNo);

        Double totalSales = 0.0;
        Double sumOfGst = 0.0;
        Double SSTamount = 0.0;

        while (data2.moveToNext()) {

            String itemCode = data2.getString(4);
            Integer line_no = Integer.parseInt(data2.getString(21));
            String itemName = data2.getString(3);

            if(db.equals("ClientHero_00389")) {
                itemCode = data2.getString(24);
            }else {
                itemCode = data2.getString(1);
            }

            String tax = data2.getString(6);
            String qty = data2.getString(8);
            String price = data2.getString(7);
            String disc = data2.getString(16);
            String amount = data2.getString(27);
            String RebateOn1 = data2.getString(22);
            String ClaimAmt = data2.getString(23);
            String BatchNo = data2.getString(24);
            String ExpDate = data2.getString(34);
            if (tax.equals("CARTON")) tax = "CTN";

            if(ClaimAmt.equals("0")){
                sumOfGst = sumOfGst + Double.parseDouble(amount);
            }else{
                SSTamount = SSTamount + Double.parseDouble(amount);
            }
            String TaxCode = data2.getString(35);

            double itemTotalBeforeDisc = Double.parseDouble(qty) * Double.parseDouble(price);

            String before_total = String.format("%.2f", itemTotalBeforeDisc);

            sst_msg.append(itemCode + " " + itemName + "\n " + String.format("%1$-3s %2$-4s %3$7s %4$10s", qty, tax, price, amount) + "\n");
            totalSales = totalSales + Double.parseDouble(before_total);
        }

        if(Global.compareDate(OrderOn,"2018-06-01 00:00:00")){
            try {
                Cursor c = myDBHelper.getCompanyTableDatabyCompanyID(pref.getString("CompanyID", "0"));
                while (c.moveToNext()) {
                    String registeredDate = c.getString(26);
                }
            }catch (Exception ex){
                Log.e("songsong","Error on get company taxcode:"+ex);
            }
        }

        printDashes("-", 32);
        String.format("%1$12s %2$12s", String.format("%.2f", SSTamount), grossTotal);
        String.format("%1$12s %2$12s", String.format("%.2f", sumOfGst), "0.00");
        printDashes("-", 32);

        double total_amount_before_tax = totalSales;

        try {
            if (Double.parseDouble(rounding) > 0)
                total_amount_before_tax = total_amount_before_tax - total_disc_total + Double.parseDouble(rounding);
            else
                total_amount_before_tax = total_amount_before_tax - total_disc_total - Double.parseDouble(rounding);

            Log.d("Global","itemTotalAmount_3568 : "+String.format("%.2f", total_amount_before_tax).toString());
        }catch (Exception ex){
            total_amount_before_tax = total_amount_before_tax - total_disc_total;
        }

        try {
            if (total_amount_before_tax != Double.parseDouble(total)) {
                totalLine = String.format("%1$-13s %2$3s %3$12s", "Total",":"+currencySymbol, String.format("%.2f",total_amount_before_tax)) + "\n";
                Log.d("Global","total_3552 : "+total);
            }
        }catch (Exception ex){
        }

        if(Adj5cent){
            sst_msg.append(TotalDisc + TotalAmtDisc + roundingLine + totalLine);
        }else{
            sst_msg.append(TotalDisc + TotalAmtDisc + totalLine);
        }

        sst_msg.append("\n" + printDashes("-", 32) + "\n");

        Log.d("songsong print", sst_msg.toString());
        return sst_msg.toString();
    }
}
