/*
 * Turns a vector of ListViewModel rows into views for a ListView or GridView, with one layout per
 * value of list_model_sort. Callers fill rows through the add methods, and each method sets only
 * the fields its row type reads. getView then switches on the sort to inflate or reuse a layout,
 * bind text and images, and attach click listeners that open other screens with Bundles. Clicks
 * that open a screen show the host's loading overlay first and hide it a second after launching.
 * Scroll state locks and unlocks a SyncImageLoader, and the share dialog sends text or images to
 * WeChat through IWXAPI, either as a request or as a reply.
 */
package com.ixvevio.jieban;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevio.jieban.image.CircleDrawable;
import com.ixvevio.jieban.tools.MMAlert;
import com.ixvevio.jieban.tools.SyncImageLoader;
import com.ixvevio.jieban.tools.SyncImageLoader.OnImageLoadListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Rows are kept in mModels in the order the add methods are called. getCount and getItem read that
 * vector directly, so an item's position is its index at the moment getView runs.
 */
public class ListMasterAdapter extends BaseAdapter {

	/**
	 * Built from the constructor's context and used by getView to inflate every row layout.
	 */
	private LayoutInflater mInflater;
	/**
	 * Either of these views may be null. The constructor attaches the scroll listener only to the
	 * views it is given, and loadImage prefers the grid's visible range over the list's when both
	 * exist.
	 */
	private ListView mListView;
	private GridView mGridView;
	private Context mContext;
 
	/**
	 * Backing rows for the adapter. Each add method appends one model, clean empties the vector
	 * and clear(position) removes one entry. None of these methods calls notifyDataSetChanged, so
	 * callers must do that after changing rows.
	 */
	private Vector<ListViewModel> mModels = new Vector<ListViewModel>(); 
	/**
	 * Shared scratch reference to the holder of the row being bound. getView resets it to null on
	 * each call, then either creates a new holder or takes one from the recycled view's tag.
	 */
	ViewHolder list_holder = null; 	
	
	/**
	 * User number of the signed-in user. It is compared case-insensitively with a row's user to
	 * choose between the own main screen and another user's profile screen when an avatar is
	 * tapped.
	 */
	private String c_adapter_cur_user;
	
	/**
	 * Set by cases 4 and 13 of getView. true means the position had not been rendered before and
	 * is appended to tmp_viewListtag. false means it was found there, and
	 * syncImageLoader.destroy() is called.
	 */
	private Boolean tmp_viewListflag=true;
	/**
	 * Positions already rendered by cases 4 and 13, searched linearly on each bind of those sorts.
	 * Entries are never removed in this class, and clean() does not reset the list.
	 */
	private ArrayList<Integer> tmp_viewListtag = new ArrayList<Integer>();
	/**
	 * Screen width in pixels as passed by the caller. The constructor replaces zero with 480, and
	 * the check is repeated before full-width images are requested. The value feeds the grid cell
	 * calculation and the full-width ImageManager2 calls.
	 */
	private int mDisplaymetrics = 0;
	/**
	 * Placeholder picture address used for rows without a photo. A picture equal to it is treated
	 * the same as an empty picture, with the no_pic drawable and an empty address in place of the
	 * model's value.
	 */
	private String c_pic_default_noimg="http://m.tripmate.example/img/noimg/no_pic_300x205.png";
	/**
	 * Placeholder avatar address. Case 4 treats an avatar equal to it like an empty avatar and
	 * shows the no_person drawable instead.
	 */
	private String c_pic_default_noperson="http://m.tripmate.example/img/noimg/no_person_40x40.png";

	/**
	 * Full-width, wrap-height params given to the main image of a detail row that has only one
	 * picture.
	 */
	private LinearLayout.LayoutParams mlayoutParam;
	/**
	 * The 98 params are a square thumbnail sized by the photo_thumbnail_size dimension and are
	 * used for the main image of multi-picture detail rows. The 160 params are two grid cells wide
	 * and one cell high, and the mood row uses them when it has a single picture.
	 */
	private LinearLayout.LayoutParams mlayoutParam_98,mlayoutParam_160;
	/**
	 * Square cells for the mood row's three-column picture grid. The b variant adds a 5 px left
	 * margin. Pictures one and four use a, so they sit flush at the start of each line of three.
	 */
	private LinearLayout.LayoutParams mlayoutParam_3a,mlayoutParam_3b;
	/**
	 * Wrap-content params whose left and top margins come from dimension resources, applied to the
	 * verification badge frame. The 38 variant pairs with the small avatar used when the year
	 * column shows, and the 48 variant pairs with the larger avatar.
	 */
	private LinearLayout.LayoutParams mlayoutParamrz38,mlayoutParamrz48;
	/**
	 * Fixed square avatar sizes for the mood row. They are set on every bind because a recycled
	 * row may hold either size.
	 */
	private RelativeLayout.LayoutParams mlayoutParam38,mlayoutParam48;
	
	/**
	 * Loading overlay owned by the hosting screen. closeloadshowpar shows it before a click
	 * launches an activity and hides it one second later.
	 */
	private View loadshowFramelayout;
	 
	/**
	 * Application object that supplies the Universal Image Loader display options and the
	 * placeholder addresses read by several row types.
	 */
	private pubapplication mApp;
	/**
	 * WeChat API handle that the share helpers use to send a request or a reply.
	 */
	private IWXAPI weixin_api;
	/**
	 * Loader whose lock, unlock, setLoadLimit and destroy calls are driven by scroll state and by
	 * cases 4 and 13 of getView.
	 */
	SyncImageLoader syncImageLoader;
	/**
	 * Static lists shared by every adapter instance. imageLoadListener2 appends each image view
	 * and drawable it fills, and listrecycleMemory trims both lists down to the most recent entry.
	 */
	static ArrayList hs_viewList = new ArrayList(); 
	static ArrayList hs_bitmapList = new ArrayList(); 
		
    /**
     * Connects the adapter to its hosting views and precomputes every layout params object, so it
     * must be built on the main thread before any row is bound. The dimension lookups return pixel
     * sizes for the current density, and the grid cell size depends on the width passed in here.
     */
    public ListMasterAdapter(IWXAPI weixinapi,Context context,ListView mlist,GridView gridlist,View loadshowlabelframelayout,String tmp_user,int tmp_dms,pubapplication tmp_mapp) {
    	mInflater = LayoutInflater.from(context);
    	// destroy() is called on the newly created loader before the adapter queues any work
    	// through it.
    	syncImageLoader = new SyncImageLoader();
		if (syncImageLoader!=null) syncImageLoader.destroy();
		
		this.mContext = context;
		this.loadshowFramelayout = loadshowlabelframelayout;
		this.mListView=mlist;
		this.mGridView=gridlist;
		this.c_adapter_cur_user=tmp_user;
		// Scroll state drives image loading. The listener locks the loader while the user drags or
		// flings, and when scrolling stops it reloads the visible range.
		if (mListView!=null) mListView.setOnScrollListener(onScrollListener);   
		if (mGridView!=null) mGridView.setOnScrollListener(onScrollListener);  
		
		weixin_api=weixinapi;
		mDisplaymetrics = tmp_dms;
		// Zero width is replaced by 480 so the cell size computed below cannot be based on a zero
		// screen.
		if (mDisplaymetrics==0) mDisplaymetrics=480;
		mApp=tmp_mapp;
		
		int tmp_38=context.getResources().getDimensionPixelSize(R.dimen.photo_thum_38);
		int tmp_48=context.getResources().getDimensionPixelSize(R.dimen.photo_thum_48);
		int tmp_78=context.getResources().getDimensionPixelSize(R.dimen.photo_thum_78);
		// Cell size for the three-column picture grid is the screen width minus the 78 dimension,
		// divided by three, less 3 px. If the width is 480 and the dimension resolves to 78 px,
		// (480 - 78) / 3 - 3 = 134 - 3 = 131. Single cells are then 131 x 131 and the double cell
		// is 262 x 131. Integer division drops any remainder before the 3 is subtracted.
		int tmp_3b=(mDisplaymetrics-tmp_78)/3-3;
		mlayoutParam48 =   new RelativeLayout.LayoutParams(tmp_48, tmp_48);
		mlayoutParam38 =   new RelativeLayout.LayoutParams(tmp_38, tmp_38);
		mlayoutParamrz38 =   new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and top margins come from dimension resources in pixels, and the right margin
        // is a fixed 10 px.
        mlayoutParamrz38.setMargins(context.getResources().getDimensionPixelSize(R.dimen.thum_f_24), context.getResources().getDimensionPixelSize(R.dimen.thum_26), 10, 0);
        mlayoutParamrz48 =   new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mlayoutParamrz48.setMargins(context.getResources().getDimensionPixelSize(R.dimen.thum_f_24), context.getResources().getDimensionPixelSize(R.dimen.thum_36), 10, 0);
        mlayoutParam_3a =   new LinearLayout.LayoutParams(tmp_3b, tmp_3b);
		mlayoutParam_3b =   new LinearLayout.LayoutParams(tmp_3b, tmp_3b);
		mlayoutParam_3b.setMargins(5, 0, 0, 0);
        mlayoutParam_160 =   new LinearLayout.LayoutParams(tmp_3b*2, tmp_3b);
		// FILL_PARENT is the older name of MATCH_PARENT, so the single main image of a detail row
		// spans the row width.
		mlayoutParam=   new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int tmp_int=context.getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_size);
		mlayoutParam_98 =   new LinearLayout.LayoutParams(tmp_int, tmp_int);

