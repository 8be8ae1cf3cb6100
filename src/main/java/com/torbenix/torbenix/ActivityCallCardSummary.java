/*
 * Hosts a two-tab pager for one call card. The Items tab is FragmentCCDtl and the Details tab is
 * FragmentCCHdr, both built from the intent's fileType, customerCode, docKey and date. onCreate
 * loads the customer once into dataCustomer and works out isEditable, and the fragments read these
 * back through dataCustomer() and getIsEditable(). setTabTitles lets the items page put its item
 * count on the first tab. When no date comes with the intent, the card's creation time is read
 * from CardHdr before the fragments are built.
 */
package com.torbenix.torbenix;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class ActivityCallCardSummary extends AppCompatActivity {

    private String fileType, customerCode, docKey, DateTimeNow, CompanyID;
    private boolean isEditable;
    private DataCustomer dataCustomer;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_card_summary);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }

        fileType = getIntent().getStringExtra("fileType");
        customerCode = getIntent().getStringExtra("customerCode");
        docKey = getIntent().getStringExtra("docKey");
        DateTimeNow = getIntent().getStringExtra("DateTimeNow");
        CompanyID = getSharedPreferences("Sales Hero", MODE_PRIVATE).getString("CompanyID", "0");
        // Only fileTypes containing "Draft" or "New" (case-sensitive) are editable. The title
        // check below lowercases first.
        isEditable = fileType.contains("Draft") || fileType.contains("New");

        MyDBHelper myDBHelper = new MyDBHelper(this);
        // a sent card opened from the list comes without a date: show the card's own
        if (DateTimeNow == null) {
            // The card number is escaped, while CompanyID is placed between quotes as it stands.
            // The last matching row wins, and with no row DateTimeNow stays null.
            Cursor card = myDBHelper.returnAnySQLQuery("SELECT CreatedAt FROM CardHdr WHERE CardNo =" + DatabaseUtils.sqlEscapeString(docKey) + " AND CompID = '" + CompanyID + "'");
            while (card.moveToNext()) {
                DateTimeNow = card.getString(0);
            }
            card.close();
        }

        // An empty DataCustomer is kept when no customer row matches, so dataCustomer() is not
        // null after onCreate.
        dataCustomer = new DataCustomer();
        Cursor c = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);
        while (c.moveToNext()) {
            // Columns are passed by position, with 19 and 20 skipped, so the constructor's
            // argument order must match the query.
            dataCustomer = new DataCustomer(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6),
                    c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14),
                    c.getString(15), c.getString(16), c.getString(17), c.getString(18), c.getString(21), c.getString(22), c.getString(23));
        }
        c.close();

        // FragmentCCDtl finds the header page by the tag FragmentPagerAdapter gives it
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only for a page it does not already hold. Position 0
        // is the items page and every other position the details page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return FragmentCCDtl.newInstance(fileType, customerCode, docKey, DateTimeNow);
                }
                // docKey fills two arguments of FragmentCCHdr.newInstance.
                return FragmentCCHdr.newInstance(fileType, customerCode, docKey, docKey, DateTimeNow);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Items" : "Details";
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.ccSummaryTab);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffebeb"));
        tabLayout.setTabTextColors(Color.BLACK, Color.WHITE);

        setTitle(fileType.toLowerCase().contains("new") ? "New Call Card Summary" : "Call Card Summary");
    }

    public DataCustomer dataCustomer() {
        return dataCustomer;
    }

    public boolean getIsEditable() {
        return isEditable;
    }

    public void setTabTitles(int itemCount) {
        // Only the first tab's text changes. tabLayout must already be set up with the pager, or
        // getTabAt returns null.
        tabLayout.getTabAt(0).setText("Items (" + itemCount + ")");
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
