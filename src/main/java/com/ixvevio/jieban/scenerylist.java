/*
 * Shows a pick list of scenic spots from the app's SQLite table `jindian` and hands the chosen
 * name and code back to the caller through the "Text" SharedPreferences, setting RESULT_OK when
 * the write commits. `onCreate` reads a mode flag, then `goto_scnery_view` wires the views and
 * calls `load_Thread`. That thread posts a message to `load_handler` on the main thread, which
 * runs `getscnerylist` to refill `scnery_data`, `positionList` and `indexList` in place and then
 * hides the loading overlay. The side index jumps to group headers using the positions recorded
 * during the fill.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.jieban.tools.SimpleAdapterOne;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class scenerylist extends Activity {
  ImageButton btm_citylist_clear;  
  EditText edt_citylist_key;   
  private ListView scnerylist,scnerylistIndex; 
  LinearLayout lay_citylist_geohint;
  Button btn_clistlist_search;
  /**
   * Built over `scnery_data` itself, so clearing and refilling that list followed by
   * `notifyDataSetChanged` is enough to redraw it.
   */
  SimpleAdapterOne Adapter;

  private View loadshowFramelayout = null;
  /**
   * Mode from the intent extra "c_go_lb". When it is 1, the search hint banner is shown, an empty
   * key stops after the hot list, and a keyword search also shows the "add anyway" bar.
   */
  private int c_cur_sou_lb = 0;    
	
  List<Map<String, Object>> scnery_data = new ArrayList<Map<String, Object>>();  
  /**
   * Parallel to `indexList`: entry i is the row index in `scnery_data` of the group header whose
   * index label is `indexList[i]`.
   */
  private List<Integer> positionList = new ArrayList<Integer>();
  private List<String> indexList = new ArrayList<String>();
	
  private Cursor myCursor_one;   
  
  @Override
  public void onCreate(Bundle savedInstanceState) { 
    //隐藏标题栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    super.onCreate(savedInstanceState);
    setContentView(R.layout.citylist);
    pubapplication.getInstance().addActivity(this);
    
    if (android.os.Build.VERSION.SDK_INT > 10) {
    	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads()
        .detectDiskWrites()
        .detectNetwork()  
        .penaltyLog()
        .build());
    	// `penaltyDeath` ends the process when a SQLite object is leaked, so every cursor opened
    	// here has to be closed.
    	StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
        .detectLeakedSqlLiteObjects()
        .penaltyLog()
        .penaltyDeath()
        .build());
    	}
    
    c_cur_sou_lb = this.getIntent().getExtras().getInt("c_go_lb");
    goto_scnery_view();
	}
	

	
  private void goto_scnery_view(){  
	// The loading overlay is added once and then toggled by `closeloadshowpar`. It must exist
	// before `load_Thread` runs.
	loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);  
	LinearLayout citylist_RLayout = (LinearLayout) findViewById(R.id.citylist_RLayout);  
	citylist_RLayout.addView(loadshowFramelayout,android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);  
    loadshowFramelayout.setVisibility(View.GONE); 
    
	TextView txt_citylist_title = (TextView) findViewById(R.id.txt_citylist_title);
	txt_citylist_title.setText("景点选择");  
	
	final FrameLayout fLay_citylist_souhint = (FrameLayout) findViewById(R.id.fLay_citylist_souhint);
	if (c_cur_sou_lb==1){
	fLay_citylist_souhint.setVisibility(android.view.View.VISIBLE);	
	// In search mode the hint banner hides itself after 10000 ms.
	new Handler().postDelayed(new Runnable() {
		public void run() {	
		fLay_citylist_souhint.setVisibility(android.view.View.GONE);
		}		
	}, 10000);}
	else fLay_citylist_souhint.setVisibility(android.view.View.GONE);
	TextView txt_citylist_souhint = (TextView) findViewById(R.id.txt_citylist_souhint);
	txt_citylist_souhint.setText("上面搜索框中输入关健词可搜索更多景点！");   
    
	btm_citylist_clear = (ImageButton) findViewById(R.id.btm_citylist_clear);
	btm_citylist_clear.setVisibility(View.GONE);
    btm_citylist_clear.setOnClickListener(new View.OnClickListener() {  
    	public void onClick(View v) {      
    	edt_citylist_key.setText("");      
    	}                          
    	}); 
    
    edt_citylist_key = (EditText) findViewById(R.id.edt_citylist_key);
    edt_citylist_key.setHint(getResources().getString(R.string.txt_jd_hint));
	edt_citylist_key.addTextChangedListener(textSearchWatcher);
	// Clears the hint while the field has focus, and restores it on blur only if nothing was
	// typed.
	edt_citylist_key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus){
		edt_citylist_key.setHint("");
		}
		else {
			if (edt_citylist_key.length()==0){
			edt_citylist_key.setHint(getResources().getString(R.string.txt_jd_hint));}		
			}
		}
		});	  	
    	
	ImageView btn_citylist_return = (ImageView) findViewById(R.id.btn_citylist_return);
	btn_citylist_return.setOnClickListener(new View.OnClickListener() {  
		public void onClick(View v) {  
		scenerylist.this.finish();  
		}                          
		});  
    
	lay_citylist_geohint = (LinearLayout) findViewById(R.id.lay_citylist_geohint);
	lay_citylist_geohint.setVisibility(View.GONE);
	TextView txt_citylist_geohint = (TextView) findViewById(R.id.txt_citylist_geohint);
	txt_citylist_geohint.setText("没有符合您要找的景点，是否继续添加？");  
	Button btn_citylist_geohint = (Button) findViewById(R.id.btn_citylist_geohint);
	btn_citylist_geohint.setOnClickListener(new View.OnClickListener() {  
		public void onClick(View v) {  
		String a_tmp = edt_citylist_key.getText().toString();
		if (a_tmp.length() > 0) {
		SharedPreferences pub_sp = getSharedPreferences("Text",MODE_PRIVATE);
		SharedPreferences.Editor pubeditor = pub_sp.edit();
		pubeditor.putString("citytext", a_tmp);
		// A free-text entry has no database code, so the code fields are sent as zeros in the same
		// "@$@"-separated three-part format used by the rows.
		pubeditor.putString("citytext2", "0@$@0@$@0");
		// RESULT_OK is set only when the preferences commit succeeds, but the screen closes either
		// way.
		if (pubeditor.commit()) {scenerylist.this.setResult(RESULT_OK);}
		}		
		scenerylist.this.finish();  
		}                          
		});  
    
    btn_clistlist_search = (Button) findViewById(R.id.btn_clistlist_search);
    btn_clistlist_search.setOnClickListener(new View.OnClickListener() {  
        public void onClick(View v) {  
    	String a_tmp = edt_citylist_key.getText().toString();
        if (a_tmp.length() > 0){    	
        load_Thread(1);}  
        else{    
        ((pubapplication) getApplication()).showpubToast("请先输入要搜索的关健词！");}     
        }                          
        });      
    
	// `Adapter` is still unassigned here. This works because the message is handled on the main
	// thread's looper after `onCreate` returns, and by then the adapter below exists.
	load_Thread(1);  	
    
    scnerylist = (ListView) findViewById(R.id.city_list);
    scnerylistIndex = (ListView) findViewById(R.id.citylistIndex);
    Adapter = new SimpleAdapterOne(this, getData(),
            R.layout.city_list_item_1,
            new String[] {"db_a"},         
            new int[] {R.id.indexitem});
    scnerylist.setAdapter(Adapter); 
    
    scnerylist.setOnItemClickListener(new AdapterView.OnItemClickListener () {                       
    	public void onItemClick(AdapterView<?> parent, View v, int position, long id){  
        String aaa = scnery_data.get(position).get("db_a").toString();  
        String bbb = scnery_data.get(position).get("db_b").toString();  
        String ccc = scnery_data.get(position).get("db_c").toString();  
        // Rows built from a geocode result carry the search key in `db_c`, and that key replaces
        // the address as the returned name.
        if (ccc.length()>0) aaa=ccc;
        
        // Header and "not found" rows are given an empty `db_b`, so tapping them neither saves
        // anything nor closes the screen.
        if (bbb!=""){  //表示有选值  
        v.setBackgroundColor(Color.BLUE);  
       	SharedPreferences pub_sp = getSharedPreferences("Text",MODE_PRIVATE); 
       	SharedPreferences.Editor pubeditor = pub_sp.edit();    		
       	pubeditor.putString("citytext", aaa);
       	pubeditor.putString("citytext2", bbb);
 	    if (pubeditor.commit()){scenerylist.this.setResult(RESULT_OK);}
 	    scenerylist.this.finish();
        }  
        }                                              
        });    
 
    scnerylistIndex.setDividerHeight(0);
    scnerylistIndex.setVerticalScrollBarEnabled(false);
    
    scnerylistIndex.setAdapter(new ArrayAdapter<String>(this,R.layout.city_list_item_2,indexList));
    scnerylistIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
        	// `arg2` indexes `indexList`, and `positionList` at the same index gives the header
        	// row to scroll to.
        	scnerylist.setSelectionFromTop(positionList.get(arg2), 0);
        }
    });
    
}     
  
  /**
   * Rebuilds all three lists from the keyword. An empty key loads the hot spots (`itj=1`) under
   * one header without an index entry. A non-empty key loads name matches grouped by province. `x`
   * counts the rows added so far, so it is each new header's row position.
   */
  private void getscnerylist(String a_tmp){  
	scnery_data.clear();
	positionList.clear(); 	
	indexList.clear();
  String c_old_en="-1";
  int db_id,db_id_hot,db_name,db_name_hot,
	  db_province,db_jx,x=0;	
  
  if (a_tmp.length()==0){	
  myCursor_one = ((pubapplication) getApplication()).pub_database.rawQuery("SELECT * FROM jindian where itj=1 order by province asc",null);    
  db_id_hot = myCursor_one.getColumnIndex("jdno");    
  db_name_hot = myCursor_one.getColumnIndex("name");     
  if (myCursor_one.moveToFirst()) {   
  Map<String, Object> item0 = new HashMap<String, Object>(); 
  item0.put("db_a", "◎热门景点");  
  x++;
  item0.put("db_b", "");
  item0.put("db_c", "");	
  scnery_data.add(item0);  	  
    do 
    {
    Map<String, Object> item = new HashMap<String, Object>(); 
    item.put("db_a", myCursor_one.getString(db_name_hot));  
    item.put("db_b", myCursor_one.getString(db_id_hot)+"@$@0@$@0");
    item.put("db_c", ""); 
    scnery_data.add(item); 
    x++;	  
    } 
    while (myCursor_one.moveToNext());   
  	}  	
  myCursor_one.close();
  	}
  // In search mode an empty key shows only the hot list, hides the overlay and skips the rest.
  if(c_cur_sou_lb==1 && a_tmp.length()==0) {    
  Adapter.notifyDataSetChanged();
  Message msg = new Message(); msg.what = 10; load_handler.sendMessage(msg);
  }else{  
  boolean tmp_return=false;  
  if (a_tmp.length()>0){	  
  myCursor_one = ((pubapplication) getApplication()).pub_database.rawQuery("SELECT jdno,name,province,jx FROM jindian where name like ? order by province asc",new String[] {"%"+a_tmp+"%"});    
  db_id = myCursor_one.getColumnIndex("jdno");
  db_name = myCursor_one.getColumnIndex("name");   
  db_province = myCursor_one.getColumnIndex("province");
  db_jx = myCursor_one.getColumnIndex("jx");
  if (myCursor_one.moveToFirst()) {        
   do
   {
    // Rows arrive ordered by province, so a group starts when the province text is not found in
    // the previous header text. For example, with "-1" then "◎广东", the first 广东 row adds a header
    // and the following 广东 rows do not.
    if (c_old_en.indexOf(myCursor_one.getString(db_province))<0) 
    { //用于判断是否在同一组内  
        Map<String, Object> item0 = new HashMap<String, Object>(); 
        item0.put("db_a", "◎"+myCursor_one.getString(db_province));  
        item0.put("db_b", "");
        item0.put("db_c", "");	
    	scnery_data.add(item0);
        positionList.add(x);  		//用于控制滚动到指定行	
    	indexList.add(myCursor_one.getString(db_jx));  
    	c_old_en = "◎"+myCursor_one.getString(db_province);
        x++;
        }	
    Map<String, Object> item = new HashMap<String, Object>();
    item.put("db_a", myCursor_one.getString(db_name));  
    item.put("db_b", myCursor_one.getString(db_id)+"@$@0@$@0");
    item.put("db_c", "");	
    scnery_data.add(item);	     
    x++;
     }
   while (myCursor_one.moveToNext());
   }
	else{tmp_return = true;}
	}
  
  boolean tmp_return_sou=false;  
  if(c_cur_sou_lb==1 && a_tmp.length()>0) {	  
  tmp_return_sou = true;  
  try{  
  	lay_citylist_geohint.setVisibility(View.VISIBLE); 
  }catch(Exception e){				
	tmp_return_sou = true;
	((pubapplication) getApplication()).showpubToast("搜索失败："+e.getMessage());      
	}
  }
  
  // The "not found" row appears only for a failed keyword search in search mode.
  if (tmp_return && tmp_return_sou){		
	  Map<String, Object> item = new HashMap<String, Object>();
	  item.put("db_a", "对不起，没有找到对应的景点名称！");  
	  item.put("db_b", "");
	  item.put("db_c", "");
 	  scnery_data.add(item);	  
  }
  myCursor_one.close();
  myCursor_one = null; 
  Adapter.notifyDataSetChanged();
  // Tells `load_handler` to start hiding the overlay once the list is refreshed.
  Message msg = new Message(); msg.what = 10; load_handler.sendMessage(msg);}
  }
  
  private List<Map<String, Object>> getData() {  
  return scnery_data;  
  }	
  
  private TextWatcher textSearchWatcher = new TextWatcher() {  	
        public void afterTextChanged(Editable edt) {}  
                  
    	public void beforeTextChanged(CharSequence s, int start,  
                int count, int after) {}    
                  
        // The clear button is visible only while the field holds text.
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
        if(s.toString().length() > 0){
        btm_citylist_clear.setVisibility(View.VISIBLE);  
        }else{  
        btm_citylist_clear.setVisibility(View.GONE);  
        }  
        }                  
    };  
       
    /**
     * Queries the Google geocoding XML service for `tmp_key` and appends the results after a
     * "◎其它位置搜索结果" header, indexed as "搜" at row `tmp_x`. It returns true when nothing was added,
     * which happens on an "http_error_400" reply, a status other than ok, or zero results. It
     * returns false once the header is added.
     */
    private boolean readgoogleadddataxml(String tmp_key,int tmp_x) throws Exception{  
    boolean tmp_return = true;	
    String xml = pubfunc.getContent("http://maps.google.com/maps/api/geocode/xml?address="+URLEncoder.encode(tmp_key,"utf-8")+"&sensor=true&xml=true&region=cn&language=zh-CN","utf-8",6);  
    if (xml.equalsIgnoreCase("http_error_400")){return tmp_return;}
    
   	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
	DocumentBuilder builder = dbf.newDocumentBuilder();  
	InputStream xmlss = new ByteArrayInputStream(xml.getBytes());  
	Document doc = builder.parse(xmlss);  
	Element root = doc.getDocumentElement();
    String db_status;
	db_status = root.getElementsByTagName("status").item(0).getFirstChild().getNodeValue().toLowerCase();
	if (db_status.equalsIgnoreCase("ok")) {	

    NodeList books = root.getElementsByTagName("result");    
	if (books.getLength()>0) {   
	  Map<String, Object> item1 = new HashMap<String, Object>(); 
	  item1.put("db_a", "◎其它位置搜索结果");  
      item1.put("db_b", "");
      item1.put("db_c", "");	
      scnery_data.add(item1);  
      positionList.add(tmp_x);  	
      indexList.add("搜");  
      tmp_return = false;
	}    
    
	for (int i = 0; i < books.getLength(); i++) {
    Element book = (Element) books.item(i);
    String db_address = book.getElementsByTagName("formatted_address").item(0).getFirstChild().getNodeValue();
    // Cuts the address at the character before "邮政", but only when that text occurs after position
    // 0.
    if (db_address.indexOf("邮政")>0) {db_address=db_address.substring(0,db_address.indexOf("邮政")-1);}
    String db_lat="",db_lng="";
    if (book.getElementsByTagName("geometry").item(0)!=null){
    Element book_b = (Element) book.getElementsByTagName("geometry").item(0);
    Element book_a = (Element) book_b.getElementsByTagName("location").item(0);
    db_lat = book_a.getElementsByTagName("lat").item(0).getFirstChild().getNodeValue();
    db_lng = book_a.getElementsByTagName("lng").item(0).getFirstChild().getNodeValue();
    }    
    Map<String, Object> item = new HashMap<String, Object>();
    item.put("db_a", db_address);  
    // Geocode rows use 0 as the code and carry latitude and longitude in the second and third
    // fields. Both stay empty when `geometry` is absent.
    item.put("db_b", "0@$@"+db_lat+"@$@"+db_lng);
    item.put("db_c", tmp_key);
    scnery_data.add(item);
    }  	
	}
	return (tmp_return);
    }  	      
    
  //查询数据事件线程处理  
  private Handler load_handler = new Handler() {  
  @Override  
  public void handleMessage(Message msg) {  
    switch (msg.what) {  
    // No `break`, so after rebuilding the list control falls through to case 10 and the overlay is
    // hidden.
    case 1:              
    getscnerylist(edt_citylist_key.getText().toString());
      
    case 10:
    closeloadshowpar(false);
    
    break;      
    }      
    }	  
  };	
  
  /**
   * Shows the overlay, then sends `tmp_lb` from a short-lived thread. `load_handler` was created
   * on the main thread, so the work it triggers runs there and not on this thread.
   */
  private void load_Thread(final int tmp_lb) {  
	  closeloadshowpar(true);
    Thread t = new Thread(new Runnable() {  
    public void run() {  
	Looper.prepare();	     
	Message msg = new Message();  
    msg.what = tmp_lb;  
    load_handler.sendMessage(msg);  
    // Quitting before `loop()` makes `loop()` return at once, so the thread ends right after
    // sending.
    Looper.myLooper().quit();
    Looper.loop();      
    }  
    });  
    t.start();  
    }           
  
  private void closeloadshowpar(boolean b_flag){  
  if (b_flag==true){
  loadshowFramelayout.setVisibility(View.VISIBLE);}
  else{    
  // Hiding is delayed by 1000 ms, so the overlay stays up for at least that long after the load
  // finishes.
  new Handler().postDelayed(new Runnable() {  
  public void run() {  
  loadshowFramelayout.setVisibility(View.GONE);  
  }  
  }, 1000);  
  }   
  }
}
