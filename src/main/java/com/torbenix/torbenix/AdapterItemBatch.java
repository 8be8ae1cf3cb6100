/*
 * Feeds item-batch records to a spinner and fills each row with a batch's code, description,
 * expiry and manufacture dates, quantity and two remarks. The same list is given to ArrayAdapter
 * and kept here, and getCount, getItem and getView all read it directly. getView reuses the
 * recycled view when one is passed and inflates the layout only otherwise.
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

public class AdapterItemBatch extends ArrayAdapter<DataItemBatch> {
  Context context;
  List<DataItemBatch> dataItemBatches = new ArrayList<>();

  public AdapterItemBatch(Context context, int resource,
                          List<DataItemBatch> dataItemBatches) {
    super(context, resource, dataItemBatches);
    this.context = context;
    // Holds the same list object given to super, so the superclass and the overrides here agree on
    // contents.
    this.dataItemBatches = dataItemBatches;
  }

  @Override
  public int getCount() {
    return this.dataItemBatches.size();
  }

  @Override
  public DataItemBatch getItem(int i) {
    return this.dataItemBatches.get(i);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflation happens only when no recycled row is offered; otherwise the old row's text is
    // overwritten below.
    if (convertView == null) {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.spinner_item_batch,parent,false);
    }

    DataItemBatch itemBatch = this.dataItemBatches.get(position);

    // Views are looked up again on every call because no holder is cached on the row.
    TextView iBatchCode = convertView.findViewById(R.id.iBatchCode);
    TextView iBatchDesc = convertView.findViewById(R.id.iBatchDesc);
    TextView iBatchExp = convertView.findViewById(R.id.iBatchExp);
    TextView iBatchMfg = convertView.findViewById(R.id.iBatchMfg);
    TextView iBatchQty = convertView.findViewById(R.id.iBatchQty);
    TextView iBatchRemark1 = convertView.findViewById(R.id.iBatchRemark1);
    TextView iBatchRemark2 = convertView.findViewById(R.id.iBatchRemark2);

    iBatchCode.setText(itemBatch.getCode());
    iBatchDesc.setText(itemBatch.getDescription());
    // Each value gets a short label; a null field shows as the text "null" because of string
    // concatenation.
    iBatchExp.setText("Exp: " + itemBatch.getExpDate());
    iBatchMfg.setText("Mfg: " + itemBatch.getManufactureDate());
    iBatchQty.setText("Qty: " + itemBatch.getQty());
    iBatchRemark1.setText("Rmk1: " + itemBatch.getRemark1());
    iBatchRemark2.setText("Rmk2: " + itemBatch.getRemark2());

    return convertView;
  }
}
