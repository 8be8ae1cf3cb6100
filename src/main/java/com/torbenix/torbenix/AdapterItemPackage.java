/*
 * Shows stock-item packages in a RecyclerView. Tapping a row opens a dialog that lists the
 * package's component items and lets the user pick how many packages to add to the current
 * document. The tap handler loads, from MyDBHelper, the component rows, each component's balance
 * and the quantity already ordered on the document. The Save button checks those balances
 * according to the BalQtyCheck setting, then inserts one document item row per component. Each
 * inserted row's discount, subtotal and tax come from getDiscount, then getSubTotal (which calls
 * calculateDiscount), then getTaxAmt.
 */
package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every row view gets this adapter as its click listener, so onClick below handles taps for all
 * rows.
 */
public class AdapterItemPackage extends RecyclerView.Adapter<AdapterItemPackage.packageViewHolder> implements View.OnClickListener {
    private Context context;
    private RecyclerView recList;
    private List<DataStockItemPackage> dataStockItemPackages;
    MyDBHelper myDBHelper;
    /**
     * BalQtyCheck decides how Save reacts when an order would exceed stock: "Block" stops the
     * save, "Alert" warns but saves, and any other value (default "Allow") saves with no message.
     */
    private String username, userpassword, CompanyID, db, BalQtyCheck;
    SharedPreferences sharedPreferences;
    /**
     * Holds the package count last computed in the open dialog. The plus, minus and Save handlers
     * all write it, so they share this one field.
     */
    int Qty;

    /**
     * Key of the document the package components are inserted into, and against which
     * already-ordered quantities are summed.
     */
    private String docKey;

    /**
     * Stored unchanged on every inserted item row.
     */
    private String DateTimeNow;

    /**
     * A value containing "credit note", in any letter case, skips the balance check on Save.
     */
    private String fileType;

    /**
     * Keeps the three text views of one package row, so binding doesn't look them up again.
     */
    public class packageViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtNumber, descTV, codeTV;

