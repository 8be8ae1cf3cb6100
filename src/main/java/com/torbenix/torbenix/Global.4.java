package com.torbenix.torbenix;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

public class Global {


		public static String getPrintingMsgTwoInchwithoutTax(Context con, MyDBHelper myDBHelper, String docKey) {
			String msgPrint = "";
			String docType="";
			String dateTime = getDateTimeNow();
			String customerName="";
			String regno = "";
			String pharmacyName= "";
			String line1="";
			String line2="";
			String line3="";
			String line4="";
			String tel = "";
			String fax = "";
			String companyId = "";
			String multiCurrency = "";
			String grandTotal="";
			String discAmount="";
			String rounding = "";
			String vTotalSalesWithoutTax="";
			String totalDisc="";
			String currencySymbol = "RM";
			String currencyCode = "MYR";
			String SalesDocKey = "";
			String footerDisplay = "";
			
			Double othersTotal=0.00;
			Double zeroTotal=0.00;
			
			SharedPreferences pref = con.getSharedPreferences("Sales Hero", 0); // 0 - for private mode
			pharmacyName = pref.getString("CompanyName", "");
			regno = pref.getString("RegNo", "");
			if(!regno.equals("")){
				regno="( "+regno+" )";
				regno=regno+"\n";
			}
			line1 = pref.getString("Address1", "");
			line2 = pref.getString("Address2", "");
			line3 = pref.getString("Address3", "");
			line4 = pref.getString("Address4", "");
			tel = pref.getString("Phone", "");
			fax = pref.getString("Fax", "");
			companyId = pref.getString("CompanyID", "");
			multiCurrency = pref.getString("MutiCurrency", "0");
			if(multiCurrency.equals("")||multiCurrency.equals(null)||multiCurrency.equals("0"))multiCurrency="F";
			
			Cursor cursor = myDBHelper.getAllSentDocumentDataByDocKey(docKey);
			Log.e("songsong", "myDBHelper.getAllDocumentDataByDocKey("+docKey+"): "+cursor.getCount()+"");
			StringBuilder tableBuilder = new StringBuilder();
			// only the first document row is printed, and only when it is not cancelled
			if (cursor.moveToNext() && !cursor.getString(4).equals("Cancel")) {
				customerName = cursor.getString(8);
				String RegistrationNo = cursor.getString(9);
				SalesDocKey = cursor.getString(0);
				docType = cursor.getString(2);
				String salesDocDate = cursor.getString(19);
				grandTotal = cursor.getString(21);
				rounding = cursor.getString(53);
				
				String SalesDocUDF1 = cursor.getString(28);
				String SalesDocUDF2 = cursor.getString(29);
				String SalesDocUDF3 = cursor.getString(30);
				String SalesDocUDF4 = cursor.getString(31);
				String SalesDocPhone = cursor.getString(33);
				
				if(multiCurrency.equals("T")){
					try{
						currencyCode = cursor.getString(cursor.getColumnIndex("CurrencyCode"));
						if(currencyCode.equals("")||currencyCode.equals(null)||currencyCode.toLowerCase().contains("null")){
							currencyCode = "MYR";
						}
						Cursor crCur = myDBHelper.getCurrencySymbol(companyId, currencyCode);
						String tempSymbol = "RM";
						while (crCur.moveToNext()){
							tempSymbol = crCur.getString(crCur.getColumnIndex("CurrencySymbol"));
						}
						if(!tempSymbol.equals("")&&!tempSymbol.equals(null)&&!tempSymbol.toLowerCase().contains("null")){
							currencySymbol = tempSymbol;
						}
					}catch(Exception e){
						Log.d("Global", "CurrencyCode_2023 : Error");
						currencySymbol = "RM";
						currencyCode = "MYR";
					}
				}
				
				Log.d("Global", "CurrencyCode_2028 : "+currencyCode);
				Log.d("Global", "CurrencySymbol_2029 : "+currencySymbol);
				
				if(rounding==null)rounding="0.00";
				boolean haveRounding = false;
				if(rounding!=null){
					haveRounding = true;
				}
				
				discAmount = cursor.getString(57);//discamt
				double grandTotalWithoutTax =  Double.parseDouble(grandTotal) - Double.parseDouble(discAmount);
				vTotalSalesWithoutTax = String.format("%.2f",grandTotalWithoutTax);
				
				Double grandTotalWithTax =  Double.parseDouble(grandTotal);	
				
				totalDisc = getTotalDisc(SalesDocKey, myDBHelper);
				
				if(docType.toLowerCase().contains("invoice")){
					docType="Invoice";
				}
				
				String paddingTitle = "            ";
				tableBuilder.append(paddingTitle+ docType + paddingTitle+"\n");
				tableBuilder.append(printDashes("=",32)+"\n");
				tableBuilder.append(pharmacyName+"\n");
				tableBuilder.append(regno+"");
				tableBuilder.append(line1+"\n"+line2+"\n"+line3+"\n"+line4+"\nPhone: "+tel+"\n\n");
				tableBuilder.append(customerName+"\n"+SalesDocUDF1+"\n"+SalesDocUDF2+"\n"+SalesDocUDF3+"\n"+SalesDocUDF4+"\nPhone: "+SalesDocPhone+"\nGST No: "+RegistrationNo+"\n\n");
				tableBuilder.append(String.format("%1$-10s %2$-8s", "Doc No.", ":" + SalesDocKey)).append("\n");
				tableBuilder.append(String.format("%1$-10s %2$-8s", "Order On", ":" + salesDocDate)).append("\n");
				tableBuilder.append(String.format("%1$-10s %2$-8s", "Printed On", ":" + dateTime)).append("\n");
				tableBuilder.append(printDashes("-",32)+"\n");
				tableBuilder.append("Code"+"  "+"Description\n");
				tableBuilder.append("  Qty"+"      "+"Price"+"      "+"Total\n");
				tableBuilder.append(printDashes("-",32)+"\n");
				
				String footerDetails="";
				String footerDetails_1="";
				
				footerDetails=footerDetails+printDashes("-",32)+"\n";
				footerDetails = footerDetails+String.format("%1$-13s %2$3s %3$12s", "Total Disc", ":"+currencySymbol, totalDisc)+"\n";
				footerDetails = footerDetails+String.format("%1$-13s %2$3s %3$12s", "Grand Total",":"+currencySymbol, grandTotal)+"\n";
				footerDetails=footerDetails+printDashes("-",32);
				
				if(haveRounding){
					footerDisplay=footerDisplay+footerDetails_1;
				}
				footerDisplay=footerDisplay+footerDetails;
			}
			
			Cursor cursor2 = myDBHelper.getDocumentItemDataByDocKey(SalesDocKey);
			while (cursor2.moveToNext()) {
				String itemDocKey = cursor2.getString(4);
				//[DocItemLineNo]
				//,[ItemCode]
				//,[ItemDesc]
				String DocItemLineNo = cursor2.getString(21);
				int itemLines = Integer.parseInt(DocItemLineNo);
				String ItemDesc = cursor2.getString(3);
				String itemCode = cursor2.getString(1);
				//,[ItemUOM]
				String ItemUOM = cursor2.getString(6);
				//,[ItemQty]
				String ItemQty = cursor2.getString(8);
				//,[ItemPrice]
				String ItemPrice = cursor2.getString(7);
				//,[ItemDiscount]
				String ItemDiscount = cursor2.getString(16);
				//,[ItemTotalAmountWithDiscount]
				String itemTotalAmountWithDiscount = cursor2.getString(27);
				String itemTaxAmt = cursor2.getString(22);
				String taxFlag = cursor2.getString(23);
				String taxCode = cursor2.getString(34);
				
				if(ItemUOM.equals("CARTON"))ItemUOM="CTN";
				
				if(taxFlag.equals("0")){
					zeroTotal = zeroTotal + Double.parseDouble(itemTotalAmountWithDiscount);
				}else{
					othersTotal = othersTotal + Double.parseDouble(itemTotalAmountWithDiscount);
				}
				
				String tempTaxrate = cursor2.getString(35);
				
				tableBuilder.append(itemCode+" "+ItemDesc+"\n");
				tableBuilder.append(
						" "+String.format("%1$-3s %2$-4s %3$7s %4$10s", ItemQty,ItemUOM, ItemPrice, String.format("%.2f",(Double.parseDouble(ItemQty)*Double.parseDouble(ItemPrice))))+"\n");
			}
			
			String gstsummary6Percent =String.format("%1$12s %2$12s", String.format("%.2f",othersTotal), vTotalSalesWithoutTax);
			String gstsummary0Percent =String.format("%1$12s %2$12s", String.format("%.2f",zeroTotal), "0.00");
			
			tableBuilder.append(footerDisplay);
			
			msgPrint = tableBuilder.toString();
			Log.d("songsong print", msgPrint+"");
			
			return msgPrint;
		}
		
