package com.ixvevio.jieban;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvevio.jieban.tools.PullRefreshLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserShow extends FragmentActivity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener{
	private PullRefreshLayout mPullLayout;
	LinearLayout lay_usershow_top,
				 lay_usershow_dzview;
	
	ImageView img_usershow_sinaweibo,
			  img_usershow_qqweibo,
			  img_usershow_weixin,
			  img_usershow_qq;
	
	RelativeLayout rlay_usershow_rzfw,
				   rlay_usershow_dz;
	
	TextView txt_usershow_rzfwtxt,
			 txt_usershow_dznum,
			 txt_usershow_dzcount;
	
	String c_userrzfw_mob="";
	
	/**
	 * Id of the user being shown. Every request in load_Thread sends it.
	 */
	String c_afferent_userno="";
	String c_afferent_read_flag="";
	String c_tmp_sina_wbid="";
	String c_tmp_qq_wbid="";
	String c_tmp_qqid="";
	String c_tmp_wxid="";
	
	String  c_tmp_dt_ly="";
	
	/**
	 * Starts at "1" so grid sizing has a number before the like data arrives.
	 */
	String c_tmp_dznum="1";
	
	private String cur_tmp_returnxml="";
	
	JieBanListAdapter adapter_dz;
	
	/*读取个人用户点赞数据*/
	private void readwebuserdztoxml(String tmp_xml){		
		adapter_dz.clean();
		// Fills adapter_dz from the XML and returns the count. That count drives both labels, the
		// grid visibility and later grid sizing.
		int tmp_dznum=((pubapplication) this.getApplication()).webjbgzdatatoxml(tmp_xml,adapter_dz);
		
		c_tmp_dznum=tmp_dznum+"";
		txt_usershow_dznum.setText(c_tmp_dznum);
		txt_usershow_dzcount.setText(c_tmp_dznum+"个");
		adapter_dz.notifyDataSetChanged();
		
		/*点赞图片*/
		if(((pubapplication) this.getApplication()).c_userdz_tmp_flag){			  					  				
			rlay_usershow_dz.setBackgroundResource(R.drawable.mzdz_up);			
        }else{        	
        	rlay_usershow_dz.setBackgroundResource(R.drawable.bg_mzdz_selector);
        }
		/*点赞图片*/
		
		if(tmp_dznum>0){
			lay_usershow_dzview.setVisibility(View.VISIBLE);
		}else{
			lay_usershow_dzview.setVisibility(View.GONE);
		}
		
		// Pairs with closeloadshowpar(true) in load_Thread, which opens the loading display when
		// tmp_show is 1.
		closeloadshowpar(false);		
	}
	/*读取个人用户点赞数据*/
	
	/*读取个人用户认证信息*/
	private boolean readwebuserrztoxml(String tmp_xml) {
		boolean tmp_return=false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止 DOCTYPE，防止外部实体注入；解析器不支持时照常解析
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ignored) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());

			// 解析文档代表整个 xml 文档
			Document doc = builder.parse(xmlss);

			// 获取根元素
			Element root = doc.getDocumentElement();

			// A missing tag makes item(0) return null. The exception is swallowed by the catch
			// below, so parsing stops silently.
			String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if (!date_count.equalsIgnoreCase("0")) {
				// 因为 lists 可能多个 所以用 NodeList
				NodeList books = root.getElementsByTagName("lists");
	
				// 如果 books 的长度大于 0
				if (books.getLength() > 0) {
					// 遍历集合，可以获取每一个 lists 再每一个对应的子标签
					for (int i = 0; i < books.getLength(); i++) {
						// Every "lists" entry overwrites c_userrzfw_mob and the service text, so
						// the last complete entry wins. An entry missing a tag stops the loop but
						// keeps values assigned before it.
						Element book = (Element) books.item(i);
	
						c_userrzfw_mob = book.getElementsByTagName("c_rzmob").item(0).getFirstChild().getNodeValue();
						String tmp_rz_flag = book.getElementsByTagName("c_rzflag").item(0).getFirstChild().getNodeValue();
						String tmp_rz_isfw = book.getElementsByTagName("c_isfw").item(0).getFirstChild().getNodeValue();
						String tmp_rz_price = book.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
						String tmp_rz_fwtxt = book.getElementsByTagName("c_fwtxt").item(0).getFirstChild().getNodeValue();
						String tmp_rz_areaname = book.getElementsByTagName("c_areaname").item(0).getFirstChild().getNodeValue();
	
						/*检测认证服务数据************************************************/
						if(c_userrzfw_mob.length()<2) c_userrzfw_mob="";
						if(tmp_rz_price.equalsIgnoreCase("0")) tmp_rz_price="";
						if(tmp_rz_fwtxt.equalsIgnoreCase("0")) tmp_rz_fwtxt="";
						if(tmp_rz_areaname.equalsIgnoreCase("0")) tmp_rz_areaname="";
						
						// The service row is only ever made visible here, and only when both flags
						// are "1". It is never hidden again by this method.
						if(tmp_rz_flag.equalsIgnoreCase("1") && tmp_rz_isfw.equalsIgnoreCase("1")){
							txt_usershow_rzfwtxt.setText(tmp_rz_fwtxt+"("+tmp_rz_areaname+") "+tmp_rz_price+"元/天");
							rlay_usershow_rzfw.setVisibility(View.VISIBLE);
						}
						/*检测认证服务数据************************************************/
					}
				}
			}
		} catch (Exception e) {
		}	
		return tmp_return;
	}
	/*读取个人用户认证信息*/
	
	/*动态调整GridView的高*/
	private void setGridViewHeightBasedOnChildren(GridView gridview){
        // c_tmp_dznum is always set from an int in readwebuserdztoxml, so parsing only fails if it
        // is assigned elsewhere. Before the first load it is "1", giving a single row. The count
        // is capped at 20, so the grid never grows past what 20 items need.
        double tmp_gzcount=Integer.valueOf(c_tmp_dznum);
        if(tmp_gzcount>20)tmp_gzcount=20;
        
        int tmp_45=getResources().getDimensionPixelSize(R.dimen.photo_thum_45);
        if(tmp_gzcount>6){
            // Items per row is the display metric divided by one thumbnail size. Example: 720 / 90
            // gives 8 per row, so 20 items give floor(2.5)+1 = 3 rows and a height of 270. Six or
            // fewer items always get one row.
            double tmp_gznum=((pubapplication) this.getApplication()).c_pub_cur_displaymetrics/tmp_45;        
            tmp_gznum=Math.floor(tmp_gzcount/tmp_gznum)+1;
            if(tmp_gznum==0){tmp_gznum=1;}
            ViewGroup.LayoutParams params= gridview.getLayoutParams();
            params.height = (int)tmp_gznum * tmp_45;
            gridview.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params= gridview.getLayoutParams();
            params.height = tmp_45;
            gridview.setLayoutParams(params);
        }
	}
	/*动态调整GridView的高*/	
	
	private void load_Thread(int tmp_lb,int tmp_show,final String tmp_rnd){
		// Cleared first so a failed or skipped request does not leave the previous response
		// behind. With no network, nothing runs and no message is sent.
		cur_tmp_returnxml="";
		if (((pubapplication) this.getApplication()).isNetworkAvailable()) {
			/*载入线程*************************************************/
			if(tmp_show==1){				
				closeloadshowpar(true);					
			}
			/*载入线程*************************************************/

			Thread t = new Thread(new Runnable() {
				public void run() {
					Looper.prepare();// 在子线程必须加入 这行才能显示Toast
					Message msg = new Message();
					// The handler dispatches on what equals tmp_lb. Cases 1 and 5 send no data;
					// the others put the response under "msg_a".
					msg.what = tmp_lb;
					Bundle bundle = null;
					String returnxml="";
					switch (tmp_lb) {
						case 1:
							jwhysendtext();
							break;
						case 2:
							bundle = new Bundle();
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8","","",c_afferent_userno,"","2","3","","1","1",0);
							// An empty response is retried once with the last argument set to 1.
							// Cases 4 and 7 follow the same pattern.
							if(cur_tmp_returnxml.length() <1 )  cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8","","",c_afferent_userno,"","2","3","","1","1",1);
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);	
							break;
						case 4:
							bundle = new Bundle();
							cur_tmp_returnxml = ((pubapplication) getApplication()).readuserinfotodata("0",c_afferent_userno,"",0);
							if(cur_tmp_returnxml.length() <1 )  cur_tmp_returnxml = ((pubapplication) getApplication()).readuserinfotodata("0",c_afferent_userno,"",1);
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						case 5:							
							setwebuesrflag(c_afferent_userno,c_afferent_read_flag);
							break;
						case 6:
							bundle = new Bundle();
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebdongtaidata("16",c_afferent_userno,c_tmp_dt_ly,"3","1",0,"");
							if(cur_tmp_returnxml.length() <1 ){
								// This request allows up to three attempts, each changing the last
								// two arguments.
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebdongtaidata("16",c_afferent_userno,c_tmp_dt_ly,"3","1",0,"1");
							  	if(cur_tmp_returnxml.length() <1 )  cur_tmp_returnxml = ((pubapplication) getApplication()).readwebdongtaidata("16",c_afferent_userno,c_tmp_dt_ly,"3","1",1,"2");
							}
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);	
							break;
						case 7:
							bundle = new Bundle();
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebjiebandata(2, 1, c_afferent_userno,"","","","","","","","","3","1",0,"");
							if(cur_tmp_returnxml.length() <1){
								cur_tmp_returnxml = ((pubapplication) getApplication()).readwebjiebandata(2, 1, c_afferent_userno,"","","","","","","","","3","1",1,"1");
							}
							
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						case 8:
							returnxml = ((pubapplication) getApplication()).readwebwdhydata("23",c_afferent_userno,"","");
							// The retry uses the same arguments as the first call.
							if(returnxml.length() <1 )  returnxml = ((pubapplication) getApplication()).readwebwdhydata("23",c_afferent_userno,"","");							
							bundle = new Bundle();
							bundle.putString("msg_a", returnxml);
							msg.setData(bundle);
							break;
						case 9:
							returnxml = ((pubapplication) getApplication()).readwebwdhydata("24",c_afferent_userno,"",tmp_rnd);
							// The retry appends "1" to tmp_rnd, so it sends a different value from
							// the first call.
							if(returnxml.length() <1 )  returnxml = ((pubapplication) getApplication()).readwebwdhydata("24",c_afferent_userno,"",tmp_rnd+"1");
							
							bundle = new Bundle();
							bundle.putString("msg_a", returnxml);
							msg.setData(bundle);
							break;
						case 10:
							returnxml=hydzsendtext();
							bundle = new Bundle();
							bundle.putString("msg_a", returnxml);
							msg.setData(bundle);
							break;
					}
					load_handler.sendMessage(msg);
					Looper.loop();
				}
			});
			t.start();
		}
	}
	
	/*显示用户ICO程序标识*/
	private void callshowico(){
		// A non-empty id marks that account as bound. Both weibo icons switch image, while weixin
		// and QQ are hidden when their id is empty.
		if(c_tmp_sina_wbid.length()>0){
			img_usershow_sinaweibo.setImageResource(R.drawable.sina_checked);
		}else{
			img_usershow_sinaweibo.setImageResource(R.drawable.sina_uncheck);
		}
		if(c_tmp_qq_wbid.length()>0){
			img_usershow_qqweibo.setImageResource(R.drawable.qq_checked);
		}else{
			img_usershow_qqweibo.setImageResource(R.drawable.qq_uncheck);
		}
		if(c_tmp_wxid.length()>0){
			img_usershow_weixin.setVisibility(View.VISIBLE);
		}else{
			img_usershow_weixin.setVisibility(View.GONE);
		}
		
		img_usershow_qq.setImageResource(R.drawable.icon_qq);
		if(c_tmp_qqid.length()>0){
			img_usershow_qq.setVisibility(View.VISIBLE);
		}else{
			img_usershow_qq.setVisibility(View.GONE);
		}
	}
	/*显示用户ICO程序标识*/
	
	private void readusermainbg(String data_wymb){		
		// Without a current user, the default is a drawable instead of a color. A non-empty
		// data_wymb in 1..60 overrides either default, and other numbers keep it.
		int tmp_color=R.color.grey_2;
		
		if(((pubapplication) this.getApplication()).c_pub_cur_user.length()==0){
			tmp_color=R.drawable.btm_tmbj;
        }
		
		if(data_wymb.length()>0){
			// Integer.valueOf throws NumberFormatException on non-numeric text, so only an empty
			// string is guarded here.
			switch (Integer.valueOf(data_wymb)){
				case 1:
					tmp_color=R.color.webbg_01;
					break;
				case 2:tmp_color=R.color.webbg_02;
					break;
				case 3:
					tmp_color=R.color.webbg_03;
					break;
				case 4:
					tmp_color=R.color.webbg_04;
					break;
				case 5:
					tmp_color=R.color.webbg_05;
					break;
				case 6:
					tmp_color=R.color.webbg_06;
					break;	
				case 7:
					tmp_color=R.color.webbg_07;
					break;
				case 8:
					tmp_color=R.color.webbg_08;
					break;
				case 9:
					tmp_color=R.color.webbg_09;
					break;
				case 10:
					tmp_color=R.color.webbg_10;
					break;
				case 11:
					tmp_color=R.color.webbg_11;
					break;
				case 12:
					tmp_color=R.color.webbg_12;
					break;
				case 13:
					tmp_color=R.color.webbg_13;
					break;
				case 14:
					tmp_color=R.color.webbg_14;
					break;
				case 15:
					tmp_color=R.color.webbg_15;
					break;
				case 16:
					tmp_color=R.color.webbg_16;
					break;
				case 17:
					tmp_color=R.color.webbg_17;
					break;
				case 18:
					tmp_color=R.color.webbg_18;
					break;
				case 19:
					tmp_color=R.color.webbg_19;
					break;
				case 20:
					tmp_color=R.color.webbg_20;
					break;
				case 21:
					tmp_color=R.color.webbg_21;
					break;
				case 22:tmp_color=R.color.webbg_22;
					break;
				case 23:
					tmp_color=R.color.webbg_23;
					break;
				case 24:
					tmp_color=R.color.webbg_24;
					break;
				case 25:
					tmp_color=R.color.webbg_25;
					break;
				case 26:
					tmp_color=R.color.webbg_26;
					break;
				case 27:
					tmp_color=R.color.webbg_27;
					break;
				case 28:
					tmp_color=R.color.webbg_28;
					break;
				case 29:
					tmp_color=R.color.webbg_29;
					break;
				case 30:
					tmp_color=R.color.webbg_30;
					break;
				case 31:
					tmp_color=R.color.webbg_31;
					break;
				case 32:tmp_color=R.color.webbg_32;
					break;
				case 33:
					tmp_color=R.color.webbg_33;
					break;
				case 34:
					tmp_color=R.color.webbg_34;
					break;
				case 35:
					tmp_color=R.color.webbg_35;
					break;
				case 36:
					tmp_color=R.color.webbg_36;
					break;
				case 37:
					tmp_color=R.color.webbg_37;
					break;	
				case 38:
					tmp_color=R.color.webbg_38;
					break;
				case 39:
					tmp_color=R.color.webbg_39;
					break;
				case 40:
					tmp_color=R.color.webbg_40;
					break;
				case 41:
					tmp_color=R.color.webbg_41;
					break;
				case 42:tmp_color=R.color.webbg_42;
					break;
				case 43:
					tmp_color=R.color.webbg_43;
					break;
				case 44:
					tmp_color=R.color.webbg_44;
					break;
				case 45:
					tmp_color=R.color.webbg_45;
					break;
				case 46:
					tmp_color=R.color.webbg_46;
					break;
				case 47:
					tmp_color=R.color.webbg_47;
					break;	
				case 48:
					tmp_color=R.color.webbg_48;
					break;
				case 49:
					tmp_color=R.color.webbg_49;
					break;
				case 50:
					tmp_color=R.color.webbg_50;
					break;
				case 51:
					tmp_color=R.color.webbg_51;
					break;
				case 52:tmp_color=R.color.webbg_52;
					break;
				case 53:
					tmp_color=R.color.webbg_53;
					break;
				case 54:
					tmp_color=R.color.webbg_54;
					break;
				case 55:
					tmp_color=R.color.webbg_55;
					break;
				case 56:
					tmp_color=R.color.webbg_56;
					break;
				case 57:
					tmp_color=R.color.webbg_57;
					break;
				case 58:
					tmp_color=R.color.webbg_58;
					break;
				case 59:
					tmp_color=R.color.webbg_59;
					break;
				case 60:
					tmp_color=R.color.webbg_60;
					break;
				
			}
		}	
		// The same resource goes to the header and the pull layout so both backgrounds match.
		lay_usershow_top.setBackgroundResource(tmp_color);
		mPullLayout.setBackgroundResource(tmp_color);
	}
}
