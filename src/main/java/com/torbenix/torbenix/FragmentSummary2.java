/*
 * Shows the lines of one sales document, read from my_doc_items by doc key, as a card list with
 * discount, tax, rounding and total figures beneath it. onCreateView stores the doc key, database
 * helper, preferences and company ID in static fields. The static total methods and
 * passJsonDetails read those fields, so they only work after a view has been created. onResume
 * rebuilds the list and the totals from the database every time the fragment comes back to the
 * front. Each card's batch field opens a dialog, and the chosen batch is written back to that
 * line's row when the dialog closes.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSummary2 extends Fragment {

    // my_doc_items columns in the order of the DataDocumentItem constructor, then the keys of "SO Details"
    private static final String[] ITEM_COLUMNS = ("DtlDocKey,ItemCode,ItemID,Desc1,Desc2,Desc3,UOM,UnitPrice,Qty,ItemType,ItemPriceTag,Project,DiscAmt,DiscAmt1,DiscAmt2,DiscAmt3,DiscTotalAmt,Disc,Disc1,Disc2,Disc3,Seq,"
            + "TaxCode,Rate,BarCode,TaxAmt,TaxRate,SubTotal,TaxInclusive,TaxIncAmt,Printable,Location,DeliveryDate,ImgPath,ItemRemark1,ItemRemark2,DtlUniKey,PckgUniKey,PckgQty,DtlUDF11,DtlUDF12,DtlUDF13,PriceEdited,DiscAmt4,DiscAmt5,Disc4").split(",");
    /**
     * Keys of each JSON detail built by passJsonDetails, each read by column name. Compared with
     * ITEM_COLUMNS, it adds Disc5, BatchCode and BatchDesc and leaves out ImgPath, DtlUniKey and
     * PriceEdited.
     */
    private static final String[] DETAIL_KEYS = ("DtlDocKey,ItemCode,ItemID,Desc1,Desc2,Desc3,UOM,UnitPrice,Qty,ItemType,ItemPriceTag,Project,DiscAmt,DiscAmt1,DiscAmt2,DiscAmt3,DiscAmt4,DiscAmt5,DiscTotalAmt,Disc,Disc1,Disc2,Disc3,Disc4,Disc5,Seq,"
            + "TaxCode,Rate,BarCode,TaxAmt,TaxRate,SubTotal,TaxInclusive,TaxIncAmt,Printable,Location,DeliveryDate,ItemRemark1,ItemRemark2,PckgUniKey,PckgQty,DtlUDF11,DtlUDF12,DtlUDF13,BatchCode,BatchDesc").split(",");

    /**
     * These are static so the static total methods can reach them. Each onCreateView overwrites
     * them, so the most recently created instance decides which document they see.
     */
    static String docKey, CompanyID;
    static MyDBHelper myDBHelper;
    static SharedPreferences sharedPreferences;
    /**
     * Lines of the shown document, refilled in onResume and read by AAdapter.
     */
    List<DataDocumentItem> dataDocumentItemList = new ArrayList<>();
    RecyclerView recList;
    TextView s2Total;
    AAdapter aAdapter;

    public static FragmentSummary2 newInstance(String docKey) {
        // The doc key travels in the arguments bundle, which onCreateView reads back. A fragment
        // created any other way has null arguments.
        FragmentSummary2 f = new FragmentSummary2();
        Bundle args = new Bundle();
        args.putString("docKey", docKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary2, container, false);
        docKey = getArguments().getString("docKey");
        myDBHelper = new MyDBHelper(getActivity());
        // Company ID falls back to "0" when none is stored. It filters both the order-discount
        // table and the batch list.
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        CompanyID = sharedPreferences.getString("CompanyID", "0");

        s2Total = view.findViewById(R.id.s2Total);
        recList = view.findViewById(R.id.s2RecyclerView);
        recList.setLayoutManager(new LinearLayoutManager(getActivity()));
        aAdapter = new AAdapter();
        recList.setAdapter(aAdapter);

        FloatingActionButton myFAB = view.findViewById(R.id.myFAB);
        // The add button is hidden for documents that cannot be edited.
        if (!ActivitySummary.getIsEditable()) {
            myFAB.hide();
        }
        myFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FragmentStockList reloads its quantities from the document when it comes from here
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("from_activity", "fragmentSummary2").apply();
                Intent intent = new Intent(getActivity(), ActivityChooseItem.class);
                // Passes on every extra the hosting activity was started with, then adds the
                // customer and the doc key. FragmentSummaryDetails.dataCustomer must already be
                // loaded at this point.
                intent.putExtras(getActivity().getIntent());
                intent.putExtra("customerCode", FragmentSummaryDetails.dataCustomer.Code);
                intent.putExtra("docKey", docKey);
                // CLEAR_TOP together with SINGLE_TOP reuses an ActivityChooseItem already in the
                // task, clearing the activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Reloads on every resume, so lines added in ActivityChooseItem show on return. The list is
     * cleared first so that rows are not duplicated.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataDocumentItemList.clear();
        Cursor c = myDBHelper.getDocumentItemDataByDocKey(docKey);
        while (c.moveToNext()) {
            String[] v = new String[ITEM_COLUMNS.length];
            for (int i = 0; i < v.length; i++) {
                // Reads by column name, so every ITEM_COLUMNS entry must exist in my_doc_items.
                // Otherwise getColumnIndex returns -1 and the read fails.
                v[i] = c.getString(c.getColumnIndex(ITEM_COLUMNS[i]));
            }
            DataDocumentItem item = new DataDocumentItem(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22],
                    v[23], v[24], v[25], v[26], v[27], v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35], v[36], v[37], v[38], v[39], v[40], v[41], v[42], v[43], v[44], v[45]);
            // Disc5, BatchCode and BatchDesc are not constructor arguments, so they are set after
            // construction.
            item.Disc5 = c.getString(c.getColumnIndex("Disc5"));
            item.BatchCode = c.getString(c.getColumnIndex("BatchCode"));
            item.BatchDesc = c.getString(c.getColumnIndex("BatchDesc"));
            dataDocumentItemList.add(item);
        }
        c.close();
        // Each figure in the totals text reruns its own queries against the document's lines.
        aAdapter.notifyDataSetChanged();
        s2Total.setText("Discount: " + totalDiscountAmt() + "\nTax: " + taxAmt() + "\nRounding: " + roundingAmt() + "\nTotal: " + docAmt());
        ((ActivitySummary) getActivity()).setTabTitles(dataDocumentItemList.size(), -1);
    }

    /**
     * Adds one numeric text column over all lines of the current document. An empty document gives
     * 0, while a NULL or non-numeric cell throws, since parseDouble accepts neither.
     */
    private static double sum(String column) {
        double total = 0;
        Cursor c = myDBHelper.getDocumentItemDataByDocKey(docKey);
        while (c.moveToNext()) {
            total += Double.parseDouble(c.getString(c.getColumnIndex(column)));
        }
        c.close();
        return total;
    }

    // order discount (discByOrder): the percentage of the range the order total falls in, and its amount
    private static String orderDiscount(boolean amount) {
        // Off unless the preference discByOrder is "T". In that case callers get an empty string,
        // which they count as zero.
        if (!sharedPreferences.getString("discByOrder", "F").equals("T")) return "";
        double total = sum("SubTotal");
        Cursor c = myDBHelper.getDiscountTable(CompanyID);
        while (c.moveToNext()) {
            // Columns 1, 2 and 3 of tblAddDiscount are DiscMin, DiscMax and DiscPercent. Both
            // bounds are inclusive, and the first matching row wins.
            if (total >= Double.parseDouble(c.getString(1)) && total <= Double.parseDouble(c.getString(2))) {
                // Example: a subtotal of 250 in a 200 to 500 row at 5 percent gives "12.50" when
                // amount is true, or else the percent text "5".
                String disc = amount ? String.format(Locale.US, "%.2f", total * Double.parseDouble(c.getString(3)) / 100) : c.getString(3);
                // The cursor is closed here as well because the return leaves the loop early.
                c.close();
                return disc;
            }
        }
        c.close();
        // No row covers the total, so the result is an empty string, which callers treat as no
        // discount.
        return "";
    }

    /**
     * Net before rounding: the sum of line subtotals minus the order discount amount.
     */
    private static double netAmt() {
        String orderDisc = disAmtTotal();
        return sum("SubTotal") - (orderDisc.isEmpty() ? 0 : Double.parseDouble(orderDisc));
    }

    public static String discTotal() {
        return orderDiscount(false);
    }

    public static String disAmtTotal() {
        return orderDiscount(true);
    }

    public static String totalDiscount() {
        return String.format("%.2f", sum("DiscTotalAmt"));
    }

    /**
     * Line discounts plus the order discount: 10.00 across the lines and 12.50 by order shows
     * 22.50.
     */
    public static String totalDiscountAmt() {
        String orderDisc = disAmtTotal();
        return String.format("%.2f", sum("DiscTotalAmt") + (orderDisc.isEmpty() ? 0 : Double.parseDouble(orderDisc)));
    }

    public static String taxAmt() {
        return String.format("%.2f", sum("TaxAmt"));
    }

    /**
     * Net minus tax, so a net of 100.00 with 6.00 tax gives 94.00.
     */
    public static String totalExcTaxAmt() {
        return String.format("%.2f", netAmt() - sum("TaxAmt"));
    }

    // rounds the total to the nearest 5 cents when 5CentRoundingAdjustment is set
    public static String roundingAmt() {
        if (!sharedPreferences.getBoolean("5CentRoundingAdjustment", false)) return "0.00";
        // Indexed by the last cent digit of the net. 10.33 ends in 3 and adds 0.02 to reach 10.35,
        // while 10.37 ends in 7 and subtracts 0.02, also reaching 10.35. Digits 0 and 5 need no
        // change.
        int[] adjust = {0, -1, -2, 2, 1, 0, -1, -2, 2, 1};
        // Math.round on the cent value before taking the digit keeps 10.33, held as 1032.99..., on
        // digit 3.
        return String.format(Locale.US, "%.2f", adjust[(int) (Math.round(Math.abs(netAmt()) * 100) % 10)] / 100.0);
    }

    public static String docAmt() {
        // roundingAmt formats with Locale.US, so its text always parses back here with a dot as
        // the decimal separator.
        return String.format("%.2f", netAmt() + Double.parseDouble(roundingAmt()));
    }

    public static JSONArray passJsonDetails() {
        JSONArray details = new JSONArray();
        // Builds one JSON object per line, keyed by DETAIL_KEYS. A NULL cell leaves its key out,
        // because org.json's put removes a key when given a null value.
        Cursor c = myDBHelper.getDocumentItemDataByDocKey(docKey);
        try {
            while (c.moveToNext()) {
                JSONObject detail = new JSONObject();
                for (String key : DETAIL_KEYS) {
                    detail.put(key, c.getString(c.getColumnIndex(key)));
                }
                details.put(detail);
            }
        } catch (JSONException e) {
            // On a JSON error, the lines built so far are still returned.
            Log.e("FragmentSummary2", "passJsonDetails: " + e.toString());
        }
        c.close();
        return details;
    }

    public class AAdapter extends RecyclerView.Adapter<AAdapter.aViewHolder> {
        /**
         * Lets the dialog listeners reach the fragment's activity.
         */
        final FragmentSummary2 fragment = FragmentSummary2.this;

        @Override
        public int getItemCount() {
            return dataDocumentItemList.size();
        }

        @Override
        public aViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new aViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_summary2_item, parent, false));
        }

        @Override
        public void onBindViewHolder(aViewHolder holder, int position) {
            holder.bind(dataDocumentItemList.get(position));
        }

        public class aViewHolder extends RecyclerView.ViewHolder {
            final TextView s2ItemCode, s2ItemDesc, s2ItemQty, s2ItemSubTotal, batchSpinner;

            aViewHolder(View v) {
                super(v);
                s2ItemCode = v.findViewById(R.id.s2ItemCode);
                s2ItemDesc = v.findViewById(R.id.s2ItemDesc);
                s2ItemQty = v.findViewById(R.id.s2ItemQty);
                s2ItemSubTotal = v.findViewById(R.id.s2ItemSubTotal);
                batchSpinner = v.findViewById(R.id.batchSpinner);
            }

            void bind(final DataDocumentItem model) {
                // Free-of-charge lines get "(FOC)" after the item code.
                s2ItemCode.setText(model.ItemCode + ("FOC".equals(model.ItemType) ? " (FOC)" : ""));
                s2ItemDesc.setText(model.Desc1);
                // The discount part appears only when Disc has text, as in "2 CTN x 10.00  Disc:
                // 5".
                s2ItemQty.setText(model.Qty + " " + model.UOM + " x " + model.UnitPrice + (model.Disc == null || model.Disc.isEmpty() ? "" : "  Disc: " + model.Disc));
                s2ItemSubTotal.setText(model.SubTotal);
                batchSpinner.setText(model.BatchCode);
                // Batch choice is locked along with the rest of the document when the document is
                // not editable.
                batchSpinner.setEnabled(ActivitySummary.getIsEditable());
                batchSpinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBatch(model, batchSpinner);
                    }
                });
            }
        }

        /**
         * Lists the item's batches for the current company in a dialog. The dialog cannot be
         * cancelled, so it closes only through Close, Delete or picking a batch.
         */
        void selectBatch(final DataDocumentItem model, final TextView batchSpinner) {
            final List<DataItemBatch> itemBatch = myDBHelper.getItemBatch(model.ItemCode, CompanyID);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle("Select Batch");
            builder.setPositiveButton("Close", new FragmentSummary2AAdapterClosure6(this));
            builder.setNegativeButton("Delete", new FragmentSummary2AAdapterClosure7(this, model, batchSpinner));
            ListView batchListView = new ListView(getActivity());
            batchListView.setAdapter(new AdapterItemBatch(getActivity(), R.layout.spinner_item_batch, itemBatch));
            builder.setView(batchListView);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Every way of closing ends here. It writes the line's BatchCode, BatchDesc and
                // ItemType to its my_doc_items row, found by doc key and DtlUniKey. Close writes
                // the values back unchanged.
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ContentValues values = new ContentValues();
                    values.put("BatchCode", model.BatchCode);
                    values.put("BatchDesc", model.BatchDesc);
                    values.put("ItemType", model.ItemType);
                    myDBHelper.getWritableDatabase().update("my_doc_items", values, "DtlDocKey = ? and DtlUniKey = ?", new String[]{docKey, model.DtlUniKey});
                }
            });
            // The dialog is shown before the click listener is set because the listener needs the
            // AlertDialog it dismisses.
            final AlertDialog batchDialog = builder.show();
            batchListView.setOnItemClickListener((listParent, itemView, index, rowId) -> {
                model.BatchCode = itemBatch.get(index).getCode();
                model.BatchDesc = itemBatch.get(index).getDescription();
                // Picking a batch marks the line BATCH. Delete turns BATCH back into SELL and
                // leaves other types as they were.
                model.ItemType = "BATCH";
                // Only the on-screen text changes here; the database is updated by the dismiss
                // listener.
                batchSpinner.setText(model.BatchCode);
                batchDialog.dismiss();
            });
        }

        /**
         * Close button: dismissing is enough, because the dismiss listener does the saving.
         */
        class FragmentSummary2AAdapterClosure6 implements DialogInterface.OnClickListener {
            final FragmentSummary2.AAdapter adapter;

            FragmentSummary2AAdapterClosure6(final FragmentSummary2.AAdapter adapter) {
                this.adapter = adapter;
            }

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }

        class FragmentSummary2AAdapterClosure7 implements DialogInterface.OnClickListener {
            final FragmentSummary2.AAdapter adapter;
            final DataDocumentItem model;
            final TextView batchSpinner;

            FragmentSummary2AAdapterClosure7(final FragmentSummary2.AAdapter adapter, final DataDocumentItem model, final TextView batchSpinner) {
                this.adapter = adapter;
                this.model = model;
                this.batchSpinner = batchSpinner;
            }

            /**
             * Clears the batch on the line and on screen, and the toast prompts for a new batch.
             * The cleared values reach the database through the dismiss listener.
             */
            public void onClick(DialogInterface dialog, int whichButton) {
                model.BatchCode = "";
                model.BatchDesc = "";
                if (model.ItemType.equals("BATCH")) {
                    model.ItemType = "SELL";
                }
                batchSpinner.setText(model.BatchCode);
                Toast.makeText(adapter.fragment.getActivity(), "Select Batch", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }
    }
}
