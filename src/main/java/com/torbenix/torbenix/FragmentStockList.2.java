package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentStockList extends Fragment implements View.OnClickListener {

    private static String[] description = {};
    private static String[] code_Group_Category = {};
    public static DataCustomerInfo dataCustomerInfo;
    public static DataCustomerInfo dataCustomerDInfo;
    CartAdapter cartAdapter;

    Spinner spinner;
    ImageView itemChangeViewButton;
    RecyclerView recList;
    LoadingItemAsyncTask loadingItemAsyncTask;
    AAdapter aAdapter;
    List<DataItem> dataItemList;
    View chooseItemLine;
    List<String> spinnerList;
    AdapterTwoLineSpinner sAdapter;
    List<String> spinnerGroupCategoryCodeList;
    String key;
    String order;
    TextView loadingTextview;
    String size;
    SharedPreferences sharedPreferences;
    MyDBHelper myDBHelper;
    FloatingActionButton myFAB;
    Typeface myFontBold;
    Typeface myFontRegular;

    String db;

    SharedPreferences.Editor editor;
    ActivityChooseItem activityChooseItem;
    String fileType;
    String customerCode;
    String DateTimeNow;
    String docKey;
    String custPriceTag;
    int docNo;
    int docDigit;
    String header;

    String STNo;
    List<DataDocumentItem> addedDataDocumentItemList;
    int positionBeforeGroup;
    String QtyDisplay;
    String parentActivityName;
    TextView itemCart, itemPackage;

    List<DataItemPriceTag> dataPriceTagList;
    List<DataItemPriceTag> priceTagInfo;

    public static List<DataStockTransferDetail> dataStockTransferDetailList;

    String docshortname;
    String CompanyID;
    String SstValid;
    String custTaxCode;
    String custTaxRate;
    String compTaxCode;
    String compTaxRate;
    String isStandardTax;
    public static DataCustomer dataCustomer;

    String BalQtyCheck;
    String has_negative_qty;
    boolean isCustomerZRL = false;
    List<String> itemCodes;

    String group_bundle_category;
    String group_bundle_group;
    String EditPriceModule;

    int numDecimal = 0;
    List<String> selectedDataItemList;


    String CurrencyCode = "MYR";
    String CurrencySymbol = "RM";

    String MutiCurrency = "F";
    String SmShowZeroPriceInCN = "F";
    String SmHidePriceInCN = "F";
    int REMARK1 = 0, REMARK2 = 0, REMARK3 = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stock_list, container, false);
        myDBHelper = new MyDBHelper(getActivity());
        myDBHelper.existsColumnInTable("my_doc_items", "DtlUniKey");


        parentActivityName = getActivity().getClass().getSimpleName();
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        QtyDisplay = sharedPreferences.getString("QtyDisplay", "0");
        db = sharedPreferences.getString("db", null);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        SstValid = sharedPreferences.getString("SstValid", "F");
        BalQtyCheck = sharedPreferences.getString("BalQtyCheck", "Allow");
        has_negative_qty = sharedPreferences.getString("has_negative_qty", "F");
        EditPriceModule = sharedPreferences.getString("EditPriceModule", "");

        selectedDataItemList = new ArrayList<>();
        myFAB = (FloatingActionButton) view.findViewById(R.id.myFAB);
        customerCode = "";

        MutiCurrency = sharedPreferences.getString("MutiCurrency", "0");
        if (MutiCurrency.equals("") || MutiCurrency.equals("0") || MutiCurrency.equals(null)){
            MutiCurrency = "F";
        }

        SmShowZeroPriceInCN = sharedPreferences.getString("SmShowZeroPriceInCN", "F");
        SmHidePriceInCN = sharedPreferences.getString("SmHidePriceInCN", "F");
        dataCustomerDInfo = new DataCustomerInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
        try {
            Cursor getudfheaderdata = myDBHelper.getUDFHeader();
            while (getudfheaderdata.moveToNext()) {

                getudfheaderdata.getString(0);
                String udfKey = getudfheaderdata.getString(2);
                String udfValue = getudfheaderdata.getString(3);

                String company_id = getudfheaderdata.getString(getudfheaderdata.getColumnIndex("Company_ID"));
                if (company_id.equals(CompanyID)) {

                    if (udfKey.equals("REMARK1")) {
                        REMARK1 = Integer.parseInt(udfValue);
                    }
                    if (udfKey.equals("REMARK2")) {
                        REMARK2 = Integer.parseInt(udfValue);
                    }
                    if (udfKey.equals("REMARK3")) {
                        REMARK3 = Integer.parseInt(udfValue);
                    }
                }

            }
        } catch (Exception e) {
            REMARK1 = 0;
            REMARK2 = 0;
            REMARK3 = 0;
        }

        if (parentActivityName.toLowerCase().equals("activitychooseitem")) {
            myFAB.hide();
            myFAB.setOnClickListener(this);

            activityChooseItem = (ActivityChooseItem) getActivity();
            fileType = activityChooseItem.getFileType();
            customerCode = activityChooseItem.getCustomerCode();
            docKey = activityChooseItem.getDocKey();
            custPriceTag = activityChooseItem.getCustomerPriceTag();
            DateTimeNow = activityChooseItem.getDateNow();
            docshortname = activityChooseItem.getDocShortName();
            group_bundle_category = activityChooseItem.getGroupBundleCategory();
            group_bundle_group = myDBHelper.getGroupBundleGroup(group_bundle_category);
            CurrencyCode = "MYR";
            CurrencySymbol = "RM";
            if (MutiCurrency.equals("T")) {
                try {

                    Cursor getCustomerCurrencyCode = myDBHelper.getCustomerCurrencyCode(customerCode, CompanyID);
                    {
                        while (getCustomerCurrencyCode.moveToNext()) {
                            CurrencyCode = getCustomerCurrencyCode.getString(getCustomerCurrencyCode.getColumnIndex("CurrencyCode"));
                        }
                        if (CurrencyCode.toLowerCase().equals("") || CurrencyCode.toLowerCase().equals(null) || CurrencyCode.toLowerCase().contains("null")) {
                            CurrencyCode = "MYR";
                        }
                    }


                    boolean isTblInfoCurrency = isTableExists("tblInfoCurrency");

                    if (isTblInfoCurrency) {
                        Cursor getCurrencySymbol = myDBHelper.getCurrencySymbol(CompanyID, CurrencyCode);
                        while (getCurrencySymbol.moveToNext()) {
                            CurrencySymbol = getCurrencySymbol.getString(getCurrencySymbol.getColumnIndex("CurrencySymbol"));
                        }
                    }
                    if (CurrencySymbol.toLowerCase().equals("") || CurrencySymbol.toLowerCase().equals(null) || CurrencySymbol.toLowerCase().contains("null")) {
                        CurrencySymbol = "RM";
                    }


                } catch (Exception e) {
                    CurrencyCode = "MYR";
                    CurrencySymbol = "RM";
                }
            }

            Log.d("FragmentStockList","CurrencyCode_223:" + CurrencyCode);
            Log.d("FragmentStockList","CurrencySymbol_224:" + CurrencySymbol);

            Cursor customerData = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);
            try {
                while (customerData.moveToNext()) {
                    String custCompId = customerData.getString(0);
                    String custBranchId = customerData.getString(1);
                    String custCode = customerData.getString(2);
                    String custName = customerData.getString(3);
                    String custAddress1 = customerData.getString(4);
                    String custAddress2 = customerData.getString(5);
                    String custAddress3 = customerData.getString(6);
                    String custAddress4 = customerData.getString(7);
                    String custTaxCode = customerData.getString(8);
                    String custTaxRate = customerData.getString(9);
                    String custArea = customerData.getString(10);
                    String custPhone = customerData.getString(11);
                    String custFax = customerData.getString(12);
                    String custArAccount = customerData.getString(13);
                    String custCreditLimit = customerData.getString(14);
                    String custTermMonth = customerData.getString(15);
                    String custTermInvoice = customerData.getString(16);
                    String custTermDay = customerData.getString(17);
                    String custPriceTag = customerData.getString(18);
                    String custRegNo = customerData.getString(21);
                    String ShipTo = customerData.getString(22);
                    String CustCurrencyCode = "MYR";
                    if (MutiCurrency.equals("T")){
                        try {
                            if (customerData.getColumnCount() == 24){
                                CustCurrencyCode = customerData.getString(23);
                            }
                        }catch (Exception e){
                            CustCurrencyCode = "MYR";
                        }
                    }
                    if (CustCurrencyCode.toLowerCase().equals("") || CustCurrencyCode.toLowerCase().equals(null) || CustCurrencyCode.toLowerCase().contains("null")) {
                        CustCurrencyCode = "MYR";
                    }

                    Log.d("FragmentStockList","CurrencyCode_278:" + CustCurrencyCode);

                    if (SstValid.equals("T") && Global.compareDate(DateTimeNow, "2018-09-01 00:00:00")) {
                        // SST applies: the customer's tax code and rate are kept
                    } else if (SstValid.equals("F") && Global.compareDate(DateTimeNow, "2018-09-01 00:00:00")) {
                        custTaxCode = "";
                        custTaxRate = "";
                    }

                    dataCustomer = new DataCustomer(custCompId, custBranchId, custCode, custName, custAddress1,
                            custAddress2, custAddress3, custAddress4, custTaxCode, custTaxRate,
                            custArea, custPhone, custFax, custArAccount, custCreditLimit,
                            custTermMonth, custTermInvoice, custTermDay, custPriceTag, custRegNo,
                            ShipTo, CustCurrencyCode);

                }
            } catch (Exception e) {
                Log.e("FragmentStockList", "getAllCustomerDataByCode_289 : " + e.toString());
            }

            boolean isExists = myDBHelper.existsColumn("tblCompany", "isStandardTax");
            if (isExists) {
                Cursor companyData = myDBHelper.getCompanyTableDatabyCompanyID(CompanyID);

                while (companyData.moveToNext()) {

                    compTaxRate = companyData.getString(25);
                    compTaxCode = companyData.getString(26);
                    isStandardTax = companyData.getString(28);
                }

                Cursor customerData2 = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);

                while (customerData2.moveToNext()) {
                    custTaxCode = customerData2.getString(8);
                    custTaxRate = customerData2.getString(9);
                }

                if (StringUtils.isEmpty(isStandardTax))
                    isStandardTax = "F";

                if (isStandardTax.equals("T")) {
                    Log.e("StockDebug", "compTaxCode.equals(custTaxCode):" + compTaxCode.equals(custTaxCode));
                    if (compTaxCode.equals(custTaxCode)) {
                        isCustomerZRL = false;
                    } else {
                        isCustomerZRL = true;
                    }
                    custTaxRate = "0";
                } else {

                    try {
                        Cursor getCompanyDatabyPass2 = myDBHelper.getCompanyTableDatabyCompanyID(CompanyID);
                        while (getCompanyDatabyPass2.moveToNext()) {
                            custTaxCode = getCompanyDatabyPass2.getString(26);
                        }
                        if (getCompanyDatabyPass2 != null)
                            getCompanyDatabyPass2.close();


                        custTaxRate = "0";
                        isCustomerZRL = true;
                    } catch (Exception e) {
                        Log.e("StockDebug", "Error on get company taxcode:" + e);

                        custTaxCode = "";
                        custTaxRate = "0";
                        isCustomerZRL = true;
                    }
                }


            } else {
                if (Global.compareDate(Global.getDateTimeNow(), "2018-06-01 00:00:00") || Global.compareDate(DateTimeNow, "2018-06-01 00:00:00")) {
                    try {
                        Cursor getCompanyDatabyPass2 = myDBHelper.getCompanyTableDatabyCompanyID(CompanyID);
                        while (getCompanyDatabyPass2.moveToNext()) {
                            custTaxCode = getCompanyDatabyPass2.getString(26);
                        }
                        if (getCompanyDatabyPass2 != null)
                            getCompanyDatabyPass2.close();


                        custTaxRate = "0";
                        isCustomerZRL = true;
                    } catch (Exception e) {
                        Log.e("StockDebug", "Error on get company taxcode:" + e);

                        custTaxCode = "";
                        custTaxRate = "0";
                        isCustomerZRL = true;
                    }
                } else {
                    Cursor customerData3 = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);

                    while (customerData3.moveToNext()) {
                        custTaxRate = customerData3.getString(9);
                        custTaxCode = customerData3.getString(8);
                        if (customerData3 != null)
                            customerData3.close();

                        try {
                            double custRate = Double.parseDouble(custTaxRate);
                            if (custRate == 0) {
                                isCustomerZRL = true;
                            }
                        } catch (Exception e) {

                        }
                    }


                }
            }

            dataPriceTagList = new ArrayList<>();
            priceTagInfo = new ArrayList<>();
            myDBHelper.createTblItemPriceTagIfNotExists();


            getPriceTagItem("", "", customerCode, custPriceTag, 0);

            getPriceRuleList();
            getCompanyList();
        } else {
            myFAB.hide();

            docKey = "";
            fileType = "Stock List";
            CurrencyCode = "MYR";
            CurrencySymbol = "RM";
        }

        itemCodes = new ArrayList<>();

        db = sharedPreferences.getString("db", null);
        if (fileType.toLowerCase().contains("new") || fileType.toLowerCase().contains("duplicate")) {
            switch (fileType.toLowerCase()) {
                case "quotation":
                case "new quotation":
                case "duplicate quotation":
                    docNo = sharedPreferences.getInt("qDocNo", 0);
                    docDigit = sharedPreferences.getInt("qDocDigit", 6);
                    header = sharedPreferences.getString("qDocHeader", "QT");
                    break;
                case "sale order":
                case "new sale order":
                case "duplicate sale order":
                    docNo = sharedPreferences.getInt("soDocNo", 0);
                    docDigit = sharedPreferences.getInt("soDocDigit", 6);
                    header = sharedPreferences.getString("soDocHeader", "SO");
                    break;
                case "invoice":
                case "new invoice":
                case "duplicate invoice":
                    docNo = sharedPreferences.getInt("ivDocNo", 0);
                    docDigit = sharedPreferences.getInt("ivDocDigit", 6);
                    header = sharedPreferences.getString("ivDocHeader", "IV");
                    break;
                case "credit note":
                case "new credit note":
                case "duplicate credit note":
                    docNo = sharedPreferences.getInt("cnDocNo", 0);
                    docDigit = sharedPreferences.getInt("cnDocDigit", 6);
                    header = sharedPreferences.getString("cnDocHeader", "CN");
                    break;

                case "stock transfer":
                case "new stock transfer":
                case "duplicate stock transfer":
                    docNo = sharedPreferences.getInt("stDocNo", 0);
                    docDigit = sharedPreferences.getInt("stDocDigit", 6);
                    header = sharedPreferences.getString("stDocHeader", "ST");

                    STNo = header + String.format("%0" + docDigit + "d", docNo);
                    break;

                case "payment":
                case "new payment":
                case "duplicate payment":
                    docNo = sharedPreferences.getInt("pDocNo", 0);
                    docDigit = sharedPreferences.getInt("pDocDigit", 6);
                    header = sharedPreferences.getString("pDocHeader", "QT");
                    break;
                case "new callcard":
                case "duplicate callcard":
                    docNo = sharedPreferences.getInt("ccDocNo", 0);
                    docDigit = sharedPreferences.getInt("ccDocDigit", 6);
                    header = sharedPreferences.getString("ccDocHeader", "CC");
                    break;
                default:
                    docNo = sharedPreferences.getInt("oDocNo", 0);
                    header = sharedPreferences.getString("oDocHeader", "O");
                    docDigit = sharedPreferences.getInt("oDigit", 6);
                    break;
            }

            if (sharedPreferences.getString("UserType", null).equals("S")) {
                docKey = header + String.format("%0" + docDigit + "d", docNo);
                Log.d("FragmentStockList", "docKey_490 : " + docKey);
                try {
                    Cursor document = myDBHelper.getAllMyDocByDocNo(docKey);


                    String doc_no = "";
                    while (document.moveToNext()) {
                        doc_no = document.getString(document.getColumnIndex("DocNo"));
                    }
                    Log.d("FragmentStockList", "docKey_498 : " + doc_no);
                    if (!StringUtils.isAllEmpty(doc_no) || doc_no.equals(docKey)) {

                        docNo += 1;
                        docKey = header + String.format("%0" + docDigit + "d", docNo);
                        Log.d("FragmentStockList", "docKey_502 : " + docKey);

                        if (fileType.toLowerCase().equals("new sale order") || fileType.toLowerCase().equals("sale order") || fileType.toLowerCase().equals("duplicate sale order")) {
                            editor.putInt("soDocNo", docNo);
                            editor.apply();
                            myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                        } else if (fileType.toLowerCase().equals("new quotation") || fileType.toLowerCase().equals("quotation") || fileType.toLowerCase().equals("duplicate quotation")) {
                            editor.putInt("qDocNo", docNo);
                            editor.apply();
                            myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                        } else if (fileType.toLowerCase().equals("new invoice") || fileType.toLowerCase().equals("invoice") || fileType.toLowerCase().equals("duplicate invoice")) {
                            editor.putInt("ivDocNo", docNo);
                            editor.apply();
                            myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                        } else if (fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note") || fileType.toLowerCase().equals("duplicate credit note")) {
                            editor.putInt("cnDocNo", docNo);
                            editor.apply();
                            myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                        } else if (fileType.toLowerCase().equals("new stock transfer") || fileType.toLowerCase().equals("stock transfer") || fileType.toLowerCase().equals("duplicate stock transfer")) {
                            editor.putInt("stDocNo", docNo);
                            editor.apply();
                            myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                        }  else if (fileType.toLowerCase().equals("new callcard") || fileType.toLowerCase().equals("duplicate callcard")) {
                            editor.putInt("ccDocNo", docNo);
                            editor.apply();
                            myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));
                        }else {
                            editor.putInt("oDocNo", docNo);
                            editor.apply();
                        }
                    }

                    if (fileType.toLowerCase().equals("new payment") || fileType.toLowerCase().equals("payment") || fileType.toLowerCase().equals("duplicate payment")) {
                        Cursor document2 = myDBHelper.getAllPaymentDocByPMDocKey(docKey, CompanyID);

                        String doc_no2 = "";
                        while (document2.moveToNext()) {
                            doc_no2 = document2.getString(document2.getColumnIndex("DocNo"));
                        }
                        Log.d("FragmentStockList", "PMdocKey_539 : " + doc_no2);
                        if (!StringUtils.isAllEmpty(doc_no2) && doc_no2.equals(docKey)) {

                            docNo += 1;
                            docKey = header + String.format("%0" + docDigit + "d", docNo);
                            editor.putInt("pDocNo", docNo);
                            editor.apply();
                            myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo));

                        }
                    }
                } catch (Exception e) {
                }

                Log.d("FragmentStockList", "docKey_557 : " + docKey);

            }

        }

        int iFilterByPosition = sharedPreferences.getInt("iFilterByPosition", 0);
        int iSortByPosition = sharedPreferences.getInt("iSortByPosition", 0);

        key = "Code";
        order = "Desc1";
        switch (iFilterByPosition) {
            case 0:
                key = "Code";
                break;
            case 1:
                key = "Desc1";
                break;
            case 2:
                key = "BalQty";
                break;
        }

        switch (iSortByPosition) {
            case 0:
                order = "asc";
                break;
            case 1:
                order = "desc";
                break;
        }

        spinnerList = new ArrayList<>();
        spinnerGroupCategoryCodeList = new ArrayList<>();

        dataItemList = new ArrayList<>();

        dataStockTransferDetailList = new ArrayList<>();
        spinnerList.add("ALL");
        if (parentActivityName.toLowerCase().equals("activitychooseitem")) {
            spinnerList.add("PRICE TAG");
            spinnerList.add("PURCHASE HISTORY");
        }

        spinnerGroupCategoryCodeList.add("ALL");
        if (parentActivityName.toLowerCase().equals("activitychooseitem")) {
            spinnerGroupCategoryCodeList.add("PRICE TAG");
            spinnerGroupCategoryCodeList.add("PURCHASE HISTORY");
        }

        if(fileType.toLowerCase().contains("callcard")){
            spinnerList.remove("PRICE TAG");
            spinnerGroupCategoryCodeList.remove("PRICE TAG");
            spinnerList.remove("ALL");
            spinnerGroupCategoryCodeList.remove("ALL");
            spinnerList.add("ALL");
            spinnerGroupCategoryCodeList.add("ALL");
        }

        if (StringUtils.isBlank(group_bundle_group)) {
            Cursor itemCatCursor = myDBHelper.getAllItemCategoryData(CompanyID);
            spinnerList.add("===== CATEGORY =====");
            spinnerGroupCategoryCodeList.add("===== CATEGORY =====");
            while (itemCatCursor.moveToNext()) {
                String ItemCategoryDesc = itemCatCursor.getString(1);
                String ItemCategoryCode = itemCatCursor.getString(0);

                spinnerList.add(ItemCategoryDesc);
                spinnerGroupCategoryCodeList.add(ItemCategoryCode);

            }
            if (itemCatCursor != null)
                itemCatCursor.close();

            positionBeforeGroup = spinnerGroupCategoryCodeList.size();
        }

        spinnerList.add("===== GROUP =====");
        spinnerGroupCategoryCodeList.add("===== GROUP =====");

        if (StringUtils.isBlank(group_bundle_group)) {

            Cursor itemGroupCursor = myDBHelper.getAllItemGroupData(CompanyID);

            while (itemGroupCursor.moveToNext()) {
                String ItemGroupDesc = itemGroupCursor.getString(1);
                String ItemGroupCode = itemGroupCursor.getString(0);

                spinnerList.add(ItemGroupDesc);
                spinnerGroupCategoryCodeList.add(ItemGroupCode);
            }
            if (itemGroupCursor != null)
                itemGroupCursor.close();
        } else {

            String dataModified = group_bundle_group.replace("'", "");
            List<String> myList = new ArrayList<String>(Arrays.asList(dataModified.split(",")));

            for (int i = 0; i < myList.size(); i++) {

                spinnerList.add(myList.get(i));
                spinnerGroupCategoryCodeList.add(myList.get(i));
            }
        }

        description = new String[spinnerList.size()];
        code_Group_Category = new String[spinnerGroupCategoryCodeList.size()];

        for (int i = 0; i < spinnerList.size(); i++) {
            String desc = spinnerList.get(i);
            String gc = spinnerGroupCategoryCodeList.get(i);
            description[i] = desc;
            code_Group_Category[i] = gc;
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myFontBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        myFontRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");

        size = sharedPreferences.getString("itemView", "small");

        recList = (RecyclerView) view.findViewById(R.id.chooseItemRecyclerView);
        spinner = (Spinner) view.findViewById(R.id.itemSpinner);
        itemChangeViewButton = (ImageView) view.findViewById(R.id.itemChangeViewButton);
        chooseItemLine = (View) view.findViewById(R.id.chooseItemLine);
        loadingTextview = (TextView) view.findViewById(R.id.loadingStock);
        itemCart = (TextView) view.findViewById(R.id.itemCart);
        itemPackage = (TextView) view.findViewById(R.id.itemPackage);
        recList.setHasFixedSize(true);

        final GridLayoutManager llm = new GridLayoutManager(getActivity(), 1);


        switch (size) {
            case "large":
                itemChangeViewButton.setImageResource(R.drawable.icon_large);
                aAdapter = new AAdapter(dataItemList, size, llm);
                llm.setOrientation(1);
                recList.setLayoutManager(llm);
                recList.setAdapter(aAdapter);
                break;
            case "small":
                itemChangeViewButton.setImageResource(R.drawable.icon_list);
                aAdapter = new AAdapter(dataItemList, size, llm);
                llm.setOrientation(1);
                recList.setLayoutManager(llm);
                recList.setAdapter(aAdapter);
                break;
            case "medium":
                itemChangeViewButton.setImageResource(R.drawable.icon_medium);
                aAdapter = new AAdapter(dataItemList, size, llm);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

                if(fileType.toLowerCase().contains("callcard")){
                    llm.setSpanCount(1);
                    recList.setLayoutManager(llm);
                }else {

                    llm.setSpanCount(2);
                    staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                    recList.setLayoutManager(staggeredGridLayoutManager);
                }
                recList.setAdapter(aAdapter);
                break;
        }

        if (fileType.toLowerCase().equals("new callcard")) {
            itemChangeViewButton.setEnabled(false);
            itemChangeViewButton.setColorFilter( Color.argb(255, 175, 175, 175) );
        }


        itemChangeViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (size) {
                    case "small":
                        size = "large";
                        llm.setSpanCount(1);
                        itemChangeViewButton.setImageResource(R.drawable.icon_large);
                        llm.setOrientation(1);
                        aAdapter.notifyItemRangeChanged(0, aAdapter.getItemCount());
                        recList.setLayoutManager(llm);

                        editor.putString("itemView", "large");
                        editor.apply();
                        break;
                    case "large":
                        size = "medium";
                        llm.setSpanCount(2);

                        itemChangeViewButton.setImageResource(R.drawable.icon_medium);
                        llm.setOrientation(1);
                        aAdapter.notifyItemRangeChanged(0, aAdapter.getItemCount());
                        recList.setLayoutManager(llm);

                        editor.putString("itemView", "medium");
                        editor.apply();
                        break;
                    case "medium":
                        size = "small";
                        llm.setSpanCount(1);

                        itemChangeViewButton.setImageResource(R.drawable.icon_list);
                        llm.setOrientation(1);
                        aAdapter.notifyItemRangeChanged(0, aAdapter.getItemCount());
                        recList.setLayoutManager(llm);

                        editor.putString("itemView", "small");
                        editor.apply();
                        break;
                }
            }
        });

        sAdapter = new AdapterTwoLineSpinner(getActivity(), code_Group_Category, description, "stock");
        spinner.setAdapter(sAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                onClick(view);
                dataItemList.clear();
                Cursor itemListData = null;
                String companyID = sharedPreferences.getString("CompanyID", "0");

                View v = getActivity().getCurrentFocus();
                if (v != null) {
                    v.clearFocus();
                }

                if (description[position].toLowerCase().equals("all")) {

                    itemListData = myDBHelper.getAllItemListData(key, order, companyID, "", "", group_bundle_group);
                } else if (description[position].toLowerCase().equals("price tag")) {
                    itemListData = myDBHelper.getAllItemListDataByPriceTag(customerCode, custPriceTag, key, order, companyID, "", "", group_bundle_group);
                } else if (description[position].toLowerCase().equals("purchase history")) {
                    loadingTextview.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(customerCode))
                        return;
                    Cursor customerHistoryData = myDBHelper.getAllCustomerHistoryStockListDataByCustomerCode(customerCode, companyID, key, order, group_bundle_group);
                    while (customerHistoryData.moveToNext()) {

                        String ItemCode = customerHistoryData.getString(2);
                        String UnitPrice = customerHistoryData.getString(3);
                        String UOM = customerHistoryData.getString(6);

                        String DiscPrctStr = customerHistoryData.getString(10);
                        String histotyID = customerHistoryData.getString(11);
                        double unitPriceDouble = Double.parseDouble(UnitPrice);

                        Cursor itemData = myDBHelper.getSingleRowData("my_item_list", "Code", ItemCode, companyID);
                        while (itemData.moveToNext()) {

                            String Code = itemData.getString(0);
                            String desc1 = itemData.getString(1);
                            String desc2 = itemData.getString(2);
                            String price = itemData.getString(3);
                            String alt_UOM = itemData.getString(4);
                            String qty = itemData.getString(5);
                            String packingInfo = itemData.getString(6);
                            String TaxCode = itemData.getString(7);
                            itemData.getString(8);
                            String group = itemData.getString(9);
                            String group_code = itemData.getString(10);
                            String category = itemData.getString(11);
                            String category_code = itemData.getString(12);
                            String tax_type = itemData.getString(13);
                            String column14 = itemData.getString(14);
                            String image = itemData.getString(15);
                            String column16 = itemData.getString(16);
                            String base_unit = itemData.getString(18);


                            boolean itemExists = false;
                            for (DataItem addedDataItem : dataItemList) {
                                if (desc1.equals(addedDataItem.Code) || unitPriceDouble == 0) {
                                    itemExists = true;
                                    break;
                                }
                            }

                            if (isCustomerZRL)
                                TaxCode = custTaxCode;

                            String tempTaxRate = custTaxRate;

                            boolean isSstValid = SstValid.equals("T");
                            if (isSstValid && Global.compareDate(DateTimeNow, "2018-09-01 00:00:00")) {
                                if ((custTaxCode.contains("ST")) || (custTaxCode.contains("ST-0"))) {
                                    TaxCode = itemData.getString(7);
                                    tempTaxRate = itemData.getString(8);
                                } else if (custTaxCode.equals("STE") && itemData.getString(7).length() > 0) {
                                    TaxCode = "STE";
                                    tempTaxRate = "0";
                                } else {
                                    TaxCode = "";
                                    tempTaxRate = "";
                                }
                            } else if (SstValid.equals("F") && Global.compareDate(DateTimeNow, "2018-09-01 00:00:00")) {
                                TaxCode = "";
                                tempTaxRate = "";
                            }


                            if (itemExists == false) {
                                DataItem dataItem = new DataItem(Code, desc1, desc2, price, alt_UOM, qty, packingInfo, TaxCode, tempTaxRate, group, group_code, category, category_code, tax_type, column14, image, column16, base_unit);
                                dataItem.UOM = UOM;

                                if (!(fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note"))) {
                                    dataItem.price = unitPriceDouble;
                                }else{
                                    if (SmShowZeroPriceInCN.equals("T") ){
                                        dataItem.price = 0;
                                    }
                                }

                                DiscPrctStr = DiscPrctStr.replace("%", "").replace(" ", "");
                                String[] discounts = DiscPrctStr.split("\\+");
                                Log.d("FragmentStockList", "ItemCode_849 : " + ItemCode);
                                Log.d("FragmentStockList", "histotyID_850 : " + histotyID);
                                Log.d("FragmentStockList", "discounts.length_851 : " + discounts.length);
                                try {
                                    if (discounts.length == 4) {
                                        if (discounts[0].equals("") || discounts[0].equals("null") || discounts[0].equals(null)) {
                                            dataItem.discount = Double.parseDouble(discounts[1]);
                                            dataItem.discount2 = Double.parseDouble(discounts[2]);
                                            dataItem.discount3 = Double.parseDouble(discounts[3]);
                                        } else {
                                            dataItem.discount = Double.parseDouble(discounts[0]);
                                            dataItem.discount2 = Double.parseDouble(discounts[1]);
                                            dataItem.discount3 = Double.parseDouble(discounts[2]);
                                            dataItem.discount4 = Double.parseDouble(discounts[3]);
                                        }

                                    } else if (discounts.length == 3) {
                                        if (discounts[0].equals("") || discounts[0].equals("null") || discounts[0].equals(null)) {
                                            dataItem.discount = Double.parseDouble(discounts[1]);
                                            dataItem.discount2 = Double.parseDouble(discounts[2]);
                                        } else {
                                            dataItem.discount = Double.parseDouble(discounts[0]);
                                            dataItem.discount2 = Double.parseDouble(discounts[1]);
                                            dataItem.discount3 = Double.parseDouble(discounts[2]);
                                        }
                                    } else if (discounts.length == 2) {
                                        if (discounts[0].equals("") || discounts[0].equals("null") || discounts[0].equals(null)) {
                                            dataItem.discount = Double.parseDouble(discounts[1]);
                                        } else {
                                            dataItem.discount = Double.parseDouble(discounts[0]);
                                            dataItem.discount2 = Double.parseDouble(discounts[1]);
                                        }
                                    } else if (discounts.length == 1) {
                                        if (!discounts[0].equals("")) {
                                            dataItem.discount = Double.parseDouble(discounts[0]);
                                        }
                                    }
                                } catch (Exception e) {
                                    dataItem.discount = 0d;
                                    dataItem.discount2 = 0d;
                                    dataItem.discount3 = 0d;
                                    dataItem.discount4 = 0d;
                                }
                                dataItemList.add(dataItem);
                            }
                        }
                        if (itemData != null)
                            itemData.close();
                    }
                    if (customerHistoryData != null)
                        customerHistoryData.close();

                    if (dataItemList.size() != 0) {
                        aAdapter.setFilteredList(dataItemList);
                        recList.setVisibility(View.VISIBLE);
                        recList.scrollToPosition(0);
                        if (parentActivityName.toLowerCase().equals("activitychooseitem"))
                            getActivity().setTitle(String.format("Select Item (%d)", dataItemList.size()));
                        onResume();
                    } else {
                        DataItem dataItem = new DataItem("", "Empty", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                        dataItemList.add(dataItem);
                        aAdapter.setFilteredList(dataItemList);
                        recList.setVisibility(View.GONE);
                        recList.scrollToPosition(0);

                        if (parentActivityName.toLowerCase().equals("activitychooseitem"))
                            getActivity().setTitle(String.format("Select Item (%d)", 0));
                        onResume();
                    }
                    return;
                } else {
                    if (position <= positionBeforeGroup) {
                        adapterView.getItemAtPosition(position).toString();
                        String categorycode = spinnerGroupCategoryCodeList.get(position);
                        itemListData = myDBHelper.getAllItemListData(key, order, companyID, "", categorycode, group_bundle_group);
                    } else {
                        adapterView.getItemAtPosition(position).toString();
                        String groupcode = spinnerGroupCategoryCodeList.get(position);
                        itemListData = myDBHelper.getAllItemListData(key, order, companyID, groupcode, "", group_bundle_group);
                    }
                }

                loadingItemAsyncTask = new LoadingItemAsyncTask(description[position].toLowerCase());
                loadingItemAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemListData);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Global.showSnackBar(getActivity(), adapterView, "nothing selected");
            }
        });

        itemCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                cartAdapter = new CartAdapter(getActivity(), R.layout.list_item_summary, addedDataDocumentItemList);
                builder.setAdapter(cartAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        DataDocumentItem selectedDataDocumentItem = addedDataDocumentItemList.get(item);
                    }
                });

                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
                builder.setTitle("Your Cart");
                builder.show();
            }
        });

        try {
            numDecimal = Integer.parseInt(QtyDisplay);
        } catch (Exception e) {
            numDecimal = 0;
        }

        itemPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(itemPackage);
            }
        });
        Cursor customerDetailData = myDBHelper.getAllCustomerDetailsDataByCode(customerCode, CompanyID);

        Log.e("StockDebug", "getAllCustomerDetailsDataByCode(" + customerCode + ")," + "(" + CompanyID + ")");
        Log.e("StockDebug", "customerDetailData.getCount():" + customerDetailData.getCount());
        if (customerDetailData.getCount() > 0) {
            while (customerDetailData.moveToNext()) {

                String id = customerDetailData.getString(0);
                String type = customerDetailData.getString(1);
                String title = customerDetailData.getString(2);
                String address1 = customerDetailData.getString(3);
                String address2 = customerDetailData.getString(4);
                String address3 = customerDetailData.getString(5);
                String address4 = customerDetailData.getString(6);
                String tel1 = customerDetailData.getString(7);
                String tel2 = customerDetailData.getString(8);
                String tel3 = customerDetailData.getString(9);
                String contact1 = customerDetailData.getString(10);
                String contact2 = customerDetailData.getString(11);
                String contact3 = customerDetailData.getString(12);
                String createDate = customerDetailData.getString(13);

                if (type.equals("B")) {
                    dataCustomerInfo = new DataCustomerInfo(id, type, "BILLING", address1, address2, address3, address4, tel1, tel2, tel3, contact1, contact2, contact3, createDate);
                } else if (type.equals("D")) {
                    dataCustomerDInfo = new DataCustomerInfo(id, type, "BILLING", address1, address2, address3, address4, tel1, tel2, tel3, contact1, contact2, contact3, createDate);
                }

            }
        } else {
            dataCustomerInfo = new DataCustomerInfo(customerCode, "", "", "", "", "", "", "", "", "", "", "", "", "");
            dataCustomerDInfo = new DataCustomerInfo(customerCode, "", "", "", "", "", "", "", "", "", "", "", "", "");
        }

        return view;
    }

}
