/*
 * Serializable reading record tying a Book or Section to a Bookmark, a chapter title, a word
 * offset and a note; ChapterList holds these as its chapters.
 */
package com.obdetia.combination.model;

import java.io.Serializable;

/**
 * 阅读记录
 * 
 * 
 */
public final class ReadRecord implements Serializable {
    /**
     * Book and section can both be set; nothing here makes them exclusive.
     */
    private Book book; // 对应的小说
    private Section section; // 对应的小说/短篇合集
    private Bookmark bookmark; // 书签
    private String chapterTitle; // 小说章节标题
    private int wordOffset; // 浏览进度（单位：字）
    private String note; // 笔记

    public final Bookmark getBookmark() {
        return bookmark;
    }

    public final void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public final void setBook(Book book) {
        this.book = book;
    }

    public final void setSection(Section section) {
        this.section = section;
    }

    /**
     * Only the reference is stored, so later changes to that Bookmark show here.
     */
    public final void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * No range check; the offset is stored as given.
     */
    public final void setWordOffset(int wordOffset) {
        this.wordOffset = wordOffset;
    }

    public final Book getBook() {
        return book;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final Section getSection() {
        return section;
    }

    public final String getChapterTitle() {
        return chapterTitle;
    }

    public final int getWordOffset() {
        return wordOffset;
    }

    public final String getNote() {
        return note;
    }

}
