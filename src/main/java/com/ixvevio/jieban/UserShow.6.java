package com.ixvevio.jieban;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Activity that shows up to three recent entries for one user in fixed slots a, b and c, and
 * listens to pull-to-refresh events.
 */
public class UserShow extends FragmentActivity implements PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener {

	
	
	
	/**
	 * Tile layouts for a picture row. They are built while parsing because their size depends on
	 * the screen width.
	 */
	private LinearLayout.LayoutParams mlayoutParam_3a,mlayoutParam_3b,mlayoutParam_160;
	
	
	/**
	 * Six slots per entry, but the parser only writes slots 0 to 2. Slots 3 to 5 keep their
	 * earlier values.
	 */
	String[] c_cur_array_pic_a={"","","","","",""};
	String[] c_cur_array_pic_b={"","","","","",""};
	String[] c_cur_array_pic_c={"","","","","",""};
	
	
	
	String c_dt_id_a="";
	String c_dt_name_a="";
	String c_dt_text_a="";
	String c_dt_pic_a="";
	String c_dt_pic2_a="";
	String c_dt_pic3_a="";
	String c_dt_pic4_a="";
	String c_dt_pic5_a="";
	String c_dt_pic6_a="";
	String c_dt_date_a="";
	String c_dt_plcount_a="";
	/**
	 * A source type of 1 matches the first case of the tag switch.
	 */
	int c_dt_ly_a=1;
	
	String c_dt_id_b="";
	String c_dt_name_b="";
	String c_dt_text_b="";
	String c_dt_pic_b="";
	String c_dt_pic2_b="";
	String c_dt_pic3_b="";
	String c_dt_pic4_b="";
	String c_dt_pic5_b="";
	String c_dt_pic6_b="";
	String c_dt_date_b="";
	String c_dt_plcount_b="";
	int c_dt_ly_b=1;
	
