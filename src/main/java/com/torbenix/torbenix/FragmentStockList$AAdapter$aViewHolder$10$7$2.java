package com.torbenix.torbenix;

import android.view.View;
import android.widget.EditText;

    class FragmentStockList$AAdapter$aViewHolder$10$7$2 implements View.OnClickListener {
        final EditText discAmountET;

        final FragmentStockListAAdapterAViewHolderClosure10x7 discountClick;

        FragmentStockList$AAdapter$aViewHolder$10$7$2(FragmentStockListAAdapterAViewHolderClosure10x7 discountClick, EditText editText) {
            this.discountClick = discountClick;
            this.discAmountET = editText;
        }

        public void onClick(View v) {
            int start = this.discAmountET.getSelectionStart();
            String fromEdt = this.discAmountET.getText().toString();
            if (start != 0 && !"+".equals(fromEdt.substring(fromEdt.length() - 1))) {
                this.discAmountET.setText(this.discAmountET.getText().toString() + "+");
                this.discAmountET.setSelection(start + 1);
            }
        }
    }
