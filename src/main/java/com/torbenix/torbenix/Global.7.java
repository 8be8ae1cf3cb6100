package com.torbenix.torbenix;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.apache.commons.lang3.StringUtils;

public class Global {

    public static String getPrintingMsgThreeInchSST(Context mainActivity, MyDBHelper myDBHelper, String orderKey) {
        String currentDateandTime = Global.getDateTimeNow();
        SharedPreferences prefs = mainActivity.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        String db = prefs.getString("db", "");
        String CompanyName = prefs.getString("CompanyName", "");
        String RegNo = prefs.getString("RegNo", "");
        String Address1 = prefs.getString("Address1", "");
        String Address2 = prefs.getString("Address2", "");
        String Address3 = prefs.getString("Address3", "");
        String Address4 = prefs.getString("Address4", "");
        String Phone = prefs.getString("Phone", "");
        String Fax = prefs.getString("Fax", "");
        String GSTNo = prefs.getString("GSTNo", "");
        String CompanyID = prefs.getString("CompanyID", "");
        Cursor nsFullCursor;
        nsFullCursor = myDBHelper.getAllDocumentDataByDocKey(orderKey);


        StringBuilder headerBuilder = new StringBuilder();

        Double gst = 0.00;
        Double gstTotal = 0.00;

        String MCurrency = prefs.getString("MutiCurrency", "0");
        if (MCurrency.equals("") || MCurrency.equals(null) || MCurrency.equals("0")) {
            MCurrency = "F";

        }
        String DocNo = "", DocTitle = "", OrderBy = "", BillName = "", BillCode = "",
                BillAdd1 = "", BillAdd2 = "", BillAdd3 = "", BillAdd4 = "", BillAdd5 = "",
                OrderDate = "", Attention = "", Total = "", CompanyTotal = "";
        String disAmtTotal = ""; String CurrencyCode=""; String CurrencySymbol="";
        String total_with_disc = "";
        String isRounding = "0";
        String roundingTotalValue = "";
        String strDisplayRoundingTotal = "";
        String strTotalDisc = "";
        String strRounding = "";
        String strTotalPayable = "";
        Double dTotal_disc_amt = 0.00;
        if (nsFullCursor.moveToNext()) {
            OrderDate = nsFullCursor.getString(19);
            BillName = nsFullCursor.getString(7);
            BillAdd1 = nsFullCursor.getString(8);
            DocTitle = nsFullCursor.getString(2);
            BillAdd2 = nsFullCursor.getString(28);
            BillAdd3 = nsFullCursor.getString(29);
            BillAdd4 = nsFullCursor.getString(30);
            BillAdd5 = nsFullCursor.getString(31);
            BillCode = nsFullCursor.getString(33);
            Attention = nsFullCursor.getString(9);
            OrderBy = nsFullCursor.getString(4);
            DocNo = nsFullCursor.getString(0);
            Total = String.format("%1$9s", nsFullCursor.getString(21));

            if (MCurrency.equals("T")) {
                try {
                    CurrencyCode = nsFullCursor.getString(nsFullCursor.getColumnIndex("CurrencyCode"));
                    if (CurrencyCode.toLowerCase().equals("") || CurrencyCode.toLowerCase().equals(null) || CurrencyCode.toLowerCase().contains("null")) {
                        CurrencyCode = "MYR";
                    }
                    Cursor cCurrencySymbol = myDBHelper.getCurrencySymbol(CompanyID, CurrencyCode);
                    CurrencySymbol="RM";
                    while (cCurrencySymbol.moveToNext()) {
                        CurrencySymbol = cCurrencySymbol.getString(cCurrencySymbol.getColumnIndex("CurrencySymbol"));
                    }
                    if (CurrencySymbol.toLowerCase().equals("") || CurrencySymbol.toLowerCase().equals(null) || CurrencySymbol.toLowerCase().contains("null")) {
                        CurrencySymbol = "RM";
                    }
                } catch (Exception e) {
                    Log.d("Global", "CurrencyCode_3613 : Error");
                    CurrencySymbol="RM";
                    CurrencyCode="MYR";
                }
            } else {


                CurrencySymbol="RM";
                CurrencyCode="MYR";
            }
            Log.d("Global", "CurrencyCode_3618 : " + CurrencyCode);
            Log.d("Global", "CurrencySymbol_3619 : " + CurrencySymbol);


            roundingTotalValue = nsFullCursor.getString(53);
            if(roundingTotalValue == null){
                roundingTotalValue = "0.00";
                strDisplayRoundingTotal = String.format("%1$9s", roundingTotalValue);
            }else{
                strDisplayRoundingTotal = String.format("%1$9s", roundingTotalValue);
            }


            if (strDisplayRoundingTotal != null) {
                isRounding = "1";
            } else {
                isRounding = "0";
            }

            

            total_with_disc = String.format("%1$9s", nsFullCursor.getString(57));
            String Total2 = nsFullCursor.getString(21);

            String strDisplayCompanyTotal = String.format("%1$9s", String.format("%.2f", Double.parseDouble(Total) - Double.parseDouble(total_with_disc)));



            CompanyTotal = Double.parseDouble(Total2) + "";


            String total_disc = getTotalDisc(DocNo, myDBHelper);


            disAmtTotal = nsFullCursor.getString(nsFullCursor.getColumnIndex("DisAmtTotal"));
            String Remark=nsFullCursor.getString(93);

            headerBuilder.append("                   " + DocTitle + "\n" +
                    "===============================================" + "\n" +
                    CompanyName + "\n" +
                    "(" + RegNo + ")" + "\n" +
                    Address1 + "\n" +
                    Address2 + "\n" +
                    Address3 + "\n" +
                    Address4 + "\n" +
                    "Phone: " + Phone + "\n" +
                    "\n" +
                    BillName + "\n" +
                    BillAdd1 + "\n" +
                    BillAdd2 + "\n" +
                    BillAdd3 + "\n" +
                    BillAdd4 + "\n" +
                    BillAdd5 + "\n" +
                    "Phone: " + BillCode + "\n" +
                    "\n" +
                    String.format("%1$-10s %2$-8s", "Doc No.", ":" + DocNo) + "\n" +
                    String.format("%1$-10s %2$-8s", "Order On", ":" + OrderDate) + "\n" +
                    String.format("%1$-10s %2$-8s", "Printed On", ":" + currentDateandTime) + "\n"+
                    String.format("%1$-10s %2$-8s", "Remark", ":" + Remark) + "\n"+
                    "----------------------------------------------" + "\n" +
                    "No  Description" + "\n" +
                    "  Item Code/Remark" + "\n" +
                    String.format("%1$4s %2$3s %3$8s %4$8s %5$10s %6$6s", " Qty", "UOM", "Price", "Disc", "Total", "Rate") + "\n" +
                    "----------------------------------------------" + "\n");
            strTotalDisc = String.format("%1$-13s %2$3s %3$12s", "Total Disc",":"+CurrencySymbol, total_disc.trim()) + "\n" ;


            try {
                if (total_disc.equals("") || total_disc.equals("null") || total_disc.equals(null)) {
                    dTotal_disc_amt = 0.00;
                } else {
                    dTotal_disc_amt = Double.parseDouble(total_disc);
                }
            } catch (Exception e) {
                dTotal_disc_amt = 0.00;
            }
        if (!StringUtils.isBlank(disAmtTotal) ) {

		    String[] total_discamt = disAmtTotal.split(";");

		    Double tota_disAmt= 0.00;
            for (String item_disamt : total_discamt) {
                String str = item_disamt.replace("(","");
                str = str.replace(")","");
               
                if(!StringUtils.isBlank(str)) {
                    Expression exp = new ExpressionBuilder(str).build();
                    tota_disAmt = tota_disAmt + exp.evaluate();
                }
            
            }

           String strTotalDisAmt = String.format("%1$-13s%2$3s %3$12s","Total Amt Disc", ":"+CurrencySymbol, "-"+String.format("%.2f",tota_disAmt) )+"\n";
           strTotalDisc = strTotalDisc + strTotalDisAmt;
        }




            strRounding = String.format("%1$-13s %2$3s %3$12s", "Rounding", ":" + CurrencySymbol, roundingTotalValue.trim()) + "\n";
            strTotalPayable = String.format("%1$-13s %2$3s %3$12s", "Total Payable", ":" + CurrencySymbol, Total) + "\n";
            Log.d("Global", "total_3700 : " + Total);

        } else {
            strRounding = "";
            strTotalPayable = "";
            CurrencySymbol="RM";
            dTotal_disc_amt=00.00;
            strTotalDisc="";
        }

        Cursor IStockCursor = myDBHelper.getDocumentItemDataByDocKey(DocNo);

        double currentregrand = 0.00;

        Double strDisplaytotalzerorated=00.00;
		Double strDisplaytotalsixpercent=00.00;
		
        while (IStockCursor.moveToNext()) {

            String ItemKey = IStockCursor.getString(4);

            String ItemRemark2 = "";
            String ItemCode = IStockCursor.getString(3);
            String ItemDesc = "";
            if (db.equals("ClientHero_00389")) {
                ItemDesc = IStockCursor.getString(24);
            } else {
                ItemDesc = IStockCursor.getString(1);
            }
            String ItemUnit = IStockCursor.getString(6);
            String ItemQty = IStockCursor.getString(8);
            String ItemPriceType = IStockCursor.getString(9);
            String ItemPrice = IStockCursor.getString(7);
            String ItemDisc = IStockCursor.getString(16);
            String ItemTotal = IStockCursor.getString(27);

            String noBil = IStockCursor.getString(22);
            String flagTax = IStockCursor.getString(23);
            String ItemRemark = IStockCursor.getString(63);


            String ItemTax = IStockCursor.getString(IStockCursor.getColumnIndex("TaxAmt"));
            gstTotal = gstTotal + Double.parseDouble(ItemTax);

            Integer j = Integer.parseInt(IStockCursor.getString(21)) + 1;

            if (flagTax.equals("0")) {
                strDisplaytotalzerorated = strDisplaytotalzerorated + Double.parseDouble(ItemTotal);
            } else {
                strDisplaytotalsixpercent = strDisplaytotalsixpercent + Double.parseDouble(ItemTotal);
            }

            if (ItemRemark == null) {
                ItemRemark = "";
            } else {
                ItemRemark = "/" + ItemRemark;
            }

            String ItemRemark2t = IStockCursor.getString(64);
            if (ItemRemark2t == null) {
                ItemRemark2 = "";
            } else {
                ItemRemark2 = "/" + ItemRemark2t;
            }

            headerBuilder.append(j + "  " + ItemCode + "\n" +
                    "   " + ItemDesc + ItemRemark + ItemRemark2 + "\n" +
                    String.format("%1$3s %2$4s %3$8s %4$8s %5$10s %6$6s", ItemQty, ItemUnit, (ItemPriceType.equals("FOC") ? "FOC" : ItemPrice), ItemDisc, ItemTotal, flagTax) + "\n" +
                    "\n");

            currentregrand = currentregrand + Double.parseDouble(ItemTotal);
        }


        String isGstArray = "";
        if (compareDate(OrderDate, "2018-06-01 00:00:00")) {
            try {


                Cursor personalInfo = myDBHelper.getCompanyTableDatabyCompanyID(prefs.getString("CompanyID", "0"));
                while(personalInfo.moveToNext()){
                    isGstArray = personalInfo.getString(26);
                }


            } catch (Exception e) {
                Log.e("songsong", "Error on get company taxcode:"+e);
            }
        }
        
               
String strDisplaySGrandtotalSixPercent = String.format("%1$9s",String.format("%.2f",strDisplaytotalsixpercent));
String strDisplayGrandtotalZeroRated= String.format("%1$9s",String.format("%.2f",strDisplaytotalzerorated));

        Double totalamount = 0.00;

		try {
				if (Double.parseDouble(strDisplayRoundingTotal) > 0.00) {
						totalamount = currentregrand - dTotal_disc_amt + Double.parseDouble(strDisplayRoundingTotal);
					} else {
						totalamount = currentregrand - dTotal_disc_amt - Double.parseDouble(strDisplayRoundingTotal);
					}
		} catch (Exception e) {
            totalamount = currentregrand - dTotal_disc_amt;
        }



	    String strTotal = "";
        String strTotalTax = "";
        String strTotalAmt = "";

        try {
            Double dTotalExclTax = Double.parseDouble(Total) - gstTotal;
             strTotal = "----------------------------------------------" + "\n" +
                    String.format("%1$-13s %2$3s %3$12s", "Total Exc SST",":"+CurrencySymbol, String.format("%.2f",dTotalExclTax)) + "\n";
        } catch (Exception e) {
            strTotal = "";
        }


        // each following line is only built when the line before it could be built
        try {
            if (!strTotal.equals("")) {
                strTotalTax = String.format("%1$-13s %2$3s %3$12s", "Total Tax Amt",":"+CurrencySymbol, String.format("%.2f",gstTotal)) + "\n";
            } else {
                strTotalTax = "";
            }
        } catch (Exception e) {
            strTotalTax = "";
        }


        try {
            if (!strTotalTax.equals("")) {
                Double dCompanyTotal = Double.parseDouble(strTotal) + Double.parseDouble(strTotalTax);
                strTotalAmt = String.format("%1$-13s %2$3s %3$12s", "Total Amt",":"+CurrencySymbol, String.format("%.2f",dCompanyTotal)) + "\n";
           
            }
            else {
                strTotalAmt = "";
            }
        } catch (Exception e) {
            strTotalAmt = "";
        }

        try {
            if (!strTotalAmt.equals("") && totalamount.doubleValue() != Double.parseDouble(Total)) {
             strTotalPayable = String.format("%1$-13s %2$3s %3$12s", "Total Payable", ":"+CurrencySymbol, String.format("%.2f",totalamount)) + "\n";
            
            Log.d("Global","total_3817 : "+ Total);
            Log.d("Global","itemTotalAmount_3818 : "+String.format("%.2f",totalamount));
            }
        } catch (Exception e) {
            // keep the payable line taken from the document
        }
        
        String strDisplayTotal = "";
        
        try{
            if(isRounding.equals("1")){ strDisplayTotal = strTotal + strTotalDisc + strTotalTax +strTotalAmt+ strRounding + strTotalPayable; } else { strDisplayTotal = strTotal + strTotalDisc + strTotalTax +strTotalAmt+ strTotalPayable; }
        } catch (Exception e) {
            strDisplayTotal = strTotal + strTotalDisc + strTotalTax +strTotalAmt+ strTotalPayable;
        }
        
        headerBuilder.append(strDisplayTotal);
        headerBuilder.append("\n" + printDashes("-", 46 - 0) + "\n");
        Log.d("songsong print", headerBuilder.toString());

        return headerBuilder.toString();
    }
    
