package com.torbenix.torbenix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityItemPackage extends AppCompatActivity {

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    List<DataStockItemPackage> dataStockItemPackages = new ArrayList<>();
    AdapterItemPackage adapterItemPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_package);
        setTitle("Item Package");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        myDBHelper = new MyDBHelper(this);
        sharedPreferences = getSharedPreferences("Sales Hero", MODE_PRIVATE);
        String CompanyID = sharedPreferences.getString("CompanyID", "0");

        Cursor cursor = myDBHelper.returnAnySQLQuery("select package_code, description, type from tblStockItemPackage where CompanyID = "
                + DatabaseUtils.sqlEscapeString(CompanyID) + " order by package_code");
        while (cursor.moveToNext()) {
            dataStockItemPackages.add(new DataStockItemPackage(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();

        RecyclerView recList = (RecyclerView) findViewById(R.id.packageRecList);
        recList.setLayoutManager(new LinearLayoutManager(this));
        adapterItemPackage = new AdapterItemPackage(dataStockItemPackages, myDBHelper, this, recList, sharedPreferences,
                intent.getStringExtra("docKey"), intent.getStringExtra("DateTimeNow"), intent.getStringExtra("fileType"));
        recList.setAdapter(adapterItemPackage);

        ((EditText) findViewById(R.id.packageSearch)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().toLowerCase();
                List<DataStockItemPackage> filteredList = new ArrayList<>();
                for (DataStockItemPackage data : dataStockItemPackages) {
                    if ((data.getPackageCode() + " " + data.getDescription()).toLowerCase().contains(text)) {
                        filteredList.add(data);
                    }
                }
                adapterItemPackage.setFilteredList(filteredList);
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
