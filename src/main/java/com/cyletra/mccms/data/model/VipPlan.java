/*
 * One plan: its number of days and a price label, where getPriceText turns a missing label into an
 * empty string.
 */
package com.cyletra.mccms.data.model;

public class VipPlan {
    private int day;
    private String priceText;

    public int getDay() {
        return day;
    }

    public String getPriceText() {
        return priceText == null ? "" : priceText;
    }
}
