/*
 * Holds one item row of a package stock promotion: its menu grouping, pricing and discount values,
 * quantities, tax and image details, plus top-up state for free items. Every business value is
 * kept as a String, so any arithmetic on prices, rates or quantities needs the caller to parse
 * them, and the holder itself never validates, converts or recomputes anything. The two flags and
 * the remaining-quantity Double are the only non-String state. Getters and setters read and
 * overwrite single fields with no effect on the others, so a value such as the subtotal stays
 * whatever was last stored even after price, discount or quantity change.
 */
package com.torbenix.torbenix;

public class DataStockPromotionDtl {

    //package stock promotion item details
    private String id;
    private String package_id;
    private String menu_no;
    private String menu_name;
    private String menu_type;
    private String menu_price_rule;
    private String menu_qty_rule;
    private String item_code;
    private String item_desc;
    private String item_uom;
    /**
     * Price and both discount fields are independent text values; nothing here derives the
     * subtotal from them, so a caller changing one must update item_subtotal_price itself.
     */
    private String item_original_price;
    private String item_discount_percentage;
    private String item_discount_fixed;
    private String item_subtotal_price;
    private String item_qty;
    private String company_id;
    private String CompanyName;
    private String menu_limit;
    private String item_rate_limit;
    private String item_qty_brought;
    private String item_seq;
    private String foc_item_topup_link;
    /**
     * Both tax fields share one declaration; the full constructor fills them from two separate
     * arguments, code first and then rate.
     */
    private String itemTaxCode,itemTaxRate;
    private String itemImgPath;
    private String itemUOMRate;
    private String qtySaved;
    /**
     * Starts true for every instance; neither constructor takes a value for it, so only setEnabled
     * can turn a row off.
     */
    private boolean enabled = true;

    //for top up
    private String focTopUpId;
    /**
     * Top-up state: hasTopUp starts false and, like topUpMenuName, is set only through its setter,
     * while focTopUpId and qtyLeft can also come from the full constructor.
     */
    private boolean hasTopUp = false;
    /**
     * Boxed Double, so it can be null, which is its value after the no-argument constructor;
     * unboxing it into a double without a null check throws NullPointerException.
     */
    private Double qtyLeft;
    private String topUpMenuName;

