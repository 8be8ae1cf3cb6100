/*
 * Holds one past sale of an item for a table labelled "Sales enquiry" through the SmartTable
 * annotation: item code and description, document number and date, price, quantity, unit and last
 * discount. Fields are private with getters only, so an instance does not change after
 * construction.
 */
package com.torbenix.torbenix;

import com.bin.david.form.annotation.SmartTable;

import java.math.BigDecimal;

@SmartTable(name = "Sales enquiry")
public class DataSalesEnquiry {
    /**
     * The constructor overwrites these empty-string initializers, so a null argument is stored as
     * null rather than falling back to an empty string.
     */
    private String ItemCode = "";
    private String ItemDesc1 = "";
    private String Docdate = "";
    private BigDecimal Price;
    private BigDecimal Qty;
    private String UOM;
    private String LastDisc;
    private String Docno;

    /**
     * Parameter names differ from the fields: ItemName fills ItemDesc1, Date fills Docdate and
     * DocNo fills Docno; price and quantity stay BigDecimal.
     */
    public DataSalesEnquiry(String ItemCode, String ItemName, BigDecimal Price, String Date, BigDecimal Qty, String UOM, String LastDisc, String DocNo) {
        this.ItemCode = ItemCode;
        this.ItemDesc1 = ItemName;
        this.Price = Price;
        this.Docdate = Date;
        this.Qty = Qty;
        this.UOM = UOM;
        this.LastDisc = LastDisc;
        this.Docno = DocNo;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public String getItemDesc1() {
        return ItemDesc1;
    }

    public String getUOM() {
        return UOM;
    }

    public BigDecimal getQty() {
        return Qty;
    }

    public String getLastDisc() {
        return LastDisc;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public String getDocno() {
        return Docno;
    }

    public String getDocdate() {
        return Docdate;
    }
}
