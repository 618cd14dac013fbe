/*
 * Holds one course entry, a book or a lesson, as plain mutable state: each field is read and
 * written through its accessors, and no method computes or checks anything. Entries nest through
 * the children list, so a tree of CourseBook objects can be built and walked recursively from a
 * top-level list. The class implements Serializable, so an instance and everything it references,
 * the children and the download map included, is written as one object graph.
 */
package com.obdetia.combination.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CourseBook implements Serializable {

    private int isquiz;
    /**
     * Boxed Integer, unlike the int fields around it, so it can stay null when no value was set;
     * unboxing the result of getVertical() into an int then throws NullPointerException.
     */
    private Integer vertical;
    private int booktype;
    private int week;
    private int bookid;
    private int downloaded;
    private String readStatus;
    private String booktitle;
    private int readed;
    private int id;
    private String kcctype;
    private String sumary;
    private String xmlfile;
    private String quizxmlfile;
    private String ebfname;
    private String ebffile;

    /**
     * Neither ebfname nor ebffile has a setter, and nothing in this class assigns them, so both
     * stay null unless the field is written directly, for example by deserialization or a
     * reflective mapper.
     */
    public String getEbfname() {
        return ebfname;
    }

    public String getEbffile() {
        return ebffile;
    }

    public String getKcctype() {
        return kcctype;
    }

    public void setKcctype(String kcctype) {
        this.kcctype = kcctype;
    }

    public String getSumary() {
        return sumary;
    }

    public void setSumary(String sumary) {
        this.sumary = sumary;
    }

    public String getXmlfile() {
        return xmlfile;
    }

    public void setXmlfile(String xmlfile) {
        this.xmlfile = xmlfile;
    }

    public String getQuizxmlfile() {
        return quizxmlfile;
    }

    public void setQuizxmlfile(String quizxmlfile) {
        this.quizxmlfile = quizxmlfile;
    }

    private String name;
    private String logo;

    private List<CourseBook> children;//默认是null
    private String freeType;
    //存放本书籍/本课 需要下载的数组
    private HashMap<Integer,String> downloadItem;//本课需要下载的items

    public String getFreeType() {
        return freeType;
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    public void setIsquiz(int isquiz) {
        this.isquiz = isquiz;
    }

    public void setVertical(Integer vertical) {
        this.vertical = vertical;
    }

    public void setBooktype(int booktype) {
        this.booktype = booktype;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setBooktitle(String booktitle) {
        this.booktitle = booktitle;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list show up
     * here; when a CourseBook is serialized this list is written too, so its implementation must
     * be Serializable or writing fails with NotSerializableException.
     */
    public void setChildren(List<CourseBook> children) {
        this.children = children;
    }

    public void setDownloadItem(HashMap<Integer, String> downloadItem) {
        this.downloadItem = downloadItem;
    }

    public int getIsquiz() {
        return isquiz;
    }

    public Integer getVertical() {
        return vertical;
    }

    public int getBooktype() {
        return booktype;
    }

    public int getWeek() {
        return week;
    }

    public int getBookid() {
        return bookid;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getBooktitle() {
        return booktitle;
    }

    public int getReaded() {
        return readed;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public List<CourseBook> getChildren() {
        return children;
    }

    /**
     * Returns the live map, keyed by Integer, so a caller that puts or removes entries changes
     * this entry's download items directly; the result is null unless a map was set.
     */
    public HashMap<Integer, String> getDownloadItem() {
        return downloadItem;
    }
}
