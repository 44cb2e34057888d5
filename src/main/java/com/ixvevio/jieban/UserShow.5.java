package com.ixvevio.jieban;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen that shows up to three trip entries of a user in the fixed slots a, b and c, each with
 * its own views and field set.
 */
public class UserShow extends FragmentActivity implements PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener {
	ImageView img_usershow_jbsex_a,img_usershow_jbsex_b,img_usershow_jbsex_c,img_usershow_jbuserlogo_a,img_usershow_jbuserlogo_b,img_usershow_jbuserlogo_c;
	LinearLayout lay_usershow_jb_a,lay_usershow_jb_b,lay_usershow_jb_c,lay_usershow_wdjb;
	TextView txt_usershow_jbday_a,txt_usershow_jbtitle_a,txt_usershow_jbusername_a;
	TextView txt_usershow_jbday_b,txt_usershow_jbtitle_b,txt_usershow_jbusername_b;
	TextView txt_usershow_jbday_c,txt_usershow_jbtitle_c,txt_usershow_jbusername_c;
	/**
	 * Per-slot values from the XML reply, one set for each of slots a, b and c. Text fields start
	 * empty and count-like fields start at "0". An empty c_id means the slot holds no entry.
	 */
	String c_tmp_jb_jbid_a = "";
	String c_tmp_jb_uesr_a = "";
	String c_tmp_jb_userpic_a = "";
	String c_tmp_jb_username_a = "";
	String c_tmp_jb_usersex_a = "";
	String c_tmp_jb_userrz_a = "0";
	String c_tmp_jb_cfd_a= "";
	String c_tmp_jb_title_a= "";
	String c_tmp_jb_pic_a = "";
	String c_tmp_jb_text_a = "";
	String c_tmp_jb_cxdate_a = "";
	String c_tmp_jb_day_a = "";
	String c_tmp_jb_fyprice_a = "";
	String c_tmp_jb_lat_a = "";
	String c_tmp_jb_lng_a = "";
	String c_tmp_jb_addr_a = "";
	String c_tmp_jb_tel_a = "";
	String c_tmp_jb_qq_a = "";
	String c_tmp_jb_wx_a = "";
	String c_tmp_jb_date_a = "";
	String c_tmp_jb_hfcount_a = "0";
	String c_tmp_jb_gzcount_a = "0";
	String c_tmp_jb_dtcount_a = "0";
	String c_tmp_jb_linkcity_a = "";
	String c_tmp_jb_linkscenery_a = "";
	String c_tmp_jb_jbid_b = "";
	String c_tmp_jb_uesr_b = "";
	String c_tmp_jb_userpic_b = "";
	String c_tmp_jb_username_b = "";
	String c_tmp_jb_usersex_b = "";
	String c_tmp_jb_userrz_b = "0";
	String c_tmp_jb_cfd_b= "";
	String c_tmp_jb_title_b= "";
	String c_tmp_jb_pic_b = "";
	String c_tmp_jb_text_b = "";
	String c_tmp_jb_cxdate_b = "";
	String c_tmp_jb_day_b = "";
	String c_tmp_jb_fyprice_b = "";
	String c_tmp_jb_lat_b = "";
	String c_tmp_jb_lng_b = "";
	String c_tmp_jb_addr_b = "";
	String c_tmp_jb_tel_b = "";
	String c_tmp_jb_qq_b = "";
	String c_tmp_jb_wx_b = "";
	String c_tmp_jb_date_b = "";
	String c_tmp_jb_hfcount_b = "0";
	String c_tmp_jb_gzcount_b = "0";
	String c_tmp_jb_dtcount_b = "0";
	String c_tmp_jb_linkcity_b = "";
	String c_tmp_jb_linkscenery_b = "";
	String c_tmp_jb_jbid_c = "";
	String c_tmp_jb_uesr_c = "";
	String c_tmp_jb_userpic_c = "";
	String c_tmp_jb_username_c = "";
	String c_tmp_jb_usersex_c = "";
	String c_tmp_jb_userrz_c = "0";
	String c_tmp_jb_cfd_c= "";
	String c_tmp_jb_title_c= "";
	String c_tmp_jb_pic_c = "";
	String c_tmp_jb_text_c = "";
	String c_tmp_jb_cxdate_c = "";
	String c_tmp_jb_day_c = "";
	String c_tmp_jb_fyprice_c = "";
	String c_tmp_jb_lat_c = "";
	String c_tmp_jb_lng_c = "";
	String c_tmp_jb_addr_c = "";
	String c_tmp_jb_tel_c = "";
	String c_tmp_jb_qq_c = "";
	String c_tmp_jb_wx_c = "";
	String c_tmp_jb_date_c = "";
	String c_tmp_jb_hfcount_c = "0";
	String c_tmp_jb_gzcount_c = "0";
	String c_tmp_jb_dtcount_c = "0";
	String c_tmp_jb_linkcity_c = "";
	String c_tmp_jb_linkscenery_c = "";

