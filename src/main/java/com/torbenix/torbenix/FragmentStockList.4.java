package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentStockList extends Fragment implements View.OnClickListener {


    ActivityChooseItem activityChooseItem;

    FloatingActionButton myFAB;

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    ProgressDialog pd;

    List<DataItem> dataItemList;
    List<String> itemCodes;
    List<String> selectedDataItemList;

    boolean discountIsAmount;
    String customerCode, group_bundle_category, CompanyID, DateTimeNow;
    String custPriceTag;
    String docKey;
    String fileType;
    String size;

    String customerTaxCode = "";
    String customerTaxRate = "";

    String SstValid;

    public static List<DataStockTransferDetail> dataStockTransferDetailList;

    @Override
    public void onClick(View view) {

        // clear focus from the currently focused view
        View v = getActivity().getCurrentFocus();

        if (v != null) {
            v.clearFocus();
        }
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("Loading...");
        myFAB.setClickable(false); // disable the FAB so it cannot be clicked a second time

        if (view.getId() == R.id.myFAB) {
            pd.show();
        }

        int index = 0;
        int indexNeg = 0;
        for (int a = 0; a < dataItemList.size(); a++) {
            if (!StringUtils.isEmpty(dataItemList.get(a).quantity) && Double.parseDouble(dataItemList.get(a).quantity) != 0
                    || !StringUtils.isBlank(dataItemList.get(a).negative_qty) && Double.parseDouble(dataItemList.get(a).negative_qty) < 0) {
                DataItem dataItem = dataItemList.get(a);
                boolean isDuplicated = false;
                // check is the selected item code existed

                if (itemCodes.size() > 0) {
                    for (int i = 0; i < itemCodes.size(); i++) {
                        if (dataItem.Code.equals(itemCodes.get(i))) {
                            isDuplicated = true;
                            break;
                        }
                    }
                }

                if (dataItem.UOM == null) {
                    Cursor cursor = myDBHelper.getAllItemPriceDataByCode(dataItem.Code, dataItem.CompanyID);

                    while (cursor.moveToNext()) { // choose the price whose sort value is 1
                        if (cursor.getString(10).replace(" ", "").equals("1")) {
                            dataItem.UOM = cursor.getString(1);
                            dataItem.price = Double.parseDouble(cursor.getString(4));
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    if (dataItem.UOM.equals("")) {
                        dataItem.UOM = "UNIT";
                    }
                }

                try {

                    if (dataItem.discount == 0) {
                        discountIsAmount = true;
                    } else {
                        discountIsAmount = false;
                    }

                    if (SstValid.equals("T")) {
                        dataItem.subtotal = getSubTotal(dataItem, discountIsAmount, dataItem.isTaxInc);
                        dataItem.taxAmount = getSSTTaxAmt(dataItem.subtotal, String.valueOf(dataItem.taxRate));
                    } else {
                        dataItem.subtotal = getSubTotal(dataItem, discountIsAmount, dataItem.isTaxInc);
                        dataItem.taxAmount = getTaxAmt(dataItem.subtotal, dataItem.taxRate);
                    }

                    Log.d("FragmentStockList", "customerTaxCode_1282 : " + customerTaxCode);
                    Log.d("FragmentStockList", "customerTaxRate_1283 : " + customerTaxRate);

                    Log.d("FragmentStockList", "dataItem.subtotal_1612 : " + dataItem.subtotal);
                    Log.d("FragmentStockList", "dataItem.discount_1612 : " + dataItem.discount);
                    Log.d("FragmentStockList", "dataItem.disc_1612 : " + dataItem.disc);

                } catch (Exception e) {
                    dataItem.subtotal = 0.00;
                    dataItem.taxAmount = 0.00;
                }

                if (dataItem.taxInc == null) {
                    dataItem.taxInc = "F";
                }

                String convertRate = "0";

                Cursor ccursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(dataItem.Code, dataItem.UOM, dataItem.CompanyID);

                while (ccursor.moveToNext()) {
                    convertRate = ccursor.getString(6);
                }
                if (ccursor != null) {
                    ccursor.close();
                }

                if (isDuplicated) {
                    myDBHelper.deleteDocumentItemsByDocKeyAndItemCode(docKey, dataItem.Code);
                }

                String type = "SELL";
                if (StringUtils.isNotBlank(dataItem.batchCode)) {
                    type = "BATCH";
                }

                if (type.equals("FOC")) {
                    type = "FOC";
                }

                if (dataItem.UOM == null) {
                    dataItem.UOM = "";
                }

                // strip the bracketed part of the UOM, e.g. "CTN(12)" -> "CTN"
                if (dataItem.UOM.contains("(")) {
                    dataItem.UOM = dataItem.UOM.split("\\(")[0];
                }

                String sharedPrefsLocation = sharedPreferences.getString("defaultLocation", null);

                if (dataItem.locationCode == null) {
                    dataItem.locationCode = sharedPrefsLocation;
                }

                // add the positive qty item
                if (Double.parseDouble(dataItem.quantity) > 0) {
                    for (int i = 0; i < selectedDataItemList.size(); i++) {
                        if (dataItem.Code.equals(selectedDataItemList.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    myDBHelper.insertDocumentItemData(docKey, dataItem.Code, dataItem.ID, dataItem.Desc1, dataItem.Desc2, "", dataItem.UOM,
                            Global.priceFormat(sharedPreferences, dataItem.price), String.valueOf(dataItem.quantity), type, "", "", "",
                            Global.formatToString(dataItem.discountAmt), Global.formatToString(dataItem.discountAmt2), Global.formatToString(dataItem.discountAmt3),
                            Global.formatToString(dataItem.totalDiscount), dataItem.disc, Global.formatToString(dataItem.discount), Global.formatToString(dataItem.discount2),
                            Global.formatToString(dataItem.discount3), index + "", dataItem.TaxCode, convertRate, dataItem.Barcode, String.format("%.2f", dataItem.taxAmount), dataItem.TaxRate,
                            String.format("%.2f", dataItem.subtotal), dataItem.taxInc, String.format("%.2f", dataItem.taxIncAmt), "0",
                            dataItem.locationCode, DateTimeNow, dataItem.imgPath, dataItem.Rmk1, dataItem.Rmk2, dataItem.Code + dataItem.UOM + getTimeStamp(),
                            "", "", null, null, null, dataItem.PriceEdited, Global.formatToString(dataItem.discountAmt4), Global.formatToString(dataItem.discountAmt5), Global.formatToString(dataItem.discount4), Global.formatToString(dataItem.discount5), dataItem.batchCode, dataItem.batchDesc);
                }

                // if item had negative quantity -> add to the new document item
                if (Double.parseDouble(dataItem.negative_qty) < 0) {
                    for (int i = 0; i < selectedDataItemList.size(); i++) {
                        if ((dataItem.Code + "return").equals(selectedDataItemList.get(i))) {
                            indexNeg = i;
                            break;
                        }
                    }

                    dataItem.subtotal = getNegSubTotal(dataItem, discountIsAmount, dataItem.isTaxInc);
                    dataItem.taxAmount = getTaxAmt(dataItem.subtotal, dataItem.taxRate);

                    myDBHelper.insertDocumentItemData(docKey, dataItem.Code, dataItem.ID, dataItem.Desc1, dataItem.Desc2, "", dataItem.UOM,
                            Global.priceFormat(sharedPreferences, dataItem.price), String.valueOf(dataItem.negative_qty), type, "", "", "",
                            Global.formatToString(dataItem.discountAmt), Global.formatToString(dataItem.discountAmt2), Global.formatToString(dataItem.discountAmt3),
                            Global.formatToString(dataItem.totalDiscount), dataItem.disc, Global.formatToString(dataItem.discount), Global.formatToString(dataItem.discount2),
                            Global.formatToString(dataItem.discount3), indexNeg + "", dataItem.TaxCode, convertRate, dataItem.Barcode, String.format("%.2f", dataItem.taxAmount), dataItem.TaxRate,
                            String.format("%.2f", dataItem.subtotal), dataItem.taxInc, String.format("%.2f", dataItem.taxIncAmt), "0",
                            dataItem.locationCode, DateTimeNow, dataItem.imgPath, dataItem.Rmk1, dataItem.Rmk2, dataItem.Code + dataItem.UOM + getTimeStamp(),
                            "", "", null, null, null, dataItem.PriceEdited, Global.formatToString(dataItem.discountAmt4), Global.formatToString(dataItem.discountAmt5), Global.formatToString(dataItem.discount4), Global.formatToString(dataItem.discount5), dataItem.batchCode, dataItem.batchDesc);
                }

            } else {
                // remove the items from documentItem if qty = 0
                try {
                    myDBHelper.deleteDocumentItemsByDocKeyAndItemCode(docKey, dataItemList.get(a).Code);
                } catch (Exception e) {
                    Log.e("devlog", "Error on if the quantity of the item is 0: " + e.toString());
                }
            }
        }

        if (fileType.toLowerCase().contains("stock transfer")) {
            // delete all data for stocktransferdetail first
            myDBHelper.deleteStockTransferDetailBySTNo(docKey);

            // insert updated stocktransferdetail items into db
            for (DataStockTransferDetail dataStockTransferDetail : dataStockTransferDetailList) {
                myDBHelper.insertStockTransferDetailData(dataStockTransferDetail.getSTNo(), dataStockTransferDetail.getSeq(), dataStockTransferDetail.getItemCode(), dataStockTransferDetail.getItemGroup(), dataStockTransferDetail.getProject(), dataStockTransferDetail.getFromLocation(), dataStockTransferDetail.getToLocation(), dataStockTransferDetail.getDesc1(), dataStockTransferDetail.getDesc2(), dataStockTransferDetail.getDesc3(), dataStockTransferDetail.getUOM(), dataStockTransferDetail.getQty(), dataStockTransferDetail.getRate(), dataStockTransferDetail.getUnitCost(), dataStockTransferDetail.getUnitPrice(), dataStockTransferDetail.getDisc(), dataStockTransferDetail.getTaxCode(), dataStockTransferDetail.getTaxRate(), dataStockTransferDetail.getTaxAmt(), dataStockTransferDetail.getLocalTaxAmt(), dataStockTransferDetail.getTaxInclusive(), dataStockTransferDetail.getAmt(), dataStockTransferDetail.getLocalAmt(), dataStockTransferDetail.getPrintable(), dataStockTransferDetail.getRemark1(), dataStockTransferDetail.getRemark2(), dataStockTransferDetail.getRemark3(), dataStockTransferDetail.getRemark4(), dataStockTransferDetail.getTransferUOM(), dataStockTransferDetail.getTransferQty(), dataStockTransferDetail.getIsCancel(), dataStockTransferDetail.getImgPath(), dataStockTransferDetail.getDtlUniKey());
            }
        }

        if (fileType.toLowerCase().contains("callcard")) {
            for (int a = 0; a < dataItemList.size(); a++) {
                if (!StringUtils.isEmpty(dataItemList.get(a).current_quantity) && Double.parseDouble(dataItemList.get(a).current_quantity) != 0
                        || !StringUtils.isEmpty(dataItemList.get(a).suggest_quantity) && Double.parseDouble(dataItemList.get(a).suggest_quantity) != 0) {
                    DataItem dataItem = dataItemList.get(a);

                    for (int i = 0; i < selectedDataItemList.size(); i++) {
                        if (dataItem.Code.equals(selectedDataItemList.get(i))) {
                            index = i;
                            break;
                        }
                    }

                    DataCallCardDtl item = new DataCallCardDtl();
                    item.setFromCardNo(docKey);
                    item.setCode(dataItem.Code);
                    item.setDesc1(dataItem.Desc1);
                    item.setDesc2(dataItem.Desc2);
                    item.setDesc3("");
                    item.setUOM(dataItem.UOM);

                    String convertRate = "0";
                    Cursor ccursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(dataItem.Code, dataItem.UOM, dataItem.CompanyID);

                    while (ccursor.moveToNext()) {
                        convertRate = ccursor.getString(6);
                    }
                    if (ccursor != null) {
                        ccursor.close();
                    }
                    item.setRate(convertRate);
                    item.setUnitPrice(dataItem.price + "");

                    item.setDiscount("");
                    item.setStoreBalQty(dataItem.current_quantity);
                    if (StringUtils.isEmpty(dataItem.current_quantity)) {
                        item.setStoreBalQty("0");
                    }
                    item.setStoreQty(dataItem.suggest_quantity);
                    if (StringUtils.isEmpty(dataItem.suggest_quantity)) {
                        item.setStoreQty("0");
                    }
                    item.setRackBalQty("0");
                    item.setRackQty("0");
                    item.setTaxCode(dataItem.TaxCode);
                    item.setTaxRate("0.00");
                    item.setProject("");
                    item.setLocation(dataItem.locationCode);
                    item.setSeq(index + "");
                    item.setBarCode(dataItem.Barcode);
                    item.setType("SELL");
                    item.setRemark1(dataItem.Rmk1);
                    item.setRemark2(dataItem.Rmk2);
                    item.setRemark3("");
                    item.setRemark4("");
                    item.setDtlUniKey(Global.getTimeStamp());
                    item.setImgPath(dataItem.imgPath);
                    item.setStkGroup(dataItem.IGroup);
                    item.setStkCategory(dataItem.Category);
                    item.setBatchCount("0");

                    myDBHelper.deleteTableDataFromDB("CardDtl", "where FromCardNo =" + DatabaseUtils.sqlEscapeString(docKey) + " and Code=" + DatabaseUtils.sqlEscapeString(dataItem.Code));
                    myDBHelper.insertCCDtl(item, "");
                } else {
                    myDBHelper.deleteTableDataFromDB("CardDtl", "where FromCardNo =" + DatabaseUtils.sqlEscapeString(docKey) + " and Code=" + DatabaseUtils.sqlEscapeString(dataItemList.get(a).Code));
                }
            }
        }

        // remove the discount items from the document items
        removeDiscountItem();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myFAB.setClickable(true);
                if (!fileType.contains("New")) {
                    if (view.getId() == R.id.myFAB) {
                        getActivity().finish();
                    }
                } else {
                    // open the summary page for the document type
                    if (view.getId() == R.id.myFAB) {
                        if (fileType.toLowerCase().contains("stock transfer")) {
                            Intent intent = new Intent(getActivity(), ActivitySTSummary.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("customerCode", customerCode);
                            intent.putExtra("fileType", fileType);
                            intent.putExtra("docKey", docKey);
                            activityChooseItem.STdocKey = docKey;
                            startActivityForResult(intent, 1);
                        }else if(fileType.toLowerCase().contains("callcard")){
                            Intent intent = new Intent(getActivity(), ActivityCallCardSummary.class);
                            intent.putExtra("customerCode", customerCode);
                            intent.putExtra("custPriceTag", custPriceTag);
                            intent.putExtra("fileType", fileType);
                            intent.putExtra("docKey", docKey);
                            intent.putExtra("DateTimeNow", DateTimeNow);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), ActivitySummary.class);
                            intent.putExtra("customerCode", customerCode);
                            intent.putExtra("custPriceTag", custPriceTag);
                            intent.putExtra("fileType", fileType);
                            intent.putExtra("docKey", docKey);
                            intent.putExtra("DateTimeNow", DateTimeNow);
                            intent.putExtra("group_bundle_category", group_bundle_category);
                            startActivity(intent);
                        }
                    }
                }
                pd.hide();
            }
        }, 500);
    }


    // calculate item discount and subtotal including tax
    final double getSubTotal(DataItem dataItem, boolean discountIsAmount, boolean isTaxInc) {

        Log.d("devlog", "price: " + dataItem.price + ", quantity: " + dataItem.quantity + ", discount: " + dataItem.discount + ", discount2: " + dataItem.discount2 + ", discount3: " + dataItem.discount3 + ", discountAmt: " + dataItem.discountAmt + ", discountAmt2: " + dataItem.discountAmt2 + ", discountAmt3: " + dataItem.discountAmt3);

        double total = dataItem.price * Double.parseDouble(dataItem.quantity);
        Log.d("FragmentStockList", "total_4804 : " + String.valueOf(total));

        double afterDiscount = calculateDiscount(dataItem, total);
        Log.d("FragmentStockList", "afterDiscount_4808 : " + String.valueOf(afterDiscount));

        try {
            dataItem.totalDiscount = Double.parseDouble(String.format("%.2f", afterDiscount));
        } catch (Exception e) {
            dataItem.totalDiscount = 0.00;
        }

        double subtotal = total - afterDiscount;
        Log.d("FragmentStockList", "subtotal_4829 : " + String.valueOf(subtotal));

        if (dataItem.TaxRate.length() > 0) {
            subtotal += (((double) (dataItem.taxRate / (double) 100)) * subtotal);
        }
        Log.d("FragmentStockList", "subtotal_4834 : " + String.valueOf(subtotal));

        return Double.parseDouble(String.format("%.2f", subtotal));

    }

    private double getNegSubTotal(DataItem dataItem, boolean discountIsAmount, boolean isTaxInc) {

        Log.d("devlog", "price: " + dataItem.price + ", quantity: " + dataItem.quantity + ", discount: " + dataItem.discount + ", discount2: " + dataItem.discount2 + ", discount3: " + dataItem.discount3 + ", discountAmt: " + dataItem.discountAmt + ", discountAmt2: " + dataItem.discountAmt2 + ", discountAmt3: " + dataItem.discountAmt3);

        double total = 0;

        if (Integer.parseInt(dataItem.negative_qty) < 0) {
            dataItem.price = 0;
        }
        total = dataItem.price * (Double.parseDouble(dataItem.negative_qty));

        if (total <= 0) {
            total = 0;
        }

        double discount = calculateDiscount(dataItem, total);

        try {
            dataItem.totalDiscount = Double.parseDouble(String.format("%.2f", discount));
        } catch (Exception e) {
            dataItem.totalDiscount = 0.00;
        }

        double subtotal = total - discount;

        if (dataItem.TaxRate.length() > 0) {
            subtotal += (((double) (dataItem.taxRate / (double) 100)) * subtotal);
        }

        return Double.parseDouble(String.format("%.2f", subtotal));

    }

    private String getSubTotal(DataStockTransferDetail dataStockTransferDetail) {

        Log.d("devlog", "price: " + dataStockTransferDetail.getUnitPrice() + ", quantity: " + dataStockTransferDetail.getQty());


        double total = Double.parseDouble(dataStockTransferDetail.getUnitPrice()) * Integer.parseInt(dataStockTransferDetail.getQty());

        double subtotal = total;
        subtotal += (((Double.parseDouble(dataStockTransferDetail.getTaxRate()) / (double) 100) * subtotal));

        subtotal = Math.round(subtotal * 100);

        return String.valueOf(subtotal / 100);
    }

    // tax amount calculation
    final double getTaxAmt(double subtotal, int taxRate) {

        double taxAmount = 0;
        taxAmount = (subtotal * ((double) taxRate)) / (100.0 + (double) taxRate);

        return taxAmount;
    }

    // parse a discount string such as "10%+5" into up to five percentage or amount discounts
    final void getDiscount(DataItem dataItem, String disc, int index) {
        try {
            if (disc.length() > 0) {
                dataItem.disc = disc;
                String[] parts = disc.replace(" ", "").split("\\+");
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].length() > 0) {
                        if (parts[i].contains("%")) {
                            String percent = parts[i].replace("%", "");
                            if (i == 0) {
                                dataItem.discount = Double.parseDouble(percent);
                                Log.d("FragmentStockList", "getDiscount_1_4939 : " + dataItem.discount);
                            } else if (i == 1) {
                                dataItem.discount2 = Double.parseDouble(percent);
                                Log.d("FragmentStockList", "getDiscount_2_4943 : " + dataItem.discount2);
                            } else if (i == 2) {
                                dataItem.discount3 = Double.parseDouble(percent);
                            } else if (i == 3) {
                                dataItem.discount4 = Double.parseDouble(percent);
                            } else if (i == 4) {
                                dataItem.discount5 = Double.parseDouble(percent);
                            }
                        } else if (i == 0) {
                            dataItem.discountAmt = Double.parseDouble(parts[i]);
                        } else if (i == 1) {
                            dataItem.discountAmt2 = Double.parseDouble(parts[i]);
                        } else if (i == 2) {
                            dataItem.discountAmt3 = Double.parseDouble(parts[i]);
                        } else if (i == 3) {
                            dataItem.discountAmt4 = Double.parseDouble(parts[i]);
                        } else if (i == 4) {
                            dataItem.discountAmt5 = Double.parseDouble(parts[i]);
                        }
                    }
                }
            } else {
                dataItem.disc = "";
                dataItem.discount = 0.00;
                dataItem.discount2 = 0.00;
                dataItem.discount3 = 0.00;
                dataItem.discount4 = 0.00;
                dataItem.discount5 = 0.00;
                dataItem.discountAmt = 0.00;
                dataItem.discountAmt2 = 0.00;
                dataItem.discountAmt3 = 0.00;
                dataItem.discountAmt4 = 0.00;
                dataItem.discountAmt5 = 0.00;
                dataItem.totalDiscount = 0.00;
            }
        } catch (Exception e) {
            Log.e("devlog discount", e.toString());
            dataItem.disc = "";
            dataItem.discount = 0.00;
            dataItem.discount2 = 0.00;
            dataItem.discount3 = 0.00;
            dataItem.discount4 = 0.00;
            dataItem.discount5 = 0.00;
            dataItem.discountAmt = 0.00;
            dataItem.discountAmt2 = 0.00;
            dataItem.discountAmt3 = 0.00;
            dataItem.discountAmt4 = 0.00;
            dataItem.discountAmt5 = 0.00;
            dataItem.totalDiscount = 0.00;
        }
    }

}