        public packageViewHolder(View itemView) {
            super(itemView);
            txtNumber = (TextView) itemView.findViewById(R.id.txtNumber);
            descTV = (TextView) itemView.findViewById(R.id.descTV);
            codeTV = (TextView) itemView.findViewById(R.id.codeTV);

        }
    }


    public AdapterItemPackage(List<DataStockItemPackage> dataStockItemPackages, MyDBHelper myDbHelper, Context cc, RecyclerView recList, SharedPreferences sp, String docKey, String DateTimeNow, String fileType) {
        this.myDBHelper = myDbHelper;
        this.context = cc;
        this.recList = recList;

        sharedPreferences = sp;
        // The list is copied, so later changes to the caller's list don't show here until
        // setFilteredList replaces it.
        this.dataStockItemPackages = new ArrayList<DataStockItemPackage>(dataStockItemPackages);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        // CompanyID falls back to "0" and BalQtyCheck to "Allow" when unset. The db value may stay
        // null, and it is later used to build image URLs and in the subtotal branch.
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        db = sharedPreferences.getString("db", null);
        BalQtyCheck = sharedPreferences.getString("BalQtyCheck", "Allow");


        this.docKey = docKey;


        this.DateTimeNow = DateTimeNow;
        this.fileType = fileType;
    }

    @Override
    public int getItemCount() {
        return dataStockItemPackages.size();
    }

    @Override
    public void onBindViewHolder(final packageViewHolder holder, int position) {
        final DataStockItemPackage p_data = dataStockItemPackages.get(position);
        // Shows a 1-based row number, e.g. position 0 shows "1".
        holder.txtNumber.setText("" + (position + 1));
        holder.codeTV.setText(p_data.getPackageCode());
        holder.descTV.setText(p_data.getDescription());
    }

    @Override
    public packageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_package_hdr, parent, false);
        v.setOnClickListener(this);
        final packageViewHolder hvh = new packageViewHolder(v);
        return hvh;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's layout position indexes the current list, which after setFilteredList
        // is the filtered one.
        int pos = recList.getChildLayoutPosition(v);
        final DataStockItemPackage data = dataStockItemPackages.get(pos);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View dialog_view = layoutInflater.inflate(R.layout.dialog_package_dtl, null);
        final List<DataStockItemPackageDtl> packageDetailList = new ArrayList<DataStockItemPackageDtl>();
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
        dialog.setTitle(data.getPackageCode());
        dialog.setView(dialog_view);

        // Each cursor row supplies 19 string columns, in order, to the detail constructor. The
        // cursor is closed only after all rows are read.
        Cursor cursor = myDBHelper.getStockItemPackageDetail(data.getPackageCode(), CompanyID);
        while (cursor.moveToNext()) {
            packageDetailList.add(new DataStockItemPackageDtl(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getString(10),
                    cursor.getString(11),
                    cursor.getString(12),
                    cursor.getString(13),
                    cursor.getString(14),
                    cursor.getString(15),
                    cursor.getString(16),
                    cursor.getString(17),
                    cursor.getString(18)
            ));
        }
        cursor.close();

        ArrayList<String> balQtyList = new ArrayList<String>();

        // Does one balance lookup per component and reads column 6 of each returned row as the
        // available quantity. balQtyList lines up with packageDetailList by index only when each
        // lookup returns exactly one row.
        for (int l = 0; l < packageDetailList.size(); l++) {
            String queryItemCode = packageDetailList.get(l).getItemCode();
            Cursor c3 = myDBHelper.getBalQtyByItemCode(queryItemCode, CompanyID);

            while (c3.moveToNext()) {
                balQtyList.add(c3.getString(6));
            }
            c3.close();
        }

        ArrayList<String> quantityOrderedList = new ArrayList<String>();

        // Sums what this document already holds for each component item, read from column 0. Like
        // balQtyList, it must yield one row per component to stay aligned with packageDetailList.
        for (int l = 0; l < packageDetailList.size(); l++) {
            String queryItemCode = packageDetailList.get(l).getItemCode();
            Cursor c4 = myDBHelper.getSumBalQtyByDtlDocKey(docKey, queryItemCode);

            while (c4.moveToNext()) {
                quantityOrderedList.add(c4.getString(0));
            }
            c4.close();
        }

        ListView listview = (ListView) dialog_view.findViewById(R.id.listview_packagedtl);
        final ImageView iPckgMinusButton = (ImageView) dialog_view.findViewById(R.id.iPckgMinusButton);
        final EditText iPckgQuantity = (EditText) dialog_view.findViewById(R.id.iPckgQuantity);
        ImageView iPckgPlusButton = (ImageView) dialog_view.findViewById(R.id.iPckgPlusButton);

        // Plus adds one to the typed count and treats an empty field as 0, e.g. "" becomes 1 and
        // "4" becomes 5.
        iPckgPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String iPckgQuantityStr = "0";
                try {
                    CharSequence iPckgQuantityCS = iPckgQuantity.getText().toString();
                    if (!StringUtils.isEmpty(iPckgQuantityCS)) {
                        iPckgQuantityStr = iPckgQuantity.getText().toString();
                    }
                } catch (Exception ex) {
                }
                Qty = Integer.parseInt(iPckgQuantityStr) + 1;
                iPckgQuantity.setText(String.valueOf(Qty));
            }
        });

        // Minus subtracts one but never goes below zero. Reaching zero clears the field, e.g. "1"
        // becomes "" rather than "0".
        iPckgMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String iPckgQuantityStr = "0";
                try {
                    CharSequence iPckgQuantityCS = iPckgQuantity.getText().toString();
                    if (!StringUtils.isEmpty(iPckgQuantityCS)) {
                        iPckgQuantityStr = iPckgQuantity.getText().toString();
                    }
                } catch (Exception ex) {
                }

                Qty = Integer.parseInt(iPckgQuantityStr) - 1;

                if (Qty <= 0) {
                    Qty = 0;
                    iPckgQuantity.setText("");
                } else {
                    iPckgQuantity.setText(String.valueOf(Qty));
                }
            }
        });

        // The dialog's list shows the same detail list that the Save handler later reads and
        // inserts.
        PackageDetailAdapter packageDetailAdapter = new PackageDetailAdapter(context, packageDetailList);
        listview.setAdapter(packageDetailAdapter);

        // Cancel does nothing beyond the default dismiss, so nothing is written.
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty field is read as "0", which leads to the "Nothing added." toast and no
                // insert.
                String iPckgQuantityStr = "0";
                try {
                    CharSequence iPckgQuantityCS = iPckgQuantity.getText().toString();
                    if (!StringUtils.isEmpty(iPckgQuantityCS)) {
                        iPckgQuantityStr = iPckgQuantity.getText().toString();
                    }
                } catch (Exception ex) {
                }

                String PackageQty = iPckgQuantityStr;

                Qty = Integer.parseInt(PackageQty);

                if (Qty <= 0) {
                    Toast.makeText(context, "Nothing added.", Toast.LENGTH_LONG).show();
                } else {
                    // Credit-note documents skip the balance check entirely and go straight to
                    // insertion.
                    if (!fileType.toLowerCase().contains("credit note")) {
                        StringBuilder Message = new StringBuilder();
                        boolean isPackagePass = true;

                        for (int l = 0; l < packageDetailList.size(); l++) {
                            Double availableQty = Double.parseDouble(balQtyList.get(l));
                            // The needed quantity is component quantity times package count times
                            // item rate, plus what the document already holds. E.g. quantity 2, 3
                            // packages, rate 1 and 4 already ordered gives 2×3×1+4 = 10, which
                            // exceeds a balance of 8.
                            Double childQty = Double.valueOf((Double.parseDouble(packageDetailList.get(l).getQuantity()) * Qty * Double.parseDouble(packageDetailList.get(l).getItemRate())) + Double.parseDouble(quantityOrderedList.get(l)));
                            if (childQty > availableQty) {
                                switch (BalQtyCheck) {
                                    // Block shows a warning naming the item and its balance. The
                                    // isPackagePass check right after then returns from the
                                    // handler, so no component of the package is inserted.
                                    case "Block":
                                        isPackagePass = false;
                                        AlertDialog.Builder warningDialog = new AlertDialog.Builder(context);
                                        warningDialog.setTitle("Warning: Insufficient Quantity");
                                        warningDialog.setMessage(packageDetailList.get(l).getItemCode() + " Order Quantity cannot more than Balance Quantity (" + balQtyList.get(l) + ")\n" +
                                                packageDetailList.get(l).getPackageCode() + " fail to save.");
                                        warningDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        AlertDialog alertDialog = warningDialog.create();
                                        // Back press and outside touch can't close the warning;
                                        // only its Close button does.
                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.setCancelable(false);
                                        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {

                                            }
                                        });
                                        alertDialog.show();
                                        break;
                                    // Alert only collects one line per over-balance item; saving
                                    // still goes ahead.
                                    case "Alert":
                                        Message.append(packageDetailList.get(l).getItemCode() + " Order Quantity exceeded Balance Quantity (" + balQtyList.get(l) + ")" + "\n");
                                        break;
                                    default:

                                }
                            }
                            // a blocked item stops the whole package from being saved
                            if (!isPackagePass) {
                                return;
                            }
                        }

                        // Only Alert has a follow-up step here: its collected lines are shown
                        // together in one toast before the rows are inserted.
                        switch (BalQtyCheck) {
                            case "Alert":
                                if (Message.length() > 0) {
                                    Toast.makeText(context, Message.toString(), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case "Allow":
                                break;
                            case "Block":
                                break;
                            default:
                                break;
                        }
                    }

                    // The success toast is shown before the rows are written.
                    Toast.makeText(context, Qty + " " + data.getPackageCode() + " Package added.", Toast.LENGTH_LONG).show();
                    // This group number is shared by all rows of this save and is built from the
                    // package type and a timestamp. Each row also gets its own number, built below
                    // from a timestamp and the component's sequence.
                    String RunningNo = data.getType() + "-" + Global.getTimeStamp() + "-";
                    for (int l = 0; l < packageDetailList.size(); l++) {
                        DataStockItemPackageDtl packageDtl = packageDetailList.get(l);
                        DataItem dataItem = new DataItem(
                                packageDtl.getId(),
                                packageDtl.getItemCode(),
                                packageDtl.getDescription(),
                                packageDtl.getDescription2(),
                                packageDtl.getRmk1(),
                                "",
                                "",
                                packageDtl.getItemTaxCode(),
                                packageDtl.getItemTaxRate(),
                                "",
                                "",
                                packageDtl.getCompanyID(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                packageDtl.getItemImgPath()
                        );
                        dataItem.UOM = packageDtl.getUom();
                        // Component quantity scales by package count, e.g. 2 per package times 3
                        // packages stores "6.0".
                        Double childQty = Double.parseDouble(packageDtl.getQuantity()) * Qty;
                        dataItem.quantity = String.valueOf(childQty);
                        // When the component price is empty, the price stays at whatever the
                        // DataItem already holds.
                        if (!StringUtils.isEmpty(packageDtl.getPrice())) {
                            dataItem.price = Double.parseDouble(packageDtl.getPrice());
                        }
                        dataItem.disc = packageDtl.getDiscount();
                        // Package components are always saved as tax-exclusive, so taxInc is
                        // stored as "F".
                        Boolean taxInc = false;
                        dataItem.isTaxInc = taxInc;
                        if (dataItem.isTaxInc) {
                            dataItem.taxInc = "T";
                        } else {
                            dataItem.taxInc = "F";
                        }
                        String locationCode = sharedPreferences.getString("defaultLocation", null);
                        // The default location from settings fills in only when the item has none.
                        if (dataItem.locationCode == null) {
                            dataItem.locationCode = locationCode;
                        }

                        // Splits the discount text into percent and fixed parts on the item before
                        // the subtotal uses them.
                        getDiscount(dataItem, packageDtl.getDiscount());
                        boolean isDiscountZero = dataItem.discount <= 0;
                        dataItem.subtotal = Double.parseDouble(packageDtl.getSubtotal()) * Qty;
                        // The subtotal is recomputed from price, scaled quantity, discount and
                        // tax, replacing the value set just above.
                        dataItem.subtotal = getSubTotal(dataItem, isDiscountZero, taxInc);
                        // The tax part is then taken back out of that tax-added subtotal.
                        dataItem.taxAmount = getTaxAmt(dataItem.subtotal, dataItem.taxRate);

                        String Quantity = String.valueOf(Double.parseDouble(packageDtl.getQuantity()) * Qty);
                        String RunningNoQty = Global.getTimeStamp() + "-" + packageDtl.getSeq();
                        // Price, tax, subtotal and tax-included amount are written with two
                        // decimals, and the discount fields go through Global.formatToString.
                        // PackageQty is the typed package count as text.
                        myDBHelper.insertDocumentItemData(docKey, dataItem.Code, dataItem.ID, dataItem.Desc1, dataItem.Desc2, "", dataItem.UOM, String.format("%.2f", dataItem.price), Quantity, packageDtl.getPackageCode(), "", "", "", Global.formatToString(dataItem.discountAmt), Global.formatToString(dataItem.discountAmt2), Global.formatToString(dataItem.discountAmt3), Global.formatToString(dataItem.totalDiscount), dataItem.disc, Global.formatToString(dataItem.discount), Global.formatToString(dataItem.discount2), Global.formatToString(dataItem.discount3), "0", dataItem.TaxCode, packageDtl.getItemRate(), dataItem.Barcode, String.format("%.2f", dataItem.taxAmount), dataItem.TaxRate, String.format("%.2f", dataItem.subtotal), dataItem.taxInc, String.format("%.2f", dataItem.taxIncAmt), "0", dataItem.locationCode, DateTimeNow, dataItem.imgPath, dataItem.Rmk1, dataItem.Rmk2, RunningNoQty, RunningNo, PackageQty, null, null, null, "F", "0", "0", "0", "0", "", "");
                    }

                }
            }
        });
        // The dialog can't be dismissed by back press or outside touch, so the user must choose
        // Cancel or Save.
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Replaces the list reference itself rather than copying it, and redraws all rows. Taps
     * afterwards index into this list.
     */
    public void setFilteredList(List<DataStockItemPackage> filteredList) {
        this.dataStockItemPackages = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Lists the components of one package inside the detail dialog, showing image, code, price or
     * UOM, discount, quantity and subtotal.
     */
    public class PackageDetailAdapter extends ArrayAdapter<DataStockItemPackageDtl> {

        private Context context;
        private List<DataStockItemPackageDtl> dataStockItemPackageDtlList;

        public PackageDetailAdapter(Context context, List<DataStockItemPackageDtl> list) {
            super(context, R.layout.card_package_dtl, list);
            this.context = context;
            this.dataStockItemPackageDtlList = list;
        }

        /**
         * Counts the same list that was passed to the ArrayAdapter base.
         */
        @Override
        public int getCount() {
            return dataStockItemPackageDtlList.size();
        }

        @Override
        public DataStockItemPackageDtl getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a row is inflated only when none is passed in.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.card_package_dtl, parent, false);
            }

            DataStockItemPackageDtl data = dataStockItemPackageDtlList.get(position);

            ImageView iCardPckgImg = (ImageView) convertView.findViewById(R.id.iCardPckgImg);
            TextView iCardPckgDesc = (TextView) convertView.findViewById(R.id.iCardPckgDesc);
            TextView iCardPckgCode = (TextView) convertView.findViewById(R.id.iCardPckgCode);
            TextView iCardPckgPriceUOM = (TextView) convertView.findViewById(R.id.iCardPckgPriceUOM);
            TextView iCardPckgBatchNo = (TextView) convertView.findViewById(R.id.iCardPckgBatchNo);
            TextView iCardPckgDisc = (TextView) convertView.findViewById(R.id.iCardPckgDisc);
            TextView iCardPckgQty = (TextView) convertView.findViewById(R.id.iCardPckgQty);
            TextView iCardPckgSubtotal = (TextView) convertView.findViewById(R.id.iCardPckgSubtotal);
            // The image URL is a string resource, then the database name, a slash and the item's
            // image path. A failed load shows the stock drawable.
            Picasso.with(context).load(context.getResources().getString(R.string.newimage_link_header) + db + "/" + data.getItemImgPath()).error(R.drawable.stock).into(iCardPckgImg);

            iCardPckgDesc.setText(data.getDescription());
            iCardPckgCode.setText(data.getItemCode());
            String HidePrice = sharedPreferences.getString("HidePrice", "F");
            // HidePrice "T" shows only the UOM and hides the subtotal view. Any other value shows
            // "RM", the price formatted by Global.priceFormat, and the UOM.
            if (HidePrice.equals("T")) {
                iCardPckgPriceUOM.setText(data.getUom());
                iCardPckgSubtotal.setVisibility(View.GONE);
            } else {
                iCardPckgPriceUOM.setText("RM " + Global.priceFormat(sharedPreferences, Double.parseDouble(data.getPrice())) + "/" + data.getUom());
            }
            iCardPckgBatchNo.setText("Batch No:");
            iCardPckgDisc.setText("Disc: " + data.getDiscount());
            iCardPckgQty.setText("QTY: " + data.getQuantity());
            // The subtotal text is parsed as a double and shown with two decimals, e.g. "12.5"
            // shows "Total: 12.50".
            iCardPckgSubtotal.setText("Total: " + String.format("%.2f", Double.parseDouble(data.getSubtotal())));

            return convertView;
        }
    }

    /**
     * Parses discount text of up to three "+"-joined terms into the item. A term with "%" sets the
     * percent field for its place, and any other term sets the fixed-amount field, e.g. "10% + 5"
     * gives discount 10 and discountAmt2 5. Terms past the third are ignored. Empty text, or any
     * term that fails to parse, zeroes all discount fields and clears disc.
     */
    private void getDiscount(DataItem item, String strDiscount) {
        try {
            if (strDiscount.length() > 0) {
                item.disc = strDiscount;
                // Spaces are removed before splitting, so "10% + 5" splits into "10%" and "5".
                String[] strDiscountList = strDiscount.replace(" ", "").split("\\+");
                for (int y = 0; y < strDiscountList.length; y++) {
                    if (strDiscountList[y].length() > 0) {
                        if (strDiscountList[y].contains("%")) {
                            String discountValue = strDiscountList[y].replace("%", "");
                            if (y == 0) { // first
                                item.discount = Double.parseDouble(discountValue);
                            } else if (y == 1) { // second
                                item.discount2 = Double.parseDouble(discountValue);
                            } else if (y == 2) { // third
                                item.discount3 = Double.parseDouble(discountValue);
                            }
                        } else {
                            if (y == 0) { // first
                                item.discountAmt = Double.parseDouble(strDiscountList[y]);
                            } else if (y == 1) { // second
                                item.discountAmt2 = Double.parseDouble(strDiscountList[y]);
                            } else if (y == 2) { // third
                                item.discountAmt3 = Double.parseDouble(strDiscountList[y]);
                            }
                        }
                    }
                }
            } else {
                //set value zero if discount is empty
                item.disc = "";
                item.discount = 0;
                item.discount2 = 0;
                item.discount3 = 0;
                item.discountAmt = 0;
                item.discountAmt2 = 0;
                item.discountAmt3 = 0;
                item.totalDiscount = 0;
            }
        } catch (Exception e) {
            Log.e("devlog discount", e.toString());
            //set value zero if discount cannot be parsed
            item.disc = "";
            item.discount = 0;
            item.discount2 = 0;
            item.discount3 = 0;
            item.discountAmt = 0;
            item.discountAmt2 = 0;
            item.discountAmt3 = 0;
            item.totalDiscount = 0;
        }
    }

    /**
     * Computes price times quantity, less discount, plus tax when the item's tax rate text is
     * non-empty, then rounds to two decimals.
     */
    private double getSubTotal(DataItem item, boolean checkOK, Boolean itemTaxInc) {
        double subTotal = 0;

        Log.d("devlog", "price: " + item.price + ", quantity: " + item.quantity +
                ", discount: " + item.discount + ", discount2: " + item.discount2 + ", discount3: " + item.discount3 +
                ", discountAmt: " + item.discountAmt + ", discountAmt2: " + item.discountAmt2 + ", discountAmt3: " + item.discountAmt3);
        subTotal = (item.price * Double.parseDouble(item.quantity));

        // For one hard-coded database name, a fixed per-unit discount is chosen from three unit
        // prices and multiplied by quantity. Other prices keep the discountAmt already set.
        // Afterwards disc and discountAmt hold the total discount rather than the per-unit one.
        if (db.equals("ClientHero_00165")) {
            Log.e("devlog", "dataItem.price:" + item.price);
            if (item.price == 9.00) {
                item.discountAmt = 5;
                item.disc = "5";
            } else if (item.price == 90.00) {
                item.discountAmt = 50;
                item.disc = "50";
            } else if (item.price == 4500.00) {
                item.discountAmt = 2000;
                item.disc = "2000";
            }
            item.totalDiscount = (Double.parseDouble(item.quantity) * item.discountAmt);

            item.discountAmt = item.totalDiscount;
            item.disc = String.valueOf(item.discountAmt);

            subTotal = subTotal - item.totalDiscount;

            if (item.TaxRate.length() > 0) {
                // Tax is added on top of the discounted amount.
                subTotal = subTotal + (subTotal * (Double.parseDouble(String.valueOf(item.taxRate)) / 100));
            }
        } else {
            // For other databases, the discount terms are applied in sequence. totalDiscount keeps
            // a two-decimal copy, while the unrounded amount is subtracted.
            double discountAmount = calculateDiscount(item, subTotal);
            item.totalDiscount = Double.parseDouble(String.format("%.2f", discountAmount));
            subTotal = subTotal - discountAmount;

            if (item.TaxRate.length() > 0) {
                // Tax is added as a percentage, e.g. 85 at 6% becomes 90.1.
                subTotal = subTotal + (subTotal * (item.taxRate / 100.0));
            }
        }

        // Rounds by formatting to two-decimal text and parsing it back to a double.
        subTotal = Double.parseDouble(String.format("%.2f", subTotal));
        return subTotal;
    }

    /**
     * Applies each "+"-separated term of item.disc to a running amount. Percent terms take that
     * share of what remains, and other terms subtract a fixed amount. E.g. 100 with "10%+5" takes
     * 10, leaving 90, then 5, returning 15. A term that fails to parse makes the result 0.
     */
    private double calculateDiscount(DataItem item, double subTotal) {
        double totalDiscount = 0;
        try {
            String[] discList = item.disc.split("\\+");

            if (discList.length > 0) {
                double discountSum = 0;
                for (int s = 0; s < discList.length; s++) {
                    if (discList[s].length() > 0) {
                        if (discList[s].contains("%")) {
                            String percentNo = discList[s].replace("%", "");
                            discountSum += ((Double.parseDouble(percentNo) / 100) * subTotal);
                            subTotal -= ((Double.parseDouble(percentNo) / 100) * subTotal);
                        } else {
                            discountSum += Double.parseDouble(discList[s]);
                            subTotal -= Double.parseDouble(discList[s]);
                        }
                    }
                }
                // only a fully parsed discount list counts
                totalDiscount = discountSum;
            }
        } catch (Exception ex) {
        }
        return totalDiscount;
    }

    /**
     * Extracts the tax part from a tax-included amount as st × rate ÷ (100 + rate), e.g. 106 at 6%
     * gives 6.
     */
    private double getTaxAmt(double st, int taxRate) {
        double taxAmt = 0;
        double n = 100.00;
        taxAmt = st * (double) taxRate / (n + taxRate);
        return taxAmt;
    }

}
