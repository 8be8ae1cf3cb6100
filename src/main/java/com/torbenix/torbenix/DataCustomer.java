/*
 * Holds customer master values as package-private Strings, with three constructors that each fill
 * a different subset and leave the rest null. Four visit and remark fields start as empty strings
 * instead.
 */
package com.torbenix.torbenix;

public class DataCustomer {
    String Code;
    String Name2;
    String Name;
    String Agent;
    String CompanyID;
    String Area;
    String CreditTerm;
    String CreditLimit;
    String Outstanding;
    String TaxCode;
    String TaxRate;
    String PriceTag;
    String IsExceed;
    String RegNo;
    String GSTNo;
    String Rmk;
    String Email;
    String BankAcc;
    String Status;
    String Overdue;
    String OverdueAmt;
    String CurrencyCode;
    /**
     * These four start as "" rather than null, and no constructor sets them. A new object
     * therefore reads empty text until code in the package assigns them.
     */
    String remark1 = "";
    String remark2 = "";
    String LastVisitDate = "";
    String TodayVisit = "";

    /**
     * Leaves every other field null. The caller then assigns the package-private fields directly.
     */
    public DataCustomer() {

    }

    /**
     * Parameter order is code, agent, name2, and Name with all remaining fields stays null.
     */
    public DataCustomer(String code, String agent, String name2) {
        Code = code;
        Agent = agent;
        Name2 = name2;
    }

    public DataCustomer(String code, String name, String name2, String companyID) {
        Code = code;
        Name = name;
        Name2 = name2;
        CompanyID = companyID;
    }


    /**
     * Sets every field except the four defaulted ones. All 22 arguments are positional Strings, so
     * any misordering compiles silently.
     */
    public DataCustomer(String code, String name, String name2, String area, String agent, String creditTerm, String creditLimit, String outstanding, String taxCode, String taxRate, String companyID, String email, String priceTag, String isExceed, String regNo, String gSTNo, String rmk, String bankAcc, String status, String overdue, String overdueAmt, String currencyCode) {
        Rmk = rmk;
        Name = name;
        Name2 = name2;
        Area = area;
        Agent = agent;
        CreditTerm = creditTerm;
        CreditLimit = creditLimit;
        Outstanding = outstanding;
        TaxCode = taxCode;
        TaxRate = taxRate;
        PriceTag = priceTag;
        IsExceed = isExceed;
        RegNo = regNo;
        GSTNo = gSTNo;
        CompanyID = companyID;
        Email = email;
        Code = code;
        BankAcc = bankAcc;
        Status = status;
        Overdue = overdue;
        OverdueAmt = overdueAmt;
        CurrencyCode = currencyCode;
    }
}
