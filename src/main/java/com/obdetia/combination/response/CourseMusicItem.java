/*
 * Describes one music track of a course as a flat, Serializable record of eleven strings and two
 * ints, with a getter and a setter for each field and no logic between them.
 */
package com.obdetia.combination.response;

import java.io.Serializable;

public class CourseMusicItem implements Serializable{

    private String forage;
    private String bsd;
    private String subject;
    private String lyric;
    private String eslpt;
    private String level;
    private String musicfile;
    /**
     * Primitive int id, 0 when never set, whereas the string fields default to null.
     */
    private int id;
    private String lesson;
    private String wys;
    private String musicname;
    /**
     * An int, so an unset duration reads as 0 and cannot be told apart from a real zero; this
     * class does not fix the unit.
     */
    private int duration;
    private String pep;


    public void setForage(String forage) {
        this.forage = forage;
    }

    public void setBsd(String bsd) {
        this.bsd = bsd;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Stores the lyric text as given, with no trimming or length check, so an empty string and
     * null stay distinct values.
     */
    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setEslpt(String eslpt) {
        this.eslpt = eslpt;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMusicfile(String musicfile) {
        this.musicfile = musicfile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public void setWys(String wys) {
        this.wys = wys;
    }

    public void setMusicname(String musicname) {
        this.musicname = musicname;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPep(String pep) {
        this.pep = pep;
    }

    public String getForage() {
        return forage;
    }

    public String getBsd() {
        return bsd;
    }

    public String getSubject() {
        return subject;
    }

    public String getLyric() {
        return lyric;
    }

    public String getEslpt() {
        return eslpt;
    }

    public String getLevel() {
        return level;
    }

    public String getMusicfile() {
        return musicfile;
    }

    public int getId() {
        return id;
    }

    public String getLesson() {
        return lesson;
    }

    public String getWys() {
        return wys;
    }

    public String getMusicname() {
        return musicname;
    }

    public int getDuration() {
        return duration;
    }

    public String getPep() {
        return pep;
    }

}
