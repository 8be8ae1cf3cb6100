/*
 * Lists order-history headers as tappable RecyclerView cards showing customer name, document
 * number, date and amount. The constructor loads a bold and a regular typeface from assets once,
 * and every holder's bind reuses them. Taps go through each card's click handler to the
 * OnItemClickListener registered by setOnItemClickListener, which receives the header at the
 * card's current position. setFilteredList swaps in a new list and redraws everything. The status
 * and credit-card views exist in the layout but bind always hides them.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AdapterDemoSalesOrder extends RecyclerView.Adapter<AdapterDemoSalesOrder.DemoViewHolder> {
  private Context context;
  private String agentCode;
  private SharedPreferences sharedPreferences;
  private List<SoHistoryHdr> dataDocuments = new ArrayList<>();
  /**
   * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
   */
  private OnItemClickListener listener;
  Typeface ralewayBold;
  Typeface ralewayRegular;

  public AdapterDemoSalesOrder(Context context) {
    this.context = context;
    this.sharedPreferences =
            context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
    // createFromAsset throws if the font file is missing from assets, so building the adapter
    // fails instead of a later bind.
    this.ralewayBold = Typeface.createFromAsset(context.getAssets(), "Font-Bold.ttf");
    this.ralewayRegular = Typeface.createFromAsset(context.getAssets(), "Font-Regular.ttf");

  }

  @Override
  public DemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sale_order, parent, false);
    return new DemoViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(DemoViewHolder holder, int position) {
    holder.bind(dataDocuments.get(position));
    // A new handler is set on each bind, replacing the one a recycled card carried from its
    // previous row.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the position at tap time instead of using the bound one, which may be stale after
        // the list changes. NO_POSITION appears while the holder is being removed or the data is
        // awaiting layout, and such taps are dropped.
        int position = holder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
          listener.onItemClick(dataDocuments.get(position));
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    return dataDocuments.size();
  }

  /**
   * The list passed in becomes the adapter's data directly and must not be null: the log line
   * below and getItemCount both call size() on it.
   */
  public void setFilteredList(List<SoHistoryHdr> dataDocuments) {
    this.dataDocuments = dataDocuments;
    notifyDataSetChanged();
    Log.e("devlog","result:" + this.dataDocuments.size());
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(SoHistoryHdr model);
  }

  public class DemoViewHolder extends RecyclerView.ViewHolder {

    private final TextView soCardCode;
    private final TextView soCardCustomerName;
    private final TextView soCardDate;
    private final TextView soCardAmount;
    private final ImageView soCardIcon;
    private final TextView soCardStatus;
    private final TextView soCardIsCC;


    public DemoViewHolder(View view) {
      super(view);
      soCardCode = view.findViewById(R.id.soCardCode);
      soCardCustomerName = view.findViewById(R.id.soCardCustomerName);
      soCardDate = view.findViewById(R.id.soCardDate);
      soCardAmount = view.findViewById(R.id.soCardAmount);
      soCardIcon = view.findViewById(R.id.soCardIcon);
      soCardStatus = view.findViewById(R.id.soCardStatus);
      soCardIsCC = view.findViewById(R.id.soCardIsCC);
    }

    /**
     * Sets every visible field on each bind so that a recycled card shows nothing left over from
     * an earlier header.
     */
    public void bind(SoHistoryHdr model) {


      soCardCustomerName.setText(model.getCOMPANYNAME());
      soCardCustomerName.setTypeface(ralewayBold);

      Log.e("devlog","model.DocNo:" + model.getDOCNO() + " model.DocKey:"+ model.getDOCKEY());

      soCardCode.setText(model.getDOCNO());
      soCardCode.setTypeface(ralewayRegular);

      // The date is shown as the model returns it, after a fixed label, with no date parsing or
      // formatting.
      soCardDate.setText("Date: " + model.getDOCDATE());
      soCardDate.setTypeface(ralewayRegular);

      soCardAmount.setTypeface(ralewayRegular);
      // The amount gets an "RM" prefix and no numeric formatting, so its decimals are exactly
      // those of the stored value.
      soCardAmount.setText("RM" + model.getDOCAMT());
      // Both views are hidden on every bind, so they never show for any row in this adapter.
      soCardStatus.setVisibility(View.GONE);
      soCardIsCC.setVisibility(View.GONE);
    }
  }
}
