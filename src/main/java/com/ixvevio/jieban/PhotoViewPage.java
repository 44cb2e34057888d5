/*
 * Shows a full-screen, swipeable photo viewer and lets the user share, comment on, follow or save
 * the photo currently on screen. onCreate reads the launching Intent's extras and builds the page
 * list. The list comes either from the passed picture array or single picture, or, when a tag is
 * given, from a JSON photo search fetched through the application object. The page-change listener
 * keeps c_cur_pic, c_cur_text and twenty dot indicators in step with the visible page, and share,
 * comment, follow and save all act on those current values. Comment, follow and save run on worker
 * threads started by load_Thread, whose Loopers onDestroy quits; results return through
 * load_handler on the main thread.
 */
package com.ixvevio.jieban;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.image.ImageCache;
import com.ixvevio.jieban.image.ImageFetcher;
import com.ixvevio.jieban.tools.MMAlert;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose ViewPager adapter holds the same list object as m_pagelist_pic, so list indices,
 * page positions and dot indices all line up.
 */
public class PhotoViewPage extends FragmentActivity {

	private ViewPager mViewPager;
	private PhotoPageAdapter mAdapter;
	/**
	 * Twenty dot indicators across these two lines; dot i marks page i, and pages past index 19
	 * have no dot.
	 */
	private ImageView mPage0, mPage1, mPage2, mPage3, mPage4, mPage5, mPage6, mPage7, mPage8, mPage9;
	private ImageView mPage10, mPage11, mPage12, mPage13, mPage14, mPage15, mPage16, mPage17, mPage18, mPage19;
	private Bitmap mPageBitmap;
	private LinearLayout lay_photoviewpage_pl, lay_photoviewpage_btnpl, lay_photoviewpage_btngz, lay_photoviewpage_btnsave, lay_photoviewpage_send;
	private EditText txt_photoviewpage_msg;
	TextView txt_photoviewpage_text;
	InputMethodManager tmp_cur_imm;
	/**
	 * Local path returned by the application's getImageURI during a save, shown back to the user
	 * in a toast.
	 */
	private String tmp_savepath="";
	// 接收图片信息
	private String c_cur_pic = "";
	private String c_cur_text = "";
	/**
	 * A non-empty value makes onCreate build pages from the tag search instead of from the passed
	 * pictures.
	 */
	private String c_cur_tag = "";
	private String c_cur_linkid = "";
	private String c_cur_link_uid = "";
	/**
	 * Read from extra "c_ly": 0 hides the comment button, and only 3 shows the follow button and
	 * lets saveguanzhitoweb send anything.
	 */
	private int c_cur_sort = 0;
	/**
	 * Read from extra "c_fs": 1 loads images through ImageManager2, 2 through mImageFetcher, and
	 * any other value through ImageLoader.
	 */
	private int tmp_pic_fs = 1;
	private int tmp_pl_flag = 0;  // 记录评论标记
	private String c_cur_plnum = "";
	/**
	 * Optional array of picture paths; when null, the viewer shows the single picture c_cur_pic.
	 */
	private String[] c_cur_array_pic = null;
	/**
	 * Page index selected right after the adapter is attached.
	 */
	private int c_cur_item = 0;
	/**
	 * Holds the tag-search response in onCreate and is later overwritten by the comment thread's
	 * server reply.
	 */
	private String cur_tmp_returnxml = ""; // 返回字符串
	/**
	 * Number of photos requested from the tag search, passed as a string.
	 */
	private String c_cur_pagenum = "20"; // 读取数量
	// 图片地址及标题
	List<String> m_pagelist_pic = new ArrayList<String>();
	/**
	 * Parallel to m_pagelist_pic: the entry at index i is the caption for page i.
	 */
	List<String> m_pagelist_title = new ArrayList<String>();	
	/**
	 * Loading overlay inflated in onInit and stretched over the whole screen; closeloadshowpar
	 * toggles it.
	 */
	private View loadshowFramelayout = null;
	
	
	/**
	 * Created only when tmp_pic_fs is 2, so every use is guarded by the same check.
	 */
	private ImageFetcher mImageFetcher;
	
