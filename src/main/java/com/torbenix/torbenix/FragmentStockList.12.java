package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStockList extends Fragment implements View.OnClickListener{
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    String db;
    int numDecimal = 0;

    String CompanyID, docKey;

    TextView itemCart;
    TextView itemPackage;
    public static List<DataStockTransferDetail> dataStockTransferDetailList;
    ActivityChooseItem activityChooseItem;
    STCartAdapter stCartAdapter;
    Typeface myFontBold;
    Typeface myFontRegular;
    List<DataItemPriceTag> priceTagInfo;
    String fileType;
    boolean isHisQty = false;
    double hisQty = 0.0;
    String CurrencySymbol = "RM", BalQtyCheck, custPriceTag, customerCode, size, parentActivityName;
    String SmShowZeroPriceInCN = "F";
    Spinner spinner;



    public class AAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String size;

        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView iCardItemName = (TextView)itemView.findViewById(R.id.iCardItemName);
            private final TextView iCardItemDesc = (TextView)itemView.findViewById(R.id.iCardItemDesc);
            final EditText iCardQuantity = (EditText)itemView.findViewById(R.id.iCardQuantity);
            private final ImageView iCardPlusButton = (ImageView)itemView.findViewById(R.id.iCardPlusButton);
            private final ImageView iCardMinusButton = (ImageView)itemView.findViewById(R.id.iCardMinusButton);
            private final ImageView iCardInfoIcon = (ImageView)itemView.findViewById(R.id.iCardInfoIcon);
            private final ImageView iCardPriceIcon = (ImageView)itemView.findViewById(R.id.iCardPriceIcon);
            private final ImageView iCardItemImage = (ImageView)itemView.findViewById(R.id.iCardItemImage);
            private final TextView iCardItemPrice = (TextView)itemView.findViewById(R.id.iCardItemPrice);
            private final TextView iCardItemPriceHidden = (TextView)itemView.findViewById(R.id.iCardItemPriceHidden);
            private final TextView iCardUOMSpinner = (TextView)itemView.findViewById(R.id.iCardUOMSpinner);
            private final TextView iCardItemBalance = (TextView)itemView.findViewById(R.id.iCardItemBalance);
            final TextView negQtyVal = (TextView)itemView.findViewById(R.id.negQtyVal);
            final TextView focQtyVal = (TextView)itemView.findViewById(R.id.focQtyVal);
            private final TextView iCardItemCost = (TextView)itemView.findViewById(R.id.iCardItemCost);
            private final TextView iCardItemOrderBalance = (TextView)itemView.findViewById(R.id.iCardItemOrderBalance);
            private final TextView iCardItemBalanceSlash = (TextView)itemView.findViewById(R.id.iCardItemBalanceSlash);
            private iCardQtyTextWatcher iCardQtyTextWatcher;

            public void bind(final DataItem model, final int i, final aViewHolder aViewHolder) {
                final int[] isBasePosition = {0};

                if(model.price == 0.0) {
                    Cursor itemPriceDataCursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(model.Code, model.UOM, model.CompanyID);
                    List<Double> UnitPrices2 = new ArrayList<>();
                    List<Double> Costs2 = new ArrayList<>();
                    int indx = 0;


                    // Collect unit prices and costs, remembering the row of the base UOM
                    while (itemPriceDataCursor.moveToNext()) {
                        UnitPrices2.add(Double.parseDouble(itemPriceDataCursor.getString(4)));
                        Costs2.add(Double.parseDouble(itemPriceDataCursor.getString(7)));
                        if (itemPriceDataCursor.getString(10).equals("1         ")) {
                            isBasePosition[0] = indx;
                        }

                        indx++;
                    }

                    if (itemPriceDataCursor != null) {
                        itemPriceDataCursor.close();
                    }

                    if (UnitPrices2.size() > 0) {
                        model.price = UnitPrices2.get(isBasePosition[0]);
                        model.Cost = Costs2.get(isBasePosition[0]);
                    } else {
                        model.price = 0.0;
                        model.Cost = 0.0;
                    }
                }

                if ((fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note")) && SmShowZeroPriceInCN.equals("T")) {
                    model.price = 0.0;
                }

                //ITEM INFO ICON
                if(sharedPreferences.getString("UserType", null).equals("C")){
                    iCardInfoIcon.setVisibility(View.GONE);
                    iCardPriceIcon.setVisibility(View.GONE);
                }

                // Order Balance
                if(StringUtils.isEmpty(model.OrderBalQty))
                {
                    iCardItemBalanceSlash.setVisibility(View.INVISIBLE);
                    iCardItemOrderBalance.setVisibility(View.INVISIBLE);
                } else {
                    iCardItemBalanceSlash.setVisibility(View.VISIBLE);
                    iCardItemOrderBalance.setVisibility(View.VISIBLE);
                    iCardItemOrderBalance.setText(model.OrderBalQty);
                }

                iCardItemName.setText(String.valueOf(String.valueOf(i) + ". " + model.Code));
                iCardItemDesc.setText(model.Desc1 +  "\n" + model.Desc2);
                if(sharedPreferences.getString("UserType", null).equals("C")){
                    // show uom dropdown
                    iCardUOMSpinner.setVisibility(TextView.VISIBLE);
                    iCardItemCost.setVisibility(View.GONE);
                    if (sharedPreferences.getString("HidePrice", "F").equals("T")) {
                        iCardItemPrice.setText("" + CurrencySymbol + Global.priceFormat(sharedPreferences, model.price));
                        iCardItemPrice.setVisibility(View.GONE);
                    } else if (sharedPreferences.getString("HidePrice", "F").equals("C")){
                        iCardItemPrice.setText("" + CurrencySymbol + " -");
                        iCardItemPrice.setVisibility(View.VISIBLE);
                    } else {
                        iCardItemPrice.setText("" + CurrencySymbol + Global.priceFormat(sharedPreferences, model.price));
                    }

                } else {

                    if (sharedPreferences.getString("SalesmanHidePrice", "F").contains("SO") && (fileType.toLowerCase().contains("sales order") || fileType.toLowerCase().contains("sale order"))) {
                        iCardItemPrice.setVisibility(View.GONE);
                        iCardItemPriceHidden.setVisibility(View.VISIBLE);
                        iCardItemPriceHidden.setText(CurrencySymbol + " - " + model.UOM);
                        iCardPriceIcon.setVisibility(View.GONE);
                    }
                    iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price) + " " + model.UOM);
                    // hide uom dropdown
                    iCardUOMSpinner.setVisibility(TextView.GONE);
                    // display item cost local
                    if(!sharedPreferences.getBoolean("ShowOrderCostLocal",true))
                    {
                        iCardItemCost.setVisibility(View.GONE);
                    }
                    iCardItemCost.setText("Cost: " + CurrencySymbol + Global.priceFormat(sharedPreferences,model.Cost) + " " + model.UOM);
                }

                iCardItemName.setTypeface(myFontBold);
                iCardItemDesc.setTypeface(myFontRegular);
                iCardItemPrice.setTypeface(myFontRegular);

                iCardQuantity.setEnabled(true);
                iCardPlusButton.setEnabled(true);
                iCardMinusButton.setEnabled(true);

                if(numDecimal > 0){
                    iCardQuantity.setFilters(new InputFilter[]{
                            new DecimalDigitsInputFilter(5, numDecimal)
                    });
                } else {
                    iCardQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                if (StringUtils.isEmpty(model.quantity)) {
                    iCardQuantity.setText("");
                } else if (Double.parseDouble(model.quantity)!=0) {
                    iCardQuantity.setText(model.quantity);
                } else {
                    iCardQuantity.setText("");
                }

                if(StringUtils.isEmpty(model.negative_qty) || model.negative_qty.equals("-"))
                {
                    negQtyVal.setText("0");
                }
                else
                {
                    if(Double.parseDouble(model.negative_qty) < 0)
                    {
                        negQtyVal.setText(model.negative_qty);
                    }
                    else
                    {
                        // no negative quantity
                        negQtyVal.setText("0");
                    }
                }

                iCardQtyTextWatcher.updatePosition(getAdapterPosition(),aViewHolder);
                if(model.BalQty.contains("-") || model.BalQty.equals("0"))
                {
                    iCardItemBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextHint));
                }
                else
                {
                    iCardItemBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.colorDone));
                }

                if(fileType.toLowerCase().contains("credit note") && db.equals("ClientHero_00231")){
                    iCardItemBalance.setVisibility(View.INVISIBLE);
                    iCardItemBalanceSlash.setVisibility(View.INVISIBLE);
                    iCardItemOrderBalance.setVisibility(View.INVISIBLE);
                }

                if(!sharedPreferences.getBoolean("ShowBalQtyLocal",true)){
                    iCardItemBalance.setVisibility(View.GONE);
                    iCardItemBalanceSlash.setVisibility(View.GONE);
                    iCardItemOrderBalance.setVisibility(View.GONE);
                }

                iCardItemBalance.setText("Bal Qty: " + model.BalQty);

                iCardItemBalance.setTypeface(myFontRegular);

                iCardQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });

                String images_path = Environment.getExternalStorageDirectory() + "/SalesHero";

                if (model.imgPath.equals("null")) {
                    Picasso.with(getActivity())
                            .load(R.drawable.stock)
                            .into(iCardItemImage);
                } else {
                    Picasso.with(getActivity())
                            .load(getResources().getString(R.string.newimage_link_header) + db + "/" + model.imgPath)
                            .error(R.drawable.stock)
                            .into(iCardItemImage);
                }

                iCardItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Bitmap imageDetails = ((BitmapDrawable)iCardItemImage.getDrawable()).getBitmap();

                            Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_image);
                            ZoomableImageView mImageView = (ZoomableImageView) dialog.findViewById(R.id.imageDialogImageView);
                            mImageView.setImageBitmap(imageDetails);

                            dialog.show();
                        } catch (Exception e) {
                            Log.e("songsong", e.toString());
                        }
                    }
                });

                switch(parentActivityName.toLowerCase()){
                    case "activitychooseitem":
                        if(fileType.contains("Stock Transfer")) {
                            activityChooseItem.STdocKey = docKey;
                            itemCart.setVisibility(View.VISIBLE);
                            iCardQuantity.setVisibility(View.GONE);
                            iCardPriceIcon.setVisibility(View.GONE);
                            iCardPlusButton.setVisibility(View.GONE);
                            iCardMinusButton.setVisibility(View.GONE);
                            iCardUOMSpinner.setVisibility(View.GONE);
                            iCardInfoIcon.setVisibility(View.GONE);
                            iCardItemCost.setVisibility(View.GONE);
                            iCardInfoIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSTDialogDetail(model, isBasePosition);
                                }
                            });

                            itemCart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog.Builder stCartDialogBuilder = new AlertDialog.Builder(getActivity());

                                    stCartAdapter = new STCartAdapter(getActivity(), R.layout.list_item_summary, dataStockTransferDetailList);
                                    AlertDialog stCartAlertDialog = stCartDialogBuilder.create();

                                    ListView listView = new ListView(getActivity());
                                    listView.setAdapter(stCartAdapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            DataStockTransferDetail dataStockTransferDetail = dataStockTransferDetailList.get(position);
                                            showEditSTDialogDetail(dataStockTransferDetail, isBasePosition);
                                        }
                                    });
                                    stCartDialogBuilder.setView(listView);
                                    stCartDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    stCartDialogBuilder.setTitle("Your Cart");
                                    stCartDialogBuilder.show();
                                }
                            });
                            break;
                        }

                        String EditPriceImage = sharedPreferences.getString("EditPrice", "F");
                        String EditDiscImage = sharedPreferences.getString("EditDisc", "F");
                        String EditLocation = sharedPreferences.getString("EditLocation", "F");
                        String FOCBlock = sharedPreferences.getString("FOCBlock", "F");
                        final String EditIButton = sharedPreferences.getString("EditIButton","F");

                        itemPackage.setVisibility(View.VISIBLE);

                        //ITEM PRICE ICON
                        iCardPriceIcon.setTag(i);
                        iCardPriceIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int location = (int) v.getTag();
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                iCardQuantity.requestFocus();
                                final ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1);

                                final ArrayList<String> docno = new ArrayList<String>();
                                final ArrayList<Double> prices = new ArrayList<Double>();
                                final ArrayList<String> discount = new ArrayList<String>();
                                final ArrayList<String> quantity = new ArrayList<String>();
                                if(model.UOM == null)
                                {
                                    Cursor uomData = myDBHelper.getBaseItemPriceByItemCode(model.Code,model.CompanyID);
                                    if(uomData.getCount() == 0)
                                    {
                                        uomData = myDBHelper.getBaseItemPriceByItemCode2(model.Code,model.CompanyID);
                                    }
                                    while(uomData.moveToNext())
                                    {
                                        model.UOM = uomData.getString(1);
                                    }
                                }

                                Cursor custHistoryDataCursor = myDBHelper.getAllCustomerHistoryDataByCustomerAndItemCode(customerCode, model.Code, model.UOM, model.CompanyID);
                                // Loop through the customer's purchase history of this item and store it into an array to be call into pop up dialog
                                while (custHistoryDataCursor.moveToNext()) {
                                    String docNumber = custHistoryDataCursor.getString(8);
                                    Double docPrice = Double.parseDouble(custHistoryDataCursor.getString(3));
                                    String docDiscount = custHistoryDataCursor.getString(10);
                                    String docDate = custHistoryDataCursor.getString(4);
                                    String docQuantity = custHistoryDataCursor.getString(5);

                                    StringBuilder itemCustHistoryBuilder = new StringBuilder();
                                    if (docPrice==0.0){
                                        itemCustHistoryBuilder.append("Last Purchase FOC (" + docDate + ") \n ");
                                    }
                                    else{
                                        itemCustHistoryBuilder.append("Last Purchase Price (" + docDate + ") \n = " +
                                                CurrencySymbol + Global.priceFormat(sharedPreferences,docPrice));
                                    }

                                    if (!docDiscount.equals("")) {
                                        if (docDiscount.contains("%")) {
                                            itemCustHistoryBuilder.append(" (Discount: " + docDiscount + ")");
                                        } else {
                                            itemCustHistoryBuilder.append(" (Discount: " + CurrencySymbol + docDiscount + ")");
                                        }
                                    }

                                    itemCustHistoryBuilder.append(" Qty: " + docQuantity);

                                    arrayadapter.add(itemCustHistoryBuilder.toString());

                                    docno.add(docNumber);
                                    prices.add(docPrice);
                                    discount.add(docDiscount);
                                    quantity.add(docQuantity);
                                }

                                if (custHistoryDataCursor != null) {
                                    custHistoryDataCursor.close();
                                }

                                // Loop through each data result of item price table and store it into an array to be call into pop up dialog

                                Cursor itemPriceDataCursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(model.Code, model.UOM,model.CompanyID);
                                while (itemPriceDataCursor.moveToNext()) {
                                    Double itemUnitPrice = Double.parseDouble(itemPriceDataCursor.getString(4));
                                    Double itemMinPrice = Double.parseDouble(itemPriceDataCursor.getString(2));
                                    Double itemMaxPrice = Double.parseDouble(itemPriceDataCursor.getString(3));
                                    arrayadapter.add("Unit Price = " + CurrencySymbol + Global.priceFormat(sharedPreferences,itemUnitPrice));
                                    if(sharedPreferences.getString("showMinPrice","T").equals("T"))
                                    {
                                        arrayadapter.add("Min Price = " + CurrencySymbol + Global.priceFormat(sharedPreferences,itemMinPrice));
                                    }
                                    arrayadapter.add("Max Price = " + CurrencySymbol + Global.priceFormat(sharedPreferences,itemMaxPrice));

                                    prices.add(itemUnitPrice);
                                    prices.add(itemMinPrice);
                                    prices.add(itemMaxPrice);
                                    // blank for discount column
                                    discount.add("");
                                    discount.add("");
                                    discount.add("");

                                    //blank for quantity column
                                    quantity.add("");
                                    quantity.add("");
                                    quantity.add("");


                                }

                                if (itemPriceDataCursor != null) {
                                    itemPriceDataCursor.close();
                                }


                                //Retrive Price Tag
                                getPriceTagItem(model.Code, model.UOM, customerCode, custPriceTag, 1);
                                for (int o = 0; o < priceTagInfo.size(); o++) {
                                    String strPriceTag = "Price Tag (" + (String.format("%.0f", Double.parseDouble(priceTagInfo.get(o).QTY))) + ") =  " + CurrencySymbol + Global.priceFormat(sharedPreferences,Double.parseDouble(priceTagInfo.get(o).Price));
                                    if (priceTagInfo.get(o).Discount.length() > 0){
                                        strPriceTag = strPriceTag + "\nDiscount = " + priceTagInfo.get(o).Discount;
                                    }
                                    arrayadapter.add(strPriceTag);
                                    if (priceTagInfo.get(o).Discount.length() > 0) {
                                        discount.add(priceTagInfo.get(o).Discount);
                                    } else {
                                        discount.add("");
                                    }
                                    prices.add(Double.parseDouble(priceTagInfo.get(o).Price));
                                    quantity.add(String.format("%.0f", Double.parseDouble(priceTagInfo.get(o).QTY)));
                                }

                                Cursor udfPrice = myDBHelper.getUdfPrice(model.Code, model.UOM,model.CompanyID);
                                if (udfPrice.moveToFirst()) {
                                    while (udfPrice.isAfterLast() == false){
                                        try{
                                            String udf1 = udfPrice.getString(udfPrice.getColumnIndex("UDF_1"));
                                            JSONObject dataJsonObj = new JSONObject(udf1);
                                            JSONArray dataArray  = dataJsonObj.getJSONArray(("ItemPrices"));

                                            for (int f=0; f<dataArray.length(); f++) {
                                                JSONObject objects = dataArray.getJSONObject(f);
                                                if(objects.getString("ItemPrice").matches(".*\\d+.*")){
                                                    arrayadapter.add(objects.getString("Caption") + " : " + objects.getString("ItemPrice"));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            Log.e("songsong", e.toString());
                                        }

                                        udfPrice.moveToNext();
                                    }
                                }

                                dialogBuilder.setNegativeButton("cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                dialogBuilder.setAdapter(arrayadapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        if (EditIButton.equals("T")) {
                                            if (!quantity.get(id).equals("")) {
                                                if (prices.get(id) > 0 && (model.price != prices.get(id))) {
                                                    showToast("(" + model.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences,prices.get(id)));
                                                }
                                                model.price = prices.get(id);

                                                if (model.price > 0 && !(arrayadapter.getItem(id).contains("Price Tag"))) {
                                                    if (Collections.frequency(docno, docno.get(id)) >= 2) {
                                                        model.quantity = quantity.get(id);
                                                        iCardQuantity.setText(model.quantity);

                                                        // stop here when the price fails the minimum price check
                                                        if (!checkMinPrice2(model, location - 1)) {
                                                            return;
                                                        }

                                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                                        dialogBuilder.setMessage("This purchase history has include a foc item previously, do you wanted to add the foc quantity as well?");
                                                        dialogBuilder.setCancelable(true);

                                                        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface focDialog, int which) {
                                                                isHisQty = true;
                                                                hisQty = Double.valueOf(quantity.get(id));
                                                                model.quantity = quantity.get(id);
                                                                focQtyVal.setText(quantity.get(id - 1));
                                                                showToast("Item quantity has been added to " + String.valueOf(model.quantity));
                                                                showToast("FOC quantity has been added to " + quantity.get(id - 1));
                                                                iCardInfoIcon.performClick();
                                                                focDialog.dismiss();
                                                            }
                                                        });

                                                        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface focDialog, int which) {
                                                                model.quantity = quantity.get(id);
                                                                iCardQuantity.setText(model.quantity);
                                                                showToast("Item quantity has been added to " + String.valueOf(model.quantity));
                                                                focDialog.dismiss();
                                                            }
                                                        });
                                                        AlertDialog alert = dialogBuilder.create();
                                                        alert.show();
                                                    } else {
                                                        model.quantity = quantity.get(id);
                                                        iCardQuantity.setText(model.quantity);
                                                        showToast("Item quantity has been added to " + String.valueOf(model.quantity));
                                                    }
                                                }

                                                model.price = prices.get(id);
                                                getDiscount(model, discount.get(id), location - 1);
                                                model.subtotal = getSubTotal(model, true, false);
                                                model.taxAmount = getTaxAmt(model.subtotal, model.taxRate);
                                                model.PriceEdited = "T";
                                                notifyDataSetChanged();
                                            } else {
                                                if (quantity.get(id).length() > 0)
                                                {
                                                    model.quantity = quantity.get(id);
                                                }

                                                if (prices.get(id) > 0 && (model.price != prices.get(id)))
                                                {
                                                    showToast("(" + model.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences,prices.get(id)));
                                                }
                                                model.price = prices.get(id);
                                                getDiscount(model, discount.get(id), location - 1);
                                                model.subtotal = getSubTotal(model, true, false);
                                                model.taxAmount = getTaxAmt(model.subtotal, model.taxRate);
                                                model.PriceEdited = "T";
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                                dialogBuilder.setTitle("UOM: " + model.UOM);
                                dialogBuilder.show();
                            }
                        });

                        iCardQuantity.setTypeface(myFontRegular);
                        iCardQuantity.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryBlack), PorterDuff.Mode.SRC_IN);

                        iCardPlusButton.setTag(i);
                        iCardPlusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tag = (int) v.getTag();

                                try{
                                    model.quantity = iCardQuantity.getText().toString();
                                }catch(Exception e){
                                    model.quantity = "0";
                                }

                                if(StringUtils.isEmpty(model.quantity)){
                                    model.quantity = "0";
                                }


                                // Add one, keeping numDecimal decimal places, or as a rounded whole number
                                if(numDecimal>0){
                                    model.quantity = String.format("%." + numDecimal + "f", Double.parseDouble(model.quantity) + 1);
                                }else{
                                    model.quantity = String.valueOf(Math.round(Double.parseDouble(model.quantity) + 1));
                                }

                                if (Double.parseDouble(model.quantity)>0){
                                    addSelectedItem(model,"","");
                                }

                                iCardQuantity.setText(String.valueOf(model.quantity));

                                List<DataItemPrice> priceRuleForItems = new ArrayList<>();
                                priceRuleForItems = getPriceRuleForItems(model);
                                for (int x = 0; x < priceRuleForItems.size(); x++) {
                                    if (priceRuleForItems.get(x) != null) {
                                        if (model.price != Double.parseDouble(priceRuleForItems.get(x).Price)) {
                                            showToast("(" + model.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences,Double.parseDouble(priceRuleForItems.get(x).Price)));
                                        }
                                        model.price = Double.parseDouble(priceRuleForItems.get(x).Price);
                                        getDiscount(model, priceRuleForItems.get(x).Discount, tag - 1);

                                        if ((fileType.toLowerCase().equals("new credit note") ||
                                                fileType.toLowerCase().equals("credit note")) && SmShowZeroPriceInCN.equals("T")) {
                                            model.price = 0.0;
                                        }

                                        if(sharedPreferences.getString("UserType", null).equals("C")){
                                            iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)));
                                        } else {
                                            iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)) + " " + model.UOM);
                                        }
                                    }
                                }

                                // check min price
                                checkMinPrice2(model, getLayoutPosition());

                                // check balance quantity
                                checkBalQty(model,aViewHolder,"iCardPlusButton",null,getLayoutPosition(),0.0,"");
                            }
                        });

                        iCardMinusButton.setTag(i);
                        iCardMinusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {




                                try{
                                    model.quantity = iCardQuantity.getText().toString();
                                }catch(Exception e){
                                    model.quantity = "0" ;
                                }

                                if(StringUtils.isEmpty(model.quantity)){
                                    model.quantity = "0";
                                }

                                if (Double.parseDouble(model.quantity) >= 0) {
                                    if(numDecimal>0){
                                        model.quantity = String.format("%." + numDecimal + "f", Double.parseDouble(model.quantity) - 1);
                                    }else{
                                        model.quantity = String.valueOf(Math.round(Double.parseDouble(model.quantity) - 1));
                                    }

                                    if (model.quantity.contains("-")) {
                                        model.quantity = "0";
                                        iCardQuantity.setText("");
                                    } else {
                                        iCardQuantity.setText(model.quantity);
                                    }

                                    iCardQuantity.setText(model.quantity);

                                    List<DataItemPrice> priceRuleForItems = new ArrayList<>();
                                    priceRuleForItems = getPriceRuleForItems(model);
                                    for (int x = 0; x < priceRuleForItems.size(); x++) {
                                        if (priceRuleForItems.get(x) != null) {
                                            if (model.price != Double.parseDouble(priceRuleForItems.get(x).Price)) {
                                                showToast("(" + model.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences,Double.parseDouble(priceRuleForItems.get(x).Price)));
                                            }
                                            model.price = Double.parseDouble(priceRuleForItems.get(x).Price);
                                            getDiscount(model, priceRuleForItems.get(x).Discount, ((int) v.getTag()) - 1);

                                            if (SmShowZeroPriceInCN.equals("T") && (fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note"))) {
                                                model.price = 0;
                                            }

                                            if(sharedPreferences.getString("UserType", null).equals("C")) {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)));
                                            } else {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)) + " " + model.UOM);
                                            }

                                            if(sharedPreferences.getString("HidePrice","F").equals("C") && model.quantity.equals("0"))
                                            {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + "-"));
                                            }
                                        }
                                    }

                                    if (Double.parseDouble(model.quantity) == 0) {
                                        removeSelectedItem(model.Code);
                                        iCardQuantity.setText("");
                                        model.PriceEdited = "F";
                                        getRefPriceForItems(model);
                                        DataItemPrice refPrice = null;
                                        String selectedPriceOption = spinner.getSelectedItem().toString().toLowerCase();

                                        switch (selectedPriceOption) {
                                            case "purchase history":
                                                refPrice = getLastPurchasePriceForItems(model);
                                                break;
                                            case "price tag":
                                                refPrice = getPriceTagForItems(model);
                                                break;
                                            case "all":
                                                refPrice = getRefPriceForItems(model);
                                                break;
                                            default:
                                                refPrice = getRefPriceForItems(model);
                                                break;
                                        }
                                        if (refPrice != null) {
                                            model.price = Double.parseDouble(refPrice.Price);
                                            getDiscount(model, "", ((int) v.getTag()) - 1);
                                            if (SmShowZeroPriceInCN.equals("T") && (fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note"))) {
                                                model.price = 0;
                                            }

                                            if(sharedPreferences.getString("UserType", null).equals("C")) {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)));
                                            } else {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)) + " " + model.UOM);
                                            }

                                            if(sharedPreferences.getString("HidePrice", "F").equals("C"))
                                            {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + "-"));
                                            }

                                        }
                                        showToast("(" + model.Code + ") has been removed from list");
                                    }
                                }
                            }
                        });

                        // Item detail dialog
                        iCardInfoIcon.setTag(i);
                        iCardInfoIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_item, null);
                                dialogBuilder.setView(dialogView);

                                LinearLayout barcodeLL = (LinearLayout) dialogView.findViewById(R.id.barcodeLL);
                                LinearLayout desc2LL = (LinearLayout) dialogView.findViewById(R.id.desc2LL);
                                LinearLayout remark1LL = (LinearLayout) dialogView.findViewById(R.id.remark1LL);
                                LinearLayout remark2LL = (LinearLayout) dialogView.findViewById(R.id.remark2LL);
                                LinearLayout balanceLL = (LinearLayout) dialogView.findViewById(R.id.balanceLL);


                                TextView itemCode = (TextView) dialogView.findViewById(R.id.codeTV);
                                TextView itemBarcode = (TextView) dialogView.findViewById(R.id.barcodeTV);
                                TextView itemDesc1 = (TextView) dialogView.findViewById(R.id.descTV);
                                TextView itemDesc2 = (TextView) dialogView.findViewById(R.id.desc2TV);
                                TextView itemBalance = (TextView) dialogView.findViewById(R.id.balanceTV);
                                Button itemBalanceLocation = (Button) dialogView.findViewById(R.id.balqtylocationBtn);
                                TextView itemCategory = (TextView) dialogView.findViewById(R.id.categoryTV);
                                TextView itemGroup = (TextView) dialogView.findViewById(R.id.groupTV);
                                TextView remark1 = (TextView) dialogView.findViewById(R.id.remark1TV);
                                TextView remark2 = (TextView) dialogView.findViewById(R.id.remark2TV);
                                remark1.setText(model.Rmk1);
                                remark2.setText(model.Rmk2);
                                itemCode.setText(model.Code);
                                // fill in barcode if available
                                if (StringUtils.isNotBlank(model.Barcode)) {
                                    itemBarcode.setText(model.Barcode);
                                    barcodeLL.setVisibility(View.VISIBLE);
                                }
                                itemDesc1.setText(model.Desc1);
                                if (model.Desc2.equals("")) {
                                    itemDesc2.setVisibility(View.GONE);
                                    desc2LL.setVisibility(View.GONE);
                                }
                                else
                                {
                                    itemDesc2.setText(model.Desc2);
                                }

                                if(model.Rmk1.equals(""))
                                {
                                    remark1LL.setVisibility(View.GONE);
                                    remark1.setVisibility(View.GONE);
                                }

                                if(model.Rmk2.equals(""))
                                {
                                    remark2LL.setVisibility(View.GONE);
                                    remark2.setVisibility(View.GONE);
                                }
                                if(sharedPreferences.getBoolean("ShowBalQtyLocal", true)){
                                    itemBalance.setText(model.BalQty);
                                } else {
                                    itemBalance.setVisibility(View.GONE);
                                    balanceLL.setVisibility(View.GONE);
                                }
                                itemBalanceLocation.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder dialogLocationBalanceBuilder = new AlertDialog.Builder(getActivity());
                                        final ArrayAdapter<String> itemBalanceLocationArrayadapter = new ArrayAdapter<String>(getActivity(),
                                                android.R.layout.simple_list_item_1);

                                        // get the balqty / location print out
                                        String[][] itemLocationData = getLocationBalQty(model);

                                        // itemLocationName [0] / balanceQty [1]
                                        String[] itemLocationName = itemLocationData[0];
                                        String[] balanceQty = getLocationBalQty(model)[1];
                                        String showLocation = sharedPreferences.getString("EditLocation", "F");
                                        Log.e("songsong", "EditLocation:" + sharedPreferences.getString("EditLocation", "F"));

                                        if (sharedPreferences.getString("EditLocation", "F").equals("B")) {
                                            for (int i = 0; i < itemLocationName.length; i++) {
                                                itemBalanceLocationArrayadapter.add(itemLocationName[i] + balanceQty[i]);
                                                Log.e("songsong", itemLocationName[i] + balanceQty[i]);
                                            }
                                        } else {
                                            itemBalanceLocationArrayadapter.addAll(itemLocationName);
                                        }

                                        dialogLocationBalanceBuilder.setAdapter(itemBalanceLocationArrayadapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                        dialogLocationBalanceBuilder.setTitle("Balance Quantity by Location");
                                        dialogLocationBalanceBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialogLocationBalanceBuilder.show();
                                    }
                                });

                                itemCategory.setText(model.Category);
                                itemGroup.setText(model.IGroup);


                                TextView price1TV = (TextView) dialogView.findViewById(R.id.price1TV);
                                TextView price2TV = (TextView) dialogView.findViewById(R.id.price2TV);
                                TextView price3TV = (TextView) dialogView.findViewById(R.id.price3TV);
                                LinearLayout price2LL = (LinearLayout) dialogView.findViewById(R.id.price2LL);
                                LinearLayout price3LL = (LinearLayout) dialogView.findViewById(R.id.price3LL);

                                TextView minprice1TV = (TextView) dialogView.findViewById(R.id.minprice1TV);
                                TextView minprice2TV = (TextView) dialogView.findViewById(R.id.minprice2TV);
                                TextView minprice3TV = (TextView) dialogView.findViewById(R.id.minprice3TV);
                                LinearLayout minprice2LL = (LinearLayout) dialogView.findViewById(R.id.minprice2LL);
                                LinearLayout minprice3LL = (LinearLayout) dialogView.findViewById(R.id.minprice3LL);

                                TextView cost1TV = (TextView) dialogView.findViewById(R.id.cost1TV);
                                TextView cost2TV = (TextView) dialogView.findViewById(R.id.cost2TV);
                                TextView cost3TV = (TextView) dialogView.findViewById(R.id.cost3TV);
                                LinearLayout cost1LL = (LinearLayout) dialogView.findViewById(R.id.cost1LL);
                                LinearLayout cost2LL = (LinearLayout) dialogView.findViewById(R.id.cost2LL);
                                LinearLayout cost3LL = (LinearLayout) dialogView.findViewById(R.id.cost3LL);

                                List<DataItemPrice> UnitPrices = new ArrayList<>();
                                List<DataItemPrice> Costs = new ArrayList<>();
                                List<DataItemPrice> MinPrices = new ArrayList<>();

                                Cursor itemPriceData = myDBHelper.getAllItemPriceDataByCode(model.Code, model.CompanyID);
                                // Loop through each data result of item price table and store it into an array to be call into pop up dialog
                                while (itemPriceData.moveToNext()) {
                                    String itemUnitPrice = itemPriceData.getString(4);
                                    String itemUOM = itemPriceData.getString(1);
                                    String itemCost = itemPriceData.getString(7);
                                    String itemMinPrice = itemPriceData.getString(2);

                                    DataItemPrice UnitPriceData = new DataItemPrice(itemUnitPrice, itemUOM);
                                    DataItemPrice CostData = new DataItemPrice(itemCost, itemUOM);
                                    DataItemPrice MinPriceData = new DataItemPrice(itemMinPrice, itemUOM);

                                    UnitPrices.add(UnitPriceData);
                                    Costs.add(CostData);
                                    if(sharedPreferences.getString("showMinPrice","T").equals("T"))
                                    {
                                        MinPrices.add(MinPriceData);
                                    }

                                }

                                if (itemPriceData != null) {
                                    itemPriceData.close();
                                }

                                String UOMName[] = new String[3];
                                String UOMUnitPrice[] = new String[3];
                                String UOMCost[] = new String[3];
                                String UOMMinPrice[] = new String[3];
                                int itemCount = UnitPrices.size();

                                switch (itemCount) {
                                    case 1:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;


                                        UOMUnitPrice[1] = UnitPrices.get(0).Price;
                                        UOMName[1] = UnitPrices.get(0).UOM;
                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        break;

                                    case 2:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;


                                        UOMUnitPrice[1] = UnitPrices.get(1).Price;
                                        UOMName[1] = UnitPrices.get(1).UOM;
                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        price2LL.setVisibility(View.VISIBLE);
                                        price2TV.setVisibility(View.VISIBLE);
                                        price2TV.setText(CurrencySymbol + UOMUnitPrice[1] + " / " + UOMName[1]);
                                        break;

                                    case 3:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;


                                        UOMUnitPrice[1] = UnitPrices.get(1).Price;
                                        UOMName[1] = UnitPrices.get(1).UOM;


                                        UOMUnitPrice[2] = UnitPrices.get(2).Price;
                                        UOMName[2] = UnitPrices.get(2).UOM;


                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        price2LL.setVisibility(View.VISIBLE);
                                        price2TV.setVisibility(View.VISIBLE);
                                        price2TV.setText(CurrencySymbol + UOMUnitPrice[1] + " / " + UOMName[1]);
                                        price3LL.setVisibility(View.VISIBLE);
                                        price3TV.setVisibility(View.VISIBLE);
                                        price3TV.setText(CurrencySymbol + UOMUnitPrice[2] + " / " + UOMName[2]);
                                        break;
                                }

                                int itemCount2 = Costs.size();

                                switch (itemCount2) {
                                    case 1:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;
                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;

                                        UOMCost[1] = Costs.get(1).Price;
                                        UOMName[1] = Costs.get(1).UOM;
                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        cost2LL.setVisibility(View.VISIBLE);
                                        cost2TV.setVisibility(View.VISIBLE);
                                        cost2TV.setText(CurrencySymbol + UOMCost[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;

                                        UOMCost[1] = Costs.get(1).Price;
                                        UOMName[1] = Costs.get(1).UOM;

                                        UOMCost[2] = Costs.get(2).Price;
                                        UOMName[2] = UnitPrices.get(2).UOM;

                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        cost2LL.setVisibility(View.VISIBLE);
                                        cost2TV.setVisibility(View.VISIBLE);
                                        cost2TV.setText(CurrencySymbol + UOMCost[1] + " / " + UOMName[1]);
                                        cost3LL.setVisibility(View.VISIBLE);
                                        cost3TV.setVisibility(View.VISIBLE);
                                        cost3TV.setText(CurrencySymbol + UOMCost[2] + " / " + UOMName[2]);
                                        break;
                                }

                                if(!sharedPreferences.getBoolean("ShowCostLocal",true))
                                {
                                    cost1LL.setVisibility(View.GONE);
                                    cost2LL.setVisibility(View.GONE);
                                    cost3LL.setVisibility(View.GONE);
                                }

                                int itemCount3 = MinPrices.size();
                                switch (itemCount3) {
                                    case 1:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;
                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;

                                        UOMMinPrice[1] = MinPrices.get(1).Price;
                                        UOMName[1] = MinPrices.get(1).UOM;
                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        minprice2LL.setVisibility(View.VISIBLE);
                                        minprice2TV.setVisibility(View.VISIBLE);
                                        minprice2TV.setText(CurrencySymbol + UOMMinPrice[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;

                                        UOMMinPrice[1] = MinPrices.get(1).Price;
                                        UOMName[1] = MinPrices.get(1).UOM;

                                        UOMMinPrice[2] = MinPrices.get(2).Price;
                                        UOMName[2] = MinPrices.get(2).UOM;

                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        minprice2LL.setVisibility(View.VISIBLE);
                                        minprice2TV.setVisibility(View.VISIBLE);
                                        minprice2TV.setText(CurrencySymbol + UOMMinPrice[1] + " / " + UOMName[1]);
                                        minprice3LL.setVisibility(View.VISIBLE);
                                        minprice3TV.setVisibility(View.VISIBLE);
                                        minprice3TV.setText(CurrencySymbol + UOMMinPrice[2] + " / " + UOMName[2]);
                                        break;
                                }

                                dialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alertPriceDialog = dialogBuilder.create();
                                alertPriceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                alertPriceDialog.show();

                                Global.overrideFonts(getActivity(), dialogView);
                            }
                        });

                        // Block quantity changes when there is no stock, except for credit notes
                        if (BalQtyCheck.equals("Block") && !fileType.toLowerCase().contains("credit note") && Double.parseDouble(model.BalQty) <= 0) {
                            iCardPlusButton.setEnabled(false);
                            iCardMinusButton.setEnabled(false);
                            iCardQuantity.setEnabled(false);
                        }

                        iCardUOMSpinner.setText(model.UOM);
                        iCardUOMSpinner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final ArrayList<Double> uomPrices = new ArrayList<Double>();
                                final ArrayAdapter<String> uomArrayadapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1);
                                ArrayList<String> uomNames = new ArrayList<String>();
                                ArrayList<String> uomInfo = new ArrayList<String>();

                                Cursor itemPriceData = myDBHelper.getAllItemPriceDataByCode(model.Code, model.CompanyID);
                                while (itemPriceData.moveToNext()) {
                                    uomArrayadapter.add(itemPriceData.getString(1));
                                    uomNames.add(itemPriceData.getString(1));
                                    uomPrices.add(Double.parseDouble(itemPriceData.getString(4)));
                                    String uomValue = itemPriceData.getString(6);
                                    if (uomValue.equals("")) {
                                        uomValue = "0";
                                    }
                                    uomInfo.add(uomValue);
                                }

                                AlertDialog.Builder uomDialogBuilder = new AlertDialog.Builder(getActivity());
                                uomDialogBuilder.setTitle("Select a UOM:");
                                uomDialogBuilder.setCancelable(false);
                                uomDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                uomDialogBuilder.setAdapter(uomArrayadapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (uomArrayadapter.getItem(which).equals(model.UOM)) {
                                            Toast.makeText(getActivity(), "UOM unchanged", Toast.LENGTH_SHORT).show();
                                        } else {
                                            model.UOM = uomArrayadapter.getItem(which);
                                            iCardUOMSpinner.setText(model.UOM);
                                            model.price = uomPrices.get(which);

                                            List<DataItemPrice> priceRuleForItems = new ArrayList<>();
                                            priceRuleForItems = getPriceRuleForItems(model);
                                            for (int x = 0; x < priceRuleForItems.size(); x++) {
                                                if (priceRuleForItems.get(x) != null) {
                                                    model.price = Double.parseDouble(priceRuleForItems.get(x).Price);
                                                    getDiscount(model, priceRuleForItems.get(x).Discount, 0);
                                                }
                                            }
                                            iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, model.price));
                                        }
                                    }
                                });
                                // only offer a choice when the item has more than one UOM
                                if (uomArrayadapter.getCount() > 1) {
                                    uomDialogBuilder.show();
                                }
                            }
                        });
                        break;

                    case "activitymain":
                        iCardQuantity.setVisibility(View.GONE);
                        iCardPriceIcon.setVisibility(View.GONE);
                        iCardPlusButton.setVisibility(View.GONE);
                        iCardMinusButton.setVisibility(View.GONE);
                        iCardItemCost.setVisibility(View.GONE);
                        itemCart.setVisibility(View.GONE);
                        itemPackage.setVisibility(View.GONE);
                        iCardUOMSpinner.setVisibility(View.GONE);

                        iCardInfoIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_item, null);
                                dialogBuilder.setView(dialogView);

                                LinearLayout barcodeLL = (LinearLayout) dialogView.findViewById(R.id.barcodeLL);
                                LinearLayout desc2LL = (LinearLayout) dialogView.findViewById(R.id.desc2LL);
                                LinearLayout remark1LL = (LinearLayout) dialogView.findViewById(R.id.remark1LL);
                                LinearLayout remark2LL = (LinearLayout) dialogView.findViewById(R.id.remark2LL);
                                LinearLayout balanceLL = (LinearLayout) dialogView.findViewById(R.id.balanceLL);


                                TextView itemCode = (TextView) dialogView.findViewById(R.id.codeTV);
                                TextView itemBarcode = (TextView) dialogView.findViewById(R.id.barcodeTV);
                                TextView itemDesc1 = (TextView) dialogView.findViewById(R.id.descTV);
                                TextView itemDesc2 = (TextView) dialogView.findViewById(R.id.desc2TV);
                                TextView itemBalance = (TextView) dialogView.findViewById(R.id.balanceTV);
                                Button itemBalanceLocation = (Button) dialogView.findViewById(R.id.balqtylocationBtn);
                                TextView itemCategory = (TextView) dialogView.findViewById(R.id.categoryTV);
                                TextView itemGroup = (TextView) dialogView.findViewById(R.id.groupTV);
                                TextView remark1 = (TextView) dialogView.findViewById(R.id.remark1TV);
                                TextView remark2 = (TextView) dialogView.findViewById(R.id.remark2TV);
                                remark1.setText(model.Rmk1);
                                remark2.setText(model.Rmk2);
                                itemCode.setText(model.Code);
                                // fill in barcode if available
                                if (StringUtils.isNotBlank(model.Barcode)) {
                                    itemBarcode.setText(model.Barcode);
                                    barcodeLL.setVisibility(View.VISIBLE);
                                }
                                itemDesc1.setText(model.Desc1);
                                if (model.Desc2.equals("")) {
                                    itemDesc2.setVisibility(View.GONE);
                                    desc2LL.setVisibility(View.GONE);
                                }
                                else
                                {
                                    itemDesc2.setText(model.Desc2);
                                }

                                if(model.Rmk1.equals(""))
                                {
                                    remark1LL.setVisibility(View.GONE);
                                    remark1.setVisibility(View.GONE);
                                }

                                if(model.Rmk2.equals(""))
                                {
                                    remark2LL.setVisibility(View.GONE);
                                    remark2.setVisibility(View.GONE);
                                }

                                if(sharedPreferences.getBoolean("ShowBalQtyLocal", true)){
                                    itemBalance.setText(model.BalQty);
                                } else {
                                    itemBalance.setVisibility(View.GONE);
                                    balanceLL.setVisibility(View.GONE);
                                }

                                itemBalanceLocation.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder dialogLocationBalanceBuilder = new AlertDialog.Builder(getActivity());
                                        final ArrayAdapter<String> itemBalanceLocationArrayadapter = new ArrayAdapter<String>(getActivity(),
                                                android.R.layout.simple_list_item_1);

                                        // get the balqty / location print out
                                        String[][] itemLocationData = getLocationBalQty(model);

                                        // itemLocationName [0] / balanceQty [1]
                                        String[] itemLocationName = itemLocationData[0];
                                        String[] balanceQty = getLocationBalQty(model)[1];
                                        String showLocation = sharedPreferences.getString("EditLocation", "F");

                                        Log.e("songsong", "EditLocation:" + sharedPreferences.getString("EditLocation", "F"));

                                        if (sharedPreferences.getString("EditLocation", "F").equals("B")) {
                                            for (int i = 0; i < itemLocationName.length; i++) {
                                                itemBalanceLocationArrayadapter.add(itemLocationName[i] + balanceQty[i]);
                                                Log.e("songsong", itemLocationName[i] + balanceQty[i]);
                                            }
                                        } else {
                                            itemBalanceLocationArrayadapter.addAll(itemLocationName);
                                        }

                                        dialogLocationBalanceBuilder.setAdapter(itemBalanceLocationArrayadapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                        dialogLocationBalanceBuilder.setTitle("Balance Quantity by Location");
                                        dialogLocationBalanceBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        dialogLocationBalanceBuilder.show();
                                    }
                                });

                                itemCategory.setText(model.Category);
                                itemGroup.setText(model.IGroup);

                                TextView price1TV = (TextView) dialogView.findViewById(R.id.price1TV);
                                TextView price2TV = (TextView) dialogView.findViewById(R.id.price2TV);
                                TextView price3TV = (TextView) dialogView.findViewById(R.id.price3TV);
                                LinearLayout price2LL = (LinearLayout) dialogView.findViewById(R.id.price2LL);
                                LinearLayout price3LL = (LinearLayout) dialogView.findViewById(R.id.price3LL);

                                TextView minprice1TV = (TextView) dialogView.findViewById(R.id.minprice1TV);
                                TextView minprice2TV = (TextView) dialogView.findViewById(R.id.minprice2TV);
                                TextView minprice3TV = (TextView) dialogView.findViewById(R.id.minprice3TV);
                                LinearLayout minprice2LL = (LinearLayout) dialogView.findViewById(R.id.minprice2LL);
                                LinearLayout minprice3LL = (LinearLayout) dialogView.findViewById(R.id.minprice3LL);

                                TextView cost1TV = (TextView) dialogView.findViewById(R.id.cost1TV);
                                TextView cost2TV = (TextView) dialogView.findViewById(R.id.cost2TV);
                                TextView cost3TV = (TextView) dialogView.findViewById(R.id.cost3TV);
                                LinearLayout cost1LL = (LinearLayout) dialogView.findViewById(R.id.cost1LL);
                                LinearLayout cost2LL = (LinearLayout) dialogView.findViewById(R.id.cost2LL);
                                LinearLayout cost3LL = (LinearLayout) dialogView.findViewById(R.id.cost3LL);

                                List<DataItemPrice> UnitPrices = new ArrayList<>();
                                List<DataItemPrice> Costs = new ArrayList<>();
                                List<DataItemPrice> MinPrices = new ArrayList<>();

                                Cursor itemPriceData = myDBHelper.getAllItemPriceDataByCode(model.Code,model.CompanyID);
                                // Loop through each data result of item price table and store it into an array to be call into pop up dialog
                                while (itemPriceData.moveToNext()) {
                                    String itemUnitPrice = itemPriceData.getString(4);
                                    String itemUOM = itemPriceData.getString(1);
                                    String itemCost = itemPriceData.getString(7);
                                    String itemMinPrice = itemPriceData.getString(2);

                                    DataItemPrice UnitPriceData = new DataItemPrice(itemUnitPrice, itemUOM);
                                    DataItemPrice CostData = new DataItemPrice(itemCost, itemUOM);
                                    DataItemPrice MinPriceData = new DataItemPrice(itemMinPrice, itemUOM);

                                    UnitPrices.add(UnitPriceData);
                                    Costs.add(CostData);
                                    if(sharedPreferences.getString("showMinPrice","T").equals("T"))
                                    {
                                        MinPrices.add(MinPriceData);
                                    }
                                }

                                if (itemPriceData != null) {
                                    itemPriceData.close();
                                }

                                String UOMName[] = new String[3];
                                String UOMUnitPrice[] = new String[3];
                                String UOMCost[] = new String[3];
                                String UOMMinPrice[] = new String[3];

                                int itemCount = UnitPrices.size();

                                switch (itemCount) {
                                    case 1:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;
                                        UOMUnitPrice[1] = UnitPrices.get(0).Price;
                                        UOMName[1] = UnitPrices.get(0).UOM;
                                        price1TV.setText( CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;

                                        UOMUnitPrice[1] = UnitPrices.get(1).Price;
                                        UOMName[1] = UnitPrices.get(1).UOM;

                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        price2LL.setVisibility(View.VISIBLE);
                                        price2TV.setVisibility(View.VISIBLE);
                                        price2TV.setText(CurrencySymbol + UOMUnitPrice[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;
                                        UOMUnitPrice[1] = UnitPrices.get(1).Price;
                                        UOMName[1] = UnitPrices.get(1).UOM;

                                        UOMUnitPrice[2] = UnitPrices.get(2).Price;
                                        UOMName[2] = UnitPrices.get(2).UOM;

                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        price2LL.setVisibility(View.VISIBLE);
                                        price2TV.setVisibility(View.VISIBLE);
                                        price2TV.setText(CurrencySymbol + UOMUnitPrice[1] + " / " + UOMName[1]);
                                        price3LL.setVisibility(View.VISIBLE);
                                        price3TV.setVisibility(View.VISIBLE);
                                        price3TV.setText(CurrencySymbol + UOMUnitPrice[2] + " / " + UOMName[2]);
                                        break;
                                }

                                int itemCount2 = Costs.size();

                                switch (itemCount2) {
                                    case 1:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;
                                        cost1TV.setText( CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;

                                        UOMCost[1] = Costs.get(1).Price;
                                        UOMName[1] = Costs.get(1).UOM;
                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        cost2LL.setVisibility(View.VISIBLE);
                                        cost2TV.setVisibility(View.VISIBLE);
                                        cost2TV.setText(CurrencySymbol + UOMCost[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;

                                        UOMCost[1] = Costs.get(1).Price;
                                        UOMName[1] = Costs.get(1).UOM;

                                        UOMCost[2] = Costs.get(2).Price;
                                        UOMName[2] = UnitPrices.get(2).UOM;

                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        cost2LL.setVisibility(View.VISIBLE);
                                        cost2TV.setVisibility(View.VISIBLE);
                                        cost2TV.setText(CurrencySymbol + UOMCost[1] + " / " + UOMName[1]);
                                        cost3LL.setVisibility(View.VISIBLE);
                                        cost3TV.setVisibility(View.VISIBLE);
                                        cost3TV.setText(CurrencySymbol + UOMCost[2] + " / " + UOMName[2]);
                                        break;
                                }

                                if(!sharedPreferences.getBoolean("ShowCostLocal",true))
                                {
                                    cost1LL.setVisibility(View.GONE);
                                    cost2LL.setVisibility(View.GONE);
                                    cost3LL.setVisibility(View.GONE);
                                }

                                int itemCount3 = MinPrices.size();

                                switch (itemCount3) {
                                    case 1:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;
                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;

                                        UOMMinPrice[1] = MinPrices.get(1).Price;
                                        UOMName[1] = MinPrices.get(1).UOM;
                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        minprice2LL.setVisibility(View.VISIBLE);
                                        minprice2TV.setVisibility(View.VISIBLE);
                                        minprice2TV.setText(CurrencySymbol + UOMMinPrice[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;

                                        UOMMinPrice[1] = MinPrices.get(1).Price;
                                        UOMName[1] = MinPrices.get(1).UOM;

                                        UOMMinPrice[2] = MinPrices.get(2).Price;
                                        UOMName[2] = MinPrices.get(2).UOM;

                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        minprice2LL.setVisibility(View.VISIBLE);
                                        minprice2TV.setVisibility(View.VISIBLE);
                                        minprice2TV.setText(CurrencySymbol + UOMMinPrice[1] + " / " + UOMName[1]);
                                        minprice3LL.setVisibility(View.VISIBLE);
                                        minprice3TV.setVisibility(View.VISIBLE);
                                        minprice3TV.setText(CurrencySymbol + UOMMinPrice[2] + " / " + UOMName[2]);
                                        break;
                                }


                                dialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alertPriceDialog = dialogBuilder.create();
                                alertPriceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                alertPriceDialog.show();

                                Global.overrideFonts(getActivity(), dialogView);
                            }
                        });
                        break;
                }
            }

        }

    }
}
