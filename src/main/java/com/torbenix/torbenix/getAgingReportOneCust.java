/*
 * Refreshes the locally stored aging report rows for one customer and company from a web service,
 * in the background with a blocking progress dialog. onPreExecute shows the dialog. doInBackground
 * then probes a host with a socket, POSTs the credentials and keys, and parses the first response
 * line as JSON. It collects the distinct agents of the existing local rows for that customer,
 * deletes those rows and, in one transaction, inserts the server rows whose Agent is in that list.
 * onProgressUpdate moves the dialog's bar, and onPostExecute hands the listener "T" on success or
 * the exception text on failure.
 */
package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String result is "T" on success, or the toString of the IOException or JSONException that
 * stopped the work.
 */
public class getAgingReportOneCust extends AsyncTask<String, Integer, String> {
    private Context context;
    private MyDBHelper myDBHelper;

    private OnGetAgingReportOneCustTaskCompleted mListener;

    /**
     * Created in onPreExecute and used again by onProgressUpdate and onPostExecute on the UI
     * thread.
     */
    ProgressDialog pdLoading ;

    /**
     * Used only for the cursor whose column count decides whether PDCDate is written. The delete
     * and the agent lookup use args[4] instead.
     */
    private String companyID;

    /**
     * Called once from onPostExecute with the same string that doInBackground returned.
     */
    public interface OnGetAgingReportOneCustTaskCompleted{
        void OnGetAgingReportOneCustTaskCompleted(String result);
    }

    public getAgingReportOneCust(Context context, MyDBHelper myDBHelper, String companyID, OnGetAgingReportOneCustTaskCompleted listener) {
        this.context = context;
        this.myDBHelper = myDBHelper;
        this.mListener = listener;
        this.companyID = companyID;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The user cannot dismiss it. Horizontal style is needed so the later setMax and
        // setProgress calls draw a bar.
        pdLoading = new ProgressDialog( context );
        pdLoading.setMessage("Loading Aging Report...");
        pdLoading.setCanceledOnTouchOutside(false);
        pdLoading.setCancelable(false);
        pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdLoading.show();
    }


    @Override
    protected String doInBackground(String... args) {

        try {

            // quick connectivity check before calling the web service
            int timeoutMs = 1500;
            // If this probe fails or runs past 1500 ms, it throws an IOException that the outer
            // catch turns into the result, and no HTTP request is made.
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port));

            sock.connect(sockaddr, timeoutMs);
            sock.close();

            String link = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSAgingReportOneCust.php";

            URL url = new URL(link);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setDoOutput(true);

            String jResult;
            try {
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            // args must be, in order: username, password, db, customer code, company id.
            wr.write("username=" + URLEncoder.encode(args[0], "UTF-8") + "&password=" + URLEncoder.encode(args[1], "UTF-8")
                    + "&db=" + URLEncoder.encode(args[2], "UTF-8") + "&custcode=" + URLEncoder.encode(args[3], "UTF-8")
                    + "&companyid=" + URLEncoder.encode(args[4], "UTF-8"));
            wr.flush();

            InputStream is = conn.getInputStream();
             BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
             // Only the first line of the body is kept, so the whole JSON payload must arrive on
             // one line.
             jResult = br.readLine();

             is.close();
             wr.close();
            } finally {
                // Runs whether the write or read succeeded or threw.
                conn.disconnect();
            }

             JSONObject JO = new JSONObject(jResult);
             Log.e("appdebug", "jResult:" + jResult);
             // The rows sit in an array under "Aging Report", nested inside an object with the
             // same key. Its length becomes the progress bar maximum.
             JSONArray JA = JO.getJSONObject("Aging Report").getJSONArray("Aging Report");
             int progress_max = JA.length();

             //process agents
            Cursor tmpc = myDBHelper.getAgingReportByCode(args[3], args[4]);
             List<String> agents = new ArrayList<>();
             while (tmpc.moveToNext()){
                 String agent = tmpc.getString(13);
                 Log.d("getAgingReportOneCust", "doInBackground: agents: " + agent);
                 if (!agents.contains(agent)) agents.add(agent);
             }
             tmpc.close();
             Log.d("getAgingReportOneCust", "doInBackground: agents: " +  args[3] + " " + args[4] + " " + agents);

