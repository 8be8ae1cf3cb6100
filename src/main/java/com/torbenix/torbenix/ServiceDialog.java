/*
 * Shows a non-cancelable "AutoUpdate In Progress" dialog and closes itself when a broadcast with
 * action "finish" arrives. onCreate builds the dialog before it registers the receiver, so the
 * receiver always finds a dialog to dismiss. onDestroy dismisses the dialog if it is still showing
 * and unregisters the receiver.
 */
package com.torbenix.torbenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ServiceDialog extends Activity {
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customAlertDialog(this,
                "AutoUpdate In Progress...",
                "Updating data in background.\nPlease wait a while before continue ordering.");

        registerReceiver(broadcast_finish, new IntentFilter("finish"));

    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Must pair with the registration in onCreate, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(broadcast_finish);
    }

    private final BroadcastReceiver broadcast_finish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is dismissed before finish(), so its window is closed before the activity
            // goes away.
            dialog.dismiss();
            finish();
        }
    };

    public void customAlertDialog(final Activity activity, String title, String description) {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind undimmed, and setCancelable(false)
        // stops the back key and outside touches from closing the dialog. Only the broadcast or
        // onDestroy closes it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.service_dialog);
        ((TextView) dialog.findViewById(R.id.service_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.service_dialog_message)).setText(description);
        dialog.show();
    }
}
