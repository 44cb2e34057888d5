package com.ixvevio.jieban;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.image.CircleDrawable;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Profile screen for one user, filled from server XML; the c_ fields keep parsed values for use
 * outside the parse methods.
 */
public class UserShow extends FragmentActivity implements
		PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener {
	
    //***********取值
    String c_sex_hint="他";
    String c_afferent_userno="";   	//注册号码
    String c_afferent_usersex="";   //用户性别
    String c_afferent_userrz="0";  	//是否认证帐户
    String c_afferent_userlogo="";  //用户logo
    String c_tmp_walkkm="0";    	//公里数
    String c_tmp_sina_wbid="";    	//用户新浪微博ID
    String c_tmp_qq_wbid="";		//用户腾讯QQ微博ID;
    String c_tmp_qqid="";      		//QQ号码;
    String c_tmp_wxid="";			//微信ID;
    String c_tmp_chinhttp="";		//首页地址;
    String c_tmp_dt_ly="";			//动态来源过滤，空为全部;
    String c_tmp_dznum="1";			//赞的数量;
    String c_cur_user_ly="41";			//用户来源;
    
    //***********对象
    ImageView img_userlogo;     
    
    ImageView img_usershow_walkpic;
    ImageView img_usershow_walkpic_arrow;
    
    TextView txt_usershow_userid;
    TextView txt_usershow_user;
    
    TextView txt_usershow_areaname;
    TextView txt_usershow_walkkm;
    TextView txt_usershow_rsgy;
  
    ImageView img_usershow_sex;
    ImageView img_usershow_blog_bg;

    TextView txt_usershow_wdjb;
    TextView txt_usershow_hunyin;
    TextView txt_usershow_xueli;
    TextView txt_usershow_job;
    TextView txt_usershow_mob;
    TextView txt_usershow_mail;
    
    TextView txt_usershow_dzcount;
    TextView txt_usershow_dznum;
 
    TextView txt_usershow_xqah;
    TextView txt_usershow_grsm;
    
    TextView txt_usershow_tddt_more;
    
    Button btn_usershow_wdhy;
    Button btn_usershow_wdfs;
    Button btn_usershow_blog;
    Button btn_usershow_sendsms;
    
  //个人认证标识
    FrameLayout flay_usershow_userrz;
    
    //赞
    RelativeLayout rlay_usershow_dz;
    
	
	
	/**
	 * 读取用户资料
	 * **/
	private void readuserdatatoxml(String tmp_xml){
		// All parsing and widget updates share this one try; the first exception silently ends the
		// method and keeps whatever was already set on screen.
		try {
			String data_name="";
			String data_userpic="";
			String data_areaname="";
			String data_userage="";
			String data_email="";
			String data_rsgy="";
			String data_hunyin="";
			String data_xueli="";
			String data_job="";
			String data_mob="";
			String data_shgx="";
			String data_like="";
			String data_describ="";
			String data_dataflag="";
			String data_wymb="";
			String data_wxid="";
			String data_sina_wb="";
			String data_qq_wb="";
			String data_infoshow="";
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// The bytes use the platform default charset, which is UTF-8 on Android.
			InputStream xmlss = new ByteArrayInputStream(
					tmp_xml.getBytes());
			Document dom = builder.parse(xmlss);
			Element root = dom.getDocumentElement();

			// The profile fields are read only when the error code is 0; a missing tag, an empty
			// element or a non-numeric code throws and updates nothing.
			int tmpzt=Integer.parseInt(root.getElementsByTagName("error").item(0).getFirstChild().getNodeValue().toString());
			
			//读取数据
			if(tmpzt==0){    //无错误时才更新
				c_afferent_userno=root.getElementsByTagName("uid").item(0).getFirstChild().getNodeValue();   //返回注册用户号码
				data_name=root.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();   //返回用户称呼
				data_userpic=root.getElementsByTagName("userpic").item(0).getFirstChild().getNodeValue();   //返回用户头像地址
				data_areaname=root.getElementsByTagName("areaname").item(0).getFirstChild().getNodeValue();   //返回用户所在地		
				c_afferent_usersex=root.getElementsByTagName("usersex").item(0).getFirstChild().getNodeValue();   //返回用户性别,男、女
				data_userage=root.getElementsByTagName("userage").item(0).getFirstChild().getNodeValue();   //用户年龄，0为保密	
				// A value of "0" means the field was not given and is replaced by placeholder text
				// or an empty string.
				if(data_userage.equalsIgnoreCase("0")){data_userage="保密";}
				data_email=root.getElementsByTagName("email").item(0).getFirstChild().getNodeValue(); //返回邮箱	
				if(data_email.equalsIgnoreCase("0")){data_email="暂无";}							
				data_rsgy=root.getElementsByTagName("rsgy").item(0).getFirstChild().getNodeValue();   //返回个人宣言/心情指数
				c_tmp_walkkm=root.getElementsByTagName("userkm").item(0).getFirstChild().getNodeValue();   //行走多少公里数			
				data_hunyin=root.getElementsByTagName("c_hunyin").item(0).getFirstChild().getNodeValue();   //婚姻情况			
				if(data_hunyin.equalsIgnoreCase("0")){data_hunyin="单身";}		
				data_xueli=root.getElementsByTagName("c_xueli").item(0).getFirstChild().getNodeValue();   //学历		
				if(data_xueli.equalsIgnoreCase("0")){data_xueli="暂无";}	
				data_job=root.getElementsByTagName("c_job").item(0).getFirstChild().getNodeValue();   //职业		
				if(data_job.equalsIgnoreCase("0")){data_job="暂无";}	
				data_mob=root.getElementsByTagName("c_mob").item(0).getFirstChild().getNodeValue();   //联系电话		
				if(data_mob.equalsIgnoreCase("0")){data_mob="暂无";}	
				c_tmp_qqid=root.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();   //QQ号码		
				if(c_tmp_qqid.equalsIgnoreCase("0")){c_tmp_qqid="";}	
				data_shgx=root.getElementsByTagName("c_yahoo").item(0).getFirstChild().getNodeValue();   //社会关系		
				if(data_shgx.equalsIgnoreCase("0")){data_shgx="";}
				data_wymb=root.getElementsByTagName("userwymb").item(0).getFirstChild().getNodeValue();   //空间模版
				c_cur_user_ly= root.getElementsByTagName("c_ly").item(0).getFirstChild().getNodeValue();   //获取用户来源端
				c_afferent_userrz= root.getElementsByTagName("userrz").item(0).getFirstChild().getNodeValue();   //判断用户认证情况
				if(c_afferent_userrz.equalsIgnoreCase("1")){  //根据认证情况显示图标
					flay_usershow_userrz.setVisibility(View.VISIBLE);
				}else{
					flay_usershow_userrz.setVisibility(View.GONE);
				}
				
				//解析社会关系，用于记录用户首页是否显示微信、新浪微博、腾讯微博
				data_wxid="";
				data_sina_wb="";
				data_qq_wb="";
				//微信
				if(data_shgx.indexOf("1:")>=0){
					// Format is "1:wechat;2:sina;3:qq"; "1:abc;2:def" gives wechat "abc", sina
					// "def" and qq "". A value runs to the next ";" or to the end.
					data_wxid=data_shgx.substring(data_shgx.indexOf("1:")+2);
					if(data_wxid.indexOf(";")>=0){data_wxid=data_wxid.substring(0,data_wxid.indexOf(";"));}
				}
				//新浪微博
				if(data_shgx.indexOf("2:")>=0){
					data_sina_wb=data_shgx.substring(data_shgx.indexOf("2:")+2);
					if(data_sina_wb.indexOf(";")>=0){data_sina_wb=data_sina_wb.substring(0,data_sina_wb.indexOf(";"));}
				}
				//腾讯qq
				if(data_shgx.indexOf("3:")>=0){
					data_qq_wb=data_shgx.substring(data_shgx.indexOf("3:")+2);
					if(data_qq_wb.indexOf(";")>=0){data_qq_wb=data_qq_wb.substring(0,data_qq_wb.indexOf(";"));}
				}
				c_tmp_sina_wbid=data_sina_wb;
				c_tmp_qq_wbid=data_qq_wb;
				c_tmp_wxid=data_wxid;
				
				// Runs only after the three social IDs above are stored in fields.
				callshowico();													
						
				data_like=root.getElementsByTagName("c_like").item(0).getFirstChild().getNodeValue();   //兴趣爱好	
				if(data_like.equalsIgnoreCase("0")){data_like="暂无";}		
				data_describ=root.getElementsByTagName("c_describ").item(0).getFirstChild().getNodeValue();   //自我描述		
				if(data_describ.equalsIgnoreCase("0")){data_describ="暂无";}	
				c_tmp_chinhttp=root.getElementsByTagName("c_chinhttp").item(0).getFirstChild().getNodeValue();   //首页地址			
				if(c_tmp_chinhttp.equalsIgnoreCase("0")){c_tmp_chinhttp="";}	
				else{
					if(!c_tmp_chinhttp.toLowerCase().startsWith("http://")){
						c_tmp_chinhttp="http://"+c_tmp_chinhttp;
					}
				}
				// The leading "@" keeps every flag letter off index 0, so indexOf(...)>0 means the
				// letter is present.
				data_dataflag="@"+root.getElementsByTagName("c_dataflag").item(0).getFirstChild().getNodeValue();   //后台数据标识数据
				
				if(data_dataflag.indexOf("a")>0){  //数据标识a
					load_Thread(2,0,"0");				
				}
								
				// Flags b and d together clear the source filter, b alone gives "3" and d alone
				// gives "1".
				if(data_dataflag.indexOf("b")>0||data_dataflag.indexOf("d")>0){  //数据标识b、d
					//读取显示标识
					if ( data_dataflag.indexOf("b")>0&&data_dataflag.indexOf("d")>0) {
						c_tmp_dt_ly="";
					}else if(data_dataflag.indexOf("b")>0){
						c_tmp_dt_ly="3";
					}else if(data_dataflag.indexOf("d")>0){
						c_tmp_dt_ly="1";
					}
					load_Thread(6,0,"0");			
				}
					
				if(data_dataflag.indexOf("c")>0){  //数据标识c
					load_Thread(7,0,"0");					
				}
				
				
				//赞数据
				if(data_dataflag.indexOf("e")>0){  						
					int tmp_45=getResources().getDimensionPixelSize(R.dimen.photo_thum_45);
					RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The bottom margin is the photo_thum_45 dimension in pixels.
					layoutParam.setMargins(0,0,0,tmp_45);							
					rlay_usershow_dz.setLayoutParams(layoutParam);	
					layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					load_Thread(8,0,"0");					
				}
				
				//赞数量
				if(data_dataflag.indexOf("f")>0){
					// "@ef(12)" gives a like count of "12"; if no ")" follows, substring throws
					// and the rest of the profile is not shown.
					c_tmp_dznum=data_dataflag.substring(data_dataflag.indexOf("f(")+2);	
					c_tmp_dznum=c_tmp_dznum.substring(0,c_tmp_dznum.indexOf(")"));
					txt_usershow_dznum.setText(c_tmp_dznum);
					txt_usershow_dzcount.setText(c_tmp_dznum+"个");
					
					load_Thread(9,0,"0");					
				}				
				
				data_infoshow=root.getElementsByTagName("c_infoshow").item(0).getFirstChild().getNodeValue();		
				if(data_infoshow.equalsIgnoreCase("0")){data_infoshow="";}

				
				//设置用户资料
				txt_usershow_userid.setText("帐号："+c_afferent_userno);		
				txt_usershow_user.setText(data_name);  //显示姓名     		
				
				//头像
				if(c_afferent_userlogo.length()>1&&data_userpic.length()!=0){      						
					ImageLoader.getInstance().displayImage(data_userpic, img_userlogo, ((pubapplication) getApplication()).universal_options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							ImageView tmp_image=(ImageView) view;
							// A null bitmap falls back to the no_pic_jb drawable; otherwise the
							// image is drawn as a circle.
							if (loadedImage!=null) {
								tmp_image.setImageDrawable(new CircleDrawable(loadedImage, 0));
							}else{
								tmp_image.setImageResource(R.drawable.no_pic_jb);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}

				
				//背景版本
				if(data_wymb.length()==0){
					// A blank template number defaults to "37".
					data_wymb="37";
				}
				
				String tmp_weburl="";
				// Domain fallback order: c_pub_apijb_domain, then c_pub_cur_webmain_m, then
				// c_pub_webdomain_m.
				tmp_weburl=((pubapplication) getApplication()).c_pub_apijb_domain;
				if(tmp_weburl.length()==0){
					tmp_weburl=((pubapplication) getApplication()).c_pub_cur_webmain_m;
				}
				if(tmp_weburl.length()==0){
					tmp_weburl=((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				
				// With template 37 this is domain + "/img/blog/top_37.jpg".
				String data_wymbpic=tmp_weburl+"/img/blog/top_"+data_wymb+".jpg";

				ImageManager2.from(this).displayImage(img_usershow_blog_bg,data_wymbpic,R.drawable.bg_no,0,0,1,1);
					

				// A non-numeric template throws here and skips the rest of the display. The listed
				// templates get black text and all others white and grey.
				switch (Integer.valueOf(data_wymb)) {
				case 2:
				case 12:
				case 20:
				case 22:
				case 26:
				case 27:
				case 29:
				case 32:
				case 34:
				case 35:
				case 36:
				case 42:
				case 46:
				case 55:
				case 57:
				case 58:
				case 60:
					
					txt_usershow_user.setTextColor(getResources().getColor(R.color.black));
					txt_usershow_rsgy.setTextColor(getResources().getColor(R.color.black));
					txt_usershow_userid.setTextColor(getResources().getColor(R.color.black));
					txt_usershow_areaname.setTextColor(getResources().getColor(R.color.black));

					break;
				default:
					
					txt_usershow_user.setTextColor(getResources().getColor(R.color.white_n));
					txt_usershow_rsgy.setTextColor(getResources().getColor(R.color.white_n));
					txt_usershow_userid.setTextColor(getResources().getColor(R.color.grey));
					txt_usershow_areaname.setTextColor(getResources().getColor(R.color.grey));

					break;
				}
				readusermainbg(data_wymb);
				
				// Keeps the text after the first "/" and then after the next one: "A/B/C" gives
				// "C" and "A/B" gives "B". A "/" at index 0 is not stripped.
				if(data_areaname.indexOf("/")>0){
					data_areaname=data_areaname.substring(data_areaname.indexOf("/")+1);
					if(data_areaname.indexOf("/")>0){
						data_areaname=data_areaname.substring(data_areaname.indexOf("/")+1);
					}
				}
				
				txt_usershow_areaname.setText("地区："+data_areaname+"　年龄："+data_userage);			
				
				txt_usershow_walkkm.setText("行走了 "+c_tmp_walkkm+" 公里");			 		
				txt_usershow_rsgy.setText(data_rsgy);

				// Any value other than exactly "男" is treated as female.
				if(c_afferent_usersex.equals("男")){ //男
					c_sex_hint="他";
					img_usershow_sex.setImageResource(R.drawable.icon_male);
				}else{
					c_sex_hint="她";
					img_usershow_sex.setImageResource(R.drawable.icon_female);
				}
				
				txt_usershow_wdjb.setText(c_sex_hint+"的结伴");
				btn_usershow_wdhy.setText(c_sex_hint+"的好友");
				btn_usershow_wdfs.setText(c_sex_hint+"的粉丝");
				btn_usershow_blog.setText(c_sex_hint+"的博客");
				btn_usershow_sendsms.setText("和"+c_sex_hint+"聊天");
				txt_usershow_tddt_more.setText(c_sex_hint+"的动态");
				
				txt_usershow_hunyin.setText(data_hunyin);
				txt_usershow_xueli.setText(data_xueli);
				txt_usershow_job.setText(data_job);
				
				if(data_mob.length()>0){
					// The phone number is shown only when the privacy flags contain "b", and the
					// email only when they contain "d".
					if(data_infoshow.indexOf("b")>=0){
						txt_usershow_mob.setText(data_mob);					
					}else{
						txt_usershow_mob.setText("(保密)暂不公开");
					}
				}
				
				if(data_email.length()>0){				
					if(data_infoshow.indexOf("d")>=0){					
						txt_usershow_mail.setText(data_email);		
					}else{
						txt_usershow_mail.setText("(保密)暂不公开");
					}
				}
						
				txt_usershow_xqah.setText(data_like);
				txt_usershow_grsm.setText(data_describ);				
			}
		} catch (Exception e) {
		}		
	}
	
	/**
	 * 读取用户行走图片
	 * **/
	private void readuserwalkpicdatatoxml(String tmp_xml){
		String db_pic="";
		String db_lypic="";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(
					tmp_xml.getBytes());
			Document dom = builder.parse(xmlss);
			Element root = dom.getDocumentElement();
			
			// Only the first "lists" entry is shown as a thumbnail, but every entry is still read.
			NodeList books = root.getElementsByTagName("lists");
			if(books.getLength()>0){
				for (int i = 0; i < books.getLength(); i++) {

					Element book = (Element) books.item(i);
					//******************************************
					db_pic=book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
					db_lypic=book.getElementsByTagName("c_lypic").item(0).getFirstChild().getNodeValue();
			
					// A path of one character or less counts as absent and falls back to c_lypic,
					// then to "".
					if(db_pic.length()<=1){
						db_pic=db_lypic;
					}
					if(db_pic.length()<=1){
						db_pic="";
					}
					
					if(i==0){
						//显示缩略图
						ImageManager2.from(this).displayImage(img_usershow_walkpic,db_pic,R.drawable.loading,30,30,0,1);
						img_usershow_walkpic.setVisibility(View.VISIBLE);
					}
				}
				// The arrow shows whenever at least one entry exists.
				img_usershow_walkpic_arrow.setVisibility(View.VISIBLE);
			}else{  //隐藏箭头
				img_usershow_walkpic_arrow.setVisibility(View.INVISIBLE);
			}
			
		} catch (Exception e) {
			// A failure on any entry hides the arrow, even after the first thumbnail was shown.
			img_usershow_walkpic_arrow.setVisibility(View.INVISIBLE);
		}
	}
	

}
