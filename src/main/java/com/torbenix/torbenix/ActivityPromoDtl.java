/*
 * Shows one promotion package as sections, one per menu, and adds the quantities the user chose to
 * an open document as a single package. onCreate loads the package rows joined with each item's
 * tax and price data and groups them by menu number. It moves each top-up row beside the FOC row
 * it tops up and drops sections left empty. lockunlockFocPWPItems enables or clears the non-main
 * sections from the main menu's quantity and amount; its argument only labels the log line. The
 * Done button writes every row with a positive chosen quantity to the document.
 */
package com.torbenix.torbenix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ActivityPromoDtl extends AppCompatActivity {

    MyDBHelper myDBHelper;
    SharedPreferences sharedPreferences;
    SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Holds only the sections shown, in menu order; the rules and the Done button work from this
     * list.
     */
    List<SectionPromoDtl2> sections = new ArrayList<>();
    /**
     * Intent extras: the document to add to, the package, its display name and the timestamp saved
     * on each added row.
     */
    private String docKey, package_id, package_name, DateTimeNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_dtl);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        docKey = intent.getStringExtra("docKey");
        package_id = intent.getStringExtra("package_id");
        package_name = intent.getStringExtra("package_name");
        DateTimeNow = intent.getStringExtra("DateTimeNow");
        setTitle(package_name);
        myDBHelper = new MyDBHelper(this);
        sharedPreferences = getSharedPreferences("Sales Hero", MODE_PRIVATE);
        sectionAdapter = new SectionedRecyclerViewAdapter();

        // one section a menu; a top-up row (menu type 3) holds in foc_item_topup_link the id of the FOC row it tops up
        Map<String, SectionPromoDtl2> menuSections = new LinkedHashMap<>();
        List<DataStockPromotionDtl> topUps = new ArrayList<>();
        // The left joins keep package rows whose item has no tax or price record, with a blank tax
        // code and rate. Ordering casts menu and item numbers to integers, so "10" sorts after
        // "9".
        Cursor cursor = myDBHelper.returnAnySQLQuery("select d.*, ifnull(i.TaxCode, ''), ifnull(i.TaxRate, ''), i.imgPath, p.Rate from tblPromotionPackageDtl d"
                + " left join my_item_list i on i.Code = d.item_code and i.CompanyID = d.company_id left join my_item_price p on p.Code = d.item_code and p.UOM = d.item_uom and p.CompanyID = d.company_id"
                + " where d.package_id = " + DatabaseUtils.sqlEscapeString(package_id) + " order by cast(d.menu_no as integer), cast(d.item_seq as integer)");
        while (cursor.moveToNext()) {
            // The first 26 columns are read as text; v[2] is the menu number that keys the
            // sections.
            String[] v = new String[26];
            for (int i = 0; i < v.length; i++) {
                v[i] = cursor.getString(i);
            }
            // Columns 21 and 20 are passed in that order. The tail arguments are "0", then the
            // top-up link, then column 14 minus column 19. The link is column 21 for a type-3 row
            // and the row's own id otherwise, so an FOC row and its top-ups share one link value,
            // which the move below relies on.
            DataStockPromotionDtl dtl = new DataStockPromotionDtl(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16],
                    v[17], v[18], v[19], v[21], v[20], v[22], v[23], v[24], v[25], "0", v[4].equals("3") ? v[21] : v[0], Double.parseDouble(v[14]) - Double.parseDouble(v[19]));
            // The first row of a menu supplies the section header from columns 2 to 6 and 17; the
            // LinkedHashMap keeps sections in query order.
            SectionPromoDtl2 section = menuSections.get(v[2]);
            if (section == null) {
                section = new SectionPromoDtl2(new DataStockPromotionMenu(v[2], v[3], v[4], v[5], v[6], v[17]), new ArrayList<DataStockPromotionDtl>(), this, sectionAdapter);
                menuSections.put(v[2], section);
            }
            section.dataStockPromotionDtlList.add(dtl);
            if (v[4].equals("3")) {
                topUps.add(dtl);
            }
        }
        cursor.close();

        // a top-up row joins the section of its FOC row, after it, so the FOC rate limit covers both
        for (DataStockPromotionDtl topUp : topUps) {
            // The FOC row is found by its id. Rows after it that share its link are earlier
            // top-ups, so each new top-up goes after the last of them, e.g. FOC, top-up A, then
            // top-up B.
            for (SectionPromoDtl2 section : menuSections.values()) {
                List<DataStockPromotionDtl> list = section.dataStockPromotionDtlList;
                int at = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getMenu_type().equals("2") && list.get(i).getId().equals(topUp.getFocTopUpId())) {
                        at = i;
                        list.get(i).setHasTopUp(true);
                        list.get(i).setTopUpMenuName(topUp.getMenu_name());
                    } else if (at >= 0 && list.get(i).getFocTopUpId().equals(topUp.getFocTopUpId())) {
                        at = i;
                    }
                }
                // The row is removed from its own menu's section before it is inserted. Only the
                // first section holding the FOC row takes it, and a top-up with no match stays
                // where it was.
                if (at >= 0) {
                    menuSections.get(topUp.getMenu_no()).dataStockPromotionDtlList.remove(topUp);
                    list.add(at + 1, topUp);
                    break;
                }
            }
        }

        for (SectionPromoDtl2 section : menuSections.values()) {
            // A menu whose rows have all moved away is not shown.
            if (section.dataStockPromotionDtlList.size() > 0) {
                sections.add(section);
                sectionAdapter.addSection(section);
            }
        }
        // Sets the initial lock state of the FOC and PWP sections before the list is first drawn.
        lockunlockFocPWPItems("onCreate");

        RecyclerView recList = (RecyclerView) findViewById(R.id.promoDtlRecList);
        recList.setLayoutManager(new LinearLayoutManager(this));
        recList.setAdapter(sectionAdapter);

        findViewById(R.id.promoDoneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPromotionToDocument();
            }
        });
    }

    /**
     * Sums the quantity of every main-menu (type 1) section through that section's own counter;
     * other menu types are not counted.
     */
    public double getMainMenuTotalQty() {
        double totalQty = 0;
        for (SectionPromoDtl2 section : sections) {
            if (section.menu.getMenu_type().equals("1")) {
                totalQty += section.getFOCMenuTotalQty(section.dataStockPromotionDtlList);
            }
        }
        return totalQty;
    }

    // FOC (type 2) and purchase-with-purchase (type 4) menus open once the main menu reaches their amount or quantity rule
    public void lockunlockFocPWPItems(String from) {
        // The amount is the sum of the main rows' subtotal prices; parseDouble throws if one is
        // not numeric.
        double mainQty = getMainMenuTotalQty();
        double mainAmount = 0;
        for (SectionPromoDtl2 section : sections) {
            if (section.menu.getMenu_type().equals("1")) {
                for (DataStockPromotionDtl dtl : section.dataStockPromotionDtlList) {
                    mainAmount += Double.parseDouble(dtl.getItem_subtotal_price());
                }
            }
        }
        Log.e("songsong", from + ": main menu qty " + mainQty + ", amount " + mainAmount);

        for (SectionPromoDtl2 section : sections) {
            DataStockPromotionMenu menu = section.menu;
            double priceRule = StringUtils.isBlank(menu.getMenu_price_rule()) ? 0 : Double.parseDouble(menu.getMenu_price_rule());
            double qtyRule = StringUtils.isBlank(menu.getMenu_qty_rule()) ? 0 : Double.parseDouble(menu.getMenu_qty_rule());
            // A menu opens only once something from the main menu is picked. With no rule it opens
            // then; otherwise it opens when either rule is met. For example, a price rule of 100
            // with a main amount of 120 unlocks it, while an amount of 80 with no quantity rule
            // keeps it locked.
            boolean unlocked = mainQty > 0 && ((priceRule <= 0 && qtyRule <= 0) || (priceRule > 0 && mainAmount >= priceRule) || (qtyRule > 0 && mainQty >= qtyRule));
            // Main menus are never locked. A section whose first row already has the wanted state
            // is skipped, so choices are reset only when the state flips. Shown sections are never
            // empty, so a first row exists.
            if (menu.getMenu_type().equals("1") || section.dataStockPromotionDtlList.get(0).isEnabled() == unlocked) {
                continue;
            }
            for (DataStockPromotionDtl dtl : section.dataStockPromotionDtlList) {
                dtl.setEnabled(unlocked);
                // Locking clears the chosen quantity and subtotal, so nothing from a closed menu
                // can be added.
                if (!unlocked) {
                    dtl.setQtySaved("0");
                    dtl.setItem_subtotal_price("0.00");
                }
            }
            // An opened menu offers its limit as the quantity to choose, or "0" when none is set.
            // Its saved total restarts at zero either way.
            menu.setMenu_qty_to_choose(unlocked && StringUtils.isNotBlank(menu.getMenu_limit()) ? menu.getMenu_limit() : "0");
            menu.setMenu_total_qty_saved("0");
            sectionAdapter.notifyHeaderChangedInSection(section);
            sectionAdapter.notifyAllItemsChangedInSection(section);
        }
    }

    // the chosen rows go into the open document as one package; FOC rows at no charge
    private void addPromotionToDocument() {
        // Shared by every row of this add so the rows stay together as one package; each row also
        // gets its own key of a timestamp and its id.
        String RunningNo = package_id + "-" + Global.getTimeStamp() + "-";
        String locationCode = sharedPreferences.getString("defaultLocation", null);
        int added = 0;
        for (SectionPromoDtl2 section : sections) {
            for (DataStockPromotionDtl dtl : section.dataStockPromotionDtlList) {
                // Rows with no chosen quantity are skipped; parseDouble throws on non-numeric
                // text.
                if (Double.parseDouble(dtl.getQtySaved()) <= 0) {
                    continue;
                }
                boolean foc = dtl.getMenu_type().equals("2");
                // FOC rows carry zero price and subtotal and no discount, and are described as
                // "FOC" instead of the package name.
                double price = foc ? 0 : Double.parseDouble(dtl.getItem_original_price());
                double subtotal = foc ? 0 : section.getSubTotal(dtl);
                double taxRate = dtl.getItemTaxRate().isEmpty() ? 0 : Double.parseDouble(dtl.getItemTaxRate());
                // Tax is taken out of a tax-inclusive subtotal: 106.00 at 6% gives 106 × 6 / 106 =
                // 6.00. A blank rate gives 0.
                double taxAmt = subtotal * taxRate / (100 + taxRate);
                // The discount text joins a percentage and a fixed amount with "+", e.g. "10%+5",
                // or holds either one alone.
                String disc = foc || StringUtils.isEmpty(dtl.getItem_discount_percentage()) ? "" : dtl.getItem_discount_percentage() + "%";
                if (!foc && StringUtils.isNotEmpty(dtl.getItem_discount_fixed())) {
                    disc += (disc.isEmpty() ? "" : "+") + dtl.getItem_discount_fixed();
                }
                // The value written after the three zero amounts is price × quantity − subtotal +
                // tax. For example, price 50, quantity 2, subtotal 90 and no tax give 10.00.
                myDBHelper.insertDocumentItemData(docKey, dtl.getItem_code(), dtl.getId(), dtl.getItem_desc(), "", "", dtl.getItem_uom(), String.format("%.2f", price), dtl.getQtySaved(),
                        foc ? "FOC" : package_name, "", "", "", "0.00", "0.00", "0.00", String.format("%.2f", price * Double.parseDouble(dtl.getQtySaved()) - subtotal + taxAmt), disc,
                        "0.00", "0.00", "0.00", "0", dtl.getItemTaxCode(), dtl.getItemUOMRate(), "", String.format("%.2f", taxAmt), dtl.getItemTaxRate(), String.format("%.2f", subtotal),
                        "F", "0.00", "0", locationCode, DateTimeNow, dtl.getItemImgPath(), "", "", Global.getTimeStamp() + "-" + dtl.getId(), RunningNo, "1", null, null, null,
                        "F", "0", "0", "0", "0", "", "");
                added++;
            }
        }
        // With nothing chosen the screen stays open so quantities can still be picked.
        if (added == 0) {
            Toast.makeText(this, "Nothing added.", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, package_name + " Package added.", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen without adding anything.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
