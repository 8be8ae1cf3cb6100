package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class postCallCardTask extends AsyncTask<String, Void, JSONObject> {
    private ProgressDialog pdLoading;
    private Context context;
    private OnPostCCTaskCompleted mListener;
    private String CompanyID;
    private MyDBHelper myDBHelper;
    private SharedPreferences sharedPreferences;

    public interface OnPostCCTaskCompleted {
        void OnPostCCTaskCompleted(JSONObject jResult);
    }

    public postCallCardTask(Context context, MyDBHelper dbHelper, OnPostCCTaskCompleted listener) {
        this.context = context;
        this.myDBHelper = dbHelper;
        this.mListener = listener;
        sharedPreferences = this.context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        CompanyID = sharedPreferences.getString("CompanyID", null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!(context instanceof MyApplication)) {
            pdLoading = new ProgressDialog(context);
            pdLoading.setMessage("Loading ...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.setCancelable(false);
            pdLoading.show();
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpURLConnection conn = null;
        JSONObject js;

        String tmpLine = params[4].replace("&", "%26");
        String jsonString = tmpLine.replace("+", "%2B");
        String tmpDocKey = params[3].replace("&", "%26");

        try {
            URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonCallCard.php");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000); // 15s
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

            String data = "username=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&password=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&db=" + params[2]
                    + "&docno=" + tmpDocKey
                    + "&jsondata=" + jsonString
                    + "&nextnumber=" + params[5]
                    + "&doctype=CC";

            wr.write(data);
            Log.e("songsong", data.replace("&password=" + URLEncoder.encode(params[1], "UTF-8"), "&password=***"));
            wr.flush();
            wr.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                // Append server response in string
                sb.append(line);
            }
            reader.close();

            String resultString = sb.toString();
            Log.e("songsong", "getJsonCallCard resultString: " + resultString);

            int indexStatus = resultString.indexOf("{\"Status\"");
            if (resultString.contains("Notice") || resultString.contains("Undefined")) {
                // remove string before "{"Status"" (ex remove <br /><b>Notice</b>: Undefined variable: response ...)
                resultString = "{\"Status\"" + resultString.substring(indexStatus + 9);
            }

            js = new JSONObject(resultString.toString());
            String str_status = js.getString("Status");
            String str_message = js.getString("message");

            JSONObject jResult = new JSONObject();

            try {
                jResult.put("Info", str_message);
                jResult.put("Status", str_status);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // remove SentToServer
            if (context instanceof MyApplication) {
                myDBHelper.deleteWaitingDocbyDockey(params[3]);
            }

            // update log
            myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), str_status, str_message, Global.ConnectionType(context));

            return jResult;

        } catch (IOException | JSONException e) {
            Log.e("songsong", e.toString());

            if (context instanceof ActivityCallCardSummary) {
                // put into SentToServer
                myDBHelper.insertWaitingDoc(params[3], "CC", jsonString);
            }

            JSONObject jResult = new JSONObject();

            try {
                jResult.put("Info", e.toString());
                jResult.put("Status", "F");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // update log
            myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(context));

            return jResult;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject s) {
        super.onPostExecute(s);

        mListener.OnPostCCTaskCompleted(s);

        if (!(context instanceof MyApplication)) {
            pdLoading.dismiss();
        }
    }
}
