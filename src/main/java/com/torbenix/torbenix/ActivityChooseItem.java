/*
 * Hosts FragmentStockList for picking items into a document. It keeps the intent's document
 * context (customer, price tag, document key, date, short name and bundle category) and exposes it
 * through getters the fragment can call. The title starts at a count of zero.
 */
package com.torbenix.torbenix;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ActivityChooseItem extends AppCompatActivity {

    /**
     * A public copy of docKey, set once in onCreate.
     */
    public String STdocKey;
    String fileType, customerCode, docKey, custPriceTag, DateTimeNow, docShortName, group_bundle_category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_item);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // getExtras() is dereferenced directly, so the activity must be started with extras. A
        // missing key just reads as null. The short name comes from the lowercase key
        // "docshortname".
        Bundle extras = getIntent().getExtras();
        custPriceTag = extras.getString("custPriceTag");
        customerCode = extras.getString("customerCode");
        fileType = extras.getString("fileType");
        docKey = extras.getString("docKey");
        DateTimeNow = extras.getString("DateTimeNow");
        docShortName = extras.getString("docshortname");
        group_bundle_category = extras.getString("group_bundle_category");
        STdocKey = docKey;
        setTitle(String.format("Select Item (%d)", 0));

        // After recreation, the fragment manager restores the existing fragment, so it is added
        // only on first creation. Adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.chooseItemFrame, new FragmentStockList()).commit();
        }
    }

    public String getFileType() {
        return fileType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getDocKey() {
        return docKey;
    }

    public String getCustomerPriceTag() {
        return custPriceTag;
    }

    public String getDateNow() {
        return DateTimeNow;
    }

    public String getDocShortName() {
        return docShortName;
    }

    public String getGroupBundleCategory() {
        return group_bundle_category;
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
