/*
 * Carries one knock-off entry as string fields, linking a CNDocNo to the KnockOffIV document it is
 * applied against, together with amounts, customer, agent, remarks and currency details. Instances
 * are built either by position or through the setters. The static sumkoAmt totals the KOAmt values
 * of a list into a two-decimal string.
 */
package com.torbenix.torbenix;

import android.util.Log;

import java.util.List;

public class DataCNKO {
    /**
     * Amounts and the rate are kept as text. Only sumkoAmt parses KOAmt; the getters return every
     * value unchanged.
     */
    private String UniqueKey,
            DocNo, DocStatus, DocDate, CompanyID, CNDocNo, KnockOffIV, IVDocAmt,
            IVOutstandingAmt, KOAmt, isAccountingCreate, CreateDate, Cancelled,
            CustCode, CustName, Agent, Remark1, Remark2, CurrencyCode, CurrencyRate;


    /**
     * Leaves every field null, so getters return null until setters run, and sumkoAmt counts such
     * an entry as zero.
     */
    public DataCNKO() {
    }

    /**
     * Parameter order differs from field order: cancelled comes before createDate, and id fills
     * UniqueKey. Because every argument is a String, a swapped pair still compiles.
     */
    public DataCNKO(String id, String docNo, String docStatus, String docDate, String companyID,
                    String CNDocNo, String knockOffIV, String IVDocAmt, String IVOutstandingAmt,
                    String KOAmt, String isAccountingCreate, String cancelled, String createDate,
                    String custCode, String custName, String agent,
                    String remark1, String remark2, String currencyCode, String currencyRate) {
        UniqueKey = id;
        DocNo = docNo;
        DocStatus = docStatus;
        DocDate = docDate;
        CompanyID = companyID;

        this.CNDocNo = CNDocNo;
        this.KnockOffIV = knockOffIV;
        this.IVDocAmt = IVDocAmt;
        this.IVOutstandingAmt = IVOutstandingAmt;
        this.KOAmt = KOAmt;
        this.isAccountingCreate = isAccountingCreate;
        this.Cancelled = cancelled;
        CreateDate = createDate;
        CustCode = custCode;
        CustName = custName;
        Agent = agent;
        Remark1 = remark1;
        Remark2 = remark2;
        CurrencyCode = currencyCode;
        CurrencyRate = currencyRate;
        // Logs both currency values each time an entry is built this way, including when they are
        // null.
        Log.d("DataCNKO", "CurrencyCode_56:" + CurrencyCode);
        Log.d("DataCNKO", "CurrencyRate_57:" + CurrencyRate);
    }

    public String getUniqueKey() {
        return UniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        UniqueKey = uniqueKey;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }


    public String getDocStatus() {
        return DocStatus;
    }

    public void setDocStatus(String docStatus) {
        DocStatus = docStatus;
    }

    public String getDocDate() {
        return DocDate;
    }

    public void setDocDate(String docDate) {
        DocDate = docDate;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCNDocNo() {
        return CNDocNo;
    }

    public void setCNDocNo(String CNDocNo) {
        this.CNDocNo = CNDocNo;
    }

    public String getKnockOffIV() {
        return KnockOffIV;
    }

    public void setKnockOffIV(String knockOffIV) {
        KnockOffIV = knockOffIV;
    }

    public String getIVDocAmt() {
        return IVDocAmt;
    }

    public void setIVDocAmt(String IVDocAmt) {
        this.IVDocAmt = IVDocAmt;
    }

    public String getIVOutstandingAmt() {
        return IVOutstandingAmt;
    }

    public void setIVOutstandingAmt(String IVOutstandingAmt) {
        this.IVOutstandingAmt = IVOutstandingAmt;
    }

    public String getKOAmt() {
        return KOAmt;
    }

    public void setKOAmt(String KOAmt) {
        this.KOAmt = KOAmt;
    }


    /**
     * Returned as the stored text; no boolean conversion is done here.
     */
    public String getIsAccountingCreate() {
        return isAccountingCreate;
    }

    public void setIsAccountingCreate(String isAccountingCreate) {
        this.isAccountingCreate = isAccountingCreate;
    }

    public String getCancelled() {
        return Cancelled;
    }

    public void setCancelled(String cancelled) {
        Cancelled = cancelled;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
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

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getCurrencyRate() {
        return CurrencyRate;
    }

    public void setCurrencyRate(String currencyRate) {
        CurrencyRate = currencyRate;
    }

    /**
     * Parses each KOAmt and adds it to a running total. A null or non-numeric value throws, is
     * logged, and adds nothing. For example, "10.5", "abc" and "2" give "12.50", and an empty list
     * gives "0.00".
     */
    public static String sumkoAmt(List<DataCNKO> listResult) {
        Double sumkoamt = 0.00;
        for (DataCNKO data : listResult) {
            try {
                sumkoamt += Double.parseDouble(data.KOAmt);
            } catch (Exception e) {
                Log.e("songsong", e.toString());
                sumkoamt += 0.00;
            }
        }

        // Formatting uses the default locale, so on some devices the decimal separator is a comma
        // rather than a point.
        return String.format("%.2f", sumkoamt);
    }
}
