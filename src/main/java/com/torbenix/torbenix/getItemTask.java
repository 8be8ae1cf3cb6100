/*
 * Downloads item master data from a web service on a background thread and rebuilds the local item
 * tables from it. The constructor reads login and setting values from the "Sales Hero" shared
 * preferences. onPreExecute notifies the start listener, then doInBackground probes connectivity
 * with a short socket connect and posts the three task arguments (username, password, db) to a
 * stock-list endpoint and an image-path endpoint. It parses the stock list into groups,
 * categories, items, prices, pricing rules and price tags, then applies image paths. Progress is
 * published as (done, total, section) triples, and onPostExecute hands "success", "no image" or
 * null to the completion listener.
 */
package com.torbenix.torbenix;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters are the three request strings, progress is reported as Integer triples, and the
 * result is a status String; as with any AsyncTask, an instance can be executed once.
 */
public class getItemTask extends AsyncTask<String, Integer, String> {

    /**
     * Both listeners are invoked on the UI thread, one before the background work starts and one
     * after it finishes.
     */
    private OnGetItemTaskCompleted listenerComplete;
    private OnGetItemTaskStart listenerStart;
    private MyDBHelper myDBHelper;
    private Context context;

    String username;
    String userpassword;
    String db;
    String udid;
    String lastSync;
    /**
     * A value of "C" selects the B2B stock-list endpoint, adds UserType=C to the image-path
     * request and leaves SalesUOM out of price rows.
     */
    String UserType;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public getItemTask(Context context, MyDBHelper myDBHelper, OnGetItemTaskStart listenerStart, OnGetItemTaskCompleted listenerComplete) {
        this.context = context;
        this.myDBHelper = myDBHelper;
        this.listenerStart = listenerStart;
        this.listenerComplete = listenerComplete;

        // Each getString falls back to null when its key has never been saved.
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        db = sharedPreferences.getString("db", null);
        udid = sharedPreferences.getString("udid", null);
        lastSync = sharedPreferences.getString("lastSync", null);
        UserType = sharedPreferences.getString("UserType", null);

    }

    public interface OnGetItemTaskStart {
        void OnGetItemTaskStart();
    }

    public interface OnGetItemTaskCompleted {
        void OnGetItemTaskCompleted(String result);
    }

