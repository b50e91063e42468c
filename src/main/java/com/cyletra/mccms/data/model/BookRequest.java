/*
 * One requested book: its name and an int status, read-only once built.
 */
package com.cyletra.mccms.data.model;

public class BookRequest {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
