package com.torbenix.torbenix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentSummaryReport extends Fragment {
    ListView nameListView;
    SwipeRefreshLayout swipeContainer;
    FrameLayout salesReportParentView ;
    List<String> SummaryListName;
    SharedPreferences sharedPreferences;
    String username,userpassword,db,salesmanCode;

    public FragmentSummaryReport() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary_report, container, false);

            sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
            username = sharedPreferences.getString("username", null);
            userpassword = sharedPreferences.getString("password", null);
            db = sharedPreferences.getString("db", null);
            salesmanCode = sharedPreferences.getString("salesmanCode", null);
            salesReportParentView = (FrameLayout) view.findViewById(R.id.fragmentsummaryreportparentview);

            String agent = sharedPreferences.getString("salesmanCode", null);
            String companyID = sharedPreferences.getString("CompanyID", "0");
            final String linkHeader = getActivity().getResources().getString(R.string.post_link_header);
            final String url = linkHeader + "AdvanceReport/SalesInv/summary.php";
            final String db = sharedPreferences.getString("db", null);
            final String agentParameter = "?db=" + db + "&agent=" + agent + "&companyid=" + companyID;

            //sales report menu
            swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.fragment_summary_swipeContainer);
            swipeContainer.setColorSchemeResources(R.color.colorPrimaryLight);
            swipeContainer.setEnabled(false);

            nameListView = (ListView) view.findViewById(R.id.SummaryReportRecyclerView);

            SummaryListName = new ArrayList<>();

            SummaryListName.add("Summary Report");

            ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.list_salesreport, R.id.salesreportListTextView, SummaryListName);
            adapter.notifyDataSetChanged();
            nameListView.setAdapter(adapter);
            nameListView.setClickable(true);

            nameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), ActivityWebview.class);
                    intent.putExtra("from", "Summary Report");
                    intent.putExtra("name", "Summary Report");
                    intent.putExtra("url", url + agentParameter);
                    getActivity().startActivity(intent);
                }
            });

            //this is for the swipe down refresh
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                }
            });

        return view;
    }
}
