package com.tencent.mm.sdk.modelmsg;

// Stand-in for the WeChat SDK's WXMediaMessage (a shared message), only the members the app uses.
public class WXMediaMessage {

	// 消息内容: 网页、文字、图片、应用扩展
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject obj) {
		mediaObject = obj;
	}
}
