/*
 * Extends ResponseBean with three parallel groups, numbered 1 to 3, each made of an amount, a list
 * of MessageItem and a messagesId string. The groups share nothing: each accessor touches only its
 * own field, so setting list2 leaves amount2 and messagesId2 unchanged.
 */
package com.obdetia.combination.response;

import java.util.ArrayList;

public class MessagesResponseBean extends ResponseBean {
	/**
	 * No code checks that amountN equals listN.size(); amount1 can still read 0 by default while
	 * list1 holds entries.
	 */
	private int amount1;
	private int amount2;
	private int amount3;
	private ArrayList<MessageItem> list1;
	private ArrayList<MessageItem> list2;
	private ArrayList<MessageItem> list3;
	private String messagesId1;
	private String messagesId2;
	private String messagesId3;

	public int getAmount1() {
		return amount1;
	}

	public int getAmount2() {
		return amount2;
	}

	public int getAmount3() {
		return amount3;
	}

	public ArrayList<MessageItem> getList1() {
		return list1;
	}

	public ArrayList<MessageItem> getList2() {
		return list2;
	}

	public ArrayList<MessageItem> getList3() {
		return list3;
	}

	public String getMessagesId1() {
		return messagesId1;
	}

	public String getMessagesId2() {
		return messagesId2;
	}

	public String getMessagesId3() {
		return messagesId3;
	}

	public void setAmount1(int amount1) {
		this.amount1 = amount1;
	}

	public void setAmount2(int amount2) {
		this.amount2 = amount2;
	}

	public void setAmount3(int amount3) {
		this.amount3 = amount3;
	}

	public void setList1(ArrayList<MessageItem> list1) {
		this.list1 = list1;
	}

	public void setList2(ArrayList<MessageItem> list2) {
		this.list2 = list2;
	}

	public void setList3(ArrayList<MessageItem> list3) {
		this.list3 = list3;
	}

	public void setMessagesId1(String messagesId1) {
		this.messagesId1 = messagesId1;
	}

	public void setMessagesId2(String messagesId2) {
		this.messagesId2 = messagesId2;
	}

	public void setMessagesId3(String messagesId3) {
		this.messagesId3 = messagesId3;
	}
}
