/*
 * Shows a list of payment documents as RecyclerView cards and drives the actions a user can take
 * on each one. Each card is filled from its DataPaymentDocument plus local-database lookups of the
 * paid invoices and the newest log status. Tapping a card opens a dialog offering view/edit,
 * cancel, resend and print. Cancelling a draft builds a cancellation JSON from local header and
 * detail rows, stores it and posts it through postSOJson_Cancel; cancelling a sent payment posts a
 * status request through updateCancelSOJson; resend re-posts stored JSON through postSOJson. The
 * background tasks write results into the local database and the shared flags or list entries,
 * then refresh the list on the UI thread.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the click listener for every card, so one onClick handles all rows and
 * resolves which row was tapped from the clicked view.
 */
public class AdapterPayment extends RecyclerView.Adapter<AdapterPayment.aViewHolder> implements View.OnClickListener {
    /**
     * The adapter's own working list; animateTo, removeItem, addItem and moveItem mutate it, and
     * row positions index into it.
     */
    private List<DataPaymentDocument> dataDocuments;
    private Context context;
    Typeface ralewayBold;
    Typeface ralewayExtraBold;
    Typeface ralewayRegular;
    /**
     * Needed only to turn a clicked item view back into its layout position in onClick.
     */
    private RecyclerView recList;
    /**
     * Shared empty-state label, shown with the no-history text when the list is empty and hidden
     * otherwise.
     */
    private TextView loadingTVProduct;
    SharedPreferences sharedPreferences;
    private MyDBHelper myDBHelper;

    private String db;
    private String username;
    private String userpassword;
    private String CompanyID;
    /**
     * A value of "F" hides the cancel button in the action dialog; any other value, including the
     * default "T", shows it.
     */
    private String pmCancel;
    /**
     * Both counters are read once at construction, and each post sends the stored value plus one;
     * neither is incremented here, so repeated resends send the same number until the adapter is
     * rebuilt.
     */
    private int ivDocNo;
    private int pDocNo;

    /**
     * Used only to build button captions such as "View Payment" and "Cancel Payment".
     */
    private String fileType = "Payment";
    /**
     * Set to true by either cancel task when the server reports success, and cleared again in that
     * task's onPostExecute after the list is refreshed.
     */
    boolean checkStatusCancelPM = false;
    /**
     * True when the draft being cancelled has a paid-invoice detail row; it decides whether
     * PMDetailsm_JSON builds a detail entry and whether postSOJson_Cancel also cancels the detail
     * rows.
     */
    boolean checkIVPMDtlexist = false;
    boolean cancelPMDraft = false;

    /**
     * Session values (database name, user, password, company, cancel permission and number
     * counters) are read from the "Sales Hero" preferences once here, so later preference changes
     * are not seen by this adapter instance.
     */
    public AdapterPayment(Context content, RecyclerView recList, List<DataPaymentDocument> dataOutstandingInvoice, TextView loadingTVProduct) {
        this.context = content;
        this.recList = recList;
        this.loadingTVProduct = loadingTVProduct;
        // Copying into a new ArrayList keeps the adapter's additions, removals and moves from
        // changing the caller's list.
        dataDocuments = new ArrayList<>(dataOutstandingInvoice);
        myDBHelper = new MyDBHelper(context);

        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");

        // Missing string keys become null, except pmCancel which defaults to "T"; missing counters
        // default to 0, so the first post sends 1.
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", null);
        pmCancel = sharedPreferences.getString("pmCancel", "T");
        ivDocNo = sharedPreferences.getInt("ivDocNo", 0);
        pDocNo = sharedPreferences.getInt("pDocNo", 0);
    }

    @Override
    public int getItemCount() {
        return dataDocuments.size();
    }

    @Override
    public void onBindViewHolder(aViewHolder aViewHolder, int i) {
        DataPaymentDocument model = dataDocuments.get(i);
        aViewHolder.bind(model);

        displayNoHistoryMsg(dataDocuments);
    }

    @Override
    public aViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // card_payment is inflated for every row and wired to this adapter's onClick, so the
        // position is resolved later from the view rather than captured here.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_payment, viewGroup, false);
        itemView.setOnClickListener(this);

