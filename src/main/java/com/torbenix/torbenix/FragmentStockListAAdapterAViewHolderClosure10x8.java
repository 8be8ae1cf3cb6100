package com.torbenix.torbenix;

import android.widget.CompoundButton;
import android.widget.TextView;

    class FragmentStockListAAdapterAViewHolderClosure10x8 implements CompoundButton.OnCheckedChangeListener {
        final TextView disSubTotal;
        final TextView disTaxAmount;

        final FragmentStockList$AAdapter$aViewHolder$10 holder;

        FragmentStockListAAdapterAViewHolderClosure10x8(FragmentStockList$AAdapter$aViewHolder$10 holder, TextView textView, TextView textView2) {
            this.holder = holder;
            this.disSubTotal = textView;
            this.disTaxAmount = textView2;
        }

        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            double total;
            double taxAmount;
            if (isChecked) {
                this.holder.model.isTaxInc = true;
                total = this.holder.viewHolder.adapter.fragment.getSubTotal(this.holder.model, this.holder.viewHolder.adapter.fragment.discountIsAmount, this.holder.model.isTaxInc);
                taxAmount = this.holder.viewHolder.adapter.fragment.getTaxAmt(total, this.holder.model.taxRate);
                this.disSubTotal.setText(String.format("%.2f", new Object[]{Double.valueOf(total)}));
                this.disTaxAmount.setText(String.format("%.2f", new Object[]{Double.valueOf(taxAmount)}));
                return;
            }
            this.holder.model.isTaxInc = false;
            total = this.holder.viewHolder.adapter.fragment.getSubTotal(this.holder.model, this.holder.viewHolder.adapter.fragment.discountIsAmount, this.holder.model.isTaxInc);
            taxAmount = this.holder.viewHolder.adapter.fragment.getTaxAmt(total, this.holder.model.taxRate);
            this.disSubTotal.setText(String.format("%.2f", new Object[]{Double.valueOf(total)}));
            this.disTaxAmount.setText(String.format("%.2f", new Object[]{Double.valueOf(taxAmount)}));
        }
    }
