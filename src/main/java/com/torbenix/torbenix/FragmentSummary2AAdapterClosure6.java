package com.torbenix.torbenix;

import android.content.DialogInterface;

class FragmentSummary2AAdapterClosure6 implements DialogInterface.OnClickListener {
    final FragmentSummary2.AAdapter adapter;

    FragmentSummary2AAdapterClosure6(final FragmentSummary2.AAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
