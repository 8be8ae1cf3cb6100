/*
 * Summary of one stock item package (its code, description and type), set once in the constructor
 * and read back only through getters.
 */
package com.torbenix.torbenix;

public class DataStockItemPackage {
    private String packageCode;
    private String description;
    private String type;

    public DataStockItemPackage(String packageCode, String description, String type) {
        this.packageCode = packageCode;
        this.description = description;
        this.type = type;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
