/*
 * Shows the splash screen and then hands over to JieBanList. onCreate asks the application to read
 * its location and ping settings, then posts onInit. onInit reads a "color;imageUrl" string from
 * UpdateSQLVersion. If that string is non-empty, it applies the color and shows the image, which
 * is downloaded once and cached on external storage under the MD5 of its URL. Otherwise it plays
 * the bundled transition. Finally, showsplash waits SPLASH_DISPLAY_LENGHT milliseconds, starts
 * JieBanList and finishes this activity.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.MD5;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class splash extends Activity {
	// Splash screen timer
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	ImageView	splash_ixvevio;
	ImageView	splashimgv;
	private TextView splash_txthint;
	String c_loginpic;
	public String PIC_TEMP_PATH  = Environment.getExternalStorageDirectory() + "/ixvevio_jieban/";	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState); //调用父类方法
    	setContentView(R.layout.splash);  
		       		
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskReads().detectDiskWrites().detectNetwork()
			.penaltyLog().build());   
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects()
					.penaltyLog().penaltyDeath().build()); 
		}

		// onInit is posted with a 50 ms delay, so the two application reads below run first,
		// before any view lookup or image download.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				onInit();
			}
		}, 50);
		((pubapplication) getApplication()).readlocationclient();// 当前定位设置读取
		((pubapplication) getApplication()).readpingwebserver();//ping测试结果读取

	}  
 
	private void onInit() {
		//splash界面设置
		RelativeLayout rlay_splashmain = (RelativeLayout) findViewById(R.id.rlay_splashmain);
		splash_txthint = (TextView) findViewById(R.id.splash_txthint);
		splash_txthint.setVisibility(View.GONE);
		splashimgv = (ImageView) findViewById(R.id.splash_imgv);
		splash_ixvevio = (ImageView) findViewById(R.id.splash_ixvevio);
		splash_ixvevio.setVisibility(View.GONE);

		// When called with all-empty arguments, the result serves as the splash configuration, and
		// an empty string means none is set.
		c_loginpic = ((pubapplication) getApplication()).UpdateSQLVersion("","","","","","","");	
		if (c_loginpic.length() !=0){
			String c_logincolor = "";
			if (c_loginpic.indexOf(";") > 0){
				c_logincolor = c_loginpic.substring(0, c_loginpic.indexOf(";"));
				c_loginpic = c_loginpic.substring( c_loginpic.indexOf(";") + 1);	
			}
			// The color is applied only when it is longer than one character, so an empty color
			// leaves the layout background unchanged.
			if (c_logincolor.length() > 1) {
				rlay_splashmain.setBackgroundColor(Color.parseColor(c_logincolor));
			}
			// 获取背景图片
			try {
				// Any exception from download, caching or decoding falls back to the bundled
				// ixvevio_splash image.
				Drawable duserpic = loadImagemodeFromUrl(c_loginpic, ".png");
				splashimgv.setImageBitmap(((pubapplication) getApplication())
						.drawableToBitmap(duserpic));
			} catch (Exception e) {
				splashimgv.setBackgroundResource(R.drawable.ixvevio_splash);
			}
		} else {
			// With no configured image, the bundled transition drawable fades between its layers
			// over 4000 ms.
			TransitionDrawable mDrawable = (TransitionDrawable) getResources()
					.getDrawable(R.drawable.transitionsplash); 
			splashimgv.setBackgroundDrawable(mDrawable);  
			mDrawable.startTransition(4000);
		}
		
		/* New Handler to start the Menu-Activity 
		 * and close this Splash-Screen after some seconds.*/
		showsplash();
	}
	
	private void showsplash() {
		/* New Handler to start the Menu-Activity 
		 * and close this Splash-Screen after some seconds.*/
		new Handler().postDelayed(new Runnable(){
			// Running 2000 ms after onInit, this opens JieBanList with empty c_jb_sort, c_in_type
			// and c_in_value. It then finishes the splash so that Back does not return to it.
			public void run() {
				Intent mainIntent = new Intent();
				mainIntent.setClass(splash.this, JieBanList.class);
        		Bundle bundle = new Bundle();   
        		
        		bundle.putString("c_jb_sort", "");
		        bundle.putString( "c_in_type", "" );     
		        bundle.putString( "c_in_value", ""); 

        		mainIntent.putExtras(bundle);
				splash.this.startActivity(mainIntent);
				splash.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
	
	/**
	 * With external storage mounted, the image is cached as ixvevio_jieban/MD5(url)+tmp_mode. Its
	 * parent folder must already exist, because FileOutputStream does not create it. Without
	 * mounted storage, the image is decoded straight from the network.
	 */
	private Drawable loadImagemodeFromUrl(String url, String tmp_mode)
			throws IOException {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String f_str = Environment.getExternalStorageDirectory()
					+ "/ixvevio_jieban/" + MD5.getMD5(url) + tmp_mode;
			File cacheFile = new File(f_str);
			// On a cache miss, the response is copied into the file in 1024-byte chunks.
			if (!cacheFile.exists()) {
				URL contentUrl = new URL(url);
				InputStream inputStream = (InputStream) contentUrl.getContent();
				DataInputStream in = new DataInputStream(inputStream);
				FileOutputStream out = new FileOutputStream(cacheFile);
				byte[] buffer = new byte[1024];
				int byteread = 0;
				while ((byteread = in.read(buffer)) != -1) {
					out.write(buffer, 0, byteread);
				}
				in.close();
				out.close();
				// The second call finds the file that was just written, so the drawable returned
				// on a miss is also decoded from the cache.
				return loadImagemodeFromUrl(url, tmp_mode);
			} else {
				FileInputStream fis = new FileInputStream(cacheFile);
				Drawable drawable = Drawable.createFromStream(fis, "src");
				fis.close();
				return drawable;
			}
		} else {
			// Without mounted storage, nothing is cached, and the stream is closed in finally even
			// if decoding throws.
			URL contentUrl = new URL(url);
			InputStream is = (InputStream) contentUrl.getContent();
			try {
				return Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		}
	}


	
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
	}

	@Override
	protected void onResume() {
		super.onResume(); 
	}


}
