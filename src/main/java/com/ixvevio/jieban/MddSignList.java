/*
 * Shows a scrollable list of travel signature posts for a landmark (mode 1 or 2), one user's
 * footprint (mode 3) or the current user's friends (mode 4); the mode comes from the launching
 * intent. onCreate reads the extras, then oninit builds the views and oninit_event wires the
 * buttons and starts the first load. load_Thread fetches XML on a worker thread and posts a
 * Message to load_handler; on the main thread the handler either moves on from the friend list to
 * the sign list or passes the XML to refreshsignlistview. refreshsignlistview then calls
 * readwebmddsignlistdatatoxml, which adds rows to JieBanListAdapter. The paging fields are shared
 * by the scroll listener, the worker and the parser. Long-press deletion and WeChat or Umeng
 * sharing run from dialogs.
 */
package com.ixvevio.jieban;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.image.ImageCache;
import com.ixvevio.jieban.image.ImageFetcher;
import com.ixvevio.jieban.tools.MD5;
import com.ixvevio.jieban.tools.MMAlert;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Most fields are package-visible and set during onCreate or oninit, so they must not be read
 * before those run; the c_afferent_ values come only from the launching intent.
 */
public class MddSignList extends FragmentActivity {
    /**
     * Values read from the intent Bundle replace these defaults, and Bundle.getString returns null
     * for an absent key, so the empty-string defaults only hold until onCreate runs.
     */
    String c_afferent_userno = "";
    String c_afferent_username = "";
    String c_afferent_usersex = "";
    String c_afferent_userlogo = "";
    String c_afferent_title = "";
    /**
     * Walked distance as a string; it is shown in the header text and in the WeChat share
     * description without being parsed.
     */
    String c_afferent_gls = "0";
    String c_afferent_lmid = "";
    String c_afferent_lmname = "";
    double c_afferent_lat = 0;
    double c_afferent_lng = 0;
    /**
     * Friend identifiers passed as the filter for mode 4 queries; an empty value after the friend
     * load sends the user to the friend guide and closes this screen.
     */
    String c_cur_userlist = "";
    String c_cur_userlistall = "";
    /**
     * Display mode: 1 and 2 query by landmark id, 3 by c_afferent_userno and 4 by c_cur_userlist;
     * getInt in onCreate returns 0 when the extra is missing.
     */
    int c_afferent_lb = 3;
    /**
     * load_Thread clears this field, but its worker declares a local with the same name, so
     * fetched XML travels only through the Message bundle.
     */
    private String cur_tmp_returnxml = "";
    private boolean c_cur_tmp_boolean = false;
    /**
     * tmp_curdel fields hold the row chosen by a long press; delusersignselect sets them before
     * the dialog opens, and userdel_select reads them when the user picks an item.
     */
    private String tmp_curdelid;
    private String tmp_curdeluid;
    private String tmp_curdelpic;
    private String tmp_curdelsignpic = "";
    private String tmp_curdelgls;
    /**
     * Kept as a field because delusersigndata and onActivityResult rewrite the distance text after
     * a delete or a new sign.
     */
    TextView txt_mddrankinglist_gls;

    //图片及缓存
    private int c_cur_photo_frist = 0;
    /**
     * Small spinner shown while a further page loads; refreshsignlistview hides it again.
     */
    ProgressBar pro_mddrankinglist_load;
    /**
     * Image loader with a disk/memory cache passed to the adapter; onDestroy clears and closes its
     * cache.
     */
    private ImageFetcher mImageFetcher;

    // listview 滚动时，加载下页

    private int coefficient = 1;             //当前页数
    /**
     * Last lastItem value that triggered a page request; it stops repeated onScroll callbacks at
     * the same position from requesting the same page twice.
     */
    private int m_cur_listitem = 0;          //当前记录数
    /**
     * Item count at which the next page is requested; it grows by m_cur_pagenum per request and
     * goes back to m_cur_pagenum when page 1 is reloaded.
     */
    private int m_cur_listitemcount = 20;    //显示记录数
    /**
     * Page size, sent to the server as a string and also compared with the server's date_count to
     * decide whether paging stops.
     */
    private int m_cur_pagenum = 20;          //每页显示条数
    /**
     * Set by the parser when the returned count differs from the page size; the worker clears it
     * on every page-1 reload.
     */
    private boolean endOfAlbums = false;    //变量值为"true"不再加载

    // 微信SDK
    private IWXAPI weixin_api;
    /**
     * The list view and its adapter are created in oninit and used later by the handler, the
     * parser and the delete flow.
     */
    ListView mListView;
    JieBanListAdapter adapter;

    /**
     * Root layout that hosts the loading overlay and is captured as a screenshot for sharing in
     * mode 3.
     */
    RelativeLayout mddrankinglist_RLayout;
    /**
     * Full-screen loading overlay inflated in oninit; closeloadshowpar toggles its visibility.
     */
    private View loadshowFramelayout = null;

