/*
 * Downloads item packages and their detail lines from a web service in a background task and
 * stores them in two local tables. The constructor reads the user type from shared preferences.
 * onPreExecute prepares the tables through the helper and shows a progress dialog unless the
 * caller passed "sync". doInBackground probes connectivity, posts the credentials, parses a
 * one-line JSON reply and inserts header rows, then detail rows, each batch in its own
 * transaction. onPostExecute gives the listener "T" on success or the exception text on failure.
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
 * Type parameters: String arguments (username, password, db), Integer progress values, and a
 * String result.
 */
public class getDataItemPackage extends AsyncTask<String, Integer,String> {

    private Context context;
    private MyDBHelper myDBHelper;
    private OnGetItemPackageTaskCompleted mListener;
    ProgressDialog pdLoading;
    private SharedPreferences sharedPreferences;
    private String UserType,clickFrom;

    /**
     * UserType is read once here, so a preference change after construction is not seen by this
     * task. pdLoading is created here so onProgressUpdate always has a dialog, even on the "sync"
     * path where onPreExecute does not replace it.
     */
    public getDataItemPackage(Context context, MyDBHelper myDBHelper,String clickFrom,OnGetItemPackageTaskCompleted mListener) {
        this.context = context;
        this.myDBHelper = myDBHelper;
        this.mListener = mListener;
        sharedPreferences = context.getSharedPreferences("Sales Hero", 0);
        UserType = sharedPreferences.getString("UserType", null);
        pdLoading = new ProgressDialog(context);
        this.clickFrom = clickFrom;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before any network work, so it runs whether or not the download
        // later succeeds.
        myDBHelper.deleteAndRecreateStockItemPackageIfNotExists();

        // clickFrom must be non-null; the value "sync" suppresses the visible dialog.
        if (!clickFrom.equals("sync")) {
            pdLoading = new ProgressDialog(context);
            pdLoading.setMessage("Loading Item Package ...");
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
        HttpURLConnection urlConnection = null;
        try {

            // CHECK INTERNET CONNECTION
            Socket sock = new Socket();
            int timeoutMs = 1500;
            // connect throws an IOException if no connection is made within 1500 ms, and the outer
            // catch turns it into the returned error string before any HTTP request is sent.
            sock.connect(new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port)), timeoutMs);
            sock.close();

            URL url;

            // "S" selects one endpoint and any other value selects the B2B one; UserType must be
            // non-null here because its preference default is null.
            if (UserType.equals("S")) {
                url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSItemPackage.php");
            } else {
                url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSItemPackageB2B.php");
            }

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);


            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // "identity" asks the server to send the body uncompressed.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());

            // Form body built from the first three arguments, each URL-encoded as UTF-8, so args
            // needs at least three elements.
            String data = "username=" + URLEncoder.encode(args[0], "UTF-8") + "&password=" + URLEncoder.encode(args[1], "UTF-8") + "&db=" + URLEncoder.encode(args[2], "UTF-8");

            wr.write(data);
            wr.flush();

            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader inputStreamReader;
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");

            BufferedReader reader = new BufferedReader(inputStreamReader);
            // Only the first line is read, so the whole reply must be single-line JSON.
            String result = reader.readLine();
            inputStream.close();
            wr.close();

            jResult = new JSONObject(result);
            Log.e("songsong", "jResult: " + jResult);

            // Expected shape is {"Package_List":{"IPackage":[...],"IPDetail":[...]}}; a missing
            // key throws JSONException, which reaches the outer catch.
            JSONObject jPackageList = jResult.getJSONObject("Package_List");
            jArray = jPackageList.getJSONArray("IPackage");
            int progress=0;

            SQLiteDatabase db = myDBHelper.getWritableDatabase();
            // One ContentValues is reused for every row; each iteration puts the same 20 keys, so
            // no value carries over from the previous row.
            ContentValues initialValues = new ContentValues();

