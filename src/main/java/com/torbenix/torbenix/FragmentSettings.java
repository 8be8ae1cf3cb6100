package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSettings extends Fragment {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String username, userpassword, db, udid, CustCode;
    RecyclerView recList;
    AdapterSettings adapterSettings;
    MyDBHelper myDBHelper;
    List<String> settingList;
    Typeface ralewayBold, ralewayExtraBold, ralewayRegular;
    ProgressDialog pdLoading;
    List<DataItem> dataItemListwithImgPath = new ArrayList<>();
    boolean withImage = false;
    boolean isAll = false;
    boolean isCustomerOnly = false;
    boolean isQTAllowed, isSOAllowed, isIVAllowed, isDemoIVAllowed, isPMAllowed, isCNAllowed, isSTAllowed, isCNKOallowed, isCCAllowed;
    String MutiCurrency = "F";
    String UserType;

    VersionChecker versionChecker = new VersionChecker();
    String latestVersion = "";
    Double current_Convert = 0d;
    Double latest_Convert = 0d;
    boolean checkUpdateVersion = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        db = sharedPreferences.getString("db", null);
        udid = sharedPreferences.getString("udid", null);
        MutiCurrency = sharedPreferences.getString("MutiCurrency", "0");

        isQTAllowed = sharedPreferences.getBoolean("QuotationModules", false);
        isSOAllowed = sharedPreferences.getBoolean("SalesOrderModules", false);
        isIVAllowed = sharedPreferences.getBoolean("InvoiceModules", false);
        isPMAllowed = sharedPreferences.getBoolean("PaymentModules", false);
        isCNAllowed = sharedPreferences.getBoolean("CreditNoteModules", false);
        isSTAllowed = sharedPreferences.getBoolean("StockTransferModules", false);
        isCNKOallowed = sharedPreferences.getBoolean("CNKnockOffModules", false);
        isCCAllowed = sharedPreferences.getBoolean("CallCardModules", false);

        if (Global.appVersion(getActivity()).contains("demo")) {
            isDemoIVAllowed = true;
        }

        if (MutiCurrency.equals("") || MutiCurrency.equals(null) || MutiCurrency.equals("0")) {
            MutiCurrency = "F";
        }
        UserType = sharedPreferences.getString("UserType", null);
        myDBHelper = new MyDBHelper(getActivity());
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");
        pdLoading = new ProgressDialog(getActivity());

        settingList = new ArrayList<>();
        settingList.add("Update and Sync");
        settingList.add("Change Company");
        settingList.add("General Settings");
        if (!UserType.equals("C")) {
            settingList.add("Printer Settings");
            settingList.add("PDF Format");
        }
        if (isQTAllowed) {
            settingList.add("Quotation Default Settings");
        }
        if (isSOAllowed) {
            settingList.add("Sales Order Default Settings");
        }
        if (isIVAllowed || isDemoIVAllowed) {
            settingList.add("Invoice Default Settings");
        }
        if (isPMAllowed) {
            settingList.add("Payment Default Settings");
        }
        if (isCNAllowed) {
            settingList.add("Credit Note Default Settings");
        }
        if (isSTAllowed) {
            settingList.add("Stock Transfer Default Settings");
        }
        if (isCNKOallowed) {
            settingList.add("Credit Note Knock Off Default Settings");
        }
        if (isCCAllowed) {
            settingList.add("CallCard Default Settings");
        }
        settingList.add("Item Default Settings");
        if (!UserType.equals("C")) {
            settingList.add("Customer Default Settings");
            settingList.add("Check In Default Settings");
            settingList.add("Configuration");
        }
        settingList.add("Reset Session");
        settingList.add("Tutorials");
        settingList.add("Contact Us");
        settingList.add("Term and Conditions");
        settingList.add("Open Source Libraries");
        settingList.add("Logout");
        settingList.add("Reset Application");
        settingList.add("Check For Updates");

        try {
            latestVersion = versionChecker.execute().get();
            current_Convert = convertVersion(getCurrentVersion());
            latest_Convert = convertVersion(latestVersion);
            if ((current_Convert < latest_Convert) && !StringUtils.isEmpty(latestVersion))
                checkUpdateVersion = true;
            else
                checkUpdateVersion = false;
        } catch (Exception e) {

        }


        recList = (RecyclerView) view.findViewById(R.id.quotationRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        adapterSettings = new AdapterSettings(settingList);
        recList.setAdapter(adapterSettings);

        return view;
    }

    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    private boolean isAnyDraft() {
        boolean isDraft = false;

        Cursor resDO = myDBHelper.getAllDocumentData();
        while (resDO.moveToNext()) {
            if (resDO.getString(4).equals("Draft")) {
                isDraft = true;
                break;
            }
        }

        if (!isDraft) {
            Cursor resPM = myDBHelper.getAllDraftPaymentData();
            if (resPM.getCount() > 0)
                isDraft = true;
        }

        if (!isDraft) {
            Cursor resCNKO =  myDBHelper.getAllDraftCNKO();
            if (resCNKO.getCount() > 0)
                isDraft = true;
        }

        return isDraft;
    }

    private boolean isAnyCustomerDraft() {
        boolean isDraft = false;

        try {
            Cursor resCust = myDBHelper.getAllDraftCustomerData();
            while (resCust.moveToNext()) {
                if (resCust.getString(18).equals("Draft")) {
                    isDraft = true;
                    break;
                }
            }
        } catch (Exception e) {

        }

        return isDraft;
    }


    public boolean isDivisibleby(int num, int by) {
        return (num % by == 0);
    }


    private void showUpdateAndSyncDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Warning: You are not allow to stop the process when updating");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CharSequence[] menu = {"All", "Customer Data", "Item Data", "Google PlayStore", "Price Tag", "Knock Off Invoice", "Delete Log"};

        if (UserType.equals("C"))
            menu = new CharSequence[]{"All", "Customer Data", "Item Data", "Google PlayStore"};

        final CharSequence[] menuStringArray = menu;

        builder.setItems(menuStringArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // reset the aging report sorting preferences
                editor.putString("agingReportSortPref", "2");
                editor.commit();
                editor.putString("agingReportSortPrefAgent", "All");
                editor.commit();

                String msg = "";
                switch(which){
                    case 0:
                        // all
                        if (isAnyDraft() || isAnyCustomerDraft()) {
                            // Can't update, draft exist.
                            Cursor resDO = myDBHelper.getAllDocumentData();
                            while (resDO.moveToNext()) {
                                if (resDO.getString(4).equals("Draft"))
                                    msg += resDO.getString(0) + "\n";
                            }

                            Cursor resPM = myDBHelper.getAllDraftPaymentData();
                            while (resPM.moveToNext()) {
                                msg += resPM.getString(3) + "\n";
                            }

                            Cursor resCust = myDBHelper.getAllDraftCustomerData();
                            while (resCust.moveToNext()) {
                                msg += "NEW Customer: " + resCust.getString(1) + "\n";
                            }

                            Cursor resCNKO =  myDBHelper.getAllDraftCNKO();
                            while (resCNKO.moveToNext()) {
                                msg += resCNKO.getString(1) + "\n";
                            }

                            Global.showAlertDialog(getActivity(), "Cannot Update (FAIL!)\nPlease send or delete all 'Draft' document(s)/customer(s) before updating.\n" + msg);
                        } else {
                            isAll = true;
                            new FragmentSettings.loginTask().execute(username, userpassword, db);

                            if (!Global.appVersion(getActivity()).contains("test")) {
                                new postSaveTokenTask(getActivity(), new postSaveTokenTask.OnSaveTokenTaskCompleted() {
                                    @Override
                                    public void OnSaveTokenTaskCompleted(JSONObject result) {

                                    }
                                }).execute(username, userpassword);
                            }
                        }
                        break;

                    case 1:
                        // customer
                        if (isAnyCustomerDraft()) {
                            // Can't update, draft exist.
                            Global.showAlertDialog(getActivity(), "Cannot Update (FAIL!)\nPlease send all 'Draft' customer(s) before updating.");
                        } else {
                            isCustomerOnly = true;
                            if (db.matches("ClientHero_00211")) {
                                new getCustomerHeader(getActivity(), myDBHelper, new getCustomerHeader.OnGetCustHeaderTaskCompleted() {
                                    @Override
                                    public void OnGetCustHeaderTaskCompleted(String msg) {
                                        if (msg.equals("T")) {
                                            // Header updated.
                                            withImage = true;
                                            new getCustomerDetail(getActivity(), myDBHelper, new getCustomerDetail.OnGetCustDetailTaskCompleted() {
                                                @Override
                                                public void OnGetCustDetailTaskCompleted(String msg) {
                                                    if (msg.equals("T")) {
                                                        if (isAll) {
                                                            withImage = true;
                                                            new getItemTask().execute(username, userpassword, db);
                                                        } else {
                                                            pdLoading.dismiss();

                                                            Global.showAlertDialog(getActivity(), "Customer data are updated");
                                                        }
                                                    } else {
                                                        // Failed to update
                                                        pdLoading.dismiss();
                                                        Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Customer detail data are not updated, please check internet connection");
                                                    }
                                                }
                                            }).execute(username, userpassword, db);
                                        } else {
                                            // Failed to update
                                            pdLoading.dismiss();

                                            Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Customer header data are not updated, please check internet connection");
                                        }
                                    }
                                }).execute(username, userpassword, db);
                            } else {
                                new getCustomerTask().execute(username, userpassword, db);
                            }
                        }

                        break;

                    case 2:
                        // items
                        new getItemTask().execute(username, userpassword, db);


                        new getDataItemPackage(getActivity(), myDBHelper, "setting", new getDataItemPackage.OnGetItemPackageTaskCompleted() {
                            @Override
                            public void OnGetItemPackageTaskCompleted(String msg) {
                                Log.e("devlog", "Item package: " + msg);
                            }
                        }).execute(username, userpassword, db);

                        new getDataItemPromotionPackage(getActivity(), myDBHelper, "setting", new getDataItemPromotionPackage.OnGetItemPromotionTaskCompleted() {
                            @Override
                            public void OnGetItemPromotionTaskCompleted(String msg) {
                                Log.e("devlog", "Item promotion: " + msg);
                            }
                        }).execute(username, userpassword, db);
                        break;

                    case 3:
                        // PlayStore
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.saleshero.saleshero")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.saleshero.saleshero")));
                        }

                        break;

                    case 4:
                        // price tag
                        new getPriceTagTask().execute(username, userpassword, db);

                        break;

                    case 5:
                        // knockOffInv
                        if (isAnyDraft() || isAnyCustomerDraft()) {

                    		// Can't update, draft exist.
                    		Cursor resDO = myDBHelper.getAllDocumentData();
                            while (resDO.moveToNext()) {
                                if (resDO.getString(4).equals("Draft"))
                                    msg += resDO.getString(0) + "\n";
                            }

                            Cursor resPM = myDBHelper.getAllDraftPaymentData();
                            while (resPM.moveToNext()) {
                                msg += resPM.getString(3) + "\n";
                            }

                            Cursor resCust = myDBHelper.getAllDraftCustomerData();
                            while (resCust.moveToNext()) {
                                msg += "NEW Customer: " + resCust.getString(1) + "\n";
                            }

                            Cursor resCNKO =  myDBHelper.getAllDraftCNKO();
                            while (resCNKO.moveToNext()) {
                                msg += resCNKO.getString(1) + "\n";
                            }

                            Global.showAlertDialog(getActivity(), "Cannot Update (FAIL!)\nPlease send or delete all 'Draft' document(s)/customer(s) before updating.\n" + msg);
                    	} else {
                    		isAll = true;
                    		new getKnockOffDataTask().execute(username, userpassword, db);
                    	}


                        break;

                    case 6:
                    	new deleteLog().execute();
                    	break;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private String openingStockJson(final String agent, final String DeviceVersion, final String status, final String date, final String thisDB) {
        String jsonToserver = "";
        JSONObject dailyStockHeaderObject = new JSONObject();
        try {
            dailyStockHeaderObject.put("Agent", agent);
            dailyStockHeaderObject.put("deviceVersion", DeviceVersion);
            dailyStockHeaderObject.put("Status", status);
            dailyStockHeaderObject.put("Date", date);
            dailyStockHeaderObject.put("CompanyID", thisDB);
        } catch (JSONException jsonError) {
            Log.e("devlog", "Error insert DailyStockHeaderObject" + jsonError.toString());
        }

        JSONArray dailyStockHeaderArray = new JSONArray();
        dailyStockHeaderArray.put(dailyStockHeaderObject);

        JSONObject dailyStockJsonObject = new JSONObject();

        try {
            dailyStockJsonObject.put("Daily Header", dailyStockHeaderArray);

        } catch (JSONException e) {
            Log.e("devlog", "Error create openingStockJson:" + e.toString());
        }

        jsonToserver = dailyStockJsonObject.toString();
        Log.e("devlog", "openingStockJson() Json:" + jsonToserver);
        return jsonToserver;
    }


    private void showPDFformatDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("PDF Font Size");

        int selectedFormat = sharedPreferences.getInt("fontSize", 2);
        final String[] pdfFormats = {"Small", "Normal ", "Large"};

        builder.setSingleChoiceItems(pdfFormats, selectedFormat, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (pdfFormats[item].equals(sharedPreferences.getString("CompanyID", "0"))) {
                    Toast.makeText(getActivity(), "PDF Format unchanged.", Toast.LENGTH_LONG).show();
                } else {
                    editor.putInt("fontSize", item);
                    editor.apply();
                }
            }
        });

        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

}
