/*
 * Lists stock promotion packages, numbering each card from 1 and showing its name and description.
 * Tapping a card resolves its row to a DataStockPromotion and starts ActivityPromoDtl with the
 * document key, the package id and name, and the timestamp given at construction. setFilteredList
 * replaces the list and redraws every row. Login, company and database values are read from
 * SharedPreferences when the adapter is built.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AdapterPromo extends RecyclerView.Adapter<AdapterPromo.promoVH> implements View.OnClickListener {

    private List<DataStockPromotion> dataPromoList;
    MyDBHelper myDBHelper;
    private String DateTimeNow;
    private String docKey;
    private String db;
    private String CompanyID;
    private String username;
    private String userpassword;
    private Context context;
    private RecyclerView recList;
    SharedPreferences sharedPreferences;
    private String BalQtyCheck;
    private String fileType;
    int Qty;

    public AdapterPromo(List<DataStockPromotion> stockPromotionList, MyDBHelper myDBHelper, Context context,
                        RecyclerView recList, SharedPreferences sharedPreferences,
                        String Dockey, String DateTimeNow, String fileType) {
        this.myDBHelper = myDBHelper;
        this.context = context;
        this.recList = recList;
        this.sharedPreferences = sharedPreferences;
        // Copies the incoming list, so the caller's later changes to it do not reach the adapter;
        // only setFilteredList replaces the list.
        this.dataPromoList = new ArrayList<>(stockPromotionList);

        username = sharedPreferences.getString("username", null);
        userpassword = sharedPreferences.getString("password", null);
        CompanyID = sharedPreferences.getString("CompanyID", "0");
        db = sharedPreferences.getString("db", null);
        // Missing keys give null for the login and database values, "0" for the company and
        // "Allow" for the balance check.
        BalQtyCheck = sharedPreferences.getString("BalQtyCheck", "Allow");

        this.docKey = Dockey;
        this.DateTimeNow = DateTimeNow;
        this.fileType = fileType;
    }

    @Override
    public int getItemCount() {
        return dataPromoList.size();
    }

    @Override
    public void onBindViewHolder(promoVH holder, int position) {
        DataStockPromotion poItem = dataPromoList.get(position);

        // Numbers are 1-based adapter positions, so they follow the current order, possibly
        // filtered; e.g. the third row shows 3.
        holder.txtNumber.setText("" + (position + 1));
        holder.codeTV.setText(poItem.getPackage_name());
        holder.descTV.setText(poItem.getPackage_desc());
    }

    @Override
    public promoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.card_promotion_hdr, parent, false);

        itemView.setOnClickListener(this);

        return new promoVH(itemView);
    }

    @Override
    public void onClick(View v) {
        // The tapped view's layout position indexes dataPromoList, so after filtering it resolves
        // against the filtered list.
        int ItemPosition = recList.getChildLayoutPosition(v);
        DataStockPromotion dataStockPromotion = dataPromoList.get(ItemPosition);

        Intent promoDtl = new Intent(context, ActivityPromoDtl.class);
        promoDtl.putExtra("docKey", docKey);
        promoDtl.putExtra("package_id", dataStockPromotion.getPackage_id());
        promoDtl.putExtra("package_name", dataStockPromotion.getPackage_name());
        promoDtl.putExtra("DateTimeNow", DateTimeNow);
        context.startActivity(promoDtl);
    }

        public class promoVH extends RecyclerView.ViewHolder {
            private final TextView txtNumber, codeTV, descTV;

            public promoVH(View ItemView) {
                super(ItemView);

                txtNumber = (TextView) ItemView.findViewById(R.id.txtNumber);
                descTV = (TextView) ItemView.findViewById(R.id.descTV);
                codeTV = (TextView) ItemView.findViewById(R.id.codeTV);
            }
        }

    /**
     * Keeps the given list reference without copying it, unlike the constructor.
     * notifyDataSetChanged rebinds all rows because no finer change is reported.
     */
    public void setFilteredList(List<DataStockPromotion> filteredList) {
        this.dataPromoList = filteredList;
        notifyDataSetChanged();
    }
}
