package com.torbenix.torbenix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class FragmentStockList extends Fragment implements View.OnClickListener {

    public static List<DataStockTransferDetail> dataStockTransferDetailList;
    public static boolean is_from_edited_promo; // define to edit the promotion items in sync activity
    String CompanyID;
    String STNo;
    AAdapter aAdapter;
    ActivityChooseItem activityChooseItem;
    List<DataItem> dataItemList;
    String docKey;
    String fileType;

    // Cart item count
    TextView itemCart;
    List<String> itemCodes;
    TextView loadingTextview;
    MyDBHelper myDBHelper;
    FloatingActionButton myFAB;
    String parentActivityName;

    //General Barcode Config
    IntentIntegrator qrScan;
    RecyclerView recList;

    //Text Scanner
    String search_view_text;
    List<String> selectedDataItemList;
    String size;


    public boolean isTableExists(String tableName) {
        Cursor cursor = myDBHelper.checkTableExist("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'");
        if (cursor != null) {
            if(cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }



    public String getFromActivity() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String from_activity = sharedPref.getString("from_activity","");
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("from_activity", "fragmentStockList");
        editor.apply();
        return from_activity;
    }




    @Override
    public void onResume() {
        super.onResume();
        if (is_from_edited_promo) {
            myFAB.performClick();
            is_from_edited_promo = false;
        }

        String docKeyF = docKey;
        if (fileType.contains("Duplicate")) {
            docKeyF = activityChooseItem.getDocKey();
        }
        if (getFromActivity().equals("fragmentSummary2")) {
            for (int i = 0; i < aAdapter.getItemCount(); i++) {
                ((DataItem) aAdapter.dataItemList.get(i)).quantity = "0";
            }
            selectedDataItemList.clear();


        }
        Cursor c = myDBHelper.getDocumentItemDataByDocKey(docKeyF);
        while (c.moveToNext()) {


            String ItemCode1 = c.getString(1);
            String Desc11 = c.getString(3);
            String Desc21 = c.getString(4);
            String UOM1 = c.getString(6);
            String Price1 = c.getString(7);
            String Quantity = c.getString(8);
            String type1 = c.getString(9);
            String MixMatchDiscAmount1 = c.getString(13);
            String MixMatchDiscAmount2 = c.getString(14);
            String MixMatchDiscAmount3 = c.getString(15);
            String DiscountDisc1 = c.getString(17);
            String DiscountAmount1 = c.getString(18);
            String DiscountAmount2 = c.getString(19);
            String DiscountAmount3 = c.getString(20);
            String TaxInclusive1 = c.getString(28);
            String LocationCode = c.getString(31);
            String remark1 = c.getString(63);
            String remark2 = c.getString(64);
            c.getString(97);

            String PriceEdited = c.getString(98);

            String batchCode = c.getString(103);
            String batchDesc = c.getString(104);

            if (type1.equals("FOC")) {
                selectedDataItemList.add(ItemCode1 + "free");
            } else if (type1.equals("SELL")||type1.equals("BATCH")) {
                if (Double.parseDouble(Quantity) < 0.0)
                    selectedDataItemList.add(ItemCode1 + "return");
                else
                    selectedDataItemList.add(ItemCode1);


            }
            if (Double.parseDouble(Quantity) != 0.0) {
                if (type1.equals("SELL")||type1.equals("FOC")||type1.equals("BATCH")) {
                    itemCodes.add(ItemCode1);
                }

            }

            // >>>>> STOCKLIST >>>>>
            if(type1.equals("SELL")||type1.equals("BATCH")){
                if (dataItemList.size() > 0) {
                    for (int j = 0; j < dataItemList.size(); j++) {
                        DataItem dataItem = dataItemList.get(j);

                        if (dataItem.Code.equals(ItemCode1)) {
                            if (Quantity.equals("0") || Double.valueOf(Quantity) > 0D) {
                                dataItem.quantity = Quantity;
                                dataItem.Desc1 = Desc11;
                                dataItem.Desc2 = Desc21;
                                dataItem.UOM = UOM1;
                                dataItem.price = Double.valueOf(Price1);
                                dataItem.disc = DiscountDisc1;
                                dataItem.discount = Double.valueOf(DiscountAmount1);
                                dataItem.discount2 = Double.valueOf(DiscountAmount2);
                                dataItem.discount3 = Double.valueOf(DiscountAmount3);
                                dataItem.discountAmt = Double.valueOf(MixMatchDiscAmount1);
                                dataItem.discountAmt2 = Double.valueOf(MixMatchDiscAmount2);
                                dataItem.discountAmt3 = Double.valueOf(MixMatchDiscAmount3);
                                dataItem.locationCode = LocationCode;
                                dataItem.PriceEdited = PriceEdited;
                                dataItem.batchCode = batchCode;
                                dataItem.batchDesc = batchDesc;
                                if (TaxInclusive1.equals("T")) {
                                    dataItem.isTaxInc = true;
                                } else {
                                    dataItem.isTaxInc = false;
                                }
                                dataItem.Rmk1 = remark1;
                                dataItem.Rmk2 = remark2;
                                dataItem.subtotal = getSubTotal(dataItem, dataItem.discount <= 0, dataItem.isTaxInc);
                                dataItem.taxAmount = getTaxAmt(dataItem.subtotal,dataItem.taxRate);
                            }


                            if (Quantity.equals("-0")||Double.valueOf(Quantity)<0){
                                if (Quantity.equals("-0"))
                                    dataItem.negative_qty = "0";
                                else
                                    dataItem.negative_qty = Quantity;
                            }
                        }

                    }

                }
            }
            // <<<<< STOCKLIST <<<<<

        }



        if (c != null) {
            c.close();
        }

        aAdapter.notifyDataSetChanged();

        Log.d("FragmentStockList", "filType_1041 : "+fileType);
        if (fileType.toLowerCase().contains("stock transfer")||fileType.contains("New Stock Transfer")) {
            dataStockTransferDetailList.clear();

            Cursor s = myDBHelper.getAllStockTransferDocumentByDocKey(docKey, CompanyID);
            while (s.moveToNext()) {
                STNo = s.getString(3);
            }
            if (s != null) {
                s.close();
            }


            Cursor c1 = myDBHelper.getDocumentStockTransferDetailBySTNo(STNo);
            while (c1.moveToNext()) {
                String TransferLocationCode = c1.getString(1);
                String ItemCode = c1.getString(2);
                String ItemDesc = c1.getString(3);
                String CustomerCode = c1.getString(4);
                String CustomerDesc = c1.getString(5);
                String UOM = c1.getString(6);
                String TaxInclusive = c1.getString(7);
                String Price = c1.getString(8);
                String DiscountDisc = c1.getString(9);
                String DiscountAmount1 = c1.getString(10);
                String DiscountAmount2 = c1.getString(11);
                String DiscountAmount3 = c1.getString(12);
                String ReasonCode = c1.getString(13);
                String Quantity = c1.getString(14);
                String NegativeQuantity = c1.getString(15);
                String BarcodeSerial = c1.getString(16);
                String ChargesCode1 = c1.getString(17);
                String ChargesCode2 = c1.getString(18);
                String ChargesAmount1 = c1.getString(19);
                String ChargesAmount2 = c1.getString(20);
                String ReceivingLocationCode = c1.getString(21);
                String ReceivingLocationDesc = c1.getString(22);
                String STLocationCode = c1.getString(23);
                String OutQuantity = c1.getString(24);
                String BatchCode = c1.getString(25);
                String BatchDesc = c1.getString(26);
                String ExpDate = c1.getString(27);
                String ARPrice = c1.getString(28);
                String ARPrice2 = c1.getString(29);
                String PackageQty = c1.getString(30);
                String DtlUniKey = c1.getString(31);
                String DrilldownQty = c1.getString(32);

                if (ChargesCode1.equals("")||ChargesCode1.equals("null")||ChargesCode1.equals(null))
                    ChargesCode1 = "0";


                DataStockTransferDetail dataStockTransferDetail = new DataStockTransferDetail(STNo,TransferLocationCode,ItemCode,ItemDesc,CustomerCode,CustomerDesc,UOM,TaxInclusive,Price,DiscountDisc,DiscountAmount1,DiscountAmount2,DiscountAmount3,ReasonCode,Quantity,NegativeQuantity,BarcodeSerial,ChargesCode1,ChargesCode2,ChargesAmount1,ChargesAmount2,ReceivingLocationCode,ReceivingLocationDesc,STLocationCode,OutQuantity,BatchCode,BatchDesc,ExpDate,ARPrice,ARPrice2,PackageQty,DtlUniKey,DrilldownQty);
                boolean isDup = false;
                for (int i = 0; i < dataStockTransferDetailList.size(); i++) {
                    if (dataStockTransferDetailList.get(i).getDtlUniKey().equals(DrilldownQty)) {
                        isDup = true;
                        break;
                    }

                }
                if (!isDup) dataStockTransferDetailList.add(dataStockTransferDetail);
            }

            if (c1 != null) {
                c1.close();
            }

            itemCart.setText("Cart\n(" + dataStockTransferDetailList.size() + ")");
        }

        if(fileType.toLowerCase().contains("callcard")){
            Cursor c2 = myDBHelper.getCallCardDtl(docKey);
            while(c2.moveToNext()){
                String itemCode2 = c2.getString(3);
                String current_qty2 = c2.getString(11);
                String suggest_qty2 = c2.getString(12);
                for (int i=0; i<dataItemList.size(); i++){
                    DataItem dataItem2 = dataItemList.get(i);
                    if(dataItem2.Code.equals(itemCode2)){
                        if (current_qty2.equals("0")||Double.valueOf(current_qty2)>0D) {
                            dataItem2.current_quantity = current_qty2;

                        }
                        if (suggest_qty2.equals("0")||Double.valueOf(suggest_qty2)>0D) {
                            dataItem2.suggest_quantity = suggest_qty2;

                        }
                    }


                }
                selectedDataItemList.add(itemCode2);
            }

            if(c2 != null){
                c2.close();
            }
        }




    }



    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);

        //Search
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        final EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);

        ImageView searchView_implicit = (ImageView) searchView.findViewById(R.id.search_button);
        View searchPlate = (View) searchView.findViewById(R.id.search_plate);
        searchView.setMaxWidth(1000);
        searchPlate.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));

        closeButton.setColorFilter(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchView_implicit.setColorFilter(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchEditText.setTextColor(getActivity().getResources().getColor(R.color.colorActionBarIcon));



        searchEditText.addTextChangedListener(new TextWatcher() {
            Handler handler = new Handler();

            @Override
            public void onTextChanged(CharSequence query, final int start, int before, int count) {

                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void beforeTextChanged(CharSequence query, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String query = searchEditText.getText().toString();
                if (!query.equals("")) {

                    handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"Searching "+query,Toast.LENGTH_SHORT).show();


                            List<DataItem> dataItems = filter(dataItemList, query);
                            if(dataItems.size()==0) {
                                loadingTextview.setVisibility(View.VISIBLE);
                                loadingTextview.setText("Empty");
                                aAdapter.setFilteredList(dataItems);
                            }
                            else {
                                loadingTextview.setVisibility(View.GONE);
                                aAdapter.setFilteredList(dataItems);
                                recList.scrollToPosition(0);
                            }
                            if(parentActivityName.toLowerCase().equals("activitychooseitem")){

                                getActivity().setTitle(String.format("Select Item (%d)", dataItems.size()));
                            }
                            else{
                                ActivityMain activityMain = (ActivityMain) getActivity();
                                activityMain.setActionBarTitle(String.format("Stock List (%d)", dataItems.size()));
                            }
                        }

                    }, 500);

                }

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                aAdapter.setFilteredList(dataItemList);
                recList.scrollToPosition(0);

                loadingTextview.setVisibility(View.GONE);
                if(parentActivityName.toLowerCase().equals("activitychooseitem")){
                    getActivity().setTitle(String.format("Select Item (%d)", dataItemList.size()));
                }
                else{
                    ActivityMain activityMain = (ActivityMain) getActivity();
                    activityMain.setActionBarTitle(String.format("Stock List (%d)", dataItemList.size()));
                }
                return false;
            }


        });

        // Set cursor color
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(searchEditText, R.drawable.cursor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }




        if(parentActivityName.toLowerCase().equals("activitychooseitem")||parentActivityName.toLowerCase().equals("activitymain")){
            menu.findItem(R.id.action_text_scanner).setVisible(false);
            menu.findItem(R.id.action_qb_scanner).setVisible(true);
        }


        if(parentActivityName.toLowerCase().equals("activitychooseitem")){
            menu.getItem(3).setVisible(true);
            menu.getItem(3).setTitle("NEXT");
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_qb_scanner:
                qrScan = new IntentIntegrator(getActivity());
                qrScan.setCaptureActivity(QBCodeScannerActivity.class);
                qrScan.setOrientationLocked(false);
                qrScan.setBeepEnabled(false);
                IntentIntegrator.forSupportFragment(FragmentStockList.this).initiateScan();
                break;

            case R.id.package_done:
                if(myFAB.isClickable())
                    myFAB.performClick();
                break;

            default:break;

        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        if (!StringUtils.isBlank(search_view_text)){
            searchView.setIconified(false);
            searchView.setQuery(search_view_text, false);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
        Log.d("FragmentStockList","requestCode : "+requestCode);
        if(requestCode==1) {
            docKey = data.getStringExtra("docKey");
        }
        if (result != null) {
            // handle scan result
            if (result.getContents() != null) {
                search_view_text = result.getContents();
                getActivity().invalidateOptionsMenu();
            }
        }
    }


    private List<DataItem> filter(List<DataItem> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final String lowerCaseQuery2 = query.toLowerCase();
        String[] array = lowerCaseQuery2.split("\\s+");
        List<DataItem> filteredModelList = new ArrayList<>();
        try {
            for (DataItem model : models) {
                boolean result = false;
                final String text = model.Desc1.toLowerCase();
                final String text2 = model.Code.toLowerCase();
                final String text3 = model.Desc2.toLowerCase();
                final String text4 = model.Barcode.toLowerCase();
                for (int i=0; i < array.length; i++) {
                    if (text.contains(array[i]) || text2.matches("(.*)" + lowerCaseQuery2 + "(.*)") || text3.contains(array[i]) || text4.contains(array[i])) {
                        if (!result) {
                            filteredModelList.add(model);
                            result = true;
                        }
                    } else {
                        filteredModelList.remove(model);
                        break;
                    }

                }
            }

        } catch (Exception e) {
            Log.e("songsong", "Error on filter:" + e.toString());
        }

        List<DataItem> res_list = new ArrayList<DataItem>();

        // Items whose code starts with the query go to the front
        for (Iterator<DataItem> iter = filteredModelList.iterator(); iter.hasNext(); ) {
            DataItem item = iter.next();
            try {
                if (item.Code.toLowerCase().equals(lowerCaseQuery) || item.Code.toLowerCase().matches("" + lowerCaseQuery + "(.*)")) {
                    res_list.add(item);
                    iter.remove();
                }
            } catch (Exception e) {
                //used to avoid special characters crash
                if (item.Code.toLowerCase().equals(lowerCaseQuery) || item.Code.toLowerCase().matches(Pattern.quote("" + lowerCaseQuery + "(.*)"))) {
                    res_list.add(item);
                    iter.remove();
                }
            }
        }

        filteredModelList.addAll(0, res_list);






        return filteredModelList;
    }
}
