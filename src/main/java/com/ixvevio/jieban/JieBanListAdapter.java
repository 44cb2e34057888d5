/*
 * Builds the rows of several list and grid screens from JieBanListModel records kept in mModels.
 * Screens fill the list through the add* methods, each of which stores its arguments in shared
 * model fields whose meaning depends on the sort (text, day, addr and jblm are reused differently
 * per row kind). getView switches on the sort, inflates or reuses a layout, and fills it through
 * the show* helpers, which hide empty values. Taps handled here open UserMain, UserShow or
 * JieBanShow. Around each start the loading overlay is shown, then hidden one second later. The
 * adapter does not override getViewTypeCount, so any recycled view may come from another row kind;
 * the vh_layout check in each case handles this.
 */
package com.ixvevio.jieban;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.jieban.image.ImageFetcher;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Vector;

/**
 * 结伴列表适配器: the rows of JieBanList, JieBanMyList, MddRankingList, FriendList, MddSignList,
 * ListSMSMain, UserSMSList and the likers grid of UserShow, sibling of ListMasterAdapter.
 * list_jbmodel_sort picks the row: 1 结伴, 3 对话, 4 驴友, 6 点赞头像, 7 好友照片/签名/动态, 8 旅行签名,
 * 12 订阅/排行 (jblm picks the screen). Rows 1 and 6 handle their taps here (their screens register
 * no item click); the others are tapped through the screen's OnItemClickListener.
 */
