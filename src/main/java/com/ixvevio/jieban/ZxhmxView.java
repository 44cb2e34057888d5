/*
 * Runs a spinning-wheel game screen. A tap on the wheel or the lever picks a random stopping angle
 * and animates the wheel to it over four seconds. The resting angle maps to one of four sector
 * codes, and after the animation the screen shows a random row of ixvevio_zxhmx text, filtered by
 * the settings overlay. Until the application-level flag is set, opening the screen runs
 * InitEvent, which starts worker threads. Those threads post the server's XML reply to
 * load_handler, which parses and inserts it on the main thread. The application object holds the
 * state shared across openings: that flag, the music flag and the server addresses.
 */
package com.ixvevio.jieban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Truth-or-dare spinner screen. Each spin picks a random wheel angle, maps the sector to a result
 * code and draws matching text from the local ixvevio_zxhmx table, which is filled from the server
 * the first time the screen opens in a process.
 */
public class ZxhmxView extends Activity {

	ImageView img_zxhmx_circle,img_zxhmx_tsico,img_zxhmx_helpzd;
	RelativeLayout rlay_zxhmx_circle;
	TextView txt_zxhmx_info,txt_zxhmx_hint;
	CheckBox chk_framezxhmxset_type_1,chk_framezxhmxset_type_2,chk_framezxhmxset_type_3,chk_framezxhmxset_type_4,
	chk_framezxhmxset_repeat,chk_framezxhmxset_music;
	private MediaPlayer c_cur_mediaPlayer;
	SQLiteDatabase c_cur_db;
    private float c_cur_centerX, c_cur_centerY;  
    /**
     * cur_old_ds holds the angle where the last spin ended, so the next RotateAnimation starts
     * there. c_cur_tmp_js first holds the random target angle and is then reused for the sector
     * code. c_cur_tmp_ico is the icon shown when the spin ends.
     */
    private int cur_old_ds=0,c_cur_tmp_js,c_cur_tmp_ico;
    /**
     * c_cur_t_count is overwritten from the t_count element of each parsed reply. c_cur_maxid is
     * the highest local iLinkID and is sent as c_maxid. c_cur_id_list is a comma-separated list of
     * autoid values shown since this activity was created.
     */
    private String c_cur_tmp_mc="",c_cur_t_count="1",
    		c_cur_maxid="0",c_cur_grade_name="",c_cur_id_list="",cur_tmp_returnxml="";
    private View zxhmxsetFramelayout=null,loadshowFramelayout=null;
    AlphaAnimation c_cur_alp;

    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zxhmxview);
        pubapplication.getInstance().addActivity(this);
        // The VM policy ends the process on a leaked SQLite object, so every rawQuery cursor below
        // must be closed on every path, including when no row is found.
        if (android.os.Build.VERSION.SDK_INT > 10) { 
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder() 
			.detectDiskReads() .detectDiskWrites() .detectNetwork() .penaltyLog() .build()); 
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder() 
			.detectLeakedSqlLiteObjects() .penaltyLog() .penaltyDeath() .build()); 
		}
		// onInit adds the loading overlay before onInitlay adds the settings overlay, so the
		// settings layer is drawn above it.
		onInit();
    	onInitlay();
    	// The application-level flag is set once a download has succeeded; until then each opening
    	// tries the initial download again. Later openings just hide the help image.
    	if (((pubapplication)this.getApplication()).c_pub_cur_zxhmxhint==0)
    	{
	  		// The 50 ms delay lets onCreate return and the layout attach before the database read,
	  		// the toast and the overlay; the runnable still runs on the main thread.
	  		Handler handler = new Handler();  
	  		handler.postDelayed(new Runnable() { 
	  			public void run() {  
	  				InitEvent();
	  			}  
	  		}, 50);
    	}
    	else
    	{
    		img_zxhmx_helpzd.setVisibility(View.GONE);
    	}
  	}
    
    private void InitEvent()
    {
    	c_cur_maxid=readloczxhmxdataid();
    	// An empty table makes ifnull yield 0, so "0" means nothing is stored yet. Up to ten pages
    	// are then requested, each on its own thread. The loop stops early only if c_cur_t_count
    	// already reads "0" when it is checked.
    	if (c_cur_maxid.equalsIgnoreCase("0"))
    	{
    		((pubapplication)this.getApplication()).showpubToast("第一次使用真心话大冒险，正在加载数据...");
    		for (int i=1;i<11;i++)
        	{
        		if (!c_cur_t_count.equalsIgnoreCase("0"))
        		{
        			load_Thread(1, 1, String.valueOf(i));
        		}
        		else
        		{
        			break;
        		}
        	}
    	}
    	else
    	{
    		// With data present, page 1 is fetched only when the application read flag is "1", and
    		// without the loading overlay. The flag is set here whether or not that fetch runs.
    		if (((pubapplication)this.getApplication()).c_pub_Zxh_ReadFlag.equalsIgnoreCase("1"))
        	{
    			load_Thread(1, 0, "1");
        	}
    		((pubapplication)this.getApplication()).c_pub_cur_zxhmxhint=1;
    	}
    }

    private void onInit()
    {
        loadshowFramelayout= super.getLayoutInflater().inflate(R.layout.loadshow, null);
    	RelativeLayout zxhmxview_RLayout = (RelativeLayout) findViewById(R.id.zxhmxview_RLayout);
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole screen while visible.
        zxhmxview_RLayout.addView(loadshowFramelayout, -1, -1);
        loadshowFramelayout.setVisibility(View.GONE);
    	txt_zxhmx_info= (TextView) findViewById(R.id.txt_zxhmx_info);
    	txt_zxhmx_hint= (TextView) findViewById(R.id.txt_zxhmx_hint);
    	txt_zxhmx_hint.setText("点击开始转动罗盘");
    	rlay_zxhmx_circle=(RelativeLayout) findViewById(R.id.rlay_zxhmx_circle);
    	img_zxhmx_circle=(ImageView) findViewById(R.id.img_zxhmx_circle);
    	img_zxhmx_tsico=(ImageView) findViewById(R.id.img_zxhmx_tsico);
    	img_zxhmx_helpzd=(ImageView) findViewById(R.id.img_zxhmx_helpzd);
    	// The default grade is the zxhmx_all text, which matches none of the four grade strings in
    	// readloczxhmxdata, so no iGrade filter applies until another radio button is picked.
    	c_cur_grade_name=this.getResources().getString(R.string.zxhmx_all);
    	// The writable database comes from the application's shared helper. Every query and insert
    	// in this class uses it on the main thread.
    	c_cur_db = ((pubapplication)this.getApplication()).pub_mOpenHelper.getWritableDatabase();
    	// A fade-in from 10% to full opacity over 2 s, replayed on the result text after each
    	// spin.
    	c_cur_alp = new AlphaAnimation(0.1F,1.0F);  
   	 	c_cur_alp.setDuration(2000);
    	
    	ImageView btn_zxhmxview_goback = (ImageView) findViewById(R.id.btn_zxhmxview_goback);
    	btn_zxhmxview_goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ZxhmxView.this.finish();
			}
		});
    	ImageView btn_zxhmxview_set = (ImageView) findViewById(R.id.btn_zxhmxview_set);
    	btn_zxhmxview_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				zxhmxsetFramelayout.setVisibility(View.VISIBLE);
			}
		});
    	RadioGroup rdo_zxhmxview_gradegroup = (RadioGroup) findViewById(R.id.rdo_zxhmxview_gradegroup);
    	rdo_zxhmxview_gradegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){    
            public void onCheckedChanged(RadioGroup group, int checkedId) {    
              	int radioButtonId = group.getCheckedRadioButtonId();    
               	RadioButton rb = (RadioButton)findViewById(radioButtonId);
               	// The button's visible text is stored, not its id; readloczxhmxdata compares this
               	// text with string resources to choose the grade.
               	c_cur_grade_name=rb.getText().toString();
            }    
        });
    	// The wheel and the lever both start a spin. A tap while a spin is running starts a new
    	// one from the previous target angle.
    	rlay_zxhmx_circle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				zhuandongevent(1);
			}
		});
    	ImageView img_zxhmx_lagan = (ImageView) findViewById(R.id.img_zxhmx_lagan);
    	img_zxhmx_lagan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				zhuandongevent(1);
			}
		});
    }

    private void onInitlay()
    {
    	zxhmxsetFramelayout= super.getLayoutInflater().inflate(R.layout.framezxhmxset, null);
    	RelativeLayout zxhmxview_RLayout = (RelativeLayout) findViewById(R.id.zxhmxview_RLayout);
        zxhmxview_RLayout.addView(zxhmxsetFramelayout, -1, -1);
        zxhmxsetFramelayout.setVisibility(View.GONE);
    	TextView txt_no_framezxhmxset=(TextView)zxhmxsetFramelayout.findViewById(R.id.txt_no_framezxhmxset);
    	txt_no_framezxhmxset.setOnClickListener(new View.OnClickListener() {
    		 public void onClick(View view) {
    			 zxhmxsetFramelayout.setVisibility(View.GONE);
    		 }
    	 });
    	ImageView img_del_framezxhmxset=(ImageView)zxhmxsetFramelayout.findViewById(R.id.img_del_framezxhmxset);
    	img_del_framezxhmxset.setOnClickListener(new View.OnClickListener() {
    		 public void onClick(View view) {
    			 zxhmxsetFramelayout.setVisibility(View.GONE);
    		 }
    	 }); 
    	chk_framezxhmxset_type_1=(CheckBox)zxhmxsetFramelayout.findViewById(R.id.chk_framezxhmxset_type_1);
    	chk_framezxhmxset_type_2=(CheckBox)zxhmxsetFramelayout.findViewById(R.id.chk_framezxhmxset_type_2);
    	chk_framezxhmxset_type_3=(CheckBox)zxhmxsetFramelayout.findViewById(R.id.chk_framezxhmxset_type_3);
    	chk_framezxhmxset_type_4=(CheckBox)zxhmxsetFramelayout.findViewById(R.id.chk_framezxhmxset_type_4);
    	chk_framezxhmxset_repeat=(CheckBox)zxhmxsetFramelayout.findViewById(R.id.chk_framezxhmxset_repeat);
    	chk_framezxhmxset_music=(CheckBox)zxhmxsetFramelayout.findViewById(R.id.chk_framezxhmxset_music);
    	// The music checkbox mirrors and writes the application-level flag, so the choice carries
    	// over to later openings of this screen within the process.
    	if (((pubapplication)this.getApplication()).c_pub_cur_zxhmxmusic==1)
    	{
    		chk_framezxhmxset_music.setChecked(true);
    	}
    	else
    	{
    		chk_framezxhmxset_music.setChecked(false);
    	}
    	chk_framezxhmxset_music.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 if (chk_framezxhmxset_music.isChecked())
				 {
					 ((pubapplication)ZxhmxView.this.getApplication()).c_pub_cur_zxhmxmusic=1;
				 }
				 else
				 {
					 ((pubapplication)ZxhmxView.this.getApplication()).c_pub_cur_zxhmxmusic=0;
				 }
			 }
		 });
    }
    
    private void zhuandongevent(int tmp_s)
    {
    	try
    	{
    		txt_zxhmx_info.setText("");
    		img_zxhmx_helpzd.setVisibility(View.GONE);
    		img_zxhmx_tsico.setImageResource(R.drawable.f021);
	    	txt_zxhmx_hint.setText("罗盘转动中...");
	    	// Math.random() is in [0,1), so the target angle is an int from 0 to 3599 degrees; for
	    	// example, 0.4 gives 1440.
	    	c_cur_tmp_js=(int)(((Math.random() * 10)) * (360));
	    	// showPicAnimation replaces the angle with the sector code 0, 1, 2 or 12.
	    	c_cur_tmp_js=showPicAnimation(c_cur_tmp_js,4);
	    	c_cur_tmp_ico=R.drawable.f021;
	    	// Code 0 skips the query. The other codes pick an icon and read text of that kind
	    	// before the animation ends, so the result is ready when it is shown.
	    	if (c_cur_tmp_js!=0)
	    	{
	    		switch(c_cur_tmp_js)   
	        	{
	        	case 1 : c_cur_tmp_ico=R.drawable.f015;break;
	        	case 2 : c_cur_tmp_ico=R.drawable.f027;break;
	        	case 12 : c_cur_tmp_ico=R.drawable.f018;break;
	        	}
	    		c_cur_tmp_mc=readloczxhmxdata(c_cur_tmp_js);
	    	}
	    	else
	    	{
	    		c_cur_tmp_mc="恭喜您，您很幸运的跳过了！";
	    	}
	    	// The 4000 ms delay matches the 4 s rotation passed to showPicAnimation, so the result
	    	// appears as the wheel stops.
	    	Handler handler = new Handler();  
	        handler.postDelayed(new Runnable() {  
	        	public void run() {
	        		// onDestroy nulls img_zxhmx_tsico, so a result still pending when the screen
	        		// closes does nothing.
	        		if (img_zxhmx_tsico==null) {return;}
	        		switch (c_cur_tmp_js)
	    	    	{
	    	    	case 0 : txt_zxhmx_hint.setText("下一位");break;
	    	    	case 1 : txt_zxhmx_hint.setText("真心话");break;
	    	    	case 2 : txt_zxhmx_hint.setText("大冒险");break;
	    	    	case 12 : txt_zxhmx_hint.setText("真心话 + 大冒险");break;
	    	    	}
	    	    	txt_zxhmx_info.setAnimation(c_cur_alp);
	    	    	txt_zxhmx_info.startAnimation(c_cur_alp);
	    	    	txt_zxhmx_info.setText(c_cur_tmp_mc);
	    	    	img_zxhmx_tsico.setImageResource(c_cur_tmp_ico);
	        	}
	        }, 4000);
    	}
    	catch(NullPointerException e)   
		{ 
			// A NullPointerException thrown before the delayed runnable is posted, for example
			// during the query, replaces the result with a retry prompt.
			txt_zxhmx_info.setText("请再来一次！");
		}
    }
    
    private int showPicAnimation(int tmp_ds,int tmp_time)
    {
    	int tmp_return=1,tmp_qy;
    	if (((pubapplication)this.getApplication()).c_pub_cur_zxhmxmusic==1)
    	{
    		playmusic();
    	}
    	// A target within 720 degrees of the previous end angle, in either direction, is pushed
    	// 1080 degrees further. For example, from 0 to 500 the difference is 500, so the target
    	// becomes 1580. A target more than 720 below the previous end, such as 300 after 1580, is
    	// kept, and the wheel turns back to it.
    	if (tmp_ds > cur_old_ds) 
    	{
    		if ((tmp_ds-cur_old_ds)<=720)
    		{
    			tmp_ds += 1080;
    		}
    	}
    	else
    	{
    		if ((cur_old_ds-tmp_ds)<=720)
    		{
    			tmp_ds += 1080;
    		}
    	}
        // The pivot is the image centre, measured at spin time so it follows the laid-out size.
        c_cur_centerX = img_zxhmx_circle.getWidth() / 2.0f;  
        c_cur_centerY = img_zxhmx_circle.getHeight() / 2.0f;  
        RotateAnimation rotateAnimation = new RotateAnimation(  
                cur_old_ds, tmp_ds,  
                c_cur_centerX, c_cur_centerY);  
        rotateAnimation.setDuration(tmp_time * 1000);  
        // setFillAfter keeps the wheel at the end angle after the animation, and cur_old_ds
        // records that angle as the start of the next spin.
        rotateAnimation.setFillAfter(true);  
        img_zxhmx_circle.startAnimation(rotateAnimation);    
        cur_old_ds = tmp_ds;
        // tmp_qy is 360 minus the end angle modulo 360, so it lies in 1..360 and exactly one range
        // below matches. For 1580, 1580 % 360 = 140 and tmp_qy is 220, which gives code 1.
        tmp_qy=360-tmp_ds % 360;
        // The circle repeats one pattern twice: 60 degrees of code 1, 30 of code 12, 60 of code 2
        // and 30 of code 0.
        if ((tmp_qy>0) & (tmp_qy<=60))
        {
        	tmp_return=1;
        }
        if ((tmp_qy>60) & (tmp_qy<=90))
        {
        	tmp_return=12;
        }
        if ((tmp_qy>90) & (tmp_qy<=150))
        {
        	tmp_return=2;
        }
        if ((tmp_qy>150) & (tmp_qy<=180))
        {
        	tmp_return=0;
        }
        if ((tmp_qy>180) & (tmp_qy<=240))
        {
        	tmp_return=1;
        }
        if ((tmp_qy>240) & (tmp_qy<=270))
        {
        	tmp_return=12;
        }
        if ((tmp_qy>270) & (tmp_qy<=330))
        {
        	tmp_return=2;
        }
        if ((tmp_qy>330) & (tmp_qy<=360))
        {
        	tmp_return=0;
        }
        return tmp_return;
    }
    
    private void createmusicfile()
	 {
		 // Loads roll.mp3 from assets and prepares it synchronously. Any failure is ignored, and
		 // the player object stays in the field.
		 c_cur_mediaPlayer = new MediaPlayer();
		 try
		 {
			 AssetFileDescriptor afd = this.getAssets().openFd("roll.mp3");
			 c_cur_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			 afd.close();
			 c_cur_mediaPlayer.prepare();
		 }
		 catch (Exception e)
		 {

		 }
	 }
    
    private void playmusic()
    {
    	// Creates the player on first use when onResume has not already done so.
    	if (c_cur_mediaPlayer==null) {createmusicfile();}
		c_cur_mediaPlayer.start();
    }
    
    private String readloczxhmxdata(int c_sort)
	{
		// Builds a SELECT with optional type, grade, sort and repeat filters and returns the
		// cContext of one random matching row. c_sort 1 or 2 filters on iSort, 12 draws one row of
		// each iSort, and other values add no iSort filter.
		String sql_field="SELECT autoid,cContext FROM ixvevio_zxhmx",tmp_return="",strsql,
		tmp_where="",tmp_sort="",tmp_grade="";
		if (c_sort==1) 
		{ 
			tmp_sort = " iSort=1";
		}
		else if (c_sort==2) 
		{
			tmp_sort = " iSort=2";
		}
		if (c_cur_grade_name.equalsIgnoreCase(this.getResources().getString(R.string.zxhmx_ms))) 
		{ 
			tmp_grade = " iGrade=1";
		}
		else if (c_cur_grade_name.equalsIgnoreCase(this.getResources().getString(R.string.zxhmx_pt))) 
		{
			tmp_grade = " iGrade=2";
		}
		else if (c_cur_grade_name.equalsIgnoreCase(this.getResources().getString(R.string.zxhmx_zj))) 
		{ 
			tmp_grade = " iGrade=3";
		}
		else if (c_cur_grade_name.equalsIgnoreCase(this.getResources().getString(R.string.zxhmx_gm))) 
		{
			tmp_grade = " iGrade=4";
		}
		// The checked type boxes become a comma list for iType in (...). For example, types 1 and
		// 3 with the zxhmx_pt grade give " where iType in (1,3) and  iGrade=2".
		if (chk_framezxhmxset_type_1.isChecked()){tmp_where="1";}
		if (chk_framezxhmxset_type_2.isChecked())
		{
			if (tmp_where.length() > 0) 
			{
				tmp_where=tmp_where+",2";
			}
			else
			{
				tmp_where="2";
			}
		}
		if (chk_framezxhmxset_type_3.isChecked()) 
		{
			if (tmp_where.length() > 0) 
			{
				tmp_where=tmp_where+",3";
			}
			else
			{
				tmp_where="3";
			}
		}
		if (chk_framezxhmxset_type_4.isChecked())
		{
			if (tmp_where.length() > 0) 
			{
				tmp_where=tmp_where+",4";
			}
			else
			{
				tmp_where="4";
			}
		}
		if (tmp_where.length() > 0) 
		{
			if (tmp_grade.length() > 0) 
			{
				tmp_where = " where iType in ("+tmp_where+") and " + tmp_grade;
			}
			else
			{
				tmp_where = " where iType in ("+tmp_where+")";
			}
			if (tmp_sort.length() > 0) 
			{
				tmp_where = tmp_where + " and " + tmp_sort;
			}
		}
		else
		{
			// With no type box checked, the grade and sort filters alone form the clause; with
			// none of them there is no WHERE.
			if (tmp_grade.length() > 0) 
			{
				tmp_where = " where " + tmp_grade;
			}
			if (tmp_where.length() > 0) 
			{
				if (tmp_sort.length() > 0) 
				{
					tmp_where = tmp_where + " and " + tmp_sort;
				}
			}
			else
			{
				if (tmp_sort.length() > 0) 
				{
					tmp_where = " where " +tmp_sort;
				}
			}
		}
		//重复检测
		if (c_cur_id_list.length() > 0)
		{
			// When the repeat box is unchecked, rows already shown are excluded. Once every
			// matching row has been shown, the query finds nothing and the fallback text is used.
			if (!chk_framezxhmxset_repeat.isChecked())
			{
				if (tmp_where.length() > 0) 
				{
					tmp_where = tmp_where + " and not (autoid in (" + c_cur_id_list +"))";
				}
				else
				{
					tmp_where = " where not (autoid in (" + c_cur_id_list +"))";
				}
			}
		}
		// For code 12, tmp_sort is empty, so each of the two queries adds its own iSort. The two
		// texts are joined with a plus sign on its own line, and each found row's autoid joins the
		// list.
		if (c_sort==12)
		{
			String str_2="";
			if (tmp_where.length() > 0) 
			{
				 str_2=sql_field + tmp_where + " and iSort=1";
			}
			else
			{
				str_2=sql_field + " where iSort=1";
			}
			strsql=str_2 + " order by random() limit 1";
			Cursor myCursor_insert=c_cur_db.rawQuery(strsql, null);
			if (myCursor_insert.moveToFirst()) 
		    {
		    	tmp_return=myCursor_insert.getString(myCursor_insert.getColumnIndex("cContext"));
		    	if (c_cur_id_list.length() > 0) 
		    	{
					c_cur_id_list = c_cur_id_list +","+ myCursor_insert.getString(myCursor_insert.getColumnIndex("autoid"));
				}
				else
				{
					c_cur_id_list = myCursor_insert.getString(myCursor_insert.getColumnIndex("autoid"));
				}
		    }
			else
			{
				// Each query has its own fallback text, so a missing row still yields something to
				// show.
				tmp_return="您此时最想说点什么？";
			}
			myCursor_insert.close();
		
			if (tmp_where.length() > 0) 
			{
				 str_2=sql_field + tmp_where + " and iSort=2";
			}
			else
			{
				str_2=sql_field + " where iSort=2";
			}
			strsql=str_2 + " order by random() limit 1";
			myCursor_insert=c_cur_db.rawQuery(strsql, null);
			if (myCursor_insert.moveToFirst()) 
		    {
		    	tmp_return=tmp_return+"\n+\n"+myCursor_insert.getString(myCursor_insert.getColumnIndex("cContext"));
		    	if (c_cur_id_list.length() > 0) 
		    	{
					c_cur_id_list = c_cur_id_list +","+ myCursor_insert.getString(myCursor_insert.getColumnIndex("autoid"));
				}
				else
				{
					c_cur_id_list = myCursor_insert.getString(myCursor_insert.getColumnIndex("autoid"));
				}
		    }
			else
			{
				tmp_return=tmp_return+"\n+\n"+"跳一只舞给大家看一下，随便什么舞！";
			}
			myCursor_insert.close();
		}
		else
		{
			if (tmp_where.length() > 0) 
			{
				sql_field=sql_field + tmp_where;
			}
			// order by random() limit 1 makes SQLite return one matching row chosen at random.
			strsql=sql_field + " order by random() limit 1";
		
			Cursor myCursor_insert=c_cur_db.rawQuery(strsql, null);
			if (myCursor_insert.moveToFirst()) 
		    {
		    	tmp_return=myCursor_insert.getString(myCursor_insert.getColumnIndex("cContext"));
		    	if (c_cur_id_list.length() > 0) 
		    	{
					c_cur_id_list = c_cur_id_list +","+ myCursor_insert.getString(myCursor_insert.getColumnIndex("autoid"));
				}
				else
				{
					c_cur_id_list = myCursor_insert.getString(myCursor_insert.getColumnIndex("autoid"));
				}
		    }
			else
			{
				tmp_return="真抱歉，请再来一次！";
			}
			myCursor_insert.close();
		}
		return tmp_return;
	}
    
    private String readloczxhmxdataid()
	{
		// Returns the highest iLinkID as a string, or "0" for an empty table. InitEvent uses it
		// both to detect first use and as the c_maxid sent to the server.
		String tmp_return="0",strsql="SELECT ifnull(max(iLinkID),0) as iLinkID FROM ixvevio_zxhmx";
		Cursor myCursor_insert=c_cur_db.rawQuery(strsql, null);
		if (myCursor_insert.moveToFirst()) 
	    {
			tmp_return=myCursor_insert.getString(myCursor_insert.getColumnIndex("iLinkID"));
	    }
		myCursor_insert.close();
		return tmp_return;
	}
    
    private boolean insertintoloczxhmxdata(String tmp_xml) 
	{   
		// Parses the reply with DOM, stores the first t_count value and inserts one row per lists
		// element, mapping c_id to iLinkID. A failing row insert is skipped without stopping the
		// loop. Any other exception, such as an empty or malformed reply or a missing child
		// element, returns false, which leaves the application flag unset so the next opening
		// retries.
		boolean tmp_return=false;
		try 
		{
			String strsql="",db_id,db_sort,db_type,db_text,db_grade;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();//DOM
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// getBytes uses the platform default charset.
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();
		    NodeList tnum = root.getElementsByTagName("t_count"); 
		    c_cur_t_count = tnum.item(0).getFirstChild().getNodeValue();
		    NodeList books = root.getElementsByTagName("lists");
		    if(books.getLength()>0)
		    {
		    	for (int i = 0; i < books.getLength(); i++)
		    	{
		    		Element book = (Element) books.item(i); 
		    		db_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
		    		db_sort = book.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
			    	db_type = book.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
			    	db_text = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
			    	db_grade = book.getElementsByTagName("c_grade").item(0).getFirstChild().getNodeValue();
			    	strsql="insert into ixvevio_zxhmx (iLinkID,iSort,iType,iGrade,cContext,cRemark1,cRemark2,cRemark3) "+
			    	"values(?,?,?,?,?,'','','');";
			    	try
					{
			    		c_cur_db.execSQL(strsql, new Object[]{db_id, db_sort, db_type, db_grade, db_text});
					}
			    	catch (SQLException e) {}
		    	}
		    	tmp_return=true;
		    }
			else
			{
				// A reply with no lists elements still counts as success.
				tmp_return=true;
			}
		}
		catch (Exception e) 
		{

		}
		// The loading overlay is hidden on success and failure alike, including after refreshes
		// that never showed it.
		closeloadshowpar(false);
		return tmp_return;
	}
    
    private String readzxhmxdata(String tmp_lb,String tmp_sort,String tmp_type,String tmp_grade,String tmp_maxid,String tmp_num,String tmp_page)
	{
		// Posts the fields as a form and returns the raw reply, or an empty string on an HTTP 400
		// reply or any exception; callers treat an empty string as failure.
		String tmp_return="";
		try
		{
			// c_ac is the MD5 helper applied to a fixed prefix plus the GetNowDate(1) string, and
			// the same date string is also sent as c_acdate.
			String c_ac=MD5.lowMD5("ixvevio_pubdata_"+((pubapplication)this.getApplication()).GetNowDate(1));
			Map<String, String> map = new HashMap<String, String>();
			map.put("c_lb", tmp_lb);
			map.put("c_sort", tmp_sort);
			map.put("c_type", tmp_type);
			map.put("c_grade", tmp_grade);
			map.put("c_maxid", tmp_maxid);
			map.put("i_num", tmp_num);
			map.put("page", tmp_page);
			map.put("c_ac", c_ac);
			map.put("c_acdate", ((pubapplication)this.getApplication()).GetNowDate(1));
			// The server address is the first non-empty one of the API domain, the current main
			// web address and the default web domain.
			String tmp_weburl=((pubapplication)this.getApplication()).c_pub_apijb_domain;
			if (tmp_weburl.length()==0)
			{
				tmp_weburl=((pubapplication)this.getApplication()).c_pub_cur_webmain_m;
			}
			if (tmp_weburl.length()==0)
			{
				tmp_weburl=((pubapplication)this.getApplication()).c_pub_webdomain_m;
			}
			tmp_return=pubfunc.sendPostRequest(tmp_weburl+((pubapplication)this.getApplication()).xml_m_readpubxml_url,map,"utf-8",6);
			if (tmp_return.equalsIgnoreCase("http_error_400"))
			{
				tmp_return="";
			}
		}
		catch (Exception e) 
		{
			tmp_return="";
		}
		return tmp_return;
	}
    
    private void load_Thread(final int tmp_lb,final int tmp_load,final String tmp_page)
	{
		// When the network is available, each call starts one worker thread; otherwise a toast is
		// shown and nothing loads. tmp_lb selects the request and becomes msg.what, tmp_load 1
		// shows the loading overlay first, and tmp_page is the page number sent.
		if (((pubapplication)this.getApplication()).isNetworkAvailable())
		{
			cur_tmp_returnxml="";
			if (tmp_load==1) {closeloadshowpar(true);}
			Thread t = new Thread(new Runnable(){public void run() 
			{
				Looper.prepare();
				Message msg = new Message();
				msg.what = tmp_lb;
				Bundle bundle = new Bundle();
				switch (tmp_lb)   
				{   
					case 1 : //真心话
						String tmp_ret_xml=readzxhmxdata("14","","","",c_cur_maxid,"100",tmp_page); 
						// An empty reply is retried once, and the second reply is passed on even
						// if it is still empty.
						if (tmp_ret_xml.length()<1)
						{
							tmp_ret_xml=readzxhmxdata("14","","","",c_cur_maxid,"100",tmp_page); 
						}
						bundle.putString("msg_a", tmp_ret_xml);
						msg.setData(bundle);
					break;
				}
				// The reply is handed to load_handler rather than parsed here, so the database
				// insert and overlay changes happen on the main thread.
				load_handler.sendMessage(msg);
				Looper.myLooper().quit();
				Looper.loop();
			}
			}
			);
			t.start();
		}
		else
		{
			((pubapplication)this.getApplication()).showpubToast(this.getResources().getString(R.string.net_message));
		}
	}
    /**
     * This handler is created during activity construction on the main thread, with no explicit
     * Looper, so it is bound to the main looper. A successful parse sets the application flag,
     * which keeps InitEvent from running on later openings.
     */
    private Handler load_handler = new Handler() 
	{  
        @SuppressLint("HandlerLeak")
		@Override  
        public void handleMessage(Message msg) 
        {   
        	switch (msg.what) 
        	{   
        	case 1 :  //真心话
	            Bundle b = msg.getData();  
	            String tmp_xml = b.getString("msg_a"); 
	            if (insertintoloczxhmxdata(tmp_xml))
	            {
	            	((pubapplication)ZxhmxView.this.getApplication()).c_pub_cur_zxhmxhint=1;
	            }
        	break;
        	}
        }
    };
    
    private void closeloadshowpar(boolean b_flag)
	{
	  	// true shows the full-screen loading overlay and false hides it.
	  	if (b_flag)
		{
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}
		else
		{
			loadshowFramelayout.setVisibility(View.GONE);
		}
	}
    
	protected void onResume() 
	{
		// Preparing the player here means the first spin need not load the sound; onPause only
		// pauses the player, so it is reused after returning.
		if (c_cur_mediaPlayer==null) {createmusicfile();}
		super.onResume(); 
		// The analytics agent's resume and pause calls are paired in the matching lifecycle
		// methods.
		MobclickAgent.onResume(this);
    }  
    
	protected void onPause() 
    {
		if (c_cur_mediaPlayer!=null) {c_cur_mediaPlayer.pause();}
        super.onPause(); 
        MobclickAgent.onPause(this);
    }  
	
    protected void onDestroy() 
    {
    	// Clearing img_zxhmx_tsico makes a pending spin result return early. The player is stopped
    	// and released, then its field is nulled.
    	c_cur_db=null;
    	img_zxhmx_circle =null;
    	img_zxhmx_tsico =null;
    	if (c_cur_mediaPlayer!=null) 
    		{
    			c_cur_mediaPlayer.stop();
    			c_cur_mediaPlayer.release();
    			c_cur_mediaPlayer=null;
    		}
        super.onDestroy(); 
    }

}
