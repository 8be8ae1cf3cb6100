/*
 * Downloads promotion packages and their menu detail lines and stores them in two local tables,
 * for user type "S" only. onPreExecute prepares the tables through the helper and shows a dialog
 * unless the caller passed "sync". doInBackground probes connectivity, posts the credentials, and
 * reads a one-line JSON reply. It then inserts "packages_hdr" rows and "packages_dtl" rows in two
 * separate transactions. For any other user type only the probe runs, and the listener receives
 * "T".
 */
package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type parameters: String arguments (username, password, db), Integer progress, and a String
 * result passed to the listener.
 */
public class getDataItemPromotionPackage extends AsyncTask<String, Integer,String> {

    private Context context;
    private MyDBHelper myDBHelper;
    private OnGetItemPromotionTaskCompleted mListener;
    ProgressDialog pdLoading;
    private SharedPreferences sharedPreferences;
    private String UserType,clickFrom;

    public getDataItemPromotionPackage(Context context, MyDBHelper myDBHelper,String clickFrom,OnGetItemPromotionTaskCompleted mListener) {
        this.context = context;
        this.myDBHelper = myDBHelper;
        this.mListener = mListener;
        sharedPreferences = context.getSharedPreferences("Sales Hero", 0);
        // Fixed at construction; it must be non-null when doInBackground compares it.
        UserType = sharedPreferences.getString("UserType", null);
        pdLoading = new ProgressDialog(context);
        this.clickFrom = clickFrom;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Called for every user type before any network work, so it runs even when no promotion
        // rows will be fetched.
        myDBHelper.deleteAndRecreateStockPromotionPackageIfNotExists();
        if (!clickFrom.equals("sync")) {
            pdLoading = new ProgressDialog(context);
            pdLoading.setMessage("Loading Item Promotion Package ...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.setCancelable(false);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.show();
        }
    }

    @Override
    protected String doInBackground (String...args){

        JSONObject jResult;
        JSONArray jArray;
        try {

            // CHECK INTERNET CONNECTION
            Socket sock = new Socket();
            int timeoutMs = 1500;
            // A connection failure within 1500 ms throws IOException, which becomes the returned
            // error string. The probe runs even for users who get nothing to sync.
            sock.connect(new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port)), timeoutMs);
            sock.close();

            URL url;
            HttpURLConnection urlConnection;

            // only user type "S" has promotion packages to sync
            if (UserType.equals("S")) {
                url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSPromotionPackage.php");

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);


                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.setDoOutput(true);

                String result;
                // The inner finally disconnects as soon as the reply is read, before parsing and
                // database work. A thrown IOException still reaches the outer catch.
                try {
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());

                    // Needs at least three arguments, each URL-encoded as UTF-8.
                    String data = "username=" + URLEncoder.encode(args[0], "UTF-8") + "&password=" + URLEncoder.encode(args[1], "UTF-8") + "&db=" + URLEncoder.encode(args[2], "UTF-8");

                    wr.write(data);
                    wr.flush();

                    InputStream inputStream = urlConnection.getInputStream();
                    InputStreamReader inputStreamReader;
                    inputStreamReader = new InputStreamReader(inputStream, "utf-8");

                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    // Only the first line of the reply is read, so the JSON must arrive on a
                    // single line.
                    result = reader.readLine();
                    inputStream.close();
                    wr.close();
                } finally {
                    urlConnection.disconnect();
                }

                jResult = new JSONObject(result);
                Log.e("songsong", "jResult: " + jResult);

                // The headers array sits at the top level of the reply; a missing key throws
                // JSONException before anything is inserted.
                jArray = jResult.getJSONArray("packages_hdr");

                SQLiteDatabase db = myDBHelper.getWritableDatabase();
                // Reused across rows; all nine keys are put on every iteration, so no stale value
                // remains from a previous row.
                ContentValues initialValues = new ContentValues();

