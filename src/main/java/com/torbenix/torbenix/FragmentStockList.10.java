package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentStockList extends Fragment implements View.OnClickListener{

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    RecyclerView recList;
    List<DataItem> dataItemList;
    AAdapter aAdapter;

    FloatingActionButton myFAB;

    String CompanyID;
    String fileType;
    String db;

    String size;
    String customerCode;
    String parentActivityName;
    ActivityChooseItem activityChooseItem;

    String SstValid;
    String DateTimeNow;
    String custTaxCode;
    String custTaxRate;

    Typeface myFontBold;
    Typeface myFontRegular;

    TextView loadingTextview;

    boolean isCustomerZRL = false;

    int numDecimal = 0;


    private class LoadingItemAsyncTask extends AsyncTask<Cursor, Void, Boolean> {

        public LoadingItemAsyncTask(String clickFrom) {
            this.clickFrom = clickFrom;
        }
        private boolean running = true;
        String clickFrom;
        String previousItemCode = "";

        @Override
        protected void onPreExecute() {
            //Runs before the background work starts.
            super.onPreExecute();
            loadingTextview.setVisibility(View.VISIBLE);
            myFAB.setClickable(false);
        }

        @Override
        protected Boolean doInBackground(Cursor... params) {
            try {
                List<String> multiUOMitemCodeList = new ArrayList<>();
                Cursor itemPriceSalesUOMCursor =  myDBHelper.returnAnySQLQuery("select * from my_item_price where SalesUOM = '1' and CompanyID = '"+CompanyID+"'");

                while(itemPriceSalesUOMCursor.moveToNext()){
                    multiUOMitemCodeList.add(itemPriceSalesUOMCursor.getString(0));
                }

                itemPriceSalesUOMCursor.close();

                getPrintingItem(Global.getDateNow(), CompanyID);

                while (params[0].moveToNext()) {
                    String id = params[0].getString(0);
                    String code = params[0].getString(1);
                    String desc11 = params[0].getString(2);
                    String desc22 = params[0].getString(3);
                    String group11 = params[0].getString(4);
                    String group22 = params[0].getString(5);
                    String balanceQty = params[0].getString(6);


                    if(db.equals("ClientHero_00212")){
                        Cursor dailyStockReportCursor =  myDBHelper.getDailyStockReport2(Global.getDateNow(), CompanyID, code);
                        while(dailyStockReportCursor.moveToNext()){
                            balanceQty = dailyStockReportCursor.getString(3);
                        }

                        if(dailyStockReportCursor.getCount() == 0){
                            balanceQty = "0";
                        }
                    }


                    String taxCode = params[0].getString(7);
                    params[0].getString(8);
                    String taxDesc = params[0].getString(9);
                    String updateDate = params[0].getString(10);
                    String companyID = params[0].getString(11);
                    String imgPath = params[0].getString(12);
                    String updateBy = params[0].getString(13);
                    String rate = params[0].getString(14);
                    String imgPathCompress = params[0].getString(15);
                    String imgPathOrigin = params[0].getString(16);
                    String uom_case = params[0].getString(18);
                    String balQty = params[0].getString(19);

                    if (isCustomerZRL) {
                        taxCode = custTaxCode;
                    }

                    String tempTaxCode = taxCode;
                    String tempTaxRate = custTaxRate;

                    if (parentActivityName.toLowerCase().equals("activitychooseitem") && SstValid.equals("T") && Global.compareDate(DateTimeNow, "2018-09-01 00:00:00")) {
                        customerCode = activityChooseItem.getCustomerCode();
                        Cursor cursor2 = myDBHelper.getAllCustomerDataByCode(customerCode, companyID);
                        while (cursor2.moveToNext()) {
                            custTaxCode = cursor2.getString(8);
                            custTaxRate = cursor2.getString(9);
                        }

                        if (cursor2 != null)
                            cursor2.close();

                        //without a customer tax code the item tax code and rate are kept
                        if (!StringUtils.isEmpty(custTaxCode) && (custTaxCode.contains("ST") || custTaxCode.contains("ST-0"))) {
                            tempTaxCode = params[0].getString(7);
                            tempTaxRate = params[0].getString(8);
                        } else if (!StringUtils.isEmpty(custTaxCode) && (custTaxCode.equals("STE") && params[0].getString(7).length() > 0)) {
                            tempTaxCode = "STE";
                            tempTaxRate = "0";
                        } else if (!StringUtils.isEmpty(custTaxCode)) {
                            tempTaxCode = "";
                            tempTaxRate = "";
                        }
                    } else if (parentActivityName.toLowerCase().equals("activitychooseitem") && SstValid.equals("F") && Global.compareDate(DateTimeNow, "2018-09-01 00:00:00")) {
                        tempTaxCode = "";
                        tempTaxRate = "";
                    }

                    if (!previousItemCode.equals(code)) {

                        DataItem dataItem = new DataItem(id, code, desc11, desc22, group11, group22, balanceQty, tempTaxCode, tempTaxRate, taxDesc, updateDate, companyID, imgPath, updateBy, rate, imgPathCompress, imgPathOrigin, uom_case);
                        dataItem.OrderBalQty = balQty;
                        dataItem.UOM = params[0].getString(21); // uom_base
                        dataItem.Cost = Double.parseDouble(params[0].getString(27));

                        if (clickFrom.equals("price tag")) {
                            dataItem.price = Double.parseDouble(params[0].getString(39));
                        } else if (clickFrom.equals("all")) {
                            dataItem.price = Double.parseDouble(params[0].getString(24));
                        }


                        for (int i = 0; i < multiUOMitemCodeList.size(); i++) {
                            if (multiUOMitemCodeList.get(i).equals(dataItem.Code)) {
                                Cursor cursor2 = myDBHelper.getAllItemPricingbySalesUOM(dataItem.Code, companyID);
                                if (cursor2.getCount() > 0) {
                                    while (cursor2.moveToNext()) {
                                        dataItem.UOM = cursor2.getString(1);
                                        dataItem.price = Double.parseDouble(cursor2.getString(4));
                                        dataItem.Cost = Double.parseDouble(cursor2.getString(7));
                                    }
                                }
                                cursor2.close();
                            }
                        }
                        dataItemList.add(dataItem);
                    }
                    previousItemCode = code;
                    if (isCancelled()) {
                        return false;
                    }
                }
                params[0].close();
                return true;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.e("StockListLoader","error:"+ex);
                params[0].close();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(parentActivityName.toLowerCase().equals("activitychooseitem")) {
                //set the title of the toolbar
                getActivity().setTitle(String.format("Select Item (%d)", dataItemList.size()));
            }else{
                ((ActivityMain) getActivity()).setActionBarTitle(String.format("Stock List (%d)", dataItemList.size()));
            }

            loadingTextview.setVisibility(View.GONE);

           if (result) { //Check for the return value of background method to know whether the running process already completed or not
               if(dataItemList.size() != 0){
                   aAdapter.setFilteredList(dataItemList);
                   recList.setVisibility(View.VISIBLE);
                   recList.scrollToPosition(0);
                   onResume();
                   myFAB.setClickable(true);

               }else{
                   DataItem dataItem = new DataItem("", "Empty", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                   dataItemList.add(dataItem);
                   aAdapter.setFilteredList(dataItemList);
                   recList.setVisibility(View.GONE);
                   recList.scrollToPosition(0);
                   onResume();
                   myFAB.setClickable(true);

               }
           }
        }

        @Override
        protected void onCancelled() {
            //If the process cancelled, it will be called.
            running=false;
        }
    }

    //recycler view adapter
    public class AAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DataItem> dataItemList;
        private GridLayoutManager mLayoutManager;
        private String size;

        public AAdapter(List<DataItem> dataItemList, String size, GridLayoutManager mLayoutManager) {
            this.dataItemList = new ArrayList<>(dataItemList);
            this.size = size;
            this.mLayoutManager = mLayoutManager;
        }

        @Override
        public int getItemCount() {
            return dataItemList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DataItem dataItem = dataItemList.get((holder.getAdapterPosition()));


            if(fileType.toLowerCase().contains("callcard")){
                bind_CC((ccViewHolder) holder, position);
            }else {
                ((aViewHolder) holder).bind(dataItem, position + 1, ((aViewHolder) holder));
            }
        }

        @Override
        public int getItemViewType(int position) {
            mLayoutManager.getSpanCount();

            if(sharedPreferences.getString("itemView", "small").equals("large"))
                return 1;
            else if(sharedPreferences.getString("itemView", "small").equals("small"))
                return 3;
            else
                return  2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;

            if(fileType.toLowerCase().contains("callcard")){
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_item_recyclerview, parent, false);
                return new ccViewHolder(v, new initCCQtyTextWatcher(), new initCCQtyTextWatcher());
            }else {

                if (viewType == 1) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_choose_item_large, parent, false);
                } else if (viewType == 3) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_choose_items_small, parent, false);
                } else {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_choose_item_medium, parent, false);
                }

                return new aViewHolder(v, new iCardQtyTextWatcher());
            }

        }

        //animate the change data by add some animator
        public void animateTo(List<DataItem> items) {
            applyAndAnimateRemovals(items);
            applyAndAnimateAdditions(items);
            applyAndAnimateMovedItems(items);
        }

        private void applyAndAnimateRemovals(List<DataItem> newItems) {
            for (int i = dataItemList.size() - 1; i >= 0; i--) {
                final DataItem item = dataItemList.get(i);
                if (!newItems.contains(item)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DataItem> newDataItemList) {
            for (int i = 0, count = newDataItemList.size(); i < count; i++) {
                final DataItem item = newDataItemList.get(i);
                if (!dataItemList.contains(item)) {
                    addItem(i, item);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DataItem> newDataItemList) {
            for (int toPosition = newDataItemList.size() - 1; toPosition >= 0; toPosition--) {
                final DataItem item = newDataItemList.get(toPosition);
                final int fromPosition = dataItemList.indexOf(item);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        public DataItem removeItem(int position) {
            final DataItem item = dataItemList.remove(position);
            notifyItemRemoved(position);
            return item;
        }

        public void addItem(int position, DataItem item) {
            dataItemList.add(position, item);
            notifyItemInserted(position);
        }

        public void moveItem(int fromPosition, int toPosition) {
            final DataItem item = dataItemList.remove(fromPosition);
            dataItemList.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void bind_CC(final ccViewHolder ccViewHolder, int position) {
            final DataItem model = dataItemList.get(position);

            if (model != null) {
                if (model.imgPath.equals("null") || StringUtils.isBlank(model.imgPath))
                    Picasso.with(getActivity()).load(R.drawable.stock).into(ccViewHolder.cc_item_img);
                else
                    Picasso.with(getActivity()).load(getResources().getString(R.string.newimage_link_header) + db + "/" + model.imgPath).error(R.drawable.stock).into(ccViewHolder.cc_item_img);

                ccViewHolder.cc_itemcode.setText(ccViewHolder.getAdapterPosition() + 1 + ". " + model.Code);
                ccViewHolder.cc_itemdesc1.setText(model.Desc1);
                ccViewHolder.cc_itemdesc2.setText(model.Desc2);
                ccViewHolder.cc_itemuom.setText(model.UOM);

                ccViewHolder.cc_itemcode.setTypeface(myFontBold);
                ccViewHolder.cc_itemdesc1.setTypeface(myFontRegular);
                ccViewHolder.cc_itemuom.setTypeface(myFontRegular);


                //set the edittext only can be entered decimal
                if(numDecimal > 0) {
                    ccViewHolder.cc_current_qty_edit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, numDecimal)});
                }else{
                    ccViewHolder.cc_current_qty_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                if(StringUtils.isEmpty(model.current_quantity)){
                    ccViewHolder.cc_current_qty_edit.setText("");
                }else{
                    if(Double.parseDouble(model.current_quantity) == 0){
                        ccViewHolder.cc_current_qty_edit.setText("");
                    }else {
                        ccViewHolder.cc_current_qty_edit.setText(model.current_quantity);
                    }
                }

                //set the edittext only can be entered decimal
                if(numDecimal > 0) {
                    ccViewHolder.cc_suggest_qty_edit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, numDecimal)});
                }else{
                    ccViewHolder.cc_suggest_qty_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                if(StringUtils.isEmpty(model.suggest_quantity)){
                    ccViewHolder.cc_suggest_qty_edit.setText("");
                }else{
                    if(Double.parseDouble(model.suggest_quantity) == 0){
                        ccViewHolder.cc_suggest_qty_edit.setText("");
                    }else {
                        ccViewHolder.cc_suggest_qty_edit.setText(model.suggest_quantity);
                    }
                }


                //setting the current qty
                ccViewHolder.initCCCurrentQtyTextWatcher.updatePosition(position, ccViewHolder);
                //setting the suggest qty
                ccViewHolder.initCCSuggestQtyTextWatcher.updatePosition(position, ccViewHolder);

                //current plus button
                ccViewHolder.cc_current_plus_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model.current_quantity = initCCPlusBtn(model.current_quantity, model, "current");
                        notifyDataSetChanged();
                    }
                });

                //suggest plus button
                ccViewHolder.cc_suggest_plus_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model.suggest_quantity = initCCPlusBtn(model.suggest_quantity, model, "suggest");
                        notifyDataSetChanged();
                    }
                });

                //current minus button
                ccViewHolder.cc_current_minus_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model.current_quantity = initCCMinusBtn(model.current_quantity, model);
                        notifyDataSetChanged();
                    }
                });

                //suggest minus button
                ccViewHolder.cc_suggest_minus_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model.suggest_quantity = initCCMinusBtn(model.suggest_quantity, model);
                        notifyDataSetChanged();
                    }
                });


                ccViewHolder.cc_itemuom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        List<Double> listPrice = new ArrayList<>();
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
                        List<String> uom = new ArrayList<>();
                        List<String> listRate = new ArrayList<>();

                        Cursor cursor = myDBHelper.getAllItemPriceDataByCode(model.Code, model.CompanyID);

                        while (cursor.moveToNext()) {
                            arrayAdapter.add(cursor.getString(cursor.getColumnIndex("UOM")));
                            uom.add(cursor.getString(cursor.getColumnIndex("UOM")));
                            listPrice.add(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Price"))));

                            String rate = cursor.getString(cursor.getColumnIndex("Rate"));
                            if (rate.equals(""))
                                rate = "0";
                            listRate.add(rate);

                        }

                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getActivity());      //Instantiate builder variable
                        builderDialog.setTitle("Select a UOM:");    //set title for dialog

                        builderDialog.setCancelable(false);


                        builderDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        builderDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {       //arrayAdapter content a local array varible
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String strName = arrayAdapter.getItem(which);
                                //if not same uom then perform the change
                                if(!strName.equals(model.UOM)){
                                    //set the uom on parent
                                    model.UOM = arrayAdapter.getItem(which);
                                    ccViewHolder.cc_itemuom.setText(model.UOM);
                                    model.price = listPrice.get(which);
                                    List<DataItemPrice> listDIP = new ArrayList<>();
                                    listDIP = getPriceRuleForItems(model);
                                    for (int i = 0; i < listDIP.size(); i++) {
                                        if(listDIP.get(i) != null)
                                            model.price = Double.parseDouble(listDIP.get(i).Price);
                                    }

                                    CCHistory(ccViewHolder, model);
                                    Toast.makeText(getActivity(), "CallCard History changed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        if(arrayAdapter.getCount() > 1)
                            builderDialog.show();
                    }
                });

                CCHistory(ccViewHolder, model);
            }
        }
    }
}
