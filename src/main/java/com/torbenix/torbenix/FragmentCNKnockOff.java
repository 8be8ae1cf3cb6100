/*
 * Lists the company's knock-off documents (DataCNKO rows) in a RecyclerView and starts creation of
 * new ones. The stored filter and sort positions choose the sort column and direction. getCNKOData
 * turns each database row into a DataCNKO, resolving the currency code and rate when
 * multi-currency is on, and hands the list to AdapterCNKO. The floating button reserves the next
 * free document key through insertDocNo and persists the counter before opening customer
 * selection. onResume rereads the counter and rebuilds the list each time the fragment resumes.
 */
package com.torbenix.torbenix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentCNKnockOff extends Fragment {
    Typeface ralewayRegular, ralewayBold, ralewayExtraBold;
    TextView loadingTextview;
    MyDBHelper myDBHelper;
    private List<DataCNKO> dataCNKOS;
    RecyclerView recList;

    String key, order;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * docNo is the next number to try for a new knock-off key, and docDigit is its zero-pad width.
     */
    int docNo, docDigit;
    String DocHeader, fileType = "cnknockoff";
    String docKey;
    boolean isFirstTime = false;
    AdapterCNKO adapterCNKO;

    String CompanyID;
    /**
     * Only "T" turns on the per-row currency lookup in getCNKOData.
     */
    String MutiCurrency = "F";

    public FragmentCNKnockOff() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout of the fragment...
        View view = inflater.inflate(R.layout.fragment_cnknock_off, container, false);

        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", 0);
        editor = sharedPreferences.edit();

        docNo = sharedPreferences.getInt("cnkoDocNo", 0);
        DocHeader = sharedPreferences.getString("cnkoDocHeader", "KO");
        docDigit = sharedPreferences.getInt("cnkoDocDigit", 6);

        // get filter and sort position
        int i = sharedPreferences.getInt("cnkoFilterByPosition", 0);
        int j = sharedPreferences.getInt("cnkoSortByPosition", 1);

        CompanyID = sharedPreferences.getString("CompanyID","0");
        // The stored value defaults to "0"; "", "null" and "0" are all normalised to "F".
        MutiCurrency = sharedPreferences.getString("MutiCurrency","0");
        if(MutiCurrency.equals("") || MutiCurrency.equals(null) || MutiCurrency.equals("null") || MutiCurrency.equals("0"))
        {
            MutiCurrency = "F";
        }

        switch (i) {
            // Doc No
            case 0:
                key = "DocNo";
                break;
            case 1:
                key = "CustName";
                break;
            case 2:
                key = "CreateDate";
                break;
        }

        // Sort order
        switch (j) {
            case 0:
                order = "asc";
                break;
            case 1:
                order = "desc";
                break;
        }

        myDBHelper = new MyDBHelper(getActivity());
        dataCNKOS = new ArrayList<>();

        recList = (RecyclerView) view.findViewById(R.id.cnkoRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        loadingTextview = (TextView) view.findViewById(R.id.loadingStock);

        // The list is filled here and again in onResume, which resets it first so the rows are not
        // added twice.
        getCNKOData();

        // This key is computed before any click; the click handler rebuilds it from the current
        // docNo. For example, prefix "KO", width 6 and number 5 give "KO000005".
        docKey = DocHeader + String.format("%0" + docDigit + "d", docNo);

        FloatingActionButton myFAB = (FloatingActionButton) view.findViewById(R.id.myFAB);
        loadingTextview = (TextView) view.findViewById(R.id.loadingStock);

        myFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean insertDocNo = false;

                // Tries the current number, saves it to the preference, then increments, repeating
                // until insertDocNo returns true. For example, with docNo 5, if "KO000005" is
                // rejected and "KO000006" accepted, the preference ends at 6 and docNo at 7.
                while (!insertDocNo) {
                    docKey = DocHeader + String.format("%0" + docDigit + "d", docNo);
                    insertDocNo = myDBHelper.insertDocNo(docKey, "KO", CompanyID);

                    editor.putInt("cnkoDocNo", docNo).apply();
                    docNo++;
                }

                // After the loop this is always true. It sets the half-way flag, then opens
                // customer selection with fileType "New cnknockoff".
                if (insertDocNo) {
                    Intent intent = new Intent(getActivity(), ActivityChooseCustomer.class);
                    intent.putExtra("fileType", "New " + fileType);
                    editor.putBoolean("cnkoIsHalfWay", true).apply();
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getCNKOData appends to the list, so the list is replaced with an empty one first.
        dataCNKOS = new ArrayList<>();

        // Get the latest docNo for cn knock off
        // checking was based on this variable
        // so always must be up to date
        docNo = sharedPreferences.getInt("cnkoDocNo", 0);
        getCNKOData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every knock-off row for the company in the chosen order and resolves currency per row.
     * It then rebuilds the adapter and shows the no-history message when the list is empty.
     */
    private void getCNKOData() {

        Cursor cursor = myDBHelper.getAllCNKO(key, order,CompanyID);

        while (cursor.moveToNext()) {

            String UniqueKey = cursor.getString(0);
            String CreateDate = cursor.getString(1);
            String DocKey = cursor.getString(2);
            String CNNo = cursor.getString(3);
            String Struserid = cursor.getString(4);
            String AccNo = cursor.getString(5);
            cursor.getString(6);
            String RefundType = cursor.getString(7);
            String Remark = cursor.getString(8);
            cursor.getString(9);
            String Terminaldb = cursor.getString(10);
            String GstRegCode = cursor.getString(11);
            String Sstregcode = cursor.getString(12);
            String CustCode = cursor.getString(13);
            String CustName = cursor.getString(14);
            String CustAdd1 = cursor.getString(15);
            String CustEmail = cursor.getString(16);
            String CustPhone = cursor.getString(17);
            String MRefno = cursor.getString(20);
            String CNTotalAmt = cursor.getString(21);

            String CurrencyCode;
            String CurrencyRate = "1";
            // With multi-currency on, the code starts from column 18 and is replaced by the last
            // row of the customer's currency lookup; a blank or "null" value falls back to "MYR".
            if(MutiCurrency.equals("T")) {
                try {
                    CurrencyCode = cursor.getString(18);
                    Cursor currencyCodeCursor = myDBHelper.getCustomerCurrencyCode(CustCode,Struserid);
                    while (currencyCodeCursor.moveToNext()) {
                        CurrencyCode = currencyCodeCursor.getString(currencyCodeCursor.getColumnIndex("CurrencyCode"));
                    }
                    currencyCodeCursor.close();
                    if(CurrencyCode.toLowerCase().equals("") || CurrencyCode.toLowerCase().equals(null)
                            || CurrencyCode.toLowerCase().contains("null")) {
                        CurrencyCode = "MYR";
                    }
                    Log.d("FragmentCNKnockOff", "CurrencyCode_201:" + CurrencyCode);
                    // The rate likewise starts from column 19 and takes the last matching
                    // currency-info row; it falls back to "1" when null, blank or "null".
                    String rate = cursor.getString(19);
                    Cursor currencyRateCursor = myDBHelper.getAllInfoCurrency(Struserid,CurrencyCode);
                    while (currencyRateCursor.moveToNext()) {
                        rate = currencyRateCursor.getString(currencyRateCursor.getColumnIndex("CurrencyRate"));
                    }
                    currencyRateCursor.close();
                    if(rate == null || rate.toLowerCase().equals("") || rate.toLowerCase().equals(null)
                            || rate.toLowerCase().contains("null")) {
                        rate = "1";
                    }
                    Log.d("FragmentCNKnockOff", "CurrencyRate_213:" + rate);
                    CurrencyRate = rate;
                }catch (Exception e)
                {
                    // Any exception falls back to "MYR". CurrencyRate is assigned only at the end
                    // of the try, so it stays "1".
                    Log.d("FragmentCNKnockOff", "CurrencyCode_223 : Error");
                    CurrencyCode = "MYR";
                }
            } else {
                // Without multi-currency every row gets "MYR" at rate "1".
                CurrencyCode = "MYR";
            }
            // Workaround
            // Doc also cannot be duplicated, so workaround to this
            for (int j1 = 0; j1 < dataCNKOS.size(); j1++) {
                if (Objects.equals(UniqueKey, dataCNKOS.get(j1).getUniqueKey())) {
                    dataCNKOS.remove(j1);
                    break;
                }
            }

            // The constructor order differs from the column order: CNTotalAmt (column 21) follows
            // AccNo, and MRefno (column 20) follows Remark.
            DataCNKO dataCNKO = new DataCNKO(
                    UniqueKey,
                    CreateDate,
                    DocKey,
                    CNNo,
                    Struserid,
                    AccNo,
                    CNTotalAmt,
                    RefundType,
                    Remark,
                    MRefno,
                    Terminaldb,
                    GstRegCode,
                    Sstregcode,
                    CustCode,
                    CustName,
                    CustAdd1,
                    CustEmail,
                    CustPhone, CurrencyCode, CurrencyRate
            );

            dataCNKOS.add(dataCNKO);
        }
        cursor.close();

        // A new adapter is created on every load and replaces the previous one.
        adapterCNKO = new AdapterCNKO(getActivity(), recList, dataCNKOS, loadingTextview);
        recList.setAdapter(adapterCNKO);

        // An empty list shows the no-history text in the loading view; otherwise that view is
        // hidden.
        if (dataCNKOS.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(getActivity().getResources().getString(R.string.no_history));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }

    }

}
