/*
 * Shows a vertical list of daily report titles and opens the matching report screen when a row is
 * tapped. onCreateView reads the company, database and salesman values from shared preferences,
 * builds the title list and hands it to the inner adapter. The adapter's click handler maps the
 * tapped row's layout position to an activity, so the order of titles must match the case numbers
 * in its switch. The fourth entry first checks the local database for today's van stock opening
 * before opening its screen.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentDailyEndReport extends Fragment {
    AdapterDailyReport adapterDailyReport;
    SharedPreferences sharedPreferences;
    MyDBHelper myDBHelper;
    /**
     * Read from shared preferences in onCreateView; salesmanCode and CompanyID also filter the
     * opening-stock query in the click handler.
     */
    String CompanyID, db, salesmanCode;
    RecyclerView recList;
    List<String> reportList;
    Typeface ralewayRegular;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily_end_report, container, false);

        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        myDBHelper = new MyDBHelper(getActivity());

        // CompanyID falls back to "0" and salesmanCode to empty, while db has no fallback and is
        // null when the key is missing.
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        db = sharedPreferences.getString("db", null);
        salesmanCode = sharedPreferences.getString("salesmanCode", "");

        recList = (RecyclerView) view.findViewById(R.id.dailyReportRecyclerView);
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");

        // Order matters: rows are opened by position, so indexes 0 to 3 must line up with cases 0
        // to 3 in the click handler.
        reportList = new ArrayList<String>();
        reportList.add("Sales Report");
        reportList.add("Stock Report");
        reportList.add("Check In Report");
        // Only these two database names get the fourth row; for any other the list has three rows
        // and case 3 is never reached.
        if (db.equals("ClientHero_00141") || db.equals("ClientHero_00212")){
            reportList.add("Stock Balance Report");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(linearLayoutManager);

        // The adapter copies reportList, so later changes to reportList do not reach the
        // RecyclerView.
        adapterDailyReport = new AdapterDailyReport(reportList);
        recList.setAdapter(adapterDailyReport);

        return view;
    }

    public class AdapterDailyReport extends RecyclerView.Adapter<AdapterDailyReport.aViewHolder> {
        private List<String> dailyReportList;

        public AdapterDailyReport() {
        }

        public AdapterDailyReport(List<String> itemList) {
            this.dailyReportList = new ArrayList<>(itemList);
        }

        @Override
        public AdapterDailyReport.aViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.list_settings, viewGroup, false);

            // The listener lives with the inflated view, which the RecyclerView recycles across
            // rows, so it looks up the row position at click time instead of capturing an index
            // here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A view with no layout position yields RecyclerView.NO_POSITION (-1), which
                    // matches no case, so the tap does nothing.
                    int pos = recList.getChildLayoutPosition(v);
                    Intent intent;

                    switch (pos) {
                        case 0:
                            intent = new Intent(getActivity(), ActivityDailySalesReport.class);
                            getActivity().startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(getActivity(), ActivityDailyStockReport.class);
                            getActivity().startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(getActivity(), ActivityDailyCheckInReport.class);
                            getActivity().startActivity(intent);
                            break;
                        case 3:
                            // Creates the header table if needed so the select below has a table
                            // to read on a fresh database.
                            myDBHelper.createStockVanDailyHdrIfNotExists();
                            // Any row for today's date, this salesman and this company counts as a
                            // completed opening; for example one matching row gives a count of 1
                            // and opens ActivityDailyStockReport2.
                            Cursor opening = myDBHelper.returnAnySQLQuery("select * from tblStockVanDailyHdr" +
                                    " where Date ='" + Global.getDateNow() + "' and agent" +
                                    " = '" + salesmanCode + "' and CompanyID ='" + CompanyID + "'");
                            // The cursor is closed on both branches because it is only used for
                            // its row count.
                            if (opening.getCount() > 0) {
                                opening.close();
                                intent = new Intent(getActivity(), ActivityDailyStockReport2.class);
                                getActivity().startActivity(intent);
                            } else {
                                Global.showAlertDialog(getActivity(), "No opening.\nPlease go to Settings -> Update&Sync to do opening");
                                opening.close();
                            }
                            break;
                    }
                }
            });

            return new aViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AdapterDailyReport.aViewHolder reportViewHolder, int i) {
            final String item = dailyReportList.get(i);

            reportViewHolder.reportListTextView.setText(item.toString());
        }

        @Override
        public int getItemCount() {
            return dailyReportList.size();
        }

        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView reportListTextView;

            public aViewHolder(View view) {
                super(view);
                // The typeface is loaded in onCreateView before the adapter exists, so it is ready
                // when each row holder is built.
                reportListTextView = (TextView) view.findViewById(R.id.settingsListTextView);
                reportListTextView.setTypeface(ralewayRegular);
            }

        }
    }
}
