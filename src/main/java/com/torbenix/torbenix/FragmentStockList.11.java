package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.androidexception.datatable.DataTable;
import ir.androidexception.datatable.model.DataTableHeader;
import ir.androidexception.datatable.model.DataTableRow;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentStockList extends Fragment implements View.OnClickListener {
    SharedPreferences sharedPreferences;
    MyDBHelper myDBHelper;
    String customerCode, fileType;
    int numDecimal = 0;
    String CurrencySymbol = "RM";
    String size;
    List<DataItem> dataItemList;

    public class AAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private String size;
        private List<DataItem> dataItemList;

        public void CCHistory(final ccViewHolder holder, final DataItem model){

            int limit = 3;
            String a = "-/-", b = "-/-", c = "-/-", da = "-", db = "-", dc = "-";
            Cursor ccTable = myDBHelper.getCallCardHistory(customerCode, model.Code, model.UOM, String.valueOf(limit));
            if(ccTable.moveToFirst()){
                int i = 1;
                while (!ccTable.isAfterLast()){
                    SimpleDateFormat parseDate = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat prinDate = new SimpleDateFormat("dd MMM");
                    try {
                        String date ;
                        if(!StringUtils.isBlank(ccTable.getString(ccTable.getColumnIndex("Date"))))
                            date = prinDate.format(parseDate.parse(ccTable.getString(ccTable.getColumnIndex("Date"))));
                        else
                            date = "-";
                        switch (i){
                            case 1:
                                da = date;
                                a = ccTable.getString(ccTable.getColumnIndex("CurrentQty")) + "/" + ccTable.getString(ccTable.getColumnIndex("OrderQty"));
                                break;
                            case 2:
                                db = date;
                                b = ccTable.getString(ccTable.getColumnIndex("CurrentQty")) + "/" + ccTable.getString(ccTable.getColumnIndex("OrderQty"));
                                break;
                            case 3:
                                dc = date;
                                c = ccTable.getString(ccTable.getColumnIndex("CurrentQty")) + "/" + ccTable.getString(ccTable.getColumnIndex("OrderQty"));
                                break;
                        }
                    } catch (ParseException e){
                        Log.e("songsong", e.toString());
                    }
                    i++;
                    ccTable.moveToNext();
                }
            }

            DataTableHeader header = new DataTableHeader.Builder()
                    .item(da, 1)
                    .item(db, 1)
                    .item(dc, 1)
                    .build();

            ArrayList<DataTableRow> rows = new ArrayList<>();
            DataTableRow row1 = new DataTableRow.Builder()
                    .value(a)
                    .value(b)
                    .value(c)
                    .build();
            rows.add(row1);

            holder.cc_tbl.setHeader(header);
            holder.cc_tbl.setRows(rows);
            holder.cc_tbl.inflate(getContext());
            holder.cc_tbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());

                    // Inflate the custom layout
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View dialogLayout = inflater.inflate(R.layout.cc_item_history_dialog, null);

                    dialog.setView(dialogLayout); // Set the custom layout
                    dialog.setTitle(model.Code + " [" + model.UOM + "]");
                    String msg = model.Desc1 + "\n";
                    dialog.setMessage(msg);
                    dialog.setCancelable(false);

                    DataTable tbl = dialogLayout.findViewById(R.id.cc_dialog_tbl);
                    DataTableHeader header = new DataTableHeader.Builder()
                            .item("Date", 1)
                            .item("Current/Order", 1)
                            .build();

                    ArrayList<DataTableRow> rows = new ArrayList<>();

                    int count = 10;

                    Cursor ccTable = myDBHelper.getCallCardHistory(customerCode, model.Code, model.UOM, String.valueOf(count));
                    if (ccTable.moveToFirst()){
                        while (!ccTable.isAfterLast()){
                            SimpleDateFormat parseDate = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat prinDate = new SimpleDateFormat("dd MMM yyyy");
                            try {
                                String date ;
                                if(!StringUtils.isBlank(ccTable.getString(ccTable.getColumnIndex("Date"))))
                                    date = prinDate.format(parseDate.parse(ccTable.getString(ccTable.getColumnIndex("Date"))));
                                else
                                    date = "-";
                                DataTableRow row = new DataTableRow.Builder()
                                        .value(date)
                                        .value(ccTable.getString(ccTable.getColumnIndex("CurrentQty")) + "/"
                                                + ccTable.getString(ccTable.getColumnIndex("OrderQty")))
                                        .build();
                                rows.add(row);
                            } catch (ParseException e){
                                Log.e("songsong", e.toString());
                            }
                            ccTable.moveToNext();
                        }
                    }

                    tbl.setHeader(header);
                    tbl.setRows(rows);
                    tbl.inflate(getContext());

                    dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    androidx.appcompat.app.AlertDialog alert = dialog.create();
                    alert.show();
                }
            });
        }

        public String initCCPlusBtn(String inputQty, DataItem dataItem, String qtyType){
            InputMethodManager imm;
            View Focused = getActivity().getCurrentFocus();
            if (Focused != null){
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Focused.getWindowToken(), 0);
            }
            if (StringUtils.isEmpty(inputQty)) {
                inputQty = "0";
            }
            if(numDecimal > 0){
                inputQty = String.format("%." + numDecimal + "f", Double.parseDouble(inputQty) + 1);
            } else {
                long temp = Math.round(Double.parseDouble(inputQty) + 1);
                inputQty = String.valueOf(temp);
            }

            switch (qtyType){
                case "current":
                    dataItem.current_quantity = inputQty;
                    break;
                case "suggest":
                    dataItem.suggest_quantity = inputQty;
                    break;
            }

            if(Double.parseDouble(inputQty) > 0){
                addSelectedItem(dataItem, "", "");
            }

            return inputQty;
        }

        public String initCCMinusBtn(String inputQty, DataItem dataItem){
            InputMethodManager imm;
            View Focused = getActivity().getCurrentFocus();
            if (Focused != null){
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Focused.getWindowToken(), 0);
            }
            if (StringUtils.isEmpty(inputQty)) {
                inputQty = "0";
            }
            if(Double.parseDouble(inputQty) > 0) {
                if(numDecimal > 0){
                    inputQty = String.format("%." + numDecimal + "f", Double.parseDouble(inputQty) - 1);
                } else {
                    long temp = Math.round(Double.parseDouble(inputQty) - 1);
                    inputQty = String.valueOf(temp);
                }
            }

            if(Double.parseDouble(inputQty) == 0){
                return "";
            } else {
                return inputQty;
            }
        }

        public void setFilteredList(List<DataItem> dataItemList){
            this.dataItemList = dataItemList;
            notifyDataSetChanged();
        }

        public class initCCQtyTextWatcher implements TextWatcher {
            private int position;
            private ccViewHolder ccVH;

            /**
             * update the current position what the TextWatcher is linked to
             * @param position is the position in your Array or ArrayList
             */
            public void updatePosition(int position, ccViewHolder ccVH) {
                this.position = position;
                this.ccVH = ccVH;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(ccVH == null){
                    return;
                }

                if(getActivity().getCurrentFocus() == ccVH.cc_current_qty_edit){
                    final DataItem tempDataItem = dataItemList.get(position);
                    try{
                        tempDataItem.current_quantity = ccVH.cc_current_qty_edit.getText().toString();
                        addSelectedItem(tempDataItem, "", "");
                    } catch (Exception e){
                        tempDataItem.current_quantity = "0";
                    }
                } else if(getActivity().getCurrentFocus() == ccVH.cc_suggest_qty_edit){
                    final DataItem tempDataItem = dataItemList.get(position);
                    try{
                        tempDataItem.suggest_quantity = ccVH.cc_suggest_qty_edit.getText().toString();
                        addSelectedItem(tempDataItem, "", "");
                    } catch (Exception e){
                        tempDataItem.suggest_quantity = "0";
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }

        public class ccViewHolder extends RecyclerView.ViewHolder{
            private final ImageView cc_item_img, cc_current_plus_btn, cc_current_minus_btn, cc_suggest_plus_btn, cc_suggest_minus_btn;
            private final TextView cc_itemcode, cc_itemdesc1, cc_itemdesc2, cc_itemuom;
            private final EditText cc_current_qty_edit, cc_suggest_qty_edit;
            private final DataTable cc_tbl;
            private initCCQtyTextWatcher initCCCurrentQtyTextWatcher, initCCSuggestQtyTextWatcher;

            public ccViewHolder(@NonNull View itemView, initCCQtyTextWatcher initCCCurrentQtyTextWatcher, initCCQtyTextWatcher initCCSuggestQtyTextWatcher) {
                super(itemView);

                cc_item_img = itemView.findViewById(R.id.cc_item_img);
                cc_itemcode = itemView.findViewById(R.id.cc_itemcode);
                cc_itemdesc1 = itemView.findViewById(R.id.cc_itemdesc1);
                cc_itemdesc2 = itemView.findViewById(R.id.cc_itemdesc2);
                cc_itemuom = itemView.findViewById(R.id.cc_itemuom);
                cc_current_qty_edit = itemView.findViewById(R.id.cc_current_qty_edit);
                cc_current_plus_btn = itemView.findViewById(R.id.cc_current_plus_btn);
                cc_current_minus_btn = itemView.findViewById(R.id.cc_current_minus_btn);
                cc_suggest_qty_edit = itemView.findViewById(R.id.cc_suggest_qty_edit);
                cc_suggest_plus_btn = itemView.findViewById(R.id.cc_suggest_plus_btn);
                cc_suggest_minus_btn = itemView.findViewById(R.id.cc_suggest_minus_btn);
                cc_tbl = itemView.findViewById(R.id.cc_tbl);

                this.initCCCurrentQtyTextWatcher = initCCCurrentQtyTextWatcher;
                this.initCCSuggestQtyTextWatcher = initCCSuggestQtyTextWatcher;
                cc_current_qty_edit.addTextChangedListener(initCCCurrentQtyTextWatcher);
                cc_suggest_qty_edit.addTextChangedListener(initCCSuggestQtyTextWatcher);
            }
        }

        public class iCardQtyTextWatcher implements TextWatcher {
            private int position;
            private aViewHolder viewHolder;
            /**
             * update the current position what the TextWatcher is linked to
             * @param position is the position in your Array or ArrayList
             */
            public void updatePosition(int position, aViewHolder aViewHolder) {
                this.position = position;
                this.viewHolder = aViewHolder;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (viewHolder == null)
                    return;

                if(getActivity().getCurrentFocus() == viewHolder.iCardQuantity){
                    final DataItem tempDataItem = dataItemList.get(position);
                    try{
                        if(Double.parseDouble(tempDataItem.quantity) == 0){
                            tempDataItem.PriceEdited = "F";
                        }
                        tempDataItem.quantity = viewHolder.iCardQuantity.getText().toString();
                        addSelectedItem(tempDataItem, "", "");
                        boolean isRemove = false;
                        if(sharedPreferences.getString("UserType", null).equals("C")){
                            if(!StringUtils.isEmpty(tempDataItem.quantity) && !(Double.parseDouble(tempDataItem.quantity) == 0)){
                                isRemove = true;
                            }
                        } else {
                            if(!(Double.parseDouble(tempDataItem.quantity) == 0)){
                                isRemove = true;
                            }
                        }
                        if(!isRemove){
                            removeSelectedItem(tempDataItem.Code);
                            DataItemPrice tempDataItemPrice = getRefPriceForItems(tempDataItem);

                            if(tempDataItemPrice != null){
                                tempDataItem.price = Double.parseDouble(tempDataItemPrice.Price);
                                getDiscount(tempDataItem, "", position);
                                if(sharedPreferences.getString("UserType", null).equals("C")){
                                    viewHolder.iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, tempDataItem.price));
                                } else {
                                    viewHolder.iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, tempDataItem.price) + " " + tempDataItem.UOM);
                                }
                                if (sharedPreferences.getString("HidePrice", "F").equals("C")){
                                    viewHolder.iCardItemPrice.setText(CurrencySymbol + " -");
                                }
                            }
                        }

                        if(Double.parseDouble(tempDataItem.quantity) > 0){
                            List<DataItemPrice> tempDataItemPrice = new ArrayList<>();
                            tempDataItemPrice = getPriceRuleForItems(tempDataItem);
                            for(int i = 0; i < tempDataItemPrice.size(); i++){
                                if(tempDataItemPrice.get(i) != null){
                                    if(!(tempDataItem.price == Double.parseDouble(tempDataItemPrice.get(i).Price))){

                                        showToast("(" + tempDataItem.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences, Double.parseDouble(tempDataItemPrice.get(i).Price)));
                                    }
                                    tempDataItem.price = Double.parseDouble(tempDataItemPrice.get(i).Price);
                                    getDiscount(tempDataItem, tempDataItemPrice.get(i).Discount, position);
                                    if(sharedPreferences.getString("UserType", null).equals("C")){
                                        viewHolder.iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, tempDataItem.price));
                                    } else {
                                        viewHolder.iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, tempDataItem.price) + " " + tempDataItem.UOM);
                                    }
                                }
                            }
                        }

                    } catch (Exception e){
                        Log.e("songsong","iCardQtyTextWatcher onTextChanged catch" + e.toString());
                        tempDataItem.quantity = "0";
                        tempDataItem.disc = "";
                        tempDataItem.discount = 0;
                        tempDataItem.discount2 = 0;
                        tempDataItem.discount3 = 0;
                        tempDataItem.discountAmt = 0;
                        tempDataItem.discountAmt2 = 0;
                        tempDataItem.discountAmt3 = 0;
                        tempDataItem.totalDiscount = 0;
                        removeSelectedItem(tempDataItem.Code);
                    }

                    if(!checkMinPrice2(tempDataItem, position)){
                        return;
                    }

                    checkBalQty(tempDataItem, viewHolder, "iCardQtyTextWatcher", null, position, 0.0, "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }

        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView iCardItemName, iCardItemDesc, iCardItemPrice, iCardItemPriceHidden, iCardUOMSpinner, iCardItemCost, iCardItemOrderBalance,
                    iCardItemBalance, iCardItemBalanceSlash;
            final TextView negQtyVal, focQtyVal;
            final EditText iCardQuantity;
            private final ImageView iCardPlusButton, iCardMinusButton, iCardInfoIcon, iCardItemImage, iCardPriceIcon;
            private iCardQtyTextWatcher iCardQtyTextWatcher;

            public aViewHolder(@NonNull View itemView, iCardQtyTextWatcher textWatcher) {
                super(itemView);
                iCardItemName = itemView.findViewById(R.id.iCardItemName);
                iCardItemDesc = itemView.findViewById(R.id.iCardItemDesc);
                iCardQuantity = itemView.findViewById(R.id.iCardQuantity);
                iCardPlusButton = itemView.findViewById(R.id.iCardPlusButton);
                iCardMinusButton = itemView.findViewById(R.id.iCardMinusButton);
                iCardInfoIcon = itemView.findViewById(R.id.iCardInfoIcon);
                iCardPriceIcon = itemView.findViewById(R.id.iCardPriceIcon);
                iCardItemImage = itemView.findViewById(R.id.iCardItemImage);
                iCardItemPrice = itemView.findViewById(R.id.iCardItemPrice);
                iCardItemPriceHidden = itemView.findViewById(R.id.iCardItemPriceHidden);
                iCardUOMSpinner = itemView.findViewById(R.id.iCardUOMSpinner);
                iCardItemBalance = itemView.findViewById(R.id.iCardItemBalance);
                negQtyVal = itemView.findViewById(R.id.negQtyVal);
                focQtyVal = itemView.findViewById(R.id.focQtyVal);
                iCardItemCost = itemView.findViewById(R.id.iCardItemCost);
                iCardItemOrderBalance = itemView.findViewById(R.id.iCardItemOrderBalance);
                iCardItemBalanceSlash = itemView.findViewById(R.id.iCardItemBalanceSlash);

                iCardQtyTextWatcher = textWatcher;
                iCardQuantity.addTextChangedListener(iCardQtyTextWatcher);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fileType.toLowerCase().contains("stock transfer")){
                            int position = getAdapterPosition();
                            DataItem curDataItem = dataItemList.get(position);
                            int[] i = new int[1];
                            i[0] = 0;
                            showSTDialogDetail(curDataItem, i);
                        }
                    }
                });
            }
        }
    }
}
