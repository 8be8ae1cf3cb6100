/*
 * Shows the line items of one order-history record as RecyclerView cards, each with a product
 * image, code, description, quantity with unit, formatted unit price and subtotal. The constructor
 * reads the stored login values and the database name from shared preferences once.
 * onBindViewHolder uses that database name to build each image URL for Picasso. Rows come only
 * from the list handed to setFilteredList, which replaces the whole data set and redraws every
 * row.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterDemoDtl extends RecyclerView.Adapter<AdapterDemoDtl.DemoDtlHolder> {
  private Context context;
  /**
   * Starts empty so getItemCount returns 0 and nothing binds before setFilteredList is first
   * called.
   */
  private List<SoHistoryDtl> dtls = new ArrayList<>();

  SharedPreferences sharedPreferences;
  SharedPreferences.Editor editor;
  String username, password, db;

  public AdapterDemoDtl(Context context) {
    this.context = context;
    sharedPreferences = context.getSharedPreferences(
            "Sales Hero", Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();
    username = sharedPreferences.getString("username", null);
    password = sharedPreferences.getString("password", null);
    // Read once at construction, so a database name stored later is not seen until a new adapter
    // is built.
    db = sharedPreferences.getString("db", null);
  }

  @Override
  public DemoDtlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.card_demo_item, parent, false);
    return new DemoDtlHolder(itemView);
  }

  @Override
  public void onBindViewHolder(DemoDtlHolder holder, int position) {
    // The position indexes the list most recently passed to setFilteredList.
    SoHistoryDtl dtl = dtls.get(position);

    // The URL is the resource prefix, then the database name, a slash and the item's image path;
    // Picasso shows the stock drawable when the load fails.
    Picasso.with(this.context)
                 .load(this.context.getResources().getString(R.string.newimage_link_header)+ db +"/"+dtl.getImgPath())
                 .error(R.drawable.stock)
                 .into(holder.history_dtl_image_itemphoto);
    holder.history_dtl_text_itemcode.setText(dtl.getITEMCODE());
    holder.history_dtl_text_itemdesc.setText(dtl.getDesc1());
    // Pattern "0" prints no decimals and rounds half-even, so a quantity of "2.5" shows as "2" and
    // "3.5" as "4". Double.parseDouble throws on a null or non-numeric quantity or unit price.
    DecimalFormat decimalFormat = new DecimalFormat("0");
    holder.history_dtl_text_qty.setText(decimalFormat.format(Double.parseDouble(dtl.getQTY())) + " " + dtl.getUOM());
    holder.history_dtl_text_itemunitprice.setText(Global.priceFormat(sharedPreferences, Double.parseDouble(dtl.getUNITPRICE())));
    // The subtotal is shown exactly as stored, with no formatting, unlike the unit price above.
    holder.history_dtl_text_itemtotal.setText(dtl.getSubTotal());

  }

  @Override
  public int getItemCount() {
    return dtls.size();
  }

  /**
   * Keeps the caller's list itself rather than a copy, so changes the caller makes later appear
   * only after another notify. notifyDataSetChanged rebinds every visible row.
   */
  public void setFilteredList(List<SoHistoryDtl> dtls) {
    this.dtls = dtls;
    notifyDataSetChanged();
  }

  public class DemoDtlHolder extends RecyclerView.ViewHolder {
    private ImageView history_dtl_image_itemphoto;
    private TextView history_dtl_text_itemcode;
    private TextView history_dtl_text_itemdesc;
    private TextView history_dtl_text_qty;
    private TextView history_dtl_text_itemunitprice;
    private TextView history_dtl_text_itemtotal;


    /**
     * Looks up each card's views once per inflated layout, so recycled cards skip the lookups when
     * rebound.
     */
    public DemoDtlHolder(View view) {
      super(view);
      history_dtl_image_itemphoto = view.findViewById(R.id.history_dtl_image_itemphoto);
      history_dtl_text_itemdesc = view.findViewById(R.id.history_dtl_text_itemdesc);
      history_dtl_text_itemcode = view.findViewById(R.id.history_dtl_text_itemcode);
      history_dtl_text_itemunitprice = view.findViewById(R.id.history_dtl_text_itemunitprice);
      history_dtl_text_itemtotal = view.findViewById(R.id.history_dtl_text_itemtotal);
      history_dtl_text_qty = view.findViewById(R.id.history_dtl_text_qty);
    }
  }
}
