/*
 * Lists the stock transfer documents stored on the device in a RecyclerView, and tapping a card
 * opens an action dialog to view or edit, delete, reprint to a Bluetooth printer through the
 * hosting ActivityMain, or resend the document's stored JSON to a web service. The database code,
 * credentials and company ID are read once from shared preferences in the constructor and reused
 * by the resend task. Deleting removes the header and detail rows from the local database, then
 * the list entry, then updates the empty-state text. Resending runs postSTJson, which posts on a
 * background thread, writes a log row, and on status "T" marks the document Sent in memory and in
 * the database.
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
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context must be an ActivityMain for the reprint path, because it is cast to that type to
 * check the printer and to print.
 */
public class AdapterStockTransfer extends RecyclerView.Adapter<AdapterStockTransfer.aViewHolder> {
    private Context context;

    private RecyclerView recList;
    private TextView loadingTextview;
    Typeface ralewayBold, ralewayRegular;

    /**
     * Held by reference, not copied: removeItem removes entries from the caller's list, and
     * setFilteredList swaps in another list.
     */
    private List<DataStockTransferDocument> dataDocuments;
    /**
     * Used in the dialog button labels, and joined with the approve status to form the summary
     * screen's fileType extra, for example "Draft Stock Transfer".
     */
    private String fileType="Stock Transfer";

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int stDocNo;
    String db,username,userpassword,CompanyID, UserType;

