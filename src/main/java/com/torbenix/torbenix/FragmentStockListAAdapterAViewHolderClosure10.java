package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class FragmentStockListAAdapterAViewHolderClosure10 implements View.OnClickListener {
   final FragmentStockList.AAdapter.aViewHolder holder;
   final DataItem model;
   final String editPrice;
   final int[] isBasePosition;
   final String focBlock;
   final FragmentStockList.AAdapter.aViewHolder aViewHolder;
   final String editDisc;

   FragmentStockListAAdapterAViewHolderClosure10(FragmentStockList.AAdapter.aViewHolder holder, DataItem model, String editPrice, int[] isBasePosition, String focBlock, FragmentStockList.AAdapter.aViewHolder aViewHolder, String editDisc) {
      this.holder = holder;
      this.model = model;
      this.editPrice = editPrice;
      this.isBasePosition = isBasePosition;
      this.focBlock = focBlock;
      this.aViewHolder = aViewHolder;
      this.editDisc = editDisc;
   }

   public void onClick(View v) {
      Dialog dialog = new Dialog(this.holder.this$1.this$0.getActivity());
      dialog.requestWindowFeature(1);
      dialog.setContentView(R.layout.dialog_item_summary);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      ScrollView parentView = (ScrollView)dialog.findViewById(R.id.parentView);
      Global.overrideFonts(this.holder.this$1.this$0.getActivity(), parentView);
      LinearLayout disReturnLayout = (LinearLayout)dialog.findViewById(R.id.disReturnLL);
      final EditText disReturnQty = (EditText)dialog.findViewById(R.id.disReturnQty);
      if(this.holder.this$1.this$0.has_negative_qty.equals("T")) {
         disReturnLayout.setVisibility(0);
         disReturnQty.setText(String.valueOf(this.holder.negQtyVal.getText()));
         disReturnQty.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x1(this));
      }

      if(this.model.discount == 0.0D && this.model.discount2 != 0.0D) {
         this.model.discount = this.model.discount2;
         this.model.discount2 = 0.0D;
      }

      if(this.model.discount2 == 0.0D && this.model.discount3 != 0.0D) {
         this.model.discount2 = this.model.discount3;
         this.model.discount3 = 0.0D;
      }

      if(this.model.discount3 == 0.0D && this.model.discount4 != 0.0D) {
         this.model.discount3 = this.model.discount4;
         this.model.discount4 = 0.0D;
      }

      if(this.model.discount4 == 0.0D && this.model.discount5 != 0.0D) {
         this.model.discount4 = this.model.discount5;
         this.model.discount5 = 0.0D;
      }

      if(String.valueOf(this.model.discount).equals("") || String.valueOf(this.model.discount).equals("null") || String.valueOf(this.model.discount).equals(null)) {
         this.model.discount = 0.0D;
      }

      if(String.valueOf(this.model.discount2).equals("") || String.valueOf(this.model.discount2).equals("null") || String.valueOf(this.model.discount2).equals(null)) {
         this.model.discount2 = 0.0D;
      }

      if(String.valueOf(this.model.discount3).equals("") || String.valueOf(this.model.discount3).equals("null") || String.valueOf(this.model.discount3).equals(null)) {
         this.model.discount3 = 0.0D;
      }

      if(String.valueOf(this.model.discount4).equals("") || String.valueOf(this.model.discount4).equals("null") || String.valueOf(this.model.discount4).equals(null)) {
         this.model.discount4 = 0.0D;
      }

      if(String.valueOf(this.model.discount5).equals("") || String.valueOf(this.model.discount5).equals("null") || String.valueOf(this.model.discount5).equals(null)) {
         this.model.discount5 = 0.0D;
      }

      Log.d("FragmentStockList", "model.disc_3100 : " + this.model.disc);
      final int position = ((Integer)v.getTag()).intValue();
      TextView code = (TextView)dialog.findViewById(R.id.disItemCode);
      code.setText(this.model.Code);
      final LinearLayout barcodeLayout = (LinearLayout)dialog.findViewById(R.id.barcodeLL);
      TextView barcode = (TextView)dialog.findViewById(R.id.disBarcode);
      barcode.setText(this.model.Barcode);
      if(StringUtils.isNotBlank(this.model.Barcode)) {
         barcode.setText(this.model.Barcode);
         barcodeLayout.setVisibility(0);
      }

      if(StringUtils.isEmpty(this.holder.iCardQuantity.getText().toString())) {
         this.model.quantity = "0";
      } else {
         this.model.quantity = this.holder.iCardQuantity.getText().toString();
      }

      final TextView taxCode = (TextView)dialog.findViewById(R.id.disTaxCode);
      final TextView taxRate = (TextView)dialog.findViewById(R.id.disTaxRate);
      final TextView subTotalTax = (TextView)dialog.findViewById(R.id.disSubTotalTax);

      Log.d("FragmentStockList", "customerCode_3260 : " + this.holder.this$1.this$0.customerCode);
      Log.d("FragmentStockList", "customerCode_3261 : " + this.holder.this$1.this$0.CompanyID);
      if(this.holder.this$1.this$0.SstValid.equals("T")) {
         try {
            Cursor taxCodeData = this.holder.this$1.this$0.myDBHelper.getAllCustomerDataByCode(this.holder.this$1.this$0.customerCode, this.holder.this$1.this$0.CompanyID);
            while(taxCodeData.moveToNext()) {
               this.holder.this$1.this$0.customerTaxCode = taxCodeData.getString(taxCodeData.getColumnIndex("TaxCode"));
               this.holder.this$1.this$0.customerTaxRate = taxCodeData.getString(taxCodeData.getColumnIndex("TaxRate"));
            }

            if(!this.holder.this$1.this$0.customerTaxCode.equals("ST") && !this.holder.this$1.this$0.customerTaxCode.equals("ST-0") && this.holder.this$1.this$0.customerTaxCode != "ST" && this.holder.this$1.this$0.customerTaxCode != "ST-0") {
               if(this.holder.this$1.this$0.customerTaxCode.equals("STE") || this.holder.this$1.this$0.customerTaxCode == "STE") {
                  taxCode.setText(this.holder.this$1.this$0.customerTaxCode);
                  taxRate.setText(this.holder.this$1.this$0.customerTaxRate + "%");
               }
            } else {
               Cursor itemTaxCodeData = this.holder.this$1.this$0.myDBHelper.getItemDatabyCode(this.model.Code, this.holder.this$1.this$0.CompanyID);
               String itemTaxCode = "";

               String itemTaxRate;
               for(itemTaxRate = ""; itemTaxCodeData.moveToNext(); itemTaxRate = itemTaxCodeData.getString(itemTaxCodeData.getColumnIndex("TaxRate"))) {
                  itemTaxCode = itemTaxCodeData.getString(itemTaxCodeData.getColumnIndex("TaxCode"));
               }

               taxCode.setText(itemTaxCode);
               taxRate.setText(itemTaxRate + "%");
            }

            Log.d("FragmentStockList", "customerTaxCode_3143 : " + this.holder.this$1.this$0.customerTaxCode);
            Log.d("FragmentStockList", "customerTaxRate_3135 : " + this.holder.this$1.this$0.customerTaxRate);
         } catch (Exception e) {
            taxCode.setText("0");
            taxRate.setText("0%");
            subTotalTax.setText("0");
         }
      } else {
         taxCode.setText("0");
         taxRate.setText("0%");
         subTotalTax.setText("0");
      }

      final TextView subTotal = (TextView)dialog.findViewById(R.id.disSubTotal);
      TextView subTotalHidden = (TextView)dialog.findViewById(R.id.disSubTotalHidden);
      if(this.holder.this$1.this$0.sharedPreferences.getString("SalesmanHidePrice", "F").contains("SO") && (this.holder.this$1.this$0.fileType.toLowerCase().contains("sales order") || this.holder.this$1.this$0.fileType.toLowerCase().contains("sale order"))) {
         subTotal.setVisibility(8);
         subTotalHidden.setVisibility(0);
      }

      TextView taxAmount = (TextView)dialog.findViewById(R.id.disTaxAmount);
      final ArrayList<String> UOMList = new ArrayList();
      final ArrayList<String> UOMListCode = new ArrayList();
      final ArrayList<Double> UOMBalanceQty = new ArrayList();
      final ArrayList<String> UOMRate = new ArrayList();
      Cursor itemPriceData = this.holder.this$1.this$0.myDBHelper.getAllItemPriceDataByCode(this.model.Code, this.model.CompanyID);

      while(itemPriceData.moveToNext()) {
         UOMList.add(itemPriceData.getString(4));
         UOMListCode.add(itemPriceData.getString(1));
         String balRateQty = itemPriceData.getString(6);
         if(balRateQty.equals("")) {
            balRateQty = "0";
         }

         UOMBalanceQty.add(Double.valueOf(Double.parseDouble(balRateQty)));
         UOMRate.add(itemPriceData.getString(7));
      }

      if(itemPriceData != null) {
         itemPriceData.close();
      }

      Spinner uomSpinner = (Spinner)dialog.findViewById(R.id.UOMSpinner);
      final EditText price = (EditText)dialog.findViewById(R.id.disPrice);
      TextView priceHidden = (TextView)dialog.findViewById(R.id.disPriceHidden);
      if(this.editPrice.equals("T")) {
         if(!StringUtils.isBlank(this.holder.this$1.this$0.EditPriceModule) && !this.holder.this$1.this$0.EditPriceModule.toLowerCase().contains("null")) {
            if(this.holder.this$1.this$0.EditPriceModule.contains(this.holder.this$1.this$0.docshortname)) {
               price.setEnabled(true);
            } else {
               price.setEnabled(false);
            }
         } else {
            price.setEnabled(true);
         }
      }

      if(this.editPrice.equals("F")) {
         price.setEnabled(false);
      }

      if(this.holder.this$1.this$0.sharedPreferences.getString("SalesmanHidePrice", "F").contains("SO") && (this.holder.this$1.this$0.fileType.toLowerCase().contains("sales order") || this.holder.this$1.this$0.fileType.toLowerCase().contains("sale order"))) {
         price.setVisibility(8);
         priceHidden.setVisibility(0);
      }

      price.setText(Global.priceFormat(this.holder.this$1.this$0.sharedPreferences, Double.valueOf(this.model.price)));
      price.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x2(this, price, UOMListCode, uomSpinner, taxRate, subTotalTax, subTotal, taxAmount));
      this.holder.this$1.this$0.sharedPreferences.getString("defaultLocation", null);
      this.holder.this$1.this$0.sharedPreferences.getString("location", null);
      String[] LocationCode = this.holder.this$1.this$0.getLocationBalQty(this.model)[0];
      String[] LocationBalQty = this.holder.this$1.this$0.getLocationBalQty(this.model)[1];
      String editLocation = this.holder.this$1.this$0.sharedPreferences.getString("EditLocation", "F");
      Spinner locationSpinner = (Spinner)dialog.findViewById(R.id.locationSpinner);
      if(editLocation.equals("F")) {
         locationSpinner.setEnabled(false);
      }

      final AdapterItemSummarySpinner locationAdapter = new AdapterItemSummarySpinner(this.holder.this$1.this$0.getActivity(), this.holder.this$1.this$0.getLocationBalQty(this.model)[0]);
      locationSpinner.setAdapter(locationAdapter);
      int i;
      if(this.model.locationCode == null) {
         for(i = 0; i < LocationCode.length; ++i) {
            if(LocationCode[i].equals(this.holder.this$1.this$0.sharedPreferences.getString("defaultLocation", "----"))) {
               locationSpinner.setSelection(i);
               this.model.locationCode = LocationCode[i];
               break;
            }

            locationSpinner.setSelection(0);
         }
      } else {
         for(i = 0; i < LocationCode.length; ++i) {
            if(LocationCode[i].equals(this.model.locationCode)) {
               locationSpinner.setSelection(i);
               break;
            }
         }
      }

      locationAdapter.updateResults(LocationCode, LocationBalQty);
      final Double balQty = Double.parseDouble(this.model.BalQty);
      locationSpinner.setOnItemSelectedListener(new FragmentStockListAAdapterAViewHolderClosure10x3(this, LocationCode));
      String[] uomArray = new String[UOMListCode.size()];

      for(i = 0; i < UOMListCode.size(); ++i) {
         String uom = (String)UOMListCode.get(i);
         String balQtyTxt = " (" + String.format("%.0f", new Object[]{Double.valueOf(balQty.doubleValue() / ((Double)UOMBalanceQty.get(i)).doubleValue())}) + ")";
         balQtyTxt = balQtyTxt.replace("-", "");
         if(!this.holder.this$1.this$0.sharedPreferences.getBoolean("ShowBalQtyLocal", true)) {
            balQtyTxt = "";
         }

         uomArray[i] = uom + balQtyTxt;
      }

      final TextView disc = (TextView)dialog.findViewById(R.id.disDiscount);
      this.holder.this$1.this$0.isSpinnerClicked = false;
      uomSpinner.setOnItemSelectedListener(new FragmentStockListAAdapterAViewHolderClosure10x4(this, price, UOMList, UOMListCode, UOMRate, position, disc, locationAdapter));
      uomSpinner.setAdapter(new AdapterItemSummarySpinner(this.holder.this$1.this$0.getActivity(), uomArray));

      for(i = 0; i < UOMListCode.size(); ++i) {
         try {
            if(this.model.UOM.equals(UOMListCode.get(i))) {
               this.isBasePosition[0] = i;
            }
         } catch (Exception e) {
            Log.d("songsong", e.toString());
         }
      }

      uomSpinner.setSelection(this.isBasePosition[0]);
      EditText desc1EditText = (EditText)dialog.findViewById(R.id.disDesc1);
      EditText desc2EditText = (EditText)dialog.findViewById(R.id.disDesc2);
      desc1EditText.setText(this.model.Desc1);
      desc2EditText.setText(this.model.Desc2);
      Spinner FOCSpinner = (Spinner)dialog.findViewById(R.id.disFOCSpinner);
      String[] uomFOCArray = new String[UOMListCode.size()];

      for(i = 0; i < UOMListCode.size(); ++i) {
         uomFOCArray[i] = (String)UOMListCode.get(i);
      }

      FOCSpinner.setAdapter(new AdapterItemSummarySpinner(this.holder.this$1.this$0.getActivity(), uomFOCArray));
      final EditText focQty = (EditText)dialog.findViewById(R.id.disFOCQty);
      if(this.holder.this$1.this$0.numDecimal > 0) {
         focQty.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, this.holder.this$1.this$0.numDecimal)});
      } else {
         focQty.setInputType(2);
      }

      focQty.setText(String.valueOf(this.holder.focQtyVal.getText()));
      if(this.focBlock.equals("F")) {
         focQty.setEnabled(false);
         FOCSpinner.setEnabled(false);
      }

      focQty.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x5(this, focQty, FOCSpinner));
      EditText quantity = (EditText)dialog.findViewById(R.id.disQuantity);
      quantity.requestFocus();
      this.holder.iCardQuantity.clearFocus();
      if(this.holder.this$1.this$0.numDecimal > 0) {
         quantity.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, this.holder.this$1.this$0.numDecimal)});
      } else {
         quantity.setInputType(2);
      }

      quantity.setText(String.valueOf(this.model.quantity));
      quantity.setSelection(quantity.getText().length());
      FragmentStockListAAdapterAViewHolderClosure10x6 tw = new FragmentStockListAAdapterAViewHolderClosure10x6(this, quantity, disc, position, price, taxRate, subTotalTax, subTotal, taxAmount, focQty, FOCSpinner);
      quantity.addTextChangedListener(tw);
      if(this.holder.this$1.this$0.isHisQty) {
         quantity.setText(String.valueOf(this.holder.this$1.this$0.hisQty));
         this.holder.this$1.this$0.isHisQty = false;
      }

      if(!this.editDisc.equals("T")) {
         disc.setEnabled(false);
      }

      disc.setText(this.model.disc);
      disc.setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x7(this, position, disc, taxRate, subTotalTax, subTotal, taxAmount));
      final CheckBox disTaxInclusive = (CheckBox)dialog.findViewById(R.id.disTaxInclusive);
      disTaxInclusive.setEnabled(false);
      if(this.model.isTaxInc) {
         disTaxInclusive.setChecked(true);
      } else {
         disTaxInclusive.setChecked(false);
      }

      disTaxInclusive.setOnCheckedChangeListener(new FragmentStockListAAdapterAViewHolderClosure10x8(this, subTotal, taxAmount));
      EditText remark1EditText = (EditText)dialog.findViewById(R.id.lRemarkEditText1);
      remark1EditText.setText(this.model.Rmk1);
      EditText remark2EditText = (EditText)dialog.findViewById(R.id.lRemarkEditText2);
      remark2EditText.setText(this.model.Rmk2);
      final EditText FOCRemarkEditText1 = (EditText)dialog.findViewById(R.id.lFOCRemarkEditText1);
      FOCRemarkEditText1.setText(this.model.FOCRmk1);
      final EditText FOCRemarkEditText2 = (EditText)dialog.findViewById(R.id.lFOCRemarkEditText2);
      FOCRemarkEditText2.setText(this.model.FOCRmk2);
      remark1EditText.addTextChangedListener(new FragmentStockList$AAdapter$aViewHolder$10$9(this, remark1EditText));
      remark2EditText.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x10(this, remark2EditText));
      final TextView batch = (TextView)dialog.findViewById(R.id.batchSpinner);
      batch.setText(this.model.batchCode);
      batch.setOnClickListener(clicked -> {
         Toast.makeText(this.holder.this$1.this$0.getActivity(), "Select Batch", 1).show();
         AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.this$1.this$0.getActivity());
         builder.setCancelable(false);
         builder.setTitle("Select Batch");
         builder.setPositiveButton("Close", new FragmentStockListAAdapterAViewHolderClosure10x11(this));
         builder.setNegativeButton("Delete", new FragmentStockListAAdapterAViewHolderClosure10x12(this, this.model, batch));
         List itemBatch = this.holder.this$1.this$0.myDBHelper.getItemBatch(this.model.Code, this.model.CompanyID);
         AdapterItemBatch batchAdapter = new AdapterItemBatch(this.holder.this$1.this$0.getActivity(), R.layout.spinner_item_batch, itemBatch);
         ListView batchListView = new ListView(this.holder.this$1.this$0.getActivity());
         batchListView.setAdapter(batchAdapter);
         builder.setView(batchListView);
         AlertDialog batchDialog = builder.show();
         batchListView.setOnItemClickListener((listParent, itemView, index, rowId) -> {
            this.model.batchCode = ((DataItemBatch)itemBatch.get(index)).getCode();
            this.model.batchDesc = ((DataItemBatch)itemBatch.get(index)).getDescription();
            batch.setText(this.model.batchCode);
            batchDialog.dismiss();
         });
      });
      Cursor documentItemData = this.holder.this$1.this$0.myDBHelper.getDocumentItemDataByDocKeyAndItemCode(this.holder.this$1.this$0.docKey, this.model.Code);

      while(documentItemData.moveToNext()) {
         if(Double.parseDouble(documentItemData.getString(7)) == 0.0D && documentItemData.getString(9).equals("FOC")) {
            focQty.setText(documentItemData.getString(8));
            this.model.FOCRmk1 = documentItemData.getString(63);
            this.model.FOCRmk2 = documentItemData.getString(64);
            FOCRemarkEditText1.setText(documentItemData.getString(63));
            FOCRemarkEditText2.setText(documentItemData.getString(64));
            String foc = documentItemData.getString(6);

            for(int i1 = 0; i1 < UOMListCode.size(); ++i1) {
               if(foc.equals(UOMListCode.get(i1))) {
                  FOCSpinner.setSelection(i1);
                  break;
               }
            }
         }
      }

      if(documentItemData != null) {
         documentItemData.close();
      }

      Button buttonSave = (Button)dialog.findViewById(R.id.disSave);
      buttonSave.setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x13(this, disReturnQty, subTotal, position, UOMListCode, UOMList, dialog));
      Button buttonCancel = (Button)dialog.findViewById(R.id.disCancel);
      buttonCancel.setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x14(this, dialog));
      remark2EditText.setOnEditorActionListener(new FragmentStockListAAdapterAViewHolderClosure10x15(this, buttonSave));
      double subTotalFinal = this.holder.this$1.this$0.getSubTotal(this.model, this.holder.this$1.this$0.discountIsAmount, this.model.isTaxInc);
      double taxAmountFinal = this.holder.this$1.this$0.getTaxAmt(subTotalFinal, this.model.taxRate);
      subTotal.setText(String.format("%.2f", new Object[]{Double.valueOf(subTotalFinal)}));
      taxAmount.setText(String.format("%.2f", new Object[]{Double.valueOf(taxAmountFinal)}));
      if(this.holder.this$1.this$0.BalQtyCheck.equals("Block") && !this.holder.this$1.this$0.fileType.toLowerCase().contains("credit note") && balQty.doubleValue() <= 0.0D) {
         quantity.setEnabled(false);
      }

      dialog.setOnCancelListener(new FragmentStockListAAdapterAViewHolderClosure10x16(this));
      dialog.show();
   }
}
