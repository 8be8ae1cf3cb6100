/*
 * Lets the user pick a customer before starting a sales document, payment, location visit or
 * credit-note knock-off; the fileType extra decides which flow applies. onCreate reserves a
 * document number from shared preferences, checks it against the local database, and hands a
 * customer cursor to LoadingCustomerAsyncTask. That task fills dataCustomerList off the main
 * thread and then builds AAdapter. Search text, the today/all popup and new-customer creation all
 * work from that list and push their results into the adapter. A row tap goes through
 * AAdapter.onClick to the payment dialog, the next screen, or a credit and overdue check first.
 * Going back deletes the reserved draft and may step the counter back, using docNo, docKey, header
 * and shortform set in onCreate.
 */
package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the search field's query listener and the click target of the floating
 * add-customer button. Its fields carry state between onCreate, the loader task, the dialogs and
 * onBackPressed, so they have to be set in that order.
 */
public class ActivityChooseCustomer extends AppCompatActivity
        implements SearchView.OnQueryTextListener, View.OnClickListener {
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Company identifier read from preferences, "0" when absent. It scopes every customer,
     * currency, UDF and document-format query below, and onCreate reads it again just before the
     * customer query.
     */
    String CompanyID = "";
    String UserType;
    String db,username;
    RecyclerView recList;
    Typeface ralewayBold;
    Typeface ralewayRegular;
    FloatingActionButton myFAB;
    /**
     * Full customer list in load order. LoadingCustomerAsyncTask fills it on a worker thread and
     * new-customer creation appends to it. Every search and today/all filter starts from this
     * list, while AAdapter shows its own copy or a filtered list.
     */
    List<DataCustomer> dataCustomerList;
    String fileType;
    /**
     * docKey is the reserved document key, built as header plus the zero-padded docNo; it goes to
     * the next screen and onBackPressed uses it to delete the draft rows. DateTimeNow holds the
     * document date as yyyy-MM-dd HH:mm:ss.
     */
    String header, docKey, DateTimeNow = "";
    /**
     * docNo is the running counter for the current document type, and docDigit is the width it is
     * zero-padded to inside docKey.
     */
    int docNo, docDigit;
    AAdapter aAdapter;
    AdapterTwoLineSpinner termsAdapter;
    AdapterItemSummarySpinner taxCodeAdapter;
    TextView loadingCustomer;
    /**
     * Multi-currency switch. "T" turns on the currency spinner, reading of the currency column and
     * the currency symbol lookups.
     */
    String MutiCurrency = "F";
    /**
     * Symbol shown in the payment dialog title. Because it is a field, a lookup that returns no
     * rows leaves the symbol found for the previous customer in place.
     */
    String CurrencySymbol = "RM";
    TextView chooseDateBtn, resetDateBtn;
    LinearLayout chooseDateLayout;

    Calendar myCalendar1;
    DatePickerDialog.OnDateSetListener date1;
    /**
     * When this preference is false, the add-customer button is hidden.
     */
    boolean AddNewCustomer = false;

    String docShortName;

    /**
     * Preference key prefix of the current document type, such as "so" or "iv". onBackPressed
     * builds keys like "soDocNo" and "soIsHalfWay" from it. The default document case never sets
     * it.
     */
    String shortform;
    /**
     * Passed to the customer query. When it is non-zero, the checked symbol is appended to the
     * names of customers that have a last visit date.
     */
    int LastVisitFreq;

    /**
     * Maximum lengths for the payment remark fields, read from the UDF header table in
     * showPaymentDialog. A value of 0 or 1 means the text watchers enforce no limit.
     */
    int REMARK1 = 0, REMARK2 = 0, REMARK3 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_customer);
        // The fileType extra selects the whole flow. Both the bundle and fileType are dereferenced
        // below, so the launching intent has to supply this extra.
        Bundle bundle = getIntent().getExtras();
        fileType = bundle.getString("fileType");
        myDBHelper = new MyDBHelper(ActivityChooseCustomer.this);
        sharedPreferences = getSharedPreferences("Sales Hero", MODE_PRIVATE);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        sharedPreferences.getInt("CustomerCount",0);
        LastVisitFreq = sharedPreferences.getInt("LastVisitFreq", 0);
        AddNewCustomer = sharedPreferences.getBoolean("AddNewCustomer", false);
        UserType = sharedPreferences.getString("UserType", null);
        db = sharedPreferences.getString("db",null);
        username = sharedPreferences.getString("username",null);

        // Stored values "", "null" and "0" all mean multi-currency is off. For example, a stored
        // "T" stays "T", while a missing key falls back to "0" and becomes "F".
        MutiCurrency = sharedPreferences.getString("MutiCurrency", "0");
        if (MutiCurrency.equals("") || MutiCurrency.equals(null) || MutiCurrency.equals("null") || MutiCurrency.equals("0")) {
            MutiCurrency = "F";
        }
        // This only logs whether the currency table exists; nothing here depends on the result.
        // The payment submit path checks the table again before reading rates.
        if (isTableExists("tblInfoCurrency")) {
            Log.d("ActivityChooseCustomer", "table_INFO_CURRENCY_114 : " + "T");
        } else {
            Log.d("ActivityChooseCustomer", "table_INFO_CURRENCY_117 : " + "F");
        }

        editor = sharedPreferences.edit();

        chooseDateLayout = (LinearLayout) findViewById(R.id.chooseDateLayout);

        // Hides the date chooser row when Global.compareDate returns true for the current time
        // against the fixed cutoff timestamp. The payment and default document cases hide it again
        // further down in any case.
        if(Global.compareDate(Global.getDateTimeNow(),"2018-06-01 00:00:00")){
            chooseDateLayout.setVisibility(View.GONE);
        }

        // The document date defaults to the moment the screen opens; the picker listener below
        // overwrites it.
        DateTimeNow = Global.getDateTimeNow();

        myCalendar1 = Calendar.getInstance();
        // A pick changes only year, month and day on myCalendar1, so the time of day is the one
        // the calendar was created with. For example, picking the 5th keeps the hour and minute
        // the screen was opened at. The button shows only the first ten characters, the yyyy-MM-dd
        // part.
        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                DateTimeNow = sdf.format(myCalendar1.getTime());

                chooseDateBtn.setText(StringUtils.substring(DateTimeNow,0,10));
                Log.e("songsong", "Datenow:" + DateTimeNow + "substring:" + StringUtils.substring(DateTimeNow,0,10));
            }

        };

        chooseDateBtn = (TextView) findViewById(R.id.chooseDateBtn);
        chooseDateBtn.setText(Global.getDateNow());
        chooseDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());

                calendar.add(Calendar.MONTH, -1);
                calendar.getTime();

                // The picker's minimum and maximum are both set to the instant parsed from this
                // fixed string, so the dialog offers only that single day.
                String datestr = "2018-06-01 00:00:01";
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = format.parse(datestr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long dateTime = date.getTime();

                DatePickerDialog availableDate = new DatePickerDialog(ActivityChooseCustomer.this, date1,
                        myCalendar1.get(Calendar.YEAR),
                        myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH));

                availableDate.getDatePicker().setMaxDate(dateTime);
                availableDate.getDatePicker().setMinDate(dateTime);
                availableDate.show();
            }
        });

        resetDateBtn = (TextView) findViewById(R.id.resetDateBtn);
        resetDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only puts today's date from Global.getDateNow back on the button label.
                chooseDateBtn.setText(Global.getDateNow());
            }
        });

        // Document numbering runs only when fileType contains "new"; other flows, such as a
        // location visit, leave docKey null.
        if (fileType.toLowerCase().contains("new")) {
            // Each case loads the counter, the pad width and the header for its document type from
            // preferences. Defaults are number 0, six digits and a type-specific header. Each case
            // also records shortform for onBackPressed and docShortName for the item screen.
            switch (fileType.toLowerCase()){
                case "new sale order":
                case "sale order":
                    shortform = "so";
                    docNo=sharedPreferences.getInt("soDocNo",0);
                    docDigit=sharedPreferences.getInt("soDocDigit",6);
                    header=sharedPreferences.getString("soDocHeader","SO");
                    docShortName="SO";
                    break;
                case "new invoice":
                case "invoice":
                    shortform = "iv";
                    docNo=sharedPreferences.getInt("ivDocNo",0);
                    docDigit=sharedPreferences.getInt("ivDocDigit",6);
                    header=sharedPreferences.getString("ivDocHeader","IV");
                    docShortName="IV";
                    break;
                case "new quotation":
                case "quotation":
                    shortform = "q";
                    docNo=sharedPreferences.getInt("qDocNo",0);
                    docDigit=sharedPreferences.getInt("qDocDigit",6);
                    header=sharedPreferences.getString("qDocHeader","QT");
                    docShortName="QT";
                    break;
                case "new cnknockoff":
                case "cnknockoff":
                    shortform = "cnko";
                    docNo=sharedPreferences.getInt("cnkoDocNo",0);
                    docDigit=sharedPreferences.getInt("cnkoDocDigit",6);
                    header=sharedPreferences.getString("cnkoDocHeader","KO");
                    docShortName="CNKO";
                    break;
                case "new credit note":
                case "credit note":
                    shortform = "cn";
                    docNo=sharedPreferences.getInt("cnDocNo",0);
                    docDigit=sharedPreferences.getInt("cnDocDigit",6);
                    header=sharedPreferences.getString("cnDocHeader","CN");
                    docShortName="CN";
                    break;
                case "new payment":
                case "payment":
                    // Payments do not offer the document date chooser.
                    chooseDateLayout.setVisibility(View.GONE);
                    shortform = "p";
                    docNo=sharedPreferences.getInt("pDocNo",0);
                    docDigit=sharedPreferences.getInt("pDocDigit",6);
                    header=sharedPreferences.getString("pDocHeader","P");
                    docShortName="PM";
                    break;
                case "new callcard":
                case "callcard":
                    shortform = "cc";
                    docNo=sharedPreferences.getInt("ccDocNo",0);
                    docDigit=sharedPreferences.getInt("ccDocDigit",6);
                    header=sharedPreferences.getString("ccDocHeader","CC");
                    docShortName="CC";
                    break;
                // Any other "new ..." type shares the generic "o" counter and hides the date
                // chooser; shortform stays unset here.
                default:
                    chooseDateLayout.setVisibility(View.GONE);
                    docNo=sharedPreferences.getInt("oDocNo",0);
                    docDigit=sharedPreferences.getInt("oDocDigit",6);
                    header=sharedPreferences.getString("oDocHeader","O");
                    docShortName="";
            }
            // The number is zero-padded to docDigit places. For example, header "SO" with docDigit
            // 6 and docNo 42 gives "SO000042".
            docKey=header+String.format("%0" + docDigit + "d", docNo);
            Log.d("ActivityChooseCustomer", "docKey_261 : " + docKey);

            // If a saved document already uses this key, the number advances by one step. The new
            // value is written both to the type's preference counter and to the document format
            // table, so the two agree for the next document.
            try {
                Cursor dockeycur = myDBHelper.getAllMyDocByDocNo(docKey);

                String dockey_database = "";
                while (dockeycur.moveToNext()) {
                    dockey_database = dockeycur.getString(dockeycur.getColumnIndex("DocNo"));
                }
                dockeycur.close();
                Log.d("ActivityChooseCustomer", "docKey_270 : " + dockey_database);
                // Any non-empty DocNo returned by the lookup triggers the bump. An empty cursor
                // leaves dockey_database as "" and the number untouched.
                if (!(StringUtils.isAllEmpty(dockey_database)) || dockey_database.equals(docKey)) {
                    docNo = docNo + 1;
                    docKey = header + (String.format("%0" + docDigit + "d", docNo));
                    Log.d("ActivityChooseCustomer", "docKey_274 : " + docKey);

                    // Stores the advanced number under the preference key for this document type.
                    // The final else branch writes the generic oDocNo and does not update the
                    // format table.
                    if (fileType.toLowerCase().equals("new sale order") || fileType.toLowerCase().equals("sale order")) {
                        editor.putInt("soDocNo", docNo);
                        editor.apply();
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                    } else if (fileType.toLowerCase().equals("new quotation") || fileType.toLowerCase().equals("quotation")) {
                        editor.putInt("qDocNo", docNo);
                        editor.apply();
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                    } else if (fileType.toLowerCase().equals("new invoice") || fileType.toLowerCase().equals("invoice")) {
                        editor.putInt("ivDocNo", docNo);
                        editor.apply();
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                    } else if (fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note")) {
                        editor.putInt("cnDocNo", docNo);
                        editor.apply();
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                    } else if (fileType.toLowerCase().equals("new stock transfer") || fileType.toLowerCase().equals("stock transfer")) {
                        editor.putInt("stDocNo", docNo);
                        editor.apply();
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                    } else if (fileType.toLowerCase().equals("new callcard") || fileType.toLowerCase().equals("duplicate callcard")) {
                        editor.putInt("ccDocNo", docNo);
                        editor.apply();
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                    } else {
                        editor.putInt("oDocNo", docNo);
                        editor.apply();
                    }

                }
                // Payments get a second check against the payment document table. If a payment
                // already holds exactly this key, the counter is reloaded from pDocNo and advanced
                // by one. The new value is then saved to both the preference and the format table.
                if (fileType.toLowerCase().equals("new payment") || fileType.toLowerCase().equals("payment")) {
                    Cursor pmDockeycur = myDBHelper.getAllPaymentDocByPMDocKey(docKey, CompanyID);

                    String pmdockey_database = "";
                    while (pmDockeycur.moveToNext()) {
                        pmdockey_database = pmDockeycur.getString(pmDockeycur.getColumnIndex("DocNo"));
                    }
                    pmDockeycur.close();
                    Log.d("ActivityChooseCustomer", "PMdocKey_316 : " + pmdockey_database);
                    if (!StringUtils.isAllEmpty(pmdockey_database) && pmdockey_database.equals(docKey)) {
                        docNo = sharedPreferences.getInt("pDocNo", 0);
                        docDigit = sharedPreferences.getInt("pDocDigit", 6);
                        header = sharedPreferences.getString("pDocHeader", "P");

                        docNo = docNo + 1;
                        docKey = header + (String.format("%0" + docDigit + "d", docNo));
                        editor.putInt("pDocNo", docNo);
                        editor.apply();
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                    }
                }

            } catch (Exception e) {
            }

            // Any exception in the lookups above is swallowed, so docKey keeps whatever value it
            // had reached when the failure happened.
            Log.d("ActivityChooseCustomer", "docKey_328 : " + docKey);
            // For users of type "C", the counter-based key is replaced by the username, the header
            // and a timestamp from Global.getTimeStamp joined together.
            if (UserType.equals("C")) {
                docKey = username + header + Global.getTimeStamp();
                Log.e("songsong", "b2b dockey:" + docKey);
            }
        }
        // Fonts loaded from assets; the view holder applies them to the text on every customer
        // card.
        ralewayBold = Typeface.createFromAsset(getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getAssets(), "Font-Regular.ttf");

        loadingCustomer = (TextView) findViewById(R.id.loadingCustomer);
        recList = (RecyclerView) findViewById(R.id.chooseCustomerRecyclerView);

        myFAB = (FloatingActionButton) findViewById(R.id.myFAB);
        myFAB.setOnClickListener(this);
        // The add-customer button is hidden for payment flows, when adding customers is turned off
        // in preferences, or for "C" users.
        if (fileType.toLowerCase().contains("payment") || AddNewCustomer == false || UserType.equals("C")) {
            myFAB.hide();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CompanyID = sharedPreferences.getString("CompanyID", "0");
        // Filter position 0 means "Code" and 1, the default, means "Name". Sort position 0 gives
        // "asc", 1 gives "desc", and any other value passes "Name" as the sort argument. Both go
        // straight to getAllCustomerData together with CompanyID and LastVisitFreq.
        int filterByPosition = sharedPreferences.getInt("cFilterByPosition", 1);
        int sortByPosition = sharedPreferences.getInt("cSortByPosition", 0);
        String filterByColumn = "Code";
        String sortByColumn = "asc";

        if (filterByPosition != 0) {
            if (filterByPosition == 1) {
                filterByColumn = "Name";
            }
        }

        if (sortByPosition != 0) {
            if (sortByPosition == 1) {
                sortByColumn = "desc";
            } else {
                sortByColumn = "Name";
            }
        }
        dataCustomerList = new ArrayList<>();

        MyDBHelper dbHelper = new MyDBHelper(this);

        Cursor cAdapter = dbHelper.getAllCustomerData(filterByColumn, sortByColumn, CompanyID, LastVisitFreq);

        // For one specific database name in a payment flow, the general customer cursor is closed
        // and replaced by the knock-off customer query. The loader skips the last-visit column for
        // this same combination.
        if(db.equals("ClientHero_00211")){
            if (fileType.toLowerCase().contains("payment")){
                cAdapter.close();
                cAdapter = dbHelper.getCustomersbyKnockOff(CompanyID, "Code", sortByColumn);
            }
        }

        // The cursor is handed to the loader on the thread pool. It is read there and closed in
        // the task's finally block, so this thread must not use it again.
        new ActivityChooseCustomer.LoadingCustomerAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cAdapter);

        // The title here counts the list before the loader has finished; onPostExecute sets the
        // count again. All three branches produce the same text.
        if (fileType != null) {
            if (fileType.equals("Location")) {
                setTitle("Select Customer (" + dataCustomerList.size() + ")");
            } else if (fileType.equals("Payment")) {
                setTitle("Select Customer (" + dataCustomerList.size() + ")");
            } else {
                setTitle("Select Customer (" + dataCustomerList.size() + ")");
            }
        }
    }

    /**
     * Queries sqlite_master for a table with exactly this name. Any returned row means the table
     * exists, and a null cursor counts as absent.
     */
    public boolean isTableExists(String name) {
        Cursor mCursor = myDBHelper.checkTableExist("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + name + "'");
        boolean exists = false;
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                exists = true;
            }
            mCursor.close();
        }
        return exists;
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; filtering already
     * happens on every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Before the loader has built the adapter there is nothing to filter, so the change is
     * reported as unhandled. After that, each change filters the full dataCustomerList rather than
     * the list on screen, so deleting characters widens the result again. The title shows the
     * match count.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (aAdapter == null) {
            return false;
        }
        List<DataCustomer> filteredList = filter(dataCustomerList, newText);
        aAdapter.setFilteredList(filteredList);
        recList.scrollToPosition(0);
        this.setTitle("Select Customer (" + filteredList.size() + ")");
        return true;
    }

    /**
     * Splits the lowercased query on whitespace and keeps a customer only when every token appears
     * in its name, code or second name. A customer is added on its first matching token and
     * removed again at the first token that matches nothing. Example: "tan 12" keeps "Tan Store"
     * with code "C12", because "tan" is in the name and "12" in the code, but drops "Tan Store"
     * with code "C99". An empty query splits into one empty token, which every string contains, so
     * all customers pass.
     */
    private List<DataCustomer> filter(List<DataCustomer> models, String newText) {
        String transformedText = newText.toLowerCase();
        boolean isHit;
        String[] texts = transformedText.split("\\s+");
        List<DataCustomer> filteredList = new ArrayList<>();

        for (DataCustomer customerData : models) {
            String customerName = customerData.Name.toLowerCase();
            String customerCode = customerData.Code.toLowerCase();
            String name2 = customerData.Name2.toLowerCase();
            isHit = false;

            for (int i = 0; i < texts.length; i++) {
                if (customerName.contains(texts[i]) || customerCode.contains(texts[i]) || name2.contains(texts[i])) {
                    if (!isHit) {
                        filteredList.add(customerData);
                        isHit = true;
                    }
                } else {
                    filteredList.remove(customerData);
                    break;
                }
            }
        }

        // The second pass moves customers whose lowercased name equals the query, or starts with
        // it, to the front. Pattern.quote makes regex characters in the query match literally.
        // Example: for "tan", "Tan Store" moves ahead of "Mr Tan" even if it was listed later.
        List<DataCustomer> exactMatch = new ArrayList<>();

        for (Iterator<DataCustomer> iterator = filteredList.iterator(); iterator.hasNext(); ) {
            DataCustomer dataCustomer = iterator.next();

            try {
                if (dataCustomer.Name.toLowerCase().equals(transformedText) || dataCustomer.Name.toLowerCase().matches(Pattern.quote(transformedText) + "(.*)")) {
                    exactMatch.add(dataCustomer);
                    iterator.remove();
                }
            } catch (Exception e) {
                if (dataCustomer.Name.toLowerCase().equals(transformedText) || dataCustomer.Name.toLowerCase().matches(Pattern.quote(transformedText) + "(.*)")) {
                    exactMatch.add(dataCustomer);
                    iterator.remove();
                }
            }
        }

        // The prefix matches go in at index 0 as one block, keeping their order, ahead of the
        // remaining matches.
        filteredList.addAll(0, exactMatch);
        return filteredList;
    }

    /**
     * Opens the new-customer form in a dialog that an outside touch does not close. Term, tax and
     * agent choices come from JSON arrays cached in preferences, and the currency spinner appears
     * only in multi-currency mode. Confirming saves the customer and its billing and delivery
     * addresses locally as a draft. It then adds the customer to the list and moves straight on to
     * the next screen for the current flow.
     */
    @Override
    public void onClick(View v) {
        Dialog myDialog = new Dialog(ActivityChooseCustomer.this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.activity_customer_summary);
        myDialog.setCanceledOnTouchOutside(false);
        // The shared summary layout has its own floating button, which is hidden in this dialog.
        FloatingActionButton btnGoToRoutePlan = (FloatingActionButton) myDialog.findViewById(R.id.myFAB);
        btnGoToRoutePlan.hide();

        // cDocNo defaults to 100000. The value one higher is put into the editor when the new
        // customer leads on to the next screen.
        int cDocNo=sharedPreferences.getInt("cDocNo",100000);

        final Button nextButton = (Button) myDialog.findViewById(R.id.csNextButton);

        final EditText csCompanyName = (EditText) myDialog.findViewById(R.id.csCompanyName);
        final Spinner csAgent = (Spinner) myDialog.findViewById(R.id.csAgent);
        final EditText csRegNo = (EditText) myDialog.findViewById(R.id.csRegNo);
        final EditText csGSTNo = (EditText) myDialog.findViewById(R.id.csGstNo);
        final Spinner csTerm = (Spinner) myDialog.findViewById(R.id.csTerm);
        final Spinner csTaxCode = (Spinner) myDialog.findViewById(R.id.csTaxCode);
        final EditText csRemark = (EditText) myDialog.findViewById(R.id.csRemark);

        final EditText csBAddress1 = (EditText) myDialog.findViewById(R.id.csBAddress1);
        final EditText csBAddress2 = (EditText) myDialog.findViewById(R.id.csBAddress2);
        final EditText csBAddress3 = (EditText) myDialog.findViewById(R.id.csBAddress3);
        final EditText csBAddress4 = (EditText) myDialog.findViewById(R.id.csBAddress4);
        final EditText csBAttention = (EditText) myDialog.findViewById(R.id.csBAttention);
        final EditText csBEmail = (EditText) myDialog.findViewById(R.id.csBEmail);
        final EditText csBPhone = (EditText) myDialog.findViewById(R.id.csBPhone);

        final EditText csBankAccount = (EditText) myDialog.findViewById(R.id.csBankAccount);

        final EditText csDAddress1 = (EditText) myDialog.findViewById(R.id.csAddress1);
        final EditText csDAddress2 = (EditText) myDialog.findViewById(R.id.csAddress2);
        final EditText csDAddress3 = (EditText) myDialog.findViewById(R.id.csAddress3);
        final EditText csDAddress4 = (EditText) myDialog.findViewById(R.id.csAddress4);
        final EditText csDAttention = (EditText) myDialog.findViewById(R.id.csAttention);
        final EditText csDEmail = (EditText) myDialog.findViewById(R.id.csEmail);
        final EditText csDPhone = (EditText) myDialog.findViewById(R.id.csPhone);

        final ImageView csCurrencyCodeImage = (ImageView) myDialog.findViewById(R.id.ivCSCurrencyCode);
        final TextView csCurrencyCodeText = (TextView) myDialog.findViewById(R.id.textCSCurrencyCode);
        final Spinner csSPCurrencyCode = (Spinner) myDialog.findViewById(R.id.csSPCurrencyCode);

        // The currency widgets start hidden and are shown further down only when multi-currency is
        // on.
        csCurrencyCodeImage.setVisibility(View.GONE);
        csCurrencyCodeText.setVisibility(View.GONE);
        csSPCurrencyCode.setVisibility(View.GONE);


        // Each preference holds a JSON array of objects. Terms use the "Code" and "Descp" keys,
        // while tax codes and agents use "Code" only.
        String termString = sharedPreferences.getString("term", null),
                taxString = sharedPreferences.getString("tax", null),
                agentString = sharedPreferences.getString("agent", null),
                Permission = sharedPreferences.getString("position", "");

        // A JSONException in this block is only logged, so any spinner that had not yet received
        // its adapter stays empty.
        try {
            JSONArray termArray = new JSONArray(termString);
            JSONArray taxArray = new JSONArray(taxString);
            JSONArray agentArray = new JSONArray(agentString);

            int termArrLen = termArray.length();
            String[] termArrCode = new String[termArrLen];
            String[] termArrDescp = new String[termArrLen];

            int taxArrLen = taxArray.length();
            String[] taxArrCode = new String[taxArrLen];

            int agentArrLen = agentArray.length();
            String[] agentArrCode;

            JSONObject json;

            for (int i = 0; i < termArray.length(); i++) {
                json = termArray.getJSONObject(i);

                termArrCode[i] = json.getString("Code");
                termArrDescp[i] = json.getString("Descp");
            }

            termsAdapter = new AdapterTwoLineSpinner(ActivityChooseCustomer.this, termArrCode, termArrDescp, "customer");

            csTerm.setAdapter(termsAdapter);

            for (int i = 0; i < taxArray.length(); i++) {
                json = taxArray.getJSONObject(i);

                taxArrCode[i] = json.getString("Code");
            }
            taxCodeAdapter = new AdapterItemSummarySpinner(ActivityChooseCustomer.this, taxArrCode);

            csTaxCode.setAdapter(taxCodeAdapter);

            // Users whose position is not "BOSS" can only assign themselves. A "BOSS" sees every
            // agent code with their own code preselected, falling back to the first entry when
            // their code is not in the list.
            String thisUser = sharedPreferences.getString("salesmanCode", "");
            int userIndex = 0;

            if (!Permission.equals("BOSS")) {
                agentArrCode = new String[]{thisUser};
            } else {
                agentArrCode = new String[agentArrLen];
                for (int i = 0; i < agentArrLen; i++) {
                    json = agentArray.getJSONObject(i);

                    agentArrCode[i] = json.getString("Code");

                    if (agentArrCode[i].equals(thisUser)) {
                        userIndex = i;
                    }
                }
            }

            AdapterItemSummarySpinner agentAdapter = new AdapterItemSummarySpinner(ActivityChooseCustomer.this, agentArrCode);
            csAgent.setAdapter(agentAdapter);
            csAgent.setSelection(userIndex);
        } catch (JSONException e) {
            Log.e("songsong", "ActivityChooseCustomer - onclick: " + e.toString());
        }

        // In multi-currency mode, the spinner is filled with every currency code stored for the
        // company, in cursor order, with the first one selected. Any failure is logged and leaves
        // the spinner without an adapter.
        if (MutiCurrency.equals("T")) {
            csCurrencyCodeImage.setVisibility(View.VISIBLE);
            csCurrencyCodeText.setVisibility(View.VISIBLE);
            csSPCurrencyCode.setVisibility(View.VISIBLE);

            ArrayList<String> listInfoCurrency = new ArrayList<>();
            try {
                Cursor cInfoCurrency = myDBHelper.getInfoCurrencyCompany(CompanyID);

                while (cInfoCurrency.moveToNext()) {

                    String CurrencyCode = cInfoCurrency.getString(cInfoCurrency.getColumnIndex("CurrencyCode"));
                    listInfoCurrency.add(CurrencyCode);
                }
                cInfoCurrency.close();

                String[] arrCurrencyCode = listInfoCurrency.toArray(new String[0]);

                AdapterItemSummarySpinner currencyCodeAdapter = new AdapterItemSummarySpinner(ActivityChooseCustomer.this, arrCurrencyCode);
                csSPCurrencyCode.setAdapter(currencyCodeAdapter);
                csSPCurrencyCode.setSelection(0);
            } catch (Exception e) {
                Log.d("ActivityChooseCustomer", "CurrencyCode_Spinner_527 : " + "Error");
            }
        }

        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation order: the duplicate-name query runs first. Then a trimmed name
                // longer than 99 characters stops the save with an alert. Finally, a name that
                // already exists or is empty shows a toast and saves nothing.
                boolean checkCompanyName = false;
                Cursor sameCustomerCodeData = myDBHelper.getAllCustomerDataByName(csCompanyName.getText().toString().trim(), CompanyID);
                Log.e("songsong", csCompanyName.getText().toString().trim() + ",sameCustomerCodeData.getCount(): " + sameCustomerCodeData.getCount());
                int sameCustomerCount = sameCustomerCodeData.getCount();
                sameCustomerCodeData.close();

                if (csCompanyName.getText().toString().trim().length() > 99) {
                    Global.showAlertDialog(ActivityChooseCustomer.this, "FAIL(!).\nCompany Name too long.\nIt should not be more than 100 characters.\nPlease edit again.");
                    return;
                }

                if (sameCustomerCount > 0) {
                    Toast.makeText(getApplicationContext(), "Company Name already exists", Toast.LENGTH_LONG).show();
                } else if (!csCompanyName.getText().toString().trim().equals("") && !csCompanyName.getText().toString().trim().equals(null)) {
                    checkCompanyName = true;
                } else {
                    Toast.makeText(getApplicationContext(), "Company Name cannot be empty", Toast.LENGTH_LONG).show();
                }
                if (checkCompanyName) {
                    String companyID = "",
                            companyName = "",
                            agentCode = "",
                            taxCode = "",
                            term = "",
                            regNo = "",
                            gstNo = "",
                            bankAccount = "";

                    String customerCode;

                    companyID = sharedPreferences.getString("CompanyID", "0");
                    companyName = csCompanyName.getText().toString().trim();
                    if (csAgent.getSelectedItem() != null) {
                        agentCode = csAgent.getSelectedItem().toString();
                    }

                    // Tax and term are read only when their adapters have items, because
                    // getSelectedItem on an empty spinner returns null. The agent spinner's
                    // selection is null-checked directly instead.
                    if (taxCodeAdapter != null && taxCodeAdapter.getCount() > 0) {
                        taxCode = csTaxCode.getSelectedItem().toString();
                    }

                    if (termsAdapter != null && termsAdapter.getCount() > 0) {
                        term = csTerm.getSelectedItem().toString();
                    }

                    regNo = csRegNo.getText().toString();
                    gstNo = csGSTNo.getText().toString();
                    bankAccount = csBankAccount.getText().toString();

                    String bAddress1 = csBAddress1.getText().toString(),
                            bAddress2 = csBAddress2.getText().toString(),
                            bAddress3 = csBAddress3.getText().toString(),
                            bAddress4 = csBAddress4.getText().toString(),
                            bAttention = csBAttention.getText().toString(),
                            bEmail = csBEmail.getText().toString(),
                            bPhone = csBPhone.getText().toString(),
                            dAddress1 = csDAddress1.getText().toString(),
                            dAddress2 = csDAddress2.getText().toString(),
                            dAddress3 = csDAddress3.getText().toString(),
                            dAddress4 = csDAddress4.getText().toString(),
                            dAttention = csDAttention.getText().toString(),
                            dEmail = csDEmail.getText().toString(),
                            dPhone = csDPhone.getText().toString(),
                            remark = csRemark.getText().toString();

                    // The local code is "NEW-" plus the trimmed company name, for example "NEW-Tan
                    // Store". Row taps treat a bare "NEW-" code as an empty customer.
                    customerCode = "NEW-" + companyName;

                    // The currency comes from the spinner only in multi-currency mode. If reading
                    // the selection fails, the failure is logged and the customer is saved with an
                    // empty currency code.
                    String storeCurrencyCode = "";
                    if (MutiCurrency.equals("T")) {
                        try {
                            storeCurrencyCode = csSPCurrencyCode.getSelectedItem().toString();
                        } catch (Exception e) {
                            Log.d("ActivityChooseCustomer", "CurrencyCode_585 : " + "Error");
                        }
                    }
                    Log.d("ActivityChooseCustomer", "CurrencyCode_589 : " + storeCurrencyCode);

                    myDBHelper.existsColumnInTable("my_customer", "FirstTimeSend");
                    // Saves the header row with status "Draft". Then one billing ("B") and one
                    // delivery ("D") detail row are saved under the same customer code and
                    // company.
                    myDBHelper.insertCustomerData(customerCode, companyName, "",
                            "", agentCode, term, "", "0",
                            taxCode, "6", companyID, bEmail,
                            "", "", regNo, gstNo, remark, bankAccount, "Draft", "T", "F",
                            "", "", storeCurrencyCode);

                    myDBHelper.insertCustomerDetailsData(customerCode, "B", "Billing", bAddress1, bAddress2, bAddress3, bAddress4, bAttention, bPhone, "", "", "", bEmail, companyID);
                    myDBHelper.insertCustomerDetailsData(customerCode, "D", "Delivery", dAddress1, dAddress2, dAddress3, dAddress4, dAttention, dPhone, "", "", "", dEmail, companyID);

                    // The in-memory object repeats the inserted values, so the new customer can be
                    // shown and selected without reloading from the database.
                    DataCustomer customer = new DataCustomer(customerCode, companyName, "",
                            "", agentCode, term, "", "0",
                            taxCode, "6", companyID, bEmail,
                            "", "", regNo, gstNo, remark, bankAccount, "Draft", "",
                            "", storeCurrencyCode);

                    // The adapter keeps its own list, either the copy made in its constructor or
                    // the list given to setFilteredList, so the customer is added to both. addItem
                    // at the current count appends and animates the insert, and the list scrolls
                    // to it. This needs the loader to have finished, because aAdapter is only
                    // created in onPostExecute.
                    dataCustomerList.add(customer);
                    aAdapter.addItem(aAdapter.getItemCount(), customer);

                    recList.scrollToPosition(aAdapter.getItemCount() - 1);
                    setTitle("Select Customer (" + dataCustomerList.size() + ")");
                    myDialog.dismiss();

                    // Location flows go to the location summary with "new " prefixed to fileType.
                    // Every other flow goes to the item chooser with the reserved docKey, the
                    // document date and the short name.
                    if (fileType.toLowerCase().contains("location")) {
                        Intent intent = new Intent(ActivityChooseCustomer.this, ActivityLocationSummary.class);
                        intent.putExtra("custPriceTag", "");
                        intent.putExtra("customerCode", customerCode);
                        intent.putExtra("fileType", "new " + fileType);
                        editor.putInt("cDocNo", cDocNo + 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityChooseCustomer.this, ActivityChooseItem.class);
                        intent.putExtra("custPriceTag", "");
                        intent.putExtra("customerCode", customerCode);
                        intent.putExtra("fileType", fileType);
                        intent.putExtra("docKey", docKey);
                        intent.putExtra("DateTimeNow", DateTimeNow);
                        editor.putInt("cDocNo", cDocNo + 1);
                        intent.putExtra("docshortname", docShortName);
                        startActivity(intent);
                    }
                }
            }
        });

        // Pressing Done on the keyboard in the remark field acts like a tap on Next.
        csRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    nextButton.performClick();
                    return true;
                }
                return false;
            }

        });

        myDialog.show();
    }

    /**
     * Loads customers from the cursor given by onCreate. onPreExecute shows the loading text,
     * doInBackground turns each row into a DataCustomer on a worker thread, and onPostExecute
     * builds the adapter, sets the title and may narrow the list to today's route plan. startTime
     * and endTime only time the whole load for the log.
     */
    public class LoadingCustomerAsyncTask extends AsyncTask<Cursor, Void, Boolean> {
        long startTime, endTime;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTime = System.currentTimeMillis();
            loadingCustomer.setVisibility(View.VISIBLE);
            // Runs the TodayVisit column check on the main thread before the background read
            // starts.
            myDBHelper.existsColumnInTable("my_customer", "TodayVisit");
        }

        @Override
        protected Boolean doInBackground(Cursor... cursor) {

            try {
                long startq = System.currentTimeMillis();

                // Columns are read by fixed position, so the select in the customer queries must
                // keep this order. Columns 0 to 18 map in sequence and 19 is not read. 20 is
                // TodayVisit, 21 and 22 are the two overdue bands, 23 is the currency code and 24
                // is the last visit date.
                while (cursor[0].moveToNext()) {

                    String customerCode = cursor[0].getString(0),
                            customerName = cursor[0].getString(1),
                            phone1 = cursor[0].getString(2),
                            customerArea = cursor[0].getString(3),
                            agentCode = cursor[0].getString(4),
                            termCode = cursor[0].getString(5),
                            creditLimit = cursor[0].getString(6),
                            balance = cursor[0].getString(7),
                            taxCode = cursor[0].getString(8),
                            priceTag = cursor[0].getString(9),
                            companyID = cursor[0].getString(10),
                            email = cursor[0].getString(11),
                            creditTerm = cursor[0].getString(12),
                            overdue = cursor[0].getString(13),
                            bRegNo = cursor[0].getString(14),
                            gstRegNo = cursor[0].getString(15),
                            remark = cursor[0].getString(16),
                            status = cursor[0].getString(17),
                            CURRENT = cursor[0].getString(18),
                            Ovd30 = cursor[0].getString(21),
                            Ovd60 = cursor[0].getString(22);
                    String currencyCode = "";
                    // The currency column is read only in multi-currency mode; if reading it
                    // fails, the code stays empty.
                    if (MutiCurrency.equals("T")) {
                        try {

                            currencyCode = cursor[0].getString(23);

                        } catch (Exception e) {

                        }
                    }
                    Log.d("ActivityChooseCustomer", "CurrencyCode_1535:" + currencyCode);

                    String lastVisit = "";

                    // For the knock-off cursor used by one database's payment flow, the last visit
                    // column is not read and stays empty.
                    if (!(db.equals("ClientHero_00211") && fileType.toLowerCase().contains("payment"))) {
                        lastVisit = cursor[0].getString(24);
                    }
                    String todayVisit = cursor[0].getString(20);

                    // When there is a last visit date and LastVisitFreq is non-zero, the checked
                    // symbol from resources is appended to the display name. The payment dialog
                    // strips it again before saving the name.
                    if (!StringUtils.isEmpty(lastVisit) && LastVisitFreq != 0) {
                        customerName = customerName + " " + Html.fromHtml(getResources().getString(R.string.checkedSymbol));
                    }
                    DataCustomer customer = new DataCustomer(customerCode, customerName, phone1, customerArea,
                            agentCode, termCode,
                            creditLimit, balance, taxCode, priceTag, companyID, email,
                            creditTerm, overdue, bRegNo, gstRegNo, remark, status, CURRENT, Ovd30, Ovd60, currencyCode);
                    customer.LastVisitDate = lastVisit;
                    customer.TodayVisit = todayVisit;

                    // Rows are appended from the worker thread. Search waits for the adapter built
                    // in onPostExecute, so it does not read the list while this loop runs.
                    dataCustomerList.add(customer);
                }

                long endq = System.currentTimeMillis();

                Log.e("songsong", "Elapsedq: " + (endq - startq) + "ms");

            } catch (SQLException e) {
                // An SQLException stops the read and returns false. Rows already added stay in the
                // list, and onPostExecute goes on the same way whatever the result flag is.
                return false;
            } finally {
                cursor[0].close();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // When exactly one customer loads in a location flow, its summary opens at once. The
            // list below is still built, so it is ready when the user comes back.
            if (dataCustomerList.size() == 1 && !fileType.toLowerCase().contains("payment")) {
                DataCustomer customer = dataCustomerList.get(0);

                if (fileType.toLowerCase().contains("location")) {
                    Intent intent = new Intent(ActivityChooseCustomer.this, ActivityLocationSummary.class);
                    intent.putExtra("customerCode", customer.Code);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                }
            }
            recList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(ActivityChooseCustomer.this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);

            // The adapter copies the list at this point, so later appends to dataCustomerList
            // alone do not show up in it.
            aAdapter = new AAdapter(dataCustomerList);
            recList.setAdapter(aAdapter);

            int sC = aAdapter.getItemCount();

            // With no rows, the loading label stays visible and reads "Empty"; otherwise it is
            // hidden.
            if (sC == 0) {
                loadingCustomer.setText("Empty");
            } else {
                loadingCustomer.setVisibility(View.GONE);
            }

            String tempFT = "Select Customer (" + sC + ")";

            // If any customer is marked for today's visit, only those customers are shown at first
            // and the title counts them. The filter popup can switch back to showing all.
            if (routePlanTodayHasCustomer()) {
                List<DataCustomer> filteredList = filterTodayVisit(dataCustomerList);
                aAdapter.setFilteredList(filteredList);
                recList.scrollToPosition(0);
                tempFT = "Select Customer (" + filteredList.size() + ")";
            }

            ActivityChooseCustomer.this.setTitle(tempFT);
            endTime = System.currentTimeMillis();

            Log.e("songsong", "Elapsed: " + (endTime - startTime) + "ms");
        }
    }

    /**
     * Connects the search field to this activity's query callbacks and hides the send-new-customer
     * menu item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fragment_customer_menu, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        MenuItem newCustomerShortcutBtn = menu.findItem(R.id.send_new_customer);
        newCustomerShortcutBtn.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the payment entry dialog for one customer. Remark length limits come from the UDF
     * header table, and the title shows the currency symbol. The payment type radio buttons decide
     * which bank, date and cheque number fields apply. Submit picks the next free payment number,
     * saves the payment and opens the payment summary with its key.
     */
    private void showPaymentDialog(DataCustomer customer) {
        final Dialog myDialogDetail = new Dialog(this);
        myDialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialogDetail.setContentView(R.layout.dialog_payment);

        // Rows whose company column (index 9) matches CompanyID set the limit for REMARK1, REMARK2
        // or REMARK3 from the description column. Any failure, such as a non-numeric description,
        // resets all three to 0, which turns the limits off. Otherwise, limits found on an earlier
        // opening stay in the fields.
        try {
            Cursor cursor = myDBHelper.getUDFHeader();

            while (cursor.moveToNext()) {
                cursor.getString(0);
                String udfHeader = cursor.getString(2);
                String udfDescp = cursor.getString(3);
                String companyID1x = cursor.getString(9);
                if (CompanyID.equals(companyID1x)) {
                    if (udfHeader.equals("REMARK1")) {
                        REMARK1 = Integer.parseInt(udfDescp);
                    }
                    if (udfHeader.equals("REMARK2")) {
                        REMARK2 = Integer.parseInt(udfDescp);
                    }
                    if (udfHeader.equals("REMARK3")) {
                        REMARK3 = Integer.parseInt(udfDescp);
                    }
                }
            }
        } catch (Exception e) {
            REMARK1 = 0;
            REMARK2 = 0;
            REMARK3 = 0;
        }

        LinearLayout pDialogTitleLL = (LinearLayout) myDialogDetail.findViewById(R.id.pDialogTitleLL);

        pDialogTitleLL.setVisibility(View.GONE);

        TextView pDialogTitle = (TextView) myDialogDetail.findViewById(R.id.pDialogTitle);


        // In multi-currency mode, the symbol is looked up by the customer's currency code and the
        // last row wins. In both modes the title uses the CurrencySymbol field, which starts as
        // "RM".
        if (MutiCurrency.equals("T")) {

            Cursor cInfoCurrencySymbol;
            try {
                cInfoCurrencySymbol = myDBHelper.getCurrencySymbol(CompanyID, customer.CurrencyCode);

                while (cInfoCurrencySymbol.moveToNext()) {
                    CurrencySymbol = cInfoCurrencySymbol.getString(cInfoCurrencySymbol.getColumnIndex("CurrencySymbol"));
                }
                cInfoCurrencySymbol.close();
            } catch (Exception e) {

            }
            pDialogTitle.setText("Paying Amount (" + CurrencySymbol + ") : ");
        } else {
            pDialogTitle.setText("Paying Amount (" + CurrencySymbol + ") : ");
        }
        Log.d("ActivityChooseCustomer", "CurrencySymbol_1390 : " + CurrencySymbol);
        final EditText chequeDate = (EditText) myDialogDetail.findViewById(R.id.chequeDateEditText);
        final EditText amount = (EditText) myDialogDetail.findViewById(R.id.pDialogEditText);
        final EditText chequeNumber = (EditText) myDialogDetail.findViewById(R.id.chequeNumberEditText);
        final EditText chequeRemark = (EditText) myDialogDetail.findViewById(R.id.chequeRemarkEditText);
        final EditText chequeRemark2 = (EditText) myDialogDetail.findViewById(R.id.chequeRemark2EditText);
        RadioGroup radioGroup = (RadioGroup) myDialogDetail.findViewById(R.id.pDialogRadioGroup);
        RadioButton cashRadio = (RadioButton) myDialogDetail.findViewById(R.id.cashRB);
        RadioButton chequeRadio = (RadioButton) myDialogDetail.findViewById(R.id.chequeRB);
        RadioButton ibgRadio = (RadioButton) myDialogDetail.findViewById(R.id.ibgRB);

        // A local calendar and listener, separate from the document date fields, fill in the
        // cheque date as yyyy-MM-dd.
        final Calendar myCalendar1 = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                chequeDate.setText(sdf.format(myCalendar1.getTime()));

            }

        };

        chequeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ActivityChooseCustomer.this, date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Truncation only happens when the limit is above 1. Example: with REMARK1 = 10, typing an
        // eleventh character cuts the text to its first 10, moves the cursor to the end and shows
        // a warning with "( 10 / 10 )". setText re-enters this watcher, but the length then equals
        // the limit, so nothing more happens.
        chequeRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (REMARK1 != 0) {
                    if (REMARK1 > 1) {
                        if (chequeRemark.getText().length() > REMARK1) {
                            String strFilterData = chequeRemark.getText().toString().substring(0, REMARK1);
                            chequeRemark.setText(strFilterData);
                            chequeRemark.setSelection(strFilterData.length());
                            Global.showAlertDialogwithTitle(ActivityChooseCustomer.this, "Warning", "You can't enter over the data length.\n( " + chequeRemark.getText().length() + " / " + REMARK1 + " )");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The second remark follows the same rule, using REMARK2.
        chequeRemark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (REMARK2 != 0) {
                    if (REMARK2 > 1) {
                        if (chequeRemark2.getText().length() > REMARK2) {
                            String strFilterData = chequeRemark2.getText().toString().substring(0, REMARK2);
                            chequeRemark2.setText(strFilterData);
                            chequeRemark2.setSelection(strFilterData.length());
                            Global.showAlertDialogwithTitle(ActivityChooseCustomer.this, "Warning", "You can't enter over the data length.\n( " + chequeRemark2.getText().length() + " / " + REMARK2 + " )");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Offers the banks from Global.banksForCheque. The spinner starts on the position saved by
        // the listener below, defaulting to the first entry.
        final Spinner chequeReceivedSpinner = (Spinner) myDialogDetail.findViewById(R.id.chequeReceivedSpinner);
        chequeReceivedSpinner.setAdapter(new AdapterItemSummarySpinner(ActivityChooseCustomer.this, Global.banksForCheque(ActivityChooseCustomer.this)));
        chequeReceivedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the selected bank is stored by its position
                editor.putInt("bankPosition", position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        chequeReceivedSpinner.setSelection(sharedPreferences.getInt("bankPosition", 0));

        // Cash hides the bank, date and cheque number. Cheque shows all three. IBG shows the bank
        // and date but not the cheque number.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton checkedRadio = (RadioButton) radioGroup.findViewById(i);
                switch (i) {
                    case R.id.cashRB:
                        chequeReceivedSpinner.setVisibility(View.GONE);
                        chequeDate.setVisibility(View.GONE);
                        chequeNumber.setVisibility(View.GONE);
                        break;
                    case R.id.chequeRB:
                        chequeReceivedSpinner.setVisibility(View.VISIBLE);
                        chequeDate.setVisibility(View.VISIBLE);
                        chequeNumber.setVisibility(View.VISIBLE);
                        break;
                    case R.id.ibgRB:
                        chequeReceivedSpinner.setVisibility(View.VISIBLE);
                        chequeDate.setVisibility(View.VISIBLE);
                        chequeNumber.setVisibility(View.GONE);
                        break;
                }
            }
        });

        final Button payButton = (Button) myDialogDetail.findViewById(R.id.pDialogPayButton);
        payButton.setText("Submit");
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The candidate key is built from the stored payment counter; here the header
                // default is "PM".
                int docNo=sharedPreferences.getInt("pDocNo",0);
                int docDigit=sharedPreferences.getInt("pDocDigit",6);
                String header=sharedPreferences.getString("pDocHeader","PM");

                String docKey = header+String.format("%0" + docDigit + "d", docNo);

                String remark = chequeRemark.getText().toString().trim();
                String remark2 = chequeRemark2.getText().toString().trim();
                String chequeNo = chequeNumber.getText().toString();
                String receivingDate = chequeDate.getText().toString();

                Log.d("ActivityChooseCustomer", "pmDocKey_1484 : " + docKey);
                // If a payment already has a DocNo that contains or equals the activity-level
                // docKey, the local number advances and pDocNo is set from the activity-level
                // docNo. Errors in this lookup are ignored.
                try {
                    Cursor pmDockeycur = myDBHelper.getAllPaymentDocByPMDocKey(docKey, CompanyID);

                    String pmdockey_database = "";
                    while (pmDockeycur.moveToNext()) {
                        pmdockey_database = pmDockeycur.getString(pmDockeycur.getColumnIndex("DocNo"));
                    }
                    pmDockeycur.close();
                    Log.d("ActivityChooseCustomer", "pmDocKey_1492 : " + pmdockey_database);
                    if (pmdockey_database.contains(ActivityChooseCustomer.this.docKey) || pmdockey_database.equals(ActivityChooseCustomer.this.docKey)) {
                        docNo = docNo + 1;
                        docKey = header + String.format("%0" + ActivityChooseCustomer.this.docDigit + "d", ActivityChooseCustomer.this.docNo);
                        Log.d("ActivityChooseCustomer", "pmDocKey_1496 : " + docKey);

                        editor.putInt("pDocNo", ActivityChooseCustomer.this.docNo);
                        editor.apply();
                    }
                } catch (Exception e) {
                }

                Log.d("ActivityChooseCustomer", "pmDocKey_1503 : " + docKey);

                // The bank code is read by spinner position through Global.bankCodebyPosition; any
                // failure leaves it empty.
                String receivingBank = "";
                try {
                    receivingBank = Global.bankCodebyPosition(getApplicationContext(), chequeReceivedSpinner.getSelectedItemPosition());
                } catch (Exception e) {
                }

                String amountString = amount.getText().toString(),
                        paymentType;

                // An empty amount counts as "0.0" and unparsable text counts as 0; both are then
                // rejected by the zero check below.
                if (amountString.equals("")) {
                    amountString = "0.0";
                }

                // Fields that do not belong to the chosen type are blanked. Cash clears the bank,
                // cheque number and date. The last branch, which covers IBG, clears the cheque
                // number.
                if (cashRadio.isChecked()) {
                    receivingBank = "";
                    chequeNo = "";
                    receivingDate = "";
                    paymentType = "CASH";
                } else if (chequeRadio.isChecked()) {
                    paymentType = "CHEQUE";
                } else {
                    chequeNo = "";
                    paymentType = "IBG";
                }

                double amountDouble;
                try {
                    amountDouble = Double.parseDouble(amountString);
                } catch (NumberFormatException e) {
                    amountDouble = 0;
                }
                // The amount is stored as a two-decimal string, for example 150.5 becomes
                // "150.50". The same string fills both amount arguments of the insert.
                String amountCurrency = String.format("%.2f", amountDouble);
                if (amountCurrency.equals("") || amountDouble == 0) {
                    Toast.makeText(getApplicationContext(), "Amount must be more than 0", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(ActivityChooseCustomer.this, ActivityPaymentSummary.class);

                    // Removes the checked symbol the loader may have appended, so the stored name
                    // is the plain customer name.
                    String trimmedName = customer.Name.replace(Html.fromHtml(ActivityChooseCustomer.this.getResources().getString(R.string.checkedSymbol)), "");

                    String currencyCode = "";
                    String currencyRate = "";

                    // In multi-currency mode the customer's currency code is used, and its rate is
                    // read from tblInfoCurrency when that table exists; the last row wins. Any
                    // error blanks both the code and the rate.
                    if (MutiCurrency.equals("T")) {

                        Cursor cInfoCurrency;
                        try {
                            currencyCode = customer.CurrencyCode;
                            if (isTableExists("tblInfoCurrency")) {
                                cInfoCurrency = myDBHelper.getAllInfoCurrency(customer.CompanyID, currencyCode);
                                while (cInfoCurrency.moveToNext()) {
                                    currencyRate = cInfoCurrency.getString(cInfoCurrency.getColumnIndex("CurrencyRate"));
                                }
                                cInfoCurrency.close();
                            }

                        } catch (Exception e) {
                            currencyCode = "";
                            currencyRate = "";
                        }
                    }
                    Log.d("ActivityChooseCustomer", "CurrencyCode_1451:" + currencyCode);
                    Log.d("ActivityChooseCustomer", "CurrencyRate_1452:" + currencyRate);

                    // Tries successive numbers until insertPaymentDocumentData returns true,
                    // saving each tried number to pDocNo. Example: with header "PM", docDigit 6
                    // and docNo 41, "PM000041" is tried first; if that fails, pDocNo becomes 41
                    // and "PM000042" is tried next. After success, pDocNo holds the number used,
                    // docNo is one past it and docKey is the saved key.
                    String docKeyNew = "";
                    boolean checkPMDocNo = false;
                    while (!checkPMDocNo) {
                        docKeyNew = header + (String.format("%0" + docDigit + "d", docNo));
                        docKey = docKeyNew;
                        checkPMDocNo = myDBHelper.insertPaymentDocumentData(customer.Code, trimmedName, customer.CompanyID, docKeyNew, Global.getDateTimeNow(),
                                remark, remark2, customer.Area, customer.Agent, receivingBank, chequeNo,
                                paymentType, amountCurrency, amountCurrency, receivingDate, currencyCode, currencyRate, "PM");

                        editor.putInt("pDocNo", docNo).apply();
                        docNo = docNo + 1;
                    }

                    // The summary screen receives the saved payment's key as pmDocKey, together
                    // with the customer code and fileType.
                    if (checkPMDocNo) {
                        intent.putExtra("customerCode", customer.Code);
                        intent.putExtra("pmDocKey", docKey);
                        intent.putExtra("fileType", fileType);
                        myDialogDetail.dismiss();
                        startActivity(intent);
                    }
                }
            }
        });

        TextView titleTitle;
        titleTitle = (TextView) myDialogDetail.findViewById(R.id.pDialogTitleTitle);

        // The bank, date and cheque number fields start hidden until the radio listener shows them
        // for a chosen type.
        chequeReceivedSpinner.setVisibility(View.GONE);
        chequeDate.setVisibility(View.GONE);
        chequeNumber.setVisibility(View.GONE);

        titleTitle.setText(customer.Name);

        myDialogDetail.show();
    }

    /**
     * The filter item opens the today/all popup anchored on its view. The home arrow acts like
     * Back, so the reserved document is cleaned up the same way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_filter:
                showPopup(findViewById(R.id.action_filter));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Before leaving, removes whatever was saved under the reserved docKey. For callcards that is
     * the card header and detail rows; otherwise it is the document and its item rows. The docno
     * checker row for this company is removed as well.
     */
    @Override
    public void onBackPressed() {
        if (fileType.toLowerCase().contains("callcard")) {
            myDBHelper.deleteTableDataFromDB("CardHdr", "where CardNo ='" + docKey + "'");
            myDBHelper.deleteTableDataFromDB("CardDtl", "where FromCardNo ='" + docKey + "'");
        } else {
            myDBHelper.deleteDocumentByDocKey(docKey);
            myDBHelper.deleteDocumentItemsByDocKey(docKey);
        }

        try {
            // A failure deleting the checker row is shown in a toast and logged, and the rest of
            // the cleanup still runs.
            myDBHelper.deleteTableDataFromDB("my_docno_checker", "where DocNo = '" + docKey + "' AND CompanyID = '" + CompanyID + "'");
        } catch (Exception e) {
            Toast.makeText(ActivityChooseCustomer.this, "DocNo:" + e.toString(), Toast.LENGTH_LONG).show();
            Log.e("songsong", "Docno checker:" + e.toString());
        }

        // Only salesman users roll back the document number, except for CN knock-off
        if ((!fileType.toLowerCase().contains("cnknockoff")) && UserType.equals("S")) {
            // The document format table is left unchanged for two specific database names, but the
            // preference counter below is stepped back in every case. For example, docNo 42 with
            // shortform "so" stores 41 under "soDocNo".
            if(!db.toLowerCase().equals("clienthero_00233") && !db.toLowerCase().equals("clienthero_00234")) {
                try {
                    myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo - 1));
                } catch (Exception e) {
                }
            }
            editor.putInt(shortform + "DocNo", docNo - 1);
        }

        // Clears the half-way flag for this document type. apply then saves every edit waiting in
        // the shared editor at once, including a cDocNo value that a new-customer save may have
        // put there.
        editor.putBoolean(shortform + "IsHalfWay", false);
        editor.apply();

        finish();
    }

    /**
     * Offers "Today: " plus the last sync date, and "All". When no customer is marked for today,
     * the popup is not shown at all.
     */
    private void showPopup(View v) {
        PopupMenu popupMenu = new PopupMenu(ActivityChooseCustomer.this, v);

        String lastSync = Global.getDateFromDateTime(sharedPreferences.getString("lastSync", ""));

        if (!routePlanTodayHasCustomer()) {
            return;
        }

        popupMenu.getMenu().add("Today: " + lastSync);
        popupMenu.getMenu().add("All");

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // "All" gives the adapter a fresh copy of the full list, so later adapter inserts
                // do not also land in dataCustomerList. Any other item shows only today's
                // customers.
                if (menuItem.getTitle().equals("All")) {
                    filterTodayVisit(dataCustomerList);
                    aAdapter.setFilteredList(new ArrayList<>(dataCustomerList));
                    recList.scrollToPosition(0);
                    setTitle("Select Customer (" + dataCustomerList.size() + ")");
                } else {
                    List<DataCustomer> filteredList = filterTodayVisit(dataCustomerList);
                    Log.e("songsong", "size:" + filteredList.size());
                    aAdapter.setFilteredList(filteredList);
                    recList.scrollToPosition(0);
                    setTitle("Select Customer (" + filteredList.size() + ")");
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Keeps customers whose TodayVisit is exactly "T", in their original order. A null value
     * throws inside the try, is logged, and that customer is left out.
     */
    private List<DataCustomer> filterTodayVisit(List<DataCustomer> models) {
        List<DataCustomer> filteredList = new ArrayList<>();
        for (DataCustomer customerData : models) {

            String todayVisit = customerData.TodayVisit;
            try {
                if (todayVisit.equals("T")) {
                    filteredList.add(customerData);
                }
            } catch (Exception e) {
                Log.e("songsong", e.toString());
            }
        }
        return filteredList;
    }

    /**
     * Returns true at the first customer whose TodayVisit is "T". A null TodayVisit met before
     * that ends the scan with false.
     */
    private boolean routePlanTodayHasCustomer() {
        try {
            for (DataCustomer customerData : dataCustomerList) {
                if (customerData.TodayVisit.equals("T")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("songsong", "Error on routePlanTodayHasCustomer: " + e.toString());
            return false;
        }

        return false;
    }

    /**
     * Shows the customer cards and handles taps on them; the adapter is the click listener of
     * every card view. Its list is separate from the activity's list: a copy made at construction,
     * or whatever list setFilteredList is given.
     */
    public class AAdapter extends RecyclerView.Adapter<AAdapter.aViewHolder> implements View.OnClickListener {

        private List<DataCustomer> dataCustomerList;

        final String[] banks = {"Select Receiving Bank", "CIMB", "MAYBANK", "RHB", "HSBC"};

        public AAdapter(List<DataCustomer> dataCustomerList) {
            // Copying here keeps later changes to the activity's list from showing up until the
            // adapter is told about them.
            this.dataCustomerList = new ArrayList<>(dataCustomerList);
        }

        @Override
        public int getItemCount() {
            return this.dataCustomerList.size();
        }

        @Override
        public void onBindViewHolder(aViewHolder payViewHolder, int i) {
            DataCustomer cl = dataCustomerList.get(i);
            payViewHolder.bind(cl);
        }

        /**
         * Each inflated card gets the adapter as its click listener; onClick finds the row from
         * the view's layout position.
         */
        @Override
        public aViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_choose_customer, viewGroup, false);
            itemView.setOnClickListener(this);
            return new aViewHolder(itemView);
        }

        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView cCardCode, cCardCustomerName, cCardOutstanding, cCardCreditLimit,
                    cCardAgent, cCardTerm, cCardLastVisited, cCardOverdueAmount, cCardOverdueLimit,
                    cCardCreditLimitOutstanding, cCardOverdueLimitOverdueAmt, cCardS1, cCardS2, cCardCurrency;

            public aViewHolder(View itemView) {
                super(itemView);

                cCardCode = (TextView) itemView.findViewById(R.id.cCardCode);
                cCardCustomerName = (TextView) itemView.findViewById(R.id.cCardCustomerName);
                cCardOutstanding = (TextView) itemView.findViewById(R.id.cCardOutstanding);
                cCardCreditLimit = (TextView) itemView.findViewById(R.id.cCardCreditLimit);
                cCardAgent = (TextView) itemView.findViewById(R.id.cCardAgent);
                cCardTerm = (TextView) itemView.findViewById(R.id.cCardTerm);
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
             * Replaces blank or ".00" money strings with "0.00" on the DataCustomer object itself,
             * so the change also applies to later binds and to the credit check on tap. It then
             * fills the card and colours the two limit rows.
             */
            public void bind(DataCustomer data) {
                //Credit Limit
                if (StringUtils.isBlank(data.Outstanding) || data.Outstanding.equals(".00")) {
                    data.Outstanding = "0.00";
                }
                if (StringUtils.isBlank(data.CreditLimit) || data.CreditLimit.equals(".00")) {
                    data.CreditLimit = "0.00";
                }
                //Overdue Limit
                if (StringUtils.isBlank(data.Overdue) || data.Overdue.equals(".00")) {
                    data.Overdue = "0.00";
                }
                if (StringUtils.isBlank(data.OverdueAmt) || data.OverdueAmt.equals(".00")) {
                    data.OverdueAmt = "0.00";
                }

                cCardCustomerName.setText(data.Name + " " + data.Name2);
                cCardCustomerName.setTypeface(ralewayBold);

                cCardAgent.setText(data.Agent);
                cCardAgent.setTypeface(ralewayRegular);

                // The label is cleared when there is no last visit date.
                cCardLastVisited.setText("Last Visit: " + data.LastVisitDate);
                if (StringUtils.isEmpty(data.LastVisitDate)) {
                    cCardLastVisited.setText("");
                }
                cCardLastVisited.setTypeface(ralewayRegular);

                // An empty currency code is shown as "MYR".
                try {
                    if (StringUtils.isEmpty(data.CurrencyCode)) {
                        cCardCurrency.setText("MYR");
                    } else {
                        cCardCurrency.setText(data.CurrencyCode);
                    }
                } catch (Exception e) {
                    cCardCurrency.setText("MYR");
                }
                cCardCurrency.setTypeface(ralewayRegular);
                Log.d("ActivityChooseCustomer", "CurrencyCode_1198 : " + cCardCurrency.getText().toString());

                //hide code for demo
                cCardCode.setText(data.Code);
                cCardCode.setTypeface(ralewayRegular);
                String APPVERSION = Global.appVersion(ActivityChooseCustomer.this);
                if (APPVERSION.contains("demo")) {
                    cCardCode.setVisibility(View.GONE);
                }

                cCardOutstanding.setText(data.Outstanding);
                cCardOutstanding.setTypeface(ralewayRegular);

                cCardCreditLimit.setText(data.CreditLimit);
                cCardCreditLimit.setTypeface(ralewayRegular);

                cCardTerm.setText(data.CreditTerm);
                cCardTerm.setTypeface(ralewayRegular);

                cCardOverdueAmount.setText(data.OverdueAmt);
                cCardOverdueLimit.setText(data.Overdue);

                // Values that cannot be parsed stay at 0.0 and are only logged.
                Double credit_limit = 0.00;
                Double outstanding = 0.00;
                Double overdue = 0.00;
                Double overdue_amount = 0.00;
                try {
                    credit_limit = Double.parseDouble(data.CreditLimit);
                } catch (NumberFormatException e) {
                    Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit credit_limit: " + e.toString());
                }
                try {
                    outstanding = Double.parseDouble(data.Outstanding);
                } catch (NumberFormatException e) {
                    Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit outstanding: " + e.toString());
                }
                try {
                    overdue = Double.parseDouble(data.Overdue);
                } catch (NumberFormatException e) {
                    Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit overdue: " + e.toString());
                }
                try {
                    overdue_amount = Double.parseDouble(data.OverdueAmt);
                } catch (NumberFormatException e) {
                    Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit overdue_amount: " + e.toString());
                }

                // The credit row takes the highlight colour when outstanding exceeds the credit
                // limit, for example a limit of 1000.00 with 1200.00 outstanding; equal values
                // stay black. The overdue row works the same way, comparing the overdue amount
                // with the overdue limit. Both branches set a colour because card views are reused
                // for other customers.
                if (outstanding > credit_limit) {
                    cCardCreditLimitOutstanding.setTextColor(Color.parseColor("#960021"));
                    cCardCreditLimit.setTextColor(Color.parseColor("#960021"));
                    cCardS1.setTextColor(Color.parseColor("#960021"));
                    cCardOutstanding.setTextColor(Color.parseColor("#960021"));
                } else {
                    cCardCreditLimitOutstanding.setTextColor(Color.parseColor("#000000"));
                    cCardCreditLimit.setTextColor(Color.parseColor("#000000"));
                    cCardS1.setTextColor(Color.parseColor("#000000"));
                    cCardOutstanding.setTextColor(Color.parseColor("#000000"));
                }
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
         * Changes the adapter's list into models using item-level notifications: removals first,
         * then additions at their target positions, then moves.
         */
        public void animateTo(List<DataCustomer> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<DataCustomer> newModels) {
            // Walks backwards so that removing an item does not shift the indexes still to be
            // visited.
            for (int i = dataCustomerList.size() - 1; i >= 0; i--) {
                final DataCustomer model = dataCustomerList.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DataCustomer> newModels) {
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final DataCustomer model = newModels.get(i);
                if (!dataCustomerList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DataCustomer> newModels) {
            // Moves run from the end. Each item is found at its current index by equals and moved
            // only when it is not already in place.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final DataCustomer model = newModels.get(toPosition);
                final int fromPosition = dataCustomerList.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Each list change is paired with the matching RecyclerView notification, so the list and
         * the views stay in step.
         */
        public DataCustomer removeItem(int position) {
            final DataCustomer model = dataCustomerList.remove(position);
            notifyItemRemoved(position);
            return model;
        }

        public void addItem(int position, DataCustomer model) {
            dataCustomerList.add(position, model);
            notifyItemInserted(position);
        }

        public void moveItem(int fromPosition, int toPosition) {
            final DataCustomer model = dataCustomerList.remove(fromPosition);
            dataCustomerList.add(toPosition, model);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Type "A" asks Yes or No, and only Yes runs the action. Any other type shows a single Ok
         * that closes the dialog without running the action, so the customer cannot be chosen.
         */
        public void checkCreditLimitAndOverdueLimitDialog(String title, String message, final Runnable myIntent, String Type) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityChooseCustomer.this);
            builder.setTitle(title);
            builder.setMessage(message);

            if (Type.equals("A")) {
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        myIntent.run();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Decides whether choosing this customer may go ahead, based on the CreditControl and
         * OverdueControl settings. The branches treat "F" as proceed, "A" as ask and "T" as block.
         * Unparsable amounts count as 0. In the single-exceed branches, a limit of exactly 0
         * counts as unlimited when CreditMeaning is "No Limit", which is the default. A control
         * value other than F, A or T leads to no action in those branches.
         */
        public void checkCreditLimitAndOverdueLimit(DataCustomer dataCustomer, final Runnable myIntent) {
            String credit_limit_string, credit_control_string, overdue_control_string;

            credit_limit_string = sharedPreferences.getString("CreditMeaning", "No Limit");
            credit_control_string = sharedPreferences.getString("CreditControl", "F");
            overdue_control_string = sharedPreferences.getString("OverdueControl", "F");

            Double credit_limit = 0.00;
            Double outstanding = 0.00;
            Double overdue = 0.00;
            Double overdue_amount = 0.00;
            try {
                credit_limit = Double.parseDouble(dataCustomer.CreditLimit);
            } catch (NumberFormatException e) {
                Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit credit_limit: " + e.toString());
            }
            try {
                outstanding = Double.parseDouble(dataCustomer.Outstanding);
            } catch (NumberFormatException e) {
                Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit outstanding: " + e.toString());
            }
            try {
                overdue = Double.parseDouble(dataCustomer.Overdue);
            } catch (NumberFormatException e) {
                Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit overdue: " + e.toString());
            }
            try {
                overdue_amount = Double.parseDouble(dataCustomer.OverdueAmt);
            } catch (NumberFormatException e) {
                Log.d("songsong", "ActivityChooseCustomer.checkCreditLimitAndOverdueLimit overdue_amount: " + e.toString());
            }

            // Worked case: a credit limit of 0 with 500 outstanding, and overdue within its limit,
            // lands in the third branch. With CreditMeaning "No Limit" it proceeds whatever
            // CreditControl says; otherwise "A" asks and "T" blocks.
            if (credit_limit >= outstanding && overdue >= overdue_amount) {
                //proceed if credit_limit >= outstanding && overdue limit >= overdue amount
                myIntent.run();
            } else if (credit_limit >= outstanding && overdue < overdue_amount) {
                //credit_limit >= outstanding && overdue limit < overdue amount
                if (overdue == 0) {
                    if (credit_limit_string.equals("No Limit")) {
                        if (overdue_control_string.equals("F")) {
                            myIntent.run();
                        } else if (overdue_control_string.equals("A")) {
                            myIntent.run();
                        } else if (overdue_control_string.equals("T")) {
                            myIntent.run();
                        }
                    } else {

                        if (overdue_control_string.equals("F")) {
                            myIntent.run();
                        } else if (overdue_control_string.equals("A")) {
                            checkCreditLimitAndOverdueLimitDialog("Overdue Control", "- This customer had exceed its overdue limit. \n\nDo you still want to continue?", myIntent, overdue_control_string);
                        } else if (overdue_control_string.equals("T")) {
                            checkCreditLimitAndOverdueLimitDialog("Overdue Control", "- This customer had exceed its overdue limit.", myIntent, overdue_control_string);
                        }
                    }
                } else {
                    if (overdue_control_string.equals("F")) {
                        myIntent.run();
                    } else if (overdue_control_string.equals("A")) {
                        checkCreditLimitAndOverdueLimitDialog("Overdue Control", "- This customer had exceed its overdue limit. \n\nDo you still want to continue?", myIntent, overdue_control_string);
                    } else if (overdue_control_string.equals("T")) {
                        checkCreditLimitAndOverdueLimitDialog("Overdue Control", "- This customer had exceed its overdue limit.", myIntent, overdue_control_string);
                    }
                }
            } else if (credit_limit < outstanding && overdue >= overdue_amount) {
                //credit_limit < outstanding && overdue limit >= overdue amount
                if (credit_limit == 0) {
                    if (credit_limit_string.equals("No Limit")) {
                        if (credit_control_string.equals("F")) {
                            myIntent.run();
                        } else if (credit_control_string.equals("A")) {
                            myIntent.run();
                        } else if (credit_control_string.equals("T")) {
                            myIntent.run();
                        }
                    } else {
                        if (credit_control_string.equals("F")) {
                            myIntent.run();
                        } else if (credit_control_string.equals("A")) {
                            checkCreditLimitAndOverdueLimitDialog("Credit Control", "- This customer had exceed its credit limit. \n\nDo you still want to continue?", myIntent, credit_control_string);
                        } else if (credit_control_string.equals("T")) {
                            checkCreditLimitAndOverdueLimitDialog("Credit Control", "- This customer had exceed its credit limit.", myIntent, credit_control_string);
                        }
                    }
                } else {
                    if (credit_control_string.equals("F")) {
                        myIntent.run();
                    } else if (credit_control_string.equals("A")) {
                        checkCreditLimitAndOverdueLimitDialog("Credit Control", "- This customer had exceed its credit limit. \n\nDo you still want to continue?", myIntent, credit_control_string);
                    } else if (credit_control_string.equals("T")) {
                        checkCreditLimitAndOverdueLimitDialog("Credit Control", "- This customer had exceed its credit limit.", myIntent, credit_control_string);
                    }
                }
            } else if (credit_limit < outstanding && overdue < overdue_amount) {
                //credit_limit < outstanding && overdue limit < overdue amount
                if (credit_limit == 0 && overdue == 0) {
                    // With both limits exceeded, both at 0 and "No Limit", every recognised
                    // combination proceeds. In the other cases both "F" proceeds, any "T" blocks,
                    // and a remaining "A" asks.
                    if (credit_limit_string.equals("No Limit")) {
                        if (credit_control_string.equals("F") && overdue_control_string.equals("F")) {
                            myIntent.run();
                        } else if (credit_control_string.equals("T") || overdue_control_string.equals("T")) {
                            myIntent.run();
                        } else if (!credit_control_string.equals("T") && overdue_control_string.equals("A") || credit_control_string.equals("A") && !overdue_control_string.equals("T")) {
                            myIntent.run();
                        }
                    } else {
                        if (credit_control_string.equals("F") && overdue_control_string.equals("F")) {
                            myIntent.run();
                        } else if (credit_control_string.equals("T") || overdue_control_string.equals("T")) {
                            String title = "Credit & Overdue Control";
                            String message = "- This customer had exceed its credit limit. \n" + "- This customer had exceed its overdue limit.";
                            checkCreditLimitAndOverdueLimitDialog(title, message, myIntent, "T");
                        } else if (!credit_control_string.equals("T") && overdue_control_string.equals("A") || credit_control_string.equals("A") && !overdue_control_string.equals("T")) {
                            String title = "Credit & Overdue Control";
                            String message = "- This customer had exceed its credit limit. \n" + "- This customer had exceed its overdue limit. \n\n" + "Do you still want to continue?";
                            checkCreditLimitAndOverdueLimitDialog(title, message, myIntent, "A");
                        }
                    }
                } else {
                    if (credit_control_string.equals("F") && overdue_control_string.equals("F")) {
                        myIntent.run();
                    } else if (credit_control_string.equals("T") || overdue_control_string.equals("T")) {
                        String title = "Credit & Overdue Control";
                        String message = "- This customer had exceed its credit limit. \n" + "- This customer had exceed its overdue limit.";
                        checkCreditLimitAndOverdueLimitDialog(title, message, myIntent, "T");
                    } else if (!credit_control_string.equals("T") && overdue_control_string.equals("A") || credit_control_string.equals("A") && !overdue_control_string.equals("T")) {
                        String title = "Credit & Overdue Control";
                        String message = "- This customer had exceed its credit limit. \n" + "- This customer had exceed its overdue limit. \n\n" + "Do you still want to continue?";
                        checkCreditLimitAndOverdueLimitDialog(title, message, myIntent, "A");
                    }
                }
            }
        }

        /**
         * Keeps the given list itself rather than a copy, so later addItem calls change that list.
         * Each caller here passes a newly built list.
         */
        public void setFilteredList(List<DataCustomer> filteredList) {
            this.dataCustomerList = filteredList;
            notifyDataSetChanged();
        }

        /**
         * Lets the user pick a group bundle category before the item screen. With no categories,
         * the dialog only shows a message asking for an item data re-sync.
         */
        public void groupBundleCategoryDialog(final String PriceTag, final String Code){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityChooseCustomer.this);
            Cursor cursor = myDBHelper.getGroupBundleCategory();
            final String options[] = new String[cursor.getCount()];
            if (cursor.moveToFirst()) {
                int i = 0;
                while (!cursor.isAfterLast()) {
                    options[i] = cursor.getString(cursor.getColumnIndex("Name"));
                    i++;
                    cursor.moveToNext();
                }
            } else {
                alertDialog.setMessage("Failed to load group bundle\nTry re-sync \"Item Data\"");
            }
            cursor.close();
            alertDialog.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //checking if interrupted or not
                    String interrupted = sharedPreferences.getString("groupBundleDocNoInterrupted", "");
                    if (!StringUtils.isBlank(interrupted)) {
                        //yes interrupted
                        myDBHelper.updateGroupBundleDocFormat(interrupted);
                        editor.putString("groupBundleDocNoInterrupted", "").apply();
                    }

                    // The chosen category's format row sets the sales order counter to NextNumber
                    // + 1, along with its digit count and header. For example, NextNumber "17",
                    // Digit "5" and header "GB" give soDocNo 18 and docKey "GB00018". The new
                    // number is also written to the format table.
                    Cursor cursor = myDBHelper.getGroupBundleDocNo(options[which], CompanyID);
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            editor.putInt("soDocNo", Integer.parseInt(cursor.getString(cursor.getColumnIndex("NextNumber"))) + 1);editor.putInt("soDocDigit", Integer.parseInt(cursor.getString(cursor.getColumnIndex("Digit"))));
                            editor.putString("soDocHeader", cursor.getString(cursor.getColumnIndex("DocHeader")));
                            editor.apply();

                            docNo=sharedPreferences.getInt("soDocNo",0);
                            docDigit=sharedPreferences.getInt("soDocDigit",6);
                            header=sharedPreferences.getString("soDocHeader","SO");
                            // The header stays recorded under groupBundleDocNoInterrupted, so the
                            // next pick first passes it to updateGroupBundleDocFormat and then
                            // clears it.
                            editor.putString("groupBundleDocNoInterrupted", header).apply();
                            docKey = header + String.format("%0" + docDigit + "d", docNo);
                            myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();

                    // The item chooser also receives the chosen category name, together with the
                    // docKey just built.
                    Intent intent = new Intent(ActivityChooseCustomer.this, ActivityChooseItem.class);
                    intent.putExtra("custPriceTag", PriceTag);
                    intent.putExtra("customerCode", Code);
                    intent.putExtra("fileType", fileType);
                    intent.putExtra("docKey", docKey);
                    intent.putExtra("DateTimeNow", DateTimeNow);
                    intent.putExtra("docshortname", docShortName);
                    intent.putExtra("group_bundle_category", options[which]);
                    startActivity(intent);
                }
            });
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }

        /**
         * Routes by fileType. Exactly "new payment" opens the payment dialog, "location" goes to
         * the location summary and "cnknockoff" to the knock-off screen. Anything else runs the
         * credit and overdue check before moving on. Every route refuses a customer whose trimmed
         * code is blank or just "NEW-", or whose name is blank.
         */
        @Override
        public void onClick(View v) {
            // The layout position indexes the adapter's own list, which is the list on screen, not
            // the activity's full list.
            int itemPos = recList.getChildLayoutPosition(v);
            final DataCustomer dataCustomer = dataCustomerList.get(itemPos);
            if (Objects.equals(fileType.toLowerCase(), "new payment")) {
                if (dataCustomer.Code.trim().equals("NEW-") || dataCustomer.Code.trim().equals("") || dataCustomer.Name.trim().equals("")) {
                    Toast.makeText(ActivityChooseCustomer.this, "Empty customer name is not available.", Toast.LENGTH_LONG).show();
                } else {
                    showPaymentDialog(dataCustomer);
                }
            } else if (fileType.toLowerCase().contains("location")) {
                if (dataCustomer.Code.trim().equals("NEW-") || dataCustomer.Code.trim().equals("") || dataCustomer.Name.trim().equals("")) {
                    Toast.makeText(ActivityChooseCustomer.this, "Empty customer name is not available.", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(ActivityChooseCustomer.this, ActivityLocationSummary.class);
                    intent.putExtra("custPriceTag", dataCustomer.PriceTag);
                    intent.putExtra("customerCode", dataCustomer.Code);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                }
            } else if (fileType.toLowerCase().contains("cnknockoff")) {
                if (dataCustomer.Code.trim().equals("NEW-") || dataCustomer.Code.trim().equals("") || dataCustomer.Name.trim().equals("")) {
                    Toast.makeText(ActivityChooseCustomer.this, "Empty customer name is not available.", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(ActivityChooseCustomer.this, ActivityCNKnockOff.class);
                    intent.putExtra("custPriceTag", dataCustomer.PriceTag);
                    intent.putExtra("customerCode", dataCustomer.Code);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                }
            } else {
                if (dataCustomer.Code.trim().equals("NEW-") || dataCustomer.Code.trim().equals("") || dataCustomer.Name.trim().equals("")) {
                    Toast.makeText(ActivityChooseCustomer.this, "Empty customer name is not available.", Toast.LENGTH_LONG).show();
                } else {

                    checkCreditLimitAndOverdueLimit(dataCustomer, new Runnable() {
                        @Override
                        public void run() {
                            // For two specific database names, the category picker opens instead
                            // of going straight to the item chooser.
                            if(!db.toLowerCase().equals("clienthero_00233") && !db.toLowerCase().equals("clienthero_00234")) {
                                Intent intent = new Intent(ActivityChooseCustomer.this, ActivityChooseItem.class);
                                intent.putExtra("custPriceTag", dataCustomer.PriceTag);
                                intent.putExtra("customerCode", dataCustomer.Code);
                                intent.putExtra("fileType", fileType);
                                intent.putExtra("docKey", docKey);
                                intent.putExtra("DateTimeNow", DateTimeNow);
                                intent.putExtra("docshortname", docShortName);
                                startActivity(intent);
                            }else{
                                groupBundleCategoryDialog(dataCustomer.PriceTag, dataCustomer.Code);
                            }
                        }
                    });
                }
            }
        }
    }
}
