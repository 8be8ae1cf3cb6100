/*
 * Fetches one customer's open invoices for knock-off from the web service and replaces that
 * customer's local rows in the database, while a blocking progress dialog is shown. onPreExecute
 * shows the dialog. doInBackground checks connectivity, posts the five form fields, parses the
 * reply and rewrites the rows through MyDBHelper. onPostExecute passes the result string to the
 * listener and then dismisses the dialog. The result is "T" on success or the exception text on
 * any IO or JSON failure, so callers tell the outcome apart by comparing it with "T".
 */
package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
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

public class getKnockoffIVCustTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private final OnGetKnockOffIVTaskCompleted mListener;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null until the task has
     * been executed.
     */
    ProgressDialog pdLoading;
    private MyDBHelper myDBHelper;

    public getKnockoffIVCustTask(final Context context, MyDBHelper myhelper, OnGetKnockOffIVTaskCompleted listener) {
        this.context = context;
        this.myDBHelper = myhelper;
        this.mListener = listener;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        pdLoading = new ProgressDialog(context);
        //this method will be running on UI thread
        pdLoading.setMessage("Loading Invoices...");
        pdLoading.setCanceledOnTouchOutside(false);
        // Neither the back button nor a touch closes the dialog; only onPostExecute dismisses it,
        // so the user waits until the local table has been rewritten.
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    @Override
    protected String doInBackground(String... params) {
        //0 - username
        //1 - password
        //2 - db
        //3 - custcode
        //4 - companyid
        try
        {
            // quick connectivity check before calling the web service
            int timeoutMs = 1500;
            Socket sock = new Socket();
            // A 1.5 second TCP connect to the probe host and port taken from resources; if it
            // fails, the IOException skips the HTTP request entirely and its text becomes the
            // result.
            SocketAddress sockaddr = new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port));

            sock.connect(sockaddr, timeoutMs);
            sock.close();
            String yourURL = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSKnockOffIV_Cust.php";
            URL object = new URL(yourURL);
            HttpURLConnection con = (HttpURLConnection) object.openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(30000);
            // 30 second timeouts; a timeout surfaces as an IOException and is returned as text
            // like any other failure.
            con.setReadTimeout(30000);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.setRequestProperty("Accept-Encoding", "identity");
            con.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
            // Every field is URL-encoded, so params must hold five non-null strings in the order
            // listed above.
            wr.write("username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + URLEncoder.encode(params[2], "UTF-8") + "&custcode=" + URLEncoder.encode(params[3], "UTF-8") + "&companyid=" + URLEncoder.encode(params[4], "UTF-8"));
            wr.flush();

            InputStream jsonStream = con.getInputStream();
            //convert inputStream to string
            InputStreamReader jsonReader = new InputStreamReader(jsonStream, "utf-8");

            BufferedReader bufferedReader = new BufferedReader(jsonReader);
            StringBuilder resultBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Line breaks are put back so the built text matches the body apart from a
                // trailing newline; JSON parsing does not depend on them.
                resultBuilder.append(line).append('\n');
            }
            String resultString = resultBuilder.toString();

            jsonStream.close();

            wr.close();

            JSONObject jResult = new JSONObject(resultString);
            Log.e("songsong", "jResult:" + resultString);

            // The rows sit in a "KnockOffIV" array inside a "KnockOffIV" object; a missing key
            // throws JSONException before anything is deleted, so a malformed reply leaves the
            // stored invoices untouched.
            JSONArray jArr = jResult.getJSONObject("KnockOffIV").getJSONArray("KnockOffIV");
            String CustCode = params[3];
            // Clearing by customer and company before inserting makes the stored rows mirror the
            // latest reply instead of piling up across runs.
            myDBHelper.deleteKnockOffInvoice(CustCode, params[4]);

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject UploadDocData = jArr.getJSONObject(i);

                // Rows coming from the server are always stored with an empty source key.
                String sourceKey = "";
                String Code = UploadDocData.getString("Code");

                // Rows for other customer codes are skipped, so only invoices matching params[3]
                // are stored even if the service returns more.
                if (Code.equals(CustCode)) {
                    String DocDate = UploadDocData.getString("DocDate");
                    String Type = UploadDocData.getString("Type");
                    String oriAmt = UploadDocData.getString("oriAmt");
                    String outstanding = UploadDocData.getString("outstanding");
                    String CompanyId = UploadDocData.getString("CompanyID");
                    String DocNo = UploadDocData.getString("DocNo");
                    String UploadStatus = UploadDocData.getString("UploadStatus");
                    String DueDate = UploadDocData.getString("DueDate");
                    String UpdatedDate = UploadDocData.getString("UpdatedDate");

                    // A field missing from any row throws JSONException here, after the delete,
                    // leaving only the rows inserted so far.
                    myDBHelper.insertKnockOffTableData(sourceKey, DocDate, Code, Type, CompanyId, DocNo, UploadStatus, DueDate, UpdatedDate, oriAmt, outstanding
                    );
                }
            }
            return "T";
        }
        catch (IOException | JSONException e)
        {
            Log.e("songsong", "Error: " + e.toString());
            return e.toString();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The listener runs before dismiss, while the dialog is still on screen.
        mListener.OnGetKnockOffIVTaskCompleted(result);
        pdLoading.dismiss();
    }

    public interface OnGetKnockOffIVTaskCompleted {
        void OnGetKnockOffIVTaskCompleted(String result);
    }
}
