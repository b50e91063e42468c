/*
 * One cert type: an int id and a name, both read-only.
 */
package com.cyletra.mccms.data.model;

public class CertType {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
