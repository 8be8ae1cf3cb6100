/*
 * Holds one record as 41 String fields that Gson fills by the key named in each @SerializedName,
 * or that callers fill through the 40-argument constructor. Every field, including numbers and
 * dates, is text, so callers must parse a value before doing arithmetic or comparisons with it. A
 * field whose key is absent from the JSON stays null. The getters return stored values unchanged,
 * and the setters store whatever they are given, null included.
 */
package com.torbenix.torbenix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SoHistoryDtl {
    @SerializedName("DTLKEY")
    @Expose
    private String dTLKEY;

    @SerializedName("DocNo")
    @Expose
    private String docNo;

    @SerializedName("SEQ")
    @Expose
    private String sEQ;

    @SerializedName("ITEMCODE")
    @Expose
    private String iTEMCODE;

    @SerializedName("Desc1")
    @Expose
    private String desc1;

    @SerializedName("Desc2")
    @Expose
    private String desc2;

    @SerializedName("Desc3")
    @Expose
    private String desc3;

    /**
     * Gson's String adapter also accepts a JSON number here and stores its text, so 12.5 arrives
     * as "12.5".
     */
    @SerializedName("QTY")
    @Expose
    private String qTY;

    @SerializedName("UOM")
    @Expose
    private String uOM;

    @SerializedName("RATE")
    @Expose
    private String rATE;

    @SerializedName("UNITPRICE")
    @Expose
    private String uNITPRICE;

    /**
     * Stored exactly as received, with no date parsing or format check.
     */
    @SerializedName("DELIVERYDATE")
    @Expose
    private String dELIVERYDATE;

    @SerializedName("DISC")
    @Expose
    private String dISC;

    @SerializedName("BarCode")
    @Expose
    private String barCode;

    @SerializedName("TaxIncAmt")
    @Expose
    private String taxIncAmt;

    @SerializedName("SubTotal")
    @Expose
    private String subTotal;

    /**
     * DISC1 to DISC3 and DISCAMT1 to DISCAMT3 are independent strings, separate from the DISC4,
     * DISC5, DISCAMT4 and DISCAMT5 declared further down.
     */
    @SerializedName("DISC1")
    @Expose
    private String dISC1;

    @SerializedName("DISC2")
    @Expose
    private String dISC2;

    @SerializedName("DISC3")
    @Expose
    private String dISC3;

    @SerializedName("DISCAMT1")
    @Expose
    private String dISCAMT1;

    @SerializedName("DISCAMT2")
    @Expose
    private String dISCAMT2;

    @SerializedName("DISCAMT3")
    @Expose
    private String dISCAMT3;

    /**
     * Stored as received; nothing in this class sums the discount amounts into it.
     */
    @SerializedName("TotalDiscAmt")
    @Expose
    private String totalDiscAmt;

    /**
     * The JSON key keeps an underscore ("REMARK_1") that the field name drops, so the mapping
     * depends on this annotation.
     */
    @SerializedName("REMARK_1")
    @Expose
    private String rEMARK1;

    @SerializedName("REMARK_2")
    @Expose
    private String rEMARK2;

    @SerializedName("BatchCode")
    @Expose
    private String batchCode;

    @SerializedName("BatchDesc")
    @Expose
    private String batchDesc;

    @SerializedName("PckgQty")
    @Expose
    private String pckgQty;

    @SerializedName("PckgUniKey")
    @Expose
    private String pckgUniKey;

    /**
     * "Dockey" and "DocNo" are separate keys, and each maps only with this exact spelling and
     * case.
     */
    @SerializedName("Dockey")
    @Expose
    private String dockey;

    @SerializedName("ItemPickedStatus")
    @Expose
    private String itemPickedStatus;

    @SerializedName("PropertyCode")
    @Expose
    private String propertyCode;

    @SerializedName("PropertyDesc")
    @Expose
    private String propertyDesc;

    /**
     * Declared after the other discount fields and placed in the same position in the constructor.
     */
    @SerializedName("DISC4")
    @Expose
    private String dISC4;

    @SerializedName("DISC5")
    @Expose
    private String dISC5;

    @SerializedName("DISCAMT4")
    @Expose
    private String dISCAMT4;

    @SerializedName("DISCAMT5")
    @Expose
    private String dISCAMT5;

    @SerializedName("ItemMatrixCode")
    @Expose
    private String itemMatrixCode;

    @SerializedName("MatrixQty")
    @Expose
    private String matrixQty;

    @SerializedName("FromDocSource")
    @Expose
    private String fromDocSource;

    /**
     * The only field with a lowercase key and the only one the all-args constructor leaves out.
     * After that constructor it is null until setImgPath or JSON fills it.
     */
    @SerializedName("imgPath")
    @Expose
    private String imgPath;

    /**
     * No args constructor for use in serialization
     */
    public SoHistoryDtl() {
    }

    /**
     * Arguments are assigned in the order the fields are declared, and all are Strings, so the
     * compiler cannot catch two swapped arguments. For example, the 8th argument is qTY and the
     * 13th is dISC.
     */
    public SoHistoryDtl(String dTLKEY, String docNo, String sEQ, String iTEMCODE, String desc1, String desc2, String desc3, String qTY, String uOM, String rATE, String uNITPRICE, String dELIVERYDATE, String dISC, String barCode, String taxIncAmt, String subTotal, String dISC1, String dISC2, String dISC3, String dISCAMT1, String dISCAMT2, String dISCAMT3, String totalDiscAmt, String rEMARK1, String rEMARK2, String batchCode, String batchDesc, String pckgQty, String pckgUniKey, String dockey, String itemPickedStatus, String propertyCode, String propertyDesc, String dISC4, String dISC5, String dISCAMT4, String dISCAMT5, String itemMatrixCode, String matrixQty, String fromDocSource) {
        this.dTLKEY = dTLKEY;
        this.docNo = docNo;
        this.sEQ = sEQ;
        this.iTEMCODE = iTEMCODE;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.desc3 = desc3;
        this.qTY = qTY;
        this.uOM = uOM;
        this.rATE = rATE;
        this.uNITPRICE = uNITPRICE;
        this.dELIVERYDATE = dELIVERYDATE;
        this.dISC = dISC;
        this.barCode = barCode;
        this.taxIncAmt = taxIncAmt;
        this.subTotal = subTotal;
        this.dISC1 = dISC1;
        this.dISC2 = dISC2;
        this.dISC3 = dISC3;
        this.dISCAMT1 = dISCAMT1;
        this.dISCAMT2 = dISCAMT2;
        this.dISCAMT3 = dISCAMT3;
        this.totalDiscAmt = totalDiscAmt;
        this.rEMARK1 = rEMARK1;
        this.rEMARK2 = rEMARK2;
        this.batchCode = batchCode;
        this.batchDesc = batchDesc;
        this.pckgQty = pckgQty;
        this.pckgUniKey = pckgUniKey;
        this.dockey = dockey;
        this.itemPickedStatus = itemPickedStatus;
        this.propertyCode = propertyCode;
        this.propertyDesc = propertyDesc;
        this.dISC4 = dISC4;
        this.dISC5 = dISC5;
        this.dISCAMT4 = dISCAMT4;
        this.dISCAMT5 = dISCAMT5;
        this.itemMatrixCode = itemMatrixCode;
        this.matrixQty = matrixQty;
        this.fromDocSource = fromDocSource;
    }

    /**
     * Returns null when neither the JSON nor a caller has set the value.
     */
    public String getDTLKEY() {
        return dTLKEY;
    }

    /**
     * Accepts null or any text; the format is not checked.
     */
    public void setDTLKEY(String dTLKEY) {
        this.dTLKEY = dTLKEY;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getSEQ() {
        return sEQ;
    }

    public void setSEQ(String sEQ) {
        this.sEQ = sEQ;
    }

    public String getITEMCODE() {
        return iTEMCODE;
    }

    public void setITEMCODE(String iTEMCODE) {
        this.iTEMCODE = iTEMCODE;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getDesc3() {
        return desc3;
    }

    public void setDesc3(String desc3) {
        this.desc3 = desc3;
    }

    /**
     * Returns text. Double.parseDouble turns "3" into 3.0, throws NumberFormatException on "" or
     * "abc", and throws NullPointerException on null, so check for null first.
     */
    public String getQTY() {
        return qTY;
    }

    public void setQTY(String qTY) {
        this.qTY = qTY;
    }

    public String getUOM() {
        return uOM;
    }

    public void setUOM(String uOM) {
        this.uOM = uOM;
    }

    public String getRATE() {
        return rATE;
    }

    public void setRATE(String rATE) {
        this.rATE = rATE;
    }

    /**
     * Same parsing rules as getQTY apply before using the value as a number.
     */
    public String getUNITPRICE() {
        return uNITPRICE;
    }

    public void setUNITPRICE(String uNITPRICE) {
        this.uNITPRICE = uNITPRICE;
    }

    public String getDELIVERYDATE() {
        return dELIVERYDATE;
    }

    public void setDELIVERYDATE(String dELIVERYDATE) {
        this.dELIVERYDATE = dELIVERYDATE;
    }

    public String getDISC() {
        return dISC;
    }

    public void setDISC(String dISC) {
        this.dISC = dISC;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getTaxIncAmt() {
        return taxIncAmt;
    }

    public void setTaxIncAmt(String taxIncAmt) {
        this.taxIncAmt = taxIncAmt;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getDISC1() {
        return dISC1;
    }

    public void setDISC1(String dISC1) {
        this.dISC1 = dISC1;
    }

    public String getDISC2() {
        return dISC2;
    }

    public void setDISC2(String dISC2) {
        this.dISC2 = dISC2;
    }

    public String getDISC3() {
        return dISC3;
    }

    public void setDISC3(String dISC3) {
        this.dISC3 = dISC3;
    }

    public String getDISCAMT1() {
        return dISCAMT1;
    }

    public void setDISCAMT1(String dISCAMT1) {
        this.dISCAMT1 = dISCAMT1;
    }

    public String getDISCAMT2() {
        return dISCAMT2;
    }

    public void setDISCAMT2(String dISCAMT2) {
        this.dISCAMT2 = dISCAMT2;
    }

    public String getDISCAMT3() {
        return dISCAMT3;
    }

    public void setDISCAMT3(String dISCAMT3) {
        this.dISCAMT3 = dISCAMT3;
    }

    /**
     * May disagree with the individual DISCAMT values, since each is stored separately.
     */
    public String getTotalDiscAmt() {
        return totalDiscAmt;
    }

    public void setTotalDiscAmt(String totalDiscAmt) {
        this.totalDiscAmt = totalDiscAmt;
    }

    public String getREMARK1() {
        return rEMARK1;
    }

    public void setREMARK1(String rEMARK1) {
        this.rEMARK1 = rEMARK1;
    }

    public String getREMARK2() {
        return rEMARK2;
    }

    public void setREMARK2(String rEMARK2) {
        this.rEMARK2 = rEMARK2;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getBatchDesc() {
        return batchDesc;
    }

    public void setBatchDesc(String batchDesc) {
        this.batchDesc = batchDesc;
    }

    public String getPckgQty() {
        return pckgQty;
    }

    public void setPckgQty(String pckgQty) {
        this.pckgQty = pckgQty;
    }

    public String getPckgUniKey() {
        return pckgUniKey;
    }

    public void setPckgUniKey(String pckgUniKey) {
        this.pckgUniKey = pckgUniKey;
    }

    public String getDockey() {
        return dockey;
    }

    public void setDockey(String dockey) {
        this.dockey = dockey;
    }

    public String getItemPickedStatus() {
        return itemPickedStatus;
    }

    public void setItemPickedStatus(String itemPickedStatus) {
        this.itemPickedStatus = itemPickedStatus;
    }

    public String getPropertyCode() {
        return propertyCode;
    }

    public void setPropertyCode(String propertyCode) {
        this.propertyCode = propertyCode;
    }

    public String getPropertyDesc() {
        return propertyDesc;
    }

    public void setPropertyDesc(String propertyDesc) {
        this.propertyDesc = propertyDesc;
    }

    public String getDISC4() {
        return dISC4;
    }

    public void setDISC4(String dISC4) {
        this.dISC4 = dISC4;
    }

    public String getDISC5() {
        return dISC5;
    }

    public void setDISC5(String dISC5) {
        this.dISC5 = dISC5;
    }

    public String getDISCAMT4() {
        return dISCAMT4;
    }

    public void setDISCAMT4(String dISCAMT4) {
        this.dISCAMT4 = dISCAMT4;
    }

    public String getDISCAMT5() {
        return dISCAMT5;
    }

    public void setDISCAMT5(String dISCAMT5) {
        this.dISCAMT5 = dISCAMT5;
    }

    public String getItemMatrixCode() {
        return itemMatrixCode;
    }

    public void setItemMatrixCode(String itemMatrixCode) {
        this.itemMatrixCode = itemMatrixCode;
    }

    public String getMatrixQty() {
        return matrixQty;
    }

    public void setMatrixQty(String matrixQty) {
        this.matrixQty = matrixQty;
    }

    public String getFromDocSource() {
        return fromDocSource;
    }

    public void setFromDocSource(String fromDocSource) {
        this.fromDocSource = fromDocSource;
    }

    /**
     * Null for objects made with the all-args constructor unless setImgPath has been called.
     */
    public String getImgPath() {
        return imgPath;
    }

    /**
     * Besides Gson, this is the only way to fill imgPath.
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

}