		//当前日期
		Date dt= new Date();     
		// Today's date in yyyy-MM-dd form is captured once, when the adapter is built. Case 25
		// compares trip dates against this stored string, so an adapter kept across midnight keeps
		// comparing with its creation day.
		SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd");
		tmp_nowdate = sdf.format(dt); 
    }
    
    /**
     * Appends a trip summary row, which case 1 of getView renders (case 4 renders it when c_sort
     * is 4). getView parses c_id with parseInt and tmp_fyprice with parseFloat, and calls equals
     * on the hot flag and the picture. Those arguments must therefore be non-null, and the id and
     * price must be numeric text.
     */
    public void addListView(
    		int c_sort,
    		String c_id, 
    		String c_userno, 
    		String tmp_userpic, 
    		String tmp_username,
    		String c_title,
    		String c_pic, 
    		String c_link,
    		String c_date, 
    		String c_plcount,
    		String c_gzcount,
    		String c_cur_userno,
    		String c_tmp_off,
    		String c_tmp_isopen,
    		String tmp_hot,
    		String tmp_fysort,
    		String tmp_fyprice,
    		String tmp_iszwtj
    		){  
    	// A new model is created on every call, so the same id can be added twice. Duplicates are
    	// not detected and show as two rows.
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort; 
    	gvm.list_model_id=c_id; 
    	gvm.list_model_user=c_userno;
    	gvm.list_model_userpic=tmp_userpic; 
    	gvm.list_model_username=tmp_username;
    	gvm.list_model_title=c_title;
    	gvm.list_model_pic=c_pic; 
    	gvm.list_model_link=c_link;
     	gvm.list_model_date=c_date; 
    	gvm.list_model_plcount=c_plcount; 
    	gvm.list_model_gzcount=c_gzcount; 
    	gvm.list_model_cur_user=c_cur_userno;
    	gvm.list_model_cur_isoff=c_tmp_off;
    	gvm.list_model_cur_isopen=c_tmp_isopen;
    	gvm.list_model_cur_iszwtj=tmp_iszwtj;
    	gvm.list_model_ishot=tmp_hot;
    	// The tag is fixed at 0 here. Only addDetailListView, addDownListView and
    	// addDongTaiListView take the tag from the caller.
    	gvm.list_model_tag=0;
    	gvm.list_model_fysort=tmp_fysort;
    	gvm.list_model_fyprice=tmp_fyprice;
    	mModels.add(gvm); 
    }
    
    /**
     * Appends a trip entry row for cases 2 and 5. Each of the six picture values may be a server
     * address, a local path containing /sdcard, the no-image placeholder or empty. The latitude
     * and longitude are parsed only when longer than one character. tmp_fyprice is parsed as a
     * float on every bind, so it must be numeric.
     */
    public void addDetailListView(
    		int c_sort,
    		String c_xcmid,
    		String c_id,
    		String c_userno,
    		String c_title,
     		String c_pic,
    		String c_pic2,
    		String c_pic3,
    		String c_pic4,
    		String c_pic5,
    		String c_pic6,
     		String c_addr,
    		String c_lat,
    		String c_lng,
     		String c_day,
    		String c_date, 
    		String c_plcount,
    		String c_gzcount,
    		int c_ispush,
    		String c_cur_userno,
    		int c_tag,
    		String tmp_userpic,
    		String tmp_username,
    		String tmp_fysort,
    		String tmp_fysortlinkid,
    		String tmp_fyprice,
    		String tmp_fynum
    		){  
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort;
    	gvm.list_model_xcmid=c_xcmid; 
    	gvm.list_model_id=c_id; 
    	gvm.list_model_user=c_userno;
    	gvm.list_model_userpic=tmp_userpic; 
    	gvm.list_model_username=tmp_username;
    	gvm.list_model_title=c_title;
    	gvm.list_model_pic=c_pic; 
    	gvm.list_model_pic2=c_pic2; 
    	gvm.list_model_pic3=c_pic3; 
    	gvm.list_model_pic4=c_pic4; 
    	gvm.list_model_pic5=c_pic5;
    	gvm.list_model_pic6=c_pic6;
     	gvm.list_model_addr=c_addr; 
     	gvm.list_model_lat=c_lat;
     	gvm.list_model_lng=c_lng;
     	gvm.list_model_day=c_day; 
     	gvm.list_model_date=c_date; 
    	gvm.list_model_plcount=c_plcount; 
    	gvm.list_model_gzcount=c_gzcount; 
    	gvm.list_model_ispush=c_ispush; 
    	gvm.list_model_cur_user=c_cur_userno;
    	// The switch in cases 2 and 5 reads this tag to choose the category icon.
    	gvm.list_model_tag=c_tag;
    	gvm.list_model_fysort=tmp_fysort;
    	gvm.list_model_fysortlinkid=tmp_fysortlinkid;
    	gvm.list_model_fyprice=tmp_fyprice;
    	gvm.list_model_fynum=tmp_fynum;
    	mModels.add(gvm); 
    }
    
    /**
     * Appends a follower row for case 6, which binds only the avatar. c_id must parse as an
     * integer, and getView binds the row only when the value is above zero.
     */
    public void addGZListView(
    		int c_sort,
    		String c_id, 
    		String c_userno, 
    		String tmp_userpic, 
    		String tmp_username
    		){  
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort; 
    	gvm.list_model_id=c_id; 
    	gvm.list_model_user=c_userno;
    	gvm.list_model_userpic=tmp_userpic; 
    	gvm.list_model_username=tmp_username;
    	gvm.list_model_tag=0;
    	mModels.add(gvm); 
    }
    
    /**
     * Appends a companion row for case 25. The start date goes into the date field and the trip
     * length in days into the day field; getView turns the length into an int with Integer.valueOf
     * to find the end date. The sex value is stored in the link field, which case 25 does not
     * read.
     */
    public void addJBJYListView(
    		int c_sort,
    		String c_id, 
    		String c_userno, 
    		String tmp_userpic, 
    		String tmp_username,
    		String tmp_date, 
    		String tmp_day,
    		String tmp_sex
    		){  
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort; 
    	gvm.list_model_id=c_id; 
    	gvm.list_model_user=c_userno;
    	gvm.list_model_userpic=tmp_userpic; 
    	gvm.list_model_username=tmp_username;
     	gvm.list_model_date=tmp_date; 
    	gvm.list_model_day=tmp_day; 
    	gvm.list_model_link=tmp_sex;
    	gvm.list_model_tag=0;
    	mModels.add(gvm); 
    }
    
    /**
     * Appends a want-to-go or been-there row for case 26. The type is stored in the date field and
     * the remark in the day field. Case 26 shows "想去" (want to go) when the type is "1", and "去过"
     * (been) for any other value.
     */
    public void addQGXQListView(
    		int c_sort,
    		String c_id, 
    		String c_userno, 
    		String tmp_userpic, 
    		String tmp_username,
    		String tmp_type, 
    		String tmp_remark,
    		String tmp_sex
    		){  
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort; 
    	gvm.list_model_id=c_id; 
    	gvm.list_model_user=c_userno;
    	gvm.list_model_userpic=tmp_userpic; 
    	gvm.list_model_username=tmp_username;
     	gvm.list_model_date=tmp_type; 
    	gvm.list_model_day=tmp_remark; 
    	gvm.list_model_link=tmp_sex;
    	gvm.list_model_tag=0;
    	mModels.add(gvm); 
    }
    
    /**
     * Appends a search result for cases 14 and 15. When the address equals "无" (none), the row
     * shows the user name in place of the address.
     */
    public void addSearchListView(
    		int c_sort,
    		String c_id, 
    		String c_userno,
    		String c_title,
    		String c_addr,
    		String tmp_username
    		){  
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort; 
    	gvm.list_model_id=c_id;
    	gvm.list_model_user=c_userno;
    	gvm.list_model_title=c_title;
    	gvm.list_model_addr=c_addr;
    	gvm.list_model_username=tmp_username;
     	gvm.list_model_tag=0;
    	mModels.add(gvm); 
    } 
    
    /**
     * Appends a download row for cases 17 and 18. The file name is stored in the user-name field
     * and the link id in the link field. A tmp_tag of 1 picks icon_dao in both cases, and any
     * other value picks an icon that depends on the case.
     */
    public void addDownListView(
    		int c_sort,
    		String c_id, 
    		String c_userno, 
    		String c_linkid,
    		String c_title,
    		String tmp_filename,
    		String tmp_date, 
    		String tmp_area,
    		String tmp_areaname,
    		int tmp_tag
    		){  
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort; 
    	gvm.list_model_id=c_id; 
    	gvm.list_model_user=c_userno;
    	gvm.list_model_link=c_linkid;
    	gvm.list_model_title=c_title; 
    	gvm.list_model_username=tmp_filename;
    	gvm.list_model_date=tmp_date;
    	gvm.list_model_area=tmp_area; 
    	gvm.list_model_areaname=tmp_areaname;
    	gvm.list_model_tag=tmp_tag;
    	mModels.add(gvm); 
    } 
    
    /**
     * Appends a one-line area row. Cases 19 and 20 show its title with a trailing arrow character,
     * and the two sorts differ only in the icon.
     */
    public void addDYAreaListView(
    		int tmp_sort,
    		String tmp_id, 
    		String tmp_userno, 
    		String tmp_title
    		){
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=tmp_sort; 
    	gvm.list_model_id=tmp_id; 
    	gvm.list_model_user=tmp_userno;
    	gvm.list_model_title=tmp_title;
    	gvm.list_model_tag=0;
    	mModels.add(gvm); 
    }
    
    /**
     * Appends a ranking row. Cases 21 to 24 show the user name rather than the title, so the title
     * is stored but not displayed by those cases.
     */
    public void addRankListView(
    		int tmp_sort,
    		String tmp_id,
    		String tmp_username,
    		String tmp_userno, 
    		String tmp_title
    		){ 
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=tmp_sort; 
    	gvm.list_model_id=tmp_id; 
    	gvm.list_model_user=tmp_userno; 
    	gvm.list_model_username=tmp_username;
    	gvm.list_model_title=tmp_title;
    	gvm.list_model_tag=0;
    	mModels.add(gvm); 
    }
    
    /**
     * Appends a mood or activity row for case 27. c_name is stored in the address field and shown
     * as the place line. c_ly becomes the tag that picks the source label. When tmp_user is
     * non-empty, tmp_year must contain a hyphen, because getView splits the value there into year
     * and month.
     */
    public void addDongTaiListView(
    		int c_sort,
    		String c_id,
    		String c_userno, 
    		String tmp_username,
    		String tmp_userpic,
    		String tmp_usersex,
    		int tmp_userrz,
    		String c_name,
    		String c_text,
      		String c_pic, 
      		String c_pic2, 
      		String c_pic3, 
      		String c_pic4, 
      		String c_pic5, 
      		String c_pic6, 
     		String c_date, 
    		String c_plcount,
    		int c_ly,
    		String tmp_year,
    		String tmp_user
    		){  
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort; 
    	gvm.list_model_id=c_id; 
    	gvm.list_model_user=c_userno; 
    	gvm.list_model_username=tmp_username;
    	gvm.list_model_userpic=tmp_userpic;
    	gvm.list_model_usersex=tmp_usersex;
    	gvm.list_model_userrz=tmp_userrz;
    	gvm.list_model_addr=c_name; 
    	gvm.list_model_title=c_text;
    	gvm.list_model_pic=c_pic; 
    	gvm.list_model_pic2=c_pic2; 
    	gvm.list_model_pic3=c_pic3; 
    	gvm.list_model_pic4=c_pic4; 
    	gvm.list_model_pic5=c_pic5; 
    	gvm.list_model_pic6=c_pic6; 
     	gvm.list_model_date=c_date; 
    	gvm.list_model_plcount=c_plcount; 
    	gvm.list_model_tag=c_ly;
    	gvm.list_model_day=tmp_year; 
    	gvm.list_model_cur_user=tmp_user; 
    	mModels.add(gvm); 
    }
    
    /**
     * Appends a comment row that holds only author, avatar, sex, text and date. No picture fields
     * or tag are set.
     */
    public void addDTPLListView(
    		int c_sort,
    		String c_id,
    		String c_userno, 
    		String tmp_username,
    		String tmp_userpic,
    		String tmp_usersex,
    		String c_text,
     		String c_date
    		){  
    	ListViewModel gvm=null;
    	gvm = new ListViewModel(); 
    	gvm.list_model_sort=c_sort; 
    	gvm.list_model_id=c_id; 
    	gvm.list_model_user=c_userno; 
    	gvm.list_model_username=tmp_username;
    	gvm.list_model_userpic=tmp_userpic;
    	gvm.list_model_usersex=tmp_usersex;
    	gvm.list_model_title=c_text;
     	gvm.list_model_date=c_date; 
    	mModels.add(gvm); 
    } 
  
 	/**
 	 * Empties the rows but leaves tmp_viewListtag and the static image lists unchanged.
 	 */
 	public void clean() {
    	mModels.clear();
    }
  
	/**
	 * Removes one row, and every later row shifts down by one. Their positions, and any view tags
	 * taken from those positions, no longer match until the list is redrawn. An index outside the
	 * vector throws ArrayIndexOutOfBoundsException.
	 */
	public void clear(int position) { //清除指定项
        mModels.remove(position); 
     }
	
	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing. A negative position
		// still reaches Vector.get.
		return position >= getCount() ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		 // Ids are positions, so they change after clean or clear.
		 return position;
	}
	
    /**
     * Builds the row for the model at the given position, choosing the layout and binding by
     * list_model_sort. Sorts 1, 2, 5, 25, 26 and 27 reuse convertView through a ViewHolder kept as
     * its tag. The other sorts inflate a new layout on every call and tag it with the Integer
     * position, so the image load listeners can find the row with findViewWithTag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
    	// Cleared first so that a holder left from the previous call is never bound by mistake.
    	list_holder = null;
    	final ListViewModel model = mModels.get(position);
    	switch (model.list_model_sort){
			case 1:
				// An empty id marks a filler row: the else branch below inflates the same layout
				// and hides its user, picture and button sections. A non-empty id must be numeric
				// for parseInt.
				if (model.list_model_id.length()!=0){ 
					if (Integer.parseInt(model.list_model_id)>0){
						// Holder pattern: the findViewById lookups run once per inflated view, and
						// a recycled view returns its holder from the tag.
						if (convertView == null) {
							list_holder = new ViewHolder();
							convertView = mInflater.inflate(R.layout.xcmasterlistview, null);
							
							list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_m_listyj_userlogo);
							list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_m_listyj_user);
							list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_m_listyj_title);
							list_holder.vh_pltxt = (TextView) convertView.findViewById(R.id.txt_m_xcmasterlist_pl);
							list_holder.vh_plico = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_pl);
							list_holder.vh_gztxt = (TextView) convertView.findViewById(R.id.txt_m_xcmasterlist_gz);
							list_holder.vh_gzico = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_gz);
							list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_m_listyj_date);
							list_holder.vh_xcpic = (ImageView) convertView.findViewById(R.id.img_m_listyj_pic);
							
							list_holder.vh_sjico = (FrameLayout) convertView.findViewById(R.id.fLayout_xcmasterlist_litpic);
							list_holder.vh_sjpic = (ImageView) convertView.findViewById(R.id.img_xcmasterlist_litpic);
							
							list_holder.vh_delico = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_del);
							list_holder.vh_fxico = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_fx);
							list_holder.vh_hotico = (FrameLayout) convertView.findViewById(R.id.fLayout_xcmasterlist_hot);
							
							list_holder.vh_priceico = (ImageView) convertView.findViewById(R.id.img_xcmasterlist_price);
							list_holder.vh_price = (TextView) convertView.findViewById(R.id.txt_xcmasterlist_price);
							
							list_holder.vh_layuser= (LinearLayout) convertView.findViewById(R.id.lay_xcmasterlist_userinfo);
							list_holder.vh_rlay= (RelativeLayout) convertView.findViewById(R.id.img_m_listyj_rlayout);
							list_holder.vh_laybtn= (LinearLayout) convertView.findViewById(R.id.lay_xcmasterlist_operbtn);
							
							convertView.setTag(list_holder);
						} else {
							list_holder = (ViewHolder) convertView.getTag();
						}
						
						// Visibility is restored on every bind because the recycled view may come
						// from a filler row that hid these sections.
						list_holder.vh_layuser.setVisibility(View.VISIBLE);
						list_holder.vh_rlay.setVisibility(View.VISIBLE);
						list_holder.vh_laybtn.setVisibility(View.VISIBLE);
						
						// Listeners are replaced on every bind so that each one captures the
						// current row's final model variable, which the anonymous class reads when
						// the view is clicked.
						list_holder.vh_userlogo.setOnClickListener(new OnClickListener() { 
				 			@Override
							public void onClick(View v) { 
								closeloadshowpar(true);
								// Tapping your own avatar opens the main screen with no extras.
								// Tapping another user's avatar opens the profile screen with that
								// user's number, name and avatar.
								if (model.list_model_user.equalsIgnoreCase(c_adapter_cur_user)){
									Intent mainIntent = new Intent();
									mainIntent.setClass(mContext, UserMain.class);
									mContext.startActivity(mainIntent); 
								}else{
									Intent mainIntent = new Intent();
									mainIntent.setClass(mContext, UserShow.class);
									Bundle bundle=new Bundle();
									bundle.putString("c_user",model.list_model_user);
									bundle.putString("c_username",model.list_model_username);
									bundle.putString("c_userpic",model.list_model_userpic);
									
									bundle.putString("c_read_flag", "0");
									mainIntent.putExtras(bundle);
									mContext.startActivity(mainIntent);
								}
								closeloadshowpar(false);
							}
						});
						
						list_holder.vh_plico.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
				    			// The sort is checked again when the icon is clicked. Within case
				    			// 1 the check passes, so the comment list opens with category "1"
				    			// and the trip id.
				    			if (model.list_model_sort==1){
				    				closeloadshowpar(true);
				    				Intent mainIntent = new Intent();
									mainIntent.setClass(mContext, XCPingLunList.class);
									Bundle bundle=new Bundle();
									bundle.putString("c_lb","1");
									bundle.putString("c_lbid",model.list_model_id);
									bundle.putString("c_user",model.list_model_user);
									bundle.putString("c_title",model.list_model_title); 
									
									bundle.putString("c_read_flag", "0");
									mainIntent.putExtras(bundle);
									mContext.startActivity(mainIntent); 
									closeloadshowpar(false);
				    			}
							}
						});
						
						list_holder.vh_gzico.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { 
								closeloadshowpar(true);
								Intent mainIntent = new Intent();
								mainIntent.setClass(mContext, XCMasterGZ.class);
								Bundle bundle=new Bundle();
								bundle.putString("c_lb","1");
								bundle.putString("c_lbid",model.list_model_id);
								
								bundle.putString("c_user",model.list_model_user);
					            bundle.putString("c_username",model.list_model_username);
					            bundle.putString("c_userpic",model.list_model_userpic);
								
								bundle.putString("c_title",model.list_model_title);
								bundle.putString("c_pic",model.list_model_pic); 
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false);
							}
						});
						
						// Opens the trip detail screen with the owner fields plus flags chosen by
						// sort. For sort 1 the off flag is sent as "1" whatever the model holds,
						// and the web flag is 1.
						list_holder.vh_xcpic.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { 
								closeloadshowpar(true);
								Intent mainIntent = new Intent();
								mainIntent.setClass(mContext, XCDetailList.class);
								Bundle bundle=new Bundle();
								bundle.putString("c_id",model.list_model_id);
								bundle.putString("c_title",model.list_model_title);
								
								bundle.putString("c_user",model.list_model_user);
					            bundle.putString("c_username",model.list_model_username);
					            bundle.putString("c_userpic",model.list_model_userpic);
								
								if (model.list_model_sort==1){
									bundle.putString("c_pic",model.list_model_pic);
									bundle.putString("c_isoff","1");
									bundle.putString("c_isopen",model.list_model_cur_isopen);
									bundle.putString("c_iszwtj",model.list_model_cur_iszwtj);
									
									bundle.putInt("c_cur_isweb", 1);
								}else if (model.list_model_sort==4){
									bundle.putString("c_isoff",model.list_model_cur_isoff);
									bundle.putString("c_isopen",model.list_model_cur_isopen);
									bundle.putString("c_iszwtj",model.list_model_cur_iszwtj);

									bundle.putInt("c_cur_isweb", 0);
								} 
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent); 
								closeloadshowpar(false);
							}
						});
				    	
				    	list_holder.vh_username.setText(model.list_model_username);
				    	list_holder.vh_title.setText(model.list_model_title);
				       	list_holder.vh_pltxt.setText(model.list_model_plcount);
				       	list_holder.vh_gztxt.setText(model.list_model_gzcount);
				       	list_holder.vh_date.setText(model.list_model_date);
				       	
				       	//用户图象
				    	list_holder.vh_userlogo.setBackgroundResource(R.drawable.loading);
				    	// Avatar loading goes through ImageManager2, and the loading drawable is
				    	// set as the background first.
				    	ImageManager2.from(mContext).displayImage(list_holder.vh_userlogo, model.list_model_userpic, R.drawable.no_person, 100, 100
						, 0, 0);
				    	
				    	// Owner rows show the delete and share icons; for other rows both are
				    	// hidden.
				    	if (model.list_model_user.equalsIgnoreCase(model.list_model_cur_user)){
				    		list_holder.vh_delico.setVisibility(View.VISIBLE);
				    		list_holder.vh_fxico.setVisibility(View.VISIBLE);
				    		list_holder.vh_delico.setImageResource(R.drawable.icon_delete);
				    		list_holder.vh_fxico.setImageResource(R.drawable.icon_transpond); 
				   		}else{ 
				   			list_holder.vh_delico.setVisibility(View.GONE);
				    		list_holder.vh_fxico.setVisibility(View.GONE);
				    	} 
				    	
				    	if (model.list_model_sort==4){  
				    		list_holder.vh_gzico.setVisibility(View.GONE); 
				    		list_holder.vh_plico.setVisibility(View.GONE);
				    		list_holder.vh_fxico.setVisibility(View.GONE);
				    		list_holder.vh_pltxt.setVisibility(View.GONE);
				    		list_holder.vh_gztxt.setVisibility(View.GONE);
				    	}else{
				    		list_holder.vh_gzico.setVisibility(View.VISIBLE); 
				    		list_holder.vh_plico.setVisibility(View.VISIBLE);
				    	}
				    	
				    	// The hot flag is compared with "1" exactly. Any other value, including
				    	// empty, hides the hot frame.
				    	if (model.list_model_ishot.equals("1")){
				    		list_holder.vh_hotico.setVisibility(View.VISIBLE);
				    	}else{
				    		list_holder.vh_hotico.setVisibility(View.GONE);
				    	}
				    	
				    	// Case 1 hides the small picture frame on every bind. Only case 4 can
				    	// leave it visible.
				    	list_holder.vh_sjico.setVisibility(View.GONE);
				    	list_holder.vh_sjpic.setVisibility(View.GONE); 
				    	
				    	if (mDisplaymetrics==0) mDisplaymetrics=480;
			    		// An empty picture and the placeholder address both pass an empty address
			    		// with no_pic instead of the model's value.
			    		if (model.list_model_pic.equals("")
			    			||model.list_model_pic.equals(c_pic_default_noimg)){
			    			list_holder.vh_xcpic.setBackgroundResource(R.drawable.no_pic);
			    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, "", R.drawable.no_pic, mDisplaymetrics, 0
			    					, 1, 1);
			    		}else{ 
			    			list_holder.vh_xcpic.setBackgroundResource(R.drawable.tlpic_bg);
			    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, model.list_model_pic, R.drawable.load_no_jbpic, mDisplaymetrics, 0
			    					, 1, 1);
			    		}
			    		
			    		// The price must parse as a float. For example, "0" hides the price badge,
			    		// while "120" shows "120元"; the text keeps the string exactly as supplied.
			    		if (Float.parseFloat(model.list_model_fyprice)>0){
			    			list_holder.vh_price.setText((String.valueOf(model.list_model_fyprice) +"元"));
			    			list_holder.vh_priceico.setVisibility(View.VISIBLE);
			    			list_holder.vh_price.setVisibility(View.VISIBLE); 
			    		}else{
			    			list_holder.vh_priceico.setVisibility(View.GONE);
			    			list_holder.vh_price.setVisibility(View.GONE);
			    		}
					}
				}else{
					// Filler row with an empty id. The holder is still set up so that a later real
					// row can reuse this view; only the three sections' visibility changes.
					if (convertView == null) {
						list_holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.xcmasterlistview, null);
						
						list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_m_listyj_userlogo);
						list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_m_listyj_user);
						list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_m_listyj_title);
						list_holder.vh_pltxt = (TextView) convertView.findViewById(R.id.txt_m_xcmasterlist_pl);
						list_holder.vh_plico = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_pl);
						list_holder.vh_gztxt = (TextView) convertView.findViewById(R.id.txt_m_xcmasterlist_gz);
						list_holder.vh_gzico = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_gz);
						list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_m_listyj_date);
						list_holder.vh_xcpic = (ImageView) convertView.findViewById(R.id.img_m_listyj_pic);
						
						list_holder.vh_sjico = (FrameLayout) convertView.findViewById(R.id.fLayout_xcmasterlist_litpic);
						list_holder.vh_sjpic = (ImageView) convertView.findViewById(R.id.img_xcmasterlist_litpic);
						
						list_holder.vh_delico = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_del);
						list_holder.vh_fxico = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_fx);
						list_holder.vh_hotico = (FrameLayout) convertView.findViewById(R.id.fLayout_xcmasterlist_hot);
						
						list_holder.vh_priceico = (ImageView) convertView.findViewById(R.id.img_xcmasterlist_price);
						list_holder.vh_price = (TextView) convertView.findViewById(R.id.txt_xcmasterlist_price);
						
						list_holder.vh_layuser= (LinearLayout) convertView.findViewById(R.id.lay_xcmasterlist_userinfo);
						list_holder.vh_rlay= (RelativeLayout) convertView.findViewById(R.id.img_m_listyj_rlayout);
						list_holder.vh_laybtn= (LinearLayout) convertView.findViewById(R.id.lay_xcmasterlist_operbtn);
						
						convertView.setTag(list_holder);
					} else {
						list_holder = (ViewHolder) convertView.getTag();
					}
					
					list_holder.vh_layuser.setVisibility(View.GONE);
					list_holder.vh_rlay.setVisibility(View.GONE);
					list_holder.vh_laybtn.setVisibility(View.GONE);
				}
				break;
			// Cases 2 and 5 share the detail layout. Sort 5 also hides the comment and follow
			// controls, and for the owner it drops the cover-photo icon that sort 2 shows.
			case 2: case 5:
				if (model.list_model_id.length()!=0&&Integer.parseInt(model.list_model_id)>0){
						if (convertView == null) {
							list_holder = new ViewHolder();
							convertView = mInflater.inflate(R.layout.xcdetaillistview, null);
							
							list_holder.vh_day = (TextView) convertView.findViewById(R.id.txt_m_listuseryj_day);
				   			list_holder.vh_date = (TextView) convertView.findViewById(R.id.txt_m_listuseryj_time);
				   			list_holder.vh_addico = (ImageView) convertView.findViewById(R.id.img_d_xclistview_addr);
				   			list_holder.vh_add = (TextView) convertView.findViewById(R.id.txt_m_listuseryj_addr);
				   			list_holder.vh_title = (TextView) convertView.findViewById(R.id.txt_m_listuseryj_title);
				   			list_holder.vh_pltxt = (TextView) convertView.findViewById(R.id.txt_m_xcdetailist_pl);
				   			list_holder.vh_plico = (ImageView) convertView.findViewById(R.id.img_m_xcdetailist_pl);
				   			list_holder.vh_gztxt = (TextView) convertView.findViewById(R.id.txt_m_xcdetailist_gz);
				   			list_holder.vh_gzico = (ImageView) convertView.findViewById(R.id.img_m_xcdetailist_gz);
				   			list_holder.vh_price = (TextView) convertView.findViewById(R.id.txt_d_xclistview_upload);
				   			list_holder.vh_priceico = (ImageView) convertView.findViewById(R.id.img_d_xclistview_upload);
				   			
				   			list_holder.vh_fxico = (ImageView) convertView.findViewById(R.id.img_m_xcdetailist_fx);
				    		list_holder.vh_fmico = (ImageView) convertView.findViewById(R.id.img_m_xcdetailist_fm);
				    		list_holder.vh_editico = (ImageView) convertView.findViewById(R.id.img_m_xcdetailist_edit);
				    		list_holder.vh_delico = (ImageView) convertView.findViewById(R.id.img_m_xcdetailist_del);
				    		
				    		list_holder.vh_sjpic = (ImageView) convertView.findViewById(R.id.img_xcdetaillist_tag);
				    		list_holder.vh_foothint = (TextView) convertView.findViewById(R.id.txt_m_listuseryj_show);
				    		list_holder.vh_rlay = (RelativeLayout) convertView.findViewById(R.id.img_m_listuseryj_Rlayout);
				    		list_holder.vh_xcpic = (ImageView) convertView.findViewById(R.id.img_m_listuseryj_pic);
				    		list_holder.vh_xcpic2 = (ImageView) convertView.findViewById(R.id.img_m_listuseryj_pic2);
				    		list_holder.vh_xcpic3 = (ImageView) convertView.findViewById(R.id.img_m_listuseryj_pic3);
				    		list_holder.vh_xcpic4 = (ImageView) convertView.findViewById(R.id.img_m_listuseryj_pic4);
				    		list_holder.vh_xcpic5 = (ImageView) convertView.findViewById(R.id.img_m_listuseryj_pic5);
				    		list_holder.vh_xcpic6 = (ImageView) convertView.findViewById(R.id.img_m_listuseryj_pic6);
				    	
							convertView.setTag(list_holder);
						} else {
							list_holder = (ViewHolder) convertView.getTag();
						}
						
						// The day label shows only when a day value is present. Hiding it
						// otherwise keeps a recycled row from showing an old day.
						if (model.list_model_day.length()!=0){
			    			list_holder.vh_day.setText(model.list_model_day); 
			    			list_holder.vh_day.setBackgroundResource(R.drawable.day_bg);
			    			list_holder.vh_day.setVisibility(View.VISIBLE); 
			    		} else{
			    			list_holder.vh_day.setVisibility(View.GONE); 
			    		}
			    		list_holder.vh_date.setText("时间："+model.list_model_date);
			    		list_holder.vh_add.setText(model.list_model_addr); 
			    		
			    		// A positive cost with a known category extends the title. For title "T",
			    		// category "1201", count "2" and price "300", the text is "T
			    		// (费用：宾馆酒店2人300元)". An empty or unknown category maps to an empty name,
			    		// and the plain title is used.
			    		if (Float.parseFloat(model.list_model_fyprice)>0){
			    			if (readfysorttoname_list(model.list_model_fysort).length()!=0){
			    				list_holder.vh_title.setText(model.list_model_title+" (费用："+readfysorttoname_list(model.list_model_fysort)+model.list_model_fynum+"人"+model.list_model_fyprice+"元)");
			    			}else{
			    				list_holder.vh_title.setText(model.list_model_title);
			    			}
			    		}else{
			    			list_holder.vh_title.setText(model.list_model_title);
			    		}
			    		
			    		list_holder.vh_pltxt.setText(model.list_model_plcount);
				    	list_holder.vh_gztxt.setText(model.list_model_gzcount);

						// The edit and delete icons appear only when the row's owner matches the
						// viewer passed in with the row. The cover-photo icon also requires sort
						// 2.
						if (model.list_model_user.equalsIgnoreCase(model.list_model_cur_user)){
			    			if (model.list_model_sort==2){
			    				list_holder.vh_fmico.setImageResource(R.drawable.icon_sun);
			    				list_holder.vh_fmico.setVisibility(View.VISIBLE);
							}else{
								list_holder.vh_fmico.setVisibility(View.GONE);
							}
			    			list_holder.vh_editico.setImageResource(R.drawable.icon_modifi);
			    			list_holder.vh_editico.setVisibility(View.VISIBLE);
			    			list_holder.vh_delico.setImageResource(R.drawable.icon_delete);
			    			list_holder.vh_delico.setVisibility(View.VISIBLE);
			    		}else{
			    			list_holder.vh_fmico.setVisibility(View.GONE);
			    			list_holder.vh_editico.setVisibility(View.GONE); 
			    			list_holder.vh_delico.setVisibility(View.GONE);
			    		}

			    		// The location icon is active only when the latitude text is longer than
			    		// one character and parses above 1. "0" and "0.0" both show the inactive
			    		// icon, and a longer non-numeric value makes parseFloat throw.
			    		if (model.list_model_lat.length()>1){
			    			if (Float.parseFloat(model.list_model_lat)>1){
			    				list_holder.vh_addico.setImageResource(R.drawable.icon_location);
			    			}else{
			    				list_holder.vh_addico.setImageResource(R.drawable.icon_location_no); 
			    			}
			    		}else{
			    			list_holder.vh_addico.setImageResource(R.drawable.icon_location_no); 
			    		}
		    		
						// Upload badge. State 0 hides the icon and clears the text. State 1 shows
						// the pending tag with grey "未上传" (not uploaded), and state 2 shows the
						// done tag with red "已上传" (uploaded). Other values leave the badge as the
						// recycled view had it.
						switch(model.list_model_ispush) {
			    			case 0:
			    				list_holder.vh_priceico.setVisibility(View.GONE);
					    		list_holder.vh_price.setVisibility(View.INVISIBLE); 
					    		list_holder.vh_price.setText(""); 
			    				break;
			    			case 1:
			    				list_holder.vh_priceico.setImageResource(R.drawable.tag_uploading);
			    				list_holder.vh_priceico.setVisibility(View.VISIBLE);
					    		list_holder.vh_price.setVisibility(View.VISIBLE); 
					    		list_holder.vh_price.setTextColor(Color.GRAY);
		    					list_holder.vh_price.setText("未上传"); 
			    				break;
			    			case 2:
			    				list_holder.vh_priceico.setImageResource(R.drawable.tag_uploading_ful);
			    				list_holder.vh_priceico.setVisibility(View.VISIBLE);
					    		list_holder.vh_price.setVisibility(View.VISIBLE); 
					    		list_holder.vh_price.setTextColor(Color.RED);
					    		list_holder.vh_price.setText("已上传");
			    				break;
			    		} 
	    				
	    				// Category icon by tag. Values outside 0 to 18 keep the icon the recycled
	    				// view last held.
	    				switch(model.list_model_tag) {
	    			 	 	case 0:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.moren_normal);
		    					break;
	    			 	 	case 1:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.gonglve_normal);
		    					break;
	    			 	 	case 2:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.meishi_normal);
		    					break; 
	    			 	 	case 3:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.meijing_normal);
		    					break; 
	    			 	 	case 4:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.jieban_normal);
		    					break; 
	    			 	 	case 5:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.zhusu_normal);
		    					break; 
	    			 	 	case 6:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.qiandao_normal);
		    					break; 
	    			 	 	case 7:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.faxian_normal);
		    					break; 
	    			 	 	case 8:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.gouwu_normal);
		    					break; 
	    			 	 	case 9:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.zipai_normal);
		    					break; 
	    			 	 	case 10:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.huwai_normal);
		    					break; 
	    			 	 	case 11:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.pashan_normal);
		    					break;	 
	    			 	 	case 12:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.haowan_normal);
		    					break; 
	    			 	 	case 13:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.zijia_normal);
		    					break; 
	    			 	 	case 14:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.xianju_normal);
		    					break; 
	    			 	 	case 15:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.gongyi_normal);
		    					break; 
	    			 	 	case 16:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.jinnang_normal);
		    					break;	
	    			 	 	case 17:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.zixun_normal);
		    					break;	
	    			 	 	case 18:
		    				 	list_holder.vh_sjpic.setImageResource(R.drawable.qiujiu_normal);
		    					break;			 	 	
	    				}
						
						// A linked item id turns on the footer link. Category "1401" labels it
						// "景点查看" (view scenic spot) and any other category "酒店查看" (view hotel),
						// matching the two pages chosen on click.
						if (model.list_model_fysortlinkid.length()==0){
			    			list_holder.vh_foothint.setVisibility(View.GONE); 
			    		}else{ 
			    			list_holder.vh_foothint.setVisibility(View.VISIBLE); 
			    			if (model.list_model_fysort.equals("1401")){
			    				list_holder.vh_foothint.setText("景点查看");
			    			}else{
			    				list_holder.vh_foothint.setText("酒店查看");
			    			}
			    		}
			    	
				    	// Sort 5 hides the comment and follow controls and both counts. For other
				    	// sorts only the comment icon is set visible here.
				    	if (model.list_model_sort==5){ 
				    		list_holder.vh_gzico.setVisibility(View.GONE);
							list_holder.vh_plico.setVisibility(View.GONE);
							list_holder.vh_pltxt.setVisibility(View.GONE);
							list_holder.vh_gztxt.setVisibility(View.GONE);
						}else{ 
							list_holder.vh_plico.setVisibility(View.VISIBLE);
						}
				    	
				    	// The picture frame starts hidden and is shown again below only when at
				    	// least one of the six pictures is set.
				    	list_holder.vh_rlay.setVisibility(View.GONE);
				    	
				   		// The main picture takes one of three branches: a local /sdcard path, an
				   		// empty or placeholder value, or a server address. Each branch has its own
				   		// background and fallback drawable. When a second picture exists, the main
				   		// image is requested at 98 x 98 instead of screen width.
				   		if (model.list_model_pic.length()!=0){ 
				   			if (mDisplaymetrics==0) mDisplaymetrics=480;
				   			//页面采用本地照片显示
				    		if (model.list_model_pic.indexOf("/sdcard")>=0){ 
				    			list_holder.vh_xcpic.setBackgroundResource(R.drawable.tlpic_bg);
				    			if (model.list_model_pic2.length()==0){
					    			
					    			if (model.list_model_pic.length()>0) 
					    				ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, model.list_model_pic, R.drawable.load_no_jbpic, mDisplaymetrics, 0
				    					, 1, 1);
					    			else
					    				ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, model.list_model_pic, R.drawable.no_pic, mDisplaymetrics, 0
				    					, 1, 1);
				    			}else{
				    				//多于一张图片时缩小尺寸
				    				ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, model.list_model_pic, R.drawable.no_pic, 98, 98, 1, 1);
				    			}
				    		//页面采用网络图片显示
				    		}else if (model.list_model_pic.length()==0
				    			||model.list_model_pic.equals(c_pic_default_noimg)){
				    			list_holder.vh_xcpic.setBackgroundResource(R.drawable.load_no_jbpic);
				    			if (model.list_model_pic2.length()==0){
				    				ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, "", R.drawable.no_pic, mDisplaymetrics, 0
				    					, 1, 1); 
				    			}else{
				    				ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, "", R.drawable.no_pic, 98, 98, 1, 1);
				    			}
				    		}else{
				    			list_holder.vh_xcpic.setBackgroundResource(R.drawable.tlpic_bg);
				    			if (model.list_model_pic2.length()==0){
				    				ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, model.list_model_pic, R.drawable.load_no_jbpic, mDisplaymetrics, 0
			    					, 1, 1);
				    			}else{
				    				//多于一张图片时缩小尺寸
				    				ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic, model.list_model_pic, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    			}
				    		}
				    		list_holder.vh_xcpic.setVisibility(View.VISIBLE);
				    		// c_cur_array_pic mirrors the six picture views, with empty strings
				    		// for missing pictures. The photo pager receives this array together
				    		// with an index, so the slot order must match the views.
				    		model.c_cur_array_pic[0]=model.list_model_pic;
				    	}else{
				    		list_holder.vh_xcpic.setVisibility(View.GONE);
				    		model.c_cur_array_pic[0]="";
				    	}
				    	
				    	// Extra pictures are always requested as 98 x 98 thumbnails. The
				    	// placeholder address is replaced by an empty address on a load_no_jbpic
				    	// background.
				    	if (model.list_model_pic2.length()!=0){
				    		if (model.list_model_pic2.indexOf("/sdcard")>=0){
				    			list_holder.vh_xcpic2.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic2, model.list_model_pic2, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else if(model.list_model_pic2.equals(c_pic_default_noimg)){
				    			list_holder.vh_xcpic2.setBackgroundResource(R.drawable.load_no_jbpic); 
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic2, "", R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else{
				    			list_holder.vh_xcpic2.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic2, model.list_model_pic2, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}
				    		list_holder.vh_xcpic2.setVisibility(View.VISIBLE);
			 	 			model.c_cur_array_pic[1]=model.list_model_pic2;
				    	}else{
				    		list_holder.vh_xcpic2.setVisibility(View.GONE);
			 	 			model.c_cur_array_pic[1]="";
				    	}
				    	
				    	// Pictures three to six follow the same three-way choice as picture two,
				    	// and each writes its own array slot.
				    	if (model.list_model_pic3.length()!=0){
				    		if (model.list_model_pic3.indexOf("/sdcard")>=0){
				    			list_holder.vh_xcpic3.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic3, model.list_model_pic3, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else if(model.list_model_pic3.equals(c_pic_default_noimg)){
				    			list_holder.vh_xcpic3.setBackgroundResource(R.drawable.load_no_jbpic); 
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic3, "", R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else{
				    			list_holder.vh_xcpic3.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic3, model.list_model_pic3, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}
				    		list_holder.vh_xcpic3.setVisibility(View.VISIBLE);
			 	 			model.c_cur_array_pic[2]=model.list_model_pic3;
				    	}else{
				    		list_holder.vh_xcpic3.setVisibility(View.GONE);
			 	 			model.c_cur_array_pic[2]="";
				    	}
				    	
				    	if (model.list_model_pic4.length()!=0){
				    		if (model.list_model_pic4.indexOf("/sdcard")>=0){
				    			list_holder.vh_xcpic4.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic4, model.list_model_pic4, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else if(model.list_model_pic4.equals(c_pic_default_noimg)){
				    			list_holder.vh_xcpic4.setBackgroundResource(R.drawable.load_no_jbpic); 
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic4, "", R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else{
				    			list_holder.vh_xcpic4.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic4, model.list_model_pic4, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}
				    		list_holder.vh_xcpic4.setVisibility(View.VISIBLE);
			 	 			model.c_cur_array_pic[3]=model.list_model_pic4;
				    	}else{
				    		list_holder.vh_xcpic4.setVisibility(View.GONE);
			 	 			model.c_cur_array_pic[3]="";
				    	}
				    	
				    	if (model.list_model_pic5.length()!=0){
				    		if (model.list_model_pic5.indexOf("/sdcard")>=0){
				    			list_holder.vh_xcpic5.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic5, model.list_model_pic5, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else if(model.list_model_pic5.equals(c_pic_default_noimg)){
				    			list_holder.vh_xcpic5.setBackgroundResource(R.drawable.load_no_jbpic); 
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic5, "", R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else{
				    			list_holder.vh_xcpic5.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic5, model.list_model_pic5, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}
				    		list_holder.vh_xcpic5.setVisibility(View.VISIBLE);
			 	 			model.c_cur_array_pic[4]=model.list_model_pic5;
				    	}else{
				    		list_holder.vh_xcpic5.setVisibility(View.GONE);
			 	 			model.c_cur_array_pic[4]="";
				    	}
				    	
				    	if (model.list_model_pic6.length()!=0){
				    		if (model.list_model_pic6.indexOf("/sdcard")>=0){
				    			list_holder.vh_xcpic6.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic6, model.list_model_pic6, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else if(model.list_model_pic6.equals(c_pic_default_noimg)){
				    			list_holder.vh_xcpic6.setBackgroundResource(R.drawable.load_no_jbpic); 
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic6, "", R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}else{
				    			list_holder.vh_xcpic6.setBackgroundResource(R.drawable.tlpic_bg);
				    			ImageManager2.from(mContext).displayImage(list_holder.vh_xcpic6, model.list_model_pic6, R.drawable.load_no_jbpic, 98, 98, 1, 1);
				    		}
				    		list_holder.vh_xcpic6.setVisibility(View.VISIBLE);
			 	 			model.c_cur_array_pic[5]=model.list_model_pic6;
				    	}else{
				    		list_holder.vh_xcpic6.setVisibility(View.GONE);
			 	 			model.c_cur_array_pic[5]="";
				    	}
				    	
				    	// With only the main picture, the image spans the row on the bg_photob
				    	// frame. With any extra picture, it shrinks to thumbnail params on a white
				    	// frame. The params are set on every bind because a recycled view may
				    	// carry the other size.
				    	if (model.list_model_pic2.length()==0&&model.list_model_pic3.length()==0&&model.list_model_pic4.length()==0&&model.list_model_pic5.length()==0&&model.list_model_pic6.length()==0){
				    		list_holder.vh_xcpic.setLayoutParams(mlayoutParam);
				    		list_holder.vh_rlay.setBackgroundResource(R.drawable.bg_photob);
				    	}else{
				    		list_holder.vh_rlay.setBackgroundColor(Color.WHITE);
				    		list_holder.vh_xcpic.setLayoutParams(mlayoutParam_98);
				    	}
				    	
				    	if (model.list_model_pic.length()!=0||model.list_model_pic2.length()!=0||model.list_model_pic3.length()!=0||model.list_model_pic4.length()!=0||model.list_model_pic5.length()!=0||model.list_model_pic6.length()!=0){
					    	list_holder.vh_rlay.setVisibility(View.VISIBLE);
				    	}
				    	
				    	// The address opens the map screen only when both coordinate texts are
				    	// longer than one character, and both must then parse as doubles. The
				    	// bundle turns off positioning and the hint, matching the inline notes.
				    	list_holder.vh_add.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { 
								if (model.list_model_lat.length()>1&&model.list_model_lng.length()>1){
	                    		 	closeloadshowpar(true);
	    							Intent intent = new Intent();
	    							intent.setClass(mContext, mapshow.class);
	    							Bundle bundle=new Bundle();
	    							bundle.putString("c_areano","");
	    							bundle.putString("c_areaname","");
	    							bundle.putString("c_gl","0.01");
	    							bundle.putString("c_type","");
	    							bundle.putString("c_price","");
	    							bundle.putDouble("c_lat",Double.parseDouble(model.list_model_lat));
	    							bundle.putDouble("c_lng",Double.parseDouble(model.list_model_lng));
	    							bundle.putInt("c_lb",3); 
	    							
	    							bundle.putInt("c_isdw",0);//是否是定位
	    							bundle.putInt("c_ishint",0);//是否显示提示信息
	    							
	    							bundle.putInt("c_isgw", 1);
	                                intent.putExtras(bundle);  
	                                mContext.startActivity(intent); 
	                                closeloadshowpar(false);
	    						} 
							}
						});
		    		
			    		// The comment count text and the comment icon open the same comment list,
			    		// with category "2" and the entry id.
			    		list_holder.vh_pltxt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
				   				closeloadshowpar(true);
				   				Intent mainIntent = new Intent();
								mainIntent.setClass(mContext, XCPingLunList.class);
								Bundle bundle=new Bundle();
								bundle.putString("c_lb","2");
								bundle.putString("c_lbid",model.list_model_id);
								bundle.putString("c_user",model.list_model_user);
								bundle.putString("c_title",model.list_model_title);
								
								bundle.putString("c_read_flag", "0");
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false);
				   			}
						});
				   			
						list_holder.vh_plico.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
				   				closeloadshowpar(true);
								Intent mainIntent = new Intent();
								mainIntent.setClass(mContext, XCPingLunList.class);
								Bundle bundle=new Bundle();
								bundle.putString("c_lb","2");
								bundle.putString("c_lbid",model.list_model_id);
								bundle.putString("c_user",model.list_model_user);
								bundle.putString("c_title",model.list_model_title);
								
								bundle.putString("c_read_flag", "0");
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false);
				   			}
						});
							 
				   		// Tapping the upload badge explains the state in a toast. Pending entries
				   		// upload automatically when the trip ends; uploaded entries are already in
				   		// the public square. State 0 does nothing.
				   		list_holder.vh_priceico.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									switch(model.list_model_ispush) {
										case 0: 
										  	break;
										case 1: 
											Toast.makeText(mContext.getApplicationContext(), "行程结束后会自动上传，点击右上角的“行程进行中”可设置。", Toast.LENGTH_SHORT).show(); 
										    break;
										case 2:
											Toast.makeText(mContext.getApplicationContext(), "行程已上传至旅途广场中！", Toast.LENGTH_SHORT).show(); 
										    break;
									} 
								}
					   		});
						
						// The share menu's item 0 only shows a toast saying microblog sharing is
						// not available yet. With a picture, item 1 sends the image. Without a
						// picture, items 1 and 2 send the title as text, and the item index picks
						// chat or timeline in weixintotxtsend.
						list_holder.vh_fxico.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { 
							    if (model.list_model_sort==5){
						      	 	if (model.list_model_pic.length()!=0){
						      	 		//有图片
							      	 	MMAlert.showAlert(mContext, mContext.getString(R.string.send_share),
											mContext.getResources().getStringArray(R.array.send_share_item), null,
											new MMAlert.OnAlertSelectId() {
												@Override
									            public void onClick(int whichButton) {
									                switch (whichButton) {
									                    case 0:
									                    	Toast.makeText(mContext.getApplicationContext(), "暂时微博不能分享！", Toast.LENGTH_SHORT).show();
									                    break;
									                    case 1:
									                    	//微信图片分享
									                    	String imgurl=model.list_model_pic;
									                    	if (imgurl.indexOf("http://")>=0){
	                       	                    				weixintoimgsend(imgurl);
									                    	}else{
									                    		if (imgurl.indexOf("/mnt/")<0){
									    							imgurl="/mnt"+imgurl;
									    						}
									                    		weixintobdimgsend(imgurl);
									                    	}
									                    	break; 
									                }
									            }
									        });
						      	 	}else{
						      	 		//无图片
						      	 		MMAlert.showAlert(mContext, mContext.getString(R.string.send_share),
												mContext.getResources().getStringArray(R.array.send_share_item), null,
												new MMAlert.OnAlertSelectId() {
													@Override
										            public void onClick(int whichButton) {
										                switch (whichButton) {
										                    case 0:
										                    	Toast.makeText(mContext.getApplicationContext(), "暂时微博不能分享！", Toast.LENGTH_SHORT).show();
										                    break;
										                    case 1: case 2:
										                    	//微信内容分享
										                    	weixintotxtsend(model.list_model_title, model.list_model_title,whichButton);
										                    	break; 
										                }
										            }
										        });
						      	 	}
							    }else{
						       	 	if (model.list_model_pic.length()!=0){
						      	 		//有图片
							      	 	MMAlert.showAlert(mContext, mContext.getString(R.string.send_share),
											mContext.getResources().getStringArray(R.array.send_share_item), null,
											new MMAlert.OnAlertSelectId() {
												@Override
									            public void onClick(int whichButton) {
									                switch (whichButton) {
									                    case 0:
									                    	Toast.makeText(mContext.getApplicationContext(), "暂时微博不能分享！", Toast.LENGTH_SHORT).show();
									                    break;
									                    case 1:
									                    	//微信图片分享
									                    	String imgurl=model.list_model_pic;
									                    	if (imgurl.indexOf("http://")>=0){
	                       	                    				weixintoimgsend(imgurl);
									                    	}else{
									                    		if (imgurl.indexOf("/mnt/")<0){
									    							imgurl="/mnt"+imgurl;
									    						}
									                    		weixintobdimgsend(imgurl);
									                    	}
									                    	break; 
									                }
									            }
									        });
						      	 	}else{
						      	 		//无图片
						      	 		MMAlert.showAlert(mContext, mContext.getString(R.string.send_share),
												mContext.getResources().getStringArray(R.array.send_share_item), null,
												new MMAlert.OnAlertSelectId() {
													@Override
										            public void onClick(int whichButton) {
										                switch (whichButton) {
										                    case 0:
										                    	Toast.makeText(mContext.getApplicationContext(), "暂时微博不能分享！", Toast.LENGTH_SHORT).show();
										                    break;
										                    case 1: case 2:
										                    	//微信内容分享
										                    	weixintotxtsend(model.list_model_title, model.list_model_title,whichButton);
										                    	break; 
										                }
										            }
										        });
						      	 	}
							    }
							}
						});
						
						// The footer opens the in-app web screen on a scenic-spot or hotel info
						// page keyed by the linked id. Sharing is turned on, and the share fields
						// are empty.
						list_holder.vh_foothint.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { 
								String tmp_show_url="";
					    		if (model.list_model_fysort.equals("1401")){
					    			tmp_show_url="http://m.tripmate.example/jingdian/info.asp?c_id="+model.list_model_fysortlinkid;
					    		}else{
					    			tmp_show_url="http://m.tripmate.example/hotel/info.asp?c_uid="+model.list_model_fysortlinkid;
					    		}
								closeloadshowpar(true);
								Intent intent = new Intent();
								intent.setClass(mContext, webmain.class);
								Bundle bundle=new Bundle();
								bundle.putInt("c_zoom", 0);
								
								bundle.putInt("c_share", 1);
								bundle.putString("c_cur_url", tmp_show_url);
		        				bundle.putString("c_share_url", "");
		        				bundle.putString("c_share_name", "");
		        				bundle.putString("c_share_text", "");
							 
								intent.putExtras(bundle);  
								mContext.startActivity(intent); 
								closeloadshowpar(false);
							}
						});
						
						// With a second picture, the main image opens the pager at index 0 over
						// the picture array. Otherwise the single-photo screen gets the picture,
						// category "1" for sort 2 or "2" for sort 5, plus the trip id, entry id
						// and date.
						list_holder.vh_xcpic.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeloadshowpar(true); 
								Intent mainIntent = new Intent();
								Bundle bundle=new Bundle();
								if (model.list_model_pic2.length()>0){
									mainIntent.setClass(mContext, PhotoViewPage.class);
									bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
				   					bundle.putString("c_pic", ""); 
				   					bundle.putString("c_text", model.list_model_title);
				   					bundle.putString("c_tag", "");
				   					bundle.putInt("c_item", 0);
								}else{
									mainIntent.setClass(mContext, PhotoView.class);
									bundle.putString("c_pic", model.list_model_pic); 
									if (model.list_model_sort==2){
										bundle.putString("c_lb", "1");
										bundle.putString("c_xcmid", model.list_model_xcmid);
										bundle.putString("c_date", model.list_model_date);//时间
										bundle.putString("c_id", model.list_model_id);//内容id
										bundle.putString("c_userpic", "");//用户头像
						  				bundle.putString("c_text", model.list_model_title);
									}else{
										bundle.putString("c_lb", "2");
										bundle.putString("c_xcmid", model.list_model_xcmid);
										bundle.putString("c_date", model.list_model_date);//时间
										bundle.putString("c_id", model.list_model_id);
										bundle.putString("c_userpic", "");//用户头像
										bundle.putString("c_text", model.list_model_title);
									}
								}
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false); 
							}
						});
						
						// Each thumbnail opens the pager at its own slot index, 1 to 5, so the
						// array slots must stay aligned with the views.
						list_holder.vh_xcpic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeloadshowpar(true); 
								Intent mainIntent = new Intent();
								Bundle bundle=new Bundle();
								mainIntent.setClass(mContext, PhotoViewPage.class);
								bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
								bundle.putString("c_pic", ""); 
								bundle.putString("c_text", model.list_model_title);
								bundle.putString("c_tag", "");
								bundle.putInt("c_item", 1);
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false); 
							}
						});
						list_holder.vh_xcpic3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeloadshowpar(true); 
								Intent mainIntent = new Intent();
								Bundle bundle=new Bundle();
								mainIntent.setClass(mContext, PhotoViewPage.class);
								bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
								bundle.putString("c_pic", ""); 
								bundle.putString("c_text", model.list_model_title);
								bundle.putString("c_tag", "");
								bundle.putInt("c_item", 2);
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false); 
							}
						});
						list_holder.vh_xcpic4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeloadshowpar(true); 
								Intent mainIntent = new Intent();
								Bundle bundle=new Bundle();
								mainIntent.setClass(mContext, PhotoViewPage.class);
								bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
								bundle.putString("c_pic", ""); 
								bundle.putString("c_text", model.list_model_title);
								bundle.putString("c_tag", "");
								bundle.putInt("c_item", 3);
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false); 
							}
						});
						list_holder.vh_xcpic5.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeloadshowpar(true); 
								Intent mainIntent = new Intent();
								Bundle bundle=new Bundle();
								mainIntent.setClass(mContext, PhotoViewPage.class);
								bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
								bundle.putString("c_pic", ""); 
								bundle.putString("c_text", model.list_model_title);
								bundle.putString("c_tag", "");
								bundle.putInt("c_item", 4);
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false); 
							}
						});
						list_holder.vh_xcpic6.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeloadshowpar(true); 
								Intent mainIntent = new Intent();
								Bundle bundle=new Bundle();
								mainIntent.setClass(mContext, PhotoViewPage.class);
								bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
								bundle.putString("c_pic", ""); 
								bundle.putString("c_text", model.list_model_title);
								bundle.putString("c_tag", "");
								bundle.putInt("c_item", 5);
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false); 
							}
						});
				   			
				}
				break;
			// Comment rows are inflated fresh and tagged with their position. The id must parse as
			// an integer, and only positive ids are bound. The avatar falls back to no_person when
			// it is empty or equals the application's placeholder.
			case 3: //评论
				if (Integer.parseInt(model.list_model_id)>0){
					convertView = mInflater.inflate(R.layout.xcpinglunlistview, null);
					convertView.setTag(position);
						
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_xcpllistview_userlogo); 
					TextView vusername = (TextView) convertView.findViewById(R.id.txt_xcpllistview_username);
					TextView vcontext = (TextView) convertView.findViewById(R.id.txt_xcpllistview_context);
					TextView vdate = (TextView) convertView.findViewById(R.id.txt_xcpllistview_date);
							
					vusername.setText(model.list_model_username); 
					vcontext.setText(model.list_model_title); 
					vdate.setText(model.list_model_date); 
							
					if (model.list_model_userpic.equals("")
		    			||model.list_model_userpic.equals(mApp.c_pic_default_noperson)){
		    			vuserlogo.setBackgroundResource(R.drawable.no_person);
		    			ImageManager2.from(mContext).displayImage(vuserlogo, "", R.drawable.no_person, 100, 100
		    					, 1, 1);
		    		}else{
		    			vuserlogo.setBackgroundResource(R.drawable.loading);
		    			ImageManager2.from(mContext).displayImage(vuserlogo, model.list_model_userpic, R.drawable.no_person, 100, 100
		    					, 1, 1);
		    		}
				}
				break;
			// Sort 4 renders the trip layout without a holder. A position seen for the first time
			// is remembered. When the position comes back, the loader's destroy() is called before
			// the row is rebuilt. An empty id turns the row into a "show more" footer.
			case 4: 
				if (model.list_model_id.length()!=0){
					if (Integer.parseInt(model.list_model_id)>0){
						//已显示过的位置停止图片加载
						tmp_viewListflag=true;
						for(int i=0;i<tmp_viewListtag.size();i++){
							if (position==tmp_viewListtag.get(i)){
								tmp_viewListflag=false;
								syncImageLoader.destroy();
								break;
							}
						}
						if (tmp_viewListflag) tmp_viewListtag.add(position);
				
					 	// A new view is inflated on every call for this sort, so listeners and
					 	// texts go onto a fresh view and nothing needs to be reset.
					 	convertView = mInflater.inflate(R.layout.xcmasterlistview, null);
						convertView.setTag(position);
					    		
				    	// 行程主图象
				    	ImageView userlogo = (ImageView)convertView.findViewById(R.id.img_m_listyj_userlogo);
				    	userlogo.setOnClickListener(new OnClickListener() { 
				 			@Override
							public void onClick(View v) { 
								closeloadshowpar(true);
								if (model.list_model_user.equalsIgnoreCase(c_adapter_cur_user)){
									Intent mainIntent = new Intent();
									mainIntent.setClass(mContext, UserMain.class);
									mContext.startActivity(mainIntent); 
								}else{
									Intent mainIntent = new Intent();
									mainIntent.setClass(mContext, UserShow.class);
									Bundle bundle=new Bundle();
									bundle.putString("c_user",model.list_model_user);
									bundle.putString("c_username",model.list_model_username);
									bundle.putString("c_userpic",model.list_model_userpic);
									
									bundle.putString("c_read_flag", "0");
									mainIntent.putExtras(bundle);
									mContext.startActivity(mainIntent);
								}
								closeloadshowpar(false);
							}
						});
				    	//用户名
				    	TextView sItemTitle = (TextView) convertView.findViewById(R.id.txt_m_listyj_user);
				    	//行程标题
				    	TextView sItemInfo = (TextView)convertView.findViewById(R.id.txt_m_listyj_title);
				    	//行程状态
				    	TextView sItemOpenHint = (TextView)convertView.findViewById(R.id.txt_m_xcmasterlist_open);
						
			    		// Status line. Off flag "1" gives "行程已结束" (trip finished), "0" gives
			    		// "行程进行中" (trip in progress), and any other value gives an empty status.
			    		// Each is followed by " → 不公开" (not public) when the open flag is "0".
			    		String tmp_isopenhint="";
			    		if (model.list_model_cur_isopen.equalsIgnoreCase("0")){
							tmp_isopenhint=" → 不公开";
						}
			    		if (model.list_model_cur_isoff.equalsIgnoreCase("1")){
			    			sItemOpenHint.setText("行程已结束"+tmp_isopenhint);
			    		}else if (model.list_model_cur_isoff.equalsIgnoreCase("0")){
			    			sItemOpenHint.setText("行程进行中"+tmp_isopenhint);
			    		}else{
			    			sItemOpenHint.setText(""+tmp_isopenhint);
			    		}
			    		
						//评论
				    	TextView vplcount  = (TextView) convertView.findViewById(R.id.txt_m_xcmasterlist_pl);
				    	ImageView vico_pl = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_pl);
				    	vico_pl.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
				    			if (model.list_model_sort==1){
				    				closeloadshowpar(true);
				    				Intent mainIntent = new Intent();
									mainIntent.setClass(mContext, XCPingLunList.class);
									Bundle bundle=new Bundle();
									bundle.putString("c_lb","1");
									bundle.putString("c_lbid",model.list_model_id);
									bundle.putString("c_user",model.list_model_user);
									bundle.putString("c_title",model.list_model_title); 
									
									bundle.putString("c_read_flag", "0");
									mainIntent.putExtras(bundle);
									mContext.startActivity(mainIntent); 
									closeloadshowpar(false);
				    			}
							}
						});
				    	//关注
				    	TextView vgzcount  = (TextView) convertView.findViewById(R.id.txt_m_xcmasterlist_gz);
				    	ImageView vico_gz = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_gz);
				    	vico_gz.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { 
								closeloadshowpar(true);
								Intent mainIntent = new Intent();
								mainIntent.setClass(mContext, XCMasterGZ.class);
								Bundle bundle=new Bundle();
								bundle.putString("c_lb","1");
								bundle.putString("c_lbid",model.list_model_id);
								
								bundle.putString("c_user",model.list_model_user);
					            bundle.putString("c_username",model.list_model_username);
					            bundle.putString("c_userpic",model.list_model_userpic);
								
								bundle.putString("c_title",model.list_model_title);
								bundle.putString("c_pic",model.list_model_pic); 
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
								closeloadshowpar(false);
							}
						});
				    	//日期
				    	TextView vdate = (TextView) convertView.findViewById(R.id.txt_m_listyj_date);
				    	
				    	ImageView vpic   = (ImageView) convertView.findViewById(R.id.img_m_listyj_pic);
				    	vpic.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) { 
								closeloadshowpar(true);
								Intent mainIntent = new Intent();
								mainIntent.setClass(mContext, XCDetailList.class);
								Bundle bundle=new Bundle();
								bundle.putString("c_id",model.list_model_id);
								bundle.putString("c_title",model.list_model_title);
								
								bundle.putString("c_user",model.list_model_user);
					            bundle.putString("c_username",model.list_model_username);
					            bundle.putString("c_userpic",model.list_model_userpic);
								
								// In this case the sort-4 branch runs. It forwards the model's
								// isoff, isopen and iszwtj values with web flag 0.
								if(model.list_model_sort==1){
									bundle.putString("c_pic",model.list_model_pic);
									bundle.putString("c_isoff","1");
									bundle.putString("c_isopen",model.list_model_cur_isopen);
									bundle.putString("c_iszwtj",model.list_model_cur_iszwtj);
									
									bundle.putInt("c_cur_isweb", 1);
								}else if (model.list_model_sort==4){
									bundle.putString("c_isoff",model.list_model_cur_isoff);
									bundle.putString("c_isopen",model.list_model_cur_isopen);
									bundle.putString("c_iszwtj",model.list_model_cur_iszwtj);

									bundle.putInt("c_cur_isweb", 0);
								} 
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent); 
								closeloadshowpar(false);
							}
						});
				    	
				    	FrameLayout vflitpic = (FrameLayout) convertView.findViewById(R.id.fLayout_xcmasterlist_litpic);
				    	ImageView vlitpic   = (ImageView) convertView.findViewById(R.id.img_xcmasterlist_litpic);
				    	
				    	ImageView vdel  = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_del);
				    	ImageView vico_fx = (ImageView) convertView.findViewById(R.id.img_m_xcmasterlist_fx);
				    	FrameLayout vico_hot = (FrameLayout) convertView.findViewById(R.id.fLayout_xcmasterlist_hot);
				    	
				    	ImageView img_xcmasterlist_price = (ImageView) convertView.findViewById(R.id.img_xcmasterlist_price);
				    	TextView txt_xcmasterlist_price= (TextView) convertView.findViewById(R.id.txt_xcmasterlist_price);
				    	
				    	if (Float.parseFloat(model.list_model_fyprice)>0){
			    			txt_xcmasterlist_price.setText((String.valueOf(model.list_model_fyprice) +"元"));
			    			img_xcmasterlist_price.setVisibility(View.VISIBLE);
			    			txt_xcmasterlist_price.setVisibility(View.VISIBLE); 
			    		}else{
			    			img_xcmasterlist_price.setVisibility(View.GONE);
			    			txt_xcmasterlist_price.setVisibility(View.GONE);
			    		}
				    	
				    	// The user line puts the trip id in brackets before the name, so id "57"
				    	// with name "abc" reads "[57]abc".
				    	sItemTitle.setText("["+model.list_model_id+"]"+model.list_model_username);
				    	sItemInfo.setText(model.list_model_title);
				    	vplcount.setText(model.list_model_plcount);
				    	vgzcount.setText(model.list_model_gzcount);
				       	vdate.setText(model.list_model_date);
				       	
				       	//用户图象
				    	if (model.list_model_userpic.equals("")
					    	||model.list_model_userpic.equals(c_pic_default_noperson)){
				    		userlogo.setBackgroundResource(R.drawable.no_person);
				    		ImageManager2.from(mContext).displayImage(userlogo, "", R.drawable.no_person, 100, 100
			    					, 1, 0);
				    	}else{
				    		ImageManager2.from(mContext).displayImage(userlogo, model.list_model_userpic, R.drawable.loading, 100, 100
			    					, 1, 0);
				    	}	
				    	
				    	//删除
				    	if (model.list_model_user.equalsIgnoreCase(model.list_model_cur_user)){
				    		vdel.setImageResource(R.drawable.icon_delete);
				    		vico_fx.setImageResource(R.drawable.icon_transpond); 
				   		}else{ 
				   			vdel.setVisibility(View.GONE);
				   			vico_fx.setVisibility(View.GONE);
				   		}
				    	
				    	// The sort here is 4, so the follow, comment and share controls and both
				    	// counts are hidden.
				    	if (model.list_model_sort==4){
				    		vico_gz.setVisibility(View.GONE); 
				    		vico_pl.setVisibility(View.GONE);
				    		vico_fx.setVisibility(View.GONE);
				    		vplcount.setVisibility(View.GONE);
				    		vgzcount.setVisibility(View.GONE);
				    	}else{
				    		vico_gz.setVisibility(View.VISIBLE); 
				    		vico_pl.setVisibility(View.VISIBLE);
				    	}
				    	
				    	if (model.list_model_ishot.equals("1")){
				    		vico_hot.setVisibility(View.VISIBLE);
				    	}else{
				    		vico_hot.setVisibility(View.GONE);
				    	}
				    	
				    	if (mDisplaymetrics==0) mDisplaymetrics=480;
				    	// Off flag "9" keeps the small picture frame and puts meren_sj in the main
				    	// picture; any other value hides the small frame and uses the main picture
				    	// for the photo. In both branches an image is requested only for paths
				    	// containing /sdcard; other paths get only the no_pic background.
				    	if (model.list_model_cur_isoff.equals("9")){
				    		vdel.setVisibility(View.GONE);
				    		vpic.setImageResource(R.drawable.meren_sj);
				    		//设置图片
				    		if (model.list_model_pic.indexOf("/sdcard")>=0){
				    			if (model.list_model_pic.equals("")
						    			||model.list_model_pic.equals(c_pic_default_noimg)){
				    				vlitpic.setBackgroundResource(R.drawable.no_pic);
				    				ImageManager2.from(mContext).displayImage(vlitpic, "", R.drawable.no_pic, mDisplaymetrics, 0
			    					, 1, 1);
				    			}else{
				    				vlitpic.setBackgroundResource(R.drawable.tlpic_bg);
				    				ImageManager2.from(mContext).displayImage(vlitpic, model.list_model_pic, R.drawable.load_no_jbpic, mDisplaymetrics, 0
			    					, 1, 1);
				    			}
				    		}else{
				    			vlitpic.setBackgroundResource(R.drawable.no_pic);
				    		}  
				    	}else{
				    		vflitpic.setVisibility(View.GONE); 
				    		vlitpic.setVisibility(View.GONE);
				    		//设置图片
				    		if (model.list_model_pic.indexOf("/sdcard")>=0){
				    			if (model.list_model_pic.equals("")
						    			||model.list_model_pic.equals(c_pic_default_noimg)){
				    				vpic.setBackgroundResource(R.drawable.no_pic);
				    				ImageManager2.from(mContext).displayImage(vpic, "", R.drawable.no_pic, mDisplaymetrics, 0
			    					, 1, 1);
				    			}else{
				    				vpic.setBackgroundResource(R.drawable.tlpic_bg);
				    				ImageManager2.from(mContext).displayImage(vpic, model.list_model_pic, R.drawable.load_no_jbpic, mDisplaymetrics, 0
			    					, 1, 1);
				    			}
				    		}else{
				    			vpic.setBackgroundResource(R.drawable.no_pic);
				    		}  
				    	}
	  				}
				}else{
					// Rows with an empty id become a "show more" footer using the footer layout.
					convertView = mInflater.inflate(R.layout.list_item_footer, null);
					convertView.setTag(position);
					TextView txt_list_item_footer=(TextView)convertView.findViewById(R.id.txt_list_item_footer);
					txt_list_item_footer.setText(R.string.show_more); 
				}
				break;
			// Follower cell. Only the avatar is bound: the row's picture, or the no_person
			// drawable when the picture is empty or equals the application's placeholder.
			case 6://关注
				if (Integer.parseInt(model.list_model_id)>0){
					convertView = mInflater.inflate(R.layout.xcmastergzview, null);
					convertView.setTag(position);
					
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_m_xcgzview_userlogo); 
					
					if (model.list_model_userpic.equals("")
		    			||model.list_model_userpic.equals(mApp.c_pic_default_noperson)){
		    			vuserlogo.setBackgroundResource(R.drawable.no_person);
		    			ImageManager2.from(mContext).displayImage(vuserlogo, "", R.drawable.no_person, 100, 100
		    					, 1, 1);
		    		}else{
		    			vuserlogo.setBackgroundResource(R.drawable.loading);
		    			ImageManager2.from(mContext).displayImage(vuserlogo, model.list_model_userpic, R.drawable.no_person, 100, 100
		    					, 1, 1);
		    		}
				}
				break;
			// Cases 9 and 11 reuse the comment layout with the fixed icon_yj drawable. The raw
			// user number goes in the name slot, and no avatar is downloaded.
			case 9:
				if (Integer.parseInt(model.list_model_id)>0){
					convertView = mInflater.inflate(R.layout.xcpinglunlistview, null);
					convertView.setTag(position);
							
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_xcpllistview_userlogo); 
					TextView vusername = (TextView) convertView.findViewById(R.id.txt_xcpllistview_username);
					TextView vcontext = (TextView) convertView.findViewById(R.id.txt_xcpllistview_context);
					TextView vdate = (TextView) convertView.findViewById(R.id.txt_xcpllistview_date);
							
					vusername.setText(model.list_model_user); 
					vcontext.setText(model.list_model_title); 
					vdate.setText(model.list_model_date); 
							
					vuserlogo.setBackgroundResource(R.drawable.icon_yj);
				}
				break;
			case 11:
				if (Integer.parseInt(model.list_model_id)>0){
					convertView = mInflater.inflate(R.layout.xcpinglunlistview, null);
					convertView.setTag(position);
							
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_xcpllistview_userlogo); 
					TextView vusername = (TextView) convertView.findViewById(R.id.txt_xcpllistview_username);
					TextView vcontext = (TextView) convertView.findViewById(R.id.txt_xcpllistview_context);
					TextView vdate = (TextView) convertView.findViewById(R.id.txt_xcpllistview_date);
							
					vusername.setText(model.list_model_user); 
					vcontext.setText(model.list_model_title); 
					vdate.setText(model.list_model_date); 
							
					vuserlogo.setBackgroundResource(R.drawable.icon_yj);
				}
				break;
			// Photo rows track first-seen positions in the same way as case 4. The city text comes
			// from the user-name field and the body text from the link field.
			case 13: //照片列表
				if (Integer.parseInt(model.list_model_id)>0){
					tmp_viewListflag=true;
					for(int i=0;i<tmp_viewListtag.size();i++){
						if (position==tmp_viewListtag.get(i)){
							tmp_viewListflag=false;
							syncImageLoader.destroy();
							break;
						}
					}
					if (tmp_viewListflag) tmp_viewListtag.add(position);
			
				 	convertView = mInflater.inflate(R.layout.userphotoview, null);
					convertView.setTag(position);
					    		
			    	// 图象
			    	ImageView c_p_pic = (ImageView)convertView.findViewById(R.id.img_userphotoview_pic);
			    	TextView c_p_date = (TextView) convertView.findViewById(R.id.txt_userphotoview_date);
			    	TextView c_p_city = (TextView) convertView.findViewById(R.id.txt_userphotoview_city);
			    	TextView c_p_title = (TextView) convertView.findViewById(R.id.txt_userphotoview_title);
			    	TextView c_p_context = (TextView) convertView.findViewById(R.id.txt_userphotoview_context);
 
					c_p_city.setText(model.list_model_username);
					c_p_title.setText(model.list_model_title);
					c_p_date.setText(model.list_model_date);
					c_p_context.setText(model.list_model_link);
					
					// Local /sdcard/ paths, empty or placeholder values and server addresses are
					// all requested at 120 x 100 on a no_pic background. Only the address passed
					// to ImageManager2 differs.
					if (model.list_model_pic.indexOf("/sdcard/")>=0){
			        	c_p_pic.setBackgroundResource(R.drawable.no_pic);
			      		ImageManager2.from(mContext).displayImage(c_p_pic, model.list_model_pic, R.drawable.no_pic, 120, 100
			    					, 1, 0); 
					}else if (model.list_model_pic.equals("")
					    ||model.list_model_pic.equals(mApp.c_pic_default_noimg)){
	        			c_p_pic.setBackgroundResource(R.drawable.no_pic);
	        			ImageManager2.from(mContext).displayImage(c_p_pic, "", R.drawable.no_pic, 120, 100
	        					, 1, 0);
	        		}else{
	        			c_p_pic.setBackgroundResource(R.drawable.no_pic);
	        			ImageManager2.from(mContext).displayImage(c_p_pic, model.list_model_pic, R.drawable.no_pic, 120, 100
	        					, 1, 0);
	        		}
				}  
				break;
			case 14:
				if (model.list_model_id.length()!=0){
					convertView = mInflater.inflate(R.layout.xcpinglunlistview, null);
					convertView.setTag(position);
							
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_xcpllistview_userlogo); 
					TextView vusername = (TextView) convertView.findViewById(R.id.txt_xcpllistview_username);
					TextView vcontext = (TextView) convertView.findViewById(R.id.txt_xcpllistview_context);
					TextView vdate = (TextView) convertView.findViewById(R.id.txt_xcpllistview_date);
							
					// The address "无" (none) means no place is set, so the user name is shown
					// instead. The date slot is cleared.
					if (model.list_model_addr.equals("无")){
						vusername.setText(model.list_model_username);
					}else{
						vusername.setText(model.list_model_addr); 
					} 
					vcontext.setText(model.list_model_title); 
					vdate.setText(""); 
							
					vuserlogo.setBackgroundResource(R.drawable.icon_yj); 
				}
				break;
			case 15:
				if (model.list_model_id.length()!=0){
					convertView = mInflater.inflate(R.layout.xcpinglunlistview, null);
					convertView.setTag(position);
							
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_xcpllistview_userlogo); 
					TextView vusername = (TextView) convertView.findViewById(R.id.txt_xcpllistview_username);
					TextView vcontext = (TextView) convertView.findViewById(R.id.txt_xcpllistview_context);
					TextView vdate = (TextView) convertView.findViewById(R.id.txt_xcpllistview_date);
							
					if (model.list_model_addr.equals("无")){
						vusername.setText(model.list_model_username);
					}else{
						vusername.setText(model.list_model_addr); 
					} 
					vcontext.setText(model.list_model_title); 
					vdate.setText(""); 
							
					vuserlogo.setBackgroundResource(R.drawable.icon_yj); 
				}
				break;
			case 17:
			case 18:
				if (model.list_model_id.length()!=0){
					convertView = mInflater.inflate(R.layout.xcpinglunlistview, null);
					convertView.setTag(position);
							
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_xcpllistview_userlogo); 
					TextView vusername = (TextView) convertView.findViewById(R.id.txt_xcpllistview_username);
					TextView vcontext = (TextView) convertView.findViewById(R.id.txt_xcpllistview_context);
					TextView vdate = (TextView) convertView.findViewById(R.id.txt_xcpllistview_date);
							
					vusername.setText(model.list_model_areaname); 
					vcontext.setText(model.list_model_title); 
					vdate.setText(model.list_model_date); 
					// Tag 1 shows icon_dao in both cases. Otherwise sort 17 shows icon_yj and sort
					// 18 shows icon_dao_hei. The name line shows the area name stored by
					// addDownListView.
					if(model.list_model_sort==17){
						if (model.list_model_tag==1){
							vuserlogo.setBackgroundResource(R.drawable.icon_dao); 
						}else{
							vuserlogo.setBackgroundResource(R.drawable.icon_yj);
						}
					}else{
						if (model.list_model_tag==1){
							vuserlogo.setBackgroundResource(R.drawable.icon_dao); 
						}else{
							vuserlogo.setBackgroundResource(R.drawable.icon_dao_hei);
						} 
					}
					
				}
				break;
			case 19:
			case 20:
				if (model.list_model_id.length()!=0){
					convertView = mInflater.inflate(R.layout.xcpinglunlistview, null);
					convertView.setTag(position);
							
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_xcpllistview_userlogo); 
					TextView vusername = (TextView) convertView.findViewById(R.id.txt_xcpllistview_username);
					TextView vcontext = (TextView) convertView.findViewById(R.id.txt_xcpllistview_context);
					TextView vdate = (TextView) convertView.findViewById(R.id.txt_xcpllistview_date);
							
					vusername.setText(""); 
					vcontext.setText(model.list_model_title); 
					// The date slot holds a fixed full-width ">" as a cue to open the row. Sort 19
					// uses the dark icon and sort 20 the normal one.
					vdate.setText("＞"); 
							
					if(model.list_model_sort==19){
						vuserlogo.setBackgroundResource(R.drawable.icon_yj_hei);
					}else{
						vuserlogo.setBackgroundResource(R.drawable.icon_yj);  
					}
				}
				break;
			case 21:
			case 22:
			case 23:
			case 24:
				if (model.list_model_id.length()!=0){
					convertView = mInflater.inflate(R.layout.xcpinglunlistview, null);
					convertView.setTag(position);
							
					ImageView vuserlogo  = (ImageView) convertView.findViewById(R.id.img_xcpllistview_userlogo); 
					TextView vusername = (TextView) convertView.findViewById(R.id.txt_xcpllistview_username);
					TextView vcontext = (TextView) convertView.findViewById(R.id.txt_xcpllistview_context);
					TextView vdate = (TextView) convertView.findViewById(R.id.txt_xcpllistview_date);
							
					// The user name, not the title, is the row text. The date slot holds a
					// full-width ">" followed by an ideographic space.
					vusername.setText(""); 
					vcontext.setText(model.list_model_username); 
					vdate.setText("＞　"); 
							
					vuserlogo.setBackgroundResource(R.drawable.icon_yj); 
				}
				break;
			// Companion rows reuse views through a holder. A non-positive id turns the row into a
			// "show more" footer with the hint strip and avatar hidden, so a real row must show
			// them again, as done below.
			case 25: //接伴纪要
				if (Integer.parseInt(model.list_model_id)>0){
					if (convertView == null) {
						list_holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.jiebanjylistview, null);
						
						list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbjy_userlogo);
						list_holder.vh_title= (TextView) convertView.findViewById(R.id.txt_jbjylistview_hint);
						list_holder.vh_layuser = (LinearLayout) convertView.findViewById(R.id.lay_jbjylistview_hint);
						list_holder.vh_foothint=(TextView) convertView.findViewById(R.id.txt_jbjylistview_footer);
						convertView.setTag(list_holder);
					} else {
						list_holder = (ViewHolder) convertView.getTag();
					}
		            list_holder.vh_foothint.setVisibility(View.GONE); 
		            list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbjy_userlogo);
		    		if (model.list_model_userpic.equals("")
		    			||model.list_model_userpic.equals(mApp.c_pic_default_noperson)){
		    			list_holder.vh_userlogo.setBackgroundResource(R.drawable.no_person);
		    			ImageManager2.from(mContext).displayImage(list_holder.vh_userlogo, "", R.drawable.no_person, 100, 100
		    					, 1, 1);
		    		}else{
		    			list_holder.vh_userlogo.setBackgroundResource(R.drawable.loading150);
		    			ImageManager2.from(mContext).displayImage(list_holder.vh_userlogo, model.list_model_userpic, R.drawable.no_person, 100, 100
		    					, 1, 1);
					}
		    		
		    		list_holder.vh_layuser.setVisibility(View.VISIBLE);
		    		list_holder.vh_userlogo.setVisibility(View.VISIBLE);
		    		// Status from the start date and day count compared with today. If today is on
		    		// or after the start, the end is start plus the day count; today on or after
		    		// that end gives "已去过" (been) and hides the hint strip, and otherwise "正在路上"
		    		// (on the way). A three-day trip that began two days ago ends tomorrow, so it
		    		// reads on the way.
		    		String tmp_date_hint=model.list_model_date+"出行";
		    		model.list_model_cur_isoff="0";
		    		// A start still in the future, or a date that fails to parse (compare_date
		    		// returns 0), keeps the "<date>出行" label. The result is also written back into
		    		// the model's off flag as "1" or "0".
		    		if (compare_date(tmp_nowdate,model.list_model_date)==1){
		    			String tmp_date_2=compare_day(model.list_model_date,Integer.valueOf(model.list_model_day));
		    			if (compare_date(tmp_nowdate,tmp_date_2)==1){
		    				list_holder.vh_layuser.setVisibility(View.GONE);
		    				tmp_date_hint="已去过";
		    				model.list_model_cur_isoff="1";
		    			}else{
	    					tmp_date_hint="正在路上";
	    					model.list_model_cur_isoff="0";
	    				}
					}
		    		list_holder.vh_title.setText(tmp_date_hint);
				}else{
					if (convertView == null) {
						list_holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.jiebanjylistview, null);
						
						list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbjy_userlogo);
						list_holder.vh_title= (TextView) convertView.findViewById(R.id.txt_jbjylistview_hint);
						list_holder.vh_layuser = (LinearLayout) convertView.findViewById(R.id.lay_jbjylistview_hint);
						list_holder.vh_foothint=(TextView) convertView.findViewById(R.id.txt_jbjylistview_footer);
						convertView.setTag(list_holder);
					} else {
						list_holder = (ViewHolder) convertView.getTag();
					}
		    		
					list_holder.vh_foothint.setText(R.string.show_more); 
					list_holder.vh_foothint.setVisibility(View.VISIBLE);  
					list_holder.vh_layuser.setVisibility(View.GONE);
					list_holder.vh_userlogo.setVisibility(View.GONE);
		    	}
				break;
			case 26:
				if (Integer.parseInt(model.list_model_id)>0){
					if (convertView == null) {
						list_holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.jiebanjylistview, null);
						
						list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbjy_userlogo);
						list_holder.vh_title= (TextView) convertView.findViewById(R.id.txt_jbjylistview_hint);
						list_holder.vh_layuser = (LinearLayout) convertView.findViewById(R.id.lay_jbjylistview_hint);
						list_holder.vh_foothint=(TextView) convertView.findViewById(R.id.txt_jbjylistview_footer);
						convertView.setTag(list_holder);
					} else {
						list_holder = (ViewHolder) convertView.getTag();
					}
		            list_holder.vh_foothint.setVisibility(View.GONE); 
		            list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbjy_userlogo);
		    		if (model.list_model_userpic.equals("")
		    			||model.list_model_userpic.equals(mApp.c_pic_default_noperson)){
		    			list_holder.vh_userlogo.setBackgroundResource(R.drawable.no_person);
		    			ImageManager2.from(mContext).displayImage(list_holder.vh_userlogo, "", R.drawable.no_person, 100, 100
		    					, 1, 1);
		    		}else{
		    			list_holder.vh_userlogo.setBackgroundResource(R.drawable.loading);
		    			ImageManager2.from(mContext).displayImage(list_holder.vh_userlogo, model.list_model_userpic, R.drawable.no_person, 100, 100
		    					, 1, 1);
					}
		    		
		    		String tmp_date_hint="";
		    		list_holder.vh_userlogo.setVisibility(View.VISIBLE);
		    		list_holder.vh_layuser.setVisibility(View.VISIBLE);
		    		// The type stored in the date field decides the label, with the user name in
		    		// angle brackets, for example "<abc>想去" when the type is "1".
		    		if (model.list_model_date.equalsIgnoreCase("1")){
		    			tmp_date_hint="<"+model.list_model_username+">想去";
		    		}else{
		    			tmp_date_hint="<"+model.list_model_username+">去过";
		    		}
		    		list_holder.vh_title.setText(tmp_date_hint);
				}else{
					if (convertView == null) {
						list_holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.jiebanjylistview, null);
						
						list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_jbjy_userlogo);
						list_holder.vh_title= (TextView) convertView.findViewById(R.id.txt_jbjylistview_hint);
						list_holder.vh_layuser = (LinearLayout) convertView.findViewById(R.id.lay_jbjylistview_hint);
						list_holder.vh_foothint=(TextView) convertView.findViewById(R.id.txt_jbjylistview_footer);
						convertView.setTag(list_holder);
					} else {
						list_holder = (ViewHolder) convertView.getTag();
					}
		    		
					list_holder.vh_foothint.setText(R.string.show_more); 
					list_holder.vh_foothint.setVisibility(View.VISIBLE);  
					list_holder.vh_layuser.setVisibility(View.GONE);
					list_holder.vh_userlogo.setVisibility(View.GONE);
		    	}
				break;
			// Mood and activity rows reuse views through a holder that covers the whole
			// dongtailistview layout. Layout params, visibility and every picture slot are set on
			// each bind, so a recycled view shows nothing from its previous row.
			case 27: //心情动态
				if (model.list_model_id.length()!=0){
			    	if (convertView == null) {
						list_holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.dongtailistview, null);
						
						//用户头像
						list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_dtlistview_userlogo);
						//用户名
						list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_dtlistview_user);
						//男女图片标示及文字
						list_holder.vh_addico = (ImageView) convertView.findViewById(R.id.img_dtlistview_sex);
						list_holder.vh_sjico = (FrameLayout) convertView.findViewById(R.id.flay_dtlistview_rz);
						//认证图片
						list_holder.vh_sjpic = (ImageView) convertView.findViewById(R.id.img_dtlistview_rz);
						
						list_holder.vh_day = (TextView) convertView.findViewById(R.id.txt_dtlistview_sex);
						list_holder.vh_add = (TextView) convertView.findViewById(R.id.txt_dtlistview_add);
						list_holder.vh_date= (TextView) convertView.findViewById(R.id.txt_dtlistview_date);
						//动态内容
						list_holder.vh_title= (TextView) convertView.findViewById(R.id.txt_dtlistview_title);
						//来源图标及文字
						list_holder.vh_delico = (ImageView) convertView.findViewById(R.id.img_dtlistview_tag);
						list_holder.vh_price = (TextView) convertView.findViewById(R.id.txt_dtlistview_tag);
						//照片无图
						list_holder.vh_gztxt = (TextView) convertView.findViewById(R.id.txt_dtlistview_nopic);
		   				//动态小图
						list_holder.vh_xcpic = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic);
						list_holder.vh_xcpic2 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic2);
						list_holder.vh_xcpic3 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic3);
						list_holder.vh_xcpic4 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic4);
						list_holder.vh_xcpic5 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic5);
						list_holder.vh_xcpic6 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic6);
						//评论数量
			    		list_holder.vh_pltxt = (TextView) convertView.findViewById(R.id.txt_dtlistview_pl);
			    		//图片区域及详情点击区域
			    		list_holder.vh_rlay = (RelativeLayout) convertView.findViewById(R.id.img_dtlistview_rlayout);
						list_holder.vh_laybtn = (LinearLayout) convertView.findViewById(R.id.lay_dtlistview_bg);
						//按年月显示日期
						list_holder.vh_rlaydate= (RelativeLayout) convertView.findViewById(R.id.rlay_dtlistview_year);
						list_holder.vh_txtyear= (TextView) convertView.findViewById(R.id.txt_dtlistview_year);
						list_holder.vh_txtmonth= (TextView) convertView.findViewById(R.id.txt_dtlistview_month);
							 
						convertView.setTag(list_holder);
					} else {
						list_holder = (ViewHolder) convertView.getTag();
					}
					
			    	// A non-empty viewer field switches the row to timeline style: the year and
			    	// month column shows, and the avatar and badge take the smaller 38 params.
			    	// Otherwise the column is hidden and the 48 params apply.
			    	if (model.list_model_cur_user.length()>0){
	        			list_holder.vh_rlaydate.setVisibility(View.VISIBLE);
	        			list_holder.vh_userlogo.setLayoutParams(mlayoutParam38);
	        			list_holder.vh_sjico.setLayoutParams(mlayoutParamrz38);
	        			
	        			// The day field is split at its first hyphen: the part before it becomes
	        			// the year, which is hidden when empty, and the rest becomes the month.
	        			// For "-05" the year is empty and hidden, and the month reads "05". A
	        			// value without a hyphen makes indexOf return -1, and substring(0, -1)
	        			// throws.
	        			String tmp_cur_year=model.list_model_day.substring(0, model.list_model_day.indexOf("-"));
	        			if (tmp_cur_year.length()>0){
	        				list_holder.vh_txtyear.setVisibility(View.VISIBLE);
	        			}else{
	        				list_holder.vh_txtyear.setVisibility(View.GONE);
	        			}
	        			
	        			list_holder.vh_txtyear.setText(tmp_cur_year);
	        			list_holder.vh_txtmonth.setText(model.list_model_day.substring(model.list_model_day.indexOf("-")+1));
	        		}else{
	        			list_holder.vh_rlaydate.setVisibility(View.GONE);
	        			list_holder.vh_userlogo.setLayoutParams(mlayoutParam48);
	        			list_holder.vh_sjico.setLayoutParams(mlayoutParamrz48);
	        		}
					
					list_holder.vh_username.setText(model.list_model_username);
					// Only "男" (male) selects the male icon and label. Anything else, including
					// empty, is shown as "女" (female).
					if (model.list_model_usersex.equalsIgnoreCase("男")){
						list_holder.vh_day.setText("男");
		    			list_holder.vh_addico.setImageResource(R.drawable.icon_male);
		    		}else{
		    			list_holder.vh_day.setText("女"); 
		    			list_holder.vh_addico.setImageResource(R.drawable.icon_female);
		    		}
					
					// The verification badge shows only when userrz is 1.
					if (model.list_model_userrz==1){
						list_holder.vh_sjpic.setImageResource(R.drawable.icon_rz);
						list_holder.vh_sjico.setVisibility(View.VISIBLE);
					}else{
						list_holder.vh_sjico.setVisibility(View.GONE);
					}
					
					// The avatar goes through Universal Image Loader, with no_pic_jb shown while
					// loading and on failure. A loaded bitmap is wrapped in a CircleDrawable, and
					// a null bitmap falls back to no_pic_jb.
					ImageLoader.getInstance().displayImage(model.list_model_userpic,
							list_holder.vh_userlogo, mApp.universal_options,
							new ImageLoadingListener() {
				                @Override
				                public void onLoadingStarted(String imageUri, View view) {
				                    ((ImageView) view).setImageResource(R.drawable.no_pic_jb);
				                }
				                @Override
				                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				                    ((ImageView) view).setImageResource(R.drawable.no_pic_jb);
				                }
				                @Override
				                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				                	ImageView tmp_image=(ImageView) view;
				                	if(loadedImage != null){
				                    	Drawable drawable = new CircleDrawable(loadedImage,0);
				            			tmp_image.setImageDrawable(drawable);
				            		}else{
				            			tmp_image.setImageResource(R.drawable.no_pic_jb);
				            		}
				                }
				                @Override
				                public void onLoadingCancelled(String imageUri, View view) {
				                }
				      });
					
					list_holder.vh_userlogo.setOnClickListener(new OnClickListener() { 
			 			@Override
						public void onClick(View v) { 
							closeloadshowpar(true);
							if (model.list_model_user.equalsIgnoreCase(c_adapter_cur_user)){
								Intent mainIntent = new Intent();
								mainIntent.setClass(mContext, UserMain.class);
								mContext.startActivity(mainIntent); 
							}else{
								Intent mainIntent = new Intent();
								mainIntent.setClass(mContext, UserShow.class);
								Bundle bundle=new Bundle();
								bundle.putString("c_user",model.list_model_user);
								bundle.putString("c_username",model.list_model_username);
								bundle.putString("c_userpic",model.list_model_userpic);
								
								bundle.putString("c_read_flag", "0");
								mainIntent.putExtras(bundle);
								mContext.startActivity(mainIntent);
							}
							closeloadshowpar(false);
						}
					});

					list_holder.vh_title.setText(model.list_model_title);
					if (model.list_model_title.length()>0){
						list_holder.vh_title.setVisibility(View.VISIBLE);
					}else{
						list_holder.vh_title.setVisibility(View.GONE);
					}
					list_holder.vh_add.setText(model.list_model_addr); 
					list_holder.vh_date.setText(model.list_model_date);
					
					list_holder.vh_pltxt.setText(model.list_model_plcount);
					
					// Source label by tag: 1 is "照片" (photo), 2 "足迹" (footprint) and 3 "动态"
					// (activity). Other tags keep the icon and label of the recycled view.
					switch(model.list_model_tag) {
			 	 		case 1:
		    				list_holder.vh_delico.setImageResource(R.drawable.zipai_normal);
		    				list_holder.vh_price.setText("照片");
		    				break;
			 	 		case 2:
		    				list_holder.vh_delico.setImageResource(R.drawable.meijing_normal);
		    				list_holder.vh_price.setText("足迹");
		    				break;
			 	 		case 3:
			 	 			list_holder.vh_delico.setImageResource(R.drawable.zixun_normal);
		    				list_holder.vh_price.setText("动态");
		    				break; 
			    	}
	        		
	        		// The first cell is reset to single size on each bind and widened to the
	        		// double cell when it is the only picture. With no first picture, the no-photo
	        		// text becomes INVISIBLE rather than GONE, so it keeps its space.
	        		list_holder.vh_xcpic.setLayoutParams(mlayoutParam_3a);
	        		list_holder.vh_rlay.setVisibility(View.GONE);
			    	if (model.list_model_pic.length()!=0){ 
			    		if (mDisplaymetrics==0) mDisplaymetrics=480;
			    		ImageLoader.getInstance().displayImage(model.list_model_pic,list_holder.vh_xcpic, mApp.universal_options_dt);
			    		list_holder.vh_xcpic.setVisibility(View.VISIBLE);
				    	model.c_cur_array_pic[0]=model.list_model_pic;
				    	list_holder.vh_gztxt.setVisibility(View.GONE);

				    	if (model.list_model_pic2.length()==0){
				    		list_holder.vh_xcpic.setLayoutParams(mlayoutParam_160);
				    	}
			    	}else{
			    		list_holder.vh_xcpic.setVisibility(View.GONE);
			    		model.c_cur_array_pic[0]="";
			    		
			    		list_holder.vh_gztxt.setVisibility(View.INVISIBLE);
			    	}
					
					//图片2
					if (model.list_model_pic2.length()!=0){
		    			list_holder.vh_xcpic2.setLayoutParams(mlayoutParam_3b);
		    			ImageLoader.getInstance().displayImage(model.list_model_pic2,list_holder.vh_xcpic2, mApp.universal_options_dt);
		    			list_holder.vh_xcpic2.setVisibility(View.VISIBLE);
		    			model.c_cur_array_pic[1]=model.list_model_pic2;
		    		}else{
		    			list_holder.vh_xcpic2.setVisibility(View.GONE);
		    			model.c_cur_array_pic[1]="";
		    		}
					
					//图片3
					if (model.list_model_pic3.length()!=0){
		    			list_holder.vh_xcpic3.setLayoutParams(mlayoutParam_3b);
		    			ImageLoader.getInstance().displayImage(model.list_model_pic3,list_holder.vh_xcpic3, mApp.universal_options_dt);
		    			list_holder.vh_xcpic3.setVisibility(View.VISIBLE);
		    			model.c_cur_array_pic[2]=model.list_model_pic3;
		    		}else{
		    			list_holder.vh_xcpic3.setVisibility(View.GONE);
		    			model.c_cur_array_pic[2]="";
		    		}
					
					//图片4
					if (model.list_model_pic4.length()!=0){
		    			list_holder.vh_xcpic4.setLayoutParams(mlayoutParam_3a);
		    			ImageLoader.getInstance().displayImage(model.list_model_pic4,list_holder.vh_xcpic4, mApp.universal_options_dt);
		    			list_holder.vh_xcpic4.setVisibility(View.VISIBLE);
		    			model.c_cur_array_pic[3]=model.list_model_pic4;
		    		}else{
		    			list_holder.vh_xcpic4.setVisibility(View.GONE);
		    			model.c_cur_array_pic[3]="";
		    		}
					
					//图片5
					if (model.list_model_pic5.length()!=0){
		    			list_holder.vh_xcpic5.setLayoutParams(mlayoutParam_3b);
		    			ImageLoader.getInstance().displayImage(model.list_model_pic5,list_holder.vh_xcpic5, mApp.universal_options_dt);
		    			list_holder.vh_xcpic5.setVisibility(View.VISIBLE);
		    			model.c_cur_array_pic[4]=model.list_model_pic5;
		    		}else{
		    			list_holder.vh_xcpic5.setVisibility(View.GONE);
		    			model.c_cur_array_pic[4]="";
		    		}
					
					//图片6
					if (model.list_model_pic6.length()!=0){
		    			list_holder.vh_xcpic6.setLayoutParams(mlayoutParam_3b);
		    			// Only the sixth picture passes a listener. A null bitmap on completion
		    			// shows del_detail, while start and failure leave whatever the display
		    			// options set.
		    			ImageLoader.getInstance().displayImage(model.list_model_pic6,list_holder.vh_xcpic6, mApp.universal_options_dt,new ImageLoadingListener() {
			                @Override
			                public void onLoadingStarted(String imageUri, View view) {
			                }
			                @Override
			                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			                }
			                @Override
			                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			                	ImageView tmp_image=(ImageView) view;
			                	if(loadedImage != null){
			                		tmp_image.setImageBitmap(loadedImage);
			                	}else{
			                		tmp_image.setImageResource(R.drawable.del_detail);
			                	}
			                }
			                @Override
			                public void onLoadingCancelled(String imageUri, View view) {
			                }
			      	 	});
		    			list_holder.vh_xcpic6.setVisibility(View.VISIBLE);
		    			model.c_cur_array_pic[5]=model.list_model_pic6;
		    		}else{
		    			list_holder.vh_xcpic6.setVisibility(View.GONE);
		    			model.c_cur_array_pic[5]="";
		    		}
					
					if (model.list_model_pic.length()!=0||model.list_model_pic2.length()!=0||model.list_model_pic3.length()!=0||model.list_model_pic4.length()!=0||model.list_model_pic5.length()!=0||model.list_model_pic6.length()!=0){
				    	list_holder.vh_rlay.setVisibility(View.VISIBLE);
			    	}
					
					//大图显示
					list_holder.vh_xcpic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							closeloadshowpar(true); 
							Intent mainIntent = new Intent();
							Bundle bundle=new Bundle();
							mainIntent.setClass(mContext, PhotoViewPage.class);
							bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
							bundle.putString("c_pic", ""); 
							bundle.putString("c_text", model.list_model_title);
							bundle.putString("c_tag", "");
							bundle.putInt("c_item", 0);
							
							bundle.putString("c_id", model.list_model_id);
        					bundle.putString("c_uid", model.list_model_user);
        					bundle.putString("c_plnum", model.list_model_plcount);
        					bundle.putInt("c_ly", model.list_model_tag);
        					bundle.putInt("c_fs", 3);
							
							mainIntent.putExtras(bundle);
							mContext.startActivity(mainIntent);
							closeloadshowpar(false); 
						}
					});
					
					list_holder.vh_xcpic2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							closeloadshowpar(true); 
							Intent mainIntent = new Intent();
							Bundle bundle=new Bundle();
							mainIntent.setClass(mContext, PhotoViewPage.class);
							bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
							bundle.putString("c_pic", ""); 
							bundle.putString("c_text", model.list_model_title);
							bundle.putString("c_tag", "");
							bundle.putInt("c_item", 1);
							
							bundle.putString("c_id", model.list_model_id);
        					bundle.putString("c_uid", model.list_model_user);
        					bundle.putString("c_plnum", model.list_model_plcount);
        					bundle.putInt("c_ly", model.list_model_tag);
        					bundle.putInt("c_fs", 3);
							
							mainIntent.putExtras(bundle);
							mContext.startActivity(mainIntent);
							closeloadshowpar(false); 
						}
					});
					list_holder.vh_xcpic3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							closeloadshowpar(true); 
							Intent mainIntent = new Intent();
							Bundle bundle=new Bundle();
							mainIntent.setClass(mContext, PhotoViewPage.class);
							bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
							bundle.putString("c_pic", ""); 
							bundle.putString("c_text", model.list_model_title);
							bundle.putString("c_tag", "");
							bundle.putInt("c_item", 2);
							
							bundle.putString("c_id", model.list_model_id);
        					bundle.putString("c_uid", model.list_model_user);
        					bundle.putString("c_plnum", model.list_model_plcount);
        					bundle.putInt("c_ly", model.list_model_tag);
        					bundle.putInt("c_fs", 3);
							
							mainIntent.putExtras(bundle);
							mContext.startActivity(mainIntent);
							closeloadshowpar(false); 
						}
					});
					list_holder.vh_xcpic4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							closeloadshowpar(true); 
							Intent mainIntent = new Intent();
							Bundle bundle=new Bundle();
							mainIntent.setClass(mContext, PhotoViewPage.class);
							bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
							bundle.putString("c_pic", ""); 
							bundle.putString("c_text", model.list_model_title);
							bundle.putString("c_tag", "");
							bundle.putInt("c_item", 3);
							
							bundle.putString("c_id", model.list_model_id);
        					bundle.putString("c_uid", model.list_model_user);
        					bundle.putString("c_plnum", model.list_model_plcount);
        					bundle.putInt("c_ly", model.list_model_tag);
        					bundle.putInt("c_fs", 3);
							
							mainIntent.putExtras(bundle);
							mContext.startActivity(mainIntent);
							closeloadshowpar(false); 
						}
					});
					list_holder.vh_xcpic5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							closeloadshowpar(true); 
							Intent mainIntent = new Intent();
							Bundle bundle=new Bundle();
							mainIntent.setClass(mContext, PhotoViewPage.class);
							bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
							bundle.putString("c_pic", ""); 
							bundle.putString("c_text", model.list_model_title);
							bundle.putString("c_tag", "");
							bundle.putInt("c_item", 4);
							
							bundle.putString("c_id", model.list_model_id);
        					bundle.putString("c_uid", model.list_model_user);
        					bundle.putString("c_plnum", model.list_model_plcount);
        					bundle.putInt("c_ly", model.list_model_tag);
        					bundle.putInt("c_fs", 3);
							
							mainIntent.putExtras(bundle);
							mContext.startActivity(mainIntent);
							closeloadshowpar(false); 
						}
					});
					list_holder.vh_xcpic6.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							closeloadshowpar(true); 
							Intent mainIntent = new Intent();
							Bundle bundle=new Bundle();
							mainIntent.setClass(mContext, PhotoViewPage.class);
							bundle.putStringArray("c_array_pic", model.c_cur_array_pic);
							bundle.putString("c_pic", ""); 
							bundle.putString("c_text", model.list_model_title);
							bundle.putString("c_tag", "");
							bundle.putInt("c_item", 5);
							
							bundle.putString("c_id", model.list_model_id);
        					bundle.putString("c_uid", model.list_model_user);
        					bundle.putString("c_plnum", model.list_model_plcount);
        					bundle.putInt("c_ly", model.list_model_tag);
        					bundle.putInt("c_fs", 3);
							
							mainIntent.putExtras(bundle);
							mContext.startActivity(mainIntent);
							closeloadshowpar(false); 
						}
					});
					
					// Tapping the row background opens the detail screen with every model field it
					// displays, including all six picture slots and the tag as source.
					list_holder.vh_laybtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
			    			closeloadshowpar(true); 
			    			Intent mainIntent = new Intent();
							mainIntent.setClass(mContext, DongTaiShow.class);
							Bundle bundle=new Bundle();
							bundle.putString("c_dt_id", model.list_model_id);
							bundle.putString("c_dt_user", model.list_model_user);
							bundle.putString("c_dt_username", model.list_model_username);
							bundle.putString("c_dt_userpic", model.list_model_userpic);
							bundle.putString("c_dt_usersex", model.list_model_usersex);
							bundle.putString("c_dt_userrz", String.valueOf(model.list_model_userrz));
							
							bundle.putString("c_dt_title", model.list_model_addr);
							bundle.putString("c_dt_text", model.list_model_title);
		   					bundle.putString("c_dt_pic", model.list_model_pic);
		   					bundle.putString("c_dt_pic2", model.list_model_pic2);
		   					bundle.putString("c_dt_pic3", model.list_model_pic3);
		   					bundle.putString("c_dt_pic4", model.list_model_pic4);
		   					bundle.putString("c_dt_pic5", model.list_model_pic5);
		   					bundle.putString("c_dt_pic6", model.list_model_pic6);
		   					bundle.putString("c_dt_date", model.list_model_date);
		   					bundle.putString("c_dt_plnum", model.list_model_plcount);
		   					bundle.putInt("c_dt_ly", model.list_model_tag);
							mainIntent.putExtras(bundle);
							mContext.startActivity(mainIntent);
							closeloadshowpar(false);
						}
					});
				}else{
					// An empty id only prepares the holder and binds nothing.
					if (convertView == null) {
						list_holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.dongtailistview, null);
						
						list_holder.vh_userlogo = (ImageView) convertView.findViewById(R.id.img_dtlistview_userlogo);
						list_holder.vh_username = (TextView) convertView.findViewById(R.id.txt_dtlistview_user);
						list_holder.vh_addico = (ImageView) convertView.findViewById(R.id.img_dtlistview_sex);
						list_holder.vh_sjico = (FrameLayout) convertView.findViewById(R.id.flay_dtlistview_rz);
						list_holder.vh_sjpic = (ImageView) convertView.findViewById(R.id.img_dtlistview_rz);
						list_holder.vh_day = (TextView) convertView.findViewById(R.id.txt_dtlistview_sex);
						list_holder.vh_add = (TextView) convertView.findViewById(R.id.txt_dtlistview_add);
						list_holder.vh_date= (TextView) convertView.findViewById(R.id.txt_dtlistview_date);
						list_holder.vh_title= (TextView) convertView.findViewById(R.id.txt_dtlistview_title);
						list_holder.vh_delico = (ImageView) convertView.findViewById(R.id.img_dtlistview_tag);
						list_holder.vh_price = (TextView) convertView.findViewById(R.id.txt_dtlistview_tag);
						list_holder.vh_gztxt = (TextView) convertView.findViewById(R.id.txt_dtlistview_nopic);
						list_holder.vh_xcpic = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic);
						list_holder.vh_xcpic2 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic2);
						list_holder.vh_xcpic3 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic3);
						list_holder.vh_xcpic4 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic4);
						list_holder.vh_xcpic5 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic5);
						list_holder.vh_xcpic6 = (ImageView) convertView.findViewById(R.id.img_dtlistview_pic6);
			    		list_holder.vh_pltxt = (TextView) convertView.findViewById(R.id.txt_dtlistview_pl);
			    		list_holder.vh_rlay = (RelativeLayout) convertView.findViewById(R.id.img_dtlistview_rlayout);
						list_holder.vh_laybtn = (LinearLayout) convertView.findViewById(R.id.lay_dtlistview_bg);
						list_holder.vh_rlaydate= (RelativeLayout) convertView.findViewById(R.id.rlay_dtlistview_year);
						list_holder.vh_txtyear= (TextView) convertView.findViewById(R.id.txt_dtlistview_year);
						list_holder.vh_txtmonth= (TextView) convertView.findViewById(R.id.txt_dtlistview_month);
							 
						convertView.setTag(list_holder);
					} else {
						list_holder = (ViewHolder) convertView.getTag();
					}
				}
				
				break;
		} 
		
		// Sorts not handled above, and rows that fail their id check, return convertView exactly
		// as it was passed in.
		return convertView;
	}
    
    /**
     * Compares two yyyy-MM-dd strings. Returns 1 when the first date is on or after the second and
     * -1 when it is earlier. If either string fails to parse, the catch returns 0.
     */
    private int compare_date(String DATE1, String DATE2) {
     	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() >= dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }  
        } catch (Exception exception) {
            return 0;
        } 
    } 
    
    /**
     * Adds DAY1 days to a yyyy-MM-dd date through Calendar, so month and year boundaries roll
     * over, and a negative count moves backward. A date that fails to parse is returned unchanged.
     */
    private String compare_day(String DATE1,int DAY1) {
     	SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd");
    	String tmp_return;
    	try {
            Date dd = format.parse(DATE1);
            Calendar   calendar   =   Calendar.getInstance();    
            calendar.setTime(dd);   
            calendar.add(Calendar.DATE,DAY1);   
            tmp_return=format.format(calendar.getTime());   
        } catch (Exception e) {
            tmp_return=DATE1;
        } 
        return tmp_return;
    } 
    
    //本地图片处理
    private Bitmap BMPdecodeFile(String path, int maxWidth, int maxHeight) {
 		// Two-pass decode. The first pass with inJustDecodeBounds reads only the size; a sample
 		// size is then picked so the result fits the given bounds. The division is between ints,
 		// so a 1000 px width and a 300 limit give 3 before ceil, and inSampleSize becomes 3. A
 		// width under the limit gives 0, and no sampling happens.
 		BitmapFactory.Options options = new BitmapFactory.Options();
 		options.inJustDecodeBounds = true;
 		
 		BitmapFactory.decodeFile(path, options);
 		double ratio = 1;
 		if (maxWidth > 0 && maxHeight <= 0) {
 			ratio = Math.ceil(options.outWidth / maxWidth);
 		} else if (maxHeight > 0 && maxWidth <= 0) {
 			ratio = Math.ceil(options.outHeight / maxHeight);
 		} else if (maxWidth > 0 && maxHeight > 0) {
 			double _widthRatio = Math.ceil(options.outWidth / maxWidth);
 			double _heightRatio = Math.ceil(options.outHeight / maxHeight);
 			if (_widthRatio > _heightRatio) {
 				ratio = _widthRatio;
 			} else {
 				ratio = _heightRatio;
 			}
 		}
 		
 		if (ratio > 1) {
 			options.inSampleSize = (int) ratio;
 		}
 		options.inJustDecodeBounds = false;
 		// RGB_565 uses two bytes per pixel and has no alpha channel.
 		options.inPreferredConfig = Bitmap.Config.RGB_565;
 		return BitmapFactory.decodeFile(path, options);
 	}
    
	/**
	 * One listener instance serves both the list and the grid.
	 */
	OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            // 停止滚动
            case OnScrollListener.SCROLL_STATE_IDLE:
            	// When scrolling stops, the loader gets the visible positions and is unlocked.
            	loadImage();
                break;
                    // 正在滚动
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            	// Touch scrolling and flinging both call lock(). Only the idle state unlocks the
            	// loader, through loadImage.
            	syncImageLoader.lock();
            	break;
            case OnScrollListener.SCROLL_STATE_FLING:
                syncImageLoader.lock();
                break;
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };
	
    /**
     * Callback for avatar loads into rows tagged with their position. The row is looked up in the
     * list by its Integer tag, and a row that has scrolled away returns null, in which case the
     * result is ignored. Sort 3 targets the comment avatar, and sorts 6, 9 and 11 target the
     * follower avatar id.
     */
    OnImageLoadListener imageLoadListener1 = new OnImageLoadListener() {
        @Override
        public void onImageLoad(Integer t, Drawable drawable) { 
        	final ListViewModel model= (ListViewModel) getItem(t); 
        	View view = mListView.findViewWithTag(t);
            if(view != null) {
            	ImageView imageView = null;
            	switch (model.list_model_sort){
         	 		case 3:
            	 		imageView = (ImageView) view.findViewById(R.id.img_xcpllistview_userlogo);
            	 		break; 
     			 	case 6: case 9: case 11:
               		 	imageView = (ImageView) view.findViewById(R.id.img_m_xcgzview_userlogo);
               		 	break;
            	}
                imageView.setBackgroundDrawable(drawable);
            }
        }
        
        @Override
        public void onError(Integer t) {
        	// On failure the no_person drawable is set as background. This switch also maps sorts
        	// 14 and 15 to the follower avatar id.
        	final ListViewModel model= (ListViewModel) getItem(t); 
            View view = mListView.findViewWithTag(t);
            if (view != null) {
            	ImageView iView = null;
            	switch (model.list_model_sort){
         	 		case 3:
          	 			iView = (ImageView) view.findViewById(R.id.img_xcpllistview_userlogo);
          	 			break; 
     			 	case 6: case 9: case 11: case 14: case 15:
	       		 		iView = (ImageView) view.findViewById(R.id.img_m_xcgzview_userlogo);
	       		 		break;
            	}
            	iView.setBackgroundResource(R.drawable.no_person);
            }
        }

        @Override
        public void MemoryError(Integer t) { 
        	// A memory error trims the static view and drawable lists.
        	listrecycleMemory(1);
        }
    };
    
    /**
     * Photo-list callback for sort 13. The drawable is set as background, and both the view and
     * the drawable are recorded in the static lists that listrecycleMemory trims.
     */
    OnImageLoadListener imageLoadListener2 = new OnImageLoadListener() {
        @Override
        public void onImageLoad(Integer t, Drawable drawable) {
        	final ListViewModel model= (ListViewModel) getItem(t); 
            View view = mListView.findViewWithTag(t);
            if(view != null) {
            	ImageView imageView = null;
            	switch (model.list_model_sort){
         			case 13:
            	 		imageView = (ImageView) view.findViewById(R.id.img_userphotoview_pic);
            	 		break;
            	}
                imageView.setBackgroundDrawable(drawable); 
                hs_viewList.add(imageView); 
        		hs_bitmapList.add(drawable);
            }
        }
        @Override
        public void onError(Integer t) { 
        	final ListViewModel model= (ListViewModel) getItem(t); 
            View view = mListView.findViewWithTag(t);
            if (view != null) {
            	ImageView iView = null;
            	switch (model.list_model_sort){
         			case 13:
            	 		iView = (ImageView) view.findViewById(R.id.img_userphotoview_pic);
            	 		break; 
            	} 
            	iView.setBackgroundResource(R.drawable.no_pic);
            }
        }

        @Override
        public void MemoryError(Integer t) { 
        	listrecycleMemory(1);
        }
    };
    
    /**
     * Grid version: looks the cell up in mGridView by tag and targets the follower avatar id for
     * every sort. Memory errors do nothing here.
     */
    OnImageLoadListener imageLoadListenergview = new OnImageLoadListener() {
        @Override
        public void onImageLoad(Integer t, final Drawable drawable) { 
            View view = mGridView.findViewWithTag(t);
            if(view != null) {
            	ImageView imageView = (ImageView) view.findViewById(R.id.img_m_xcgzview_userlogo);
                imageView.setBackgroundDrawable(drawable);
            }
        }
        
        @Override
        public void onError(Integer t) {
        	final ListViewModel model= (ListViewModel) getItem(t); 
            View view = mGridView.findViewWithTag(t);
            if (view != null) {
            	((ImageView) view.findViewById(R.id.img_m_xcgzview_userlogo)).setBackgroundResource(R.drawable.no_person);
            }
        }

        @Override
        public void MemoryError(Integer t) { 
        }
    };

    /**
     * 滚动结束后加载可见范围内的图片
     */
    public void loadImage() { 
    	// The visible range comes from the list, then from the grid if present, which overrides
    	// the list values. end is clamped to the last item, so with 10 items and a last visible
    	// position of 11, end becomes 9. With neither view, start and end stay 0, and an empty
    	// adapter lowers end to -1.
    	int start=0;
    	int end=0;
    	if (mListView!=null){
    		start = mListView.getFirstVisiblePosition();
            end = mListView.getLastVisiblePosition();
    	}
    	if (mGridView!=null){
            start = mGridView.getFirstVisiblePosition();
            end = mGridView.getLastVisiblePosition();
    	}
    	if (end >= getCount()) end = getCount() -1; 
        
        syncImageLoader.setLoadLimit(start, end);
        syncImageLoader.unlock();
    }
    
    /**
     * Maps a numeric cost category code to its display name; for example "1201" gives "宾馆酒店"
     * (hotels). Empty input or an unknown code returns an empty string. A non-numeric value makes
     * Integer.valueOf throw NumberFormatException.
     */
    static String readfysorttoname_list(String tmp_fysort){
     	String tmp_name="";
     	if (tmp_fysort.length()>0){
     		switch (Integer.valueOf(tmp_fysort)){
     			case 1101: tmp_name="机票费用";break;
     			case 1102: tmp_name="车船费用";break;
     			case 1103: tmp_name="路桥、油";break;
     			case 1104: tmp_name="打车租车";break;
     			case 1105: tmp_name="公共交通";break;
     			case 1106: tmp_name="其它交通费用";break;
     			case 1201: tmp_name="宾馆酒店";break;
     			case 1202: tmp_name="旅馆客栈";break;
     			case 1203: tmp_name="其它住宿费用";break;
     			case 1301: tmp_name="早中晚餐";break;
     			case 1302: tmp_name="零食花费";break;
     			case 1303: tmp_name="其它餐饮费用";break;
     			case 1401: tmp_name="景点门票";break;
     			case 1402: tmp_name="其它门票费用";break;
     			case 1501: tmp_name="购物消费";break;
     			case 1601: tmp_name="娱乐消费";break;
     		} 
     	}  
     	return tmp_name;
     }
    
    //设定日期比较
    String tmp_nowdate;//当前日期
	
	/**
	 * true shows the loading overlay at once. false hides it 1000 ms later through a Handler tied
	 * to the calling thread's looper, so it must run on a looper thread, as the click handlers do.
	 * Each launch pairs a true call before startActivity with a false call after it, which leaves
	 * the overlay up for about a second.
	 */
	private void closeloadshowpar(boolean b_flag){
		if (b_flag){
	    	loadshowFramelayout.setVisibility(View.VISIBLE);  
		}else{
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
	 * One holder type serves several layouts, and each field's meaning depends on the layout that
	 * filled it. For example, vh_price is the price text in case 1, the upload label in cases 2
	 * and 5, and the source label in case 27. Fields a layout does not look up stay null, so each
	 * branch may only touch the fields it filled.
	 */
	public final class ViewHolder {
		public LinearLayout vh_layuser;//行程用户信息
		
		//动态信息
		public TextView vh_title;//动态内容
		public ImageView vh_userlogo;//用户头像
		public TextView vh_username;//用户名称
		public ImageView vh_addico;//用户标示
		public TextView vh_day;//用户日期-男女
		public TextView vh_add;//用户地址
		public TextView vh_date;//发表时间
		public ImageView vh_delico;//心情内容提示
		public TextView vh_price;//心情内容文字、价格
		public TextView vh_gztxt;//没有照片
		public ImageView vh_xcpic;//按六张图显示
		public ImageView vh_xcpic2;
		public ImageView vh_xcpic3;
		public ImageView vh_xcpic4;
		public ImageView vh_xcpic5;
		public ImageView vh_xcpic6;
		public TextView vh_pltxt;//评论数
		public LinearLayout vh_laybtn;//查看详情
		public RelativeLayout vh_rlay;//动态内部图标整个的背景框
		public RelativeLayout vh_rlaydate;//按月份显示日期信息
		public TextView vh_txtyear;//年
		public TextView vh_txtmonth;//月
		public ImageView vh_sjpic;//数据标签
		
		//选项信息
		public ImageView vh_plico;//评论选项
		public ImageView vh_gzico;//关注选项
		public ImageView vh_fxico;//分享选项，微信 微博等
		public ImageView vh_editico;//修改选项
		public ImageView vh_fmico;
		
		//热门
		public FrameLayout vh_hotico;//热门标签 
		
		//接伴纪要 条幅
		public FrameLayout vh_sjico;//数据标签
		public TextView vh_foothint;//其它提示
		
		//价格
		public ImageView vh_priceico;//价格或上传状态图标
	}
	
	/**
	 * Trims both static lists, keeping the last showCount entries. The loops have no increment
	 * because remove(i) shifts the next entry into index 0, so with five views the first four are
	 * reset to bg_no and removed. Drawables lose their callback, and bitmaps not yet recycled are
	 * recycled.
	 */
	static void listrecycleMemory(int tmp_lb){
		int showCount=1;
    	for (int i=0;i<hs_viewList.size()-showCount;){
    		((ImageView)hs_viewList.get(i)).setImageResource(R.drawable.bg_no);
    		hs_viewList.remove(i);  
    	}
    	for (int i=0;i<hs_bitmapList.size()-showCount;){
    		if(hs_bitmapList.get(i) instanceof Drawable){
    			((Drawable) hs_bitmapList.get(i)).setCallback(null); 
    		}else if(hs_bitmapList.get(i) instanceof Bitmap){
    			Bitmap bitmap = (Bitmap) hs_bitmapList.get(i);  
    			if (!bitmap.isRecycled()) {
    				bitmap.recycle();
				}
    		}
    		// System.gc() is requested once for each removed entry, and the runtime may ignore the
    		// request.
    		System.gc();
    		hs_bitmapList.remove(i); 
    	}
    }

    //=====================微信分享
	private void weixintobdimgsend(String url){
    	// Shares a local image file. WeChat gets the file path, and the thumbnail is decoded from
    	// the same file. If the file cannot be decoded, the null bitmap makes createScaledBitmap
    	// throw, and the catch shows "微信发送异常！" (WeChat send error).
    	try{
    		// 初始化一个 WXImageObject 对象
    		WXImageObject imgObj = new WXImageObject();
     		imgObj.setImagePath(url);//url是本地图片路径
     		// 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = imgObj;
    		
    		Bitmap bmp = BitmapFactory.decodeFile(url);
    		// The thumbnail is scaled to exactly 150 x 150 whatever the aspect ratio, and the
    		// full-size bitmap is recycled right after.
    		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
    		bmp.recycle();
    		msg.thumbData = list_bmpToByteArray(thumbBmp, true);
    		// When weixin_bundle is null, no WeChat request is pending, so a new request goes to a
    		// chat session. Otherwise the message answers the pending request through
    		// GetMessageFromWX.Resp with its transaction, and the application's exit method is
    		// called with (0, 0).
    		if (pubapplication.weixin_bundle==null){
    			// 构造一个Req
        		SendMessageToWX.Req req = new SendMessageToWX.Req();
        		req.transaction = buildTransaction("img");
        		req.message = msg;
        		req.scene = SendMessageToWX.Req.WXSceneSession;
        		
                weixin_api.sendReq(req); 
    		}else{
    			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
            	resp.transaction = pubapplication.weixin_getTransaction();
            	resp.message = msg;
                weixin_api.sendResp(resp);
                pubapplication.getInstance().exit(0,0);
    		}
    	}catch (Exception e){ 
           	Toast.makeText(mContext.getApplicationContext(), "微信发送异常！",Toast.LENGTH_SHORT).show(); 
        }
    }
    
    /**
     * Shares an image at a web address. The Handler is created on the calling thread, so this
     * method must be called from a looper thread such as the UI thread. The send and the error
     * toast are both posted back to that thread.
     */
    private void weixintoimgsend(final String url){
    	final Handler tmp_handler = new Handler();
    	new Thread(new Runnable() {
    		@Override
    		public void run() {
    	try{
    		// 初始化一个 WXImageObject 对象
    		WXImageObject imgObj = new WXImageObject();
     		// WeChat receives the address in imageUrl, not the image bytes. Only the thumbnail is
     		// built locally.
     		imgObj.imageUrl=url;
     		// 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
    		final WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = imgObj;
    		
    		// The picture is downloaded on a background thread before the thumbnail is made, and
    		// the message is then sent on the calling thread. Any network or decode failure ends
    		// in the toast.
    		InputStream tmp_in = new URL(url).openStream();
    		Bitmap bmp;
    		try{
    			bmp = BitmapFactory.decodeStream(tmp_in);
    		}finally{
    			// The stream is closed in finally, even when decoding throws.
    			tmp_in.close();
    		}

    		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
    		bmp.recycle();
    		msg.thumbData = list_bmpToByteArray(thumbBmp, true);
    		tmp_handler.post(new Runnable() {
    			@Override
    			public void run() {
    		if (pubapplication.weixin_bundle==null){
    			// 构造一个Req
        		SendMessageToWX.Req req = new SendMessageToWX.Req();
        		req.transaction = buildTransaction("img");
        		req.message = msg;
        		req.scene = SendMessageToWX.Req.WXSceneSession;
        		
                weixin_api.sendReq(req); 
    		}else{
    			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
            	resp.transaction = pubapplication.weixin_getTransaction();
            	resp.message = msg;
                weixin_api.sendResp(resp);
                pubapplication.getInstance().exit(0,0);
    		}
    			}
    		});
    	}catch (Exception e){ 
    		tmp_handler.post(new Runnable() {
    			@Override
    			public void run() {
           	Toast.makeText(mContext.getApplicationContext(), "微信发送异常！",Toast.LENGTH_SHORT).show(); 
    			}
    		});
        }
    		}
    	}).start();
    }
    
    /**
     * Sends text to WeChat. tmp_byq 1 targets a chat session and any other value targets the
     * timeline, matching menu items 1 and 2. The title becomes the text body and desc the
     * description; there is no exception handling around the send.
     */
    private void weixintotxtsend(String tmp_title,String tmp_desc,int tmp_byq){
    	 // 初始化一个 WXTextObject 对象
    	WXTextObject textObj = new WXTextObject();
    	textObj.text=tmp_title;
   		// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description=tmp_desc;
		if (pubapplication.weixin_bundle==null){ 
			// 构造一个Req
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = buildTransaction("text");
    		req.message = msg;
    		if (tmp_byq==1){
    			req.scene =SendMessageToWX.Req.WXSceneSession;
    		}else{
    			req.scene =SendMessageToWX.Req.WXSceneTimeline;
    		}
    		
            weixin_api.sendReq(req); 
		}else{
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        	resp.transaction = pubapplication.weixin_getTransaction();
        	resp.message = msg;
            weixin_api.sendResp(resp);
            pubapplication.getInstance().exit(0,0);
		} 	
    }
    
    @SuppressWarnings("unused")
    private void weixintowebsend(String tmp_title,String tmp_desc,String tmp_pic,String tmp_url){
    	// Builds a webpage share whose 150 x 150 thumbnail is downloaded from tmp_pic, or taken
    	// from the app icon when tmp_pic is empty. The download runs on the calling thread, and
    	// any failure shows the send-error toast.
    	try{
    		WXWebpageObject webpage = new WXWebpageObject();
    		webpage.webpageUrl = tmp_url;
    		WXMediaMessage msg = new WXMediaMessage(webpage);
    		msg.title=tmp_title;
    		msg.description=tmp_desc; 
    		
    		Bitmap thumb;
    		if (tmp_pic.length()!=0){
    			InputStream tmp_in = new URL(tmp_pic).openStream();
    			try{
    				thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(tmp_in), 150, 150, true);
    			}finally{
    				tmp_in.close();
    			}
    		}else{
    			thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
    		}
    		
    		msg.thumbData = list_bmpToByteArray(thumb, true);
    		if (pubapplication.weixin_bundle==null){
    			// 构造一个Req
        		SendMessageToWX.Req req = new SendMessageToWX.Req();
        		req.transaction = buildTransaction("webpage");
        		req.message = msg;
        		req.scene = SendMessageToWX.Req.WXSceneSession;
        		
                weixin_api.sendReq(req); 
    		}else{
    			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
            	resp.transaction = pubapplication.weixin_getTransaction();
            	resp.message = msg;
                weixin_api.sendResp(resp);
                pubapplication.getInstance().exit(0,0);
    		}
    	}catch (Exception e){ 
           	Toast.makeText(mContext.getApplicationContext(), "微信发送异常！",Toast.LENGTH_SHORT).show(); 
        }
    }
    
    /**
     * The transaction id is the type followed by the current time in milliseconds, such as "text"
     * plus that number; a null type gives just the number. Two calls in the same millisecond with
     * the same type produce the same id.
     */
    private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	} 

	/**
	 * Compresses the bitmap to JPEG at quality 100. The source is recycled only after compression,
	 * and the bytes are copied out before the stream is closed. Closing a ByteArrayOutputStream
	 * has no effect, so the catch never runs in practice.
	 */
	private byte[] list_bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream(); 
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output); 
		if (needRecycle) bmp.recycle(); 

		byte[] result = output.toByteArray();
		try { 
			output.close();  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result; 
	}
	
   
}
