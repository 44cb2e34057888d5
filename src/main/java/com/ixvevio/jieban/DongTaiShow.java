/*
 * Shows one post in detail (author avatar, name, sex, badge, date, text, up to six pictures) and
 * lets the viewer read comments, add a comment and share the post. onCreate shows a loading
 * overlay and posts onInit, which copies the post fields from the launching Intent's extras, lays
 * out the views, wires the buttons and starts the first comment load. Comment requests run on a
 * worker thread in load_Thread, which sends its XML reply to load_handler on the main thread. The
 * handler parses the reply into ListMasterAdapter rows, choosing the parser by the post kind
 * c_dt_ly, and then resizes the list. closeloadshowpar is called around each slow step to show the
 * overlay and hide it again after a delay.
 */
package com.ixvevio.jieban;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvevio.jieban.image.CircleDrawable;
import com.ixvevio.jieban.tools.MMAlert;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Most state lives in the c_dt_* fields that onInit copies from the Intent. The click listeners,
 * the worker thread and the share code all read those fields later, so they must be filled before
 * any of them runs.
 */
public class DongTaiShow extends FragmentActivity {
	List<Map<String, Object>> cityitem_data = new ArrayList<Map<String, Object>>();
	
    /**
     * Set once by onInit. The avatar and picture listeners, the comment requests and the share
     * link all use these values, so onInit must finish before onInitEvent attaches the listeners.
     */
    private String c_dt_id = "";
    private String c_dt_user = "";
    private String c_dt_username = "";
    private String c_dt_userpic = "";
    private String c_dt_usersex = "";
    /**
     * Only the value "1" makes the badge frame flay_dongtaishow_rz visible. Any other value hides
     * it.
     */
    private String c_dt_userrz = "0";
    /**
     * Shown as the comment count. The string "0" skips the first network load and shows the
     * empty-list hint instead.
     */
    private String c_dt_plnum = "";
    
    /**
     * Main picture. onInit replaces a value of length 1 or less with "", so later length() != 0
     * checks mean a real picture. The share code tests length() > 1, which agrees with this.
     */
    private String c_dt_pic = "";
    /**
     * Post kind. The values 1, 2 and 3 pick the tag icon, the comment request, the parser and the
     * share title. Any other value leaves all of these unset.
     */
    private int c_dt_ly = 1;
    /**
     * Filled by readsharepub from c_dt_ly. It stays "" when the kind is outside 1 to 3, and keeps
     * its old value between shares.
     */
    private String c_cur_share_title = "";
    
    /**
     * Picture slots passed whole to PhotoViewPage together with the tapped index. A slot stays ""
     * when its picture is absent, so indexes 0 to 5 always line up with pic, pic2 and so on
     * through pic6.
     */
    public String[] c_cur_array_pic = {"","","","","",""};
    
    private String cur_tmp_returnxml = "";
    private boolean c_cur_tmp_boolean = false;
    private int c_cur_tmp_reconum = 0;
    
    ListMasterAdapter adapter;
    
    /**
     * Thumbnail sizes built in onInit. 3a is a square with no margin and is used for the first
     * cell of a row. 3b is the same square with a 5 px left margin. 160 is twice as wide, for a
     * first picture that stands alone.
     */
    private LinearLayout.LayoutParams mlayoutParam_3a;
    private LinearLayout.LayoutParams mlayoutParam_3b;
    private LinearLayout.LayoutParams mlayoutParam_160;
    private ScrollView scroll_dongtaishow_view;
    
    ListView mListView;
    
    TextView txt_dongtaishow_lyhint;
    EditText txt_dongtaishow_msg;
    
    /**
     * Full-screen loading overlay, added over the layout in onCreate. closeloadshowpar is the only
     * code that changes its visibility.
     */
    private View loadshowFramelayout = null;
    
    /**
     * Request code for PhotoViewPage. A RESULT_OK reply reloads the comments in onActivityResult.
     */
    private final int RETURN_PHOTOSHOW_CODE = 101;
    
    /**
     * Assigned in onInitEvent after the send listener is attached. The listener reads it only on a
     * click, and by then it has been set.
     */
    InputMethodManager tmp_cur_imm;
    
