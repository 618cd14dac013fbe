/*
 * Serializable named group of BookItem entries; the list is created empty in the constructor and
 * handed out directly, so callers add items through getItems.
 */
package com.obdetia.combination.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍目录
 * 
 */
public final class Category implements Serializable {
    private String name; // 目录名
    private List<BookItem> items;// 子目录

    public Category() {
        items = new ArrayList<BookItem>();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final List<BookItem> getItems() {
        return items;
    }

    @Override
    public final String toString() {
        return new StringBuilder(String.valueOf(name)).append(",").append(items.toString())
                .toString();
    }

}
