/*
 * One line of a stock item package, set once in the constructor and read back through getters, all
 * as text. Besides the package line it carries item data looked up for that line: remark 1, image
 * path, the UOM rate, and the tax code and rate.
 */
package com.torbenix.torbenix;

public class DataStockItemPackageDtl {
    private String id;
    private String packageCode;
    private String itemCode;
    private String description;
    private String description2;
    private String uom;
    private String price;
    private String discount;
    private String quantity;
    private String subtotal;
    private String companyID;
    private String seq;
    private String rmk1;
    private String itemImgPath;
    private String itemRate;
    private String itemTaxCode;
    private String itemTaxRate;

    /**
     * Arguments follow the column order of MyDBHelper.getStockItemPackageDetail: first the
     * fourteen tblStockItemPackageDtl columns, then Rmk1, imgPath, Rate, TaxCode and TaxRate.
     * Those last five come from left joins, so they are null when the item or its UOM price row is
     * missing. The type and foc arguments sit at positions 11 and 12 so the later arguments keep
     * that alignment.
     */
    public DataStockItemPackageDtl(String id, String packageCode, String itemCode, String description, String description2, String uom, String price, String discount, String quantity, String subtotal, String type, String foc, String companyID, String seq, String rmk1, String itemImgPath, String itemRate, String itemTaxCode, String itemTaxRate) {
        this.id = id;
        this.packageCode = packageCode;
        this.itemCode = itemCode;
        this.description = description;
        this.description2 = description2;
        this.uom = uom;
        this.price = price;
        this.discount = discount;
        this.quantity = quantity;
        this.subtotal = subtotal;
        this.companyID = companyID;
        this.seq = seq;
        this.rmk1 = rmk1;
        this.itemImgPath = itemImgPath;
        this.itemRate = itemRate;
        this.itemTaxCode = itemTaxCode;
        this.itemTaxRate = itemTaxRate;
    }

    public String getId() {
        return id;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription2() {
        return description2;
    }

    public String getUom() {
        return uom;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getSeq() {
        return seq;
    }

    public String getRmk1() {
        return rmk1;
    }

    public String getItemImgPath() {
        return itemImgPath;
    }

    public String getItemRate() {
        return itemRate;
    }

    public String getItemTaxCode() {
        return itemTaxCode;
    }

    public String getItemTaxRate() {
        return itemTaxRate;
    }
}