                // Without setTransactionSuccessful the batch rolls back, so a JSONException
                // mid-loop discards all header rows of this run.
                db.beginTransaction();
                try {

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jItemPromoPackage = jArray.getJSONObject(i);

                        initialValues.put("package_id", jItemPromoPackage.getString("package_id"));
                        initialValues.put("created_at", jItemPromoPackage.getString("created_at"));
                        initialValues.put("package_name", jItemPromoPackage.getString("package_name"));
                        initialValues.put("package_desc", jItemPromoPackage.getString("package_desc"));
                        initialValues.put("package_remark", jItemPromoPackage.getString("package_remark"));
                        initialValues.put("status", jItemPromoPackage.getString("status"));
                        initialValues.put("package_promotion_start_date", jItemPromoPackage.getString("package_promotion_start_date"));
                        initialValues.put("package_promotion_end_date", jItemPromoPackage.getString("package_promotion_end_date"));
                        initialValues.put("company_id", jItemPromoPackage.getString("company_id"));
                        db.insert("tblPromotionPackage", null, initialValues);
                    }
                    initialValues.clear();
                    db.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.e("songsong", "Error stock item promotion header:" + e.toString());
                    // Rethrown so the outer catch returns its text. The finally first ends the
                    // transaction, and the detail section is skipped.
                    throw e;
                } finally {
                    db.endTransaction();
                }

                // Separate transaction; the headers are already committed, so a failure here
                // leaves headers without details.
                jArray = jResult.getJSONArray("packages_dtl");
                SQLiteDatabase db2 = myDBHelper.getWritableDatabase();
                ContentValues initialValues2 = new ContentValues();

                db2.beginTransaction();
                try {
                    for (int i2 = 0; i2 < jArray.length(); i2++) {
                        JSONObject jStockItem = jArray.getJSONObject(i2);

                        initialValues2.put("id", jStockItem.getString("id"));
                        initialValues2.put("package_id", jStockItem.getString("package_id"));
                        initialValues2.put("menu_no", jStockItem.getString("menu_no"));
                        initialValues2.put("menu_name", jStockItem.getString("menu_name"));
                        initialValues2.put("menu_type", jStockItem.getString("menu_type"));
                        initialValues2.put("menu_price_rule", jStockItem.getString("menu_price_rule"));
                        initialValues2.put("menu_qty_rule", jStockItem.getString("menu_qty_rule"));
                        initialValues2.put("item_code", jStockItem.getString("item_code"));
                        initialValues2.put("item_desc", jStockItem.getString("item_desc"));
                        initialValues2.put("item_uom", jStockItem.getString("item_uom"));
                        initialValues2.put("item_original_price", jStockItem.getString("item_original_price"));

                        // A discount of exactly "0" is stored as an empty string, and other text
                        // is stored as-is. The comparison is textual, so "0.00" is kept unchanged.
                        if(jStockItem.getString("item_discount_percentage").equals("0"))
                            initialValues2.put("item_discount_percentage", "");
                        else
                            initialValues2.put("item_discount_percentage", jStockItem.getString("item_discount_percentage"));

                        if(jStockItem.getString("item_discount_fixed").equals("0"))
                            initialValues2.put("item_discount_fixed", "");
                        else
                            initialValues2.put("item_discount_fixed", jStockItem.getString("item_discount_fixed"));

                        // Stored as "0.00" for every row, whatever the server sends.
                        initialValues2.put("item_subtotal_price", "0.00");
                        initialValues2.put("item_qty", jStockItem.getString("item_qty"));
                        initialValues2.put("company_id", jStockItem.getString("company_id"));
                        initialValues2.put("CompanyName", jStockItem.getString("CompanyName"));
                        initialValues2.put("menu_limit", jStockItem.getString("menu_limit"));
                        initialValues2.put("item_rate", jStockItem.getString("item_rate"));
                        initialValues2.put("item_qty_brought", jStockItem.getString("item_qty_brought"));
                        initialValues2.put("item_seq", jStockItem.getString("item_seq"));
                        initialValues2.put("foc_item_topup_link", jStockItem.getString("foc_item_topup_link"));

                        db2.insert("tblPromotionPackageDtl", null, initialValues2);
                    }
                    initialValues2.clear();
                    db2.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.e("songsong", "Error stock item promotion detail:" + e.toString());
                    throw e;
                } finally {
                    db2.endTransaction();
                }

            }

        } catch (IOException | JSONException e) {
            // Catches both probe or HTTP IOExceptions and the JSONExceptions rethrown from either
            // insert loop.
            Log.e("songsong", "Error insert item promotion: " + e.toString());
            return e.toString();
        }

        // Also returned for non-"S" users, for whom nothing beyond the probe runs.
        return "T";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The listener runs before the dialog is dismissed; on the "sync" path the dialog was
        // never shown.
        mListener.OnGetItemPromotionTaskCompleted(result);
        if (!clickFrom.equals("sync"))
            pdLoading.dismiss();
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        pdLoading.setMessage("Syncing Item Promotion Package");
        pdLoading.setIndeterminate(true);
        pdLoading.setMax(values[1]);
        pdLoading.setProgress(values[0]);
    }

    /**
     * Callback that receives "T" or the exception text from doInBackground.
     */
    public interface OnGetItemPromotionTaskCompleted{
        void OnGetItemPromotionTaskCompleted(String result);
    }

    public boolean isDivisibleby(int number, int divider)
    {
        if( (number % divider) != 0 )
        {
            return false;
        }
        return true;
    }
}
