/*
 * Carries one detail line of a stock transfer: the document number and sequence, item and group,
 * source and destination locations, three description lines, unit and quantities, pricing,
 * discount and tax values, amounts in document and local terms, four remarks, the transfer unit
 * and quantity, a cancel marker, an image path and a line key. All 33 fields are Strings set
 * together by the single constructor. There is no no-argument constructor, so each instance is
 * built complete and then edited field by field. Nothing here parses, totals or cross-checks
 * values: Amt, TaxAmt and LocalAmt stay whatever was passed, even after Qty or UnitPrice change.
 */
package com.torbenix.torbenix;

/**
 * This class is for storing data of item details in stock Transfer together in one place.
 */
public class DataStockTransferDetail {

    //define variable for storing all data need for detaill stock transfer
    private String STNo;
    private String Seq;
    /**
     * Several fields share one declaration here and below; each still has its own getter and
     * setter.
     */
    private String ItemCode, ItemGroup;
    private String Project;
    private String FromLocation;
    private String ToLocation;
    private String Desc1, Desc2, Desc3;
    private String UOM;
    /**
     * Quantities, rates, costs and prices are text, so arithmetic needs parsing, and the caller
     * must handle a blank or non-numeric value.
     */
    private String Qty, Rate, UnitCost, UnitPrice;
    private String Disc;
    private String TaxCode;
    private String TaxRate;
    private String TaxAmt;
    private String LocalTaxAmt;
    /**
     * Stored as text rather than a boolean, so the caller decides which values mean tax-inclusive.
     */
    private String TaxInclusive;
    private String Amt;
    private String LocalAmt;
    private String Printable;
    private String Remark1, Remark2, Remark3, Remark4;
    /**
     * The transfer unit and quantity are stored apart from UOM and Qty; nothing here converts
     * between the two pairs, so a caller changing one pair must keep the other consistent.
     */
    private String TransferUOM;
    private String TransferQty;
    /**
     * Cancel marker kept as text rather than a boolean.
     */
    private String IsCancel;
    private String ImgPath;
    /**
     * Line key stored as given; nothing here generates or checks it.
     */
    private String DtlUniKey;

    //initialize data in one object together for detail stock transfer
    public DataStockTransferDetail(String STNo, String seq, String itemCode, String itemGroup, String project, String fromLocation,
                                   String toLocation, String desc1, String desc2, String desc3, String uom, String qty, String rate,
                                   String unitCost, String unitPrice, String disc, String taxCode, String taxRate, String taxAmt,
                                   String localTaxAmt, String taxInclusive, String amt, String localAmt, String printable, String remark1,
                                   String remark2, String remark3, String remark4, String transferUOM, String transferQty, String isCancel,
                                   String imgPath, String dtlUniKey) {
        // Parameters arrive in the same order as the fields are declared, so each positional
        // String lands in its matching field; because all 33 are Strings, misordered arguments
        // still compile.
        this.STNo = STNo;
        // The fields can be assigned without this. because their capitalised names differ from the
        // lower-case parameters; STNo is the exception above, where the names match.
        Seq = seq;
        ItemCode = itemCode;
        ItemGroup = itemGroup;
        Project = project;
        FromLocation = fromLocation;
        ToLocation = toLocation;
        Desc1 = desc1;
        Desc2 = desc2;
        Desc3 = desc3;
        // The parameter uom is lower case, so UOM needs no this. here, unlike in setUOM.
        UOM = uom;
        Qty = qty;
        Rate = rate;
        UnitCost = unitCost;
        UnitPrice = unitPrice;
        Disc = disc;
        TaxCode = taxCode;
        TaxRate = taxRate;
        TaxAmt = taxAmt;
        LocalTaxAmt = localTaxAmt;
        TaxInclusive = taxInclusive;
        Amt = amt;
        LocalAmt = localAmt;
        Printable = printable;
        Remark1 = remark1;
        Remark2 = remark2;
        Remark3 = remark3;
        Remark4 = remark4;
        TransferUOM = transferUOM;
        TransferQty = transferQty;
        IsCancel = isCancel;
        ImgPath = imgPath;
        DtlUniKey = dtlUniKey;
    }

    public String getSTNo() {
        return STNo;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the parameter
     * would be assigned to itself and the field left unchanged.
     */
    public void setSTNo(String STNo) {
        this.STNo = STNo;
    }

    public String getSeq() {
        return Seq;
    }

    public void setSeq(String seq) {
        Seq = seq;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemGroup() {
        return ItemGroup;
    }

    public void setItemGroup(String itemGroup) {
        ItemGroup = itemGroup;
    }

    public String getProject() {
        return Project;
    }

    public void setProject(String project) {
        Project = project;
    }

    public String getFromLocation() {
        return FromLocation;
    }

    public void setFromLocation(String fromLocation) {
        FromLocation = fromLocation;
    }

    public String getToLocation() {
        return ToLocation;
    }

    public void setToLocation(String toLocation) {
        ToLocation = toLocation;
    }

    public String getDesc1() {
        return Desc1;
    }

    public void setDesc1(String desc1) {
        Desc1 = desc1;
    }

    public String getDesc2() {
        return Desc2;
    }

    public void setDesc2(String desc2) {
        Desc2 = desc2;
    }

    public String getDesc3() {
        return Desc3;
    }

    public void setDesc3(String desc3) {
        Desc3 = desc3;
    }

    public String getUOM() {
        return UOM;
    }

    /**
     * this. is required for the same reason as in setSTNo, since the parameter and field are both
     * named UOM.
     */
    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getUnitCost() {
        return UnitCost;
    }

    public void setUnitCost(String unitCost) {
        UnitCost = unitCost;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public String getDisc() {
        return Disc;
    }

    public void setDisc(String disc) {
        Disc = disc;
    }

    public String getTaxCode() {
        return TaxCode;
    }

    public void setTaxCode(String taxCode) {
        TaxCode = taxCode;
    }

    public String getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(String taxRate) {
        TaxRate = taxRate;
    }

    public String getTaxAmt() {
        return TaxAmt;
    }

    public void setTaxAmt(String taxAmt) {
        TaxAmt = taxAmt;
    }

    public String getLocalTaxAmt() {
        return LocalTaxAmt;
    }

    public void setLocalTaxAmt(String localTaxAmt) {
        LocalTaxAmt = localTaxAmt;
    }

    public String getTaxInclusive() {
        return TaxInclusive;
    }

    public void setTaxInclusive(String taxInclusive) {
        TaxInclusive = taxInclusive;
    }

    public String getAmt() {
        return Amt;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public String getLocalAmt() {
        return LocalAmt;
    }

    public void setLocalAmt(String localAmt) {
        LocalAmt = localAmt;
    }

    public String getPrintable() {
        return Printable;
    }

    public void setPrintable(String printable) {
        Printable = printable;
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

    public String getTransferUOM() {
        return TransferUOM;
    }

    public void setTransferUOM(String transferUOM) {
        TransferUOM = transferUOM;
    }

    public String getTransferQty() {
        return TransferQty;
    }

    public void setTransferQty(String transferQty) {
        TransferQty = transferQty;
    }

    public String getIsCancel() {
        return IsCancel;
    }

    public void setIsCancel(String isCancel) {
        IsCancel = isCancel;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public String getDtlUniKey() {
        return DtlUniKey;
    }

    public void setDtlUniKey(String dtlUniKey) {
        DtlUniKey = dtlUniKey;
    }
}
