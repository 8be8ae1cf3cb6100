/*
 * Batch record for one item, with every field kept as the text read from the database.
 * MyDBHelper.getItemBatch builds these so that FragmentSummary2 can list them in its batch dialog.
 */
package com.torbenix.torbenix;

public class DataItemBatch {
    String Code;
    String Description;
    String ItemCode;
    String CompanyID;
    String ExpDate;
    String ManufactureDate;
    String Qty;
    String Remark1;
    String Remark2;

    /**
     * Arguments follow the my_item_batch column order (code, description, item code, company,
     * expiry, manufacture, two remarks, quantity), which getItemBatch passes as cursor indices 0
     * to 8.
     */
    public DataItemBatch(String code, String description, String itemCode, String companyID, String expDate, String manufactureDate, String remark1, String remark2, String qty) {
        Code = code;
        Description = description;
        ItemCode = itemCode;
        CompanyID = companyID;
        ExpDate = expDate;
        ManufactureDate = manufactureDate;
        Remark1 = remark1;
        Remark2 = remark2;
        Qty = qty;
    }

    public String getCode() {
        return Code;
    }

    public String getDescription() {
        return Description;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getExpDate() {
        return ExpDate;
    }

    public String getManufactureDate() {
        return ManufactureDate;
    }

    public String getQty() {
        return Qty;
    }

    public String getRemark1() {
        return Remark1;
    }

    public String getRemark2() {
        return Remark2;
    }
}
