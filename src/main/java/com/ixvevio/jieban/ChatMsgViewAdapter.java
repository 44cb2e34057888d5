/*
 * Shows a list of chat messages as speech bubbles, inflating a left-hand layout for received
 * messages and a right-hand one for sent ones. Each row shows time, sender, text, send state and
 * avatar. The text goes through biaoqing, which turns emoticon codes into inline pictures;
 * JieBanListAdapter calls it for its conversation rows too. The adapter keeps the caller's list
 * itself, so rows reflect whatever that list holds when the view next asks.
 */
package com.ixvevio.jieban;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.jieban.tools.Expressions;

import java.util.List;

/**
 * 对话气泡: the messages of ListUserSMS over its live list; received messages (getMsgType true) on
 * the left, sent ones on the right.
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	/**
	 * The list passed in, not a copy; getCount, getItem and getView all read it directly.
	 */
	private List<ChatMsgEntity> coll;
	private Context ctx;
	private LayoutInflater mInflater;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
		this.ctx = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 0 收到(左) 1 发出(右)
	@Override
	public int getItemViewType(int position) {
		return coll.get(position).getMsgType() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = coll.get(position);
		ViewHolder viewHolder;
		// The two view types let the list hand back only a view inflated for the same side, so a
		// recycled view is reused without checking its layout.
		if (convertView == null) {
			if (entity.getMsgType()) {
				convertView = mInflater.inflate(R.layout.chat_msg_left, null);
			} else {
				convertView = mInflater.inflate(R.layout.chat_msg_right, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.txt_chat_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.txt_chat_username);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.txt_chat_content);
			viewHolder.tvSendState = (TextView) convertView.findViewById(R.id.txt_chat_sendstate);
			viewHolder.ivUserHead = (ImageView) convertView.findViewById(R.id.img_chat_userhead);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvSendTime.setText(entity.getDate());
		viewHolder.tvUserName.setText(entity.getName());
		viewHolder.tvContent.setText(biaoqing(ctx, entity.getText()));
		// getSendEnd 0 = not sent
		if (entity.getSendEnd() == 0) {
			viewHolder.tvSendState.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvSendState.setVisibility(View.GONE);
		}
		String tmp_pic = entity.getUPic();
		// A null or one-character picture becomes "", which ImageManager2 treats as an empty URI,
		// so the no_person placeholder shows instead.
		if (tmp_pic == null || tmp_pic.length() <= 1) tmp_pic = "";
		ImageManager2.from(ctx).displayImage(viewHolder.ivUserHead, tmp_pic, R.drawable.no_person, 100, 100, 1, 1);
		return convertView;
	}

	// 文字中的表情代码 (如 f021) 显示为表情图片, 与 ListUserSMS 的表情格子一样用 ImageSpan
	static CharSequence biaoqing(Context ctx, String text) {
		SpannableString spannableString = new SpannableString(text == null ? "" : text);
		// Reads the text back from the spannable so a null message is searched as "" below.
		text = spannableString.toString();
		for (int i = 0; i < Expressions.expressionImgNames1.length; i++) {
			// The code is the picture name without its first and last character.
			String code = Expressions.expressionImgNames1[i].substring(1, Expressions.expressionImgNames1[i].length() - 1);
			// Each search resumes after the previous match, so repeats of one code each get their
			// own span and matches of the same code never overlap.
			for (int k = text.indexOf(code); k >= 0; k = text.indexOf(code, k + code.length()))
				spannableString.setSpan(new ImageSpan(ctx, BitmapFactory.decodeResource(ctx.getResources(), Expressions.expressionImgs1[i])),
						k, k + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public TextView tvSendState;
		public ImageView ivUserHead;
	}
}