    public static String getPrintingMsgPaymentKnockOffThreeInchSST(Context mainActivity, MyDBHelper myDBHelper, String orderKey) {
        String currentDateandTime = Global.getDateTimeNow();
        SharedPreferences prefs = mainActivity.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        String CompanyName = prefs.getString("CompanyName", "");
        String RegNo = prefs.getString("RegNo", "");
        if (!RegNo.equals("")) {
            RegNo = "( " + RegNo + " )\n";
        }

        String MCurrency = prefs.getString("MutiCurrency", "0");
        if (MCurrency.equals("") || MCurrency.equals(null) || MCurrency.equals("0")) {
            MCurrency = "F";

        }
        String Address1 = prefs.getString("Address1", "");
        String Address2 = prefs.getString("Address2", "");
        String Address3 = prefs.getString("Address3", "");
        String Address4 = prefs.getString("Address4", "");
        String Phone = prefs.getString("Phone", "");
        String Fax = prefs.getString("Fax", "");
        String GSTNo = prefs.getString("GSTNo", "");
        String CompanyID = prefs.getString("CompanyID", "0");


        StringBuilder staticHeaderBuilder = new StringBuilder();
        staticHeaderBuilder.append(CompanyName + "\n");
        staticHeaderBuilder.append(RegNo);
        staticHeaderBuilder.append(Address1 + "\n" +
                Address2 + "\n" +
                Address3 + "\n" +
                Address4 + "\n");
        staticHeaderBuilder.append(String.format("%1$-10s %2$-8s", "Phone", ":" + Phone) + "\n");
        staticHeaderBuilder.append("\n");

        StringBuilder headerBuilder = new StringBuilder();

        Cursor creditcustomerheader = myDBHelper.getSentPaymentDocByPMDocKey(orderKey, CompanyID);
        Log.e("songsong", "myDBHelper.getSentPaymentDocByPMDocKey(" + orderKey + ") count:" + creditcustomerheader.getCount());

        StringBuilder builderKnockOff = new StringBuilder();
        StringBuilder builderKnockOffDetail = new StringBuilder();

        String CurrencySymbol="RM"; String CurrencyCode="MYR"; String remark = ""; String remark2 = "";
        String customer_code=""; String payment_type=""; String docdate="";
        while (creditcustomerheader.moveToNext()) {
            customer_code = creditcustomerheader.getString(0);
            String docnum = creditcustomerheader.getString(3);
            docdate = creditcustomerheader.getString(4);
            remark = creditcustomerheader.getString(5);
            remark2 = creditcustomerheader.getString(6);
            String unappall = creditcustomerheader.getString(13);

            String cheque_no = creditcustomerheader.getString(10);
            payment_type = creditcustomerheader.getString(11);
            String total_payment = creditcustomerheader.getString(12);

            String date = creditcustomerheader.getString(14);
                   
          
            if (MCurrency.equals("T")) {
                 try {
                    CurrencyCode = creditcustomerheader.getString(creditcustomerheader.getColumnIndex("CurrencyCode"));

                    if(CurrencyCode.equals("")  || CurrencyCode.equals(null)  || CurrencyCode.toLowerCase().contains("null")){
                        CurrencyCode="MYR";
                    }

                    Cursor cCurrencySymbol = myDBHelper.getCurrencySymbol(CompanyID, CurrencyCode);
                  

                    while (cCurrencySymbol.moveToNext()) {
                        CurrencySymbol = cCurrencySymbol.getString(cCurrencySymbol.getColumnIndex("CurrencySymbol"));
                        
                    }
                    
                      if(CurrencySymbol.equals("") || CurrencySymbol.equals(null)|| CurrencySymbol.toLowerCase().contains("null")){
        				CurrencySymbol="RM";  
        			}
                } catch (Exception e) {
                    Log.d("Global", "CurrencyCode_3863 : Error");
                    CurrencySymbol="RM";
                    CurrencyCode="MYR";
                }
            }
            Log.d("Global", "CurrencyCode_3868 : " + CurrencyCode);
            Log.d("Global", "CurrencySymbol_3869 : " + CurrencySymbol);

           
           
            
            builderKnockOffDetail.append(String.format("%1$-13s %2$-13s", "Receipt No", ": " + docnum) + "\n");
            builderKnockOffDetail.append(String.format("%1$-13s %2$-13s", "Payment Type", ": " + payment_type) + "\n");

            switch (payment_type) {
                case "CHEQUE":
                    builderKnockOffDetail.append(String.format("%1$-13s %2$-13s", "Cheque No", ": " + cheque_no) + "\n");
                    builderKnockOffDetail.append(String.format("%1$-13s %2$-13s", "Cheque Date", ": " + date) + "\n");
                    break;
                case "IBG":
                    builderKnockOffDetail.append(String.format("%1$-13s %2$-13s", "IBG Date", ": " + date) + "\n");
                    break;
            }

            builderKnockOffDetail.append(String.format("%1$-13s %2$-13s", "Total Amt", ": " +CurrencySymbol+ total_payment) + "\n");
            builderKnockOffDetail.append(String.format("%1$-13s %2$-13s", "Unapplied Amt", ": " +CurrencySymbol+ unappall) + "\n");
            builderKnockOffDetail.append("\n");

        }
       
         

        Cursor creditcustomer = myDBHelper.getAllPaymentDetailDataByDocKey(orderKey, "Sent");
        while (creditcustomer.moveToNext()) {
            String docnum = creditcustomer.getString(2);
            String total_payment = creditcustomer.getString(6);
            builderKnockOff.append(String.format("%1$-13s %2$-13s", "Invoice No", ": " + docnum) + "\n");
            builderKnockOff.append(String.format("%1$-13s %2$-13s", "Payment Amt", ": " +CurrencySymbol+ total_payment) + "\n");
        }

       
        Cursor customer = myDBHelper.getCustomerHeaderDetailByCode(customer_code, CompanyID);
        Log.e("songsong", "myDBHelper.getCustomerHeaderDetailByCode(" + customer_code + ") count:" + customer.getCount());
        String customerInfo = "";
        while (customer.moveToNext()) {
            CompanyName = customer.getString(0);
            Address1 = customer.getString(1);
            Address2 = customer.getString(2);
            Address3 = customer.getString(3);
            Address4 = customer.getString(4);
            Phone = customer.getString(5);
            GSTNo = customer.getString(6);
            customerInfo = customer_code + "\n" +
                    CompanyName + "\n" +
                    Address1 + "\n" +
                    Address2 + "\n" +
                    Address3 + "\n" +
                    Address4 + "\n" +
                    "Phone\t\t: " + GSTNo + "\n" +
                    "\n";
        }

       
        headerBuilder.append("              Official Receipt              "+"\n"+printDashes("=", 46 - 0) + "\n");
        headerBuilder.append(staticHeaderBuilder);
        headerBuilder.append(customerInfo);
        
        headerBuilder.append(
                String.format("%1$-14s %2$-8s", "Date", ": " + docdate) + "\n" +
                String.format("%1$-10s %2$-8s", "Printed On", ": " + currentDateandTime) + "\n" +
                        String.format("%1$-10s %2$-8s", "Remark1", ": " + remark) + "\n" +
                        String.format("%1$-10s %2$-8s", "Remark2", ": " + remark2) + "\n" +
                
                printDashes("-", 46 - 0) + "\n"+
                		"               Payment Details               "+"\n"+
                        printDashes("=", 46 - 0) + "\n"
        );
       

        headerBuilder.append(builderKnockOffDetail);
        headerBuilder.append(builderKnockOff);
       
        

        Log.d("songsong print", headerBuilder.toString());

        return headerBuilder.toString();
    }
}
