/*
 * Two lists: banner comics, and categories that each carry their own comics.
 */
package com.cyletra.mccms.data.model;

import java.util.List;

public class HomeData {
    private List<Comic> banners;
    private List<Category> categories;

    public List<Comic> getBanners() {
        return banners;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
