package com.torbenix.torbenix;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

    class FragmentStockList$AAdapter$aViewHolder$10$7$4$1 implements View.OnClickListener {
        final FragmentStockList$AAdapter$aViewHolder$10$7$4 showListener;

        FragmentStockList$AAdapter$aViewHolder$10$7$4$1(FragmentStockList$AAdapter$aViewHolder$10$7$4 showListener) {
            this.showListener = showListener;
        }

        public void onClick(View v) {
            if (Global.checkDiscountSetting(this.showListener.discountClick.holder.viewHolder.adapter.fragment.getActivity() ,showListener.discPercentageET.getText().toString(), showListener.discAmountET.getText().toString())) {

                // Percentages are entered as a '+'-separated chain of discounts
                String[] discountList = showListener.discPercentageET.getText().toString().split("\\+");
                Log.d("FragmentStockList", "discountListLength : " + discountList.length);

                for (int i = 0; i < discountList.length; i++) {
                    if(discountList.length > 1) {
                        if ((discountList[i].length() < 1 || discountList[i].length() == 0) && (discountList[i].equals("") || discountList[i].equals("null") || discountList[i].equals(null))) {
                            Log.d("FragmentStockList", "Disc1 : " + discountList[i]);
                            Toast.makeText(this.showListener.discountClick.holder.viewHolder.adapter.fragment.getActivity(), "Invalid Discount value", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                showListener.discountClick.holder.model.discPercentage = showListener.discPercentageET.getText().toString();
                showListener.discountClick.holder.model.discAmount = showListener.discAmountET.getText().toString();

                showListener.discountClick.disDiscount.setText(this.showListener.discountClick.holder.model.disc = this.showListener.discountClick.holder.viewHolder.adapter.fragment.filterDiscount(this.showListener.discountClick.holder.model, this.showListener.discountClick.viewPosition - 1));

                String discPercentageToString = showListener.discPercentageET.getText().toString();
                discPercentageToString = discPercentageToString.replace(" ","");
                try {
                    String[] array = discPercentageToString.split("\\+");
                    for (int j = 0; j < array.length; j++) {
                        if (j == 0)
                        {
                            showListener.discountClick.holder.model.discount = Double.parseDouble(array[j]);
                            showListener.discountClick.holder.model.discount2 = 0.0;
                            showListener.discountClick.holder.model.discount3 = 0.0;
                            showListener.discountClick.holder.model.discount4 = 0.0;
                            showListener.discountClick.holder.model.discount5 = 0.0;
                        }
                        else if (j == 1)
                            showListener.discountClick.holder.model.discount2 = Double.parseDouble(array[j]);
                        else if (j == 2)
                            showListener.discountClick.holder.model.discount3 = Double.parseDouble(array[j]);
                        else if (j == 3)
                            showListener.discountClick.holder.model.discount4 = Double.parseDouble(array[j]);
                        else if (j == 4)
                            showListener.discountClick.holder.model.discount5 = Double.parseDouble(array[j]);
                    }
                } catch (Exception e)
                {

                }

                if(String.valueOf(showListener.discountClick.holder.model.discount).equals("") || String.valueOf(showListener.discountClick.holder.model.discount).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount).equals(null)){
                    showListener.discountClick.holder.model.discount = 0.0;
                }

                if(String.valueOf(showListener.discountClick.holder.model.discount2).equals("") || String.valueOf(showListener.discountClick.holder.model.discount2).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount2).equals(null)){
                    showListener.discountClick.holder.model.discount2 = 0.0;
                }

                if(String.valueOf(showListener.discountClick.holder.model.discount3).equals("") || String.valueOf(showListener.discountClick.holder.model.discount3).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount3).equals(null)){
                    showListener.discountClick.holder.model.discount3 = 0.0;
                }
                if(String.valueOf(showListener.discountClick.holder.model.discount4).equals("") || String.valueOf(showListener.discountClick.holder.model.discount4).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount4).equals(null)){
                    showListener.discountClick.holder.model.discount4 = 0.0;
                }
                if(String.valueOf(showListener.discountClick.holder.model.discount5).equals("") || String.valueOf(showListener.discountClick.holder.model.discount5).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount5).equals(null)){
                    showListener.discountClick.holder.model.discount5 = 0.0;
                }

                this.showListener.discountClick.holder.viewHolder.adapter.fragment.getDiscount(this.showListener.discountClick.holder.model, this.showListener.discountClick.holder.model.disc, this.showListener.discountClick.viewPosition - 1);
                double total = this.showListener.discountClick.holder.viewHolder.adapter.fragment.getSubTotal(this.showListener.discountClick.holder.model, this.showListener.discountClick.holder.viewHolder.adapter.fragment.discountIsAmount, this.showListener.discountClick.holder.model.isTaxInc);
                double taxAmount = this.showListener.discountClick.holder.viewHolder.adapter.fragment.getTaxAmt(total, this.showListener.discountClick.holder.model.taxRate);

                if (this.showListener.discountClick.holder.viewHolder.adapter.fragment.SstValid.equals("T")) {
                    String SSTTaxRateString = this.showListener.discountClick.disTaxRate.getText().toString().replaceAll("[^0-9.]","");

                    double TaxAmtDoubleSST = this.showListener.discountClick.holder.viewHolder.adapter.fragment.getSSTTaxAmt(total, SSTTaxRateString);

                    double FinalSSTTotal = this.showListener.discountClick.holder.viewHolder.adapter.fragment.getSSTSubAmt(total,TaxAmtDoubleSST);

                    this.showListener.discountClick.disSubTotalTax.setText(String.format("%.2f",new Object[]{Double.valueOf(total)}));

                    // A zero SST total keeps the plain subtotal
                    if(!String.valueOf(FinalSSTTotal).equals("0.0") && !String.valueOf(FinalSSTTotal).equals("0.00") && !String.valueOf(FinalSSTTotal).equals("0")){
                        total = FinalSSTTotal;
                    }
                    taxAmount = TaxAmtDoubleSST;
                } else {
                    taxAmount = this.showListener.discountClick.holder.viewHolder.adapter.fragment.getTaxAmt(total, this.showListener.discountClick.holder.model.taxRate);
                    this.showListener.discountClick.disSubTotalTax.setText("0");
                }

                Log.d("FragmentStockList", "disSubTotalTax_3883 : " + this.showListener.discountClick.disSubTotalTax.getText().toString());

                this.showListener.discountClick.disSubTotal.setText(String.format("%.2f",new Object[]{Double.valueOf(total)}));
                this.showListener.discountClick.disTaxAmount.setText(String.format("%.2f",new Object[]{Double.valueOf(taxAmount)}));

                this.showListener.discountClick.holder.model.subtotal = Double.parseDouble(showListener.discountClick.disSubTotal.getText().toString());

                Log.d("FragmentStockList", "model.discount_3870 : " + showListener.discountClick.holder.model.discount);
                Log.d("FragmentStockList", "model.discount2_3871 : " + showListener.discountClick.holder.model.discount2);
                Log.d("FragmentStockList", "model.discount3_3872 : " + showListener.discountClick.holder.model.discount3);
                Log.d("FragmentStockList", "model.discount4_3873 : " + showListener.discountClick.holder.model.discount4);
                Log.d("FragmentStockList", "model.discount5_3874 : " + showListener.discountClick.holder.model.discount5);

                this.showListener.alertDialog.dismiss();
            }
        }
    }