    /**
     * Preferences are read only here, so the adapter keeps the values it saw at construction.
     * CompanyID defaults to "0"; db and the credentials default to null.
     */
    public AdapterStockTransfer(Context context, RecyclerView recList, List<DataStockTransferDocument> dataDocuments, TextView loadingTextview) {
        this.context = context;
        this.recList = recList;
        this.loadingTextview=loadingTextview;
        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");
        this.dataDocuments=dataDocuments;

        myDBHelper = new MyDBHelper(context);
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        stDocNo = sharedPreferences.getInt("stDocNo", 0);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
    }
    @Override
    public AdapterStockTransfer.aViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.card_stock_transfer, viewGroup, false);

        // One listener is set per created view. The position is looked up at click time with
        // getChildLayoutPosition, so it follows the view as it is recycled to other rows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete confirmation uses this position, captured when the card was tapped.
                int itemPosition = recList.getChildLayoutPosition(v);
                final DataStockTransferDocument model = dataDocuments.get(itemPosition);
                final Dialog dialog = new Dialog(context);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_file_action);
                Button editFile=(Button)dialog.findViewById(R.id.editFile);
                editFile.setText("View/Edit "+fileType);

                editFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivitySTSummary.class);
                        intent.putExtra("fileType", model.getApproveStatus()+" "+fileType);
                        intent.putExtra("docKey",model.getDocKey());
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                Button deleteFile=(Button)dialog.findViewById(R.id.deleteFile);
                deleteFile.setText("Delete "+fileType);
                deleteFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action dialog is closed before the confirmation appears, so only the
                        // confirmation is on screen.
                        dialog.dismiss();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you going to delete it?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both database deletes run before the list entry is removed.
                                // Header rows are matched by doc key and detail rows by ST number.
                                myDBHelper.deleteStockTransferDocumentByDocKey(model.getDocKey());
                                myDBHelper.deleteStockTransferDetailBySTNo(model.getSTNo());
                                removeItem(itemPosition);
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        // The buttons exist only after show(), so they are recolored afterwards,
                        // and each is checked for null.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        Button neButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button pButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (neButton != null)
                            neButton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        if (pButton != null)
                            pButton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));

                    }
                });

                // The shared action layout has more buttons than this document type uses; these
                // three are hidden.
                Button createNextFile=(Button)dialog.findViewById(R.id.createNextFile);
                createNextFile.setVisibility(View.GONE);
                Button hide2=(Button)dialog.findViewById(R.id.extraInvisibleButton);
                hide2.setVisibility(View.GONE);
                Button hide3=(Button)dialog.findViewById(R.id.extraInvisibleButton2);
                hide3.setVisibility(View.GONE);

                Button reprint=(Button)dialog.findViewById(R.id.reprint);
                reprint.setText("Reprint");
                // Drafts have nothing to reprint. User type "C" then hides the button whatever the
                // status; for any other type the listener is attached.
                if(model.getApproveStatus().equals("Draft")){
                    reprint.setVisibility(View.GONE);
                } else {
                    reprint.setVisibility(View.VISIBLE);
                }
                if(sharedPreferences.getString("UserType",null).equals("C")){
                    reprint.setVisibility(View.GONE);
                } else{
                    reprint.setText("Reprint");
                    reprint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String macaddress = sharedPreferences.getString("macAddress", "0");
                            String bluetoothState = sharedPreferences.getString("bluetoothState", "0");
                            String bluetoothSocket = sharedPreferences.getString("bluetoothSocket", "0");

                            // If the printer is reported as not connected, or no MAC address is
                            // saved (the default "0" counts as none), ActivityMain is asked to
                            // check the device instead of printing, and the dialog stays open.
                            if (("Not Connected".equals(bluetoothState) && "Not Connected".equals(bluetoothSocket))
                                    || ("Connected".equals(bluetoothState) && "Not Connected".equals(bluetoothSocket))
                                    || macaddress.equals("0") || macaddress == null || macaddress.equals("")) {

                                ((ActivityMain) context).checkingDeviceMacAdd();

                            } else {
                                // paperSizeSelected 0 selects the two-inch layout and 1 the
                                // three-inch layout. Each prints the document body and then a
                                // customer signature block. Any other value prints nothing, but
                                // the dialog is still dismissed.
                                if (sharedPreferences.getInt("paperSizeSelected", 0) == 0) {
                                    // The named database code and the default both call the
                                    // two-inch builder, keyed by doc key and customer code.
                                    switch (db) {
                                        case "Q0005037":
                                            ((ActivityMain) context).printMsg_1(Global.getPrintingMsgTwoInchSST_ST(context, myDBHelper, model.getDocKey(), model.getCustCode()));
                                            break;
                                        default:
                                            ((ActivityMain) context).printMsg_1(Global.getPrintingMsgTwoInchSST_ST(context, myDBHelper, model.getDocKey(), model.getCustCode()));
                                            break;
                                    }

                                    ((ActivityMain) context).printMsg_1(Global.getPrintingMsgCustomerSignatureTwoInch());
                                }else if (sharedPreferences.getInt("paperSizeSelected", 0) == 1) {
                                    switch (db) {
                                        case "Q0005037":
                                            ((ActivityMain) context).printMsg_1(Global.getPrintingMsgThreeInchSST_ST(context, myDBHelper, model.getDocKey(), model.getCustCode()));
                                            break;
                                        default:
                                            ((ActivityMain) context).printMsg_1(Global.getPrintingMsgThreeInchSST_ST(context, myDBHelper, model.getDocKey(), model.getCustCode()));
                                            break;
                                    }

                                    ((ActivityMain) context).printMsg_1(Global.getPrintingMsgCustomerSignatureThreeInch());
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                }

                Button resend=(Button)dialog.findViewById(R.id.resend);
                // Non-draft documents make the button visible; otherwise its visibility comes from
                // the layout.
                if(!model.getApproveStatus().equals("Draft"))
                    resend.setVisibility(View.VISIBLE);
                resend.setText("Resend");
                resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Column 1 of the last matching row wins. An empty result means no JSON is
                        // stored, so nothing is sent and only a log line is written; the task
                        // reads the JSON again itself.
                        Cursor cursor = myDBHelper.getJSONByDocKey(model.getDocKey());
                        String jsonData = "";
                        while (cursor.moveToNext()) {
                            jsonData = cursor.getString(1);
                        }
                        cursor.close();
                        if (!jsonData.equals("")){
                            new postSTJson().execute(model);
                        } else{
                            Log.e("debuglog", "Fail to resend check in data.");
                        }
                    }
                });

                dialog.show();
            }
        });

        return new AdapterStockTransfer.aViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterStockTransfer.aViewHolder aViewHolder, int i) {
        DataStockTransferDocument history= dataDocuments.get(i);
        // Views are recycled, so the icon color is reset on every bind, and drafts then override
        // it with the warning color.
        aViewHolder.iCardIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));
        aViewHolder.stCardCustomerName.setText(history.getCustCode()+" "+history.getCustName());
        aViewHolder.stCardCustomerName.setTypeface(ralewayBold);
        aViewHolder.iCardCode.setText(history.getSTNo());
        aViewHolder. iCardDate.setText("Date: "+history.getSTDate());
        // For a status other than these three, the status text is not set, so the view keeps
        // whatever it showed before. A Sent row reads, for example, "Sent: Success " followed by
        // the post date.
        if(history.getApproveStatus().equals("Draft")){
            aViewHolder.iCardIcon.setColorFilter(context.getResources().getColor(R.color.colorWarning));
            aViewHolder.iCardStatus.setText("");
        }
        if(history.getApproveStatus().equals("Sent")){
            aViewHolder.iCardStatus.setText(history.getApproveStatus()+": Success "+history.getPostDate());
        }
        if(history.getApproveStatus().equals("Sending")){
            aViewHolder.iCardStatus.setText(history.getApproveStatus()+": In Process");
        }
        aViewHolder.stCardAmount.setText(history.getAmt());
    }

    /**
     * notifyItemRemoved runs the delete animation. notifyItemRangeChanged then rebinds the rows
     * after it so their positions match the shortened list. For example, removing index 2 from
     * five items leaves four and rebinds from index 2.
     */
    public void removeItem(int position) {
        dataDocuments.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataDocuments.size());
        displayNoHistoryMsg(dataDocuments);
    }

    @Override
    public int getItemCount() {
        return dataDocuments.size();
    }

    public static class aViewHolder extends RecyclerView.ViewHolder {
        private final TextView iCardCode,iCardDate,iCardStatus,stCardCustomerName,stCardAmount;
        private final ImageView iCardIcon;
        public aViewHolder(View view) {
            super(view);
            iCardCode=(TextView)view.findViewById(R.id.iCardCode);
            stCardCustomerName=(TextView)view.findViewById(R.id.stCardCustomerName);
            iCardDate=(TextView)view.findViewById(R.id.iCardDate);
            iCardStatus=(TextView)view.findViewById(R.id.iCardStatus);
            iCardIcon=(ImageView)view.findViewById(R.id.iCardIconST);
            stCardAmount=(TextView)view.findViewById(R.id.stCardAmount);
        }
    }

    /**
     * Replaces the backing list and redraws everything. It does not update the empty-state text.
     */
    public void setFilteredList(List<DataStockTransferDocument> newdataDocuments){
        this.dataDocuments=newdataDocuments;
        notifyDataSetChanged();
    }

    /**
     * An empty list shows the no-history message in the shared text view; any other size hides it.
     */
    public void displayNoHistoryMsg(List<DataStockTransferDocument> newdataDocuments) {
        if (newdataDocuments.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(context.getResources().getString(R.string.no_stockhistory));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }
    }

    /**
     * The progress dialog is built when the task object is created, which happens in the click
     * handler on the UI thread. It is shown before the request and dismissed in onPostExecute.
     */
    private class postSTJson extends AsyncTask<DataStockTransferDocument, Void, String> {
        ProgressDialog pdLoading = new ProgressDialog(context);
        /**
         * Set in doInBackground and read in onPostExecute for the result messages.
         */
        String STNo = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("Loading...");
            // Not cancelable, so the user cannot close it while the request is running.
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(DataStockTransferDocument... params) {
            STNo = params[0].getSTNo();
            // Makes sure the log table exists before insertLogData runs below.
            myDBHelper.createLogTableIfNotExists();

            Cursor cursor = myDBHelper.getJSONByDocKey(params[0].getDocKey());
            String jsonData = "", docFormat = "";
            while (cursor.moveToNext()) {
                jsonData = cursor.getString(1);
            }
            cursor.close();

            // A missing payload returns the same "F" as a network failure, so onPostExecute
            // reports it the same way.
            if (jsonData.equals("")){
                Log.e("debuglog", "Fail to resend check in data.");
                return "F";
            }

            // The next-number value comes from column 3 of the rows whose column 0 is "ST". The
            // last match wins, and it stays empty if no row matches.
            Cursor docFormatTable = myDBHelper.getDocFormatTableDatabyCompanyID(CompanyID);
            while (docFormatTable.moveToNext()) {
                switch (docFormatTable.getString(0)) {
                    case "ST":
                        docFormat = docFormatTable.getString(3);
                        break;
                }
            }
            docFormatTable.close();

            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(context.getResources().getString(R.string.post_link_header) + "webservice/deviceService/getJsonStockTransfer.php");
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("POST");
                // Connect and read each time out after 15 × 1000 = 15000 ms.
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.setRequestProperty("Accept", "application/x-www-form-urlencoded");
                urlConnection.setDoOutput(true);

                OutputStreamWriter OutputWriter = new OutputStreamWriter(urlConnection.getOutputStream());

                String jsonData2 = URLEncoder.encode(jsonData, "UTF-8");
                // This local shadows the field: it holds the URL-encoded number for the body,
                // while the field keeps the raw number for the messages.
                String STNo = URLEncoder.encode(params[0].getSTNo(), "UTF-8");
                String postString = "username=" + URLEncoder.encode(username, "UTF-8")
                        + "&password=" + URLEncoder.encode(userpassword, "UTF-8")
                        + "&db=" + URLEncoder.encode(db, "UTF-8")
                        + "&docno=" + STNo
                        + "&jsondata=" + jsonData2
                        + "&nextnumber=" + docFormat
                        + "&doctype=ST";

                OutputWriter.write(postString);
                // Only the doc number, next number and type are logged; the credentials and JSON
                // are left out.
                Log.e("debuglog", "postString: docno=" + STNo + "&nextnumber=" + docFormat + "&doctype=ST");
                OutputWriter.flush();
                OutputWriter.close();

                // The whole response is joined into one string, and its line breaks are dropped.
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

                String resultString = sb.toString();
                Log.e("debuglog", "resultString: " + resultString);

                String jsonString = resultString;

                // strip server warnings printed ahead of the JSON body
                if (resultString.contains("Notice") || resultString.contains("Undefined")){
                    // The text up to the marker is cut off, then the 9 characters of {"Status" are
                    // put back. For example, a body such as Notice text followed by
                    // {"Status":"T","Info":"ok"} becomes {"Status":"T","Info":"ok"}.
                    jsonString = "{\"Status\"" + resultString.substring(resultString.indexOf("{\"Status\"") + 9);
                }
                JSONObject jObject = new JSONObject(jsonString);
                String status, info;
                status = jObject.getString("Status");
                info = jObject.getString("Info");

                // "T" means success. The in-memory model changes here, and the database is updated
                // in onPostExecute.
                if (status.equals("T")) {
                    params[0].setApproveStatus("Sent");
                }

                Log.e("debuglog", "Status: " + status);
                // A log row is written for every parsed response, whatever its status. Network and
                // parse errors skip it and return "F" from the catch.
                myDBHelper.insertLogData(CompanyID, params[0].getSTNo(), "", Global.getDateTimeNow(), status, info, Global.ConnectionType(context));
                return status;

            } catch (IOException | JSONException e) {
                Log.e("debuglog postSOJson", e.toString());
                return "F";
            } finally {
                // Runs on success and on failure, so the connection is always released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            pdLoading.dismiss();
            Log.e("debuglog postSOJson", "result:" + status);
            // On success, the stored status is updated by ST number, and the whole list is redrawn
            // so the card shows the model's new Sent status.
            if (status.equals("T")) {
                myDBHelper.updateStockTransferStatus("Sent", STNo);

                Global.showAlertDialog(context, "Resend "+STNo+" has successfully executed");
                notifyDataSetChanged();
            } else {
                Global.showAlertDialog(context, "Resend "+STNo+" has failed");
            }
        }
    }
}
