/*
 * Shows a searchable list of customers with aging-report data for the saved company, read from the
 * local database, and opens a detail screen when a row is tapped. onCreateView reads the company,
 * sort choice and agent filter from shared preferences. loadAgingReportList then picks a query and
 * hands its cursor to LoadingCustomerAsyncTask, which fills dataCustomerList off the main thread
 * and builds AAdapter. Later sort changes go through LoadingCustomerAsyncTaskUpdate, which reuses
 * that adapter, so the first load must have finished; agent changes rerun the first task instead.
 * Every load is filtered by the current search text in inputQuery, the action bar title shows the
 * count of rows shown, and both popups save their choice to preferences.
 */
package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentAgingReport extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Loaded from assets in onCreateView and applied to each card in aViewHolder.bind, so both
     * must be set before the adapter binds any row.
     */
    Typeface ralewayBold, ralewayRegular;
    RecyclerView recList;
    /**
     * Source of every cursor used here: the agent list, the report queries and the per-customer
     * check made on tap.
     */
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    AAdapter aAdapter;
    private ArrayList<String> agents = new ArrayList<String>();
    TextView loadingAging;
    FrameLayout fragment_aging_report;

    /**
     * data holds the cursor from the latest report query; it is handed to a loading task, whose
     * doInBackground closes it in its finally block.
     */
    private Cursor data, dataAgent;
    /**
     * CompanyID defaults to "0" when none is saved. agingReportSortPref holds "0" to "5" as the
     * index of the chosen sort popup item, and agingReportSortPrefAgent holds "All" or one agent
     * name.
     */
    String CompanyID, agingReportSortPref, agingReportSortPrefAgent;

    /**
     * Full unfiltered result of the last load; the search filter always runs against this list and
     * never against the adapter's copy, so clearing the search brings every row back.
     */
    ArrayList<DataCustomer> dataCustomerList = new ArrayList<>();
    /**
     * Starts empty so the first load keeps every row: an empty query splits to a single empty
     * token, and every string contains the empty string.
     */
    private String inputQuery = "";

    /**
     * Shown in onCreateView and before each sort change, and dismissed only in a loading task's
     * onPostExecute, so every path that shows it must start a task.
     */
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's search, sort and agent menu items would not be added to the
        // action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aging_report, container, false);

        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");

        fragment_aging_report = v.findViewById(R.id.fragment_aging_report);

        FragmentAgingReport.this.sharedPreferences = this.getActivity()
                .getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        // One editor is shared by both popups; each change is committed at once so the choice is
        // saved before the list reloads.
        this.editor = this.sharedPreferences.edit();
        Log.d("AgingReport", "onCreateView: " + sharedPreferences.getAll());
        // Every query in this fragment is scoped by this value, so it is read once here and not
        // refreshed while the fragment lives.
        CompanyID = FragmentAgingReport.this.sharedPreferences.getString("CompanyID", "0");
        recList = v.findViewById(R.id.chooseCustomerRecyclerView);
        loadingAging = v.findViewById(R.id.loadingAging);

        sharedPreferences.getInt("cFilterByPosition", 1);
        sharedPreferences.getInt("cSortByPosition", 0);

        myDBHelper = new MyDBHelper(getActivity());
        // "2" by default, so a first visit sorts by customer name A to Z, ignoring case.
        agingReportSortPref = sharedPreferences.getString("AgingReportSortPref","2");
        // "All" means no agent filter; any other value is passed to the agent-scoped queries as
        // the agent name.
        agingReportSortPrefAgent = sharedPreferences.getString("agingReportSortPrefAgent","All");
        Log.d("Fragment Summary", "onCreateView: agingreportsortprefagent => " + agingReportSortPrefAgent);

        progress = new ProgressDialog(getContext());
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        // Not cancelable, so the user cannot touch the screen until the first load's onPostExecute
        // dismisses it.
        progress.show();

        // The first column of each row is read as an agent name. "All" is put first so index 0
        // always means no filter.
        dataAgent = myDBHelper.getAgentByCompanyID(CompanyID);
        agents.add("All");
        while (dataAgent.moveToNext()) {
            String agentName = dataAgent.getString(0);
            agents.add(agentName);
        }
        // Closed here because the cursor is fully read on the main thread before the report query
        // starts.
        dataAgent.close();

        // Runs after the agent list is built, and the task it starts both dismisses the dialog and
        // creates the adapter.
        loadAgingReportList();

        return v;
    }

    /**
     * Clears the loaded list, chooses a query from the saved sort and agent, and starts
     * LoadingCustomerAsyncTask on its cursor, which rebuilds the adapter. The query itself runs on
     * the calling thread; only reading the rows runs in the background. Example: sort "3" with
     * agent "All" asks for customers by CustomerName with "COLLATE NOCASE DESC", which is Z to A
     * ignoring case.
     */
    public void loadAgingReportList() {
        dataCustomerList.clear();
        // With "All", the customer queries are not scoped to an agent; the other branch passes the
        // saved agent name to the _withAgent versions.
        if (agingReportSortPrefAgent.equals("All")){
            if (agingReportSortPref.equals("0")) {
                data = myDBHelper.getAgingReportbyCustomers_forSorting(CompanyID, "Code", "asc");
            } else if (agingReportSortPref.equals("1")) {
                data = myDBHelper.getAgingReportbyCustomers_forSorting(CompanyID, "Code", "desc");
            } else if (agingReportSortPref.equals("2")) {
                // The direction argument carries SQLite text: name sorts add a NOCASE collation,
                // and date sorts add a second key on customer name after the direction.
                data = myDBHelper.getAgingReportbyCustomers_forSorting(CompanyID, "CustomerName", "COLLATE NOCASE ASC");
            } else if(agingReportSortPref.equals("3")) {
                data = myDBHelper.getAgingReportbyCustomers_forSorting(CompanyID, "CustomerName", "COLLATE NOCASE DESC");
            } else if(agingReportSortPref.equals("4")) {
                data = myDBHelper.getAgingReportbyCustomers_forSortingDocDate(CompanyID, "Docdate", "asc, a.CustomerName asc");
            } else if(agingReportSortPref.equals("5")) {
                data = myDBHelper.getAgingReportbyCustomers_forSortingDocDate(CompanyID, "Docdate", "desc, a.CustomerName desc");
            } else if(agingReportSortPref.equals("6")) {
                // Values "6" and above fall to the agent-ordered query, which takes no agent
                // argument in either branch.
                data = myDBHelper.getAgingReportbyAgents_forSorting(CompanyID, "Agent", "asc");
            } else {
                data = myDBHelper.getAgingReportbyAgents_forSorting(CompanyID, "Agent", "desc");
            }
        } else {
            if (agingReportSortPref.equals("0")) {
                data = myDBHelper.getAgingReportbyCustomers_forSorting_withAgent(CompanyID, agingReportSortPrefAgent, "Code", "asc");
            } else if (agingReportSortPref.equals("1")) {
                data = myDBHelper.getAgingReportbyCustomers_forSorting_withAgent(CompanyID, agingReportSortPrefAgent, "Code", "desc");
            } else if (agingReportSortPref.equals("2")) {
                data = myDBHelper.getAgingReportbyCustomers_forSorting_withAgent(CompanyID, agingReportSortPrefAgent, "CustomerName", "COLLATE NOCASE ASC");
            } else if(agingReportSortPref.equals("3")) {
                data = myDBHelper.getAgingReportbyCustomers_forSorting_withAgent(CompanyID, agingReportSortPrefAgent, "CustomerName", "COLLATE NOCASE DESC");
            } else if(agingReportSortPref.equals("4")) {
                data = myDBHelper.getAgingReportbyCustomers_forSortingDocDate_withAgent(CompanyID, agingReportSortPrefAgent, "Docdate", "asc, a.CustomerName asc");
            } else if(agingReportSortPref.equals("5")) {
                data = myDBHelper.getAgingReportbyCustomers_forSortingDocDate_withAgent(CompanyID, agingReportSortPrefAgent, "Docdate", "desc, a.CustomerName desc");
            } else if(agingReportSortPref.equals("6")) {
                data = myDBHelper.getAgingReportbyAgents_forSorting(CompanyID, "Agent", "asc");
            } else {
                data = myDBHelper.getAgingReportbyAgents_forSorting(CompanyID, "Agent", "desc");
            }
        }
        // The cursor is read and closed in the background; the field still refers to it
        // afterwards, but it must not be reused once the task has run.
        new LoadingCustomerAsyncTask().execute(data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // search_src_text is the text field inside the support SearchView; it is colored below and
        // gets a custom cursor through reflection.
        EditText txtSearch = (EditText) searchView.findViewById(R.id.search_src_text);

        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        ImageView searchIcon = searchView.findViewById(R.id.search_button);

        menu.findItem(R.id.action_text_scanner).setVisible(true);
        // Icons are set by menu position, so this depends on the item order in the inflated main
        // menu: position 2 gets the user icon and position 1 gets the sort icon.
        menu.getItem(2).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_user));
        menu.findItem(R.id.action_qb_scanner).setVisible(true);
        menu.getItem(1).setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_sort_24dp));

        searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(R.color.colorSecondary));

        searchClose.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        searchIcon.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        txtSearch.setTextColor(getResources().getColor(R.color.colorActionBarIcon));

        // Search text changes reach onQueryTextChange, which filters the list in place without a
        // new query.
        searchView.setOnQueryTextListener(this);

        // Writes the framework TextView's private cursor drawable field so the caret uses
        // R.drawable.cursor; if the field is absent or blocked, the stack trace is printed and the
        // menu still builds.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(txtSearch, R.drawable.cursor);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_qb_scanner:
                // Reads the agents again on each open, so agents added since onCreateView appear.
                Cursor dataStatementAgent = myDBHelper.getAgentByCompanyID(CompanyID);
                // This local list shadows the field of the same name, and the click listener below
                // captures it.
                ArrayList<String> agents = new ArrayList<String>();
                agents.add("All");

                PopupMenu popupAgent = new PopupMenu(getActivity(), getActivity().findViewById(R.id.action_qb_scanner));
                popupAgent.getMenu().add("All").setCheckable(true);

                while (dataStatementAgent.moveToNext()) {
                    String agentName = dataStatementAgent.getString(0);
                    // Empty names are left out of both the popup and the list, so item i in the
                    // popup is always agents.get(i), which both loops below depend on.
                    if(!agentName.isEmpty()){
                        popupAgent.getMenu().add(agentName).setCheckable(true);
                        agents.add(agentName);
                    }
                }
                dataStatementAgent.close();
                // j stays equal to i, so each popup item's checked state follows whether its agent
                // equals the saved one; if the saved agent no longer exists, nothing is checked.
                int j = 0;
                for (int i = 0; i < agents.size(); i++) {
                    if (agingReportSortPrefAgent.equals(agents.get(i))){
                        popupAgent.getMenu().getItem(j).setChecked(true);
                        Log.d("FragmentAgingReport", "onOptionsItemSelected: saved agent "+agents.get(i)+" "+j);
                    }else{
                        popupAgent.getMenu().getItem(j).setChecked(false);
                    }
                    j++;
                }
                popupAgent.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        for (int i = 0; i < agents.size(); i++) {
                            if (agents.get(i).equals(item.getTitle().toString())) {
                                Log.d("Fragment Summary", "onMenuItemClick: matched - " + agents.get(i));

                                editor.putString("agingReportSortPrefAgent", agents.get(i));
                                editor.commit();

                                Log.d("Fragment Summary", "onMenuItemClick: shared preference before " + agingReportSortPrefAgent);
                                agingReportSortPrefAgent = agents.get(i);
                                Log.d("Fragment Summary", "onMenuItemClick: shared preference after " + agingReportSortPrefAgent);
                                popupAgent.getMenu().getItem(i).setChecked(true);
                            } else {
                                popupAgent.getMenu().getItem(i).setChecked(false);
                            }
                        }
                        // An agent change rebuilds the whole list and adapter through
                        // LoadingCustomerAsyncTask rather than the update task.
                        loadAgingReportList();
                        return true;
                    }
                });
                popupAgent.show();
                return true;

            case R.id.action_text_scanner:
                // Reread from preferences so the check mark shows the last saved sort.
                agingReportSortPref = FragmentAgingReport.this.sharedPreferences.getString("AgingReportSortPref", "2");
                Log.d("AgingReport", "onOptionsItemSelected: " + agingReportSortPref);
                PopupMenu popup = new PopupMenu(getActivity(), getActivity().findViewById(R.id.action_text_scanner));
                // The six items are added in the order of sort values "0" to "5", so an item's
                // index is its saved value and also the index checked in each case below.
                popup.getMenu().add("Customer Code A to Z").setIcon(R.drawable.icon_pdf).setCheckable(true);
                popup.getMenu().add("Customer Code Z to A").setCheckable(true);
                popup.getMenu().add("Customer Name A to Z").setCheckable(true);
                popup.getMenu().add("Customer Name Z to A").setCheckable(true);
                popup.getMenu().add("Doc Date Old to New").setCheckable(true);
                popup.getMenu().add("Doc Date New to Old").setCheckable(true);
                // The saved value must parse to 0 through 5 to name one of the six items; for
                // example "2" checks "Customer Name A to Z".
                popup.getMenu().getItem(Integer.parseInt(agingReportSortPref)).setChecked(true);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        progress.setMessage("Loading...");
                        progress.setCancelable(false);
                        progress.show();
                        switch (item.getTitle().toString()) {
                            case "Customer Code A to Z":
                                if (agingReportSortPrefAgent.equals("All")){
                                    data = myDBHelper.getAgingReportbyCustomers_forSorting(CompanyID, "Code", "asc");
                                }else{
                                    data = myDBHelper.getAgingReportbyCustomers_forSorting_withAgent(CompanyID, agingReportSortPrefAgent, "Code", "asc");
                                }
                                // The update task reuses aAdapter, so this relies on the first
                                // load having finished and created it.
                                new LoadingCustomerAsyncTaskUpdate().execute(data);

                                editor.putString("AgingReportSortPref", "0");
                                editor.commit();

                                agingReportSortPref = "0";
                                // Walks all six items so only the chosen one stays checked; the
                                // bound must match the number of items added.
                                for (int i = 0; i < 6; i++) {
                                    if (i == 0) {
                                        popup.getMenu().getItem(i).setChecked(true);
                                    } else {
                                        popup.getMenu().getItem(i).setChecked(false);
                                    }
                                }
                                break;

                            case "Customer Code Z to A":
                                if (agingReportSortPrefAgent.equals("All")){
                                    data = myDBHelper.getAgingReportbyCustomers_forSorting(CompanyID, "Code", "desc");
                                }else{
                                    data = myDBHelper.getAgingReportbyCustomers_forSorting_withAgent(CompanyID, agingReportSortPrefAgent,"Code", "desc");
                                }
                                new LoadingCustomerAsyncTaskUpdate().execute(data);

                                editor.putString("AgingReportSortPref", "1");
                                editor.commit();

                                agingReportSortPref = "1";
                                for (int i = 0; i < 6; i++) {
                                    if (i == 1) {
                                        popup.getMenu().getItem(i).setChecked(true);
                                    } else {
                                        popup.getMenu().getItem(i).setChecked(false);
                                    }
                                }
                                break;

                            case "Customer Name A to Z":
                                if (agingReportSortPrefAgent.equals("All")){
                                    data = myDBHelper.getAgingReportbyCustomers_forSorting(CompanyID, "CustomerName", "COLLATE NOCASE ASC");
                                }else{
                                    data = myDBHelper.getAgingReportbyCustomers_forSorting_withAgent(CompanyID, agingReportSortPrefAgent,"CustomerName", "COLLATE NOCASE ASC");
                                }
                                new LoadingCustomerAsyncTaskUpdate().execute(data);

                                editor.putString("AgingReportSortPref","2");
                                editor.commit();

                                agingReportSortPref = "2";
                                for (int i = 0; i < 6; i++) {
                                    if (i == 2) {
                                        popup.getMenu().getItem(i).setChecked(true);
                                    } else {
                                        popup.getMenu().getItem(i).setChecked(false);
                                    }
                                }
                                break;

                            case "Customer Name Z to A":
                                if (agingReportSortPrefAgent.equals("All")){
                                    data = myDBHelper.getAgingReportbyCustomers_forSorting(CompanyID, "CustomerName", "COLLATE NOCASE DESC");
                                }else{
                                    data = myDBHelper.getAgingReportbyCustomers_forSorting_withAgent(CompanyID, agingReportSortPrefAgent,"CustomerName", "COLLATE NOCASE DESC");
                                }
                                new LoadingCustomerAsyncTaskUpdate().execute(data);

                                editor.putString("AgingReportSortPref", "3");
                                editor.commit();

                                agingReportSortPref = "3";
                                for (int i = 0; i < 6; i++) {
                                    if (i == 3) {
                                        popup.getMenu().getItem(i).setChecked(true);
                                    } else {
                                        popup.getMenu().getItem(i).setChecked(false);
                                    }
                                }
                                break;

                            case "Doc Date Old to New":
                                if (agingReportSortPrefAgent.equals("All")){
                                    // Date sorts use separate queries; the direction string also
                                    // sorts ties on customer name in the same direction.
                                    data = myDBHelper.getAgingReportbyCustomers_forSortingDocDate(CompanyID, "Docdate", "asc, a.CustomerName asc");
                                }else{
                                    data = myDBHelper.getAgingReportbyCustomers_forSortingDocDate_withAgent(CompanyID, agingReportSortPrefAgent, "Docdate", "asc, a.CustomerName asc");
                                }
                                new LoadingCustomerAsyncTaskUpdate().execute(data);

                                editor.putString("AgingReportSortPref", "4");
                                agingReportSortPref = "4";
                                editor.commit();
                                for (int i = 0; i < 6; i++) {
                                    if (i == 4) {
                                        popup.getMenu().getItem(i).setChecked(true);
                                    } else {
                                        popup.getMenu().getItem(i).setChecked(false);
                                    }
                                }
                                break;

                            case "Doc Date New to Old":
                                if (agingReportSortPrefAgent.equals("All")){
                                    data = myDBHelper.getAgingReportbyCustomers_forSortingDocDate(CompanyID, "Docdate", "desc, a.CustomerName desc");
                                }else{
                                    data = myDBHelper.getAgingReportbyCustomers_forSortingDocDate_withAgent(CompanyID, agingReportSortPrefAgent, "Docdate", "desc, a.CustomerName desc");
                                }
                                new LoadingCustomerAsyncTaskUpdate().execute(data);

                                editor.putString("AgingReportSortPref", "5");
                                agingReportSortPref = "5";
                                editor.commit();
                                for (int i = 0; i < 6; i++) {
                                    if (i == 5) {
                                        popup.getMenu().getItem(i).setChecked(true);
                                    } else {
                                        popup.getMenu().getItem(i).setChecked(false);
                                    }
                                }
                                break;

                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
    @Override
    public boolean onQueryTextChange(String query) {
        inputQuery = query;
        if (aAdapter == null) return false;
        List<DataCustomer> filteredModelList = filter(dataCustomerList, inputQuery);
        aAdapter.setFilteredList(filteredModelList);
        recList.scrollToPosition(0);
        ((ActivityMain) getActivity()).setActionBarTitle("Aging Report (" + filteredModelList.size() + ")");
        return true;
    }

    /**
     * Keeps a customer only if every whitespace-separated query word, in lower case, appears in
     * its lower-cased Name or Code. Example: "ab 12" keeps Name "Abc", Code "X12", since "ab" is
     * in the name and "12" is in the code. It drops Name "Abd", Code "Y9": that model is added on
     * "ab" and removed when "12" is not found.
     */
    private List<DataCustomer> filter(List<DataCustomer> models, String query) {
        // A query with leading whitespace yields an empty first word, which every name contains,
        // so it does not reject anything.
        final String[] queryArray = query.toLowerCase().split("\\s+");
        List<DataCustomer> filteredModelList = new ArrayList<>();

        for (DataCustomer model : models) {
            final String text = model.Name.toLowerCase();
            final String code = model.Code.toLowerCase();
            boolean isFound = false;

            for (int i = 0; i < queryArray.length; i++) {
                if (text.contains(queryArray[i]) || code.contains(queryArray[i])) {
                    // isFound keeps a model from being added once per matching word; one entry is
                    // added on the first match.
                    if (!isFound) {
                        filteredModelList.add(model);
                        isFound = true;
                    }
                } else {
                    // A failed word removes the entry added for an earlier word, and break stops
                    // the remaining checks.
                    filteredModelList.remove(model);
                    break;
                }
            }
        }
        return filteredModelList;
    }

    /**
     * Reloads rows after a sort change and hands the filtered result to the existing adapter,
     * without rebuilding the RecyclerView setup.
     */
    public class LoadingCustomerAsyncTaskUpdate extends AsyncTask<Cursor,Void,Boolean> {
        private final ArrayList<DataCustomer> loadedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on the main thread before the background work starts keeps the shared list
            // from being changed by two threads; rows are gathered into loadedList and added back
            // only in onPostExecute.
            dataCustomerList.clear();
        }

        @Override
        protected Boolean doInBackground(Cursor... cursor) {
            try {
                while(cursor[0].moveToNext()) {
                    DataCustomer dataCustomer = new DataCustomer(cursor[0].getString(0),
                            cursor[0].getString(1),
                            cursor[0].getString(2),
                            CompanyID);
                    loadedList.add(dataCustomer);
                    System.out.println("dataCustomer: " + dataCustomer);
                    Log.d("FragmentAgingReport", "doInBackground: Name2 update => "+cursor[0].getString(2));
                }
                return true;
            } catch (SQLException e) {
                return false;
            } finally {
                cursor[0].close();
            }
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            // Runs on the main thread, so the shared list is refilled there and then filtered with
            // the current search text.
            dataCustomerList.addAll(loadedList);
            List<DataCustomer> filteredModelList = filter(dataCustomerList, inputQuery);
            // Needs aAdapter to exist; it is created only by LoadingCustomerAsyncTask.
            aAdapter.setFilteredList(filteredModelList);
            recList.scrollToPosition(0);
            ((ActivityMain) getActivity()).setActionBarTitle("Aging Report (" + filteredModelList.size() + ")");
            // Checked first because the dialog may already be dismissed.
            if(progress.isShowing()){
                progress.dismiss();
            }
        }
    }

    /**
     * First load and agent changes: reads the rows in the background, then creates the layout
     * manager and a new AAdapter, so any earlier adapter and its filtered list are replaced.
     */
    public class LoadingCustomerAsyncTask extends AsyncTask<Cursor,Void,Boolean> {
        private final ArrayList<DataCustomer> loadedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading label while rows are read; onPostExecute hides it or changes it to
            // "Empty".
            loadingAging.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Cursor... cursor) {
            try {

                while(cursor[0].moveToNext()) {
                    DataCustomer dataCustomer = new DataCustomer(cursor[0].getString(0),
                            cursor[0].getString(1),
                            cursor[0].getString(2),
                            CompanyID);
                    loadedList.add(dataCustomer);
                    System.out.println("dataCustomer: " + dataCustomer);
                }
                return true;
            } catch (SQLException e) {
                return false;
            } finally {
                cursor[0].close();
            }
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);
            // loadAgingReportList cleared this list before starting the task, so after this it
            // holds only the new rows.
            dataCustomerList.addAll(loadedList);
            // The list's size is fixed by its layout, which lets RecyclerView skip a layout pass
            // when the item count changes.
            recList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(FragmentAgingReport.this.getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);
            // The adapter gets the rows filtered by the current search, so text typed during the
            // load is applied at once.
            aAdapter = new AAdapter(filter(dataCustomerList, inputQuery));
            recList.setAdapter(aAdapter);

            // This counts filtered rows, so a search matching nothing also shows "Empty" even when
            // rows were loaded.
            int listCount = aAdapter.getItemCount();
            if (listCount == 0) {
                loadingAging.setText("Empty");
            } else {
                loadingAging.setVisibility(View.GONE);
            }

            // Setting the title needs an attached ActivityMain; the catch falls back to the plain
            // title only when the activity is still there.
            try {
                if (!StringUtils.isEmpty(String.valueOf(listCount))) {
                    ((ActivityMain) getActivity()).setActionBarTitle("Aging Report (" + listCount + ")");
                } else {
                    ((ActivityMain) getActivity()).setActionBarTitle("Aging Report");
                }
            } catch (Exception e) {
                if (getActivity() != null)
                    ((ActivityMain) getActivity()).setActionBarTitle("Aging Report");
            }
            if(progress.isShowing()){
                progress.dismiss();
            }
        }
    }

    /**
     * Holds its own list of the rows to show, built from the filtered list, and opens the detail
     * screen for a tapped row. Its list is replaced by setFilteredList on each search or sort
     * change.
     */
    public class AAdapter extends RecyclerView.Adapter<AAdapter.aViewHolder> implements View.OnClickListener  {

        /**
         * Not the fragment's field of the same name: this is the filtered list shown on screen,
         * and all positions in this adapter index into it.
         */
        private List<DataCustomer> dataCustomerList;

        public class aViewHolder extends RecyclerView.ViewHolder {

            private final TextView cCardCode;
            private final TextView cCardCustomerName;
            private final TextView cCardOutstanding;
            private final TextView cCardCreditLimit;
            private final TextView cCardAgent;
            private final TextView cCardArea;
            private final TextView cCardLastVisited;
            private final LinearLayout cCardLimit;
            private final TextView cCardCurrency;

            public aViewHolder(View itemView) {
                super(itemView);
                cCardCode = (TextView) itemView.findViewById(R.id.cCardCode);
                cCardCustomerName = (TextView) itemView.findViewById(R.id.cCardCustomerName);
                cCardOutstanding = (TextView) itemView.findViewById(R.id.cCardOutstanding);
                cCardCreditLimit = (TextView) itemView.findViewById(R.id.cCardCreditLimit);
                cCardAgent = (TextView) itemView.findViewById(R.id.cCardAgent);
                // The field named cCardArea is bound to the cCardTerm view.
                cCardArea = (TextView) itemView.findViewById(R.id.cCardTerm);
                cCardLastVisited = (TextView) itemView.findViewById(R.id.cCardLastVisited);
                cCardLimit = (LinearLayout) itemView.findViewById(R.id.cCardLimit);
                cCardCurrency = (TextView) itemView.findViewById(R.id.cCardCurrency);
            }

            /**
             * The card layout is shared with other customer lists, so fields this report does not
             * fill are hidden on each bind. Only name plus Name2 (joined by a space) and code are
             * shown.
             */
            public void bind(DataCustomer customer){
                cCardCustomerName.setText(customer.Name + ' ' + customer.Name2);
                cCardCustomerName.setTypeface(ralewayBold);
                cCardCode.setText(customer.Code);
                cCardCode.setTypeface(ralewayRegular);
                cCardArea.setVisibility(View.GONE);
                cCardAgent.setVisibility(View.GONE);
                cCardOutstanding.setVisibility(View.GONE);
                cCardCreditLimit.setVisibility(View.GONE);
                cCardLastVisited.setVisibility(View.GONE);
                cCardLimit.setVisibility(View.GONE);
                cCardCurrency.setVisibility(View.GONE);
            }
        }

        public AAdapter(List<DataCustomer> list) {
            // Copies the given list so later add, remove and move calls do not change the caller's
            // list.
            this.dataCustomerList = new ArrayList<>(list);

        }

        @Override
        public AAdapter.aViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_choose_customer, parent, false);
            // One listener, this adapter, serves every card; onClick works out which row was
            // tapped from the view's position.
            itemView.setOnClickListener(this);
            return new AAdapter.aViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AAdapter.aViewHolder holder, int position) {
            DataCustomer data = dataCustomerList.get(position);
            holder.bind(data);
        }

        @Override
        public int getItemCount() {
            return dataCustomerList.size();
        }

        /**
         * Turns the shown list into the given one in three passes: remove what is absent, insert
         * what is new, then move rows into their new positions. Each change notifies RecyclerView
         * so it can animate. Matching uses contains and indexOf, so it follows DataCustomer's
         * equals.
         */
        public void animateTo(List<DataCustomer> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<DataCustomer> newModels) {
            // Walks backwards so removing an item does not shift the indexes of items not yet
            // checked.
            for (int i = dataCustomerList.size() - 1; i >= 0; i--) {
                final DataCustomer model = dataCustomerList.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DataCustomer> newModels) {
            // Inserts at the model's index in the new list. Removals have already run, so after
            // each insert the rows before it are in the new list's order.
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final DataCustomer model = newModels.get(i);
                if (!dataCustomerList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DataCustomer> newModels) {
            // Walks from the end, moving each model to its target index; earlier targets are fixed
            // later in the walk.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final DataCustomer model = newModels.get(toPosition);
                final int fromPosition = dataCustomerList.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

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
            // Removing then adding at toPosition gives the same result as notifyItemMoved
            // describes for moves in either direction.
            final DataCustomer model = dataCustomerList.remove(fromPosition);
            dataCustomerList.add(toPosition, model);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onClick(View v) {

            int itemPosition = recList.getChildLayoutPosition(v);
            DataCustomer customerDetail = dataCustomerList.get(itemPosition);

            Cursor checkAgingReport = myDBHelper.getAgingReportByCode(customerDetail.Code, customerDetail.CompanyID);
            if (checkAgingReport.getCount() == 0){
                Global.showSnackBar(getActivity(), fragment_aging_report, "No data available.");
            } else{
                Intent intent = new Intent(getActivity(), ActivityAgingReport.class);
                intent.putExtra("Name", customerDetail.Name);
                intent.putExtra("Code", customerDetail.Code);
                startActivity(intent);
            }
            checkAgingReport.close();
            Log.d("Fragment Summary", "onClick: agingReportSortPref = " + agingReportSortPref);
        }

        /**
         * Uses the given list as is, with no copy; each caller passes a new list from filter, so
         * the adapter's add, remove and move calls do not change the fragment's full list.
         */
        public void setFilteredList(List<DataCustomer> filteredList) {
            this.dataCustomerList = filteredList;
            notifyDataSetChanged();
        }
    }
}
