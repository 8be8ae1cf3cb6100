package com.torbenix.torbenix;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

class FragmentStockListAAdapterAViewHolderClosure10x15 implements TextView.OnEditorActionListener {
    final Button disSave;
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x15(FragmentStockList$AAdapter$aViewHolder$10 parent, Button button) {
        this.parent = parent;
        this.disSave = button;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if (actionId != 6) {
            return false;
        }
        this.disSave.performClick();
        return true;
    }
}
