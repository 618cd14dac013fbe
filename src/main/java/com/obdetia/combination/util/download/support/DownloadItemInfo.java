/*
 * Plain label and value pair whose fields start as empty strings rather than null.
 */
package com.obdetia.combination.util.download.support;

/**
 * 下载项目信息
 * 
 */
public final class DownloadItemInfo{
	
	public String label = "";
	
	public String value = "";
}
