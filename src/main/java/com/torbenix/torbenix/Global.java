/*
 * Static helpers for an Android sales app, most of which build fixed-width receipt text for
 * two-inch and three-inch printers. Each printout reads the company block from the app's private
 * shared preferences and one document header row through a MyDBHelper cursor. It then queries the
 * item rows by the document number taken from that header row, so the header query has to run
 * first. Totals and summary lines are usually put together while the header row is open but
 * appended after the item lines. The other helpers parse a stored bank list, style or walk view
 * trees, show dialogs and toasts, format dates and prices, and describe the device and its
 * network. The class has no fields, so shared preferences and the database are the only state its
 * methods share.
 */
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
import org.apache.commons.lang3.StringUtils;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.Expression;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import android.app.Activity;
import android.app.Dialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Holds only static methods and no instance state, so each caller passes in the Context and, for
 * printouts, the MyDBHelper that the method reads from.
 */
public class Global {
    /**
     * Returns the descriptions of the stored bank accounts usable for cheques, in stored order.
     * The list is the JSON array kept under the bankAccount preference. A row is kept when its
     * Descp does not contain CASH IN HAND and its Type is not exactly CCN. Index i of the result
     * matches the code that bankCodebyPosition returns for position i, because both methods apply
     * the same filter to the same stored array.
     */
    public  static  String[] banksForCheque(Context context)
    {
        // The same private preferences file that every printout builder in this class reads for
        // the company block and settings.
        SharedPreferences prefs = context.getSharedPreferences("Sales Hero", context.MODE_PRIVATE);
        String bankJSON = prefs.getString("bankAccount", null);

        ArrayList<String>  descp = new ArrayList<String>();

        ArrayList<String> banksCode = new ArrayList<String>();


        // Any JSONException ends the loop, including one raised by a row that lacks Descp, Code or
        // Type. Rows accepted before the failing row stay in the list.
        try {
            JSONArray data = new JSONArray(bankJSON);

            for (int j = 0; j < data.length(); j++) {

                JSONObject row = data.getJSONObject(j);
                {
                    String code=row.getString("Descp").toString();
                    String getClassID=row.getString("Code").toString();
                    String type=row.getString("Type").toString();
                    // contains is a case-sensitive substring test, so a description like MAIN CASH
                    // IN HAND ACCOUNT is dropped while Cash In Hand is kept. The Type test needs
                    // an exact match with CCN.
                    if(!code.contains("CASH IN HAND")&&  !type.equals("CCN")) {
                        descp.add(code);
                        banksCode.add(getClassID);
                    }


                }

            }



        } catch (JSONException e) {
            // After a parse failure the result ends with one empty string. For a value that cannot
            // be parsed at all, the array is exactly one blank entry, so a spinner built from it
            // still has one row.
            descp.add("");
        }

        // Copies the list into a plain array in list order, which keeps each index aligned with
        // bankCodebyPosition.
        String[] resultBanks = new String[descp.size()];

        for (int q=0;q<descp.size();q++){
            resultBanks[q] = descp.get(q);
        }




        return resultBanks;

    }


