/*
 * Holds one company's identity, address, contact and settings values as package-private Strings,
 * filled once through a single all-argument constructor. No accessors exist, so other code in the
 * same package reads the fields directly, and nothing converts flag-like settings to booleans or
 * numbers.
 */
package com.torbenix.torbenix;

public class DataCompany {
    String CompanyID;
    String CompanyName;
    String RegNo;
    String Address1;
    String Address2;
    String Address3;
    String Address4;
    String Phone;
    String Fax;
    String Website;
    String GSTNo;
    String FiveCent;
    String OneCent;
    String NoDecimal;
    String TaxInclusive;
    String CreditControl;
    String OverdueControl;
    String EditAddress;
    String DiscType;
    String FocDisplay;
    String PriceRule;
    String QtyDisplay;
    String RefPriceDisplay;
    String PRuleEditPrice;

    /**
     * Takes all 24 values positionally, in field order. Since every argument is a String, swapping
     * two neighbours such as fiveCent and oneCent still compiles, so callers must match this order
     * exactly.
     */
    public DataCompany(String companyID, String companyName, String regNo, String address1, String address2, String address3, String address4, String phone, String fax, String website, String gSTNo, String fiveCent, String oneCent, String noDecimal, String taxInclusive, String creditControl, String overdueControl, String editAddress, String discType, String focDisplay, String priceRule, String qtyDisplay, String refPriceDisplay, String PRuleEditPrice) {
        CompanyID = companyID;
        CompanyName = companyName;
        RegNo = regNo;
        Address1 = address1;
        Address2 = address2;
        Address3 = address3;
        Address4 = address4;
        Phone = phone;
        Fax = fax;
        Website = website;
        GSTNo = gSTNo;
        FiveCent = fiveCent;
        OneCent = oneCent;
        NoDecimal = noDecimal;
        TaxInclusive = taxInclusive;
        CreditControl = creditControl;
        OverdueControl = overdueControl;
        EditAddress = editAddress;
        DiscType = discType;
        FocDisplay = focDisplay;
        PriceRule = priceRule;
        QtyDisplay = qtyDisplay;
        RefPriceDisplay = refPriceDisplay;
        // The this qualifier is needed because the parameter shares the field's exact name.
        // Without it, the parameter would be assigned to itself and the field would stay null.
        this.PRuleEditPrice = PRuleEditPrice;
    }
}
