/*
 * Uploads the current user's trips that were saved locally but never reached the server, first the
 * trip master rows and then their detail entries with up to three pictures each. On each start,
 * with the application's back-upload flag set to 1, the database is opened, pending masters are
 * posted on the calling thread, and detail upload moves to a worker thread. Each worker pass takes
 * at most 10 detail rows and posts the result count to a handler on the main thread, which either
 * starts another pass or broadcasts that uploading has finished. The database handle and the two
 * counters are fields shared by the main thread and the worker threads.
 */
package com.ixvevio.jieban;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ixvevio.jieban.tools.MD5;

import java.util.HashMap;
import java.util.Map;

public class XCBackService extends Service{
	/**
	 * Opened in onStart and reused while still open; onDestroy closes it only when the back-upload
	 * flag is 1.
	 */
	SQLiteDatabase pub_db_read;
	/**
	 * Row count of the last detail batch, at most 10 because of the query limit; it starts at 1
	 * and is left unchanged when a batch finds no rows.
	 */
	int tmp_xc_allnum=1;
	/**
	 * Running total of detail rows the server accepted; it is never reset, so callers compare it
	 * before and after a save rather than reading its value.
	 */
	int tmp_xc_savenum=0;
	
	/**
	 * Holds the detail row being processed; each row overwrites these fields on the worker thread.
	 */
	String tmp_c_id="";
    String tmp_c_user="";
    String tmp_c_username="";
    String tmp_c_userpic="";
    String tmp_c_usersex="";
    String tmp_c_title="";
    String tmp_c_pic="";
    String tmp_c_pic2="";
    String tmp_c_pic3="";    
    String tmp_c_pic4="";
    String tmp_c_pic5="";
    String tmp_c_pic6="";
    String tmp_c_day="";
    String tmp_c_date="";
    String tmp_c_addr="";
    String tmp_c_lat="";
    String tmp_c_lng="";
    String tmp_c_linkid="";
    String tmp_c_tagsort="";
    String tmp_c_fysort="";
    String tmp_c_fysortlinkid="";
    String tmp_c_fyprice="";
    String tmp_c_fynum="";
    String tmp_c_type="";	
	
	@Override
	  public void onCreate() {
	    
	  }
	 
	  @Override
	  public void onDestroy() {
		if(((pubapplication)this.getApplication()).i_pub_back_xcflag==1){
		  if(pub_db_read!=null){
			pub_db_read.close(); 
		  }
		 }

	  }

	  @Override
	  public void onStart(Intent intent, int startid) {
		if(((pubapplication)this.getApplication()).i_pub_back_xcflag==1){
			// A repeated start reuses the open handle instead of opening a second one.
			if(pub_db_read==null || !pub_db_read.isOpen()){
				SQLiteHelper mOpenHelper = new SQLiteHelper(this);
				pub_db_read = mOpenHelper.getWritableDatabase();
			}
			
			// Masters go first so their server ids are written into the details before the detail
			// query, which skips rows whose auidxc is still 0.
			xcmasterdataupload();
			load_Thread(1);
		}
		
		int i_pub_back_upflag=((pubapplication)this.getApplication()).i_pub_back_upflag;
	  }
	  @Override 
	  public IBinder onBind(Intent intent) { 

	    return null; 
	  }
	  
	  //发送上传结束广播
	  private void sendfinishshow(String tmp_sort,String tmp_text) {  
	    ((pubapplication)this.getApplication()).c_pub_cur_upflag=false;
	    // The action string and the two extras make up the message that receivers of the finish
	    // notice rely on.
	    Intent intent = new Intent(); 
	    intent.setAction("android.intent.action.xcbackservice"); 
	    intent.putExtra("c_send_sort",tmp_sort);
	    intent.putExtra("c_send_text",tmp_text);
	    this.sendBroadcast(intent);
	  } 	
	  
