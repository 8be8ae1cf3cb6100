/*
 * Shows one stock transfer document in two tabs, a summary and its detail lines. When the document
 * is editable, a floating button on the first tab opens item selection. A menu action builds an
 * HTML preview from the "invoiceStockTransfer.html" asset. The fileType extra decides how the
 * screen behaves: whether it is editable, its title, where the document number comes from, and
 * which source previewPDF2 uses for header fields (database rows, or static fields held by
 * FragmentStockList and FragmentSTSummary). The finished page is saved as PDF.html and shown in
 * ActivityWebview, or copied to Downloads and opened in another app. Back and up both return
 * docKey to the caller.
 */
package com.torbenix.torbenix;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Nearly every branch here tests substrings of fileType, so the exact type strings passed in by
 * callers, such as "New Stock Transfer" or "Sent Stock Transfer", set the behaviour.
 */
public class ActivitySTSummary extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private FloatingActionButton myFab;

    /**
     * Static, so one value is shared by every instance of this activity and stays set until the
     * next onCreate overwrites it; animateFab and the preview menu both read it.
     */
    static  boolean isEditable;

    /**
     * fileType and docKey come from the starting intent and are passed on to both fragments and to
     * item selection; previewPDF2 may replace customerCode with the code stored on the document.
     */
    String fileType, docKey, customerCode="", db, username, userpassword, UserType, AgentCode, uniqueKey, CompanyID;
    boolean  fiveCentRounding = false;
    /**
     * After onCreate, MutiCurrency is "T" or "F". roundingAmt holds the signed adjustment text
     * from the last five-cent rounding. DateTimeNow is filled from column 19 of the draft or sent
     * data before a preview.
     */
    String roundingAmt = "",MutiCurrency = "F" , draftDocKey , DateTimeNow ;
    MyPagerAdapter myPagerAdapter;

    MyDBHelper myDBHelper;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private List<DataStockTransferDocument> dataDocuments;
    int docNo , docDigit;
    /**
     * STNo is the document number shown in the preview: a generated next number for new documents,
     * otherwise the stored one.
     */
    String STNo, docSaveKey , draftDocNo, docShortName , shortform , header ;

    String newDocKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stsummary);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }


        // Callers must supply fileType, because it is used with contains() below without a null
        // check.
        Intent intent = getIntent();
        fileType = intent.getExtras().getString("fileType");
        docKey = intent.getExtras().getString("docKey");
        customerCode = intent.getExtras().getString("customerCode");

        myDBHelper = new MyDBHelper(this);


        // The match is by case-sensitive substring, so draft, new and duplicate types are editable
        // and every other type, such as a sent document, is read-only.
        if(fileType.contains("Draft") || fileType.contains("New") || fileType.contains("Duplicate"))
            isEditable = true;
        else
            isEditable = false;

        // Every setting comes from the same private preferences file; missing entries read as
        // null, except CompanyID, which defaults to "0".
        sharedPreferences = getSharedPreferences("Sales Hero", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        db = sharedPreferences.getString("db", null);
        username  = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        UserType = sharedPreferences.getString("UserType",null);
        AgentCode = sharedPreferences.getString("Code" , null);
        uniqueKey = username;
        CompanyID =  sharedPreferences.getString("CompanyID" , "0");
        fiveCentRounding = sharedPreferences.getBoolean("5CentRoundingAdjustment",false);
        MutiCurrency = sharedPreferences.getString("MutiCurrency","0");
        // A missing, blank, "null" or "0" value becomes "F"; only "T" later turns on the customer
        // currency lookup in previewPDF2.
        if (MutiCurrency.equals("") || MutiCurrency.equals(null) || MutiCurrency.equals("null") || MutiCurrency.equals("0"))
        {
            MutiCurrency = "F";
        }

        // The number is built from the stored counter and is not reserved or written back here.
        // For example, header "ST", six digits and counter 42 give "ST000042".
        if (fileType.toLowerCase().contains("new")){
            docNo = sharedPreferences.getInt("stDocNo", 0);
            docDigit = sharedPreferences.getInt("stDocDigit", 6);
            header = sharedPreferences.getString("stDocHeader", "ST");

            STNo = header + String.format("%0" + docDigit+ "d", docNo);
        }else {
            // Column 3 of the stored row holds the number; if several rows match, the last one
            // wins, and if none match STNo stays null.
            Cursor cursor = myDBHelper.getAllStockTransferDocumentByDocKey(docKey, CompanyID);

            while (cursor.moveToNext()) {
                STNo = cursor.getString(3);
            }
            cursor.close();
        }

        //initiate TabLayout and ViewPager
        viewPager = (ViewPager) findViewById(R.id.STviewPager);
        // The adapter must be in place before setupWithViewPager below, which builds the tabs from
        // its page count and titles.
        setupViewPager(viewPager);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        tabLayout = (TabLayout) findViewById(R.id.STsummaryTab);

        // The button starts hidden; the animateFab call at the end of onCreate sets its real state
        // for the selected tab.
        myFab = (FloatingActionButton) findViewById(R.id.myFAB);
        myFab.hide();
        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySTSummary.this, ActivityChooseItem.class);
                // CLEAR_TOP with SINGLE_TOP reuses an ActivityChooseItem already in the back stack
                // instead of stacking a new one. Customer and price tag are sent empty, so the
                // target identifies the document only by fileType and docKey.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("custPriceTag", "");
                intent.putExtra("customerCode", "");
                intent.putExtra("fileType", fileType);
                intent.putExtra("docKey", docKey);
                intent.putExtra("DateTimeNow", Global.getDateTimeNow());
                startActivity(intent);
            }
        });

        if(!isEditable) {
            myFab.hide();
        }

        //set Tabname
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffebeb"));
        // Unselected tab text is black and the selected tab is white.
        tabLayout.setTabTextColors(Color.BLACK, Color.WHITE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                animateFab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener only fires on later tab changes, so without this call the button would stay
        // hidden on the first tab even for an editable document.
        animateFab(tabLayout.getSelectedTabPosition());

        // Lower-casing makes the title check case-insensitive, unlike the isEditable check above.
        if( fileType.toLowerCase().contains("new") )
            setTitle("New Stock Transfer Summary");
        else if( fileType.toLowerCase().contains("duplicate") )
            setTitle("Duplicate Stock Transfer");
        else
            setTitle("Stock Transfer Summary");
    }

    /**
     * The fragment instances added here supply only the page count and titles; the pages actually
     * shown are built by getItem with fileType and docKey.
     */
    private void setupViewPager(ViewPager viewPager) {

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentSTSummary(), "Summary");
        adapter.addFragment(new FragmentSTDetail(),  "Details");
        viewPager.setAdapter(adapter);
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created attached through the
     * FragmentManager, so getItem is called only for a page that has no fragment yet.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions above 1 return null, but getCount is 2 after setupViewPager, so the pager
            // never asks for them.
            switch (position) {
                case 0:
                    return FragmentSTSummary.newInstance(fileType, docKey);
                case 1:
                    return FragmentSTDetail.newInstance(fileType, docKey);
            }
            return null;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }


    /**
     * Only tab 0 can show the button, and only for an editable document; the details tab and any
     * other position hide it.
     */
    private void animateFab(int position) {
        switch (position) {
            case 0:
                if(!isEditable)
                    myFab.hide();
                else
                    myFab.show();
                break;
            case 1:
                myFab.hide();
                break;
            default:
                myFab.hide();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation and onBackPressed both return docKey with RESULT_OK, so the caller
            // learns which document was open.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("docKey", docKey);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            case R.id.gopreviewPDF:
                Log.d("ActivitySTSummary", "PDF :");

                Log.d("ActivitySTSummary", "fileType_280 : " + fileType);
                Log.d("ActivitySTSummary", "docKey_281 : " + docKey);
                Log.d("ActivitySTSummary", "customerCode_282 : " + customerCode);

                String checkExist = "";

                // Confirms that the document has a stored number before building a preview.
                // Because " Stock Transfer" also matches "New Stock Transfer", a new document runs
                // both lookups and the last row of the second one sets checkExist.
                try{
                    if(fileType.equals("New Stock Transfer") || fileType.contains("New Stock Transfer")){
                        Cursor cursor = myDBHelper.getDocumentSTDtlByDocKey(docKey);
                        while (cursor.moveToNext()) {
                            checkExist = cursor.getString(cursor.getColumnIndex("STNo"));
                        }
                        cursor.close();
                    }
                    if(fileType.equals("Draft Stock Transfer") || fileType.contains(" Stock Transfer")){
                        Cursor cursor = myDBHelper.getAllStockTransferDocumentByDocKey(docKey , CompanyID);
                        while (cursor.moveToNext()) {
                            checkExist = cursor.getString(cursor.getColumnIndex("STNo"));
                        }
                        cursor.close();
                    }
                }catch (Exception e){
                    Log.d("ActivitySummary", "R.id.gopreviewPDF_298 : Error " + e);
                }

                // Returning false here skips the superclass call.
                if (checkExist == null || checkExist.isEmpty()) {
                    Toast.makeText(this, "Empty Item cannot be preview in PDF.", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // An editable document takes its timestamp from draft data and a read-only one
                // from sent data; in both cases column 19 of the last matching row is kept.
                if(isEditable){
                    Cursor cursor = myDBHelper.getDraftDocumentDataByDocKey(docKey);
                    while (cursor.moveToNext()) {
                        DateTimeNow = cursor.getString(19);
                    }
                    cursor.close();
                }
                if(!isEditable){
                    Cursor cursor = myDBHelper.getSentDocumentDataByDocKey(docKey);
                    while (cursor.moveToNext()) {
                        DateTimeNow = cursor.getString(19);
                    }
                    cursor.close();

                }

                // Runtime failures while building the preview, including a bad number in an item
                // row, are caught and logged here, so the menu tap does not crash the activity.
                try {

                    previewPDF2(docKey);
                } catch(Exception e) {
                    e.printStackTrace();
                    Log.e("songsong", "Error at preview PDF "+docKey+":"+e.toString());
                }
                Log.e("songsong", "dockey:"+docKey);
            // The preview case has no break, so it falls into default, and the superclass result
            // is returned.
            default:break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("docKey", docKey);
        setResult(RESULT_OK, intent);
        Log.d("ActivitySTSummary", "docKey_291 : " + docKey);

        finish();
    }

    /**
     * Gathers header fields in layers: company details from preferences, then document fields
     * chosen by fileType, then any sent-document row, which overrides them. It then fills the
     * template, adds one table row per detail line, and offers two ways to view the page.
     */
    public void previewPDF2(String docKey) {

        Cursor cursor = myDBHelper.getSentDocumentDataByDocKey(docKey);
        Cursor cursor_new = myDBHelper.getAllStockTransferDocumentByDocKey(docKey,CompanyID);
        String title = sharedPreferences.getString("CompanyName" , "");
        String title2 = sharedPreferences.getString("CompanyName2" , "");
        String cAdd1 = sharedPreferences.getString("Address1" , "");
        String cAdd2 = sharedPreferences.getString("Address2" , "");
        String cAdd3 = sharedPreferences.getString("Address3" , "");
        String cAdd4 = sharedPreferences.getString("Address4" , "");
        String agentCode = sharedPreferences.getString("salesmanCode","");
        // salesInvoiceNo starts as the STNo found in onCreate and currencyCode as MYR; the
        // branches below may replace both.
        String currencyCode= "MYR", salesInvoiceNo = this.STNo;
        Double total = 0.0;
        String customerName = "", customerAddress1 = "", customerAddress2 = "", customerAddress3 = "", customerAddress4 = "",
                termsCode = "", dateCreated = "", remark1 = "";

        String headerForPreview = "Preview PDF";

        // The four fileType checks are separate ifs, so a type string that matches more than one
        // runs each matching branch in order.
        if (fileType.contains("Draft Stock Transfer"))
        {
            headerForPreview = "Preview Draft Stock Transfer";

            customerName = "";
            customerAddress1 = "";
            customerAddress2 = "";
            customerAddress3 = "";
            customerAddress4 = "";
            remark1 = "";
            dateCreated = "";


            // The date, customer and remark come from the last matching stock transfer row.
            while (cursor_new.moveToNext()) {
                dateCreated = cursor_new.getString(cursor_new.getColumnIndex("STDate"));

                customerCode = cursor_new.getString(cursor_new.getColumnIndex("CustCode"));
                customerName = cursor_new.getString(cursor_new.getColumnIndex("CustName"));
                remark1 = cursor_new.getString(cursor_new.getColumnIndex("Remark"));

            }
            cursor_new.close();
            try{
                // Billing address type "B" is requested. A query or column failure blanks all four
                // lines instead of stopping the preview. cursor_new now points at this address
                // cursor, which the close after the branches releases.
                cursor_new = myDBHelper.getAllCustomerDetailAddress(CompanyID,customerCode,"B");
                while (cursor_new.moveToNext())
                {
                    customerAddress1 = cursor_new.getString(cursor_new.getColumnIndex("Address1"));
                    customerAddress2 = cursor_new.getString(cursor_new.getColumnIndex("Address2"));
                    customerAddress3 = cursor_new.getString(cursor_new.getColumnIndex("Address3"));
                    customerAddress4 = cursor_new.getString(cursor_new.getColumnIndex("Address4"));
                }
            }catch (Exception e){
                customerAddress1 = "";
                customerAddress2 = "";
                customerAddress3 = "";
                customerAddress4 = "";
            }



        }
        if (fileType.contains("Sending Stock Transfer"))
        {
            // Reads the same fields as the draft branch; only the preview title differs.
            while (cursor_new.moveToNext()) {
                dateCreated = cursor_new.getString(cursor_new.getColumnIndex("STDate"));

                customerCode = cursor_new.getString(cursor_new.getColumnIndex("CustCode"));
                customerName = cursor_new.getString(cursor_new.getColumnIndex("CustName"));
                remark1 = cursor_new.getString(cursor_new.getColumnIndex("Remark"));

            }
            cursor_new.close();
            try{
                cursor_new = myDBHelper.getAllCustomerDetailAddress(CompanyID,customerCode,"B");
                while (cursor_new.moveToNext())
                {
                    customerAddress1 = cursor_new.getString(cursor_new.getColumnIndex("Address1"));
                    customerAddress2 = cursor_new.getString(cursor_new.getColumnIndex("Address2"));
                    customerAddress3 = cursor_new.getString(cursor_new.getColumnIndex("Address3"));
                    customerAddress4 = cursor_new.getString(cursor_new.getColumnIndex("Address4"));
                }
            }catch (Exception e){
                customerAddress1 = "";
                customerAddress2 = "";
                customerAddress3 = "";
                customerAddress4 = "";
            }

            headerForPreview = "Stock Transfer Summary";

        }

        if (fileType.contains("Sent Stock Transfer"))
        {
            // A sent document also takes its number from the stored row but does not read the
            // remark, so the remark placeholder stays empty.
            while (cursor_new.moveToNext()) {
                dateCreated = cursor_new.getString(cursor_new.getColumnIndex("STDate"));

                customerCode = cursor_new.getString(cursor_new.getColumnIndex("CustCode"));
                salesInvoiceNo = cursor_new.getString(cursor_new.getColumnIndex("STNo"));
                customerName = cursor_new.getString(cursor_new.getColumnIndex("CustName"));

            }

            cursor_new.close();
            Log.d("ActivitySTSummary","customerCode_417" + customerCode);

            try{
                cursor_new = myDBHelper.getAllCustomerDetailAddress(CompanyID,customerCode,"B");
                while (cursor_new.moveToNext())
                {
                    customerAddress1 = cursor_new.getString(cursor_new.getColumnIndex("Address1"));
                    customerAddress2 = cursor_new.getString(cursor_new.getColumnIndex("Address2"));
                    customerAddress3 = cursor_new.getString(cursor_new.getColumnIndex("Address3"));
                    customerAddress4 = cursor_new.getString(cursor_new.getColumnIndex("Address4"));
                }
            }catch (Exception e){
                customerAddress1 = "";
                customerAddress2 = "";
                customerAddress3 = "";
                customerAddress4 = "";
            }



            // With multi-currency on, the customer's currency replaces MYR; the last row wins, and
            // any failure falls back to MYR.
            if(MutiCurrency.equals("T")){
                try{
                    Cursor cursor2 = myDBHelper.getCustomerCurrencyCode(customerCode , CompanyID);
                    while (cursor2.moveToNext())
                    {
                        currencyCode = cursor2.getString(cursor2.getColumnIndex("CurrencyCode"));
                    }
                    cursor2.close();
                }catch (Exception e){
                    currencyCode = "MYR";
                }
            }

            headerForPreview = "Stock Transfer Summary";

        }

        if (fileType.contains("New Stock Transfer"))
        {
            // A new document is not yet in the database, so header data comes from the static
            // fields FragmentStockList and FragmentSTSummary hold for it, and the date is the
            // current time.
            dateCreated = Global.getDateTimeNow();

            DateTimeNow = dateCreated;
            customerName = FragmentStockList.dataCustomer.Name;
            customerAddress1 = FragmentStockList.dataCustomerInfo.Address1;
            customerAddress2 = FragmentStockList.dataCustomerInfo.Address2;
            customerAddress3 = FragmentStockList.dataCustomerInfo.Address3;
            customerAddress4 = FragmentStockList.dataCustomerInfo.Address4;
            Log.d("ActivitySTSummary","stRemark1.getText() ： " +  FragmentSTSummary.finalSTRSTRemark1().toString());

            remark1 = FragmentSTSummary.finalSTRSTRemark1();

            // A null, blank or "null" code leaves currencyCode as MYR; otherwise the customer's
            // own code is shown.
            if(FragmentStockList.dataCustomer.CurrencyCode == null
                    || FragmentStockList.dataCustomer.CurrencyCode.trim().equals("")
                    || FragmentStockList.dataCustomer.CurrencyCode.equals("null")
            ){
                termsCode = "";
            }else{
                currencyCode = FragmentStockList.dataCustomer.CurrencyCode;
            }

            headerForPreview = "Preview New Stock Transfer";

        }
        // Closes whichever cursor cursor_new last referred to: the address cursor if a branch ran,
        // otherwise the original document cursor.
        cursor_new.close();
        String docTitle = "Stock Transfer";
        // A sent document overrides the header fields collected above
        while (cursor.moveToNext()) {
            // Column 0 becomes both the document number and the preview page title.
            salesInvoiceNo = cursor.getString(0);
            headerForPreview = salesInvoiceNo;
            cursor.getString(1);
            docTitle = cursor.getString(2);
            customerName = cursor.getString(8);
            dateCreated = cursor.getString(19);
            termsCode = cursor.getString(59);

        }
        cursor.close();

        int fontSize = 10;
        int lineHeight = 15;
        // Setting 0 gives small text (8 with line height 10), 1 gives medium (10/15), and any
        // other value, including the default 2, gives large (16/24).
        switch (sharedPreferences.getInt("fontSize",2)) {
            case 0:
                fontSize = 8;
                lineHeight = 10;
                break;
            case 1:
                fontSize = 10 ;
                lineHeight = 15;
                break;
            default:
                fontSize = 16;
                lineHeight = 24;
                break;
        }

        StringBuilder stringBuilder = new StringBuilder();
        //Read text from file
        BufferedReader reader = null;

        try {
            reader =
                    new BufferedReader(new InputStreamReader(getAssets().open("invoiceStockTransfer.html"), "UTF-8"));

            String mLine;
            // readLine drops line breaks, so the template is joined into a single line; a
            // placeholder split across two lines of the asset would never match.
            while ((mLine = reader.readLine()) != null) {
                stringBuilder.append(mLine);
            }

            String html = stringBuilder.toString();
            String newHtml = html.replace("#FONTSIZE#", String.valueOf(fontSize));
            newHtml = newHtml.replace("#LINEHEIGHT#", String.valueOf(lineHeight));
            // Every inserted value goes through htmlText, so characters such as < or & in names
            // and addresses are escaped rather than read as markup.
            newHtml = newHtml.replace("#DOCTYPE#", htmlText(docTitle));



            String finalTitle = "";


            // A second company name is added in brackets, so "Main" and "Branch" give "Main
            // (Branch)"; an empty or null second name leaves the first name alone.
            if(title2==null||title2.isEmpty()){
                finalTitle = title;
            }else{
                finalTitle= title+" (" + title2 + ")";
            }


            newHtml = newHtml.replace("#COMPANY_NAME#",htmlText(finalTitle));
            // Each address line is followed by a break even when it is empty, so the block keeps
            // its height.
            newHtml = newHtml.replace("#COMPANY_INFO#", htmlText(cAdd1) + "<br />"
                            + htmlText(cAdd2) + "<br />"
                            + htmlText(cAdd3) + "<br />"
                            + htmlText(cAdd4) + "<br />"
            );


            newHtml = newHtml.replace("#INVOICE_NUMBER#", htmlText(salesInvoiceNo));
            newHtml = newHtml.replace("#INVOICE_DATE#", htmlText(dateCreated));
            newHtml = newHtml.replace("#TERMS#", htmlText(termsCode));
            newHtml = newHtml.replace("#AGENT#", htmlText(agentCode));
            newHtml = newHtml.replace("#CURRENCY#", htmlText(currencyCode));

            newHtml = newHtml.replace("#CUSTCODE#", htmlText(customerCode));

            newHtml = newHtml.replace("#REMARK1#", htmlText(remark1));

            newHtml = newHtml.replace("#TRANSFER_CUSTOMER_NAME#", htmlText(customerName));
            newHtml = newHtml.replace("#TRANSFER_INFO#", htmlText(customerAddress1) + "<br />"
                            + htmlText(customerAddress2) + "<br />"
                            + htmlText(customerAddress3) + "<br />"
                            + htmlText(customerAddress4) + "<br />"
            );

            int count = 1;
            StringBuilder itemStringBuilder = new StringBuilder();
            int FinalTotalQty = 0;

                    // Rows come from the static list FragmentSTSummary keeps for the current
                    // document, not from the cursors above. Amt must parse as a double and Qty as
                    // a whole number; a value like "1.5" throws NumberFormatException, which
                    // passes this method's IOException handler and is caught in
                    // onOptionsItemSelected.
                    for (DataStockTransferDetail model : FragmentSTSummary.dataStockTransferDetailList) {
                        Double myTestAmt = Double.parseDouble(model.getAmt());

                        itemStringBuilder.append("" +
                                "<tr class=\"item last\">\n" +
                                "    <td style=\"text-align: center;\">" + count + "</td>\n" +
                                "    <td style=\"text-align: left;\">" + htmlText(model.getItemCode()) + " \n" + "<br/>" + "</td>\n" +
                                "    <td style=\"text-align: left;\">" + htmlText(model.getDesc1()) + "<br />" + htmlText(model.getDesc2()) + "<br />" + htmlText(model.getRemark1())  + "</td>\n" +
                                "    <td style=\"text-align: center;\">" + htmlText(model.getFromLocation()) + "</td>\n" +
                                "    <td style=\"text-align: center;\">" + htmlText(model.getToLocation())  + "</td>\n" +
                                "    <td style=\"text-align: center;\">" + htmlText(model.getQty()) + " "+ htmlText(model.getUOM()) + "</td>\n" +
                                "    <td style=\"text-align: center;\">" + htmlText(model.getUnitPrice())+"</td>\n" +
                                "    <td style=\"text-align: center;\">"+String.format("%.2f",myTestAmt)+"</td>\n" +

                                "</tr>"
                        );



                        FinalTotalQty = FinalTotalQty + Integer.parseInt(model.getQty());

                        // The total adds the unrounded amounts, so it can differ by a cent from
                        // the sum of the two-decimal figures shown on each row.
                        total = total + Double.parseDouble(model.getAmt());
                        count += 1;
                    }

            newHtml = newHtml.replace("#ITEMS#", itemStringBuilder.toString());

            // Round the total to the nearest 5 cents
            if(fiveCentRounding){
                // Works in whole cents. For example, 12.34 becomes 1234 with last digit 4, so 0.01
                // is added to give 12.35; 12.37 gives digit 7, so 0.02 is taken off, also giving
                // 12.35. Digits 0 and 5 need no change. For a negative total the remainder is
                // negative, no case matches, and the total is left as it is.
                total = (double) Math.round((total * 100));
                int lastDigit = (int)(total % 10);
                total = total/100;

                switch (lastDigit){
                    case 0: roundingAmt = " 0.00"; break;
                    case 1: roundingAmt = "-0.01"; total = total - 0.01; break;
                    case 2: roundingAmt = "-0.02"; total = total - 0.02; break;
                    case 3: roundingAmt = "+0.02"; total = total + 0.02; break;
                    case 4: roundingAmt = "+0.01"; total = total + 0.01; break;
                    case 5: roundingAmt = " 0.00"; break;
                    case 6: roundingAmt = "-0.01"; total = total - 0.01; break;
                    case 7: roundingAmt = "-0.02"; total = total - 0.02; break;
                    case 8: roundingAmt = "+0.02"; total = total + 0.02; break;
                    case 9: roundingAmt = "+0.01"; total = total + 0.01; break;
                }
            }

            newHtml = newHtml.replace("#TOTALQTY#", String.valueOf(FinalTotalQty));
            newHtml = newHtml.replace("#TOTALPRICE#",  String.format("%.2f", total));

            newHtml = newHtml.replace("#APPROVEDBY#", "Approved By:");
            newHtml = newHtml.replace("#UNDERLINE#", "_______________________________");


            // The finished page always overwrites PDF.html in app-private storage; the In App
            // option loads this copy.
            OutputStreamWriter writer = new OutputStreamWriter(getApplicationContext().openFileOutput("PDF.html", Context.MODE_PRIVATE));
            writer.write(newHtml);
            writer.close();

            String finalPrintTitle = headerForPreview;
            String finalNewHtml = newHtml;
            // The popup is anchored to the preview menu item's view; finalPrintTitle and
            // finalNewHtml are effectively final copies that the listener can capture.
            PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.gopreviewPDF));
            popupMenu.getMenu().add("In App");
            popupMenu.getMenu().add("In Browser");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    String itemSelected = item.getTitle().toString();

                    switch (itemSelected) {
                        case "In App":
                            Intent intent = new Intent(ActivitySTSummary.this, ActivityWebview.class);
                            intent.putExtra("from", "ActivitySummary");
                            // ActivityWebview receives a file URL for the private copy and uses
                            // headerForPreview as its title.
                            intent.putExtra("url", "file://" + getApplicationContext().getFilesDir() + "/" + "PDF.html");
                            intent.putExtra("name", finalPrintTitle);
                            startActivity(intent);
                            break;
                        case "In Browser":
                            try {
                                // In Browser writes a second copy into the public Downloads
                                // folder, which openPdf then shares with another app.
                                File path = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS);
                                path = new File(path, "");
                                Log.e("ActivitySTSummary", "path:" + "file://" + path.getAbsolutePath() + "/" + "PDF.html");
                                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(path, "PDF.html")));
                                try {
                                    writer.write(finalNewHtml);
                                } finally {
                                    writer.close();
                                }
                                openPdf("PDF.html");

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Global.showAlertDialogwithTitle(ActivitySTSummary.this, "Fail to Preview PDF", e.toString());
                                ActivityCompat.requestPermissions(ActivitySTSummary.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 300);

                            } catch (IOException e) {
                                e.printStackTrace();
                                Global.showAlertDialogwithTitle(ActivitySTSummary.this, "Fail to Preview PDF", e.toString());
                            }
                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });
            popupMenu.show();

        } catch (IOException e) {

            Global.showAlertDialogwithTitle(this, "Fail to Preview PDF", e.toString());

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);

            Log.e("ActivitySTSummary", "previewPDF2_549 : " + e.toString());

        } finally {
            // The reader is closed here whichever way the method leaves the try block; the writers
            // are closed where they are used.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ActivitySTSummary", "IOException_555 : " + e.toString());
                }
            }
        }

    }

    /**
     * Null becomes an empty string, so a placeholder for a missing field disappears instead of
     * showing "null".
     */
    private static String htmlText(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Expects the named file in the public Downloads folder. The FileProvider authority is the
     * package name plus ".provider". The read-URI grant lets the chosen app open the content URI
     * without storage permission of its own.
     */
    private void openPdf(String file) {
        Context context = this;

        if (hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            File pdfFile = new File(path.getAbsolutePath() + "/" + file);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", pdfFile), "text/html");
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Let the user choose the app that opens the file
            Intent target = Intent.createChooser(pdfIntent, "Open File");

            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                // Thrown when no installed app can handle the chooser intent.
                Global.showAlertDialog(this, "Please install PDF reader");
            }

        } else {
            Global.showAlertDialog(this, "You don't have read access permission");

            // And finally ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 300);

            // Without permission, the private PDF.html is deleted; the copy just written to
            // Downloads is left in place.
            try {
                File dir = getFilesDir();
                File file2 = new File(dir, "PDF.html");
                boolean cursor3 = file2.delete();
                Log.e("ActivitySTSummary", "Deleted PDF.html : " + cursor3);
            }catch (Exception e){
                Log.e("ActivitySTSummary", "Fail to delete PDF.html : " + e.toString());
            }
        }

    }
    /**
     * Before Android 6.0 permissions are granted at install, so this returns true, as it does for
     * a null context or permission list. Otherwise every listed permission must be granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }




}
