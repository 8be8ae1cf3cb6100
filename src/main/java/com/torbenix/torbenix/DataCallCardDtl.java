/*
 * Carries one detail line of a call card between JSON and Java through Gson: each field is a
 * String bound to a JSON key by @SerializedName and marked @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads and writes it. Several keys differ from the
 * Java names, such as cardDtlID for ID and storeOdrQty for StoreQty, so code that builds or reads
 * the JSON by hand must follow the annotations, not the accessors. Each setter and getter only
 * stores or returns the value with no conversion, so prices, quantities and counts stay as text
 * and null passes through.
 */
package com.torbenix.torbenix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataCallCardDtl {
    /**
     * Gson writes this field under "cardDtlID", not "ID". Renaming the Java field leaves the JSON
     * unchanged as long as the annotation stays, while changing the annotation string breaks
     * whatever reads or sends that key.
     */
    @Expose
    @SerializedName("cardDtlID")
    private String ID;
    @Expose
    @SerializedName("fromID")
    private String FromID;
    @Expose
    @SerializedName("fromCardNo")
    private String FromCardNo;
    @Expose
    @SerializedName("code")
    private String Code;
    @Expose
    @SerializedName("desc1")
    private String Desc1;
    @Expose
    @SerializedName("desc2")
    private String Desc2;
    @Expose
    @SerializedName("desc3")
    private String Desc3;
    @Expose
    @SerializedName("uom")
    private String UOM;
    /**
     * Rate, price and discount are strings. Gson's String adapter also accepts a JSON number, so a
     * value sent as 4.5 is stored as "4.5", and no rounding or currency handling happens in this
     * class.
     */
    @Expose
    @SerializedName("rate")
    private String Rate;
    @Expose
    @SerializedName("unitPrice")
    private String UnitPrice;
    @Expose
    @SerializedName("discount")
    private String Discount;
    /**
     * Store and rack each have a balance and an order quantity, and all four are independent
     * strings. Nothing here derives one from another or checks that they agree.
     */
    @Expose
    @SerializedName("storeBalQty")
    private String StoreBalQty;
    /**
     * Serialized as "storeOdrQty" although the Java name is StoreQty, so JSON producers and
     * consumers must use the annotation key and not the getter name.
     */
    @Expose
    @SerializedName("storeOdrQty")
    private String StoreQty;
    @Expose
    @SerializedName("rackBalQty")
    private String RackBalQty;
    /**
     * Likewise mapped to "rackOdrQty" rather than to the Java name RackQty.
     */
    @Expose
    @SerializedName("rackOdrQty")
    private String RackQty;
    @Expose
    @SerializedName("taxCode")
    private String TaxCode;
    @Expose
    @SerializedName("taxRate")
    private String TaxRate;
    @Expose
    @SerializedName("project")
    private String Project;
    @Expose
    @SerializedName("location")
    private String Location;
    /**
     * The sequence is kept as text, so ordering by it as a string puts "10" before "2". It must be
     * parsed before any numeric ordering.
     */
    @Expose
    @SerializedName("seq")
    private String Seq;
    @Expose
    @SerializedName("barCode")
    private String BarCode;
    @Expose
    @SerializedName("type")
    private String Type;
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
     * Nothing in this class generates this key or checks that it is unique. Whoever fills the
     * object supplies it.
     */
    @Expose
    @SerializedName("dtlUniKey")
    private String DtlUniKey;
    @Expose
    @SerializedName("imgPath")
    private String ImgPath;
    /**
     * Group and category use the short JSON keys "group" and "category", while the Java fields and
     * accessors carry the Stk prefix.
     */
    @Expose
    @SerializedName("group")
    private String StkGroup;
    @Expose
    @SerializedName("category")
    private String StkCategory;
    @Expose
    @SerializedName("batchCount")
    private String batchCount;
    /**
     * Backs setBatchCount and getBatchCount. Gson reads and writes it under the key "batch".
     */
    @Expose
    @SerializedName("batch")
    private String BatchCount;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setFromID(String FromID) {
        this.FromID = FromID;
    }

    public void setFromCardNo(String FromCardNo) {
        this.FromCardNo = FromCardNo;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setDesc1(String Desc1) {
        this.Desc1 = Desc1;
    }

    public void setDesc2(String Desc2) {
        this.Desc2 = Desc2;
    }

    public void setDesc3(String Desc3) {
        this.Desc3 = Desc3;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public void setRate(String Rate) {
        this.Rate = Rate;
    }

    public void setUnitPrice(String UnitPrice) {
        this.UnitPrice = UnitPrice;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public void setStoreBalQty(String StoreBalQty) {
        this.StoreBalQty = StoreBalQty;
    }

    public void setStoreQty(String StoreQty) {
        this.StoreQty = StoreQty;
    }

    public void setRackBalQty(String RackBalQty) {
        this.RackBalQty = RackBalQty;
    }

    public void setRackQty(String RackQty) {
        this.RackQty = RackQty;
    }

    public void setTaxCode(String TaxCode) {
        this.TaxCode = TaxCode;
    }

    public void setTaxRate(String TaxRate) {
        this.TaxRate = TaxRate;
    }

    public void setProject(String Project) {
        this.Project = Project;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public void setSeq(String Seq) {
        this.Seq = Seq;
    }

    public void setBarCode(String BarCode) {
        this.BarCode = BarCode;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setRemark1(String Remark1) {
        this.Remark1 = Remark1;
    }

    public void setRemark2(String Remark2) {
        this.Remark2 = Remark2;
    }

    public void setRemark3(String Remark3) {
        this.Remark3 = Remark3;
    }

    public void setRemark4(String Remark4) {
        this.Remark4 = Remark4;
    }

    public void setDtlUniKey(String DtlUniKey) {
        this.DtlUniKey = DtlUniKey;
    }

    public void setImgPath(String ImgPath) {
        this.ImgPath = ImgPath;
    }

    public void setStkGroup(String stkGroup) {
        this.StkGroup = stkGroup;
    }

    public void setStkCategory(String stkCategory) {
        this.StkCategory = stkCategory;
    }

    public void setBatchCount(String batchCount) { this.BatchCount = batchCount; }

    public String getID() {
        return ID;
    }

    public String getFromID() {
        return FromID;
    }

    public String getFromCardNo() {
        return FromCardNo;
    }

    public String getCode() {
        return Code;
    }

    public String getDesc1() {
        return Desc1;
    }

    public String getDesc2() {
        return Desc2;
    }

    public String getDesc3() {
        return Desc3;
    }

    public String getUOM() {
        return UOM;
    }

    public String getRate() {
        return Rate;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getStoreBalQty() {
        return StoreBalQty;
    }

    public String getStoreQty() {
        return StoreQty;
    }

    public String getRackBalQty() {
        return RackBalQty;
    }

    public String getRackQty() {
        return RackQty;
    }

    public String getTaxCode() {
        return TaxCode;
    }

    public String getTaxRate() {
        return TaxRate;
    }

    public String getProject() {
        return Project;
    }

    public String getLocation() {
        return Location;
    }

    public String getSeq() {
        return Seq;
    }

    public String getBarCode() {
        return BarCode;
    }

    public String getType() {
        return Type;
    }

    public String getRemark1() {
        return Remark1;
    }

    public String getRemark2() {
        return Remark2;
    }

    public String getRemark3() {
        return Remark3;
    }

    public String getRemark4() {
        return Remark4;
    }

    public String getDtlUniKey() {
        return DtlUniKey;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public String getStkGroup() {
        return StkGroup;
    }

    public String getStkCategory() {
        return StkCategory;
    }

    public String getBatchCount() {
        return BatchCount;
    }
}
