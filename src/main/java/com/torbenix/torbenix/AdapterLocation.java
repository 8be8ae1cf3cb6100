/*
 * Lists check-in records as cards in a RecyclerView. Tapping a card opens an action dialog to
 * view, delete, check out or resend that record. The adapter edits its own copy of the list, and
 * animateTo brings that copy in line with a new list through removals, additions and moves, each
 * reported to the RecyclerView. Check-out reads the last network location, rewrites the record
 * through MyDBHelper with status SENT and check-out coordinates, builds a JSON payload with
 * passJsonLocation and stores it by document key. It then posts the payload and photos in
 * background tasks, and displayResult reports the reply. The dataLocation field holds the last
 * tapped record and is read by every dialog callback and by displayResult.
 */
package com.torbenix.torbenix;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the click listener for every card, because onCreateViewHolder registers it
 * on each inflated view. onClick therefore has to map the clicked view back to a list index.
 */
public class AdapterLocation extends RecyclerView.Adapter<AdapterLocation.aViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Working copy made in the constructor, so add, remove and move calls change only this
     * adapter's list and never the list the caller passed in.
     */
    private List<DataLocation> dataLocations;
    /**
     * Holds the empty-list message: visible with the no-history text when the list has no items,
     * gone otherwise.
     */
    private TextView loadingTextview;
    /**
     * Used only in onClick, to turn the clicked card view into its layout position and from there
     * into an index in dataLocations.
     */
    private RecyclerView recList;

    Typeface ralewayBold;
    Typeface ralewayRegular;
    /**
     * The record of the card tapped most recently. onClick overwrites it, and the nested dialog
     * listeners and displayResult read it when they fire. A second tap before an earlier callback
     * runs changes which record that callback sees.
     */
    DataLocation dataLocation;
    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    private String fileType = "Location";
    /**
     * Read once in the constructor from shared preferences, and null when a key is missing.
     * CompanyID scopes the database queries. username, userpassword and db are passed in that
     * order to the check-in post task.
     */
    private String db, username, userpassword, CompanyID;
    /**
     * When this is "T", check-out requires at least one of the first three photo names to be set.
     * It defaults to "F" when the preference is unset.
     */
    private String SmCheckInTakePhoto;

    /**
     * Static, so the last check-out coordinates are shared by every instance of this adapter. The
     * check-out handler writes them just before the record is rewritten and then turns them into
     * strings.
     */
    static double lng, lat;

    /**
     * Loads both typefaces once here, so bind can reuse them for every card instead of reading the
     * assets again. The constructor also prepares the database and reads the session values the
     * dialogs need later.
     */
    public AdapterLocation(Context context, RecyclerView recList, List<DataLocation> dataLocations, TextView loadingTextview) {
        this.context = context;
        this.recList = recList;
        this.loadingTextview = loadingTextview;
        ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
        ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");
        // Copying here means later removals by the adapter do not reach the caller's list, and the
        // caller's changes do not reach the adapter's.
        this.dataLocations = new ArrayList<DataLocation>(dataLocations);

        myDBHelper = new MyDBHelper(context);
        // Runs before any dialog can fire, so the check-in table exists for the delete, read and
        // insert calls made later from onClick.
        myDBHelper.createCheckInDatabaseIfNotExists();
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", null);
        dataLocation = new DataLocation();

        SmCheckInTakePhoto = sharedPreferences.getString("SmCheckInTakePhoto", "F");

    }

    @Override
    public int getItemCount() {
        return dataLocations.size();
    }

    @Override
    public void onBindViewHolder(aViewHolder locationListViewHolder, int position) {
        // Binding also refreshes the empty-list text for every card bound. An empty list binds
        // nothing, so removeItem is what shows the message when the last card goes.
        DataLocation dataLocation = dataLocations.get(position);
        locationListViewHolder.bind(dataLocation);
        displayNoHistoryMsg(dataLocations);
    }

    @Override
    public aViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Attaching this adapter as the listener, not a per-position lambda, is why onClick
        // resolves the position from the view at tap time.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_location, viewGroup, false);
        itemView.setOnClickListener(this);
        return new aViewHolder(itemView);
    }

    /**
     * Turns the current list into the given one in three passes whose order matters: removals
     * first so no index points at a dropped item, then additions at their target indexes, then
     * moves to fix the order. Matching uses contains and indexOf, so it follows DataLocation's
     * equals. Example: current [A,B,C], new [C,A]. Removal drops B, giving [A,C]. Nothing is
     * added. The move pass at index 1 finds A at index 0 and moves it, giving [C,A].
     */
    public void animateTo(List<DataLocation> moments) {
        applyAndAnimateRemovals(moments);
        applyAndAnimateAdditions(moments);
        applyAndAnimateMovedItems(moments);
    }

    private void applyAndAnimateRemovals(List<DataLocation> newModels) {
        // Walks backward so that removing index i does not shift the indexes still to be visited.
        for (int i = dataLocations.size() - 1; i >= 0; i--) {
            final DataLocation model = dataLocations.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<DataLocation> newModels) {
        // Inserts each item not yet present at its index in the new list. count is read once; the
        // loop never changes the new list.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DataLocation model = newModels.get(i);
            if (!dataLocations.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<DataLocation> newModels) {
        // Goes from the last index of the new list down to the first. Each item found at a
        // different index is moved to its target position.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DataLocation model = newModels.get(toPosition);
            final int fromPosition = dataLocations.indexOf(model);
            // indexOf returns -1 for an item not in the current list, and such items are skipped.
            // An item already in place needs no move.
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Removes the item, notifies the RecyclerView, and refreshes the empty-list text, so deleting
     * the last card shows the no-history message. Returns the removed model.
     */
    public DataLocation removeItem(int position) {
        final DataLocation model = dataLocations.remove(position);
        notifyItemRemoved(position);
        displayNoHistoryMsg(dataLocations);
        return model;
    }

    /**
     * Leaves the empty-list text alone. onBindViewHolder hides it once the inserted card is bound.
     */
    public void addItem(int position, DataLocation model) {
        dataLocations.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removing first and then adding at toPosition of the shorter list leaves the item exactly at
     * toPosition. Example: [A,B,C] with move(0,2) gives [B,C] and then [B,C,A], matching
     * notifyItemMoved(0,2).
     */
    public void moveItem(int fromPosition, int toPosition) {
        final DataLocation model = dataLocations.remove(fromPosition);
        dataLocations.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Builds the action dialog for the tapped card. Its four buttons are View, Delete, Check Out
     * for draft records and Resend for the rest. Delete and Check Out each ask for confirmation in
     * a second dialog before touching the database.
     */
    @Override
    public void onClick(View v) {

        // The layout position is used directly as the index into dataLocations. It is captured as
        // final so the delete and check-out callbacks later remove that same index.
        final int itemPosition = recList.getChildLayoutPosition(v);
        // Stored in the field, not a local, so the nested listeners and displayResult all read
        // this record.
        dataLocation = dataLocations.get(itemPosition);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_action);

        Button btnEditFile = dialog.findViewById(R.id.editFile);
        btnEditFile.setText("View " + fileType);
        btnEditFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ActivityLocationSummary.class);
                // Draft records open the summary with fileType "Draft Location" and all others
                // with "Old Location". Both pass the customer code, and the document number is
                // added after the branch.
                if (dataLocation.chkInDocStatus.equals("DRAFT")) {
                    intent.putExtra("fileType", "Draft Location");
                    intent.putExtra("customerCode", dataLocation.CustomerCode);
                } else {
                    intent.putExtra("fileType", "Old Location");
                    intent.putExtra("customerCode", dataLocation.CustomerCode);
                }
                intent.putExtra("docNo", dataLocation.chkInDocNo);

                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        Button btnDeleteFile = dialog.findViewById(R.id.deleteFile);
        btnDeleteFile.setText("Delete " + fileType);
        btnDeleteFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the action dialog before asking. Nothing is deleted unless Yes is chosen.
                dialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure you going to delete it?");
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes the database rows by document number first, then removes
                                // the card at the position captured when it was tapped, which also
                                // updates the empty-list text.
                                myDBHelper.deleteCheckInDataByDocNo(dataLocation.chkInDocNo);
                                removeItem(itemPosition);

                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();

                // getButton is called after show(), once the dialog has created its buttons. The
                // null checks skip colouring for a button that is absent.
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

        Button btnCheckOut = dialog.findViewById(R.id.createNextFile);
        btnCheckOut.setText("Check Out");
        // Check Out is hidden for any status other than DRAFT. Resend below uses the opposite
        // test, so each record shows exactly one of the two.
        if (!dataLocation.chkInDocStatus.equals("DRAFT")) {
            btnCheckOut.setVisibility(View.GONE);
        }
        btnCheckOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure to CHECK OUT?\nMake sure GPS is enabled and have internet connection.");
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {


                                    // StringUtils.isEmpty treats null as empty, so check-out stops
                                    // only when all three of the first photo names are null or
                                    // blank. One photo is enough to continue.
                                    if (SmCheckInTakePhoto.equals("T") && StringUtils.isEmpty(dataLocation.imgNameOne) &&
                                            StringUtils.isEmpty(dataLocation.imgNameTwo) && StringUtils.isEmpty(dataLocation.imgNameThree)) {
                                        Global.showAlertDialogwithTitle(context, "Fail", "Please take photo.");
                                        return;
                                    }

                                    LocationManager locationManager;
                                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                                    // Both fine and coarse location permissions must be granted.
                                    // Missing either one shows the failure dialog, whose OK
                                    // returns to ActivityMain.
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                                            PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context,
                                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        showAlertDialog("Cannot check out. No location/network detected.\nPlease turn on GPS or try again later.");
                                        return;
                                    }

                                    // Takes only the network provider's cached fix and requests no
                                    // fresh one. A null result means nothing is cached, and
                                    // check-out stops.
                                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                                    Log.e("appdebug", "location!=null:" + String.valueOf(location != null));
                                    if (location == null) {
                                        showAlertDialog("Cannot check out. No location/network detected.\nPlease turn on GPS or try again later.");
                                        return;
                                    }


                                    // Kept in the static fields so the rewrite loop below can turn
                                    // them into the check-out latitude and longitude strings.
                                    lng = location.getLongitude();
                                    lat = location.getLatitude();
                                    // A longitude of exactly 0 is treated as no fix and ends
                                    // check-out with the failure dialog.
                                    if (location.getLongitude() == 0 || location.getLongitude() == 0) {
                                        showAlertDialog("Cannot check out. No location/network detected.\nPlease turn on GPS or try again later.");
                                        return;
                                    }
                                } catch (Exception e) {

                                    // Any exception raised by the checks above, including from the
                                    // location service, ends check-out with the same message and
                                    // is logged.
                                    showAlertDialog("Cannot check out. No location/network detected.\nPlease turn on GPS or try again later.");
                                    Log.e("appdebug", "LocationManager:" + e.toString());
                                    return;
                                }

                                // Reads the rows for this document number and company. Each row is
                                // saved again with status SENT, a fresh sent date and the
                                // check-out date and coordinates, and it also becomes the JSON
                                // payload. With several rows, locationJson keeps only the last
                                // payload; with none it stays "".
                                Cursor cursor = myDBHelper.getCheckInDataByDocNo(dataLocation.chkInDocNo, CompanyID);
                                String locationJson = "";

                                while (cursor.moveToNext()) {
                                    // Column indexes 1 to 28 must match the check-in table's
                                    // column order. Columns 0 and 6 are not read, and the status
                                    // from column 6 is replaced by SENT.
                                    String CustomerCode = cursor.getString(1);
                                    String CustomerName = cursor.getString(2);
                                    String CompanyID = cursor.getString(3);
                                    String Agent = cursor.getString(4);
                                    String chkInDocNo = cursor.getString(5);
                                    String chkInDocStatus = "SENT";
                                    String LocationName = cursor.getString(7);
                                    String Address = cursor.getString(8);
                                    String rmkOne = cursor.getString(9);
                                    String rmkTwo = cursor.getString(10);
                                    String rmkThree = cursor.getString(11);
                                    String rmkFour = cursor.getString(12);
                                    String rmkFive = cursor.getString(13);
                                    String imgNameOne = cursor.getString(14);
                                    String imgNameTwo = cursor.getString(15);
                                    String imgNameThree = cursor.getString(16);
                                    String imgNameFour = cursor.getString(17);
                                    String imgNameFive = cursor.getString(18);
                                    String imgOneDate = cursor.getString(19);
                                    String imgTwoDate = cursor.getString(20);
                                    String imgThreeDate = cursor.getString(21);
                                    String imgFourDate = cursor.getString(22);
                                    String imgFiveDate = cursor.getString(23);
                                    String CreateDate = cursor.getString(24);
                                    String SentDate = cursor.getString(25);
                                    String chkInDocKey = cursor.getString(26);
                                    String Latitude = cursor.getString(27);
                                    String Longitude = cursor.getString(28);
                                    // The check-out date and the sent date come from separate
                                    // getDateTimeNow calls, so they can differ if the clock moves
                                    // between the calls.
                                    String chkOutDate = Global.getDateTimeNow();
                                    String chkOutLatitude = String.valueOf(lat);
                                    String chkOutLongitude = String.valueOf(lng);


                                    // Saves the record with status SENT and the check-out fields.
                                    // Whether this replaces or adds a row depends on
                                    // insertCheckInData; the draft row is deleted separately after
                                    // the loop.
                                    myDBHelper.insertCheckInData(CustomerCode, CustomerName, CompanyID, Agent,
                                            chkInDocNo, chkInDocStatus, LocationName, Address, rmkOne, rmkTwo, rmkThree, rmkFour, rmkFive,
                                            imgNameOne, imgNameTwo, imgNameThree, imgNameFour, imgNameFive,
                                            imgOneDate, imgTwoDate, imgThreeDate, imgFourDate, imgFiveDate,
                                            CreateDate, Global.getDateTimeNow(), chkInDocKey, Latitude, Longitude,
                                            chkOutDate, chkOutLatitude, chkOutLongitude);
                                    // Same values as the insert, in the constructor's order, so
                                    // passJsonLocation serialises what was just saved.
                                    DataLocation checkOutDataLocation = new DataLocation(CustomerCode, CustomerName, CompanyID, Agent,
                                            chkInDocNo,
                                            chkInDocStatus,
                                            LocationName,
                                            Address,
                                            rmkOne,
                                            rmkTwo,
                                            rmkThree,
                                            rmkFour,
                                            rmkFive,
                                            imgNameOne,
                                            imgNameTwo,
                                            imgNameThree,
                                            imgNameFour,
                                            imgNameFive,
                                            imgOneDate,
                                            imgTwoDate,
                                            imgThreeDate,
                                            imgFourDate,
                                            imgFiveDate,
                                            CreateDate,
                                            Global.getDateTimeNow(),
                                            chkInDocKey,
                                            Latitude,
                                            Longitude,
                                            chkOutDate, chkOutLatitude, chkOutLongitude);
                                    locationJson = passJsonLocation(checkOutDataLocation).toString();
                                }

                                // The steps after the loop run in this order: close the cursor,
                                // delete the draft rows for this document, remove the card, and
                                // store the JSON under the document key before anything is posted.
                                cursor.close();
                                myDBHelper.deleteDraftCheckInDataByDocNo(dataLocation.chkInDocNo);
                                removeItem(itemPosition);

                                // Stored under the same document key that Resend later passes to
                                // getJSONByDocKey.
                                myDBHelper.insertDocJSONData(dataLocation.chkInDocKey, locationJson);
                                //Async Task
                                new postCheckInJson(context, myDBHelper, new postCheckInJson.OnPostCheckInTaskCompleted() {
                                    @Override
                                    public void OnPostCheckInTaskCompleted(JSONObject result) {
                                        displayResult(result, "Check Out");
                                    }
                                }).execute(new String[]{username, userpassword, db, dataLocation.chkInDocKey, locationJson});
                                // Photo uploads start as soon as the post task is started, without
                                // waiting for its result. Only the first three image names are
                                // used.
                                uploadPhoto(dataLocation.imgNameOne, dataLocation.imgNameTwo, dataLocation.imgNameThree, dataLocation.chkInDocKey);

                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();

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

        // Resend is hidden for drafts, so it appears only for records already checked out.
        Button btnResend = dialog.findViewById(R.id.reprint);
        btnResend.setText("Resend");
        if (dataLocation.chkInDocStatus.equals("DRAFT")) {
            btnResend.setVisibility(View.GONE);
        }
        btnResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();


                // Looks up stored JSON by document key and reads column 1. With several rows the
                // last one wins, and with none the text stays "".
                Cursor cursor = myDBHelper.getJSONByDocKey(dataLocation.chkInDocKey);
                String resendZReport = "";

                while (cursor.moveToNext()) {
                    resendZReport = cursor.getString(1);
                }
                cursor.close();

                // Posts only non-empty stored JSON, then uploads the first three photos again. An
                // empty lookup is only logged, and the user sees no message.
                if (!resendZReport.equals("")) {
                    new postCheckInJson(context, myDBHelper, new postCheckInJson.OnPostCheckInTaskCompleted() {
                        @Override
                        public void OnPostCheckInTaskCompleted(JSONObject result) {
                            displayResult(result, "Resend");
                        }
                    }).execute(new String[]{username, userpassword, db, dataLocation.chkInDocKey, resendZReport});

                    uploadPhoto(dataLocation.imgNameOne, dataLocation.imgNameTwo, dataLocation.imgNameThree, dataLocation.chkInDocKey);
                } else {
                    Log.e("appdebug", "Fail to resend check in data.");
                }
            }
        });
        dialog.show();

    }

    /**
     * Builds an object whose "CK Header" key holds a one-element array with every field of the
     * record. The key names, spelled as written here, make up the payload the post task sends.
     * When the customer code contains "NEW" and the customer's flag in column 19 is "T", a "New
     * Customer" array from passNewCustomer is added. A JSONException is logged, and the partly
     * filled object is still returned.
     */
    public JSONObject passJsonLocation(DataLocation dataLocation) {
        JSONObject jsonOb = new JSONObject();
        JSONObject duJSONOb = new JSONObject();
        JSONArray duJSONArray = new JSONArray();

        try {
            duJSONOb.put("CustomerCode", dataLocation.CustomerCode);
            duJSONOb.put("CustomerName", dataLocation.CustomerName);
            duJSONOb.put("CompanyID", dataLocation.CompanyID);
            duJSONOb.put("Agent", dataLocation.Agent);
            duJSONOb.put("chkInDocNo", dataLocation.chkInDocNo);
            duJSONOb.put("chkInDocStatus", dataLocation.chkInDocStatus);
            duJSONOb.put("LocationName", dataLocation.LocationName);
            duJSONOb.put("Address", dataLocation.Address);
            duJSONOb.put("rmkOne", dataLocation.rmkOne);
            duJSONOb.put("rmkTwo", dataLocation.rmkTwo);
            duJSONOb.put("rmkThree", dataLocation.rmkThree);
            duJSONOb.put("rmkFour", dataLocation.rmkFour);
            duJSONOb.put("rmkFive", dataLocation.rmkFive);
            duJSONOb.put("imgNameOne", dataLocation.imgNameOne);
            duJSONOb.put("imgNameTwo", dataLocation.imgNameTwo);
            duJSONOb.put("imgNameThree", dataLocation.imgNameThree);
            duJSONOb.put("imgNameFour", dataLocation.imgNameFour);
            duJSONOb.put("imgNameFive", dataLocation.imgNameFive);
            duJSONOb.put("imgOneDate", dataLocation.imgOneDate);
            duJSONOb.put("imgTwoDate", dataLocation.imgTwoDate);
            duJSONOb.put("imgThreeDate", dataLocation.imgThreeDate);
            duJSONOb.put("imgFourDate", dataLocation.imgFourDate);
            duJSONOb.put("imgFiveDate", dataLocation.imgFiveDate);
            duJSONOb.put("CreateDate", dataLocation.CreateDate);
            duJSONOb.put("SentDate", dataLocation.SentDate);
            duJSONOb.put("chkInDocKey", dataLocation.chkInDocKey);
            duJSONOb.put("Latitude", dataLocation.Latitude);
            duJSONOb.put("Longtitude", dataLocation.Longitude);
            duJSONOb.put("chkOutDate", dataLocation.chkOutDate);
            duJSONOb.put("chkOutLatitude", dataLocation.chkOutLatitude);
            duJSONOb.put("chkOutLongtitude", dataLocation.chkOutLongitude);
            duJSONArray.put(duJSONOb);
            jsonOb.put("CK Header", duJSONArray);

            //Pass new Customer if it is available
            Cursor custCursor = myDBHelper.getAllCustomerDataByCode(dataLocation.CustomerCode, CompanyID);
            String customerFirstTimeSend = "";
            myDBHelper.existsColumnInTable("my_customer", "FirstTimeSend");

            // With several matching customer rows the last one's flag wins. With no rows the flag
            // stays "", which skips the new-customer block.
            while (custCursor.moveToNext()) {
                customerFirstTimeSend = custCursor.getString(19);
            }
            custCursor.close();
            // Both conditions must hold. Example: code "NEW001" with flag "T" adds the block,
            // while "NEW001" with flag "F" or "C001" with "T" does not.
            if (dataLocation.CustomerCode.contains("NEW") && customerFirstTimeSend.equals("T")) {
                jsonOb.put("New Customer", passNewCustomer(dataLocation.CustomerCode));
            }


        } catch (JSONException e) {
            Log.e("appdebug", "Error passJsonLocation" + e.toString());
            e.printStackTrace();
        }
        return jsonOb;
    }

    /**
     * Returns an array that always holds exactly one object. The header fields come from the first
     * customer row whose status in column 18 is not "Cancel". Address fields come from every
     * detail row: type "B" fills B-prefixed keys and any other type fills S-prefixed keys, so a
     * later row of the same kind overwrites an earlier one. If no row qualifies, the object holds
     * only address fields or is empty.
     */
    public JSONArray passNewCustomer(String CustCode) {
        JSONObject duJSONOb = new JSONObject();
        JSONArray duJSONArray = new JSONArray();
        Cursor cursor = myDBHelper.getAllCustomerDataByCode(CustCode, CompanyID);
        try {
            while (cursor.moveToNext()) {
                String getCustStatus = cursor.getString(18);
                // Cancelled rows are skipped before any field is read, so they never contribute
                // header values.
                if (getCustStatus.equals("Cancel")) {
                    continue;
                }
                String strCust_Code = cursor.getString(0);
                String strCust_Name = cursor.getString(1);
                String strCust_Add1 = cursor.getString(2);
                String strCust_Add2 = cursor.getString(3);
                String strCust_Agent = cursor.getString(4);
                String strCust_BTerm = cursor.getString(5);
                String strCust_STerm = cursor.getString(6);
                String strCust_Area = cursor.getString(7);
                String strCust_Tax = cursor.getString(8);
                String strCust_TaxRate = cursor.getString(9);
                String strCust_Company = cursor.getString(10);
                String strCust_Limit = cursor.getString(11);
                String strCust_PriGrp = cursor.getString(12);
                String strCust_Price = cursor.getString(13);
                String strCust_TaxRegNo = cursor.getString(14);
                String strCust_GstRegNo = cursor.getString(15);
                String strCust_TaxPer = cursor.getString(16);
                String strCust_BankAccNo = cursor.getString(17);

                duJSONOb.put("CustCode", strCust_Code);
                duJSONOb.put("CustName", strCust_Name);
                duJSONOb.put("CustTaxCode", strCust_Tax);
                duJSONOb.put("CustTaxRate", strCust_TaxRate);
                // CustStatus is sent as an empty string, CustKey repeats the customer code, and
                // both timestamps are the current time, not values stored in the row.
                duJSONOb.put("CustStatus", "");
                duJSONOb.put("CreateDateTime", Global.getDateTimeNow());
                duJSONOb.put("EditDateTime", Global.getDateTimeNow());
                duJSONOb.put("CustKey", strCust_Code);
                duJSONOb.put("Agent", strCust_Agent);
                duJSONOb.put("CompanyID", strCust_Company);
                duJSONOb.put("CustRegNo", strCust_TaxRegNo);
                duJSONOb.put("CustGSTNo", strCust_GstRegNo);
                duJSONOb.put("CustBankAccNo", strCust_BankAccNo);
                duJSONOb.put("BTerm", strCust_BTerm);
                // Stops after the first usable row, so later customer rows never overwrite the
                // header fields.
                break;
            }

            cursor.close();
            Cursor cursorCustomerDetails = myDBHelper.getAllCustomerDetailsDataByCode(CustCode, CompanyID);
            while (cursorCustomerDetails.moveToNext()) {
                String strCust_Code = cursorCustomerDetails.getString(0);
                String strAdd_Type = cursorCustomerDetails.getString(1);
                String strAdd_Name = cursorCustomerDetails.getString(2);
                String strAdd_Add1 = cursorCustomerDetails.getString(3);
                String strAdd_Add2 = cursorCustomerDetails.getString(4);
                String strAdd_Add3 = cursorCustomerDetails.getString(5);
                String strAdd_Add4 = cursorCustomerDetails.getString(6);
                String strAdd_Attention = cursorCustomerDetails.getString(7);
                String strAdd_Phone = cursorCustomerDetails.getString(8);
                String strAdd_PostCode = cursorCustomerDetails.getString(9);
                String strAdd_Fax = cursorCustomerDetails.getString(10);
                String strAdd_State = cursorCustomerDetails.getString(11);
                String strAdd_Email = cursorCustomerDetails.getString(12);
                String strAdd_Country = cursorCustomerDetails.getString(13);

                // Only "B" is tested. Every other address type, including null-free values such as
                // "S" or anything else, writes the S-prefixed keys.
                if (strAdd_Type.equals("B")) {
                    duJSONOb.put("BAddress1", strAdd_Add1);
                    duJSONOb.put("BAddress2", strAdd_Add2);
                    duJSONOb.put("BAddress3", strAdd_Add3);
                    duJSONOb.put("BAddress4", strAdd_Add4);
                    duJSONOb.put("BAttention", strAdd_Attention);
                    duJSONOb.put("BEmail", strAdd_Email);
                    duJSONOb.put("BPhone", strAdd_Phone);
                    duJSONOb.put("BFax", strAdd_Fax);
                } else {
                    duJSONOb.put("SAddress1", strAdd_Add1);
                    duJSONOb.put("SAddress2", strAdd_Add2);
                    duJSONOb.put("SAddress3", strAdd_Add3);
                    duJSONOb.put("SAddress4", strAdd_Add4);
                    duJSONOb.put("SEmail", strAdd_Email);
                    duJSONOb.put("SAttention", strAdd_Attention);
                    duJSONOb.put("SPhone", strAdd_Phone);
                    duJSONOb.put("SFax", strAdd_Fax);
                }

            }
            cursorCustomerDetails.close();
            // Added once after both loops, so header and address data end up in a single element.
            duJSONArray.put(duJSONOb);

        } catch (JSONException E) {
            Log.e("appdebug", "passnewcustomer JSONException: " + E.toString());
        }
        return duJSONArray;
    }


    /**
     * Shows the message with one OK button. OK opens ActivityMain with clear-top and single-top
     * flags and fileType "location", so each failure path leads the user back to the main screen.
     */
    public void showAlertDialog(String message) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(message);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent(context, ActivityMain.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("fileType", "location");
                        context.startActivity(intent);
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);

        if (pbutton != null) {
            pbutton.setTextColor(context.getResources().getColor(R.color.colorSecondaryDark));
        }
    }

    /**
     * Takes the list as an argument but is always called with the adapter's own list. Size 0 shows
     * the no-history string; any other size hides the view.
     */
    public void displayNoHistoryMsg(List<DataLocation> dataLocations) {
        if (dataLocations.size() == 0) {
            loadingTextview.setVisibility(View.VISIBLE);
            loadingTextview.setText(context.getResources().getString(R.string.no_ckhistory));
        } else {
            loadingTextview.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the six card views once per holder, so bind only sets text, fonts and colours.
     */
    public class aViewHolder extends RecyclerView.ViewHolder {

        private final TextView qCardCustomerCode;
        private final TextView qCardCustomerName;
        private final TextView qCardDate;
        private final ImageView qCardIcon;
        private final TextView qCardAddress;
        private final TextView qCardChkInChkOut;

        public aViewHolder(View itemView) {
            super(itemView);
            qCardCustomerName = (TextView) itemView.findViewById(R.id.qCardCustomerName);
            qCardCustomerCode = (TextView) itemView.findViewById(R.id.qCardCode);
            qCardDate = (TextView) itemView.findViewById(R.id.qCardDate);
            qCardIcon = (ImageView) itemView.findViewById(R.id.qCardIcon);
            qCardAddress = (TextView) itemView.findViewById(R.id.qCardAddress);
            qCardChkInChkOut = (TextView) itemView.findViewById(R.id.qCardChkInChkOut);
        }

        /**
         * A draft shows "Check Out: Waiting" on the warning colour. Otherwise the text says Yes
         * when chkOutDate is non-empty and No when it is not. The background is the warning colour
         * when the latest log entry for the document key contains "Fail" or "F", and white
         * otherwise. Any text containing "Fail" also contains "F", so the test matches any log
         * text with a capital F. The database is queried on each bind.
         */
        public void bind(DataLocation dataLocation) {
            qCardCustomerName.setText(dataLocation.CustomerName);
            qCardCustomerName.setTypeface(ralewayBold);

            qCardCustomerCode.setText(dataLocation.CustomerCode);
            qCardCustomerCode.setTypeface(ralewayRegular);

            qCardDate.setText(dataLocation.CreateDate);
            qCardDate.setTypeface(ralewayRegular);

            qCardIcon.setImageResource(R.drawable.icon_location);
            qCardAddress.setText(dataLocation.Address);

            if (dataLocation.chkInDocStatus.equals("DRAFT")) {
                qCardChkInChkOut.setText("Check In: Yes  Check Out: Waiting");
                qCardChkInChkOut.setBackgroundResource(R.color.colorWarning);
            } else {
                if (StringUtils.isNotEmpty(dataLocation.chkOutDate)) {

                    String max_log_data = myDBHelper.getMaxDateLogTableData(dataLocation.chkInDocKey, CompanyID);
                    Log.d("AdapterLocation", "chkInDocNo : " + dataLocation.chkInDocNo);
                    Log.d("AdapterLocation", "chkInDocKey : " + dataLocation.chkInDocKey);
                    if (max_log_data.contains("Fail") || max_log_data.contains("F")) {
                        qCardChkInChkOut.setBackgroundResource(R.color.colorWarning);
                        qCardChkInChkOut.setText("Check In: Yes  Check Out: Yes");
                    } else {
                        qCardChkInChkOut.setBackgroundResource(R.color.colorWhite);
                        qCardChkInChkOut.setText("Check In: Yes  Check Out: Yes");
                    }

                } else {

                    String max_log_data = myDBHelper.getMaxDateLogTableData(dataLocation.chkInDocKey, CompanyID);
                    Log.d("AdapterLocation", "chkInDocNo : " + dataLocation.chkInDocNo);
                    Log.d("AdapterLocation", "chkInDocKey : " + dataLocation.chkInDocKey);
                    if (max_log_data.contains("Fail") || max_log_data.contains("F")) {
                        qCardChkInChkOut.setBackgroundResource(R.color.colorWarning);
                        qCardChkInChkOut.setText("Check In: Yes  Check Out: No");
                    } else {
                        qCardChkInChkOut.setBackgroundResource(R.color.colorWhite);
                        qCardChkInChkOut.setText("Check In: Yes  Check Out: No");
                    }

                }
            }


        }
    }


    /**
     * Builds the path of a named file in the app's external Pictures directory without checking
     * that the file exists. A failed directory creation is only logged, and the path is still
     * returned.
     */
    public File getPhotoFileUri(String fileName) {
        // Get safe storage directory for photos
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        // This way, we don't need to request external read/write runtime permissions.
        File mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e("appdebug", "failed to create directory");
        }

        // Return the file target for the photo based on filename
        File file = new File(mediaStorageDir.getPath() + File.separator + fileName);

        return file;
    }

    /**
     * Starts one independent background upload for each of the three names that is not null or
     * empty, all tagged with the document key. Each result is only logged, so a failed upload
     * leaves no trace in the list.
     */
    private void uploadPhoto(final String imgNameOne, final String imgNameTwo, final String imgNameThree, final String docKey) {


        // Example: names "a.jpg", "" and null start exactly one upload, for "a.jpg".
        if (!StringUtils.isEmpty(imgNameOne)) {

            File photoFile = getPhotoFileUri(imgNameOne);
            //Async Task
            new postPhotoLocationJson(context, myDBHelper, docKey, new postPhotoLocationJson.OnPostPhotoLocationTaskCompleted() {
                @Override
                public void OnPostPhotoLocationTaskCompleted(String message) {
                    Log.e("appdebug", "message imgNameOne:" + message);
                }
            }).execute(photoFile);

        }

        if (!StringUtils.isEmpty(imgNameTwo)) {

            File photoFile = getPhotoFileUri(imgNameTwo);
            //Async Task
            new postPhotoLocationJson(context, myDBHelper, docKey, new postPhotoLocationJson.OnPostPhotoLocationTaskCompleted() {
                @Override
                public void OnPostPhotoLocationTaskCompleted(String message) {
                    Log.e("appdebug", "message imgNameTwo:" + message);
                }
            }).execute(photoFile);

        }

        if (!StringUtils.isEmpty(imgNameThree)) {

            File photoFile = getPhotoFileUri(imgNameThree);
            //Async Task
            new postPhotoLocationJson(context, myDBHelper, docKey, new postPhotoLocationJson.OnPostPhotoLocationTaskCompleted() {
                @Override
                public void OnPostPhotoLocationTaskCompleted(String message) {
                    Log.e("appdebug", "message imgNameThree:" + message);
                }
            }).execute(photoFile);

        }
    }

    /**
     * Reads "Status" and "Info" from the reply. "T" shows a success message; anything else shows a
     * failure message with the Info text. In both cases updateCustomerStatus is called with "Sent"
     * and "F" for the customer of the last tapped record, and ActivityMain is reopened. A missing
     * key throws JSONException, which is logged and skips both the status update and the
     * navigation.
     */
    private void displayResult(JSONObject result, String Msg) {
        try {
            String cardStatus = result.getString("Status");
            String resultStatus = result.getString("Info");
            if (cardStatus.equals("T")) {
                Global.showAlertDialog(context, Msg + " has successfully executed");

            } else {
                Global.showAlertDialog(context, Msg + " has failed:" + resultStatus);

            }
            myDBHelper.updateCustomerStatus(dataLocation.CustomerCode, "Sent", "F", CompanyID);

            Intent intent = new Intent(context, ActivityMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("fileType", "location");
            context.startActivity(intent);

        } catch (JSONException e) {
            Log.e("appdebug", "postCheckInJson error: " + e.toString());
            e.printStackTrace();
        }
    }
} //class
