/*
 * Reacts to system broadcasts by uploading queued documents when a network is active, and by
 * notifying a service when the screen turns off. onReceive loads credentials and the company id
 * from private preferences, walks each waiting row in the local database, and picks an upload task
 * for each document type. Payments and other sales documents go through the two inner AsyncTasks;
 * the rest go through task classes whose callbacks end in displayResult. Each inner task posts
 * form data to the web service, records a log row, updates the queue and shows a notification
 * through createNotification. The inner tasks read the receiver's context, preferences and
 * database helper, so they rely on onReceive having filled those fields first.
 */
package com.torbenix.torbenix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionReceiver extends BroadcastReceiver {
    /**
     * Set on each onReceive call and used later by the background tasks and the notification
     * helpers, so none of them may run before a broadcast arrives.
     */
    Context context;
    NotificationManager mgr;
    private static final String CHANNEL_ID = "saleshero_channel_01";
    private static final String CHANNEL_NAME = "SalesHero Channel";
    /**
     * Reflects only the last screen action seen by this receiver instance; it is passed to the
     * service when the screen goes off.
     */
    boolean screenOff = false;
    public static final String IS_NETWORK_AVAILABLE = "isNetworkAvailable";
    MyDBHelper myDBHelper;
    /**
     * Credentials and the target database come from preferences and are passed by position to
     * every upload task. companyID defaults to "0" here but to null inside the inner tasks.
     */
    String db, username, userpassword, companyID;
    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        myDBHelper = new MyDBHelper(context);

        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        companyID = sharedPreferences.getString("CompanyID", "0");

        // Checks only that an active network reports itself connected, not that the server
        // answers. With no connection the queue is left untouched, and only the notification
        // channel and screen handling below run.
        boolean isNetworkAvailable = isConnectedToInternet(context);
        if (isNetworkAvailable) {
            // Columns are read by position: 0 is the document key, 1 its type, and 2 the JSON body
            // to send.
            Cursor res = myDBHelper.getAllWaitingDoc();
            while (res.moveToNext()) {

                String docKey = res.getString(0);
                String docType = res.getString(1);
                String jsonData = res.getString(2);
                Log.d("songsong docKey", "Connection " + docKey + " docType:" + docType);
                int docNumber = 0;

                // documents without a type are skipped
                if (docType != null) {
                    // Each known type keeps its own last-used counter in preferences. Any other
                    // type, including CheckIn and CheckInPhoto, reads the shared oDocNo counter.
                    switch (docType) {
                        case "IV":
                            docNumber = sharedPreferences.getInt("ivDocNo", 0);
                            break;
                        case "SO":
                            docNumber = sharedPreferences.getInt("soDocNo", 0);
                            break;
                        case "CN":
                            docNumber = sharedPreferences.getInt("cnDocNo", 0);
                            break;
                        case "QT":
                            docNumber = sharedPreferences.getInt("qDocNo", 0);
                            break;
                        case "PM":
                            docNumber = sharedPreferences.getInt("pDocNo", 0);
                            break;
                        case "CC":
                            docNumber = sharedPreferences.getInt("ccDocNo", 0);
                            break;
                        case "KO":
                            docNumber = sharedPreferences.getInt("cnkoDocNo", 0);
                            break;
                        default:
                            docNumber = sharedPreferences.getInt("oDocNo", 0);
                            break;
                    }
                    // The value sent is the next number: a stored ivDocNo of 41 sends 42 for an IV
                    // row. Nothing here writes the incremented value back to preferences.
                    docNumber = docNumber + 1;

                    // Types not matched below, such as IV, SO, CN or QT, fall through to
                    // postSOJson, which also receives their type code.
                    if (docType.equals("CheckIn")) {
                        // The check-in record is posted without a document number, and its result
                        // notification carries an empty document key.
                        new postCheckInJson(context, myDBHelper, new postCheckInJson.OnPostCheckInTaskCompleted() {
                            @Override
                            public void OnPostCheckInTaskCompleted(JSONObject result) {
                                displayResult(result, "Check In", "");
                            }
                        }).execute(username, userpassword, db, docKey, jsonData);

                        // Photo uploads start right after the check-in post is queued, without
                        // waiting for its result. Columns 14 to 16 of the check-in row hold the
                        // photo file names.
                        Cursor res1 = myDBHelper.getCheckInDataByDocKey(docKey, companyID);
                        String photo1, photo2, photo3;

                        while (res1.moveToNext()) {
                            photo1 = res1.getString(14);
                            photo2 = res1.getString(15);
                            photo3 = res1.getString(16);
                            uploadPhoto(photo1, photo2, photo3, docKey);
                        }
                        res1.close();
                    } else if (docType.equals("PM")) {
                        new postPMJson().execute(username, userpassword, db, docKey, jsonData, "" + docNumber);
                    } else if (docType.equals("KO")) {
                        new postCNKOJsonTask(context, myDBHelper, new postCNKOJsonTask.OnPostCNKOTaskCompleted() {
                            @Override
                            public void OnPostCNKOTaskCompleted(JSONObject output) {
                                displayResult(output, "CN Knock Off", docKey);
                            }
                        }).execute(username, userpassword, db, docKey, jsonData, "" + docNumber);
                    } else if (docType.equals("CheckInPhoto")) {
                        // For photo rows the JSON column holds a file name, which is resolved
                        // against the app's pictures folder. The completion callback does nothing.
                        File fileUri = getPhotoFileUri(jsonData);
                        new postPhotoLocationJson(context, myDBHelper, docKey, new postPhotoLocationJson.OnPostPhotoLocationTaskCompleted() {
                            @Override
                            public void OnPostPhotoLocationTaskCompleted(String result) {
                            }
                        }).execute(fileUri);
                    }else if (docType.equals("CC")) {
                        new postCallCardTask(context, myDBHelper, new postCallCardTask.OnPostCCTaskCompleted() {
                            @Override
                            public void OnPostCCTaskCompleted(JSONObject result) {
                                displayResult(result, "Call Card", docKey);
                            }
                        }).execute(username, userpassword, db, docKey, jsonData, "" +docNumber);
                    }else {
                        new postSOJson().execute(username, userpassword, db, docKey, jsonData, "" + docNumber, docType);
                    }
                }
            }
            res.close();
        }


        // The channel is set up after the tasks are started. The inner tasks' onPostExecute runs
        // on the main thread only after onReceive returns, so the channel exists before their
        // notifications post. Creating an existing channel id again does not add a second channel.
        mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            // On Android O and later, this silent, non-vibrating channel overrides the defaults
            // set in createNotification.
            channel.setSound(null, null);
            mgr.createNotificationChannel(channel);
        }

        // check screen on or off
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_SCREEN_OFF)) {
            screenOff = true;


            // Only the screen-off action starts the service; screen-on just clears the flag.
            Intent i = new Intent(context, CalculatorService.class);
            i.putExtra("screen_state", screenOff);
            context.startService(i);
        }
        else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            screenOff = false;
        }
    }
    /**
     * Sends one ping to the host named in resources and treats exit code 0 as online. waitFor
     * blocks the calling thread until ping finishes, and any I/O or interrupt error yields false.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + context.getString(R.string.probe_host));
            int exitValue = ipProcess.waitFor();
            Log.e("songsong isOnline","ping success:"+ (exitValue == 0));
            return (exitValue == 0);
        } catch (IOException e)          { Log.e("songsong isOnline",e.toString());e.printStackTrace(); } catch (InterruptedException e) { Log.e("songsong isOnline",e.toString()); e.printStackTrace(); }

        return false;
    }
    /**
     * Starts a separate upload task for each non-empty name, treating null and the empty string
     * alike. All tasks share the check-in's document key and only log their results.
     */
    private void uploadPhoto(String photo1, String photo2, String photo3, String docKey){
        File fileUri;
        if (!StringUtils.isEmpty(photo1)) {
            fileUri = getPhotoFileUri(photo1);
            new postPhotoLocationJson(context, myDBHelper, docKey, new postPhotoLocationJson.OnPostPhotoLocationTaskCompleted() {
                @Override
                public void OnPostPhotoLocationTaskCompleted(String result) {
                    Log.e("songsong","Connection receiver uploadPhoto1:"+result);
                }
            }).execute(fileUri);
        }

        if (!StringUtils.isEmpty(photo2)) {
            fileUri = getPhotoFileUri(photo2);
            new postPhotoLocationJson(context, myDBHelper, docKey, new postPhotoLocationJson.OnPostPhotoLocationTaskCompleted() {
                @Override
                public void OnPostPhotoLocationTaskCompleted(String result) {
                    Log.e("songsong","Connection receiver uploadPhoto2:"+result);
                }
            }).execute(fileUri);
        }

        if (!StringUtils.isEmpty(photo3)) {
            fileUri = getPhotoFileUri(photo3);
            new postPhotoLocationJson(context, myDBHelper, docKey, new postPhotoLocationJson.OnPostPhotoLocationTaskCompleted() {
                @Override
                public void OnPostPhotoLocationTaskCompleted(String result) {
                    Log.e("songsong","Connection receiver uploadPhoto3:"+result);
                }
            }).execute(fileUri);
        }
    }

    /**
     * Builds a path under the app-specific external pictures folder, creating the folder if
     * needed. If creation fails it only logs and still returns the path, so the file may not
     * exist.
     */
    public File getPhotoFileUri(String fileName) {
        File mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e("songsong", "failed to create directory");
        }

        File file = new File(mediaStorageDir.getPath() + File.separator + fileName);

        return file;
    }

    /**
     * Tapping the notification opens the login screen with the isNotification extra set to true.
     */
    public void createNotification(String title, String aMessage) {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("isNotification", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        nb.setContentIntent(pendingIntent);
        nb.setContentTitle(title);
        nb.setContentText(aMessage);
        nb.setSmallIcon(R.mipmap.ic_launcher);
        nb.setTicker(title);
        nb.setAutoCancel(true);
        // On Android O and later, the channel's own settings decide sound and importance, not
        // these defaults or the priority.
        nb.setDefaults(NotificationCompat.DEFAULT_ALL);
        nb.setPriority(NotificationCompat.PRIORITY_HIGH);
        nb.setStyle(new NotificationCompat.BigTextStyle().bigText(aMessage));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nb.setChannelId(CHANNEL_ID);
        }
        // The current time cut to an int serves as the id, which in most cases keeps successive
        // notifications from replacing each other.
        notificationManager.notify((int) System.currentTimeMillis(), nb.build());

    }

    /**
     * Arguments in order are username, password, db, document key, JSON body and next payment
     * number. doInBackground returns the document key on a T status and "F" otherwise, and
     * onPostExecute turns that into a notification.
     */
    private class postPMJson extends AsyncTask<String, Void, String> {
        String docKey = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn = null;
            // Stored in a field so onPostExecute, which receives only the result string, can name
            // the document.
            docKey = strings[3];

            String companyID = sharedPreferences.getString("CompanyID", null);
            myDBHelper.createLogTableIfNotExists();
            try {
                // Payments post to the same endpoint as other documents and are told apart by the
                // pmnextnumber field.
                URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSO.php");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
                String jsondata = encodeFormValue(strings[4]);
                String dockey= encodeFormValue(strings[3]);

                out.write(
                        "username=" + encodeFormValue(strings[0]) +
                                "&password=" + encodeFormValue(strings[1]) +
                                "&db=" + encodeFormValue(strings[2]) +
                                "&dockey=" + dockey +
                                "&jsondata=" + jsondata+
                                "&pmnextnumber=" + strings[5]
                );
                // The password is masked in this debug line, while the other values are logged as
                // sent.
                Log.e("songsong", "username=" + strings[0] +"&password=***" +"&db=" + strings[2] + "&dockey=" + strings[3] + "&jsondata=" + jsondata + "&pmnextnumber=" + strings[5]);
                out.flush();
                out.close();
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder result = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }
                br.close();
                Log.d("songsong", result.toString());
                // A body that is not JSON, or that lacks Status or Info, throws JSONException and
                // lands in the catch below.
                JSONObject obj = new JSONObject(result.toString());

                String status = obj.getString("Status");
                String info = obj.getString("Info");
                // Both outcomes call deleteWaitingDocbyDockey, so a rejected document is not
                // picked up again from the queue; only the T branch writes a log row.
                if (status.equals("T")) {
                    myDBHelper.insertLogData(companyID, strings[3], "", Global.getDateTimeNow(), "Offline:"+status, info , Global.ConnectionType(context));
                    myDBHelper.deleteWaitingDocbyDockey(strings[3]);
                    return strings[3];
                } else {
                    myDBHelper.deleteWaitingDocbyDockey(strings[3]);
                    return "F";
                }
            } catch (IOException | JSONException e) {
                // On network or parse errors a log row is written but the waiting row is not
                // deleted, so a later connectivity broadcast sends it again.
                myDBHelper.insertLogData(companyID, strings[3], "", Global.getDateTimeNow(), "Offline", e.toString(), Global.ConnectionType(context));
                Log.e("songsong", "Error postJSONPM doInbackground: " + e.toString());
            } finally {
                // Runs on every path, including the early returns above.
                if (conn != null) conn.disconnect();
            }
            return "F";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Payments only raise a notification; unlike postSOJson, no document status is
            // changed.
            if (!s.equals("F")) {
                Log.e("songsong", "!result.equals(\"F\")");
                createNotification("Sales Hero","Payment " + docKey + " Send Success");
            } else {
                Log.e("songsong", "else !result.equals(\"F\")");
                createNotification("Sales Hero","Payment " + docKey + "Send Failed. Please Resend again.");
            }
        }
    }

    /**
     * Same request flow as postPMJson, with a seventh argument for the document type. The number
     * goes in nextnumber, while pmnextnumber is always 0.
     */
    private class postSOJson extends AsyncTask<String, Void, String> {
        String docKey = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn = null;
            docKey = strings[3];

            String companyID = sharedPreferences.getString("CompanyID", null);
            myDBHelper.createLogTableIfNotExists();
            try {
                URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSO.php");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
                String jsondata = encodeFormValue(strings[4]);
                String dockey= encodeFormValue(strings[3]);

                out.write(
                        "username=" + URLEncoder.encode(strings[0], "UTF-8") +
                                "&password=" + URLEncoder.encode(strings[1], "UTF-8") +
                                "&db=" + strings[2] +
                                "&dockey=" + dockey +
                                "&jsondata=" + jsondata+
                                "&nextnumber=" + strings[5] +
                                "&doctype=" + strings[6] +
                                "&pmnextnumber=" + 0
                );
                out.flush();
                out.close();
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder result = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }
                br.close();
                Log.d("songsong", "result.toString() " + result.toString());
                JSONObject obj = new JSONObject(result.toString());

                String status = obj.getString("Status");
                String info = obj.getString("Info");
                if (status.equals("T")) {
                    myDBHelper.insertLogData(companyID, strings[3], "", Global.getDateTimeNow(), "Offline:"+status, info , Global.ConnectionType(context));
                    myDBHelper.deleteWaitingDocbyDockey(strings[3]);
                    return strings[3];
                } else {
                    myDBHelper.deleteWaitingDocbyDockey(strings[3]);
                    return "F";
                }
            } catch (IOException | JSONException e) {
                myDBHelper.insertLogData(companyID, strings[3], "", Global.getDateTimeNow(), "Offline", e.toString(), Global.ConnectionType(context));
                Log.e("songsong", "Error postJSONSO doInbackground: " + e.toString());
            } finally {
                if (conn != null) conn.disconnect();
            }
            return "F";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success marks the document Sent using the returned key. A rejection or any exception
            // marks it Draft, matching the resend prompt in the notification.
            if (!s.equals("F")) {
                myDBHelper.updateDocumentStatus(s, "Sent");
                Log.e("songsong", "!result.equals(\"F\")");
                createNotification("Sales Hero","Document " + docKey + " Send Success");
            } else {
                myDBHelper.updateDocumentStatus(docKey, "Draft");
                Log.e("songsong", "else !result.equals(\"F\")");
                createNotification("Sales Hero","Document " + docKey + " Send Failed. Please Resend again.");
            }
        }
    }
    /**
     * String.valueOf turns a null argument into the text "null", so a missing value is sent as
     * that word rather than throwing.
     */
    private static String encodeFormValue(String value) throws IOException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * A null context, or any exception from the connectivity service, counts as no connection.
     */
    private boolean isConnectedToInternet(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
            } catch (Exception e) {
                Log.e(ConnectionReceiver.class.getName(), e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Only a Status of exactly F counts as failure, and any other value is reported as success. A
     * result without Status logs the error and shows no notification.
     */
    private void displayResult(JSONObject result, String docType, String docNo){
        try{

            if(result.getString("Status").equals("F")){
                createNotification("Sales Hero", docType + " " + docNo + "Send Failed. Please Resend again.");
            }else{
                createNotification("Sales Hero", docType + " " + docNo + " Send Success");
            }
        }catch (JSONException e){
            Log.e("songsong", "ConnectionReceiver " + docType + " error: "+ e.toString());
        }
    }
}