	String c_dt_id_c="";
	String c_dt_name_c="";
	String c_dt_text_c="";
	String c_dt_pic_c="";
	String c_dt_pic2_c="";
	String c_dt_pic3_c="";
	String c_dt_pic4_c="";
	String c_dt_pic5_c="";
	String c_dt_pic6_c="";
	String c_dt_date_c="";
	String c_dt_plcount_c="";
	int c_dt_ly_c=1;
	
	
	/**
	 * This same name is shown on all three entries. The XML gives no per-entry user name.
	 */
	String c_afferent_username="";
	
	
	/**
	 * Fills slots a, b and c from the first three "lists" elements, in document order. Any parse
	 * error, missing tag, empty tag or non-numeric c_ly throws and is swallowed by the catch
	 * below. Slots filled before the failure keep their new values. The visibility block after the
	 * catch runs in every case. Fields are only overwritten here, never cleared, so that block
	 * sees whatever values they last held.
	 */
	private void readuserdtdatatoxml(String tmp_xml){

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// 不加载外部实体
			builder.setEntityResolver(new EntityResolver() {
				// Returning an empty source, rather than null, makes the parser read nothing in
				// place of the external entity.
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
			// getBytes() uses the platform default charset, which is UTF-8 on Android. The parser
			// decodes these bytes by the XML declaration, so the two must agree.
			byte bt[] = tmp_xml.getBytes();
			
			InputStream xmlss = new ByteArrayInputStream(bt);
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();
			
			
			
			// An absent or empty date_count tag throws here, so nothing below is filled.
			String date_count = root.getElementsByTagName("date_count").item(0)
					.getFirstChild().getNodeValue();

			// A count of "0" skips parsing. The slots keep their old values and only the
			// visibility step runs.
			if(!date_count.equalsIgnoreCase("0")){	//非空内容，在写出内容
				
				
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {	//下面开始处理业务
					
		       		int mDisplaymetrics=((pubapplication)getApplication()).c_pub_cur_displaymetrics;
		       		// Fallback width when the application has not stored the screen width yet.
		       		if(mDisplaymetrics==0){mDisplaymetrics=480;}
		       		int tmp_78=getResources().getDimensionPixelSize(R.dimen.photo_thum_78);
		       		// Integer math. For example, with a width of 480 and photo_thum_78 at 78 px:
		       		// (480 - 78) / 3 - 3 = 134 - 3 = 131 px per square tile.
		       		int tmp_3b=(mDisplaymetrics-tmp_78)/3-3;
		       		getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		       		
		       		mlayoutParam_3a=new LinearLayout.LayoutParams(tmp_3b,tmp_3b);
		       		mlayoutParam_3b=new LinearLayout.LayoutParams(tmp_3b,tmp_3b);
		       		// Left gap between the first tile and the tiles after it. The first tile has
		       		// no margin.
		       		mlayoutParam_3b.setMargins(5,0,0,0);
		       		// A double-width tile (262 x 131 in the example) is used when the second
		       		// picture is absent. With picture 3 present, the row still spans three tiles.
		       		mlayoutParam_160=new LinearLayout.LayoutParams(tmp_3b*2,tmp_3b);
		       		
		     		
					// Elements after the third fall to the default case and are ignored.
					for (int i = 0; i < books.getLength(); i++) {

						Element book = (Element) books.item(i);
						
						
						switch(i){
						
						
						case 0:
							c_dt_id_a = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_dt_name_a= book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
							c_dt_text_a = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_dt_pic_a = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_dt_pic2_a = book.getElementsByTagName("c_pic2").item(0).getFirstChild().getNodeValue();
							c_dt_pic3_a = book.getElementsByTagName("c_pic3").item(0).getFirstChild().getNodeValue();
							c_dt_pic4_a = book.getElementsByTagName("c_pic4").item(0).getFirstChild().getNodeValue();
							c_dt_pic5_a = book.getElementsByTagName("c_pic5").item(0).getFirstChild().getNodeValue();
							c_dt_pic6_a = book.getElementsByTagName("c_pic6").item(0).getFirstChild().getNodeValue();
							c_dt_date_a= book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
							c_dt_plcount_a= book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue();
							// Integer.valueOf throws on non-numeric text. That abandons this entry
							// and every later one.
							c_dt_ly_a = Integer.valueOf(book.getElementsByTagName("c_ly").item(0).getFirstChild().getNodeValue());
							
							
							// The server's placeholder 无 ("none") is shown as no title.
							if(c_dt_text_a.equalsIgnoreCase("无")){c_dt_text_a="";}
							// A value of zero or one character counts as no picture. This keeps
							// one-character placeholders away from ImageLoader.
							if(c_dt_pic_a.length()<=1){c_dt_pic_a="";}
			    			if(c_dt_pic2_a.length()<=1){c_dt_pic2_a="";}
			    			if(c_dt_pic3_a.length()<=1){c_dt_pic3_a="";}
			    			if(c_dt_pic4_a.length()<=1){c_dt_pic4_a="";}
			    			if(c_dt_pic5_a.length()<=1){c_dt_pic5_a="";}
			    			if(c_dt_pic6_a.length()<=1){c_dt_pic6_a="";}
			    			
			    			
			    			// Only the first three pictures are exposed. Pictures 4 to 6 are
			    			// parsed and normalized but not shown here.
			    			c_cur_array_pic_a[0]=c_dt_pic_a;
			    			c_cur_array_pic_a[1]=c_dt_pic2_a;
			    			c_cur_array_pic_a[2]=c_dt_pic3_a;

    	  		    		// Values other than 1 to 3 leave the tag icon and text as they were.
    	  		    		switch(c_dt_ly_a){							//提取动态来源标记
    	  		    		case 1:
        	  		    		img_usershow_tag_a.setImageResource(R.drawable.zipai_normal);
        	  		    		txt_usershow_tag_a.setText("照片");
    	  		    			break;	
    	  		    		case 2:
        	  		    		img_usershow_tag_a.setImageResource(R.drawable.meijing_normal);
        	  		    		txt_usershow_tag_a.setText("足迹");
    	  		    			break;	
    	  		    		case 3:
        	  		    		img_usershow_tag_a.setImageResource(R.drawable.zixun_normal);
        	  		    		txt_usershow_tag_a.setText("动态");
    	  		    			break;
    	  		    			
    	  		    		default:
    	  		    			break;
    	  		    		}
    	  		    		
    	  		    		txt_usershow_dttitle_a.setText(c_dt_text_a);		//提取动态中文字标题
    			    		txt_usershow_dtuesrname_a.setText(c_afferent_username);		//发布用户名
    			    		txt_usershow_dtdate_a.setText(c_dt_date_a);			//提取动态的创建时间
    			    		txt_usershow_dtaddr_a.setText(c_dt_name_a);		//提取动态位置
    			    		txt_usershow_dtly_a.setText(c_dt_plcount_a);			//提取动态评论数量
    			    		
    			    		
    			    		// The pictures were already reduced to "" when short, so this test
    			    		// means all three are empty.
    			    		if(c_dt_pic_a.length()<=1&&c_dt_pic2_a.length()<=1&&c_dt_pic3_a.length()<=1){
    	 		    				lay_usershow_dtpic1_a.setVisibility(View.GONE);    	//三张图片都为空时,则隐藏第一行 
    	 		    		}else{
    	 		    				lay_usershow_dtpic1_a.setVisibility(View.VISIBLE);
	 		    		}
    			    		
    	 		    	
    			    		if(c_dt_pic_a.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic_a, img_usershow_dtpic_a, ((pubapplication)getApplication()).universal_options_dt);
    			    			// The first tile is square only if a second tile follows.
    			    			// Otherwise it takes double width.
    			    			if(c_dt_pic2_a.length()>1){
    			    				
    			    				img_usershow_dtpic_a.setLayoutParams(mlayoutParam_3a);
    			    			}else{
    			    				img_usershow_dtpic_a.setLayoutParams(mlayoutParam_160);
    			    			}
    			    		}

    			    		if(c_dt_pic2_a.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic2_a, img_usershow_dtpic2_a, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic2_a.setVisibility(View.VISIBLE);	
    			    			img_usershow_dtpic2_a.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic2_a.setVisibility(View.GONE);	
    			    		}
    
    			    		if(c_dt_pic3_a.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic3_a, img_usershow_dtpic3_a, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic3_a.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic3_a.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic3_a.setVisibility(View.GONE);
    			    		}
							
    			    		
							break;
							
							
							
						case 1:


							c_dt_id_b = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_dt_name_b= book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
							c_dt_text_b = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_dt_pic_b = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_dt_pic2_b = book.getElementsByTagName("c_pic2").item(0).getFirstChild().getNodeValue();
							c_dt_pic3_b = book.getElementsByTagName("c_pic3").item(0).getFirstChild().getNodeValue();
							c_dt_pic4_b = book.getElementsByTagName("c_pic4").item(0).getFirstChild().getNodeValue();
							c_dt_pic5_b = book.getElementsByTagName("c_pic5").item(0).getFirstChild().getNodeValue();
							c_dt_pic6_b = book.getElementsByTagName("c_pic6").item(0).getFirstChild().getNodeValue();
							c_dt_date_b= book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
							c_dt_plcount_b= book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue();
							c_dt_ly_b = Integer.valueOf(book.getElementsByTagName("c_ly").item(0).getFirstChild().getNodeValue());
							
							
							// Same placeholder rule as slot a.
							if(c_dt_text_b.equalsIgnoreCase("无")){c_dt_text_b="";}
							// Same rule as slot a: a value of one character or less counts as no
							// picture.
							if(c_dt_pic_b.length()<=1){c_dt_pic_b="";}
			    			if(c_dt_pic2_b.length()<=1){c_dt_pic2_b="";}
			    			if(c_dt_pic3_b.length()<=1){c_dt_pic3_b="";}
			    			if(c_dt_pic4_b.length()<=1){c_dt_pic4_b="";}
			    			if(c_dt_pic5_b.length()<=1){c_dt_pic5_b="";}
			    			if(c_dt_pic6_b.length()<=1){c_dt_pic6_b="";}
			    			
			    			
			    			c_cur_array_pic_b[0]=c_dt_pic_b;
			    			c_cur_array_pic_b[1]=c_dt_pic2_b;
			    			c_cur_array_pic_b[2]=c_dt_pic3_b;

    	  		    		// Unknown source values leave this tag unchanged.
    	  		    		switch(c_dt_ly_b){							//提取动态来源标记
    	  		    		case 1:
        	  		    		img_usershow_tag_b.setImageResource(R.drawable.zipai_normal);
        	  		    		txt_usershow_tag_b.setText("照片");
    	  		    			break;	
    	  		    		case 2:
        	  		    		img_usershow_tag_b.setImageResource(R.drawable.meijing_normal);
        	  		    		txt_usershow_tag_b.setText("足迹");
    	  		    			break;	
    	  		    		case 3:
        	  		    		img_usershow_tag_b.setImageResource(R.drawable.zixun_normal);
        	  		    		txt_usershow_tag_b.setText("动态");
    	  		    			break;
    	  		    			
    	  		    		default:
    	  		    			break;
    	  		    		}
    	  		    		
    	  		    		txt_usershow_dttitle_b.setText(c_dt_text_b);		//提取动态中文字标题
    			    		txt_usershow_dtuesrname_b.setText(c_afferent_username);		//发布用户名
    			    		txt_usershow_dtdate_b.setText(c_dt_date_b);			//提取动态的创建时间
    			    		txt_usershow_dtaddr_b.setText(c_dt_name_b);		//提取动态位置
    			    		txt_usershow_dtly_b.setText(c_dt_plcount_b);			//提取动态评论数量
    			    		
    			    		
    			    		// Hides the picture row only when all three pictures are empty.
    			    		if(c_dt_pic_b.length()<=1&&c_dt_pic2_b.length()<=1&&c_dt_pic3_b.length()<=1){
    	 		    				lay_usershow_dtpic1_b.setVisibility(View.GONE);   		//三张图片都为空时,则隐藏第一行 
    	 		    		}else{
    	 		    				lay_usershow_dtpic1_b.setVisibility(View.VISIBLE);
	 		    		}
    			    		
    	 		    	
    			    		if(c_dt_pic_b.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic_b, img_usershow_dtpic_b, ((pubapplication)getApplication()).universal_options_dt);
    			    			// Square when a second tile follows, double width otherwise.
    			    			if(c_dt_pic2_b.length()>1){
    			    				img_usershow_dtpic_b.setLayoutParams(mlayoutParam_3a);
    			    			}else{
    			    				img_usershow_dtpic_b.setLayoutParams(mlayoutParam_160);
    			    			}
    			    		}

    			    		if(c_dt_pic2_b.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic2_b, img_usershow_dtpic2_b, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic2_b.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic2_b.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic2_b.setVisibility(View.GONE);
    			    		}
    
    			    		if(c_dt_pic3_b.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic3_b, img_usershow_dtpic3_b, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic3_b.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic3_b.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic3_b.setVisibility(View.GONE);
    			    		}
							
    			    		
							break;


							
						case 2:

							c_dt_id_c = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_dt_name_c= book.getElementsByTagName("c_name").item(0).getFirstChild().getNodeValue();
							c_dt_text_c = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_dt_pic_c = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_dt_pic2_c = book.getElementsByTagName("c_pic2").item(0).getFirstChild().getNodeValue();
							c_dt_pic3_c = book.getElementsByTagName("c_pic3").item(0).getFirstChild().getNodeValue();
							c_dt_pic4_c = book.getElementsByTagName("c_pic4").item(0).getFirstChild().getNodeValue();
							c_dt_pic5_c = book.getElementsByTagName("c_pic5").item(0).getFirstChild().getNodeValue();
							c_dt_pic6_c = book.getElementsByTagName("c_pic6").item(0).getFirstChild().getNodeValue();
							c_dt_date_c= book.getElementsByTagName("c_date").item(0).getFirstChild().getNodeValue();
							c_dt_plcount_c= book.getElementsByTagName("c_plcount").item(0).getFirstChild().getNodeValue();
							c_dt_ly_c = Integer.valueOf(book.getElementsByTagName("c_ly").item(0).getFirstChild().getNodeValue());
							
							
							// Same placeholder rule as slot a.
							if(c_dt_text_c.equalsIgnoreCase("无")){c_dt_text_c="";}
							// Same rule as slot a: a value of one character or less counts as no
							// picture.
							if(c_dt_pic_c.length()<=1){c_dt_pic_c="";}
			    			if(c_dt_pic2_c.length()<=1){c_dt_pic2_c="";}
			    			if(c_dt_pic3_c.length()<=1){c_dt_pic3_c="";}
			    			if(c_dt_pic4_c.length()<=1){c_dt_pic4_c="";}
			    			if(c_dt_pic5_c.length()<=1){c_dt_pic5_c="";}
			    			if(c_dt_pic6_c.length()<=1){c_dt_pic6_c="";}
			    			
			    			
			    			c_cur_array_pic_c[0]=c_dt_pic_c;
			    			c_cur_array_pic_c[1]=c_dt_pic2_c;
			    			c_cur_array_pic_c[2]=c_dt_pic3_c;

    	  		    		// Unknown source values leave this tag unchanged.
    	  		    		switch(c_dt_ly_c){							//提取动态来源标记
    	  		    		case 1:
        	  		    		img_usershow_tag_c.setImageResource(R.drawable.zipai_normal);
        	  		    		txt_usershow_tag_c.setText("照片");
    	  		    			break;	
    	  		    		case 2:
        	  		    		img_usershow_tag_c.setImageResource(R.drawable.meijing_normal);
        	  		    		txt_usershow_tag_c.setText("足迹");
    	  		    			break;	
    	  		    		case 3:
        	  		    		img_usershow_tag_c.setImageResource(R.drawable.zixun_normal);
        	  		    		txt_usershow_tag_c.setText("动态");
    	  		    			break;
    	  		    			
    	  		    		default:
    	  		    			break;
    	  		    		}
    	  		    		
    	  		    		txt_usershow_dttitle_c.setText(c_dt_text_c);		//提取动态中文字标题
    			    		txt_usershow_dtuesrname_c.setText(c_afferent_username);		//发布用户名
    			    		txt_usershow_dtdate_c.setText(c_dt_date_c);			//提取动态的创建时间
    			    		txt_usershow_dtaddr_c.setText(c_dt_name_c);		//提取动态位置
    			    		txt_usershow_dtly_c.setText(c_dt_plcount_c);			//提取动态评论数量
    			    		
    			    		
    			    		// Hides the picture row only when all three pictures are empty.
    			    		if(c_dt_pic_c.length()<=1&&c_dt_pic2_c.length()<=1&&c_dt_pic3_c.length()<=1){
    	 		    				lay_usershow_dtpic1_c.setVisibility(View.GONE);    			//三张图片都为空时,则隐藏第一行 
    	 		    		}else{
    	 		    				lay_usershow_dtpic1_c.setVisibility(View.VISIBLE);
	 		    		}
    			    		
    	 		    	
    			    		if(c_dt_pic_c.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic_c, img_usershow_dtpic_c, ((pubapplication)getApplication()).universal_options_dt);
    			    			// Square when a second tile follows, double width otherwise.
    			    			if(c_dt_pic2_c.length()>1){
    			    				img_usershow_dtpic_c.setLayoutParams(mlayoutParam_3a);
    			    			}else{
    			    				img_usershow_dtpic_c.setLayoutParams(mlayoutParam_160);
    			    			}
    			    		}

    			    		if(c_dt_pic2_c.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic2_c, img_usershow_dtpic2_c, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic2_c.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic2_c.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic2_c.setVisibility(View.GONE);
    			    		}
    
    			    		if(c_dt_pic3_c.length()>1){
    			    			ImageLoader.getInstance().displayImage(c_dt_pic3_c, img_usershow_dtpic3_c, ((pubapplication)getApplication()).universal_options_dt);
    			    			img_usershow_dtpic3_c.setVisibility(View.VISIBLE);
    			    			img_usershow_dtpic3_c.setLayoutParams(mlayoutParam_3b);
    			    		}else{
    			    			img_usershow_dtpic3_c.setVisibility(View.GONE);
    			    		}
							
    			    		
							break;
							
						default:
							break;
						}
						
						

					}

				}

			}

		} catch (Exception e) {

		}
			

    		// An entry counts as present when its id is non-empty. This can reflect data from an
    		// earlier call if this parse failed or returned fewer entries.
    		if(c_dt_id_a.length()!=0) {
    			lay_usershow_dt_a.setVisibility(View.VISIBLE);		//显示A动态
    		}else{
    			lay_usershow_dt_a.setVisibility(View.GONE);		//隐藏整个A动态	
    		}
    		
    		if(c_dt_id_b.length()!=0) {
    			lay_usershow_dt_b.setVisibility(View.VISIBLE);		//显示B动态
    		}else{
    			lay_usershow_dt_b.setVisibility(View.GONE);		//隐藏整个B动态	
    		}
    		
    		if(c_dt_id_c.length()!=0) {
    			lay_usershow_dt_c.setVisibility(View.VISIBLE);	
    		}else{
    			lay_usershow_dt_c.setVisibility(View.GONE);		//隐藏整个C动态	
    		}
    		
    		// The section header is hidden only when all three slots are empty.
    		if(c_dt_id_a.length()==0&&c_dt_id_b.length()==0&&c_dt_id_c.length()==0){
    			lay_usershow_tddt.setVisibility(View.GONE);	//"他的动态"  将隐藏			
    		}else{
    			lay_usershow_tddt.setVisibility(View.VISIBLE);	//显示"他的动态"
    		}
    	
		

	}
	
	   LinearLayout lay_usershow_dtpic1_a,
        lay_usershow_dtpic1_b,
        lay_usershow_dtpic1_c;
   ImageView img_usershow_dtpic_a,
   img_usershow_dtpic_b,
   img_usershow_dtpic_c,
   img_usershow_dtpic2_a,
   img_usershow_dtpic3_a,
   img_usershow_dtpic2_b,
   img_usershow_dtpic3_b,
   img_usershow_dtpic2_c,
   img_usershow_dtpic3_c,
   img_usershow_tag_a,
   img_usershow_tag_b,
   img_usershow_tag_c;
   
   TextView txt_usershow_dttitle_a,
   txt_usershow_dttitle_b;
   TextView txt_usershow_dttitle_c,
   txt_usershow_dtdate_a,
   txt_usershow_dtdate_b,
   txt_usershow_dtdate_c,
   txt_usershow_dtuesrname_a,
   txt_usershow_dtuesrname_b,
   txt_usershow_dtuesrname_c,
   txt_usershow_dtaddr_a,
   txt_usershow_dtaddr_b,
   txt_usershow_dtaddr_c,
   txt_usershow_dtly_a,
   txt_usershow_dtly_b,
   txt_usershow_dtly_c,
   txt_usershow_tag_a,
   txt_usershow_tag_b,
   txt_usershow_tag_c;
   LinearLayout lay_usershow_dt_a,
       lay_usershow_dt_b,
       lay_usershow_dt_c;
   LinearLayout lay_usershow_tddt;

}
