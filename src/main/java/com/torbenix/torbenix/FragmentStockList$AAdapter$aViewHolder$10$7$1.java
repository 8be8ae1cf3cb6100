package com.torbenix.torbenix;

import android.view.View;
import android.widget.EditText;

    class FragmentStockList$AAdapter$aViewHolder$10$7$1 implements View.OnClickListener {
        final EditText discPercentageET;

        final FragmentStockListAAdapterAViewHolderClosure10x7 discountClick;

        FragmentStockList$AAdapter$aViewHolder$10$7$1(FragmentStockListAAdapterAViewHolderClosure10x7 discountClick, EditText editText) {
            this.discountClick = discountClick;
            this.discPercentageET = editText;
        }

        public void onClick(View v) {
            int start = this.discPercentageET.getSelectionStart();
            String fromEdt = this.discPercentageET.getText().toString();
            if (start != 0 && !"+".equals(fromEdt.substring(fromEdt.length() - 1))) {
                this.discPercentageET.setText(this.discPercentageET.getText().toString() + "+");
                this.discPercentageET.setSelection(start + 1);
            }
        }
    }
