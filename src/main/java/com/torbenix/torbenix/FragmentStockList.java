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

}
