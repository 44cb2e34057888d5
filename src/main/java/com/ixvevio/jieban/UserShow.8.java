package com.ixvevio.jieban;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import com.ixvevio.jieban.tools.MMAlert;
import com.ixvevio.jieban.tools.PullRefreshLayout;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UserShow extends FragmentActivity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener
{
    private IWXAPI weixin_api;

    Bitmap c_tmp_cur_bitmap;
    ImageView img_userlogo, img_usershow_walkpic;

    /**
     * One six-entry picture array per slot a, b and c. The matching c_dt_* fields below hold that
     * slot's id, text and comment count.
     */
    String c_cur_array_pic_a[] = { "", "" , "", "", "", "" };
    String c_cur_array_pic_b[] = { "", "" , "", "", "", "" };
    String c_cur_array_pic_c[] = { "", "" , "", "", "", "" };

    String c_dt_id_a = "";
    String c_dt_text_a = "";
    String c_dt_plcount_a = "";

    String c_dt_id_b = "";
    String c_dt_text_b = "";
    String c_dt_plcount_b = "";

    String c_dt_id_c = "";
    String c_dt_text_c = "";
    String c_dt_plcount_c = "";

    String c_afferent_userno = "";
    String c_afferent_username = "";
    String c_afferent_userlogo = "";

    private PullRefreshLayout mPullLayout;
    private View loadshowFramelayout = null;
    private boolean mInLoading = false;

    /**
     * tmp_n picks slot 1, 2 or 3. Any other value sends only the common extras, with no pictures,
     * text or id. tmp_x is the picture index to open first.
     */
    private void readshowdtpic(final int tmp_n, int tmp_x) {
        Intent mainIntent = new Intent();
        Bundle bundle = new Bundle();
        mainIntent.setClass(UserShow.this, PhotoViewPage.class);
        bundle.putString("c_pic", "");
        bundle.putString("c_tag", "");
        bundle.putInt("c_item", tmp_x);
        bundle.putInt("c_ly", 3);
        bundle.putInt("c_fs", 3);

        switch (tmp_n) {
            case 1:
                bundle.putStringArray("c_array_pic", c_cur_array_pic_a);
                bundle.putString("c_text", c_dt_text_a);
                bundle.putString("c_id", c_dt_id_a);
                bundle.putString("c_uid", c_afferent_userno);
                bundle.putString("c_plnum", c_dt_plcount_a);
                break;
            case 2:
                bundle.putStringArray("c_array_pic", c_cur_array_pic_b);
                bundle.putString("c_text", c_dt_text_b);
                bundle.putString("c_id", c_dt_id_b);
                bundle.putString("c_uid", c_afferent_userno);
                bundle.putString("c_plnum", c_dt_plcount_b);
                break;
            case 3:
                bundle.putStringArray("c_array_pic", c_cur_array_pic_c);
                bundle.putString("c_text", c_dt_text_c);
                bundle.putString("c_id", c_dt_id_c);
                bundle.putString("c_uid", c_afferent_userno);
                bundle.putString("c_plnum", c_dt_plcount_c);
                break;
        }

        mainIntent.putExtras(bundle);
        UserShow.this.startActivity(mainIntent);
    }

    private void readsharepub() {
        // The first non-empty of three domain settings wins.
        String tmp_weburl = ((pubapplication)getApplication()).c_pub_apijb_domain;
        if (tmp_weburl.length() == 0) {
            tmp_weburl = ((pubapplication)getApplication()).c_pub_cur_webmain_m;
        }
        if (tmp_weburl.length() == 0) {
            tmp_weburl = ((pubapplication)getApplication()).c_pub_webdomain_m;
        }

        // Example: domain "D" and user number "42" give "D/blog/42".
        final String c_cur_share_url = tmp_weburl+"/blog/"+c_afferent_userno;

        MMAlert.showAlert(UserShow.this, getString(R.string.send_share),
                getResources().getStringArray(R.array.send_share_item2), null,
                new MMAlert.OnAlertSelectId() {
                    public void onClick(int whichButton) {
                        switch(whichButton) {
                            case 0:
                            case 1:
                                // WeChat sharing needs the WeChat package installed; otherwise
                                // only a toast is shown.
                                if (((pubapplication)getApplication()).checkApkExist(UserShow.this,"com.tencent.mm")) {
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = c_cur_share_url;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = c_afferent_username + "的旅游微网站";
                                    msg.description = "记录了"+c_afferent_username+"的旅途精彩记忆，快来看看吧！";

                                    Bitmap c_temp_senduser_thumb = null;
                                    if (c_afferent_userlogo.length() > 1) {
                                        // A remote logo (http prefix) is first resolved through
                                        // getImageURI; if that throws, tmp_pic stays empty and the
                                        // decode below is left to yield whatever it yields,
                                        // possibly null.
                                        if(c_afferent_userlogo.toLowerCase().substring(0,7).equalsIgnoreCase("http://")){
                                            String tmp_pic = "";
                                            try {
                                                tmp_pic = ((pubapplication)getApplication()).getImageURI(c_afferent_userlogo);
                                            } catch (Exception e) {}
                                            c_temp_senduser_thumb = ((pubapplication)getApplication()).PicdecodeFile_2(tmp_pic,40,40);
                                        } else {
                                            c_temp_senduser_thumb = ((pubapplication)getApplication()).PicdecodeFile_2(c_afferent_userlogo,40,40);
                                        }
                                    } else {
                                        if (((pubapplication)getApplication()).c_pub_cur_locpic.length() > 0) {
                                            c_temp_senduser_thumb = ((pubapplication)getApplication()).PicdecodeFile_2(((pubapplication)getApplication()).c_pub_cur_locpic,40,40);
                                        } else {
                                            if (((pubapplication)getApplication()).c_pub_cur_pic.length() > 0) {
                                                String tmp_pic = "";
                                                try {
                                                    tmp_pic = ((pubapplication)getApplication()).getImageURI(((pubapplication)getApplication()).c_pub_cur_pic);
                                                } catch (Exception e) {}
                                                c_temp_senduser_thumb = ((pubapplication)getApplication()).PicdecodeFile_2(tmp_pic,40,40);
                                            }
                                        }
                                    }

                                    // Any path above can leave the thumbnail null, so the app icon
                                    // is the last fallback and thumbData always gets a bitmap.
                                    if (c_temp_senduser_thumb == null) {
                                        c_temp_senduser_thumb = BitmapFactory.decodeResource(UserShow.this.getResources(), R.drawable.icon);
                                    }

                                    msg.thumbData = ((pubapplication)getApplication()).bmpToByteArray(c_temp_senduser_thumb,true,0,100);

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = ((pubapplication)getApplication()).weixin_buildTransaction("webpage");
                                    req.message = msg;
                                    // Menu items 0 and 1 share all the message building; only the
                                    // scene differs: 1 sends to a chat session, 0 posts to the
                                    // timeline.
                                    if (whichButton == 1){
                                        req.scene = SendMessageToWX.Req.WXSceneSession;
                                    } else {
                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    }
                                    weixin_api.sendReq(req);
                                    ((pubapplication)getApplication()).progress_wait(UserShow.this,2000,R.string.wait_message);
                                } else {
                                    ((pubapplication)getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
                                }
                                break;
                            case 2:
                                readumengshare(c_cur_share_url);
                                break;
                            default:break;
                        }
                    }
                });
    }

    /**
     * All arguments pass through unchanged to webmain. Nothing opens without a network; a toast is
     * shown instead.
     */
    private void callopenweb(String c_url, int tmp_z, int tmp_s, String tmp_s_url, String tmp_s_name, String tmp_s_text) {
        if(((pubapplication)this.getApplication()).isNetworkAvailable()){
            //显示loading
            closeloadshowpar(true);

            Intent intent = new Intent();
            intent.setClass(UserShow.this, webmain.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_zoom", tmp_z);
            bundle.putInt("c_share", tmp_s);
            bundle.putString("c_cur_url", c_url);
            bundle.putString("c_share_url", tmp_s_url);
            bundle.putString("c_share_name", tmp_s_name);
            bundle.putString("c_share_text", tmp_s_text);
            intent.putExtras(bundle);
            UserShow.this.startActivity(intent);

            closeloadshowpar(false);
        } else {
            ((pubapplication)this.getApplication()).showpubToast(this.getResources().getString(R.string.net_message));
        }
    }

    /**
     * Same flow as callopenweb, but it opens coopwebmain with the URL alone.
     */
    private void callopenwebtwo(String c_url) {
        if(((pubapplication)this.getApplication()).isNetworkAvailable()){
            //显示loading
            closeloadshowpar(true);

            Intent intent = new Intent();
            intent.setClass(UserShow.this, coopwebmain.class);
            Bundle bundle = new Bundle();
            bundle.putString("c_cur_url", c_url);
            intent.putExtras(bundle);
            UserShow.this.startActivity(intent);

            closeloadshowpar(false);
        } else {
            ((pubapplication)this.getApplication()).showpubToast(this.getResources().getString(R.string.net_message));
        }
    }

    /**
     * Image choice: the user's logo if set, else the current picture, else the app icon. Any
     * exception while building the image also falls back to the icon.
     */
    private void readumengshare(String tmp_url) {
        String tmp_title = "记录了"+c_afferent_username+"的旅途精彩记忆，快来看看吧！";

        //分享
        UMImage urlImage;
        if (c_afferent_userlogo.length() > 1) {
            try {
                urlImage = new UMImage(UserShow.this, c_afferent_userlogo);
            } catch (Exception e) {
                urlImage = new UMImage(UserShow.this, BitmapFactory.decodeResource(UserShow.this.getResources(), R.drawable.icon));
            }
        } else {
            if (((pubapplication)getApplication()).c_pub_cur_pic.length() > 0) {
                try {
                    urlImage = new UMImage(UserShow.this, ((pubapplication)getApplication()).c_pub_cur_pic);
                } catch (Exception e) {
                    urlImage = new UMImage(UserShow.this, BitmapFactory.decodeResource(UserShow.this.getResources(), R.drawable.icon));
                }
            } else {
                urlImage = new UMImage(UserShow.this, BitmapFactory.decodeResource(UserShow.this.getResources(), R.drawable.icon));
            }
        }

        // The share panel offers only Sina, QQ, QZone and Douban. The same listener is passed for
        // both listener slots.
        new ShareAction(UserShow.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
                .withMedia(urlImage)
                .withText(tmp_title)
                .withTitle(tmp_title)
                .withTargetUrl(tmp_url)
                .setListenerList(umShareListener, umShareListener)
                .open();
    }

    /**
     * Showing is immediate, but hiding is posted one second later. Because startActivity returns
     * at once, the overlay stays visible for about a second after the next screen is launched.
     */
    private void closeloadshowpar(boolean b_flag) {
        if (b_flag) {
            loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Every request code is forwarded to the share SDK, so share results reach umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
                UMShareAPI.get( UserShow.this ).onActivityResult( requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // TOP_SHOW_HEIGHT is static, shared by every PullRefreshLayout, so it is set again on each
        // resume, before the layout is shown, to this screen's header height.
        PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The cached bitmap is recycled and dropped so its pixel memory is freed with the
        // activity.
        if (c_tmp_cur_bitmap != null) {
            c_tmp_cur_bitmap.recycle();
            c_tmp_cur_bitmap = null;
            System.gc();
        }
        // Both image views must be non-null here or this throws. Clearing their backgrounds lets
        // the drawables be released with the activity.
        img_userlogo.setBackgroundDrawable(null);
        img_userlogo = null;
        img_usershow_walkpic.setBackgroundDrawable(null);
        img_usershow_walkpic = null;
        super.onDestroy();
    }

    /**
     * Message 1 only schedules message 2 after 100 ms, so the pull header stays visible at least
     * that long before pull_dataloaded hides it.
     */
    private Handler pull_mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    pull_dataloaded();
                    break;
                case 1:
                    sendEmptyMessageDelayed(2, 100);
                    break;
            }
        }
    };

    private void pull_dataloaded()
    {
        // The flag guard makes a late or repeated message 2 harmless once loading has already
        // ended.
        if (mInLoading) {
            mInLoading = false;

            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
        }
    }

    @Override
    public void onPullOut()
    {
    }

    @Override
    public void onPullIn() {
    }

    @Override
    public void onSnapToTop()
    {
        // Starting only when idle keeps repeated snaps from queuing several load cycles. The flag
        // is cleared only in pull_dataloaded.
        if (!mInLoading) {//当前没有在加载
            mInLoading = true;
            mPullLayout.setEnableStopInActionView(true);
            pull_mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onHide()
    {
    }

}
