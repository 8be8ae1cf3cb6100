/*
 * Shows knock-off documents as cards in a RecyclerView and opens an action dialog when a card is
 * tapped. From that dialog a document can be opened in ActivityCNKnockOff, or its stored JSON can
 * be resent through postCNKOJsonTask. The resend uses credentials and a document counter read once
 * from shared preferences in the constructor. animateTo brings the adapter's own copy of the list
 * in line with a new list. It does this by removing, adding and then moving items, and it reports
 * each change to the RecyclerView so the changes animate.
 */
package com.torbenix.torbenix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterCNKO extends RecyclerView.Adapter<AdapterCNKO.aViewHolder> implements View.OnClickListener {

    // Global Variables
    private List<DataCNKO> dataDocuments;
    private Context context;
    private RecyclerView recList;
    private TextView loadingTextview;
    /**
     * Appended to "Draft " or "View " for the fileType extra and to the cancel button label.
     */
    private String fileType = "cnknockoff";

    Typeface ralewayBold;
    Typeface ralewayRegular;
    String AgentCode;

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    String username, userpassword, CompanyID, db;
    /**
     * Read once at construction with 0 as the default, and sent as the last argument of every
     * resend.
     */
    int cnkoDocNo;

    /**
     * The preference values are read only here, so changes saved later are not seen by an adapter
     * that already exists.
     */
    public AdapterCNKO(final Context context, final RecyclerView recList, final List<DataCNKO> dataDocuments, TextView loadingTextview) {

        // to Global variables
        this.context = context;
        this.recList = recList;
        this.loadingTextview = loadingTextview;

        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");

        // initialize global variables
        this.dataDocuments = new ArrayList<>(dataDocuments);

        myDBHelper = new MyDBHelper(context);

        // Sharedpreference
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // get user information from SharedPreference
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", null);
        cnkoDocNo = sharedPreferences.getInt("cnkoDocNo", 0);
    }

    @Override
    public int getItemCount() {
        return this.dataDocuments.size();
    }

    @Override
    public void onBindViewHolder(aViewHolder vh, int i) {
        DataCNKO data = dataDocuments.get(i);

        vh.iCardCode.setText(data.getDocNo());
        vh.iCardDate.setText(data.getCreateDate());
        vh.iCardCustomerName.setText(data.getCustName());
        vh.iCardAmount.setText(data.getKOAmt());
        vh.iCardCNDocNo.setText(data.getCNDocNo());
        vh.iCardIVDocNo.setText(data.getKnockOffIV());
    }

    @Override
    public aViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        View itemView;

        itemView = LayoutInflater.from(vg.getContext())
                .inflate(R.layout.card_cnko, vg, false);
        // One listener, the adapter itself, serves every card, and onClick works out which row was
        // tapped from the view.
        itemView.setOnClickListener(this);
        return new aViewHolder(itemView);
    }

    public class aViewHolder extends RecyclerView.ViewHolder {
        // display on cardview
        private final TextView iCardCode;
        private final TextView iCardCustomerName;
        private final TextView iCardDate;
        private final TextView iCardAmount;
        private final LinearLayout iCardRL;
        private final ImageView iCardIcon;
        private final TextView iCardStatus;
        private final TextView iCardCNDocNo;
        private final TextView iCardIVDocNo;

        public aViewHolder(View itemView) {
            super(itemView);
            iCardCode = (TextView) itemView.findViewById(R.id.iCardCode);
            iCardCustomerName = (TextView) itemView.findViewById(R.id.iCardCustomerName);
            iCardDate = (TextView) itemView.findViewById(R.id.iCardDate);
            iCardAmount = (TextView) itemView.findViewById(R.id.iCardAmount);
            iCardRL = (LinearLayout) itemView.findViewById(R.id.iCardRL);
            iCardIcon = (ImageView) itemView.findViewById(R.id.iCardIcon);
            iCardStatus = (TextView) itemView.findViewById(R.id.iCardStatus);
            iCardCNDocNo = (TextView) itemView.findViewById(R.id.iCardCNDocNo);
            iCardIVDocNo = (TextView) itemView.findViewById(R.id.iCardIVDocNo);
        }
    }

    /**
     * The order matters. Removals leave only items that are also in the new list, additions then
     * insert at their new-list index, and moves put the rest in order. Example: old [A,B,C] and
     * new [B,D] become [B] after removals and [B,D] after additions, with nothing to move.
     * contains and indexOf rely on DataCNKO equality.
     */
    public void animateTo(List<DataCNKO> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<DataCNKO> newModels) {
        // Walks backwards so that removing index i does not shift the indexes still to be visited.
        for (int i = dataDocuments.size() - 1; i >= 0; i--) {
            final DataCNKO model = dataDocuments.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<DataCNKO> newModels) {
        // Inserts each missing model at its index in the new list. Going in ascending order keeps
        // earlier positions settled before later ones.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DataCNKO model = newModels.get(i);
            if (!dataDocuments.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<DataCNKO> newModels) {
        // Works from the last target position down, pulling each model from its current index to
        // its place in the new list.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DataCNKO model = newModels.get(toPosition);
            final int fromPosition = dataDocuments.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Each mutation is paired with the matching notify call so the RecyclerView stays in step with
     * dataDocuments.
     */
    public DataCNKO removeItem(int position) {
        final DataCNKO model = dataDocuments.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, DataCNKO model) {
        dataDocuments.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final DataCNKO model = dataDocuments.remove(fromPosition);
        dataDocuments.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void onClick(View view) {

        // open dialog
        int itemPosition = recList.getChildAdapterPosition(view);
        final DataCNKO doc = dataDocuments.get(itemPosition);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_file_action);

        Button viewDialog = (Button) dialog.findViewById(R.id.editFile);
        viewDialog.setText("View ");

        String status = doc.getDocStatus();
        // The check is case-insensitive, so any status that contains "draft" offers editing.
        if (status.toLowerCase().contains("draft")) {
            viewDialog.setText("View / Edit ");
        }

        viewDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // view the file details
                Intent intent = new Intent(context, ActivityCNKnockOff.class);

                // The extra becomes "Draft cnknockoff" or "View cnknockoff" and tells the opened
                // screen which mode to use.
                if (doc.getDocStatus().toLowerCase().contains("draft")) {
                    intent.putExtra("fileType", "Draft " + fileType);
                } else {
                    intent.putExtra("fileType", "View " + fileType);
                }

                intent.putExtra("customerCode", doc.getCustCode());
                // docKey carries the document number, while the resend below looks up its JSON by
                // the unique key.
                intent.putExtra("docKey", doc.getDocNo());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        Button cancelDialog = (Button) dialog.findViewById(R.id.deleteFile);
        cancelDialog.setText("Cancel " + fileType);
        // The cancel action is built but hidden, so it cannot be reached from this dialog.
        cancelDialog.setVisibility(View.GONE);
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Cancel " + doc.getDocNo() + "?\nIt is not recoverable.\nMake sure have internet connection.");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                AlertDialog ad = builder.create();
                ad.show();

                // The buttons are looked up only after show(), because AlertDialog creates them
                // when the dialog is shown. The null checks cover the case where they are absent.
                Button nbutton = ad.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button pbutton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
                if (nbutton != null) {
                    nbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                }
                if (pbutton != null) {
                    pbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                }

            }
        });

        Button createInvoiceDialog = (Button) dialog.findViewById(R.id.createNextFile);
        createInvoiceDialog.setText("Resend");

        // Drafts cannot be resent, so the Resend button is hidden for them.
        if (doc.getDocStatus().toLowerCase().contains("draft")) {
            createInvoiceDialog.setVisibility(View.GONE);
        }

        createInvoiceDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // get original json format
                Cursor c = myDBHelper.getJSONByDocKey(doc.getUniqueKey());
                String json = "";
                while (c.moveToNext()) {
                    json = c.getString(1);
                }
                c.close();

                // Resend json created
                postCNKOJsonTask task = new postCNKOJsonTask(context, myDBHelper, new postCNKOJsonTask.OnPostCNKOTaskCompleted() {
                    @Override
                    public void OnPostCNKOTaskCompleted(JSONObject result) {
                        // The server reply must hold Status and Info, and only "T" counts as
                        // success. If either key is missing, the JSONException is logged and no
                        // alert is shown.
                        try {
                            String Status = result.getString("Status");
                            String Info = result.getString("Info");

                            if (Status.equals("T")) {
                                Global.showAlertDialog(context, "Resend has successfully executed");
                            } else {
                                Global.showAlertDialog(context, "Resend has failed: " + Info);
                            }

                        } catch (JSONException e) {
                            Log.e("tracelog", "postCNKOJsonTask error: " + e.toString());
                            e.printStackTrace();
                        }
                    }
                });

                // The argument order is username, password, database, document number, JSON body
                // and document counter.
                task.execute(username, userpassword, db, doc.getDocNo(), json, String.valueOf(cnkoDocNo));
                // The dialog closes right after the task starts, and the outcome arrives later
                // through the callback above.
                dialog.dismiss();
            }
        });

        // Reprint file
        Button cancelInvoiceDialog = (Button) dialog.findViewById(R.id.reprint);
        cancelInvoiceDialog.setText("Print");
        // Print is hidden and its handler only closes the dialog.
        cancelInvoiceDialog.setVisibility(View.GONE);
        cancelInvoiceDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();

    }// end onclick

    /**
     * Checks the list passed in, not the adapter's own copy. When it is empty, the loading text is
     * reused to show the no-history message.
     */
    public void displayNoHistoryMsg(List<DataCNKO> dataDocuments) {

        if (dataDocuments.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(context.getResources().getString(R.string.no_history));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }

    }

}
