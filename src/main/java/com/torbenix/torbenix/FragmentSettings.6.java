package com.torbenix.torbenix;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSettings extends Fragment {
    String UserType;
    SharedPreferences.Editor editor;
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    List<DataItem> dataItemListwithImgPath = new ArrayList<>();

    private class getItemTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... resultLogin) {
            String itemListResult = null, itemImgResult = null;
            JSONObject jsonItemListObjValue = null, jsonItemImgObjValue = null;
            OutputStreamWriter wrItemList = null;
            OutputStreamWriter wrItemImg = null;
            URL urlItemList = null;
            URL urlItemList2 = null;
            HttpURLConnection connItemList = null;
            InputStream inStream = null;

            try {
                // Check connectivity before syncing
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                socket.close();

                if (UserType.equals("C")) {
                    urlItemList2 = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSStockListB2B.php");
                } else {
                    urlItemList2 = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSStockList.php");
                }

                connItemList = (HttpURLConnection) urlItemList2.openConnection();

                connItemList.setRequestMethod("POST");
                connItemList.setConnectTimeout(180000);
                connItemList.setReadTimeout(180000);

                connItemList.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connItemList.setRequestProperty("Accept-Encoding", "identity");

                connItemList.setDoOutput(true);

                wrItemList = new OutputStreamWriter(connItemList.getOutputStream());
                wrItemList.write("username=" + resultLogin[0] + "&password=" + resultLogin[1] + "&db=" + resultLogin[2]);
                wrItemList.flush();

                inStream = connItemList.getInputStream();
                // Response
                BufferedReader bufferInput = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                itemListResult = bufferInput.readLine();

                inStream.close();
                wrItemList.close();

                // Send POST data request
                urlItemList = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSItemImg.php");

                connItemList = (HttpURLConnection) urlItemList.openConnection();
                connItemList.setRequestMethod("POST");

                connItemList.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connItemList.setRequestProperty("Accept-Encoding", "identity");

                connItemList.setDoOutput(true);

                wrItemImg = new OutputStreamWriter(connItemList.getOutputStream());

                if (UserType.equals("C")) {
                    wrItemImg.write("username=" + resultLogin[0] + "&password=" + resultLogin[1] + "&db=" + resultLogin[2] + "&modifydatetime= &UserType=C" );
                } else {
                    wrItemImg.write("username=" + resultLogin[0] + "&password=" + resultLogin[1] + "&db=" + resultLogin[2] + "&modifydatetime= ");
                }

                wrItemImg.flush();

                inStream = connItemList.getInputStream();
                // Response
                BufferedReader bufferInput2 = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                itemImgResult = bufferInput2.readLine();

                JSONObject object = new JSONObject(itemListResult);
                JSONObject jsonItemListObj = object.getJSONObject("Item List");

                JSONObject jsonObjCount= jsonItemListObj.getJSONObject("Count");
                // ItemGroup

                int totalItemGrp = jsonObjCount.getInt("Group");
                JSONArray jsonObjValueArrayItemGrp = jsonItemListObj.getJSONArray("Group");
                JSONObject jsonObjValueItemGrp;

                for (int i = 0; i < jsonObjValueArrayItemGrp.length(); i++) {
                    jsonObjValueItemGrp = jsonObjValueArrayItemGrp.getJSONObject(i);

                    String groupCode = jsonObjValueItemGrp.getString("Code");
                    String groupDesc = jsonObjValueItemGrp.getString("Descp");
                    String companyID = jsonObjValueItemGrp.getString("CompanyID");
                    String groupModifyDate = "";

                    myDBHelper.insertItemGroupData(groupCode, groupDesc, companyID, groupModifyDate);
                    if (isDivisibleby(i + 1, 10))
                        publishProgress(i + 1, totalItemGrp, 0);
                }
                // ItemCategory
                int totalItemCategory = jsonObjCount.getInt("Category");
                JSONArray jsonObjValueArrayItemCategory = jsonItemListObj.getJSONArray("Category");
                JSONObject jsonObjValueItemCategory;

                for (int i = 0; i < jsonObjValueArrayItemCategory.length(); i++) {
                    jsonObjValueItemCategory = jsonObjValueArrayItemCategory.getJSONObject(i);

                    String categoryCode = jsonObjValueItemCategory.getString("Code");
                    String categoryDesc = jsonObjValueItemCategory.getString("Descp");
                    String categoryCompanyID = jsonObjValueItemCategory.getString("CompanyID");
                    String categoryModifyDate = "";

                    myDBHelper.insertItemCategoryData(categoryCode, categoryDesc, categoryCompanyID, categoryModifyDate);
                    if (isDivisibleby(i + 1, 10))
                        publishProgress(i + 1, totalItemCategory, 1);
                }

                // ItemList

                int totalItem = jsonObjCount.getInt("Item");

                JSONArray jsonObjValueArrayItem = jsonItemListObj.getJSONArray("Item");
                JSONObject jsonObjValueItem = null;
                ContentValues contentValues = null;
                Integer i = 0;
                String InputedQty = sharedPreferences.getString("QtyDisplay", "0");
                SQLiteDatabase database = myDBHelper.getWritableDatabase();

                database.beginTransaction();
                try {
                    contentValues = new ContentValues();
                    for (i = 0; i < totalItem; i++) {
                        jsonObjValueItem = jsonObjValueArrayItem.getJSONObject(i);

                        contentValues.put("ID", jsonObjValueItem.getString("ID"));
                        contentValues.put("Code", jsonObjValueItem.getString("Code"));
                        contentValues.put("Desc1", jsonObjValueItem.getString("Desc1"));
                        contentValues.put("Desc2", jsonObjValueItem.getString("Desc2"));

                        if (sharedPreferences.getString("SmShowItemDtlRemark", "T").equals("T")) {
                            contentValues.put("Rmk1", jsonObjValueItem.getString("Rmk1"));
                            contentValues.put("Rmk2", jsonObjValueItem.getString("Rmk2"));
                        } else {
                            contentValues.put("Rmk1", "");
                            contentValues.put("Rmk2", "");
                        }

                        String qtyTmp = jsonObjValueItem.getString("BalQty");

                        if (qtyTmp.equals("null")) {
                            contentValues.put("BalQty", "0");
                        } else {
                            switch (InputedQty) {
                                case "0":
                                    Double decimal = Double.parseDouble(qtyTmp);
                                    contentValues.put("BalQty", Integer.toString(decimal.intValue()));
                                    break;
                                case "1":

                                    contentValues.put("BalQty", String
                                            .format("%.1f", Double.parseDouble(qtyTmp)));

                                    break;
                                case "2":

                                    contentValues.put("BalQty", String
                                            .format("%.2f", Double.parseDouble(qtyTmp)));

                                    break;
                                case "3":

                                    contentValues.put("BalQty", String
                                            .format("%.3f", Double.parseDouble(qtyTmp)));

                                    break;
                                case "4":
                                    contentValues.put("BalQty", String
                                            .format("%.4f", Double.parseDouble(qtyTmp)));

                                    break;
                                default:
                                    contentValues.put("BalQty", Integer.toString(Integer.parseInt(qtyTmp)));
                                    break;
                            }
                        }

                        contentValues.put("TaxCode", jsonObjValueItem.getString("TaxCode"));
                        contentValues.put("TaxRate", jsonObjValueItem.getString("TaxRate"));
                        contentValues.put("IGroup", jsonObjValueItem.getString("IGroup"));
                        contentValues.put("Category", jsonObjValueItem.getString("Category"));
                        contentValues.put("CompanyID", jsonObjValueItem.getString("CompanyID"));
                        contentValues.put("UploadDate", jsonObjValueItem.getString("UploadDate"));
                        contentValues.put("CreatedDate", jsonObjValueItem.getString("CreatedDate"));
                        contentValues.put("ModifyDate", jsonObjValueItem.getString("ModifyDate"));
                        contentValues.put("Status", jsonObjValueItem.getString("Status"));
                        contentValues.put("imgPath", jsonObjValueItem.getString("imgPath"));
                        contentValues.put("Barcode", jsonObjValueItem.getString("Barcode"));

                        // Inserting Row into sqlite
                        database.insert("my_item_list", null, contentValues);
                        if (isDivisibleby(i + 1, 100))
                            publishProgress(i + 1, totalItem, 2);
                    }
                    database.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.d("devlog", "Error insert item list: " + e.toString());
                } finally {
                    database.endTransaction();
                }

                String companyID = sharedPreferences.getString("CompanyID", "0");
                Cursor cursor = myDBHelper.getAllItemListData("Code", "asc", companyID, "", "", "");
                editor.putInt("itemCount", cursor.getCount());
                editor.apply();

                // ItemBatch
                JSONArray jsonObjValueArrayItemBatch = jsonItemListObj.getJSONArray("Batch");
                Gson gson = new Gson();
                Type itemBatchListType = new TypeToken<ArrayList<DataItemBatch>>() {
                }.getType();
                ArrayList<DataItemBatch> itemBatchList = gson.fromJson(jsonObjValueArrayItemBatch.toString(), itemBatchListType);

                SQLiteDatabase databaseItemBatch = myDBHelper.getWritableDatabase();

                databaseItemBatch.beginTransaction();
                try {
                    contentValues = new ContentValues();
                    for (i = 0; i < itemBatchList.size(); i++) {

                        contentValues.put("Code", itemBatchList.get(i).getCode());
                        contentValues.put("Desc", itemBatchList.get(i).getDescription());
                        contentValues.put("ItemCode", itemBatchList.get(i).getItemCode());
                        contentValues.put("CompID", itemBatchList.get(i).getCompanyID());
                        contentValues.put("ExpDate", itemBatchList.get(i).getExpDate());
                        contentValues.put("ManuDate", itemBatchList.get(i).getManufactureDate());
                        contentValues.put("Rmk1", itemBatchList.get(i).getRemark1());
                        contentValues.put("Rmk2", itemBatchList.get(i).getRemark2());
                        contentValues.put("Qty", itemBatchList.get(i).getQty());

                        // Inserting Row into sqlite
                        databaseItemBatch.insert("my_item_batch", null, contentValues);
                        publishProgress(i + 1, itemBatchList.size(), 4);
                    }
                    databaseItemBatch.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("devlog", "Error insert item batch: " + e.toString());
                } finally {
                    databaseItemBatch.endTransaction();
                }

                // ItemPrice
                int totalItemPrice = jsonObjCount.getInt("ItemPricing");
                JSONArray jsonObjValueArrayItemPrice = jsonItemListObj.getJSONArray("IPrice");

                SQLiteDatabase databaseItemPrice = myDBHelper.getWritableDatabase();

                databaseItemPrice.beginTransaction();
                try {
                    contentValues = new ContentValues();
                    for (i = 0; i < totalItemPrice; i++) {
                        jsonObjValueItem = jsonObjValueArrayItemPrice.getJSONObject(i);

                        contentValues.put("Code", jsonObjValueItem.getString("Code"));
                        contentValues.put("UOM", jsonObjValueItem.getString("UOM"));
                        contentValues.put("MinPrice", jsonObjValueItem.getString("MinPrice"));
                        contentValues.put("MaxPrice", jsonObjValueItem.getString("MaxPrice"));
                        contentValues.put("Price", jsonObjValueItem.getString("Price"));
                        contentValues.put("CompanyID", jsonObjValueItem.getString("CompanyID"));
                        contentValues.put("Rate", jsonObjValueItem.getString("Rate"));
                        contentValues.put("Cost", jsonObjValueItem.getString("Cost"));
                        contentValues.put("MinCost", jsonObjValueItem.getString("MinCost"));
                        contentValues.put("MaxCost", jsonObjValueItem.getString("MaxCost"));
                        contentValues.put("Isbase", jsonObjValueItem.getString("Isbase"));
                        contentValues.put("UDF_1", jsonObjValueItem.getString("UDF_1"));

                        if (!UserType.equals("C")) {
                            contentValues.put("SalesUOM", jsonObjValueItem.getString("SalesUom"));
                        }

                        // Inserting Row into sqlite
                        if (Global.appVersion(getActivity()).contains("demo")) {
                            contentValues.put("Price",
                                    Global.updateItemPrice00491_12(
                                        jsonObjValueItem.getString("Code"),
                                        jsonObjValueItem.getString("UOM"),
                                        12.0));
                        }

                        databaseItemPrice.insert("my_item_price", null, contentValues);
                        if (isDivisibleby(i + 1, 100))
                            publishProgress(i + 1, totalItemPrice, 3);

                    }
                    databaseItemPrice.setTransactionSuccessful();

                } catch (JSONException e) {
                    Log.e("devlog", "Error insert item price: " + e.toString());
                } finally {
                    databaseItemPrice.endTransaction();
                }

                // Price rules
                int totalPriceRuleDtl = jsonObjCount.getInt("PriceRules");
                Integer j = 0;
                JSONArray jsonObjValueArrayPriceRuleDtl = jsonItemListObj.getJSONArray("PRules");
                JSONObject jsonObjValuePriceRuleDtl;

                for (j = 0; j < jsonObjValueArrayPriceRuleDtl.length(); j++) {
                    jsonObjValuePriceRuleDtl = jsonObjValueArrayPriceRuleDtl.getJSONObject(j);

                    String priceRuleID = jsonObjValuePriceRuleDtl.getString("ID");
                    String priceRuleRules = jsonObjValuePriceRuleDtl.getString("Rules");
                    String priceRuleActive = jsonObjValuePriceRuleDtl.getString("Active");
                    String priceRuleSeq = jsonObjValuePriceRuleDtl.getString("Seq");

                    myDBHelper.insertItemPriceRuleData(priceRuleID, priceRuleRules, priceRuleActive, priceRuleSeq);

                    publishProgress(j + 1, totalPriceRuleDtl, 4);
                }

                JSONObject jsonObjCount2 = jsonItemListObj.getJSONObject("Count");
                JSONArray jsonObjValueArrayItemTag = jsonItemListObj.getJSONArray("PriceTag");
                int totalItemTag = jsonObjCount2.getInt("PriceTag");
                Log.e("devlog", "jPriceTagArray.length():" + jsonObjValueArrayItemTag.length());

                if (jsonObjValueArrayItemTag.length() > 0) {
                    myDBHelper.createTblItemPriceTagIfNotExists();
                    myDBHelper.deleteTableDataFromDB("tblItemPriceTag","");

                    SQLiteDatabase databaseItemPriceTag = myDBHelper.getWritableDatabase();

                    databaseItemPriceTag.beginTransaction();
                    try {
                        contentValues = new ContentValues();
                        for (i = 0; i < jsonObjValueArrayItemTag.length(); i++) {
                            jsonObjValueItem = jsonObjValueArrayItemTag.getJSONObject(i);

                            contentValues.put("Code", jsonObjValueItem.getString("Code"));
                            contentValues.put("CustNo", jsonObjValueItem.getString("CustNo"));
                            contentValues.put("Seq", jsonObjValueItem.getInt("Seq"));
                            contentValues.put("PriceTag", jsonObjValueItem.getString("PriceTag"));
                            contentValues.put("UOM", jsonObjValueItem.getString("UOM"));
                            contentValues.put("QTY", jsonObjValueItem.getString("QTY"));
                            contentValues.put("Price", jsonObjValueItem.getString("Price"));
                            contentValues.put("Discount", jsonObjValueItem.getString("Discount"));
                            contentValues.put("DateFrom", jsonObjValueItem.getString("DateFrom"));
                            contentValues.put("DateTo", jsonObjValueItem.getString("DateTo"));
                            contentValues.put("CompanyId", jsonObjValueItem.getString("CompanyID"));

                            // Inserting Row into sqlite
                            databaseItemPriceTag.insert("tblItemPriceTag", null, contentValues);

                            if (isDivisibleby(i + 1, 100))
                                publishProgress(i + 1, totalItemTag, 6);

                        }
                        databaseItemPriceTag.setTransactionSuccessful();
                        Log.e("devlog","Try Insert item price tag");
                    }catch (JSONException e) {
                        Log.e("devlog", "Error insert item price tag: " + e.toString());
                    } finally {
                        databaseItemPriceTag.endTransaction();
                    }

                }

                //ItemImg
                Log.e("devlog","here");

                JSONObject jsonItemImgObj = new JSONObject(itemImgResult);

                JSONArray jsonItemImgObjValueArray = jsonItemImgObj.getJSONArray("ImgPath");
                if (jsonItemImgObjValueArray.length() == 0) {
                    return "no image";
                } else {
                    // update img path
                    for (i = 0; i < jsonItemImgObjValueArray.length(); i++) {
                        jsonItemImgObjValue = jsonItemImgObjValueArray.getJSONObject(i);

                        String code = jsonItemImgObjValue.getString("Itemcode");
                        String imgPath = jsonItemImgObjValue.getString("imgPath");
                        String modifyDatetime = jsonItemImgObjValue.getString("modifydatetime");


                        DataItem dataItem = new DataItem(code, imgPath, modifyDatetime);
                        myDBHelper.updateItemImgPathByCode(dataItem);

                        dataItemListwithImgPath.add(new DataItem(code, imgPath));

                        if (isDivisibleby(i + 1, 100))
                            publishProgress(i + 1, jsonItemImgObjValueArray.length(), 5);
                    }
                }

                // Item group bundle synchronization
                try {

                    SQLiteDatabase bundleDatabase = myDBHelper.getWritableDatabase();
                    URL urlBundle = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSGroupBundle.php");
                    connItemList = (HttpURLConnection) urlBundle.openConnection();
                    connItemList.setRequestMethod("POST");
                    connItemList.setConnectTimeout(120000);
                    connItemList.setReadTimeout(120000);
                    connItemList.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    connItemList.setRequestProperty("Accept-Encoding", "identity");
                    connItemList.setDoOutput(true);
                    wrItemList = new OutputStreamWriter(connItemList.getOutputStream());
                    wrItemList.write("username=" + URLEncoder.encode(resultLogin[0], "UTF-8") + "&password=" + URLEncoder.encode(resultLogin[1], "UTF-8") + "&db=" + resultLogin[2]);
                    wrItemList.flush();
                    inStream = connItemList.getInputStream();
                    itemListResult = new BufferedReader(new InputStreamReader(inStream, "utf-8")).readLine();
                    jsonItemListObjValue = new JSONObject(itemListResult);

                    JSONArray jsonGroupBundleObjValueArray = jsonItemListObjValue.getJSONArray("Group_Bundle");

                        if(jsonGroupBundleObjValueArray.length() > 0){
                            ContentValues values = new ContentValues();
                                for(int bCount = 0; bCount < jsonGroupBundleObjValueArray.length(); bCount++){
                                    JSONObject groupObj = jsonGroupBundleObjValueArray.getJSONObject(bCount);
                                    values.put("ID", groupObj.getString("ID"));
                                    values.put("Name", groupObj.getString("Name"));
                                    values.put("BasedOn", groupObj.getString("BasedOn"));
                                    values.put("CompanyID", groupObj.getString("CompanyID"));
                                    values.put("Item", groupObj.getString("Item"));
                                    values.put("term", groupObj.getString("term"));
                                    bundleDatabase.insert("my_item_group_bundle", null, values);
                                }

                                editor.putString("groupBundleDocNoInterrupted" , "").apply();
                        }
                } catch (IOException | JSONException e){
                    Log.e("devlog item", e.toString());
                }

                //end Item Group Bundle
                return "success";
            } catch (IOException | JSONException e) {
                Log.e("devlog", e.toString());
            }

            return null;
        }
    }
}
