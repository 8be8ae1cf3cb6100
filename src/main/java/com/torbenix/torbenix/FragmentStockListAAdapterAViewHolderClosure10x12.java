package com.torbenix.torbenix;

import android.content.DialogInterface;
import android.widget.TextView;

class FragmentStockListAAdapterAViewHolderClosure10x12 implements DialogInterface.OnClickListener {
    final TextView batchSpinner;
    final DataItem model;
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x12(FragmentStockList$AAdapter$aViewHolder$10 parent, DataItem dataItem, TextView textView) {
        this.parent = parent;
        this.model = dataItem;
        this.batchSpinner = textView;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.model.batchCode = "";
        this.model.batchDesc = "";
        this.batchSpinner.setText(this.model.batchCode);
        dialog.dismiss();
    }
}
