/*
 * Serializable holder for a list of ReadRecord entries; the list stays null until setChapters
 * stores the given reference.
 */
package com.obdetia.combination.model;

import java.io.Serializable;
import java.util.List;

public final class ChapterList implements Serializable {
    private List<ReadRecord> chapters;

    public final List<ReadRecord> getChapters() {
        return chapters;
    }

    public final void setChapters(List<ReadRecord> chapters) {
        this.chapters = chapters;
    }

}
