/*
 * Refreshes the local customer table from the server's customer list behind a progress dialog that
 * can't be cancelled, then records how many customers the stored company has. The background step
 * calls the static downloadCustomerList. That method first probes a configured host and port, then
 * posts the credentials to the customer list web service; getCustomerDetail reuses it too. The
 * CustomerList object supplies two arrays, and both are written to the same table. The listener
 * receives "T" or the exception text before the dialog is dismissed.
 */
package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getCustomerHeader extends AsyncTask<String, Integer, String> {
    private Context context;
    private final OnGetCustHeaderTaskCompleted mListener;
    ProgressDialog pdLoading;
    private MyDBHelper myDBHelper;

    public getCustomerHeader(final Context context, MyDBHelper myhelper, OnGetCustHeaderTaskCompleted listener) {
        this.context = context;
        this.myDBHelper = myhelper;
        this.mListener = listener;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        pdLoading = new ProgressDialog(context);
        pdLoading.setMessage("Loading Customers...");
        pdLoading.setCanceledOnTouchOutside(false);
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    @Override
    protected String doInBackground(String... params) {
        //0 - username
        //1 - password
        //2 - db
        try
        {
            String resultString = downloadCustomerList(context, params);

            JSONObject jCustomer = new JSONObject(resultString).getJSONObject("CustomerList");
            // Clearing happens only after the download and the parse of CustomerList succeed, so a
            // failed request leaves the previous customers in place.
            myDBHelper.deleteTableDataFromDB("my_customer", "");

            // route customers of today come in their own list
            for (String list : new String[]{"Customer", "Route_Customer_Ready"}) {
                // getJSONArray throws if either array is missing, which ends the task with the
                // table already cleared.
                JSONArray jArr = jCustomer.getJSONArray(list);
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObj = jArr.getJSONObject(i);
                    // Every field except CurrencyCode is read with getString, so a missing key
                    // throws JSONException and stops the task, keeping the rows already inserted;
                    // optString gives an empty string instead. The argument after the fixed "Sent"
                    // and "F" values is "F" for Customer entries and "T" for Route_Customer_Ready
                    // entries.
                    myDBHelper.insertCustomerData(jObj.getString("Code"), jObj.getString("Name"), jObj.getString("Name2"), jObj.getString("Area"),
                            jObj.getString("Agent"), jObj.getString("CreditTerm"), jObj.getString("CreditLimit"), jObj.getString("Outstanding"),
                            jObj.getString("TaxCode"), jObj.getString("TaxRate"), jObj.getString("CompanyID"), jObj.getString("Email"),
                            jObj.getString("PriceTag"), "", jObj.getString("RegNo"), jObj.getString("GSTNo"), jObj.getString("Rmk"), "",
                            "Sent", "F", list.equals("Customer") ? "F" : "T", jObj.getString("Overdue"), jObj.getString("OverdueAmt"),
                            jObj.optString("CurrencyCode"));
                }
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
            // The count is read from the database after the inserts, filtered by the company ID
            // saved in preferences (default "0"), and stored as CustomerCount.
            Cursor cursor = myDBHelper.getAllCustomerData("Code", "asc", sharedPreferences.getString("CompanyID", "0"), -1);
            sharedPreferences.edit().putInt("CustomerCount", cursor.getCount()).apply();
            cursor.close();
            return "T";
        }
        catch (IOException | JSONException e)
        {
            Log.e("songsong", "Error customer header: " + e.toString());
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        mListener.OnGetCustHeaderTaskCompleted(result);
        pdLoading.dismiss();
    }

    // WSCustomerListOnly.php after the connectivity probe; getCustomerDetail reads the same answer
    static String downloadCustomerList(Context context, String... params) throws IOException {
        // quick connectivity check before calling the web service
        Socket sock = new Socket();
        SocketAddress sockaddr = new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port));
        // A host that can't be reached within 1.5 seconds throws an IOException here, so an
        // offline device fails fast instead of waiting on the two-minute HTTP timeouts.
        sock.connect(sockaddr, 1500);
        sock.close();
        URL object = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerListOnly.php");
        HttpURLConnection con = (HttpURLConnection) object.openConnection();
        con.setRequestMethod("POST");
        con.setConnectTimeout(120000);
        con.setReadTimeout(120000);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        con.setRequestProperty("Accept-Encoding", "identity");
        con.setDoOutput(true);
        OutputStreamWriter wr = null;
        InputStream jsonStream = null;
        try {
            wr = new OutputStreamWriter(con.getOutputStream());
            // Username and password are form-encoded, while db is sent exactly as given.
            wr.write("username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + params[2]);
            wr.flush();

            jsonStream = con.getInputStream();
            // Only the first line of the response is read, so the whole JSON must arrive on one
            // line. An error status makes getInputStream throw IOException instead.
            String resultString = new BufferedReader(new InputStreamReader(jsonStream, "utf-8")).readLine();
            return resultString;
        } finally {
            if (jsonStream != null) jsonStream.close();
            if (wr != null) wr.close();
            con.disconnect();
        }
    }

    public interface OnGetCustHeaderTaskCompleted {
        void OnGetCustHeaderTaskCompleted(String result);
    }
}
