/*
 * Holds one customer branch's address and contact values as package-private Strings. The single
 * constructor sets all of them, and no accessors exist.
 */
package com.torbenix.torbenix;

public class DataCustomerInfo {
    String Code;
    String BranchType;
    String BranchName;
    String Address1;
    String Address2;
    String Address3;
    String Address4;
    String Attention;
    String Phone1;
    String Phone2;
    String Fax1;
    String Fax2;
    String Email;
    String CompanyID;

    /**
     * Takes 14 positional String arguments in field order. Several neighbours, such as phone1 and
     * phone2 or fax1 and fax2, can be swapped without any compile error.
     */
    public DataCustomerInfo(String code, String branchType, String branchName, String address1, String address2, String address3, String address4, String attention, String phone1, String phone2, String fax1, String fax2, String email, String companyID) {
        Code = code;
        BranchType = branchType;
        BranchName = branchName;
        Address1 = address1;
        Address2 = address2;
        Address3 = address3;
        Address4 = address4;
        Attention = attention;
        Phone1 = phone1;
        Phone2 = phone2;
        Fax1 = fax1;
        Fax2 = fax2;
        Email = email;
        CompanyID = companyID;
    }
}
