package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentStockList extends Fragment implements View.OnClickListener {
    String CurrencySymbol = "RM"; //initial value RM
    String docKey;
    MyDBHelper myDBHelper;
    TextView itemCart;
    AlertDialog blockminpriceDialog;
    SharedPreferences sharedPreferences;
    String size,fileType,db,DateTimeNow,CompanyID;
    AAdapter aAdapter;

    public class STCartAdapter extends ArrayAdapter<DataStockTransferDetail> {
        List<DataStockTransferDetail> stCartItemList = new ArrayList<>();

        public STCartAdapter(Context context, int textViewResourceId, List<DataStockTransferDetail> cartItems) {
            super(context, textViewResourceId, cartItems);
            this.stCartItemList = cartItems;
        }

        @Override
        public int getCount() {
            return stCartItemList.size();
        }

        @Override
        public DataStockTransferDetail getItem(int position) {
            return stCartItemList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.list_cart_item, parent, false);
            }
            final DataStockTransferDetail item = stCartItemList.get(position);
            TextView isLisTotalAmt = (TextView) view.findViewById(R.id.isLisTotalAmt);
            TextView isLisSeq = view.findViewById(R.id.isLisSeq);
            ImageView iCardItemImage = (ImageView) view.findViewById(R.id.iCardItemImage);
            TextView isListCode = (TextView) view.findViewById(R.id.isListCode);
            TextView isListDesc1 = (TextView) view.findViewById(R.id.isListDesc1);
            LinearLayout parentView = (LinearLayout) view.findViewById(R.id.parentView);
            TextView isListPrice = (TextView) view.findViewById(R.id.isListPrice);
            TextView isListQty = (TextView) view.findViewById(R.id.isListQty);
            TextView isListTotal = (TextView) view.findViewById(R.id.isListTotal);
            ImageView iCardItemDelete = (ImageView) view.findViewById(R.id.iCardItemDelete);
            isLisTotalAmt.setVisibility(View.GONE);

            if (item.getImgPath().equals("null")) {
                Picasso.with(getActivity()).load(R.drawable.stock).into(iCardItemImage);
            } else {
                Picasso.with(getActivity())
                        .load(getResources().getString(R.string.newimage_link_header) + db + "/" + item.getImgPath())
                        .error(R.drawable.stock)
                        .into(iCardItemImage);
            }
            isLisSeq.setText((getPosition(item)+1) + ". ");
            isListCode.setText(item.getItemCode());
            isListDesc1.setText(item.getDesc1());
            isListPrice.setText(item.getFromLocation() + " to " + item.getToLocation());
            isListQty.setText(item.getQty() + " "+item.getUOM());
            isListTotal.setText(item.getRemark1());
            iCardItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setMessage("Are you sure to delete " + item.getItemCode() + " ?");
                    Log.d("FragmentStockList", "getItemCode: "+item.getItemCode());
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stCartItemList.remove(item);
                            itemCart.setText("Cart\n(" + stCartItemList.size() + ")");
                            resetStockDetailSeq(stCartItemList);
                            notifyDataSetChanged();


                            myDBHelper.deleteDocumentItemsByDocKeyAndItemCode(docKey, item.getItemCode());
                            myDBHelper.deleteStockTransferDetailByDtlUniKey(item.getDtlUniKey());
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();
                    Button nbutton = dialog.getButton(dialog.BUTTON_NEGATIVE);
                    Button pbutton = dialog.getButton(dialog.BUTTON_POSITIVE);
                    if (nbutton != null) {
                        nbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                    }
                    if (pbutton != null) {
                        pbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                    }
                }
            });
            return view;
        }
    }

    private boolean checkMinPrice2(final DataItem item, final int viewPosition) {
        ArrayList priceCode = new ArrayList();
        ArrayList priceName = new ArrayList();
        double priceUOM =0;
        Cursor cursor = myDBHelper.getAllItemPriceDataByCode(item.Code,item.CompanyID);
        boolean isDefault = false;

        while (cursor.moveToNext()) {
            priceCode.add(cursor.getString(4));
            priceName.add(cursor.getString(1));
            if (cursor.getString(6).equals("")) {
                isDefault = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        //Price by UOM
        Cursor cursor1 = myDBHelper.getAllItemPriceDataByCodeAndUOM(item.Code, item.UOM,item.CompanyID);

        while (cursor1.moveToNext()) {
            priceUOM = Double.parseDouble(cursor1.getString(2));
        }
        String minPriceSetting = sharedPreferences.getString("MINIMUMPRICE", "Allow");

        switch (minPriceSetting) {
            case "Block":
                if (blockminpriceDialog == null || !blockminpriceDialog.isShowing()) {
                    if(item.price < priceUOM){
                        blockminpriceDialog = new AlertDialog.Builder(getActivity())
                                .setTitle("Warning: Cannot Save Item")
                                .setMessage("Based Price cannot below than Min Price.\nPrice:"+ item.price+", Min Price:"+priceUOM)
                                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //Close
                                        item.quantity = "0";
                                        aAdapter.notifyItemChanged(viewPosition);
                                        dialog.dismiss();

                                    }
                                }).create();
                        blockminpriceDialog.setCanceledOnTouchOutside(false);
                        blockminpriceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                blockminpriceDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

                            }
                        });
                        blockminpriceDialog.show();
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            case "Alert":
                if(item.price < priceUOM){
                    Toast.makeText(getActivity(), "Alert: Based Price cannot below than Min Price.", Toast.LENGTH_LONG).show();
                }
                return true;
            case "Allow":
            default:
                return true;
        }
    }


    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.getMenu().add("Item Package");
        if(sharedPreferences.getString("UserType",null).equals("S")){
            if(sharedPreferences.getBoolean("ItemPromotionPackage",false)){
                popup.getMenu().add("Item Promotion Package");
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Handle menu item clicks here
                switch(item.getTitle().toString()) {
                    case "Item Package":
                        Intent Intent;
                        Intent = new Intent(getActivity(), ActivityItemPackage.class);
                        Intent.putExtra("docKey", docKey);
                        Intent.putExtra("DateTimeNow", DateTimeNow);
                        Intent.putExtra("fileType",fileType);
                        startActivity(Intent);
                        break;
                    case "Item Promotion Package":
                        Intent = new Intent(getActivity(), ActivityPromotion.class);
                        Intent.putExtra("docKey", docKey);
                        Intent.putExtra("DateTimeNow", DateTimeNow);
                        Intent.putExtra("fileType",fileType);
                        startActivity(Intent);
                        break;

                }

                return true;
            }
        });



        popup.show();
    }

    private void showLocationSTDialogDetail(final String ItemCode, final String UOM, final String[] stringArrayLocation){
    }

    final String[][] getLocationBalQty(final DataItem item){
        String SQL = "select * from tblLocation a left join tblStockItemLocation b " +
                " on a.LocationCode = b.Location and b.Code = "+DatabaseUtils.sqlEscapeString(item.Code)+" and  b.UOM = "+DatabaseUtils.sqlEscapeString(item.UOM) +"";
        ArrayList<String> strLocation = new ArrayList<>();
        ArrayList<String> strLocationQty = new ArrayList<>();
        Cursor cursor = myDBHelper.returnAnySQLQuery(SQL);
        while (cursor.moveToNext()) {
            strLocation.add(cursor.getString(0));
            String QtyBal = "";
            if(StringUtils.isEmpty(cursor.getString(3))) {
                strLocationQty.add(" (0)");
            }
            else{
                Double BalQty = Double.parseDouble(cursor.getString(5));//balance qty
                Double UOMRatio = Double.parseDouble(cursor.getString(8));
                BalQty = BalQty/UOMRatio;
                QtyBal = " ("+String.format("%.0f",BalQty) + ")";
                QtyBal = QtyBal.replace("-","");
                if(!sharedPreferences.getBoolean("ShowBalQtyLocal",true)) {
                    QtyBal = "";
                }
                strLocationQty.add(QtyBal);
            }
        }
        String[] stringArrayLocation = strLocation.toArray(new String[strLocation.size()]);
        String[] stringArrayLocationQty = strLocationQty.toArray(new String[strLocationQty.size()]);
        return new String[][]{stringArrayLocation, stringArrayLocationQty};
    }

    public class CartAdapter extends ArrayAdapter<DataDocumentItem> {
        List<DataDocumentItem> cartItemList = new ArrayList<>();

        public CartAdapter(Context context, int textViewResourceId, List<DataDocumentItem> cartItems) {
            super(context, textViewResourceId, cartItems);
            this.cartItemList = cartItems;
        }

        @Override
        public int getCount() {
            return cartItemList.size();
        }

        private String getTotalAmt(){
            double totalAmt = 0;
            for (DataDocumentItem item : cartItemList) {
                totalAmt = Math.round((totalAmt + Double.parseDouble(item.SubTotal)) * 100) / 100d;

            }
            String totalamt = String.format("%.2f", totalAmt);
            return totalamt;
        }

        @Override
        public DataDocumentItem getItem(int position) {
            return cartItemList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.list_cart_item, parent, false);
            }
            final DataDocumentItem item = cartItemList.get(position);
            TextView isLisTotalAmt = (TextView)view.findViewById(R.id.isLisTotalAmt);
            TextView isLisSeq = (TextView)view.findViewById(R.id.isLisSeq);
            ImageView iCardItemImage = (ImageView)view.findViewById(R.id.iCardItemImage);
            TextView isListCode = (TextView)view.findViewById(R.id.isListCode);
            TextView isListDesc1 = (TextView)view.findViewById(R.id.isListDesc1);
            LinearLayout parentView = (LinearLayout)view.findViewById(R.id.parentView);
            TextView isListPrice = (TextView)view.findViewById(R.id.isListPrice);
            TextView isListQty = (TextView)view.findViewById(R.id.isListQty);
            TextView isListTotal = (TextView)view.findViewById(R.id.isListTotal);
            ImageView iCardItemDelete = (ImageView)view.findViewById(R.id.iCardItemDelete);


            if(item.imgPath.equals("null")){
                    Picasso.with(getActivity()).load(R.drawable.stock).into(iCardItemImage);
                }

                else {
                    Picasso.with(getActivity())
                            .load(getResources().getString(R.string.newimage_link_header)+db+"/" + item.imgPath)
                            .error(R.drawable.stock)
                            .into(iCardItemImage);
                }
                isLisSeq.setText((getPosition(item)+1) + ". ");
                isListCode.setText(item.ItemCode);
                isListDesc1.setText(item.Desc1);
                isListPrice.setText(CurrencySymbol+item.UnitPrice + " / "+ item.UOM);
                isListQty.setText("Qty: "+item.Qty);
                isListTotal.setText("Total: "+CurrencySymbol+item.SubTotal);
                iCardItemDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cartItemList.remove(item);
                        itemCart.setText("Cart\n(" + cartItemList.size() + ")");
                        notifyDataSetChanged();
                    }
                });
                if (getPosition(item) == cartItemList.size() -1) {
                    isLisTotalAmt.setVisibility(View.VISIBLE);
                    isLisTotalAmt.setText("Total Amt: "+ getTotalAmt());
                } else {
                    isLisTotalAmt.setVisibility(View.GONE);
                }
                return view;



        }
    }

    final double getSSTTaxAmt(double afterDisc,String taxRate) {
        if(taxRate.length()>0) {
            return afterDisc * (Double.parseDouble(taxRate)) / (Double.parseDouble(taxRate) + 100);
        }
        else {
            return 0;
        }
    }

    final double getSSTSubAmt(double afterDisc,double taxAmt) {

        if(taxAmt != 0) {
            return afterDisc - taxAmt;
        }
        else {
            return 0;
        }
    }

}
