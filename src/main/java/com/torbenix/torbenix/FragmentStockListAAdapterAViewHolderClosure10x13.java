package com.torbenix.torbenix;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

class FragmentStockListAAdapterAViewHolderClosure10x13 implements View.OnClickListener {
    final FragmentStockList$AAdapter$aViewHolder$10 parent;
    final Dialog dialog;
    final EditText disReturnQty;
    final TextView disSubTotal;
    final ArrayList priceList;
    final ArrayList spinnerArray;
    final int viewPosition;

    FragmentStockListAAdapterAViewHolderClosure10x13(FragmentStockList$AAdapter$aViewHolder$10 parent, EditText editText, TextView textView, int i, ArrayList arrayList, ArrayList arrayList2, Dialog dialog) {
        this.parent = parent;
        this.disReturnQty = editText;
        this.disSubTotal = textView;
        this.viewPosition = i;
        this.spinnerArray = arrayList;
        this.priceList = arrayList2;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Double minPrice = Double.valueOf(0.0d);
        String s = this.disReturnQty.getText().toString();
        if (!StringUtils.isBlank(s) && !s.equals("-") && !s.equals("0") && !(Double.parseDouble(s) >= 0.0d)) {
            this.parent.val$model.negative_qty = s;
            this.parent.this$2.this$1.this$0.addSelectedItem(this.parent.val$model, "return", "");
        } else {
            this.parent.val$model.negative_qty = "0";
            this.parent.this$2.this$1.this$0.removeSelectedItem(this.parent.val$model.Code + "return");
        }
        this.disReturnQty.setText(this.parent.val$model.negative_qty);
        this.parent.val$model.subtotal = Double.parseDouble(this.disSubTotal.getText().toString());
        Cursor dMinPrice = this.parent.this$2.this$1.this$0.myDBHelper.getAllItemPriceDataByCodeAndUOM(this.parent.val$model.Code, this.parent.val$model.UOM, this.parent.val$model.CompanyID);
        while (dMinPrice.moveToNext()) {
            minPrice = Double.valueOf(Double.parseDouble(dMinPrice.getString(2)));
        }
        this.parent.this$2.this$1.this$0.checkBalQty(this.parent.val$model, this.parent.val$aViewHolder, "disSave", null, this.viewPosition, Double.valueOf(0.0d), "");
        this.parent.this$2.this$1.this$0.checkMinPrice(this.parent.val$model, this.parent.this$2.iCardQuantity, minPrice, this.spinnerArray, this.priceList, this.dialog);
    }
}
