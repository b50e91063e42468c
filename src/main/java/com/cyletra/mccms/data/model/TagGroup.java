package com.cyletra.mccms.data.model;

import java.util.List;

/**
 * One group of filter tags from comic/tags; fieldName is the key the list filter is sent under.
 */
public class TagGroup {
    private String fieldName;
    private List<Tag> tags;

    public String getFieldName() {
        return fieldName;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public static class Tag {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
