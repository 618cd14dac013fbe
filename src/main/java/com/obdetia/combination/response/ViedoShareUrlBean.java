package com.obdetia.combination.response;

public class ViedoShareUrlBean extends ResponseBean {
	private String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
