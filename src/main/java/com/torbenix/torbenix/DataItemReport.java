/*
 * Carries one item's stock report row for a company: description, unit of measure, rate, opening
 * balance, sell, stock in, stock out and closing balance. Every value, numeric ones included, is
 * kept as a String, so no arithmetic or formatting happens here and callers parse or display
 * values as they need. The constructor fills all ten fields, and each field has a plain getter and
 * setter with no checks.
 */
package com.torbenix.torbenix;

public class DataItemReport {

    String Code;
    String CompanyID;
    String Desc1;
    String UOM;
    String Rate;
    String OpenBalQty;
    String Sell;
    String StockIn;
    String StockOut;
    String ClosingBalQty;

    /**
     * Arguments are positional and all Strings, so swapping, for example, stockIn and stockOut
     * compiles but stores the wrong values; the order follows the field declarations.
     */
    public DataItemReport(String code, String companyID, String desc1, String UOM, String rate, String openBalQty, String sell, String stockIn, String stockOut, String closingBalQty) {
        Code = code;
        CompanyID = companyID;
        Desc1 = desc1;
        // The UOM parameter has the same name as the field, so this. is needed here; the other
        // parameters differ in case from their fields and need no prefix.
        this.UOM = UOM;
        Rate = rate;
        OpenBalQty = openBalQty;
        Sell = sell;
        StockIn = stockIn;
        StockOut = stockOut;
        ClosingBalQty = closingBalQty;
    }

    public String getCode() {
        return Code;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getDesc1() {
        return Desc1;
    }

    public String getUOM() {
        return UOM;
    }

    public String getRate() {
        return Rate;
    }

    public String getOpenBalQty() {
        return OpenBalQty;
    }

    public String getSell() {
        return Sell;
    }

    public String getStockIn() {
        return StockIn;
    }

    public String getStockOut() {
        return StockOut;
    }

    public String getClosingBalQty() {
        return ClosingBalQty;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setDesc1(String desc1) {
        Desc1 = desc1;
    }

    /**
     * This is the same shadowing as in the constructor: without this. the assignment would only
     * rewrite the parameter.
     */
    public void setUOM(String UOM) {
        this.UOM = UOM;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public void setOpenBalQty(String openBalQty) {
        OpenBalQty = openBalQty;
    }

    public void setSell(String sell) {
        Sell = sell;
    }

    public void setStockIn(String stockIn) {
        StockIn = stockIn;
    }

    public void setStockOut(String stockOut) {
        StockOut = stockOut;
    }

    public void setClosingBalQty(String closingBalQty) {
        ClosingBalQty = closingBalQty;
    }
}
