package com.torbenix.torbenix;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Global {
    public  static  String[] banksForCheque(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("Sales Hero", context.MODE_PRIVATE);
        String bankJSON = prefs.getString("bankAccount", null);

        ArrayList<String>  descp = new ArrayList<String>();

        ArrayList<String> banksCode = new ArrayList<String>();


        try {
            JSONArray data = new JSONArray(bankJSON);

            for (int j = 0; j < data.length(); j++) {

                JSONObject row = data.getJSONObject(j);
                {
                    String code=row.getString("Descp").toString();
                    String getClassID=row.getString("Code").toString();
                    String type=row.getString("Type").toString();
                    if(!code.contains("CASH IN HAND")&&  !type.equals("CCN")) {
                        descp.add(code);
                        banksCode.add(getClassID);
                    }


                }

            }



        } catch (JSONException e) {
            descp.add("");
        }

        String[] resultBanks = new String[descp.size()];

        for (int q=0;q<descp.size();q++){
            resultBanks[q] = descp.get(q);
        }




        return resultBanks;

    }


    public  static  String bankCodebyPosition(Context context,int position)
    {
        SharedPreferences prefs = context.getSharedPreferences("Sales Hero", context.MODE_PRIVATE);
        String bankJSON = prefs.getString("bankAccount", null);

        ArrayList<String> banksCode = new ArrayList<String>();


        try {
            JSONArray data = new JSONArray(bankJSON);

            for (int j = 0; j < data.length(); j++) {

                JSONObject row = data.getJSONObject(j);
                {
                    String code=row.getString("Descp").toString();
                    String getClassID=row.getString("Code").toString();
                    String type=row.getString("Type").toString();
                    if(!code.contains("CASH IN HAND")&&  !type.equals("CCN")) {
                        banksCode.add(getClassID);
                    }


                }

            }



        } catch (JSONException e) {
            Log.e("songsong","bankCodebyPosition:"+e);
            banksCode.add("");
        }



        return banksCode.get(position);

    }

    public  static  String[] banksForChequeCCN(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("Sales Hero", context.MODE_PRIVATE);
        String bankJSON = prefs.getString("bankAccount", null);

        ArrayList<String>  descp = new ArrayList<String>();

        ArrayList<String> banksCode = new ArrayList<String>();


        try {
            JSONArray data = new JSONArray(bankJSON);

            for (int j = 0; j < data.length(); j++) {

                JSONObject row = data.getJSONObject(j);
                {
                    String code=row.getString("Descp").toString();
                    String getClassID=row.getString("Code").toString();
                    String type=row.getString("Type").toString();
                    if(type.contains("CCN")) {
                        descp.add(code);
                        banksCode.add(getClassID);
                    }


                }

            }



        } catch (JSONException e) {
            descp.add("");
        }

        String[] resultBanks = new String[descp.size()];

        for (int q=0;q<descp.size();q++){
            resultBanks[q] = descp.get(q);
        }




        return resultBanks;

    }


    public  static  String bankCodebyPositionCCN(Context context,int position)
    {
        SharedPreferences prefs = context.getSharedPreferences("Sales Hero", context.MODE_PRIVATE);
        String bankJSON = prefs.getString("bankAccount", null);

        ArrayList<String> banksCode = new ArrayList<String>();


        try {
            JSONArray data = new JSONArray(bankJSON);

            for (int j = 0; j < data.length(); j++) {

                JSONObject row = data.getJSONObject(j);
                {
                    row.getString("Descp");
                    String getClassID=row.getString("Code").toString();
                    String type=row.getString("Type").toString();
                    if(type.contains("CCN")) {
                        banksCode.add(getClassID);
                    }


                }

            }



        } catch (JSONException e) {
            Log.e("songsong","bankCodebyPosition:"+e);
            banksCode.add("");
        }



        return banksCode.get(position);

    }



	public static void tintMenuIcon(Context context, MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTint(wrapDrawable, context.getResources().getColor(color));

        item.setIcon(wrapDrawable);
    }
    public static Drawable resizeMenuIcon(Context context, int drawable, int boundsInDp) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), drawable);
        int h0 = b.getHeight();  // height in pixels
        int w0 = b.getWidth();   // width in pixels

        int h1 = h0;             // desired height (in pixels)
        int w1 = w0;             // desired width (in pixels)

        if (w0>h0) {
            if (boundsInDp<w0) {
                float scale1 = boundsInDp / (float)w0;
                h1 = (int)(h0 * scale1);
                w1 = boundsInDp;
            }
        }
        else {
            if (boundsInDp<h0) {
                float scale1 = boundsInDp / (float)h0;
                w1 = (int)(w0 * scale1);
                h1 = boundsInDp;
            }
        }

        Bitmap b2 = Bitmap.createScaledBitmap(b, w1, h1, true);

        return new BitmapDrawable(context.getResources(), b2);
    }
    public static void showSnackBar(Context context, View view,String msg){
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(context.getResources().getColor(android.R.color.white))
                .show();
    }
    public static void showAlertDialog(final Context context,String msg){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();

                    }
                });

		AlertDialog dialog = alertDialog.create();

		dialog.show();


        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if(b != null) {
            b.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
        }
    }
    public static void showAlertDialogwithTitle(final Context context,String title, String msg){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        AlertDialog dialog = alertDialog.create();

        dialog.show();


        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if(b != null) {
            b.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
        }
    }
    public static void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf"));
            }
        } catch (Exception e) {
            Log.d("songsong",e.toString());
        }
    }

    public static void disableAll(final Context context, final View v){
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    disableAll(context, child);
                }
            } else if (v instanceof TextView) {
                v.setEnabled(false);
            }
        } catch (Exception e) {
            Log.d("songsong",e.toString());
        }
    }

    public static void enableAll(final Context context, final View v){
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    enableAll(context, child);
                }
            } else if (v instanceof TextView) {
                v.setEnabled(true);
            }
        } catch (Exception e) {
            Log.d("songsong",e.toString());
        }
    }

    public static  String getDateTimeNow(){

        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return date.format(new Date());
    }

    public static  String getDateNow(){

        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");

        return date.format(new Date());
    }
    public static  String getMonthNow(){

        SimpleDateFormat date = new SimpleDateFormat("MM");

        return date.format(new Date());
    }

    public static boolean compareDate(String c, String s) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date1 = sdf.parse(c);
            Date date2 = sdf.parse(s);

            if (date1.after(date2) ||  date1.equals(date2)) {
                return true;
            }
            if (date1.before(date2)) {
                return false;
            }
        }catch (ParseException e)
        {
            Log.e("songsong","Error on Global.compareDate:"+e);
        }


        return  false;
    }

    public static String getPrintingMsgThreeInch(Context context, MyDBHelper db, String docKey)
    {

        String printedDateTime = getDateTimeNow();


        SharedPreferences prefs = context.getSharedPreferences("Sales Hero", context.MODE_PRIVATE);

        String companyName = prefs.getString("CompanyName", "");
        String RegNo =prefs.getString("RegNo", "");
        String Address1 = prefs.getString("Address1", "");
        String Address2 = prefs.getString("Address2", "");
        String Address3 = prefs.getString("Address3", "");
        String Address4 = prefs.getString("Address4", "");
        String Phone = prefs.getString("Phone", "");
        prefs.getString("Fax", "");
        String GSTNo = prefs.getString("GSTNo", "");
        String CompanyID = prefs.getString("CompanyID","");
        String multiCurrency=prefs.getString("MutiCurrency","0");
        if(multiCurrency.equals("")||multiCurrency.equals(null)||multiCurrency.equals("0")){
            multiCurrency="F";
        }
        String CustomerAddress1 = "";
        String CustomerAddress2 = "";
        String CustomerAddress3 = "";
        String CustomerAddress4 = "";
        String CustomerAddress5 = "";
        String CustomerAddress6 = "";
        String CustomerPhone1 = "";
        String DocNo = "";
        String DocType = "";
        String DocDateTime = "";
        String Total = "";
        String GST = "";
        String GSTZeroRated = "";
        String TotalIncGST = "";
        String rounding ="";


        String CurrencyCodeQuery="";
        String displayCurrencyCode="MYR";
        String CurrencySymbol="RM";

        String TotalExcl="";

        String printMsg = "";
        String totalsMsg = "";


        Cursor c = db.getAllDocumentDataByDocKey(docKey);
        // only the first row of the document is printed
        if(c.moveToNext()) {
            DocDateTime = c.getString(19);

            CustomerAddress1 = c.getString(7);
            CustomerAddress2 = c.getString(8);

            DocType = c.getString(2);
            if(DocType.toLowerCase().contains("invoice")){
                DocType = "Tax Invoice";
            }

            CustomerAddress3=c.getString(28);
            CustomerAddress4=c.getString(29);
            CustomerAddress5=c.getString(30);
            CustomerAddress6=c.getString(31);
            CustomerPhone1=c.getString(33);
            c.getString(9);

            c.getString(4);
            DocNo = c.getString(0);

            TotalIncGST = c.getString(21);

            rounding = c.getString(53);





            TotalIncGST = String.format("%1$9s", TotalIncGST);
            if(multiCurrency.equals("T")) {
                try {
                    CurrencyCodeQuery = c.getString(c.getColumnIndex("CurrencyCode"));
                    if (CurrencyCodeQuery.equals("") || CurrencyCodeQuery.equals(null) || CurrencyCodeQuery.toLowerCase().contains("null")) {
                        displayCurrencyCode = "MYR";
                    } else {
                        displayCurrencyCode = CurrencyCodeQuery;
                    }
                    Cursor cc=db.getCurrencySymbol(CompanyID,displayCurrencyCode);

                    String CurrencySymbolQuery="RM";

                    while(cc.moveToNext()){
                        CurrencySymbolQuery=cc.getString(cc.getColumnIndex("CurrencySymbol"));
                    }

                    if(CurrencySymbolQuery.equals("")||CurrencySymbolQuery.equals(null)||CurrencySymbolQuery.toLowerCase().contains("null")){
                        CurrencySymbol="RM";
                    }else{
                        CurrencySymbol=CurrencySymbolQuery;
                    }

                }catch(Exception e)
                {
                    Log.d("Global", "CurrencyCode_614 : " + "Error");
                    displayCurrencyCode = "MYR";
                }

            }
            Log.d("Global", "CurrencyCode_624 : " + displayCurrencyCode);
            Log.d("Global", "CurrencySymbol_625 : " + CurrencySymbol);


            if(rounding==null){
                rounding="0.00";
            }
            rounding = String.format("%1$9s", rounding);

            boolean roundingEnable=false;
            if(rounding!=null){
                roundingEnable=true;
            }



            TotalExcl = c.getString(57);

            Total = String.format("%1$9s", TotalExcl);

            String TotalIncSt=c.getString(21);

            double TaxSt =  Double.parseDouble(TotalIncGST)-Double.parseDouble(Total);

            GST = String.format("%1$9s", String.format("%.2f", TaxSt));

            Double.parseDouble(TotalIncSt);

            GSTZeroRated = String.format("%1$9s", String.format("%.2f",Double.parseDouble(c.getString(63))));

            printMsg =
                    "                   "+DocType+"\n"
                            +"===============================================\n"
                            + companyName + "\n"
                            + "(" + RegNo + ")\n"
                            + Address1 + "\n"
                            + Address2 + "\n"
                            + Address3 + "\n"
                            + Address4 + "\n"
                            + "Phone: " + Phone + "\n"
                            + "GST No: " + GSTNo + "\n"
                            + "\n"
                            + CustomerAddress1 + "\n"
                            + CustomerAddress2 + "\n"
                            + CustomerAddress3 + "\n"
                            + CustomerAddress4 + "\n"
                            + CustomerAddress5 + "\n"
                            + CustomerAddress6 + "\n"
                            + "Phone: " + CustomerPhone1 + "\n"
                            + "\n"
                            + "Doc No\t\t: " + DocNo+ "\n"
                            + "Order On\t: " + DocDateTime+ "\n"
                            + "Printed On\t: " + printedDateTime + "\n"
                            + "Remark: " + c.getString(93) + "\n"
                            + "----------------------------------------------\n"
                            + "No  Description\n"
                            + "  Item Code/Remark\n"
                            + String.format("%1$4s %2$3s %3$8s %4$8s %5$10s %6$6s", " Qty","UOM","Price","Disc","Total","Tax") + "\n"
                            + "----------------------------------------------\n";

            totalsMsg =  "----------------------------------------------\n"
                    + String.format("%1$-13s %2$3s %3$12s","Total Exc GST",":"+CurrencySymbol,Total.trim())+"\n"
                    + String.format("%1$-13s %2$3s %3$12s","Total Disc",":"+CurrencySymbol,GSTZeroRated.trim())+"\n"
                    + String.format("%1$-13s %2$3s %3$12s","Total Tax Amt",":"+CurrencySymbol,GST.trim())+"\n";

            if(roundingEnable){
                totalsMsg+=String.format("%1$-13s %2$3s %3$12s","Rounding",":"+CurrencySymbol,rounding.trim())+"\n";
            }
            totalsMsg+=String.format("%1$-13s %2$3s %3$12s","Total Inc GST",":"+CurrencySymbol,TotalIncGST.trim())+"\n";
        }


        Double tempTaxit=0.0,tempTaxi=0.0;
        Cursor cc = db.getDocumentItemDataByDocKey(DocNo);

        while(cc.moveToNext())
        {
            cc.getString(4);


            int itemSeqNo=Integer.parseInt(cc.getString(21))+1;
            String Description = cc.getString(3);
            String ItemCode = cc.getString(1);
            String UOM = cc.getString(6);
            String Quantity = cc.getString(8);
            String SalesType = cc.getString(9);
            String SellingPrice = cc.getString(7);
            String discount = cc.getString(16);
            String TotalSellingPrice = cc.getString(27);
            String TaxA = cc.getString(22);
            String TaxFlag = cc.getString(23);
            String Remark = cc.getString(34);

            // amounts are summed separately for zero-rated and taxed lines
            if(TaxFlag.equals("0")) {
                tempTaxi += Double.parseDouble(TotalSellingPrice);
            } else {
                tempTaxit += Double.parseDouble(TotalSellingPrice);
            }

            if(Remark==null)
            {
                Remark="";
            }
            else
            {
                Remark="/"+Remark;
            }
            String RemarkA=cc.getString(35);
            if(RemarkA==null)
            {
                RemarkA="";
            }
            else
            {
                RemarkA="/"+RemarkA;
            }

            if(SalesType.equals("FOC")){
                SellingPrice="FOC";
            }

            String linemsg = String.format("%1$3s %2$4s %3$8s %4$8s %5$10s %6$6s", Quantity,UOM,SellingPrice,discount,TotalSellingPrice,TaxA);





            printMsg += itemSeqNo+"  "+Description + "\n"
                    +"   "+ ItemCode+""+Remark+""+RemarkA + "\n"
                    + linemsg  + "\n\n";
        }

        String TaxCode = "";
        String TaxRate = "";
        // documents dated from 2018-06-01 use the company's own tax code
        if(compareDate(DocDateTime, "2018-06-01 00:00:00")) {
            try {
                String TaxCodeQuery = "";
                String CompanyID1 = prefs.getString("CompanyID","0");
                Cursor C = db.getCompanyTableDatabyCompanyID(CompanyID1);
                TaxCode = "";
                while (C.moveToNext()) {
                    TaxCodeQuery = C.getString(26);
                        TaxCode = TaxCodeQuery;

                }
                TaxRate = "0%";
            }catch (Exception e)
            {
                Log.e("songsong","Error on get company taxcode:"+e);
                TaxRate = "0%";
                TaxCode = "";
            }
        } else {
            TaxCode = "SR";
            TaxRate = "6%";
        }

        printMsg += totalsMsg;

        printMsg +=  "----------------------------------------------\n"
                + "GST Summary       Amount("+displayCurrencyCode+")       Tax("+displayCurrencyCode+")\n"
                + " "+TaxCode+" :  "+TaxRate+"        "+String.format("%1$9s", String.format("%.2f", tempTaxit))+"     "+GST+"\n"
                + " ZRL :  0%        "+String.format("%1$9s", String.format("%.2f", tempTaxi))+"          0.00\n";




        Log.d("songsong print", printMsg.toString());
        return printMsg;
    }
}
