/*
 * Customer price-tag entry: an item's tagged price, discount and quantity for one UOM.
 */
package com.torbenix.torbenix;

public class DataItemPriceTag {

    String Code;
    String CustNo;
    String PriceTag;
    String UOM;
    String QTY;
    String Price;
    String Discount;

    /**
     * Arguments follow getAllItemPriceTagData's columns: the row ID, then tblItemPriceTag's
     * columns in table order.
     */
    public DataItemPriceTag(String id, String code, String custNo, String seq, String priceTag, String uom, String qty, String price, String discount, String dateFrom, String dateTo, String companyID) {
        Code = code;
        CustNo = custNo;
        PriceTag = priceTag;
        UOM = uom;
        QTY = qty;
        Price = price;
        Discount = discount;
    }
}
