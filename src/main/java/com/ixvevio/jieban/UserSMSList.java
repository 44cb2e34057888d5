/*
 * Shows one of four user lists, chosen by the int extra "c_go_lb": message contacts (1), a partner
 * list (2), nearby users by location (3), or advisers for a destination (4). onCreate builds the
 * views and the shared adapter in oninit, wires click handlers, then calls load_Thread.
 * load_Thread POSTs a request on a worker thread, retries once on an empty answer, and posts the
 * XML as a Message to load_handler on the main thread. The handler passes the XML to
 * refreshlistview, which picks a parser by c_cur_lb and adds rows to the adapter, then sends
 * message 10 so the loading overlay hides after one second. List 1 pages by scrolling in steps of
 * 20 rows, using coefficient, m_cur_listitem, m_cur_listitemcount and endOfAlbums, which are reset
 * whenever page "1" is requested.
 */
package com.ixvevio.jieban;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity whose mode is fixed once in onCreate from c_cur_lb; every later step (parser choice,
 * click target, paging) branches on that value.
 */
public class UserSMSList extends Activity {
	/**
	 * Single adapter filled by all three parsers through addUserSMSListView; mode 1 appends page
	 * after page, modes 2 to 4 clear it before each fill.
	 */
	JieBanListAdapter adapter;
	ListView mListView;
	ProgressBar pro_listsmsmain_load;
	Button btn_listsmsmain_add;
	/**
	 * Full-screen loading overlay inflated in oninit, shown by closeloadshowpar(true) and hidden a
	 * second after closeloadshowpar(false).
	 */
	private View loadshowFramelayout = null;

	// 线程中网络回应的xml消息
	private String cur_tmp_returnxml = "";
	/**
	 * Set in onCreate only for mode 3, from the app's stored position; used both as the request
	 * centre and as the origin for per-row distance text.
	 */
	double c_tmp_lat = 0.000000;// 转换后的纬度
	double c_tmp_lng = 0.000000;// 转换后的经度
	
	// 列表翻页所需变量
	private int coefficient = 1;
	/**
	 * Row count that last triggered a page load, so repeated onScroll callbacks at the same
	 * position don't request the same page twice.
	 */
	private int m_cur_listitem = 0;
	/**
	 * Row count at which the next page is requested; starts at 20 and grows by 20 per page, e.g.
	 * 20, then 40 after page 2 is asked for.
	 */
	private int m_cur_listitemcount = 20;
	/**
	 * Becomes true once the server's date_count differs from the page size "20", which stops
	 * further scroll paging.
	 */
	private boolean endOfAlbums = false;
	// 当前打开状态 1：短消息用户 2：机缘结伴驴友 3：周边附近驴友 4：旅游顾问
	private int c_cur_lb = 1;
	/**
	 * Sent as the "area" field of the mode 4 request.
	 */
	private String c_cur_value = ""; // 旅行顾问的目的地
	/**
	 * Used only as the prefix of the mode 4 title.
	 */
	private String c_cur_name = ""; //
	
