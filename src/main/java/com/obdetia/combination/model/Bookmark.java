/*
 * Serializable bookmark made of a label, an anchor string, a start and end position, a page number
 * and a color id, set and read through plain accessors.
 */
package com.obdetia.combination.model;

import java.io.Serializable;

public final class Bookmark implements Serializable {
    private String label;// 标签显示编码
    private String anchor;// 书签对应的位置锚点
    /**
     * Nothing ties startPos to endPos; each setter stores whatever it gets.
     */
    private int startPos;// 开始位置
    private int endPos;// 结束位置
    private int pageNumber;// 页码
    /**
     * Kept as an int id; it is not resolved to a color here.
     */
    private int colorId;// 颜色值

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public final String getAnchor() {
        return anchor;
    }

    public final void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public final void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public final int getStartPos() {
        return startPos;
    }

    public final void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    public final void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public final int getColorId() {
        return colorId;
    }

}
