/*
 * Downloads sync status rows from the web service and stores each one in the local sync table
 * through MyDBHelper, with no dialog and no listener. doInBackground posts the credentials passed
 * in params, parses the "Sync_Info" array and inserts the rows one by one. It always returns null
 * and only logs failures, so a caller learns nothing from the result and has to read the table to
 * see what arrived.
 */
package com.torbenix.torbenix;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getSyncInfo extends AsyncTask<String, Integer, String>{
    private Context context;
    private MyDBHelper myDBHelper;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    String username;
    String userpassword;
    String db;
    String udid;
    String lastSync;
    String UserType;

    public getSyncInfo(final Context context, MyDBHelper myhelper) {
        this.context = context;
        this.myDBHelper = myhelper;
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        // Of the values read from preferences, only db is used in the request; the credentials
        // come from params instead.
        db = sharedPreferences.getString("db", null);
        udid = sharedPreferences.getString("udid", null);
        lastSync = sharedPreferences.getString("lastSync", null);
        UserType = sharedPreferences.getString("UserType", null);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try
        {
            String yourURL = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSSyncInfo.php";
            URL object = new URL(yourURL);
            HttpURLConnection con = (HttpURLConnection) object.openConnection();
            con.setRequestMethod("POST");
            // 15 second timeouts; with no connectivity probe, an unreachable server can take this
            // long before the error is logged.
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.setRequestProperty("Accept","application/x-www-form-urlencoded");
            con.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
            InputStreamReader jsonReader = null;
            try {
            //write parameters
            String writeQuery = "username=" + URLEncoder.encode(params[0],"UTF-8") + "&password=" + URLEncoder.encode(params[1],"UTF-8") + "&db=" + db;
            wr.write(writeQuery);
            wr.flush();

            //Read the server response and attempt to parse it as JSON
            jsonReader = new InputStreamReader(con.getInputStream(), "utf-8");
            // Only the first line of the body is read, so the service must send its JSON on one
            // line.
            String resultString = new BufferedReader(jsonReader).readLine();

            // Makes sure the table exists before any insert; it runs before parsing, so the table
            // is created even when the reply is malformed.
            myDBHelper.createSyncTableIfNotExists();
            JSONObject jResult = new JSONObject(resultString);
            JSONArray jArr = jResult.getJSONArray("Sync_Info");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject dataobj = jArr.getJSONObject(i);
                String Id = dataobj.getString("Id");
                String Module = dataobj.getString("Module");
                String SubModule = dataobj.getString("SubModule");
                String CompanyID = dataobj.getString("CompanyID");
                String SyncDate = dataobj.getString("SyncDate");
                String Type = dataobj.getString("Type");
                String Status = dataobj.getString("Status");
                String LastSyncDate = dataobj.getString("LastSyncDate");

                // Nothing in this task clears the table first; a missing field throws
                // JSONException part-way through the loop and keeps the rows already inserted.
                myDBHelper.insertSyncTableData(Id,Module,SubModule,CompanyID,SyncDate,Type,Status,LastSyncDate);

            }
            } finally {
                // Runs for success and failure alike; the writer is non-null here because it was
                // created before the try.
                if (jsonReader != null) jsonReader.close();
                wr.close();
                con.disconnect();
            }

        }
        catch (IOException | JSONException e)
        {
            Log.e("songsong", "Error insert sync info" + e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
