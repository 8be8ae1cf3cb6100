/*
 * Maps one record of ID, description, company and sequence to and from JSON through Gson: each
 * @SerializedName gives the exact key that is read and written, and @Expose keeps the field
 * included when Gson is built to require that annotation.
 */
package com.torbenix.torbenix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataUdfDtl {

    /**
     * JSON keys match case-sensitively, so the key must be exactly ID; a missing key leaves the
     * field null because no constructor or default sets it.
     */
    @SerializedName("ID")
    @Expose
    private String ID;

    @SerializedName("Description")
    @Expose
    private String Description;

    @SerializedName("CompanyID")
    @Expose
    private String CompanyID;

    @SerializedName("Seq")
    @Expose
    private String Seq;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getSeq() {
        return Seq;
    }

    public void setSeq(String seq) {
        Seq = seq;
    }
}
