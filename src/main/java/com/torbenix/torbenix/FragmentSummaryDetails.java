/*
 * Shows and edits the header of a sales document (quotation, invoice, payment, sale order or
 * credit note): document number, date, customer, and billing and delivery addresses. onCreateView
 * works in one of three modes, chosen by the fileType argument: a new document, a duplicate of a
 * stored document, or a reopened draft. In each mode it reads shared preferences and MyDBHelper
 * cursors into the EditTexts and into the static dataCustomer, dataCustomerInfo and
 * dataCustomerDInfo objects. The fragment's TextWatcher copies every later edit back into those
 * objects and cuts fields down to per-company length limits. The static passJsonHeader and
 * passNewCustomer read the same static state, so they work only after onCreateView has run.
 */
package com.torbenix.torbenix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher, so one set of callbacks serves all eighteen edit fields registered
 * in addEditListeners.
 */
public class FragmentSummaryDetails extends Fragment implements TextWatcher {

    /**
     * The app's private preferences file, opened in onCreateView; passJsonHeader opens the same
     * file again through the static context.
     */
    SharedPreferences sharedPreferences;
    /**
     * Static so that passJsonHeader and passNewCustomer can read them; onCreateView sets them, and
     * passJsonHeader may overwrite docKey while it runs.
     */
    public static String fileType, docKey, draftDockey, username, db, group_bundle_category;
    /**
     * Read from preferences in onCreateView; CompanyID limits every customer, detail and UDF
     * lookup, and SstValid decides whether tax code and rate are cleared.
     */
    String CompanyID, SstValid;
    /**
     * Customer header for the current document, rebuilt in each onCreateView mode; onTextChanged
     * writes the two remarks into it and passJsonHeader reads almost every field.
     */
    public static DataCustomer dataCustomer;
    /**
     * Billing (dataCustomerInfo) and delivery (dataCustomerDInfo) contact data; edits, the
     * same-address checkbox and the delivery picker all write into them.
     */
    public static DataCustomerInfo dataCustomerInfo, dataCustomerDInfo;
    /**
     * Database helper for every cursor in this class; passJsonHeader and passNewCustomer use it
     * statically, so onCreateView must create it first.
     */
    public static MyDBHelper myDBHelper;
    /**
     * Billing fields have no D in the name, delivery fields start with s1D, and the two remark
     * fields are mapped to dataCustomer.
     */
    private EditText s1Contact, s1Fax, s1Email, s1Attention, s1Address1, s1Address2, s1Address3, s1Address4,
            s1DContact, s1DFax, s1DEmail, s1DAttention, s1DAddress1, s1DAddress2, s1DAddress3, s1DAddress4,
            s1Remark1, s1Remark2;
    /**
     * Running document number and its zero-padded width, read from preferences for the document
     * type and combined with header into the document key.
     */
    public static int docNo, docDigit;
    /**
     * header is the key prefix for the document type; DateTimeNow is the creation time passed in
     * through the arguments, or the stored time of a reopened draft.
     */
    public static String header, DateTimeNow;
    /**
     * Tapping this text opens the delivery-address picker; it is hidden when delivery address
     * editing is turned off.
     */
    TextView selectDAddress;
    /**
     * Defaults that stay in force when multi-currency is off; onCreateView resets them to these
     * values unless the preference turns the feature on.
     */
    public static String currencyCode = "MYR";
    public static String currencyRate = "1";
    public static String MutiCurrency = "F";
    /**
     * Static so that the static passJsonHeader can open preferences; it holds the activity from
     * the latest onCreateView.
     */
    private static Context context;
    /**
     * Value from column 123 of a reopened draft row; it is written into the stored document only
     * for users whose UserType is not "C".
     */
    static String isCC;
    TextView s1Customer;
    /**
     * Delivery addresses shown in the picker dialog; list positions match the dialog rows, so a
     * tap index maps straight to an entry.
     */
    List<DataCustomerInfo> dAddressList;

    /**
     * Delivery-field values saved when the same-address box is ticked, so unticking can put back
     * what the user had before.
     */
    String prevAddress1 = "", prevAddress2 = "", prevAddress3 = "", prevAddress4 = "", prevAttention = "", prevContact = "", prevFax = "", prevEmail = "";
    /**
     * Branch name from the last customer detail or document row read; unticking the same-address
     * box puts it back in place of "BILLING".
     */
    String defaultBranchName = "";

    /**
     * Per-field maximum lengths loaded from the UDF header table on each text change; 0 (and 1)
     * leave a field unlimited. B values cover billing fields, S values cover delivery fields.
     */
    int BADDRESS1 = 0, BADDRESS2 = 0, BADDRESS3 = 0, BADDRESS4 = 0, BPHONE = 0, BEMAIL = 0, SADDRESS1 = 0, SADDRESS2 = 0, SADDRESS3 = 0, SADDRESS4 = 0, SPHONE = 0, SEMAIL = 0, REMARK1 = 0, REMARK2 = 0;

    /**
     * Packs the five strings into the arguments bundle under the keys that onCreateView reads
     * back; customerCode may be empty, in which case a new document takes its customer from the
     * stored row for docKey.
     */
    public static FragmentSummaryDetails newInstance(String fileType, String customerCode, String docKey, String draftDocKey, String DateTimeNow) {
        FragmentSummaryDetails f = new FragmentSummaryDetails();
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        args.putString("customerCode", customerCode);
        args.putString("docKey", docKey);
        args.putString("draftDocKey", draftDocKey);
        args.putString("DateTimeNow", DateTimeNow);
        f.setArguments(args);
        return f;
    }

    /**
     * Device and app description sent as Version in the JSON header and stored with the document.
     */
    public static String version;
    /**
     * Last known GPS position, sent as Latitude and Longtitude; both stay 0 until a fix is read.
     */
    static double lng, lat;

