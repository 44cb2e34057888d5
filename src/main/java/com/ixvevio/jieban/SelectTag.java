/*
 * Shows a fixed list of tag titles that the user can toggle, and saves the ones chosen. onCreate
 * reads the category and the previously chosen text from the intent extras, and setUpData marks
 * each title found in that text as checked before the list is shown. Tapping a tag flips its
 * checked state and tick icon, then redraws the list. Saving joins the checked titles into
 * SharedPreferences and closes the screen when one to six are chosen.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.jieban.tagview.Tag;
import com.ixvevio.jieban.tagview.TagListView;
import com.ixvevio.jieban.tagview.TagListView.OnTagClickListener;
import com.ixvevio.jieban.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

public class SelectTag extends Activity {

	private TextView txt_selecttag_hint;
	
	private int c_cur_tag_lb=1;   //1:表示旅游类型标签
	private String c_cur_tag_text="";//获得进入已选标签
	
	private TagListView mTagListView;
	private final List<Tag> mTags = new ArrayList<Tag>();
	
	private final String[] lb_a_titles={"旅游","音乐","读书","运动","旅行家","会砍价","真汉子","埋单侠",
                   "有车","吃货","导游证","萌妹子","会摄影","百事通","爱宠物","浪漫"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecttag);
		// 接收的数据类型（c_go_lb=1:表示旅游类型标签）
		Bundle bundle2 = this.getIntent().getExtras();
		 c_cur_tag_lb=bundle2.getInt("c_go_lb");
		 // setUpData matches titles against this value by substring, so an empty string preselects
		 // nothing.
		 c_cur_tag_text=bundle2.getString("c_go_value");
		 onInit();  //初始化参数
	}
	private void onInit(){
		txt_selecttag_hint=(TextView)findViewById(R.id.txt_selecttag_hint);
		//返回
		ImageView btn_selecttag_return=(ImageView)findViewById(R.id.btn_selecttag_return);
		btn_selecttag_return.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		ImageView btn_selecttag_save=(ImageView)findViewById(R.id.btn_selecttag_save);
		btn_selecttag_save.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				int iNum=0;
				String tmp_txt="";
				if(mTags.size()>0){
					for(int i=0;i<mTags.size();i++){
						if(mTags.get(i).isChecked()){
							// Each title gets a leading space, so picking 旅游 and 音乐 saves " 旅游
							// 音乐".
							tmp_txt+=" "+mTags.get(i).getTitle();
							iNum++;
						}
					}					
				}
				// Zero picks or more than six shows a toast and leaves the screen open with its
				// selections intact.
				if(iNum==0 || iNum>6){
					((pubapplication) SelectTag.this.getApplication()).showpubToast("请先选择标签(最多6项)");}
				else{
				    SharedPreferences sharedPreferences = getSharedPreferences("SelectTagText",  MODE_PRIVATE);
		            Editor editor = sharedPreferences.edit();
		            editor.putString("tag_text",tmp_txt);
		            // commit writes synchronously and reports success; RESULT_OK is set only then,
		            // otherwise the caller gets the default canceled result, although the screen
		            // closes in both cases.
		            if (editor.commit()) {  
		                setResult(RESULT_OK);   //表示正常返回
		            }  
		            finish();
				}
			}
		});
		mTagListView=(TagListView) findViewById(R.id.tagview_selecttag);
		setUpData();
		mTagListView.setTags(mTags);
		mTagListView.setOnTagClickListener(new OnTagClickListener() {
			public void onTagClick(TagView tagView, Tag tag) {
				if(tag.isChecked()){
					tag.setRightDrawableResId(0);
					tag.setChecked(false);
				}else{
					tag.setRightDrawableResId(R.drawable.yz_ok);
					tag.setChecked(true);
				}
				// Passing the same list again rebuilds the tag views so the changed tick icon is
				// shown.
				mTagListView.setTags(mTags);
			}
		});  
	}
	
	private void setUpData() {
		  String[] lb_titles=null;
		    if(c_cur_tag_lb==1){
		    	lb_titles=lb_a_titles;}
			for (int i = 0; i < lb_titles.length; i++) {
				final Tag tag = new Tag();
				// The id equals the title's index in the array.
				tag.setId(i);
				if(c_cur_tag_text.length()>0 && c_cur_tag_text.indexOf(lb_titles[i])>=0)
				{
					tag.setChecked(true);
					tag.setRightDrawableResId(R.drawable.yz_ok);
				}
				else
				{tag.setChecked(false);}
				tag.setTitle(lb_titles[i]);
				mTags.add(tag);
			}
	}	

}
