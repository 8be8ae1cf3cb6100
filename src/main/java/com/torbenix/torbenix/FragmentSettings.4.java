package com.torbenix.torbenix;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSettings extends Fragment {
    String CustCode;
    String UserType;
    String db;
    SharedPreferences.Editor editor;
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    String MutiCurrency = "F";

    public class loginTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... ss) {
            try {
                // Quick reachability check before contacting the server
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                socket.close();

                // Menu and module access
                HttpURLConnection connection = (HttpURLConnection) new URL(getResources()
                        .getString(R.string.post_link_header) + "webservice/deviceService/WSMenu.php").openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                if (UserType.equals("C")) {
                    writer.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db + "&UserType=C");
                } else {
                    writer.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db);
                }
                Log.e("synclog data up", "username=" + ss[0] + "&db=" + db);
                writer.flush();
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                String response = new BufferedReader(reader).readLine();
                editor.putBoolean("QuotationModules", false);
                editor.putBoolean("SalesOrderModules", false);
                editor.putBoolean("InvoiceModules", false);
                editor.putBoolean("CreditNoteModules", false);
                editor.putBoolean("PaymentModules", false);
                editor.putBoolean("StockTransferModules", false);
                editor.putBoolean("CNKnockOffModules", false);
                JSONObject menuResponse = new JSONObject(response);
                JSONArray modules = menuResponse.getJSONArray("Modules");
                for (int i = 0; i < modules.length(); i++) {
                    String name = modules.getJSONObject(i).getString("Name");
                    switch (name) {
                        case "Quotation":
                            editor.putBoolean("QuotationModules", true);
                            break;
                        case "Sales Order":
                            editor.putBoolean("SalesOrderModules", true);
                            break;
                        case "Invoice":
                            editor.putBoolean("InvoiceModules", true);
                            break;
                        case "Credit Note":
                            editor.putBoolean("CreditNoteModules", true);
                            break;
                        case "Payment":
                            editor.putBoolean("PaymentModules", true);
                            break;
                        case "Stock Transfer":
                            editor.putBoolean("StockTransferModules", true);
                            break;
                        case "Credit Note KnockOff":
                            editor.putBoolean("CNKnockOffModules", false);
                            break;
                        default:
                            break;
                    }
                }
                editor.putBoolean("CustomerMenu", false);
                editor.putBoolean("StockListMenu", false);
                editor.putBoolean("CheckInMenu", false);
                editor.putBoolean("SettingMenu", false);
                editor.putBoolean("ReportMenu", false);
                editor.putBoolean("AgingReportMenu", false);
                editor.putBoolean("AdvanceReportMenu", false);
                editor.putBoolean("OutstandingSOMenu", false);
                editor.putBoolean("ApprovalListMenu", false);
                editor.putBoolean("SalesEnquiryMenu", false);
                editor.putBoolean("DailyEndReportMenu", false);
                JSONArray menus = menuResponse.getJSONArray("Menu");
                for (int i = 0; i < menus.length(); i++) {
                    JSONObject menu = menus.getJSONObject(i);
                    String name = menu.getString("Name");
                    boolean access = menu.getString("Access").equals("T");
                    switch (name) {
                        case "Customer":
                            editor.putBoolean("CustomerMenu", access);
                            break;
                        case "Stock List":
                            editor.putBoolean("StockListMenu", access);
                            break;
                        case "Check In":
                            editor.putBoolean("CheckInMenu", access);
                            break;
                        case "Setting":
                            editor.putBoolean("SettingMenu", access);
                            break;
                        case "Report":
                            editor.putBoolean("ReportMenu", access);
                            break;
                        case "Aging Report":
                            editor.putBoolean("AgingReportMenu", access);
                            break;
                        case "Advance Report":
                            editor.putBoolean("AdvanceReportMenu", access);
                            break;
                        case "Outstanding SO":
                            editor.putBoolean("OutstandingSOMenu", access);
                            break;
                        case "Approval List":
                            editor.putBoolean("ApprovalListMenu", access);
                            break;
                        case "Sales Enquiry":
                            editor.putBoolean("SalesEnquiryMenu", access);
                            break;
                        case "Daily End Report":
                            editor.putBoolean("DailyEndReportMenu", access);
                            break;
                        default:
                            break;
                    }
                }
                // Customer logins get a fixed reduced menu
                if (UserType.equals("C")) {
                    editor.remove("CustomerMenu").commit();
                    editor.remove("ReportMenu").commit();
                    editor.remove("AgingReportMenu").commit();
                    editor.remove("AdvanceReportMenu").commit();
                    editor.remove("OutstandingSOMenu").commit();
                    editor.remove("ApprovalListMenu").commit();
                    editor.putBoolean("SalesEnquiryMenu", true).commit();
                    editor.remove("CheckInMenu").commit();
                    editor.remove("DailyEndReportMenu").commit();
                }
                editor.apply();
                reader.close();
                writer.close();

                if (UserType.equals("C")) {
                    HttpURLConnection customerConnection = (HttpURLConnection) new URL(getResources()
                            .getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerInfo.php")
                            .openConnection();
                    customerConnection.setRequestMethod("POST");
                    customerConnection.setConnectTimeout(15000);
                    customerConnection.setReadTimeout(15000);
                    customerConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    customerConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                    customerConnection.setDoOutput(true);
                    OutputStreamWriter customerWriter = new OutputStreamWriter(customerConnection.getOutputStream());
                    customerWriter.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db);
                    customerWriter.flush();
                    InputStreamReader customerReader = new InputStreamReader(customerConnection.getInputStream(), "utf-8");
                    String customerResponse = new BufferedReader(customerReader).readLine();
                    Log.d("synclog mycustomer", "WSCustomerInfo" + customerResponse);
                    JSONObject user = new JSONObject(customerResponse).getJSONObject("User");
                    JSONObject customerInfo = user.getJSONArray("Customer Info").getJSONObject(0);
                    String custId = customerInfo.getString("ID");
                    String custCodeShort = customerInfo.getString("Code");
                    CustCode = customerInfo.getString("CustCode");
                    String agent = customerInfo.getString("Agent");
                    String custHidePrice = customerInfo.getString("HidePrice");
                    Log.d("synclog mycustomer", custId + " " + custCodeShort);
                    editor.putString("CustID", custId);
                    editor.putString("Code", custCodeShort);
                    editor.putString("CustCode", CustCode);
                    editor.putString("Agent", agent);
                    editor.putString("HidePrice", custHidePrice);
                    editor.apply();

                    JSONObject salesman = user.getJSONArray("Salesman Info").getJSONObject(0);
                    String code = salesman.getString("Code");
                    String companyId = salesman.getString("CompanyID");
                    String editPrice = salesman.getString("EditPrice");
                    String editDisc = salesman.getString("EditDisc");
                    String discountControl = salesman.getString("DiscountControl");
                    String position = salesman.getString("position");
                    String location = salesman.getString("location");
                    String taxInclusiveOption = salesman.getString("TaxInclusiveOption");
                    String editIButton = salesman.getString("EditIButton");
                    String editLocation = salesman.getString("EditLocation");
                    String orderType = salesman.getString("OrderType");
                    String active = salesman.getString("Active");
                    String salesmanId = salesman.getString("ID");
                    String focBlock = salesman.getString("FOCBlock");
                    String minimumPrice = salesman.getString("MINIMUMPRICE");
                    String paymentType = salesman.getString("PaymentType");
                    String balQtyCheck = salesman.getString("BalQtyCheck");
                    String udf1 = salesman.getString("UDF_1");
                    String numOrderPendingLimit = salesman.getString("numOrderPendingLimit");
                    String discByOrder = salesman.getString("discByOrder");
                    String discByOrderItem = salesman.getString("discByOrderItem");
                    String cnCancel = salesman.getString("cnCancel");
                    String ivCancel = salesman.getString("ivCancel");
                    String pmCancel = salesman.getString("pmCancel");
                    String smCalCardTransferSO = salesman.getString("SmCalCardTransferSO");
                    String showBalQty = salesman.getString("ShowBalQty");
                    String showMinPrice = salesman.getString("showMinPrice");
                    String smAddNewCCN = salesman.getString("SmAddNewCCN");
                    String smCheckInType = salesman.getString("SmCheckInType");
                    String smShowZeroPriceInCN = salesman.getString("SmShowZeroPriceInCN");
                    String smCheckInTakePhoto = salesman.getString("SmCheckInTakePhoto");
                    String smHidePriceInCN = salesman.getString("SmHidePriceInCN");
                    String smShowRmk1AsPrice = salesman.getString("SmShowRmk1AsPrice");
                    String smShowRmk1 = salesman.getString("SmShowRmk1");
                    String smShowItemDesc2InPreviewPDF = salesman.getString("SmShowItemDesc2InPreviewPDF");
                    String smCalCardBranches = salesman.getString("SmCalCardBranches");
                    String smEditPackage = salesman.getString("SmEditPackage");
                    String smShowItemDiscountPackage = salesman.getString("SmShowItemDiscountPackage");
                    String showCost = salesman.getString("ShowCost");
                    String hasDashboard = UserType.equals("S") ? salesman.getString("has_dashboard") : "F";
                    String hasNegativeQty = salesman.getString("has_negative_qty").equals("null") ? "F"
                            : salesman.getString("has_negative_qty");
                    String showItemDtlRemark = salesman.getString("SmShowItemDtlRemark").equals("null") ? "F"
                            : salesman.getString("SmShowItemDtlRemark");
                    String editPriceModule = salesman.getString("EditPriceModule");
                    String multiLocation = salesman.getString("MultiLocation");
                    String hidePrice = salesman.getString("HidePrice");
                    String smPaymentFirstKO = salesman.getString("SmPaymentFirstKO");
                    myDBHelper.insertSalesmenData(code, companyId, editPrice, editDisc, discountControl,
                            position, location, taxInclusiveOption, editIButton, editLocation, orderType, active,
                            salesmanId, focBlock, minimumPrice, paymentType, balQtyCheck, udf1, numOrderPendingLimit,
                            discByOrder, discByOrderItem, cnCancel, ivCancel, pmCancel, smCalCardTransferSO,
                            showBalQty, showMinPrice, smAddNewCCN, smCheckInType, smShowZeroPriceInCN,
                            smCheckInTakePhoto, smHidePriceInCN, smShowRmk1AsPrice, smShowRmk1,
                            smShowItemDesc2InPreviewPDF, smCalCardBranches, smEditPackage, smShowItemDiscountPackage,
                            showCost, "", hasDashboard, hasNegativeQty, showItemDtlRemark, editPriceModule,
                            multiLocation, hidePrice, "F", smPaymentFirstKO);
                    if (sharedPreferences.getString("CompanyID", "0").equals(companyId)) {
                        editor.putString("EditPrice", "F");
                        editor.putString("EditDisc", editDisc);
                        editor.putString("EditLocation", editLocation);
                        editor.putString("position", position);
                        editor.putString("defaultLocation", location);
                        editor.putString("salesmanCode", code);
                        editor.putString("FOCBlock", focBlock);
                        editor.putString("TaxInclusiveOption", taxInclusiveOption);
                        editor.putString("EditIButton", editIButton);
                        editor.putString("discByOrder", discByOrder);
                        editor.putString("discByOrderItem", discByOrderItem);
                        editor.putString("cnCancel", cnCancel);
                        editor.putString("ivCancel", ivCancel);
                        editor.putString("pmCancel", pmCancel);
                        editor.putString("MINIMUMPRICE", minimumPrice);
                        editor.putString("showMinPrice", showMinPrice);
                        editor.putString("BalQtyCheck", balQtyCheck);
                        editor.putString("SmEditPackage", smEditPackage);
                        editor.putString("SmCheckInTakePhoto", smCheckInTakePhoto);
                        editor.putString("ShowBalQty", showBalQty).apply();
                        if (sharedPreferences.getString("ShowBalQty", "T").equals("F")) {
                            editor.putBoolean("ShowBalQtyLocal", false);
                        } else {
                            editor.putBoolean("ShowBalQtyLocal", true);
                        }
                        editor.putString("ShowCost", showCost).apply();
                        if (sharedPreferences.getString("ShowCost", "T").equals("F")) {
                            editor.putBoolean("ShowCostLocal", false);
                            editor.putBoolean("ShowOrderCostLocal", false);
                        } else {
                            editor.putBoolean("ShowCostLocal", true);
                            editor.putBoolean("ShowOrderCostLocal", true);
                        }
                        editor.putString("has_negative_qty", hasNegativeQty);
                        editor.remove("SmShowCostOrderOnly");
                        editor.putString("EditPriceModule", editPriceModule);
                        editor.putString("SmShowZeroPriceInCN", smShowZeroPriceInCN);
                        editor.putString("SmHidePriceInCN", smHidePriceInCN);
                        editor.putString("SmPaymentFirstKO", smPaymentFirstKO);
                        editor.apply();
                    }

                    JSONObject company = user.getJSONArray("Company").getJSONObject(0);
                    String compId = company.getString("CompanyID");
                    String companyName = company.getString("CompanyName");
                    String regNo = company.getString("RegNo");
                    String address1 = company.getString("Address1");
                    String address2 = company.getString("Address2");
                    String address3 = company.getString("Address3");
                    String address4 = company.getString("Address4");
                    String phone = company.getString("Phone");
                    String fax = company.getString("Fax");
                    String website = company.getString("Website");
                    String gstNo = company.getString("GSTNo");
                    String fiveCentRounding = company.getString("FiveCentRounding");
                    String oneRounding = company.getString("oneRounding");
                    String noDecimal = company.getString("NoDecimal");
                    String taxInclusive = company.getString("TaxInclusive");
                    String creditControl = company.getString("CreditControl");
                    String overdueControl = company.getString("OverdueControl");
                    String editAddress = company.getString("EditAddress");
                    String discType = company.getString("DiscType");
                    String focDisplay = company.getString("FocDisplay");
                    String priceRule = company.getString("PriceRule");
                    String qtyDisplay = company.getString("QtyDisplay");
                    String refPriceDisplay = company.getString("RefPriceDisplay");
                    String pRuleEditPrice = company.getString("PRuleEditPrice");
                    String gstValid = company.getString("GSTValid");
                    String taxRate = company.getString("TaxRate");
                    String defaultTaxCode = company.getString("DefaultTaxCode");
                    String typeOfAccounting = company.getString("TypeOfAccounting");
                    String isStandardTax = company.getString("isStandardTax");
                    String autoCheckIn = company.getString("AutoCheckIn");
                    String customDocNo = company.getString("CustomDocNo");
                    String sstValid = company.getString("SstValid");
                    String callCardDetail = company.getString("CallCardDetail");
                    String cnItemRMandatory = company.getString("CNItemRMandatory");
                    String flexiItemRemark = company.getString("FlexiItemRemark");
                    String extraItemDisc = company.getString("ExtraItemDisc");
                    String cnOption = company.getString("cn_option");
                    String pmOption = company.getString("pm_option");
                    String pmExactAmt = company.getString("pm_exactAmt");
                    String creditMeaning = company.getString("CreditMeaning");
                    String companyName2 = company.getString("CompanyName2");
                    String logoImgPath = company.getString("LogoImgPath");
                    String compCheckSQLTerms = company.getString("CompCheckSQLTerms");
                    String compReferHistoryDisc = company.getString("CompReferHistoryDisc");
                    String compBillCustAddss = company.getString("CompBillCustAddss");
                    myDBHelper.insertCompanyData(compId, companyName, regNo, address1, address2, address3, address4,
                            phone, fax, website, gstNo, fiveCentRounding, oneRounding, noDecimal, taxInclusive,
                            creditControl, overdueControl, editAddress, discType, focDisplay, priceRule, qtyDisplay,
                            refPriceDisplay, pRuleEditPrice, gstValid, taxRate, defaultTaxCode, typeOfAccounting,
                            isStandardTax, autoCheckIn, customDocNo, sstValid, callCardDetail, cnItemRMandatory,
                            flexiItemRemark, extraItemDisc, cnOption, pmOption, pmExactAmt, creditMeaning,
                            companyName2, logoImgPath, compCheckSQLTerms, compReferHistoryDisc, compBillCustAddss);
                    editor.putString("CompanyID", compId);
                    editor.putString("CompanyName", companyName);
                    editor.putString("RegNo", regNo);
                    editor.putString("Address1", address1);
                    editor.putString("Address2", address2);
                    editor.putString("Address3", address3);
                    editor.putString("Address4", address4);
                    editor.putString("Phone", phone);
                    editor.putString("Fax", fax);
                    editor.putString("GSTNo", gstNo);
                    editor.putString("QtyDisplay", qtyDisplay);
                    editor.putBoolean("1CentRoundingAdjustment", oneRounding.equals("T"));
                    editor.putBoolean("5CentRoundingAdjustment", fiveCentRounding.equals("T"));
                    editor.putString("SstValid", sstValid);
                    editor.putString("CreditControl", creditControl);
                    editor.putString("OverdueControl", overdueControl);
                    editor.putString("CreditMeaning", creditMeaning);
                    editor.putString("CompanyName2", companyName2);
                    editor.putString("NoDecimal", noDecimal);
                    editor.putString("ExtraItemDisc", extraItemDisc);
                    editor.putString("CompBillCustAddss", compBillCustAddss);
                    editor.apply();

                    JSONArray docFormats = user.getJSONArray("docformat");
                    for (int i = 0; i < docFormats.length(); i++) {
                        JSONObject docFormat = docFormats.getJSONObject(i);
                        String docHeader = docFormat.getString("docheader");
                        if (docFormat.getString("digit") != null
                                && !Objects.equals(docFormat.getString("digit"), "")) {
                            int digit = Integer.parseInt(docFormat.getString("digit"));
                            int docNo = Integer.parseInt(docFormat.getString("NextNumber")) - 1;
                            if (docNo < 0) {
                                docNo = 0;
                            }
                            switch (docFormat.getString("doctype")) {
                                case "QT":
                                    editor.putString("qDocHeader", docHeader);
                                    editor.putInt("qDocDigit", digit);
                                    editor.putInt("qDocNo", docNo);
                                    break;
                                case "SO":
                                    editor.putString("soDocHeader", docHeader);
                                    editor.putInt("soDocDigit", digit);
                                    editor.putInt("soDocNo", docNo);
                                    break;
                                case "IV":
                                    editor.putString("ivDocHeader", docHeader);
                                    editor.putInt("ivDocDigit", digit);
                                    editor.putInt("ivDocNo", docNo);
                                    break;
                                case "PM":
                                    editor.putString("pDocHeader", docHeader);
                                    editor.putInt("pDocDigit", digit);
                                    editor.putInt("pDocNo", docNo);
                                    break;
                                case "CN":
                                    editor.putString("cnDocHeader", docHeader);
                                    editor.putInt("cnDocDigit", digit);
                                    editor.putInt("cnDocNo", docNo);
                                    break;
                                default:
                                    editor.putString("oDocHeader", "SH");
                                    editor.putInt("oDocDigit", 4);
                                    editor.putInt("oDocNo", 1);
                                    break;
                            }
                        }
                    }
                    editor.apply();
                    customerReader.close();
                    customerWriter.close();
                } else {
                    HttpURLConnection salesmanConnection = (HttpURLConnection) new URL(getResources()
                            .getString(R.string.post_link_header) + "webservice/deviceService/WSSalesmanInfo.php")
                            .openConnection();
                    salesmanConnection.setRequestMethod("POST");
                    salesmanConnection.setConnectTimeout(15000);
                    salesmanConnection.setReadTimeout(15000);
                    salesmanConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    salesmanConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                    salesmanConnection.setDoOutput(true);
                    OutputStreamWriter salesmanWriter = new OutputStreamWriter(salesmanConnection.getOutputStream());
                    salesmanWriter.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db);
                    salesmanWriter.flush();
                    InputStreamReader salesmanReader = new InputStreamReader(salesmanConnection.getInputStream(), "utf-8");
                    String salesmanResponse = new BufferedReader(salesmanReader).readLine();
                    JSONObject user = new JSONObject(salesmanResponse).getJSONObject("User");
                    JSONArray salesmen = user.getJSONArray("Salesman Info");
                    for (int i = 0; i < salesmen.length(); i++) {
                        JSONObject salesman = salesmen.getJSONObject(i);
                        String code = salesman.getString("Code");
                        String companyId = salesman.getString("CompanyID");
                        String editPrice = salesman.getString("EditPrice");
                        String editDisc = salesman.getString("EditDisc");
                        String discountControl = salesman.getString("DiscountControl");
                        String position = salesman.getString("position");
                        String location = salesman.getString("location");
                        String taxInclusiveOption = salesman.getString("TaxInclusiveOption");
                        String editIButton = salesman.getString("EditIButton");
                        String editLocation = salesman.getString("EditLocation");
                        String orderType = salesman.getString("OrderType");
                        String active = salesman.getString("Active");
                        String salesmanId = salesman.getString("ID");
                        String focBlock = salesman.getString("FOCBlock");
                        String minimumPrice = salesman.getString("MINIMUMPRICE");
                        String paymentType = salesman.getString("PaymentType");
                        String balQtyCheck = salesman.getString("BalQtyCheck");
                        String udf1 = salesman.getString("UDF_1");
                        String numOrderPendingLimit = salesman.getString("numOrderPendingLimit");
                        String discByOrder = salesman.getString("discByOrder");
                        String discByOrderItem = salesman.getString("discByOrderItem");
                        String cnCancel = salesman.getString("cnCancel");
                        String ivCancel = salesman.getString("ivCancel");
                        String pmCancel = salesman.getString("pmCancel");
                        String smCalCardTransferSO = salesman.getString("SmCalCardTransferSO");
                        String showBalQty = salesman.getString("ShowBalQty");
                        String showMinPrice = salesman.getString("showMinPrice");
                        String smAddNewCCN = salesman.getString("SmAddNewCCN");
                        String smCheckInType = salesman.getString("SmCheckInType");
                        String smShowZeroPriceInCN = salesman.getString("SmShowZeroPriceInCN");
                        String smCheckInTakePhoto = salesman.getString("SmCheckInTakePhoto");
                        String smHidePriceInCN = salesman.getString("SmHidePriceInCN");
                        String smShowRmk1AsPrice = salesman.getString("SmShowRmk1AsPrice");
                        String smShowRmk1 = salesman.getString("SmShowRmk1");
                        String smShowItemDesc2InPreviewPDF = salesman.getString("SmShowItemDesc2InPreviewPDF");
                        String smCalCardBranches = salesman.getString("SmCalCardBranches");
                        String smEditPackage = salesman.getString("SmEditPackage");
                        String smShowItemDiscountPackage = salesman.getString("SmShowItemDiscountPackage");
                        String showCost = salesman.getString("ShowCost");
                        String hasDashboard = UserType.equals("S") ? salesman.getString("has_dashboard") : "F";
                        String hasNegativeQty = salesman.getString("has_negative_qty").equals("null") ? "F"
                                : salesman.getString("has_negative_qty");
                        String showItemDtlRemark = salesman.getString("SmShowItemDtlRemark").equals("null") ? "F"
                                : salesman.getString("SmShowItemDtlRemark");
                        String editPriceModule = salesman.getString("EditPriceModule");
                        String multiLocation = salesman.getString("MultiLocation");
                        String hidePrice = salesman.getString("HidePrice");
                        String calculatorLock = salesman.getString("calculator_lock");
                        // The demo build never locks the calculator
                        if (Global.appVersion(getActivity()).contains("demo")) {
                            calculatorLock = "F";
                        }
                        String smPaymentFirstKO = salesman.getString("SmPaymentFirstKO");
                        myDBHelper.insertSalesmenData(code, companyId, editPrice, editDisc, discountControl,
                                position, location, taxInclusiveOption, editIButton, editLocation, orderType, active,
                                salesmanId, focBlock, minimumPrice, paymentType, balQtyCheck, udf1,
                                numOrderPendingLimit, discByOrder, discByOrderItem, cnCancel, ivCancel, pmCancel,
                                smCalCardTransferSO, showBalQty, showMinPrice, smAddNewCCN, smCheckInType,
                                smShowZeroPriceInCN, smCheckInTakePhoto, smHidePriceInCN, smShowRmk1AsPrice,
                                smShowRmk1, smShowItemDesc2InPreviewPDF, smCalCardBranches, smEditPackage,
                                smShowItemDiscountPackage, showCost, "", hasDashboard, hasNegativeQty,
                                showItemDtlRemark, editPriceModule, multiLocation, hidePrice, calculatorLock,
                                smPaymentFirstKO);
                        if (calculatorLock.equals("T")) {
                            getActivity().startService(new Intent(getActivity(), CalculatorService.class));
                        } else {
                            getActivity().stopService(new Intent(getActivity(), CalculatorService.class));
                        }
                        if (sharedPreferences.getString("CompanyID", "0").equals(companyId)) {
                            editor.putString("EditPrice", editPrice);
                            editor.putString("EditDisc", editDisc);
                            editor.putString("EditLocation", editLocation);
                            editor.putString("position", position);
                            editor.putString("defaultLocation", location);
                            editor.putString("salesmanCode", code);
                            editor.putString("FOCBlock", focBlock);
                            editor.putString("TaxInclusiveOption", taxInclusiveOption);
                            editor.putString("EditIButton", editIButton);
                            editor.putString("discByOrder", discByOrder);
                            editor.putString("discByOrderItem", discByOrderItem);
                            editor.putString("cnCancel", cnCancel);
                            editor.putString("ivCancel", ivCancel);
                            editor.putString("pmCancel", pmCancel);
                            editor.putString("MINIMUMPRICE", minimumPrice);
                            editor.putString("showMinPrice", showMinPrice);
                            editor.putString("BalQtyCheck", balQtyCheck);
                            editor.putString("SmEditPackage", smEditPackage);
                            editor.putString("SmCheckInTakePhoto", smCheckInTakePhoto);
                            editor.putString("ShowBalQty", showBalQty).apply();
                            if (sharedPreferences.getString("ShowBalQty", "T").equals("F")) {
                                editor.putBoolean("ShowBalQtyLocal", false);
                            }
                            editor.putString("ShowCost", showCost).apply();
                            if (sharedPreferences.getString("ShowCost", "T").equals("F")) {
                                editor.putBoolean("ShowCostLocal", false);
                                editor.putBoolean("ShowOrderCostLocal", false);
                            }
                            editor.putString("has_negative_qty", hasNegativeQty);
                            editor.remove("SmShowCostOrderOnly");
                            editor.putString("EditPriceModule", editPriceModule);
                            editor.putString("MultiLocation", multiLocation);
                            editor.putString("SalesmanHidePrice", hidePrice);
                            editor.putString("SmShowZeroPriceInCN", smShowZeroPriceInCN);
                            editor.putString("SmHidePriceInCN", smHidePriceInCN);
                            editor.putString("SmPaymentFirstKO", smPaymentFirstKO);
                            editor.apply();
                        }
                    }

                    // Module flags come from the order type list stored for the current company
                    Cursor salesmanCursor = myDBHelper.getSalesmanDatabyCompanyID(sharedPreferences.getString("CompanyID", "0"));
                    while (salesmanCursor.moveToNext()) {
                        List<String> orderTypes = Arrays.asList(salesmanCursor.getString(10).split(","));
                        editor.putBoolean("QuotationModules", false);
                        editor.putBoolean("SalesOrderModules", false);
                        editor.putBoolean("InvoiceModules", false);
                        editor.putBoolean("PaymentModules", false);
                        editor.putBoolean("CreditNoteModules", false);
                        editor.putBoolean("StockTransferModules", false);
                        editor.putBoolean("CNKnockOffModules", false);
                        for (String orderType : orderTypes) {
                            switch (orderType) {
                                case "QT":
                                    editor.putBoolean("QuotationModules", true);
                                    break;
                                case "SO":
                                    editor.putBoolean("SalesOrderModules", true);
                                    break;
                                case "IV":
                                    editor.putBoolean("InvoiceModules", true);
                                    break;
                                case "PM":
                                    editor.putBoolean("PaymentModules", true);
                                    break;
                                case "CN":
                                    editor.putBoolean("CreditNoteModules", true);
                                    break;
                                case "ST":
                                    editor.putBoolean("StockTransferModules", true);
                                    break;
                                case "KO":
                                    editor.putBoolean("CNKnockOffModules", true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    if (Global.appVersion(getActivity()).contains("demo")) {
                        editor.putBoolean("QuotationModules", false).commit();
                        editor.putBoolean("SalesOrderModules", false).commit();
                        editor.putBoolean("InvoiceModules", false).commit();
                        editor.putBoolean("CreditNoteModules", false).commit();
                        editor.putBoolean("StockTransferModules", false).commit();
                        editor.putBoolean("CNKnockOffModules", false).commit();
                        editor.putBoolean("CallCardModules", false).commit();
                        editor.remove("CustomerMenu").commit();
                        editor.remove("StockListMenu").commit();
                        editor.remove("CheckInMenu").commit();
                        editor.remove("ReportMenu").commit();
                        editor.remove("AgingReportMenu").commit();
                        editor.remove("AdvanceReportMenu").commit();
                        editor.remove("OutstandingSOMenu").commit();
                        editor.remove("ApprovalListMenu").commit();
                        editor.putBoolean("SalesEnquiryMenu", false).commit();
                        editor.remove("DailyEndReportMenu").commit();
                    }

                    JSONArray companies = user.getJSONArray("Company");
                    for (int i = 0; i < companies.length(); i++) {
                        JSONObject company = companies.getJSONObject(i);
                        String compId = company.getString("CompanyID");
                        String companyName = company.getString("CompanyName");
                        String regNo = company.getString("RegNo");
                        String address1 = company.getString("Address1");
                        String address2 = company.getString("Address2");
                        String address3 = company.getString("Address3");
                        String address4 = company.getString("Address4");
                        String phone = company.getString("Phone");
                        String fax = company.getString("Fax");
                        String website = company.getString("Website");
                        String gstNo = company.getString("GSTNo");
                        String fiveCentRounding = company.getString("FiveCentRounding");
                        String oneRounding = company.getString("oneRounding");
                        String noDecimal = company.getString("NoDecimal");
                        String taxInclusive = company.getString("TaxInclusive");
                        String creditControl = company.getString("CreditControl");
                        String overdueControl = company.getString("OverdueControl");
                        String editAddress = company.getString("EditAddress");
                        String discType = company.getString("DiscType");
                        String focDisplay = company.getString("FocDisplay");
                        String priceRule = company.getString("PriceRule");
                        String qtyDisplay = company.getString("QtyDisplay");
                        String refPriceDisplay = company.getString("RefPriceDisplay");
                        String pRuleEditPrice = company.getString("PRuleEditPrice");
                        String gstValid = company.getString("GSTValid");
                        String taxRate = company.getString("TaxRate");
                        String defaultTaxCode = company.getString("DefaultTaxCode");
                        String typeOfAccounting = company.getString("TypeOfAccounting");
                        String isStandardTax = company.getString("isStandardTax");
                        String autoCheckIn = company.getString("AutoCheckIn");
                        String customDocNo = company.getString("CustomDocNo");
                        String sstValid = company.getString("SstValid");
                        String callCardDetail = company.getString("CallCardDetail");
                        String cnItemRMandatory = company.getString("CNItemRMandatory");
                        String flexiItemRemark = company.getString("FlexiItemRemark");
                        String extraItemDisc = company.getString("ExtraItemDisc");
                        String cnOption = company.getString("cn_option");
                        String pmOption = company.getString("pm_option");
                        String pmExactAmt = company.getString("pm_exactAmt");
                        String creditMeaning = company.getString("CreditMeaning");
                        String companyName2 = company.getString("CompanyName2");
                        String logoImgPath = company.getString("LogoImgPath");
                        String compCheckSQLTerms = company.getString("CompCheckSQLTerms");
                        String compReferHistoryDisc = company.getString("CompReferHistoryDisc");
                        String compBillCustAddss = company.getString("CompBillCustAddss");
                        myDBHelper.insertCompanyData(compId, companyName, regNo, address1, address2, address3,
                                address4, phone, fax, website, gstNo, fiveCentRounding, oneRounding, noDecimal,
                                taxInclusive, creditControl, overdueControl, editAddress, discType, focDisplay,
                                priceRule, qtyDisplay, refPriceDisplay, pRuleEditPrice, gstValid, taxRate,
                                defaultTaxCode, typeOfAccounting, isStandardTax, autoCheckIn, customDocNo, sstValid,
                                callCardDetail, cnItemRMandatory, flexiItemRemark, extraItemDisc, cnOption, pmOption,
                                pmExactAmt, creditMeaning, companyName2, logoImgPath, compCheckSQLTerms,
                                compReferHistoryDisc, compBillCustAddss);
                        if (sharedPreferences.getString("CompanyID", "0").equals(compId)) {
                            editor.putString("CompanyID", compId);
                            editor.putString("CompanyName", companyName);
                            editor.putString("RegNo", regNo);
                            editor.putString("Address1", address1);
                            editor.putString("Address2", address2);
                            editor.putString("Address3", address3);
                            editor.putString("Address4", address4);
                            editor.putString("Phone", phone);
                            editor.putString("Fax", fax);
                            editor.putString("GSTNo", gstNo);
                            editor.putString("QtyDisplay", qtyDisplay);
                            editor.putBoolean("1CentRoundingAdjustment", oneRounding.equals("T"));
                            editor.putBoolean("5CentRoundingAdjustment", fiveCentRounding.equals("T"));
                            editor.putString("SstValid", sstValid);
                            editor.putString("pm_option", pmOption);
                            editor.putString("cn_option", cnOption);
                            editor.putString("pm_exactAmt", pmExactAmt);
                            editor.putString("CreditControl", creditControl);
                            editor.putString("OverdueControl", overdueControl);
                            editor.putString("EditAddress", editAddress);
                            editor.putString("CreditMeaning", creditMeaning);
                            editor.putString("CompanyName2", companyName2);
                            editor.putString("NoDecimal", noDecimal);
                            editor.putString("ExtraItemDisc", extraItemDisc);
                            editor.putString("CompBillCustAddss", compBillCustAddss);
                            editor.apply();
                        }
                    }

                    JSONArray docFormats = user.getJSONArray("docformat");
                    for (int i = 0; i < docFormats.length(); i++) {
                        JSONObject docFormat = docFormats.getJSONObject(i);
                        String docType = docFormat.getString("doctype");
                        String docHeader = docFormat.getString("docheader");
                        String digit = docFormat.getString("digit");
                        int docNo = Integer.parseInt(docFormat.getString("NextNumber")) - 1;
                        String docCompanyId = docFormat.getString("Companyid");
                        String salesId = docFormat.getString("SalesID");
                        String itemGroupBundleId = docFormat.getString("itemGroupBundleID");
                        String docFormatId = docFormat.getString("ID");
                        myDBHelper.insertDocFormatData(docType, docHeader, digit, String.valueOf(docNo),
                                docCompanyId, salesId, itemGroupBundleId, docFormatId);
                        if (docType.equals("ST")) {
                            docNo++;
                            myDBHelper.insertDocFormatData(docType, docHeader, digit, String.valueOf(docNo),
                                    docCompanyId, salesId, itemGroupBundleId, docFormatId);
                        } else {
                            myDBHelper.insertDocFormatData(docType, docHeader, digit, String.valueOf(docNo),
                                    docCompanyId, salesId, itemGroupBundleId, docFormatId);
                        }
                    }
                    for (int i = 0; i < docFormats.length(); i++) {
                        JSONObject docFormat = docFormats.getJSONObject(i);
                        String docHeader = docFormat.getString("docheader");
                        String docCompanyId = docFormat.getString("Companyid");
                        if (docFormat.getString("digit") != null
                                && !Objects.equals(docFormat.getString("digit"), "")) {
                            int digit = Integer.parseInt(docFormat.getString("digit"));
                            int docNo = Integer.parseInt(docFormat.getString("NextNumber")) - 1;
                            if (docNo < 0) {
                                docNo = 0;
                            }
                            if (sharedPreferences.getString("CompanyID", "0").equals(docCompanyId)) {
                                // Keep the higher running number unless the header changed
                                switch (docFormat.getString("doctype")) {
                                    case "QT":
                                        if (docNo >= sharedPreferences.getInt("qDocNo", 0)) {
                                            editor.putInt("qDocNo", docNo);
                                        }
                                        if (!docHeader.equals(sharedPreferences.getString("qDocHeader", "QT"))) {
                                            editor.putInt("qDocNo", docNo);
                                        }
                                        editor.putString("qDocHeader", docHeader);
                                        editor.putInt("qDocDigit", digit);
                                        break;
                                    case "SO":
                                        if (docNo >= sharedPreferences.getInt("soDocNo", 0)) {
                                            editor.putInt("soDocNo", docNo);
                                        }
                                        if (!docHeader.equals(sharedPreferences.getString("soDocHeader", "SO"))) {
                                            editor.putInt("soDocNo", docNo);
                                        }
                                        editor.putString("soDocHeader", docHeader);
                                        editor.putInt("soDocDigit", digit);
                                        break;
                                    case "IV":
                                        if (docNo >= sharedPreferences.getInt("ivDocNo", 0)) {
                                            editor.putInt("ivDocNo", docNo);
                                        }
                                        if (!docHeader.equals(sharedPreferences.getString("ivDocHeader", "IV"))) {
                                            editor.putInt("ivDocNo", docNo);
                                        }
                                        editor.putString("ivDocHeader", docHeader);
                                        editor.putInt("ivDocDigit", digit);
                                        break;
                                    case "PM":
                                        if (docNo >= sharedPreferences.getInt("pDocNo", 0)) {
                                            editor.putInt("pDocNo", docNo);
                                        }
                                        if (!docHeader.equals(sharedPreferences.getString("pDocHeader", "PM"))) {
                                            editor.putInt("pDocNo", docNo);
                                        }
                                        editor.putString("pDocHeader", docHeader);
                                        editor.putInt("pDocDigit", digit);
                                        break;
                                    case "CN":
                                        if (docNo >= sharedPreferences.getInt("cnDocNo", 0)) {
                                            editor.putInt("cnDocNo", docNo);
                                        }
                                        if (!docHeader.equals(sharedPreferences.getString("cnDocHeader", "CN"))) {
                                            editor.putInt("cnDocNo", docNo);
                                        }
                                        editor.putString("cnDocHeader", docHeader);
                                        editor.putInt("cnDocDigit", digit);
                                        break;
                                    case "ST":
                                        if (docNo >= sharedPreferences.getInt("stDocNo", 0)) {
                                            editor.putInt("stDocNo", docNo + 1);
                                        }
                                        if (!docHeader.equals(sharedPreferences.getString("stDocHeader", "ST"))) {
                                            editor.putInt("stDocNo", docNo + 1);
                                        }
                                        editor.putString("stDocHeader", docHeader);
                                        editor.putInt("stDocDigit", digit);
                                        break;
                                    case "KO":
                                        if (docNo >= sharedPreferences.getInt("cnkoDocNo", 0)) {
                                            editor.putInt("cnkoDocNo", docNo + 1);
                                        }
                                        if (!docHeader.equals(sharedPreferences.getString("cnkoDocHeader", "KO"))) {
                                            editor.putInt("cnkoDocNo", docNo + 1);
                                        }
                                        editor.putString("cnkoDocHeader", docHeader);
                                        editor.putInt("cnkoDocDigit", digit);
                                        break;
                                    case "CC":
                                        if (docNo >= sharedPreferences.getInt("ccDocNo", 0)) {
                                            editor.putInt("ccDocNo", docNo + 1);
                                        }
                                        if (!docHeader.equals(sharedPreferences.getString("ccDocHeader", "CC"))) {
                                            editor.putInt("ccDocNo", docNo + 1);
                                        }
                                        editor.putString("ccDocHeader", docHeader);
                                        editor.putInt("ccDocDigit", digit);
                                        break;
                                    default:
                                        editor.putString("oDocHeader", "SH");
                                        editor.putInt("oDocDigit", 4);
                                        editor.putInt("oDocNo", 1);
                                        break;
                                }
                            }
                        }
                    }
                    editor.apply();

                    JSONArray salesmanDiscounts = user.getJSONArray("Salesman_disc");
                    for (int i = 0; i < salesmanDiscounts.length(); i++) {
                        JSONObject discount = salesmanDiscounts.getJSONObject(i);
                        String discMin = discount.getString("disc_min");
                        String discMax = discount.getString("disc_max");
                        String discPercent = discount.getString("disc_percent");
                        String discCompanyId = discount.getString("CompanyID");
                        myDBHelper.insertAddDiscountTableData("Dis-1", discMin, discMax, discPercent, "0.00",
                                discCompanyId);
                    }
                    salesmanReader.close();
                    salesmanWriter.close();
                }

                // Role settings
                HttpURLConnection roleConnection = (HttpURLConnection) new URL(getResources()
                        .getString(R.string.post_link_header) + "webservice/deviceService/WSRole.php").openConnection();
                roleConnection.setRequestMethod("POST");
                roleConnection.setConnectTimeout(15000);
                roleConnection.setReadTimeout(15000);
                roleConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                roleConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                roleConnection.setDoOutput(true);
                OutputStreamWriter roleWriter = new OutputStreamWriter(roleConnection.getOutputStream());
                if (UserType.equals("C")) {
                    roleWriter.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db + "&UserType=C");
                } else {
                    roleWriter.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db);
                }
                roleWriter.flush();
                InputStreamReader roleReader = new InputStreamReader(roleConnection.getInputStream(), "utf-8");
                String roleResponse = new BufferedReader(roleReader).readLine();
                Log.d("synclog data", roleResponse);
                JSONArray roles = new JSONObject(roleResponse).getJSONArray("Ipad Role");
                for (int i = 0; i < roles.length(); i++) {
                    JSONObject role = roles.getJSONObject(i);
                    String name = role.getString("Name");
                    if (name.equals("Currency")) {
                        editor.putString("Currency", role.getString("Access"));
                    }
                    editor.apply();
                }
                roleReader.close();
                roleWriter.close();
            } catch (IOException | JSONException e) {
                Log.e("synclog", e.toString());
                return e.toString();
            }

            // Agents, bank accounts, locations, terms and taxes
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(getResources()
                        .getString(R.string.post_link_header) + "webservice/deviceService/WSClientInfo.php")
                        .openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                if (UserType.equals("C")) {
                    writer.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db + "&UserType=C");
                } else {
                    writer.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db);
                }
                writer.flush();
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                String response = new BufferedReader(reader).readLine();
                myDBHelper.createBankAccTableIfNotExists();
                myDBHelper.createAgentTableIfNotExists();
                myDBHelper.createLocationTableIfNotExists();
                myDBHelper.createTaxTableIfNotExists();
                myDBHelper.createTermTableIfNotExists();
                JSONObject infoList = new JSONObject(response).getJSONObject("Info List");
                JSONArray agents = infoList.getJSONArray("Agent");
                JSONArray banks = infoList.getJSONArray("BankAcc");
                JSONArray locations = infoList.getJSONArray("Location");
                JSONArray terms = infoList.getJSONArray("Term");
                JSONArray taxes = infoList.getJSONArray("Tax");
                JSONArray selectedAgents = new JSONArray();
                JSONArray selectedBanks = new JSONArray();
                JSONArray selectedLocations = new JSONArray();
                JSONArray selectedTerms = new JSONArray();
                JSONArray selectedTaxes = new JSONArray();

                try {
                    JSONArray agentList = new JSONArray(agents.toString());
                    for (int i = 0; i < agentList.length(); i++) {
                        JSONObject agent = agentList.getJSONObject(i);
                        myDBHelper.insertAgentData(agent.getString("Code"), agent.getString("Descp"),
                                agent.getString("CompanyID"));
                        if (agent.getString("CompanyID").equals(sharedPreferences.getString("CompanyID", "0"))) {
                            JSONObject selected = new JSONObject();
                            selected.put("Code", agent.getString("Code"));
                            selected.put("Descp", agent.getString("Descp"));
                            selected.put("CompanyID", agent.getString("CompanyID"));
                            selectedAgents.put(selected);
                        }
                    }
                    Log.e("synclog", "selectedCompanyAgents:" + selectedAgents.toString());
                } catch (JSONException e) {
                    Log.e("synclog", "jAgents error:" + e.toString());
                }

                try {
                    JSONArray bankList = new JSONArray(banks.toString());
                    for (int i = 0; i < bankList.length(); i++) {
                        JSONObject bank = bankList.getJSONObject(i);
                        myDBHelper.insertBankAccData(bank.getString("Code"), bank.getString("Descp"),
                                bank.getString("CompanyID"), bank.getString("Type"));
                        if (bank.getString("CompanyID").equals(sharedPreferences.getString("CompanyID", "0"))) {
                            JSONObject selected = new JSONObject();
                            selected.put("Code", bank.getString("Code"));
                            selected.put("Descp", bank.getString("Descp"));
                            selected.put("CompanyID", bank.getString("CompanyID"));
                            selected.put("Type", bank.getString("Type"));
                            selectedBanks.put(selected);
                        }
                    }
                    Log.e("synclog", "selectedCompanyBanks:" + selectedBanks.toString());
                } catch (JSONException e) {
                    Log.e("synclog", "jBanks error:" + e.toString());
                }

                try {
                    JSONArray locationList = new JSONArray(locations.toString());
                    for (int i = 0; i < locationList.length(); i++) {
                        JSONObject location = locationList.getJSONObject(i);
                        myDBHelper.insertLocationData(location.getString("Code"), location.getString("Descp"),
                                location.getString("CompanyID"));
                        if (location.getString("CompanyID").equals(sharedPreferences.getString("CompanyID", "0"))) {
                            JSONObject selected = new JSONObject();
                            selected.put("Code", location.getString("Code"));
                            selected.put("Descp", location.getString("Descp"));
                            selected.put("CompanyID", location.getString("CompanyID"));
                            selectedLocations.put(selected);
                        }
                    }
                    Log.e("synclog", "selectedCompanyLocations:" + selectedLocations.toString());
                } catch (JSONException e) {
                    Log.e("synclog", "jLocations error:" + e.toString());
                }

                try {
                    JSONArray termList = new JSONArray(terms.toString());
                    for (int i = 0; i < termList.length(); i++) {
                        JSONObject term = termList.getJSONObject(i);
                        myDBHelper.insertTermData(term.getString("Code"), term.getString("CompanyID"),
                                term.getString("Descp"), term.getString("TermType"), term.getString("TermDay"),
                                term.getString("TermMonth"), term.getString("LastUpdateDateTime"),
                                term.getString("UploadStatus"));
                        if (term.getString("CompanyID").equals(sharedPreferences.getString("CompanyID", "0"))) {
                            JSONObject selected = new JSONObject();
                            selected.put("TermMonth", term.getString("TermMonth"));
                            selected.put("LastUpdateDateTime", term.getString("LastUpdateDateTime"));
                            selected.put("TermType", term.getString("TermType"));
                            selected.put("CompanyID", term.getString("CompanyID"));
                            selected.put("Descp", term.getString("Descp"));
                            selected.put("UploadStatus", term.getString("UploadStatus"));
                            selected.put("TermDay", term.getString("TermDay"));
                            selected.put("Code", term.getString("Code"));
                            selectedTerms.put(selected);
                        }
                    }
                    Log.e("synclog", "selectedCompanyTerms:" + selectedTerms.toString());
                } catch (JSONException e) {
                    Log.e("synclog", "jterms error:" + e.toString());
                }

                try {
                    JSONArray taxList = new JSONArray(taxes.toString());
                    for (int i = 0; i < taxList.length(); i++) {
                        JSONObject tax = taxList.getJSONObject(i);
                        myDBHelper.insertTaxData(tax.getString("Code"), tax.getString("Descp"),
                                tax.getString("CompanyID"));
                        if (tax.getString("CompanyID").equals(sharedPreferences.getString("CompanyID", "0"))) {
                            JSONObject selected = new JSONObject();
                            selected.put("Code", tax.getString("Code"));
                            selected.put("Descp", tax.getString("Descp"));
                            selected.put("CompanyID", tax.getString("CompanyID"));
                            selectedTaxes.put(selected);
                        }
                    }
                    Log.e("synclog", "selectedCompanyTaxes:" + selectedTaxes.toString());
                } catch (JSONException e) {
                    Log.e("synclog", "jtaxCodes error:" + e.toString());
                }

                editor.putString("agent", selectedAgents.toString());
                editor.putString("bankAccount", selectedBanks.toString());
                editor.putString("location", selectedLocations.toString());
                editor.putString("term", selectedTerms.toString());
                editor.putString("tax", selectedTaxes.toString());
                editor.apply();
                reader.close();
                writer.close();
            } catch (IOException | JSONException e) {
                Log.e("synclog", e.toString());
            }

            if (!UserType.equals("C")) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(getResources()
                            .getString(R.string.post_link_header) + "webservice/deviceService/WSSyncInfo.php")
                            .openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                    connection.setDoOutput(true);
                    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                    writer.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db);
                    writer.flush();
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                    String response = new BufferedReader(reader).readLine();
                    myDBHelper.createSyncTableIfNotExists();
                    JSONArray syncInfo = new JSONObject(response).getJSONArray("Sync_Info");
                    for (int i = 0; i < syncInfo.length(); i++) {
                        JSONObject sync = syncInfo.getJSONObject(i);
                        String id = sync.getString("Id");
                        String module = sync.getString("Module");
                        String subModule = sync.getString("SubModule");
                        String companyId = sync.getString("CompanyID");
                        String syncDate = sync.getString("SyncDate");
                        String type = sync.getString("Type");
                        String status = sync.getString("Status");
                        String lastSyncDate = sync.getString("LastSyncDate");
                        myDBHelper.insertSyncTableData(id, module, subModule, companyId, syncDate, type, status,
                                lastSyncDate);
                    }
                    reader.close();
                    writer.close();
                } catch (IOException | JSONException e) {
                    Log.e("synclog", "Error insert sync info" + e.toString());
                }
            }

            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(getResources()
                        .getString(R.string.post_link_header) + "webservice/deviceService/WSAccountModule.php")
                        .openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db);
                writer.flush();
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                String response = new BufferedReader(reader).readLine();
                JSONArray accountModules = new JSONObject(response).getJSONArray("AccountModule");
                for (int i = 0; i < accountModules.length(); i++) {
                    JSONObject accountModule = accountModules.getJSONObject(i);
                    String id = accountModule.getString("Id");
                    String module = accountModule.getString("Module");
                    String access = accountModule.getString("Access");
                    boolean allowed = access.equals("T");
                    myDBHelper.insertAccountModuleData(id, module, access);
                    if (module.equals("New Customer")) {
                        editor.putBoolean("AddNewCustomer", allowed);
                        editor.apply();
                    }
                    if (module.equals("Take Photo")) {
                        editor.putString("TakePhoto", access);
                        editor.apply();
                    }
                    if (module.equals("Item Promotion Package")) {
                        editor.putBoolean("ItemPromotionPackage", allowed);
                        editor.apply();
                    }
                    if (module.equals("Muti Currency")) {
                        MutiCurrency = access;
                        editor.putString("MutiCurrency", access);
                        editor.putString("CurrencyCode", "MYR");
                        editor.apply();
                    }
                    if (module.equals("Sales Order Balance")) {
                        editor.putString("SalesOrderBalance", access);
                        editor.apply();
                    }
                }
                reader.close();
                writer.close();
            } catch (IOException | JSONException e) {
                Log.e("synclog", "Error insert sync info" + e.toString());
            }

            myDBHelper.createDailyStockReportTableIfNotExists();
            if (db.equals("ClientHero_00212")) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(getResources()
                            .getString(R.string.post_link_header) + "webservice/deviceService/WSStockOpening.php")
                            .openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    connection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                    connection.setDoOutput(true);
                    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                    writer.write("username=" + ss[0] + "&password=" + ss[1] + "&db=" + db);
                    writer.flush();
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                    String response = new BufferedReader(reader).readLine();
                    JSONObject stockOpening = new JSONObject(response);
                    myDBHelper.deleteAndRecreateOpeningStockTempTable();
                    stockOpening.getString("Date");
                    JSONArray stockTransfers = stockOpening.getJSONArray("StockTransfer");
                    for (int i = 0; i < stockTransfers.length(); i++) {
                        JSONObject stock = stockTransfers.getJSONObject(i);
                        String itemCode = stock.getString("ItemCode");
                        String uom = stock.getString("Uom");
                        String companyId = stock.getString("CompanyID");
                        String openingQty = stock.getString("OpeningQty");
                        String transferQty = stock.getString("TransferQty");
                        String rate = stock.getString("Rate");
                        myDBHelper.insertOpeningStockTempData(itemCode, uom, companyId, openingQty, transferQty, rate);
                    }
                    String companyId = String.valueOf(sharedPreferences.getString("CompanyID", "0")).replace("'", "''");
                    Cursor cursor = myDBHelper.returnAnySQLQuery("select ItemCode, sum(OpeningQty * Rate), sum(TransferQty * Rate) from tempOpeningStock where CompanyID = '"
                            + companyId + "' group by ItemCode order by ItemCode");
                    while (cursor.moveToNext()) {
                        String itemCode = String.valueOf(cursor.getString(0)).replace("'", "''");
                        myDBHelper.runAnySQLQuery("INSERT OR IGNORE INTO tblDailyStockReport (ItemCode,Date,CompanyID,Open,Warehouse,Sales,FOC) VALUES('"
                                + itemCode + "','" + Global.getDateNow() + "','" + companyId + "','"
                                + cursor.getString(1) + "','" + cursor.getString(2) + "','0','0')");
                        myDBHelper.runAnySQLQuery("UPDATE tblDailyStockReport Set Open = '" + cursor.getString(1)
                                + "', Warehouse = '" + cursor.getString(2) + "' where Date = '" + Global.getDateNow()
                                + "' and ItemCode = '" + itemCode + "' and CompanyID = '" + companyId + "';");
                    }
                    reader.close();
                    writer.close();
                    return null;
                } catch (IOException | JSONException e) {
                    Log.e("synclog", "Error get opening stock:" + e.toString());
                }
            }
            return null;
        }
    }
}
