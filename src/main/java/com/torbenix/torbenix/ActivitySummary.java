/*
 * Shows one sales document (quotation, sales order, invoice or credit note) as Details and Items
 * tabs, plus Payment for invoices, and saves or sends it. onCreate maps fileType to a document
 * type code and preference prefix, resolves the key the lines are stored under, and decides
 * whether the document is editable. For a duplicate, it also copies the lines to a newly numbered
 * key. The menu's dialog calls getFinalizedData, which collects header, lines, new-customer and
 * payment JSON from the fragments' static methods. Send then posts that JSON on a background
 * thread through postSOJson and marks the document Sent when the server answers "T".
 */
package com.torbenix.torbenix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySummary extends AppCompatActivity {

    /**
     * Static, so the fragments can read it through getIsEditable; it holds the value set by the
     * most recently created summary.
     */
    static boolean isEditable;
    /**
     * loadFromDB starts true and only setLoadFromDBStatus clears it; newCustomer is set in
     * getFinalizedData and read again once sending finishes.
     */
    boolean loadFromDB = true, newCustomer;
    /**
     * linesKey is the key the document's lines are stored under, which can differ from docKey once
     * a saved document row is found.
     */
    String fileType, docKey, linesKey, customerCode, DateTimeNow, group_bundle_category;
    String db, username, userpassword, UserType, AgentCode, CompanyID, docType, docPrefix;
    String[] tabTitles;
    TabLayout tabLayout;
    ViewPager viewPager;
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }

        Bundle extras = getIntent().getExtras();
        fileType = extras.getString("fileType");
        docKey = extras.getString("docKey");
        customerCode = extras.getString("customerCode");
        // Falls back to the current date and time when the extra is absent.
        DateTimeNow = extras.getString("DateTimeNow", Global.getDateTimeNow());
        group_bundle_category = extras.getString("group_bundle_category");

        myDBHelper = new MyDBHelper(this);
        sharedPreferences = getSharedPreferences("Sales Hero", MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        UserType = sharedPreferences.getString("UserType", null);
        AgentCode = sharedPreferences.getString("Code", null);
        CompanyID = sharedPreferences.getString("CompanyID", "0");

        // Checked in order with contains, and anything else counts as a sales order; e.g. "Draft
        // Invoice" gives IV/iv, and "New Sales Order" gives SO/so.
        if (fileType.contains("Quotation")) {
            docType = "QT";
            docPrefix = "q";
        } else if (fileType.contains("Invoice")) {
            docType = "IV";
            docPrefix = "iv";
        } else if (fileType.contains("Credit Note")) {
            docType = "CN";
            docPrefix = "cn";
        } else {
            docType = "SO";
            docPrefix = "so";
        }

        // the lines of a saved document are kept under its DocNo
        String docStatus = "";
        linesKey = docKey;
        // Keeps the values of the last matching row; with no row, linesKey stays docKey and
        // docStatus stays empty.
        Cursor doc = myDBHelper.getAllDocumentDataByDocKey(docKey);
        while (doc.moveToNext()) {
            linesKey = doc.getString(0);
            docStatus = doc.getString(4);
        }
        doc.close();
        // Editable when fileType names a draft, new or duplicate document, or when the stored
        // status is Draft; e.g. an opened sales order whose row says Sent is read-only.
        isEditable = fileType.contains("Draft") || fileType.contains("New") || fileType.contains("Duplicate") || docStatus.equals("Draft");

        // a duplicate gets the next document number and a copy of the lines
        if (fileType.contains("Duplicate")) {
            // The new key is the stored header (default: the type code) plus the stored counter,
            // zero-padded to the stored digit count; e.g. header "SO", 6 digits and counter 42
            // give "SO000042". The counter is not advanced here.
            String newKey = sharedPreferences.getString(docPrefix + "DocHeader", docType)
                    + String.format("%0" + sharedPreferences.getInt(docPrefix + "DocDigit", 6) + "d", sharedPreferences.getInt(docPrefix + "DocNo", 0));
            // Copies only on first creation, so a recreated activity keeps its earlier copy
            // instead of copying the source lines again.
            if (savedInstanceState == null) {
                // Clearing any lines already stored under the new key stops the copy from doubling
                // them.
                myDBHelper.getWritableDatabase().delete("my_doc_items", "DtlDocKey=?", new String[]{newKey});
                Cursor lines = myDBHelper.getDocumentItemDataByDocKey(linesKey);
                while (lines.moveToNext()) {
                    ContentValues values = new ContentValues();
                    // Every column of the source line is copied, and then only its document key is
                    // replaced.
                    DatabaseUtils.cursorRowToContentValues(lines, values);
                    values.put("DtlDocKey", newKey);
                    myDBHelper.getWritableDatabase().insert("my_doc_items", null, values);
                }
                lines.close();
            }
            // From here on, the duplicate's header and its lines both use the new key.
            docKey = linesKey = newKey;
        }

        tabTitles = fileType.contains("Invoice") ? new String[]{"Details", "Items", "Payment"} : new String[]{"Details", "Items"};
        viewPager = findViewById(R.id.summaryViewPager);
        // Keeps every tab alive (one neighbour for two tabs, two for three), so the payment
        // fragment exists when paymentFragment looks it up.
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.summaryTab);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffebeb"));
        tabLayout.setTabTextColors(Color.BLACK, Color.WHITE);

        setTitle(fileType + " Summary");
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Details receives both the key the screen was opened with and the resolved
                    // docKey, which differ for a duplicate.
                    return FragmentSummaryDetails.newInstance(fileType, customerCode, getIntent().getExtras().getString("docKey"), docKey, DateTimeNow);
                case 1:
                    return FragmentSummary2.newInstance(linesKey);
                default:
                    return FragmentSummaryPayment.newInstance(fileType, customerCode, linesKey, DateTimeNow);
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    public static boolean getIsEditable() {
        return isEditable;
    }

    public String getGroupBundleCategory() {
        return group_bundle_category;
    }

    public boolean getLoadFromDBStatus() {
        return loadFromDB;
    }

    public void setLoadFromDBStatus() {
        loadFromDB = false;
    }

    // a count of -1 leaves that tab's title as it is
    public void setTabTitles(int itemCount, int paymentCount) {
        // A negative count leaves that title as it is; e.g. setTabTitles(3, -1) on an invoice sets
        // "Items (3)" and keeps Payment. The payment count is ignored when there are only two
        // tabs.
        if (itemCount >= 0) tabTitles[1] = "Items (" + itemCount + ")";
        if (paymentCount >= 0 && tabTitles.length > 2) tabTitles[2] = "Payment (" + paymentCount + ")";
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.summary, menu);
        menu.findItem(R.id.gopreviewPDF).setVisible(false);
        // Save and Send are offered only while the document is editable.
        menu.findItem(R.id.goItemSummary).setVisible(isEditable);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.goItemSummary:
                Cursor lines = myDBHelper.getDocumentItemDataByDocKey(linesKey);
                // A document with no lines under linesKey can be neither saved nor sent.
                boolean empty = lines.getCount() == 0;
                lines.close();
                if (empty) {
                    Toast.makeText(this, "Empty Item cannot be send order.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                showSaveDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSaveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_action);

        Button btnSend = dialog.findViewById(R.id.editFile);
        btnSend.setText("Send");
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String jsondata = getFinalizedData("Sent").toString();
                myDBHelper.insertDocJSONData(docKey, jsondata);

                // The DocNo from the stored document row, when there is one, is what the server
                // receives as dockey.
                String docNo = docKey;
                Cursor doc = myDBHelper.getAllDocumentDataByDocKey(docKey);
                while (doc.moveToNext()) {
                    docNo = doc.getString(0);
                }
                doc.close();
                FragmentSummaryPayment payment = paymentFragment();
                // A payment number is sent only when a payment tab exists and checkdataPMExisxt
                // returns false; otherwise 0 is sent.
                int pmNextNumber = payment != null && !payment.checkdataPMExisxt() ? sharedPreferences.getInt("pDocNo", 0) + 1 : 0;
                // Next numbers are the stored counters plus one; e.g. soDocNo 41 posts "42". The
                // stored counters are not changed here.
                new postSOJson().execute(docNo, jsondata, String.valueOf(sharedPreferences.getInt(docPrefix + "DocNo", 0) + 1), String.valueOf(pmNextNumber));
            }
        });

        dialog.findViewById(R.id.deleteFile).setVisibility(View.GONE);
        dialog.findViewById(R.id.createNextFile).setVisibility(View.GONE);

        Button btnSave = dialog.findViewById(R.id.reprint);
        btnSave.setText("Save");
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For a draft, the returned JSON is not needed, only the saving that
                // getFinalizedData does.
                getFinalizedData("Draft");
                goToList();
            }
        });
        dialog.show();
    }

    private FragmentSummaryPayment paymentFragment() {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 2 is the payment tab. Documents with only two tabs have none, and this returns
        // null.
        return (FragmentSummaryPayment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
    }

    // writes the header (and the invoice's payments) to the database and returns the document's JSON
    private JSONObject getFinalizedData(String docStatus) {
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("SO Header", FragmentSummaryDetails.passJsonHeader(docStatus, docKey));
            mainObject.put("SO Details", FragmentSummary2.passJsonDetails());

            Cursor customer = myDBHelper.getAllCustomerDataByCode(FragmentSummaryDetails.dataCustomer.Code, CompanyID);
            while (customer.moveToNext()) {
                // A customer whose column 19 is "T" is sent along as a new customer; with several
                // rows, the last one decides.
                newCustomer = "T".equals(customer.getString(19));
            }
            customer.close();
            if (newCustomer) {
                mainObject.put("New Customer", FragmentSummaryDetails.passNewCustomer());
            }

            FragmentSummaryPayment payment = paymentFragment();
            if (payment != null && !payment.checkdataPMExisxt()) {
                // A sent document and a draft invoice use different payment builders for both
                // header and details.
                mainObject.put("PM Header", docStatus.equals("Sent") ? payment.passPMHeaders() : payment.passPMHeadersIVDraft());
                mainObject.put("PM Details", docStatus.equals("Sent") ? payment.passPMDetails() : payment.passPMDetailsIVDraft());
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the partly built object is still returned.
            Log.e("ActivitySummary", "getFinalizedData: " + e.toString());
        }
        return mainObject;
    }

    private void goToList() {
        Intent intent = new Intent(this, ActivityMain.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing ActivityMain, finishing the activities
        // above it, this one included, instead of opening a new list.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private class postSOJson extends AsyncTask<String, Void, String> {
        ProgressDialog pdLoading = new ProgressDialog(ActivitySummary.this);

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
            myDBHelper.createLogTableIfNotExists();
            // A customer user ("C") posts to the B2B endpoint with the agent code; other users
            // send the next document and payment numbers.
            boolean b2b = UserType.equals("C");
            HttpURLConnection conn = null;
            try {
                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/" + (b2b ? "getJsonSOB2B.php" : "getJsonSO.php"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // A connect or read that exceeds 15 seconds raises an IOException, which leads to
                // the failure branch and queues the document.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // params hold docNo, the JSON, the next document number and the next payment
                // number; each free-text value is URL-encoded for the form body.
                String jsonData = URLEncoder.encode(params[1], "UTF-8");
                String jsonDocNo = URLEncoder.encode(params[0], "UTF-8");
                String data = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(userpassword, "UTF-8") + "&db=" + URLEncoder.encode(db, "UTF-8") + "&dockey=" + jsonDocNo + "&jsondata=" + jsonData + (b2b
                        ? "&doctype=" + docType + "&Agent=" + AgentCode
                        : "&nextnumber=" + params[2] + "&doctype=" + docType + "&pmnextnumber=" + params[3]);
                wr.write(data);
                wr.flush();
                wr.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                Log.d("ActivitySummary", "result: " + sb.toString());

                JSONObject json = new JSONObject(sb.toString());
                String status = json.getString("Status");
                // Once the server has answered, its Status and Info are logged whatever the
                // status, and any queued copy of this document is removed.
                myDBHelper.insertLogData(CompanyID, params[0], "", Global.getDateTimeNow(), status, json.getString("Info"), Global.ConnectionType(ActivitySummary.this));
                myDBHelper.deleteWaitingDocbyDockey(params[0]);
                if (b2b) {
                    // In B2B mode the server returns the key the document actually got, and both
                    // the lines and the document number are moved to it.
                    String corrected_dockey = json.getString("Dockey");
                    myDBHelper.updateOneDocumentItem(params[0], "DtlDocKey", corrected_dockey);
                    myDBHelper.updateDocumentDocNo(docKey, corrected_dockey);
                }
                return status;
            } catch (IOException | JSONException e) {
                // A network or parse failure is logged with status "F", and returning "F" leaves
                // the document's status unchanged.
                Log.e("ActivitySummary", "postSOJson: " + e.toString());
                myDBHelper.insertLogData(CompanyID, params[0], "", Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(ActivitySummary.this));
                // Keep the document for ConnectionReceiver to send later
                myDBHelper.insertWaitingDoc(params[0], docType, params[1]);
                return "F";
            } finally {
                if (conn != null) conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            pdLoading.dismiss();
            // Only "T" marks the document Sent; in every case the user is returned to the list
            // afterwards.
            if (status.equals("T")) {
                myDBHelper.updateDocumentStatus(docKey, "Sent");
                if (newCustomer) {
                    // A customer created on the device is updated together with the document once
                    // the send succeeds.
                    myDBHelper.updateCustomerStatus(FragmentSummaryDetails.dataCustomer.Code, "Sent", "F", CompanyID);
                }
            }
            goToList();
        }
    }
}
