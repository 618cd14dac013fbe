/*
 * Collects named request values that toQueryString turns into JSON, while timeout and endpoint
 * travel alongside for the request tasks to read when they build the reply Message.
 */
package com.obdetia.combination.api;

import android.text.TextUtils;

import com.obdetia.combination.util.JsonUtil;

import java.util.HashMap;

public final class RequestParams {

	private HashMap<String, Object> params;
	private String endpoint;
	private int timeout;

	public RequestParams(int i) {
		params = new HashMap<String, Object>();
		timeout = i;
	}

	public RequestParams() {
		params = new HashMap<String, Object>();
	}

	/**
	 * Fixes timeout at 70 and records the endpoint that RequestTask appends to the reply.
	 */
	public RequestParams(String tag) {
		params = new HashMap<String, Object>();
		timeout = 70;
		endpoint = tag;
	}

	public final String toQueryString() {

		if (params != null && params.size() > 0) {
			return JsonUtil.toJson(params);
		}
		return "";
	}

	public final void put(String s, Object obj) {
		// Empty keys and null values are dropped, and a repeated key replaces the earlier value.
		if (!TextUtils.isEmpty(s) && obj != null) {
			params.put(s, obj);
		}
	}

	public final int getTimeout() {
		return timeout;
	}

	public final String getEndpoint() {
		return endpoint;
	}

	public final int size() {
		return params.size();
	}

}
