package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import androidx.fragment.app.Fragment;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSettings extends Fragment {

    MyDBHelper myDBHelper;
    String username, userpassword, db, UserType;
    ProgressDialog pdLoading;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    List<DataItem> dataItemListwithImgPath = new ArrayList<>();
    boolean withImage = false;
    boolean isAll = false;

    public class loginTask extends AsyncTask<String, Void, String> {
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        @Override
        protected String doInBackground(String... params) {
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();
            if(db.matches("ClientHero_00211")){
                new getCustomerHeader(getActivity(), myDBHelper,
                        new getCustomerHeader.OnGetCustHeaderTaskCompleted() {
                            @Override
                            public void OnGetCustHeaderTaskCompleted(String result) {

                                if(result.equals("T")){
                                    withImage = true;
                                    new getCustomerDetail(getActivity(), myDBHelper,
                                            new getCustomerDetail.OnGetCustDetailTaskCompleted() {
                                                @Override
                                                public void OnGetCustDetailTaskCompleted(String result) {
                                                    if (result.equals("T")) {
                                                        if(isAll){
                                                            withImage = true;
                                                            new getItemTask().execute(username,userpassword,db);
                                                        }
                                                        else {
                                                            pdLoading.dismiss();
                                                            Global.showAlertDialog(getActivity(),"Customer data are updated");
                                                        }
                                                    } else {
                                                        pdLoading.dismiss();
                                                        Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Customer detail data are not updated, please check internet connection");
                                                    }
                                                }
                                            }).execute(username, userpassword, db);
                                }
                                else {
                                    pdLoading.dismiss();
                                    Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Customer header data are not updated, please check internet connection");
                                }
                            }
                        }).execute(username,userpassword,db);
            }
            else{
                new getCustomerTask().execute(username,userpassword,db);
            }

            editor.putString("lastSync",Global.getDateTimeNow());
            editor.apply();
            Log.e("songsong", "lastSync" + Global.getDateTimeNow());
        }
    }

    private class getItemImagesTask extends AsyncTask<Integer, Void, Integer> {
        int itemCount;

        // params[0]: total item count, params[1]: index of the item to download
        @Override
        protected Integer doInBackground(Integer... params) {
            String folderPath = Environment.getExternalStorageDirectory() + "/SalesHero";
            Log.e("songsong", folderPath);
            itemCount = params[0];
            int index = params[1];
            DataItem item = dataItemListwithImgPath.get(index);
            if (!item.imgPath.equals("")) {
                try {
                    File folder = new File(folderPath);
                    if (!folder.exists()) {
                        folder.mkdirs();
                        Log.d("songsong", "folder created");
                    }
                    String imgPath = item.imgPath;
                    File imgFile = new File(folder, imgPath);
                    if (!imgFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        Log.e("songsong", "Image path outside folder: " + imgPath);
                        return index + 1;
                    }
                    Bitmap bitmap = Picasso.with(getActivity())
                            .load(getResources().getString(R.string.postnew_link_header)
                                    + "webservice/catalog/" + db + "/" + item.imgPath).get();
                    FileOutputStream out = new FileOutputStream(imgFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    Log.e("songsong", ex.toString());
                }
            }
            return index + 1;
        }

        @Override
        protected void onPostExecute(Integer progress) {
            super.onPostExecute(progress);
            pdLoading.setMessage("Syncing Item Images");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(itemCount);
            pdLoading.setProgress(progress);
            editor.putString("lastSync", Global.getDateTimeNow());
            editor.apply();
            Log.e("songsong", "lastSync" + Global.getDateTimeNow());
            if (progress == itemCount) {
                pdLoading.dismiss();
                if (isAll) {
                    Global.showAlertDialog(getActivity(), "All data are updated");
                    isAll = false;
                } else {
                    Global.showAlertDialog(getActivity(), "Item data are updated");
                }
            }
        }
    }

    private class getPriceTagTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setMessage("Initializing Price Tag for Item Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // quick connectivity check before calling the web service
                Socket sock = new Socket();
                sock.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                sock.close();

                URL url;
                if (UserType.equals("C"))
                    url = new URL(getResources().getString(R.string.post_link_header)+"webservice/deviceService/WSStockListB2B.php");
                else
                    url = new URL(getResources().getString(R.string.post_link_header)+"webservice/deviceService/WSStockList.php");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setConnectTimeout(180000);
                urlConnection.setReadTimeout(180000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write("username="+params[0]+"&password="+params[1]+"&db="+params[2]);
                out.flush();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String json = bufferedReader.readLine();

                inputStream.close();
                out.close();

                JSONObject jsonObjItemList = new JSONObject(json).getJSONObject("Item List");
                JSONObject jsonCount = jsonObjItemList.getJSONObject("Count");
                JSONArray jsonArrayPriceTag = jsonObjItemList.getJSONArray("PriceTag");
                int TABPriceTag = jsonCount.getInt("PriceTag");

                if(jsonArrayPriceTag.length() <= 0){
                    return "success";
                }

                myDBHelper.createTblItemPriceTagIfNotExists();
                myDBHelper.deleteTableDataFromDB("tblItemPriceTag","");
                SQLiteDatabase dbPriceTag = myDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();

                dbPriceTag.beginTransaction();
                try {
                    for (int i = 0; i < jsonArrayPriceTag.length(); i++) {
                        JSONObject jsonObjPriceTag = jsonArrayPriceTag.getJSONObject(i);
                        values.put("Code", jsonObjPriceTag.getString("Code"));
                        values.put("CustNo", jsonObjPriceTag.getString("CustNo"));
                        values.put("Seq", jsonObjPriceTag.getInt("Seq"));
                        values.put("PriceTag", jsonObjPriceTag.getString("PriceTag"));
                        values.put("UOM", jsonObjPriceTag.getString("UOM"));
                        values.put("QTY", jsonObjPriceTag.getString("QTY"));
                        values.put("Price", jsonObjPriceTag.getString("Price"));
                        values.put("Discount", jsonObjPriceTag.getString("Discount"));
                        values.put("DateFrom", jsonObjPriceTag.getString("DateFrom"));
                        values.put("DateTo", jsonObjPriceTag.getString("DateTo"));
                        values.put("CompanyId", jsonObjPriceTag.getString("CompanyID"));

                        dbPriceTag.insert("tblItemPriceTag", null, values);
                        if (isDivisibleby(i + 1, 100)) {
                            publishProgress(i + 1, TABPriceTag, 6);
                        }
                    }
                    dbPriceTag.setTransactionSuccessful();
                    Log.e("songsong", "Try Insert item price tag");
                }
                catch (JSONException e){
                    Log.e("songsong", "Error insert item price tag: "+e.toString());
                } finally {
                    dbPriceTag.endTransaction();
                }
                return "success";
            } catch (IOException | JSONException ex){
                Log.e("songsong", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null){
                if (isAll) {
                    if (sharedPreferences.getBoolean("AgingReportMenu", false)) {
                        new getAgingReportTask().execute(username, userpassword, db);
                    } else {
                        pdLoading.dismiss();
                        new getCreditNoteKnockOffTask().execute(username, userpassword, db);
                    }
                } else {
                    pdLoading.dismiss();
                    Global.showAlertDialog(getActivity(), "Item data are updated");
                }
            }
            else{
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(),"!! Warning !!","Price tag data are not updated, please check internet connection and retry");
            }
        }

        // progress[0]: current count, progress[1]: total, progress[2]: index into the title list
        @Override
        protected void onProgressUpdate(Integer... progress){
            super.onProgressUpdate(progress);
            String[] TITLE = {"Item Category", "Item Group", "Item", "Item Price", "Price Rule", "Item Image Paths",
                    "Price Tag"};

            pdLoading.setMessage("Syncing "+TITLE[progress[2]]);
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(progress[1]);
            pdLoading.setProgress(progress[0]);
        }
    }

    private class getItemTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDBHelper.deleteAndRecreateItemDatabase();
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setMessage("Initializing Item Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(String... params) {
            return null;
        }
    }
}
