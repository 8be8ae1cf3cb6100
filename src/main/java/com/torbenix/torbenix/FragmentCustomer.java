/*
 * Lists one company's customers from the local SQLite store in a searchable card list, lets the
 * user add draft customers through a dialog, and posts drafts to a web service. onCreateView reads
 * session values and per-field length limits, then starts LoadingCustomerAsyncTask, whose
 * onPostExecute builds AAdapter over dataCustomerList. Search, the popup filter and the
 * today-visit filter only swap the adapter's displayed list through setFilteredList, while
 * dataCustomerList keeps every loaded customer; adding and deleting change both lists.
 * postNewCustJson builds its payload with passNewCustomer from the database rows, posts it, and
 * marks the customer Sent on success. The adapter exists only once loading has finished, so
 * handlers that use aAdapter depend on that order.
 */
package com.torbenix.torbenix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// this is customer list page with 3 dot popup menu
public class FragmentCustomer extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Used as the word in the item dialog's button labels and passed as the "fileType" extra to
     * ActivityCustomerSummary.
     */
    String fileType = "Customer";
    RecyclerView recList;
    AAdapter aAdapter;
    TextView loadingCustomer;

    /**
     * Kept in a field so onDestroy can cancel the load if the fragment goes away while rows are
     * still being read.
     */
    LoadingCustomerAsyncTask loadingCustomerAsyncTask;
    /**
     * Full unfiltered customer list that every filter works from. The load task points this field
     * at its own list, and new customers are appended here as well as to the adapter's list.
     */
    ArrayList<DataCustomer> dataCustomerList = new ArrayList<>();
    /**
     * Session values read from preferences in onCreateView; db, username and password go into
     * every post body, and CompanyID scopes every database query.
     */
    String db, username, userpassword, CompanyID;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    MyDBHelper myDBHelper;
    int docNo;
    Typeface ralewayBold;
    Typeface ralewayRegular;
    /**
     * Together with UserType, decides whether the add-customer button is shown: it is hidden when
     * this flag is false or the user type is "C".
     */
    boolean AddNewCustomer;
    String UserType;

    /**
     * Multi-currency switch. Only the value "T" turns on the currency spinner, the currency column
     * reads and the CurrencyCode sent to the server; anything else behaves as off.
     */
    String MutiCurrency = "F";

    /**
     * Maximum lengths for the add-customer fields, read from the UDF header table for this
     * company. A value of 0 or 1 disables truncation, because every watcher acts only when the
     * limit is above 1.
     */
    int CUSTNAME = 0;
    int BADDRESS1 = 0;
    int BADDRESS2 = 0;
    int BADDRESS3 = 0;
    int BADDRESS4 = 0;
    int BPHONE = 0;
    int BEMAIL = 0;
    int SADDRESS1 = 0;
    int SADDRESS2 = 0;
    int SADDRESS3 = 0;
    int SADDRESS4 = 0;
    int SPHONE = 0;
    int SEMAIL = 0;
    int REMARK1 = 0;

    /**
     * Registering for an options menu is what makes onCreateOptionsMenu run and add the search and
     * filter items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Builds the list screen. It reads the session from preferences, loads the field limits,
     * starts the background load with the saved sort choice, and wires the floating button that
     * opens the add-customer dialog. Everything the dialog needs is captured from fields set here,
     * so the order of these steps matters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_customer, container, false);

        // Both typefaces come from assets and are applied to card text in aViewHolder.bind.
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");
        // db, username and password default to null when absent, while CompanyID defaults to "0".
        // CompanyID is compared with the UDF rows and passed to every customer query.
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        AddNewCustomer = sharedPreferences.getBoolean("AddNewCustomer", false);
        UserType = sharedPreferences.getString("UserType", null);

        editor = sharedPreferences.edit();
        docNo = sharedPreferences.getInt("cDocNo", 0);

        loadingCustomer = (TextView) v.findViewById(R.id.loadingCustomer);

        myDBHelper = new MyDBHelper(getActivity());


        // An empty value or "0" falls back to "F". Any other stored value, including "T", is kept
        // exactly as stored.
        MutiCurrency = sharedPreferences.getString("MutiCurrency", "0");
        if (MutiCurrency.equals("") || MutiCurrency.equals(null) || MutiCurrency.equals("0")) {
            MutiCurrency = "F";
        }
        Log.d("FragmentCustomer", "MutiCurrency_121 : " + MutiCurrency);


        // Scans UDF header rows, where column 2 is the field key, column 3 its length and column 9
        // the company id, and keeps only rows of the current company. For example, a row with key
        // "BPHONE" and length "20" sets BPHONE to 20.
        try {
            Cursor cursor = myDBHelper.getUDFHeader();
            while (cursor.moveToNext()) {
                cursor.getString(0);
                String UDFKey = cursor.getString(2);
                String UDFLength = cursor.getString(3);
                String ZCompanyID = cursor.getString(9);

                // Rows for other companies are ignored. A null company id or a non-numeric length
                // throws, which lands in the catch below.
                if (ZCompanyID.equals(this.CompanyID)) {
                    if (UDFKey.equals("CUSTNAME")) {
                        this.CUSTNAME = Integer.parseInt(UDFLength);
                    }
                    if (UDFKey.equals("BADDRESS1")) {
                        this.BADDRESS1 = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("BADDRESS2")) {
                        this.BADDRESS2 = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("BADDRESS3")) {
                        this.BADDRESS3 = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("BADDRESS4")) {
                        this.BADDRESS4 = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("BPHONE")) {
                        this.BPHONE = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("BEMAIL")) {
                        this.BEMAIL = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("SADDRESS1")) {
                        this.SADDRESS1 = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("SADDRESS2")) {
                        this.SADDRESS2 = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("SADDRESS3")) {
                        this.SADDRESS3 = Integer.parseInt(UDFLength);
                    }


                    if (UDFKey.equals("SADDRESS4")) {
                        this.SADDRESS4 = Integer.parseInt(UDFLength);
                    }
                    if (UDFKey.equals("SPHONE")) {
                        this.SPHONE = Integer.parseInt(UDFLength);
                    }

                    if (UDFKey.equals("SEMAIL")) {
                        this.SEMAIL = Integer.parseInt(UDFLength);
                    }
                    if (UDFKey.equals("REMARK1")) {
                        this.REMARK1 = Integer.parseInt(UDFLength);
                    }
                    Log.d("FragmentCustomer", "CUSTNAME_170 : " + CUSTNAME);

                }
            }
            cursor.close();
        } catch (Exception ex) {
            this.CUSTNAME = 0;
            this.BADDRESS1 = 0;
            this.BADDRESS2 = 0;
            this.BADDRESS3 = 0;
            this.BADDRESS4 = 0;
            this.BPHONE = 0;
            this.BEMAIL = 0;
            this.SADDRESS1 = 0;
            this.SADDRESS2 = 0;
            this.SADDRESS3 = 0;
            this.SADDRESS4 = 0;
            this.SPHONE = 0;
            this.SEMAIL = 0;
            this.REMARK1 = 0;

        }


        recList = (RecyclerView) v.findViewById(R.id.cRecyclerView);

        // The saved filter position picks the sort column and defaults to 1, meaning Name. The
        // sort position picks the direction and defaults to 0, meaning asc. For example, stored
        // positions 0 and 1 produce the arguments "Code" and "desc".
        int selectPosition = sharedPreferences.getInt("cFilterByPosition", 1);
        int selectSortPosition = sharedPreferences.getInt("cSortByPosition", 0);

        String fieldSort = "Code";
        switch (selectPosition) {
            case 0:
                fieldSort = "Code";
                break;
            case 1:
                fieldSort = "Name";
                break;
            default:
                break;
        }

        // A sort position other than 0 or 1 leaves this value at its initial text, and that text
        // is what the load task receives as the direction.
        String ASC = "Name";
        switch (selectSortPosition) {
            case 0:
                ASC = "asc";
                break;
            case 1:
                ASC = "desc";
                break;
            default:
                break;
        }

        loadingCustomerAsyncTask = new LoadingCustomerAsyncTask();
        // Uses the thread-pool executor so the load does not wait behind other AsyncTasks on the
        // default serial executor. The two strings arrive in doInBackground as params[0], the sort
        // field, and params[1], the direction.
        loadingCustomerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fieldSort, ASC);

        FloatingActionButton myFAB = (FloatingActionButton) v.findViewById(R.id.myFAB);


        // UserType is only compared when AddNewCustomer is true, thanks to short-circuit
        // evaluation.
        if (AddNewCustomer == false || UserType.equals("C")) {
            myFAB.setVisibility(View.GONE);
        }

        // Opens an add-customer dialog that reuses the customer summary layout. It fills the term,
        // tax, agent and currency spinners, attaches length limits to the text fields, and saves a
        // new draft customer on Save.
        myFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // custom dialog
                final Dialog customerDetailDialog = new Dialog(getActivity());
                // The summary layout has its own floating button, which is hidden below because it
                // has no role in this dialog.
                customerDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customerDetailDialog.setContentView(R.layout.activity_customer_summary);
                // Touching outside the dialog does not close it, so a stray tap cannot throw away
                // what the user typed.
                customerDetailDialog.setCanceledOnTouchOutside(false);

                // hide FAB
                FloatingActionButton myFAB = (FloatingActionButton) customerDetailDialog.findViewById(R.id.myFAB);
                myFAB.setVisibility(View.GONE);

                // get sharedpreference
                sharedPreferences.getInt("cDocNo", 100000);

                // get button
                final Button nextButton = (Button) customerDetailDialog.findViewById(R.id.csNextButton);

                // get editTexts
                final EditText csCompanyName = (EditText) customerDetailDialog.findViewById(R.id.csCompanyName);
                final Spinner csAgent = (Spinner) customerDetailDialog.findViewById(R.id.csAgent);
                final EditText csRegNo = (EditText) customerDetailDialog.findViewById(R.id.csRegNo);
                final EditText csGSTNo = (EditText) customerDetailDialog.findViewById(R.id.csGstNo);
                final Spinner csTerm = (Spinner) customerDetailDialog.findViewById(R.id.csTerm);
                final Spinner csTaxCode = (Spinner) customerDetailDialog.findViewById(R.id.csTaxCode);
                final EditText csRemark = (EditText) customerDetailDialog.findViewById(R.id.csRemark);

                final EditText csBAddress1 = (EditText) customerDetailDialog.findViewById(R.id.csBAddress1);
                final EditText csBAddress2 = (EditText) customerDetailDialog.findViewById(R.id.csBAddress2);
                final EditText csBAddress3 = (EditText) customerDetailDialog.findViewById(R.id.csBAddress3);
                final EditText csBAddress4 = (EditText) customerDetailDialog.findViewById(R.id.csBAddress4);
                final EditText csBAttention = (EditText) customerDetailDialog.findViewById(R.id.csBAttention);
                final EditText csBEmail = (EditText) customerDetailDialog.findViewById(R.id.csBEmail);
                final EditText csBPhone = (EditText) customerDetailDialog.findViewById(R.id.csBPhone);
                final EditText csBankAccount = (EditText) customerDetailDialog.findViewById(R.id.csBankAccount);

                final EditText csDAddress1 = (EditText) customerDetailDialog.findViewById(R.id.csAddress1);
                final EditText csDAddress2 = (EditText) customerDetailDialog.findViewById(R.id.csAddress2);
                final EditText csDAddress3 = (EditText) customerDetailDialog.findViewById(R.id.csAddress3);
                final EditText csDAddress4 = (EditText) customerDetailDialog.findViewById(R.id.csAddress4);
                final EditText csDAttention = (EditText) customerDetailDialog.findViewById(R.id.csAttention);
                final EditText csDEmail = (EditText) customerDetailDialog.findViewById(R.id.csEmail);
                final EditText csDPhone = (EditText) customerDetailDialog.findViewById(R.id.csPhone);

                final ImageView csCSCurrencyCode = (ImageView) customerDetailDialog.findViewById(R.id.ivCSCurrencyCode);
                final TextView csTextCSCurrencyCode = (TextView) customerDetailDialog.findViewById(R.id.textCSCurrencyCode);
                final Spinner csSPCurrencyCode = (Spinner) customerDetailDialog.findViewById(R.id.csSPCurrencyCode);


                // The currency widgets start hidden and are shown further down only when
                // multi-currency is "T".
                csCSCurrencyCode.setVisibility(View.GONE);
                csTextCSCurrencyCode.setVisibility(View.GONE);
                csSPCurrencyCode.setVisibility(View.GONE);

                // Terms, taxes and agents are JSON arrays of objects stored in preferences; "Code"
                // is read from each, and "Descp" is also read for terms.
                final String csTerms = sharedPreferences.getString("term", null);
                final String csTax = sharedPreferences.getString("tax", null);
                final String csAgents = sharedPreferences.getString("agent", null);
                String csPosition = sharedPreferences.getString("position", "");

                // A JSONException in any of the three arrays skips the rest of this block. For
                // example, a malformed term array leaves the tax and agent spinners without
                // adapters, and Save then handles the empty spinners as shown in its handler.
                try {
                    JSONArray termDataArray = new JSONArray(csTerms);
                    JSONArray taxDataArray = new JSONArray(csTax);
                    JSONArray agentDataArray = new JSONArray(csAgents);

                    String[] termCodes = new String[termDataArray.length()];
                    String[] termDescs = new String[termDataArray.length()];
                    for (int i = 0; i < termDataArray.length(); i++) {
                        JSONObject termMasterDataObject = termDataArray.getJSONObject(i);
                        termCodes[i] = termMasterDataObject.getString("Code");
                        termDescs[i] = termMasterDataObject.getString("Descp");
                    }
                    // The term spinner shows each code with its description, using the same index
                    // in both arrays.
                    csTerm.setAdapter(new AdapterTwoLineSpinner(getActivity(), termCodes, termDescs, "customer"));

                    String[] taxCodes = new String[taxDataArray.length()];
                    for (int i = 0; i < taxDataArray.length(); i++) {
                        JSONObject taxMasterDataObject = taxDataArray.getJSONObject(i);
                        taxCodes[i] = taxMasterDataObject.getString("Code");
                    }
                    csTaxCode.setAdapter(new AdapterItemSummarySpinner(getActivity(), taxCodes));

                    String salesmanCode = sharedPreferences.getString("salesmanCode", "");

                    // if not boss then only the own salesman code is offered, taken from shared preference
                    int selectedPosition = 0;
                    String[] agentCodes;
                    // A user whose position is "BOSS" may pick any agent, and the list starts on
                    // their own salesman code. For example, agents A1, A2 and A3 with salesman
                    // code A2 give selectedPosition 1; if the code is not found, the first agent
                    // stays selected.
                    if (csPosition.equals("BOSS")) {
                        // boss may select any agent
                        agentCodes = new String[agentDataArray.length()];
                        for (int i = 0; i < agentDataArray.length(); i++) {
                            JSONObject agentMasterDataObject = agentDataArray.getJSONObject(i);
                            agentCodes[i] = agentMasterDataObject.getString("Code");
                            if (agentCodes[i].equals(salesmanCode)) {
                                selectedPosition = i;
                            }
                        }
                    } else {
                        // Any other user sees a single entry holding their own salesman code,
                        // which is an empty string when the preference is missing.
                        agentCodes = new String[]{salesmanCode};
                    }

                    csAgent.setAdapter(new AdapterItemSummarySpinner(getActivity(), agentCodes));
                    csAgent.setSelection(selectedPosition);

                } catch (JSONException e) {
                    Log.e("songsong", "ActivityChooseCustomer - onclick: " + e.toString());
                }


                // show currency selection when multi currency is enabled
                if (MutiCurrency.equals("T")) {
                    // Fills the currency spinner from the company's currency table and selects the
                    // first entry. If the table has no rows the spinner is left empty, and Save
                    // then falls back to "MYR".
                    csCSCurrencyCode.setVisibility(View.VISIBLE);
                    csTextCSCurrencyCode.setVisibility(View.VISIBLE);
                    csSPCurrencyCode.setVisibility(View.VISIBLE);


                    // 1. get all data from table info_currency_company
                    try {

                        ArrayList<String> ICCarrayList = new ArrayList<String>();

                        Cursor Company_CurrencyCursor = myDBHelper.getInfoCurrencyCompany(CompanyID);
                        while (Company_CurrencyCursor.moveToNext()) {
                            String CurrencyCode = Company_CurrencyCursor.getString(Company_CurrencyCursor.getColumnIndex("CurrencyCode"));

                            ICCarrayList.add(CurrencyCode);
                        }

                        String[] ICCcurrencyList = ICCarrayList.toArray(new String[0]);

                        csSPCurrencyCode.setAdapter(new AdapterItemSummarySpinner(getActivity(), ICCcurrencyList));

                        csSPCurrencyCode.setSelection(0);
                    } catch (Exception ex) {
                        Log.d("FragmentCustomer", "CurrencyCode_Spinner_334 : Error");

                    }
                }

                // CUSTNAME
                csCompanyName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each watcher runs after every edit. Once the text is longer than the
                        // limit, it keeps the first limit characters, puts the cursor at the end
                        // and shows a warning. For example, with CUSTNAME 10 and 14 pasted
                        // characters, 10 remain and the warning reads "( 10 / 10 )". The setText
                        // call triggers this watcher again, but the length then equals the limit,
                        // so it stops.
                        if (CUSTNAME != 0) {
                            if (CUSTNAME > 1) {
                                if (csCompanyName.getText().length() > CUSTNAME) {

                                    String company_name_text = csCompanyName.getText().toString().substring(0, CUSTNAME);
                                    csCompanyName.setText(company_name_text);

                                    csCompanyName.setSelection(company_name_text.length());

                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csCompanyName.getText().length() + " / " + CUSTNAME + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // BADDRESS1
                csBAddress1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (BADDRESS1 != 0) {
                            if (BADDRESS1 > 1) {
                                if (csBAddress1.getText().length() > BADDRESS1) {

                                    String input_text = csBAddress1.getText().toString().substring(0, BADDRESS1);
                                    csBAddress1.setText(input_text);

                                    csBAddress1.setSelection(input_text.length());

                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csBAddress1.getText().length() + " / " + BADDRESS1 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // BADDRESS2
                csBAddress2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (BADDRESS2 != 0) {
                            if (BADDRESS2 > 1) {
                                if (csBAddress2.getText().length() > BADDRESS2) {

                                    String input_text = csBAddress2.getText().toString().substring(0, BADDRESS2);
                                    csBAddress2.setText(input_text);

                                    csBAddress2.setSelection(input_text.length());

                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csBAddress2.getText().length() + " / " + BADDRESS2 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // BADDRESS3
                csBAddress3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (BADDRESS3 != 0) {
                            if (BADDRESS3 > 1) {
                                if (csBAddress3.getText().length() > BADDRESS3) {

                                    String input_text = csBAddress3.getText().toString().substring(0, BADDRESS3);
                                    csBAddress3.setText(input_text);

                                    csBAddress3.setSelection(input_text.length());

                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csBAddress3.getText().length() + " / " + BADDRESS3 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // BADDRESS4
                csBAddress4.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (BADDRESS4 != 0) {
                            if (BADDRESS4 > 1) {
                                if (csBAddress4.getText().length() > BADDRESS4) {
                                    String input_text = csBAddress4.getText().toString().substring(0, BADDRESS4);
                                    csBAddress4.setText(input_text);
                                    csBAddress4.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csBAddress4.getText().length() + " / " + BADDRESS4 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // BPHONE
                csBPhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The billing phone uses BPHONE and the billing email uses BEMAIL. The
                        // attention, bank account, registration and GST fields get no watcher and
                        // no limit.
                        if (BPHONE != 0) {
                            if (BPHONE > 1) {
                                if (csBPhone.getText().length() > BPHONE) {
                                    String input_text = csBPhone.getText().toString().substring(0, BPHONE);
                                    csBPhone.setText(input_text);
                                    csBPhone.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csBPhone.getText().length() + " / " + BPHONE + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // BEMAIL
                csBEmail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (BEMAIL != 0) {
                            if (BEMAIL > 1) {
                                if (csBEmail.getText().length() > BEMAIL) {

                                    String input_text = csBEmail.getText().toString().substring(0, BEMAIL);
                                    csBEmail.setText(input_text);

                                    csBEmail.setSelection(input_text.length());

                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csBEmail.getText().length() + " / " + BEMAIL + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // SADDRESS1
                csDAddress1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The csDAddress fields are the delivery address and take the SADDRESS
                        // limits, not the billing ones.
                        if (SADDRESS1 != 0) {
                            if (SADDRESS1 > 1) {
                                if (csDAddress1.getText().length() > SADDRESS1) {
                                    String input_text = csDAddress1.getText().toString().substring(0, SADDRESS1);
                                    csDAddress1.setText(input_text);
                                    csDAddress1.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csDAddress1.getText().length() + " / " + SADDRESS1 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // SADDRESS2
                csDAddress2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (SADDRESS2 != 0) {
                            if (SADDRESS2 > 1) {
                                if (csDAddress2.getText().length() > SADDRESS2) {
                                    String input_text = csDAddress2.getText().toString().substring(0, SADDRESS2);
                                    csDAddress2.setText(input_text);
                                    csDAddress2.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csDAddress2.getText().length() + " / " + SADDRESS2 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // SADDRESS3
                csDAddress3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (SADDRESS3 != 0) {
                            if (SADDRESS3 > 1) {
                                if (csDAddress3.getText().length() > SADDRESS3) {
                                    String input_text = csDAddress3.getText().toString().substring(0, SADDRESS3);
                                    csDAddress3.setText(input_text);
                                    csDAddress3.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csDAddress3.getText().length() + " / " + SADDRESS3 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // SADDRESS4
                csDAddress4.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (SADDRESS4 != 0) {
                            if (SADDRESS4 > 1) {
                                if (csDAddress4.getText().length() > SADDRESS4) {
                                    String input_text = csDAddress4.getText().toString().substring(0, SADDRESS4);
                                    csDAddress4.setText(input_text);
                                    csDAddress4.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csDAddress4.getText().length() + " / " + SADDRESS4 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // SPHONE
                csDPhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The delivery phone and email take SPHONE and SEMAIL.
                        if (SPHONE != 0) {
                            if (SPHONE > 1) {
                                if (csDPhone.getText().length() > SPHONE) {
                                    String input_text = csDPhone.getText().toString().substring(0, SPHONE);
                                    csDPhone.setText(input_text);
                                    csDPhone.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csDPhone.getText().length() + " / " + SPHONE + " )");
                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // SEMAIL
                csDEmail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (SEMAIL != 0) {
                            if (SEMAIL > 1) {
                                if (csDEmail.getText().length() > SEMAIL) {
                                    String input_text = csDEmail.getText().toString().substring(0, SEMAIL);
                                    csDEmail.setText(input_text);
                                    csDEmail.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csDEmail.getText().length() + " / " + SEMAIL + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // REMARK1
                csRemark.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The remark field is capped by REMARK1, and its keyboard Done action also
                        // triggers Save.
                        if (REMARK1 != 0) {
                            if (REMARK1 > 1) {
                                if (csRemark.getText().length() > REMARK1) {
                                    String input_text = csRemark.getText().toString().substring(0, REMARK1);
                                    csRemark.setText(input_text);
                                    csRemark.setSelection(input_text.length());
                                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n" + "( " + csRemark.getText().length() + " / " + REMARK1 + " )");

                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // customize button
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText("Save");
                // Validates the name and, if it is accepted, writes one customer header row and
                // two address rows, then appends the new customer to the visible list. The dialog
                // stays open whenever a check fails.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The duplicate check looks up the trimmed name within this company. The
                        // cursor is closed right after counting, because only the count is used.
                        final Cursor sameCustomerCodeData = myDBHelper.getAllCustomerDataByName(csCompanyName.getText().toString().trim(), CompanyID);
                        Log.e("songsong", csCompanyName.getText().toString().trim() + ",sameCustomerCodeData.getCount(): " + sameCustomerCodeData.getCount());
                        final int sameCustomerCount = sameCustomerCodeData.getCount();
                        sameCustomerCodeData.close();


                        // Checks run in this order: length, then duplicate, then empty. A trimmed
                        // name of 100 characters or more is rejected before anything else is
                        // looked at.
                        if (csCompanyName.getText().toString().trim().length() > 99) {
                            Global.showAlertDialog(getActivity(), "FAIL(!).\nCompany Name too long.\nIt should not be more than 100 characters.\nPlease edit again.");
                        } else {

                            if (sameCustomerCount > 0) {
                                Toast.makeText(getActivity(), "Company Name already exists", Toast.LENGTH_LONG).show();
                            } else {
                                // Only an empty trimmed name reaches this branch; the null
                                // comparison never matches a String.
                                if (csCompanyName.getText().toString().trim().equals("") || csCompanyName.getText().toString().trim().equals(null)) {
                                    Toast.makeText(getActivity(), "Company Name cannot be empty", Toast.LENGTH_LONG).show();
                                } else {
                                    // A local copy of CompanyID is re-read from preferences here
                                    // and hides the field of the same name inside this block.
                                    String CompanyID = sharedPreferences.getString("CompanyID", "0");
                                    String Name = csCompanyName.getText().toString().trim();
                                    String Name2 = "";
                                    String Name3 = "";
                                    String Agent = csAgent.getSelectedItem().toString();
                                    String TaxCode = "";
                                    // If the spinner never got an adapter, getSelectedItem returns
                                    // null and toString throws. The catch turns that case into an
                                    // empty tax code, and the same happens for the credit term
                                    // below.
                                    try {
                                        TaxCode = csTaxCode.getSelectedItem().toString();
                                    } catch (Exception ex) {
                                        TaxCode = "";
                                    }
                                    String CreditTerm = "";
                                    try {
                                        CreditTerm = csTerm.getSelectedItem().toString();
                                    } catch (Exception ex) {
                                        CreditTerm = "";
                                    }
                                    String CreditLimit = "";
                                    String Balance = "0";
                                    String CompanyID2 = CompanyID;
                                    String Email = csBEmail.getText().toString();
                                    String Company_Reg = csRegNo.getText().toString();
                                    String Company_Gst = csGSTNo.getText().toString();
                                    String Company_BankAccNo = csBankAccount.getText().toString();
                                    String Company_Remark = csRemark.getText().toString();
                                    // New customers start as "Draft". The bulk send menu posts
                                    // only customers with this status, and the item dialog hides
                                    // Send and Delete once a customer is "Sent".
                                    String Company_Status = "Draft";


                                    String Name5 = "T";
                                    String Name6 = "F";
                                    String Name7 = "";
                                    String Name8 = "";
                                    String CurrencyCode = "";


                                    // The customer code is derived from the name, so "Blue Hill"
                                    // becomes "NEW-Blue Hill". It is unique only because the
                                    // duplicate-name check above rejects names that already exist.
                                    String newCustomerCode = "NEW-" + Name;


                                    // When the spinner has no selection, toString throws and the
                                    // currency falls back to "MYR". When multi-currency is off,
                                    // the currency stays an empty string.
                                    if (MutiCurrency.equals("T")) {
                                        try {
                                            CurrencyCode = csSPCurrencyCode.getSelectedItem().toString();
                                        } catch (Exception ex) {
                                            Log.d("FragmentCustomer", "CurrencyCode_397 : Error");
                                            CurrencyCode = "MYR";
                                        }


                                    }
                                    Log.d("FragmentCustomer", "CurrencyCode_402:" + CurrencyCode);
                                    myDBHelper.existsColumnInTable("my_customer", "FirstTimeSend");
                                    // insert all data into customer table


                                    myDBHelper.insertCustomerData(newCustomerCode, Name, Name2, Name3, Agent, CreditTerm, CreditLimit, Balance, TaxCode, "6", CompanyID2, Email, "", "", Company_Reg, Company_Gst, Company_Remark, Company_BankAccNo, Company_Status, Name5, Name6, Name7, Name8, CurrencyCode);
                                    myDBHelper.insertCustomerDetailsData(newCustomerCode, "B", "Billing", csBAddress1.getText().toString(), csBAddress2.getText().toString(), csBAddress3.getText().toString(), csBAddress4.getText().toString(), csBAttention.getText().toString(), csBPhone.getText().toString(), "", "", "", csBEmail.getText().toString(), CompanyID2);
                                    myDBHelper.insertCustomerDetailsData(newCustomerCode, "D", "Delivery", csDAddress1.getText().toString(), csDAddress2.getText().toString(), csDAddress3.getText().toString(), csDAddress4.getText().toString(), csDAttention.getText().toString(), csDPhone.getText().toString(), "", "", "", csDEmail.getText().toString(), CompanyID2);


                                    // The new object goes into both the full list and the
                                    // adapter's current list. If a search filter is active, it is
                                    // appended to the filtered view even when it does not match,
                                    // while the title counts the full list.
                                    DataCustomer dataCustomer = new DataCustomer(newCustomerCode, Name, Name2, Name3, Agent, CreditTerm, CreditLimit, Balance, TaxCode, "6", CompanyID2, Email, "", "", Company_Reg, Company_Gst, Company_Remark, Company_BankAccNo, Company_Status, Name7, Name8, CurrencyCode);

                                    // add data to list
                                    dataCustomerList.add(dataCustomer);

                                    // add series to card layout
                                    aAdapter.addItem(aAdapter.getItemCount(), dataCustomer);
                                    // Scrolls to the last position, where addItem just placed the
                                    // new card.
                                    recList.scrollToPosition(aAdapter.getItemCount() - 1);

                                    // update actionBar
                                    ((ActivityMain) getActivity()).setActionBarTitle("Customer (" + dataCustomerList.size() + ")");

                                    customerDetailDialog.dismiss();

                                }
                            }
                        }
                    }
                });

                // customize EditText imeOptions and action
                csRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Pressing the keyboard's Done key on the remark field runs the same
                        // checks as tapping Save, and consumes the key action.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            nextButton.performClick();
                            return true;
                        }
                        return false;
                    }
                });

                // show dialog
                customerDetailDialog.show();
            }

        });

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the search and filter menu and restyles the SearchView's internal parts, looked
        // up by their appcompat view ids, to match the action bar colours.
        inflater.inflate(R.menu.fragment_customer_menu, menu);

        // Retrieve the SearchView and plug it into SearchManager
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        EditText search_text = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView search_close = (ImageView) searchView.findViewById(R.id.search_close_btn);
        ImageView search_close_search_icon = (ImageView) searchView.findViewById(R.id.search_button);
        View search_plate = (View) searchView.findViewById(R.id.search_plate);
        search_plate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        search_close.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        search_close_search_icon.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));

        search_text.setTextColor(getResources().getColor(R.color.colorActionBarIcon));

        // Typing in the search box is handled by onQueryTextChange on this fragment.
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search restores a copy of the full list. The copy is needed because
                // the adapter's add and remove calls change whatever list it holds, and those
                // changes must not reach dataCustomerList directly.
                aAdapter.setFilteredList(new ArrayList<>(dataCustomerList));
                recList.scrollToPosition(0);
                return false;
            }
        });

        // Sets the search text cursor drawable through reflection on a private TextView field. If
        // the field does not exist on the running platform, the exception is printed and the menu
        // works with the default cursor.
        try {
            Field mCursor = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursor.setAccessible(true);
            mCursor.set(search_text, R.drawable.cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the filter icon, which shows the today-visit popup, and the bulk send item. Every
     * other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menu_item) {
        switch (menu_item.getItemId()) {
            // The popup is anchored to the action bar view of the filter item, looked up in the
            // activity.
            case R.id.action_filter:
                // call this method to show popup dialog
                showPopup(getActivity().findViewById(R.id.action_filter));
                return true;
            case R.id.send_new_customer:
                // Asks for confirmation before posting every draft customer.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage("Are you sure to send all new customers to server?" +
                        "\nMake sure STABLE INTERNET CONNECTION is available.");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Starts one postNewCustJson per "Draft" customer, each with its own
                        // progress dialog. AsyncTask.execute runs them one after another on the
                        // serial executor. When none are drafts, the alert below is shown instead.
                        int newCustomerSent = 0;
                        for (DataCustomer dataCustomer : dataCustomerList) {
                            if (dataCustomer.Status.equals("Draft")) {
                                new postNewCustJson().execute(dataCustomer);
                                newCustomerSent++;
                            }
                        }
                        if (newCustomerSent == 0) {
                            Global.showAlertDialog(getActivity(), "No new customer added.");
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alert = builder.create();

                alert.show();
                // The dialog buttons exist only after show(), so they are recoloured afterwards,
                // and each is null-checked.
                Button nbutton = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                Button pbutton = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                if (nbutton != null) {
                    nbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                }
                if (pbutton != null) {
                    pbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                }
                return true;
            default:
                break;

        }
        return super.onOptionsItemSelected(menu_item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The menu can exist before the load task has created the adapter, so typing at that point
        // does nothing.
        if (aAdapter == null) return false;
        // The filter always runs against the full list, not the current view. The title shows the
        // number of matches.
        final List<DataCustomer> filteredModelList = filter(dataCustomerList, newText);

        aAdapter.setFilteredList(filteredModelList);

        recList.scrollToPosition(0);

        // update actionBar
        ((ActivityMain) getActivity()).setActionBarTitle("Customer (" + filteredModelList.size() + ")");

        return true;
    }

    /**
     * Returns the customers whose Name, Code, Status or Name2 contains every whitespace-separated
     * word of the query, ignoring case. Names that equal or start with the whole query are moved
     * to the front.
     */
    private List<DataCustomer> filter(List<DataCustomer> pl, String query) {
        query = query.toLowerCase();

        // A query with leading spaces splits into an empty first word, and an empty query yields
        // one empty word. The empty string is contained in every text, so such a word matches all
        // customers.
        String[] words = query.split("\\s+");

        final List<DataCustomer> filteredModelList = new ArrayList<>();
        // Name here is the display name, so it can carry the visited check symbol added during
        // loading, and that symbol is searchable too.
        for (DataCustomer model : pl) {
            final String text = model.Name.toLowerCase();
            final String text2 = model.Code.toLowerCase();
            final String text3 = model.Status.toLowerCase();
            final String text4 = model.Name2.toLowerCase();

            // A customer is added on its first matching word and removed again on its first
            // failing word. So it survives only if every word matches. For example, "ab 12" keeps
            // a customer whose name has "ab" and whose code has "12".
            boolean itemInListAlready = false;
            for (String word : words) {
                if (!text.contains(word) && !text2.contains(word) && !text3.contains(word) && !text4.contains(word)) {
                    filteredModelList.remove(model);
                    break;
                } else {
                    if (!itemInListAlready) {
                        filteredModelList.add(model);
                        itemInListAlready = true;
                    }
                }
            }
        }

        // move names that equal or start with the query to the top
        List<DataCustomer> list = new ArrayList<>();
        // Second pass that moves prefix matches to the front. For example, with the query "tan",
        // "tan hardware" is placed before "lee tan", while each group keeps its relative order.
        Iterator<DataCustomer> iter = filteredModelList.iterator();
        while (iter.hasNext()) {
            DataCustomer obj = iter.next();
            try {
                // Pattern.quote makes regex characters in the query match literally. The
                // comparison uses the whole query, spaces included, not the separate words.
                if (obj.Name.toLowerCase().equals(query) || obj.Name.toLowerCase().matches(Pattern.quote(query) + "(.*)")) {
                    list.add(obj);
                    iter.remove();
                }
            } catch (Exception e) {
                // The catch repeats the same test, so a failure in the try block fails here in the
                // same way.
                if (obj.Name.toLowerCase().equals(query) || obj.Name.toLowerCase().matches(Pattern.quote(query) + "(.*)")) {
                    list.add(obj);
                    iter.remove();
                }
            }

        }
        // Inserting at index 0 places the prefix matches ahead of the remaining matches.
        filteredModelList.addAll(0, list);

        return filteredModelList;
    }

    /**
     * Builds a geo URI such as "geo:3.1,101.6?q=" from the coordinates and starts a VIEW intent
     * for it.
     */
    private void navigate(double latitude, double longitude) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("geo:" + latitude + "," + longitude + "?q=")));
    }

    /**
     * Card adapter over its own list of customers. It is the single click listener for every card,
     * and it offers both a full replace (setFilteredList) and per-item add, remove and move calls
     * with matching notifications.
     */
    public class AAdapter extends RecyclerView.Adapter<AAdapter.aViewHolder> implements View.OnClickListener {

        private List<DataCustomer> dataCustomers;

        /**
         * The constructor copies the given list, so item changes inside the adapter do not alter
         * the fragment's full list.
         */
        public AAdapter(List<DataCustomer> dataCustomers) {
            this.dataCustomers = new ArrayList<>(dataCustomers);
        }

        @Override
        public int getItemCount() {
            return dataCustomers.size();
        }

        @Override
        public void onBindViewHolder(aViewHolder aViewHolder, int i) {
            // Binds from whatever list is current, which is either the full copy or a filtered
            // list.
            DataCustomer dataCustomer = dataCustomers.get(i);
            aViewHolder.bind(dataCustomer);
        }

        @Override
        public aViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_customer, viewGroup, false);
            // Every card shares the adapter as its listener; onClick works out which customer was
            // tapped from the view's layout position.
            itemView.setOnClickListener(this);
            return new aViewHolder(itemView);
        }

        /**
         * Holds the card's text views, looked up once per inflated card so that binding does not
         * search the view tree again.
         */
        public class aViewHolder extends RecyclerView.ViewHolder {

            private final TextView cCardCode;
            private final TextView cCardCustomerName;
            private final TextView cCardOutstanding;
            private final TextView cCardTerm;
            private final TextView cCardAgent;
            private final TextView cCardCreditLimit;
            private final TextView cCardStatus;
            private final TextView cCardLastVisited;
            private final TextView cCardOverdueAmount;
            private final TextView cCardOverdueLimit;
            private final TextView cCardCreditLimitOutstanding;
            private final TextView cCardOverdueLimitOverdueAmt;
            private final TextView cCardS1;
            private final TextView cCardS2;
            private final TextView cCardCurrency;

            public aViewHolder(View itemView) {
                super(itemView);
                cCardCode = (TextView) itemView.findViewById(R.id.cCardCode);
                cCardCustomerName = (TextView) itemView.findViewById(R.id.cCardCustomerName);
                cCardOutstanding = (TextView) itemView.findViewById(R.id.cCardOutstanding);
                cCardTerm = (TextView) itemView.findViewById(R.id.cCardTerm);
                cCardAgent = (TextView) itemView.findViewById(R.id.cCardAgent);
                cCardCreditLimit = (TextView) itemView.findViewById(R.id.cCardCreditLimit);
                cCardStatus = (TextView) itemView.findViewById(R.id.cCardStatus);

                cCardLastVisited = (TextView) itemView.findViewById(R.id.cCardLastVisited);
                cCardOverdueAmount = (TextView) itemView.findViewById(R.id.cCardOverdueAmount);
                cCardOverdueLimit = (TextView) itemView.findViewById(R.id.cCardOverdueLimit);
                cCardCreditLimitOutstanding = (TextView) itemView.findViewById(R.id.cCardCreditLimitOutstanding);
                cCardOverdueLimitOverdueAmt = (TextView) itemView.findViewById(R.id.cCardOverdueLimitOverdueAmt);
                cCardS1 = (TextView) itemView.findViewById(R.id.cCardS1);
                cCardS2 = (TextView) itemView.findViewById(R.id.cCardS2);

                cCardCurrency = (TextView) itemView.findViewById(R.id.cCardCurrency);


            }

            /**
             * Fills a card from one customer and colours the credit and overdue figures red when
             * they are exceeded. The amount fields are normalised on the model itself, so later
             * binds and sends see the normalised values.
             */
            public void bind(DataCustomer dataCustomer) {
                // check if null then set Outstanding to 0.00
                if (StringUtils.isBlank(dataCustomer.Outstanding) || dataCustomer.Outstanding.equals(".00")) {
                    // A blank value or ".00" becomes "0.00", and the same is done for the credit
                    // limit, the overdue limit and the overdue amount.
                    dataCustomer.Outstanding = "0.00";
                }
                if (StringUtils.isBlank(dataCustomer.CreditLimit) || dataCustomer.CreditLimit.equals(".00")) {
                    dataCustomer.CreditLimit = "0.00";
                }
                if (StringUtils.isBlank(dataCustomer.Overdue) || dataCustomer.Overdue.equals(".00")) {
                    dataCustomer.Overdue = "0.00";
                }
                if (StringUtils.isBlank(dataCustomer.OverdueAmt) || dataCustomer.OverdueAmt.equals(".00")) {
                    dataCustomer.OverdueAmt = "0.00";
                }

                cCardCode.setText(dataCustomer.Code);
                cCardCode.setTypeface(ralewayRegular);
                // The displayed name joins Name and Name2 with a space, so an empty Name2 leaves a
                // trailing space.
                cCardCustomerName.setText(dataCustomer.Name + " " + dataCustomer.Name2);
                cCardCustomerName.setTypeface(ralewayBold);
                cCardAgent.setText(dataCustomer.Agent);
                cCardAgent.setTypeface(ralewayRegular);

                StringUtils.isEmpty(dataCustomer.LastVisitDate);
                cCardLastVisited.setTypeface(ralewayRegular);

                try {
                    // An empty or null currency code is shown as "MYR".
                    if (StringUtils.isEmpty(dataCustomer.CurrencyCode)) {
                        cCardCurrency.setText("MYR");
                    } else {
                        cCardCurrency.setText(dataCustomer.CurrencyCode);
                    }
                } catch (Exception ex) {
                    cCardCurrency.setText("MYR");
                }
                cCardCurrency.setTypeface(ralewayRegular);


                Log.d("FragmentCustomer", "CurrencyCode_873 : " + cCardCurrency.getText().toString());

                cCardOutstanding.setText(dataCustomer.Outstanding);
                cCardOutstanding.setTypeface(ralewayRegular);
                cCardCreditLimit.setText(dataCustomer.CreditLimit);
                cCardCreditLimit.setTypeface(ralewayRegular);
                cCardTerm.setText(dataCustomer.CreditTerm);
                cCardTerm.setTypeface(ralewayRegular);
                cCardStatus.setText("Status: " + dataCustomer.Status);

                // OverdueAmt goes to the overdue amount view and Overdue to the overdue limit
                // view; the comparison below uses the same pairing.
                cCardOverdueAmount.setText(dataCustomer.OverdueAmt);
                cCardOverdueLimit.setText(dataCustomer.Overdue);

                // check credit limit & overdue limit, highlight when exceeded
                Double credit_limit = 0D;
                // Each amount is parsed separately. Text that cannot be parsed is logged and
                // counts as 0 for the comparison.
                try {
                    credit_limit = Double.parseDouble(dataCustomer.CreditLimit);
                } catch (NumberFormatException e) {
                    Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit credit_limit: " + e.toString());
                }
                Double outstanding = 0D;
                try {
                    outstanding = Double.parseDouble(dataCustomer.Outstanding);
                } catch (NumberFormatException e) {
                    Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit outstanding: " + e.toString());
                }

                Double overdue = 0D;
                try {
                    overdue = Double.parseDouble(dataCustomer.Overdue);
                } catch (NumberFormatException e) {
                    Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit overdue: " + e.toString());
                }

                Double overdue_amount = 0D;
                try {
                    overdue_amount = Double.parseDouble(dataCustomer.OverdueAmt);
                } catch (NumberFormatException e) {
                    Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit overdue_amount: " + e.toString());
                }


                // Strictly greater turns the credit group red. For example, a limit of 5000 with
                // 5200.50 outstanding shows red, while 5000 outstanding stays black.
                if (outstanding > credit_limit) {
                    cCardCreditLimitOutstanding.setTextColor(Color.parseColor("#960021"));
                    cCardCreditLimit.setTextColor(Color.parseColor("#960021"));
                    cCardS1.setTextColor(Color.parseColor("#960021"));
                    cCardOutstanding.setTextColor(Color.parseColor("#960021"));
                } else {
                    // Both branches set a colour because holders are recycled; without the reset,
                    // a card reused for another customer would keep the previous red.
                    cCardCreditLimitOutstanding.setTextColor(Color.parseColor("#000000"));
                    cCardCreditLimit.setTextColor(Color.parseColor("#000000"));
                    cCardS1.setTextColor(Color.parseColor("#000000"));
                    cCardOutstanding.setTextColor(Color.parseColor("#000000"));
                }

                // The overdue group follows the same strict comparison, this time overdue amount
                // against overdue limit.
                if (overdue_amount > overdue) {
                    cCardOverdueLimitOverdueAmt.setTextColor(Color.parseColor("#960021"));
                    cCardOverdueLimit.setTextColor(Color.parseColor("#960021"));
                    cCardS2.setTextColor(Color.parseColor("#960021"));
                    cCardOverdueAmount.setTextColor(Color.parseColor("#960021"));
                } else {
                    cCardOverdueLimitOverdueAmt.setTextColor(Color.parseColor("#000000"));
                    cCardOverdueLimit.setTextColor(Color.parseColor("#000000"));
                    cCardS2.setTextColor(Color.parseColor("#000000"));
                    cCardOverdueAmount.setTextColor(Color.parseColor("#000000"));
                }

            }
        }

        /**
         * Finds the tapped customer by layout position in the adapter's current, possibly
         * filtered, list and opens an action dialog with View, Send and Delete buttons and a
         * hidden Navigation button. Send and Delete are hidden for customers already "Sent".
         */
        @Override
        public void onClick(final View v) {


            // get position
            int itemPosition = recList.getChildLayoutPosition(v);

            // get customer object form the list
            final DataCustomer dataCustomer = dataCustomers.get(itemPosition);

            // custom dialog
            final Dialog dialog = new Dialog(getActivity());
            // The dialog layout is shared with other document types, so each button's label is set
            // here.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_file_action);

            Button editFileButton = (Button) dialog.findViewById(R.id.editFile);
            editFileButton.setText("View " + fileType);
            editFileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View opens ActivityCustomerSummary and passes only the customer code and the
                    // file type.
                    Intent intent = new Intent(getActivity(), ActivityCustomerSummary.class);
                    intent.putExtra("fileType", fileType);
                    intent.putExtra("Code", dataCustomer.Code);
                    getActivity().startActivity(intent);

                    dialog.dismiss();
                }
            });

            Button reprintButton = (Button) dialog.findViewById(R.id.reprint);
            reprintButton.setText("Send " + fileType);
            // Send and Delete are only wired for customers that are not "Sent"; the status is read
            // once, when the dialog opens.
            if (dataCustomer.Status.equals("Sent")) {
                reprintButton.setVisibility(View.GONE);
            } else {
                reprintButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setMessage("Are you sure to send " + dataCustomer.Name + " to server?" +
                                "\nMake sure STABLE INTERNET CONNECTION is available.");

                        // The Yes handler checks the status again, because a post that finishes
                        // after the dialog opened can already have changed it to "Sent".
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (dataCustomer.Status.equals("Sent")) {
                                    Global.showAlertDialog(getActivity(), dataCustomer.Name + " has been sent to server.");
                                } else {
                                    // Posts only this customer; the task reads the customer's rows
                                    // back from the database by code.
                                    postNewCustJson postNewCustJson = new postNewCustJson();
                                    postNewCustJson.execute(dataCustomer);
                                }
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog alert = builder.create();

                        alert.show();
                        Button nbutton = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                        Button pbutton = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                        if (nbutton != null) {
                            nbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                        }
                        if (pbutton != null) {
                            pbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                        }
                    }
                });
            }

            Button deleteFileButton = (Button) dialog.findViewById(R.id.deleteFile);
            deleteFileButton.setText("Delete");
            deleteFileButton.setVisibility(View.VISIBLE);
            // Delete is hidden for sent customers, so only local drafts can be removed from this
            // screen.
            if (dataCustomer.Status.equals("Sent")) {
                deleteFileButton.setVisibility(View.GONE);
            } else {
                deleteFileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setMessage("Are you sure to delete " + dataCustomer.Name + "?");

                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes the header and address rows by code first, then drops
                                // the object from the full list and from the adapter's list.
                                myDBHelper.deleteCustomer("Code", dataCustomer.Code);
                                myDBHelper.deleteCustomerDetails("Code", dataCustomer.Code);

                                dataCustomerList.remove(dataCustomer);

                                dataCustomers.remove(dataCustomer);
                                // Uses the position captured when the dialog opened. The title
                                // then shows the size of the adapter's current list, which may be
                                // a filtered count.
                                notifyItemRemoved(itemPosition);

                                // update actionBar
                                ((ActivityMain) getActivity()).setActionBarTitle("Customer (" + dataCustomers.size() + ")");
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog alert = builder.create();

                        alert.show();
                        Button nbutton = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                        Button pbutton = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                        if (nbutton != null) {
                            nbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                        }
                        if (pbutton != null) {
                            pbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                        }

                    }
                });
            }

            Button createNextFileButton = (Button) dialog.findViewById(R.id.createNextFile);
            createNextFileButton.setText("Navigation");
            // The Navigation button is never shown, so its handler that shows the message does not
            // run from this dialog.
            createNextFileButton.setVisibility(View.GONE);
            createNextFileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Global.showAlertDialog(getActivity(), "Customer Data dont provide latitude and longitude");
                }
            });

            dialog.show();
        }

        /**
         * Replaces the displayed list without copying it and rebinds every card. Callers pass a
         * fresh list, so later adapter edits touch only that list.
         */
        public void setFilteredList(List<DataCustomer> dataCustomers) {
            this.dataCustomers = dataCustomers;
            notifyDataSetChanged();
        }

        /**
         * Reshapes the current list into models with animated changes. Removals go first, then
         * additions, then moves. For example, [A,B,C] toward [C,A] removes B to get [A,C], adds
         * nothing, and moves A from 0 to 1 to get [C,A]. Membership uses DataCustomer.equals.
         */
        public void animateTo(List<DataCustomer> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<DataCustomer> newModels) {
            // Walks from the end so that each removal does not shift the indices still to be
            // visited.
            for (int i = dataCustomers.size() - 1; i >= 0; i--) {
                final DataCustomer model = dataCustomers.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DataCustomer> newModels) {
            // Inserts each missing model at its target index, so earlier targets are already in
            // place when later ones are inserted.
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final DataCustomer model = newModels.get(i);
                if (!dataCustomers.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DataCustomer> newModels) {
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final DataCustomer model = newModels.get(toPosition);
                // Scans targets from last to first and moves each model that is not yet at its
                // target index.
                final int fromPosition = dataCustomers.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Each of these mutators changes the list first and then sends the matching RecyclerView
         * notification, so the displayed positions agree with the data.
         */
        public DataCustomer removeItem(int position) {
            final DataCustomer model = dataCustomers.remove(position);
            notifyItemRemoved(position);
            return model;
        }

        public void addItem(int position, DataCustomer model) {
            dataCustomers.add(position, model);
            notifyItemInserted(position);
        }

        public void moveItem(int fromPosition, int toPosition) {
            final DataCustomer model = dataCustomers.remove(fromPosition);
            dataCustomers.add(toPosition, model);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Reads the customers on a background thread with the chosen sort, then builds the list and
     * adapter on the main thread. Rows are read by column position, so the column order of the
     * query must stay as it is.
     */
    public class LoadingCustomerAsyncTask extends AsyncTask<String, Void, Boolean> {

        /**
         * The task's own list. After the first row, dataCustomerList points at this same object.
         */
        private ArrayList<DataCustomer> dataCustomers = new ArrayList<>();
        private boolean running = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading label stays visible until onPostExecute either hides it or changes it to
            // "Empty".
            loadingCustomer.setVisibility(View.VISIBLE);
            //  check if TodayVisit col exist in table
            myDBHelper.existsColumnInTable("my_customer", "TodayVisit");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // get boolean for line change after visited
                int LastVisitFreq = 0;
                // LastVisitFreq decides whether visited customers get the check symbol; 0 turns
                // the mark off.
                LastVisitFreq = sharedPreferences.getInt("LastVisitFreq", 0);
                // retrieve data from sqlite, and add into list
                Cursor cursor = myDBHelper.getAllCustomerData(params[0], params[1], CompanyID, LastVisitFreq);
                // Columns 0 to 18 hold code, names, agent, term, limit, balance, overdue, overdue
                // amount, company, phone, fax, currency, registration, GST, remark, bank account
                // and status. 20 to 22 hold TodayVisit, Name7 and Name8, 23 the currency code and
                // 24 the last visit date; column 19 is not read.
                while (cursor.moveToNext()) {

                    String Code = cursor.getString(0);
                    String Name = cursor.getString(1);
                    String Name2 = cursor.getString(2);
                    String Name3 = cursor.getString(3);
                    String Agent = cursor.getString(4);
                    String CreditTerm = cursor.getString(5);
                    String CreditLimit = cursor.getString(6);
                    String Balance = cursor.getString(7);
                    String Overdue = cursor.getString(8);
                    String OverdueAmt = cursor.getString(9);

                    String CompanyID = cursor.getString(10);
                    String Phone = cursor.getString(11);
                    String Fax = cursor.getString(12);
                    String Currency = cursor.getString(13);
                    String Company_Reg = cursor.getString(14);
                    String Company_Gst = cursor.getString(15);
                    String Company_Remark = cursor.getString(16);
                    String Company_BankAccNo = cursor.getString(17);
                    String Status = cursor.getString(18);

                    String LastVisitDate = cursor.getString(24);
                    String TodayVisit = cursor.getString(20);
                    String Name7 = cursor.getString(21);
                    String Name8 = cursor.getString(22);
                    String CurrencyCode = "";

                    // The currency column is read only in multi-currency mode, and a read failure
                    // leaves an empty code, which the card shows as "MYR".
                    if (MutiCurrency.equals("T")) {
                        try {
                            CurrencyCode = cursor.getString(23);

                        } catch (Exception ex) {
                            Log.d("FragmentCustomer", "CurrencyCode_521 : Error");
                            CurrencyCode = "";
                        }

                    }
                    Log.d("FragmentCustomer", "CurrencyCode_525:" + CurrencyCode);


                    // append a check symbol to the name once the customer was visited
                    String TitleName = "";
                    // The check symbol, taken from an HTML string resource, is appended only when
                    // a last visit date exists and LastVisitFreq is not 0. The marked name is what
                    // the card shows and what search matches.
                    if (StringUtils.isEmpty(LastVisitDate)) {
                        TitleName = Name;
                    } else {
                        if (LastVisitFreq == 0) {
                            TitleName = Name;
                        } else {
                            TitleName = Name + " " + Html.fromHtml(getActivity().getResources().getString(R.string.checkedSymbol));
                        }
                    }

                    // Overdue and OverdueAmt fill the constructor slots that the add dialog fills
                    // with tax code and "6". LastVisitDate and TodayVisit are set afterwards
                    // because the constructor does not take them.
                    DataCustomer dataCustomer = new DataCustomer(Code, TitleName, Name2, Name3, Agent, CreditTerm, CreditLimit, Balance, Overdue, OverdueAmt, CompanyID, Phone, Fax, Currency, Company_Reg, Company_Gst, Company_Remark, Company_BankAccNo, Status, Name7, Name8, CurrencyCode);
                    dataCustomer.LastVisitDate = LastVisitDate;
                    dataCustomer.TodayVisit = TodayVisit;

                    dataCustomers.add(dataCustomer);
                    // The field is re-pointed at the same list on every row. With no rows at all,
                    // it keeps its earlier empty list.
                    dataCustomerList = dataCustomers;

                    // break the task if Customer Fragment is destroyed
                    if (isCancelled()) {
                        // Cancellation is checked after each row. onDestroy cancels without
                        // interrupting, so the loop stops at the next row; AsyncTask then calls
                        // onCancelled instead of onPostExecute.
                        cursor.close();
                        return false;
                    }
                }
                cursor.close();
                return true;
            } catch (SQLException e) {
                // Only SQLException is caught here; any other exception from the cursor propagates
                // out of doInBackground.
                Log.e("songsong", e.toString());
                return false;
            }
        }

        /**
         * Creates the layout manager and the adapter, which is a copy of the full list. It then
         * applies the today-visit view if any customer is planned for today and sets the title
         * count.
         */
        @Override
        protected void onPostExecute(Boolean hasData) {
            super.onPostExecute(hasData);

            // set up list
            recList.setHasFixedSize(true);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);

            aAdapter = new AAdapter(dataCustomerList);
            recList.setAdapter(aAdapter);

            // Whether "Empty" is shown depends on the stored CustomerCount preference, not on how
            // many rows were just loaded.
            int countNo = sharedPreferences.getInt("CustomerCount", 0);
            if (countNo == 0) {
                loadingCustomer.setText("Empty");
            } else {
                loadingCustomer.setVisibility(View.GONE);
            }

            // update actionBar
            String title = "Customer (" + dataCustomerList.size() + ")";

            // When at least one customer has TodayVisit "T", the screen opens on only those
            // customers, and the title counts them instead of everyone.
            if (routePlanTodayHasCustomer()) {
                List<DataCustomer> filteredModelList = filterTodayVisit(dataCustomerList);
                aAdapter.setFilteredList(filteredModelList);
                recList.scrollToPosition(0);
                title = "Customer (" + filteredModelList.size() + ")";
            }
            ((ActivityMain) getActivity()).setActionBarTitle(title);

        }

        /**
         * Runs instead of onPostExecute after cancel, so the list and adapter are not built then.
         */
        @Override
        protected void onCancelled() {
            running = false;
        }
    }

    /**
     * Posts one customer to the server. It shows a blocking progress dialog, probes connectivity,
     * sends a form-encoded POST, and on a "T" status marks the customer Sent both in the database
     * and in memory. Only dataObjects[0] is used.
     */
    private class postNewCustJson extends AsyncTask<DataCustomer, String, String> {
        /**
         * The progress dialog is created when the task is constructed, which happens on the main
         * thread in the click handlers.
         */
        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Do not cancel or exit app" + "\n" + "Sending new customers data...");
            // The dialog cannot be dismissed by the user; only onPostExecute closes it, whatever
            // the outcome.
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(DataCustomer... dataObjects) {
            try {
                // check intenet connection
                Socket sock = new Socket();
                // A plain socket connect to the probe host and port from resources, with a 1500 ms
                // timeout, acts as the connectivity check. Any failure raises an IOException and
                // yields the "fail to sent" message.
                SocketAddress sockaddr = new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port));
                sock.connect(sockaddr, 1500);
                sock.close();//check internet connect

                String webService = "webservice/deviceService/getJsonSO.php";
                // The endpoint is the base URL from resources plus the fixed service path.
                URL url = new URL(getResources().getString(R.string.post_link_header) + webService);

                // Connect and read time out after 15 seconds each. A timeout is an IOException and
                // ends in the same failure message.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                // get json
                JSONObject jsonNewCustomers = passNewCustomer(dataObjects[0].Code);
                // The payload comes from the database rows for this code, not from the in-memory
                // object, and is URL-encoded as a single form value.
                String jsonShowString = jsonNewCustomers.toString();
                jsonShowString = URLEncoder.encode(jsonShowString, "UTF-8");

                // set dateKey
                SimpleDateFormat s = new SimpleDateFormat("yyMMddHHmmssSSS");
                // The timestamp pattern gives 15 digits down to the millisecond, and the key
                // prefixes it with the username and a hyphen.
                String format = s.format(new Date());
                String dateKey = username + "-" + format;

                // Username, password and JSON are URL-encoded, while db and the key are appended
                // as they are.
                String param = "username=" + URLEncoder.encode(username, "UTF-8")
                        + "&password=" + URLEncoder.encode(userpassword, "UTF-8")
                        + "&db=" + db
                        + "&dockey=" + dateKey
                        + "&jsondata=" + jsonShowString;

                wr.write(param);

                // The log line hides the password by replacing its encoded form with asterisks.
                Log.e("songsong", "postString: " + param.replace("&password=" + URLEncoder.encode(userpassword, "UTF-8"), "&password=***"));

                wr.flush();
                wr.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // get response
                while ((line = reader.readLine()) != null)
                    sb.append(line);
                reader.close();
                conn.disconnect();
                String resultString = sb.toString();
                Log.e("songsong", "resultString: " + resultString);

                // The response must be a JSON object with a "Status" key; any other body throws
                // JSONException and yields the failure message.
                JSONObject jsonObject = new JSONObject(resultString);

                // get salesorder status
                String status = jsonObject.getString("Status");
                Log.e("songsong", "Status: " + status);

                // check status
                if (status.equals("T")) {
                    // Success updates the database row and the in-memory object. That lets the
                    // refreshed card show "Sent" and the item dialog hide Send and Delete.
                    myDBHelper.updateCustomerStatus(dataObjects[0].Code, "Sent", "F", CompanyID);
                    dataObjects[0].Status = "Sent";

                    return dataObjects[0].Code + " successfully sent to server.";

                } else {
                    // Any status other than "T" leaves the customer as a draft, so it can be sent
                    // again later.
                    return dataObjects[0].Code + " error when send to server.";
                }

            } catch (IOException | JSONException e) {
                // Only IO and JSON exceptions are turned into a message; the customer code is
                // still included so the user can tell which post failed.
                Log.e("songsong", e.toString());
                return dataObjects[0].Code + " fail to sent to server." + "\n" + "Please try again later.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses the progress dialog, shows the outcome as a toast, and rebinds every card
            // so a new "Sent" status becomes visible.
            pdLoading.dismiss();

            Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();

            aAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds {"New Customer":[{...}]} for one customer code. The header fields come from the first
     * header row not marked "Cancel", and the address fields from every detail row of that code.
     * On a JSONException it returns whatever object was built so far.
     */
    public JSONObject passNewCustomer(String customercode) {

        String CurrencyCode = "";
        JSONObject jsonNewCustomer = new JSONObject();
        JSONObject jsonCustomerDetails = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // get customer data
        Cursor customerCursor = myDBHelper.getAllCustomerDataByCode(customercode, CompanyID);

        try {
            // Rows whose column 18 holds "Cancel" are skipped, and the loop stops after the first
            // row that is kept. With no usable row, only the address keys below are filled.
            while (customerCursor.moveToNext()) {

                String Cancel = customerCursor.getString(18);
                if (!Cancel.equals("Cancel")) {
                    String Code = customerCursor.getString(0);
                    String Name = customerCursor.getString(1);
                    String Name2 = customerCursor.getString(2);
                    String Name3 = customerCursor.getString(3);
                    String Agent = customerCursor.getString(4);
                    String CreditTerm = customerCursor.getString(5);
                    String CreditLimit = customerCursor.getString(6);
                    String Balance = customerCursor.getString(7);
                    // Column 8 is sent as CustTaxCode and column 9 as CustTaxRate, which are the
                    // slots the add dialog fills with tax code and "6".
                    String TaxCode = customerCursor.getString(8);
                    String Overdue = customerCursor.getString(9);

                    String CompanyID = customerCursor.getString(10);
                    String Phone = customerCursor.getString(11);
                    String Fax = customerCursor.getString(12);
                    String Currency = customerCursor.getString(13);

                    String Company_Reg = customerCursor.getString(14);
                    String Company_Gst = customerCursor.getString(15);
                    String Company_Remark = customerCursor.getString(16);
                    String Company_BankAccNo = customerCursor.getString(17);

                    jsonCustomerDetails.put("CustCode", Code);
                    jsonCustomerDetails.put("CustName", Name);
                    jsonCustomerDetails.put("CustTaxCode", TaxCode);
                    jsonCustomerDetails.put("CustTaxRate", Overdue);
                    jsonCustomerDetails.put("CustStatus", "");
                    // Creation and edit times are both set to the moment of sending.
                    jsonCustomerDetails.put("CreateDateTime", Global.getDateTimeNow());
                    jsonCustomerDetails.put("EditDateTime", Global.getDateTimeNow());

                    jsonCustomerDetails.put("CustKey", Code);

                    jsonCustomerDetails.put("Agent", Agent);
                    jsonCustomerDetails.put("CompanyID", CompanyID);

                    jsonCustomerDetails.put("CustRegNo", Company_Reg);
                    jsonCustomerDetails.put("CustGSTNo", Company_Gst);
                    jsonCustomerDetails.put("CustBankAccNo", Company_BankAccNo);

                    jsonCustomerDetails.put("BTerm", CreditTerm);

                    // The currency code is looked up by column name. A failed lookup leaves it
                    // empty, and it is also empty when multi-currency is off.
                    if (MutiCurrency.equals("T")) {
                        try {
                            CurrencyCode = customerCursor.getString(customerCursor.getColumnIndex("CurrencyCode"));
                        } catch (Exception ex) {
                            Log.d("FragmentCustomer", "CurrencyCode_1225 : Error");
                        }
                    }
                    Log.d("FragmentCustomer", "CurrencyCode_1229 : " + CurrencyCode);

                    jsonCustomerDetails.put("CurrencyCode", CurrencyCode);

                    // only the first customer row that is not cancelled is used
                    break;
                }
            }

            customerCursor.close();
            // The header cursor is closed before the address cursor is opened.
            Cursor customerDetailsCursor = myDBHelper.getAllCustomerDetailsDataByCode(customercode, CompanyID);

            // loop through customer details
            while (customerDetailsCursor.moveToNext()) {
                String CustomerDetailsCode = customerDetailsCursor.getString(0);
                String CustomerDetailsType = customerDetailsCursor.getString(1);
                String CustomerDetailsDescp = customerDetailsCursor.getString(2);
                String CustomerDetailsAddress1 = customerDetailsCursor.getString(3);
                String CustomerDetailsAddress2 = customerDetailsCursor.getString(4);
                String CustomerDetailsAddress3 = customerDetailsCursor.getString(5);
                String CustomerDetailsAddress4 = customerDetailsCursor.getString(6);
                String CustomerDetailsAttention = customerDetailsCursor.getString(7);
                String CustomerDetailsPhone = customerDetailsCursor.getString(8);
                String CustomerDetailsPostcode = customerDetailsCursor.getString(9);
                String CustomerDetailsFax = customerDetailsCursor.getString(10);
                String CustomerDetailsArea = customerDetailsCursor.getString(11);
                String CustomerDetailsEmail = customerDetailsCursor.getString(12);


                String CustomerDetailsCompanyID = customerDetailsCursor.getString(13);

                // Type "B" fills the billing keys and any other type fills the shipping keys; a
                // second row of the same type overwrites the first.
                if (CustomerDetailsType.equals("B")) {
                    jsonCustomerDetails.put("BAddress1", CustomerDetailsAddress1);
                    jsonCustomerDetails.put("BAddress2", CustomerDetailsAddress2);
                    jsonCustomerDetails.put("BAddress3", CustomerDetailsAddress3);
                    jsonCustomerDetails.put("BAddress4", CustomerDetailsAddress4);
                    jsonCustomerDetails.put("BAttention", CustomerDetailsAttention);
                    jsonCustomerDetails.put("BEmail", CustomerDetailsEmail);
                    jsonCustomerDetails.put("BPhone", CustomerDetailsPhone);
                    jsonCustomerDetails.put("BFax", CustomerDetailsFax);
                } else {
                    jsonCustomerDetails.put("SAddress1", CustomerDetailsAddress1);
                    jsonCustomerDetails.put("SAddress2", CustomerDetailsAddress2);
                    jsonCustomerDetails.put("SAddress3", CustomerDetailsAddress3);
                    jsonCustomerDetails.put("SAddress4", CustomerDetailsAddress4);
                    jsonCustomerDetails.put("SEmail", CustomerDetailsEmail);
                    jsonCustomerDetails.put("SAttention", CustomerDetailsAttention);
                    jsonCustomerDetails.put("SPhone", CustomerDetailsPhone);
                    jsonCustomerDetails.put("SFax", CustomerDetailsFax);
                }
            }
            customerDetailsCursor.close();
            // The single customer object is wrapped in an array under the "New Customer" key.
            jsonArray.put(jsonCustomerDetails);

            jsonNewCustomer.put("New Customer", jsonArray);


            return jsonNewCustomer;

        } catch (JSONException e) {
            Log.e("songsong", "SOHeader JSONException: " + e.toString());
        }
        return jsonNewCustomer;
    }

    /**
     * Cancels the load only while it is running. A task still waiting to start, or one that has
     * finished, is left alone.
     */
    @Override
    public void onDestroy() {
        if (loadingCustomerAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadingCustomerAsyncTask.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * Shows the "Today" and "All" filter popup only when at least one loaded customer is planned
     * for today; otherwise the filter icon does nothing.
     */
    private void showPopup(View v) {

        PopupMenu menu = new PopupMenu(getActivity(), v);

        // check if lastsync available, if yes get date only
        String lastSync = Global.getDateFromDateTime(sharedPreferences.getString("lastSync", ""));

        // only display if there are route plan today
        boolean routePlanTodayCheck = routePlanTodayHasCustomer();
        if (!routePlanTodayCheck) {
            return;
        }

        // The date of the last sync is only part of the label. The click handler treats every item
        // except "All" as the today filter.
        menu.getMenu().add("Today: " + lastSync);
        menu.getMenu().add("All");


        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // handle click event here in this method according to corresponding menu item clicked
                if (item.getTitle().equals("All")) {
                    // "All" passes a copy of the full list, so later adapter edits do not change
                    // dataCustomerList directly.
                    aAdapter.setFilteredList(new ArrayList<>(dataCustomerList));
                    recList.scrollToPosition(0);
                    // update actionBar
                    ((ActivityMain) getActivity()).setActionBarTitle("Customer (" + dataCustomerList.size() + ")");
                } else {
                    List<DataCustomer> filteredModelList = filterTodayVisit(dataCustomerList);
                    Log.e("songsong", "size:" + filteredModelList.size());
                    aAdapter.setFilteredList(filteredModelList);
                    recList.scrollToPosition(0);
                    // update actionBar
                    ((ActivityMain) getActivity()).setActionBarTitle("Customer (" + filteredModelList.size() + ")");
                }
                return true;
            }
        });
        menu.show();

    }

    // filter all today's array to T
    private List<DataCustomer> filterTodayVisit(List<DataCustomer> dataCustomers) {
        // Keeps the customers whose TodayVisit is exactly "T". A customer with a null TodayVisit
        // throws, is logged, and is left out, while the others are still checked.
        final List<DataCustomer> filteredModelList = new ArrayList<>();
        for (DataCustomer model : dataCustomers) {

            String TodayVisit = model.TodayVisit;

            try {
                if (TodayVisit.equals("T")) {
                    filteredModelList.add(model);
                }
            } catch (Exception ex) {
                Log.e("songsong", "Error on filterTodayVisit:" + ex.toString());
            }

        }
        return filteredModelList;
    }

    // check is there item with todayvisit == "T"
    private boolean routePlanTodayHasCustomer() {
        // Returns true at the first customer marked "T". A null TodayVisit met before any "T" ends
        // the loop through the catch and returns false, even if a later customer is marked.
        boolean TodayVisitHasTwoSelected = false;
        try {
            for (DataCustomer model : dataCustomerList) {
                String TodayVisit = model.TodayVisit;

                if (TodayVisit.equals("T")) {
                    TodayVisitHasTwoSelected = true;
                    break;
                }
            }
        } catch (Exception ex) {
            Log.e("songsong", "Error on routePlanTodayHasCustomer: " + ex.toString());
            return false;
        }
        return TodayVisitHasTwoSelected;
    }
}
