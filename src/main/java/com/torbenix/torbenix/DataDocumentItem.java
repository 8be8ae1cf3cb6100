/*
 * Holds one line item of a document, with every value kept as text except the five item discount
 * amounts. The constructor copies most of its arguments into fields. A few arguments are accepted
 * but not stored, and several fields are left for other code to set.
 */
package com.torbenix.torbenix;

public class DataDocumentItem {

    String ItemCode;
    String ItemID;
    String Desc1;
    String Desc2;
    String Desc3;
    String UOM;
    String UnitPrice;
    String Qty;
    String ItemType;
    String ItemPriceTag;
    String Project;
    String DiscAmt;
    String DiscAmt1, DiscAmt2, DiscAmt3, DiscAmt4, DiscAmt5;
    String DiscTotalAmt;
    String Disc;
    /**
     * Only Disc5 starts as an empty string. The constructor never assigns it, so it stays ""
     * unless set later, while Disc1 to Disc4 take constructor values.
     */
    String Disc1, Disc2, Disc3, Disc4, Disc5 = "";
    String TaxCode;
    String Rate;
    String BarCode;
    String TaxAmt;
    String TaxRate;
    String SubTotal;
    String TaxInclusive;
    String TaxIncAmt;
    String Printable;
    String Location;
    String imgPath;
    String ItemRemark1;
    String ItemRemark2;
    String DtlUniKey;
    String PckgUniKey;
    String PckgQty;
    /**
     * DeliveryDate, BatchCode and BatchDesc are not set by the constructor and stay null until
     * assigned.
     */
    String DtlUDF11, DtlUDF12, DtlUDF13;
    String PriceEdited;
    String DeliveryDate;
    String BatchCode;
    String BatchDesc;
    /**
     * These five amounts are not set by the constructor and start at 0.0.
     */
    double itemDiscountAmt, itemDiscountAmt2, itemDiscountAmt3, itemDiscountAmt4, itemDiscountAmt5;

    /**
     * The docNo, seq and createDate arguments are accepted but not stored. discAmt4, discAmt5 and
     * disc4 come last in the list, after priceEdited, so callers must keep that argument order.
     */
    public DataDocumentItem(String docNo, String itemCode, String itemID, String desc1, String desc2, String desc3, String uom,
                            String unitPrice, String qty, String itemType, String itemPriceTag, String project, String discAmt, String discAmt1, String discAmt2,
                            String discAmt3, String discTotalAmt, String disc, String disc1, String disc2, String disc3, String seq, String taxCode, String rate, String barCode,
                            String taxAmt, String taxRate, String subTotal, String taxInclusive, String taxIncAmt, String printable,
                            String location, String createDate, String imgPath, String itemRemark1, String itemRemark2, String dtlUniKey,
                            String pckgUniKey, String pckgQty, String dtlUDF11, String dtlUDF12, String dtlUDF13, String priceEdited, String discAmt4, String discAmt5, String disc4) {
        ItemCode = itemCode;
        ItemID = itemID;
        Desc1 = desc1;
        Desc2 = desc2;
        Desc3 = desc3;
        UOM = uom;
        UnitPrice = unitPrice;
        Qty = qty;
        ItemType = itemType;
        ItemPriceTag = itemPriceTag;
        Project = project;
        DiscAmt = discAmt;
        DiscAmt1 = discAmt1;
        DiscAmt2 = discAmt2;
        DiscAmt3 = discAmt3;
        DiscTotalAmt = discTotalAmt;
        Disc = disc;
        Disc1 = disc1;
        Disc2 = disc2;
        Disc3 = disc3;
        TaxCode = taxCode;
        Rate = rate;
        BarCode = barCode;
        TaxAmt = taxAmt;
        TaxRate = taxRate;
        SubTotal = subTotal;
        TaxInclusive = taxInclusive;
        TaxIncAmt = taxIncAmt;
        Printable = printable;
        Location = location;
        this.imgPath = imgPath;
        ItemRemark1 = itemRemark1;
        ItemRemark2 = itemRemark2;
        DtlUniKey = dtlUniKey;
        PckgUniKey = pckgUniKey;
        PckgQty = pckgQty;
        DtlUDF11 = dtlUDF11;
        DtlUDF12 = dtlUDF12;
        DtlUDF13 = dtlUDF13;
        PriceEdited = priceEdited;
        DiscAmt4 = discAmt4;
        DiscAmt5 = discAmt5;
        Disc4 = disc4;
    }
}
