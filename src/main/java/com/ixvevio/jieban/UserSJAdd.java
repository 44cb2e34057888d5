/*
 * Lets a logged-in user create a short note with up to three photos, a "lng,lat" location, an
 * address, a city and a caption, then posts it to the server. onCreate checks the login, and
 * onInit wires the views and empties the shared Bimp.tempSelectBitmap list. Camera results and
 * album picks then land in that shared list, which GridAdapter_usersjadd renders. Saving runs on a
 * worker thread: savewebdata obtains a link id, uploads each local photo and calls savedetaildata
 * to post the form, and load_handler hides the overlay or closes the screen chain. c_tmp_saveflage
 * blocks a second save while one is pending.
 */
package com.ixvevio.jieban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.jieban.photo.activity.AlbumSelPhoto;
import com.ixvevio.jieban.photo.activity.GalleryPhoto;
import com.ixvevio.jieban.photo.util.Bimp;
import com.ixvevio.jieban.photo.util.FileUtils;
import com.ixvevio.jieban.photo.util.ImageItem;
import com.ixvevio.jieban.photo.util.PublicWay;
import com.ixvevio.jieban.tools.MMAlert;

import java.util.HashMap;
import java.util.Map;

public class UserSJAdd extends Activity {
    private GridAdapter_usersjadd adapter_usersjadd;
    private GridView gview_usersjadd;
    EditText txt_usersjadd_addr;
    TextView txt_usersjadd_areaname;
    EditText txt_usersjadd_latlng;
    EditText txt_usersjadd_title;
    /**
     * Paths of the first three selected images, refilled from Bimp.tempSelectBitmap at the start
     * of every save; empty means no image in that slot.
     */
    private String c_cur_pic = "";
    private String c_cur_pic1 = "";
    private String c_cur_pic2 = "";
    /**
     * Taken from the "c_linkid" intent extra and posted unchanged as "c_jbid".
     */
    private String c_tmp_jbid = "";
    /**
     * City code and name chosen for the note, posted as "varea" and "vareaname"; set from the
     * device location in onInit or from the city list result.
     */
    private String c_tmp_area = "";
    private String c_tmp_areaname = "";
    /**
     * Cleared by the save button and set back to true on every path that ends a save attempt, so a
     * double tap cannot start two uploads.
     */
    private boolean c_tmp_saveflage = true;
    /**
     * Maximum number of photos; it limits the grid, the camera result and the album picker
     * ("c_num").
     */
    private int cur_num = 3;
    private View loadshowFramelayout = null;
    private final int RETURN_CITY_CODE = 1002;
    private final int RETURN_TAKE_PICTURE = 1003;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs only when coordinates are present and the address is still empty, so an address
            // typed by the user is never overwritten.
            if (UserSJAdd.this.txt_usersjadd_latlng.getText().length() != 0 && UserSJAdd.this.txt_usersjadd_addr.getText().length() == 0) {
                // Coordinates are entered as "lng,lat"
                String tmp_lat = UserSJAdd.this.txt_usersjadd_latlng.getText().toString();
                String tmp_lng = "";
                // With "116.4,39.9" the comma is at index 5, so tmp_lng becomes "116.4" and
                // tmp_lat "39.9"; with no comma, or a comma at index 0, the whole text stays in
                // tmp_lat and tmp_lng stays empty.
                if (tmp_lat.indexOf(",") > 0) {
                    tmp_lng = tmp_lat.substring(0, tmp_lat.indexOf(","));
                    tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",") + 1);
                }
                String tmp_return = ((pubapplication) UserSJAdd.this.getApplication()).readlatlngtocity(tmp_lat, tmp_lng, 0);
                if (tmp_return.length() != 0) {
                    // The lookup result is split at its first ';' and the part after it becomes
                    // the address; with no ';' indexOf gives -1, so the whole result is used.
                    UserSJAdd.this.txt_usersjadd_addr.setText(tmp_return.substring(tmp_return.indexOf(";") + 1));
                }
            }
        }
    };
    /**
     * Bound to the main thread's Looper because it is created with the activity, so the worker
     * thread uses it to change views; what 1 only hides the overlay, what 2 also reports RESULT_OK
     * to the caller and closes the whole screen chain.
     */
    private Handler load_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserSJAdd.this.closeloadshowpar(false);
                    return;
                case 2:
                    UserSJAdd.this.closeloadshowpar(false);
                    UserSJAdd.this.setResult(RESULT_OK);
                    UserSJAdd.this.closepub();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usersjadd);
        pubapplication.getInstance().addActivity(this);
        // On API levels above 10 the thread policy only logs disk and network use on the main
        // thread, while the VM policy kills the process when a leaked SQLite object is detected.
        if (Build.VERSION.SDK_INT > 10) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        }
        // Without a current user the login screen is opened with c_whereclass 0 and this activity
        // ends before reading its extras or building any views.
        if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
            Intent mainIntent = new Intent();
            mainIntent.setClass(this, UserLogin.class);
            Bundle bundle = new Bundle();
            bundle.putInt("c_whereclass", 0);
            mainIntent.putExtras(bundle);
            startActivity(mainIntent);
            finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        this.c_tmp_jbid = extras.getString("c_linkid");
        onInit();
        // The photo choice dialog opens immediately, so the user is asked for a picture as soon as
        // the screen appears.
        startTakeaPicture(0);
    }

    private void onInit() {
        // The loading overlay is added at full size and starts GONE;
        // closeloadshowpar toggles it.
        this.loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        RelativeLayout usersjadd_RLayout = (RelativeLayout) findViewById(R.id.usersjadd_RLayout);
        usersjadd_RLayout.addView(this.loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.loadshowFramelayout.setVisibility(View.GONE);
        this.txt_usersjadd_latlng = (EditText) findViewById(R.id.txt_usersjadd_latlng);
        this.txt_usersjadd_latlng.addTextChangedListener(this.textWatcher);
        this.txt_usersjadd_addr = (EditText) findViewById(R.id.txt_usersjadd_addr);
        this.txt_usersjadd_title = (EditText) findViewById(R.id.txt_usersjadd_title);
        this.txt_usersjadd_title.setHint("请输入随记的简要说明");
        // The hint is cleared while the caption has focus and restored on focus loss only if
        // nothing was typed.
        this.txt_usersjadd_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UserSJAdd.this.txt_usersjadd_title.setHint("");
                } else if (UserSJAdd.this.txt_usersjadd_title.length() == 0) {
                    UserSJAdd.this.txt_usersjadd_title.setHint("请输入随记的简要说明");
                }
            }
        });
        ImageView btn_usersjadd_return = (ImageView) findViewById(R.id.btn_usersjadd_return);
        btn_usersjadd_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSJAdd.this.closepub();
            }
        });
        ImageView btn_usersjadd_save = (ImageView) findViewById(R.id.btn_usersjadd_save);
        btn_usersjadd_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before funchecksave runs; funchecksave or savewebdata sets
                // it back, so the button stays inert until the current attempt finishes.
                if (UserSJAdd.this.c_tmp_saveflage) {
                    UserSJAdd.this.c_tmp_saveflage = false;
                    UserSJAdd.this.funchecksave();
                }
            }
        });
        // Without a stored latitude a location request is started instead; otherwise the field is
        // filled as "lng,lat", which fires the text watcher and may fill the address.
        if (((pubapplication) getApplication()).c_pub_cur_lat.length() == 0) {
            ((pubapplication) getApplication()).readlocationclient();
        } else {
            this.txt_usersjadd_latlng.setText(String.valueOf(((pubapplication) getApplication()).c_pub_cur_lng) + "," + ((pubapplication) getApplication()).c_pub_cur_lat);
        }
        this.txt_usersjadd_areaname = (TextView) findViewById(R.id.txt_usersjadd_areaname);
        this.txt_usersjadd_areaname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The overlay is shown and hidden again in the same click, so it only covers the
                // moment of starting the city list; the chosen city arrives in onActivityResult
                // under RETURN_CITY_CODE.
                UserSJAdd.this.closeloadshowpar(true);
                Intent intent = new Intent();
                intent.setClass(UserSJAdd.this, citylist.class);
                Bundle bundle = new Bundle();
                bundle.putInt("c_go_lb", 0);
                intent.putExtras(bundle);
                UserSJAdd.this.startActivityForResult(intent, UserSJAdd.this.RETURN_CITY_CODE);
                UserSJAdd.this.closeloadshowpar(false);
            }
        });
        // Mode 1 of the lookup is expected to return "code;name": text before the first ';'
        // becomes c_tmp_area and text after it becomes c_tmp_areaname. Example: "A;B" gives area
        // "A" and name "B".
        if (((pubapplication) getApplication()).c_pub_cur_lat.length() > 0 && ((pubapplication) getApplication()).c_pub_cur_lng.length() > 0) {
            String tmp_return = ((pubapplication) getApplication()).readlatlngtocity(((pubapplication) getApplication()).c_pub_cur_lat, ((pubapplication) getApplication()).c_pub_cur_lng, 1);
            if (tmp_return.length() != 0) {
                this.c_tmp_area = tmp_return.substring(0, tmp_return.indexOf(";"));
                this.c_tmp_areaname = tmp_return.substring(tmp_return.indexOf(";") + 1);
                this.txt_usersjadd_areaname.setText("动态内容所属城市：" + tmp_return.substring(tmp_return.indexOf(";") + 1) + " → 修改");
            }
        }
        this.gview_usersjadd = (GridView) findViewById(R.id.gview_usersjadd);
        // A transparent selector removes the default highlight drawn behind tapped grid cells.
        this.gview_usersjadd.setSelector(new ColorDrawable(0));
        this.adapter_usersjadd = new GridAdapter_usersjadd(this);
        this.adapter_usersjadd.update();
        this.gview_usersjadd.setAdapter(this.adapter_usersjadd);
        this.gview_usersjadd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The cell at index size is the add tile, so tapping it reopens the photo prompt;
                // any other cell opens GalleryPhoto at that index. Once three photos are selected
                // no cell has index size, so every tap opens the gallery.
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    UserSJAdd.this.startTakeaPicture(0);
                    return;
                }
                Intent intent = new Intent(UserSJAdd.this, GalleryPhoto.class);
                intent.putExtra("c_in_position", "1");
                intent.putExtra("c_in_id", arg2);
                UserSJAdd.this.startActivity(intent);
            }
        });
        // The selection list and its load counter are static and shared with the photo screens, so
        // they are reset here so that each new note starts with no pictures; the adapter's update
        // above runs on its own thread and finds nothing to count.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
    }

    private void funchecksave() {
        // An empty caption is replaced by fixed placeholder text so the post never sends an empty
        // "vcontext".
        if (this.txt_usersjadd_title.getText().length() == 0) {
            this.txt_usersjadd_title.setText("无");
        }
        // At least one picture and a network connection are required before the worker starts;
        // each failure restores the save flag and shows a toast instead.
        if (Bimp.tempSelectBitmap.size() > 0) {
            if (((pubapplication) getApplication()).isNetworkAvailable()) {
                load_Thread();
                return;
            }
            this.c_tmp_saveflage = true;
            ((pubapplication) getApplication()).showpubToast("对不起，网络错误无法保存！");
            return;
        }
        this.c_tmp_saveflage = true;
        ((pubapplication) getApplication()).showpubToast("对不起，您还没有选择要上传的图片！");
    }

    private void load_Thread() {
        // The overlay stays up until load_handler receives a message from savewebdata.
        closeloadshowpar(true);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker gets its own Looper so that calls needing a Looper on the current
                // thread work during the save. Looper.loop() blocks until that looper quits, so
                // the looper is quit once savewebdata returns and the thread then ends.
                Looper.prepare();
                UserSJAdd.this.savewebdata();
                Looper.myLooper().quit();
                Looper.loop();
            }
        });
        t.start();
    }

    private void startTakeaPicture(int tmp_control) {
        // Choice 0 starts the system camera for a result under RETURN_TAKE_PICTURE; choice 1 opens
        // the album picker limited to cur_num photos, whose picks reach the grid through
        // onRestart; any other choice does nothing. The tmp_control argument is not read.
        MMAlert.showAlert(this, getString(R.string.select_photo), getResources().getStringArray(R.array.select_photo_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        UserSJAdd.this.startActivityForResult(openCameraIntent, UserSJAdd.this.RETURN_TAKE_PICTURE);
                        return;
                    case 1:
                        Intent intent = new Intent(UserSJAdd.this, AlbumSelPhoto.class);
                        intent.putExtra("c_num", UserSJAdd.this.cur_num);
                        UserSJAdd.this.startActivity(intent);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Every outcome sends exactly one message to load_handler: 2 after a successful post,
     * otherwise 1 together with a toast describing which step failed.
     */
    private void savewebdata() {
        String tmp_lat;
        String tmp_lng;
        // The flag is restored at the start, so the button becomes usable again even though the
        // overlay still covers the screen until a result message arrives.
        this.c_tmp_saveflage = true;
        String tmp_linkid = ((pubapplication) getApplication()).readxcmastersjdata("5", ((pubapplication) getApplication()).c_pub_cur_user, ((pubapplication) getApplication()).c_pub_cur_name, ((pubapplication) getApplication()).c_pub_cur_pic, ((pubapplication) getApplication()).c_pub_cur_sex);
        // A link id of "0" means the first server step failed; the id is otherwise passed on as
        // "auidxc".
        if (!tmp_linkid.equalsIgnoreCase("0")) {
            // The typed coordinates take priority; only if the field is empty does the
            // application's last location fill in, and with no location both values are sent
            // empty.
            if (this.txt_usersjadd_latlng.getText().toString().length() == 0) {
                if (((pubapplication) getApplication()).c_pub_cur_lat.length() == 0) {
                    tmp_lat = "";
                    tmp_lng = "";
                } else {
                    tmp_lat = ((pubapplication) getApplication()).c_pub_cur_lat;
                    tmp_lng = ((pubapplication) getApplication()).c_pub_cur_lng;
                }
            } else {
                tmp_lat = this.txt_usersjadd_latlng.getText().toString();
                if (tmp_lat.indexOf(",") > 0) {
                    tmp_lng = tmp_lat.substring(0, tmp_lat.indexOf(","));
                    tmp_lat = tmp_lat.substring(tmp_lat.indexOf(",") + 1);
                } else {
                    tmp_lng = "";
                }
            }
            String tmp_title = this.txt_usersjadd_title.getText().toString();
            String tmp_addr = this.txt_usersjadd_addr.getText().toString();
            String tmp_fysort = "";
            String tmp_fysortlinkid = "";
            String tmp_fyprice = "0";
            String tmp_fynum = "1";
            String c_uppic = "";
            String c_uppic1 = "";
            String c_uppic2 = "";
            boolean i_isupoad = false;
            this.c_cur_pic = "";
            this.c_cur_pic1 = "";
            this.c_cur_pic2 = "";
            // Only indexes 0 to 2 are copied into the three slots; null entries and any entries
            // past the third are skipped, leaving that slot empty.
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                if (Bimp.tempSelectBitmap.get(i) != null) {
                    switch (i) {
                        case 0:
                            this.c_cur_pic = Bimp.tempSelectBitmap.get(i).getImagePath();
                            continue;
                        case 1:
                            this.c_cur_pic1 = Bimp.tempSelectBitmap.get(i).getImagePath();
                            continue;
                        case 2:
                            this.c_cur_pic2 = Bimp.tempSelectBitmap.get(i).getImagePath();
                            continue;
                    }
                }
            }
            if (this.c_cur_pic.length() != 0 && this.c_cur_pic.indexOf("http://") < 0) {
                c_uppic = ((pubapplication) getApplication()).uploadPicFile_b(((pubapplication) getApplication()).c_cur_sjup_domain, ((pubapplication) getApplication()).c_pub_cur_user, "", this.c_cur_pic, "1", "", 0, 0, 75, 1, 2);
                if (c_uppic.length() > 0) {
                    i_isupoad = true;
                }
            }
            if (this.c_cur_pic1.length() != 0 && this.c_cur_pic1.indexOf("http://") < 0) {
                c_uppic1 = ((pubapplication) getApplication()).uploadPicFile_b(((pubapplication) getApplication()).c_cur_sjup_domain, ((pubapplication) getApplication()).c_pub_cur_user, "", this.c_cur_pic1, "1", "", 0, 0, 75, 1, 2);
                if (c_uppic1.length() > 0) {
                    i_isupoad = true;
                }
            }
            if (this.c_cur_pic2.length() != 0 && this.c_cur_pic2.indexOf("http://") < 0) {
                c_uppic2 = ((pubapplication) getApplication()).uploadPicFile_b(((pubapplication) getApplication()).c_cur_sjup_domain, ((pubapplication) getApplication()).c_pub_cur_user, "", this.c_cur_pic2, "1", "", 0, 0, 75, 1, 2);
                if (c_uppic2.length() > 0) {
                    i_isupoad = true;
                }
            }
            // One successful upload is enough to post the note; a slot whose upload failed is sent
            // as an empty string. If no upload succeeded, including when every path was already
            // remote, the post is skipped and the image error is shown.
            if (i_isupoad) {
                boolean tmp_return = savedetaildata(tmp_title, "1", ((pubapplication) getApplication()).GetNowDate(2), tmp_lat, tmp_lng, tmp_addr, c_uppic, c_uppic1, c_uppic2, tmp_linkid, tmp_fysort, tmp_fysortlinkid, tmp_fyprice, tmp_fynum, this.c_tmp_jbid);
                if (tmp_return) {
                    Message msg = new Message();
                    msg.what = 2;
                    this.load_handler.sendMessage(msg);
                    return;
                }
                Message msg2 = new Message();
                msg2.what = 1;
                this.load_handler.sendMessage(msg2);
                ((pubapplication) getApplication()).showpubToast("提示：保存失败！");
                return;
            }
            Message msg3 = new Message();
            msg3.what = 1;
            this.load_handler.sendMessage(msg3);
            ((pubapplication) getApplication()).showpubToast("提示：图片上传失败！");
            return;
        }
        Message msg4 = new Message();
        msg4.what = 1;
        this.load_handler.sendMessage(msg4);
        ((pubapplication) getApplication()).showpubToast("提示：动态信息保存失败！");
    }

    /**
     * Builds the form fields and posts them to the mobile save-detail URL with utf-8 encoding. It
     * returns true only when the reply is numeric and not "0", for example "123" gives true while
     * "0" or "error" give false; any exception also yields false.
     */
    private boolean savedetaildata(String tmp_title, String tmp_tian, String tmp_date, String tmp_lat, String tmp_lng, String tmp_addr, String tmp_pic, String tmp_pic2, String tmp_pic3, String tmp_id, String tmp_fysort, String tmp_fysortlinkid, String tmp_fyprice, String tmp_fynum, String tmp_jbid) {
        String returnid;
        boolean tmp_return = true;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("useridxc", "0");
            map.put("vno", ((pubapplication) getApplication()).c_pub_cur_user);
            map.put("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
            map.put("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
            map.put("c_usersex", ((pubapplication) getApplication()).c_pub_cur_sex);
            map.put("c_userrz", ((pubapplication) getApplication()).c_pub_cur_userrz);
            map.put("vrecadd", tmp_addr);
            map.put("vtian", tmp_tian);
            map.put("drecdate", tmp_date);
            map.put("vreclat", tmp_lat);
            map.put("vreclng", tmp_lng);
            map.put("vcontext", tmp_title);
            map.put("varea", this.c_tmp_area);
            map.put("vareaname", this.c_tmp_areaname);
            map.put("vimgpath", (tmp_pic.length() <= 0 || tmp_pic.substring(0, 7).equalsIgnoreCase("http://") || tmp_pic.toLowerCase().indexOf(((pubapplication) getApplication()).c_cur_sjup_domain) >= 0) ? tmp_pic : String.valueOf(((pubapplication) getApplication()).c_cur_sjup_domain) + "/img/upload/upimg/" + tmp_pic);
            map.put("vimgpath2", (tmp_pic2.length() <= 0 || tmp_pic2.substring(0, 7).equalsIgnoreCase("http://") || tmp_pic2.toLowerCase().indexOf(((pubapplication) getApplication()).c_cur_sjup_domain) >= 0) ? tmp_pic2 : String.valueOf(((pubapplication) getApplication()).c_cur_sjup_domain) + "/img/upload/upimg/" + tmp_pic2);
            map.put("vimgpath3", (tmp_pic3.length() <= 0 || tmp_pic3.substring(0, 7).equalsIgnoreCase("http://") || tmp_pic3.toLowerCase().indexOf(((pubapplication) getApplication()).c_cur_sjup_domain) >= 0) ? tmp_pic3 : String.valueOf(((pubapplication) getApplication()).c_cur_sjup_domain) + "/img/upload/upimg/" + tmp_pic3);
            map.put("vimgpath4", "");
            map.put("vimgpath5", "");
            map.put("vimgpath6", "");
            map.put("c_type", "2");
            map.put("isweibo", "0");
            map.put("isopen", "1");
            map.put("isimg", "0");
            map.put("auidxc", tmp_id);
            map.put("cSort", "2");
            map.put("isfengmian", "1");
            map.put("vfysort", tmp_fysort);
            map.put("vfysortlinkid", tmp_fysortlinkid);
            map.put("vfyprice", tmp_fyprice);
            map.put("vfynum", tmp_fynum);
            map.put("c_jbid", tmp_jbid);
            // The final argument 6 is passed unchanged to pubfunc.sendPostRequest; the reply text
            // is the new record id.
            returnid = pubfunc.sendPostRequest(String.valueOf(((pubapplication) getApplication()).c_pub_webdomain_mob) + ((pubapplication) getApplication()).xml_mob_savedetail_url, map, "utf-8", 6);
            if (!((pubapplication) getApplication()).isNum(returnid)) {
                tmp_return = false;
                return tmp_return;
            } else if (!returnid.equalsIgnoreCase("0")) {
                return tmp_return;
            } else {
                tmp_return = false;
                return tmp_return;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * true shows the full-screen loading overlay added in onInit, false hides it; it must only be
     * called after onInit has created the overlay.
     */
    private void closeloadshowpar(boolean b_flag) {
        if (b_flag) {
            this.loadshowFramelayout.setVisibility(View.VISIBLE);
        } else {
            this.loadshowFramelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every non-null activity registered in PublicWay.activityList is finished before this one, so
     * the photo screens opened from here close with it.
     */
    private void closepub() {
        for (int i = 0; i < PublicWay.activityList.size(); i++) {
            if (PublicWay.activityList.get(i) != null) {
                PublicWay.activityList.get(i).finish();
            }
        }
        finish();
    }

    @Override
    protected void onRestart() {
        // Returning from the album or gallery screens may have changed the shared selection, so
        // the grid is recounted and redrawn.
        this.adapter_usersjadd.update();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RETURN_CITY_CODE /* 1002 */:
                // -1 is RESULT_OK. The city list hands its result over through the "Text"
                // preferences rather than the intent: "city_name" is the display name and the part
                // of "city_info" before "@$@" is the code, for example "A@$@B" gives "A".
                if (resultCode == -1) {
                    SharedPreferences preferences = getSharedPreferences("Text", MODE_PRIVATE);
                    String tmp_areaname = preferences.getString("city_name", null);
                    String cInfo = preferences.getString("city_info", null);
                    String tmp_area = cInfo.substring(0, cInfo.indexOf("@$@"));
                    this.c_tmp_area = tmp_area;
                    this.c_tmp_areaname = tmp_areaname;
                    this.txt_usersjadd_areaname.setText("动态内容所属城市：" + tmp_areaname + " → 修改");
                    break;
                }
                break;
            case RETURN_TAKE_PICTURE /* 1003 */:
                // A camera photo is kept only while fewer than cur_num are selected and the
                // capture succeeded; the thumbnail bitmap in the "data" extra is written to disk
                // under the current millisecond time and added with only its bitmap set.
                if (Bimp.tempSelectBitmap.size() < this.cur_num && resultCode == -1) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, fileName);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole screen chain like the return button; every other key is also
        // reported as handled, so none reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closepub();
            return true;
        }
        return true;
    }

    @SuppressLint({"HandlerLeak"})
    public class GridAdapter_usersjadd extends BaseAdapter {
        private LayoutInflater inflater;
        private boolean shape;
        private int selectedPosition = -1;
        // Created on the main thread along with the adapter, so loading's worker can request
        // notifyDataSetChanged safely through it.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        UserSJAdd.this.adapter_usersjadd.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Caches the image view in the row tag so recycled cells skip findViewById.
        public class ViewHolder {
            public ImageView image;
        }

        public GridAdapter_usersjadd(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return this.shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            // With cur_num 3: two photos give three cells, the last being the add tile, while
            // three photos give exactly three cells and no add tile.
            if (Bimp.tempSelectBitmap.size() == UserSJAdd.this.cur_num) {
                return UserSJAdd.this.cur_num;
            }
            return Bimp.tempSelectBitmap.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0L;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public int getSelectedPosition() {
            return this.selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.plugin_item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The index equal to the list size is the add tile; since getCount drops that tile at
            // the limit, real positions below size always show a stored bitmap.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(UserSJAdd.this.getResources(), R.drawable.panel_add_icon));
                if (position == UserSJAdd.this.cur_num) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            }
            return convertView;
        }

        // Advances Bimp.max one step at a time up to the list size, posting a refresh for each
        // step, then always posts one more refresh so the grid is redrawn even when nothing new
        // was counted.
        public void loading() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (Bimp.max < Bimp.tempSelectBitmap.size()) {
                        Bimp.max++;
                        Message message = new Message();
                        message.what = 1;
                        GridAdapter_usersjadd.this.handler.sendMessage(message);
                    }
                    Message message2 = new Message();
                    message2.what = 1;
                    GridAdapter_usersjadd.this.handler.sendMessage(message2);
                }
            }).start();
        }
    }
}
