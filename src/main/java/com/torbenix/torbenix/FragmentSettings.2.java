package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import java.net.URL;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Settings screen. Holds the version helpers and background tasks that download data from the
// web service and write it into the local database.
public class FragmentSettings extends Fragment {

    String username, userpassword, db;
    ProgressDialog pdLoading;
    MyDBHelper myDBHelper;
    String UserType;
    String MutiCurrency = "F"; private String getCurrentVersion() {
        PackageManager pm = getContext().getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String currentVersion = pInfo.versionName;

        return currentVersion;
    }
    public Double convertVersion(String version){
        String dsp = "0.0";
        dsp = version.replace(".", "");
        dsp = dsp.substring(0,1) + "."+  dsp.substring(1, dsp.length());
        return Double.valueOf(dsp);

    }

    public class deleteLog extends AsyncTask<String,Void,String> {
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Deleting...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("songsong", "deleteLog:" + myDBHelper.housekeepLog());
                return "T";

            }catch (Exception e) {

                Log.e("songsong", e.toString());
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("songsong", "deleteLog result):" +s);
            pdLoading.dismiss();
            if (s.equals("T")) {
                Global.showAlertDialog(getActivity(), "Log deleted successfully");
            } else {
                Global.showAlertDialog(getActivity(), "Fail to delete log: " + s);
            }
        }
    }
    private class getUdf extends AsyncTask <String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDBHelper.deleteAndRecreateUdf();
            pdLoading.setMessage("Initializing Udf Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setMax(3);
            pdLoading.setProgress(1);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSUdf.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                String data = "username=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + db;

                wr.write(data);
                wr.flush();
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(),"utf-8");

                BufferedReader reader = new BufferedReader(isr);

                String line;
                line = reader.readLine();
                JSONObject j = new JSONObject(line);
                JSONObject j1;
                j1 = j.getJSONObject("udf");

                JSONArray jr_hdr = j1.getJSONArray("udfHeader");

                int jsonCount1 = jr_hdr.length();

                SQLiteDatabase dba = myDBHelper.getWritableDatabase();
                JSONObject jsonridshdr;
                ContentValues values = new ContentValues();
                dba.beginTransaction();
                try {
                    for (int i = 0; i < jr_hdr.length(); ++i){
                        jsonridshdr = jr_hdr.getJSONObject(i);
                        values.put("ID", jsonridshdr.getString("Id"));
                        values.put("Caption", jsonridshdr.getString("Caption"));
                        values.put("Type", jsonridshdr.getString("Type"));
                        values.put("Length", jsonridshdr.getString("Length"));
                        values.put("D_Value", jsonridshdr.getString("D_Value"));
                        values.put("Require_Field", jsonridshdr.getString("Require_Field"));
                        values.put("Seq", jsonridshdr.getString("Seq"));

                        dba.insert("udf_hdr", null, values);

                        if (isDivisibleby(i + 1, 10)) {
                            publishProgress(i + 1, jsonCount1, 0);
                        }
                    }
                    dba.setTransactionSuccessful();
                } catch (JSONException je) {
                    Log.e("songsong", "Error insert udf hdr: " + je.toString());
                } finally {
                    dba.endTransaction();
                }

                JSONArray jr_dtl = j1.getJSONArray("udfDetail");

                int jsonCount2 = jr_dtl.length();

                SQLiteDatabase dba1 = myDBHelper.getWritableDatabase();
                JSONObject jsonridsdtl;
                ContentValues values1 = new ContentValues();
                dba1.beginTransaction();
                try {
                    for (int i = 0; i < jr_dtl.length(); ++i){
                        jsonridsdtl = jr_dtl.getJSONObject(i);
                        values1.put("ID", jsonridsdtl.getString("Id"));
                        values1.put("Udf_ID", jsonridsdtl.getString("Udf_Id"));
                        values1.put("Company_ID", jsonridsdtl.getString("Company_ID"));
                        values1.put("Description", jsonridsdtl.getString("Description"));
                        values1.put("D_Value", jsonridsdtl.getString("D_Value"));
                        values1.put("D_Enable", jsonridsdtl.getString("D_Enable"));
                        values1.put("Seq", jsonridsdtl.getString("Seq"));

                        dba1.insert("udf_dtl", null, values1);

                        if (isDivisibleby(i + 1, 10)) {
                            publishProgress(i + 1, jsonCount2, 0);
                        }
                    }
                    dba1.setTransactionSuccessful();
                } catch (JSONException je) {
                    Log.e("songsong", "Error insert udf dtl: " + je.toString());
                } finally {
                    dba1.endTransaction();
                }

                return "success";

            } catch (IOException | JSONException e) {
                Log.e("songsong WSUdf" , e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                new updateSyncDateTask().execute(username, userpassword, db);
            } else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Download incomplete, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pdLoading.setMessage("Syncing udf data");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);
        }
    }

    private class getCreditNoteKnockOffTask extends AsyncTask <String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDBHelper.deleteAndRecreateCreditNoteKnockOffDatabase();
            pdLoading.setMessage("Initializing CN Knock Off Data.. \nPlease wait");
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
            if(UserType.equals("C")){
                return "success";
            }
            try {
                // Check connectivity before calling the web service
                Socket sock = new Socket();
                sock.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                sock.close();

                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSKnockOffCN.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                String data = "username=" + params[0]
                        + "&password=" + params[1] + "&db=" + db;

                wr.write(data);
                wr.flush();
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(),"utf-8");

                BufferedReader reader = new BufferedReader(isr);

                String line;
                line = reader.readLine();
                JSONObject j = new JSONObject(line);
                JSONArray j1;
                j1 = j.getJSONArray("CnKnockOff");
                int jsonCount = j1.length();

                SQLiteDatabase dba = myDBHelper.getWritableDatabase();
                JSONObject jsonrids;
                ContentValues values = new ContentValues();
                dba.beginTransaction();
                try {
                    for (int i = 0; i < j1.length(); ++i) {
                        jsonrids = j1.getJSONObject(i);
                        values.put("id", jsonrids.getString("id"));
                        values.put("CompanyID", jsonrids.getString("CompanyID"));
                        values.put("DocNo", jsonrids.getString("DocNo"));
                        values.put("DocDate", jsonrids.getString("DocDate"));
                        values.put("Code", jsonrids.getString("Code"));
                        values.put("Name", jsonrids.getString("Name"));
                        values.put("Type", jsonrids.getString("Type"));
                        values.put("DocAmt", jsonrids.getString("DocAmt"));
                        values.put("UnappliedAmt", jsonrids.getString("UnappliedAmt"));
                        values.put("UploadStatus", jsonrids.getString("UploadStatus"));
                        values.put("UpdatedDate", jsonrids.getString("UpdatedDate"));
                        String cCodee="";
                        if (MutiCurrency.equals("T")) {
                            try{
                                cCodee=jsonrids.getString("CurrencyCode");
                            }catch(Exception ex){
                            }
                        }
                        String CurrencyCode=cCodee;
                        String CurrencyRate="";

                        Log.d("FragmentSettings","CurrencyCode_2827:"+CurrencyCode);
                        Log.d("FragmentSettings","CurrencyRate_2828:"+CurrencyRate);

                        values.put("CurrencyCode", CurrencyCode);
                        values.put("CurrencyRate", CurrencyRate);

                        dba.insert("tblCNKnockOff", null, values);

                        if (isDivisibleby(i + 1, 100)) {
                            publishProgress(i + 1, jsonCount, 0);
                        }
                    }
                    dba.setTransactionSuccessful();
                } catch (JSONException je) {
                    Log.e("songsong", "Error insert CNknockOff: " + je.toString());
                } finally {
                    dba.endTransaction();
                }

                return "success";

            } catch (IOException | JSONException e) {
                Log.e("songsong WSKnockOffCN" , e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                new getKnockOffDataTask().execute(username, userpassword, db);
            } else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Download incomplete, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pdLoading.setMessage("Syncing Credit Note Knock Off");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);
        }
    }
    private class sendOpeningStockTask extends AsyncTask <String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            pdLoading.setMessage("Sending Opening...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String headerId = params[4];
            String locationCode = params[5];

            if(UserType.equals("C")){
                return "F";
            }

            try {
                URL url;

                url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/getStockLocationQty.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
                String data = "username=" + params[0] + "&password=" + params[1] + "&db=" + params[2] + "&jsondata=" + params[3];
                osw.write(data);
                osw.flush();
                InputStreamReader reader = new InputStreamReader(conn.getInputStream(),"utf-8");
                String line = new BufferedReader(reader).readLine();
                Log.e("songsong", "getStockLocationQty: " + line);

                JSONObject j = new JSONObject(line);

                String status = j.getString("Status");
                String info = j.getString("Info");

                if(status.equals("T")) {
                    myDBHelper.createStockVanDailyHdrIfNotExists();
                    myDBHelper.insertStockVanDailyHdr(headerId, Global.getDeviceVersion(getActivity()), "open", Global.getDateNow(), locationCode);
                }

                return info;

            } catch (IOException | JSONException e) {
                Log.e("songsong" , e.toString());
                return e.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();
            Global.showAlertDialog(getActivity(), s);
        }
    }
}
