/*
 * Displays the stored account details read-only: username, database, user type and company id from
 * the "Sales Hero" preferences. Missing values show as blank, or as "0" for the company id.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySettingsAccount extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_info);
        setTitle("Account Settings");
        // Only a stored UserType of exactly "C" reads as Customer; any other value, including
        // none, is shown as Salesman.
        SharedPreferences sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.settingsInfoText)).setText("Username: " + sharedPreferences.getString("username", "")
                + "\nDatabase: " + sharedPreferences.getString("db", "")
                + "\nUser Type: " + ("C".equals(sharedPreferences.getString("UserType", "")) ? "Customer" : "Salesman")
                + "\nCompany ID: " + sharedPreferences.getString("CompanyID", "0"));
    }
}
