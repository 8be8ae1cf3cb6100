package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

    class FragmentStockList$AAdapter$aViewHolder$10$7$4 implements DialogInterface.OnShowListener {
        final AlertDialog alertDialog;
        final EditText discAmountET;
        final EditText discPercentageET;

        final FragmentStockListAAdapterAViewHolderClosure10x7 discountClick;

        FragmentStockList$AAdapter$aViewHolder$10$7$4(FragmentStockListAAdapterAViewHolderClosure10x7 discountClick, AlertDialog alertDialog, EditText editText, EditText editText2) {
            this.discountClick = discountClick;
            this.alertDialog = alertDialog;
            this.discPercentageET = editText;
            this.discAmountET = editText2;
        }

        // The save button is wired here so it can keep the dialog open on invalid input
        public void onShow(DialogInterface dialog) {
            this.alertDialog.getButton(-1).setOnClickListener(new FragmentStockList$AAdapter$aViewHolder$10$7$4$1(this));
        }
    }
