package com.torbenix.torbenix;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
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

public class FragmentSettings extends Fragment {

    MyDBHelper myDBHelper;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    String UserType, db, CustCode;

    String MutiCurrency = "F";

    // Downloads customer, branch, history and currency records and stores them in the local database.
    public class getCustomerTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {

                CustCode = sharedPreferences.getString("CustCode", "");
                if (UserType.equals("C")) {
                    try {
                        Socket sock = new Socket();
                        sock.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                        sock.close();
                        URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerB2B.php");
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setConnectTimeout(30000); //set connection end after 30s
                        conn.setReadTimeout(30000); //set waiting time after 30s
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.setDoOutput(true);

                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        wr.write("username=" + URLEncoder.encode(params[0], "UTF-8") +
                                "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + params[2]);
                        wr.flush();

                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

                        String result = bufferedReader.readLine();
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jCustomer = jsonObject.getJSONObject("CustomerList");
                        JSONObject jCount = jCustomer.getJSONObject("Count");

                        int count = jCount.getInt("Cust"); //get how many customer in system
                        JSONArray jArr = jCustomer.getJSONArray("Customer");

                        editor.putInt("CustomerCount", 1);
                        editor.apply();

                        for (int a = 0; a < jArr.length(); a++) {
                            JSONObject jObj = jArr.getJSONObject(a);
                            String Code = jObj.getString("Code");
                            Log.e("devtag", "CustCode: " + CustCode);
                            if (Code.equals(CustCode)) {
                                Code.replace("'", "''");
                                String Name = jObj.getString("Name");
                                Name.replace("'", "''");
                                String Name2 = jObj.getString("Name2");
                                Name2.replace("'", "''");
                                String Area = jObj.getString("Area");
                                String Agent = jObj.getString("Agent");
                                String CreditTerm = jObj.getString("CreditTerm");
                                String CreditLimit = jObj.getString("CreditLimit");
                                String Outstanding = jObj.getString("Outstanding");
                                String TaxCode = jObj.getString("TaxCode");
                                String TaxRate = jObj.getString("TaxRate");
                                String CompanyID = jObj.getString("CompanyID");
                                String Email = jObj.getString("Email");
                                String PriceTag = jObj.getString("PriceTag");
                                String RegNo = jObj.getString("RegNo");
                                String GSTNo = jObj.getString("GSTNo");
                                String Rmk = jObj.getString("Rmk");
                                String Overdue = jObj.getString("Overdue");
                                String OverdueAmt = jObj.getString("OverdueAmt");

                                String CurrencyCode = "";
                                if (MutiCurrency.equals("T")) {
                                    try {
                                        CurrencyCode = jObj.getString("CurrencyCode");
                                    } catch (Exception e) {
                                        Log.d("FragmentSettings", "CurrencyCode_1194 : Error");
                                    }
                                }

                                Log.d("FragmentSettings", "CurrencyCode_1198 : " + CurrencyCode);
                                myDBHelper.insertCustomerData(Code, Name, Name2, Area, Agent, CreditTerm, CreditLimit,
                                        Outstanding, TaxCode, TaxRate, CompanyID, Email, PriceTag, "",
                                        RegNo, GSTNo, Rmk, "", "Sent", "F", "F", Overdue, OverdueAmt, CurrencyCode);
                            }

                            publishProgress(a + 1, count, 0);
                        }

                        int countDtl = jCount.getInt("CustomerDtl");
                        JSONArray jArrDtl = jCustomer.getJSONArray("Customer Info");
                        for (int a = 0; a < jArrDtl.length(); a++) {
                            JSONObject jObj = jArrDtl.getJSONObject(a);
                            String Code = jObj.getString("Code");
                            if (Code.equals(CustCode)) {
                                Code.replace("'", "''");
                                String BranchType = jObj.getString("BranchType");
                                String BranchName = jObj.getString("BranchName");
                                String Address1 = jObj.getString("Address1");
                                String Address2 = jObj.getString("Address2");
                                String Address3 = jObj.getString("Address3");
                                String Address4 = jObj.getString("Address4");
                                String Attention = jObj.getString("Attention");
                                String Phone1 = jObj.getString("Phone1");
                                String Phone2 = jObj.getString("Phone2");
                                String Fax1 = jObj.getString("Fax1");
                                String Fax2 = jObj.getString("Fax2");
                                String Email = jObj.getString("Email");
                                String CompanyID = jObj.getString("CompanyID");
                                myDBHelper.insertCustomerDetailsData(Code, BranchType, BranchName, Address1, Address2, Address3, Address4, Attention, Phone1, Phone2,
                                        Fax1, Fax2, Email, CompanyID);
                            }
                            publishProgress(a + 1, countDtl, 1);
                        }

                        int countHistory = jCount.getInt("CustomerHistory");
                        JSONArray jArrHistory = jCustomer.getJSONArray("History");
                        for (int a = 0; a < jArrHistory.length(); a++) {
                            JSONObject jObj = jArrHistory.getJSONObject(a);
                            String Code = jObj.getString("Code");
                            if (Code.equals(CustCode)) {
                                String ID = jObj.getString("ID");
                                Code.replace("'", "''");
                                String ItemCode = jObj.getString("ItemCode");
                                ItemCode.replace("'", "''");
                                String Price = jObj.getString("Price");
                                String Docdate = jObj.getString("Docdate");
                                String Qty = jObj.getString("Qty");
                                String UOM = jObj.getString("UOM");
                                String Agent = jObj.getString("Agent");
                                String Docno = jObj.getString("Docno");
                                String CompanyID = jObj.getString("CompanyID");
                                String LastDisc = jObj.getString("LastDisc");

                                myDBHelper.insertCustomerHistoryData(ID, Code, ItemCode, Price, Docdate, Qty, UOM, Agent, Docno, CompanyID, LastDisc);
                            }
                            publishProgress(a + 1, countHistory, 2);
                        }
                        return "success";
                    } catch (IOException | JSONException e) {
                        Log.e("devtag cust", e.toString());
                    }
                } else {

                    try {
                        Socket sock = new Socket();
                        sock.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                        sock.close();
                        URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerListOnly.php");
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setConnectTimeout(120000); //set connection end after 120s
                        conn.setReadTimeout(120000); //set waiting time after 120s
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.setDoOutput(true);

                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        wr.write("username=" +
                                URLEncoder.encode(params[0], "UTF-8") +
                                "&password=" +
                                URLEncoder.encode(params[1], "UTF-8") +
                                "&db=" + params[2]);
                        wr.flush();

                        InputStream inputStream = conn.getInputStream();
                        int count;
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

                        String result = bufferedReader.readLine();
                        JSONObject jsonObject = new JSONObject(result);

                        JSONObject jObj = jsonObject.getJSONObject("CustomerList");
                        JSONObject jCount = jObj.getJSONObject("Count");

                        SQLiteDatabase dbCustomer = myDBHelper.getWritableDatabase();
                        dbCustomer.beginTransaction();
                        count = jCount.getInt("Cust");
                        JSONArray jaData = jObj.getJSONArray("Customer");
                        ContentValues data = new ContentValues();

                        try {
                            for (int i = 0; i < jaData.length(); i++) {
                                JSONObject jobj = jaData.getJSONObject(i);

                                String Code = jobj.getString("Code");
                                Code.replace("'", "''");
                                data.put("Code", Code);

                                String Name = jobj.getString("Name");
                                Name.replace("'", "''");
                                data.put("Name", Name);


                                if (Global.appVersion(getActivity()).contains("demo"))
                                    data.put("Name", Code);

                                String Name2 = jobj.getString("Name2");
                                Name2.replace("'", "''");
                                data.put("Name2", Name2);
                                data.put("Area", jobj.getString("Area"));
                                data.put("Agent", jobj.getString("Agent"));
                                data.put("CreditTerm", jobj.getString("CreditTerm"));
                                data.put("CreditLimit", jobj.getString("CreditLimit"));
                                data.put("Outstanding", jobj.getString("Outstanding"));
                                data.put("TaxCode", jobj.getString("TaxCode"));
                                data.put("TaxRate", jobj.getString("TaxRate"));
                                data.put("CompanyID", jobj.getString("CompanyID"));
                                data.put("Email", jobj.getString("Email"));
                                data.put("PriceTag", jobj.getString("PriceTag"));
                                data.put("IsExceed", "");
                                data.put("RegNo", jobj.getString("RegNo"));
                                data.put("GSTNo", jobj.getString("GSTNo"));
                                data.put("Rmk", jobj.getString("Rmk"));
                                data.put("BankAcc", "");
                                data.put("Status", "Sent");
                                data.put("FirstTimeSend", "F");
                                data.put("TodayVisit", "F");
                                data.put("Overdue", jobj.getString("Overdue"));
                                data.put("OverdueAmt", jobj.getString("OverdueAmt"));

                                String CurrencyCode = "";
                                if (MutiCurrency.equals("T")) {
                                    try {
                                        CurrencyCode = jobj.getString("CurrencyCode");
                                    } catch (Exception e) {
                                        Log.d("FragmentSettings", "CurrencyCode_1348 : Error");
                                    }
                                }
                                Log.d("FragmentSettings", "CurrencyCode_1352 : " + CurrencyCode);
                                data.put("CurrencyCode", CurrencyCode);

                                dbCustomer.insert("my_customer", null, data);

                                if (isDivisibleby(i + 1, 50))
                                    publishProgress(i + 1, count, 0);
                            }
                            dbCustomer.setTransactionSuccessful();
                        } catch (JSONException e) {
                            Log.d("FragmentSettings", "Error insert customer data: " + e.toString());
                        } finally {
                            dbCustomer.endTransaction();
                        }
                        Cursor cursor = myDBHelper.getAllCustomerData("Code", "asc", sharedPreferences.getString("CompanyID", "0"), -1);
                        editor.putInt("CustomerCount", cursor.getCount());
                        editor.apply();

                        SQLiteDatabase dbDtl = myDBHelper.getWritableDatabase();
                        dbDtl.beginTransaction();
                        int countDtl = jCount.getInt("CustomerDtl");
                        JSONArray jaDtl = jObj.getJSONArray("Customer Info");
                        ContentValues dataDtl = new ContentValues();
                        try {
                            for (int i = 0; i < jaDtl.length(); i++) {
                                JSONObject jobj = jaDtl.getJSONObject(i);

                                String Code = jobj.getString("Code");
                                Code.replace("'", "''");
                                dataDtl.put("Code", Code);
                                dataDtl.put("BranchType", jobj.getString("BranchType"));
                                dataDtl.put("BranchName", jobj.getString("BranchName"));
                                dataDtl.put("Address1", jobj.getString("Address1"));
                                dataDtl.put("Address2", jobj.getString("Address2"));
                                dataDtl.put("Address3", jobj.getString("Address3"));
                                dataDtl.put("Address4", jobj.getString("Address4"));
                                dataDtl.put("Attention", jobj.getString("Attention"));
                                dataDtl.put("Phone1", jobj.getString("Phone1"));
                                dataDtl.put("Phone2", jobj.getString("Phone2"));
                                dataDtl.put("Fax1", jobj.getString("Fax1"));
                                dataDtl.put("Fax2", jobj.getString("Fax2"));
                                dataDtl.put("Email", jobj.getString("Email"));
                                dataDtl.put("CompanyID", jobj.getString("CompanyID"));

                                dbDtl.insert("my_customer_details", null, dataDtl);

                                if (isDivisibleby(i + 1, 50))
                                    publishProgress(i + 1, countDtl, 1);
                            }
                            dbDtl.setTransactionSuccessful();
                        } catch (JSONException e) {
                            Log.d("devtag", "Error insert customer detail data: " + e.toString());
                        } finally {
                            dbDtl.endTransaction();
                        }

                        SQLiteDatabase db1 = myDBHelper.getWritableDatabase();
                        db1.beginTransaction();

                        JSONArray jaDt1 = jObj.getJSONArray("Route_Customer_Ready");
                        ContentValues data1 = new ContentValues();
                        try {
                            for (int i = 0; i < jaDt1.length(); i++) {
                                JSONObject jobj1 = jaDt1.getJSONObject(i);

                                String Code = jobj1.getString("Code");
                                Code.replace("'", "''");
                                data1.put("Code", Code);

                                String Name = jobj1.getString("Name");
                                Name.replace("'", "''");
                                data1.put("Name", Name);


                                if (Global.appVersion(getActivity()).contains("demo"))
                                    data1.put("Name", Code);

                                String Name2 = jobj1.getString("Name2");
                                Name2.replace("'", "''");
                                data1.put("Name2", Name2);
                                data1.put("Area", jobj1.getString("Area"));
                                data1.put("Agent", jobj1.getString("Agent"));
                                data1.put("CreditTerm", jobj1.getString("CreditTerm"));
                                data1.put("CreditLimit", jobj1.getString("CreditLimit"));
                                data1.put("Outstanding", jobj1.getString("Outstanding"));
                                data1.put("TaxCode", jobj1.getString("TaxCode"));
                                data1.put("TaxRate", jobj1.getString("TaxRate"));
                                data1.put("CompanyID", jobj1.getString("CompanyID"));
                                data1.put("Email", jobj1.getString("Email"));
                                data1.put("PriceTag", jobj1.getString("PriceTag"));
                                data1.put("IsExceed", "");
                                data1.put("RegNo", jobj1.getString("RegNo"));
                                data1.put("GSTNo", jobj1.getString("GSTNo"));
                                data1.put("Rmk", jobj1.getString("Rmk"));
                                data1.put("BankAcc", "");
                                data1.put("Status", "Sent");
                                data1.put("FirstTimeSend", "F");
                                data1.put("TodayVisit", "T"); // " T " in here for route plan customer

                                db1.insert("my_customer", null, data1);

                                if (isDivisibleby(i + 1, 10))
                                    publishProgress(i + 1, count, 0);
                            }

                            data1.clear();
                            db1.setTransactionSuccessful();
                        } catch (JSONException e) {
                            Log.d("devtag", "Error insert route plan customer data: " + e.toString());
                        } finally {
                            db1.endTransaction();
                        }

                        //Curreny
                        SQLiteDatabase dbInfoCurrency = myDBHelper.getWritableDatabase();
                        dbInfoCurrency.beginTransaction();

                        count = jCount.getInt("Info_Currency");
                        JSONArray jaDtlDetailCurrency = jObj.getJSONArray("Info_Currency");
                        ContentValues dataDetailCurrency = new ContentValues();
                        String CompanyIDCurrency, CurrencyCode, CurrencyWord, CurrencyWord2, CurrencySymbol, CurrencyRate;
                        try {
                            for (int i = 0; i < jaDtlDetailCurrency.length(); i++) {
                                JSONObject jobjiInfoCurrency = jaDtlDetailCurrency.getJSONObject(i);

                                CompanyIDCurrency = "";
                                CurrencyCode = "";
                                CurrencyWord = "";
                                CurrencyWord2 = "";
                                CurrencySymbol = "";
                                CurrencyRate = "";
                                if (MutiCurrency.equals("T")) {
                                    try {
                                        CompanyIDCurrency = jobjiInfoCurrency.getString("CompanyID");
                                        CurrencyCode = jobjiInfoCurrency.getString("CurrencyCode");
                                        CurrencyWord = jobjiInfoCurrency.getString("CurrencyWord");
                                        CurrencyWord2 = jobjiInfoCurrency.getString("CurrencyWord2");
                                        CurrencySymbol = jobjiInfoCurrency.getString("CurrencySymbol");
                                        CurrencyRate = jobjiInfoCurrency.getString("CurrencyRate");
                                    } catch (Exception e) {
                                        // any missing field blanks the whole currency row
                                        CompanyIDCurrency = "";
                                        CurrencyCode = "";
                                        CurrencyWord = "";
                                        CurrencyWord2 = "";
                                        CurrencySymbol = "";
                                        CurrencyRate = "";
                                    }
                                }

                                dataDetailCurrency.put("CompanyID", CompanyIDCurrency);
                                dataDetailCurrency.put("CurrencyCode", CurrencyCode);
                                dataDetailCurrency.put("CurrencyWord", CurrencyWord);
                                dataDetailCurrency.put("CurrencyWord2", CurrencyWord2);
                                dataDetailCurrency.put("CurrencySymbol", CurrencySymbol);
                                dataDetailCurrency.put("CurrencyRate", CurrencyRate);
                                dbInfoCurrency.insert("tblInfoCurrency", null, dataDetailCurrency);

                                if (isDivisibleby(i + 1, 50))
                                    publishProgress(i + 1, count, 1);

                            }
                            dataDetailCurrency.clear();
                            dbInfoCurrency.setTransactionSuccessful();
                        } catch (JSONException e) {
                            Log.d("devtag", "Error insert info_currency: " + e.toString());
                        } finally {
                            dbInfoCurrency.endTransaction();
                        }

                        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>History
                        Cursor cursorComp = myDBHelper.returnAnySQLQuery("select CompanyID from tblSalesman");
                        if (!db.equals("ClientHero_00345") && !db.equals("ClientHero_00235")) {
                            if (cursorComp.moveToFirst()) {
                                while (!cursorComp.isAfterLast()) {
                                    // history is fetched in batches, each request continues after the last History_ID
                                    String maxID = "0";
                                    while (true) {
                                        int totalSize = 0;
                                        URL urlHistory = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerHistory.php");
                                        HttpURLConnection connHistory = (HttpURLConnection) urlHistory.openConnection();
                                        connHistory.setRequestMethod("POST");
                                        connHistory.setConnectTimeout(120000); //set connection end after 120s
                                        connHistory.setReadTimeout(120000); //set waiting time after 120s
                                        connHistory.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                                        connHistory.setRequestProperty("Accept-Encoding", "identity");
                                        connHistory.setDoOutput(true);

                                        OutputStreamWriter wr0 = new OutputStreamWriter(connHistory.getOutputStream());
                                        wr0.write("username=" +
                                                URLEncoder.encode(params[0], "UTF-8") +
                                                "&password=" +
                                                URLEncoder.encode(params[1], "UTF-8") +
                                                "&db=" + params[2] +
                                                "&maxID=" + maxID +
                                                "&compID=" + cursorComp.getString(cursorComp.getColumnIndex(("CompanyID"))));
                                        wr0.flush();

                                        InputStream inputStream1 = connHistory.getInputStream();
                                        BufferedReader bufferedReader1 = new BufferedReader(new InputStreamReader(inputStream1, "utf-8"));

                                        String result1 = bufferedReader1.readLine();
                                        JSONObject JOBJ = new JSONObject(result1);
                                        JSONObject jObjHistory = JOBJ.getJSONObject("CustomerHistory");
                                        JSONObject jCounts = jObjHistory.getJSONObject("Count");
                                        totalSize = jCounts.getInt("HistorySize");

                                        if (totalSize <= 0) {
                                            break;
                                        }

                                        SQLiteDatabase dbz = myDBHelper.getWritableDatabase();
                                        dbz.beginTransaction();
                                        JSONArray jArrHistory = jObjHistory.getJSONArray("History");
                                        ContentValues dataHistory = new ContentValues();

                                        int loop = 0;
                                        String HistoryCount = sharedPreferences.getString("QtyDisplay", "0");
                                        Integer decimal = 0;

                                        if (jArrHistory.length() >= 20000)
                                            loop = 20000;
                                        else
                                            loop = jArrHistory.length();

                                        try {
                                            for (int i = 0; i < loop; i++) {
                                                JSONObject jObjHistory0 = jArrHistory.getJSONObject(i);

                                                dataHistory.put("Code", jObjHistory0.getString("Code"));
                                                dataHistory.put("ID", jObjHistory0.getString("ID"));
                                                dataHistory.put("ItemCode", jObjHistory0.getString("ItemCode"));
                                                dataHistory.put("Price", jObjHistory0.getString("Price"));
                                                dataHistory.put("Docdate", jObjHistory0.getString("Docdate"));
                                                String qty= (jObjHistory0.getString("Qty"));

                                                if (!qty.equals("null")) {
                                                    Double blah = 0.0;
                                                    switch (HistoryCount) {
                                                        case "4":
                                                            blah = Double.parseDouble(qty);
                                                            dataHistory.put("Qty", String.format("%.4f", blah));
                                                            break;
                                                        case "3":
                                                            blah = Double.parseDouble(qty);
                                                            dataHistory.put("Qty", String.format("%.3f", blah));
                                                            break;
                                                        case "2":
                                                            blah = Double.parseDouble(qty);
                                                            dataHistory.put("Qty", String.format("%.2f", blah));
                                                            break;
                                                        case "1":
                                                            blah = Double.parseDouble(qty);
                                                            dataHistory.put("Qty", String.format("%.1f", blah));
                                                            break;
                                                        case "0":
                                                            Double d = Double.valueOf(Double.parseDouble(qty));
                                                            Integer value = Integer.valueOf(d.intValue());
                                                            dataHistory.put("Qty", Integer.toString(value));
                                                            break;
                                                        default:
                                                            value = Integer.valueOf(Integer.parseInt(qty));
                                                            dataHistory.put("Qty", Integer.toString(value));
                                                    }
                                                } else {
                                                    dataHistory.put("Qty", "0");
                                                }

                                                dataHistory.put("UOM", jObjHistory0.getString("UOM"));
                                                dataHistory.put("Agent", jObjHistory0.getString("Agent"));
                                                dataHistory.put("Docno", jObjHistory0.getString("Docno"));
                                                dataHistory.put("CompanyID", jObjHistory0.getString("CompanyID"));
                                                dataHistory.put("LastDisc", jObjHistory0.getString("LastDisc"));
                                                dataHistory.put("LastDisc", jObjHistory0.getString("LastDisc"));
                                                dataHistory.put("History_ID", jObjHistory0.getString("History_ID"));

                                                dbz.insert("my_customer_history", null, dataHistory);
                                                if (isDivisibleby((i + 1), 1000))
                                                    publishProgress((i + 1), totalSize, 2);

                                                if (i == loop - 1)
                                                    maxID = jObjHistory0.getString("History_ID");
                                            }

                                            dbz.setTransactionSuccessful();
                                        } catch (JSONException e) {
                                            Log.e("devtag", "Error insert history data: " + e.toString());
                                        } finally {
                                            dbz.endTransaction();
                                        }
                                    }
                                    cursorComp.moveToNext();
                                }
                            }
                        } else {

                            if (cursorComp.moveToFirst()) {
                                while (!cursorComp.isAfterLast()) {

                                    URL urlHistory = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerList.php");

                                    HttpURLConnection conn1 = (HttpURLConnection) urlHistory.openConnection();
                                    conn1.setRequestMethod("POST");
                                    conn1.setConnectTimeout(120000); //set connection end after 120s
                                    conn1.setReadTimeout(120000); //set waiting time after 120s
                                    conn1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                                    conn1.setRequestProperty("Accept-Encoding", "identity");
                                    conn1.setDoOutput(true);

                                    OutputStreamWriter wr1 = new OutputStreamWriter(conn1.getOutputStream());
                                    wr1.write("username=" +
                                            URLEncoder.encode(params[0], "UTF-8") +
                                            "&password=" +
                                            URLEncoder.encode(params[1], "UTF-8") +
                                            "&db=" + params[2] +
                                            "&compID=" + cursorComp.getString(cursorComp.getColumnIndex(("CompanyID"))));
                                    wr1.flush();

                                    InputStream inputStream1 = conn1.getInputStream();
                                    BufferedReader bufferedReader1 = new BufferedReader(new InputStreamReader(inputStream1, "utf-8"));

                                    String result1 = bufferedReader1.readLine();
                                    JSONObject jObjHistory = new JSONObject(result1);
                                    JSONObject jc = jObjHistory.getJSONObject("CustomerList");
                                    JSONObject jCounts = jc.getJSONObject("Count");
                                    count = jCounts.getInt("CustomerHistory");

                                    if (count <= 0) {
                                        cursorComp.moveToNext();
                                        continue;
                                    }

                                    SQLiteDatabase dbz = myDBHelper.getWritableDatabase();
                                    dbz.beginTransaction();

                                    JSONArray jArrHistory = jc.getJSONArray("History");
                                    ContentValues dataHistory = new ContentValues();

                                    String HistoryCount = sharedPreferences.getString("QtyDisplay", "0");
                                    Integer decimal = 0;
                                    try {
                                        for (int i = 0; i < jArrHistory.length(); i++) {
                                            JSONObject jObjHistory0 = jArrHistory.getJSONObject(i);

                                            dataHistory.put("Code", jObjHistory0.getString("Code"));
                                            dataHistory.put("ID", jObjHistory0.getString("ID"));
                                            dataHistory.put("ItemCode", jObjHistory0.getString("ItemCode"));
                                            dataHistory.put("Price", jObjHistory0.getString("Price"));
                                            dataHistory.put("Docdate", jObjHistory0.getString("Docdate"));
                                            String qty= (jObjHistory0.getString("Qty"));

                                            if (!qty.equals("null")) {
                                                Double blah = 0.0;
                                                switch (HistoryCount) {
                                                    case "4":
                                                        blah = Double.parseDouble(qty);
                                                        dataHistory.put("Qty", String.format("%.4f", blah));
                                                        break;
                                                    case "3":
                                                        blah = Double.parseDouble(qty);
                                                        dataHistory.put("Qty", String.format("%.3f", blah));
                                                        break;
                                                    case "2":
                                                        blah = Double.parseDouble(qty);
                                                        dataHistory.put("Qty", String.format("%.2f", blah));
                                                        break;
                                                    case "1":
                                                        blah = Double.parseDouble(qty);
                                                        dataHistory.put("Qty", String.format("%.1f", blah));
                                                        break;
                                                    case "0":
                                                        Double d = Double.valueOf(Double.parseDouble(qty));
                                                        Integer value = Integer.valueOf(d.intValue());
                                                        dataHistory.put("Qty", Integer.toString(value));
                                                        break;
                                                    default:
                                                        value = Integer.valueOf(Integer.parseInt(qty));
                                                        dataHistory.put("Qty", Integer.toString(value));

                                                }
                                            } else {
                                                dataHistory.put("Qty", "0");
                                            }

                                            dataHistory.put("UOM", jObjHistory0.getString("UOM"));
                                            dataHistory.put("Agent", jObjHistory0.getString("Agent"));
                                            dataHistory.put("Docno", jObjHistory0.getString("Docno"));
                                            dataHistory.put("CompanyID", jObjHistory0.getString("CompanyID"));
                                            dataHistory.put("LastDisc", jObjHistory0.getString("LastDisc"));
                                            dataHistory.put("LastDisc", jObjHistory0.getString("LastDisc"));
                                            dataHistory.put("History_ID", jObjHistory0.getString("History_ID"));

                                            dbz.insert("my_customer_history", null, dataHistory);
                                            if (isDivisibleby(i + 1, 1000))
                                                publishProgress(i + 1, count, 2);
                                        }

                                        dbz.setTransactionSuccessful();
                                    } catch (JSONException e) {
                                        Log.e("devtag", "Error insert history data: " + e.toString());
                                    } finally {
                                        dbz.endTransaction();
                                    }
                                    cursorComp.moveToNext();
                                }
                            }
                        }
                        return "success";


                    } catch (IOException | JSONException e) {
                        Log.e("devtag cust", e.toString());
                    }
                }
                return null;
            } catch (Throwable thrown) {
                // rethrows any unexpected error unchanged
                throw rethrow$(thrown);
            }
        }
    }
}
