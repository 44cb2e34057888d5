/*
 * Shows who follows a trip record. onCreate reads the record's category, id, title, owner and
 * pictures from the launching intent's extras. If a user is signed in, it saves a record through
 * the application's savexcpldata and, when that succeeds and the viewer is not the owner, sends
 * the owner a notice. It then fills the header, loads the owner's avatar after a short delay, and,
 * on Wi-Fi only, fetches the follower list as XML into the grid adapter. A shared loading overlay
 * is shown before each navigation and hidden a second later.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XCMasterGZ extends Activity {
	
	GridView mGridview;
	ListMasterAdapter adapter;

	TextView txt_user;
	TextView txt_title;
	
	/**
	 * The default "1" is replaced in onCreate by the "c_lb" extra, and that value is later sent as
	 * the c_lb query parameter.
	 */
	private String c_cur_lb = "1";//来源类别
	private String c_cur_id = "";//来源id
	private String c_cur_title = "";//来源名称
	private String c_cur_user="";//来源所属人
	private String c_cur_username="";//来源所属人名称
	private String c_cur_userpic="";//来源所属人头像
	private String c_cur_pic="";//来源图片

	ImageView img_userlogo;
	ImageView img_xc_pic;
	
	/**
	 * Inflated in onCreate, stretched over the whole layout and hidden at first; closeloadshowpar
	 * is the only method that toggles it afterwards.
	 */
	private View loadshowFramelayout = null;// 进度条效果frame
	
	private RelativeLayout xcmastergz_RLayout = null;

    public void onCreate(Bundle savedInstanceState) {

		// 设置不显示标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.xcmastergz);
        
        pubapplication.getInstance().addActivity(this);

        Bundle bundle = this.getIntent().getExtras();
        c_cur_lb = bundle.getString("c_lb");
		c_cur_id = bundle.getString("c_lbid");
		c_cur_title = bundle.getString("c_title");
		c_cur_user = bundle.getString("c_user");
		c_cur_username = bundle.getString("c_username");
		c_cur_userpic = bundle.getString("c_userpic");
		c_cur_pic = bundle.getString("c_pic");

		// These policies apply only above SDK 10. Thread violations are only logged, but a leaked
		// SQLite object kills the process because of penaltyDeath.
		if (android.os.Build.VERSION.SDK_INT > 10 ) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}
		
		// Runs only when a user is signed in (non-empty c_pub_cur_user). Any exception from saving
		// or sending is swallowed, so the screen still opens.
		if(((pubapplication)this.getApplication()).c_pub_cur_user.length()!=0) {
			try {
				String c_aaa=((pubapplication)this.getApplication()).savexcpldata("2",c_cur_lb,c_cur_id,c_cur_user,c_cur_user,((pubapplication)this.getApplication()).c_pub_cur_user,((pubapplication)this.getApplication()).GetNowDate(2),"","");
				// A non-empty result counts as success. The notice is skipped when the signed-in
				// user views their own trip, compared case-insensitively.
				if (c_aaa.length()!=0) {
					if(!((pubapplication)this.getApplication()).c_pub_cur_user.equalsIgnoreCase(c_cur_user)) {
						String msg = String.valueOf(((pubapplication)this.getApplication()).c_pub_cur_name)+"关注了您的《"+c_cur_title+"》旅程，快去看看吧。";
						((pubapplication)this.getApplication()).sendwebsmsapidata("1003", "3",c_cur_user,msg,"1");	
					}
				}
			}catch (Exception e) {
				;
			}
		}

		//以下为标题状态变化
		txt_user=(TextView)findViewById(R.id.txt_m_xcgz_user);
		// The header joins id and name, so id 42 with name N shows "[42]N".
		txt_user.setText("["+c_cur_user+"]"+c_cur_username);
		txt_title=(TextView)findViewById(R.id.txt_m_xcgz_title);
		txt_title.setText(c_cur_title);
		
		//进度条设置
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		//add the above view to a ViewGroup
		xcmastergz_RLayout = (RelativeLayout) findViewById(R.id.xcmastergz_RLayout);
		// Added last, so it is drawn above the other children and covers the layout while visible.
		xcmastergz_RLayout.addView(loadshowFramelayout, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		//返回按钮
		ImageView img_m_xcgz_return=(ImageView)findViewById(R.id.img_m_xcgz_return);
		img_m_xcgz_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		//以下是显示作者头像
		img_userlogo=(ImageView)findViewById(R.id.img_m_xcgz_userlogo);
		img_userlogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The overlay is shown before the viewer starts and hidden one second after
				// startActivity returns. Only c_pic carries a value; the other extras are empty
				// strings.
				closeloadshowpar(true);
    			Intent mainIntent = new Intent();
    			mainIntent.setClass(XCMasterGZ.this, PhotoView.class);
    			Bundle bundle=new Bundle();
    			bundle.putString("c_pic", c_cur_userpic);
    			bundle.putString("c_lb", "");
    			bundle.putString("c_xcmid", "");
    			bundle.putString("c_date", "");
    			bundle.putString("c_id", "");
    			bundle.putString("c_userpic","");
    			bundle.putString("c_text","");
    			mainIntent.putExtras(bundle);
    			startActivity(mainIntent);
    			closeloadshowpar(false);
			}
        });

		// The avatar loads only when the picture string has more than one character, the same
		// limit readwebpldataxml uses for follower pictures.
		if(c_cur_userpic.length() >1){
			Handler handler1 = new Handler();
			Runnable runnable1 = new Runnable() {
				@Override
				public void run() {
					// The runnable fires 500 ms later and may run after onDestroy has set
					// img_userlogo to null, so it returns early in that case.
					if (img_userlogo == null) {
						return;
					}
					img_userlogo.setBackgroundResource(R.drawable.loading);
					ImageManager2.from(XCMasterGZ.this ).displayImage(img_userlogo, c_cur_userpic, R.drawable.no_person, 100, 100, 1, 0);
				}
			};
			handler1.postDelayed(runnable1, 500);
		}
		
		//以下为显示关注者列表部分
		
		mGridview = (GridView) findViewById(R.id.gview_m_xcgz);

		// The adapter starts with no items; readwebpldataxml adds follower entries later through
		// addGZListView.
		adapter = new ListMasterAdapter(null, XCMasterGZ.this, null,mGridview ,loadshowFramelayout
				,((pubapplication)this.getApplication()).c_pub_cur_user,((pubapplication)this.getApplication()).c_pub_cur_displaymetrics,
				((pubapplication)this.getApplication()));
		
		mGridview.setAdapter(adapter);
		
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id){
				ListViewModel model = (ListViewModel) adapter.getItem(position);
				// Entries with an empty user id ignore taps. The signed-in user's own id opens
				// UserMain; any other id opens UserShow with the id, name, picture and c_read_flag
				// "0".
				if(model.list_model_user.length() != 0) {
					closeloadshowpar(true);
					
					if(model.list_model_user.equalsIgnoreCase(((pubapplication)getApplication()).c_pub_cur_user)) {
				    	Intent mainIntent = new Intent();
						mainIntent.setClass(XCMasterGZ.this, UserMain.class);
						startActivity(mainIntent);
					} else {
						Intent mainIntent = new Intent();
			        	mainIntent.setClass(XCMasterGZ.this, UserShow.class);
			        	Bundle bundle=new Bundle();
			    		bundle.putString("c_user",model.list_model_user);
			    		bundle.putString("c_username",model.list_model_username);
			    		bundle.putString("c_userpic",model.list_model_userpic);
			    		bundle.putString("c_read_flag","0");
			    		mainIntent.putExtras(bundle);
			    		startActivity(mainIntent);
					}
					closeloadshowpar(false);
				}
	        }
		});
		
		//WIFI网络下读取关注者数据
		if(((pubapplication)this.getApplication()).isNetworkWifi()){
			try {
				readwebpldataxml("2",c_cur_lb,c_cur_id);
	        } catch (Exception e) {
	        	((pubapplication)this.getApplication()).showpubToast("对不起，数据读取失败！"); 
	        }
		}        	
    	
		//背景设置
		if(((pubapplication)this.getApplication()).c_pub_cur_mrbg.length()!=0) {
	        if(((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("1")) {
	        	mGridview.setBackgroundResource(R.drawable.btm_tmbj);
	        	xcmastergz_RLayout.setBackgroundResource(R.drawable.btm_tmbj);
	        } else if(((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("2")) {
	        	mGridview.setBackgroundResource(R.drawable.repeat_03_bg);
	        	xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_03_bg);
	        } else if(((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("3")) {
	        	mGridview.setBackgroundResource(R.drawable.repeat_04_bg);
	        	xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_04_bg);
	        } else if(((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("4")) {
	        	mGridview.setBackgroundResource(R.drawable.repeat_05_bg);
	        	xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_05_bg);
	        } else if(((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("5")) {
	        	mGridview.setBackgroundResource(R.drawable.repeat_06_bg);
	        	xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_06_bg);
	        } else if(((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("6")) {
	        	mGridview.setBackgroundResource(R.drawable.repeat_07_bg);
	        	xcmastergz_RLayout.setBackgroundResource(R.drawable.repeat_07_bg);
	        } else {
	        	Drawable bgpic = Drawable.createFromPath(((pubapplication)this.getApplication()).c_pub_cur_mrbg);
	        	mGridview.setBackgroundDrawable(bgpic);
	        	xcmastergz_RLayout.setBackgroundDrawable(bgpic);
	        }
		}
		
    }

	/**
	 * Fetches and parses on the calling thread, which is the UI thread when called from onCreate.
	 * The request carries sort, category and id, plus an access code and the GetNowDate(1) date it
	 * was built from. The code is MD5.lowMD5 of a fixed prefix joined with that date.
	 */
	private void readwebpldataxml(String tmp_sort,String tmp_lb,String tmp_id) throws Exception
	{
       //访问网络WebService服务，读取xml数据
		String c_ac=MD5.lowMD5("ixvevio_xcplgzdata_"+((pubapplication)this.getApplication()).GetNowDate(1));
        String xml = pubfunc.getContent(((pubapplication)this.getApplication()).c_pub_webdomain_mob+((pubapplication)this.getApplication()).xml_mob_readxcpl_url+"?c_s="+tmp_sort+"&c_lb="+tmp_lb+"&c_lbid="+tmp_id+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)this.getApplication()).GetNowDate(1),"utf-8",6);
        // The exact response "http_error_400" (any case) adds nothing. Any other text is parsed as
        // XML, and a parse error propagates to onCreate's catch.
        if (!xml.equalsIgnoreCase("http_error_400")) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 不展开实体引用
            dbf.setExpandEntityReferences(false);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // String.getBytes without an argument encodes with the platform default charset.
            InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
            Document dom = builder.parse(xmlss);
            Element root = dom.getDocumentElement();
            NodeList books = root.getElementsByTagName("lists");
            if (books.getLength()>0) {
	            for (int i = 0; i < books.getLength(); i++) {
	                Element book = (Element) books.item(i);
	                // Each "lists" element needs c_autoid and c_gzuserno with a text child. A
	                // missing one throws and ends the loop, but entries already added stay in the
	                // adapter.
	                String c_plid=book.getElementsByTagName("c_autoid").item(0).getFirstChild().getNodeValue();
	                String c_userno=book.getElementsByTagName("c_gzuserno").item(0).getFirstChild().getNodeValue();
	                String tmp_username=book.getElementsByTagName("c_username").item(0).getTextContent();
	                String tmp_userpic=book.getElementsByTagName("c_userpic").item(0).getTextContent();
	                // An empty name falls back to the user id, and a picture string of length 0 or
	                // 1 is replaced by the default image URL before the entry is added with type
	                // 6.
	                if(tmp_username.length()==0) {
    					tmp_username=c_userno;
	                }
	                if(tmp_userpic.length()<=1) {
    					tmp_userpic="http://m.travelapp.example/img/noimg/no_person_60x60.png";
	                }
	        		adapter.addGZListView(6,c_plid,c_userno,tmp_userpic,tmp_username);
	            }
            }
        }
    }
	
	/**
	 * true shows the overlay at once. false hides it after 1000 ms through a Handler on the
	 * calling thread's looper, so the overlay stays up while the next activity starts.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if(b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			};
			handler.postDelayed(runnable, 1000);
		}
	}
    
    @Override
    protected void onDestroy() {
    	// Calls the adapter class's static listrecycleMemory with 1 before teardown. Clearing
    	// img_userlogo makes a still-pending avatar runnable return without loading.
    	ListMasterAdapter.listrecycleMemory(1);
    	img_userlogo=null;
    	img_xc_pic=null;
    	super.onDestroy();
    }
    
}
