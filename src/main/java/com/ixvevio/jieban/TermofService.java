/*
 * Shows the terms-of-service layout without a title bar and closes when its return image is
 * tapped, going back to the previous screen.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

public class TermofService extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termofservice);
		//返回
		ImageView btn_termofservice_return=(ImageView)findViewById(R.id.btn_termofservice_return);
		btn_termofservice_return.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();}});
 
	 }
}