	  //上传未到达服务器的行程主表信息
	  private void xcmasterdataupload(){
		  // Only masters that still have at least one unpushed detail are sent, in local id order.
		  String sql="SELECT * FROM ixvevio_XCmaster where (isoff=1 or isoff=9) and isopen=1 and ispush=0 and vno=?";
		  sql=sql+" and autoid in (SELECT distinct useridxc FROM ixvevio_XCdetail where ispush=0)";
		  sql=sql+" order by autoid";
		  Cursor myCursor_read = pub_db_read.rawQuery(sql,new String[]{String.valueOf(((pubapplication)this.getApplication()).c_pub_cur_user)});

		  if (myCursor_read.moveToFirst()) {
			 do{
				 String c_id=myCursor_read.getString(myCursor_read.getColumnIndex("autoid"));
				 String c_user=myCursor_read.getString(myCursor_read.getColumnIndex("vno"));
				 String c_title=myCursor_read.getString(myCursor_read.getColumnIndex("vname"));
				 String c_pic=myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath"));
				 String c_date=myCursor_read.getString(myCursor_read.getColumnIndex("dstartdate"));
				 String c_lat=myCursor_read.getString(myCursor_read.getColumnIndex("vstartlat"));
				 String c_lng=myCursor_read.getString(myCursor_read.getColumnIndex("vstartlng"));
				 String c_addr=myCursor_read.getString(myCursor_read.getColumnIndex("vstartadd"));
				 String c_isopen=myCursor_read.getString(myCursor_read.getColumnIndex("isopen"));
				 String c_izwtj=myCursor_read.getString(myCursor_read.getColumnIndex("izwtj"));
				 
				 String c_return_id="";
				 try{	 
  					// A parse failure or an exception from the post leaves the id empty, so the
  					// row stays ispush=0 and is tried again on the next start.
  					c_return_id=savemasterdata(c_title,c_user,c_pic,c_date,Integer.parseInt(c_isopen),c_lat,c_lng,c_addr,c_izwtj);
				 	}catch(Exception e){
  					 
				 }
				 if(c_return_id.length()!=0){
				  //将行程明细中的同ID更新为服务器ID	
      			  String sqlup="UPDATE ixvevio_XCdetail SET auidxc="+c_return_id+" WHERE useridxc="+c_id;
      			  pub_db_read.execSQL(sqlup);
      			 //更新主表状态和ID
      			  sqlup="UPDATE ixvevio_XCmaster SET ispush=1,idxc="+c_return_id+" WHERE autoid="+c_id;
      			  pub_db_read.execSQL(sqlup);
  		    	}
			 }while (myCursor_read.moveToNext());
		  }
		  myCursor_read.close();
		  //已上传行程中补记的明细取其服务器ID
		  pub_db_read.execSQL("UPDATE ixvevio_XCdetail SET auidxc=(SELECT idxc FROM ixvevio_XCmaster WHERE autoid=ixvevio_XCdetail.useridxc) WHERE auidxc=0 and ispush=0 and vno=? and useridxc in (SELECT autoid FROM ixvevio_XCmaster where (isoff=1 or isoff=9) and isopen=1 and ispush=1 and idxc<>0)",
				  new Object[]{((pubapplication)this.getApplication()).c_pub_cur_user});
	  }
	  
//保存主表数据到服务器
	  private String savemasterdata(String tmp_title,String tmp_user,String tmp_pic,String tmp_date,int tmp_chk,
	    		String tmp_lat,String tmp_lng,String tmp_addr,String tmp_izwtj) throws Exception{
	    		// Only posted fields are built; the picture path argument is not sent, and
	    		// vimgpath is always empty.
	    		Map<String, String> map=new HashMap<String, String>();
	    		map.put("idxc", "0");				//新插入数据标识为0
	    		map.put("vname", tmp_title);
	    		map.put("isopen", String.valueOf(tmp_chk));	//发布
	    		map.put("vno", tmp_user);
	    		map.put("vimgpath", "");
	    		map.put("vstartdate", tmp_date);
	    		map.put("vstartlat", tmp_lat);
	    		map.put("vstartlng", tmp_lng);
	    		map.put("vstartadd", tmp_addr);
	    		map.put("izwtj", tmp_izwtj);
	    		
	    		String returnid=pubfunc.sendPostRequest(((pubapplication)this.getApplication()).c_pub_webdomain_mob+((pubapplication)this.getApplication()).xml_mob_savexcdata_url,
	    				map, "utf-8",6);
	    		// The result is the server id, or empty on an HTTP error, a numeric reply equal to
	    		// 0 such as "0" or "0.0", or any reply isNum rejects.
	    		if(returnid.equalsIgnoreCase("http_error_400")){
	    			returnid="";//http通讯错误
	    		 }
	    		else if(((pubapplication)this.getApplication()).isNum(returnid)){
	    			if(Float.parseFloat(returnid)==0){
	    			  returnid="";//保存未成功
	    		    }
	    		}
	    		else{
	    			returnid="";
	    		}
	    		return returnid;
	    }		
	  	
	  
	  //上传未达到服务器的行程信息
	  private int xcdetaildataupload(){
		  // Returns how many rows of this batch were saved, or -1 if any exception ends the batch;
		  // rows saved before the exception stay saved.
		  int tmp_cur_num=0;
		  Cursor myCursor_read=null;
		  try{		  
			  String sql="SELECT autoid,vno,cusername,cuserpic,cusersex,vcontext,vimgpath,vimgpath2,vimgpath3,vimgpath4,vimgpath5,vimgpath6,vtian,drecdate,vrecadd,vreclat,vreclng,auidxc,cRemark1,ifnull(cFYSort,'') as cFYSort,ifnull(cFYSortLinkID,'') as cFYSortLinkID,ifnull(cFYPrice,0) as cFYPrice,ifnull(iFYNum,0) as iFYNum,iType FROM ixvevio_XCdetail where auidxc<>0 and ispush=0 and vno=?";
			  // At most 10 rows per pass; the handler treats a full batch of 10 as a sign that
			  // more may be waiting.
			  sql=sql+" order by autoid limit 10";
			  myCursor_read = pub_db_read.rawQuery(sql,new String[]{String.valueOf(((pubapplication)this.getApplication()).c_pub_cur_user)});
			  if (myCursor_read.moveToFirst()) {
				 tmp_xc_allnum=myCursor_read.getCount();
				 do{
					 tmp_c_id=myCursor_read.getString(myCursor_read.getColumnIndex("autoid"));
					 tmp_c_user=myCursor_read.getString(myCursor_read.getColumnIndex("vno"));
					 tmp_c_username=myCursor_read.getString(myCursor_read.getColumnIndex("cusername"));
					 tmp_c_userpic=myCursor_read.getString(myCursor_read.getColumnIndex("cuserpic"));
					 tmp_c_usersex=myCursor_read.getString(myCursor_read.getColumnIndex("cusersex"));
					 tmp_c_title=myCursor_read.getString(myCursor_read.getColumnIndex("vcontext"));
					 tmp_c_pic=myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath"));
					 tmp_c_pic2=myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath2"));
					 tmp_c_pic3=myCursor_read.getString(myCursor_read.getColumnIndex("vimgpath3"));
					 tmp_c_day=myCursor_read.getString(myCursor_read.getColumnIndex("vtian"));
					 tmp_c_date=myCursor_read.getString(myCursor_read.getColumnIndex("drecdate"));
					 tmp_c_addr=myCursor_read.getString(myCursor_read.getColumnIndex("vrecadd"));
					 tmp_c_lat=myCursor_read.getString(myCursor_read.getColumnIndex("vreclat"));
					 tmp_c_lng=myCursor_read.getString(myCursor_read.getColumnIndex("vreclng"));
					 tmp_c_linkid=myCursor_read.getString(myCursor_read.getColumnIndex("auidxc"));
					 tmp_c_tagsort=myCursor_read.getString(myCursor_read.getColumnIndex("cRemark1"));
					 tmp_c_fysort=myCursor_read.getString(myCursor_read.getColumnIndex("cFYSort")); 
					 tmp_c_fysortlinkid=myCursor_read.getString(myCursor_read.getColumnIndex("cFYSortLinkID")); 
					 tmp_c_fyprice=myCursor_read.getString(myCursor_read.getColumnIndex("cFYPrice"));
					 tmp_c_fynum=myCursor_read.getString(myCursor_read.getColumnIndex("iFYNum"));
					 tmp_c_type=myCursor_read.getString(myCursor_read.getColumnIndex("iType"));
					 
					 String c_uppic="";
					 String c_uppic2="";
					 String c_uppic3="";
					 int i_isupoad=0;
					 // Each non-empty picture path is uploaded before the row is saved; the three
					 // blocks follow the same rules.
					 if(tmp_c_pic.length()>0){
						  c_uppic=((pubapplication)this.getApplication()).uploadPicFile_b(((pubapplication)this.getApplication()).c_cur_sjup_domain,tmp_c_user,"",tmp_c_pic,tmp_c_id,"",0,0,75,1,2);
						  // When the reply has text before "@$@", that prefix must hold an
						  // underscore, or the substring below throws and the whole batch returns
						  // -1; what is kept is the part after the separator, e.g. "u_1@$@a.jpg"
						  // gives "a.jpg".
						  if(c_uppic.indexOf("@$@")>0){
							    String tmp_a_user=c_uppic.substring(0,c_uppic.indexOf("@$@"));
							    //前缀须含下划线，否则抛出异常
							    tmp_a_user.substring(0,tmp_a_user.indexOf("_"));
								c_uppic=c_uppic.substring(c_uppic.indexOf("@$@")+3);
						  }
						  
						  if(c_uppic.length()>0){
						   i_isupoad=1;
						  }
						  else{
						   // Inside a do-while, continue still runs moveToNext, so a row whose
						   // picture upload came back empty is skipped and stays unpushed.
						   continue;
						  }
					 }					 
					 if(tmp_c_pic2.length()>0){
						  c_uppic2=((pubapplication)this.getApplication()).uploadPicFile_b(((pubapplication)this.getApplication()).c_cur_sjup_domain,tmp_c_user,"",tmp_c_pic2,tmp_c_id,"",0,0,75,1,2);
						  if(c_uppic2.indexOf("@$@")>0){
							  String tmp_a_user=c_uppic2.substring(0,c_uppic2.indexOf("@$@"));
							  //前缀须含下划线，否则抛出异常
							  tmp_a_user.substring(0,tmp_a_user.indexOf("_"));

							  c_uppic2=c_uppic2.substring(c_uppic2.indexOf("@$@")+3);
						  }

						  if(c_uppic2.length()>0){
						   i_isupoad=1;
						  }
						  else{
						   continue;
						  }
					 }
					 if(tmp_c_pic3.length()!=0){
						  c_uppic3=((pubapplication)this.getApplication()).uploadPicFile_b(((pubapplication)this.getApplication()).c_cur_sjup_domain,tmp_c_user,"",tmp_c_pic3,tmp_c_id,"",0,0,75,1,2);
						  if(c_uppic3.indexOf("@$@")>0){
							  String tmp_a_user=c_uppic3.substring(0,c_uppic3.indexOf("@$@"));
							  //前缀须含下划线，否则抛出异常
							  tmp_a_user.substring(0,tmp_a_user.indexOf("_"));
							  
							  c_uppic3=c_uppic3.substring(c_uppic3.indexOf("@$@")+3);
						  }

						  if(c_uppic3.length()>0){
							i_isupoad=1;
						  }
						  else{
							continue;
						  }
					  }
					 // A row is saved when at least one picture went up or it has no pictures; a
					 // row whose picture failed was already skipped above.
					 if(i_isupoad==1 || (tmp_c_pic.length()==0 && tmp_c_pic2.length()==0 && tmp_c_pic3.length()==0)){
						//保存列表（图片已上传，或没有图片）,服务器图片路径为简单路径
						 int tmp_saved=tmp_xc_savenum;
						 // Picture slots 4 to 6 are always passed empty.
						 uploadThreaddata_save(tmp_c_id,tmp_c_user,tmp_c_username,tmp_c_userpic,tmp_c_usersex,tmp_c_title,
									tmp_c_pic,c_uppic,c_uppic2,c_uppic3,"","","",tmp_c_type,tmp_c_day,
									tmp_c_date,tmp_c_addr,tmp_c_lat,tmp_c_lng,tmp_c_linkid,tmp_c_tagsort,tmp_c_fysort,tmp_c_fysortlinkid,tmp_c_fyprice,tmp_c_fynum);
						 // The save reports success only by raising tmp_xc_savenum, so the row
						 // counts only when that total grew.
						 if(tmp_xc_savenum>tmp_saved){
							 tmp_cur_num++;
						 }
					 }					 
				 }while (myCursor_read.moveToNext());
			  }
			  myCursor_read.close();
		  }catch(Exception exp){
			// A failure from the cursor or a picture reply turns the whole result into -1; the
			// handler then stops the loop.
			tmp_cur_num=-1;
		  }finally{
			if(myCursor_read!=null){
			  myCursor_read.close();
			}
		  }
		  
		  return tmp_cur_num;
	  }
	  