    // 定义Handler对象，处理更新
    private final int RETURN_SIGN_CODE = 1001; //签名
    /**
     * Created during field initialisation on the main thread, so messages posted by the worker
     * threads run here on the UI thread. message.what 1 means the friend list is loaded, 2 means
     * sign-list XML is in "msg_a", and 10 hides the overlay.
     */
    private Handler load_handler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理消息
            switch (msg.what) {
                // The worker has already copied the application's friend lists into c_cur_userlist
                // before this message arrives.
                case 1://好友列表读取完成
                    // With friends present, the sign list starts again from page 1 and the rows
                    // are cleared first.
                    if (c_cur_userlist.length() != 0) {
                        adapter.clean();
                        // Page "1" makes the worker reset the paging counters before it fetches.
                        load_Thread(2, 1, "1");
                    } else {
                        // No friends: the overlay is hidden and the screen is replaced by the
                        // friend guide screen, with c_go_lb 2 and empty value and name.
                        closeloadshowpar(false);
                        ((pubapplication) getApplication())
                                .showpubToast("您暂时还没有好友！看看哪些好友？");
                        //进入好友导览
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(MddSignList.this,
                                UserSMSList.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("c_go_lb", 2);
                        bundle.putString("c_go_value", "");
                        bundle.putString("c_go_name", "");
                        mainIntent.putExtras(bundle);
                        startActivity(mainIntent);
                        finish();
                    }
                    break;
                case 2:
                    // The XML string is empty when both fetch attempts returned nothing; the
                    // parser then throws inside its catch and adds no rows.
                    String tmp_xml = msg.getData().getString("msg_a");
                    refreshsignlistview(tmp_xml);//签名足迹
                    break;
                case 10:
                    closeloadshowpar(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The intent must carry an extras Bundle; getExtras returns null without one, and the reads
     * that follow would then fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mddrankinglist);
        // 添加Activity到堆栈
        pubapplication.getInstance().addActivity(this);
        // On API 11 and above, disk and network access on the main thread is only logged, but a
        // leaked SQLite object kills the process through penaltyDeath.
        if (Build.VERSION.SDK_INT > 10) {
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .detectDiskReads().detectDiskWrites()
                            .detectNetwork().penaltyLog().build());
            StrictMode
                    .setVmPolicy(new StrictMode.VmPolicy.Builder()
                            .detectLeakedSqlLiteObjects().penaltyLog()
                            .penaltyDeath().build());
        }

        //接收行走足迹参数
        Bundle bundle = getIntent().getExtras();
        // Each extra overwrites its field; the keys are shared with the screens that launch this
        // one.
        c_afferent_userno = bundle.getString("c_go_userno");
        c_afferent_username = bundle.getString("c_go_username");
        c_afferent_usersex = bundle.getString("c_go_usersex");
        c_afferent_userlogo = bundle.getString("c_go_userlogo");
        c_afferent_title = bundle.getString("c_go_title");
        c_afferent_gls = bundle.getString("c_go_gls");
        c_afferent_lmid = bundle.getString("c_go_lmid");
        c_afferent_lmname = bundle.getString("c_go_lmname");
        c_afferent_lat = bundle.getDouble("c_go_lat");
        c_afferent_lng = bundle.getDouble("c_go_lng");
        c_afferent_lb = bundle.getInt("c_go_lb");

        // Mode 4 needs a logged-in user because the friend list belongs to c_pub_cur_user, so
        // without one the login screen opens and this screen closes without building its views.
        if (c_afferent_lb == 4
                && (((pubapplication) getApplication()).c_pub_cur_user
                .length() == 0)) {
            // 进入登录
            Intent mainIntent = new Intent();
            mainIntent.setClass(this, UserLogin.class);
            startActivity(mainIntent);
            finish();
        } else {

            //初始化空间
            oninit();
            // oninit must run first: oninit_event uses the adapter and the views it creates, and
            // it starts the first load.
            oninit_event();
        }
    }

    /**
     * Builds the views, the image loader and the WeChat API, fills the header for the current
     * mode, and attaches the list adapter and its listeners.
     */
    private void oninit() {
        LayoutInflater lfater = super.getLayoutInflater();
        // The overlay is added over the whole root layout and starts hidden;
        // closeloadshowpar(true) shows it during loads and launches.
        loadshowFramelayout = lfater.inflate(R.layout.loadshow, null);
        mddrankinglist_RLayout = (RelativeLayout) findViewById(R.id.mddrankinglist_RLayout);
        mddrankinglist_RLayout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);


        pro_mddrankinglist_load = (ProgressBar) findViewById(R.id.pro_mddrankinglist_load);

        //Define cache location
        ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(this, ((pubapplication) getApplication()).IMAGE_CACHE_DIR);

