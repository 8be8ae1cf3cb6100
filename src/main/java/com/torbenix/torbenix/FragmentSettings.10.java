package com.torbenix.torbenix;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSettings extends Fragment {


    MyDBHelper myDBHelper;

    String UserType;
    String db;
    String udid;
    String username;
    String userpassword;

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    Typeface ralewayRegular;

    List<String> settingList;
    RecyclerView recList;

    boolean isQTAllowed, isSOAllowed, isIVAllowed, isPMAllowed, isCNAllowed, isSTAllowed, isCNKOallowed, isCCAllowed;
    boolean isAll = false;
    boolean checkUpdateVersion = false;

    public class AdapterSettings extends RecyclerView.Adapter<AdapterSettings.aViewHolder> implements View.OnClickListener {
        @Override
        public aViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView;
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_string_list_settings, viewGroup, false);
            itemView.setOnClickListener(this);
            return new aViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(aViewHolder holder, int position) {
            holder.bind(settingList.get(position));
        }

        @Override
        public int getItemCount() {
            return settingList.size();
        }


        @Override
        public void onClick(View view) {
            final int position = recList.getChildLayoutPosition(view);
                switch (settingList.get(position).toLowerCase()) {
                    case "update and sync":
                        myDBHelper.createStockVanDailyHdrIfNotExists();
                        // For this database, today's stock opening is sent before syncing
                        if (db.equals("ClientHero_00212")) {
                            final String CompanyID = sharedPreferences.getString("CompanyID", "0");
                            final String agent = sharedPreferences.getString("salesmanCode", null);
                            if (myDBHelper.returnAnySQLQuery("select * from tblStockVanDailyHdr where Date ='" + Global.getDateNow() + "' and CompanyID ='" + CompanyID + "'").getCount() > 0) {
                                showUpdateAndSyncDialog();
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                alertDialogBuilder.setMessage("Start opening now?");
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int arg1) {
                                                if (isAnyDraft() || isAnyCustomerDraft()) {
                                                    Cursor c = myDBHelper.getAllDocumentData();
                                                    String documentNoNotSend = "";
                                                    while (c.moveToNext()) {
                                                        if (c.getString(4).equals("Draft")) {
                                                            documentNoNotSend = documentNoNotSend + c.getString(0) + "\n";
                                                        }
                                                    }

                                                    Cursor paymentCursor = myDBHelper.getAllDraftPaymentData();

                                                    while (paymentCursor.moveToNext()) {
                                                        documentNoNotSend = documentNoNotSend + paymentCursor.getString(3) + "\n";
                                                    }

                                                    c = myDBHelper.getAllDraftCustomerData();
                                                    while (c.moveToNext()) {
                                                        documentNoNotSend = documentNoNotSend + "NEW Customer: " + c.getString(1) + "\n";
                                                    }

                                                    c = myDBHelper.getAllDraftCNKO();
                                                    while (c.moveToNext()) {
                                                        documentNoNotSend = documentNoNotSend + c.getString(1) + "\n";
                                                    }

                                                    Global.showAlertDialog(getActivity(), "Cannot Update (FAIL!)\nPlease send or delete all 'Draft' document(s)/customer(s) before updating.\n" + documentNoNotSend);
                                                } else {
                                                    String json = openingStockJson(agent, Global.getDeviceVersion(getActivity()), "open", Global.getDateNow(), CompanyID);
                                                    new sendOpeningStockTask().execute(username, userpassword, db, json, agent, CompanyID);

                                                    isAll = true;
                                                    new loginTask().execute(username, userpassword, db);
                                                    if (!Global.appVersion(getActivity()).contains("test"))
                                                        new postSaveTokenTask(getActivity(), new postSaveTokenTask.OnSaveTokenTaskCompleted() {
                                                            @Override
                                                            public void OnSaveTokenTaskCompleted(JSONObject jObject) {

                                                            }
                                                        }).execute(username, userpassword);
                                                }
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                                Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                if (nbutton != null) {
                                    nbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                                }
                                if (pbutton != null) {
                                    pbutton.setTextColor(getResources().getColor(R.color.colorSecondaryDark));
                                }
                            }
                        } else {
                            showUpdateAndSyncDialog();
                        }
                        break;

                    case "pdf format":
                        showPDFformatDialog();
                        break;
                    case "change company":
                        myDBHelper.createSalesmanTableIfNotExists();
                        myDBHelper.createCompanyTableIfNotExists();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Change Company");

                        Cursor c = myDBHelper.getAllCompanyTableData();
                        String[] companylist = new String[c.getCount()];
                        final String[] companyIDList = new String[c.getCount()];
                        int checkedItem = 0;
                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToPosition(i);
                            String CompanyName2 = c.getString(40);

                            if (CompanyName2 == null) {
                                CompanyName2 = "";
                            } else if (!CompanyName2.equals("")) {
                                CompanyName2 = " (" + CompanyName2 + ")";
                            }
                            companylist[i] = c.getString(1) + " " + CompanyName2 + "\nID: " + c.getString(0);
                            companyIDList[i] = c.getString(0);
                            Log.e("SalesHero", "companylist[i]:" + companylist[i]);

                            if (sharedPreferences.getString("CompanyID", "0").equals(c.getString(0))) {
                                checkedItem = i;
                            }

                        }

                        if (c.getCount() <= 0) {
                            builder.setMessage("No company found.\nPlease go to Settings->Update & Sync->All to get the company list.");
                        }

                        builder.setSingleChoiceItems(companylist, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                if (companyIDList[i].toString().equals(sharedPreferences.getString("CompanyID", "0"))) {
                                    Toast.makeText(getActivity(), "Company unchanged.", Toast.LENGTH_LONG).show();
                                } else {
                                    Cursor c = myDBHelper.getSalesmanDatabyCompanyID(companyIDList[i].toString());
                                    while (c.moveToNext()) {

                                        editor.putString("EditPrice", c.getString(2));
                                        editor.putString("EditDisc", c.getString(3));
                                        editor.putString("EditLocation", c.getString(9));
                                        editor.putString("position", c.getString(5));
                                        editor.putString("defaultLocation", c.getString(6));
                                        editor.putString("salesmanCode", c.getString(0));
                                        editor.putString("FOCBlock", c.getString(13));
                                        editor.putString("TaxInclusiveOption", c.getString(7));
                                        editor.putString("EditIButton", c.getString(8));
                                        editor.putString("MINIMUMPRICE", c.getString(14));
                                        editor.putString("showMinPrice", c.getString(26));
                                        editor.putString("BalQtyCheck", c.getString(16));
                                        try {
                                            editor.putString("discByOrder", c.getString(19));
                                            editor.putString("discByOrderItem", c.getString(20));
                                            editor.putString("cnCancel", c.getString(21));
                                            editor.putString("ivCancel", c.getString(22));
                                            editor.putString("pmCancel", c.getString(23));
                                        } catch (Exception e) {
                                            Log.e("SalesHero", "Error oneSalesmanData:" + e.toString());
                                        }

                                        String check = c.getString(10);
                                        List<String> myList = new ArrayList<String>(Arrays.asList(check.split(",")));

                                        editor.putBoolean("QuotationModules", false);
                                        editor.putBoolean("SalesOrderModules", false);
                                        editor.putBoolean("InvoiceModules", false);
                                        editor.putBoolean("PaymentModules", false);
                                        editor.putBoolean("CreditNoteModules", false);
                                        editor.putBoolean("StockTransferModules", false);
                                        editor.putBoolean("CNKnockOffModules", false);
                                        editor.putBoolean("CallCardModules", false);
                                        for (int j = 0; j < myList.size(); j++) {
                                            switch (myList.get(j).toString()) {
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
                                                case "CC":
                                                    editor.putBoolean("CallCardModules", true);
                                                    break;
                                            }
                                            Log.e("SalesHero", myList.get(j).toString());
                                        }

                                        editor.apply();
                                    }

                                    c = myDBHelper.getCompanyTableDatabyCompanyID(companyIDList[i].toString());
                                    while (c.moveToNext()) {
                                        editor.putString("CompanyID", companyIDList[i].toString());
                                        editor.putString("CompanyName", c.getString(1));
                                        editor.putString("RegNo", c.getString(2));
                                        editor.putString("Address1", c.getString(3));
                                        editor.putString("Address2", c.getString(4));
                                        editor.putString("Address3", c.getString(5));
                                        editor.putString("Address4", c.getString(6));
                                        editor.putString("Phone", c.getString(7));
                                        editor.putString("Fax", c.getString(8));
                                        editor.putString("GSTNo", c.getString(10));
                                        editor.putString("QtyDisplay", c.getString(21));
                                        editor.putBoolean("1CentRoundingAdjustment", c.getString(12).equals("T"));
                                        editor.putBoolean("5CentRoundingAdjustment", c.getString(11).equals("T"));
                                        editor.putString("CompanyName2", c.getString(40));
                                        editor.apply();
                                    }

                                    c = myDBHelper.getDocFormatTableDatabyCompanyID(companyIDList[i].toString());
                                    editor.remove("pDocHeader");
                                    editor.remove("pDocDigit");
                                    editor.remove("pDocNo");
                                    editor.apply();
                                    while (c.moveToNext()) {
                                        int docDigit = Integer.parseInt(c.getString(2));
                                        int docNo = Integer.parseInt(c.getString(3));
                                        if (docNo < 0) {
                                            docNo = 0;
                                        }
                                        switch (c.getString(0)) {
                                            case "QT":
                                                editor.putString("qDocHeader", c.getString(1));
                                                editor.putInt("qDocDigit", docDigit);
                                                editor.putInt("qDocNo", docNo);
                                                break;
                                            case "SO":
                                                editor.putString("soDocHeader", c.getString(1));
                                                editor.putInt("soDocDigit", docDigit);
                                                editor.putInt("soDocNo", docNo);
                                                break;
                                            case "IV":
                                                editor.putString("ivDocHeader", c.getString(1));
                                                editor.putInt("ivDocDigit", docDigit);
                                                editor.putInt("ivDocNo", docNo);
                                                break;
                                            case "PM":
                                                editor.putString("pDocHeader", c.getString(1));
                                                editor.putInt("pDocDigit", docDigit);
                                                editor.putInt("pDocNo", docNo);
                                                break;
                                            case "CN":
                                                editor.putString("cnDocHeader", c.getString(1));
                                                editor.putInt("cnDocDigit", docDigit);
                                                editor.putInt("cnDocNo", docNo);
                                                break;
                                            case "ST":
                                                editor.putString("stDocHeader", c.getString(1));
                                                editor.putInt("stDocDigit", docDigit);
                                                editor.putInt("stDocNo", docNo);
                                                break;
                                            case "KO":
                                                editor.putString("cnkoDocHeader", c.getString(1));
                                                editor.putInt("cnkoDocDigit", docDigit);
                                                editor.putInt("cnkoDocNo", docNo);
                                                break;
                                            case "CC":
                                                editor.putString("ccDocHeader", c.getString(1));
                                                editor.putInt("ccDocDigit", docDigit);
                                                editor.putInt("ccDocNo", docNo);
                                                break;
                                            default:
                                                editor.putString("oDocHeader", "SH");
                                                editor.putInt("oDocDigit", 4);
                                                editor.putInt("oDocNo", 1);

                                                break;
                                        }
                                        editor.apply();
                                    }

                                    try {
                                        c = myDBHelper.getAgentTableDatabyCompanyID(companyIDList[i].toString());
                                        JSONArray agentList = new JSONArray();
                                        while (c.moveToNext()) {
                                            JSONObject agent = new JSONObject();
                                            agent.put("Code", c.getString(0));
                                            agent.put("Descp", c.getString(2));
                                            agent.put("CompanyID", c.getString(1));
                                            agentList.put(agent);
                                        }
                                        editor.putString("agent", agentList.toString());
                                        editor.apply();
                                    } catch (JSONException e) {
                                        Log.e("SalesHero", "oneAgentData error:" + e.toString());
                                    }
                                    try {
                                        c = myDBHelper.getBankTableDatabyCompanyID(companyIDList[i].toString());
                                        JSONArray bankList = new JSONArray();
                                        while (c.moveToNext()) {
                                            JSONObject bank = new JSONObject();
                                            bank.put("Code", c.getString(0));
                                            bank.put("Descp", c.getString(1));
                                            bank.put("CompanyID", c.getString(2));
                                            bankList.put(bank);
                                        }
                                        editor.putString("bankAccount", bankList.toString());
                                        editor.apply();
                                    } catch (JSONException e) {
                                        Log.e("SalesHero", "oneBankData error:" + e.toString());
                                    }
                                    try {
                                        c = myDBHelper.getLocationTableDatabyCompanyID(companyIDList[i].toString());
                                        JSONArray locationList = new JSONArray();
                                        while (c.moveToNext()) {
                                            JSONObject location = new JSONObject();
                                            location.put("Code", c.getString(0));
                                            location.put("Descp", c.getString(2));
                                            location.put("CompanyID", c.getString(1));
                                            locationList.put(location);
                                        }
                                        editor.putString("location", locationList.toString());
                                        editor.apply();
                                    } catch (JSONException e) {
                                        Log.e("SalesHero", "oneLocationData error:" + e.toString());
                                    }
                                    try {
                                        c = myDBHelper.getTermTableDatabyCompanyID(companyIDList[i].toString());
                                        JSONArray termList = new JSONArray();
                                        while (c.moveToNext()) {
                                            JSONObject term = new JSONObject();
                                            term.put("TermMonth", c.getString(5));
                                            term.put("LastUpdateDateTime", c.getString(6));
                                            term.put("TermType", c.getString(3));
                                            term.put("CompanyID", c.getString(1));
                                            term.put("Descp", c.getString(2));
                                            term.put("UploadStatus", c.getString(7));
                                            term.put("TermDay", c.getString(4));
                                            term.put("Code", c.getString(0));
                                            termList.put(term);
                                        }
                                        editor.putString("term", termList.toString());
                                        editor.apply();
                                    } catch (JSONException e) {
                                        Log.e("SalesHero", "oneLocationData error:" + e.toString());
                                    }
                                    try {
                                        c = myDBHelper.getTaxTableDatabyCompanyID(companyIDList[i].toString());
                                        JSONArray taxList = new JSONArray();
                                        while (c.moveToNext()) {
                                            JSONObject location = new JSONObject();
                                            location.put("Code", c.getString(0));
                                            location.put("Descp", c.getString(2));
                                            location.put("CompanyID", c.getString(1));
                                            taxList.put(location);
                                        }
                                        editor.putString("tax", taxList.toString());
                                        editor.apply();
                                    } catch (JSONException e) {
                                        Log.e("SalesHero", "oneLocationData error:" + e.toString());
                                    }

                                    editor.putString("CompanyID", companyIDList[i].toString());

                                    c = myDBHelper.getAllCustomerData("Code", "asc", companyIDList[i].toString(), -1);
                                    editor.putInt("CustomerCount", c.getCount());

                                    c = myDBHelper.getAllItemListData("Code", "asc", companyIDList[i].toString(), "", "", "");
                                    editor.putInt("itemCount", c.getCount());
                                    editor.apply();

                                    Toast.makeText(getActivity(), "Company " + companylist[i].toString() + " selected successfully. ", Toast.LENGTH_SHORT).show();

                                    isQTAllowed = sharedPreferences.getBoolean("QuotationModules", false);
                                    isSOAllowed = sharedPreferences.getBoolean("SalesOrderModules", false);
                                    isIVAllowed = sharedPreferences.getBoolean("InvoiceModules", false);
                                    isPMAllowed = sharedPreferences.getBoolean("PaymentModules", false);
                                    isCNAllowed = sharedPreferences.getBoolean("CreditNoteModules", false);
                                    isSTAllowed = sharedPreferences.getBoolean("StockTransferModules", false);
                                    isCNKOallowed = sharedPreferences.getBoolean("CNKnockOffModules", false);
                                    isCCAllowed = sharedPreferences.getBoolean("CallCardModules", false);
                                    settingList.clear();
                                    settingList.add("Update and Sync");
                                    if (!UserType.equals("C")) {
                                        settingList.add("Change Company");
                                    }
                                    settingList.add("General Settings");
                                    if (!UserType.equals("C"))
                                        settingList.add("Printer Settings");
                                    if (isQTAllowed)
                                        settingList.add("Quotation Default Settings");
                                    if (isSOAllowed)
                                        settingList.add("Sales Order Default Settings");
                                    if (isIVAllowed)
                                        settingList.add("Invoice Default Settings");
                                    if (isPMAllowed)
                                        settingList.add("Payment Default Settings");
                                    if (isCNAllowed)
                                        settingList.add("Credit Note Default Settings");
                                    if (isSTAllowed)
                                        settingList.add("Stock Transfer Default Settings");
                                    if (isCNKOallowed)
                                        settingList.add("Credit Note Knock Off Default Settings");
                                    if (isCCAllowed)
                                        settingList.add("CallCard Default Settings");
                                    if (!UserType.equals("C"))
                                        settingList.add("Customer Default Settings");
                                    settingList.add("Item Default Settings");
                                    settingList.add("Check In Default Settings");
                                    settingList.add("Tutorials");
                                    settingList.add("Contact Us");
                                    settingList.add("Term and Conditions");
                                    settingList.add("Open Source Libraries");
                                    settingList.add("Logout");
                                    settingList.add("Reset Application");
                                    notifyDataSetChanged();

                                }
                            }

                        });
                        builder.setNegativeButton("Done", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                        break;
                    case "general settings":
                        Intent intent_general = new Intent(getActivity(), ActivitySettingsGeneral.class);
                        startActivity(intent_general);
                        break;
                    case "printer settings":
                        Intent intent_printer = new Intent(getActivity(), ActivitySettingsPrinter.class);
                        startActivity(intent_printer);
                        break;
                    case "configuration":
                        Intent intent_configuration = new Intent(getActivity(), ActivityConfiguration.class);
                        startActivity(intent_configuration);
                        break;
                    case "account settings":
                        Intent intent4 = new Intent(getActivity(), ActivitySettingsAccount.class);
                        startActivity(intent4);
                        break;
                    case "quotation default settings":
                        Intent intent9 = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent9.putExtra("documentType", "Quotation");
                        startActivity(intent9);
                        break;
                    case "sales order default settings":
                        Intent intent10 = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent10.putExtra("documentType", "Sales Order");
                        startActivity(intent10);
                        break;
                    case "invoice default settings":
                        Intent intent11 = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent11.putExtra("documentType", "Invoice");
                        startActivity(intent11);
                        break;
                    case "payment default settings":
                        Intent intent12 = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent12.putExtra("documentType", "Payment");
                        startActivity(intent12);
                        break;
                    case "credit note default settings":
                        Intent intent13 = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent13.putExtra("documentType", "Credit Note");
                        startActivity(intent13);
                        break;

                    case "stock transfer default settings":
                        Intent intent_ST = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent_ST.putExtra("documentType", "Stock Transfer");
                        startActivity(intent_ST);
                        break;

                    case "credit note knock off default settings":
                        Intent intent_KO = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent_KO.putExtra("documentType", "Credit Note Knock Off");
                        startActivity(intent_KO);
                        break;

                    case "callcard default settings":
                        Intent intent_CallCard = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent_CallCard.putExtra("documentType", "CallCard");
                        startActivity(intent_CallCard);
                        break;

                    case "customer default settings":
                        Intent intent_customer = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent_customer.putExtra("documentType", "Customer");
                        startActivity(intent_customer);
                        break;

                    case "item default settings":
                        Intent intent31 = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent31.putExtra("documentType", "Item");
                        startActivity(intent31);
                        break;
                    case "check in default settings":
                        Intent intent_check_in = new Intent(getActivity(), ActivitySettingsDefault.class);
                        intent_check_in.putExtra("documentType", "Check In");
                        startActivity(intent_check_in);
                        break;
                    case "reset session":
                        Log.e("SalesHero", "cookie:" + CookieManager.getInstance().getCookie(":https://appserver.example/SalesHero/AdvanceReport/SalesInv/summary.php?db=ClientHero_00141&agent=1AGENT&companyid=1"));
                        try {

                            WebStorage.getInstance().deleteAllData();
                            FragmentSettings.clearCookies(getActivity());
                            Global.showAlertDialog(getActivity(), "Reset success");
                        } catch (Exception e) {
                            Global.showAlertDialog(getActivity(), "Fail to reset\n" + e.toString());
                        }
                        break;
                    case "check for updates":
                        if (!checkUpdateVersion) {
                            AlertDialog.Builder versionUpdate = new AlertDialog.Builder(getActivity());
                            versionUpdate.setTitle("No Update Available");
                            versionUpdate.setMessage("No version available for updates");
                            versionUpdate.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            });
                            AlertDialog alertDialog = versionUpdate.create();
                            alertDialog.show();
                            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            if (nbutton != null) {
                                nbutton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                            }
                            if (pbutton != null) {
                                pbutton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                            }

                        } else {
                            AlertDialog.Builder versionUpdate = new AlertDialog.Builder(getActivity());
                            versionUpdate.setTitle("New Update Available");
                            versionUpdate.setMessage("New version available for updates");
                            versionUpdate.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.saleshero.saleshero"));
                                    startActivity(i);
                                }
                            });
                            versionUpdate.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            AlertDialog alertDialog = versionUpdate.create();
                            alertDialog.show();
                            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            if (nbutton != null) {
                                nbutton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                            }
                            if (pbutton != null) {
                                pbutton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                            }
                        }
                        break;
                    case "tutorials":
                        AlertDialog.Builder tutorials = new AlertDialog.Builder(getActivity());
                        tutorials.setMessage("Open tutorials page?");
                        tutorials.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://docs.example/sales-hero-tutorial/"));
                                        startActivity(i);
                                    }
                                });
                        tutorials.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                            }
                        });
                        AlertDialog alertDialog6 = tutorials.create();
                        alertDialog6.show();
                        Button tutorialNegative = alertDialog6.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button tutorialPositive = alertDialog6.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (tutorialNegative != null) {
                            tutorialNegative.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                        }
                        if (tutorialPositive != null) {
                            tutorialPositive.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                        }
                        break;
                    case "next document number":
                        int qtNo = sharedPreferences.getInt("qDocNo", 0);
                        int soNo = sharedPreferences.getInt("soDocNo", 0);
                        int ivNo = sharedPreferences.getInt("ivDocNo", 0);
                        int pmNo = sharedPreferences.getInt("pDocNo", 0);
                        int cnNo = sharedPreferences.getInt("cnDocNo", 0);
                        int customerNo = sharedPreferences.getInt("cDocNo", 0);

                        String alert = "Next QT No. --> " + (qtNo + 1) + "\n\nNext SO No. --> " + (soNo + 1) + "\n\nNext IV No. --> " + (ivNo + 1) + "\n\nNext PM No. --> " + (pmNo + 1) + "\n\nNext CN No. --> " + (cnNo + 1) + "\n\nNext Customer No. --> " + (customerNo + 1) + "\n\n";
                        if (qtNo == 0 && soNo == 0 && ivNo == 0 && pmNo == 0 && cnNo == 0 && customerNo == 0) {
                            alert = "Error : Your local document number doesn't have a value." + qtNo + soNo + ivNo + pmNo + cnNo + customerNo;
                        }

                        AlertDialog.Builder next_Document = new AlertDialog.Builder(getActivity());
                        next_Document.setMessage(alert);
                        next_Document.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog2 = next_Document.create();
                        dialog2.show();
                        Button nextDocument = dialog2.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (nextDocument != null) {
                            nextDocument.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                        }
                        break;
                    case "reset application":
                        // Reset is disabled for this database
                        if (db.equals("ClientHero_00337") ) {

                        }else {
                            AlertDialog.Builder resetBuilder = new AlertDialog.Builder(getActivity());
                            resetBuilder.setMessage("Clear all data and close Sales Hero?");
                            resetBuilder.setPositiveButton("Clear Data",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int arg1) {
                                            if (isAnyDraft() || isAnyCustomerDraft()) {
                                                String documentNoNotSend = "";
                                                Cursor c = myDBHelper.getAllDocumentData();
                                                while (c.moveToNext()) {
                                                    if (c.getString(4).equals("Draft")) {
                                                        documentNoNotSend = documentNoNotSend + c.getString(0) + "\n";
                                                    }
                                                }

                                                Cursor paymentCursor = myDBHelper.getAllDraftPaymentData();

                                                while (paymentCursor.moveToNext()) {
                                                    documentNoNotSend = documentNoNotSend + paymentCursor.getString(3) + "\n";
                                                }

                                                c = myDBHelper.getAllDraftCustomerData();
                                                while (c.moveToNext()) {
                                                    documentNoNotSend = documentNoNotSend + "NEW Customer: " + c.getString(1) + "\n";
                                                }

                                                c = myDBHelper.getAllDraftCNKO();
                                                while (c.moveToNext()) {
                                                    documentNoNotSend = documentNoNotSend + c.getString(1) + "\n";
                                                }

                                                Global.showAlertDialog(getActivity(), "Please send or delete all 'Draft' document(s)/customer(s) before reset.\n" + documentNoNotSend);
                                            } else {
                                                new clearAllDataLogout().execute(username, userpassword, db, udid);
                                            }
                                        }
                                    });
                            resetBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg1) {

                                }
                            });
                            AlertDialog alertDialog = resetBuilder.create();
                            alertDialog.show();
                            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            if (nbutton != null) {
                                nbutton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                            }
                            if (pbutton != null) {
                                pbutton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                            }
                        }

                        break;

                    case "logout":
                        AlertDialog.Builder logoutBuilder = new AlertDialog.Builder(getActivity());
                        logoutBuilder.setMessage("Logout from Sales Hero?");
                        logoutBuilder.setPositiveButton("Logout",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int arg1) {

                                        editor.putString("agingReportSortPref", "2");
                                        editor.commit();
                                        editor.putString("agingReportSortPrefAgent", "All");
                                        editor.commit();

                                        if (isAnyDraft() || isAnyCustomerDraft()) {
                                            String documentNoNotSend = "";
                                            Cursor c = myDBHelper.getAllDocumentData();
                                            while (c.moveToNext()) {
                                                if (c.getString(4).equals("Draft")) {
                                                    documentNoNotSend = documentNoNotSend + c.getString(0) + "\n";
                                                }
                                            }

                                            Cursor paymentCursor = myDBHelper.getAllDraftPaymentData();

                                            while (paymentCursor.moveToNext()) {
                                                documentNoNotSend = documentNoNotSend + paymentCursor.getString(3) + "\n";
                                            }

                                            c = myDBHelper.getAllDraftCustomerData();
                                            while (c.moveToNext()) {
                                                documentNoNotSend = documentNoNotSend + "NEW Customer: " + c.getString(1) + "\n";
                                            }

                                            c = myDBHelper.getAllDraftCNKO();
                                            while (c.moveToNext()) {
                                                documentNoNotSend = documentNoNotSend + c.getString(1) + "\n";
                                            }



                                            Global.showAlertDialog(getActivity(), "Please send or delete all 'Draft' document(s) before logout.\n" + documentNoNotSend);
                                        } else {

                                            new logout().execute(username, userpassword, db, udid);
                                        }
                                    }
                                });
                        logoutBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog2 = logoutBuilder.create();
                        alertDialog2.show();
                        Button nbutton = alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button pbutton = alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (nbutton != null) {
                            nbutton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                        }
                        if (pbutton != null) {
                            pbutton.setTextColor(getActivity().getResources().getColor(R.color.colorSecondaryDark));
                        }
                        break;
                    default:
                        break;

                }



        }

        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView settingsListTextView;

            public aViewHolder(View itemView) {
                super(itemView);
                settingsListTextView = itemView.findViewById(R.id.settingsListTextView);
            }

            public void bind(String name) {

                settingsListTextView.setTypeface(ralewayRegular);
                settingsListTextView.setText(name);

            }
        }

    }
}
