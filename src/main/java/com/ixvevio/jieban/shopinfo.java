/*
 * Displays one shop's details, all of which arrive as string extras on the launching intent. Each
 * extra is written into its own view, and the distance row is hidden when there is no usable
 * distance. The star value is turned into a Chinese label by readstardata. Tapping the phone line
 * opens the dialer. The scroll view's background comes from the application-wide c_pub_cur_mrbg
 * setting, which is either a preset number or an image file path.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class shopinfo extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState); //调用父类方法
    	setContentView(R.layout.shopinfo);  
		pubapplication.getInstance().addActivity(this);
		// On API level 11 and above, disk and network access on the main thread is only logged,
		// but a leaked SQLite object kills the process because of penaltyDeath.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskReads().detectDiskWrites().detectNetwork()
			.penaltyLog().build());   
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects()
					.penaltyLog().penaltyDeath().build()); 
		}
		
        // The caller must supply every key with a non-null value, since c_m_pic, c_m_star and
        // c_m_dist are later used through length() or equalsIgnoreCase.
        Bundle bundle = getIntent().getExtras();
        final String  c_m_title = bundle.getString("c_m_title"); 
        String  c_m_pic = bundle.getString("c_m_pic"); 
        String  c_m_star = bundle.getString("c_m_star"); 
        String  c_m_price = bundle.getString("c_m_price");  
        String  c_m_service = bundle.getString("c_m_service"); 
        String  c_m_add = bundle.getString("c_m_add"); 
        // This is final so the anonymous dial listener below can capture it.
        final String  c_m_tel = bundle.getString("c_m_tel");
        String  c_m_dist = bundle.getString("c_m_dist");
        
		ImageView img_shopinfo_return = (ImageView) findViewById(R.id.img_shopinfo_return);
		img_shopinfo_return.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
        		 finish();
 			}
		  });
        TextView txt_shopinfo_title = (TextView) findViewById(R.id.txt_shopinfo_title);
        txt_shopinfo_title.setText(c_m_title);
        ImageView img_shopinfo_pic = (ImageView) findViewById(R.id.img_shopinfo_pic);
        // With an empty picture string, the layout's default image stays. Otherwise the loading
        // drawable is shown first, and then the path is handed to ImageManager2 together with
        // no_pic.
        if (c_m_pic.length() >0 ) {
        	img_shopinfo_pic.setImageResource(R.drawable.loading);
        	ImageManager2.from(this).displayImage(img_shopinfo_pic,c_m_pic, R.drawable.no_pic,120, 80,0, 1);
        }
        TextView txt_shopinfo_star = (TextView) findViewById(R.id.txt_shopinfo_star);
        txt_shopinfo_star.setText(readstardata(c_m_star));
        TextView txt_shopinfo_price = (TextView) findViewById(R.id.txt_shopinfo_price);
        // For example, a price of "35" is shown as 人均：￥35.
        txt_shopinfo_price.setText("人均：￥" + c_m_price);
        TextView txt_shopinfo_service = (TextView) findViewById(R.id.txt_shopinfo_service);
        txt_shopinfo_service.setText(c_m_service);
        TextView txt_shopinfo_address = (TextView) findViewById(R.id.txt_shopinfo_address);
        txt_shopinfo_address.setText("地址：" + c_m_add);  
        TextView txt_shopinfo_dist = (TextView) findViewById(R.id.txt_shopinfo_dist);
        // An empty string or "-1" removes the row with GONE, so it keeps no space. A value of
        // "850" is shown as 距离当前位置 850 米.
        if (c_m_dist.length()==0 || c_m_dist.equalsIgnoreCase("-1")) {
        	txt_shopinfo_dist.setVisibility(View.GONE);
        }else{
            txt_shopinfo_dist.setText("距离当前位置 " + c_m_dist + " 米");
        }
        TextView txt_shopinfo_tel = (TextView) findViewById(R.id.txt_shopinfo_tel);
        txt_shopinfo_tel.setText("电话：" + c_m_tel);
        txt_shopinfo_tel.setOnClickListener(new View.OnClickListener(){
    	    public void onClick(View v){                  
    		       // DIAL only opens the dialer with the number already filled in, so the user
    		       // still has to place the call.
    		       Intent mIntent = new Intent("android.intent.action.DIAL",
    		       Uri.parse("tel:"+ c_m_tel));
    		       startActivity(mIntent); 
    		}
    	});
        
		ScrollView scroll_shopinfo_view = (ScrollView) findViewById(R.id.scroll_shopinfo_view);
		//手机背景设置
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
				scroll_shopinfo_view.setBackgroundResource(R.drawable.btm_tmbj);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("2")) {
				scroll_shopinfo_view.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("3")) {
				scroll_shopinfo_view.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("4")) {
				scroll_shopinfo_view.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("5")) {
				scroll_shopinfo_view.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("6")) {
				scroll_shopinfo_view.setBackgroundResource(R.drawable.repeat_07_bg);
			} else {
				Drawable bgpic = Drawable
						.createFromPath(((pubapplication) getApplication()).c_pub_cur_mrbg);
				scroll_shopinfo_view.setBackgroundDrawable(bgpic);
			}
		} else {
			scroll_shopinfo_view.setBackgroundResource(R.drawable.repeat_01_bg);
		}

	}
	
    /**
     * Only these exact strings are matched, so "4.5" gives 四星半, while "4.2" or "4" fall through to
     * the default 三星半.
     */
    private String readstardata(String tmp_star){
   	    String return_star = "三星半";
   	    
       	if((tmp_star.equalsIgnoreCase("5.0"  ))){
   	    	return_star = "五星"; 	
   	    }else if((tmp_star.equalsIgnoreCase("4.5"  ))){
   	    	return_star = "四星半";
   	    }else if((tmp_star.equalsIgnoreCase("4.0"  ))){
   	    	return_star = "四星";
   	    }else if((tmp_star.equalsIgnoreCase("3.5"  ))){
   	    	return_star = "三星半";
   	    }else if((tmp_star.equalsIgnoreCase("3.0"  ))){
   	    	return_star = "三星";
   	    }else if((tmp_star.equalsIgnoreCase("2.5"  ))){
   	    	return_star = "二星半";
   	    }else if((tmp_star.equalsIgnoreCase("2.0"  ))){
   	    	return_star = "二星";
   	    }else if((tmp_star.equalsIgnoreCase("1.5"  ))){
   	    	return_star = "一星半";
   	    }else if((tmp_star.equalsIgnoreCase("1.0"  ))){
   	    	return_star = "一星";
   	    }else if((tmp_star.equalsIgnoreCase("0.5"  ))){
   	    	return_star = "半星";
   	    }else if((tmp_star.equalsIgnoreCase("0.0"  ))){
   	    	return_star = "无星";
   	    }else{
   	    	return_star = "三星半";	
   	    }
	    return return_star;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}  

}
