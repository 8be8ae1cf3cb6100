/*
 * Shows the detail lines of one call card read from the local database, and lets the user save the
 * card as a draft or send it. Arguments from newInstance set the card number and whether it is
 * editable. onResume refills the line list that the RecyclerView adapter shares. The options menu
 * opens a dialog whose Save and Send actions rebuild the header, replace the stored header and
 * detail rows for the card number, wrap both as JSON and back it up locally. Send also advances
 * the stored document number and posts the JSON. Header remarks come from a sibling FragmentCCHdr
 * pager page.
 */
package com.torbenix.torbenix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCCDtl extends Fragment {
    /**
     * docKey holds the card number. For a new card it is generated in onCreateView, and it keys
     * every database read, delete and JSON backup below.
     */
    private String fileType, customerCode, docKey, db, password, username, version, CompanyID, currencyCode, header;
    private String SstValid, agentCode, DateTimeNow, shortform;
    /**
     * docNo and docDigit are static, so every instance shares them. Each onCreateView reloads them
     * from preferences, and later instances overwrite earlier values.
     */
    private static int docNo, docDigit;
    /**
     * isEditable comes from fileType. isDraft is set only by the dialog button pressed, and
     * getCallCardHdr reads it to choose the header status.
     */
    private boolean isEditable = false,
                    isDraft = false;
    private FloatingActionButton myFAB;
    private RecyclerView cc_recyclerView;
    private AAdapter aAdapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private MyDBHelper myDBHelper;
    /**
     * These static fields are filled from the last row returned by getAllDocumentDataByDocKey each
     * time the save dialog opens.
     */
    static String status, draftDocNo, draftDocKey;
    private String draftDockey;
    /**
     * This is the one list instance the adapter also holds. It is always cleared and refilled in
     * place, so the adapter's reference stays valid.
     */
    private List<DataCallCardDtl> dataCallCardDtlList;
    private DataCustomer dataCustomer;
    /**
     * The header object is reused and rebuilt by getCallCardHdr before each save or send. It is
     * then given the row id returned by the insert.
     */
    private DataCallCardHdr cardHdr;

    /**
     * These four strings go into the fragment arguments, which onCreateView reads back by the same
     * keys and which survive fragment recreation.
     */
    public static FragmentCCDtl newInstance(String fileType, String customerCode, String docKey, String DateTimeNow) {
        FragmentCCDtl fragment = new FragmentCCDtl();
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        args.putString("customerCode", customerCode);
        args.putString("docKey", docKey);
        args.putString("DateTimeNow", DateTimeNow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_dtl_fragment, container, false);

        // Get Local DB Helper
        myDBHelper = new MyDBHelper(getActivity());

        // Get data from activity
        Bundle bundle = getArguments();
        // fileType must be non-null, because contains and toLowerCase are called on it directly
        // below.
        fileType = bundle.getString("fileType");
        customerCode = bundle.getString("customerCode");
        docKey = bundle.getString("docKey");
        draftDockey = bundle.getString("draftDockey");
        DateTimeNow = bundle.getString("DateTimeNow");
        // This check is case-sensitive. For example, "New Call Card" gives true and "Sent" gives
        // false.
        isEditable = fileType.contains("Draft") || fileType.contains("New") || fileType.contains("Duplicate");

        // Get data from local
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        username  = sharedPreferences.getString("username",null);
        password = sharedPreferences.getString("password", null);
        db = sharedPreferences.getString("db",null);
        agentCode = sharedPreferences.getString("salesmanCode",null);
        version = Global.getDeviceVersion(getActivity());
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        currencyCode = sharedPreferences.getString("Currency","MYR");
        SstValid = sharedPreferences.getString("SstValid","F");
        docNo = sharedPreferences.getInt("ccDocNo", 0);
        // The defaults apply when preferences hold no values: numbering starts at 0 with 6 digits
        // and the prefix "CC".
        docDigit = sharedPreferences.getInt("ccDocDigit", 6);
        header = sharedPreferences.getString("ccDocHeader", "CC");
        shortform = "cc";

        // Add formatted docKey if it is new call card
        if (fileType.toLowerCase().contains("new")) {
            // The check here is case-insensitive, unlike isEditable. With header "CC", docDigit 6
            // and docNo 42, the format string is "%06d", which gives "CC000042".
            docKey = header + String.format("%0" + docDigit + "d", docNo);
        }

        dataCallCardDtlList = new ArrayList<>();
        // The host activity must be ActivityCallCardSummary, or this cast throws
        // ClassCastException. The same holds for later casts.
        dataCustomer = ((ActivityCallCardSummary)getActivity()).dataCustomer();
        cardHdr = new DataCallCardHdr();

        // Initialize recyclerview
        myFAB = (FloatingActionButton) view.findViewById(R.id.myFAB);
        cc_recyclerView = (RecyclerView) view.findViewById(R.id.cc_recyclerView);
        cc_recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        cc_recyclerView.setLayoutManager(llm);
        // The adapter receives the same list reference, so refilling dataCallCardDtlList is enough
        // before notifyDataSetChanged.
        aAdapter = new AAdapter(dataCallCardDtlList);
        cc_recyclerView.setAdapter(aAdapter);


        // Floating Button Evaluation
        System.out.println("Jordan isEditable: " + isEditable);
        System.out.println("Jordan fileType: " + fileType);
        // The add button is shown only for drafts, so New and Duplicate cards, though editable,
        // get no button. Items chosen in ActivityChooseItem are picked up when onResume reloads by
        // docKey.
        if (isEditable && fileType.toLowerCase().contains("draft")) { // If Draft
            myFAB.setOnClickListener(v -> {
                System.out.println("Call Card Add Items, File Types:" + fileType.toString());
                Intent chooseItem = new Intent(getActivity(), ActivityChooseItem.class);
                chooseItem.putExtra("custPriceTag", dataCustomer.PriceTag);
                chooseItem.putExtra("customerCode", customerCode);
                chooseItem.putExtra("fileType", fileType);
                chooseItem.putExtra("docKey", docKey);
                chooseItem.putExtra("DateTimeNow", DateTimeNow);
                chooseItem.putExtra("docshortname","CC");
                startActivity(chooseItem);
            });
        } else {
            myFAB.hide();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is redrawn after the reload so that rows added in ActivityChooseItem appear on
        // return.
        dataCallCardDtlList.clear();

        getCallCardDtl();

        aAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.summary, menu);

        // Always hide the first menu item; hide the second one too if not editable
        if (!isEditable) {
            // These indices depend on item order in R.menu.summary, which needs at least two
            // items. Item 0 is always hidden, and item 1 is hidden for read-only cards.
            menu.getItem(1).setVisible(false);
        }
        menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Only this item is handled here; any other item falls through to the default
            // handling.
            case R.id.goItemSummary:
                showSaveDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the shared list from every detail row stored for docKey. Column indices 0 to 30 are
     * mapped by position, so they must match the cursor's column order. The cursor is closed after
     * the last row.
     */
    private void getCallCardDtl() {
        Cursor data;

        dataCallCardDtlList.clear();
        data = myDBHelper.getCallCardDtl(docKey);

        while (data.moveToNext()){
            DataCallCardDtl dataCallCardDtl = new DataCallCardDtl();

            dataCallCardDtl.setID(data.getString(0));
            dataCallCardDtl.setFromID(data.getString(1));
            dataCallCardDtl.setFromCardNo(data.getString(2));
            dataCallCardDtl.setCode(data.getString(3));
            dataCallCardDtl.setDesc1(data.getString(4));
            dataCallCardDtl.setDesc2(data.getString(5));
            dataCallCardDtl.setDesc3(data.getString(6));
            dataCallCardDtl.setUOM(data.getString(7));
            dataCallCardDtl.setRate(data.getString(8));
            dataCallCardDtl.setUnitPrice(data.getString(9));
            dataCallCardDtl.setDiscount(data.getString(10));
            dataCallCardDtl.setStoreBalQty(data.getString(11));
            dataCallCardDtl.setStoreQty(data.getString(12));
            dataCallCardDtl.setRackBalQty(data.getString(13));
            dataCallCardDtl.setRackQty(data.getString(14));
            dataCallCardDtl.setTaxCode(data.getString(15));
            dataCallCardDtl.setTaxRate(data.getString(16));
            dataCallCardDtl.setProject(data.getString(17));
            dataCallCardDtl.setLocation(data.getString(18));
            dataCallCardDtl.setSeq(data.getString(19));
            dataCallCardDtl.setBarCode(data.getString(20));
            dataCallCardDtl.setType(data.getString(21));
            dataCallCardDtl.setRemark1(data.getString(22));
            dataCallCardDtl.setRemark2(data.getString(23));
            dataCallCardDtl.setRemark3(data.getString(24));
            dataCallCardDtl.setRemark4(data.getString(25));
            dataCallCardDtl.setDtlUniKey(data.getString(26));
            dataCallCardDtl.setImgPath(data.getString(27));
            dataCallCardDtl.setStkGroup(data.getString(28));
            dataCallCardDtl.setStkCategory(data.getString(29));
            dataCallCardDtl.setBatchCount(data.getString(30));

            dataCallCardDtlList.add(dataCallCardDtl);
        }
        data.close();
    }

    private void showSaveDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_action);

        // Send Button
        Button sendButton = (Button)dialog.findViewById(R.id.editFile);
        sendButton.setText("Send");
        // This call is made for its side effect of reloading the line list from the database, so
        // header counts use current rows. The returned array is discarded.
        try {
            passJSONDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendButton.setOnClickListener(v -> {
            dialog.dismiss();

            // A false isDraft makes getCallCardHdr mark the header SENT with IsEdit "F".
            isDraft = false;

            // if user send from draft then delete
            if (fileType.toLowerCase().contains("draft")){
                myDBHelper.deleteTableDataFromDB("CardHdr","where UniqueKey ='" + sqlEscape(docKey) + "'");
                System.out.println("Jordan Blake: delete from DB");
            }

            // Order matters here. The header must be built and inserted first, because its
            // returned row id links each detail row inserted next.
            getCallCardHdr();
            long id = insertCCHdr(cardHdr);
            cardHdr.setID(String.valueOf(id));

            insertCCDtl(String.valueOf(id));

            //Get all data and convert into json object
            JSONObject jsonObject = getFinalizedData();
            String finalJSONDetail = jsonObject.toString();

            // Update doc no
            try {
                // The next document number is stored as docNo + 1 (42 gives "43"). A failure here
                // is only logged, and sending continues.
                myDBHelper.updateDocFormatTablebyCompanyID(CompanyID, header, String.valueOf(docNo + 1));
            } catch (Exception ex){
                Log.e("error","onClick: Send Button: "+ex.toString());
            }

            // backup json into local db
            myDBHelper.insertDocJSONData(cardHdr.getUniqueKey(), finalJSONDetail);

            // pass to api
            new postCallCardTask(getActivity(), myDBHelper, new postCallCardTask.OnPostCCTaskCompleted() {
                @Override
                public void OnPostCCTaskCompleted(JSONObject response) {
                    // When Status is "F", the toast reports the Info text. Either way, the
                    // customer is then marked Sent and the user is returned to ActivityMain.
                    try {
                        String status = response.getString("Status");
                        String info = response.getString("Info");
                        if (status.equals("F")) {
                            Toast.makeText(getActivity(), "No internet connection available: " + info, Toast.LENGTH_LONG).show();
                        }

                        myDBHelper.updateCustomerStatus(customerCode, "Sent", "F", CompanyID);
                        Intent mainIntent = new Intent(getActivity(), ActivityMain.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mainIntent.putExtra("fileType", fileType);

                        // With shortform "cc", the cleared key is "ccIsHalfWay".
                        editor.putBoolean(shortform + "IsHalfWay", false);
                        editor.apply();

                        startActivity(mainIntent);
                    } catch (JSONException e) {
                        Log.e("devtrace", "postCallCardJsonTask error: " + e.toString());
                        e.printStackTrace();
                    }
                }
            }).execute(username, password, db, docKey, finalJSONDetail, String.valueOf(docNo + 1));
        });

        // Hide delete button
        Button deleteButton = (Button)dialog.findViewById(R.id.deleteFile);
        deleteButton.setVisibility(View.GONE);

        // Hide Create Button
        Button createOrderBtn = (Button)dialog.findViewById(R.id.createNextFile);
        createOrderBtn.setVisibility(View.GONE);

        // Only the last row's values remain after the loop. status is reset to "" first, so it
        // stays empty when no row matches.
        Cursor data = myDBHelper.getAllDocumentDataByDocKey(docKey);
        Log.e("devtrace", "Activity Summary: myDBHelper.getAllDocumentDataByDocKey(" + docKey +
                "): data.getCount():" + data.getCount());
        status = "";
        while (data.moveToNext()) {
            draftDocNo = data.getString(0);
            draftDocKey = data.getString(1);
            status = data.getString(4);
            Log.e("devtrace", "draftDocNo:" + draftDocNo);
            Log.e("devtrace", "draftDocKey:" + draftDocKey);
            Log.e("devtrace", "status:" + status);
        }
        data.close();

        // Save Button
        Button saveButton = (Button)dialog.findViewById(R.id.reprint);
        saveButton.setText("Save");
        saveButton.setOnClickListener(v -> {
            dialog.dismiss();

            String currentTime = new SimpleDateFormat("yyMMddHHmmss").format(new Date());

            String localUsername  = username;
            String ccHeader       = header;

            // Save marks the card DRAFT with IsEdit "T". Unlike Send, it neither advances the
            // document number nor posts anything.
            isDraft = true;
            getCallCardHdr();

            long id = insertCCHdr(cardHdr);
            cardHdr.setID(String.valueOf(id));
            insertCCDtl(String.valueOf(id));

            //Get all data and convert into json object
            JSONObject jsonObject = getFinalizedData();
            String finalJSONDetail = jsonObject.toString();
            System.out.println("Call Card json: " + finalJSONDetail);

            System.out.println("Call Card Status: " + cardHdr.getStatus());
            System.out.println("Call Card UniqueKey: " + cardHdr.getUniqueKey());

            // backup json into local db
            myDBHelper.insertDocJSONData(cardHdr.getUniqueKey(), finalJSONDetail);

            Intent mainIntent = new Intent(getActivity(), ActivityMain.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mainIntent.putExtra("fileType", fileType);

            editor.putBoolean(shortform + "IsHalfWay", false);
            editor.apply();

            startActivity(mainIntent);
        });


        dialog.show();
    }

    /**
     * Fills the shared cardHdr from the customer, preferences and the current line list. UniqueKey
     * is username + header + timestamp, for example "u1" + "CC" + the stamp. Quantity totals are
     * fixed at "0". TotalCount is the number of lines currently loaded.
     */
    private void getCallCardHdr() {
        DataCustomer dataCustomer = ((ActivityCallCardSummary)getActivity()).dataCustomer();

        cardHdr.setUniqueKey(username + header + Global.getTimeStamp());
        cardHdr.setCardNo(docKey);
        cardHdr.setCustCode(customerCode);
        cardHdr.setCustName1(dataCustomer.Name);
        cardHdr.setCustName2(dataCustomer.Name2);
        cardHdr.setCompanyID(dataCustomer.CompanyID);
        cardHdr.setTotalCount(String.valueOf(dataCallCardDtlList.size()));
        cardHdr.setTotalBalQty("0");
        cardHdr.setTotalOdrQty("0");
        cardHdr.setCreatedAt(DateTimeNow);
        cardHdr.setSentAt(Global.getDateTimeNow());
        cardHdr.setUserName(username);
        cardHdr.setAgent(agentCode);
        // getRemarks looks up the header fragment on every call, so this runs three lookups. The
        // returned list needs at least three entries.
        cardHdr.setRemark1(getRemarks().get(0));
        cardHdr.setRemark2(getRemarks().get(1));
        cardHdr.setRemark3(getRemarks().get(2));
        cardHdr.setRemark4("");
        cardHdr.setVersion(Global.appVersion(getActivity()));

        if (isDraft) {
            cardHdr.setStatus("DRAFT");
            cardHdr.setIsEdit("T");
        } else{
            cardHdr.setStatus("SENT");
            cardHdr.setIsEdit("F");
        }

        cardHdr.setLongitude("");
        cardHdr.setLatitude("");
        cardHdr.setBranch("");
    }

    /**
     * Deleting every header with this card number before inserting keeps one header row per card
     * across repeated saves. The return value is the new row's id.
     */
    private long insertCCHdr(DataCallCardHdr cardHdr) {


        // Delete from db before insert to prevent duplication
        myDBHelper.deleteTableDataFromDB("CardHdr","where CardNo ='" + sqlEscape(docKey) + "'");

        return myDBHelper.insertCCHdr(cardHdr);
    }

    /**
     * Detail rows for the card are wiped and then reinserted one per line. Each is tied to header
     * row id, so a resave replaces lines rather than adding to them.
     */
    private void insertCCDtl(String id) {

        // Delete from db before insert to prevent duplication
        myDBHelper.deleteTableDataFromDB("CardDtl","where FromCardNo ='" + sqlEscape(docKey) + "'");

        for (int i=0;i<dataCallCardDtlList.size();i++) {
            myDBHelper.insertCCDtl(dataCallCardDtlList.get(i), id);
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sqlEscape(String value) {
        // For example, a'b becomes a''b. A null input stays null.
        return value == null ? null : value.replace("'", "''");
    }

    private List<String> getRemarks() {
        // This tag is the one FragmentPagerAdapter gives the page at position 1 of
        // R.id.view_pager. findFragmentByTag returns null until that page has been created.
        FragmentCCHdr fragment = (FragmentCCHdr) getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");

        return fragment.getRemarks();
    }

    /**
     * This is an inner class, so it uses the fragment's activity, db and RecyclerView. Rows are
     * read-only, because every plus and minus control is hidden.
     */
    public class AAdapter extends RecyclerView.Adapter<AAdapter.ccViewHolder> implements View.OnClickListener{
        private List<DataCallCardDtl> dataCallCardDtlList;

        public AAdapter(List<DataCallCardDtl> dataCallCardDtlList) {
            this.dataCallCardDtlList = dataCallCardDtlList;
        }

        @Override
        public void onBindViewHolder(@NonNull ccViewHolder holder, int position) {
            DataCallCardDtl dataCallCardDtl = dataCallCardDtlList.get(position);

            holder.cc_itemcode.setText(dataCallCardDtl.getCode());
            holder.cc_itemdesc1.setText(dataCallCardDtl.getDesc1());
            holder.cc_itemuom.setText(dataCallCardDtl.getUOM());
            holder.cc_current_qty_edit.setText(dataCallCardDtl.getStoreBalQty());
            holder.cc_suggest_qty_edit.setText(dataCallCardDtl.getStoreQty());

            // Set Item's Image using Picasso, if no image found, show default image.
            if(dataCallCardDtl.getImgPath().equals("null")){
                Picasso.with(getActivity()).load(R.drawable.stock).into(holder.cc_item_img);
            }else{
                Picasso.with(getActivity())
                        .load(getResources().getString(R.string.newimage_link_header) + db + "/" + dataCallCardDtl.getImgPath())
                        .error(R.drawable.stock)
                        .into(holder.cc_item_img);
            }

            holder.cc_current_plus_btn.setVisibility(View.GONE);
            holder.cc_current_minus_btn.setVisibility(View.GONE);
            holder.cc_suggest_plus_btn.setVisibility(View.GONE);
            holder.cc_suggest_minus_btn.setVisibility(View.GONE);

            ((ActivityCallCardSummary) getActivity()).setTabTitles(dataCallCardDtlList.size());
        }

        @Override
        public int getItemCount() {
            return dataCallCardDtlList.size();
        }

        @NonNull
        @Override
        public ccViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_item_recyclerview2, parent, false);

            v.setTag(viewType);
            // The adapter itself is the one click listener shared by every row view.
            v.setOnClickListener(this);

            return new ccViewHolder(v);
        }

        @Override
        public void onClick(View view) {
            // The clicked view is mapped back to its list entry through its layout position in
            // cc_recyclerView.
            int itemPosition = cc_recyclerView.getChildLayoutPosition(view);
            DataCallCardDtl dataCallCardDtl = dataCallCardDtlList.get(itemPosition);
        }

        public class ccViewHolder extends RecyclerView.ViewHolder {
            private final ImageView cc_item_img, cc_current_plus_btn, cc_current_minus_btn;
            private final ImageView cc_suggest_plus_btn, cc_suggest_minus_btn;
            private final TextView cc_itemcode, cc_itemdesc1, cc_itemuom, cc_current_qty_edit, cc_suggest_qty_edit;

            public ccViewHolder(@NonNull View itemView) {
                super(itemView);
                cc_item_img = itemView.findViewById(R.id.cc_item_img);
                cc_itemcode = itemView.findViewById(R.id.cc_itemcode);
                cc_itemdesc1 = itemView.findViewById(R.id.cc_itemdesc1);
                cc_itemuom = itemView.findViewById(R.id.cc_itemuom);

                cc_current_qty_edit = itemView.findViewById(R.id.cc_current_qty_edit);
                cc_current_plus_btn = itemView.findViewById(R.id.cc_current_plus_btn);
                cc_current_minus_btn = itemView.findViewById(R.id.cc_current_minus_btn);

                cc_suggest_qty_edit = itemView.findViewById(R.id.cc_suggest_qty_edit);
                cc_suggest_plus_btn = itemView.findViewById(R.id.cc_suggest_plus_btn);
                cc_suggest_minus_btn = itemView.findViewById(R.id.cc_suggest_minus_btn);
            }
        }
    }

    /**
     * Gson writes the header as JSON text, which is parsed into a JSONObject and wrapped in a
     * one-element array. Pretty printing only adds whitespace that the parse drops.
     */
    private JSONArray passJSONHeader(DataCallCardHdr dataCallCardHdr) throws JSONException {
        JSONArray jsonArrayHeader = new JSONArray();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JSONObject jObjHeader = new JSONObject(gson.toJson(dataCallCardHdr));
        jsonArrayHeader.put(jObjHeader);
        return jsonArrayHeader;
    }

    /**
     * The line list is reloaded from the database before serialising, which replaces the shared
     * list's contents without notifying the adapter.
     */
    private JSONArray passJSONDetail() throws JSONException {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        getCallCardDtl();
        JSONArray jsonArrayDetail = new JSONArray(gson.toJson(dataCallCardDtlList));

        return jsonArrayDetail;
    }

    /**
     * Builds {"Card Header":[header], "Card Details":[lines]}. If either array fails to build, it
     * stays null, and org.json's put with a null value removes that key.
     */
    private JSONObject getFinalizedData() {
        JSONObject jsonObjectAll = new JSONObject();
        JSONArray jsonArrayAllHeader = null;
        JSONArray jsonArrayAllDetail = null;

        try {
            jsonArrayAllHeader = passJSONHeader(cardHdr);
            jsonArrayAllDetail = passJSONDetail();
            System.out.println("Header Here: " + jsonArrayAllHeader);
            System.out.println("Details Here: " + jsonArrayAllDetail);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("devtrace", "getFinalizedData: " + e.toString());
        }

        try {
            jsonObjectAll.put("Card Header", jsonArrayAllHeader);
            jsonObjectAll.put("Card Details", jsonArrayAllDetail);
        } catch (JSONException e) {
            Log.e("devtrace", "" + e.toString());
        }

        return jsonObjectAll;
    }

}