    /**
     * Builds the view and loads all document state; the order matters: preferences and numbering
     * first, then fields, then data for the mode, and edit listeners only after fields are filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary1, container, false);
        LinearLayout parentLinear = view.findViewById(R.id.parentView);
        // Applies the app's fonts to the whole layout before any text is set.
        Global.overrideFonts(getActivity(), parentLinear);

        // The static context must be set before passJsonHeader can be called.
        context = getActivity();
        fileType = getArguments().getString("fileType");
        docKey = getArguments().getString("docKey");
        draftDockey = getArguments().getString("draftDocKey");
        DateTimeNow = getArguments().getString("DateTimeNow");

        // Cleared on each load so that a value from an earlier draft does not carry into a new or
        // duplicated document.
        isCC = "";
        // The cast requires the host activity to be an ActivitySummary; any other host throws
        // ClassCastException here.
        group_bundle_category = ((ActivitySummary) getActivity()).getGroupBundleCategory();
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        // Both are null when the preference is absent; db is stored with the document and sent as
        // DBName.
        username = sharedPreferences.getString("username", null);
        db = sharedPreferences.getString("db", null);

        // The version string joins the app's versionName with device maker, model, OS release,
        // Android ID and connection type in parentheses; if the package lookup fails, version
        // keeps its earlier value.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            version = pInfo.versionName + " (" + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + androidId + " " + Global.ConnectionType(getActivity()) + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CompanyID = sharedPreferences.getString("CompanyID", "0");
        SstValid = sharedPreferences.getString("SstValid", "F");
        dataCustomerInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
        dataCustomerDInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
        // The default "0" and the other blank forms all mean multi-currency is off; only "T" is
        // tested later to read per-customer currency.
        MutiCurrency = sharedPreferences.getString("MutiCurrency", "0");

        if (MutiCurrency.equals("") || MutiCurrency.equals(null) || MutiCurrency.equals("null") || MutiCurrency.equals("0")) {
            MutiCurrency = "F";
            currencyCode = "MYR";
            currencyRate = "1";
        }

        // Numbering is read only for new and duplicate documents; a reopened draft keeps its
        // stored key.
        if (fileType.toLowerCase().contains("new") || fileType.toLowerCase().contains("duplicate")) {
            // The switch lowercases fileType, so "New Invoice" and "new invoice" pick the same
            // preference keys.
            switch (fileType.toLowerCase()) {
                case "new quotation":
                case "quotation":
                case "duplicate quotation":
                    docNo = sharedPreferences.getInt("qDocNo", 0);
                    docDigit = sharedPreferences.getInt("qDocDigit", 6);
                    header = sharedPreferences.getString("qDocHeader", "QT");
                    break;
                case "new invoice":
                case "invoice":
                case "duplicate invoice":
                    docNo = sharedPreferences.getInt("ivDocNo", 0);
                    docDigit = sharedPreferences.getInt("ivDocDigit", 6);
                    header = sharedPreferences.getString("ivDocHeader", "IV");
                    break;
                case "new payment":
                case "payment":
                case "duplicate payment":
                    docNo = sharedPreferences.getInt("pDocNo", 0);
                    docDigit = sharedPreferences.getInt("pDocDigit", 6);
                    header = sharedPreferences.getString("pDocHeader", "QT");
                    break;
                case "new sale order":
                case "sale order":
                case "duplicate sale order":
                    docNo = sharedPreferences.getInt("soDocNo", 0);
                    docDigit = sharedPreferences.getInt("soDocDigit", 6);
                    header = sharedPreferences.getString("soDocHeader", "SO");
                    break;
                case "new credit note":
                case "duplicate credit note":
                case "credit note":
                    docNo = sharedPreferences.getInt("cnDocNo", 0);
                    docDigit = sharedPreferences.getInt("cnDocDigit", 6);
                    header = sharedPreferences.getString("cnDocHeader", "CN");
                    break;
                // Unknown types read only a number and header, so docDigit keeps whatever value an
                // earlier load left in the static field.
                default:
                    docNo = sharedPreferences.getInt("oDocNo", 0);
                    header = sharedPreferences.getString("oDocHeader", "O");
                    break;
            }
            // Only new documents get a generated key here; the duplicate branch builds its own
            // below. Example: header "IV", docDigit 6 and docNo 42 give the format "%06d" and the
            // key "IV000042".
            if (fileType.toLowerCase().contains("new")) {
                docKey = header + String.format("%0" + docDigit + "d", docNo);
            }
        }

        // Reads the location only when both fine and coarse permission are granted; any exception,
        // such as getLastKnownLocation returning no fix, is logged, and lat and lng keep their
        // earlier values.
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                lng = location.getLongitude();
                lat = location.getLatitude();
            }
        } catch (Exception se) {
            Log.e("songsong", "LocationManager:" + se.toString());
        }

        // The invoice-number row stays hidden unless the document is a credit note; the other
        // views are the header labels and the checkbox that copies billing to delivery.
        LinearLayout layoutInvoiceNumber = view.findViewById(R.id.invoiceNumberLL);
        LinearLayout layoutBAddress = view.findViewById(R.id.lBAddressLL);
        LinearLayout layoutDAddress = view.findViewById(R.id.lDAddressLL);
        TextView s1DocNo = view.findViewById(R.id.s1DocNo);
        TextView s1DocDate = view.findViewById(R.id.s1DocDate);
        s1Customer = view.findViewById(R.id.s1Customer);
        TextView s1GSTNo = view.findViewById(R.id.s1GSTNo);
        TextView s1Term = view.findViewById(R.id.s1Term);
        CheckBox isSameAddress = view.findViewById(R.id.isSameAddress);

        s1Address1 = view.findViewById(R.id.s1Address1);
        s1Address2 = view.findViewById(R.id.s1Address2);
        s1Address3 = view.findViewById(R.id.s1Address3);
        s1Address4 = view.findViewById(R.id.s1Address4);
        s1DAddress1 = view.findViewById(R.id.s1DAddress1);
        s1DAddress2 = view.findViewById(R.id.s1DAddress2);
        s1DAddress3 = view.findViewById(R.id.s1DAddress3);
        s1DAddress4 = view.findViewById(R.id.s1DAddress4);

        s1Contact = view.findViewById(R.id.s1Contact);
        s1Fax = view.findViewById(R.id.s1Fax);
        s1Attention = view.findViewById(R.id.s1Attention);
        s1Email = view.findViewById(R.id.s1Email);
        s1Remark1 = view.findViewById(R.id.s1Remark1);
        s1Remark2 = view.findViewById(R.id.s1Remark2);

        s1DContact = view.findViewById(R.id.s1DContact);
        s1DFax = view.findViewById(R.id.s1DFax);
        s1DAttention = view.findViewById(R.id.s1DAttention);
        s1DEmail = view.findViewById(R.id.s1DEmail);
        selectDAddress = view.findViewById(R.id.selectDAddress);

        // Set before the listener is attached, so this initial call triggers no copying.
        isSameAddress.setChecked(false);

        // Ticking saves the current delivery fields, copies billing over them and marks the branch
        // "BILLING"; unticking restores the saved values and the default branch name.
        isSameAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Saved first, because the setText calls below overwrite the delivery fields.
                    prevAddress1 = s1DAddress1.getText().toString();
                    prevAddress2 = s1DAddress2.getText().toString();
                    prevAddress3 = s1DAddress3.getText().toString();
                    prevAddress4 = s1DAddress4.getText().toString();
                    prevAttention = s1DAttention.getText().toString();
                    prevContact = s1DContact.getText().toString();
                    prevFax = s1DFax.getText().toString();
                    prevEmail = s1DEmail.getText().toString();

                    // Billing values become the delivery values; the TextWatcher also fires on
                    // these setText calls once listeners are attached.
                    s1DAddress1.setText(s1Address1.getText().toString());
                    s1DAddress2.setText(s1Address2.getText().toString());
                    s1DAddress3.setText(s1Address3.getText().toString());
                    s1DAddress4.setText(s1Address4.getText().toString());
                    s1DAttention.setText(s1Attention.getText().toString());
                    s1DEmail.setText(s1Email.getText().toString());
                    s1DContact.setText(s1Contact.getText().toString());
                    s1DFax.setText(s1Fax.getText().toString());

                    // Writes the delivery info directly as well, so it is right even if the edit
                    // listeners were never attached.
                    dataCustomerDInfo.Address1 = s1DAddress1.getText().toString();
                    dataCustomerDInfo.Address2 = s1DAddress2.getText().toString();
                    dataCustomerDInfo.Address3 = s1DAddress3.getText().toString();
                    dataCustomerDInfo.Address4 = s1DAddress4.getText().toString();
                    dataCustomerDInfo.Attention = s1DAttention.getText().toString();
                    dataCustomerDInfo.Email = s1DEmail.getText().toString();
                    dataCustomerDInfo.Phone1 = s1DContact.getText().toString();
                    dataCustomerDInfo.Fax1 = s1DFax.getText().toString();
                    dataCustomerDInfo.BranchName = "BILLING";
                } else {
                    // Restores the values saved when the box was ticked; they are empty strings if
                    // the box was never ticked in this view.
                    s1DAddress1.setText(prevAddress1);
                    s1DAddress2.setText(prevAddress2);
                    s1DAddress3.setText(prevAddress3);
                    s1DAddress4.setText(prevAddress4);
                    s1DAttention.setText(prevAttention);
                    s1DEmail.setText(prevEmail);
                    s1DContact.setText(prevContact);
                    s1DFax.setText(prevFax);

                    dataCustomerDInfo.Address1 = s1DAddress1.getText().toString();
                    dataCustomerDInfo.Address2 = s1DAddress2.getText().toString();
                    dataCustomerDInfo.Address3 = s1DAddress3.getText().toString();
                    dataCustomerDInfo.Address4 = s1DAddress4.getText().toString();
                    dataCustomerDInfo.Attention = s1DAttention.getText().toString();
                    dataCustomerDInfo.Email = s1DEmail.getText().toString();
                    dataCustomerDInfo.Phone1 = s1DContact.getText().toString();
                    dataCustomerDInfo.Fax1 = s1DFax.getText().toString();
                    // defaultBranchName is the branch of the last detail or document row read, not
                    // necessarily a delivery row.
                    dataCustomerDInfo.BranchName = defaultBranchName;
                }
            }
        });

        // Created on every onCreateView and kept in the static field used by passJsonHeader and
        // passNewCustomer.
        myDBHelper = new MyDBHelper(getActivity());

        // Unlike the numbering switch, these checks are case sensitive and match the capitalised
        // words "Credit Note", "New" and "Duplicate".
        if (fileType.contains("Credit Note")) {
            layoutInvoiceNumber.setVisibility(View.VISIBLE);
        }

        if (fileType.contains("New")) {
            // A new document may arrive without a customer; the code then takes it from column 7
            // of the stored row for the generated docKey, and the last matching row wins.
            String customerCode = getArguments().getString("customerCode");
            Cursor data;
            if (customerCode == null || customerCode.equals("")) {
                data = myDBHelper.getAllDocumentDataByDocKey(docKey);
                Log.e("songsong", "if (customerCode == null||customerCode.equals( )) getAllDocumentDataByDocKey(" + docKey + "), data.getCount(): " + data.getCount());
                while (data.moveToNext()) {
                    customerCode = data.getString(7);
                }
            }

            // Reads the customer row by position: 0 to 18 are header fields, 19 and 20 are
            // skipped, 21 and 22 are branch fields, and 23 is the currency when present.
            data = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);
            while (data.moveToNext()) {
                try {
                    String code = data.getString(0);
                    String name = data.getString(1);
                    String registrationNo = data.getString(2);
                    String accountName = data.getString(3);
                    String agent = data.getString(4);
                    String creditTerm = data.getString(5);
                    String debitTerm = data.getString(6);
                    String outstandingAmount = data.getString(7);
                    String taxCode = data.getString(8);
                    String taxRate = data.getString(9);
                    String companyID = data.getString(10);
                    String priceTag = data.getString(11);
                    String area = data.getString(12);
                    String email = data.getString(13);
                    String GSTNo = data.getString(14);
                    String GSTReg = data.getString(15);
                    String custCurrencyCode = data.getString(16);
                    String custCurrencyRate = data.getString(17);
                    String bankAccNo = data.getString(18);
                    String custBranch = data.getString(21);
                    String custBranchType = data.getString(22);
                    // This local shadows the static currencyCode field, so the static field is not
                    // changed in this branch.
                    String currencyCode;

                    try {
                        // The customer's own currency is used only with multi-currency on and a
                        // 24-column cursor; every other case, including a read error, falls back
                        // to "MYR".
                        if (MutiCurrency.equals("T")) {
                            if (data.getColumnCount() == 24) {
                                currencyCode = data.getString(23);
                            } else {
                                currencyCode = "MYR";
                            }
                        } else {
                            currencyCode = "MYR";
                        }
                    } catch (Exception e) {
                        currencyCode = "MYR";
                    }

                    // Blank values or values containing "null" also become "MYR".
                    if (currencyCode.equals("") || currencyCode.equals(null) || currencyCode.contains("null")) {
                        currencyCode = "MYR";
                    }
                    FragmentSummaryDetails.currencyRate = currencyCode;
                    Log.d("FragmentSummaryDetails", "CurrencyCode_345:" + currencyCode);
                    // When SstValid is "F" and Global.compareDate against the fixed cutoff is
                    // true, the customer's tax code and rate are cleared; "T" with the same date
                    // test keeps them.
                    if (SstValid.equals("T") && (Global.compareDate(DateTimeNow, "2018-09-01 00:00:00"))) {

                    } else if (SstValid.equals("F") && (Global.compareDate(DateTimeNow, "2018-09-01 00:00:00"))) {
                        taxCode = "";
                        taxRate = "";
                    }
                    // One DataCustomer per row, so with several matching rows the last one is
                    // kept; the final argument is the resolved currency, not the customer's raw
                    // currency column.
                    dataCustomer = new DataCustomer(code, name, registrationNo, accountName, agent, creditTerm, debitTerm, outstandingAmount,
                            taxCode, taxRate, companyID, priceTag, area, email, GSTNo, GSTReg, custCurrencyCode, custCurrencyRate, bankAccNo, custBranch, custBranchType, currencyCode);
                } catch (Exception e) {
                    Log.e("songsong data", "myDBHelper.getAllCustomerDataByCode: " + e.toString());
                    break;
                }
            }

            // Detail rows carry a branch type: "B" fills the billing info, "D" fills the delivery
            // info, and other types only update defaultBranchName.
            data = myDBHelper.getAllCustomerDetailsDataByCode(customerCode, CompanyID);
            Log.e("songsong", "getAllCustomerDetailsDataByCode(" + customerCode + ")," + "(" + CompanyID + ")");
            Log.e("songsong", "customerDetailData.getCount():" + data.getCount());
            if (data.getCount() > 0) {
                while (data.moveToNext()) {
                    String code = data.getString(0);
                    String branchType = data.getString(1);
                    String branchName = data.getString(2);
                    String address1 = data.getString(3);
                    String address2 = data.getString(4);
                    String address3 = data.getString(5);
                    String address4 = data.getString(6);
                    String attention = data.getString(7);
                    String phone1 = data.getString(8);
                    String phone2 = data.getString(9);
                    String fax1 = data.getString(10);
                    String fax2 = data.getString(11);
                    String email = data.getString(12);
                    String custBranchType = data.getString(13);

                    defaultBranchName = branchName;

                    // With the same-address box ticked, the branch name stored is "BILLING"
                    // instead of the row's own name.
                    if (branchType.equals("B")) {
                        if (isSameAddress.isChecked()) dataCustomerInfo = new DataCustomerInfo(code, branchType, "BILLING", address1, address2, address3, address4, attention, phone1, phone2, fax1, fax2, email, custBranchType);
                        else dataCustomerInfo = new DataCustomerInfo(code, branchType, branchName, address1, address2, address3, address4, attention, phone1, phone2, fax1, fax2, email, custBranchType);
                    } else if (branchType.equals("D")) {
                        if (isSameAddress.isChecked()) dataCustomerDInfo = new DataCustomerInfo(code, branchType, "BILLING", address1, address2, address3, address4, attention, phone1, phone2, fax1, fax2, email, custBranchType);
                        else dataCustomerDInfo = new DataCustomerInfo(code, branchType, branchName, address1, address2, address3, address4, attention, phone1, phone2, fax1, fax2, email, custBranchType);
                    }
                }
            } else {
                dataCustomerInfo = new DataCustomerInfo(customerCode, "", "", "", "", "", "", "", "", "", "", "", "", "");
                dataCustomerDInfo = new DataCustomerInfo(customerCode, "", "", "", "", "", "", "", "", "", "", "", "", "");
            }
            // Users whose UserType is "C" see "Pending" instead of the generated number;
            // passJsonHeader likewise sends "-" as their document number.
            if ((sharedPreferences.getString("UserType", null).equals("C"))) {
                s1DocNo.setText("Pending");
            } else {
                s1DocNo.setText(docKey);
            }
            s1DocDate.setText(DateTimeNow);
            // dataCustomer must be set by now, either by the loop above or, since it is static, by
            // an earlier load.
            s1Customer.setText(dataCustomer.Name);
            s1GSTNo.setText(dataCustomer.GSTNo);
            s1Term.setText(dataCustomer.CreditTerm);
            // Final copy so that the click listener below can use the customer code.
            final String custCode = customerCode;
            // A setText failure here is logged and leaves the remaining fields unfilled.
            try {
                s1Address1.setText(dataCustomerInfo.Address1);
                s1Address2.setText(dataCustomerInfo.Address2);
                s1Address3.setText(dataCustomerInfo.Address3);
                s1Address4.setText(dataCustomerInfo.Address4);
                s1Email.setText(dataCustomerInfo.Email);
                s1Attention.setText(dataCustomerInfo.Attention);
                s1Contact.setText(dataCustomerInfo.Phone1);
                s1Fax.setText(dataCustomerInfo.Fax1);
                s1DAddress1.setText(dataCustomerDInfo.Address1);
                s1DAddress2.setText(dataCustomerDInfo.Address2);
                s1DAddress3.setText(dataCustomerDInfo.Address3);
                s1DAddress4.setText(dataCustomerDInfo.Address4);
                s1DEmail.setText(dataCustomerDInfo.Email);
                s1DAttention.setText(dataCustomerDInfo.Attention);
                s1DContact.setText(dataCustomerDInfo.Phone1);
                s1DFax.setText(dataCustomerDInfo.Fax1);
            } catch (Exception e) {
                Log.e("songsong", "Wrong setText in FragmentSummarydetails: " + e.toString());
            }

            // The picker lists this customer's non-billing addresses; see
            // setSelectDeliveryAddress.
            selectDAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectDeliveryAddress(custCode);
                }
            });

            // Attached only after the fields are filled, so the setText calls above do not run
            // onTextChanged and its UDF query.
            addEditListeners();

        } else if (fileType.contains("Duplicate")) {
            // Starts from the argument, but the loop below replaces docKey with a new generated
            // key.
            docKey = getArguments().getString("docKey");
            String docKey2 = getActivity().getIntent().getExtras().getString("docKey");
            Cursor data2 = myDBHelper.getAllDocumentDataByDocKey(docKey2);
            Log.e("songsong", "else if(fileType.contains(Duplicate) getAllDocumentDataByDocKey(" + docKey2 + "), data.getCount(): " + data2.getCount());
            String customerCode = "";
            String customerName, GSTNo, creditTerm, docAddress1, docAddress2, docAddress3, docAddress4, contactPerson, fax, emailAddress;
            // Columns of the stored document row: 7 customer code, 8 name, 9 tax number, 28 to 31
            // address, 33 contact, 34 fax, 37 email, 59 term.
            while (data2.moveToNext()) {
                customerName = data2.getString(8);
                customerCode = data2.getString(7);
                GSTNo = data2.getString(9);
                creditTerm = data2.getString(59);
                docAddress1 = data2.getString(28);
                docAddress2 = data2.getString(29);
                docAddress3 = data2.getString(30);
                docAddress4 = data2.getString(31);
                contactPerson = data2.getString(33);
                fax = data2.getString(34);
                emailAddress = data2.getString(37);
                // The assignment inside setText stores the new key in docKey and shows it; it uses
                // the numbering read near the top, as in the new-document case.
                s1DocNo.setText(docKey = header + String.format("%0" + docDigit + "d", docNo));
                s1DocDate.setText(DateTimeNow);
                s1Customer.setText(customerName);
                s1GSTNo.setText(GSTNo);
                s1Term.setText(creditTerm);
                s1Address1.setText(docAddress1);
                s1Address2.setText(docAddress2);
                s1Address3.setText(docAddress3);
                s1Address4.setText(docAddress4);
                s1Contact.setText(contactPerson);
                s1Fax.setText(fax);
                s1Email.setText(emailAddress);
            }

            // Same column layout and currency rules as the new-document branch; here the result is
            // also stored in the static currencyCode field.
            Cursor data = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);
            while (data.moveToNext()) {
                try {
                    String code = data.getString(0);
                    String name = data.getString(1);
                    String registrationNo = data.getString(2);
                    String accountName = data.getString(3);
                    String agent = data.getString(4);
                    String creditTerm1 = data.getString(5);
                    String debitTerm = data.getString(6);
                    String outstandingAmount = data.getString(7);
                    String taxCode = data.getString(8);
                    String taxRate = data.getString(9);
                    String companyID = data.getString(10);
                    String priceTag = data.getString(11);
                    String area = data.getString(12);
                    String email = data.getString(13);
                    String GstNo1 = data.getString(14);
                    String GSTReg = data.getString(15);
                    String custCurrencyCode = data.getString(16);
                    String custCurrencyRate = data.getString(17);
                    String bankAccNo = data.getString(18);
                    String custBranch = data.getString(21);
                    String custBranchType = data.getString(22);
                    String currencyCode;

                    try {
                        if (MutiCurrency.equals("T")) {
                            if (data.getColumnCount() == 24) currencyCode = data.getString(23);
                            else currencyCode = "MYR";
                        } else currencyCode = "MYR";
                    } catch (Exception e) {
                        Log.d("FragmentSummaryDetails", "CurrencyCode_540 : Error");
                        currencyCode = "MYR";
                    }
                    Log.d("FragmentSummaryDetails", "CurrencyCode_2:" + currencyCode);
                    if (currencyCode.equals("") || currencyCode.equals(null) || currencyCode.toLowerCase().contains("null")) {
                        currencyCode = "MYR";
                    }
                    FragmentSummaryDetails.currencyCode = currencyCode;

                    dataCustomer = new DataCustomer(code, name, registrationNo, accountName, agent, creditTerm1, debitTerm, outstandingAmount, taxCode, taxRate, companyID, priceTag, area, email, GstNo1, GSTReg, custCurrencyCode, custCurrencyRate, bankAccNo, custBranch, custBranchType, currencyCode);
                } catch (Exception e) {
                    Log.e("songsong data", "data1: " + e.toString());
                    break;
                }
            }
            // Detail rows override the addresses copied from the stored document: a "B" row
            // replaces the billing fields and a "D" row replaces the delivery fields.
            data = myDBHelper.getAllCustomerDetailsDataByCode(customerCode, CompanyID);
            Log.e("songsong", "getAllCustomerDetailsDataByCode(" + customerCode + "," + CompanyID + "), data.getCount(): " + data.getCount());
            try {
                String address1, address2, address3, address4, attention, phone1, fax1, email;
                while (data.moveToNext()) {
                    String code = data.getString(0);
                    String branchType1 = data.getString(1);
                    String branchName1 = data.getString(2);
                    address1 = data.getString(3);
                    address2 = data.getString(4);
                    address3 = data.getString(5);
                    address4 = data.getString(6);
                    attention = data.getString(7);
                    phone1 = data.getString(8);
                    String phone2 = data.getString(9);
                    fax1 = data.getString(10);
                    String fax2 = data.getString(11);
                    email = data.getString(12);
                    String custBranchType1 = data.getString(13);

                    defaultBranchName = branchName1;
                    if (branchType1.equals("B")) {
                        dataCustomerInfo = new DataCustomerInfo(code, branchType1, branchName1, address1, address2, address3, address4, attention, phone1, phone2, fax1, fax2, email, custBranchType1);
                        s1Address1.setText(dataCustomerInfo.Address1);
                        s1Address2.setText(dataCustomerInfo.Address2);
                        s1Address3.setText(dataCustomerInfo.Address3);
                        s1Address4.setText(dataCustomerInfo.Address4);
                        s1Email.setText(dataCustomerInfo.Email);
                        s1Attention.setText(dataCustomerInfo.Attention);
                        s1Contact.setText(dataCustomerInfo.Phone1);
                        s1Fax.setText(dataCustomerInfo.Fax1);
                    } else if (branchType1.equals("D")) {
                        dataCustomerDInfo = new DataCustomerInfo(code, branchType1, branchName1, address1, address2, address3, address4, attention, phone1, phone2, fax1, fax2, email, custBranchType1);
                        s1DAddress1.setText(dataCustomerDInfo.Address1);
                        s1DAddress2.setText(dataCustomerDInfo.Address2);
                        s1DAddress3.setText(dataCustomerDInfo.Address3);
                        s1DAddress4.setText(dataCustomerDInfo.Address4);
                        s1DEmail.setText(dataCustomerDInfo.Email);
                        s1DAttention.setText(dataCustomerDInfo.Attention);
                        s1DContact.setText(dataCustomerDInfo.Phone1);
                        s1DFax.setText(dataCustomerDInfo.Fax1);
                    }
                }
            } catch (Exception e) {
                Log.e("songsong data2", e.toString());
                dataCustomerInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
                dataCustomerDInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
            }

            // Attached only after every field is filled, as in the new-document branch.
            addEditListeners();
        } else {
            docKey = getArguments().getString("draftDocKey");
            Log.e("songsong", "(getArguments().getString(\"draftDocKey\")):" + getArguments().getString("draftDocKey"));
            Cursor data2 = myDBHelper.getAllDocumentDataByDocKey(docKey);
            Log.e("songsong", "else{ getAllDocumentDataByDocKey(" + docKey + "), data.getCount(): " + data2.getCount());
            String customerCode = "";
            try {
                // This local docKey shadows the static field, so the static docKey stays the draft
                // key while the stored number is only displayed.
                String docKey;
                String customerName;
                String GSTNo;
                String creditTerm;
                String address1, address2, address3, address4, contactPerson, fax, email, attention, docDate;
                String shippingAddress1, shippingAddress2, shippingAddress3, shippingAddress4, dAttention, dContact, dFax, dEmail, docStatus;
                // Columns of the stored document row: 0 number, 4 status, 19 date, 26 currency, 28
                // to 34 billing data, 38 to 42 and 49 to 51 delivery data, 93 and 94 remarks, 123
                // isCC.
                while (data2.moveToNext()) {
                    docKey = data2.getString(0);
                    customerCode = data2.getString(7);
                    docDate = data2.getString(19);
                    customerName = data2.getString(8);
                    GSTNo = data2.getString(9);
                    String regNo = data2.getString(10);
                    String companyID = data2.getString(11);
                    creditTerm = data2.getString(59);
                    String priceTag = data2.getString(14);
                    String area = data2.getString(13);
                    String branchName = data2.getString(15);
                    String agent = data2.getString(17);
                    address1 = data2.getString(28);
                    address2 = data2.getString(29);
                    address3 = data2.getString(30);
                    address4 = data2.getString(31);
                    contactPerson = data2.getString(33);
                    fax = data2.getString(34);
                    email = data2.getString(37);
                    attention = data2.getString(32);
                    shippingAddress1 = data2.getString(38);
                    shippingAddress2 = data2.getString(39);
                    shippingAddress3 = data2.getString(40);
                    shippingAddress4 = data2.getString(41);
                    dAttention = data2.getString(42);
                    dContact = data2.getString(49);
                    dFax = data2.getString(50);
                    dEmail = data2.getString(51);
                    String remark1 = data2.getString(93);
                    String remark2 = data2.getString(94);
                    docStatus = data2.getString(4);
                    String currencyCode;

                    // Multi-currency takes the currency from the draft row itself; errors and
                    // blank values fall back to "MYR".
                    try {
                        if (MutiCurrency.equals("T")) {
                            currencyCode = data2.getString(26);
                            Log.d("FragmentSummary", "CurrencyCode_3:" + currencyCode);
                        } else {
                            currencyCode = "MYR";
                        }
                    } catch (Exception e) {
                        Log.d("FragmentSummary", "CurrencyCode_663: Error");
                        currencyCode = "MYR";
                    }

                    if (currencyCode.equals("") || currencyCode.equals(null) || currencyCode.toLowerCase().contains("null")) {
                        currencyCode = "MYR";
                    }

                    isCC = data2.getString(123);

                    defaultBranchName = branchName;

                    // A cancelled document is neither shown nor loaded into dataCustomer or the
                    // infos, so they keep any earlier values.
                    if (docStatus.equals("Cancel")) {

                    } else {

                        s1DocNo.setText(docKey);
                        s1DocDate.setText(docDate);
                        s1Customer.setText(customerName);
                        s1GSTNo.setText(GSTNo);
                        s1Term.setText(creditTerm);
                        s1Address1.setText(address1);
                        s1Address2.setText(address2);
                        s1Address3.setText(address3);
                        s1Address4.setText(address4);
                        s1Contact.setText(contactPerson);
                        s1Fax.setText(fax);
                        s1Email.setText(email);
                        s1Attention.setText(attention);
                        s1DAddress1.setText(shippingAddress1);
                        s1DAddress2.setText(shippingAddress2);
                        s1DAddress3.setText(shippingAddress3);
                        s1DAddress4.setText(shippingAddress4);
                        s1DContact.setText(dContact);
                        s1DEmail.setText(dEmail);
                        s1DFax.setText(dFax);
                        s1DAttention.setText(dAttention);
                        s1Remark1.setText(remark1);
                        s1Remark2.setText(remark2);

                        // The customer is rebuilt from the document row rather than the customer
                        // table, so fields the row does not hold get fixed placeholders in
                        // constructor order.
                        dataCustomer = new DataCustomer(customerCode, customerName, "", priceTag, agent, creditTerm, "0", "0", GSTNo, regNo, area, email, companyID, "", "", "", "", "", "Sent", "", "", currencyCode);
                        dataCustomer.remark1 = remark1;
                        dataCustomer.remark2 = remark2;
                        // Billing and delivery infos get fixed branch types "B" and "D", with the
                        // area passed as the last argument.
                        dataCustomerInfo = new DataCustomerInfo(customerCode, "B", "Billing", address1, address2, address3, address4, attention, contactPerson, "", fax, "", email, area);
                        dataCustomerDInfo = new DataCustomerInfo(customerCode, "D", "Delivery", shippingAddress1, shippingAddress2, shippingAddress3, shippingAddress4, dAttention, dContact, "", dFax, "", dEmail, area);
                    }
                }

                // Listeners are only attached when every row was read without error
                final String custCode = customerCode;
                // Uses the customer code of the last row read.
                selectDAddress.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        setSelectDeliveryAddress(custCode);
                    }
                });

                addEditListeners();
            } catch (Exception e2) {
                Log.e("songsong data", "myDBHelper.getAllDocumentDataByDocKey(docKey): " + e2.toString());
            }
        }

        // Read-only mode: setEnabled on a layout does not reach its children, so nested fields are
        // disabled one by one after the loop.
        if (!ActivitySummary.getIsEditable()) {
            for (int i = 0; i < parentLinear.getChildCount(); i++) {
                View child = parentLinear.getChildAt(i);
                child.setEnabled(false);
            }

            s1Contact.setEnabled(false);
            s1Fax.setEnabled(false);
            s1Email.setEnabled(false);
            s1Attention.setEnabled(false);

            s1DContact.setEnabled(false);
            s1DFax.setEnabled(false);
            s1DEmail.setEnabled(false);
            s1DAttention.setEnabled(false);

            layoutInvoiceNumber.setEnabled(false);

            isSameAddress.setEnabled(false);

            // Hints are cleared so that empty read-only fields show nothing.
            s1Address1.setHint("");
            s1Address2.setHint("");
            s1Address3.setHint("");
            s1Address4.setHint("");
            s1Contact.setHint("");
            s1Fax.setHint("");
            s1Email.setHint("");
            s1Attention.setHint("");

            s1DAddress1.setHint("");
            s1DAddress2.setHint("");
            s1DAddress3.setHint("");
            s1DAddress4.setHint("");
            s1DContact.setHint("");
            s1DFax.setHint("");
            s1DEmail.setHint("");
            s1DAttention.setHint("");

            s1Remark1.setHint("");
            s1Remark2.setHint("");
        }

        // Billing address lines are locked only when the preference is explicitly "F"; a missing
        // key counts as "T".
        if (sharedPreferences.getString("CompBillCustAddss", "T").equals("F")) {
            s1Address1.setEnabled(false);
            s1Address2.setEnabled(false);
            s1Address3.setEnabled(false);
            s1Address4.setEnabled(false);
        }

        // Turning delivery address editing off also hides the picker, so the delivery address can
        // change neither by typing nor by selection.
        if (sharedPreferences.getString("EditAddress", "T").equals("F")) {
            s1DAddress1.setEnabled(false);
            s1DAddress2.setEnabled(false);
            s1DAddress3.setEnabled(false);
            s1DAddress4.setEnabled(false);
            selectDAddress.setVisibility(View.GONE);
        }
        return view;
    }

    // every field whose text onTextChanged copies into the customer info
    private void addEditListeners() {
        s1Address1.addTextChangedListener(this);
        s1Address2.addTextChangedListener(this);
        s1Address3.addTextChangedListener(this);
        s1Address4.addTextChangedListener(this);
        s1DAddress1.addTextChangedListener(this);
        s1DAddress2.addTextChangedListener(this);
        s1DAddress3.addTextChangedListener(this);
        s1DAddress4.addTextChangedListener(this);
        s1Contact.addTextChangedListener(this);
        s1Fax.addTextChangedListener(this);
        s1Email.addTextChangedListener(this);
        s1Remark1.addTextChangedListener(this);
        s1Remark2.addTextChangedListener(this);
        s1DContact.addTextChangedListener(this);
        s1DEmail.addTextChangedListener(this);
        s1DFax.addTextChangedListener(this);
        s1Attention.addTextChangedListener(this);
        s1DAttention.addTextChangedListener(this);
    }

    /**
     * Ensures both infos exist before onTextChanged writes into them; dataCustomer gets no such
     * guard.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (dataCustomerInfo == null)
            dataCustomerInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
        if (dataCustomerDInfo == null)
            dataCustomerDInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");

    }

    /**
     * On each change to any watched field, all eighteen fields are copied back, not just the one
     * that changed, and the length limits are reloaded.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dataCustomerInfo.Address1 = s1Address1.getText().toString();
        dataCustomerInfo.Address2 = s1Address2.getText().toString();
        dataCustomerInfo.Address3 = s1Address3.getText().toString();
        dataCustomerInfo.Address4 = s1Address4.getText().toString();
        dataCustomerDInfo.Address1 = s1DAddress1.getText().toString();
        dataCustomerDInfo.Address2 = s1DAddress2.getText().toString();
        dataCustomerDInfo.Address3 = s1DAddress3.getText().toString();
        dataCustomerDInfo.Address4 = s1DAddress4.getText().toString();
        dataCustomerInfo.Attention = s1Attention.getText().toString();
        dataCustomerInfo.Email = s1Email.getText().toString();
        dataCustomerInfo.Phone1 = s1Contact.getText().toString();
        dataCustomerInfo.Fax1 = s1Fax.getText().toString();
        dataCustomerDInfo.Attention = s1DAttention.getText().toString();
        dataCustomerDInfo.Email = s1DEmail.getText().toString();
        dataCustomerDInfo.Phone1 = s1DContact.getText().toString();
        dataCustomerDInfo.Fax1 = s1DFax.getText().toString();
        dataCustomer.remark1 = s1Remark1.getText().toString();
        dataCustomer.remark2 = s1Remark2.getText().toString();

        // Columns 2, 3 and 9 of the UDF header are field name, length and company; only rows for
        // the current CompanyID set a limit, so limits of other companies are ignored.
        try {
            Cursor d = myDBHelper.getUDFHeader();
            while (d.moveToNext()) {
                String udfName, udfShow, udfCompanyID;
                udfName = d.getString(2);
                udfShow = d.getString(3);
                udfCompanyID = d.getString(9);
                if (udfCompanyID.equals(CompanyID)) {
                    if (udfName.equals("BADDRESS1")) {
                        BADDRESS1 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("BADDRESS2")) {
                        BADDRESS2 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("BADDRESS3")) {
                        BADDRESS3 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("BADDRESS4")) {
                        BADDRESS4 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("BPHONE")) {
                        BPHONE = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("BEMAIL")) {
                        BEMAIL = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("SADDRESS1")) {
                        SADDRESS1 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("SADDRESS2")) {
                        SADDRESS2 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("SADDRESS3")) {
                        SADDRESS3 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("SADDRESS4")) {
                        SADDRESS4 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("SPHONE")) {
                        SPHONE = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("SEMAIL")) {
                        SEMAIL = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("REMARK1")) {
                        REMARK1 = Integer.parseInt(udfShow);
                    }
                    if (udfName.equals("REMARK2")) {
                        REMARK2 = Integer.parseInt(udfShow);
                    }
                }
            }
        } catch (Exception e) {
            BADDRESS1 = 0;
            BADDRESS2 = 0;
            BADDRESS3 = 0;
            BADDRESS4 = 0;
            BPHONE = 0;
            BEMAIL = 0;
            SADDRESS1 = 0;
            SADDRESS2 = 0;
            SADDRESS3 = 0;
            SADDRESS4 = 0;
            SPHONE = 0;
            SEMAIL = 0;
            REMARK1 = 0;
            REMARK2 = 0;
        }

        // A limit applies only when above 1. Example: BADDRESS1 = 40 and 45 characters typed give
        // substring(0, 40), the caret moves to the end and the dialog shows "( 40 / 40 )"; the
        // setText call re-enters onTextChanged, where the length now equals the limit and nothing
        // more is cut.
        if (BADDRESS1 != 0 && BADDRESS1 > 1 && s1Address1.getText().length() > BADDRESS1) {
            String substr = s1Address1.getText().toString().substring(0, BADDRESS1);
            s1Address1.setText(substr);
            s1Address1.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1Address1.getText().length() + " / " + BADDRESS1 + " )");
        }
        if (BADDRESS2 != 0 && BADDRESS2 > 1 && s1Address2.getText().length() > BADDRESS2) {
            String substr = s1Address2.getText().toString().substring(0, BADDRESS2);
            s1Address2.setText(substr);
            s1Address2.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1Address2.getText().length() + " / " + BADDRESS2 + " )");
        }
        if (BADDRESS3 != 0 && BADDRESS3 > 1 && s1Address3.getText().length() > BADDRESS3) {
            String substr = s1Address3.getText().toString().substring(0, BADDRESS3);
            s1Address3.setText(substr);
            s1Address3.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1Address3.getText().length() + " / " + BADDRESS3 + " )");
        }
        if (BADDRESS4 != 0 && BADDRESS4 > 1 && s1Address4.getText().length() > BADDRESS4) {
            String substr = s1Address4.getText().toString().substring(0, BADDRESS4);
            s1Address4.setText(substr);
            s1Address4.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1Address4.getText().length() + " / " + BADDRESS4 + " )");
        }
        // BPHONE limits the billing contact field and BEMAIL the billing email; billing attention
        // and fax have no limit.
        if (BPHONE != 0 && BPHONE > 1 && s1Contact.getText().length() > BPHONE) {
            String substr = s1Contact.getText().toString().substring(0, BPHONE);
            s1Contact.setText(substr);
            s1Contact.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1Contact.getText().length() + " / " + BPHONE + " )");
        }
        if (BEMAIL != 0 && BEMAIL > 1 && s1Email.getText().length() > BEMAIL) {
            String substr = s1Email.getText().toString().substring(0, BEMAIL);
            s1Email.setText(substr);
            s1Email.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1Email.getText().length() + " / " + BEMAIL + " )");
        }
        // The S limits apply to the delivery fields (s1D...), in the same order as the billing
        // ones.
        if (SADDRESS1 != 0 && SADDRESS1 > 1 && s1DAddress1.getText().length() > SADDRESS1) {
            String substr = s1DAddress1.getText().toString().substring(0, SADDRESS1);
            s1DAddress1.setText(substr);
            s1DAddress1.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1DAddress1.getText().length() + " / " + SADDRESS1 + " )");
        }

        if (SADDRESS2 != 0 && SADDRESS2 > 1 && s1DAddress2.getText().length() > SADDRESS2) {
            String substr = s1DAddress2.getText().toString().substring(0, SADDRESS2);
            s1DAddress2.setText(substr);
            s1DAddress2.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1DAddress2.getText().length() + " / " + SADDRESS2 + " )");
        }
        if (SADDRESS3 != 0 && SADDRESS3 > 1 && s1DAddress3.getText().length() > SADDRESS3) {
            String substr = s1DAddress3.getText().toString().substring(0, SADDRESS3);
            s1DAddress3.setText(substr);
            s1DAddress3.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1DAddress3.getText().length() + " / " + SADDRESS3 + " )");
        }
        if (SADDRESS4 != 0 && SADDRESS4 > 1 && s1DAddress4.getText().length() > SADDRESS4) {
            String substr = s1DAddress4.getText().toString().substring(0, SADDRESS4);
            s1DAddress4.setText(substr);
            s1DAddress4.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1DAddress4.getText().length() + " / " + SADDRESS4 + " )");
        }
        // SPHONE limits the delivery contact field; delivery attention and fax have no limit.
        if (SPHONE != 0 && SPHONE > 1 && s1DContact.getText().length() > SPHONE) {
            String substr = s1DContact.getText().toString().substring(0, SPHONE);
            s1DContact.setText(substr);
            s1DContact.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1DContact.getText().length() + " / " + SPHONE + " )");
        }
        if (SEMAIL != 0 && SEMAIL > 1 && s1DEmail.getText().length() > SEMAIL) {
            String substr = s1DEmail.getText().toString().substring(0, SEMAIL);
            s1DEmail.setText(substr);
            s1DEmail.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1DEmail.getText().length() + " / " + SEMAIL + " )");
        }
        // The two remark limits cut the remark fields that onTextChanged copies into dataCustomer.
        if (REMARK1 != 0 && REMARK1 > 1 && s1Remark1.getText().length() > REMARK1) {
            String substr = s1Remark1.getText().toString().substring(0, REMARK1);
            s1Remark1.setText(substr);
            s1Remark1.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1Remark1.getText().length() + " / " + REMARK1 + " )");
        }
        if (REMARK2 != 0 && REMARK2 > 1 && s1Remark2.getText().length() > REMARK2) {
            String substr = s1Remark2.getText().toString().substring(0, REMARK2);
            s1Remark2.setText(substr);
            s1Remark2.setSelection(substr.length());
            Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " + s1Remark2.getText().length() + " / " + REMARK2 + " )");
        }
    }

    /**
     * Left empty because all syncing and cutting is done in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Needs onCreateView to have set context, fileType, myDBHelper, dataCustomer and the numbering
     * fields. It fixes the key and date, picks the order type, adjusts tax and currency, stores
     * the document row and builds a one-object JSON array; a JSONException leaves the array empty,
     * while other exceptions are not caught here.
     */
    public static JSONArray passJsonHeader(String docStatus, String draftDocKey) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        // Read from preferences again, because a static method cannot see the instance field of
        // the same name.
        String SstValid = sharedPreferences.getString("SstValid", "F");
        JSONArray DocHeaderArray = new JSONArray();
        String description = "Sales Order", orderType = "Sales Order";

