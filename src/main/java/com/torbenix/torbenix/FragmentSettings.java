/*
 * Builds the settings list screen and runs the download chains that refill the local SQLite tables
 * and the shared preferences from the web service. onCreateView reads the login values and module
 * flags from the private preferences file, builds settingList from them, starts a store version
 * lookup and hands the list to AdapterSettings. AdapterSettings.onClick turns each tapped label
 * into a dialog, an activity or a background task. A full sync starts loginTask, and after that
 * each AsyncTask's onPostExecute starts the next step; the shared isAll flag decides whether a
 * step continues the chain or stops with a message. Most chained tasks share the pdLoading dialog
 * and the editor field, so one task often shows, retitles or dismisses a dialog that an earlier
 * task opened. Every POST request here sends username, password and db as a form body and parses
 * only the first response line as JSON.
 */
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
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Arrays;
import java.util.Objects;
import android.graphics.Bitmap;
import android.os.Environment;
import com.squareup.picasso.Picasso;
import java.io.FileOutputStream;
import java.io.InputStream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import android.app.ActivityManager;
import android.widget.TextView;
import com.google.firebase.iid.FirebaseInstanceId;
import java.net.URLConnection;
import android.webkit.WebStorage;
import android.widget.Button;

// Settings screen. Holds the version helpers and background tasks that download data from the
// web service and write it into the local database.
public class FragmentSettings extends Fragment {

    /**
     * Handle on the private preferences file that login and every sync step read and write. editor
     * is the single editor that all tasks in this class write through, so values put by one task
     * stay pending until some later apply() or commit() call persists them, even when that call
     * comes from another task.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Login values read once in onCreateView and passed as the username, password and db
     * parameters to every sync task. udid is sent only with the two logout requests. CustCode is
     * taken from the customer info response or from preferences just before the customer download
     * filters records against it.
     */
    String username, userpassword, db, udid, CustCode;
    /**
     * The list view whose rows AdapterSettings fills; the adapter's onClick asks it for the layout
     * position of the tapped row view.
     */
    RecyclerView recList;
    AdapterSettings adapterSettings;
    MyDBHelper myDBHelper;
    List<String> settingList;
    Typeface ralewayBold, ralewayExtraBold, ralewayRegular;
    /**
     * Progress dialog reused by the chained sync tasks. Each task's onPreExecute resets the
     * message, range and style and shows it; the last task in a chain, or any failure branch,
     * dismisses it. Tasks that declare their own pdLoading field use a separate dialog and never
     * touch this one.
     */
    ProgressDialog pdLoading;
    /**
     * Item code and image path pairs collected by getItemTask from the image path response;
     * getItemImagesTask reads one entry per run by index.
     */
    List<DataItem> dataItemListwithImgPath = new ArrayList<>();
    boolean withImage = false;
    /**
     * Set when a full sync or a knock-off sync starts. The onPostExecute methods of the customer,
     * item, price tag and knock-off tasks read it to decide whether to start the next download or
     * stop with a message. getKnockOffDataTask and getItemImagesTask set it back to false when
     * they end a chain.
     */
    boolean isAll = false;
    boolean isCustomerOnly = false;
    /**
     * Module permissions copied from preferences. They decide which document default-settings rows
     * appear in settingList, both here and when the company switch rebuilds the list.
     */
    boolean isQTAllowed, isSOAllowed, isIVAllowed, isDemoIVAllowed, isPMAllowed, isCNAllowed, isSTAllowed, isCNKOallowed, isCCAllowed;
    /**
     * Only 'T' turns on reading CurrencyCode and the currency table fields from the responses; any
     * other value leaves those columns empty. It is reloaded from preferences in onCreateView and
     * overwritten by the account module response in loginTask, which affects the customer parsing
     * later in the same chain.
     */
    String MutiCurrency = "F";
    /**
     * 'C' marks a customer login, which gets a reduced menu, B2B endpoints and an extra UserType=C
     * form field. 'S' is the only value for which has_dashboard is read from the salesman record.
     * Most branches compare it with equals, so the value must be present.
     */
    String UserType;

    /**
     * Filled by the store lookup started in onCreateView. latestVersion keeps the raw fetched
     * string, the two Doubles hold convertVersion results, and checkUpdateVersion becomes true
     * only when the installed version is lower and the fetched string is not empty. 'Check For
     * Updates' reads only the flag, so a tap before the lookup finishes reports no update.
     */
    VersionChecker versionChecker = new VersionChecker();
    String latestVersion = "";
    Double current_Convert = 0d;
    Double latest_Convert = 0d;
    boolean checkUpdateVersion = false;


