/*
 * Serializable entry for one book in a listing, holding text for title, subtitle, cover URL,
 * author, publisher, status, tags and summary; Category keeps a list of these.
 */
package com.obdetia.combination.model;

import java.io.Serializable;

public final class BookItem implements Serializable {
    private String title; // 标题名
    private String subtitle;// 副标题
    private String coverUrl; // 封面路径
    private String author; // 作者名
    private String publisher;// 出版发行名
    /**
     * Kept as plain strings; the class applies no format or parsing to status, tags or summary.
     */
    private String status;
    private String tags;
    private String summary;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public final String getTags() {
        return tags;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getStatus() {
        return status;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setTags(String tags) {
        this.tags = tags;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public final String toString() {
        return new StringBuilder(String.valueOf(title)).append(" ").append(subtitle)
                .toString();
    }

}
