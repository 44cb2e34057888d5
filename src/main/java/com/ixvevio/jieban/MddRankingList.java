/*
 * Shows one of several lists on a single screen, and the integer kind passed in the launching
 * intent decides both which data is loaded and where a tapped row leads. A load is a round trip.
 * load_Thread shows the shared overlay and fetches text on a worker thread, then posts it to
 * load_handler on the UI thread. refreshrankinglistview clears and refills the adapter, and a
 * follow-up message hides the overlay one second later. Kinds 1 to 5 read through pubapplication's
 * web readers with a second attempt on empty text, and kinds 7 and 8 read the current user's local
 * SQLite tables. Kind 6 adds a category panel whose buttons set c_cur_dp_sortname and reload.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MddRankingList extends Activity {

	/**
	 * Row store shared by every loader; each refresh clears it first and then hands it to
	 * pubapplication's parsers or the local readers to fill.
	 */
	JieBanListAdapter adapter;
	ListView mListView;
	TextView txt_mddrankinglist_title;
	/**
	 * The default 2 is replaced in onCreate by the c_go_lb extra. Bundle.getInt gives 0 when that
	 * key is missing, and 0 matches no case in either load switch.
	 */
	int c_cur_lb = 2;// 列表类别，决定加载的数据
	private String c_cur_lat = "", c_cur_lng = "";
	/**
	 * Written by the worker thread and reset by load_Thread before each start; the UI side reads
	 * the copy sent in the message bundle, not this field.
	 */
	private String cur_tmp_returnxml = "";
	/**
	 * Category used only for kind 6; the filter buttons set it, and the kind-6 message shows it in
	 * the title as 周边 followed by this name.
	 */
	private String c_cur_dp_sortname = "美食";
	/**
	 * Full-screen loading overlay, also handed to the adapter; closeloadshowpar(true) shows it and
	 * closeloadshowpar(false) hides it one second later.
	 */
	private View loadshowFramelayout = null;
	/**
	 * Created only by onInit_dpsort when the kind is 6 and null otherwise; the refresh button
	 * reads it only under that same condition.
	 */
	private View dpsortFramelayout = null;

	/**
	 * Order matters here: requestWindowFeature must run before setContentView, and oninit must
	 * build the overlay and adapter before oninit_event starts the first load that uses them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mddrankinglist);
		pubapplication.getInstance().addActivity(MddRankingList.this);
		// 获取API 版本
		if (Build.VERSION.SDK_INT > 10) {
			// On API 11 and above, disk and network access on the main thread is only logged, but
			// a leaked SQLite object ends the process through penaltyDeath, so every cursor opened
			// here must be closed.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog().penaltyDeath().build());
		}
		// 得到所传递过来的信息
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null when there are
		// none and this call would then throw.
		String tmp_title = bundle.getString("c_go_title");
		c_cur_lat = bundle.getString("c_go_lat");
		c_cur_lng = bundle.getString("c_go_lng");
		c_cur_lb = bundle.getInt("c_go_lb");
		txt_mddrankinglist_title = (TextView) findViewById(R.id.txt_mddrankinglist_title);
		txt_mddrankinglist_title.setText(tmp_title);
		oninit();
		oninit_event();
		// The panel is built after the first load has already started; that order works because
		// the panel is only read by later clicks.
		if(c_cur_lb==6){
			onInit_dpsort();// 餐饮点评筛选
		}
	}

	/**
	 * Builds the overlay first because the adapter constructor receives it. Then it routes row
	 * taps by each model's list_jbmodel_jblm value and picks the list background from the stored
	 * setting.
	 */
	private void oninit() {
		// loadShowPar
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout mddrankinglist_RLayout = (RelativeLayout) findViewById(R.id.mddrankinglist_RLayout);// 建立对象Layout
		mddrankinglist_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Starts hidden; load_Thread makes it visible when the first load begins.
		loadshowFramelayout.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.mddrankinglist_listview);
		adapter = new JieBanListAdapter(null, MddRankingList.this, mListView,
				null, loadshowFramelayout, // 传递了遮盖所需的对象
				((pubapplication) getApplication()).c_pub_cur_user, "",
				((pubapplication) getApplication()).c_pub_cur_displaymetrics,
				((pubapplication) getApplication()));
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				JieBanListModel model = (JieBanListModel) adapter.getItem(position);
				// A row with an empty id opens nothing and shows a failure toast. jblm values
				// other than 1, 2, 4, 5, 6 and 8 fall through the switch and do nothing.
				if (model.list_jbmodel_jbid.length() != 0) {// 判断是否为真实记录
					Intent mainIntent = new Intent();
					Bundle bundle = new Bundle();
					switch(model.list_jbmodel_jblm){
					case 1:// 到达区域页面
						// The overlay is shown before the next page starts and hidden one second
						// after, so it covers the screen during the switch; cases 2 and 4 do the
						// same.
						closeloadshowpar(true);
						mainIntent.setClass(MddRankingList.this,
								sceneryhome.class);
						bundle.putString("c_areano", model.list_jbmodel_jbid);// 区域编号
						bundle.putString("c_areaname", model.list_jbmodel_title);// 区域名称
						// parseDouble throws NumberFormatException on empty or non-numeric text,
						// and the value keeps full double precision.
						bundle.putDouble("c_cur_lat",
								Double.parseDouble(model.list_jbmodel_lat));
						bundle.putDouble("c_cur_lng",
								Double.parseDouble(model.list_jbmodel_lng));
						bundle.putInt("c_lb", 1);
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
						closeloadshowpar(false);
						break;
					case 2:// 到达城市页面
						closeloadshowpar(true);
						mainIntent.setClass(MddRankingList.this, cityhome.class);
						bundle.putString("c_areano", model.list_jbmodel_jbid);// 区域编号
						bundle.putString("c_areaname", model.list_jbmodel_title);// 区域名称
						bundle.putDouble("c_cur_lat",
								Double.parseDouble(model.list_jbmodel_lat));
						bundle.putDouble("c_cur_lng",
								Double.parseDouble(model.list_jbmodel_lng));
						bundle.putInt("c_lb", 1);// =1 城市返回
						// The id needs at least two characters for substring. An id starting with
						// 60, for example 6001, sends c_isgw 2, and any other prefix sends 1.
						if (model.list_jbmodel_jbid.substring(0, 2)
								.equalsIgnoreCase("60"))
							bundle.putInt("c_isgw", 2);// 国外
						else
							bundle.putInt("c_isgw", 1);// 国内
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
						closeloadshowpar(false);
						break;
					case 4:// 到达旅行签名页面
						closeloadshowpar(true);
						mainIntent.setClass(MddRankingList.this,
								MddSignList.class);
						// The current user's own record gets 我的. Otherwise the sex field 男 picks
						// 他的, and any other value, including empty, picks 她的.
						if (model.list_jbmodel_user
								.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user))
							bundle.putString("c_go_title", "我的旅行签名");
						else if (model.list_jbmodel_usersex
								.equalsIgnoreCase("男"))
							bundle.putString("c_go_title", "他的旅行签名");
						else
							bundle.putString("c_go_title", "她的旅行签名");
						bundle.putString("c_go_gls", model.list_jbmodel_fyprice);
						bundle.putString("c_go_userno", model.list_jbmodel_user);
						bundle.putString("c_go_username", model.list_jbmodel_username);
						bundle.putString("c_go_usersex", model.list_jbmodel_usersex);
						bundle.putString("c_go_userlogo", model.list_jbmodel_userpic);
						bundle.putString("c_go_lmid", "");
						bundle.putString("c_go_lmname", "");
						// The next page gets blank link ids, zero coordinates and kind 3 instead
						// of this row's location.
						bundle.putDouble("c_go_lat", 0);
						bundle.putDouble("c_go_lng", 0);
						bundle.putInt("c_go_lb", 3);
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
						closeloadshowpar(false);
						break;
					case 5:// 到达景区商网页
						// The page opens only when the network check passes; list_jbmodel_addr is
						// used as the URI unchanged, and no overlay is shown on this path.
						if (((pubapplication) getApplication())
								.isNetworkAvailable()) {
							Uri weburi = Uri.parse(model.list_jbmodel_addr);
							Intent webintent = new Intent(Intent.ACTION_VIEW,
									weburi);
							startActivity(webintent);
						} else
							((pubapplication) getApplication())
									.showpubToast(getResources().getString(
											R.string.net_message));
						break;
					case 6:// 到达餐饮点评页面
						// Star, price, service and distance have no source field in the row model,
						// so they are sent as empty strings.
						mainIntent.setClass(MddRankingList.this, shopinfo.class);
						bundle.putString("c_m_title",model.list_jbmodel_title);
						bundle.putString("c_m_pic",model.list_jbmodel_pic);
						bundle.putString("c_m_star","");
						bundle.putString("c_m_price", "");
						bundle.putString("c_m_service", "");
						bundle.putString("c_m_add", model.list_jbmodel_text);
						bundle.putString("c_m_tel",model.list_jbmodel_tel);
						bundle.putString("c_m_dist", "");
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
						break;
					case 8:// 到达结伴交友列表页面
						mainIntent.setClass(MddRankingList.this,
								JieBanJYList.class);
						bundle.putString("c_jb_areano", model.list_jbmodel_jbid);// 区域编号
						bundle.putString("c_jb_areaname", model.list_jbmodel_title);// 区域名称
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
						break;
					}
				} else {
					((pubapplication) getApplication())
					.showpubToast("操作失败！");
				}
			}
		});

		// 设置背景
		if (((pubapplication) getApplication()).c_pub_cur_mrbg.length() != 0) {
			if (((pubapplication) getApplication()).c_pub_cur_mrbg.equals("1")) {
				mListView.setBackgroundResource(R.drawable.btm_tmbj);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("2")) {
				mListView.setBackgroundResource(R.drawable.repeat_03_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("3")) {
				mListView.setBackgroundResource(R.drawable.repeat_04_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("4")) {
				mListView.setBackgroundResource(R.drawable.repeat_05_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("5")) {
				mListView.setBackgroundResource(R.drawable.repeat_06_bg);
			} else if (((pubapplication) getApplication()).c_pub_cur_mrbg
					.equals("6")) {
				mListView.setBackgroundResource(R.drawable.repeat_07_bg);
			} else {// 有背景图片
				// createFromPath returns null when the file cannot be decoded, and passing null
				// leaves the list with no background.
				Drawable bgpic = Drawable
						.createFromPath(((pubapplication) getApplication()).c_pub_cur_mrbg);
				mListView.setBackgroundDrawable(bgpic);
			}
		} else {// 默认底图
			mListView.setBackgroundResource(R.drawable.repeat_01_bg);
		}
	}

	/**
	 * Binds the back and refresh buttons and then starts the first load for the current kind; it
	 * must run after oninit because load_Thread shows the overlay.
	 */
	private void oninit_event() {
		// 返回按钮事件绑定
		ImageView btn_mddrankinglist_return = (ImageView) findViewById(R.id.btn_mddrankinglist_return);
		btn_mddrankinglist_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 刷新按钮实现
		ImageView btn_mddrankinglist_refresh = (ImageView) findViewById(R.id.btn_mddrankinglist_refresh);
		// For kind 6 this button opens the filter panel; for other kinds its click reloads the list.
		if(c_cur_lb==6)
			btn_mddrankinglist_refresh.setImageResource(R.drawable.nav_route);// 餐饮点评的话，则设置跳到筛选的图标
		else
			btn_mddrankinglist_refresh.setImageResource(R.drawable.btn_refresh_selector);
		btn_mddrankinglist_refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(c_cur_lb==6){// 餐饮点评的话，则显示筛选面板
					dpsortFramelayout.setVisibility(View.VISIBLE);
				} else {
					// Each tap starts a new worker thread, and its result later clears and refills
					// the adapter.
					load_Thread(c_cur_lb);
				}
			}
		});
		// 调用线程显示列表
		load_Thread(c_cur_lb);
	}
	// 初始化筛选面板按钮的事件
	private void onInit_dpsort() {
		// The panel is added to the same RelativeLayout after the overlay, so it is drawn above
		// it.
		dpsortFramelayout = super.getLayoutInflater().inflate(
				R.layout.framedpsort, null);
		RelativeLayout androidmap_RLayout = (RelativeLayout) findViewById(R.id.mddrankinglist_RLayout);// 建立对象Layout
		androidmap_RLayout.addView(dpsortFramelayout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
		// 取消
		TextView txt_no_framedpsort = (TextView) dpsortFramelayout
				.findViewById(R.id.txt_no_framedpsort);
		// Cancel and the X button only hide the panel and keep the current category.
		txt_no_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
			}
		});
		// X按钮
		ImageButton img_del_framedpsort = (ImageButton) dpsortFramelayout
				.findViewById(R.id.img_del_framedpsort);
		img_del_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
			}
		});
		// 热门
		 Button btn_ms_framedpsort= (Button)
		 dpsortFramelayout.findViewById(R.id.btn_ms_framedpsort);
		 // Every category button follows one pattern: store the name, hide the panel and reload
		 // kind 6, whose message then retitles the screen. The 热门 button stores 美食, the same name
		 // as the next button.
		 btn_ms_framedpsort.setOnClickListener(new OnClickListener() {
		 public void onClick(View v) {
			 c_cur_dp_sortname = "美食";
			 dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
			 load_Thread(c_cur_lb);
		 }
		 });
		// 美食
		Button btn_ms_ms_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_ms_ms_framedpsort);
		btn_ms_ms_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "美食";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 西餐
		Button btn_ms_xc_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_ms_xc_framedpsort);
		btn_ms_xc_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "西餐";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 火锅
		 Button btn_ms_hg_framedpsort= (Button)
		 dpsortFramelayout.findViewById(R.id.btn_ms_hg_framedpsort);
		 btn_ms_hg_framedpsort.setOnClickListener(new OnClickListener() {
		 public void onClick(View v) {
			 c_cur_dp_sortname = "火锅";
			 dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
			 load_Thread(c_cur_lb);
		 }
		 });
		// 海鲜
		Button btn_ms_hx_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_ms_hx_framedpsort);
		btn_ms_hx_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "海鲜";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		 // 面馆
		 Button btn_ms_mg_framedpsort= (Button)
		 dpsortFramelayout.findViewById(R.id.btn_ms_mg_framedpsort);
		 btn_ms_mg_framedpsort.setOnClickListener(new OnClickListener() {
		 public void onClick(View v) {
			 c_cur_dp_sortname = "面馆";
			 dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
			 load_Thread(c_cur_lb);
		 }
		 });
		// 休闲娱乐
		Button btn_xxyl_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_xxyl_framedpsort);
		btn_xxyl_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "休闲娱乐";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 酒吧
		Button btn_xxyl_jb_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_xxyl_jb_framedpsort);
		btn_xxyl_jb_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "酒吧";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 咖啡
		Button btn_xxyl_kf_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_xxyl_kf_framedpsort);
		btn_xxyl_kf_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "咖啡";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 茶馆
		Button btn_xxyl_cg_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_xxyl_cg_framedpsort);
		btn_xxyl_cg_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "茶馆";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// KTV
		Button btn_xxyl_ktv_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_xxyl_ktv_framedpsort);
		btn_xxyl_ktv_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "KTV";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 电影院
		Button btn_xxyl_dyy_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_xxyl_dyy_framedpsort);
		btn_xxyl_dyy_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "电影院";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 图书馆
		Button btn_xxyl_tsg_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_xxyl_tsg_framedpsort);
		btn_xxyl_tsg_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "图书馆";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 汽车服务
		Button btn_car_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_car_framedpsort);
		btn_car_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "汽车服务";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 停车场
		Button btn_car_tcc_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_car_tcc_framedpsort);
		btn_car_tcc_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "停车场";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 加油站
		Button btn_car_jyz_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_car_jyz_framedpsort);
		btn_car_jyz_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "加油站";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 生活服务
		Button btn_shfw_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_shfw_framedpsort);
		btn_shfw_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "生活服务";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 学校
		Button btn_shfw_xx_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_shfw_xx_framedpsort);
		btn_shfw_xx_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "学校";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 医院
		Button btn_shfw_yy_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_shfw_yy_framedpsort);
		btn_shfw_yy_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "医院";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 银行
		Button btn_shfw_yh_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_shfw_yh_framedpsort);
		btn_shfw_yh_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "银行";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
		// 足疗按摩
		Button btn_xxyl_zy_framedpsort = (Button) dpsortFramelayout
				.findViewById(R.id.btn_xxyl_zy_framedpsort);
		btn_xxyl_zy_framedpsort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_dp_sortname = "足疗按摩";
				dpsortFramelayout.setVisibility(View.GONE);// 设置不可见
				load_Thread(c_cur_lb);
			}
		});
	}

	/**
	 * 加载列表数据
	 * 
	 * @param tmp_xml
	 * @param tmp_lb
	 */
	private void refreshrankinglistview(String tmp_xml, int tmp_lb) {
		// 清空相关
		adapter.clean();
		// Runs on the UI thread from load_handler. Kinds 1 to 3 share one parser and 4 and 5 each
		// have their own. Kinds 7 and 8 ignore tmp_xml and read SQLite. Kind 6 has no case here,
		// so it ends with the cleared, empty adapter.
		switch (tmp_lb) {
		case 1:// 返回地区页面
		case 2:// 返回城市页面
		case 3:// 返回景点排行页面
			((pubapplication) getApplication()).readwebrankingtoxml(tmp_xml,
					adapter);
			break;
		case 4:// 返回旅行线路页面
			((pubapplication) getApplication()).readwebwalkkmtoxml(tmp_xml,
					adapter);
			break;
		case 5: // 返回全部景区信息
			((pubapplication) getApplication()).readwebtradecooptoxml(tmp_xml,
					adapter);
			break;
		case 7: // 读取本地auyou_jbgz记录
			readlocmyjbgz();
			break;
		case 8: // 读取本地auyou_jbdy记录
			readlocmyjbdy();
			break;
		}

		// Notifies once after the whole batch is added, so the ListView redraws a single time.
		adapter.notifyDataSetChanged();
		// Message 10 goes back through load_handler and is handled after the current message
		// finishes; it queues the overlay hide.
		Message msg = new Message();
		msg.what = 10;// 停止滚动条
		load_handler.sendMessage(msg);
	}

	/**
	 * 加载数据线程实现
	 */
	private void load_Thread(final int tmp_lb) {
		// Cleared before the worker starts, so a kind that fetches nothing, such as 6 to 8, does
		// not keep an earlier result.
		cur_tmp_returnxml = "";
		closeloadshowpar(true);
		Thread t = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();// 解决不能创建handler的Bug
				Message msg = new Message();
				msg.what = tmp_lb;
				Bundle bundle = new Bundle();
				switch (tmp_lb) {
				case 1:// 返回地区页面
				case 2:// 返回城市页面
					// Kinds 1 to 5 share one pattern: try with last argument 0, and only if that
					// returns empty text try again with 1; the final text goes into msg_a even
					// when it is still empty. Kinds 1 and 2 pass the kind as text, for example
					// "2".
					cur_tmp_returnxml = ((pubapplication) getApplication())
							.readwebrankingdata(9, String.valueOf(c_cur_lb), 0);
					if (cur_tmp_returnxml.length() < 1)// 读取服务器的快照数据 
						cur_tmp_returnxml = ((pubapplication) getApplication())
								.readwebrankingdata(9, String.valueOf(c_cur_lb),
										1);
					bundle.putString("msg_a", cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				case 3:// 返回景点排行页面
					// Kind 3 passes an empty key instead of the kind number.
					cur_tmp_returnxml = ((pubapplication) getApplication())
							.readwebrankingdata(9, "", 0);
					if (cur_tmp_returnxml.length() < 1)// 读取服务器的快照数据
						cur_tmp_returnxml = ((pubapplication) getApplication())
								.readwebrankingdata(9, "", 1);
					bundle.putString("msg_a", cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				case 4:// 返回旅行线路页面
					cur_tmp_returnxml = ((pubapplication) getApplication())
								.readwebrankingdata(12, "", 0);
					if (cur_tmp_returnxml.length() < 1)// 读取服务器的快照数据
						cur_tmp_returnxml = ((pubapplication) getApplication())
								.readwebrankingdata(12, "", 1);
					bundle.putString("msg_a", cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				case 5:// 返回全部景区信息
					// Kind 5 uses readwebtradecoopdata with the same 0-then-1 retry.
					cur_tmp_returnxml = ((pubapplication) getApplication())
							.readwebtradecoopdata(0);
					if (cur_tmp_returnxml.length() < 1)
						cur_tmp_returnxml = ((pubapplication) getApplication())
								.readwebtradecoopdata(1);
					bundle.putString("msg_a", cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				}
				// load_handler belongs to the main thread, so sending through it moves the result
				// to the UI thread, where the adapter may be touched.
				load_handler.sendMessage(msg);
				// quit is called before loop, so loop returns at once and the worker thread ends
				// instead of waiting for more messages.
				Looper.myLooper().quit();
				Looper.loop();
			}
		});
		t.start();
	}

	/**
	 * 读取本地auyou_jbgz表中当前用户的记录
	 */
	private void readlocmyjbgz() {
		if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
			SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper
					.getWritableDatabase();
			String strsql = "SELECT "
					+ "cjbid,cjblb,cuserno,cuserpic,cusername,cusersex,cuserrz,ccfd,ctitle,"
					+ "cpic,ctext,ccxdate,cday,cfyprice,clat,clng,caddr,ctel,cqq,cwx,cdate,clinkcity,clinkscenery "
					+ "FROM ixvevio_jbgz where cUid=?"
					+ " order by cgzdate desc";
			// The user id is bound as a query argument, not joined into the SQL text.
			Cursor myCursor_insert = db.rawQuery(strsql,
					new String[] { ((pubapplication) getApplication()).c_pub_cur_user });
			if (myCursor_insert.moveToFirst()) {
				String db_id = "", tmp_userpic = "", tmp_username = "", tmp_sex = "", db_title = "", db_pic = "", db_text = "";
				String db_lat = "", db_lng = "", db_cfd = "", db_tel = "", db_qq = "", db_monery = "", db_wx = "";
				String db_date = "", db_day = "", db_add = "", db_cxdate = "", db_linkcity = "",db_linkscenery = "";
				// These fields have no column in the query, so every row gets -1 counts and empty
				// flags.
				String db_hfcount = "-1", db_gzcount = "-1", db_dtcount = "-1", db_ishot = "", db_showflag = "";
				String c_userno = "";
				String tmp_userrz = "-1";
				do {
					db_id = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cjbid"));
					c_userno = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cuserno"));
					tmp_userpic = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cuserpic"));
					tmp_username = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cusername"));
					tmp_sex = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cusersex"));
					tmp_userrz = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cuserrz"));
					db_cfd = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("ccfd"));
					db_title = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("ctitle"));
					db_pic = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cpic"));
					db_text = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("ctext"));
					db_cxdate = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("ccxdate"));
					db_day = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cday"));
					db_monery = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cfyprice"));
					db_lat = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("clat"));
					db_lng = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("clng"));
					db_add = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("caddr"));
					db_tel = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("ctel"));
					db_qq = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cqq"));
					db_wx = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cwx"));
					db_date = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("cdate"));
					db_linkcity = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("clinkcity"));
					db_linkscenery = myCursor_insert.getString(myCursor_insert
							.getColumnIndex("clinkscenery"));
					// cuserrz must hold integer text, because Integer.valueOf throws
					// NumberFormatException on null or other text, and that would end the loop.
					adapter.addJieBanListView(1, 1, db_id, c_userno,
							tmp_userpic, tmp_username, tmp_sex, Integer.valueOf(tmp_userrz), db_cfd,
							db_title, db_cxdate, db_pic, db_text, db_day,
							db_monery, db_lat, db_lng, db_add, db_tel, db_qq,
							db_wx, db_date, db_hfcount, db_gzcount,
							db_dtcount, db_ishot, db_showflag, db_linkcity,db_linkscenery,"","","");
				} while (myCursor_insert.moveToNext());
			}
			// Closed on both the empty and the filled path, as the leaked-object check set in
			// onCreate requires.
			myCursor_insert.close();
		}
	}

	/**
	 * 读取本地auyou_jbdy表中当前用户的记录
	 */
	private void readlocmyjbdy() {
		if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
			SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper
					.getWritableDatabase();
			String strsql = "SELECT iType,iLinkID,cName FROM ixvevio_jbdy where cUid=?"
					+ " order by cdydate desc";
			Cursor myCursor_insert = db.rawQuery(strsql,
					new String[] { ((pubapplication) getApplication()).c_pub_cur_user });
			if (myCursor_insert.moveToFirst()) {
				String tmp_type = "", tmp_id = "", tmp_name = "";
				do {
					// iType and iLinkID are read as strings and passed on unconverted, so no
					// number parsing happens here.
					tmp_type =myCursor_insert.getString(myCursor_insert.getColumnIndex("iType"));
					tmp_id = myCursor_insert.getString(myCursor_insert.getColumnIndex("iLinkID"));
					tmp_name = myCursor_insert.getString(myCursor_insert.getColumnIndex("cName"));
					adapter.addJieBanDYListView(12, tmp_id, tmp_name,tmp_type);
				} while (myCursor_insert.moveToNext());
			}
			myCursor_insert.close();
		}
	}

	/**
	 * 关闭或加载共享遮盖层
	 * 
	 * @param b_flag
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {// 显示
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {// 关闭
			// Example: after a load finishes, the overlay stays for 1 * 1000 ms, one second,
			// before it is removed.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1 * 1000);
		}
	}

	/**
	 * Created as a field while the Activity is built on the main thread, so it is bound to the
	 * main looper. Codes 1 to 8 carry a kind and trigger a refresh, 10 hides the overlay, and any
	 * other code is ignored.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 返回地区页面
			case 2:// 返回城市页面
			case 3:// 返回景点排行页面
			case 4:// 返回旅行线路页面
			case 5:// 返回全部景区信息
			case 6:// 返回餐饮点评
			case 7:// 读取本地auyou_jbgz记录
			case 8:// 读取本地auyou_jbdy记录
				if(msg.what==6)// 餐饮点评时更新标题
					txt_mddrankinglist_title.setText("周边"+c_cur_dp_sortname);
				// For kinds 6 to 8 no bundle was attached, so getData returns an empty Bundle and
				// tmp_xml is null; only kinds 1 to 5 pass it to a parser.
				String tmp_xml = msg.getData().getString("msg_a");
				refreshrankinglistview(tmp_xml, msg.what);
				break;
			case 10:// 停止滚动条
				closeloadshowpar(false);
				break;
			}
		}
	};
}