        return new aViewHolder(itemView);
    }

    public class aViewHolder extends RecyclerView.ViewHolder {

        private final TextView pCardCode;
        private final TextView pCardCustomerName;
        private final TextView pCardDate;
        private final TextView pCardAmount;
        private final TextView pCardStatus;
        private final TextView pCardPaymentIV;
        private final LinearLayout iCardRL;
        private final ImageView pCardIcon;

        public aViewHolder(View view) {
            super(view);

            pCardCustomerName = (TextView) itemView.findViewById(R.id.pCardCustomerName);
            pCardCode = (TextView) itemView.findViewById(R.id.pCardCode);
            pCardDate = (TextView) itemView.findViewById(R.id.pCardDate);
            pCardAmount = (TextView) itemView.findViewById(R.id.pCardAmount);
            pCardStatus = (TextView) itemView.findViewById(R.id.pCardStatus);
            pCardPaymentIV = (TextView) itemView.findViewById(R.id.pCardPayment);
            iCardRL = (LinearLayout) itemView.findViewById(R.id.iCardRL);
            pCardIcon = (ImageView) itemView.findViewById(R.id.pCardIcon);
        }

        /**
         * Text fields come straight from the model; the status and invoice labels are filled by
         * getStatus, which queries the local database on every bind.
         */
        public void bind(DataPaymentDocument model) {
            pCardCustomerName.setText(model.CustomerName);
            pCardCustomerName.setTypeface(ralewayBold);

            pCardCode.setText(model.DocNo);
            pCardCode.setTypeface(ralewayRegular);

            pCardDate.setText(model.DocDate);
            pCardDate.setTypeface(ralewayRegular);

            pCardAmount.setText(model.LocalDocAmount);
            pCardAmount.setTypeface(ralewayRegular);

            Log.d("AdapterPM", "model.DocNo : " + model.DocNo);
            getStatus(model.DocNo, pCardStatus, pCardPaymentIV);

            // Draft payments hide the log-status label and get the warning tint; every other
            // status shows the label with the primary tint.
            if (model.DocStatus.equals("Draft")) {
                pCardStatus.setVisibility(View.GONE);
                pCardIcon.setColorFilter(context.getResources().getColor(R.color.colorWarning));
            } else {
                pCardStatus.setVisibility(View.VISIBLE);
                pCardIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));

                // A cancelled document keeps its number but gets a " (Cancelled)" suffix so it
                // stays visible in the list.
                if (model.DocStatus.equals("Cancel")) {
                    pCardCode.setText(model.DocNo + " (Cancelled)");
                }
            }
        }
    }

    /**
     * Runs removals, then additions, then moves, so the working list ends up in the order of
     * models. Example: current [A,B,C], new [C,A]; removal drops B giving [A,C], no additions,
     * then the move pass finds A at index 0 for target 1 and moves it, giving [C,A].
     */
    public void animateTo(List<DataPaymentDocument> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    /**
     * Walks backwards so that removing index i does not shift indices still to be visited.
     */
    private void applyAndAnimateRemovals(List<DataPaymentDocument> newModels) {
        for (int i = dataDocuments.size() - 1; i >= 0; i--) {
            final DataPaymentDocument model = dataDocuments.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    /**
     * Inserts each missing model at its target index in the new list, which is valid because
     * removals have already run and earlier targets are filled first.
     */
    private void applyAndAnimateAdditions(List<DataPaymentDocument> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DataPaymentDocument model = newModels.get(i);
            if (!dataDocuments.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * Works from the last target position down; models not found (index -1) or already in place
     * are left alone.
     */
    private void applyAndAnimateMovedItems(List<DataPaymentDocument> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DataPaymentDocument model = newModels.get(toPosition);
            final int fromPosition = dataDocuments.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Removal can empty the list, so the empty-state label is updated here as well.
     */
    public DataPaymentDocument removeItem(int position) {
        final DataPaymentDocument model = dataDocuments.remove(position);
        notifyItemRemoved(position);

        displayNoHistoryMsg(dataDocuments);

        return model;
    }

    /**
     * Notifies only an insertion; the empty-state label is refreshed when the new row is bound.
     */
    public void addItem(int position, DataPaymentDocument model) {
        dataDocuments.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Remove-then-add keeps the list size unchanged; notifyItemMoved lets the RecyclerView animate
     * the row from its old slot.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final DataPaymentDocument model = dataDocuments.remove(fromPosition);
        dataDocuments.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Builds the per-row action dialog; which buttons show depends on the document status, the
     * pmCancel flag and whether the app version is a demo build.
     */
    @Override
    public void onClick(View view) {
        // Maps the clicked card back to its index in dataDocuments; the index is captured as final
        // so later callbacks act on that same row.
        final int itemPosition = recList.getChildLayoutPosition(view);
        final DataPaymentDocument dataPayment = dataDocuments.get(itemPosition);
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_action);

        Button editFile = (Button) dialog.findViewById(R.id.editFile);
        editFile.setText("View " + fileType);
        // The draft test here is case-insensitive and substring-based, while the cancel-button
        // caption below uses an exact "Draft" match.
        if (dataPayment.DocStatus.toLowerCase().contains("draft")) {
            editFile.setText("View / Edit " + fileType);
        }
        editFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goSummary = new Intent(context, ActivityPaymentSummary.class);

                // The summary screen is told whether it opens an editable draft or a read-only
                // sent payment, and receives the payment's DocNo under the pmDocKey extra.
                if (dataPayment.DocStatus.toLowerCase().contains("draft")) {
                    goSummary.putExtra("fileType", "Draft Payment");
                } else {
                    goSummary.putExtra("fileType", "View Payment");
                }

                goSummary.putExtra("pmDocKey", dataPayment.DocNo);
                context.startActivity(goSummary);

                dialog.dismiss();
            }
        });

        // The dialog's delete button is reused as the cancel action; its caption changes for
        // drafts.
        final Button moveFilePrint = (Button) dialog.findViewById(R.id.deleteFile);
        moveFilePrint.setText("Cancel " + fileType);
        moveFilePrint.setVisibility(View.VISIBLE);

        // pmCancel "F" hides it here; the demo-version check near the end of onClick can also hide
        // it.
        if (pmCancel.equals("F")) {
            moveFilePrint.setVisibility(View.GONE);
        }
        if (dataPayment.DocStatus.equals("Draft")) {
            moveFilePrint.setText("Cancel Payment Draft");
        }
        moveFilePrint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action dialog is closed first, and a separate confirmation dialog asks
                // before anything is sent.
                dialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Cancel " + dataPayment.DocNo + "?" + "\n" + "It is not recoverable." + "\n" + "Make sure have internet connection.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only exact "Draft" and "Sent" statuses trigger a request; any other
                        // status does nothing when Yes is pressed.
                        if (dataPayment.DocStatus.equals("Draft")) {

                            String pmInvoiceDocNo = "";

                            // Reset before each draft cancel so a value from an earlier cancel
                            // cannot decide whether details are included this time.
                            checkIVPMDtlexist = false;
                            cancelPMDraft = false;

                            // Any database error is swallowed, leaving pmInvoiceDocNo empty, which
                            // then produces an empty detail array.
                            try {
                                Cursor report = myDBHelper.getInvoiceDocKeyFromPaymentDetailData(dataPayment.DocNo);

                                // If several detail rows exist, only the last row's invoice DocNo
                                // is kept.
                                while (report.moveToNext()) {
                                    pmInvoiceDocNo = report.getString(report.getColumnIndex("DocNo"));
                                }
                                report.close();

                            } catch (Exception ex) {
                            }

                            // An empty invoice number means no detail row, so checkIVPMDtlexist
                            // stays false and PMDetailsm_JSON returns an empty array.
                            if (!StringUtils.isEmpty(pmInvoiceDocNo)) {
                                checkIVPMDtlexist = true;
                            }

                            // Building this JSON also marks the local draft header, and the detail
                            // when present, as Sent before the server has answered.
                            JSONObject finalizedData = getFinalizedData_Cancel(pmInvoiceDocNo, dataPayment.DocNo, CompanyID);

                            // The JSON is stored under the payment DocNo, which is the key the
                            // resend action later reads back with getJSONByDocKey; the task is
                            // then started with pDocNo + 1 as the next number.
                            myDBHelper.insertDocJSONData(dataPayment.DocNo, finalizedData.toString());

                            //postPMJson
                            new postSOJson_Cancel().execute(username, userpassword, db,
                                    dataPayment.DocNo,
                                    finalizedData.toString(),
                                    String.valueOf(pDocNo + 1));

                        } else if (dataPayment.DocStatus.equals("Sent")) {
                            // Sent payments are cancelled through a status request rather than by
                            // reposting document data.
                            new updateCancelSOJson().execute(dataPayment);
                        }

                        if (checkStatusCancelPM == true) {
                            checkStatusCancelPM = false;

                            dataDocuments.get(itemPosition).DocStatus = "Cancel";

                            notifyItemChanged(itemPosition);
                            notifyDataSetChanged();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // AlertDialog creates its buttons only when it is shown, so they are coloured
                // after show() and null-checked.
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                if (nbutton != null) {
                    nbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                }
                if (pbutton != null) {
                    pbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                }
            }
        });

        // The next-file button is reused as Resend and is hidden for drafts and cancelled
        // documents, which have nothing sent to repeat.
        final Button createNextFile = (Button) dialog.findViewById(R.id.createNextFile);
        createNextFile.setText("Resend");

        if (dataPayment.DocStatus.toLowerCase().contains("draft") || dataPayment.DocStatus.toLowerCase().contains("cancel")) {
            createNextFile.setVisibility(View.GONE);
        }

        createNextFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the stored outgoing JSON for this payment; if several rows match, the
                // last row's column 1 wins.
                Cursor report = myDBHelper.getJSONByDocKey(dataPayment.DocNo);

                String json = "";
                String query;

                while (report.moveToNext()) {
                    query = report.getString(1);

                    json = query;
                }

                // With no stored payment JSON, the paid invoice's stored JSON is resent instead,
                // keyed by the invoice DocNo and using the invoice counter.
                if (report.getCount() == 0) {
                    //Get paid invoice DocNo from the payment detail
                    Cursor pMDocNo = myDBHelper.getAllPaymentDetailDataByDocKey(dataPayment.DocNo, "Sent");
                    // Column 2 of the Sent payment-detail rows holds the paid invoice number; the
                    // last row wins.
                    String pmDocNo = "";
                    while (pMDocNo.moveToNext()) {
                        pmDocNo = pMDocNo.getString(2);
                    }
                    pMDocNo.close();

                    //Get Invoice Key
                    Cursor docKeyDocument = myDBHelper.getDocKeyDocumentDataByDocNo(pmDocNo, CompanyID);
                    // The invoice number is translated into a document key (column 1) because
                    // stored JSON is looked up by key.
                    String invoiceDocKey = "";
                    while (docKeyDocument.moveToNext()) {
                        invoiceDocKey = docKeyDocument.getString(1);
                    }
                    docKeyDocument.close();

                    //Get Invoice Json Data
                    Cursor finalInvoiceJson = myDBHelper.getJSONByDocKey(invoiceDocKey);

                    // Stays empty if no JSON is stored for the invoice key, in which case an empty
                    // jsondata field is posted.
                    String finalJsonDataInvoice = "";

                    while (finalInvoiceJson.moveToNext()) {
                        finalJsonDataInvoice = finalInvoiceJson.getString(1);
                    }
                    finalInvoiceJson.close();

                    // Example: ivDocNo 41 in preferences sends "42" as the next number.
                    int ivNextNum = ivDocNo + 1;
                    new postSOJson().execute(username, userpassword, db, pmDocNo, finalJsonDataInvoice, "" + ivNextNum);

                } else {
                    // Example: pDocNo 7 in preferences sends "8" alongside the stored payment
                    // JSON.
                    int pmNextNum = pDocNo + 1;
                    new postSOJson().execute(username, userpassword, db, dataPayment.DocNo, json, "" + pmNextNum);
                }
                report.close();

                dialog.dismiss();
            }
        });

        final Button reprint = (Button) dialog.findViewById(R.id.reprint);
        reprint.setText("Print Payment");

        if (dataPayment.DocStatus.toLowerCase().contains("draft")) {
            reprint.setVisibility(View.GONE);
        }

        reprint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Printer state is read fresh on each press, not from the constructor, because it
                // can change while the list is open; missing values default to "0".
                String macAdd = sharedPreferences.getString("macAddress", "0");
                String preBlueState = sharedPreferences.getString("bluetoothState", "0");
                String preBlueSocket = sharedPreferences.getString("bluetoothSocket", "0");

                // For that one database name the connection check is skipped and only a reminder
                // toast is shown before printing.
                if (!db.equals("ClientHero_00389")) {
                    if ("Not Connected".equals(preBlueState) && "Not Connected".equals(preBlueSocket) ||
                            "Connected".equals(preBlueState) && "Not Connected".equals(preBlueSocket) ||
                            macAdd.equals("0") || macAdd == null || macAdd.equals("")) {

                        ((ActivityMain) context).checkingDeviceMacAdd();
                        return;
                    }
                } else {
                    Toast.makeText(context, "Please make sure printer is connection." + "\n" +
                            "If not able print, please exit app & re-open app while turn on bluetooth.", Toast.LENGTH_LONG).show();
                }

                // paperSizeSelected 0 selects the two-inch layouts; any other value selects the
                // three-inch layouts.
                if (sharedPreferences.getInt("paperSizeSelected", 0) == 0) {
                    // Each branch prints the knock-off slip first and the customer-signature block
                    // second, through the ActivityMain method matching the print option and
                    // database.
                    if (sharedPreferences.getInt("printOptions", 0) == 1) {
                        ((ActivityMain) context).p1(Global.getPrintingMsgPaymentKnockOffTwoInchSST(context, myDBHelper, dataPayment.DocNo));
                        ((ActivityMain) context).p1(Global.getPrintingMsgCustomerSignatureTwoInch());
                    } else if (db.equals("ClientHero_00389")) {
                        ((ActivityMain) context).printMsg(Global.getPrintingMsgPaymentKnockOffTwoInchSST(context, myDBHelper, dataPayment.DocNo));
                        ((ActivityMain) context).printMsg(Global.getPrintingMsgCustomerSignatureTwoInch());
                    } else {
                        ((ActivityMain) context).printMsg_1(Global.getPrintingMsgPaymentKnockOffTwoInchSST(context, myDBHelper, dataPayment.DocNo));
                        ((ActivityMain) context).printMsg_1(Global.getPrintingMsgCustomerSignatureTwoInch());
                    }
                } else {
                    // The three-inch path has no printOptions branch; only the database name
                    // chooses the print method.
                    if (db.equals("ClientHero_00389")) {
                        ((ActivityMain) context).printMsg(Global.getPrintingMsgPaymentKnockOffThreeInchSST(context, myDBHelper, dataPayment.DocNo));
                        ((ActivityMain) context).printMsg(Global.getPrintingMsgCustomerSignatureThreeInch());
                    } else {
                        ((ActivityMain) context).printMsg_1(Global.getPrintingMsgPaymentKnockOffThreeInchSST(context, myDBHelper, dataPayment.DocNo));
                        ((ActivityMain) context).printMsg_1(Global.getPrintingMsgCustomerSignatureThreeInch());
                    }
                }

                dialog.dismiss();
            }
        });

        // Demo builds, detected by "demo" in the version string, hide both resend and cancel
        // whatever the status.
        final String appVersion = Global.appVersion(context);

        if (appVersion.contains("demo")) {
            createNextFile.setVisibility(View.GONE);
            moveFilePrint.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * Cancels an already sent payment: it checks connectivity, posts a cancel-status request and,
     * on success, marks the local header and the list model as cancelled.
     */
    private class updateCancelSOJson extends AsyncTask<DataPaymentDocument, Void, String> {
        ProgressDialog pdLoading = new ProgressDialog(context);
        /**
         * Written on the background thread and read in onPostExecute, which runs after
         * doInBackground returns.
         */
        boolean isCancelSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(DataPaymentDocument... sDocumentHeaders) {
            try {
                // Opening a socket to the probe host is a quick reachability test; failing within
                // 1.5 seconds throws IOException, whose text becomes the message shown to the
                // user.
                int timeoutMs = 1500;
                Socket sock = new Socket();
                SocketAddress sockaddr = new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port));

                sock.connect(sockaddr, timeoutMs);
                sock.close();

                HttpURLConnection conn = null;
                // Request body is form-encoded with the whole cancel JSON in jsondata; the reply
                // is expected to carry lowercase "status" and "message" keys.
                String url = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonStatus.php";
                URL object = new URL(url);
                conn = (HttpURLConnection) object.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // The request JSON has the shape
                // {"Document":[{"Description":"PM","Status":"Cancel","DocNo":...}]}.
                String passJson = passCancelJson(sDocumentHeaders[0].DocNo, "PM").toString();
                // The escaped copy is used only in the log line; the request body encodes the raw
                // JSON with URLEncoder instead.
                String passJsonReplacePercentage = passJson.replace("&", "%26");

                String urlParameter = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(userpassword, "UTF-8") + "&db=" + URLEncoder.encode(db, "UTF-8") + "&jsondata=" + URLEncoder.encode(passJson, "UTF-8");

                Log.e("songsong", "username=" + username + "&db=" + db + "&jsondata=" + passJsonReplacePercentage);

                wr.write(urlParameter);
                wr.flush();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                Log.e("songsong", sb.toString());

                // A non-JSON reply or a missing key throws JSONException, and its text is shown in
                // place of the server message.
                JSONObject mainJson = new JSONObject(sb.toString());
                String status = mainJson.getString("status");
                String message = mainJson.getString("message");

                // Only "T" counts as success; any other status leaves local data untouched but
                // still shows the server's message.
                if (status.equals("T")) {
                    myDBHelper.updateDraftPaymentToCancel(sDocumentHeaders[0].DocNo, sDocumentHeaders[0].CompanyID);

                    // The model came from dataDocuments, so changing it here changes the row the
                    // list will redraw.
                    sDocumentHeaders[0].DocStatus = "Cancel";

                    isCancelSuccess = true;
                    checkStatusCancelPM = true;
                }

                return message;

            } catch (IOException | JSONException e) {
                Log.e("songsong", e.toString());
                return e.toString();
            }
        }

        /**
         * Always closes the progress dialog and shows either the server message or the exception
         * text under "Cancel payment".
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();

            // Only a successful cancel refreshes the list, and the shared flag is cleared so it
            // does not carry into the next action.
            if (isCancelSuccess) {
                checkStatusCancelPM = false;
                notifyDataSetChanged();
            }

            Global.showAlertDialogwithTitle(context, "Cancel payment", s);
        }
    }

    /**
     * Returns a JSONObject with a one-element "Document" array; on a JSONException the object may
     * be partly or wholly empty.
     */
    private JSONObject passCancelJson(String dockey, String docType) {
        JSONArray finalSODocStatus = new JSONArray();
        JSONObject cancelPMJson = new JSONObject();

        try {
            JSONObject sDocumentHeaderJson = new JSONObject();
            sDocumentHeaderJson.put("Description", docType);
            sDocumentHeaderJson.put("Status", "Cancel");
            sDocumentHeaderJson.put("DocNo", dockey);
            finalSODocStatus.put(sDocumentHeaderJson);

            cancelPMJson.put("Document", finalSODocStatus);

            // The pretty-printed Gson copy exists only for the log line and is not returned.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String json = gson.toJson(cancelPMJson);
            Log.e("songsong", json);
        } catch (JSONException e) {
            Log.e("songsong", "Document JSONException: " + e.toString());
        }
        return cancelPMJson;
    }

    /**
     * Called from binding and from removeItem so the empty-state label follows the list size.
     */
    public void displayNoHistoryMsg(List<DataPaymentDocument> tempDataPayment) {
        if (tempDataPayment.size() == 0) {
            loadingTVProduct.setVisibility(View.VISIBLE);
            loadingTVProduct.setText(context.getResources().getString(R.string.no_history));
        } else {
            loadingTVProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Resends stored JSON for a document and records the outcome in the local log table, which
     * getStatus later reads to fill the card's status label.
     */
    private class postSOJson extends AsyncTask<String, Void, String> {
        ProgressDialog pdLoading = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        /**
         * Arguments, in order: username, password, database name, document key, JSON text and next
         * document number.
         */
        @Override
        protected String doInBackground(String... strings) {
            //strings[0] = username
            //strings[1] = password
            //strings[2] = db name
            //strings[3] = docKey
            //strings[4] = jsondata
            //strings[5] = pmnextnumber

            myDBHelper.createLogTableIfNotExists();

            // Posts to the same getJsonSO endpoint as postSOJson_Cancel; this reply uses
            // capitalised "Status" and "Info" keys.
            try {
                HttpURLConnection conn = null;
                String url = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSO.php";
                URL object = new URL(url);
                conn = (HttpURLConnection) object.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                // JSON and key are URL-encoded; the next number is sent as is, which works because
                // it is always a decimal integer string.
                String encodedJson = URLEncoder.encode(strings[4], "UTF-8");

                String passDocKey = URLEncoder.encode(strings[3], "UTF-8");

                String urlParameter = "username=" + URLEncoder.encode(strings[0], "UTF-8") + "&password=" + URLEncoder.encode(strings[1], "UTF-8") + "&db=" + strings[2] + "&dockey=" + passDocKey + "&jsondata=" + encodedJson + "&pmnextnumber=" + strings[5];

                Log.e("songsong", "username=" + strings[0] + "&db=" + strings[2] + "&dockey=" + passDocKey + "&jsondata=" + encodedJson + "&pmnextnumber=" + strings[5]);

                wr.write(urlParameter);
                wr.flush();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                Log.d("songsong", sb.toString());

                JSONObject mainJson = new JSONObject(sb.toString());
                String status = mainJson.getString("Status");
                String info = mainJson.getString("Info");

                // Any parsed reply, successful or not, is logged with the status, info text, time
                // and connection type, so the card label reflects the latest attempt.
                myDBHelper.insertLogData(CompanyID, strings[3], "", Global.getDateTimeNow(), status, info, Global.ConnectionType(context));

                // The waiting-document entry for this key is removed whenever the server gave a
                // parsable reply, even when Status is not "T".
                myDBHelper.deleteWaitingDocbyDockey(strings[3]);

                return status;

            } catch (IOException | JSONException e) {
                myDBHelper.insertLogData(CompanyID, strings[3], "", Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(context));

                Log.e("songsong", e.toString());
                // Network or parsing failures are logged as status "F" with the exception text and
                // make onPostExecute report failure.
                return "F";
            }
        }

        /**
         * Refreshing the whole list makes each card re-read its log status, and the dialog reports
         * success only for "T".
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();

            notifyDataSetChanged();

            if (s.equals("T")) {
                Global.showAlertDialogwithTitle(context, "Resend payment", "Resend has successfully executed");
            } else {
                Global.showAlertDialogwithTitle(context, "Resend payment", "Resend has failed");
            }
        }
    }

    /**
     * Sends a draft payment's cancellation JSON and, on success, marks the local payment, its
     * detail if present, and the list entry as cancelled.
     */
    private class postSOJson_Cancel extends AsyncTask<String, Void, String> {
        ProgressDialog pdLoading = new ProgressDialog(context);
        /**
         * Holds the document key only when the server accepted the cancel, so onPostExecute knows
         * which list entries to update.
         */
        String cancelDocKey = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        /**
         * Takes the same six arguments as postSOJson, with the cancellation JSON built by
         * getFinalizedData_Cancel as the JSON text.
         */
        @Override
        protected String doInBackground(String... strings) {
            //strings[0] = username
            //strings[1] = password
            //strings[2] = db name
            //strings[3] = docKey
            //strings[4] = jsondata
            //strings[5] = pmnextnumber

            myDBHelper.createLogTableIfNotExists();

            // The log table is ensured first because insertLogData below writes to it on both
            // success and failure.
            try {
                HttpURLConnection conn = null;
                String url = context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSO.php";
                URL object = new URL(url);
                conn = (HttpURLConnection) object.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                String encodedJson = URLEncoder.encode(strings[4], "UTF-8");

                String passDocKey = URLEncoder.encode(strings[3], "UTF-8");

                String urlParameter = "username=" + URLEncoder.encode(strings[0], "UTF-8") + "&password=" + URLEncoder.encode(strings[1], "UTF-8") + "&db=" + strings[2] + "&dockey=" + passDocKey + "&jsondata=" + encodedJson + "&pmnextnumber=" + strings[5];

                Log.e("AdapterPayment", "677 : username=" + strings[0] + "&db=" + strings[2] + "&dockey=" + passDocKey + "&jsondata=" + encodedJson + "&pmnextnumber=" + strings[5]);

                wr.write(urlParameter);
                wr.flush();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                Log.d("songsong", sb.toString());

                JSONObject mainJson = new JSONObject(sb.toString());
                String status = mainJson.getString("Status");
                String info = mainJson.getString("Info");

                // On "T" the local header is set to cancelled; any other status leaves it as
                // updated by PMHeader_JSON while the JSON was built.
                if (status.equals("T")) {
                    myDBHelper.updateSentPaymentDocToCancel(strings[3]);

                    // Read on the worker thread, but it was set on the UI thread before execute(),
                    // so it reflects the draft being cancelled.
                    if (checkIVPMDtlexist) {
                        myDBHelper.updateSentPaymentDetailToCancel(strings[3]);
                    }

                    cancelDocKey = strings[3];
                    checkStatusCancelPM = true;
                }

                // Every parsed reply is logged and the waiting-document entry removed whatever the
                // status, matching postSOJson.
                myDBHelper.insertLogData(CompanyID, strings[3], "", Global.getDateTimeNow(), status, info, Global.ConnectionType(context));

                myDBHelper.deleteWaitingDocbyDockey(strings[3]);

                return status;

            } catch (IOException | JSONException e) {
                myDBHelper.insertLogData(CompanyID, strings[3], "", Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(context));

                Log.e("songsong", e.toString());
                return "F";
            }
        }

        /**
         * Runs on the UI thread, so list models can be changed here before the refresh.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdLoading.dismiss();

            // Every list entry whose DocNo equals the cancelled key is marked "Cancel", which bind
            // then shows with the "(Cancelled)" suffix.
            if (cancelDocKey != null) {
                checkStatusCancelPM = false;
                for (DataPaymentDocument doc : dataDocuments) {
                    if (cancelDocKey.equals(doc.DocNo)) {
                        doc.DocStatus = "Cancel";
                    }
                }
            }

            notifyDataSetChanged();

            if (s.equals("T")) {
                Global.showAlertDialogwithTitle(context, "Cancel Payment", "Cancel Payment has successfully executed");
            } else {
                Global.showAlertDialogwithTitle(context, "Cancel Payment payment", "Cancel Payment has failed");
            }
        }
    }

    /**
     * Combines one header array and one detail array into {"PM Header":[...],"PM Details":[...]};
     * pmdockey is the paid invoice number and pmSent is the payment DocNo.
     */
    private JSONObject getFinalizedData_Cancel(String pmdockey, String pmSent, String CompanyID) {
        JSONObject jsonData = new JSONObject();
        // Header is built before the details, and each builder also flips its local draft rows to
        // Sent as a side effect.
        JSONArray PMHeader = PMHeader_JSON(pmSent, CompanyID);
        JSONArray PMDetails = PMDetailsm_JSON(pmSent, pmdockey);

        // Both arrays are put before anything that can throw, so a JSONException after this point
        // still returns them.
        try {
            jsonData.put("PM Header", PMHeader);
            jsonData.put("PM Details", PMDetails);

            // Takes the customer code from the first header object; an empty header array makes
            // this throw, which is caught and logged.
            String CustomerCode = PMHeader.getJSONObject(0).getString("CustomerCode");

            Cursor customer = myDBHelper.getAllCustomerDataByCode(CustomerCode, CompanyID);
            boolean checkFirstTime = myDBHelper.existsColumnInTable("my_customer", "FirstTimeSend");

            String firstTime = "";
            while (customer.moveToNext()) {
                String customerCode = customer.getString(19);
                firstTime = customerCode;
            }
            customer.close();
        } catch (JSONException e) {
            Log.e("songsong", e.toString());
        }
        return jsonData;
    }

    /**
     * Builds a one-element array describing the payment header with "Cancelled" set to "T", then
     * marks the local draft header as Sent.
     */
    public JSONArray PMHeader_JSON(String docKey, String CompanyID) {
        JSONArray pmHeadersJson = new JSONArray();
        if (docKey == "") {
            return new JSONArray();
        }
        try {
            // If several rows match, the loop keeps the last row's values; with no rows every
            // field stays an empty string but the header object is still built.
            Cursor pmHeaderList = myDBHelper.getAllPaymentDocByPMDocKey(docKey, CompanyID);
            String customerCode = "";
            String CustName = "";
            String CompanyId = "";
            String DocNo = "";
            String Doc_Date = "";
            String Description = "";
            String Description2 = "";
            String Area = "";
            String Agent = "";
            String PaymentAccount = "";
            String ChequeNo = "";
            String PaymentType = "";
            String LocalDocAmount = "";
            String UnpayAmount = "";
            String ChequeDate = "";
            String CurrencyCode = "";
            String CurrencyRate = "";

            while (pmHeaderList.moveToNext()) {
                customerCode = pmHeaderList.getString(pmHeaderList.getColumnIndex("CustomerCode"));
                CustName = pmHeaderList.getString(pmHeaderList.getColumnIndex("CustomerName"));
                CompanyId = pmHeaderList.getString(pmHeaderList.getColumnIndex("CompanyID"));
                DocNo = pmHeaderList.getString(pmHeaderList.getColumnIndex("DocNo"));
                Doc_Date = pmHeaderList.getString(pmHeaderList.getColumnIndex("DocDate"));
                Description = pmHeaderList.getString(pmHeaderList.getColumnIndex("Description"));
                Description2 = pmHeaderList.getString(pmHeaderList.getColumnIndex("Description2"));
                Area = pmHeaderList.getString(pmHeaderList.getColumnIndex("Area"));
                Agent = pmHeaderList.getString(pmHeaderList.getColumnIndex("Agent"));
                PaymentAccount = pmHeaderList.getString(pmHeaderList.getColumnIndex("PaymentAccount"));
                ChequeNo = pmHeaderList.getString(pmHeaderList.getColumnIndex("ChequeNo"));
                PaymentType = pmHeaderList.getString(pmHeaderList.getColumnIndex("PaymentType"));
                LocalDocAmount = pmHeaderList.getString(pmHeaderList.getColumnIndex("LocalDocAmount"));
                UnpayAmount = pmHeaderList.getString(pmHeaderList.getColumnIndex("UnpayAmount"));
                ChequeDate = pmHeaderList.getString(pmHeaderList.getColumnIndex("ChequeDate"));
                CurrencyCode = pmHeaderList.getString(pmHeaderList.getColumnIndex("CurrencyCode"));
                CurrencyRate = pmHeaderList.getString(pmHeaderList.getColumnIndex("CurrencyRate"));
            }
            pmHeaderList.close();

            // Note the lowercase "companyid" key and the empty "uniqueKey"; the other keys repeat
            // the column names.
            JSONObject sHeaderJson = new JSONObject();
            sHeaderJson.put("CustomerCode", customerCode);
            sHeaderJson.put("companyid", CompanyId);
            sHeaderJson.put("Description", Description);
            sHeaderJson.put("Description2", Description2);
            sHeaderJson.put("Cancelled", "T");
            sHeaderJson.put("CustomerName", CustName);
            sHeaderJson.put("ChequeDate", ChequeDate);
            sHeaderJson.put("PaymentType", PaymentType);
            sHeaderJson.put("LocalDocAmount", LocalDocAmount);
            sHeaderJson.put("UnpayAmount", UnpayAmount);
            sHeaderJson.put("Area", Area);
            sHeaderJson.put("DocNo", DocNo);
            sHeaderJson.put("uniqueKey", "");
            sHeaderJson.put("PaymentAccount", PaymentAccount);
            sHeaderJson.put("DocDate", Doc_Date);
            sHeaderJson.put("ChequeNo", ChequeNo);
            sHeaderJson.put("Agent", Agent);
            sHeaderJson.put("CurrencyCode", CurrencyCode);
            sHeaderJson.put("CurrencyRate", CurrencyRate);
            pmHeadersJson.put(sHeaderJson);

            // This local update happens while the JSON is being built, before the server has been
            // contacted.
            myDBHelper.updateDraftPaymentToSent(docKey, CompanyID);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String json = gson.toJson(pmHeadersJson);
            Log.e("ActivitySummary", "pmHeadersJson_3104 : " + json);
        } catch (JSONException e) {
            Log.e("ActivitySummary", "pmHeaderJson_Error_3106 " + e.toString());
        }

        return pmHeadersJson;
    }

    /**
     * Builds at most one invoice detail for the payment, or an empty array when either number is
     * empty or checkIVPMDtlexist is false.
     */
    public JSONArray PMDetailsm_JSON(String pmDocNo, String invoiceDocNo) {
        JSONArray sDetailsJson = new JSONArray();
        if (pmDocNo == "" || invoiceDocNo == "") {
            return new JSONArray();
        }
        try {
            // The flag was set in the Yes handler from the same payment-detail lookup, so skipping
            // here avoids a query when no invoice was found.
            if (!checkIVPMDtlexist) {
                return new JSONArray();
            }

            // As with the header, several matching rows collapse to the last one read.
            Cursor pmDetailList = myDBHelper.getAllPaymentDetailByPMInvoiceDocKey(pmDocNo, invoiceDocNo);
            String payDetailDocNo = "";
            String DocNo = "";
            String DocAmount = "";
            String Pay = "";
            String Outstanding = "";

            while (pmDetailList.moveToNext()) {
                payDetailDocNo = pmDetailList.getString(pmDetailList.getColumnIndex("PayingDocNo"));
                DocNo = pmDetailList.getString(pmDetailList.getColumnIndex("DocNo"));
                DocAmount = pmDetailList.getString(pmDetailList.getColumnIndex("DocAmount"));
                Pay = pmDetailList.getString(pmDetailList.getColumnIndex("Pay"));
                Outstanding = pmDetailList.getString(pmDetailList.getColumnIndex("Outstanding"));
            }
            pmDetailList.close();

            JSONObject sDetailJson = new JSONObject();
            sDetailJson.put("pDtlDocNo", payDetailDocNo);
            sDetailJson.put("DocNo", DocNo);
            // The detail is always typed as an invoice, and its DocDate is the current time rather
            // than a stored date.
            sDetailJson.put("DocType", "IV");
            sDetailJson.put("DocAmount", DocAmount);
            sDetailJson.put("DocDate", getDateTimeNow());
            sDetailJson.put("Pay", Pay);
            sDetailJson.put("Outstanding", Outstanding);
            sDetailsJson.put(sDetailJson);

            // Marks the payment's draft detail rows as Sent locally before the request is posted.
            myDBHelper.updateDraftPaymentDetailToSent(pmDocNo);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String json = gson.toJson(sDetailsJson);
            Log.e("ActivitySummary", "pmDetails Json_3146 : " + json);
        } catch (JSONException e) {
            Log.e("ActivitySummary", "pmDetailsJson_3148 : " + e.toString());
        }

        return sDetailsJson;
    }

    /**
     * Fills the card's status and invoice labels; invoice text comes from getIV and status text
     * from the log table.
     */
    private void getStatus(String docKey, TextView status, TextView invoiceDocNo) {
        myDBHelper.createLogTableIfNotExists();

        // getIV also writes the invoice label and returns the last invoice number, used below as a
        // fallback log key.
        String ivDocKey = getIV(docKey, invoiceDocNo);

        // The payment's own log entry is tried first; if it is blank, the last paid invoice's
        // entry is used.
        String docKeyLogStatus = myDBHelper.getMaxDateLogTableData(docKey, CompanyID);

        if (StringUtils.isBlank(docKeyLogStatus)) {
            docKeyLogStatus = myDBHelper.getMaxDateLogTableData(ivDocKey, CompanyID);
        }

        status.setText(docKeyLogStatus);

        // Any status containing "Fail" gets the warning background; everything else gets white.
        if (docKeyLogStatus.contains("Fail")) {
            status.setBackgroundResource(R.color.colorWarning);
        } else {
            status.setBackgroundResource(R.color.colorWhite);
        }

        //check cancel
        try {
            // A cancelled payment has its status text cleared, overriding whatever log status was
            // shown; lookup errors are ignored and leave the log text in place.
            Cursor docStatus = myDBHelper.getPaymentDocCancelByPMDocKe(docKey);

            String returnDocStatus = "";

            while (docStatus.moveToNext()) {
                returnDocStatus = docStatus.getString(docStatus.getColumnIndex("DocStatus"));
            }
            docStatus.close();

            if ((!StringUtils.isEmpty(returnDocStatus)) && (returnDocStatus.equals("Cancel"))) {
                status.setText("");
                status.setBackgroundResource(R.color.colorWhite);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the label to "No Invoice" and replaces it for each detail row. Example: rows for
     * invoices IV-1 and IV-2 give "Invoice: IV-1 IV-2 " and return "IV-2".
     */
    private String getIV(String docKey, TextView invoiceNo) {
        Cursor ivDocNoData = myDBHelper.getAllPaymentDetailDataByDocKey(docKey);
        String returnIV = "";
        String invoiceNoString = "";

        // Stays as written when the payment has no detail rows, and the method then returns an
        // empty string.
        invoiceNo.setText("No Invoice");

        while (ivDocNoData.moveToNext()) {
            returnIV = ivDocNoData.getString(2);
            invoiceNoString = invoiceNoString + ivDocNoData.getString(2) + " ";

            invoiceNo.setText("Invoice: " + invoiceNoString);
        }
        // The cursor is closed before returning, so only the built strings leave this method.
        ivDocNoData.close();

        return returnIV;
    }

    /**
     * Formats the current moment as year-month-day with a 24-hour clock, in the device's default
     * time zone, and is used as the detail DocDate in cancellation JSON.
     */
    public static String getDateTimeNow() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeNow = dateFormat.format(date);
        return timeNow;
    }
}