        Log.e("songsong", "!fileType.contains(\"Duplicate\") && !fileType.contains(\"New\"):" + !fileType.contains("Duplicate") + "&&" + !fileType.contains("New"));
        // A reopened draft takes its stored number and creation time from the draft row, the last
        // row winning; new and duplicate documents rebuild the key from header, docDigit and
        // docNo.
        if (!fileType.contains("Duplicate") && !fileType.contains("New")) {
            Cursor data = myDBHelper.getAllDocumentDataByDocKey(draftDocKey);
            Log.e("songsong", "getAllDocumentDataByDocKey(" + draftDocKey + "):data.getCount():" + data.getCount());
            while (data.moveToNext()) {
                docKey = data.getString(0);
                DateTimeNow = data.getString(19);
            }
        } else {
            docKey = header + String.format("%0" + docDigit + "d", docNo);
        }
        Log.e("songsong", "FragmentSummaryDetails docKey: " + docKey);
        // The first match wins, so a fileType holding more than one of these words takes the
        // earlier one; unmatched types send empty strings.
        if (fileType.contains("Quotation")) {
            description = "Quotation";
            orderType = "Quotation";
        } else if (fileType.contains("Sale Order") || fileType.contains("Sales Order")) {
            orderType = "Sales Order";
            description = orderType;
        } else if (fileType.contains("Invoice")) {
            // Builds whose app version contains "demo" store the order type "DInvoice" while the
            // description stays "Invoice".
            if (Global.appVersion(context).contains("demo")) {
                orderType = "DInvoice";
                description = "Invoice";
            } else {
                orderType = "Invoice";
                description = orderType;
            }
        } else if (fileType.contains("Payment")) {
            description = "Payment";
            orderType = "Payment";
        } else if (fileType.contains("Credit Note")) {
            description = "Credit Note";
            orderType = "Credit Note";
        } else {
            description = "";
            orderType = "";
        }

