/*
 * Holds the header of a stock transfer document: its key, company, transfer and reference numbers,
 * dates, customer, description, cancel flag, amounts, reason, approval details, remark, print
 * count, device version, user, location and creation details. All 22 values are Strings filled
 * together by the only constructor, and each has a plain getter and setter. Dates, amounts and
 * counts are kept as text with no format or range enforced, so callers parse them when needed.
 */
package com.torbenix.torbenix;

/**
 * This class is for storing data of item in stock Transfer together in one place.
 */
public class DataStockTransferDocument {

    //define variable for storing all data need for master table
    private String DocKey,CompanyID,STNo,RefSTNo,STDate,PostDate,CustCode,CustName,Description,IsCancel,Amt,LocAmt,Reason,ApproveStatus,
            ApproveBy,Remark,PrintCount,DeviceVersion,UserName,Location, CreatedBy, CreatedAt;

    //initialize data in one object together
    public DataStockTransferDocument(String docKey, String companyID, String STNo, String refSTNo, String STDate, String postDate, String custCode, String custName, String description, String isCancel, String amt, String locAmt, String reason, String approveStatus, String approveBy, String remark, String printCount, String deviceVersion, String userName, String location, String createdBy, String createdAt) {
        // Arguments follow the field declaration order one to one; since all are Strings, swapping
        // two compiles but stores the values in the wrong fields.
        DocKey = docKey;
        CompanyID = companyID;
        // STNo and STDate share their parameter names with the fields, so this. is needed on these
        // two lines; the other assignments rely on the case difference between parameter and
        // field.
        this.STNo = STNo;
        RefSTNo = refSTNo;
        this.STDate = STDate;
        PostDate = postDate;
        CustCode = custCode;
        CustName = custName;
        Description = description;
        IsCancel = isCancel;
        Amt = amt;
        LocAmt = locAmt;
        Reason = reason;
        ApproveStatus = approveStatus;
        ApproveBy = approveBy;
        Remark = remark;
        PrintCount = printCount;
        DeviceVersion = deviceVersion;
        UserName = userName;
        Location = location;
        // this. is optional for CreatedBy and CreatedAt because their parameters are lower case,
        // so these two lines behave like the unprefixed ones above.
        this.CreatedBy = createdBy;
        this.CreatedAt = createdAt;
    }

    public String getDocKey() {
        return DocKey;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getSTNo() {
        return STNo;
    }

    public String getRefSTNo() {
        return RefSTNo;
    }

    public String getSTDate() {
        return STDate;
    }

    public String getPostDate() {
        return PostDate;
    }

    public String getCustCode() {
        return CustCode;
    }

    public String getCustName() {
        return CustName;
    }

    public String getDescription() {
        return Description;
    }

    public String getIsCancel() {
        return IsCancel;
    }

    public String getAmt() {
        return Amt;
    }

    public String getLocAmt() {
        return LocAmt;
    }

    public String getReason() {
        return Reason;
    }

    /**
     * Reason and Remark have setters placed beside their getters, but every other field has a
     * setter further down; all of them simply overwrite the stored String.
     */
    public void setReason(String reason) {
        Reason = reason;
    }

    public String getApproveStatus() {
        return ApproveStatus;
    }

    public String getApproveBy() {
        return ApproveBy;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPrintCount() {
        return PrintCount;
    }

    public String getDeviceVersion() {
        return DeviceVersion;
    }

    public String getUserName() {
        return UserName;
    }

    public String getLocation() {
        return Location;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setDocKey(String docKey) {
        DocKey = docKey;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    /**
     * The parameter shadows the field of the same name, so this. is required here and in
     * setSTDate; dropping it would leave the field unchanged.
     */
    public void setSTNo(String STNo) {
        this.STNo = STNo;
    }

    public void setRefSTNo(String refSTNo) {
        RefSTNo = refSTNo;
    }

    public void setSTDate(String STDate) {
        this.STDate = STDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIsCancel(String isCancel) {
        IsCancel = isCancel;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public void setLocAmt(String locAmt) {
        LocAmt = locAmt;
    }

    public void setApproveStatus(String approveStatus) {
        ApproveStatus = approveStatus;
    }

    public void setApproveBy(String approveBy) {
        ApproveBy = approveBy;
    }

    /**
     * PrintCount is text, so incrementing it means parsing it and writing the new value back
     * through this setter.
     */
    public void setPrintCount(String printCount) {
        PrintCount = printCount;
    }

    public void setDeviceVersion(String deviceVersion) {
        DeviceVersion = deviceVersion;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }
}
