/*
 * Edits the default list filter column and sort order for one document type, named by the
 * documentType extra. The type's index in DOCUMENT_TYPES picks its key prefix from the parallel
 * PREFIXES array. setSpinner binds each spinner to an int preference under that prefix and saves
 * each choice as it is made. Customers also get a last-visit frequency spinner, and the printer
 * settings screen reuses setSpinner.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

public class ActivitySettingsDefault extends AppCompatActivity {
    // document types of FragmentSettings and the key prefixes their lists read (xFilterByPosition = column, xSortByPosition = order)
    static final String[] DOCUMENT_TYPES = {"Quotation", "Sales Order", "Invoice", "Payment", "Credit Note", "Stock Transfer",
            "Credit Note Knock Off", "CallCard", "Customer", "Item", "Check In"};
    /**
     * Must keep the same order and length as DOCUMENT_TYPES; e.g. "Credit Note Knock Off" at index
     * 6 maps to "cnko", giving the keys cnkoFilterByPosition and cnkoSortByPosition.
     */
    static final String[] PREFIXES = {"q", "so", "iv", "p", "cn", "st", "cnko", "cc", "c", "i", "l"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_default);
        String documentType = getIntent().getStringExtra("documentType");
        setTitle(documentType + " Default Settings");
        SharedPreferences sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        // The extra must match an entry exactly, because indexOf returns -1 for anything else and
        // the prefix is read at that index.
        int type = Arrays.asList(DOCUMENT_TYPES).indexOf(documentType);
        String prefix = PREFIXES[type];
        // Columns are stored by position, so this order defines what a stored index means; e.g.
        // for Item, position 2 is Balance Qty.
        String[] columns;
        if (documentType.equals("Stock Transfer")) {
            columns = new String[]{"Doc No", "Date"};
        } else if (documentType.equals("Customer")) {
            columns = new String[]{"Code", "Name"};
        } else if (documentType.equals("Item")) {
            columns = new String[]{"Code", "Description", "Balance Qty"};
        } else {
            columns = new String[]{"Doc No", "Customer Name", "Date"};
        }
        // defaults as the lists read them
        setSpinner((Spinner) findViewById(R.id.settingsDefaultFilterSpinner), columns, sharedPreferences, prefix + "FilterByPosition",
                documentType.equals("Customer") ? 1 : 0);
        // Sort defaults to Descending (1) except for Customer and Item, which default to Ascending
        // (0). The filter defaults to Name (1) for Customer and to the first column otherwise.
        setSpinner((Spinner) findViewById(R.id.settingsDefaultSortSpinner), new String[]{"Ascending", "Descending"}, sharedPreferences,
                prefix + "SortByPosition", documentType.equals("Customer") || documentType.equals("Item") ? 0 : 1);

        if (documentType.equals("Customer")) {
            // LastVisitFreq: days within which a check-in marks the customer as visited, 0 = off
            String[] days = new String[8];
            // Position equals the number of days: 0 is Off, then "1 Day" and "2 Days" up to "7
            // Days", so the stored int is the day count itself.
            days[0] = "Off";
            for (int i = 1; i < days.length; i++) {
                days[i] = i + (i == 1 ? " Day" : " Days");
            }
            // The last-visit row is made visible only for the Customer type.
            findViewById(R.id.settingsDefaultLastVisitLayout).setVisibility(View.VISIBLE);
            setSpinner((Spinner) findViewById(R.id.settingsDefaultLastVisitSpinner), days, sharedPreferences, "LastVisitFreq", 0);
        }
    }

    // shows the options, selects the stored position and stores the chosen one
    static void setSpinner(Spinner spinner, String[] options, final SharedPreferences sharedPreferences, final String key, int defaultPosition) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Selects the stored position, or defaultPosition when the key has never been written.
        spinner.setSelection(sharedPreferences.getInt(key, defaultPosition));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // apply saves in the background without blocking the UI thread, and it happens on
                // every selection, so there is no separate save step.
                sharedPreferences.edit().putInt(key, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
