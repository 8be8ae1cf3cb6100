package com.torbenix.torbenix;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Global {

    // Builds the 2-inch stock transfer printout

    public static String getPrintingMsgTwoInchSST_ST(Context context, MyDBHelper myDBHelper, String docKey, String customerCode){

        String timeStampDateTime  = getDateTimeNow();

        SharedPreferences sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        //----------company profile----------
        String companyName       = sharedPreferences.getString("CompanyName", "");
        String regNo = sharedPreferences.getString("RegNo", "");


        String database = sharedPreferences.getString("db", "");


        if(!regNo.equals("")){
            regNo = "( " + regNo + " )\n";
        }

        String MultiCurrency      = sharedPreferences.getString("MutiCurrency", "0") ;

        if(MultiCurrency.equals("") || MultiCurrency.equals(null) || MultiCurrency.equals("0")){
            MultiCurrency = "F";
        }

        String companyAddress1    = sharedPreferences.getString("Address1", "");
        String companyAddress2    = sharedPreferences.getString("Address2", "");
        String companyAddress3    = sharedPreferences.getString("Address3", "");
        String companyAddress4    = sharedPreferences.getString("Address4", "");
        String companyPhone       = sharedPreferences.getString("Phone", "");
        String companyFax         = sharedPreferences.getString("Fax", "");


        String companyID = sharedPreferences.getString("CompanyID", "");
        boolean Enable5CentRounding =  sharedPreferences.getBoolean("5CentRoundingAdjustment", false);



        //----------Document Item----------
        String printDocKey           = "";
        int itemNo                   = 0;
        Double printAmt             = 0.0;
        Double nettTotal            = 0.0;

        //----------Customer Detail----------
        String custAdd1 = "";
        String custAdd2 = "";
        String custAdd3 = "";
        String custAdd4 = "";
        String custPhone = "";
        String custCode = customerCode;
        String docNo = "";
        String branchName = "";
        String docAmount = "";
        String currencySymbol = "RM";


        StringBuilder printMsg = new StringBuilder();

        Cursor cursorSalesOrder;
        Cursor cursorDocItem;
        Cursor cursorCustomer;


        cursorCustomer = myDBHelper.getAllCustomerDetailAddress(companyID, custCode, "B");

        while (cursorCustomer.moveToNext()) {
            branchName = cursorCustomer.getString(cursorCustomer.getColumnIndex("BranchName")) ;
            custAdd1 = cursorCustomer.getString(cursorCustomer.getColumnIndex("Address1"));
            custAdd2 = cursorCustomer.getString(cursorCustomer.getColumnIndex("Address2"));
            custAdd3 = cursorCustomer.getString(cursorCustomer.getColumnIndex("Address3"));
            custAdd4 = cursorCustomer.getString(cursorCustomer.getColumnIndex("Address4"));
            custPhone = cursorCustomer.getString(cursorCustomer.getColumnIndex("Phone1"));

        }


        cursorSalesOrder = myDBHelper.getAllStockTransferDocumentByDocKey(docKey, companyID);

        Log.e("Global", "4400_myDBHelper.getAllStockTransferDocumentByDocKey( " + docKey + " ): " + cursorSalesOrder.getCount() );


        if (cursorSalesOrder.moveToNext()){
            String status = cursorSalesOrder.getString(cursorSalesOrder.getColumnIndex("ApproveStatus"));
            String docDate = cursorSalesOrder.getString(cursorSalesOrder.getColumnIndex("STDate"));
            docNo = cursorSalesOrder.getString(cursorSalesOrder.getColumnIndex("STNo"));
            String currencySymbol_6_6 = "RM";
            String customerCurrencyCode = "MYR";

            if(MultiCurrency.equals("T")){

                try{
                    Cursor CurrencyCursor = myDBHelper.getCustomerCurrencyCode(custCode, companyID);
                    while(CurrencyCursor.moveToNext()){
                        customerCurrencyCode = CurrencyCursor.getString(CurrencyCursor.getColumnIndex("CurrencyCode"));
                    }

                    if(customerCurrencyCode.equals("") || customerCurrencyCode.equals(null) || customerCurrencyCode.toLowerCase().contains("null")){
                        customerCurrencyCode = "MYR";
                    }

                    Cursor CurrencySymbolCursor = myDBHelper.getCurrencySymbol(companyID, customerCurrencyCode);
                    String tempCurrencySymbol_6_6 = "RM";
                    while(CurrencySymbolCursor.moveToNext()){
                        tempCurrencySymbol_6_6 = CurrencySymbolCursor.getString(CurrencySymbolCursor.getColumnIndex("CurrencySymbol"));
                    }

                    if(!tempCurrencySymbol_6_6.equals("") && !tempCurrencySymbol_6_6.equals(null) && !tempCurrencySymbol_6_6.toLowerCase().contains("null")){
                        currencySymbol_6_6 = tempCurrencySymbol_6_6;
                    }


                }catch(Exception ex){
                    Log.d("Global", "CurrencyCode_3370 : Error");

                    customerCurrencyCode = "MYR";
                    currencySymbol_6_6 = "RM";
                }
            }

            Log.d("Global", "CurrencyCode_4445 : " + customerCurrencyCode);
            Log.d("Global", "CurrencySymbol_4446 : " + currencySymbol_6_6);

            currencySymbol = currencySymbol_6_6;

            String hDocdate = docDate;

            docAmount = cursorSalesOrder.getString(cursorSalesOrder.getColumnIndex("Amt"));
            String remarks = cursorSalesOrder.getString(cursorSalesOrder.getColumnIndex("Remark"));

            //2Inch
            String custTel = "Phone: " + custPhone;

            String docNo_print = "Doc No.";
            String orderOn = "Order On";
            String printedOn = "Printed On";
            String prm_Remark1 = "Remark1";

            //print Customer Info
            printMsg.append("          Stock Transfer          \n" +

                    Global.printDashes("=", 32) + "\n" +
                    companyName + "\n" +
                    regNo +
                    companyAddress1 + "\n" +
                    companyAddress2 + "\n" +
                    companyAddress3 + "\n" +
                    companyAddress4 + "\n" +
                    "Phone: " + companyPhone + "\n" +
                    "\n" +

                    custCode + "\n" +
                    branchName + "\n" +
                    custAdd1 + "\n" +
                    custAdd2 + "\n" +
                    custAdd3 + "\n" +
                    custAdd4 + "\n" +
                    custTel + "\n" +
                    "\n" +

                    String.format("%1$-10s %2$-8s", docNo_print, ":" + docNo) + "\n" +
                    String.format("%1$-10s %2$-8s", orderOn, ":" + hDocdate) + "\n" +
                    String.format("%1$-10s %2$-8s", printedOn, ":" + timeStampDateTime) + "\n" +
                    String.format("%1$-10s %2$-8s", prm_Remark1, ":" + remarks) + "\n" +
                    Global.printDashes("-", 32) + "\n" +
                    "Code  Description" + "\n" +
                    "  Qty      Price      Total" +
                    "\n" +
                    Global.printDashes("-", 32) + "\n");

        }


        cursorDocItem =  myDBHelper.getDocumentItemDataByDocKey(docNo);

        String itemCode;
        String price;
        String desc;
        String itemRemark;
        String qty;

        while (cursorDocItem.moveToNext()) {
            try{
                printDocKey = cursorDocItem.getString(4);
                itemNo = Integer.parseInt(cursorDocItem.getString(21));

                desc                = cursorDocItem.getString(3);
                itemCode            = cursorDocItem.getString(1);
                String printUOM_RM  = cursorDocItem.getString(6);
                qty             = cursorDocItem.getString(8);
                price           = cursorDocItem.getString(7);

                itemRemark = cursorDocItem.getString(34);
                printAmt = Double.parseDouble(cursorDocItem.getString(cursorDocItem.getColumnIndex("SubTotal")));
                nettTotal = nettTotal + printAmt;

                if(printUOM_RM.equals("CARTON")){
                    printUOM_RM = "CTN";
                }

                String conversionFactor = cursorDocItem.getString(35);

                printMsg.append(itemCode + " " + desc + "\n" +
                        " " + String.format( "%1$-3s %2$-4s %3$7s %4$10s", qty, printUOM_RM, price, String.format("%.2f", Double.parseDouble(qty) * Double.parseDouble(price)))
                        + "\n");

            }catch(Exception ex){
                Log.d("Global", "item_TwoInchST_Error_4592 : " + ex);
            }

        }






        String finalRounding = "";
        Double total = nettTotal;
        if(Enable5CentRounding){

            Double tempRoundOfTotal = 0.00;
            Double tempTotalDigit1_ = 0.00;
            Double finalDocumentTotal_ = 0.00;

            tempRoundOfTotal = (double) Math.round(total  * 100.0);

            // last digit of the total in cents decides the 5-cent adjustment
            tempTotalDigit1_ = tempRoundOfTotal % 10.0;

            finalDocumentTotal_ = tempRoundOfTotal / 100.0;

            int numerToCheck = (int) (double) tempTotalDigit1_;
            switch(numerToCheck){
                case 0:
                    finalRounding = " 0.00";
                    break;
                case 1:
                    finalRounding = "-0.01";
                    break;
                case 2:
                    finalRounding = "-0.02";
                    break;
                case 3:
                    finalRounding = "+0.02";
                    break;
                case 4:
                    finalRounding = "+0.01";
                    break;
                case 5:
                    finalRounding = " 0.00";
                    break;
                case 6:
                    finalRounding = "-0.01";
                    break;
                case 7:
                    finalRounding = "-0.02";
                    break;
                case 8:
                    finalRounding = "+0.02";
                    break;
                case 9:
                    finalRounding = "+0.01";
                    break;
            }
        }else{
            finalRounding = "";
        }


        String prm_dash    = printDashes("-", 32) + "\n";
        String prm_rounding = String.format( "%1$-13s %2$3s %3$12s", "Rounding", ":" + currencySymbol, finalRounding) + "\n";

        Log.d("Global", "total_4530 : " + docAmount.trim());

        String prm_total = String.format( "%1$-13s %2$3s %3$12s", "Total", ":" + currencySymbol, docAmount) + "\n";

        printMsg.append((Enable5CentRounding == true ? prm_dash + prm_rounding + prm_total: prm_total));


        Log.d("songsong print",printMsg.toString());

        return printMsg.toString();

    }

    // Builds the 3-inch stock transfer printout
    public static String getPrintingMsgThreeInchSST_ST(Context context, MyDBHelper myDBHelper, String docKey, String customerCode){


        //For printing


        //Time Stamp
        String timeStampDateTime  = getDateTimeNow();

        //----------Shared Preferences----------
        SharedPreferences sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        //----------company profile----------
        String database = sharedPreferences.getString("db", "");

        String companyName        = sharedPreferences.getString("CompanyName", "");
        String RegNo              = sharedPreferences.getString("RegNo", "");
        String companyAddress1    = sharedPreferences.getString("Address1", "");
        String companyAddress2    = sharedPreferences.getString("Address2", "");
        String companyAddress3    = sharedPreferences.getString("Address3", "");
        String companyAddress4    = sharedPreferences.getString("Address4", "");
        String companyPhone       = sharedPreferences.getString("Phone", "");
        String companyFax         = sharedPreferences.getString("Fax", "");
        String companyGSTno       = sharedPreferences.getString("GSTNo", "");
        String companyID          = sharedPreferences.getString("CompanyID", "");
        boolean Enable5CentRounding =  sharedPreferences.getBoolean("5CentRoundingAdjustment", false);


        String MultiCurrency      = sharedPreferences.getString("MutiCurrency", "0") ;

        if(MultiCurrency.equals("") || MultiCurrency.equals(null) || MultiCurrency.equals("0")){
            MultiCurrency = "F";
        }

        //----------Document Item----------
        int itemNo = 0;
        Double nettTotal = 0.0;

        //----------Customer Detail----------
        String custAdd1 = "";
        String custAdd2 = "";
        String custAdd3 = "";
        String custAdd4 = "";
        String custPhone = "";
        String custCode = customerCode;
        String branchName = "";
        String currencySymbol = "RM";

        Cursor cursorDocItem;
        Cursor cursorCustomer;
        Cursor lastTransactionCursor;

        //Printing Format
        Double total = 0.0;
        String docNo = "";
        String status = "";
        String docDate = "";
        String remark = "";
        String itemUOM;
        String itemCode;
        String qty;
        String price;

        StringBuilder printMsg = new StringBuilder();

        String totalAmount = "";

        int numerToCheck;
        String finalRounding = "";


        // Customer billing address

        cursorCustomer = myDBHelper.getAllCustomerDetailAddress(companyID, custCode, "B");

        while (cursorCustomer.moveToNext()) {
            branchName = cursorCustomer.getString(cursorCustomer.getColumnIndex("BranchName")) ;
            custAdd1 = cursorCustomer.getString(cursorCustomer.getColumnIndex("Address1"));
            custAdd2 = cursorCustomer.getString(cursorCustomer.getColumnIndex("Address2"));
            custAdd3 = cursorCustomer.getString(cursorCustomer.getColumnIndex("Address3"));
            custAdd4 = cursorCustomer.getString(cursorCustomer.getColumnIndex("Address4"));
            custPhone = cursorCustomer.getString(cursorCustomer.getColumnIndex("Phone1"));

        }

        lastTransactionCursor = myDBHelper.getAllStockTransferDocumentByDocKey(docKey, companyID);
        if (lastTransactionCursor.moveToNext()){
            docNo = lastTransactionCursor.getString(lastTransactionCursor.getColumnIndex("STNo"));
            docDate = lastTransactionCursor.getString(lastTransactionCursor.getColumnIndex("STDate"));
            status = lastTransactionCursor.getString(lastTransactionCursor.getColumnIndex("ApproveStatus"));
            totalAmount = lastTransactionCursor.getString(lastTransactionCursor.getColumnIndex("Amt"));
            remark = lastTransactionCursor.getString(lastTransactionCursor.getColumnIndex("Remark"));

            String totalAmount3Space = String.format("%1$9s", totalAmount);
            String currencySymbol_6_6 = "RM";
            String customerCurrencyCode = "MYR";

            if(MultiCurrency.equals("T")){

                try{
                    Cursor CurrencyCursor = myDBHelper.getCustomerCurrencyCode(customerCode, companyID);
                    while(CurrencyCursor.moveToNext()){
                        customerCurrencyCode = CurrencyCursor.getString(CurrencyCursor.getColumnIndex("CurrencyCode"));
                    }

                    if(customerCurrencyCode.equals("") || customerCurrencyCode.equals(null) || customerCurrencyCode.toLowerCase().contains("null")){
                        customerCurrencyCode = "MYR";
                    }

                    Cursor CurrencySymbolCursor = myDBHelper.getCurrencySymbol(companyID, customerCurrencyCode);
                    String tempCurrencySymbol_6_6 = "RM";
                    while(CurrencySymbolCursor.moveToNext()){
                        tempCurrencySymbol_6_6 = CurrencySymbolCursor.getString(CurrencySymbolCursor.getColumnIndex("CurrencySymbol"));
                    }

                    if(!tempCurrencySymbol_6_6.equals("") && !tempCurrencySymbol_6_6.equals(null) && !tempCurrencySymbol_6_6.toLowerCase().contains("null")){
                        currencySymbol_6_6 = tempCurrencySymbol_6_6;
                    }


                }catch(Exception ex){
                    Log.d("Global", "CurrencyCode_3613 : Error");

                    customerCurrencyCode = "MYR";
                    currencySymbol_6_6 = "RM";
                }
            }

            Log.d("Global", "CurrencyCode_3618 : " + customerCurrencyCode);
            Log.d("Global", "CurrencySymbol_3619 : " + currencySymbol_6_6);

            currencySymbol = currencySymbol_6_6;

            // Headers For Order information

            String custTel = "Phone: " + custPhone;


            String docNo_print = "Doc No.";
            String orderOn = "Order On";
            String printedOn = "Printed On";
            String prm_Remark = "Remark";

            printMsg.append(
                    "                   Stock Transfer" + "\n" +
                    "===============================================" + "\n" +
                    companyName + "\n" +
                    "(" + RegNo + ")" + "\n" +
                    companyAddress1 + "\n" +
                    companyAddress2 + "\n" +
                    companyAddress3 + "\n" +
                    companyAddress4 + "\n" +
                    "Phone: " + companyPhone + "\n" +
                    "\n" +

                    custCode + "\n" +
                    branchName + "\n" +
                    custAdd1 + "\n" +
                    custAdd2 + "\n" +
                    custAdd3 + "\n" +
                    custAdd4 + "\n" +
                    custTel + "\n" +
                    "\n" +

                    String.format("%1$-10s %2$-8s", docNo_print, ":" + docNo) + "\n" +
                    String.format("%1$-10s %2$-8s", orderOn, ":" + docDate) + "\n" +
                    String.format("%1$-10s %2$-8s", printedOn, ":" + timeStampDateTime) + "\n" +
                    String.format("%1$-10s %2$-8s", prm_Remark, ":" + remark) + "\n" +
                    "----------------------------------------------" + "\n" +
                    "No  Description" + "\n" +
                    "  Item Code/Remark" + "\n" +
                    String.format("%1$4s %2$3s %3$8s %4$10s", " Qty", "UOM", "Price", "Total") + "\n" +
                    "----------------------------------------------" + "\n"

            );

            totalAmount = totalAmount3Space;
        }


        cursorDocItem =  myDBHelper.getDocumentItemDataByDocKey(docNo);

        while (cursorDocItem.moveToNext()) {
            try {
                String printDocKey = cursorDocItem.getString(4);
                itemNo = (Integer.parseInt(cursorDocItem.getString(21)) + 1);
                String printDesc = cursorDocItem.getString(3);
                itemCode = cursorDocItem.getString(1);
                itemUOM = cursorDocItem.getString(6);
                qty = cursorDocItem.getString(8);
                String remark1 = cursorDocItem.getString(9);

                price = cursorDocItem.getString(7);
                String itemRemark = cursorDocItem.getString(34);
                String printAmt = cursorDocItem.getString(cursorDocItem.getColumnIndex("SubTotal"));

                nettTotal = nettTotal + Double.parseDouble(printAmt);

                String otherRemark  = cursorDocItem.getString(64);

                String printRemark = "";



                if(itemRemark != null){
                    printRemark = printRemark + "/" + itemRemark;
                }

                if(otherRemark != null){
                    printRemark = printRemark + "/" + otherRemark;
                }

                if(remark1.equals("FOC")){
                    price = "FOC";
                }


                printMsg.append(itemNo + "  " + printDesc + "\n" +
                                "   " + itemCode + printRemark + "\n" +
                                String.format("%1$3s %2$4s %3$8s %4$10s", qty, itemUOM, price, printAmt) + "\n" +
                                "\n"
                );
            } catch (Exception ex){
                Log.d("Global", "item_ThreeInchST_4760_Error : " + ex);
            }

        }


        total = nettTotal;

        if(Enable5CentRounding){

            Double tempRoundOfTotal = 0.00;
            Double tempTotalDigit1_ = 0.00;
            Double finalDocumentTotal_ = 0.00;

            tempRoundOfTotal = (double) Math.round(total  * 100.0);

            // last digit of the total in cents decides the 5-cent adjustment
            tempTotalDigit1_ = tempRoundOfTotal % 10.0;

            finalDocumentTotal_ = tempRoundOfTotal / 100.0;

            numerToCheck = (int) (double) tempTotalDigit1_;
            switch(numerToCheck){
                case 0:
                    finalRounding = " 0.00";
                    break;
                case 1:
                    finalRounding = "-0.01";
                    break;
                case 2:
                    finalRounding = "-0.02";
                    break;
                case 3:
                    finalRounding = "+0.02";
                    break;
                case 4:
                    finalRounding = "+0.01";
                    break;
                case 5:
                    finalRounding = " 0.00";
                    break;
                case 6:
                    finalRounding = "-0.01";
                    break;
                case 7:
                    finalRounding = "-0.02";
                    break;
                case 8:
                    finalRounding = "+0.02";
                    break;
                case 9:
                    finalRounding = "+0.01";
                    break;
            }
        }else{
            finalRounding = "";
        }


        String prm_dash    = "----------------------------------------------" + "\n";
        String prm_rounding = String.format( "%1$-13s %2$3s %3$12s", "Rounding", ":" + currencySymbol, finalRounding.trim()) + "\n";

        String prm_total = String.format( "%1$-13s %2$3s %3$12s", "Total", ":" + currencySymbol, totalAmount.trim()) + "\n";

        Log.d("Global", "totalAmout_4802 : " + totalAmount);

        printMsg.append((Enable5CentRounding == true ? prm_dash + prm_rounding + prm_total: prm_total));


        Log.d("songsong print",printMsg.toString());


        return printMsg.toString();

    }

    public static String getDeviceVersion(Context context){

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;

            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            return version + " (" + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + android_id + " " + ConnectionType(context) + ")";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";

        }

    }

    public static void showToast(Context context, String toast){
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_layout, null);

        //      Get view
        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        ImageView im = (ImageView) layout.findViewById(R.id.toast_image);

        tv.setText(toast);
        im.setImageResource(R.drawable.info);
        im.setRotation(180);

        Toast customToast = new Toast(context);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(layout);
        customToast.show();
    }

    public static String getTimeStamp() {


        SimpleDateFormat dateformat = new SimpleDateFormat("yyMMddHHmmssSSS");

        return dateformat.format(new Date());

    }

    public static String getDateFromDateTime(String dateTime){
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date;
            String returnDate;

            try {
                date = fmt.parse(dateTime);
                SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
                returnDate = fmtOut.format(date);
                return returnDate;

            } catch (ParseException e) {
                e.printStackTrace();
                return "Not found";
            }
    }



    public static String priceFormat(SharedPreferences sharedPreferences, Double price){
        String decimal = sharedPreferences.getString("NoDecimal", "2");

        int dec = 2;
        try{
            dec = Integer.parseInt(decimal);
        } catch (Exception ex){

        }

        if(dec > 0){
            return String.format( "%." + dec + "f" ,price);
        }else{
            return String.valueOf(Math.round(price));
        }
    }

    public static String isTablet(Context context) {

        String device = "Android_Phone";

        boolean XLarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        if(XLarge){
            device = "Android_Tab";
            Log.e("songsong", "Android_Tab");
        }else{
            Log.e("songsong", "Android_Phone");
        }

        return device;

    }
}
