/*
 * Fetches the detail lines of one sales document from the web service and returns the parsed JSON
 * to a listener. The constructor reads the credentials and database name from the "Sales Hero"
 * shared preferences, so they reflect the values stored when the task was created, not when it
 * runs. onPreExecute calls the start listener on the UI thread, doInBackground checks connectivity
 * and then posts the request, and onPostExecute passes the result to the completion listener. Any
 * IO or JSON failure is returned as an object with "status" "F" and the exception text under
 * "message".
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
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class getSoDtlTask extends AsyncTask<String, Integer, JSONObject> {
    private Context context;
    private OnGetDtlTaskCompleted listenerComplete;
    private OnGetDtlTaskStart listenerStart;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    String username;
    String userpassword;
    String db;
    String udid;
    String lastSync;
    String UserType;

    public getSoDtlTask(final Context context, OnGetDtlTaskStart listenerStart, OnGetDtlTaskCompleted listenerComplete) {
        // Uses the same preferences file and keys as the other tasks, so they all share one stored
        // login.
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        db = sharedPreferences.getString("db", null);
        this.context = context;
        this.listenerStart = listenerStart;
        this.listenerComplete = listenerComplete;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        //this method will be running on UI thread
        listenerStart.OnGetDtlTaskStart();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        //params[0] - docno
        try {
            String encodedUsername = URLEncoder.encode(username, "UTF-8");
            String encodedUserpassword = URLEncoder.encode(userpassword, "UTF-8");

            // quick connectivity check before calling the web service
            int timeoutMs = 1500;
            Socket sock = new Socket();
            // A short probe to the configured host and port; an unreachable host fails within 1.5
            // seconds as an IOException instead of waiting on the two-minute HTTP timeouts below.
            SocketAddress sockaddr = new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port));

            sock.connect(sockaddr, timeoutMs);
            sock.close();
            String yourURL = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/wssodtls.php";
            URL object = new URL(yourURL);
            HttpURLConnection con = (HttpURLConnection) object.openConnection();
            con.setRequestMethod("POST");
            // Two-minute connect and read timeouts, so a reachable but slow server can hold the
            // task this long before it fails.
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.setRequestProperty("Accept-Encoding", "identity");
            con.setDoOutput(true);
            OutputStreamWriter wr = null;
            InputStream jsonStream = null;
            try {
            wr = new OutputStreamWriter(con.getOutputStream());
            // Only the username and password are encoded; db and the document number in params[0]
            // are sent as they are, so they must not contain '&', '=' or other form-reserved
            // characters.
            wr.write("username=" + encodedUsername + "&password=" + encodedUserpassword + "&db=" + db + "&docno=" + params[0]);
            wr.flush();

            jsonStream = con.getInputStream();
            //convert inputStream to string
            InputStreamReader jsonReader = new InputStreamReader(jsonStream, "utf-8");

            // Only the first line of the reply is read, so the service must return its JSON on a
            // single line; anything after the first line break is ignored.
            String resultString = new BufferedReader(jsonReader).readLine();

            jsonStream.close();

            wr.close();

            JSONObject jsonResult = new JSONObject(resultString);

            return jsonResult;
            } finally {
                try {
                    if (jsonStream != null) jsonStream.close();
                    if (wr != null) wr.close();
                } finally {
                    con.disconnect();
                }
            }
        } catch (IOException | JSONException e) {
            Log.e("songsong", e.toString());
            JSONObject jst = new JSONObject();
            try {
                jst.put("status", "F");
                jst.put("message", e.toString());

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jst;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // There is no dialog in this task; showing and hiding any progress is left to the two
        // listeners.
        listenerComplete.OnGetDtlTaskCompleted(result);
    }

    public interface OnGetDtlTaskCompleted {
        void OnGetDtlTaskCompleted(JSONObject result);
    }

    public interface OnGetDtlTaskStart {
        void OnGetDtlTaskStart();
    }
}
