/*
 * Shows a paged grid of fellow travellers for one destination, loaded as XML from a web endpoint.
 * onCreate reads the destination id and name from the intent extras, then onInit wires the
 * buttons, footer links and grid listeners and calls refreshlistview, which resets paging and
 * loads page 1 through readwebqgxquserdataxml. Later pages are appended either from the scroll
 * listener or from the footer row, and both paths share coefficient (page number) and
 * m_cur_listitemcount (load threshold). Choosing a new destination in scenerylist comes back
 * through onActivityResult, which updates the id, coordinates and area name before reloading.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QGXQJYList extends Activity {
	
	GridView mGridview;
	ListMasterAdapter adapter;
	/**
	 * Page number sent as "page"; it starts at 1, is raised before each next-page fetch and
	 * lowered again if that fetch throws.
	 */
	private int coefficient = 1;
	/**
	 * Index of the last visible grid cell, kept current by onScroll and compared against
	 * m_cur_listitemcount.
	 */
	private int m_cur_listitem=1;
	/**
	 * Cell count that must be reached before the next page is requested; it grows by 20 per page
	 * to match the page size.
	 */
	private int m_cur_listitemcount=20;
	private int c_afferent_type=1;//传递过来的进入类型
	private String c_afferent_id="";//传递过来的参数
	private String c_afferent_name="";
	//当前地区附加属性
	private String c_cur_area="";
	/**
	 * Area name used as the prefix of the new post's title in jiebanadd.
	 */
	private String c_cur_areaname="";
	private double c_afferent_lat=0;
	private double c_afferent_lng=0;
	/**
	 * Loading overlay, inflated and added in onInit; it is shown and hidden only through
	 * closeloadshowpar.
	 */
	private View loadshowFramelayout = null;
	TextView txt_jbjy_nohint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiebanjylist);
		pubapplication.getInstance().addActivity(QGXQJYList.this);
		// On API levels above 10, disk and network use on the main thread is only logged, while
		// leaked SQLite objects kill the process; the fetches here run on the main thread, so they
		// are logged.
		if((android.os.Build.VERSION.SDK_INT>10)){
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskReads().detectDiskWrites().detectNetwork()
			.penaltyLog().build());
			StrictMode
			.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
			.build());
		}

		//取传递过来的参数
		Bundle bundle=getIntent().getExtras();
		// The launching intent must carry these extras, because getExtras() is dereferenced
		// without a check.
		c_afferent_type=bundle.getInt("c_afferent_type");
		c_afferent_id=bundle.getString("c_afferent_id");
		c_afferent_name=bundle.getString("c_afferent_name");
		// onInit runs after the extras are read because the empty-list hint text is built from
		// c_afferent_name.
		onInit();	
	}
	private void onInit()
	{
		// The overlay fills the RelativeLayout so it covers the grid while visible.
		loadshowFramelayout = (View) super.getLayoutInflater().inflate(R.layout.loadshow, null);
		((RelativeLayout) this.findViewById(R.id.jbjy_RLayout)).addView(loadshowFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		//提示
		txt_jbjy_nohint=(TextView) findViewById(R.id.txt_jbjy_nohint);
		// The hint text is set only here, so a destination picked later keeps the first name in
		// this message.
		txt_jbjy_nohint.setText("暂无去"+c_afferent_name+"的旅友");
		txt_jbjy_nohint.setVisibility(View.GONE);
		//刷新按钮
		Button btn_jbjy_dy=(Button) findViewById(R.id.btn_jbjy_dy);
		btn_jbjy_dy.setText("刷新");
		btn_jbjy_dy.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v)
			{
				// Refresh discards all loaded pages and starts again from page 1 for the current
				// c_afferent_id.
				refreshlistview(c_afferent_id);
			}});
		//搜索按钮
		ImageView btn_jbjy_search=(ImageView) findViewById(R.id.btn_jbjy_search);
		btn_jbjy_search.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v)
			{
				//打开景点选择页面
				closeloadshowpar(true);
				callsceneryclick();
				closeloadshowpar(false);
			}});
		//原点
		LinearLayout lay_jiebanjylist_foot_main=(LinearLayout)findViewById(R.id.lay_jiebanjylist_foot_main);
		lay_jiebanjylist_foot_main.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v)
			{
				finish();
			}});
		//添加
		LinearLayout lay_jiebanjylist_foot_add=(LinearLayout)findViewById(R.id.lay_jiebanjylist_foot_add);
		lay_jiebanjylist_foot_add.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v)
			{
				jiebanadd();
			}});
		//会员
		LinearLayout lay_jiebanjylist_foot_user=(LinearLayout)findViewById(R.id.lay_jiebanjylist_foot_user);
		lay_jiebanjylist_foot_user.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v)
			{
				Intent mainIntent = new Intent();
				mainIntent.setClass(QGXQJYList.this, UserMain.class);
				startActivity(mainIntent);	
			}});
		mGridview = (GridView)findViewById(R.id.gview_jbjy_user);
		// The adapter receives the current user, the display metrics and the application object
		// from the shared application instance.
		adapter = new ListMasterAdapter(null, QGXQJYList.this,null,mGridview,loadshowFramelayout,((pubapplication) getApplication()).c_pub_cur_user,((pubapplication) getApplication()).c_pub_cur_displaymetrics,((pubapplication) getApplication()));	
		mGridview.setAdapter(adapter);
		mGridview.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// For example, first visible 10 and 9 visible cells give last index 18.
				m_cur_listitem=firstVisibleItem+visibleItemCount-1;
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads once the last visible cell is within 2 of the loaded count,
				// scrolling is idle and the last row is the footer. For example, with 20 loaded,
				// reaching index 18 loads page 2 and raises the threshold to 40.
				if((m_cur_listitem>=m_cur_listitemcount-2)&&(scrollState==SCROLL_STATE_IDLE)&&(adapter.getCount()>0)&&(((ListViewModel) adapter.getItem(adapter.getCount()-1)).list_model_user.length()==0)){
					m_cur_listitemcount=m_cur_listitemcount+20;
					// The footer row (last item) is removed before the next page is appended, so
					// it doesn't sit in the middle of the list.
					adapter.clear(adapter.getCount()-1);
					coefficient++;
					try {
						// show_falg 0 keeps the empty-list hint hidden when a later page returns
						// nothing.
						readwebqgxquserdataxml("8",c_afferent_id,"","1","20",String.valueOf(coefficient),0);
					} catch (Exception e) {
						// On failure the page number and threshold are rolled back and a footer
						// row is added again, so the same page can be retried.
						coefficient--;
						m_cur_listitemcount=m_cur_listitemcount-20;
						adapter.addQGXQListView(26,"0","","","","","","");
						((pubapplication) getApplication()).showpubToast("对不起，数据读取失败！");
					}
					adapter.notifyDataSetChanged(); 
				}
			}});
		mGridview.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, final int position,long id) {
				// Rows with an empty list_model_user are footer rows, not users.
				final ListViewModel model = (ListViewModel) adapter.getItem(position);        	   
				if(model.list_model_user.length()!=0)
				{
					closeloadshowpar(true);
					Intent mainIntent = new Intent();
					Bundle bundle = new Bundle();
					// Tapping your own entry opens UserMain with no extras; any other user opens
					// UserShow with that user's id, name and picture.
					if(model.list_model_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user))
					{
						mainIntent.setClass(QGXQJYList.this, UserMain.class);
					}else
					{
						mainIntent.setClass(QGXQJYList.this, UserShow.class);
						bundle.putString("c_user",model.list_model_user);
						bundle.putString("c_username", model.list_model_username);
						bundle.putString("c_userpic", model.list_model_userpic);
						bundle.putString("c_read_flag","0");
					}
					mainIntent.putExtras(bundle);
					startActivity(mainIntent);	
					closeloadshowpar(false);
				}else {
					// The footer cell only gets its click listener here, so the next page loads on
					// a tap on its text view, not on this item click itself.
					if (position == adapter.getCount() - 1)
					{
						TextView txt_list_item_footer = (TextView) v.findViewById(R.id.txt_list_item_footer);
						txt_list_item_footer.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeloadshowpar(true);
								// Same sequence as the scroll path: drop the footer, advance the
								// page and threshold, fetch, and roll back on failure.
								adapter.clear(position);
								coefficient++;
								m_cur_listitemcount=m_cur_listitemcount+20;
								try {
									readwebqgxquserdataxml("8",c_afferent_id,"","1","20",String.valueOf(coefficient),0);
								} catch (Exception e) {
									coefficient--;
									m_cur_listitemcount=m_cur_listitemcount-20;
									adapter.addQGXQListView(26,"0","","","","","","");
									((pubapplication) getApplication()).showpubToast("对不起，数据读取失败！");
								}
								adapter.notifyDataSetChanged();
								closeloadshowpar(false);
							}});
					}

				}
			}});	
		refreshlistview(c_afferent_id);
	}

	private void refreshlistview(String tmp_id)
	{
		//重新开始
		adapter.clean();
		// Paging state goes back to its start values so the scroll trigger and page numbers line
		// up with a fresh list.
		coefficient = 1;
		m_cur_listitem=1;
		m_cur_listitemcount=20;
		//初次载入
		if(((pubapplication) getApplication()).isNetworkAvailable())
		{
			try {
				// show_falg 1 lets an empty or failed first page show the "no travellers" hint;
				// parse errors only raise a toast.
				readwebqgxquserdataxml("8",c_afferent_id,"","1","20","1",1);
			} catch (Exception e) {
				((pubapplication) getApplication()).showpubToast("对不起，数据读取失败！");
			}
		}else
		{
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
		// The adapter is notified even when offline, so the cleared list is shown.
		adapter.notifyDataSetChanged();  
		//设置背景色
		setbgcolor();
	}

	/**
	 * Posts the query with a daily token, parses the XML reply and appends one user row per
	 * "lists" element. It returns true only when date_count is not "0"; a missing element or empty
	 * text node throws, and callers catch it.
	 */
	private boolean readwebqgxquserdataxml(String tmp_lm,String tmp_linkid,String tmp_type,String tmp_sort,String tmp_num,String tmp_page,int show_falg)throws Exception {
		boolean tmp_return = false;
		//验证信息
		String c_data_erp = "ixvevio_pubdata_"+((pubapplication) getApplication()).GetNowDate(1);
		// The token is the MD5 digest of a fixed prefix joined to the date from GetNowDate(1), and
		// the same date goes along as c_acdate.
		String c_data_md5 = MD5.lowMD5(c_data_erp);
		Map<String, String> params = new HashMap<String, String>();
		params.put("c_lb", tmp_lm);
		params.put("c_linkid", tmp_linkid);
		params.put("c_type", tmp_type);
		params.put("c_sort", "1");
		params.put("i_num", tmp_num);
		params.put("page", tmp_page);
		params.put("c_ac", c_data_md5);
		params.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));
		//从webservice获取数据。用post方法
		String xml="";
		String tmp_weburl="";
		// The base URL is the first non-empty of the API domain, the current main site and the
		// default site.
		tmp_weburl=((pubapplication) getApplication()).c_pub_apijb_domain;
		if(tmp_weburl.length()==0)
		{
			tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
		}
		if(tmp_weburl.length()==0)
		{
			tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
		}
		xml=pubfunc.sendPostRequest(tmp_weburl+((pubapplication) getApplication()).xml_m_readpubxml_url, params, "utf-8",6);
		// sendPostRequest returns this marker string instead of XML when the request fails.
		if (xml.equalsIgnoreCase("http_error_400")) {
			if(show_falg==1)
			{
				txt_jbjy_nohint.setVisibility(View.VISIBLE);
			}
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			tmp_return =false;
		}else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes());
			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			// date_count is the number of rows the server returned for this page.
			String date_count=root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if(!date_count.equalsIgnoreCase("0")){
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength()>0) {
					String c_userno="";
					String c_username="";
					String c_userpic="";
					String c_usersex="";
					String db_type="";
					String db_remark="";
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						// An empty child element has no first child and throws here, ending the
						// page; rows already added stay in the adapter.
						c_userno=book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
						c_username=book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
						c_userpic=book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
						c_usersex=book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
						db_type=book.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
						// A name of 0 or 1 characters is replaced by the user id, and a picture
						// value that short becomes empty.
						if(c_username.length()<=1)
						{
							c_username=c_userno;
						}
						if(c_userpic.length()<=1)
						{
							c_userpic="";
						}
						adapter.addQGXQListView(26,"1",c_userno, c_userpic, c_username,db_type, db_remark, c_usersex);
					}
				}
				// A footer row is added only when a full page came back, for example 20 of 20. A
				// short page, such as 13, adds none, so the scroll trigger, which needs an
				// empty-user last row, stops paging.
				if(tmp_num.equalsIgnoreCase(date_count))
				{
					adapter.addQGXQListView(26,"0","","","","","","");
				}
				tmp_return =true;
				txt_jbjy_nohint.setVisibility(View.GONE);
			}else {
				// A zero count shows the hint only on first-page loads.
				if(show_falg==1)
				{
					txt_jbjy_nohint.setVisibility(View.VISIBLE);
				}
			}
		}return tmp_return;
	}

	/**
	 * "1" to "6" pick built-in backgrounds, any other non-empty value is read as an image file
	 * path, and an empty value leaves the background unchanged.
	 */
	private void setbgcolor()
	{
		if(((pubapplication) getApplication()).c_pub_cur_mrbg.length()!=0)
		{
			if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1"))
			{
				mGridview.setBackgroundResource(R.drawable.btm_tmbj);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("2"))
			{
				mGridview.setBackgroundResource(R.drawable.repeat_03_bg);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("3"))
			{
				mGridview.setBackgroundResource(R.drawable.repeat_04_bg);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("4"))
			{
				mGridview.setBackgroundResource(R.drawable.repeat_05_bg);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("5"))
			{
				mGridview.setBackgroundResource(R.drawable.repeat_06_bg);
			}else if(((pubapplication) getApplication()).c_pub_cur_mrbg.equals("6"))
			{
				mGridview.setBackgroundResource(R.drawable.repeat_07_bg);
			}else
			{
				// createFromPath returns null for an unreadable file, which clears the grid
				// background.
				Drawable bgpic = Drawable.createFromPath(((pubapplication) getApplication()).c_pub_cur_mrbg);
				mGridview.setBackgroundDrawable(bgpic);
			}}}

	private void jiebanadd()
	{
		// Opens JieBanAdd with blank fields, a title built from area name plus destination name,
		// and the app-wide current location rather than the destination's coordinates.
		Intent mainIntent = new Intent();
		mainIntent.setClass(QGXQJYList.this, JieBanAdd.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_jb_jbid","");
		bundle.putString("c_jb_user","");
		bundle.putString("c_jb_cfd","");
		bundle.putString("c_jb_title", c_cur_areaname+c_afferent_name);
		bundle.putString("c_jb_pic","");
		bundle.putString("c_jb_text","");
		bundle.putString("c_jb_cxdate","");
		bundle.putString("c_jb_day","");
		bundle.putString("c_jb_fyprice","");
		bundle.putString("c_jb_lat", pubapplication.c_pub_cur_lat);
		bundle.putString("c_jb_lng", pubapplication.c_pub_cur_lng);
		bundle.putString("c_jb_addr","");
		bundle.putString("c_jb_tel","");
		bundle.putString("c_jb_qq","");
		bundle.putString("c_jb_wx","");
		mainIntent.putExtras(bundle);
		startActivity(mainIntent);
	}

	//定义景点点击事件
	private void callsceneryclick() {
		// Request code 0 is the one handled in onActivityResult.
		Intent  intent  =   new  Intent();   
		intent.setClass(QGXQJYList.this ,scenerylist.class);   
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_lb", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * Fetches the destination record by GET and copies its c_lat and c_lng into the destination
	 * fields; with several "lists" elements the last one wins, and the error marker leaves both
	 * unchanged.
	 */
	private void readwebdataxml(String c_lb,String c_id)throws Exception {
		String tmp_weburl="";
		tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
		if(tmp_weburl.length()==0)
		{
			tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
		}
		String xml=pubfunc.getContent(tmp_weburl+((pubapplication) getApplication()).xml_m_readzbpt_xml+"?c_lb="+c_lb+"&c_id="+c_id,"utf-8",6);
		if(xml.equalsIgnoreCase("http_error_400"))
		{
		}else
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes());			
			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			NodeList books = root.getElementsByTagName("lists");
			for (int i = 0; i < books.getLength(); i++) 
			{						
				Element book = (Element) books.item(i);
				Element e = (Element) book.getElementsByTagName("c_lat").item(0);
				// Values are parsed as float and widened to double, so they keep only float
				// precision.
				c_afferent_lat= Float.parseFloat(e.getFirstChild().getNodeValue());
				e = (Element) book.getElementsByTagName("c_lng").item(0);
				c_afferent_lng= Float.parseFloat(e.getFirstChild().getNodeValue());
			}
		}
	}

	/**
	 * true shows the overlay at once; false hides it after 1000 ms through a Handler on the
	 * calling (UI) thread.
	 */
	private void closeloadshowpar(boolean b_flag)
	{
		if(b_flag)
		{
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else {
			new Handler().postDelayed(new Runnable() {  
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}}, 1000);
		}}

	//从搜索页面返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求吗来区别
		switch (requestCode) {

		case 0:
			// 接着判断返回码
			if (resultCode == RESULT_OK) {
				// The chosen place arrives through the "Text" preferences, not the result intent:
				// citytext holds the name and citytext2 holds "id@$@lat@$@lng", so
				// "A12@$@30.5@$@114.3" gives id A12, lat 30.5, lng 114.3.
				SharedPreferences sharedPre=getSharedPreferences("Text",MODE_PRIVATE);
				c_afferent_name=sharedPre.getString("citytext", null);
				String cInfo=sharedPre.getString("citytext2", null);
				//判断序号是否大于0
				if(cInfo.indexOf("@$@")>0)
				{
					//位置ID
					c_afferent_id=cInfo.substring(0,cInfo.indexOf("@$@"));
					//放入历史记录
					((pubapplication) getApplication()).savetemphistory("2", c_afferent_id);
				}
				//从@$@开始判断
				cInfo=cInfo.substring(cInfo.indexOf("@$@")+3);
				//取得纬度
				c_afferent_lat=Float.parseFloat(cInfo.substring(0,cInfo.indexOf("@$@")));
				//取得经度
				c_afferent_lng=Float.parseFloat(cInfo.substring(cInfo.indexOf("@$@")+3));
				//当经纬度取不到时
				if((c_afferent_lat==0)||(c_afferent_lng==0))
				{
					// When either coordinate is 0 they are fetched from the server with c_lb "2",
					// and any failure is ignored.
					try {
						//取经纬度
						readwebdataxml("2",c_afferent_id);
					} catch (Exception e) {}}
				//当经纬度能取到时
				if((c_afferent_lat!=0)&&(c_afferent_lng!=0))
				{
					//读区域名称
					String tmp_area=((pubapplication) getApplication()).readlatlngtocity(String.valueOf(c_afferent_lat), String.valueOf(c_afferent_lng), 0);
					// The lookup result is split at its first ';' into area code and area name;
					// without a ';' both keep their earlier values.
					if(tmp_area.indexOf(";")>=0)
					{
						c_cur_area=tmp_area.substring(0,tmp_area.indexOf(";"));
						c_cur_areaname=tmp_area.substring(tmp_area.indexOf(";")+1);
					}
				}
				// The reload uses the updated c_afferent_id and resets paging to page 1.
				refreshlistview(c_afferent_id);
				}
			break;}
		// The list is reloaded for the new id when a destination is chosen.
		super.onActivityResult(requestCode, resultCode, data);
	}}
