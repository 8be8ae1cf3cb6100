package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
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

public class postRequestDemoTask extends AsyncTask<String, Void, JSONObject> {
    private ProgressDialog pdLoading;
    private Context context;
    private OnPostRequestDemoTaskCompleted mListener;

    public interface OnPostRequestDemoTaskCompleted {
        void OnPostRequestDemoTaskCompleted(JSONObject jResult);
    }

    public postRequestDemoTask(Context context, OnPostRequestDemoTaskCompleted listener) {
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pdLoading = new ProgressDialog(context);
        pdLoading.setMessage("Loading ...");
        pdLoading.setCanceledOnTouchOutside(false);
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpURLConnection conn = null;
        JSONObject jResult;

        try {
            URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/sendEmailDemo.php");

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000); // 15s
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

            String data = "name=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&email=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&contact_no=" + URLEncoder.encode(params[2], "UTF-8")
                    + "&device=" + "Android";

            wr.write(data);
            Log.e("songsong", data);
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
            Log.e("songsong", "getJsonRequestDemo resultString: " + resultString);

            int indexStatus = resultString.indexOf("{\"Status\"");
            if (resultString.contains("Notice") || resultString.contains("Undefined")) {
                // remove string before "{"Status"" (ex remove <br /><b>Notice</b>: Undefined variable: response ...)
                resultString = "{\"Status\"" + resultString.substring(indexStatus + 9);
            }

            jResult = new JSONObject(resultString.toString());

            return jResult;

        } catch (IOException | JSONException e) {
            Log.e("songsong", e.toString());

            JSONObject jError = new JSONObject();

            try {
                jError.put("status", "F");
                jError.put("message", e.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jError;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject s) {
        super.onPostExecute(s);

        mListener.OnPostRequestDemoTaskCompleted(s);

        pdLoading.dismiss();
    }
}
