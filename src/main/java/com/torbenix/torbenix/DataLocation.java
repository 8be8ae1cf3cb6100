/*
 * Models a customer check-in record: who was visited, the document number and key, address, up to
 * five images with their dates, five remarks, check-in and check-out coordinates and the send
 * date. Three constructors fill different subsets of the same fields, so a caller must know which
 * one built an instance before reading a field, because anything not passed stays null. All
 * values, coordinates and dates included, are Strings.
 */
package com.torbenix.torbenix;

public class DataLocation {

    /**
     * One model for both main and history check-in records.
     * Follow the table naming
     */
    String CustomerCode;
    String CustomerName;
    String chkInDocNo;
    String CreateDate;
    String Address;

    //Main img name
    String imgNameOne;
    String imgNameTwo;
    String imgNameThree;

    //History
    String chkInDocStatus;
    String chkOutDate;
    String chkInDocKey;
    String CompanyID;
    String Agent;
    String LocationName;
    String rmkOne;
    String rmkTwo;
    String rmkThree;
    String rmkFour;
    String rmkFive;
    String imgNameFour;
    String imgNameFive;
    String imgOneDate;
    String imgTwoDate;
    String imgThreeDate;
    String imgFourDate;
    String imgFiveDate;
    String SentDate;
    String Latitude;
    String Longitude;
    String chkOutLatitude;
    String chkOutLongitude;


    /**
     * Leaves every field null; the fields are package-private, so same-package code can fill them
     * directly afterwards.
     */
    public DataLocation() {

    }

    /**
     * Fills the eleven fields of the main record: customer code and name, document number, create
     * date, address, the first three image names, status, check-out date and key. Company, agent,
     * location, remarks, images four and five, all image dates, send date and every coordinate
     * stay null.
     */
    public DataLocation(String customerCode, String customerName, String chkInDocNo, String createDate, String address, String imgNameOne, String imgNameTwo, String imgNameThree, String chkInDocStatus, String chkOutDate, String chkInDocKey) {
        CustomerCode = customerCode;
        CustomerName = customerName;
        this.chkInDocNo = chkInDocNo;
        CreateDate = createDate;
        Address = address;
        this.imgNameOne = imgNameOne;
        this.imgNameTwo = imgNameTwo;
        this.imgNameThree = imgNameThree;
        this.chkInDocStatus = chkInDocStatus;
        this.chkOutDate = chkOutDate;
        this.chkInDocKey = chkInDocKey;
    }

    /**
     * Fills all thirty-one fields. The parameter order differs from the field order, with
     * createDate, sentDate and chkOutDate near the end, and every argument is a String, so a
     * misplaced argument compiles and silently lands in the wrong field.
     */
    public DataLocation(String customerCode, String customerName, String companyID, String agent, String chkInDocNo
            , String chkInDocStatus, String locationName, String address, String rmkOne, String rmkTwo, String rmkThree
            , String rmkFour, String rmkFive, String imgNameOne, String imgNameTwo, String imgNameThree
            , String imgNameFour, String imgNameFive, String imgOneDate, String imgTwoDate, String imgThreeDate
            , String imgFourDate, String imgFiveDate, String createDate, String sentDate, String chkInDocKey
            , String latitude, String longitude, String chkOutDate, String chkOutLatitude, String chkOutLongitude) {

        CustomerCode = customerCode;
        CustomerName = customerName;
        CompanyID = companyID;
        Agent = agent;
        this.chkInDocNo = chkInDocNo;
        this.chkInDocStatus = chkInDocStatus;
        LocationName = locationName;
        Address = address;
        this.rmkOne = rmkOne;
        this.rmkTwo = rmkTwo;
        this.rmkThree = rmkThree;
        this.rmkFour = rmkFour;
        this.rmkFive = rmkFive;
        //Check in image
        this.imgNameOne = imgNameOne;
        this.imgNameTwo = imgNameTwo;
        this.imgNameThree = imgNameThree;
        this.imgNameFour = imgNameFour;
        this.imgNameFive = imgNameFive;
        this.imgOneDate = imgOneDate;
        this.imgTwoDate = imgTwoDate;
        this.imgThreeDate = imgThreeDate;
        this.imgFourDate = imgFourDate;
        this.imgFiveDate = imgFiveDate;
        CreateDate = createDate;
        SentDate = sentDate;
        this.chkInDocKey = chkInDocKey;
        Latitude = latitude;
        Longitude = longitude;
        //Check out
        this.chkOutDate = chkOutDate;
        this.chkOutLatitude = chkOutLatitude;
        this.chkOutLongitude = chkOutLongitude;
    }
}
