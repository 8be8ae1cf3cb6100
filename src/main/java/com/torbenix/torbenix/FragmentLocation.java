/*
 * Lists check-in visits for the current company in a RecyclerView, searchable from the action bar,
 * and starts a new check-in from the floating button. onCreateView reads the saved sort direction,
 * makes sure the check-in table and its chkInDocStatus column exist, and sets up the list. Data is
 * loaded only in onResume, which rereads CompanyID and calls getLocationData to fill dataLocations
 * and attach a new AdapterLocation. The search callbacks and the close listener animate that
 * adapter to either a filtered copy or the full list.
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

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentLocation extends Fragment implements SearchView.OnQueryTextListener {

    RecyclerView recList;
    /**
     * The full, unfiltered check-in list; search results are built from it and never replace it.
     */
    private List<DataLocation> dataLocations;
    MyDBHelper myDBHelper;
    TextView loadingTextview;
    Typeface ralewayBold, ralewayRegular, ralewayExtraBold;
    String fileType = "Location";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Set from the filter preference but not passed to getCheckInData, which receives only order
     * and the company.
     */
    String key;
    /**
     * Either "asc" or "desc", passed to getCheckInData.
     */
    String order;
    String CompanyID;
    AdapterLocation adapterLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu runs and installs the search view.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_location, container, false);

        // Loaded from the app assets; ralewayBold is applied to the search text field.
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");

        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        dataLocations=new ArrayList<>();

        //get default filterByPosition
        int filterByPosition = sharedPreferences.getInt("lFilterByPosition", 0);
        //get default sortByPosition
        int sortByPosition = sharedPreferences.getInt("lSortByPosition", 1);

        key = "DocKey";
        order = "desc";

        // Unknown positions keep the "DocKey" default.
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

        // Unknown positions keep "desc".
        switch (sortByPosition) {
            case 1:
                order = "desc";
                break;
            case 0:
                order = "asc";
                break;
        }

        myDBHelper = new MyDBHelper(getActivity());

        // When the check-in table lacks chkInDocStatus, alterCheckInTableColumnName runs before
        // the create call below.
        Boolean columnExist = myDBHelper.existsColumn("tblCheckIn", "chkInDocStatus");
        Log.e("debugtag", "exists:"+String.valueOf(!columnExist));
        if (!columnExist){
            myDBHelper.alterCheckInTableColumnName();
        }

        myDBHelper.createCheckInDatabaseIfNotExists();

        recList = (RecyclerView) rootview.findViewById(R.id.locationRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        loadingTextview = (TextView) rootview.findViewById(R.id.loadingStock);

        FloatingActionButton myFab = (FloatingActionButton) rootview.findViewById(R.id.myFAB);

        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //if google service is ok
                if (Global.isServicesOK(getActivity(),getActivity())) {
                    Intent intent = new Intent(getActivity(), ActivityChooseCustomer.class);
                    // "New Location" tells the chooser which flow started it.
                    intent.putExtra("fileType", "New " + fileType);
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
        searchEditText.setTypeface(ralewayBold);

        ImageView closeButton = (ImageView)searchView.findViewById(R.id.search_close_btn);
        ImageView magButton = (ImageView)searchView.findViewById(R.id.search_button);

        //setting searchbar background color
        (searchView.findViewById(R.id.search_plate)).setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));

        //setting icon color
        closeButton.setColorFilter(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        magButton.setColorFilter(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchEditText.setTextColor(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchView.setOnQueryTextListener(FragmentLocation.this);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the full list, since filtering passes only copies to the adapter.
                adapterLocation.animateTo(dataLocations);
                recList.scrollToPosition(0);

                //handle no history
                displayNoHistoryMsg(dataLocations);

                // Returning false keeps the SearchView's default clear-and-collapse.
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

        // Preferences are reread and the list rebuilt on every resume, so the list reflects the
        // database and the current company each time the fragment returns; this is the only place
        // data is loaded.
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);

        dataLocations=new ArrayList<>();

        CompanyID =sharedPreferences.getString("CompanyID", "0");

        getLocationData(CompanyID);

        // Called again on each resume; its return value is not used here.
        Global.isServicesOK(getActivity(), getActivity());
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Always filters the full dataLocations, so shortening the query widens the result.
        final List<DataLocation> filteredModelList = filter(dataLocations, text);
        adapterLocation.animateTo(filteredModelList);
        recList.scrollToPosition(0);

        //handle no record
        if (filteredModelList.size() == 0) {
            // "Empty" marks a search with no match, as distinct from the no-check-in-history
            // message.
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText("Empty");
            adapterLocation.animateTo(filteredModelList);
        } else {
            loadingTextview.setVisibility(View.GONE);
            adapterLocation.animateTo(filteredModelList);
            recList.scrollToPosition(0);
        }



        // Returning true marks the change as handled.
        return true;
    }

    /**
     * Keeps a model only when every whitespace-separated word of the lowercased query occurs in
     * its name, code or date. An empty query matches everything. For example, "ah c01" keeps
     * customer "Ahmad" with code "C012" but drops it when the code is "C020".
     */
    private List<DataLocation> filter(List<DataLocation> models, String query) {
        query = query.toLowerCase();

        final List<DataLocation> filteredModelList = new ArrayList<>();
        final String[] words=query.split("\\s+");

        for (DataLocation model : models) {
            final String txtName = model.CustomerName.toLowerCase();
            final String txtID = model.CustomerCode.toLowerCase();
            // Unlike the name and code, the date is not lowercased, so the lowercased words are
            // matched against it as stored.
            final String txtDate = model.CreateDate;

            Boolean inserted = false;
            for (int i=0; i<words.length; i++){
                if (txtName.contains(words[i]) || txtID.contains(words[i]) || txtDate.contains(words[i])) {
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
     * Appends the rows for companyId, in the given order, to dataLocations and attaches a new
     * AdapterLocation; the caller supplies a fresh list first.
     */
    public void getLocationData(String companyId) {

        Cursor data = myDBHelper.getCheckInData(order, companyId);
        Log.e("debugtag","FragmentLocation data.getCount():"+data.getCount());

        while (data.moveToNext()) {
            // Columns are read by fixed index, so these indices must follow the query's column
            // order.
            String chkInDate = data.getString(1);
            String checkInTime = data.getString(2);
            String custID = data.getString(5);
            String custName = data.getString(8);
            String salesmanName = data.getString(24);
            String docRemark = data.getString(6);
            String custAddress = data.getString(26);
            String action = data.getString(29);
            String latitude = data.getString(14);
            String longitude = data.getString(15);
            String docKey = data.getString(16);

            // Rows whose column-6 value, read as docRemark, is "Cancel" are left out.
            if (!docRemark.equals("Cancel")) {
                DataLocation dataLocation = new DataLocation(chkInDate, checkInTime, custID, salesmanName, custName, latitude, longitude, docKey,docRemark, action,custAddress);
                dataLocations.add(dataLocation);
            }

        }
        data.close();

        // The loading text view is handed to the adapter; this method sets no empty-state text
        // itself.
        adapterLocation=new AdapterLocation(getActivity(), recList, dataLocations, loadingTextview);

        recList.setAdapter(adapterLocation);

    }

    /**
     * Shows the no-check-in-history text when the list is empty; it is called after the search
     * view closes.
     */
    public void displayNoHistoryMsg(List<DataLocation> data){
        if (data.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(getActivity().getResources().getString(R.string.no_ckhistory));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on each text change.
        return false;
    }
}
