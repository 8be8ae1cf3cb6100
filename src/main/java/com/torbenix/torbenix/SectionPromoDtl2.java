/*
 * Shows one promotion menu as a section of a sectioned RecyclerView: a header describing the
 * menu's unlock rule, and one card per promotion item with image, price, discount, stock left,
 * subtotal and a quantity editor. A quantity can change through the plus and minus buttons or by
 * typing, which goes through a per-holder TextWatcher. Each path first snapshots the item with
 * copy, writes the new quantity and recomputes the subtotal with getSubTotal. It then runs
 * checkQtyLeft and, for menu type "2", lockFocItemsQty and lockTopUpandFocItemsByFOCRate; these
 * restore the snapshot and show an alert when a limit is exceeded. The item models passed in are
 * changed in place, and the context must be an ActivityPromoDtl because it is cast to one.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SectionPromoDtl2 extends Section {

    Context context;
    SectionedRecyclerViewAdapter sectionAdapter;
    int Qty;
    /**
     * The promotion menu this section shows; its type ("1", "2", "4" or other) picks the header
     * text and which limit checks run after a quantity change.
     */
    DataStockPromotionMenu menu;
    /**
     * Rows of this section, indexed by the position within the section that onBindItemViewHolder
     * receives; quantity and subtotal are kept as strings.
     */
    List<DataStockPromotionDtl> dataStockPromotionDtlList;
    SharedPreferences sharedPreferences;
    /**
     * Decimal places allowed in quantities; 0 means whole numbers only, and it drives both the
     * input restriction in binding and the formatting in addminusQty.
     */
    int numDecimal;
    /**
     * Name read from preferences and placed in the image URL path between the base link and the
     * item's image path.
     */
    private String db;

    public SectionPromoDtl2(DataStockPromotionMenu menu, List<DataStockPromotionDtl> dataStockPromotionDtlList, Context context, SectionedRecyclerViewAdapter sectionAdapter) {

        super(SectionParameters.builder()
                .itemResourceId(R.layout.card_promotion_dtl)
                .headerResourceId(R.layout.card_promotion_dtl_title)
                .build());

        this.context = context;
        this.sectionAdapter = sectionAdapter;
        this.menu = menu;
        this.dataStockPromotionDtlList = dataStockPromotionDtlList;
        // Preferences are read once here, so later changes to them are not seen by an existing
        // section.
        sharedPreferences = context.getSharedPreferences("Sales Hero", Context.MODE_PRIVATE);
        db = sharedPreferences.getString("db", null);

        //limitDecimalNum
        try{
            // A missing key yields "0"; a non-numeric value throws and lands in the catch, so
            // whole-number mode is the fallback either way.
            numDecimal = Integer.parseInt(sharedPreferences.getString("QtyDisplay", "0"));
        }catch(Exception ex){
            numDecimal = 0;
        }
    }

    @Override
    public int getContentItemsTotal() {
        // One row per list entry; an empty list gives the section no item rows.
        return dataStockPromotionDtlList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // Each holder gets its own watcher, so the watcher's stored position and holder always
        // describe the single row that holder shows.
        return new PromoDtlVH(view, new iCardQtyTextWatcher());
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromoDtlVH promoDtlVH = (PromoDtlVH) holder;
        if (null != promoDtlVH) {

            DataStockPromotionDtl model = dataStockPromotionDtlList.get(position);

            // The image URL is the string resource, then db, "/", and the item image path; on a
            // load error the stock drawable is shown.
            Picasso.with(context)
                    .load(context.getResources().getString(R.string.newimage_link_header) + db + "/" + model.getItemImgPath())
                    .error(R.drawable.stock)
                    .into(promoDtlVH.iCardPromoImg);
            promoDtlVH.iCardPromoCode.setText(model.getItem_code());
            promoDtlVH.iCardPromoDesc.setText(model.getItem_desc());
            promoDtlVH.iCardPromoPriceUOM.setText("RM " + model.getItem_original_price() + " / " + model.getItem_uom());

            // The label depends on which discount strings are non-empty: percentage "10" alone
            // gives "Disc: 10%", fixed "5" alone gives "Disc: RM5", neither gives "Disc: -", and
            // both give "Disc: 10%+5".
            if(StringUtils.isNotEmpty(model.getItem_discount_percentage()) && StringUtils.isEmpty(model.getItem_discount_fixed())){
                promoDtlVH.iCardPromoDisc.setText("Disc: " + model.getItem_discount_percentage() + "%");
            }else if(StringUtils.isEmpty(model.getItem_discount_percentage()) && StringUtils.isNotEmpty(model.getItem_discount_fixed())){
                promoDtlVH.iCardPromoDisc.setText("Disc: RM" + model.getItem_discount_fixed());
            }else if(StringUtils.isEmpty(model.getItem_discount_percentage()) && StringUtils.isEmpty(model.getItem_discount_fixed())){
                promoDtlVH.iCardPromoDisc.setText("Disc: -");
            }else{
                promoDtlVH.iCardPromoDisc.setText("Disc: " + model.getItem_discount_percentage() + "%+" + model.getItem_discount_fixed());
            }

            promoDtlVH.iCardPromoQty.setText("Qty left: " + model.getQtyLeft());
            promoDtlVH.iCardPromoSubtotal.setText("Subtotal: RM " + model.getItem_subtotal_price());
            //limitDecimal
            if(numDecimal > 0){
                promoDtlVH.iPromoQuantityEntered.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,numDecimal)});
            }else{
                promoDtlVH.iPromoQuantityEntered.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // An empty or numerically zero saved quantity shows as an empty field rather than "0";
            // an unparsable value is logged and the field text is left as it was.
            try {
                if (null != promoDtlVH.iPromoQuantityEntered) {
                    if(StringUtils.isEmpty(model.getQtySaved())){
                        promoDtlVH.iPromoQuantityEntered.setText("");
                    }else if(Double.parseDouble(model.getQtySaved()) != 0.0){
                        promoDtlVH.iPromoQuantityEntered.setText(model.getQtySaved());
                    }else{
                        promoDtlVH.iPromoQuantityEntered.setText("");
                    }
                }
            } catch (Exception ex) {
                Log.e("songsong", position + ": onBindItemViewHolder promoDtlVH.iPromoQuantityEntered :" + ex.toString());
            }

            // The text set above can reach the watcher while it still holds the previous position,
            // but onTextChanged acts only when the field has focus. Removing before adding keeps
            // the watcher from being attached twice, since the holder constructor already added
            // it.
            promoDtlVH.iCardQtyTextWatcher.updatePosition(position, promoDtlVH);
            promoDtlVH.iPromoQuantityEntered.removeTextChangedListener(promoDtlVH.iCardQtyTextWatcher);
            promoDtlVH.iPromoQuantityEntered.addTextChangedListener(promoDtlVH.iCardQtyTextWatcher);


            // Plus adds 1 to the saved quantity; for example "2" becomes "3.00" when numDecimal is
            // 2, or "3" when it is 0. The previousdata snapshot is what the check methods restore
            // on rollback.
            promoDtlVH.iPromoPlusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataStockPromotionDtl previousdata = copy(model);
                    model.setQtySaved(addminusQty(model, 1));

                    //update subtotal
                    if (!model.getMenu_type().equals("2")) {
                        model.setItem_subtotal_price(String.format("%.2f", getSubTotal(model)));
                    }

                    promoDtlVH.iCardPromoSubtotal.setText("Subtotal: RM " + model.getItem_subtotal_price());
                    promoDtlVH.iPromoQuantityEntered.setText(model.getQtySaved());
                    //end update subtotal

                    checkQtyLeft(model, promoDtlVH, previousdata);

                    // For items of type "1", the activity's lockunlockFocPWPItems runs with the
                    // name of the control that triggered it.
                    if(model.getMenu_type().equals("1")){
                        ((ActivityPromoDtl) context).lockunlockFocPWPItems("iPromoPlusButton");
                    }

                    // For a type "2" menu, the section-wide and rate limits run after the stock
                    // check, then the header is rebound so its "saved/to choose" count is redrawn.
                    if (menu.getMenu_type().equals("2")) {
                        lockFocItemsQty(model, promoDtlVH, previousdata);
                        lockTopUpandFocItemsByFOCRate(model, promoDtlVH, previousdata);
                        sectionAdapter.notifyHeaderChangedInSection(sectionAdapter.getSectionForPosition(promoDtlVH.getAdapterPosition()));
                    }
                }
            });

            // Minus only subtracts while the quantity is above zero, and any result at or below
            // zero is pinned to "0"; for example "0.5" with two decimals gives "-0.50", which
            // becomes "0".
            promoDtlVH.iPromoMinusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataStockPromotionDtl previousdata = copy(model);

                    if (Double.parseDouble(StringUtils.defaultIfEmpty(model.getQtySaved(), "0")) > 0) {
                        model.setQtySaved(addminusQty(model, -1));
                    }

                    if (Double.parseDouble(StringUtils.defaultIfEmpty(model.getQtySaved(), "0")) <= 0.0) {
                        model.setQtySaved("0");
                    }

                    promoDtlVH.iPromoQuantityEntered.setText(model.getQtySaved());
                    if (!model.getMenu_type().equals("2")) {
                        model.setItem_subtotal_price(String.format("%.2f", getSubTotal(model)));
                    }
                    promoDtlVH.iCardPromoSubtotal.setText("Subtotal: RM " + model.getItem_subtotal_price());

                    checkQtyLeft(model, promoDtlVH, previousdata);

                    if(model.getMenu_type().equals("1")){
                        ((ActivityPromoDtl) context).lockunlockFocPWPItems("iPromoMinusButton");
                    }

                    if (menu.getMenu_type().equals("2")) {
                        lockFocItemsQty(model, promoDtlVH, previousdata);
                        lockTopUpandFocItemsByFOCRate(model, promoDtlVH, previousdata);
                        sectionAdapter.notifyHeaderChangedInSection(sectionAdapter.getSectionForPosition(promoDtlVH.getAdapterPosition()));
                    }
                }
            });

            // Type "2" items hide the divider line here, though the blocks below also set its
            // visibility.
            if (model.getMenu_type().equals("2")) {
                promoDtlVH.iCardBorderline.setVisibility(View.GONE);
            } else {
                promoDtlVH.iCardBorderline.setVisibility(View.VISIBLE);
            }

            // When the item has a top-up, a label names the top-up menu and the divider is hidden.
            if(model.isHasTopUp()){
                promoDtlVH.iPromoTopUpTV.setVisibility(View.VISIBLE);
                promoDtlVH.iCardBorderline.setVisibility(View.GONE);
                promoDtlVH.iPromoTopUpTV.setText("Top Up Available: "+model.getTopUpMenuName());
            }else{
                promoDtlVH.iPromoTopUpTV.setVisibility(View.GONE);
                promoDtlVH.iCardBorderline.setVisibility(View.INVISIBLE);
            }

            // The enabled flag switches plus, minus and typed entry together, so a disabled item
            // cannot be changed by any of the three paths.
            if (model.isEnabled()==false) {
                promoDtlVH.iPromoPlusButton.setEnabled(false);
                promoDtlVH.iPromoMinusButton.setEnabled(false);
                promoDtlVH.iPromoQuantityEntered.setEnabled(false);
            }else{
                promoDtlVH.iPromoPlusButton.setEnabled(true);
                promoDtlVH.iPromoMinusButton.setEnabled(true);
                promoDtlVH.iPromoQuantityEntered.setEnabled(true);
            }

            // Type "3" items get a light background and hide the divider; this block runs last, so
            // the divider visibility it sets is the one that stays.
            if (model.getMenu_type().equals("3")) {
                promoDtlVH.iCardPromoDtlLL.setBackgroundColor(context.getResources().getColor(R.color.colorTextLight));
                promoDtlVH.iCardBorderline.setVisibility(View.GONE);
            } else {
                promoDtlVH.iCardPromoDtlLL.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                promoDtlVH.iCardBorderline.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public View getItemView(ViewGroup parent) {
        View v = super.getItemView(parent);


        return v;


    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // Header holder; its text is filled from menu in onBindHeaderViewHolder.
        return new PromoTitleVH(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final PromoTitleVH promoTitleVH = (PromoTitleVH) holder;

        // The type "2" title shows progress, for example "Drinks (3.0/5 to choose)", since
        // lockFocItemsQty stores the total through String.valueOf of a Double.
        if (menu.getMenu_type().equals("2")) {
            promoTitleVH.iCardMenuTitle.setText(menu.getMenu_name() + " (" + menu.getMenu_total_qty_saved() + "/" + menu.getMenu_qty_to_choose() + " to choose)");
            promoTitleVH.iCardMenuMsg.setText("Buy at least RM " + menu.getMenu_price_rule() + " to unlock this menu");
        } else if (menu.getMenu_type().equals("4")) {
            promoTitleVH.iCardMenuTitle.setText(menu.getMenu_name());
            promoTitleVH.iCardMenuMsg.setText("Buy at least RM " + menu.getMenu_price_rule() + " or " + menu.getMenu_qty_rule() + " items to unlock this menu");
        } else {
            promoTitleVH.iCardMenuTitle.setText(menu.getMenu_name());
            // Other menu types show only the name, with the rule message hidden.
            promoTitleVH.iCardMenuMsg.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the card's views once per holder and keeps the watcher it was created with.
     */
    public class PromoDtlVH extends RecyclerView.ViewHolder {
        public final TextView iCardPromoCode;
        public final TextView iCardPromoDesc;
        public final TextView iCardPromoPriceUOM;
        public final TextView iCardPromoQty;
        public final TextView iCardPromoDisc;
        public final TextView iCardPromoSubtotal;
        public final ImageView iPromoMinusButton;
        public final ImageView iPromoPlusButton;
        public final EditText iPromoQuantityEntered;
        public final TextView iPromoTopUpTV;
        public final iCardQtyTextWatcher iCardQtyTextWatcher;
        public final ImageView iCardPromoImg;
        public final View iCardBorderline;
        public final LinearLayout iCardPromoDtlLL;

        public PromoDtlVH(View itemView, final iCardQtyTextWatcher iCardQtyTextWatcher) {
            super(itemView);

            iCardPromoDtlLL = itemView.findViewById(R.id.iCardPromoDtlLL);
            iCardPromoImg = itemView.findViewById(R.id.iCardPromoImg);
            iCardPromoCode = itemView.findViewById(R.id.iCardPromoCode);
            iCardPromoDesc = itemView.findViewById(R.id.iCardPromoDesc);
            iCardPromoPriceUOM = itemView.findViewById(R.id.iCardPromoPriceUOM);
            iCardPromoQty = itemView.findViewById(R.id.iCardPromoQty);
            iCardPromoDisc = itemView.findViewById(R.id.iCardPromoDisc);
            iCardPromoSubtotal = itemView.findViewById(R.id.iCardPromoSubtotal);
            iPromoMinusButton = itemView.findViewById(R.id.iPromoMinusButton);
            iPromoPlusButton = itemView.findViewById(R.id.iPromoPlusButton);
            iPromoQuantityEntered = itemView.findViewById(R.id.iPromoQuantityEntered);
            iPromoTopUpTV = itemView.findViewById(R.id.iPromoTopUpTV);

            this.iCardQtyTextWatcher = iCardQtyTextWatcher;
            // The watcher is attached once at creation; binding later removes and re-adds it after
            // repointing it.
            iPromoQuantityEntered.addTextChangedListener(iCardQtyTextWatcher);
            iCardBorderline = itemView.findViewById(R.id.iCardBorderline);

        }
    }


    /**
     * Commits typed quantities to the model at the stored position and runs the same checks as the
     * buttons.
     */
    public class iCardQtyTextWatcher implements TextWatcher {

        private PromoDtlVH promoDtlVH;
        private int position;

        /**
         * Must be called on every bind. Until the first call promoDtlVH is null and onTextChanged
         * returns at once.
         */
        public void updatePosition(int position, PromoDtlVH promoDtlVH) {
            this.position = position;
            this.promoDtlVH = promoDtlVH;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (null == this.promoDtlVH) {
                return;
            }

            // Reacts only while this field holds focus, so text set by binding, the buttons or a
            // rollback is ignored; the rollback methods call clearFocus before setText, so
            // restored values do not come back here.
            if (((ActivityPromoDtl) context).getCurrentFocus() == promoDtlVH.iPromoQuantityEntered) {

                // Read before the try so the catch can still reset this model's quantity.
                DataStockPromotionDtl model = dataStockPromotionDtlList.get(this.position);
                try {
                    DataStockPromotionDtl previousdata = copy(model);

                    model.setQtySaved(promoDtlVH.iPromoQuantityEntered.getText().toString());
                    Log.e("songsong", this.position + ": iCardQtyTextWatcher onTextChanged model.qty:" + model.getQtySaved());
                    // Non-blank positive text is stored; blank, zero or negative input becomes
                    // "0". Non-numeric text throws, and the catch stores "0".
                    if(StringUtils.isNotBlank(promoDtlVH.iPromoQuantityEntered.getText().toString()) && Double.parseDouble(promoDtlVH.iPromoQuantityEntered.getText().toString()) > 0) {
                        model.setQtySaved(promoDtlVH.iPromoQuantityEntered.getText().toString());
                    }else{
                        model.setQtySaved("0");
                    }

                        //update subtotal
                        if (!model.getMenu_type().equals("2")) {
                            model.setItem_subtotal_price(String.format("%.2f", getSubTotal(model)));
                        }

                        promoDtlVH.iCardPromoSubtotal.setText("Subtotal: RM " + model.getItem_subtotal_price());
                        //end update subtotal

                        checkQtyLeft(model, promoDtlVH, previousdata);

                    // Here the section's menu type is checked, whereas the buttons test the item's
                    // own menu type.
                    if(menu.getMenu_type().equals("1")){
                        ((ActivityPromoDtl) context).lockunlockFocPWPItems("iCardQtyTextWatcher");
                    }


                        if (menu.getMenu_type().equals("2")) {
                            lockFocItemsQty(model, promoDtlVH, previousdata);
                            lockTopUpandFocItemsByFOCRate(model, promoDtlVH, previousdata);
                            sectionAdapter.notifyHeaderChangedInSection(sectionAdapter.getSectionForPosition(promoDtlVH.getAdapterPosition()));
                        }


                } catch (Exception ex) {
                    // Logged with the position; the model quantity is reset while the field keeps
                    // the typed text.
                    Log.e("songsong", this.position + ": iCardQtyTextWatcher onTextChanged catch" + ex.toString());
                    //If user insert invalid number, default value keep it in 0
                    model.setQtySaved("0");
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }


    /**
     * Parses the saved quantity (empty counts as 0), adds i and formats the result. With
     * numDecimal 0, "2.4" plus 1 rounds 3.4 to "3"; with 2 decimals it gives "3.40". Any parse
     * failure returns "0".
     */
    private String addminusQty(DataStockPromotionDtl model, int i) {
        try {
            String numberformat;
            if (numDecimal > 0) {
                numberformat = "%." + numDecimal + "f";
                String value = String.format(numberformat, (Double.parseDouble(StringUtils.defaultIfEmpty(model.getQtySaved(), "0")) + i));
                return value;
            }
             else {
                return String.valueOf(Math.round((Double.parseDouble(StringUtils.defaultIfEmpty(model.getQtySaved(), "0")) + i)));
            }
        } catch (Exception ex) {
            return "0";
        }
    }

    /**
     * Sums the saved quantities of every row in the list; each quantity must parse as a number.
     */
    public Double getFOCMenuTotalQty(List<DataStockPromotionDtl> arrayList) {
        Double totalQty = 0.0;


        for (int i = 0; i < arrayList.size(); i++) {
            DataStockPromotionDtl dtlmodel = arrayList.get(i);
            totalQty += Double.parseDouble(dtlmodel.getQtySaved());
        }
        Log.e("songsong", menu.getMenu_name() + " total qty:" + totalQty);
        return totalQty;
    }

    /**
     * Returns the section that holds the given adapter position.
     */
    public SectionPromoDtl2 getSection(PromoDtlVH promoDtlVH, int position) {
        SectionPromoDtl2 sectionpromo = (SectionPromoDtl2) sectionAdapter.getSectionForPosition(position);
        return sectionpromo;
    }


    /**
     * Builds "pct%+fixed", splits it on "+", and applies the parts in order, each reducing the
     * running total. Example: total 100, "10" and "5" give 10 then 5, so 15. An empty percentage
     * leaves "%", and an empty fixed part leaves "", and both are skipped. On a parse error the
     * amount gathered so far is returned.
     */
    private double calculateDiscount(DataStockPromotionDtl model, double total) {
        double totalDiscount = 0.0;
        double disc = 0.0;

        try {
            String discountNumber = model.getItem_discount_percentage() + "%+" + model.getItem_discount_fixed();
            String[] discounts = discountNumber.split("\\+");

            if (discounts.length > 0) {
                for (int i = 0; i < discounts.length; i++) {
                    if (discounts[i].replace("%", "").length() > 0) {
                        String s = discounts[i];
                        if (s.contains("%")) {
                            String dis = discounts[i].replace("%", "");
                            // The percentage is taken on the line total, before the fixed amount
                            // is subtracted.
                            totalDiscount += (Double.parseDouble(dis) / 100) * total;
                            disc = (Double.parseDouble(dis) / 100) * total;
                        } else {
                            // The fixed amount is subtracted once for the line, not once per unit.
                            totalDiscount += Double.parseDouble(discounts[i]);
                            disc = Double.parseDouble(discounts[i]);
                        }

                        total = total - disc;

                        Log.e("songsong", "calculateDiscount: total:" + total);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("songsong", "calculateDiscount: " + ex.toString());
        }

        return totalDiscount;
    }

    /**
     * Computes price times quantity, minus discount, floored at zero, plus tax, then rounds to two
     * decimals. Example: price 10, quantity 3, discount 10%+5: total 30, discount 3+5=8, so 22;
     * tax 6 adds 1.32, giving 23.32.
     */
    public double getSubTotal(DataStockPromotionDtl model) {
        double subtotal = 0.0, totalTax = 0.0;
        //get price
        double total = Double.parseDouble(model.getItem_original_price()) * Double.parseDouble(model.getQtySaved());

        //get total after discount
        double totalDiscount = calculateDiscount(model, total);

        subtotal = total - totalDiscount;
        if (subtotal < 0) {
            subtotal = 0.0;
        }

        // An empty tax rate skips tax entirely.
        if (model.getItemTaxRate().length() > 0) {
            totalTax = Double.parseDouble(model.getItemTaxRate()) / 100 * subtotal;
            subtotal = subtotal + totalTax;
        }

        // Formatting to two places and parsing back rounds the result before callers format it
        // again.
        subtotal = Double.parseDouble(String.format("%.2f", subtotal));
        return subtotal;

    }

    /**
     * Caps the section's total chosen quantity at the menu's quantity to choose. Example: limit 5,
     * other rows total 4, and this row goes from 1 to 2, giving a total of 6; 6 is over 5, so the
     * row returns to 1 and the stored total to 5.
     */
    private void lockFocItemsQty(DataStockPromotionDtl model, PromoDtlVH promoDtlVH, DataStockPromotionDtl previousdata) {
        SectionPromoDtl2 sectionpromo = (SectionPromoDtl2) sectionAdapter.getSectionForPosition(promoDtlVH.getAdapterPosition());
        Double totalqty = getFOCMenuTotalQty(sectionpromo.dataStockPromotionDtlList);
        Double menuqty = Double.parseDouble(sectionpromo.menu.getMenu_qty_to_choose());
        Log.e("songsong", "qtytochoose:" + menuqty);
        // The total is recorded before the check so the rebound header shows the new count even
        // when nothing is rolled back.
        menu.setMenu_total_qty_saved(String.valueOf(totalqty));
        // The rollback applies only to type "2" menus that have a non-blank limit value.
        if (sectionpromo.menu.getMenu_type().equals("2") && StringUtils.isNotBlank(sectionpromo.menu.getMenu_limit())) {
            // more than the quantity to choose: restore the previous values
            if (totalqty > menuqty) {
                String qty =  previousdata.getQtySaved();
                String subtotal = previousdata.getItem_subtotal_price();
                model.setQtySaved(qty);
                model.setItem_subtotal_price(subtotal);
                // After restoring the row, the total is recomputed so the header matches the
                // restored quantity.
                sectionpromo.menu.setMenu_total_qty_saved(String.valueOf(getFOCMenuTotalQty(sectionpromo.dataStockPromotionDtlList)));
                promoDtlVH.iPromoQuantityEntered.clearFocus();
                promoDtlVH.iPromoQuantityEntered.setText(qty);
                promoDtlVH.iCardPromoSubtotal.setText("Subtotal: RM " + model.getItem_subtotal_price());
                Global.showAlertDialogwithTitle(context, "Warning", "Qty exceeded");
            }

        }
    }

    private void lockTopUpandFocItemsByFOCRate(DataStockPromotionDtl model, PromoDtlVH promoDtlVH, DataStockPromotionDtl previousdata) {
        // A rate of 0 turns this check off because of the rateLimit > 0.0 test below.
        Double rateLimit = Double.parseDouble(model.getItem_rate_limit());
        // The cap is the main menu's total quantity times the rate, rounded: 7 × 0.5 = 3.5 rounds
        // to 4.
        Double maxTopUpQty = (double)Math.round(((ActivityPromoDtl)context).getMainMenuTotalQty() * rateLimit);
        Double totalTopUpQty = 0.0;

        SectionPromoDtl2 sectionpromo = (SectionPromoDtl2) sectionAdapter.getSectionForPosition(promoDtlVH.getAdapterPosition());

        // total qty of the items sharing this FOC / top up id
        for (int i = 0; i < dataStockPromotionDtlList.size(); i++) {
            DataStockPromotionDtl dtlmodel = dataStockPromotionDtlList.get(i);
            if (dtlmodel.getFocTopUpId().equals(model.getFocTopUpId())) {
                totalTopUpQty += Double.parseDouble(dtlmodel.getQtySaved());
            }

        }

        //lock if item topup qty cannot more than rate
        if (rateLimit > 0.0 && totalTopUpQty > maxTopUpQty) {
            // A total over the cap restores the snapshot, updates the menu count, and warns with
            // the cap, for example "cannot more than 4.0".
            String qty =  previousdata.getQtySaved();
            String subtotal = previousdata.getItem_subtotal_price();
            model.setQtySaved(qty);
            model.setItem_subtotal_price(subtotal);

            sectionpromo.menu.setMenu_total_qty_saved(String.valueOf(getFOCMenuTotalQty(sectionpromo.dataStockPromotionDtlList)));
            promoDtlVH.iPromoQuantityEntered.clearFocus();
            promoDtlVH.iPromoQuantityEntered.setText(qty);
            promoDtlVH.iCardPromoSubtotal.setText("Subtotal: RM " + model.getItem_subtotal_price());

            Global.showAlertDialogwithTitle(context, "Warning", "FOC + Top Up Quantity cannot more than " + maxTopUpQty);
        }

    }


    /**
     * Rolls back when the new quantity exceeds the item's remaining stock. Every change path runs
     * this before the type "2" checks, so those checks see either the new value or the restored
     * one.
     */
    private void checkQtyLeft(DataStockPromotionDtl model, PromoDtlVH promoDtlVH, DataStockPromotionDtl previousdata) {

        SectionPromoDtl2 sectionpromo = (SectionPromoDtl2) sectionAdapter.getSectionForPosition(promoDtlVH.getAdapterPosition());
        // Quantities equal to the stock left are allowed; only strictly larger values are rolled
        // back.
        if (Double.parseDouble(model.getQtySaved()) > model.getQtyLeft()) {
            String qty =  previousdata.getQtySaved();
            String subtotal = previousdata.getItem_subtotal_price();
            model.setQtySaved(qty);
            model.setItem_subtotal_price(subtotal);
            promoDtlVH.iPromoQuantityEntered.clearFocus();
            promoDtlVH.iPromoQuantityEntered.setText(qty);
            promoDtlVH.iCardPromoSubtotal.setText("Subtotal: RM " + model.getItem_subtotal_price());
            Global.showAlertDialogwithTitle(context, "Warning", "Order Quantity cannot more than Qty left");
        }


    }

    /**
     * Copies only the id, subtotal and quantity, which is all the rollback methods read back from
     * the snapshot.
     */
    public DataStockPromotionDtl copy(DataStockPromotionDtl model) {
        DataStockPromotionDtl newmodel = new DataStockPromotionDtl();
        newmodel.setId(model.getId());
        newmodel.setItem_subtotal_price(model.getItem_subtotal_price());
        newmodel.setQtySaved(model.getQtySaved());
        return newmodel;
    }
}
