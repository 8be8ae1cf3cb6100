/*
 * Lists the customers returned by the outstanding-SO query for the current company as a searchable
 * list, and opens a customer's orders when a card is tapped. onCreateView reads the company ID
 * from the "Sales Hero" preferences, opens the customer cursor on the main thread and hands it to
 * LoadingCustomerAsyncTask. That task fills dataCustomerList in the background, then builds
 * CustomerAdapter and puts the count in the action-bar title. The fragment's list stays the full
 * set, while the adapter works on its own list, which search replaces through setFilteredList.
 * Tapping a card re-queries that customer's orders and then either opens ActivityOutstandingSO or
 * shows a snackbar.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentOutstandingSO extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Root layout of the fragment, used as the anchor view for the snackbar shown when a tapped
     * customer has no rows.
     */
    FrameLayout fragment_outstanding_so;

    /**
     * Defaults to "0" when no company is stored; it is stamped onto every DataCustomer and reused
     * in the per-customer query on click.
     */
    String CompanyID;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    MyDBHelper myDBHelper;
    TextView loadingOutstandingSO;
    CustomerAdapter customerAdapter;
    RecyclerView recList;
    /**
     * Full result set filled by the async task; search always filters this list, so clearing the
     * query brings every customer back.
     */
    ArrayList<DataCustomer> dataCustomerList = new ArrayList<>();
    Typeface ralewayBold;
    Typeface ralewayRegular;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the search action
        // never appears.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstanding_so, container, false);

        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");

        fragment_outstanding_so = (FrameLayout) view.findViewById(R.id.fragment_outstanding_so);

        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        CompanyID = sharedPreferences.getString("CompanyID", "0");
        recList = (RecyclerView) view.findViewById(R.id.chooseCustomerRecyclerView);
        loadingOutstandingSO = (TextView) view.findViewById(R.id.loadingOutstandingSO);

        int filterByPosition = sharedPreferences.getInt("cFilterByPosition",1);
        int sortByPosition = sharedPreferences.getInt("cSortByPosition",1);

        myDBHelper = new MyDBHelper(getActivity());
        // The cursor is opened here, but the task owns it from now on and closes it in its finally
        // block.
        Cursor cursor = myDBHelper.getOutstandingSObyCustomers(CompanyID);
        new LoadingCustomerAsyncTask().execute(cursor);

        return view;
    }

    /**
     * Converts cursor rows to DataCustomer objects off the UI thread, then wires the RecyclerView
     * on the UI thread once all rows are read.
     */
    public class LoadingCustomerAsyncTask extends AsyncTask<Cursor, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading text stays visible until onPostExecute either hides it or replaces it
            // with "Empty".
            loadingOutstandingSO.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Cursor... cursors) {

            try {

                // Columns 0, 1 and 2 are read as code, name and second name, and each row becomes
                // one DataCustomer.
                while (cursors[0].moveToNext()) {

                    String Code = cursors[0].getString(0);
                    String Name = cursors[0].getString(1);
                    String Name2 = cursors[0].getString(2);

                    DataCustomer dataCustomer = new DataCustomer(Code, Name, Name2, CompanyID);
                    dataCustomerList.add(dataCustomer);

                }

                return true;
            } catch (SQLException e) {
                // onPostExecute ignores this flag, so after an SQLException the adapter is still
                // built from the rows read before the failure.
                return false;
            } finally {
                // Runs on success and on failure, so the cursor from onCreateView is closed
                // exactly once.
                cursors[0].close();
            }
        }

        @Override
        protected void onPostExecute(Boolean value) {
            super.onPostExecute(value);

            recList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(RecyclerView.VERTICAL);
            recList.setLayoutManager(llm);

            customerAdapter = new CustomerAdapter(dataCustomerList);
            recList.setAdapter(customerAdapter);

            // With 12 rows the title reads "Outstanding SO (12)"; with 0 rows the loading text
            // stays on screen and reads "Empty".
            int count = dataCustomerList.size();
            if (count == 0) {
                loadingOutstandingSO.setText("Empty");
            } else {
                loadingOutstandingSO.setVisibility(View.GONE);
            }

            ActivityMain activityMain = (ActivityMain) getActivity();

            // getActivity() returns null if the fragment was detached before the task finished,
            // and then the title is left alone.
            if (activityMain != null) {
                activityMain.setActionBarTitle("Outstanding SO (" + count + ")");
            }
        }
    }

    /**
     * Adapter over its own list; the same instance is the click listener of every card.
     */
    public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> implements View.OnClickListener {

        private List<DataCustomer> dataCustomerList;

        public CustomerAdapter(List<DataCustomer> dataCustomerList) {
            // Copying keeps removeItem, addItem and moveItem from changing the fragment's master
            // list that search filters.
            this.dataCustomerList = new ArrayList<>(dataCustomerList);
        }

        @Override
        public int getItemCount() {
            return dataCustomerList.size();
        }

        @Override
        public void onBindViewHolder(CustomerAdapter.CustomerViewHolder customerViewHolder, int i) {
            DataCustomer dataCustomer = dataCustomerList.get(i);
            customerViewHolder.bind(dataCustomer);
        }

        @Override
        public CustomerAdapter.CustomerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_choose_customer, viewGroup, false);
            itemView.setOnClickListener(this);

            return new CustomerViewHolder(itemView);
        }

        @Override
        public void onClick(View view) {
            // The position indexes the adapter's current list, which after a search is the
            // filtered list, so the tapped card maps to the customer it shows.
            int itemPosition = recList.getChildLayoutPosition(view);
            DataCustomer dataCustomer = dataCustomerList.get(itemPosition);
            Log.e("songsong", "onClick itemPosition:" + itemPosition + " " + dataCustomer.Name);

            // Only the row count is needed, so the cursor is closed straight after counting.
            Cursor cursor = myDBHelper.getOutstandingSOByCode(dataCustomer.Code, dataCustomer.CompanyID);
            int soCount = cursor.getCount();
            cursor.close();

            if (soCount == 0) {
                Global.showSnackBar(getActivity(),fragment_outstanding_so,
                        "No data available.");
            } else {
                Intent SOIntent = new Intent(getActivity(), ActivityOutstandingSO.class);
                SOIntent.putExtra("Name", dataCustomer.Name);
                SOIntent.putExtra("Code", dataCustomer.Code);
                startActivity(SOIntent);
            }
        }

        /**
         * Brings the list in line with the new one in three passes. For old [A,B,C] and new [C,A]:
         * removals drop B to give [A,C], there are no additions, and moves shift A from 0 to 1 to
         * give [C,A].
         */
        public void animateTo(List<DataCustomer> dataCustomerList) {
            applyAndAnimateRemovals(dataCustomerList);
            applyAndAnimateAdditions(dataCustomerList);
            applyAndAnimateMovedItems(dataCustomerList);
        }

        private void applyAndAnimateRemovals(List<DataCustomer> newDataCustomerList) {
            // Walks backwards so removing index i never shifts an entry that has not been checked
            // yet.
            for (int i = dataCustomerList.size() - 1; i >= 0; i--) {
                final DataCustomer dataCustomerItem = dataCustomerList.get(i);
                if (!newDataCustomerList.contains(dataCustomerItem)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DataCustomer> newDataCustomerList) {
            for (int i = 0, count = newDataCustomerList.size(); i < count; i++) {
                final DataCustomer dataCustomerItem = newDataCustomerList.get(i);
                if (!dataCustomerList.contains(dataCustomerItem)) {
                    // A missing item is inserted at the index it has in the new list.
                    addItem(i, dataCustomerItem);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DataCustomer> newDataCustomerList) {
            for (int toPosition = newDataCustomerList.size() - 1; toPosition >= 0; toPosition--) {
                final DataCustomer dataCustomerItem = newDataCustomerList.get(toPosition);
                final int fromPosition = dataCustomerList.indexOf(dataCustomerItem);
                // indexOf returns -1 for an absent item, and an item already in place needs no
                // move.
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        public DataCustomer removeItem(int position) {
            final DataCustomer dataCustomer = dataCustomerList.remove(position);
            notifyItemRemoved(position);
            return dataCustomer;
        }

        public void addItem(int position, DataCustomer dataCustomer) {
            dataCustomerList.add(position, dataCustomer);
            notifyItemInserted(position);
        }

        public void moveItem(int fromPosition, int toPosition) {
            // Removing before inserting means toPosition counts positions in the list after the
            // removal, which matches what notifyItemMoved expects.
            final DataCustomer customers = dataCustomerList.remove(fromPosition);
            dataCustomerList.add(toPosition, customers);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void setFilteredList(List<DataCustomer> filteredList) {
            // Replaces the reference instead of copying it, and rebinds every row without
            // animation. The filtered list from filter() is a fresh ArrayList, so the adapter owns
            // it.
            dataCustomerList = filteredList;
            notifyDataSetChanged();
        }

        public class CustomerViewHolder extends RecyclerView.ViewHolder {

            private final TextView cCardCode;
            private final TextView cCardCustomerName;
            private final TextView cCardOutstanding;
            private final TextView cCardCreditLimit;
            private final TextView cCardAgent;
            private final TextView cCardArea;
            private final TextView cCardLastVisited;
            private final LinearLayout cCardLimit;

            public CustomerViewHolder(View itemView) {
                super(itemView);

                cCardCode = (TextView) itemView.findViewById(R.id.cCardCode);
                cCardCustomerName = (TextView) itemView.findViewById(R.id.cCardCustomerName);
                cCardOutstanding = (TextView) itemView.findViewById(R.id.cCardOutstanding);
                cCardCreditLimit = (TextView) itemView.findViewById(R.id.cCardCreditLimit);
                cCardAgent = (TextView) itemView.findViewById(R.id.cCardAgent);
                // This field is bound to the view with id cCardTerm.
                cCardArea = (TextView) itemView.findViewById(R.id.cCardTerm);
                cCardLastVisited = (TextView) itemView.findViewById(R.id.cCardLastVisited);
                cCardLimit = (LinearLayout) itemView.findViewById(R.id.cCardLimit);
            }

            public void bind(DataCustomer dataCustomer) {
                cCardCustomerName.setText(dataCustomer.Name + " " + dataCustomer.Name2);
                cCardCustomerName.setTypeface(ralewayBold);
                cCardCode.setText(dataCustomer.Code);
                cCardCode.setTypeface(ralewayRegular);
                // Every bind hides each field except name and code, so a recycled card never shows
                // another layout's data.
                cCardArea.setVisibility(View.GONE);
                cCardAgent.setVisibility(View.GONE);
                cCardOutstanding.setVisibility(View.GONE);
                cCardCreditLimit.setVisibility(View.GONE);
                cCardLastVisited.setVisibility(View.GONE);
                cCardLimit.setVisibility(View.GONE);

            }
        }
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
        searchPlate.setBackgroundColor(getResources().getColor(R.color.colorSecondary));

        search_close_btn.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        search_button.setColorFilter(getResources().getColor(R.color.colorActionBarIcon));
        search_src_text.setTextColor(getResources().getColor(R.color.colorActionBarIcon));

        searchView.setOnQueryTextListener(this);

        // Swap the search field's text cursor drawable via reflection
        try {
            // Sets the private TextView field through reflection. If the field is absent or not
            // accessible, the stack trace is printed and the search box keeps its default cursor.
            Field searchField = TextView.class.getDeclaredField("mCursorDrawableRes");
            searchField.setAccessible(true);
            searchField.set(search_src_text, R.drawable.cursor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Filtering runs on every keystroke in onQueryTextChange, so submit is left to
        // SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Until the load task has built the adapter, typing filters nothing and the event is
        // reported as unhandled.
        if (customerAdapter == null) {
            return false;
        }
        List<DataCustomer> filteredList = filter(dataCustomerList, newText);
        customerAdapter.setFilteredList(filteredList);
        recList.scrollToPosition(0);

        ActivityMain activityMain = (ActivityMain) getActivity();
        // The title count follows the filtered size. For example, 3 matches show "Outstanding SO
        // (3)".
        activityMain.setActionBarTitle("Outstanding SO (" + filteredList.size() + ")");
        return true;
    }

    // Keeps customers whose name or code contains every word of the query
    private List<DataCustomer> filter(List<DataCustomer> dataCustomer, String query) {
        // Splitting on whitespace runs turns "" into a single empty word that every name contains,
        // so an empty query keeps all customers.
        query = query.toLowerCase();
        String query_array[] = query.split("\\s+");

        final List<DataCustomer> filteredModelList = new ArrayList<>();
        for (DataCustomer customer : dataCustomer) {
            final String text1 = customer.Name.toLowerCase();
            final String text2 = customer.Code.toLowerCase();
            boolean containWord = false;

            for (int i = 0; i < query_array.length; i++) {
                // A customer is added on its first matching word and removed at the first word
                // that matches neither name nor code, so only customers matching every word
                // remain. For the query "ab x" and name "abc": "ab" adds the customer and "x"
                // removes it. Name2 is not searched.
                if (text1.contains(query_array[i]) || text2.contains(query_array[i])) {

                    if (!containWord) {
                        filteredModelList.add(customer);
                        containWord = true;
                    }
                } else {
                    filteredModelList.remove(customer);
                    break;
                }
            }
        }
        return filteredModelList;
    }
}
