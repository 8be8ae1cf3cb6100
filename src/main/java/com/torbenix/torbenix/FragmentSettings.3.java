package com.torbenix.torbenix;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSettings extends Fragment {

    MyDBHelper myDBHelper;

    ProgressDialog pdLoading;

    SharedPreferences.Editor editor;

    String db;
    String username, userpassword;

    String UserType;

    boolean isAll = false;


    private class getKnockOffDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDBHelper.deleteAndRecreateKnockOffDatabase();
            pdLoading.setMessage("Initializing Knock Off Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            if (!UserType.equals("C")) {
                try {
                    // Quick connectivity check before calling the web service
                    final int timeoutMs = 1500;
                    Socket sock = new Socket();
                    SocketAddress sockaddr = new InetSocketAddress("8.8.8.8", 53);
                    sock.connect(sockaddr, timeoutMs);
                    sock.close();
                    URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSKnockOffIV.php");

                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setReadTimeout(15000);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    urlConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                    urlConnection.setDoOutput(true);

                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write("username=" + params[0] + "&password=" + params[1] + "&db=" + db);
                    wr.flush();

                    InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), "utf-8");
                    BufferedReader bin = new BufferedReader(in);
                    String result = bin.readLine();

                    JSONObject jsonObj = new JSONObject(result);
                    JSONObject jObjInfo = jsonObj.getJSONObject("KnockOffIV");
                    JSONArray jInfo = jObjInfo.getJSONArray("KnockOffIV");

                    SQLiteDatabase sqLiteDatabase = myDBHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    sqLiteDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jInfo.length(); i++) {
                            JSONObject JobjInfo = jInfo.getJSONObject(i);

                            contentValues.put("id", JobjInfo.getString("id"));
                            contentValues.put("DocDate", JobjInfo.getString("DocDate"));
                            contentValues.put("Code", JobjInfo.getString("Code"));
                            contentValues.put("Type", JobjInfo.getString("Type"));
                            contentValues.put("CompanyID", JobjInfo.getString("CompanyID"));
                            contentValues.put("DocNo", JobjInfo.getString("DocNo"));
                            contentValues.put("UploadStatus", JobjInfo.getString("UploadStatus"));
                            contentValues.put("DueDate", JobjInfo.getString("DueDate"));
                            contentValues.put("UpdatedDate", JobjInfo.getString("UpdatedDate"));
                            contentValues.put("oriAmt", JobjInfo.getString("oriAmt"));
                            contentValues.put("outstanding", JobjInfo.getString("outstanding"));

                            sqLiteDatabase.insert("tblKnockOff", null, contentValues);

                            if(isDivisibleby(i+1,100)){
                                publishProgress(i + 1, jInfo.length(), 0);
                            }
                        }
                        sqLiteDatabase.setTransactionSuccessful();
                    } catch (JSONException e) {
                        Log.e("songsong", "Error insert IVknockOff: " + e.toString());
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }

                    return "success";

                } catch (IOException | JSONException e) {
                    Log.e("songsong WSKnockOffIV", e.toString());
                    return null;
                }
            } else {
                return "success";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            if (result != null) {
                if(isAll){
                    isAll = false;
                    new getUdf().execute(username, userpassword, db);
                }else {
                    pdLoading.dismiss();
                    Global.showAlertDialog(getActivity(), "Knock Off Invoice are updated");
                }
            } else {
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Knock Off Invoice data are not updated, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            pdLoading.setMessage("Syncing Knock Off");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);
        }
    }

    private class updateSyncDateTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            pdLoading.setMessage("Updating Sync Date...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            if (!UserType.equals("C")) {
                try {
                    URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSUpdateSyn.php");

                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setReadTimeout(15000);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    urlConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                    urlConnection.setDoOutput(true);

                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());

                    String mDatetime = Global.getDateTimeNow();
                    editor.putString("lastSync", mDatetime);
                    editor.apply();

                    wr.write("username=" + params[0] + "&password=" + params[1] + "&db=" + db + "&lastsyndate=" + mDatetime);
                    wr.flush();

                    InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), "utf-8");
                    BufferedReader bin = new BufferedReader(in);
                    String result = bin.readLine();

                    Log.e("songsong WSUpdateSync:", result);

                    JSONObject jObj = new JSONObject(result);
                    return jObj.getString("Status");

                } catch (IOException | JSONException e) {
                    Log.e("songsong WSUpdateSync:", e.toString());
                    return "F";
                }
            } else {
                return "T";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            if (result.equals("T")) {
                Global.showAlertDialog(getActivity(), "All data are updated.");

                Date mDate = Calendar.getInstance().getTime();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = dateFormat.format(mDate);
                editor.putString("device_last_sync", formattedDate);
                editor.commit();

            } else {
                Global.showAlertDialog(getActivity(), "Download incomplete. Please try again.");
            }
        }
    }


    private class getAgingReportTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDBHelper.deleteAndRecreateAgingReportDatabase();
            myDBHelper.deleteAndRecreateOutstandingSOIfNotExists();
            pdLoading.setMessage("Initializing Aging Report Data.. \nPlease wait");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Quick connectivity check before calling the web service
                final int timeoutMs = 1500;
                Socket sock = new Socket();
                SocketAddress sockaddr = new InetSocketAddress("8.8.8.8", 53);
                sock.connect(sockaddr, timeoutMs);
                sock.close();
                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSAgingReport.php");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                urlConnection.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write("username=" + params[0] + "&password=" + params[1] + "&db=" + db);
                wr.flush();

                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), "utf-8");
                BufferedReader bin = new BufferedReader(in);
                String result = bin.readLine();

                JSONObject jsonObj = new JSONObject(result);
                JSONObject jObjInfo = jsonObj.getJSONObject("Aging Report");
                // Fails the sync if the "Count" object is missing
                jObjInfo.getJSONObject("Count");
                JSONArray jInfo = jObjInfo.getJSONArray("Aging Report");
                int count = jInfo.length();

                Log.e("songsong", "jInfo:" + jInfo.length());

                SQLiteDatabase sqLiteDatabase = myDBHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                sqLiteDatabase.beginTransaction();
                try {
                    for (int i = 0; i < jInfo.length(); i++) {
                        JSONObject JobjInfo = jInfo.getJSONObject(i);
                        contentValues.put("id", JobjInfo.getString("id"));
                        contentValues.put("DocDate", JobjInfo.getString("DocDate"));
                        contentValues.put("Code", JobjInfo.getString("Code"));
                        contentValues.put("Type", JobjInfo.getString("Type"));
                        contentValues.put("CustomerName", JobjInfo.getString("CustomerName"));
                        contentValues.put("SixMonthAbove", JobjInfo.getString("SixMonthAbove"));
                        contentValues.put("FiveMonth", JobjInfo.getString("FiveMonth"));
                        contentValues.put("FourthMonth", JobjInfo.getString("FourthMonth"));
                        contentValues.put("ThreeMonth", JobjInfo.getString("ThreeMonth"));
                        contentValues.put("TwoMonth", JobjInfo.getString("TwoMonth"));
                        contentValues.put("OneMonth", JobjInfo.getString("OneMonth"));
                        contentValues.put("CompanyID", JobjInfo.getString("CompanyID"));
                        contentValues.put("DocNo", JobjInfo.getString("DocNo"));
                        contentValues.put("Agent", JobjInfo.getString("Agent"));
                        contentValues.put("PDC", JobjInfo.getString("PDC"));
                        contentValues.put("UploadStatus", JobjInfo.getString("UploadStatus"));
                        contentValues.put("PDCDate", JobjInfo.getString("PDCDate"));

                        sqLiteDatabase.insert("aging_report", null, contentValues);

                        if(isDivisibleby(i+1,100)){
                            publishProgress(i + 1, count, 0);
                        }
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.e("songsong", "Error insert aging: " + e.toString());
                } finally {
                    sqLiteDatabase.endTransaction();
                }

                JSONArray jOutstandingSO = jObjInfo.getJSONArray("Outstanding SO Report");
                int count2 = jOutstandingSO.length();
                Log.e("songsong", "jOutstandingSO:" + jOutstandingSO.length());
                SQLiteDatabase sqLiteDatabase2 = myDBHelper.getWritableDatabase();
                ContentValues contentValues2 = new ContentValues();
                sqLiteDatabase2.beginTransaction();
                try {
                    for (int i = 0; i < jOutstandingSO.length(); i++) {
                        JSONObject JobjInfo = jOutstandingSO.getJSONObject(i);
                        contentValues2.put("id", JobjInfo.getString("id"));
                        contentValues2.put("CompanyID", JobjInfo.getString("CompanyID"));
                        contentValues2.put("DocNo", JobjInfo.getString("DocNo"));
                        contentValues2.put("Code", JobjInfo.getString("Code"));
                        contentValues2.put("Name", JobjInfo.getString("Name"));
                        contentValues2.put("DocDate", JobjInfo.getString("DocDate").replace("/", "-"));
                        contentValues2.put("ItemCode", JobjInfo.getString("ItemCode"));
                        contentValues2.put("UOM", JobjInfo.getString("UOM"));
                        contentValues2.put("SoQty", JobjInfo.getString("SoQty"));
                        contentValues2.put("TransferQty", JobjInfo.getString("TransferQty"));
                        contentValues2.put("OutstandingQty", JobjInfo.getString("OutstandingQty"));
                        contentValues2.put("OutstandingAmt", JobjInfo.getString("OutstandingAmt"));
                        contentValues2.put("LastUploadDateTime", JobjInfo.getString("LastUploadDateTime"));
                        contentValues2.put("UploadStatus", JobjInfo.getString("UploadStatus"));
                        contentValues2.put("itemDescription", JobjInfo.getString("itemDescription"));
                        contentValues2.put("agentcode", JobjInfo.getString("agentcode"));

                        sqLiteDatabase2.insert("tblOutstandingSO", null, contentValues2);

                        if(isDivisibleby(i+1,100)){
                            publishProgress(i + 1, count2, 0);
                        }
                    }                    sqLiteDatabase2.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.e("songsong", "Error insert outstanding SO: " + e.toString());
                } finally {
                    sqLiteDatabase2.endTransaction();
                }
                return "success";

            } catch (IOException | JSONException e) {
                Log.e("songsong WSAgingReport", e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                new getCreditNoteKnockOffTask().execute(username, userpassword, db);
            } else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Download incomplete, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pdLoading.setMessage("Syncing Aging Report");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);


        }
    }



    public class loginTask extends AsyncTask<String,Void,String> {

        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();


            myDBHelper.deleteAndRecreateMultiCompanyDatabase();
            myDBHelper.deleteAndRecreateSyncTableDatabase();
            myDBHelper.deleteAndRecreateAddDiscountTableDatabase();
            myDBHelper.deleteAndRecreateAccountModuleDatabase();
        }
    }
}