	/**
	 * WXAPI handle created in onInit and passed to the application's share helpers.
	 */
	private IWXAPI weixin_api;
	
	// Loopers of the comment, follow and save threads, quit in onDestroy.
	private final List<Looper> load_loopers = new ArrayList<Looper>();
	/**
	 * Set under the load_loopers lock in onDestroy so that a worker thread starting later quits
	 * its own Looper instead of registering it.
	 */
	private boolean load_destroyed = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Android framework requires window features to be requested before any content is
		// added, so this call comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoviewpage);
		
		// 得到当前Activit对象，添加到队列中
		pubapplication.getInstance().addActivity(this);
		
		// On API levels above 10, logs disk and network access on the main thread, and ends the
		// process if a SQLite object is leaked.
		if (Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }

		// The caller must supply extras with c_pic, c_text and c_tag present, because length() is
		// called on each of them below.
		Bundle bundle = this.getIntent().getExtras();
		c_cur_array_pic = bundle.getStringArray("c_array_pic");
		c_cur_pic = bundle.getString("c_pic");
		c_cur_text = bundle.getString("c_text");
		c_cur_tag = bundle.getString("c_tag");
		c_cur_item = bundle.getInt("c_item");
		c_cur_linkid = bundle.getString("c_id");
		c_cur_link_uid = bundle.getString("c_uid");
		c_cur_plnum = bundle.getString("c_plnum");
		c_cur_sort = bundle.getInt("c_ly");
		tmp_pic_fs = bundle.getInt("c_fs");

		// An empty c_pic falls back to the first array entry so that sharing and saving have a
		// target before any swipe.
		if (c_cur_pic.length() == 0) {
			if (c_cur_array_pic != null) {
				c_cur_pic = c_cur_array_pic[0];
			}
		}
		
		// onInit must run before closeloadshowpar because it creates the overlay that
		// closeloadshowpar toggles.
		onInit();
		
		// 显示等待窗口
		closeloadshowpar(true, 1000);
		
		mViewPager = (ViewPager) findViewById(R.id.view_photoviewpage_page);
		mViewPager.setOnPageChangeListener(new PhotoPageChangeListener());

