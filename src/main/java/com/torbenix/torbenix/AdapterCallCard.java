/*
 * Lists call card headers in a RecyclerView and, when a card is tapped, opens an action dialog to
 * view, delete, resend or convert that card. Login details, module flags and the call card counter
 * are read from shared preferences once in the constructor. Document counters are read again on
 * every conversion. Converting copies each detail row with a positive store quantity into a new
 * Sales Order or Invoice through MyDBHelper, works out tax-inclusive line subtotals and a rounded
 * document total, then writes the header and advances the counter. After each bind and each
 * removal, loadingTextview is shown or hidden to match whether the list is empty.
 */
package com.torbenix.torbenix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterCallCard extends RecyclerView.Adapter<AdapterCallCard.aViewHolder> {
    /**
     * Used as the label in the dialog buttons and passed as the fileType extra; draft views append
     * " Draft" to it.
     */
    private String fileType = "CallCard";
    /**
     * Reset at the start of each convertTo run and set once any detail row has a positive store
     * quantity; it decides whether a document header is written at all.
     */
    private boolean hasAnyItem = false;
    /**
     * Written by docAmt only when 5-cent rounding is enabled, and read by convertTo in the same
     * argument list, after docAmt has been evaluated.
     */
    private String roundingAmt;
    private Context context;
    private RecyclerView recList;
    private MyDBHelper myDBHelper;
    private TextView loadingTextview;

    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private List<DataCallCardHdr> dataCallCardHdrs;
    private List<DataCallCardDtl> dataCallCardDtlListSelected;
    ActivityChooseItem activityChooseItem;
    /**
     * Read once at construction and passed as the last argument of the resend task, so a later
     * change to the stored value is not seen by this adapter instance.
     */
    private int ccDocNo;

    private String db;
    private String username;
    private String userpassword;
    private String CompanyID;
    private String defaultLocation;

    /**
     * Module flags that hide the Sales Order and Invoice conversion buttons when false; both
     * default to false when the preference is absent.
     */
    private boolean isSOAllowed;
    private boolean isIVAllowed;

    /**
     * Holds the six views of one call card row so onBindViewHolder can fill them without looking
     * them up again.
     */
    public static class aViewHolder extends RecyclerView.ViewHolder{
        private final ImageView ccCardIcon;
        private final TextView ccCardCode;
        private final TextView ccCardCustomerName;
        private final TextView ccCardDate;
        private final TextView ccCardStatus;
        private final TextView ccCardItems;

        public aViewHolder(View v) {
            super(v);
            ccCardIcon = v.findViewById(R.id.ccCardIcon);
            ccCardCode = v.findViewById(R.id.ccCardCode);
            ccCardCustomerName = v.findViewById(R.id.ccCardCustomerName);
            ccCardDate = v.findViewById(R.id.ccCardDate);
            ccCardStatus = v.findViewById(R.id.ccCardStatus);
            ccCardItems = v.findViewById(R.id.ccCardItems);
        }
    }

    /**
     * Reads every preference used later except the document counters, which convertTo reads fresh
     * each time. The editor is created here and reused to store updated counters.
     */
    public AdapterCallCard(Context context, RecyclerView recList, List<DataCallCardHdr> dataCallCardHdrs, TextView loadingTextview) {
        this.context = context;
        this.recList = recList;
        this.loadingTextview = loadingTextview;
        this.dataCallCardHdrs = dataCallCardHdrs;
        this.myDBHelper = new MyDBHelper(context);
        this.sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();

        this.ccDocNo = sharedPreferences.getInt("ccDocNo", 0);

        this.db = sharedPreferences.getString("db", null);
        this.username = sharedPreferences.getString("username", null);
        this.userpassword = sharedPreferences.getString("password", null);
        this.CompanyID = sharedPreferences.getString("CompanyID", null);
        this.defaultLocation = sharedPreferences.getString("defaultLocation", null);
        isSOAllowed = sharedPreferences.getBoolean("SalesOrderModules",false);
        isIVAllowed = sharedPreferences.getBoolean("InvoiceModules",false);
    }

    /**
     * Attaches one click listener per inflated view. The listener finds the item at click time
     * with getChildLayoutPosition, so a recycled view always acts on the card it currently shows.
     */
    public aViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_callcard, parent, false);
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                int itemPosition = recList.getChildLayoutPosition(v);
                // Guards against taps on a view that is being removed or laid out, when no adapter
                // position exists.
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                final DataCallCardHdr model = dataCallCardHdrs.get(itemPosition);

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_file_action);

                Button editFile = dialog.findViewById(R.id.editFile);
                // An edit flag of "T" marks a draft, which changes both the button label and the
                // extras sent to the summary screen.
                if(model.getIsEdit().equals("T")) {
                    editFile.setText("View " + fileType + " Draft");
                } else {
                    editFile.setText("View " + fileType);
                }
                editFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(model.getIsEdit().equals("T")){
                            // Walks the draft's detail rows and only prints selected columns to
                            // standard output; the cursor is closed before the summary screen is
                            // started.
                            Cursor cursor = myDBHelper.getCallCardDtl(model.getCardNo());
                            while (cursor.moveToNext()){
                                String ID = cursor.getString(0);
                                System.out.println("Call card details ID: " + ID);
                                String FromCardNo = cursor.getString(1);
                                System.out.println("Call card details FromCardNo: " + FromCardNo);
                                String Code = cursor.getString(2);
                                System.out.println("Call card details Code: " + Code);
                                String Desc1 = cursor.getString(3);
                                System.out.println("Call card details Desc1: " + Desc1);
                                String UnitPrice = cursor.getString(8);
                                System.out.println("Call card details Unit Price: " + UnitPrice);
                                String Discount = cursor.getString(9);
                                System.out.println("Call card details Unit Price: " + Discount);
                                System.out.println("data");
                                System.out.println(" ");
                            }
                            cursor.close();
                            System.out.println(" ");

                            // Draft views get an empty price tag, the "CallCard Draft" file type
                            // and the current date-time, while sent cards get only the file type,
                            // doc key and customer code.
                            String DateTimeNow = Global.getDateTimeNow();
                            Intent intent = new Intent(context, ActivityCallCardSummary.class);
                            intent.putExtra("customerCode", model.getCustCode());
                            intent.putExtra("custPriceTag", "");
                            intent.putExtra("fileType", fileType + " Draft");
                            intent.putExtra("docKey", model.getCardNo());
                            intent.putExtra("DateTimeNow", DateTimeNow);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, ActivityCallCardSummary.class);
                            intent.putExtra("fileType", fileType);
                            intent.putExtra("docKey", model.getCardNo());
                            intent.putExtra("customerCode", model.getCustCode());
                            context.startActivity(intent);
                        }
                        // The action dialog is dismissed after either branch has started the
                        // summary activity.
                        dialog.dismiss();
                    }
                });

                Button deleteFile = dialog.findViewById(R.id.deleteFile);
                deleteFile.setText("Delete " + fileType);
                deleteFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the action dialog first, so only the confirmation dialog stays on
                        // screen.
                        dialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you going to delete it?");
                        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the header by its ID and its detail rows by FromID, then
                                // removes the row at the position captured when the card was
                                // tapped.
                                myDBHelper.deleteTableDataFromDB("CardHdr", "where ID ='" + model.getID() + "'");
                                myDBHelper.deleteTableDataFromDB("CardDtl", "where FromID ='" + model.getID() + "'");
                                removeItem(itemPosition);
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        // AlertDialog buttons exist only after show(), so they are looked up here
                        // and null-checked before being recoloured.
                        Button cancel=alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button ok=alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                        if(cancel!=null){
                            cancel.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        }
                        if(ok!=null){
                            ok.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        }
                    }
                });

                Button createNextFile = dialog.findViewById(R.id.createNextFile);
                // With the module flag off the button is hidden, though its label and listener are
                // still set.
                if(!isSOAllowed){
                    createNextFile.setVisibility(View.GONE);
                }
                createNextFile.setText("Convert to Sales Order");
                createNextFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you going to convert to SO?");
                        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // "Sale Order" lower-cases to a case of convertTo's sales order
                                // group, so it takes the "so" counter and "SO" header defaults.
                                convertTo("Sale Order", model);
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        Button cancel=alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button ok=alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                        if(cancel!=null){
                            cancel.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        }
                        if(ok!=null){
                            ok.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        }
                    }
                });

                Button reprint = dialog.findViewById(R.id.reprint);
                if(!isIVAllowed){
                    reprint.setVisibility(View.GONE);
                }
                reprint.setText("Convert to Invoice");
                reprint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you going to convert to Invoice?");
                        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // "Invoice" lower-cases to the invoice case, which uses the "iv"
                                // counter keys and the "IV" default header.
                                convertTo("Invoice", model);
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        Button cancel=alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button ok=alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                        if(cancel!=null){
                            cancel.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        }
                        if(ok!=null){
                            ok.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
                        }
                    }
                });

                // The resend button is set up only for cards whose status is neither "DRAFT" nor,
                // for visibility, "Draft".
                if(!model.getStatus().equals("DRAFT")){
                    Button resend = (Button) dialog.findViewById(R.id.resend);
                    if (!model.getStatus().equals("Draft")) {
                        resend.setVisibility(View.VISIBLE);
                    }
                    resend.setText("Resend");
                    resend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Looks up the stored JSON payload by the card's unique key; if
                            // several rows match, the last one read wins.
                            Cursor cursor = myDBHelper.getJSONByDocKey(model.getUniqueKey());
                            String jsonString = "";
                            while(cursor.moveToNext()){
                                jsonString = cursor.getString(1);
                            }
                            cursor.close();
                            // Posts only when a payload was found; otherwise nothing is sent and
                            // an error is logged.
                            if(!jsonString.equals("")){
                                new postCallCardTask(context, myDBHelper, new postCallCardTask.OnPostCCTaskCompleted() {
                                    @Override
                                    public void OnPostCCTaskCompleted(JSONObject result) {
                                        try {
                                            // Rebinds every row first, so each card's status line
                                            // is re-read from the log table, then reports the
                                            // outcome from the result's Status and Info fields.
                                            notifyDataSetChanged();
                                            String Status = result.getString("Status");
                                            String Info = result.getString("Info");
                                            if(Status.equals("T")){
                                                Global.showAlertDialog(context, "Resend has successfully executed");
                                            }else{
                                                Global.showAlertDialog(context, "Resend has failed: " + Info);
                                            }
                                        } catch (JSONException e) {
                                            // A result missing Status or Info ends here, so no
                                            // dialog is shown to the user.
                                            Log.e("songsong", "postCNKOJsonTask error: " + e.toString());
                                            e.printStackTrace();
                                        }
                                    }
                                }).execute(username, userpassword, db, model.getCardNo(), jsonString, String.valueOf(ccDocNo));
                            }else {
                                Log.e("songsong", "Fail to resend Call Card.");
                            }
                        }
                    });
                }
                dialog.show();
            }
        });
        return new AdapterCallCard.aViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterCallCard.aViewHolder holder, final int position) {
        // Shows code, date, customer and item count. The status line then depends on whether the
        // card is a draft, cancelled or sent.
        DataCallCardHdr model = dataCallCardHdrs.get(position);

        holder.ccCardCode.setText(model.getCardNo());
        holder.ccCardDate.setText(model.getCreatedAt());
        holder.ccCardCustomerName.setText(model.getCustCode() + " " + model.getCustName1() + model.getCustName2());
        holder.ccCardItems.setText(model.getTotalCount() + " item(s)");
        // Drafts get the warning tint and show their sent-at value after "Draft: ".
        if (model.getStatus().equals("DRAFT")) {
            holder.ccCardIcon.setColorFilter(context.getResources().getColor(R.color.colorWarning));
            holder.ccCardStatus.setText("Draft: " + model.getSentAt());
        } else {
            // Cancelled cards mark the code text and hide the status line completely.
            if (model.getStatus().equals("Cancel")) {
                holder.ccCardCode.setText(model.getCardNo() + " (Cancelled)");
                holder.ccCardStatus.setVisibility(View.GONE);
            } else {
                holder.ccCardIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark));

                // Makes sure the log table exists before querying it, then shows the latest log
                // entry for this card and company as the status.
                myDBHelper.createLogTableIfNotExists();
                String status = myDBHelper.getMaxDateLogTableData(model.getCardNo(), CompanyID);
                holder.ccCardStatus.setText(status);
                holder.ccCardStatus.setVisibility(View.VISIBLE);
                // Any status text containing "Fail" is highlighted with the warning colour; all
                // others get a white background.
                if (status.contains("Fail")) {
                    holder.ccCardStatus.setBackgroundResource(R.color.colorWarning);
                } else {
                    holder.ccCardStatus.setBackgroundResource(R.color.colorWhite);
                }

            }
        }
        // Runs on every bind, so the empty message follows the current list.
        displayNoHistoryMsg(dataCallCardHdrs);
    }

    @Override
    public int getItemCount() {
        return dataCallCardHdrs.size();
    }

    /**
     * Removes from whichever list is current, which after setFilteredList is the filtered list,
     * then notifies the removal and refreshes the empty message.
     */
    public DataCallCardHdr removeItem(int position) {
        DataCallCardHdr dataCallCardHdr = dataCallCardHdrs.remove(position);
        notifyItemRemoved(position);
        displayNoHistoryMsg(dataCallCardHdrs);
        return dataCallCardHdr;
    }

    /**
     * Replaces the backing list by reference and redraws everything; later taps and deletions
     * index into this new list.
     */
    public void setFilteredList(List<DataCallCardHdr> filteredList){
        this.dataCallCardHdrs = filteredList;
        notifyDataSetChanged();
    }

    /**
     * An empty list shows the no-history string in loadingTextview; any other size hides it.
     */
    public void displayNoHistoryMsg(List<DataCallCardHdr> dataCallCardHdrs){
        if (dataCallCardHdrs.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(context.getResources().getString(R.string.no_stockhistory));
        }else{
            loadingTextview.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new document from a call card. It allocates the next number for the chosen
     * document type, copies qualifying detail rows as document items, and then writes the header
     * only if at least one item was copied.
     */
    private void convertTo(String docType, DataCallCardHdr model) {
        hasAnyItem = false;
        String docHeader = "";
        String docKey = "";
        int docNo = 0;
        int docDigit = 0;
        String docCode = "";
        String username = this.username;
        String embedKey = username;
        String TimeStamp = Global.getTimeStamp();
        String CreatedAt = Global.getDateTimeNow();
        String DocNo = "";
        String docTypeName = "";
        // Matching is case-insensitive, and several spellings map to one type; anything unmatched
        // falls into the "o" counter with "O" as the default header.
        switch (docType.toLowerCase()) {
            case "quotation":
            case "new quotation":
            case "duplicate quotation":
                // The next number is the stored counter plus one. It is saved back only after a
                // header has been written, so a cancelled conversion does not use up a number.
                docNo = sharedPreferences.getInt("qDocNo", 0) + 1;
                docDigit = sharedPreferences.getInt("qDocDigit", 6);
                docHeader = sharedPreferences.getString("qDocHeader", "QT");
                embedKey = username + docHeader;
                docKey = embedKey + TimeStamp;
                docCode = "q";
                docTypeName = "Quotation";
                break;

            case "new sales order":
            case "sale order":
            case "duplicate sale order":
            case "sales order":
            case "new sale order":
            case "duplicate sales order":
                docNo = sharedPreferences.getInt("soDocNo", 0)+1;
                docDigit = sharedPreferences.getInt("soDocDigit", 6);
                docHeader = sharedPreferences.getString("soDocHeader", "SO");
                embedKey = username + docHeader;
                docKey = embedKey + TimeStamp;
                docCode = "so";
                docTypeName = "Sales Order";
                break;

            case "invoice":
            case "new invoice":
            case "duplicate invoice":
                docNo = sharedPreferences.getInt("ivDocNo", 0) + 1;
                docDigit = sharedPreferences.getInt("ivDocDigit", 6);
                docHeader = sharedPreferences.getString("ivDocHeader", "IV");
                embedKey = username + docHeader;
                docKey = embedKey + TimeStamp;
                docCode = "iv";
                docTypeName = "Invoice";
                break;

            case "credit note":
            case "new credit note":
            case "duplicate credit note":
                docNo = sharedPreferences.getInt("cnDocNo", 0) + 1;
                docDigit = sharedPreferences.getInt("cnDocDigit", 6);
                docHeader = sharedPreferences.getString("cnDocHeader", "CN");
                embedKey = username + docHeader;
                docKey = embedKey + TimeStamp;
                docCode = "cn";
                docTypeName = "Credit Note";
                break;

            default:
                docNo = sharedPreferences.getInt("oDocNo", 0) + 1;
                docDigit = sharedPreferences.getInt("oDocDigit", 6);
                docHeader = sharedPreferences.getString("oDocHeader", "O");
                embedKey = username + docHeader;
                docKey = embedKey + TimeStamp;
                docCode = "o";
                docTypeName = "null";
                break;
        }
        // Zero-pads the number to the configured width, for example header "SO", width 6 and
        // number 42 give "SO000042".
        DocNo = docHeader + String.format("%0" + docDigit + "d", docNo);
        DataCustomer dataCustomer = dataCustomer(model);
        DataCustomerInfo dataCustomerInfo = dataCustomerInfo(model);
        List<Double> dtlItemSubTotal = new ArrayList<>();
        // Detail columns are read by position, so the column order of getCallCardDtl's query must
        // match these indexes.
        Cursor cCallCardDtl = myDBHelper.getCallCardDtl(model.getCardNo());
        while(cCallCardDtl.moveToNext()){
            DataCallCardDtl dataCallCardDtl = new DataCallCardDtl();
            dataCallCardDtl.setID(cCallCardDtl.getString(0));
            dataCallCardDtl.setFromID(cCallCardDtl.getString(1));
            dataCallCardDtl.setFromCardNo(cCallCardDtl.getString(2));
            dataCallCardDtl.setCode(cCallCardDtl.getString(3));
            dataCallCardDtl.setDesc1(cCallCardDtl.getString(4));
            dataCallCardDtl.setDesc2(cCallCardDtl.getString(5));
            dataCallCardDtl.setDesc3(cCallCardDtl.getString(6));
            dataCallCardDtl.setUOM(cCallCardDtl.getString(7));
            dataCallCardDtl.setRate(cCallCardDtl.getString(8));
            dataCallCardDtl.setUnitPrice(cCallCardDtl.getString(9));
            dataCallCardDtl.setDiscount(cCallCardDtl.getString(10));
            dataCallCardDtl.setStoreBalQty(cCallCardDtl.getString(11));
            dataCallCardDtl.setStoreQty(cCallCardDtl.getString(12));
            dataCallCardDtl.setRackBalQty(cCallCardDtl.getString(13));
            dataCallCardDtl.setRackQty(cCallCardDtl.getString(14));
            dataCallCardDtl.setTaxCode(cCallCardDtl.getString(15));
            dataCallCardDtl.setTaxRate(cCallCardDtl.getString(16));
            dataCallCardDtl.setProject(cCallCardDtl.getString(17));
            dataCallCardDtl.setLocation(cCallCardDtl.getString(18));
            dataCallCardDtl.setSeq(cCallCardDtl.getString(19));
            dataCallCardDtl.setBarCode(cCallCardDtl.getString(20));
            dataCallCardDtl.setType(cCallCardDtl.getString(21));
            dataCallCardDtl.setRemark1(cCallCardDtl.getString(22));
            dataCallCardDtl.setRemark2(cCallCardDtl.getString(23));
            dataCallCardDtl.setRemark3(cCallCardDtl.getString(24));
            dataCallCardDtl.setRemark4(cCallCardDtl.getString(25));
            dataCallCardDtl.setDtlUniKey(cCallCardDtl.getString(26));
            dataCallCardDtl.setImgPath(cCallCardDtl.getString(27));
            dataCallCardDtl.setStkGroup(cCallCardDtl.getString(28));
            dataCallCardDtl.setStkCategory(cCallCardDtl.getString(29));
            dataCallCardDtl.setBatchCount(cCallCardDtl.getString(30));

            // Rows with a store quantity of zero or less are skipped. A store quantity that does
            // not parse as a number throws and stops the conversion.
            double storeQty = Double.parseDouble(dataCallCardDtl.getStoreQty());
            if(storeQty>0){
                hasAnyItem = true;
                // Builds each item key from code, UOM and a fresh timestamp, so rows with the same
                // code and UOM still get different keys when their timestamps differ.
                String DtlUniKey = dataCallCardDtl.getCode() + dataCallCardDtl.getUOM() + Global.getTimeStamp();

                // The tax-inclusive subtotal is kept so docAmt can total the document from the
                // same rounded values written with each item.
                double TotalPrice = getSubTotal(dataCallCardDtl);
                dtlItemSubTotal.add(TotalPrice);

                // Items are written under DocNo before the header exists, so when hasAnyItem stays
                // false nothing is written here and no header follows.
                myDBHelper.insertDocumentItemData(DocNo, dataCallCardDtl.getCode(), "", dataCallCardDtl.getDesc1(), dataCallCardDtl.getDesc2(), dataCallCardDtl.getDesc3(), dataCallCardDtl.getUOM(), dataCallCardDtl.getUnitPrice(), dataCallCardDtl.getStoreQty(),dataCallCardDtl.getType(), "",dataCallCardDtl.getProject(),
                        "","0","0","0","0", dataCallCardDtl.getDiscount(),"0","0","0",dataCallCardDtl.getSeq(), dataCallCardDtl.getTaxCode(), dataCallCardDtl.getRate(), dataCallCardDtl.getBarCode(), String.format("%.2f",0.00),dataCallCardDtl.getTaxRate(),
                        String.format("%.2f",TotalPrice),"F",String.format("%.2f",0.00), "0", defaultLocation, CreatedAt, dataCallCardDtl.getImgPath(), dataCallCardDtl.getRemark1(), dataCallCardDtl.getRemark2(), DtlUniKey, "", "", null, null, null, "F","0","0","0","0","", "");
            }
        }
        // Closed before any header work, after all detail rows have been read.
        cCallCardDtl.close();
        if(hasAnyItem==true) {
            // docAmt appears before roundingAmt in this argument list, and Java evaluates
            // arguments left to right, so the rounding field holds this document's adjustment when
            // it is read.
            myDBHelper.insertDocumentData(DocNo, docKey, docTypeName, docTypeName, "Draft", db, model.getVersion(), model.getCustCode(), model.getCustName1(),
                    dataCustomer.TaxCode, dataCustomer.TaxRate, dataCustomer.PriceTag, model.getCustName1(), model.getCompanyID(), dataCustomer.Area, dataCustomerInfo.BranchName, dataCustomerInfo.BranchType,
                    model.getAgent(), "", CreatedAt, "", docAmt(dtlItemSubTotal), "", "", "", "","MYR","1", dataCustomerInfo.Address1,
                    dataCustomerInfo.Address2, dataCustomerInfo.Address3, dataCustomerInfo.Address4, dataCustomerInfo.Attention, dataCustomerInfo.Phone1, dataCustomerInfo.Fax1, "", "",
                    dataCustomerInfo.Email,  dataCustomerInfo.Address1, dataCustomerInfo.Address2, dataCustomerInfo.Address3, dataCustomerInfo.Address4, dataCustomerInfo.Attention, "", "", "",
                    "", "", "", dataCustomerInfo.Phone1, dataCustomerInfo.Fax1, dataCustomerInfo.Email,"", roundingAmt, "","", "", "", "", dataCustomer.CreditTerm,"0.00", "", "", "",
                    model.getRemark1(), model.getRemark2(), model.getCardNo(), "", "", "");
            // Builds the key from docCode, for example "so" + "DocNo" gives "soDocNo", the same
            // key the switch read the counter from.
            editor.putInt(docCode + "DocNo", docNo);
            editor.apply();
            // Any exception from updating the document format table is swallowed, so the
            // conversion is still reported as a success.
            try {
                myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, docHeader, String.valueOf(docNo));
            } catch (Exception e) {
            }
            Global.showAlertDialogwithTitle(context, "Convert Success", model.getCardNo() + " is convert to:\n" + DocNo);
        }else{
            // Shown when no detail row had a positive store quantity, in which case neither items
            // nor a header were written.
            Global.showAlertDialogwithTitle(context, "Convert Cancelled", "No order items in " + model.getCardNo());
        }
    }

    /**
     * Works out price times quantity plus tax at the row's tax rate, rounded to cents. For example
     * 10.00 × 3 at 6 gives 30 + 1.8 = 31.80.
     */
    private double getSubTotal(DataCallCardDtl dataCallCardDtl) {
        Log.d("songsong", "price: " + dataCallCardDtl.getUnitPrice() + ", quantity: " + dataCallCardDtl.getStoreQty());
        double dfTotal = Double.parseDouble(dataCallCardDtl.getUnitPrice()) * Double.parseDouble(dataCallCardDtl.getStoreQty());
        double dblTaxRate = Double.parseDouble(dataCallCardDtl.getTaxRate());
        dblTaxRate = dblTaxRate / 100 * dfTotal;
        dfTotal += dblTaxRate;
        // Rounds to whole cents by scaling up, rounding and scaling back, for example 31.805
        // becomes 3180.5, then 3181, then 31.81.
        dfTotal = Math.round(dfTotal * 100);
        return dfTotal / 100;
    }

    /**
     * Fills a DataCustomer from the customer rows matching this code and company. When several
     * rows match, the last one wins. When none match, a default-constructed object is returned and
     * its fields are used as they are.
     */
    public DataCustomer dataCustomer(DataCallCardHdr model){
        Cursor cCustomer = myDBHelper.getAllCustomerDataByCode(model.getCustCode(), CompanyID);
        DataCustomer dataCustomer = new DataCustomer();
        while(cCustomer.moveToNext()){
            String CreateDate = cCustomer.getString(0);
            String Code = cCustomer.getString(1);
            String Phone1 = cCustomer.getString(2);
            String Name1 = cCustomer.getString(3);
            String Phone2 = cCustomer.getString(4);
            String Fax1 =  cCustomer.getString(5);
            String Fax2 = cCustomer.getString(6);
            String Store = cCustomer.getString(7);
            String Rack = cCustomer.getString(8);
            String TaxCode = cCustomer.getString(9);
            String TaxRate = cCustomer.getString(10);
            String CreditTerm = cCustomer.getString(11);
            String CreditLimit = cCustomer.getString(12);
            String Area = cCustomer.getString(13);
            String Agent = cCustomer.getString(14);
            String PriceTag = cCustomer.getString(15);
            String Country = cCustomer.getString(16);
            String CompanyID = cCustomer.getString(17);
            String Version = cCustomer.getString(18);
            String Remark = cCustomer.getString(21);
            String IsInclusive = cCustomer.getString(22);
            String Currency = cCustomer.getString(23);

            // A missing, empty or "null"-containing currency falls back to "MYR".
            if(Currency == null || Currency.equals("") || Currency.contains("null")){
                Currency = "MYR";
            }

            // Overwrites the result on each row, so only the last matching row is kept.
            dataCustomer = new DataCustomer(CreateDate, Code, Phone1, Name1, Phone2, Fax1, Fax2, Store, Rack, TaxCode, TaxRate,
                    CreditTerm, CreditLimit, Area, Agent, PriceTag, Country, CompanyID, Version, Remark, IsInclusive, Currency);
        }
        cCustomer.close();
        return dataCustomer;
    }

    /**
     * Picks the customer detail row whose BranchType is "B" as the address source; if several
     * match, the last one read is used.
     */
    private DataCustomerInfo dataCustomerInfo(DataCallCardHdr model){
        DataCustomerInfo dataCustomerInfo = null;
        Cursor cCustomer = myDBHelper.getAllCustomerDetailsDataByCode(model.getCustCode(), CompanyID);
        if(cCustomer.getCount()>0){
            while(cCustomer.moveToNext()){
                String FromID = cCustomer.getString(0);
                String BranchType = cCustomer.getString(1);
                String Address1 = cCustomer.getString(2);
                String Address2 = cCustomer.getString(3);
                String Address3 = cCustomer.getString(4);
                String Address4 = cCustomer.getString(5);
                String Attention = cCustomer.getString(6);
                String Phone1 = cCustomer.getString(7);
                String Phone2 = cCustomer.getString(8);
                String Fax1 = cCustomer.getString(9);
                String Fax2 = cCustomer.getString(10);
                String Email = cCustomer.getString(11);
                String BranchName = cCustomer.getString(12);
                String CompanyID = cCustomer.getString(13);

                if (BranchType.equals("B")) {
                    dataCustomerInfo = new DataCustomerInfo(FromID, BranchType, Address1, Address2, Address3, Address4, Attention, Phone1, Phone2, Fax1, Fax2, Email, BranchName, CompanyID);
                }
            }
        }
        cCustomer.close();
        // With no "B" row, a stub carrying only the customer code and empty strings is returned,
        // so convertTo can read its fields without a null check.
        if(dataCustomerInfo == null){
            dataCustomerInfo = new DataCustomerInfo(model.getCustCode(), "", "", "", "", "","", "", "", "", "", "", "", "");
        }

        return dataCustomerInfo;
    }

    /**
     * Sums the line subtotals into the document total, then applies optional 5-cent rounding and
     * records the adjustment in roundingAmt.
     */
    private String docAmt(List<Double> dtlItemSubTotal){
        double DocAmount = 0.00;
        // The running total is rounded to cents after each addition, which keeps floating error
        // from building up over many lines.
        for(int i = 0; i < dtlItemSubTotal.size(); i++){
            DocAmount = DocAmount + dtlItemSubTotal.get(i);
            DocAmount = Math.round(DocAmount * 100);
            DocAmount = DocAmount / 100;
        }
        // Rounding is off unless the preference is set; when off, roundingAmt is not assigned by
        // this call.
        boolean AutoRound = sharedPreferences.getBoolean("5CentRoundingAdjustment", false);
        if(AutoRound){
            // Adjust the total to the nearest 5 cents based on the last cent digit
            long digit = Math.round(DocAmount * 100);
            DocAmount = digit / 100.0;
            // Only the last cent digit decides the adjustment. Digits 0 and 5 stay as they are, 1,
            // 2, 6 and 7 round down, and 3, 4, 8 and 9 round up.
            digit = digit % 10;
            switch ((int) digit) {
                case 0:
                case 5:
                    roundingAmt = " 0.00";
                    break;
                case 1:
                case 6:
                    DocAmount = DocAmount - 0.01;
                    roundingAmt = "-0.01";
                    break;
                case 2:
                case 7:
                    // For example 12.37 ends in 7, so 0.02 is taken off, giving 12.35 and "-0.02".
                    DocAmount = DocAmount - 0.02;
                    roundingAmt = "-0.02";
                    break;
                case 3:
                case 8:
                    // For example 12.38 ends in 8, so 0.02 is added, giving 12.40 and "+0.02".
                    DocAmount = DocAmount + 0.02;
                    roundingAmt = "+0.02";
                    break;
                case 4:
                case 9:
                    DocAmount = DocAmount + 0.01;
                    roundingAmt = "+0.01";
                    break;
            }
        }
        // A final cent rounding removes floating error left by the adjustment before the total is
        // formatted with two decimals.
        DocAmount = Math.round(DocAmount * 100);
        DocAmount = DocAmount / 100;
        return String.format("%.2f", DocAmount);
    }
}
