package com.obdetia.combination.util.b;

import com.obdetia.combination.response.MoearItem;

import java.io.Serializable;

import org.apache.http.client.methods.HttpUriRequest;

public class NetworkTask implements Serializable, Runnable {
	protected MoearItem item;
	HttpUriRequest request = null;
	protected TaskObserver observer = null;
	protected String savePath;
	protected String url = null;
	protected int connectTimeout = 30000;
	protected int readTimeout = 30000;
	protected TaskCallback callback = null;

	public void run() {

	}

}
