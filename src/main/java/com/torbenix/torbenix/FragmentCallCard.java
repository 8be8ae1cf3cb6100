/*
 * Lists the current company's call card headers from the local database in a vertical list. A
 * search box in the action bar narrows the list as the user types, and a floating button starts a
 * new call card. When the view is created, the stored filter, sort and numbering settings are read
 * from the "Sales Hero" shared preferences, then getCCData fills dataCallCardHdrList and attaches
 * a fresh adapter. onResume repeats that load, the search callbacks pass filtered copies of the
 * list to the adapter, and closing the search passes the full list back. Before opening customer
 * selection, the button reserves the next free document number in both the database and
 * preferences.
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

public class FragmentCallCard extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Full, unfiltered set of loaded headers; every search result is computed from this list, and
     * onResume replaces it with a new empty list before each reload.
     */
    private List<DataCallCardHdr> dataCallCardHdrList;
    RecyclerView recList;
    MyDBHelper myDBHelper;
    AdapterCallCard adapterCallCard;
    TextView loadingTextview;
    String fileType = "CallCard";
    Typeface ralewayBold;
    Typeface ralewayRegular;
    /**
     * key and order are the column and direction passed to the database query; CompanyID limits
     * the query and each reserved number to one company; DocHeader is the key prefix and docKey
     * the last key built.
     */
    String key, order, CompanyID, docKey, DocHeader;
    /**
     * docNo is the last document number used and docDigit the zero-padded width of the number part
     * of a key.
     */
    int docNo, docDigit;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private FloatingActionButton myFAB;

    public FragmentCallCard() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never reaches the
        // action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_call_card, container, false);
        dataCallCardHdrList = new ArrayList<DataCallCardHdr>();

        editor = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE).edit();
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        // Defaults when nothing is stored: last number 0, prefix "CC", six digits, so the first
        // key built is "CC000001".
        docNo = sharedPreferences.getInt("ccDocNo", 0);
        DocHeader = sharedPreferences.getString("ccDocHeader", "CC");
        docDigit = sharedPreferences.getInt("ccDocDigit", 6);

        //GET FILTER AND SORTING SETTINGS
        int myFilter = sharedPreferences.getInt("ccFilterByPosition", 0);
        // Sort position 1 is the default, giving descending order.
        int mySort = sharedPreferences.getInt("ccSortByPosition", 1);
        key = "UniqueKey";
        order = "desc";

        CompanyID = sharedPreferences.getString("CompanyID","0");
        // Positions other than 0 to 2 leave the key at "UniqueKey"; likewise the sort switch below
        // keeps "desc" for any position other than 0 or 1.
        switch (myFilter){
            case 0: key = "CardNo"; break;      //Doc Key
            case 1: key = "CustName1"; break;    //Customer Name
            case 2: key = "CreatedAt"; break;   //Date
        }

        switch (mySort){
            case 0: order = "asc"; break;
            case 1: order = "desc"; break;
        }

        myDBHelper = new MyDBHelper(getActivity());
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(),"Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(),"Font-Regular.ttf");

        recList = (RecyclerView) v.findViewById(R.id.callCardRecyclerView);
        // Tells RecyclerView that item changes don't change the list's own size, so it can skip
        // some layout passes.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        loadingTextview = (TextView) v.findViewById(R.id.loadingStock);
        // Must run after recList and loadingTextview are set, because the adapter it builds is
        // given both.
        getCCData();

        // Worked example: header "CC", docDigit 6 and docNo 41 give the format "%06d" and the key
        // "CC000042".
        docKey = DocHeader + String.format("%0" + docDigit + "d", docNo + 1);
        myFAB = (FloatingActionButton) v.findViewById(R.id.myFAB);
        myFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //KEEP INCREMENTING UNTIL AN UNUSED DOCUMENT NUMBER IS INSERTED
                boolean sameDocNo = false;
                // Each pass tries the next number and stops once insertDocNo returns true. docNo
                // and the stored "ccDocNo" advance on every pass, so a rejected number is skipped
                // for good. Starting from 41, if "CC000042" is rejected and "CC000043" accepted,
                // docNo ends at 43.
                while(!sameDocNo){
                    docKey = DocHeader + String.format("%0" + docDigit + "d", docNo + 1);
                    sameDocNo = myDBHelper.insertDocNo(docKey, "CC", CompanyID);
                    editor.putInt("ccDocNo", docNo + 1).apply();
                    docNo++;
                }

                // Records the number just reserved against the company's document format; any
                // exception is swallowed so the new document still opens.
                try { myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocHeader, String.valueOf(docNo)); }
                catch (Exception e) {}

                if (sameDocNo) {
                    Intent i = new Intent(getActivity(), ActivityChooseCustomer.class);
                    i.putExtra("fileType", "New " + fileType);
                    // Marks a call card creation as in progress before the customer chooser
                    // starts.
                    editor.putBoolean("ccIsHalfWay", true);
                    editor.apply();
                    startActivity(i);
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the reload from an empty list, and re-reads docNo because the stored value may
        // have changed while this screen was away.
        dataCallCardHdrList = new ArrayList<DataCallCardHdr>();
        docNo = sharedPreferences.getInt("ccDocNo", 0);
        getCCData();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        //FILTERING TEXT
        List<DataCallCardHdr> filteredList = filter(dataCallCardHdrList, newText);
        adapterCallCard.setFilteredList(filteredList);
        recList.scrollToPosition(0);

        //CHECK FOR EMPTY LIST
        if(filteredList.size() == 0){
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText("Empty");
            adapterCallCard.setFilteredList(filteredList);
        }
        else{
            loadingTextview.setVisibility(View.GONE);
            adapterCallCard.setFilteredList(filteredList);
            recList.scrollToPosition(0);
        }
        return true;
    }

    /**
     * Keeps a header only if every whitespace-separated word of the lower-cased query appears in
     * its first customer name, card number, second customer name or customer code. For example,
     * "ab 12" keeps a row named "Abc" with card "X12" but drops one with card "X99". An empty
     * query splits into one empty word, which every field contains, so all rows pass.
     */
    private List<DataCallCardHdr> filter(List<DataCallCardHdr> pl, String query) {
        query = query.toLowerCase();
        String [] qlength = query.split("\\s+");
        final List<DataCallCardHdr> filteredModeList = new ArrayList<>();

        for (DataCallCardHdr model : pl) {
            final String text1 = model.getCustName1().toLowerCase();
            final String text2 = model.getCardNo().toLowerCase();
            final String text3 = model.getCustName2().toLowerCase();
            final String text4 = model.getCustCode().toLowerCase();

            boolean first = false;
            for (int i=0; i<qlength.length ; i++){
                if (text1.contains(qlength[i]) || text2.contains(qlength[i]) || text3.contains(qlength[i]) || text4.contains(qlength[i])){
                    // A row is added on its first matching word; the first word that misses
                    // removes it again and stops checking further words.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //SETTING THE SEARCH
        inflater.inflate(R.menu.main, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.setTypeface(ralewayBold);
        ImageView cancel = (ImageView)searchView.findViewById(R.id.search_close_btn);
        ImageView searchButton = (ImageView)searchView.findViewById(R.id.search_button);

        //SEARCH BAR COLOURS
        searchView.findViewById(R.id.search_plate).setBackgroundColor(this.getActivity().getResources().getColor(R.color.colorPrimary));
        cancel.setColorFilter(this.getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchButton.setColorFilter(this.getActivity().getResources().getColor(R.color.colorActionBarIcon));
        editText.setTextColor(this.getActivity().getResources().getColor(R.color.colorActionBarIcon));

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search restores the full list and re-evaluates the "no call card"
                // message for it.
                adapterCallCard.setFilteredList(dataCallCardHdrList);
                recList.scrollToPosition(0);
                displayNoHistoryMsg(dataCallCardHdrList);
                return false;
            }
        });

        //SETTING CURSOR
        try {
            // Uses reflection to point the search field's private cursor drawable at
            // R.drawable.cursor; if the field can't be found or set, the stack trace is printed
            // and the default cursor remains.
            Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableRes.setAccessible(true);
            cursorDrawableRes.set(editText, R.drawable.cursor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //GET DOCUMENT DATA
    private void getCCData() {

        // Rows come back ordered by key and order for CompanyID only; the column positions read
        // below follow the query's column order.
        Cursor cl = myDBHelper.getAllCallCardDocument(key, order, CompanyID);
        while(cl.moveToNext()) {
            String ID = cl.getString(0);
            String UniqueKey = cl.getString(1);
            String CardNo = cl.getString(2);
            String CustCode = cl.getString(3);
            String CustName1 = cl.getString(4);
            String CustName2 = cl.getString(5);
            String CompanyID = cl.getString(6);
            String TotalCount = cl.getString(7);
            String TotalBalQty = cl.getString(8);
            String TotalOdrQty = cl.getString(9);
            String CreatedAt = cl.getString(10);
            String SentAt = cl.getString(11);
            String UserName = cl.getString(12);
            String Agent = cl.getString(13);
            String Remark1 = cl.getString(14);
            String Remark2 = cl.getString(15);
            String Remark3 = cl.getString(16);
            String Remark4 = cl.getString(17);
            String Version = cl.getString(18);
            String Status = cl.getString(19);
            String Longitude = cl.getString(20);
            String Latitude = cl.getString(21);
            String Branch = cl.getString(22);
            String isEdit = cl.getString(23);

            //REMOVE THE OLD DATA
            for(int i = 0; i < dataCallCardHdrList.size(); i++){
                if(Objects.equals(UniqueKey, dataCallCardHdrList.get(i).getUniqueKey())){
                    dataCallCardHdrList.remove(i); break;
                }
            }

            //ADD THE DATA
            if(!Status.equals("Cancel")) {
                DataCallCardHdr dch = new DataCallCardHdr();
                dch.setID(ID);
                dch.setUniqueKey(UniqueKey);
                dch.setCardNo(CardNo);
                dch.setCustCode(CustCode);
                dch.setCustName1(CustName1);
                dch.setCustName2(CustName2);
                dch.setCompanyID(CompanyID);
                dch.setTotalCount(TotalCount);
                dch.setTotalBalQty(TotalBalQty);
                dch.setTotalOdrQty(TotalOdrQty);
                dch.setCreatedAt(CreatedAt);
                dch.setSentAt(SentAt);
                dch.setUserName(UserName);
                dch.setAgent(Agent);
                dch.setRemark1(Remark1);
                dch.setRemark2(Remark2);
                dch.setRemark3(Remark3);
                dch.setRemark4(Remark4);
                dch.setVersion(Version);
                dch.setStatus(Status);
                dch.setLongitude(Longitude);
                dch.setLatitude(Latitude);
                dch.setBranch(Branch);
                dch.setIsEdit(isEdit);

                dataCallCardHdrList.add(dch);
            }
        }
        // The cursor is closed before the adapter is built; every load replaces the previous
        // adapter with a new one.
        cl.close();

        adapterCallCard = new AdapterCallCard(getActivity(), recList, dataCallCardHdrList, loadingTextview);
        recList.setAdapter(adapterCallCard);
    }

    //DISPLAY NO HISTORY MESSAGE
    public void displayNoHistoryMsg(List<DataCallCardHdr> filteredList){
        // Shows the "no call card" string for an empty list and hides the status text otherwise.
        if(filteredList.size() == 0){
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(getActivity().getResources().getString(R.string.no_callcard));
        }
        else{
            loadingTextview.setVisibility(View.GONE);
        }
    }
}
