/*
 * Feeds a spinner with two parallel string arrays, shown as two lines per row. The count comes
 * from line1, so line2 must be at least as long. getItem returns the first-line text. A new view
 * is inflated on every call, and the drop-down icon is hidden when from equals "customer".
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AdapterTwoLineSpinner extends BaseAdapter {
    private Context context;
    private String[] line1;
    private String[] line2;
    private String from;
    LayoutInflater mInflater;

    public AdapterTwoLineSpinner(Context context, String[] line1, String[] line2, String from) {
        this.context = context;
        this.line1=line1;
        this.line2=line2;
        mInflater = LayoutInflater.from(context);
        this.from=from;
    }

    @Override
    public int getCount() {
        return line1.length;
    }

    @Override
    public Object getItem(int position) {
        return line1[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; a new row is inflated on each call, with no parent attached.
        View view = mInflater.inflate(R.layout.spinner_two_line_item, null);

        TextView textViewLine1 = (TextView) view.findViewById(R.id.spinner_line_1);
        TextView textViewLine2 = (TextView) view.findViewById(R.id.spinner_line_2);
        ImageView dropDown = (ImageView) view.findViewById(R.id.imageview);
        textViewLine1.setText(line1[position]);
        textViewLine2.setText(line2[position]);

        if(from.equals("customer"))
            dropDown.setVisibility(View.GONE);

        return view;
    }
}