    private IWXAPI weixin_api;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds the content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dongtaishow);
        
        pubapplication.getInstance().addActivity(this);
        
        // Above API 10, the thread policy logs disk reads, disk writes and network access on the
        // main thread. The VM policy logs a leaked SQLite object and then ends the process.
        if (Build.VERSION.SDK_INT > 10 ) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath().build());
        }
        
        // Inflated without a parent, then appended to the root RelativeLayout at full size. As the
        // last child it draws above the other views and covers the screen.
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout jiebanshow_RLayout = (RelativeLayout)findViewById(R.id.dongtaishow_RLayout);
		jiebanshow_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);  
		loadshowFramelayout.setVisibility(View.GONE);
		// Shows the overlay immediately. The matching hide below takes effect only 1000 ms after
		// onInit completes.
		closeloadshowpar(true,1000);
		
		// onInit is posted 10 ms later on the main thread, which gives the frame with the overlay
		// a chance to draw before the heavy view setup. The overlay is then hidden 1000 ms after
		// setup finishes.
		Handler handler = new Handler();             
		handler.postDelayed(new Runnable()
		{                  
		    public void run() {          
		    	onInit(); 
		    	closeloadshowpar(false,1000);
		    }                   
		}, 10);              
	}
	
	private void onInit()
	{
		// Every field comes from the extras. A missing string extra returns null, and a missing
		// c_dt_ly returns 0, which matches none of the kinds.
		Bundle bundle=this.getIntent().getExtras();
		c_dt_id = bundle.getString("c_dt_id");
		c_dt_user = bundle.getString("c_dt_user");
		c_dt_username = bundle.getString("c_dt_username");
		c_dt_userpic = bundle.getString("c_dt_userpic");
		c_dt_usersex = bundle.getString("c_dt_usersex");
		c_dt_userrz = bundle.getString("c_dt_userrz");
		String c_dt_title = bundle.getString("c_dt_title");
		String c_dt_text = bundle.getString("c_dt_text");
		c_dt_pic = bundle.getString("c_dt_pic");
		String c_dt_pic2 = bundle.getString("c_dt_pic2");
		String c_dt_pic3 = bundle.getString("c_dt_pic3");
		String c_dt_pic4 = bundle.getString("c_dt_pic4");
		String c_dt_pic5 = bundle.getString("c_dt_pic5");
		String c_dt_pic6 = bundle.getString("c_dt_pic6");
		String c_dt_date = bundle.getString("c_dt_date");
		c_dt_plnum = bundle.getString("c_dt_plnum");
		c_dt_ly = bundle.getInt("c_dt_ly");
		
		// A one-character value counts as no picture. For example, "x" becomes "", so the picture
		// grid and the share thumbnail both skip it.
		if (c_dt_pic.length() <= 1)
		{
			c_dt_pic = "";
		}
		
		// View setup must run before onInitEvent, because onInitEvent starts the comment load that
		// reads the fields and views set here.
		onInit(c_dt_title,c_dt_text,c_dt_pic,c_dt_pic2,c_dt_pic3,c_dt_pic4,c_dt_pic5,c_dt_pic6,c_dt_date);
		onInitEvent();
	}
	
	private void onInit(String c_dt_title,final String c_dt_text,String c_dt_pic,
			String c_dt_pic2,String c_dt_pic3,String c_dt_pic4,String c_dt_pic5,String c_dt_pic6,String c_dt_date) 
	{
		// Creates the WeChat API handle that readsharepub later sends share requests through.
		weixin_api = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID");
		
		// Display size value taken from the application object. A value of 0 means it was never
		// filled, so 480 is used instead.
		mDisplaymetrics = ((pubapplication) getApplication()).c_pub_cur_displaymetrics;
		if (mDisplaymetrics == 0)
		{
			mDisplaymetrics = 480;
		}
		
    	int tmp_78 = (int) getResources().getDimensionPixelSize(R.dimen.photo_thum_78);
    	// Three thumbnails share the width that remains after subtracting the dimension, and 3 px
    	// is taken off each. For example, a size of 480 and a 90 px dimension give (480 - 90) / 3
    	// - 3 = 127 px squares.
    	int tmp_3b = (mDisplaymetrics - tmp_78) / 3 - 3;
    	getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
    	
    	mlayoutParam_3a = new LinearLayout.LayoutParams(tmp_3b, tmp_3b);
    	mlayoutParam_3b = new LinearLayout.LayoutParams(tmp_3b, tmp_3b);
    	mlayoutParam_3b.setMargins(5, 0, 0, 0);
    	mlayoutParam_160 = new LinearLayout.LayoutParams(tmp_3b * 2, tmp_3b);
        
        ImageView img_dongtaishow_userlogo = (ImageView) findViewById(R.id.img_dongtaishow_userlogo);
        
        // The avatar loads asynchronously with the application's shared loader options. On
        // completion the bitmap is wrapped in a round CircleDrawable. A null bitmap falls back to
        // no_pic_jb.
        ImageLoader.getInstance().displayImage(c_dt_userpic, img_dongtaishow_userlogo,
    			((pubapplication) getApplication()).universal_options,new ImageLoadingListener() {    				
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					final Bitmap loadedImage) {
				final ImageView tmp_image = (ImageView) view;
		        if (loadedImage != null) {    
		            tmp_image.setImageDrawable(new CircleDrawable (loadedImage,0));    
		        } else{    
		            tmp_image.setImageResource(R.drawable.no_pic_jb);  
		        }  
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
        
        // Opens UserMain when the author id matches the signed-in user, ignoring case. Otherwise
        // it opens UserShow with the author's id, name and picture and a read flag of "0". The
        // overlay is shown around the launch and hidden 1000 ms later.
        img_dongtaishow_userlogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeloadshowpar(true,1000);
				if (c_dt_user.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user))
				{
					Intent mainIntent = new Intent();
					mainIntent.setClass(DongTaiShow.this, UserMain.class);
					startActivity(mainIntent);
				}else
				{
					Intent mainIntent = new Intent();
					mainIntent.setClass(DongTaiShow.this, UserShow.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_user", c_dt_user);
					bundle.putString("c_username",c_dt_username);
					bundle.putString("c_userpic",c_dt_userpic);
					bundle.putString("c_read_flag","0");
					mainIntent.putExtras(bundle);
					startActivity(mainIntent);
				}
				closeloadshowpar(false,1000);
		}});
        
        txt_dongtaishow_msg = (EditText) findViewById(R.id.txt_dongtaishow_msg);
        txt_dongtaishow_lyhint = (TextView) findViewById(R.id.txt_dongtaishow_lyhint);
        
        TextView txt_dongtaishow_user = (TextView) findViewById(R.id.txt_dongtaishow_user);
        txt_dongtaishow_user.setText(c_dt_username);
        TextView txt_dongtaishow_sex = (TextView) findViewById(R.id.txt_dongtaishow_sex);
        ImageView img_dongtaishow_sex = (ImageView) findViewById(R.id.img_dongtaishow_sex);
        // Only a case-insensitive match with this fixed value selects icon_male and the same text.
        // Any other value, including an empty one, shows the female text and icon_female.
        if (c_dt_usersex.equalsIgnoreCase("男"))
		{
        	txt_dongtaishow_sex.setText("男");
			img_dongtaishow_sex.setImageResource(R.drawable.icon_male);
		}else
		{
			txt_dongtaishow_sex.setText("女");
			img_dongtaishow_sex.setImageResource(R.drawable.icon_female);
		}
        
        FrameLayout flay_dongtaishow_rz = (FrameLayout) findViewById(R.id.flay_dongtaishow_rz);
        if (c_dt_userrz.equalsIgnoreCase("1"))
        {
        	flay_dongtaishow_rz.setVisibility(View.VISIBLE);
        }else
        {
        	flay_dongtaishow_rz.setVisibility(View.GONE);
        }
    	
        TextView txt_dongtaishow_date = (TextView) findViewById(R.id.txt_dongtaishow_date);
        txt_dongtaishow_date.setText(c_dt_date);
        
        TextView txt_dongtaishow_title = (TextView) findViewById(R.id.txt_dongtaishow_title);
        // This view shows the text extra and is hidden when that text is empty. The title extra
        // goes into txt_dongtaishow_add below.
        txt_dongtaishow_title.setText(c_dt_text);
        
        if (c_dt_text.length()==0)
        {
        	txt_dongtaishow_title.setVisibility(View.GONE);
        }
        
        TextView txt_dongtaishow_add = (TextView) findViewById(R.id.txt_dongtaishow_add);
        txt_dongtaishow_add.setText(c_dt_title);
        TextView txt_dongtaishow_pl = (TextView) findViewById(R.id.txt_dongtaishow_pl);
        txt_dongtaishow_pl.setText(c_dt_plnum);
        
        TextView txt_dongtaishow_lycount = (TextView) findViewById(R.id.txt_dongtaishow_lycount);
        // The count sits between a fixed prefix and suffix. For example, "12" is shown as 共12条.
        txt_dongtaishow_lycount.setText("共" + c_dt_plnum + "条");
        
        ImageView img_dongtaishow_tag = (ImageView)findViewById(R.id.img_dongtaishow_tag);
        TextView txt_dongtaishow_tag = (TextView) findViewById(R.id.txt_dongtaishow_tag);
        
        // Kinds 1, 2 and 3 each set a tag icon and a label. Any other kind leaves the layout's
        // defaults in place.
        switch (c_dt_ly)
		{
		case 1:
			img_dongtaishow_tag.setImageResource(R.drawable.zipai_normal);
			txt_dongtaishow_tag.setText("照片");
			break;
		case 2:
			img_dongtaishow_tag.setImageResource(R.drawable.meijing_normal);
			txt_dongtaishow_tag.setText("足迹");
			break;
		case 3:
			img_dongtaishow_tag.setImageResource(R.drawable.zixun_normal);
			txt_dongtaishow_tag.setText("动态");
			break;
		default:
			break;
		}
        
        ImageView img_dongtaishow_pic = (ImageView) findViewById(R.id.img_dongtaishow_pic);
        // The first picture view always gets the first-cell size, even when there is no main
        // picture.
        img_dongtaishow_pic.setLayoutParams(mlayoutParam_3a);
        if (c_dt_pic.length() != 0)
        {
        	// Slots are filled by position. If pic3 is empty, c_cur_array_pic[2] stays "" rather
        	// than later pictures shifting down.
        	c_cur_array_pic[0] = c_dt_pic;
        	
        	ImageLoader.getInstance().displayImage(c_dt_pic, img_dongtaishow_pic,
        			((pubapplication) getApplication()).universal_options_dt);
        	// The six picture listeners differ only in c_item, which is the index of the tapped
        	// slot. PhotoViewPage gets the whole array along with the post id, author, comment
        	// count, kind and a c_fs of 3. Its result returns through onActivityResult under
        	// RETURN_PHOTOSHOW_CODE.
        	img_dongtaishow_pic.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				closeloadshowpar(true,1000);
    				Intent mainIntent = new Intent();
    				Bundle bundle=new Bundle();
    				
    				mainIntent.setClass(DongTaiShow.this, PhotoViewPage.class);
    				
    				bundle.putStringArray("c_array_pic", c_cur_array_pic);    
    				bundle.putString("c_pic", "");    
    				bundle.putString("c_text", c_dt_text);
    				bundle.putString("c_tag", "");
    				bundle.putInt("c_item", 0);
    				
    				bundle.putString("c_id", c_dt_id);    
    				bundle.putString("c_uid", c_dt_user);
    				bundle.putString("c_plnum", c_dt_plnum);
    				bundle.putInt("c_ly", c_dt_ly);    				
    				bundle.putInt("c_fs", 3);
    				
    		    	mainIntent.putExtras(bundle);
    		    	startActivityForResult(mainIntent, RETURN_PHOTOSHOW_CODE);
    		    	closeloadshowpar(false,1000);
        	}});
        	
        	// When there is a main picture but no second picture, the first picture takes the
        	// double-width size instead of the square.
        	if (c_dt_pic2.length() == 0)
            {
            	img_dongtaishow_pic.setLayoutParams(mlayoutParam_160);
            }
        }
        
        ImageView img_dongtaishow_pic2 = (ImageView) findViewById(R.id.img_dongtaishow_pic2);
        if (c_dt_pic2.length() != 0)
        {
        	// Pictures 2, 3, 5 and 6 use the margined square and picture 4 uses the unmargined
        	// one, so picture 4 starts the second row held by lay_dongtaishow_pic2.
        	img_dongtaishow_pic2.setLayoutParams(mlayoutParam_3b);
        	c_cur_array_pic[1] = c_dt_pic2;
        	
        	ImageLoader.getInstance().displayImage(c_dt_pic2, img_dongtaishow_pic2,
        			((pubapplication) getApplication()).universal_options_dt);
        	img_dongtaishow_pic2.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				closeloadshowpar(true,1000);
    				Intent mainIntent = new Intent();
    				Bundle bundle=new Bundle();
    				
    				mainIntent.setClass(DongTaiShow.this, PhotoViewPage.class);
    				
    				bundle.putStringArray("c_array_pic", c_cur_array_pic);    
    				bundle.putString("c_pic", "");    
    				bundle.putString("c_text", c_dt_text);
    				bundle.putString("c_tag", "");
    				bundle.putInt("c_item", 1);
    				
    				bundle.putString("c_id", c_dt_id);    
    				bundle.putString("c_uid", c_dt_user);
    				bundle.putString("c_plnum", c_dt_plnum);
    				bundle.putInt("c_ly", c_dt_ly);    
    				bundle.putInt("c_fs", 3);
    				
    		    	mainIntent.putExtras(bundle);
    		    	startActivityForResult(mainIntent, RETURN_PHOTOSHOW_CODE);
    		    	closeloadshowpar(false,1000);
        	}});
        }
        
        ImageView img_dongtaishow_pic3 = (ImageView) findViewById(R.id.img_dongtaishow_pic3);
        if (c_dt_pic3.length() != 0)
        {
        	img_dongtaishow_pic3.setLayoutParams(mlayoutParam_3b);
        	c_cur_array_pic[2] = c_dt_pic3;
        	
        	ImageLoader.getInstance().displayImage(c_dt_pic3, img_dongtaishow_pic3,
        			((pubapplication) getApplication()).universal_options_dt);
        	img_dongtaishow_pic3.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				closeloadshowpar(true,1000);
    				Intent mainIntent = new Intent();
    				Bundle bundle=new Bundle();
    				
    				mainIntent.setClass(DongTaiShow.this, PhotoViewPage.class);
    				
    				bundle.putStringArray("c_array_pic", c_cur_array_pic);    
    				bundle.putString("c_pic", "");    
    				bundle.putString("c_text", c_dt_text);
    				bundle.putString("c_tag", "");
    				bundle.putInt("c_item", 2);
    				
    				bundle.putString("c_id", c_dt_id);    
    				bundle.putString("c_uid", c_dt_user);
    				bundle.putString("c_plnum", c_dt_plnum);
    				bundle.putInt("c_ly", c_dt_ly);    
    				bundle.putInt("c_fs", 3);
    				
    		    	mainIntent.putExtras(bundle);
    		    	startActivityForResult(mainIntent, RETURN_PHOTOSHOW_CODE);
    		    	closeloadshowpar(false,1000);
        	}});
        }
        
        ImageView img_dongtaishow_pic4 = (ImageView) findViewById(R.id.img_dongtaishow_pic4);
        if (c_dt_pic4.length() != 0)
        {
        	img_dongtaishow_pic4.setLayoutParams(mlayoutParam_3a);
        	c_cur_array_pic[3] = c_dt_pic4;
        	
        	ImageLoader.getInstance().displayImage(c_dt_pic4, img_dongtaishow_pic4,
        			((pubapplication) getApplication()).universal_options_dt);
        	img_dongtaishow_pic4.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				closeloadshowpar(true,1000);
    				Intent mainIntent = new Intent();
    				Bundle bundle=new Bundle();
    				
    				mainIntent.setClass(DongTaiShow.this, PhotoViewPage.class);
    				
    				bundle.putStringArray("c_array_pic", c_cur_array_pic);    
    				bundle.putString("c_pic", "");    
    				bundle.putString("c_text", c_dt_text);
    				bundle.putString("c_tag", "");
    				bundle.putInt("c_item", 3);
    				
    				bundle.putString("c_id", c_dt_id);    
    				bundle.putString("c_uid", c_dt_user);
    				bundle.putString("c_plnum", c_dt_plnum);
    				bundle.putInt("c_ly", c_dt_ly);    
    				bundle.putInt("c_fs", 3);
    				
    		    	mainIntent.putExtras(bundle);
    		    	startActivityForResult(mainIntent, RETURN_PHOTOSHOW_CODE);
    		    	closeloadshowpar(false,1000);
        	}});
        }
        
        ImageView img_dongtaishow_pic5 = (ImageView) findViewById(R.id.img_dongtaishow_pic5);
        if (c_dt_pic5.length() != 0)
        {
        	img_dongtaishow_pic5.setLayoutParams(mlayoutParam_3b);
        	c_cur_array_pic[4] = c_dt_pic5;
        	
        	ImageLoader.getInstance().displayImage(c_dt_pic5, img_dongtaishow_pic5,
        			((pubapplication) getApplication()).universal_options_dt);
        	img_dongtaishow_pic5.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				closeloadshowpar(true,1000);
    				Intent mainIntent = new Intent();
    				Bundle bundle=new Bundle();
    				
    				mainIntent.setClass(DongTaiShow.this, PhotoViewPage.class);
    				
    				bundle.putStringArray("c_array_pic", c_cur_array_pic);    
    				bundle.putString("c_pic", "");    
    				bundle.putString("c_text", c_dt_text);
    				bundle.putString("c_tag", "");
    				bundle.putInt("c_item", 4);
    				
    				bundle.putString("c_id", c_dt_id);    
    				bundle.putString("c_uid", c_dt_user);
    				bundle.putString("c_plnum", c_dt_plnum);
    				bundle.putInt("c_ly", c_dt_ly);    
    				bundle.putInt("c_fs", 3);
    				
    		    	mainIntent.putExtras(bundle);
    		    	startActivityForResult(mainIntent, RETURN_PHOTOSHOW_CODE);
    		    	closeloadshowpar(false,1000);
        	}});
        }
        
        ImageView img_dongtaishow_pic6 = (ImageView) findViewById(R.id.img_dongtaishow_pic6);
        if (c_dt_pic6.length() != 0)
        {
        	img_dongtaishow_pic6.setLayoutParams(mlayoutParam_3b);
        	c_cur_array_pic[5] = c_dt_pic6;
        	
        	ImageLoader.getInstance().displayImage(c_dt_pic6, img_dongtaishow_pic6,
        			((pubapplication) getApplication()).universal_options_dt);
        	img_dongtaishow_pic6.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				closeloadshowpar(true,1000);
    				Intent mainIntent = new Intent();
    				Bundle bundle=new Bundle();
    				
    				mainIntent.setClass(DongTaiShow.this, PhotoViewPage.class);
    				
    				bundle.putStringArray("c_array_pic", c_cur_array_pic);    
    				bundle.putString("c_pic", "");    
    				bundle.putString("c_text", c_dt_text);
    				bundle.putString("c_tag", "");
    				bundle.putInt("c_item", 5);
    				
    				bundle.putString("c_id", c_dt_id);    
    				bundle.putString("c_uid", c_dt_user);
    				bundle.putString("c_plnum", c_dt_plnum);
    				bundle.putInt("c_ly", c_dt_ly);    
    				bundle.putInt("c_fs", 3);
    				
    		    	mainIntent.putExtras(bundle);
    		    	startActivityForResult(mainIntent, RETURN_PHOTOSHOW_CODE);
    		    	closeloadshowpar(false,1000);
        	}});            	
        }
        
        RelativeLayout img_dongtaishow_rlayout = (RelativeLayout) findViewById(R.id.img_dongtaishow_rlayout);
        // The picture area is made visible only when at least one of the six pictures is present.
        // This code never hides it.
        if (c_dt_pic.length() != 0 || c_dt_pic2.length() != 0 || c_dt_pic3.length() != 0 || c_dt_pic4.length() != 0 || c_dt_pic5.length() != 0 || c_dt_pic6.length() != 0)
        {
        	img_dongtaishow_rlayout.setVisibility(View.VISIBLE);
        }
        
        LinearLayout lay_dongtaishow_pic2 = (LinearLayout) findViewById(R.id.lay_dongtaishow_pic2);
        // The second row holds pictures 4 to 6 and is hidden when all three are empty.
        if (c_dt_pic4.length() == 0 && c_dt_pic5.length() == 0 && c_dt_pic6.length() == 0)
        {
        	lay_dongtaishow_pic2.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Display size cached by onInit. It is used only for the thumbnail size arithmetic.
	 */
	private int mDisplaymetrics = 0;
    
	// 1: comment list loaded, 2: comment sent, 10: hide the loading view
	private final Handler load_handler = new Handler() {
        // This Handler was built without arguments during field setup on the main thread, so it
        // runs there. That lets it touch views even though the messages come from load_Thread's
        // worker.
        public void handleMessage(Message msg) {
        	
        	switch (msg.what) {
		     case 1:
		    	 
		    	 String tmp_xml = msg.getData().getString("msg_a");
		       // Kinds 1 and 2 share one XML layout for comments and kind 3 uses another. For any
		       // other kind no rows change, but the list is still resized.
		       switch (c_dt_ly)
				{
				case 1:
				case 2:
					refreshpiclylistview(tmp_xml);
					break;
				case 3:
					refreshdtlylistview(tmp_xml);
					break;
				default:
					break;
				}
		       
		       // Resizes after the rows change so the list, which sits inside the ScrollView, is
		       // tall enough to show all of them.
		       setListViewHeightBasedOnChildren(mListView);
		       break;
		     case 2:
		    	 String tmp_xml2 =  msg.getData().getString("msg_a");
		    	 
		    	 // A non-empty reply counts as a saved comment: the input is cleared and the list
		    	 // is reloaded. An empty reply keeps the typed text.
		    	 if (tmp_xml2.length()>0)
			       {
		    		 txt_dongtaishow_msg.setText("");
		    		 load_Thread(1);
			       }
		    	 break;
		     case 10:
		    	 closeloadshowpar(false,1000);
		    	 break;
        	}
        	
        	super.handleMessage(msg);
        }
	};
	
	private void onInitEvent()
	{
		ImageView img_dongtaishow_return = (ImageView) findViewById(R.id.img_dongtaishow_return);
		img_dongtaishow_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DongTaiShow.this.finish();
		}});
		
		ImageView btn_dongtaishow_share = (ImageView)findViewById(R.id.btn_dongtaishow_share);
		btn_dongtaishow_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				readsharepub();
		}});
		
		Button btn_dongtaishow_send = (Button)findViewById(R.id.btn_dongtaishow_send);
		btn_dongtaishow_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty user id means nobody is signed in, so the login screen opens and
				// nothing is sent.
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0)
				{	
					Intent mainIntent = new Intent();
			    	mainIntent.setClass(DongTaiShow.this, UserLogin.class);
			    	startActivity(mainIntent);
				}else
				{
					if (txt_dongtaishow_msg.getText().length()>0)
					{
						// Hides the keyboard and then sends in the background. Empty input only
						// shows a toast and sends nothing.
						tmp_cur_imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						load_Thread(2);
					}else
					{
						((pubapplication) getApplication()).showpubToast("请输入评论内容！");
					}
				}
		}});
		tmp_cur_imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		
		scroll_dongtaishow_view = (ScrollView) findViewById(R.id.scroll_dongtaishow_view);
		
		mListView = (ListView)this.findViewById(R.id.dongtaishow_pllistview); 
		 
        // One adapter serves both parsers and is cleared before every reload. It also receives the
        // overlay view, the current user id and the display value from the application.
        adapter = new ListMasterAdapter(null, this,mListView,null, loadshowFramelayout, 
        		((pubapplication) getApplication()).c_pub_cur_user,((pubapplication) getApplication()).c_pub_cur_displaymetrics,
        		(pubapplication) getApplication()); 
        mListView.setAdapter(adapter);
        
        // The count string "0" skips the network load and shows the empty-list hint straight away.
        if (!c_dt_plnum.equalsIgnoreCase("0"))
        {
        	load_Thread(1);
        }else
        {
        	txt_dongtaishow_lyhint.setVisibility(View.VISIBLE);
        }
        
		
        // Posted to the view's queue so the scroll to the top runs after layout has measured the
        // content.
        scroll_dongtaishow_view.post(new Runnable() { 
            public void run() { 
            	scroll_dongtaishow_view.scrollTo(0, 0); 
            	scroll_dongtaishow_view.fullScroll(ScrollView.FOCUS_UP); 
            } 
        });
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		    @Override
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		    { 
		    	// Rows come from addDTPLListView. A sex field of "0" marks a commenter whose
		    	// profile is not opened; a toast is shown instead.
		    	ListViewModel model = (ListViewModel) adapter.getItem(position);
		    	
		    	if (!model.list_model_usersex.equalsIgnoreCase("0"))
	        	{
	    			closeloadshowpar(true,1000);
	    			// Uses the same routing as the avatar: a matching id opens UserMain, and any
	    			// other id opens UserShow.
	    			if (model.list_model_user.equalsIgnoreCase(((pubapplication) DongTaiShow.this.getApplication()).c_pub_cur_user))
					{
						Intent mainIntent = new Intent();
						mainIntent.setClass(DongTaiShow.this, UserMain.class);
						startActivity(mainIntent);
					}else
					{
						Intent mainIntent = new Intent();
						mainIntent.setClass(DongTaiShow.this, UserShow.class);
						Bundle bundle = new Bundle();
						bundle.putString("c_user", model.list_model_user);
						bundle.putString("c_username",model.list_model_username);
						bundle.putString("c_userpic",model.list_model_userpic);
						bundle.putString("c_read_flag","0");
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
					}
	    			closeloadshowpar(false,1000);
	        	}else
	        	{
	        		((pubapplication) DongTaiShow.this.getApplication()).showpubToast("匿名用户无法查看！");
		}}});
		
		// Runs last because it sets the background on mListView, which is found above.
		setbgcolor();
	}

    /**
     * Clears the rows before parsing. A failed parse therefore leaves only the rows added before
     * the failure, and the hint is shown. The method ends by sending message 10, which hides the
     * overlay 1000 ms later.
     */
    private void refreshpiclylistview(String tmp_xml)
    {    	
    	adapter.clean();
    	
    	c_cur_tmp_boolean = webpicpldatatoxml(tmp_xml);
   
    	if (c_cur_tmp_boolean)
    	{
    		txt_dongtaishow_lyhint.setVisibility(View.GONE);
    	}else
    	{
    		txt_dongtaishow_lyhint.setVisibility(View.VISIBLE);
    	}
    	adapter.notifyDataSetChanged();    	
    	Message msg = new Message(); 
		msg.what = 10;
		load_handler.sendMessage(msg);
    }
	
	/**
	 * Follows the same flow as refreshpiclylistview, but uses the kind-3 parser.
	 */
	private void refreshdtlylistview(String tmp_xml)
    {
    	adapter.clean();      	
    	
    	c_cur_tmp_boolean = webdtpldatatoxml(tmp_xml);
	   
    	if (c_cur_tmp_boolean)
    	{
    		txt_dongtaishow_lyhint.setVisibility(View.GONE);
    	}else
    	{
    		txt_dongtaishow_lyhint.setVisibility(View.VISIBLE);
    	}
    	
    	adapter.notifyDataSetChanged();    	
    	Message msg = new Message(); 
		msg.what = 10;
		load_handler.sendMessage(msg);
    }
    
    /**
     * The values "1" to "6" each pick one tiled background, and an empty value picks the first.
     * Any other non-empty value leaves the background the layout set.
     */
    private void setbgcolor()
    {
    	if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0){
        	if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")){
        		mListView.setBackgroundResource(R.drawable.repeat_01_bg);
        	}else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("2")){
        		mListView.setBackgroundResource(R.drawable.repeat_03_bg);
        	}else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("3")){
        		mListView.setBackgroundResource(R.drawable.repeat_04_bg);
        	}else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("4")){
        		mListView.setBackgroundResource(R.drawable.repeat_05_bg);
        	}else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("5")){
        		mListView.setBackgroundResource(R.drawable.repeat_06_bg);
        	}else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("6")){
        		mListView.setBackgroundResource(R.drawable.repeat_07_bg);
        	}
        }else
        {
        	mListView.setBackgroundResource(R.drawable.repeat_01_bg);
        }
    }

    // The list sits inside a ScrollView, so its height is set to fit all rows (at least 500px)
    private void setListViewHeightBasedOnChildren(ListView listView) 

    { 
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) 
        { 
            return; 
        } 

        int totalHeight = 0; 
		// Each row is built fresh with getView and measured with an unspecified size, then 25 px
		// is added per row. For example, three 100 px rows with a 1 px divider give 3 × 125 + 2 =
		// 377, which is raised to 500.
		for (int i = 0; i < listAdapter.getCount(); i++) 
        { 
            View listItem = listAdapter.getView(i, null, listView); 
            listItem.measure(0, 0);
            totalHeight +=listItem.getMeasuredHeight()+25;
        } 

        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        // With no rows, the divider term is negative because count - 1 = -1. The 500 px minimum
        // covers that case.
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount()-1)); 
        
        if (params.height < 500)
        {
        	params.height = 500;
        }
        
        listView.setLayoutParams(params); 
    }
    
    /**
     * Returns true only when date_count is not "0" and at least one lists element parses fully.
     * Any exception is swallowed and false is returned, including malformed XML and a missing or
     * empty tag where item(0) or getFirstChild() gives null. Rows added before the exception stay
     * in the adapter.
     */
    private boolean webpicpldatatoxml(String tmp_xml)
    {
        boolean tmp_return = false;    	
    	           
        try
        {
            DocumentBuilderFactory dbf= DocumentBuilderFactory.newInstance();   
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            InputStream xmlss  = new ByteArrayInputStream(tmp_xml.getBytes()); 
            Document dom = builder.parse(xmlss);
            Element root = dom.getDocumentElement();

        	String tmp_datacount = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
           
            if (!tmp_datacount.equalsIgnoreCase("0"))
            {  
		        NodeList books = root.getElementsByTagName("lists");   
		        if (books.getLength() > 0){
		           for (int i = 0; i < books.getLength(); i++) {
	                    Element book = (Element) books.item(i);
	                    String db_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
	                    String c_userno = book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
	                    String tmp_username = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
	                    String tmp_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
	                    String tmp_usersex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
	                    String db_date = book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue(); 
	                    String db_text = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
	                    
	                    // A name of length 1 or less falls back to the user number. A picture of
	                    // length 1 or less falls back to the application's default image.
	                    if (tmp_username.length()<=1)
	                    {
	                    	tmp_username = c_userno;
	                    }
	                    
	                    if (tmp_userpic.length() <= 1)
	                    {
	                    	tmp_userpic = ((pubapplication) getApplication()).c_pic_default_noperson;
	                    }
	                    
	                    // Every row is added with type 3, whatever the post kind is.
	                    adapter.addDTPLListView(3,db_id,c_userno,tmp_username,tmp_userpic,
	                    		tmp_usersex,db_text,db_date);
		           	 }
		           
		           	 return true;
		        }
		    }
        } catch (Exception e) {
        } 
        
        return tmp_return;
    }
    
    /**
     * Parser for kind-3 comments. It has no date_count check, and it reads the id, user number and
     * text from c_autoid, c_userno and c_context. It applies the same fallbacks, exception
     * handling and true-only-when-rows rule as webpicpldatatoxml.
     */
    private boolean webdtpldatatoxml(String tmp_xml)
    {
        boolean tmp_return = false;    	
    	        
        try
        {
            DocumentBuilderFactory dbf= DocumentBuilderFactory.newInstance();   
            DocumentBuilder builder = dbf.newDocumentBuilder();
            InputStream xmlss  = new ByteArrayInputStream(tmp_xml.getBytes()); 
            Document dom = builder.parse(xmlss);
            Element root = dom.getDocumentElement();

           
            NodeList books = root.getElementsByTagName("lists");   
            if (books.getLength() > 0){
               for (int i = 0; i < books.getLength(); i++) {
                    Element book = (Element) books.item(i);
                    String db_id = book.getElementsByTagName("c_autoid").item(0).getFirstChild().getNodeValue();
                    String c_userno = book.getElementsByTagName("c_userno").item(0).getFirstChild().getNodeValue();
                    String tmp_username = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
                    String tmp_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
                    String tmp_usersex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
                    String db_date = book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue(); 
                    String db_text = book.getElementsByTagName("c_context").item(0).getFirstChild().getNodeValue();
                    
                    
                    if (tmp_username.length()<=1)
                    {
                    	tmp_username = c_userno;
                    }
                    
                    if (tmp_userpic.length() <= 1)
                    {
                    	tmp_userpic = ((pubapplication) getApplication()).c_pic_default_noperson;
                    }
                    
                    adapter.addDTPLListView(3,db_id,c_userno,tmp_username,tmp_userpic,
                    		tmp_usersex,db_text,db_date);
	           	 }
	           
	           	 return true;
	        }
        } catch (Exception e) {
        } 
        
        return tmp_return;
    }
   
    /**
     * tmp_lb picks the request and becomes msg.what, matching load_handler's cases: 1 loads
     * comments and 2 saves the typed comment. The overlay shown here is hidden by message 10 after
     * a list refresh.
     */
    private void load_Thread(final int tmp_lb) {
		closeloadshowpar(true,1000);

		// The worker thread holds its reply in its own local variable of the same name.
		cur_tmp_returnxml = "";

		Thread t = new Thread(new Runnable()
				{
					public void run() {
						Looper.prepare();
						String cur_tmp_returnxml = "";

						Message msg = new Message();
						msg.what = tmp_lb;

						Bundle bundle = new Bundle();

						switch (tmp_lb) 
					   {
						case 1:
							// each request is retried once when it returns nothing
							switch (c_dt_ly)
							{
							// Kinds 1 and 2 make the same read call with different arguments, and
							// kind 3 uses readwebxclydata.
							case 1:
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebpiclydata("11", "7", c_dt_id);
								if (cur_tmp_returnxml.length()<1)
									cur_tmp_returnxml = ((pubapplication) getApplication()).readwebpiclydata("11", "7", c_dt_id);
							break;
							case 2:
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebpiclydata("11", "17", c_dt_id);
								if (cur_tmp_returnxml.length()<1)
									cur_tmp_returnxml = ((pubapplication) getApplication()).readwebpiclydata("11", "17", c_dt_id);
							break;
							case 3:
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebxclydata("1", "2", c_dt_id);
								if (cur_tmp_returnxml.length()<1)
									cur_tmp_returnxml = ((pubapplication) getApplication()).readwebxclydata("1", "2", c_dt_id);
							break;
							// Any other kind sends an empty msg_a, so the handler parses nothing.
							default:
							break;
							}
							bundle.putString("msg_a",cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						case 2:
							// The comment text is read from the EditText on this worker thread at
							// the moment of sending.
							cur_tmp_returnxml = ((pubapplication) getApplication()).savepingluntoweb(c_dt_ly,c_dt_id,c_dt_user,
									txt_dongtaishow_msg.getText().toString());
							bundle.putString("msg_a",cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						default:
						break;
					   }
														
						// load_handler belongs to the main thread, so the reply is processed there
						// and not on this worker.
						load_handler.sendMessage(msg);

						// The quit runnable is the first item the new loop runs, so Looper.loop
						// returns right after the reply is sent and the thread ends.
						final Looper tmp_looper = Looper.myLooper();
						new Handler().post(new Runnable() {
							public void run() {
								tmp_looper.quit();
							}
						});
						Looper.loop();
					}
				});
		t.start();
	}
    
    private void readsharepub()
  	{
      	// The share link is domain + "/dt/" + kind + "u" + id + ".html". For example, kind 2 with
      	// id 35 gives the domain followed by /dt/2u35.html.
      	final String c_cur_share_url = ((pubapplication) getApplication()).c_pub_webdomain_m + "/dt/"+ c_dt_ly + "u" +c_dt_id+".html";
      	switch (this.c_dt_ly)
  		{
  		case 1:
  			c_cur_share_title = "精彩照片";
  			break;
  		case 2:
  			c_cur_share_title = "签名足迹";
  			break;
  		case 3:
  			c_cur_share_title = "旅途动态";
  			break;
  		default:
  			break;
  		}
    	
      	// Items 0 and 1 send a WeChat webpage message when the com.tencent.mm package is
      	// installed: item 1 sends to a chat and item 0 to the timeline. Item 2 opens the Umeng
      	// share panel with the same link and description.
      	MMAlert.showAlert(this, getString(R.string.send_share), getResources().getStringArray(R.array.send_share_item2), null, new MMAlert.OnAlertSelectId() {
           	 
    		@Override
    		public void onClick(int whichButton) {
    			switch (whichButton) {
    			case 0:
    			case 1:
    				if (((pubapplication) getApplication()).checkApkExist(DongTaiShow.this,"com.tencent.mm"))
					{
	               		WXWebpageObject webpage = new WXWebpageObject();
	               		webpage.webpageUrl = c_cur_share_url;
	               		WXMediaMessage msg = new WXMediaMessage(webpage);
	               		msg.title = c_dt_username + "的" +c_cur_share_title;
	               		msg.description = "在“旅游结伴”APP手机应用中，我发现" + c_dt_username + "的" + c_cur_share_title +"变有趣，快来看看吧！";
	               		
	               		Bitmap thumb =  null;
	               		if (c_dt_pic.length() > 1)
	               		{
	           				if (c_dt_pic.toLowerCase().substring(0, 7).equalsIgnoreCase("http://"))
	           				{
	           					String tmp_pic = "";
	           					try {
	           						tmp_pic = ((pubapplication) getApplication()).getImageURI(c_dt_pic);
	           					} catch (Exception e) {
	           					}
	           					// Each decode asks PicdecodeFile_2 for a 40 × 40 result.
	           					thumb = ((pubapplication) getApplication()).PicdecodeFile_2(tmp_pic,40,40);
	           				}else
	           				{
	           					thumb = ((pubapplication) getApplication()).PicdecodeFile_2(c_dt_pic,40,40);
	           				}
	           			}else if (c_dt_userpic.length() > 1)
	           			{
	           				if (c_dt_userpic.toLowerCase().substring(0, 7).equalsIgnoreCase("http://"))
	           				{
	           					String tmp_pic = "";
	           					try {
	           						tmp_pic = ((pubapplication) getApplication()).getImageURI(c_dt_userpic);
	           					} catch (Exception e) {
	           					}
	           					thumb = ((pubapplication) getApplication()).PicdecodeFile_2(tmp_pic,40,40);
	           				}else
	           				{
	           					thumb = ((pubapplication) getApplication()).PicdecodeFile_2(c_dt_userpic,40,40);
	           				}
	           			}else if (((pubapplication) getApplication()).c_pub_cur_locpic.length()>0)
			           	{
	           				thumb = ((pubapplication) getApplication()).PicdecodeFile_2(((pubapplication) getApplication()).c_pub_cur_locpic,40,40);
			          	}else if (((pubapplication) getApplication()).c_pub_cur_pic.length()>0)
			           	{
	           				String tmp_pic = "";
	           				try {
	           					tmp_pic = ((pubapplication) getApplication()).getImageURI(((pubapplication) getApplication()).c_pub_cur_pic);
	           				} catch (Exception e) {
	           				}
	           				thumb = ((pubapplication) getApplication()).PicdecodeFile_2(tmp_pic,40,40);
			          	}
	               		
	               		if (thumb == null)
	           			{
	           				thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
	           			}
	               		msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(thumb, true, 0, 100);
	               		SendMessageToWX.Req req = new SendMessageToWX.Req();
	               		req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
	               		req.message = msg;
	               		if (whichButton == 1)
	               		{
	               			req.scene = SendMessageToWX.Req.WXSceneSession;
	               		}else
	               		{
	               			req.scene = SendMessageToWX.Req.WXSceneTimeline;
	               		}
	               		// The request is handed to the WeChat API created in onInit. The wait
	               		// dialog that follows runs for 2000 ms.
	               		weixin_api.sendReq(req);
	               		
	               		((pubapplication) getApplication()).progress_wait(DongTaiShow.this,2000,R.string.wait_message);
					}else
					{
						((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
					}
               		break;
    			case 2:
    				readumengshare(c_cur_share_url,"在“旅游结伴”APP手机应用中，我发现" + c_dt_username + "的" + c_cur_share_title +"变有趣，快来看看吧！");
    				break;
    			default:
    			break;
    		}}});
    }
    
    /**
     * Chooses the share image in the same order as the WeChat thumbnail, but skips the
     * local-picture step. If a UMImage constructor throws, the app icon is used instead.
     */
    private void readumengshare(String tmp_url,String tmp_title)
	{
		UMImage  urlImage = null;
		if (c_dt_pic.length() > 1)
		{
			try {
				urlImage = new UMImage(this, c_dt_pic);
			} catch (Exception e) {
				urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
			}
		}else if (c_dt_userpic.length() > 1)
		{
			try {
				urlImage = new UMImage(this, c_dt_userpic);
			} catch (Exception e) {
				urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
			}
		}else if (((pubapplication) getApplication()).c_pub_cur_pic.length()>0)
		{
			try {
				urlImage = new UMImage(this, ((pubapplication) getApplication()).c_pub_cur_pic);
			} catch (Exception e) {
				urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
			}
		}else
		{
			urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
		}
		
		// The panel offers four platforms. The same text serves as both body and title, and the
		// share link is the target.
		new ShareAction(this).setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,
				SHARE_MEDIA.DOUBAN)
                .withMedia( urlImage )
                .withText(tmp_title)
                .withTitle(tmp_title)
                .withTargetUrl(tmp_url)
                .setListenerList(umShareListener, umShareListener)
                .open();
	}
	/**
	 * Each outcome only shows a toast and leaves the activity's state unchanged.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			((pubapplication) getApplication()).showpubToast("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			((pubapplication) getApplication()).showpubToast("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			((pubapplication) getApplication()).showpubToast("分享取消");
		}
	};
    
    /**
     * Passing true shows the overlay at once and ignores i_time. Passing false hides it after
     * i_time ms through a new main-thread Handler. A pending hide is not cancelled, so a show made
     * while a hide is waiting is undone when that hide fires.
     */
    private void closeloadshowpar(boolean b_flag,int i_time)
    {
    	if (b_flag)
    	{
    		loadshowFramelayout.setVisibility(View.VISIBLE);
    	}else
    	{
	        Handler handler = new Handler();             
			handler.postDelayed(new Runnable()
			{                  
			    public void run() {          
			    	loadshowFramelayout.setVisibility(View.GONE);
			    }                   
			}, i_time);
    	}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from PhotoViewPage reloads the comments. The resize here uses the current
		// rows, and it runs again when the reply arrives.
		switch (requestCode) {
        case RETURN_PHOTOSHOW_CODE:
			if (resultCode == RESULT_OK)
			{		
				load_Thread(1);
				setListViewHeightBasedOnChildren(mListView);
			}		
        	break;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
        
        // Passes the result on so the Umeng share flow receives results from the activities it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected void onDestroy() {
		cityitem_data = null;
		
		super.onDestroy();
		
	 }

	@Override
	protected void onPause() {
	    super.onPause();
	    // Paired with MobclickAgent.onResume below so the analytics library can time how long this
	    // screen stays in the foreground.
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
