package com.tencent.mm.sdk.modelmsg;

// Stand-in for the WeChat SDK's app-extend message content.
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
	public String filePath;
}
