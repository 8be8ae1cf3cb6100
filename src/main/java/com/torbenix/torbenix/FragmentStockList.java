package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import java.util.List;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.commons.lang3.StringUtils;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import com.google.zxing.integration.android.IntentResult;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.regex.Pattern;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.google.android.material.textfield.TextInputEditText;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import android.widget.ListAdapter;
import androidx.fragment.app.FragmentActivity;
import org.json.JSONObject;
import android.app.Dialog;
import android.widget.PopupMenu;
import com.squareup.picasso.Picasso;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import androidx.annotation.NonNull;
import ir.androidexception.datatable.DataTable;
import ir.androidexception.datatable.model.DataTableHeader;
import ir.androidexception.datatable.model.DataTableRow;
import java.text.ParseException;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Window;
import androidx.core.content.ContextCompat;
import java.util.Collections;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.CompoundButton;
import android.view.KeyEvent;

public class FragmentStockList extends Fragment
        implements View.OnClickListener
{

    public static DataCustomer dataCustomer;
    public static boolean is_from_edited_promo = false;
    public static DataCustomerInfo dataCustomerDInfo;
    public static List<DataStockTransferDetail> dataStockTransferDetailList;
    public static DataCustomerInfo dataCustomerInfo = null;
    private static String[] description = new String[0];
    private static String[] code_Group_Category = new String[0];

    AlertDialog blockQtyDialog;
    AlertDialog blockminpriceDialog;
    boolean discountIsAmount;
    View chooseItemLine;
    ImageView itemChangeViewButton;
    TextView itemCart;
    TextView loadingTextview;
    List<DataItem> dataItemList;
    FloatingActionButton myFAB;
    SharedPreferences sharedPreferences;
    ActivityChooseItem activityChooseItem;
    LoadingItemAsyncTask loadingItemAsyncTask;
    boolean isSpinnerClicked;
    List<DataDocumentItem> addedDataDocumentItemList;
    List<String> selectedDataItemList;
    List<String> spinnerList;
    AAdapter aAdapter;
    AdapterTwoLineSpinner sAdapter;
    CartAdapter cartAdapter;
    STCartAdapter stCartAdapter;

    Typeface myFontBold;
    String db;
    List<String> itemCodes;
    TextView itemPackage;
    int docNo;
    ProgressDialog pd;
    List<DataItemPriceTag> priceTagInfo;
    List<DataItemPriceRule> pRuleList;
    List<DataItemPriceTag> dataPriceTagList;

    MyDBHelper myDBHelper;
    String QtyDisplay;
    boolean isCustomerZRL = false;
    Spinner spinner;

    List<String> spinnerGroupCategoryCodeList;
    int positionBeforeGroup;

    Toast m_currentToast;
    SharedPreferences.Editor editor;

    String key;

    int numDecimal = 0;

    IntentIntegrator qrScan;
    Typeface myFontRegular;
    String parentActivityName;
    RecyclerView recList;
    boolean isHisQty = false;
    double hisQty = 0.00;
    String order;
    String fileType;
    String size;
    String CurrencyCode = "MYR";
    String CurrencySymbol = "RM";
    String MutiCurrency = "F";
    String SmShowZeroPriceInCN = "F";
    String SmHidePriceInCN = "F";
    String SstValid;
    String isStandardTax;
    String customerCode;
    String customerTaxCode = "";
    String customerTaxRate = "";
    String compTaxCode;
    String compTaxRate;
    String custTaxCode;
    String custTaxRate;
    String header;
    String docshortname;
    String docKey;
    String Module;
    String EditPriceModule;
    String group_bundle_group;
    String group_bundle_category;
    int docDigit;
    String search_view_text;
    List<DataCompany> companyList;

    String DateTimeNow;
    String CompanyID;
    String BalQtyCheck;
    String custPriceTag;
    String has_negative_qty;
    int REMARK1 = 0;
    int REMARK2 = 0;
    int REMARK3 = 0;
    String STNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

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
                    docDigit = sharedPreferences.getInt("oDocDigit", 6);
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

    public boolean isTableExists(String tableName) {
        Cursor cursor = myDBHelper.checkTableExist("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'");
        if (cursor != null) {
            if(cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }



    public String getFromActivity() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String from_activity = sharedPref.getString("from_activity","");
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("from_activity", "fragmentStockList");
        editor.apply();
        return from_activity;
    }




    @Override
    public void onResume() {
        super.onResume();
        if (is_from_edited_promo) {
            myFAB.performClick();
            is_from_edited_promo = false;
        }

        String docKeyF = docKey;
        if (fileType.contains("Duplicate")) {
            docKeyF = activityChooseItem.getDocKey();
        }
        if (getFromActivity().equals("fragmentSummary2")) {
            for (int i = 0; i < aAdapter.getItemCount(); i++) {
                ((DataItem) aAdapter.dataItemList.get(i)).quantity = "0";
            }
            selectedDataItemList.clear();


        }
        Cursor c = myDBHelper.getDocumentItemDataByDocKey(docKeyF);
        while (c.moveToNext()) {


            String ItemCode1 = c.getString(1);
            String Desc11 = c.getString(3);
            String Desc21 = c.getString(4);
            String UOM1 = c.getString(6);
            String Price1 = c.getString(7);
            String Quantity = c.getString(8);
            String type1 = c.getString(9);
            String MixMatchDiscAmount1 = c.getString(13);
            String MixMatchDiscAmount2 = c.getString(14);
            String MixMatchDiscAmount3 = c.getString(15);
            String DiscountDisc1 = c.getString(17);
            String DiscountAmount1 = c.getString(18);
            String DiscountAmount2 = c.getString(19);
            String DiscountAmount3 = c.getString(20);
            String TaxInclusive1 = c.getString(28);
            String LocationCode = c.getString(31);
            String remark1 = c.getString(63);
            String remark2 = c.getString(64);
            c.getString(97);

            String PriceEdited = c.getString(101);

            String batchCode = c.getString(106);
            String batchDesc = c.getString(107);

            if (type1.equals("FOC")) {
                selectedDataItemList.add(ItemCode1 + "free");
            } else if (type1.equals("SELL")||type1.equals("BATCH")) {
                if (Double.parseDouble(Quantity) < 0.0)
                    selectedDataItemList.add(ItemCode1 + "return");
                else
                    selectedDataItemList.add(ItemCode1);


            }
            if (Double.parseDouble(Quantity) != 0.0) {
                if (type1.equals("SELL")||type1.equals("FOC")||type1.equals("BATCH")) {
                    itemCodes.add(ItemCode1);
                }

            }

            // >>>>> STOCKLIST >>>>>
            if(type1.equals("SELL")||type1.equals("BATCH")){
                if (dataItemList.size() > 0) {
                    for (int j = 0; j < dataItemList.size(); j++) {
                        DataItem dataItem = dataItemList.get(j);

                        if (dataItem.Code.equals(ItemCode1)) {
                            if (Quantity.equals("0") || Double.valueOf(Quantity) > 0D) {
                                dataItem.quantity = Quantity;
                                dataItem.Desc1 = Desc11;
                                dataItem.Desc2 = Desc21;
                                dataItem.UOM = UOM1;
                                dataItem.price = Double.valueOf(Price1);
                                dataItem.disc = DiscountDisc1;
                                dataItem.discount = Double.valueOf(DiscountAmount1);
                                dataItem.discount2 = Double.valueOf(DiscountAmount2);
                                dataItem.discount3 = Double.valueOf(DiscountAmount3);
                                dataItem.discountAmt = Double.valueOf(MixMatchDiscAmount1);
                                dataItem.discountAmt2 = Double.valueOf(MixMatchDiscAmount2);
                                dataItem.discountAmt3 = Double.valueOf(MixMatchDiscAmount3);
                                dataItem.locationCode = LocationCode;
                                dataItem.PriceEdited = PriceEdited;
                                dataItem.batchCode = batchCode;
                                dataItem.batchDesc = batchDesc;
                                if (TaxInclusive1.equals("T")) {
                                    dataItem.isTaxInc = true;
                                } else {
                                    dataItem.isTaxInc = false;
                                }
                                dataItem.Rmk1 = remark1;
                                dataItem.Rmk2 = remark2;
                                dataItem.subtotal = getSubTotal(dataItem, dataItem.discount <= 0, dataItem.isTaxInc);
                                dataItem.taxAmount = getTaxAmt(dataItem.subtotal,dataItem.taxRate);
                            }


                            if (Quantity.equals("-0")||Double.valueOf(Quantity)<0){
                                if (Quantity.equals("-0"))
                                    dataItem.negative_qty = "0";
                                else
                                    dataItem.negative_qty = Quantity;
                            }
                        }

                    }

                }
            }
            // <<<<< STOCKLIST <<<<<

        }



        if (c != null) {
            c.close();
        }

        aAdapter.notifyDataSetChanged();

        Log.d("FragmentStockList", "filType_1041 : "+fileType);
        if (fileType.toLowerCase().contains("stock transfer")||fileType.contains("New Stock Transfer")) {
            dataStockTransferDetailList.clear();

            Cursor s = myDBHelper.getAllStockTransferDocumentByDocKey(docKey, CompanyID);
            while (s.moveToNext()) {
                STNo = s.getString(3);
            }
            if (s != null) {
                s.close();
            }


            Cursor c1 = myDBHelper.getDocumentStockTransferDetailBySTNo(STNo);
            while (c1.moveToNext()) {
                String TransferLocationCode = c1.getString(1);
                String ItemCode = c1.getString(2);
                String ItemDesc = c1.getString(3);
                String CustomerCode = c1.getString(4);
                String CustomerDesc = c1.getString(5);
                String UOM = c1.getString(6);
                String TaxInclusive = c1.getString(7);
                String Price = c1.getString(8);
                String DiscountDisc = c1.getString(9);
                String DiscountAmount1 = c1.getString(10);
                String DiscountAmount2 = c1.getString(11);
                String DiscountAmount3 = c1.getString(12);
                String ReasonCode = c1.getString(13);
                String Quantity = c1.getString(14);
                String NegativeQuantity = c1.getString(15);
                String BarcodeSerial = c1.getString(16);
                String ChargesCode1 = c1.getString(17);
                String ChargesCode2 = c1.getString(18);
                String ChargesAmount1 = c1.getString(19);
                String ChargesAmount2 = c1.getString(20);
                String ReceivingLocationCode = c1.getString(21);
                String ReceivingLocationDesc = c1.getString(22);
                String STLocationCode = c1.getString(23);
                String OutQuantity = c1.getString(24);
                String BatchCode = c1.getString(25);
                String BatchDesc = c1.getString(26);
                String ExpDate = c1.getString(27);
                String ARPrice = c1.getString(28);
                String ARPrice2 = c1.getString(29);
                String PackageQty = c1.getString(30);
                String DtlUniKey = c1.getString(31);
                String DrilldownQty = c1.getString(32);

                if (ChargesCode1.equals("")||ChargesCode1.equals("null")||ChargesCode1.equals(null))
                    ChargesCode1 = "0";


                DataStockTransferDetail dataStockTransferDetail = new DataStockTransferDetail(STNo,TransferLocationCode,ItemCode,ItemDesc,CustomerCode,CustomerDesc,UOM,TaxInclusive,Price,DiscountDisc,DiscountAmount1,DiscountAmount2,DiscountAmount3,ReasonCode,Quantity,NegativeQuantity,BarcodeSerial,ChargesCode1,ChargesCode2,ChargesAmount1,ChargesAmount2,ReceivingLocationCode,ReceivingLocationDesc,STLocationCode,OutQuantity,BatchCode,BatchDesc,ExpDate,ARPrice,ARPrice2,PackageQty,DtlUniKey,DrilldownQty);
                boolean isDup = false;
                for (int i = 0; i < dataStockTransferDetailList.size(); i++) {
                    if (dataStockTransferDetailList.get(i).getDtlUniKey().equals(DrilldownQty)) {
                        isDup = true;
                        break;
                    }

                }
                if (!isDup) dataStockTransferDetailList.add(dataStockTransferDetail);
            }

            if (c1 != null) {
                c1.close();
            }

            itemCart.setText("Cart\n(" + dataStockTransferDetailList.size() + ")");
        }

        if(fileType.toLowerCase().contains("callcard")){
            Cursor c2 = myDBHelper.getCallCardDtl(docKey);
            while(c2.moveToNext()){
                String itemCode2 = c2.getString(3);
                String current_qty2 = c2.getString(11);
                String suggest_qty2 = c2.getString(12);
                for (int i=0; i<dataItemList.size(); i++){
                    DataItem dataItem2 = dataItemList.get(i);
                    if(dataItem2.Code.equals(itemCode2)){
                        if (current_qty2.equals("0")||Double.valueOf(current_qty2)>0D) {
                            dataItem2.current_quantity = current_qty2;

                        }
                        if (suggest_qty2.equals("0")||Double.valueOf(suggest_qty2)>0D) {
                            dataItem2.suggest_quantity = suggest_qty2;

                        }
                    }


                }
                selectedDataItemList.add(itemCode2);
            }

            if(c2 != null){
                c2.close();
            }
        }




    }



    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);

        //Search
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        final EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);

        ImageView searchView_implicit = (ImageView) searchView.findViewById(R.id.search_button);
        View searchPlate = (View) searchView.findViewById(R.id.search_plate);
        searchView.setMaxWidth(1000);
        searchPlate.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary));

        closeButton.setColorFilter(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchView_implicit.setColorFilter(getActivity().getResources().getColor(R.color.colorActionBarIcon));
        searchEditText.setTextColor(getActivity().getResources().getColor(R.color.colorActionBarIcon));



        searchEditText.addTextChangedListener(new TextWatcher() {
            Handler handler = new Handler();

            @Override
            public void onTextChanged(CharSequence query, final int start, int before, int count) {

                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void beforeTextChanged(CharSequence query, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String query = searchEditText.getText().toString();
                if (!query.equals("")) {

                    handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"Searching "+query,Toast.LENGTH_SHORT).show();


                            List<DataItem> dataItems = filter(dataItemList, query);
                            if(dataItems.size()==0) {
                                loadingTextview.setVisibility(View.VISIBLE);
                                loadingTextview.setText("Empty");
                                aAdapter.setFilteredList(dataItems);
                            }
                            else {
                                loadingTextview.setVisibility(View.GONE);
                                aAdapter.setFilteredList(dataItems);
                                recList.scrollToPosition(0);
                            }
                            if(parentActivityName.toLowerCase().equals("activitychooseitem")){

                                getActivity().setTitle(String.format("Select Item (%d)", dataItems.size()));
                            }
                            else{
                                ActivityMain activityMain = (ActivityMain) getActivity();
                                activityMain.setActionBarTitle(String.format("Stock List (%d)", dataItems.size()));
                            }
                        }

                    }, 500);

                }

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                aAdapter.setFilteredList(dataItemList);
                recList.scrollToPosition(0);

                loadingTextview.setVisibility(View.GONE);
                if(parentActivityName.toLowerCase().equals("activitychooseitem")){
                    getActivity().setTitle(String.format("Select Item (%d)", dataItemList.size()));
                }
                else{
                    ActivityMain activityMain = (ActivityMain) getActivity();
                    activityMain.setActionBarTitle(String.format("Stock List (%d)", dataItemList.size()));
                }
                return false;
            }


        });

        // Set cursor color
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(searchEditText, R.drawable.cursor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }




        if(parentActivityName.toLowerCase().equals("activitychooseitem")||parentActivityName.toLowerCase().equals("activitymain")){
            menu.findItem(R.id.action_text_scanner).setVisible(false);
            menu.findItem(R.id.action_qb_scanner).setVisible(true);
        }


        if(parentActivityName.toLowerCase().equals("activitychooseitem")){
            menu.getItem(3).setVisible(true);
            menu.getItem(3).setTitle("NEXT");
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_qb_scanner:
                qrScan = new IntentIntegrator(getActivity());
                qrScan.setCaptureActivity(QBCodeScannerActivity.class);
                qrScan.setOrientationLocked(false);
                qrScan.setBeepEnabled(false);
                IntentIntegrator.forSupportFragment(FragmentStockList.this).setCaptureActivity(QBCodeScannerActivity.class).initiateScan();
                break;

            case R.id.package_done:
                if(myFAB.isClickable())
                    myFAB.performClick();
                break;

            default:break;

        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        if (!StringUtils.isBlank(search_view_text)){
            searchView.setIconified(false);
            searchView.setQuery(search_view_text, false);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
        Log.d("FragmentStockList","requestCode : "+requestCode);
        if(requestCode==1) {
            docKey = data.getStringExtra("docKey");
        }
        if (result != null) {
            // handle scan result
            if (result.getContents() != null) {
                search_view_text = result.getContents();
                getActivity().invalidateOptionsMenu();
            }
        }
    }


    private List<DataItem> filter(List<DataItem> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final String lowerCaseQuery2 = query.toLowerCase();
        String[] array = lowerCaseQuery2.split("\\s+");
        List<DataItem> filteredModelList = new ArrayList<>();
        try {
            for (DataItem model : models) {
                boolean result = false;
                final String text = model.Desc1.toLowerCase();
                final String text2 = model.Code.toLowerCase();
                final String text3 = model.Desc2.toLowerCase();
                final String text4 = model.Barcode.toLowerCase();
                for (int i=0; i < array.length; i++) {
                    if (text.contains(array[i]) || text2.matches("(.*)" + lowerCaseQuery2 + "(.*)") || text3.contains(array[i]) || text4.contains(array[i])) {
                        if (!result) {
                            filteredModelList.add(model);
                            result = true;
                        }
                    } else {
                        filteredModelList.remove(model);
                        break;
                    }

                }
            }

        } catch (Exception e) {
            Log.e("songsong", "Error on filter:" + e.toString());
        }

        List<DataItem> res_list = new ArrayList<DataItem>();

        // Items whose code starts with the query go to the front
        for (Iterator<DataItem> iter = filteredModelList.iterator(); iter.hasNext(); ) {
            DataItem item = iter.next();
            try {
                if (item.Code.toLowerCase().equals(lowerCaseQuery) || item.Code.toLowerCase().matches("" + lowerCaseQuery + "(.*)")) {
                    res_list.add(item);
                    iter.remove();
                }
            } catch (Exception e) {
                //used to avoid special characters crash
                if (item.Code.toLowerCase().equals(lowerCaseQuery) || item.Code.toLowerCase().matches(Pattern.quote("" + lowerCaseQuery + "(.*)"))) {
                    res_list.add(item);
                    iter.remove();
                }
            }
        }

        filteredModelList.addAll(0, res_list);






        return filteredModelList;
    }

    @Override
    public void onClick(View view) {

        // clear focus from the currently focused view
        View v = getActivity().getCurrentFocus();

        if (v != null) {
            v.clearFocus();
        }
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("Loading...");
        myFAB.setClickable(false); // disable the FAB so it cannot be clicked a second time

        if (view.getId() == R.id.myFAB) {
            pd.show();
        }

        int index = 0;
        int indexNeg = 0;
        for (int a = 0; a < dataItemList.size(); a++) {
            if (!StringUtils.isEmpty(dataItemList.get(a).quantity) && Double.parseDouble(dataItemList.get(a).quantity) != 0
                    || !StringUtils.isBlank(dataItemList.get(a).negative_qty) && Double.parseDouble(dataItemList.get(a).negative_qty) < 0) {
                DataItem dataItem = dataItemList.get(a);
                boolean isDuplicated = false;
                // check is the selected item code existed

                if (itemCodes.size() > 0) {
                    for (int i = 0; i < itemCodes.size(); i++) {
                        if (dataItem.Code.equals(itemCodes.get(i))) {
                            isDuplicated = true;
                            break;
                        }
                    }
                }

                if (dataItem.UOM == null) {
                    Cursor cursor = myDBHelper.getAllItemPriceDataByCode(dataItem.Code, dataItem.CompanyID);

                    while (cursor.moveToNext()) { // choose the price whose sort value is 1
                        if (cursor.getString(10).replace(" ", "").equals("1")) {
                            dataItem.UOM = cursor.getString(1);
                            dataItem.price = Double.parseDouble(cursor.getString(4));
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    if (dataItem.UOM.equals("")) {
                        dataItem.UOM = "UNIT";
                    }
                }

                try {

                    if (dataItem.discount == 0) {
                        discountIsAmount = true;
                    } else {
                        discountIsAmount = false;
                    }

                    if (SstValid.equals("T")) {
                        dataItem.subtotal = getSubTotal(dataItem, discountIsAmount, dataItem.isTaxInc);
                        dataItem.taxAmount = getSSTTaxAmt(dataItem.subtotal, String.valueOf(dataItem.taxRate));
                    } else {
                        dataItem.subtotal = getSubTotal(dataItem, discountIsAmount, dataItem.isTaxInc);
                        dataItem.taxAmount = getTaxAmt(dataItem.subtotal, dataItem.taxRate);
                    }

                    Log.d("FragmentStockList", "customerTaxCode_1282 : " + customerTaxCode);
                    Log.d("FragmentStockList", "customerTaxRate_1283 : " + customerTaxRate);

                    Log.d("FragmentStockList", "dataItem.subtotal_1612 : " + dataItem.subtotal);
                    Log.d("FragmentStockList", "dataItem.discount_1612 : " + dataItem.discount);
                    Log.d("FragmentStockList", "dataItem.disc_1612 : " + dataItem.disc);

                } catch (Exception e) {
                    dataItem.subtotal = 0.00;
                    dataItem.taxAmount = 0.00;
                }

                if (dataItem.taxInc == null) {
                    dataItem.taxInc = "F";
                }

                String convertRate = "0";

                Cursor ccursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(dataItem.Code, dataItem.UOM, dataItem.CompanyID);

                while (ccursor.moveToNext()) {
                    convertRate = ccursor.getString(6);
                }
                if (ccursor != null) {
                    ccursor.close();
                }

                if (isDuplicated) {
                    myDBHelper.deleteDocumentItemsByDocKeyAndItemCode(docKey, dataItem.Code);
                }

                String type = "SELL";
                if (StringUtils.isNotBlank(dataItem.batchCode)) {
                    type = "BATCH";
                }

                if (type.equals("FOC")) {
                    type = "FOC";
                }

                if (dataItem.UOM == null) {
                    dataItem.UOM = "";
                }

                // strip the bracketed part of the UOM, e.g. "CTN(12)" -> "CTN"
                if (dataItem.UOM.contains("(")) {
                    dataItem.UOM = dataItem.UOM.split("\\(")[0];
                }

                String sharedPrefsLocation = sharedPreferences.getString("defaultLocation", null);

                if (dataItem.locationCode == null) {
                    dataItem.locationCode = sharedPrefsLocation;
                }

                // add the positive qty item
                if (Double.parseDouble(dataItem.quantity) > 0) {
                    for (int i = 0; i < selectedDataItemList.size(); i++) {
                        if (dataItem.Code.equals(selectedDataItemList.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    myDBHelper.insertDocumentItemData(docKey, dataItem.Code, dataItem.ID, dataItem.Desc1, dataItem.Desc2, "", dataItem.UOM,
                            Global.priceFormat(sharedPreferences, dataItem.price), String.valueOf(dataItem.quantity), type, "", "", "",
                            Global.formatToString(dataItem.discountAmt), Global.formatToString(dataItem.discountAmt2), Global.formatToString(dataItem.discountAmt3),
                            Global.formatToString(dataItem.totalDiscount), dataItem.disc, Global.formatToString(dataItem.discount), Global.formatToString(dataItem.discount2),
                            Global.formatToString(dataItem.discount3), index + "", dataItem.TaxCode, convertRate, dataItem.Barcode, String.format("%.2f", dataItem.taxAmount), dataItem.TaxRate,
                            String.format("%.2f", dataItem.subtotal), dataItem.taxInc, String.format("%.2f", dataItem.taxIncAmt), "0",
                            dataItem.locationCode, DateTimeNow, dataItem.imgPath, dataItem.Rmk1, dataItem.Rmk2, dataItem.Code + dataItem.UOM + getTimeStamp(),
                            "", "", null, null, null, dataItem.PriceEdited, Global.formatToString(dataItem.discountAmt4), Global.formatToString(dataItem.discountAmt5), Global.formatToString(dataItem.discount4), Global.formatToString(dataItem.discount5), dataItem.batchCode, dataItem.batchDesc);
                }

                // if item had negative quantity -> add to the new document item
                if (Double.parseDouble(dataItem.negative_qty) < 0) {
                    for (int i = 0; i < selectedDataItemList.size(); i++) {
                        if ((dataItem.Code + "return").equals(selectedDataItemList.get(i))) {
                            indexNeg = i;
                            break;
                        }
                    }

                    dataItem.subtotal = getNegSubTotal(dataItem, discountIsAmount, dataItem.isTaxInc);
                    dataItem.taxAmount = getTaxAmt(dataItem.subtotal, dataItem.taxRate);

                    myDBHelper.insertDocumentItemData(docKey, dataItem.Code, dataItem.ID, dataItem.Desc1, dataItem.Desc2, "", dataItem.UOM,
                            Global.priceFormat(sharedPreferences, dataItem.price), String.valueOf(dataItem.negative_qty), type, "", "", "",
                            Global.formatToString(dataItem.discountAmt), Global.formatToString(dataItem.discountAmt2), Global.formatToString(dataItem.discountAmt3),
                            Global.formatToString(dataItem.totalDiscount), dataItem.disc, Global.formatToString(dataItem.discount), Global.formatToString(dataItem.discount2),
                            Global.formatToString(dataItem.discount3), indexNeg + "", dataItem.TaxCode, convertRate, dataItem.Barcode, String.format("%.2f", dataItem.taxAmount), dataItem.TaxRate,
                            String.format("%.2f", dataItem.subtotal), dataItem.taxInc, String.format("%.2f", dataItem.taxIncAmt), "0",
                            dataItem.locationCode, DateTimeNow, dataItem.imgPath, dataItem.Rmk1, dataItem.Rmk2, dataItem.Code + dataItem.UOM + getTimeStamp(),
                            "", "", null, null, null, dataItem.PriceEdited, Global.formatToString(dataItem.discountAmt4), Global.formatToString(dataItem.discountAmt5), Global.formatToString(dataItem.discount4), Global.formatToString(dataItem.discount5), dataItem.batchCode, dataItem.batchDesc);
                }

            } else {
                // remove the items from documentItem if qty = 0
                try {
                    myDBHelper.deleteDocumentItemsByDocKeyAndItemCode(docKey, dataItemList.get(a).Code);
                } catch (Exception e) {
                    Log.e("devlog", "Error on if the quantity of the item is 0: " + e.toString());
                }
            }
        }

        if (fileType.toLowerCase().contains("stock transfer")) {
            // delete all data for stocktransferdetail first
            myDBHelper.deleteStockTransferDetailBySTNo(docKey);

            // insert updated stocktransferdetail items into db
            for (DataStockTransferDetail dataStockTransferDetail : dataStockTransferDetailList) {
                myDBHelper.insertStockTransferDetailData(dataStockTransferDetail.getSTNo(), dataStockTransferDetail.getSeq(), dataStockTransferDetail.getItemCode(), dataStockTransferDetail.getItemGroup(), dataStockTransferDetail.getProject(), dataStockTransferDetail.getFromLocation(), dataStockTransferDetail.getToLocation(), dataStockTransferDetail.getDesc1(), dataStockTransferDetail.getDesc2(), dataStockTransferDetail.getDesc3(), dataStockTransferDetail.getUOM(), dataStockTransferDetail.getQty(), dataStockTransferDetail.getRate(), dataStockTransferDetail.getUnitCost(), dataStockTransferDetail.getUnitPrice(), dataStockTransferDetail.getDisc(), dataStockTransferDetail.getTaxCode(), dataStockTransferDetail.getTaxRate(), dataStockTransferDetail.getTaxAmt(), dataStockTransferDetail.getLocalTaxAmt(), dataStockTransferDetail.getTaxInclusive(), dataStockTransferDetail.getAmt(), dataStockTransferDetail.getLocalAmt(), dataStockTransferDetail.getPrintable(), dataStockTransferDetail.getRemark1(), dataStockTransferDetail.getRemark2(), dataStockTransferDetail.getRemark3(), dataStockTransferDetail.getRemark4(), dataStockTransferDetail.getTransferUOM(), dataStockTransferDetail.getTransferQty(), dataStockTransferDetail.getIsCancel(), dataStockTransferDetail.getImgPath(), dataStockTransferDetail.getDtlUniKey());
            }
        }

        if (fileType.toLowerCase().contains("callcard")) {
            for (int a = 0; a < dataItemList.size(); a++) {
                if (!StringUtils.isEmpty(dataItemList.get(a).current_quantity) && Double.parseDouble(dataItemList.get(a).current_quantity) != 0
                        || !StringUtils.isEmpty(dataItemList.get(a).suggest_quantity) && Double.parseDouble(dataItemList.get(a).suggest_quantity) != 0) {
                    DataItem dataItem = dataItemList.get(a);

                    for (int i = 0; i < selectedDataItemList.size(); i++) {
                        if (dataItem.Code.equals(selectedDataItemList.get(i))) {
                            index = i;
                            break;
                        }
                    }

                    DataCallCardDtl item = new DataCallCardDtl();
                    item.setFromCardNo(docKey);
                    item.setCode(dataItem.Code);
                    item.setDesc1(dataItem.Desc1);
                    item.setDesc2(dataItem.Desc2);
                    item.setDesc3("");
                    item.setUOM(dataItem.UOM);

                    String convertRate = "0";
                    Cursor ccursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(dataItem.Code, dataItem.UOM, dataItem.CompanyID);

                    while (ccursor.moveToNext()) {
                        convertRate = ccursor.getString(6);
                    }
                    if (ccursor != null) {
                        ccursor.close();
                    }
                    item.setRate(convertRate);
                    item.setUnitPrice(dataItem.price + "");

                    item.setDiscount("");
                    item.setStoreBalQty(dataItem.current_quantity);
                    if (StringUtils.isEmpty(dataItem.current_quantity)) {
                        item.setStoreBalQty("0");
                    }
                    item.setStoreQty(dataItem.suggest_quantity);
                    if (StringUtils.isEmpty(dataItem.suggest_quantity)) {
                        item.setStoreQty("0");
                    }
                    item.setRackBalQty("0");
                    item.setRackQty("0");
                    item.setTaxCode(dataItem.TaxCode);
                    item.setTaxRate("0.00");
                    item.setProject("");
                    item.setLocation(dataItem.locationCode);
                    item.setSeq(index + "");
                    item.setBarCode(dataItem.Barcode);
                    item.setType("SELL");
                    item.setRemark1(dataItem.Rmk1);
                    item.setRemark2(dataItem.Rmk2);
                    item.setRemark3("");
                    item.setRemark4("");
                    item.setDtlUniKey(Global.getTimeStamp());
                    item.setImgPath(dataItem.imgPath);
                    item.setStkGroup(dataItem.IGroup);
                    item.setStkCategory(dataItem.Category);
                    item.setBatchCount("0");

                    myDBHelper.deleteTableDataFromDB("CardDtl", "where FromCardNo =" + DatabaseUtils.sqlEscapeString(docKey) + " and Code=" + DatabaseUtils.sqlEscapeString(dataItem.Code));
                    myDBHelper.insertCCDtl(item, "");
                } else {
                    myDBHelper.deleteTableDataFromDB("CardDtl", "where FromCardNo =" + DatabaseUtils.sqlEscapeString(docKey) + " and Code=" + DatabaseUtils.sqlEscapeString(dataItemList.get(a).Code));
                }
            }
        }

        // remove the discount items from the document items
        removeDiscountItem();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myFAB.setClickable(true);
                if (!fileType.contains("New")) {
                    if (view.getId() == R.id.myFAB) {
                        getActivity().finish();
                    }
                } else {
                    // open the summary page for the document type
                    if (view.getId() == R.id.myFAB) {
                        if (fileType.toLowerCase().contains("stock transfer")) {
                            Intent intent = new Intent(getActivity(), ActivitySTSummary.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("customerCode", customerCode);
                            intent.putExtra("fileType", fileType);
                            intent.putExtra("docKey", docKey);
                            activityChooseItem.STdocKey = docKey;
                            startActivityForResult(intent, 1);
                        }else if(fileType.toLowerCase().contains("callcard")){
                            Intent intent = new Intent(getActivity(), ActivityCallCardSummary.class);
                            intent.putExtra("customerCode", customerCode);
                            intent.putExtra("custPriceTag", custPriceTag);
                            intent.putExtra("fileType", fileType);
                            intent.putExtra("docKey", docKey);
                            intent.putExtra("DateTimeNow", DateTimeNow);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), ActivitySummary.class);
                            intent.putExtra("customerCode", customerCode);
                            intent.putExtra("custPriceTag", custPriceTag);
                            intent.putExtra("fileType", fileType);
                            intent.putExtra("docKey", docKey);
                            intent.putExtra("DateTimeNow", DateTimeNow);
                            intent.putExtra("group_bundle_category", group_bundle_category);
                            startActivity(intent);
                        }
                    }
                }
                pd.hide();
            }
        }, 500);
    }


    // calculate item discount and subtotal including tax
    final double getSubTotal(DataItem dataItem, boolean discountIsAmount, boolean isTaxInc) {

        Log.d("devlog", "price: " + dataItem.price + ", quantity: " + dataItem.quantity + ", discount: " + dataItem.discount + ", discount2: " + dataItem.discount2 + ", discount3: " + dataItem.discount3 + ", discountAmt: " + dataItem.discountAmt + ", discountAmt2: " + dataItem.discountAmt2 + ", discountAmt3: " + dataItem.discountAmt3);

        double total = dataItem.price * Double.parseDouble(dataItem.quantity);
        Log.d("FragmentStockList", "total_4804 : " + String.valueOf(total));

        double afterDiscount = calculateDiscount(dataItem, total);
        Log.d("FragmentStockList", "afterDiscount_4808 : " + String.valueOf(afterDiscount));

        try {
            dataItem.totalDiscount = Double.parseDouble(String.format("%.2f", afterDiscount));
        } catch (Exception e) {
            dataItem.totalDiscount = 0.00;
        }

        double subtotal = total - afterDiscount;
        Log.d("FragmentStockList", "subtotal_4829 : " + String.valueOf(subtotal));

        if (dataItem.TaxRate.length() > 0) {
            subtotal += (((double) (dataItem.taxRate / (double) 100)) * subtotal);
        }
        Log.d("FragmentStockList", "subtotal_4834 : " + String.valueOf(subtotal));

        return Double.parseDouble(String.format("%.2f", subtotal));

    }

    private double getNegSubTotal(DataItem dataItem, boolean discountIsAmount, boolean isTaxInc) {

        Log.d("devlog", "price: " + dataItem.price + ", quantity: " + dataItem.quantity + ", discount: " + dataItem.discount + ", discount2: " + dataItem.discount2 + ", discount3: " + dataItem.discount3 + ", discountAmt: " + dataItem.discountAmt + ", discountAmt2: " + dataItem.discountAmt2 + ", discountAmt3: " + dataItem.discountAmt3);

        double total = 0;

        if (Integer.parseInt(dataItem.negative_qty) < 0) {
            dataItem.price = 0;
        }
        total = dataItem.price * (Double.parseDouble(dataItem.negative_qty));

        if (total <= 0) {
            total = 0;
        }

        double discount = calculateDiscount(dataItem, total);

        try {
            dataItem.totalDiscount = Double.parseDouble(String.format("%.2f", discount));
        } catch (Exception e) {
            dataItem.totalDiscount = 0.00;
        }

        double subtotal = total - discount;

        if (dataItem.TaxRate.length() > 0) {
            subtotal += (((double) (dataItem.taxRate / (double) 100)) * subtotal);
        }

        return Double.parseDouble(String.format("%.2f", subtotal));

    }

    private String getSubTotal(DataStockTransferDetail dataStockTransferDetail) {

        Log.d("devlog", "price: " + dataStockTransferDetail.getUnitPrice() + ", quantity: " + dataStockTransferDetail.getQty());


        double total = Double.parseDouble(dataStockTransferDetail.getUnitPrice()) * Integer.parseInt(dataStockTransferDetail.getQty());

        double subtotal = total;
        subtotal += (((Double.parseDouble(dataStockTransferDetail.getTaxRate()) / (double) 100) * subtotal));

        subtotal = Math.round(subtotal * 100);

        return String.valueOf(subtotal / 100);
    }

    // tax amount calculation
    final double getTaxAmt(double subtotal, int taxRate) {

        double taxAmount = 0;
        taxAmount = (subtotal * ((double) taxRate)) / (100.0 + (double) taxRate);

        return taxAmount;
    }

    // parse a discount string such as "10%+5" into up to five percentage or amount discounts
    final void getDiscount(DataItem dataItem, String disc, int index) {
        try {
            if (disc.length() > 0) {
                dataItem.disc = disc;
                String[] parts = disc.replace(" ", "").split("\\+");
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].length() > 0) {
                        if (parts[i].contains("%")) {
                            String percent = parts[i].replace("%", "");
                            if (i == 0) {
                                dataItem.discount = Double.parseDouble(percent);
                                Log.d("FragmentStockList", "getDiscount_1_4939 : " + dataItem.discount);
                            } else if (i == 1) {
                                dataItem.discount2 = Double.parseDouble(percent);
                                Log.d("FragmentStockList", "getDiscount_2_4943 : " + dataItem.discount2);
                            } else if (i == 2) {
                                dataItem.discount3 = Double.parseDouble(percent);
                            } else if (i == 3) {
                                dataItem.discount4 = Double.parseDouble(percent);
                            } else if (i == 4) {
                                dataItem.discount5 = Double.parseDouble(percent);
                            }
                        } else if (i == 0) {
                            dataItem.discountAmt = Double.parseDouble(parts[i]);
                        } else if (i == 1) {
                            dataItem.discountAmt2 = Double.parseDouble(parts[i]);
                        } else if (i == 2) {
                            dataItem.discountAmt3 = Double.parseDouble(parts[i]);
                        } else if (i == 3) {
                            dataItem.discountAmt4 = Double.parseDouble(parts[i]);
                        } else if (i == 4) {
                            dataItem.discountAmt5 = Double.parseDouble(parts[i]);
                        }
                    }
                }
            } else {
                dataItem.disc = "";
                dataItem.discount = 0.00;
                dataItem.discount2 = 0.00;
                dataItem.discount3 = 0.00;
                dataItem.discount4 = 0.00;
                dataItem.discount5 = 0.00;
                dataItem.discountAmt = 0.00;
                dataItem.discountAmt2 = 0.00;
                dataItem.discountAmt3 = 0.00;
                dataItem.discountAmt4 = 0.00;
                dataItem.discountAmt5 = 0.00;
                dataItem.totalDiscount = 0.00;
            }
        } catch (Exception e) {
            Log.e("devlog discount", e.toString());
            dataItem.disc = "";
            dataItem.discount = 0.00;
            dataItem.discount2 = 0.00;
            dataItem.discount3 = 0.00;
            dataItem.discount4 = 0.00;
            dataItem.discount5 = 0.00;
            dataItem.discountAmt = 0.00;
            dataItem.discountAmt2 = 0.00;
            dataItem.discountAmt3 = 0.00;
            dataItem.discountAmt4 = 0.00;
            dataItem.discountAmt5 = 0.00;
            dataItem.totalDiscount = 0.00;
        }
    }

        // Parses the percentage and amount discounts into the item and the list entry at the given position,
        // and returns the combined discount text.
        final String filterDiscount(DataItem item, int chkType) {
        String customDisc = "";
        String strDisc = item.discPercentage;
        String strDiscAmt = item.discAmount;

        try {
            int chkCnt = 0;
            if (strDisc.length() > 0) {
                strDisc = strDisc.replace("%", "");
                strDisc = strDisc.replace(" ", "");
                String[] strDisPercent = strDisc.split("\\+");
                chkCnt = strDisPercent.length;

                if (strDisPercent.length == 0) {
                    dataItemList.get(chkType).discount = 0;
                    dataItemList.get(chkType).discount2 = 0;
                    dataItemList.get(chkType).discount3 = 0;
                    dataItemList.get(chkType).discount4 = 0;
                    dataItemList.get(chkType).discount5 = 0;
                    item.discount = 0;
                    item.discount2 = 0;
                    item.discount3 = 0;
                    item.discount4 = 0;
                    item.discount5 = 0;
                } else if (strDisPercent.length == 1) {
                    customDisc = strDisPercent[0] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                } else if (strDisPercent.length == 2) {
                    customDisc = strDisPercent[0] + "%+" + strDisPercent[1] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    dataItemList.get(chkType).discount2 = Double.parseDouble(strDisPercent[1]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                    item.discount2 = Double.parseDouble(strDisPercent[1]);
                } else if (strDisPercent.length == 3) {
                    customDisc = strDisPercent[0] + "%+" + strDisPercent[1] + "%+" + strDisPercent[2] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    dataItemList.get(chkType).discount2 = Double.parseDouble(strDisPercent[1]);
                    dataItemList.get(chkType).discount3 = Double.parseDouble(strDisPercent[2]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                    item.discount2 = Double.parseDouble(strDisPercent[1]);
                    item.discount3 = Double.parseDouble(strDisPercent[2]);
                } else if (strDisPercent.length == 4) {
                    customDisc = strDisPercent[0] + "%+" + strDisPercent[1] + "%+" + strDisPercent[2] + "%+" + strDisPercent[3] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    dataItemList.get(chkType).discount2 = Double.parseDouble(strDisPercent[1]);
                    dataItemList.get(chkType).discount3 = Double.parseDouble(strDisPercent[2]);
                    dataItemList.get(chkType).discount4 = Double.parseDouble(strDisPercent[3]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                    item.discount2 = Double.parseDouble(strDisPercent[1]);
                    item.discount3 = Double.parseDouble(strDisPercent[2]);
                    item.discount4 = Double.parseDouble(strDisPercent[3]);
                } else if (strDisPercent.length >= 5) {
                    customDisc = strDisPercent[0] + "%+" + strDisPercent[1] + "%+" + strDisPercent[2] + "%+" + strDisPercent[3] + "%+" + strDisPercent[4] + "%";
                    dataItemList.get(chkType).discount = Double.parseDouble(strDisPercent[0]);
                    dataItemList.get(chkType).discount2 = Double.parseDouble(strDisPercent[1]);
                    dataItemList.get(chkType).discount3 = Double.parseDouble(strDisPercent[2]);
                    dataItemList.get(chkType).discount4 = Double.parseDouble(strDisPercent[3]);
                    dataItemList.get(chkType).discount5 = Double.parseDouble(strDisPercent[4]);
                    item.discount = Double.parseDouble(strDisPercent[0]);
                    item.discount2 = Double.parseDouble(strDisPercent[1]);
                    item.discount3 = Double.parseDouble(strDisPercent[2]);
                    item.discount4 = Double.parseDouble(strDisPercent[3]);
                    item.discount5 = Double.parseDouble(strDisPercent[4]);
                }
            }

            if (strDiscAmt.length() > 0) {
                strDiscAmt = strDiscAmt.replace(" ", "");
                String[] strDiscAmount = strDiscAmt.split("\\+");

                if (chkCnt < 5 && chkCnt > 0) {
                    if (strDiscAmount.length == 0) {
                        dataItemList.get(chkType).discountAmt = 0;
                        dataItemList.get(chkType).discountAmt2 = 0;
                        dataItemList.get(chkType).discountAmt3 = 0;
                        dataItemList.get(chkType).discountAmt4 = 0;
                        dataItemList.get(chkType).discountAmt5 = 0;
                        item.discountAmt = 0;
                        item.discountAmt2 = 0;
                        item.discountAmt3 = 0;
                        item.discountAmt4 = 0;
                        item.discountAmt5 = 0;
                        return "";
                    } else if (strDiscAmount.length == 1) {
                        if (chkCnt == 4) {
                            customDisc = customDisc + "+" + strDiscAmount[0];
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[0]);
                        } else if (chkCnt == 3) {
                            customDisc = customDisc + "+" + strDiscAmount[0];
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[0]);
                        } else if (chkCnt == 2) {
                            customDisc = customDisc + "+" + strDiscAmount[0];
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                        } else if (chkCnt == 1) {
                            customDisc = customDisc + "+" + strDiscAmount[0];
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                        }
                    } else if (strDiscAmount.length == 2) {
                        if (chkCnt == 3) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1];
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[1]);
                        } else if (chkCnt == 2) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1];
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[1]);
                        } else if (chkCnt == 1) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1];
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                        }
                    } else if (strDiscAmount.length == 3) {
                        if (chkCnt == 2) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2];
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[2]);
                        } else if (chkCnt == 1) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2];
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[2]);
                        } else if (chkCnt == 0) {
                            customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2];
                            dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        }
                    } else if (strDiscAmount.length == 4) {
                        if (chkCnt == 1) {
                            customDisc = customDisc + "+" + strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2] + "+" + strDiscAmount[3];
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[2]);
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[3]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[3]);
                        }
                    } else if (strDiscAmount.length >= 5) {
                        if (chkCnt == 0) {
                            customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2] + "+" + strDiscAmount[3] + "+" + strDiscAmount[4];
                            dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                            dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                            dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                            dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                            dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[4]);
                            item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                            item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                            item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                            item.discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                            item.discountAmt5 = Double.parseDouble(strDiscAmount[4]);
                        }
                    }

                } else {
                    if (strDiscAmount.length == 0) {
                        dataItemList.get(chkType).discountAmt = 0;
                        dataItemList.get(chkType).discountAmt2 = 0;
                        dataItemList.get(chkType).discountAmt3 = 0;
                        dataItemList.get(chkType).discountAmt4 = 0;
                        dataItemList.get(chkType).discountAmt5 = 0;
                        item.discountAmt = 0;
                        item.discountAmt2 = 0;
                        item.discountAmt3 = 0;
                        item.discountAmt4 = 0;
                        item.discountAmt5 = 0;
                        return "";
                    } else if (strDiscAmount.length == 1) {
                        customDisc = strDiscAmount[0];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                    } else if (strDiscAmount.length == 2) {
                        customDisc = strDiscAmount[0] + "+" + strDiscAmount[1];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                    } else if (strDiscAmount.length == 3) {
                        customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                    } else if (strDiscAmount.length == 4) {
                        customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2] + "+" + strDiscAmount[3];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        item.discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                    } else if (strDiscAmount.length >= 5) {
                        customDisc = strDiscAmount[0] + "+" + strDiscAmount[1] + "+" + strDiscAmount[2] + "+" + strDiscAmount[3] + "+" + strDiscAmount[4];
                        dataItemList.get(chkType).discountAmt = Double.parseDouble(strDiscAmount[0]);
                        dataItemList.get(chkType).discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        dataItemList.get(chkType).discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        dataItemList.get(chkType).discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                        dataItemList.get(chkType).discountAmt5 = Double.parseDouble(strDiscAmount[4]);
                        item.discountAmt = Double.parseDouble(strDiscAmount[0]);
                        item.discountAmt2 = Double.parseDouble(strDiscAmount[1]);
                        item.discountAmt3 = Double.parseDouble(strDiscAmount[2]);
                        item.discountAmt4 = Double.parseDouble(strDiscAmount[3]);
                        item.discountAmt5 = Double.parseDouble(strDiscAmount[4]);
                    }
                }
            }

            return customDisc;
        } catch (Exception ex) {
            Log.e("devuser discount", ex.toString());
            item.discount = 0;
            item.discount2 = 0;
            item.discount3 = 0;
            item.discount4 = 0;
            item.discount5 = 0;
            item.discountAmt = 0;
            item.discountAmt2 = 0;
            item.discountAmt3 = 0;
            item.discountAmt4 = 0;
            item.discountAmt5 = 0;
        }
        return "";
    }

    private double calculateDiscount(DataItem item, double price) {
        double totalDiscount = 0;
        try {
            String discounts = item.disc;

            String[] splitDiscount = discounts.split("\\+");

            if (splitDiscount.length > 0) {
                for (int counter = 0; counter < splitDiscount.length; counter += 1) {
                    if (splitDiscount[counter].length() > 0) {
                        if (splitDiscount[counter].contains("%") == true) {
                            String discAmount = splitDiscount[counter].replace("%", "");

                            totalDiscount = totalDiscount + (Double.parseDouble(discAmount) / 100 * price);
                            price = price - (Double.parseDouble(discAmount) / 100 * price);
                        } else {

                            totalDiscount = totalDiscount + Double.parseDouble(splitDiscount[counter]);
                            price = price - Double.parseDouble(splitDiscount[counter]);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return totalDiscount;
    }

    final void addSelectedItem(DataItem dataItem, String pre, String freeQty) {

        if (!selectedDataItemList.contains(dataItem.Code + pre)) {
            if (pre.equals("free") && StringUtils.isNotBlank(freeQty) && Double.parseDouble(freeQty) > 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }
            if (pre.equals("") && StringUtils.isNotBlank(dataItem.quantity) && Double.parseDouble(dataItem.quantity) > 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }

            if (pre.equals("return") && StringUtils.isNotBlank(dataItem.negative_qty) && Double.parseDouble(dataItem.negative_qty) < 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }
        }

        if (fileType.toLowerCase().contains("callcard") && !selectedDataItemList.contains(dataItem.Code + pre)) {
            if (StringUtils.isNotBlank(dataItem.current_quantity) && Double.parseDouble(dataItem.current_quantity) > 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }
            if (StringUtils.isNotBlank(dataItem.suggest_quantity) && Double.parseDouble(dataItem.suggest_quantity) > 0) {
                selectedDataItemList.add(dataItem.Code + pre);
            }
        }
    }

    final void removeSelectedItem(String itemCode) {
        for (int counter = 0; counter < selectedDataItemList.size(); counter++) {
            if (itemCode.equals(selectedDataItemList.get(counter))) {
                selectedDataItemList.remove(counter);
                break;
            }
        }
    }

    private void getCompanyList() {
        companyList = new ArrayList<>();
        myDBHelper.createCompanyTableIfNotExists();
        Cursor res = myDBHelper.getCompanyTableDatabyCompanyID(CompanyID);

        companyList.clear();

        while (res.moveToNext()) {
            DataCompany item = new DataCompany(res.getString(0),
                    res.getString(1), res.getString(2), res.getString(3), res.getString(4),
                    res.getString(5), res.getString(6), res.getString(7), res.getString(8), res.getString(9),
                    res.getString(10), res.getString(11), res.getString(12), res.getString(13), res.getString(14),
                    res.getString(15), res.getString(16), res.getString(17), res.getString(18), res.getString(19),
                    res.getString(20), res.getString(21), res.getString(22), res.getString(23));

            companyList.add(item);
        }

        if (res != null) {
            res.close();
        }
    }

    private void getPriceTagItem(String data, String data2, String data3, String data4, int option) {
        Cursor res;
        switch (option) {
            case 1: // search specific price tag record based on Item Code, UOM and CustNo
                priceTagInfo.clear();

                for (int counter = 0; counter < dataPriceTagList.size(); counter++) {
                    if (dataPriceTagList.get(counter).Code.equals(data) &&
                            dataPriceTagList.get(counter).UOM.equals(data2)
                            && (dataPriceTagList.get(counter).CustNo.equals(data3) || dataPriceTagList.get(counter).CustNo.equals(""))) {
                        priceTagInfo.add(dataPriceTagList.get(counter));
                    }
                }
                boolean customerContains = false;
                for (int counter = 0; counter < priceTagInfo.size(); counter++) {
                    if (priceTagInfo.get(counter).CustNo.equals(customerCode)) {
                        customerContains = true;
                        break;
                    }
                }

                if (customerContains == true) {
                    for (Iterator<DataItemPriceTag> iterator = priceTagInfo.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().CustNo.equals("")) {
                            iterator.remove();
                        }
                    }
                }
                break;

            case 0: // load all price tag data for the given filters and company id
                res = myDBHelper.getAllItemPriceTagData(data3, data4, CompanyID);

                dataPriceTagList.clear();

                while (res.moveToNext()) {
                    DataItemPriceTag item = new DataItemPriceTag(res.getString(0),
                            res.getString(1), res.getString(2), res.getString(3),
                            res.getString(4), res.getString(5), res.getString(6),
                            res.getString(7), res.getString(8), res.getString(9),
                            res.getString(10), res.getString(11));

                    dataPriceTagList.add(item);
                }
                if (res != null) {
                    res.close();
                }
                break;
        }
    }

    final List<DataItemPrice> getPriceRuleForItems(DataItem dataItem) {
        List<DataItemPrice> itemPrice = new ArrayList<>();
        boolean priceFound = false;
        boolean coManualPrice = false;

        if (companyList.size() > 0) {
            for (int counter = 0; counter < companyList.size(); counter++) {
                if (companyList.get(counter).PriceRule.equals("F")) {
                    coManualPrice = true;
                    break;
                }
                if (companyList.get(counter).PRuleEditPrice.equals("T") && StringUtils.isNotBlank(dataItem.PriceEdited)) {
                    if (dataItem.PriceEdited.equals("T")) {
                        coManualPrice = true;
                        break;
                    }
                }
            }
        }
        if (coManualPrice == false) {
            // rules are tried in order until one of them yields a price
            for (int counter = 0; counter < pRuleList.size(); counter++) {
                if (pRuleList.get(counter).Rules.equals("Last Purchase")) {
                    itemPrice.add(getLastPurchasePriceForItems(dataItem));
                    for (int count = 0; count < itemPrice.size(); count++) {
                        if (itemPrice.get(counter) != null) {
                            priceFound = true;
                            break;
                        }
                    }
                    if (priceFound == true) {
                        break;
                    }
                } else if (pRuleList.get(counter).Rules.equals("Price Tag")) {
                    itemPrice.add(getPriceTagForItems(dataItem));
                    for (int count = 0; count < itemPrice.size(); count++) {
                        if (itemPrice.get(counter) != null) {
                            priceFound = true;
                            break;
                        }
                    }
                    if (priceFound == true) {
                        break;
                    }
                } else if (pRuleList.get(counter).Rules.equals("Ref Price")) {
                    itemPrice.add(getRefPriceForItems(dataItem));
                    for (int count = 0; count < itemPrice.size(); count++) {
                        if (itemPrice.get(counter) != null) {
                            priceFound = true;
                            break;
                        }
                    }
                    if (priceFound == true) {
                        break;
                    }
                }
            }
        }
        return itemPrice;
    }

    private void getPriceRuleList() {
        pRuleList = new ArrayList<>();
        Cursor res = myDBHelper.getAllItemPriceRuleData();

        pRuleList.clear();

        while (res.moveToNext()) {
            DataItemPriceRule item = new DataItemPriceRule(res.getString(0),
                    res.getString(1), res.getString(2),
                    res.getString(3));

            pRuleList.add(item);
        }

        if (res != null) {
            res.close();
        }
    }

    @Override
    public void onDestroy() {
        if (loadingItemAsyncTask != null)
            if (loadingItemAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
                loadingItemAsyncTask.cancel(false);

        try {
            if (pd.isShowing()) {
                pd.dismiss();
                System.out.println("Dismiss Dialog");
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    final DataItemPrice getLastPurchasePriceForItems(DataItem data) {
        Cursor cursor = myDBHelper.getAllCustomerHistoryDataByCustomerAndItemCode(customerCode,
                data.Code, data.UOM, data.CompanyID);

        while (cursor.moveToNext()) {
            if (Double.parseDouble(cursor.getString(3)) > 0.00)
                return new DataItemPrice("", cursor.getString(3), cursor.getString(10));
        }

        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    final DataItemPrice getPriceTagForItems(DataItem data) {

        for (int i = 0; i < dataPriceTagList.size(); i++) {

            if (dataPriceTagList.get(i).Code.equals(data.Code) &&
                    dataPriceTagList.get(i).UOM.equals(data.UOM) &&
                    dataPriceTagList.get(i).CustNo.equals(customerCode) &&
                    Double.parseDouble(data.quantity) >= Double.parseDouble(dataPriceTagList.get(i).QTY)) {

                return new DataItemPrice("", dataPriceTagList.get(i).Price, dataPriceTagList.get(i).Discount);
            } else if (dataPriceTagList.get(i).Code.equals(data.Code) &&
                    dataPriceTagList.get(i).UOM.equals(data.UOM) &&
                    dataPriceTagList.get(i).CustNo.equals("") &&
                    dataPriceTagList.get(i).PriceTag.equals(custPriceTag) &&
                    Double.parseDouble(data.quantity) >= Double.parseDouble(dataPriceTagList.get(i).QTY)) {
                return new DataItemPrice("", dataPriceTagList.get(i).Price, dataPriceTagList.get(i).Discount);
            }

        }
        return null;

    }

    final DataItemPrice getRefPriceForItems(DataItem data) {
        Cursor cursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(data.Code, data.UOM, data.CompanyID);

        if (cursor.moveToNext()) {
            return new DataItemPrice("", cursor.getString(4), "");
        }

        if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    final void showToast(String message) {

        if (m_currentToast != null) {
            m_currentToast.cancel();
        }

        m_currentToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        m_currentToast.show();
    }


    private String getTimeStamp() {
        DateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
        Date date = new Date();
        return dateFormat.format(date);
    }

    private void showSTDialogDetail(final DataItem stockitems, final int[] id) {

        AlertDialog.Builder building = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View layout = inflater.inflate(R.layout.dialog_stock_transfer_detail, null);
        building.setView(layout);
        building.setPositiveButton("  Add  ", null);
        building.setNegativeButton("Close", null);
        building.setCancelable(false);

        TextView stItemCode = layout.findViewById(R.id.stItemCode);
        TextView stTVFrom = layout.findViewById(R.id.stTVFrom);
        ImageView stLocationSelection = layout.findViewById(R.id.stLocationSelection);

        TextView stTVTo = layout.findViewById(R.id.stTVTo);

        //UOM
        final Spinner stUOMSpinner = layout.findViewById(R.id.stUOMSpinner);
        ImageView stMinusButton = layout.findViewById(R.id.stMinusButton);
        final EditText stQuantity = layout.findViewById(R.id.stQuantity);
        ImageView stPlusButton = layout.findViewById(R.id.stPlusButton);

        //remark
        TextInputEditText stRemark1 = layout.findViewById(R.id.stRemark1);
        TextInputEditText stRemark2 = layout.findViewById(R.id.stRemark2);

        final ArrayList<String> priceList = new ArrayList<>();
        final ArrayList<String> UOMList = new ArrayList<>();
        final ArrayList<Double> rateList = new ArrayList<>();
        final ArrayList<String> costList = new ArrayList<>();

        stItemCode.setText(stockitems.Code);

        stRemark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (REMARK1 != 0 && REMARK1 > 1 && stRemark1.getText().length() > REMARK1) {

                    String _text = stRemark1.getText().toString().substring(0, REMARK1);
                    stRemark1.setText(_text);
                    stRemark1.setSelection(_text.length());

                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " +
                            stRemark1.getText().length() + " / " + REMARK1 + " )");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stRemark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (REMARK2 != 0 && REMARK2 > 1 && stRemark2.getText().length() > REMARK2) {

                    String _text = stRemark2.getText().toString().substring(0, REMARK2);
                    stRemark2.setText(_text);
                    stRemark2.setSelection(_text.length());

                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " +
                            stRemark2.getText().length() + " / " + REMARK2 + " )");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Cursor cursor = myDBHelper.getAllItemPriceDataByCode(stockitems.Code, stockitems.CompanyID);
        while (cursor.moveToNext()) {
            priceList.add(cursor.getString(4));
            UOMList.add(cursor.getString(1));
            String d = cursor.getString(6);
            if (d.equals("")) {
                d = "0";
            }
            rateList.add(Double.parseDouble(d));
            costList.add(cursor.getString(7));
        }

        if (cursor != null) {
            cursor.close();
        }

        final Double yuhUnit = Double.valueOf(stockitems.BalQty);

        final String itemTextCode[] = new String[UOMList.size()];
        for (int i = 0; i < UOMList.size(); i++) {
            itemTextCode[i] = UOMList.get(i);
        }

        stRemark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (REMARK1 != 0 && REMARK1 > 1 && stRemark1.getText().length() > REMARK1) {
                    String _text = stRemark1.getText().toString().substring(0, REMARK1);
                    stRemark1.setText(_text);
                    stRemark1.setSelection(_text.length());

                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " +
                            stRemark1.getText().length() + " / " + REMARK1 + " )");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stRemark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (REMARK2 != 0 && REMARK2 > 1 && stRemark2.getText().length() > REMARK2) {
                    String _text = stRemark2.getText().toString().substring(0, REMARK2);
                    stRemark2.setText(_text);
                    stRemark2.setSelection(_text.length());

                    Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( " +
                            stRemark2.getText().length() + " / " + REMARK2 + " )");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Count & set unit;
        isSpinnerClicked = false;
        stUOMSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                if (isSpinnerClicked) {
                    stockitems.UOM = UOMList.get(position);
                    final List<DataItemPrice> listItemPrice = new ArrayList<>();
                    listItemPrice.addAll(getPriceRuleForItems(stockitems));

                    for (int i = 0; i < listItemPrice.size(); i++) {
                        if (listItemPrice.get(i) != null)
                            stockitems.price = Double.parseDouble(listItemPrice.get(i).Price);

                    }
                }

                isSpinnerClicked = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //spinner adapter
        stUOMSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, itemTextCode));


        //Get the unitID to match the old UOM
        for (int i = 0; i < UOMList.size(); i++) {
            try {
                if (stockitems.UOM.equals(UOMList.get(i))) {
                    id[0] = i;
                }
            } catch (Exception ex) {
                Log.e("songsong", ex.toString());
            }

        }

        stUOMSpinner.setSelection(id[0]);

        //minus quantity
        stMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int text = 0;

                try {

                    text = Integer.parseInt(stQuantity.getText().toString());

                } catch (Exception ex) {

                }

                --text;
                if (text <= 0) {
                    stQuantity.setText("");
                } else {
                    stQuantity.setText(String.valueOf(text));
                }
            }
        });

        //plus quantity
        stPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int text = 0;

                try {
                    text = Integer.parseInt(stQuantity.getText().toString());
                } catch (Exception ex) {

                }

                ++text;
                if (text == 0) {
                    stQuantity.setText("");
                } else {
                    stQuantity.setText(String.valueOf(text));
                }
            }
        });

        //location part
        final String defaultLocation = sharedPreferences.getString("defaultLocation", null);
        String userLocation = sharedPreferences.getString("location", null);

        ArrayList<String> locationList = new ArrayList<>();

        JSONArray jsonArray;


        try {

            jsonArray = new JSONArray(userLocation);

            for (int i = 0; i < jsonArray.length(); i++) {
                locationList.add(jsonArray.getJSONObject(i).getString("Code"));
            }
        } catch (JSONException ex) {
            //if the locations can't be parsed, fall back to the default location
            locationList.add(defaultLocation);
        }


        String locationArr[] = new String[locationList.size()];

        for (int i = 0; i < locationList.size(); i++) {
            locationArr[i] = locationList.get(i);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_checked, locationArr);

        if (sharedPreferences.contains("defaultStockRequestToLocation")) {
            for (int i = 0; i < locationArr.length; i++) {
                if (locationArr[i].equals(sharedPreferences.getString("defaultStockRequestToLocation", "----"))) {
                    stTVTo.setText(locationArr[i].toString());
                    break;
                }
            }
        } else {
            for (int i = 0; i < locationArr.length; i++) {
                if (locationArr[i].equals(sharedPreferences.getString("defaultLocation", "----"))) {
                    stTVTo.setText(locationArr[i].toString());
                    break;
                }
            }
        }

        for (int i = 0; i < locationArr.length; i++) {
            if (locationArr[i].equals(sharedPreferences.getString("defaultStockRequestFromLocation", "----"))) {
                stTVFrom.setText(locationArr[i].toString());
                break;
            }
        }

        stLocationSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder building = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View layout = inflater.inflate(R.layout.dialog_stock_transfer_location, null);

                building.setView(layout);
                building.setPositiveButton("Save", null);
                building.setNegativeButton("Close", null);

                LinearLayout stLocationDialogLayout = layout.findViewById(R.id.stLocationDialogLayout);
                final ListView stLVFrom = layout.findViewById(R.id.stLVFrom);
                final ListView stLVTo = layout.findViewById(R.id.stLVTo);

                final String[] locationForFrom = {""};
                final String[] locationForTo = {""};

                //check the current "from" location
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_checked, locationArr);
                stLVFrom.setAdapter(arrayAdapter);
                setListViewHeightBasedOnChildren(stLVFrom);

                if (stTVFrom.getText().toString() != null) {
                    for (int i = 0; i < locationArr.length; i++) {
                        if (locationArr[i].equals(stTVFrom.getText().toString())) {
                            stLVFrom.setItemChecked(i, true);
                            locationForFrom[0] = locationArr[i].toString();
                            break;
                        } else {
                            stLVFrom.setItemChecked(0, true);
                            locationForFrom[0] = locationArr[0].toString();
                        }

                    }
                }

                //check the current "to" location
                stLVTo.setAdapter(arrayAdapter);
                setListViewHeightBasedOnChildren(stLVTo);

                if (stTVTo.getText().toString() != null) {
                    for (int i = 0; i < locationArr.length; i++) {
                        if (locationArr[i].equals(stTVTo.getText().toString())) {
                            stLVTo.setItemChecked(i, true);

                            locationForTo[0] = locationArr[i].toString();
                            break;
                        } else {
                            stLVTo.setItemChecked(0, true);

                            locationForTo[0] = locationArr[0].toString();
                        }

                    }
                }

                stLVFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        locationForFrom[0] = (String) parent.getItemAtPosition(position);
                    }
                });

                stLVTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        locationForTo[0] = (String) parent.getItemAtPosition(position);
                    }
                });

                final AlertDialog dialog = building.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        cancel.setTextColor(getResources().getColor(R.color.colorCancel));

                        if (fileType.toLowerCase().contains("draft")
                                || fileType.toLowerCase().contains("new")
                                || fileType.contains("New Stock Transfer")
                        ) {
                            Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            save.setTextColor(getResources().getColor(R.color.colorWhite));
                            save.setBackground(getResources().getDrawable(R.drawable.button_design));

                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (locationForFrom[0].toString().equals(locationForTo[0].toString())) {
                                        showToast("Request Location cannot be the same");
                                    } else {
                                        stTVFrom.setText(locationForFrom[0].toString());
                                        stTVTo.setText(locationForTo[0].toString());
                                        dialog.dismiss();
                                    }

                                }
                            });
                        }
                    }
                });

                dialog.show();

            }
        });

        final AlertDialog alertDialog = building.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button cancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancel.setTextColor(getResources().getColor(R.color.colorCancel));

                Button save = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                save.setTextColor(getResources().getColor(R.color.colorWhite));
                save.setBackground(getResources().getDrawable(R.drawable.button_design));

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int text = 0;
                        try {
                            text = Integer.parseInt(stQuantity.getText().toString());
                        } catch (Exception ex) {

                        }

                        if (text <= 0) {
                            Toast.makeText(getActivity(), "Quantity is empty", Toast.LENGTH_SHORT).show();
                        } else if (stRemark1.length() > 99) {
                            showToast("Remark 1 is too long.");
                        } else if (stRemark2.length() > 99) {
                            showToast("Remark 2 is too long");
                        } else {

                            int temp = stUOMSpinner.getSelectedItemPosition();
                            stockitems.price = Double.parseDouble(priceList.get(temp));

                            stockitems.quantity = stQuantity.getText().toString();

                            stockitems.subtotal = getSubTotal(stockitems, discountIsAmount, stockitems.isTaxInc);
                            stockitems.taxAmount = getTaxAmt(stockitems.subtotal, stockitems.taxRate);

                            if (stockitems.taxInc == null) {
                                stockitems.taxInc = "F";
                            }
                            if (itemCart != null && text > 0) {
                                String dtlUniKey = stockitems.Code + stockitems.UOM + getTimeStamp();
                                String taxRate;
                                if (!stockitems.TaxRate.equals("") && !stockitems.TaxRate.equals(null) && !(stockitems.TaxRate.equals("null"))) {
                                    taxRate = stockitems.TaxRate;
                                } else {
                                    taxRate = "0";
                                }
                                DataStockTransferDetail dataStockTransferDetail =
                                        new DataStockTransferDetail(STNo, "" + (dataStockTransferDetailList.size() + 1), stockitems.Code,
                                                stockitems.IGroup, "", stTVFrom.getText().toString(), stTVTo.getText().toString(),
                                                stockitems.Desc1, stockitems.Desc2, "", stUOMSpinner.getSelectedItem().toString(), stQuantity.getText().toString(),
                                                "" + rateList.get(stUOMSpinner.getSelectedItemPosition()), costList.get(stUOMSpinner.getSelectedItemPosition()),
                                                priceList.get(stUOMSpinner.getSelectedItemPosition()), "", stockitems.TaxCode, taxRate, String.valueOf(stockitems.taxAmount),
                                                String.valueOf(stockitems.taxAmount), stockitems.taxInc, String.valueOf(stockitems.subtotal),
                                                String.valueOf(stockitems.subtotal), "0", stRemark1.getText().toString().trim(), stRemark2.getText().toString().trim(),
                                                "", "", "", "", "F", stockitems.imgPath, dtlUniKey);

                                if (!dataStockTransferDetailList.contains(dataStockTransferDetail.getDtlUniKey())) {
                                    dataStockTransferDetailList.add(dataStockTransferDetail);
                                    itemCart.setText("Cart\n(" + dataStockTransferDetailList.size() + ")");
                                }

                                alertDialog.dismiss();
                            }

                        }


                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        });

        long mLastClickTime = 0;
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        alertDialog.show();
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void showEditSTDialogDetail(DataStockTransferDetail sttList, final int[] totalQty) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_stock_transfer_detail, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setPositiveButton("Save", null);
        alertDialogBuilder.setNegativeButton("Close", null);
        alertDialogBuilder.setCancelable(false);

        TextView itemCode = (TextView) dialogView.findViewById(R.id.stItemCode);
        Spinner UOMSpinner = (Spinner) dialogView.findViewById(R.id.stUOMSpinner);
        ImageView stMinusButton = (ImageView) dialogView.findViewById(R.id.stMinusButton);
        EditText stQuantity = (EditText) dialogView.findViewById(R.id.stQuantity);
        ImageView stPlusButton = (ImageView) dialogView.findViewById(R.id.stPlusButton);
        TextView tvFrom = (TextView) dialogView.findViewById(R.id.stTVFrom);
        ImageView stLocationSelection = (ImageView) dialogView.findViewById(R.id.stLocationSelection);
        TextView tvTo = (TextView) dialogView.findViewById(R.id.stTVTo);
        final TextInputEditText remark1 = (TextInputEditText) dialogView.findViewById(R.id.stRemark1);
        final TextInputEditText remark2 = (TextInputEditText) dialogView.findViewById(R.id.stRemark2);

        final List<String> listSpinnerPrice = new ArrayList<String>();
        final List<String> listSpinner = new ArrayList<String>();
        final List<Double> listSpinnerRate = new ArrayList<Double>();
        final List<String> listUnitCost = new ArrayList<String>();

        itemCode.setText(sttList.getItemCode());

        //on below line we are adding addTextChangedListener for editText view.
        remark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim the text back to the allowed length
                if (REMARK1 != 0 && REMARK1 > 1) {
                    if (remark1.getText().length() > REMARK1) {
                        String s1 = remark1.getText().toString().substring(0, REMARK1);
                        remark1.setText(s1); // Setting max value in the field
                        remark1.setSelection(s1.length()); // setting cursor to the end of the string
                        Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+remark1.getText().length()+ " / "+REMARK1+" )");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //on below line we are adding addTextChangedListener for editText view.
        remark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim the text back to the allowed length
                if (REMARK2 != 0 && REMARK2 > 1) {
                    if (remark2.getText().length() > REMARK2) {
                        String s1 = remark2.getText().toString().substring(0, REMARK2);
                        remark2.setText(s1); // Setting max value in the field
                        remark2.setSelection(s1.length()); // setting cursor to the end of the string
                        Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+remark2.getText().length()+ " / "+REMARK2+" )");
                    }
                }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        remark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim the text back to the allowed length
                if (REMARK1 != 0 && REMARK1 > 1) {
                    if (remark1.getText().length() > REMARK1) {
                        String s1 = remark1.getText().toString().substring(0, REMARK1);
                        remark1.setText(s1); // Setting max value in the field
                        remark1.setSelection(s1.length()); // setting cursor to the end of the string
                        Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+remark1.getText().length()+ " / "+REMARK1+" )");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //on below line we are adding addTextChangedListener for editText view.
        remark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // trim the text back to the allowed length
                if (REMARK2 != 0 && REMARK2 > 1) {
                    if (remark2.getText().length() > REMARK2) {
                        String s1 = remark2.getText().toString().substring(0, REMARK2);
                        remark2.setText(s1); // Setting max value in the field
                        remark2.setSelection(s1.length()); // setting cursor to the end of the string
                        Global.showAlertDialogwithTitle(getActivity(), "Warning", "You can't enter over the data length.\n( "+remark2.getText().length()+ " / "+REMARK2+" )");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        Cursor priceInfo = myDBHelper.getAllItemPriceDataByCode(sttList.getItemCode(),CompanyID);
        while (priceInfo.moveToNext()){
            listSpinnerPrice.add(priceInfo.getString(4));
            listSpinner.add(priceInfo.getString(1));

            String rate = priceInfo.getString(6);
            if (rate.equals("")) rate = "0";
            listSpinnerRate.add(Double.parseDouble(rate));

            listUnitCost.add(priceInfo.getString(7));
        }
        if (priceInfo != null) priceInfo.close();

        final String[] arrSpinnerUOM = new String[listSpinner.size()];
        for (int i=0; i<listSpinner.size(); i++){
            arrSpinnerUOM[i] = listSpinner.get(i);
        }

        //set uom
        ArrayAdapter<String> UOMAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_dropdown_item, arrSpinnerUOM);
        UOMSpinner.setAdapter(UOMAdapter);

        //set uom position
        int uomSelectedPosition = 0;
        for (int i=0; i<listSpinner.size(); i++) {
            try {
                if (sttList.getUOM().equals(listSpinner.get(i)))
                    uomSelectedPosition = i;
            }catch (Exception e){Log.e("appdebug",e.toString());}
        }
        //set the position for dialog uom
        UOMSpinner.setSelection(uomSelectedPosition);


        //set qty
        stQuantity.setText(sttList.getQty());

        //minus qty, empty when it drops to 0 or below
        stMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = 0;
                try { value = Integer.parseInt(stQuantity.getText().toString()); }
                catch (Exception e) {}

                int qty = --value;
                if (qty <= 0){
                    stQuantity.setText("");
                    return;
                }
                else{
                    stQuantity.setText(String.valueOf(qty));
                }
            }
        });

        //plus qty
        stPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = 0;

                try { value = Integer.parseInt(stQuantity.getText().toString()); }
                catch (Exception e) {}
                int qty = ++value;
                if (qty == 0) { stQuantity.setText(""); }
                else{ stQuantity.setText(String.valueOf(qty)); }
            }
        });

        //set location arraylist
        String defaultLocation = sharedPreferences.getString("defaultLocation", null);
        String location = sharedPreferences.getString("location", null);
        final List<String> locationList = new ArrayList<>();
        try {
            JSONArray locationJsonArray = new JSONArray(location);
            for (int i = 0; i < locationJsonArray.length(); i++) {
                JSONObject row = locationJsonArray.getJSONObject(i);
                String loc_code = row.getString("Code");
                locationList.add(loc_code);
            }
        } catch (JSONException e) {
            locationList.add(defaultLocation);
        }
        final String[] locationArray = new String[locationList.size()];

        for (int i = 0; i < locationList.size(); i++) {
            locationArray[i] = locationList.get(i);
        }


        //set located from
        if (sttList.getToLocation() != null){
            for (int i=0; i<locationArray.length; i++){
                if (locationArray[i].equals(sttList.getFromLocation())){
                    tvFrom.setText(locationArray[i].toString());
                    Log.d("FragmentStockList", "location Array_6272 : "+locationArray[i]);
                    break;
                }
                else tvFrom.setText(locationArray[0].toString());

            }
        }

        //set located
        if (sttList.getToLocation() != null){
            for (int i=0; i<locationArray.length; i++){
                if (locationArray[i].equals(sttList.getToLocation())){
                    tvTo.setText(locationArray[i].toString());
                    break;
                } else tvTo.setText(locationArray[0].toString());


            }
        }

        stLocationSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                View dialogview = getActivity().getLayoutInflater().inflate(R.layout.dialog_stock_transfer_location, null);
                alertDialogBuilder.setView(dialogview);
                alertDialogBuilder.setPositiveButton("Save", null);
                alertDialogBuilder.setNegativeButton("Close", null);

                LinearLayout stLocationDialogLayout = (LinearLayout)dialogview.findViewById(R.id.stLocationDialogLayout);
                ListView stLVFrom = (ListView)dialogview.findViewById(R.id.stLVFrom);
                ListView stLVTo = (ListView)dialogview.findViewById(R.id.stLVTo);

                final String[] fromLocation = {""};
                final String[] toLocation = {""};

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_checked, locationArray);
                stLVFrom.setAdapter(adapter);
                setListViewHeightBasedOnChildren(stLVFrom);

                if (sttList.getFromLocation() != null) {
                    for (int i = 0; i < locationArray.length; i++) {
                        if (locationArray[i].equals(sttList.getFromLocation())) {
                            stLVFrom.setItemChecked(i, true);
                            fromLocation[0] = locationArray[i].toString();
                            break;
                        }else {
                            stLVFrom.setItemChecked(0, true);
                            fromLocation[0] = locationArray[0].toString();
                        }
                    }
                }

                stLVTo.setAdapter(adapter);
                setListViewHeightBasedOnChildren(stLVTo);

                if (sttList.getToLocation() != null) {
                    for (int i = 0; i < locationArray.length; i++) {
                        if (locationArray[i].equals(sttList.getToLocation())) {
                            stLVTo.setItemChecked(i, true);
                            toLocation[0] = locationArray[i].toString();
                            break;
                        }else {
                            stLVTo.setItemChecked(0, true);
                            toLocation[0] = locationArray[0].toString();
                        }
                    }
                }

                stLVFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selectedItem = (String) parent.getItemAtPosition(position);
                        fromLocation[0] = selectedItem;
                    }
                });

                stLVTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selectedItem = (String) parent.getItemAtPosition(position);
                        toLocation[0] = selectedItem;
                    }
                });

                final AlertDialog dialog = alertDialogBuilder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface di) {
                        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setTextColor(getResources().getColor(R.color.colorCancel));
                        if (fileType.toLowerCase().contains("draft")
                                || fileType.toLowerCase().contains("new")
                                || fileType.contains("New Stock Transfer")) {
                           Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            positiveButton.setTextColor(getResources().getColor(R.color.colorWhite));
                            positiveButton.setBackground(getResources().getDrawable(R.drawable.button_design));
                            positiveButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (fromLocation[0].toString().equals(toLocation[0].toString())) {
                                        showToast("Request Location cannot be the same");
                                    } else {
                                        tvFrom.setText(fromLocation[0].toString());
                                        tvTo.setText(toLocation[0].toString());

                                        sttList.setFromLocation(fromLocation[0].toString());
                                        sttList.setToLocation(toLocation[0].toString());
                                        myDBHelper.updateStockTransferDetail(sttList);

                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                });
                dialog.show();
            }
        });

        tvFrom.setFocusable(true);


        //set remarks
        remark1.setText(sttList.getRemark1());
        remark2.setText(sttList.getRemark2());

        final AlertDialog alterDialog = alertDialogBuilder.create();
        alterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Button negativeButton = alterDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.colorCancel));

                Button positiveButton = alterDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.colorWhite));
                positiveButton.setBackground(getResources().getDrawable(R.drawable.button_design));
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int qty = 0;
                        try {
                            qty = Integer.parseInt(stQuantity.getText().toString());
                        } catch (Exception e) {
                        }

                        if (qty <= 0) {
                            showToast("Quantity is empty");
                            return;
                        } else if (remark1.length() > 99) {
                            showToast("Remark 1 is too long.");
                            return;
                        } else if (remark2.length() > 99) {
                            showToast("Remark 2 is too long");
                            return;
                        } else {
                            int position = UOMSpinner.getSelectedItemPosition();

                            sttList.setUOM(UOMSpinner.getSelectedItem().toString());
                            sttList.setQty(String.valueOf(qty));
                            sttList.setRate(String.valueOf(listSpinnerRate.get(position)));
                            sttList.setUnitCost(listUnitCost.get(position));
                            sttList.setUnitPrice(listSpinnerPrice.get(position));
                            sttList.setAmt(getSubTotal(sttList));
                            sttList.setLocalAmt(sttList.getAmt());
                            double taxAmt = getTaxAmt(Double.parseDouble(sttList.getAmt()),(int) Double.parseDouble(sttList.getTaxRate()));
                            sttList.setTaxAmt(String.valueOf(taxAmt));
                            sttList.setLocalTaxAmt(sttList.getTaxAmt());
                            sttList.setFromLocation(tvFrom.getText().toString());
                            sttList.setToLocation(tvTo.getText().toString());
                            sttList.setRemark1(remark1.getText().toString().trim());
                            sttList.setRemark2(remark2.getText().toString().trim());
                            myDBHelper.updateStockTransferDetail(sttList);
                            stCartAdapter.notifyDataSetChanged();
                            alterDialog.dismiss();
                        }
                    }
                });
            }
        });
        alterDialog.show();
    }

    private void resetStockDetailSeq(List<DataStockTransferDetail> stockTransferDetails) {
        for(int i = 0; i < stockTransferDetails.size(); i++) {
            DataStockTransferDetail stockTransferDetail = stockTransferDetails.get(i);
            stockTransferDetail.setSeq(String.valueOf(i + 1));
        }
    }

    private void removeDiscountItem() {
        String discByOrder = sharedPreferences.getString("discByOrder","F");
        if (discByOrder.equals("F")) return;

        myDBHelper.createAddDiscountTableIfNotExists();

        //get discount table
        List<String> discountItems = new ArrayList<>();
        Cursor discount = myDBHelper.getDiscountTable(CompanyID);
        while (discount.moveToNext()) discountItems.add(discount.getString(0));
        if (discount != null) discount.close();

        //remove discount item
        for(int i = 0; i < discountItems.size(); i++) {
             myDBHelper.deleteDocumentItemsByDocKeyAndItemCode2(docKey, discountItems.get(i));
        }
    }

    public String getPrintingItem(String dateNow, String companyID) {
        String formattedString="";
        String individualRecord;
        String code;
        Cursor codeCursor;
        Cursor wtCursor;
        myDBHelper.deleteAndRecreateDailyStockTempTable();

        Cursor cursor = myDBHelper.getAllSoldItemCode(dateNow, companyID);
        String dateValue = escapeSqlString(dateNow);
        String companyValue = escapeSqlString(companyID);
        StringBuilder dataBuilder = new StringBuilder();
        List<String> individualPieces = new ArrayList<>();
        while (cursor.moveToNext()) {
            code = cursor.getString(0);
            code = code.replace("'", "''");

            myDBHelper.runAnySQLQuery("INSERT OR IGNORE INTO tblDailyStockReport (ItemCode,Date,CompanyID) VALUES('"+code+"','"+dateValue+"','"+companyValue+"')");

            codeCursor = myDBHelper.getAllSoldQty(dateNow, companyID, code, "SELL");
            while (codeCursor.moveToNext()) {
                myDBHelper.runAnySQLQuery("UPDATE tblDailyStockReport Set Sales = "+codeCursor.getString(1)+" where Date = '"+dateValue+"' and ItemCode = '"+code+"' and CompanyID = '"+companyValue+"';");
            }

            wtCursor = myDBHelper.getAllSoldQty(dateNow, companyID, code, "FOC");
            while (wtCursor.moveToNext()) {
                myDBHelper.runAnySQLQuery("UPDATE tblDailyStockReport Set FOC = "+wtCursor.getString(1)+" where Date = '"+dateValue+"' and ItemCode = '"+code+"' and CompanyID = '"+companyValue+"';");

            }

            updateNullColumntoZero("Open");
            updateNullColumntoZero("Warehouse");
            updateNullColumntoZero("Sales");
            updateNullColumntoZero("FOC");

        }

        Cursor reportCursor = myDBHelper.returnAnySQLQuery("select *, (TotalIn - TotalSales) as Available  from tblDailyStockReport where Date ='"+dateValue+"' and CompanyID = '"+companyValue+"'");

        while (reportCursor.moveToNext()) {
            String itemCode = reportCursor.getString(0);
            itemCode = itemCode.replace("'", "''");
            Cursor ePrice = myDBHelper.returnAnySQLQuery("select UOM, Rate from my_item_price where Code = '" + itemCode + "' and CompanyID = '" + companyValue + "' order by Rate desc");

            List<String> itemUOMList = new ArrayList<>();
            List<Double> itemPriceList = new ArrayList<>();
            List<String> individualRecordList = new ArrayList<>();
            while (ePrice.moveToNext()) {
                itemUOMList.add(ePrice.getString(0));
                String convert = ePrice.getString(1);
                if(convert.equals("")){
                    convert = "0";
                }
                itemPriceList.add(Double.parseDouble(convert));
            }

            String openQty = reportCursor.getString(3);
            String inQty = reportCursor.getString(4);
            String warehouseQty = reportCursor.getString(5);

            String returnQty = reportCursor.getString(6);
            String sales = reportCursor.getString(7);
            String foc = reportCursor.getString(8);
            String available = reportCursor.getString(9);

            double openQtyTotal = 0;
            double warehouseQtyTotal = 0;
            double availableQtyTotal = 0;

            double inQtyTotal = 0;
            double returnQtyTotal = 0;
            double salesTotal = 0;
            double focQtyTotal = 0;



            try {
                warehouseQtyTotal = Double.parseDouble(warehouseQty);
            } catch (Exception e) {
            }

           try {
               availableQtyTotal = Double.parseDouble(available);
           } catch (Exception e) {
           }


            try {
                openQtyTotal = Double.parseDouble(openQty);
            } catch (Exception e) {
            }

            try {
                inQtyTotal = Double.parseDouble(inQty);
            } catch (Exception e) {
            }

            try {
                returnQtyTotal = Double.parseDouble(returnQty);
            } catch (Exception e) {
            }

            try {
                salesTotal = Double.parseDouble(sales);
            } catch (Exception e) {
            }

            try {
                focQtyTotal = Double.parseDouble(foc);
            } catch (Exception e) {
            }


            // split each quantity into the item's UOMs, largest rate first
            for (int i = 0; i < itemUOMList.size(); i++) {


                int individualOpenQty = (int) openQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                openQtyTotal = (int) openQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualAvailableQty = (int) availableQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                availableQtyTotal = (int) availableQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualManAQty = (int) warehouseQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                warehouseQtyTotal = (int) warehouseQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualInQty = (int) inQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                inQtyTotal = (int) inQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualRQty = (int) returnQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                returnQtyTotal = (int) returnQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualSales = (int) salesTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                salesTotal = (int) salesTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                int individualFOCQty = (int) focQtyTotal / Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));
                focQtyTotal = (int) focQtyTotal % Integer.parseInt(String.format("%.0f", itemPriceList.get(i)));

                myDBHelper.insertDailyStockReportTempData(reportCursor.getString(0), itemUOMList.get(i), String.valueOf(individualOpenQty),String.valueOf(individualInQty), String.valueOf(individualRQty), String.valueOf(individualSales),String.valueOf(individualAvailableQty));

                individualRecord = String.format("%1$-10s %2$-6s %3$8s %4$8s %5$8s", reportCursor.getString(0), itemUOMList.get(i), individualManAQty, individualFOCQty,individualAvailableQty)+ "\n";
                dataBuilder.append(individualRecord);
            }

        }

        formattedString = dataBuilder.toString();
        return formattedString;
    }

    private void updateNullColumntoZero(String column) {
        myDBHelper.runAnySQLQuery("update tblDailyStockReport set " + column + " = '0'  where " + column + " is null or " + column + " =''");

    }

    private static String escapeSqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }



    private void saveItem(DataItem model, EditText disQuantity, ArrayList<String> itemUOMList, ArrayList<String> itemPriceList, Dialog popupdialog) {
        EditText disDesc1 = popupdialog.findViewById(R.id.disDesc1);
        EditText disDesc2 = popupdialog.findViewById(R.id.disDesc2);
        EditText disFOCQty = popupdialog.findViewById(R.id.disFOCQty);
        EditText disQuantity2 = popupdialog.findViewById(R.id.disQuantity);
        EditText disReturnQty = popupdialog.findViewById(R.id.disReturnQty);
        EditText disRemark1 = popupdialog.findViewById(R.id.lRemarkEditText1);
        EditText disRemark2 = popupdialog.findViewById(R.id.lRemarkEditText2);
        EditText disFOCRemark1 = popupdialog.findViewById(R.id.lFOCRemarkEditText1);
        EditText disFOCRemark2 = popupdialog.findViewById(R.id.lFOCRemarkEditText2);
        Spinner disFOCSpinner = popupdialog.findViewById(R.id.disFOCSpinner);
        TextView disSubTotal = popupdialog.findViewById(R.id.disSubTotal);
        TextView disTaxAmount = popupdialog.findViewById(R.id.disTaxAmount);
        try {
            model.Rmk1 = disRemark1.getText().toString();
        } catch (Exception e) {
            model.Rmk1 = "";
        }
        try {
            model.Rmk2 = disRemark2.getText().toString();
        } catch (Exception e) {
            model.Rmk2 = "";
        }
        try {
            model.Desc1 = disDesc1.getText().toString();
        } catch (Exception e) {
            model.Desc1 = "";
        }
        try {
            model.Desc2 = disDesc2.getText().toString();
        } catch (Exception e) {
            model.Desc2 = "";
        }

        myDBHelper.deleteFOCDocumentItemsByDocKeyAndItemCode(docKey, model.Code);

        if (disFOCQty.getText().toString().equals("") || disFOCQty.getText().toString().equals("0")) {
            myDBHelper.deleteFOCDocumentItemsByDocKeyAndItemCode(docKey, model.Code);
            removeSelectedItem(model.Code + "free");
        } else {
            String foc_uom;
            if (disFOCSpinner.getSelectedItem() == null) {
                foc_uom = "";
            } else {
                foc_uom = disFOCSpinner.getSelectedItem().toString();
            }
            String foc_qty = disFOCQty.getText().toString();


            if (!(selectedDataItemList.contains(model.Code + "free"))) {
                addSelectedItem(model, "free", foc_qty);
                if (db.equals("ClientHero_00249")) {
                    Cursor inCursor = myDBHelper.getItemDatabyCode(model.Code, model.CompanyID);
                    while (inCursor.moveToNext()) {
                        model.Desc1 = inCursor.getString(2);
                        model.Desc2 = inCursor.getString(3);                    }

                }

            }
            int sequence =0;
            for (int i = 0; i < selectedDataItemList.size(); i++) {
                if (selectedDataItemList.get(i).equals(model.Code + "free")) {
                    sequence = i;
                    break;
                }
            }
            Cursor data2 = myDBHelper.getAllItemPriceDataByCodeAndUOM(model.Code, foc_uom,model.CompanyID);

            String ItemPrice = "0";


            while (data2.moveToNext()) {
                ItemPrice = data2.getString(6);
            }
            if (data2 != null) {
                data2.close();
            }

            String defaultLocation = sharedPreferences.getString("defaultLocation", null);

            if (model.locationCode == null) {
                model.locationCode = defaultLocation;
            }

            String CusKey = model.Code + model.UOM + getTimeStamp();
            String RemarkEditText = disFOCRemark1.getText().toString();
            String RemarkEditText2 = disFOCRemark2.getText().toString();

            myDBHelper.insertDocumentItemData(docKey, model.Code, model.ID, model.Desc1, model.Desc2, "", foc_uom, "0.00", foc_qty, "FOC", "", "", "", "0.00", "0.00", "0.00", "0.00", "", "0.00", "0.00", "0.00", sequence + "", model.TaxCode, ItemPrice, "", "0.00", model.taxRate + "", "0.00", "F", "0",
                    "0", model.locationCode, DateTimeNow, model.imgPath, RemarkEditText, RemarkEditText2, CusKey, "", "", null, null, null, "F", "0.00", "0.00", "0.00", "0.00", model.batchCode, model.batchDesc);

        }

        model.Desc1 = disDesc1.getText().toString();
        model.Desc2 = disDesc2.getText().toString();

        if (!(disQuantity2.getText().toString().equals(""))) {
            model.quantity = disQuantity2.getText().toString();
        } else {
            model.quantity = "";
        }

        if (!(disReturnQty.getText().toString().equals(""))) {
            model.negative_qty = disReturnQty.getText().toString();
        } else {
            model.negative_qty = "0";
        }

        model.taxAmount = Double.parseDouble(disTaxAmount.getText().toString());
        model.subtotal = Double.parseDouble(disSubTotal.getText().toString());

        if (model.isTaxInc) {
            model.taxInc = "T";
        } else {
            model.taxInc = "F";
        }

        disQuantity.setText(model.quantity);
        aAdapter.notifyDataSetChanged();
        popupdialog.dismiss();
    }

    final void checkBalQty(DataItem model, AAdapter.aViewHolder holder, final String clickFrom, final EditText disQuantity, final int viewPosition, Double disFocQty, String disFOCUOM) {
        ArrayList<String> itemUOMList = new ArrayList<>();
        ArrayList<Double> itemPriceList = new ArrayList<>();
        Cursor ePrice = myDBHelper.getAllItemPriceDataByCode(model.Code,model.CompanyID);
        while (ePrice.moveToNext()) {
            itemUOMList.add(ePrice.getString(1));
            String priceInString = ePrice.getString(6);
            if (priceInString.equals("")) {
                priceInString = "0";
            }
            itemPriceList.add(Double.parseDouble(priceInString));
        }
        if (ePrice != null) {
            ePrice.close();
        }
        // total FOC quantity already saved for this item in the document

        Double focQtyTotal = 0.00;
        Cursor focData = myDBHelper.getDocumentItemDataByDocKeyAndItemCode(docKey, model.Code);

        while (focData.moveToNext()) {
            if (Double.parseDouble(focData.getString(7)) == 0 && focData.getString(9).equals("FOC")) {
                String foc_uom = focData.getString(6);
                String foc_qty = focData.getString(8);
                for (int i = 0; i < itemUOMList.size(); i++) {
                    if (foc_uom.equals(itemUOMList.get(i)) && !StringUtils.isEmpty(foc_qty) && !foc_qty.startsWith(".")) {
                        focQtyTotal += (Double.parseDouble(foc_qty) * itemPriceList.get(i));
                        break;
                    }
                }
            }
        }
        if (focData != null) {
            focData.close();
        }

        // total of the FOC quantity being entered
        Double disFOCTotal = 0.00;
        for (int i = 0; i < itemUOMList.size(); i++) {
            if (disFOCUOM.equals(itemUOMList.get(i))) {
                disFOCTotal = disFocQty * itemPriceList.get(i);
                break;
            }
        }

        if ((!fileType.toLowerCase().contains("credit note"))) {
            for (int i = 0; i < itemUOMList.size(); i++) {
                if (itemUOMList.get(i).equals(model.UOM)) {
                    Double balQty = Double.parseDouble(model.BalQty);

                    Double getQtyTemp = 0.00;
                    if (!(StringUtils.isEmpty(model.quantity)) && !(model.quantity.startsWith("."))) {
                        getQtyTemp = (Double.parseDouble(model.quantity) * itemPriceList.get(i));
                    }

                    if (clickFrom.matches("disQuantity|focET")) {
                        // count the FOC being entered in the dialog
                        getQtyTemp = getQtyTemp + disFOCTotal;
                    } else {
                        // count the FOC already saved for this item
                        getQtyTemp = getQtyTemp + focQtyTotal;

                    }
                    if (getQtyTemp > balQty) {
                        switch (BalQtyCheck) {
                            case "Block":
                                if (blockQtyDialog != null && blockQtyDialog.isShowing()) {
                                    break;
                                } else {
                                    String msg="Order Quantity cannot more than Balance Quantity ("+getQtyTemp+"/"+model.BalQty+")";
                                    blockQtyDialog = new AlertDialog.Builder(getActivity()).setTitle("Warning: Insufficient Quantity").setMessage(msg)
                                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    if (!(clickFrom.equals("disSave"))) {
                                                        if (clickFrom.equals("iCardPlusButton")) {
                                                            model.quantity = "0";
                                                            aAdapter.notifyItemChanged(viewPosition);
                                                        } else if (clickFrom.equals("iCardQtyTextWatcher")) {
                                                            model.quantity = "0";
                                                            aAdapter.notifyItemChanged(viewPosition);
                                                        } else if (clickFrom.equals("disQuantity")) {
                                                            disQuantity.setText("");
                                                            model.quantity ="0";
                                                            aAdapter.notifyItemChanged(viewPosition);

                                                        } else if (clickFrom.equals("iCardPriceIcon")) {
                                                            model.quantity = "0";
                                                        } else if (clickFrom.equals("focET")) {
                                                            disQuantity.setText("");
                                                        }
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).create();

                                    blockQtyDialog.setCanceledOnTouchOutside(false);
                                    blockQtyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            blockQtyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                                        }
                                    });
                                    blockQtyDialog.show();

                                    break;
                                }
                            case "Alert":
                                showToast("Order Quantity exceeded Balance Quantity");
                            default:
                                break;
                        }
                    }
                    break;
                }
            }
        }
    }

    final void checkMinPrice(DataItem model, EditText disQuantity, double min_price, ArrayList<String> itemUOMList, ArrayList<String> itemPriceList, Dialog popupdialog) {
        String sMinimumPrice = sharedPreferences.getString("MINIMUMPRICE", "Allow");
        if (StringUtils.isEmpty(model.quantity) || Double.parseDouble(model.quantity)==0) {
        saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
        } else {
            switch (sMinimumPrice) {
                case "Block":
                    if (model.price < min_price) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Warning: Cannot Save Item");
                        builder.setMessage("Based Price cannot below than Min Price.");
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog2) {
                            }
                        });
                        dialog.show();

                        break;
                    } else {
                        saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                    }
                    break;
                case "Alert":
                    if (model.price < min_price) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert");
                        builder.setMessage("Based Price cannot below than Min Price.");
                        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        final AlertDialog dialog2 = builder.create();
                        dialog2.setCanceledOnTouchOutside(false);
                        dialog2.show();
                    } else if (model.subtotal < min_price && model.subtotal > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert");
                        builder.setMessage("Based Price cannot below than Min Price.");
                        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        final AlertDialog dialog2 = builder.create();
                        dialog2.setCanceledOnTouchOutside(false);
                        dialog2.show();
                    } else {
                        saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                    }
                    break;

                default:
                    saveItem(model, disQuantity, itemUOMList, itemPriceList, popupdialog);
                    break;
            }
        }
    }

    public class STCartAdapter extends ArrayAdapter<DataStockTransferDetail> {
        List<DataStockTransferDetail> stCartItemList = new ArrayList<>();

        public STCartAdapter(Context context, int textViewResourceId, List<DataStockTransferDetail> cartItems) {
            super(context, textViewResourceId, cartItems);
            this.stCartItemList = cartItems;
        }

        @Override
        public int getCount() {
            return stCartItemList.size();
        }

        @Override
        public DataStockTransferDetail getItem(int position) {
            return stCartItemList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.list_cart_item, parent, false);
            }
            final DataStockTransferDetail item = stCartItemList.get(position);
            TextView isLisTotalAmt = (TextView) view.findViewById(R.id.isLisTotalAmt);
            TextView isLisSeq = view.findViewById(R.id.isLisSeq);
            ImageView iCardItemImage = (ImageView) view.findViewById(R.id.iCardItemImage);
            TextView isListCode = (TextView) view.findViewById(R.id.isListCode);
            TextView isListDesc1 = (TextView) view.findViewById(R.id.isListDesc1);
            LinearLayout parentView = (LinearLayout) view.findViewById(R.id.parentView);
            TextView isListPrice = (TextView) view.findViewById(R.id.isListPrice);
            TextView isListQty = (TextView) view.findViewById(R.id.isListQty);
            TextView isListTotal = (TextView) view.findViewById(R.id.isListTotal);
            ImageView iCardItemDelete = (ImageView) view.findViewById(R.id.iCardItemDelete);
            isLisTotalAmt.setVisibility(View.GONE);

            if (item.getImgPath().equals("null")) {
                Picasso.with(getActivity()).load(R.drawable.stock).into(iCardItemImage);
            } else {
                Picasso.with(getActivity())
                        .load(getResources().getString(R.string.newimage_link_header) + db + "/" + item.getImgPath())
                        .error(R.drawable.stock)
                        .into(iCardItemImage);
            }
            isLisSeq.setText((getPosition(item)+1) + ". ");
            isListCode.setText(item.getItemCode());
            isListDesc1.setText(item.getDesc1());
            isListPrice.setText(item.getFromLocation() + " to " + item.getToLocation());
            isListQty.setText(item.getQty() + " "+item.getUOM());
            isListTotal.setText(item.getRemark1());
            iCardItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setMessage("Are you sure to delete " + item.getItemCode() + " ?");
                    Log.d("FragmentStockList", "getItemCode: "+item.getItemCode());
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stCartItemList.remove(item);
                            itemCart.setText("Cart\n(" + stCartItemList.size() + ")");
                            resetStockDetailSeq(stCartItemList);
                            notifyDataSetChanged();


                            myDBHelper.deleteDocumentItemsByDocKeyAndItemCode(docKey, item.getItemCode());
                            myDBHelper.deleteStockTransferDetailByDtlUniKey(item.getDtlUniKey());
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();
                    Button nbutton = dialog.getButton(dialog.BUTTON_NEGATIVE);
                    Button pbutton = dialog.getButton(dialog.BUTTON_POSITIVE);
                    if (nbutton != null) {
                        nbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                    }
                    if (pbutton != null) {
                        pbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                    }
                }
            });
            return view;
        }
    }

    private boolean checkMinPrice2(final DataItem item, final int viewPosition) {
        ArrayList priceCode = new ArrayList();
        ArrayList priceName = new ArrayList();
        double priceUOM =0;
        Cursor cursor = myDBHelper.getAllItemPriceDataByCode(item.Code,item.CompanyID);
        boolean isDefault = false;

        while (cursor.moveToNext()) {
            priceCode.add(cursor.getString(4));
            priceName.add(cursor.getString(1));
            if (cursor.getString(6).equals("")) {
                isDefault = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        //Price by UOM
        Cursor cursor1 = myDBHelper.getAllItemPriceDataByCodeAndUOM(item.Code, item.UOM,item.CompanyID);

        while (cursor1.moveToNext()) {
            priceUOM = Double.parseDouble(cursor1.getString(2));
        }
        String minPriceSetting = sharedPreferences.getString("MINIMUMPRICE", "Allow");

        switch (minPriceSetting) {
            case "Block":
                if (blockminpriceDialog == null || !blockminpriceDialog.isShowing()) {
                    if(item.price < priceUOM){
                        blockminpriceDialog = new AlertDialog.Builder(getActivity())
                                .setTitle("Warning: Cannot Save Item")
                                .setMessage("Based Price cannot below than Min Price.\nPrice:"+ item.price+", Min Price:"+priceUOM)
                                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //Close
                                        item.quantity = "0";
                                        aAdapter.notifyItemChanged(viewPosition);
                                        dialog.dismiss();

                                    }
                                }).create();
                        blockminpriceDialog.setCanceledOnTouchOutside(false);
                        blockminpriceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                blockminpriceDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

                            }
                        });
                        blockminpriceDialog.show();
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            case "Alert":
                if(item.price < priceUOM){
                    Toast.makeText(getActivity(), "Alert: Based Price cannot below than Min Price.", Toast.LENGTH_LONG).show();
                }
                return true;
            case "Allow":
            default:
                return true;
        }
    }


    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.getMenu().add("Item Package");
        if(sharedPreferences.getString("UserType",null).equals("S")){
            if(sharedPreferences.getBoolean("ItemPromotionPackage",false)){
                popup.getMenu().add("Item Promotion Package");
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Handle menu item clicks here
                switch(item.getTitle().toString()) {
                    case "Item Package":
                        Intent Intent;
                        Intent = new Intent(getActivity(), ActivityItemPackage.class);
                        Intent.putExtra("docKey", docKey);
                        Intent.putExtra("DateTimeNow", DateTimeNow);
                        Intent.putExtra("fileType",fileType);
                        startActivity(Intent);
                        break;
                    case "Item Promotion Package":
                        Intent = new Intent(getActivity(), ActivityPromotion.class);
                        Intent.putExtra("docKey", docKey);
                        Intent.putExtra("DateTimeNow", DateTimeNow);
                        Intent.putExtra("fileType",fileType);
                        startActivity(Intent);
                        break;

                }

                return true;
            }
        });



        popup.show();
    }

    private void showLocationSTDialogDetail(final String ItemCode, final String UOM, final String[] stringArrayLocation){
    }

    final String[][] getLocationBalQty(final DataItem item){
        String SQL = "select * from tblLocation a left join tblStockItemLocation b " +
                " on a.LocationCode = b.Location and b.Code = "+DatabaseUtils.sqlEscapeString(item.Code)+" and  b.UOM = "+DatabaseUtils.sqlEscapeString(item.UOM) +"";
        ArrayList<String> strLocation = new ArrayList<>();
        ArrayList<String> strLocationQty = new ArrayList<>();
        Cursor cursor = myDBHelper.returnAnySQLQuery(SQL);
        while (cursor.moveToNext()) {
            strLocation.add(cursor.getString(0));
            String QtyBal = "";
            if(StringUtils.isEmpty(cursor.getString(3))) {
                strLocationQty.add(" (0)");
            }
            else{
                Double BalQty = Double.parseDouble(cursor.getString(5));//balance qty
                Double UOMRatio = Double.parseDouble(cursor.getString(8));
                BalQty = BalQty/UOMRatio;
                QtyBal = " ("+String.format("%.0f",BalQty) + ")";
                QtyBal = QtyBal.replace("-","");
                if(!sharedPreferences.getBoolean("ShowBalQtyLocal",true)) {
                    QtyBal = "";
                }
                strLocationQty.add(QtyBal);
            }
        }
        String[] stringArrayLocation = strLocation.toArray(new String[strLocation.size()]);
        String[] stringArrayLocationQty = strLocationQty.toArray(new String[strLocationQty.size()]);
        return new String[][]{stringArrayLocation, stringArrayLocationQty};
    }

    public class CartAdapter extends ArrayAdapter<DataDocumentItem> {
        List<DataDocumentItem> cartItemList = new ArrayList<>();

        public CartAdapter(Context context, int textViewResourceId, List<DataDocumentItem> cartItems) {
            super(context, textViewResourceId, cartItems);
            this.cartItemList = cartItems;
        }

        @Override
        public int getCount() {
            return cartItemList.size();
        }

        private String getTotalAmt(){
            double totalAmt = 0;
            for (DataDocumentItem item : cartItemList) {
                totalAmt = Math.round((totalAmt + Double.parseDouble(item.SubTotal)) * 100) / 100d;

            }
            String totalamt = String.format("%.2f", totalAmt);
            return totalamt;
        }

        @Override
        public DataDocumentItem getItem(int position) {
            return cartItemList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.list_cart_item, parent, false);
            }
            final DataDocumentItem item = cartItemList.get(position);
            TextView isLisTotalAmt = (TextView)view.findViewById(R.id.isLisTotalAmt);
            TextView isLisSeq = (TextView)view.findViewById(R.id.isLisSeq);
            ImageView iCardItemImage = (ImageView)view.findViewById(R.id.iCardItemImage);
            TextView isListCode = (TextView)view.findViewById(R.id.isListCode);
            TextView isListDesc1 = (TextView)view.findViewById(R.id.isListDesc1);
            LinearLayout parentView = (LinearLayout)view.findViewById(R.id.parentView);
            TextView isListPrice = (TextView)view.findViewById(R.id.isListPrice);
            TextView isListQty = (TextView)view.findViewById(R.id.isListQty);
            TextView isListTotal = (TextView)view.findViewById(R.id.isListTotal);
            ImageView iCardItemDelete = (ImageView)view.findViewById(R.id.iCardItemDelete);


            if(item.imgPath.equals("null")){
                    Picasso.with(getActivity()).load(R.drawable.stock).into(iCardItemImage);
                }

                else {
                    Picasso.with(getActivity())
                            .load(getResources().getString(R.string.newimage_link_header)+db+"/" + item.imgPath)
                            .error(R.drawable.stock)
                            .into(iCardItemImage);
                }
                isLisSeq.setText((getPosition(item)+1) + ". ");
                isListCode.setText(item.ItemCode);
                isListDesc1.setText(item.Desc1);
                isListPrice.setText(CurrencySymbol+item.UnitPrice + " / "+ item.UOM);
                isListQty.setText("Qty: "+item.Qty);
                isListTotal.setText("Total: "+CurrencySymbol+item.SubTotal);
                iCardItemDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cartItemList.remove(item);
                        itemCart.setText("Cart\n(" + cartItemList.size() + ")");
                        notifyDataSetChanged();
                    }
                });
                if (getPosition(item) == cartItemList.size() -1) {
                    isLisTotalAmt.setVisibility(View.VISIBLE);
                    isLisTotalAmt.setText("Total Amt: "+ getTotalAmt());
                } else {
                    isLisTotalAmt.setVisibility(View.GONE);
                }
                return view;



        }
    }

    final double getSSTTaxAmt(double afterDisc,String taxRate) {
        if(taxRate.length()>0) {
            return afterDisc * (Double.parseDouble(taxRate)) / (Double.parseDouble(taxRate) + 100);
        }
        else {
            return 0;
        }
    }

    final double getSSTSubAmt(double afterDisc,double taxAmt) {

        if(taxAmt != 0) {
            return afterDisc - taxAmt;
        }
        else {
            return 0;
        }
    }

    private class LoadingItemAsyncTask extends AsyncTask<Cursor, Void, Boolean> {

        public LoadingItemAsyncTask(String clickFrom) {
            this.clickFrom = clickFrom;
        }
        private boolean running = true;
        String clickFrom;
        String previousItemCode = "";

        @Override
        protected void onPreExecute() {
            //Runs before the background work starts.
            super.onPreExecute();
            loadingTextview.setVisibility(View.VISIBLE);
            myFAB.setClickable(false);
        }

        @Override
        protected Boolean doInBackground(Cursor... params) {
            try {
                List<String> multiUOMitemCodeList = new ArrayList<>();
                Cursor itemPriceSalesUOMCursor =  myDBHelper.returnAnySQLQuery("select * from my_item_price where SalesUOM = '1' and CompanyID = '"+CompanyID+"'");

                while(itemPriceSalesUOMCursor.moveToNext()){
                    multiUOMitemCodeList.add(itemPriceSalesUOMCursor.getString(0));
                }

                itemPriceSalesUOMCursor.close();

                getPrintingItem(Global.getDateNow(), CompanyID);

                while (params[0].moveToNext()) {
                    String id = params[0].getString(0);
                    String code = params[0].getString(1);
                    String desc11 = params[0].getString(2);
                    String desc22 = params[0].getString(3);
                    String group11 = params[0].getString(4);
                    String group22 = params[0].getString(5);
                    String balanceQty = params[0].getString(6);


                    if(db.equals("ClientHero_00212")){
                        Cursor dailyStockReportCursor =  myDBHelper.getDailyStockReport2(Global.getDateNow(), CompanyID, code);
                        while(dailyStockReportCursor.moveToNext()){
                            balanceQty = dailyStockReportCursor.getString(3);
                        }

                        if(dailyStockReportCursor.getCount() == 0){
                            balanceQty = "0";
                        }
                    }


                    String taxCode = params[0].getString(7);
                    params[0].getString(8);
                    String taxDesc = params[0].getString(9);
                    String updateDate = params[0].getString(10);
                    String companyID = params[0].getString(11);
                    String imgPath = params[0].getString(12);
                    String updateBy = params[0].getString(13);
                    String rate = params[0].getString(14);
                    String imgPathCompress = params[0].getString(15);
                    String imgPathOrigin = params[0].getString(16);
                    String uom_case = params[0].getString(18);
                    String balQty = params[0].getString(19);

                    if (isCustomerZRL) {
                        taxCode = custTaxCode;
                    }

                    String tempTaxCode = taxCode;
                    String tempTaxRate = custTaxRate;

                    if (parentActivityName.toLowerCase().equals("activitychooseitem") && SstValid.equals("T") && Global.compareDate(DateTimeNow, "2018-09-01 00:00:00")) {
                        customerCode = activityChooseItem.getCustomerCode();
                        Cursor cursor2 = myDBHelper.getAllCustomerDataByCode(customerCode, companyID);
                        while (cursor2.moveToNext()) {
                            custTaxCode = cursor2.getString(8);
                            custTaxRate = cursor2.getString(9);
                        }

                        if (cursor2 != null)
                            cursor2.close();

                        //without a customer tax code the item tax code and rate are kept
                        if (!StringUtils.isEmpty(custTaxCode) && (custTaxCode.contains("ST") || custTaxCode.contains("ST-0"))) {
                            tempTaxCode = params[0].getString(7);
                            tempTaxRate = params[0].getString(8);
                        } else if (!StringUtils.isEmpty(custTaxCode) && (custTaxCode.equals("STE") && params[0].getString(7).length() > 0)) {
                            tempTaxCode = "STE";
                            tempTaxRate = "0";
                        } else if (!StringUtils.isEmpty(custTaxCode)) {
                            tempTaxCode = "";
                            tempTaxRate = "";
                        }
                    } else if (parentActivityName.toLowerCase().equals("activitychooseitem") && SstValid.equals("F") && Global.compareDate(DateTimeNow, "2018-09-01 00:00:00")) {
                        tempTaxCode = "";
                        tempTaxRate = "";
                    }

                    if (!previousItemCode.equals(code)) {

                        DataItem dataItem = new DataItem(id, code, desc11, desc22, group11, group22, balanceQty, tempTaxCode, tempTaxRate, taxDesc, updateDate, companyID, imgPath, updateBy, rate, imgPathCompress, imgPathOrigin, uom_case);
                        dataItem.OrderBalQty = balQty;
                        dataItem.UOM = params[0].getString(21); // uom_base
                        dataItem.Cost = Double.parseDouble(params[0].getString(27));

                        if (clickFrom.equals("price tag")) {
                            dataItem.price = Double.parseDouble(params[0].getString(39));
                        } else if (clickFrom.equals("all")) {
                            dataItem.price = Double.parseDouble(params[0].getString(24));
                        }


                        for (int i = 0; i < multiUOMitemCodeList.size(); i++) {
                            if (multiUOMitemCodeList.get(i).equals(dataItem.Code)) {
                                Cursor cursor2 = myDBHelper.getAllItemPricingbySalesUOM(dataItem.Code, companyID);
                                if (cursor2.getCount() > 0) {
                                    while (cursor2.moveToNext()) {
                                        dataItem.UOM = cursor2.getString(1);
                                        dataItem.price = Double.parseDouble(cursor2.getString(4));
                                        dataItem.Cost = Double.parseDouble(cursor2.getString(7));
                                    }
                                }
                                cursor2.close();
                            }
                        }
                        dataItemList.add(dataItem);
                    }
                    previousItemCode = code;
                    if (isCancelled()) {
                        return false;
                    }
                }
                params[0].close();
                return true;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.e("StockListLoader","error:"+ex);
                params[0].close();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(parentActivityName.toLowerCase().equals("activitychooseitem")) {
                //set the title of the toolbar
                getActivity().setTitle(String.format("Select Item (%d)", dataItemList.size()));
            }else{
                ((ActivityMain) getActivity()).setActionBarTitle(String.format("Stock List (%d)", dataItemList.size()));
            }

            loadingTextview.setVisibility(View.GONE);

           if (result) { //Check for the return value of background method to know whether the running process already completed or not
               if(dataItemList.size() != 0){
                   aAdapter.setFilteredList(dataItemList);
                   recList.setVisibility(View.VISIBLE);
                   recList.scrollToPosition(0);
                   onResume();
                   myFAB.setClickable(true);

               }else{
                   DataItem dataItem = new DataItem("", "Empty", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                   dataItemList.add(dataItem);
                   aAdapter.setFilteredList(dataItemList);
                   recList.setVisibility(View.GONE);
                   recList.scrollToPosition(0);
                   onResume();
                   myFAB.setClickable(true);

               }
           }
        }

        @Override
        protected void onCancelled() {
            //If the process cancelled, it will be called.
            running=false;
        }
    }

    //recycler view adapter
    public class AAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DataItem> dataItemList;
        private GridLayoutManager mLayoutManager;
        private String size;

        public AAdapter(List<DataItem> dataItemList, String size, GridLayoutManager mLayoutManager) {
            this.dataItemList = new ArrayList<>(dataItemList);
            this.size = size;
            this.mLayoutManager = mLayoutManager;
        }

        @Override
        public int getItemCount() {
            return dataItemList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DataItem dataItem = dataItemList.get((holder.getAdapterPosition()));


            if(fileType.toLowerCase().contains("callcard")){
                bind_CC((ccViewHolder) holder, position);
            }else {
                ((aViewHolder) holder).bind(dataItem, position + 1, ((aViewHolder) holder));
            }
        }

        @Override
        public int getItemViewType(int position) {
            mLayoutManager.getSpanCount();

            if(sharedPreferences.getString("itemView", "small").equals("large"))
                return 1;
            else if(sharedPreferences.getString("itemView", "small").equals("small"))
                return 3;
            else
                return  2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;

            if(fileType.toLowerCase().contains("callcard")){
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_item_recyclerview, parent, false);
                return new ccViewHolder(v, new initCCQtyTextWatcher(), new initCCQtyTextWatcher());
            }else {

                if (viewType == 1) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_choose_item_large, parent, false);
                } else if (viewType == 3) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_choose_items_small, parent, false);
                } else {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_choose_item_medium, parent, false);
                }

                return new aViewHolder(v, new iCardQtyTextWatcher());
            }

        }

        //animate the change data by add some animator
        public void animateTo(List<DataItem> items) {
            applyAndAnimateRemovals(items);
            applyAndAnimateAdditions(items);
            applyAndAnimateMovedItems(items);
        }

        private void applyAndAnimateRemovals(List<DataItem> newItems) {
            for (int i = dataItemList.size() - 1; i >= 0; i--) {
                final DataItem item = dataItemList.get(i);
                if (!newItems.contains(item)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<DataItem> newDataItemList) {
            for (int i = 0, count = newDataItemList.size(); i < count; i++) {
                final DataItem item = newDataItemList.get(i);
                if (!dataItemList.contains(item)) {
                    addItem(i, item);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<DataItem> newDataItemList) {
            for (int toPosition = newDataItemList.size() - 1; toPosition >= 0; toPosition--) {
                final DataItem item = newDataItemList.get(toPosition);
                final int fromPosition = dataItemList.indexOf(item);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        public DataItem removeItem(int position) {
            final DataItem item = dataItemList.remove(position);
            notifyItemRemoved(position);
            return item;
        }

        public void addItem(int position, DataItem item) {
            dataItemList.add(position, item);
            notifyItemInserted(position);
        }

        public void moveItem(int fromPosition, int toPosition) {
            final DataItem item = dataItemList.remove(fromPosition);
            dataItemList.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }

        public void bind_CC(final ccViewHolder ccViewHolder, int position) {
            final DataItem model = dataItemList.get(position);

            if (model != null) {
                if (model.imgPath.equals("null") || StringUtils.isBlank(model.imgPath))
                    Picasso.with(getActivity()).load(R.drawable.stock).into(ccViewHolder.cc_item_img);
                else
                    Picasso.with(getActivity()).load(getResources().getString(R.string.newimage_link_header) + db + "/" + model.imgPath).error(R.drawable.stock).into(ccViewHolder.cc_item_img);

                ccViewHolder.cc_itemcode.setText(ccViewHolder.getAdapterPosition() + 1 + ". " + model.Code);
                ccViewHolder.cc_itemdesc1.setText(model.Desc1);
                ccViewHolder.cc_itemdesc2.setText(model.Desc2);
                ccViewHolder.cc_itemuom.setText(model.UOM);

                ccViewHolder.cc_itemcode.setTypeface(myFontBold);
                ccViewHolder.cc_itemdesc1.setTypeface(myFontRegular);
                ccViewHolder.cc_itemuom.setTypeface(myFontRegular);


                //set the edittext only can be entered decimal
                if(numDecimal > 0) {
                    ccViewHolder.cc_current_qty_edit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, numDecimal)});
                }else{
                    ccViewHolder.cc_current_qty_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                if(StringUtils.isEmpty(model.current_quantity)){
                    ccViewHolder.cc_current_qty_edit.setText("");
                }else{
                    if(Double.parseDouble(model.current_quantity) == 0){
                        ccViewHolder.cc_current_qty_edit.setText("");
                    }else {
                        ccViewHolder.cc_current_qty_edit.setText(model.current_quantity);
                    }
                }

                //set the edittext only can be entered decimal
                if(numDecimal > 0) {
                    ccViewHolder.cc_suggest_qty_edit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, numDecimal)});
                }else{
                    ccViewHolder.cc_suggest_qty_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                if(StringUtils.isEmpty(model.suggest_quantity)){
                    ccViewHolder.cc_suggest_qty_edit.setText("");
                }else{
                    if(Double.parseDouble(model.suggest_quantity) == 0){
                        ccViewHolder.cc_suggest_qty_edit.setText("");
                    }else {
                        ccViewHolder.cc_suggest_qty_edit.setText(model.suggest_quantity);
                    }
                }


                //setting the current qty
                ccViewHolder.initCCCurrentQtyTextWatcher.updatePosition(position, ccViewHolder);
                //setting the suggest qty
                ccViewHolder.initCCSuggestQtyTextWatcher.updatePosition(position, ccViewHolder);

                //current plus button
                ccViewHolder.cc_current_plus_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model.current_quantity = initCCPlusBtn(model.current_quantity, model, "current");
                        notifyDataSetChanged();
                    }
                });

                //suggest plus button
                ccViewHolder.cc_suggest_plus_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model.suggest_quantity = initCCPlusBtn(model.suggest_quantity, model, "suggest");
                        notifyDataSetChanged();
                    }
                });

                //current minus button
                ccViewHolder.cc_current_minus_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model.current_quantity = initCCMinusBtn(model.current_quantity, model);
                        notifyDataSetChanged();
                    }
                });

                //suggest minus button
                ccViewHolder.cc_suggest_minus_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        model.suggest_quantity = initCCMinusBtn(model.suggest_quantity, model);
                        notifyDataSetChanged();
                    }
                });


                ccViewHolder.cc_itemuom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        List<Double> listPrice = new ArrayList<>();
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
                        List<String> uom = new ArrayList<>();
                        List<String> listRate = new ArrayList<>();

                        Cursor cursor = myDBHelper.getAllItemPriceDataByCode(model.Code, model.CompanyID);

                        while (cursor.moveToNext()) {
                            arrayAdapter.add(cursor.getString(cursor.getColumnIndex("UOM")));
                            uom.add(cursor.getString(cursor.getColumnIndex("UOM")));
                            listPrice.add(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Price"))));

                            String rate = cursor.getString(cursor.getColumnIndex("Rate"));
                            if (rate.equals(""))
                                rate = "0";
                            listRate.add(rate);

                        }

                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getActivity());      //Instantiate builder variable
                        builderDialog.setTitle("Select a UOM:");    //set title for dialog

                        builderDialog.setCancelable(false);


                        builderDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        builderDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {       //arrayAdapter content a local array varible
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String strName = arrayAdapter.getItem(which);
                                //if not same uom then perform the change
                                if(!strName.equals(model.UOM)){
                                    //set the uom on parent
                                    model.UOM = arrayAdapter.getItem(which);
                                    ccViewHolder.cc_itemuom.setText(model.UOM);
                                    model.price = listPrice.get(which);
                                    List<DataItemPrice> listDIP = new ArrayList<>();
                                    listDIP = getPriceRuleForItems(model);
                                    for (int i = 0; i < listDIP.size(); i++) {
                                        if(listDIP.get(i) != null)
                                            model.price = Double.parseDouble(listDIP.get(i).Price);
                                    }

                                    CCHistory(ccViewHolder, model);
                                    Toast.makeText(getActivity(), "CallCard History changed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        if(arrayAdapter.getCount() > 1)
                            builderDialog.show();
                    }
                });

                CCHistory(ccViewHolder, model);
            }
        }

        public void CCHistory(final ccViewHolder holder, final DataItem model){

            int limit = 3;
            String a = "-/-", b = "-/-", c = "-/-", da = "-", db = "-", dc = "-";
            Cursor ccTable = myDBHelper.getCallCardHistory(customerCode, model.Code, model.UOM, String.valueOf(limit));
            if(ccTable.moveToFirst()){
                int i = 1;
                while (!ccTable.isAfterLast()){
                    SimpleDateFormat parseDate = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat prinDate = new SimpleDateFormat("dd MMM");
                    try {
                        String date ;
                        if(!StringUtils.isBlank(ccTable.getString(ccTable.getColumnIndex("Date"))))
                            date = prinDate.format(parseDate.parse(ccTable.getString(ccTable.getColumnIndex("Date"))));
                        else
                            date = "-";
                        switch (i){
                            case 1:
                                da = date;
                                a = ccTable.getString(ccTable.getColumnIndex("CurrentQty")) + "/" + ccTable.getString(ccTable.getColumnIndex("OrderQty"));
                                break;
                            case 2:
                                db = date;
                                b = ccTable.getString(ccTable.getColumnIndex("CurrentQty")) + "/" + ccTable.getString(ccTable.getColumnIndex("OrderQty"));
                                break;
                            case 3:
                                dc = date;
                                c = ccTable.getString(ccTable.getColumnIndex("CurrentQty")) + "/" + ccTable.getString(ccTable.getColumnIndex("OrderQty"));
                                break;
                        }
                    } catch (ParseException e){
                        Log.e("songsong", e.toString());
                    }
                    i++;
                    ccTable.moveToNext();
                }
            }

            DataTableHeader header = new DataTableHeader.Builder()
                    .item(da, 1)
                    .item(db, 1)
                    .item(dc, 1)
                    .build();

            ArrayList<DataTableRow> rows = new ArrayList<>();
            DataTableRow row1 = new DataTableRow.Builder()
                    .value(a)
                    .value(b)
                    .value(c)
                    .build();
            rows.add(row1);

            holder.cc_tbl.setHeader(header);
            holder.cc_tbl.setRows(rows);
            holder.cc_tbl.inflate(getContext());
            holder.cc_tbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());

                    // Inflate the custom layout
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View dialogLayout = inflater.inflate(R.layout.cc_item_history_dialog, null);

                    dialog.setView(dialogLayout); // Set the custom layout
                    dialog.setTitle(model.Code + " [" + model.UOM + "]");
                    String msg = model.Desc1 + "\n";
                    dialog.setMessage(msg);
                    dialog.setCancelable(false);

                    DataTable tbl = dialogLayout.findViewById(R.id.cc_dialog_tbl);
                    DataTableHeader header = new DataTableHeader.Builder()
                            .item("Date", 1)
                            .item("Current/Order", 1)
                            .build();

                    ArrayList<DataTableRow> rows = new ArrayList<>();

                    int count = 10;

                    Cursor ccTable = myDBHelper.getCallCardHistory(customerCode, model.Code, model.UOM, String.valueOf(count));
                    if (ccTable.moveToFirst()){
                        while (!ccTable.isAfterLast()){
                            SimpleDateFormat parseDate = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat prinDate = new SimpleDateFormat("dd MMM yyyy");
                            try {
                                String date ;
                                if(!StringUtils.isBlank(ccTable.getString(ccTable.getColumnIndex("Date"))))
                                    date = prinDate.format(parseDate.parse(ccTable.getString(ccTable.getColumnIndex("Date"))));
                                else
                                    date = "-";
                                DataTableRow row = new DataTableRow.Builder()
                                        .value(date)
                                        .value(ccTable.getString(ccTable.getColumnIndex("CurrentQty")) + "/"
                                                + ccTable.getString(ccTable.getColumnIndex("OrderQty")))
                                        .build();
                                rows.add(row);
                            } catch (ParseException e){
                                Log.e("songsong", e.toString());
                            }
                            ccTable.moveToNext();
                        }
                    }

                    tbl.setHeader(header);
                    tbl.setRows(rows);
                    tbl.inflate(getContext());

                    dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    androidx.appcompat.app.AlertDialog alert = dialog.create();
                    alert.show();
                }
            });
        }

        public String initCCPlusBtn(String inputQty, DataItem dataItem, String qtyType){
            InputMethodManager imm;
            View Focused = getActivity().getCurrentFocus();
            if (Focused != null){
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Focused.getWindowToken(), 0);
            }
            if (StringUtils.isEmpty(inputQty)) {
                inputQty = "0";
            }
            if(numDecimal > 0){
                inputQty = String.format("%." + numDecimal + "f", Double.parseDouble(inputQty) + 1);
            } else {
                long temp = Math.round(Double.parseDouble(inputQty) + 1);
                inputQty = String.valueOf(temp);
            }

            switch (qtyType){
                case "current":
                    dataItem.current_quantity = inputQty;
                    break;
                case "suggest":
                    dataItem.suggest_quantity = inputQty;
                    break;
            }

            if(Double.parseDouble(inputQty) > 0){
                addSelectedItem(dataItem, "", "");
            }

            return inputQty;
        }

        public String initCCMinusBtn(String inputQty, DataItem dataItem){
            InputMethodManager imm;
            View Focused = getActivity().getCurrentFocus();
            if (Focused != null){
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Focused.getWindowToken(), 0);
            }
            if (StringUtils.isEmpty(inputQty)) {
                inputQty = "0";
            }
            if(Double.parseDouble(inputQty) > 0) {
                if(numDecimal > 0){
                    inputQty = String.format("%." + numDecimal + "f", Double.parseDouble(inputQty) - 1);
                } else {
                    long temp = Math.round(Double.parseDouble(inputQty) - 1);
                    inputQty = String.valueOf(temp);
                }
            }

            if(Double.parseDouble(inputQty) == 0){
                return "";
            } else {
                return inputQty;
            }
        }

        public void setFilteredList(List<DataItem> dataItemList){
            this.dataItemList = dataItemList;
            notifyDataSetChanged();
        }

        public class initCCQtyTextWatcher implements TextWatcher {
            private int position;
            private ccViewHolder ccVH;

            /**
             * update the current position what the TextWatcher is linked to
             * @param position is the position in your Array or ArrayList
             */
            public void updatePosition(int position, ccViewHolder ccVH) {
                this.position = position;
                this.ccVH = ccVH;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(ccVH == null){
                    return;
                }

                if(getActivity().getCurrentFocus() == ccVH.cc_current_qty_edit){
                    final DataItem tempDataItem = dataItemList.get(position);
                    try{
                        tempDataItem.current_quantity = ccVH.cc_current_qty_edit.getText().toString();
                        addSelectedItem(tempDataItem, "", "");
                    } catch (Exception e){
                        tempDataItem.current_quantity = "0";
                    }
                } else if(getActivity().getCurrentFocus() == ccVH.cc_suggest_qty_edit){
                    final DataItem tempDataItem = dataItemList.get(position);
                    try{
                        tempDataItem.suggest_quantity = ccVH.cc_suggest_qty_edit.getText().toString();
                        addSelectedItem(tempDataItem, "", "");
                    } catch (Exception e){
                        tempDataItem.suggest_quantity = "0";
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }

        public class ccViewHolder extends RecyclerView.ViewHolder{
            private final ImageView cc_item_img, cc_current_plus_btn, cc_current_minus_btn, cc_suggest_plus_btn, cc_suggest_minus_btn;
            private final TextView cc_itemcode, cc_itemdesc1, cc_itemdesc2, cc_itemuom;
            private final EditText cc_current_qty_edit, cc_suggest_qty_edit;
            private final DataTable cc_tbl;
            private initCCQtyTextWatcher initCCCurrentQtyTextWatcher, initCCSuggestQtyTextWatcher;

            public ccViewHolder(@NonNull View itemView, initCCQtyTextWatcher initCCCurrentQtyTextWatcher, initCCQtyTextWatcher initCCSuggestQtyTextWatcher) {
                super(itemView);

                cc_item_img = itemView.findViewById(R.id.cc_item_img);
                cc_itemcode = itemView.findViewById(R.id.cc_itemcode);
                cc_itemdesc1 = itemView.findViewById(R.id.cc_itemdesc1);
                cc_itemdesc2 = itemView.findViewById(R.id.cc_itemdesc2);
                cc_itemuom = itemView.findViewById(R.id.cc_itemuom);
                cc_current_qty_edit = itemView.findViewById(R.id.cc_current_qty_edit);
                cc_current_plus_btn = itemView.findViewById(R.id.cc_current_plus_btn);
                cc_current_minus_btn = itemView.findViewById(R.id.cc_current_minus_btn);
                cc_suggest_qty_edit = itemView.findViewById(R.id.cc_suggest_qty_edit);
                cc_suggest_plus_btn = itemView.findViewById(R.id.cc_suggest_plus_btn);
                cc_suggest_minus_btn = itemView.findViewById(R.id.cc_suggest_minus_btn);
                cc_tbl = itemView.findViewById(R.id.cc_tbl);

                this.initCCCurrentQtyTextWatcher = initCCCurrentQtyTextWatcher;
                this.initCCSuggestQtyTextWatcher = initCCSuggestQtyTextWatcher;
                cc_current_qty_edit.addTextChangedListener(initCCCurrentQtyTextWatcher);
                cc_suggest_qty_edit.addTextChangedListener(initCCSuggestQtyTextWatcher);
            }
        }

        public class iCardQtyTextWatcher implements TextWatcher {
            private int position;
            private aViewHolder viewHolder;
            /**
             * update the current position what the TextWatcher is linked to
             * @param position is the position in your Array or ArrayList
             */
            public void updatePosition(int position, aViewHolder aViewHolder) {
                this.position = position;
                this.viewHolder = aViewHolder;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (viewHolder == null)
                    return;

                if(getActivity().getCurrentFocus() == viewHolder.iCardQuantity){
                    final DataItem tempDataItem = dataItemList.get(position);
                    try{
                        if(Double.parseDouble(tempDataItem.quantity) == 0){
                            tempDataItem.PriceEdited = "F";
                        }
                        tempDataItem.quantity = viewHolder.iCardQuantity.getText().toString();
                        addSelectedItem(tempDataItem, "", "");
                        boolean isRemove = false;
                        if(sharedPreferences.getString("UserType", null).equals("C")){
                            if(!StringUtils.isEmpty(tempDataItem.quantity) && !(Double.parseDouble(tempDataItem.quantity) == 0)){
                                isRemove = true;
                            }
                        } else {
                            if(!(Double.parseDouble(tempDataItem.quantity) == 0)){
                                isRemove = true;
                            }
                        }
                        if(!isRemove){
                            removeSelectedItem(tempDataItem.Code);
                            DataItemPrice tempDataItemPrice = getRefPriceForItems(tempDataItem);

                            if(tempDataItemPrice != null){
                                tempDataItem.price = Double.parseDouble(tempDataItemPrice.Price);
                                getDiscount(tempDataItem, "", position);
                                if(sharedPreferences.getString("UserType", null).equals("C")){
                                    viewHolder.iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, tempDataItem.price));
                                } else {
                                    viewHolder.iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, tempDataItem.price) + " " + tempDataItem.UOM);
                                }
                                if (sharedPreferences.getString("HidePrice", "F").equals("C")){
                                    viewHolder.iCardItemPrice.setText(CurrencySymbol + " -");
                                }
                            }
                        }

                        if(Double.parseDouble(tempDataItem.quantity) > 0){
                            List<DataItemPrice> tempDataItemPrice = new ArrayList<>();
                            tempDataItemPrice = getPriceRuleForItems(tempDataItem);
                            for(int i = 0; i < tempDataItemPrice.size(); i++){
                                if(tempDataItemPrice.get(i) != null){
                                    if(!(tempDataItem.price == Double.parseDouble(tempDataItemPrice.get(i).Price))){

                                        showToast("(" + tempDataItem.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences, Double.parseDouble(tempDataItemPrice.get(i).Price)));
                                    }
                                    tempDataItem.price = Double.parseDouble(tempDataItemPrice.get(i).Price);
                                    getDiscount(tempDataItem, tempDataItemPrice.get(i).Discount, position);
                                    if(sharedPreferences.getString("UserType", null).equals("C")){
                                        viewHolder.iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, tempDataItem.price));
                                    } else {
                                        viewHolder.iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, tempDataItem.price) + " " + tempDataItem.UOM);
                                    }
                                }
                            }
                        }

                    } catch (Exception e){
                        Log.e("songsong","iCardQtyTextWatcher onTextChanged catch" + e.toString());
                        tempDataItem.quantity = "0";
                        tempDataItem.disc = "";
                        tempDataItem.discount = 0;
                        tempDataItem.discount2 = 0;
                        tempDataItem.discount3 = 0;
                        tempDataItem.discountAmt = 0;
                        tempDataItem.discountAmt2 = 0;
                        tempDataItem.discountAmt3 = 0;
                        tempDataItem.totalDiscount = 0;
                        removeSelectedItem(tempDataItem.Code);
                    }

                    if(!checkMinPrice2(tempDataItem, position)){
                        return;
                    }

                    checkBalQty(tempDataItem, viewHolder, "iCardQtyTextWatcher", null, position, 0.0, "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }

        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView iCardItemName, iCardItemDesc, iCardItemPrice, iCardItemPriceHidden, iCardUOMSpinner, iCardItemCost, iCardItemOrderBalance,
                    iCardItemBalance, iCardItemBalanceSlash;
            final TextView negQtyVal, focQtyVal;
            final EditText iCardQuantity;
            private final ImageView iCardPlusButton, iCardMinusButton, iCardInfoIcon, iCardItemImage, iCardPriceIcon;
            private iCardQtyTextWatcher iCardQtyTextWatcher;

            public aViewHolder(@NonNull View itemView, iCardQtyTextWatcher textWatcher) {
                super(itemView);
                iCardItemName = itemView.findViewById(R.id.iCardItemName);
                iCardItemDesc = itemView.findViewById(R.id.iCardItemDesc);
                iCardQuantity = itemView.findViewById(R.id.iCardQuantity);
                iCardPlusButton = itemView.findViewById(R.id.iCardPlusButton);
                iCardMinusButton = itemView.findViewById(R.id.iCardMinusButton);
                iCardInfoIcon = itemView.findViewById(R.id.iCardInfoIcon);
                iCardPriceIcon = itemView.findViewById(R.id.iCardPriceIcon);
                iCardItemImage = itemView.findViewById(R.id.iCardItemImage);
                iCardItemPrice = itemView.findViewById(R.id.iCardItemPrice);
                iCardItemPriceHidden = itemView.findViewById(R.id.iCardItemPriceHidden);
                iCardUOMSpinner = itemView.findViewById(R.id.iCardUOMSpinner);
                iCardItemBalance = itemView.findViewById(R.id.iCardItemBalance);
                negQtyVal = itemView.findViewById(R.id.negQtyVal);
                focQtyVal = itemView.findViewById(R.id.focQtyVal);
                iCardItemCost = itemView.findViewById(R.id.iCardItemCost);
                iCardItemOrderBalance = itemView.findViewById(R.id.iCardItemOrderBalance);
                iCardItemBalanceSlash = itemView.findViewById(R.id.iCardItemBalanceSlash);

                iCardQtyTextWatcher = textWatcher;
                iCardQuantity.addTextChangedListener(iCardQtyTextWatcher);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fileType.toLowerCase().contains("stock transfer")){
                            int position = getAdapterPosition();
                            DataItem curDataItem = dataItemList.get(position);
                            int[] i = new int[1];
                            i[0] = 0;
                            showSTDialogDetail(curDataItem, i);
                        }
                    }
                });
            }

            public void bind(final DataItem model, final int i, final aViewHolder aViewHolder) {
                final int[] isBasePosition = {0};

                if(model.price == 0.0) {
                    Cursor itemPriceDataCursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(model.Code, model.UOM, model.CompanyID);
                    List<Double> UnitPrices2 = new ArrayList<>();
                    List<Double> Costs2 = new ArrayList<>();
                    int indx = 0;


                    // Collect unit prices and costs, remembering the row of the base UOM
                    while (itemPriceDataCursor.moveToNext()) {
                        UnitPrices2.add(Double.parseDouble(itemPriceDataCursor.getString(4)));
                        Costs2.add(Double.parseDouble(itemPriceDataCursor.getString(7)));
                        if (itemPriceDataCursor.getString(10).equals("1         ")) {
                            isBasePosition[0] = indx;
                        }

                        indx++;
                    }

                    if (itemPriceDataCursor != null) {
                        itemPriceDataCursor.close();
                    }

                    if (UnitPrices2.size() > 0) {
                        model.price = UnitPrices2.get(isBasePosition[0]);
                        model.Cost = Costs2.get(isBasePosition[0]);
                    } else {
                        model.price = 0.0;
                        model.Cost = 0.0;
                    }
                }

                if ((fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note")) && SmShowZeroPriceInCN.equals("T")) {
                    model.price = 0.0;
                }

                //ITEM INFO ICON
                if(sharedPreferences.getString("UserType", null).equals("C")){
                    iCardInfoIcon.setVisibility(View.GONE);
                    iCardPriceIcon.setVisibility(View.GONE);
                }

                // Order Balance
                if(StringUtils.isEmpty(model.OrderBalQty))
                {
                    iCardItemBalanceSlash.setVisibility(View.INVISIBLE);
                    iCardItemOrderBalance.setVisibility(View.INVISIBLE);
                } else {
                    iCardItemBalanceSlash.setVisibility(View.VISIBLE);
                    iCardItemOrderBalance.setVisibility(View.VISIBLE);
                    iCardItemOrderBalance.setText(model.OrderBalQty);
                }

                iCardItemName.setText(String.valueOf(String.valueOf(i) + ". " + model.Code));
                iCardItemDesc.setText(model.Desc1 +  "\n" + model.Desc2);
                if(sharedPreferences.getString("UserType", null).equals("C")){
                    // show uom dropdown
                    iCardUOMSpinner.setVisibility(TextView.VISIBLE);
                    iCardItemCost.setVisibility(View.GONE);
                    if (sharedPreferences.getString("HidePrice", "F").equals("T")) {
                        iCardItemPrice.setText("" + CurrencySymbol + Global.priceFormat(sharedPreferences, model.price));
                        iCardItemPrice.setVisibility(View.GONE);
                    } else if (sharedPreferences.getString("HidePrice", "F").equals("C")){
                        iCardItemPrice.setText("" + CurrencySymbol + " -");
                        iCardItemPrice.setVisibility(View.VISIBLE);
                    } else {
                        iCardItemPrice.setText("" + CurrencySymbol + Global.priceFormat(sharedPreferences, model.price));
                    }

                } else {

                    if (sharedPreferences.getString("SalesmanHidePrice", "F").contains("SO") && (fileType.toLowerCase().contains("sales order") || fileType.toLowerCase().contains("sale order"))) {
                        iCardItemPrice.setVisibility(View.GONE);
                        iCardItemPriceHidden.setVisibility(View.VISIBLE);
                        iCardItemPriceHidden.setText(CurrencySymbol + " - " + model.UOM);
                        iCardPriceIcon.setVisibility(View.GONE);
                    }
                    iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price) + " " + model.UOM);
                    // hide uom dropdown
                    iCardUOMSpinner.setVisibility(TextView.GONE);
                    // display item cost local
                    if(!sharedPreferences.getBoolean("ShowOrderCostLocal",true))
                    {
                        iCardItemCost.setVisibility(View.GONE);
                    }
                    iCardItemCost.setText("Cost: " + CurrencySymbol + Global.priceFormat(sharedPreferences,model.Cost) + " " + model.UOM);
                }

                iCardItemName.setTypeface(myFontBold);
                iCardItemDesc.setTypeface(myFontRegular);
                iCardItemPrice.setTypeface(myFontRegular);

                iCardQuantity.setEnabled(true);
                iCardPlusButton.setEnabled(true);
                iCardMinusButton.setEnabled(true);

                if(numDecimal > 0){
                    iCardQuantity.setFilters(new InputFilter[]{
                            new DecimalDigitsInputFilter(5, numDecimal)
                    });
                } else {
                    iCardQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                if (StringUtils.isEmpty(model.quantity)) {
                    iCardQuantity.setText("");
                } else if (Double.parseDouble(model.quantity)!=0) {
                    iCardQuantity.setText(model.quantity);
                } else {
                    iCardQuantity.setText("");
                }

                if(StringUtils.isEmpty(model.negative_qty) || model.negative_qty.equals("-"))
                {
                    negQtyVal.setText("0");
                }
                else
                {
                    if(Double.parseDouble(model.negative_qty) < 0)
                    {
                        negQtyVal.setText(model.negative_qty);
                    }
                    else
                    {
                        // no negative quantity
                        negQtyVal.setText("0");
                    }
                }

                iCardQtyTextWatcher.updatePosition(getAdapterPosition(),aViewHolder);
                if(model.BalQty.contains("-") || model.BalQty.equals("0"))
                {
                    iCardItemBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextHint));
                }
                else
                {
                    iCardItemBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.colorDone));
                }

                if(fileType.toLowerCase().contains("credit note") && db.equals("ClientHero_00231")){
                    iCardItemBalance.setVisibility(View.INVISIBLE);
                    iCardItemBalanceSlash.setVisibility(View.INVISIBLE);
                    iCardItemOrderBalance.setVisibility(View.INVISIBLE);
                }

                if(!sharedPreferences.getBoolean("ShowBalQtyLocal",true)){
                    iCardItemBalance.setVisibility(View.GONE);
                    iCardItemBalanceSlash.setVisibility(View.GONE);
                    iCardItemOrderBalance.setVisibility(View.GONE);
                }

                iCardItemBalance.setText("Bal Qty: " + model.BalQty);

                iCardItemBalance.setTypeface(myFontRegular);

                iCardQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });

                String images_path = Environment.getExternalStorageDirectory() + "/SalesHero";

                if (model.imgPath.equals("null")) {
                    Picasso.with(getActivity())
                            .load(R.drawable.stock)
                            .into(iCardItemImage);
                } else {
                    Picasso.with(getActivity())
                            .load(getResources().getString(R.string.newimage_link_header) + db + "/" + model.imgPath)
                            .error(R.drawable.stock)
                            .into(iCardItemImage);
                }

                iCardItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Bitmap imageDetails = ((BitmapDrawable)iCardItemImage.getDrawable()).getBitmap();

                            Dialog dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_image);
                            ZoomableImageView mImageView = (ZoomableImageView) dialog.findViewById(R.id.imageDialogImageView);
                            mImageView.setImageBitmap(imageDetails);

                            dialog.show();
                        } catch (Exception e) {
                            Log.e("songsong", e.toString());
                        }
                    }
                });

                switch(parentActivityName.toLowerCase()){
                    case "activitychooseitem":
                        if(fileType.contains("Stock Transfer")) {
                            activityChooseItem.STdocKey = docKey;
                            itemCart.setVisibility(View.VISIBLE);
                            iCardQuantity.setVisibility(View.GONE);
                            iCardPriceIcon.setVisibility(View.GONE);
                            iCardPlusButton.setVisibility(View.GONE);
                            iCardMinusButton.setVisibility(View.GONE);
                            iCardUOMSpinner.setVisibility(View.GONE);
                            iCardInfoIcon.setVisibility(View.GONE);
                            iCardItemCost.setVisibility(View.GONE);
                            iCardInfoIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSTDialogDetail(model, isBasePosition);
                                }
                            });

                            itemCart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog.Builder stCartDialogBuilder = new AlertDialog.Builder(getActivity());

                                    stCartAdapter = new STCartAdapter(getActivity(), R.layout.list_item_summary, dataStockTransferDetailList);
                                    AlertDialog stCartAlertDialog = stCartDialogBuilder.create();

                                    ListView listView = new ListView(getActivity());
                                    listView.setAdapter(stCartAdapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            DataStockTransferDetail dataStockTransferDetail = dataStockTransferDetailList.get(position);
                                            showEditSTDialogDetail(dataStockTransferDetail, isBasePosition);
                                        }
                                    });
                                    stCartDialogBuilder.setView(listView);
                                    stCartDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    stCartDialogBuilder.setTitle("Your Cart");
                                    stCartDialogBuilder.show();
                                }
                            });
                            break;
                        }

                        String EditPriceImage = sharedPreferences.getString("EditPrice", "F");
                        String EditDiscImage = sharedPreferences.getString("EditDisc", "F");
                        String EditLocation = sharedPreferences.getString("EditLocation", "F");
                        String FOCBlock = sharedPreferences.getString("FOCBlock", "F");
                        final String EditIButton = sharedPreferences.getString("EditIButton","F");

                        // Item edit dialog
                        itemView.setTag(i);
                        itemView.setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10(this, model, EditPriceImage, isBasePosition, FOCBlock, aViewHolder, EditDiscImage));

                        itemPackage.setVisibility(View.VISIBLE);

                        //ITEM PRICE ICON
                        iCardPriceIcon.setTag(i);
                        iCardPriceIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int location = (int) v.getTag();
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                iCardQuantity.requestFocus();
                                final ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1);

                                final ArrayList<String> docno = new ArrayList<String>();
                                final ArrayList<Double> prices = new ArrayList<Double>();
                                final ArrayList<String> discount = new ArrayList<String>();
                                final ArrayList<String> quantity = new ArrayList<String>();
                                if(model.UOM == null)
                                {
                                    Cursor uomData = myDBHelper.getBaseItemPriceByItemCode(model.Code,model.CompanyID);
                                    if(uomData.getCount() == 0)
                                    {
                                        uomData = myDBHelper.getBaseItemPriceByItemCode2(model.Code,model.CompanyID);
                                    }
                                    while(uomData.moveToNext())
                                    {
                                        model.UOM = uomData.getString(1);
                                    }
                                }

                                Cursor custHistoryDataCursor = myDBHelper.getAllCustomerHistoryDataByCustomerAndItemCode(customerCode, model.Code, model.UOM, model.CompanyID);
                                // Loop through the customer's purchase history of this item and store it into an array to be call into pop up dialog
                                while (custHistoryDataCursor.moveToNext()) {
                                    String docNumber = custHistoryDataCursor.getString(8);
                                    Double docPrice = Double.parseDouble(custHistoryDataCursor.getString(3));
                                    String docDiscount = custHistoryDataCursor.getString(10);
                                    String docDate = custHistoryDataCursor.getString(4);
                                    String docQuantity = custHistoryDataCursor.getString(5);

                                    StringBuilder itemCustHistoryBuilder = new StringBuilder();
                                    if (docPrice==0.0){
                                        itemCustHistoryBuilder.append("Last Purchase FOC (" + docDate + ") \n ");
                                    }
                                    else{
                                        itemCustHistoryBuilder.append("Last Purchase Price (" + docDate + ") \n = " +
                                                CurrencySymbol + Global.priceFormat(sharedPreferences,docPrice));
                                    }

                                    if (!docDiscount.equals("")) {
                                        if (docDiscount.contains("%")) {
                                            itemCustHistoryBuilder.append(" (Discount: " + docDiscount + ")");
                                        } else {
                                            itemCustHistoryBuilder.append(" (Discount: " + CurrencySymbol + docDiscount + ")");
                                        }
                                    }

                                    itemCustHistoryBuilder.append(" Qty: " + docQuantity);

                                    arrayadapter.add(itemCustHistoryBuilder.toString());

                                    docno.add(docNumber);
                                    prices.add(docPrice);
                                    discount.add(docDiscount);
                                    quantity.add(docQuantity);
                                }

                                if (custHistoryDataCursor != null) {
                                    custHistoryDataCursor.close();
                                }

                                // Loop through each data result of item price table and store it into an array to be call into pop up dialog

                                Cursor itemPriceDataCursor = myDBHelper.getAllItemPriceDataByCodeAndUOM(model.Code, model.UOM,model.CompanyID);
                                while (itemPriceDataCursor.moveToNext()) {
                                    Double itemUnitPrice = Double.parseDouble(itemPriceDataCursor.getString(4));
                                    Double itemMinPrice = Double.parseDouble(itemPriceDataCursor.getString(2));
                                    Double itemMaxPrice = Double.parseDouble(itemPriceDataCursor.getString(3));
                                    arrayadapter.add("Unit Price = " + CurrencySymbol + Global.priceFormat(sharedPreferences,itemUnitPrice));
                                    if(sharedPreferences.getString("showMinPrice","T").equals("T"))
                                    {
                                        arrayadapter.add("Min Price = " + CurrencySymbol + Global.priceFormat(sharedPreferences,itemMinPrice));
                                    }
                                    arrayadapter.add("Max Price = " + CurrencySymbol + Global.priceFormat(sharedPreferences,itemMaxPrice));

                                    prices.add(itemUnitPrice);
                                    prices.add(itemMinPrice);
                                    prices.add(itemMaxPrice);
                                    // blank for discount column
                                    discount.add("");
                                    discount.add("");
                                    discount.add("");

                                    //blank for quantity column
                                    quantity.add("");
                                    quantity.add("");
                                    quantity.add("");


                                }

                                if (itemPriceDataCursor != null) {
                                    itemPriceDataCursor.close();
                                }


                                //Retrive Price Tag
                                getPriceTagItem(model.Code, model.UOM, customerCode, custPriceTag, 1);
                                for (int o = 0; o < priceTagInfo.size(); o++) {
                                    String strPriceTag = "Price Tag (" + (String.format("%.0f", Double.parseDouble(priceTagInfo.get(o).QTY))) + ") =  " + CurrencySymbol + Global.priceFormat(sharedPreferences,Double.parseDouble(priceTagInfo.get(o).Price));
                                    if (priceTagInfo.get(o).Discount.length() > 0){
                                        strPriceTag = strPriceTag + "\nDiscount = " + priceTagInfo.get(o).Discount;
                                    }
                                    arrayadapter.add(strPriceTag);
                                    if (priceTagInfo.get(o).Discount.length() > 0) {
                                        discount.add(priceTagInfo.get(o).Discount);
                                    } else {
                                        discount.add("");
                                    }
                                    prices.add(Double.parseDouble(priceTagInfo.get(o).Price));
                                    quantity.add(String.format("%.0f", Double.parseDouble(priceTagInfo.get(o).QTY)));
                                }

                                Cursor udfPrice = myDBHelper.getUdfPrice(model.Code, model.UOM,model.CompanyID);
                                if (udfPrice.moveToFirst()) {
                                    while (udfPrice.isAfterLast() == false){
                                        try{
                                            String udf1 = udfPrice.getString(udfPrice.getColumnIndex("UDF_1"));
                                            JSONObject dataJsonObj = new JSONObject(udf1);
                                            JSONArray dataArray  = dataJsonObj.getJSONArray(("ItemPrices"));

                                            for (int f=0; f<dataArray.length(); f++) {
                                                JSONObject objects = dataArray.getJSONObject(f);
                                                if(objects.getString("ItemPrice").matches(".*\\d+.*")){
                                                    arrayadapter.add(objects.getString("Caption") + " : " + objects.getString("ItemPrice"));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            Log.e("songsong", e.toString());
                                        }

                                        udfPrice.moveToNext();
                                    }
                                }

                                dialogBuilder.setNegativeButton("cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                dialogBuilder.setAdapter(arrayadapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        if (EditIButton.equals("T")) {
                                            if (!quantity.get(id).equals("")) {
                                                if (prices.get(id) > 0 && (model.price != prices.get(id))) {
                                                    showToast("(" + model.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences,prices.get(id)));
                                                }
                                                model.price = prices.get(id);

                                                if (model.price > 0 && !(arrayadapter.getItem(id).contains("Price Tag"))) {
                                                    if (Collections.frequency(docno, docno.get(id)) >= 2) {
                                                        model.quantity = quantity.get(id);
                                                        iCardQuantity.setText(model.quantity);

                                                        // stop here when the price fails the minimum price check
                                                        if (!checkMinPrice2(model, location - 1)) {
                                                            return;
                                                        }

                                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                                        dialogBuilder.setMessage("This purchase history has include a foc item previously, do you wanted to add the foc quantity as well?");
                                                        dialogBuilder.setCancelable(true);

                                                        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface focDialog, int which) {
                                                                isHisQty = true;
                                                                hisQty = Double.valueOf(quantity.get(id));
                                                                model.quantity = quantity.get(id);
                                                                focQtyVal.setText(quantity.get(id - 1));
                                                                showToast("Item quantity has been added to " + String.valueOf(model.quantity));
                                                                showToast("FOC quantity has been added to " + quantity.get(id - 1));
                                                                iCardInfoIcon.performClick();
                                                                focDialog.dismiss();
                                                            }
                                                        });

                                                        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface focDialog, int which) {
                                                                model.quantity = quantity.get(id);
                                                                iCardQuantity.setText(model.quantity);
                                                                showToast("Item quantity has been added to " + String.valueOf(model.quantity));
                                                                focDialog.dismiss();
                                                            }
                                                        });
                                                        AlertDialog alert = dialogBuilder.create();
                                                        alert.show();
                                                    } else {
                                                        model.quantity = quantity.get(id);
                                                        iCardQuantity.setText(model.quantity);
                                                        showToast("Item quantity has been added to " + String.valueOf(model.quantity));
                                                    }
                                                }

                                                model.price = prices.get(id);
                                                getDiscount(model, discount.get(id), location - 1);
                                                model.subtotal = getSubTotal(model, true, false);
                                                model.taxAmount = getTaxAmt(model.subtotal, model.taxRate);
                                                model.PriceEdited = "T";
                                                notifyDataSetChanged();
                                            } else {
                                                if (quantity.get(id).length() > 0)
                                                {
                                                    model.quantity = quantity.get(id);
                                                }

                                                if (prices.get(id) > 0 && (model.price != prices.get(id)))
                                                {
                                                    showToast("(" + model.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences,prices.get(id)));
                                                }
                                                model.price = prices.get(id);
                                                getDiscount(model, discount.get(id), location - 1);
                                                model.subtotal = getSubTotal(model, true, false);
                                                model.taxAmount = getTaxAmt(model.subtotal, model.taxRate);
                                                model.PriceEdited = "T";
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                                dialogBuilder.setTitle("UOM: " + model.UOM);
                                dialogBuilder.show();
                            }
                        });

                        iCardQuantity.setTypeface(myFontRegular);
                        iCardQuantity.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryBlack), PorterDuff.Mode.SRC_IN);

                        iCardPlusButton.setTag(i);
                        iCardPlusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tag = (int) v.getTag();

                                try{
                                    model.quantity = iCardQuantity.getText().toString();
                                }catch(Exception e){
                                    model.quantity = "0";
                                }

                                if(StringUtils.isEmpty(model.quantity)){
                                    model.quantity = "0";
                                }


                                // Add one, keeping numDecimal decimal places, or as a rounded whole number
                                if(numDecimal>0){
                                    model.quantity = String.format("%." + numDecimal + "f", Double.parseDouble(model.quantity) + 1);
                                }else{
                                    model.quantity = String.valueOf(Math.round(Double.parseDouble(model.quantity) + 1));
                                }

                                if (Double.parseDouble(model.quantity)>0){
                                    addSelectedItem(model,"","");
                                }

                                iCardQuantity.setText(String.valueOf(model.quantity));

                                List<DataItemPrice> priceRuleForItems = new ArrayList<>();
                                priceRuleForItems = getPriceRuleForItems(model);
                                for (int x = 0; x < priceRuleForItems.size(); x++) {
                                    if (priceRuleForItems.get(x) != null) {
                                        if (model.price != Double.parseDouble(priceRuleForItems.get(x).Price)) {
                                            showToast("(" + model.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences,Double.parseDouble(priceRuleForItems.get(x).Price)));
                                        }
                                        model.price = Double.parseDouble(priceRuleForItems.get(x).Price);
                                        getDiscount(model, priceRuleForItems.get(x).Discount, tag - 1);

                                        if ((fileType.toLowerCase().equals("new credit note") ||
                                                fileType.toLowerCase().equals("credit note")) && SmShowZeroPriceInCN.equals("T")) {
                                            model.price = 0.0;
                                        }

                                        if(sharedPreferences.getString("UserType", null).equals("C")){
                                            iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)));
                                        } else {
                                            iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)) + " " + model.UOM);
                                        }
                                    }
                                }

                                // check min price
                                checkMinPrice2(model, getLayoutPosition());

                                // check balance quantity
                                checkBalQty(model,aViewHolder,"iCardPlusButton",null,getLayoutPosition(),0.0,"");
                            }
                        });

                        iCardMinusButton.setTag(i);
                        iCardMinusButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {




                                try{
                                    model.quantity = iCardQuantity.getText().toString();
                                }catch(Exception e){
                                    model.quantity = "0" ;
                                }

                                if(StringUtils.isEmpty(model.quantity)){
                                    model.quantity = "0";
                                }

                                if (Double.parseDouble(model.quantity) >= 0) {
                                    if(numDecimal>0){
                                        model.quantity = String.format("%." + numDecimal + "f", Double.parseDouble(model.quantity) - 1);
                                    }else{
                                        model.quantity = String.valueOf(Math.round(Double.parseDouble(model.quantity) - 1));
                                    }

                                    if (model.quantity.contains("-")) {
                                        model.quantity = "0";
                                        iCardQuantity.setText("");
                                    } else {
                                        iCardQuantity.setText(model.quantity);
                                    }

                                    iCardQuantity.setText(model.quantity);

                                    List<DataItemPrice> priceRuleForItems = new ArrayList<>();
                                    priceRuleForItems = getPriceRuleForItems(model);
                                    for (int x = 0; x < priceRuleForItems.size(); x++) {
                                        if (priceRuleForItems.get(x) != null) {
                                            if (model.price != Double.parseDouble(priceRuleForItems.get(x).Price)) {
                                                showToast("(" + model.Code + ") price has been updated to " + CurrencySymbol + Global.priceFormat(sharedPreferences,Double.parseDouble(priceRuleForItems.get(x).Price)));
                                            }
                                            model.price = Double.parseDouble(priceRuleForItems.get(x).Price);
                                            getDiscount(model, priceRuleForItems.get(x).Discount, ((int) v.getTag()) - 1);

                                            if (SmShowZeroPriceInCN.equals("T") && (fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note"))) {
                                                model.price = 0;
                                            }

                                            if(sharedPreferences.getString("UserType", null).equals("C")) {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)));
                                            } else {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)) + " " + model.UOM);
                                            }

                                            if(sharedPreferences.getString("HidePrice","F").equals("C") && model.quantity.equals("0"))
                                            {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + "-"));
                                            }
                                        }
                                    }

                                    if (Double.parseDouble(model.quantity) == 0) {
                                        removeSelectedItem(model.Code);
                                        iCardQuantity.setText("");
                                        model.PriceEdited = "F";
                                        getRefPriceForItems(model);
                                        DataItemPrice refPrice = null;
                                        String selectedPriceOption = spinner.getSelectedItem().toString().toLowerCase();

                                        switch (selectedPriceOption) {
                                            case "purchase history":
                                                refPrice = getLastPurchasePriceForItems(model);
                                                break;
                                            case "price tag":
                                                refPrice = getPriceTagForItems(model);
                                                break;
                                            case "all":
                                                refPrice = getRefPriceForItems(model);
                                                break;
                                            default:
                                                refPrice = getRefPriceForItems(model);
                                                break;
                                        }
                                        if (refPrice != null) {
                                            model.price = Double.parseDouble(refPrice.Price);
                                            getDiscount(model, "", ((int) v.getTag()) - 1);
                                            if (SmShowZeroPriceInCN.equals("T") && (fileType.toLowerCase().equals("new credit note") || fileType.toLowerCase().equals("credit note"))) {
                                                model.price = 0;
                                            }

                                            if(sharedPreferences.getString("UserType", null).equals("C")) {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)));
                                            } else {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + Global.priceFormat(sharedPreferences,model.price)) + " " + model.UOM);
                                            }

                                            if(sharedPreferences.getString("HidePrice", "F").equals("C"))
                                            {
                                                iCardItemPrice.setText(String.valueOf(CurrencySymbol + "-"));
                                            }

                                        }
                                        showToast("(" + model.Code + ") has been removed from list");
                                    }
                                }
                            }
                        });

                        // Item detail dialog
                        iCardInfoIcon.setTag(i);
                        iCardInfoIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_item, null);
                                dialogBuilder.setView(dialogView);

                                LinearLayout barcodeLL = (LinearLayout) dialogView.findViewById(R.id.barcodeLL);
                                LinearLayout desc2LL = (LinearLayout) dialogView.findViewById(R.id.desc2LL);
                                LinearLayout remark1LL = (LinearLayout) dialogView.findViewById(R.id.remark1LL);
                                LinearLayout remark2LL = (LinearLayout) dialogView.findViewById(R.id.remark2LL);
                                LinearLayout balanceLL = (LinearLayout) dialogView.findViewById(R.id.balanceLL);


                                TextView itemCode = (TextView) dialogView.findViewById(R.id.codeTV);
                                TextView itemBarcode = (TextView) dialogView.findViewById(R.id.barcodeTV);
                                TextView itemDesc1 = (TextView) dialogView.findViewById(R.id.descTV);
                                TextView itemDesc2 = (TextView) dialogView.findViewById(R.id.desc2TV);
                                TextView itemBalance = (TextView) dialogView.findViewById(R.id.balanceTV);
                                Button itemBalanceLocation = (Button) dialogView.findViewById(R.id.balqtylocationBtn);
                                TextView itemCategory = (TextView) dialogView.findViewById(R.id.categoryTV);
                                TextView itemGroup = (TextView) dialogView.findViewById(R.id.groupTV);
                                TextView remark1 = (TextView) dialogView.findViewById(R.id.remark1TV);
                                TextView remark2 = (TextView) dialogView.findViewById(R.id.remark2TV);
                                remark1.setText(model.Rmk1);
                                remark2.setText(model.Rmk2);
                                itemCode.setText(model.Code);
                                // fill in barcode if available
                                if (StringUtils.isNotBlank(model.Barcode)) {
                                    itemBarcode.setText(model.Barcode);
                                    barcodeLL.setVisibility(View.VISIBLE);
                                }
                                itemDesc1.setText(model.Desc1);
                                if (model.Desc2.equals("")) {
                                    itemDesc2.setVisibility(View.GONE);
                                    desc2LL.setVisibility(View.GONE);
                                }
                                else
                                {
                                    itemDesc2.setText(model.Desc2);
                                }

                                if(model.Rmk1.equals(""))
                                {
                                    remark1LL.setVisibility(View.GONE);
                                    remark1.setVisibility(View.GONE);
                                }

                                if(model.Rmk2.equals(""))
                                {
                                    remark2LL.setVisibility(View.GONE);
                                    remark2.setVisibility(View.GONE);
                                }
                                if(sharedPreferences.getBoolean("ShowBalQtyLocal", true)){
                                    itemBalance.setText(model.BalQty);
                                } else {
                                    itemBalance.setVisibility(View.GONE);
                                    balanceLL.setVisibility(View.GONE);
                                }
                                itemBalanceLocation.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder dialogLocationBalanceBuilder = new AlertDialog.Builder(getActivity());
                                        final ArrayAdapter<String> itemBalanceLocationArrayadapter = new ArrayAdapter<String>(getActivity(),
                                                android.R.layout.simple_list_item_1);

                                        // get the balqty / location print out
                                        String[][] itemLocationData = getLocationBalQty(model);

                                        // itemLocationName [0] / balanceQty [1]
                                        String[] itemLocationName = itemLocationData[0];
                                        String[] balanceQty = getLocationBalQty(model)[1];
                                        String showLocation = sharedPreferences.getString("EditLocation", "F");
                                        Log.e("songsong", "EditLocation:" + sharedPreferences.getString("EditLocation", "F"));

                                        if (sharedPreferences.getString("EditLocation", "F").equals("B")) {
                                            for (int i = 0; i < itemLocationName.length; i++) {
                                                itemBalanceLocationArrayadapter.add(itemLocationName[i] + balanceQty[i]);
                                                Log.e("songsong", itemLocationName[i] + balanceQty[i]);
                                            }
                                        } else {
                                            itemBalanceLocationArrayadapter.addAll(itemLocationName);
                                        }

                                        dialogLocationBalanceBuilder.setAdapter(itemBalanceLocationArrayadapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                        dialogLocationBalanceBuilder.setTitle("Balance Quantity by Location");
                                        dialogLocationBalanceBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialogLocationBalanceBuilder.show();
                                    }
                                });

                                itemCategory.setText(model.Category);
                                itemGroup.setText(model.IGroup);


                                TextView price1TV = (TextView) dialogView.findViewById(R.id.price1TV);
                                TextView price2TV = (TextView) dialogView.findViewById(R.id.price2TV);
                                TextView price3TV = (TextView) dialogView.findViewById(R.id.price3TV);
                                LinearLayout price2LL = (LinearLayout) dialogView.findViewById(R.id.price2LL);
                                LinearLayout price3LL = (LinearLayout) dialogView.findViewById(R.id.price3LL);

                                TextView minprice1TV = (TextView) dialogView.findViewById(R.id.minprice1TV);
                                TextView minprice2TV = (TextView) dialogView.findViewById(R.id.minprice2TV);
                                TextView minprice3TV = (TextView) dialogView.findViewById(R.id.minprice3TV);
                                LinearLayout minprice2LL = (LinearLayout) dialogView.findViewById(R.id.minprice2LL);
                                LinearLayout minprice3LL = (LinearLayout) dialogView.findViewById(R.id.minprice3LL);

                                TextView cost1TV = (TextView) dialogView.findViewById(R.id.cost1TV);
                                TextView cost2TV = (TextView) dialogView.findViewById(R.id.cost2TV);
                                TextView cost3TV = (TextView) dialogView.findViewById(R.id.cost3TV);
                                LinearLayout cost1LL = (LinearLayout) dialogView.findViewById(R.id.cost1LL);
                                LinearLayout cost2LL = (LinearLayout) dialogView.findViewById(R.id.cost2LL);
                                LinearLayout cost3LL = (LinearLayout) dialogView.findViewById(R.id.cost3LL);

                                List<DataItemPrice> UnitPrices = new ArrayList<>();
                                List<DataItemPrice> Costs = new ArrayList<>();
                                List<DataItemPrice> MinPrices = new ArrayList<>();

                                Cursor itemPriceData = myDBHelper.getAllItemPriceDataByCode(model.Code, model.CompanyID);
                                // Loop through each data result of item price table and store it into an array to be call into pop up dialog
                                while (itemPriceData.moveToNext()) {
                                    String itemUnitPrice = itemPriceData.getString(4);
                                    String itemUOM = itemPriceData.getString(1);
                                    String itemCost = itemPriceData.getString(7);
                                    String itemMinPrice = itemPriceData.getString(2);

                                    DataItemPrice UnitPriceData = new DataItemPrice(itemUnitPrice, itemUOM);
                                    DataItemPrice CostData = new DataItemPrice(itemCost, itemUOM);
                                    DataItemPrice MinPriceData = new DataItemPrice(itemMinPrice, itemUOM);

                                    UnitPrices.add(UnitPriceData);
                                    Costs.add(CostData);
                                    if(sharedPreferences.getString("showMinPrice","T").equals("T"))
                                    {
                                        MinPrices.add(MinPriceData);
                                    }

                                }

                                if (itemPriceData != null) {
                                    itemPriceData.close();
                                }

                                String UOMName[] = new String[3];
                                String UOMUnitPrice[] = new String[3];
                                String UOMCost[] = new String[3];
                                String UOMMinPrice[] = new String[3];
                                int itemCount = UnitPrices.size();

                                switch (itemCount) {
                                    case 1:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;


                                        UOMUnitPrice[1] = UnitPrices.get(0).Price;
                                        UOMName[1] = UnitPrices.get(0).UOM;
                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        break;

                                    case 2:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;


                                        UOMUnitPrice[1] = UnitPrices.get(1).Price;
                                        UOMName[1] = UnitPrices.get(1).UOM;
                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        price2LL.setVisibility(View.VISIBLE);
                                        price2TV.setVisibility(View.VISIBLE);
                                        price2TV.setText(CurrencySymbol + UOMUnitPrice[1] + " / " + UOMName[1]);
                                        break;

                                    case 3:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;


                                        UOMUnitPrice[1] = UnitPrices.get(1).Price;
                                        UOMName[1] = UnitPrices.get(1).UOM;


                                        UOMUnitPrice[2] = UnitPrices.get(2).Price;
                                        UOMName[2] = UnitPrices.get(2).UOM;


                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        price2LL.setVisibility(View.VISIBLE);
                                        price2TV.setVisibility(View.VISIBLE);
                                        price2TV.setText(CurrencySymbol + UOMUnitPrice[1] + " / " + UOMName[1]);
                                        price3LL.setVisibility(View.VISIBLE);
                                        price3TV.setVisibility(View.VISIBLE);
                                        price3TV.setText(CurrencySymbol + UOMUnitPrice[2] + " / " + UOMName[2]);
                                        break;
                                }

                                int itemCount2 = Costs.size();

                                switch (itemCount2) {
                                    case 1:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;
                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;

                                        UOMCost[1] = Costs.get(1).Price;
                                        UOMName[1] = Costs.get(1).UOM;
                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        cost2LL.setVisibility(View.VISIBLE);
                                        cost2TV.setVisibility(View.VISIBLE);
                                        cost2TV.setText(CurrencySymbol + UOMCost[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;

                                        UOMCost[1] = Costs.get(1).Price;
                                        UOMName[1] = Costs.get(1).UOM;

                                        UOMCost[2] = Costs.get(2).Price;
                                        UOMName[2] = UnitPrices.get(2).UOM;

                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        cost2LL.setVisibility(View.VISIBLE);
                                        cost2TV.setVisibility(View.VISIBLE);
                                        cost2TV.setText(CurrencySymbol + UOMCost[1] + " / " + UOMName[1]);
                                        cost3LL.setVisibility(View.VISIBLE);
                                        cost3TV.setVisibility(View.VISIBLE);
                                        cost3TV.setText(CurrencySymbol + UOMCost[2] + " / " + UOMName[2]);
                                        break;
                                }

                                if(!sharedPreferences.getBoolean("ShowCostLocal",true))
                                {
                                    cost1LL.setVisibility(View.GONE);
                                    cost2LL.setVisibility(View.GONE);
                                    cost3LL.setVisibility(View.GONE);
                                }

                                int itemCount3 = MinPrices.size();
                                switch (itemCount3) {
                                    case 1:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;
                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;

                                        UOMMinPrice[1] = MinPrices.get(1).Price;
                                        UOMName[1] = MinPrices.get(1).UOM;
                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        minprice2LL.setVisibility(View.VISIBLE);
                                        minprice2TV.setVisibility(View.VISIBLE);
                                        minprice2TV.setText(CurrencySymbol + UOMMinPrice[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;

                                        UOMMinPrice[1] = MinPrices.get(1).Price;
                                        UOMName[1] = MinPrices.get(1).UOM;

                                        UOMMinPrice[2] = MinPrices.get(2).Price;
                                        UOMName[2] = MinPrices.get(2).UOM;

                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        minprice2LL.setVisibility(View.VISIBLE);
                                        minprice2TV.setVisibility(View.VISIBLE);
                                        minprice2TV.setText(CurrencySymbol + UOMMinPrice[1] + " / " + UOMName[1]);
                                        minprice3LL.setVisibility(View.VISIBLE);
                                        minprice3TV.setVisibility(View.VISIBLE);
                                        minprice3TV.setText(CurrencySymbol + UOMMinPrice[2] + " / " + UOMName[2]);
                                        break;
                                }

                                dialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alertPriceDialog = dialogBuilder.create();
                                alertPriceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                alertPriceDialog.show();

                                Global.overrideFonts(getActivity(), dialogView);
                            }
                        });

                        // Block quantity changes when there is no stock, except for credit notes
                        if (BalQtyCheck.equals("Block") && !fileType.toLowerCase().contains("credit note") && Double.parseDouble(model.BalQty) <= 0) {
                            iCardPlusButton.setEnabled(false);
                            iCardMinusButton.setEnabled(false);
                            iCardQuantity.setEnabled(false);
                        }

                        iCardUOMSpinner.setText(model.UOM);
                        iCardUOMSpinner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final ArrayList<Double> uomPrices = new ArrayList<Double>();
                                final ArrayAdapter<String> uomArrayadapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_list_item_1);
                                ArrayList<String> uomNames = new ArrayList<String>();
                                ArrayList<String> uomInfo = new ArrayList<String>();

                                Cursor itemPriceData = myDBHelper.getAllItemPriceDataByCode(model.Code, model.CompanyID);
                                while (itemPriceData.moveToNext()) {
                                    uomArrayadapter.add(itemPriceData.getString(1));
                                    uomNames.add(itemPriceData.getString(1));
                                    uomPrices.add(Double.parseDouble(itemPriceData.getString(4)));
                                    String uomValue = itemPriceData.getString(6);
                                    if (uomValue.equals("")) {
                                        uomValue = "0";
                                    }
                                    uomInfo.add(uomValue);
                                }

                                AlertDialog.Builder uomDialogBuilder = new AlertDialog.Builder(getActivity());
                                uomDialogBuilder.setTitle("Select a UOM:");
                                uomDialogBuilder.setCancelable(false);
                                uomDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                uomDialogBuilder.setAdapter(uomArrayadapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (uomArrayadapter.getItem(which).equals(model.UOM)) {
                                            Toast.makeText(getActivity(), "UOM unchanged", Toast.LENGTH_SHORT).show();
                                        } else {
                                            model.UOM = uomArrayadapter.getItem(which);
                                            iCardUOMSpinner.setText(model.UOM);
                                            model.price = uomPrices.get(which);

                                            List<DataItemPrice> priceRuleForItems = new ArrayList<>();
                                            priceRuleForItems = getPriceRuleForItems(model);
                                            for (int x = 0; x < priceRuleForItems.size(); x++) {
                                                if (priceRuleForItems.get(x) != null) {
                                                    model.price = Double.parseDouble(priceRuleForItems.get(x).Price);
                                                    getDiscount(model, priceRuleForItems.get(x).Discount, 0);
                                                }
                                            }
                                            iCardItemPrice.setText(CurrencySymbol + Global.priceFormat(sharedPreferences, model.price));
                                        }
                                    }
                                });
                                // only offer a choice when the item has more than one UOM
                                if (uomArrayadapter.getCount() > 1) {
                                    uomDialogBuilder.show();
                                }
                            }
                        });
                        break;

                    case "activitymain":
                        iCardQuantity.setVisibility(View.GONE);
                        iCardPriceIcon.setVisibility(View.GONE);
                        iCardPlusButton.setVisibility(View.GONE);
                        iCardMinusButton.setVisibility(View.GONE);
                        iCardItemCost.setVisibility(View.GONE);
                        itemCart.setVisibility(View.GONE);
                        itemPackage.setVisibility(View.GONE);
                        iCardUOMSpinner.setVisibility(View.GONE);

                        iCardInfoIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.dialog_item, null);
                                dialogBuilder.setView(dialogView);

                                LinearLayout barcodeLL = (LinearLayout) dialogView.findViewById(R.id.barcodeLL);
                                LinearLayout desc2LL = (LinearLayout) dialogView.findViewById(R.id.desc2LL);
                                LinearLayout remark1LL = (LinearLayout) dialogView.findViewById(R.id.remark1LL);
                                LinearLayout remark2LL = (LinearLayout) dialogView.findViewById(R.id.remark2LL);
                                LinearLayout balanceLL = (LinearLayout) dialogView.findViewById(R.id.balanceLL);


                                TextView itemCode = (TextView) dialogView.findViewById(R.id.codeTV);
                                TextView itemBarcode = (TextView) dialogView.findViewById(R.id.barcodeTV);
                                TextView itemDesc1 = (TextView) dialogView.findViewById(R.id.descTV);
                                TextView itemDesc2 = (TextView) dialogView.findViewById(R.id.desc2TV);
                                TextView itemBalance = (TextView) dialogView.findViewById(R.id.balanceTV);
                                Button itemBalanceLocation = (Button) dialogView.findViewById(R.id.balqtylocationBtn);
                                TextView itemCategory = (TextView) dialogView.findViewById(R.id.categoryTV);
                                TextView itemGroup = (TextView) dialogView.findViewById(R.id.groupTV);
                                TextView remark1 = (TextView) dialogView.findViewById(R.id.remark1TV);
                                TextView remark2 = (TextView) dialogView.findViewById(R.id.remark2TV);
                                remark1.setText(model.Rmk1);
                                remark2.setText(model.Rmk2);
                                itemCode.setText(model.Code);
                                // fill in barcode if available
                                if (StringUtils.isNotBlank(model.Barcode)) {
                                    itemBarcode.setText(model.Barcode);
                                    barcodeLL.setVisibility(View.VISIBLE);
                                }
                                itemDesc1.setText(model.Desc1);
                                if (model.Desc2.equals("")) {
                                    itemDesc2.setVisibility(View.GONE);
                                    desc2LL.setVisibility(View.GONE);
                                }
                                else
                                {
                                    itemDesc2.setText(model.Desc2);
                                }

                                if(model.Rmk1.equals(""))
                                {
                                    remark1LL.setVisibility(View.GONE);
                                    remark1.setVisibility(View.GONE);
                                }

                                if(model.Rmk2.equals(""))
                                {
                                    remark2LL.setVisibility(View.GONE);
                                    remark2.setVisibility(View.GONE);
                                }

                                if(sharedPreferences.getBoolean("ShowBalQtyLocal", true)){
                                    itemBalance.setText(model.BalQty);
                                } else {
                                    itemBalance.setVisibility(View.GONE);
                                    balanceLL.setVisibility(View.GONE);
                                }

                                itemBalanceLocation.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder dialogLocationBalanceBuilder = new AlertDialog.Builder(getActivity());
                                        final ArrayAdapter<String> itemBalanceLocationArrayadapter = new ArrayAdapter<String>(getActivity(),
                                                android.R.layout.simple_list_item_1);

                                        // get the balqty / location print out
                                        String[][] itemLocationData = getLocationBalQty(model);

                                        // itemLocationName [0] / balanceQty [1]
                                        String[] itemLocationName = itemLocationData[0];
                                        String[] balanceQty = getLocationBalQty(model)[1];
                                        String showLocation = sharedPreferences.getString("EditLocation", "F");

                                        Log.e("songsong", "EditLocation:" + sharedPreferences.getString("EditLocation", "F"));

                                        if (sharedPreferences.getString("EditLocation", "F").equals("B")) {
                                            for (int i = 0; i < itemLocationName.length; i++) {
                                                itemBalanceLocationArrayadapter.add(itemLocationName[i] + balanceQty[i]);
                                                Log.e("songsong", itemLocationName[i] + balanceQty[i]);
                                            }
                                        } else {
                                            itemBalanceLocationArrayadapter.addAll(itemLocationName);
                                        }

                                        dialogLocationBalanceBuilder.setAdapter(itemBalanceLocationArrayadapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                        dialogLocationBalanceBuilder.setTitle("Balance Quantity by Location");
                                        dialogLocationBalanceBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        dialogLocationBalanceBuilder.show();
                                    }
                                });

                                itemCategory.setText(model.Category);
                                itemGroup.setText(model.IGroup);

                                TextView price1TV = (TextView) dialogView.findViewById(R.id.price1TV);
                                TextView price2TV = (TextView) dialogView.findViewById(R.id.price2TV);
                                TextView price3TV = (TextView) dialogView.findViewById(R.id.price3TV);
                                LinearLayout price2LL = (LinearLayout) dialogView.findViewById(R.id.price2LL);
                                LinearLayout price3LL = (LinearLayout) dialogView.findViewById(R.id.price3LL);

                                TextView minprice1TV = (TextView) dialogView.findViewById(R.id.minprice1TV);
                                TextView minprice2TV = (TextView) dialogView.findViewById(R.id.minprice2TV);
                                TextView minprice3TV = (TextView) dialogView.findViewById(R.id.minprice3TV);
                                LinearLayout minprice2LL = (LinearLayout) dialogView.findViewById(R.id.minprice2LL);
                                LinearLayout minprice3LL = (LinearLayout) dialogView.findViewById(R.id.minprice3LL);

                                TextView cost1TV = (TextView) dialogView.findViewById(R.id.cost1TV);
                                TextView cost2TV = (TextView) dialogView.findViewById(R.id.cost2TV);
                                TextView cost3TV = (TextView) dialogView.findViewById(R.id.cost3TV);
                                LinearLayout cost1LL = (LinearLayout) dialogView.findViewById(R.id.cost1LL);
                                LinearLayout cost2LL = (LinearLayout) dialogView.findViewById(R.id.cost2LL);
                                LinearLayout cost3LL = (LinearLayout) dialogView.findViewById(R.id.cost3LL);

                                List<DataItemPrice> UnitPrices = new ArrayList<>();
                                List<DataItemPrice> Costs = new ArrayList<>();
                                List<DataItemPrice> MinPrices = new ArrayList<>();

                                Cursor itemPriceData = myDBHelper.getAllItemPriceDataByCode(model.Code,model.CompanyID);
                                // Loop through each data result of item price table and store it into an array to be call into pop up dialog
                                while (itemPriceData.moveToNext()) {
                                    String itemUnitPrice = itemPriceData.getString(4);
                                    String itemUOM = itemPriceData.getString(1);
                                    String itemCost = itemPriceData.getString(7);
                                    String itemMinPrice = itemPriceData.getString(2);

                                    DataItemPrice UnitPriceData = new DataItemPrice(itemUnitPrice, itemUOM);
                                    DataItemPrice CostData = new DataItemPrice(itemCost, itemUOM);
                                    DataItemPrice MinPriceData = new DataItemPrice(itemMinPrice, itemUOM);

                                    UnitPrices.add(UnitPriceData);
                                    Costs.add(CostData);
                                    if(sharedPreferences.getString("showMinPrice","T").equals("T"))
                                    {
                                        MinPrices.add(MinPriceData);
                                    }
                                }

                                if (itemPriceData != null) {
                                    itemPriceData.close();
                                }

                                String UOMName[] = new String[3];
                                String UOMUnitPrice[] = new String[3];
                                String UOMCost[] = new String[3];
                                String UOMMinPrice[] = new String[3];

                                int itemCount = UnitPrices.size();

                                switch (itemCount) {
                                    case 1:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;
                                        UOMUnitPrice[1] = UnitPrices.get(0).Price;
                                        UOMName[1] = UnitPrices.get(0).UOM;
                                        price1TV.setText( CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;

                                        UOMUnitPrice[1] = UnitPrices.get(1).Price;
                                        UOMName[1] = UnitPrices.get(1).UOM;

                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        price2LL.setVisibility(View.VISIBLE);
                                        price2TV.setVisibility(View.VISIBLE);
                                        price2TV.setText(CurrencySymbol + UOMUnitPrice[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMUnitPrice[0] = UnitPrices.get(0).Price;
                                        UOMName[0] = UnitPrices.get(0).UOM;
                                        UOMUnitPrice[1] = UnitPrices.get(1).Price;
                                        UOMName[1] = UnitPrices.get(1).UOM;

                                        UOMUnitPrice[2] = UnitPrices.get(2).Price;
                                        UOMName[2] = UnitPrices.get(2).UOM;

                                        price1TV.setText(CurrencySymbol + UOMUnitPrice[0] + " / " + UOMName[0]);
                                        price2LL.setVisibility(View.VISIBLE);
                                        price2TV.setVisibility(View.VISIBLE);
                                        price2TV.setText(CurrencySymbol + UOMUnitPrice[1] + " / " + UOMName[1]);
                                        price3LL.setVisibility(View.VISIBLE);
                                        price3TV.setVisibility(View.VISIBLE);
                                        price3TV.setText(CurrencySymbol + UOMUnitPrice[2] + " / " + UOMName[2]);
                                        break;
                                }

                                int itemCount2 = Costs.size();

                                switch (itemCount2) {
                                    case 1:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;
                                        cost1TV.setText( CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;

                                        UOMCost[1] = Costs.get(1).Price;
                                        UOMName[1] = Costs.get(1).UOM;
                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        cost2LL.setVisibility(View.VISIBLE);
                                        cost2TV.setVisibility(View.VISIBLE);
                                        cost2TV.setText(CurrencySymbol + UOMCost[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMCost[0] = Costs.get(0).Price;
                                        UOMName[0] = Costs.get(0).UOM;

                                        UOMCost[1] = Costs.get(1).Price;
                                        UOMName[1] = Costs.get(1).UOM;

                                        UOMCost[2] = Costs.get(2).Price;
                                        UOMName[2] = UnitPrices.get(2).UOM;

                                        cost1TV.setText(CurrencySymbol + UOMCost[0] + " / " + UOMName[0]);
                                        cost2LL.setVisibility(View.VISIBLE);
                                        cost2TV.setVisibility(View.VISIBLE);
                                        cost2TV.setText(CurrencySymbol + UOMCost[1] + " / " + UOMName[1]);
                                        cost3LL.setVisibility(View.VISIBLE);
                                        cost3TV.setVisibility(View.VISIBLE);
                                        cost3TV.setText(CurrencySymbol + UOMCost[2] + " / " + UOMName[2]);
                                        break;
                                }

                                if(!sharedPreferences.getBoolean("ShowCostLocal",true))
                                {
                                    cost1LL.setVisibility(View.GONE);
                                    cost2LL.setVisibility(View.GONE);
                                    cost3LL.setVisibility(View.GONE);
                                }

                                int itemCount3 = MinPrices.size();

                                switch (itemCount3) {
                                    case 1:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;
                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        break;
                                    case 2:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;

                                        UOMMinPrice[1] = MinPrices.get(1).Price;
                                        UOMName[1] = MinPrices.get(1).UOM;
                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        minprice2LL.setVisibility(View.VISIBLE);
                                        minprice2TV.setVisibility(View.VISIBLE);
                                        minprice2TV.setText(CurrencySymbol + UOMMinPrice[1] + " / " + UOMName[1]);
                                        break;
                                    case 3:
                                        UOMMinPrice[0] = MinPrices.get(0).Price;
                                        UOMName[0] = MinPrices.get(0).UOM;

                                        UOMMinPrice[1] = MinPrices.get(1).Price;
                                        UOMName[1] = MinPrices.get(1).UOM;

                                        UOMMinPrice[2] = MinPrices.get(2).Price;
                                        UOMName[2] = MinPrices.get(2).UOM;

                                        minprice1TV.setText(CurrencySymbol + UOMMinPrice[0] + " / " + UOMName[0]);
                                        minprice2LL.setVisibility(View.VISIBLE);
                                        minprice2TV.setVisibility(View.VISIBLE);
                                        minprice2TV.setText(CurrencySymbol + UOMMinPrice[1] + " / " + UOMName[1]);
                                        minprice3LL.setVisibility(View.VISIBLE);
                                        minprice3TV.setVisibility(View.VISIBLE);
                                        minprice3TV.setText(CurrencySymbol + UOMMinPrice[2] + " / " + UOMName[2]);
                                        break;
                                }


                                dialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alertPriceDialog = dialogBuilder.create();
                                alertPriceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                alertPriceDialog.show();

                                Global.overrideFonts(getActivity(), dialogView);
                            }
                        });
                        break;
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10 implements View.OnClickListener {
               final FragmentStockList.AAdapter.aViewHolder holder;
               final DataItem model;
               final String editPrice;
               final int[] isBasePosition;
               final String focBlock;
               final FragmentStockList.AAdapter.aViewHolder aViewHolder;
               final String editDisc;

               FragmentStockListAAdapterAViewHolderClosure10(FragmentStockList.AAdapter.aViewHolder holder, DataItem model, String editPrice, int[] isBasePosition, String focBlock, FragmentStockList.AAdapter.aViewHolder aViewHolder, String editDisc) {
                  this.holder = holder;
                  this.model = model;
                  this.editPrice = editPrice;
                  this.isBasePosition = isBasePosition;
                  this.focBlock = focBlock;
                  this.aViewHolder = aViewHolder;
                  this.editDisc = editDisc;
               }

               public void onClick(View v) {
                  Dialog dialog = new Dialog(FragmentStockList.this.getActivity());
                  dialog.requestWindowFeature(1);
                  dialog.setContentView(R.layout.dialog_item_summary);
                  dialog.setCancelable(false);
                  dialog.setCanceledOnTouchOutside(false);
                  ScrollView parentView = (ScrollView)dialog.findViewById(R.id.parentView);
                  Global.overrideFonts(FragmentStockList.this.getActivity(), parentView);
                  LinearLayout disReturnLayout = (LinearLayout)dialog.findViewById(R.id.disReturnLL);
                  final EditText disReturnQty = (EditText)dialog.findViewById(R.id.disReturnQty);
                  if(FragmentStockList.this.has_negative_qty.equals("T")) {
                     disReturnLayout.setVisibility(0);
                     disReturnQty.setText(String.valueOf(this.holder.negQtyVal.getText()));
                     disReturnQty.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x1(this));
                  }

                  if(this.model.discount == 0.0D && this.model.discount2 != 0.0D) {
                     this.model.discount = this.model.discount2;
                     this.model.discount2 = 0.0D;
                  }

                  if(this.model.discount2 == 0.0D && this.model.discount3 != 0.0D) {
                     this.model.discount2 = this.model.discount3;
                     this.model.discount3 = 0.0D;
                  }

                  if(this.model.discount3 == 0.0D && this.model.discount4 != 0.0D) {
                     this.model.discount3 = this.model.discount4;
                     this.model.discount4 = 0.0D;
                  }

                  if(this.model.discount4 == 0.0D && this.model.discount5 != 0.0D) {
                     this.model.discount4 = this.model.discount5;
                     this.model.discount5 = 0.0D;
                  }

                  if(String.valueOf(this.model.discount).equals("") || String.valueOf(this.model.discount).equals("null") || String.valueOf(this.model.discount).equals(null)) {
                     this.model.discount = 0.0D;
                  }

                  if(String.valueOf(this.model.discount2).equals("") || String.valueOf(this.model.discount2).equals("null") || String.valueOf(this.model.discount2).equals(null)) {
                     this.model.discount2 = 0.0D;
                  }

                  if(String.valueOf(this.model.discount3).equals("") || String.valueOf(this.model.discount3).equals("null") || String.valueOf(this.model.discount3).equals(null)) {
                     this.model.discount3 = 0.0D;
                  }

                  if(String.valueOf(this.model.discount4).equals("") || String.valueOf(this.model.discount4).equals("null") || String.valueOf(this.model.discount4).equals(null)) {
                     this.model.discount4 = 0.0D;
                  }

                  if(String.valueOf(this.model.discount5).equals("") || String.valueOf(this.model.discount5).equals("null") || String.valueOf(this.model.discount5).equals(null)) {
                     this.model.discount5 = 0.0D;
                  }

                  Log.d("FragmentStockList", "model.disc_3100 : " + this.model.disc);
                  final int position = ((Integer)v.getTag()).intValue();
                  TextView code = (TextView)dialog.findViewById(R.id.disItemCode);
                  code.setText(this.model.Code);
                  final LinearLayout barcodeLayout = (LinearLayout)dialog.findViewById(R.id.barcodeLL);
                  TextView barcode = (TextView)dialog.findViewById(R.id.disBarcode);
                  barcode.setText(this.model.Barcode);
                  if(StringUtils.isNotBlank(this.model.Barcode)) {
                     barcode.setText(this.model.Barcode);
                     barcodeLayout.setVisibility(0);
                  }

                  if(StringUtils.isEmpty(this.holder.iCardQuantity.getText().toString())) {
                     this.model.quantity = "0";
                  } else {
                     this.model.quantity = this.holder.iCardQuantity.getText().toString();
                  }

                  final TextView taxCode = (TextView)dialog.findViewById(R.id.disTaxCode);
                  final TextView taxRate = (TextView)dialog.findViewById(R.id.disTaxRate);
                  final TextView subTotalTax = (TextView)dialog.findViewById(R.id.disSubTotalTax);

                  Log.d("FragmentStockList", "customerCode_3260 : " + FragmentStockList.this.customerCode);
                  Log.d("FragmentStockList", "customerCode_3261 : " + FragmentStockList.this.CompanyID);
                  if(FragmentStockList.this.SstValid.equals("T")) {
                     try {
                        Cursor taxCodeData = FragmentStockList.this.myDBHelper.getAllCustomerDataByCode(FragmentStockList.this.customerCode, FragmentStockList.this.CompanyID);
                        while(taxCodeData.moveToNext()) {
                           FragmentStockList.this.customerTaxCode = taxCodeData.getString(taxCodeData.getColumnIndex("TaxCode"));
                           FragmentStockList.this.customerTaxRate = taxCodeData.getString(taxCodeData.getColumnIndex("TaxRate"));
                        }

                        if(!FragmentStockList.this.customerTaxCode.equals("ST") && !FragmentStockList.this.customerTaxCode.equals("ST-0") && FragmentStockList.this.customerTaxCode != "ST" && FragmentStockList.this.customerTaxCode != "ST-0") {
                           if(FragmentStockList.this.customerTaxCode.equals("STE") || FragmentStockList.this.customerTaxCode == "STE") {
                              taxCode.setText(FragmentStockList.this.customerTaxCode);
                              taxRate.setText(FragmentStockList.this.customerTaxRate + "%");
                           }
                        } else {
                           Cursor itemTaxCodeData = FragmentStockList.this.myDBHelper.getItemDatabyCode(this.model.Code, FragmentStockList.this.CompanyID);
                           String itemTaxCode = "";

                           String itemTaxRate;
                           for(itemTaxRate = ""; itemTaxCodeData.moveToNext(); itemTaxRate = itemTaxCodeData.getString(itemTaxCodeData.getColumnIndex("TaxRate"))) {
                              itemTaxCode = itemTaxCodeData.getString(itemTaxCodeData.getColumnIndex("TaxCode"));
                           }

                           taxCode.setText(itemTaxCode);
                           taxRate.setText(itemTaxRate + "%");
                        }

                        Log.d("FragmentStockList", "customerTaxCode_3143 : " + FragmentStockList.this.customerTaxCode);
                        Log.d("FragmentStockList", "customerTaxRate_3135 : " + FragmentStockList.this.customerTaxRate);
                     } catch (Exception e) {
                        taxCode.setText("0");
                        taxRate.setText("0%");
                        subTotalTax.setText("0");
                     }
                  } else {
                     taxCode.setText("0");
                     taxRate.setText("0%");
                     subTotalTax.setText("0");
                  }

                  final TextView subTotal = (TextView)dialog.findViewById(R.id.disSubTotal);
                  TextView subTotalHidden = (TextView)dialog.findViewById(R.id.disSubTotalHidden);
                  if(FragmentStockList.this.sharedPreferences.getString("SalesmanHidePrice", "F").contains("SO") && (FragmentStockList.this.fileType.toLowerCase().contains("sales order") || FragmentStockList.this.fileType.toLowerCase().contains("sale order"))) {
                     subTotal.setVisibility(8);
                     subTotalHidden.setVisibility(0);
                  }

                  TextView taxAmount = (TextView)dialog.findViewById(R.id.disTaxAmount);
                  final ArrayList<String> UOMList = new ArrayList();
                  final ArrayList<String> UOMListCode = new ArrayList();
                  final ArrayList<Double> UOMBalanceQty = new ArrayList();
                  final ArrayList<String> UOMRate = new ArrayList();
                  Cursor itemPriceData = FragmentStockList.this.myDBHelper.getAllItemPriceDataByCode(this.model.Code, this.model.CompanyID);

                  while(itemPriceData.moveToNext()) {
                     UOMList.add(itemPriceData.getString(4));
                     UOMListCode.add(itemPriceData.getString(1));
                     String balRateQty = itemPriceData.getString(6);
                     if(balRateQty.equals("")) {
                        balRateQty = "0";
                     }

                     UOMBalanceQty.add(Double.valueOf(Double.parseDouble(balRateQty)));
                     UOMRate.add(itemPriceData.getString(7));
                  }

                  if(itemPriceData != null) {
                     itemPriceData.close();
                  }

                  Spinner uomSpinner = (Spinner)dialog.findViewById(R.id.UOMSpinner);
                  final EditText price = (EditText)dialog.findViewById(R.id.disPrice);
                  TextView priceHidden = (TextView)dialog.findViewById(R.id.disPriceHidden);
                  if(this.editPrice.equals("T")) {
                     if(!StringUtils.isBlank(FragmentStockList.this.EditPriceModule) && !FragmentStockList.this.EditPriceModule.toLowerCase().contains("null")) {
                        if(FragmentStockList.this.EditPriceModule.contains(FragmentStockList.this.docshortname)) {
                           price.setEnabled(true);
                        } else {
                           price.setEnabled(false);
                        }
                     } else {
                        price.setEnabled(true);
                     }
                  }

                  if(this.editPrice.equals("F")) {
                     price.setEnabled(false);
                  }

                  if(FragmentStockList.this.sharedPreferences.getString("SalesmanHidePrice", "F").contains("SO") && (FragmentStockList.this.fileType.toLowerCase().contains("sales order") || FragmentStockList.this.fileType.toLowerCase().contains("sale order"))) {
                     price.setVisibility(8);
                     priceHidden.setVisibility(0);
                  }

                  price.setText(Global.priceFormat(FragmentStockList.this.sharedPreferences, Double.valueOf(this.model.price)));
                  price.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x2(this, price, UOMListCode, uomSpinner, taxRate, subTotalTax, subTotal, taxAmount));
                  FragmentStockList.this.sharedPreferences.getString("defaultLocation", null);
                  FragmentStockList.this.sharedPreferences.getString("location", null);
                  String[] LocationCode = FragmentStockList.this.getLocationBalQty(this.model)[0];
                  String[] LocationBalQty = FragmentStockList.this.getLocationBalQty(this.model)[1];
                  String editLocation = FragmentStockList.this.sharedPreferences.getString("EditLocation", "F");
                  Spinner locationSpinner = (Spinner)dialog.findViewById(R.id.locationSpinner);
                  if(editLocation.equals("F")) {
                     locationSpinner.setEnabled(false);
                  }

                  final AdapterItemSummarySpinner locationAdapter = new AdapterItemSummarySpinner(FragmentStockList.this.getActivity(), FragmentStockList.this.getLocationBalQty(this.model)[0]);
                  locationSpinner.setAdapter(locationAdapter);
                  int i;
                  if(this.model.locationCode == null) {
                     for(i = 0; i < LocationCode.length; ++i) {
                        if(LocationCode[i].equals(FragmentStockList.this.sharedPreferences.getString("defaultLocation", "----"))) {
                           locationSpinner.setSelection(i);
                           this.model.locationCode = LocationCode[i];
                           break;
                        }

                        locationSpinner.setSelection(0);
                     }
                  } else {
                     for(i = 0; i < LocationCode.length; ++i) {
                        if(LocationCode[i].equals(this.model.locationCode)) {
                           locationSpinner.setSelection(i);
                           break;
                        }
                     }
                  }

                  locationAdapter.updateResults(LocationCode, LocationBalQty);
                  final Double balQty = Double.parseDouble(this.model.BalQty);
                  locationSpinner.setOnItemSelectedListener(new FragmentStockListAAdapterAViewHolderClosure10x3(this, LocationCode));
                  String[] uomArray = new String[UOMListCode.size()];

                  for(i = 0; i < UOMListCode.size(); ++i) {
                     String uom = (String)UOMListCode.get(i);
                     String balQtyTxt = " (" + String.format("%.0f", new Object[]{Double.valueOf(balQty.doubleValue() / ((Double)UOMBalanceQty.get(i)).doubleValue())}) + ")";
                     balQtyTxt = balQtyTxt.replace("-", "");
                     if(!FragmentStockList.this.sharedPreferences.getBoolean("ShowBalQtyLocal", true)) {
                        balQtyTxt = "";
                     }

                     uomArray[i] = uom + balQtyTxt;
                  }

                  final TextView disc = (TextView)dialog.findViewById(R.id.disDiscount);
                  FragmentStockList.this.isSpinnerClicked = false;
                  uomSpinner.setOnItemSelectedListener(new FragmentStockListAAdapterAViewHolderClosure10x4(this, price, UOMList, UOMListCode, UOMRate, position, disc, locationAdapter));
                  uomSpinner.setAdapter(new AdapterItemSummarySpinner(FragmentStockList.this.getActivity(), uomArray));

                  for(i = 0; i < UOMListCode.size(); ++i) {
                     try {
                        if(this.model.UOM.equals(UOMListCode.get(i))) {
                           this.isBasePosition[0] = i;
                        }
                     } catch (Exception e) {
                        Log.d("songsong", e.toString());
                     }
                  }

                  uomSpinner.setSelection(this.isBasePosition[0]);
                  EditText desc1EditText = (EditText)dialog.findViewById(R.id.disDesc1);
                  EditText desc2EditText = (EditText)dialog.findViewById(R.id.disDesc2);
                  desc1EditText.setText(this.model.Desc1);
                  desc2EditText.setText(this.model.Desc2);
                  Spinner FOCSpinner = (Spinner)dialog.findViewById(R.id.disFOCSpinner);
                  String[] uomFOCArray = new String[UOMListCode.size()];

                  for(i = 0; i < UOMListCode.size(); ++i) {
                     uomFOCArray[i] = (String)UOMListCode.get(i);
                  }

                  FOCSpinner.setAdapter(new AdapterItemSummarySpinner(FragmentStockList.this.getActivity(), uomFOCArray));
                  final EditText focQty = (EditText)dialog.findViewById(R.id.disFOCQty);
                  if(FragmentStockList.this.numDecimal > 0) {
                     focQty.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, FragmentStockList.this.numDecimal)});
                  } else {
                     focQty.setInputType(2);
                  }

                  focQty.setText(String.valueOf(this.holder.focQtyVal.getText()));
                  if(this.focBlock.equals("F")) {
                     focQty.setEnabled(false);
                     FOCSpinner.setEnabled(false);
                  }

                  focQty.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x5(this, focQty, FOCSpinner));
                  EditText quantity = (EditText)dialog.findViewById(R.id.disQuantity);
                  quantity.requestFocus();
                  this.holder.iCardQuantity.clearFocus();
                  if(FragmentStockList.this.numDecimal > 0) {
                     quantity.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, FragmentStockList.this.numDecimal)});
                  } else {
                     quantity.setInputType(2);
                  }

                  quantity.setText(String.valueOf(this.model.quantity));
                  quantity.setSelection(quantity.getText().length());
                  FragmentStockListAAdapterAViewHolderClosure10x6 tw = new FragmentStockListAAdapterAViewHolderClosure10x6(this, quantity, disc, position, price, taxRate, subTotalTax, subTotal, taxAmount, focQty, FOCSpinner);
                  quantity.addTextChangedListener(tw);
                  if(FragmentStockList.this.isHisQty) {
                     quantity.setText(String.valueOf(FragmentStockList.this.hisQty));
                     FragmentStockList.this.isHisQty = false;
                  }

                  if(!this.editDisc.equals("T")) {
                     disc.setEnabled(false);
                  }

                  disc.setText(this.model.disc);
                  disc.setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x7(this, position, disc, taxRate, subTotalTax, subTotal, taxAmount));
                  final CheckBox disTaxInclusive = (CheckBox)dialog.findViewById(R.id.disTaxInclusive);
                  disTaxInclusive.setEnabled(false);
                  if(this.model.isTaxInc) {
                     disTaxInclusive.setChecked(true);
                  } else {
                     disTaxInclusive.setChecked(false);
                  }

                  disTaxInclusive.setOnCheckedChangeListener(new FragmentStockListAAdapterAViewHolderClosure10x8(this, subTotal, taxAmount));
                  EditText remark1EditText = (EditText)dialog.findViewById(R.id.lRemarkEditText1);
                  remark1EditText.setText(this.model.Rmk1);
                  EditText remark2EditText = (EditText)dialog.findViewById(R.id.lRemarkEditText2);
                  remark2EditText.setText(this.model.Rmk2);
                  final EditText FOCRemarkEditText1 = (EditText)dialog.findViewById(R.id.lFOCRemarkEditText1);
                  FOCRemarkEditText1.setText(this.model.FOCRmk1);
                  final EditText FOCRemarkEditText2 = (EditText)dialog.findViewById(R.id.lFOCRemarkEditText2);
                  FOCRemarkEditText2.setText(this.model.FOCRmk2);
                  remark1EditText.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x9(this, remark1EditText));
                  remark2EditText.addTextChangedListener(new FragmentStockListAAdapterAViewHolderClosure10x10(this, remark2EditText));
                  final TextView batch = (TextView)dialog.findViewById(R.id.batchSpinner);
                  batch.setText(this.model.batchCode);
                  batch.setOnClickListener(clicked -> {
                     Toast.makeText(FragmentStockList.this.getActivity(), "Select Batch", 1).show();
                     AlertDialog.Builder builder = new AlertDialog.Builder(FragmentStockList.this.getActivity());
                     builder.setCancelable(false);
                     builder.setTitle("Select Batch");
                     builder.setPositiveButton("Close", new FragmentStockListAAdapterAViewHolderClosure10x11(this));
                     builder.setNegativeButton("Delete", new FragmentStockListAAdapterAViewHolderClosure10x12(this, this.model, batch));
                     List itemBatch = FragmentStockList.this.myDBHelper.getItemBatch(this.model.Code, this.model.CompanyID);
                     AdapterItemBatch batchAdapter = new AdapterItemBatch(FragmentStockList.this.getActivity(), R.layout.spinner_item_batch, itemBatch);
                     ListView batchListView = new ListView(FragmentStockList.this.getActivity());
                     batchListView.setAdapter(batchAdapter);
                     builder.setView(batchListView);
                     AlertDialog batchDialog = builder.show();
                     batchListView.setOnItemClickListener((listParent, itemView, index, rowId) -> {
                        this.model.batchCode = ((DataItemBatch)itemBatch.get(index)).getCode();
                        this.model.batchDesc = ((DataItemBatch)itemBatch.get(index)).getDescription();
                        batch.setText(this.model.batchCode);
                        batchDialog.dismiss();
                     });
                  });
                  Cursor documentItemData = FragmentStockList.this.myDBHelper.getDocumentItemDataByDocKeyAndItemCode(FragmentStockList.this.docKey, this.model.Code);

                  while(documentItemData.moveToNext()) {
                     if(Double.parseDouble(documentItemData.getString(7)) == 0.0D && documentItemData.getString(9).equals("FOC")) {
                        focQty.setText(documentItemData.getString(8));
                        this.model.FOCRmk1 = documentItemData.getString(63);
                        this.model.FOCRmk2 = documentItemData.getString(64);
                        FOCRemarkEditText1.setText(documentItemData.getString(63));
                        FOCRemarkEditText2.setText(documentItemData.getString(64));
                        String foc = documentItemData.getString(6);

                        for(int i1 = 0; i1 < UOMListCode.size(); ++i1) {
                           if(foc.equals(UOMListCode.get(i1))) {
                              FOCSpinner.setSelection(i1);
                              break;
                           }
                        }
                     }
                  }

                  if(documentItemData != null) {
                     documentItemData.close();
                  }

                  Button buttonSave = (Button)dialog.findViewById(R.id.disSave);
                  buttonSave.setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x13(this, disReturnQty, subTotal, position, UOMListCode, UOMList, dialog));
                  Button buttonCancel = (Button)dialog.findViewById(R.id.disCancel);
                  buttonCancel.setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x14(this, dialog));
                  remark2EditText.setOnEditorActionListener(new FragmentStockListAAdapterAViewHolderClosure10x15(this, buttonSave));
                  double subTotalFinal = FragmentStockList.this.getSubTotal(this.model, FragmentStockList.this.discountIsAmount, this.model.isTaxInc);
                  double taxAmountFinal = FragmentStockList.this.getTaxAmt(subTotalFinal, this.model.taxRate);
                  subTotal.setText(String.format("%.2f", new Object[]{Double.valueOf(subTotalFinal)}));
                  taxAmount.setText(String.format("%.2f", new Object[]{Double.valueOf(taxAmountFinal)}));
                  if(FragmentStockList.this.BalQtyCheck.equals("Block") && !FragmentStockList.this.fileType.toLowerCase().contains("credit note") && balQty.doubleValue() <= 0.0D) {
                     quantity.setEnabled(false);
                  }

                  dialog.setOnCancelListener(new FragmentStockListAAdapterAViewHolderClosure10x16(this));
                  dialog.show();
               }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x1 implements TextWatcher {
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x1(FragmentStockListAAdapterAViewHolderClosure10 parent) {
                    this.parent = parent;
                }

                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (!s.toString().startsWith("-")) {
                        s.insert(0, "-");
                    }
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x2 implements TextWatcher {
                final TextView disSubTotal;
                final TextView disSubTotalTax;
                final TextView disTaxAmount;
                final TextView disTaxRate;
                final EditText disprice;
                final ArrayList spinnerArray;
                final Spinner uomSpinner;
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x2(FragmentStockListAAdapterAViewHolderClosure10 parent, EditText editText, ArrayList arrayList, Spinner spinner, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
                    this.parent = parent;
                    this.disprice = editText;
                    this.spinnerArray = arrayList;
                    this.uomSpinner = spinner;
                    this.disTaxRate = textView;
                    this.disSubTotalTax = textView2;
                    this.disSubTotal = textView3;
                    this.disTaxAmount = textView4;
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        Double taxAmt;
                        if (this.disprice.hasFocus()) {
                            this.parent.model.PriceEdited = "T";
                        }
                        this.parent.model.price = Double.parseDouble(this.disprice.getText().toString());
                        this.parent.model.UOM = (String) this.spinnerArray.get(this.uomSpinner.getSelectedItemPosition());
                        Double subAmt = Double.valueOf(FragmentStockList.this.getSubTotal(this.parent.model, FragmentStockList.this.discountIsAmount, this.parent.model.isTaxInc));
                        if (FragmentStockList.this.SstValid.equals("T")) {
                            String sstTaxRate = this.disTaxRate.getText().toString().replaceAll("[^0-9.]", "");
                            taxAmt = Double.valueOf(FragmentStockList.this.getSSTTaxAmt(subAmt.doubleValue(), sstTaxRate));
                            Double subAmt2 = Double.valueOf(FragmentStockList.this.getSSTSubAmt(subAmt.doubleValue(), taxAmt.doubleValue()));
                            this.disSubTotalTax.setText(String.format("%.2f", new Object[]{subAmt}));
                            if (String.valueOf(subAmt2).equals("0.0") || String.valueOf(subAmt2).equals("0.00") || String.valueOf(subAmt2).equals("0")) {
                                subAmt2 = subAmt;
                            }
                            subAmt = subAmt2;
                        } else {
                            taxAmt = Double.valueOf(FragmentStockList.this.getTaxAmt(subAmt.doubleValue(), this.parent.model.taxRate));
                            this.disSubTotalTax.setText("0.00");
                        }
                        Log.d("FragmentStockList", "disSubTotalTax_3243 : " + this.disSubTotalTax.getText().toString());
                        this.disSubTotal.setText(String.format("%.2f", new Object[]{subAmt}));
                        this.disTaxAmount.setText(String.format("%.2f", new Object[]{taxAmt}));
                    } catch (Exception e) {
                        Log.e("songsong", "disPrice ontextchanged error:" + e.toString());
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x3 implements AdapterView.OnItemSelectedListener {
                final String[] spinnerLocationCodeArrays;
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x3(FragmentStockListAAdapterAViewHolderClosure10 parent, String[] strArr) {
                    this.parent = parent;
                    this.spinnerLocationCodeArrays = strArr;
                }

                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    this.parent.model.locationCode = this.spinnerLocationCodeArrays[adapterView.getSelectedItemPosition()];
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x4 implements AdapterView.OnItemSelectedListener {
                final TextView disDiscount;
                final EditText disprice;
                final AdapterItemSummarySpinner locationAdapter;
                final ArrayList priceCostList;
                final ArrayList priceList;
                final ArrayList spinnerArray;
                final int viewPosition;
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x4(FragmentStockListAAdapterAViewHolderClosure10 parent, EditText editText, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, int i, TextView textView, AdapterItemSummarySpinner adapterItemSummarySpinner) {
                    this.parent = parent;
                    this.disprice = editText;
                    this.priceList = arrayList;
                    this.spinnerArray = arrayList2;
                    this.priceCostList = arrayList3;
                    this.viewPosition = i;
                    this.disDiscount = textView;
                    this.locationAdapter = adapterItemSummarySpinner;
                }

                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    List<DataItemPrice> priceRuleList = new ArrayList();
                    if (FragmentStockList.this.isSpinnerClicked) {
                        this.disprice.setText(Global.priceFormat(FragmentStockList.this.sharedPreferences, Double.valueOf(Double.parseDouble((String) this.priceList.get(position)))));
                        this.parent.model.UOM = (String) this.spinnerArray.get(position);
                        this.parent.model.price = Double.parseDouble((String) this.priceList.get(position));
                        this.parent.model.Cost = Double.parseDouble((String) this.priceCostList.get(position));
                        priceRuleList = FragmentStockList.this.getPriceRuleForItems(this.parent.model);
                        for (int i = 0; i < priceRuleList.size(); i++) {
                            if (priceRuleList.get(i) != null) {
                                this.parent.model.price = Double.parseDouble(((DataItemPrice) priceRuleList.get(i)).Price);
                                FragmentStockList.this.getDiscount(this.parent.model, ((DataItemPrice) priceRuleList.get(i)).Discount, this.viewPosition - 1);
                            }
                        }
                        this.parent.model.PriceEdited = "F";
                    }
                    FragmentStockList.this.isSpinnerClicked = true;
                    this.disprice.setText(Global.priceFormat(FragmentStockList.this.sharedPreferences, Double.valueOf(this.parent.model.price)));
                    this.disDiscount.setText(this.parent.model.disc);
                    String[] tempStockResultArray = FragmentStockList.this.getLocationBalQty(this.parent.model)[0];
                    String[] tempStockCodingArray = FragmentStockList.this.getLocationBalQty(this.parent.model)[1];
                    this.locationAdapter.updateResults(tempStockResultArray, tempStockCodingArray);
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x5 implements TextWatcher {
                final EditText focET;
                final Spinner focSpinner;
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x5(FragmentStockListAAdapterAViewHolderClosure10 parent, EditText editText, Spinner spinner) {
                    this.parent = parent;
                    this.focET = editText;
                    this.focSpinner = spinner;
                }

                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Double min = Double.valueOf(0.0d);
                    if (!(this.focET.getText().toString().equals("") || this.focET.getText().toString().equals("0"))) {
                        min = Double.valueOf(Double.parseDouble(this.focET.getText().toString()));
                    }
                    String foc_uom = "";
                    if (!(this.focET.getText().toString().equals("") || this.focET.getText().toString().equals("0") || this.focSpinner.getSelectedItem() == null)) {
                        foc_uom = this.focSpinner.getSelectedItem().toString();
                    }
                    FragmentStockList.this.checkBalQty(this.parent.model, this.parent.aViewHolder, "focET", this.focET, aViewHolder.this.getLayoutPosition(), min, foc_uom);
                }

                public void afterTextChanged(Editable s) {
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x6 implements TextWatcher {
                final EditText disQuantity;
                final EditText focET;
                final Spinner focSpinner;
                final TextView disDiscount;
                final int viewPosition;
                final EditText disPrice;

                final TextView disTaxRate;
                final TextView disSubTotalTax;
                final TextView disSubTotal;
                final TextView disTaxAmount;

                final FragmentStockListAAdapterAViewHolderClosure10 holder;

                FragmentStockListAAdapterAViewHolderClosure10x6(FragmentStockListAAdapterAViewHolderClosure10 holder, EditText editText, TextView textView, int i, EditText editText2, TextView textView2, TextView textView3,TextView textView4,TextView textView5, EditText editText3, Spinner spinner) {
                    this.holder = holder;
                    this.disQuantity = editText;
                    this.disDiscount = textView;
                    this.viewPosition = i;
                    this.disPrice = editText2;
                    this.disTaxRate = textView2;
                    this.disSubTotalTax = textView3;
                    this.disSubTotal = textView4;
                    this.disTaxAmount = textView5;

                    this.focET = editText3;
                    this.focSpinner = spinner;
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // A non-numeric stored quantity sends this to the fallback in the catch block
                        Double.parseDouble(this.holder.model.quantity);
                        this.holder.model.quantity = this.disQuantity.getText().toString();
                        FragmentStockList.this.addSelectedItem(this.holder.model, "", "");
                        if (Double.parseDouble(this.holder.model.quantity) > 0) {
                            List<DataItemPrice> dis = new ArrayList();
                            dis = FragmentStockList.this.getPriceRuleForItems(this.holder.model);
                            for (int j = 0; j < dis.size(); j++) {
                                if (dis.get(j) != null) {
                                    this.holder.model.price = Double.parseDouble(dis.get(j).Price);

                                    if (!(StringUtils.isEmpty(this.disDiscount.getText().toString())) && !(StringUtils.isBlank(this.disDiscount.getText().toString())))
                                        FragmentStockList.this.getDiscount(this.holder.model, this.disDiscount.getText().toString(), this.viewPosition - 1);
                                    else
                                        FragmentStockList.this.getDiscount(this.holder.model, dis.get(j).Discount, this.viewPosition - 1);

                                    this.disPrice.setText(Global.priceFormat(FragmentStockList.this.sharedPreferences,Double.valueOf(this.holder.model.price)));
                                    this.disDiscount.setText(this.holder.model.disc);
                                }
                            }
                        } else {
                            DataItemPrice dis2 = FragmentStockList.this.getRefPriceForItems(this.holder.model);
                            if (dis2 != null && StringUtils.isBlank(this.disPrice.getText().toString())) {
                                this.holder.model.price = Double.parseDouble(dis2.Price);
                            }
                            FragmentStockList.this.getDiscount(this.holder.model, "", this.viewPosition - 1);

                            if(StringUtils.isBlank(this.disPrice.getText().toString()))
                                this.disPrice.setText(Global.priceFormat(FragmentStockList.this.sharedPreferences, Double.valueOf(this.holder.model.price)));
                        }
                        double total = FragmentStockList.this.getSubTotal(this.holder.model, FragmentStockList.this.discountIsAmount, this.holder.model.isTaxInc);
                        double taxAmount = FragmentStockList.this.getTaxAmt(total, this.holder.model.taxRate);

                            if (FragmentStockList.this.SstValid.equals("T")) {
                                String SSTTaxRateString = this.disTaxRate.getText().toString().replaceAll("[^0-9.]","");

                                double TaxAmtDoubleSST = FragmentStockList.this.getSSTTaxAmt(total, SSTTaxRateString);

                                double FinalSSTTotal = FragmentStockList.this.getSSTSubAmt(total,TaxAmtDoubleSST);

                                this.disSubTotalTax.setText(String.format("%.2f",new Object[]{Double.valueOf(total)}));

                                Log.d("FragmentStockList", "finalTotalTax_3629 : " + String.valueOf(FinalSSTTotal));

                                // A zero SST total keeps the plain subtotal
                                if(!String.valueOf(FinalSSTTotal).equals("0.0") && !String.valueOf(FinalSSTTotal).equals("0.00") && !String.valueOf(FinalSSTTotal).equals("0")){
                                    total = FinalSSTTotal;
                                }
                                taxAmount = TaxAmtDoubleSST;
                            } else {
                                taxAmount = FragmentStockList.this.getTaxAmt(total, this.holder.model.taxRate);
                                this.disSubTotalTax.setText("0.00");
                            }

                            Log.d("FragmentStockList", "disSubTotalTax_3540 : " + this.disSubTotalTax.getText().toString());

                        this.disSubTotal.setText(String.format("%.2f",new Object[]{Double.valueOf(total)}));
                        this.disTaxAmount.setText(String.format("%.2f",new Object[]{Double.valueOf(taxAmount)}));

                    } catch (Exception ex) {
                        Log.e("songsong", "catch error disQuantity ontextchanged: " + ex.toString());
                        this.holder.model.quantity = "0";
                        DataItemPrice dis3 = FragmentStockList.this.getRefPriceForItems(this.holder.model);
                        if (dis3 != null && StringUtils.isBlank(this.disPrice.getText().toString())) {
                            this.holder.model.price = Double.parseDouble(dis3.Price);
                        }
                        FragmentStockList.this.getDiscount(this.holder.model, "", this.viewPosition - 1);


                        if(StringUtils.isBlank(this.disPrice.getText().toString()))
                            this.disPrice.setText(Global.priceFormat(FragmentStockList.this.sharedPreferences,Double.valueOf(this.holder.model.price)));
                        double total2 = FragmentStockList.this.getSubTotal(this.holder.model, FragmentStockList.this.discountIsAmount, this.holder.model.isTaxInc);
                        double taxAmount2 = FragmentStockList.this.getTaxAmt(total2, this.holder.model.taxRate);

                        if (FragmentStockList.this.SstValid.equals("T")) {
                            String SSTTaxRateString = this.disTaxRate.getText().toString().replaceAll("[^0-9.]","");

                            double TaxAmtDoubleSST = FragmentStockList.this.getSSTTaxAmt(total2, SSTTaxRateString);

                            double FinalSSTTotal = FragmentStockList.this.getSSTSubAmt(total2,TaxAmtDoubleSST);

                            this.disSubTotalTax.setText(String.format("%.2f",new Object[]{Double.valueOf(total2)}));

                            if(!String.valueOf(FinalSSTTotal).equals("0.0") && !String.valueOf(FinalSSTTotal).equals("0.00") && !String.valueOf(FinalSSTTotal).equals("0")){
                                total2 = FinalSSTTotal;
                            }
                            taxAmount2 = TaxAmtDoubleSST;
                        } else {
                            taxAmount2 = FragmentStockList.this.getTaxAmt(total2, this.holder.model.taxRate);
                            this.disSubTotalTax.setText("0");
                        }

                        Log.d("FragmentStockList", "disSubTotalTax_3588 : " + this.disSubTotalTax.getText().toString());

                        this.disSubTotal.setText(String.format("%.2f",new Object[]{Double.valueOf(total2)}));
                        this.disTaxAmount.setText(String.format("%.2f",new Object[]{Double.valueOf(taxAmount2)}));
                    }

                    Double NewFOCQ = 0.0;
                    if(focET.getText().toString().equals("") || focET.getText().toString().equals("0")){
                        NewFOCQ = 0.0;
                    }
                    else {
                        NewFOCQ = Double.parseDouble(focET.getText().toString());
                    }

                    String FOCUnit = "";
                    if((focET.getText().toString().equals("") || focET.getText().toString().equals("0")) || focSpinner.getSelectedItem() == null){
                        FOCUnit = "";
                    }
                    else {
                        FOCUnit = focSpinner.getSelectedItem().toString();
                    }

                    FragmentStockList.this.checkBalQty(this.holder.model, this.holder.aViewHolder, "disQuantity", this.disQuantity, aViewHolder.this.getLayoutPosition(),NewFOCQ,FOCUnit);
                }

                public void afterTextChanged(Editable s) {
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x7 implements View.OnClickListener {
                final TextView disTaxRate;
                final TextView disDiscount;
                final TextView disSubTotalTax;
                final TextView disSubTotal;
                final TextView disTaxAmount;
                final int viewPosition;

                final FragmentStockListAAdapterAViewHolderClosure10 holder;

                FragmentStockListAAdapterAViewHolderClosure10x7(FragmentStockListAAdapterAViewHolderClosure10 holder, int i, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
                    this.holder = holder;
                    this.viewPosition = i;
                    this.disDiscount = textView;
                    this.disTaxRate = textView2;

                    this.disSubTotalTax = textView3;
                    this.disSubTotal = textView4;
                    this.disTaxAmount = textView5;
                }

                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FragmentStockList.this.getActivity());
                    View dialogView = FragmentStockList.this.getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_discount, null);
                    builder.setView(dialogView);
                    builder.setTitle("Discount");

                    EditText discPercentageET = (EditText) dialogView.findViewById(R.id.discPercentageET);
                    ((Button) dialogView.findViewById(R.id.discPercentageAddBtn)).setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x7x1(this, discPercentageET));

                    EditText discAmountET = (EditText) dialogView.findViewById(R.id.discAmountET);
                    ((Button) dialogView.findViewById(R.id.discAmountAddBtn)).setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x7x2(this, discAmountET));

                    discPercentageET.setText(this.holder.model.discPercentage);
                    discAmountET.setText(this.holder.model.discAmount);

                    builder.setPositiveButton(" Save ", null);
                    builder.setNegativeButton("Cancel", new FragmentStockListAAdapterAViewHolderClosure10x7x3(this));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setSoftInputMode(4);
                    alertDialog.setOnShowListener(new FragmentStockListAAdapterAViewHolderClosure10x7x4(this, alertDialog, discPercentageET, discAmountET));

                    alertDialog.show();
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x7x1 implements View.OnClickListener {
                final EditText discPercentageET;

                final FragmentStockListAAdapterAViewHolderClosure10x7 discountClick;

                FragmentStockListAAdapterAViewHolderClosure10x7x1(FragmentStockListAAdapterAViewHolderClosure10x7 discountClick, EditText editText) {
                    this.discountClick = discountClick;
                    this.discPercentageET = editText;
                }

                public void onClick(View v) {
                    int start = this.discPercentageET.getSelectionStart();
                    String fromEdt = this.discPercentageET.getText().toString();
                    if (start != 0 && !"+".equals(fromEdt.substring(fromEdt.length() - 1))) {
                        this.discPercentageET.setText(this.discPercentageET.getText().toString() + "+");
                        this.discPercentageET.setSelection(start + 1);
                    }
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x7x2 implements View.OnClickListener {
                final EditText discAmountET;

                final FragmentStockListAAdapterAViewHolderClosure10x7 discountClick;

                FragmentStockListAAdapterAViewHolderClosure10x7x2(FragmentStockListAAdapterAViewHolderClosure10x7 discountClick, EditText editText) {
                    this.discountClick = discountClick;
                    this.discAmountET = editText;
                }

                public void onClick(View v) {
                    int start = this.discAmountET.getSelectionStart();
                    String fromEdt = this.discAmountET.getText().toString();
                    if (start != 0 && !"+".equals(fromEdt.substring(fromEdt.length() - 1))) {
                        this.discAmountET.setText(this.discAmountET.getText().toString() + "+");
                        this.discAmountET.setSelection(start + 1);
                    }
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x7x3 implements DialogInterface.OnClickListener {

                final FragmentStockListAAdapterAViewHolderClosure10x7 discountClick;

                FragmentStockListAAdapterAViewHolderClosure10x7x3(FragmentStockListAAdapterAViewHolderClosure10x7 discountClick) {
                    this.discountClick = discountClick;
                }

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x7x4 implements DialogInterface.OnShowListener {
                final AlertDialog alertDialog;
                final EditText discAmountET;
                final EditText discPercentageET;

                final FragmentStockListAAdapterAViewHolderClosure10x7 discountClick;

                FragmentStockListAAdapterAViewHolderClosure10x7x4(FragmentStockListAAdapterAViewHolderClosure10x7 discountClick, AlertDialog alertDialog, EditText editText, EditText editText2) {
                    this.discountClick = discountClick;
                    this.alertDialog = alertDialog;
                    this.discPercentageET = editText;
                    this.discAmountET = editText2;
                }

                // The save button is wired here so it can keep the dialog open on invalid input
                public void onShow(DialogInterface dialog) {
                    this.alertDialog.getButton(-1).setOnClickListener(new FragmentStockListAAdapterAViewHolderClosure10x7x4x1(this));
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x7x4x1 implements View.OnClickListener {
                final FragmentStockListAAdapterAViewHolderClosure10x7x4 showListener;

                FragmentStockListAAdapterAViewHolderClosure10x7x4x1(FragmentStockListAAdapterAViewHolderClosure10x7x4 showListener) {
                    this.showListener = showListener;
                }

                public void onClick(View v) {
                    if (Global.checkDiscountSetting(FragmentStockList.this.getActivity() ,showListener.discPercentageET.getText().toString(), showListener.discAmountET.getText().toString())) {

                        // Percentages are entered as a '+'-separated chain of discounts
                        String[] discountList = showListener.discPercentageET.getText().toString().split("\\+");
                        Log.d("FragmentStockList", "discountListLength : " + discountList.length);

                        for (int i = 0; i < discountList.length; i++) {
                            if(discountList.length > 1) {
                                if ((discountList[i].length() < 1 || discountList[i].length() == 0) && (discountList[i].equals("") || discountList[i].equals("null") || discountList[i].equals(null))) {
                                    Log.d("FragmentStockList", "Disc1 : " + discountList[i]);
                                    Toast.makeText(FragmentStockList.this.getActivity(), "Invalid Discount value", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        showListener.discountClick.holder.model.discPercentage = showListener.discPercentageET.getText().toString();
                        showListener.discountClick.holder.model.discAmount = showListener.discAmountET.getText().toString();

                        showListener.discountClick.disDiscount.setText(this.showListener.discountClick.holder.model.disc = FragmentStockList.this.filterDiscount(this.showListener.discountClick.holder.model, this.showListener.discountClick.viewPosition - 1));

                        String discPercentageToString = showListener.discPercentageET.getText().toString();
                        discPercentageToString = discPercentageToString.replace(" ","");
                        try {
                            String[] array = discPercentageToString.split("\\+");
                            for (int j = 0; j < array.length; j++) {
                                if (j == 0)
                                {
                                    showListener.discountClick.holder.model.discount = Double.parseDouble(array[j]);
                                    showListener.discountClick.holder.model.discount2 = 0.0;
                                    showListener.discountClick.holder.model.discount3 = 0.0;
                                    showListener.discountClick.holder.model.discount4 = 0.0;
                                    showListener.discountClick.holder.model.discount5 = 0.0;
                                }
                                else if (j == 1)
                                    showListener.discountClick.holder.model.discount2 = Double.parseDouble(array[j]);
                                else if (j == 2)
                                    showListener.discountClick.holder.model.discount3 = Double.parseDouble(array[j]);
                                else if (j == 3)
                                    showListener.discountClick.holder.model.discount4 = Double.parseDouble(array[j]);
                                else if (j == 4)
                                    showListener.discountClick.holder.model.discount5 = Double.parseDouble(array[j]);
                            }
                        } catch (Exception e)
                        {

                        }

                        if(String.valueOf(showListener.discountClick.holder.model.discount).equals("") || String.valueOf(showListener.discountClick.holder.model.discount).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount).equals(null)){
                            showListener.discountClick.holder.model.discount = 0.0;
                        }

                        if(String.valueOf(showListener.discountClick.holder.model.discount2).equals("") || String.valueOf(showListener.discountClick.holder.model.discount2).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount2).equals(null)){
                            showListener.discountClick.holder.model.discount2 = 0.0;
                        }

                        if(String.valueOf(showListener.discountClick.holder.model.discount3).equals("") || String.valueOf(showListener.discountClick.holder.model.discount3).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount3).equals(null)){
                            showListener.discountClick.holder.model.discount3 = 0.0;
                        }
                        if(String.valueOf(showListener.discountClick.holder.model.discount4).equals("") || String.valueOf(showListener.discountClick.holder.model.discount4).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount4).equals(null)){
                            showListener.discountClick.holder.model.discount4 = 0.0;
                        }
                        if(String.valueOf(showListener.discountClick.holder.model.discount5).equals("") || String.valueOf(showListener.discountClick.holder.model.discount5).equals("null") || String.valueOf(showListener.discountClick.holder.model.discount5).equals(null)){
                            showListener.discountClick.holder.model.discount5 = 0.0;
                        }

                        FragmentStockList.this.getDiscount(this.showListener.discountClick.holder.model, this.showListener.discountClick.holder.model.disc, this.showListener.discountClick.viewPosition - 1);
                        double total = FragmentStockList.this.getSubTotal(this.showListener.discountClick.holder.model, FragmentStockList.this.discountIsAmount, this.showListener.discountClick.holder.model.isTaxInc);
                        double taxAmount = FragmentStockList.this.getTaxAmt(total, this.showListener.discountClick.holder.model.taxRate);

                        if (FragmentStockList.this.SstValid.equals("T")) {
                            String SSTTaxRateString = this.showListener.discountClick.disTaxRate.getText().toString().replaceAll("[^0-9.]","");

                            double TaxAmtDoubleSST = FragmentStockList.this.getSSTTaxAmt(total, SSTTaxRateString);

                            double FinalSSTTotal = FragmentStockList.this.getSSTSubAmt(total,TaxAmtDoubleSST);

                            this.showListener.discountClick.disSubTotalTax.setText(String.format("%.2f",new Object[]{Double.valueOf(total)}));

                            // A zero SST total keeps the plain subtotal
                            if(!String.valueOf(FinalSSTTotal).equals("0.0") && !String.valueOf(FinalSSTTotal).equals("0.00") && !String.valueOf(FinalSSTTotal).equals("0")){
                                total = FinalSSTTotal;
                            }
                            taxAmount = TaxAmtDoubleSST;
                        } else {
                            taxAmount = FragmentStockList.this.getTaxAmt(total, this.showListener.discountClick.holder.model.taxRate);
                            this.showListener.discountClick.disSubTotalTax.setText("0");
                        }

                        Log.d("FragmentStockList", "disSubTotalTax_3883 : " + this.showListener.discountClick.disSubTotalTax.getText().toString());

                        this.showListener.discountClick.disSubTotal.setText(String.format("%.2f",new Object[]{Double.valueOf(total)}));
                        this.showListener.discountClick.disTaxAmount.setText(String.format("%.2f",new Object[]{Double.valueOf(taxAmount)}));

                        this.showListener.discountClick.holder.model.subtotal = Double.parseDouble(showListener.discountClick.disSubTotal.getText().toString());

                        Log.d("FragmentStockList", "model.discount_3870 : " + showListener.discountClick.holder.model.discount);
                        Log.d("FragmentStockList", "model.discount2_3871 : " + showListener.discountClick.holder.model.discount2);
                        Log.d("FragmentStockList", "model.discount3_3872 : " + showListener.discountClick.holder.model.discount3);
                        Log.d("FragmentStockList", "model.discount4_3873 : " + showListener.discountClick.holder.model.discount4);
                        Log.d("FragmentStockList", "model.discount5_3874 : " + showListener.discountClick.holder.model.discount5);

                        this.showListener.alertDialog.dismiss();
                    }
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x8 implements CompoundButton.OnCheckedChangeListener {
                final TextView disSubTotal;
                final TextView disTaxAmount;

                final FragmentStockListAAdapterAViewHolderClosure10 holder;

                FragmentStockListAAdapterAViewHolderClosure10x8(FragmentStockListAAdapterAViewHolderClosure10 holder, TextView textView, TextView textView2) {
                    this.holder = holder;
                    this.disSubTotal = textView;
                    this.disTaxAmount = textView2;
                }

                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                    double total;
                    double taxAmount;
                    if (isChecked) {
                        this.holder.model.isTaxInc = true;
                        total = FragmentStockList.this.getSubTotal(this.holder.model, FragmentStockList.this.discountIsAmount, this.holder.model.isTaxInc);
                        taxAmount = FragmentStockList.this.getTaxAmt(total, this.holder.model.taxRate);
                        this.disSubTotal.setText(String.format("%.2f", new Object[]{Double.valueOf(total)}));
                        this.disTaxAmount.setText(String.format("%.2f", new Object[]{Double.valueOf(taxAmount)}));
                        return;
                    }
                    this.holder.model.isTaxInc = false;
                    total = FragmentStockList.this.getSubTotal(this.holder.model, FragmentStockList.this.discountIsAmount, this.holder.model.isTaxInc);
                    taxAmount = FragmentStockList.this.getTaxAmt(total, this.holder.model.taxRate);
                    this.disSubTotal.setText(String.format("%.2f", new Object[]{Double.valueOf(total)}));
                    this.disTaxAmount.setText(String.format("%.2f", new Object[]{Double.valueOf(taxAmount)}));
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x9 implements TextWatcher {
               final FragmentStockListAAdapterAViewHolderClosure10 parent;
               final EditText remarkEditText;

               FragmentStockListAAdapterAViewHolderClosure10x9(FragmentStockListAAdapterAViewHolderClosure10 parent, EditText remarkEditText) {
                  this.parent = parent;
                  this.remarkEditText = remarkEditText;
               }

               public void afterTextChanged(Editable s) {
               }

               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               }

               public void onTextChanged(CharSequence s, int start, int before, int count) {
                  if(FragmentStockList.this.REMARK1 != 0 && FragmentStockList.this.REMARK1 > 1 && this.remarkEditText.getText().length() > FragmentStockList.this.REMARK1) {
                     String txt = this.remarkEditText.getText().toString().substring(0, FragmentStockList.this.REMARK1);
                     this.remarkEditText.setText(txt);
                     this.remarkEditText.setSelection(txt.length());
                     Global.showAlertDialogwithTitle(FragmentStockList.this.getActivity(), "Warning", "You can\'t enter over the data length.\n( " + this.remarkEditText.getText().length() + " / " + FragmentStockList.this.REMARK1 + " )");
                  }

               }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x10 implements TextWatcher {
                final FragmentStockListAAdapterAViewHolderClosure10 parent;
                final EditText remark;

                FragmentStockListAAdapterAViewHolderClosure10x10(FragmentStockListAAdapterAViewHolderClosure10 parent, EditText editText) {
                    this.parent = parent;
                    this.remark = editText;
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (FragmentStockList.this.REMARK2 != 0 && FragmentStockList.this.REMARK2 > 1 && this.remark.getText().length() > FragmentStockList.this.REMARK2) {
                        s = this.remark.getText().toString().substring(0, FragmentStockList.this.REMARK2);
                        this.remark.setText(s);
                        this.remark.setSelection(s.length());
                        Global.showAlertDialogwithTitle(FragmentStockList.this.getActivity(), "Warning", "You can't enter over the data length.\n( " + this.remark.getText().length() + " / " + FragmentStockList.this.REMARK2 + " )");
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x11 implements DialogInterface.OnClickListener {
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x11(FragmentStockListAAdapterAViewHolderClosure10 parent) {
                    this.parent = parent;
                }

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x12 implements DialogInterface.OnClickListener {
                final TextView batchSpinner;
                final DataItem model;
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x12(FragmentStockListAAdapterAViewHolderClosure10 parent, DataItem dataItem, TextView textView) {
                    this.parent = parent;
                    this.model = dataItem;
                    this.batchSpinner = textView;
                }

                public void onClick(DialogInterface dialog, int which) {
                    this.model.batchCode = "";
                    this.model.batchDesc = "";
                    this.batchSpinner.setText(this.model.batchCode);
                    dialog.dismiss();
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x13 implements View.OnClickListener {
                final FragmentStockListAAdapterAViewHolderClosure10 parent;
                final Dialog dialog;
                final EditText disReturnQty;
                final TextView disSubTotal;
                final ArrayList priceList;
                final ArrayList spinnerArray;
                final int viewPosition;

                FragmentStockListAAdapterAViewHolderClosure10x13(FragmentStockListAAdapterAViewHolderClosure10 parent, EditText editText, TextView textView, int i, ArrayList arrayList, ArrayList arrayList2, Dialog dialog) {
                    this.parent = parent;
                    this.disReturnQty = editText;
                    this.disSubTotal = textView;
                    this.viewPosition = i;
                    this.spinnerArray = arrayList;
                    this.priceList = arrayList2;
                    this.dialog = dialog;
                }

                public void onClick(View v) {
                    Double minPrice = Double.valueOf(0.0d);
                    String s = this.disReturnQty.getText().toString();
                    if (!StringUtils.isBlank(s) && !s.equals("-") && !s.equals("0") && !(Double.parseDouble(s) >= 0.0d)) {
                        this.parent.model.negative_qty = s;
                        FragmentStockList.this.addSelectedItem(this.parent.model, "return", "");
                    } else {
                        this.parent.model.negative_qty = "0";
                        FragmentStockList.this.removeSelectedItem(this.parent.model.Code + "return");
                    }
                    this.disReturnQty.setText(this.parent.model.negative_qty);
                    this.parent.model.subtotal = Double.parseDouble(this.disSubTotal.getText().toString());
                    Cursor dMinPrice = FragmentStockList.this.myDBHelper.getAllItemPriceDataByCodeAndUOM(this.parent.model.Code, this.parent.model.UOM, this.parent.model.CompanyID);
                    while (dMinPrice.moveToNext()) {
                        minPrice = Double.valueOf(Double.parseDouble(dMinPrice.getString(2)));
                    }
                    FragmentStockList.this.checkBalQty(this.parent.model, this.parent.aViewHolder, "disSave", null, this.viewPosition, Double.valueOf(0.0d), "");
                    FragmentStockList.this.checkMinPrice(this.parent.model, aViewHolder.this.iCardQuantity, minPrice, this.spinnerArray, this.priceList, this.dialog);
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x14 implements View.OnClickListener {
                final Dialog dialog;
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x14(FragmentStockListAAdapterAViewHolderClosure10 parent, Dialog dialog) {
                    this.parent = parent;
                    this.dialog = dialog;
                }

                public void onClick(View v) {
                    DataItemPrice refPriceForItems;
                    FragmentStockList.this.getRefPriceForItems(this.parent.model);
                    String s = FragmentStockList.this.spinner.getSelectedItem().toString().toLowerCase();
                    switch (s) {
                        case "purchase history":
                            refPriceForItems = FragmentStockList.this.getLastPurchasePriceForItems(this.parent.model);
                            break;
                        case "price tag":
                            refPriceForItems = FragmentStockList.this.getPriceTagForItems(this.parent.model);
                            break;
                        default:
                            refPriceForItems = FragmentStockList.this.getRefPriceForItems(this.parent.model);
                            break;
                    }
                    if (refPriceForItems != null) {
                        this.parent.model.quantity = "0";
                        this.parent.model.negative_qty = "0";
                        this.parent.model.price = Double.parseDouble(refPriceForItems.Price);
                        FragmentStockList.this.aAdapter.notifyDataSetChanged();
                    }
                    this.dialog.dismiss();
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x15 implements TextView.OnEditorActionListener {
                final Button disSave;
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x15(FragmentStockListAAdapterAViewHolderClosure10 parent, Button button) {
                    this.parent = parent;
                    this.disSave = button;
                }

                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 6 is the IME "done" action
                    if (actionId != 6) {
                        return false;
                    }
                    this.disSave.performClick();
                    return true;
                }
            }

            class FragmentStockListAAdapterAViewHolderClosure10x16 implements DialogInterface.OnCancelListener {
                final FragmentStockListAAdapterAViewHolderClosure10 parent;

                FragmentStockListAAdapterAViewHolderClosure10x16(FragmentStockListAAdapterAViewHolderClosure10 parent) {
                    this.parent = parent;
                }

                public void onCancel(DialogInterface dialog) {
                    FragmentStockList.this.showToast("Please select 'Save' or 'Cancel' button below");
                }
            }
        }
    }
}
