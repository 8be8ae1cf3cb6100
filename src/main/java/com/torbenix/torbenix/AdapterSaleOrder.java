/*
 * Shows locally stored sale orders as cards in a RecyclerView and lets the user act on each one
 * from a popup dialog. The actions are view/edit, delete from the device, duplicate, reprint to a
 * Bluetooth printer, and resend to the server. Session data is read once in the constructor from
 * the "Sales Hero" SharedPreferences and shared by binding, the dialog and the background tasks:
 * credentials, database name, user type, module flags and document counters. Card edits go through
 * addItem, removeItem and moveItem, so the list and the adapter notifications stay in step. A
 * resend runs one of two AsyncTasks, picked by user type. Its result is logged to the local
 * database and the cards are then rebound to show the latest log status.
 */
package com.torbenix.torbenix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the click listener for every card view it inflates. A click opens the action
 * dialog for the document at that card's position.
 */
public class AdapterSaleOrder extends RecyclerView.Adapter<AdapterSaleOrder.aViewHolder> implements View.OnClickListener{
    private Context context;
    private RecyclerView recList;
    /**
     * Fixed document type label. It is shown on the edit button, passed to ActivitySummary, tested
     * in bind for price hiding, and used by the one-argument duplicateDoc to pick the sale order
     * numbering branch.
     */
    private String fileType = "Sale Order";
    Typeface ralewayBold, ralewayRegular;
    /**
     * The adapter's own working list. All position-based notifications refer to this list, not to
     * the list the caller passed in.
     */
    private List<DataDocument> dataDocuments;

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Per-type counters read once at construction. duplicateDoc(model, type) increments these
     * snapshot values rather than rereading preferences, and resend sends soDocNo+1 as the next
     * number.
     */
    int qDocNo, soDocNo, ivDocNo;
    /**
     * Module permission flags from preferences, each defaulting to false. They decide which
     * duplicate buttons get a handler in the action dialog.
     */
    boolean isQTAllowed, isSOAllowed, isIVAllowed;
    String db, username, userpassword, UserType, AgentCode, CompanyID;
    /**
     * "T" hides the amount on B2B cards. The default "F" leaves it visible.
     */
    String HidePrice;

    /**
     * Shared with the hosting screen. It shows the no-history message whenever the working list
     * becomes empty.
     */
    private TextView loadingTextview;

