package com.torbenix.torbenix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Spinner;

class FragmentStockListAAdapterAViewHolderClosure10x5 implements TextWatcher {
    final EditText focET;
    final Spinner focSpinner;
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x5(FragmentStockList$AAdapter$aViewHolder$10 parent, EditText editText, Spinner spinner) {
        this.parent = parent;
        this.focET = editText;
        this.focSpinner = spinner;
    }

    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Double min = Double.valueOf(0.0d);
        if (!(this.focET.getText().toString().equals("") || this.focET.getText().toString().equals("0"))) {
            min = Double.valueOf(Double.parseDouble(this.focET.getText().toString()));
        }
        String foc_uom = "";
        if (!(this.focET.getText().toString().equals("") || this.focET.getText().toString().equals("0") || this.focSpinner.getSelectedItem() == null)) {
            foc_uom = this.focSpinner.getSelectedItem().toString();
        }
        this.parent.this$2.this$1.this$0.checkBalQty(this.parent.val$model, this.parent.val$aViewHolder, "focET", this.focET, this.parent.this$2.getLayoutPosition(), min, foc_uom);
    }

    public void afterTextChanged(Editable s) {
    }
}
