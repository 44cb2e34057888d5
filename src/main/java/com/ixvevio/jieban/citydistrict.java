/*
 * Shows a pick list for the area code in the intent: a header row, business districts (c_lb "1")
 * read from a web XML feed, a second header, then nearby sights (c_lb "2"). Each row is a map
 * whose "db_a" is the display text and whose "db_b" is empty for headers or id, latitude and
 * longitude joined by "@$@". Tapping a data row stores both strings under citytext and citytext2
 * in the "Text" preferences, sets RESULT_OK if the write commits and closes the screen.
 * getcitydistrict builds the same rows from the local areacity and jindian tables.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvevio.jieban.tools.SimpleAdapterOne;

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

public class citydistrict extends Activity {
	 /**
	  * Taken from the application singleton when the activity is constructed; only getcitydistrict
	  * reads it.
	  */
	 SQLiteDatabase database = pubapplication.getInstance().pub_database; 
	 public Cursor myCursor_dist;	 
	 public Cursor myCursor_dist_1;
	 private ListView citydistrict;
	 /**
	  * This list is the adapter's data as well as the click lookup, so a row's position indexes
	  * straight into it.
	  */
	 List<Map<String, Object>> citydist_data = new ArrayList<Map<String, Object>>();
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.citydistrict);
		 
		 if (android.os.Build.VERSION.SDK_INT > 10 ) {
		    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		    .detectDiskReads().detectDiskWrites().detectNetwork()   // or .detectAll() for all detectable problems
		    .penaltyLog().build());
		    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		    .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		 }

		 String c_areano = getIntent().getExtras().getString("c_areano");
		 goto_city_view(c_areano);
	 }
	 private void goto_city_view(String c_areano){
		 // Fetch or parse errors are printed and a toast is shown. The list is still shown with whatever rows were
		 // collected, possibly only headers.
		 try {
		    getwebcitydistrict(c_areano);
		 } catch (Exception e) {
		    e.printStackTrace();
		    ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
		 }
		 citydistrict = (ListView) findViewById(R.id.citydistrict_list);
	     /* 新建一个SimpleAdapter */
		 citydistrict.setAdapter(new SimpleAdapterOne(this, getData(),
		           R.layout.city_list_item_1, new String[] { "db_a" },
		           new int[] { R.id.indexitem }));

	     citydistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	String aaa = citydist_data.get(position).get("db_a").toString();
	        	String bbb =citydist_data.get(position).get("db_b").toString();
	        	// Header rows hold the literal "" in db_b and are not selectable; data rows always
	        	// contain "@$@".
	        	if(bbb!=""){
	        		v.setBackgroundColor(0xFF0000FF);

	                SharedPreferences preferences =
	                	    citydistrict.this.getSharedPreferences("Text", Context.MODE_PRIVATE); 
	                SharedPreferences.Editor editor = preferences.edit();
	                editor.putString("citytext", aaa);
	                editor.putString("citytext2", bbb);
	                // If the commit fails the screen still closes, without RESULT_OK, so the
	                // caller gets the default RESULT_CANCELED.
	                if (editor.commit()) { 
		               citydistrict.this.setResult(Activity.RESULT_OK);  
		             }
	                citydistrict.this.finish();	 
	        	}
	        }
	 	});  
	 }
	 
	/**
	 * Rows are built in display order; if the first fetch throws, the second header and the sights
	 * are never added.
	 */
	private void getwebcitydistrict(String c_areano) throws Exception {
 		citydist_data.clear();
 		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("db_a", "◎选择下列商业区域：");
		item1.put("db_b", "");
		citydist_data.add(item1);
		//取得商圈名称
		readwebdataxml("1",c_areano);
		
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("db_a", "◎选择下列周边景点：");
		item2.put("db_b", "");
		citydist_data.add(item2);
		//取得周边景点
		readwebdataxml("2",c_areano);
		
	} 

	private void readwebdataxml(String c_lb,String c_areano) throws Exception {
		String tmp_weburl = "";
		// The current site address is preferred, and the default mobile domain is used when it is
		// empty.
		tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
		if(tmp_weburl.length() == 0) tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
		String xml = pubfunc.getContent(tmp_weburl+((pubapplication)getApplication()).xml_m_readzbpt_xml+"?c_lb="
			    + c_lb + "&c_areano=" + c_areano
                ,"utf-8",6);
        // A failed fetch shows a toast and adds no rows, leaving only the header before it.
        if(xml.equalsIgnoreCase("http_error_400")){
            ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
        }else{
		//开始解析XML数据
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			DocumentBuilder builder=factory.newDocumentBuilder(); 
			InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
			Document dom=builder.parse(xmlss);
			//得到文档的根元素
			Element root=dom.getDocumentElement();
			NodeList books=root.getElementsByTagName("lists");
			//循环取得文档中的lists元素
		    for(int i=0;i<books.getLength();i++){  
			     Element book=(Element)books.item(i);
			     // A missing tag or an element with no text throws a NullPointerException that
			     // stops the loop; rows already added stay.
			     String c_name=((Element)book.getElementsByTagName("c_name").item(0)).getFirstChild().getNodeValue();
			     String c_id=((Element)book.getElementsByTagName("c_id").item(0)).getFirstChild().getNodeValue();
				 String c_lat=((Element)book.getElementsByTagName("c_lat").item(0)).getFirstChild().getNodeValue();
				 String c_lng=((Element)book.getElementsByTagName("c_lng").item(0)).getFirstChild().getNodeValue();
				 
				 //增加一行数据
				 Map<String, Object> item = new HashMap<String, Object>();
				 item.put("db_a", c_name);
				 // For example id 12, latitude 31.2 and longitude 121.4 give "12@$@31.2@$@121.4".
				 item.put("db_b", c_id+"@$@"+c_lat+"@$@"+c_lng);
				 
				 citydist_data.add(item);
		    }
	    }
	}
	/**
	 * Fills citydist_data from SQLite in the same shape, binding the area code as a query
	 * parameter and using the areano column as the id. Each cursor is closed once read, before the
	 * next query.
	 */
	private void getcitydistrict(String c_areano){
		myCursor_dist = database.rawQuery("SELECT * FROM areacity" +
				" where areano=?", new String[] { String.valueOf(c_areano) });
		int db_id = myCursor_dist.getColumnIndex("areano");
		int db_name = myCursor_dist.getColumnIndex("name");
		int db_glat = myCursor_dist.getColumnIndex("cGLat");
		int db_glng = myCursor_dist.getColumnIndex("cGLng");
		
		citydist_data.clear();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("db_a", "◎选择下列商业区域：");
		item1.put("db_b", "");
		citydist_data.add(item1);
        if(myCursor_dist.moveToFirst())
        {
            do
            {
            	Map<String, Object> item = new HashMap<String, Object>();
				item.put("db_a", myCursor_dist.getString(db_name));
				item.put("db_b", myCursor_dist.getString(db_id)+ "@$@" + myCursor_dist.getString(db_glat)+ "@$@" 
						+ myCursor_dist.getString(db_glng));
				citydist_data.add(item);
            }while (myCursor_dist.moveToNext());
        }
        myCursor_dist.close();   
        
		myCursor_dist_1 = database.rawQuery("SELECT * FROM jindian" +
		" where areano=?", new String[] { String.valueOf(c_areano) });
		int db_id_1 = myCursor_dist_1.getColumnIndex("areano");
		int db_name_1 = myCursor_dist_1.getColumnIndex("name");
		int db_glat_1 = myCursor_dist_1.getColumnIndex("cGLat");
		int db_glng_1 = myCursor_dist_1.getColumnIndex("cGLng");
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("db_a", "◎选择下列周边景点：");
		item2.put("db_b", "");
		citydist_data.add(item2);
        if(myCursor_dist_1.moveToFirst())
        {
            do
            {
            	Map<String, Object> item = new HashMap<String, Object>();
				item.put("db_a", myCursor_dist_1.getString(db_name_1));
				item.put("db_b", myCursor_dist_1.getString(db_id_1)+ "@$@" + myCursor_dist_1.getString(db_glat_1)+ "@$@" 
						+ myCursor_dist_1.getString(db_glng_1));
				citydist_data.add(item);
            }while (myCursor_dist_1.moveToNext());
        }
        myCursor_dist_1.close();     
        
	}
	 /**
	  * Returns the live list, not a copy, so the adapter and the click handler see the same rows.
	  */
	 private List<Map<String, Object>> getData() {
		 	return citydist_data;
	 }	
}