public class JieBanListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Rows in the order they were added; only clean removes them.
	 */
	private Vector<JieBanListModel> mModels = new Vector<JieBanListModel>();

	private String c_adapter_cur_user;//当前用户
	private String c_adapter_show_user;//正在查看的用户(UserShow),其它为""

	/**
	 * Used as the decode width for full-width pictures; a 0 passed in becomes 480.
	 */
	private int mDisplaymetrics = 0;

	/**
	 * Overlay toggled by closeloadshowpar; it must be non-null for any row whose tap is handled
	 * here.
	 */
	private View loadshowFramelayout;

	/**
	 * Supplies the default no-person and no-image URLs that showuserlogo and showpic treat as "no
	 * picture".
	 */
	private pubapplication mApp;
	/**
	 * Set only by the second constructor; when null, sign pictures in sort 8 rows go through
	 * showpic instead.
	 */
	private ImageFetcher mImageFetcher;

	/**
	 * weixinapi (may be null) is not used by these rows, and of mlist/gridlist (one is null) none
	 * is needed here.
	 */
	public JieBanListAdapter(IWXAPI weixinapi,Context context,ListView mlist,GridView gridlist,View loadshowlabelframelayout,String tmp_user,String tmp_showuser,int tmp_dms,pubapplication tmp_mapp) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.loadshowFramelayout = loadshowlabelframelayout;
		this.c_adapter_cur_user=tmp_user;
		this.c_adapter_show_user=tmp_showuser;
		mDisplaymetrics = tmp_dms;
		if (mDisplaymetrics==0) mDisplaymetrics=480;
		mApp=tmp_mapp;
	}

	/**
	 * MddSignList: sign pictures are loaded through its ImageFetcher.
	 */
	public JieBanListAdapter(IWXAPI weixinapi,Context context,ListView mlist,GridView gridlist,View loadshowlabelframelayout,String tmp_user,String tmp_showuser,int tmp_dms,pubapplication tmp_mapp,ImageFetcher tmp_imagefetcher) {
		// Delegates the shared setup, then adds the fetcher.
		this(weixinapi, context, mlist, gridlist, loadshowlabelframelayout, tmp_user, tmp_showuser, tmp_dms, tmp_mapp);
		mImageFetcher=tmp_imagefetcher;
	}

	/**
	 * 结伴信息 (sort 1): c_lb is the list source (1 list, 2 the owner's list), jblm stays 0 and the
	 * tap opens JieBanShow from here (MddRankingList's row switch never sees it). The counts are
	 * "-1" when unknown (local rows). The last three values are reserved ("" from callers).
	 * With sort 12 it is a 排行/推荐 row of MddRankingList instead, tapped through the screen:
	 * c_lb is then the jblm (1 sceneryhome / 2 cityhome: jbid = area no, title, lat/lng as floats;
	 * 4 MddSignList: user fields, fyprice = km; 5 browser: addr = URL; 6 shopinfo: title, pic,
	 * text = address, tel; 8 JieBanJYList: jbid, title).
	 */
	public void addJieBanListView(
			int c_sort,
			int c_lb,
			String c_jbid,
			String c_userno,
			String tmp_userpic,
			String tmp_username,
			String tmp_usersex,
			int tmp_userrz,
			String c_cfd,
			String c_title,
			String c_cxdate,
			String c_pic,
			String c_text,
			String c_day,
			String c_fyprice,
			String c_lat,
			String c_lng,
			String c_addr,
			String c_tel,
			String c_qq,
			String c_wx,
			String c_date,
			String c_hfcount,
			String c_gzcount,
			String c_dtcount,
			String c_ishot,
			String c_showflag,
			String c_linkcity,
			String c_linkscenery,
			String tmp_remark1,
			String tmp_remark2,
			String tmp_remark3
			){
		// A fresh model per row; any field not set here keeps whatever JieBanListModel starts it
		// with.
		JieBanListModel gvm = new JieBanListModel();
		gvm.list_jbmodel_sort=c_sort;
		// c_lb means the list source only for sort 1; for any other sort it becomes jblm, e.g.
		// sort 12 with c_lb 4 makes getView show fyprice as km beside the user's picture.
		if (c_sort==1){
			gvm.list_jbmodel_lb=c_lb;
		}else{
			gvm.list_jbmodel_jblm=c_lb;
		}
		gvm.list_jbmodel_jbid=c_jbid;
		gvm.list_jbmodel_user=c_userno;
		gvm.list_jbmodel_userpic=tmp_userpic;
		gvm.list_jbmodel_username=tmp_username;
		gvm.list_jbmodel_usersex=tmp_usersex;
		gvm.list_jbmodel_userrz=tmp_userrz;
		gvm.list_jbmodel_cfd=c_cfd;
		gvm.list_jbmodel_title=c_title;
		gvm.list_jbmodel_cxdate=c_cxdate;
		gvm.list_jbmodel_pic=c_pic;
		gvm.list_jbmodel_text=c_text;
		gvm.list_jbmodel_day=c_day;
		gvm.list_jbmodel_fyprice=c_fyprice;
		gvm.list_jbmodel_lat=c_lat;
		gvm.list_jbmodel_lng=c_lng;
		gvm.list_jbmodel_addr=c_addr;
		gvm.list_jbmodel_tel=c_tel;
		gvm.list_jbmodel_qq=c_qq;
		gvm.list_jbmodel_wx=c_wx;
		gvm.list_jbmodel_date=c_date;
		gvm.list_jbmodel_hfcount=c_hfcount;
		gvm.list_jbmodel_gzcount=c_gzcount;
		gvm.list_jbmodel_dtcount=c_dtcount;
		gvm.list_jbmodel_ishot=c_ishot;
		gvm.list_jbmodel_showflag=c_showflag;
		gvm.list_jbmodel_linkcity=c_linkcity;
		gvm.list_jbmodel_linkscenery=c_linkscenery;
		// The row appears only after the caller notifies the list of the change.
		mModels.add(gvm);
	}

	/**
	 * 我的订阅 (sort 12): tmp_type "1" is a city, any other a scenery. jblm 8 opens JieBanJYList
	 * with jbid/title in MddRankingList.
	 */
	public void addJieBanDYListView(
			int tmp_sort,
			String tmp_id,
			String tmp_name,
			String tmp_type
			){
		JieBanListModel gvm = new JieBanListModel();
		gvm.list_jbmodel_sort=tmp_sort;
		// Always jblm 8, so getView's sort 12 case takes its non-4 branch and shows the 城市/景区 text
		// and the model's pic.
		gvm.list_jbmodel_jblm=8;
		gvm.list_jbmodel_jbid=tmp_id;
		gvm.list_jbmodel_title=tmp_name;
		// Written as "1".equals so a null type counts as scenery rather than throwing.
		if ("1".equals(tmp_type)){
			gvm.list_jbmodel_text="城市";
		}else{
			gvm.list_jbmodel_text="景区";
		}
		mModels.add(gvm);
	}

	/**
	 * 对话 (sort 3, tmp_a = last message) and 驴友 (sort 4, tmp_a = sex, tmp_b = distance or
	 * service text). c_read 0 shows the unread badge stationFlayNew; c_zdid goes to ListUserSMS
	 * as c_iszd. The current user's name/picture/sex and the width are not needed by the row.
	 */
	public void addUserSMSListView(
			int c_sort,
			int c_lb,
			String c_userno,
			String tmp_username,
			String tmp_userpic,
			String tmp_a,
			String tmp_b,
			String tmp_curname,
			String tmp_curpic,
			String tmp_cursex,
			String c_time,
			int c_read,
			String c_deviceid,
			int c_zdid,
			int tmp_dms
			){
		JieBanListModel gvm = new JieBanListModel();
		gvm.list_jbmodel_sort=c_sort;
		gvm.list_jbmodel_lb=c_lb;
		gvm.list_jbmodel_user=c_userno;
		gvm.list_jbmodel_username=tmp_username;
		gvm.list_jbmodel_userpic=tmp_userpic;
		// A conversation row stores only the last message; sex is left as the model's default.
		if (c_sort==3){
			gvm.list_jbmodel_text=tmp_a;
		}else{
			gvm.list_jbmodel_usersex=tmp_a;
			gvm.list_jbmodel_text=tmp_b;
		}
		gvm.list_jbmodel_date=c_time;
		// Only 0 makes getView show the unread badge; any other value hides it.
		gvm.list_jbmodel_read=c_read;
		gvm.list_jbmodel_zdid=c_zdid;
		mModels.add(gvm);
	}

	/**
	 * 好友的照片/签名/动态 (sort 7): jbid = record id, hfcount = comment count, showflag "1" = liked
	 * by the current user, c_ly = FriendList's c_go_lb.
	 */
	public void addFriendListView(
			int c_sort,
			String c_userno,
			String tmp_username,
			String tmp_usersex,
			String tmp_userpic,
			int tmp_userrz,
			String c_id,
			String c_title,
			String c_text,
			String c_pic,
			String c_pic2,
			String c_pic3,
			String c_date,
			String c_plcount,
			String c_showflag,
			int c_ly
			){
		JieBanListModel gvm = new JieBanListModel();
		gvm.list_jbmodel_sort=c_sort;
		// c_ly is kept in lb.
		gvm.list_jbmodel_lb=c_ly;
		gvm.list_jbmodel_user=c_userno;
		gvm.list_jbmodel_username=tmp_username;
		gvm.list_jbmodel_usersex=tmp_usersex;
		gvm.list_jbmodel_userpic=tmp_userpic;
		gvm.list_jbmodel_userrz=tmp_userrz;
		gvm.list_jbmodel_jbid=c_id;
		gvm.list_jbmodel_title=c_title;
		gvm.list_jbmodel_text=c_text;
		gvm.list_jbmodel_pic=c_pic;
		gvm.list_jbmodel_pic2=c_pic2;
		gvm.list_jbmodel_pic3=c_pic3;
		gvm.list_jbmodel_date=c_date;
		gvm.list_jbmodel_hfcount=c_plcount;
		gvm.list_jbmodel_showflag=c_showflag;
		mModels.add(gvm);
	}

	/**
	 * 旅行签名 (sort 8). MddSignList reads: title = place (link name, else area name; "0" = none),
	 * day = sign text, text = signature picture, addr = km (gls), hfcount = comment count. The row
	 * with id "0" is the footprint map (c_mappic, a local file) and cannot be tapped.
	 */
	public void addMddSignListView(
			int c_sort,
			int c_lb,
			String c_id,
			String c_signsort,
			String c_userno,
			String tmp_username,
			String tmp_userpic,
			String tmp_usersex,
			int tmp_userrz,
			String c_linkid,
			String c_linkname,
			String c_areaname,
			String c_gls,
			String c_glat,
			String c_glng,
			String c_pic,
			String c_lypic,
			String c_lytxt,
			String c_date,
			String c_mappic,
			String c_plcount
			){
		JieBanListModel gvm = new JieBanListModel();
		gvm.list_jbmodel_sort=c_sort;
		gvm.list_jbmodel_lb=c_lb;
		gvm.list_jbmodel_jbid=c_id;
		gvm.list_jbmodel_user=c_userno;
		gvm.list_jbmodel_username=tmp_username;
		gvm.list_jbmodel_userpic=tmp_userpic;
		gvm.list_jbmodel_usersex=tmp_usersex;
		gvm.list_jbmodel_userrz=tmp_userrz;
		// A link name of one character or less falls back to the area name, e.g. "0" (length 1)
		// shows the area name instead.
		if (c_linkname.length()>1){
			gvm.list_jbmodel_title=c_linkname;
		}else{
			gvm.list_jbmodel_title=c_areaname;
		}
		gvm.list_jbmodel_addr=c_gls;
		gvm.list_jbmodel_lat=c_glat;
		gvm.list_jbmodel_lng=c_glng;
		gvm.list_jbmodel_pic=c_pic;
		// text holds the signature picture and day the sign text; getView's sort 8 case reads them
		// that way round.
		gvm.list_jbmodel_text=c_lypic;
		gvm.list_jbmodel_day=c_lytxt;
		gvm.list_jbmodel_date=c_date;
		gvm.list_jbmodel_mappic=c_mappic;
		gvm.list_jbmodel_hfcount=c_plcount;
		mModels.add(gvm);
	}

	/**
	 * 点赞头像 (UserShow likers grid, sort 6), same arguments as ListMasterAdapter.addGZListView.
	 */
	public void addGZListView(
			int c_sort,
			String c_id,
			String c_userno,
			String tmp_userpic,
			String tmp_username
			){
		// Only id, user and picture are set; the grid cell shows just the avatar.
		JieBanListModel gvm = new JieBanListModel();
		gvm.list_jbmodel_sort=c_sort;
		gvm.list_jbmodel_jbid=c_id;
		gvm.list_jbmodel_user=c_userno;
		gvm.list_jbmodel_userpic=tmp_userpic;
		gvm.list_jbmodel_username=tmp_username;
		mModels.add(gvm);
	}

	/**
	 * Removes every row; callers call notifyDataSetChanged themselves.
	 */
	public void clean() {
		// Views already on screen keep their old rows until the list is notified.
		mModels.clear();
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null rather than an index exception.
		return position >= getCount() ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each row, so the map row can be left untappable.
		return false;
	}

	/**
	 * The footprint map row of MddSignList (sort 8, id "0") is not a record.
	 */
	@Override
	public boolean isEnabled(int position) {
		JieBanListModel model = mModels.get(position);
		// The sort test comes first, so jbid is read only for sort 8 rows; those must carry a
		// non-null id.
		return !(model.list_jbmodel_sort==8 && model.list_jbmodel_jbid.equals("0"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners created below can capture this row's model.
		final JieBanListModel model = mModels.get(position);
		ViewHolder list_holder = null;
		// Each case rebinds every view it uses, because a recycled view still shows the previous
		// row's values and visibility.
		switch (model.list_jbmodel_sort){
			case 1: //结伴信息
				// Rebuilds when the recycled view was inflated from another layout; every inflated
				// row sets its holder as tag, so the cast holds for views from this adapter.
				if (convertView == null || ((ViewHolder) convertView.getTag()).vh_layout != R.layout.jbl_jiebanlistview) {
					list_holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.jbl_jiebanlistview, null);
					list_holder.vh_layout = R.layout.jbl_jiebanlistview;
					list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbl_jb_userlogo);
					list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_jbl_jb_username);
					list_holder.vh_sexico = (ImageView) convertView.findViewById(R.id.img_jbl_jb_sex);
					list_holder.vh_rzico = (ImageView) convertView.findViewById(R.id.img_jbl_jb_rz);
					list_holder.vh_hot = (TextView) convertView.findViewById(R.id.txt_jbl_jb_hot);
					list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_jbl_jb_date);
					list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_jbl_jb_title);
					list_holder.vh_info = (TextView) convertView.findViewById(R.id.txt_jbl_jb_info);
					list_holder.vh_text = (TextView) convertView.findViewById(R.id.txt_jbl_jb_text);
					list_holder.vh_pic = (ImageView) convertView.findViewById(R.id.img_jbl_jb_pic);
					list_holder.vh_count = (TextView) convertView.findViewById(R.id.txt_jbl_jb_count);
					convertView.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) convertView.getTag();
				}
				showuserlogo(list_holder.vh_userlogo, model.list_jbmodel_userpic);
				list_holder.vh_username.setText(model.list_jbmodel_username);
				showsex(list_holder.vh_sexico, model.list_jbmodel_usersex);
				showrz(list_holder.vh_rzico, model.list_jbmodel_userrz);
				if ("1".equals(model.list_jbmodel_ishot)){
					list_holder.vh_hot.setVisibility(View.VISIBLE);
				}else{
					list_holder.vh_hot.setVisibility(View.GONE);
				}
				list_holder.vh_date.setText(model.list_jbmodel_date);
				list_holder.vh_title.setText(model.list_jbmodel_title);
				//出发地、出行日期、天数、预算
				String tmp_info="";
				// Only non-empty parts are joined; day and budget also skip "0". E.g. cfd "北京",
				// cxdate "", day "3", fyprice "0" gives "北京出发 3天 ".
				if (model.list_jbmodel_cfd.length()!=0) tmp_info+=model.list_jbmodel_cfd+"出发 ";
				if (model.list_jbmodel_cxdate.length()!=0) tmp_info+=model.list_jbmodel_cxdate+" ";
				if (model.list_jbmodel_day.length()!=0&&!model.list_jbmodel_day.equals("0")) tmp_info+=model.list_jbmodel_day+"天 ";
				if (model.list_jbmodel_fyprice.length()!=0&&!model.list_jbmodel_fyprice.equals("0")) tmp_info+="预算"+model.list_jbmodel_fyprice+"元";
				list_holder.vh_info.setText(tmp_info);
				list_holder.vh_text.setText(model.list_jbmodel_text);
				// With height 0, ImageManager2 passes no target size, so the view's own size
				// decides the decode and the width here has no effect.
				showpic(list_holder.vh_pic, model.list_jbmodel_pic, mDisplaymetrics, 0);
				// "-1" = counts not known (rows from the local table)
				if (model.list_jbmodel_hfcount.equals("-1")){
					list_holder.vh_count.setVisibility(View.GONE);
				}else{
					list_holder.vh_count.setVisibility(View.VISIBLE);
					list_holder.vh_count.setText("回复 "+model.list_jbmodel_hfcount+"  关注 "+model.list_jbmodel_gzcount);
				}
				// Listeners are set on every bind so a recycled row opens the model it now shows,
				// not the one it showed before.
				list_holder.vh_userlogo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openuser(model);
					}
				});
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openjiebanshow(model);
					}
				});
				break;
			case 3: //对话
			case 4: //驴友
				if (convertView == null || ((ViewHolder) convertView.getTag()).vh_layout != R.layout.jbl_usersmslistview) {
					list_holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.jbl_usersmslistview, null);
					list_holder.vh_layout = R.layout.jbl_usersmslistview;
					list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbl_sms_userlogo);
					list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_jbl_sms_username);
					list_holder.vh_sexico = (ImageView) convertView.findViewById(R.id.img_jbl_sms_sex);
					list_holder.vh_text = (TextView) convertView.findViewById(R.id.txt_jbl_sms_text);
					list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_jbl_sms_time);
					list_holder.vh_new = (FrameLayout) convertView.findViewById(R.id.stationFlayNew);
					convertView.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) convertView.getTag();
				}
				showuserlogo(list_holder.vh_userlogo, model.list_jbmodel_userpic);
				list_holder.vh_username.setText(model.list_jbmodel_username);
				showsex(list_holder.vh_sexico, model.list_jbmodel_usersex);
				// Emoticon codes in the last message appear as pictures, as in the chat screen.
				list_holder.vh_text.setText(ChatMsgViewAdapter.biaoqing(mContext, model.list_jbmodel_text));
				list_holder.vh_date.setText(model.list_jbmodel_date);
				// Visibility is set both ways because a recycled row may still show the badge.
				if (model.list_jbmodel_read==0){
					list_holder.vh_new.setVisibility(View.VISIBLE);
				}else{
					list_holder.vh_new.setVisibility(View.GONE);
				}
				break;
			case 6: //点赞头像
				if (convertView == null || ((ViewHolder) convertView.getTag()).vh_layout != R.layout.jbl_gzgridview) {
					list_holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.jbl_gzgridview, null);
					list_holder.vh_layout = R.layout.jbl_gzgridview;
					list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbl_gz_userlogo);
					convertView.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) convertView.getTag();
				}
				showuserlogo(list_holder.vh_userlogo, model.list_jbmodel_userpic);
				// Set on the whole cell, since the likers grid registers no item click.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 正在查看的就是此人时不再进入
						if (!model.list_jbmodel_user.equalsIgnoreCase(c_adapter_show_user)) openuser(model);
					}
				});
				break;
			case 7: //好友照片/签名/动态
				if (convertView == null || ((ViewHolder) convertView.getTag()).vh_layout != R.layout.jbl_friendlistview) {
					list_holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.jbl_friendlistview, null);
					list_holder.vh_layout = R.layout.jbl_friendlistview;
					list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbl_fr_userlogo);
					list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_jbl_fr_username);
					list_holder.vh_sexico = (ImageView) convertView.findViewById(R.id.img_jbl_fr_sex);
					list_holder.vh_rzico = (ImageView) convertView.findViewById(R.id.img_jbl_fr_rz);
					list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_jbl_fr_date);
					list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_jbl_fr_title);
					list_holder.vh_text = (TextView) convertView.findViewById(R.id.txt_jbl_fr_text);
					list_holder.vh_pic = (ImageView) convertView.findViewById(R.id.img_jbl_fr_pic);
					list_holder.vh_pic2 = (ImageView) convertView.findViewById(R.id.img_jbl_fr_pic2);
					list_holder.vh_pic3 = (ImageView) convertView.findViewById(R.id.img_jbl_fr_pic3);
					list_holder.vh_count = (TextView) convertView.findViewById(R.id.txt_jbl_fr_pl);
					list_holder.vh_info = (TextView) convertView.findViewById(R.id.txt_jbl_fr_zan);
					convertView.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) convertView.getTag();
				}
				showuserlogo(list_holder.vh_userlogo, model.list_jbmodel_userpic);
				list_holder.vh_username.setText(model.list_jbmodel_username);
				showsex(list_holder.vh_sexico, model.list_jbmodel_usersex);
				showrz(list_holder.vh_rzico, model.list_jbmodel_userrz);
				list_holder.vh_date.setText(model.list_jbmodel_date);
				showtext(list_holder.vh_title, model.list_jbmodel_title);
				showtext(list_holder.vh_text, model.list_jbmodel_text);
				// Each of the three thumbnails is decoded at 98×98; an empty one is hidden by
				// showpic.
				showpic(list_holder.vh_pic, model.list_jbmodel_pic, 98, 98);
				showpic(list_holder.vh_pic2, model.list_jbmodel_pic2, 98, 98);
				showpic(list_holder.vh_pic3, model.list_jbmodel_pic3, 98, 98);
				list_holder.vh_count.setText("评论 "+model.list_jbmodel_hfcount);
				// vh_info here is the liked mark, visible only when showflag is "1".
				if ("1".equals(model.list_jbmodel_showflag)){
					list_holder.vh_info.setVisibility(View.VISIBLE);
				}else{
					list_holder.vh_info.setVisibility(View.GONE);
				}
				// Only the avatar tap is handled here; a tap elsewhere on the row reaches the
				// screen's item listener.
				list_holder.vh_userlogo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openuser(model);
					}
				});
				break;
			case 8: //旅行签名
				if (convertView == null || ((ViewHolder) convertView.getTag()).vh_layout != R.layout.jbl_signlistview) {
					list_holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.jbl_signlistview, null);
					list_holder.vh_layout = R.layout.jbl_signlistview;
					list_holder.vh_mappic = (ImageView) convertView.findViewById(R.id.img_jbl_sign_map);
					list_holder.vh_layinfo = (LinearLayout) convertView.findViewById(R.id.lay_jbl_sign_info);
					list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbl_sign_userlogo);
					list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_jbl_sign_username);
					list_holder.vh_sexico = (ImageView) convertView.findViewById(R.id.img_jbl_sign_sex);
					list_holder.vh_rzico = (ImageView) convertView.findViewById(R.id.img_jbl_sign_rz);
					list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_jbl_sign_date);
					list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_jbl_sign_place);
					list_holder.vh_text = (TextView) convertView.findViewById(R.id.txt_jbl_sign_text);
					list_holder.vh_pic = (ImageView) convertView.findViewById(R.id.img_jbl_sign_pic);
					list_holder.vh_pic2 = (ImageView) convertView.findViewById(R.id.img_jbl_sign_lypic);
					list_holder.vh_count = (TextView) convertView.findViewById(R.id.txt_jbl_sign_count);
					convertView.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) convertView.getTag();
				}
				// The map row and a record row share one layout, so both branches set both
				// visibilities to undo what a recycled row left.
				if (model.list_jbmodel_jbid.equals("0")){
					//足迹地图
					list_holder.vh_layinfo.setVisibility(View.GONE);
					list_holder.vh_mappic.setVisibility(View.VISIBLE);
					// Height 0 again means no target size; the placeholder is no_pic rather than
					// the load_no_jbpic that showpic uses.
					ImageManager2.from(mContext).displayImage(list_holder.vh_mappic, model.list_jbmodel_mappic, R.drawable.no_pic, mDisplaymetrics, 0
							, 1, 1);
				}else{
					list_holder.vh_mappic.setVisibility(View.GONE);
					list_holder.vh_layinfo.setVisibility(View.VISIBLE);
					showuserlogo(list_holder.vh_userlogo, model.list_jbmodel_userpic);
					list_holder.vh_username.setText(model.list_jbmodel_username);
					showsex(list_holder.vh_sexico, model.list_jbmodel_usersex);
					showrz(list_holder.vh_rzico, model.list_jbmodel_userrz);
					list_holder.vh_date.setText(model.list_jbmodel_date);
					list_holder.vh_title.setText(model.list_jbmodel_title);
					showtext(list_holder.vh_text, model.list_jbmodel_day);
					// The fetcher is used only when present and the picture has more than one
					// character; otherwise showpic hides a short value or loads it through
					// ImageManager2.
					if (mImageFetcher!=null && model.list_jbmodel_pic.length()>1){
						list_holder.vh_pic.setVisibility(View.VISIBLE);
						mImageFetcher.loadImage(model.list_jbmodel_pic, list_holder.vh_pic);
					}else{
						showpic(list_holder.vh_pic, model.list_jbmodel_pic, mDisplaymetrics, 0);
					}
					//手写签名
					showpic(list_holder.vh_pic2, model.list_jbmodel_text, 0, 0);
					// addr carries the distance in km for sign rows.
					list_holder.vh_count.setText(model.list_jbmodel_addr+"公里  评论 "+model.list_jbmodel_hfcount);
					list_holder.vh_userlogo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openuser(model);
						}
					});
				}
				break;
			case 12: //订阅/排行
				if (convertView == null || ((ViewHolder) convertView.getTag()).vh_layout != R.layout.jbl_dylistview) {
					list_holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.jbl_dylistview, null);
					list_holder.vh_layout = R.layout.jbl_dylistview;
					list_holder.vh_pic = (ImageView) convertView.findViewById(R.id.img_jbl_dy_pic);
					list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_jbl_dy_title);
					list_holder.vh_text = (TextView) convertView.findViewById(R.id.txt_jbl_dy_text);
					convertView.setTag(list_holder);
				} else {
					list_holder = (ViewHolder) convertView.getTag();
				}
				list_holder.vh_title.setText(model.list_jbmodel_title);
				// jblm 4 is the walking-distance ranking, where fyprice carries the km and the row
				// shows the user's avatar.
				if (model.list_jbmodel_jblm==4){
					//行走里程
					showtext(list_holder.vh_text, model.list_jbmodel_fyprice+"公里");
					// Set visible explicitly because showuserlogo never touches visibility, while
					// showpic in the other branch may have hidden this view on a recycled row.
					list_holder.vh_pic.setVisibility(View.VISIBLE);
					showuserlogo(list_holder.vh_pic, model.list_jbmodel_userpic);
				}else{
					showtext(list_holder.vh_text, model.list_jbmodel_text);
					showpic(list_holder.vh_pic, model.list_jbmodel_pic, 100, 100);
				}
				break;
		}
		// Sort values without a case above return convertView as passed in.
		return convertView;
	}

	private void showuserlogo(ImageView v, String tmp_pic){
		// A missing or default picture loads "", which ImageManager2 shows as the no_person
		// placeholder; the background is set to match.
		if (tmp_pic.length()<=1||tmp_pic.equals(mApp.c_pic_default_noperson)){
			v.setBackgroundResource(R.drawable.no_person);
			ImageManager2.from(mContext).displayImage(v, "", R.drawable.no_person, 100, 100
					, 1, 1);
		}else{
			// The loading background stays behind the image while it is fetched; a failed load
			// shows no_person.
			v.setBackgroundResource(R.drawable.loading);
			ImageManager2.from(mContext).displayImage(v, tmp_pic, R.drawable.no_person, 100, 100
					, 1, 1);
		}
	}

	/**
	 * A picture of one character or less, or the default no-image URL, hides the view.
	 */
	private void showpic(ImageView v, String tmp_pic, int tmp_w, int tmp_h){
		if (tmp_pic.length()<=1||tmp_pic.equals(mApp.c_pic_default_noimg)){
			v.setVisibility(View.GONE);
		}else{
			v.setVisibility(View.VISIBLE);
			// Placeholder load_no_jbpic shows while loading and on failure.
			ImageManager2.from(mContext).displayImage(v, tmp_pic, R.drawable.load_no_jbpic, tmp_w, tmp_h
					, 1, 1);
		}
	}

	// "" or the server's "0" (none) hides the text.
	private void showtext(TextView v, String tmp_text){
		if (tmp_text.length()==0||tmp_text.equals("0")){
			v.setVisibility(View.GONE);
		}else{
			v.setVisibility(View.VISIBLE);
			v.setText(tmp_text);
		}
	}

	// Any sex other than "男" is shown as female; no sex hides the icon.
	private void showsex(ImageView v, String tmp_sex){
		if (tmp_sex.length()==0){
			v.setVisibility(View.GONE);
		}else{
			v.setVisibility(View.VISIBLE);
			if (tmp_sex.equalsIgnoreCase("男")){
				v.setImageResource(R.drawable.icon_male);
			}else{
				v.setImageResource(R.drawable.icon_female);
			}
		}
	}

	// Only 1 shows the verified badge.
	private void showrz(ImageView v, int tmp_rz){
		if (tmp_rz==1){
			v.setImageResource(R.drawable.icon_rz);
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the user's own page when the row's user is the current one (compared ignoring case),
	 * otherwise UserShow with that user's number, name and picture.
	 */
	private void openuser(JieBanListModel model){
		closeloadshowpar(true);
		Intent mainIntent = new Intent();
		if (model.list_jbmodel_user.equalsIgnoreCase(c_adapter_cur_user)){
			mainIntent.setClass(mContext, UserMain.class);
		}else{
			mainIntent.setClass(mContext, UserShow.class);
			Bundle bundle=new Bundle();
			bundle.putString("c_user",model.list_jbmodel_user);
			bundle.putString("c_username",model.list_jbmodel_username);
			bundle.putString("c_userpic",model.list_jbmodel_userpic);
			// Passed as the string "0".
			bundle.putString("c_read_flag", "0");
			mainIntent.putExtras(bundle);
		}
		// The overlay is shown before the start and its hiding is queued right after, so it covers
		// the switch for about a second.
		mContext.startActivity(mainIntent);
		closeloadshowpar(false);
	}

	/**
	 * Copies every trip field of the row into JieBanShow's extras so the detail screen can draw
	 * them.
	 */
	private void openjiebanshow(JieBanListModel model){
		closeloadshowpar(true);
		Intent mainIntent = new Intent();
		mainIntent.setClass(mContext, JieBanShow.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_jb_jbid", model.list_jbmodel_jbid);
		bundle.putString("c_jb_user", model.list_jbmodel_user);
		bundle.putString("c_jb_userpic", model.list_jbmodel_userpic);
		bundle.putString("c_jb_username", model.list_jbmodel_username);
		bundle.putString("c_jb_usersex", model.list_jbmodel_usersex);
		// The only int field; it travels as its string form, e.g. 1 becomes "1".
		bundle.putString("c_jb_userrz", String.valueOf(model.list_jbmodel_userrz));
		bundle.putString("c_jb_cfd", model.list_jbmodel_cfd);
		bundle.putString("c_jb_title", model.list_jbmodel_title);
		bundle.putString("c_jb_pic", model.list_jbmodel_pic);
		bundle.putString("c_jb_text", model.list_jbmodel_text);
		bundle.putString("c_jb_cxdate", model.list_jbmodel_cxdate);
		bundle.putString("c_jb_day", model.list_jbmodel_day);
		bundle.putString("c_jb_fyprice", model.list_jbmodel_fyprice);
		bundle.putString("c_jb_lat", model.list_jbmodel_lat);
		bundle.putString("c_jb_lng", model.list_jbmodel_lng);
		bundle.putString("c_jb_addr", model.list_jbmodel_addr);
		bundle.putString("c_jb_tel", model.list_jbmodel_tel);
		bundle.putString("c_jb_qq", model.list_jbmodel_qq);
		bundle.putString("c_jb_wx", model.list_jbmodel_wx);
		bundle.putString("c_jb_date", model.list_jbmodel_date);
		bundle.putString("c_jb_gzcount", model.list_jbmodel_gzcount);
		bundle.putString("c_jb_dtcount", model.list_jbmodel_dtcount);
		bundle.putString("c_jb_hfcount", model.list_jbmodel_hfcount);
		bundle.putString("c_jb_showflag", model.list_jbmodel_showflag);
		bundle.putString("c_jb_linkcity", model.list_jbmodel_linkcity);
		bundle.putString("c_jb_linkscenery", model.list_jbmodel_linkscenery);
		mainIntent.putExtras(bundle);
		mContext.startActivity(mainIntent);
		closeloadshowpar(false);
	}

	/**
	 * true shows the loading overlay at once; false hides it 1000 ms later (as ListMasterAdapter).
	 */
	private void closeloadshowpar(boolean b_flag){
		if (b_flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			// The Handler is created on the calling thread, the thread of the click listeners, so
			// the delayed hide runs there.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

	/**
	 * vh_layout is the layout the holder belongs to, so a recycled row of another kind is not
	 * reused. vh_info is the trip line in jbl_jiebanlistview and the "liked" mark in
	 * jbl_friendlistview; vh_pic2 is the signature picture in jbl_signlistview.
	 */
	public final class ViewHolder {
		/**
		 * The layout resource id this holder was built for; getView compares it with the layout it
		 * needs before reusing a view.
		 */
		public int vh_layout;
		public ImageView vh_userlogo;//用户头像
		public TextView vh_username;//用户名称
		public ImageView vh_sexico;//性别
		public ImageView vh_rzico;//认证
		public TextView vh_hot;//热门
		public TextView vh_date;//时间
		public TextView vh_title;//主题
		public TextView vh_info;
		public TextView vh_text;//内容
		public ImageView vh_pic;
		public ImageView vh_pic2;
		public ImageView vh_pic3;
		public TextView vh_count;//回复、评论数
		public FrameLayout vh_new;//未读标志
		public LinearLayout vh_layinfo;
		public ImageView vh_mappic;//足迹地图
	}
}
