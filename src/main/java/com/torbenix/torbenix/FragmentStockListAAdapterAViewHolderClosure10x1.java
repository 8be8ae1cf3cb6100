package com.torbenix.torbenix;

import android.text.Editable;
import android.text.TextWatcher;

class FragmentStockListAAdapterAViewHolderClosure10x1 implements TextWatcher {
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x1(FragmentStockList$AAdapter$aViewHolder$10 parent) {
        this.parent = parent;
    }

    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (!s.toString().startsWith("-")) {
            s.insert(0, "-");
        }
    }
}
