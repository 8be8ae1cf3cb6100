/*
 * Keeps a receiver for screen-on and screen-off broadcasts registered for as long as the service
 * lives. When started with the "screen_state" extra set to true, it brings the device's calculator
 * app to the front.
 */
package com.torbenix.torbenix;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class CalculatorService extends Service {
    // tells the service when the screen turns off (ConnectionReceiver restarts it with screen_state)
    ConnectionReceiver screenReceiver = new ConnectionReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // The screen broadcasts are delivered only to receivers registered in code, so the
        // registration lives here and is undone in onDestroy.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // screen off: the calculator covers the app
        if (intent != null && intent.getBooleanExtra("screen_state", false)) {
            // makeMainSelectorActivity picks whatever app declares the calculator category instead
            // of naming a particular package.
            Intent calculator = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
            calculator.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(calculator);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
