package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentStockList extends Fragment implements  View.OnClickListener {
    AAdapter aAdapter;
    List<String> selectedDataItemList;
    String size;
    MyDBHelper myDBHelper;
    AlertDialog blockQtyDialog;
    String db;
    SharedPreferences sharedPreferences;
    String BalQtyCheck,fileType;
    String DateTimeNow;
    String docKey , CompanyID;

    public String getPrintingItem(String dateNow, String companyID) {
        String formattedString="";
        String individualRecord;
        String code;
        Cursor codeCursor;
        Cursor wtCursor;
        myDBHelper.deleteAndRecreateDailyStockTempTable();

        Cursor cursor = myDBHelper.getAllSoldItemCode(dateNow, companyID);
        String dateValue = escapeSqlString(dateNow);
        String companyValue = escapeSqlString(companyID);
        StringBuilder dataBuilder = new StringBuilder();
        List<String> individualPieces = new ArrayList<>();
        while (cursor.moveToNext()) {
            code = cursor.getString(0);
            code = code.replace("'", "''");

            myDBHelper.runAnySQLQuery("INSERT OR IGNORE INTO tblDailyStockReport (ItemCode,Date,CompanyID) VALUES('"+code+"','"+dateValue+"','"+companyValue+"')");

            codeCursor = myDBHelper.getAllSoldQty(dateNow, companyID, code, "SELL");
            while (codeCursor.moveToNext()) {
                myDBHelper.runAnySQLQuery("UPDATE tblDailyStockReport Set Sales = "+codeCursor.getString(1)+" where Date = '"+dateValue+"' and ItemCode = '"+code+"' and CompanyID = '"+companyValue+"';");
            }

            wtCursor = myDBHelper.getAllSoldQty(dateNow, companyID, code, "FOC");
            while (wtCursor.moveToNext()) {
                myDBHelper.runAnySQLQuery("UPDATE tblDailyStockReport Set FOC = "+wtCursor.getString(1)+" where Date = '"+dateValue+"' and ItemCode = '"+code+"' and CompanyID = '"+companyValue+"';");

            }

            updateNullColumntoZero("Open");
            updateNullColumntoZero("Warehouse");
            updateNullColumntoZero("Sales");
            updateNullColumntoZero("FOC");

        }

        Cursor reportCursor = myDBHelper.returnAnySQLQuery("select *, (TotalIn - TotalSales) as Available  from tblDailyStockReport where Date ='"+dateValue+"' and CompanyID = '"+companyValue+"'");

        while (reportCursor.moveToNext()) {
            String itemCode = reportCursor.getString(0);
            itemCode = itemCode.replace("'", "''");
            Cursor ePrice = myDBHelper.returnAnySQLQuery("select UOM, Rate from my_item_price where Code = '" + itemCode + "' and CompanyID = '" + companyValue + "' order by Rate desc");

            List<String> itemUOMList = new ArrayList<>();
            List<Double> itemPriceList = new ArrayList<>();
            List<String> individualRecordList = new ArrayList<>();
            while (ePrice.moveToNext()) {
                itemUOMList.add(ePrice.getString(0));
                String convert = ePrice.getString(1);
                if(convert.equals("")){
                    convert = "0";
                }
                itemPriceList.add(Double.parseDouble(convert));
            }

            String openQty = reportCursor.getString(3);
            String inQty = reportCursor.getString(4);
            String warehouseQty = reportCursor.getString(5);

            String returnQty = reportCursor.getString(6);
            String sales = reportCursor.getString(7);
            String foc = reportCursor.getString(8);
            String available = reportCursor.getString(9);

            double openQtyTotal = 0;
            double warehouseQtyTotal = 0;
            double availableQtyTotal = 0;

            double inQtyTotal = 0;
            double returnQtyTotal = 0;
            double salesTotal = 0;
            double focQtyTotal = 0;



            try {
                warehouseQtyTotal = Double.parseDouble(warehouseQty);
            } catch (Exception e) {
            }

           try {
               availableQtyTotal = Double.parseDouble(available);
           } catch (Exception e) {
           }


            try {
                openQtyTotal = Double.parseDouble(openQty);
            } catch (Exception e) {
            }

            try {
                inQtyTotal = Double.parseDouble(inQty);
            } catch (Exception e) {
            }

            try {
                returnQtyTotal = Double.parseDouble(returnQty);
            } catch (Exception e) {
            }

            try {
                salesTotal = Double.parseDouble(sales);
            } catch (Exception e) {
            }

            try {
                focQtyTotal = Double.parseDouble(foc);
            } catch (Exception e) {
            }


            // split each quantity into the item's UOMs, largest rate first
            for (int i = 0; i < itemUOMList.size(); i++) {


                int individualOpenQty = (int) openQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                openQtyTotal = (int) openQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualAvailableQty = (int) availableQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                availableQtyTotal = (int) availableQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualManAQty = (int) warehouseQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                warehouseQtyTotal = (int) warehouseQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualInQty = (int) inQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                inQtyTotal = (int) inQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualRQty = (int) returnQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                returnQtyTotal = (int) returnQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualSales = (int) salesTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                salesTotal = (int) salesTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualFOCQty = (int) focQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                focQtyTotal = (int) focQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                myDBHelper.insertDailyStockReportTempData(reportCursor.getString(0), itemUOMList.get(i), String.valueOf(individualOpenQty),String.valueOf(individualInQty), String.valueOf(individualRQty), String.valueOf(individualSales),String.valueOf(individualAvailableQty));

                individualRecord = String.format("%1$-10s %2$-6s %3$8s %4$8s %5$8s", reportCursor.getString(0), itemUOMList.get(i), individualManAQty, individualFOCQty,individualAvailableQty)+ "\n";
                dataBuilder.append(individualRecord);
            }

        }

        formattedString = dataBuilder.toString();
        return formattedString;
    }

    private void updateNullColumntoZero(String column) {
        myDBHelper.runAnySQLQuery("update tblDailyStockReport set " + column + " = '0'  where " + column + " is null or " + column + " =''");

    }

    private static String escapeSqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }



    private void saveItem(DataItem model, EditText disQuantity, ArrayList<String> itemUOMList, ArrayList<String> itemPriceList, Dialog popupdialog) {
        EditText disDesc1 = popupdialog.findViewById(R.id.disDesc1);
        EditText disDesc2 = popupdialog.findViewById(R.id.disDesc2);
        EditText disFOCQty = popupdialog.findViewById(R.id.disFOCQty);
        EditText disQuantity2 = popupdialog.findViewById(R.id.disQuantity);
        EditText disReturnQty = popupdialog.findViewById(R.id.disReturnQty);
        EditText disRemark1 = popupdialog.findViewById(R.id.lRemarkEditText1);
        EditText disRemark2 = popupdialog.findViewById(R.id.lRemarkEditText2);
        EditText disFOCRemark1 = popupdialog.findViewById(R.id.lFOCRemarkEditText1);
        EditText disFOCRemark2 = popupdialog.findViewById(R.id.lFOCRemarkEditText2);
        Spinner disFOCSpinner = popupdialog.findViewById(R.id.disFOCSpinner);
        TextView disSubTotal = popupdialog.findViewById(R.id.disSubTotal);
        TextView disTaxAmount = popupdialog.findViewById(R.id.disTaxAmount);
        try {
            model.Rmk1 = disRemark1.getText().toString();
        } catch (Exception e) {
            model.Rmk1 = "";
        }
        try {
            model.Rmk2 = disRemark2.getText().toString();
        } catch (Exception e) {
            model.Rmk2 = "";
        }
        try {
            model.Desc1 = disDesc1.getText().toString();
        } catch (Exception e) {
            model.Desc1 = "";
        }
        try {
            model.Desc2 = disDesc2.getText().toString();
        } catch (Exception e) {
            model.Desc2 = "";
        }

        myDBHelper.deleteFOCDocumentItemsByDocKeyAndItemCode(docKey, model.Code);

        if (disFOCQty.getText().toString().equals("") || disFOCQty.getText().toString().equals("0")) {
            myDBHelper.deleteFOCDocumentItemsByDocKeyAndItemCode(docKey, model.Code);
            removeSelectedItem(model.Code + "free");
        } else {
            String foc_uom;
            if (disFOCSpinner.getSelectedItem() == null) {
                foc_uom = "";
            } else {
                foc_uom = disFOCSpinner.getSelectedItem().toString();
            }
            String foc_qty = disFOCQty.getText().toString();


            if (!(selectedDataItemList.contains(model.Code + "free"))) {
                addSelectedItem(model, "free", foc_qty);
                if (db.equals("ClientHero_00249")) {
                    Cursor inCursor = myDBHelper.getItemDatabyCode(model.Code, model.CompanyID);
                    while (inCursor.moveToNext()) {
                        model.Desc1 = inCursor.getString(2);
                        model.Desc2 = inCursor.getString(3);                    }

                }

            }
            int sequence =0;
            for (int i = 0; i < selectedDataItemList.size(); i++) {
                if (selectedDataItemList.get(i).equals(model.Code + "free")) {
                    sequence = i;
                    break;
                }
            }
            Cursor data2 = myDBHelper.getAllItemPriceDataByCodeAndUOM(model.Code, foc_uom,model.CompanyID);

            String ItemPrice = "0";


            while (data2.moveToNext()) {
                ItemPrice = data2.getString(6);
            }
            if (data2 != null) {
                data2.close();
            }

            String defaultLocation = sharedPreferences.getString("defaultLocation", null);

            if (model.locationCode == null) {
                model.locationCode = defaultLocation;
            }

            String CusKey = model.Code + model.UOM + getTimeStamp();
            String RemarkEditText = disFOCRemark1.getText().toString();
            String RemarkEditText2 = disFOCRemark2.getText().toString();

            myDBHelper.insertDocumentItemData(docKey, model.Code, model.ID, model.Desc1, model.Desc2, "", foc_uom, "0.00", foc_qty, "FOC", "", "", "", "0.00", "0.00", "0.00", "0.00", "", "0.00", "0.00", "0.00", sequence + "", model.TaxCode, ItemPrice, "", "0.00", model.taxRate + "", "0.00", "F", "0",
                    "0", model.locationCode, DateTimeNow, model.imgPath, RemarkEditText, RemarkEditText2, CusKey, "", "", null, null, null, "F", "0.00", "0.00", "0.00", "0.00", model.batchCode, model.batchDesc);

        }

        model.Desc1 = disDesc1.getText().toString();
        model.Desc2 = disDesc2.getText().toString();

        if (!(disQuantity2.getText().toString().equals(""))) {
            model.quantity = disQuantity2.getText().toString();
        } else {
            model.quantity = "";
        }

        if (!(disReturnQty.getText().toString().equals(""))) {
            model.negative_qty = disReturnQty.getText().toString();
        } else {
            model.negative_qty = "0";
        }

        model.taxAmount = Double.parseDouble(disTaxAmount.getText().toString());
        model.subtotal = Double.parseDouble(disSubTotal.getText().toString());

        if (model.isTaxInc) {
            model.taxInc = "T";
        } else {
            model.taxInc = "F";
        }

        disQuantity.setText(model.quantity);
        aAdapter.notifyDataSetChanged();
        popupdialog.dismiss();
    }

    final void checkBalQty(DataItem model, AAdapter.aViewHolder holder, final String clickFrom, final EditText disQuantity, final int viewPosition, Double disFocQty, String disFOCUOM) {
        ArrayList<String> itemUOMList = new ArrayList<>();
        ArrayList<Double> itemPriceList = new ArrayList<>();
        Cursor ePrice = myDBHelper.getAllItemPriceDataByCode(model.Code,model.CompanyID);
        while (ePrice.moveToNext()) {
            itemUOMList.add(ePrice.getString(1));
            String priceInString = ePrice.getString(6);
            if (priceInString.equals("")) {
                priceInString = "0";
            }
            itemPriceList.add(Double.parseDouble(priceInString));
        }
        if (ePrice != null) {
            ePrice.close();
        }
        // total FOC quantity already saved for this item in the document

        Double focQtyTotal = 0.00;
        Cursor focData = myDBHelper.getDocumentItemDataByDocKeyAndItemCode(docKey, model.Code);

        while (focData.moveToNext()) {
            if (Double.parseDouble(focData.getString(7)) == 0 && focData.getString(9).equals("FOC")) {
                String foc_uom = focData.getString(6);
                String foc_qty = focData.getString(8);
                for (int i = 0; i < itemUOMList.size(); i++) {
                    if (foc_uom.equals(itemUOMList.get(i)) && !StringUtils.isEmpty(foc_qty) && !foc_qty.startsWith(".")) {
                        focQtyTotal += (Double.parseDouble(foc_qty) * itemPriceList.get(i));
                        break;
                    }
                }
            }
        }
        if (focData != null) {
            focData.close();
        }

        // total of the FOC quantity being entered
        Double disFOCTotal = 0.00;
        for (int i = 0; i < itemUOMList.size(); i++) {
            if (disFOCUOM.equals(itemUOMList.get(i))) {
                disFOCTotal = disFocQty * itemPriceList.get(i);
                break;
            }
        }

        if ((!fileType.toLowerCase().contains("credit note"))) {
            for (int i = 0; i < itemUOMList.size(); i++) {
                if (itemUOMList.get(i).equals(model.UOM)) {
                    Double balQty = Double.parseDouble(model.BalQty);

                    Double getQtyTemp = 0.00;
                    if (!(StringUtils.isEmpty(model.quantity)) && !(model.quantity.startsWith("."))) {
                        getQtyTemp = (Double.parseDouble(model.quantity) * itemPriceList.get(i));
                    }

                    if (clickFrom.matches("disQuantity|focET")) {
                        // count the FOC being entered in the dialog
                        getQtyTemp = getQtyTemp + disFOCTotal;
                    } else {
                        // count the FOC already saved for this item
                        getQtyTemp = getQtyTemp + focQtyTotal;

                    }
                    if (getQtyTemp > balQty) {
                        switch (BalQtyCheck) {
                            case "Block":
                                if (blockQtyDialog != null && blockQtyDialog.isShowing()) {
                                    break;
                                } else {
                                    String msg="Order Quantity cannot more than Balance Quantity ("+getQtyTemp+"/"+model.BalQty+")";
                                    blockQtyDialog = new AlertDialog.Builder(getActivity()).setTitle("Warning: Insufficient Quantity").setMessage(msg)
                                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    if (!(clickFrom.equals("disSave"))) {
                                                        if (clickFrom.equals("iCardPlusButton")) {
                                                            model.quantity = "0";
                                                            aAdapter.notifyItemChanged(viewPosition);
                                                        } else if (clickFrom.equals("iCardQtyTextWatcher")) {
                                                            model.quantity = "0";
                                                            aAdapter.notifyItemChanged(viewPosition);
                                                        } else if (clickFrom.equals("disQuantity")) {
                                                            disQuantity.setText("");
                                                            model.quantity ="0";
                                                            aAdapter.notifyItemChanged(viewPosition);

                                                        } else if (clickFrom.equals("iCardPriceIcon")) {
                                                            model.quantity = "0";
                                                        } else if (clickFrom.equals("focET")) {
                                                            disQuantity.setText("");
                                                        }
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).create();

                                    blockQtyDialog.setCanceledOnTouchOutside(false);
                                    blockQtyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            blockQtyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                                        }
                                    });
                                    blockQtyDialog.show();

                                    break;
                                }
                            case "Alert":
                                showToast("Order Quantity exceeded Balance Quantity");
                            default:
                                break;
                        }
                    }
                    break;
                }
            }
        }
    }

    final void checkMinPrice(DataItem model, EditText disQuantity, double min_price, ArrayList<String> itemUOMList, ArrayList<String> itemPriceList, Dialog popupdialog) {
        String sMinimumPrice = sharedPreferences.getString("MINIMUMPRICE", "Allow");
        if (StringUtils.isEmpty(model.quantity) || Double.parseDouble(model.quantity)==0) {
        saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
        } else {
            switch (sMinimumPrice) {
                case "Block":
                    if (model.price < min_price) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Warning: Cannot Save Item");
                        builder.setMessage("Based Price cannot below than Min Price.");
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog2) {
                            }
                        });
                        dialog.show();

                        break;
                    } else {
                        saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                    }
                    break;
                case "Alert":
                    if (model.price < min_price) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert");
                        builder.setMessage("Based Price cannot below than Min Price.");
                        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        final AlertDialog dialog2 = builder.create();
                        dialog2.setCanceledOnTouchOutside(false);
                        dialog2.show();
                    } else if (model.subtotal < min_price && model.subtotal > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert");
                        builder.setMessage("Based Price cannot below than Min Price.");
                        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        final AlertDialog dialog2 = builder.create();
                        dialog2.setCanceledOnTouchOutside(false);
                        dialog2.show();
                    } else {
                        saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                    }
                    break;

                default:
                    saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                    break;
            }
        }
    }

}
