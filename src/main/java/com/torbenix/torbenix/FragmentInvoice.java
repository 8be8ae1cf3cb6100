/*
 * Lists invoice documents for the current company from the local database in a RecyclerView,
 * filters them live from the action-bar search, and starts a new invoice from the floating button.
 * The sort column and direction come from saved preferences when the view is created. getIVData
 * reads the cursor into dataDocuments and builds a fresh AdapterInvoice. The search callbacks and
 * the close listener animate that adapter to either a filtered copy or the full list. The
 * new-invoice flow reserves the next document number, saves the counter under "ivDocNo" and opens
 * the customer chooser.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class FragmentInvoice extends Fragment implements SearchView.OnQueryTextListener{

    RecyclerView recList;
    private List<DataDocument> dataDocuments;
    MyDBHelper myDBHelper;
    TextView loadingTextview;
    String fileType = "Invoice";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * DocHeader and docDigit shape new document keys, and docKey holds the last key built from
     * them.
     */
    String salesmanCode,db,DocHeader,docKey;
    /**
     * docNo is the last used invoice number, kept in step with the "ivDocNo" preference; docDigit
     * is the zero-padded width of the number part.
     */
    int docNo,docDigit;
    /**
     * Column name passed to the document query for ordering.
     */
    String key;
    /**
     * Either "asc" or "desc", passed to the query with key.
     */
    String order;
    String CompanyID;
    AdapterInvoice adapterInvoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, which installs the search view.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_invoice, container, false);

        sharedPreferences = getActivity().getSharedPreferences("Sales Hero",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        docNo = sharedPreferences.getInt("ivDocNo",0);
        DocHeader = sharedPreferences.getString("ivDocHeader","IV");
        db =  sharedPreferences.getString("db",null);
        salesmanCode = sharedPreferences.getString("salesmanCode", null);
        docDigit = sharedPreferences.getInt("ivDocDigit",6);

        //get default filterByPosition
        int filterByPosition = sharedPreferences.getInt("ivFilterByPosition", 0);
        //get default sortByPosition
        int sortByPosition = sharedPreferences.getInt("ivSortByPosition", 1);

        key = "DocKey";
        order = "desc";
        CompanyID = sharedPreferences.getString("CompanyID", "0");

        // Positions other than 0, 1 or 2 leave key at its "DocKey" default.
        switch (filterByPosition) {
            case 2:
                key = "DocCreateTime";
                break;
            case 1:
                key = "CustName";
                break;
            case 0:
                key = "DocKey";
                break;
        }

        // Positions other than 0 and 1 leave order at "desc".
        switch (sortByPosition) {
            case 1:
                order = "desc";
                break;
            case 0:
                order = "asc";
                break;
        }

        myDBHelper = new MyDBHelper(getActivity());
        dataDocuments = new ArrayList<>();
        recList = (RecyclerView) rootview.findViewById(R.id.invoiceRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        loadingTextview = (TextView) rootview.findViewById(R.id.loadingStock);

        // dataDocuments must exist before this call, since getIVData appends to it and hands it to
        // the adapter.
        getIVData();

        // Pads the next number to docDigit digits; for example, header "IV", docDigit 6 and docNo
        // 41 give "IV000042".
        docKey = DocHeader +String.format("%0"+docDigit+"d", Integer.valueOf(docNo + 1));

        FloatingActionButton myFab = (FloatingActionButton) rootview.findViewById(R.id.myFAB);

        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For this one database value, creation is blocked when a closed daily header
                // exists for today, this salesman and this company.
                if (db.equals("ClientHero_00212")){
                    myDBHelper.createStockVanDailyHdrIfNotExists();
                    Cursor dataDailyHdr = myDBHelper.returnAnySQLQuery("select * from tblStockVanDailyHdr where Date ='"+Global.getDateNow()+"' and agent = '" + salesmanCode + "' " +
                            "and CompanyID ='" + CompanyID + "' and Status = 'Close'");

                    int closedCount = dataDailyHdr.getCount();
                    // The count is read before the cursor is closed, so the cursor is released on
                    // both branches.
                    dataDailyHdr.close();
                    if (closedCount >0){
                        Global.showAlertDialog(getActivity(), "Warning: Cannot create new Invoice.\nToday Sales already closed.");
                        return;
                    }
                }

                boolean insertSuccess = false;

                // keep incrementing the document number until an unused one is inserted
                while (!insertSuccess) {
                    docKey = DocHeader + String.format("%0" + docDigit + "d", Integer.valueOf(docNo + 1));

                    insertSuccess = myDBHelper.insertDocNo(docKey, "IV",CompanyID);
                    // The counter is stored and advanced on every pass, whether the insert failed
                    // or not, so a rejected key is never tried again. For example, with docNo 41,
                    // if "IV000042" is rejected, the next pass tries "IV000043", and "ivDocNo"
                    // ends at the number that was inserted.
                    editor.putInt("ivDocNo",docNo+1).apply();
                    docNo = docNo+1;
                }

                try {
                    // Records the number just used against this company and header; any exception
                    // here is discarded, so the flow still goes on to the chooser.
                    myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocHeader,String.valueOf(docNo));
                } catch (Exception e) {
                }


                if (insertSuccess) {
                    Intent intent = new Intent(getActivity(),ActivityChooseCustomer.class);
                    intent.putExtra("fileType","New " + fileType);
                    // ivIsHalfWay is saved before the chooser starts, marking an invoice as begun.
                    editor.putBoolean("ivIsHalfWay", true);
                    editor.apply();
                    startActivity(intent);
                }
            }
        });

        return rootview;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

        ImageView closeButton = (ImageView)searchView.findViewById(R.id.search_close_btn);
        ImageView magButton = (ImageView)searchView.findViewById(R.id.search_button);

        //setting searchbar background color
        (searchView.findViewById(R.id.search_plate)).setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        //setting icon color
        closeButton.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        magButton.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        searchEditText.setTextColor(getResources().getColor(R.color.colorActionBarIcon));
        // Every change to the search text goes to onQueryTextChange below.
        searchView.setOnQueryTextListener(FragmentInvoice.this);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the full list kept in dataDocuments, since filtering only ever passes
                // copies to the adapter.
                adapterInvoice.animateTo(dataDocuments);
                recList.scrollToPosition(0);
                //handle no history
                displayNoHistoryMsg(dataDocuments);

                // Returning false lets the SearchView do its default clear-and-collapse.
                return false;
            }


        });

        //cursor color
        try {
            // Sets the hidden TextView cursor-drawable field by reflection; if the field is absent
            // or inaccessible, the stack trace is printed and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEditText, R.drawable.cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new list and a reread docNo make the view match the database and the stored counter
        // each time the fragment resumes.
        dataDocuments = new ArrayList<>();
        docNo = sharedPreferences.getInt("ivDocNo",0);
        getIVData();

    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Filters the unfiltered dataDocuments each time, so deleting characters widens the result
        // again.
        final List<DataDocument> filteredModelList = filter(dataDocuments, text);
        adapterInvoice.animateTo(filteredModelList);
        recList.scrollToPosition(0);

        //handle no record
        if (filteredModelList.size() == 0) {
            // When nothing matches, "Empty" is shown instead of the no-history text used when the
            // data itself is empty.
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText("Empty");
            adapterInvoice.animateTo(filteredModelList);
        } else {
            loadingTextview.setVisibility(View.GONE);
            adapterInvoice.animateTo(filteredModelList);
            recList.scrollToPosition(0);
        }



        // Returning true tells the SearchView the change was handled here.
        return true;
    }

    /**
     * Keeps a model only when every whitespace-separated word of the lowercased query occurs in
     * its lowercased customer name or document number. An empty query yields one empty word, which
     * every string contains, so all models stay.
     */
    private List<DataDocument> filter(List<DataDocument> models, String query) {
        query = query.toLowerCase();

        final List<DataDocument> filteredModelList = new ArrayList<>();
        final String[] words=query.split("\\s+");
        for (DataDocument model : models) {
            final String txtName = model.CustName.toLowerCase();
            final String txtDocNo = model.DocNo.toLowerCase();

            Boolean inserted = false;
            for (int i=0; i<words.length; i++){
                // Example: the query "ali 0042" keeps a document for customer "Alif" numbered
                // "IV000042". It drops one numbered "IV000043", because the second word fails and
                // the model added on the first word is removed again.
                if (txtName.contains(words[i]) || txtDocNo.contains(words[i])) {
                    if (!inserted) {
                        filteredModelList.add(model);
                        inserted = true;
                    }
                } else {
                    filteredModelList.remove(model);
                    break;
                }
            }
        }
        return filteredModelList;
    }

    /**
     * Appends the company's invoice rows, ordered by key and order, to dataDocuments and attaches
     * a new AdapterInvoice to the list; callers reset dataDocuments first.
     */
    public void getIVData() {

        // Reread on each load so that a company switch is picked up on resume.
        CompanyID = sharedPreferences.getString("CompanyID", "0");

        Cursor data = myDBHelper.getAllDocumentDataByDescription("Invoice",key,order, CompanyID);
        while (data.moveToNext()) {
            // Columns are read by fixed position, so these indices depend on the column order the
            // query returns; only isCC is looked up by name.
            String docNo = data.getString(0);
            String docKey = data.getString(1);
            String custID = data.getString(7);
            String custName = data.getString(8);
            String docDate = data.getString(19);
            String docAttn = data.getString(21);
            String docStatus = data.getString(4);
            String grandTotal = data.getString(11);
            String docType = data.getString(17);
            String image = data.getString(data.getColumnIndex("isCC"));


            //remove document that has been updated
            for (int i = 0; i<dataDocuments.size(); i++) {
                if (Objects.equals(docKey, dataDocuments.get(i).DocKey)) {
                    dataDocuments.remove(i);
                    break;
                }
            }

            // Cancelled documents are never listed.
            if (!docStatus.equals("Cancel")) {
                DataDocument dataDocument = new DataDocument(docNo, docKey, custID, custName, docDate, docAttn, docStatus, grandTotal, docType, image);
                dataDocuments.add(dataDocument);
            }
        }

        data.close();

        // A new adapter is made on every load rather than updating the old one, and the search
        // callbacks use whichever adapter is current.
        adapterInvoice = new AdapterInvoice(getActivity(),recList,fileType,dataDocuments);

        recList.setAdapter(adapterInvoice);

        //handle no history
        if (dataDocuments.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(getActivity().getResources().getString(R.string.no_history));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-history text over an empty list; it is called after the search view closes.
     */
    public void displayNoHistoryMsg(List<DataDocument> data){
        if (data.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(getActivity().getResources().getString(R.string.no_history));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens as the text changes.
        return false;
    }
}
