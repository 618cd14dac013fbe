/*
 * Holds one flash card as a Serializable record of nine strings and three ints, each behind its
 * own getter and setter, with no logic linking them.
 */
package com.obdetia.combination.response;

import java.io.Serializable;

public class FlashCardItem implements Serializable{

    private String kidword;
    /**
     * sex, id and index are ints, so each reads 0 when never set, and a missing value cannot be
     * told from a real 0.
     */
    private int sex;
    private String sen;
    private int id;
    /**
     * delflag is a String, not a boolean, so callers test its text; null and each distinct text
     * value are different states.
     */
    private String delflag;
    /**
     * Stored as given; nothing here checks it against other cards, so duplicate or negative index
     * values pass through unchanged.
     */
    private int index;
    private String image;
    private String chinese;
    private String wordWhenSen;
    private String wordaudio;
    private String word;
    private String senaudio;

    public void setKidword(String kidword) {
        this.kidword = kidword;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSen(String sen) {
        this.sen = sen;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public void setWordWhenSen(String wordWhenSen) {
        this.wordWhenSen = wordWhenSen;
    }

    public void setWordaudio(String wordaudio) {
        this.wordaudio = wordaudio;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setSenaudio(String senaudio) {
        this.senaudio = senaudio;
    }

    public String getKidword() {
        return kidword;
    }

    public int getSex() {
        return sex;
    }

    public String getSen() {
        return sen;
    }

    public int getId() {
        return id;
    }

    public String getDelflag() {
        return delflag;
    }

    public int getIndex() {
        return index;
    }

    public String getImage() {
        return image;
    }

    public String getChinese() {
        return chinese;
    }

    public String getWordWhenSen() {
        return wordWhenSen;
    }

    public String getWordaudio() {
        return wordaudio;
    }

    public String getWord() {
        return word;
    }

    public String getSenaudio() {
        return senaudio;
    }
}
