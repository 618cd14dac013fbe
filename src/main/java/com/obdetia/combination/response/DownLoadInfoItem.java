/*
 * Pairs a book id with a version, both held as strings, so matching against an int bookid such as
 * CourseBook's needs a conversion first.
 */
package com.obdetia.combination.response;

public class DownLoadInfoItem {
    private String version;
    private String bookid;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }
}
