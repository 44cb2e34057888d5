package com.ixvevio.jieban.tools;

import com.ixvevio.jieban.pubfunc;

/** HTTP GET of url + "?" + query (UTF-8); the same as pubfunc.getContent, server setting included. */
public class BBHttpClient {

	public BBHttpClient() {
	}

	public String HttpClient_httpGet(String url, String query) {
		return pubfunc.getContent(url + "?" + query, "utf-8", 6);
	}
}
