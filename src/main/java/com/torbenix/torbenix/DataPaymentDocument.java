/*
 * Describes a payment document header for a customer: document details, area and agent, payment
 * account, cheque number and date, payment type, amounts, status and currency. Amounts and the
 * currency rate arrive as Strings.
 */
package com.torbenix.torbenix;

public class
DataPaymentDocument {

    String CustomerCode;
    String CustomerName;
    String CompanyID;
    String DocNo;
    String DocDate;
    String Description;
    String Description2;
    String Area;
    String Agent;
    String PaymentAccount;
    String ChequeNo;
    String PaymentType;
    String LocalDocAmount;
    String UnpayAmount;
    String ChequeDate;
    String DocStatus;
    String CurrencyCode;
    String CurrencyRate;
    String PMFromType;
    /**
     * The constructor never sets pay, so it starts at 0.0; it is the only numeric field, and other
     * same-package code can assign it.
     */
    double pay;

    /**
     * The constructor is package-private, so only classes in this package can build one. Several
     * parameters are named differently from their fields: checkNo goes to ChequeNo, docAmount to
     * LocalDocAmount, unpayed to UnpayAmount and palmefromtype to PMFromType.
     */
    DataPaymentDocument(String customerCode, String customerName, String companyID, String docNo, String docDate, String description, String description2, String area, String agent, String paymentAccount, String checkNo, String payType, String docAmount, String unpayed, String checkDate, String status, String currencyCode, String currencyRate, String palmefromtype) {
        CustomerCode = customerCode;
        CustomerName = customerName;
        CompanyID = companyID;
        DocNo = docNo;
        DocDate = docDate;
        Description = description;
        Description2 = description2;
        Area = area;
        Agent = agent;
        PaymentAccount = paymentAccount;
        ChequeNo = checkNo;
        PaymentType = payType;
        LocalDocAmount = docAmount;
        UnpayAmount = unpayed;
        ChequeDate = checkDate;
        DocStatus = status;
        CurrencyCode = currencyCode;
        CurrencyRate = currencyRate;
        PMFromType = palmefromtype;
    }
}
