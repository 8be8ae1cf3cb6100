/*
 * Lists the current company's promotion packages from the local database and narrows the list as
 * the user types. onCreate reads the company id from the "Sales Hero" preferences and loads every
 * package row for that company, ordered by package name, into dataStockPromotions. It then hands
 * that list, the database helper and the launching intent's docKey, DateTimeNow and fileType
 * extras to AdapterPromo. On each change, the search box's watcher builds a new filtered list from
 * the full one and passes it to the adapter. The Up button finishes the activity.
 */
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

public class ActivityPromotion extends AppCompatActivity {

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    /**
     * Full, unfiltered package list; every search starts from it, so clearing the search text
     * brings back every package.
     */
    List<DataStockPromotion> dataStockPromotions = new ArrayList<>();
    AdapterPromo adapterPromo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        setTitle("Item Promotion Package");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        myDBHelper = new MyDBHelper(this);
        sharedPreferences = getSharedPreferences("Sales Hero", MODE_PRIVATE);
        // Defaults to "0" when no company is stored; the id is escaped as an SQL string literal
        // before it is joined into the query.
        String CompanyID = sharedPreferences.getString("CompanyID", "0");

        Cursor cursor = myDBHelper.returnAnySQLQuery("select * from tblPromotionPackage where company_id = "
                + DatabaseUtils.sqlEscapeString(CompanyID) + " order by package_name");
        while (cursor.moveToNext()) {
            // Columns are read by position 0 to 7 of "select *", so the constructor's argument
            // order relies on the table's column order.
            dataStockPromotions.add(new DataStockPromotion(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        }
        cursor.close();

        RecyclerView recList = (RecyclerView) findViewById(R.id.packageRecList);
        recList.setLayoutManager(new LinearLayoutManager(this));
        adapterPromo = new AdapterPromo(dataStockPromotions, myDBHelper, this, recList, sharedPreferences,
                intent.getStringExtra("docKey"), intent.getStringExtra("DateTimeNow"), intent.getStringExtra("fileType"));
        recList.setAdapter(adapterPromo);

        ((EditText) findViewById(R.id.packageSearch)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match on name and description joined by a space; e.g.
                // typing "free" matches a package named "Buy 2 Free 1". Empty text matches every
                // package.
                String text = s.toString().toLowerCase();
                List<DataStockPromotion> filteredList = new ArrayList<>();
                for (DataStockPromotion data : dataStockPromotions) {
                    if ((data.getPackage_name() + " " + data.getPackage_desc()).toLowerCase().contains(text)) {
                        filteredList.add(data);
                    }
                }
                adapterPromo.setFilteredList(filteredList);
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
