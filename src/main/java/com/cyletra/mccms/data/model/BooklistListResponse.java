package com.cyletra.mccms.data.model;

import java.util.List;

/**
 * A list of booklists as the server sends them; BooklistRepository maps each Item onto
 * BooklistStore.Booklist.
 */
public class BooklistListResponse extends BaseResponse<Object> {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        public String id;
        public String title;
        public String intro;
        public long uid;
        public String nickname;
        public int visibility;
        public int collectCount;
        public int isCollect;
        public String createTime;
        public String updateTime;
        public List<Comic> comics;
    }
}
