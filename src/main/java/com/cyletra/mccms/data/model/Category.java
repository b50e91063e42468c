/*
 * A named category with an int id and the comics under it; getComics returns the list uncopied.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class Category {
    private int id;
    private String name;
    private List<Comic> comics;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Comic> getComics() {
        return comics;
    }
}
