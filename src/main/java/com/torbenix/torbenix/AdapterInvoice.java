/*
 * Lists documents in a RecyclerView and runs two workflows chosen by the fileType string. In
 * payment modes, a tap or long press knocks an invoice's outstanding amount off a shared
 * unallocated balance. In invoice mode, a tap opens an action dialog for viewing, cancelling,
 * reprinting, resending or paying. Balance changes flow through unpayAmount and the unpayTV label,
 * and each knock-off is stored as a payment detail row through MyDBHelper under pmDocKey. Cancel,
 * resend and new-payment actions first build JSON from local database rows, then hand it to an
 * AsyncTask that posts it as a URL-encoded form and logs the outcome. pmDocKey and the flags
 * checkCancelDraft, checkResendCancel, invoiceNoPM and invoiceResendPM must be set before
 * postSOJson starts, because its onPostExecute reads them to choose the database updates and the
 * message shown.
 */
package com.torbenix.torbenix;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and long-click listener for every card. The handlers map the tapped view
 * back to a row with recList.getChildLayoutPosition, so recList must be the RecyclerView this
 * adapter is attached to.
 */
class AdapterInvoice extends RecyclerView.Adapter<AdapterInvoice.aViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private RecyclerView recList;
    SharedPreferences sharedPreferences;
    /**
     * Rows in display order. The first constructor copies the caller's list, while the second
     * keeps the caller's list itself. In payment mode, edits to DataDocument fields and to list
     * order are therefore visible to the caller.
     */
    private List<DataDocument> dataDocuments;
    /**
     * Each row's DocAmt as a number at construction, indexed by position. Only the payment
     * constructor fills it, and unselecting a knocked-off row in onClick restores the row's amount
     * from here.
     */
    private List<Double> originalOutstandingAmounts;
    /**
     * Label holding the still-unallocated payment amount as plain text such as "150.00". It is
     * parsed once in the payment constructor and rewritten after every knock-off change.
     */
    private TextView unpayTV;
    /**
     * Mode string. The switches compare it lowercased against "payment", "new payment", "draft
     * payment" and "invoice", but onClick's read-only check for "View" is case-sensitive.
     */
    private String fileType;
    MyDBHelper myDBHelper;
    SharedPreferences.Editor editor;
    private boolean isQTAllowed;
    private boolean isSOAllowed;
    private boolean isIVAllowed;
    /**
     * Server credentials and database name sent with every post. ivCancel is "T" or "F" and
     * decides whether sent and draft invoices offer a cancel button.
     */
    private String db, username, userpassword, ivCancel;
    private String CompanyID;
    /**
     * Key of the payment document that knock-off rows belong to. The payment constructor supplies
     * it, but invoice-mode actions overwrite it: cancel and resend set it from linked payment
     * detail rows, and reprint leaves it at the last printed payment's key.
     */
    private String pmDocKey;
    Typeface ralewayBold, ralewayRegular, ralewayExtraBold;
    /**
     * Running total allocated in this session, seeded from the static
     * ActivityPaymentSummary.amount when the adapter is created. Knock-offs add to it and
     * unselects in onClick subtract from it.
     */
    private double payAmount = ActivityPaymentSummary.amount;
    /**
     * Unallocated remainder, the number shown in unpayTV. Every selection subtracts the allocated
     * part and every unselection adds it back.
     */
    private double unpayAmount;
    /**
     * Next-number counters read once at construction. duplicateDoc, the resend action and
     * postSOJson add one to these cached values rather than rereading preferences.
     */
    int qDocNo, soDocNo, ivDocNo, pDocNo;
    String MutiCurrency = "F";
    /**
     * Flags recording which invoice action started the current postSOJson, so that onPostExecute
     * can pick its message. resendSuccessNot records whether a draft cancel reached the server.
     */
    boolean checkCancelDraft = false;
    boolean checkResendCancel = false;
    boolean resendSuccessNot = false;
    /**
     * When "T", knock-offs must go oldest first and be undone newest first. The order is tracked
     * in saveSelectedInvoiceDoc.
     */
    String SmPaymentFirstKO = "F";
    /**
     * True when a draft invoice being cancelled has a linked payment. It makes the cancel JSON
     * include that payment and adds a real pmnextnumber to the post. On success, the payment is
     * marked cancelled.
     */
    boolean invoiceNoPM = false;
    /**
     * True when a resent invoice has a linked payment. postSOJson.onPostExecute reads and clears
     * it and, on success, marks that payment as sent.
     */
    boolean invoiceResendPM = false;
    /**
     * DocKeys knocked off under first-KO rules, in selection order. Its last entry is the only one
     * that may be unselected, and its members are skipped by the oldest-first check. Keys are
     * added only when the payment's PMFromType is "PM".
     */
    List<String> saveSelectedInvoiceDoc;
    boolean cancelInvoiceStatus = false;

    /**
     * Invoice-list constructor. It loads counters, module flags, credentials and cancel settings
     * from preferences, but leaves unpayTV, unpayAmount and originalOutstandingAmounts unset, so
     * the payment-mode handlers need the other constructor.
     */
    AdapterInvoice(Context context, RecyclerView recList, String fileType, List<DataDocument> dataDocuments) {
        this.fileType = fileType;
        this.context = context;
        this.recList = recList;
        this.myDBHelper = new MyDBHelper(context);
        pmDocKey = "";
        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");
        // Copying keeps animateTo's add, remove and move calls from reordering the caller's list.
        this.dataDocuments = new ArrayList<>(dataDocuments);
        // Mode 0 is Context.MODE_PRIVATE. Both constructors read the same preferences file, which
        // other screens fill.
        this.sharedPreferences = context.getSharedPreferences("Sales Hero", 0);
        editor = sharedPreferences.edit();
        qDocNo = sharedPreferences.getInt("qDocNo", 0);
        soDocNo = sharedPreferences.getInt("soDocNo", 0);
        ivDocNo = sharedPreferences.getInt("ivDocNo", 0);
        pDocNo = sharedPreferences.getInt("pDocNo", 0);
        isQTAllowed = sharedPreferences.getBoolean("QuotationModules", false);
        isSOAllowed = sharedPreferences.getBoolean("SalesOrderModules", false);
        isIVAllowed = sharedPreferences.getBoolean("InvoiceModules", false);
        this.db = sharedPreferences.getString("db", null);
        this.username = sharedPreferences.getString("username", null);
        this.userpassword = sharedPreferences.getString("password", null);
        this.CompanyID = sharedPreferences.getString("CompanyID", null);
        // Defaults to "T", so cancelling is offered unless preferences say otherwise.
        ivCancel = sharedPreferences.getString("ivCancel", "T");
        MutiCurrency = sharedPreferences.getString("MutiCurrency", "F");
        SmPaymentFirstKO = sharedPreferences.getString("SmPaymentFirstKO", "F");

        saveSelectedInvoiceDoc = new ArrayList<>();

    }

    /**
     * Payment-mode constructor; the payment handlers later cast context to ActivityPaymentSummary.
     * It keeps the caller's list, snapshots each outstanding amount and reads the unallocated
     * balance from unpayTV.
     */
    AdapterInvoice(Context context, RecyclerView recList, String fileType, TextView unpayTV, List<DataDocument> dataDocuments, String pmDocKey) {
        this.fileType = fileType;
        this.context = context;
        this.recList = recList;
        this.unpayTV = unpayTV;
        this.dataDocuments = dataDocuments;
        this.myDBHelper = new MyDBHelper(context);
        this.pmDocKey = pmDocKey;
        this.sharedPreferences = context.getSharedPreferences("Sales Hero", 0);
        this.CompanyID = sharedPreferences.getString("CompanyID", null);
        MutiCurrency = sharedPreferences.getString("MutiCurrency", "F");
        SmPaymentFirstKO = sharedPreferences.getString("SmPaymentFirstKO", "F");
        pDocNo = sharedPreferences.getInt("pDocNo", 0);
        saveSelectedInvoiceDoc = new ArrayList<>();


        // Snapshot example: rows with DocAmt "120.50" and "80" give [120.5, 80.0]. Later
        // knock-offs change DocAmt but not these entries.
        this.originalOutstandingAmounts = new ArrayList<>();
        for (int i = 0; i < dataDocuments.size(); i++) {
            this.originalOutstandingAmounts.add(Double.valueOf(dataDocuments.get(i).DocAmt));
        }


        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");

        // unpayTV must already show a plain number. Text such as "RM 10", or an empty label, makes
        // parseDouble throw and the adapter is never built.
        unpayAmount = Double.parseDouble(unpayTV.getText().toString());

    }


    /**
     * The row count follows dataDocuments, which animateTo and the item helpers change together
     * with their notify calls.
     */
    @Override
    public int getItemCount() {
        return dataDocuments.size();
    }

    /**
     * Binding runs on every refresh, so bind recomputes all card state from the DataDocument each
     * time.
     */
    @Override
    public void onBindViewHolder(final aViewHolder holder, int position) {
        holder.bind(dataDocuments.get(position));
    }

    @Override
    public aViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card gets this adapter as its click and long-click listener; the row is resolved
        // later from the view's layout position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_invoice, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        return new aViewHolder(view);
    }

    /**
     * Looks up the card's views once per holder, so bind only sets text, colour and visibility.
     */
    public class aViewHolder extends RecyclerView.ViewHolder {

        private final TextView iCardCode = (TextView) itemView.findViewById(R.id.iCardCode);
        private final TextView iCardCustomerName = (TextView) itemView.findViewById(R.id.iCardCustomerName);
        private final TextView iCardDate = (TextView) itemView.findViewById(R.id.iCardDate);
        private final TextView iCardAmount = (TextView) itemView.findViewById(R.id.iCardAmount);
        private final LinearLayout iCardRL = (LinearLayout) itemView.findViewById(R.id.iCardRL);
        private final ImageView iCardIcon = (ImageView) itemView.findViewById(R.id.iCardIcon);
        private final TextView iCardStatus = (TextView) itemView.findViewById(R.id.iCardStatus);
        private final TextView iCardPayAmt = (TextView) itemView.findViewById(R.id.iCardPayment);
        private final TextView iCardIsCC = (TextView) itemView.findViewById(R.id.iCardIsCC);


        public aViewHolder(View v) {
            super(v);
        }

        /**
         * Fills a card from one document. The invoice and payment branches set different views, so
         * recycled holders depend on each branch setting both the shown and the hidden state it
         * uses.
         */
        public void bind(DataDocument recipe) {

            iCardCustomerName.setText(recipe.CustCode + " " + recipe.CustName);
            // Demo builds show the customer code alone, without the name.
            if (Global.appVersion(context).contains("demo")) {
                iCardCustomerName.setText(recipe.CustCode);
            }
            iCardCustomerName.setTypeface(ralewayBold);
            iCardCode.setText(recipe.DocNo);
            iCardCode.setTypeface(ralewayRegular);
            iCardDate.setText("Date: " + recipe.DocCreateTime);
            iCardDate.setTypeface(ralewayRegular);
            // In payment modes the amount line shows what is still outstanding after any knock-off
            // in this session.
            if (fileType.toLowerCase().contains("payment")) {
                iCardAmount.setText("Outstanding: " + recipe.DocAmt);
            } else {
                iCardAmount.setText(recipe.DocAmt);

            }
            iCardAmount.setTypeface(ralewayRegular);

            // outstandingLeft is reset to the displayed DocAmt on every bind, and getPayment
            // relies on this. After paying 40 of 100, DocAmt is "60.00", bind sets outstandingLeft
            // to 60, and unselecting adds the 40 back to reach 100.
            recipe.outstandingLeft = Double.parseDouble(recipe.DocAmt);

            // Invoice cards are coloured by status. Draft gets the warning tint and no status
            // line, Cancel gets a "(Cancelled)" suffix, and any other status shows the newest log
            // entry for that document.
            if (fileType.toLowerCase().contains("invoice")) {
                if (recipe.DocStatus.equals("Draft")) {
                    iCardIcon.setColorFilter(context.getResources().getColor(R.color.colorWarning));
                    iCardStatus.setVisibility(View.GONE);
                } else if (recipe.DocStatus.equals("Cancel")) {
                    iCardIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));
                    iCardCode.setText(recipe.DocNo + " (Cancelled)");
                    iCardStatus.setVisibility(View.GONE);
                } else {
                    iCardIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));
                    // Creating the log table first lets the lookup run on installs where nothing
                    // has been logged yet.
                    myDBHelper.createLogTableIfNotExists();
                    String logTableData = myDBHelper.getMaxDateLogTableData(recipe.DocNo, CompanyID);
                    iCardStatus.setText(logTableData);
                    iCardStatus.setVisibility(View.VISIBLE);
                    // A log entry containing "Fail" highlights the status line. Any other entry
                    // resets the background, which a recycled holder may still carry.
                    if (logTableData.contains("Fail")) {
                        iCardStatus.setBackgroundResource(R.color.colorWarning);
                    } else {
                        iCardStatus.setBackgroundResource(R.color.colorWhite);
                    }
                }
                // Runs one payment-detail query per bind to show the latest payment for this
                // invoice, or "No Payment".
                getPaymentAmt(recipe.DocNo, iCardPayAmt);
            } else if (fileType.toLowerCase().contains("payment")) {
                iCardStatus.setVisibility(View.GONE);
                // Highlighted rows are the ones knocked off in this session. The colour is set in
                // both cases because holders are reused.
                if (recipe.isHighlighted) {
                    iCardRL.setBackgroundColor(context.getResources().getColor(R.color.colorDone));
                } else {
                    iCardRL.setBackgroundColor(context.getResources().getColor(R.color.colorCardBackground));
                }
                // In payment modes the name slot shows the paying amount with two decimals, e.g.
                // 40.0 is shown as "40.00".
                iCardCustomerName.setText(String.format("%.2f", recipe.payingAmount));
            }
            // A non-blank isCC names the source the document was transferred from; a blank or null
            // value hides the line.
            if (!StringUtils.isBlank(recipe.isCC)) {
                iCardIsCC.setVisibility(View.VISIBLE);
                iCardIsCC.setText("Transferred from: " + recipe.isCC);
            } else {
                iCardIsCC.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Brings the list to the new contents in three passes, each notifying the RecyclerView so the
     * changes animate. Removals run first, then additions at their target index, then moves.
     * Example: going from [A, B, C] to [C, A] removes B, giving [A, C], adds nothing, then moves A
     * from 0 to 1, giving [C, A]. Membership is decided by DataDocument.equals.
     */
    public void animateTo(List<DataDocument> recipes) {
        applyAndAnimateRemovals(recipes);
        applyAndAnimateAdditions(recipes);
        applyAndAnimateMovedItems(recipes);
    }

    /**
     * Walks backwards so that removing index i does not shift the rows still to be checked.
     */
    private void applyAndAnimateRemovals(List<DataDocument> newRecipes) {
        for (int i = dataDocuments.size() - 1; i >= 0; i--) {
            final DataDocument recipe = dataDocuments.get(i);
            if (!newRecipes.contains(recipe)) {
                removeItem(i);
            }
        }
    }

    /**
     * Inserting at the new list's index works because the removals have already left only items
     * that appear in the new list.
     */
    private void applyAndAnimateAdditions(List<DataDocument> newRecipes) {
        for (int i = 0, count = newRecipes.size(); i < count; i++) {
            final DataDocument recipe = newRecipes.get(i);
            if (!dataDocuments.contains(recipe)) {
                addItem(i, recipe);
            }
        }
    }

    /**
     * Walks from the end and moves each item from its current index to its target. Items that are
     * not found, giving index -1, are left alone.
     */
    private void applyAndAnimateMovedItems(List<DataDocument> newRecipes) {
        for (int toPosition = newRecipes.size() - 1; toPosition >= 0; toPosition--) {
            final DataDocument recipe = newRecipes.get(toPosition);
            final int fromPosition = dataDocuments.indexOf(recipe);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Removes and notifies the same index, so the RecyclerView animates only that row. Returns the
     * removed document.
     */
    public DataDocument removeItem(int position) {
        final DataDocument recipe = dataDocuments.remove(position);
        notifyItemRemoved(position);
        return recipe;
    }

    public void addItem(int position, DataDocument recipe) {
        dataDocuments.add(position, recipe);
        notifyItemInserted(position);
    }

    /**
     * Removing and then adding at toPosition matches notifyItemMoved, which expects the item to
     * end up at toPosition in the new list.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final DataDocument recipe = dataDocuments.remove(fromPosition);
        dataDocuments.add(toPosition, recipe);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * A long press acts only in payment modes, and only on rows not yet knocked off: it opens a
     * dialog for a partial amount. The method always returns true, which consumes the event so no
     * click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        int itemPosition = recList.getChildLayoutPosition(v);
        final DataDocument dataInvoice = dataDocuments.get(itemPosition);

        switch (fileType.toLowerCase()) {
            case "new payment":
            case "draft payment":
            case "payment":
                // Knocked-off rows are unselected by a normal tap instead, so a second partial
                // payment on the same row is not offered here.
                if (!dataInvoice.isHighlighted) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_payment);
                    final EditText chequeDateEditText = (EditText) dialog.findViewById(R.id.chequeDateEditText);
                    final Spinner chequeReceivedSpinner = (Spinner) dialog.findViewById(R.id.chequeReceivedSpinner);
                    Button payButton = (Button) dialog.findViewById(R.id.pDialogPayButton);
                    final EditText pDialogEditText = (EditText) dialog.findViewById(R.id.pDialogEditText);
                    TextView pDialogTitleTitle = (TextView) dialog.findViewById(R.id.pDialogTitleTitle);
                    RadioGroup pDialogRadioGroup = (RadioGroup) dialog.findViewById(R.id.pDialogRadioGroup);
                    final EditText chequeNumberEditText = (EditText) dialog.findViewById(R.id.chequeNumberEditText);
                    final EditText chequeRemarkEditText = (EditText) dialog.findViewById(R.id.chequeRemarkEditText);
                    pDialogTitleTitle.setText(dataInvoice.DocKey);
                    // The dialog layout also serves cheque payments; here only the amount field
                    // stays visible.
                    pDialogRadioGroup.setVisibility(View.GONE);
                    chequeDateEditText.setVisibility(View.GONE);
                    chequeNumberEditText.setVisibility(View.GONE);
                    chequeRemarkEditText.setVisibility(View.GONE);
                    chequeReceivedSpinner.setVisibility(View.GONE);
                    // Prefills the full outstanding amount. Pressing Pay without editing knocks
                    // off the whole invoice if the balance allows.
                    pDialogEditText.setText(dataInvoice.DocAmt);
                    payButton.setText("Pay");
                    // Copied to a final local so the click handler can compare positions in the
                    // oldest-first check.
                    final int finalItemPosition = itemPosition;

                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int minDate = 0;
                            String minDateDocKey = "";
                            String minDateDocDate = "";

                            // Oldest-first check. It scans every row and blocks the payment if a
                            // row not yet knocked off has an earlier date, or the same date and a
                            // lower position. Example: tapping the row at position 2 while an
                            // unpaid row at position 0 has the same date shows that row's key and
                            // date. Only the yyyy-MM-dd prefix is compared. Rows whose date does
                            // not parse are skipped by the empty catch.
                            if (SmPaymentFirstKO.equals("T")) {
                                for (int i = 0; i < dataDocuments.size(); i++) {
                                    try {
                                        // SimpleDateFormat.parse ignores text after the matched
                                        // prefix, so a value with a time part still parses to
                                        // midnight of that day.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        Date oldInvoiceDate = sdf.parse(dataDocuments.get(i).DocCreateTime);
                                        Date selectedInvoiceDate = sdf.parse(dataInvoice.DocCreateTime);
                                        // The key and date are taken before the test. When the
                                        // loop breaks they name the row that blocked; when it
                                        // finishes, minDate stays 0 and they are not shown.
                                        minDateDocKey = dataDocuments.get(i).DocKey;
                                        minDateDocDate = dataDocuments.get(i).DocCreateTime;
                                        Log.d("AdapterInvoice", "oldInvoiceDate_260 : " + dataDocuments.get(i).DocCreateTime.toString());
                                        Log.d("AdapterInvoice", "selectedInvoiceDate_261 : " + dataInvoice.DocCreateTime.toString());

                                        // Rows already in saveSelectedInvoiceDoc count as settled
                                        // and never block another selection.
                                        boolean skipKOValidation = false;

                                        for (int j = 0; j < saveSelectedInvoiceDoc.size(); j++) {
                                            if (saveSelectedInvoiceDoc.get(j).equals(dataDocuments.get(i).DocKey)) {
                                                skipKOValidation = true;
                                                break;
                                            }
                                        }

                                        if (!skipKOValidation) {
                                            if (oldInvoiceDate.compareTo(selectedInvoiceDate) < 0) {
                                                minDate = 1;
                                                Log.d("AdapterInvoice", "checkOldestInvoiceDate_264 : T");
                                                break;
                                            } else if (oldInvoiceDate.compareTo(selectedInvoiceDate) == 0) {
                                                // With equal dates, list position decides. The
                                                // selected row itself never blocks, because its
                                                // position equals i.
                                                if (finalItemPosition > i) {
                                                    Log.d("AdapterInvoice", "checkOldestInvoiceDate_270 : T");
                                                    minDate = 1;
                                                    break;
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                    }
                                }

                                // Returns without dismissing, so the payment dialog stays open
                                // after the message.
                                if (minDate != 0) {
                                    Global.showSnackBar(context, v, "Please knockoff old invoices \n" + minDateDocKey + " (" + minDateDocDate + ")");
                                    return;
                                }

                            }

                            // An empty amount field counts as 0; non-numeric text makes
                            // parseDouble throw.
                            double pEditTextDouble = pDialogEditText.getText().toString().equals("") ? 0.0 : Double.parseDouble(pDialogEditText.getText().toString());
                            double dataInvoiceDouble = Double.parseDouble(dataInvoice.DocAmt);

                            // Overpaying a single invoice closes the dialog without changing
                            // anything.
                            if (pEditTextDouble > dataInvoiceDouble) {
                                Global.showSnackBar(context, v, "Paying amount should less than document amount");
                                dialog.dismiss();
                                return;
                            }

                            // The amount must fit in the unallocated balance. Example: DocAmt 100,
                            // balance 250 and an entry of 40 give DocAmt "60.00", payingAmount 40,
                            // outstandingLeft 60 and a balance of 210.
                            if (pEditTextDouble <= unpayAmount) {
                                dataInvoice.isHighlighted = true;
                                unpayAmount -= pEditTextDouble;
                                payAmount += pEditTextDouble;
                                dataInvoice.DocAmt = String.format("%.2f", (dataInvoiceDouble - pEditTextDouble));
                                dataInvoice.payingAmount = pEditTextDouble;
                                dataInvoice.outstandingLeft = (dataInvoiceDouble - pEditTextDouble);
                                unpayTV.setText(String.format("%.2f", unpayAmount));

                                Log.d("AdapterInvoice", "fileType_273 : " + fileType);
                                Log.d("AdapterInvoice", "CompanyID_274 : " + CompanyID);

                                // Reads the PMFromType of the current payment document. With
                                // several rows the last wins, and any failure leaves it empty.
                                String PMFromType = "";

                                try {
                                    Cursor paymentDocCursor = myDBHelper.getAllPaymentDocByPMDocKey(pmDocKey, CompanyID);
                                    while (paymentDocCursor.moveToNext()) {
                                        PMFromType = paymentDocCursor.getString(paymentDocCursor.getColumnIndex("PMFromType"));
                                    }
                                } catch (Exception e) {
                                }


                                // The knock-off row is stored only when the payment document was
                                // found. A "PM" payment stores DocType "PM" and joins the first-KO
                                // order, and any other value stores DocType "IV". Both are saved
                                // with status "Sent".
                                if (!StringUtils.isEmpty(PMFromType)) {
                                    if (PMFromType.equals("PM")) {
                                        if(SmPaymentFirstKO.equals("T")) saveSelectedInvoiceDoc.add(dataInvoice.DocKey);
                                        myDBHelper.insertPaymentDetailData("PM", pmDocKey, dataInvoice.DocKey, dataInvoice.DocCreateTime, String.format("%.2f", dataInvoiceDouble), String.format("%.2f", dataInvoice.outstandingLeft), String.format("%.2f", dataInvoice.payingAmount), "Sent", "PM");
                                    } else {
                                        myDBHelper.insertPaymentDetailData("IV", pmDocKey, dataInvoice.DocKey, dataInvoice.DocCreateTime, String.format("%.2f", dataInvoiceDouble), String.format("%.2f", dataInvoice.outstandingLeft), String.format("%.2f", dataInvoice.payingAmount), "Sent", "IV");
                                    }
                                }
                                // Rebinding resets outstandingLeft from the new DocAmt and
                                // repaints the highlight. Unlike a tap, this path does not call
                                // the activity's passJsonHeader.
                                notifyDataSetChanged();
                            } else {
                                Global.showSnackBar(context, v, "Insufficient Amount");
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Tap handler. Payment modes toggle a knock-off, "draft payment" delegates to getPayment, and
     * every other mode opens the invoice action dialog. Screens whose fileType contains "View" get
     * no tap action.
     */
    @Override
    public void onClick(final View v) {
        if (fileType.contains("View")) {
            return;
        }
        // The row is resolved from the tapped view, so the position is valid only while
        // dataDocuments matches what is displayed.
        final int itemPosition = recList.getChildLayoutPosition(v);
        final DataDocument dataInvoice = dataDocuments.get(itemPosition);

        switch (fileType.toLowerCase()) {
            case "new payment":
            case "payment": {
                // docAmtDouble is the current outstanding amount for a new knock-off. For an
                // unselect, it is replaced by the snapshot further down.
                double docAmtDouble = Double.parseDouble(dataInvoice.DocAmt);
                double payingAmount = dataInvoice.payingAmount;
                // A highlighted row is undone; otherwise the remaining balance is applied to it.
                if (dataInvoice.isHighlighted) {

                    if (SmPaymentFirstKO.equals("T")) {
                        // Finds the row's place in the selection order; if the key is absent, the
                        // index stays 0.
                        int currentIndex = 0;
                        for (int j = 0; j < saveSelectedInvoiceDoc.size(); j++) {
                            if (saveSelectedInvoiceDoc.get(j).equals(dataInvoice.DocKey)) {
                                currentIndex = j;
                                break;
                            }
                        }

                        String minuuDocKey = "";
                        String minusDocDate = "";
                        boolean knockedAlready = false;

                        // Only the most recently knocked-off invoice may be unselected
                        if (currentIndex + 1 != saveSelectedInvoiceDoc.size()) {
                            // Example: with order [A, B, C], tapping B gives index 1, and 2
                            // differs from the size 3, so the message asks to unselect C. A key
                            // missing from a one-entry list passes, since 0 + 1 equals 1.
                            if (currentIndex + 1 < saveSelectedInvoiceDoc.size()) {
                                minuuDocKey = saveSelectedInvoiceDoc.get(saveSelectedInvoiceDoc.size() - 1);
                                for (int i = 0; i < dataDocuments.size(); i++) {
                                    if (minuuDocKey.equals(dataDocuments.get(i).DocKey)) {
                                        minusDocDate = dataDocuments.get(i).DocCreateTime;
                                    }
                                }
                                knockedAlready = true;
                            }
                        }

                        if (knockedAlready) {
                            Global.showSnackBar(context, v, "Please unselect " + minuuDocKey + " (" + minusDocDate + ")");
                            return;
                        }

                        // Drops only the first matching key, keeping the order of the rest.
                        for (int j = 0; j < saveSelectedInvoiceDoc.size(); j++) {
                            if (saveSelectedInvoiceDoc.get(j).equals(dataInvoice.DocKey)) {
                                saveSelectedInvoiceDoc.remove(j);
                                break;
                            }
                        }
                    }

                    // Restores the amount from the snapshot. Example: a snapshot of 100 and a
                    // current DocAmt of "60.00" give payingAmount 40, so the balance rises by 40
                    // and DocAmt returns to "100.00".
                    docAmtDouble = originalOutstandingAmounts.get(itemPosition);
                    payingAmount = docAmtDouble - Double.parseDouble(dataInvoice.DocAmt);
                    dataInvoice.DocAmt = String.format("%.2f", docAmtDouble);
                    unpayAmount += payingAmount;
                    payAmount -= payingAmount;
                    dataInvoice.outstandingLeft = docAmtDouble;
                    dataInvoice.payingAmount = 0;
                    dataInvoice.isHighlighted = false;
                    // Removes the stored knock-off row for this payment and invoice, so the
                    // database agrees with the restored amount.
                    myDBHelper.deletePaymentDetailKnockOffByPMDocKeyAndIVDocKey(pmDocKey, dataInvoice.DocKey);

                } else {
                    // A zero balance cannot be allocated. The tap shows "Insufficient Amount" and
                    // then only refreshes.
                    if (unpayAmount != 0) {
                        // Same oldest-first scan as in the long-press dialog, using this tap's
                        // position for the same-date tiebreak.
                        if (SmPaymentFirstKO.equals("T")) {
                            int minDate = 0;
                            String minDateDocKey = "";
                            String minDateDocDate = "";

                            for (int i = 0; i < dataDocuments.size(); i++) {
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    Date oldInvoiceDate = sdf.parse(dataDocuments.get(i).DocCreateTime);
                                    Date selectedInvoiceDate = sdf.parse(dataInvoice.DocCreateTime);
                                    minDateDocKey = dataDocuments.get(i).DocKey;
                                    minDateDocDate = dataDocuments.get(i).DocCreateTime;
                                    Log.d("AdapterInvoice", "oldInvoiceDate_401 : " + dataDocuments.get(i).DocCreateTime.toString());
                                    Log.d("AdapterInvoice", "selectedInvoiceDate_402 : " + dataInvoice.DocCreateTime.toString());

                                    boolean skipKOValidation = false;

                                    for (int j = 0; j < saveSelectedInvoiceDoc.size(); j++) {
                                        if (saveSelectedInvoiceDoc.get(j).equals(dataDocuments.get(i).DocKey)) {
                                            skipKOValidation = true;
                                            break;
                                        }
                                    }

                                    if (!skipKOValidation) {
                                        if (oldInvoiceDate.compareTo(selectedInvoiceDate) < 0) {
                                            minDate = 1;
                                            break;
                                        } else if (oldInvoiceDate.compareTo(selectedInvoiceDate) == 0) {
                                            if (itemPosition > i) {
                                                minDate = 1;
                                                break;
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                }
                            }

                            if (minDate != 0) {
                                Global.showSnackBar(context, v, "Please knockoff old invoices \n" + minDateDocKey + " (" + minDateDocDate + ")");
                                return;
                            }

                        }


                        // Allocates as much as the balance allows: the whole outstanding amount if
                        // it fits, otherwise everything left. Example: outstanding 100 and balance
                        // 30 give DocAmt "70.00", payingAmount 30, outstandingLeft 70 and balance
                        // 0. A balance of 150 instead gives DocAmt "0.00" and leaves a balance of
                        // 50.
                        dataInvoice.isHighlighted = true;
                        if (unpayAmount >= docAmtDouble) {
                            dataInvoice.DocAmt = "0.00";
                            unpayAmount -= docAmtDouble;
                            payAmount += docAmtDouble;
                            dataInvoice.outstandingLeft = 0;
                            dataInvoice.payingAmount = docAmtDouble;
                        } else {
                            dataInvoice.DocAmt = String.format("%.2f", (docAmtDouble - unpayAmount));
                            dataInvoice.payingAmount = unpayAmount;
                            payAmount += unpayAmount;
                            unpayAmount -= unpayAmount;
                            dataInvoice.outstandingLeft = (docAmtDouble - dataInvoice.payingAmount);
                        }

                        Log.d("AdapterInvoice", "fileType_369 : " + fileType);
                        Log.d("AdapterInvoice", "CompanyID_370 : " + CompanyID);

                        // Same PMFromType lookup as in the long-press path. An empty result skips
                        // storing the knock-off row, although the on-screen amounts have already
                        // changed.
                        String PMFromType = "";
                        try {
                            Cursor paymentDocCursor = myDBHelper.getAllPaymentDocByPMDocKey(pmDocKey, CompanyID);
                            while (paymentDocCursor.moveToNext()) {
                                PMFromType = paymentDocCursor.getString(paymentDocCursor.getColumnIndex("PMFromType"));
                            }
                        } catch (Exception e) {
                        }

                        if (!StringUtils.isEmpty(PMFromType)) {
                            if (PMFromType.equals("PM")) {
                                if (SmPaymentFirstKO.equals("T")) {
                                    saveSelectedInvoiceDoc.add(dataInvoice.DocKey);
                                }
                                myDBHelper.insertPaymentDetailData("PM", pmDocKey, dataInvoice.DocKey, dataInvoice.DocCreateTime, String.format("%.2f", docAmtDouble), String.format("%.2f", dataInvoice.outstandingLeft), String.format("%.2f", dataInvoice.payingAmount), "Sent", "PM");
                            } else {
                                myDBHelper.insertPaymentDetailData("IV", pmDocKey, dataInvoice.DocKey, dataInvoice.DocCreateTime, String.format("%.2f", docAmtDouble), String.format("%.2f", dataInvoice.outstandingLeft), String.format("%.2f", dataInvoice.payingAmount), "Sent", "IV");
                            }
                        }
                    } else {
                        Global.showSnackBar(context, v, "Insufficient Amount");
                    }
                }
                // Reached after every tap that no ordering rule blocked, including the
                // insufficient-balance case, so the label and the activity stay in step.
                unpayTV.setText(String.format("%.2f", unpayAmount));

                // Assumes the hosting activity is ActivityPaymentSummary; any other context throws
                // ClassCastException here.
                Activity paymentActivity = ((ActivityPaymentSummary) context);
                ((ActivityPaymentSummary) paymentActivity).passJsonHeader();
                notifyDataSetChanged();

                break;
            }
            // Draft payments go through getPayment, which stores knock-offs with status "Draft".
            case "draft payment":
                getPayment(dataInvoice, v);
                break;
            case "invoice":
            default:
                // The action dialog reuses one layout. Each button below is labelled, shown or
                // hidden from the invoice's status and settings before dialog.show().
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_file_action);
                Button viewInvoice = (Button) dialog.findViewById(R.id.editFile);
                viewInvoice.setText("View " + fileType);
                // Opens the summary screen for this document, passing its key, customer, creation
                // time and price tag.
                viewInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ActivitySummary.class);
                        intent.putExtra("fileType", fileType);
                        intent.putExtra("docKey", dataInvoice.DocKey);
                        intent.putExtra("customerCode", dataInvoice.CustCode);
                        intent.putExtra("DateTimeNow", dataInvoice.DocCreateTime);
                        intent.putExtra("custPriceTag", dataInvoice.CustPriceTag);

                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                Button deleteInvoice = (Button) dialog.findViewById(R.id.deleteFile);


                // Cancel button rules. With ivCancel "F", sent invoices lose the button. With "T",
                // sent invoices get "Cancel …" and drafts get "Cancel Draft …". Other combinations
                // keep the layout's default state.
                if (ivCancel.equals("F") && dataInvoice.DocStatus.equals("Sent")) {
                    deleteInvoice.setVisibility(View.GONE);
                }

                if (ivCancel.equals("T") && dataInvoice.DocStatus.equals("Sent")) {
                    deleteInvoice.setVisibility(View.VISIBLE);
                    deleteInvoice.setText("Cancel " + fileType);
                }

                if (ivCancel.equals("T") && dataInvoice.DocStatus.equals("Draft")) {
                    deleteInvoice.setVisibility(View.VISIBLE);
                    deleteInvoice.setText("Cancel Draft " + fileType);
                }


                deleteInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action dialog closes before the confirmation appears, so only one
                        // dialog is on screen.
                        dialog.dismiss();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        if (dataInvoice.DocStatus.equals("Cancel")) {
                            alertDialogBuilder.setMessage("Resend cancel invoice?");
                        } else {
                            alertDialogBuilder.setMessage("Cancel " + dataInvoice.DocNo + "?\nPayment(s) of this invoice also will be cancelled.\nIt is not recoverable.\nMake sure have internet connection.");
                        }
                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface arg0, int arg1) {


                                // A sent invoice that is still queued for upload is refused with
                                // an alert. Otherwise the cancel request runs in the background.
                                if (ivCancel.equals("T") && dataInvoice.DocStatus.equals("Sent")) {
                                    // Waiting documents are looked up by DocNo, the same key
                                    // postSOJson uses when it clears them.
                                    Cursor waitingDoc = myDBHelper.getWaitingDocbyDocKey(dataInvoice.DocNo);
                                    Log.e("jdoe", "myDBHelper.getWaitingDocbyDocKey(" + dataInvoice.DocNo + "):" + waitingDoc.getCount());
                                    if (waitingDoc.getCount() > 0) {
                                        Global.showAlertDialog(context, "The " + dataInvoice.DocNo + " could not be cancelled as is waiting to be sent to server.\nPlease cancel later.");
                                    } else {
                                        new updateCancelSOJson().execute(dataInvoice);
                                    }
                                }

                                // A draft is cancelled by sending it as a full cancelled document.
                                // The JSON is built, the local row deleted, the card marked
                                // Cancel, and the JSON stored and posted.
                                if (ivCancel.equals("T") && dataInvoice.DocStatus.equals("Draft")) {

                                    // The invoice counter is reread from preferences here, unlike
                                    // the resend path, which uses the value cached at
                                    // construction.
                                    int ivNextNumber = sharedPreferences.getInt("ivDocNo", 0);
                                    String OldDraftInvoiceNo = dataInvoice.DocNo;
                                    // These flag values are read by postSOJson.onPostExecute to
                                    // report a draft cancel and, when a payment is linked, to
                                    // cancel that payment too.
                                    checkResendCancel = false;
                                    checkCancelDraft = true;
                                    pmDocKey = "";
                                    invoiceNoPM = false;

                                    // The last payment detail row for this invoice supplies the
                                    // paying document key. With no row, pmDocKey stays empty and
                                    // invoiceNoPM stays false.
                                    try {
                                        Cursor DraftInvoice = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                                        while (DraftInvoice.moveToNext()) {
                                            pmDocKey = DraftInvoice.getString(DraftInvoice.getColumnIndex("PayingDocNo"));
                                        }
                                    } catch (Exception e) {
                                    }

                                    if (!StringUtils.isEmpty(pmDocKey)) {
                                        invoiceNoPM = true;
                                    }

                                    // Must run before the delete below, because the header and
                                    // item JSON are read from the draft's own database rows.
                                    JSONObject mainObject = getFinalizedData_Cancel("Draft", dataInvoice.DocNo, pmDocKey, CompanyID);

                                    myDBHelper.deleteDocumentByDocNo(OldDraftInvoiceNo);

                                    // The card switches to Cancel immediately, before the server
                                    // answers.
                                    dataDocuments.get(itemPosition).DocStatus = "Cancel";
                                    notifyItemChanged(itemPosition);
                                    myDBHelper.insertDocJSONData(OldDraftInvoiceNo, mainObject.toString());
                                    // Arguments follow postSOJson's order: credentials, database,
                                    // document number, JSON, next invoice number and document type
                                    // "IV".
                                    new postSOJson().execute(username, userpassword, db, OldDraftInvoiceNo, mainObject.toString(), String.valueOf(ivNextNumber + 1), "IV");
                                }


                            }
                        });
                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        });
                        AlertDialog alert11 = alertDialogBuilder.create();
                        alert11.show();
                        // getButton returns buttons only after show(), hence the colouring after
                        // it and the null checks.
                        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (nbutton != null) {
                            nbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        }
                        if (pbutton != null) {
                            pbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        }
                    }
                });

                Button createNextFile = (Button) dialog.findViewById(R.id.createNextFile);
                // Hides the payment button when any payment row for this invoice has zero in its
                // sixth column. The value is parsed as a number, so a non-numeric cell throws.
                Cursor paymentDetailCursor = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                while (paymentDetailCursor.moveToNext()) {
                    if (Double.parseDouble(paymentDetailCursor.getString(5)) == 0) {
                        createNextFile.setVisibility(View.GONE);
                        break;
                    }
                }

                if (dataInvoice.DocStatus.equals("Cancel")) createNextFile.setVisibility(View.GONE);
                if (dataInvoice.DocStatus.equals("Draft")) createNextFile.setVisibility(View.GONE);


                createNextFile.setText("Make Payment");
                createNextFile.setVisibility(View.GONE);
                createNextFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        showPaymentDialog2(dataInvoice);
                    }
                });

                // Duplicate to new Sale Order

                Button extraInvisibleButton2 = (Button) dialog.findViewById(R.id.extraInvisibleButton2);
                if (isSOAllowed) {
                    extraInvisibleButton2.setVisibility(View.VISIBLE);
                    extraInvisibleButton2.setText("Duplicate to new Sale Order");
                    extraInvisibleButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            duplicateDoc(dataInvoice, "Sale Order");
                            dialog.dismiss();
                        }
                    });
                }
                extraInvisibleButton2.setVisibility(View.GONE);

                // Duplicate to new Invoice

                Button extraInvisibleButton3 = (Button) dialog.findViewById(R.id.extraInvisibleButton3);
                if (isIVAllowed) {
                    extraInvisibleButton3.setVisibility(View.VISIBLE);
                    extraInvisibleButton3.setText("Duplicate to new Invoice");
                    extraInvisibleButton3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            duplicateDoc(dataInvoice, "Invoice");
                            dialog.dismiss();
                        }
                    });
                }

                extraInvisibleButton3.setVisibility(View.GONE);


                // The same reprint button prints cancelled invoices, with a label that says so.
                Button viewFile = (Button) dialog.findViewById(R.id.reprint);

                if (dataInvoice.DocStatus.equals("Cancel")) {
                    viewFile.setText("Reprint Cancelled Invoice");
                } else {
                    viewFile.setText("Reprint");
                }

                viewFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // paperSizeSelected 0 selects two-inch layouts and 1 selects three-inch
                        // layouts. Any other value prints nothing but still closes the dialog.
                        if (sharedPreferences.getInt("paperSizeSelected", 0) == 0) {

                            // Some database names get their own print layouts. Every other
                            // database falls to the default branch, which first checks the printer
                            // connection.
                            switch (db) {
                                case "ClientHero_00165":
                                    ((ActivityMain) context).printMsg(Global.getPrintingMsgTwoInchDB00165withTax(context, myDBHelper, dataInvoice.DocKey));
                                    // Each print sends the invoice, then one slip per linked
                                    // payment detail row, then a signature block. The second
                                    // column of each row is used as the payment key. These loops
                                    // overwrite the pmDocKey field as they go.
                                    Cursor paymentDetailCursor = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                                    Log.e("jdoe", "myDBHelper.getAllPaymentDetailByInvoiceDocKey(" + dataInvoice.DocNo + "):" + paymentDetailCursor.getCount());
                                    while (paymentDetailCursor.moveToNext()) {
                                        pmDocKey = paymentDetailCursor.getString(1);
                                        Log.e("jdoe", "pmDocKey:" + pmDocKey);
                                        ((ActivityMain) context).printMsg((Global.getPrintingMsgInvoicePaymentTwoInch(context, myDBHelper, pmDocKey)));
                                    }
                                    ((ActivityMain) context).printMsg((Global.getPrintingMsgCustomerSignatureTwoInch()));
                                    break;
                                case "ClientHero_00491":
                                    // For this database the user chooses between two receipt
                                    // layouts; only "Receipt 1" adds payment slips.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("Choose Receipt");
                                    builder.setPositiveButton("Receipt 2", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((ActivityMain) context).printMsg(Global.getPrintingMsgTwoInchDB00491_12(context, myDBHelper, dataInvoice.DocKey, 12.0));
                                            ((ActivityMain) context).printMsg((Global.getPrintingMsgCustomerSignatureTwoInch()));
                                            dialog.dismiss();
                                        }
                                    });

                                    builder.setNegativeButton("Receipt 1", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((ActivityMain) context).printMsg(Global.getPrintingMsgTwoInchDB00491_4(context, myDBHelper, dataInvoice.DocKey));
                                            Cursor paymentDetailCursor = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                                            Log.e("jdoe", "myDBHelper.getAllPaymentDetailByInvoiceDocKey(" + dataInvoice.DocNo + "):" + paymentDetailCursor.getCount());
                                            while (paymentDetailCursor.moveToNext()) {
                                                pmDocKey = paymentDetailCursor.getString(1);
                                                Log.e("jdoe", "pmDocKey:" + pmDocKey);
                                                ((ActivityMain) context).printMsg((Global.getPrintingMsgInvoicePaymentTwoInch(context, myDBHelper, pmDocKey)));
                                            }
                                            ((ActivityMain) context).printMsg((Global.getPrintingMsgCustomerSignatureTwoInch()));
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                    Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                                    // Demo builds skip the choice: the alternative button is
                                    // hidden and "Receipt 1" is clicked automatically.
                                    if (Global.appVersion(context).contains("demo")) {
                                        pbutton.setVisibility(View.GONE);
                                        nbutton.performClick();
                                    }

                                    if (nbutton != null) {
                                        nbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                                    }
                                    if (pbutton != null) {
                                        pbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                                    }
                                    break;
                                default:

                                    // The connection state comes from preferences; "0" means
                                    // nothing has been stored.
                                    String storedMacAddress = sharedPreferences.getString("macAddress", "0");
                                    String bluetoothState = sharedPreferences.getString("bluetoothState", "0");
                                    String bluetoothSocket = sharedPreferences.getString("bluetoothSocket", "0");

                                    // One database only gets a reminder toast and then prints
                                    // regardless. For the others, checkingDeviceMacAdd runs and
                                    // the dialog stays open when no MAC is stored, or when the
                                    // socket state is "Not Connected" while the Bluetooth state is
                                    // "Connected" or "Not Connected".
                                    if (db.equals("ClientHero_00389")) {
                                        Toast.makeText(context, "Please make sure printer is connection.\nIf not able print, please exit app & re-open app while turn on bluetooth.", Toast.LENGTH_LONG).show();
                                    } else if ("Not Connected".equals(bluetoothState) && "Not Connected".equals(bluetoothSocket) || "Connected".equals(bluetoothState) && "Not Connected".equals(bluetoothSocket) || storedMacAddress.equals("0") || storedMacAddress == null || storedMacAddress.equals("")) {
                                        ((ActivityMain) context).checkingDeviceMacAdd();
                                        return;
                                    }

                                    // With printOptions 1, payment slips go through p1; otherwise
                                    // they use the same method as the invoice. The database with
                                    // the toast prints through printMsg, and all others print
                                    // through printMsg_1.
                                    if (sharedPreferences.getInt("printOptions", 0) == 1) {
                                        if (db.equals("ClientHero_00389")) {
                                            ((ActivityMain) context).printMsg(Global.getPrintingMsgTwoInchSST(context, myDBHelper, dataInvoice.DocKey));
                                            Cursor paymentDetailCursor2 = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                                            Log.e("jdoe", "myDBHelper.getAllPaymentDetailByInvoiceDocKey(" + dataInvoice.DocNo + "):" + paymentDetailCursor2.getCount());
                                            while (paymentDetailCursor2.moveToNext()) {
                                                pmDocKey = paymentDetailCursor2.getString(1);
                                                Log.e("jdoe", "pmDocKey:" + pmDocKey);
                                                ((ActivityMain) context).p1((Global.getPrintingMsgInvoicePaymentTwoInch(context, myDBHelper, pmDocKey)));
                                            }
                                            ((ActivityMain) context).printMsg((Global.getPrintingMsgCustomerSignatureTwoInch()));
                                        } else {
                                            ((ActivityMain) context).printMsg_1(Global.getPrintingMsgTwoInchSST(context, myDBHelper, dataInvoice.DocKey));
                                            Cursor paymentDetailCursor2 = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                                            Log.e("jdoe", "myDBHelper.getAllPaymentDetailByInvoiceDocKey(" + dataInvoice.DocNo + "):" + paymentDetailCursor2.getCount());
                                            while (paymentDetailCursor2.moveToNext()) {
                                                pmDocKey = paymentDetailCursor2.getString(1);
                                                Log.e("jdoe", "pmDocKey:" + pmDocKey);
                                                ((ActivityMain) context).p1((Global.getPrintingMsgInvoicePaymentTwoInch(context, myDBHelper, pmDocKey)));
                                            }
                                            ((ActivityMain) context).printMsg_1((Global.getPrintingMsgCustomerSignatureTwoInch()));
                                        }
                                    } else {

                                        if (db.equals("ClientHero_00389")) {
                                            ((ActivityMain) context).printMsg(Global.getPrintingMsgTwoInchSST(context, myDBHelper, dataInvoice.DocKey));
                                            Cursor paymentDetailCursor2 = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                                            Log.e("jdoe", "myDBHelper.getAllPaymentDetailByInvoiceDocKey(" + dataInvoice.DocNo + "):" + paymentDetailCursor2.getCount());
                                            while (paymentDetailCursor2.moveToNext()) {
                                                pmDocKey = paymentDetailCursor2.getString(1);
                                                Log.e("jdoe", "pmDocKey:" + pmDocKey);
                                                ((ActivityMain) context).printMsg((Global.getPrintingMsgInvoicePaymentTwoInch(context, myDBHelper, pmDocKey)));
                                            }
                                            ((ActivityMain) context).printMsg((Global.getPrintingMsgCustomerSignatureTwoInch()));
                                        } else {
                                            ((ActivityMain) context).printMsg_1(Global.getPrintingMsgTwoInchSST(context, myDBHelper, dataInvoice.DocKey));

                                            Cursor paymentDetailCursor2 = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                                            Log.e("jdoe", "myDBHelper.getAllPaymentDetailByInvoiceDocKey(" + dataInvoice.DocNo + "):" + paymentDetailCursor2.getCount());
                                            while (paymentDetailCursor2.moveToNext()) {
                                                pmDocKey = paymentDetailCursor2.getString(1);
                                                Log.e("jdoe", "pmDocKey:" + pmDocKey);
                                                ((ActivityMain) context).printMsg_1((Global.getPrintingMsgInvoicePaymentTwoInch(context, myDBHelper, pmDocKey)));
                                            }
                                            ((ActivityMain) context).printMsg_1((Global.getPrintingMsgCustomerSignatureTwoInch()));

                                        }
                                    }
                                    break;
                            }


                        } else if (sharedPreferences.getInt("paperSizeSelected", 0) == 1) {
                            switch (db) {
                                case "ClientHero_00175":
                                    ((ActivityMain) context).printMsg(Global.getPrintingMsgThreeInchwithoutTax(context, myDBHelper, dataInvoice.DocKey));

                                    break;
                                default:

                                    String storedMacAddress = sharedPreferences.getString("macAddress", "0");
                                    String bluetoothState = sharedPreferences.getString("bluetoothState", "0");
                                    String bluetoothSocket = sharedPreferences.getString("bluetoothSocket", "0");

                                    // Three-inch printing uses the same connection check as the
                                    // two-inch default branch, without the single-database
                                    // exception.
                                    if ("Not Connected".equals(bluetoothState) && "Not Connected".equals(bluetoothSocket) || "Connected".equals(bluetoothState) && "Not Connected".equals(bluetoothSocket) || storedMacAddress.equals("0") || storedMacAddress == null || storedMacAddress.equals("")) {
                                        ((ActivityMain) context).checkingDeviceMacAdd();
                                        return;
                                    } else {
                                        ((ActivityMain) context).printMsg_1(Global.getPrintingMsgThreeInchSST(context, myDBHelper, dataInvoice.DocKey));
                                        Cursor paymentDetailCursor2 = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                                        while (paymentDetailCursor2.moveToNext()) {
                                            pmDocKey = paymentDetailCursor2.getString(1);
                                            Log.e("jdoe", "pmDocKey:" + pmDocKey);
                                            ((ActivityMain) context).printMsg_1((Global.getPrintingMsgInvoicePaymentThreeInch(context, myDBHelper, pmDocKey)));
                                        }
                                        ((ActivityMain) context).printMsg_1((Global.getPrintingMsgCustomerSignatureThreeInch()));
                                    }
                                    break;
                            }

                        }
                        // Reached after any completed print path. The early returns above leave
                        // the dialog open so the user can retry.
                        dialog.dismiss();
                    }

                });

                // Drafts are not printable; only sent or cancelled invoices reach the print paths.
                if (dataInvoice.DocStatus.equals("Draft")) viewFile.setVisibility(View.GONE);

                Button resendFile = (Button) dialog.findViewById(R.id.resend);

                // Resend is shown for sent invoices and, relabelled, for cancelled ones. Drafts
                // keep the layout's default.
                if (dataInvoice.DocStatus.equals("Sent")) resendFile.setVisibility(View.VISIBLE);

                resendFile.setText("Resend");

                if (dataInvoice.DocStatus.equals("Cancel")) {
                    resendFile.setVisibility(View.VISIBLE);
                    resendFile.setText("Resend Cancelled Invoice");
                }

                resendFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the last stored JSON row for this DocKey. With no row, an empty
                        // string is posted.
                        Cursor getSO = myDBHelper.getJSONByDocKey(dataInvoice.DocKey);
                        String jsonData = "";
                        while (getSO.moveToNext()) {
                            jsonData = getSO.getString(1);
                        }

                        // All flags are cleared first because they persist on the adapter between
                        // actions. Only a cancelled invoice turns on checkResendCancel.
                        checkCancelDraft = false;
                        checkResendCancel = false;
                        invoiceNoPM = false;
                        invoiceResendPM = false;

                        if (dataInvoice.DocStatus.equals("Sent")) {
                            checkCancelDraft = false;
                            checkResendCancel = false;
                        }

                        if (dataInvoice.DocStatus.equals("Cancel")) {
                            checkCancelDraft = false;
                            checkResendCancel = true;
                        }

                        pmDocKey = "";

                        // As in draft cancel, the last linked payment detail row supplies
                        // pmDocKey. If one exists, invoiceResendPM is set, so a successful resend
                        // marks that payment as sent.
                        try {
                            Cursor paymentDetailCursor = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dataInvoice.DocNo);
                            while (paymentDetailCursor.moveToNext()) {
                                pmDocKey = paymentDetailCursor.getString(paymentDetailCursor.getColumnIndex("PayingDocNo"));
                            }
                        } catch (Exception e) {
                        }

                        if (!StringUtils.isEmpty(pmDocKey)) {
                            invoiceResendPM = true;
                        }

                        // The next-number argument is ivDocNo + 1, computed from the value cached
                        // at construction.
                        new postSOJson().execute(username, userpassword, db, dataInvoice.DocNo, jsonData, String.valueOf(ivDocNo + 1), "IV");

                        dialog.dismiss();

                    }

                });
                dialog.show();

                // Demo builds cannot resend or cancel. These buttons are hidden after show(), so
                // the dialog appears without them.
                if (Global.appVersion(context).contains("demo")) {
                    resendFile.setVisibility(View.GONE);
                    deleteInvoice.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * Dialog that subtracts an entered amount directly from the document's stored amount, without
     * creating a payment document. Example: DocAmt 100 and an entry of 30 save "70.00" via
     * updateDocumentAmount. An entry of 120 would go negative, so it only asks for a new payment.
     * The cash radio button toggles the cheque fields.
     */
    private void showPaymentDialog(final DataDocument dataDocument) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_payment);

        LinearLayout pDialogTitleLL = (LinearLayout) dialog.findViewById(R.id.pDialogTitleLL);
        pDialogTitleLL.setVisibility(View.GONE);
        final EditText chequeDateEditText = (EditText) dialog.findViewById(R.id.chequeDateEditText);
        final EditText pDialogEditText = (EditText) dialog.findViewById(R.id.pDialogEditText);
        final EditText chequeNumberEditText = (EditText) dialog.findViewById(R.id.chequeNumberEditText);
        final EditText chequeRemarkEditText = (EditText) dialog.findViewById(R.id.chequeRemarkEditText);
        final Calendar myCalendar = Calendar.getInstance();

        // Formats the picked date as yyyy-MM-dd with Locale.US, so the digits stay ASCII whatever
        // the device locale.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                chequeDateEditText.setText(sdf.format(myCalendar.getTime()));
            }

        };

        chequeDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final Spinner chequeReceivedSpinner = (Spinner) dialog.findViewById(R.id.chequeReceivedSpinner);
        chequeReceivedSpinner.setAdapter(new AdapterItemSummarySpinner(context, Global.banksForCheque(context)));

        Button payButton = (Button) dialog.findViewById(R.id.pDialogPayButton);
        payButton.setText("Pay");
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field counts as 0 and leaves the amount unchanged; the list refreshes
                // either way.
                double docAmount = Double.parseDouble(dataDocument.DocAmt);
                double payingAmount = pDialogEditText.getText().toString().equals("") ? 0.0 : Double.parseDouble(pDialogEditText.getText().toString());
                double remainingAmt = docAmount - payingAmount;
                if (remainingAmt >= 0) {
                    dataDocument.DocAmt = String.format("%.2f", remainingAmt);
                    myDBHelper.updateDocumentAmount(dataDocument.DocKey, String.format("%.2f", remainingAmt));
                } else {
                    Global.showSnackBar(context, view, "Please create a new payment");
                }
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });


        // Unchecking cash shows the cheque fields. They start hidden below, matching cash as the
        // default.
        RadioButton cashButton = (RadioButton) dialog.findViewById(R.id.cashRB);
        cashButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                if (isChecked) {
                    chequeReceivedSpinner.setVisibility(View.GONE);
                    chequeDateEditText.setVisibility(View.GONE);
                    chequeNumberEditText.setVisibility(View.GONE);
                    chequeRemarkEditText.setVisibility(View.GONE);
                } else {
                    chequeReceivedSpinner.setVisibility(View.VISIBLE);
                    chequeDateEditText.setVisibility(View.VISIBLE);
                    chequeNumberEditText.setVisibility(View.VISIBLE);
                    chequeRemarkEditText.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView pDialogTitleTitle = (TextView) dialog.findViewById(R.id.pDialogTitleTitle);
        chequeReceivedSpinner.setVisibility(View.GONE);
        chequeDateEditText.setVisibility(View.GONE);
        chequeNumberEditText.setVisibility(View.GONE);
        chequeRemarkEditText.setVisibility(View.GONE);


        pDialogTitleTitle.setText(dataDocument.CustName);
        dialog.show();
    }

    /**
     * Starts ActivitySummary in "Duplicate …" mode for the document and advances the matching
     * number counter in preferences before it opens. The new value is computed from the counter
     * cached at construction, so repeated duplicates from one adapter write the same number. Types
     * other than the three listed change nothing.
     */
    private void duplicateDoc(DataDocument dataDocument, String fileType) {
        Intent intent = new Intent(context, ActivitySummary.class);
        intent.putExtra("fileType", "Duplicate " + fileType);
        intent.putExtra("docKey", dataDocument.DocKey);
        intent.putExtra("customerCode", "");

        switch (fileType.toLowerCase()) {
            case "quotation":
                editor.putInt("qDocNo", qDocNo + 1);
                break;
            case "sale order":
                editor.putInt("soDocNo", soDocNo + 1);
                break;
            case "invoice":
                editor.putInt("ivDocNo", ivDocNo + 1);
                break;
        }
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new value when ActivitySummary reads it.
        editor.apply();

        context.startActivity(intent);
    }

    /**
     * Builds the cancel request body {"Document":[{"Description": inv, "Status": "Cancel",
     * "DocNo": DocNo}]}. On JSONException the returned object may lack the array.
     */
    private JSONObject passCancelJson(String DocNo, String inv) {
        JSONArray JSONArray = new JSONArray();
        JSONObject JSONObject = new JSONObject();
        try {
            JSONObject Document = new JSONObject();
            Document.put("Description", inv);
            Document.put("Status", "Cancel");
            Document.put("DocNo", DocNo);

            JSONArray.put(Document);
            JSONObject.put("Document", JSONArray);

            // Pretty-printing is for the log only; the caller serializes the returned object
            // separately.
            Gson gsonsub = new GsonBuilder().setPrettyPrinting().create();
            String prettyJsonsub = gsonsub.toJson(JSONObject);
            Log.e("jdoe", prettyJsonsub);

        } catch (JSONException e) {
            Log.e("jdoe", "Document JSONException: " + e.toString());
        }

        return JSONObject;
    }


    // Knock-off toggle for draft payments; the payment details are stored as Draft
    private void getPayment(DataDocument dataInvoice, View view) {

        // The row's current outstanding amount, read before any change. It becomes the original
        // amount stored in a new knock-off row.
        double docAmtDouble = Double.parseDouble(dataInvoice.DocAmt);
        Log.e("jdoe", "dataInvoice.isHighlighted:" + dataInvoice.isHighlighted);
        Log.e("jdoe", "dataInvoice.payingAmount:" + dataInvoice.payingAmount);
        Log.e("jdoe", "dataInvoice.DocAmt:" + dataInvoice.DocAmt);

        // Unselecting adds the paid part back. Example: DocAmt "60.00" after paying 40 means bind
        // set outstandingLeft to 60. It becomes 100, the balance rises by 40, and DocAmt shows
        // "100.00".
        if (dataInvoice.isHighlighted) {
            dataInvoice.outstandingLeft += dataInvoice.payingAmount;
            Log.e("jdoe", "dataInvoice.outstandingLeft: " + dataInvoice.outstandingLeft);
            unpayAmount += dataInvoice.payingAmount;
            Log.e("jdoe", "unpayAmount: " + unpayAmount);
            dataInvoice.DocAmt = String.format("%.2f", (dataInvoice.outstandingLeft));
            dataInvoice.payingAmount = 0;
            dataInvoice.isHighlighted = false;
            // Deleting by payment and invoice key removes only this invoice's row from the current
            // payment.
            myDBHelper.deletePaymentDetailKnockOffByPMDocKeyAndIVDocKey(pmDocKey, dataInvoice.DocKey);

        } else {
            if (unpayAmount != 0.0) {

                dataInvoice.isHighlighted = true;
                // Same full-or-partial allocation as the tap path. For example, outstanding 80 and
                // balance 50 leave DocAmt "30.00" and a balance of 0.
                if (unpayAmount >= docAmtDouble) {
                    dataInvoice.DocAmt = "0.00";
                    unpayAmount -= docAmtDouble;
                    payAmount += docAmtDouble;
                    dataInvoice.outstandingLeft = 0;
                    dataInvoice.payingAmount = docAmtDouble;
                } else {
                    dataInvoice.DocAmt = String.format("%.2f", (docAmtDouble - unpayAmount));
                    dataInvoice.payingAmount = unpayAmount;
                    payAmount += unpayAmount;
                    unpayAmount -= unpayAmount;
                    dataInvoice.outstandingLeft = (docAmtDouble - dataInvoice.payingAmount);

                }

                Log.d("AdapterInvoice", "fileType_436 : " + fileType);
                Log.d("AdapterInvoice", "CompanyID_437 : " + CompanyID);

                String PMFromType = "";
                try {
                    Cursor paymentDocCursor = myDBHelper.getAllPaymentDocByPMDocKey(pmDocKey, CompanyID);
                    while (paymentDocCursor.moveToNext()) {
                        PMFromType = paymentDocCursor.getString(paymentDocCursor.getColumnIndex("PMFromType"));
                    }
                } catch (Exception e) {
                }

                // Unlike the tap path, a missing payment document still stores the knock-off, as
                // DocType "IV". Rows are saved with status "Draft".
                if (!StringUtils.isEmpty(PMFromType)) {
                    if (PMFromType.equals("PM")) {
                        myDBHelper.insertPaymentDetailData("PM", pmDocKey, dataInvoice.DocKey, dataInvoice.DocCreateTime, String.format("%.2f", docAmtDouble), String.format("%.2f", dataInvoice.outstandingLeft), String.format("%.2f", dataInvoice.payingAmount), "Draft", "PM");
                    } else {
                        myDBHelper.insertPaymentDetailData("IV", pmDocKey, dataInvoice.DocKey, dataInvoice.DocCreateTime, String.format("%.2f", docAmtDouble), String.format("%.2f", dataInvoice.outstandingLeft), String.format("%.2f", dataInvoice.payingAmount), "Draft", "IV");
                    }
                } else {
                    myDBHelper.insertPaymentDetailData("IV", pmDocKey, dataInvoice.DocKey, dataInvoice.DocCreateTime, String.format("%.2f", docAmtDouble), String.format("%.2f", dataInvoice.outstandingLeft), String.format("%.2f", dataInvoice.payingAmount), "Draft", "IV");
                }
            } else {
                Global.showSnackBar(context, view, "Insufficient Amount");
            }
        }
        // Runs on every call, including the insufficient-balance case, and then calls
        // ActivityPaymentSummary.passJsonHeader.
        unpayTV.setText(String.format("%.2f", unpayAmount));

        Activity paymentActivity = ((ActivityPaymentSummary) context);
        ((ActivityPaymentSummary) paymentActivity).passJsonHeader();
        notifyDataSetChanged();
    }


    /**
     * Shows the last payment detail row whose eighth column is Sent, Draft or Cancel, as "<second
     * column>, Pay: <seventh column>". Other statuses, or no rows, leave "No Payment". The cursor
     * is closed afterwards because bind calls this for every invoice card.
     */
    private void getPaymentAmt(String dockey, TextView textView) {

        Cursor paymentDtl = myDBHelper.getAllPaymentDetailByInvoiceDocKey(dockey);
        textView.setText("No Payment");
        while (paymentDtl.moveToNext()) {
            if (paymentDtl.getString(7).equals("Sent") || paymentDtl.getString(7).equals("Draft") || paymentDtl.getString(7).equals("Cancel"))
                textView.setText(paymentDtl.getString(1) + ", Pay: " + paymentDtl.getString(6));
        }
        paymentDtl.close();
    }

    /**
     * Records a full new payment for one invoice and posts it. It prefills the remaining balance
     * and lets the user pick cash, cheque or IBG. On Send it numbers and stores a payment header
     * and detail, builds JSON from them and uploads it with postPMJson.
     */
    private void showPaymentDialog2(final DataDocument dataDocument) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_payment);

        LinearLayout pDialogTitleLL = (LinearLayout) dialog.findViewById(R.id.pDialogTitleLL);
        pDialogTitleLL.setVisibility(View.GONE);
        final EditText chequeDateEditText = (EditText) dialog.findViewById(R.id.chequeDateEditText);

        final EditText pDialogEditText = (EditText) dialog.findViewById(R.id.pDialogEditText);

        // The first column of getSumofPay is subtracted from DocAmt to get the balance; for
        // example, 100 − 30 gives "70.00".
        Cursor pmHead = myDBHelper.getSumofPay(dataDocument.DocNo);

        double payAmount = 0;
        double AmounBalance = 0;

        // With no rows, the balance stays 0 and "0.00" is shown. A null or unparsable sum falls
        // into the catch, which prefills the full DocAmt.
        try {
            while (pmHead.moveToNext()) {
                payAmount = Double.parseDouble(pmHead.getString(0));
                AmounBalance = Double.parseDouble(dataDocument.DocAmt) - payAmount;
            }

            pDialogEditText.setText(String.format("%.2f", AmounBalance));
        } catch (Exception e) {
            pDialogEditText.setText(String.format("%.2f", Double.valueOf(dataDocument.DocAmt.toString())));
            Log.e("jdoe", "Error myDBHelper.getSumofPay:" + e.toString());
        }

        final EditText chequeNumberEditText = (EditText) dialog.findViewById(R.id.chequeNumberEditText);
        final EditText chequeRemarkEditText = (EditText) dialog.findViewById(R.id.chequeRemarkEditText);
        RadioGroup paymentMethodRadioGroup = (RadioGroup) dialog.findViewById(R.id.pDialogRadioGroup);
        RadioButton cashRadioButton = (RadioButton) dialog.findViewById(R.id.cashRB);
        RadioButton chequeRadioButton = (RadioButton) dialog.findViewById(R.id.chequeRB);
        RadioButton ibgRadioButton = (RadioButton) dialog.findViewById(R.id.ibgRB);
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                chequeDateEditText.setText(sdf.format(myCalendar.getTime()));
            }

        };

        chequeDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final Spinner chequeReceivedSpinner = (Spinner) dialog.findViewById(R.id.chequeReceivedSpinner);

        chequeReceivedSpinner.setAdapter(new AdapterItemSummarySpinner(context, Global.banksForCheque(context)));

        // Cash hides bank, date and cheque number; cheque shows all three; IBG shows bank and
        // date. The remark field keeps its layout state.
        paymentMethodRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup paymentMethodRadioGroup, int checkedId) {
                RadioButton paymentRadioButton = (RadioButton) paymentMethodRadioGroup.findViewById(checkedId);
                if (checkedId == R.id.cashRB) {
                    // Cash: no bank, date or cheque number
                    chequeReceivedSpinner.setVisibility(View.GONE);
                    chequeDateEditText.setVisibility(View.GONE);
                    chequeNumberEditText.setVisibility(View.GONE);
                } else if (checkedId == R.id.chequeRB) {
                    // Cheque: bank, date and cheque number
                    chequeReceivedSpinner.setVisibility(View.VISIBLE);
                    chequeDateEditText.setVisibility(View.VISIBLE);
                    chequeNumberEditText.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.ibgRB) {
                    // IBG: bank and date only
                    chequeReceivedSpinner.setVisibility(View.VISIBLE);
                    chequeDateEditText.setVisibility(View.VISIBLE);
                    chequeNumberEditText.setVisibility(View.GONE);
                }
            }
        });


        Button payButton = (Button) dialog.findViewById(R.id.pDialogPayButton);
        payButton.setText("Send");
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remark = chequeRemarkEditText.getText().toString();
                String chequeNo = chequeNumberEditText.getText().toString();
                String chequeDate = chequeDateEditText.getText().toString();

                // The bank code is looked up from the spinner's selected position.
                int bankPosition = chequeReceivedSpinner.getSelectedItemPosition();

                String bankCode = Global.bankCodebyPosition(context, bankPosition);

                String payment_like = pDialogEditText.getText().toString();
                if (payment_like.equals("")) payment_like = "0";

                double docAmount = Double.parseDouble(dataDocument.DocAmt);

                // Parsed again from the field. Empty or non-numeric text stays 0 and is rejected
                // just below.
                double payment_amount = 0;

                try {
                    payment_amount = Double.parseDouble(pDialogEditText.getText().toString());
                } catch (Exception e) {
                }

                if (payment_amount == 0) {
                    Toast.makeText(context, "Amount must be more than 0", Toast.LENGTH_LONG).show();
                    return;
                }

                String paymentType = "";

                // The method is read from the radio buttons. Cash clears cheque number, date and
                // bank, and cheque keeps them. Anything else, including no selection, is sent as
                // IBG without a cheque number.
                if (cashRadioButton.isChecked()) {
                    paymentType = "CASH";
                    chequeNo = "";
                    chequeDate = "";
                    bankCode = "";
                } else {
                    if (chequeRadioButton.isChecked()) {
                        paymentType = "CHEQUE";
                    } else {
                        paymentType = "IBG";
                        chequeNo = "";
                    }
                }

                // Outstanding amount after this payment. For example, DocAmt 100, paying 30 and
                // earlier payments of 20 give 50. If getSumofPay returns no row, it stays 0.
                Cursor pmHead2 = myDBHelper.getSumofPay(dataDocument.DocNo);

                double AmounBalance_2 = 0;

                while (pmHead2.moveToNext()) {
                    AmounBalance_2 = docAmount - payment_amount - Double.parseDouble(pmHead2.getString(0));
                }

                // Negative when paying less than the document, e.g. 30 − 100 gives −70. It is
                // stored as the header's unpaid amount.
                double unpayAmt = payment_amount - docAmount;

                //POSTING PAYMENT
                int paymentDocNoInt;

                String custCode = "";
                String area = "";
                String agent = "";

                // Customer code, area and agent come from fixed column indexes of the document
                // row. With several rows the last wins; with none they stay empty.
                Cursor myCustomerCursor = myDBHelper.getAllDocumentDataByDocKey(dataDocument.DocKey);
                while (myCustomerCursor.moveToNext()) {
                    custCode = myCustomerCursor.getString(7);
                    area = myCustomerCursor.getString(14);
                    agent = myCustomerCursor.getString(17);
                }

                // The next payment number is the stored counter plus one. The document number is
                // pDocHeader followed by pDocDigit zero-padded digits, defaulting to "PM" and 6
                // digits.
                paymentDocNoInt = sharedPreferences.getInt("pDocNo", 0) + 1;
                int pDocDigit = sharedPreferences.getInt("pDocDigit", 6);
                String pDocHeader = sharedPreferences.getString("pDocHeader", "PM");

                // Records the candidate number in the format table before inserting; failures are
                // ignored.
                try {
                    myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, pDocHeader, String.valueOf(paymentDocNoInt));
                } catch (Exception e) {
                }

                String PayCurrencyCode;

                // Single-currency setups always use MYR. Multi-currency uses the invoice's
                // currency, and empty or "null" text falls back to MYR.
                if (MutiCurrency.equals("T")) {
                    PayCurrencyCode = dataDocument.CurrencyCode;
                } else {
                    PayCurrencyCode = "MYR";
                }

                Log.d("AdapterInvoice", "CurrencyCode_1357:" + PayCurrencyCode);

                if (PayCurrencyCode.equals("") || PayCurrencyCode.equals(null) || PayCurrencyCode.contains("null")) {
                    PayCurrencyCode = "MYR";
                }

                Log.d("AdapterInvoice", "CurrencyCode_1361:" + PayCurrencyCode);

                // The rate comes from the currency table for the document's company. No row, or an
                // empty or "null" value, leaves "1".
                Cursor currencytable = myDBHelper.getAllInfoCurrency(dataDocument.CompanyID, PayCurrencyCode);
                String CurrencyRate = "1";

                while (currencytable.moveToNext()) {
                    CurrencyRate = currencytable.getString(currencytable.getColumnIndex("CurrencyRate"));
                }

                Log.d("AdapterInvoice", "CurrencyRate_1368:" + CurrencyRate);

                if (CurrencyRate.equals("") || CurrencyRate.equals(null) || CurrencyRate.contains("null")) {
                    CurrencyRate = "1";
                }

                Log.d("AdapterInvoice", "CurrencyCode_1372:" + CurrencyRate);

                boolean isInserted = false;
                // Example: header "PM", 6 digits and number 42 give "PM000042".
                String newDocNo = pDocHeader + String.format("%0" + pDocDigit + "d", paymentDocNoInt);

                // Keep taking the next number until the payment document is stored
                while (!isInserted) {
                    String newPmDocNo = pDocHeader + String.format("%0" + pDocDigit + "d", paymentDocNoInt);

                    newDocNo = newPmDocNo;

                    // A false insert makes the loop try the next number. Each attempt saves the
                    // tried number as pDocNo, so afterwards pDocNo is the number actually used.
                    // Example: stored 41, 42 rejected and 43 accepted give newDocNo "PM000043",
                    // pDocNo 43 and paymentDocNoInt 44.
                    isInserted = myDBHelper.insertPaymentDocumentData(custCode, dataDocument.CustName, CompanyID, newPmDocNo, Global.getDateTimeNow(), remark, "", area, agent, bankCode, chequeNo, paymentType, String.format("%.2f", payment_amount), String.format("%.2f", unpayAmt), chequeDate, PayCurrencyCode, CurrencyRate, "IV");

                    editor.putInt("pDocNo", paymentDocNoInt).apply();

                    paymentDocNoInt += 1;

                }

                try {
                    // Stores paymentDocNoInt, which is one past the number just used.
                    myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, pDocHeader, String.valueOf(paymentDocNoInt));
                } catch (Exception e) {
                }
                Log.d("AdapterInvoice", "fileType_1445 : " + fileType);
                // The detail row records the invoice's full amount, the outstanding amount
                // computed above and the amount paid, with DocType "IV" and status "Sent".
                myDBHelper.insertPaymentDetailData("IV", newDocNo, dataDocument.DocNo, dataDocument.DocCreateTime, dataDocument.DocAmt, String.format("%.2f", AmounBalance_2), String.format("%.2f", payment_amount), "Sent", "IV");

                // Must follow the inserts, because the JSON is read back from the stored payment
                // rows. It is also saved locally under the payment number.
                JSONObject mainObject = getFinalizedData(newDocNo);
                myDBHelper.insertDocJSONData(newDocNo, mainObject.toString());

                // pmnextnumber is one past the payment number used.
                new postPMJson().execute(username, userpassword, db, newDocNo, mainObject.toString(), String.valueOf(paymentDocNoInt));

                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        TextView pDialogTitleTitle = (TextView) dialog.findViewById(R.id.pDialogTitleTitle);
        chequeReceivedSpinner.setVisibility(View.GONE);
        chequeDateEditText.setVisibility(View.GONE);
        chequeNumberEditText.setVisibility(View.GONE);

        pDialogTitleTitle.setText(dataDocument.CustName);
        dialog.show();
    }


    /**
     * Wraps the payment's header and detail arrays as {"PM Header": [...], "PM Details": [...]}.
     * The header array holds one object unless building it failed. In that case getJSONObject(0)
     * throws, the exception is caught, and whatever was added is returned.
     */
    private JSONObject getFinalizedData(String pmDocKey) {
        JSONObject mainObject = new JSONObject();
        JSONArray pmHeaders = passJsonHeader(pmDocKey);
        JSONArray pmDetails = passPMDetails(pmDocKey);


        try {

            mainObject.put("PM Header", pmHeaders);
            mainObject.put("PM Details", pmDetails);

            JSONObject customerHeader = pmHeaders.getJSONObject(0);

            String customerCode = customerHeader.getString("CustomerCode");
            Cursor myCustomerCursor = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);
            myDBHelper.existsColumnInTable("my_customer", "FirstTimeSend");
            while (myCustomerCursor.moveToNext()) {
                String FirstTimeSend = myCustomerCursor.getString(19);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainObject;
    }

    /**
     * Builds a one-element header array from the stored payment document. With several matching
     * rows the last wins; with none, every field is empty. Cancelled is always "F". The same
     * values are written back through updatePaymentDoc.
     */
    private JSONArray passJsonHeader(String pmDocKey) {
        JSONArray pmHeaders = new JSONArray();

        // Columns are read by position, so the cursor's column order must match these indexes.
        Cursor sentPaymentDoc = myDBHelper.getSentPaymentDocByPMDocKey(pmDocKey, CompanyID);

        String CustomerCode, Description, Description2, CustomerName, PaymentAccount, ChequeNo, ChequeDate, PaymentType, LocalDocAmount, UnpayAmount, DocDate, Agent;
        // The chained assignment starts every field as an empty string, so an unmatched lookup
        // puts empty strings, not null, into the JSON.
        String Area = CustomerCode = Description = Description2 = CustomerName = PaymentAccount = ChequeNo = ChequeDate = PaymentType = LocalDocAmount = UnpayAmount = DocDate = Agent = "";

        while (sentPaymentDoc.moveToNext()) {
            CustomerCode = sentPaymentDoc.getString(0);
            CustomerName = sentPaymentDoc.getString(1);
            DocDate = sentPaymentDoc.getString(4);
            Description = sentPaymentDoc.getString(5);
            Description2 = sentPaymentDoc.getString(6);
            Area = sentPaymentDoc.getString(7);
            Agent = sentPaymentDoc.getString(8);
            PaymentAccount = sentPaymentDoc.getString(9);
            ChequeNo = sentPaymentDoc.getString(10);
            PaymentType = sentPaymentDoc.getString(11);
            LocalDocAmount = sentPaymentDoc.getString(12);
            UnpayAmount = sentPaymentDoc.getString(13);
            ChequeDate = sentPaymentDoc.getString(14);
        }

        try {

            JSONObject pmHeader = new JSONObject();
            pmHeader.put("CustomerCode", CustomerCode);
            pmHeader.put("companyid", CompanyID);
            pmHeader.put("Description", Description);
            pmHeader.put("Description2", Description2);
            pmHeader.put("Cancelled", "F");
            pmHeader.put("CustomerName", CustomerName);
            pmHeader.put("ChequeDate", ChequeDate);
            pmHeader.put("PaymentType", PaymentType);
            pmHeader.put("LocalDocAmount", LocalDocAmount);
            pmHeader.put("UnpayAmount", UnpayAmount);
            pmHeader.put("Area", Area);
            pmHeader.put("DocNo", pmDocKey);
            pmHeader.put("uniqueKey", "");
            pmHeader.put("PaymentAccount", PaymentAccount);
            pmHeader.put("DocDate", DocDate);
            pmHeader.put("ChequeNo", ChequeNo);
            pmHeader.put("Agent", Agent);

            pmHeaders.put(pmHeader);

            myDBHelper.updatePaymentDoc(pmDocKey, Description, Description2, PaymentAccount, ChequeNo, PaymentType, LocalDocAmount, UnpayAmount, ChequeDate, CompanyID);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Log.e("jdoe", "pmHeaders Json:" + gson.toJson(pmHeaders));
        } catch (JSONException e) {
            Log.e("jdoe", "passjsonheader:" + e.toString());
        }


        return pmHeaders;
    }

    /**
     * Adds one detail object per stored row of the payment, in cursor order. Rows with status
     * "Sent" are used unless fileType contains "draft", in which case "Draft" rows are used
     * instead.
     */
    private JSONArray passPMDetails(String pmDocKey) {
        JSONArray pmDetailJsonArray = new JSONArray();

        Cursor sentPaymentDetail = myDBHelper.getAllPaymentDetailDataByDocKey(pmDocKey, "Sent");
        if (fileType.toLowerCase().contains("draft")) {
            sentPaymentDetail = myDBHelper.getAllPaymentDetailDataByDocKey(pmDocKey, "Draft");
        }
        Log.e("jdoe", "passPMDetails:getAllPaymentDetailDataByDocKey(" + pmDocKey + ")");
        try {
            while (sentPaymentDetail.moveToNext()) {
                JSONObject pmDetailObject = new JSONObject();
                pmDetailObject.put("DocType", sentPaymentDetail.getString(0));
                pmDetailObject.put("pDtlDocNo", sentPaymentDetail.getString(1));
                pmDetailObject.put("DocNo", sentPaymentDetail.getString(2));
                pmDetailObject.put("DocDate", sentPaymentDetail.getString(3));
                pmDetailObject.put("DocAmount", sentPaymentDetail.getString(4));
                pmDetailObject.put("Outstanding", sentPaymentDetail.getString(5));
                pmDetailObject.put("Pay", sentPaymentDetail.getString(6));

                pmDetailJsonArray.put(pmDetailObject);
            }

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Log.e("jdoe", "pmDetails Json:" + gson.toJson(pmDetailJsonArray).toString());

        } catch (Exception e) {
            Log.e("jdoe", "passPMDetails:" + e.toString());
        }

        return pmDetailJsonArray;
    }


    /**
     * Builds the draft-cancel body with "SO Details", "SO Header", "PM Header" and "PM Details".
     * The payment parts are empty arrays unless invoiceNoPM is set and pmDocKey is non-empty. When
     * they are included, building them also marks that payment as sent locally.
     */
    private JSONObject getFinalizedData_Cancel(String OrderType, String invoiceDocKey, String pmDocKey, String CompanyID) {
        JSONObject mainObject = new JSONObject();


        // The header and items come from the draft's own rows, which the caller deletes right
        // after this returns.
        JSONArray OrderHeader = passJsonHeader_Cancel(OrderType, invoiceDocKey);
        JSONArray soDetails = passJsonDetails_Cancel(invoiceDocKey);

        JSONArray pmHeaders = PMHeader_JSON(pmDocKey, CompanyID);
        JSONArray pmDetails = PMDetailsm_JSON(pmDocKey, invoiceDocKey);


        try {

            mainObject.put("SO Details", soDetails);

            mainObject.put("SO Header", OrderHeader);

            mainObject.put("PM Header", pmHeaders);
            mainObject.put("PM Details", pmDetails);

            JSONObject customerHeader = OrderHeader.getJSONObject(0);

            String customerCode = customerHeader.getString("CustCode");
            Cursor myCustomerCursor = myDBHelper.getAllCustomerDataByCode(customerCode, CompanyID);
            myDBHelper.existsColumnInTable("my_customer", "FirstTimeSend");
            while (myCustomerCursor.moveToNext()) {
                String FirstTimeSend = myCustomerCursor.getString(19);

            }

        } catch (JSONException e) {
            Log.e("jdoe", e.toString());
        }
        return mainObject;
    }

    /**
     * Reads the draft document by DocNo and turns it into the header array. It forces DocStatus to
     * "Cancel", DocLastEditTime to now and Cancelled to "T". A failure while reading is logged,
     * and the rows read so far are kept.
     */
    public JSONArray passJsonHeader_Cancel(String OrderType, String docNo) {
        JSONArray soHeaderArray = new JSONArray();
        List<DataMyDocOrder> dataMyDocOrderList = new ArrayList<>();
        Cursor draftDoc = myDBHelper.getDraftDocumentDataByDocNo(docNo);
        Log.e("AdapterInvoice", "DocNo_1683 : " + docNo);

        try {
            while (draftDoc.moveToNext()) {

                String DocKey = draftDoc.getString(draftDoc.getColumnIndex("DocKey"));
                String Description = draftDoc.getString(draftDoc.getColumnIndex("Description"));
                String Order = draftDoc.getString(draftDoc.getColumnIndex("OrderType"));
                String DocStatus = "Cancel";
                String DBName = draftDoc.getString(draftDoc.getColumnIndex("DBName"));
                String Version = draftDoc.getString(draftDoc.getColumnIndex("Version"));
                String CustCode = draftDoc.getString(draftDoc.getColumnIndex("CustCode"));
                String CustName = draftDoc.getString(draftDoc.getColumnIndex("CustName"));
                String CustTaxCode = draftDoc.getString(draftDoc.getColumnIndex("CustTaxCode"));
                String CustTaxRate = draftDoc.getString(draftDoc.getColumnIndex("CustTaxRate"));
                String CustPriceTag = draftDoc.getString(draftDoc.getColumnIndex("CustPriceTag"));
                String CompanyName = draftDoc.getString(draftDoc.getColumnIndex("CompanyName"));
                String CompanyID = draftDoc.getString(draftDoc.getColumnIndex("CompanyID"));
                String Area = draftDoc.getString(draftDoc.getColumnIndex("Area"));
                String BranchName = draftDoc.getString(draftDoc.getColumnIndex("BranchName"));
                String BranchType = draftDoc.getString(draftDoc.getColumnIndex("BranchType"));
                String Agent = draftDoc.getString(draftDoc.getColumnIndex("Agent"));
                String Project = draftDoc.getString(draftDoc.getColumnIndex("Project"));
                String DocCreateTime = draftDoc.getString(draftDoc.getColumnIndex("DocCreateTime"));
                String DocLastEditTime = getDateTimeNow();
                String DocAmt = draftDoc.getString(draftDoc.getColumnIndex("DocAmt"));
                String PrintCount = draftDoc.getString(draftDoc.getColumnIndex("PrintCount"));
                String ReceiptNo = draftDoc.getString(draftDoc.getColumnIndex("ReceiptNo"));
                String Shipper = draftDoc.getString(draftDoc.getColumnIndex("Shipper"));
                String Country = draftDoc.getString(draftDoc.getColumnIndex("Country"));
                String CurrencyCode = draftDoc.getString(draftDoc.getColumnIndex("CurrencyCode"));
                String CurrencyRate = draftDoc.getString(draftDoc.getColumnIndex("CurrencyRate"));
                String Address1 = draftDoc.getString(draftDoc.getColumnIndex("Address1"));
                String Address2 = draftDoc.getString(draftDoc.getColumnIndex("Address2"));
                String Address3 = draftDoc.getString(draftDoc.getColumnIndex("Address3"));
                String Address4 = draftDoc.getString(draftDoc.getColumnIndex("Address4"));
                String Attention = draftDoc.getString(draftDoc.getColumnIndex("Attention"));
                String Phone1 = draftDoc.getString(draftDoc.getColumnIndex("Phone1"));
                String Fax1 = draftDoc.getString(draftDoc.getColumnIndex("Fax1"));
                String Latitude = draftDoc.getString(draftDoc.getColumnIndex("Latitude"));
                String Longitude = draftDoc.getString(draftDoc.getColumnIndex("Longitude"));
                String Email = draftDoc.getString(draftDoc.getColumnIndex("Email"));
                String DAddress1 = draftDoc.getString(draftDoc.getColumnIndex("DAddress1"));
                String DAddress2 = draftDoc.getString(draftDoc.getColumnIndex("DAddress2"));
                String DAddress3 = draftDoc.getString(draftDoc.getColumnIndex("DAddress3"));
                String DAddress4 = draftDoc.getString(draftDoc.getColumnIndex("DAddress4"));
                String DAttention = draftDoc.getString(draftDoc.getColumnIndex("DAttention"));
                String DAmount = draftDoc.getString(draftDoc.getColumnIndex("DAmount"));
                String DChequeAmt = draftDoc.getString(draftDoc.getColumnIndex("DChequeAmt"));
                String DChequeNo = draftDoc.getString(draftDoc.getColumnIndex("DChequeNo"));
                String DChequeDate = draftDoc.getString(draftDoc.getColumnIndex("DChequeDate"));
                String DTerm = draftDoc.getString(draftDoc.getColumnIndex("DTerm"));
                String DPaymentMethod = draftDoc.getString(draftDoc.getColumnIndex("DPaymentMethod"));
                String DPhone1 = draftDoc.getString(draftDoc.getColumnIndex("DPhone1"));
                String DFax1 = draftDoc.getString(draftDoc.getColumnIndex("DFax1"));
                String DEmail = draftDoc.getString(draftDoc.getColumnIndex("DEmail"));
                String FiveCentSetting = draftDoc.getString(draftDoc.getColumnIndex("FiveCentSetting"));
                String FiveCentRoundAdj = draftDoc.getString(draftDoc.getColumnIndex("FiveCentRoundAdj"));
                String OneCentSetting = draftDoc.getString(draftDoc.getColumnIndex("OneCentSetting"));
                String OneCentRoundAdj = draftDoc.getString(draftDoc.getColumnIndex("OneCentRoundAdj"));
                String OneCentTotalAmt = draftDoc.getString(draftDoc.getColumnIndex("OneCentTotalAmt"));
                String TotalExTaxAmt = draftDoc.getString(draftDoc.getColumnIndex("TotalExTaxAmt"));
                String ConfirmOrder = draftDoc.getString(draftDoc.getColumnIndex("ConfirmOrder"));
                String Term = draftDoc.getString(draftDoc.getColumnIndex("Term"));
                String LocalTaxAmt = draftDoc.getString(draftDoc.getColumnIndex("LocalTaxAmt"));
                String TransNo = draftDoc.getString(draftDoc.getColumnIndex("TransNo"));
                String TotalDisc = draftDoc.getString(draftDoc.getColumnIndex("TotalDisc"));
                String TotalDiscAmt = draftDoc.getString(draftDoc.getColumnIndex("TotalDiscAmt"));
                String isCC = draftDoc.getString(draftDoc.getColumnIndex("isCC"));
                String UDF30 = draftDoc.getString(draftDoc.getColumnIndex("UDF30"));
                String Remark1 = draftDoc.getString(draftDoc.getColumnIndex("Remark1"));
                String Remark2 = draftDoc.getString(draftDoc.getColumnIndex("Remark2"));
                String DiscTotal = draftDoc.getString(draftDoc.getColumnIndex("DiscTotal"));
                String DisAmtTotal = draftDoc.getString(draftDoc.getColumnIndex("DisAmtTotal"));


                dataMyDocOrderList.add(new DataMyDocOrder(DocKey, Description, Order, DocStatus, DBName, Version, CustCode, CustName, CustTaxCode, CustTaxRate, CustPriceTag, CompanyName, CompanyID, Area, BranchName, BranchType, Agent, Project, DocCreateTime, DocLastEditTime, DocAmt, PrintCount, ReceiptNo, Shipper, Country, CurrencyCode, CurrencyRate, Address1, Address2, Address3, Address4, Attention, Phone1, Fax1, Latitude, Longitude, Email, DAddress1, DAddress2, DAddress3, DAddress4, DAttention, DAmount, DChequeAmt, DChequeNo, DChequeDate, DTerm, DPaymentMethod, DPhone1, DFax1, DEmail, FiveCentSetting, FiveCentRoundAdj, OneCentSetting, OneCentRoundAdj, OneCentTotalAmt, TotalExTaxAmt, ConfirmOrder, Term, LocalTaxAmt, TransNo, TotalDisc, TotalDiscAmt, Remark1, Remark2, isCC, UDF30, DiscTotal, DisAmtTotal));

                Log.e("AdapterInvoice", "dataMyDocOrderList_1 : " + dataMyDocOrderList.size());
            }
        } catch (Exception e) {
            Log.d("AdapterInvoice", "getMyDoc_1769 : " + e);
        }

        Log.e("AdapterInvoice", "dataMyDocOrderList_2 : " + dataMyDocOrderList.size());

        // One JSONObject is filled for every list entry, so its final values come from the last
        // draft row read.
        JSONObject soHeaderObject = new JSONObject();

        for (int i = 0; i < dataMyDocOrderList.size(); i++) {
            try {
                DataMyDocOrder dataMyDocOrder = dataMyDocOrderList.get(i);
                // DocNo is the method's argument, not a column value.
                soHeaderObject.put("DocNo", docNo);
                soHeaderObject.put("DocKey", dataMyDocOrder.DocKey);
                soHeaderObject.put("Description", dataMyDocOrder.Description);
                soHeaderObject.put("OrderType", dataMyDocOrder.OrderType);
                soHeaderObject.put("DocStatus", dataMyDocOrder.DocStatus);
                soHeaderObject.put("DBName", dataMyDocOrder.DBName);
                soHeaderObject.put("Version", dataMyDocOrder.Version);
                soHeaderObject.put("CustCode", dataMyDocOrder.CustCode);
                soHeaderObject.put("CustName", dataMyDocOrder.CustName);
                soHeaderObject.put("CustTaxCode", dataMyDocOrder.CustTaxCode);
                soHeaderObject.put("CustTaxRate", dataMyDocOrder.CustTaxRate);
                soHeaderObject.put("CustPriceTag", dataMyDocOrder.CustPriceTag);
                soHeaderObject.put("CompanyName", dataMyDocOrder.CompanyName);
                soHeaderObject.put("CompanyID", dataMyDocOrder.CompanyID);
                soHeaderObject.put("Area", dataMyDocOrder.Area);
                soHeaderObject.put("BranchName", dataMyDocOrder.BranchName);
                soHeaderObject.put("BranchType", dataMyDocOrder.BranchType);
                soHeaderObject.put("Agent", dataMyDocOrder.Agent);
                soHeaderObject.put("Project", dataMyDocOrder.Project);
                soHeaderObject.put("DocCreateTime", dataMyDocOrder.DocCreateTime);
                soHeaderObject.put("DocLastEditTime", dataMyDocOrder.DocLastEditTime);
                soHeaderObject.put("DocAmt", dataMyDocOrder.DocAmt);
                soHeaderObject.put("PrintCount", dataMyDocOrder.PrintCount);
                soHeaderObject.put("ReceiptNo", dataMyDocOrder.ReceiptNo);
                soHeaderObject.put("Shipper", dataMyDocOrder.Shipper);
                soHeaderObject.put("Country", dataMyDocOrder.Country);
                soHeaderObject.put("CurrencyCode", dataMyDocOrder.CurrencyCode);
                soHeaderObject.put("CurrencyRate", dataMyDocOrder.CurrencyRate);
                soHeaderObject.put("Address1", dataMyDocOrder.Address1);
                soHeaderObject.put("Address2", dataMyDocOrder.Address2);
                soHeaderObject.put("Address3", dataMyDocOrder.Address3);
                soHeaderObject.put("Address4", dataMyDocOrder.Address4);
                soHeaderObject.put("Attention", dataMyDocOrder.Attention);
                soHeaderObject.put("Phone1", dataMyDocOrder.Phone1);
                soHeaderObject.put("Fax1", dataMyDocOrder.Fax1);
                soHeaderObject.put("Term", dataMyDocOrder.Term);
                soHeaderObject.put("Latitude", dataMyDocOrder.Latitude);
                soHeaderObject.put("Longtitude", dataMyDocOrder.Longitude);
                soHeaderObject.put("Email", dataMyDocOrder.Email);
                soHeaderObject.put("DAddress1", dataMyDocOrder.DAddress1);
                soHeaderObject.put("DAddress2", dataMyDocOrder.DAddress2);
                soHeaderObject.put("DAddress3", dataMyDocOrder.DAddress3);
                soHeaderObject.put("DAddress4", dataMyDocOrder.DAddress4);
                soHeaderObject.put("DAttention", dataMyDocOrder.DAttention);
                soHeaderObject.put("DAmount", dataMyDocOrder.DAmount);
                soHeaderObject.put("DChequeAmt", dataMyDocOrder.DChequeAmt);
                soHeaderObject.put("DChequeNo", dataMyDocOrder.DChequeNo);
                soHeaderObject.put("DChequeDate", dataMyDocOrder.DChequeDate);
                soHeaderObject.put("DTerm", dataMyDocOrder.DTerm);
                soHeaderObject.put("DPaymentMethod", dataMyDocOrder.DPaymentMethod);
                soHeaderObject.put("DPhone1", dataMyDocOrder.DPhone1);
                soHeaderObject.put("DFax1", dataMyDocOrder.DFax1);
                soHeaderObject.put("DEmail", dataMyDocOrder.DEmail);
                soHeaderObject.put("FiveCentSetting", dataMyDocOrder.FiveCentSetting);
                soHeaderObject.put("FiveCentRoundAdj", dataMyDocOrder.FiveCentRoundAdj);
                soHeaderObject.put("OneCentSetting", dataMyDocOrder.OneCentSetting);
                soHeaderObject.put("OneCentRoundAdj", dataMyDocOrder.OneCentRoundAdj);
                soHeaderObject.put("OneCentTotalAmt", dataMyDocOrder.OneCentTotalAmt);
                soHeaderObject.put("TotalExTaxAmt", dataMyDocOrder.TotalExTaxAmt);
                soHeaderObject.put("ConfirmOrder", dataMyDocOrder.ConfirmOrder);
                soHeaderObject.put("LocalTaxAmt", dataMyDocOrder.LocalTaxAmt);
                soHeaderObject.put("TransNo", dataMyDocOrder.TransNo);
                soHeaderObject.put("TotalDisc", dataMyDocOrder.TotalDisc);
                soHeaderObject.put("TotalDiscAmt", dataMyDocOrder.TotalDiscAmt);
                // TotalAfterDiscAmt reuses TotalExTaxAmt. UDF1 to UDF29 and Remark3 to Remark30
                // are sent as empty strings.
                soHeaderObject.put("TotalAfterDiscAmt", dataMyDocOrder.TotalExTaxAmt);
                soHeaderObject.put("UDF1", "");
                soHeaderObject.put("UDF2", "");
                soHeaderObject.put("UDF3", "");
                soHeaderObject.put("UDF4", "");
                soHeaderObject.put("UDF5", "");
                soHeaderObject.put("UDF6", "");
                soHeaderObject.put("UDF7", "");
                soHeaderObject.put("UDF8", "");
                soHeaderObject.put("UDF9", "");
                soHeaderObject.put("UDF10", "");
                soHeaderObject.put("UDF11", "");
                soHeaderObject.put("UDF12", "");
                soHeaderObject.put("UDF13", "");
                soHeaderObject.put("UDF14", "");
                soHeaderObject.put("UDF15", "");
                soHeaderObject.put("UDF16", "");
                soHeaderObject.put("UDF17", "");
                soHeaderObject.put("UDF18", "");
                soHeaderObject.put("UDF19", "");
                soHeaderObject.put("UDF20", "");
                soHeaderObject.put("UDF21", "");
                soHeaderObject.put("UDF22", "");
                soHeaderObject.put("UDF23", "");
                soHeaderObject.put("UDF24", "");
                soHeaderObject.put("UDF25", "");
                soHeaderObject.put("UDF26", "");
                soHeaderObject.put("UDF27", "");
                soHeaderObject.put("UDF28", "");
                soHeaderObject.put("UDF29", "");
                soHeaderObject.put("UDF30", dataMyDocOrder.UDF30);
                soHeaderObject.put("Remark1", dataMyDocOrder.Remark1);
                soHeaderObject.put("Remark2", dataMyDocOrder.Remark2);
                soHeaderObject.put("Remark3", "");
                soHeaderObject.put("Remark4", "");
                soHeaderObject.put("Remark5", "");
                soHeaderObject.put("Remark6", "");
                soHeaderObject.put("Remark7", "");
                soHeaderObject.put("Remark8", "");
                soHeaderObject.put("Remark9", "");
                soHeaderObject.put("Remark10", "");
                soHeaderObject.put("Remark11", "");
                soHeaderObject.put("Remark12", "");
                soHeaderObject.put("Remark13", "");
                soHeaderObject.put("Remark14", "");
                soHeaderObject.put("Remark15", "");
                soHeaderObject.put("Remark16", "");
                soHeaderObject.put("Remark17", "");
                soHeaderObject.put("Remark18", "");
                soHeaderObject.put("Remark19", "");
                soHeaderObject.put("Remark20", "");
                soHeaderObject.put("Remark21", "");
                soHeaderObject.put("Remark22", "");
                soHeaderObject.put("Remark23", "");
                soHeaderObject.put("Remark24", "");
                soHeaderObject.put("Remark25", "");
                soHeaderObject.put("Remark26", "");
                soHeaderObject.put("Remark27", "");
                soHeaderObject.put("Remark28", "");
                soHeaderObject.put("Remark29", "");
                soHeaderObject.put("Remark30", "");
                soHeaderObject.put("Cancelled", "T");
                soHeaderObject.put("DiscTotal", dataMyDocOrder.DiscTotal);
                soHeaderObject.put("DiscAmtTotal", dataMyDocOrder.DisAmtTotal);
                soHeaderArray.put(soHeaderObject);

                Log.d("AdapterInvoice", "SOHeaderArray_1910 : " + soHeaderArray.toString());
            } catch (JSONException e) {
                Log.e("AdapterInvoice", "SOHeaderObject_1912 : " + e.toString());
            }
        }
        return soHeaderArray;
    }


    /**
     * Reads the draft's items by fixed column positions and builds one detail object per item,
     * with Seq renumbered from 1. Discount percentages and amounts are normalised and joined with
     * "%2B", the URL-encoded plus sign. An item whose JSON fails is skipped and logged, and the
     * rest are still added.
     */
    public JSONArray passJsonDetails_Cancel(String docKey) {
        JSONArray soDetailArray = new JSONArray();
        List<DataDocumentItem> dataDocumentItemList = new ArrayList<>();

        // Column indexes up to 104 are read. A read failure stops the loop, and the items read so
        // far are kept.
        Cursor itemData = myDBHelper.getDocumentItemDataByDocKey(docKey);

        try {
            while (itemData.moveToNext()) {
                String ProjectCode = itemData.getString(1);
                String ItemCategory = itemData.getString(2);
                String ItemCode = itemData.getString(3);
                String Description = itemData.getString(4);
                String Seq = itemData.getString(5);
                String UOM = itemData.getString(6);
                String Liv1 = itemData.getString(7);
                String Liv2 = itemData.getString(8);
                String Liv3 = itemData.getString(9);
                String CustItem = itemData.getString(10);
                String Grade = itemData.getString(11);
                String Location = itemData.getString(12);
                String SerialNo = itemData.getString(13);
                String BatchNo = itemData.getString(14);
                String Printable = itemData.getString(15);
                String TaxCode = itemData.getString(16);
                String TaxRate = itemData.getString(17);
                String TaxInclusive = itemData.getString(18);
                String SupplyQty = itemData.getString(19);
                String DocQty = itemData.getString(20);
                String ActualQty = itemData.getString(21);
                String TimeLimit = itemData.getString(22);
                String Rate = itemData.getString(23);
                String Streamline = itemData.getString(24);
                String BreakDown = itemData.getString(25);
                String BarCode = itemData.getString(26);
                String Qty = itemData.getString(27);
                String UnitPrice = itemData.getString(28);
                String DiscAmt = itemData.getString(29);
                String TaxAmt = itemData.getString(30);
                String Disc = itemData.getString(31);
                String SubTotal = itemData.getString(32);
                String TaxIncAmt = itemData.getString(33);
                itemData.getString(43);
                itemData.getString(44);
                itemData.getString(45);
                String Project = itemData.getString(63);
                String BatchCode = itemData.getString(64);
                String DiscAmt1 = itemData.getString(95);
                String DiscAmt2 = itemData.getString(96);
                String DiscAmt3 = itemData.getString(97);
                String Disc1 = itemData.getString(98);
                String Disc2 = itemData.getString(99);
                String Disc3 = itemData.getString(100);
                String DtlUDF11 = itemData.getString(101);
                String DtlUDF12 = itemData.getString(102);
                String DtlUDF13 = itemData.getString(103);
                String BatchDesc = itemData.getString(104);

                DataDocumentItem dataDocumentItem = new DataDocumentItem(docKey, ProjectCode, ItemCategory, ItemCode, Description, Seq, UOM, Liv1, Liv2, Liv3, CustItem, Grade, Location, SerialNo, BatchNo, Printable, TaxCode, TaxRate, TaxInclusive, SupplyQty, DocQty, ActualQty, TimeLimit, Rate, Streamline, BreakDown, BarCode, Qty, UnitPrice, DiscAmt, TaxAmt, Disc, SubTotal, TaxIncAmt, Project, BatchCode, DiscAmt1, DiscAmt2, DiscAmt3, Disc1, Disc2, Disc3, DtlUDF11, DtlUDF12, DtlUDF13, BatchDesc);
                dataDocumentItemList.add(dataDocumentItem);
            }
        } catch (Exception e) {
            Log.e("AdapterCreditNote", "itemData_739 : " + e.toString());
        }


        for (int i = 0; i < dataDocumentItemList.size(); i++) {
            JSONObject doSODetailObject = new JSONObject();
            try {
                DataDocumentItem dataDocumentItem = dataDocumentItemList.get(i);

                // Disc4 and Disc5 are not filled from the cursor here. They are parsed only when
                // non-blank and count as 0 otherwise.
                double Disc1, Disc2, Disc3, Disc4, Disc5;
                Disc1 = Double.parseDouble(dataDocumentItem.Disc1);
                Disc2 = Double.parseDouble(dataDocumentItem.Disc2);
                Disc3 = Double.parseDouble(dataDocumentItem.Disc3);

                Disc4 = StringUtils.isNotBlank(dataDocumentItem.Disc4) ? Double.parseDouble(dataDocumentItem.Disc4) : 0;
                Disc5 = StringUtils.isNotBlank(dataDocumentItem.Disc5) ? Double.parseDouble(dataDocumentItem.Disc5) : 0;

                Double discountAmount, isDisc;
                // The gross amount is UnitPrice times Qty, e.g. 10 × 5 = 50.
                discountAmount = (Double.valueOf(Double.parseDouble(dataDocumentItem.UnitPrice))) * (Double.valueOf(Double.parseDouble(dataDocumentItem.Qty)));


                // Percentages cascade: Disc1 applies to the gross and Disc2 to what is left.
                // Example: 50 with 10% and 10% gives DiscAmt1 "5.00" and DiscAmt2 "4.50", leaving
                // 40.5.
                if (Disc1 != 0) {
                    isDisc = discountAmount * (Disc1 / 100);
                    dataDocumentItem.DiscAmt1 = String.format("%.2f", isDisc);
                    discountAmount -= isDisc;
                }

                if (Disc2 != 0) {
                    isDisc = discountAmount * (Disc2 / 100);
                    dataDocumentItem.DiscAmt2 = String.format("%.2f", isDisc);
                    discountAmount -= isDisc;
                }

                // Disc3, Disc4 and Disc5 are each computed on the amount left after Disc2, since
                // the running amount is not reduced after them. For example, 40.5 at 20% gives
                // "8.10".
                if (Disc3 != 0) {
                    isDisc = discountAmount * (Disc3 / 100);
                    dataDocumentItem.DiscAmt3 = String.format("%.2f", isDisc);
                }

                if (Disc4 != 0) {
                    isDisc = discountAmount * (Disc4 / 100);
                    dataDocumentItem.DiscAmt4 = String.format("%.2f", isDisc);
                }

                if (Disc5 != 0) {
                    isDisc = discountAmount * (Disc5 / 100);
                    dataDocumentItem.DiscAmt5 = String.format("%.2f", isDisc);
                }

                // Trailing zeros are stripped, so "10.00" becomes "10" and "4.50" becomes "4.5".
                // The zero checks below compare against these forms.
                dataDocumentItem.Disc1 = prettyString(dataDocumentItem.Disc1);
                dataDocumentItem.Disc2 = prettyString(dataDocumentItem.Disc2);
                dataDocumentItem.Disc3 = prettyString(dataDocumentItem.Disc3);
                dataDocumentItem.Disc4 = prettyString(dataDocumentItem.Disc4);
                dataDocumentItem.Disc5 = prettyString(dataDocumentItem.Disc5);

                dataDocumentItem.DiscAmt1 = prettyString(dataDocumentItem.DiscAmt1);
                dataDocumentItem.DiscAmt2 = prettyString(dataDocumentItem.DiscAmt2);
                dataDocumentItem.DiscAmt3 = prettyString(dataDocumentItem.DiscAmt3);
                dataDocumentItem.DiscAmt4 = prettyString(dataDocumentItem.DiscAmt4);
                dataDocumentItem.DiscAmt5 = prettyString(dataDocumentItem.DiscAmt5);


                doSODetailObject.put("DtlDocKey", docKey);
                doSODetailObject.put("ItemCode", dataDocumentItem.ItemCode);
                doSODetailObject.put("ItemID", dataDocumentItem.ItemID);
                doSODetailObject.put("Desc1", dataDocumentItem.Desc1);
                doSODetailObject.put("Desc2", dataDocumentItem.Desc2);
                doSODetailObject.put("Desc3", dataDocumentItem.Desc3);
                doSODetailObject.put("UOM", dataDocumentItem.UOM);
                doSODetailObject.put("UnitPrice", dataDocumentItem.UnitPrice);
                doSODetailObject.put("Qty", dataDocumentItem.Qty);

                // Only the exact text "0.00" marks an item as free of charge.
                if (dataDocumentItem.UnitPrice.equals("0.00")) {
                    dataDocumentItem.ItemType = "FOC";
                }

                doSODetailObject.put("ItemType", dataDocumentItem.ItemType);
                doSODetailObject.put("ItemPriceTag", dataDocumentItem.ItemPriceTag);
                doSODetailObject.put("Project", dataDocumentItem.Project);


                // Cascading amounts 1 to 3 used for DiscTotalAmt, computed only when Disc1 is
                // non-zero. For example, 50 at 10%, 10% and 20% gives 5, 4.5 and 8.1, totalling
                // 17.6.
                if (Double.parseDouble(dataDocumentItem.Disc1) != 0) {
                    dataDocumentItem.itemDiscountAmt = ((Double.parseDouble(dataDocumentItem.UnitPrice)) * (Double.parseDouble(dataDocumentItem.Qty)) * (Double.parseDouble(dataDocumentItem.Disc1)) / 100);
                    dataDocumentItem.itemDiscountAmt2 = (((Double.parseDouble(dataDocumentItem.UnitPrice)) * (Double.parseDouble(dataDocumentItem.Qty))) - dataDocumentItem.itemDiscountAmt) * (Double.parseDouble(dataDocumentItem.Disc2)) / 100;
                    dataDocumentItem.itemDiscountAmt3 = (((Double.parseDouble(dataDocumentItem.UnitPrice)) * Double.parseDouble(dataDocumentItem.Qty)) - dataDocumentItem.itemDiscountAmt - dataDocumentItem.itemDiscountAmt2) * (Double.parseDouble(dataDocumentItem.Disc3)) / 100;
                    Log.d("jdoe", dataDocumentItem.UnitPrice + dataDocumentItem.Qty + dataDocumentItem.itemDiscountAmt + dataDocumentItem.itemDiscountAmt2 + dataDocumentItem.itemDiscountAmt3);
                }

                // DiscAmt joins the non-zero amounts in order, e.g. "5%2B4.5". The whole JSON is
                // URL-encoded again when posted.
                if (Double.parseDouble(dataDocumentItem.DiscAmt1) == 0) {
                    doSODetailObject.put("DiscAmt", "0");
                } else if (Double.parseDouble(dataDocumentItem.DiscAmt2) == 0) {
                    doSODetailObject.put("DiscAmt", dataDocumentItem.DiscAmt1);
                } else if (Double.parseDouble(dataDocumentItem.DiscAmt3) == 0) {
                    doSODetailObject.put("DiscAmt", dataDocumentItem.DiscAmt1 + "%2B" + dataDocumentItem.DiscAmt2);
                } else if (!StringUtils.isBlank(dataDocumentItem.DiscAmt4) && Double.parseDouble(dataDocumentItem.DiscAmt4) != 0) {
                    if (!StringUtils.isBlank(dataDocumentItem.DiscAmt5) && Double.parseDouble(dataDocumentItem.DiscAmt5) != 0) {
                        doSODetailObject.put("DiscAmt", dataDocumentItem.DiscAmt1 + "%2B" + dataDocumentItem.DiscAmt2 + "%2B" + dataDocumentItem.DiscAmt3 + "%2B" + dataDocumentItem.DiscAmt4 + "%2B" + dataDocumentItem.DiscAmt5);
                    } else {
                        doSODetailObject.put("DiscAmt", dataDocumentItem.DiscAmt1 + "%2B" + dataDocumentItem.DiscAmt2 + "%2B" + dataDocumentItem.DiscAmt3 + "%2B" + dataDocumentItem.DiscAmt4);
                    }
                } else {
                    doSODetailObject.put("DiscAmt", dataDocumentItem.DiscAmt1 + "%2B" + dataDocumentItem.DiscAmt2 + "%2B" + dataDocumentItem.DiscAmt3);
                }

                // After prettyString a zero amount reads "0", so these checks send "0" for any
                // zero.
                if (dataDocumentItem.DiscAmt1.equals("0.0") || dataDocumentItem.DiscAmt1.equals("0")) {
                    doSODetailObject.put("DiscAmt1", "0");
                } else {
                    doSODetailObject.put("DiscAmt1", dataDocumentItem.DiscAmt1);
                }

                if (dataDocumentItem.DiscAmt2.equals("0.0") || dataDocumentItem.DiscAmt2.equals("0")) {
                    doSODetailObject.put("DiscAmt2", "0");
                } else {
                    doSODetailObject.put("DiscAmt2", dataDocumentItem.DiscAmt2);
                }

                if (dataDocumentItem.DiscAmt3.equals("0.0") || dataDocumentItem.DiscAmt3.equals("0")) {
                    doSODetailObject.put("DiscAmt3", "0");
                } else {
                    doSODetailObject.put("DiscAmt3", dataDocumentItem.DiscAmt3);
                }

                if (StringUtils.isBlank(dataDocumentItem.DiscAmt4) || dataDocumentItem.DiscAmt4.equals("0.0") || dataDocumentItem.DiscAmt4.equals("0")) {
                    doSODetailObject.put("DiscAmt4", "0");
                } else {
                    doSODetailObject.put("DiscAmt4", dataDocumentItem.DiscAmt4);
                }

                if (StringUtils.isBlank(dataDocumentItem.DiscAmt5) || dataDocumentItem.DiscAmt5.equals("0.0") || dataDocumentItem.DiscAmt5.equals("0")) {
                    doSODetailObject.put("DiscAmt5", "0");
                } else {
                    doSODetailObject.put("DiscAmt5", dataDocumentItem.DiscAmt5);
                }

                doSODetailObject.put("DiscTotalAmt", Global.formatToString((dataDocumentItem.itemDiscountAmt + dataDocumentItem.itemDiscountAmt2 + dataDocumentItem.itemDiscountAmt3 + dataDocumentItem.itemDiscountAmt4 + dataDocumentItem.itemDiscountAmt5)));


                // A "+" in the combined discount text becomes "%2B". A null Disc throws and is
                // replaced by an empty string.
                try {
                    dataDocumentItem.Disc = dataDocumentItem.Disc.replace("+", "%2B");
                } catch (Exception e) {
                    dataDocumentItem.Disc = "";
                }


                doSODetailObject.put("Disc", dataDocumentItem.Disc);


                // Percentages are sent with a "%" sign, e.g. "10%"; zero or blank ones are sent as
                // empty strings.
                if (dataDocumentItem.Disc1.equals("0.0") || dataDocumentItem.Disc1.equals("0")) {
                    doSODetailObject.put("Disc1", "");
                } else {
                    doSODetailObject.put("Disc1", dataDocumentItem.Disc1 + "%");
                }

                if (dataDocumentItem.Disc2.equals("0.0") || dataDocumentItem.Disc2.equals("0")) {
                    doSODetailObject.put("Disc2", "");
                } else {
                    doSODetailObject.put("Disc2", dataDocumentItem.Disc2 + "%");
                }

                if (dataDocumentItem.Disc3.equals("0.0") || dataDocumentItem.Disc3.equals("0")) {
                    doSODetailObject.put("Disc3", "");
                } else {
                    doSODetailObject.put("Disc3", dataDocumentItem.Disc3 + "%");
                }

                if (StringUtils.isBlank(dataDocumentItem.Disc4) || dataDocumentItem.Disc4.equals("0.0") || dataDocumentItem.Disc4.equals("0")) {
                    doSODetailObject.put("Disc4", "");
                } else {
                    doSODetailObject.put("Disc4", dataDocumentItem.Disc4 + "%");
                }

                if (StringUtils.isBlank(dataDocumentItem.Disc5) || dataDocumentItem.Disc5.equals("0.0") || dataDocumentItem.Disc5.equals("0")) {
                    doSODetailObject.put("Disc5", "");
                } else {
                    doSODetailObject.put("Disc5", dataDocumentItem.Disc5 + "%");
                }

                // When there is no first percentage, Disc is rebuilt from the discount amounts
                // instead, joined with "%2B".
                if (dataDocumentItem.Disc1.equals("0.0") || dataDocumentItem.Disc1.equals("0")) {
                    doSODetailObject.remove("Disc");
                    if (Double.parseDouble(dataDocumentItem.DiscAmt1) == 0) {
                        doSODetailObject.put("Disc", "");
                    } else if (Double.parseDouble(dataDocumentItem.DiscAmt2) == 0) {
                        doSODetailObject.put("Disc", dataDocumentItem.DiscAmt1);
                    } else if (Double.parseDouble(dataDocumentItem.DiscAmt3) == 0) {
                        doSODetailObject.put("Disc", dataDocumentItem.DiscAmt1 + "%2B" + dataDocumentItem.DiscAmt2);
                    } else if (Double.parseDouble(dataDocumentItem.DiscAmt4) == 0) {
                        doSODetailObject.put("Disc", dataDocumentItem.DiscAmt1 + "%2B" + dataDocumentItem.DiscAmt2 + "%2B" + dataDocumentItem.DiscAmt3);
                    } else if (Double.parseDouble(dataDocumentItem.DiscAmt5) == 0) {
                        doSODetailObject.put("Disc", dataDocumentItem.DiscAmt1 + "%2B" + dataDocumentItem.DiscAmt2 + "%2B" + dataDocumentItem.DiscAmt3 + "%2B" + dataDocumentItem.DiscAmt4);
                    } else {
                        doSODetailObject.put("Disc", dataDocumentItem.DiscAmt1 + "%2B" + dataDocumentItem.DiscAmt2 + "%2B" + dataDocumentItem.DiscAmt3 + "%2B" + dataDocumentItem.DiscAmt4 + "%2B" + dataDocumentItem.DiscAmt5);
                    }
                }


                // Sequence numbers are regenerated from the cursor order, starting at 1.
                doSODetailObject.put("Seq", i + 1);
                doSODetailObject.put("TaxCode", dataDocumentItem.TaxCode);
                doSODetailObject.put("Rate", dataDocumentItem.Rate);
                doSODetailObject.put("BarCode", dataDocumentItem.BarCode);
                doSODetailObject.put("TaxAmt", Double.parseDouble(dataDocumentItem.TaxAmt));

                // An empty tax rate is sent as an empty string; any other value is sent as a
                // number.
                if (dataDocumentItem.TaxRate.length() > 0) {
                    doSODetailObject.put("TaxRate", Double.parseDouble(dataDocumentItem.TaxRate));
                } else {
                    doSODetailObject.put("TaxRate", "");
                }

                // SubTotal is sent without tax, e.g. 106 with tax of 6 gives 100.
                doSODetailObject.put("SubTotal", Double.parseDouble(dataDocumentItem.SubTotal) - Double.parseDouble(dataDocumentItem.TaxAmt));
                doSODetailObject.put("TaxInclusive", dataDocumentItem.TaxInclusive);
                doSODetailObject.put("TaxIncAmt", Double.parseDouble(dataDocumentItem.TaxIncAmt));
                doSODetailObject.put("Printable", Integer.parseInt(dataDocumentItem.Printable));
                doSODetailObject.put("Location", dataDocumentItem.Location);
                doSODetailObject.put("DeliveryDate", dataDocumentItem.DeliveryDate);


                if (StringUtils.isEmpty(dataDocumentItem.ItemRemark1)) {
                    doSODetailObject.put("ItemRemark1", "");
                } else {
                    doSODetailObject.put("ItemRemark1", dataDocumentItem.ItemRemark1);
                }

                if (StringUtils.isEmpty(dataDocumentItem.ItemRemark2)) {
                    doSODetailObject.put("ItemRemark2", "");
                } else {
                    doSODetailObject.put("ItemRemark2", dataDocumentItem.ItemRemark2);
                }

                doSODetailObject.put("PckgUniKey", dataDocumentItem.PckgUniKey);

                doSODetailObject.put("PckgQty", dataDocumentItem.PckgQty);


                // Empty image fields default to "noImg.jpg", and empty batch fields become empty
                // strings.
                doSODetailObject.put("DtlUDF11", StringUtils.isEmpty(dataDocumentItem.DtlUDF11) ? "noImg.jpg" : dataDocumentItem.DtlUDF11);
                doSODetailObject.put("DtlUDF12", StringUtils.isEmpty(dataDocumentItem.DtlUDF12) ? "noImg.jpg" : dataDocumentItem.DtlUDF12);
                doSODetailObject.put("DtlUDF13", StringUtils.isEmpty(dataDocumentItem.DtlUDF13) ? "noImg.jpg" : dataDocumentItem.DtlUDF13);
                doSODetailObject.put("BatchCode", StringUtils.isEmpty(dataDocumentItem.BatchCode) ? "" : dataDocumentItem.BatchCode);
                doSODetailObject.put("BatchDesc", StringUtils.isEmpty(dataDocumentItem.BatchDesc) ? "" : dataDocumentItem.BatchDesc);


                soDetailArray.put(doSODetailObject);
                Log.d("AdapterInvoice", "SODetailsArray_2224 : " + soDetailArray.toString());
            } catch (JSONException e) {
                Log.e("AdapterInvoice", "SODetailsArray_2226 : " + e.toString());
            }
        }

        return soDetailArray;
    }

    /**
     * Builds the linked payment's header for a draft cancel, with Cancelled "T". It returns an
     * empty array when no payment is linked. Otherwise it uses the last matching row and marks the
     * draft payment as sent locally through updateDraftPaymentToSent.
     */
    public JSONArray PMHeader_JSON(String pmDocKey, String CompanyID) {
        JSONArray pmHeaders = new JSONArray();

        if (pmDocKey == "" || !invoiceNoPM) return pmHeaders;
        try {
            Cursor pmHead = myDBHelper.getAllPaymentDocByPMDocKey(pmDocKey, CompanyID);
            String agent = "";
            String CustomerCode = "";
            String CustomerName = "";
            String PMCompanyID = "";
            String Description = "";
            String Description2 = "";
            String Area = "";
            String PaymentAccount = "";
            String DocDate = "";
            String DocNo = "";
            String ChequeDate = "";
            String ChequeNo = "";
            String PaymentType = "";
            String LocalDocAmount = "";
            String UnpayAmount = "";
            String Canc = "T";
            String Currency = "";
            String CurrencyR = "";

            // Columns are read by name. With no row, every field stays empty but a header is still
            // added.
            while (pmHead.moveToNext()) {
                CustomerCode = pmHead.getString(pmHead.getColumnIndex("CustomerCode"));
                CustomerName = pmHead.getString(pmHead.getColumnIndex("CustomerName"));
                PMCompanyID = pmHead.getString(pmHead.getColumnIndex("CompanyID"));
                DocNo = pmHead.getString(pmHead.getColumnIndex("DocNo"));
                DocDate = pmHead.getString(pmHead.getColumnIndex("DocDate"));
                Description = pmHead.getString(pmHead.getColumnIndex("Description"));
                Description2 = pmHead.getString(pmHead.getColumnIndex("Description2"));
                Area = pmHead.getString(pmHead.getColumnIndex("Area"));
                agent = pmHead.getString(pmHead.getColumnIndex("Agent"));
                PaymentAccount = pmHead.getString(pmHead.getColumnIndex("PaymentAccount"));
                ChequeNo = pmHead.getString(pmHead.getColumnIndex("ChequeNo"));
                PaymentType = pmHead.getString(pmHead.getColumnIndex("PaymentType"));
                LocalDocAmount = pmHead.getString(pmHead.getColumnIndex("LocalDocAmount"));
                UnpayAmount = pmHead.getString(pmHead.getColumnIndex("UnpayAmount"));
                ChequeDate = pmHead.getString(pmHead.getColumnIndex("ChequeDate"));
                Currency = pmHead.getString(pmHead.getColumnIndex("CurrencyCode"));
                CurrencyR = pmHead.getString(pmHead.getColumnIndex("CurrencyRate"));
            }

            JSONObject pmHeader = new JSONObject();
            pmHeader.put("CustomerCode", CustomerCode);
            pmHeader.put("companyid", PMCompanyID);
            pmHeader.put("Description", Description);
            pmHeader.put("Description2", Description2);
            pmHeader.put("Cancelled", Canc);
            pmHeader.put("CustomerName", CustomerName);
            pmHeader.put("ChequeDate", ChequeDate);
            pmHeader.put("PaymentType", PaymentType);
            pmHeader.put("LocalDocAmount", LocalDocAmount);
            pmHeader.put("UnpayAmount", UnpayAmount);
            pmHeader.put("Area", Area);
            pmHeader.put("DocNo", DocNo);
            pmHeader.put("uniqueKey", "");
            pmHeader.put("PaymentAccount", PaymentAccount);
            pmHeader.put("DocDate", DocDate);
            pmHeader.put("ChequeNo", ChequeNo);
            pmHeader.put("Agent", agent);
            pmHeader.put("CurrencyCode", Currency);
            pmHeader.put("CurrencyRate", CurrencyR);

            pmHeaders.put(pmHeader);

            myDBHelper.updateDraftPaymentToSent(pmDocKey, CompanyID);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Log.e("ActivitySummary", "pmHeadersJson_3104 : " + gson.toJson(pmHeaders));
        } catch (JSONException e) {
            Log.e("ActivitySummary", "pmHeaderJson_Error_3106 " + e.toString());
        }

        return pmHeaders;
    }

    /**
     * Builds a single detail object for the linked payment and this invoice. It uses the last
     * matching row, DocType "IV" and the current time as DocDate, then marks the payment's draft
     * details as sent.
     */
    public JSONArray PMDetailsm_JSON(String pmDocKey, String IVDocNo) {
        JSONArray pmDetails = new JSONArray();

        // Same guard as in PMHeader_JSON, so the header and details are either both present or
        // both absent.
        if (pmDocKey == "" || !invoiceNoPM) return pmDetails;

        try {
            Cursor pmDtl = myDBHelper.getAllPaymentDetailByPMInvoiceDocKey(pmDocKey, IVDocNo);
            String pDocNo = "";
            String DocNo = "";
            String DocAmount = "";
            String Out = "";
            String Pay = "";

            while (pmDtl.moveToNext()) {
                pDocNo = pmDtl.getString(pmDtl.getColumnIndex("PayingDocNo"));
                DocNo = pmDtl.getString(pmDtl.getColumnIndex("DocNo"));
                DocAmount = pmDtl.getString(pmDtl.getColumnIndex("DocAmount"));
                Pay = pmDtl.getString(pmDtl.getColumnIndex("Pay"));
                Out = pmDtl.getString(pmDtl.getColumnIndex("Outstanding"));
            }

            JSONObject pmDetailObject = new JSONObject();
            pmDetailObject.put("pDtlDocNo", pDocNo);
            pmDetailObject.put("DocNo", DocNo);
            pmDetailObject.put("DocType", "IV");
            pmDetailObject.put("DocAmount", DocAmount);
            pmDetailObject.put("DocDate", getDateTimeNow());
            pmDetailObject.put("Pay", Pay);
            pmDetailObject.put("Outstanding", Out);

            pmDetails.put(pmDetailObject);

            myDBHelper.updateDraftPaymentDetailToSent(pmDocKey);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Log.e("ActivitySummary", "pmDetails Json_3146 : " + gson.toJson(pmDetails));
        } catch (JSONException e) {
            Log.e("ActivitySummary", "pmDetailsJson_3148 : " + e.toString());
        }

        return pmDetails;
    }

    /**
     * Returns the current time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and
     * locale.
     */
    public static String getDateTimeNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    /**
     * Cancels a sent invoice on the server. A short socket probe runs first, then the cancel body
     * is posted. A "T" status deletes the local invoice and all its linked payments and marks the
     * row Cancel. The server message, or the exception text, is shown in an alert.
     */
    private class updateCancelSOJson extends AsyncTask<DataDocument, Void, String> {
        /**
         * Created on the UI thread together with the task and shown in onPreExecute, so the user
         * cannot interact while the request runs.
         */
        private ProgressDialog pdLoading = new ProgressDialog(context);
        private boolean isCancelSuccess = false;

        //this method will be running on UI thread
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
            // Makes sure the log table exists before insertLogData below.
            myDBHelper.createLogTableIfNotExists();
            try {
                // Connecting to the probe host within 1.5 seconds fails fast when offline. The
                // IOException skips the post, and its text is shown as the result.
                Socket sock = new Socket();
                sock.connect(new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port)), 1500);
                sock.close();

                URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonStatus.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // Only the document number and type go to the server; the invoice body is not
                // sent.
                JSONObject jsonObject = passCancelJson(params[0].DocNo, "IV");
                String encodedJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");

                // Username, password and JSON are URL-encoded; db is appended as it is.
                String data = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(userpassword, "UTF-8") + "&db=" + db + "&jsondata=" + encodedJson;
                wr.write(data);
                // The log line masks the password.
                Log.e("jdoe", "username=" + username + "&password=****" + "&db=" + db + "&jsondata=" + encodedJson);
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                wr.close();
                conn.disconnect();
                Log.e("jdoe", sb.toString());

                // The response must be a JSON object with lowercase "status" and "message" keys.
                // Anything else throws JSONException, and its text is returned.
                JSONObject json = new JSONObject(sb.toString());

                String status = json.getString("status");
                String message = json.getString("message");

                // Only "T" deletes local data. Any other status keeps the invoice and its payments
                // and is only logged.
                if (status.equals("T")) {
                    myDBHelper.deleteDocumentByDocNo(params[0].DocNo);

                    // Every payment linked to the invoice is removed, header and details, as the
                    // confirmation text warns.
                    Cursor paymentDetailCursor = myDBHelper.getAllPaymentDetailByInvoiceDocKey(params[0].DocNo);
                    Log.e("jdoe", "myDBHelper.getAllPaymentDetailByInvoiceDocKey(" + params[0].DocNo + "):" + paymentDetailCursor.getCount());

                    if (paymentDetailCursor.getCount() > 0) {
                        while (paymentDetailCursor.moveToNext()) {
                            String pmDocKey = paymentDetailCursor.getString(1);
                            Log.e("jdoe", "pmDocKey:" + pmDocKey);
                            myDBHelper.deletePaymentHeaderByPMDocKey(pmDocKey);
                            myDBHelper.deletePaymentDetailByPMDocKey(pmDocKey);
                        }
                    }
                    isCancelSuccess = true;
                    params[0].DocStatus = "Cancel";
                }

                // Logged for every parsed response; exceptions are written only to logcat.
                myDBHelper.insertLogData(CompanyID, params[0].DocNo, "", Global.getDateTimeNow(), status, message, Global.ConnectionType(context));

                return message;

            } catch (IOException | JSONException e) {
                Log.e("jdoe", e.toString());
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //this method will be running on UI thread
            pdLoading.dismiss();

            // The list is refreshed only when the row's status changed, so the card then shows
            // "(Cancelled)".
            if (isCancelSuccess) {
                notifyDataSetChanged();
            }

            Global.showAlertDialog(context, result);
        }
    }


    /**
     * Posts a new payment document. The parameters are username, password, database, document
     * number, JSON and next payment number. When no response can be obtained or parsed, the
     * payment is queued as a waiting document for later upload and logged with status "F".
     */
    private class postPMJson extends AsyncTask<String, Void, String> {
        private ProgressDialog pdLoading = new ProgressDialog(context);
        /**
         * Server status and info; status "T" means the server accepted the payment.
         */
        private String status = "";
        private String info = "";


        //this method will be running on UI thread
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
            myDBHelper.createLogTableIfNotExists();
            try {
                // Same 1.5-second reachability probe as the cancel task; a failure goes to the
                // queueing path.
                Socket sock = new Socket();
                sock.connect(new InetSocketAddress(context.getString(R.string.probe_host), context.getResources().getInteger(R.integer.probe_port)), 1500);
                sock.close();

                URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSO.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                String encodedJson = URLEncoder.encode(params[4], "UTF-8");

                // All fields except pmnextnumber are URL-encoded.
                String data = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + URLEncoder.encode(params[2], "UTF-8") + "&dockey=" + URLEncoder.encode(params[3], "UTF-8") + "&jsondata=" + encodedJson + "&pmnextnumber=" + params[5];

                wr.write(data);
                Log.e("jdoe", "AdapterIV send PM: username=" + params[0] + "&password=****" + "&db=" + params[2] + "&dockey=" + params[3] + "&jsondata=" + encodedJson + "&pmnextnumber=" + params[5]);
                wr.flush();

                // Only the first line of the response is read, so the server's JSON must fit on
                // one line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                String line = reader.readLine();
                reader.close();
                wr.close();
                conn.disconnect();

                Log.d("jdoe", "result:" + line);
                JSONObject json = new JSONObject(line);
                // The keys here are capitalised "Status" and "Info", unlike the cancel endpoint.
                status = json.getString("Status");
                info = json.getString("Info");

                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), status, info, Global.ConnectionType(context));

                return status;

            } catch (IOException | JSONException e) {
                Log.e("jdoe", e.toString());
                info = e.toString();

                // Keep the payment for a later upload
                myDBHelper.insertWaitingDoc(params[3], "PM", params[4]);
                // The waiting document uses the payment number as its key, type "PM" and the JSON
                // as posted.
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), "F", info, Global.ConnectionType(context));
                return info;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //this method will be running on UI thread
            pdLoading.dismiss();

            // Any result other than "T", whether a server status or exception text, shows the
            // offline toast.
            if (!result.equals("T")) {
                Toast.makeText(context, "No internet connection available, The document has been saved as draft and will be uploaded automatically when connection is available", Toast.LENGTH_LONG).show();
            } else {
                Global.showAlertDialog(context, "Payment successfully sent.");
            }

        }
    }


    /**
     * Posts an invoice JSON for a resend or a draft cancel. The parameters are username, password,
     * database, document number, JSON, next invoice number and document type, and no reachability
     * probe runs first. On a parsed response it logs the status and removes any waiting document
     * for that number. On failure it logs "F" and returns "F".
     */
    private class postSOJson extends AsyncTask<String, Void, String> {
        private ProgressDialog pdLoading = new ProgressDialog(context);

        //this method will be running on UI thread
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
            myDBHelper.createLogTableIfNotExists();
            try {
                // Same endpoint as payment uploads; the doctype field distinguishes invoices.
                URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonSO.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                String encodedJson = URLEncoder.encode(params[4], "UTF-8");
                String dockey = URLEncoder.encode(params[3], "UTF-8");

                String data;
                // When a linked payment is being cancelled, pmnextnumber is the cached payment
                // counter plus one. Otherwise " 0" is sent, leading space included.
                if (invoiceNoPM) {
                    data = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + params[2] + "&dockey=" + dockey + "&jsondata=" + encodedJson + "&nextnumber=" + params[5] + "&doctype=" + params[6] + "&pmnextnumber=" + (pDocNo + 1);
                    wr.write(data);
                    Log.e("AdapterInvoice", "1284 : " + "username=" + params[0] + "&password=****" + "&db=" + params[2] + "&dockey=" + dockey + "&jsondata=" + encodedJson + "&nextnumber=" + params[5] + "&doctype=" + params[6] + "&pmnextnumber= 0");
                } else {
                    data = "username=" + URLEncoder.encode(params[0], "UTF-8") + "&password=" + URLEncoder.encode(params[1], "UTF-8") + "&db=" + params[2] + "&dockey=" + dockey + "&jsondata=" + encodedJson + "&nextnumber=" + params[5] + "&doctype=" + params[6] + "&pmnextnumber= 0";
                    wr.write(data);
                    Log.e("AdapterInvoice", "1288 : " + "username=" + params[0] + "&password=****" + "&db=" + params[2] + "&dockey=" + dockey + "&jsondata=" + encodedJson + "&nextnumber=" + params[5] + "&doctype=" + params[6] + "&pmnextnumber= 0");
                }

                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                wr.close();
                conn.disconnect();
                Log.d("jdoe", sb.toString());

                JSONObject json = new JSONObject(sb.toString());
                String Status = json.getString("Status");
                String Info = json.getString("Info");

                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), Status, Info, Global.ConnectionType(context));
                // Cleared even when Status is not "T", so a rejected document is no longer queued.
                myDBHelper.deleteWaitingDocbyDockey(params[3]);

                return Status;

            } catch (IOException | JSONException e) {
                myDBHelper.insertLogData(CompanyID, params[3], "", Global.getDateTimeNow(), "F", e.toString(), Global.ConnectionType(context));
                Log.e("jdoe", e.toString());
                return "F";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //this method will be running on UI thread
            pdLoading.dismiss();
            // invoiceResendPM is taken and cleared before anything else, so a later action starts
            // clean even if this one failed.
            boolean resendPM = invoiceResendPM;
            invoiceResendPM = false;
            notifyDataSetChanged();
            // On failure, the message depends on the action: resending a cancelled invoice,
            // cancelling a draft, or a plain resend.
            if (!result.equals("T")) {
                if (checkResendCancel) {
                    Global.showAlertDialog(context, "Resend Cancelled Invoice not success send to cloud");
                    checkCancelDraft = false;
                    resendSuccessNot = false;
                } else {
                    if (checkCancelDraft) {
                        Global.showAlertDialog(context, "Cancel Draft failed & not success send to cloud");
                        checkResendCancel = false;
                        resendSuccessNot = false;
                    } else {
                        Global.showAlertDialog(context, "Resend has failed");
                        checkCancelDraft = false;
                    }
                }

            } else {
                // A successful resend marks the linked payment's details and header as sent, keyed
                // by the pmDocKey set when the resend started.
                if (resendPM) {
                    myDBHelper.updateResendPaymentDetailToSent(pmDocKey);
                    myDBHelper.updateResentPaymentDocToSent(pmDocKey);
                }

                // A successful draft cancel with a linked payment marks that payment's details and
                // header as cancelled.
                if (invoiceNoPM) {
                    myDBHelper.updateSentPaymentDetailToCancel(pmDocKey);
                    myDBHelper.updateSentPaymentDocToCancel(pmDocKey);
                }

                if (checkResendCancel) {
                    Global.showAlertDialog(context, "Resend Cancelled Invoice success send to cloud.");
                    checkResendCancel = false;
                } else {
                    if (checkCancelDraft) {
                        Global.showAlertDialog(context, "Cancel Draft has successfully executed & send to cloud.");
                        checkCancelDraft = false;
                        resendSuccessNot = true;
                    } else {

                        Global.showAlertDialog(context, "Resend has successfully executed");

                        checkCancelDraft = false;
                    }
                }
            }
        }
    }

    /**
     * Removes trailing zeros after a decimal point, then any dangling point: "12.500" gives "12.5"
     * and "10.0" gives "10". Text without a point, such as "100", is returned unchanged; the guard
     * keeps its zeros from being stripped down to "1". A null value throws.
     */
    private String prettyString(String value) {
        if (value.contains(".")) {
            value = value.replaceAll("0*$", "").replaceAll("\\.$", "");
        }
        return value;
    }


}
