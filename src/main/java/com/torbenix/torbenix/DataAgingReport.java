/*
 * Holds one row of an aging report as plain strings, with no logic or validation.
 */
package com.torbenix.torbenix;

public class DataAgingReport {
    /**
     * The month bucket fields are strings, so any arithmetic on them needs parsing first.
     */
    String id, DocDate, Code, Type, CustomerName, SixMonthAbove, FiveMonth, 
            FourthMonth, ThreeMonth, TwoMonth, OneMonth, CompanyID, DocNo, Agent, 
            PDC, UploadStatus, PDCDate;

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments. Note that PDC
     * comes before uploadStatus, and PDCDate is last.
     */
    public DataAgingReport(String id, String docDate, String code, String type, String customerName, String sixMonthAbove, String fiveMonth, String fourthMonth, String threeMonth, String twoMonth, String oneMonth, String companyID, String docNo, String agent, String PDC, String uploadStatus, String PDCDate) {
        this.id = id;
        DocDate = docDate;
        Code = code;
        Type = type;
        CustomerName = customerName;
        SixMonthAbove = sixMonthAbove;
        FiveMonth = fiveMonth;
        FourthMonth = fourthMonth;
        ThreeMonth = threeMonth;
        TwoMonth = twoMonth;
        OneMonth = oneMonth;
        CompanyID = companyID;
        DocNo = docNo;
        Agent = agent;
        this.PDC = PDC;
        UploadStatus = uploadStatus;
        this.PDCDate = PDCDate;
    }
}
