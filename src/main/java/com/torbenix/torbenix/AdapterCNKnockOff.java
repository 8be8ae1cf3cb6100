/*
 * Lets the user spread an unpaid amount over a list of invoices during a knock-off. The unpaid
 * amount is read from, and written back to, cnkoUnpayTV. Ticking a card's checkbox allocates as
 * much of the remaining amount as the invoice needs. Tapping the payment field instead opens a
 * dialog where the user enters an amount. Both paths update the shared unpayAmount and payAmount
 * and change the DataDocument in place: DocAmt as the remaining outstanding text, payingAmount,
 * outstandingLeft and isHighlighted. originalOutstandingAmounts is used to undo an allocation when
 * a box is unticked. When fileType contains "view", editing is disabled.
 */
package com.torbenix.torbenix;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterCNKnockOff extends RecyclerView.Adapter<AdapterCNKnockOff.aViewHolder> implements View.OnClickListener {

    // Global Variables
    private List<DataDocument> dataDocuments;
    /**
     * Holds the DocAmt of each document as parsed at construction, at the same index as
     * dataDocuments. Unticking a card restores DocAmt from here, so the list order must not change
     * while the adapter is in use.
     */
    private List<Double> originalOutstandingAmounts;
    private Context context;
    private RecyclerView recList;
    private String fileType;
    /**
     * Serves as the starting value, parsed once in the constructor, and as the live display of
     * unpayAmount after every change.
     */
    TextView cnkoUnpayTV;
    /**
     * The amount still free to allocate. It goes down as invoices are paid and goes back up when a
     * box is unticked.
     */
    private double unpayAmount;

    //Global Shared Preferences
    private String username, userpassword, db, CompanyID;

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;

    /**
     * Starts from ActivityCNKnockOff.amount, but as a primitive copy. Changes made here are not
     * written back to that field.
     */
    private double payAmount = ActivityCNKnockOff.amount;


    public AdapterCNKnockOff(final Context context, final RecyclerView recList, final String fileType, final TextView cnkoUnpayTV, final List<DataDocument> dataDocuments) {

        // to Global variables
        this.context = context;
        this.recList = recList;
        this.fileType = fileType;
        this.cnkoUnpayTV = cnkoUnpayTV;

        // initialize global variables
        this.dataDocuments = dataDocuments;
        myDBHelper = new MyDBHelper(context);

        // Sharedpreference
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        db = sharedPreferences.getString("db", null);
        CompanyID = sharedPreferences.getString("CompanyID", null);

        originalOutstandingAmounts = new ArrayList<Double>();

        for (int x = 0; x < dataDocuments.size(); x++) {
            // Each DocAmt must parse as a number, otherwise the constructor throws.
            originalOutstandingAmounts.add(Double.valueOf(dataDocuments.get(x).DocAmt));
        }

        // The label text must be a plain decimal number, such as "150.00".
        unpayAmount = Double.parseDouble(cnkoUnpayTV.getText().toString());
    }

    @Override
    public int getItemCount() {
        return this.dataDocuments.size();
    }

    @Override
    public aViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        View itemView;

        itemView = LayoutInflater.from(vg.getContext())
                .inflate(R.layout.card_knockoffiv, vg, false);

        return new aViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(aViewHolder vh, int i) {
        DataDocument data = dataDocuments.get(i);

        vh.iCardCode.setText(data.DocNo);
        vh.iCardDate.setText(data.DocCreateTime);
        // payingAmount is formatted to two decimals, while DocAmt is shown as its stored string.
        vh.iCardCustomerPayment.setText(String.format("%.2f", data.payingAmount));
        vh.iCardOutstanding.setText("Outstanding: " + data.DocAmt);

        // Sets the checkbox from the model on every bind, so a recycled card does not keep the
        // previous row's tick.
        if (data.isHighlighted) {
            vh.iCardChkbox.setChecked(true);
        } else {
            vh.iCardChkbox.setChecked(false);
        }

        // View mode overrides the model state: every box is shown ticked and locked, and the
        // payment field ignores taps.
        if (fileType.toLowerCase().contains("view")) {
            vh.iCardCustomerPayment.setClickable(false);
            vh.iCardChkbox.setChecked(true);
            vh.iCardChkbox.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public class aViewHolder extends RecyclerView.ViewHolder {
        // display on cardview
        private final TextView iCardCode;
        private final TextView iCardDate;
        private final TextView iCardCustomerPayment;
        private final CheckBox iCardChkbox;
        private final TextView iCardOutstanding;

        public aViewHolder(View itemView) {
            super(itemView);

            iCardCode = (TextView) itemView.findViewById(R.id.iCardCode);
            iCardDate = (TextView) itemView.findViewById(R.id.iCardDate);
            iCardCustomerPayment = (TextView) itemView.findViewById(R.id.iCardCustomerPayment);
            iCardChkbox = (CheckBox) itemView.findViewById(R.id.iCardChkbox);
            iCardOutstanding = (TextView) itemView.findViewById(R.id.iCardOutstanding);

            iCardChkbox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int itemPosition = getAdapterPosition();

                    // No allocation happens when fileType contains "View".
                    if (fileType.contains("View")) { // don't do anything
                        return;
                    }

                    DataDocument dataInvoice = dataDocuments.get(itemPosition);

                    // Only the "new cnknockoff" mode, compared in lowercase, changes allocations.
                    // Any other mode leaves the tick unhandled.
                    switch (fileType.toLowerCase()) {
                        case "new cnknockoff":

                            // docAmt is the invoice's current remaining amount, not its original
                            // one.
                            double docAmt = Double.parseDouble(dataInvoice.DocAmt);

                            // isChecked already reports the state after this click, so true means
                            // the user has just ticked the box.
                            if (iCardChkbox.isChecked()) {

                                // Compares in cents so that a leftover below half a cent, such as
                                // 0.004, counts as nothing left to allocate.
                                if (Math.round(unpayAmount * 100) == 0) {

                                    iCardChkbox.setChecked(false);
                                    Toast.makeText(context, "Warning: Insufficient Amount", Toast.LENGTH_SHORT).show();

                                } else {

                                    dataInvoice.isHighlighted = true;
                                    iCardChkbox.setChecked(true);

                                    // Full payment example: with 150 unpaid and an invoice of 100,
                                    // DocAmt becomes "0.00", payingAmount becomes 100 and 50 stays
                                    // unpaid. Partial payment example: with 40 unpaid and an
                                    // invoice of 100, DocAmt becomes "60.00", payingAmount becomes
                                    // 40 and nothing stays unpaid.
                                    if (unpayAmount >= docAmt) {

                                        dataInvoice.DocAmt = "0.00";
                                        unpayAmount -= docAmt;
                                        payAmount += docAmt;
                                        dataInvoice.outstandingLeft = 0.00;
                                        dataInvoice.payingAmount = docAmt;

                                    } else {

                                        double outstanding = docAmt - unpayAmount;
                                        dataInvoice.DocAmt = String.format(Locale.US, "%.2f", outstanding);
                                        dataInvoice.payingAmount = unpayAmount;
                                        payAmount = payAmount + unpayAmount;
                                        unpayAmount = unpayAmount - unpayAmount;
                                        dataInvoice.outstandingLeft = outstanding;

                                    }

                                }

                            } else {

                                // Unticking returns whatever was taken from this invoice, which is
                                // the original amount minus the current remaining amount. Example:
                                // original 100 and remaining 60 give back 40. Because this is
                                // worked out from DocAmt, it also undoes an amount entered in the
                                // payment dialog.
                                double oriAmt = originalOutstandingAmounts.get(itemPosition);
                                Log.e("tracelog", "oriAmt:" + oriAmt);
                                Log.e("tracelog", "docAmt:" + docAmt);
                                double amountReturned = oriAmt - docAmt;
                                Log.e("tracelog", "amountReturned:" + amountReturned);

                                dataInvoice.DocAmt = String.format(Locale.US, "%.2f", oriAmt);
                                unpayAmount += amountReturned;
                                payAmount -= amountReturned;
                                dataInvoice.outstandingLeft = oriAmt;
                                dataInvoice.payingAmount = 0.00;
                                dataInvoice.isHighlighted = false;
                                iCardChkbox.setChecked(false);
                            }

                            // Refreshes the unpaid label, then rebinds every card so the new
                            // DocAmt and payingAmount values appear.
                            cnkoUnpayTV.setText(String.format("%.2f", unpayAmount));
                            notifyDataSetChanged();

                            break;
                    } // end switch
                }// end onClick

            });// end checkbox setOnClickListener

            iCardChkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                }
            });

            iCardCustomerPayment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (fileType.toLowerCase().contains("view")) {// don't do anything
                        return;
                    }

                    int itemPosition = getAdapterPosition();
                    final DataDocument dataInvoice = dataDocuments.get(itemPosition);

                    // The dialog opens only for invoices that have no allocation yet. An allocated
                    // invoice must be unticked before it can be paid again.
                    if (!dataInvoice.isHighlighted) {

                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_payment);

                        final EditText chequeDateEditText = (EditText) dialog.findViewById(R.id.chequeDateEditText);
                        final Spinner chequeReceivedSpinner = (Spinner) dialog.findViewById(R.id.chequeReceivedSpinner);
                        final Button payButton = (Button) dialog.findViewById(R.id.pDialogPayButton);
                        final EditText pDialogEditText = (EditText) dialog.findViewById(R.id.pDialogEditText);
                        final TextView pDialogTitleTitle = (TextView) dialog.findViewById(R.id.pDialogTitleTitle);
                        final RadioGroup pDialogRadioGroup = (RadioGroup) dialog.findViewById(R.id.pDialogRadioGroup);
                        final EditText chequeNumberEditText = (EditText) dialog.findViewById(R.id.chequeNumberEditText);
                        final EditText chequeRemarkEditText = (EditText) dialog.findViewById(R.id.chequeRemarkEditText);

                        pDialogTitleTitle.setText(dataInvoice.DocKey);

                        // Only the amount field is used here, so the cheque inputs of the shared
                        // payment layout are hidden.
                        pDialogRadioGroup.setVisibility(View.GONE);
                        chequeDateEditText.setVisibility(View.GONE);
                        chequeNumberEditText.setVisibility(View.GONE);
                        chequeRemarkEditText.setVisibility(View.GONE);
                        chequeReceivedSpinner.setVisibility(View.GONE);
                        // The amount field is prefilled with the full remaining amount of the
                        // invoice.
                        pDialogEditText.setText(dataInvoice.DocAmt);

                        payButton.setText("Pay");
                        payButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                String payStr = pDialogEditText.getText().toString();

                                if (payStr.equals("")) {
                                    payStr = "0.0";
                                }
                                double pay;
                                try {
                                    pay = Double.parseDouble(payStr);
                                } catch (NumberFormatException e) {
                                    Toast.makeText(context, "Invalid amount", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                if (!String.format("%.2f", pay).equals("")) {

                                    // A zero amount, including an empty field that became "0.0",
                                    // is rejected and the dialog stays open.
                                    if (pay == 0) {

                                        Toast.makeText(context, "Amount must be more than 0", Toast.LENGTH_LONG).show();

                                        return;
                                    }
                                }

                                double docAmt = Double.parseDouble(dataInvoice.DocAmt);
                                // An amount above the invoice's remaining balance closes the
                                // dialog and changes nothing.
                                if (pay > docAmt) {

                                    iCardChkbox.setChecked(false);
                                    Toast.makeText(context, "Paying amount should less than document amount", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                    return;

                                }

                                // Example: with 50 unpaid and 80 remaining on the invoice, paying
                                // 30 leaves 20 unpaid and sets DocAmt to "50.00" and payingAmount
                                // to 30.
                                if (pay <= unpayAmount) {

                                    dataInvoice.isHighlighted = true;
                                    iCardChkbox.setChecked(true);

                                    unpayAmount -= pay;

                                    payAmount = payAmount + pay;

                                    dataInvoice.DocAmt = String.format(Locale.US, "%.2f", docAmt - pay);
                                    dataInvoice.payingAmount = pay;
                                    dataInvoice.outstandingLeft = docAmt - pay;
                                    cnkoUnpayTV.setText(String.format("%.2f", unpayAmount));

                                    notifyDataSetChanged();

                                } else {
                                    // When the amount is more than what is still unpaid, nothing
                                    // is allocated and the dialog closes.
                                    iCardChkbox.setChecked(false);

                                    Toast.makeText(context, "Insufficient Amount", Toast.LENGTH_LONG).show();

                                }

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
    }

}
