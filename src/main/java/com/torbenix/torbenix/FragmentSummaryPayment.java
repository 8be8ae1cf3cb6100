/*
 * Lets a user record, edit and delete the payments taken against one document, usually an invoice,
 * then turns them into payment header and detail rows and JSON arrays. onCreateView can reload an
 * invoice's saved payments from the database into a static list. That list is shared by the
 * adapter, resetView, the dialog and the pass methods, together with the static outstanding
 * balance. showPaymentDialog adds or edits entries in the list, and resetView recomputes the
 * paying and outstanding totals against FragmentSummary2.docAmt(). The header methods assign final
 * payment numbers from shared preferences and overwrite each payment's DocNo, so calling them
 * before the detail methods links each detail row to the number just inserted.
 */
package com.torbenix.torbenix;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be an ActivitySummary: onCreate, onCreateView and resetView cast getActivity() to
 * it to read and clear the load flag and to update the tab title count.
 */
public class FragmentSummaryPayment extends Fragment {

    RelativeLayout parentView;
    /**
     * Kept as a field because the adapter's click handlers turn a tapped row view back into a list
     * index through getChildLayoutPosition.
     */
    RecyclerView recList;
    /**
     * Static, so one list is shared by every instance and by the static resetPaymentAmtToZero.
     * onCreate replaces it with a new empty list each time a fragment is created, which drops
     * payments left by an earlier instance.
     */
    static List<DataPaymentDocument> dataPaymentDocumentList;
    /**
     * Hidden as soon as any payment exists, and nothing here shows it again, so each document
     * holds at most what was added before the first save plus reloaded rows.
     */
    FloatingActionButton myFAB;

    TextView s3Outstanding, s3Paying, s3OutstandingTitle, s3PayingTitle;
    /**
     * The document amount minus the sum of all listed payments, set by resetView. Unlike the
     * on-screen label it can go negative, and the dialog reads it to prefill the amount and to cap
     * a new payment's pay value.
     */
    static Double outstanding;
    /**
     * Running total of every payment's LocalDocAmount, rebuilt from zero by each resetView call.
     */
    Double paying;
    Typeface ralewayBold;
    AAdapter aAdapter;
    String fileType;
    /**
     * Comes from the customer row (column 10) and is copied into new payments, while the static
     * CompanyID comes from preferences and is the value passed to database lookups.
     */
    String companyID;
    String customerCode;
    String customerName;
    String customerArea;
    String customerAgent;
    String docKey;
    /**
     * Starts as the docKey argument. When an invoice is loaded from the database it is replaced by
     * the key that query returns, and it is then used as the invoice number in detail rows and in
     * deletes.
     */
    static String ivDocKey;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Rebuilt in every onCreateView; the static pass methods and delete handlers use whichever
     * helper was created last.
     */
    static MyDBHelper myDBHelper;
    /**
     * CompanyID falls back to "0" when preferences hold none; DateTimeNow becomes the date of each
     * new payment and of each JSON detail entry.
     */
    static String CompanyID, DateTimeNow;
    String customerDesc1, customerDesc2;
    /**
     * Only the value "T" turns on the check that the payments together may not exceed the document
     * amount.
     */
    String pm_exactAmt;

    // multi-currency settings
    String MutiCurrency, currencyCode, currencyRate, currencySymbol;

    /**
     * Stays empty unless the invoice row is loaded. An empty status is not "Draft", so for an
     * invoice that was not loaded the dialog opens read-only and long-press delete is off.
     */
    String ivdocStatus = "";

    // user-defined maximum lengths of the remark fields
    int REMARK1 = 0, REMARK2 = 0, REMARK3 = 0;

    /**
     * These defaults stay in force when multi-currency is off or when a currency lookup finds no
     * row or throws.
     */
    public FragmentSummaryPayment() {
        this.currencyCode = "MYR";
        this.currencyRate = "1";
        this.currencySymbol = "RM";
        this.MutiCurrency = "F";
    }

