/*
 * Holds one stock item as loaded for listing and ordering. Text fields carry codes, descriptions,
 * quantities and tax data, while the numeric fields hold price, cost, tax, subtotal and up to five
 * stacked discounts with their amounts. The three constructors fill different subsets, and any
 * field they skip keeps its Java default or the initial value given below.
 */
package com.torbenix.torbenix;

import org.apache.commons.lang3.StringUtils;

public class DataItem {

    String ID;
    String Code;
    String Desc1;
    String Desc2;
    String Rmk1;
    String Rmk2;
    String FOCRmk1;
    String FOCRmk2;
    String BalQty;
    String OrderBalQty;
    String TaxCode;
    String TaxRate;
    String IGroup;
    String Category;
    String CompanyID;
    String ModifyDate;
    String imgPath;
    String Barcode;
    String UOM;
    String PriceEdited;
    String batchCode;
    String batchDesc;
    String locationCode;
    String taxInc;
    /**
     * disc starts empty and quantity and negative_qty start at "0", so code that reads them before
     * any edit gets text rather than null.
     */
    String disc = "";
    String discPercentage;
    String discAmount;
    String quantity = "0";
    String negative_qty = "0";
    String current_quantity;
    String suggest_quantity;
    int taxRate;
    boolean isTaxInc;
    double price;
    double Cost;
    double discount, discount2, discount3, discount4, discount5;
    double discountAmt, discountAmt2, discountAmt3, discountAmt4, discountAmt5;
    double totalDiscount;
    double subtotal;
    double taxAmount;
    double taxIncAmt;

    public DataItem(String id, String code, String desc1, String desc2, String rmk1, String rmk2, String balQty, String taxCode, String taxRate, String iGroup, String category, String companyID, String uploadDate, String createdDate, String modifyDate, String status, String barcode, String imgPath) {
        ID = id;
        Code = code;
        Desc1 = desc1;
        Desc2 = desc2;
        Rmk1 = rmk1;
        Rmk2 = rmk2;
        BalQty = balQty;
        TaxCode = taxCode;
        TaxRate = taxRate;
        IGroup = iGroup;
        Category = category;
        CompanyID = companyID;
        this.imgPath = imgPath;
        Barcode = barcode;
        // The text rate is truncated into the int taxRate, so "6.5" gives 6. A null, empty or
        // whitespace rate skips the parse and leaves 0, while non-numeric text throws
        // NumberFormatException.
        if (StringUtils.isNotBlank(taxRate)) {
            this.taxRate = (int) Double.parseDouble(taxRate);
        }
    }

    public DataItem(String code, String imgPath, String modifyDate) {
        Code = code;
        this.imgPath = imgPath;
        ModifyDate = modifyDate;
    }

    /**
     * Minimal item carrying only what MyDBHelper.updateItemImgPathByCode reads: the code and the
     * image path.
     */
    public DataItem(String code, String imgPath) {
        Code = code;
        this.imgPath = imgPath;
    }
}
