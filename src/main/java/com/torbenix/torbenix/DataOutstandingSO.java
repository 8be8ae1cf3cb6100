/*
 * Represents one outstanding sales order line for an item, with ordered, transferred and
 * outstanding quantities, outstanding amount, upload state and agent code, all as Strings. Two
 * shared comparators sort such lines by document date in either direction.
 */
package com.torbenix.torbenix;

import java.util.Comparator;

public class DataOutstandingSO {

    String id;
    String CompanyID;
    String DocNo;
    String Code;
    String Name;
    String DocDate;
    String ItemCode;
    String UOM;
    String SoQty;
    String TransferQty;
    String OutstandingQty;
    String OutstandingAmt;
    String LastUploadDateTime;
    String UploadStatus;
    String itemDescription;
    String agentCode;

    /**
     * DocDate strings are compared character by character, so the order is chronological when
     * dates are written year first with fixed-width parts; a day-first format would instead sort
     * by day. Swapping the operands gives newest first. A null DocDate throws
     * NullPointerException.
     */
    public static Comparator<DataOutstandingSO> outstandingSODateDescComparator = new Comparator<DataOutstandingSO>() {

        public int compare(DataOutstandingSO s1, DataOutstandingSO s2) {
            String Date1 = s1.DocDate;
            String Date2 = s2.DocDate;

            //descending order
            return Date2.compareTo(Date1);
        }};

    /**
     * This is the same comparison with the operands in natural order, giving oldest first under
     * the same date-format condition.
     */
    public static Comparator<DataOutstandingSO> outstandingSODateAscComparator = new Comparator<DataOutstandingSO>() {

        public int compare(DataOutstandingSO s1, DataOutstandingSO s2) {
            String Date1 = s1.DocDate;
            String Date2 = s2.DocDate;

            //ascending order
            return Date1.compareTo(Date2);
        }};

    /**
     * Stores all sixteen arguments as given; quantities and amount are not parsed or checked
     * against each other.
     */
    public DataOutstandingSO(String id, String companyID, String docNo, String code, String name, String docDate, String itemCode, String UOM, String soQty, String transferQty, String outstandingQty, String outstandingAmt, String lastUploadDateTime, String uploadStatus, String itemDescription, String agentCode) {
        this.id = id;
        CompanyID = companyID;
        DocNo = docNo;
        Code = code;
        Name = name;
        DocDate = docDate;
        ItemCode = itemCode;
        this.UOM = UOM;
        SoQty = soQty;
        TransferQty = transferQty;
        OutstandingQty = outstandingQty;
        OutstandingAmt = outstandingAmt;
        LastUploadDateTime = lastUploadDateTime;
        UploadStatus = uploadStatus;
        this.itemDescription = itemDescription;
        this.agentCode = agentCode;
    }
}
