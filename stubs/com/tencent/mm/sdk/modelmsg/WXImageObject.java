package com.tencent.mm.sdk.modelmsg;

// Stand-in for the WeChat SDK's image message content (web image URL or local path).
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imageUrl;
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
