/*
 * Shows the current company's salesman configuration as plain text, one "column: value" line for
 * each column of the stored row.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityConfiguration extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_info);
        setTitle("Configuration");
        // the salesman's configuration of the current company, as the server sent it (WSSalesmanInfo)
        Cursor cursor = new MyDBHelper(this).getSalesmanDatabyCompanyID(getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).getString("CompanyID", "0"));
        StringBuilder text = new StringBuilder();
        // Only the first matching row is shown. With no row, the text view is set to empty text.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                text.append(cursor.getColumnName(i)).append(": ").append(cursor.getString(i)).append("\n");
            }
        }
        cursor.close();
        ((TextView) findViewById(R.id.settingsInfoText)).setText(text);
    }
}
