/*
 * Describes one menu group in a package stock promotion: its number, name, type, price and
 * quantity rules, an optional limit, and two counters kept as text. The two counters start at "0"
 * and are not set by either constructor, so they change only through their setters. menu_limit is
 * set only by the six-argument constructor or by setMenu_limit.
 */
package com.torbenix.torbenix;

public class DataStockPromotionMenu {

    //package stock promotion menu
    private String menu_no;
    private String menu_name;
    private String menu_type;
    private String menu_price_rule;
    private String menu_qty_rule;
    private String menu_limit;
    /**
     * Defaults to "0" rather than null, so reading this or the saved total on a fresh object gives
     * a parseable number.
     */
    private String menu_qty_to_choose = "0";
    private String menu_total_qty_saved = "0";

    /**
     * The five-argument form leaves menu_limit null, so callers that parse the limit must handle
     * that case.
     */
    public DataStockPromotionMenu(String menu_no,String menu_name, String menu_type, String menu_price_rule, String menu_qty_rule){
        this.menu_no = menu_no;
        this.menu_name = menu_name;
        this.menu_type=menu_type;
        this.menu_price_rule=menu_price_rule;
        this.menu_qty_rule=menu_qty_rule;
    }
    /**
     * Same as the five-argument form plus menu_limit; there is no no-argument constructor, so
     * every instance starts with its number, name, type and both rules supplied.
     */
    public DataStockPromotionMenu(String menu_no, String menu_name, String menu_type, String menu_price_rule, String menu_qty_rule, String menu_limit){
        this.menu_no=menu_no;
        this.menu_name = menu_name;
        this.menu_type=menu_type;
        this.menu_price_rule=menu_price_rule;
        this.menu_qty_rule=menu_qty_rule;
        this.menu_limit=menu_limit;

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

    public String getMenu_limit() {
        return menu_limit;
    }

    public void setMenu_limit(String menu_limit) {
        this.menu_limit = menu_limit;
    }

    public String getMenu_qty_to_choose() {
        return menu_qty_to_choose;
    }

    public void setMenu_qty_to_choose(String menu_qty_to_choose) {
        this.menu_qty_to_choose = menu_qty_to_choose;
    }

    public String getMenu_total_qty_saved() {
        return menu_total_qty_saved;
    }

    public void setMenu_total_qty_saved(String menu_total_qty_saved) {
        this.menu_total_qty_saved = menu_total_qty_saved;
    }

}
