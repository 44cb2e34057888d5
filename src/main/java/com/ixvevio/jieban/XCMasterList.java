/*
 * Shows a paged list of trip records loaded from the network, with pull-to-refresh, a toggle
 * between everyone's entries and the logged-in user's own, and per-row delete and
 * convert-to-travel-note actions. onCreate reads the intent extras and shows a loading overlay,
 * then runs onInit 50 ms later, which wires the pull layout, buttons and list and starts the first
 * load. load_Thread fetches XML on a worker thread and posts it to load_handler, which calls
 * refreshxclistview on the main thread to reset or append adapter rows. The paging counters are
 * advanced by the scroll listener and reset by every type-1 refresh, and mInLoading ties the pull
 * callbacks to pull_mHandler and pull_dataloaded.
 */
package com.ixvevio.jieban;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * The interface onItemClick below is left empty; row taps reach the anonymous listener that
 * readlistview_xc installs on the list.
 */
public class XCMasterList extends Activity implements PullRefreshLayout.OnPullListener,
        PullRefreshLayout.OnPullStateListener ,AdapterView.OnItemClickListener{

    /**
     * Holds the list rows; it is created empty in readlistview_xc and filled by readwebxcdatatoxml
     * in refreshxclistview.
     */
    ListMasterAdapter adapter;
    ListMasterAdapter mSJadapter;
    ListView mListView;
    TextView txt_xcmasterlist_listTitle;
    RelativeLayout rlay_xcmasterlist_footer;
    //传入参数
    private IWXAPI weixin_api; //生成与程序的IWXAPI对象
    /**
     * Owner filter from the "c_m_userno" extra. Bundle.getString returns null when the extra is
     * absent, which is why onInit copies it into cur_tmp_where_user only when it is non-null.
     */
    private String c_afferent_userno = "";
    /**
     * Passed as the first argument of every readwebxcdata call, so it selects the list type for
     * the whole screen.
     */
    private int c_afferent_sort=1;          //列表类型
    private int c_afferent_isone=0;          //读取是否是指定行程
    private double c_afferent_lat=0;     //指定当前坐标 纬度
    private double c_afferent_lng=0;     //指定当前坐标 经度
    private String c_afferent_xc_msg = ""; //行程玩法的传递行程信息
    /**
     * User filter used by every later load: the personal button, paging and pull-refresh. The
     * personal button switches it between empty and the current user.
     */
    private String cur_tmp_where_user = "";
    private String cur_tmp_returnxml = "";
    /**
     * Full-size loading overlay added over listyj_RLayout; it is also handed to the adapter, and
     * is hidden at once by refreshxclistview or after 1 s by closeloadshowpar(false).
     */
    private View loadshowFramelayout = null;
    private RelativeLayout listyj_RLayout = null;
    //分页显示开始
    private int coefficient = 1;
    /**
     * Row count at which the last page request fired. onScroll fires many times at the same
     * position, so a request is made only when this differs from the new last visible position.
     */
    private int m_cur_listitem = 0 ;
    /**
     * Row count expected after the pages requested so far; paging fires when the last visible
     * position equals it, and each request adds 20. Example: 20 rows, first visible 12, 8 visible,
     * so 12 + 8 = 20 matches and page 2 is requested, raising this to 40.
     */
    private int m_cur_listitemcount = 20 ;
    /**
     * Copied from the application's c_pub_tmp_boolean after each parse; while true, no further
     * pages are requested until a type-1 refresh clears it.
     */
    private boolean endOfAlbums = false ;
    //消息动作类型
    private final int MSG_LOADJB = 99;  //关闭加载动画
    private final int MSG_MOVENAV_U = 98;
    private final int MSG_MOVENAV_D = 97;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, or Android throws when the
        // window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xcmasterlist);
        // Registers this activity with the application object.
        pubapplication.getInstance().addActivity(this);
        weixin_api = WXAPIFactory.createWXAPI(this,"YOUR_WEIXIN_APP_ID",false);
        //读取参数
        Bundle bundle = this.getIntent().getExtras();
        // Each extra falls back to null, 0 or 0.0 when it is missing from the bundle.
        c_afferent_userno = bundle.getString("c_m_userno");
        c_afferent_sort = bundle.getInt("c_m_sort");
        c_afferent_isone = bundle.getInt("c_m_isone");
        c_afferent_lat = bundle.getDouble("c_m_lat");
        c_afferent_lng = bundle.getDouble("c_m_lng");
        c_afferent_xc_msg = bundle.getString("xc_msg");
        //加载缓动画
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        listyj_RLayout = (RelativeLayout) findViewById(R.id.listyj_RLayout);
        // The overlay is attached at full size and then hidden at once, so closeloadshowpar only
        // has to toggle its visibility.
        listyj_RLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
        //底部加载提示
        rlay_xcmasterlist_footer = (RelativeLayout)findViewById(R.id.rlay_xcmasterlist_footer);
        rlay_xcmasterlist_footer.setVisibility(View.GONE);
        //初始化标题
        txt_xcmasterlist_listTitle = (TextView)findViewById(R.id.txt_xcmasterlist_listTitle);
        //加载数据
        closeloadshowpar(true);
        // The overlay is shown first; onInit is posted to run after onCreate returns, and the
        // overlay is hidden 1 s after onInit finishes.
        Handler objHandlerInit = new Handler();
        objHandlerInit.postDelayed(new Runnable() {
            public void run() {
                onInit();
                closeloadshowpar(false);
            }
        }, 50);
    }
    /*
       初始化下拉刷新、按钮及列表
    */
    private void onInit() {
        //设置下拉显示高度
        PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);    //获取预拉控件高度，作下拉刷新显示等用
        // The rotate animations flip the pull arrow: up when the layout is pulled far enough to
        // refresh, down when it is pushed back.
        mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_xcmasterlist);
        mPullLayout.setOnActionPullListener(this);
        mPullLayout.setOnPullStateChangeListener(this);

        // Views inside the pull header; onSnapToTop swaps the icon for the progress view, and
        // pull_dataloaded swaps them back.
        mProgress = findViewById(android.R.id.progress);
        mActionImage = findViewById(android.R.id.icon);
        mActionText = (TextView) findViewById(R.id.pull_note);
        mTimeText = (TextView) findViewById(R.id.refresh_time);
        mActionText.setText(R.string.note_pull_down);
        //返回按钮
        final ImageView img_xcmasterlist_return = (ImageView) findViewById(R.id.img_xcmasterlist_return);
        img_xcmasterlist_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                finish();
            }
        });
        //个人按钮
        final ImageView img_xcmasterlist_my = (ImageView) findViewById(R.id.img_xcmasterlist_my);
        img_xcmasterlist_my.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // When logged in, a tap switches the filter between the current user and empty,
                // changing the icon and title to match. It then reloads page 1 as type 1, so
                // paging resets, and scrolls to the top. When not logged in, the login screen
                // opens instead.
                if(((pubapplication) XCMasterList.this.getApplication()).c_pub_cur_user.length()>0){
                    if (cur_tmp_where_user.length()>0){
                        img_xcmasterlist_my.setImageResource(R.drawable.nav_my);
                        cur_tmp_where_user = "";
                        txt_xcmasterlist_listTitle.setText(getResources().getString(R.string.txt_xc_name));
                    }else{
                        img_xcmasterlist_my.setImageResource(R.drawable.nav_more);
                        cur_tmp_where_user = ((pubapplication) XCMasterList.this.getApplication()).c_pub_cur_user;
                        txt_xcmasterlist_listTitle.setText("我的" + getResources().getString(R.string.txt_xc_name));
                    }
                    // Type 1 makes refreshxclistview clear the adapter and reset the paging
                    // counters; the final 1 shows the overlay during the fetch.
                    load_Thread(1,cur_tmp_where_user,"1",1);
                    mListView.scrollTo(0,0);
                    mListView.setSelection(0);
                }else{
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(XCMasterList.this,UserLogin.class);
                    startActivity(mainIntent);
                    ((pubapplication) XCMasterList.this.getApplication()).showpubToast("请先登陆才能查看您的动态！");
                }
            }
        });
        //处理列表显示
        readlistview_xc();
        //调用线程读取调取
        if (c_afferent_userno != null) {cur_tmp_where_user = c_afferent_userno;}
        // The first load passes the raw extra, which may be null, while later loads use
        // cur_tmp_where_user, which stays empty in that case.
        load_Thread(1,c_afferent_userno,"1",1);
    }
    /*
        读取行程表
    */
    private void readlistview_xc(){
        // The adapter starts with a null list and gets its rows from readwebxcdatatoxml, so it
        // must exist before the first load result arrives.
        mListView = (ListView) this.findViewById(R.id.searchList);
        // 生成适配器，数组===》ListItem
        adapter = new ListMasterAdapter(
                weixin_api
                ,this                               //当前界面。
                ,mListView                      //列表对象。
                ,null                               //列表值。
                ,loadshowFramelayout     //加载动画的对象。
                ,((pubapplication) getApplication()).c_pub_cur_user //当前登陆的用户id
                ,((pubapplication) getApplication()).c_pub_cur_displaymetrics       //屏幕宽高大小
                ,(pubapplication)getApplication()
        );
        // 添加并且显示
        mListView.setAdapter(adapter);
        // 滚动到底部时分页加载
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            // Runs on every scroll frame; all conditions must hold to request the next page.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 计算最后可见条目的索引
                int _lastItem = firstVisibleItem + visibleItemCount;
                // 所有的条目已经和最大条数相等，则为最后一条
                if (_lastItem> 0
                        && totalItemCount> 0
                        && (_lastItem) ==m_cur_listitemcount
                        && !endOfAlbums
                        && (m_cur_listitem != _lastItem)
                        && ((pubapplication) XCMasterList.this.getApplication()).isNetworkAvailable()
                        )
                {
                    // Recording the position and bumping the counters before the request starts
                    // keeps later onScroll calls at the same spot from requesting the same page
                    // again.
                    m_cur_listitem = _lastItem;
                    rlay_xcmasterlist_footer.setVisibility(View.VISIBLE);
                    m_cur_listitemcount +=20;
                    coefficient += 1;
                    // Type 3 appends without clearing; coefficient is the 1-based page number. The
                    // footer is shown instead of the overlay, since the final argument is 0.
                    load_Thread(3,cur_tmp_where_user,String.valueOf(coefficient),0);
                }
            }
        });
        // The row's delete and share icons get their listeners only when the row is tapped, so
        // they respond after one tap on the row. Each tap replaces the listeners, because
        // setOnClickListener keeps only one.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final ListViewModel model = (ListViewModel) adapter.getItem(position);
                String cid = model.list_model_id;
                // Rows with an empty or non-positive id get no action listeners.
                if (cid.length()!=0 && Integer.parseInt(cid) >0){
                    //处理删除行程的动作
                    final ImageView img_m_listyj_del = (ImageView) v.findViewById(R.id.img_m_xcmasterlist_del);
                    img_m_listyj_del.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View v) {
                            Dialog dialog = new AlertDialog.Builder(XCMasterList.this)
                                    .setTitle(R.string.hint_title)
                                    .setMessage(R.string.btn_delhint)
                                    .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Checked in order: logged in, row owner equals the
                                            // current user ignoring case, then Wi-Fi. Only then is
                                            // delwebmasterdata called; on success the list reloads
                                            // from page 1 with paging reset.
                                            if (((pubapplication) XCMasterList.this.getApplication()).c_pub_cur_user.length() != 0)
                                            {
                                                if (model.list_model_user.equalsIgnoreCase(((pubapplication) XCMasterList.this.getApplication()).c_pub_cur_user)){
                                                    if(((pubapplication) XCMasterList.this.getApplication()).isNetworkWifi())
                                                    {
                                                        try
                                                        {
                                                            // An exception from the delete call produces the
                                                            // same network-error toast as having no Wi-Fi.
                                                            if(((pubapplication)XCMasterList.this.getApplication()).delwebmasterdata("1",model.list_model_user,model.list_model_id,""))
                                                            {
                                                                //删除成功重新读取listview
                                                                load_Thread(1,cur_tmp_where_user,"1",1);
                                                            }
                                                            else
                                                            {
                                                                ((pubapplication) XCMasterList.this.getApplication()).showpubToast("对不起，行程数据删除失败！");
                                                            }
                                                        }
                                                        catch(Exception e)
                                                        {
                                                            ((pubapplication) XCMasterList.this.getApplication()).showpubToast("对不起，网络错误无法删除！");
                                                        }
                                                    }else{
                                                        ((pubapplication) XCMasterList.this.getApplication()).showpubToast("对不起，网络错误无法删除！");
                                                    }
                                                }else{
                                                    ((pubapplication) XCMasterList.this.getApplication()).showpubToast("对不起，您不能删除别人的行程！");
                                                }
                                            }else{
                                                ((pubapplication) XCMasterList.this.getApplication()).showpubDialog(XCMasterList.this,"","对不起，您还没有登陆！");
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }).create();
                            dialog.show();

                        }
                    });
                    //处理转发游记
                    final ImageView img_m_xcmasterlist_fx = (ImageView) v.findViewById(R.id.img_m_xcmasterlist_fx);
                    img_m_xcmasterlist_fx.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View v) {
                            // Only the row's owner can convert it; the confirm button shows the
                            // overlay, calls savewebyjdata, and on success opens ArticleList
                            // filtered to the current user with sort 2.
                            if(((pubapplication) XCMasterList.this.getApplication()).c_pub_cur_user.equalsIgnoreCase(model.list_model_user)){
                                Dialog dialog = new AlertDialog.Builder(XCMasterList.this)
                                        .setTitle(R.string.hint_title)
                                        .setMessage(R.string.btn_zfyjhint)
                                        .setPositiveButton(R.string.ok_btn, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                closeloadshowpar(true);
                                                try{
                                                    if(((pubapplication) XCMasterList.this.getApplication()).savewebyjdata("1",((pubapplication) XCMasterList.this.getApplication()).c_pub_cur_user,model.list_model_id)){
                                                        ((pubapplication) XCMasterList.this.getApplication()).showpubToast("生成游记成功！");
                                                        Intent mainIntent = new Intent();
                                                        mainIntent.setClass(XCMasterList.this,ArticleList.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("c_m_userno",((pubapplication) XCMasterList.this.getApplication()).c_pub_cur_user);
                                                        bundle.putInt("c_m_sort", 2);
                                                        bundle.putString("c_m_title","我发布的游记");
                                                        mainIntent.putExtras(bundle);
                                                        startActivity(mainIntent);
                                                    }else{
                                                        ((pubapplication) XCMasterList.this.getApplication()).showpubToast("对不起，生成游记失败！");
                                                    }
                                                }catch (Exception e){
                                                    ((pubapplication) XCMasterList.this.getApplication()).showpubToast("对不起，生成游记失败！");
                                                }
                                                // Runs whether the save succeeded, failed or threw,
                                                // so the overlay goes away 1 s later in every case.
                                                closeloadshowpar(false);
                                            }
                                        })
                                        .setNegativeButton(R.string.no_btn, new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).create();
                                dialog.show();
                            }else{
                                ((pubapplication) XCMasterList.this.getApplication()).showpubToast("对不起，该行程不是您的，不能转发至游记！");
                            }
                        }
                    });
                }
            }
        });

    }
    /*
        刷新行程列表数据
    */
    private void refreshxclistview(String tmp_xml,int tmp_lb){
        // tmp_lb 1 clears the rows and paging state before parsing; tmp_lb 3 leaves them, so the
        // parsed rows are appended.
        if (tmp_lb==1){
            adapter.clean();
            coefficient = 1;
            m_cur_listitem = 0 ;
            m_cur_listitemcount = 20 ;
            endOfAlbums = false;
        }
        ((pubapplication) getApplication()).readwebxcdatatoxml(1,tmp_xml,"20",adapter);
        // endOfAlbums is read right after the parse; once true, the scroll listener stops
        // requesting pages.
        endOfAlbums = ((pubapplication) getApplication()).c_pub_tmp_boolean;
        adapter.notifyDataSetChanged();
        rlay_xcmasterlist_footer.setVisibility(View.GONE);
        // Hides the overlay at once, unlike closeloadshowpar(false), which waits 1 s.
        loadshowFramelayout.setVisibility(View.GONE);
    }
    /*
     在WiFi下且开启了自动上传时，查询当前用户是否有未上传的行程数据
   */
    private void checkwifiuploadfile(){
        // Returns early unless a user is logged in, the network is Wi-Fi, and the auto-upload flag
        // is "1".
        if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){return;}
        //没有wifi则退出
        if (!((pubapplication)getApplication()).isNetworkWifi()){return;}
        //如果Auto是否自动上传是no不能上传的话
        if (!((pubapplication)getApplication()).c_pub_cur_iswifiup.equalsIgnoreCase("1")){return;}
        // Selects one master row with isoff 1 or 9 and isopen 1 that has detail rows with ispush 0
        // for the current user, who is bound to the vno placeholder.
        String sql = "SELECT * FROM ixvevio_XCmaster where (isoff=1 or isoff=9) and isopen=1 ";
        sql += " and autoid in (SELECT distinct useridxc FROM "+ "ixvevio_XCdetail"
                + " where ispush=0 and vno=?)";
        sql += " limit 1";
        SQLiteDatabase db = ((pubapplication) getApplication()).pub_mOpenHelper.getWritableDatabase();
        Cursor myCursor_read = db.rawQuery(sql, new String[]{((pubapplication) getApplication()).c_pub_cur_user});
        myCursor_read.moveToFirst();
        myCursor_read.close();
    }


    /*
       调用线程对象处理web访问
    */
    private void load_Thread(final int tmp_lb,final String tmp_user,final String tmp_page,final int tmp_load){
        // When offline, only a toast is shown; no thread starts and no message reaches
        // load_handler.
        if (((pubapplication) getApplication()).isNetworkAvailable())
        {
            // The shared field is cleared before the worker starts. Each worker keeps its own
            // result in a local variable.
            cur_tmp_returnxml = "";
            // Only loads that ask for it show the overlay; paging passes 0 and relies on the
            // footer.
            if (tmp_load==1){closeloadshowpar(true);}//显示加载
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // This worker thread prepares its own Looper before building the message.
                    // Its looper is told to quit, so Looper.loop() below returns. The result is posted to
                    // load_handler, which is created on the main thread with the activity, so the
                    // list is only touched on the UI thread.
                    Looper.prepare();           // 绑定当前线程
                    Message msg = new Message();
                    // The load type is carried in msg.what so that load_handler can tell a reset
                    // from an append.
                    msg.what = tmp_lb;
                    Bundle bundle = new Bundle();
                    switch (tmp_lb){
                        case 1:
                        case 3:
                            // If the first fetch returns an empty string, it is repeated with the
                            // final argument 1, and that second result is used whatever it is.
                            String tmp_returnxml = ((pubapplication) getApplication()).readwebxcdata(c_afferent_sort,1,tmp_user,"20",tmp_page,0);
                            if (tmp_returnxml.length()<1){
                                tmp_returnxml = ((pubapplication) getApplication()).readwebxcdata(c_afferent_sort,1,tmp_user,"20",tmp_page,1);
                            }
                            bundle.putString("msg_a", tmp_returnxml);
                            msg.setData(bundle);
                            break;
                    }
                    load_handler.sendMessage(msg);
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            });
            t.start();
        } else {
            ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
        }
    }
    /*
         消息动作处理
     */
    private Handler load_handler = new Handler() {
        // Runs on the main thread, because the handler is created when the activity is
        // constructed. Types 1 and 3 forward the XML, and msg.what decides in refreshxclistview
        // whether to reset.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 3:
                    Bundle bundle = msg.getData();
                    String tmp_xml = bundle.getString("msg_a");
                    refreshxclistview(tmp_xml,msg.what);
                    break;
                case MSG_LOADJB:
                    closeloadshowpar(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /*
        开启或关闭加载动作缓动画
    */
    private void closeloadshowpar(boolean b_flag){
        // A show takes effect at once, while a hide is delayed 1 s. A pending hide is not
        // cancelled by a later show, so the overlay can disappear 1 s after a hide request even if
        // a load started in between.
        if (b_flag) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        }else{
            //关闭加载
            Handler objHandlerLoad = new Handler();
            objHandlerLoad.postDelayed(new Runnable() {
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }
    /*
        调用友盟统计
    */
    @Override
    protected void onResume() {
        // TOP_SHOW_HEIGHT is a static field, so it is assigned again each time this screen resumes
        // as well as in onInit.
        PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);//获取需添加显示列表的高度
        super.onResume();
        // The analytics agent's onResume and onPause calls are paired to mark this screen's
        // session.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Nothing beyond the default teardown is done here.
        super.onDestroy();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Not registered on the list; taps are handled by the listener set in readlistview_xc.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * 下拉刷新
     */
    private PullRefreshLayout mPullLayout;
    private View mProgress;
    private View mActionImage;
    private TextView mActionText;
    private TextView mTimeText;
    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;

    /**
     * True from onSnapToTop until pull_dataloaded; while it is set, the pull-out and pull-in
     * callbacks leave the header unchanged.
     */
    private boolean mInLoading = false;

    //处理事件信息
    private Handler pull_mHandler = new Handler() {
        // Message 1 starts a full reload and schedules message 2 for 1 s later. The pull header is
        // closed by that timer, not by the arrival of the load result. Example: a snap at 0 ms
        // starts the load, and the header closes at about 1000 ms.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 加载数据
                    load_Thread(1,cur_tmp_where_user,"1",1);
                    pull_mHandler.sendEmptyMessageDelayed(2, 1000);
                    break;
                case 2:
                    // 数据加载完成
                    pull_dataloaded();
                    break;
            }
        }
    };

    private void pull_dataloaded() {
        if (mInLoading) {
            mInLoading = false;
            // Stopping in the action view is turned off before hideActionView, so the header can
            // collapse.
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();

            mActionImage.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            // If the finger still holds the layout pulled out, the header goes straight back to
            // the release-to-refresh state.
            if (mPullLayout.isPullOut()) {
                mActionText.setText(R.string.note_pull_refresh);
                mActionImage.clearAnimation();
                mActionImage.startAnimation(mRotateUpAnimation);
            } else {
                mActionText.setText(R.string.note_pull_down);
            }
            mTimeText.setText(getString(R.string.note_update_at, ((pubapplication) getApplication()).GetNowDate(2)));
        }
    }

    @Override
    public void onPullOut() {
        // Ignored while a refresh is running, so the spinner is not replaced by the arrow.
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_refresh);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateUpAnimation);
        }
    }

    @Override
    public void onPullIn() {
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_down);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateDownAnimation);
        }
    }

    @Override
    public void onSnapToTop() {
        // The flag blocks a second snap from starting another load; the load itself is started
        // through pull_mHandler message 1.
        if (!mInLoading) {
            mInLoading = true;
            mPullLayout.setEnableStopInActionView(true);

            mActionImage.clearAnimation();
            mActionImage.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mActionText.setText(R.string.note_pull_loading);
            pull_mHandler.sendEmptyMessage(1);
        }
    }

}
