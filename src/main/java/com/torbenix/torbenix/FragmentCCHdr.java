/*
 * Shows the header of a call card, with the customer code and name, the document key, the date and
 * three remark fields. onCreateView reads the fragment arguments and stored preferences, and
 * builds a fresh key for new cards. It then loads any saved remarks for that key and company from
 * CardHdr, and enables or disables the remarks according to the host activity's editable flag. The
 * host reads the entered texts back through getRemarks.
 */
package com.torbenix.torbenix;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentCCHdr extends Fragment {

    private String fileType;

    private String customerCode;
    private DataCustomer dataCustomer;
    private TextView cc_custcode, cc_custname, cc_no, cc_date;
    private EditText cc_remark1, cc_remark2, cc_remark3;

    private String username, db;
    private String version;
    private String docKey, draftDockey, DateTimeNow;

    /**
     * docNo and docDigit are static, so the values read in onCreateView are shared by every
     * instance of this fragment.
     */
    private static int docNo, docDigit;
    private String header;
    private String SstValid, CompanyID;
    private String currencyCode;
    private MyDBHelper myDBHelper;
    private SharedPreferences sharedPreferences;

    public FragmentCCHdr() {
    }

    /**
     * Packs the five values into the argument bundle that onCreateView reads back; the draft key
     * is stored under "draftDocKey", the same spelling onCreateView reads.
     */
    public static FragmentCCHdr newInstance(String fileType, String customerCode, String docKey, String draftDockey, String DateTimeNow) {
        FragmentCCHdr fragment = new FragmentCCHdr();
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        args.putString("customerCode", customerCode);
        args.putString("docKey", docKey);
        args.putString("draftDocKey", draftDockey);
        args.putString("DateTimeNow", DateTimeNow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_hdr_fragment, container, false);

        // getting extras
        fileType = getArguments().getString("fileType");
        customerCode = getArguments().getString("customerCode");
        docKey = getArguments().getString("docKey");
        draftDockey = getArguments().getString("draftDocKey");

        DateTimeNow = getArguments().getString("DateTimeNow");

        sharedPreferences = getActivity().getSharedPreferences("Sales Hero", 0);
        username = sharedPreferences.getString("username", null);
        db = sharedPreferences.getString("db", null);
        version = Global.getDeviceVersion(getActivity());
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        currencyCode = sharedPreferences.getString("Currency", "MYR");
        SstValid = sharedPreferences.getString("SstValid", "F");

        // When the preferences are absent, the counter, pad width and prefix default to 0, 6 and
        // "CC".
        docNo = sharedPreferences.getInt("ccDocNo", 0);
        docDigit = sharedPreferences.getInt("ccDocDigit", 6);
        header = sharedPreferences.getString("ccDocHeader", "CC");

        myDBHelper = new MyDBHelper(getActivity());
        // The host must be ActivityCallCardSummary; the cast fails for any other activity.
        dataCustomer = ((ActivityCallCardSummary) getActivity()).dataCustomer();

        // For a new card, the key shown replaces the docKey argument and is built from the prefix
        // and the zero-padded counter. For example, prefix "CC", width 6 and number 42 give
        // "CC000042". The "new" match ignores case.
        if (fileType.toLowerCase().contains("new")) {
            docKey = header + String.format("%0" + docDigit + "d", docNo);
        }

        cc_custcode = (TextView) view.findViewById(R.id.cc_custcode);
        cc_custname = (TextView) view.findViewById(R.id.cc_custname);
        cc_no = (TextView) view.findViewById(R.id.cc_no);
        cc_date = (TextView) view.findViewById(R.id.cc_date);
        cc_remark1 = (EditText) view.findViewById(R.id.cc_remark1);
        cc_remark2 = (EditText) view.findViewById(R.id.cc_remark2);
        cc_remark3 = (EditText) view.findViewById(R.id.cc_remark3);

        cc_custcode.setText(dataCustomer.Code);
        cc_custname.setText(dataCustomer.Name + " " + dataCustomer.Name2);
        cc_no.setText(docKey);
        cc_date.setText(DateTimeNow);

        System.out.println("getIsEditable: " + ((ActivityCallCardSummary) getActivity()).getIsEditable());
        // The remarks come from columns 14 to 16 of the matching CardHdr row. With no row they
        // stay empty, and with several rows the last row's values remain.
        Cursor get_cchdr = myDBHelper.returnAnySQLQuery("SELECT * FROM CardHdr WHERE CardNo ='" + docKey + "' AND CompID = '"+ CompanyID +"'");
        while (get_cchdr.moveToNext()){
            cc_remark1.setText(get_cchdr.getString(14));
            cc_remark2.setText(get_cchdr.getString(15));
            cc_remark3.setText(get_cchdr.getString(16));
        }
        get_cchdr.close();

        cc_remark1.setHint("");
        cc_remark2.setHint("");
        cc_remark3.setHint("");

        // The remarks are editable only while the host reports editable; both branches set the
        // state explicitly, so each inflate follows the current flag.
        if (!((ActivityCallCardSummary) getActivity()).getIsEditable()) {
            // disable all edit texts
            cc_remark1.setEnabled(false);
            cc_remark2.setEnabled(false);
            cc_remark3.setEnabled(false);

        }else{
            cc_remark1.setEnabled(true);
            cc_remark2.setEnabled(true);
            cc_remark3.setEnabled(true);

        }

        return view;

    }

    /**
     * Returns the three remark texts in order 1, 2, 3; the views exist only after onCreateView, so
     * calling this earlier throws NullPointerException.
     */
    public List<String> getRemarks() {
        List<String> Remark = new ArrayList<>();
        Remark.add(cc_remark1.getText().toString());
        Remark.add(cc_remark2.getText().toString());
        Remark.add(cc_remark3.getText().toString());
        return Remark;
    }

}
