/*
 * Extends ResponseBean with three BookGalleryItem slots, ebook, conversation and abook; each is
 * set and read separately and stays null until its setter runs.
 */
package com.obdetia.combination.response;

public class BookIntroResponseBean extends ResponseBean {
	private BookGalleryItem ebook;
	private BookGalleryItem conversation;
	private BookGalleryItem abook;

	public BookGalleryItem getAbook() {
		return abook;
	}

	public BookGalleryItem getConversation() {
		return conversation;
	}

	public BookGalleryItem getEbook() {
		return ebook;
	}

	public void setAbook(BookGalleryItem abook) {
		this.abook = abook;
	}

	public void setConversation(BookGalleryItem conversation) {
		this.conversation = conversation;
	}

	public void setEbook(BookGalleryItem ebook) {
		this.ebook = ebook;
	}
}
