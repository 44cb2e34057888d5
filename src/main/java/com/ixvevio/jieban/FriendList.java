/*
 * Shows a paged list of posts, either for one user or for the current user's friends, and lets the
 * owner delete a photo or post a comment; the integer "c_go_lb" extra chooses the list kind.
 * onCreate checks login, then oninit wires the list, the overlays and the comment panel, and
 * oninit_event starts the first load through load_Thread. Each load runs its network request on a
 * new thread and posts a Message whose what equals the request type to load_handler. On the main
 * thread, the handler parses the XML into the JieBanListAdapter, refreshes the views and hides the
 * busy overlay. The paging state (coefficient, m_cur_listitem, m_cur_listitemcount, endOfAlbums)
 * is shared by the scroll listener, load_Thread and the three XML readers.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FriendList extends Activity{

	JieBanListAdapter adapter; 
	/**
	 * List kind from the "c_go_lb" extra. The shown code gives its own behaviour to 1 (camera
	 * button, first picture saved as profile picture), 2 (viewable without login), 3 (friend
	 * list), 4 (comment count adjusted), and 5 and 6 (separate requests and parsers).
	 */
	int c_afferent_sort ;
	private LinearLayout lay_mddrankinglist_nopic;
	SimpleAdapter ly_adapter;
	ListView mListView;
	ProgressBar pro_mddrankinglist_load;
	/**
	 * Id and picture of the long-pressed item, kept from deluserphotoselect until the dialog
	 * callback that deletes it.
	 */
	private String tmp_curdelid,tmp_curdelpic;
	EditText txt_framelistview_msg;
	
	/**
	 * Values read from the launching Intent. c_afferent_userno is the user whose posts are listed,
	 * and it is also the owner check used when deleting.
	 */
	String c_afferent_userno ="" //传入的值
	,c_afferent_username="",c_afferent_usersex="",c_afferent_userlogo="";
	String c_afferent_title="";
	
	/**
	 * Sent as c_userlist in friend-list requests. Handler cases 1 and 2 load the list only when
	 * this is non-empty.
	 */
	String c_cur_userlist ="";
	/**
	 * savesendtext saves a comment only when c_cur_click_linkid is non-empty, and c_cur_click_uid
	 * is the post owner it may notify.
	 */
	String c_cur_click_linkid = "",c_cur_click_uid="";
	
	/**
	 * Counts whether the first item's picture has already been saved for the user. Nothing shown
	 * resets it on reload, so this happens at most once per activity instance.
	 */
	private int c_cur_photo_frist=0;
	
	private String cur_tmp_returnxml="";

	/**
	 * coefficient is the page number sent by scroll loads. m_cur_listitem is the visible end
	 * position that last triggered a load. m_cur_listitemcount is the position that triggers the
	 * next load and grows by 20 per page. load_Thread resets all three when it loads page "1".
	 */
	private int coefficient=1,m_cur_listitem=0,m_cur_listitemcount=20;//当前listview最后加载的index，默认0
	/**
	 * Set by the XML readers when a page's item count is not "20". While set, it blocks further
	 * scroll loads until a page "1" reload clears it.
	 */
	private boolean endOfAlbums=false;// 是否加载完的标志，默认false
	
	/**
	 * Overlays added over the list in oninit. loadshow is the busy overlay driven by
	 * closeloadshowpar, and framelistview is the comment panel.
	 */
	private View loadshowFramelayout = null,listviewFramelayout=null;
	
	/**
	 * Request code for UserPhotoAdd. A RESULT_OK return reloads page 1 in onActivityResult.
	 */
	private final int RETURN_TAKEAPHOTOS_CODE = 1023;
	
	//评论留言 
	private ListView listV_framelistview = null;	    
	    /**
	     * Backing list of ly_adapter. getlyData hands this same instance to the adapter, so
	     * handler case 4 refills it in place and then calls notifyDataSetChanged.
	     */
	    List<Map<String, Object>> lylist_data = new ArrayList<Map<String, Object>>();
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
		 // requestWindowFeature must run before setContentView, otherwise Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    super.onCreate(savedInstanceState);      
	    setContentView(R.layout.mddrankinglist);
	    
	    pubapplication.getInstance().addActivity(this); 
		
		 // Only on API levels above 10. The thread policy logs disk and network access on the
		 // thread that calls this, which is the main thread. The VM policy kills the process when
		 // a SQLite object leaks.
		 if (Build.VERSION.SDK_INT > 10 ) {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog().build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects().penaltyLog()
						.penaltyDeath().build());
			}

	    // The launching Intent must carry extras, because a null Bundle here throws
	    // NullPointerException before any view is wired.
	    Bundle bundle = getIntent().getExtras();
		c_afferent_userno = bundle.getString("c_go_userno");
		c_afferent_username = bundle.getString("c_go_username");
		c_afferent_usersex = bundle.getString("c_go_usersex");
		c_afferent_userlogo = bundle.getString("c_go_userlogo");
		
		c_afferent_sort = bundle.getInt("c_go_lb");
		c_afferent_title = bundle.getString("c_go_title");
		
		TextView txt_mddrankinglist_title=(TextView)findViewById(R.id.txt_mddrankinglist_title);
		txt_mddrankinglist_title.setText(c_afferent_title);
		
		// Kind 2 may be viewed without login. Every other kind needs a logged-in user; otherwise
		// UserLogin opens and this activity finishes without running oninit or oninit_event.
		if(c_afferent_sort==2 || ((pubapplication)getApplication()).c_pub_cur_user.length() != 0){
		  	
			oninit();
			oninit_event();
		}else{
			Intent mainIntent = new Intent();
			mainIntent.setClass(FriendList.this, UserLogin.class); //转入登录
			startActivity(mainIntent);
			finish();	    	
	    }
	  }
	
	private void oninit(){
		// Both overlays are inflated without a parent and added with -1, -1 (MATCH_PARENT), so
		// they cover the list; they start hidden.
		listviewFramelayout = super.getLayoutInflater().inflate(R.layout.framelistview, null);
		RelativeLayout mddrankinglist_RLayout=(RelativeLayout)findViewById(R.id.mddrankinglist_RLayout);
		mddrankinglist_RLayout.addView(listviewFramelayout, -1, -1);
		listviewFramelayout.setVisibility(View.GONE);
		
		//显示风格
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		mddrankinglist_RLayout.addView(loadshowFramelayout, -1, -1);
		loadshowFramelayout.setVisibility(View.GONE);
		
		pro_mddrankinglist_load=(ProgressBar)findViewById(R.id.pro_mddrankinglist_load);
      	mListView = (ListView) findViewById(R.id.mddrankinglist_listview);  
      	// Items are appended by the XML readers through addFriendListView. Full reloads call clean
      	// first, so page 1 replaces the rows instead of adding to them.
      	adapter = new JieBanListAdapter(null, FriendList.this, mListView, null, loadshowFramelayout, ((pubapplication)getApplication()).c_pub_cur_user,"", ((pubapplication)getApplication()).c_pub_cur_displaymetrics, (pubapplication)getApplication());
		mListView.setAdapter(adapter);
		
		//listview滑动到底部自动更新数据
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 12 and visibleItemCount 8 give 20, which equals the
				// initial m_cur_listitemcount of 20. Page 2 is requested and the threshold moves
				// to 40.
				int _lastItem = firstVisibleItem + visibleItemCount;
				if (_lastItem > 0 && totalItemCount > 0 && _lastItem == m_cur_listitemcount
						&& !endOfAlbums
						&& m_cur_listitem != _lastItem) {
					m_cur_listitem = _lastItem;
					// Only the small progress bar shows for scroll loads, because tmp_show 0 keeps
					// the full overlay hidden. refreshhyxclistview hides the bar when the page
					// arrives.
					pro_mddrankinglist_load.setVisibility(View.VISIBLE);
					
					m_cur_listitemcount=m_cur_listitemcount+20;
					coefficient=coefficient+1;
					load_Thread(3,0,"",String.valueOf(coefficient));
				}
			}			
		});
		
		 //list点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 			public void onItemClick(AdapterView<?> parent, View v,int position, long id){
	 				
	 				JieBanListModel model = (JieBanListModel) adapter.getItem(position);
	 				// Rows with an empty post id are ignored.
	 				if(model.list_jbmodel_jbid.length() != 0){
	 					String tmp_title = model.list_jbmodel_title;
		 				String tmp_text= model.list_jbmodel_text;
		 				// When the post has no text, the title is shown as the text and a fixed
		 				// placeholder replaces the title.
		 				if(tmp_text.length()==0){
		 					tmp_text=tmp_title;
		 					tmp_title="无";
		 				}
		 				// The overlay shows while DongTaiShow starts. closeloadshowpar(false) then
		 				// hides it one second later.
		 				closeloadshowpar(true);
		 				Intent mainIntent;
	 		 			Bundle bundle;
	 		 			mainIntent = new Intent();
	 		 			bundle = new Bundle();
		 					
	 		 			mainIntent.setClass(FriendList.this,DongTaiShow.class);
	 		 			bundle.putString("c_dt_id", model.list_jbmodel_jbid);
	 		 			bundle.putString("c_dt_user", model.list_jbmodel_user);
	 		 			bundle.putString("c_dt_username", model.list_jbmodel_username);
	 		 			bundle.putString("c_dt_userpic", model.list_jbmodel_userpic);
	 		 			bundle.putString("c_dt_usersex", model.list_jbmodel_usersex);
	 		 			bundle.putString("c_dt_userrz", String.valueOf(model.list_jbmodel_userrz));
	 		 			bundle.putString("c_dt_title", tmp_title);
	 		 			bundle.putString("c_dt_text", tmp_text);
	 		 			bundle.putString("c_dt_pic", model.list_jbmodel_pic);
	 		 			bundle.putString("c_dt_pic2", model.list_jbmodel_pic2);
	 		 			bundle.putString("c_dt_pic3", model.list_jbmodel_pic3);
	 		 			// Only three pictures come from the model, so the remaining picture slots
	 		 			// are sent empty.
	 		 			bundle.putString("c_dt_pic4", "");
	 		 			bundle.putString("c_dt_pic5", "");
	 		 			bundle.putString("c_dt_pic6", "");
	 		 			
	 		 			bundle.putString("c_dt_date", model.list_jbmodel_date);	 		 			
	 		 			
	 		 			// Kinds 5 and 6 send a comment count of "1" in place of "0" and pass
	 		 			// c_dt_ly 2 and 3. Kind 4 sends "1" for "0" as well. All other kinds pass
	 		 			// the count unchanged, and kind 4 and the rest pass c_dt_ly 1.
	 		 			if(c_afferent_sort==5){
		 		 			if(model.list_jbmodel_hfcount.equalsIgnoreCase("0")){
			 		 			bundle.putString("c_dt_plnum", "1");
			 		 		}else{
			 		 			bundle.putString("c_dt_plnum", model.list_jbmodel_hfcount);
			 		 		}
		 		 			bundle.putInt("c_dt_ly", 2);
	 		 			}else if(c_afferent_sort==6){
	 		 				if(model.list_jbmodel_hfcount.equalsIgnoreCase("0")){
			 		 			bundle.putString("c_dt_plnum", "1");
			 		 		}else{
			 		 			bundle.putString("c_dt_plnum", model.list_jbmodel_hfcount);
			 		 		}
	 		 				bundle.putInt("c_dt_ly", 3);
	 		 			}else{
	 		 				if(c_afferent_sort==4 && model.list_jbmodel_hfcount.equalsIgnoreCase("0") ){
	 		 					bundle.putString("c_dt_plnum", "1");
	 		 				}else{
		 		 				bundle.putString("c_dt_plnum", model.list_jbmodel_hfcount);
		 		 			}
	 		 				bundle.putInt("c_dt_ly", 1);
	 		 			}
	 		 			
		 				mainIntent.putExtras(bundle);
		 				startActivity(mainIntent);	
		 				closeloadshowpar(false);
	 				}
	 			}
	 		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long id) {
				JieBanListModel model = (JieBanListModel) adapter.getItem(position);
				// Deletion is offered only when the row has a post id and the page is for a
				// specific user. Returning true consumes the long press, so no item click follows
				// it.
				if(model.list_jbmodel_jbid.length() != 0 && c_afferent_userno.length()!= 0){
					deluserphotoselect(model.list_jbmodel_jbid,model.list_jbmodel_pic);
					return true;
				}
				return false;
			}
		});
		
		//用户背景
		if( ((pubapplication)getApplication()).c_pub_cur_mrbg.length()!=0){
			if( ((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")){
				mListView.setBackgroundResource(R.drawable.btm_tmbj); 
			}else if( ((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2")){
				mListView.setBackgroundResource(R.drawable.repeat_03_bg); 
			}else if( ((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3")){
				mListView.setBackgroundResource(R.drawable.repeat_04_bg); 
			}else if( ((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4")){
				mListView.setBackgroundResource(R.drawable.repeat_05_bg); 
			}else if( ((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5")){
				mListView.setBackgroundResource(R.drawable.repeat_06_bg); 
			}else if( ((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6")){
				mListView.setBackgroundResource(R.drawable.repeat_07_bg); 
			}
		}else{
			mListView.setBackgroundResource(R.drawable.repeat_01_bg); 
		}
		
		TextView txttitle_framelistview =(TextView) listviewFramelayout.findViewById(R.id.txttitle_framelistview);
		txttitle_framelistview.setText("留言评论");
		
		listV_framelistview = (ListView)listviewFramelayout.findViewById(R.id.listV_framelistview);    
		// SimpleAdapter shows the "db_a" value of each map in txt_list_item_3. Its list starts
		// empty and is filled by handler case 4.
		ly_adapter = new SimpleAdapter(this, getlyData(), 
	        		R.layout.city_list_item_3,
	        		new String[] {"db_a"}, 
	        		new int[] {R.id.txt_list_item_3});
		listV_framelistview.setAdapter(ly_adapter);
		
		LinearLayout lay_framelistview_lyadd=(LinearLayout)listviewFramelayout.findViewById(R.id.lay_framelistview_lyadd);
		lay_framelistview_lyadd.setVisibility(View.VISIBLE);
		
		txt_framelistview_msg=(EditText)listviewFramelayout.findViewById(R.id.txt_framelistview_msg);
		
		Button btn_framelistview_send=(Button)listviewFramelayout.findViewById(R.id.btn_framelistview_send);
		btn_framelistview_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sending needs a network, a logged-in user and non-empty text; each failed check
				// shows its own message.
				if (((pubapplication)getApplication()).isNetworkAvailable()) {	
					
					if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
						if (txt_framelistview_msg.getText().length()!=0){
							// Type 5 runs savesendtext off the main thread with the overlay shown.
							// Handler case 5 then shows a toast, clears the input and closes the
							// panel.
							load_Thread(5,1,"","1");
						}else {
							((pubapplication)getApplication()).showpubDialog(FriendList.this, "提示", "对不起，请输入您要评论留言的内容！");
						}
					}else{
						((pubapplication)getApplication()).showpubDialog(FriendList.this, "提示", "对不起，您还没有登陆！");
					}
					
				}else{
					((pubapplication)getApplication()).showpubToast(FriendList.this.getResources().getString((R.string.net_message)));
				}
				
				
			}
		});
		
		ImageButton img_framelistview=(ImageButton)listviewFramelayout.findViewById(R.id.img_framelistview);
		// The close button and a tap on the panel's root layout both only hide the panel; its data
		// stays until the next case 4 refill.
		img_framelistview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listviewFramelayout.setVisibility(View.GONE);
			}
		});
		
		RelativeLayout framelistview_RLay=(RelativeLayout)listviewFramelayout.findViewById(R.id.framelistview_RLay);
		framelistview_RLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listviewFramelayout.setVisibility(View.GONE);
			}
		});
		
		
	}
	
	private void oninit_event() {
		ImageView btn_mddrankinglist_return=(ImageView)findViewById(R.id.btn_mddrankinglist_return);
		btn_mddrankinglist_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();	//结束
			}
		});
		
		ImageView btn_mddrankinglist_refresh=(ImageView)findViewById(R.id.btn_mddrankinglist_refresh);
		// For kind 1 the refresh button becomes a camera button that opens UserPhotoAdd, and the
		// list reloads when that screen returns RESULT_OK.
		if(c_afferent_sort == 1){
			btn_mddrankinglist_refresh.setImageResource(R.drawable.nav_camera);
		}
		btn_mddrankinglist_refresh.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
					if(c_afferent_sort==1){
						photoactivity("");
					}else{
						// Manual refresh clears the rows and reloads page "1" with the overlay
						// shown.
						adapter.clean();
						load_Thread(3,1,"","1");
					}
			}
		});
		
		lay_mddrankinglist_nopic=(LinearLayout)findViewById(R.id.lay_mddrankinglist_nopic);
		lay_mddrankinglist_nopic.setVisibility(View.GONE);
		// Tapping the empty-list placeholder also opens UserPhotoAdd. readwebfriendlisttoxml shows
		// the placeholder when the server reports a total of "0".
		lay_mddrankinglist_nopic.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				photoactivity("");
			}
		});
		
		
		// Kind 3 reuses the friend list cached in the application when there is one. Otherwise
		// type 1 fetches it first, and handler case 1 starts the list load. Other kinds go through
		// type 2, which uses the page's own user as the list.
		if (c_afferent_sort==3 ){
			if(((pubapplication)getApplication()).c_pub_cur_hyuserlist.length()==0){
				load_Thread(1,1,"","1");
			}else{
				c_cur_userlist = ((pubapplication)getApplication()).c_pub_cur_hyuserlist;
				adapter.clean();
				load_Thread(3,1,"","1");
			}
		}else{
			load_Thread(2,1,"","1");
		}
		}
	
	/**
	 * Runs on the main thread from handler case 3. The parser chosen for each kind matches the
	 * request that load_Thread sent for that kind.
	 */
	private void refreshhyxclistview(String tmp_xml){
		if(c_afferent_sort==5){
			readwebsignlisttoxml(tmp_xml,"20",adapter);
		}else if(c_afferent_sort==6){
			readwebdtsjlisttoxml(tmp_xml,"20",adapter);
		}else{
			readwebfriendlisttoxml(tmp_xml,"20",adapter);
		}
    	adapter.notifyDataSetChanged();
    	pro_mddrankinglist_load.setVisibility(View.GONE);
    	//关闭显示
    	Message msg = new Message();
 		msg.what = 10;
 		load_handler.sendMessage(msg);
	}
	
	private void photoactivity(String tmp_pic){
		Intent mainIntent;
 		Bundle bundle;
 		mainIntent = new Intent();
 		bundle = new Bundle();
 		mainIntent.setClass(FriendList.this,UserPhotoAdd.class); 
 		bundle.putString("c_pic", tmp_pic);
 		mainIntent.putExtras(bundle);
 		// The result comes back to onActivityResult under RETURN_TAKEAPHOTOS_CODE.
 		startActivityForResult(mainIntent, RETURN_TAKEAPHOTOS_CODE);
	}
	
	private void readuserinfodataxml(){		
			
			// For kinds other than 3, the user list is just the listed user, so handler case 2
			// loads that user's posts.
			c_cur_userlist = c_afferent_userno;
		
	}
	
	private String readwebfriendlistdata(int tmp_lb,String tmp_userlist,String tmp_num,String tmp_page){
    
		String tmp_return ="";
		try{
	    	// c_ac is the lower-case MD5 of a fixed prefix plus GetNowDate(1). The same date
	    	// string is also sent as c_acdate.
	    	String c_ac = MD5.lowMD5("exampleapp_pubdata_" + ((pubapplication)getApplication()).GetNowDate(1));
	  		
	  		Map<String, String> map = new HashMap<String, String>();
	  		
	  		map.put("c_lb", String.valueOf(tmp_lb));
	  		map.put("c_userlist", tmp_userlist);
	  		// The list kind goes out as c_noread, and i_num and page carry the page size and the
	  		// page number.
	  		map.put("c_noread", String.valueOf(c_afferent_sort)); //列表类型
	  		map.put("i_num", tmp_num);
	  		map.put("page", tmp_page);
	  		
	  		map.put("c_ac", c_ac);
	  		map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));

	  		// Base URL fallback: the API domain first, then the current web domain, then the
	  		// default web domain, each used only when the one before it is empty.
	  		String tmp_weburl =((pubapplication)getApplication()).c_pub_apijb_domain;
	  		if(tmp_weburl.length()==0){
	  			tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
	  		}
	  		if(tmp_weburl.length()==0){
	  			tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
	  		}
	  		tmp_return = pubfunc.sendPostRequest(tmp_weburl +((pubapplication)getApplication()).xml_m_readpubxml_url, map, "utf-8",6);
	  		// A "http_error_400" reply and any exception both yield "". load_Thread then repeats
	  		// the request once.
	  		if(tmp_return.equalsIgnoreCase("http_error_400")){tmp_return="";}
	  		
		}catch(Exception e){
			tmp_return="";
		}
		return tmp_return;
	}
	
	/**
	 * Parses one page of posts into the adapter. If an expected tag is missing or has no text, the
	 * resulting exception ends the parse: rows added so far stay, the method returns false, and
	 * the end-of-list and placeholder updates below are skipped.
	 */
	private boolean readwebfriendlisttoxml(String tmp_xml,String tmp_num,JieBanListAdapter adapter) {
		boolean tmp_return=false;
		try{
			
			DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root=doc.getDocumentElement();
			
			// t_count is the total record count, and date_count is the number of items in this
			// page.
			String c_t_count = root.getElementsByTagName("t_count").item(0).getFirstChild().getNodeValue(); //记录数
			String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue(); //列表内项数
			
			NodeList books = root.getElementsByTagName("lists");
			if(books.getLength()>0){
				for(int i=0;i<books.getLength();i++){
					Element book = (Element)books.item(i);
					
					String db_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue(); //帖子id
					String db_name = book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue(); //主题
					String db_text = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue(); //内容
					String db_pic = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue(); //帖子图片
					
					String db_userno = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue(); //用户id
					String tmp_username = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue(); //用户名称
					String tmp_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue(); //用户头像
					String tmp_sex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue(); //用户性别
					String db_userrz = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue(); //用户认证
					
					String db_date = book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue(); //时间
					String db_plcount = book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue(); //评论数
					
					// The server marks empty title and text with a placeholder string, which
					// becomes "" here.
					if(db_name.equalsIgnoreCase("无")){db_name="";}
					if(db_text.equalsIgnoreCase("无")){db_text="";}
					
					// A username of "0" falls back to the user id. A picture of one character or
					// less falls back to the app's default avatar. A sex of "0" becomes a fixed
					// label.
					if(tmp_username.equalsIgnoreCase("0")){tmp_username=db_userno;}
					if(tmp_userpic.length()<=1){tmp_userpic=((pubapplication)getApplication()).c_pic_default_noperson;}
					if(tmp_sex.equalsIgnoreCase("0")){tmp_sex="女";} 
					
					// An empty value becomes "0" so that Integer.valueOf below succeeds. A
					// non-numeric value throws and ends the parse.
					if(db_userrz.length()==0){db_userrz="0";}
					
					String db_showflag = book.getElementsByTagName("c_showflag").item(0).getFirstChild().getNodeValue(); //点赞or公开
					// Reduces the list to "1" or "0" for the current user. Example: ",u5@1,u7@0"
					// gives "1" for user u5 and "0" for u7. A list of one character or less, or no
					// logged-in user, gives "0".
					if(db_showflag.length()>1){
						if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
							if(db_showflag.indexOf("," + ((pubapplication)getApplication()).c_pub_cur_user + "@1")>=0){
								db_showflag="1";
							}else{
								db_showflag="0";
							}
						}else{
							db_showflag="0";
						}
					}else{
						db_showflag="0";
					}
					
					adapter.addFriendListView(7,db_userno, tmp_username, tmp_sex,tmp_userpic, Integer.valueOf(db_userrz), db_id, db_name, db_text, db_pic,"","", db_date,db_plcount,db_showflag,c_afferent_sort);
					
					// For kind 1, the first item's picture, resolved through getImageURI when that
					// succeeds and raw otherwise, is stored with UpdateSQLUserSet code "1". Kind 3
					// does the same with code "7". Both checks share one counter, so only one
					// update happens.
					if(c_afferent_sort==1 && c_cur_photo_frist==0){ //更换当前头像
  				  		try{
  					  		db_pic =((pubapplication)getApplication()).getImageURI(db_pic);
  				  		}catch(Exception e){}
  				  		
  						((pubapplication)getApplication()).UpdateSQLUserSet("1", ((pubapplication)getApplication()).c_pub_cur_user, db_pic, "", "");
  						c_cur_photo_frist++;
  				  	}
					if(c_afferent_sort==3 && c_cur_photo_frist==0){ //更换当前会员头像
  				  		try{
  					  		db_pic =((pubapplication)getApplication()).getImageURI(db_pic);
  				  		}catch(Exception e){}
  				  		
  						((pubapplication)getApplication()).UpdateSQLUserSet("7", ((pubapplication)getApplication()).c_pub_cur_user, db_pic, "", "");
  						c_cur_photo_frist++;
  				  	}
				}
			tmp_return= true;
			}else{
			tmp_return= true;
			}
			
			
			// The end of the list is reached when the page holds other than tmp_num items.
			// Example: a last page of 7 gives "7" against "20", so endOfAlbums is set. A final
			// page of exactly 20 lets one more empty request happen.
			if(!tmp_num.equalsIgnoreCase(date_count)){ //判断最后一页
				endOfAlbums=true;
			}
			
			// The empty-list placeholder depends on the server's total, not on how many rows the
			// adapter holds.
			if(c_t_count.equalsIgnoreCase("0")){ //如果没图片则显示内容
				lay_mddrankinglist_nopic.setVisibility(View.VISIBLE);
			}else{
				lay_mddrankinglist_nopic.setVisibility(View.GONE);
			}
			
		}catch(Exception e){}
		return tmp_return;
	}
	
	/**
	 * Same flow as readwebfriendlisttoxml for kind 5, but with different tag names, "0" as the
	 * empty marker and no placeholder update.
	 */
	private boolean readwebsignlisttoxml(String tmp_xml,String tmp_num,JieBanListAdapter adapter) {
		boolean tmp_return=false;
		try{
			
			DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root=doc.getDocumentElement();
			
			String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue(); //列表内项数
			
			NodeList books = root.getElementsByTagName("lists");
			if(books.getLength()>0){
				for(int i=0;i<books.getLength();i++){
					Element book = (Element)books.item(i);
					String db_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue(); //帖子id
					String db_name = book.getElementsByTagName("c_linkname").item(0).getFirstChild().getNodeValue(); //主题
					String db_areaname = book.getElementsByTagName("c_areaname").item(0).getFirstChild().getNodeValue();
					String db_text = book.getElementsByTagName("c_lytxt").item(0).getFirstChild().getNodeValue(); //内容
					String db_pic = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue(); //帖子图片
					
					String db_userno = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue(); //用户id
					String tmp_username = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue(); //用户名称
					String tmp_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue(); //用户头像
					String tmp_sex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue(); //用户性别
					String db_userrz = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue(); //用户认证
					
					String db_date = book.getElementsByTagName("c_time").item(0).getFirstChild().getNodeValue(); //时间
					String db_plcount = book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue(); //评论数
					
					// A title of "0" falls back to the area name, and a picture of one character
					// or less becomes "".
					if(db_name.equalsIgnoreCase("0")){db_name="";}
					if(db_areaname.equalsIgnoreCase("0")){db_areaname="";}
					if(db_text.equalsIgnoreCase("0")){db_text="";}
					if(db_pic.length()<=1){db_pic="";}
					if(db_name.length()==0){db_name=db_areaname;}
					
					if(tmp_username.equalsIgnoreCase("0")){tmp_username=db_userno;}
					if(tmp_userpic.length()<=1){tmp_userpic=((pubapplication)getApplication()).c_pic_default_noperson;}
					if(tmp_sex.equalsIgnoreCase("0")){tmp_sex="女";} 
					
					if(db_userrz.length()==0){db_userrz="0";}
					
					String db_showflag = book.getElementsByTagName("c_showflag").item(0).getFirstChild().getNodeValue(); //点赞or公开
					if(db_showflag.length()>1){
						if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
							if(db_showflag.indexOf("," + ((pubapplication)getApplication()).c_pub_cur_user + "@1")>=0){
								db_showflag="1";
							}else{
								db_showflag="0";
							}
						}else{
							db_showflag="0";
						}
					}else{
						db_showflag="0";
					}
					
					adapter.addFriendListView(7, db_userno, tmp_username, tmp_sex,tmp_userpic, Integer.valueOf(db_userrz), db_id, db_name, db_text, db_pic,"","", db_date,db_plcount,db_showflag,c_afferent_sort);
				}
			tmp_return= true;
			}else{
			tmp_return= true;
			}
			
			
			if(!tmp_num.equalsIgnoreCase(date_count)){ //判断最后一页
				endOfAlbums=true;
			}
			
		
		}catch(Exception e){}
		return tmp_return;
	}
	
	/**
	 * Same flow for kind 6, reading up to three pictures per post and passing all three to the
	 * adapter.
	 */
	private boolean readwebdtsjlisttoxml(String tmp_xml,String tmp_num,JieBanListAdapter adapter) {
		boolean tmp_return=false;
		try{
			
			DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root=doc.getDocumentElement();
			
			String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue(); //列表内项数
			
			NodeList books = root.getElementsByTagName("lists");
			if(books.getLength()>0){
				// Declared outside the loop and never read from the XML, so the title fallback
				// below always gives "".
				String db_areaname="";
				for(int i=0;i<books.getLength();i++){
					Element book = (Element)books.item(i);
					// Post id, title, text, pictures, user id and date come from tags other than
					// those used by the other two readers.
					String db_id = book.getElementsByTagName("c_autoid").item(0).getFirstChild().getNodeValue(); //帖子id
					String db_name = book.getElementsByTagName("c_vrecadd").item(0).getFirstChild().getNodeValue(); //主题
					String db_text = book.getElementsByTagName("c_vcontext").item(0).getFirstChild().getNodeValue(); //内容
					String db_pic = book.getElementsByTagName("c_vimgpath").item(0).getFirstChild().getNodeValue(); //帖子照片1
					
					String db_pic2 = book.getElementsByTagName("c_vimgpath2").item(0).getFirstChild().getNodeValue(); //帖子照片2
					String db_pic3 = book.getElementsByTagName("c_vimgpath3").item(0).getFirstChild().getNodeValue(); //帖子照片3
					
					
					String db_userno = book.getElementsByTagName("c_vno").item(0).getFirstChild().getNodeValue(); //用户id
					String tmp_username = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue(); //用户名称
					String tmp_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue(); //用户头像
					String tmp_sex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue(); //用户性别
					String db_userrz = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue(); //用户认证
					
					String db_date = book.getElementsByTagName("c_drecdate").item(0).getFirstChild().getNodeValue(); //时间
					String db_plcount = book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue(); //评论数
					
					if(db_name.equalsIgnoreCase("0")){db_name="";}
					if(db_areaname.equalsIgnoreCase("0")){db_areaname="";}
					if(db_text.equalsIgnoreCase("0")){db_text="";}
					if(db_pic.length()<=1){db_pic="";}
					if(db_name.length()==0){db_name=db_areaname;}
					
					if(tmp_username.equalsIgnoreCase("0")){tmp_username=db_userno;}
					if(tmp_userpic.length()<=1){tmp_userpic=((pubapplication)getApplication()).c_pic_default_noperson;}
					if(tmp_sex.equalsIgnoreCase("0")){tmp_sex="女";} 
					
					if(db_userrz.length()==0){db_userrz="0";}
					
					String db_showflag = book.getElementsByTagName("c_showflag").item(0).getFirstChild().getNodeValue(); //点赞or公开
					if(db_showflag.length()>1){
						if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0){
							if(db_showflag.indexOf("," + ((pubapplication)getApplication()).c_pub_cur_user + "@1")>=0){
								db_showflag="1";
							}else{
								db_showflag="0";
							}
						}else{
							db_showflag="0";
						}
					}else{
						db_showflag="0";
					}
					
					adapter.addFriendListView(7, db_userno, tmp_username, tmp_sex,tmp_userpic, Integer.valueOf(db_userrz), db_id, db_name, db_text, db_pic,db_pic2,db_pic3, db_date,db_plcount,db_showflag,c_afferent_sort);
				}
			tmp_return= true;
			}else{
			tmp_return= true;
			}
			
			
			if(!tmp_num.equalsIgnoreCase(date_count)){ //判断最后一页
				endOfAlbums=true;
			}
			
		
		}catch(Exception e){}
		return tmp_return;
	}
	
	//评论留言
	
	private String readwebpiclydata(String tmp_lb,String tmp_sort,String tmp_linkid){
	    
		String tmp_return ="";
		try{
	    	// Same c_ac and c_acdate scheme as readwebfriendlistdata. The request also names the
	    	// linked item (c_lid) and the current user (c_uid).
	    	String c_ac = MD5.lowMD5("exampleapp_pubdata_" + ((pubapplication)getApplication()).GetNowDate(1));
	  		
	  		Map<String, String> map = new HashMap<String, String>();
	  		
	  		map.put("c_lb", tmp_lb);
	  		map.put("c_sort",tmp_sort);
	  		map.put("c_lid",tmp_linkid);
	  		map.put("c_uid", ((pubapplication)getApplication()).c_pub_cur_user);
	  		
	  		map.put("c_ac", c_ac);
	  		map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));

	  		String tmp_weburl =((pubapplication)getApplication()).c_pub_apijb_domain;
	  		if(tmp_weburl.length()==0){
	  			tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
	  		}
	  		if(tmp_weburl.length()==0){
	  			tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
	  		}
	  		// Same base-URL fallback and error handling as readwebfriendlistdata.
	  		tmp_return = pubfunc.sendPostRequest(tmp_weburl +((pubapplication)getApplication()).xml_m_readpubxml_url, map, "utf-8",6);
	  		if(tmp_return.equalsIgnoreCase("http_error_400")){tmp_return="";}
	  		
		}catch(Exception e){
			tmp_return="";
		}
		return tmp_return;
	}
	
	/**
	 * Appends one line per comment to lylist_data, and handler case 4 clears the list first. It
	 * returns true only when at least one "lists" element exists, and a missing tag ends the
	 * parse.
	 */
	private boolean readwebpiclydatatoxml(String tmp_xml) {
		boolean tmp_return=false;
		try{
			
			DocumentBuilderFactory dbf =DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root=doc.getDocumentElement();
			
			NodeList books = root.getElementsByTagName("lists");
			if(books.getLength()>0){
				for(int i=0;i<books.getLength();i++){
					Element book = (Element)books.item(i);
					
					String db_name = book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue(); //主题
					String db_title = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue(); //内容
					
					Map<String, Object> item = new HashMap<String, Object>();
					// Example: a name "A" and text "hi" give the line "A说：hi".
					item.put("db_a", db_name+"说："+db_title);
					lylist_data.add(item);
				}
				tmp_return= true;
			}
			
		}catch(Exception e){}
		return tmp_return;
	}
	
	private List<Map<String, Object>> getlyData() {
		return lylist_data;
	}
	
	/**
	 * Runs on the load_Thread worker for type 5.
	 */
	private void savesendtext(){
		
		if(c_cur_click_linkid.length()!=0){
			try{
  				  		
  				String tmp_result = ((pubapplication)getApplication()).savewebpinglundata("7", ((pubapplication)getApplication()).c_pub_cur_user, c_cur_click_uid, c_cur_click_linkid, txt_framelistview_msg.getText().toString());
  				
  				// A result of "0" means the save failed. Any other result counts as saved.
  				if(tmp_result.equalsIgnoreCase("0")){
  					((pubapplication)getApplication()).showpubToast("对不起，保存发送失败！");
  				}else{
						// No notice is sent when users comment on their own item. Otherwise the
						// item's owner gets a message through sendwebsmsapidata, and any exception
						// from that is ignored.
						if(((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(c_cur_click_uid)){
							
						}else{
							try{
			 					String tmp_snd_name = ((pubapplication)getApplication()).c_pub_cur_name;
			 					String tmp_snd_uid = c_cur_click_uid;
			 					String tmp_sms_a = tmp_snd_name+"对您发布的相册留言了，快去看看吧。";
							
			 					((pubapplication)getApplication()).sendwebsmsapidata("1001", "3", tmp_snd_uid, tmp_sms_a, "1");
							}catch(Exception e){
							}
						}
  				}
  			}catch(Exception e){
  				
  				((pubapplication)getApplication()).showpubToast("对不起，保存发送失败！"+ e.getMessage());
  			}
			
		}
	}
	
	/**
	 * Asks the server to delete a post and its picture. Its c_ac adds tmp_lb to the hash input
	 * after a different prefix. The final sendPostRequest argument is 12 here, against 6 for the
	 * list requests. Exceptions propagate to the dialog callback, which shows a failure toast.
	 */
	private void deluserphotodata(String tmp_lb,String tmp_user,String tmp_id,String tmp_pic) throws Exception{
		
		String c_ac = MD5.lowMD5("exampleapp_delpuddata_" + tmp_lb + ((pubapplication)getApplication()).GetNowDate(1));
		
  		Map<String, String> map = new HashMap<String, String>();
  	  	map.put("c_lb", tmp_lb);
  	  	map.put("c_uid", tmp_user); //当前用户名
  	  	map.put("c_id", tmp_id);//帖子id
  	  	map.put("c_pic", tmp_pic);
		  		
  	  	
  	  	map.put("c_ac", c_ac);
  	  	map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));

  	  	String tmp_weburl =((pubapplication)getApplication()).c_pub_apijb_domain;
  		if(tmp_weburl.length()==0){
  			tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
  		}
  		if(tmp_weburl.length()==0){
  			tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
  		}
  	  	String returnid = pubfunc.sendPostRequest(tmp_weburl +((pubapplication)getApplication()).xml_m_delpubdata_url, map, "utf-8",12);
  				
  	  	if(returnid.equalsIgnoreCase("http_error_400")){
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
		}else if(returnid.equalsIgnoreCase("1")){
			adapter.clean();
			load_Thread(3,1,"","1");
		}else{
			((pubapplication)getApplication()).showpubToast("对不起，图片删除失败1！");
		}
	}
	
	/**
	 * Stores the item for userdel_select, then shows a one-choice menu. Cancel does nothing.
	 */
	private void deluserphotoselect(String tmp_id,String tmp_pic){

		tmp_curdelid=tmp_id;
		tmp_curdelpic=tmp_pic;
  		
	      String[] choices;
	      
	      choices = new String[1]; 
	      choices[0] = "删除图片";   
	      

	      final AlertDialog dialog = new AlertDialog.Builder(FriendList.this)
	        .setIcon(android.R.drawable.ic_menu_more)   //图标
	        .setTitle("旅游结伴")            //文字
	        .setItems(choices,userdel_select)      //内容
	        .setNegativeButton(R.string.quxiao_btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
	      
	      dialog.show();	      
	}
	
	// 删除图片选择框
    DialogInterface.OnClickListener userdel_select=new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {

		   switch(which){

		   case 0:
		    
			if (((pubapplication)getApplication()).c_pub_cur_user.length()!=0){

				// Owners of the listed page delete without a prompt.
				if (((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(c_afferent_userno)){
					try{
						boolean tmp_return = ((pubapplication)getApplication()).deluserphotofile(tmp_curdelpic);
						if(tmp_return == true){
							deluserphotodata("1",((pubapplication)getApplication()).c_pub_cur_user,tmp_curdelid,tmp_curdelpic);
						}else{
							((pubapplication)getApplication()).showpubToast("对不起，图片删除失败！");
						}
					}catch(Exception e){
						((pubapplication)getApplication()).showpubToast("对不起，删除失败！");
					}
				}else if (((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
							|| ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
							|| ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))){
					new AlertDialog.Builder(FriendList.this).setTitle("警告").setMessage("您是否要删除别人的图片？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
						public void onClick(DialogInterface confirmDialog, int confirmWhich) {
							try{
								boolean tmp_return = ((pubapplication)getApplication()).deluserphotofile(tmp_curdelpic);
								if(tmp_return == true){
									deluserphotodata("1",((pubapplication)getApplication()).c_pub_cur_user,tmp_curdelid,tmp_curdelpic);
								}else{
									((pubapplication)getApplication()).showpubToast("对不起，图片删除失败！");
								}
							}catch(Exception e){
								((pubapplication)getApplication()).showpubToast("对不起，删除失败！");
							}
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {			
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}else{
					((pubapplication)getApplication()).showpubToast("对不起，不能删除别人的图片！");
				}
			}else{
				((pubapplication)getApplication()).showpubToast("您还没有登陆，不能删除图片！");
			}

            break;
		   default:
            break;
		   }

		}
    };
	
	
	 /**
	  * Created as a field while the activity is built on the main thread, so it binds to the main
	  * Looper, and every case here runs on the UI thread.
	  */
	 private Handler load_handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Types 1 and 2 both end here once c_cur_userlist is set. A non-empty list loads
				// page 1. An empty list sends the user to UserSMSList with "c_go_lb" 2 and closes
				// this activity.
				case 1:
				case 2:
					if (c_cur_userlist.length()!=0){
						
						adapter.clean();
						load_Thread(3,1,"","1");
					}else{
						closeloadshowpar(false);
						((pubapplication)getApplication()).showpubToast("您暂时还没有好友！看看哪些好友？");
						
						Intent mainIntent = new Intent();
			    		Bundle bundle;			    		
		    			mainIntent.setClass(FriendList.this,UserSMSList.class);
		    							    			
		    			bundle = new Bundle();
	        			bundle.putInt("c_go_lb", 2);
	        			bundle.putString("c_go_value", "");
	        			bundle.putString("c_go_name", "");
	        			mainIntent.putExtras(bundle);
   		    			startActivity(mainIntent);
		    			
		    			finish();
					}
			     break;
				// Type 3 carries the page XML under "msg_a". An empty string makes the parser fail
				// and return false, and the progress bar and overlay still hide.
				case 3:
					String tmp_xml = msg.getData().getString("msg_a");	
					refreshhyxclistview(tmp_xml);
					break;
				// Refills the comment list, opens the comment panel and hides the overlay.
				case 4:
					String tmp_xml_ly = msg.getData().getString("msg_a");	
					lylist_data.clear();
					readwebpiclydatatoxml(tmp_xml_ly);
					ly_adapter.notifyDataSetChanged();		
					
					listviewFramelayout.setVisibility(View.VISIBLE);		
					closeloadshowpar(false);
					break;
				case 5:	
					((pubapplication)getApplication()).showpubToast("发送成功！");
					txt_framelistview_msg.setText("");
					listviewFramelayout.setVisibility(View.GONE);
					closeloadshowpar(false);
					break;
				// Sent by refreshhyxclistview once the rows are shown.
				case 10:	
					closeloadshowpar(false);
					break;
				}
			}
	 };
	 
	/**
	 * tmp_lb is the request type, and it is reused as the Message what. tmp_show 1 shows the
	 * overlay first. tmp_id is the item whose comments type 4 loads. tmp_page is the page number
	 * as a string.
	 */
	private void load_Thread(final int tmp_lb,final int tmp_show,final String tmp_id,final String tmp_page){
	    	if(tmp_show==1){
	    		closeloadshowpar(true);
	    	}
	  	  	Thread t =new Thread(new Runnable(){   	  		
		public void run(){
			 //使用Loop.prepare()和Loop.loop()封装一段代码 

            Looper.prepare(); 
            String cur_tmp_returnxml="";
            Message msg = new Message(); 
            msg.what = tmp_lb; 				 
            Bundle bundle = new Bundle();
			 
			if(tmp_lb==1){
				cur_tmp_returnxml = ((pubapplication)getApplication()).readwebwdhydata("6", ((pubapplication)getApplication()).c_pub_cur_user,"1","");
				
				if(cur_tmp_returnxml.length()<1){
					cur_tmp_returnxml = ((pubapplication)getApplication()).readwebwdhydata("6", ((pubapplication)getApplication()).c_pub_cur_user,"1","1");
				}	
				
				((pubapplication)getApplication()).readwebwdhytoxml(cur_tmp_returnxml);
				
				c_cur_userlist = ((pubapplication)getApplication()).c_pub_cur_hyuserlist;
			}else if(tmp_lb==2){
				readuserinfodataxml();			
			}else if(tmp_lb==3){
				// Loading page "1" resets the paging state so that scroll loads start again from
				// page 2 at position 20.
				if (tmp_page.equalsIgnoreCase("1")){
					endOfAlbums=false;
					coefficient=1;m_cur_listitem=0;m_cur_listitemcount=20;
				}
				// Each kind has its own request. Each is retried once when the first attempt
				// returns "".
				if(c_afferent_sort==5){
					cur_tmp_returnxml = ((pubapplication)getApplication()).readwebmddsignlistdata("8", "", "", c_afferent_userno, "","2","0","1","20",tmp_page,0);
					if(cur_tmp_returnxml.length()<1){
						cur_tmp_returnxml = ((pubapplication)getApplication()).readwebmddsignlistdata("8", "", "", c_afferent_userno, "","2","0","1","20",tmp_page,0);
					}	
				}else if(c_afferent_sort==6){
					cur_tmp_returnxml = ((pubapplication)getApplication()).readwebjbdtdata("0", "", c_afferent_userno, "6","20",tmp_page);
					if(cur_tmp_returnxml.length()<1){
						cur_tmp_returnxml = ((pubapplication)getApplication()).readwebjbdtdata("0", "", c_afferent_userno, "6","20",tmp_page);
					}
				}else{
					cur_tmp_returnxml = readwebfriendlistdata(10,c_cur_userlist,"20",tmp_page);				
					if(cur_tmp_returnxml.length()<1){
						cur_tmp_returnxml = readwebfriendlistdata(10,c_cur_userlist,"20",tmp_page);					
					}	
				}
  				
  				bundle.putString("msg_a",cur_tmp_returnxml);
         		msg.setData(bundle);
			}else if(tmp_lb==4){
				
				cur_tmp_returnxml = readwebpiclydata("11","7",tmp_id);
  				
  				if(cur_tmp_returnxml.length()<1){
  					cur_tmp_returnxml = readwebpiclydata("11","7",tmp_id);
  				}
  				
  				bundle.putString("msg_a",cur_tmp_returnxml);
         		msg.setData(bundle);
			}else if(tmp_lb==5){
				savesendtext();
			}
			// The message is always sent, even when the request failed, so the handler always gets
			// to hide the overlay.
			load_handler.sendMessage(msg);
			// quit is requested before loop, so loop returns at once and the thread ends.
			Looper.myLooper().quit();
			Looper.loop();
		}	 		
		});
	    
	    t.start();
	}
	
	/**
	 * true shows the overlay at once. false hides it after 1000 ms through a Handler on the
	 * calling thread, so it must be called from the main thread, as every shown caller does.
	 */
	private void closeloadshowpar(boolean b_flag){		
		if (b_flag == true){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{				 
			Handler chuli = new Handler();
	        chuli.postDelayed(new Runnable() {
	            public void run() {
	            	 loadshowFramelayout.setVisibility(View.GONE);
	            }
	        }, 1000);
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//调用回调
		switch (requestCode) {
		case RETURN_TAKEAPHOTOS_CODE:
			// A RESULT_OK return from UserPhotoAdd clears the rows and reloads page 1. Other
			// results and request codes only reach the superclass.
			if(resultCode  == RESULT_OK){
				adapter.clean();
				load_Thread(3,1,"","1");
      			
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onDestroy(){
		
		// Drops the comment lines held by ly_adapter's list before the activity is torn down.
		lylist_data.clear();
		super.onDestroy();
	}
}
