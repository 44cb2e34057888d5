package com.umeng.socialize.bean;

// Stand-in for Umeng share's platform list (the platforms the app offers).
public enum SHARE_MEDIA {
	SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间"), DOUBAN("豆瓣");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