    /**
     * Empty constructor for callers that fill fields through setters; every String stays null
     * until set, while enabled is true and hasTopUp is false.
     */
    public DataStockPromotionDtl(){}
    /**
     * Arguments are positional Strings, and their order differs from the field order:
     * foc_item_topup_link comes before item_seq here, so swapping those two arguments compiles
     * silently but stores each value in the other field. enabled, hasTopUp and topUpMenuName are
     * not parameters and keep their defaults.
     */
    public DataStockPromotionDtl(String id, String package_id,String  menu_no,String menu_name, String menu_type, String menu_price_rule,
                                 String menu_qty_rule, String item_code, String item_desc, String item_uom, String item_original_price,
                                 String item_discount_percentage, String item_discount_fixed, String item_subtotal_price, String item_qty,
                                 String company_id, String companyName, String menu_limit, String item_rate_limit,
                                 String item_qty_brought, String foc_item_topup_link, String item_seq, String itemTaxCode, String itemTaxRate,
                                 String itemImgPath,String itemUOMRate,String qtySaved,String focTopUpId,Double qtyLeft){
        this.id = id;
        this.package_id = package_id;
        this.menu_no = menu_no;
        this.menu_name = menu_name;
        this.menu_type = menu_type;
        this.menu_price_rule = menu_price_rule;
        this.menu_qty_rule = menu_qty_rule;
        this.item_code=item_code;
        this.item_desc=item_desc;
        this.item_uom=item_uom;
        this.item_original_price = item_original_price;
        this.item_discount_percentage = item_discount_percentage;
        this.item_discount_fixed = item_discount_fixed;
        this.item_subtotal_price = item_subtotal_price;
        this.item_qty = item_qty;
        this.company_id = company_id;
        // The argument companyName goes into the capitalised field CompanyName; the two names
        // differ only in the case of the first letter.
        this.CompanyName = companyName;
        this.menu_limit = menu_limit;
        this.item_rate_limit = item_rate_limit;
        this.item_qty_brought = item_qty_brought;
        this.item_seq = item_seq;
        this.foc_item_topup_link = foc_item_topup_link;
        this.itemTaxCode=itemTaxCode;
        this.itemTaxRate=itemTaxRate;
        this.itemImgPath=itemImgPath;
        this.itemUOMRate=itemUOMRate;
        this.qtySaved=qtySaved;
        this.focTopUpId=focTopUpId;
        this.qtyLeft=qtyLeft;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getMenu_no() {
        return menu_no;
    }

    public void setMenu_no(String menu_no) {
        this.menu_no = menu_no;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }

    public String getMenu_price_rule() {
        return menu_price_rule;
    }

    public void setMenu_price_rule(String menu_price_rule) {
        this.menu_price_rule = menu_price_rule;
    }

    public String getMenu_qty_rule() {
        return menu_qty_rule;
    }

    public void setMenu_qty_rule(String menu_qty_rule) {
        this.menu_qty_rule = menu_qty_rule;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getItem_uom() {
        return item_uom;
    }

    public void setItem_uom(String item_uom) {
        this.item_uom = item_uom;
    }

    public String getItem_original_price() {
        return item_original_price;
    }

    public void setItem_original_price(String item_original_price) {
        this.item_original_price = item_original_price;
    }

    public String getItem_discount_percentage() {
        return item_discount_percentage;
    }

    public void setItem_discount_percentage(String item_discount_percentage) {
        this.item_discount_percentage = item_discount_percentage;
    }

    public String getItem_discount_fixed() {
        return item_discount_fixed;
    }

    public void setItem_discount_fixed(String item_discount_fixed) {
        this.item_discount_fixed = item_discount_fixed;
    }

    public String getItem_subtotal_price() {
        return item_subtotal_price;
    }

    public void setItem_subtotal_price(String item_subtotal_price) {
        this.item_subtotal_price = item_subtotal_price;
    }

    public String getItem_qty() {
        return item_qty;
    }

    public void setItem_qty(String item_qty) {
        this.item_qty = item_qty;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        // No this. is needed because the parameter's lower-case c keeps it distinct from the field
        // CompanyName.
        CompanyName = companyName;
    }

    public String getMenu_limit() {
        return menu_limit;
    }

    public void setMenu_limit(String menu_limit) {
        this.menu_limit = menu_limit;
    }

    public String getItem_rate_limit() {
        return item_rate_limit;
    }

    public void setItem_rate_limit(String item_rate_limit) {
        this.item_rate_limit = item_rate_limit;
    }

    public String getItem_qty_brought() {
        return item_qty_brought;
    }

    public void setItem_qty_brought(String item_qty_brought) {
        this.item_qty_brought = item_qty_brought;
    }

    public String getFoc_item_topup_link() {
        return foc_item_topup_link;
    }

    public void setFoc_item_topup_link(String foc_item_topup_link) {
        this.foc_item_topup_link = foc_item_topup_link;
    }

    public String getItem_seq() {
        return item_seq;
    }

    public void setItem_seq(String item_seq) {
        this.item_seq = item_seq;
    }

    public String getItemTaxCode() {
        return itemTaxCode;
    }

    public void setItemTaxCode(String itemTaxCode) {
        this.itemTaxCode = itemTaxCode;
    }

    public String getItemTaxRate() {
        return itemTaxRate;
    }

    public void setItemTaxRate(String itemTaxRate) {
        this.itemTaxRate = itemTaxRate;
    }

    public String getItemImgPath() {
        return itemImgPath;
    }

    public void setItemImgPath(String itemImgPath) {
        this.itemImgPath = itemImgPath;
    }

    public String getItemUOMRate() {
        return itemUOMRate;
    }

    /**
     * The parameter is named uomRate but stores into itemUOMRate, the same field the constructor's
     * itemUOMRate argument sets.
     */
    public void setItemUOMRate(String uomRate) {
        this.itemUOMRate = uomRate;
    }

    public String getQtySaved() {
        return qtySaved;
    }

    /**
     * qtySaved is text while qtyLeft is a Double, so any comparison between the two needs this
     * value parsed first.
     */
    public void setQtySaved(String qtySaved) {
        this.qtySaved = qtySaved;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFocTopUpId() {
        return focTopUpId;
    }

    public void setFocTopUpId(String focTopUpId) {
        this.focTopUpId = focTopUpId;
    }

    public boolean isHasTopUp() {
        return hasTopUp;
    }

    public void setHasTopUp(boolean hasTopUp) {
        this.hasTopUp = hasTopUp;
    }

    /**
     * Returns the stored reference as is, possibly null; check for null before unboxing.
     */
    public Double getQtyLeft() {
        return qtyLeft;
    }

    public void setQtyLeft(Double qtyLeft) {
        this.qtyLeft = qtyLeft;
    }

    public String getTopUpMenuName() {
        return topUpMenuName;
    }

    public void setTopUpMenuName(String topUpMenuName) {
        this.topUpMenuName = topUpMenuName;
    }
}
