package com.torbenix.torbenix;

import android.content.DialogInterface;

class FragmentStockListAAdapterAViewHolderClosure10x11 implements DialogInterface.OnClickListener {
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x11(FragmentStockList$AAdapter$aViewHolder$10 parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