        // The ImageFetcher takes care of loading images into our ImageView children asynchronously
        mImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.photo_thum_160));
        // The placeholder drawable is shown while a thumbnail downloads; the cache is kept through
        // the support fragment manager.
        mImageFetcher.setLoadingImage(R.drawable.umeng_socialize_share_pic);
        mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

        //释放内存中的截屏图片
        this.bitmaptonull();

        //微信初始化
        weixin_api = WXAPIFactory.createWXAPI(this, ((pubapplication) getApplication()).weixin_appid);

        // The title comes from the intent and may be null if the extra is absent.
        TextView txt_mddrankinglist_title = (TextView) findViewById(R.id.txt_mddrankinglist_title);
        txt_mddrankinglist_title.setText(c_afferent_title);

        // The user header is always visible; the list is placed below it further down.
        LinearLayout lay_mddrankinglist_user = (LinearLayout) findViewById(R.id.lay_mddrankinglist_user);
        lay_mddrankinglist_user.setVisibility(View.VISIBLE);

        ImageView img_mddrankinglist_userlogo = (ImageView) findViewById(R.id.img_mddrankinglist_userlogo);
        TextView txt_mddrankinglist_user = (TextView) findViewById(R.id.txt_mddrankinglist_user);
        txt_mddrankinglist_gls = (TextView) findViewById(R.id.txt_mddrankinglist_gls);
        // Landmark modes show a fixed sign icon and the landmark name, and no avatar click handler
        // is set in this branch.
        if ((c_afferent_lb == 1) || (c_afferent_lb == 2)) {
            img_mddrankinglist_userlogo
                    .setImageResource(R.drawable.icon_sign_ji);
            txt_mddrankinglist_user.setText(c_afferent_lmname);
            txt_mddrankinglist_gls.setText("下面是游客对" + c_afferent_lmname
                    + "旅游签名");

        } else {
            txt_mddrankinglist_user.setText(c_afferent_username);
            // Mode 4 shows a fixed friends caption; mode 3 and any other value show the walked
            // distance from the intent.
            if (c_afferent_lb == 4) {
                txt_mddrankinglist_gls.setText("下面是您关注好友的旅游签名足迹");
            } else {
                txt_mddrankinglist_gls.setText("行走公里数：" + c_afferent_gls
                        + " 公里");
            }
            // A logo string longer than one character is taken as an image address; a shorter one
            // gets the default person background.
            if (c_afferent_userlogo.length() > 1) {
                img_mddrankinglist_userlogo
                        .setImageResource(R.drawable.loading);
                // The loading drawable set just above stays until ImageManager2 replaces it.
                ImageManager2.from(this).displayImage(img_mddrankinglist_userlogo, c_afferent_userlogo, R.drawable.no_person, 100, 100, 0, 1);
            } else {
                img_mddrankinglist_userlogo
                        .setBackgroundResource(R.drawable.no_person);
            }
            // Tapping the avatar opens the current user's own main page when the ids match
            // ignoring case, otherwise the profile screen for c_afferent_userno.
            img_mddrankinglist_userlogo
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent mainIntent = new Intent();
                            Bundle bundle = new Bundle();
                            if (c_afferent_userno
                                    .equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
                                mainIntent.setClass(MddSignList.this,
                                        UserMain.class);
                                startActivity(mainIntent);
                            } else {
                                mainIntent.setClass(MddSignList.this,
                                        UserShow.class);
                                bundle.putString("c_user", c_afferent_userno);
                                bundle.putString("c_username",
                                        c_afferent_username);
                                bundle.putString("c_userpic", c_afferent_userlogo);
                                // The profile screen receives c_read_flag "0" along with the user
                                // id, name and picture.
                                bundle.putString("c_read_flag", "0");
                                mainIntent.putExtras(bundle);
                                startActivity(mainIntent);
                            }
                        }
                    });
        }

        // The list is given full-size layout parameters placed below the user header so it fills
        // the rest of the screen.
        mListView = (ListView) findViewById(R.id.mddrankinglist_listview);
        RelativeLayout.LayoutParams layoutParam_user = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParam_user.addRule(RelativeLayout.BELOW, R.id.lay_mddrankinglist_user);
        mListView.setLayoutParams(layoutParam_user);
        // The adapter receives the shared image loader and the loading overlay along with the
        // current user and display metrics.
        adapter = new JieBanListAdapter(null, this, mListView, null, loadshowFramelayout, ((pubapplication) getApplication()).c_pub_cur_user, "", ((pubapplication) getApplication()).c_pub_cur_displaymetrics, (pubapplication) getApplication(), mImageFetcher);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            // A page is requested only when the visible end equals m_cur_listitemcount exactly.
            // Example with page size 20: page 1 loads and the count is 20; when firstVisibleItem
            // 12 plus 8 visible gives 20 and m_cur_listitem is still 0, m_cur_listitem becomes 20,
            // the count becomes 40 and page "2" is fetched. Later callbacks at 20 no longer match
            // 40, so page 2 is not requested again.
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;
                // Ignores the callbacks fired before any rows exist.
                if (lastItem > 0 && totalItemCount > 0) {
                    if (lastItem == m_cur_listitemcount) {
                        if (!endOfAlbums) {
                            if (m_cur_listitem != lastItem) {
                                m_cur_listitem = lastItem;
                                // Only the small spinner is shown for later pages, because
                                // load_Thread is called with tmp_show 0.
                                pro_mddrankinglist_load.setVisibility(View.VISIBLE);
                                m_cur_listitemcount += m_cur_pagenum;
                                coefficient = coefficient + 1;
                                load_Thread(2, 0, String.valueOf(coefficient));
                            }
                        }
                    }
                }
            }
        });

        //项目点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Clicks on rows with an empty id are ignored; all other rows open the detail
                // screen with that row's fields.
                JieBanListModel module = (JieBanListModel) adapter
                        .getItem(position);
                if (module.list_jbmodel_jbid.length() == 0) {//导览事件忽略
                } else {
                    // The overlay is shown while the detail screen starts and hidden again after
                    // closeloadshowpar's 100 ms delay.
                    closeloadshowpar(true);
                    //进入动态详细
                    Intent mainIntent = new Intent();
                    Bundle bundle = new Bundle();
                    mainIntent.setClass(MddSignList.this, DongTaiShow.class);
                    bundle.putString("c_dt_id", module.list_jbmodel_jbid);
                    bundle.putString("c_dt_user", module.list_jbmodel_user);
                    bundle.putString("c_dt_username", module.list_jbmodel_username);
                    bundle.putString("c_dt_userpic", module.list_jbmodel_userpic);
                    bundle.putString("c_dt_usersex", module.list_jbmodel_usersex);
                    bundle.putString("c_dt_userrz", String.valueOf(module.list_jbmodel_userrz));
                    bundle.putString("c_dt_title", module.list_jbmodel_title);
                    bundle.putString("c_dt_text", module.list_jbmodel_day);
                    bundle.putString("c_dt_pic", module.list_jbmodel_pic);
                    // Only one picture is passed, so the extra picture slots are sent as empty
                    // strings.
                    bundle.putString("c_dt_pic2", "");
                    bundle.putString("c_dt_pic3", "");
                    bundle.putString("c_dt_pic4", "");
                    bundle.putString("c_dt_pic5", "");
                    bundle.putString("c_dt_pic6", "");
                    bundle.putString("c_dt_date", module.list_jbmodel_date);
                    bundle.putString("c_dt_plnum", module.list_jbmodel_hfcount);
                    bundle.putInt("c_dt_ly", 2);
                    mainIntent.putExtras(bundle);
                    startActivity(mainIntent);
                    closeloadshowpar(false);
                }
            }
        });
        //删除事件
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           int position, long id) {
                // Long press deletes only real posts: rows with an empty id or id "0", such as the
                // map header, return false and the event is not consumed.
                JieBanListModel module = (JieBanListModel) adapter.getItem(position);
                if ((module.list_jbmodel_jbid.length() == 0) || (module.list_jbmodel_jbid.equalsIgnoreCase("0"))) {
                } else {
                    // The row's text and addr values go into the sign-picture and distance slots
                    // of delusersignselect, which the delete dialog later uses.
                    delusersignselect(module.list_jbmodel_jbid, module.list_jbmodel_user, module.list_jbmodel_pic, module.list_jbmodel_text, module.list_jbmodel_addr);
                    return true;
                }
                return false;
            }
        });
        //背景图片处理	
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
            }
        } else {
            mListView.setBackgroundResource(R.drawable.repeat_01_bg);
        }
    }

    /**
     * Wires the return, refresh/share and add-sign buttons, then starts the first load for the
     * current mode.
     */
    private void oninit_event() {
        final ImageView btn_mddrankinglist_return = (ImageView) findViewById(R.id.btn_mddrankinglist_return);
        btn_mddrankinglist_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView btn_mddrankinglist_refresh = (ImageView) findViewById(R.id.btn_mddrankinglist_refresh);
        // In mode 3 the refresh button becomes a share button, and the same mode test in its click
        // handler picks the action.
        if (c_afferent_lb == 3) {
            btn_mddrankinglist_refresh.setImageResource(R.drawable.nav_share);
        }
        btn_mddrankinglist_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screenshot is captured only when no shared bitmap exists; weixinsendwebpage
                // later uses it to build the thumbnail.
                if (c_afferent_lb == 3) {
                    //[加判断,当分享时才有截屏用]
                    if (((pubapplication) getApplication()).c_pub_cur_main_bitmap == null) {
                        ((pubapplication) getApplication()).c_pub_cur_main_bitmap =
                                ((pubapplication) getApplication()).convertViewToBitmap(mddrankinglist_RLayout, ((pubapplication) getApplication()).c_pub_cur_displaymetrics, ((pubapplication) getApplication()).c_pub_cur_displaymetrics_h);
                    }
                    sharezhujiweb();
                } else {
                    // In other modes the button clears the rows and reloads page 1 with the
                    // overlay shown.
                    adapter.clean();
                    load_Thread(2, 1, "1");
                }
            }
        });


        Button img_mddrankinglist_signadd = (Button) findViewById(R.id.img_mddrankinglist_signadd);
        img_mddrankinglist_signadd
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the add-sign screen; a successful result comes back through
                        // onActivityResult and reloads the list.
                        readmddsignadd();
                    }
                });

        // In mode 4 with no cached friend list, the friends are fetched first (message 1), and the
        // handler then starts the sign load. In every other case the cached lists are copied and
        // page 1 is loaded directly.
        if ((c_afferent_lb == 4) && (((pubapplication) getApplication()).c_pub_cur_hyuserlist.length() == 0)) {
            load_Thread(1, 1, "1");
            m_cur_listitemcount = 20;
            m_cur_pagenum = 20;
        } else {
            c_cur_userlist = ((pubapplication) getApplication()).c_pub_cur_hyuserlist;
            c_cur_userlistall = ((pubapplication) getApplication()).c_pub_cur_hyuserlistall;
            adapter.clean();
            load_Thread(2, 1, "1");
        }
    }

    /**
     * Called on the UI thread by the handler for message 2; it parses the XML into adapter rows,
     * redraws the list, hides the page spinner and queues message 10 to hide the overlay.
     */
    private void refreshsignlistview(String tmp_xml) {
        // Landmark modes pass the mode as tmp_sort with no user; the other modes pass
        // c_afferent_userno, which the parser's mode 3 hint update needs to be non-empty.
        if ((c_afferent_lb == 1) || (c_afferent_lb == 2)) {
            c_cur_tmp_boolean = readwebmddsignlistdatatoxml(String
                            .valueOf(c_afferent_lb), "", "2", tmp_xml,
                    String.valueOf(m_cur_pagenum), adapter);
        } else {
            c_cur_tmp_boolean = readwebmddsignlistdatatoxml("",
                    c_afferent_userno, "2", tmp_xml, String
                            .valueOf(m_cur_pagenum), adapter);
        }

        adapter.notifyDataSetChanged();

        pro_mddrankinglist_load.setVisibility(View.GONE);
        Message msg = new Message();
        msg.what = 10;
        load_handler.sendMessage(msg);
    }

    /**
     * Expects a root element with a date_count child and repeated lists elements, each holding the
     * c_ tags read below. Any missing tag or empty text throws, the exception is swallowed and
     * false is returned; rows added before the failure stay in the adapter. A document with no
     * lists elements returns true.
     */
    private boolean readwebmddsignlistdatatoxml(String tmp_sort,
                                                String tmp_user, String tmp_type, String tmp_xml,
                                                String tmp_num, JieBanListAdapter adapter) {
        boolean tmp_return = false;
        String db_id, db_sort, db_userno, db_username, db_userpic, db_usersex, db_userrz;
        String db_linkid, db_linkname, db_areaname, db_areano, db_gls, db_glat, db_glng;
        String db_pic, db_lypic, db_lytxt, db_date, db_plcount;
        String tmp_cur_year, tmp_old_year = "";
        String tmp_setpic;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded into the parsed tree.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // getBytes uses the platform's default charset to turn the XML string into bytes.
            InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
            Document dom = builder.parse(xmlss);
            Element root = dom.getDocumentElement();
            // Kept as a string; it is compared with tmp_num only after the rows are added.
            String date_count = root.getElementsByTagName("date_count").item(
                    0).getFirstChild().getNodeValue();
            int i = 0;
            Element book;
            NodeList books = root.getElementsByTagName("lists");
            if (books.getLength() > 0) {

                String tmp_map = "";
                // The map header row is built only in mode 3 on page 1; the worker has already
                // reset coefficient to 1 for a page-1 load.
                if ((c_afferent_lb == 3) && (coefficient == 1)) {
                    // The bounds start at opposite extremes so the first valid point sets both the
                    // minimum and the maximum.
                    double max_lat = -Double.MAX_VALUE;
                    double min_lat = Double.MAX_VALUE;
                    double max_lng = -Double.MAX_VALUE;
                    double min_lng = Double.MAX_VALUE;

                    for (i = 0; i < books.getLength(); i++) {
                        book = (Element) books.item(i);
                        db_glat = book.getElementsByTagName("c_glat").item(0)
                                .getFirstChild().getNodeValue();
                        db_glng = book.getElementsByTagName("c_glng").item(0)
                                .getFirstChild().getNodeValue();
                        // A point is skipped only when both coordinates are the string "0"; a
                        // point with a single zero coordinate is still used.
                        if ((db_glat.equalsIgnoreCase("0"))
                                && (db_glng.equalsIgnoreCase("0"))) {//如果都为零则为非法数
                        } else {
                            // Each comparison parses the coordinate again with Float.valueOf; a
                            // non-numeric coordinate throws and ends the whole parse.
                            if (max_lat > Float.valueOf(db_glat)) {} else {
                                max_lat = Float.valueOf(db_glat);
                            }
                            if (max_lng > Float.valueOf(db_glng)) {} else {
                                max_lng = Float.valueOf(db_glng);
                            }
                            if (min_lat < Float.valueOf(db_glat)) {} else {
                                min_lat = Float.valueOf(db_glat);
                            }
                            if (min_lng < Float.valueOf(db_glng)) {} else {
                                min_lng = Float.valueOf(db_glng);
                            }
                            // Each kept point is appended as "|lng,lat", longitude first.
                            tmp_map += "|" + db_glng + "," + db_glat;
                        }
                    }

                    // The max variables are reused to hold the centre of the bounding box; for
                    // latitudes 30 and 40 the centre latitude is 35.
                    max_lat = (max_lat + min_lat) / 2;
                    max_lng = (max_lng + min_lng) / 2;

                    // With no valid points tmp_map is still empty and no header row is added.
                    if (tmp_map.length() > 1) {
                        // Builds a request to the Baidu static map image service, centred on the
                        // midpoint with a marker for each point; the leading "|" from the first
                        // marker stays in the marker list.
                        tmp_map = "http://api.map.baidu.com/staticimage?center="
                                + max_lng
                                + ","
                                + max_lat
                                + "&width=480&height=400&markers="
                                + tmp_map + "&a=.jpg";
                        try {
                            // If getImageURI or the adapter call throws, the header is skipped and
                            // the list rows are still parsed.
                            tmp_map = ((pubapplication) getApplication()).getImageURI(tmp_map);
                            // The header row has id "0", which the long-press handler treats as
                            // not deletable, and it carries the map image in the picture slot of
                            // the final arguments.
                            adapter
                                    .addMddSignListView(
                                            8,
                                            c_afferent_lb,
                                            "0",
                                            "",
                                            c_afferent_userno,
                                            c_afferent_username,
                                            c_afferent_userlogo,
                                            c_afferent_usersex,
                                            0,
                                            "",
                                            "",
                                            "",
                                            c_afferent_gls,
                                            "0",
                                            "0",
                                            "",
                                            "",
                                            "", "", tmp_map, "0");
                        } catch (Exception e) {
                        }
                    }
                }

                // Second pass over the same lists elements: every field of a row must be present
                // and non-empty, or the exception stops parsing at that row.
                for (i = 0; i < books.getLength(); i++) {
                    book = (Element) books.item(i);
                    db_id = book.getElementsByTagName("c_id").item(0)
                            .getFirstChild().getNodeValue();
                    db_sort = book.getElementsByTagName("c_sort").item(0)
                            .getFirstChild().getNodeValue();
                    db_userno = book.getElementsByTagName("c_uid")
                            .item(0).getFirstChild().getNodeValue();
                    db_username = book.getElementsByTagName("c_username")
                            .item(0).getFirstChild().getNodeValue();
                    db_userpic = book.getElementsByTagName("c_userpic")
                            .item(0).getFirstChild().getNodeValue();
                    db_usersex = book.getElementsByTagName("c_usersex")
                            .item(0).getFirstChild().getNodeValue();
                    db_userrz = book.getElementsByTagName("c_userrz")
                            .item(0).getFirstChild().getNodeValue();
                    db_linkid = book.getElementsByTagName("c_linkid").item(0)
                            .getFirstChild().getNodeValue();
                    db_linkname = book.getElementsByTagName("c_linkname")
                            .item(0).getFirstChild().getNodeValue();
                    db_areano = book.getElementsByTagName("c_areano").item(0)
                            .getFirstChild().getNodeValue();
                    db_areaname = book.getElementsByTagName("c_areaname")
                            .item(0).getFirstChild().getNodeValue();
                    db_gls = book.getElementsByTagName("c_gls").item(0)
                            .getFirstChild().getNodeValue();
                    db_glat = book.getElementsByTagName("c_glat").item(0)
                            .getFirstChild().getNodeValue();
                    db_glng = book.getElementsByTagName("c_glng").item(0)
                            .getFirstChild().getNodeValue();
                    db_pic = book.getElementsByTagName("c_pic").item(0)
                            .getFirstChild().getNodeValue();
                    db_lypic = book.getElementsByTagName("c_lypic").item(0)
                            .getFirstChild().getNodeValue();
                    db_lytxt = book.getElementsByTagName("c_lytxt").item(0)
                            .getFirstChild().getNodeValue();
                    db_date = book.getElementsByTagName("c_time").item(0)
                            .getFirstChild().getNodeValue();
                    db_plcount = book.getElementsByTagName("c_plcount")
                            .item(0).getFirstChild().getNodeValue();
                    // Repeated years are folded: the first row keeps its full date and records its
                    // year, and a following row from the same year keeps only the part from the
                    // first "-" onward, so the year is dropped and the leading dash stays.
                    // tmp_old_year is local, so the first row of every page shows its year. A date
                    // without "-" makes substring throw.
                    tmp_cur_year = db_date.substring(0, db_date.indexOf("-"));
                    if ((tmp_old_year.length() > 0)
                            && tmp_cur_year.equalsIgnoreCase(tmp_old_year)) {
                        db_date = db_date.substring(db_date.indexOf("-"));
                    } else {
                        tmp_old_year = tmp_cur_year;
                    }

                    // An empty certification value becomes "0" so Integer.valueOf below does not
                    // fail on it.
                    if (db_userrz.length() == 0) {
                        db_userrz = "0";
                    }
                    // A message picture of zero or one character is treated as none.
                    if (db_lypic.length() <= 1) {
                        db_lypic = "";
                    }

                    // Every row is added with type 8 and the current mode; the last two arguments
                    // give no map address and the comment count.
                    adapter.addMddSignListView(8, c_afferent_lb, db_id,
                            db_sort, db_userno, db_username, db_userpic,
                            db_usersex, Integer.valueOf(db_userrz), db_linkid,
                            db_linkname, db_areaname, db_gls, db_glat,
                            db_glng, db_pic, db_lypic, db_lytxt, db_date, "",
                            db_plcount);
                    //和我无关的不需提取,提取自已的
                    if (c_afferent_lb == 3) {
                        // In mode 3 tmp_user is c_afferent_userno. While c_pub_cur_signhint is 1,
                        // the first row owned by the current user whose sort is not "3" is saved
                        // with UpdateSQLThink, and the hint is set to 2 so later rows and pages
                        // skip this step.
                        if (tmp_user.length() > 0) {
                            if (((pubapplication) getApplication()).c_pub_cur_signhint == 1) {
                                if (!db_sort.equalsIgnoreCase("3") && db_userno.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
                                    ((pubapplication) getApplication()).UpdateSQLThink(tmp_sort, tmp_type, db_userno, db_linkid, db_areano, db_areaname, db_date, db_pic, db_lypic);
                                    ((pubapplication) getApplication()).c_pub_cur_signhint = 2;
                                }
                            }
                        }
                        // When viewing one's own footprint, the first row's picture, or its
                        // message picture when the picture is empty, is stored once as user
                        // setting "2"; c_cur_photo_frist keeps this to once per screen instance.
                        if (((pubapplication) getApplication()).c_pub_cur_user
                                .equalsIgnoreCase(c_afferent_userno)) {
                            if (c_cur_photo_frist == 0) {
                                //更新数据库资料
                                tmp_setpic = db_pic;
                                if (tmp_setpic.length() == 0) {
                                    tmp_setpic = db_lypic;
                                }
                                try {
                                    // If the address cannot be converted, the raw picture value is
                                    // stored instead.
                                    tmp_setpic = ((pubapplication) getApplication()).getImageURI(tmp_setpic);
                                } catch (Exception ex) {
                                }
                                ((pubapplication) getApplication()).UpdateSQLUserSet(
                                        "2", ((pubapplication) getApplication()).c_pub_cur_user, tmp_setpic, "", "");
                                c_cur_photo_frist++;
                            }
                        }
                    } else if (c_afferent_lb == 4 && ((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(c_afferent_userno)) {
                        // Mode 4 runs the same one-time picture update under setting "8", but only
                        // when c_afferent_userno is the current user.
                        if (c_cur_photo_frist == 0) {
                            //更新数据库资料
                            tmp_setpic = db_pic;
                            if (tmp_setpic.length() == 0) {
                                tmp_setpic = db_lypic;
                            }
                            try {
                                tmp_setpic = ((pubapplication) getApplication()).getImageURI(tmp_setpic);
                            } catch (Exception ex) {
                            }
                            ((pubapplication) getApplication()).UpdateSQLUserSet(
                                    "8", ((pubapplication) getApplication()).c_pub_cur_user, tmp_setpic, "", "");
                            c_cur_photo_frist++;
                        }
                    }
                }
                tmp_return = true;
            } else {
                tmp_return = true;
            }
            // Exact string comparison: with a page size of 20, a date_count of "20" leaves paging
            // on, while "7", or a missing value that has already thrown, does not reach or fails
            // this test; a mismatch stops further page loads.
            if (!tmp_num.equalsIgnoreCase(date_count)) {
                endOfAlbums = true;
            }

        } catch (Exception e) {
        }
        // false means the parse threw; refreshsignlistview stores the value but still redraws and
        // hides the spinners.
        return tmp_return;
    }

    //删除足迹
    DialogInterface.OnClickListener userdel_select = new DialogInterface.OnClickListener() {
        // The dialog has a single item, so which 0 is the only delete case and the cancel button
        // has its own listener.
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0://删除数据
                    // Deleting needs a logged-in user; the tmp_curdel fields set by the long press
                    // say which post is affected.
                    if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
                        ((pubapplication) getApplication()).showpubToast("您还没有登陆，不能删除签名足迹！");
                    } else {
                        // For the user's own post, its photo files are deleted first and the
                        // server record only if the last file deletion returned true. A post with
                        // neither picture leaves tmp_return false, so the failure toast is shown
                        // and no server call is made.
                        if (((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(tmp_curdeluid)) {
                            boolean tmp_return = false;
                            try {
                                if (tmp_curdelpic.length() > 0) {
                                    tmp_return = ((pubapplication) getApplication()).deluserphotofile(tmp_curdelpic);
                                }
                                if (tmp_curdelsignpic.length() > 0) {
                                    tmp_return = ((pubapplication) getApplication()).deluserphotofile(tmp_curdelsignpic);
                                }
                                if (tmp_return) {
                                    // delusersigndata throws on a non-numeric distance or on
                                    // failures it does not handle itself; the catch below turns
                                    // that into the generic failure toast.
                                    delusersigndata("2", ((pubapplication) getApplication()).c_pub_cur_user, tmp_curdelid, tmp_curdelgls);
                                } else {
                                    ((pubapplication) getApplication()).showpubToast("对不起，签名足迹删除失败！");
                                }
                            } catch (Exception e) {
                                ((pubapplication) getApplication()).showpubToast("对不起，删除失败！");
                            }
                        } else {
                            // Someone else's post can be deleted only when the current user
                            // matches one of three string resources, and only after a confirmation
                            // dialog; everyone else gets a refusal toast.
                            if (((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser)) || ((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser)) || ((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))) {
                                new AlertDialog.Builder(MddSignList.this)
                                        .setTitle("警告")
                                        .setMessage("您是否要删除别人的签名足迹？")
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        boolean tmp_return = false;
                                                        try {
                                                            if (tmp_curdelpic.length() > 0) {
                                                                tmp_return = ((pubapplication) getApplication()).deluserphotofile(tmp_curdelpic);
                                                            }
                                                            if (tmp_curdelsignpic.length() > 0) {
                                                                tmp_return = ((pubapplication) getApplication()).deluserphotofile(tmp_curdelsignpic);
                                                            }
                                                            if (tmp_return) {
                                                                // The confirmed path deletes under the owner's id
                                                                // from the intent (c_afferent_userno) rather than
                                                                // the current user's id.
                                                                delusersigndata("2", c_afferent_userno, tmp_curdelid, tmp_curdelgls);
                                                            } else {
                                                                ((pubapplication) getApplication()).showpubToast("对不起，签名足迹删除失败！");
                                                            }
                                                        } catch (Exception e2) {
                                                            ((pubapplication) getApplication()).showpubToast("对不起，删除失败！");
                                                        }
                                                    }
                                                }).setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        }).show();
                            } else {
                                ((pubapplication) getApplication()).showpubToast("对不起，不能删除别人的签名足迹！");
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Stores the target post in the tmp_curdel fields before showing the dialog, because
     * userdel_select reads them later when an item is chosen.
     */
    private void delusersignselect(String tmp_id, String tmp_uid,
                                   String tmp_pic, String tmp_signpic, String tmp_gls) {
        tmp_curdelid = tmp_id;
        tmp_curdeluid = tmp_uid;
        tmp_curdelpic = tmp_pic;
        tmp_curdelsignpic = tmp_signpic;
        tmp_curdelgls = tmp_gls;

        String[] choices;
        AlertDialog dialog;
        choices = new String[1];
        choices[0] = "删除签名足迹";
        dialog = new AlertDialog.Builder(this).setIcon(
                android.R.drawable.ic_menu_more).setTitle("旅游结伴").setItems(
                choices, userdel_select).setNegativeButton(
                R.string.quxiao_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }).create();
        dialog.show();
    }

    /**
     * Runs synchronously on the caller's thread, which here is the UI thread inside dialog
     * callbacks. It posts the delete request and, on success, corrects the walked distance and
     * reloads page 1.
     */
    private void delusersigndata(String tmp_lb, String tmp_user, String tmp_id, String tmp_gls) throws Exception {
        // c_ac is the lowercase MD5 of a fixed prefix, the type and GetNowDate(1); c_acdate sends
        // the same date string, and GetNowDate is called once for each.
        String c_ac = MD5.lowMD5("DELPUBDATA_SALT_PLACEHOLDER_" + tmp_lb
                + ((pubapplication) getApplication()).GetNowDate(1));
        Map<String, String> map = new HashMap<String, String>();
        map.put("c_lb", tmp_lb);
        map.put("c_uid", tmp_user);
        map.put("c_id", tmp_id);
        map.put("c_gls", tmp_gls);
        map.put("c_ac", c_ac);
        map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));

        // The base address falls back from the API domain to the current web domain and then to
        // the default web domain, taking the first non-empty one.
        String tmp_weburl = ((pubapplication) getApplication()).c_pub_apijb_domain;
        if (tmp_weburl.length() == 0) {
            tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
        }
        if (tmp_weburl.length() == 0) {
            tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
        }
        String returnid = pubfunc.sendPostRequest(tmp_weburl + ((pubapplication) getApplication()).xml_m_delpubdata_url, map, "utf-8", 6);
        // "http_error_400" is reported as a network error, "1" as success, and any other reply as
        // failure.
        if (returnid.equalsIgnoreCase("http_error_400")) {
            ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
        } else if (returnid.equalsIgnoreCase("1")) {
            // On success a positive distance is subtracted from the cached walked total as floats;
            // for example "120.5" minus "3.5" is stored as "117.0". The total is then saved and
            // shown even when the distance is 0.
            if (tmp_gls.length() > 0) {
                if (Float.parseFloat(tmp_gls) > 0) {
                    ((pubapplication) getApplication()).c_pub_cur_walkkm = String.valueOf(Float.parseFloat(((pubapplication) getApplication()).c_pub_cur_walkkm) - Float.parseFloat(tmp_gls));
                }
                ((pubapplication) getApplication()).UpdateSQLUser_ZB(((pubapplication) getApplication()).c_pub_cur_user, "", "", ((pubapplication) getApplication()).c_pub_cur_walkkm);
                txt_mddrankinglist_gls.setText("行走公里数：" + ((pubapplication) getApplication()).c_pub_cur_walkkm + " 公里");
            }
            ((pubapplication) getApplication()).showpubToast("删除成功！");
            // The list is reloaded from page 1 so the deleted row disappears and the paging
            // counters reset.
            adapter.clean();
            load_Thread(2, 1, "1");
        } else {
            ((pubapplication) getApplication()).showpubToast("对不起，签名足迹删除失败1！");
        }
    }

    //添加签名足迹
    private void readmddsignadd() {
        // Mode 1 adds signs with sort "1" and every other mode uses "2"; the landmark and position
        // from the intent are passed on.
        String tmp_sort = "2";
        if (c_afferent_lb == 1){tmp_sort="1";}
        closeloadshowpar(true);
        Intent mainIntent = new Intent();
        mainIntent.setClass(MddSignList.this, MddSignAdd.class);
        Bundle bundle2 = new Bundle();
        bundle2.putString("c_go_type", "2");
        bundle2.putString("c_go_sort", tmp_sort);
        bundle2.putString("c_go_lmid", c_afferent_lmid);
        bundle2.putString("c_go_lmname", c_afferent_lmname);
        bundle2.putDouble("c_go_lat",c_afferent_lat);
        bundle2.putDouble("c_go_lng", c_afferent_lng);
        mainIntent.putExtras(bundle2);
        // The request code lets onActivityResult tell this result apart from the Umeng share
        // callbacks it also forwards.
        startActivityForResult(mainIntent, RETURN_SIGN_CODE);
        closeloadshowpar(false);
    }
    //微信分享开始
    private void sharezhujiweb() {
        // The share menu maps items 0 and 1 to WeChat, with the item index passed as tmp_byq, and
        // item 2 to the Umeng share panel.
        MMAlert.showAlert(this, getString(R.string.send_share), getResources()
						.getStringArray(R.array.send_share_item2), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
                            case 0:
                            case 1:
                                // WeChat is used only when its package is installed; progress_wait
                                // shows a wait dialog while the request is handed over.
                                if (((pubapplication) getApplication()).checkApkExist(MddSignList.this, "com.tencent.mm")) {
                                    weixinsendwebpage(0, whichButton);
                                    ((pubapplication) getApplication()).progress_wait(MddSignList.this, 3000, R.string.wait_message);
                                } else {
                                    ((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法分享！");
                                }
                                break;
                            case 2://umeng分享
                                readumengshare();
                                break;
                        }
                    }
                });
    }

    //微信分享网页
    private void weixinsendwebpage(int tmp_fs, int tmp_byq) {
        // The shared link is the footprint page for c_afferent_userno.
        String c_cur_tg_url = "http://m.trip-partner.example/zj/" + c_afferent_userno;
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = c_cur_tg_url;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = c_afferent_username + "的旅游足迹";//微信标题
            // sharezhujiweb is reached only from the mode 3 button, so the second description is
            // the one normally used.
            if (c_afferent_lb != 3) {
                msg.description = "已累计里程：" + c_afferent_gls + "公里，这里记录了我的旅游足迹，欢迎您来逛逛哦。";
            } else {
                msg.description = "旅游结伴手机应用中发现《" + c_afferent_username + "的旅游足迹》签名很精彩。";
            }

            //读取内存中的截屏图片
            Bitmap thumb;
            // The cached screenshot is reduced through PicdecodeFile_4 for the thumbnail; without
            // one the app icon is used.
            if (((pubapplication) getApplication()).c_pub_cur_main_bitmap != null) {
                thumb = ((pubapplication) getApplication()).PicdecodeFile_4(((pubapplication) getApplication()).c_pub_cur_main_bitmap, 100);
            } else {
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            }
            msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(thumb, false, 0, 100);

            // When the app was opened by a WeChat request (weixin_bundle set) or tmp_fs is 1, the
            // page goes back as a response and the whole app exits; otherwise a new request is
            // sent.
            if ((tmp_fs == 1) || (((pubapplication) getApplication()).weixin_bundle != null)) {
                GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
                resp.transaction = ((pubapplication) getApplication()).weixin_getTransaction();
                resp.message = msg;
                weixin_api.sendResp(resp);
                finish();
                pubapplication.getInstance().exit(0, 0);
            } else {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
                req.message = msg;
                // tmp_byq 1, the second menu item, sends to a chat session; 0, the first item,
                // posts to the timeline.
                if (tmp_byq == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;//发送给好友
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈

                }
                weixin_api.sendReq(req);
            }

        } catch (Exception e) {
            ((pubapplication) getApplication()).showpubToast("微信发送异常！");
        }
    }

    //刷新数据
    private void load_Thread(final int tmp_lb, final int tmp_show,
                             final String tmp_page) {
        // tmp_lb selects the job and becomes message.what, tmp_show 1 shows the overlay first, and
        // tmp_page is the page number as a string; page "1" also resets the paging state.
        cur_tmp_returnxml = "";
        if (tmp_show == 1) {
            closeloadshowpar(true);
        }
        // The network calls run on a new thread; the only results it sends back are the message
        // and the fields it writes directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare gives this worker a looper; quit is called before loop, so loop returns
                // at once and the thread ends after posting.
                Looper.prepare();
                String cur_tmp_returnxml = "";
                Message msg = new Message();
                msg.what = tmp_lb;
                Bundle bundle = new Bundle();
                switch (tmp_lb) {
                    case 1:
                        //读取好友信息
                        cur_tmp_returnxml = ((pubapplication) getApplication()).readwebwdhydata("6", ((pubapplication) getApplication()).c_pub_cur_user, "1", "");
                        // An empty reply causes one more friend-list request with "1" as the last
                        // argument.
                        if (cur_tmp_returnxml.length() < 1) {
                            cur_tmp_returnxml = ((pubapplication) getApplication()).readwebwdhydata("6", ((pubapplication) getApplication()).c_pub_cur_user, "1", "1");
                        }
                        ((pubapplication) getApplication()).readwebwdhytoxml(cur_tmp_returnxml);
                        // These field writes happen on the worker and are read by the handler
                        // after message 1 arrives.
                        c_cur_userlist = ((pubapplication) getApplication()).c_pub_cur_hyuserlist;
                        c_cur_userlistall = ((pubapplication) getApplication()).c_pub_cur_hyuserlistall;
                        break;
                    case 2:
                        // The paging reset for page 1 happens here on the worker, before the XML
                        // reaches the parser on the main thread.
                        if (tmp_page.equalsIgnoreCase("1")) {
                            //重新赋值
                            endOfAlbums = false;
                            coefficient = 1;
                            m_cur_listitem = 0;
                            m_cur_listitemcount = m_cur_pagenum;
                        }
                        // Mode 3 filters by owner with "0" in the seventh argument; mode 4 filters
                        // by the friend list and landmark modes by landmark id and mode, both with
                        // "3".
                        if (c_afferent_lb == 3) {
                            cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8",
                                    "", "", c_afferent_userno, "", "2", "0",
                                    "", String.valueOf(m_cur_pagenum), tmp_page, 0);
                        } else if (c_afferent_lb == 4) {
                            cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8",
                                    "", "", "", c_cur_userlist, "2", "3", "",
                                    String.valueOf(m_cur_pagenum), tmp_page, 0);
                        } else {
                            cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8",
                                    c_afferent_lmid, String.valueOf(c_afferent_lb),
                                    "", "", "2", "3", "",
                                    String.valueOf(m_cur_pagenum), tmp_page, 0);
                        }

                        // An empty reply repeats the same request once with 1 as the final
                        // argument; if that is also empty, an empty string is posted.
                        if (cur_tmp_returnxml.length() < 1) {
                            if (c_afferent_lb == 3) {
                                cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8",
                                        "", "", c_afferent_userno, "", "2",
                                        "0", "",
                                        String.valueOf(m_cur_pagenum), tmp_page, 1);
                            } else if (c_afferent_lb == 4) {
                                cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8",
                                        "", "", "", c_cur_userlist, "2", "3", "",
                                        String.valueOf(m_cur_pagenum), tmp_page, 1);
                            } else {
                                cur_tmp_returnxml = ((pubapplication) getApplication()).readwebmddsignlistdata("8",
                                        c_afferent_lmid, String.valueOf(c_afferent_lb),
                                        "", "", "2", "3", "",
                                        String.valueOf(m_cur_pagenum), tmp_page, 1);
                            }

                        }

                        // The XML travels to the handler under "msg_a"; message 1 carries no
                        // bundle.
                        bundle.putString("msg_a", cur_tmp_returnxml);
                        msg.setData(bundle);
                        break;
                }
                load_handler.sendMessage(msg);

                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Opens the Umeng share panel for four platforms with the app icon as the image and the
     * footprint link in both the title text and the target URL.
     */
    private void readumengshare() {
        String tmp_url = ((pubapplication) getApplication()).c_pub_webdomain_m + "/zj/" + c_afferent_userno;
        String tmp_title = "我正在使用“旅游结伴”手机应用，发现《" + c_afferent_username + "的旅游足迹》签名很精彩，推荐给大家。有兴趣看看："
                + tmp_url;
        UMImage urlImage = new UMImage(MddSignList.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        new ShareAction(this).setDisplayList(
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
                .setContentList(new ShareContent(), new ShareContent())
                .withMedia(urlImage).withTitle(tmp_title).withTargetUrl(tmp_url)
                .setListenerList(umShareListener, umShareListener).open();
    }

    /**
     * Showing takes effect immediately; hiding is posted 100 ms later through a Handler bound to
     * the calling thread's looper, so it must be called from a looper thread such as the UI
     * thread.
     */
    private void closeloadshowpar(boolean b_flag) {
        if (b_flag) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            Handler closetimer = new Handler();
            closetimer.postDelayed(new Runnable() {
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 100);
        }
    }

    //签名返回
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a sign is added successfully, the walked distance label is refreshed from the
        // application's cached total and page 1 is reloaded.
        switch (requestCode) {
            case RETURN_SIGN_CODE:
                if (resultCode == RESULT_OK) {
                    //显示公里数
                    txt_mddrankinglist_gls.setText("行走公里数：" + ((pubapplication) getApplication()).c_pub_cur_walkkm + " 公里");

                    //刷新数据
                    adapter.clean();
                    load_Thread(2, 1, "1");
                }
                break;
        }
        // Every result is also passed to the superclass and to UMShareAPI so the Umeng share flow
        // gets its callbacks.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Frees the shared screenshot held by the application; a bitmap that is already recycled is
     * left referenced rather than set to null.
     */
    private void bitmaptonull() {
        if (((pubapplication) getApplication()).c_pub_cur_main_bitmap != null) {
            if (!((pubapplication) getApplication()).c_pub_cur_main_bitmap.isRecycled()) {
                ((pubapplication) getApplication()).c_pub_cur_main_bitmap.recycle();
                ((pubapplication) getApplication()).c_pub_cur_main_bitmap = null;
                System.gc();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The shared screenshot is released and the image cache cleared and closed before the
        // activity is torn down.
        this.bitmaptonull();
        if (mImageFetcher != null) {
            mImageFetcher.clearCache();
            mImageFetcher.closeCache();
        }
        super.onDestroy();
    }

    //umeng分享返回
    private UMShareListener umShareListener = new UMShareListener() {
        // All three Umeng callbacks only show a toast; the list is not changed.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ((pubapplication) getApplication()).showpubToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ((pubapplication) getApplication()).showpubToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ((pubapplication) getApplication()).showpubToast("分享取消");
        }
    };
}
