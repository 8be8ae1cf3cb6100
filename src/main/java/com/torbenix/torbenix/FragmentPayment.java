/*
 * Lists the company's payment documents, filters them by a search query, and starts a new payment
 * from a floating button. onCreateView reads the sort and document-number settings from the "Sales
 * Hero" preferences, sets up the RecyclerView and calls getPMData. getPMData reads the documents
 * cursor into dataPaymentDocuments and installs a new AdapterPayment. onResume rebuilds that list
 * and reloads pDocNo, so a payment created meanwhile appears on return. Search passes a filtered
 * copy to the adapter's animateTo, and closing the search passes back the full list.
 */
package com.torbenix.torbenix;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentPayment extends Fragment implements SearchView.OnQueryTextListener {

    RecyclerView recList;
    /**
     * Full document list, which search always filters; onResume replaces it with a new list before
     * each reload.
     */
    private List<DataPaymentDocument> dataPaymentDocuments;
    MyDBHelper myDBHelper;
    /**
     * key and order are passed unchanged to getAllPaymentDocumentDataByDescription; they start as
     * "DocKey" and "desc".
     */
    String key;
    String order;
    TextView loadingTextview;
    AdapterPayment adapterPayment;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    String CompanyID;
    String fileType = "Payment";
    String DocHeader;
    /**
     * Last document number read from pDocNo; the floating button stores docNo + 1.
     */
    int docNo;
    /**
     * Only the value "T" turns on the per-document currency lookup in getPMData.
     */
    String MutiCurrency = "F";
    Typeface ralewayBold;
    Typeface ralewayRegular;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");

        dataPaymentDocuments = new ArrayList<>();
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // With nothing stored this is 0, so the first new payment is numbered 1.
        docNo = sharedPreferences.getInt("pDocNo", 0);
        DocHeader = sharedPreferences.getString("pDocHeader","PM");

        Log.d("songsong", "sharedPreferences.getInt(\"pDocNo\", 0): " + docNo);

        int filterByPosition = sharedPreferences.getInt("pFilterByPosition", 0);
        int sortByPosition = sharedPreferences.getInt("pSortByPosition", 1);
        key = "DocKey";
        order = "desc";

        CompanyID = sharedPreferences.getString("CompanyID", "0");
        MutiCurrency = sharedPreferences.getString("MutiCurrency", "0");

        // An empty value and "0", which is the default when nothing is stored, both become "F".
        if(MutiCurrency.equals("") || MutiCurrency.equals("0") || MutiCurrency.equals(null)){
            MutiCurrency = "F";
        }

        // 0 selects DocNo, 1 CustomerName and 2 DocDate; any other value keeps "DocKey". The
        // stored default 0 means DocNo.
        switch (filterByPosition) {
            case 0:
                key = "DocNo";
                break;
            case 1:
                key = "CustomerName";
                break;
            case 2:
                key = "DocDate";
                break;
        }

        // 0 selects ascending order and 1 descending; any other value keeps "desc", which is also
        // the stored default.
        switch (sortByPosition) {
            case 0:
                order = "asc";
                break;
            case 1:
                order = "desc";
                break;
        }

        myDBHelper = new MyDBHelper(getActivity());

        recList = (RecyclerView) view.findViewById(R.id.paymentRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recList.setLayoutManager(llm);

        loadingTextview = (TextView) view.findViewById(R.id.loadingStock);

        // First load. onResume runs getPMData again on a new list, so rows are not appended twice.
        getPMData();

        FloatingActionButton myFAB = (FloatingActionButton) view.findViewById(R.id.myFAB);
        myFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // For docNo 41 this writes "42" under DocHeader, which defaults to "PM". Any
                    // exception is swallowed, so the preferences are still updated and the
                    // activity still opens.
                    myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocHeader , String.valueOf(docNo+1));
                } catch (Exception e) {}

                Intent NewSOIntent = new Intent(getActivity(),ActivityChooseCustomer.class);
                // fileType is "Payment", so the extra reads "New Payment".
                NewSOIntent.putExtra("fileType", "New " + fileType);
                editor.putInt("pDocNo", docNo + 1);
                // The new number and the pIsHalfWay flag are written together in a single apply.
                editor.putBoolean("pIsHalfWay", true);
                editor.apply();
                startActivity(NewSOIntent);

            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        EditText search_src_text = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView search_close_btn = (ImageView) searchView.findViewById(R.id.search_close_btn);
        ImageView search_button = (ImageView) searchView.findViewById(R.id.search_button);
        View searchPlate = (View) searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        search_close_btn.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        search_button.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        search_src_text.setTextColor(getResources().getColor(R.color.colorActionBarIcon));

        searchView.setOnQueryTextListener(this);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Hands the unfiltered list back to the adapter and updates the empty-state text
                // to match it.
                adapterPayment.animateTo(dataPaymentDocuments);
                recList.scrollToPosition(0);
                displayNoHistoryMsg(dataPaymentDocuments);
                return false;
            }
        });
        // Swap the search field's text cursor drawable via reflection
        try {
            Field searchField = TextView.class.getDeclaredField("mCursorDrawableRes");
            searchField.setAccessible(true);
            searchField.set(search_src_text, R.drawable.cursor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A new list is needed because getPMData appends to dataPaymentDocuments; pDocNo is
        // re-read because the floating button may have advanced it.
        dataPaymentDocuments = new ArrayList<>();
        docNo = sharedPreferences.getInt("pDocNo", 0);
        getPMData();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Filters the full list, so each keystroke starts again from every document.
        List<DataPaymentDocument> filteredList = filter(dataPaymentDocuments, newText);
        adapterPayment.animateTo(filteredList);
        recList.scrollToPosition(0);

        // An empty match shows "Empty"; any match hides the text view.
        if (filteredList.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText("Empty");
            adapterPayment.animateTo(filteredList);
        } else {

            loadingTextview.setVisibility(View.GONE);
            adapterPayment.animateTo(filteredList);
            recList.scrollToPosition(0);

        }
        return true;
    }

    // Keeps documents whose customer name or doc number contains every word of the query
    private List<DataPaymentDocument> filter(List<DataPaymentDocument> dataPaymentDocuments, String query) {
        // As in the customer search, an empty query becomes one empty word and keeps every
        // document.
        query = query.toLowerCase();
        String query_array[] = query.split("\\s+");

        final List<DataPaymentDocument> filteredModelList = new ArrayList<>();
        for (DataPaymentDocument dataPaymentDocument : dataPaymentDocuments) {
            final String text1 = dataPaymentDocument.CustomerName.toLowerCase();
            final String text2 = dataPaymentDocument.DocNo.toLowerCase();
            boolean containWord = false;

            for (int i = 0; i < query_array.length; i++) {
                // A document is added on its first matching word and removed at the first word
                // that matches neither customer name nor doc number, so only documents matching
                // every word stay.
                if (text1.contains(query_array[i]) || text2.contains(query_array[i])) {
                    if (!containWord) {
                        filteredModelList.add(dataPaymentDocument);
                        containWord = true;
                    }
                } else {
                    filteredModelList.remove(dataPaymentDocument);
                    break;
                }
            }
        }
        return filteredModelList;
    }

    public void getPMData() {

        // Re-read on every load so a company change in preferences is picked up on the next
        // onResume.
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        Cursor cursor = myDBHelper.getAllPaymentDocumentDataByDescription(key, order, CompanyID);

        while (cursor.moveToNext()) {

            // Columns 0 to 15 are read by position; only PMFromType is looked up by column name.
            String DocKey = cursor.getString(0);
            String DocDate = cursor.getString(1);
            String CustomerCode = cursor.getString(2);
            String DocNo = cursor.getString(3);
            String CustomerName = cursor.getString(4);
            String Name2 = cursor.getString(5);
            String Salesman = cursor.getString(6);
            String Term = cursor.getString(7);
            String SalesDesc = cursor.getString(8);
            String BillingAddress = cursor.getString(9);
            String TotalBeforeTax = cursor.getString(10);
            String TaxAmount = cursor.getString(11);
            String TotalAmount = cursor.getString(12);
            String CompanyName = cursor.getString(13);
            String Description = cursor.getString(14);
            String Status = cursor.getString(15);
            int NoteTableIndex = cursor.getColumnIndex("PMFromType");
            String PMFromType = cursor.getString(NoteTableIndex);
            // These defaults are used unless MutiCurrency is "T" and the whole currency lookup
            // below completes.
            String CurrencyCode = "MYR";
            String CurrencyRate = "1";

            if(MutiCurrency.equals("T")) {

                // Falls back to MYR / 1 unless the whole lookup succeeds
                try {
                    String currencyCode = cursor.getString(16);
                    String currencyRate = cursor.getString(17);

                    // Column 16 that is empty or contains "null" is treated as MYR.
                    if (currencyCode.equals("") || currencyCode.equals(null) || currencyCode.contains("null")) {
                        currencyCode = "MYR";
                    }

                    Log.d("FragmentPayment", "CurrencyCode_271:"+ currencyCode);
                    Cursor cursor1 = myDBHelper.getAllInfoCurrency(CustomerCode,currencyCode);
                    // When several rows match, the last row's rate wins; with no rows, the rate
                    // from column 17 is kept.
                    while (cursor1.moveToNext()) {
                        int indexCurrencyRate = cursor1.getColumnIndex("CurrencyRate");
                        currencyRate = cursor1.getString(indexCurrencyRate);
                    }
                    cursor1.close();

                    // An empty rate or one containing "null" becomes 1.
                    if (currencyRate.equals("") || currencyRate.equals(null) || currencyRate.contains("null")) {
                        currencyRate = "1";
                    }

                    Log.d("FragmentPayment", "CurrencyRate_279:"+ currencyRate);

                    CurrencyCode = currencyCode;
                    CurrencyRate = currencyRate;

                } catch (Exception e) {
                    Log.d("FragmentPayment", "CurrencyCode CurrencyRate Exception " +e);
                }
            }

            // A row whose DocNo is already in the list replaces the earlier entry. Objects.equals
            // also matches two null DocNo values.
            for (int i = 0; i < dataPaymentDocuments.size(); i++) {

                if (java.util.Objects.equals(DocNo, dataPaymentDocuments.get(i).DocNo)) {

                    dataPaymentDocuments.remove(i);
                    break;
                }
            }

            // Cancelled rows are not added. Combined with the removal above, a later "Cancel" row
            // for a DocNo drops the earlier entry entirely.
            if(!Status.equals("Cancel")) {
                DataPaymentDocument dataPaymentDocument = new DataPaymentDocument(DocKey, DocDate, CustomerCode, DocNo, CustomerName, Name2, Salesman
                        , Term, SalesDesc, BillingAddress, TotalBeforeTax, TaxAmount, TotalAmount, CompanyName, Description, Status, CurrencyCode, CurrencyRate, PMFromType);

                dataPaymentDocuments.add(dataPaymentDocument);
            }
        }
        cursor.close();
        // A new adapter is created on every load and given the shared list, the RecyclerView and
        // the empty-state text view.
        adapterPayment = new AdapterPayment(getActivity(), recList, dataPaymentDocuments, loadingTextview);
        recList.setAdapter(adapterPayment);


    }

    /**
     * Shows the no-history text when the given list is empty and hides it otherwise; onClose calls
     * it with the full list.
     */
    public void displayNoHistoryMsg(List<DataPaymentDocument> array) {

        if (array.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(getActivity().getResources().getString(R.string.no_history));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }
    }
}
