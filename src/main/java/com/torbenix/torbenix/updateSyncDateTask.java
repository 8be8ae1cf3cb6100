/*
 * Sends the user's credentials, database name and the current date-time to a sync-update web
 * service on a background thread. When the service answers with status "T", it saves that
 * date-time as lastSync in the "Sales Hero" preferences. The constructor caches preference values,
 * doInBackground does the POST and parses the JSON reply, and onPostExecute passes the resulting
 * status string to the listener on the UI thread. Users of type "C" skip the request and get "T".
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String params carry the username in args[0] and the password in args[1], so execute needs at
 * least two arguments.
 */
public class updateSyncDateTask extends AsyncTask<String, String, String> {
    private Context context;
    private MyDBHelper myDBHelper;
    private OnUpdateSyncDateTaskCompleted listenerComplete;

    //values cached from shared preferences
    String username, userpassword,db,udid,lastSync,UserType;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public updateSyncDateTask(Context c, MyDBHelper helper, OnUpdateSyncDateTaskCompleted listener){
        context = c;
        myDBHelper = helper;
        listenerComplete = listener;
        // Preferences are read once here, so later changes to them are not seen by this task.
        sharedPreferences = c.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        db = sharedPreferences.getString("db", null);
        udid = sharedPreferences.getString("udid", null);
        lastSync = sharedPreferences.getString("lastSync", null);
        UserType = sharedPreferences.getString("UserType", null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        String ret = "F";
        // The check comes before any connection is opened, so customers make no network call.
        if(UserType.equals("C")) return "T"; //customers skip the sync date update
        HttpURLConnection conn = null;
        try {
            URL url = new URL(context.getResources().getString(R.string.post_link_header)+"webservice/deviceService/WSUpdateSyn.php");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            // The timestamp is taken once, so the value posted is the same one stored in lastSync
            // on success.
            String syndate = Global.getDateTimeNow();

            String data = "username=" + URLEncoder.encode(args[0], "UTF-8") +
                    "&password=" + URLEncoder.encode(args[1], "UTF-8") +
                    "&db=" + URLEncoder.encode(String.valueOf(this.db), "UTF-8") +
                    "&lastsyndate=" + URLEncoder.encode(String.valueOf(syndate), "UTF-8");
            wr.write( data );
            wr.flush();
            wr.close();

            //Get Response
            InputStream inputStream = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(inputStream,"utf-8");
            BufferedReader reader = new BufferedReader(isr);
            // Only the first line is read, so the reply must be single-line JSON.
            String response = reader.readLine();
            reader.close();
            if (response == null) throw new IOException("Empty response");
            Log.e("songsong WSUpdateSync:",response);

            JSONObject jo = new JSONObject(response);
            // A missing "Status" key throws JSONException, which the catch turns into "F".
            ret = jo.getString("Status");
            // Any status other than "T" leaves lastSync unchanged.
            if ("T".equals(ret)) {
                editor.putString("lastSync", syndate);
                editor.apply();
            }

        } catch (IOException | JSONException e) {
            ret = "F";
            Log.e("songsong WSUpdateSync:",e.toString());
        } finally {
            // The connection is released on both the success and the failure path.
            if (conn != null) conn.disconnect();
        }
        return ret;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        listenerComplete.OnUpdateSyncDateTaskCompleted(result);
    }

    /**
     * The callback receives the returned status string, such as "T" or "F".
     */
    public interface OnUpdateSyncDateTaskCompleted {
        void OnUpdateSyncDateTaskCompleted(String status);
    }
}
