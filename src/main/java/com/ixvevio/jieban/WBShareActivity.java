package com.ixvevio.jieban;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享需要增加此类
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
