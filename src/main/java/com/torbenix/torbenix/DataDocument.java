/*
 * Holds one document row as shown in the document lists: number, key, customer, creation time,
 * amount, status and price tag. It also carries a few fields that the constructor does not set.
 */
package com.torbenix.torbenix;

public class DataDocument {

    String DocNo;
    String DocKey;
    String CustCode;
    String CustName;
    String DocCreateTime;
    String DocAmt;
    String DocStatus;
    String CustPriceTag;
    String Agent;
    String isCC;
    /**
     * CompanyID and CurrencyCode stay null, isHighlighted stays false, and the two amounts stay
     * 0.0 until code assigns them directly.
     */
    String CompanyID;
    String CurrencyCode;
    boolean isHighlighted;
    double payingAmount;
    double outstandingLeft;

    /**
     * The class has no equals or hashCode, so list lookups on these objects compare identity, not
     * field values.
     */
    public DataDocument(String docNo, String docKey, String custCode, String custName, String docCreateTime, String docAmt, String docStatus, String custPriceTag, String agent, String isCC) {
        DocNo = docNo;
        DocKey = docKey;
        CustCode = custCode;
        CustName = custName;
        DocCreateTime = docCreateTime;
        DocAmt = docAmt;
        DocStatus = docStatus;
        CustPriceTag = custPriceTag;
        Agent = agent;
        this.isCC = isCC;
    }
}
