/*
 * Shows the header of a stock transfer: number, date, status and whether it is cancelled.
 * newInstance packs a file type and document key into the fragment's arguments, and onCreateView
 * reads them back. A file type containing "new" in any letter case builds a preview number from
 * the stored counter and today's date. Any other file type reads the saved document from the
 * database by key and company.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FragmentSTDetail extends Fragment {

    public String fileType;
    public String docKey;
    public String header;
    public String db;
    public String username;
    public String version;
    public String DateTimeNow;
    public String STNo;

    TextView s1DocNo;
    TextView s1DocDate;
    TextView s1Status;
    TextView s1IsCancelled;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    MyDBHelper myDBHelper;
    /**
     * Static, so the values are shared by every instance and outlive this fragment.
     */
    public static int docNo;
    public static int docDigit;
    public String CompanyID;


    /**
     * Arguments put here survive fragment re-creation, which plain fields would not; onCreateView
     * expects both keys to be present.
     */
    public static FragmentSTDetail newInstance(String fileType, String docKey) {

        FragmentSTDetail fragmentSTDetail = new FragmentSTDetail();
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        args.putString("docKey", docKey);
        fragmentSTDetail.setArguments(args);
        return fragmentSTDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_st_detail, container, false);
        myDBHelper = new MyDBHelper(getActivity());
        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        db = sharedPreferences.getString("db", null);
        username = sharedPreferences.getString("username", null);
        CompanyID = sharedPreferences.getString("CompanyID", "0");

        s1DocNo = (TextView)view.findViewById(R.id.s1DocNo);
        s1DocDate = (TextView)view.findViewById(R.id.s1DocDate);
        s1Status = (TextView)view.findViewById(R.id.s1Status);
        s1IsCancelled = (TextView)view.findViewById(R.id.s1IsCancelled);

        fileType = getArguments().getString("fileType");
        docKey = getArguments().getString("docKey");

        // Matching is case-insensitive, so "New Stock Transfer" and "new" both take this branch.
        if (fileType.toLowerCase().contains("new")) {
            docNo = sharedPreferences.getInt("stDocNo", 0);
            docDigit = sharedPreferences.getInt("stDocDigit", 6);
            header = sharedPreferences.getString("stDocHeader", "ST");
            // Uses stDocNo itself, not +1: header ST, 6 digits and counter 12 give ST000012.
            STNo = header + String.format("%0"+docDigit+"d",docNo);
            s1DocNo.setText(STNo);
            s1DocDate.setText(Global.getDateNow());
            s1Status.setText("New Document");
            s1IsCancelled.setText("No");
        }
        else {
            Cursor cursor = myDBHelper.getAllStockTransferDocumentByDocKey(docKey,CompanyID);
            String docDate = "";
            String status = "";
            String isActive = "";
            // If several rows match, the last one's values win; with no rows STNo stays unchanged
            // and the other fields stay empty.
            while (cursor.moveToNext()) {
                STNo = cursor.getString(3);
                docDate = cursor.getString(5);
                status = cursor.getString(14);
                isActive = cursor.getString(10);
            }
            cursor.close();
            s1DocNo.setText(STNo);
            s1DocDate.setText(docDate);
            s1Status.setText(status);
            // Only "F" shows No; any other value, including an empty one when no row was found,
            // shows Yes.
            if (isActive.equals("F"))
                s1IsCancelled.setText("No");
            else
                s1IsCancelled.setText("Yes");
        }

        return view;
    }
}