    /**
     * Maps a position in the banksForCheque list back to that account's Code. It re-reads and
     * re-filters the preference on every call instead of caching, so the position has to come from
     * a list built from the same stored value.
     */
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
                    // This condition has to stay identical to the one in banksForCheque. If the
                    // two drift apart, a selected position returns the code of a different
                    // account.
                    if(!code.contains("CASH IN HAND")&&  !type.equals("CCN")) {
                        banksCode.add(getClassID);
                    }


                }

            }



        } catch (JSONException e) {
            Log.e("songsong","bankCodebyPosition:"+e);
            // On failure the list gains one empty entry, mirroring banksForCheque, so position 0
            // of an unparsable value returns an empty code.
            banksCode.add("");
        }



        // There is no range check, so a position at or beyond the number of kept rows throws
        // IndexOutOfBoundsException to the caller.
        return banksCode.get(position);

    }

    /**
     * Returns the descriptions of the accounts whose Type contains CCN, in stored order, for use
     * with bankCodebyPositionCCN. No CASH IN HAND test is applied in this list.
     */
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
                    // A substring test, unlike the exact equals in banksForCheque.
                    // bankCodebyPositionCCN uses the same test, so positions in the two CCN
                    // methods stay aligned.
                    if(type.contains("CCN")) {
                        descp.add(code);
                        banksCode.add(getClassID);
                    }


                }

            }



        } catch (JSONException e) {
            // A parse failure appends one empty description, the same fallback that banksForCheque
            // uses.
            descp.add("");
        }

        String[] resultBanks = new String[descp.size()];

        for (int q=0;q<descp.size();q++){
            resultBanks[q] = descp.get(q);
        }




        return resultBanks;

    }


    /**
     * Returns the Code of the CCN account at the given position of the banksForChequeCCN list,
     * re-reading the preference on each call. A position out of range throws
     * IndexOutOfBoundsException.
     */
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
                    // The value is discarded, but reading Descp makes a row without that key throw
                    // here, just as it does in banksForChequeCCN. Both methods therefore stop at
                    // the same row and their lists stay the same length.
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
            // One empty code is appended on failure, matching the single empty description that
            // banksForChequeCCN adds in the same case.
            banksCode.add("");
        }



        return banksCode.get(position);

    }



	/**
	 * Tints a menu item's icon with a colour resource. The icon is wrapped with DrawableCompat so
	 * the tint also applies on older platform versions. The wrapper is set back on the item
	 * because the tint lives on the wrapper, not on the original drawable.
	 */
	public static void tintMenuIcon(Context context, MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        // color is a colour resource id resolved through Resources, not an ARGB value, so passing
        // a raw colour int looks up the wrong resource or throws.
        DrawableCompat.setTint(wrapDrawable, context.getResources().getColor(color));

        item.setIcon(wrapDrawable);
    }
    /**
     * Decodes a drawable resource and scales it so its longer side is at most boundsInDp, keeping
     * the aspect ratio; smaller images keep their own size. boundsInDp is compared with the
     * bitmap's pixel sizes directly, with no density conversion, so in practice it works as a
     * pixel count.
     */
    public static Drawable resizeMenuIcon(Context context, int drawable, int boundsInDp) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), drawable);
        int h0 = b.getHeight();  // height in pixels
        int w0 = b.getWidth();   // width in pixels

        int h1 = h0;             // desired height (in pixels)
        int w1 = w0;             // desired width (in pixels)

        // A wider-than-tall image is limited by its width. A square or taller image goes to the
        // else branch and is limited by its height.
        if (w0>h0) {
            if (boundsInDp<w0) {
                float scale1 = boundsInDp / (float)w0;
                // Example: a 200x100 bitmap with bounds 50 gives a scale of 0.25, so h1 = 25 and
                // w1 = 50. The int cast truncates any fraction of a pixel.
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

        // Passing true asks for filtered scaling, which smooths the shrunken icon instead of
        // simply dropping pixels.
        Bitmap b2 = Bitmap.createScaledBitmap(b, w1, h1, true);

        return new BitmapDrawable(context.getResources(), b2);
    }
    /**
     * Shows a long Snackbar on the given view with a white CLOSE action. The click listener is
     * empty because a Snackbar dismisses itself when its action is tapped, so the action only
     * gives the user a way to close it early.
     */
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
    /**
     * Shows a message dialog with a single Close button that dismisses it. The button text is
     * tinted with colorSecondaryDark once the dialog is on screen.
     */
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


        // getButton returns null until the dialog has been shown. That is why the colour is
        // applied after show, and why the result is still null-checked.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if(b != null) {
            b.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
        }
    }
    /**
     * Same as showAlertDialog with a title line above the message. checkDiscountSetting uses it
     * for its limit warning.
     */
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
    /**
     * Walks the view tree depth first and sets the Font-Regular.ttf asset typeface on every
     * TextView leaf, which includes subclasses such as Button and EditText. ViewGroup is tested
     * first, so containers are descended into rather than styled. A new Typeface is created for
     * each TextView it meets.
     */
    public static void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    // Each recursive call has its own try block. An exception in one child is
                    // logged inside that child's call, and the parent's loop carries on with the
                    // remaining siblings.
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf"));
            }
        } catch (Exception e) {
            Log.d("songsong",e.toString());
        }
    }

    /**
     * Disables every TextView leaf using the same depth-first walk as overrideFonts. ViewGroups
     * themselves keep their state, and so do leaves that are not TextViews, such as an ImageView.
     */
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

    /**
     * The reverse of disableAll: re-enables every TextView leaf and leaves containers and other
     * leaf types untouched, so a disableAll followed by enableAll restores only the text-based
     * views.
     */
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

    /**
     * Returns the current local time as yyyy-MM-dd HH:mm:ss, the pattern compareDate parses, so
     * these stamps can be compared directly. A new formatter is made per call because a shared
     * SimpleDateFormat is not thread-safe.
     */
    public static  String getDateTimeNow(){

        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return date.format(new Date());
    }

    /**
     * The current date only, in the device's default time zone, with a zero-padded month and day.
     */
    public static  String getDateNow(){

        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");

        return date.format(new Date());
    }
    /**
     * The two-digit month of the current date, from 01 to 12, in the default time zone.
     */
    public static  String getMonthNow(){

        SimpleDateFormat date = new SimpleDateFormat("MM");

        return date.format(new Date());
    }

    /**
     * Returns true when c is the same instant as s or later, both parsed as yyyy-MM-dd HH:mm:ss. A
     * string that cannot be parsed from its start, such as a date with no time, is logged and
     * gives false. The printout builders treat false as a date before their cut-over.
     */
    public static boolean compareDate(String c, String s) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date1 = sdf.parse(c);
            Date date2 = sdf.parse(s);

            // Equal instants return true, so a document stamped exactly at s counts as on or after
            // it.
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

    /**
     * Builds the three-inch tax invoice from a header row fetched with getAllDocumentDataByDocKey;
     * the builders for sent documents use getAllSentDocumentDataByDocKey instead. It appends the
     * header block, then the item lines, then the totals, then a GST summary whose tax code and
     * rate depend on the order date. With no header row, DocNo and DocDateTime stay empty. The
     * output is then the item lines for an empty key and an SR 6% summary with an empty tax
     * column.
     */
    public static String getPrintingMsgThreeInch(Context context, MyDBHelper db, String docKey)
    {

        // Taken once at the start so every use of the printed-on stamp in this printout shows the
        // same time.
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
        // An empty value or 0 becomes F. Only the exact value T turns on the per-document currency
        // lookup below; any other value keeps MYR and RM.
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
        // Defaults used when multi-currency is off or the lookup fails. The symbol appears in
        // every totals line, and the code appears in the GST summary headings.
        String displayCurrencyCode="MYR";
        String CurrencySymbol="RM";

        String TotalExcl="";

        String printMsg = "";
        String totalsMsg = "";


        Cursor c = db.getAllDocumentDataByDocKey(docKey);
        // only the first row of the document is printed
        if(c.moveToNext()) {
            // Header columns are read by position, so they depend on the column order of the
            // getAllDocumentDataByDocKey query. This method uses 19 as the order date, 0 as the
            // document number, 21 as the total including tax, 53 as the rounding, 57 as the total
            // before tax and 93 as the remark.
            DocDateTime = c.getString(19);

            CustomerAddress1 = c.getString(7);
            CustomerAddress2 = c.getString(8);

            DocType = c.getString(2);
            // Any type containing invoice, in any letter case, prints as Tax Invoice. Other types
            // print as stored.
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





            // %1$9s right-aligns the value in nine characters, so 106.00 gets three leading
            // spaces. Double.parseDouble ignores leading and trailing spaces, so the padded text
            // still parses in the tax calculation. trim removes the padding again when the totals
            // are printed.
            TotalIncGST = String.format("%1$9s", TotalIncGST);
            if(multiCurrency.equals("T")) {
                try {
                    // getColumnIndex returns -1 when the query has no CurrencyCode column, and
                    // reading index -1 throws. That case and a null code both end in the catch
                    // below with MYR.
                    CurrencyCodeQuery = c.getString(c.getColumnIndex("CurrencyCode"));
                    if (CurrencyCodeQuery.equals("") || CurrencyCodeQuery.equals(null) || CurrencyCodeQuery.toLowerCase().contains("null")) {
                        displayCurrencyCode = "MYR";
                    } else {
                        displayCurrencyCode = CurrencyCodeQuery;
                    }
                    // The symbol comes from the currency table for this company and code. When
                    // several rows match, the loop keeps the last one; when none match, RM stays.
                    Cursor cc=db.getCurrencySymbol(CompanyID,displayCurrencyCode);

                    String CurrencySymbolQuery="RM";

                    while(cc.moveToNext()){
                        CurrencySymbolQuery=cc.getString(cc.getColumnIndex("CurrencySymbol"));
                    }
                    cc.close();

                    // Text containing null in any letter case counts as missing, so a symbol
                    // stored as the word NULL falls back to RM.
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


            // A null rounding column prints as 0.00 instead of the word null, and the Rounding
            // line is still printed.
            if(rounding==null){
                rounding="0.00";
            }
            rounding = String.format("%1$9s", rounding);

            boolean roundingEnable=false;
            if(rounding!=null){
                roundingEnable=true;
            }



            // Column 57 is printed as Total Exc GST. The tax shown is column 21 minus column 57.
            TotalExcl = c.getString(57);

            Total = String.format("%1$9s", TotalExcl);

            String TotalIncSt=c.getString(21);

            // Example: a total of 106.00 and a pre-tax total of 100.00 give TaxSt = 6.0, which is
            // formatted below as 6.00 right-aligned in nine characters. A null or non-numeric
            // column throws NullPointerException or NumberFormatException here, and the exception
            // reaches the caller.
            double TaxSt =  Double.parseDouble(TotalIncGST)-Double.parseDouble(Total);

            GST = String.format("%1$9s", String.format("%.2f", TaxSt));

            Double.parseDouble(TotalIncSt);

            // Header column 63 is reformatted to two decimals and printed under the label Total
            // Disc.
            GSTZeroRated = String.format("%1$9s", String.format("%.2f",Double.parseDouble(c.getString(63))));

            // Company and customer lines are printed even when blank, so missing address values
            // still give empty lines and the header keeps a fixed height.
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

            // The totals block is built here, while the header cursor is still open, but it is
            // appended only after the item loop. Each line is a label left-aligned in 13
            // characters, then a three-character field with the colon and symbol, then the value
            // right-aligned in 12, for example Total Tax Amt, :RM and 6.00.
            totalsMsg =  "----------------------------------------------\n"
                    + String.format("%1$-13s %2$3s %3$12s","Total Exc GST",":"+CurrencySymbol,Total.trim())+"\n"
                    + String.format("%1$-13s %2$3s %3$12s","Total Disc",":"+CurrencySymbol,GSTZeroRated.trim())+"\n"
                    + String.format("%1$-13s %2$3s %3$12s","Total Tax Amt",":"+CurrencySymbol,GST.trim())+"\n";

            if(roundingEnable){
                totalsMsg+=String.format("%1$-13s %2$3s %3$12s","Rounding",":"+CurrencySymbol,rounding.trim())+"\n";
            }
            totalsMsg+=String.format("%1$-13s %2$3s %3$12s","Total Inc GST",":"+CurrencySymbol,TotalIncGST.trim())+"\n";
        }
        // The header cursor is closed before the item cursor opens, so every header value needed
        // later has to be copied into a local first.
        c.close();


        // tempTaxit collects taxed line totals and tempTaxi collects zero-rated ones. They feed
        // the two rows of the GST summary.
        Double tempTaxit=0.0,tempTaxi=0.0;
        // Items are looked up by the document number from header column 0, not by the docKey
        // argument. With no header row that number is empty.
        Cursor cc = db.getDocumentItemDataByDocKey(DocNo);

        while(cc.moveToNext())
        {
            cc.getString(4);


            // Column 21 plus one is printed as the line number, so a stored 0 prints as 1. A
            // non-integer value throws NumberFormatException and ends the printout.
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
            String Remark = cc.getString(63);

            // amounts are summed separately for zero-rated and taxed lines
            if(TaxFlag.equals("0")) {
                // Lines whose tax flag is exactly the text 0 go to the ZRL row. Any other flag,
                // including an empty one, counts as taxed.
                tempTaxi += Double.parseDouble(TotalSellingPrice);
            } else {
                tempTaxit += Double.parseDouble(TotalSellingPrice);
            }

            // Remarks are attached to the item code with a slash, so code A100 with remark urgent
            // prints A100/urgent. A null remark adds nothing.
            if(Remark==null)
            {
                Remark="";
            }
            else
            {
                Remark="/"+Remark;
            }
            String RemarkA=cc.getString(64);
            if(RemarkA==null)
            {
                RemarkA="";
            }
            else
            {
                RemarkA="/"+RemarkA;
            }

            // A sales type of FOC replaces the unit price with the word FOC. The line total is
            // still printed from the stored column.
            if(SalesType.equals("FOC")){
                SellingPrice="FOC";
            }

            // Quantity is right-aligned in 3 characters, UOM in 4, price and discount in 8 each,
            // the line total in 10 and the tax column in 6.
            String linemsg = String.format("%1$3s %2$4s %3$8s %4$8s %5$10s %6$6s", Quantity,UOM,SellingPrice,discount,TotalSellingPrice,TaxA);





            // Each item takes three printed lines and a blank line: number and description, then
            // code and remarks, then the figures.
            printMsg += itemSeqNo+"  "+Description + "\n"
                    +"   "+ ItemCode+""+Remark+""+RemarkA + "\n"
                    + linemsg  + "\n\n";
        }
        cc.close();

        String TaxCode = "";
        String TaxRate = "";
        // documents dated from 2018-06-01 use the company's own tax code
        if(compareDate(DocDateTime, "2018-06-01 00:00:00")) {
            // The company tax code comes from column 26 of the company table, and the last
            // matching row wins. The rate printed in this branch is 0%.
            try {
                String TaxCodeQuery = "";
                String CompanyID1 = prefs.getString("CompanyID","0");
                Cursor C = db.getCompanyTableDatabyCompanyID(CompanyID1);
                TaxCode = "";
                while (C.moveToNext()) {
                    TaxCodeQuery = C.getString(26);
                        TaxCode = TaxCodeQuery;

                }
                C.close();
                TaxRate = "0%";
            }catch (Exception e)
            {
                // On any lookup failure the code prints blank and the rate stays 0%, so the
                // summary row is still printed.
                Log.e("songsong","Error on get company taxcode:"+e);
                TaxRate = "0%";
                TaxCode = "";
            }
        } else {
            // Documents dated before the cut-over, and documents whose order date compareDate
            // cannot parse, are summarised as SR at 6%.
            TaxCode = "SR";
            TaxRate = "6%";
        }

        // The totals built from the header go after all item lines.
        printMsg += totalsMsg;

        // The taxed row shows the summed taxed line totals with the header-derived GST. The ZRL
        // row shows zero-rated line totals with a fixed 0.00 tax.
        printMsg +=  "----------------------------------------------\n"
                + "GST Summary       Amount("+displayCurrencyCode+")       Tax("+displayCurrencyCode+")\n"
                + " "+TaxCode+" :  "+TaxRate+"        "+String.format("%1$9s", String.format("%.2f", tempTaxit))+"     "+GST+"\n"
                + " ZRL :  0%        "+String.format("%1$9s", String.format("%.2f", tempTaxi))+"          0.00\n";




        Log.d("songsong print", printMsg.toString());
        return printMsg;
    }

    /**
     * Builds a three-inch printout without tax lines and ends it with a customer signature area. A
     * header row whose column 4 is exactly Cancel is skipped, which leaves the document number
     * empty. The output is then only the item lines for an empty key and the signature. The totals
     * show the discount, the rounding and the grand total.
     */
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
        // && short-circuits, so column 4 is read only when a header row exists.
        if (rs.moveToNext() && !rs.getString(4).equals("Cancel")) {
            // This layout prints one customer line from column 8, while the tax layout prints
            // columns 7 and 8.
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
            // Column 21 is the grand total, padded to nine characters for printing and trimmed
            // again in the totals lines.
            String str_totPrice = String.format("%1$9s", rs.getString(21));
            String str_rounding = rs.getString(53);
            if (str_multiCurrencyStatus.equals("T")) {
                try {
                    str_currencyCode = rs.getString(rs.getColumnIndex("CurrencyCode"));

                    if (str_currencyCode.equals("") || str_currencyCode.equals(null) || str_currencyCode.toLowerCase().contains("null")) {
                        str_currencyCode = "MYR";
                    }
                    // This lookup sits inside the try, so a missing CurrencyCode column or a null
                    // code falls back to MYR and RM.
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
            // Column 63, reformatted to two decimals, is the Total Disc figure. A null or
            // non-numeric value throws and the exception reaches the caller.
            String str_discamt = String.format("%1$9s", String.format("%.2f", Double.parseDouble(rs.getString(63))));

            // The column heading uses the same widths as each item's figure line (5, 10, 8, 10 and
            // 6), so the headings sit over their values.
            sb.append(("                   " + str_doctype + "" + "\n" + "===============================================\n" + companyname + "\n" + "(" + regno + ")" + "\n" + str_address1 + "\n" + str_address2 + "\n" + str_address3 + "\n" + str_address4 + "\n" + "Phone: " + str_phone + "\n" + "\n" + str_custname1 + "\n" + str_addr1 + "\n" + str_addr2 + "\n" + str_addr3 + "\n" + str_addr4 + "\n" + "Phone: " + str_contact + "\n" + "\n" + "Doc No\t\t: " + str_docno + "\n" + "Order On\t: " + str_docdate + "\n" + "Printed On\t: " + str_printedon + "\n" + "Remark: " + rs.getString(93) + "\n" + "----------------------------------------------" + "\n" + "No  Description" + "\n" + "  Item Code/Remark" + "\n" + String.format("%1$5s %2$10s %3$8s %4$10s %5$6s", " Qty", "Price", "Disc", "Total", "Tax") + "\n" + "----------------------------------------------" + "\n"));
            // totals block, printed after the item lines
            strToPrint = "----------------------------------------------" + "\n" + String.format("%1$-13s %2$3s %3$12s", "Total Disc", ":" + str_currencySymbol, str_discamt.trim()) + "\n";
            // With the rounding line, Grand Total follows Rounding. Both branches print the same
            // Grand Total value.
            if(thereWasRounding == true) {
                strToPrint += (String.format("%1$-13s %2$3s %3$12s", "Rounding", ":" + str_currencySymbol, str_rounding.trim()) + "\n");
                strToPrint += (String.format("%1$-13s %2$3s %3$12s", "Grand Total", ":" + str_currencySymbol, str_totPrice.trim()) + "\n");
            }else {
                strToPrint += (String.format("%1$-13s %2$3s %3$12s", "Grand Total", ":" + str_currencySymbol, str_totPrice.trim()) + "\n");
            }
        }

        // The same cursor variable is reused for the item rows, which are fetched by the document
        // number read from header column 0.
        rs = myDBHelper.getDocumentItemDataByDocKey(str_docno);
        //find total zero-rated (Taxcode=0) && non-zero rated (taxcode=SR...or other taxcode except 0)
        Double totIsZero = 0.0;
        Double totNoZero = 0.0;
        while (rs.moveToNext()) {
            String itemNo = rs.getString(4);
            // The printed line number is column 21 plus one. A non-integer value throws
            // NumberFormatException.
            String strItemNum = String.valueOf(Integer.parseInt(rs.getString(21)) + 1);
            // The first printed line uses item column 3 and the second uses column 1 plus remarks,
            // the same column order as the three-inch tax layout.
            String str_itemcode = rs.getString(3);
            String str_itemdesc = rs.getString(1);
            String str_qty = rs.getString(8);
            String str_uprice = rs.getString(7);
            String str_disp = rs.getString(16);
            String str_total = rs.getString(27);
            String str_taxvalue = rs.getString(22);
            String str_isZero = rs.getString(23);
            String str_remark1 = rs.getString(63);

            if (str_isZero.equals("0")) {
                totIsZero += Double.parseDouble(str_total);
            } else {
                totNoZero += Double.parseDouble(str_total);
            }
            // Null remarks print nothing. A present remark is prefixed with a slash and joined to
            // the second line.
            if (str_remark1 == null) {
                str_remark1 = "";
            } else {
                str_remark1 = "/" + str_remark1;
            }

            String str_remark2 = rs.getString(64);
            if (str_remark2 == null) {
                str_remark2 = "";
            } else {
                str_remark2 = "/" + str_remark2;
            }

            // Quantity, price, discount, line total and tax value use the heading's widths. This
            // layout has no UOM column.
            sb.append((strItemNum + "  " + str_itemcode + "\n" + "   " + str_itemdesc + "" + str_remark1 + str_remark2 + "\n" + String.format("%1$5s %2$10s %3$8s %4$10s %5$6s", str_qty, str_uprice, str_disp, str_total, str_taxvalue) + "\n" + "\n"));


        }
        String str_g_totNoZero=String.format("%1$9s", String.format("%.2f", totNoZero));
        String str_g_totIsZero=String.format("%1$9s", String.format("%.2f", totIsZero));
        // The totals block built from the header is appended after all item lines, then the
        // signature area follows.
        sb.append((strToPrint));
        sb.append(("\n" + "Customer" + "\n" + "Signature:____________________________________" + "\n" + "\n" + "\n" + "\n"));
        Log.d("songsong print", sb.toString());
        return sb.toString();
    }

    /**
     * Builds the three-inch tax invoice for a document fetched with
     * getAllSentDocumentDataByDocKey, and prints cancelled documents too. Header and totals come
     * from the header row, while the discount total is recomputed from the item rows by
     * getTotalDisc. The output ends with a GST summary and the Issued By and Received By block.
     */
    public static String getPrintingMsgThreeInchwithTaxDB00209(Context context, MyDBHelper myDBHelper, String docKey) {
        String strToPrint = "";
        String str_printedon = getDateTimeNow();
        SharedPreferences pref = context.getSharedPreferences("Sales Hero", 0);
        String companyname = pref.getString("CompanyName", "");
        String regno = pref.getString("RegNo", "");
        // A blank registration number adds no line at all. Otherwise it becomes its own line in
        // parentheses with inner spaces, such as ( ABC123 ).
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

        // The row count is logged before moveToNext. An empty cursor gives only item lines for an
        // empty key, the GST summary and the closing block.
        Log.e("songsong", "myDBHelper.getAllDocumentDataByDocKey(" + docKey + "): " + rs.getCount());

        String str_docno = "";
        if (rs.moveToNext()) {
            String Strings = rs.getString(4);
            String str_custname1 = rs.getString(8);
            String str_doctype = rs.getString(2);
            // Any type containing invoice, in any letter case, becomes Tax Invoice.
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
            // Example: column 21 of 106.00 and column 57 of 100.00 give 6.00, printed as Total Tax
            // Amt and as the tax in the GST summary. Column 57 itself is printed as Total Exc GST.
            double totTax = Double.parseDouble(str_totPrice) - Double.parseDouble(str_taxamt);

            str_exctaxamt = String.format("%.2f",totTax);
            Double.parseDouble(str_totTaxAmt);
            // The discount total is summed from item column 16 by getTotalDisc, not read from the
            // header.
            String str_discamt = getTotalDisc(str_docno, myDBHelper);

            // 46 equals signs span the three-inch line width used throughout this layout.
            String line = printDashes("=", 46);


            // Doc No., Order On and Printed On each use a 10-character label and a 20-character
            // left-aligned value.
            sb.append(("                   " + str_doctype1 + "" + "\n" + line + "\n" + companyname + "\n" + regno + str_address1 + "\n" + str_address2 + "\n" + str_address3 + "\n" + str_address4 + "\n" + "Phone: " + str_phone + "\n" + "GST No: " + gstno + "\n" + "\n" + str_custname1 + "\n" + str_addr1 + "\n" + str_addr2 + "\n" + str_addr3 + "\n" + str_addr4 + "\n" + "Phone: " + str_contact + "\n" + "\n" + String.format("%1$-10s %2$-20s", "Doc No.", ":" + str_docno) + "\n" + String.format("%1$-10s %2$-20s", "Order On", ":" + str_docdate) + "\n" + String.format("%1$-10s %2$-20s", "Printed On", ":" + str_printedon) + "\n" + printDashes("-", 46) + "\n" + "Code  Description" + "\n" + String.format("%1$4s %2$6s %3$10s %4$8s %5$12s ", " Qty", "UOM", "Price", "Disc", "Total") + "\n" + printDashes("-", 46) + "\n"));

            // totals block, printed after the item lines
            strToPrint = (printDashes("-", 46) + "\n" + String.format("%1$-13s %2$3s %3$26s", "Total Exc GST", ":RM ", str_taxamt) + "\n" + String.format("%1$-13s %2$3s %3$26s", "Total Disc", ":RM ", str_discamt) + "\n" + String.format("%1$-13s %2$3s %3$26s", "Total Tax Amt", ":RM ", str_exctaxamt) + "\n");

            // When printed, the Rounding line comes before Total Inc GST. Both branches print the
            // same Total Inc GST value.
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
            // This layout reads the item discount from column 17, where the other builders read
            // 16. StringUtils.isEmpty is true for null and for an empty string, so both print as
            // 0.
            String str_disp = rs.getString(17);
            String str_total = rs.getString(27);
            String str_taxvalue = rs.getString(22);
            String str_isZero = rs.getString(23);
            String str_remark1 = rs.getString(63);
            // CARTON is shortened to CTN so it fits the six-character UOM column.
            if (uom.equals("CARTON")) {
                uom = "CTN";
            }
            if (str_isZero.equals("0")) {
                totIsZero += Double.parseDouble(str_total);
            } else {
                totNoZero += Double.parseDouble(str_total);
            }

            String str_remark2 = rs.getString(64);
            if(StringUtils.isEmpty(str_disp))
                str_disp = "0";

            double itemTotal = Double.parseDouble(str_qty) * Double.parseDouble(str_uprice);
            // Each item prints on two lines: column 1 followed by column 3, then quantity and UOM
            // left-aligned, price right-aligned in 10, discount in 8 and line total in 12.
            sb.append((str_itemdesc + " " + str_itemcode + "" + "\n" + " " + String.format("%1$-4s %2$-6s %3$10s %4$8s %5$12s", str_qty, uom, str_uprice, str_disp, str_total) + "\n"));
        }
        String g_totNoZero = String.format("%.2f", totNoZero);
        String g_totIsZero = String.format("%.2f", totIsZero);

        String scTax = "";
        String taxIdent = "SR";
        String taxPerc = "6%";
        // From the cut-over date on, the rate is 0% and the code comes from company table column
        // 26. Earlier dates, and dates that cannot be parsed, keep SR at 6%.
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
                // On failure the code prints blank while the rate stays 0%.
                taxIdent = "";
            }
        }
        sb.append((strToPrint));
        // The summary shows taxed line totals against the header-derived tax, and zero-rated line
        // totals against a fixed 0.00.
        sb.append((printDashes("-", 46) + "\n" + "GST Summary       Amount(RM)          Tax(RM)" + "\n" + " " + taxIdent + ":" + taxPerc + String.format("%1$20s %2$18s", g_totNoZero, str_exctaxamt) + "\n" + " ZRL:0%" + String.format("%1$20s %2$17s", g_totIsZero, "0.00") + "\n" + printDashes("-", 46) + "\n" + ""));
        // This three-inch layout closes with the Issued By and Received By block instead of a
        // customer signature.
        sb.append((getPrintingMsgIssueByReceivedByThreeInch()));
        Log.d("songsong print", sb.toString());
        return sb.toString();
    }

    /**
     * Builds a two-inch invoice printout from getAllDocumentDataByDocKey and skips a header whose
     * column 4 is Cancel. Header and totals come from the header row. The item lines use plain
     * runs of spaces instead of width specifiers. The GST summary has no date test and labels the
     * taxed row SR at 6%.
     */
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
            // In this layout column 9 is printed as the customer's GST number.
            String str_custgstno = rs.getString(9);
            String str_docdate = rs.getString(19);
            str_docno = rs.getString(0);
            String str_totPrice = String.format("%1$9s", rs.getString(21));
            String str_rounding = rs.getString(53);
            if (str_multiCurrencyStatus.equals("T")) {
                // This lookup has no try block, so a missing CurrencyCode column or a null code
                // throws to the caller instead of falling back to MYR.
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
            // Tax is the padded total minus the padded column 57, and parseDouble ignores the
            // padding. For example, 106.00 and 100.00 give 6.00, right-aligned in nine characters
            // and used both in Total Tax Amt and in the summary.
            str_totTaxAmt = String.format("%1$9s", String.format("%.2f", Double.parseDouble(str_totPrice) - Double.parseDouble(str_taxamt)));
            double totalAfterDiscount = Double.parseDouble(str_totInc);
            String str_discamt = String.format("%1$9s", String.format("%.2f", Double.parseDouble(rs.getString(63))));

            // The header figures use tab separators, so their alignment depends on the printer's
            // tab stops rather than on fixed widths.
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
            // The printed line number is column 21 plus one.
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
            String str_remark1 = rs.getString(63);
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

            String str_remark2 = rs.getString(64);
            if (str_remark2 == null) {
                str_remark2 = "";
            } else {
                str_remark2 = "/" + str_remark2;
            }

            // Values are joined with fixed runs of spaces, so a longer price or total pushes the
            // later columns to the right.
            sb.append((strItemNum + "  " + str_itemcode + "" + "\n" + "   " + str_itemdesc + "" + str_remark1 + str_remark2 + "\n" + "   " + str_qty + " " + uom + "      " + str_uprice + "       " + str_disp + "      " + str_total + "      " + str_taxvalue + "  " + "\n"));


        }
        // Both sums are formatted to two decimals and right-aligned in nine characters for the
        // summary rows.
        String g_totNoZero=String.format("%1$9s", String.format("%.2f", totNoZero));
        String g_totIsZero=String.format("%1$9s", String.format("%.2f", totIsZero));
        sb.append((strToPrint));
        // The summary headings carry the document's currency symbol. The rate label is SR 6%
        // whatever the order date.
        sb.append(("--------------------------------------------------------------------------" + "\n" + "GST Summary       Amount("+str_currencySymbol+")       Tax("+str_currencySymbol+")" + "\n" + " SR  :  6%        " + g_totNoZero +  "     " + str_totTaxAmt + "" + "\n" + " ZRL :  0%        " + g_totIsZero + "          0.00" + "\n" + "--------------------------------------------------------------------------" + "\n" + "Customer" + "\n" + "Signature:________________________" + "\n" + "\n" + "\n"));
        Log.d("songsong print", sb.toString());
        return sb.toString();
    }



    /**
     * Builds a compact two-inch invoice from getAllSentDocumentDataByDocKey and skips a header
     * whose column 4 is Cancel. The company and customer addresses are each joined on one line
     * with spaces. Item lines show quantity times price. The footer shows only the discount total
     * and the grand total, then the signature area, with no tax summary.
     */
    public static String getPrintingMsgTwoInchDB00165(Context context, MyDBHelper myDBHelper, String documentNo) {
        String str = "";

        String printed_on = getDateTimeNow();

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "Sales Hero", Context.MODE_PRIVATE);
        String company_name = sharedPreferences.getString("CompanyName", "");
        String regno = sharedPreferences.getString("RegNo", "");
        // A blank registration number adds no text. Otherwise '( value )' and a newline are put in
        // front of the address line.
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

            // The discount total is the sum of item column 16 for the document number read from
            // column 0.
            String totaldisc = Global.getTotalDisc(DocKey, myDBHelper);

            stringBuilder.append("          " + docType + "          \n");
            stringBuilder.append(printDashes("=",32) + "\n");
            stringBuilder.append(company_name + "\n");
            // The four company address lines are joined with single spaces, so empty lines leave
            // runs of spaces rather than blank lines.
            stringBuilder.append(regno + add1 + " " + add2 + " " + add3 + " " + add4 + "\n");
            stringBuilder.append("Phone" + "\t\t: " + tel + "\n");
            stringBuilder.append("GST No:" + GST + "\n\n");

            stringBuilder.append(company + "\n");
            stringBuilder.append(ref1 + " " + ref2 + " " + ref3 + " " + ref4 + "\n");
            stringBuilder.append("Phone" + "\t\t: " + phone + "\n");
            stringBuilder.append("GST No" + "\t\t: " + cust_gstno + "\n\n");

            // Labels are left-aligned in 10 characters and values in at least 8. Longer values
            // just extend the line.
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
            // The label takes 11 characters, the colon field 4 and the value at least 5,
            // right-aligned.
            str += String.format("%1$-11s %2$4s %3$5s", "Total Disc", ": ", totaldisc) + "\n";

            if (havegst) {
                str += String.format("%1$-11s %2$4s %3$5s", "Grand Total", ": ", total_amt) + "\n";
            } else {
                str += String.format("%1$-11s %2$4s %3$5s", "Grand Total", ": ", total_amt) + "\n";
            }
        }

        // Item rows are fetched by the document number from header column 0. It stays empty when
        // the header is missing or cancelled.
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

            // CARTON is shortened to CTN for the four-character UOM field.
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
            // The printed line total is quantity times unit price at two decimals, for example 3 ×
            // 2.50 = 7.50, so item discounts do not show in it.
            stringBuilder.append(
                    " " + String.format("%1$-3s %2$-4s %3$7s %4$13s", qty, uom, price,
                            String.format("%.2f", (Double.parseDouble(qty) * Double
                                    .parseDouble(price)))) + "\n");
        }

        // A signature block matching getPrintingMsgCustomerSignatureTwoInch, built inline after
        // the footer.
        String cal_gst = printDashes("-", 32) + "\n"
                + "Customer\n"
                + "Signature:_____________________\n"
                + "\n\n";

        // The footer built from the header goes after the item lines and before the signature
        // area.
        stringBuilder.append(str);
        stringBuilder.append(cal_gst);
        Log.d("songsong print", stringBuilder.toString());

        return stringBuilder.toString();
    }

    // getPrintingMsg_twoInch_withTax
    public static String getPrintingMsgTwoInchwithTax(Context context, MyDBHelper myDBHelper,
                                                      String documentNo) {

        // Builds the two-inch tax invoice from getAllSentDocumentDataByDocKey, cancelled documents
        // included. When multi-currency is on, the currency symbol comes from the document. Totals
        // come from the header, item lines show quantity times price, and the GST summary code and
        // rate depend on the order date, as in the three-inch tax builder.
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
        // This cut-over stamp is compared with the header's order date after the item loop, to
        // choose the summary's tax code and rate.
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

                    // The looked-up symbol replaces RM only when it is non-empty and not the word
                    // null. Otherwise curSymbol keeps RM.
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

            // Tax is the total including tax minus column 57, for example 106.00 - 100.00 = 6.00.
            // It is printed as Total Tax Amt and reused as the tax in the summary.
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
            // Column 57 is printed as Total Exc GST, and the discount summed from the items is
            // printed as Total Disc.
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
            // Without a header row the symbol is RM, the totals block stays empty and order_on
            // stays empty.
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
            // The same quantity-times-price line as the other two-inch layouts, with the line
            // total right-aligned in 10 characters.
            stringBuilder.append(
                    " " + String.format("%1$-3s %2$-4s %3$7s %4$10s", qty, uom, price,
                            String.format("%.2f", (Double.parseDouble(qty) * Double
                                    .parseDouble(price)))) + "\n");
        } //end while

        // tax code and rate of the GST summary depend on the order date
        String taxcode;
        String taxper;
        // An empty or unparsable order date, as when no header row was found, compares false and
        // selects SR at 6%.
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

        // The taxed and zero-rated totals are right-aligned in 12 characters after the code and
        // rate. The zero-rated row always shows 0.00 tax.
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
        // Builds a two-inch invoice from getAllSentDocumentDataByDocKey, skipping a header whose
        // column 4 is Cancel. It prints a customer GST line but no company GST line. Invoice types
        // print as Invoice, the totals carry no currency symbol, and the summary rows are labelled
        // SR and ZRL at 0% with no date test.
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
                // Here any invoice type prints as Invoice, not as Tax Invoice.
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

            // Tax is column 21 minus column 57, for example 53.00 - 50.00 = 3.00. It appears as
            // Total Tax Amt and again in the SR summary row.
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
            // These totals print ': ' in place of a currency symbol, so no symbol lookup is made
            // in this layout.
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

        // Both summary rows are labelled 0%. The SR row still shows the header-derived tax figure
        // next to the taxed line totals.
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



		/**
		 * Builds a two-inch printout without tax lines from getAllSentDocumentDataByDocKey,
		 * skipping a header whose column 4 is Cancel. The footer holds the discount summed from
		 * the items and the stored grand total, each with the document's currency symbol. It ends
		 * with a dash rule and no signature. Item lines show quantity times price.
		 */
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
			// An empty value or 0 becomes F. Only T enables the currency lookup below.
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
						// A missing CurrencyCode column or a null code throws inside this try and
						// falls back to MYR and RM.
						currencyCode = cursor.getString(cursor.getColumnIndex("CurrencyCode"));
						if(currencyCode.equals("")||currencyCode.equals(null)||currencyCode.toLowerCase().contains("null")){
							currencyCode = "MYR";
						}
						Cursor crCur = myDBHelper.getCurrencySymbol(companyId, currencyCode);
						String tempSymbol = "RM";
						while (crCur.moveToNext()){
							tempSymbol = crCur.getString(crCur.getColumnIndex("CurrencySymbol"));
						}
						// The symbol replaces RM only when it is non-empty and not the word null.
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
				
				// The discount total is summed from item column 16 by getTotalDisc.
				totalDisc = getTotalDisc(SalesDocKey, myDBHelper);
				
				if(docType.toLowerCase().contains("invoice")){
					// Invoice types print as Invoice in this layout.
					docType="Invoice";
				}
				
				// Twelve spaces on each side of the type approximately centre short titles on the
				// 32-character line.
				String paddingTitle = "            ";
				tableBuilder.append(paddingTitle+ docType + paddingTitle+"\n");
				tableBuilder.append(printDashes("=",32)+"\n");
				tableBuilder.append(pharmacyName+"\n");
				tableBuilder.append(regno+"");
				tableBuilder.append(line1+"\n"+line2+"\n"+line3+"\n"+line4+"\nPhone: "+tel+"\n\n");
				tableBuilder.append(customerName+"\n"+SalesDocUDF1+"\n"+SalesDocUDF2+"\n"+SalesDocUDF3+"\n"+SalesDocUDF4+"\nPhone: "+SalesDocPhone+"\nGST No: "+RegistrationNo+"\n\n");
				// Doc No., Order On and Printed On use a 10-character label and an 8-character
				// minimum value.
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
				// The label is left-aligned in 13 characters, the symbol field takes 3 and the
				// value is right-aligned in 12, for example Total Disc, :RM and 3.50.
				footerDetails = footerDetails+String.format("%1$-13s %2$3s %3$12s", "Total Disc", ":"+currencySymbol, totalDisc)+"\n";
				footerDetails = footerDetails+String.format("%1$-13s %2$3s %3$12s", "Grand Total",":"+currencySymbol, grandTotal)+"\n";
				// The closing rule has no trailing newline, so the returned text ends at the last
				// dash.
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
				
				// CARTON is shortened to CTN for the four-character UOM field.
				if(ItemUOM.equals("CARTON"))ItemUOM="CTN";
				
				if(taxFlag.equals("0")){
					zeroTotal = zeroTotal + Double.parseDouble(itemTotalAmountWithDiscount);
				}else{
					othersTotal = othersTotal + Double.parseDouble(itemTotalAmountWithDiscount);
				}
				
				String tempTaxrate = cursor2.getString(35);
				
				tableBuilder.append(itemCode+" "+ItemDesc+"\n");
				// The line total is quantity times price at two decimals, not the stored
				// discounted amount.
				tableBuilder.append(
						" "+String.format("%1$-3s %2$-4s %3$7s %4$10s", ItemQty,ItemUOM, ItemPrice, String.format("%.2f",(Double.parseDouble(ItemQty)*Double.parseDouble(ItemPrice))))+"\n");
			}
			
			String gstsummary6Percent =String.format("%1$12s %2$12s", String.format("%.2f",othersTotal), vTotalSalesWithoutTax);
			String gstsummary0Percent =String.format("%1$12s %2$12s", String.format("%.2f",zeroTotal), "0.00");
			
			// The footer is appended after the items. It is empty when the header is missing or
			// cancelled.
			tableBuilder.append(footerDisplay);
			
			msgPrint = tableBuilder.toString();
			Log.d("songsong print", msgPrint+"");
			
			return msgPrint;
		}
		
		/**
		 * Builds a two-inch tax invoice from getAllSentDocumentDataByDocKey and prints cancelled
		 * documents too, with a Status line. Each item prints as a single line of description and
		 * figures. The GST summary rate is 0% from the cut-over date on and 6% before it.
		 */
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
				// Only the exact value Cancel is relabelled Cancelled. Other statuses print as
				// stored.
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
				// Column 21 minus column 57 is shown as Total Tax Amt and as the tax in the SR
				// summary row, for example 53.00 - 50.00 = 3.00.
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
				// A single heading row is enough here because each item prints on one line.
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
				
				// Description, quantity, UOM, price and quantity times price share one line, so a
				// long description pushes the figures to the right.
				tableBuilder.append(ItemDesc+" "+
						String.format("%1$-3s %2$-4s %3$7s %4$10s", ItemQty,ItemUOM, ItemPrice, String.format("%.2f",(Double.parseDouble(ItemQty)*Double.parseDouble(ItemPrice))))+"\n");
			}
			
			// An empty or unparsable order date, as when no header row was read, compares false
			// and gives 6%.
			boolean vSalesFrom1=compareDate(salesDocDate,"2018-06-01 00:00:00");
			
			if(vSalesFrom1){
				gstRate="0%";
			}else{
				gstRate="6%";
			}
			
			tableBuilder.append(footerDisplay);
			
			tableBuilder.append(printDashes("-",32)+"\n");
			tableBuilder.append("GST Summary  Amount(RM)  Tax(RM)\n");
			// The taxed total is right-aligned in 12 characters, and the tax follows after two
			// spaces without padding.
			tableBuilder.append(" SR :"+gstRate+String.format("%1$12s", String.format("%.2f",othersTotal))+"  "+vTotalSalesWithoutTax+"\n");
			tableBuilder.append(" ZRL:0%"+String.format("%1$12s", String.format("%.2f",zeroTotal))+"  0.00\n");
			tableBuilder.append(printDashes("-",32)+"\n");
			msgPrint = tableBuilder.toString();
			Log.d("songsong print", msgPrint+"");
			
			return msgPrint;
		}
		
	    
    /**
     * Builds the two-inch Payment Details block for a receipt, with one group per row from
     * getAllSentPaymentDocByPMDocKey for the company. Each group repeats the receipt number,
     * status, payment type, receipt totals, and that row's invoice and applied amount. With no
     * rows only the title and rule are returned.
     */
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
    		
    		// Columns used: 0 receipt number, 1 payment type, 2 invoice, 3 amount applied, 6
    		// total, 7 unapplied amount, 8 status, 9 cheque number and 10 cheque or IBG date.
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
    			
    			// The symbol is not reset for each row, so a row whose lookup finds no currency
    			// row keeps the previous row's symbol.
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
	    				crCur.close();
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
    			
    			// Only the exact status Cancel is shown as Cancelled.
    			if(status.equals("Cancel"))status="Cancelled";
    			chequeNo = cursor.getString(9);
    			chequeDate = cursor.getString(10);
    			
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Receipt No", ": " + receiptNo)).append("\n");
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Status", ": " + status)).append("\n");
    			tableBuilder.append(String.format("%1$-14s %2$-13s", "Payment Type", ": " + paymentType)).append("\n");
    			// The String switch compares with equals. CHEQUE adds the cheque number and date,
    			// IBG adds only the date, and CASH or any other type adds nothing. A null payment
    			// type throws NullPointerException.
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
    			// Labels are left-aligned in 14 characters. The colon, symbol and amount are
    			// joined with no space, as in :RM50.00.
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
    
    /**
     * The three-inch version of getPrintingMsgInvoicePaymentTwoInch. The only layout difference is
     * the 46-character rule under the title.
     */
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
    
    /**
     * Builds the two-inch Official Receipt for a payment knock-off. The payment header query runs
     * first because it supplies the customer code and currency symbol used by the invoice lines
     * and the customer lookup. Each applied invoice from getAllPaymentDetailDataByDocKey with
     * status Sent is listed after the payment block. No company block is printed, and the customer
     * signature area closes the receipt.
     */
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

        // Columns used: 0 customer code, 3 receipt number, 4 date, 11 payment type, 12 total and
        // 13 unapplied amount.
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

            // This is an assignment, not an append, so with several payment rows only the last
            // row's block is printed.
            paymentInfo = rcNoInfo + payTypeInfo + amountInfo + paidInfo;

        }

        Cursor cursor = myDBHelper.getAllPaymentDetailDataByDocKey(DocKey, "Sent");
        String InvInfo = "";
        String paydoc = "";

        while (cursor.moveToNext()) {
            // The invoice number is column 2 and the applied amount column 6. Each pair is
            // appended, so every applied invoice is listed.
            paydoc = cursor.getString(2);
            String paydocamount = cursor.getString(6);

            InvInfo = String.format("%1$-13s %2$-13s", "Invoice No", ": " + paydoc) + "\n";
            // The symbol used is the one left by the last payment row, or RM when there were no
            // rows.
            String amountInfo = String.format("%1$-13s %2$-13s", "Payment Amt", ": " + currencysymbol + paydocamount) + "\n";

            strBuilder3.append(InvInfo + amountInfo);
        }

        String customerinfo = "";

        // The lookup uses the customer code of the last payment row. With no payment rows the code
        // is empty and the customer block stays blank.
        Cursor Cursor = myDBHelper.getCustomerHeaderDetailByCode(custCode, CompanyID);
        Log.e("salesdebug", "myDBHelper.getCustomerHeaderDetailByCode(" + custCode + ") count:" + Cursor.getCount());
        while (Cursor.moveToNext()) {

            name = Cursor.getString(0);
            address11 = Cursor.getString(1);
            address22 = Cursor.getString(2);
            address33 = Cursor.getString(3);
            address44 = Cursor.getString(4);
            // Column 5 is printed as GST No and column 6 as Phone. With several matching rows, the
            // last one is printed.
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

        // Date uses a 14-character label and Printed On a 10-character one, so their colons do not
        // line up.
        String documentno = String.format("%1$-14s %2$-8s", "Date", ": " + docDate) + "\n";
        String printedDate = String.format("%1$-10s %2$-8s", "Printed On", ": " + printdatetime) + "\n";

        strBuilder.append(documentno
                + printedDate
                + printDashes("-", 32) + "\n"
                + "         Payment Details        \n"
                + printDashes("=", 32) + "\n");

        // The payment block comes before the invoice list, and the signature area is last.
        strBuilder.append(paymentInfo);
        strBuilder.append(strBuilder3);
        strBuilder.append(getPrintingMsgCustomerSignatureTwoInch());

        Log.d("salesdebug print", strBuilder.toString());

        return strBuilder.toString();
    }

    /**
     * The three-inch version of getPrintingMsgPaymentKnockOffTwoInch. It adds the company block
     * from preferences under the title, uses 46-character rules, and ends without a signature
     * area.
     */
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
        // A blank registration number adds no line. Otherwise it becomes '( value )' on its own
        // line.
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
        // The phone line is left out entirely when no phone is stored.
        if (!phoneno.equals(""))
            phonenoInfo = "Phone" + "\t\t" + ": " + phoneno + "\n";

        faxno = sp.getString("Fax", "");
        gstNo = sp.getString("GSTNo", "");
        String CompanyID = sp.getString("CompanyID", "0");

        // The company block is the name, the optional registration line, four address lines, the
        // optional phone line and the company GST number, then a blank line.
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

            // Only the last payment row's block is kept, because each row overwrites paymentInfo.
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

        // The customer lookup uses the code from the last payment row. An empty code leaves the
        // block blank.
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

    /**
     * Builds a two-inch order printout with a customer block but no company block, a Status line,
     * and item codes without descriptions. Totals print only when a header row was read. Total Tax
     * Amt is header column 21 minus column 57, and Total Disc is recomputed from the item rows.
     */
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
            // The exact status Cancel prints as Cancelled on the Status line.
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
            // Any header row ends with gstIndicator set to T and then Y below, because the
            // rounding value is non-null after its default. With no header row the indicator stays
            // empty.
            if (gstamt != null) {
                gstIndicator = "T";
            }
            docdis = cursor.getString(57);
            amountRndNumOuter = cursor.getString(21);
            // Example: column 21 of 53.00 and column 57 of 50.00 give 3.00, printed as Total Tax
            // Amt.
            Double amt = Double.parseDouble(amount) - Double.parseDouble(docdis);
            gstTotaltemp = String.format("%.2f", amt);

            if (gstIndicator.equals("T")) {
                gstIndicator = "Y";
            }

            if (gstIndicator.equals("F")) {
                gstIndicator = "N";
            }

            double gstFrontEnd = Double.parseDouble(amountRndNumOuter);

            // docdis is overwritten with the discount summed from the items before printing.
            // Column 57 only fed the difference above.
            docdis = getTotalDisc(docno, myDBHelper);


            // The title is the raw document type from column 2, with ten spaces on each side. The
            // customer lines follow directly under the rule.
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
            // The Status line shows column 4, relabelled Cancelled when it was Cancel.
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

            // Each item prints its code on one line, then an indented line with quantity, UOM,
            // price and quantity times price, for example 2 × 4.50 = 9.00.
            strBuilderBody.append(itemid + " \n "
                    + String.format("%1$-3s %2$-4s %3$7s %4$10s", prtgQTY, prtUOM, prtgPrice, prtgQTY_PRICE) + "\n");
        }

        // itemTotalAmt and valueTotalAmt are both a 32-dash rule, framing the totals above and
        // below.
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

    /**
     * Builds a two-inch printout whose item prices are recalculated from the UOM rather than read
     * from the row. Each price is updateItemPrice00491_12 applied to a base of 12.00. The grand
     * total is the sum of price times quantity minus each row's column 16 discount. Company and
     * customer blocks are printed, with no status line.
     */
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
        // A blank registration number adds no line. Otherwise '( value )' sits between the company
        // name and the address.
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

            // The title is the raw document type from column 2, followed by the company block with
            // its phone line.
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
            // amountRndNumOuter is reused here to hold item column 16, the per-row discount taken
            // off the recomputed total.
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
            // Example: UOM CTN gives 12.00 × 10 = 120.00. An unlisted UOM, or an item code
            // containing FOC, gives 0.00.
            Price = updateItemPrice00491_12(itemid, prtUOM, 12.00);
            prtgQTY_PRICE = String.format("%.2f", (Double.parseDouble(prtgQTY) * Price));

            strBuilderBody.append(itemid + " \n "
                    + String.format("%1$-3s %2$-4s %3$7s %4$10s", prtgQTY, prtUOM, String.format("%.2f", Price), prtgQTY_PRICE) + "\n");

            // Example: a quantity of 2 in CTN with a discount of 5.00 adds 2 × 120.00 - 5.00 =
            // 235.00 to netTotal.
            Double nettotal1 = Price * Double.parseDouble(prtgQTY);
            Double nettotal2 = nettotal1 - Double.parseDouble(amountRndNumOuter);
            netTotal = netTotal + nettotal2;
        }
        String itemTotalAmt = printDashes("-", 32);

        strBuilder.append(strBuilderBody
                + itemTotalAmt + "\n");


        String ins = "";
        String grandTotal = "";

        // Both branches print the same two lines: Total Disc summed from the items, and Grand
        // Total as the recomputed netTotal. The header's stored total is not printed.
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

    /**
     * A fixed signature area that closes the two-inch layouts, preceded by a 32-dash rule.
     */
    public static String getPrintingMsgCustomerSignatureTwoInch() { //52mm/2inch
        String customerSignature = printDashes("-", 32) +"\nCustomer\nSignature:_____________________\n\n\n";
        Log.d("songsong print", customerSignature);
        return customerSignature;
    }
    /**
     * The three-inch signature area: 46-dash rules above and below, with extra blank lines as room
     * to sign.
     */
    public static String getPrintingMsgCustomerSignatureThreeInch() {
        String customerSignature = printDashes("-", 46) +"\nCustomer\nSignature:_____________________\n\n\n\n\n\n"+ printDashes("-", 46) +"\n";
        Log.d("songsong print", customerSignature);
        return customerSignature;
    }

    /**
     * Prints whole values without a decimal point and other values in Double.toString form, so 3.0
     * gives 3 and 2.5 gives 2.5. The cast truncates toward zero and saturates beyond the long
     * range, so 1e20 fails the equality test and prints 1.0E20, and NaN prints NaN.
     */
    public static String formatToString(double dNo){

        long lng = (long) dNo;
        if (dNo == lng) {
            return String.format("%d", lng);
        } else {
            return String.format("%s", dNo);
        }
    }

    /**
     * Returns the versionName of this app's own package, or an empty string if the package manager
     * cannot find that package.
     */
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

    /**
     * Sums item column 16 over every row of the document and returns the sum with two decimals.
     * For example, rows of 1.50 and 2 give 3.50, and no rows give 0.00. A null or non-numeric
     * value throws from parseDouble. String.format uses the default locale, so some devices print
     * a comma as the decimal separator.
     */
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
        data2.close();
        Log.e("songsong","totalDisc:"+totalDisc);
        return String.format("%.2f", totalDisc);
    }
    /**
     * Repeats dash amount times, so printDashes("=", 3) gives ===. Zero or a negative amount gives
     * an empty string. The layouts use 32 for two-inch lines and 46 for three-inch lines.
     */
    public static String printDashes(String dash, int amount) {
        String strDash = "";
        for(int i=0; i<amount; i++)
            strDash = strDash+dash;

        return strDash;
    }

    /**
     * True when an active network exists and is connected or connecting. No active network gives
     * false.
     */
    private static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Describes the active connection as a short label: Not_Connected, WIFI, Unknown_Network,
     * TYPE_MOBILE_Unknown, or, for mobile data, the operator name followed by the radio type and
     * its usual speed band. getDeviceVersion puts this label into its device description.
     */
    public static String ConnectionType(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // info is fetched before this check, but it is only dereferenced after the check has
        // confirmed an active network, so a null info never reaches getType.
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
                    // If the telephony service throws, the operator is shown as Unknown operator
                    // in front of the radio label.
                    carrierName = telephonyManager.getNetworkOperatorName();
                    Log.e("songsong","carrier name:"+carrierName);
                }catch (Exception ex){
                    carrierName = "Unknown operator";
                }

                switch (networkSubtype){
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        // The operator name is joined with no separator, except for IDEN and LTE,
                        // which start with a space. Operator X on LTE gives 'X LTE_10+Mbps'.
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
                    // An unlisted mobile subtype drops the operator name and returns
                    // TYPE_MOBILE_Unknown.
                    default:
                        return "TYPE_MOBILE_Unknown";
                }

            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            // Other transports, such as Ethernet or Bluetooth, are reported as Unknown_Network.
            default:
                return "Unknown_Network";
        }
    }

    /**
     * A fixed Issued By and Received By block with signature lines. It closes
     * getPrintingMsgThreeInchwithTaxDB00209.
     */
    public static String getPrintingMsgIssueByReceivedByThreeInch() {
        String IssuedReceived = "\nIssued By:\n\n_____________________\nReceived By:\n\n_____________________\n\n\n\n";
        Log.d("songsong print", IssuedReceived);
        return IssuedReceived;
    }

    /**
     * Builds the two-inch SST invoice from getAllSentDocumentDataByDocKey, cancelled documents
     * included, titled with the stored document type. The Total Disc, Total Amt Disc, Rounding and
     * Total lines are prepared from the header row, and the item lines are printed. The total is
     * then recomputed from the items, and if it differs from the stored total the Total line shows
     * the recomputed value.
     */
    public static String getPrintingMsgTwoInchSST(Context context, MyDBHelper myDBHelper,String DocKey) {

        String printedOn = getDateTimeNow();
        SharedPreferences pref = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        String companyName = pref.getString("CompanyName", "");
        String companyRegNo = pref.getString("RegNo", "");
        // The db preference picks which item column is printed as the code for one particular
        // client database.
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

            // Adj5cent is set only when a header row exists, because rounding has just been given
            // a non-null value. It decides whether the Rounding line is printed.
            if(rounding != null){
                Adj5cent = true;
            }

            String TotalRounding = data.getString(57);

            String fTotal = data.getString(21);

            double marginTotal = Double.parseDouble(total) - Double.parseDouble(TotalRounding);

            grossTotal = String.format("%.2f", marginTotal);

            Double TotalDisc_Qty = Double.parseDouble(fTotal);

            // The discount total is summed from item column 16 by getTotalDisc.
            String totalDisc = getTotalDisc(DocNo, myDBHelper);

            // DisAmtTotal is read by column name. A missing column makes getColumnIndex return -1,
            // and the read then throws to the caller.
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

            // An unparsable discount string leaves total_disc_total at 0.0.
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
                // The text is split on semicolons, parentheses are removed, and each non-blank
                // piece is evaluated with exp4j and summed. Example: '(10*0.05);(2)' becomes
                // 10*0.05 and 2, which sum to 2.5 and print as -2.50. With the parentheses
                // removed, grouping inside a piece is not kept, so (2+3)*4 evaluates as 2+3*4 =
                // 14.
                for (String infixExpressionAfterSplit : strTotalAmtDisc.split(";")) {
                    infixExpression = infixExpressionAfterSplit;
                    infixExpression = infixExpression.replace("(", "");
                    infixExpression = infixExpression.replace(")", "");
                    if (!StringUtils.isBlank(infixExpression)) {
                        builder = new ExpressionBuilder(infixExpression);
                        totalDiscount = totalDiscount + builder.build().evaluate();
                    }
                }
                // The expression total is added to the item discount, so both reduce the
                // recomputed total below.
                total_disc_total += totalDiscount;
                formattedString = String.format("%1$-13s%2$3s %3$12s", "Total Amt Disc",":"+currencySymbol,"-"+String.format("%.2f",totalDiscount));
                TotalAmtDisc = formattedString + "\n";
            }

            // Rounding prints column 53 as stored, or 0.00 when it was null.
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

            // For the one client database named in the db preference, the code shows item column
            // 24. Every other database shows column 1.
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
            // The UOM CARTON is shortened to CTN.
            if (tax.equals("CARTON")) tax = "CTN";

            if(ClaimAmt.equals("0")){
                sumOfGst = sumOfGst + Double.parseDouble(amount);
            }else{
                SSTamount = SSTamount + Double.parseDouble(amount);
            }
            String TaxCode = data2.getString(35);

            // The line value before discount is quantity times price, for example 3 × 1.25 = 3.75.
            // It is rounded to two decimals by format before being added to totalSales.
            double itemTotalBeforeDisc = Double.parseDouble(qty) * Double.parseDouble(price);

            String before_total = String.format("%.2f", itemTotalBeforeDisc);

            // The printed line total is the stored column 27, while the recomputed total uses
            // quantity times price.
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

        // The recomputed total is items before discount, minus all discounts, plus rounding; both
        // branches below use the same formula. Example: 15.50 of items, 1.00 of discounts and a
        // rounding of -0.02 give 14.48.
        double total_amount_before_tax = totalSales;

        try {
            if (Double.parseDouble(rounding) > 0)
                total_amount_before_tax = total_amount_before_tax - total_disc_total + Double.parseDouble(rounding);
            else
                total_amount_before_tax = total_amount_before_tax - total_disc_total + Double.parseDouble(rounding);

            Log.d("Global","itemTotalAmount_3568 : "+String.format("%.2f", total_amount_before_tax).toString());
        }catch (Exception ex){
            total_amount_before_tax = total_amount_before_tax - total_disc_total;
        }

        try {
            // The doubles are compared exactly, so a stored 14.48 matches a recomputed 14.48. A
            // value that differs only by binary rounding error still replaces the Total line. A
            // missing or non-numeric stored total throws here and the original line is kept.
            if (total_amount_before_tax != Double.parseDouble(total)) {
                totalLine = String.format("%1$-13s %2$3s %3$12s", "Total",":"+currencySymbol, String.format("%.2f",total_amount_before_tax)) + "\n";
                Log.d("Global","total_3552 : "+total);
            }
        }catch (Exception ex){
        }

        // The lines print in this order: item discount, expression discount, rounding when set,
        // then total.
        if(Adj5cent){
            sst_msg.append(TotalDisc + TotalAmtDisc + roundingLine + totalLine);
        }else{
            sst_msg.append(TotalDisc + TotalAmtDisc + totalLine);
        }

        sst_msg.append("\n" + printDashes("-", 32) + "\n");

        Log.d("songsong print", sst_msg.toString());
        return sst_msg.toString();
    }

    /**
     * Builds the three-inch SST invoice from getAllDocumentDataByDocKey, cancelled documents
     * included. After the header and item lines it prints Total Exc SST, the discount lines, Total
     * Tax Amt, Total Amt, Rounding and Total Payable. The tax total is summed from each item's
     * TaxAmt column. The payable line is replaced with a recomputed value when that value differs
     * from the stored total.
     */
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
            // Column 7 prints as the first customer line and column 8 as the second, followed by
            // columns 28 to 31, with column 33 after Phone.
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
            // Total keeps its nine-character padding. parseDouble ignores the padding, and the
            // Total Payable line prints the padded text.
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


            // A header row always reaches this point with a formatted string, so isRounding
            // becomes 1 and the Rounding line is printed.
            if (strDisplayRoundingTotal != null) {
                isRounding = "1";
            } else {
                isRounding = "0";
            }

            

            total_with_disc = String.format("%1$9s", nsFullCursor.getString(57));
            String Total2 = nsFullCursor.getString(21);

            String strDisplayCompanyTotal = String.format("%1$9s", String.format("%.2f", Double.parseDouble(Total) - Double.parseDouble(total_with_disc)));



            CompanyTotal = Double.parseDouble(Total2) + "";


            // The discount total is summed from item column 16 by getTotalDisc.
            String total_disc = getTotalDisc(DocNo, myDBHelper);


            disAmtTotal = nsFullCursor.getString(nsFullCursor.getColumnIndex("DisAmtTotal"));
            String Remark=nsFullCursor.getString(93);

            // RegNo is wrapped in parentheses even when empty, which gives a line reading () for a
            // blank value.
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


            // An empty discount, the text null or an unparsable value counts as zero.
            try {
                if (total_disc.equals("") || total_disc.equals("null") || total_disc.equals(null)) {
                    dTotal_disc_amt = 0.00;
                } else {
                    dTotal_disc_amt = Double.parseDouble(total_disc);
                }
            } catch (Exception e) {
                dTotal_disc_amt = 0.00;
            }
        // Each semicolon-separated expression loses its parentheses and is evaluated with exp4j.
        // The sum is printed as a negative Total Amt Disc line under Total Disc, so '(5);(1.5)'
        // prints -6.50.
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




            // Rounding and Total Payable are prepared from the stored values. Total Payable can be
            // replaced after the item loop.
            strRounding = String.format("%1$-13s %2$3s %3$12s", "Rounding", ":" + CurrencySymbol, roundingTotalValue.trim()) + "\n";
            strTotalPayable = String.format("%1$-13s %2$3s %3$12s", "Total Payable", ":" + CurrencySymbol, Total) + "\n";
            Log.d("Global", "total_3700 : " + Total);

        } else {
            // With no header row these lines are empty and the symbol falls back to RM.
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
            // The first item line prints column 3. The second prints column 24 for one client
            // database and column 1 otherwise, followed by the remarks.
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


            // TaxAmt is read by name and summed into gstTotal. A missing column or a null value
            // throws and ends the printout.
            String ItemTax = IStockCursor.getString(IStockCursor.getColumnIndex("TaxAmt"));
            gstTotal = gstTotal + Double.parseDouble(ItemTax);

            // The printed line number is column 21 plus one.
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

            // The Rate column prints the item's tax flag from column 23. A price type of FOC
            // prints FOC in place of the price.
            headerBuilder.append(j + "  " + ItemCode + "\n" +
                    "   " + ItemDesc + ItemRemark + ItemRemark2 + "\n" +
                    String.format("%1$3s %2$4s %3$8s %4$8s %5$10s %6$6s", ItemQty, ItemUnit, (ItemPriceType.equals("FOC") ? "FOC" : ItemPrice), ItemDisc, ItemTotal, flagTax) + "\n" +
                    "\n");

            // currentregrand sums the stored line totals in column 27, unlike the two-inch SST
            // layout, which sums quantity times price.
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

		// The recomputed payable is the sum of line totals minus discounts plus rounding. Both
		// branches use the same formula, and a parse failure drops the rounding term.
		try {
				if (Double.parseDouble(strDisplayRoundingTotal) > 0.00) {
						totalamount = currentregrand - dTotal_disc_amt + Double.parseDouble(strDisplayRoundingTotal);
					} else {
						totalamount = currentregrand - dTotal_disc_amt + Double.parseDouble(strDisplayRoundingTotal);
					}
		} catch (Exception e) {
            totalamount = currentregrand - dTotal_disc_amt;
        }



	    String strTotal = "";
        String strTotalTax = "";
        String strTotalAmt = "";

        try {
            // Example: a total of 106.00 and summed TaxAmt of 6.00 give Total Exc SST 100.00. With
            // no header row, Total is empty and parseDouble throws, so this line and every later
            // line that depends on it stay empty.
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
                Double dCompanyTotal = Double.parseDouble(Total);
                strTotalAmt = String.format("%1$-13s %2$3s %3$12s", "Total Amt",":"+CurrencySymbol, String.format("%.2f",dCompanyTotal)) + "\n";
           
            }
            else {
                strTotalAmt = "";
            }
        } catch (Exception e) {
            strTotalAmt = "";
        }

        try {
            // Total Payable is replaced only when Total Amt was built and the recomputed value
            // differs exactly from the stored total.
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
            // When isRounding is 1, the Rounding line goes between Total Amt and Total Payable.
            if(isRounding.equals("1")){ strDisplayTotal = strTotal + strTotalDisc + strTotalTax +strTotalAmt+ strRounding + strTotalPayable; } else { strDisplayTotal = strTotal + strTotalDisc + strTotalTax +strTotalAmt+ strTotalPayable; }
        } catch (Exception e) {
            strDisplayTotal = strTotal + strTotalDisc + strTotalTax +strTotalAmt+ strTotalPayable;
        }
        
        headerBuilder.append(strDisplayTotal);
        headerBuilder.append("\n" + printDashes("-", 46 - 0) + "\n");
        Log.d("songsong print", headerBuilder.toString());

        return headerBuilder.toString();
    }
    
    /**
     * Builds the three-inch Official Receipt for a payment knock-off under the company and
     * customer blocks. It lists every payment row with its cheque or IBG details, then each
     * applied invoice. The date and the two remarks in the header come from the last payment row.
     */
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


        // The company block is built before the customer loop reuses the CompanyName, Address and
        // Phone variables, so the printed header keeps the company's values.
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
        // Columns used: 0 customer code, 3 receipt number, 4 date, 5 and 6 remarks, 10 cheque
        // number, 11 payment type, 12 total, 13 unapplied amount and 14 cheque or IBG date.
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

            // CHEQUE adds the number and date, and IBG adds only the date. Other types add
            // nothing, and a null type throws NullPointerException.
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
            // The invoice lines use the symbol left by the last payment row.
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
            // Column 5 goes into Phone and column 6 into GSTNo, and the Phone line prints GSTNo,
            // so that line shows column 6.
            Phone = customer.getString(5);
            GSTNo = customer.getString(6);
            // The customer block starts with the customer code, then the name and four address
            // lines.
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

    /**
     * Builds the three-inch Official Receipt preview. The payment header comes from
     * getPreviewPaymentDocByPMDocKey, while the applied invoices still come from the Sent detail
     * rows. The payment block has no cheque details or remarks.
     */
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
        // An empty phone adds nothing. Otherwise a full Phone line with its own newline is added,
        // followed by the block's blank lines.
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

            // The customer block starts with the customer code, and Phone shows customer column 6.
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

    /**
     * Builds the two-inch Official Receipt for a sent knock-off. It lists each payment row with
     * its cheque or IBG details, then each applied invoice. The date and remarks come from the
     * last payment row, and the company block is left out for one client database.
     */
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

        // Each payment row is appended in full, so receipts with several rows print several
        // blocks.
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

            // This customer block prints no customer code and ends with a formatted Phone line
            // showing column 6.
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

    /**
     * Builds the two-inch receipt preview. The payment header comes from
     * getPreviewPaymentDocByPMDocKey, with no company block, remarks or cheque details, and the
     * applied invoices come from the Sent detail rows.
     */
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

        // The block order is title, customer, date, printed-on stamp, Payment Details heading,
        // payment block, then the invoice lines.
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



    // Builds the 2-inch stock transfer printout

    public static String getPrintingMsgTwoInchSST_ST(Context context, MyDBHelper myDBHelper, String docKey, String customerCode){

        // The customer block comes from the customer's B-type address rows, the document from
        // getAllStockTransferDocumentByDocKey by named columns, and the items from the STNo. The
        // total printed is the stored Amt. When 5-cent rounding is on, a Rounding line derived
        // from the summed item SubTotal values is printed above it.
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
        // Read as a boolean. The key has to have been stored as a boolean, or getBoolean throws
        // ClassCastException.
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


        // When several address rows match, the loop keeps the last one. With none, the customer
        // lines print empty.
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
                    // The currency follows the customer's stored currency code, not a code on the
                    // transfer document.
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


        // Items are fetched by STNo. With no header row the number is empty.
        cursorDocItem =  myDBHelper.getDocumentItemDataByDocKey(docNo);

        String itemCode;
        String price;
        String desc;
        String itemRemark;
        String qty;

        while (cursorDocItem.moveToNext()) {
            // Each item has its own try, so a row that fails to parse is logged and left out while
            // the others still print.
            try{
                printDocKey = cursorDocItem.getString(4);
                itemNo = Integer.parseInt(cursorDocItem.getString(21));

                desc                = cursorDocItem.getString(3);
                itemCode            = cursorDocItem.getString(1);
                String printUOM_RM  = cursorDocItem.getString(6);
                qty             = cursorDocItem.getString(8);
                price           = cursorDocItem.getString(7);

                itemRemark = cursorDocItem.getString(63);
                // SubTotal, read by name, feeds only the rounding calculation. The printed line
                // total is quantity times price.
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

            // Example: 15.47 becomes 1547 cents. The last digit, 7, selects -0.02, which brings
            // the total to 15.45.
            tempRoundOfTotal = (double) Math.round(total  * 100.0);

            // last digit of the total in cents decides the 5-cent adjustment
            tempTotalDigit1_ = tempRoundOfTotal % 10.0;

            finalDocumentTotal_ = tempRoundOfTotal / 100.0;

            int numerToCheck = (int) (double) tempTotalDigit1_;
            // Digits 1 and 2 round down to 0, 3 and 4 up to 5, 6 and 7 down to 5, and 8 and 9 up
            // to the next 10. Digits 0 and 5 need no change.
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

        // Total prints the stored Amt, not nettTotal adjusted by the rounding.
        String prm_total = String.format( "%1$-13s %2$3s %3$12s", "Total", ":" + currencySymbol, docAmount) + "\n";

        // The dash rule and Rounding line are added only when 5-cent rounding is enabled.
        // Otherwise the Total line follows the items directly.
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

        // Uses the same data sources as the two-inch stock transfer. Items are numbered from
        // column 21 plus one and list the code with slash-joined remarks. FOC prints in place of
        // the price when column 9 is FOC, and the stored SubTotal is shown as the line total.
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
        // Read as a boolean. A value stored under this key with another type makes getBoolean
        // throw ClassCastException.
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

            // Padded to nine characters. trim removes the padding when the Total line is printed.
            String totalAmount3Space = String.format("%1$9s", totalAmount);
            String currencySymbol_6_6 = "RM";
            String customerCurrencyCode = "MYR";

            if(MultiCurrency.equals("T")){

                try{
                    // The currency follows the customer's stored currency code. The last matching
                    // row wins, and a blank or null-text code becomes MYR.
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

            // RegNo is wrapped in parentheses even when empty.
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
                // The printed line number is column 21 plus one, so a stored 0 prints as 1.
                itemNo = (Integer.parseInt(cursorDocItem.getString(21)) + 1);
                String printDesc = cursorDocItem.getString(3);
                itemCode = cursorDocItem.getString(1);
                itemUOM = cursorDocItem.getString(6);
                qty = cursorDocItem.getString(8);
                String remark1 = cursorDocItem.getString(9);

                price = cursorDocItem.getString(7);
                String itemRemark = cursorDocItem.getString(63);
                String printAmt = cursorDocItem.getString(cursorDocItem.getColumnIndex("SubTotal"));

                nettTotal = nettTotal + Double.parseDouble(printAmt);

                String otherRemark  = cursorDocItem.getString(64);

                String printRemark = "";



                // Each non-null remark is appended with its own slash, so remarks a and b give
                // /a/b after the code.
                if(itemRemark != null){
                    printRemark = printRemark + "/" + itemRemark;
                }

                if(otherRemark != null){
                    printRemark = printRemark + "/" + otherRemark;
                }

                // A null column 9 throws here inside the try, so that item is logged and not
                // printed.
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

            // Same rounding rule as the two-inch layout: 15.47 becomes 1547 cents, and the digit 7
            // gives -0.02.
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
        // finalRounding is trimmed, so a zero adjustment prints as 0.00 without its leading space.
        String prm_rounding = String.format( "%1$-13s %2$3s %3$12s", "Rounding", ":" + currencySymbol, finalRounding.trim()) + "\n";

        String prm_total = String.format( "%1$-13s %2$3s %3$12s", "Total", ":" + currencySymbol, totalAmount.trim()) + "\n";

        Log.d("Global", "totalAmout_4802 : " + totalAmount);

        printMsg.append((Enable5CentRounding == true ? prm_dash + prm_rounding + prm_total: prm_total));


        Log.d("songsong print",printMsg.toString());


        return printMsg.toString();

    }

    /**
     * Returns the versionName followed, in parentheses, by manufacturer, model, Android release,
     * the device's ANDROID_ID and the ConnectionType label. If the package cannot be found, it
     * returns an empty string.
     */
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

    /**
     * Shows a centred long toast built from toast_layout, with the message text and the info icon
     * turned 180 degrees.
     */
    public static void showToast(Context context, String toast){
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_layout, null);

        //      Get view
        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        ImageView im = (ImageView) layout.findViewById(R.id.toast_image);

        tv.setText(toast);
        im.setImageResource(R.drawable.info);
        // The icon is rotated with the view's rotation property, not with a second drawable.
        im.setRotation(180);

        Toast customToast = new Toast(context);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(layout);
        customToast.show();
    }

    /**
     * Formats the current time as a two-digit year, month, day, 24-hour time and milliseconds, 15
     * digits in all. Two calls within the same millisecond return the same value.
     */
    public static String getTimeStamp() {


        SimpleDateFormat dateformat = new SimpleDateFormat("yyMMddHHmmssSSS");

        return dateformat.format(new Date());

    }

    /**
     * Keeps only the yyyy-MM-dd part of a date-time string and returns Not found instead of
     * throwing when the text cannot be parsed. hh is a 12-hour field, but the default lenient
     * parser still accepts hour values above 12.
     */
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



    /**
     * Formats a price with the number of decimals stored in NoDecimal, which defaults to 2. A
     * value that is not an integer also leaves 2.
     */
    public static String priceFormat(SharedPreferences sharedPreferences, Double price){
        String decimal = sharedPreferences.getString("NoDecimal", "2");

        int dec = 2;
        try{
            dec = Integer.parseInt(decimal);
        } catch (Exception ex){

        }

        if(dec > 0){
            // Example: NoDecimal 3 formats 1.5 as 1.500, using the default locale's decimal
            // separator.
            return String.format( "%." + dec + "f" ,price);
        }else{
            // Zero or negative decimals round to a whole number with Math.round, which rounds
            // halves up, so 2.5 gives 3 and -2.5 gives -2.
            return String.valueOf(Math.round(price));
        }
    }

    /**
     * Returns Android_Tab when the screen size class is large or xlarge, because the masked size
     * is compared with >=. Otherwise it returns Android_Phone.
     */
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
    /**
     * Returns true only when Google Play services report SUCCESS. A problem the user can resolve
     * shows the Play services error dialog on the given activity and returns false. Any other
     * problem shows a short toast and returns false.
     */
    public static boolean isServicesOK(Context mContext, Activity mActivity) {

        Log.e("devlog", "isServicesOK: checking google services version");

        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
        if (available == ConnectionResult.SUCCESS) {
            Log.e("devlog", "isServicesOK: Google Play Services is working");
            //everything is fine
            return true;
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(available)) {
            //an error occured but we can resolve it
            Log.e("devlog", "isServicesOK: an error occured but we can fix it");
            // The third argument is the request code the activity receives back in its result
            // callback.
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(mActivity, available, 9001);
            dialog.show();
        }else{
            Toast.makeText(mContext, "You can't make Address requests", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    // Validates that the number of discount values doesn't exceed the stored limit (default 3)
    public static boolean checkDiscountSetting(Context mContext, String discount1, String discount2){
        // The limit is read as text and parsed inside the try, so a non-numeric stored limit leads
        // to the generic error dialog.
        SharedPreferences mPreferences = mContext.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        String sDiscountLimit = mPreferences.getString("ExtraItemDisc", "3");
        try {
            // split takes a regex, so the plus sign is escaped. split also drops trailing empty
            // pieces, so 5+2 counts as two values and 5+ as one.
            String[] discounts1 = discount1.split("\\+");
            String[] discounts2 = discount2.split("\\+");
            // An empty string splits into one empty piece, which is why each input is counted only
            // when non-empty. Example: 5+2 and 3 give 3 values, which pass a limit of 3; 5+2+1 and
            // 3 give 4 and fail.
            int num = 0;
            // Count the discount values
            if (discount1.length() > 0 && discount2.length() > 0) {
                num += discounts1.length + discounts2.length;
            }else if (discount1.length() > 0 && discount2.length() == 0) {
                num += discounts1.length;
            }else if (discount1.length() == 0 && discount2.length() > 0) {
                num += discounts2.length;
            }
            // Exceeding the limit shows a titled alert naming the limit and returns false, so the
            // caller can reject the entry.
            if (num > Integer.parseInt(sDiscountLimit)) {
                Global.showAlertDialogwithTitle(mContext,"Alert",
                        "Discount: Can't enter more than "+sDiscountLimit+" discount values");
                return false;
            }
        } catch (Exception e) {
            e.toString();
            // Null inputs also end up here, which shows the generic error dialog and returns
            // false.
            Global.showAlertDialog(mContext, "Error, Please try again");
            return false;
        }
        return true;
    }

    /**
     * Returns the base price multiplied by a fixed factor for the UOM. PACK and CLEAR STK keep the
     * base price, and any other UOM gives 0.0. An item string containing FOC forces 0.0 whatever
     * the UOM. Example: a base of 12.00 with HALF BOX gives 3000.00. A null UOM throws
     * NullPointerException from the String switch.
     */
    public static Double updateItemPrice00491_12(String sItemNameString, String sOutputUOM, Double myPriceDouble){
        switch (sOutputUOM) {
            case "BOX":
                myPriceDouble = myPriceDouble * 500.0;
                break;
            case "CTN":
                myPriceDouble = myPriceDouble * 10.0;
                break;
            case "5CTN":
                myPriceDouble = myPriceDouble * 50.0;
                break;
            case "PACK":
            case "CLEAR STK":
                break;
            case "10CTN":
                myPriceDouble = myPriceDouble * 100.0;
                break;
            case "HALF BOX":
                myPriceDouble = myPriceDouble * 250.0;
                break;
            default:
                myPriceDouble = 0.0;
        }

        if (sItemNameString.contains("FOC")){
            myPriceDouble = 0.0;
        }
        return myPriceDouble;
    }
}
