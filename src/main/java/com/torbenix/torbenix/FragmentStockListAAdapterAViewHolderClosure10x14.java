package com.torbenix.torbenix;

import android.app.Dialog;
import android.view.View;

class FragmentStockListAAdapterAViewHolderClosure10x14 implements View.OnClickListener {
    final Dialog dialog;
    final FragmentStockList$AAdapter$aViewHolder$10 parent;

    FragmentStockListAAdapterAViewHolderClosure10x14(FragmentStockList$AAdapter$aViewHolder$10 parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        DataItemPrice refPriceForItems;
        this.parent.this$2.this$1.this$0.getRefPriceForItems(this.parent.val$model);
        String s = this.parent.this$2.this$1.this$0.spinner.getSelectedItem().toString().toLowerCase();
        switch (s) {
            case "purchase history":
                refPriceForItems = this.parent.this$2.this$1.this$0.getLastPurchasePriceForItems(this.parent.val$model);
                break;
            case "price tag":
                refPriceForItems = this.parent.this$2.this$1.this$0.getPriceTagForItems(this.parent.val$model);
                break;
            default:
                refPriceForItems = this.parent.this$2.this$1.this$0.getRefPriceForItems(this.parent.val$model);
                break;
        }
        if (refPriceForItems != null) {
            this.parent.val$model.quantity = "0";
            this.parent.val$model.negative_qty = "0";
            this.parent.val$model.price = Double.parseDouble(refPriceForItems.Price);
            this.parent.this$2.this$1.this$0.aAdapter.notifyDataSetChanged();
        }
        this.dialog.dismiss();
    }
}
