package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ixvevio.jieban.tools.BBHttpClient;
import com.ixvevio.jieban.tools.MD5;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArticleList extends Activity {
	ListView mListView;
	ListMasterAdapter adapter; //适配器
	private String c_afferent_userno="";	  //传递过来的信息站点的用户UserNo
	/**
	 * Chooses the data source and button role: 5 photo posts, 6 local guide audio, 7 web guide
	 * audio, 8 voice city search; any other value loads a web article list, where 4 yields
	 * humanities rows.
	 */
	private int c_afferent_sort=1;	  //传递过来的信息站点本分类的sort值
	private String c_afferent_title="";	  //传递过来的信息站点的标题
	private View loadshowFramelayout = null; //插入的加载提示对象
	private LinearLayout lay_xcpinglunlist_nopic; //没有图片提示的布局
	private Button btn_xcpllist_down; //下载按钮
	/**
	 * Inflated only when the sort is 6 or 7; for other sorts this view, mMediaPlayer and the
	 * player widgets stay null, so the code that uses them (row types 17 and 18, bulk download)
	 * relies on those two sorts.
	 */
	public View MusicFramelayout = null; //插入的音乐播放对象
	public MediaPlayer mMediaPlayer = null; //播放器
	private LinearLayout lay_down_framemusic; //下载布局对象
	private LinearLayout lay_paly_framemusic; //播放布局对象
	private Button play_framemusic; //播放按钮
	private Button down_framemusic; //下载按钮
	private SeekBar sbar_framemusic; //播放进度条
	private ProgressBar downprobar_framemusic; //下载进度条
	private TextView downtxt_framemusic; //下载字符提示
	private TextView txttitle_framemusic; //字符标题
	/**
	 * The c_tmp_down_* fields describe the track currently in the player; article_showmusicview
	 * and the bulk download thread write them, and down_thread reads them when the single download
	 * button is pressed.
	 */
	public String c_tmp_down_path; //要下载的路径
	public String c_tmp_down_name; //要下载的名称
	public String c_tmp_down_id;	//要下载的自动ID
	public String c_tmp_down_area; //要关联的地区
	public String c_tmp_down_areaname; //要关联的地区名称	
	/**
	 * down_fileSize and down_LoadFileSize are written on the download thread in webmain_down_file
	 * and read on the UI thread by handler to draw the progress bar and percentage.
	 */
	private int down_fileSize; //下载文件总大小
	private int down_LoadFileSize; //下载文件已读入大小
	private String down_filename; //下载文件名称
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * When true, the copy loop in webmain_down_file breaks before its next read; closing the
	 * player sets it, and starting a bulk download or opening a web track clears it.
	 */
	private boolean b_cur_down_flag=false; //当前是否停止下载
	/**
	 * True while the user drags the seek bar, so the 10 ms timer task skips its update and does
	 * not pull the thumb back to the playback position.
	 */
	private boolean music_isChanging=false;//互斥变量，防止进度条和定时器冲突。
	private String[] arr_musiclist;//导游词
	/**
	 * Counts bulk entries that are finished, skipped or failed; the download thread and the
	 * handler both add to it, and it is compared with arr_musiclist.length to detect the end.
	 */
	private int arr_musiccount=0;//已完成的导游词数量
	
	//定义全局变量通讯状态
	 private final int RETURN_TAKEAPHOTOS_CODE = 1023;//启动摄像机标识
	 /**
	  * Also passed straight to onActivityResult by row type 19, which reuses the city navigation
	  * without starting another activity.
	  */
	 private final int RETURN_CITY_CODE = 100;//启动选择城市返回标识
	 private final int RETURN_RECOGNITION_CODE = 1030;//语音搜索
	 /**
	  * Hold the photo picked by a long press until userdel_select runs, because a dialog item
	  * listener receives no row data.
	  */
	 private String tmp_curdelpic;
	 private String tmp_curdelid;
	/*当Activity第一次创建的时候会调用onCreate()方法*/
	@Override
    public void onCreate(Bundle savedInstanceState) {
		//去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before any content view is set, which is why it
        // comes ahead of setContentView.
        super.onCreate(savedInstanceState);
        //设置使用的布局
        setContentView(R.layout.xcpinglunlist);
        /*加入活动管理*/
		pubapplication.getInstance().addActivity(this);
        //高版本使用严苛模式
         if (Build.VERSION.SDK_INT > 10) {
             // Above API 10 the thread policy logs disk and network use on the main thread, and
             // the VM policy kills the process when a SQLite object is leaked, so every Cursor and
             // database opened in this class has to be closed.
             StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
             .detectDiskReads()
             .detectDiskWrites()
             .detectNetwork()
             .penaltyLog()
             .build());
             StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
             .detectLeakedSqlLiteObjects()
             .penaltyLog()
             .penaltyDeath()
             .build());
         }
         /*接收传过来的值*/
         Bundle bundle = getIntent().getExtras();
         // The launching intent must carry extras; a missing c_m_sort reads as 0 and falls through
         // to the web article list.
         this.c_afferent_userno=bundle.getString("c_m_userno"); //传递信息站点的用户UserNo 
         this.c_afferent_sort=bundle.getInt("c_m_sort"); //传递信息站点的分类
         this.c_afferent_title=bundle.getString("c_m_title"); //传递信息站点的标题
         /*页面初始化*/
         onInit();
    }
	
	/*页面初始化*/
	 private void onInit() {
		 //设置加载
	     loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
		 // The loading overlay is laid over the whole layout and hidden; closeloadshowpar shows it
		 // and hides it again.
		 RelativeLayout xcpllist_RLayout = (RelativeLayout)findViewById(R.id.xcpllist_RLayout);
		 xcpllist_RLayout.addView(loadshowFramelayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		 loadshowFramelayout.setVisibility(View.GONE);
		 
		 //判断是否显示音乐控件
		 if(c_afferent_sort==6||c_afferent_sort==7) //未下载或已下载
		 {
			 //插入音乐播放布局
			 MusicFramelayout = super.getLayoutInflater().inflate(R.layout.framemusic,null);
			 RelativeLayout article_RLayout = (RelativeLayout)findViewById(R.id.xcpllist_RLayout);
			 article_RLayout.addView(MusicFramelayout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			 MusicFramelayout.setVisibility(View.GONE);
			 // A single player serves the whole screen; article_playMusic resets it for each track
			 // and onDestroy releases it.
			 mMediaPlayer = new MediaPlayer();
			 lay_down_framemusic=(LinearLayout)MusicFramelayout.findViewById(R.id.lay_down_framemusic);   //布局元素
			 lay_paly_framemusic=(LinearLayout)MusicFramelayout.findViewById(R.id.lay_paly_framemusic);   //布局元素
			 ImageButton img_framemusic = (ImageButton)MusicFramelayout.findViewById(R.id.img_framemusic);
			 //音乐背景控件隐藏事件
			 img_framemusic.setOnClickListener(new OnClickListener() {
				    @Override
					public void onClick(View v) {
				    	// Closing the overlay stops playback and sets the cancel flag, so a
				    	// download in progress stops at its next 1 KB chunk and sends message 3.
				    	if (mMediaPlayer !=null && mMediaPlayer.isPlaying()){
		        			mMediaPlayer.stop();
		        		}
				    	MusicFramelayout.setVisibility(View.GONE);
				    	b_cur_down_flag=true;//设置下载中断
					}    
			 });
			 play_framemusic = (Button)MusicFramelayout.findViewById(R.id.play_framemusic);
			 play_framemusic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles between pause and start on the same prepared player and relabels the
					// button to match.
					if(mMediaPlayer.isPlaying()){
						mMediaPlayer.pause();
						play_framemusic.setText("继续");
					}else{
						mMediaPlayer.start();
						play_framemusic.setText("暂停");
					}
				}
			});
			 down_framemusic = (Button)MusicFramelayout.findViewById(R.id.down_framemusic);
			 down_framemusic.setOnClickListener(new OnClickListener() {
				    @Override
					public void onClick(View v) {
				    	// Downloads the track whose details article_showmusicview stored in the
				    	// c_tmp_down_* fields.
				    	down_thread();
					}    
			 });			 
			 sbar_framemusic = (SeekBar)MusicFramelayout.findViewById(R.id.sbar_framemusic);
			 sbar_framemusic.setOnSeekBarChangeListener(new ArticleMusicSeekbar());
			 downprobar_framemusic=(ProgressBar)MusicFramelayout.findViewById(R.id.downprobar_framemusic);
			 downtxt_framemusic=(TextView)MusicFramelayout.findViewById(R.id.downtxt_framemusic);
			 txttitle_framemusic=(TextView)MusicFramelayout.findViewById(R.id.txttitle_framemusic); 
		 }		 
		 
		/*在标题栏中显示指定的标题*/
		 TextView txt_xcpllist_title=(TextView)findViewById(R.id.txt_xcpllist_title);
		 txt_xcpllist_title.setText(this.c_afferent_title);
		/*不显示的按钮等设置*/
		 EditText txt_xcpl_msg=(EditText)findViewById(R.id.txt_xcpl_msg);
		 txt_xcpl_msg.setVisibility(View.GONE); //编辑框
		 Button btn_xcpl_send=(Button)findViewById(R.id.btn_xcpl_send);
		 btn_xcpl_send.setVisibility(View.GONE); //发送按钮
		 TextView txt_xcpllist_foothint=(TextView)findViewById(R.id.txt_xcpllist_foothint);
		 txt_xcpllist_foothint.setText("上面是"+c_afferent_title);
		 txt_xcpllist_foothint.setVisibility(View.VISIBLE); //提示
		 /*给返回键加上事件*/
         ImageView btn_xcpllist_return=(ImageView)findViewById(R.id.btn_xcpllist_return);
         btn_xcpllist_return.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // As the voice city search (sort 8) the screen reports RESULT_OK before closing;
				 // other sorts finish with the default result.
				 if (c_afferent_sort ==8){
					 ArticleList.this.setResult(RESULT_OK);
				 }
				 ArticleList.this.finish();
			 }
		 });
         //获取提示信息布局
         lay_xcpinglunlist_nopic=(LinearLayout)findViewById(R.id.lay_xcpinglunlist_nopic);
         // Stays hidden until readwebarticledataxml finds no rows for sort 5; tapping it opens the
         // photo add screen with an empty picture.
         lay_xcpinglunlist_nopic.setVisibility(View.GONE);
         //添加没有图片提示功能
         lay_xcpinglunlist_nopic.setOnClickListener(new OnClickListener() {
             @Override
			 public void onClick(View v) { 
	             ArticleList.this.photoactivity("");
             }  
         });
         //动态设置下载生成功能
         btn_xcpllist_down=(Button)findViewById(R.id.btn_xcpllist_down);
 		 // Sets the button's role: 5 photo, 6 shown with its layout text, 7 download all, 8 voice
 		 // search only when a recognizer is installed, and hidden for any other sort.
 		 if(c_afferent_sort==5) //动态生成拍照功能
 		 {
 			btn_xcpllist_down.setVisibility(View.VISIBLE);
 			btn_xcpllist_down.setText("拍照");
 		 }else if(c_afferent_sort==6) //已下载的
         {
           btn_xcpllist_down.setVisibility(View.VISIBLE);
         }
         else if(c_afferent_sort==7) //未下载的
         {
           btn_xcpllist_down.setVisibility(View.VISIBLE);
           btn_xcpllist_down.setText("下载");
         }
         else if (c_afferent_sort ==8){
        	 //开启语音搜索功能
        	 PackageManager chatpm = getPackageManager();
        	 // An empty result means no activity on the device handles speech recognition, so the
        	 // voice button stays hidden.
        	 List<ResolveInfo> activities = chatpm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        	 if (activities.size() != 0){
        		 btn_xcpllist_down.setVisibility(View.VISIBLE);
        		 btn_xcpllist_down.setText("语音搜索");
        	 }else{
        		 btn_xcpllist_down.setVisibility(View.GONE);
        	 }
         }
         else
         {
           btn_xcpllist_down.setVisibility(View.GONE);
         }
         //判断是否有网络，没有就隐藏下载按钮
         if(!((pubapplication)getApplication()).isNetworkAvailable())
 		 {
 			btn_xcpllist_down.setVisibility(View.GONE);
 		 }
         //设置动态生成按钮或已下载按钮事件
         btn_xcpllist_down.setOnClickListener(new OnClickListener() {
             @Override
			 public void onClick(View v) {
            	 // Sort 6 and any sort without its own branch fall into the last else, which
            	 // reopens this activity as the voice city search.
            	 if(c_afferent_sort==5) //动态生成拍照功能
         		 {
            		 ArticleList.this.photoactivity("");
         		 }
            	 else if(c_afferent_sort==7) //全部生成已下载功能
	             {
	            	// arr_musiclist is null unless refreshlistview parsed a web list for sort 7,
	            	// in which case a toast is shown instead.
	            	if(arr_musiclist!=null&&arr_musiclist.length>0)
	            	{
	            		//显示提示
	            		((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.down_ismessage));
	            		//显示下载界面
	            		arr_musiccount=0;
			    		b_cur_down_flag=false;
			    		MusicFramelayout.setVisibility(View.VISIBLE);
		        		txttitle_framemusic.setText("正在下载景点导游词");
		        		lay_paly_framemusic.setVisibility(View.GONE);
		        		lay_down_framemusic.setVisibility(View.VISIBLE);
		        		down_framemusic.setVisibility(View.GONE);
		        		//下载地址
	            		new Thread()
			    		{
			    			@Override
			    			public void run()
			    			{
			    				// Entries are downloaded one after another, because
			    				// webmain_down_file runs synchronously on this thread; the
			    				// c_tmp_down_* fields are overwritten for each entry.
			    				for(int i=0;i<arr_musiclist.length;i++)
					            {
					            	if(arr_musiclist[i].length()>0)
					            	{
					                   c_tmp_down_path=arr_musiclist[i];
					                   // Each marker is 5 characters, hence +5; for example
					                   // "12@^,^@3301@^,^@City@^,^@p/a.mp3@^,^@Lake" gives id
					                   // "12", area "3301", area name "City", path "p/a.mp3" and
					                   // name "Lake".
					                   c_tmp_down_id=c_tmp_down_path.substring(0,c_tmp_down_path.indexOf("@^,^@"));
					                   c_tmp_down_path=c_tmp_down_path.substring(c_tmp_down_path.indexOf("@^,^@")+5);
					                   c_tmp_down_area=c_tmp_down_path.substring(0,c_tmp_down_path.indexOf("@^,^@"));
					                   c_tmp_down_path=c_tmp_down_path.substring(c_tmp_down_path.indexOf("@^,^@")+5);
					                   c_tmp_down_areaname=c_tmp_down_path.substring(0,c_tmp_down_path.indexOf("@^,^@"));
					                   c_tmp_down_path=c_tmp_down_path.substring(c_tmp_down_path.indexOf("@^,^@")+5);
					                   c_tmp_down_name=c_tmp_down_path.substring(c_tmp_down_path.indexOf("@^,^@")+5);
					                   c_tmp_down_path=c_tmp_down_path.substring(0,c_tmp_down_path.indexOf("@^,^@"));
					                   //判断是否已存在导游词数据库记录
					                   String aaa=((pubapplication)getApplication()).ReadSQLMusicData("1",((pubapplication)getApplication()).c_pub_cur_user,c_afferent_userno,c_tmp_down_path);
					                   if(aaa.length()==0)  //不存在就导入
					                   {
						                  try{
						                	  // A failed download is counted here so the total can
						                	  // still be reached; successful ones are counted
						                	  // later by handler case 2 on the UI thread.
						                	  webmain_down_file(c_tmp_down_path,((pubapplication)getApplication()).PIC_TEMP_PATH,c_tmp_down_name,c_afferent_userno,c_tmp_down_area,c_tmp_down_areaname);
						                  }catch(IOException e)
						                  {
						                	  synchronized(ArticleList.this){arr_musiccount++;}
						        
						                  }
					                   }
					                   else
					                   {
					                	   synchronized(ArticleList.this){arr_musiccount++;}
					                   }
					            	}
					            }
					            // If every entry was skipped or failed, the count already equals
					            // the length here and message 3 closes the overlay; downloads that
					            // finished are counted in handler case 2, which makes its own
					            // final check.
					            if(arr_musiccount>=arr_musiclist.length)
					            {
					            	//显示提示
					            	down_sendMsg(3,"","","","","");
					            }
			    			}
			    		}.start();
	            	}
	            	else
	            	{
	            		((pubapplication)getApplication()).showpubToast("没有下载景点导游词！");
	            	}           		 
	             }
            	 else if(c_afferent_sort==8) //调用语音搜索功能
	             {
            		 startVoiceToMDD();
	             }
	             else //跳转选择所在地区
	             {
	            	//显示加载
	         		closeloadshowpar(true);
	         		//跳转
	         		Intent mainIntent = new Intent();
	                // Restarts this activity as sort 8 under the current user, then finishes the
	                // present one, so no result comes back here.
	                mainIntent.setClass(ArticleList.this, ArticleList.class);
	                Bundle bundle = new Bundle();
	                bundle.putString("c_m_userno",((pubapplication)getApplication()).c_pub_cur_user); //传递信息站点用户UserNo
	                bundle.putInt("c_m_sort",8); //传递信息站点分类ID值8为语音搜索所在城市
	                bundle.putString("c_m_title","先选择要下载导游词所在地区");  //点击标题
	                bundle.putInt("c_m_model",1);  //点击INTENT操作类型
	                mainIntent.putExtras(bundle);
	                startActivity(mainIntent);
	                //关闭加载
	         		closeloadshowpar(false);
	         		//关闭当前窗口
	                ArticleList.this.finish();
	             }
             }  
         });
	    
         /*列表控件初始化*/
         mListView=(ListView)findViewById(R.id.lview_xcplist);
         //使用自定义的ListAdapter
         adapter=new ListMasterAdapter(null,this,this.mListView,null,null,((pubapplication)getApplication()).c_pub_cur_user,((pubapplication)getApplication()).c_pub_cur_displaymetrics,((pubapplication)getApplication()));
         mListView.setAdapter(adapter);
         /*列表控件点击事件*/
         mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	 // Only positions before the adapter's count are read; a tap at the count position is
        	 // ignored.
        	 if(position!=adapter.getCount())
        	 {
        		final ListViewModel model = (ListViewModel)adapter.getItem(position);
        		String cid=model.list_model_id;
        		// Ids that parse to zero or below are ignored, and an id that is not numeric makes
        		// parseInt throw.
        		if(Integer.parseInt(cid)>0)
        		{
        			// The row's sort code is set when the row is added: 9 article, 11 humanities,
        			// 13 photo post, 17 downloaded guide, 18 web guide, 19 area from voice search.
        			switch(model.list_model_sort)
       			   {
       			      case 9://文章
       					   if(((pubapplication)getApplication()).isNetworkAvailable())
       					   {
	       					 //显示加载
	       					 closeloadshowpar(true);
	       					 //跳转到浏览内容页面
	       					 Intent intent =new Intent();
	       	  				 intent.setClass(ArticleList.this,webmain.class);
	       	  				 Bundle bundle =new Bundle();
	       	  				 //使用webmain加载的变量
	       	  				 bundle.putInt("c_zoom",1);  //是否启用webmain设置缩放功能
	       	  				 bundle.putInt("c_share",1);  //启用分享功能
	       	  				 // The page address is the blog domain plus a path built from the
	       	  				 // row's user and id; the humanities branch below differs only in its
	       	  				 // path prefix.
	       	  				 bundle.putString("c_cur_url",((pubapplication)getApplication()).c_pub_blog_domain+"/grmb/wdyjinfo-"+model.list_model_user+"-"+model.list_model_id+".html"); //要浏览的内容地址
	       	  				 bundle.putString("c_share_url","");  //要分享的LOGO图片地址
	       	  				 bundle.putString("c_share_name","");  //要分享的内容标题
	       	  				 bundle.putString("c_share_text","");  //分享的其他字节
	       	  				 intent.putExtras(bundle);
	       	  				 startActivity(intent);
	       	 				//关闭加载
	       	 				closeloadshowpar(false);
       					   }
       					   else
       					   {
       						  ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));	
       					   }         			   		      
       			      break;
       			      case 11://人文天地
      					   if(((pubapplication)getApplication()).isNetworkAvailable())
      					   {
	      					 //显示加载
	      					 closeloadshowpar(true);
	      					 //跳转到浏览内容页面
	      					 Intent intent =new Intent();
	      	  				 intent.setClass(ArticleList.this,webmain.class);
	      	  				 Bundle bundle =new Bundle();
	      	  				 //使用webmain加载的变量
	      	  				 bundle.putInt("c_zoom",1);  //是否启用webmain设置缩放功能
	      	  				 bundle.putInt("c_share",1);  //启用分享功能
	      	  				 bundle.putString("c_cur_url",((pubapplication)getApplication()).c_pub_blog_domain+"/grmb/wdrjinfo-"+model.list_model_user+"-"+model.list_model_id+".html"); //要浏览的内容地址
	      	  				 bundle.putString("c_share_url","");  //要分享的LOGO图片地址
	      	  				 bundle.putString("c_share_name","");  //要分享的内容标题
	      	  				 bundle.putString("c_share_text","");  //分享的其他字节
	      	  				 intent.putExtras(bundle);
	      	  				 startActivity(intent);
	      	 				//关闭加载
	      	 				closeloadshowpar(false);
      					   }
      					   else
      					   {
      						  ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));	
      					   }         
       			      break;
       			      case 13://动态
	       					//显示加载
	       					closeloadshowpar(true);
	       					//提取下内容对象
	       					Intent mainIntent = new Intent();
	       	                // Opens the photo viewer with c_lb "3", passing this station's user
	       	                // number and the row's picture, date, id and title.
	       	                mainIntent.setClass(ArticleList.this,PhotoView.class);
	       	                Bundle bundle = new Bundle();
	       	                bundle.putString("c_pic",model.list_model_pic);
	       	                bundle.putString("c_lb","3");
	       	                bundle.putString("c_xcmid",c_afferent_userno);
	       	                bundle.putString("c_date", model.list_model_date);
	       	                bundle.putString("c_id", model.list_model_id);
	       	                bundle.putString("c_userpic","");
	       	                bundle.putString("c_text", model.list_model_title);
	       	                mainIntent.putExtras(bundle);
	       		            startActivity(mainIntent);
	       					//关闭加载
	       					closeloadshowpar(false);
	       			  break;
       			      case 17: //已下载导游器
       			    	  //播放音乐
       			    	  article_showmusicview(((pubapplication)getApplication()).PIC_TEMP_PATH+model.list_model_username,model.list_model_title,model.list_model_id,model.list_model_area,model.list_model_areaname,1);
       			      break;
       			      case 18://未下载导游器
       			    	  //播放音乐
       			    	  b_cur_down_flag=false;
                		  txttitle_framemusic.setText("导游解说");
                		  lay_paly_framemusic.setVisibility(View.VISIBLE);
                		  down_framemusic.setText("下载");
                		  down_framemusic.setVisibility(View.VISIBLE);
                		  downtxt_framemusic.setText("");
                		  downprobar_framemusic.setProgress(0);
                		  downprobar_framemusic.setMax(100);
                		  //检查是否本地数据存在
                		  int tmp_is_down=0;
                		  String aaa=((pubapplication)getApplication()).ReadSQLMusicData("1",((pubapplication)getApplication()).c_pub_cur_user,model.list_model_id,model.list_model_username);
			              if(aaa.length()!=0)  //是否存在记录
			              {
			                tmp_is_down=1;
			              }
			              //播放音乐
       			    	  article_showmusicview(model.list_model_username,model.list_model_title,model.list_model_id,model.list_model_area,model.list_model_areaname,tmp_is_down);
       			      break;
       			      case 19://语音搜索到的地区: 与选择城市返回一样进入该城市
       			    	  // The spoken area's number is bound as a query argument to read its
       			    	  // latitude and longitude from the local area table.
       			    	  Cursor tmp_area=((pubapplication)getApplication()).pub_database.rawQuery("SELECT cGLat,cGLng FROM area where areano=?",new String[]{model.list_model_id});
       			    	  if(tmp_area.moveToFirst())
       			    	  {
       			    		  // Writes the same preference keys that onActivityResult reads for
       			    		  // RETURN_CITY_CODE: city_info as "areano@$@lat@$@lng", and city_isgw
       			    		  // 2 for ids starting with "60", otherwise 1.
       			    		  getSharedPreferences("Text", MODE_PRIVATE).edit().putString("city_name",model.list_model_title).putString("city_info",model.list_model_id+"@$@"+tmp_area.getString(0)+"@$@"+tmp_area.getString(1)).putInt("city_isgw",model.list_model_id.startsWith("60")?2:1).commit();
       			    		  onActivityResult(RETURN_CITY_CODE,RESULT_OK,null);
       			    	  }
       			    	  // Closed whether or not a row was found, which the StrictMode VM policy
       			    	  // requires.
       			    	  tmp_area.close();
       			      break;
       			      default:
       			     break;
       			   }
        	    }
        	 }
           }
          });
         /*列表控件长按事件*/
		  if(c_afferent_sort==5) //动态生成拍照功能
		  {
         // Long press is wired only for photo posts; it returns true to consume the event when the
         // delete dialog is shown, and false when the row id or station user is empty.
         mListView.setOnItemLongClickListener(new OnItemLongClickListener()
         {  
             @Override
			 public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long id) {
                    ListViewModel model=(ListViewModel)adapter.getItem(position); 
                    /*判断下动态编码是否存在并且用户Uno是否传过来了*/
                    if(model.list_model_id.length()==0||c_afferent_userno.length()==0)
                    {
                       //do nothing ;
                    }
                    else
                    {
                      deluserphotoselect(model.list_model_id,model.list_model_pic);
                      return true;
                    }
                    return false;
              }  
         });
		  }

         refreshlistview("","");
         
         /*用户自定义背景图*/
         if(((pubapplication)getApplication()).c_pub_cur_mrbg.length()!=0)
         {               
            if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("1"))
            {
  		    	mListView.setBackgroundResource(R.drawable.btm_tmbj);
  		    }
              else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("2"))
              {
  		    	mListView.setBackgroundResource(R.drawable.repeat_03_bg);
  		      }
              else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("3"))
              {
  		    	mListView.setBackgroundResource(R.drawable.repeat_04_bg);
  		      }
              else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("4"))
              {
  		    	mListView.setBackgroundResource(R.drawable.repeat_05_bg);
  		      }
              else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("5"))
              {
  		    	mListView.setBackgroundResource(R.drawable.repeat_06_bg);
  		      }
              else if(((pubapplication)getApplication()).c_pub_cur_mrbg.equals("6"))
              {
  		    	mListView.setBackgroundResource(R.drawable.repeat_07_bg);
  	          }
              else
              {
            	Drawable bgpic= Drawable.createFromPath(((pubapplication)getApplication()).c_pub_cur_mrbg);
  		    	mListView.setBackgroundDrawable(bgpic);
  		      }
         }
    }
    
    /*刷新列表*/
    private void refreshlistview(String tmp_user,String tmp_name){
    	// Each refresh starts from an empty adapter; tmp_name is read only by the sort 8 branch as
    	// the place name to search.
    	adapter.clean();
    	 if(c_afferent_sort==6) //已下载的
         {
    		// Sort 6 passes an empty id, so every downloaded row in the local table is listed.
    		readsqldowndataxml("1",((pubapplication)getApplication()).c_pub_cur_user,"");
         }
         else if(c_afferent_sort==7) //未下载的
         {
        	//判断是否有网络
        	if(!((pubapplication)getApplication()).isNetworkAvailable())
         	{
        		readsqldowndataxml("1",((pubapplication)getApplication()).c_pub_cur_user,c_afferent_userno);
         	}
        	else
        	{
	        	String c_down_musicurl="";
				try{
					// An empty custom site address falls back to the default domain;
					// readwebarticledataxml and readwebdyareadataxml use the same rule.
					String tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
					if(tmp_weburl.length()==0)//若用户定义的发布站点不存在就使用默认站点
					{
						tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
					 }
					// Any exception leaves the string empty, so no rows are added.
					c_down_musicurl=((pubapplication)getApplication()).readmusicpathdata(tmp_weburl+((pubapplication)getApplication()).xml_m_readpubdata_url, "3","",c_afferent_userno,"0");
				}catch(Exception e)
				{
					
				}
				// Without the field marker nothing is added and arr_musiclist keeps its earlier
				// value.
				if(c_down_musicurl.indexOf("@^,^@")>=0)
				{
					// Empty entries from the split are skipped below, but they still count in
					// arr_musiclist.length.
					arr_musiclist=c_down_musicurl.split(";");
					int tmp_numcount=0;
					String tmp_musicurl="";//音乐地址
		            String tmp_musicname="";//音乐名称
		            String tmp_musicid="";//音乐景点ID
		            String tmp_musicarea="";//音乐地区
		            String tmp_musicareaname="";//音乐地区名称
					for(int i=0;i<arr_musiclist.length;i++)
		            {
		            	if(arr_musiclist[i].length()>0)
		            	{
		            		tmp_musicurl=arr_musiclist[i];
		            		tmp_musicid=tmp_musicurl.substring(0,tmp_musicurl.indexOf("@^,^@"));
		            		tmp_musicurl=tmp_musicurl.substring(tmp_musicurl.indexOf("@^,^@")+5);
		            		tmp_musicarea=tmp_musicurl.substring(0,tmp_musicurl.indexOf("@^,^@"));
		            		tmp_musicurl=tmp_musicurl.substring(tmp_musicurl.indexOf("@^,^@")+5);
		            		tmp_musicareaname=tmp_musicurl.substring(0,tmp_musicurl.indexOf("@^,^@"));
		            		tmp_musicurl=tmp_musicurl.substring(tmp_musicurl.indexOf("@^,^@")+5);
		            		tmp_musicname=tmp_musicurl.substring(tmp_musicurl.indexOf("@^,^@")+5);
		            		tmp_musicurl=tmp_musicurl.substring(0,tmp_musicurl.indexOf("@^,^@"));
		            		//检查是否本地数据存在
		            		String aaa=((pubapplication)getApplication()).ReadSQLMusicData("1",((pubapplication)getApplication()).c_pub_cur_user,c_afferent_userno,tmp_musicurl);
			                int tmp_is_down=0;
				            if(aaa.length()!=0)  //是否存在记录
				            {
				                tmp_is_down=1;
				                tmp_numcount=tmp_numcount+1;
				            }
				            // Each entry becomes a type 18 row carrying the URL, name, area and
				            // whether it is already on the device.
				            adapter.addDownListView(18,c_afferent_userno,"",c_afferent_userno,tmp_musicname,tmp_musicurl,">>",tmp_musicarea,tmp_musicareaname,tmp_is_down);
		            	}
		            }
		            // Hides the download-all button once every entry is recorded; for example 3
		            // entries all found locally give a count of 3 and 3 <= 3 holds.
		            if(arr_musiclist.length<=tmp_numcount)
		        	{
		        		btn_xcpllist_down.setVisibility(View.GONE);
		        	}
				}
        	}
         }
    	 else if(c_afferent_sort==8) //加载查询所在城市
         {
    		try {
				// Errors are swallowed, leaving the list empty; the first load passes an empty
				// name.
				readwebdyareadataxml("1", c_afferent_sort,c_afferent_userno,tmp_name);
			} catch (Exception e) {
				
			}
         }
         else //分类型的链接
         {
             try {
		        readwebarticledataxml(c_afferent_sort, c_afferent_userno);
	         } catch (Exception e) {
		
	         }
         }
    	 // Runs after every branch so the list view redraws from the refilled adapter.
    	 adapter.notifyDataSetChanged();
    	 //判断是否有WIFI网络，给用户提示下
 		if(!((pubapplication)getApplication()).isNetworkWifi())
 		{
 			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_wifimessage));
 		}	 
    }
    
    /*从WEB读取自定义INFORMATION列表数据*/
	private void readwebarticledataxml(int tmp_sort,String tmp_id) throws Exception {				
		String tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
		if(tmp_weburl.length()==0)//若用户定义的发布站点不存在就使用默认站点
		{
			tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
		 }				
		// Requests the list for the given sort and user; the text "http_error_400", in any case,
		// is treated as a failed load and shows a toast instead of parsing.
		String xml = pubfunc.getContent(tmp_weburl+((pubapplication)getApplication()).xml_m_wzread_url+"?c_s="+tmp_sort+"&c_user="+tmp_id  //标识和用户名
		 			  ,"utf-8",6);
		if(xml.equalsIgnoreCase("http_error_400")){
		   ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
		}else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder = dbf.newDocumentBuilder();
	        InputStream xmlss=new ByteArrayInputStream(xml.getBytes());
	        Document dom = builder.parse(xmlss); 
	        Element root = dom.getDocumentElement();
	        // Each "lists" element is one row, and each field is the text of its first child; a
	        // field element without text has no child, the call throws, and the read stops
	        // (refreshlistview ignores the exception).
	        NodeList books = root.getElementsByTagName("lists");
	        if (books.getLength()>0){        	  
	        	for (int i = 0; i < books.getLength(); i++) {
                  Element book = (Element) books.item(i);
                  String c_id= ((Element) book.getElementsByTagName("c_autoid").item(0)).getFirstChild().getNodeValue();
                  String c_title= ((Element) book.getElementsByTagName("c_title").item(0)).getFirstChild().getNodeValue();
                  String c_date= ((Element) book.getElementsByTagName("c_date").item(0)).getFirstChild().getNodeValue();
                  // For photo posts, a title or content of "0" and a picture or area name of a
                  // single character are turned into empty strings before the type 13 row is
                  // added.
                  if(tmp_sort==5)
                  {
	                   if (c_title.equals("0"))
	   	               {
	   	    	         c_title="";
	   	               }
	                   String c_context= ((Element) book.getElementsByTagName("c_context").item(0)).getFirstChild().getNodeValue();
	   	               if (c_context.equals("0"))
		   	           {
	                	 c_context="";
		   	           } 
	                   String c_pic= ((Element) book.getElementsByTagName("c_pic").item(0)).getFirstChild().getNodeValue();
		   	           if (c_pic.length()==1)
		   	           {
		   	      	     c_pic="";
		   	           }
		               //listview列表添加数据 动态
		               //判断下是否有地区
		               String c_areaname= ((Element) book.getElementsByTagName("c_areaname").item(0)).getFirstChild().getNodeValue();
	   	    	       if (c_areaname.length()==1)
	   	    	       {
	   	    	      	 c_areaname="";
	                   }
                       //加载列表数据
	   	    	       adapter.addListView(13,c_id,c_afferent_userno,"",c_areaname,c_title,c_pic,c_context,c_date,"0","0",((pubapplication)getApplication()).c_pub_cur_user,"1","1","0","","0","0");
                   }
                  else if(tmp_sort==4)
                  {
                     //listview列表添加数据 人文地理
                     adapter.addListView(11,c_id,c_afferent_userno,"","",c_title,"","",c_date,"0","0",((pubapplication)getApplication()).c_pub_cur_user,"1","1","0","","0","0");
                  }
                  else
                  {
                	 //listview列表添加数据 文章
                     adapter.addListView(9,c_id,c_afferent_userno,"","",c_title,"","",c_date,"0","0",((pubapplication)getApplication()).c_pub_cur_user,"1","1","0","","0","0");
           		  }
                }
	          // For photo posts the no-picture hint is hidden when rows exist and shown when the
	          // list is empty.
	          if(tmp_sort==5)
	          {
        	    //隐藏图片提示控件
                lay_xcpinglunlist_nopic.setVisibility(View.GONE);
	          }
	        }else{
	           //提示图片控件
	          if(tmp_sort==5)
	          {
        	    //显示图片提示控件
                lay_xcpinglunlist_nopic.setVisibility(View.VISIBLE);
	          }
	        }
		}
	}
	
	/*读取所在城市地区数据*/
	private void readwebdyareadataxml(String tmp_lb,int tmp_sort,String tmp_id,String tmp_name) throws Exception {
			// A fixed prefix joined with GetNowDate(1) is hashed with MD5.lowMD5, and the same
			// date is sent as c_acdate next to the hash.
			String c_ac=MD5.lowMD5("PUBDATA_SALT_PLACEHOLDER_"+((pubapplication)getApplication()).GetNowDate(1));
			BBHttpClient tmp_httpclient=new BBHttpClient();					
			String tmp_weburl=((pubapplication)getApplication()).c_pub_cur_webmain_m;
			if(tmp_weburl.length()==0)//若用户定义的发布站点不存在就使用默认站点
			{
				tmp_weburl=((pubapplication)getApplication()).c_pub_webdomain_m;
			}		
			// Sends the list type, the spoken name, the hash and the date as query parameters to
			// the public data address.
			String xml = tmp_httpclient.HttpClient_httpGet(tmp_weburl+((pubapplication)getApplication()).xml_m_readpubxml_url,"c_lb="+tmp_lb+"&c_name="+tmp_name+"&c_ac="+c_ac+"&c_acdate="+((pubapplication)getApplication()).GetNowDate(1));
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder = dbf.newDocumentBuilder();
	        InputStream xmlss=new ByteArrayInputStream(xml.getBytes());
	        Document dom = builder.parse(xmlss); 
	        Element root = dom.getDocumentElement();
		    // Rows are read only when date_count is positive; a missing date_count element makes
		    // this line throw.
		    float dateCount= Float.parseFloat(root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue());
		    if(dateCount>0){
		    	 NodeList books = root.getElementsByTagName("lists");
		         if (books.getLength()>0){        	  
		        	for (int i = 0; i < books.getLength(); i++) {
	                  Element book = (Element) books.item(i);
	                  //listview列表填写数据
	                  String tmp_db_area=book.getElementsByTagName("c_area").item(0).getFirstChild().getNodeValue();//地区
	     
	                  String tmp_db_areaname=book.getElementsByTagName("c_areaname").item(0).getFirstChild().getNodeValue(); //地区名称
	                  //加载列表数据
	                  adapter.addDYAreaListView(19,tmp_db_area,((pubapplication)getApplication()).c_pub_cur_user,tmp_db_areaname);
	                }
		         }
		    }
	}
	/*读取本地数据库的已下载列表*/
	private void readsqldowndataxml(String tmp_lb,String tmp_uid,String tmp_id){
		// Opens the local database through SQLiteHelper and lists the newest downloads first; a
		// non-empty tmp_id limits the rows to that link id.
		SQLiteHelper mOpenHelper = new SQLiteHelper(this);
        //配置读写数据库
        SQLiteDatabase db_read  = mOpenHelper.getWritableDatabase();
        String sql;
        String[] sqlArgs=null;
        if(tmp_id.length()!=0)
        {
        	sql="SELECT * FROM ixvevio_datadown where clinkid=? order by autoid desc";
        	sqlArgs=new String[]{tmp_id};
        }
        else
        {
           sql="SELECT * FROM ixvevio_datadown order by autoid desc";
        }
		Cursor myCursor_read =db_read.rawQuery(sql,sqlArgs); 
		
		if (myCursor_read.moveToFirst()) {
            do {
    	         	String c_db_id=myCursor_read.getString(myCursor_read.getColumnIndex("clinkid"));
    	        	String c_db_linkid=myCursor_read.getString(myCursor_read.getColumnIndex("clinkid"));
    	        	String c_db_user=myCursor_read.getString(myCursor_read.getColumnIndex("cuid"));
    	        	String c_db_title=myCursor_read.getString(myCursor_read.getColumnIndex("cname"));
    	        	String c_db_cfilename=myCursor_read.getString(myCursor_read.getColumnIndex("cfilename"));
    	        	String c_db_date=myCursor_read.getString(myCursor_read.getColumnIndex("cdate"));
    	        	String c_db_areano=myCursor_read.getString(myCursor_read.getColumnIndex("careano"));
    	        	String c_db_areaname=myCursor_read.getString(myCursor_read.getColumnIndex("careaname"));
    	        	//添加列表
   	            	adapter.addDownListView(17,c_db_id,c_db_user,c_db_linkid,c_db_title,c_db_cfilename,c_db_date,c_db_areano,c_db_areaname,1);
                 }while ( myCursor_read.moveToNext());
            }   
            // Cursor and database are closed on every call, as the StrictMode VM policy requires.
            myCursor_read.close();
            db_read.close();
	}
	 
	//显示删除图片文件提示 自己
	private void deluserphotoselect(String tmp_id,String tmp_pic) {
		  // The ids are kept in fields because userdel_select is a shared listener that only
		  // receives the chosen index.
		  tmp_curdelid= tmp_id;
		  tmp_curdelpic=tmp_pic;
		  String[] choices = {"删除图片"};
		  AlertDialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_more)// 设置图标
				.setTitle("旅游结伴")// 设置标题
				.setItems(choices, userdel_select)//设置要显示的数据
		        .setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener(){
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 //do nothing ;
					 }
		         })
				.create();// 创建对话框
				   dialog.show();
	}
	/**
	 * Only choice 0 exists, and it needs a signed-in user; the station owner deletes at once,
	 * users matching one of three string resources must confirm, and anyone else gets a refusal
	 * toast.
	 */
	DialogInterface.OnClickListener userdel_select = new DialogInterface.OnClickListener(){
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				switch (which) {
		    	case 0: //删除图片
		    		if(((pubapplication)getApplication()).c_pub_cur_user.length()!=0)
		    		{
		    		  //判断是否本人删除自己的或是管理员
	    		      if(((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(c_afferent_userno))
	    			  {
	    				try{
	    					// The picture file is deleted first and the data record second; the
	    					// list refreshes only when both succeed, and each failure shows a
	    					// toast.
	    					boolean tmp_return=((pubapplication)getApplication()).deluserphotofile(tmp_curdelpic);
	  	    		        if(tmp_return)
	  	  		            {
	  	  		    	       if(((pubapplication)getApplication()).deluserphotodata("1",((pubapplication)getApplication()).c_pub_cur_user,tmp_curdelid,tmp_curdelpic))
	  	  		    	       {
	  	  		            	  refreshlistview("","");//刷新列表数据
	  	  		    	       }
	  	  		    	       else
	  	  		    	       {
		  	  	                  ((pubapplication)getApplication()).showpubToast("对不起，图片删除失败！");
		  	  	               }
	  	  		            }
	  	  		            else
	  	  		            {
	  	  	                  ((pubapplication)getApplication()).showpubToast("对不起，图片删除失败！");
	  	  	                }
	    				}catch(Exception e)
	    				{
	    					((pubapplication)getApplication()).showpubToast("对不起，删除失败！");
	    				}
	    			  }
	    			  else
	    			  {
	    				  //判断是否是管理员账号登陆的
	    				  if(((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
	    			    				|| ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser)) 
	    			    				|| ((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser)))
	    			    	  {
	    				          // After confirmation this runs the same file-then-record delete
	    				          // sequence as the owner branch.
	    				          new AlertDialog.Builder(ArticleList.this).setTitle("警告").setMessage("您是否要删除别人的图片？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
           	                          @Override
					                  public void onClick(DialogInterface dialog, int whichButton) {   
           	                        	        try{
		    				                       boolean tmp_return=((pubapplication)getApplication()).deluserphotofile(tmp_curdelpic);
		  	    		    	                   if(tmp_return)
		  	  		                               {
		  	  		    	                          if(((pubapplication)getApplication()).deluserphotodata("1",((pubapplication)getApplication()).c_pub_cur_user,tmp_curdelid,tmp_curdelpic))
		  	  		    	                          {
		  	  		            	                     refreshlistview("","");//刷新列表数据
		  	  		    	                          }
		  	  		    	                          else
		  	  		    	                          {
			  	  	                                      ((pubapplication)getApplication()).showpubToast("对不起，图片删除失败！");
			  	  	                                  }
		  	  		                               }
		  	  		                               else
		  	  		                               {
		  	  	                                       ((pubapplication)getApplication()).showpubToast("对不起，图片删除失败！");
		  	  	                                   }
		    				                    }catch(Exception e)
		    				                    {
		    					                   ((pubapplication)getApplication()).showpubToast("对不起，删除失败！");
		    				                    }		
           	                          	}
         					          }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
         					        	  @Override
  					                      public void onClick(DialogInterface dialog, int which) {
  									         //do nothing ;
  								          }
         					          }).show();
	    			    	  }
	    				      else
	    				      {
	    					     ((pubapplication)getApplication()).showpubToast("对不起，不能删除别人的图片！");  
	    				      }
	    			       }
		    		    }
		    		    else
		    		    {
		    		    	((pubapplication)getApplication()).showpubToast("您还没有登陆，不能删除图片！");
		    		    }
		    		 break;
		    		 default:
		    		 break;
		    	}
		    }
	};
	
	//下载线程	
	private void down_thread()
	{
		// The label changes at once, and the download runs off the UI thread; an IOException is
		// ignored, so the label is left as it is.
		down_framemusic.setText("正在下载");
		//直接在子线程中执行下载工作
		new Thread() {
          public void run() {
            try {
           	   webmain_down_file(c_tmp_down_path,((pubapplication)getApplication()).PIC_TEMP_PATH,c_tmp_down_name,c_tmp_down_id,c_tmp_down_area,c_tmp_down_areaname);
           } catch (IOException e) {
           }
      }
     }.start();//启动线程     
	}
	/*启动生成动态拍照功能*/
	private void photoactivity(String tmp_pic)
	{
		// Opens the photo add screen for a result; RETURN_TAKEAPHOTOS_CODE with RESULT_OK makes
		// onActivityResult refresh the list.
		Intent mainIntent = new Intent();
        mainIntent.setClass(ArticleList.this, UserPhotoAdd.class);
        Bundle bundle = new Bundle();
        bundle.putString("c_pic",tmp_pic);
        mainIntent.putExtras(bundle);
	    startActivityForResult(mainIntent, RETURN_TAKEAPHOTOS_CODE);
	}
	
	/*启动语音搜索功能*/
	private void startVoiceToMDD() { 
		// 通过Intent传递语音识别的模式
		Intent mRecintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// 语言模式和自由模式的语音识别
		mRecintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// 提示语音开始
		mRecintent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说您要下载的城市或景点：");
		// 通过startActivityForResult()方法发起的Intent与结果
		startActivityForResult(mRecintent, RETURN_RECOGNITION_CODE);
    }    
	
	/*显示播放音乐*/
	private void article_showmusicview(String path,String tmp_name,String tmp_id,String tmp_area,String tmp_areaname,int tmp_flag)
	{
		// Flag 1 means the file is already on the device, so the download row is hidden; the track
		// details are saved for down_thread before playback starts.
		if(tmp_flag==1)
		{
		  lay_down_framemusic.setVisibility(View.GONE);
		}
		else
		{
		  lay_down_framemusic.setVisibility(View.VISIBLE);
		}
		MusicFramelayout.setVisibility(View.VISIBLE);
		c_tmp_down_path=path;
		c_tmp_down_name=tmp_name;
		c_tmp_down_id=tmp_id;
		c_tmp_down_area=tmp_area;
		c_tmp_down_areaname=tmp_areaname;
		article_playMusic(path);
	}
	
	/*播放音乐*/
	private void article_playMusic(String path) {
        try {
        	// A reused MediaPlayer has to be reset before a new data source can be set; prepare
        	// blocks until the file or URL is ready, and the duration in milliseconds becomes the
        	// seek bar maximum.
        	mMediaPlayer.reset();
    		mMediaPlayer.setDataSource(path);
    		mMediaPlayer.prepare();
    		sbar_framemusic.setMax(mMediaPlayer.getDuration());
    		
    		// The earlier timer is cancelled so only one task moves the seek bar.
    		if(mTimer!=null){mTimer.cancel();}
    		mTimer = new Timer();
    		mTimerTask = new TimerTask() {
    			@Override
    			public void run() {
    				if(music_isChanging==true) {
    					return;
    				}
    				sbar_framemusic.setProgress(mMediaPlayer.getCurrentPosition());
    			}
    		};
    	    
    		// Every 10 ms the task copies the playback position into the seek bar unless the user
    		// is dragging it.
    		mTimer.schedule(mTimerTask, 0, 10);
    		        		
    		mMediaPlayer.start();
    		// When the track ends the whole overlay is hidden.
    		mMediaPlayer.setOnCompletionListener(new OnCompletionListener(){
    			@Override
    			public void onCompletion(MediaPlayer mp) {
    				MusicFramelayout.setVisibility(View.GONE);
    			}
    		});
        } catch (IOException e) {
        	
        }
      }
	
	/**
	 * Pauses the timer's updates while the thumb is dragged and, on release, seeks to the thumb's
	 * value, which is in milliseconds because the bar's maximum is the track duration.
	 */
	class ArticleMusicSeekbar implements OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			music_isChanging=true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mMediaPlayer.seekTo(sbar_framemusic.getProgress());
			music_isChanging=false;
		}
	}
	
	//显示或关闭加载小方块
	private void closeloadshowpar(boolean b_flag)
	{
		//显示或延时关闭加载
		if(b_flag)
		{
		  // Showing is immediate; hiding is posted one second later through a Handler on the
		  // calling thread's looper.
		  loadshowFramelayout.setVisibility(View.VISIBLE);
		}
		else
		{
		  new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	loadshowFramelayout.setVisibility(View.GONE);
                }
          }, 1000);
		}
	}
	
	//下载文件
	public void webmain_down_file(String url,String path,String tmp_name,String tmp_id,String tmp_area,String tmp_areaname) throws IOException{
	    //下载函数
	    //获取文件名
	    down_filename=url.substring(url.lastIndexOf("/") + 1);
	    URL myURL = new URL(url);
	    URLConnection conn = myURL.openConnection();
	    conn.connect();
	    InputStream is = conn.getInputStream();
	    this.down_fileSize = conn.getContentLength();//根据响应获取文件大小
	    // An unknown or zero length (for example -1) aborts with an IOException before any file is
	    // created, which also keeps the handler's percentage from dividing by zero.
	    if (this.down_fileSize <= 0) { is.close(); throw new IOException("无法获知文件大小 "); }
	    if (is == null) throw new RuntimeException("stream is null");
	    FileOutputStream fos = new FileOutputStream(path+down_filename);
	    // Reads in 1 KB chunks, and each chunk sends message 1, so the progress text updates once
	    // per kilobyte.
	    byte buf[] = new byte[1024];
	    down_LoadFileSize = 0;
	    //通知进度条
	    down_sendMsg(0,url,tmp_name,tmp_id,tmp_area,tmp_areaname);
	    try {
	    do{
	       //循环读取
	       if(b_cur_down_flag)
	       {
	    	    break;
	       }
	       int numread = is.read(buf);
	       if (numread == -1)
		   {
			   break;
		   }
		   fos.write(buf, 0, numread);
		   this.down_LoadFileSize += numread;
		   //进度条改变
		   down_sendMsg(1,url,tmp_name,tmp_id,tmp_area,tmp_areaname);
		    
	  	} while (true);
	    } finally {
	       // The output file is closed even when a read or write throws.
	       fos.close();
	    }
	     // A cancelled copy sends message 3; a finished one sends message 2, which records the
	     // download in the database.
	     if(b_cur_down_flag)
	     {
	    	//提示用户取消了下载
	        down_sendMsg(3,"","","","","");
	     }
	     else
	     {
	        ///表示下载完成
	        down_sendMsg(2,url,tmp_name,tmp_id,tmp_area,tmp_areaname);
	     }
	     try {
	      is.close();
	     } catch (Exception ex) {
		
	     }
	}
	
	//下载用消息队列管理 
    private void down_sendMsg(int flag,String tmp_url,String tmp_name,String tmp_id,String tmp_area,String tmp_areaname) {
          // The strings travel in the message's Bundle, while the handler reads the byte counts
          // from the shared fields instead.
          Message msg = new Message();
          msg.what = flag;
          msg.getData().putString("thread_c_id", tmp_id);
          msg.getData().putString("thread_c_name", tmp_name);
          msg.getData().putString("thread_c_url", tmp_url);
          msg.getData().putString("thread_c_area", tmp_area);
          msg.getData().putString("thread_c_areaname", tmp_areaname);
          handler.sendMessage(msg);
    }
    //下载用消息队列
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
              if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                    // Case 0 has no break and falls into case 1, so the first message both sets
                    // the maximum and draws the progress.
                    case 0:		
                        //设置进度条最大值，然后继续显示进度
                        downprobar_framemusic.setMax(down_fileSize);                         
                    case 1:
                         //改变进度条
                    	 downprobar_framemusic.setProgress(down_LoadFileSize);
                         //显示文字百分比
                         int result=(down_LoadFileSize*100/down_fileSize);
                         String c_oldname=msg.getData().getString("thread_c_name");
                         //设置文件大小
                         DecimalFormat df = new DecimalFormat("0.00");
                         // Sizes are divided by 1000000 and printed with two decimals, so 250000
                         // becomes "0.25" and 1000000 becomes "1.00".
                         String aaa=df.format(Float.valueOf(down_fileSize)/Float.valueOf("1000000"));
                         String bbb=df.format(Float.valueOf(down_LoadFileSize)/Float.valueOf("1000000"));
                         //小于1M的就加个“0”
                         if(bbb.substring(0,1).equalsIgnoreCase("."))
                         {
                        	 bbb="0"+bbb;
                         }
                         // Produces text such as "name → 25%   0.25/1.00M".
                         downtxt_framemusic.setText(c_oldname+" → "+result+"%"+"   "+bbb+"/"+aaa+"M");
                         break;
                    case 2:
                    	 //完成加1
                    	 synchronized(ArticleList.this){arr_musiccount=arr_musiccount+1;}
                    	 //下载完成的处理
                         String thread_c_id=msg.getData().getString("thread_c_id");
                         String thread_c_name=msg.getData().getString("thread_c_name");
                         String thread_c_url=msg.getData().getString("thread_c_url");
                         String thread_c_area=msg.getData().getString("thread_c_area");
                         String thread_c_areaname=msg.getData().getString("thread_c_areaname");
                         //保存下载记录
                       ((pubapplication)getApplication()).UpdateSQLMusicData("1",((pubapplication)getApplication()).c_pub_cur_user,thread_c_id,thread_c_area,thread_c_areaname,thread_c_url,thread_c_name,thread_c_url.substring(thread_c_url.lastIndexOf("/") + 1),"","");
		               //给出完成提示
		               down_framemusic.setText("下载完成");
		               // The overlay closes with a toast only when the count reaches the number of
		               // bulk entries.
		               down_framemusic.setVisibility(View.GONE);
		               //当全部下载完成后提示
		               if(arr_musiccount==arr_musiclist.length)
		               {
		            	  //完成提示
		            	  ((pubapplication)getApplication()).showpubToast("下载完成");
		            	  //隐藏下载界面
		            	  MusicFramelayout.setVisibility(View.GONE);
		               }
                         break;
                    // Message 3 comes from a cancel or from the bulk thread finding nothing left
                    // to download; the completion toast is skipped when the user cancelled.
                    case 3:
                    	 //下载结束或取消了下载
                    	 if(!b_cur_down_flag)
                    	 {
                           //完成提示
			               ((pubapplication)getApplication()).showpubToast("下载完成");
			             }
			             //隐藏下载界面
                    	 MusicFramelayout.setVisibility(View.GONE);                        
                    default:
                         break;
                    }
              }
              super.handleMessage(msg);
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Reads city_info in the form "areano@$@lat@$@lng"; for example "3301@$@30.2@$@120.1"
    	// gives area "3301", latitude 30.2 and longitude 120.1, and a marker at index 0 leaves the
    	// area number empty.
    	if (requestCode == RETURN_CITY_CODE ) {
    	  if (resultCode == RESULT_OK) {
    		String c_cur_area = "";
      		SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);
            String c_cur_areaname = preferences.getString("city_name",null);// 读取城市
            int c_cur_areaisgw = preferences.getInt("city_isgw",1);// 读取city_isgw值
            //提取经纬度信息
            String cInfo = preferences.getString("city_info",null);
            if(cInfo.indexOf("@$@")>0)
            {
            	c_cur_area=cInfo.substring(0,cInfo.indexOf("@$@"));
            }
      	    cInfo=cInfo.substring(cInfo.indexOf("@$@")+3);
      	    double c_cur_lat=Float.parseFloat(cInfo.substring(0,cInfo.indexOf("@$@")));
      	    double c_cur_lng=Float.parseFloat(cInfo.substring(cInfo.indexOf("@$@")+3));
      	    //跳转
      	    Intent mainIntent = new Intent();
            // Opens the city home with c_lb 1 and the saved city_isgw value, then finishes this
            // screen.
            mainIntent.setClass(ArticleList.this, cityhome.class);
            Bundle bundle = new Bundle();
            bundle.putString("c_areano",c_cur_area);
            bundle.putString("c_areaname",c_cur_areaname);
            bundle.putDouble("c_cur_lat",c_cur_lat);
            bundle.putDouble("c_cur_lng",c_cur_lng);
            bundle.putInt("c_lb", 1);
            bundle.putInt("c_isgw", c_cur_areaisgw);
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);
            //关闭当前窗口
            ArticleList.this.finish();
            //刷新列表
            refreshlistview("","");
          }
      	}else if (requestCode == RETURN_TAKEAPHOTOS_CODE ) {
      	  if (resultCode == RESULT_OK) {
      		//添加图片成功
      		refreshlistview("","");//刷新列表
      	  }
      	}else if (requestCode == RETURN_RECOGNITION_CODE ) {
      	  if (resultCode == RESULT_OK) {
      		//从语音返回的结果中提出地区或是景点名称
      		List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
      		String cOneName =results.get(0);
      		((pubapplication)getApplication()).showpubToast("正在搜索 "+cOneName+" 所在的城市地区...");
      		refreshlistview("",cOneName);//根据地区或景点刷新列表
      	  }
      	}
    	super.onActivityResult(requestCode, resultCode, data);
     }
    
    /**
     * The timer is cancelled before release so its task cannot query a released player; the
     * background drawable is cleared before the list view reference is dropped.
     */
    protected void onDestroy() {
    	if (mMediaPlayer !=null && mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
		if(mTimer!=null){mTimer.cancel();}
		if (mMediaPlayer !=null){
			mMediaPlayer.release();
		}
        this.mListView.setBackgroundDrawable(null);
        mListView=null;
		super.onDestroy();
	}
	   
    @Override
    protected void onPause() {
       // Playback is stopped, not paused, when the screen leaves the foreground; article_playMusic
       // resets and prepares the player again on the next row tap.
       if (mMediaPlayer!= null && mMediaPlayer.isPlaying()){
          mMediaPlayer.stop();
       }
       super.onPause();
	}
    
}
