/*
 * Shows the comments on one item named by the category and id passed in the intent, and lets the
 * signed-in user post a new one. onCreate reads the extras and calls onInit, which wires the views
 * and loads the list from the server's XML on the UI thread. It then may post a read flag and
 * applies the shared background setting. Sending runs savesendtext on a worker thread, which then
 * messages load_handler so the list is reloaded on the UI thread. The loading overlay is shown and
 * hidden through closeloadshowpar, whose hiding waits one second.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class XCPingLunList  extends Activity{
	String c_cur_lb;
	String c_cur_id;
	String c_cur_user;
	String c_cur_title;
	ListView mListView;
    ListMasterAdapter adapter;
    EditText txt_xcpl_msg;
    /**
     * Only the value "1" makes onInit post the read flag for this item.
     */
    String c_afferent_read_flag = "";
    
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xcpinglunlist);
        
        // From API 11 up, the thread policy set here only logs disk and network access on the UI
        // thread, so the synchronous fetches in onInit are reported rather than stopped; the VM
        // policy ends the process on a leaked SQLite object.
        if (android.os.Build.VERSION.SDK_INT > 10 ) {
    		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
    		.detectDiskReads().detectDiskWrites().detectNetwork()   // or .detectAll() for all detectable problems
    		.penaltyLog().build());
    		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
    		.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
    		}
        
        //接受参数
        Bundle bundle = this.getIntent().getExtras();
        // c_user is the item's owner and is compared with the signed-in user before a notice is
        // sent; c_title is shown in the header and quoted in that notice.
        c_cur_lb = bundle.getString("c_lb");
        c_cur_id = bundle.getString("c_lbid");
        c_cur_user = bundle.getString("c_user");
        c_cur_title = bundle.getString("c_title");
        c_afferent_read_flag = bundle.getString("c_read_flag");
        
        onInit();
        
    }
    
  //正在载入动画
    private View loadshowFramelayout = null;
    private RelativeLayout xcpllist_RLayout = null;
    private void onInit(){
		//正在载入动画
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
        xcpllist_RLayout = (RelativeLayout)findViewById(R.id.xcpllist_RLayout);
        xcpllist_RLayout.addView(loadshowFramelayout, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT); 
        loadshowFramelayout.setVisibility(View.GONE);
        //初始化布局
        LinearLayout lay_xcpinglunlist_nopic = (LinearLayout)findViewById(R.id.lay_xcpinglunlist_nopic);
        lay_xcpinglunlist_nopic.setVisibility(View.GONE);
        
        TextView txt_xcpllist_title = (TextView)findViewById(R.id.txt_xcpllist_title);
		// Titles over 28 characters are cut; a 30-character title shows its first 28 characters
		// plus "...", 31 in all.
		if (this.c_cur_title.length()>28){		
			txt_xcpllist_title.setText(this.c_cur_title.substring(0, 28)+"...");
		}else{
			txt_xcpllist_title.setText(this.c_cur_title);
		}
		
        txt_xcpl_msg = (EditText)findViewById(R.id.txt_xcpl_msg);
        //页面按钮定义
        ImageView btn_xcpllist_return = (ImageView)findViewById(R.id.btn_xcpllist_return);
        btn_xcpllist_return.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		finish();
        	}
        });
        Button btn_xcpl_send = (Button)findViewById(R.id.btn_xcpl_send);
        btn_xcpl_send.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		// An empty c_pub_cur_user means no one is signed in; both this check and a
        		// non-empty message must pass before the worker thread starts.
        		if(((pubapplication)getApplication()).c_pub_cur_user.length() != 0){
        			if(txt_xcpl_msg.getText().length() != 0){
        				load_Thread();
        			}else{
        				((pubapplication)getApplication()).showpubDialog(XCPingLunList.this, "", "对不起，请输入您要评论的内容！");
        			}
					
        		}else {
        			((pubapplication)getApplication()).showpubDialog(XCPingLunList.this, "", "对不起，您还没有登陆！"); 
				}
        	}
        });
        
        //获得焦点时清除提示文字，失去焦点且内容为空时恢复提示文字
        txt_xcpl_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        	public void onFocusChange(View v, boolean hasFocus) {
        		if (hasFocus) {
        			txt_xcpl_msg.setHint("");
        		} else {
        			if(txt_xcpl_msg.length() == 0)
            			txt_xcpl_msg.setHint(getResources().getString(R.string.txt_plhint));
        		}
        	}
        });
        //LISTVIEW
        mListView = (ListView) findViewById(R.id.lview_xcplist);
        adapter = new ListMasterAdapter(null,this,mListView,null,loadshowFramelayout,((pubapplication)getApplication()).c_pub_cur_user,((pubapplication)getApplication()).c_pub_cur_displaymetrics,((pubapplication)getApplication()));
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
            	// A position equal to the adapter count is ignored, so only rows backed by an item
            	// are read.
            	if(position != adapter.getCount() ){
	            	ListViewModel model = (ListViewModel) adapter.getItem(position);
	            	String cid = model.list_model_id;
	            	// Only items with a positive numeric id open a profile, and only sort 3 is
	            	// handled, the sort every row from readwebpldataxml is given.
	            	if(Integer.parseInt(cid) > 0){
	            		switch(model.list_model_sort){
	            		case 3:
	            			{
	            				closeloadshowpar(true);
	    					Intent mainIntent = new Intent();
	    					// The signed-in user's own comment opens UserMain with no extras;
	    					// anyone else's opens UserShow with that user's id, name and picture.
	    					if(model.list_model_user.equalsIgnoreCase(((pubapplication)getApplication()).c_pub_cur_user)){
	    						mainIntent.setClass(XCPingLunList.this, UserMain.class);
	    					}else{
	    						mainIntent.setClass(XCPingLunList.this, UserShow.class);
	    						Bundle bundle = new Bundle();
	    						bundle.putString("c_user", model.list_model_user);
	    						bundle.putString("c_username", model.list_model_username);
	    						bundle.putString("c_userpic", model.list_model_userpic);
	    						bundle.putString("c_read_flag", "0");//是否设置已读
	    			            mainIntent.putExtras(bundle);
	    					}
	    					XCPingLunList.this.startActivity(mainIntent);
	    					// The overlay shown before startActivity is hidden one second later.
	    					closeloadshowpar(false);
	            			}
	            			break;
	            		}
	            	}
            	}
            }
        });
		
        // The list is loaded before the read flag is posted, and both network calls block the UI
        // thread.
        refreshlistview("");
        
        //设置当前行程已读更新
        if(c_afferent_read_flag.equals("1")){
        	setwebxcplflag(c_cur_lb,c_cur_id,c_afferent_read_flag);
        }
        
      //设置背景图
		if(((pubapplication)getApplication()).c_pub_cur_mrbg.length() != 0){
		  // Values "1" to "6" pick a bundled background; any other non-empty value is used as an
		  // image file path.
		  if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1")) 	        		
			mListView.setBackgroundResource(R.drawable.btm_tmbj);
          else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2"))
    		mListView.setBackgroundResource(R.drawable.repeat_03_bg);
          else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3"))
    		mListView.setBackgroundResource(R.drawable.repeat_04_bg);
          else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4"))
    		mListView.setBackgroundResource(R.drawable.repeat_05_bg);
          else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5"))
    		mListView.setBackgroundResource(R.drawable.repeat_06_bg);
          else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6"))
    		mListView.setBackgroundResource(R.drawable.repeat_07_bg);
          else{
    		Drawable bgpic = Drawable.createFromPath(((pubapplication)getApplication()).c_pub_cur_mrbg);
    		mListView.setBackgroundDrawable(bgpic);
          }
		}
    }
    //启动LOAD线程
    private void load_Thread(){
  		// The overlay stays visible until load_handler handles what=1.
  		closeloadshowpar(true);
  		Thread t=new Thread(new Runnable(){  			
  			@Override
  			public void run() {
  				// The worker prepares a Looper so that code run on it may create Handlers.
  				// The Looper is quit before looping, so the thread ends after the message is sent.
  				Looper.prepare();
    			savesendtext();
  				Message msg=new Message(); 
                msg.what=1; 
                // On failure savesendtext has already queued what=2 on the same handler, so the
                // failure dialog comes first and the list is still reloaded after it.
                load_handler.sendMessage(msg);
                Looper.myLooper().quit();
                Looper.loop();
  			}});
  		t.start(); 
  	}
  	/**
  	 * This Handler is created with the activity on the UI thread, so handleMessage runs there.
  	 * what=1 refreshes the list; what=2 tells the user that posting failed.
  	 */
  	private Handler load_handler = new Handler() 
	{ 
	    @Override
	    public void handleMessage(Message msg) 
	    { 
	        switch(msg.what) 
	        { 
	            case 1:
	            	refreshlistview("");
	            	// The overlay is hidden one second after the reload, not at once.
	            	closeloadshowpar(false);
	                break; 
	            case 2:
	            	((pubapplication)getApplication()).showpubDialog(XCPingLunList.this, "", "对不起，评论发送失败！");
	                break; 
	            } 
	      } 
	}; 
    
    /**
     * This runs on the worker thread. It saves the comment and, when the commenter is not the
     * item's owner (case-insensitive), sends the owner a notice. A save that returns no id, or an
     * exception, is reported to the user through load_handler (what=2); the list is refreshed on
     * the UI thread afterwards.
     */
    private void savesendtext(){
		try {
			// An empty string back from savexcpldata counts as a failed save; the post is stamped
			// with GetNowDate(2) and carries the typed text.
			if (((pubapplication)getApplication()).savexcpldata("1", this.c_cur_lb, this.c_cur_id, 
					((pubapplication)getApplication()).c_pub_cur_user, this.c_cur_user, "", 
					((pubapplication)getApplication()).GetNowDate(2), txt_xcpl_msg.getText().toString(), "").length() == 0) {
				load_handler.sendEmptyMessage(2);
				return;
			}
			
			//发送评论短信
			if(!((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(c_cur_user)){
				
				// The notice joins the sender's display name and the item title, and is sent to
				// the owner's id in c_cur_user.
				String msg = ((pubapplication)getApplication()).c_pub_cur_name
				+"对您的《"+this.c_cur_title+"》旅程留言了，快去看看吧。";
				((pubapplication)getApplication()).sendwebsmsapidata("1002", "3", this.c_cur_user, msg, "1");
			}

		}catch(Exception ex){
			load_handler.sendEmptyMessage(2);
		}
	}
	/**
	 * Posts a form to the mobile domain's set-flag URL; onInit passes the category as c_uid and
	 * the item id as c_gzid. c_ac is the MD5 of a fixed prefix plus GetNowDate(1), and that date
	 * is also sent as c_acdate. Errors are printed and otherwise ignored.
	 */
	private void setwebxcplflag(String tmp_id,String tmp_lmid,String tmp_flag) {
		String c_ac = MD5.lowMD5("ixvevio_xcplgzset_"+((pubapplication)getApplication()).GetNowDate(1));
 		Map<String, String> map = new HashMap<String, String>();

 		map.put("c_s", "1");
 		map.put("c_uid", tmp_id);
 		map.put("c_gzid", tmp_lmid);
 		map.put("c_ac", c_ac);
 		map.put("c_acdate", ((pubapplication)getApplication()).GetNowDate(1));
 		try {
 			pubfunc.sendPostRequest(((pubapplication)getApplication()).c_pub_webdomain_mob+((pubapplication)getApplication()).xml_mob_setflag_url
 					, map, "utf-8", 6);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 	}
    //刷新LISTVIEW
    private void refreshlistview(String tmp_user){
	    // The list is cleared before fetching and any exception is swallowed, so a failed fetch
	    // leaves it empty or partial; notifyDataSetChanged runs in every case.
	    adapter.clean();
	    //读取WEB评论数据
	    try {
			readwebpldataxml("1",this.c_cur_lb,this.c_cur_id,((pubapplication)getApplication()).c_pub_cur_user);
		} catch (Exception e) {}
		adapter.notifyDataSetChanged();
	}
    //获取服务器评论索引数据
    private void readwebpldataxml(String c_sort,String c_lb,String c_lbid,String tmp_curuser) throws Exception {
		//读取远程XML数据
		String c_ac = MD5.lowMD5("ixvevio_xcplgzdata_"+((pubapplication)getApplication()).GetNowDate(1));
		// The same GetNowDate(1) form goes into the hash and into c_acdate; a reply equal to
		// http_error_400, ignoring case, adds no rows.
		String xml = pubfunc.getContent(
				((pubapplication)getApplication()).c_pub_webdomain_mob+((pubapplication)getApplication()).xml_mob_readxcpl_url+"?c_s="+c_sort
				+"&c_lb="+c_lb+"&c_lbid="+c_lbid+"&c_curuser="+tmp_curuser+"&c_ac="+c_ac
				+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1)
				,"utf-8",6);  		    		
		if(!xml.equalsIgnoreCase("http_error_400")){
			//解析XML数据
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
			DocumentBuilder builder=dbf.newDocumentBuilder(); 
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Document dom=builder.parse(xmlss);  
			Element root=dom.getDocumentElement();
			// Each <lists> element is one comment. Every child tag must exist, and all but c_username
			// and c_userpic with text, or a NullPointerException stops parsing, and rows already added stay.
			NodeList books=root.getElementsByTagName("lists");
			if (books.getLength()>0){
				for(int i=0;i<books.getLength();i++){  
					Element book=(Element)books.item(i);
					String c_plid = book.getElementsByTagName("c_autoid").item(0).getFirstChild().getNodeValue();
					String c_userno = book.getElementsByTagName("c_userno").item(0).getFirstChild().getNodeValue();
					String tmp_username= book.getElementsByTagName("c_username").item(0).getTextContent();
					String tmp_userpic= book.getElementsByTagName("c_userpic").item(0).getTextContent();
					String c_plpic = book.getElementsByTagName("c_plpic").item(0).getFirstChild().getNodeValue();
					String c_plcontext = book.getElementsByTagName("c_context").item(0).getFirstChild().getNodeValue();
					String c_pldate = book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
					// An empty user name falls back to the user number, and a picture value of
					// length 0 or 1 is replaced by the default picture.
					if(tmp_username.length()== 0)tmp_username=c_userno;
					if(tmp_userpic.length()<=1)tmp_userpic=((pubapplication)getApplication()).c_pic_default_noperson;
					// Every row is added with sort 3, the one case onItemClick handles.
					adapter.addListView(3,c_plid,c_userno,tmp_userpic,tmp_username,c_plcontext,c_plpic,"",c_pldate,"0","0",
							((pubapplication)getApplication()).c_pub_cur_user,"1","1","0","","0","0");
				}
			}
		}
	}
    //载入动画
  	private void closeloadshowpar(boolean b_flag){
  		// true shows the overlay at once; false hides it after 1000 ms through a Handler on the
  		// calling thread's Looper, which is the UI thread at each call here.
  		if(b_flag){
  			loadshowFramelayout.setVisibility(View.VISIBLE);
  		}else{
  			Handler handler = new Handler();
  			handler.postDelayed(new Runnable(){
  				@Override
  				public void run(){
  					loadshowFramelayout.setVisibility(View.GONE);
  				}}, 1000); 
  		}
  	}
    @Override
    protected void onDestroy() {
	   //回收内存 1
	   ListMasterAdapter.listrecycleMemory(1);
       super.onDestroy();
    }
  
  }