    /**
     * Filled during the image-path step with one code and path pair per returned entry; the task
     * only appends to it.
     */
    List<DataItem> dataItemListwithImgPath = new ArrayList<>();

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the listener can show a busy state
        // before any network work begins.
        listenerStart.OnGetItemTaskStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            //check internet connection
            Socket sock = new Socket();
            // Opening a plain TCP connection with a 1500 ms timeout checks reachability before the
            // slow HTTP calls; a timeout or refusal throws an IOException, which the outer catch
            // turns into a null result with no request sent.
            SocketAddress sockaddr = new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port));
            sock.connect(sockaddr, 1500);
            sock.close();
            URL url ;
            // Only the endpoint differs by user type; the body posted to either is the same.
            if (UserType.equals("C")) {
               url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSStockListB2B.php");
            }
            else {
                url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSStockList.php");
            }
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("POST");
            // 180000 ms is three minutes for connecting and the same again for each read, since
            // the stock list can be large.
            urlConnection.setConnectTimeout(180000); // 3 min
            urlConnection.setReadTimeout(180000);
            //set headers and method
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Asking for identity encoding keeps the response as uncompressed text that the reader
            // below can consume directly.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setDoOutput(true);
            Writer writer = new OutputStreamWriter(urlConnection.getOutputStream());
            //set data
            String jsonInputString = "username="+URLEncoder.encode(strings[0], "UTF-8")+"&password="+URLEncoder.encode(strings[1], "UTF-8")+"&db="+URLEncoder.encode(strings[2], "UTF-8");
            //sent data
            writer.write(jsonInputString);
            writer.flush();
            // Reading the input stream is what completes the request; an HTTP error status
            // surfaces here as an IOException.
            InputStream is = urlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            // Only the first line is read, so the whole JSON document is expected on a single
            // line.
            String response = streamReader.readLine();

            //close streams
            is.close();
            writer.close();
            urlConnection.disconnect();

            //image
            URL urlImgPath = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSItemImg.php");
            HttpURLConnection urlConnectionImgPath = (HttpURLConnection)urlImgPath.openConnection();
            urlConnectionImgPath.setRequestMethod("POST");
            //set headers and method
            urlConnectionImgPath.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            urlConnectionImgPath.setRequestProperty("Accept-Encoding", "identity");
            urlConnectionImgPath.setDoOutput(true);
            Writer writerImgPath = new OutputStreamWriter(urlConnectionImgPath.getOutputStream());
            //set data
            String jsonInputStringImgPath;
            if (UserType.equals("C")) {
                // The modifydatetime field carries a single space rather than a timestamp.
                jsonInputStringImgPath = "username="+URLEncoder.encode(strings[0], "UTF-8")+"&password="+URLEncoder.encode(strings[1], "UTF-8")+"&db="+URLEncoder.encode(strings[2], "UTF-8")+"&modifydatetime= "+"&UserType=C";
            }
            else {
                jsonInputStringImgPath = "username="+URLEncoder.encode(strings[0], "UTF-8")+"&password="+URLEncoder.encode(strings[1], "UTF-8")+"&db="+URLEncoder.encode(strings[2], "UTF-8")+"&modifydatetime= ";
            }
            //sent data
            writerImgPath.write(jsonInputStringImgPath);
            writerImgPath.flush();
            InputStream is2 = urlConnectionImgPath.getInputStream();
            BufferedReader streamReader2 = new BufferedReader(new InputStreamReader(is2, "utf-8"));
            String responseImgPath = streamReader2.readLine();
            is2.close();
            writerImgPath.close();
            urlConnectionImgPath.disconnect();

            // The stock-list document is an "Item List" object holding a "Count" object plus one
            // array per section.
            JSONObject j = new JSONObject(response);
            JSONObject jItemObj = j.getJSONObject("Item List");
            JSONObject jCount = jItemObj.getJSONObject("Count");
            // Every later section writes into freshly emptied tables; if a section throws,
            // sections already written stay, later ones stay empty, and the task returns null.
            myDBHelper.deleteAndRecreateItemDatabase();

            //item group
            int itemGroupCount = jCount.getInt("Group");
            JSONArray jItemGroupArray = jItemObj.getJSONArray("Group");
            for (int i = 0; i < jItemGroupArray.length(); i++) {
                JSONObject jObj = jItemGroupArray.getJSONObject(i);
                String code = jObj.getString("Code");
                String desc1 = jObj.getString("Descp");
                String companyId = jObj.getString("CompanyID");
                String status = "";

                myDBHelper.insertItemGroupData(code, desc1, companyId, status);

                // Progress is sent every tenth row, e.g. i = 9 publishes (10, total, 0); the third
                // value names the section: 0 groups, 1 categories, 2 items, 3 prices, 4 rules, 5
                // image paths, 6 price tags.
                if (isDivisibleby(i+1, 10)) {
                    publishProgress(i+1, itemGroupCount, 0);
                }
            }

            //item category
            int itemCategoryCount = jCount.getInt("Category");
            JSONArray jItemCategoryArray = jItemObj.getJSONArray("Category");
            for (int i = 0; i < jItemCategoryArray.length(); i++) {
                JSONObject jObj = jItemCategoryArray.getJSONObject(i);
                String code = jObj.getString("Code");
                String desc1 = jObj.getString("Descp");
                String companyId = jObj.getString("CompanyID");
                String status = "";

                myDBHelper.insertItemCategoryData(code, desc1, companyId, status);

                if (isDivisibleby(i+1, 10)) {
                    publishProgress(i+1, itemCategoryCount, 1);
                }
            }

            //item list
            int itemListCount = jCount.getInt("Item");
            JSONArray jItemListArray = jItemObj.getJSONArray("Item");
            // QtyDisplay selects how many decimals BalQty keeps, defaulting to "0" for whole
            // numbers.
            String qtyDisplay = sharedPreferences.getString("QtyDisplay", "0");

            ContentValues values;
            String itemBalQty;
            // One ContentValues is reused for every row; each put replaces the previous row's
            // value under the same key.
            SQLiteDatabase db2 = myDBHelper.getWritableDatabase();
            values = new ContentValues();
            // Wrapping all item inserts in one transaction makes them commit together and avoids a
            // commit per row.
            db2.beginTransaction();

            try {
                // Iteration is bounded by the server's Item count, not the array length; a count
                // larger than the array makes getJSONObject throw JSONException, and a smaller one
                // leaves trailing entries unread.
                for (int i = 0; i < itemListCount; i++) {
                    JSONObject jObj = jItemListArray.getJSONObject(i);

                    // Item List Master
                    values.put("ID", jObj.getString("ID"));
                    values.put("Code", jObj.getString("Code"));
                    values.put("Desc1", jObj.getString("Desc1"));
                    values.put("Desc2", jObj.getString("Desc2"));
                    values.put("Rmk1", jObj.getString("Rmk1"));
                    values.put("Rmk2", jObj.getString("Rmk2"));
                    itemBalQty = jObj.getString("BalQty");
                    // org.json returns the text "null" for a JSON null, which is stored as "0".
                    if (itemBalQty.equals("null")) {
                        values.put("BalQty", "0");
                    } else {
                        switch (qtyDisplay) {
                            case "0":
                                // Converting through intValue truncates toward zero, so "12.7"
                                // becomes "12" and "-3.9" becomes "-3".
                                values.put("BalQty", Integer.toString(Double.valueOf(Double.parseDouble(itemBalQty)).intValue()));
                                break;
                            case "1":
                                // String.format uses the device's default locale, so the decimal
                                // separator can be a comma, e.g. 2.5 becomes "2,5" under some
                                // locales.
                                values.put("BalQty", String.format("%.1f", Double.parseDouble(itemBalQty)));
                                break;
                            case "2":
                                values.put("BalQty", String.format("%.2f", Double.parseDouble(itemBalQty)));
                                break;
                            case "3":
                                values.put("BalQty", String.format("%.3f", Double.parseDouble(itemBalQty)));
                                break;
                            case "4":
                                values.put("BalQty", String.format("%.4f", Double.parseDouble(itemBalQty)));
                                break;
                            default:
                                // Only whole-number text parses here; "12.5" throws
                                // NumberFormatException.
                                values.put("BalQty", Integer.toString(Integer.valueOf(Integer.parseInt(itemBalQty))));
                                break;
                        }
                    }

                    values.put("TaxCode", jObj.getString("TaxCode"));
                    values.put("TaxRate", jObj.getString("TaxRate"));
                    values.put("IGroup", jObj.getString("IGroup"));
                    values.put("Category", jObj.getString("Category"));
                    values.put("CompanyID", jObj.getString("CompanyID"));
                    values.put("UploadDate", jObj.getString("UploadDate"));
                    values.put("CreatedDate", jObj.getString("CreatedDate"));
                    values.put("ModifyDate", jObj.getString("ModifyDate"));
                    values.put("Status", jObj.getString("Status"));
                    values.put("imgPath", jObj.getString("imgPath"));
                    values.put("Barcode", jObj.getString("Barcode"));
                    // SQLiteDatabase.insert reports a rejected row by returning -1 rather than
                    // throwing, so such a row does not abort the transaction.
                    db2.insert("my_item_list", null, values);

                    if (isDivisibleby(i + 1, 100)) {
                        publishProgress(i + 1, itemListCount, 2);

                    }
                }
                // Reaching this line is what makes endTransaction commit; if any exception skips
                // it, the finally block rolls back every item row.
                db2.setTransactionSuccessful();
            } catch (JSONException e4) {
                Log.d("songsong","Error insert item list: "+e4.toString());
                // Rethrowing lets the finally block end the transaction first, and then the outer
                // catch logs it and returns null.
                throw e4;
            } finally {
                db2.endTransaction();
            }

            // Counts the stored items for the saved CompanyID, default "0"; apply writes the
            // preference asynchronously.
            Cursor data = myDBHelper.getAllItemListData("Code", "asc", sharedPreferences.getString("CompanyID", "0"),  "", "", "");
            editor.putInt("itemCount",data.getCount());
            data.close();
            editor.apply();

            //item price
            int itemPriceCount = jCount.getInt("ItemPricing");
            JSONArray jItemPriceArray = jItemObj.getJSONArray("IPrice");
            ContentValues values3;
            SQLiteDatabase db3;
            db3 = myDBHelper.getWritableDatabase();
            values3 = new ContentValues();
            db3.beginTransaction();

            try {
                // As with items, the ItemPricing count bounds the loop rather than the IPrice
                // array length.
                for (int i = 0; i < itemPriceCount; i++) {
                    JSONObject jObj = jItemPriceArray.getJSONObject(i);
                    values3.put("Code", jObj.getString("Code"));
                    values3.put("UOM", jObj.getString("UOM"));
                    values3.put("MinPrice", jObj.getString("MinPrice"));
                    values3.put("MaxPrice", jObj.getString("MaxPrice"));
                    values3.put("Price", jObj.getString("Price"));
                    values3.put("CompanyID", jObj.getString("CompanyID"));
                    values3.put("Rate", jObj.getString("Rate"));
                    values3.put("Cost", jObj.getString("Cost"));
                    values3.put("MinCost", jObj.getString("MinCost"));
                    values3.put("MaxCost", jObj.getString("MaxCost"));
                    values3.put("Isbase", jObj.getString("Isbase"));
                    // The JSON key is SalesUom while the column is SalesUOM.
                    if (!UserType.equals("C")) {
                        values3.put("SalesUOM", jObj.getString("SalesUom"));
                    }
                    db3.insert("my_item_price", null, values3);

                    if (isDivisibleby(i+1, 100)) {
                        publishProgress(i+1, itemPriceCount, 3);
                    }
                }
                db3.setTransactionSuccessful();
            } catch (JSONException e10) {
                Log.e("songsong","Error insert item price: "+e10.toString());
                throw e10;
            } finally {
                db3.endTransaction();
            }

            //insert pricingrule
            int pricingruleCount = jCount.getInt("PriceRules");
            JSONArray jItemPricingRuleArray = jItemObj.getJSONArray("PRules");
            // Pricing rules go through the helper one row at a time, outside any transaction, with
            // progress sent after every row.
            for (int i = 0; i < jItemPricingRuleArray.length(); i++) {
                JSONObject jObj = jItemPricingRuleArray.getJSONObject(i);
                String id = jObj.getString("ID");
                String rules = jObj.getString("Rules");
                String active = jObj.getString("Active");
                String seq = jObj.getString("Seq");

                myDBHelper.insertItemPriceRuleData(id, rules, active, seq);

                publishProgress(i+1, pricingruleCount,4);
            }

            //insert pricetag
            JSONObject jPriceTagObj = jItemObj.getJSONObject("Count");
            JSONArray jPriceTagArray = jItemObj.getJSONArray("PriceTag");
            int PriceTagCount = jPriceTagObj.getInt("PriceTag");
            Log.e("songsong", "jPriceTagArray.length():"+ jPriceTagArray.length());
            // The price-tag table is created if needed and cleared only when the server sends
            // tags, so an empty array keeps the tags already stored.
            if (jPriceTagArray.length() > 0) {
                myDBHelper.createTblItemPriceTagIfNotExists();
                myDBHelper.deleteTableDataFromDB("tblItemPriceTag", "");

                ContentValues values2;
                SQLiteDatabase db = myDBHelper.getWritableDatabase();
                values2 = new ContentValues();

                db.beginTransaction();

                try {
                    for (int i = 0; i < jPriceTagArray.length(); i++) {
                        JSONObject jObj = jPriceTagArray.getJSONObject(i);
                        values2.put("Code", jObj.getString("Code"));
                        values2.put("CustNo", jObj.getString("CustNo"));
                        // Seq is stored as an integer while the other fields are stored as text;
                        // getInt also accepts numeric text such as "3".
                        values2.put("Seq", Integer.valueOf(jObj.getInt("Seq")));
                        values2.put("PriceTag", jObj.getString("PriceTag"));
                        values2.put("UOM", jObj.getString("UOM"));
                        values2.put("QTY", jObj.getString("QTY"));
                        values2.put("Price", jObj.getString("Price"));
                        values2.put("Discount", jObj.getString("Discount"));
                        values2.put("DateFrom", jObj.getString("DateFrom"));
                        values2.put("DateTo", jObj.getString("DateTo"));
                        values2.put("CompanyId", jObj.getString("CompanyID"));
                        db.insert("tblItemPriceTag", null, values2);

                        if (isDivisibleby(i + 1, 100)) {
                            publishProgress(i + 1, PriceTagCount, 6);
                        }
                    }
                    db.setTransactionSuccessful();
                    Log.e("songsong","Try Insert item price tag");
                } catch (JSONException e9) {
                    Log.e("songsong","Error insert item price tag: "+e9.toString());
                    throw e9;
                }
                finally {
                    db.endTransaction();
                }
            }

            // update image path to database
            Log.e("songsong", "here");
            // Image paths are parsed only after all item tables are written, so a failure here
            // still leaves the new item data in place.
            JSONObject jObjImgPath = new JSONObject(responseImgPath);
            JSONArray jImgPathArray = jObjImgPath.getJSONArray("ImgPath");

            // An empty image list ends the task with "no image", after the item data has already
            // been saved.
            if (jImgPathArray.length() == 0) {
                return "no image";
            }

            for (int i = 0; i < jImgPathArray.length(); i++) {
                JSONObject jObj = jImgPathArray.getJSONObject(i);
                String itemCode = jObj.getString("Itemcode");
                String imgPath = jObj.getString("imgPath");
                String imgModifyDateTime = jObj.getString("modifydatetime");
                DataItem dataItem = new DataItem(itemCode, imgPath, imgModifyDateTime);
                // Each entry updates the existing item row with the same code, and a code and path
                // pair is also kept in the in-memory list.
                myDBHelper.updateItemImgPathByCode(dataItem);
                DataItem dataItem2 = new DataItem(itemCode, imgPath);
                dataItemListwithImgPath.add(dataItem2);

                if (isDivisibleby(i+1, 100)) {
                    // For this section the total is the array length, since the Count object has
                    // no image entry.
                    publishProgress(i+1, jImgPathArray.length(), 5);
                }

            }

            return "success";

        } catch (IOException e) {
            Log.e("songsong",e.toString());
        } catch (JSONException e6) {
            Log.e("songsong", e6.toString());
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread with "success", "no image" or null.
        listenerComplete.OnGetItemTaskCompleted(result);
    }

    /**
     * Uses the remainder, so isDivisibleby(100, 100) is true and isDivisibleby(99, 100) is false;
     * a y of 0 would throw ArithmeticException.
     */
    public boolean isDivisibleby(int x, int y){
        return x%y == 0;
    }

}