		// The tag search runs here in onCreate, before the adapter exists; in that case the
		// overlay is hidden 5000 ms later instead of 1000 ms.
		if (c_cur_tag.length() > 0) {
			mAdapter = new PhotoPageAdapter(this, getPageList_tag());
			closeloadshowpar(false, 5000); //关闭等待提示，耗时5秒
		} else {
			mAdapter = new PhotoPageAdapter(this, getPageList());
			closeloadshowpar(false, 1000); //关闭等待提示，耗时1秒
		}
		
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(c_cur_item);
		
	}

	
	/**
	 * Creates the overlay and, in mode 2, the image fetcher, looks up all views and wires every
	 * button; button visibility depends on c_cur_sort.
	 */
	private void onInit() {
		
		// 初始化
        weixin_api = WXAPIFactory.createWXAPI(this, ((pubapplication)getApplication()).APP_ID_WEIXIN_API);
		
		// 添加loadshowFramelayout等待层
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout photoviewpage_RLayout = (RelativeLayout) findViewById(R.id.lay_photoviewpage); // 整个界面布局
		// Passing -1, -1 means MATCH_PARENT in both dimensions, so the overlay covers the whole
		// screen layout.
		photoviewpage_RLayout.addView(loadshowFramelayout, -1, -1);
		loadshowFramelayout.setVisibility(View.GONE); // 默认关闭
		
		// Mode 2 sizes fetched images to the stored display metric and attaches a disk cache,
		// which onDestroy clears and closes.
		if (tmp_pic_fs == 2) {
			int tmp_screenw=((pubapplication) getApplication()).c_pub_cur_displaymetrics;
			ImageCache.ImageCacheParams cacheParams =
			        new ImageCache.ImageCacheParams(this, ((pubapplication) getApplication()).IMAGE_CACHE_DIR);
			mImageFetcher = new ImageFetcher(this, tmp_screenw);
	        mImageFetcher.setLoadingImage(R.drawable.loading480);
	        mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		} 
		
		lay_photoviewpage_pl = (LinearLayout) findViewById(R.id.lay_photoviewpage_pl);
		lay_photoviewpage_btnpl = (LinearLayout) findViewById(R.id.lay_photoviewpage_btnpl);
		lay_photoviewpage_btngz = (LinearLayout) findViewById(R.id.lay_photoviewpage_btngz);
		lay_photoviewpage_btnsave = (LinearLayout) findViewById(R.id.lay_photoviewpage_btnsave);
		lay_photoviewpage_send = (LinearLayout) findViewById(R.id.lay_photoviewpage_send);
		lay_photoviewpage_send.setVisibility(View.GONE);
		txt_photoviewpage_msg = (EditText) findViewById(R.id.txt_photoviewpage_msg);
		txt_photoviewpage_text = (TextView) findViewById(R.id.txt_photoviewpage_text);
		
		mPage0 = (ImageView) findViewById(R.id.img_photoviewpage_page0);
		mPage1 = (ImageView) findViewById(R.id.img_photoviewpage_page1);
		mPage2 = (ImageView) findViewById(R.id.img_photoviewpage_page2);
		mPage3 = (ImageView) findViewById(R.id.img_photoviewpage_page3);
		mPage4 = (ImageView) findViewById(R.id.img_photoviewpage_page4);
		mPage5 = (ImageView) findViewById(R.id.img_photoviewpage_page5);
		mPage6 = (ImageView) findViewById(R.id.img_photoviewpage_page6);
		mPage7 = (ImageView) findViewById(R.id.img_photoviewpage_page7);
		mPage8 = (ImageView) findViewById(R.id.img_photoviewpage_page8);
		mPage9 = (ImageView) findViewById(R.id.img_photoviewpage_page9);
		mPage10 = (ImageView) findViewById(R.id.img_photoviewpage_page10);
		mPage11 = (ImageView) findViewById(R.id.img_photoviewpage_page11);
		mPage12 = (ImageView) findViewById(R.id.img_photoviewpage_page12);
		mPage13 = (ImageView) findViewById(R.id.img_photoviewpage_page13);
		mPage14 = (ImageView) findViewById(R.id.img_photoviewpage_page14);
		mPage15 = (ImageView) findViewById(R.id.img_photoviewpage_page15);
		mPage16 = (ImageView) findViewById(R.id.img_photoviewpage_page16);
		mPage17 = (ImageView) findViewById(R.id.img_photoviewpage_page17);
		mPage18 = (ImageView) findViewById(R.id.img_photoviewpage_page18);
		mPage19 = (ImageView) findViewById(R.id.img_photoviewpage_page19);
		
		tmp_cur_imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		
		// 退出返回
		ImageView btn_photoviewpage_return = (ImageView) findViewById(R.id.btn_photoviewpage_return);
		btn_photoviewpage_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出返回
				if (tmp_pl_flag == 1) {
					PhotoViewPage.this.setResult(RESULT_OK);
				}
				PhotoViewPage.this.finish();
			}
		});
		
		// 分享
		ImageView btn_photoviewpage_share = (ImageView) findViewById(R.id.btn_photoviewpage_share);
		btn_photoviewpage_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MMAlert.showAlert(PhotoViewPage.this,
						getString(R.string.send_share),
						getResources()
								.getStringArray(R.array.send_share_item), null,
						new MMAlert.OnAlertSelectId() {
							@Override
							public void onClick(int whichButton) {
								// Index 0 only shows a toast. Indices 1 and 2 share the current
								// picture and pass the index on unchanged. A path containing the
								// app's sdcard root is treated as a local file and goes through
								// the local-image send method.
								switch (whichButton) {
								case 0:
									((pubapplication)getApplication()).showpubToast("对不起，暂时不能分享至微博！");
									break;

								case 1:
								case 2:
									
									String url = c_cur_pic;
									
									if (url.indexOf(((pubapplication)getApplication()).pub_cur_sdcard) >= 0) {
										((pubapplication)getApplication()).weixin_pubtobdimgsend(weixin_api,url, whichButton);
									} else {
										((pubapplication)getApplication()).weixin_pubtoimgsend(weixin_api,url, whichButton);
									}
									
									break;
								}
							}
						});
			}
		});

		// 我有评论
		lay_photoviewpage_btnpl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no logged-in user, the login screen opens and nothing else happens; the
				// viewer does not wait for a result from it.
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(PhotoViewPage.this, UserLogin.class);
					PhotoViewPage.this.startActivity(mainIntent);
				} else {
					// Replaces the comment/follow bar with the text input bar; the cancel button
					// swaps them back.
					lay_photoviewpage_pl.setVisibility(View.GONE);
					lay_photoviewpage_send.setVisibility(View.VISIBLE);
				}
			}
		});

		// 我来关注
		lay_photoviewpage_btngz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(PhotoViewPage.this, UserLogin.class);
					PhotoViewPage.this.startActivity(mainIntent);
				} else {
					// A tmp_show of 1 skips showing the overlay, but load_handler still schedules
					// hiding it once the thread reports back.
					load_Thread(2, 1);
				}
			}
		});

		// 保存图片
		lay_photoviewpage_btnsave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load_Thread(3, 1);
					}
				});
		
		// 评论发表
		Button btn_photoviewpage_send = (Button) findViewById(R.id.btn_photoviewpage_send);
		btn_photoviewpage_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((pubapplication)getApplication()).c_pub_cur_user.length()==0) {
					Intent mainIntent = new Intent();
					mainIntent.setClass(PhotoViewPage.this, UserLogin.class);
					PhotoViewPage.this.startActivity(mainIntent);
				} else {
					// Empty input only shows a toast. Otherwise the keyboard is toggled away and
					// the comment is posted with the overlay shown.
					if (txt_photoviewpage_msg.getText().length()>0) {
						tmp_cur_imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
						load_Thread(1, 0);
					} else {
						((pubapplication)getApplication()).showpubToast("请输入评论内容！");
					}
				}
			}
		});

		// 评论取消
		Button btn_photoviewpage_quxiao = (Button) findViewById(R.id.btn_photoviewpage_quxiao);
		btn_photoviewpage_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lay_photoviewpage_pl.setVisibility(View.VISIBLE);
				lay_photoviewpage_send.setVisibility(View.GONE);
			}
		});

		// 评论图标控制
		if (c_cur_sort == 0) {
			lay_photoviewpage_btnpl.setVisibility(View.INVISIBLE);
		}

		// 关注图标控制
		if (c_cur_sort == 3) {
			lay_photoviewpage_btngz.setVisibility(View.VISIBLE);
		} else {
			lay_photoviewpage_btngz.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Rebuilds both lists from the passed pictures, skipping empty array entries, and gives every
	 * page the same caption c_cur_text. Example: the array {"a", "", "b"} gives 2 pages, and dots
	 * 0 and 1 become visible.
	 */
	private List<String> getPageList() {
		m_pagelist_pic = new ArrayList<String>();
		m_pagelist_title = new ArrayList<String>();
		
		txt_photoviewpage_text.setText(c_cur_text);
		if (c_cur_array_pic != null) {
			for (int i = 0; i < c_cur_array_pic.length; i++) {
				if (c_cur_array_pic[i].length()>0) {
					m_pagelist_pic.add(c_cur_array_pic[i]);
					m_pagelist_title.add(c_cur_text);
				}
			}
		} else {
			m_pagelist_pic.add(c_cur_pic);
			m_pagelist_title.add(c_cur_text);
		}
        // Shows one dot per page, up to the twenty available.
        if (m_pagelist_pic.size()>0) {mPage0.setVisibility(View.VISIBLE);} 
        if (m_pagelist_pic.size()>1) {mPage1.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>2) {mPage2.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>3) {mPage3.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>4) {mPage4.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>5) {mPage5.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>6) {mPage6.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>7) {mPage7.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>8) {mPage8.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>9) {mPage9.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>10) {mPage10.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>11) {mPage11.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>12) {mPage12.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>13) {mPage13.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>14) {mPage14.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>15) {mPage15.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>16) {mPage16.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>17) {mPage17.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>18) {mPage18.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>19) {mPage19.setVisibility(View.VISIBLE);}
        // A single page gets no indicator: its lone dot is hidden again.
        if (m_pagelist_pic.size()==1) {mPage0.setVisibility(View.GONE);} 
		
		return m_pagelist_pic;
	}

	/**
	 * Queries the photo search through the application with a fixed first argument, the tag and
	 * c_cur_pagenum, and retries once if the reply is empty. It then turns each photo entry into
	 * an image URL and a caption.
	 */
	private List<String> getPageList_tag() {
		m_pagelist_pic = new ArrayList<String>();
		m_pagelist_title = new ArrayList<String>();
		
		cur_tmp_returnxml = ((pubapplication) getApplication()).readwebflickrpicdata("旅游", c_cur_tag, c_cur_pagenum);
		if (cur_tmp_returnxml.length()<1) {
			cur_tmp_returnxml = ((pubapplication) getApplication()).readwebflickrpicdata("旅游", c_cur_tag, c_cur_pagenum);
		}
		
		if (cur_tmp_returnxml.length()>0) {
			try {
				String mData = cur_tmp_returnxml.trim();
				JSONObject jsonObject = new JSONObject(mData);
				// Continues only when the lower-cased stat field contains "ok"; otherwise nothing
				// is added and the pager ends up with zero pages.
				if ((jsonObject.getString("stat").toLowerCase())
						.indexOf("ok") >= 0) {
					
					JSONArray arr = jsonObject.getJSONObject("photos").getJSONArray("photo");
					if (arr.length() > 0) {

						for (int i = 0; i < arr.length(); i++) {

							JSONObject temp = (JSONObject) arr.get(i);

							// Each entry must carry id, secret, server, farm and title; getString
							// throws if any is missing, which sends control to the catch below.
							String json_id = temp.getString("id"); 	 				//id
    						String json_secret = temp.getString("secret"); 		    //秘密
    						String json_server = temp.getString("server");      	//服务器id
    						String json_farm = temp.getString("farm"); 		 	 	//服务器场
    						String json_title = temp.getString("title");  			//图片主题
    						m_pagelist_title.add(json_title);
    						
    						// The host is built from the farm number, and the path is
    						// server/id_secret_z.jpg. Example: server 2, id 5 and secret ab give
    						// the path 2/5_ab_z.jpg.
    						String json_url="http://farm"+ json_farm+ ".staticflickr.com/"+ json_server+ "/" + json_id+ "_" + json_secret+ "_z.jpg";
    						
    						// For farms 1 to 9, the URL is prefixed with the application's CDN
    						// server URL when that farm's flag is false; any other farm number
    						// keeps the direct URL.
    						if (json_farm.length()>0) {
    							
    							switch (Integer.valueOf(json_farm)) {
    							case 1:
    								if (!((pubapplication) getApplication()).c_tmp_farm1_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							case 2:
    								if (!((pubapplication) getApplication()).c_tmp_farm2_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							case 3:
    								if (!((pubapplication) getApplication()).c_tmp_farm3_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							case 4:
    								if (!((pubapplication) getApplication()).c_tmp_farm4_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							case 5:
    								if (!((pubapplication) getApplication()).c_tmp_farm5_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							case 6:
    								if (!((pubapplication) getApplication()).c_tmp_farm6_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							case 7:
    								if (!((pubapplication) getApplication()).c_tmp_farm7_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							case 8:
    								if (!((pubapplication) getApplication()).c_tmp_farm8_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							case 9:
    								if (!((pubapplication) getApplication()).c_tmp_farm9_flickr) {
    									json_url=((pubapplication) getApplication()).c_tmp_cdn_server_url+json_url;
    								}
    								break;
    							}
    							
    							//添加图片
    							m_pagelist_pic.add(json_url);
    						} else {
    							// An empty farm field yields the placeholder image, while the
    							// title was already added above, so both lists still grow by one.
    							m_pagelist_pic.add("http://m.ixvevio.cn/img/noimg/no_pic_300x205.png");
    						}
    						
    						// 加载首张图
							if (c_cur_pic.length() == 0) {
								c_cur_pic = json_url;
								c_cur_text = json_title;
								txt_photoviewpage_text.setText(c_cur_text);
							}
							
						}
					}
				}
			} catch (Exception e) {
				((pubapplication) getApplication()).showpubToast("图片读取失败："+ e.getMessage());
				m_pagelist_pic.add("http://m.ixvevio.cn/img/noimg/no_pic_300x205.png");
				m_pagelist_title.add("暂无图片");
			}
		} else {
			m_pagelist_pic.add("http://m.ixvevio.cn/img/noimg/no_pic_300x205.png");
			m_pagelist_title.add("暂无图片");
		}
		
		// Unlike getPageList, this path leaves the dot showing even when there is only one page.
		if (m_pagelist_pic.size()>0) {mPage0.setVisibility(View.VISIBLE);} 
        if (m_pagelist_pic.size()>1) {mPage1.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>2) {mPage2.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>3) {mPage3.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>4) {mPage4.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>5) {mPage5.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>6) {mPage6.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>7) {mPage7.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>8) {mPage8.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>9) {mPage9.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>10) {mPage10.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>11) {mPage11.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>12) {mPage12.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>13) {mPage13.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>14) {mPage14.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>15) {mPage15.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>16) {mPage16.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>17) {mPage17.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>18) {mPage18.setVisibility(View.VISIBLE);}
        if (m_pagelist_pic.size()>19) {mPage19.setVisibility(View.VISIBLE);}
		
		return m_pagelist_pic;
	}

	/**
	 * Listener that keeps the current picture, caption and dot indicators in step with the page on
	 * screen.
	 */
	public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Updates c_cur_pic and c_cur_text, which share, save and comment use, then resets all
		 * twenty dots and focuses the one for this page. Pages 20 and above leave every dot
		 * unfocused.
		 */
		public void onPageSelected(int page) {
			c_cur_pic = m_pagelist_pic.get(page);
			c_cur_text = m_pagelist_title.get(page);
			txt_photoviewpage_text.setText(c_cur_text);
			mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage5.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage6.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage7.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage8.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage9.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage10.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage11.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage12.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage13.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage14.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage15.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage16.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage17.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage18.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			mPage19.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
			switch (page) {
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 1:
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 2:
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 3:
				mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 4:
				mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 5:
				mPage5.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 6:
				mPage6.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 7:
				mPage7.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 8:
				mPage8.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 9:
				mPage9.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 10:
				mPage10.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 11:
				mPage11.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 12:
				mPage12.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 13:
				mPage13.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 14:
				mPage14.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 15:
				mPage15.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 16:
				mPage16.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 17:
				mPage17.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 18:
				mPage18.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			case 19:
				mPage19.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				break;
			}
		}
	}

	/**
	 * Builds each page on demand as a fresh ImageView; tapping a page finishes the activity under
	 * the same result rule as the return button.
	 */
	private class PhotoPageAdapter extends PagerAdapter {
		private Context mContext;
		private List<String> mPaths;
		LinearLayout.LayoutParams mlayoutParam;

		public PhotoPageAdapter(Context cx, List<String> paths) {
			// Keeps the application context rather than the activity for the ImageViews and the
			// image managers.
			mContext = cx.getApplicationContext();
			mPaths = paths;
			// set the param of layout
			mlayoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mlayoutParam.gravity = Gravity.CENTER;
		}

		public int getCount() {
			// The list may be empty, for example when the tag search's stat is not ok, and then
			// the pager shows no pages.
			return mPaths.size();
		}

		public boolean isViewFromObject(View view, Object obj) {
			// Identity check, because instantiateItem returns the page view itself as its key
			// object.
			return view == (View) obj;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView iv = new ImageView(mContext);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tmp_pl_flag == 1) {
						PhotoViewPage.this.setResult(RESULT_OK);
					}
					PhotoViewPage.this.finish();
				}
			});
			// Both exceptions and OutOfMemoryError from the loaders are swallowed, so the
			// ImageView is still added and returned even if loading failed.
			try {
				
				try {
					// A value of 1 loads through ImageManager2, 2 through the image fetcher; any
					// other value loads through ImageLoader with the application's display options.
					if (tmp_pic_fs == 1) {
						// 直接加载图片
						ImageManager2.from(mContext).displayImage(iv, mPaths.get(position), R.drawable.loading480,0,0,0,1);
					} else {
						if (tmp_pic_fs == 2) {
							// 自定义加载图片
							mImageFetcher.loadImage(mPaths.get(position), iv);	
						} else {
							// ImageLoader加载图片
							ImageLoader.getInstance().displayImage(mPaths.get(position), iv,((pubapplication) getApplication()).universal_options_dt);
						}
					}
				} catch (OutOfMemoryError e) {

				}

			} catch (Exception e) {

			}
			((ViewPager) container).addView(iv, 0);
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no adapter state, so nothing about the pages is saved with the ViewPager's
			// state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Runs on a load_Thread worker, whose prepared Looper lets the toasts be created there; any
	 * exception from getImageURI produces only a failure toast.
	 */
	private void picsavetolocmob() {
		try {
			tmp_savepath= ((pubapplication)getApplication()).getImageURI(c_cur_pic);
			((pubapplication)getApplication()).showpubToast("图片保存在："+tmp_savepath);
			((pubapplication)getApplication()).showpubToast("图片保存在："+tmp_savepath);
			((pubapplication)getApplication()).showpubToast("图片保存在："+tmp_savepath);
		} catch (Exception wb_e) {
			((pubapplication)getApplication()).showpubToast("图片保存失败！");	
		}
	}
	
	/**
	 * Follows the linked author: savexcpldata is called with fixed codes, the link id and uid, the
	 * current user and the current date, and a non-empty reply counts as success.
	 */
	private void saveguanzhitoweb() {
		if (c_cur_sort==3) {
			try {
				// 保存关注
				String c_aaa = ((pubapplication)getApplication()).savexcpldata("2", "2", c_cur_linkid,
						c_cur_link_uid, c_cur_link_uid, 
						((pubapplication)getApplication()).c_pub_cur_user,
						((pubapplication)getApplication()).GetNowDate(2), "", "");
				if (c_aaa.length() != 0) {
					// 关注成功，发送短信给用户
					if (!(((pubapplication)getApplication()).c_pub_cur_user.equalsIgnoreCase(c_cur_link_uid))) {
						String msg = ((pubapplication)getApplication()).c_pub_cur_name + "关注了您的随记动态，快去看看吧。";
						((pubapplication)getApplication()).sendwebsmsapidata(
								"1003", "3", c_cur_link_uid, msg, "1");
					}
					((pubapplication)getApplication()).showpubToast("关注成功！");
				} else {
					((pubapplication)getApplication()).showpubToast("关注失败！");
				}
			} catch (Exception wb_e) {
				((pubapplication)getApplication()).showpubToast("对不起，保存发送失败！");
			}
		}
	}
	
	// ************************************************************************************************
	// Handler处理函数，接收子线程消息
	private Handler load_handler = new Handler() {
		// Created on the main thread during field setup, so this runs on the UI thread. Only what
		// 1, a comment, carries data: a non-empty reply marks a posted comment, clears the input
		// and restores the button bar.
		public void handleMessage(Message msg) { // handle message
			switch (msg.what) { // 1评论
			case 1:
				String tmp_xml = msg.getData().getString("msg_a");
				if (tmp_xml.length() > 0) {
					tmp_pl_flag = 1;
					txt_photoviewpage_msg.setText("");
					lay_photoviewpage_pl.setVisibility(View.VISIBLE);
					lay_photoviewpage_send.setVisibility(View.GONE);
				}
				break;
			}
			
			//关闭Loading提示
			closeloadshowpar(false, 10);
			
		}
	};

	// 点击子线程，创建子线程
	private void load_Thread(final int tmp_lb, int tmp_show) {
		
		if (tmp_show == 0) {
			//显示等待提示
			closeloadshowpar(true,10);  
		}

		// 创建子线程
		Thread t = new Thread(
				new Runnable() { // 子线程：在新线程中处理评论、关注、保存
					public void run() {
						Looper.prepare(); // 非ui线程中使用Toast,必须声明
						synchronized (load_loopers) {
							// If the activity is already destroyed, the Looper is quit before the
							// work runs, so Looper.loop() below returns at once instead of
							// blocking.
							if (load_destroyed) {
								Looper.myLooper().quit();
							} else {
								load_loopers.add(Looper.myLooper());
							}
						}
						// The message's what equals tmp_lb, so load_handler's switch sees the same
						// job number.
						Message msg = new Message();
						msg.what = tmp_lb;
						Bundle bundle = new Bundle();

						switch (tmp_lb) {
						case 1: // 评论
							cur_tmp_returnxml = ((pubapplication) getApplication()).savepingluntoweb(
									c_cur_sort, c_cur_linkid, c_cur_link_uid,
									(txt_photoviewpage_msg.getText()).toString());
							bundle.putString("msg_a", cur_tmp_returnxml);
							msg.setData(bundle);
							break;
						case 2: // 关注
							saveguanzhitoweb();
							break;
						case 3: // 保存
							picsavetolocmob();
							break;
						}
						
						// The handler is bound to the main Looper, so the result is handled on the
						// UI thread.
						load_handler.sendMessage(msg); 
						// Keeps this thread alive processing its own message queue until onDestroy
						// quits the Looper.
						Looper.loop(); // 非ui线程中使用Toast,必须声明
					}
				});
		t.start();

	}

	// 关闭或显示等待ProgressBar
	// b_flag=false 关闭;b_flag=true 显示
	private void closeloadshowpar(boolean b_flag, int i_time) {
		// Showing happens at once and ignores i_time. Hiding is posted i_time ms later on a
		// Handler for the calling thread's Looper, so callers must be on a Looper thread.
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, i_time);
		}
	}

	@Override
	protected void onDestroy() {

		// release bitmap
		if (mPageBitmap != null && !mPageBitmap.isRecycled()) {
			mPageBitmap.recycle();
		    mPageBitmap = null;
		    System.gc();
		}

		// release 其他资源内容
		m_pagelist_pic = null;
		m_pagelist_title = null;
		// Shares the lock with the workers' registration, so every Looper registered before this
		// point is quit, and any thread arriving later quits its own.
		synchronized (load_loopers) {
			load_destroyed = true;
			for (Looper l : load_loopers) {
				l.quit();
			}
			load_loopers.clear();
		}
		// Mirrors the condition in onInit under which mImageFetcher was created.
		if (tmp_pic_fs == 2) {
			mImageFetcher.clearCache();
			mImageFetcher.closeCache();
		}

		super.onDestroy();
	}
	
  	@Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so that the analytics agent sees each resume matched
        // by a pause.
        MobclickAgent.onResume(this); 
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