    public AdapterSaleOrder(Context c, RecyclerView rec_list, List<DataDocument> dataDocuments, TextView loadingTextview){
        context = c;

        recList = rec_list;
        this.loadingTextview = loadingTextview;
        ralewayBold = Typeface.createFromAsset(context.getAssets(),"Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(),"Font-Regular.ttf");
        // The passed list is copied, so removals, additions and moves made here do not change the
        // caller's list.
        this.dataDocuments = new ArrayList<>(dataDocuments);

        myDBHelper = new MyDBHelper(context);
        // Every later preference read and write in this adapter goes through this private
        // preference file and its single editor.
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        qDocNo = sharedPreferences.getInt("qDocNo",0);
        soDocNo = sharedPreferences.getInt("soDocNo",0);
        ivDocNo = sharedPreferences.getInt("ivDocNo",0);
        // Missing keys give false, so a module is treated as not allowed until the flag has been
        // stored.
        isQTAllowed = sharedPreferences.getBoolean("QuotationModules",false);
        isSOAllowed = sharedPreferences.getBoolean("SalesOrderModules",false);
        isIVAllowed = sharedPreferences.getBoolean("InvoiceModules",false);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        UserType = sharedPreferences.getString("UserType", null);
        AgentCode = sharedPreferences.getString("Code", null);
        // CompanyID defaults to "0". It scopes log lookups, log inserts and document number
        // registration in the database helper.
        CompanyID =  sharedPreferences.getString("CompanyID", "0");
        // The default "F" means prices are shown unless "T" is stored.
        HidePrice =  sharedPreferences.getString("HidePrice", "F");
    }
    @Override
    public int getItemCount() {
        return dataDocuments.size();
    }

    @Override
    public void onBindViewHolder(aViewHolder aViewHolders, int i) {
        // Binding style depends on user type. "C" users get the B2B card, which hides internal
        // numbers and shows the server-assigned document number. Every other value gets the
        // standard card.
        DataDocument dataDocument = dataDocuments.get(i);
        if (UserType.equals("C")){
            aViewHolders.bindB2B(dataDocument);
        }else{
            aViewHolders.bind(dataDocument);
        }

        // The empty-list message is rechecked on every bind. Because removeItem also calls it, the
        // message appears once the last card is removed.
        displayNoHistoryMsg(dataDocuments);
    }

    @Override
    public aViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_sale_order, viewGroup, false);
        // One adapter-level listener serves every card. onClick turns the clicked view back into a
        // list position through the RecyclerView.
        itemView.setOnClickListener(this);
        return new aViewHolder(itemView);
    }
    /**
     * Syncs the working list to a new list in three passes. Removals come first, so additions
     * insert into a list that has only surviving items. Moves then put each item at its target
     * index. Matching uses contains and indexOf, so it depends on how DataDocument defines
     * equality.
     */
    public void animateTo(List<DataDocument> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }
    private void applyAndAnimateRemovals(List<DataDocument> newModels) {
        // Iterates from the end so that removing index i leaves the indices below it unchanged.
        // Going forward would skip the element that shifts into i.
        for (int i = dataDocuments.size() - 1; i >= 0; i--) {
            final DataDocument model = dataDocuments.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }
    private void applyAndAnimateAdditions(List<DataDocument> newModels) {
        // Walking forward and inserting at the item's index in the new list means each earlier
        // position is already settled. Example: new list [A,X,B] with old [A,B] inserts X at 1,
        // giving [A,X,B].
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DataDocument model = newModels.get(i);
            if (!dataDocuments.contains(model)) {
                addItem(i, model);
            }
        }
    }
    private void applyAndAnimateMovedItems(List<DataDocument> newModels) {
        // Walking backward from the last target index places items from the tail. An item is moved
        // only when it exists and sits at a different index.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DataDocument model = newModels.get(toPosition);
            final int fromPosition = dataDocuments.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
    public DataDocument removeItem(int position) {
        // The item is removed from the backing list before the notification, so the RecyclerView
        // sees a consistent size when it re-queries the adapter.
        final DataDocument model = dataDocuments.remove(position);
        notifyItemRemoved(position);
        // Rechecks emptiness after every removal. This covers deleting the last card, where no
        // bind happens afterwards.
        displayNoHistoryMsg(dataDocuments);
        return model;

    }
    public void addItem(int position, DataDocument model) {
        // Inserting at position 0 is how a freshly duplicated document appears at the top of the
        // list.
        dataDocuments.add(position, model);
        notifyItemInserted(position);
    }
    public void moveItem(int fromPosition, int toPosition) {
        // Remove-then-add at the target index matches the single move notification. Example:
        // moving from 3 to 0 shifts the old 0..2 down by one.
        final DataDocument model = dataDocuments.remove(fromPosition);
        dataDocuments.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onClick(View v) {
        // Converts the clicked card back to its layout position. This index is captured for the
        // delete action, which later removes the item at the same position.
        final int itemPosition = recList.getChildLayoutPosition(v);
        final DataDocument dataDocument =  dataDocuments.get(itemPosition);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_action);

        Button editFile = (Button)dialog.findViewById(R.id.editFile);
        // The button label is built from the fixed type, giving "View/Edit Sale Order".
        editFile.setText("View/Edit " + fileType);
        editFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the summary screen for this document. It passes the type label, the
                // document key, the customer code, the stored creation time and the customer price
                // tag.
                Intent summary_page_intent = new Intent(context, ActivitySummary.class);
                summary_page_intent.putExtra("fileType", fileType);
                summary_page_intent.putExtra("docKey", dataDocument.DocKey);
                Log.e("songsong", "b2b dockey:" + dataDocument.DocKey);
                summary_page_intent.putExtra("customerCode", dataDocument.CustCode);
                summary_page_intent.putExtra("DateTimeNow", dataDocument.DocCreateTime);
                summary_page_intent.putExtra("custPriceTag", dataDocument.CustPriceTag);
                context.startActivity(summary_page_intent);
                dialog.dismiss();
            }
        });

        Button deleteFile = (Button)dialog.findViewById(R.id.deleteFile);
        deleteFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action dialog is closed before the confirmation opens, so only one dialog is
                // on screen at a time.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Confirm delete?\nThis document only deleted from this device, it is not cancelling the document which has already sent to cloud.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            // Deletes only the local row by DocKey, as the confirmation text
                            // states. The card is then removed at the position captured when the
                            // dialog opened.
                            myDBHelper.deleteDocumentByDocKey(dataDocument.DocKey);
                            removeItem(itemPosition);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog dialog_1 = builder.create();
                dialog_1.show();
                // Buttons exist only after show(), so recoloring them must come after the dialog
                // is displayed. The null checks guard buttons that were not created.
                Button nbutton = dialog_1.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button pbutton = dialog_1.getButton(DialogInterface.BUTTON_POSITIVE);
                if(nbutton != null) {
                    nbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                }
                if(pbutton != null) {
                    pbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                }
            }
        });

        Button createNextFile = (Button)dialog.findViewById(R.id.createNextFile);
        // The quotation duplicate handler is attached only when the quotation module flag is true.
        // Otherwise the button is hidden.
        if(isQTAllowed){
            createNextFile.setText("Duplicate to new Quotation");
            createNextFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    duplicateDoc(dataDocument,"Quotation");
                    dialog.dismiss();
                }
            });
        }else{
            createNextFile.setVisibility(View.GONE);
        }
        createNextFile.setVisibility(View.GONE);

        Button clonetosales = (Button)dialog.findViewById(R.id.extraInvisibleButton);

        // The in-place sale order duplicate is offered only when sale orders are allowed and the
        // document is no longer a draft.
        if(isSOAllowed && dataDocument.DocStatus.equals("Draft") == false){
            //for only ClientHero_00141 and ClientHero_00249
        if(db.matches("ClientHero_00141|ClientHero_00249")){
            if (!sharedPreferences.getString("UserType", null).equals("C")){
                clonetosales.setVisibility(View.VISIBLE);
                clonetosales.setText("Duplicate to new Sale Order");
                clonetosales.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        duplicateDoc(dataDocument);
                        dialog.dismiss();
                    }
                });
            }
        }
        }

        Button createNextFile2 = (Button)dialog.findViewById(R.id.extraInvisibleButton2);
        // The invoice duplicate handler is attached only when the invoice module flag is true.
        if (isIVAllowed){
            createNextFile2.setVisibility(View.VISIBLE);

        createNextFile2.setText("Duplicate to new Invoice");
        createNextFile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duplicateDoc(dataDocument,"Invoice");
                dialog.dismiss();
            }
        });
        }
        createNextFile2.setVisibility(View.GONE);

        Button reprint = (Button)dialog.findViewById(R.id.reprint);
        // Customer users get no reprint. Other users get a handler whose layout choice depends on
        // the stored paper size.
        if(sharedPreferences.getString("UserType", null).equals("C")){
            reprint.setVisibility(View.GONE);
        }else{
            reprint.setText("Reprint");
            reprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before printing, any local my_doc row for this key with status 'Cancel' is
                    // deleted. Single quotes in the key are doubled so the key stays inside the
                    // SQL string literal.
                    myDBHelper.runAnySQLQuery("delete from my_doc where DocKey ='"+ String.valueOf(dataDocument.DocKey).replace("'", "''") + "' and DocStatus = 'Cancel'");

                    // Paper size 0 uses the TwoInch message builders and paper size 1 uses the
                    // ThreeInch builders. Other values print nothing but still dismiss the dialog.
                    if (sharedPreferences.getInt("paperSizeSelected", 0 ) == 0) {
                        // One database name takes a dedicated path that skips the connection check
                        // and always prints through printMsg. Every other database runs the
                        // Bluetooth state check first.
                        switch (db){
                            case ("ClientHero_00389"):
                                String macAddress = sharedPreferences.getString("macAddress", "0");
                                String bluetoothState = sharedPreferences.getString("bluetoothState", "0");
                                String bluetoothSocket = sharedPreferences.getString("bluetoothSocket", "0");
                                // On this path only a reminder toast is shown; the connection is
                                // not verified before printing.
                                Toast.makeText(context, "Please make sure printer is connection.\nIf not able print, please exit app & re-open app while turn on bluetooth.", Toast.LENGTH_LONG).show();
                                // The document's creation time is compared with a fixed cutoff
                                // timestamp. The result picks between the SST builder and the
                                // with-tax builder for the receipt body. The signature block is
                                // printed after either one.
                                if (Global.compareDate(dataDocument.DocCreateTime, "2018-09-01 00:00:00")) {
                                    ((ActivityMain) context).printMsg(Global.getPrintingMsgTwoInchSST(context, myDBHelper, dataDocument.DocKey));
                                }else{
                                    ((ActivityMain) context).printMsg(Global.getPrintingMsgTwoInchwithTax(context, myDBHelper, dataDocument.DocKey));
                                }
                                ((ActivityMain) context).printMsg(Global.getPrintingMsgCustomerSignatureTwoInch());
                                break;
                            default:
                                String macAddress_1 = sharedPreferences.getString("macAddress", "0");
                                String bluetoothState_1 = sharedPreferences.getString("bluetoothState", "0");
                                String bluetoothSocket_1 = sharedPreferences.getString("bluetoothSocket", "0");

                                // Printing is refused when both Bluetooth state and socket read
                                // "Not Connected", when the state is "Connected" but the socket is
                                // not, or when the MAC address is the "0" default or empty. These
                                // values are whatever other code last stored in preferences.
                                if (( "Not Connected".equals(bluetoothState_1) && "Not Connected".equals(bluetoothSocket_1) ) ||
                                        ("Connected".equals(bluetoothState_1) && "Not Connected".equals(bluetoothSocket_1)) ||
                                        macAddress_1.equals("0") ||
                                        macAddress_1 == null ||
                                        macAddress_1.equals("")) {
                                    ((ActivityMain) context).checkingDeviceMacAdd();
                                    // The early return skips printing and leaves the action dialog
                                    // open, so the user can retry after the MAC/device check.
                                    return;
                                }
                                // The cutoff comparison picks the SST or with-tax body, then the
                                // signature block follows. These calls cast the context to
                                // ActivityMain, so reprint works only when the adapter is hosted
                                // there.
                                if (Global.compareDate(dataDocument.DocCreateTime, "2018-09-01 00:00:00")) {
                                    ((ActivityMain) context).printMsg_1(Global.getPrintingMsgTwoInchSST(context, myDBHelper, dataDocument.DocKey));
                                }else{
                                    ((ActivityMain) context).printMsg(Global.getPrintingMsgTwoInchwithTax(context, myDBHelper, dataDocument.DocKey));
                                }
                                ((ActivityMain) context).printMsg_1(Global.getPrintingMsgCustomerSignatureTwoInch());
                                break;
                        }
                    }
                    else if (sharedPreferences.getInt("paperSizeSelected", 0 ) == 1){
                        // In the three-inch layout, one database name prints the without-tax body
                        // alone. It skips the connection check and prints no signature block.
                        switch (db){
                            case "ClientHero_00175":
                                ((ActivityMain) context).printMsg(Global.getPrintingMsgThreeInchwithoutTax(context, myDBHelper, dataDocument.DocKey));
                                break;
                            default:
                                // This is the same connection gate as the two-inch default branch.
                                // A missing connection hands off to the MAC/device check and
                                // returns without printing.
                                String macAddress_1 = sharedPreferences.getString("macAddress", "0");
                                String bluetoothState_1 = sharedPreferences.getString("bluetoothState", "0");
                                String bluetoothSocket_1 = sharedPreferences.getString("bluetoothSocket", "0");

                                if (( "Not Connected".equals(bluetoothState_1) && "Not Connected".equals(bluetoothSocket_1) ) ||
                                        ("Connected".equals(bluetoothState_1) && "Not Connected".equals(bluetoothSocket_1)) ||
                                        macAddress_1.equals("0") ||
                                        macAddress_1 == null ||
                                        macAddress_1.equals("")) {
                                    ((ActivityMain) context).checkingDeviceMacAdd();
                                    return;
                                }
                                // The cutoff comparison picks between the SST and plain three-inch
                                // body, and the three-inch signature block follows.
                                if (Global.compareDate(dataDocument.DocCreateTime, "2018-09-01 00:00:00")) {
                                    ((ActivityMain) context).printMsg_1(Global.getPrintingMsgThreeInchSST(context, myDBHelper, dataDocument.DocKey));
                                }else{
                                    ((ActivityMain) context).printMsg(Global.getPrintingMsgThreeInch(context, myDBHelper, dataDocument.DocKey));
                                }
                                ((ActivityMain) context).printMsg_1(Global.getPrintingMsgCustomerSignatureThreeInch());
                                break;
                        }
                    }
                   // Reached after a print attempt or when no paper size matches. The early
                   // returns above skip this, so the dialog stays open.
                   dialog.dismiss();
                }
            });
        }

        // Reprint is hidden for drafts. This runs after the user-type branch, so it applies to
        // every user type.
        if (dataDocument.DocStatus.equals("Draft")){
            reprint.setVisibility(View.GONE);
        }

        Button resend = (Button)dialog.findViewById(R.id.resend);
        // The resend button is made visible for documents whose status is "Sent".
        if (dataDocument.DocStatus.equals("Sent")){
            resend.setVisibility(View.VISIBLE);
        }
        resend.setText("Resend");
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the stored JSON payload for this document. Column 1 of the last row
                // returned wins, and the payload stays an empty string when there are no rows.
                Cursor dataCursor = myDBHelper.getJSONByDocKey(dataDocument.DocKey);
                String jsondata = "";
                while(dataCursor.moveToNext()) {
                    jsondata = dataCursor.getString(1);
                }
                dataCursor.close();
                // Customer users resend through the B2B task, which reads the JSON itself. All
                // other users send the DocNo as dockey, with soDocNo+1 as the next number and "SO"
                // as the type.
                if (sharedPreferences.getString("UserType", null).equals("C")){
                new postB2BSOJson().execute(dataDocument);
                }else{
                new postSOJson().execute(username,userpassword,db,dataDocument.DocNo,jsondata, String.valueOf(soDocNo+1),"SO");

                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Opens the summary screen in duplicate mode for the given type. It passes the source key, an
     * empty customer code and the current time. It also bumps that type's stored counter by one
     * from the snapshot taken at construction. Example: soDocNo read as 41 stores 42.
     */
    private void duplicateDoc(DataDocument model, String type){
        Intent Intent = new Intent(context, ActivitySummary.class);
        Intent.putExtra("fileType", "Duplicate "+type);
        Intent.putExtra("docKey", model.DocKey);
        Intent.putExtra("customerCode", "");
        Intent.putExtra("DateTimeNow", Global.getDateTimeNow());
        Intent.putExtra("custPriceTag", model.CustPriceTag);

        // Matching is case-insensitive. Both spellings of sale order map to the soDocNo counter,
        // and unknown types change no counter.
        switch (type.toLowerCase()){
            case "sale order":
            case "sales order":
                editor.putInt("soDocNo", soDocNo + 1);
                break;
            case "quotation":
                editor.putInt("qDocNo", qDocNo + 1);
                break;
            case "invoice":
                editor.putInt("ivDocNo", ivDocNo + 1);
                break;
        }
        // apply() writes the counter asynchronously before the summary screen starts. The
        // in-memory snapshot fields are not updated.
        editor.apply();

        context.startActivity(Intent);
    }
    /**
     * Shows the no-history string when the given list is empty and hides the label otherwise.
     * Callers pass the working list.
     */
    public void displayNoHistoryMsg(List<DataDocument> models){
        if (models.size() == 0){
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(context.getResources().getString(R.string.no_history));
        }else{
            loadingTextview.setVisibility(View.GONE);
        }
    }

    /**
     * Background resend for non-customer users. It posts the document JSON as a form to the
     * server, records the outcome in the local log table and reports "T" or "F" to the UI. The
     * seven string arguments are, in order: username, password, database, doc number, JSON, next
     * number, doc type.
     */
    private class postSOJson extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is built with the adapter's context when the task object is created.
         * It is shown before the request and dismissed in onPostExecute.
         */
        ProgressDialog pdLoading = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                // The endpoint is a string resource prefix plus a fixed service path. Both connect
                // and read time out after 15 seconds, which surfaces as an IOException handled
                // below.
                URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSO.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                // Opening the output stream with doOutput set sends the request as a POST body.
                // The form string is written here, not as URL parameters.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                String encodedDocKey = "";
                String encodedJson = "";
                // The JSON and doc number are URL-encoded so characters such as & and = cannot
                // break the form fields.
                encodedJson = URLEncoder.encode(params[4], "UTF-8");
                encodedDocKey = URLEncoder.encode(params[3], "UTF-8");
                // This branch sends the sixth argument as doctype and the seventh as Agent. The
                // resend button only reaches this task for non-customer users, so the else branch
                // is the one used from this adapter.
                if (UserType.equals("C")){
                    String postData = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + params[2] + "&dockey=" + encodedDocKey + "&jsondata=" + encodedJson + "&doctype=" + params[5] + "&Agent=" + params[6] ;
                    wr.write(postData);
                    Log.d("songsong", "postString: " + postData.replace("&password=" + URLEncoder.encode(params[1], "UTF-8"), "&password=***"));
                }else{
                    String encPassword = URLEncoder.encode(String.valueOf(params[1]), "UTF-8");
                    // Form fields are username, password, db, dockey, jsondata, nextnumber,
                    // doctype and a pmnextnumber field with a fixed value. The database name is
                    // concatenated without encoding.
                    String postData = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + encPassword + "&db=" + params[2] + "&dockey=" + encodedDocKey + "&jsondata=" + encodedJson + "&nextnumber=" + params[5] + "&doctype=" + params[6] + "&pmnextnumber= 0";
                    wr.write(postData);
                    Log.d("songsong", "postString: " + postData.replace("&password=" + encPassword, "&password=***"));
                }
                Log.e("songsong", "&dockey=" + encodedDocKey);
                Log.e("songsong", "&jsondata: " + encodedJson);
                // Flushing and closing the writer completes the request body. getInputStream below
                // then sends it and waits for the response.
                wr.flush();
                wr.close();

                BufferedReader reader = null;

                // Get the server response
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // All response lines are concatenated without separators, which is enough because
                // the body is parsed as a single JSON object.
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                }
                reader.close();
                conn.disconnect();

                Log.d("songsong", "result.toString(): " + sb.toString());

                // The response must be a JSON object with "Status" and "Info". A missing key or
                // non-JSON body throws JSONException and goes to the failure path.
                JSONObject json = new JSONObject(sb.toString());
                String Status = json.getString("Status");
                String Info = json.getString("Info");

                // Records the attempt keyed by the doc number argument. The card's status text
                // comes from the newest log row for that number.
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), Status, Info, Global.ConnectionType(context));

                // After any parsed response, whether successful or not, the document is taken off
                // the local waiting queue.
                myDBHelper.deleteWaitingDocbyDockey(params[3]);
                // For customer users the server returns a corrected key. It replaces the item
                // DtlDocKey and the document number locally.
                if (sharedPreferences.getString("UserType", null).equals("C")){
                    String corrected_dockey = json.getString("Dockey");
                    myDBHelper.updateOneDocumentItem(params[3], "DtlDocKey", corrected_dockey);
                    myDBHelper.updateDocumentDocNo(params[3],corrected_dockey);
                }
                // The server's Status is returned as is. onPostExecute treats exactly "T" as
                // success and any other value as failure.
                return Status;
            }catch(IOException | JSONException e){
                // Network and parse failures are logged as status "F" with the exception text, so
                // the card can show a failed status on the next bind.
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(context));
                    Log.e("songsong", e.toString());
                    return "F";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the request finishes, so the dialog can be closed and
            // views refreshed.
            pdLoading.dismiss();
            // Rebinding every card makes bind re-query the log table, so status labels show the
            // attempt just recorded.
            notifyDataSetChanged();
            if (result.equals("T")) {
                Global.showAlertDialog(context, "Resend has successfully executed");
            }
            else {
                Global.showAlertDialog(context, "Resend has failed");
            }
        }
    }
    /**
     * Background resend for customer ("C") users. It sends the document JSON together with the
     * agent code. It then adopts the server-assigned document number locally and logs the result
     * under that number.
     */
    private class postB2BSOJson extends AsyncTask<DataDocument, Void, String>{
        ProgressDialog pdLoading = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(DataDocument... params) {
            try{
                // This task posts to a separate service path but uses the same 15-second timeouts
                // and form encoding as the standard resend.
                URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSOB2B.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                // The JSON is read inside the background thread by document key. The last matching
                // row's column 1 is used, and the payload is an empty string if there is none.
                Cursor dataCursor = myDBHelper.getJSONByDocKey(params[0].DocKey);
                String jsondata = "";
                while(dataCursor.moveToNext()) {
                     jsondata = dataCursor.getString(1);
                }
                dataCursor.close();
                // The key, JSON, password and agent code are URL-encoded. Values that may be null
                // go through String.valueOf first.
                String encodedJson = URLEncoder.encode(jsondata, "UTF-8");
                String encodedDocKey = URLEncoder.encode(params[0].DocKey, "UTF-8");
                String encPassword = URLEncoder.encode(String.valueOf(userpassword), "UTF-8");
                String encAgent = URLEncoder.encode(String.valueOf(AgentCode), "UTF-8");
                // The type is always "SO" here. Credentials, database and agent code come from the
                // fields loaded in the constructor.
                String postData = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + encPassword + "&db=" + db + "&dockey=" + encodedDocKey + "&jsondata=" + encodedJson + "&doctype=" + "SO" + "&Agent=" + encAgent ;

                wr.write(postData);
                Log.d("songsong", "postString: " + postData.replace("&password=" + encPassword, "&password=***"));
                wr.flush();
                wr.close();

                BufferedReader reader = null;

                // Get the server response
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);

                }
                reader.close();
                conn.disconnect();
                Log.d("songsong", "result.toString(): " + sb.toString());

                // A non-JSON body, or a missing Status, Info or Dockey, throws JSONException and
                // falls through to the "F" path.
                JSONObject json = new JSONObject(sb.toString());

                String Status = json.getString("Status");
                String Info = json.getString("Info");

                Log.e("songsong", "Status: " + Status);

                // The document leaves the waiting queue as soon as a parsed response arrives,
                // before the corrected key is applied.
                myDBHelper.deleteWaitingDocbyDockey(params[0].DocKey);
                // The server's Dockey becomes the item detail key and the document number. Setting
                // it on the in-memory model lets bindB2B stop showing the resend prompt after
                // notifyDataSetChanged.
                String corrected_dockey = json.getString("Dockey");
                myDBHelper.updateOneDocumentItem(params[0].DocKey, "DtlDocKey", corrected_dockey);
                myDBHelper.updateDocumentDocNo(params[0].DocKey,corrected_dockey);
                // This changes the model object held in the adapter's list, so the next bind sees
                // the server number without reloading from the database.
                params[0].DocNo = corrected_dockey;

                // The log row stores the server number first and the device key second. The
                // failure path stores an empty first value with the device key.
                myDBHelper.insertLogData(CompanyID, corrected_dockey, params[0].DocKey, Global.getDateTimeNow(), Status, Info, Global.ConnectionType(context));

                return Status;

            }catch(IOException | JSONException e){
                // Failures keep the original key in the second position, since no server number
                // was received.
                myDBHelper.insertLogData(CompanyID, "", params[0].DocKey, Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(context));
                Log.e("songsong", e.toString());
                return "F";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            // Rebinding updates the document number text and the log-based status label on every
            // card.
            notifyDataSetChanged();
            if (result.equals("T")) {
                Global.showAlertDialog(context, "Resend has successfully executed");
            }
            else {
                Global.showAlertDialog(context, "Resend has failed");
            }
        }
    }
    /**
     * Holds the card's views and fills them from a DataDocument in one of two styles. Every view
     * is looked up once in the constructor and reused when the card is recycled.
     */
    public class aViewHolder extends  RecyclerView.ViewHolder {
        private final TextView soCardCode;
        private final TextView soCardCustomerName;
        private final TextView soCardDate;
        private final TextView soCardAmount;
        private final ImageView soCardIcon;
        private final TextView soCardStatus;
        private final TextView soCardIsCC;

        public aViewHolder(View parent) {
            super(parent);
            soCardCode = (TextView) itemView.findViewById(R.id.soCardCode);
            soCardCustomerName = (TextView) itemView.findViewById(R.id.soCardCustomerName);
            soCardDate = (TextView) itemView.findViewById(R.id.soCardDate);
            soCardAmount = (TextView) itemView.findViewById(R.id.soCardAmount);
            soCardIcon = (ImageView) itemView.findViewById(R.id.soCardIcon);
            soCardStatus = (TextView) itemView.findViewById(R.id.soCardStatus);
            soCardIsCC = (TextView) itemView.findViewById(R.id.soCardIsCC);
        }

        /**
         * Standard card: shows customer code and name, doc number, date and amount. Sent documents
         * get a status label from the newest log entry for their doc number.
         */
        public void bind(DataDocument model) {
            soCardCustomerName.setText(model.CustCode + " " + model.CustName);
            soCardCustomerName.setTypeface(ralewayBold);
            Log.e("songsong", "model.DocNo:" + model.DocNo + " model.DocKey:" + model.DocKey);
            soCardCode.setText(model.DocNo);
            soCardCode.setTypeface(ralewayRegular);
            soCardDate.setText("Date: " + model.DocCreateTime);
            soCardDate.setTypeface(ralewayRegular);
            soCardAmount.setTypeface(ralewayRegular);
            // The amount shows "-" when the salesman price-hiding preference contains "SO" and the
            // label is a sale order. With the fixed "Sale Order" label, the preference alone
            // decides this.
            if ((sharedPreferences.getString("SalesmanHidePrice", "F")).contains("SO") && ( (fileType.toLowerCase()).contains("sales order") || (fileType.toLowerCase()).contains("sale order") ) ){
                soCardAmount.setText("-");
            }else{
                soCardAmount.setText(model.DocAmt);
            }
            // Drafts get the warning tint and no status label. Cancelled documents get a suffix on
            // the number. All other statuses get the primary tint and a log-derived label.
            if (model.DocStatus.equals("Draft")){
                soCardIcon.setColorFilter(context.getResources().getColor(R.color.colorWarning));
                soCardStatus.setVisibility(View.GONE);
            }else if (model.DocStatus.equals("Cancel")){
                soCardCode.setText(model.DocNo + " (Cancelled)");
                soCardStatus.setVisibility(View.GONE);
            }else {
                soCardIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));
                // The log table is created on demand before reading, so a fresh install does not
                // fail on a missing table.
                myDBHelper.createLogTableIfNotExists();
                // The label text is whatever the helper returns for the newest log row matching
                // this doc number and company.
                String status1 = myDBHelper.getMaxDateLogTableData(model.DocNo, CompanyID);
                soCardStatus.setText(status1);
                soCardStatus.setVisibility(View.VISIBLE);

                // Any label containing "Fail" gets a warning background. The else branch resets it
                // to white, which matters because views are recycled between cards.
                if (status1.contains("Fail")) {
                    soCardStatus.setBackgroundResource(R.color.colorWarning);
                }else{
                    soCardStatus.setBackgroundResource(R.color.colorWhite);
                }
            }
            // isBlank treats null, empty and whitespace-only as absent. Only a real value shows
            // the "Transferred from" line.
            if (!StringUtils.isBlank(model.isCC)){
                soCardIsCC.setVisibility(View.VISIBLE);
                soCardIsCC.setText("Transferred from: " + model.isCC);
            }else{
                soCardIsCC.setVisibility(View.GONE);
            }
        }

        /**
         * B2B card for customer users. It shows the customer name only and hides the local number
         * until the server has assigned one. It also applies the HidePrice preference and looks up
         * status by document key.
         */
        public void bindB2B(DataDocument model) {
            soCardCustomerName.setText(model.CustName);
            soCardCustomerName.setTypeface(ralewayBold);
            Log.e("songsong", "model.DocNo:" + model.DocNo + " model.DocKey:" + model.DocKey);
            // A DocNo containing the username is treated as a locally generated number. The card
            // asks for a resend to get the real one.
            if (model.DocNo.contains(username)){
                soCardCode.setText("Resend to get document number");
            }else{
                soCardCode.setText(model.DocNo);
            }
            soCardCode.setTypeface(ralewayRegular);
            soCardDate.setText("Date: " + model.DocCreateTime);
            soCardDate.setTypeface(ralewayRegular);
            soCardAmount.setText(model.DocAmt);
            soCardAmount.setTypeface(ralewayRegular);

            // Only "T" hides the amount. The view is not set back to visible here for other
            // values.
            if (HidePrice.equals("T")){
                soCardAmount.setVisibility(View.INVISIBLE);
            }

            // Drafts show the word "Draft" in place of any number, overriding the text set above.
            if (model.DocStatus.equals("Draft")){
                soCardCode.setText("Draft");
                soCardIcon.setColorFilter(context.getResources().getColor(R.color.colorWarning));
                soCardStatus.setVisibility(View.GONE);
            }else if (model.DocStatus.equals("Cancel")){
                soCardCode.setText(model.DocNo + " (Cancelled)");
                soCardStatus.setVisibility(View.GONE);
            }else {
                soCardIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));
                myDBHelper.createLogTableIfNotExists();
                // B2B status is looked up by the device document key, matching the second value
                // written by the B2B resend task.
                String status1 = myDBHelper.getB2BMaxDateLogTableData(model.DocKey, CompanyID);
                soCardStatus.setText(status1);
                soCardStatus.setVisibility(View.VISIBLE);

                if (status1.contains("Fail")) {
                    soCardStatus.setBackgroundResource(R.color.colorWarning);
                }else{
                    soCardStatus.setBackgroundResource(R.color.colorWhite);
                }
            }
        }
    }

