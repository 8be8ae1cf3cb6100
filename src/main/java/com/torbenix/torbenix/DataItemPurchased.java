/*
 * Holds one purchased item's code, description, last purchase price, invoice number and date,
 * image path and quantity; with no accessors, same-package code reads the fields directly.
 */
package com.torbenix.torbenix;

public class DataItemPurchased{

    String code;
    String descp;
    String lastPurchasePrice;
    String invoiceNumber;
    String invoiceDate;
    String imagePath;
    /**
     * Quantity is the only numeric field; the price stays a String.
     */
    int quantity;

    public DataItemPurchased(String code, String descp, String lastPurchasePrice, String invoiceNumber, String invoiceDate, String imagePath, int quantity) {
        this.code = code;
        this.descp = descp;
        this.lastPurchasePrice = lastPurchasePrice;
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = invoiceDate;
        this.imagePath = imagePath;
        this.quantity = quantity;
    }
}
