/*
 * Lists the current company's credit notes from the local database, with action bar search and a
 * floating button that starts a new credit note, but only when the "CreditNoteModules" preference
 * is true. When it is false, the view is returned with the button wired only to a "not subscribed"
 * alert, so the helper, list view and adapter stay null. onResume, the search callback and the
 * close handler check for that null before using them. Otherwise, settings and numbering come from
 * the "Sales Hero" preferences, getCNData loads dataDocuments and builds a new adapter, and search
 * passes filtered copies of that list to the adapter through animateTo.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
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

public class FragmentCreditNote extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Full, unfiltered credit note list; search filters copies of it, and onResume swaps in a new
     * empty list before each reload.
     */
    private List<DataDocument> dataDocuments;//data list
    RecyclerView recList;
    MyDBHelper myDBHelper;
    AdapterCreditNote aAdapter;
    TextView loadingTextview;
    String fileType = "Credit Note";
    Typeface ralewayBold;
    Typeface ralewayRegular;
    /**
     * key and order drive the database sort, CompanyID scopes queries and reserved numbers,
     * DocHeader is the key prefix and docKey the last key built.
     */
    String key, order, CompanyID, docKey, DocHeader;
    int docNo, docDigit;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public FragmentCreditNote() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_credit_note, container, false);
        dataDocuments = new ArrayList<DataDocument>();
        editor = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit();
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        // Early return: nothing below runs, so the fields it sets stay unset for the life of this
        // view.
        if (!sharedPreferences.getBoolean("CreditNoteModules", false)) {
            FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.myFAB);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.showAlertDialog(FragmentCreditNote.this.getActivity(), "This module is not subscribed");
                }
            });
            return v;
        }

        // Defaults when nothing is stored: last number 0, prefix "CN", six digits, so the first
        // key is "CN000001".
        docNo = sharedPreferences.getInt("cnDocNo", 0);
        DocHeader = sharedPreferences.getString("cnDocHeader", "CN");
        docDigit = sharedPreferences.getInt("cnDocDigit", 6);

        //GET FILTER AND SORTING SETTINGS
        int myFilter = sharedPreferences.getInt("cnFilterByPosition", 0);
        int mySort = sharedPreferences.getInt("cnSortByPosition", 1);
        key = "DocKey";
        order = "desc";

        CompanyID = sharedPreferences.getString("CompanyID","0");
        // Positions outside 0 to 2 keep "DocKey"; in the sort switch, positions other than 0 or 1
        // keep "desc".
        switch (myFilter){
            case 0: key = "DocKey"; break;      //Doc Key
            case 1: key = "CustName"; break;    //Customer Name
            case 2: key = "DocCreateTime"; break;   //Date
        }

        switch (mySort){
            case 0: order = "asc"; break;
            case 1: order = "desc"; break;

        }

        myDBHelper = new MyDBHelper(getActivity());
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(),"Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(),"Font-Regular.ttf");

        editor = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit();
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        recList = (RecyclerView) v.findViewById(R.id.cnRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        loadingTextview = (TextView) v.findViewById(R.id.loadingStock);
        // Runs only after recList and loadingTextview exist, since the adapter it builds is given
        // both.
        getCNData();

        //CREATE NEW CREDIT NOTE WITH THE NEXT FREE DOCUMENT NUMBER
        docKey = DocHeader + String.format("%0" + docDigit + "d", docNo + 1);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.myFAB);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean sameDocNo = false;
                // Tries successive numbers until insertDocNo returns true, saving each advanced
                // number as "cnDocNo". From 7, if "CN000008" is rejected and "CN000009" accepted,
                // docNo ends at 9.
                while(!sameDocNo){
                    docKey = DocHeader + String.format("%0" + docDigit + "d", docNo + 1);
                    sameDocNo = myDBHelper.insertDocNo(docKey, "CN", CompanyID);
                    editor.putInt("cnDocNo", docNo + 1).apply();
                    docNo++;
                }

                // Stores the reserved number against the company's document format; failures are
                // ignored so the new credit note still opens.
                try { myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocHeader, String.valueOf(docNo)); }
                catch (Exception e) {}

                if (sameDocNo) {
                    Intent i = new Intent(getActivity(), ActivityChooseCustomer.class);
                    i.putExtra("fileType", "New " + fileType);
                    // Marks a credit note creation as in progress before the customer chooser
                    // starts.
                    editor.putBoolean("cnIsHalfWay", true);
                    editor.apply();
                    startActivity(i);
                }
            }
        });
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //SETTING THE SEARCH
        inflater.inflate(R.menu.main, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView cancel = (ImageView)searchView.findViewById(R.id.search_close_btn);
        ImageView searchButton = (ImageView)searchView.findViewById(R.id.search_button);

        //SEARCH BAR COLOURS
        searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        cancel.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        searchButton.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        editText.setTextColor(getResources().getColor(R.color.colorActionBarIcon));

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // aAdapter is null when the module isn't subscribed, so closing the search then
                // does nothing.
                if (aAdapter == null) return false;
                aAdapter.animateTo(dataDocuments);
                recList.scrollToPosition(0);
                displayNoHistoryMsg(dataDocuments);
                return false;
            }
        });

        //SETTING CURSOR
        try {
            Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableRes.setAccessible(true);
            cursorDrawableRes.set(editText, R.drawable.cursor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //MODULE NOT SUBSCRIBED: THE LIST WAS NEVER SET UP
        if (myDBHelper == null) return;
        // Starts the reload from an empty list and re-reads docNo in case the stored value changed
        // while away.
        dataDocuments = new ArrayList<DataDocument>();
        docNo = sharedPreferences.getInt("cnDocNo", 0);
        getCNData();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Null adapter means no list was built; returning true still reports the text change as
        // handled.
        if (aAdapter == null) return true;
        //FILTERING TEXT
        List<DataDocument> filteredList = filter(dataDocuments, newText);
        aAdapter.animateTo(filteredList);
        recList.scrollToPosition(0);

        //CHECK FOR EMPTY LIST
        if(filteredList.size() == 0){
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText("Empty");
            aAdapter.animateTo(filteredList);
        }
        else{
            loadingTextview.setVisibility(View.GONE);
            aAdapter.animateTo(filteredList);
            recList.scrollToPosition(0);
        }
        return true;
    }

    //FILTER THE DATA IN THE RECYCLER VIEW
    private List<DataDocument> filter(List<DataDocument> pl, String query) {
        //QUERY TO LOWER CASE
        query = query.toLowerCase();
        // Keeps a document only if every whitespace-separated query word appears in its customer
        // name or document key. For example, "cn0 north" keeps key "CN000012" for customer "North
        // Store" and drops the same key for "South Store". An empty query yields one empty word,
        // so everything passes.
        String [] qlength = query.split("\\s+");
        final List<DataDocument> filteredModeList = new ArrayList<>();

        for (DataDocument model : pl) {
            final String text1 = model.CustName.toLowerCase();
            final String text2 = model.DocKey.toLowerCase();
            boolean first = false;
            for (int i=0; i<qlength.length ; i++){
                if (text1.contains(qlength[i]) || text2.contains(qlength[i])){
                    // Added on the first matching word; the first miss removes it and ends the
                    // word loop.
                    if (!first) {
                        filteredModeList.add(model);
                        first = true;
                    }
                }
                else {
                    filteredModeList.remove(model);
                    break;
                }
            }
        }
        return filteredModeList;
    }

    //GET DOCUMENT DATA
    public void getCNData() {

        // Fetches only documents described as "Credit Note" for this company, sorted by key and
        // order; the columns below are read by fixed position, not in sequence.
        Cursor cl = myDBHelper.getAllDocumentDataByDescription("Credit Note", key, order, CompanyID);
        while(cl.moveToNext()) {
            String ID = cl.getString(0);
            String DocKey = cl.getString(1);
            String CustCode = cl.getString(7);
            String CustName = cl.getString(8);
            String DocCreateTime = cl.getString(19);
            String TotalAfterVat = cl.getString(21);
            String Longitude = cl.getString(11);
            String Latitude = cl.getString(17);

            //REMOVE THE OLD DATA
            for(int i = 0; i < dataDocuments.size(); i++){
                // An entry with the same document key is removed before the row is re-added, so a
                // reload never duplicates it.
                if(Objects.equals(DocKey, dataDocuments.get(i).DocKey)){
                    dataDocuments.remove(i); break;
                }
            }

            //ADD THE DATA
            String Status = cl.getString(4);
            if(!Status.equals("Delete")) {
                DataDocument dd = new DataDocument(ID, DocKey, CustCode, CustName, DocCreateTime, TotalAfterVat, Status, Longitude, Latitude, "");
                dataDocuments.add(dd);
            }
        }

        cl.close();

        // Every load builds a new adapter over dataDocuments and replaces the one on recList.
        aAdapter = new AdapterCreditNote(getActivity(), recList, dataDocuments, loadingTextview);
        recList.setAdapter(aAdapter);
    }

    //DISPLAY NO HISTORY MESSAGE
    public void displayNoHistoryMsg(List<DataDocument> filteredList){
        // Shows the "no history" string for an empty list and hides the status text otherwise.
        if(filteredList.size() == 0){
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(getActivity().getResources().getString(R.string.no_history));
        }
        else{
            loadingTextview.setVisibility(View.GONE);
        }
    }
}
