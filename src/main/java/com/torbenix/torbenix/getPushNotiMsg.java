/*
 * Posts the login credentials and database name to the notification web service and returns the
 * parsed JSON reply to a listener, with a non-cancelable progress dialog shown meanwhile.
 * doInBackground owns the connection, the writer and the reader, and its finally block closes all
 * three through closeQuietly whether the request succeeds or fails. Failures never reach the
 * caller as exceptions: they become a JSON object with "status" "F" and the exception text under
 * "message".
 */
package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class getPushNotiMsg extends AsyncTask<String, Void, JSONObject> {
    private Context context;
    private final OnGetPushNotiMsgCompleted mListener;
    private ProgressDialog pdLoading;

    public getPushNotiMsg(final Context context, OnGetPushNotiMsgCompleted listener)
    {
        this.context = context;
        this.mListener = listener;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        pdLoading = new ProgressDialog(context);
        //this method will be running on UI thread
        pdLoading.setMessage("Loading ...");
        pdLoading.setCanceledOnTouchOutside(false);
        pdLoading.setCancelable(false);
        pdLoading.show();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        //0 - username
        //1 - password
        //2 - db
        HttpURLConnection con = null;
        // Declared outside the try so the finally block can close whatever was opened before a
        // failure; null means it was never opened.
        OutputStreamWriter wr = null;
        BufferedReader reader = null;
        try
        {
            String yourURL = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WsNotification.php";
            URL object = new URL(yourURL);
            con = (HttpURLConnection) object.openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.setRequestProperty("Accept", "application/x-www-form-urlencoded");
            con.setDoOutput(true);

            wr = new OutputStreamWriter(con.getOutputStream());
            //write parameters
            String writeQuery = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + URLEncoder.encode(params[2], "UTF-8");
            wr.write(writeQuery);
            // Only username and db are logged; the password is left out of this line.
            Log.e("songsong", "username=" + params[0] + "&db=" + params[2]);
            wr.flush();

            //Get the server response

            //Read the server response and attempt to parse it as JSON
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, so a reply spread over several lines is
                // parsed as one string.
                sb.append(line);
            }

            String resultString = sb.toString();

            Log.e("songsong", "pushNotiMsg resultString: " + resultString);

            // strip PHP notices printed before the JSON payload
            if(resultString.contains("Notice") || resultString.contains("Undefined")){
                // The marker "{\"Status\"" is 9 characters long, so adding 9 to its index skips
                // past it and the marker is re-added in front; for example "Notice:
                // x{\"Status\":\"T\"}" becomes "{\"Status\":\"T\"}".
                resultString = "{\"Status\"" + resultString.substring(resultString.indexOf("{\"Status\"") + 9);
            }

            JSONObject jsonResult = new JSONObject(resultString.toString());

            return jsonResult;
        }
        catch (IOException | JSONException e)
        {
            Log.e("songsong", e.toString());
            // The failure object uses lowercase keys, while the cleanup above looks for "Status",
            // so a listener sees different key spellings on the two paths.
            JSONObject jst = new JSONObject();
            try {
                jst.put("status", "F");
                jst.put("message", e.toString());

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jst;
        }
        finally
        {
            closeQuietly(wr);
            closeQuietly(reader);
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Close failures are only logged, so one stream that fails to close does not stop the next
     * close or the disconnect in the finally block.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            Log.e("songsong", e.toString());
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // Called before dismiss, while the dialog is still visible; the result is never null
        // because both paths return an object.
        mListener.OnGetPushNotiMsgCompleted(result);
        pdLoading.dismiss();
    }

    public interface OnGetPushNotiMsgCompleted {
        void OnGetPushNotiMsgCompleted(JSONObject result);
    }

}
