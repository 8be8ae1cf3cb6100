package com.torbenix.torbenix;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

class FragmentSummary2AAdapterClosure7 implements DialogInterface.OnClickListener {
    final FragmentSummary2.AAdapter adapter;
    final DataDocumentItem model;
    final TextView batchSpinner;

    FragmentSummary2AAdapterClosure7(final FragmentSummary2.AAdapter adapter, final DataDocumentItem model, final TextView batchSpinner) {
        this.adapter = adapter;
        this.model = model;
        this.batchSpinner = batchSpinner;
    }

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