    /**
     * Builds the screen from stored state alone. No network call blocks it: the only request, the
     * version lookup, runs in the background and writes its result into fields that the update row
     * reads later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // All values below come from the one private preferences file that login and loginTask
        // write. Each key string here must match the key used by those writers, or the read
        // silently falls back to its default.
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        db = sharedPreferences.getString("db", null);
        udid = sharedPreferences.getString("udid", null);
        // The default '0' and an empty string are both turned into 'F' a few lines down, so the
        // field ends up 'F' unless a non-empty value other than '0', such as 'T', was stored.
        MutiCurrency = sharedPreferences.getString("MutiCurrency", "0");

        // Each flag is the stored result of the last sync or company switch. A missing key counts
        // as not allowed, so a fresh install shows no document default rows until a sync writes
        // the flags.
        isQTAllowed = sharedPreferences.getBoolean("QuotationModules", false);
        isSOAllowed = sharedPreferences.getBoolean("SalesOrderModules", false);
        isIVAllowed = sharedPreferences.getBoolean("InvoiceModules", false);
        isPMAllowed = sharedPreferences.getBoolean("PaymentModules", false);
        isCNAllowed = sharedPreferences.getBoolean("CreditNoteModules", false);
        isSTAllowed = sharedPreferences.getBoolean("StockTransferModules", false);
        isCNKOallowed = sharedPreferences.getBoolean("CNKnockOffModules", false);
        isCCAllowed = sharedPreferences.getBoolean("CallCardModules", false);

        // Any app version name containing 'demo' shows the invoice settings row, even when the
        // stored invoice module flag is off.
        if (Global.appVersion(getActivity()).contains("demo")) {
            isDemoIVAllowed = true;
        }

        // Empty and '0' values are normalised to 'F', so later code only has to compare the field
        // with 'T'.
        if (MutiCurrency.equals("") || MutiCurrency.equals(null) || MutiCurrency.equals("0")) {
            MutiCurrency = "F";
        }
        // Read with no default. The equals calls below dereference it, so UserType must already be
        // stored when this screen opens.
        UserType = sharedPreferences.getString("UserType", null);
        myDBHelper = new MyDBHelper(getActivity());
        // Fonts are loaded from the app's assets; only the regular face is applied to the rows, by
        // aViewHolder.bind.
        ralewayBold = Typeface.createFromAsset(getActivity().getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(getActivity().getAssets(), "Font-Regular.ttf");
        pdLoading = new ProgressDialog(getActivity());

        // Row labels also act as commands: AdapterSettings.onClick lower-cases the tapped label
        // and switches on the result, so renaming a label here needs the matching case label
        // changed as well.
        settingList = new ArrayList<>();
        settingList.add("Update and Sync");
        settingList.add("Change Company");
        settingList.add("General Settings");
        // Customer logins ('C') get no Printer Settings, PDF Format, Customer Default Settings,
        // Check In Default Settings or Configuration rows.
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
        // Either a real invoice module permission or a demo build shows this row.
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
        // Item Default Settings is added for every user type, between the module rows and the
        // non-customer rows.
        settingList.add("Item Default Settings");
        if (!UserType.equals("C")) {
            settingList.add("Customer Default Settings");
            settingList.add("Check In Default Settings");
            settingList.add("Configuration");
        }
        // Rows from here on are added for every user type, always in this order, so Logout, Reset
        // Application and Check For Updates are always the last three rows.
        settingList.add("Reset Session");
        settingList.add("Tutorials");
        settingList.add("Contact Us");
        settingList.add("Term and Conditions");
        settingList.add("Open Source Libraries");
        settingList.add("Logout");
        settingList.add("Reset Application");
        settingList.add("Check For Updates");

        // the store is asked off the main thread, by a new task each time the view is made
        versionChecker = new VersionChecker() {
            // Runs on the main thread once the lookup returns. Example: installed '1.2.3' becomes
            // 1.23 and a fetched '1.2.4' becomes 1.24, so 1.23 < 1.24 sets checkUpdateVersion. Any
            // exception from either conversion, for example a null or empty result, is caught, and
            // the flag then keeps its earlier value.
            @Override
            protected void onPostExecute(String result) {
                try {
                    latestVersion = result;
                    current_Convert = convertVersion(getCurrentVersion());
                    latest_Convert = convertVersion(latestVersion);
                    if ((current_Convert < latest_Convert) && !StringUtils.isEmpty(latestVersion))
                        checkUpdateVersion = true;
                    else
                        checkUpdateVersion = false;
                } catch (Exception e) {

                }
            }
        };
        // execute() queues the lookup in the background and returns at once; the view is returned
        // without waiting for the result.
        versionChecker.execute();


        // A vertical list with fixed size. The adapter receives the same settingList object that
        // the company switch later clears and refills in place, so notifyDataSetChanged is enough
        // to refresh it.
        recList = (RecyclerView) view.findViewById(R.id.quotationRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        adapterSettings = new AdapterSettings(settingList);
        recList.setAdapter(adapterSettings);

        return view;
    }

    /**
     * Deletes a file, or a directory tree depth-first. Each child is removed first (recursing into
     * subdirectories) and the directory itself last; the first child that can't be deleted stops
     * the walk, returns false and leaves the remaining entries in place. A null argument, or a
     * path that is neither a file nor a directory, returns false without touching anything.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // Reached only after every child was deleted, so the directory is empty at this point
            // and File.delete() can remove it.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Reports whether any unsent local work exists: a document row whose column 4 reads 'Draft',
     * any row from the draft payment query, or any row from the draft credit note knock-off query.
     * The checks stop at the first hit, so later queries run only when earlier ones found nothing.
     * Sync, reset and logout paths call it before they replace or wipe tables.
     */
    private boolean isAnyDraft() {
        boolean isDraft = false;

        Cursor resDO = myDBHelper.getAllDocumentData();
        while (resDO.moveToNext()) {
            // Column index 4 of the document query is read as the status text, so the query's
            // column order must keep the status there.
            if (resDO.getString(4).equals("Draft")) {
                isDraft = true;
                break;
            }
        }

        if (!isDraft) {
            Cursor resPM = myDBHelper.getAllDraftPaymentData();
            // For the payment and knock-off queries only the row count is checked, not a status
            // column; any row they return blocks the caller.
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

    /**
     * Looks for a locally created customer whose column 18 reads 'Draft' in the draft customer
     * query. Any exception, for example a null status value or a missing column, is swallowed and
     * reported as no draft.
     */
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


    /**
     * Used to throttle progress updates: callers publish only when the 1-based row number is a
     * multiple of by, e.g. rows 100, 200 and 300 with by = 100. A final partial batch, such as row
     * 250 of 250, is not published. by = 0 would throw ArithmeticException.
     */
    public boolean isDivisibleby(int num, int by) {
        return (num % by == 0);
    }


    /**
     * Shows the sync choices and starts the matching task or chain. The clicked index maps
     * straight onto the menu array, so the cases in the click handler depend on the array's order.
     */
    private void showUpdateAndSyncDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The title warns that a running update must not be interrupted; the progress dialogs that
        // the started tasks show are mostly non-cancellable.
        builder.setTitle("Warning: You are not allow to stop the process when updating");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Cases 0 to 6 in the click handler assume exactly this order. Customer logins get only
        // the first four entries, so price tag, knock-off and log deletion can't be chosen by
        // them.
        CharSequence[] menu = {"All", "Customer Data", "Item Data", "Google PlayStore", "Price Tag", "Knock Off Invoice", "Delete Log"};

        if (UserType.equals("C"))
            menu = new CharSequence[]{"All", "Customer Data", "Item Data", "Google PlayStore"};

        final CharSequence[] menuStringArray = menu;

        builder.setItems(menuStringArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // reset the aging report sorting preferences
                editor.putString("AgingReportSortPref", "2");
                // commit() writes synchronously. Both aging report sort preferences are reset to
                // their defaults for every choice, including opening the Play Store and deleting
                // the log.
                editor.commit();
                editor.putString("agingReportSortPrefAgent", "All");
                editor.commit();

                String msg = "";
                switch(which){
                    // Full sync. It is refused while any draft exists, because loginTask and the
                    // tasks after it recreate the local tables. The refusal message lists each
                    // blocking document number, payment, new customer name and knock-off entry,
                    // one per line.
                    case 0:
                        // all
                        if (isAnyDraft() || isAnyCustomerDraft()) {
                            // Can't update, draft exist.
                            Cursor resDO = myDBHelper.getAllDocumentData();
                            while (resDO.moveToNext()) {
                                // Only documents whose status column reads 'Draft' are listed;
                                // every row from the other draft queries is listed.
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
                            // isAll must be set before loginTask starts, since the chain's
                            // onPostExecute handlers read it to decide whether to continue into
                            // items, aging, knock-off and udf downloads.
                            isAll = true;
                            new FragmentSettings.loginTask().execute(username, userpassword, db);

                            // Version names containing 'test' skip the token upload; the
                            // completion callback ignores the returned JSON.
                            if (!Global.appVersion(getActivity()).contains("test")) {
                                new postSaveTokenTask(getActivity(), new postSaveTokenTask.OnSaveTokenTaskCompleted() {
                                    @Override
                                    public void OnSaveTokenTaskCompleted(JSONObject result) {

                                    }
                                }).execute(username, userpassword);
                            }
                        }
                        break;

                    // Customer-only refresh. Only customer drafts block it, because only the
                    // customer tables are replaced.
                    case 1:
                        // customer
                        if (isAnyCustomerDraft()) {
                            // Can't update, draft exist.
                            Global.showAlertDialog(getActivity(), "Cannot Update (FAIL!)\nPlease send all 'Draft' customer(s) before updating.");
                        } else {
                            isCustomerOnly = true;
                            // For one specific db value the customers are fetched in two steps,
                            // header then detail, through helper tasks; every other db uses
                            // getCustomerTask. matches() needs the whole string to fit the
                            // pattern, and this pattern has no regex metacharacters, so it behaves
                            // like equals here.
                            if (db.matches("ClientHero_00211")) {
                                new getCustomerHeader(getActivity(), myDBHelper, new getCustomerHeader.OnGetCustHeaderTaskCompleted() {
                                    @Override
                                    public void OnGetCustHeaderTaskCompleted(String msg) {
                                        // 'T' from the header step starts the detail step.
                                        // Anything else stops the chain, dismisses the shared
                                        // dialog and shows a warning.
                                        if (msg.equals("T")) {
                                            // Header updated.
                                            withImage = true;
                                            new getCustomerDetail(getActivity(), myDBHelper, new getCustomerDetail.OnGetCustDetailTaskCompleted() {
                                                @Override
                                                public void OnGetCustDetailTaskCompleted(String msg) {
                                                    // 'T' from the detail step either continues into the
                                                    // item download, when a full sync is in progress, or
                                                    // ends with a success message.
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

                    // Item refresh queues three tasks: the item list, item packages and promotion
                    // packages. The two package callbacks here only log their result.
                    // AsyncTask.execute uses the default serial executor, so the three run one
                    // after another in this order.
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

                    // Opens the store listing through the market scheme. If no installed app
                    // handles that scheme, ActivityNotFoundException is caught and the web listing
                    // is opened in a browser instead.
                    case 3:
                        // PlayStore
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.saleshero.saleshero")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.saleshero.saleshero")));
                        }

                        break;

                    // Refreshes price tags only. When isAll is false, its onPostExecute stops
                    // after the download with a message.
                    case 4:
                        // price tag
                        new getPriceTagTask().execute(username, userpassword, db);

                        break;

                    // Knock-off refresh, blocked by the same draft check as the full sync. Because
                    // it sets isAll, getKnockOffDataTask goes on to getUdf and then to the sync
                    // date update after replacing the knock-off table.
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

                    // Housekeeps the local log table through myDBHelper; no network call is made.
                    case 6:
                    	new deleteLog().execute();
                    	break;
                }
                // The menu dialog closes right away; the started tasks show their own progress
                // dialogs.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds the opening stock payload as a JSON object holding one header array with a single
     * entry, {"Daily
     * Header":[{"Agent":..,"deviceVersion":..,"Status":..,"Date":..,"CompanyID":..}]}. A
     * JSONException while filling the header is logged and leaves the entry partly filled; the
     * string is still returned and sent.
     */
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

        // The header entry is wrapped in an array under the key "Daily Header", so the receiving
        // side reads element 0 of that array.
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


    /**
     * Lets the user pick the PDF font size. The checked index (0 Small, 1 Normal, 2 Large) is
     * stored as the integer fontSize and saved with apply(). The default 2 preselects Large when
     * nothing is stored yet.
     */
    private void showPDFformatDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("PDF Font Size");

        int selectedFormat = sharedPreferences.getInt("fontSize", 2);
        final String[] pdfFormats = {"Small", "Normal ", "Large"};

        // The listener fires on each tap in the single-choice list, so the setting is saved as
        // soon as a size is tapped; Done only closes the dialog.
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
        // Not cancellable, so the dialog is closed only through the Done button.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Removes every WebView cookie. From LOLLIPOP_MR1 on, CookieManager is used directly and
     * flush() writes the removal to storage; older devices go through CookieSyncManager, whose
     * sync() persists the cleared store.
     */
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


    /**
     * Returns the installed package's versionName. The lookup is for this app's own package, so
     * NameNotFoundException is not expected; if it did occur, pInfo would stay null, the next
     * access would throw, and the version callback in onCreateView would catch it.
     */
    private String getCurrentVersion() {
        PackageManager pm = getContext().getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String currentVersion = pInfo.versionName;

        return currentVersion;
    }
    /**
     * Turns a dotted version string into a Double by dropping every dot and putting a single dot
     * after the first digit. Examples: '2.10.3' -> '2103' -> '2.103' -> 2.103, and '1.5' -> '15'
     * -> '1.5'. An empty string throws StringIndexOutOfBoundsException, and a non-numeric part
     * throws NumberFormatException.
     */
    public Double convertVersion(String version){
        String dsp = "0.0";
        dsp = version.replace(".", "");
        dsp = dsp.substring(0,1) + "."+  dsp.substring(1, dsp.length());
        return Double.valueOf(dsp);

    }

    /**
     * Runs myDBHelper.housekeepLog() off the main thread behind its own non-cancellable dialog and
     * reports either success or the exception text. Its pdLoading field shadows the fragment's
     * shared dialog, so this task never touches the sync chains' dialog.
     */
    public class deleteLog extends AsyncTask<String,Void,String> {
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Deleting...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("songsong", "deleteLog:" + myDBHelper.housekeepLog());
                // 'T' signals success; any other returned string is an exception message that
                // onPostExecute shows to the user.
                return "T";

            }catch (Exception e) {

                Log.e("songsong", e.toString());
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("songsong", "deleteLog result):" +s);
            pdLoading.dismiss();
            // The result string is compared exactly; the housekeeping count is only logged, never
            // shown to the user.
            if (s.equals("T")) {
                Global.showAlertDialog(getActivity(), "Log deleted successfully");
            } else {
                Global.showAlertDialog(getActivity(), "Fail to delete log: " + s);
            }
        }
    }
    /**
     * Replaces the user-defined field tables. onPreExecute drops and recreates them,
     * doInBackground inserts the udfHeader and udfDetail arrays in two transactions, and
     * onPostExecute moves on to updateSyncDateTask. It is reached at the end of the full-sync and
     * knock-off chains through getKnockOffDataTask.
     */
    private class getUdf extends AsyncTask <String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request, so the udf tables are already empty if
            // the download later fails.
            myDBHelper.deleteAndRecreateUdf();
            pdLoading.setMessage("Initializing Udf Data.. \nPlease wait");
            // Indeterminate until the first progress update switches the bar to a real range.
            pdLoading.setIndeterminate(true);
            pdLoading.setMax(3);
            pdLoading.setProgress(1);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Each endpoint is the configured base link plus a fixed service path; only the
                // path differs between the tasks in this class.
                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSUdf.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // Username and password are URL-encoded, while db is appended exactly as stored,
                // so it must not contain '&' or '='.
                String data = "username=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + db;

                wr.write(data);
                wr.flush();
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(),"utf-8");

                BufferedReader reader = new BufferedReader(isr);

                String line;
                // Only the first line is parsed, so the whole JSON body must arrive on a single
                // line; a response with no line gives null, and the JSONObject constructor then
                // fails.
                line = reader.readLine();
                JSONObject j = new JSONObject(line);
                JSONObject j1;
                // Expected shape: {"udf":{"udfHeader":[...],"udfDetail":[...]}}. A missing key
                // throws JSONException, and the task returns null.
                j1 = j.getJSONObject("udf");

                JSONArray jr_hdr = j1.getJSONArray("udfHeader");

                int jsonCount1 = jr_hdr.length();

                SQLiteDatabase dba = myDBHelper.getWritableDatabase();
                JSONObject jsonridshdr;
                // One ContentValues object is reused for all rows. Every row puts the same seven
                // keys, so each insert fully overwrites the previous row's values rather than
                // mixing them.
                ContentValues values = new ContentValues();
                // All header inserts share one transaction. A JSONException mid-loop skips
                // setTransactionSuccessful, so endTransaction rolls back every header row, but the
                // task still moves on to the details and reports success.
                dba.beginTransaction();
                try {
                    for (int i = 0; i < jr_hdr.length(); ++i){
                        jsonridshdr = jr_hdr.getJSONObject(i);
                        values.put("ID", jsonridshdr.getString("Id"));
                        values.put("Caption", jsonridshdr.getString("Caption"));
                        values.put("Type", jsonridshdr.getString("Type"));
                        values.put("Length", jsonridshdr.getString("Length"));
                        values.put("D_Value", jsonridshdr.getString("D_Value"));
                        values.put("Require_Field", jsonridshdr.getString("Require_Field"));
                        values.put("Seq", jsonridshdr.getString("Seq"));

                        dba.insert("udf_hdr", null, values);

                        // Publishes after every 10th row, e.g. 10, 20 and 30, with the header
                        // count as the maximum.
                        if (isDivisibleby(i + 1, 10)) {
                            publishProgress(i + 1, jsonCount1, 0);
                        }
                    }
                    dba.setTransactionSuccessful();
                } catch (JSONException je) {
                    Log.e("songsong", "Error insert udf hdr: " + je.toString());
                } finally {
                    dba.endTransaction();
                }

                // The detail array is read only after the header transaction has ended, so a
                // missing udfDetail key returns null even though the headers are already
                // committed.
                JSONArray jr_dtl = j1.getJSONArray("udfDetail");

                int jsonCount2 = jr_dtl.length();

                SQLiteDatabase dba1 = myDBHelper.getWritableDatabase();
                JSONObject jsonridsdtl;
                ContentValues values1 = new ContentValues();
                dba1.beginTransaction();
                try {
                    for (int i = 0; i < jr_dtl.length(); ++i){
                        jsonridsdtl = jr_dtl.getJSONObject(i);
                        values1.put("ID", jsonridsdtl.getString("Id"));
                        values1.put("Udf_ID", jsonridsdtl.getString("Udf_Id"));
                        values1.put("Company_ID", jsonridsdtl.getString("Company_ID"));
                        values1.put("Description", jsonridsdtl.getString("Description"));
                        values1.put("D_Value", jsonridsdtl.getString("D_Value"));
                        values1.put("D_Enable", jsonridsdtl.getString("D_Enable"));
                        values1.put("Seq", jsonridsdtl.getString("Seq"));

                        // Same pattern as the header loop: reused values, one transaction, every
                        // 10th row reported with the detail count as the maximum.
                        dba1.insert("udf_dtl", null, values1);

                        if (isDivisibleby(i + 1, 10)) {
                            publishProgress(i + 1, jsonCount2, 0);
                        }
                    }
                    dba1.setTransactionSuccessful();
                } catch (JSONException je) {
                    Log.e("songsong", "Error insert udf dtl: " + je.toString());
                } finally {
                    dba1.endTransaction();
                }

                // Reached even when a transaction was rolled back; only IO failures and top-level
                // JSON errors return null.
                return "success";

            } catch (IOException | JSONException e) {
                Log.e("songsong WSUdf" , e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // null means the request or top-level parsing failed. The chain then stops here and
            // the shared dialog is dismissed with a retry warning.
            if (s != null) {
                new updateSyncDateTask().execute(username, userpassword, db);
            } else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Download incomplete, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pdLoading.setMessage("Syncing udf data");
            pdLoading.setIndeterminate(false);
            // Switches the bar to determinate; values[0] is the 1-based row number and values[1]
            // the length of the array being inserted.
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);
        }
    }

    /**
     * Replaces tblCNKnockOff from the credit note knock-off service, then chains to
     * getKnockOffDataTask. Customer logins skip the request and report success, so their chain
     * still continues.
     */
    private class getCreditNoteKnockOffTask extends AsyncTask <String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The table is recreated on the main thread before the request, so a failed download
            // leaves it empty.
            myDBHelper.deleteAndRecreateCreditNoteKnockOffDatabase();
            pdLoading.setMessage("Initializing CN Knock Off Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(String... params) {
            if(UserType.equals("C")){
                return "success";
            }
            try {
                // Check connectivity before calling the web service
                Socket sock = new Socket();
                // A TCP connect to the configured probe host and port with a 1.5 s limit fails
                // fast with an IOException, which returns null before the longer 15 s HTTP
                // timeouts can apply.
                sock.connect(new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port)), 1500);
                sock.close();

                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSKnockOffCN.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                String data = "username=" + URLEncoder.encode(params[0], "UTF-8")
                        + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + db;

                wr.write(data);
                wr.flush();
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(),"utf-8");

                BufferedReader reader = new BufferedReader(isr);

                String line;
                line = reader.readLine();
                JSONObject j = new JSONObject(line);
                JSONArray j1;
                // Expected shape: {"CnKnockOff":[...]}; jsonCount becomes the progress maximum.
                j1 = j.getJSONArray("CnKnockOff");
                int jsonCount = j1.length();

                SQLiteDatabase dba = myDBHelper.getWritableDatabase();
                JSONObject jsonrids;
                ContentValues values = new ContentValues();
                dba.beginTransaction();
                try {
                    for (int i = 0; i < j1.length(); ++i) {
                        jsonrids = j1.getJSONObject(i);
                        values.put("id", jsonrids.getString("id"));
                        values.put("CompanyID", jsonrids.getString("CompanyID"));
                        values.put("DocNo", jsonrids.getString("DocNo"));
                        values.put("DocDate", jsonrids.getString("DocDate"));
                        values.put("Code", jsonrids.getString("Code"));
                        values.put("Name", jsonrids.getString("Name"));
                        values.put("Type", jsonrids.getString("Type"));
                        values.put("DocAmt", jsonrids.getString("DocAmt"));
                        values.put("UnappliedAmt", jsonrids.getString("UnappliedAmt"));
                        values.put("UploadStatus", jsonrids.getString("UploadStatus"));
                        values.put("UpdatedDate", jsonrids.getString("UpdatedDate"));
                        // The currency code is read only when MutiCurrency is 'T'. A missing key
                        // is swallowed and leaves it empty instead of failing the row.
                        // CurrencyRate is always stored as an empty string.
                        String cCodee="";
                        if (MutiCurrency.equals("T")) {
                            try{
                                cCodee=jsonrids.getString("CurrencyCode");
                            }catch(Exception ex){
                            }
                        }
                        String CurrencyCode=cCodee;
                        String CurrencyRate="";

                        Log.d("FragmentSettings","CurrencyCode_2827:"+CurrencyCode);
                        Log.d("FragmentSettings","CurrencyRate_2828:"+CurrencyRate);

                        values.put("CurrencyCode", CurrencyCode);
                        values.put("CurrencyRate", CurrencyRate);

                        // One transaction covers the whole array; a JSONException on any row rolls
                        // back all of them, yet the task still returns success.
                        dba.insert("tblCNKnockOff", null, values);

                        // Progress is reported every 100th row.
                        if (isDivisibleby(i + 1, 100)) {
                            publishProgress(i + 1, jsonCount, 0);
                        }
                    }
                    dba.setTransactionSuccessful();
                } catch (JSONException je) {
                    Log.e("songsong", "Error insert CNknockOff: " + je.toString());
                } finally {
                    dba.endTransaction();
                }

                return "success";

            } catch (IOException | JSONException e) {
                Log.e("songsong WSKnockOffCN" , e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success always continues to the invoice knock-off step; failure dismisses the shared
            // dialog and ends the chain.
            if (s != null) {
                new getKnockOffDataTask().execute(username, userpassword, db);
            } else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Download incomplete, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pdLoading.setMessage("Syncing Credit Note Knock Off");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);
        }
    }
    /**
     * Posts today's opening stock header and, when the status is 'T', records it locally so the
     * 'update and sync' row stops asking to start an opening for the rest of the day. Parameters
     * are username, password, db, the openingStockJson payload, then the header id and location
     * code, which the caller fills with the salesman code and the company id.
     */
    private class sendOpeningStockTask extends AsyncTask <String, String, String> {
        /**
         * Own dialog, shadowing the shared one, so this request can run without disturbing the
         * sync chain's dialog.
         */
        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            pdLoading.setMessage("Sending Opening...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // params[4] and params[5] are read before the customer check, so every caller must
            // pass all six values.
            String headerId = params[4];
            String locationCode = params[5];

            // Customer logins return 'F' without a request, and onPostExecute shows that text as
            // the message.
            if(UserType.equals("C")){
                return "F";
            }

            try {
                URL url;

                url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/getStockLocationQty.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
                // The prebuilt JSON goes in the jsondata form field next to the login values.
                String data = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + params[2] + "&jsondata=" + params[3];
                osw.write(data);
                osw.flush();
                InputStreamReader reader = new InputStreamReader(conn.getInputStream(),"utf-8");
                String line = new BufferedReader(reader).readLine();
                Log.e("songsong", "getStockLocationQty: " + line);

                JSONObject j = new JSONObject(line);

                String status = j.getString("Status");
                String info = j.getString("Info");

                // Only a 'T' status writes the local header row, and the table is created first if
                // needed. The row is stamped with today's date, matching the Date column that
                // AdapterSettings.onClick queries.
                if(status.equals("T")) {
                    myDBHelper.createStockVanDailyHdrIfNotExists();
                    myDBHelper.insertStockVanDailyHdr(headerId, Global.getDeviceVersion(getActivity()), "open", Global.getDateNow(), locationCode);
                }

                // Info is returned whatever the status, so the user always sees the server's
                // message; an exception returns its text instead.
                return info;

            } catch (IOException | JSONException e) {
                Log.e("songsong" , e.toString());
                return e.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();
            Global.showAlertDialog(getActivity(), s);
        }
    }

    /**
     * Replaces tblKnockOff with the outstanding invoice list. At the end of a full or knock-off
     * sync (isAll) it clears isAll and continues to getUdf; when run on its own it shows a done
     * message.
     */
    private class getKnockOffDataTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The knock-off table is recreated before the request, so a failure leaves it empty
            // until the next successful run.
            myDBHelper.deleteAndRecreateKnockOffDatabase();
            pdLoading.setMessage("Initializing Knock Off Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Customer logins skip the request and report success, so their chain continues to
            // getUdf.
            if (!UserType.equals("C")) {
                try {
                    // Quick connectivity check before calling the web service
                    final int timeoutMs = 1500;
                    Socket sock = new Socket();
                    SocketAddress sockaddr = new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port));
                    sock.connect(sockaddr, timeoutMs);
                    sock.close();
                    URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSKnockOffIV.php");

                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setReadTimeout(15000);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    urlConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                    urlConnection.setDoOutput(true);

                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write("username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + db);
                    wr.flush();

                    InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), "utf-8");
                    BufferedReader bin = new BufferedReader(in);
                    String result = bin.readLine();

                    JSONObject jsonObj = new JSONObject(result);
                    // The list is nested twice under the same name:
                    // {"KnockOffIV":{"KnockOffIV":[...]}}.
                    JSONObject jObjInfo = jsonObj.getJSONObject("KnockOffIV");
                    JSONArray jInfo = jObjInfo.getJSONArray("KnockOffIV");

                    SQLiteDatabase sqLiteDatabase = myDBHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    sqLiteDatabase.beginTransaction();
                    try {
                        // One transaction for all rows; a bad row rolls back every inserted
                        // invoice but the task still returns success.
                        for (int i = 0; i < jInfo.length(); i++) {
                            JSONObject JobjInfo = jInfo.getJSONObject(i);

                            contentValues.put("id", JobjInfo.getString("id"));
                            contentValues.put("DocDate", JobjInfo.getString("DocDate"));
                            contentValues.put("Code", JobjInfo.getString("Code"));
                            contentValues.put("Type", JobjInfo.getString("Type"));
                            contentValues.put("CompanyID", JobjInfo.getString("CompanyID"));
                            contentValues.put("DocNo", JobjInfo.getString("DocNo"));
                            contentValues.put("UploadStatus", JobjInfo.getString("UploadStatus"));
                            contentValues.put("DueDate", JobjInfo.getString("DueDate"));
                            contentValues.put("UpdatedDate", JobjInfo.getString("UpdatedDate"));
                            contentValues.put("oriAmt", JobjInfo.getString("oriAmt"));
                            contentValues.put("outstanding", JobjInfo.getString("outstanding"));

                            sqLiteDatabase.insert("tblKnockOff", null, contentValues);

                            // Reported every 100th row, with the array length as the maximum.
                            if(isDivisibleby(i+1,100)){
                                publishProgress(i + 1, jInfo.length(), 0);
                            }
                        }
                        sqLiteDatabase.setTransactionSuccessful();
                    } catch (JSONException e) {
                        Log.e("songsong", "Error insert IVknockOff: " + e.toString());
                    } finally {
                        sqLiteDatabase.endTransaction();
                    }

                    return "success";

                } catch (IOException | JSONException e) {
                    Log.e("songsong WSKnockOffIV", e.toString());
                    return null;
                }
            } else {
                return "success";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the next step so that getUdf's onPreExecute can show the same
            // dialog again with its own message.
            pdLoading.dismiss();
            if (result != null) {
                if(isAll){
                    // Clearing isAll here ends the flag's role in the chain; getUdf and
                    // updateSyncDateTask don't read it.
                    isAll = false;
                    new getUdf().execute(username, userpassword, db);
                }else {
                    pdLoading.dismiss();
                    Global.showAlertDialog(getActivity(), "Knock Off Invoice are updated");
                }
            } else {
                // On failure the chain stops here; the shared dialog was already dismissed above.
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Knock Off Invoice data are not updated, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            pdLoading.setMessage("Syncing Knock Off");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);
        }
    }

    /**
     * Final step of the sync chains. It tells the server when the sync happened, stores that time
     * locally if the server answers 'T', and shows the overall result.
     */
    private class updateSyncDateTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Reuses the shared dialog; getUdf leaves it open when it chains here, so only the
            // message changes.
            pdLoading.setMessage("Updating Sync Date...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Customer logins skip the request and count as success.
            if (!UserType.equals("C")) {
                try {
                    URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSUpdateSyn.php");

                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setReadTimeout(15000);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    urlConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                    urlConnection.setDoOutput(true);

                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());

                    // The same timestamp is sent as lastsyndate and stored as lastSync, so the
                    // server and the device record the same moment.
                    String mDatetime = Global.getDateTimeNow();

                    wr.write("username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + db + "&lastsyndate=" + mDatetime);
                    wr.flush();

                    InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), "utf-8");
                    BufferedReader bin = new BufferedReader(in);
                    String result = bin.readLine();
                    // A response stream that closes without any line is turned into an IOException
                    // and reported as 'F'.
                    if (result == null) throw new IOException("Empty response");

                    Log.e("songsong WSUpdateSync:", result);

                    JSONObject jObj = new JSONObject(result);
                    if (jObj.getString("Status").equals("T")) {
                        editor.putString("lastSync", mDatetime);
                        editor.apply();
                    }
                    // The raw Status is returned; anything other than 'T' shows the retry message.
                    return jObj.getString("Status");

                } catch (IOException | JSONException e) {
                    Log.e("songsong WSUpdateSync:", e.toString());
                    return "F";
                }
            } else {
                return "T";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            // device_last_sync is written only on success, formatted from the device clock as
            // yyyy-MM-dd HH:mm:ss and committed synchronously.
            if (result.equals("T")) {
                Global.showAlertDialog(getActivity(), "All data are updated.");

                Date mDate = Calendar.getInstance().getTime();

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = dateFormat.format(mDate);
                editor.putString("device_last_sync", formattedDate);
                editor.commit();

            } else {
                Global.showAlertDialog(getActivity(), "Download incomplete. Please try again.");
            }
        }
    }


    /**
     * Replaces the aging report and outstanding SO tables from one response, then chains to
     * getCreditNoteKnockOffTask. It runs only in a full sync, and only when the aging report menu
     * (or, from the item chain, the outstanding SO menu) is enabled.
     */
    private class getAgingReportTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both tables are recreated before the request, so a failed download leaves them
            // empty.
            myDBHelper.deleteAndRecreateAgingReportDatabase();
            myDBHelper.deleteAndRecreateOutstandingSOIfNotExists();
            pdLoading.setMessage("Initializing Aging Report Data.. \nPlease wait");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Quick connectivity check before calling the web service
                final int timeoutMs = 1500;
                Socket sock = new Socket();
                SocketAddress sockaddr = new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port));
                sock.connect(sockaddr, timeoutMs);
                sock.close();
                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSAgingReport.php");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                urlConnection.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                wr.write("username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + db);
                wr.flush();

                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream(), "utf-8");
                BufferedReader bin = new BufferedReader(in);
                String result = bin.readLine();

                JSONObject jsonObj = new JSONObject(result);
                // Expected shape: {"Aging Report":{"Count":{...},"Aging Report":[...],"Outstanding
                // SO Report":[...]}}. The Count object must be present even though its values are
                // not used.
                JSONObject jObjInfo = jsonObj.getJSONObject("Aging Report");
                // Fails the sync if the "Count" object is missing
                jObjInfo.getJSONObject("Count");
                JSONArray jInfo = jObjInfo.getJSONArray("Aging Report");
                // The array length, not a value from Count, is used as the progress maximum.
                int count = jInfo.length();

                Log.e("songsong", "jInfo:" + jInfo.length());

                SQLiteDatabase sqLiteDatabase = myDBHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // The aging rows go in one transaction; a bad row rolls them all back, but the
                // outstanding SO part still runs.
                sqLiteDatabase.beginTransaction();
                try {
                    for (int i = 0; i < jInfo.length(); i++) {
                        JSONObject JobjInfo = jInfo.getJSONObject(i);
                        contentValues.put("id", JobjInfo.getString("id"));
                        contentValues.put("DocDate", JobjInfo.getString("DocDate"));
                        contentValues.put("Code", JobjInfo.getString("Code"));
                        contentValues.put("Type", JobjInfo.getString("Type"));
                        contentValues.put("CustomerName", JobjInfo.getString("CustomerName"));
                        contentValues.put("SixMonthAbove", JobjInfo.getString("SixMonthAbove"));
                        contentValues.put("FiveMonth", JobjInfo.getString("FiveMonth"));
                        contentValues.put("FourthMonth", JobjInfo.getString("FourthMonth"));
                        contentValues.put("ThreeMonth", JobjInfo.getString("ThreeMonth"));
                        contentValues.put("TwoMonth", JobjInfo.getString("TwoMonth"));
                        contentValues.put("OneMonth", JobjInfo.getString("OneMonth"));
                        contentValues.put("CompanyID", JobjInfo.getString("CompanyID"));
                        contentValues.put("DocNo", JobjInfo.getString("DocNo"));
                        contentValues.put("Agent", JobjInfo.getString("Agent"));
                        contentValues.put("PDC", JobjInfo.getString("PDC"));
                        contentValues.put("UploadStatus", JobjInfo.getString("UploadStatus"));
                        contentValues.put("PDCDate", JobjInfo.getString("PDCDate"));

                        sqLiteDatabase.insert("aging_report", null, contentValues);

                        if(isDivisibleby(i+1,100)){
                            publishProgress(i + 1, count, 0);
                        }
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.e("songsong", "Error insert aging: " + e.toString());
                } finally {
                    sqLiteDatabase.endTransaction();
                }

                // Read only after the aging transaction has ended, so a missing outstanding SO key
                // returns null even though the aging rows are already committed.
                JSONArray jOutstandingSO = jObjInfo.getJSONArray("Outstanding SO Report");
                int count2 = jOutstandingSO.length();
                Log.e("songsong", "jOutstandingSO:" + jOutstandingSO.length());
                SQLiteDatabase sqLiteDatabase2 = myDBHelper.getWritableDatabase();
                ContentValues contentValues2 = new ContentValues();
                sqLiteDatabase2.beginTransaction();
                try {
                    for (int i = 0; i < jOutstandingSO.length(); i++) {
                        JSONObject JobjInfo = jOutstandingSO.getJSONObject(i);
                        contentValues2.put("id", JobjInfo.getString("id"));
                        contentValues2.put("CompanyID", JobjInfo.getString("CompanyID"));
                        contentValues2.put("DocNo", JobjInfo.getString("DocNo"));
                        contentValues2.put("Code", JobjInfo.getString("Code"));
                        contentValues2.put("Name", JobjInfo.getString("Name"));
                        // Slashes in DocDate are replaced by dashes, so every stored outstanding
                        // SO date uses '-' as its separator.
                        contentValues2.put("DocDate", JobjInfo.getString("DocDate").replace("/", "-"));
                        contentValues2.put("ItemCode", JobjInfo.getString("ItemCode"));
                        contentValues2.put("UOM", JobjInfo.getString("UOM"));
                        contentValues2.put("SoQty", JobjInfo.getString("SoQty"));
                        contentValues2.put("TransferQty", JobjInfo.getString("TransferQty"));
                        contentValues2.put("OutstandingQty", JobjInfo.getString("OutstandingQty"));
                        contentValues2.put("OutstandingAmt", JobjInfo.getString("OutstandingAmt"));
                        contentValues2.put("LastUploadDateTime", JobjInfo.getString("LastUploadDateTime"));
                        contentValues2.put("UploadStatus", JobjInfo.getString("UploadStatus"));
                        contentValues2.put("itemDescription", JobjInfo.getString("itemDescription"));
                        contentValues2.put("agentcode", JobjInfo.getString("agentcode"));

                        // Same reused-values, single-transaction pattern as the aging rows.
                        sqLiteDatabase2.insert("tblOutstandingSO", null, contentValues2);

                        if(isDivisibleby(i+1,100)){
                            publishProgress(i + 1, count2, 0);
                        }
                    }                    sqLiteDatabase2.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.e("songsong", "Error insert outstanding SO: " + e.toString());
                } finally {
                    sqLiteDatabase2.endTransaction();
                }
                return "success";

            } catch (IOException | JSONException e) {
                Log.e("songsong WSAgingReport", e.toString());
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Success always continues to the credit note knock-off step.
            if (result != null) {
                new getCreditNoteKnockOffTask().execute(username, userpassword, db);
            } else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Download incomplete, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pdLoading.setMessage("Syncing Aging Report");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);


        }
    }



    /**
     * Refreshes the account setup. It fetches menu and module access, then either the customer's
     * own records (UserType 'C') or every salesman and company record, then roles, the agent,
     * bank, location, term and tax lists, sync info, account modules and, for one db, today's
     * opening stock. Only the first block decides success; later blocks just log their errors.
     * onPostExecute then starts the customer download that continues the full sync.
     */
    public class loginTask extends AsyncTask<String,Void,String> {

        /**
         * Own dialog, shadowing the shared one; onPostExecute dismisses it before the customer
         * download shows the shared dialog.
         */
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();


            // These four tables are recreated on the main thread before any request, so a failed
            // login sync leaves them empty until the next successful run.
            myDBHelper.deleteAndRecreateMultiCompanyDatabase();
            myDBHelper.deleteAndRecreateSyncTableDatabase();
            myDBHelper.deleteAndRecreateAddDiscountTableDatabase();
            myDBHelper.deleteAndRecreateAccountModuleDatabase();
        }

        @Override
        protected String doInBackground(String... ss) {
            try {
                // Quick reachability check before contacting the server
                Socket socket = new Socket();
                // Probe connect with a 1.5 s limit. An unreachable network throws IOException
                // here, which the outer catch turns into the failure result.
                socket.connect(new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port)), 1500);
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
                // Customer logins add UserType=C so the service answers for a customer account.
                if (UserType.equals("C")) {
                    writer.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db + "&UserType=C");
                } else {
                    writer.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db);
                }
                Log.e("synclog data up", "username=" + ss[0] + "&db=" + db);
                writer.flush();
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                // Only the first response line is parsed.
                String response = new BufferedReader(reader).readLine();
                // The module flags are cleared before the loop so that a module missing from the
                // response ends up off. These puts stay pending until the next apply or commit.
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
                    // Module names must match exactly, including case and spaces; unknown names
                    // are ignored.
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
                            editor.putBoolean("CNKnockOffModules", true);
                            break;
                        default:
                            break;
                    }
                }
                // The menu flags are cleared the same way, so a menu missing from the response is
                // hidden.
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
                    // Only an Access value of exactly 'T' turns a menu on.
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
                    // Removing a key makes later reads fall back to their defaults;
                    // SalesEnquiryMenu is forced on. Each commit() writes synchronously, including
                    // every earlier pending put on this editor.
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
                // apply() persists the remaining puts for the non-customer case, where none of the
                // commits above ran.
                editor.apply();
                reader.close();
                writer.close();

                // Customer logins read a single customer, salesman and company record (index 0 of
                // each array); salesman logins read every entry in the arrays.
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
                    customerWriter.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db);
                    customerWriter.flush();
                    InputStreamReader customerReader = new InputStreamReader(customerConnection.getInputStream(), "utf-8");
                    String customerResponse = new BufferedReader(customerReader).readLine();
                    Log.d("synclog mycustomer", "WSCustomerInfo" + customerResponse);
                    // The customer response nests everything under "User": "Customer Info",
                    // "Salesman Info" and "Company" arrays plus a "docformat" array.
                    JSONObject user = new JSONObject(customerResponse).getJSONObject("User");
                    JSONObject customerInfo = user.getJSONArray("Customer Info").getJSONObject(0);
                    String custId = customerInfo.getString("ID");
                    String custCodeShort = customerInfo.getString("Code");
                    // CustCode is kept both in the field and in preferences; getCustomerTask later
                    // stores only records whose Code equals it.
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
                    // has_dashboard is read only for UserType 'S'. In this branch UserType is 'C',
                    // so the value is always 'F'.
                    String hasDashboard = UserType.equals("S") ? salesman.getString("has_dashboard") : "F";
                    // A JSON null comes back from getString as the text 'null', which is mapped to
                    // 'F'. The same rule applies to SmShowItemDtlRemark.
                    String hasNegativeQty = salesman.getString("has_negative_qty").equals("null") ? "F"
                            : salesman.getString("has_negative_qty");
                    String showItemDtlRemark = salesman.getString("SmShowItemDtlRemark").equals("null") ? "F"
                            : salesman.getString("SmShowItemDtlRemark");
                    String editPriceModule = salesman.getString("EditPriceModule");
                    String multiLocation = salesman.getString("MultiLocation");
                    String hidePrice = salesman.getString("HidePrice");
                    String smPaymentFirstKO = salesman.getString("SmPaymentFirstKO");
                    // The empty string and the 'F' near the end fill slots this branch has no data
                    // for; the 'F' sits where the salesman branch passes its calculator lock
                    // value.
                    myDBHelper.insertSalesmenData(code, companyId, editPrice, editDisc, discountControl,
                            position, location, taxInclusiveOption, editIButton, editLocation, orderType, active,
                            salesmanId, focBlock, minimumPrice, paymentType, balQtyCheck, udf1, numOrderPendingLimit,
                            discByOrder, discByOrderItem, cnCancel, ivCancel, pmCancel, smCalCardTransferSO,
                            showBalQty, showMinPrice, smAddNewCCN, smCheckInType, smShowZeroPriceInCN,
                            smCheckInTakePhoto, smHidePriceInCN, smShowRmk1AsPrice, smShowRmk1,
                            smShowItemDesc2InPreviewPDF, smCalCardBranches, smEditPackage, smShowItemDiscountPackage,
                            showCost, "", hasDashboard, hasNegativeQty, showItemDtlRemark, editPriceModule,
                            multiLocation, hidePrice, "F", smPaymentFirstKO);
                    // Preferences are updated only when this salesman record belongs to the
                    // currently selected company.
                    if (sharedPreferences.getString("CompanyID", "0").equals(companyId)) {
                        // Customer logins can never edit prices, whatever the server sends.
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
                        // apply() updates the in-memory preferences at once, so the read on the
                        // next line already sees the new ShowBalQty.
                        editor.putString("ShowBalQty", showBalQty).apply();
                        // Example: ShowBalQty 'F' sets ShowBalQtyLocal false; any other value,
                        // including a missing key through the default 'T', sets it true. ShowCost
                        // below follows the same rule for both cost flags.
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
                    // For a customer login the single company record always becomes the current
                    // company, with no check against the stored CompanyID.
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
                        // Entries with an empty digit value are skipped entirely.
                        if (docFormat.getString("digit") != null
                                && !Objects.equals(docFormat.getString("digit"), "")) {
                            int digit = Integer.parseInt(docFormat.getString("digit"));
                            // The stored number is the last one used: NextNumber '15' gives 14,
                            // and NextNumber '0' would give -1, clamped to 0. A non-numeric value
                            // throws NumberFormatException, which the IOException and
                            // JSONException handlers don't catch.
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
                                // Any other document type resets the 'o' keys to header SH, 4
                                // digits and number 1.
                                default:
                                    editor.putString("oDocHeader", "SH");
                                    editor.putInt("oDocDigit", 4);
                                    editor.putInt("oDocNo", 1);
                                    break;
                            }
                        }
                    }
                    editor.apply();
                    // The readers and writers are closed only on the success path; an exception
                    // leaves them to be collected.
                    customerReader.close();
                    customerWriter.close();
                } else {
                    // Salesman logins fetch every salesman record and every company the user
                    // belongs to, plus document formats and discount bands.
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
                    salesmanWriter.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db);
                    salesmanWriter.flush();
                    InputStreamReader salesmanReader = new InputStreamReader(salesmanConnection.getInputStream(), "utf-8");
                    String salesmanResponse = new BufferedReader(salesmanReader).readLine();
                    JSONObject user = new JSONObject(salesmanResponse).getJSONObject("User");
                    JSONArray salesmen = user.getJSONArray("Salesman Info");
                    // One record per company the salesman belongs to. Each is inserted into the
                    // salesman table, and only the record for the current company is copied into
                    // preferences.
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
                        // calculator_lock is read for every record; its value decides whether
                        // CalculatorService runs.
                        String calculatorLock = salesman.getString("calculator_lock");
                        // The demo build never locks the calculator
                        if (Global.appVersion(getActivity()).contains("demo")) {
                            // Overrides whatever the server sent, so demo builds store and act on
                            // 'F'.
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
                        // Runs for every salesman record, so the last record in the array decides
                        // whether CalculatorService ends up started or stopped.
                        if (calculatorLock.equals("T")) {
                            getActivity().startService(new Intent(getActivity(), CalculatorService.class));
                        } else {
                            getActivity().stopService(new Intent(getActivity(), CalculatorService.class));
                        }
                        if (sharedPreferences.getString("CompanyID", "0").equals(companyId)) {
                            // Unlike the customer branch, EditPrice comes from the server here.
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
                            // apply() makes the new ShowBalQty visible to the read below. Only the
                            // 'F' case is written here; otherwise ShowBalQtyLocal keeps whatever
                            // value it already had, and ShowCost is handled the same way.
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
                    // Column 10 of the salesman row holds a comma-separated order type list, e.g.
                    // 'QT,SO,IV' turns on quotation, sales order and invoice and leaves the other
                    // five off. All eight flags are reset for each row, so with several rows the
                    // last one wins. These flags replace the ones set from the Modules array
                    // earlier in this method.
                    while (salesmanCursor.moveToNext()) {
                        List<String> orderTypes = Arrays.asList(salesmanCursor.getString(10).split(","));
                        editor.putBoolean("QuotationModules", false);
                        editor.putBoolean("SalesOrderModules", false);
                        editor.putBoolean("InvoiceModules", false);
                        editor.putBoolean("PaymentModules", false);
                        editor.putBoolean("CreditNoteModules", false);
                        editor.putBoolean("StockTransferModules", false);
                        editor.putBoolean("CNKnockOffModules", false);
                        editor.putBoolean("CallCardModules", false);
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
                                case "CC":
                                    editor.putBoolean("CallCardModules", true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Demo builds turn every module off and hide most menus, whatever the server
                    // returned; the commits write each change at once.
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

                    // Every company is stored locally so the company switch can work offline; only
                    // the current company's fields are copied into preferences.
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
                        // Matches the stored CompanyID, so preferences follow the company already
                        // selected on the device rather than the first one in the array.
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

                    // Every document format row is written to the local table, which the company
                    // switch later reads to restore running numbers.
                    JSONArray docFormats = user.getJSONArray("docformat");
                    for (int i = 0; i < docFormats.length(); i++) {
                        JSONObject docFormat = docFormats.getJSONObject(i);
                        String docType = docFormat.getString("doctype");
                        String docHeader = docFormat.getString("docheader");
                        String digit = docFormat.getString("digit");
                        // Here NextNumber is parsed for every entry, even one with an empty digit,
                        // so each entry needs a numeric NextNumber. The stored value is NextNumber
                        // minus one, with no clamp.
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
                    // Second pass over the same formats, updating the running numbers in
                    // preferences for the current company only.
                    for (int i = 0; i < docFormats.length(); i++) {
                        JSONObject docFormat = docFormats.getJSONObject(i);
                        String docHeader = docFormat.getString("docheader");
                        String docCompanyId = docFormat.getString("Companyid");
                        if (docFormat.getString("digit") != null
                                && !Objects.equals(docFormat.getString("digit"), "")) {
                            // Same conversion as the customer branch: NextNumber '15' gives 14,
                            // and negative results are clamped to 0.
                            int digit = Integer.parseInt(docFormat.getString("digit"));
                            int docNo = Integer.parseInt(docFormat.getString("NextNumber")) - 1;
                            if (docNo < 0) {
                                docNo = 0;
                            }
                            if (sharedPreferences.getString("CompanyID", "0").equals(docCompanyId)) {
                                // Keep the higher running number unless the header changed
                                switch (docFormat.getString("doctype")) {
                                    case "QT":
                                        // Example for QT: a local qDocNo of 20 and a server
                                        // NextNumber of 16 (docNo 15) keep 20 while the header
                                        // stays the same; if the header changes, say from 'QT' to
                                        // 'QTN', qDocNo becomes 15. When no header is stored yet,
                                        // the type code itself ('QT', 'SO', ...) is the default
                                        // compared against.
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
                                    // ST, KO and CC store docNo + 1, i.e. NextNumber itself, while
                                    // the comparison still uses docNo. Example: a stored stDocNo
                                    // of 8 and NextNumber 9 give docNo 8, 8 >= 8 holds, and 9 is
                                    // stored.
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
                                    // Unknown document types reset the 'o' keys to SH, 4 digits
                                    // and number 1, as in the customer branch.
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

                    // Each salesman discount band is saved under the fixed name 'Dis-1' with
                    // '0.00' as the fifth value. The add-discount table was recreated in
                    // onPreExecute, so bands don't pile up across syncs.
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
                // Role request; customer logins again add UserType=C.
                roleConnection.setRequestMethod("POST");
                roleConnection.setConnectTimeout(15000);
                roleConnection.setReadTimeout(15000);
                roleConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                roleConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                roleConnection.setDoOutput(true);
                OutputStreamWriter roleWriter = new OutputStreamWriter(roleConnection.getOutputStream());
                if (UserType.equals("C")) {
                    roleWriter.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db + "&UserType=C");
                } else {
                    roleWriter.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db);
                }
                roleWriter.flush();
                InputStreamReader roleReader = new InputStreamReader(roleConnection.getInputStream(), "utf-8");
                String roleResponse = new BufferedReader(roleReader).readLine();
                Log.d("synclog data", roleResponse);
                // Expected shape: {"Ipad Role":[{"Name":..,"Access":..}]}.
                JSONArray roles = new JSONObject(roleResponse).getJSONArray("Ipad Role");
                for (int i = 0; i < roles.length(); i++) {
                    JSONObject role = roles.getJSONObject(i);
                    String name = role.getString("Name");
                    // Only the 'Currency' role is kept; its Access text is stored under Currency.
                    // apply() runs on every iteration, whether or not anything was put.
                    if (name.equals("Currency")) {
                        editor.putString("Currency", role.getString("Access"));
                    }
                    editor.apply();
                }
                roleReader.close();
                roleWriter.close();
            } catch (IOException | JSONException e) {
                // Any failure in the menu, user or role block returns the exception text.
                // onPostExecute treats a non-null result as failure, and the early return skips
                // every later block.
                Log.e("synclog", e.toString());
                return e.toString();
            }

            // Agents, bank accounts, locations, terms and taxes
            try {
                // From here on every block catches its own errors and only logs them, so
                // doInBackground still returns null (success) when these downloads fail.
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
                    writer.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db + "&UserType=C");
                } else {
                    writer.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db);
                }
                writer.flush();
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                String response = new BufferedReader(reader).readLine();
                // The five list tables are only created if missing here; loginTask never recreates
                // them, so the insert helpers decide how repeated rows are handled.
                myDBHelper.createBankAccTableIfNotExists();
                myDBHelper.createAgentTableIfNotExists();
                myDBHelper.createLocationTableIfNotExists();
                myDBHelper.createTaxTableIfNotExists();
                myDBHelper.createTermTableIfNotExists();
                // Expected shape: {"Info
                // List":{"Agent":[...],"BankAcc":[...],"Location":[...],"Term":[...],"Tax":[...]}}.
                // All five keys must be present or the whole block is skipped.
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

                // Each list is parsed in its own try, so a bad entry stops only that list; entries
                // inserted before it stay in the table.
                try {
                    // Every entry goes into the local table; entries for the current company are
                    // also copied into a JSON array that is stored in preferences as that
                    // company's list.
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

                // Stored as JSON array strings, e.g. agent =
                // [{"Code":..,"Descp":..,"CompanyID":..}]. The company switch in AdapterSettings
                // rebuilds the same keys from the local tables.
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

            // Sync info is fetched only for non-customer logins; the sync table was recreated in
            // onPreExecute.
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
                    writer.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db);
                    writer.flush();
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                    String response = new BufferedReader(reader).readLine();
                    myDBHelper.createSyncTableIfNotExists();
                    // Expected shape: {"Sync_Info":[{Id, Module, SubModule, CompanyID, SyncDate,
                    // Type, Status, LastSyncDate}]}.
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

            // Account module access is fetched for every user type; each module row is stored and
            // a few known modules are also mirrored into preferences.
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
                writer.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db);
                writer.flush();
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                String response = new BufferedReader(reader).readLine();
                JSONArray accountModules = new JSONObject(response).getJSONArray("AccountModule");
                for (int i = 0; i < accountModules.length(); i++) {
                    JSONObject accountModule = accountModules.getJSONObject(i);
                    String id = accountModule.getString("Id");
                    String module = accountModule.getString("Module");
                    String access = accountModule.getString("Access");
                    // 'T' is the only value that counts as allowed for the boolean preferences;
                    // TakePhoto and SalesOrderBalance keep the raw text instead.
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
                    // Also updates the field, so the customer and currency parsing later in this
                    // chain follows the new value. CurrencyCode is reset to 'MYR' every time this
                    // module arrives.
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

            // The daily stock report table is created for every db, but only the one db below
            // downloads opening stock into it.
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
                    writer.write("username=" + URLEncoder.encode(ss[0], "UTF-8") + "&password=" + URLEncoder.encode(ss[1], "UTF-8") + "&db=" + db);
                    writer.flush();
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
                    String response = new BufferedReader(reader).readLine();
                    JSONObject stockOpening = new JSONObject(response);
                    // The temp table is recreated only after the response has parsed, so a failed
                    // request keeps the previous temp rows.
                    myDBHelper.deleteAndRecreateOpeningStockTempTable();
                    // The Date key must be present or the block fails; its value is not used.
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
                    // Single quotes are doubled so the value can sit inside a SQL string literal.
                    String companyId = String.valueOf(sharedPreferences.getString("CompanyID", "0")).replace("'", "''");
                    // Sums value per item for the current company. Example: item A with rows of
                    // OpeningQty 5 at Rate 2 and OpeningQty 3 at Rate 2 gives Open 16; TransferQty
                    // 4 at Rate 2 gives Warehouse 8.
                    Cursor cursor = myDBHelper.returnAnySQLQuery("select ItemCode, sum(OpeningQty * Rate), sum(TransferQty * Rate) from tempOpeningStock where CompanyID = '"
                            + companyId + "' group by ItemCode order by ItemCode");
                    while (cursor.moveToNext()) {
                        String itemCode = String.valueOf(cursor.getString(0)).replace("'", "''");
                        // The UPDATE after the INSERT OR IGNORE sets Open and Warehouse on today's
                        // row for this item either way, so if a row already exists its figures are
                        // replaced and Sales and FOC keep their values.
                        myDBHelper.runAnySQLQuery("INSERT OR IGNORE INTO tblDailyStockReport (ItemCode,Date,CompanyID,Open,Warehouse,Sales,FOC) VALUES('"
                                + itemCode + "','" + Global.getDateNow() + "','" + companyId + "','"
                                + cursor.getString(1) + "','" + cursor.getString(2) + "','0','0')");
                        myDBHelper.runAnySQLQuery("UPDATE tblDailyStockReport Set Open = '" + cursor.getString(1)
                                + "', Warehouse = '" + cursor.getString(2) + "' where Date = '" + Global.getDateNow()
                                + "' and ItemCode = '" + itemCode + "' and CompanyID = '" + companyId + "';");
                    }
                    reader.close();
                    writer.close();
                    // null is the success value; this early return only skips the trailing return
                    // below.
                    return null;
                } catch (IOException | JSONException e) {
                    Log.e("synclog", "Error get opening stock:" + e.toString());
                }
            }
            // null means the first block succeeded; failures in the later blocks appear only in
            // the log.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This is the task's own dialog; the customer step that follows shows the shared one.
            pdLoading.dismiss();
            // doInBackground answers with the error when the menu, company and salesman data did not come down
            if (s != null) {
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Company and salesman data are not updated, please check internet connection and retry");
                return;
            }
            // Same two-step customer download for the one db as in the update menu; every other db
            // uses getCustomerTask.
            if(db.matches("ClientHero_00211")){
                new getCustomerHeader(getActivity(), myDBHelper,
                        new getCustomerHeader.OnGetCustHeaderTaskCompleted() {
                            @Override
                            public void OnGetCustHeaderTaskCompleted(String result) {

                                // 'T' from the header step starts the detail step; anything else
                                // stops the chain with a warning.
                                if(result.equals("T")){
                                    withImage = true;
                                    new getCustomerDetail(getActivity(), myDBHelper,
                                            new getCustomerDetail.OnGetCustDetailTaskCompleted() {
                                                @Override
                                                public void OnGetCustDetailTaskCompleted(String result) {
                                                    if (result.equals("T")) {
                                                        // isAll was set by the caller of this full sync, so
                                                        // a successful detail step continues into the item
                                                        // download.
                                                        if(isAll){
                                                            withImage = true;
                                                            new getItemTask().execute(username,userpassword,db);
                                                        }
                                                        else {
                                                            pdLoading.dismiss();
                                                            Global.showAlertDialog(getActivity(),"Customer data are updated");
                                                        }
                                                    } else {
                                                        pdLoading.dismiss();
                                                        Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Customer detail data are not updated, please check internet connection");
                                                    }
                                                }
                                            }).execute(username, userpassword, db);
                                }
                                else {
                                    pdLoading.dismiss();
                                    Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Customer header data are not updated, please check internet connection");
                                }
                            }
                        }).execute(username,userpassword,db);
            }
            else{
                new getCustomerTask().execute(username,userpassword,db);
            }

            // lastSync is stamped as soon as the login part succeeds, before the customer and item
            // downloads have finished; updateSyncDateTask stamps it again at the end of the chain.
            editor.putString("lastSync",Global.getDateTimeNow());
            editor.apply();
            Log.e("songsong", "lastSync" + Global.getDateTimeNow());
        }
    }

    /**
     * Downloads the image for one entry of dataItemListwithImgPath and saves it as a PNG in the
     * app's folder on external storage. Each run handles one index, with params[0] the total count
     * and params[1] the index. onPostExecute advances the shared dialog and, once the returned
     * index + 1 equals the total, dismisses it and ends the sync with a message.
     */
    private class getItemImagesTask extends AsyncTask<Integer, Void, Integer> {
        int itemCount;

        // params[0]: total item count, params[1]: index of the item to download
        @Override
        protected Integer doInBackground(Integer... params) {
            String folderPath = Environment.getExternalStorageDirectory() + "/SalesHero";
            Log.e("songsong", folderPath);
            itemCount = params[0];
            int index = params[1];
            DataItem item = dataItemListwithImgPath.get(index);
            // Entries with an empty image path are skipped but still count toward progress.
            if (!item.imgPath.equals("")) {
                try {
                    File folder = new File(folderPath);
                    if (!folder.exists()) {
                        // mkdirs also creates missing parent folders; its result is not checked,
                        // so a failure surfaces as an IOException when the file is opened.
                        folder.mkdirs();
                        Log.d("songsong", "folder created");
                    }
                    String imgPath = item.imgPath;
                    File imgFile = new File(folder, imgPath);
                    // Comparing canonical paths keeps a path such as '../x.png' from writing
                    // outside the folder. The trailing separator stops a sibling folder whose name
                    // merely starts the same way from passing. Such entries are skipped but still
                    // count toward progress.
                    if (!imgFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        Log.e("songsong", "Image path outside folder: " + imgPath);
                        return index + 1;
                    }
                    // Picasso's get() loads synchronously and must not run on the main thread,
                    // which is why this runs in doInBackground.
                    Bitmap bitmap = Picasso.with(getActivity())
                            .load(getResources().getString(R.string.postnew_link_header)
                                    + "webservice/catalog/" + db + "/" + item.imgPath).get();
                    FileOutputStream out = new FileOutputStream(imgFile);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    Log.e("songsong", ex.toString());
                }
            }
            return index + 1;
        }

        @Override
        protected void onPostExecute(Integer progress) {
            super.onPostExecute(progress);
            pdLoading.setMessage("Syncing Item Images");
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(itemCount);
            pdLoading.setProgress(progress);
            // lastSync is rewritten after each image.
            editor.putString("lastSync", Global.getDateTimeNow());
            editor.apply();
            Log.e("songsong", "lastSync" + Global.getDateTimeNow());
            // Only the run whose returned value equals itemCount, i.e. the last index, closes the
            // dialog and resets isAll.
            if (progress == itemCount) {
                pdLoading.dismiss();
                if (isAll) {
                    Global.showAlertDialog(getActivity(), "All data are updated");
                    isAll = false;
                } else {
                    Global.showAlertDialog(getActivity(), "Item data are updated");
                }
            }
        }
    }

    /**
     * Refreshes only the price tag table. It uses the same stock list endpoint as the item
     * download and ignores the other arrays in the response. With isAll it continues to the aging
     * report or the credit note knock-off; otherwise it ends with a message.
     */
    private class getPriceTagTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setMessage("Initializing Price Tag for Item Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // quick connectivity check before calling the web service
                Socket sock = new Socket();
                sock.connect(new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port)), 1500);
                sock.close();

                URL url;
                // Customer logins read the B2B stock list.
                if (UserType.equals("C"))
                    url = new URL(getResources().getString(R.string.post_link_header)+"webservice/deviceService/WSStockListB2B.php");
                else
                    url = new URL(getResources().getString(R.string.post_link_header)+"webservice/deviceService/WSStockList.php");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // Connect and read timeouts are 180 s here, twelve times the 15 s used by the
                // smaller services in this class.
                urlConnection.setConnectTimeout(180000);
                urlConnection.setReadTimeout(180000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // identity asks the server for an uncompressed body.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write("username="+URLEncoder.encode(params[0], "UTF-8")+"&password="+URLEncoder.encode(params[1], "UTF-8")+"&db="+params[2]);
                out.flush();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String json = bufferedReader.readLine();

                inputStream.close();
                out.close();

                JSONObject jsonObjItemList = new JSONObject(json).getJSONObject("Item List");
                JSONObject jsonCount = jsonObjItemList.getJSONObject("Count");
                JSONArray jsonArrayPriceTag = jsonObjItemList.getJSONArray("PriceTag");
                // Count.PriceTag is used only as the progress maximum; the loop below follows the
                // array length.
                int TABPriceTag = jsonCount.getInt("PriceTag");

                // An empty price tag array returns success without touching the table, so the
                // existing price tags are kept.
                if(jsonArrayPriceTag.length() <= 0){
                    return "success";
                }

                myDBHelper.createTblItemPriceTagIfNotExists();
                // Existing rows are deleted only once a non-empty list has arrived; the delete is
                // not part of the insert transaction below.
                myDBHelper.deleteTableDataFromDB("tblItemPriceTag","");
                SQLiteDatabase dbPriceTag = myDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();

                dbPriceTag.beginTransaction();
                try {
                    for (int i = 0; i < jsonArrayPriceTag.length(); i++) {
                        JSONObject jsonObjPriceTag = jsonArrayPriceTag.getJSONObject(i);
                        values.put("Code", jsonObjPriceTag.getString("Code"));
                        values.put("CustNo", jsonObjPriceTag.getString("CustNo"));
                        values.put("Seq", jsonObjPriceTag.getInt("Seq"));
                        values.put("PriceTag", jsonObjPriceTag.getString("PriceTag"));
                        values.put("UOM", jsonObjPriceTag.getString("UOM"));
                        values.put("QTY", jsonObjPriceTag.getString("QTY"));
                        values.put("Price", jsonObjPriceTag.getString("Price"));
                        values.put("Discount", jsonObjPriceTag.getString("Discount"));
                        values.put("DateFrom", jsonObjPriceTag.getString("DateFrom"));
                        values.put("DateTo", jsonObjPriceTag.getString("DateTo"));
                        values.put("CompanyId", jsonObjPriceTag.getString("CompanyID"));

                        dbPriceTag.insert("tblItemPriceTag", null, values);
                        if (isDivisibleby(i + 1, 100)) {
                            // The third value, 6, selects "Price Tag" from the title array in
                            // onProgressUpdate.
                            publishProgress(i + 1, TABPriceTag, 6);
                        }
                    }
                    dbPriceTag.setTransactionSuccessful();
                    Log.e("songsong", "Try Insert item price tag");
                }
                catch (JSONException e){
                    Log.e("songsong", "Error insert item price tag: "+e.toString());
                } finally {
                    dbPriceTag.endTransaction();
                }
                return "success";
            } catch (IOException | JSONException ex){
                Log.e("songsong", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null){
                if (isAll) {
                    // Only the aging report menu is checked here, while getItemTask's chain also
                    // accepts the outstanding SO menu.
                    if (sharedPreferences.getBoolean("AgingReportMenu", false)) {
                        new getAgingReportTask().execute(username, userpassword, db);
                    } else {
                        pdLoading.dismiss();
                        // Dismissed before the knock-off task, whose onPreExecute shows the same
                        // dialog again.
                        new getCreditNoteKnockOffTask().execute(username, userpassword, db);
                    }
                } else {
                    pdLoading.dismiss();
                    Global.showAlertDialog(getActivity(), "Item data are updated");
                }
            }
            else{
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(),"!! Warning !!","Price tag data are not updated, please check internet connection and retry");
            }
        }

        // progress[0]: current count, progress[1]: total, progress[2]: index into the title list
        @Override
        protected void onProgressUpdate(Integer... progress){
            super.onProgressUpdate(progress);
            // progress[2] indexes this array; the price tag task only ever sends 6.
            String[] TITLE = {"Item Category", "Item Group", "Item", "Item Price", "Price Rule", "Item Image Paths",
                    "Price Tag"};

            pdLoading.setMessage("Syncing "+TITLE[progress[2]]);
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(progress[1]);
            pdLoading.setProgress(progress[0]);
        }
    }

    /**
     * Replaces the item tables. Two requests, the stock list and the image paths, are read first;
     * then groups, categories, items, batches, prices, price rules, price tags and image paths are
     * written, and a third request fills the group bundles. onPostExecute either continues the
     * full sync through item packages and promotions or shows a done message.
     */
    private class getItemTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The item tables are recreated before any request, so a failed download leaves them
            // empty.
            myDBHelper.deleteAndRecreateItemDatabase();
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setMessage("Initializing Item Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... resultLogin) {
            String itemListResult = null, itemImgResult = null;
            JSONObject jsonItemListObjValue = null, jsonItemImgObjValue = null;
            OutputStreamWriter wrItemList = null;
            OutputStreamWriter wrItemImg = null;
            URL urlItemList = null;
            URL urlItemList2 = null;
            HttpURLConnection connItemList = null;
            InputStream inStream = null;

            try {
                // Check connectivity before syncing
                Socket socket = new Socket();
                // Probe connect with a 1.5 s limit; a failure lands in the outer catch and returns
                // null.
                socket.connect(new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port)), 1500);
                socket.close();

                if (UserType.equals("C")) {
                    urlItemList2 = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSStockListB2B.php");
                } else {
                    urlItemList2 = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSStockList.php");
                }

                connItemList = (HttpURLConnection) urlItemList2.openConnection();

                connItemList.setRequestMethod("POST");
                connItemList.setConnectTimeout(180000);
                connItemList.setReadTimeout(180000);

                connItemList.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connItemList.setRequestProperty("Accept-Encoding", "identity");

                connItemList.setDoOutput(true);

                wrItemList = new OutputStreamWriter(connItemList.getOutputStream());
                wrItemList.write("username=" + URLEncoder.encode(resultLogin[0], "UTF-8") + "&password=" + URLEncoder.encode(resultLogin[1], "UTF-8") + "&db=" + resultLogin[2]);
                wrItemList.flush();

                inStream = connItemList.getInputStream();
                // Response
                BufferedReader bufferInput = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                // Both responses are read before any parsing, so a bad image response makes the
                // task fail only after the item rows have been written.
                itemListResult = bufferInput.readLine();

                inStream.close();
                wrItemList.close();

                // Send POST data request
                urlItemList = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSItemImg.php");

                // The image path request reuses connItemList and sets no timeouts, so it relies on
                // the connection's default timeouts.
                connItemList = (HttpURLConnection) urlItemList.openConnection();
                connItemList.setRequestMethod("POST");

                connItemList.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connItemList.setRequestProperty("Accept-Encoding", "identity");

                connItemList.setDoOutput(true);

                wrItemImg = new OutputStreamWriter(connItemList.getOutputStream());

                if (UserType.equals("C")) {
                    // A blank modifydatetime is sent in both branches; customer logins add
                    // UserType=C.
                    wrItemImg.write("username=" + URLEncoder.encode(resultLogin[0], "UTF-8") + "&password=" + URLEncoder.encode(resultLogin[1], "UTF-8") + "&db=" + resultLogin[2] + "&modifydatetime= &UserType=C" );
                } else {
                    wrItemImg.write("username=" + URLEncoder.encode(resultLogin[0], "UTF-8") + "&password=" + URLEncoder.encode(resultLogin[1], "UTF-8") + "&db=" + resultLogin[2] + "&modifydatetime= ");
                }

                wrItemImg.flush();

                inStream = connItemList.getInputStream();
                // Response
                BufferedReader bufferInput2 = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                itemImgResult = bufferInput2.readLine();

                // Expected shape: {"Item
                // List":{"Count":{...},"Group":[...],"Category":[...],"Item":[...],"Batch":[...],"IPrice":[...],"PRules":[...],"PriceTag":[...]}}.
                // Missing keys throw and return null.
                JSONObject object = new JSONObject(itemListResult);
                JSONObject jsonItemListObj = object.getJSONObject("Item List");

                JSONObject jsonObjCount= jsonItemListObj.getJSONObject("Count");
                // ItemGroup

                int totalItemGrp = jsonObjCount.getInt("Group");
                // Groups and categories are inserted one helper call at a time, without a shared
                // transaction.
                JSONArray jsonObjValueArrayItemGrp = jsonItemListObj.getJSONArray("Group");
                JSONObject jsonObjValueItemGrp;

                for (int i = 0; i < jsonObjValueArrayItemGrp.length(); i++) {
                    jsonObjValueItemGrp = jsonObjValueArrayItemGrp.getJSONObject(i);

                    String groupCode = jsonObjValueItemGrp.getString("Code");
                    String groupDesc = jsonObjValueItemGrp.getString("Descp");
                    String companyID = jsonObjValueItemGrp.getString("CompanyID");
                    String groupModifyDate = "";

                    myDBHelper.insertItemGroupData(groupCode, groupDesc, companyID, groupModifyDate);
                    // Group progress uses index 0 and category progress uses index 1 of the title
                    // array, every 10th row.
                    if (isDivisibleby(i + 1, 10))
                        publishProgress(i + 1, totalItemGrp, 0);
                }
                // ItemCategory
                int totalItemCategory = jsonObjCount.getInt("Category");
                JSONArray jsonObjValueArrayItemCategory = jsonItemListObj.getJSONArray("Category");
                JSONObject jsonObjValueItemCategory;

                for (int i = 0; i < jsonObjValueArrayItemCategory.length(); i++) {
                    jsonObjValueItemCategory = jsonObjValueArrayItemCategory.getJSONObject(i);

                    String categoryCode = jsonObjValueItemCategory.getString("Code");
                    String categoryDesc = jsonObjValueItemCategory.getString("Descp");
                    String categoryCompanyID = jsonObjValueItemCategory.getString("CompanyID");
                    String categoryModifyDate = "";

                    myDBHelper.insertItemCategoryData(categoryCode, categoryDesc, categoryCompanyID, categoryModifyDate);
                    if (isDivisibleby(i + 1, 10))
                        publishProgress(i + 1, totalItemCategory, 1);
                }

                // ItemList

                int totalItem = jsonObjCount.getInt("Item");

                JSONArray jsonObjValueArrayItem = jsonItemListObj.getJSONArray("Item");
                JSONObject jsonObjValueItem = null;
                ContentValues contentValues = null;
                Integer i = 0;
                // QtyDisplay holds the number of decimals used for BalQty, read once before the
                // loop.
                String InputedQty = sharedPreferences.getString("QtyDisplay", "0");
                SQLiteDatabase database = myDBHelper.getWritableDatabase();

                database.beginTransaction();
                try {
                    contentValues = new ContentValues();
                    // The loop bound is Count.Item, so it must not exceed the Item array's length:
                    // an index past the end throws JSONException, which rolls the whole item
                    // transaction back.
                    for (i = 0; i < totalItem; i++) {
                        jsonObjValueItem = jsonObjValueArrayItem.getJSONObject(i);

                        contentValues.put("ID", jsonObjValueItem.getString("ID"));
                        contentValues.put("Code", jsonObjValueItem.getString("Code"));
                        contentValues.put("Desc1", jsonObjValueItem.getString("Desc1"));
                        contentValues.put("Desc2", jsonObjValueItem.getString("Desc2"));

                        // Remarks are stored only when SmShowItemDtlRemark is 'T' or not stored;
                        // otherwise both are blanked.
                        if (sharedPreferences.getString("SmShowItemDtlRemark", "T").equals("T")) {
                            contentValues.put("Rmk1", jsonObjValueItem.getString("Rmk1"));
                            contentValues.put("Rmk2", jsonObjValueItem.getString("Rmk2"));
                        } else {
                            contentValues.put("Rmk1", "");
                            contentValues.put("Rmk2", "");
                        }

                        String qtyTmp = jsonObjValueItem.getString("BalQty");

                        // A JSON null arrives as the text 'null' and is stored as 0.
                        if (qtyTmp.equals("null")) {
                            contentValues.put("BalQty", "0");
                        } else {
                            // QtyDisplay picks the decimals kept. '0' truncates, e.g. '12.7' ->
                            // '12'; '2' gives '12.70'; '4' gives '12.7000'. Any other value parses
                            // the text as an integer, so '12.7' would throw NumberFormatException.
                            switch (InputedQty) {
                                case "0":
                                    Double decimal = Double.parseDouble(qtyTmp);
                                    contentValues.put("BalQty", Integer.toString(decimal.intValue()));
                                    break;
                                case "1":

                                    contentValues.put("BalQty", String
                                            .format("%.1f", Double.parseDouble(qtyTmp)));

                                    break;
                                case "2":

                                    contentValues.put("BalQty", String
                                            .format("%.2f", Double.parseDouble(qtyTmp)));

                                    break;
                                case "3":

                                    contentValues.put("BalQty", String
                                            .format("%.3f", Double.parseDouble(qtyTmp)));

                                    break;
                                case "4":
                                    contentValues.put("BalQty", String
                                            .format("%.4f", Double.parseDouble(qtyTmp)));

                                    break;
                                default:
                                    contentValues.put("BalQty", Integer.toString(Integer.parseInt(qtyTmp)));
                                    break;
                            }
                        }

                        contentValues.put("TaxCode", jsonObjValueItem.getString("TaxCode"));
                        contentValues.put("TaxRate", jsonObjValueItem.getString("TaxRate"));
                        contentValues.put("IGroup", jsonObjValueItem.getString("IGroup"));
                        contentValues.put("Category", jsonObjValueItem.getString("Category"));
                        contentValues.put("CompanyID", jsonObjValueItem.getString("CompanyID"));
                        contentValues.put("UploadDate", jsonObjValueItem.getString("UploadDate"));
                        contentValues.put("CreatedDate", jsonObjValueItem.getString("CreatedDate"));
                        contentValues.put("ModifyDate", jsonObjValueItem.getString("ModifyDate"));
                        contentValues.put("Status", jsonObjValueItem.getString("Status"));
                        contentValues.put("imgPath", jsonObjValueItem.getString("imgPath"));
                        contentValues.put("Barcode", jsonObjValueItem.getString("Barcode"));

                        // Inserting Row into sqlite
                        database.insert("my_item_list", null, contentValues);
                        if (isDivisibleby(i + 1, 100))
                            publishProgress(i + 1, totalItem, 2);
                    }
                    database.setTransactionSuccessful();
                } catch (JSONException e) {
                    Log.d("devlog", "Error insert item list: " + e.toString());
                } finally {
                    database.endTransaction();
                }

                String companyID = sharedPreferences.getString("CompanyID", "0");
                Cursor cursor = myDBHelper.getAllItemListData("Code", "asc", companyID, "", "", "");
                // itemCount counts only items of the current company, after all inserts.
                editor.putInt("itemCount", cursor.getCount());
                editor.apply();

                // ItemBatch
                JSONArray jsonObjValueArrayItemBatch = jsonItemListObj.getJSONArray("Batch");
                // Gson maps the Batch array straight into DataItemBatch objects, so their field
                // names must match the JSON keys.
                Gson gson = new Gson();
                Type itemBatchListType = new TypeToken<ArrayList<DataItemBatch>>() {
                }.getType();
                ArrayList<DataItemBatch> itemBatchList = gson.fromJson(jsonObjValueArrayItemBatch.toString(), itemBatchListType);

                SQLiteDatabase databaseItemBatch = myDBHelper.getWritableDatabase();

                databaseItemBatch.beginTransaction();
                try {
                    contentValues = new ContentValues();
                    for (i = 0; i < itemBatchList.size(); i++) {

                        contentValues.put("Code", itemBatchList.get(i).getCode());
                        contentValues.put("Desc", itemBatchList.get(i).getDescription());
                        contentValues.put("ItemCode", itemBatchList.get(i).getItemCode());
                        contentValues.put("CompID", itemBatchList.get(i).getCompanyID());
                        contentValues.put("ExpDate", itemBatchList.get(i).getExpDate());
                        contentValues.put("ManuDate", itemBatchList.get(i).getManufactureDate());
                        contentValues.put("Rmk1", itemBatchList.get(i).getRemark1());
                        contentValues.put("Rmk2", itemBatchList.get(i).getRemark2());
                        contentValues.put("Qty", itemBatchList.get(i).getQty());

                        // Inserting Row into sqlite
                        databaseItemBatch.insert("my_item_batch", null, contentValues);
                        // Progress is published for every batch row, not every 100th.
                        publishProgress(i + 1, itemBatchList.size(), 4);
                    }
                    databaseItemBatch.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("devlog", "Error insert item batch: " + e.toString());
                } finally {
                    databaseItemBatch.endTransaction();
                }

                // ItemPrice
                int totalItemPrice = jsonObjCount.getInt("ItemPricing");
                JSONArray jsonObjValueArrayItemPrice = jsonItemListObj.getJSONArray("IPrice");

                SQLiteDatabase databaseItemPrice = myDBHelper.getWritableDatabase();

                databaseItemPrice.beginTransaction();
                try {
                    contentValues = new ContentValues();
                    // The loop bound is Count.ItemPricing, with the same rule: it must not exceed
                    // the IPrice array's length.
                    for (i = 0; i < totalItemPrice; i++) {
                        jsonObjValueItem = jsonObjValueArrayItemPrice.getJSONObject(i);

                        contentValues.put("Code", jsonObjValueItem.getString("Code"));
                        contentValues.put("UOM", jsonObjValueItem.getString("UOM"));
                        contentValues.put("MinPrice", jsonObjValueItem.getString("MinPrice"));
                        contentValues.put("MaxPrice", jsonObjValueItem.getString("MaxPrice"));
                        contentValues.put("Price", jsonObjValueItem.getString("Price"));
                        contentValues.put("CompanyID", jsonObjValueItem.getString("CompanyID"));
                        contentValues.put("Rate", jsonObjValueItem.getString("Rate"));
                        contentValues.put("Cost", jsonObjValueItem.getString("Cost"));
                        contentValues.put("MinCost", jsonObjValueItem.getString("MinCost"));
                        contentValues.put("MaxCost", jsonObjValueItem.getString("MaxCost"));
                        contentValues.put("Isbase", jsonObjValueItem.getString("Isbase"));
                        contentValues.put("UDF_1", jsonObjValueItem.getString("UDF_1"));

                        // SalesUom is stored only for non-customer logins.
                        if (!UserType.equals("C")) {
                            contentValues.put("SalesUOM", jsonObjValueItem.getString("SalesUom"));
                        }

                        // Inserting Row into sqlite
                        if (Global.appVersion(getActivity()).contains("demo")) {
                            contentValues.put("Price",
                                    Global.updateItemPrice00491_12(
                                        jsonObjValueItem.getString("Code"),
                                        jsonObjValueItem.getString("UOM"),
                                        12.0));
                        }

                        databaseItemPrice.insert("my_item_price", null, contentValues);
                        if (isDivisibleby(i + 1, 100))
                            publishProgress(i + 1, totalItemPrice, 3);

                    }
                    databaseItemPrice.setTransactionSuccessful();

                } catch (JSONException e) {
                    Log.e("devlog", "Error insert item price: " + e.toString());
                } finally {
                    databaseItemPrice.endTransaction();
                }

                // Price rules
                int totalPriceRuleDtl = jsonObjCount.getInt("PriceRules");
                Integer j = 0;
                JSONArray jsonObjValueArrayPriceRuleDtl = jsonItemListObj.getJSONArray("PRules");
                JSONObject jsonObjValuePriceRuleDtl;

                // Price rules go in one helper call each, with progress published for every rule.
                for (j = 0; j < jsonObjValueArrayPriceRuleDtl.length(); j++) {
                    jsonObjValuePriceRuleDtl = jsonObjValueArrayPriceRuleDtl.getJSONObject(j);

                    String priceRuleID = jsonObjValuePriceRuleDtl.getString("ID");
                    String priceRuleRules = jsonObjValuePriceRuleDtl.getString("Rules");
                    String priceRuleActive = jsonObjValuePriceRuleDtl.getString("Active");
                    String priceRuleSeq = jsonObjValuePriceRuleDtl.getString("Seq");

                    myDBHelper.insertItemPriceRuleData(priceRuleID, priceRuleRules, priceRuleActive, priceRuleSeq);

                    publishProgress(j + 1, totalPriceRuleDtl, 4);
                }

                // Count is read again for the price tag total.
                JSONObject jsonObjCount2 = jsonItemListObj.getJSONObject("Count");
                JSONArray jsonObjValueArrayItemTag = jsonItemListObj.getJSONArray("PriceTag");
                int totalItemTag = jsonObjCount2.getInt("PriceTag");
                Log.e("devlog", "jPriceTagArray.length():" + jsonObjValueArrayItemTag.length());

                // As in getPriceTagTask, an empty list leaves the existing price tags in place and
                // a non-empty one replaces them.
                if (jsonObjValueArrayItemTag.length() > 0) {
                    myDBHelper.createTblItemPriceTagIfNotExists();
                    myDBHelper.deleteTableDataFromDB("tblItemPriceTag","");

                    SQLiteDatabase databaseItemPriceTag = myDBHelper.getWritableDatabase();

                    databaseItemPriceTag.beginTransaction();
                    try {
                        contentValues = new ContentValues();
                        for (i = 0; i < jsonObjValueArrayItemTag.length(); i++) {
                            jsonObjValueItem = jsonObjValueArrayItemTag.getJSONObject(i);

                            contentValues.put("Code", jsonObjValueItem.getString("Code"));
                            contentValues.put("CustNo", jsonObjValueItem.getString("CustNo"));
                            contentValues.put("Seq", jsonObjValueItem.getInt("Seq"));
                            contentValues.put("PriceTag", jsonObjValueItem.getString("PriceTag"));
                            contentValues.put("UOM", jsonObjValueItem.getString("UOM"));
                            contentValues.put("QTY", jsonObjValueItem.getString("QTY"));
                            contentValues.put("Price", jsonObjValueItem.getString("Price"));
                            contentValues.put("Discount", jsonObjValueItem.getString("Discount"));
                            contentValues.put("DateFrom", jsonObjValueItem.getString("DateFrom"));
                            contentValues.put("DateTo", jsonObjValueItem.getString("DateTo"));
                            contentValues.put("CompanyId", jsonObjValueItem.getString("CompanyID"));

                            // Inserting Row into sqlite
                            databaseItemPriceTag.insert("tblItemPriceTag", null, contentValues);

                            if (isDivisibleby(i + 1, 100))
                                publishProgress(i + 1, totalItemTag, 6);

                        }
                        databaseItemPriceTag.setTransactionSuccessful();
                        Log.e("devlog","Try Insert item price tag");
                    }catch (JSONException e) {
                        Log.e("devlog", "Error insert item price tag: " + e.toString());
                    } finally {
                        databaseItemPriceTag.endTransaction();
                    }

                }

                //ItemImg
                Log.e("devlog","here");

                // The image path response is parsed only here; a failure now returns null although
                // the earlier tables are already filled.
                JSONObject jsonItemImgObj = new JSONObject(itemImgResult);

                JSONArray jsonItemImgObjValueArray = jsonItemImgObj.getJSONArray("ImgPath");
                // Each path updates the matching item row and is also appended to
                // dataItemListwithImgPath for later image downloads.
                if (jsonItemImgObjValueArray.length() > 0) {
                    // update img path
                    for (i = 0; i < jsonItemImgObjValueArray.length(); i++) {
                        jsonItemImgObjValue = jsonItemImgObjValueArray.getJSONObject(i);

                        String code = jsonItemImgObjValue.getString("Itemcode");
                        String imgPath = jsonItemImgObjValue.getString("imgPath");
                        String modifyDatetime = jsonItemImgObjValue.getString("modifydatetime");


                        DataItem dataItem = new DataItem(code, imgPath, modifyDatetime);
                        myDBHelper.updateItemImgPathByCode(dataItem);

                        dataItemListwithImgPath.add(new DataItem(code, imgPath));

                        if (isDivisibleby(i + 1, 100))
                            publishProgress(i + 1, jsonItemImgObjValueArray.length(), 5);
                    }
                }

                // Item group bundle synchronization
                try {

                    // The bundle request has its own try, so a bundle failure is only logged and
                    // the item download still reports success.
                    SQLiteDatabase bundleDatabase = myDBHelper.getWritableDatabase();
                    URL urlBundle = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSGroupBundle.php");
                    connItemList = (HttpURLConnection) urlBundle.openConnection();
                    connItemList.setRequestMethod("POST");
                    connItemList.setConnectTimeout(120000);
                    connItemList.setReadTimeout(120000);
                    connItemList.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    connItemList.setRequestProperty("Accept-Encoding", "identity");
                    connItemList.setDoOutput(true);
                    wrItemList = new OutputStreamWriter(connItemList.getOutputStream());
                    wrItemList.write("username=" + URLEncoder.encode(resultLogin[0], "UTF-8") + "&password=" + URLEncoder.encode(resultLogin[1], "UTF-8") + "&db=" + resultLogin[2]);
                    wrItemList.flush();
                    inStream = connItemList.getInputStream();
                    itemListResult = new BufferedReader(new InputStreamReader(inStream, "utf-8")).readLine();
                    jsonItemListObjValue = new JSONObject(itemListResult);

                    JSONArray jsonGroupBundleObjValueArray = jsonItemListObjValue.getJSONArray("Group_Bundle");

                        // Bundles are inserted without a transaction, one row per array entry.
                        if(jsonGroupBundleObjValueArray.length() > 0){
                            ContentValues values = new ContentValues();
                                for(int bCount = 0; bCount < jsonGroupBundleObjValueArray.length(); bCount++){
                                    JSONObject groupObj = jsonGroupBundleObjValueArray.getJSONObject(bCount);
                                    values.put("ID", groupObj.getString("ID"));
                                    values.put("Name", groupObj.getString("Name"));
                                    values.put("BasedOn", groupObj.getString("BasedOn"));
                                    values.put("CompanyID", groupObj.getString("CompanyID"));
                                    values.put("Item", groupObj.getString("Item"));
                                    values.put("term", groupObj.getString("term"));
                                    bundleDatabase.insert("my_item_group_bundle", null, values);
                                }

                                // Cleared only when at least one bundle was stored.
                                editor.putString("groupBundleDocNoInterrupted" , "").apply();
                        }
                } catch (IOException | JSONException e){
                    Log.e("devlog item", e.toString());
                }

                //end Item Group Bundle
                return "success";
            } catch (IOException | JSONException e) {
                Log.e("devlog", e.toString());
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s != null){
                if(isAll) {
                    // Full sync: item packages, then promotion packages, then aging report or sync date
                    final getDataItemPackage.OnGetItemPackageTaskCompleted getDataItemPackageCallBack = new getDataItemPackage.OnGetItemPackageTaskCompleted() {
                        // The item package task finishes first; its callback then starts the
                        // promotion task, so the two run strictly in sequence.
                        @Override
                        public void OnGetItemPackageTaskCompleted(String data) {
                            final getDataItemPromotionPackage.OnGetItemPromotionTaskCompleted getDataItemPromotionPackageCallback = new getDataItemPromotionPackage.OnGetItemPromotionTaskCompleted() {
                                @Override
                                public void OnGetItemPromotionTaskCompleted(String data) {
                                    boolean isAgingMenuActive = sharedPreferences.getBoolean("AgingReportMenu", false);
                                    boolean isSOMenuActive = sharedPreferences.getBoolean("OutstandingSOMenu", false);
                                    // Either menu enables the aging step. Otherwise the dialog is
                                    // dismissed and the chain jumps straight to
                                    // updateSyncDateTask, skipping both knock-off steps and
                                    // getUdf.
                                    if (isAgingMenuActive || isSOMenuActive) {
                                        new getAgingReportTask().execute(username, userpassword, db);
                                    } else {
                                        pdLoading.dismiss();
                                        new updateSyncDateTask().execute(username, userpassword, db);

                                    }
                                }
                            };
                            new getDataItemPromotionPackage(getActivity(), myDBHelper, "setting", getDataItemPromotionPackageCallback).execute(username, userpassword, db);
                        }
                    };

                    // Starts the package step; the nested callbacks above decide the rest of the
                    // chain.
                    new getDataItemPackage(getActivity(), myDBHelper, "setting", getDataItemPackageCallBack).execute(username, userpassword, db);
                }
                else {
                    pdLoading.dismiss();
                    Global.showAlertDialog(getActivity(), "Item data are updated");
                }
            }
            else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Item data are not updated, please check internet connection and retry");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[2] indexes this array: 2 is Item, 3 Item Price, 5 Item Image Paths, 6 Price
            // Tag.
            final String[] ProcessName = {"Item Category", "Item Group", "Item", "Item Price", "Price Rule", "Item Image Paths", "Price Tag", "Item Batch"};

            pdLoading.setMessage("Syncing "+ProcessName[values[2]]);
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(values[1]);
            pdLoading.setProgress(values[0]);
        }
    }

    // Rethrows any throwable without declaring it as checked
    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Type erasure makes the cast to T a no-op at run time, so any Throwable, checked or not,
        // leaves here unchanged. The RuntimeException return type lets a caller write 'throw
        // rethrow$(t)' so the compiler treats that path as ending.
        throw (T) thrown;
    }

    // Downloads customer, branch, history and currency records and stores them in the local database.
    public class getCustomerTask extends AsyncTask<String, Integer, String> {

        /**
         * The customer tables are dropped and recreated before the request, so a failed download
         * leaves them empty.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myDBHelper.deleteAndRecreateCustomerDatabase();

            pdLoading.setMessage("Initializing Customer Data.. \nPlease wait");
            pdLoading.setIndeterminate(true);
            pdLoading.setMax(1);
            pdLoading.setProgress(0);
            pdLoading.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }


        @Override
        protected String doInBackground(String... params) {
            try {

                // CustCode from preferences, written by loginTask's customer branch. Customer
                // logins keep only records whose Code equals it.
                CustCode = sharedPreferences.getString("CustCode", "");
                // Customer login: one B2B request returns every list, and only records for this
                // customer are stored.
                if (UserType.equals("C")) {
                    try {
                        Socket sock = new Socket();
                        sock.connect(new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port)), 1500);
                        sock.close();
                        URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerB2B.php");
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("POST");
                        // Customer logins use 30 s timeouts; the salesman path uses 120 s.
                        conn.setConnectTimeout(30000); //set connection end after 30s
                        conn.setReadTimeout(30000); //set waiting time after 30s
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.setDoOutput(true);

                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        wr.write("username=" + URLEncoder.encode(params[0], "UTF-8") +
                                "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + params[2]);
                        wr.flush();

                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

                        String result = bufferedReader.readLine();
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jCustomer = jsonObject.getJSONObject("CustomerList");
                        JSONObject jCount = jCustomer.getJSONObject("Count");

                        // Count.Cust is only the progress maximum; the loop follows the array
                        // length.
                        int count = jCount.getInt("Cust"); //get how many customer in system
                        JSONArray jArr = jCustomer.getJSONArray("Customer");

                        // A customer login always records a customer count of 1.
                        editor.putInt("CustomerCount", 1);
                        editor.apply();

                        for (int a = 0; a < jArr.length(); a++) {
                            JSONObject jObj = jArr.getJSONObject(a);
                            String Code = jObj.getString("Code");
                            Log.e("devtag", "CustCode: " + CustCode);
                            // Only the logged-in customer's record is stored; every other record
                            // is skipped but still advances the progress bar.
                            if (Code.equals(CustCode)) {
                                Code.replace("'", "''");
                                String Name = jObj.getString("Name");
                                Name.replace("'", "''");
                                String Name2 = jObj.getString("Name2");
                                Name2.replace("'", "''");
                                String Area = jObj.getString("Area");
                                String Agent = jObj.getString("Agent");
                                String CreditTerm = jObj.getString("CreditTerm");
                                String CreditLimit = jObj.getString("CreditLimit");
                                String Outstanding = jObj.getString("Outstanding");
                                String TaxCode = jObj.getString("TaxCode");
                                String TaxRate = jObj.getString("TaxRate");
                                String CompanyID = jObj.getString("CompanyID");
                                String Email = jObj.getString("Email");
                                String PriceTag = jObj.getString("PriceTag");
                                String RegNo = jObj.getString("RegNo");
                                String GSTNo = jObj.getString("GSTNo");
                                String Rmk = jObj.getString("Rmk");
                                String Overdue = jObj.getString("Overdue");
                                String OverdueAmt = jObj.getString("OverdueAmt");

                                String CurrencyCode = "";
                                // The currency code is read only with multi-currency on, and a
                                // missing key leaves it empty.
                                if (MutiCurrency.equals("T")) {
                                    try {
                                        CurrencyCode = jObj.getString("CurrencyCode");
                                    } catch (Exception e) {
                                        Log.d("FragmentSettings", "CurrencyCode_1194 : Error");
                                    }
                                }

                                Log.d("FragmentSettings", "CurrencyCode_1198 : " + CurrencyCode);
                                // The fixed values mark the record as already sent and not visited
                                // today.
                                myDBHelper.insertCustomerData(Code, Name, Name2, Area, Agent, CreditTerm, CreditLimit,
                                        Outstanding, TaxCode, TaxRate, CompanyID, Email, PriceTag, "",
                                        RegNo, GSTNo, Rmk, "", "Sent", "F", "F", Overdue, OverdueAmt, CurrencyCode);
                            }

                            // Progress is published for every record, stored or not, so the bar
                            // runs up to Count.Cust.
                            publishProgress(a + 1, count, 0);
                        }

                        int countDtl = jCount.getInt("CustomerDtl");
                        JSONArray jArrDtl = jCustomer.getJSONArray("Customer Info");
                        for (int a = 0; a < jArrDtl.length(); a++) {
                            JSONObject jObj = jArrDtl.getJSONObject(a);
                            String Code = jObj.getString("Code");
                            // Branch and address records are filtered by the same customer code.
                            if (Code.equals(CustCode)) {
                                Code.replace("'", "''");
                                String BranchType = jObj.getString("BranchType");
                                String BranchName = jObj.getString("BranchName");
                                String Address1 = jObj.getString("Address1");
                                String Address2 = jObj.getString("Address2");
                                String Address3 = jObj.getString("Address3");
                                String Address4 = jObj.getString("Address4");
                                String Attention = jObj.getString("Attention");
                                String Phone1 = jObj.getString("Phone1");
                                String Phone2 = jObj.getString("Phone2");
                                String Fax1 = jObj.getString("Fax1");
                                String Fax2 = jObj.getString("Fax2");
                                String Email = jObj.getString("Email");
                                String CompanyID = jObj.getString("CompanyID");
                                myDBHelper.insertCustomerDetailsData(Code, BranchType, BranchName, Address1, Address2, Address3, Address4, Attention, Phone1, Phone2,
                                        Fax1, Fax2, Email, CompanyID);
                            }
                            publishProgress(a + 1, countDtl, 1);
                        }

                        int countHistory = jCount.getInt("CustomerHistory");
                        JSONArray jArrHistory = jCustomer.getJSONArray("History");
                        for (int a = 0; a < jArrHistory.length(); a++) {
                            JSONObject jObj = jArrHistory.getJSONObject(a);
                            String Code = jObj.getString("Code");
                            // History rows are filtered the same way and inserted one helper call
                            // each.
                            if (Code.equals(CustCode)) {
                                String ID = jObj.getString("ID");
                                Code.replace("'", "''");
                                String ItemCode = jObj.getString("ItemCode");
                                ItemCode.replace("'", "''");
                                String Price = jObj.getString("Price");
                                String Docdate = jObj.getString("Docdate");
                                String Qty = jObj.getString("Qty");
                                String UOM = jObj.getString("UOM");
                                String Agent = jObj.getString("Agent");
                                String Docno = jObj.getString("Docno");
                                String CompanyID = jObj.getString("CompanyID");
                                String LastDisc = jObj.getString("LastDisc");

                                myDBHelper.insertCustomerHistoryData(ID, Code, ItemCode, Price, Docdate, Qty, UOM, Agent, Docno, CompanyID, LastDisc);
                            }
                            publishProgress(a + 1, countHistory, 2);
                        }
                        // Success for the customer path; any IO or JSON error skips it and falls
                        // through to return null.
                        return "success";
                    } catch (IOException | JSONException e) {
                        Log.e("devtag cust", e.toString());
                    }
                } else {

                    // Salesman login: the full customer list, details, route customers and
                    // currencies come in one response, and history follows per company.
                    try {
                        Socket sock = new Socket();
                        sock.connect(new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port)), 1500);
                        sock.close();
                        URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerListOnly.php");
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("POST");
                        // 120 s timeouts, as the full customer list arrives in a single response.
                        conn.setConnectTimeout(120000); //set connection end after 120s
                        conn.setReadTimeout(120000); //set waiting time after 120s
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.setDoOutput(true);

                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        wr.write("username=" +
                                URLEncoder.encode(params[0], "UTF-8") +
                                "&password=" +
                                URLEncoder.encode(params[1], "UTF-8") +
                                "&db=" + params[2]);
                        wr.flush();

                        InputStream inputStream = conn.getInputStream();
                        int count;
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

                        String result = bufferedReader.readLine();
                        JSONObject jsonObject = new JSONObject(result);

                        JSONObject jObj = jsonObject.getJSONObject("CustomerList");
                        JSONObject jCount = jObj.getJSONObject("Count");

                        SQLiteDatabase dbCustomer = myDBHelper.getWritableDatabase();
                        // The transaction starts before the count is read; a missing Cust count
                        // throws before the loop and the transaction is left open.
                        dbCustomer.beginTransaction();
                        count = jCount.getInt("Cust");
                        JSONArray jaData = jObj.getJSONArray("Customer");
                        ContentValues data = new ContentValues();

                        try {
                            for (int i = 0; i < jaData.length(); i++) {
                                JSONObject jobj = jaData.getJSONObject(i);

                                String Code = jobj.getString("Code");
                                Code.replace("'", "''");
                                data.put("Code", Code);

                                String Name = jobj.getString("Name");
                                Name.replace("'", "''");
                                data.put("Name", Name);


                                // Demo builds store the customer code in place of the name.
                                if (Global.appVersion(getActivity()).contains("demo"))
                                    data.put("Name", Code);

                                String Name2 = jobj.getString("Name2");
                                Name2.replace("'", "''");
                                data.put("Name2", Name2);
                                data.put("Area", jobj.getString("Area"));
                                data.put("Agent", jobj.getString("Agent"));
                                data.put("CreditTerm", jobj.getString("CreditTerm"));
                                data.put("CreditLimit", jobj.getString("CreditLimit"));
                                data.put("Outstanding", jobj.getString("Outstanding"));
                                data.put("TaxCode", jobj.getString("TaxCode"));
                                data.put("TaxRate", jobj.getString("TaxRate"));
                                data.put("CompanyID", jobj.getString("CompanyID"));
                                data.put("Email", jobj.getString("Email"));
                                data.put("PriceTag", jobj.getString("PriceTag"));
                                // Fixed defaults: IsExceed and BankAcc empty, Status 'Sent' rather
                                // than 'Draft', FirstTimeSend and TodayVisit 'F'.
                                data.put("IsExceed", "");
                                data.put("RegNo", jobj.getString("RegNo"));
                                data.put("GSTNo", jobj.getString("GSTNo"));
                                data.put("Rmk", jobj.getString("Rmk"));
                                data.put("BankAcc", "");
                                data.put("Status", "Sent");
                                data.put("FirstTimeSend", "F");
                                data.put("TodayVisit", "F");
                                data.put("Overdue", jobj.getString("Overdue"));
                                data.put("OverdueAmt", jobj.getString("OverdueAmt"));

                                String CurrencyCode = "";
                                if (MutiCurrency.equals("T")) {
                                    try {
                                        CurrencyCode = jobj.getString("CurrencyCode");
                                    } catch (Exception e) {
                                        Log.d("FragmentSettings", "CurrencyCode_1348 : Error");
                                    }
                                }
                                Log.d("FragmentSettings", "CurrencyCode_1352 : " + CurrencyCode);
                                data.put("CurrencyCode", CurrencyCode);

                                // One transaction covers every customer; a bad row rolls back all
                                // of them, but the task goes on with the details.
                                dbCustomer.insert("my_customer", null, data);

                                // Reported every 50th customer.
                                if (isDivisibleby(i + 1, 50))
                                    publishProgress(i + 1, count, 0);
                            }
                            dbCustomer.setTransactionSuccessful();
                        } catch (JSONException e) {
                            Log.d("FragmentSettings", "Error insert customer data: " + e.toString());
                        } finally {
                            dbCustomer.endTransaction();
                        }
                        // CustomerCount counts only the current company's customers, after the
                        // insert.
                        Cursor cursor = myDBHelper.getAllCustomerData("Code", "asc", sharedPreferences.getString("CompanyID", "0"), -1);
                        editor.putInt("CustomerCount", cursor.getCount());
                        editor.apply();

                        SQLiteDatabase dbDtl = myDBHelper.getWritableDatabase();
                        dbDtl.beginTransaction();
                        int countDtl = jCount.getInt("CustomerDtl");
                        JSONArray jaDtl = jObj.getJSONArray("Customer Info");
                        ContentValues dataDtl = new ContentValues();
                        try {
                            for (int i = 0; i < jaDtl.length(); i++) {
                                JSONObject jobj = jaDtl.getJSONObject(i);

                                String Code = jobj.getString("Code");
                                Code.replace("'", "''");
                                dataDtl.put("Code", Code);
                                dataDtl.put("BranchType", jobj.getString("BranchType"));
                                dataDtl.put("BranchName", jobj.getString("BranchName"));
                                dataDtl.put("Address1", jobj.getString("Address1"));
                                dataDtl.put("Address2", jobj.getString("Address2"));
                                dataDtl.put("Address3", jobj.getString("Address3"));
                                dataDtl.put("Address4", jobj.getString("Address4"));
                                dataDtl.put("Attention", jobj.getString("Attention"));
                                dataDtl.put("Phone1", jobj.getString("Phone1"));
                                dataDtl.put("Phone2", jobj.getString("Phone2"));
                                dataDtl.put("Fax1", jobj.getString("Fax1"));
                                dataDtl.put("Fax2", jobj.getString("Fax2"));
                                dataDtl.put("Email", jobj.getString("Email"));
                                dataDtl.put("CompanyID", jobj.getString("CompanyID"));

                                // Same single-transaction pattern for branch details, reported
                                // every 50th row.
                                dbDtl.insert("my_customer_details", null, dataDtl);

                                if (isDivisibleby(i + 1, 50))
                                    publishProgress(i + 1, countDtl, 1);
                            }
                            dbDtl.setTransactionSuccessful();
                        } catch (JSONException e) {
                            Log.d("devtag", "Error insert customer detail data: " + e.toString());
                        } finally {
                            dbDtl.endTransaction();
                        }

                        SQLiteDatabase db1 = myDBHelper.getWritableDatabase();
                        db1.beginTransaction();

                        // Route_Customer_Ready rows go into the same my_customer table with
                        // TodayVisit 'T'. Their progress reuses the customer count as the maximum.
                        JSONArray jaDt1 = jObj.getJSONArray("Route_Customer_Ready");
                        ContentValues data1 = new ContentValues();
                        try {
                            for (int i = 0; i < jaDt1.length(); i++) {
                                JSONObject jobj1 = jaDt1.getJSONObject(i);

                                String Code = jobj1.getString("Code");
                                Code.replace("'", "''");
                                data1.put("Code", Code);

                                String Name = jobj1.getString("Name");
                                Name.replace("'", "''");
                                data1.put("Name", Name);


                                if (Global.appVersion(getActivity()).contains("demo"))
                                    data1.put("Name", Code);

                                String Name2 = jobj1.getString("Name2");
                                Name2.replace("'", "''");
                                data1.put("Name2", Name2);
                                data1.put("Area", jobj1.getString("Area"));
                                data1.put("Agent", jobj1.getString("Agent"));
                                data1.put("CreditTerm", jobj1.getString("CreditTerm"));
                                data1.put("CreditLimit", jobj1.getString("CreditLimit"));
                                data1.put("Outstanding", jobj1.getString("Outstanding"));
                                data1.put("TaxCode", jobj1.getString("TaxCode"));
                                data1.put("TaxRate", jobj1.getString("TaxRate"));
                                data1.put("CompanyID", jobj1.getString("CompanyID"));
                                data1.put("Email", jobj1.getString("Email"));
                                data1.put("PriceTag", jobj1.getString("PriceTag"));
                                data1.put("IsExceed", "");
                                data1.put("RegNo", jobj1.getString("RegNo"));
                                data1.put("GSTNo", jobj1.getString("GSTNo"));
                                data1.put("Rmk", jobj1.getString("Rmk"));
                                data1.put("BankAcc", "");
                                data1.put("Status", "Sent");
                                data1.put("FirstTimeSend", "F");
                                data1.put("TodayVisit", "T"); // " T " in here for route plan customer
                                // optString returns an empty string when the key is missing, so a
                                // route customer with no currency code still inserts.
                                data1.put("CurrencyCode", MutiCurrency.equals("T") ? jobj1.optString("CurrencyCode") : "");

                                db1.insert("my_customer", null, data1);

                                if (isDivisibleby(i + 1, 10))
                                    publishProgress(i + 1, count, 0);
                            }

                            data1.clear();
                            db1.setTransactionSuccessful();
                        } catch (JSONException e) {
                            Log.d("devtag", "Error insert route plan customer data: " + e.toString());
                        } finally {
                            db1.endTransaction();
                        }

                        //Curreny
                        SQLiteDatabase dbInfoCurrency = myDBHelper.getWritableDatabase();
                        dbInfoCurrency.beginTransaction();

                        // count is reused here for the currency rows.
                        count = jCount.getInt("Info_Currency");
                        JSONArray jaDtlDetailCurrency = jObj.getJSONArray("Info_Currency");
                        ContentValues dataDetailCurrency = new ContentValues();
                        String CompanyIDCurrency, CurrencyCode, CurrencyWord, CurrencyWord2, CurrencySymbol, CurrencyRate;
                        try {
                            for (int i = 0; i < jaDtlDetailCurrency.length(); i++) {
                                JSONObject jobjiInfoCurrency = jaDtlDetailCurrency.getJSONObject(i);

                                CompanyIDCurrency = "";
                                CurrencyCode = "";
                                CurrencyWord = "";
                                CurrencyWord2 = "";
                                CurrencySymbol = "";
                                CurrencyRate = "";
                                // When multi-currency is off, each entry is still inserted, with
                                // all six fields empty.
                                if (MutiCurrency.equals("T")) {
                                    try {
                                        CompanyIDCurrency = jobjiInfoCurrency.getString("CompanyID");
                                        CurrencyCode = jobjiInfoCurrency.getString("CurrencyCode");
                                        CurrencyWord = jobjiInfoCurrency.getString("CurrencyWord");
                                        CurrencyWord2 = jobjiInfoCurrency.getString("CurrencyWord2");
                                        CurrencySymbol = jobjiInfoCurrency.getString("CurrencySymbol");
                                        CurrencyRate = jobjiInfoCurrency.getString("CurrencyRate");
                                    } catch (Exception e) {
                                        // any missing field blanks the whole currency row
                                        CompanyIDCurrency = "";
                                        CurrencyCode = "";
                                        CurrencyWord = "";
                                        CurrencyWord2 = "";
                                        CurrencySymbol = "";
                                        CurrencyRate = "";
                                    }
                                }

                                dataDetailCurrency.put("CompanyID", CompanyIDCurrency);
                                dataDetailCurrency.put("CurrencyCode", CurrencyCode);
                                dataDetailCurrency.put("CurrencyWord", CurrencyWord);
                                dataDetailCurrency.put("CurrencyWord2", CurrencyWord2);
                                dataDetailCurrency.put("CurrencySymbol", CurrencySymbol);
                                dataDetailCurrency.put("CurrencyRate", CurrencyRate);
                                dbInfoCurrency.insert("tblInfoCurrency", null, dataDetailCurrency);

                                if (isDivisibleby(i + 1, 50))
                                    publishProgress(i + 1, count, 1);

                            }
                            dataDetailCurrency.clear();
                            dbInfoCurrency.setTransactionSuccessful();
                        } catch (JSONException e) {
                            Log.d("devtag", "Error insert info_currency: " + e.toString());
                        } finally {
                            dbInfoCurrency.endTransaction();
                        }

                        //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>History
                        Cursor cursorComp = myDBHelper.returnAnySQLQuery("select CompanyID from tblSalesman");
                        // Most databases page history by History_ID from WSCustomerHistory; for
                        // two listed db values it comes instead as one WSCustomerList response per
                        // company.
                        if (!db.equals("ClientHero_00345") && !db.equals("ClientHero_00235")) {
                            // One pass per row of tblSalesman, using its CompanyID as compID.
                            if (cursorComp.moveToFirst()) {
                                while (!cursorComp.isAfterLast()) {
                                    // history is fetched in batches, each request continues after the last History_ID
                                    String maxID = "0";
                                    // Example: the first request sends maxID 0; if it returns
                                    // 20000 or more rows, the first 20000 are stored and maxID
                                    // becomes the History_ID of row 20000, and the next request
                                    // continues from there. The loop ends only when HistorySize is
                                    // 0 or less, so the server must answer with 0 after the last
                                    // batch.
                                    while (true) {
                                        int totalSize = 0;
                                        URL urlHistory = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerHistory.php");
                                        HttpURLConnection connHistory = (HttpURLConnection) urlHistory.openConnection();
                                        connHistory.setRequestMethod("POST");
                                        connHistory.setConnectTimeout(120000); //set connection end after 120s
                                        connHistory.setReadTimeout(120000); //set waiting time after 120s
                                        connHistory.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                                        connHistory.setRequestProperty("Accept-Encoding", "identity");
                                        connHistory.setDoOutput(true);

                                        OutputStreamWriter wr0 = new OutputStreamWriter(connHistory.getOutputStream());
                                        wr0.write("username=" +
                                                URLEncoder.encode(params[0], "UTF-8") +
                                                "&password=" +
                                                URLEncoder.encode(params[1], "UTF-8") +
                                                "&db=" + params[2] +
                                                "&maxID=" + maxID +
                                                "&compID=" + cursorComp.getString(cursorComp.getColumnIndex(("CompanyID"))));
                                        wr0.flush();

                                        InputStream inputStream1 = connHistory.getInputStream();
                                        BufferedReader bufferedReader1 = new BufferedReader(new InputStreamReader(inputStream1, "utf-8"));

                                        String result1 = bufferedReader1.readLine();
                                        JSONObject JOBJ = new JSONObject(result1);
                                        JSONObject jObjHistory = JOBJ.getJSONObject("CustomerHistory");
                                        JSONObject jCounts = jObjHistory.getJSONObject("Count");
                                        totalSize = jCounts.getInt("HistorySize");

                                        if (totalSize <= 0) {
                                            break;
                                        }

                                        SQLiteDatabase dbz = myDBHelper.getWritableDatabase();
                                        dbz.beginTransaction();
                                        JSONArray jArrHistory = jObjHistory.getJSONArray("History");
                                        ContentValues dataHistory = new ContentValues();

                                        int loop = 0;
                                        String HistoryCount = sharedPreferences.getString("QtyDisplay", "0");
                                        Integer decimal = 0;

                                        // At most 20000 rows are stored from one response,
                                        // whatever its length.
                                        if (jArrHistory.length() >= 20000)
                                            loop = 20000;
                                        else
                                            loop = jArrHistory.length();

                                        try {
                                            for (int i = 0; i < loop; i++) {
                                                JSONObject jObjHistory0 = jArrHistory.getJSONObject(i);

                                                dataHistory.put("Code", jObjHistory0.getString("Code"));
                                                dataHistory.put("ID", jObjHistory0.getString("ID"));
                                                dataHistory.put("ItemCode", jObjHistory0.getString("ItemCode"));
                                                dataHistory.put("Price", jObjHistory0.getString("Price"));
                                                dataHistory.put("Docdate", jObjHistory0.getString("Docdate"));
                                                String qty= (jObjHistory0.getString("Qty"));

                                                if (!qty.equals("null")) {
                                                    Double blah = 0.0;
                                                    // The same QtyDisplay rules as items: '0' truncates,
                                                    // '1' to '4' keep that many decimals, and any other
                                                    // value needs an integer string.
                                                    switch (HistoryCount) {
                                                        case "4":
                                                            blah = Double.parseDouble(qty);
                                                            dataHistory.put("Qty", String.format("%.4f", blah));
                                                            break;
                                                        case "3":
                                                            blah = Double.parseDouble(qty);
                                                            dataHistory.put("Qty", String.format("%.3f", blah));
                                                            break;
                                                        case "2":
                                                            blah = Double.parseDouble(qty);
                                                            dataHistory.put("Qty", String.format("%.2f", blah));
                                                            break;
                                                        case "1":
                                                            blah = Double.parseDouble(qty);
                                                            dataHistory.put("Qty", String.format("%.1f", blah));
                                                            break;
                                                        case "0":
                                                            Double d = Double.valueOf(Double.parseDouble(qty));
                                                            Integer value = Integer.valueOf(d.intValue());
                                                            dataHistory.put("Qty", Integer.toString(value));
                                                            break;
                                                        default:
                                                            value = Integer.valueOf(Integer.parseInt(qty));
                                                            dataHistory.put("Qty", Integer.toString(value));
                                                    }
                                                } else {
                                                    dataHistory.put("Qty", "0");
                                                }

                                                dataHistory.put("UOM", jObjHistory0.getString("UOM"));
                                                dataHistory.put("Agent", jObjHistory0.getString("Agent"));
                                                dataHistory.put("Docno", jObjHistory0.getString("Docno"));
                                                dataHistory.put("CompanyID", jObjHistory0.getString("CompanyID"));
                                                dataHistory.put("LastDisc", jObjHistory0.getString("LastDisc"));
                                                dataHistory.put("LastDisc", jObjHistory0.getString("LastDisc"));
                                                dataHistory.put("History_ID", jObjHistory0.getString("History_ID"));

                                                dbz.insert("my_customer_history", null, dataHistory);
                                                // Reported every 1000th row, with HistorySize as the
                                                // maximum.
                                                if (isDivisibleby((i + 1), 1000))
                                                    publishProgress((i + 1), totalSize, 2);

                                                // The History_ID of the last stored row becomes the
                                                // starting point of the next request.
                                                if (i == loop - 1)
                                                    maxID = jObjHistory0.getString("History_ID");
                                            }

                                            // Each batch has its own transaction, so earlier
                                            // batches stay committed if a later one fails.
                                            dbz.setTransactionSuccessful();
                                        } catch (JSONException e) {
                                            Log.e("devtag", "Error insert history data: " + e.toString());
                                        } finally {
                                            dbz.endTransaction();
                                        }
                                    }
                                    // Moves to the next company only after its history loop has
                                    // ended.
                                    cursorComp.moveToNext();
                                }
                            }
                        } else {

                            if (cursorComp.moveToFirst()) {
                                while (!cursorComp.isAfterLast()) {

                                    URL urlHistory = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/WSCustomerList.php");

                                    HttpURLConnection conn1 = (HttpURLConnection) urlHistory.openConnection();
                                    conn1.setRequestMethod("POST");
                                    conn1.setConnectTimeout(120000); //set connection end after 120s
                                    conn1.setReadTimeout(120000); //set waiting time after 120s
                                    conn1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                                    conn1.setRequestProperty("Accept-Encoding", "identity");
                                    conn1.setDoOutput(true);

                                    OutputStreamWriter wr1 = new OutputStreamWriter(conn1.getOutputStream());
                                    wr1.write("username=" +
                                            URLEncoder.encode(params[0], "UTF-8") +
                                            "&password=" +
                                            URLEncoder.encode(params[1], "UTF-8") +
                                            "&db=" + params[2] +
                                            "&compID=" + cursorComp.getString(cursorComp.getColumnIndex(("CompanyID"))));
                                    wr1.flush();

                                    InputStream inputStream1 = conn1.getInputStream();
                                    BufferedReader bufferedReader1 = new BufferedReader(new InputStreamReader(inputStream1, "utf-8"));

                                    String result1 = bufferedReader1.readLine();
                                    JSONObject jObjHistory = new JSONObject(result1);
                                    JSONObject jc = jObjHistory.getJSONObject("CustomerList");
                                    JSONObject jCounts = jc.getJSONObject("Count");
                                    count = jCounts.getInt("CustomerHistory");

                                    // Companies with no history are skipped after advancing the
                                    // cursor, which avoids an endless loop.
                                    if (count <= 0) {
                                        cursorComp.moveToNext();
                                        continue;
                                    }

                                    SQLiteDatabase dbz = myDBHelper.getWritableDatabase();
                                    dbz.beginTransaction();

                                    JSONArray jArrHistory = jc.getJSONArray("History");
                                    ContentValues dataHistory = new ContentValues();

                                    String HistoryCount = sharedPreferences.getString("QtyDisplay", "0");
                                    Integer decimal = 0;
                                    try {
                                        // Here every row of the response is stored, with no 20000
                                        // cap.
                                        for (int i = 0; i < jArrHistory.length(); i++) {
                                            JSONObject jObjHistory0 = jArrHistory.getJSONObject(i);

                                            dataHistory.put("Code", jObjHistory0.getString("Code"));
                                            dataHistory.put("ID", jObjHistory0.getString("ID"));
                                            dataHistory.put("ItemCode", jObjHistory0.getString("ItemCode"));
                                            dataHistory.put("Price", jObjHistory0.getString("Price"));
                                            dataHistory.put("Docdate", jObjHistory0.getString("Docdate"));
                                            String qty= (jObjHistory0.getString("Qty"));

                                            if (!qty.equals("null")) {
                                                Double blah = 0.0;
                                                switch (HistoryCount) {
                                                    case "4":
                                                        blah = Double.parseDouble(qty);
                                                        dataHistory.put("Qty", String.format("%.4f", blah));
                                                        break;
                                                    case "3":
                                                        blah = Double.parseDouble(qty);
                                                        dataHistory.put("Qty", String.format("%.3f", blah));
                                                        break;
                                                    case "2":
                                                        blah = Double.parseDouble(qty);
                                                        dataHistory.put("Qty", String.format("%.2f", blah));
                                                        break;
                                                    case "1":
                                                        blah = Double.parseDouble(qty);
                                                        dataHistory.put("Qty", String.format("%.1f", blah));
                                                        break;
                                                    case "0":
                                                        Double d = Double.valueOf(Double.parseDouble(qty));
                                                        Integer value = Integer.valueOf(d.intValue());
                                                        dataHistory.put("Qty", Integer.toString(value));
                                                        break;
                                                    default:
                                                        value = Integer.valueOf(Integer.parseInt(qty));
                                                        dataHistory.put("Qty", Integer.toString(value));

                                                }
                                            } else {
                                                dataHistory.put("Qty", "0");
                                            }

                                            dataHistory.put("UOM", jObjHistory0.getString("UOM"));
                                            dataHistory.put("Agent", jObjHistory0.getString("Agent"));
                                            dataHistory.put("Docno", jObjHistory0.getString("Docno"));
                                            dataHistory.put("CompanyID", jObjHistory0.getString("CompanyID"));
                                            dataHistory.put("LastDisc", jObjHistory0.getString("LastDisc"));
                                            dataHistory.put("LastDisc", jObjHistory0.getString("LastDisc"));
                                            dataHistory.put("History_ID", jObjHistory0.getString("History_ID"));

                                            dbz.insert("my_customer_history", null, dataHistory);
                                            if (isDivisibleby(i + 1, 1000))
                                                publishProgress(i + 1, count, 2);
                                        }

                                        dbz.setTransactionSuccessful();
                                    } catch (JSONException e) {
                                        Log.e("devtag", "Error insert history data: " + e.toString());
                                    } finally {
                                        dbz.endTransaction();
                                    }
                                    cursorComp.moveToNext();
                                }
                            }
                        }
                        // Success for the salesman path once every company's history has been
                        // processed.
                        return "success";


                    } catch (IOException | JSONException e) {
                        Log.e("devtag cust", e.toString());
                    }
                }
                // Reached when the customer login path failed.
                return null;
            } catch (Throwable thrown) {
                // rethrows any unexpected error unchanged
                throw rethrow$(thrown);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            final String[] loadingCount = {"Customer", "Customer Info", "Customer History"};
            // progress[2] picks the label: 0 customers, 1 details or currencies, 2 history.
            pdLoading.setMessage("Syncing " + loadingCount[progress[2]]);
            pdLoading.setIndeterminate(false);
            pdLoading.setMax(progress[1]);
            pdLoading.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // With isAll set, a successful download continues into the item download; otherwise it
            // ends here with a message.
            if (result != null) {
                if (isAll) {
                    withImage = true;
                    new getItemTask().execute(username, userpassword, db);
                } else {
                    pdLoading.dismiss();
                    Global.showAlertDialog(getActivity(), "Customer data are updated");
                }
            } else {
                pdLoading.dismiss();
                Global.showAlertDialogwithTitle(getActivity(), "!! Warning !!", "Customer data are not updated, please check internet connection and retry");
            }
        }


    }

    /**
     * Reset Application path. It asks the server to log the device out; on status 'T' it deletes
     * the app's folder on external storage and the cache, clears preferences and calls
     * ActivityManager.clearApplicationUserData(), which wipes the app's data and ends its process.
     */
    private class clearAllDataLogout extends AsyncTask<String, Void, String> {

        /**
         * Own dialog, separate from the sync chains' shared one.
         */
        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("Loading...");
            pdLoading.show();
            pdLoading.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... param) {
            // 'F' stays the result unless the server's Logout.Status is read.
            String result = "F";
            String data;

            try {

                // Quick connectivity check against a public DNS server
                int timeoutMs = 1500;
                Socket sock = new Socket();
                // Probe connect with a 1.5 s limit; failure leaves the result 'F'.
                SocketAddress socketAddress = new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port));

                sock.connect(socketAddress, timeoutMs);
                sock.close();


                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/getlogoutStatus.php");
                URLConnection conn = url.openConnection();

                HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;

                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setConnectTimeout(1000 * 15);
                httpUrlConnection.setReadTimeout(1000 * 15);
                httpUrlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                httpUrlConnection.setRequestProperty("Accept",
                        "application/x-www-form-urlencoded");
                httpUrlConnection.setDoOutput(true);

                OutputStreamWriter osw = new OutputStreamWriter(httpUrlConnection.getOutputStream());

                // udid is sent along with the login values so the server can log out this device.
                data = "username=" + URLEncoder.encode(param[0], "UTF-8")
                        + "&password=" + URLEncoder.encode(param[1], "UTF-8")
                        + "&db=" + param[2]
                        + "&udid=" + param[3];


                osw.write(data);
                osw.flush();

                InputStreamReader response = new InputStreamReader(httpUrlConnection.getInputStream(), "utf-8");

                String server_response = new BufferedReader(response).readLine();

                JSONObject par;
                par = new JSONObject(server_response);
                JSONObject parm = par.getJSONObject("Logout");
                // Expected shape: {"Logout":{"Status":..}}.
                result = parm.getString("Status");

                osw.close();
                response.close();

                try {
                    // Deletes the messaging instance id when a token exists. deleteInstanceId
                    // blocks, so it has to run here in doInBackground; its errors are only logged.
                    if (!StringUtils.isBlank(FirebaseInstanceId.getInstance().getToken()))
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                }catch (Exception ex)
                {
                    Log.e("devtrace", "FirebaseInstanceId clearAllDataLogout Exception: " + ex.toString());
                }

            } catch (IOException | JSONException ex) {
                Log.e("devtrace", ex.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();

            if (result.equals("T")) {

                // Only the files directly inside the folder are deleted before the folder itself.
                File dir = new File(Environment.getExternalStorageDirectory() + "/SalesHero");
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                    dir.delete();
                }
                try {
                    // Cache deletion failures are ignored.
                    deleteDir(getActivity().getCacheDir());
                } catch (Exception ex) {
                }

                // Preferences are cleared before the app data is wiped.
                sharedPreferences.edit().clear().apply();

                ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE))
                        .clearApplicationUserData();


            } else {
                Global.showAlertDialog(getActivity(), "Fail to logout, Please check internet connection");
            }
        }
    }

    /**
     * Logs the device out on the server. On status 'T' it removes the stored password, stops
     * CalculatorService and opens ActivityLogin, finishing the current activity. Other preferences
     * and local data are kept.
     */
    private class logout extends AsyncTask<String, Void, String> {

        /**
         * Own non-cancellable dialog.
         */
        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("Loading...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();


        }

        @Override
        protected String doInBackground(String... param) {
            String result = "F";
            String data;

            try {

                // Quick connectivity check against a public DNS server
                int timeoutMs = 1500;
                Socket sock = new Socket();
                SocketAddress socketAddress = new InetSocketAddress(getActivity().getString(R.string.probe_host), getActivity().getResources().getInteger(R.integer.probe_port));

                sock.connect(socketAddress, timeoutMs);
                sock.close();


                URL url = new URL(getResources().getString(R.string.post_link_header) + "webservice/deviceService/getlogoutStatus.php");
                JSONObject par;
                URLConnection conn = url.openConnection();

                HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;

                httpUrlConnection.setRequestMethod("POST");

                httpUrlConnection.setConnectTimeout(1000 * 15);
                httpUrlConnection.setReadTimeout(1000 * 15);

                httpUrlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                httpUrlConnection.setRequestProperty("Accept",
                        "application/x-www-form-urlencoded");
                httpUrlConnection.setDoOutput(true);

                OutputStreamWriter osw = new OutputStreamWriter(httpUrlConnection.getOutputStream());
                data = "username=" + URLEncoder.encode(param[0], "UTF-8")
                        + "&password=" + URLEncoder.encode(param[1], "UTF-8")
                        + "&db=" + param[2]
                        + "&udid=" + param[3];

                osw.write(data);
                osw.flush();

                InputStreamReader response = new InputStreamReader(httpUrlConnection.getInputStream(), "utf-8");

                String server_response = new BufferedReader(response).readLine();
                Log.e("FragmentSettings", "Logout_956 : username=" + param[0]
                        + "&db=" + param[2]
                        + "&udid=" + param[3]);
                par = new JSONObject(server_response);

                JSONObject parm = par.getJSONObject("Logout");


                // Expected shape: {"Logout":{"Status":..}}.
                result = parm.getString("Status");

                Log.e("devtrace", "Logout : " + par);



                osw.close();
                response.close();

                try {
                    // The instance id is deleted off the main thread, as in clearAllDataLogout.
                    if (!StringUtils.isBlank(FirebaseInstanceId.getInstance().getToken()))
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                }catch (Exception ex)
                {
                    Log.e("devtrace", "FirebaseInstanceId Logout Exception: " + ex.toString());
                }

            } catch (IOException ex) {
                Log.e("devtrace", "Logout IOException: " + ex.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("devtrace", "Logout JSONException: " + e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            // Anything other than 'T', including a network failure, keeps the user logged in and
            // shows a warning.
            if (result.equals("T")) {

                // Only the password is removed, so the login screen can still use the other stored
                // values.
                editor.remove("password");
                editor.apply();


                getActivity().stopService(new Intent(getActivity(), CalculatorService.class));
                Intent i = new Intent(getActivity(), ActivityLogin.class);
                startActivity(i);
                getActivity().finish();


            } else {
                Global.showAlertDialog(getActivity(), "Fail to logout, Please check internet connection");
            }
        }
    }

    /**
     * Shows each settings label as a row and handles taps itself: one listener is attached to
     * every row view, and onClick maps the tapped view back to its position and then to its label.
     */
    public class AdapterSettings extends RecyclerView.Adapter<AdapterSettings.aViewHolder> implements View.OnClickListener {
        /**
         * Binding and counting read the fragment's settingList directly; this field refers to the
         * same list passed in by onCreateView.
         */
        private List<String> settingsList;

        public AdapterSettings(List<String> settingsList) {
            this.settingsList = settingsList;
        }

        @Override
        public aViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView;
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_string_list_settings, viewGroup, false);
            // The adapter itself is the click listener for every row.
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
            // The layout position of the tapped view indexes settingList.
            final int position = recList.getChildLayoutPosition(view);
                // Lower-cased labels are matched against these cases; a label with no case falls
                // through to default and does nothing.
                switch (settingList.get(position).toLowerCase()) {
                    case "update and sync":
                        // The daily header table must exist before the query below reads it.
                        myDBHelper.createStockVanDailyHdrIfNotExists();
                        // For this database, today's stock opening is sent before syncing
                        if (db.equals("ClientHero_00212")) {
                            // CompanyID and salesman code are captured for the opening payload;
                            // the salesman code may be null if never stored.
                            final String CompanyID = sharedPreferences.getString("CompanyID", "0");
                            final String agent = sharedPreferences.getString("salesmanCode", null);
                            // A header row dated today for the current company means the opening
                            // was already sent today, so the normal sync menu opens.
                            if (myDBHelper.returnAnySQLQuery("select * from tblStockVanDailyHdr where Date ='" + Global.getDateNow() + "' and CompanyID ='" + CompanyID + "'").getCount() > 0) {
                                showUpdateAndSyncDialog();
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                alertDialogBuilder.setMessage("Start opening now?");
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int arg1) {
                                                // The opening is refused while drafts exist, with
                                                // the same listing as the full sync.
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
                                                    // The opening request and the full sync are both
                                                    // queued here. AsyncTask.execute() runs tasks one at
                                                    // a time on its default serial executor, so
                                                    // loginTask starts after the opening request
                                                    // finishes.
                                                    String json = openingStockJson(agent, Global.getDeviceVersion(getActivity()), "open", Global.getDateNow(), CompanyID);
                                                    new sendOpeningStockTask().execute(username, userpassword, db, json, agent, CompanyID);

                                                    // isAll is set before loginTask starts so the chain
                                                    // continues through all steps.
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
                                // getButton returns the buttons only after show(), which is why
                                // both are recoloured here; null checks cover a missing button.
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
                        // The salesman and company tables are created if missing so the queries
                        // below don't fail on a fresh install.
                        myDBHelper.createSalesmanTableIfNotExists();
                        myDBHelper.createCompanyTableIfNotExists();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Change Company");

                        Cursor c = myDBHelper.getAllCompanyTableData();
                        // Both arrays are sized to the company count; labels show the name, an
                        // optional second name and the id.
                        String[] companylist = new String[c.getCount()];
                        final String[] companyIDList = new String[c.getCount()];
                        int checkedItem = 0;
                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToPosition(i);
                            // Column 40 is the second company name; a non-empty one is shown in
                            // brackets, e.g. 'Name (Second)\nID: 3'.
                            String CompanyName2 = c.getString(40);

                            if (CompanyName2 == null) {
                                CompanyName2 = "";
                            } else if (!CompanyName2.equals("")) {
                                CompanyName2 = " (" + CompanyName2 + ")";
                            }
                            companylist[i] = c.getString(1) + " " + CompanyName2 + "\nID: " + c.getString(0);
                            companyIDList[i] = c.getString(0);
                            Log.e("SalesHero", "companylist[i]:" + companylist[i]);

                            // Preselects the current company; if none matches, the first entry
                            // stays checked.
                            if (sharedPreferences.getString("CompanyID", "0").equals(c.getString(0))) {
                                checkedItem = i;
                            }

                        }

                        // With no companies the dialog shows a hint to run a full sync instead of
                        // a list.
                        if (c.getCount() <= 0) {
                            builder.setMessage("No company found.\nPlease go to Settings->Update & Sync->All to get the company list.");
                        }

                        builder.setSingleChoiceItems(companylist, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Picking the current company only shows a toast.
                                if (companyIDList[i].toString().equals(sharedPreferences.getString("CompanyID", "0"))) {
                                    Toast.makeText(getActivity(), "Company unchanged.", Toast.LENGTH_LONG).show();
                                } else {
                                    // Salesman columns are copied by index, e.g. 0 salesman code,
                                    // 2 EditPrice and 10 the order type list, so the index order
                                    // must match the salesman table.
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
                                        // A failure while reading these five columns skips the
                                        // rest of them; the flags already put stay in place.
                                        try {
                                            editor.putString("discByOrder", c.getString(19));
                                            editor.putString("discByOrderItem", c.getString(20));
                                            editor.putString("cnCancel", c.getString(21));
                                            editor.putString("ivCancel", c.getString(22));
                                            editor.putString("pmCancel", c.getString(23));
                                        } catch (Exception e) {
                                            Log.e("SalesHero", "Error oneSalesmanData:" + e.toString());
                                        }

                                        // The order type list sets the eight module flags, as in
                                        // loginTask: e.g. 'SO,PM' turns on sales order and payment
                                        // only.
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
                                        // Company fields are copied by column index; column 12
                                        // feeds the 1-cent flag and column 11 the 5-cent flag.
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
                                    // The payment keys are removed first, so a company with no PM
                                    // format leaves them unset instead of keeping the old
                                    // company's values; other document types keep their old values
                                    // when missing.
                                    editor.remove("pDocHeader");
                                    editor.remove("pDocDigit");
                                    editor.remove("pDocNo");
                                    editor.apply();
                                    while (c.moveToNext()) {
                                        // The table holds NextNumber minus one, so docNo is the
                                        // last number used; a non-numeric digit or number throws
                                        // NumberFormatException.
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
                                        // Each list is rebuilt from the local tables into the same
                                        // JSON keys loginTask writes; column orders differ per
                                        // table, e.g. agents read code 0, company 1, description
                                        // 2, while banks read code 0, description 1, company 2.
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

                                    // CompanyID is put again here, so it is set even when the
                                    // company table query returned no rows.
                                    editor.putString("CompanyID", companyIDList[i].toString());

                                    // Customer and item counts are recomputed for the new company
                                    // from the local tables.
                                    c = myDBHelper.getAllCustomerData("Code", "asc", companyIDList[i].toString(), -1);
                                    editor.putInt("CustomerCount", c.getCount());

                                    c = myDBHelper.getAllItemListData("Code", "asc", companyIDList[i].toString(), "", "", "");
                                    editor.putInt("itemCount", c.getCount());
                                    editor.apply();

                                    Toast.makeText(getActivity(), "Company " + companylist[i].toString() + " selected successfully. ", Toast.LENGTH_SHORT).show();

                                    // apply() has already updated the in-memory preferences, so
                                    // these reads see the new flags.
                                    isQTAllowed = sharedPreferences.getBoolean("QuotationModules", false);
                                    isSOAllowed = sharedPreferences.getBoolean("SalesOrderModules", false);
                                    isIVAllowed = sharedPreferences.getBoolean("InvoiceModules", false);
                                    isPMAllowed = sharedPreferences.getBoolean("PaymentModules", false);
                                    isCNAllowed = sharedPreferences.getBoolean("CreditNoteModules", false);
                                    isSTAllowed = sharedPreferences.getBoolean("StockTransferModules", false);
                                    isCNKOallowed = sharedPreferences.getBoolean("CNKnockOffModules", false);
                                    isCCAllowed = sharedPreferences.getBoolean("CallCardModules", false);
                                    // The rebuilt list is shorter than the one onCreateView
                                    // builds: it has no PDF Format, Configuration, Reset Session
                                    // or Check For Updates rows, shows Change Company only for
                                    // non-customer logins, and its invoice row ignores the demo
                                    // flag.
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
                                    // The list is changed in place, so notifying the adapter is
                                    // enough to redraw it.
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
                        // Every default-settings row opens the same activity and passes the
                        // document name in the documentType extra.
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
                        // Only logs the cookies stored for one fixed address before clearing.
                        Log.e("SalesHero", "cookie:" + CookieManager.getInstance().getCookie(":https://appserver.example/SalesHero/AdvanceReport/SalesInv/summary.php?db=ClientHero_00141&agent=1AGENT&companyid=1"));
                        try {

                            // Clears WebView storage and then all cookies; any exception is shown
                            // to the user instead of a success message.
                            WebStorage.getInstance().deleteAllData();
                            FragmentSettings.clearCookies(getActivity());
                            Global.showAlertDialog(getActivity(), "Reset success");
                        } catch (Exception e) {
                            Global.showAlertDialog(getActivity(), "Fail to reset\n" + e.toString());
                        }
                        break;
                    case "check for updates":
                        // Uses the flag set by the background version lookup; tapped before that
                        // lookup finished, this always shows no update.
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
                                    // Opens the store's web listing directly, without trying the
                                    // market scheme first.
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
                        // Shows each stored running number plus one, e.g. qDocNo 14 gives 'Next QT
                        // No. --> 15'.
                        int qtNo = sharedPreferences.getInt("qDocNo", 0);
                        int soNo = sharedPreferences.getInt("soDocNo", 0);
                        int ivNo = sharedPreferences.getInt("ivDocNo", 0);
                        int pmNo = sharedPreferences.getInt("pDocNo", 0);
                        int cnNo = sharedPreferences.getInt("cnDocNo", 0);
                        int customerNo = sharedPreferences.getInt("cDocNo", 0);

                        String alert = "Next QT No. --> " + (qtNo + 1) + "\n\nNext SO No. --> " + (soNo + 1) + "\n\nNext IV No. --> " + (ivNo + 1) + "\n\nNext PM No. --> " + (pmNo + 1) + "\n\nNext CN No. --> " + (cnNo + 1) + "\n\nNext Customer No. --> " + (customerNo + 1) + "\n\n";
                        // When all six numbers are 0, an error text is shown instead, with the six
                        // zeros appended.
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
                            // The reset is refused while drafts exist, with the same listing as
                            // the sync paths.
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
                                                // udid is passed fourth because clearAllDataLogout
                                                // sends it to the server.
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

                                        // The aging report sort preferences are reset before the
                                        // draft check, so they reset even when logout is refused.
                                        editor.putString("AgingReportSortPref", "2");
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

                                            // udid is passed fourth because logout sends it to the
                                            // server.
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

        /**
         * Holds the row's TextView; bind applies the regular font and the label text.
         */
        public class aViewHolder extends RecyclerView.ViewHolder {
            private final TextView settingsListTextView;

            public aViewHolder(View itemView) {
                super(itemView);
                // Looked up once per row view, so bind doesn't search the layout again.
                settingsListTextView = itemView.findViewById(R.id.settingsListTextView);
            }

            public void bind(String name) {

                settingsListTextView.setTypeface(ralewayRegular);
                settingsListTextView.setText(name);

            }
        }

    }
}
