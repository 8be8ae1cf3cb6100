/*
 * Holds one record of document header data (keys and numbers, dates, amounts, payment and cheque
 * details, address lines and status values) that Gson reads from or writes to JSON under the key
 * named in each @SerializedName. Every field is a String, so amounts, dates and counts pass
 * through unparsed and callers convert them. Instances come from the no-argument constructor,
 * which Gson uses before assigning fields directly, or from the positional constructor. After
 * that, each getter or setter reads or replaces one field, with no checks and no state beyond the
 * fields themselves.
 */
package com.torbenix.torbenix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SoHistoryHdr {

    @SerializedName("UniqueKey")
    @Expose
    private String uniqueKey;
    @SerializedName("DOCKEY")
    @Expose
    private String dOCKEY;
    @SerializedName("DOCNO")
    @Expose
    private String dOCNO;
    @SerializedName("DOCNOEX")
    @Expose
    private String dOCNOEX;
    @SerializedName("DOCDATE")
    @Expose
    private String dOCDATE;
    @SerializedName("POSTDATE")
    @Expose
    private String pOSTDATE;
    @SerializedName("TAXDATE")
    @Expose
    private String tAXDATE;
    /**
     * Unlike its neighbours, this field name is all upper case, which is why its setter assigns it
     * without this. It is also the only field the long constructor does not take, so objects built
     * that way keep it null until setCOMPANYNAME or Gson fills it.
     */
    @SerializedName("COMPANYNAME")
    @Expose
    private String COMPANYNAME;
    @SerializedName("DESC1")
    @Expose
    private String dESC1;
    @SerializedName("CANCELLED")
    @Expose
    private String cANCELLED;
    /**
     * Amounts arrive and leave as text: Gson's String adapter stores a JSON number written as
     * 125.50 as the text "125.50". Nothing here rounds, parses or checks that related totals
     * agree.
     */
    @SerializedName("DOCAMT")
    @Expose
    private String dOCAMT;
    @SerializedName("LOCALDOCAMT")
    @Expose
    private String lOCALDOCAMT;
    /**
     * Keys with a D_ prefix map to fields that drop the underscore, for example D_DOCNO to dDOCNO,
     * so search for the annotation string when tracing a JSON key.
     */
    @SerializedName("D_DOCNO")
    @Expose
    private String dDOCNO;
    @SerializedName("D_PAYMENTMETHOD")
    @Expose
    private String dPAYMENTMETHOD;
    @SerializedName("D_CHEQUENUMBER")
    @Expose
    private String dCHEQUENUMBER;
    @SerializedName("D_PAYMENTPROJECT")
    @Expose
    private String dPAYMENTPROJECT;
    @SerializedName("D_AMOUNT")
    @Expose
    private String dAMOUNT;
    @SerializedName("VALIDITY")
    @Expose
    private String vALIDITY;
    @SerializedName("BRANCHNAME")
    @Expose
    private String bRANCHNAME;
    @SerializedName("DADDRESS1")
    @Expose
    private String dADDRESS1;
    @SerializedName("DADDRESS2")
    @Expose
    private String dADDRESS2;
    @SerializedName("DADDRESS3")
    @Expose
    private String dADDRESS3;
    @SerializedName("DADDRESS4")
    @Expose
    private String dADDRESS4;
    @SerializedName("DATTENTION")
    @Expose
    private String dATTENTION;
    @SerializedName("DFAX1")
    @Expose
    private String dFAX1;
    @SerializedName("CompanyID")
    @Expose
    private String companyID;
    @SerializedName("TotalExTaxAmt")
    @Expose
    private String totalExTaxAmt;
    @SerializedName("P_Amt")
    @Expose
    private String pAmt;
    @SerializedName("LocalTaxAmt")
    @Expose
    private String localTaxAmt;
    @SerializedName("PType")
    @Expose
    private String pType;
    @SerializedName("UploadStatus")
    @Expose
    private String uploadStatus;
    /**
     * This key starts lower case, unlike the other status keys. A payload sending OrderStatus
     * would leave this field null, because Gson matches keys exactly.
     */
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("ImportStatus")
    @Expose
    private String importStatus;
    @SerializedName("ApproveStatus")
    @Expose
    private String approveStatus;
    @SerializedName("Reason")
    @Expose
    private String reason;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("PMethod")
    @Expose
    private String pMethod;
    @SerializedName("DChequeDate")
    @Expose
    private String dChequeDate;
    @SerializedName("PChequeDate")
    @Expose
    private String pChequeDate;
    @SerializedName("PChequeNo")
    @Expose
    private String pChequeNo;
    @SerializedName("PChequeAmt")
    @Expose
    private String pChequeAmt;
    @SerializedName("TransNo")
    @Expose
    private String transNo;
    @SerializedName("TotalDisc")
    @Expose
    private String totalDisc;
    @SerializedName("TotalDiscAmt")
    @Expose
    private String totalDiscAmt;
    @SerializedName("TotalAfterDiscAmt")
    @Expose
    private String totalAfterDiscAmt;
    /**
     * Remark_1 maps to remark1; the underscore exists only in the JSON key.
     */
    @SerializedName("Remark_1")
    @Expose
    private String remark1;
    /**
     * DiscTotal and DiscAmtTotal are separate keys from TotalDisc and TotalDiscAmt. Each is stored
     * independently, and nothing copies one value into another.
     */
    @SerializedName("DiscTotal")
    @Expose
    private String discTotal;
    @SerializedName("DiscAmtTotal")
    @Expose
    private String discAmtTotal;
    @SerializedName("DPHONE1")
    @Expose
    private String dPHONE1;
    @SerializedName("ImportDate")
    @Expose
    private String importDate;
    /**
     * The item count is also text, so a value such as "3" must be parsed by the caller before any
     * arithmetic.
     */
    @SerializedName("DOCTOTALITEM")
    @Expose
    private String dOCTOTALITEM;

    /**
     * Gson can create an instance through this constructor and then assign fields by reflection.
     * Every field starts null, and any key missing from the JSON stays null.
     */
    public SoHistoryHdr() {
    }

    /**
     * All fifty parameters are Strings taken by position, so swapping two arguments compiles
     * without warning and puts values into the wrong fields. Callers must follow this exact order.
     */
    public SoHistoryHdr(String uniqueKey, String dOCKEY, String dOCNO, String dOCNOEX, String dOCDATE, String pOSTDATE, String tAXDATE, String dESC1, String cANCELLED, String dOCAMT, String lOCALDOCAMT, String dDOCNO, String dPAYMENTMETHOD, String dCHEQUENUMBER, String dPAYMENTPROJECT, String dAMOUNT, String vALIDITY, String bRANCHNAME, String dADDRESS1, String dADDRESS2, String dADDRESS3, String dADDRESS4, String dATTENTION, String dFAX1, String companyID, String totalExTaxAmt, String pAmt, String localTaxAmt, String pType, String uploadStatus, String orderStatus, String importStatus, String approveStatus, String reason, String createdDate, String pMethod, String dChequeDate, String pChequeDate, String pChequeNo, String pChequeAmt, String transNo, String totalDisc, String totalDiscAmt, String totalAfterDiscAmt, String remark1, String discTotal, String discAmtTotal, String dPHONE1, String importDate, String dOCTOTALITEM) {
        this.uniqueKey = uniqueKey;
        this.dOCKEY = dOCKEY;
        this.dOCNO = dOCNO;
        this.dOCNOEX = dOCNOEX;
        this.dOCDATE = dOCDATE;
        this.pOSTDATE = pOSTDATE;
        this.tAXDATE = tAXDATE;
        // The order jumps from tAXDATE straight to dESC1 here because company name is not a
        // parameter.
        this.dESC1 = dESC1;
        this.cANCELLED = cANCELLED;
        this.dOCAMT = dOCAMT;
        this.lOCALDOCAMT = lOCALDOCAMT;
        this.dDOCNO = dDOCNO;
        this.dPAYMENTMETHOD = dPAYMENTMETHOD;
        this.dCHEQUENUMBER = dCHEQUENUMBER;
        this.dPAYMENTPROJECT = dPAYMENTPROJECT;
        this.dAMOUNT = dAMOUNT;
        this.vALIDITY = vALIDITY;
        this.bRANCHNAME = bRANCHNAME;
        this.dADDRESS1 = dADDRESS1;
        this.dADDRESS2 = dADDRESS2;
        this.dADDRESS3 = dADDRESS3;
        this.dADDRESS4 = dADDRESS4;
        this.dATTENTION = dATTENTION;
        this.dFAX1 = dFAX1;
        this.companyID = companyID;
        this.totalExTaxAmt = totalExTaxAmt;
        this.pAmt = pAmt;
        this.localTaxAmt = localTaxAmt;
        this.pType = pType;
        this.uploadStatus = uploadStatus;
        this.orderStatus = orderStatus;
        this.importStatus = importStatus;
        this.approveStatus = approveStatus;
        this.reason = reason;
        this.createdDate = createdDate;
        this.pMethod = pMethod;
        this.dChequeDate = dChequeDate;
        this.pChequeDate = pChequeDate;
        this.pChequeNo = pChequeNo;
        this.pChequeAmt = pChequeAmt;
        this.transNo = transNo;
        this.totalDisc = totalDisc;
        this.totalDiscAmt = totalDiscAmt;
        this.totalAfterDiscAmt = totalAfterDiscAmt;
        this.remark1 = remark1;
        this.discTotal = discTotal;
        this.discAmtTotal = discAmtTotal;
        this.dPHONE1 = dPHONE1;
        this.importDate = importDate;
        this.dOCTOTALITEM = dOCTOTALITEM;
    }

    /**
     * Each accessor below reads or replaces one field with no validation, trimming or copying.
     * Setters accept null and empty strings alike, and Gson ignores these methods because it works
     * on the fields directly.
     */
    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getDOCKEY() {
        return dOCKEY;
    }

    public void setDOCKEY(String dOCKEY) {
        this.dOCKEY = dOCKEY;
    }

    public String getDOCNO() {
        return dOCNO;
    }

    public void setDOCNO(String dOCNO) {
        this.dOCNO = dOCNO;
    }

    public String getDOCNOEX() {
        return dOCNOEX;
    }

    public void setDOCNOEX(String dOCNOEX) {
        this.dOCNOEX = dOCNOEX;
    }

    public String getDOCDATE() {
        return dOCDATE;
    }

    public void setDOCDATE(String dOCDATE) {
        this.dOCDATE = dOCDATE;
    }

    public String getPOSTDATE() {
        return pOSTDATE;
    }

    public void setPOSTDATE(String pOSTDATE) {
        this.pOSTDATE = pOSTDATE;
    }

    public String getTAXDATE() {
        return tAXDATE;
    }

    public void setTAXDATE(String tAXDATE) {
        this.tAXDATE = tAXDATE;
    }

    public String getCOMPANYNAME() {
        return COMPANYNAME;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which Java treats
     * as a different name, so the plain assignment targets the field.
     */
    public void setCOMPANYNAME(String cOMPANYNAME) {
        COMPANYNAME = cOMPANYNAME;
    }

    public String getDESC1() {
        return dESC1;
    }

    public void setDESC1(String dESC1) {
        this.dESC1 = dESC1;
    }

    public String getCANCELLED() {
        return cANCELLED;
    }

    public void setCANCELLED(String cANCELLED) {
        this.cANCELLED = cANCELLED;
    }

    /**
     * Returns the amount exactly as received, for example "125.50", or null when the key was
     * absent, so callers must handle both before converting.
     */
    public String getDOCAMT() {
        return dOCAMT;
    }

    public void setDOCAMT(String dOCAMT) {
        this.dOCAMT = dOCAMT;
    }

    public String getLOCALDOCAMT() {
        return lOCALDOCAMT;
    }

    public void setLOCALDOCAMT(String lOCALDOCAMT) {
        this.lOCALDOCAMT = lOCALDOCAMT;
    }

    public String getDDOCNO() {
        return dDOCNO;
    }

    public void setDDOCNO(String dDOCNO) {
        this.dDOCNO = dDOCNO;
    }

    public String getDPAYMENTMETHOD() {
        return dPAYMENTMETHOD;
    }

    public void setDPAYMENTMETHOD(String dPAYMENTMETHOD) {
        this.dPAYMENTMETHOD = dPAYMENTMETHOD;
    }

    public String getDCHEQUENUMBER() {
        return dCHEQUENUMBER;
    }

    public void setDCHEQUENUMBER(String dCHEQUENUMBER) {
        this.dCHEQUENUMBER = dCHEQUENUMBER;
    }

    public String getDPAYMENTPROJECT() {
        return dPAYMENTPROJECT;
    }

    public void setDPAYMENTPROJECT(String dPAYMENTPROJECT) {
        this.dPAYMENTPROJECT = dPAYMENTPROJECT;
    }

    public String getDAMOUNT() {
        return dAMOUNT;
    }

    public void setDAMOUNT(String dAMOUNT) {
        this.dAMOUNT = dAMOUNT;
    }

    public String getVALIDITY() {
        return vALIDITY;
    }

    public void setVALIDITY(String vALIDITY) {
        this.vALIDITY = vALIDITY;
    }

    public String getBRANCHNAME() {
        return bRANCHNAME;
    }

    public void setBRANCHNAME(String bRANCHNAME) {
        this.bRANCHNAME = bRANCHNAME;
    }

    public String getDADDRESS1() {
        return dADDRESS1;
    }

    public void setDADDRESS1(String dADDRESS1) {
        this.dADDRESS1 = dADDRESS1;
    }

    public String getDADDRESS2() {
        return dADDRESS2;
    }

    public void setDADDRESS2(String dADDRESS2) {
        this.dADDRESS2 = dADDRESS2;
    }

    public String getDADDRESS3() {
        return dADDRESS3;
    }

    public void setDADDRESS3(String dADDRESS3) {
        this.dADDRESS3 = dADDRESS3;
    }

    public String getDADDRESS4() {
        return dADDRESS4;
    }

    public void setDADDRESS4(String dADDRESS4) {
        this.dADDRESS4 = dADDRESS4;
    }

    public String getDATTENTION() {
        return dATTENTION;
    }

    public void setDATTENTION(String dATTENTION) {
        this.dATTENTION = dATTENTION;
    }

    public String getDFAX1() {
        return dFAX1;
    }

    public void setDFAX1(String dFAX1) {
        this.dFAX1 = dFAX1;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getTotalExTaxAmt() {
        return totalExTaxAmt;
    }

    public void setTotalExTaxAmt(String totalExTaxAmt) {
        this.totalExTaxAmt = totalExTaxAmt;
    }

    /**
     * The getter and setter spell this PAmt, the field is pAmt and the JSON key is P_Amt; all
     * three refer to the same value.
     */
    public String getPAmt() {
        return pAmt;
    }

    public void setPAmt(String pAmt) {
        this.pAmt = pAmt;
    }

    public String getLocalTaxAmt() {
        return localTaxAmt;
    }

    public void setLocalTaxAmt(String localTaxAmt) {
        this.localTaxAmt = localTaxAmt;
    }

    public String getPType() {
        return pType;
    }

    public void setPType(String pType) {
        this.pType = pType;
    }

    /**
     * Status values are free text: any string, including an unexpected one, is stored and returned
     * unchanged.
     */
    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getImportStatus() {
        return importStatus;
    }

    public void setImportStatus(String importStatus) {
        this.importStatus = importStatus;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Dates are Strings in whatever format the JSON carried. Comparing two of them as strings
     * orders them correctly only if both use the same zero-padded, year-first layout.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPMethod() {
        return pMethod;
    }

    public void setPMethod(String pMethod) {
        this.pMethod = pMethod;
    }

    public String getDChequeDate() {
        return dChequeDate;
    }

    public void setDChequeDate(String dChequeDate) {
        this.dChequeDate = dChequeDate;
    }

    public String getPChequeDate() {
        return pChequeDate;
    }

    public void setPChequeDate(String pChequeDate) {
        this.pChequeDate = pChequeDate;
    }

    public String getPChequeNo() {
        return pChequeNo;
    }

    public void setPChequeNo(String pChequeNo) {
        this.pChequeNo = pChequeNo;
    }

    public String getPChequeAmt() {
        return pChequeAmt;
    }

    public void setPChequeAmt(String pChequeAmt) {
        this.pChequeAmt = pChequeAmt;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getTotalDisc() {
        return totalDisc;
    }

    public void setTotalDisc(String totalDisc) {
        this.totalDisc = totalDisc;
    }

    public String getTotalDiscAmt() {
        return totalDiscAmt;
    }

    public void setTotalDiscAmt(String totalDiscAmt) {
        this.totalDiscAmt = totalDiscAmt;
    }

    /**
     * The after-discount total is stored as given, not derived from TotalExTaxAmt or TotalDiscAmt,
     * so updating either of those leaves this value unchanged.
     */
    public String getTotalAfterDiscAmt() {
        return totalAfterDiscAmt;
    }

    public void setTotalAfterDiscAmt(String totalAfterDiscAmt) {
        this.totalAfterDiscAmt = totalAfterDiscAmt;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getDiscTotal() {
        return discTotal;
    }

    public void setDiscTotal(String discTotal) {
        this.discTotal = discTotal;
    }

    public String getDiscAmtTotal() {
        return discAmtTotal;
    }

    public void setDiscAmtTotal(String discAmtTotal) {
        this.discAmtTotal = discAmtTotal;
    }

    public String getDPHONE1() {
        return dPHONE1;
    }

    public void setDPHONE1(String dPHONE1) {
        this.dPHONE1 = dPHONE1;
    }

    public String getImportDate() {
        return importDate;
    }

    public void setImportDate(String importDate) {
        this.importDate = importDate;
    }

    /**
     * Returns the item count as text, for example "3", or null when the key was absent from the
     * JSON.
     */
    public String getDOCTOTALITEM() {
        return dOCTOTALITEM;
    }

    public void setDOCTOTALITEM(String dOCTOTALITEM) {
        this.dOCTOTALITEM = dOCTOTALITEM;
    }
}
