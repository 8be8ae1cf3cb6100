package com.torbenix.torbenix;

import android.content.DialogInterface;

    class FragmentStockList$AAdapter$aViewHolder$10$7$3 implements DialogInterface.OnClickListener {

        final FragmentStockListAAdapterAViewHolderClosure10x7 discountClick;

        FragmentStockList$AAdapter$aViewHolder$10$7$3(FragmentStockListAAdapterAViewHolderClosure10x7 discountClick) {
            this.discountClick = discountClick;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
