/*
 * Extends ResponseBean to carry homework gallery items in three shapes: a flat list, a map from
 * string keys to item lists, and a list of HomeworkDealDataItem groups, along with amount,
 * userName, url and hmkType. Nothing here keeps the three shapes in step.
 */
package com.obdetia.combination.response;

import java.util.LinkedHashMap;
import java.util.List;

public class HomeworkGalleryResponseBean extends ResponseBean {

    private List<HomeworkGalleryItem> list;
    private int amount;
    private String userName;
    private String url;
    private int hmkType;
    private LinkedHashMap<String,List<HomeworkGalleryItem>> homewrok;
    private List<HomeworkDealDataItem> data;

    public List<HomeworkGalleryItem> getList() {
        return list;
    }

    public void setList(List<HomeworkGalleryItem> list) {
        this.list = list;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHmkType() {
        return hmkType;
    }

    public void setHmkType(int hmkType) {
        this.hmkType = hmkType;
    }

    public LinkedHashMap<String, List<HomeworkGalleryItem>> getHomewrok() {
        return homewrok;
    }

    /**
     * Takes a LinkedHashMap rather than any Map, so iterating over the keys follows the order in
     * which entries were inserted.
     */
    public void setHomewrok(LinkedHashMap<String, List<HomeworkGalleryItem>> homewrok) {
        this.homewrok = homewrok;
    }

    public List<HomeworkDealDataItem> getData() {
        return data;
    }

    public void setData(List<HomeworkDealDataItem> data) {
        this.data = data;
    }
}
