/*
 * Lets the user choose the paper size, the print option and the receipt printer. Paper size and
 * print option are stored as int positions through ActivitySettingsDefault.setSpinner. The printer
 * list is built from the paired Bluetooth devices, with a parallel list of addresses; the address
 * at the chosen position is stored as the macAddress string.
 */
package com.torbenix.torbenix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySettingsPrinter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_printer);
        setTitle("Printer Settings");
        final SharedPreferences sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        ActivitySettingsDefault.setSpinner((Spinner) findViewById(R.id.settingsPrinterPaperSpinner), new String[]{"2 Inch", "3 Inch"},
                sharedPreferences, "paperSizeSelected", 0);
        // option 1: ActivityMain.p1, a printer connection of its own for each receipt
        ActivitySettingsDefault.setSpinner((Spinner) findViewById(R.id.settingsPrinterOptionSpinner),
                new String[]{"Default", "New connection for each receipt"}, sharedPreferences, "printOptions", 0);

        // the receipt printer among the paired Bluetooth devices
        final List<String> addresses = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Index 0 of both lists is the "No Printer" entry with address "0". This keeps names and
        // addresses aligned, position for position, with the device entries that follow.
        addresses.add("0");
        names.add("No Printer");
        // Only bonded (paired) devices appear, in the order the returned set iterates.
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            addresses.add(device.getAddress());
            // The address is shown under the name so that devices sharing a name can be told
            // apart.
            names.add(device.getName() + "\n" + device.getAddress());
        }
        Spinner deviceSpinner = findViewById(R.id.settingsPrinterDeviceSpinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deviceSpinner.setAdapter(adapter);
        // A stored address that is no longer among the paired devices gives indexOf -1, which
        // Math.max turns into 0, selecting No Printer.
        deviceSpinner.setSelection(Math.max(0, addresses.indexOf(sharedPreferences.getString("macAddress", "0"))));
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The address is stored rather than the position, so the choice still holds when
                // the paired device list changes order.
                sharedPreferences.edit().putString("macAddress", addresses.get(position)).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
