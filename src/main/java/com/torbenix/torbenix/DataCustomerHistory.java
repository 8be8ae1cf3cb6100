/*
 * Holds one past transaction line for a customer and item, such as price, quantity, unit and
 * discount, as package-private Strings set once by the constructor.
 */
package com.torbenix.torbenix;

public class DataCustomerHistory {
    String ID;
    String Code;
    String ItemCode;
    String Price;
    String Docdate;
    String Qty;
    String UOM;
    String Agent;
    String Docno;
    String CompanyID;
    String LastDisc;

    public DataCustomerHistory(String ID, String code, String itemCode, String price, String docdate, String qty, String UOM, String agent, String docno, String companyID, String lastDisc) {
        this.ID = ID;
        Code = code;
        ItemCode = itemCode;
        Price = price;
        Docdate = docdate;
        Qty = qty;
        // The this qualifier is required for ID and UOM because those parameters share the field
        // names exactly. The other parameters differ in case, so a bare assignment reaches the
        // field.
        this.UOM = UOM;
        Agent = agent;
        Docno = docno;
        CompanyID = companyID;
        LastDisc = lastDisc;
    }
}
