/*
 * Shows one customer read-only. It reuses the customer form layout, fills it from the local
 * customer record and its address rows, and disables every control. It then appends a History
 * section of past purchase lines below the form. The customer comes from the intent's Code and the
 * company from the stored CompanyID.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityCustomerSummary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_summary);
        SharedPreferences sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        String CompanyID = sharedPreferences.getString("CompanyID", "0");
        String Code = getIntent().getStringExtra("Code");
        MyDBHelper myDBHelper = new MyDBHelper(this);
        setTitle("View " + getIntent().getStringExtra("fileType"));
        // The form's action button is hidden because nothing here is submitted.
        findViewById(R.id.myFAB).setVisibility(View.GONE);

        Cursor customer = myDBHelper.getAllCustomerDataByCode(Code, CompanyID);
        // Only the first customer row is used, read by column position. The form stays blank if
        // none matches.
        if (customer.moveToFirst()) {
            setText(R.id.csCompanyName, customer.getString(1));
            // Agent, term, tax code and currency are shown as single-entry disabled spinners
            // through setSpinner, not as text fields.
            setSpinner(R.id.csAgent, customer.getString(4));
            setSpinner(R.id.csTerm, customer.getString(5));
            setSpinner(R.id.csTaxCode, customer.getString(8));
            setText(R.id.csRegNo, customer.getString(14));
            setText(R.id.csGstNo, customer.getString(15));
            setText(R.id.csRemark, customer.getString(16));
            setText(R.id.csBankAccount, customer.getString(17));
            setSpinner(R.id.csSPCurrencyCode, customer.getString(23));
        }
        customer.close();
        // The three currency widgets stay visible only when the stored "MutiCurrency" preference
        // is exactly "T".
        if (!sharedPreferences.getString("MutiCurrency", "F").equals("T")) {
            findViewById(R.id.ivCSCurrencyCode).setVisibility(View.GONE);
            findViewById(R.id.textCSCurrencyCode).setVisibility(View.GONE);
            findViewById(R.id.csSPCurrencyCode).setVisibility(View.GONE);
        }

        Cursor details = myDBHelper.getAllCustomerDetailsDataByCode(Code, CompanyID);
        while (details.moveToNext()) {
            // Rows of type "B" fill the billing fields and every other type fills the plain
            // address fields. Several rows of the same kind overwrite each other, so the last one
            // shows.
            boolean billing = details.getString(1).equals("B");
            setText(billing ? R.id.csBAddress1 : R.id.csAddress1, details.getString(3));
            setText(billing ? R.id.csBAddress2 : R.id.csAddress2, details.getString(4));
            setText(billing ? R.id.csBAddress3 : R.id.csAddress3, details.getString(5));
            setText(billing ? R.id.csBAddress4 : R.id.csAddress4, details.getString(6));
            setText(billing ? R.id.csBAttention : R.id.csAttention, details.getString(7));
            setText(billing ? R.id.csBPhone : R.id.csPhone, details.getString(8));
            setText(billing ? R.id.csBEmail : R.id.csEmail, details.getString(12));
        }
        details.close();
        // This runs before the history lines are added, so those views are not passed through it.
        Global.disableAll(this, findViewById(android.R.id.content));

        // purchase history, newest first, below the form
        LinearLayout form = (LinearLayout) findViewById(R.id.csNextButton).getParent();
        TextView title = new TextView(this);
        title.setText("History");
        title.setTypeface(null, Typeface.BOLD);
        title.setPadding(0, 24, 0, 8);
        form.addView(title);
        Cursor history = myDBHelper.getAllCustomerHistoryDataByCustomerCode(Code, "Code", "asc, h.Docdate desc", CompanyID);
        while (history.moveToNext()) {
            DataCustomerHistory row = new DataCustomerHistory(history.getString(0), history.getString(1), history.getString(2), history.getString(3),
                    history.getString(4), history.getString(5), history.getString(6), history.getString(7), history.getString(8), history.getString(9), history.getString(10));
            TextView line = new TextView(this);
            // Each purchase takes two lines: date and document number, then item, quantity with
            // UOM, price and last discount, as "I01  2 PCS x 5.00  Disc: 0".
            line.setText(row.Docdate + "  " + row.Docno + "\n" + row.ItemCode + "  " + row.Qty + " " + row.UOM + " x " + row.Price + "  Disc: " + row.LastDisc);
            line.setPadding(0, 0, 0, 8);
            form.addView(line);
        }
        history.close();
    }

    private void setText(int id, String text) {
        ((EditText) findViewById(id)).setText(text);
    }

    /**
     * The spinner gets a one-entry adapter holding the stored value and is disabled, so it only
     * displays.
     */
    private void setSpinner(int id, String value) {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(new AdapterItemSummarySpinner(this, new String[]{value}));
        spinner.setEnabled(false);
    }
}
