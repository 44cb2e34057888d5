package com.umeng.openim;

import android.content.Context;
import android.content.Intent;

// Stand-in for the Umeng/OpenIM chat kit behind pubapplication.pub_umeng_mIMKit: no IM server, so nothing is
// received; its intents open the plain IMChatActivity.
public class IMKit {

	private final Context context;
	private int unread_count = 0;	// 未读消息数 (没有服务器, 收不到消息)

	public IMKit(Context context, String imUserId, String appKey) {
		this.context = context;
	}

	public int getUnreadCount() {
		return unread_count;
	}

	// 会话列表
	public Intent getConversationActivityIntent() {
		Intent intent = new Intent(context, IMChatActivity.class);
		return intent;
	}

	// 与 userId 聊天
	public Intent getChattingActivityIntent(String userId, String appKey) {
		Intent intent = new Intent(context, IMChatActivity.class);
		intent.putExtra("im_touser", userId);
		return intent;
	}
}
