/*
 * Shows a promotion's details as one flat list that mixes String menu titles with
 * DataStockPromotionDtl item cards, choosing each element's view type from its runtime class. Each
 * item card shows an image, code, price, discount and stock left. The user sets an order quantity
 * by typing or with the plus and minus buttons, and the quantity is stored back on the model as
 * text. Alongside this, savedItem tracks the adapter positions of items whose quantity is above
 * zero, kept sorted and free of duplicates; callers read it through getSavedItems. The QtyDisplay
 * preference sets how many decimal places quantities may have.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class AdapterPromoDtl extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private static final int TITLE = 0;
    private static final int ITEM = 1;

    private List<Object> dataPromoDtlList;
    /**
     * Sorted adapter positions, with no duplicates, of item cards whose entered quantity is above
     * zero; the buttons and the quantity watcher update it.
     */
    private List<Integer> savedItem;
    MyDBHelper myDBHelper;
    private Context context;
    private RecyclerView recList;
    SharedPreferences sharedPreferences;
    private String DateTimeNow;
    private String db;
    int Qty;
    /**
     * Decimal places allowed for quantities; 0 means whole numbers only.
     */
    int numDecimal;

    public AdapterPromoDtl(List<Object> dataPromoDtlList, MyDBHelper myDBHelper, Context context,
                           RecyclerView recList, SharedPreferences sharedPreferences, String dateTimeNow) {
        this.dataPromoDtlList = dataPromoDtlList;
        this.myDBHelper = myDBHelper;
        this.context = context;
        this.recList = recList;
        this.sharedPreferences = sharedPreferences;
        DateTimeNow = dateTimeNow;

        try {
            // A missing key gives "0", and a stored value that is not numeric makes parseInt
            // throw, which also leads to 0.
            numDecimal = Integer.parseInt(sharedPreferences.getString("QtyDisplay","0"));

        } catch (Exception e) {
            numDecimal = 0;
        }
        db = sharedPreferences.getString("db", null);
        savedItem = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType returns only TITLE or ITEM, so one case always runs; only item cards get
        // this adapter as their click listener.
        switch (viewType){
            case TITLE:
                View titleView = inflater.inflate(R.layout.card_promotion_dtl_title, parent, false);
                viewHolder = new PromoTitleVH(titleView);
                break;
            case ITEM:
                View dtlView = inflater.inflate(R.layout.card_promotion_dtl, parent, false);
                dtlView.setOnClickListener(this);
                viewHolder = new PromoDtlVH(dtlView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TITLE:
                PromoTitleVH promoTitleVH = (PromoTitleVH) holder;
                // Binds by the holder's current adapter position rather than the position
                // argument.
                configurePromoTitleVH((PromoTitleVH) promoTitleVH, holder.getAdapterPosition());
                break;
            case ITEM:
                PromoDtlVH promoDtlVH = (PromoDtlVH) holder;
                configurePromoDtlVH((PromoDtlVH) promoDtlVH, holder.getAdapterPosition());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return dataPromoDtlList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any String is a menu title; every other element is treated as ITEM and is later cast to
        // DataStockPromotionDtl in configurePromoDtlVH.
        if (dataPromoDtlList.get(position) instanceof String){
            return TITLE;
        } else if (dataPromoDtlList.get(position) instanceof DataStockPromotionDtl){
        }
        return ITEM;
    }

    private void configurePromoTitleVH(PromoTitleVH promoDtlVH, final int position) {
        String mTitle = (String) dataPromoDtlList.get(position);

        // The title shows its item count, e.g. "Drinks (4)" when four detail entries have the menu
        // name "Drinks".
        promoDtlVH.iCardMenuTitle.setText(mTitle + " (" + getItemCountbyMenu(mTitle) + ")");

        promoDtlVH.iCardMenuTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Scans the whole list on every title bind and counts only detail entries whose menu name
     * equals the title exactly.
     */
    private int getItemCountbyMenu(String menu) {
        int counter = 0;

        for (Object obj : dataPromoDtlList) {
            if (obj instanceof DataStockPromotionDtl) {
                if (((DataStockPromotionDtl) obj).getMenu_name().equals(menu)) {
                    counter++;
                }
            }
        }
        return counter;
    }

    private void configurePromoDtlVH(final PromoDtlVH holder, final int position) {
        final DataStockPromotionDtl model = (DataStockPromotionDtl) dataPromoDtlList.get(position);

        if (model != null) {
            // a recycled holder still carries the watcher bound to its previous item
            if (holder.quantityWatcher != null) {
                holder.iPromoQuantityEntered.removeTextChangedListener(holder.quantityWatcher);
            }

            // The image URL is the newimage_link_header string resource followed by db, a slash
            // and the item's image path; if loading fails, the stock drawable is shown.
            Picasso.with(context).load(
                    context.getResources().getString(R.string.newimage_link_header)
                            + db + "/" + model.getItemImgPath()).error(R.drawable.stock).into(holder.iCardPromoImg);
            holder.iCardPromoCode.setText(model.getItem_code());
            holder.iCardPromoDesc.setText(model.getItem_desc());
            holder.iCardPromoPriceUOM.setText("RM " + model.getItem_original_price() + " / " + model.getItem_uom());
            // Discounts are compared as text, so only the exact string "0" means no discount. For
            // example, percentage "10" with fixed "0" shows "Disc: 10%", and "10" with "5" shows
            // "Disc: 10%+5".
            if (!model.getItem_discount_percentage().equals("0") && model.getItem_discount_fixed().equals("0")){
                holder.iCardPromoDisc.setText("Disc: " + model.getItem_discount_percentage() + "%");
            } else if (model.getItem_discount_percentage().equals("0") && !model.getItem_discount_fixed().equals("0")){
                holder.iCardPromoDisc.setText("Disc: RM" + model.getItem_discount_fixed());
            } else if (model.getItem_discount_percentage().equals("0") && model.getItem_discount_fixed().equals("0")){
                holder.iCardPromoDisc.setText("Disc: " + "-");
            } else {
                holder.iCardPromoDisc.setText("Disc: " + model.getItem_discount_percentage() + "%" + "+" + model.getItem_discount_fixed());
            }
            holder.iCardPromoQty.setText("Qty left: " + model.getItem_qty());
            holder.iCardPromoSubtotal.setText("Subtotal: RM " + model.getItem_subtotal_price());

            // When decimals are allowed, the field gets a DecimalDigitsInputFilter built with 5
            // and numDecimal; otherwise the input type is limited to whole numbers.
            if (numDecimal > 0) {
                holder.iPromoQuantityEntered.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, numDecimal)});
            } else {
                holder.iPromoQuantityEntered.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // An empty saved quantity, or one that parses to zero, leaves the field blank, so zero
            // is never shown as "0".
            if (StringUtils.isEmpty(model.getQtySaved())){
                holder.iPromoQuantityEntered.setText("" );
            } else {
                if (Double.parseDouble(model.getQtySaved()) != 0.00){
                    holder.iPromoQuantityEntered.setText(model.getQtySaved());
                } else {
                    holder.iPromoQuantityEntered.setText("");
                }
            }

            holder.iPromoPlusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty quantity is treated as "0" so parseDouble can read it.
                    if (StringUtils.isEmpty(model.getQtySaved())){
                        model.setQtySaved("0");
                    }

                    // Adds one and reformats: with numDecimal 2, "1.5" becomes "2.50", and with 0,
                    // Math.round turns "2" into "3".
                    if (numDecimal > 0) {
                        String format = "%." + numDecimal + "f";
                        model.setQtySaved(String.format(Locale.US, format, (Double.parseDouble(model.getQtySaved()) + 1.00)));
                    } else {
                        model.setQtySaved(String.valueOf(Math.round(Double.parseDouble(model.getQtySaved()) + 1.00)));
                    }

                    // Setting the text also fires the quantity watcher, which stores the same text
                    // again and adds the position. The explicit addItemToList call repeats this,
                    // and addItemToList ignores the duplicate.
                    holder.iPromoQuantityEntered.setText(String.valueOf(model.getQtySaved()));
                    addItemToList(position);
                }
            });

            holder.iPromoMinusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(model.getQtySaved())){
                        model.setQtySaved("0");
                    }

                    // Only a positive quantity is decreased, so an empty field stays at 0 rather
                    // than becoming -1.
                    if (Double.parseDouble(model.getQtySaved()) > 0.00){
                        if (numDecimal > 0) {
                            String format = "%." + numDecimal + "f";
                            model.setQtySaved(String.format(Locale.US, format, (Double.parseDouble(model.getQtySaved()) - 1.00)));
                        } else {
                            model.setQtySaved(String.valueOf(Math.round(Double.parseDouble(model.getQtySaved()) - 1.00)));
                        }
                    }

                    // Any result at or below zero, e.g. "0.5" minus one giving "-0.50", is cleared
                    // to "" and the position leaves savedItem.
                    if (Double.parseDouble(model.getQtySaved()) <= 0.00){
                        model.setQtySaved("");
                        removeItem(position);
                    }

                    holder.iPromoQuantityEntered.setText(model.getQtySaved());

                }
            });

            holder.quantityWatcher = new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (holder == null){
                        return;
                    }
                    model.setQtySaved(holder.iPromoQuantityEntered.getText().toString());
                    if (NumberUtils.toDouble(model.getQtySaved()) > 0.00) {
                        addItemToList(position);
                    } else {
                        removeItem(position);
                    }
                }

                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                }
            };
            // The watcher is attached only after the saved quantity has been written into the
            // field, so binding alone never rewrites the model or changes savedItem.
            holder.iPromoQuantityEntered.addTextChangedListener(holder.quantityWatcher);
        }
    }

    /**
     * A linear scan checks for the position. A new position is appended and the list sorted again,
     * keeping it ascending; e.g. adding 2 to [1, 5] gives [1, 2, 5].
     */
    private void addItemToList(int position) {
        boolean dataExist = false;
        for (int x = 0; x < savedItem.size();x++) {
            if (position == savedItem.get(x)) {
                dataExist = true;
            }
        }
        if (!dataExist) {
            savedItem.add(position);
            Collections.sort(savedItem);
        }
    }

    /**
     * Removes the first match, which is the only one because addItemToList never adds duplicates;
     * a position that is absent leaves the list unchanged.
     */
    private void removeItem(int position) {
        for (int x = 0; x < savedItem.size(); x++) {
            if (position == savedItem.get(x)) {
                savedItem.remove(x);
                break;
            }
        }
    }

    /**
     * Returns the live list, so the caller sees the adapter's later updates, and changes the
     * caller makes alter the adapter's tracking.
     */
    public List<Integer> getSavedItems() {
        return savedItem;
    }

    /**
     * Item cards register this listener, but it does nothing; the buttons and the quantity field
     * have their own handlers.
     */
    @Override
    public void onClick(View v) {
    }

    private class PromoDtlVH extends RecyclerView.ViewHolder {
        private final ImageView iCardPromoImg, iPromoMinusButton, iPromoPlusButton;
        private final TextView iCardPromoCode, iCardPromoDesc, iCardPromoQty, iCardPromoDisc, iCardPromoSubtotal, iCardPromoPriceUOM;
        private final EditText iPromoQuantityEntered;
        /**
         * The watcher currently attached to iPromoQuantityEntered, kept so a later bind can detach
         * it before attaching one for the new item.
         */
        private TextWatcher quantityWatcher;

        public PromoDtlVH(View itemView) {
            super(itemView);

            iCardPromoImg = (ImageView) itemView.findViewById(R.id.iCardPromoImg);
            iPromoMinusButton = (ImageView) itemView.findViewById(R.id.iPromoMinusButton);
            iPromoPlusButton = (ImageView) itemView.findViewById(R.id.iPromoPlusButton);

            iCardPromoCode = (TextView) itemView.findViewById(R.id.iCardPromoCode);
            iCardPromoDesc = (TextView) itemView.findViewById(R.id.iCardPromoDesc);
            iCardPromoQty = (TextView) itemView.findViewById(R.id.iCardPromoQty);
            iCardPromoDisc = (TextView) itemView.findViewById(R.id.iCardPromoDisc);
            iCardPromoSubtotal = (TextView) itemView.findViewById(R.id.iCardPromoSubtotal);
            iCardPromoPriceUOM = (TextView) itemView.findViewById(R.id.iCardPromoPriceUOM);

            iPromoQuantityEntered = (EditText) itemView.findViewById(R.id.iPromoQuantityEntered);
        }
    }

    private class PromoTitleVH extends RecyclerView.ViewHolder {

        private final TextView iCardMenuTitle;

        public PromoTitleVH(View titleView) {
            super(titleView);

            iCardMenuTitle = (TextView) itemView.findViewById(R.id.iCardMenuTitle);

        }
    }
}
