/*
 * Displays the app version, the stored device id and the last sync time as read-only text; missing
 * preference values show as blank.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySettingsGeneral extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_info);
        setTitle("General Settings");
        SharedPreferences sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.settingsInfoText)).setText("Version: " + Global.appVersion(this)
                + "\nDevice ID: " + sharedPreferences.getString("udid", "")
                + "\nLast Sync: " + sharedPreferences.getString("lastSync", ""));
    }
}
