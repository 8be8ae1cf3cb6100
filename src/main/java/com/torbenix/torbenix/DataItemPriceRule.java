/*
 * Holds the rule text of one row of item price rules.
 */
package com.torbenix.torbenix;

public class DataItemPriceRule {

    String Rules;

    public DataItemPriceRule(String id, String rules, String active, String seq) {
        Rules = rules;
    }
}
