/*
 * Shows one payment document for a customer with the invoices it knocks off, and in edit mode
 * sends it to the server. onCreate reads the payment header from the local database. For a
 * fileType containing "View" it then lists the stored detail rows read-only. Otherwise it first
 * refreshes the customer's outstanding invoices with a server task and lists those, merged with
 * what this payment already pays. The invoice adapter is handed the unapplied-amount label, which
 * passJsonHeader reads back into both the local header row and the JSON "PM Header". Sending
 * stores the JSON, marks the draft sent and posts it, queueing it for later when the upload
 * throws.
 */
package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPaymentSummary extends AppCompatActivity {

    // amount already knocked off; AdapterInvoice adds to it
    public static double amount;

    /**
     * fileType and pmDocKey come from the intent. The login and database fields come from shared
     * preferences, with CompanyID "0" when unset.
     */
    String fileType, customerCode, customerName, pmDocKey, db, username, userpassword, CompanyID;
    TextView unpayTV;
    RecyclerView recList;
    List<DataDocument> dataDocuments = new ArrayList<>();
    JSONArray pmHeaders;
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_summary);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        fileType = getIntent().getStringExtra("fileType");
        pmDocKey = getIntent().getStringExtra("pmDocKey");

        sharedPreferences = getSharedPreferences("Sales Hero", MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        myDBHelper = new MyDBHelper(this);

        unpayTV = (TextView) findViewById(R.id.pmUnpayTV);
        recList = (RecyclerView) findViewById(R.id.pmRecyclerView);
        recList.setLayoutManager(new LinearLayoutManager(this));

        // the payment header was written by the payment dialog (ActivityChooseCustomer)
        Cursor header = myDBHelper.getAllPaymentDocByPMDocKey(pmDocKey, CompanyID);
        // Each header row overwrites the customer and amounts, so the last row wins. With no row,
        // customerCode stays null and the static amount keeps whatever value it already held.
        while (header.moveToNext()) {
            customerCode = header.getString(0);
            customerName = header.getString(1);
            double unpay = Double.parseDouble(header.getString(13));
            // Column 12 minus the unapplied column 13 is the amount already applied. For example,
            // 500.00 − 120.00 gives 380.00, and the label shows 120.00. parseDouble throws on a
            // null or non-numeric column.
            amount = Double.parseDouble(header.getString(12)) - unpay;
            unpayTV.setText(String.format("%.2f", unpay));
        }
        header.close();
        setTitle(fileType + " " + pmDocKey);
        ((TextView) findViewById(R.id.pmCustomerTV)).setText(customerCode + " " + customerName);

        Button sendButton = (Button) findViewById(R.id.pmSendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPayment();
            }
        });

        // View mode hides Send and makes no server call. Other modes list the invoices only after
        // the refresh task calls back, whatever result string it passes.
        if (fileType.contains("View")) {
            sendButton.setVisibility(View.GONE);
            getInvoices();
        } else {
            // refresh the customer's outstanding invoices, then list them (the stored ones when offline)
            new getKnockoffIVCustTask(this, myDBHelper, new getKnockoffIVCustTask.OnGetKnockOffIVTaskCompleted() {
                @Override
                public void OnGetKnockOffIVTaskCompleted(String result) {
                    getInvoices();
                }
            }).execute(username, userpassword, db, customerCode, CompanyID);
        }
    }

    /**
     * Rebuilds the list from scratch on each call and installs a new adapter. It then re-syncs the
     * header so the stored unapplied amount matches the label.
     */
    private void getInvoices() {
        dataDocuments.clear();
        if (fileType.contains("View")) {
            Cursor detail = myDBHelper.getAllPaymentDetailDataByDocKey(pmDocKey);
            while (detail.moveToNext()) {
                // Detail columns 2, 3, 5 and 6 are the invoice number, date, outstanding amount
                // and paid amount, the same order sendPayment uploads them in.
                dataDocuments.add(invoice(detail.getString(2), detail.getString(3), detail.getString(5), detail.getString(6)));
            }
            detail.close();
        } else {
            // Each knock-off row of the customer is a payable invoice: column 5 is its number,
            // column 1 its date and column 10 its outstanding amount.
            Cursor knockOff = myDBHelper.getSingleRowData("tblKnockOff", "Code", customerCode, CompanyID);
            while (knockOff.moveToNext()) {
                String docNo = knockOff.getString(5);
                String outstanding = knockOff.getString(10);
                String pay = null;
                Cursor detail = myDBHelper.getAllPaymentDetailByPMInvoiceDocKey(pmDocKey, docNo);
                // A detail row of this payment for the invoice overrides the outstanding amount
                // and supplies the paid amount. Invoices without one stay unpaid, with pay left
                // null.
                while (detail.moveToNext()) {
                    outstanding = detail.getString(5);
                    pay = detail.getString(6);
                }
                detail.close();
                dataDocuments.add(invoice(docNo, knockOff.getString(1), outstanding, pay));
            }
            knockOff.close();
        }
        recList.setAdapter(new AdapterInvoice(this, recList, fileType, unpayTV, dataDocuments, pmDocKey));
        passJsonHeader();
    }

    // an invoice of the list; pay is the amount this payment knocks off it (null if none)
    private DataDocument invoice(String docNo, String docDate, String outstanding, String pay) {
        // The number fills both document fields. The outstanding amount is reformatted to two
        // decimals, e.g. "1200.5" becomes "1200.50", and parseDouble throws on null text.
        DataDocument dataDocument = new DataDocument(docNo, docNo, customerCode, customerName, docDate,
                String.format("%.2f", Double.parseDouble(outstanding)), "", "", "", "");
        if (pay != null) {
            dataDocument.isHighlighted = true;
            dataDocument.payingAmount = Double.parseDouble(pay);
        }
        return dataDocument;
    }

    // keeps the header's unapplied amount in step with the knock-off and builds the "PM Header" part
    public void passJsonHeader() {
        // A fresh array on each call, so repeated calls never stack duplicate headers.
        pmHeaders = new JSONArray();
        // The label text is taken as it stands, so the stored and uploaded unapplied amount is
        // whatever the label shows at this moment.
        String unpayAmount = unpayTV.getText().toString();
        Cursor c = myDBHelper.getAllPaymentDocByPMDocKey(pmDocKey, CompanyID);
        try {
            while (c.moveToNext()) {
                JSONObject pmHeader = new JSONObject();
                // Columns are looked up by name here, while the update below uses fixed indexes,
                // so both must follow the table's layout.
                for (String key : new String[]{"CustomerCode", "CustomerName", "DocDate", "Description", "Description2", "Area", "Agent",
                        "PaymentAccount", "ChequeNo", "PaymentType", "LocalDocAmount", "ChequeDate", "CurrencyCode", "CurrencyRate"}) {
                    pmHeader.put(key, c.getString(c.getColumnIndex(key)));
                }
                pmHeader.put("companyid", CompanyID);
                pmHeader.put("Cancelled", "F");
                pmHeader.put("UnpayAmount", unpayAmount);
                pmHeader.put("DocNo", pmDocKey);
                pmHeader.put("uniqueKey", "");
                pmHeaders.put(pmHeader);

                // Writes the header back with the label's unapplied amount in place of the stored
                // one; the other values are rewritten from the same row.
                myDBHelper.updatePaymentDoc(pmDocKey, c.getString(5), c.getString(6), c.getString(9), c.getString(10), c.getString(11),
                        c.getString(12), unpayAmount, c.getString(14), CompanyID);
            }
        } catch (JSONException e) {
            // A JSON error ends the loop early and leaves pmHeaders partly built; the cursor is
            // still closed in finally.
            Log.e("ActivityPaymentSummary", "passJsonHeader: " + e.toString());
        } finally {
            c.close();
        }
    }

    private void sendPayment() {
        // The header is rebuilt first so it carries the current unapplied amount.
        passJsonHeader();
        JSONObject mainObject = new JSONObject();
        JSONArray pmDetails = new JSONArray();
        // One detail object is built per stored row of this payment, from columns 0 to 6 in order.
        Cursor detail = myDBHelper.getAllPaymentDetailDataByDocKey(pmDocKey);
        try {
            while (detail.moveToNext()) {
                JSONObject pmDetail = new JSONObject();
                pmDetail.put("DocType", detail.getString(0));
                pmDetail.put("pDtlDocNo", detail.getString(1));
                pmDetail.put("DocNo", detail.getString(2));
                pmDetail.put("DocDate", detail.getString(3));
                pmDetail.put("DocAmount", detail.getString(4));
                pmDetail.put("Outstanding", detail.getString(5));
                pmDetail.put("Pay", detail.getString(6));
                pmDetails.put(pmDetail);
            }
            mainObject.put("PM Header", pmHeaders);
            mainObject.put("PM Details", pmDetails);
        } catch (JSONException e) {
            Log.e("ActivityPaymentSummary", "sendPayment: " + e.toString());
        }
        detail.close();

        // a sent payment is final: an upload that fails waits in the outbox
        myDBHelper.insertDocJSONData(pmDocKey, mainObject.toString());
        // Header and detail rows are marked sent before the upload starts, so they stop being
        // drafts whatever the upload's outcome.
        myDBHelper.updateDraftPaymentToSent(pmDocKey, CompanyID);
        myDBHelper.updateDraftPaymentDetailToSent(pmDocKey);

        // The number sent is the stored pDocNo plus one, e.g. 41 gives "42"; the preference itself
        // is not changed here. Parameters follow the order doInBackground reads them in: user,
        // password, database, key, JSON, number.
        new postPMJson().execute(username, userpassword, db, pmDocKey, mainObject.toString(), String.valueOf(sharedPreferences.getInt("pDocNo", 0) + 1));
    }

    // leaving without sending keeps the payment as a draft
    @Override
    public void onBackPressed() {
        if (!fileType.contains("View")) {
            // Only edit mode writes here. The key is escaped as an SQL literal, and this payment's
            // detail rows go back to Draft status.
            myDBHelper.runAnySQLQuery("update my_payment_details set Status = 'Draft' where PayingDocNo = " + DatabaseUtils.sqlEscapeString(pmDocKey));
            Toast.makeText(this, "Payment " + pmDocKey + " saved as draft", Toast.LENGTH_SHORT).show();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up arrow goes through onBackPressed, so it also keeps the draft.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uploads the payment JSON on a background thread behind a modal progress dialog, logs the
     * outcome locally and closes the screen when done.
     */
    private class postPMJson extends AsyncTask<String, Void, String> {
        private ProgressDialog pdLoading = new ProgressDialog(ActivityPaymentSummary.this);
        private String info = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The log table must exist before either branch below inserts into it.
            myDBHelper.createLogTableIfNotExists();
            HttpURLConnection conn = null;
            try {
                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSO.php");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // Every value is URL-encoded into one form body: user name, password, database,
                // document key, the JSON and the next number.
                wr.write("username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8")
                        + "&db=" + URLEncoder.encode(params[2], "UTF-8") + "&dockey=" + URLEncoder.encode(params[3], "UTF-8")
                        + "&jsondata=" + URLEncoder.encode(params[4], "UTF-8") + "&pmnextnumber=" + URLEncoder.encode(params[5], "UTF-8"));
                wr.flush();
                wr.close();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                // Only the first response line is read, and it is parsed as a JSON object holding
                // Status and Info.
                String line = reader.readLine();
                reader.close();
                // An empty body is turned into an IOException, so it is queued like a network
                // failure.
                if (line == null) {
                    throw new IOException("empty response");
                }
                JSONObject json = new JSONObject(line);
                String status = json.getString("Status");
                info = json.getString("Info");
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), status, info, Global.ConnectionType(ActivityPaymentSummary.this));
                // A reply that parses is never queued, whatever its Status. Only thrown errors put
                // the document in the waiting list.
                return status;
            } catch (IOException | JSONException e) {
                Log.e("ActivityPaymentSummary", e.toString());
                info = "it will be uploaded when connection is available";
                // The JSON waits under the document key with type "PM" for a later upload, and the
                // log records "F" with the exception text.
                myDBHelper.insertWaitingDoc(params[3], "PM", params[4]);
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(ActivityPaymentSummary.this));
                return "F";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            // Any result but "T" shows the reason held in info. The screen finishes in both cases.
            if (result.equals("T")) {
                Toast.makeText(ActivityPaymentSummary.this, "Payment successfully sent.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ActivityPaymentSummary.this, "Payment " + pmDocKey + " was not sent: " + info, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }
}