    /**
     * The bundle keys must match the getString calls in onCreateView. Arguments are used instead
     * of constructor parameters so they survive the fragment being recreated.
     */
    public static FragmentSummaryPayment newInstance(String fileType, String customerCode, String docKey, String dateTimeNow) {
        FragmentSummaryPayment fragmentSummary3 = new FragmentSummaryPayment();
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        args.putString("customerCode", customerCode);
        args.putString("docKey", docKey);
        args.putString("DateTimeNow", dateTimeNow);
        fragmentSummary3.setArguments(args);
        return fragmentSummary3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so the list below exists when the view is built and the tab
        // count starts at zero.
        super.onCreate(savedInstanceState);
        // A new list here means a fresh fragment never shows payments from a previous one; saved
        // ones come back only through the database load in onCreateView.
        dataPaymentDocumentList = new ArrayList<>();
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");

        Log.d("FragmentSummaryPayment", "onCreate: FragmentSummaryPayment "+ ((ActivitySummary)getActivity()).getLoadFromDBStatus());

        ((ActivitySummary)getActivity()).setTabTitles(-1,dataPaymentDocumentList.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary3, container, false);

        myFAB = view.findViewById(R.id.myFAB);

        // getArguments() is expected to be non-null, which holds when the fragment is built
        // through newInstance.
        fileType = getArguments().getString("fileType");
        customerCode = getArguments().getString("customerCode");
        ivDocKey = getArguments().getString("docKey");
        DateTimeNow = getArguments().getString("DateTimeNow");

        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        // Missing preference means "F", so the amount cap in the save handler is off unless
        // explicitly enabled.
        pm_exactAmt = sharedPreferences.getString("pm_exactAmt", "F");

        // Blank, "null" or "0" are normalised to "F". Any other value other than "T" is kept as is
        // but still counts as off, because only "T" triggers the currency lookups below.
        this.MutiCurrency = sharedPreferences.getString("MutiCurrency", "0");
        if (MutiCurrency.equals("") || MutiCurrency.equals(null) || MutiCurrency.equals("null") || MutiCurrency.equals("0"))
        {
            this.MutiCurrency = "F";
        }
 
        // Must be created before the database load and the customer lookup that follow.
        myDBHelper = new MyDBHelper(getActivity());

        // Load from Database
        if (fileType.equals("Invoice") && ((ActivitySummary) getActivity()).getLoadFromDBStatus()) {

            Cursor ivData;

            // Get the invoice DocKey and status
            ivData = myDBHelper.getDocNoDocumentDataByDocKey_DocStatus_Desc(ivDocKey);
            // If several rows come back the last one wins; with no row, ivDocKey keeps the
            // argument value and ivdocStatus stays empty.
            while (ivData.moveToNext()) {
                ivDocKey = ivData.getString(0);
                ivdocStatus = ivData.getString(4);
                Log.d("FragmentSummaryPayment", "onCreateView: ivDockey - "+ivDocKey);
                Log.e("songsong", "ivDocKey:" + ivDocKey);
            }

            ivData.close();
            // Get the payment documents linked to this invoice
            ivData = myDBHelper.getAllPaymentDetailByInvoiceDocKey(ivDocKey);
            // Clearing first means a second load into the same list cannot duplicate entries.
            dataPaymentDocumentList.clear();
            while (ivData.moveToNext()) {

                String DocKey = ivData.getString(1);
                String PaymentStatus = ivData.getString(7);

                // Only details whose status is "Sent" or "Draft" are followed to their payment
                // header; any other status is skipped.
                if (PaymentStatus.equals("Sent") || PaymentStatus.equals("Draft")) {

                    // The header columns are read by position 0 to 17, so this query's column
                    // order must stay in step with the reads below.
                    Cursor paymentData = myDBHelper.getAllPaymentDocByPMDocKey(DocKey, CompanyID);

                    while (paymentData.moveToNext()) {
                        String OCustomerCode = paymentData.getString(0);
                        String OCustomerName = paymentData.getString(1);
                        String OCompanyID = paymentData.getString(2);
                        String ODocKey = paymentData.getString(3);
                        String ODate = paymentData.getString(4);
                        String ODescription = paymentData.getString(5);
                        String ODescription2 = paymentData.getString(6);
                        String OArea = paymentData.getString(7);
                        String OAgent = paymentData.getString(8);
                        String OPaymentAccount = paymentData.getString(9);
                        String OChequeNo = paymentData.getString(10);
                        String OPaymentType = paymentData.getString(11);
                        String OAmount = paymentData.getString(12);
                        String OOutstanding = paymentData.getString(13);
                        String OChequeDate = paymentData.getString(14);
                        String OStatus = paymentData.getString(15);
                        // PMFromType is read by name, so it does not depend on the positional
                        // column order.
                        String OPMFromType = paymentData.getString(paymentData.getColumnIndex("PMFromType"));

                        String OCurrencyCode;
                        String OCurrencyRate;

                        // Reading columns 16 and 17 can throw, for example when the query returns
                        // fewer columns; the catch then falls back to "MYR" with rate "1" instead
                        // of skipping the payment.
                        try
                        {
                            OCurrencyCode = paymentData.getString(16);
                            OCurrencyRate = paymentData.getString(17);

                            Log.d("FragmentSummaryPayment", "CurrencyCode_150:"+OCurrencyCode);
                            Log.d("FragmentSummaryPayment", "CurrencyRate_151:"+OCurrencyRate);

                            // A blank code or any code containing "null" in any case, such as
                            // "NULL", becomes "MYR" before the rate lookup.
                            if (OCurrencyCode.equals("") ||
                                    OCurrencyCode.equals(null) ||
                                    OCurrencyCode.toLowerCase().contains("null"))
                            {
                                OCurrencyCode = "MYR";
                            }

                            Log.d("FragmentSummaryPayment", "CurrencyCode_155:"+OCurrencyCode);

                            // A rate in the currency table for this company and code overrides the
                            // rate stored on the payment; with several rows the last one wins.
                            Cursor infoCurrency = myDBHelper.getAllInfoCurrency(OCompanyID, OCurrencyCode);

                            while (infoCurrency.moveToNext())
                            {
                                OCurrencyRate = infoCurrency.getString(infoCurrency.getColumnIndex("CurrencyRate"));
                            }

                            Log.d("FragmentSummaryPayment", "CurrencyRate_160:"+OCurrencyRate);

                            // Guards both a blank stored rate and a currency lookup that found
                            // nothing, so every loaded payment carries a usable rate.
                            if (OCurrencyRate.equals("") ||
                                    OCurrencyRate.equals(null) ||
                                    OCurrencyRate.toLowerCase().contains("null"))
                            {
                                OCurrencyRate = "1";
                            }

                            Log.d("FragmentSummaryPayment", "CurrencyRate_164:"+OCurrencyRate);
                        }
                        catch (Exception localError) {
                            Log.d("FragmentSummaryPayment", "CurrencyCode CurrencyRate Exception "+localError);

                            OCurrencyCode = "MYR";
                            OCurrencyRate = "1";
                        }

                        // The header's own status is checked too, so a "Sent" detail that points
                        // to a header in another state adds nothing.
                        if (OStatus.equals("Sent") || OStatus.equals("Draft")) {
                            DataPaymentDocument newDocument = new DataPaymentDocument(OCustomerCode,
                                    OCustomerName,
                                    OCompanyID,
                                    ODocKey,
                                    ODate,
                                    ODescription,
                                    ODescription2,
                                    OArea,
                                    OAgent,
                                    OPaymentAccount,
                                    OChequeNo,
                                    OPaymentType,
                                    OAmount,
                                    OOutstanding,
                                    OChequeDate,
                                    OStatus,
                                    OCurrencyCode,
                                    OCurrencyRate,
                                    OPMFromType);

                            dataPaymentDocumentList.add(newDocument);
                            Log.d("Fragment Summary", "onCreateView: dataPaymentDocument "+newDocument.LocalDocAmount);
                            Log.d("Fragment Summary", "onCreateView: totalSavedIvPayment: "+ newDocument.DocNo);
                            Log.d("Fragment Summary", "onCreateView: DocNo: "+sharedPreferences.getInt("pDocNo", 0));
                        }
                    }
                    paymentData.close();
                }
            }
            ivData.close();
            ((ActivitySummary)getActivity()).setLoadFromDBStatus();
            Log.d("Fragment Summary", "onCreateView: datapaymentDocumentList size: "+ dataPaymentDocumentList.size());
        }

        // Columns 1, 10, 3 and 4 give name, company, area and agent. If no customer row matches,
        // these fields stay null and new payments carry nulls.
        Cursor cursor = myDBHelper.getSingleRowData("my_customer",
                "Code",
                customerCode,
                CompanyID);

        while (cursor.moveToNext()) {
            customerName = cursor.getString(1);
            companyID = cursor.getString(10);
            customerArea = cursor.getString(3);
            customerAgent = cursor.getString(4);
        }

        s3Outstanding = view.findViewById(R.id.s3Outstanding);
        s3Paying = view.findViewById(R.id.s3Paying);
        s3OutstandingTitle = view.findViewById(R.id.s3OutstandingTitle);
        s3PayingTitle = view.findViewById(R.id.s3PayingTitle);

        // With multi-currency on, the customer's currency code is fetched first because the rate
        // and symbol lookups are keyed by it. An exception keeps whatever was already set; for
        // example, a code found but no symbol row leaves the symbol at "RM".
        if (this.MutiCurrency.equals("T"))
        {
            try
            {
                Cursor cursor_1 = myDBHelper.getCustomerCurrencyCode(customerCode, CompanyID);

                while (cursor_1.moveToNext())
                {
                    this.currencyCode = cursor_1.getString(cursor_1.getColumnIndex("CurrencyCode"));
                }

                Cursor cursor_2 = myDBHelper.getAllInfoCurrency(CompanyID, this.currencyCode);

                while (cursor_2.moveToNext())
                {
                    this.currencyRate = cursor_2.getString(cursor_2.getColumnIndex("CurrencyRate"));
                }

                Cursor cursor_3 = myDBHelper.getCurrencySymbol(CompanyID, this.currencyCode);

                while (cursor_3.moveToNext())
                {
                    this.currencySymbol = cursor_3.getString(cursor_3.getColumnIndex("CurrencySymbol"));
                }
            }
            catch(Exception err)
            {

            }

            // The headings use the symbol resolved above, so in single-currency mode they show the
            // constructor default.
            s3OutstandingTitle.setText("Outstanding (" + this.currencySymbol + ")");
            s3PayingTitle.setText("Paying (" + this.currencySymbol + ")");
        }
        else
        {
            s3OutstandingTitle.setText("Outstanding (" + this.currencySymbol + ")");
            s3PayingTitle.setText("Paying (" + this.currencySymbol + ")");
        }

        Log.d("FragmentSummaryPayment", "customerCode_244 : " + customerCode);
        Log.d("FragmentSummaryPayment", "currencyCode_245 : " + this.currencyCode);
        Log.d("FragmentSummaryPayment", "currencyRate_246 : " + this.currencyRate);
        Log.d("FragmentSummaryPayment", "currencySymbol_247 : " + this.currencySymbol);

        parentView = view.findViewById(R.id.parentView);

        recList = view.findViewById(R.id.s3RecyclerView);
        // Rows are fixed-size list items, so the RecyclerView can skip relayout when the adapter
        // content changes.
        recList.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(lm);
        // The adapter receives the same list object, so adds, edits and removals made elsewhere
        // show up after notifyDataSetChanged.
        aAdapter = new AAdapter(dataPaymentDocumentList);
        recList.setAdapter(aAdapter);

        FloatingActionButton floatingActionButton = view.findViewById(R.id.myFAB);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 tells showPaymentDialog to create a new payment instead of editing
                // one.
                showPaymentDialog(-1);
            }
        });

        if (fileType.equals("Invoice")) {
            Log.d("FragmentSummaryPayment", "onCreateView: invoice - " + ivDocKey + " " + fileType + "   ivdocstatus - "+ ivdocStatus);

        }
        if (ivdocStatus.equals("Draft") && dataPaymentDocumentList.size() > 0) {
            Log.d("FragmentSummaryPayment", "onCreateView: ivdocstatus - " + ivDocKey + " " + ivdocStatus + " filetype "+fileType);
            myFAB.hide();
        }

        // Must run after the summary TextViews are found above, because it writes the totals into
        // them; it also sets the static outstanding that the dialog reads.
        resetView();

        return view;
    }

    /**
     * A position of 0 or more edits that list entry in place; a negative position appends a new
     * payment. The dialog is built fresh on each call, and all its listeners close over its own
     * views.
     */
    private void showPaymentDialog(final int position) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_invoice_payment);

        // Load the user-defined remark lengths for this company
        try {
            // Only rows whose column 9 equals this company set limits; REMARK1 to REMARK3 keep
            // their values between dialogs. A non-numeric value throws and resets all three to 0,
            // which disables the length checks.
            Cursor udf = myDBHelper.getUDFHeader();
            while (udf.moveToNext()) {
                String ModuleType = udf.getString(0);
                String Name = udf.getString(2);
                String Value = udf.getString(3);
                String Company = udf.getString(9);

                if (CompanyID.equals(Company)) {
                    if (Name.equals("REMARK1")) {
                        REMARK1 = Integer.parseInt(Value);
                    }
                    if (Name.equals("REMARK2")) {
                        REMARK2 = Integer.parseInt(Value);
                    }
                    if (Name.equals("REMARK3")) {
                        REMARK3 = Integer.parseInt(Value);
                    }
                }
            }
        } catch (Exception ex) {
            REMARK1 = 0; REMARK2 = 0; REMARK3 = 0;
        }

        final EditText ipAmount = (EditText) dialog.findViewById(R.id.ipAmount);
        // Prefills the remaining balance; for example, 35.5 outstanding shows "35.50", while a
        // balance of zero or below, including an overpaid one, shows "0.00".
        if (outstanding <= 0) {
            ipAmount.setText("0.00");
        } else {
            ipAmount.setText(String.format(Locale.US, "%.2f", outstanding));
        }

        // Dialog Title
        TextView pDialogTitle = (TextView) dialog.findViewById(R.id.pDialogTitle);
        pDialogTitle.setText("Paying Amount (" + this.currencySymbol + ") :");

        final Button ipNoPayment = (Button) dialog.findViewById(R.id.ipNoPayment);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.parentView);

        // initializing
        final EditText chequeDateEditText = dialog.findViewById(R.id.chequeDateEditText);
        final EditText chequeNumberEditText = dialog.findViewById(R.id.chequeNumberEditText);

        final EditText chequeRemarkEditText = dialog.findViewById(R.id.chequeRemarkEditText);
        final EditText chequeRemark2EditText = dialog.findViewById(R.id.chequeRemark2EditText);

        // Create date picker
        final Calendar myCalendar = Calendar.getInstance();

        // Writes the picked date into myCalendar, so reopening the picker starts on the last
        // chosen day. The text is always formatted with a four-digit year and two-digit month and
        // day in the US locale, whatever the device locale.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                chequeDateEditText.setText(sdf.format(myCalendar.getTime()));
            }
        };

        chequeDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        final Spinner chequeReceivedSpinner = (Spinner) dialog.findViewById(R.id.chequeReceivedSpinner);

        // Bank choices come from Global.banksForCheque. The spinner index is later turned back
        // into a bank code with Global.bankCodebyPosition, so both must list banks in the same
        // order.
        AdapterItemSummarySpinner adapter = new AdapterItemSummarySpinner(getActivity(), Global.banksForCheque(getActivity()));
        chequeReceivedSpinner.setAdapter(adapter);

        // Limit the remark fields to their user-defined lengths
        chequeRemarkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A limit of 0 or 1 means no cap. With REMARK1 at 10, typing an eleventh character
                // cuts the text to 10, moves the cursor to the end and warns with "( 10 / 10 )".
                // The setText call re-enters this watcher, but the length then equals the limit,
                // so it stops.
                if (REMARK1 != 0) {
                    if (REMARK1 > 1) {
                        if (chequeRemarkEditText.getText().length() > REMARK1) {
                            String str = chequeRemarkEditText.getText().toString().substring(0, REMARK1);
                            chequeRemarkEditText.setText(str);
                            chequeRemarkEditText.setSelection(str.length());

                            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+chequeRemarkEditText.getText().length()+" / "+REMARK1+" )");
                        }
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        chequeRemark2EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same truncation as the first remark, using REMARK2 as the limit.
                if (REMARK2 != 0) {
                    if (REMARK2 > 1) {
                        if (chequeRemark2EditText.getText().length() > REMARK2) {
                            String str = chequeRemark2EditText.getText().toString().substring(0, REMARK2);
                            chequeRemark2EditText.setText(str);
                            chequeRemark2EditText.setSelection(str.length());

                            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+chequeRemark2EditText.getText().length()+" / "+REMARK2+" )");
                        }
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        chequeReceivedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // The chosen bank index is saved at once, so the next dialog opens on the same
                // bank.
                editor.putInt("bankPosition", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Restoring after the listener is attached makes the listener fire and store the same
        // index again, which has no effect on the result.
        chequeReceivedSpinner.setSelection(sharedPreferences.getInt("bankPosition", 0));

        final RadioGroup paymentTypeGroup = dialog.findViewById(R.id.pDialogRadioGroup);
        final RadioButton cashRB = (RadioButton) dialog.findViewById(R.id.cashRB);
        final RadioButton chequeRB = (RadioButton) dialog.findViewById(R.id.chequeRB);
        final RadioButton ibgRB = (RadioButton) dialog.findViewById(R.id.ibgRB);

        // Cash hides bank, date and number; cheque shows all three; IBG shows bank and date but
        // hides the cheque number.
        paymentTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                switch (checkedId) {
                    case R.id.cashRB:
                        chequeReceivedSpinner.setVisibility(View.GONE);
                        chequeDateEditText.setVisibility(View.GONE);
                        chequeNumberEditText.setVisibility(View.GONE);

                        break;
                    case R.id.chequeRB:
                        chequeReceivedSpinner.setVisibility(View.VISIBLE);
                        chequeDateEditText.setVisibility(View.VISIBLE);
                        chequeNumberEditText.setVisibility(View.VISIBLE);

                        break;
                    case R.id.ibgRB:
                        chequeReceivedSpinner.setVisibility(View.VISIBLE);
                        chequeDateEditText.setVisibility(View.VISIBLE);
                        chequeNumberEditText.setVisibility(View.GONE);
                        break;
                }
            }
        });

        final Button ipSave = (Button) dialog.findViewById(R.id.ipSave);
        ipSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                String chequeNo = "";
                // The next number is built from header, digit count and stored counter; for
                // example, "PM-", 6 digits and pDocNo 41 give "PM-000042".
                String DocKey = sharedPreferences.getString("pDocHeader","PM-");
                int DocDigit = sharedPreferences.getInt("pDocDigit", 6);
                int docNo1 = sharedPreferences.getInt("pDocNo", 0) + 1;

                try
                {
                    docKey = DocKey + String.format("%0"+DocDigit+"d", docNo1);

                    // skip the next payment number if it is already in use
                    Cursor cursor= myDBHelper.getAllPaymentDocByPMDocKey(docKey, CompanyID);

                    String finaCheckDocNo = "";

                    // If several rows share the number, the last DocNo read is the one compared.
                    while (cursor.moveToNext()) 
                    {
                        finaCheckDocNo = cursor.getString(cursor.getColumnIndex("DocNo"));
                    }
                    cursor.close();
                    
                    // When the candidate number is already used, for example "PM-000042", the
                    // counter is advanced and stored as 42, the format table is updated, and 43 is
                    // used instead. Only this one step ahead is checked.
                    if (!StringUtils.isAllEmpty(finaCheckDocNo) && finaCheckDocNo.equals(docKey)) 
                    {
                        docNo1 = sharedPreferences.getInt("pDocNo", 0);
                        DocDigit = sharedPreferences.getInt("pDocDigit", 6);
                        DocKey = sharedPreferences.getString("pDocHeader","PM-");
                        docNo1 = docNo1 + 1;

                        editor.putInt("pDocNo", docNo1); // Storing integer
                        editor.apply();

                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocKey, String.valueOf(docNo1));
                        docNo1 = docNo1 + 1;
                    }
                }
                catch(Exception ex)
                {
                    // Any failure while checking only logs, and the number computed so far is used
                    // below.
                    Log.d("FragmentSummaryPayment", ex.getMessage());

                }
                
                // Rebuilt after the check so docKey reflects any step over an existing number.
                docKey = DocKey + String.format("%0"+DocDigit+"d", docNo1);

                String bankCode = "";

                try 
                {
                    // If the index cannot be mapped to a bank, the bank code stays empty.
                    bankCode = Global.bankCodebyPosition(getActivity(), chequeReceivedSpinner.getSelectedItemPosition());
                } 
                catch (Exception e) 
                {

                }

                String chequeDate = chequeDateEditText.getText().toString();
                String chequeNumber = chequeNumberEditText.getText().toString();

                String chequeRemark = chequeRemarkEditText.getText().toString();
                String chequeRemark2 = chequeRemark2EditText.getText().toString();

                // An empty or non-positive amount shows a toast and leaves the dialog open with
                // nothing changed.
                if (ipAmount.getText().toString().equals("") || Double.parseDouble(ipAmount.getText().toString()) <= 0) {
                    Toast.makeText(getActivity(), "Amount must be more than 0", Toast.LENGTH_LONG).show();

                } else {

                    Double pay = Double.parseDouble(ipAmount.getText().toString());

                    // The payments must not exceed the invoice amount
                    if (pm_exactAmt.equals("T")) {
                        // Sums every other payment, leaving out the one being edited. With a
                        // document amount of 100 and an existing 60, a new 50 gives 110 and is
                        // refused, while editing that 60 to 70 gives 70 and passes.
                        double payToUpdate = 0.0;
                        for (int i = 0; i < dataPaymentDocumentList.size(); i++) {
                            int j = i;
                            if (position != j) {
                                DataPaymentDocument dataPaymentDocument = dataPaymentDocumentList.get(i);
                                payToUpdate = payToUpdate + Double.parseDouble(dataPaymentDocument.LocalDocAmount);
                            }
                        }
                        if ((payToUpdate + pay) > Double.parseDouble(FragmentSummary2.docAmt())) {
                            Toast.makeText(getActivity(), "Amount must not more than Invoice Amt: " + FragmentSummary2.docAmt(), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    String paymentType = "";

                    // Any state where neither cash nor cheque is checked is saved as IBG. Cash
                    // clears the bank code and cheque date, and only a cheque keeps the cheque
                    // number; otherwise chequeNo stays empty.
                    if (cashRB.isChecked()) {
                        paymentType = "CASH";
                        bankCode = "";
                        chequeDate = "";
                    } else if (chequeRB.isChecked()) {
                        paymentType = "CHEQUE";
                        chequeNo = chequeNumber;
                    } else {
                        paymentType = "IBG";
                    }

                    // New payment
                    if (position < 0) {
                        // New entries are stored as "Sent" with zero unpaid amount and source type
                        // "IV". Their DocNo is provisional, because the header pass methods
                        // renumber every payment when exporting.
                        DataPaymentDocument newDocument = new DataPaymentDocument(customerCode,
                                customerName,
                                companyID,
                                docKey,
                                DateTimeNow,
                                chequeRemark,
                                chequeRemark2,
                                customerArea,
                                customerAgent,
                                bankCode,
                                chequeNo,
                                paymentType,
                                String.format(Locale.US, "%.2f", pay),
                                String.format(Locale.US, "%.2f", 0.00),
                                chequeDate,
                                "Sent",
                                currencyCode,
                                currencyRate,
                                "IV");

                        // The pay field is capped at the current balance, while LocalDocAmount
                        // keeps the typed value. Paying 150 against 100 outstanding stores pay 100
                        // and LocalDocAmount "150.00".
                        if (pay < outstanding) {
                            newDocument.pay = pay;
                        } else {
                            newDocument.pay = outstanding;
                        }

                        dataPaymentDocumentList.add(newDocument);

                    } else {

                        // The unpaid amount records how far the payment exceeds the whole document
                        // amount. With a document amount of 100, paying 120 gives 20, and paying
                        // 80 gives -20, which is clamped to 0.
                        double units = 0.00;

                        // amount paid beyond the invoice amount
                        if (pay < outstanding) {
                            units = 0;
                        } else {
                            units = pay - Double.parseDouble(FragmentSummary2.docAmt());
                            if (units < 0) {
                                units = 0.00;
                            }
                        }
                        // Edits the existing object in place, so its DocNo and status are
                        // unchanged; the fragment's current currency code and rate overwrite the
                        // stored ones.
                        DataPaymentDocument currentPayment = dataPaymentDocumentList.get(position);
                        currentPayment.Description = chequeRemark;
                        currentPayment.Description2 = chequeRemark2;
                        currentPayment.PaymentAccount = bankCode;
                        currentPayment.ChequeNo = chequeNo;
                        currentPayment.PaymentType = paymentType;
                        currentPayment.LocalDocAmount = String.format(Locale.US, "%.2f", pay);
                        currentPayment.UnpayAmount = String.format(Locale.US, "%.2f", units);
                        currentPayment.ChequeDate = chequeDate;
                        currentPayment.pay = pay;

                        currentPayment.CurrencyCode = currencyCode;
                        currentPayment.CurrencyRate = currencyRate;
                    }

                    // The keyboard is hidden using the Save button's window token before the
                    // dialog closes.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    if (dataPaymentDocumentList.size() > 0) {
                        myFAB.hide();
                    }
                    // resetView must run before the adapter refresh so that the totals and the
                    // static outstanding match the list the rows are drawn from.
                    resetView();
                    aAdapter.notifyDataSetChanged();
                    dialog.dismiss();

                }
            }
        });

        // Starts in the cash layout; the edit branch below reveals cheque fields for cheque or IBG
        // payments.
        ipNoPayment.setVisibility(View.GONE);
        chequeReceivedSpinner.setVisibility(View.GONE);
        chequeDateEditText.setVisibility(View.GONE);
        chequeNumberEditText.setVisibility(View.GONE);

        ipSave.setWidth(90);

        if (position >= 0) {
            DataPaymentDocument currentPayment = dataPaymentDocumentList.get(position);
            // The stored amount replaces the outstanding-based prefill set earlier.
            ipAmount.setText(currentPayment.LocalDocAmount);

            // The type is lowercased before comparing, so "CASH" or "Cash" both select the cash
            // button; any unknown type is shown as IBG.
            if (currentPayment.PaymentType.toLowerCase().equals("cash")) {
                cashRB.setChecked(true);

                chequeRemarkEditText.setText(currentPayment.Description);
                chequeRemark2EditText.setText(currentPayment.Description2);

            } else if (currentPayment.PaymentType.toLowerCase().equals("cheque")) {
                chequeRB.setChecked(true);
                chequeReceivedSpinner.setVisibility(View.VISIBLE);
                chequeDateEditText.setVisibility(View.VISIBLE);
                chequeNumberEditText.setVisibility(View.VISIBLE);
                chequeDateEditText.setText(currentPayment.ChequeDate);
                chequeNumberEditText.setText(currentPayment.ChequeNo);

                chequeRemarkEditText.setText(currentPayment.Description);
                chequeRemark2EditText.setText(currentPayment.Description2);

            } else {
                ibgRB.setChecked(true);
                chequeReceivedSpinner.setVisibility(View.VISIBLE);
                chequeDateEditText.setVisibility(View.VISIBLE);
                chequeNumberEditText.setVisibility(View.GONE);
                chequeDateEditText.setText(currentPayment.ChequeDate);

                chequeRemarkEditText.setText(currentPayment.Description);
                chequeRemark2EditText.setText(currentPayment.Description2);
            }

            // For edits only, dismissing with back or an outside tap runs the save handler, so
            // changes are kept and the same validation applies.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ipSave.performClick();
                }
            });
        }

        // Disable editing when the invoice is not a draft.
        if (fileType.equals("Invoice")) {
            // An invoice whose status is not "Draft", including an empty status, gets a read-only
            // dialog: the save button is hidden and Global.disableAll is applied to the layout.
            if (!ivdocStatus.equals("Draft")) {
                chequeReceivedSpinner.setEnabled(false);
                ipSave.setVisibility(View.GONE);
                Global.disableAll(getActivity(), layout);
            }
        }

        dialog.show();
    }

    /**
     * Totals are rebuilt from the list on every call. With a document amount of 100 and payments
     * of 60 and 50, paying shows 110.00, outstanding becomes -10 and the label shows "0.00".
     */
    private void resetView() {
        paying = 0.0;

        outstanding = Double.parseDouble(FragmentSummary2.docAmt());

        for (DataPaymentDocument dataPaymentDocument : dataPaymentDocumentList) {
            paying = paying + (Double.parseDouble(dataPaymentDocument.LocalDocAmount));
        }
        s3Paying.setText(String.format("%.2f", paying));

        outstanding = outstanding - paying;

        if (outstanding < 0) {
            s3Outstanding.setText("0.00");
        } else {
            s3Outstanding.setText(String.format("%.2f", outstanding));
        }

        ((ActivitySummary)getActivity()).setTabTitles(-1,dataPaymentDocumentList.size());

        if (dataPaymentDocumentList.size() > 0) {
            myFAB.hide();
        }

    }

    /**
     * Clicking a row opens it for editing, and a long press offers deletion from both the database
     * and the list.
     */
    private class AAdapter extends RecyclerView.Adapter<AAdapter.aViewHolder> {

        /**
         * This field shadows the outer static list but refers to the same object, as long as the
         * outer field is not reassigned.
         */
        private List<DataPaymentDocument> dataPaymentDocumentList;

        AAdapter(List<DataPaymentDocument> dataPaymentDocumentList) {
            this.dataPaymentDocumentList = dataPaymentDocumentList;
        }

        @Override
        public int getItemCount() {
            return dataPaymentDocumentList.size();
        }

        @Override
        public void onBindViewHolder(aViewHolder holder, int position) {
            DataPaymentDocument p = dataPaymentDocumentList.get(position);
            holder.bind(p);

        }

        @Override
        public aViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_payment_summary, parent, false);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Uses the row's layout position at tap time, so the index stays correct after
                    // earlier rows were removed.
                    int pos = recList.getChildLayoutPosition(v);
                    showPaymentDialog(pos);

                    Log.d("Fragment Summary", "onClick: getChildCount "+recList.getChildCount());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {


                    // For an invoice that is not a draft, the long press returns false: nothing is
                    // deleted and the event is not consumed.
                    if (fileType.equals("Invoice")) {
                        if (!ivdocStatus.equals("Draft")) {
                           return false;
                        }
                    }


                    final int position = recList.getChildLayoutPosition(v);

                    // Alert to delete data
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setMessage("Are you sure you going to delete the selected payment?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // remove the pmDetail From pmDetail Table and then remove the PM no From payment Table.

                            if (dataPaymentDocumentList.size() > 0) {
                                Log.d("FragmentSummaryPay", "onClick: "+ dataPaymentDocumentList.get(0).DocNo);
                                // Deletes the detail rows that link this payment to the invoice
                                // first, then the payment header itself.
                                myDBHelper.deletePaymentDetailByPMDocKeyAndIVDocKey(dataPaymentDocumentList.get(position).DocNo,ivDocKey);

                                myDBHelper.deletePaymentHeaderByPMDocKey(dataPaymentDocumentList.get(position).DocNo);
                            }
                            // The list entry is removed even when no database rows existed, for
                            // example a payment added in this session, and then the totals and
                            // rows are refreshed.
                            dataPaymentDocumentList.remove(position);
                            resetView();
                            notifyDataSetChanged();

                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Create the alert dialog.
                    AlertDialog dialog = builder.create();

                    // Display the alert dialog on interface
                    dialog.show();

                    // Change alert dialog button color.
                    // Get the alert dialog buttons reference.
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // The button lookups come after show() because an AlertDialog only creates its
                    // buttons once shown; the null checks cover a missing button.
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    if (negativeButton != null) {
                        negativeButton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                    }

                    if (positiveButton != null) {
                        positiveButton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                    }

                    return true;
                }
            });


            return new aViewHolder(itemView);
        }

        /**
         * These field initializers can use itemView because Java runs super(itemView), which
         * assigns it, before field initializers.
         */
        class aViewHolder extends RecyclerView.ViewHolder {

            private final TextView s3paymentType = itemView.findViewById(R.id.s3paymentType);
            private final TextView s3Amount = itemView.findViewById(R.id.s3Amount);
            private final TextView s3DocKey = itemView.findViewById(R.id.s3DocKey);
            private final RelativeLayout parentView = itemView.findViewById(R.id.parentView);

            public aViewHolder(View itemView) {
                super(itemView);

            }


            public void bind(DataPaymentDocument dataPaymentDocument) {

                s3paymentType.setText(dataPaymentDocument.PaymentType);
                // Prefixes the fragment's current symbol, not one derived from the payment's own
                // CurrencyCode.
                s3Amount.setText(currencySymbol + " " + dataPaymentDocument.LocalDocAmount);

                s3DocKey.setText(dataPaymentDocument.DocNo);

                // Fonts are applied to each bound row, so recycled rows also get the override.
                Global.overrideFonts(getActivity(), parentView);

            }

        }

    }

    /**
     * Renumbers and inserts a header row for each listed payment, overwriting each DocNo, and
     * returns the headers as JSON. On an empty list it returns an empty array without touching
     * preferences or the database.
     */
    public JSONArray passPMHeaders() {


        JSONArray pmHeadersList = new JSONArray();

        if (dataPaymentDocumentList == null) {
            dataPaymentDocumentList = new ArrayList<>();
        }

        for (DataPaymentDocument dataPaymentDocument: dataPaymentDocumentList) {
        }

        for (DataPaymentDocument dataPaymentDocument: dataPaymentDocumentList) {
        }

        if (dataPaymentDocumentList.size() == 0) {
            return new JSONArray();
        }

        try {

            Iterator<DataPaymentDocument> pmDocumentIterator = dataPaymentDocumentList.iterator();
            while (pmDocumentIterator.hasNext()) {

                JSONObject pmHeader = new JSONObject();

                String fiPMDocNo = "";
                int docNo1;

                DataPaymentDocument dataPaymentDocument = pmDocumentIterator.next();

                // Header, digit count and counter are re-read for each payment, so the counter
                // saved by the previous iteration is picked up.
                String DocKey = sharedPreferences.getString("pDocHeader","PM-");
                int DocDigit = sharedPreferences.getInt("pDocDigit", 6);
                docNo1 = sharedPreferences.getInt("pDocNo", 0) + 1;

                // the last payment number that was generated
                fiPMDocNo = DocKey + String.format("%0" + DocDigit + "d", docNo1 - 1);

                Log.d("FragmentSummaryPayment", "fiPMDocNo_801 : "+fiPMDocNo);
                Log.d("FragmentSummaryPayment", "dataPaymentDocument.DocNo_802 : "+dataPaymentDocument.DocNo);
                Log.d("FragmentSummaryPayment", "docNo1_803 : "+docNo1);

                // Finds a "Draft" payment whose number equals this payment's current DocNo.
                Cursor cursor= myDBHelper.getPaymentDocumentDataByStatusAndNo(dataPaymentDocument.DocNo, CompanyID, "Draft");

                String finaCheckDocNo = "";

                while (cursor.moveToNext())
                {
                    finaCheckDocNo = cursor.getString(cursor.getColumnIndex("DocNo"));
                }
                cursor.close();

                Log.d("FragmentSummaryPayment", "finaCheckDocNo_761 : "+finaCheckDocNo);

                // A draft with the last number exists: delete it and reuse its number.
                if (!StringUtils.isAllEmpty(finaCheckDocNo) && finaCheckDocNo.equals(fiPMDocNo))
                {
                    // delete the payment header with this number
                    myDBHelper.deletePaymentHeaderKnockOffByPMDocKey(finaCheckDocNo);
                    // delete the payment details with this number
                    myDBHelper.deleteAllPaymentDtlByDocKey(finaCheckDocNo);
                    // If that draft holds the last issued number, its header and details are
                    // deleted and the number is reused. With pDocNo 41 and a draft "PM-000041",
                    // the payment is written again as "PM-000041" instead of "PM-000042".
                    docNo1 = docNo1 - 1;

                    Log.d("FragmentSummaryPayment", "docNo_768 : "+docNo1);
                }


                Log.d("FragmentSummaryPayment", "passPMHeaders_772 : pDocNo = " + sharedPreferences.getInt("pDocNo", 0));
                Log.d("FragmentSummaryPayment", "passPMHeaders_773 : pDocNo + 1 = " + docNo1);

                Log.d("FragmentSummaryPayment", "passPMHeaders_774 : dataPaymentDocList =>" + dataPaymentDocumentList.size());
                Log.d("FragmentSummaryPayment", "passPMHeaders_775 : ivDocStatus =>" + ivdocStatus);
                Log.d("FragmentSummaryPayment", "passPMHeaders_776 : DocNo =>" + dataPaymentDocument.DocNo);


                docKey = DocKey + String.format("%0"+DocDigit+"d", docNo1);
                // The list entry takes the final number, and the detail methods then read it from
                // there.
                dataPaymentDocument.DocNo = DocKey + String.format("%0"+DocDigit+"d", docNo1);


                myDBHelper.insertPaymentDocumentData(dataPaymentDocument.CustomerCode,
                        dataPaymentDocument.CustomerName,
                        dataPaymentDocument.CompanyID,
                        dataPaymentDocument.DocNo,
                        dataPaymentDocument.DocDate,
                        dataPaymentDocument.Description,
                        dataPaymentDocument.Description2,
                        dataPaymentDocument.Area,
                        dataPaymentDocument.Agent,
                        dataPaymentDocument.PaymentAccount,
                        dataPaymentDocument.ChequeNo,
                        dataPaymentDocument.PaymentType,
                        dataPaymentDocument.LocalDocAmount,
                        dataPaymentDocument.UnpayAmount,
                        dataPaymentDocument.ChequeDate,
                        dataPaymentDocument.CurrencyCode,
                        dataPaymentDocument.CurrencyRate,
                        dataPaymentDocument.PMFromType);


                // Save the payment docno. on shared pref.
                editor.putInt("pDocNo", docNo1); // Storing integer
                // apply() updates the in-memory preferences at once, so the next payment in the
                // loop reads this counter and receives the following number.
                editor.apply();

                // update the doc format table
                try {
                    // Failures here are ignored, so the format table can lag behind the preference
                    // counter.
                    myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocKey, String.valueOf(docNo1));
                } catch (Exception ex) {

                }

                Log.d("FragmentSummaryPayment", "DocNo" + dataPaymentDocument.DocNo);
                Log.d("FragmentSummaryPayment", "ivDocKey" + ivDocKey);

                // Each header carries fixed values "F" for Cancelled and an empty uniqueKey next
                // to the payment's own fields.
                pmHeader.put("CustomerCode", dataPaymentDocument.CustomerCode);
                pmHeader.put("companyid", dataPaymentDocument.CompanyID);
                pmHeader.put("Description", dataPaymentDocument.Description);
                pmHeader.put("Description2", dataPaymentDocument.Description2);
                pmHeader.put("Cancelled", "F");
                pmHeader.put("CustomerName", dataPaymentDocument.CustomerName);
                pmHeader.put("ChequeDate", dataPaymentDocument.ChequeDate);
                pmHeader.put("PaymentType", dataPaymentDocument.PaymentType);
                pmHeader.put("LocalDocAmount", dataPaymentDocument.LocalDocAmount);
                pmHeader.put("UnpayAmount", dataPaymentDocument.UnpayAmount);
                pmHeader.put("Area", dataPaymentDocument.Area);
                pmHeader.put("DocNo", dataPaymentDocument.DocNo);
                pmHeader.put("uniqueKey", "");
                pmHeader.put("PaymentAccount", dataPaymentDocument.PaymentAccount);
                pmHeader.put("DocDate", dataPaymentDocument.DocDate);
                pmHeader.put("ChequeNo", dataPaymentDocument.ChequeNo);
                pmHeader.put("Agent", dataPaymentDocument.Agent);
                pmHeader.put("CurrencyCode", dataPaymentDocument.CurrencyCode);
                pmHeader.put("CurrencyRate", dataPaymentDocument.CurrencyRate);

                pmHeadersList.put(pmHeader);
            }

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Log.e("FragmentSummaryPayment", "pmHeaders Json_809 : "+gson.toJson(pmHeadersList));

        } catch (JSONException j) {
            // A JSONException stops the loop, leaving database rows already written for earlier
            // payments and for the current one, and returns the headers built so far.
            Log.e("FragmentSummaryPayment", "pmHeaderJson_Error_811 " + j.toString());
        }

        return pmHeadersList;
    }

    /**
     * Draft variant: it never reuses an existing draft's number and always starts from the stored
     * counter plus one. It retries until an insert reports success, and stores headers with status
     * "Draft".
     */
    public JSONArray passPMHeadersIVDraft() {
        JSONArray pmHeadersList = new JSONArray();

        if (dataPaymentDocumentList == null) {
            dataPaymentDocumentList = new ArrayList<>();
        }

        for (DataPaymentDocument dataPaymentDocument: dataPaymentDocumentList) {
        }

        for (DataPaymentDocument dataPaymentDocument: dataPaymentDocumentList) {
        }

        if (dataPaymentDocumentList.size() == 0) {
            return new JSONArray();
        }

        try {
            for (DataPaymentDocument dataPaymentDocument : dataPaymentDocumentList) {

                JSONObject pmHeader = new JSONObject();

                String DocKey = sharedPreferences.getString("pDocHeader","PM-");
                int DocDigit = sharedPreferences.getInt("pDocDigit", 6);
                int docNo1 = sharedPreferences.getInt("pDocNo", 0) + 1;

                Log.d("FragmentSummary", "passPMHeaders_845 : pDocNo = " + sharedPreferences.getInt("pDocNo", 0));
                Log.d("FragmentSummary", "passPMHeaders_846 : pDocNo + 1 = " + docNo1);

                Log.d("FragmentSummary", "passPMHeaders_847 : dataPaymentDocList =>" + dataPaymentDocumentList.size());
                Log.d("FragmentSummary", "passPMHeaders_848 : ivDocStatus =>" + ivdocStatus);
                Log.d("FragmentSummary", "passPMHeaders_849 : DocNo =>" + dataPaymentDocument.DocNo);

                try
                {
                    // The format table is moved to the candidate number before any insert attempt,
                    // and again after each attempt below.
                    myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocKey, String.valueOf(docNo1));
                }
                catch (Exception ex)
                {

                }

                boolean check_insert = true;

                // retry with the next number until the insert succeeds
                do
                {
                    docKey = DocKey + String.format("%0"+DocDigit+"d", docNo1);
                    dataPaymentDocument.DocNo = docKey;

                    // A false result moves to the next number. With pDocNo 41, a refused
                    // "PM-000042" stores 42 and then tries "PM-000043".
                    check_insert = myDBHelper.insertPaymentDocumentDataIVDraft(dataPaymentDocument.CustomerCode,
                            dataPaymentDocument.CustomerName,
                            dataPaymentDocument.CompanyID,
                            dataPaymentDocument.DocNo,
                            dataPaymentDocument.DocDate,
                            dataPaymentDocument.Description,
                            dataPaymentDocument.Description2,
                            dataPaymentDocument.Area,
                            dataPaymentDocument.Agent,
                            dataPaymentDocument.PaymentAccount,
                            dataPaymentDocument.ChequeNo,
                            dataPaymentDocument.PaymentType,
                            dataPaymentDocument.LocalDocAmount,
                            dataPaymentDocument.UnpayAmount,
                            dataPaymentDocument.ChequeDate,
                            dataPaymentDocument.CurrencyCode,
                            dataPaymentDocument.CurrencyRate,
                            "Draft",
                            dataPaymentDocument.PMFromType);

                    // Save the payment docno. on shared pref.
                    editor.putInt("pDocNo", docNo1); // Storing integer
                    editor.apply();

                    // update the doc format table
                    try
                    {
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocKey, String.valueOf(docNo1));
                    } catch (Exception ex) {

                    }

                    // The counter saved above is the number just tried, so when the loop exits,
                    // pDocNo equals the number actually used.
                    docNo1 = docNo1 + 1;
                }
                while (!check_insert);

                Log.d("songsong2", "DocNo" + dataPaymentDocument.DocNo);
                Log.d("songsong2", "ivDocKey" + ivDocKey);

                pmHeader.put("CustomerCode", dataPaymentDocument.CustomerCode);
                pmHeader.put("companyid", dataPaymentDocument.CompanyID);
                pmHeader.put("Description", dataPaymentDocument.Description);
                pmHeader.put("Description2", dataPaymentDocument.Description2);
                pmHeader.put("Cancelled", "F");
                pmHeader.put("CustomerName", dataPaymentDocument.CustomerName);
                pmHeader.put("ChequeDate", dataPaymentDocument.ChequeDate);
                pmHeader.put("PaymentType", dataPaymentDocument.PaymentType);
                pmHeader.put("LocalDocAmount", dataPaymentDocument.LocalDocAmount);
                pmHeader.put("UnpayAmount", dataPaymentDocument.UnpayAmount);
                pmHeader.put("Area", dataPaymentDocument.Area);
                pmHeader.put("DocNo", dataPaymentDocument.DocNo);
                pmHeader.put("uniqueKey", "");
                pmHeader.put("PaymentAccount", dataPaymentDocument.PaymentAccount);
                pmHeader.put("DocDate", dataPaymentDocument.DocDate);
                pmHeader.put("ChequeNo", dataPaymentDocument.ChequeNo);
                pmHeader.put("Agent", dataPaymentDocument.Agent);
                pmHeader.put("CurrencyCode", dataPaymentDocument.CurrencyCode);
                pmHeader.put("CurrencyRate", dataPaymentDocument.CurrencyRate);

                pmHeadersList.put(pmHeader);
            }

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Log.e("FragmentSummaryPayment", "pmHeaders Json_904 : "+gson.toJson(pmHeadersList));

        } catch (JSONException j) {
            Log.e("FragmentSummaryPayment", "pmHeaderJson_Error_906 : " + j.toString());
        }

        return pmHeadersList;
    }

    // for IV
    public JSONArray passPMDetails() {
        // Builds one detail per payment, linking it to the invoice with a running balance, and
        // inserts it with status "Sent". It reads each payment's DocNo, so it expects the header
        // methods to have assigned final numbers first.
        JSONArray pmDtlsList = new JSONArray();

        if (dataPaymentDocumentList == null) {
            dataPaymentDocumentList = new ArrayList<>();
        }
        // This local balance shadows the static field. With a document amount of 100 and payments
        // of 60 and 50, the balances are 40 and then -10.
        Double outstanding = Double.parseDouble(FragmentSummary2.docAmt());
        try {
            for (DataPaymentDocument dataPaymentDocument : dataPaymentDocumentList) {

                outstanding = outstanding - (Double.parseDouble(dataPaymentDocument.LocalDocAmount));

                JSONObject pmHeader = new JSONObject();
                pmHeader.put("pDtlDocNo", dataPaymentDocument.DocNo);
                // pDtlDocNo is the payment number, while DocNo is the invoice key.
                pmHeader.put("DocNo", ivDocKey);
                pmHeader.put("DocType", "IV");
                pmHeader.put("DocAmount", FragmentSummary2.docAmt());
                // The JSON uses DateTimeNow for the date, while the database row takes the
                // payment's own DocDate.
                pmHeader.put("DocDate", DateTimeNow);
                pmHeader.put("Pay", String.format("%.2f", Double.parseDouble(dataPaymentDocument.LocalDocAmount)));

                // A negative running balance is stored and sent as 0, so an overpaying second
                // payment reports zero outstanding, not -10.
                if (outstanding < 0) {
                    pmHeader.put("Outstanding", 0.00);
                    pmDtlsList.put(pmHeader);
                    myDBHelper.insertPaymentDetailData("IV", dataPaymentDocument.DocNo, ivDocKey, dataPaymentDocument.DocDate, FragmentSummary2.docAmt(), String.format("%.2f", 0.00), String.format("%.2f", Double.parseDouble(dataPaymentDocument.LocalDocAmount)), "Sent", "IV");
                } else {
                    // The JSON holds the raw double, while the database row gets the balance
                    // formatted to two decimals.
                    pmHeader.put("Outstanding", outstanding);
                    pmDtlsList.put(pmHeader);
                    myDBHelper.insertPaymentDetailData("IV", dataPaymentDocument.DocNo, ivDocKey, dataPaymentDocument.DocDate, FragmentSummary2.docAmt(), String.format("%.2f", outstanding), String.format("%.2f", Double.parseDouble(dataPaymentDocument.LocalDocAmount)), "Sent", "IV");
                    Log.d("Fragment Summary", "passPMDetails: "+ivdocStatus);

                }

            }

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Log.e("FragmentSummaryPayment", "pmDetails Json_954 : "+gson.toJson(pmDtlsList));

        } catch (JSONException j) {
            Log.e("FragmentSummaryPayment", "pmDetailsJson_Error_954 : "+j.toString());

        }
        return pmDtlsList;

    }

    /**
     * Same running-balance detail build as passPMDetails, but each detail row is inserted with
     * status "Draft".
     */
    public JSONArray passPMDetailsIVDraft() {
        JSONArray pmDtlsList = new JSONArray();

        if (dataPaymentDocumentList == null) {
            dataPaymentDocumentList = new ArrayList<>();
        }

        Double outstanding = Double.parseDouble(FragmentSummary2.docAmt());
        try {
            for (DataPaymentDocument dataPaymentDocument : dataPaymentDocumentList) {

                outstanding = outstanding - (Double.parseDouble(dataPaymentDocument.LocalDocAmount));

                JSONObject pmHeader = new JSONObject();
                pmHeader.put("pDtlDocNo", dataPaymentDocument.DocNo);
                pmHeader.put("DocNo", ivDocKey);
                pmHeader.put("DocType", "IV");
                pmHeader.put("DocAmount", FragmentSummary2.docAmt());
                pmHeader.put("DocDate", DateTimeNow);
                pmHeader.put("Pay", String.format("%.2f", Double.parseDouble(dataPaymentDocument.LocalDocAmount)));

                if (outstanding < 0) {
                    pmHeader.put("Outstanding", 0.00);
                    pmDtlsList.put(pmHeader);
                    Log.d("FragmentSummaryPayment", "passPMDetailsIVDraft: insertPaymentDetailData outstanding < 0 ");
                    // Same zero clamp as in passPMDetails.
                    myDBHelper.insertPaymentDetailData("IV", dataPaymentDocument.DocNo, ivDocKey, dataPaymentDocument.DocDate, FragmentSummary2.docAmt(), String.format("%.2f", 0.00), String.format("%.2f", Double.parseDouble(dataPaymentDocument.LocalDocAmount)), "Draft", "IV");
                } else {
                    pmHeader.put("Outstanding", outstanding);
                    pmDtlsList.put(pmHeader);
                    Log.d("FragmentSummaryPayment", "passPMDetailsIVDraft: insertPaymentDetailData > 0");
                    myDBHelper.insertPaymentDetailData("IV", dataPaymentDocument.DocNo, ivDocKey, dataPaymentDocument.DocDate, FragmentSummary2.docAmt(), String.format("%.2f", outstanding), String.format("%.2f", Double.parseDouble(dataPaymentDocument.LocalDocAmount)), "Draft", "IV");
                    Log.d("Fragment Summary", "passPMDetails: "+ivdocStatus);

                }

            }

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Log.e("FragmentSummaryPayment", "pmDetails Json_1004 : "+gson.toJson(pmDtlsList));

        } catch (JSONException j) {
            Log.e("FragmentSummaryPayment", "pmDetailsJson_Error_1006"+j.toString());
        }
        return pmDtlsList;

    }

    /**
     * Static, so callers can zero every listed amount without an instance; the list must already
     * exist from onCreate or a pass method. On-screen totals change only at the next resetView.
     */
    public static void resetPaymentAmtToZero() {
        for (DataPaymentDocument dataPaymentDocument : dataPaymentDocumentList
        ) {
            dataPaymentDocument.LocalDocAmount = "0.00";
            dataPaymentDocument.pay = 0.00;
        }


    }

    /**
     * Returns true only when the list holds no payments, and false as soon as any exists.
     */
    public boolean checkdataPMExisxt()
    {
        if(dataPaymentDocumentList.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
