/*
 * Holds one batch line of a call card as a mutable bean: every value, including quantity and
 * dates, is a String that its getter and setter pair store and return unchanged. No setter checks
 * or converts its input, so null or empty values pass straight through, and callers must parse
 * Qty, ExpDate or MfgDate themselves. Unlike the header and detail classes beside it, this class
 * has no Gson annotations, so any reflective JSON mapping falls back to the Java field names as
 * keys.
 */
package com.torbenix.torbenix;

public class DataCallCardBatch {
    private String CompanyID;
    private String CustCode;
    private String ItemCode;
    private String UOM;
    private String Qty;
    /**
     * Quantity is kept as text, so a value like "12.5" is never checked as a number here, and any
     * arithmetic on it needs a parse step that can fail on blank or null input.
     */
    private String BatchCode;
    private String BatchDesc;
    /**
     * Expiry and manufacture dates are raw strings with no format enforced, so comparing them as
     * text orders them correctly only if every writer uses the same fixed-width layout.
     */
    private String ExpDate;
    private String MfgDate;
    private String Remark1;
    private String Remark2;
    private String RefNo;
    private String RefDate;
    private String Status;
    private String ThirdPartyProduct;
    private String CreatedAt;
    private String FromID;
    private String ID;
    /**
     * The edit flag is a string rather than a boolean, so callers compare its text value, and null
     * is a possible state distinct from any flag text.
     */
    private String IsEdit;
    private String BatchKey;
    private String FromDocSource;

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getUOM() {
        return UOM;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getBatchCode() {
        return BatchCode;
    }

    public void setBatchCode(String batchCode) {
        BatchCode = batchCode;
    }

    public String getBatchDesc() {
        return BatchDesc;
    }

    public void setBatchDesc(String batchDesc) {
        BatchDesc = batchDesc;
    }

    public String getExpDate() {
        return ExpDate;
    }

    /**
     * Accepts any string, including null or an empty value, and does no date validation.
     */
    public void setExpDate(String expDate) {
        ExpDate = expDate;
    }

    public String getMfgDate() {
        return MfgDate;
    }

    public void setMfgDate(String mfgDate) {
        MfgDate = mfgDate;
    }

    public String getRemark1() {
        return Remark1;
    }

    public void setRemark1(String remark1) {
        Remark1 = remark1;
    }

    public String getRemark2() {
        return Remark2;
    }

    public void setRemark2(String remark2) {
        Remark2 = remark2;
    }

    public String getRefNo() {
        return RefNo;
    }

    public void setRefNo(String refNo) {
        RefNo = refNo;
    }

    public String getRefDate() {
        return RefDate;
    }

    public void setRefDate(String refDate) {
        RefDate = refDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getThirdPartyProduct() {
        return ThirdPartyProduct;
    }

    public void setThirdPartyProduct(String thirdPartyProduct) {
        ThirdPartyProduct = thirdPartyProduct;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getFromID() {
        return FromID;
    }

    public void setFromID(String fromID) {
        FromID = fromID;
    }

    public String getIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(String isEdit) {
        IsEdit = isEdit;
    }

    public String getBatchKey() {
        return BatchKey;
    }

    public void setBatchKey(String batchKey) {
        BatchKey = batchKey;
    }

    public String getFromDocSource() {
        return FromDocSource;
    }

    public void setFromDocSource(String fromDocSource) {
        FromDocSource = fromDocSource;
    }
}
