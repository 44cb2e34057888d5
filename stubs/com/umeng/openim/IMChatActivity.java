package com.umeng.openim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// Stand-in for the chat kit's conversation / chatting screen: built in code, shows the title and a close button.
public class IMChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tmp_touser = getIntent().getStringExtra("im_touser");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(tmp_touser == null ? "会话" : "与 " + tmp_touser + " 聊天");
		layout.addView(title);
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
}
