/*
 * Shows DataItem rows in a RecyclerView using the list_item_summary layout, with each row's ID,
 * quantity and description set in fonts loaded from the app assets. The adapter is itself the
 * click listener for every row. A tap maps the row view back to its list index through the
 * RecyclerView passed in, then opens a dialog with no title. The list is either started empty or
 * taken from the caller, and count, binding and clicks all read it directly.
 */
package com.torbenix.torbenix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AdapterItemSummary extends RecyclerView.Adapter<AdapterItemSummary.aViewHolder> implements View.OnClickListener  {

    private List<DataItem> dataItemList;
    private String fileType;
    private Context context;
    private RecyclerView recList;
    Typeface ralewayBold;
    Typeface ralewayRegular;
    Typeface ralewayExtraBold;

    /**
     * Starts with an empty list, so getItemCount returns 0 for this instance; each instance loads
     * its own Typeface objects from the asset files.
     */
    public AdapterItemSummary (Context context, RecyclerView recList, String fileType) {
        this.context = context;
        this.recList = recList;
        this.fileType = fileType;
        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");
        dataItemList = new ArrayList<DataItem>();
    }

    /**
     * Stores the caller's list reference, so changes the caller makes to that list are what later
     * binds read, though RecyclerView redraws only after a notify call.
     */
    public AdapterItemSummary(Context context, RecyclerView recList, String fileType, List<DataItem> list) {
        this.dataItemList = list;
        this.context = context;
        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");
        this.recList = recList;
        this.fileType = fileType;
    }

    @Override
    public int getItemCount() {

        return dataItemList.size();
    }

    @Override
    public void onBindViewHolder(aViewHolder holder, int position) {
        holder.bind(dataItemList.get(position));
    }

    @Override
    public aViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_summary, parent, false);

        // One listener serves all rows, and onClick finds the row from the view rather than from a
        // captured position, so a recycled view maps to the item it currently shows.
        itemView.setOnClickListener(this);

        return new aViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        // The layout position indexes dataItemList because onBindViewHolder binds element n to
        // position n.
        int itemPosition = recList.getChildLayoutPosition(v);
        DataItem Item = dataItemList.get(itemPosition);

        final Dialog editQty = new Dialog(context);
        editQty.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editQty.setContentView(R.layout.dialog_item_summary);

        editQty.show();

    }

    public class aViewHolder extends RecyclerView.ViewHolder {

        private final TextView isLisCode;
        private final TextView isListPrice;
        private final TextView isListQty;
        private final TextView isListDesc;

        public aViewHolder(View itemView) {
            super(itemView);

            isLisCode = (TextView) itemView.findViewById(R.id.isLisCode);
            isListPrice = (TextView) itemView.findViewById(R.id.isListPrice);
            isListQty = (TextView) itemView.findViewById(R.id.isListQty);
            isListDesc = (TextView) itemView.findViewById(R.id.isListDesc);

        }

        public void bind(DataItem dataItem) {
            this.isLisCode.setText(dataItem.ID);
            // Quantity is joined as text, e.g. a quantity of 3 shows "3 unit(s)".
            isListQty.setText(dataItem.quantity + " unit(s)");
            this.isListDesc.setText(dataItem.Desc1);

            isLisCode.setTypeface(ralewayBold);
            isListPrice.setTypeface(ralewayBold);
            isListDesc.setTypeface(ralewayBold);
            isListQty.setTypeface(ralewayExtraBold);
        }
    }
}
