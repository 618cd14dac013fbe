/*
 * Extends ResponseBean with a list of FastQuestionItem entries, an int amount and two strings, all
 * held as plain fields behind accessors.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class FastQuestionResponseBean extends ResponseBean {

    /**
     * Primitive int, so it reads 0 when never set; nothing ties it to the size of list, which has
     * to be checked separately.
     */
    private int amount;
    private String userMessges;
    private String commonProblem;
    private ArrayList<FastQuestionItem> list;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setUserMessges(String userMessges) {
        this.userMessges = userMessges;
    }

    public void setCommonProblem(String commonProblem) {
        this.commonProblem = commonProblem;
    }

    public void setList(ArrayList<FastQuestionItem> list) {
        this.list = list;
    }

    public int getAmount() {
        return amount;
    }

    public String getUserMessges() {
        return userMessges;
    }

    public String getCommonProblem() {
        return commonProblem;
    }

    public ArrayList<FastQuestionItem> getList() {
        return list;
    }
}
