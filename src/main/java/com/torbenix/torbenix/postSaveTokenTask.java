package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class postSaveTokenTask extends AsyncTask<String, Void, JSONObject> {
    private ProgressDialog pdLoading;
    private Context context;
    private OnSaveTokenTaskCompleted mListener;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public interface OnSaveTokenTaskCompleted {
        void OnSaveTokenTaskCompleted(JSONObject jResult);
    }

    public postSaveTokenTask(Context context, OnSaveTokenTaskCompleted listener) {
        this.context = context;
        this.mListener = listener;

        sharedPreferences = this.context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpURLConnection conn;
        JSONObject jResult;

        try {
            String FCM_Token = FirebaseInstanceId.getInstance().getToken();

            URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/saveDeviceToken.php");

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

            String password = URLEncoder.encode(params[1], "UTF-8");
            String data = "username=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&password=" + password
                    + "&token=" + FCM_Token
                    + "&type=" + "Android";

            wr.write(data);
            Log.e("songsong", data.replace("&password=" + password, "&password=***"));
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
            Log.e("songsong", "saveToken resultString: " + resultString);

            int indexStatus = resultString.indexOf("{\"Status\"");
            if (resultString.contains("Notice") || resultString.contains("Undefined")) {
                // remove string before "{"Status"" (ex remove <br /><b>Notice</b>: Undefined variable: response ...)
                resultString = "{\"Status\"" + resultString.substring(indexStatus + 9);
            }

            jResult = new JSONObject(resultString.toString());

            jResult.put("token", FCM_Token);

            Log.e("songsong", "jResult:" + jResult.toString());

            return jResult;

        } catch (IOException | JSONException e) {
            Log.e("songsong", "catch:" + e.toString());

            JSONObject jError = new JSONObject();

            try {
                jError.put("status", "F");
                jError.put("message", e.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jError;
        }
    }

    @Override
    protected void onPostExecute(JSONObject s) {
        super.onPostExecute(s);

        String token = "";

        try {
            token = (String) s.get("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("asdasd", token);

        editor.putString("fcm_token", token);
        editor.commit();

        mListener.OnSaveTokenTaskCompleted(s);
    }
}
