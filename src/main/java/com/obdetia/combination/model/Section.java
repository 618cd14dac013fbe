/*
 * Serializable passage of a short-story collection with an id, title, start and end index and
 * length, all set and read through plain accessors.
 */
package com.obdetia.combination.model;

import java.io.Serializable;

/**
 * 短篇小说段落
 * 
 * 
 */
@SuppressWarnings("serial")
public final class Section implements Serializable {
    /**
     * Defaults to 0 until setSectionId is called.
     */
    private int sectionId;
    private String title;// 标题
    private int startIndex; // 开始坐标
    private int endIndex; // 结束坐标
    /**
     * length is its own field, not computed from startIndex and endIndex, and nothing here keeps
     * the three consistent.
     */
    private int length; // 段落长度

    public final int getSectionId() {
        return sectionId;
    }

    public final void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public final int getEndIndex() {
        return endIndex;
    }

    public final void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final String getTitle() {
        return title;
    }

}
