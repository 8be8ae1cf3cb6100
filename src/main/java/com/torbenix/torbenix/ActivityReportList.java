package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Base of the report screens: a header over a two-line list, "Empty" when there is no row.
public class ActivityReportList extends AppCompatActivity {

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    String CompanyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        sharedPreferences = getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        myDBHelper = new MyDBHelper(this);
    }

    /**
     * Each row needs at least two elements: row[0] becomes the first line and row[1] the second,
     * and any further elements are ignored. An empty list leaves the adapter empty, so the empty
     * view shows.
     */
    void showRows(String header, List<String[]> rows) {
        ((TextView) findViewById(R.id.reportHeader)).setText(header);
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, String> map = new HashMap<>();
            map.put("title", row[0]);
            map.put("detail", row[1]);
            data.add(map);
        }
        ListView listView = findViewById(R.id.reportListView);
        listView.setEmptyView(findViewById(R.id.reportEmpty));
        listView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * Any parse failure, including null or "", yields 0 instead of throwing; e.g. "12.5" gives
     * 12.5 and "abc" gives 0.
     */
    double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
