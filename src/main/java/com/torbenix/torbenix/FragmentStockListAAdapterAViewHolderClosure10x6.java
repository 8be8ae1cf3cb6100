package com.torbenix.torbenix;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

    class FragmentStockListAAdapterAViewHolderClosure10x6 implements TextWatcher {
        final EditText disQuantity;
        final EditText focET;
        final Spinner focSpinner;
        final TextView disDiscount;
        final int viewPosition;
        final EditText disPrice;

        final TextView disTaxRate;
        final TextView disSubTotalTax;
        final TextView disSubTotal;
        final TextView disTaxAmount;

        final FragmentStockList$AAdapter$aViewHolder$10 holder;

        FragmentStockListAAdapterAViewHolderClosure10x6(FragmentStockList$AAdapter$aViewHolder$10 holder, EditText editText, TextView textView, int i, EditText editText2, TextView textView2, TextView textView3,TextView textView4,TextView textView5, EditText editText3, Spinner spinner) {
            this.holder = holder;
            this.disQuantity = editText;
            this.disDiscount = textView;
            this.viewPosition = i;
            this.disPrice = editText2;
            this.disTaxRate = textView2;
            this.disSubTotalTax = textView3;
            this.disSubTotal = textView4;
            this.disTaxAmount = textView5;

            this.focET = editText3;
            this.focSpinner = spinner;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // A non-numeric stored quantity sends this to the fallback in the catch block
                Double.parseDouble(this.holder.model.quantity);
                this.holder.model.quantity = this.disQuantity.getText().toString();
                this.holder.viewHolder.adapter.fragment.addSelectedItem(this.holder.model, "", "");
                if (Double.parseDouble(this.holder.model.quantity) > 0) {
                    List<DataItemPrice> dis = new ArrayList();
                    dis = this.holder.viewHolder.adapter.fragment.getPriceRuleForItems(this.holder.model);
                    for (int j = 0; j < dis.size(); j++) {
                        if (dis.get(j) != null) {
                            this.holder.model.price = Double.parseDouble(dis.get(j).Price);

                            if (!(StringUtils.isEmpty(this.disDiscount.getText().toString())) && !(StringUtils.isBlank(this.disDiscount.getText().toString())))
                                this.holder.viewHolder.adapter.fragment.getDiscount(this.holder.model, this.disDiscount.getText().toString(), this.viewPosition - 1);
                            else
                                this.holder.viewHolder.adapter.fragment.getDiscount(this.holder.model, dis.get(j).Discount, this.viewPosition - 1);

                            this.disPrice.setText(Global.priceFormat(this.holder.viewHolder.adapter.fragment.sharedPreferences,Double.valueOf(this.holder.model.price)));
                            this.disDiscount.setText(this.holder.model.disc);
                        }
                    }
                } else {
                    DataItemPrice dis2 = this.holder.viewHolder.adapter.fragment.getRefPriceForItems(this.holder.model);
                    if (dis2 != null && StringUtils.isBlank(this.disPrice.getText().toString())) {
                        this.holder.model.price = Double.parseDouble(dis2.Price);
                    }
                    this.holder.viewHolder.adapter.fragment.getDiscount(this.holder.model, "", this.viewPosition - 1);

                    if(StringUtils.isBlank(this.disPrice.getText().toString()))
                        this.disPrice.setText(Global.priceFormat(this.holder.viewHolder.adapter.fragment.sharedPreferences, Double.valueOf(this.holder.model.price)));
                }
                double total = this.holder.viewHolder.adapter.fragment.getSubTotal(this.holder.model, this.holder.viewHolder.adapter.fragment.discountIsAmount, this.holder.model.isTaxInc);
                double taxAmount = this.holder.viewHolder.adapter.fragment.getTaxAmt(total, this.holder.model.taxRate);

                    if (this.holder.viewHolder.adapter.fragment.SstValid.equals("T")) {
                        String SSTTaxRateString = this.disTaxRate.getText().toString().replaceAll("[^0-9.]","");

                        double TaxAmtDoubleSST = this.holder.viewHolder.adapter.fragment.getSSTTaxAmt(total, SSTTaxRateString);

                        double FinalSSTTotal = this.holder.viewHolder.adapter.fragment.getSSTSubAmt(total,TaxAmtDoubleSST);

                        this.disSubTotalTax.setText(String.format("%.2f",new Object[]{Double.valueOf(total)}));

                        Log.d("FragmentStockList", "finalTotalTax_3629 : " + String.valueOf(FinalSSTTotal));

                        // A zero SST total keeps the plain subtotal
                        if(!String.valueOf(FinalSSTTotal).equals("0.0") && !String.valueOf(FinalSSTTotal).equals("0.00") && !String.valueOf(FinalSSTTotal).equals("0")){
                            total = FinalSSTTotal;
                        }
                        taxAmount = TaxAmtDoubleSST;
                    } else {
                        taxAmount = this.holder.viewHolder.adapter.fragment.getTaxAmt(total, this.holder.model.taxRate);
                        this.disSubTotalTax.setText("0.00");
                    }

                    Log.d("FragmentStockList", "disSubTotalTax_3540 : " + this.disSubTotalTax.getText().toString());

                this.disSubTotal.setText(String.format("%.2f",new Object[]{Double.valueOf(total)}));
                this.disTaxAmount.setText(String.format("%.2f",new Object[]{Double.valueOf(taxAmount)}));

            } catch (Exception ex) {
                Log.e("songsong", "catch error disQuantity ontextchanged: " + ex.toString());
                this.holder.model.quantity = "0";
                DataItemPrice dis3 = this.holder.viewHolder.adapter.fragment.getRefPriceForItems(this.holder.model);
                if (dis3 != null && StringUtils.isBlank(this.disPrice.getText().toString())) {
                    this.holder.model.price = Double.parseDouble(dis3.Price);
                }
                this.holder.viewHolder.adapter.fragment.getDiscount(this.holder.model, "", this.viewPosition - 1);


                if(StringUtils.isBlank(this.disPrice.getText().toString()))
                    this.disPrice.setText(Global.priceFormat(this.holder.viewHolder.adapter.fragment.sharedPreferences,Double.valueOf(this.holder.model.price)));
                double total2 = this.holder.viewHolder.adapter.fragment.getSubTotal(this.holder.model, this.holder.viewHolder.adapter.fragment.discountIsAmount, this.holder.model.isTaxInc);
                double taxAmount2 = this.holder.viewHolder.adapter.fragment.getTaxAmt(total2, this.holder.model.taxRate);

                if (this.holder.viewHolder.adapter.fragment.SstValid.equals("T")) {
                    String SSTTaxRateString = this.disTaxRate.getText().toString().replaceAll("[^0-9.]","");

                    double TaxAmtDoubleSST = this.holder.viewHolder.adapter.fragment.getSSTTaxAmt(total2, SSTTaxRateString);

                    double FinalSSTTotal = this.holder.viewHolder.adapter.fragment.getSSTSubAmt(total2,TaxAmtDoubleSST);

                    this.disSubTotalTax.setText(String.format("%.2f",new Object[]{Double.valueOf(total2)}));

                    if(!String.valueOf(FinalSSTTotal).equals("0.0") && !String.valueOf(FinalSSTTotal).equals("0.00") && !String.valueOf(FinalSSTTotal).equals("0")){
                        total2 = FinalSSTTotal;
                    }
                    taxAmount2 = TaxAmtDoubleSST;
                } else {
                    taxAmount2 = this.holder.viewHolder.adapter.fragment.getTaxAmt(total2, this.holder.model.taxRate);
                    this.disSubTotalTax.setText("0");
                }

                Log.d("FragmentStockList", "disSubTotalTax_3588 : " + this.disSubTotalTax.getText().toString());

                this.disSubTotal.setText(String.format("%.2f",new Object[]{Double.valueOf(total2)}));
                this.disTaxAmount.setText(String.format("%.2f",new Object[]{Double.valueOf(taxAmount2)}));
            }

            Double NewFOCQ = 0.0;
            if(focET.getText().toString().equals("") || focET.getText().toString().equals("0")){
                NewFOCQ = 0.0;
            }
            else {
                NewFOCQ = Double.parseDouble(focET.getText().toString());
            }

            String FOCUnit = "";
            if((focET.getText().toString().equals("") || focET.getText().toString().equals("0")) || focSpinner.getSelectedItem() == null){
                FOCUnit = "";
            }
            else {
                FOCUnit = focSpinner.getSelectedItem().toString();
            }

            this.holder.viewHolder.adapter.fragment.checkBalQty(this.holder.model, this.holder.aViewHolder, "disQuantity", this.disQuantity, this.holder.viewHolder.getLayoutPosition(),NewFOCQ,FOCUnit);
        }

        public void afterTextChanged(Editable s) {
        }
    }
