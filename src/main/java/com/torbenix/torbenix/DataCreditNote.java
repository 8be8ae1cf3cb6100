/*
 * Holds one credit note's text values. Only customerName has a getter, so other code in the
 * package reads the remaining fields directly.
 */
package com.torbenix.torbenix;

public class DataCreditNote {
    String code;
    String customerName;
    String amount;
    String date;
    String customerCode;

    /**
     * Argument order is code, customerName, amount, customerCode, date, which differs from the
     * field order. Swapping the last two still compiles, because both are Strings.
     */
    public DataCreditNote(String code, String customerName, String amount, String customerCode,String date) {
        this.code = code;
        this.customerName = customerName;
        this.amount = amount;
        this.date = date;
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }
}