        JSONObject SOHeaderObject = new JSONObject();
        // Guards against empty infos so the insert and the JSON below never read a null address
        // object.
        if (dataCustomerInfo == null) {
            dataCustomerInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
        }
        if (dataCustomerDInfo == null) {
            dataCustomerDInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
        }
        try {
            // When Global.compareDate against the first cutoff is true the tax rate becomes "0";
            // the SST test after it may then clear it to an empty string.
            if (Global.compareDate(DateTimeNow, "2018-06-01 00:00:00")) {
                dataCustomer.TaxRate = "0";
            }
            if (SstValid.equals("T") && (Global.compareDate(DateTimeNow, "2018-09-01 00:00:00"))) {

            } else if (SstValid.equals("F") && (Global.compareDate(DateTimeNow, "2018-09-01 00:00:00"))) {
                dataCustomer.TaxCode = "";
                dataCustomer.TaxRate = "";
            }

            // The currency is normalised to "MYR" before it is used as a lookup key.
            if (dataCustomer.CurrencyCode.equals("") || dataCustomer.CurrencyCode.equals(null) || dataCustomer.CurrencyCode.toLowerCase().contains("null")) {
                dataCustomer.CurrencyCode = "MYR";
            }
            // The rate is the CurrencyRate of the last matching row; no row, or a blank or "null"
            // value, leaves "1".
            Cursor data = myDBHelper.getAllInfoCurrency(dataCustomer.CompanyID, dataCustomer.CurrencyCode);
            String rate = "1";
            while (data.moveToNext()) {
                rate = data.getString(data.getColumnIndex("CurrencyRate"));
            }
            if (rate.equals("") || rate.equals(null) || rate.toLowerCase().contains("null")) {
                rate = "1";
            }

            // The row is stored before the JSON is built, so it is saved even if building the JSON
            // fails later. Users whose UserType is "C" store the draft key in both key columns, an
            // empty price tag and an empty isCC.
            if (sharedPreferences.getString("UserType", null).equals("C")) {
                myDBHelper.insertDocumentData(draftDocKey, draftDocKey, description, orderType, docStatus, db, version, dataCustomer.Code, dataCustomer.Name, dataCustomer.TaxCode, dataCustomer.TaxRate, "", dataCustomer.Name, dataCustomer.CompanyID, dataCustomer.Area, dataCustomerDInfo.BranchName, dataCustomerInfo.BranchType, dataCustomer.Agent, "", DateTimeNow, "", FragmentSummary2.docAmt(), "", "", "", "", dataCustomer.CurrencyCode, rate, dataCustomerInfo.Address1, dataCustomerInfo.Address2, dataCustomerInfo.Address3, dataCustomerInfo.Address4, dataCustomerInfo.Attention, dataCustomerInfo.Phone1, dataCustomerInfo.Fax1, "", "", dataCustomerInfo.Email, dataCustomerDInfo.Address1, dataCustomerDInfo.Address2, dataCustomerDInfo.Address3, dataCustomerDInfo.Address4, dataCustomerDInfo.Attention, "", "", "", "", "", "", dataCustomerDInfo.Phone1, dataCustomerDInfo.Fax1, dataCustomerDInfo.Email, "", FragmentSummary2.roundingAmt(), "", "", "", FragmentSummary2.totalExcTaxAmt(), "", dataCustomer.CreditTerm, FragmentSummary2.taxAmt(), "", FragmentSummary2.totalDiscount(), FragmentSummary2.totalDiscountAmt(), dataCustomer.remark1, dataCustomer.remark2, "", FragmentSummaryDetails.group_bundle_category, FragmentSummary2.discTotal(), FragmentSummary2.disAmtTotal());
            } else {
                myDBHelper.insertDocumentData(docKey, draftDocKey, description, orderType, docStatus, db, version, dataCustomer.Code, dataCustomer.Name, dataCustomer.TaxCode, dataCustomer.TaxRate, dataCustomer.PriceTag, dataCustomer.Name, dataCustomer.CompanyID, dataCustomer.Area, dataCustomerDInfo.BranchName, dataCustomerInfo.BranchType, dataCustomer.Agent, "", DateTimeNow, "", FragmentSummary2.docAmt(), "", "", "", "", dataCustomer.CurrencyCode, rate, dataCustomerInfo.Address1, dataCustomerInfo.Address2, dataCustomerInfo.Address3, dataCustomerInfo.Address4, dataCustomerInfo.Attention, dataCustomerInfo.Phone1, dataCustomerInfo.Fax1, "", "", dataCustomerInfo.Email, dataCustomerDInfo.Address1, dataCustomerDInfo.Address2, dataCustomerDInfo.Address3, dataCustomerDInfo.Address4, dataCustomerDInfo.Attention, "", "", "", "", "", "", dataCustomerDInfo.Phone1, dataCustomerDInfo.Fax1, dataCustomerDInfo.Email, "", FragmentSummary2.roundingAmt(), "", "", "", FragmentSummary2.totalExcTaxAmt(), "", dataCustomer.CreditTerm, FragmentSummary2.taxAmt(), "", FragmentSummary2.totalDiscount(), FragmentSummary2.totalDiscountAmt(), dataCustomer.remark1, dataCustomer.remark2, isCC, FragmentSummaryDetails.group_bundle_category, FragmentSummary2.discTotal(), FragmentSummary2.disAmtTotal());
            }

            // Users whose UserType is "C" send "-" as the document number; all other users send
            // docKey.
            if (sharedPreferences.getString("UserType", null).equals("C")) {
                SOHeaderObject.put("DocNo", "-");
            } else {
                SOHeaderObject.put("DocNo", docKey);
                Log.e("songsong", "SOHeaderObject.put(\"DocNo\", " + docKey + ");");
            }
            SOHeaderObject.put("DocKey", draftDocKey);
            SOHeaderObject.put("Description", description);
            SOHeaderObject.put("OrderType", orderType);
            SOHeaderObject.put("DocStatus", docStatus);
            SOHeaderObject.put("DBName", FragmentSummaryDetails.db);
            SOHeaderObject.put("Version", FragmentSummaryDetails.version);
            SOHeaderObject.put("CustCode", dataCustomer.Code);
            SOHeaderObject.put("CustName", dataCustomer.Name);
            SOHeaderObject.put("CustTaxCode", dataCustomer.TaxCode);
            // An empty tax rate is sent as an empty string; any other value must be an integer
            // string, since "6" becomes 6, but "6.5" throws NumberFormatException, which this
            // method does not catch.
            if (dataCustomer.TaxRate.equals("") || dataCustomer.TaxRate.equals(null)) {
                SOHeaderObject.put("CustTaxRate", "");
            } else {
                SOHeaderObject.put("CustTaxRate", Integer.parseInt(FragmentSummaryDetails.dataCustomer.TaxRate));
            }
            SOHeaderObject.put("CustPriceTag", dataCustomer.PriceTag);
            SOHeaderObject.put("CompanyName", dataCustomer.Name);
            SOHeaderObject.put("CompanyID", dataCustomer.CompanyID);
            SOHeaderObject.put("Area", dataCustomer.Area);
            SOHeaderObject.put("BranchName", dataCustomerDInfo.BranchName);
            SOHeaderObject.put("BranchType", dataCustomerInfo.BranchType);
            SOHeaderObject.put("Agent", dataCustomer.Agent);
            SOHeaderObject.put("Project", "");
            SOHeaderObject.put("DocCreateTime", DateTimeNow);
            SOHeaderObject.put("DocLastEditTime", "");
            // docAmt and taxAmt from FragmentSummary2 must parse as doubles, or the method throws
            // before the array is filled.
            SOHeaderObject.put("DocAmt", Double.parseDouble(FragmentSummary2.docAmt()));
            SOHeaderObject.put("PrintCount", Integer.parseInt("0"));
            SOHeaderObject.put("ReceiptNo", "");
            SOHeaderObject.put("Shipper", "");
            SOHeaderObject.put("Country", "");
            // Normalised and looked up again with the same inputs as above, so the rate sent
            // matches the rate stored in the row.
            if (dataCustomer.CurrencyCode.equals("") || dataCustomer.CurrencyCode.equals(null) || dataCustomer.CurrencyCode.toLowerCase().contains("null")) {
                dataCustomer.CurrencyCode = "MYR";
            }
            SOHeaderObject.put("CurrencyCode", dataCustomer.CurrencyCode);
            data = myDBHelper.getAllInfoCurrency(dataCustomer.CompanyID, dataCustomer.CurrencyCode);
            rate = "1";
            while (data.moveToNext()) {
                rate = data.getString(data.getColumnIndex("CurrencyRate"));
            }
            if (rate.equals("") || rate.equals(null) || rate.toLowerCase().contains("null")) {
                rate = "1";
            }
            SOHeaderObject.put("CurrencyRate", rate);
            SOHeaderObject.put("Address1", dataCustomerInfo.Address1);
            SOHeaderObject.put("Address2", dataCustomerInfo.Address2);
            SOHeaderObject.put("Address3", dataCustomerInfo.Address3);
            SOHeaderObject.put("Address4", dataCustomerInfo.Address4);
            SOHeaderObject.put("Attention", dataCustomerInfo.Attention);
            SOHeaderObject.put("Phone1", dataCustomerInfo.Phone1);
            SOHeaderObject.put("Fax1", dataCustomerInfo.Fax1);
            SOHeaderObject.put("Term", dataCustomer.CreditTerm);
            // Coordinates from the last onCreateView; both are 0 when no fix was read.
            SOHeaderObject.put("Latitude", lat);
            SOHeaderObject.put("Longtitude", lng);
            SOHeaderObject.put("Email", dataCustomerInfo.Email);

            // The delivery document number follows the same rule as DocNo.
            if (sharedPreferences.getString("UserType", null).equals("C")) {
                SOHeaderObject.put("DDocNo", "-");
            } else {
                SOHeaderObject.put("DDocNo", docKey);
                Log.e("songsong", "SOHeaderObject.put(\"DDocNo\", " + docKey + ");");
            }
            SOHeaderObject.put("DAddress1", dataCustomerDInfo.Address1);
            SOHeaderObject.put("DAddress2", dataCustomerDInfo.Address2);
            SOHeaderObject.put("DAddress3", dataCustomerDInfo.Address3);
            SOHeaderObject.put("DAddress4", dataCustomerDInfo.Address4);
            SOHeaderObject.put("DAttention", dataCustomerDInfo.Attention);
            // Amount, cheque and one-cent values are sent as fixed zeros or empty strings.
            SOHeaderObject.put("DAmount", Double.parseDouble("0"));
            SOHeaderObject.put("DChequeAmt", Double.parseDouble("0"));
            SOHeaderObject.put("DChequeNo", "");
            SOHeaderObject.put("DChequeDate", "");
            SOHeaderObject.put("DTerm", "");
            SOHeaderObject.put("DPaymentMethod", "");
            SOHeaderObject.put("DPhone1", dataCustomerDInfo.Phone1);
            SOHeaderObject.put("DFax1", dataCustomerDInfo.Fax1);
            SOHeaderObject.put("DEmail", dataCustomerDInfo.Email);
            SOHeaderObject.put("FiveCentSetting", "");
            SOHeaderObject.put("FiveCentRoundAdj", FragmentSummary2.roundingAmt());
            SOHeaderObject.put("OneCentSetting", "");
            SOHeaderObject.put("OneCentRoundAdj", Double.parseDouble("0"));
            SOHeaderObject.put("OneCentTotalAmt", Double.parseDouble("0"));
            SOHeaderObject.put("TotalExTaxAmt", FragmentSummary2.totalExcTaxAmt());
            SOHeaderObject.put("ConfirmOrder", "");
            SOHeaderObject.put("LocalTaxAmt", Double.parseDouble(FragmentSummary2.taxAmt()));
            SOHeaderObject.put("TransNo", "");
            SOHeaderObject.put("TotalDisc", FragmentSummary2.totalDiscount());
            SOHeaderObject.put("TotalDiscAmt", FragmentSummary2.totalDiscountAmt());
            SOHeaderObject.put("TotalAfterDiscAmt", FragmentSummary2.totalExcTaxAmt());
            // The UDF keys and Remark3 to Remark30 are always sent empty; only Remark1 and Remark2
            // carry user text.
            SOHeaderObject.put("UDF1", "");
            SOHeaderObject.put("UDF2", "");
            SOHeaderObject.put("UDF3", "");
            SOHeaderObject.put("UDF4", "");
            SOHeaderObject.put("UDF5", "");
            SOHeaderObject.put("UDF6", "");
            SOHeaderObject.put("UDF7", "");
            SOHeaderObject.put("UDF8", "");
            SOHeaderObject.put("UDF9", "");
            SOHeaderObject.put("UDF10", "");
            SOHeaderObject.put("UDF11", "");
            SOHeaderObject.put("UDF12", "");
            SOHeaderObject.put("UDF13", "");
            SOHeaderObject.put("UDF14", "");
            SOHeaderObject.put("UDF15", "");
            SOHeaderObject.put("UDF16", "");
            SOHeaderObject.put("UDF17", "");
            SOHeaderObject.put("UDF18", "");
            SOHeaderObject.put("UDF19", "");
            SOHeaderObject.put("UDF20", "");
            SOHeaderObject.put("UDF21", "");
            SOHeaderObject.put("UDF22", "");
            SOHeaderObject.put("UDF23", "");
            SOHeaderObject.put("UDF24", "");
            SOHeaderObject.put("UDF25", "");
            SOHeaderObject.put("UDF26", "");
            SOHeaderObject.put("UDF27", "");
            SOHeaderObject.put("UDF28", "");
            SOHeaderObject.put("UDF29", "");
            SOHeaderObject.put("UDF30", "");
            SOHeaderObject.put("Remark1", dataCustomer.remark1);
            SOHeaderObject.put("Remark2", dataCustomer.remark2);
            SOHeaderObject.put("Remark3", "");
            SOHeaderObject.put("Remark4", "");
            SOHeaderObject.put("Remark5", "");
            SOHeaderObject.put("Remark6", "");
            SOHeaderObject.put("Remark7", "");
            SOHeaderObject.put("Remark8", "");
            SOHeaderObject.put("Remark9", "");
            SOHeaderObject.put("Remark10", "");
            SOHeaderObject.put("Remark11", "");
            SOHeaderObject.put("Remark12", "");
            SOHeaderObject.put("Remark13", "");
            SOHeaderObject.put("Remark14", "");
            SOHeaderObject.put("Remark15", "");
            SOHeaderObject.put("Remark16", "");
            SOHeaderObject.put("Remark17", "");
            SOHeaderObject.put("Remark18", "");
            SOHeaderObject.put("Remark19", "");
            SOHeaderObject.put("Remark20", "");
            SOHeaderObject.put("Remark21", "");
            SOHeaderObject.put("Remark22", "");
            SOHeaderObject.put("Remark23", "");
            SOHeaderObject.put("Remark24", "");
            SOHeaderObject.put("Remark25", "");
            SOHeaderObject.put("Remark26", "");
            SOHeaderObject.put("Remark27", "");
            SOHeaderObject.put("Remark28", "");
            SOHeaderObject.put("Remark29", "");
            SOHeaderObject.put("Remark30", "");
            SOHeaderObject.put("Cancelled", "F");
            // A blank or null discount total from FragmentSummary2 is sent as an empty string.
            SOHeaderObject.put("DiscTotal", StringUtils.isBlank(FragmentSummary2.discTotal()) ? "" : FragmentSummary2.discTotal());
            SOHeaderObject.put("DiscAmtTotal", StringUtils.isBlank(FragmentSummary2.disAmtTotal()) ? "" : FragmentSummary2.disAmtTotal());
            DocHeaderArray.put(SOHeaderObject);
        } catch (JSONException e) {
            Log.e("songsong", "SOHeaderObject: " + e.toString());
        }
        return DocHeaderArray;
    }

    /**
     * Builds one JSON object for the current customer: header fields from the first customer row
     * whose column 18 is not "Cancel", then address fields from each detail row. If no row
     * qualifies, the object holds only address keys, and it is added to the array either way.
     */
    public static JSONArray passNewCustomer() {
        JSONObject NewCustomerObject = new JSONObject();
        JSONArray NewCustomerArray = new JSONArray();
        Cursor data = myDBHelper.getAllCustomerDataByCode(FragmentSummaryDetails.dataCustomer.Code, FragmentSummaryDetails.dataCustomer.CompanyID);
        try {
            while (data.moveToNext()) {
                // The break after the first row that is not cancelled means later customer rows
                // are ignored.
                if (!data.getString(18).equals("Cancel")) {
                    String debtorCode = data.getString(0);
                    String debtorName = data.getString(1);
                    String agent = data.getString(4);
                    String creditTerm = data.getString(5);
                    String taxCode = data.getString(8);
                    String taxRate = data.getString(9);
                    String companyID = data.getString(10);
                    String regNo = data.getString(14);
                    String gstNo = data.getString(15);
                    String accNo = data.getString(17);
                    NewCustomerObject.put("CustCode", debtorCode);
                    NewCustomerObject.put("CustName", debtorName);
                    NewCustomerObject.put("CustTaxCode", taxCode);
                    NewCustomerObject.put("CustTaxRate", taxRate);
                    NewCustomerObject.put("CustStatus", "");
                    // The document's date is used for both creation and edit time.
                    NewCustomerObject.put("CreateDateTime", FragmentSummaryDetails.DateTimeNow);
                    NewCustomerObject.put("EditDateTime", FragmentSummaryDetails.DateTimeNow);
                    NewCustomerObject.put("CustKey", debtorCode);
                    NewCustomerObject.put("Agent", agent);
                    NewCustomerObject.put("CompanyID", companyID);
                    NewCustomerObject.put("CustRegNo", regNo);
                    NewCustomerObject.put("CustGSTNo", gstNo);
                    NewCustomerObject.put("CustBankAccNo", accNo);
                    NewCustomerObject.put("BTerm", creditTerm);
                    break;
                }
            }
            // A "B" row fills the B keys and any other type fills the S keys; later rows of the
            // same kind overwrite earlier ones.
            data = myDBHelper.getAllCustomerDetailsDataByCode(FragmentSummaryDetails.dataCustomer.Code, FragmentSummaryDetails.dataCustomer.CompanyID);
            while (data.moveToNext()) {
                String debtorAddressType = data.getString(1);
                String address1 = data.getString(3);
                String address2 = data.getString(4);
                String address3 = data.getString(5);
                String address4 = data.getString(6);
                String attention = data.getString(7);
                String phone = data.getString(8);
                String fax = data.getString(10);
                String email = data.getString(12);
                if (debtorAddressType.equals("B")) {
                    NewCustomerObject.put("BAddress1", address1);
                    NewCustomerObject.put("BAddress2", address2);
                    NewCustomerObject.put("BAddress3", address3);
                    NewCustomerObject.put("BAddress4", address4);
                    NewCustomerObject.put("BAttention", attention);
                    NewCustomerObject.put("BEmail", email);
                    NewCustomerObject.put("BPhone", phone);
                    NewCustomerObject.put("BFax", fax);
                } else {
                    NewCustomerObject.put("SAddress1", address1);
                    NewCustomerObject.put("SAddress2", address2);
                    NewCustomerObject.put("SAddress3", address3);
                    NewCustomerObject.put("SAddress4", address4);
                    NewCustomerObject.put("SEmail", email);
                    NewCustomerObject.put("SAttention", attention);
                    NewCustomerObject.put("SPhone", phone);
                    NewCustomerObject.put("SFax", fax);
                }
            }
            NewCustomerArray.put(NewCustomerObject);

        } catch (JSONException e) {
            Log.e("songsong", "SOHeader JSONException: " + e.toString());
        }
        return NewCustomerArray;
    }

    /**
     * Builds a new list of every non-billing address of the customer, shows it in a dialog, and on
     * a tap fills the delivery fields and closes the dialog.
     */
    private void setSelectDeliveryAddress(String customerCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Replaced on each call so that rows from an earlier opening are not shown twice.
        dAddressList = new ArrayList<>();
        builder.setTitle("Select Delivery Address");
        Cursor data = myDBHelper.getAllCustomerDetailsDataByCode(customerCode, CompanyID);
        if (data.getCount() > 0) {
            while (data.moveToNext()) {
                String code = data.getString(0);
                String branchType = data.getString(1);
                String branchName = data.getString(2);
                String address1 = data.getString(3);
                String address2 = data.getString(4);
                String address3 = data.getString(5);
                String address4 = data.getString(6);
                String attention = data.getString(7);
                String phone1 = data.getString(8);
                String phone2 = data.getString(9);
                String fax1 = data.getString(10);
                String fax2 = data.getString(11);
                String email = data.getString(12);
                String custBranchType = data.getString(13);

                // Every type other than "B" is listed, including "D" rows and any other branch
                // types.
                if (!branchType.equals("B")) {
                    DataCustomerInfo dInfo = new DataCustomerInfo(code, branchType, branchName, address1, address2, address3, address4, attention, phone1, phone2, fax1, fax2, email, custBranchType);
                    dAddressList.add(dInfo);
                    Log.e("songsong", "add:" + address1 + address2);
                }
            }
            // The cursor is closed only when it had rows.
            data.close();
        }
        // With an empty list the dialog shows only the Close button.
        AdapterDeliveryAddress adapter = new AdapterDeliveryAddress(getActivity(), android.R.layout.simple_list_item_2, dAddressList);

        ListView lv = new ListView(getActivity());
        lv.setAdapter(adapter);
        lv.setClickable(true);
        builder.setView(lv);

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // show() returns the dialog that the item listener below needs to dismiss, so the listener
        // is attached after showing.
        final AlertDialog alert = builder.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // The adapter was built from this same list, so position indexes it directly.
                DataCustomerInfo info = dAddressList.get(position);
                // These setText calls go through the TextWatcher, which copies the address and
                // contact values into dataCustomerDInfo.
                s1DAddress1.setText(info.Address1);
                s1DAddress2.setText(info.Address2);
                s1DAddress3.setText(info.Address3);
                s1DAddress4.setText(info.Address4);
                s1DEmail.setText(info.Email);
                s1DAttention.setText(info.Attention);
                s1DContact.setText(info.Phone1);
                s1DFax.setText(info.Fax1);
                // The watcher never copies branch names, so the chosen branch is written here by
                // hand.
                dataCustomerDInfo.BranchName = info.BranchName;
                alert.dismiss();
            }
        });
    }
}
