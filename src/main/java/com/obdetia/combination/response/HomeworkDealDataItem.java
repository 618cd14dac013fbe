/*
 * Groups a list of HomeworkGalleryItem entries under one timeStr label; unlike the items it holds,
 * this class does not implement Serializable.
 */
package com.obdetia.combination.response;

import java.util.List;

public class HomeworkDealDataItem {
    private List<HomeworkGalleryItem> list;
    private String timeStr;

    public List<HomeworkGalleryItem> getList() {
        return list;
    }

    public void setList(List<HomeworkGalleryItem> list) {
        this.list = list;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