		public static String getPrintingMsgTwoInchDB00165withTax(Context con, MyDBHelper myDBHelper, String docKey) {
			String msgPrint = "";
			String docType="";
			String dateTime = getDateTimeNow();
			String customerName="";
			String regno = "";
			String pharmacyName= "";
			String line1="";
			String line2="";
			String line3="";
			String line4="";
			String tel = "";
			String fax = "";
			String gstNo = "";
			String salesDocDate = "";
			String grandTotal="";
			String gstRate="";
			String discAmount="";
			String rounding = "";
			String vTotalSalesWithoutTax="";
			String totalDisc="";
			String SalesDocKey = "";
			String footerDisplay = "";
			Double othersTotal=0.00;
			Double zeroTotal=0.00;
			
			SharedPreferences pref = con.getSharedPreferences("Sales Hero", 0); // 0 - for private mode
			pharmacyName = pref.getString("CompanyName", "");
			regno = pref.getString("RegNo", "");
			if(!regno.equals("")){
				regno="( "+regno+" )";
				regno=regno+"\n";
			}
			line1 = pref.getString("Address1", "");
			line2 = pref.getString("Address2", "");
			line3 = pref.getString("Address3", "");
			line4 = pref.getString("Address4", "");
			tel = pref.getString("Phone", "");
			fax = pref.getString("Fax", "");

			gstNo = pref.getString("GSTNo", "");
			
			Cursor cursor = myDBHelper.getAllSentDocumentDataByDocKey(docKey);
			StringBuilder tableBuilder = new StringBuilder();
			// only the first document row is printed
			if (cursor.moveToNext()) {
				String SalesDocStatusKEY = cursor.getString(4);
				if(SalesDocStatusKEY.equals("Cancel")){
					SalesDocStatusKEY="Cancelled";
				}
				customerName = cursor.getString(8);
				String RegistrationNo = cursor.getString(9);
				SalesDocKey = cursor.getString(0);
				docType = cursor.getString(2);
				salesDocDate = cursor.getString(19);
				grandTotal = cursor.getString(21);
				rounding = cursor.getString(53);
				if(rounding==null)rounding="0.00";
				boolean haveRounding = false;
				if(rounding!=null){
					haveRounding = true;
				}
				
				String SalesDocUDF1 = cursor.getString(28);
				String SalesDocUDF2 = cursor.getString(29);
				String SalesDocUDF3 = cursor.getString(30);
				String SalesDocUDF4 = cursor.getString(31);
				String SalesDocPhone = cursor.getString(33);
				
				discAmount = cursor.getString(57);//discamt
				double grandTotalWithoutTax =  Double.parseDouble(grandTotal) - Double.parseDouble(discAmount);
				vTotalSalesWithoutTax = String.format("%.2f",grandTotalWithoutTax);
				
				Double grandTotalWithTax =  Double.parseDouble(grandTotal);	
				
				totalDisc = getTotalDisc(SalesDocKey, myDBHelper);
				
				if(docType.toLowerCase().contains("invoice")){
					docType="Tax Invoice";
				}
				
				String paddingTitle = "          ";
				tableBuilder.append(paddingTitle+ docType + paddingTitle+"\n");
				tableBuilder.append(printDashes("=",32)+"\n");
				tableBuilder.append(pharmacyName+"\n");
				tableBuilder.append(regno+"");
				tableBuilder.append(line1+"\n"+line2+"\n"+line3+"\n"+line4+"\nPhone: "+tel+"\nGST No:"+gstNo+"\n\n");
				tableBuilder.append(customerName+"\n"+SalesDocUDF1+"\n"+SalesDocUDF2+"\n"+SalesDocUDF3+"\n"+SalesDocUDF4+"\nPhone: "+SalesDocPhone+"\nGST No: "+RegistrationNo+"\n\n");
				tableBuilder.append(String.format("%1$-10s %2$-8s", "Doc No.", ":" + SalesDocKey)).append("\n");
				tableBuilder.append(String.format("%1$-10s %2$-8s", "Order On", ":" + salesDocDate)).append("\n");
				tableBuilder.append(String.format("%1$-10s %2$-8s", "Printed On", ":" + dateTime)).append("\n");
				tableBuilder.append(String.format("%1$-10s %2$-8s", "Status", ":" + SalesDocStatusKEY)).append("\n");
				tableBuilder.append(printDashes("-",32)+"\n");
				tableBuilder.append("Item"+"  "+"Qty"+"      "+"Price"+"      "+"Total\n");
				tableBuilder.append(printDashes("-",32)+"\n");
				
				String footerDetails="";
				String footerDetails_1="";
				
				footerDetails=footerDetails+printDashes("-",32)+"\n";
				footerDetails = footerDetails+String.format("%1$-13s %2$3s %3$12s", "Total Disc", ": ", totalDisc)+"\n";
				footerDetails = footerDetails+String.format("%1$-13s %2$3s %3$12s", "Total Tax Amt", ": ", vTotalSalesWithoutTax)+"\n";
				footerDetails = footerDetails+String.format("%1$-13s %2$3s %3$12s", "Grand Total",": ", grandTotal)+"\n";
				
				if(haveRounding){
					footerDisplay=footerDisplay+footerDetails_1;
				}
				footerDisplay=footerDisplay+footerDetails;
			}
			
			Cursor cursor2 = myDBHelper.getDocumentItemDataByDocKey(SalesDocKey);
			while (cursor2.moveToNext()) {
				String itemDocKey = cursor2.getString(4);
				//[DocItemLineNo]
				//,[ItemCode]
				//,[ItemDesc]
				String DocItemLineNo = cursor2.getString(21);
				int itemLines = Integer.parseInt(DocItemLineNo);
				String ItemDesc = cursor2.getString(3);
				String itemCode = cursor2.getString(1);
				//,[ItemUOM]
				String ItemUOM = cursor2.getString(6);
				//,[ItemQty]
				String ItemQty = cursor2.getString(8);
				//,[ItemPrice]
				String ItemPrice = cursor2.getString(7);
				//,[ItemDiscount]
				String ItemDiscount = cursor2.getString(16);
				//,[ItemTotalAmountWithDiscount]
				String itemTotalAmountWithDiscount = cursor2.getString(27);
				String itemTaxAmt = cursor2.getString(22);
				String taxFlag = cursor2.getString(23);
				String taxCode = cursor2.getString(34);
				
				if(ItemUOM.equals("CARTON"))ItemUOM="CTN";
				
				if(taxFlag.equals("0")){
					zeroTotal = zeroTotal + Double.parseDouble(itemTotalAmountWithDiscount);
				}else{
					othersTotal = othersTotal + Double.parseDouble(itemTotalAmountWithDiscount);
				}
				
				String tempTaxrate = cursor2.getString(35);
				
				tableBuilder.append(ItemDesc+" "+
						String.format("%1$-3s %2$-4s %3$7s %4$10s", ItemQty,ItemUOM, ItemPrice, String.format("%.2f",(Double.parseDouble(ItemQty)*Double.parseDouble(ItemPrice))))+"\n");
			}
			
			boolean vSalesFrom1=compareDate(salesDocDate,"2018-06-01 00:00:00");
			
			if(vSalesFrom1){
				gstRate="0%";
			}else{
				gstRate="6%";
			}
			
			tableBuilder.append(footerDisplay);
			
			tableBuilder.append(printDashes("-",32)+"\n");
			tableBuilder.append("GST Summary  Amount(RM)  Tax(RM)\n");
			tableBuilder.append(" SR :"+gstRate+String.format("%1$12s", String.format("%.2f",othersTotal))+"  "+vTotalSalesWithoutTax+"\n");
			tableBuilder.append(" ZRL:0%"+String.format("%1$12s", String.format("%.2f",zeroTotal))+"  0.00\n");
			tableBuilder.append(printDashes("-",32)+"\n");
			msgPrint = tableBuilder.toString();
			Log.d("songsong print", msgPrint+"");
			
			return msgPrint;
		}
		
	    
    public static String getPrintingMsgInvoicePaymentTwoInch(Context con, MyDBHelper myDBHelper, String pmDocKey) {
	    	String msgPrint = "";
    		
    		SharedPreferences pref = con.getSharedPreferences("Sales Hero", 0); // 0 - for private mode
    		String companyId = pref.getString("CompanyID","0");
    		StringBuilder tableBuilder = new StringBuilder();
	    	
    		tableBuilder.append("         Payment Details        \n");
    		tableBuilder.append(printDashes("=",32)+"\n");
    		String paymentType="";
    		String paymentAmt = "";
    		String receiptNo = "";
    		String invoiceNo = "";
    		String totalAmt = "";
    		String status = "";
    		String chequeNo = "";
    		String chequeDate = "";
    		
    		Cursor cursor = myDBHelper.getAllSentPaymentDocByPMDocKey(pmDocKey,companyId);
    		String unappliedAmt = "";
    		String currencySymbol = "RM";
    		String currencyCode = "MYR";
    		
    		String multiCurrency = pref.getString("MutiCurrency", "0");
    		if(multiCurrency.equals("")||multiCurrency.equals(null)||multiCurrency.equals("0"))multiCurrency="F";
    		
    		while(cursor.moveToNext()){
    			
    			receiptNo = cursor.getString(0);
    			paymentType = cursor.getString(1);
    			invoiceNo = cursor.getString(2);
    			paymentAmt = cursor.getString(3);
    			totalAmt = cursor.getString(6);
    			unappliedAmt = cursor.getString(7);
    			status = cursor.getString(8);
    			
    			if(multiCurrency.equals("T")){
	    			try{
	    				
	    				currencyCode = cursor.getString(cursor.getColumnIndex("CurrencyCode"));
	    				if(currencyCode.equals("")||currencyCode.equals(null)||currencyCode.toLowerCase().contains("null") ){
	    					currencyCode = "MYR";
	    				}
	    				Cursor crCur = myDBHelper.getCurrencySymbol(companyId, currencyCode);
	    				
	    				while (crCur.moveToNext()){
	    					currencySymbol = crCur.getString(crCur.getColumnIndex("CurrencySymbol"));
	    				}
	    				if(currencySymbol.equals("")||currencySymbol.equals(null)||currencySymbol.toLowerCase().contains("null")){
	    					currencySymbol="RM";
	    				}
	    				
	    			}catch(Exception e){
	    				Log.d("Global", "CurrencyCode_1639 : Error");
	    				currencySymbol = "RM";
	    				currencyCode = "MYR";
	    			}
    			}
    			
    			Log.d("Global", "CurrencyCode_2378 : "+currencyCode);
    			Log.d("Global", "CurrencySymbol_2379 : "+currencySymbol);
    			
    			if(status.equals("Cancel"))status="Cancelled";
    			chequeNo = cursor.getString(9);
    			chequeDate = cursor.getString(10);
    			
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Receipt No", ": " + receiptNo)).append("\n");
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Status", ": " + status)).append("\n");
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Payment Type", ": " + paymentType)).append("\n");
    			switch(paymentType){
    				case "CHEQUE":
    					tableBuilder.append(String.format("%1$-14s %2$-13s", "Cheque No", ": " + chequeNo)).append("\n");
    					tableBuilder.append(String.format("%1$-14s %2$-13s", "Cheque Date", ": " + chequeDate)).append("\n");
    				break;
    				case "IBG":
    					tableBuilder.append(String.format("%1$-14s %2$-13s", "IBG Date", ": " + chequeDate)).append("\n");
    				break;
    				case "CASH":
    				break;
    			}
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Total Amt", ":"+currencySymbol+ totalAmt)).append("\n");
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Unapplied Amt", ":"+currencySymbol+ unappliedAmt)).append("\n\n");
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Invoice No", ": " + invoiceNo)).append("\n");
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Payment Amount", ":"+currencySymbol+ paymentAmt));
    			tableBuilder.append("\n");
    		}
    		
    		msgPrint = tableBuilder.toString();
    		Log.d("songsong print", msgPrint+"");
    		
	    	return msgPrint;
    }
    
