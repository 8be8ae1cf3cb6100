/*
 * Feeds a list of customer delivery addresses into an ArrayAdapter. Each entry is shown as a
 * two-line row, with the branch name on top and the four address parts joined by spaces below it.
 * The count, the items and the rows are all read from the list given to the constructor.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdapterDeliveryAddress extends ArrayAdapter<DataCustomerInfo> {

    private Context context;

    // dAddressList
    List<DataCustomerInfo> dAddressList = new ArrayList<>();

    public AdapterDeliveryAddress(Context context, int resourceId,
                                  List<DataCustomerInfo> objects) {
        super(context, resourceId, objects);
        this.context = context;
        // Keeps the same list reference that was handed to the superclass, so the count and items
        // follow any changes to that list.
        dAddressList = objects;
    }

    public int getCount() {
        return dAddressList.size();
    }

    public DataCustomerInfo getItem(int position) {
        return dAddressList.get(position);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        View vi = contentView;

        // A recycled row view is reused as it is. A new one is inflated from the platform two-line
        // layout only when none is supplied.
        if (contentView == null) {
            vi = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        DataCustomerInfo row_pos = dAddressList.get(position);

        TextView dBranch = (TextView) vi.findViewById(android.R.id.text1);

        TextView DAddress = (TextView) vi.findViewById(android.R.id.text2);

        dBranch.setText(row_pos.BranchName);
        // String concatenation turns a null address part into the text "null".
        DAddress.setText(row_pos.Address1 + " " + row_pos.Address2 + " " + row_pos.Address3 + " "
                + row_pos.Address4);

        return vi;
    }
}
