/*
 * Fetches sales document headers for a from/to range and passes the parsed JSON to a listener. The
 * credentials and database name are read from the "Sales Hero" shared preferences when the task is
 * constructed. The start listener runs in onPreExecute, the network work in doInBackground, and
 * the completion listener in onPostExecute. When the probe or the request fails, the task falls
 * back to JSON saved under "demojson" in the same preferences, or to an empty header list when
 * nothing is saved.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getSoHdrTask extends AsyncTask<String, Integer, JSONObject> {
    private Context context;
    private OnGetHdrTaskCompleted listenerComplete;
    private OnGetHdrTaskStart listenerStart;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    String username;
    String userpassword;
    String db;
    String udid;
    String lastSync;
    String UserType;

    public getSoHdrTask(final Context context, OnGetHdrTaskStart listenerStart, OnGetHdrTaskCompleted listenerComplete) {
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
        listenerStart.OnGetHdrTaskStart();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        //params[0] - from
        //params[1] - to
        //params[2] - fake
        try {
            String encodedUsername = URLEncoder.encode(username, "UTF-8");
            String encodedUserpassword = URLEncoder.encode(userpassword, "UTF-8");

            // quick connectivity check before calling the web service
            int timeoutMs = 1500;
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port));

            sock.connect(sockaddr, timeoutMs);
            // A 1.5 second TCP probe; failure throws IOException before the HTTP connection
            // exists, which leads straight to the fallback below.
            sock.close();
            String yourURL = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/wssohdrs.php";
            URL object = new URL(yourURL);
            HttpURLConnection con = (HttpURLConnection) object.openConnection();
            try {
            con.setRequestMethod("POST");
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.setRequestProperty("Accept-Encoding", "identity");
            con.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());

            // Only the credentials are URL-encoded; db, from, to and fake are inserted raw, so
            // callers must pass values without '&', '=' or spaces.
            String query = "username=" + encodedUsername +
                    "&password=" + encodedUserpassword +
                    "&db=" + db +
                    "&from=" + params[0] +
                    "&to=" + params[1] +
                    "&fake=" + params[2];

            wr.write(query);
            wr.flush();

            InputStream jsonStream = con.getInputStream();
            //convert inputStream to string
            InputStreamReader jsonReader = new InputStreamReader(jsonStream, "utf-8");

            // Reads a single line only, so the whole JSON reply must fit on the first line.
            String resultString = new BufferedReader(jsonReader).readLine();

            jsonStream.close();

            wr.close();

            JSONObject jsonResult = new JSONObject(resultString);

            return jsonResult;
            } finally {
                // Disconnects on success and on failure; any exception still propagates to the
                // outer catch.
                con.disconnect();
            }
        }
        catch (IOException | JSONException e) {
            Log.e("songsong", e.toString());
            // if internet return any error will use sharedPref json if available

            if(StringUtils.isBlank(sharedPreferences.getString("demojson", "")) ) {
                JSONObject jst = new JSONObject();
                try {
                    JSONObject tempObj = new JSONObject();
                    // Builds the same shape as a successful reply with no documents: a "success"
                    // object with a zero count and "0 sec" elapsed, an empty "SOHdr" array and
                    // status "200", so the listener can handle it as a normal empty list.
                    tempObj.put("total_so_hdrs", 0);
                    tempObj.put("elapsed_time", "0 sec");

                    jst.put("success", tempObj);
                    jst.put("SOHdr", new JSONArray());

                    jst.put("status", "200");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.e("songsong", jst.toString());
                return jst;

            }else{
                try {
                    // Whenever the request fails and something is saved, the saved JSON is
                    // returned in place of live data.
                    return new JSONObject(sharedPreferences.getString("demojson","")) ;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            // Reached only when the saved "demojson" text is not valid JSON, so the completion
            // listener can receive null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        listenerComplete.OnGetHdrTaskCompleted(result);
    }

    public interface OnGetHdrTaskCompleted {
        void OnGetHdrTaskCompleted(JSONObject result);
    }

    public interface OnGetHdrTaskStart {
        void OnGetHdrTaskStart();
    }
}
