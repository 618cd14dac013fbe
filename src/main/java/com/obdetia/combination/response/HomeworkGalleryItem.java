/*
 * Holds one homework entry as a Serializable record. Numbers such as done, read, gold and quiz are
 * ints, file names and labels are strings, and scores come as a list of HomeworkScoreItem. Each
 * field has a getter and a setter, and no method derives one field from another, so callers must
 * keep related fields such as done, read and readed consistent.
 */
package com.obdetia.combination.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class HomeworkGalleryItem implements Serializable {

    /**
     * Every int field here, from audio to quiz, defaults to 0, so an unset value cannot be told
     * from a real 0.
     */
    private int audio;
    private String level;
    /**
     * vertical is a primitive int here, while CourseBook uses Integer, so copying a null from
     * there by unboxing throws NullPointerException.
     */
    private int vertical;
    private String kcctype;
    private int id;
    private String subtype;
    private String quizXmlFile;
    private String logo;
    private int downloaded;
    private int done;
    private int read;
    private int readed;
    private int gold;
    private int homework;
    private int quiz;
    private String guidelogo;
    private List<HomeworkScoreItem> scores;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    public void setKcctype(String kcctype) {
        this.kcctype = kcctype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setQuizXmlFile(String quizXmlFile) {
        this.quizXmlFile = quizXmlFile;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setHomework(int homework) {
        this.homework = homework;
    }

    public void setQuiz(int quiz) {
        this.quiz = quiz;
    }

    public void setGuidelogo(String guidelogo) {
        this.guidelogo = guidelogo;
    }

    /**
     * Keeps the caller's list reference; serializing this item writes the list too, so the list
     * and its HomeworkScoreItem elements must be Serializable or writing fails with
     * NotSerializableException.
     */
    public void setScores(List<HomeworkScoreItem> scores) {
        this.scores = scores;
    }

    public int getAudio() {
        return audio;
    }

    public String getLevel() {
        return level;
    }

    public int getVertical() {
        return vertical;
    }

    public String getKcctype() {
        return kcctype;
    }

    public int getId() {
        return id;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getQuizXmlFile() {
        return quizXmlFile;
    }

    public String getLogo() {
        return logo;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public int getDone() {
        return done;
    }

    public int getRead() {
        return read;
    }

    public int getReaded() {
        return readed;
    }

    public int getGold() {
        return gold;
    }

    public int getHomework() {
        return homework;
    }

    public int getQuiz() {
        return quiz;
    }

    public String getGuidelogo() {
        return guidelogo;
    }

    public List<HomeworkScoreItem> getScores() {
        return scores;
    }

    /**
     * 作业 item 的自定义字段
     */

    private HashMap<Integer,String> downloadItem;//本课需要下载的items

    private String ebookXmlFile;

    public String getEbookXmlFile() {
        return ebookXmlFile;
    }

    public void setEbookXmlFile(String ebookXmlFile) {
        this.ebookXmlFile = ebookXmlFile;
    }

    private  String dialogFiles;//对话框文件
    private String labelYES;
    private String labelNO;

    /**
     * Returns the live map, keyed by Integer like CourseBook's download map, so entries added or
     * removed through it change this item; it is null unless a map was set.
     */
    public HashMap<Integer, String> getDownloadItem() {
        return downloadItem;
    }

    public void setDownloadItem(HashMap<Integer, String> downloadItem) {
        this.downloadItem = downloadItem;
    }

    /**
     * 作业的时间str
     */
    private String timeStr;

    public String getTimeStr() {
        return timeStr;
    }

    /**
     * This timeStr is separate from HomeworkDealDataItem's timeStr; setting one does not change
     * the other.
     */
    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    private String ctnid;

    public String getCtnid() {
        return ctnid;
    }

    public void setCtnid(String ctnid) {
        this.ctnid = ctnid;
    }

    /**
     * itemno is a String, so sorting by it is lexical: "10" comes before "2"; parse to int first
     * to get 2 before 10.
     */
    public String getItemno() {
        return itemno;
    }

    public void setItemno(String itemno) {
        this.itemno = itemno;
    }

    /**
     * 当前章节内的排序
     */
    private String itemno;

    public String getDialogFiles() {
        return dialogFiles;
    }

    public String getLabelYES() {
        return labelYES;
    }

    public String getLabelNO() {
        return labelNO;
    }

    /**
     * dialogFiles, labelYES and labelNO are set independently; nothing checks that both labels are
     * present when dialogFiles is.
     */
    public void setDialogFiles(String dialogFiles) {
        this.dialogFiles = dialogFiles;
    }

    public void setLabelYES(String labelYES) {
        this.labelYES = labelYES;
    }

    public void setLabelNO(String labelNO) {
        this.labelNO = labelNO;
    }
}