            // If endTransaction runs without setTransactionSuccessful, the batch rolls back, so a
            // JSONException mid-loop discards every header row from this run.
            db.beginTransaction();
            try {

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jItemPackage = jArray.getJSONObject(i);

                    initialValues.put("id", jItemPackage.getString("id"));
                    initialValues.put("package_code", jItemPackage.getString("package_code"));
                    initialValues.put("description", jItemPackage.getString("description"));
                    initialValues.put("description2", jItemPackage.getString("description2"));
                    initialValues.put("CompanyID", jItemPackage.getString("CompanyID"));
                    initialValues.put("limit_qty", jItemPackage.getString("limit_qty"));
                    initialValues.put("open_qty", jItemPackage.getString("open_qty"));
                    initialValues.put("current_year_purchase_qty", jItemPackage.getString("current_year_purchase_qty"));
                    initialValues.put("current_year_sold_qty", jItemPackage.getString("current_year_sold_qty"));
                    initialValues.put("start_date", jItemPackage.getString("start_date"));
                    initialValues.put("end_date", jItemPackage.getString("end_date"));
                    initialValues.put("user_uom", jItemPackage.getString("user_uom"));
                    initialValues.put("barcode", jItemPackage.getString("barcode"));
                    initialValues.put("total_price", jItemPackage.getString("total_price"));
                    initialValues.put("type", jItemPackage.getString("type"));
                    initialValues.put("active", jItemPackage.getString("active"));
                    initialValues.put("created_at", jItemPackage.getString("created_at"));
                    initialValues.put("created_by", jItemPackage.getString("created_by"));
                    initialValues.put("updated_at", jItemPackage.getString("updated_at"));
                    initialValues.put("updated_by", jItemPackage.getString("updated_by"));

                    db.insert("tblStockItemPackage", null, initialValues);

                    progress++;
                    // Reports only on every fifth row. With 12 rows it publishes 5/12 and 10/12,
                    // and the bar stops at 10. The third value is not read by onProgressUpdate.
                    if (isDivisibleby(progress, 5))
                        publishProgress(progress,jArray.length(),0);
                }
                initialValues.clear();
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                Log.e("songsong", "Error stock item package header:"+ e.toString());
                // Returning here skips the detail section. The finally blocks still end the
                // transaction and disconnect.
                return e.toString();
            } finally {
                db.endTransaction();
            }

                // Details go into a separate transaction, and the header batch is already
                // committed, so a failure here leaves headers without details.
                jArray = jPackageList.getJSONArray("IPDetail");
                SQLiteDatabase db2 = myDBHelper.getWritableDatabase();
                ContentValues initialValues2 = new ContentValues();
                Integer progress2 =0;

                db2.beginTransaction();
                try {
                    for (int i2 = 0; i2 < jArray.length(); i2++) {
                        JSONObject jStockItem = jArray.getJSONObject(i2);

                        initialValues2.put("id", jStockItem.getString("id"));
                        initialValues2.put("package_code", jStockItem.getString("package_code"));
                        initialValues2.put("item_code", jStockItem.getString("item_code"));
                        initialValues2.put("description", jStockItem.getString("description"));
                        initialValues2.put("description2", jStockItem.getString("description2"));
                        initialValues2.put("uom", jStockItem.getString("uom"));
                        initialValues2.put("price", jStockItem.getString("price"));
                        initialValues2.put("discount", jStockItem.getString("discount"));

                        String strQuantity = jStockItem.getString("quantity");

                        //check qty Display
                        String qtyDisplay = sharedPreferences.getString("QtyDisplay","0");

                        switch ((qtyDisplay)) {
                            case "0" :
                                // Parses as a double and truncates toward zero, so "3.75" becomes
                                // "3".
                                initialValues2.put("quantity", Integer.toString(Double.valueOf(Double.parseDouble(strQuantity)).intValue()));
                                break;

                            case "1" :
                                // Rounds half-up to the chosen number of decimals in the default
                                // locale; "3.75" with setting "1" becomes "3.8".
                                initialValues2.put("quantity", String.format("%.1f",Double.parseDouble(strQuantity)));
                                break;

                            case "2" :
                                initialValues2.put("quantity", String.format("%.2f",Double.parseDouble(strQuantity)));
                                break;

                            case "3" :
                                initialValues2.put("quantity", String.format("%.3f",Double.parseDouble(strQuantity)));
                                break;

                            case "4" :
                                initialValues2.put("quantity", String.format("%.4f",Double.parseDouble(strQuantity)));
                                break;

                            default :
                                // For any other setting, the value is parsed as an int, so
                                // strQuantity must be whole-number text such as "3".
                                initialValues2.put("quantity", Integer.toString(Integer.valueOf(Integer.parseInt(strQuantity)).intValue()));
                                break;
                        }

                        initialValues2.put("subtotal", jStockItem.getString("subtotal"));
                        initialValues2.put("type", jStockItem.getString("type"));
                        initialValues2.put("FOC", jStockItem.getString("FOC"));
                        initialValues2.put("CompanyID", jStockItem.getString("CompanyID"));
                        initialValues2.put("Seq", jStockItem.getString("Seq"));

                        db2.insert("tblStockItemPackageDtl", null, initialValues2);
                        progress2++;
                        // Same every-fifth-row rule, counted afresh from zero, so the dialog
                        // maximum switches to the detail count.
                        if (isDivisibleby(progress2,5))
                            publishProgress(progress2,jArray.length(),0);
                    }
                    initialValues2.clear();
                    db2.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.e("songsong", "stock item package detail:" + e.toString());
                    return e.toString();
                } finally {
                    db2.endTransaction();
                }


        } catch (IOException | JSONException e) {
            Log.e("songsong", "Error insert stockitem package: " + e.toString());
            return e.toString();
        } finally {
            // Runs on every exit path, including the early returns from the inner catches.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        // "T" is the success marker; any other string is an exception's text.
        return "T";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The listener is called before the dialog is dismissed. On the "sync" path the dialog was
        // never shown.
        mListener.OnGetItemPackageTaskCompleted(result);
        if (!clickFrom.equals("sync"))
            pdLoading.dismiss();
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Runs on the UI thread for each publishProgress call. values[0] is rows done and
        // values[1] is the size of the current array.
        pdLoading.setMessage("Syncing Item Package");
        pdLoading.setIndeterminate(false);
        pdLoading.setMax(values[1]);
        pdLoading.setProgress(values[0]);
    }

    /**
     * Callback that receives "T" or the exception text from doInBackground.
     */
    public interface OnGetItemPackageTaskCompleted{
        void OnGetItemPackageTaskCompleted(String result);
    }

    /**
     * True when number is an exact multiple of divider: (10, 5) gives true and (12, 5) gives
     * false. A divider of 0 throws ArithmeticException.
     */
    public boolean isDivisibleby(int number, int divider)
    {
        if( (number % divider) != 0 )
        {
            return false;
        }
        return true;
    }
}
