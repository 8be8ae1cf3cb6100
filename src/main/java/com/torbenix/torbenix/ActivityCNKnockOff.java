/*
 * Lets the user apply one of a customer's credit notes against that customer's invoices, then
 * saves the knock-off locally as a draft, or saves it as sent and posts it to the server. onCreate
 * reads the login and document numbering from shared preferences, loads any rows already stored
 * under docKey in tblCNKO, and fills the spinner with the customer's credit notes from
 * tblCNKnockOff. Picking a credit note runs showInvoices, which rebuilds dataDocuments and hands
 * them to a fresh AdapterCNKnockOff. save takes the invoices whose isHighlighted flag is set,
 * writes one tblCNKO row each, and stores the same rows as JSON under uniqueKey. When fileType
 * contains "View", the spinner is disabled, the buttons are hidden, and only the saved invoices
 * are listed.
 */
package com.torbenix.torbenix;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCNKnockOff extends AppCompatActivity {

    // amount of the credit note already knocked off; AdapterCNKnockOff adds to it
    public static double amount;

    /**
     * savedCNDocNo starts empty and is set only from rows saved under docKey. Until then, no
     * credit note from the table is matched as the saved one.
     */
    String fileType, customerCode, customerName, docKey, uniqueKey, createDate, savedCNDocNo = "", db, username, userpassword, CompanyID, agentCode;
    /**
     * The knock-off number reserved in preferences. send passes docNo + 1 to the post task.
     */
    int docNo;
    /**
     * Sum of the KOAmt of every row already saved under docKey; zero for a new knock-off.
     */
    double savedAmount;
    TextView cnkoUnpayTV;
    RecyclerView recList;
    Spinner cnSpinner;
    // DocNo, UnappliedAmt, CurrencyCode, CurrencyRate of the customer's credit notes
    List<String[]> creditNotes = new ArrayList<>();
    // knocked-off invoice -> outstanding after the knock-off, knock-off amount
    Map<String, String[]> savedInvoices = new HashMap<>();
    List<DataDocument> dataDocuments = new ArrayList<>();
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cn_knock_off);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        fileType = getIntent().getStringExtra("fileType");
        customerCode = getIntent().getStringExtra("customerCode");
        docKey = getIntent().getStringExtra("docKey");

        sharedPreferences = getSharedPreferences("Sales Hero", MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        agentCode = sharedPreferences.getString("salesmanCode", "");
        docNo = sharedPreferences.getInt("cnkoDocNo", 0);
        myDBHelper = new MyDBHelper(this);

        // a new knock-off takes the number FragmentCNKnockOff reserved
        if (fileType.toLowerCase().contains("new")) {
            String header = sharedPreferences.getString("cnkoDocHeader", "KO");
            // The number is zero-padded to the configured digit count. With header "KO", 6 digits
            // and docNo 42, the format is "%06d" and docKey becomes "KO000042".
            docKey = header + String.format("%0" + sharedPreferences.getInt("cnkoDocDigit", 6) + "d", docNo);
            // uniqueKey joins the username, the header and a timestamp. It is replaced below if
            // docKey already has saved rows.
            uniqueKey = username + header + Global.getTimeStamp();
            createDate = Global.getDateTimeNow();
        }

        // Columns are read by position: 0, 5, 6, 8, 9 and 12. These are the positions UniqueKey,
        // CNDocNo, KnockOffIV, IVOutstandingAmt, KOAmt and CreateDate take in the value list that
        // save writes.
        Cursor saved = myDBHelper.getSingleRowData("tblCNKO", "DocNo", docKey, CompanyID);
        while (saved.moveToNext()) {
            uniqueKey = saved.getString(0);
            savedCNDocNo = saved.getString(5);
            createDate = saved.getString(12);
            // Adds up KOAmt over all saved rows; parseDouble throws if a stored value is null or
            // not numeric.
            savedAmount += Double.parseDouble(saved.getString(9));
            savedInvoices.put(saved.getString(6), new String[]{saved.getString(8), saved.getString(9)});
        }
        saved.close();

        Cursor customer = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);
        // If several customer rows match, the last one's name wins. With none, customerName stays
        // null.
        while (customer.moveToNext()) {
            customerName = customer.getString(1);
        }
        customer.close();
        setTitle(docKey);
        ((TextView) findViewById(R.id.cnkoCustomerTV)).setText(customerCode + " " + customerName);

        // This check is case-sensitive on "View", while the "new" check above lowercases fileType
        // first.
        boolean isView = fileType.contains("View");
        Cursor cn = myDBHelper.getSingleRowData("tblCNKnockOff", "Code", customerCode, CompanyID);
        while (cn.moveToNext()) {
            // Outside view mode every credit note of the customer is offered; in view mode only
            // the one the saved knock-off used.
            if (!isView || cn.getString(2).equals(savedCNDocNo)) {
                creditNotes.add(new String[]{cn.getString(2), cn.getString(8), cn.getString(11), cn.getString(12)});
            }
        }
        cn.close();
        // If the saved credit note no longer appears in tblCNKnockOff, a placeholder keeps it in
        // the spinner. The placeholder uses savedAmount as its unapplied value and blank currency
        // fields.
        if (isView && creditNotes.isEmpty()) {
            creditNotes.add(new String[]{savedCNDocNo, String.valueOf(savedAmount), "", ""});
        }

        List<String> labels = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < creditNotes.size(); i++) {
            // A credit note CN01 with unapplied 150 is labelled "CN01 (Unapplied 150.00)".
            // parseDouble throws on a non-numeric unapplied value.
            labels.add(creditNotes.get(i)[0] + " (Unapplied " + String.format("%.2f", Double.parseDouble(creditNotes.get(i)[1])) + ")");
            // Preselects the saved credit note; the first entry is used when none matches.
            if (creditNotes.get(i)[0].equals(savedCNDocNo)) {
                selected = i;
            }
        }

        cnkoUnpayTV = (TextView) findViewById(R.id.cnkoUnpayTV);
        recList = (RecyclerView) findViewById(R.id.cnkoRecyclerView);
        recList.setLayoutManager(new LinearLayoutManager(this));
        cnSpinner = (Spinner) findViewById(R.id.cnkoCNSpinner);
        cnSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        cnSpinner.setEnabled(!isView);
        // With no credit notes at all, no invoices are loaded and the list gets no adapter.
        if (!creditNotes.isEmpty()) {
            // The initial list is built by a direct call, before the selection listener is
            // attached.
            cnSpinner.setSelection(selected);
            showInvoices(selected);
        }
        cnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showInvoices(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (isView) {
            findViewById(R.id.cnkoButtonsLL).setVisibility(View.GONE);
        }
        findViewById(R.id.cnkoSaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save returns null when no invoice is knocked off. In that case its toast is left
                // showing and the activity stays open.
                if (save("Draft") != null) {
                    Toast.makeText(ActivityCNKnockOff.this, docKey + " saved as draft", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        findViewById(R.id.cnkoSendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    // lists the invoices the chosen credit note can knock off; a saved (draft or sent) knock-off's own amounts show as done
    private void showInvoices(int position) {
        // Resets the static amount to what this credit note already has knocked off under docKey.
        // The adapter then adds to it as invoices are knocked off.
        String[] creditNote = creditNotes.get(position);
        boolean isSaved = creditNote[0].equals(savedCNDocNo);
        amount = isSaved ? savedAmount : 0;
        // The displayed unapplied balance excludes the saved knock-off: a credit note with 500
        // unapplied and 200 already saved shows 300.00.
        double unapplied = Double.parseDouble(creditNote[1]) - (isSaved ? savedAmount : 0);
        cnkoUnpayTV.setText(String.format("%.2f", unapplied));

        dataDocuments = new ArrayList<>();
        // The view lists only the saved invoices, with blank dates, in HashMap iteration order,
        // which is not defined.
        if (fileType.contains("View")) {
            for (Map.Entry<String, String[]> invoice : savedInvoices.entrySet()) {
                dataDocuments.add(invoice(invoice.getKey(), "", invoice.getValue()[0], invoice.getValue()[1]));
            }
        } else {
            Cursor knockOff = myDBHelper.getSingleRowData("tblKnockOff", "Code", customerCode, CompanyID);
            while (knockOff.moveToNext()) {
                // Only the saved credit note reuses saved figures. For it, an invoice already
                // knocked off shows its saved outstanding and KO amount; every other invoice takes
                // column 10 as outstanding with nothing knocked off. Column 5 is the invoice
                // number and column 1 its date.
                String[] savedInvoice = isSaved ? savedInvoices.get(knockOff.getString(5)) : null;
                dataDocuments.add(savedInvoice == null ? invoice(knockOff.getString(5), knockOff.getString(1), knockOff.getString(10), null)
                        : invoice(knockOff.getString(5), knockOff.getString(1), savedInvoice[0], savedInvoice[1]));
            }
            knockOff.close();
        }
        // A new adapter is built on every credit note change, sharing cnkoUnpayTV and the new
        // dataDocuments list.
        recList.setAdapter(new AdapterCNKnockOff(this, recList, fileType, cnkoUnpayTV, dataDocuments));
    }

    /**
     * Builds a list entry with the invoice number in both number fields and the outstanding shown
     * to two decimals. A non-null koAmt marks the invoice as knocked off and sets payingAmount.
     * parseDouble throws if outstanding is null.
     */
    private DataDocument invoice(String docNo, String docDate, String outstanding, String koAmt) {
        DataDocument dataDocument = new DataDocument(docNo, docNo, customerCode, customerName, docDate,
                String.format("%.2f", Double.parseDouble(outstanding)), "", "", "", "");
        dataDocument.outstandingLeft = Double.parseDouble(outstanding);
        if (koAmt != null) {
            dataDocument.isHighlighted = true;
            dataDocument.payingAmount = Double.parseDouble(koAmt);
        }
        return dataDocument;
    }

    // writes one tblCNKO row per knocked-off invoice and returns the JSON to send (null if nothing is knocked off)
    private String save(String status) {
        List<DataDocument> knockedOff = new ArrayList<>();
        for (DataDocument invoice : dataDocuments) {
            if (invoice.isHighlighted) {
                knockedOff.add(invoice);
            }
        }
        // Returning before the delete leaves any rows saved earlier under docKey untouched.
        if (knockedOff.isEmpty()) {
            Toast.makeText(this, "Please knock off at least one invoice", Toast.LENGTH_LONG).show();
            return null;
        }

        // All rows of this docKey are removed first, so saving again replaces the knock-off
        // instead of adding to it. sqlEscapeString quotes the key for the SQL text.
        myDBHelper.deleteTableDataFromDB("tblCNKO", "where DocNo = " + DatabaseUtils.sqlEscapeString(docKey));
        // The credit note is taken from the spinner's current position, which matches creditNotes
        // because the labels were built in the same order.
        String[] creditNote = creditNotes.get(cnSpinner.getSelectedItemPosition());
        JSONArray rows = new JSONArray();
        JSONObject mainObject = new JSONObject();
        try {
            for (DataDocument invoice : knockedOff) {
                // IVDocAmt is rebuilt as outstanding plus knock-off: outstandingLeft 70 and
                // payingAmount 30 store IVDocAmt 100.00, IVOutstandingAmt 70.00 and KOAmt 30.00.
                // DocDate keeps the first 10 characters of createDate.
                String[][] values = {{"UniqueKey", uniqueKey}, {"DocNo", docKey}, {"DocStatus", status}, {"DocDate", createDate.substring(0, 10)},
                        {"CompanyID", CompanyID}, {"CNDocNo", creditNote[0]}, {"KnockOffIV", invoice.DocNo},
                        {"IVDocAmt", String.format("%.2f", invoice.outstandingLeft + invoice.payingAmount)},
                        {"IVOutstandingAmt", String.format("%.2f", invoice.outstandingLeft)}, {"KOAmt", String.format("%.2f", invoice.payingAmount)},
                        {"isAccountingCreate", "F"}, {"Cancelled", "F"}, {"CreateDate", createDate}, {"CustCode", customerCode}, {"CustName", customerName},
                        {"Agent", agentCode}, {"Remark1", ""}, {"Remark2", ""}, {"CurrencyCode", creditNote[2]}, {"CurrencyRate", creditNote[3]}};
                // Each pair goes both into the database row and into the JSON object, so the local
                // copy and the payload carry the same fields.
                ContentValues row = new ContentValues();
                JSONObject json = new JSONObject();
                for (String[] value : values) {
                    row.put(value[0], value[1]);
                    json.put(value[0], value[1]);
                }
                myDBHelper.getWritableDatabase().insert("tblCNKO", null, row);
                rows.put(json);
            }
            mainObject.put("CNKO", rows);
        } catch (JSONException e) {
            Log.e("ActivityCNKnockOff", "save: " + e.toString());
        }

        myDBHelper.insertDocJSONData(uniqueKey, mainObject.toString());
        // Clears cnkoIsHalfWay once the knock-off is saved.
        sharedPreferences.edit().putBoolean("cnkoIsHalfWay", false).apply();
        return mainObject.toString();
    }

    private void send() {
        // The rows are saved as "Sent" before posting, so they carry that status even if the
        // server rejects them.
        String json = save("Sent");
        if (json == null) {
            return;
        }
        // The task is given the login, the database name, docKey, the saved JSON and the next
        // document number. Status "T" counts as success; otherwise Info is shown. The activity
        // finishes either way, even when the reply cannot be parsed.
        new postCNKOJsonTask(this, myDBHelper, new postCNKOJsonTask.OnPostCNKOTaskCompleted() {
            @Override
            public void OnPostCNKOTaskCompleted(JSONObject result) {
                try {
                    if (result.getString("Status").equals("T")) {
                        Toast.makeText(ActivityCNKnockOff.this, "CN Knock Off successfully sent.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ActivityCNKnockOff.this, "CN Knock Off " + docKey + " was not sent: " + result.getString("Info"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.e("ActivityCNKnockOff", "postCNKOJsonTask: " + e.toString());
                }
                finish();
            }
        }).execute(username, userpassword, db, docKey, json, String.valueOf(docNo + 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
