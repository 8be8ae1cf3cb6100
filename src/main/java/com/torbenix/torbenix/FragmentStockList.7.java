package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.textfield.TextInputEditText;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStockList extends Fragment implements View.OnClickListener {

    String CompanyID;
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    STCartAdapter stCartAdapter;
    String fileType,docKey;
    String size;

    int REMARK1 = 0;
    int REMARK2 = 0;

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void showEditSTDialogDetail(DataStockTransferDetail sttList, final int[] totalQty) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_stock_transfer_detail, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setPositiveButton("Save", null);
        alertDialogBuilder.setNegativeButton("Close", null);
        alertDialogBuilder.setCancelable(false);

        TextView itemCode = (TextView) dialogView.findViewById(R.id.stItemCode);
        Spinner UOMSpinner = (Spinner) dialogView.findViewById(R.id.stUOMSpinner);
        ImageView stMinusButton = (ImageView) dialogView.findViewById(R.id.stMinusButton);
        EditText stQuantity = (EditText) dialogView.findViewById(R.id.stQuantity);
        ImageView stPlusButton = (ImageView) dialogView.findViewById(R.id.stPlusButton);
        TextView tvFrom = (TextView) dialogView.findViewById(R.id.stTVFrom);
        ImageView stLocationSelection = (ImageView) dialogView.findViewById(R.id.stLocationSelection);
        TextView tvTo = (TextView) dialogView.findViewById(R.id.stTVTo);
        final TextInputEditText remark1 = (TextInputEditText) dialogView.findViewById(R.id.stRemark1);
        final TextInputEditText remark2 = (TextInputEditText) dialogView.findViewById(R.id.stRemark2);

        final List<String> listSpinnerPrice = new ArrayList<String>();
        final List<String> listSpinner = new ArrayList<String>();
        final List<Double> listSpinnerRate = new ArrayList<Double>();
        final List<String> listUnitCost = new ArrayList<String>();

        itemCode.setText(sttList.getItemCode());

        //on below line we are adding addTextChangedListener for editText view.
        remark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim the text back to the allowed length
                if (REMARK1 != 0 && REMARK1 > 1) {
                    if (remark1.getText().length() > REMARK1) {
                        String s1 = remark1.getText().toString().substring(0, REMARK1);
                        remark1.setText(s1); // Setting max value in the field
                        remark1.setSelection(s1.length()); // setting cursor to the end of the string
                        Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+remark1.getText().length()+ " / "+REMARK1+" )");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //on below line we are adding addTextChangedListener for editText view.
        remark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim the text back to the allowed length
                if (REMARK2 != 0 && REMARK2 > 1) {
                    if (remark2.getText().length() > REMARK2) {
                        String s1 = remark2.getText().toString().substring(0, REMARK2);
                        remark2.setText(s1); // Setting max value in the field
                        remark2.setSelection(s1.length()); // setting cursor to the end of the string
                        Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+remark2.getText().length()+ " / "+REMARK2+" )");
                    }
                }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        remark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim the text back to the allowed length
                if (REMARK1 != 0 && REMARK1 > 1) {
                    if (remark1.getText().length() > REMARK1) {
                        String s1 = remark1.getText().toString().substring(0, REMARK1);
                        remark1.setText(s1); // Setting max value in the field
                        remark1.setSelection(s1.length()); // setting cursor to the end of the string
                        Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+remark1.getText().length()+ " / "+REMARK1+" )");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //on below line we are adding addTextChangedListener for editText view.
        remark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim the text back to the allowed length
                if (REMARK2 != 0 && REMARK2 > 1) {
                    if (remark2.getText().length() > REMARK2) {
                        String s1 = remark2.getText().toString().substring(0, REMARK2);
                        remark2.setText(s1); // Setting max value in the field
                        remark2.setSelection(s1.length()); // setting cursor to the end of the string
                        Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+remark2.getText().length()+ " / "+REMARK2+" )");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        Cursor priceInfo = myDBHelper.getAllItemPriceDataByCode(sttList.getItemCode(),CompanyID);
        while (priceInfo.moveToNext()){
            listSpinnerPrice.add(priceInfo.getString(4));
            listSpinner.add(priceInfo.getString(1));

            String rate = priceInfo.getString(6);
            if (rate.equals("")) rate = "0";
            listSpinnerRate.add(Double.parseDouble(rate));

            listUnitCost.add(priceInfo.getString(7));
        }
        if (priceInfo != null) priceInfo.close();

        final String[] arrSpinnerUOM = new String[listSpinner.size()];
        for (int i=0; i<listSpinner.size(); i++){
            arrSpinnerUOM[i] = listSpinner.get(i);
        }

        //set uom
        ArrayAdapter<String> UOMAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_dropdown_item, arrSpinnerUOM);
        UOMSpinner.setAdapter(UOMAdapter);

        //set uom position
        int uomSelectedPosition = 0;
        for (int i=0; i<listSpinner.size(); i++) {
            try {
                if (sttList.getUOM().equals(listSpinner.get(i)))
                    uomSelectedPosition = i;
            }catch (Exception e){Log.e("appdebug",e.toString());}
        }
        //set the position for dialog uom
        UOMSpinner.setSelection(uomSelectedPosition);


        //set qty
        stQuantity.setText(sttList.getQty());

        //minus qty, empty when it drops to 0 or below
        stMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = 0;
                try { value = Integer.parseInt(stQuantity.getText().toString()); }
                catch (Exception e) {}

                int qty = --value;
                if (qty <= 0){
                    stQuantity.setText("");
                    return;
                }
                else{
                    stQuantity.setText(String.valueOf(qty));
                }
            }
        });

        //plus qty
        stPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = 0;

                try { value = Integer.parseInt(stQuantity.getText().toString()); }
                catch (Exception e) {}
                int qty = ++value;
                if (qty == 0) { stQuantity.setText(""); }
                else{ stQuantity.setText(String.valueOf(qty)); }
            }
        });

        //set location arraylist
        String defaultLocation = sharedPreferences.getString("defaultLocation", null);
        String location = sharedPreferences.getString("location", null);
        final List<String> locationList = new ArrayList<>();
        try {
            JSONArray locationJsonArray = new JSONArray(location);
            for (int i = 0; i < locationJsonArray.length(); i++) {
                JSONObject row = locationJsonArray.getJSONObject(i);
                String loc_code = row.getString("Code");
                locationList.add(loc_code);
            }
        } catch (JSONException e) {
            locationList.add(defaultLocation);
        }
        final String[] locationArray = new String[locationList.size()];

        for (int i = 0; i < locationList.size(); i++) {
            locationArray[i] = locationList.get(i);
        }


        //set located from
        if (sttList.getToLocation() != null){
            for (int i=0; i<locationArray.length; i++){
                if (locationArray[i].equals(sttList.getFromLocation())){
                    tvFrom.setText(locationArray[i].toString());
                    Log.d("FragmentStockList", "location Array_6272 : "+locationArray[i]);
                    break;
                }
                else tvFrom.setText(locationArray[0].toString());

            }
        }

        //set located
        if (sttList.getToLocation() != null){
            for (int i=0; i<locationArray.length; i++){
                if (locationArray[i].equals(sttList.getToLocation())){
                    tvTo.setText(locationArray[i].toString());
                    break;
                } else tvTo.setText(locationArray[0].toString());


            }
        }

        stLocationSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                View dialogview = getActivity().getLayoutInflater().inflate(R.layout.dialog_stock_transfer_location, null);
                alertDialogBuilder.setView(dialogview);
                alertDialogBuilder.setPositiveButton("Save", null);
                alertDialogBuilder.setNegativeButton("Close", null);

                LinearLayout stLocationDialogLayout = (LinearLayout)dialogview.findViewById(R.id.stLocationDialogLayout);
                ListView stLVFrom = (ListView)dialogview.findViewById(R.id.stLVFrom);
                ListView stLVTo = (ListView)dialogview.findViewById(R.id.stLVTo);

                final String[] fromLocation = {""};
                final String[] toLocation = {""};

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_checked, locationArray);
                stLVFrom.setAdapter(adapter);
                setListViewHeightBasedOnChildren(stLVFrom);

                if (sttList.getFromLocation() != null) {
                    for (int i = 0; i < locationArray.length; i++) {
                        if (locationArray[i].equals(sttList.getFromLocation())) {
                            stLVFrom.setItemChecked(i, true);
                            fromLocation[0] = locationArray[i].toString();
                            break;
                        }else {
                            stLVFrom.setItemChecked(0, true);
                            fromLocation[0] = locationArray[0].toString();
                        }
                    }
                }

                stLVTo.setAdapter(adapter);
                setListViewHeightBasedOnChildren(stLVTo);

                if (sttList.getToLocation() != null) {
                    for (int i = 0; i < locationArray.length; i++) {
                        if (locationArray[i].equals(sttList.getToLocation())) {
                            stLVTo.setItemChecked(i, true);
                            toLocation[0] = locationArray[i].toString();
                            break;
                        }else {
                            stLVTo.setItemChecked(0, true);
                            toLocation[0] = locationArray[0].toString();
                        }
                    }
                }

                stLVFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selectedItem = (String) parent.getItemAtPosition(position);
                        fromLocation[0] = selectedItem;
                    }
                });

                stLVTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selectedItem = (String) parent.getItemAtPosition(position);
                        toLocation[0] = selectedItem;
                    }
                });

                final AlertDialog dialog = alertDialogBuilder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface di) {
                        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setTextColor(getResources().getColor(R.color.colorCancel));
                        if (fileType.toLowerCase().contains("draft")
                                || fileType.toLowerCase().contains("new")
                                || fileType.contains("New Stock Transfer")) {
                           Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            positiveButton.setTextColor(getResources().getColor(R.color.colorWhite));
                            positiveButton.setBackground(getResources().getDrawable(R.drawable.button_design));
                            positiveButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (fromLocation[0].toString().equals(toLocation[0].toString())) {
                                        showToast("Request Location cannot be the same");
                                    } else {
                                        tvFrom.setText(fromLocation[0].toString());
                                        tvTo.setText(toLocation[0].toString());

                                        sttList.setFromLocation(fromLocation[0].toString());
                                        sttList.setToLocation(toLocation[0].toString());
                                        myDBHelper.updateStockTransferDetail(sttList);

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

        tvFrom.setFocusable(true);


        //set remarks
        remark1.setText(sttList.getRemark1());
        remark2.setText(sttList.getRemark2());

        final AlertDialog alterDialog = alertDialogBuilder.create();
        alterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Button negativeButton = alterDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.colorCancel));

                Button positiveButton = alterDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.colorWhite));
                positiveButton.setBackground(getResources().getDrawable(R.drawable.button_design));
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int qty = 0;
                        try {
                            qty = Integer.parseInt(stQuantity.getText().toString());
                        } catch (Exception e) {
                        }

                        if (qty <= 0) {
                            showToast("Quantity is empty");
                            return;
                        } else if (remark1.length() > 99) {
                            showToast("Remark 1 is too long.");
                            return;
                        } else if (remark2.length() > 99) {
                            showToast("Remark 2 is too long");
                            return;
                        } else {
                            int position = UOMSpinner.getSelectedItemPosition();
                            double taxAmt = getTaxAmt(Double.parseDouble(sttList.getAmt()),Integer.parseInt(sttList.getTaxRate()));

                            sttList.setUOM(UOMSpinner.getSelectedItem().toString());
                            sttList.setQty(String.valueOf(qty));
                            sttList.setRate(String.valueOf(listSpinnerRate.get(position)));
                            sttList.setUnitCost(listUnitCost.get(position));
                            sttList.setUnitPrice(listSpinnerPrice.get(position));
                            sttList.setAmt(getSubTotal(sttList));
                            sttList.setLocalAmt(sttList.getAmt());
                            sttList.setTaxAmt(String.valueOf(taxAmt));
                            sttList.setLocalTaxAmt(sttList.getTaxAmt());
                            sttList.setFromLocation(tvFrom.getText().toString());
                            sttList.setToLocation(tvTo.getText().toString());
                            sttList.setRemark1(remark1.getText().toString().trim());
                            sttList.setRemark2(remark2.getText().toString().trim());
                            myDBHelper.updateStockTransferDetail(sttList);
                            stCartAdapter.notifyDataSetChanged();
                            alterDialog.dismiss();
                        }
                    }
                });
            }
        });
        alterDialog.show();
    }

    private void resetStockDetailSeq(List<DataStockTransferDetail> stockTransferDetails) {
        for(int i = 0; i < stockTransferDetails.size(); i++) {
            DataStockTransferDetail stockTransferDetail = stockTransferDetails.get(i);
            stockTransferDetail.setSeq(String.valueOf(i + 1));
        }
    }

    private void removeDiscountItem() {
        String discByOrder = sharedPreferences.getString("discByOrder","F");
        if (discByOrder.equals("F")) return;

        myDBHelper.createAddDiscountTableIfNotExists();

        //get discount table
        List<String> discountItems = new ArrayList<>();
        Cursor discount = myDBHelper.getDiscountTable(CompanyID);
        while (discount.moveToNext()) discountItems.add(discount.getString(0));
        if (discount != null) discount.close();

        //remove discount item
        for(int i = 0; i < discountItems.size(); i++) {
             myDBHelper.deleteDocumentItemsByDocKeyAndItemCode2(docKey, discountItems.get(i));
        }
    }

}
