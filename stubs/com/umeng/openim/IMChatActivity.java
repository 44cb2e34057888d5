/*
 * Each call to show() clears the list and rebuilds it from IMKit.messages while holding that
 * list's lock; it runs on every resume and after each send. A chat view sets the read flag of each
 * message it shows that was sent to im_user, and that flag is what IMKit.getUnreadCount counts.
 */
package com.umeng.openim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

// Stand-in for the chat kit's conversation and chatting screens, built in code over IMKit's messages: with
// im_touser it shows the chat of im_user with that user (opening reads the messages to im_user) and sends what is
// typed; without, it lists im_user's conversations, the newest first, with their last message.
public class IMChatActivity extends Activity {

	private String me, touser;
	private LinearLayout lay_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = getIntent().getStringExtra("im_user");
		touser = getIntent().getStringExtra("im_touser");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(touser == null ? "会话" : touser);
		layout.addView(title);
		lay_list = new LinearLayout(this);
		lay_list.setOrientation(LinearLayout.VERTICAL);
		layout.addView(lay_list);
		if (touser != null) {
			final EditText edt_text = new EditText(this);
			layout.addView(edt_text);
			Button btn_send = new Button(this);
			btn_send.setText("发送");
			btn_send.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String tmp_text = edt_text.getText().toString().trim();
					if (tmp_text.length() == 0) return;
					synchronized (IMKit.messages) {
						IMKit.messages.add(new String[] { me, touser, tmp_text, "0" });
					}
					edt_text.setText("");
					show();
				}
			});
			layout.addView(btn_send);
		}
		Button btn_close = new Button(this);
		btn_close.setText("关闭");
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(btn_close);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		show();
	}

	private void show() {
		lay_list.removeAllViews();
		LinkedHashMap<String, String> last = new LinkedHashMap<String, String>();	// 对方 -> 最后一条
		synchronized (IMKit.messages) {
			for (String[] m : IMKit.messages) {
				if (!m[0].equals(me) && !m[1].equals(me)) continue;
				String other = m[0].equals(me) ? m[1] : m[0];
				if (touser == null) {
					last.remove(other);
					last.put(other, m[2]);
				} else if (other.equals(touser)) {
					if (m[1].equals(me)) m[3] = "1";
					row((m[0].equals(me) ? "我" : other) + "：" + m[2], null);
				}
			}
		}
		List<String> others = new ArrayList<String>(last.keySet());
		for (int i = others.size() - 1; i >= 0; i--) row(others.get(i) + "：" + last.get(others.get(i)), others.get(i));
	}

	// 一行; 会话行点开与 other 的聊天
	private void row(String text, final String other) {
		TextView txt = new TextView(this);
		txt.setText(text);
		if (other != null) txt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new android.content.Intent(getIntent()).putExtra("im_touser", other));
			}
		});
		lay_list.addView(txt);
	}
}
