/*
 * Describes a stock promotion package: identifier, creation time, name, description, remark,
 * status and the promotion's start and end dates. It is a plain mutable bean, built either with
 * the no-argument constructor and a setter for each field, or with a constructor that fills all
 * eight at once. Every value is a String, and nothing is parsed or validated.
 */
package com.torbenix.torbenix;

public class DataStockPromotion {
    private String package_id;
    private String created_at;
    private String package_name;
    private String package_desc;
    private String package_remark;
    private String status;
    private String package_promotion_start_date;
    private String package_promotion_end_date;

    /**
     * Leaves all eight fields null, so each getter returns null until its setter is called.
     */
    public DataStockPromotion() {
    }

    /**
     * Arguments are stored in the same order as the field declarations, and all are Strings, so a
     * swapped pair still compiles.
     */
    public DataStockPromotion(String package_id, String created_at, String package_name, String package_desc, String package_remark, String status, String package_promotion_start_date, String package_promotion_end_date) {
        this.package_id = package_id;
        this.created_at = created_at;
        this.package_name = package_name;
        this.package_desc = package_desc;
        this.package_remark = package_remark;
        this.status = status;
        this.package_promotion_start_date = package_promotion_start_date;
        this.package_promotion_end_date = package_promotion_end_date;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public String getPackage_remark() {
        return package_remark;
    }

    public void setPackage_remark(String package_remark) {
        this.package_remark = package_remark;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted; no set of allowed status values is enforced here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getPackage_promotion_start_date() {
        return package_promotion_start_date;
    }

    /**
     * The start and end dates are set independently and never compared with each other, so their
     * relative order is not checked here.
     */
    public void setPackage_promotion_start_date(String package_promotion_start_date) {
        this.package_promotion_start_date = package_promotion_start_date;
    }

    public String getPackage_promotion_end_date() {
        return package_promotion_end_date;
    }

    public void setPackage_promotion_end_date(String package_promotion_end_date) {
        this.package_promotion_end_date = package_promotion_end_date;
    }
}
