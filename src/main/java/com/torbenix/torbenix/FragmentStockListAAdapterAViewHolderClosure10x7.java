package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

    class FragmentStockListAAdapterAViewHolderClosure10x7 implements View.OnClickListener {
        final TextView disTaxRate;
        final TextView disDiscount;
        final TextView disSubTotalTax;
        final TextView disSubTotal;
        final TextView disTaxAmount;
        final int viewPosition;

        final FragmentStockList$AAdapter$aViewHolder$10 holder;

        FragmentStockListAAdapterAViewHolderClosure10x7(FragmentStockList$AAdapter$aViewHolder$10 holder, int i, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
            this.holder = holder;
            this.viewPosition = i;
            this.disDiscount = textView;
            this.disTaxRate = textView2;

            this.disSubTotalTax = textView3;
            this.disSubTotal = textView4;
            this.disTaxAmount = textView5;
        }

        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.viewHolder.adapter.fragment.getActivity());
            View dialogView = this.holder.viewHolder.adapter.fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_discount, null);
            builder.setView(dialogView);
            builder.setTitle("Discount");

            EditText discPercentageET = (EditText) dialogView.findViewById(R.id.discPercentageET);
            ((Button) dialogView.findViewById(R.id.discPercentageAddBtn)).setOnClickListener(new FragmentStockList$AAdapter$aViewHolder$10$7$1(this, discPercentageET));

            EditText discAmountET = (EditText) dialogView.findViewById(R.id.discAmountET);
            ((Button) dialogView.findViewById(R.id.discAmountAddBtn)).setOnClickListener(new FragmentStockList$AAdapter$aViewHolder$10$7$2(this, discAmountET));

            discPercentageET.setText(this.holder.model.discPercentage);
            discAmountET.setText(this.holder.model.discAmount);

            builder.setPositiveButton(" Save ", null);
            builder.setNegativeButton("Cancel", new FragmentStockList$AAdapter$aViewHolder$10$7$3(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setSoftInputMode(4);
            alertDialog.setOnShowListener(new FragmentStockList$AAdapter$aViewHolder$10$7$4(this, alertDialog, discPercentageET, discAmountET));

            alertDialog.show();
        }
    }
