/*
 * Holds one line of a payment: the paying document number, the paid document's type, number, date
 * and amount, its outstanding balance and the amount paid, all as Strings.
 */
package com.torbenix.torbenix;

public class DataPaymentDetail {

    String DocType;
    String PayingDocNo;
    String DocNo;
    String DocDate;
    String DocAmount;
    String Outstanding;
    String Pay;

    public DataPaymentDetail(String docType, String payingDocNo, String docNo, String docDate, String docAmount, String outstanding, String pay) {
        DocType = docType;
        PayingDocNo = payingDocNo;
        DocNo = docNo;
        DocDate = docDate;
        DocAmount = docAmount;
        Outstanding = outstanding;
        Pay = pay;
    }
}
