package com.torbenix.torbenix;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FragmentStockListAAdapterAViewHolderClosure10x10 implements TextWatcher {
    final FragmentStockList$AAdapter$aViewHolder$10 parent;
    final EditText remark;

    FragmentStockListAAdapterAViewHolderClosure10x10(FragmentStockList$AAdapter$aViewHolder$10 parent, EditText editText) {
        this.parent = parent;
        this.remark = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.parent.this$2.this$1.this$0.REMARK2 != 0 && this.parent.this$2.this$1.this$0.REMARK2 > 1 && this.remark.getText().length() > this.parent.this$2.this$1.this$0.REMARK2) {
            s = this.remark.getText().toString().substring(0, this.parent.this$2.this$1.this$0.REMARK2);
            this.remark.setText(s);
            this.remark.setSelection(s.length());
            Global.showAlertDialogwithTitle(this.parent.this$2.this$1.this$0.getActivity(), "Warning", "You can't enter over the data length.\n( " + this.remark.getText().length() + " / " + this.parent.this$2.this$1.this$0.REMARK2 + " )");
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
