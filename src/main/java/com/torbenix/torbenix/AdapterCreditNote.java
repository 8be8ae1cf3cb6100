/*
 * Lists stored credit-note documents as cards in a RecyclerView and opens an action dialog when a
 * card is tapped. Settings and login values are read once from the "Sales Hero" preferences in the
 * constructor and shared by every handler. The dialog can open the document summary, delete the
 * local record, duplicate the note, reprint it over the printer link held by ActivityMain, or
 * resend its stored JSON to the web service. That last path runs through the postSOJson task,
 * which writes a log row and refreshes the list when it finishes. animateTo reconciles the shown
 * list with a new one through single-item removals, insertions and moves, so each change animates.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterCreditNote extends RecyclerView.Adapter<AdapterCreditNote.aViewHolder> implements View.OnClickListener {
    /**
     * Label text used on the dialog buttons and passed to ActivitySummary as "fileType".
     * Duplicates are tagged "Duplicate Credit Note".
     */
    private String fileType = "Credit Note";
    Typeface ralewayBold, ralewayRegular;
    /**
     * The adapter keeps its own copy of the list, so list changes made by the caller do not reach
     * the RecyclerView except through animateTo.
     */
    private List<DataDocument> dataDocuments;
    private RecyclerView recList;
    private TextView loadingTextview;
    private Context context;
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Last credit-note number read from preferences. Resend and duplicate both use this value plus
     * one as the next number.
     */
    int cnDocNo;
    boolean isCNAllowed;
    String db, username, userpassword, CompanyID;

    public AdapterCreditNote(Context context, RecyclerView recView, List<DataDocument> documentList, TextView loadingTextView) {
        this.context = context;
        this.recList = recView;
        this.loadingTextview = loadingTextView;
        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");
        // Copying the list here lets the item moves and removals below leave the caller's list
        // untouched.
        this.dataDocuments = new ArrayList<>(documentList);
        myDBHelper = new MyDBHelper(context);

        sharedPreferences = this.context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The constructor reads these values once, so preference changes made later are not seen
        // by this adapter instance.
        cnDocNo = sharedPreferences.getInt("cnDocNo", 0);
        isCNAllowed = sharedPreferences.getBoolean("CreditNoteModules", false);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", null);
    }
    @Override
    public int getItemCount() {
        return dataDocuments.size();
    }

    @Override
    public void onBindViewHolder(aViewHolder CVH, final int i) {
        CVH.bind(dataDocuments.get(i));
        // The empty-list message is rechecked on every bind, and again after each removal.
        displayNoHistoryMsg(dataDocuments);
    }

    @Override
    public aViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_quotation, viewGroup, false);
        // One adapter-wide listener serves all cards. onClick recovers the card's position from
        // the view.
        itemView.setOnClickListener(this);
        return new aViewHolder(itemView); }

    /**
     * Removals run first, then additions, then moves. After the first two steps the list holds
     * exactly the new items, so the move pass only has to reorder them.
     */
    public void animateTo(List<DataDocument> dataDocumentList) {
        applyAndAnimateRemovals(dataDocumentList);
        applyAndAnimateAdditions(dataDocumentList);
        applyAndAnimateMovedItems(dataDocumentList);
    }
    private void applyAndAnimateRemovals(List<DataDocument> newModels){
        // The loop walks backwards so that removing an item does not shift the indices still to be
        // visited. For example, with [A, B, C] and a new list [C], C is kept, B at index 1 is
        // removed, then A at index 0.
        for (int i = dataDocuments.size() - 1; i >= 0; i--) {
            DataDocument model = dataDocuments.get(i);
            // DataDocument does not override equals, so contains and indexOf compare object
            // identity. A rebuilt document with the same fields counts as a different item.
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }
    private void applyAndAnimateAdditions(List<DataDocument> newModels) {
        // Each missing item is inserted at its index in the new list. Items earlier in the new
        // list are already in place by then, so the insert index stays within bounds.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            DataDocument model = newModels.get(i);
            if (!dataDocuments.contains(model)) {
                addItem(i, model);
            }
        }
    }
    private void applyAndAnimateMovedItems(List<DataDocument> newModels) {
        // Going from the last target position down, each item is moved to the position it has in
        // the new list. Items already in place (from == to) are skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DataDocument model = newModels.get(toPosition);
            final int fromPosition = dataDocuments.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
    public DataDocument removeItem(int position) {
        final DataDocument model = dataDocuments.remove(position);
        notifyItemRemoved(position);
        displayNoHistoryMsg(dataDocuments);
        return model;
    }
    public void addItem(int position, DataDocument model) {
        dataDocuments.add(position, model);
        notifyItemInserted(position);
    }
    public void moveItem(int fromPosition, int toPosition) {
        // The item is removed first and then reinserted, so toPosition is read against the
        // shortened list. This matches how notifyItemMoved interprets the pair.
        final DataDocument model = dataDocuments.remove(fromPosition);
        dataDocuments.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
    @Override
    public void onClick(View view) {
        // The tapped view's layout position is captured here. The delete handler later removes
        // that same index.
        final int itemPosition = recList.getChildLayoutPosition(view);
        final DataDocument dataDocument = dataDocuments.get(itemPosition);
        // The dialog reuses the dialog_file_action layout, renaming its buttons and hiding some of
        // them per document.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_action);
        Button btnEditFile =  dialog.findViewById(R.id.editFile);
        btnEditFile.setText("View/Edit "+fileType);
        btnEditFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentToSummary = new Intent(context, ActivitySummary.class);
                intentToSummary.putExtra("fileType", fileType);
                intentToSummary.putExtra("docKey", dataDocument.DocKey);
                intentToSummary.putExtra("customerCode", dataDocument.CustCode);
                intentToSummary.putExtra("DateTimeNow", dataDocument.DocCreateTime);
                intentToSummary.putExtra("custPriceTag", dataDocument.CustPriceTag);
                context.startActivity(intentToSummary);
                dialog.dismiss();
            }
        });
        Button btnDeleteFile =  dialog.findViewById(R.id.deleteFile);
        btnDeleteFile.setText("Delete "+fileType);
        btnDeleteFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure you going to delete it?");
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                myDBHelper.deleteDocumentByDocKey(dataDocument.DocKey);
                                // The database row goes first, then the card. removeItem also
                                // shows the empty-list message when the last card goes.
                                removeItem(itemPosition);
                            }
                        });
                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder1.create();
                alert.show();
                // getButton returns null until the dialog has been shown, which is why this runs
                // after show() and checks for null.
                Button b = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button c= alert.getButton(DialogInterface.BUTTON_POSITIVE);
                if(b!=null)
                    b.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                if(c!=null)
                    c.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
            }
        });
        Button btnDuplicate =  dialog.findViewById(R.id.createNextFile);
        // The duplicate button appears only when the CreditNoteModules preference is true.
        // Otherwise it is removed from the layout.
        if(isCNAllowed){
            btnDuplicate.setText("Duplicate to new Credit Note");
            btnDuplicate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    duplicateDoc(dataDocument);
                    dialog.dismiss();
                }
            });
        }else {btnDuplicate.setVisibility(View.GONE);}

        Button btnReprint =  dialog.findViewById(R.id.reprint);
        btnReprint.setText("Reprint");
        btnReprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quotes in the key are doubled so they stay inside the SQL literal
                String queryString = "delete from my_doc where "+"DocKey "+
                        "='"+String.valueOf(dataDocument.DocKey).replace("'", "''")+"' and DocStatus = 'Cancel'";
                // Before printing, the local my_doc row with this key is deleted if its status is
                // 'Cancel'.
                myDBHelper.runAnySQLQuery(queryString);
                String macAdd= sharedPreferences.getString("macAddress", "0");
                String getBluetoothState = sharedPreferences.getString("bluetoothState", "0");
                String getBluetoothSocket = sharedPreferences.getString("bluetoothSocket", "0");
                // Printing is diverted to ActivityMain.checkingDeviceMacAdd when no printer
                // address is stored (default "0" or empty) or when the stored socket state reads
                // "Not Connected". In every other case the receipt goes straight to the printer.
                if (("Not Connected".equals(getBluetoothState) && "Not Connected".equals(getBluetoothSocket))  ||
                        ("Connected".equals(getBluetoothState) && "Not Connected".equals(getBluetoothSocket))   ||
                        macAdd.equals("0")  || macAdd == null || macAdd.equals("")) {
                    ((ActivityMain)context).checkingDeviceMacAdd();
                } else {
                    // paperSizeSelected 0 picks the two-inch layouts and 1 picks the three-inch
                    // layouts. Any other value prints nothing, though the dialog is still
                    // dismissed.
                    if (sharedPreferences.getInt("paperSizeSelected", 0) == 0) {
                        // The switch has only a default branch, so every db value takes the same
                        // path.
                        switch (db) {
                            default:
                                // Global.compareDate against the fixed cutoff decides the layout.
                                // When it returns true, the SST layout is sent through
                                // ActivityMain.printMsg_1. Otherwise the tax layout is sent
                                // through the static ActivityMain.printMsg.
                                if (Global.compareDate(dataDocument.DocCreateTime, "2018-09-01 00:00:00"))
                                    ((ActivityMain) context).printMsg_1(Global.getPrintingMsgTwoInchSST(context, myDBHelper, dataDocument.DocKey));
                                else
                                    ActivityMain.printMsg(Global.getPrintingMsgTwoInchwithTax(context, myDBHelper, dataDocument.DocKey));
                                break;
                        }
                        ((ActivityMain) context).printMsg_1(Global.getPrintingMsgCustomerSignatureTwoInch());
                    } else if (sharedPreferences.getInt("paperSizeSelected", 0) == 1) {
                        if (Global.compareDate(dataDocument.DocCreateTime, "2018-09-01 00:00:00"))
                            ((ActivityMain) context).printMsg_1(Global.getPrintingMsgThreeInchSST(context, myDBHelper, dataDocument.DocKey));
                        else
                            ActivityMain.printMsg(Global.getPrintingMsgThreeInch(context, myDBHelper, dataDocument.DocKey));
                        ((ActivityMain) context).printMsg_1(Global.getPrintingMsgCustomerSignatureThreeInch());
                    }
                    dialog.dismiss();
                }
            }
        });
        // Drafts have nothing to reprint, so the button is hidden for them.
        if(dataDocument.DocStatus.equals("Draft")) btnReprint.setVisibility(View.GONE);

        Button btnResend =  dialog.findViewById(R.id.resend);
        // This only makes the button visible for "Sent" documents. Its starting visibility for
        // other statuses comes from the layout.
        if(dataDocument.DocStatus.equals("Sent")) btnResend.setVisibility(View.VISIBLE);
        btnResend.setText("Resend");
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor cursor = myDBHelper.getJSONByDocKey(dataDocument.DocKey);
                String json ="";
                // If the cursor holds several rows, the JSON from the last row is kept. If it
                // holds none, an empty string is sent.
                while (cursor.moveToNext()) {
                    json = cursor.getString(1);
                }
                cursor.close();
                // The argument order must match what doInBackground reads: 0 username, 1 password,
                // 2 db, 3 document number (sent as dockey), 4 JSON, 5 next number, 6 document
                // type.
                new postSOJson().execute( username, userpassword, db,
                        dataDocument.DocNo, json, String.valueOf(cnDocNo+1), "CN");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The source document's key, customer and price tag are passed on, but not its creation time.
     * The next credit-note number is saved before the summary screen opens. The cnDocNo field
     * itself is not changed.
     */
    private void duplicateDoc(DataDocument document) {
        Intent intentToSummary = new Intent(context, ActivitySummary.class);
        intentToSummary.putExtra("fileType", "Duplicate "+fileType);
        intentToSummary.putExtra("docKey", document.DocKey);
        intentToSummary.putExtra("customerCode", document.CustCode);
        intentToSummary.putExtra("custPriceTag", document.CustPriceTag);
        editor.putInt("cnDocNo", cnDocNo + 1);
        editor.apply();
        context.startActivity(intentToSummary);
    }

    public class aViewHolder extends RecyclerView.ViewHolder {
        private final TextView qCardCode, qCardCustomerName, qCardDate, qCardAmount, qCardStatus;
        private final ImageView qCardIcon;

        public aViewHolder(View vi) {
            super(vi);
            qCardCode = vi.findViewById(R.id.qCardCode);
            qCardCustomerName = vi.findViewById(R.id.qCardCustomerName);
            qCardDate = vi.findViewById(R.id.qCardDate);
            qCardAmount = vi.findViewById(R.id.qCardAmount);
            qCardIcon = vi.findViewById(R.id.qCardIcon);
            qCardStatus = vi.findViewById(R.id.qCardStatus);
        }
        /**
         * Bind is called each time a card scrolls into view, so the database lookups in the sent
         * branch run once per bind.
         */
        public void bind(DataDocument document) {
            qCardCustomerName.setText(document.CustName);
            qCardCustomerName.setTypeface(ralewayBold);

            qCardCode.setText(document.DocNo);
            qCardCode.setTypeface(ralewayRegular);

            qCardDate.setText("Date: "+ document.DocCreateTime);
            qCardDate.setTypeface(ralewayRegular);

            qCardAmount.setText(document.DocAmt);
            qCardAmount.setTypeface(ralewayRegular);

            // Draft cards get the warning tint and no status line. Cancelled cards keep their
            // number with " (Cancelled)" appended. Every other status shows the latest log entry
            // for the document.
            if (document.DocStatus.equals("Draft")) {
                qCardIcon.setColorFilter(context.getResources().getColor(R.color.colorWarning));
                qCardStatus.setVisibility(View.GONE);
            } else if (document.DocStatus.equals("Cancel")) {
                qCardCode.setText(document.DocNo + " (Cancelled)");
                qCardStatus.setVisibility(View.GONE);
            } else {
                qCardIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));
                // The log table is created before it is queried, so a missing table does not break
                // the card.
                myDBHelper.createLogTableIfNotExists();
                String DateTime = myDBHelper.getMaxDateLogTableData(document.DocNo, CompanyID);
                qCardStatus.setText(DateTime);
                qCardStatus.setVisibility(View.VISIBLE);
                // A log text containing "Fail" gets a warning background. Any other text gets a
                // white background.
                if(DateTime.contains("Fail")){
                    qCardStatus.setBackgroundResource(R.color.colorWarning);
                }else qCardStatus.setBackgroundResource(R.color.colorWhite);
            }
        }
    }

    public void displayNoHistoryMsg(List<DataDocument> documentList) {
        if (documentList.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(context.getResources().getString(R.string.no_history));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument is ignored and close failures are swallowed. This lets the finally block
     * close whichever streams were actually opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException ignored) { }
    }

    private static String encodeFormValue(String s) throws IOException {
        // String.valueOf turns a null value into the four letters "null" before encoding, so a
        // missing preference is sent as that text rather than failing.
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    /**
     * Posts one document's JSON to the getJsonSO.php service. It shows a blocking progress dialog
     * while the request runs and returns the server's Status, or "F" on any I/O or JSON failure.
     */
    private class postSOJson extends AsyncTask<String, Void, String> {
        ProgressDialog pdLoading = new ProgressDialog(context);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            //this method will be running on UI thread
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            try {
                // The service address is the post_link_header string resource with a fixed path
                // appended.
                URL url = new URL(context.getResources().getString(R.string.post_link_header)+
                        "webservice/deviceService/getJsonSO.php");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded" + "; charset=UTF-8");
                conn.setRequestProperty("Accept","application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                wr= new OutputStreamWriter(conn.getOutputStream());
                // Every value is URL-encoded, so characters such as & or = in the JSON cannot
                // split the form body into extra fields.
                String jsonData = encodeFormValue(params[4]);
                String jsonDocNo = encodeFormValue(params[3]);
                String data = "username=" + encodeFormValue(params[0]) + "&password=" + encodeFormValue(params[1]) +
                        "&db=" + encodeFormValue(params[2]) + "&dockey=" + jsonDocNo + "&jsondata=" + jsonData  + "&nextnumber=" + encodeFormValue(params[5])
                        + "&doctype=" + encodeFormValue(params[6])+"&pmnextnumber= 0";
                wr.write( data );
                wr.flush();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                }
                Log.d("devlog", sb.toString());
                String info, status;
                // The reply must be a JSON object holding both "Status" and "Info". If either is
                // missing, a JSONException is thrown and the catch block logs "F".
                JSONObject jsonObject = new JSONObject(sb.toString());
                status =jsonObject.getString("Status");
                info =jsonObject.getString("Info");
                // A successful round trip is logged with the server's status and info, and the
                // document's waiting entry is cleared. The cards then show this new log line after
                // notifyDataSetChanged.
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(),
                        status, info, Global.ConnectionType(context));
                myDBHelper.deleteWaitingDocbyDockey(params[3]);
                return status;
            } catch (IOException | JSONException e) {
                // Failures are logged with status "F" and the exception text. The waiting entry is
                // left in place in this case.
                myDBHelper.insertLogData(CompanyID, params[3],"", Global.getDateTimeNow(),"F",
                        e.toString(), Global.ConnectionType(context));
                Log.e("devlog", e.toString());
                return "F";
            } finally {
                closeQuietly(wr);
                closeQuietly(reader);
                if (conn != null) conn.disconnect();
            }
        }
        @Override
        protected void onPostExecute(String flag) {
            super.onPostExecute(flag);
            pdLoading.dismiss();
            notifyDataSetChanged();
            // Only the exact status "T" counts as success. Any other server status, or "F" from a
            // failure, shows the failure message.
            if(flag.equals("T")){
                Global.showAlertDialog(context,"Resend has successfully executed");
            }else
                Global.showAlertDialog(context,"Resend has failed");
        }
    }
}
