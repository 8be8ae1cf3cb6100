package com.torbenix.torbenix;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

class FragmentStockListAAdapterAViewHolderClosure10x2 implements TextWatcher {
    final TextView disSubTotal;
    final TextView disSubTotalTax;
    final TextView disTaxAmount;
    final TextView disTaxRate;
    final EditText disprice;
    final ArrayList spinnerArray;
    final Spinner uomSpinner;
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x2(FragmentStockList$AAdapter$aViewHolder$10 parent, EditText editText, ArrayList arrayList, Spinner spinner, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.parent = parent;
        this.disprice = editText;
        this.spinnerArray = arrayList;
        this.uomSpinner = spinner;
        this.disTaxRate = textView;
        this.disSubTotalTax = textView2;
        this.disSubTotal = textView3;
        this.disTaxAmount = textView4;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            Double taxAmt;
            if (this.disprice.hasFocus()) {
                this.parent.val$model.PriceEdited = "T";
            }
            this.parent.val$model.price = Double.parseDouble(this.disprice.getText().toString());
            this.parent.val$model.UOM = (String) this.spinnerArray.get(this.uomSpinner.getSelectedItemPosition());
            Double subAmt = Double.valueOf(this.parent.this$2.this$1.this$0.getSubTotal(this.parent.val$model, this.parent.this$2.this$1.this$0.discountIsAmount, this.parent.val$model.isTaxInc));
            if (this.parent.this$2.this$1.this$0.SstValid.equals("T")) {
                String sstTaxRate = this.disTaxRate.getText().toString().replaceAll("[^0-9.]", "");
                taxAmt = Double.valueOf(this.parent.this$2.this$1.this$0.getSSTTaxAmt(subAmt.doubleValue(), sstTaxRate));
                Double subAmt2 = Double.valueOf(this.parent.this$2.this$1.this$0.getSSTSubAmt(subAmt.doubleValue(), taxAmt.doubleValue()));
                this.disSubTotalTax.setText(String.format("%.2f", new Object[]{subAmt}));
                if (String.valueOf(subAmt2).equals("0.0") || String.valueOf(subAmt2).equals("0.00") || String.valueOf(subAmt2).equals("0")) {
                    subAmt2 = subAmt;
                }
                subAmt = subAmt2;
            } else {
                taxAmt = Double.valueOf(this.parent.this$2.this$1.this$0.getTaxAmt(subAmt.doubleValue(), this.parent.val$model.taxRate));
                this.disSubTotalTax.setText("0.00");
            }
            Log.d("FragmentStockList", "disSubTotalTax_3243 : " + this.disSubTotalTax.getText().toString());
            this.disSubTotal.setText(String.format("%.2f", new Object[]{subAmt}));
            this.disTaxAmount.setText(String.format("%.2f", new Object[]{taxAmt}));
        } catch (Exception e) {
            Log.e("songsong", "disPrice ontextchanged error:" + e.toString());
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
