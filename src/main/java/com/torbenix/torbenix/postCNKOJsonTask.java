/*
 * Posts a credit note knock-off document as JSON to the web service and reports the parsed reply
 * to a listener. The kind of context decides the side effects. For MyApplication no dialog is
 * shown, and a parsed reply removes the document from the waiting-documents table. For
 * ActivityCNKnockOff a failure saves the document into that table with type "KO". Failures never
 * throw to the caller: they become an object with "Status" "F" and the exception text under
 * "Info".
 */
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

public class postCNKOJsonTask extends AsyncTask<String, Void, JSONObject> {
    private Context context;
    private MyDBHelper myDBHelper;
    private final OnPostCNKOTaskCompleted mListener;
    private ProgressDialog pdLoading;

    public postCNKOJsonTask(final Context context, MyDBHelper myhelper, OnPostCNKOTaskCompleted listener) {
        this.context = context;
        this.myDBHelper = myhelper;
        this.mListener = listener;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        // No dialog is created for the application context, so pdLoading stays null there and
        // onPostExecute repeats this test before dismissing.
        if (!(context instanceof MyApplication)) {
            pdLoading = new ProgressDialog(context);
            //this method will be running on UI thread
            pdLoading.setMessage("Loading ...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

    }

    @Override
    protected JSONObject doInBackground(String... params) {
        //params[0] - username
        //params[1] - password
        //params[2] - db
        //params[3] - dockey
        //params[4] - jsonData
        //params[5] - next doc number

        String jsonData = params[4].replace("&", "%26");
        // Only '&' and '+' are replaced by hand: "a&b+c" becomes "a%26b%2Bc", while other
        // characters such as '=' or '%' are sent as they are.
        jsonData = jsonData.replace("+", "%2B");
        // The document key only has '&' replaced; the unescaped params[3] is what the database
        // calls below use.
        String docKey = params[3].replace("&", "%26");

        HttpURLConnection con = null;
        try
        {
            String yourURL = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJSONCNKO.php";
            URL object = new URL(yourURL);
            con = (HttpURLConnection) object.openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.setRequestProperty("Accept","application/x-www-form-urlencoded");
            con.setDoOutput(true);

            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());

            //write parameters
            String query = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&db=" + URLEncoder.encode(params[2], "UTF-8") + "&dockey=" + docKey + "&jsondata=" + jsonData
                    + "&nextnumber=" + params[5];
            wr.write(query);
            // Logs the full body except the password.
            Log.e("songsong", "username=" + params[0] + "&db=" + params[2] + "&dockey=" + docKey + "&jsondata=" + jsonData
                    + "&nextnumber=" + params[5]);
            wr.flush();
            wr.close();

            //Get the server response

            BufferedReader reader = null;

            //Read the server response and attempt to parse it as JSON
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();

            String resultString = sb.toString();

            Log.e("songsong", "getJsonCNKO resultString: " + resultString);

            // strip PHP notices printed before the JSON payload
            if(resultString.contains("Notice") || resultString.contains("Undefined")){
                // Drops any text before the "{\"Status\"" marker by re-adding the 9-character
                // marker and appending what follows it, so "Notice ...{\"Status\":\"T\"}" parses
                // as {"Status":"T"}.
                resultString = "{\"Status\"" + resultString.substring(resultString.indexOf("{\"Status\"") + 9);
            }

            JSONObject jsonResult = new JSONObject(resultString.toString());
            // Reached only after the reply parsed as JSON, so a queued document is removed
            // whenever the server answered, whatever its Status value.
            if(context instanceof MyApplication) {
                myDBHelper.deleteWaitingDocbyDockey(params[3]);
            }

            return jsonResult;
        }
        catch (IOException | JSONException e)
        {
            Log.e("songsong", e.toString());
            if(context instanceof ActivityCNKnockOff) {
                // The saved payload is the partly escaped jsonData rather than params[4], so the
                // stored text keeps the %26 and %2B replacements.
                myDBHelper.insertWaitingDoc(params[3], "KO", jsonData);
            }
            JSONObject jst = new JSONObject();
            try {
                jst.put("Info", e.toString());
                jst.put("Status", "F");

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return jst;
        }
        finally
        {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        mListener.OnPostCNKOTaskCompleted(result);

        if(!(context instanceof MyApplication)) {
            // Uses the same check as onPreExecute because pdLoading was only created for contexts
            // other than the application.
            pdLoading.dismiss();
        }
    }

    public interface OnPostCNKOTaskCompleted {
        void OnPostCNKOTaskCompleted(JSONObject result);
    }
}
