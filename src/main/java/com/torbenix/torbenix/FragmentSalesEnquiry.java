/*
 * Lists the customers stored locally for the current company, lets the user narrow the list with
 * the action-bar search, and opens a detail screen for a tapped customer. onCreateView reads the
 * company id and the saved filter and sort choices from shared preferences, asks MyDBHelper for a
 * cursor, and hands it to LoadingCustomerAsyncTask, which fills dataCustomerList off the main
 * thread. When loading finishes, the task builds AAdapter from that list; until then aAdapter is
 * null and search input is ignored. Each search keystroke rebuilds a filtered list from the full
 * dataCustomerList, swaps it into the adapter and puts the visible count in the action-bar title.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentSalesEnquiry extends Fragment implements SearchView.OnQueryTextListener  {

    /**
     * Company id read from preferences, "0" when none is saved; it scopes the customer query and
     * is stored in each loaded DataCustomer.
     */
    String CompanyID;


    /**
     * Full, unfiltered customer list; the background task fills it once and every search starts
     * from it.
     */
    ArrayList<DataCustomer> dataCustomerList = new ArrayList<>();

    FrameLayout fragment_aging_report;

    TextView loadingAging;

    AAdapter aAdapter;
    RecyclerView recList;

    MyDBHelper myDBHelper;

    Typeface ralewayBold, ralewayRegular;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Column name and sort direction passed to MyDBHelper, both for the customer list and for the
     * per-customer history lookup in onClick.
     */
    String key, order;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search view never reaches the
        // action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_enquiry, container, false);

        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");

        fragment_aging_report = (FrameLayout) view.findViewById(R.id.fragment_sales_enquiry);

        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        recList = (RecyclerView) view.findViewById(R.id.chooseCustomerRecyclerView);

        loadingAging = (TextView) view.findViewById(R.id.loadingAging);

        // The default filter position 1 and sort position 0 give key "Name" and order "asc" when
        // nothing was saved.
        int cFilterByPosition = sharedPreferences.getInt("cFilterByPosition", 1);
        int cSortByPosition = sharedPreferences.getInt("cSortByPosition", 0);

        // Positions other than 0 or 1 fall through the switches below and keep these initial
        // values.
        key = "Code";
        order = "Name";

        switch (cFilterByPosition) {
            case 0:
                key = "Code";
                break;
            case 1:
                key = "Name";
                break;
        }

        switch (cSortByPosition) {
            case 0:
                order = "asc";
                break;
            case 1:
                order = "desc";
                break;
        }

        myDBHelper = new MyDBHelper(getActivity());
        // The cursor is opened here on the main thread; only reading its rows happens in the
        // background task, which also closes it.
        Cursor cursor = myDBHelper.getCustomerHistorybyCustomers(CompanyID, key, order);

        // Stays null until onPostExecute, so onQueryTextChange returns false while customers are
        // still loading.
        aAdapter = null;
        LoadingCustomerAsyncTask loadingCustomerAsyncTask = new LoadingCustomerAsyncTask();
        loadingCustomerAsyncTask.execute(cursor);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search view is styled by looking up its inner child views by their appcompat ids.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);


        EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);

        View v = searchView.findViewById(R.id.search_plate);
        v.setBackgroundColor(this.getResources().getColor(R.color.colorSecondary));

        closeButton.setColorFilter(this.getResources().getColor(R.color.colorActionBarIcon));
        searchButton.setColorFilter(this.getResources().getColor(R.color.colorActionBarIcon));

        et.setTextColor(this.getResources().getColor(R.color.colorActionBarIcon));

        searchView.setOnQueryTextListener(this);

        // Replace the search field's cursor drawable through reflection
        try {
            // The field is a private TextView member, so where it is absent or inaccessible the
            // exception is only printed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(et, R.drawable.cursor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (aAdapter == null) return false;
        // Filtering always starts from the full list, so deleting characters widens the result
        // again.
        final List<DataCustomer> filteredModelList = filter(dataCustomerList, newText);
        aAdapter.setFilteredList(filteredModelList);
        recList.scrollToPosition(0);
        ((ActivityMain) getActivity()).setActionBarTitle("Sales Enquiry (" + filteredModelList.size() + ")");
        return true;
    }

    // Keeps the customers whose name or code contains every word of the query
    private List<DataCustomer> filter(List<DataCustomer> models, String query) {
        // A customer is added at its first matching word and removed again at the first word found
        // in neither its lowercased name nor its code. For example, query "ab 9" against name
        // "Abc" and code "C1": "ab" matches and adds it, then "9" fails and removes it. An empty
        // query splits to one empty string, which every name contains, so all customers are kept;
        // a leading space likewise yields an empty first part that matches all.
        query = query.toLowerCase();

        String[] parts = query.split("\\s+");

        final List<DataCustomer> filteredModelList = new ArrayList<>();
        for (DataCustomer model : models) {
            final String text = model.Name.toLowerCase();
            final String dCode = model.Code.toLowerCase();
            int valid = 0;

            for (int i = 0; i < parts.length; i++) {
                if (text.contains(parts[i]) || dCode.contains(parts[i])) {
                    // The flag keeps a customer from being added once for each matching word.
                    if (valid == 0)
                        filteredModelList.add(model);
                    valid = 1;
                } else {
                    // Removing undoes an add made for an earlier word; break skips the remaining
                    // words.
                    filteredModelList.remove(model);
                    break;
                }
            }
        }
        return filteredModelList;
    }


    /**
     * Reads the cursor rows into dataCustomerList in the background, then builds the list UI on
     * the main thread.
     */
    public class LoadingCustomerAsyncTask extends AsyncTask<Cursor, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingAging.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Cursor... params) {
            try {
                while (params[0].moveToNext()) {
                    // Columns are read by position: 0 is the code, 1 the name, 2 the second name
                    // line.
                    String code = params[0].getString(0);
                    String name = params[0].getString(1);
                    String name2 = params[0].getString(2);

                    DataCustomer dataCustomer = new DataCustomer(code, name, name2, CompanyID);
                    dataCustomerList.add(dataCustomer);
                }
                return true;
            } catch (SQLException e) {
                // A SQLException stops reading and returns false, but rows read before it stay in
                // the list and onPostExecute does not check the result, so the partial list is
                // still shown.
                return false;
            } finally {
                // Closing in finally releases the cursor whether reading ended normally or by
                // exception.
                params[0].close();
            }
        }

        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);

            recList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);
            aAdapter = new AAdapter(dataCustomerList);
            recList.setAdapter(aAdapter);

            final int customerCount = dataCustomerList.size();
            // With no customers the loading text stays visible and reads "Empty" instead of being
            // hidden.
            if (customerCount == 0) {
                loadingAging.setText("Empty");
            } else {
                loadingAging.setVisibility(View.GONE);
            }

            // If setting the counted title throws, the plain title is tried only while the
            // fragment is still attached to an activity.
            try {
                ((ActivityMain) getActivity()).setActionBarTitle("Sales Enquiry (" + customerCount + ")");
            } catch (Exception ex) {
                if (getActivity() != null)
                    ((ActivityMain) getActivity()).setActionBarTitle("Sales Enquiry");
            }

        }
    }

    /**
     * Adapter over its own list of customers; the adapter itself handles each card click and maps
     * the view back to its position.
     */
    public class AAdapter extends RecyclerView.Adapter<AAdapter.aViewHolder> implements View.OnClickListener {

        private List<DataCustomer> dataCustomerList;

        public AAdapter(List<DataCustomer> dataCustomers) {
            // Copied so add, remove and move calls on the adapter's list leave the fragment's full
            // list unchanged.
            this.dataCustomerList = new ArrayList<>(dataCustomers);
        }

        @Override
        public int getItemCount() {
            return dataCustomerList.size();
        }

        @Override
        public void onBindViewHolder(aViewHolder holder, int position) {
            DataCustomer dataCustomer = dataCustomerList.get(position);
            holder.bind(dataCustomer);
        }

        @Override
        public aViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View customerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_choose_customer, parent, false);

            customerView.setOnClickListener(this);

            return new aViewHolder(customerView);
        }

        /**
         * Turns the current list into models in three passes: removals, then insertions, then
         * moves, each sending the matching notify call so the RecyclerView can animate.
         */
        public void animateTo(List<DataCustomer> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<DataCustomer> customers) {
            // Walking backward keeps the indices of items not yet checked valid after each
            // removal.
            for (int i = dataCustomerList.size() - 1; i >= 0; i--) {
                final DataCustomer model = dataCustomerList.get(i);
                if (!customers.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DataCustomer> customers) {
            // After removals every kept item is also in customers, so inserting each new model at
            // its target index builds the final order step by step.
            for (int i = 0, count = customers.size(); i < count; i++) {
                final DataCustomer model = customers.get(i);
                if (!dataCustomerList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DataCustomer> customers) {
            // Moves run from the end, placing each model at its final index; indexOf gives -1 for
            // a model not in the list, which is skipped.
            for (int toPosition = customers.size() - 1; toPosition >= 0; toPosition--) {
                final DataCustomer model = customers.get(toPosition);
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
            final DataCustomer model = dataCustomerList.remove(fromPosition);
            dataCustomerList.add(toPosition, model);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onClick(View view) {
            // The position comes from the layout, so it indexes the adapter's current list, which
            // after a search is the filtered one.
            int itemPosition = recList.getChildLayoutPosition(view);
            final DataCustomer dataCustomer = dataCustomerList.get(itemPosition);

            // History is looked up only to decide whether to open the detail screen; the cursor is
            // closed on both branches.
            Cursor aging = myDBHelper.getAllCustomerHistoryDataByCustomerCode(dataCustomer.Code, key, order, dataCustomer.CompanyID);

            if (aging.getCount() == 0) {
                Global.showSnackBar(getActivity(), fragment_aging_report, "No data available.");
            } else {
                // ActivitySalesEnquiry receives only the customer's name and code as extras.
                Intent intent = new Intent(getActivity(), ActivitySalesEnquiry.class);
                intent.putExtra("Name", dataCustomer.Name);
                intent.putExtra("Code", dataCustomer.Code);
                startActivity(intent);
            }
            aging.close();
        }

        public void setFilteredList(List<DataCustomer> dataCustomerList) {
            // The given list is kept without copying, and notifyDataSetChanged redraws every row
            // since no per-item changes are known.
            this.dataCustomerList = dataCustomerList;
            notifyDataSetChanged();
        }


        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView cCardCode, cCardCustomerName, cCardOutstanding, cCardCreditLimit, cCardAgent, cCardArea, cCardLastVisited;
            private final LinearLayout cCardLimit;

            public aViewHolder(View itemView) {
                super(itemView);
                cCardCode = (TextView) itemView.findViewById(R.id.cCardCode);
                cCardCustomerName = (TextView) itemView.findViewById(R.id.cCardCustomerName);
                cCardOutstanding = (TextView) itemView.findViewById(R.id.cCardOutstanding);
                cCardCreditLimit = (TextView) itemView.findViewById(R.id.cCardCreditLimit);
                cCardAgent = (TextView) itemView.findViewById(R.id.cCardAgent);
                cCardArea = (TextView) itemView.findViewById(R.id.cCardTerm);
                cCardLastVisited = (TextView) itemView.findViewById(R.id.cCardLastVisited);
                cCardLimit = (LinearLayout) itemView.findViewById(R.id.cCardLimit);
            }

            public void bind(DataCustomer dataCustomer) {
                // Shows name and second name joined by a space; the other card fields are hidden
                // on this screen.
                cCardCustomerName.setText(dataCustomer.Name + " " + dataCustomer.Name2);
                cCardCustomerName.setTypeface(ralewayBold);
                cCardCode.setText(dataCustomer.Code);
                cCardCode.setTypeface(ralewayRegular);

                cCardArea.setVisibility(View.GONE);
                cCardAgent.setVisibility(View.GONE);
                cCardOutstanding.setVisibility(View.GONE);
                cCardCreditLimit.setVisibility(View.GONE);
                cCardLastVisited.setVisibility(View.GONE);
                cCardLimit.setVisibility(View.GONE);

            }
        }
    }

}