    /**
     * Expects the launching Intent to carry extras with c_go_lb, c_go_value and c_go_name; the
     * bundle is read without a null check. A c_go_lb outside 1 to 4 leaves the list empty and
     * starts no load.
     */
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏，一定要写在super.onCreate前面
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.listsmsmain);
    	// API 11 and up: the thread policy logs disk and network access on the main thread, and
    	// the VM policy ends the process on a leaked SQLite object.
    	if (Build.VERSION.SDK_INT > 10) {
    		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
    		                .detectDiskReads()
    		                .detectDiskWrites()
    		                .detectNetwork()   // or .detectAll() for all detectable problems
    		                .penaltyLog()
    		                .build());
    		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
    		                .detectLeakedSqlLiteObjects()
    		                .penaltyLog()
    		                .penaltyDeath()
    		                .build());
    		} 
    	Bundle bundle = this.getIntent().getExtras(); // 接收页面参数
    	// Must be read before oninit's click handlers run, since they and refreshlistview branch
    	// on c_cur_lb.
    	c_cur_lb = bundle.getInt("c_go_lb");
    	c_cur_value = bundle.getString("c_go_value");
    	c_cur_name  = bundle.getString("c_go_name");
    	oninit();
    	// Only mode 1 gets scroll paging and opens the message screen; the other modes use
    	// oninit_event_b, which opens profiles.
    	if (c_cur_lb ==1) {
    		oninit_event_a();
        	adapter.clean();
        	// Arguments are mode 1, show the overlay, page "1"; page "1" also resets the paging
        	// fields on the worker thread.
        	load_Thread(1,1,"1");
    	}else if (c_cur_lb ==2) {
    		TextView txt_listsmsmain_title = (TextView) findViewById(R.id.txt_listsmsmain_title);
    		txt_listsmsmain_title.setText("机缘结伴驴友");
    		oninit_event_b();
    		load_Thread(2,1,"1");
    	}else if (c_cur_lb ==3) {
    		TextView txt_listsmsmain_title = (TextView) findViewById(R.id.txt_listsmsmain_title);
    		txt_listsmsmain_title.setText("周边附近驴友");
    		oninit_event_b();
        	// 进入查询状态
        	if (((pubapplication)getApplication()).c_pub_cur_lat.length() >1)  {
        		c_tmp_lat = Float.parseFloat(((pubapplication)getApplication()).c_pub_cur_lat);
        		c_tmp_lng = Float.parseFloat(((pubapplication)getApplication()).c_pub_cur_lng);
            	load_Thread(3,1,"1");
        	}else {
        		((pubapplication)getApplication()).showpubToast("暂时无法定位您当前的位置！");
        	}
    	}else if (c_cur_lb ==4) {
    		TextView txt_listsmsmain_title = (TextView) findViewById(R.id.txt_listsmsmain_title);
    		txt_listsmsmain_title.setText(c_cur_name +"旅游顾问");
    		// Only mode 4 makes the add button visible; its click handler in oninit acts only in
    		// mode 4.
    		btn_listsmsmain_add.setText("我来做顾问");
    		btn_listsmsmain_add.setVisibility(View.VISIBLE);
    		oninit_event_b();
        	// 进入查询状态
        	load_Thread(4,1,"1");
    	}
    }  

	/**
	 * Must run before the mode branches in onCreate, because it assigns adapter and
	 * btn_listsmsmain_add, which those branches use.
	 */
	private void oninit() {
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
		RelativeLayout main_RLayout = (RelativeLayout) findViewById(R.id.listsmsmain_RLayout);
		// The overlay is added over the whole root layout and then set to GONE until a load shows
		// it.
		main_RLayout.addView(loadshowFramelayout, android.view.ViewGroup.LayoutParams.FILL_PARENT, 
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		// 绑定控件
		pro_listsmsmain_load = (ProgressBar) findViewById(R.id.pro_listsmsmain_load);
		// 绑定控件
		mListView = (ListView) findViewById(R.id.listsmsmain_listview);
		// The adapter gets the list view, the overlay and the current user, screen metrics and
		// application object from the application.
		adapter = new JieBanListAdapter(null,this,mListView,null,loadshowFramelayout,((pubapplication)getApplication()).c_pub_cur_user,"",((pubapplication)getApplication()).c_pub_cur_displaymetrics,(pubapplication)getApplication());
		mListView.setAdapter(adapter);

		// 返回按钮事件事件
		ImageView btn_listsmsmain_return = (ImageView) findViewById(R.id.btn_listsmsmain_return);
		btn_listsmsmain_return.setOnClickListener(new  View.OnClickListener()  {  
	    public void onClick(View v)  
	    {finish();
	      }  
	    });
		
		// 设置事件
		btn_listsmsmain_add = (Button) findViewById(R.id.btn_listsmsmain_add);
		// INVISIBLE keeps the button's space in the layout; onCreate switches it to VISIBLE for
		// mode 4 only.
		btn_listsmsmain_add.setVisibility(View.INVISIBLE);
		btn_listsmsmain_add.setOnClickListener(new  View.OnClickListener()  {  
	    public void onClick(View v)  
	    {
		    	// Opens UserRZ with the verification fields stored on the application object and
		    	// c_lb set to 1.
		    	if (c_cur_lb == 4){
					Intent mainIntent = new Intent();
					mainIntent.setClass(UserSMSList.this, UserRZ.class);// 当前类名 class
				 	Bundle bundle = new Bundle(); 
				 	bundle.putString("c_name", ((pubapplication)getApplication()).c_userrz_name);
				 	bundle.putString("c_logo", ((pubapplication)getApplication()).c_userrz_logo);
				 	bundle.putString("c_sfzpic", ((pubapplication)getApplication()).c_userrz_sfzpic);
				 	bundle.putString("c_mob", ((pubapplication)getApplication()).c_userrz_mob);
				 	bundle.putString("c_rzflag", ((pubapplication)getApplication()).c_pub_cur_userrz);
				 	bundle.putString("c_rztext", ((pubapplication)getApplication()).c_userrz_text);
				    bundle.putInt("c_lb", 1);
					mainIntent.putExtras(bundle);
					UserSMSList.this.startActivity(mainIntent);
		    	}
	      }  
	    });
	}

	/**
	 * Mode 1 handlers: load the next page when the last row is reached, and open the chat screen
	 * for a tapped row.
	 */
	private void oninit_event_a() {
		// 绑定滑动检测
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				// Count of rows up to and including the last visible one, e.g. first 12 plus 8
				// visible gives 20.
				int _lastItem = firstVisibleItem + visibleItemCount;
				if (_lastItem > 0 && totalItemCount > 0) {
					// Loads only when the visible end equals the threshold exactly, paging isn't
					// finished, this position hasn't already triggered a load, and the network is
					// up.
					if (_lastItem == m_cur_listitemcount
							&& endOfAlbums == false  && m_cur_listitem != _lastItem && ((pubapplication)getApplication()).isNetworkAvailable()) {
						m_cur_listitem = _lastItem;
						pro_listsmsmain_load.setVisibility(View.VISIBLE);
						// Raises the threshold and page number before the request, e.g. at 20 rows
						// the threshold becomes 40 and page "2" is fetched.
						m_cur_listitemcount += 20;
						coefficient += 1;
						// tmp_show 0 keeps the overlay hidden; the small progress bar shown above
						// is hidden in refreshlistview for mode 1.
						load_Thread(1,0,String.valueOf(coefficient));
					}
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				JieBanListModel model = (JieBanListModel) adapter.getItem(position);
				// Rows with an empty user number do nothing when tapped.
				if (model.list_jbmodel_user.length() != 0) {
					// 将短消息已读标志去除
					FrameLayout iv_station = (FrameLayout) v.findViewById(R.id.stationFlayNew);
					iv_station.setVisibility(View.GONE); 					
					// 进入短信模式
					Intent mainIntent = new Intent().setClass(UserSMSList.this, ListUserSMS.class);
				 	Bundle bundle = new Bundle(); 
				 	bundle.putString("c_uesrno", model.list_jbmodel_user);
				 	bundle.putString("c_username", model.list_jbmodel_username);
				 	bundle.putString("c_userpic", model.list_jbmodel_userpic);
				 	bundle.putString("c_deviceid", "");
				 	bundle.putInt("c_deviceid", model.list_jbmodel_zdid);
					mainIntent.putExtras(bundle);
					UserSMSList.this.startActivity(mainIntent);
				}
			}
		});


	}
	/**
	 * Handler for modes 2 to 4: tapping your own entry (case-insensitive match) opens UserMain,
	 * any other user opens UserShow.
	 */
	private void oninit_event_b() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				JieBanListModel model = (JieBanListModel) adapter.getItem(position);
				if (model.list_jbmodel_user.length() != 0) {
					if (model.list_jbmodel_user.equalsIgnoreCase(((pubapplication)getApplication()).c_pub_cur_user)){
						// 进入个人中心
						Intent mainIntent = new Intent();
						mainIntent.setClass(UserSMSList.this, UserMain.class);// 当前类名 class
						UserSMSList.this.startActivity(mainIntent);
					}else {
						// 进入对方的个人页面
						Intent mainIntent = new Intent();
						mainIntent.setClass(UserSMSList.this, UserShow.class);// 当前类名 class
					 	Bundle bundle = new Bundle(); 
					 	bundle.putString("c_user", model.list_jbmodel_user);
					 	bundle.putString("c_username", model.list_jbmodel_username);
					 	bundle.putString("c_userpic", model.list_jbmodel_userpic);
					 	// UserShow receives c_read_flag "0" from this screen.
					 	bundle.putString("c_read_flag","0");
						mainIntent.putExtras(bundle);
						UserSMSList.this.startActivity(mainIntent);
					}
				}
			}
		});


	}
	// 根据当前状态解析返回的数据并刷新列表
		private void refreshlistview(String tmp_xml) {
			// Runs on the main thread from load_handler. Mode 1 appends without clearing, so pages
			// accumulate; modes 2 to 4 clear first, so each result replaces the list.
			if (c_cur_lb == 1){
				// Sort code 6 is stored in each row; "20" is the page size compared with
				// date_count to detect the last page.
				readwebusersmstoxml(6,tmp_xml,"20");
				pro_listsmsmain_load.setVisibility(View.GONE);
			}else if (c_cur_lb == 2){
				adapter.clean();
				readwebjdusertoxml(8,tmp_xml,0);
			}else if (c_cur_lb == 3){
				adapter.clean();
				readwebjdusertoxml(8,tmp_xml,1);
			}else if (c_cur_lb == 4){
				adapter.clean();
				readwebuserrztoxml(6,tmp_xml,"20");pro_listsmsmain_load.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged(); //返回结果到界面	
			
			// Message 10 goes back to the same handler to close the overlay, and is sent even if
			// parsing failed.
			Message msg = new Message();
			msg.what = 10;
			// 向handler返回一个完成执行的消息
			load_handler.sendMessage(msg);
		}
	//线程执行
	private Handler load_handler = new Handler() {
		// 处理线程回传的数据
		@Override  
        public void handleMessage(Message msg) {
			Bundle mbundle = null;
			switch (msg.what) {
			// The what codes 1 to 4 equal the mode given to load_Thread; each carries the XML
			// under "msg_a".
			case 1: 
			case 2:
			case 3:
			case 4:
				mbundle = msg.getData();
				String tmp_xml= mbundle.getString("msg_a");
				refreshlistview(tmp_xml);
				break;
				// Sent by refreshlistview after a fill; hides the overlay after the one-second
				// delay.
				case 10:
					closeloadshowpar(false); // 关闭页面等待效果
					break;
				default:
					break;
			}
		}
	};

	// 读取网络数据
	private String readwebjdzbuserdata() {
		// Mode 3 request, called on the worker thread: sends the scaled position with c_s "3" and
		// c_gl "0.02". An "http_error_400" answer shows a toast and becomes "", as does any
		// exception, which makes load_Thread retry once.
		String tmp_return = "";
		try {
			// The stored position is multiplied by fixed factors before being sent; the unscaled
			// values are still used for distance text.
			double d_tmp_lat = c_tmp_lat * 1.0002012762190962;
			double d_tmp_lng = c_tmp_lng * 1.0000568461567492;
			Map<String, String> map = new HashMap<String, String>();// 实例化一个map参数集合
			map.put("c_s","3");
			map.put("c_lat",String.valueOf(d_tmp_lat));
			map.put("c_lng",String.valueOf(d_tmp_lng));
			map.put("c_gl","0.02");

			tmp_return = pubfunc.sendPostRequest(((pubapplication) getApplication()).c_pub_webdomain_mob + ((pubapplication) getApplication()).xml_mob_hywz_url,map, "utf-8",6);
			if (tmp_return.equalsIgnoreCase("http_error_400")) {
				((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_loaderror));
				tmp_return ="";
			}

		} catch (Exception ex) {
			tmp_return = "";
		}
		return tmp_return;
	}

	// 读取网络数据
	private String readwebjduserdata(int tmp_sort,String tmp_user,String tmp_num,String tmp_page) {
		String tmp_return = "";
		try {
			// c_ac is the lowercase MD5 of a fixed prefix plus GetNowDate(1); c_acdate sends the
			// date string from a second GetNowDate(1) call.
			String c_ac = MD5.lowMD5("ixvevio_mob_pubxml_" + ((pubapplication)getApplication()).GetNowDate(1));
			Map<String, String> map = new HashMap<String, String>();// 实例化一个map参数集合
			map.put("c_lb",String.valueOf(tmp_sort));
			map.put("c_uid",tmp_user);
			map.put("i_num",tmp_num);
			map.put("page",tmp_page);
			map.put("c_ac",c_ac);
			map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));

			// Modes 1 and 2 share this endpoint; tmp_sort chooses the list (6 or 8), and mode 2
			// sends empty count and page.
			tmp_return = pubfunc.sendPostRequest(
					((pubapplication) getApplication()).c_pub_webdomain_mob +
					((pubapplication) getApplication()).xml_mob_readpubxml_url,
					map, "utf-8",6);
			if (tmp_return.equalsIgnoreCase("http_error_400")) {
				((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_loaderror));
				tmp_return ="";
			}

		} catch (Exception ex) {
			tmp_return = "";
		}
		return tmp_return;
	}
	// 解析返回的XML
	private boolean readwebjdusertoxml(int tmp_sort,String tmp_xml,int tmp_lb) {
		boolean tmp_return = false;
		try {
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    DocumentBuilder builder = dbf.newDocumentBuilder();
		    // getBytes uses the platform default charset to turn the response back into bytes for
		    // the parser.
		    InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
		    Document doc =  builder.parse(xmlss);
		    Element root = doc.getDocumentElement();
		    NodeList books = root.getElementsByTagName("lists");
		    if (books.getLength()>0){
		        for (int i = 0; i < books.getLength(); i++) {
					Element book = (Element) books.item(i);
					
					String c_userno = "";
					String tmp_username = "";
					String tmp_userpic = "";
					String tmp_usersex = "";
					String tmp_time = "";
					String tmp_lat = "";
					String tmp_lng = "";
					String tmp_jlsm = "";
					if (tmp_lb == 1 ){
			            c_userno = book.getElementsByTagName("c_userno").item(0).getFirstChild().getNodeValue();
			            tmp_username = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
			            tmp_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
			            tmp_usersex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
			            tmp_time = book.getElementsByTagName("c_time").item(0).getFirstChild().getNodeValue();
			            tmp_lat = book.getElementsByTagName("c_lat").item(0).getFirstChild().getNodeValue();
			            tmp_lng = book.getElementsByTagName("c_lng").item(0).getFirstChild().getNodeValue();			            
					    // Distance is computed only when both coordinates are longer than one
					    // character; "##0" drops decimals, e.g. 1234.6 becomes "1235". Otherwise a
					    // placeholder is used in the text.
					    if (tmp_lat.length() >1 && tmp_lng.length()>1){
						    double  scale = ((pubapplication)getApplication()).getDistancelatlng(
						    		c_tmp_lat,c_tmp_lng,Float.parseFloat(tmp_lat),Float.parseFloat(tmp_lng), 2);
						    DecimalFormat fnum = new DecimalFormat("##0"); 
						    tmp_jlsm = fnum.format(scale);
					    }else {
					    	tmp_jlsm = "xxxx";
					    }
						tmp_jlsm = "在" + tmp_time + "出现过，距离您" + tmp_jlsm + "米";
					}else {
			            c_userno = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
			            tmp_username = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
			            tmp_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
			            tmp_usersex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
					}
		            // A picture value of zero or one character is treated as no picture; an empty
		            // name falls back to the user number.
		            if (tmp_userpic.length()<=1){
				    	tmp_userpic = "";
				    }
				    if ( tmp_username.length() ==0){
				    	tmp_username = c_userno;
				    }
				    // 解析据返回的数据并加加到数据中
				    adapter.addUserSMSListView(4, tmp_sort, c_userno ,tmp_username,tmp_userpic,tmp_usersex,tmp_jlsm, ((pubapplication)getApplication()).c_pub_cur_name, ((pubapplication)getApplication()).c_pub_cur_pic,((pubapplication)getApplication()).c_pub_cur_sex,
				    		"",1,"",0,((pubapplication)getApplication()).c_pub_cur_displaymetrics);
		        }
		        tmp_return = true;
		    }else {
		    	// An answer with no "lists" elements still counts as success and adds nothing.
		    	tmp_return = true;
		    }
		} catch (Exception e) {
			((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_loaderror));
		}
		return tmp_return;
	}
	
	// 解析返回的XML
	private boolean readwebusersmstoxml(int tmp_sort,String tmp_xml,String tmp_num) {
		boolean tmp_return = false;
		try {
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    DocumentBuilder builder = dbf.newDocumentBuilder();
		    InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
		    Document doc =  builder.parse(xmlss);
		    Element root = doc.getDocumentElement();
	        String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
		    NodeList books = root.getElementsByTagName("lists");
		    if (books.getLength()>0){
		        for (int i = 0; i < books.getLength(); i++) {
					Element book = (Element) books.item(i);
					
		            String c_userno = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
		            String tmp_deviceid = book.getElementsByTagName("c_device").item(0).getFirstChild().getNodeValue();
		            String tmp_zdid = book.getElementsByTagName("c_zd").item(0).getFirstChild().getNodeValue();

		            String tmp_username= book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
		            String tmp_userpic= book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
		            String tmp_usersex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
		            if (tmp_userpic.length()<=1){
				    	tmp_userpic = "";
				    }
				    if ( tmp_username.length() == 0){
				    	tmp_username = c_userno;
				    }
				    // 解析据返回的数据并加加到数据中
				    adapter.addUserSMSListView(4, tmp_sort, c_userno ,tmp_username,tmp_userpic,tmp_usersex,"",((pubapplication)getApplication()).c_pub_cur_name, ((pubapplication)getApplication()).c_pub_cur_pic,((pubapplication)getApplication()).c_pub_cur_sex,
				    		"",1,tmp_deviceid,Integer.parseInt(tmp_zdid),((pubapplication)getApplication()).c_pub_cur_displaymetrics);
		        }
		        tmp_return = true;
		    }else {
		    	tmp_return = true;
		    }
		    // String compare, ignoring case: date_count "13" ends paging, while "20" leaves it
		    // open, so a final page of exactly 20 rows needs one more, smaller answer to stop.
		    if (tmp_num.equalsIgnoreCase(date_count) == false ){
		    	endOfAlbums = true;
		    }
		} catch (Exception e) {
			((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_loaderror));
		}
		return tmp_return;
	}


	// 读取网络数据
	private String readwebuserrzdata(String tmp_sort,String tmp_area,String tmp_num,String tmp_page) {
		String tmp_return = "";
		try {
			// Same scheme as readwebjduserdata but with a different fixed prefix and a different
			// endpoint.
			String c_ac = MD5.lowMD5("ixvevio_pubdata_" + ((pubapplication)getApplication()).GetNowDate(1));
			Map<String, String> map = new HashMap<String, String>();// 实例化一个map参数集合
			map.put("c_lb",tmp_sort);
			map.put("area",tmp_area);
			map.put("i_num",tmp_num);
			map.put("page", tmp_page);
			map.put("c_ac",c_ac);
			map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));
			String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
			if (tmp_weburl.length() == 0 ){
				tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;	
			}
			if (tmp_weburl.length() == 0 ){
				tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
			}
			tmp_return = pubfunc.sendPostRequest(
					tmp_weburl + ((pubapplication)getApplication()).xml_m_readpubxml_url, map, "utf-8",6);
			
			if (tmp_return.equalsIgnoreCase("http_error_400")) {
				((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_loaderror));
				tmp_return ="";
			}
		} catch (Exception ex) {
			tmp_return = "";
		}
		return tmp_return;
	}

	// 解析返回的XML
	private boolean readwebuserrztoxml(int tmp_sort,String tmp_xml,String tmp_num) {
		boolean tmp_return = false;
		try {
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    DocumentBuilder builder = dbf.newDocumentBuilder();
		    InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
		    Document doc =  builder.parse(xmlss);
		    Element root = doc.getDocumentElement();
	        String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
		    NodeList books = root.getElementsByTagName("lists");
		    if (books.getLength()>0){
		        for (int i = 0; i < books.getLength(); i++) {
					Element book = (Element) books.item(i);
		            String c_userno = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
		            String tmp_price = book.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
		            String tmp_fwtxt = book.getElementsByTagName("c_fwtxt").item(0).getFirstChild().getNodeValue();
		            String tmp_username= book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
		            String tmp_userpic= book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
		            String tmp_usersex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
		            if (tmp_userpic.length()<=1){
				    	tmp_userpic = "";
				    }
				    if ( tmp_username.length() == 0){
				    	tmp_username = c_userno;
				    }
				    if ( tmp_fwtxt.length() <=1){
				    	tmp_fwtxt = "";
				    }
				    tmp_fwtxt = tmp_fwtxt +  " " + tmp_price + "元/天";
				    // 解析据返回的数据并加加到数据中
				    adapter.addUserSMSListView(4, tmp_sort, c_userno ,tmp_username,tmp_userpic,tmp_usersex,tmp_fwtxt,((pubapplication)getApplication()).c_pub_cur_name, ((pubapplication)getApplication()).c_pub_cur_pic,((pubapplication)getApplication()).c_pub_cur_sex,
				    		"",1,"",0,((pubapplication)getApplication()).c_pub_cur_displaymetrics);
		        }
		        tmp_return = true;
		    }else {
		    	tmp_return = true;
		    }
		    if (tmp_num.equalsIgnoreCase(date_count) == false ){
		    	endOfAlbums = true;
		    }
		} catch (Exception e) {
			((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_loaderror));
		}
		return tmp_return;
	}
	
	/**
	 * 线程加载数据
	 */
	private void load_Thread(final int tmp_lb,final int tmp_show,final String tmp_page) {
		if (((pubapplication)getApplication()).isNetworkAvailable()){
			// 异步代码，新开线程读取数据
			cur_tmp_returnxml = "";
			if (tmp_show ==1) {closeloadshowpar(true);}	// 显示读取状态		
			Thread t = new Thread(new Runnable() {
				@Override
				//run()在新的线程中运行  
				public void run() {  
					// Gives the worker thread its own Looper so Handlers can be created on it; the
					// loop is ended by the Runnable posted below.
					Looper.prepare();
					Message msg = new Message();
					// The mode becomes the message code so load_handler routes the reply to
					// refreshlistview.
					msg.what = tmp_lb;
					Bundle bundle = new Bundle();
					switch (tmp_lb) {
					case 1:
						// 当前列表为第一页时重置翻页变量
						if (tmp_page.equalsIgnoreCase("1")) {
							endOfAlbums = false;// 是否下载所有数据
							coefficient = 1; // 系数
							m_cur_listitem = 0;
							m_cur_listitemcount = 20; // 页总数
						}
						cur_tmp_returnxml = readwebjduserdata(6,((pubapplication)getApplication()).c_pub_cur_user,"20",tmp_page);
						// 如果连接失败重新连接一次
						if (cur_tmp_returnxml.length() <1){
							cur_tmp_returnxml = readwebjduserdata(6,((pubapplication)getApplication()).c_pub_cur_user,"20",tmp_page);
						}
						bundle.putString("msg_a", cur_tmp_returnxml);
						msg.setData(bundle);
						break;
						case 2:
							// Mode 2 uses sort 8 with no count or page, so it always loads a
							// single list.
							cur_tmp_returnxml = readwebjduserdata(8,((pubapplication)getApplication()).c_pub_cur_user, "", "");
							if (cur_tmp_returnxml.length() <1){
								cur_tmp_returnxml = readwebjduserdata(8,((pubapplication)getApplication()).c_pub_cur_user, "", "");
							}
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						case 3:
							cur_tmp_returnxml = readwebjdzbuserdata();
							if (cur_tmp_returnxml.length() <1){
								cur_tmp_returnxml = readwebjdzbuserdata();
							}
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						case 4:
							// 当前列表为第一页时重置翻页变量
							if (tmp_page.equalsIgnoreCase("1")) {
								endOfAlbums = false;// 是否下载所有数据
								coefficient = 1; // 系数
								m_cur_listitem = 0;
								m_cur_listitemcount = 20; // 页总数
							}
							// Sort "25" with the destination as area and 20 rows per page.
							cur_tmp_returnxml = readwebuserrzdata("25",c_cur_value,"20",tmp_page);
							// 如果连接失败重新连接一次
							if (cur_tmp_returnxml.length() <1){
								cur_tmp_returnxml = readwebuserrzdata("25",c_cur_value,"20",tmp_page);
							}
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
					}
					

					// 将结果发送给handler
					load_handler.sendMessage(msg);
					// 处理完已排队的消息后退出本线程的消息循环
					new Handler().post(new Runnable() {
						// Posted before loop() starts, so it runs once the loop is running and
						// quits it, letting the thread end.
						@Override
						public void run() {
							Looper.myLooper().quit();
						}
					});
					// Blocks until the posted quit runs.
					Looper.loop();
				}  
			});
			t.start();
		

		}else {
			((pubapplication)getApplication()).showpubToast(this.getResources().getString(R.string.net_message));
		}
	}

	/**
	 * true shows the overlay at once; false hides it 1000 ms later through a Handler on the
	 * calling (main) thread.
	 */
	private void closeloadshowpar(boolean b_flag) {

		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			// 进行延迟消失，否则影响界面效果
			Handler xm = new Handler();
			xm.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}
	
	@Override  
	protected void onDestroy() {  
		// No extra cleanup: a worker thread still running will post its result to load_handler
		// after the activity is gone.
		super.onDestroy();  

	}  

}