             // Has to follow the agent scan, since the agents are read from the rows removed here.
             myDBHelper.deleteAgingReportOneCust(args[3], args[4]);

             SQLiteDatabase db = myDBHelper.getWritableDatabase();
             // One instance is reused for every insert. Each put overwrites the previous row's
             // value for the same key.
             ContentValues values = new ContentValues();

             db.beginTransaction();
             // Read here only for its column count.
             Cursor cursor = myDBHelper.getAgingReportByCode(args[3],companyID );
             try {
                 // Every server row is checked against each agent in turn. Since agents holds no
                 // duplicates, a row is inserted at most once, and rows for other agents are
                 // dropped. With agents [A, B] and server rows A, C, B, rows 0 and 2 are inserted:
                 // A's first, then B's.
                 for (int agent = 0; agent < agents.size(); agent ++){
                     for (int i = 0; i < JA.length(); i++) {
                         JSONObject agingrprt = JA.getJSONObject(i);
                         if (agents.get(agent).equals(agingrprt.getString("Agent"))){
                             values.put("id",  agingrprt.getString("id"));
                             values.put("DocDate", agingrprt.getString("DocDate"));
                             values.put("Code",  agingrprt.getString("Code"));
                             values.put("Type", agingrprt.getString("Type"));
                             values.put("CustomerName",  agingrprt.getString("CustomerName"));
                             values.put("SixMonthAbove",  agingrprt.getString("SixMonthAbove"));
                             values.put("FiveMonth",  agingrprt.getString("FiveMonth"));
                             values.put("FourthMonth",  agingrprt.getString("FourthMonth"));
                             values.put("ThreeMonth",  agingrprt.getString("ThreeMonth"));
                             values.put("TwoMonth",  agingrprt.getString("TwoMonth"));
                             values.put("OneMonth",  agingrprt.getString("OneMonth"));
                             values.put("CompanyID",  agingrprt.getString("CompanyID"));
                             values.put("DocNo",  agingrprt.getString("DocNo"));
                             values.put("Agent",  agingrprt.getString("Agent"));
                             values.put("PDC", agingrprt.getString("PDC"));
                             values.put("UploadStatus", agingrprt.getString("UploadStatus"));

                             // older table layouts have no PDCDate column
                             if (cursor.getColumnCount() > 16)
                                 values.put("PDCDate", agingrprt.getString("PDCDate"));

                             db.insert("aging_report", null, values);

                             // Dividing by 1 always passes, so every inserted row publishes
                             // progress. The bar shows i+1 of the full array length and restarts
                             // for each agent: a match at i=4 of 10 shows 5/10.
                             if(isDivisibleby(i+1,1)){
                                 publishProgress(i+1, progress_max, 0);
                             }
                         }
                     }
                 }

                 // Only reached when every row parsed. Otherwise endTransaction in the finally
                 // block rolls back the inserts.
                 db.setTransactionSuccessful();

                 return "T";

             } catch (JSONException e) {
                 Log.e("appdebug", "Error insert aging: " + e.toString());
                 return e.toString();
             }finally{
                 cursor.close();
                 db.endTransaction();
             }



        }catch (IOException e) {
            Log.e("appdebug", "Error insert aging: " + e.toString());
            return e.toString();
        } catch (JSONException e) {
            Log.e("appdebug", "Error insert aging: " + e.toString());
            return e.toString();
        }


    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The third progress value published earlier is never read; only the index and maximum
        // drive the bar.
        mListener.OnGetAgingReportOneCustTaskCompleted(result);
        pdLoading.dismiss();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        pdLoading.setMessage("Syncing Aging Report");
        pdLoading.setIndeterminate(false);
        pdLoading.setMax(progress[1]);
        pdLoading.setProgress(progress[0]);
    }

    /**
     * Returns true when Number is an exact multiple of Divider. A Divider of 0 throws
     * ArithmeticException.
     */
    public boolean isDivisibleby(int Number, int Divider){
        Boolean isDivisible = false;

        if(Number % Divider == 0){
            isDivisible = true;
        }
        return isDivisible;
    }
}
