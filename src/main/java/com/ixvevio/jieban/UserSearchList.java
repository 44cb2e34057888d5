/*
 * Shows a list of nearby hotels or sights fetched as XML and returns the one the user picks.
 * onCreate reads area, range, coordinates and a sort code from the intent extras. onInit reshapes
 * the shared comment-list layout, builds the adapter, and calls refreshlistview, which clears the
 * adapter and fills it through readwebuserlistdataxml. Each row gets sort 14 for hotels or 15 for
 * sights; tapping such a row stores its id under userid in the Text preferences and finishes. The
 * list background comes from an app-wide setting.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 周边酒店/景点列表，参数c_sort为2则为酒店，否则为景点；选中后把id写入SharedPreferences返回
 */
public class UserSearchList extends Activity {

    /**
     * Holds the rows; the click listener reads the models back from it by position.
     */
    ListMasterAdapter adapter;
    ListView mListView;

    //参数接收 
    private String c_afferent_areano="";  //地区号
    private String c_afferent_areaname="";  //地区名
    private String c_afferent_gl="";  //范围
    private String c_afferent_lat="0";  //中心纬度
    private String c_afferent_lng="0";  //中心经度
    /**
     * Read with getInt, so an absent extra gives 0 and therefore the sight list.
     */
    private int c_afferent_sort=2; //列表类型，2为酒店，其他为景点
    private String c_afferent_title="";  //列表大标题
    //载入层，层间操作
    private View loadshowFramelayout=null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xcpinglunlist);
        if (Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }
        //接收参数
        Bundle bundle = getIntent().getExtras();
        //获取class传递过来的信息 
        c_afferent_areano=bundle.getString("c_m_areano");
        c_afferent_areaname=bundle.getString("c_m_areaname");
        c_afferent_gl=bundle.getString("c_m_gl");
    	// Latitude, longitude and range stay strings and are put into the query as they are.
    	c_afferent_lat=bundle.getString("c_m_lat");
    	c_afferent_lng=bundle.getString("c_m_lng");
    	c_afferent_sort=bundle.getInt("c_m_sort");
    	//生成大标题
    	if (c_afferent_sort==2)
    	{
    		c_afferent_title="您周边酒店列表";
    	}
    	else
    	{
    		c_afferent_title="您周边景点列表";
    	}
    	onInit();
    }
    
    private void onInit() {
    	//此处定义载入界面效果
    	loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
    	
		// The loading overlay is stacked over the whole layout and hidden at once.
		RelativeLayout xcpllist_RLayout=(RelativeLayout)findViewById(R.id.xcpllist_RLayout);
		xcpllist_RLayout.addView(loadshowFramelayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
        	
    	// The layout is shared with the comment list, so its message box, send button and
    	// no-picture block are hidden and the footer text is replaced.
    	TextView txt_xcpllist_title=(TextView)findViewById(R.id.txt_xcpllist_title);
    	txt_xcpllist_title.setText(c_afferent_title);
    	EditText txt_xcpl_msg=(EditText)findViewById(R.id.txt_xcpl_msg);
    	txt_xcpl_msg.setVisibility(View.GONE);
    	Button btn_xcpl_send=(Button)findViewById(R.id.btn_xcpl_send);
    	btn_xcpl_send.setVisibility(View.GONE);
    	TextView txt_xcpllist_foothint=(TextView)findViewById(R.id.txt_xcpllist_foothint);
    	txt_xcpllist_foothint.setText("上面显示部分"+c_afferent_title+"记录");
    	txt_xcpllist_foothint.setVisibility(View.VISIBLE);
    	LinearLayout lay_xcpinglunlist_nopic=(LinearLayout)findViewById(R.id.lay_xcpinglunlist_nopic);
    	lay_xcpinglunlist_nopic.setVisibility(View.GONE);
        
        ImageView btn_xcpllist_return=(ImageView)findViewById(R.id.btn_xcpllist_return);
        btn_xcpllist_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	UserSearchList.this.finish();
            }
        });
    	//初始化列表视图
        mListView =(ListView)findViewById(R.id.lview_xcplist);
        // The adapter gets the list, the current user, the screen metrics and the application;
        // refreshlistview clears and fills it.
        adapter=new ListMasterAdapter(null,UserSearchList.this,mListView,null,null,((pubapplication)getApplication()).c_pub_cur_user,((pubapplication)getApplication()).c_pub_cur_displaymetrics,(pubapplication)getApplication());
        mListView.setAdapter(adapter);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
            {
               //只有cell点击才进入查看界面
               if (position!=adapter.getCount()) 
               {
            	   // Only positions below the adapter count reach here, so getItem returns a row
            	   // model; rows with an empty id are ignored.
            	   ListViewModel model = (ListViewModel) adapter.getItem(position);
            	   String cid = model.list_model_id;
            	   if(cid.length()!=0)
            	   {
            		   // Only the 14 and 15 sorts made by readwebuserlistdataxml act on a tap; any
            		   // other sort does nothing.
            		   switch (model.list_model_sort) 
            		   {
               			case 14:
               			case 15:   
                   			//输出id 到context
                   			SharedPreferences prefs = UserSearchList.this.getSharedPreferences("Text",MODE_PRIVATE); 
                   			SharedPreferences.Editor editor = prefs.edit(); 
                   			editor.putString("userid", model.list_model_id); 
                   			// RESULT_OK is set only when commit succeeds; on failure the activity
                   			// still finishes and the caller gets the default RESULT_CANCELED.
                   			if (editor.commit()) 
                   			{ 
                   				UserSearchList.this.setResult(RESULT_OK); 
                   			} 
                   			UserSearchList.this.finish(); 
               				break;
            		   }
            	   }
               }
           	}
        });
        // The list is loaded on the UI thread inside onCreate, so the screen is ready only after
        // the request and parse return.
        refreshlistview("");
        //设置背景
        if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.length()!=0)
        {
        	// Values 1 to 6 pick bundled backgrounds; any other non-empty value is taken as an
        	// image file path, and an empty value keeps the layout background.
        	if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("1"))
        	{
        		mListView.setBackgroundResource(R.drawable.btm_tmbj);
        	}
        	else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("2"))
        	{
        		mListView.setBackgroundResource(R.drawable.repeat_03_bg);
        	}
        	else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("3"))
        	{
        		mListView.setBackgroundResource(R.drawable.repeat_04_bg);
        	}
        	else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("4"))
        	{
        		mListView.setBackgroundResource(R.drawable.repeat_05_bg);
        	}
        	else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("5"))
        	{
        		mListView.setBackgroundResource(R.drawable.repeat_06_bg);
        	}
        	else if (((pubapplication)this.getApplication()).c_pub_cur_mrbg.equals("6"))
        	{
        		mListView.setBackgroundResource(R.drawable.repeat_07_bg);
        	}
        	else
        	{
        		// createFromPath returns null when the file cannot be read or decoded, which
        		// leaves the list with no background.
        		Drawable bgpic = Drawable.createFromPath(((pubapplication)this.getApplication()).c_pub_cur_mrbg);
        		mListView.setBackgroundDrawable(bgpic);
        	}
        }
    }
    
    private void refreshlistview(String tmp_user)
    {
    	// Errors from the fetch or parse show the load-error toast. Rows added before the failure
    	// stay, and notifyDataSetChanged still runs.
    	adapter.clean();
    	// Clearing first means rows from an earlier load never remain after a reload.
    	try {
			readwebuserlistdataxml(c_afferent_sort,c_afferent_areano,c_afferent_lat,c_afferent_lng,c_afferent_gl);
		} catch (Exception e) {
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
		}
    	adapter.notifyDataSetChanged();
    }
    
    private void readwebuserlistdataxml(int tmp_sort,String tmp_areano,String tmp_lat,String tmp_lng,String tmp_gl) throws Exception
    {
		//秘钥c_ac
        String c_ac=MD5.lowMD5("ixvevio_userlist_"+((pubapplication)getApplication()).GetNowDate(1));  
		//取接口url，为空时依次取备用地址
        String tmp_weburl=((pubapplication)getApplication()).c_pub_apijb_domain;
	    // The first non-empty of the three application fields is used; if all are empty, the
	    // relative path alone is requested.
	    if (tmp_weburl.length()==0)
	    {
	    	tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
	    }
	    if (tmp_weburl.length()==0)
	    {
	    	tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
	    }
		// The date hashed into c_ac is also sent as c_acdate.
		String xml=pubfunc.getContent(tmp_weburl+((pubapplication)getApplication()).xml_m_readuserlist_url+"?c_sort="+tmp_sort+"&c_areano="+tmp_areano+"&c_lat="+tmp_lat+"&c_lng="+tmp_lng+"&c_gl="+tmp_gl+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1), "utf-8",6);
	    // This marker shows a toast here. An empty reply goes to the parser, which throws, and
	    // refreshlistview shows the error toast.
	    if (xml.equalsIgnoreCase("http_error_400")) 
	    {
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			return;
		}
	    // The whole reply is parsed into a DOM; a body that is not well-formed XML throws to
	    // refreshlistview.
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = dbf.newDocumentBuilder();
        //取得document对象 
        InputStream xmlss = new ByteArrayInputStream(xml.getBytes()); 
        Document doc = builder.parse(xmlss);
        //取得根元素的节点
        Element root = doc.getDocumentElement();
        //获取到这根元素下的名称lists的子节点nodeList
        NodeList books = root.getElementsByTagName("lists");
        // Every lists element anywhere under the root is read in document order, and each becomes
        // one row.
        if (books.getLength()>0)
        {
        	//循环这个lists节点
		    for(int i=0; i<books.getLength(); i++)
		    {
		      //获取到各元素对象 
		      Element book = (Element)books.item(i);
	          // Each lists element needs c_id, c_name, c_areaname and c_add. An empty one has no
	          // first child and is read as an empty string.
	          String c_id = nodetext(book, "c_id");
	          String c_title = nodetext(book, "c_name");
	          String c_areaname = nodetext(book, "c_areaname");
	          String c_add = nodetext(book, "c_add");
	          // Rows take sort 14 when the request sort is 2 and 15 otherwise, e.g. sort 3 gives
	          // 15; the click handler acts on exactly these two values.
	          int tmp_u_sort=15;
	          if (tmp_sort==2)
	          {
	        	  tmp_u_sort=14;
	          }
	        
	          // Each row also carries the current user, and the area name is passed last.
	          adapter.addSearchListView(
	        		  tmp_u_sort,c_id,  
	        		  ((pubapplication)getApplication()).c_pub_cur_user,c_title,  
			        		  c_add, c_areaname);
		    }
        }
    }
    

    
    private String nodetext(Element book, String tag)
    {
    	// A missing tag makes item(0) null, and the getFirstChild call then throws a
    	// NullPointerException, which stops the loop and reaches refreshlistview's catch.
    	Node n = ((Element)book.getElementsByTagName(tag).item(0)).getFirstChild();
    	// A text node's value is returned as it is, with no trimming.
    	return n == null ? "" : n.getNodeValue();
    }

    private void closeloadshowpar(boolean b_flag)
    {
    	if (b_flag)
    	{
    		loadshowFramelayout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
	    	Handler handler = new Handler();  
			Runnable   runnable   =   new   Runnable()   {     
					@Override
					public void run() {
						//此处为线程结束后的操作 
						loadshowFramelayout.setVisibility(View.GONE);
					}     
				};     
				handler.postDelayed(runnable, 1000);
    	}
    }
}
