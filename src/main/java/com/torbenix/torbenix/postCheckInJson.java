package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class postCheckInJson extends AsyncTask<String, Void, JSONObject> {
    private ProgressDialog pdLoading;
    private Context context;
    private OnPostCheckInTaskCompleted mListener;
    private MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    String DocKeyCheck = "";
    String CompanyID = "";

    public interface OnPostCheckInTaskCompleted {
        void OnPostCheckInTaskCompleted(JSONObject jResult);
    }

    public postCheckInJson(Context context, MyDBHelper dbHelper, OnPostCheckInTaskCompleted listener) {
        this.context = context;
        this.myDBHelper = dbHelper;
        this.mListener = listener;

        sharedPreferences = this.context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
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
        HttpURLConnection conn;
        JSONObject js;
        DocKeyCheck = params[3];

        try {
            URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getCheckInData.php");

            int timeoutMs = 1500;
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port));
            sock.connect(sockaddr, timeoutMs); // This will block no more than timeoutMs
            sock.close();

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000); // 15s
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

            String jsonString = URLEncoder.encode(params[4], "UTF-8");

            String tmpDocKey = URLEncoder.encode(params[3], "UTF-8");
            String data = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + params[2] + "&dockey=" + tmpDocKey + "&jsondata=" + jsonString;

            wr.write(data);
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
            conn.disconnect();

            String resultString = sb.toString();

            js = new JSONObject(resultString);

            String str_status = js.getString("Status");
            String str_message = js.getString("Info");

            // when INSERT to db successfully
            if (str_status.equals("T")) {
                // update status from DRAFT to SENT in CheckInData Table by DocKey
                myDBHelper.updateCheckInDataStatusByDocKey(params[3], "SENT");

                // remove SentToServer
                myDBHelper.deleteWaitingDocbyDockey(params[3]);

                try {
                    // remove log for activity log data
                    Cursor res_log = myDBHelper.getAllLogTableData(params[3], CompanyID);
                    String tmpDocNo = "";
                    while (res_log.moveToNext()) {
                        tmpDocNo = res_log.getString(res_log.getColumnIndex("DocNo"));
                    }
                    res_log.close();
                    if (tmpDocNo != null && !tmpDocNo.equals("null") && !tmpDocNo.isEmpty()) {
                        myDBHelper.deleteLogDocNo(tmpDocNo);
                    }
                } catch (Exception ignored) {

                }

                // update log
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), str_status, str_message, Global.ConnectionType(context));
            }

            return js;

        } catch (IOException | JSONException e) {
            Log.e("songsong", e.toString());

            if (context instanceof ActivityLocationSummary) {
                // put into SentToServer
                myDBHelper.insertWaitingDoc(params[3], "CheckIn", params[4]);
            }

            JSONObject jResult = new JSONObject();

            try {
                jResult.put("Info", e.toString());
                jResult.put("Status", "F");

                try {
                    // remove log for activity log data
                    Cursor res_log = myDBHelper.getAllLogTableData(params[3], CompanyID);
                    String tmpDocNo = "";
                    while (res_log.moveToNext()) {
                        tmpDocNo = res_log.getString(res_log.getColumnIndex("DocNo"));
                    }
                    res_log.close();
                    if (tmpDocNo != null && !tmpDocNo.equals("null") && !tmpDocNo.isEmpty()) {
                        myDBHelper.deleteLogDocNo(tmpDocNo);
                    }
                } catch (Exception ignored) {

                }

                // update log
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(context));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jResult;
        }
    }

    @Override
    protected void onPostExecute(JSONObject s) {
        super.onPostExecute(s);

        mListener.OnPostCheckInTaskCompleted(s);

        try {
            String str_status = s.getString("Status");

            if (isNetworkAvailable(context)) {
                if (str_status.equals("F")) {
                    // set the CheckInData status back to DRAFT when sending failed
                    myDBHelper.updateCheckInDataStatusByDocKey(DocKeyCheck, "DRAFT");

                    try {
                        // remove log for activity log data
                        Cursor res_log = myDBHelper.getAllLogTableData(DocKeyCheck, CompanyID);
                        String tmpDocNo = "";
                        while (res_log.moveToNext()) {
                            tmpDocNo = res_log.getString(res_log.getColumnIndex("DocNo"));
                        }
                        res_log.close();
                        if (tmpDocNo != null && !tmpDocNo.equals("null") && !tmpDocNo.isEmpty()) {
                            myDBHelper.deleteLogDocNo(tmpDocNo);
                        }
                    } catch (Exception ignored) {
                    }

                    myDBHelper.insertLogData(CompanyID, DocKeyCheck, "", Global.getDateTimeNow(), "F", "Fail to Sent Check In", Global.ConnectionType(context));

                    Global.showToast(context, "Fail!\nRESEND to try again.\n\n" + DocKeyCheck + "\n");
                }
            }
        } catch (Exception ignored) {
        }

        if (!(context instanceof MyApplication)) {
            pdLoading.dismiss();
        }
    }

    // check NETWORK AVAILABLE
    private static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
