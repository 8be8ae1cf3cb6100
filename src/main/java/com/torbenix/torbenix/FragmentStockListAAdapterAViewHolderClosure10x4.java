package com.torbenix.torbenix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class FragmentStockListAAdapterAViewHolderClosure10x4 implements AdapterView.OnItemSelectedListener {
    final TextView disDiscount;
    final EditText disprice;
    final AdapterItemSummarySpinner locationAdapter;
    final ArrayList priceCostList;
    final ArrayList priceList;
    final ArrayList spinnerArray;
    final int viewPosition;
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x4(FragmentStockList$AAdapter$aViewHolder$10 parent, EditText editText, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, int i, TextView textView, AdapterItemSummarySpinner adapterItemSummarySpinner) {
        this.parent = parent;
        this.disprice = editText;
        this.priceList = arrayList;
        this.spinnerArray = arrayList2;
        this.priceCostList = arrayList3;
        this.viewPosition = i;
        this.disDiscount = textView;
        this.locationAdapter = adapterItemSummarySpinner;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        List<DataItemPrice> priceRuleList = new ArrayList();
        if (this.parent.this$2.this$1.this$0.isSpinnerClicked) {
            this.disprice.setText(Global.priceFormat(this.parent.this$2.this$1.this$0.sharedPreferences, Double.valueOf(Double.parseDouble((String) this.priceList.get(position)))));
            this.parent.val$model.UOM = (String) this.spinnerArray.get(position);
            this.parent.val$model.price = Double.parseDouble((String) this.priceList.get(position));
            this.parent.val$model.Cost = Double.parseDouble((String) this.priceCostList.get(position));
            priceRuleList = this.parent.this$2.this$1.this$0.getPriceRuleForItems(this.parent.val$model);
            for (int i = 0; i < priceRuleList.size(); i++) {
                if (priceRuleList.get(i) != null) {
                    this.parent.val$model.price = Double.parseDouble(((DataItemPrice) priceRuleList.get(i)).Price);
                    this.parent.this$2.this$1.this$0.getDiscount(this.parent.val$model, ((DataItemPrice) priceRuleList.get(i)).Discount, this.viewPosition - 1);
                }
            }
            this.parent.val$model.PriceEdited = "F";
        }
        this.parent.this$2.this$1.this$0.isSpinnerClicked = true;
        this.disprice.setText(Global.priceFormat(this.parent.this$2.this$1.this$0.sharedPreferences, Double.valueOf(this.parent.val$model.price)));
        this.disDiscount.setText(this.parent.val$model.disc);
        String[] tempStockResultArray = this.parent.this$2.this$1.this$0.getLocationBalQty(this.parent.val$model)[0];
        String[] tempStockCodingArray = this.parent.this$2.this$1.this$0.getLocationBalQty(this.parent.val$model)[1];
        this.locationAdapter.updateResults(tempStockResultArray, tempStockCodingArray);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