    public static String getPrintingMsgInvoicePaymentThreeInch(Context con, MyDBHelper myDBHelper, String pmDocKey) {
    	String msgPrint = "";
    	
    	SharedPreferences pref = con.getSharedPreferences("Sales Hero", 0); // 0 - for private mode
		String companyId = pref.getString("CompanyID","0");
		StringBuilder tableBuilder = new StringBuilder();
    	
		tableBuilder.append("         Payment Details        \n");
		tableBuilder.append(printDashes("=",46)+"\n");
		
		String paymentType="";
		String paymentAmt = "";
		String receiptNo = "";
		String invoiceNo = "";
		String totalAmt = "";
		String status = "";
		String chequeNo = "";
		String chequeDate = "";
		
		Cursor cursor = myDBHelper.getAllSentPaymentDocByPMDocKey(pmDocKey,companyId);
		String unappliedAmt = "";
		String currencySymbol = "RM";
		String currencyCode = "MYR";
		
		String multiCurrency = pref.getString("MutiCurrency", "0");
		if(multiCurrency.equals("")||multiCurrency.equals(null)||multiCurrency.equals("0"))multiCurrency="F";
		
		while(cursor.moveToNext()){
			
			receiptNo = cursor.getString(0);
			paymentType = cursor.getString(1);
			invoiceNo = cursor.getString(2);
			paymentAmt = cursor.getString(3);
			totalAmt = cursor.getString(6);
			unappliedAmt = cursor.getString(7);
			status = cursor.getString(8);
			
			if(multiCurrency.equals("T")){
				try{
					
					currencyCode = cursor.getString(cursor.getColumnIndex("CurrencyCode"));
					if(currencyCode.equals("")||currencyCode.equals(null)||currencyCode.toLowerCase().contains("null") ){
						currencyCode = "MYR";
					}
					Cursor crCur = myDBHelper.getCurrencySymbol(companyId, currencyCode);
					
					while (crCur.moveToNext()){
						currencySymbol = crCur.getString(crCur.getColumnIndex("CurrencySymbol"));
					}
					if(currencySymbol.equals("")||currencySymbol.equals(null)||currencySymbol.toLowerCase().contains("null")){
						currencySymbol="RM";
					}
					
				}catch(Exception e){
					Log.d("Global", "CurrencyCode_2458 : Error");
					currencySymbol = "RM";
					currencyCode = "MYR";
				}
			}
			
			Log.d("Global", "CurrencyCode_2463 : "+currencyCode);
			Log.d("Global", "CurrencySymbol_2464 : "+currencySymbol);

			if(status.equals("Cancel"))status="Cancelled";
			chequeNo = cursor.getString(9);
			chequeDate = cursor.getString(10);
			
			tableBuilder.append(String.format("%1$-14s %2$-13s", "Receipt No", ": " + receiptNo)).append("\n");
			tableBuilder.append(String.format("%1$-14s %2$-13s", "Status", ": " + status)).append("\n");
			tableBuilder.append(String.format("%1$-14s %2$-13s", "Payment Type", ": " + paymentType)).append("\n");
			switch(paymentType){
				case "CHEQUE":
					tableBuilder.append(String.format("%1$-14s %2$-13s", "Cheque No", ": " + chequeNo)).append("\n");
					tableBuilder.append(String.format("%1$-14s %2$-13s", "Cheque Date", ": " + chequeDate)).append("\n");
				break;
				case "IBG":
					tableBuilder.append(String.format("%1$-14s %2$-13s", "IBG Date", ": " + chequeDate)).append("\n");
				break;
				case "CASH":
				break;
			}
			tableBuilder.append(String.format("%1$-14s %2$-13s", "Total Amt", ":"+currencySymbol+ totalAmt)).append("\n");
			tableBuilder.append(String.format("%1$-14s %2$-13s", "Unapplied Amt", ":"+currencySymbol+ unappliedAmt)).append("\n\n");
			tableBuilder.append(String.format("%1$-14s %2$-13s", "Invoice No", ": " + invoiceNo)).append("\n");
			tableBuilder.append(String.format("%1$-14s %2$-13s", "Payment Amount", ":"+currencySymbol+ paymentAmt));
			tableBuilder.append("\n");
		}
		
		msgPrint = tableBuilder.toString();
		Log.d("songsong print", msgPrint+"");
		
    	return msgPrint;
    }
    
}
