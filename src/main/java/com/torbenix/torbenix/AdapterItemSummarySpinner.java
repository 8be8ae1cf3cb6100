/*
 * Feeds an AdapterView from a string array, drawing each entry with the platform's
 * simple_list_item_1 layout and reusing row views through a holder kept in the view tag.
 * updateResults swaps in a new array, adding a matching branch value to each entry when a stored
 * preference asks for it, then refreshes the view.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AdapterItemSummarySpinner extends BaseAdapter {

    private LayoutInflater mInflater;
    private String[] paths;
    private Typeface ralewayBold;
    private Typeface ralewayRegular;
    private SharedPreferences sharedPreferences;

    public AdapterItemSummarySpinner(Context context, String[] paths ) {
        this.mInflater = LayoutInflater.from(context);
        this.paths = paths;

        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");
        // Mode 0 is Context.MODE_PRIVATE; updateResults reads this preference file later.
        sharedPreferences = context.getSharedPreferences("Sales Hero", 0);
    }

    @Override
    public int getCount() {

        return paths.length;
    }

    @Override
    public Object getItem(int position) {

        return paths[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        ListContent holder;
        // A null convert view means no row is available for reuse, so a new one is inflated and
        // its TextView cached in the tag; otherwise the cached TextView is reused without another
        // findViewById.
        if (v == null) {
            v = mInflater.inflate(android.R.layout.simple_list_item_1 , null);
            holder = new ListContent();
            holder.textView= (TextView) v.findViewById(android.R.id.text1) ;
            v.setTag( holder );
        } else {
            holder = (ListContent) v.getTag();
        }

        if (paths.length>0) {
            try {
                // Prefixing "" turns a null entry into the text "null".
                holder.textView.setText("" + paths[position]);
            } catch (Exception e) {
                // fall back to the first entry
                holder.textView.setText("" + paths[0]);
            }
        }

        return v;
    }

    public void updateResults(String[] paths, String[] BranchCB) {

        // Only the stored value "B" turns suffixing on, and a missing key defaults to "F".
        // BranchCB is indexed by the same counter, so it must hold at least paths.length entries;
        // e.g. "North" with "01" becomes "North01".
        if (sharedPreferences.getString("EditLocation","F").equals("B")){
            this.paths = new String[paths.length];
            for (int x = 0; x < paths.length; x++) {
                this.paths[x] = paths[x] + BranchCB[x];
            }
        } else {
            this.paths = paths;
        }
        notifyDataSetChanged();
    }

    static class ListContent {
        TextView textView;
    }


}