	  private void load_Thread(final int tmp_lb) {
		  // With no network only a toast is shown, and no finish broadcast is sent for this start.
		  if(((pubapplication)this.getApplication()).isNetworkAvailable()==true){
	
		   new Thread(new Runnable() {
			 public void run() {
			   // Looper.prepare gives the worker thread its own looper; it is quit before loop is
			   // called.
			   Looper.prepare();
			   Message msg = new  Message();
			   msg.what=tmp_lb;
			   Bundle bundle=new Bundle();
				
			   switch (tmp_lb) {
			   case 1:
			      int tmp_num=xcdetaildataupload();
			      if(tmp_num==-1){
			      	// One immediate retry after a failed batch; a second -1 is passed on as is and
			      	// ends the loop in the handler.
			      	tmp_num=xcdetaildataupload();
			      }
			      bundle.putInt("msg_num", tmp_num);
			      msg.setData(bundle);			     				   
				  break;
				}
	
			   // The count goes back to the main thread, where the handler decides whether to
			   // start another pass.
			   xc_handler.sendMessage(msg);
	
			   Looper.myLooper().quit();
			   Looper.loop();
			   }
		    }
	
		).start();
	    }
		else{
	    	((pubapplication)this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
	    }
	  }
	  
	/**
	 * Built with the no-argument constructor while the service is created, so it handles messages
	 * on that thread's looper.
	 */
	private Handler xc_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// For example, a batch of 10 with 3 saves starts another pass, while a batch of 7,
				// or of 10 with no saves, ends with the broadcast.
				int tmp_cur_num=msg.getData().getInt("msg_num");
				//还有未上传的：上一批取满10条且有上传成功的
				if(tmp_cur_num>0 && tmp_xc_allnum>=10){
					((pubapplication)XCBackService.this.getApplication()).c_pub_cur_upflag=true;
					// The busy flag is set again for the next pass and is cleared only by
					// sendfinishshow.
					load_Thread(1);
				}
				else{
					//发广播通知上传结束
					sendfinishshow("3","");				
				}
				break;
			}
		}
	};
	
	//保存到服务器
    private void uploadThreaddata_save(String tmp_id,String tmp_user,String tmp_username,String tmp_userpic,String tmp_usersex,
    																		String tmp_title,String tmp_pic,String c_uppic,String c_uppic2,String c_uppic3,String c_uppic4,String c_uppic5,String c_uppic6,
    																		String tmp_type,String tmp_day,String tmp_date,
    																		String tmp_addr,String tmp_lat,String tmp_lng,String tmp_linkid,String tmp_sort,String tmp_fysort,String tmp_fysortlinkid,String tmp_fyprice,String tmp_fynum){
			// Errors from the post are swallowed, which leaves the id empty and the row unpushed.
			String c_return_id="";
			try{	 
				c_return_id=savedetaildata(tmp_title,tmp_day,tmp_date,tmp_lat,tmp_lng,tmp_addr,
						c_uppic,c_uppic2,c_uppic3,c_uppic4,c_uppic5,c_uppic6,tmp_type,tmp_user,tmp_username,tmp_userpic,tmp_usersex,tmp_linkid,tmp_sort,tmp_fysort,tmp_fysortlinkid,tmp_fyprice,tmp_fynum);
				
			}catch(Exception e){
				
			}
			
			if(c_return_id.length()!=0){
	    		((pubapplication)this.getApplication()).updatelocaldetailpush(tmp_id,c_return_id);//更新本地行程的上传状态
	    		tmp_xc_savenum++;
	    	}

    }
    
    //保存行程内容到服务器  
    private String savedetaildata(String tmp_title,String tmp_tian,String tmp_date,String tmp_lat,String tmp_lng,String tmp_addr,
    		String tmp_pic,String tmp_pic2,String tmp_pic3,String tmp_pic4,String tmp_pic5,String tmp_pic6,
    		String tmp_type,String tmp_user,String tmp_username,String tmp_userpic,String tmp_usersex,String tmp_id,
    		String tmp_sort,String tmp_fysort,String tmp_fysortlinkid,String tmp_fyprice,String tmp_fynum) throws Exception{
    		// The check string is the lowercase MD5 of a fixed prefix plus GetNowDate(1), and the
    		// same date call is sent as c_acdate.
    		String c_ac=MD5.lowMD5("ixvevio_xcdetailsave_"+((pubapplication)this.getApplication()).GetNowDate(1));

    		Map<String, String> map=new HashMap<String, String>();
    		map.put("useridxc", "0");	//新增行程
    		map.put("vno", tmp_user);
			map.put("c_username", tmp_username);
			map.put("c_userpic", tmp_userpic);
			map.put("c_usersex", tmp_usersex);
			map.put("c_userrz", "0");
    	    
			map.put("vrecadd", tmp_addr);
			map.put("vtian",tmp_tian);
			map.put("drecdate", tmp_date);
			map.put("vreclat", tmp_lat);
			map.put("vreclng", tmp_lng);
			map.put("vcontext", tmp_title);
			map.put("vimgpath",(tmp_pic.length()>0 && tmp_pic.toLowerCase().indexOf("http://")<0)?((pubapplication)this.getApplication()).c_cur_sjup_domain+"/img/upload/upimg/"+tmp_pic:tmp_pic);
			map.put("vimgpath2",(tmp_pic2.length()>0 && tmp_pic2.toLowerCase().indexOf("http://")<0)?((pubapplication)this.getApplication()).c_cur_sjup_domain+"/img/upload/upimg/"+tmp_pic2:tmp_pic2);
			map.put("vimgpath3",(tmp_pic3.length()>0 && tmp_pic3.toLowerCase().indexOf("http://")<0)?((pubapplication)this.getApplication()).c_cur_sjup_domain+"/img/upload/upimg/"+tmp_pic3:tmp_pic3);
			map.put("vimgpath4",(tmp_pic4.length()>0 && tmp_pic4.toLowerCase().indexOf("http://")<0)?((pubapplication)this.getApplication()).c_cur_sjup_domain+"/img/upload/upimg/"+tmp_pic4:tmp_pic4);
			map.put("vimgpath5",(tmp_pic5.length()>0 && tmp_pic5.toLowerCase().indexOf("http://")<0)?((pubapplication)this.getApplication()).c_cur_sjup_domain+"/img/upload/upimg/"+tmp_pic5:tmp_pic5);
			map.put("vimgpath6",(tmp_pic6.length()>0 && tmp_pic6.toLowerCase().indexOf("http://")<0)?((pubapplication)this.getApplication()).c_cur_sjup_domain+"/img/upload/upimg/"+tmp_pic6:tmp_pic6);
			map.put("c_type",tmp_type);
			map.put("isweibo","0");
			map.put("isopen","1");
			map.put("isimg","0");
			// Links the detail to the master by the master's server id, taken from the row's
			// auidxc.
			map.put("auidxc",tmp_id);//关联主表
			map.put("cSort",tmp_sort);
			map.put("isfengmian","1");//发表时均选为封面
			map.put("vfysort",tmp_fysort);
    	    	map.put("vfysortlinkid",tmp_fysortlinkid);
    	    	map.put("vfyprice",tmp_fyprice);
    	    	map.put("vfynum",tmp_fynum);
			map.put("c_ac",c_ac);	//校验串（md5）
			map.put("c_acdate",((pubapplication)this.getApplication()).GetNowDate(1));
			
			String returnid=pubfunc.sendPostRequest(((pubapplication)this.getApplication()).c_pub_webdomain_mob+((pubapplication)this.getApplication()).xml_mob_savedetail_url,
				map, "utf-8",6);
			// Only a numeric reply other than the string "0" is returned as the server id;
			// anything else gives an empty string.
			if(((pubapplication)this.getApplication()).isNum(returnid)){
				if(returnid.equalsIgnoreCase("0")){
			 		returnid="";
				}
			}
    	    else{
			    returnid="";
		    }
			

			return returnid;
    }

}
