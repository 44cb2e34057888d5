package com.umeng.openim;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Umeng/OpenIM chat kit behind pubapplication.pub_umeng_mIMKit: no chat service can be had, so the
// messages stay in the memory of this run's application, where every chat user logged in during the run sees them;
// the kit counts its user's unread ones, and its intents open IMChatActivity as that user.
public class IMKit {

	// 本次运行的消息 {发送者, 接收者, 内容, 已读 "0"/"1"}
	static final List<String[]> messages = new ArrayList<String[]>();
	private static Context messages_app;

	private final Context context;
	private final String imUserId;

	public IMKit(Context context, String imUserId, String appKey) {
		this.context = context;
		this.imUserId = imUserId;
		synchronized (messages) {
			if (messages_app != context.getApplicationContext()) {	// 新的一次运行
				messages_app = context.getApplicationContext();
				messages.clear();
			}
		}
	}

	// 发给当前用户而他还没打开的消息数
	public int getUnreadCount() {
		int unread_count = 0;
		synchronized (messages) {
			for (String[] m : messages) if (m[1].equals(imUserId) && m[3].equals("0")) unread_count++;
		}
		return unread_count;
	}

	// 会话列表
	public Intent getConversationActivityIntent() {
		Intent intent = new Intent(context, IMChatActivity.class);
		intent.putExtra("im_user", imUserId);
		return intent;
	}

	// 与 userId 聊天
	public Intent getChattingActivityIntent(String userId, String appKey) {
		Intent intent = getConversationActivityIntent();
		intent.putExtra("im_touser", userId);
		return intent;
	}
}