	// Reads up to three trip entries from the XML reply, fills the three slots
	// and shows or hides each slot and the whole block.
	private void readuserjbdatatoxml(String tmp_xml) {

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Makes the parser reject any document carrying a DOCTYPE, so no entity
				// declarations from the reply are ever expanded. A reply with a DOCTYPE then fails
				// to parse and lands in the empty catch. If the parser lacks the feature, parsing
				// goes on without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support the feature
			}
			DocumentBuilder builder = dbf.newDocumentBuilder();

			// The bytes come from the platform default charset, UTF-8 on Android, and the parser
			// decodes them according to the XML declaration, so the two must agree.
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();

			// The reply must hold a date_count element with a text child, or the lookup throws and
			// nothing is filled. A count of "0" skips filling entirely. The fields are never
			// cleared in this method, so slots keep whatever an earlier call stored, and the
			// visibility checks below act on those values.
			if (root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("0")==false) {
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {
					// Only the first three entries reach a slot (i = 0, 1, 2). Any further entries
					// are looped over and ignored.
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						switch (i) {
						case 0:
							// Every tag below must be present and non-empty in each entry. An
							// empty element has no first child, so getFirstChild() returns null
							// and the call throws. Filling then stops at that field, later slots
							// are not filled, and this slot keeps the fields already assigned.
							c_tmp_jb_jbid_a = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_uesr_a = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userpic_a = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_username_a = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_usersex_a = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userrz_a = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cfd_a = book.getElementsByTagName("c_cfd").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_title_a = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_pic_a = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_text_a = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cxdate_a = book.getElementsByTagName("c_sdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_day_a = book.getElementsByTagName("c_day").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_fyprice_a = book.getElementsByTagName("c_monery").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lat_a = book.getElementsByTagName("c_lat").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lng_a = book.getElementsByTagName("c_lng").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_addr_a = book.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_tel_a = book.getElementsByTagName("c_tel").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_qq_a = book.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_wx_a = book.getElementsByTagName("c_wx").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_date_a = book.getElementsByTagName("c_cdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_hfcount_a = book.getElementsByTagName("c_hfcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_gzcount_a = book.getElementsByTagName("c_gzcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_dtcount_a = book.getElementsByTagName("c_dtcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkcity_a = book.getElementsByTagName("c_linkcity").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkscenery_a = book.getElementsByTagName("c_linkscenery").item(0).getFirstChild().getNodeValue();

							// Only an exact match of this value picks the male icon. Anything
							// else, including an empty value, gets the female icon.
							if (c_tmp_jb_usersex_a.equalsIgnoreCase("男")) {
								img_usershow_jbsex_a.setImageResource(R.drawable.icon_male);
							}else{
								img_usershow_jbsex_a.setImageResource(R.drawable.icon_female);
							}

							// A name of length 0 or 1 counts as missing and falls back to the user
							// id; for example, "" or "a" shows the c_uid value instead.
							if (c_tmp_jb_username_a.length()<=1) {
								c_tmp_jb_username_a = c_tmp_jb_uesr_a;
							}

							// An avatar value of length 0 or 1 counts as missing and is replaced
							// with the application's default no-person picture before loading.
							if (c_tmp_jb_userpic_a.length()<=1) {
								c_tmp_jb_userpic_a = ((pubapplication)getApplication()).c_pic_default_noperson;
							}

							// The entry picture is defaulted the same way but is not displayed in
							// this method.
							if (c_tmp_jb_pic_a.length() <= 1) {
								c_tmp_jb_pic_a = ((pubapplication)getApplication()).c_pic_default_noimg;
							}

							// Loading is asynchronous, so the circle drawable is set later on
							// completion. The failed and cancelled callbacks do nothing, so the
							// view keeps whatever the loader and universal_options put there.
							ImageLoader.getInstance().displayImage(c_tmp_jb_userpic_a, img_usershow_jbuserlogo_a, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									// The view passed back is the ImageView given to displayImage,
									// so this cast holds.
									ImageView tmp_image = (ImageView)view;

									// A null bitmap on completion falls back to the bundled
									// placeholder rather than leaving the view empty.
									if (loadedImage!=null) {
										tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));//圆形图片
									}else{
										tmp_image.setImageResource(R.drawable.no_pic_jb);
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {}
							});

							txt_usershow_jbusername_a.setText(c_tmp_jb_username_a);
							// The shown date is the c_sdate value with a fixed suffix appended,
							// not c_cdate.
							txt_usershow_jbday_a.setText(c_tmp_jb_cxdate_a+"出行");
							txt_usershow_jbtitle_a.setText(c_tmp_jb_title_a);

							break;
						// Same steps as slot a, writing slot b's fields and views.
						case 1:
							c_tmp_jb_jbid_b = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_uesr_b = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userpic_b = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_username_b = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_usersex_b = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userrz_b = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cfd_b = book.getElementsByTagName("c_cfd").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_title_b = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_pic_b = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_text_b = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cxdate_b = book.getElementsByTagName("c_sdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_day_b = book.getElementsByTagName("c_day").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_fyprice_b = book.getElementsByTagName("c_monery").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lat_b = book.getElementsByTagName("c_lat").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lng_b = book.getElementsByTagName("c_lng").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_addr_b = book.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_tel_b = book.getElementsByTagName("c_tel").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_qq_b = book.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_wx_b = book.getElementsByTagName("c_wx").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_date_b = book.getElementsByTagName("c_cdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_hfcount_b = book.getElementsByTagName("c_hfcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_gzcount_b = book.getElementsByTagName("c_gzcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_dtcount_b = book.getElementsByTagName("c_dtcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkcity_b = book.getElementsByTagName("c_linkcity").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkscenery_b = book.getElementsByTagName("c_linkscenery").item(0).getFirstChild().getNodeValue();

							if (c_tmp_jb_usersex_b.equalsIgnoreCase("男")) {
								img_usershow_jbsex_b.setImageResource(R.drawable.icon_male);
							}else{
								img_usershow_jbsex_b.setImageResource(R.drawable.icon_female);
							}

							if (c_tmp_jb_username_b.length()<=1) {
								c_tmp_jb_username_b = c_tmp_jb_uesr_b;
							}

							if (c_tmp_jb_userpic_b.length()<=1) {
								c_tmp_jb_userpic_b = ((pubapplication)getApplication()).c_pic_default_noperson;
							}

							if (c_tmp_jb_pic_b.length() <= 1) {
								c_tmp_jb_pic_b = ((pubapplication)getApplication()).c_pic_default_noimg;
							}

							ImageLoader.getInstance().displayImage(c_tmp_jb_userpic_b, img_usershow_jbuserlogo_b, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									ImageView tmp_image = (ImageView)view;

									if (loadedImage!=null) {
										tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));//圆形图片
									}else{
										tmp_image.setImageResource(R.drawable.no_pic_jb);
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {}
							});

							txt_usershow_jbusername_b.setText(c_tmp_jb_username_b);
							txt_usershow_jbday_b.setText(c_tmp_jb_cxdate_b+"出行");
							txt_usershow_jbtitle_b.setText(c_tmp_jb_title_b);

							break;
						// Same steps as slot a, writing slot c's fields and views.
						case 2:
							c_tmp_jb_jbid_c = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_uesr_c = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userpic_c = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_username_c = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_usersex_c = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_userrz_c = book.getElementsByTagName("c_userrz").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cfd_c = book.getElementsByTagName("c_cfd").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_title_c = book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_pic_c = book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_text_c = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_cxdate_c = book.getElementsByTagName("c_sdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_day_c = book.getElementsByTagName("c_day").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_fyprice_c = book.getElementsByTagName("c_monery").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lat_c = book.getElementsByTagName("c_lat").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_lng_c = book.getElementsByTagName("c_lng").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_addr_c = book.getElementsByTagName("c_add").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_tel_c = book.getElementsByTagName("c_tel").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_qq_c = book.getElementsByTagName("c_qq").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_wx_c = book.getElementsByTagName("c_wx").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_date_c = book.getElementsByTagName("c_cdate").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_hfcount_c = book.getElementsByTagName("c_hfcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_gzcount_c = book.getElementsByTagName("c_gzcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_dtcount_c = book.getElementsByTagName("c_dtcount").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkcity_c = book.getElementsByTagName("c_linkcity").item(0).getFirstChild().getNodeValue();
							c_tmp_jb_linkscenery_c = book.getElementsByTagName("c_linkscenery").item(0).getFirstChild().getNodeValue();

							if (c_tmp_jb_usersex_c.equalsIgnoreCase("男")) {
								img_usershow_jbsex_c.setImageResource(R.drawable.icon_male);
							}else{
								img_usershow_jbsex_c.setImageResource(R.drawable.icon_female);
							}

							if (c_tmp_jb_username_c.length()<=1) {
								c_tmp_jb_username_c = c_tmp_jb_uesr_c;
							}

							if (c_tmp_jb_userpic_c.length()<=1) {
								c_tmp_jb_userpic_c = ((pubapplication)getApplication()).c_pic_default_noperson;
							}

							if (c_tmp_jb_pic_c.length() <= 1) {
								c_tmp_jb_pic_c = ((pubapplication)getApplication()).c_pic_default_noimg;
							}

							ImageLoader.getInstance().displayImage(c_tmp_jb_userpic_c, img_usershow_jbuserlogo_c, ((pubapplication)getApplication()).universal_options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									ImageView tmp_image = (ImageView)view;

									if (loadedImage!=null) {
										tmp_image.setImageDrawable(new CircleDrawable(loadedImage,0));//圆形图片
									}else{
										tmp_image.setImageResource(R.drawable.no_pic_jb);
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {}
							});

							txt_usershow_jbusername_c.setText(c_tmp_jb_username_c);
							txt_usershow_jbday_c.setText(c_tmp_jb_cxdate_c+"出行");
							txt_usershow_jbtitle_c.setText(c_tmp_jb_title_c);

							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// This runs even when parsing threw, because the catch above swallows everything. A slot
		// is shown only when its c_id value is non-empty.
		if (c_tmp_jb_jbid_a.length()!=0) {
			lay_usershow_jb_a.setVisibility(View.VISIBLE);
		}else{
			lay_usershow_jb_a.setVisibility(View.GONE);
		}

		if (c_tmp_jb_jbid_b.length()!=0) {
			lay_usershow_jb_b.setVisibility(View.VISIBLE);
		}else{
			lay_usershow_jb_b.setVisibility(View.GONE);
		}

		if (c_tmp_jb_jbid_c.length()!=0) {
			lay_usershow_jb_c.setVisibility(View.VISIBLE);
		}else{
			lay_usershow_jb_c.setVisibility(View.GONE);
		}

		// The outer block is hidden only when all three slots lack an id, so one filled slot is
		// enough to show it.
		if (c_tmp_jb_jbid_a.length()==0 && c_tmp_jb_jbid_b.length()==0 &&  c_tmp_jb_jbid_c.length()==0) {
			lay_usershow_wdjb.setVisibility(View.GONE);
		}else{
			lay_usershow_wdjb.setVisibility(View.VISIBLE);
		}
	}

}
