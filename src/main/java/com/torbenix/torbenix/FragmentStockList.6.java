package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.google.android.material.textfield.TextInputEditText;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public class FragmentStockList extends Fragment implements View.OnClickListener {

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;

    public static List<DataStockTransferDetail> dataStockTransferDetailList;
    boolean discountIsAmount;
    String STNo;

    String customerCode;
    String fileType, custPriceTag;
    List<DataItemPriceTag> dataPriceTagList;

    String size;
    int REMARK1 = 0, REMARK2 = 0;

    boolean isSpinnerClicked;

    TextView itemCart;
    String CompanyID;

    //async task
    LoadingItemAsyncTask loadingItemAsyncTask;
    ProgressDialog pd;

    @Override
    public void onDestroy() {
        if (loadingItemAsyncTask != null)
            if (loadingItemAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
                loadingItemAsyncTask.cancel(false);

        try {
            if (pd.isShowing()) {
                pd.dismiss();
                System.out.println("Dismiss Dialog");
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    final DataItemPrice getLastPurchasePriceForItems(DataItem data) {
        Cursor cursor = myDBHelper.getAllCustomerHistoryDataByCustomerAndItemCode(customerCode,
                data.Code, data.UOM, data.CompanyID);

        while (cursor.moveToNext()) {
            if (Double.parseDouble(cursor.getString(3)) > 0.00)
                return new DataItemPrice("", cursor.getString(3), cursor.getString(10));
        }

        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    final DataItemPrice getPriceTagForItems(DataItem data) {

        for (int i = 0; i < dataPriceTagList.size(); i++) {

            if (dataPriceTagList.get(i).Code.equals(data.Code) &&
                    dataPriceTagList.get(i).UOM.equals(data.UOM) &&
                    dataPriceTagList.get(i).CustNo.equals(customerCode) &&
                    Double.parseDouble(data.quantity) >= Double.parseDouble(dataPriceTagList.get(i).QTY)) {

                return new DataItemPrice("", dataPriceTagList.get(i).Price, dataPriceTagList.get(i).Discount);
            } else if (dataPriceTagList.get(i).Code.equals(data.Code) &&
                    dataPriceTagList.get(i).UOM.equals(data.UOM) &&
                    dataPriceTagList.get(i).CustNo.equals("") &&
                    dataPriceTagList.get(i).PriceTag.equals(custPriceTag) &&
                    Double.parseDouble(data.quantity) >= Double.parseDouble(dataPriceTagList.get(i).QTY)) {
                return new DataItemPrice("", dataPriceTagList.get(i).Price, dataPriceTagList.get(i).Discount);
            }

        }
        return null;

    }

    final DataItemPrice getRefPriceForItems(DataItem data) {
        Cursor cursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(data.Code, data.UOM, data.CompanyID);

        if (cursor.moveToNext()) {
            return new DataItemPrice("", cursor.getString(4), "");
        }

        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    Toast m_currentToast;

    final void showToast(String message) {

        if (m_currentToast != null) {
            m_currentToast.cancel();
        }

        m_currentToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        m_currentToast.show();
    }


    private String getTimeStamp() {
        DateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
        Date date = new Date();
        return dateFormat.format(date);
    }

    private void showSTDialogDetail(final DataItem stockitems, final int[] id) {

        AlertDialog.Builder building = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View layout = inflater.inflate(R.layout.dialog_stock_transfer_detail, null);
        building.setView(layout);
        building.setPositiveButton("  Add  ", null);
        building.setNegativeButton("Close", null);
        building.setCancelable(false);

        TextView stItemCode = layout.findViewById(R.id.stItemCode);
        TextView stTVFrom = layout.findViewById(R.id.stTVFrom);
        ImageView stLocationSelection = layout.findViewById(R.id.stLocationSelection);

        TextView stTVTo = layout.findViewById(R.id.stTVTo);

        //UOM
        final Spinner stUOMSpinner = layout.findViewById(R.id.stUOMSpinner);
        ImageView stMinusButton = layout.findViewById(R.id.stMinusButton);
        final EditText stQuantity = layout.findViewById(R.id.stQuantity);
        ImageView stPlusButton = layout.findViewById(R.id.stPlusButton);

        //remark
        TextInputEditText stRemark1 = layout.findViewById(R.id.stRemark1);
        TextInputEditText stRemark2 = layout.findViewById(R.id.stRemark2);

        final ArrayList<String> priceList = new ArrayList<>();
        final ArrayList<String> UOMList = new ArrayList<>();
        final ArrayList<Double> rateList = new ArrayList<>();
        final ArrayList<String> costList = new ArrayList<>();

        stItemCode.setText(stockitems.Code);

        stRemark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (REMARK1 != 0 && REMARK1 > 1 && stRemark1.getText().length() > REMARK1) {

                    String _text = stRemark1.getText().toString().substring(0, REMARK1);
                    stRemark1.setText(_text);
                    stRemark1.setSelection(_text.length());

                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " +
                            stRemark1.getText().length() + " / " + REMARK1 + " )");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stRemark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (REMARK2 != 0 && REMARK2 > 1 && stRemark2.getText().length() > REMARK2) {

                    String _text = stRemark2.getText().toString().substring(0, REMARK2);
                    stRemark2.setText(_text);
                    stRemark2.setSelection(_text.length());

                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " +
                            stRemark2.getText().length() + " / " + REMARK2 + " )");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Cursor cursor = myDBHelper.getAllItemPriceDataByCode(stockitems.Code, stockitems.CompanyID);
        while (cursor.moveToNext()) {
            priceList.add(cursor.getString(4));
            UOMList.add(cursor.getString(1));
            String d = cursor.getString(6);
            if (d.equals("")) {
                d = "0";
            }
            rateList.add(Double.parseDouble(d));
            costList.add(cursor.getString(7));
        }

        if (cursor != null) {
            cursor.close();
        }

        final Double yuhUnit = Double.valueOf(stockitems.BalQty);

        final String itemTextCode[] = new String[UOMList.size()];
        for (int i = 0; i < UOMList.size(); i++) {
            itemTextCode[i] = UOMList.get(i);
        }

        stRemark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (REMARK1 != 0 && REMARK1 > 1 && stRemark1.getText().length() > REMARK1) {
                    String _text = stRemark1.getText().toString().substring(0, REMARK1);
                    stRemark1.setText(_text);
                    stRemark1.setSelection(_text.length());

                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " +
                            stRemark1.getText().length() + " / " + REMARK1 + " )");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stRemark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (REMARK2 != 0 && REMARK2 > 1 && stRemark2.getText().length() > REMARK2) {
                    String _text = stRemark2.getText().toString().substring(0, REMARK2);
                    stRemark2.setText(_text);
                    stRemark2.setSelection(_text.length());

                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " +
                            stRemark2.getText().length() + " / " + REMARK2 + " )");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Count & set unit;
        isSpinnerClicked = false;
        stUOMSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                if (isSpinnerClicked) {
                    stockitems.UOM = UOMList.get(position);
                    final List<DataItemPrice> listItemPrice = new ArrayList<>();
                    listItemPrice.addAll(getPriceRuleForItems(stockitems));

                    for (int i = 0; i < listItemPrice.size(); i++) {
                        if (listItemPrice.get(i) != null)
                            stockitems.price = Double.parseDouble(listItemPrice.get(i).Price);

                    }
                }

                isSpinnerClicked = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //spinner adapter
        stUOMSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, itemTextCode));


        //Get the unitID to match the old UOM
        for (int i = 0; i < UOMList.size(); i++) {
            try {
                if (stockitems.UOM.equals(UOMList.get(i))) {
                    id[0] = i;
                }
            } catch (Exception ex) {
                Log.e("songsong", ex.toString());
            }

        }

        stUOMSpinner.setSelection(id[0]);

        //minus quantity
        stMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int text = 0;

                try {

                    text = Integer.parseInt(stQuantity.getText().toString());

                } catch (Exception ex) {

                }

                --text;
                if (text <= 0) {
                    stQuantity.setText("");
                } else {
                    stQuantity.setText(String.valueOf(text));
                }
            }
        });

        //plus quantity
        stPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int text = 0;

                try {
                    text = Integer.parseInt(stQuantity.getText().toString());
                } catch (Exception ex) {

                }

                ++text;
                if (text == 0) {
                    stQuantity.setText("");
                } else {
                    stQuantity.setText(String.valueOf(text));
                }
            }
        });

        //location part
        final String defaultLocation = sharedPreferences.getString("defaultLocation", null);
        String userLocation = sharedPreferences.getString("location", null);

        ArrayList<String> locationList = new ArrayList<>();

        JSONArray jsonArray;


        try {

            jsonArray = new JSONArray(userLocation);

            for (int i = 0; i < jsonArray.length(); i++) {
                locationList.add(jsonArray.getJSONObject(i).getString("Code"));
            }
        } catch (JSONException ex) {
            //if the locations can't be parsed, fall back to the default location
            locationList.add(defaultLocation);
        }


        String locationArr[] = new String[locationList.size()];

        for (int i = 0; i < locationList.size(); i++) {
            locationArr[i] = locationList.get(i);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_checked, locationArr);

        if (sharedPreferences.contains("defaultStockRequestToLocation")) {
            for (int i = 0; i < locationArr.length; i++) {
                if (locationArr[i].equals(sharedPreferences.getString("defaultStockRequestToLocation", "----"))) {
                    stTVTo.setText(locationArr[i].toString());
                    break;
                }
            }
        } else {
            for (int i = 0; i < locationArr.length; i++) {
                if (locationArr[i].equals(sharedPreferences.getString("defaultLocation", "----"))) {
                    stTVTo.setText(locationArr[i].toString());
                    break;
                }
            }
        }

        for (int i = 0; i < locationArr.length; i++) {
            if (locationArr[i].equals(sharedPreferences.getString("defaultStockRequestFromLocation", "----"))) {
                stTVFrom.setText(locationArr[i].toString());
                break;
            }
        }

        stLocationSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder building = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View layout = inflater.inflate(R.layout.dialog_stock_transfer_location, null);

                building.setView(layout);
                building.setPositiveButton("Save", null);
                building.setNegativeButton("Close", null);

                LinearLayout stLocationDialogLayout = layout.findViewById(R.id.stLocationDialogLayout);
                final ListView stLVFrom = layout.findViewById(R.id.stLVFrom);
                final ListView stLVTo = layout.findViewById(R.id.stLVTo);

                final String[] locationForFrom = {""};
                final String[] locationForTo = {""};

                //check the current "from" location
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_checked, locationArr);
                stLVFrom.setAdapter(arrayAdapter);
                setListViewHeightBasedOnChildren(stLVFrom);

                if (stTVFrom.getText().toString() != null) {
                    for (int i = 0; i < locationArr.length; i++) {
                        if (locationArr[i].equals(stTVFrom.getText().toString())) {
                            stLVFrom.setItemChecked(i, true);
                            locationForFrom[0] = locationArr[i].toString();
                            break;
                        } else {
                            stLVFrom.setItemChecked(0, true);
                            locationForFrom[0] = locationArr[0].toString();
                        }

                    }
                }

                //check the current "to" location
                stLVTo.setAdapter(arrayAdapter);
                setListViewHeightBasedOnChildren(stLVTo);

                if (stTVTo.getText().toString() != null) {
                    for (int i = 0; i < locationArr.length; i++) {
                        if (locationArr[i].equals(stTVTo.getText().toString())) {
                            stLVTo.setItemChecked(i, true);

                            locationForTo[0] = locationArr[i].toString();
                            break;
                        } else {
                            stLVTo.setItemChecked(0, true);

                            locationForTo[0] = locationArr[0].toString();
                        }

                    }
                }

                stLVFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        locationForFrom[0] = (String) parent.getItemAtPosition(position);
                    }
                });

                stLVTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        locationForTo[0] = (String) parent.getItemAtPosition(position);
                    }
                });

                final AlertDialog dialog = building.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        cancel.setTextColor(getResources().getColor(R.color.colorCancel));

                        if (fileType.toLowerCase().contains("draft")
                                || fileType.toLowerCase().contains("new")
                                || fileType.contains("New Stock Transfer")
                        ) {
                            Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            save.setTextColor(getResources().getColor(R.color.colorWhite));
                            save.setBackground(getResources().getDrawable(R.drawable.button_design));

                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (locationForFrom[0].toString().equals(locationForTo[0].toString())) {
                                        showToast("Request Location cannot be the same");
                                    } else {
                                        stTVFrom.setText(locationForFrom[0].toString());
                                        stTVTo.setText(locationForTo[0].toString());
                                        dialog.dismiss();
                                    }

                                }
                            });
                        }
                    }
                });

                dialog.show();

            }
        });

        final AlertDialog alertDialog = building.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button cancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancel.setTextColor(getResources().getColor(R.color.colorCancel));

                Button save = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                save.setTextColor(getResources().getColor(R.color.colorWhite));
                save.setBackground(getResources().getDrawable(R.drawable.button_design));

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int text = 0;
                        try {
                            text = Integer.parseInt(stQuantity.getText().toString());
                        } catch (Exception ex) {

                        }

                        if (text <= 0) {
                            Toast.makeText(getActivity(), "Quantity is empty", Toast.LENGTH_SHORT).show();
                        } else if (stRemark1.length() > 99) {
                            showToast("Remark 1 is too long.");
                        } else if (stRemark2.length() > 99) {
                            showToast("Remark 2 is too long");
                        } else {

                            int temp = stUOMSpinner.getSelectedItemPosition();
                            stockitems.price = Double.parseDouble(priceList.get(temp));

                            stockitems.quantity = stQuantity.getText().toString();

                            stockitems.subtotal = getSubTotal(stockitems, discountIsAmount, stockitems.isTaxInc);
                            stockitems.taxAmount = getTaxAmt(stockitems.subtotal, stockitems.taxRate);

                            if (stockitems.taxInc == null) {
                                stockitems.taxInc = "F";
                            }
                            if (itemCart != null && text > 0) {
                                String dtlUniKey = stockitems.Code + stockitems.UOM + getTimeStamp();
                                String taxRate;
                                if (!stockitems.TaxRate.equals("") && !stockitems.TaxRate.equals(null) && !(stockitems.TaxRate.equals("null"))) {
                                    taxRate = stockitems.TaxRate;
                                } else {
                                    taxRate = "0";
                                }
                                DataStockTransferDetail dataStockTransferDetail =
                                        new DataStockTransferDetail(STNo, "" + (dataStockTransferDetailList.size() + 1), stockitems.Code,
                                                stockitems.IGroup, "", stTVFrom.getText().toString(), stTVTo.getText().toString(),
                                                stockitems.Desc1, stockitems.Desc2, "", stUOMSpinner.getSelectedItem().toString(), stQuantity.getText().toString(),
                                                "" + rateList.get(stUOMSpinner.getSelectedItemPosition()), costList.get(stUOMSpinner.getSelectedItemPosition()),
                                                priceList.get(stUOMSpinner.getSelectedItemPosition()), "", stockitems.TaxCode, taxRate, String.valueOf(stockitems.taxAmount),
                                                String.valueOf(stockitems.taxAmount), stockitems.taxInc, String.valueOf(stockitems.subtotal),
                                                String.valueOf(stockitems.subtotal), "0", stRemark1.getText().toString().trim(), stRemark2.getText().toString().trim(),
                                                "", "", "", "", "F", stockitems.imgPath, dtlUniKey);

                                if (!dataStockTransferDetailList.contains(dataStockTransferDetail.getDtlUniKey())) {
                                    dataStockTransferDetailList.add(dataStockTransferDetail);
                                    itemCart.setText("Cart\n(" + dataStockTransferDetailList.size() + ")");
                                }

                                alertDialog.dismiss();
                            }

                        }


                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        });

        long mLastClickTime = 0;
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        alertDialog.show();
    }

}
