/*
 * Price and UOM text for one unit of an item, with an optional discount.
 */
package com.torbenix.torbenix;

public class DataItemPrice {

    String Price;
    String UOM;
    String Discount;

    public DataItemPrice(String price, String uom) {
        Price = price;
        UOM = uom;
    }

    /**
     * Note the different argument order: UOM comes first here.
     */
    public DataItemPrice(String uom, String price, String discount) {
        UOM = uom;
        Price = price;
        Discount = discount;
    }
}
