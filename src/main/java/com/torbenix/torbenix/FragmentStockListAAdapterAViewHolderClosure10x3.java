package com.torbenix.torbenix;

import android.view.View;
import android.widget.AdapterView;

class FragmentStockListAAdapterAViewHolderClosure10x3 implements AdapterView.OnItemSelectedListener {
    final String[] spinnerLocationCodeArrays;
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x3(FragmentStockList$AAdapter$aViewHolder$10 parent, String[] strArr) {
        this.parent = parent;
        this.spinnerLocationCodeArrays = strArr;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.parent.val$model.locationCode = this.spinnerLocationCodeArrays[adapterView.getSelectedItemPosition()];
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
