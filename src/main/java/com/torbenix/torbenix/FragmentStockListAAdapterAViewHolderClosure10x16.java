package com.torbenix.torbenix;

import android.content.DialogInterface;

class FragmentStockListAAdapterAViewHolderClosure10x16 implements DialogInterface.OnCancelListener {
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x16(FragmentStockList$AAdapter$aViewHolder$10 parent) {
        this.parent = parent;
    }

    public void onCancel(DialogInterface dialog) {
        this.parent.this$2.this$1.this$0.showToast("Please select 'Save' or 'Cancel' button below");
    }
}
