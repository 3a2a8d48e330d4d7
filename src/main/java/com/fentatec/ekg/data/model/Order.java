/*
 * Carries one order's id, integer status, currency, product name and price text for display; with
 * only getters and no constructor, nothing in this class ever assigns its fields.
 */
package com.fentatec.ekg.data.model;

public class Order {
    private String id;
    private int status;
    private String currency;
    private String productName;
    private String displayPrice;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductName() {
        return productName;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }
}
