/*
 * Refreshes the local customer details table from the server's customer list while a progress
 * dialog that can't be cancelled is shown. The download is shared with getCustomerHeader's static
 * downloadCustomerList. The background step parses the Customer Info array under CustomerList,
 * clears the table and inserts one row per entry. The listener gets "T" on success or the
 * exception text on failure, and then the dialog is dismissed.
 */
package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getCustomerDetail extends AsyncTask<String, Integer, String> {
    private Context context;
    private final OnGetCustDetailTaskCompleted mListener;
    ProgressDialog pdLoading;
    private MyDBHelper myDBHelper;

    public getCustomerDetail(final Context context, MyDBHelper myhelper, OnGetCustDetailTaskCompleted listener) {
        this.context = context;
        this.myDBHelper = myhelper;
        this.mListener = listener;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        pdLoading = new ProgressDialog(context);
        pdLoading.setMessage("Loading Customer Details...");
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
            String resultString = getCustomerHeader.downloadCustomerList(context, params);

            JSONArray jArr = new JSONObject(resultString).getJSONObject("CustomerList").getJSONArray("Customer Info");
            // The table is cleared only after the download and the outer parse succeed, so a
            // failed request keeps the old rows. A missing key in a later entry stops the loop,
            // and the entries before it stay inserted.
            myDBHelper.deleteTableDataFromDB("my_customer_details", "");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jObj = jArr.getJSONObject(i);
                myDBHelper.insertCustomerDetailsData(jObj.getString("Code"), jObj.getString("BranchType"), jObj.getString("BranchName"),
                        jObj.getString("Address1"), jObj.getString("Address2"), jObj.getString("Address3"), jObj.getString("Address4"),
                        jObj.getString("Attention"), jObj.getString("Phone1"), jObj.getString("Phone2"), jObj.getString("Fax1"),
                        jObj.getString("Fax2"), jObj.getString("Email"), jObj.getString("CompanyID"));
            }
            return "T";
        }
        catch (IOException | JSONException e)
        {
            Log.e("songsong", "Error customer detail: " + e.toString());
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The listener runs before the dialog closes. It must compare the result with "T" to tell
        // success from an error message.
        mListener.OnGetCustDetailTaskCompleted(result);
        pdLoading.dismiss();
    }

    public interface OnGetCustDetailTaskCompleted {
        void OnGetCustDetailTaskCompleted(String result);
    }
}
