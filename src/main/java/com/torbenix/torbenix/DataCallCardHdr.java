/*
 * Carries one call card header between JSON and Java through Gson, with every field a String tied
 * to a JSON key by @SerializedName and marked @Expose. It covers customer, company, totals,
 * timestamps, location and status, and each accessor stores or returns the value unchanged, with
 * no parsing or validation. The totals are plain supplied values: the class holds no reference to
 * detail lines, so keeping counts and quantities in step with the lines is left to whoever fills
 * it.
 */
package com.torbenix.torbenix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataCallCardHdr {
    /**
     * Mapped to the JSON key "cardID", so the header's identifier travels under a different name
     * from the detail line's "cardDtlID".
     */
    @Expose
    @SerializedName("cardID")
    private String ID;
    @Expose
    @SerializedName("uniqueKey")
    private String UniqueKey;
    @Expose
    @SerializedName("cardNo")
    private String CardNo;
    @Expose
    @SerializedName("custCode")
    private String CustCode;
    @Expose
    @SerializedName("custName1")
    private String CustName1;
    @Expose
    @SerializedName("custName2")
    private String CustName2;
    /**
     * Serialized as "compID", while the Java field and its accessors use the name CompanyID.
     */
    @Expose
    @SerializedName("compID")
    private String CompanyID;
    /**
     * These three totals are not computed from anything here. A header reporting "3" lines stays
     * at "3" until a caller sets a new value.
     */
    @Expose
    @SerializedName("totalCount")
    private String TotalCount;
    @Expose
    @SerializedName("totalBalQty")
    private String TotalBalQty;
    @Expose
    @SerializedName("totalOdrQty")
    private String TotalOdrQty;
    /**
     * Creation and send times are raw strings with no format enforced. Either can be null, for
     * example before a send has been recorded by the caller.
     */
    @Expose
    @SerializedName("createdAt")
    private String CreatedAt;
    @Expose
    @SerializedName("sentAt")
    private String SentAt;
    @Expose
    @SerializedName("userName")
    private String UserName;
    @Expose
    @SerializedName("agent")
    private String Agent;
    @Expose
    @SerializedName("remark1")
    private String Remark1;
    @Expose
    @SerializedName("remark2")
    private String Remark2;
    @Expose
    @SerializedName("remark3")
    private String Remark3;
    @Expose
    @SerializedName("remark4")
    private String Remark4;
    /**
     * The version is free text; nothing in this class compares or increments it.
     */
    @Expose
    @SerializedName("version")
    private String Version;
    @Expose
    @SerializedName("status")
    private String Status;
    /**
     * Coordinates are kept as text. Gson accepts a JSON number such as 12.5 and stores "12.5", and
     * no range check happens here.
     */
    @Expose
    @SerializedName("longitude")
    private String Longitude;
    @Expose
    @SerializedName("latitude")
    private String Latitude;
    @Expose
    @SerializedName("branch")
    private String Branch;
    /**
     * The edit flag is a string, so callers compare its text. Null remains a separate possible
     * state.
     */
    @Expose
    @SerializedName("isEdit")
    private String IsEdit;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUniqueKey() {
        return UniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        UniqueKey = uniqueKey;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName1() {
        return CustName1;
    }

    public void setCustName1(String custName1) {
        CustName1 = custName1;
    }

    public String getCustName2() {
        return CustName2;
    }

    public void setCustName2(String custName2) {
        CustName2 = custName2;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getTotalBalQty() {
        return TotalBalQty;
    }

    public void setTotalBalQty(String totalBalQty) {
        TotalBalQty = totalBalQty;
    }

    public String getTotalOdrQty() {
        return TotalOdrQty;
    }

    public void setTotalOdrQty(String totalOdrQty) {
        TotalOdrQty = totalOdrQty;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getSentAt() {
        return SentAt;
    }

    public void setSentAt(String sentAt) {
        SentAt = sentAt;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAgent() {
        return Agent;
    }

    public void setAgent(String agent) {
        Agent = agent;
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

    public String getRemark3() {
        return Remark3;
    }

    public void setRemark3(String remark3) {
        Remark3 = remark3;
    }

    public String getRemark4() {
        return Remark4;
    }

    public void setRemark4(String remark4) {
        Remark4 = remark4;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public String getIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(String isEdit) {
        IsEdit = isEdit;
    }

}