/**
 * Clones a document and its items locally into a new draft under a fresh number for this adapter's
 * type. It reserves the number in the database, copies the header and item rows, and puts the new
 * card at the top.
 */
private void duplicateDoc(DataDocument model){
        String DocKey, DocNo;

    // fileType is fixed to "Sale Order", so this lowercases to "sale order" and takes the sales
    // order branch of the switch.
    String fileTypeLower = fileType.toLowerCase();
    int DocNumb = 0;
    String DocHeader = "";
    // The number width defaults to 6 digits unless the type's Digit preference overrides it.
    int DocDigit = 6;
    String tempDocKey = "";
    String DocType ="";
    String DocTypeF = "";

        // Each branch picks a preference prefix, a default header and a type label for the copy.
        // The next number is the stored counter plus one. Example: soDocNo 41 gives DocNumb 42.
        switch (fileTypeLower){
            case "quotation":
            case "duplicate quotation":
            case "new quotation":
                DocNumb = 0;
                DocNumb = sharedPreferences.getInt("qDocNo", DocNumb);
                DocNumb += 1;
                DocDigit = sharedPreferences.getInt("qDocDigit", DocDigit);
                DocHeader = sharedPreferences.getString("qDocHeader", "QT");
                tempDocKey = username + DocHeader;
                DocType = "q";
                DocTypeF = "Quotation";
                break;
            case "invoice":
            case "duplicate invoice":
            case "new invoice":
                DocNumb = 0;
                DocNumb = sharedPreferences.getInt("ivDocNo", DocNumb);
                DocNumb += 1;
                DocDigit = sharedPreferences.getInt("ivDocDigit", DocDigit);
                DocHeader = sharedPreferences.getString("ivDocHeader", "IV");
                tempDocKey = username + DocHeader;
                DocType = "iv";
                DocTypeF = "Invoice";
                break;
            case "sale order":
            case "sales order":
            case "new sales order":
            case "new sale order":
            case "duplicate sale order":
            case "duplicate sales order":
                // For sale orders this reads soDocNo, soDocDigit and soDocHeader (default "SO").
                // The prefix "so" also names the counter key written back later.
                DocNumb = 0;
                DocNumb = sharedPreferences.getInt("soDocNo", DocNumb);
                DocNumb += 1;
                DocDigit = sharedPreferences.getInt("soDocDigit", DocDigit);
                DocHeader = sharedPreferences.getString("soDocHeader", "SO");
                tempDocKey = username + DocHeader;
                DocType = "so";
                DocTypeF = "Sales Order";
                break;
            case "payment":
            case "duplicate payment":
            case "new payment":
                DocNumb = 0;
                DocNumb = sharedPreferences.getInt("pDocNo", DocNumb);
                DocNumb += 1;
                DocDigit = sharedPreferences.getInt("pDocDigit", DocDigit);
                DocHeader = sharedPreferences.getString("pDocHeader", "P");
                tempDocKey = username + DocHeader;
                DocType = "p";
                DocTypeF = "Payment";
                break;
            case "credit note":
            case "duplicate credit note":
            case "new credit note":
                DocNumb = 0;
                DocNumb = sharedPreferences.getInt("cnDocNo", DocNumb);
                DocNumb += 1;
                DocDigit = sharedPreferences.getInt("cnDocDigit", DocDigit);
                DocHeader = sharedPreferences.getString("cnDocHeader", "CN");
                tempDocKey = username + DocHeader;
                DocType = "cn";
                DocTypeF = "Credit Note";
                break;
            // Unknown types fall back to the "o" keys with header "O" and the literal type label
            // "null".
            default:
                DocNumb = 0;
                DocNumb = sharedPreferences.getInt("oDocNo", DocNumb);
                DocNumb += 1;
                DocDigit = sharedPreferences.getInt("oDocDigit", DocDigit);
                DocHeader = sharedPreferences.getString("oDocHeader", "O");
                tempDocKey = username + DocHeader;
                DocType = "o";
                DocTypeF = "null";
        }
        // Zero-pads the number to the configured width. Example: width 6, number 42 gives "000042"
        // and DocNo "SO000042".
        String numb = String.format("%0" + DocDigit + "d", DocNumb);
        DocNo = DocHeader + numb;
        String time = Global.getTimeStamp();
        String created = Global.getDateTimeNow();
        // The new key is username plus header plus a timestamp, so it differs from the source
        // document's key.
        DocKey = tempDocKey + time;
        boolean docnoExist;
    docnoExist = false;
        // advance the number until insertDocNo accepts it
        while(docnoExist == false){
            numb = String.format("%0" + DocDigit + "d", DocNumb);
            DocNo = DocHeader + numb;
            // Every duplicate registers its number under the "SO" type and this company, whichever
            // branch was taken above.
            docnoExist = myDBHelper.insertDocNo(DocNo, "SO", CompanyID);
            // The candidate is stored before the increment. Example: if 42 is accepted, soDocNo
            // becomes 42 and DocNumb ends at 43.
            editor.putInt(DocType + "DocNo", DocNumb).apply();
            DocNumb++;
        }
    try
    {
        // The doc format table is updated with the value after the loop, one past the accepted
        // number. Any exception is swallowed so the duplicate still goes ahead.
        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocHeader, String.valueOf(DocNumb));
    }
    catch (Exception e)
    {

    }

        // The header row is read by the source key using fixed column positions. These indices
        // must match the helper's column order.
        Cursor Doc = myDBHelper.getAllDocumentDataByDocKey(model.DocKey);
        while (Doc.moveToNext()) {
            String oldDocNo = Doc.getString(0);
            String CustomerCode = Doc.getString(7);
            String UDF1 = Doc.getString(19);
            String UDF2 = Doc.getString(8);
            String UDF3 = Doc.getString(9);
            String UDF4 = Doc.getString(10);
            String UDF5 = Doc.getString(11);
            String UDF6 = Doc.getString(12);
            String Remark = Doc.getString(59);
            String DocAmount = Doc.getString(14);
            String DocAmt = Doc.getString(13);
            String DocRate= Doc.getString(15);
            String DocDate = Doc.getString(16);
            String LocationCode = Doc.getString(17);
            // The copy always starts as a draft, whatever the source status was, so it can be
            // edited and sent again.
            String DocStatus = "Draft";
            String CustCode = Doc.getString(21);
            String Discount = Doc.getString(28);
            String DiscAmt = Doc.getString(29);
            String TaxCode = Doc.getString(30);
            String TaxRate = Doc.getString(31);
            String TaxAmt = Doc.getString(32);
            String Latitude = Doc.getString(33);
            String Longitude = Doc.getString(34);
            String ProjectCode = Doc.getString(37);
            String Currency = Doc.getString(38);
            String DataTransfer = Doc.getString(39);
            String DueDate = Doc.getString(40);
            String DocRemark1 = Doc.getString(41);
            String DocRemark2 = Doc.getString(42);
            String DataSignature = Doc.getString(49);
            String DocPrinted = Doc.getString(50);
            String SessionID = Doc.getString(51);
            String AgentCode = Doc.getString(53);
            String ResendCount = Doc.getString(57);
            String DocFor = Doc.getString(60);
            String CCCode = Doc.getString(62);
            String FTID  = Doc.getString(63);
            String StartDate  = Doc.getString(93);
            String EndDate  = Doc.getString(94);
            String SignImg = Doc.getString(4);
            // These three columns are looked up by name rather than by position.
            String isCC = Doc.getString(Doc.getColumnIndex("isCC"));
            String DiscTotal = Doc.getString(Doc.getColumnIndex("DiscTotal"));
            String DisAmtTotal = Doc.getString(Doc.getColumnIndex("DisAmtTotal"));

            // Inserts the new header under the new DocNo and key. The argument slots set this
            // call's version, created time, the "MYR" and "1" values, and the copied fields. Other
            // slots get empty strings.
            myDBHelper.insertDocumentData(DocNo, DocKey, DocTypeF, DocTypeF, DocStatus,
                    db, Global.getDeviceVersion(context), CustomerCode, UDF2, UDF3, UDF4, UDF5, UDF6, DocAmt, DocAmount, DocRate,
                    DocDate, LocationCode, "", created, "", CustCode, "", "", "", "", "MYR", "1", Discount, DiscAmt, TaxCode, TaxRate,
                    TaxAmt, Latitude, Longitude, "", "", ProjectCode, Currency, DataTransfer, DueDate, DocRemark1, DocRemark2,
                    "", "", "", "", "", "", DataSignature, DocPrinted, SessionID, "", AgentCode, "", "", "", ResendCount, "",
                    Remark, DocFor, "", CCCode, FTID, StartDate, EndDate, "", "", DiscTotal, DisAmtTotal);
            // Builds the card model for the new document so it can be shown without reloading the
            // list.
            DataDocument temp = new DataDocument(DocNo, DocKey, CustomerCode, UDF2, created, CustCode, DocStatus, UDF5, LocationCode, isCC);
            int newPosition = 0;
            // Scrolls to the top, where the new card is inserted. The dialog then shows the source
            // and new numbers.
            recList.scrollToPosition(newPosition);

            addItem(newPosition, temp);
            Global.showAlertDialogwithTitle(context, "Duplicate Success", oldDocNo + " is duplicated to:\n" + DocNo);
        }
        Doc.close();

        // Items are looked up by the source model's DocNo, not its key. They are re-inserted under
        // the new DocNo.
        Cursor sOItemData = myDBHelper.getDocumentItemDataByDocKey(model.DocNo);
        while(sOItemData.moveToNext()) {
            String itemNumber = sOItemData.getString(1);
            String ItemID = sOItemData.getString(2);
            String desc1 = sOItemData.getString(3);
            String desc2 = sOItemData.getString(4);
            String desc3 = sOItemData.getString(5);
            String DtlUOM = sOItemData.getString(6);
            String UnitPrice = sOItemData.getString(7);
            String itemQty = sOItemData.getString(8);
            String ItemType = sOItemData.getString(9);
            String PriceTag = sOItemData.getString(10);
            String itemProject = sOItemData.getString(11);
            String DiscAmt = sOItemData.getString(12);
            String DiscAmt1 = sOItemData.getString(13);
            String DiscAmt2 = sOItemData.getString(14);
            String DiscAmt3 = sOItemData.getString(15);
            String DiscTotalAmt = sOItemData.getString(16);
            String Disc = sOItemData.getString(17);
            String Disc1 = sOItemData.getString(18);
            String Disc2 = sOItemData.getString(19);
            String Disc3 = sOItemData.getString(20);
            String DtlDisc = sOItemData.getString(21);
            String DtlTaxCode = sOItemData.getString(22);
            String DtlTaxRate = sOItemData.getString(23);
            String DtlBarCode = sOItemData.getString(24);
            String DtlTaxAmt = sOItemData.getString(25);
            String DtlTaxPercentage = sOItemData.getString(26);
            String SubTotal = sOItemData.getString(27);
            String DtlTaxInclusive = sOItemData.getString(28);
            String DtlTaxIncAmt = sOItemData.getString(29);
            String DtlPrintable = sOItemData.getString(30);
            String DtlLocation = sOItemData.getString(31);
            String DataSignature = sOItemData.getString(32);
            String Img_Path = sOItemData.getString(33);
            String ItemRemark1 = sOItemData.getString(63);
            String ItemRemark2 = sOItemData.getString(64);
            // Each copied line gets a new unique key from item number, UOM and a timestamp. Copies
            // never share a line key with the source.
            String DtlUniKey = itemNumber + DtlUOM+ Global.getTimeStamp();
            String PckgUniKey = sOItemData.getString(96);
            String PckgQty = sOItemData.getString(97);
            String DtlUDF11 = sOItemData.getString(98);
            String DtlUDF12 = sOItemData.getString(99);
            String DtlUDF13 = sOItemData.getString(100);
            String PriceEdited = sOItemData.getString(101);
            String DiscAmt4 = sOItemData.getString(102);
            String DiscAmt5 = sOItemData.getString(103);
            String Disc4 = sOItemData.getString(104);

            // The item object is built with the new DocNo and the copied columns. Its fields feed
            // the insert below.
            final DataDocumentItem item = new DataDocumentItem(DocNo, itemNumber, ItemID, desc1, desc2, desc3, DtlUOM,
                    UnitPrice, itemQty, ItemType, PriceTag, itemProject, DiscAmt, DiscAmt1, DiscAmt2,
                    DiscAmt3, DiscTotalAmt, Disc, Disc1, Disc2, Disc3, DtlDisc, DtlTaxCode, DtlTaxRate, DtlBarCode,
                    DtlTaxAmt, DtlTaxPercentage, SubTotal, DtlTaxInclusive, DtlTaxIncAmt, DtlPrintable,
                    DtlLocation, DataSignature, Img_Path, ItemRemark1, ItemRemark2, DtlUniKey,
                    PckgUniKey,PckgQty,DtlUDF11,DtlUDF12,DtlUDF13,PriceEdited,DiscAmt4,DiscAmt5,Disc4);

            // Writes each copied line under the new DocNo. The last two arguments are empty
            // strings.
            myDBHelper.insertDocumentItemData(DocNo, item.ItemCode, item.ItemID, item.Desc1, item.Desc2, item.Desc3,
                    item.UOM, item.UnitPrice, item.Qty, item.ItemType, item.ItemPriceTag, item.Project, item.DiscAmt,
                    item.DiscAmt1, item.DiscAmt2, item.DiscAmt3, item.DiscTotalAmt, item.Disc, item.Disc1, item.Disc2,
                    item.Disc3, DtlDisc, item.TaxCode, item.Rate, item.BarCode, item.TaxAmt, item.TaxRate,
                    item.SubTotal, item.TaxInclusive, item.TaxIncAmt, item.Printable,
                    item.Location, DataSignature, item.imgPath, item.ItemRemark1, item.ItemRemark2, item.DtlUniKey,
                    item.PckgUniKey,item.PckgQty,item.DtlUDF11,item.DtlUDF12,item.DtlUDF13,item.PriceEdited,item.DiscAmt4,
                    item.DiscAmt5,item.Disc4,item.Disc5,"","");

        }
        sOItemData.close();

    try
    {
        // The doc format table is written again with the same post-loop number. Exceptions are
        // ignored here too.
        myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, DocHeader, String.valueOf(DocNumb));
    }
    catch (Exception e)
    {

    }
    }
}
