/*
 * Supplies spinner rows that show each string of the given array as bold, single-line text. Views
 * are reused through a holder kept in each view's tag, and both fonts are loaded from assets once,
 * in the constructor.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AdapterItemSpinner extends BaseAdapter {

    private String[] paths;
    private LayoutInflater mInflater;
    private Typeface ralewayBold, ralewayRegular;

    public AdapterItemSpinner(Context context, String[] paths) {
        mInflater = LayoutInflater.from(context);
        this.paths = paths;
        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ListContent holder;
        // A row is inflated only when none is passed in for reuse. The holder stored in its tag
        // then saves the text view lookup on later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_item_design, null);
            holder = new ListContent();
            holder.textView = (TextView) convertView.findViewById(R.id.spinnerTextView);
            convertView.setTag(holder);
        } else {
            holder = (ListContent) convertView.getTag();
        }
        // apply styles
        holder.textView.setTypeface(ralewayBold);
        // Appending "" turns a null entry into the text "null" rather than failing.
        holder.textView.setText(paths[position] + "");
        holder.textView.setMaxLines(1);
        // Padding is in pixels: 10 on the left and 50 on the right.
        holder.textView.setPadding(10, 0, 50, 0);
        return convertView;
    }

    static class ListContent {
        TextView textView;
    }
}
