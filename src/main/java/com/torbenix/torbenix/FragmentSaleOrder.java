/*
 * Lists the company's non-cancelled sales orders in a searchable RecyclerView and starts a new
 * order from the floating button. onCreateView reads numbering, filter and sort settings from
 * shared preferences and loads rows through getSOData. That method replaces the adapter on each
 * call and is used again by onResume and on search close. For most databases the button first
 * reserves the next order number, advancing both docNo and the soDocNo preference. For two named
 * databases it skips that step and goes straight to customer selection. Search narrows the loaded
 * list in memory by customer name or document number.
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
import java.util.Objects;

public class FragmentSaleOrder extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Database name from preferences; the button handler compares it in lower case to choose
     * between its two paths.
     */
    String db;
    RecyclerView recList;
    TextView loadingTextview;

    MyDBHelper myDBHelper;
    /**
     * Full, unfiltered list of loaded orders; filter always works from it.
     */
    private List<DataDocument> dataDocuments;
    String fileType = "Sale Order";

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    AdapterSaleOrder aAdapter;


    /**
     * Last reserved order number, mirrored in the soDocNo preference; the next key is built from
     * docNo + 1.
     */
    int docNo;
    String DocHeader;
    int docDigit;
    String CompanyID;
    String docKey;
    FloatingActionButton myFAB;
    String key;
    String order;
    Typeface ralewayBold;
    Typeface ralewayExtraBold;
    Typeface ralewayRegular;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the search action is added.
        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sale_order, container, false);
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);
        editor = sharedPreferences.edit();

        docNo = sharedPreferences.getInt("soDocNo", 0);
        DocHeader = sharedPreferences.getString("soDocHeader", "SO");
        docDigit = sharedPreferences.getInt("soDocDigit", 6);
        // Stored spinner positions that become the query's order-by column and direction.
        int filterByPosition = sharedPreferences.getInt("soFilterByPosition", 0);
        int sortByPosition = sharedPreferences.getInt("soSortByPosition", 1);
        key = "DocKey";
        order = "desc";
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        // Position 0 maps to DocKey, 1 to CustName and 2 to DocCreateTime; other values keep the
        // DocKey default.
        switch (filterByPosition) {
            case 0:
                key = "DocKey";
                break;
            case 1:
                key = "CustName";
                break;
            case 2:
                key = "DocCreateTime";
                break;
            default:
                break;
        }

        // Position 0 sorts ascending and 1 descending; other values keep desc.
        switch (sortByPosition) {
            case 0:
                order = "asc";
                break;
            case 1:
                order = "desc";
                break;
            default:
                break;
        }
        myDBHelper = new MyDBHelper(getActivity());

        dataDocuments = new ArrayList<>();

        recList = (RecyclerView) view.findViewById(R.id.soRecyclerView);
        myFAB = (FloatingActionButton) view.findViewById(R.id.myFAB);
        loadingTextview = (TextView) view.findViewById(R.id.loadingStock);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        getSOData();
        // With header SO, 6 digits and docNo 9, "%06d" formats 10 and gives SO000010.
        docKey = DocHeader + String.format("%0" + docDigit + "d", docNo + 1);

        myFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These databases skip reserving a document number
                if (db.toLowerCase().equals("clienthero_00233") || db.toLowerCase().equals("clienthero_00234")) {
                    Intent intent = new Intent(getActivity(), ActivityChooseCustomer.class);
                    intent.putExtra("fileType", "New " + fileType);
                    editor.putBoolean("soIsHalfWay", true);

                    editor.apply();
                    startActivity(intent);
                }
                else {
                    boolean isSuccess = false;
                    // Each pass tries the next key and advances docNo and soDocNo even when the
                    // insert fails, so numbers already taken are skipped. From docNo 3 with
                    // SO000004 taken, the loop ends having reserved SO000005 with docNo at 5.
                    while (!isSuccess) {
                        docKey = DocHeader + String.format("%0" + docDigit + "d", docNo + 1);
                        isSuccess = myDBHelper.insertDocNo(docKey, "SO", CompanyID);
                        editor.putInt("soDocNo", docNo + 1).apply();
                        docNo++;

                    }
                    try {
                        // Writes the reserved number to the format table; a failure here is
                        // swallowed so the flow continues.
                        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID,DocHeader,String.valueOf(docNo));
                    }
                    catch (Exception e) {

                    }

                    if (isSuccess) {
                        Intent intent = new Intent(getActivity(), ActivityChooseCustomer.class);
                        intent.putExtra("fileType", "New " + fileType);
                        // Marks a sales order as in progress in preferences before the customer
                        // screen opens.
                        editor.putBoolean("soIsHalfWay", true);

                        editor.apply();
                        startActivity(intent);


                    }
                }
            }
        });


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // A new list plus a fresh read of soDocNo picks up changes made while the fragment was
        // paused before reloading.
        dataDocuments = new ArrayList<>();
        docNo =sharedPreferences.getInt("soDocNo", 0);
        getSOData();

    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Results always come from the full list, so shortening the query widens them again.
        final List<DataDocument> filteredModelList = filter(dataDocuments, newText);
        aAdapter.animateTo(filteredModelList);
        recList.scrollToPosition(0);
        // An empty result shows the word Empty in the loading text view; any match hides it.
        if (filteredModelList.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText("Empty");
            aAdapter.animateTo(filteredModelList);

        } else {
            loadingTextview.setVisibility(View.GONE);
            aAdapter.animateTo(filteredModelList);
            recList.scrollToPosition(0);
        }

        return true;
    }

    private List<DataDocument> filter(List<DataDocument> models, String query) {

        query = query.toLowerCase();
        // Whitespace runs separate query words, so "ab  12" becomes ["ab", "12"].
        String[] queryArray = query.split("\\s+");     //split a string if there is one or more space

        final List<DataDocument> filteredModelList = new ArrayList<>();
        // Logs how many models are about to be filtered.
        Log.d("songsong", String.valueOf(models.size()));

        for (DataDocument model : models) {

            // Keep a document only if every query word matches its customer name or doc no
            String text = model.CustName;
            text = text.toLowerCase();  //lower case input string
            String text1 = model.DocNo;
            text1 = text1.toLowerCase();  //lower case input string


            // Set once the model is added, so later matches don't add it twice; the first word
            // that matches neither name nor DocNo removes the model and stops the loop. Every word
            // must match for the model to stay.
            boolean isSameWord = false;
            for (int i = 0; i < queryArray.length; i++) {
                if (text.contains(queryArray[i]) || text1.contains(queryArray[i])) {
                    if (!isSameWord)
                        filteredModelList.add(model);
                    isSameWord = true;
                }
                else {
                    filteredModelList.remove(model);
                    break;
                }
            }

        }
        return filteredModelList;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);


        final EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.setTypeface(ralewayRegular);
        // Hints that the search covers DocNo and customer name, the two fields filter checks.
        editText.setHint("DocNo / Name");
        ImageView icon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_button);
        View searchPlate = (View) searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));
        icon.setColorFilter(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchIcon.setColorFilter(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        editText.setTextColor(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchView.setOnQueryTextListener(this);


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // The message is based on the list before the reload. getSOData then rebuilds the
                // adapter from the database, which clears any filtered view.
                displayNoHistoryMsg(dataDocuments);
                getSOData();
                return false;
            }
        });

        // Use the custom cursor drawable in the search field
        try {
            // Assigns TextView's private cursor drawable by reflection; if the field is missing or
            // inaccessible, the trace is printed and the default cursor is kept.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(editText, R.drawable.cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public void getSOData() {


        // Rows are fetched for the Sales Order description, ordered by key and order.
        Cursor cursor = myDBHelper.getAllDocumentDataByDescription("Sales Order", key, order, CompanyID);
        while (cursor.moveToNext()) {
            String Position = cursor.getString(0);
            String DocKey = cursor.getString(1);
            String DocNo = cursor.getString(7);
            String DocDate = cursor.getString(8);
            String CustCode = cursor.getString(19);
            String CustName = cursor.getString(21);
            String DocStatus = cursor.getString(4);
            String NetTotal = cursor.getString(11);
            String username = cursor.getString(17);
            // isCC is found by column name rather than by position and is passed to DataDocument
            // as its last argument.
            String isCC = cursor.getString(cursor.getColumnIndex("isCC"));
            // Each row first removes any existing entry with its DocKey, then appends. Reloading
            // into a list that is still filled, as on search close, therefore leaves no
            // duplicates, and the final order follows the cursor.
            for (int i=0; i<dataDocuments.size(); i++){
                if (Objects.equals(DocKey, dataDocuments.get(i).DocKey)) {
                    dataDocuments.remove(i);
                    break;
                }
            }
            // Cancelled orders are never shown, and a repeated key whose last row is Cancel drops
            // out entirely.
            if (!DocStatus.equals("Cancel")) {
                DataDocument data = new DataDocument(Position, DocKey, DocNo, DocDate, CustCode, CustName, DocStatus, NetTotal, username,isCC);
                dataDocuments.add(data);
            }
        }
        cursor.close();
        // A fresh adapter is set on every load, replacing whatever filtered list was displayed.
        aAdapter = new AdapterSaleOrder(getActivity(), recList, dataDocuments, loadingTextview);
        recList.setAdapter(aAdapter);

    }
    /**
     * An empty list shows the no-history string; otherwise the text view is hidden.
     */
    public void displayNoHistoryMsg(List<DataDocument> filteredModelList) {
        if (filteredModelList.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(getActivity().getResources().getString(R.string.no_history));

        }
        else{
            loadingTextview.setVisibility(View.GONE);
        }
    }
}
