/*
 * Defines the app's local SQLite database and creates its tables through Android's
 * SQLiteOpenHelper, at schema version 1. Other code uses the public table-name constants to build
 * its queries. The framework calls onCreate when it opens a database file that does not exist yet,
 * and onCreate then runs one CREATE TABLE IF NOT EXISTS per table. Each statement sits in its own
 * try block, so a failure on one table does not stop the later ones from being attempted. Most
 * columns are declared varchar. Many tables get an autoincrement autoid key, while mapinfo,
 * ixvevio_history, ixvevio_user and ixvevio_version have none.
 */
package com.ixvevio.jieban;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Building a helper does not open anything; the file is opened or created on the first
 * getWritableDatabase or getReadableDatabase call, and only at that point can onCreate or
 * onUpgrade run.
 */
public class SQLiteHelper extends SQLiteOpenHelper{
    
	/**
	 * SQLiteOpenHelper uses this name as the database file name in the app's private databases
	 * directory, so renaming it makes the app open a new, empty file and ignore the old one.
	 */
	public static final String DB_NAME = "auyoudata"; 
    /**
     * Every query built from these constants depends on the exact strings, so changing a value
     * also points existing code away from tables already created under the old name.
     */
    public static final String TB_NAME = "area";//地区表 
    public static final String TB_NAME_DIST = "areacity";//市区表
    public static final String TB_NAME_JD = "jindian";//景点表 
    public static final String TB_NAME_BG = "mapinfo";//本地数据表
    public static final String TB_NAME_HS = "ixvevio_history";//历史数据表 
    public static final String TB_NAME_USER = "ixvevio_user";//註冊用戶信息  
    public static final String TB_NAME_USERSET = "ixvevio_userset";//註冊用戶设置  
    public static final String TB_NAME_XCMASTER = "ixvevio_XCmaster";//行程主表 
    public static final String TB_NAME_XCDETAIL = "ixvevio_XCdetail";//行程明细 
    public static final String TB_NAME_SHOWPOSITION = "ixvevio_showlocation";//地图显示位置点表 
    public static final String TB_NAME_DATADOWN = "ixvevio_datadown";//离线数据保存
    public static final String TB_NAME_DATATHINK = "ixvevio_datathink";//需要同步的数据表
    public static final String TB_NAME_VERSION = "ixvevio_version";//记录程序版本号相关信息
    public static final String TB_NAME_TMP_XCPIC = "tmp_xcpic";//记录上传行程时临时生成的图片压缩名称
    public static final String TB_NAME_MOBSMS = "ixvevio_mobsms";//记录用户短信息
    public static final String TB_NAME_USERSMS = "ixvevio_usersms";//记录用户与用户的聊天信息。
    
    public static final String TB_NAME_USERLOGIN = "ixvevio_userlogin";//记录登陆过的手机信息。
    
    public static final String TB_NAME_ZXHMX = "ixvevio_zxhmx";//城市或地标组成名称拼音对应表。
    
    public static final String TB_NAME_JBDY = "ixvevio_jbdy";//记录捷伴用户定阅捷伴。
    
    public static final String TB_NAME_JBGZ = "ixvevio_jbgz";//记录捷伴用户用工作状态信息。

    public SQLiteHelper(Context context) {
     // The null argument selects the default cursor factory; the version 1 is written into the
     // file, and raising it is what makes the framework call onUpgrade for files created at a
     // lower version.
     super(context, DB_NAME, null, 1);
    }

    /**
     * The framework runs this once per database file, inside its own transaction, when the file is
     * first created, so a table or column added here never reaches databases that already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) { 
     // 創建地標點表沒有就新建 
     try{
     // When adding a column, every fragment except the last needs its trailing comma, otherwise
     // the whole statement fails and the catch below leaves the table uncreated. With no key or
     // unique constraint, inserting the same clb and cid twice stores two rows, told apart only by
     // the implicit rowid. All columns have TEXT affinity, so cLat and cLng compare and sort as
     // strings, where '10' sorts before '9'.
     db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_BG + "("
       + "clb varchar,"//地標點0.地標 1.城市 2.用戶上傳 類別
       + "cid varchar,"//唯一編號
       + "clinkid varchar,"//唯一編號 對於cuserinfo中的cUid 或 通用的iAreaNo
       + "cName varchar,"//地標點名稱
       + "cAreano varchar,"//地區號
       + "cAreaName varchar,"//區域名 
       + "cTel varchar,"//電話
       + "cAdd varchar,"//地址
       + "cPrice varchar,"//價格
       + "cLat varchar,"//地標 緯度
       + "cLng varchar,"//地標 經度
       + "cxj varchar,"//星級
       + "clx varchar,"//類型 自編等 (如cuserinfo中cMob)
       + "cRemark1 varchar,"//備注（N） 如cuserinfo中cGlat
       + "cRemark2 varchar,"//備注（N） 如cuserinfo中cGlng
       + "cRemark3 varchar"//備注（N）
      + ")"); 
    	}catch(SQLException e){  	
    	}
      //創歷史记录表
     try{
     // cdate is text, so ordering by it follows time only if every writer uses one fixed-width
     // format with the most significant field first.
     db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_HS + "("
    	   + "clb varchar,"//地標點0.地標 1.城市 2.用戶上傳 類別
    	   + "cid varchar,"//唯一編號
    	   + "cdate varchar"//日期
    	  + ")"); 
    	}catch(SQLException e){  	
    	}     
     //創建用戶信息表
      try{
     // Like mapinfo, this table has no key, so whether it holds one row per cUid depends entirely
     // on the code that writes it. cUserRZ is its only INTEGER column; every other value is stored
     // as text, including numbers bound to it.
     db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_USER + "("
    	   + "cUid varchar,"
    	   + "cName varchar,"
    	   + "cPass varchar,"
    	   + "cMob varchar,"
    	   + "cMobPass varchar,"
    	   + "cUserPic varchar,"
    	   + "cUserlocPic varchar,"
    	   + "cSex varchar,"
    	   + "cUserRZ INTEGER,"
    	   + "cAge varchar,"
    	   + "cEMail varchar,"
    	   + "cAreaNo varchar,"
    	   + "cAreaName varchar,"
    	   + "cCompName varchar,"
    	   + "cAdd varchar,"
    	   + "cContext varchar,"
    	   + "cRsgy varchar,"
    	   + "cGlat varchar,"
    	   + "cGlng varchar,"
    	   + "iIsOne varchar,"
    	   + "iShow varchar,"
    	   + "cdate varchar,"
    	   + "cSWeibo_token varchar,"
    	   + "cSWeibo_Expires varchar,"
    	   + "cSWeibo_uid varchar,"
    	   + "cSWeibo_date varchar,"
    	   + "cSWeibo_user varchar,"
    	   + "cSWeibo_name varchar,"
    	   + "cQWeibo_token varchar,"
    	   + "cQWeibo_Expires varchar,"
    	   + "cQWeibo_Openid varchar,"
    	   + "cQWeibo_OpenKey varchar,"
    	   + "cQWeibo_date varchar,"
    	   + "cQWeibo_user varchar,"
    	   + "cQWeibo_name varchar,"
    	   + "cmrbg varchar,"
    	   + "cQQ varchar,"
    	   + "cWX varchar,"
    	   + "cIsYH varchar,"
    	   + "cWalkKm varchar,"    	   
    	   + "cXueLi varchar,"
    	   + "cHunYin varchar,"   	   
    	   + "cJob varchar,"
    	   + "cSHGX varchar,"    	   
    	   + "cLike varchar,"
    	   + "cDescrib varchar,"
    	   + "cChinHttp varchar,"
    	   + "cCSDate varchar,"
    	   + "cXingZuo varchar,"
    	   + "cXueXiao varchar,"
    	   + "cWymb varchar,"   // 0-pic 1-svg 默认0
    	   + "cWymbpic varchar,"
    	   + "cWXOpenID varchar,"
    	   + "cWXUnionID varchar,"
    	   + "cOpenIMID varchar,"
    	   + "cXXTSFlag varchar,"
    	   + "cRemark1 varchar,"
    	   + "cRemark2 varchar,"
    	   + "cRemark3 varchar"
    	  + ")");
      }catch(SQLException e){  	
      } 
      
      //創建用戶信息表 用户配置
      try{
     // autoid INTEGER PRIMARY KEY AUTOINCREMENT aliases the rowid, and SQLite keeps its counter in
     // sqlite_sequence and never reuses a value, even after deletes. Because cLb selects which
     // kind of setting a row holds, one cUid can have many rows here.
     db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_USERSET + "("
    	   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
    	   + "cLb INTEGER,"//0：密码锁 1：手机收到信息是否自动接收 2:找朋友上数据 3:自动上传位置 4:地图上我能找到的点 5:地图上我拒绝位置显示 6:屏蔽的用户或聊天室 7:屏蔽的数据
    	   + "cUid varchar,"//对应用户编号
    	   + "cPic varchar,"//对应用户关联图或说明
    	   + "cTxt varchar,"//对应用户关联文字或说明
    	   + "cDate varchar,"
    	   + "cRemark varchar"
    	  + ")"); 
      }catch(SQLException e){  	
      } 
      
      //創建行程主表
      try{
     // idxc and vno also appear in ixvevio_XCdetail, but no foreign key ties the two tables, so
     // deleting a master row leaves its detail rows in place. cFYPrice is declared float, which
     // gives it REAL affinity.
     db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_XCMASTER + "("
    	   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
    	   + "idxc INTEGER,"
    	   + "vno varchar,"
    	   + "vname varchar,"
    	   + "vcontext varchar,"
    	   + "vimgpath varchar,"
    	   + "vstartlat varchar,"   	   
    	   + "vstartlng varchar,"   	   
    	   + "vstartadd varchar,"   	   
    	   + "dstartdate varchar,"   	   
    	   + "denddate varchar,"   	   
    	   + "isweibo INTEGER,"   	   
    	   + "isopen INTEGER,"   	   
    	   + "iswifi INTEGER,"   	   
    	   + "isoff INTEGER,"   	   
    	   + "ispush INTEGER,"   	   
    	   + "cFYPrice float,"
    	   + "izwtj INTEGER,"
    	   + "cRemark1 varchar,"
    	   + "cRemark2 varchar,"
    	   + "cRemark3 varchar"
    	  + ")"); 
      }catch(SQLException e){  	
      }
      
      //創建行程详细表
      try{
     // Images are held in the fixed columns vimgpath through vimgpath6, so a row can carry at most
     // six paths without a schema change.
     db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_XCDETAIL + "("
    	   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
    	   + "idxc INTEGER,"
    	   + "useridxc INTEGER,"
    	   + "vno varchar,"
    	   + "cusername varchar,"
    	   + "cuserpic varchar,"
    	   + "cusersex varchar,"
    	   + "vrecadd varchar,"   	   
    	   + "vtian varchar,"   	   
    	   + "drecdate varchar,"   	   
    	   + "vreclat varchar,"   	   
    	   + "vreclng varchar,"   	   
    	   + "vcontext varchar,"
    	   + "vimgpath varchar,"
    	   + "vimgpath2 varchar,"
    	   + "vimgpath3 varchar,"
    	   + "vimgpath4 varchar,"
    	   + "vimgpath5 varchar,"
    	   + "vimgpath6 varchar,"
    	   + "iType INTEGER,"
    	   + "isimg INTEGER,"   	   
    	   + "isopen INTEGER,"   // 不开放情况下不返回给服务器 (id=0本地主表 id>0服务器提供的数据，不再返回)    	   
    	   + "isweibo INTEGER,"   	   
    	   + "ispush INTEGER,"   // 圈友互推 (旅游规划时为不推荐时间或行程 0为不推) 
    	   + "auidxc INTEGER,"   // 圈友互推对应的快照id
    	   + "cFYSort varchar,"  // 用 @@@分割 1:交通 2:住宿 多种逗号分割 -- 离线用
    	   + "cFYSortLinkID varchar,"  // 用 @@@分割 对应app_userfy_detail中的cSortLinkID  -- 离线用
    	   + "cFYPrice float,"
    	   + "iFYNum INTEGER,"
        + "cRemark1 varchar,"
        + "cRemark2 varchar,"
        + "cRemark3 varchar"
    	  + ")"); 
      }catch(SQLException e){
      }
      //創建地图显示位置表
      try{
     // iposition and iflag are INTEGER and compare numerically; the remaining columns reuse the
     // text-typed clb and cid pair found in mapinfo and ixvevio_history.
     db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_SHOWPOSITION + "("
    	   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
    	   + "cuid varchar,"
    	   + "clb varchar,"
    	   + "cid varchar,"
    	   + "iposition INTEGER,"
    	   + "cdate varchar,"   	   
    	   + "iflag INTEGER,"   
    	   + "cremark varchar"
    	  + ")");
      }catch(SQLException e){  	
      }
      //创建捷伴数据下载信息表
      try{
        // careano and careaname are stored as text, so an area number bound as an integer is kept
        // as its decimal string.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_DATADOWN + "("
       	   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   	   
       	   + "clb varchar,"//地標點0.地標 1.城市 2.用戶 3.路線 
       	   + "cuid varchar,"
       	   + "clinkid varchar,"
       	   + "careano varchar,"
       	   + "careaname varchar,"
       	   + "cdate varchar,"   	   
       	   + "cpath varchar,"//文件保存目錄如 ''trip''或''text''下
       	   + "cname varchar,"//文件名稱  例如cuserinfo中的cUserPic
       	   + "cfilename varchar,"//来源文件名如cuserinfo中的cUserlocPic
       	   + "cpicpath varchar,"//显示文件名如cuserinfo中的cUserPic字段
       	   + "ccontext varchar,"
       	   + "claughter varchar,"
       	   + "cflag varchar,"
       	   + "ccurwz varchar,"//nosdcar 无内存卡
       	   + "cRemark varchar"
       	  + ")");
       }catch(SQLException e){  	
       }  
       //创建捷伴在线需要处理的数据信息表
       try{
           // No column here is typed INTEGER apart from autoid, so filters on cType or cSort
           // compare text values.
           db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_DATATHINK + "("
           		   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   	   
           		   + "cType varchar,"
           		   + "cSort varchar,"
           		   + "cuid varchar,"
           		   + "clinkid varchar,"
           		   + "careano varchar,"
           		   + "careaname varchar,"
           		   + "cdate varchar,"
           		   + "ccontext varchar,"
           		   + "cRemark varchar"
           		  + ")"); 
           }catch(SQLException e){
           }
             //創建本地捷伴配置信息表
      try{
    	     // Holds app-wide state with no key, so nothing limits it to one row; an insert where
    	     // an update was meant leaves several rows for readers to choose between.
    	     db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_VERSION + "("
    	    	   + "cdate varchar,"//记录上次打开程序的日期
    	    	   + "cedate varchar,"//记录上次打开程序成功版本检测日期
    	    	   + "cloginpic varchar,"//记录登陆界面当前图片名称或提示
    	    	   + "cbb varchar,"//记录程序当前运行版本
        	   + "ccolor varchar,"//换肤时主题色值
        	   + "cshow varchar,"//显示标签图片开关
    	    	   + "cRemark1 varchar,"//备注（N） 个人主页被评论后提示 1:有新提示 0：无提示 转入时设0
    	    	   + "cRemark2 varchar,"//备注（N） 个人主页被评论后有 点赞|收藏|评论|新圈友通知 转入时设空
    	    	   + "cRemark3 varchar"//备注（N） 个人主页被评论后有多少新点赞 
	    	  + ")"); 
    	    }catch(SQLException e){
    	    }
          //表用记录本程序数据在网络通讯中上传的临时图片压缩信息
          try{
         // cflag is text, so a lookup for '0' or '1' must compare against strings, or against
         // numbers that the column's TEXT affinity converts to text before comparing.
         db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_TMP_XCPIC + "("
           	   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   	   
           	   + "clb varchar,"//用户行程添加旅游规划时: 0:封面图片 1:备注图片
           	   + "cuid varchar,"
           	   + "cname varchar,"
           	   + "cpicpath varchar,"//显示文件名如cuserinfo中的cUserPic字段
           	   + "ccontext varchar,"
           	   + "cdate varchar,"
           	   + "cflag varchar,"//0：未更新 1：已更新
           	   + "cRemark varchar"//备注（N）
           	  + ")");  
          }catch(SQLException e){  	
          }
           //创建短信息存储表
           try{
          // iSend is INTEGER, so a range test such as iSend < 2 compares numerically and selects
          // the -1, 0 and 1 states together.
          db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_MOBSMS + "("
            	   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   	   
            	   + "ctype varchar,"//0:系统短信息 1:圈友|捷伴家园情缘   
            	   + "cUserNo varchar,"//对方号
            	   + "cSendUser varchar,"//情缘当前登陆用户|圈友
            	   + "cDeviceID varchar,"
            	   + "cContext varchar,"
            	   + "cFilePath varchar,"// 相关的文件|地址｜情缘编号| 警报编号|《捷伴家园》编号
            	   + "cCreTime varchar,"
            	   + "iRead INTEGER,"//0 未读 1已读
            	   + "iSend INTEGER,"//-1状态异常 0 未发送 1发送中 2已成功发送
            	   + "iPush INTEGER,"// 1：提交推送 0:其他
            	   + "cRemark1 varchar,"//对于情缘类型：1：添加要刪除  2：刪除不能撤消 3：等待确认
            	   + "cRemark2 varchar,"//对于情缘类型：对应用户頭像
            	   + "cRemark3 varchar"//备注（N） 对于情缘类型：被刪除好友或捷伴圈友名称
            	  + ")");  
           }catch(SQLException e){
        	   // Failure is only logged and onCreate moves on to the next table, so the database
        	   // can open without this table, and statements against it then fail with a no such
        	   // table error.
        	   Log.i("11111111", "创建表出错1");
           } 
           //创建用户与用户|虚拟用户之间聊天信息存储表
           try{
          // cRemark2 holds either a latitude or a send-status code depending on the message kind,
          // and its TEXT affinity keeps both forms exactly as written.
          db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_USERSMS + "("
            	   + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   	   
            	   + "ctype varchar,"//0:用户与用户系统短信息 1:圈友群组 
            	   + "cUserNo varchar,"// 自己的cuserinfo中cuid
            	   + "cUserName varchar,"// 自己的cuserinfo中cName
            	   + "cUserPic varchar,"// 自己的cuserinfo中cUserPic
            	   + "cDeviceID varchar,"
            	   + "cSendUser varchar,"//对方用户|群组编号
            	   + "cContext varchar,"//相关的文件|地址|情缘编号| 警报编号|《捷伴家园》编号
            	   + "cCreTime varchar,"
            	   + "iRead INTEGER,"//0 未读 1已读
            	   + "cRemark1 varchar,"//对于地址类型：为时间或地址简写 对于情缘类型：对应用户昵称
            	   + "cRemark2 varchar,"//对于地址类型：为纬度或(消息发送状况：震动或小黄条提示) 1-正在发送 2-发送成功 3-暂存数据还未提交
            	   + "cRemark3 varchar"//经度或空
            	  + ")");  
           }catch(SQLException e){
        	   Log.i("11111111", "创建表出错2");
           }
           
           //創建登陆过的手机信息表
           try{
               // AUTOINCREMENT makes autoid grow with every insert, so it orders the login and
               // logout rows by the order they were written.
               db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_USERLOGIN + "("
              + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   	   
              + "cUid varchar,"//用户编号
              + "cPass varchar,"// 密码
              + "cMob varchar,"// 手机号
              + "cMobPass varchar,"// 系统推送相关
              + "cCreTime varchar,"// 操作时间
              + "iIsJR INTEGER,"//0 退出 1 登录
              + "cRemark1 varchar,"//备注
              + "cRemark2 varchar,"//备注
              + "cRemark3 varchar"//备注
             + ")");  
              }catch(SQLException e){
           	   Log.i("11111111", "创建表出错2");
              }
           //創建路途字符相似性匹配表
           try{
               // iSort, iType and iGrade are INTEGER, so a lookup can filter on iSort and order by
               // iGrade numerically, where 10 sorts after 9.
               db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_ZXHMX + "("
              + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   
              + "iLinkID INTEGER,"//相关表编号
              + "iSort INTEGER,"// 0:行程句型匹配 1：路线匹配 2:站匹配
              + "iType INTEGER,"// 匹配类型
              + "iGrade INTEGER,"// 匹配级别
              + "cContext varchar,"//对应匹配内容
              + "cRemark1 varchar,"//备注
              + "cRemark2 varchar,"//备注
              + "cRemark3 varchar"//备注
             + ")");  
              }catch(SQLException e){
           	   Log.i("11111111", "创建表出错2");
              }
           //创建用户定阅捷伴表
           try{
               // cdydate is stored as text, and because yyyyMMddHHmmss has a fixed width, text
               // order and time order agree.
               db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_JBDY + "("
              + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   
              + "cUid varchar,"//用户编号
              + "iType INTEGER,"//选择定阅城市及景点时的类别 
              + "iLinkID INTEGER,"//选择定阅城市及景点时的表对应iPharentID
              + "cName varchar,"//选择定阅城市及景点时的名称
              + "cdydate varchar,"//定阅日期yyyyMMddHHmmss
              + "cRemark varchar"//备注
             + ")");  
              }catch(SQLException e){
           	   Log.i("11111111", "创建表出错2");
              }
           //创建用户当前工作状态表
           try{
              // ctext is the only column declared text rather than varchar; both give TEXT
              // affinity, and SQLite applies no length limit to either.
              db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME_JBGZ + "("
             + "autoid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"   
             + "cUid varchar,"//用户编号
             + "cjblb varchar,"
             + "cjbid varchar,"//对应表ID
             + "cuserno varchar,"
             + "cuserpic varchar,"
             + "cusername varchar,"
             + "cusersex varchar,"
             + "cuserrz INTEGER,"
             + "ccfd varchar,"
             + "ctitle varchar,"
             + "cpic varchar,"
             + "ctext text,"
             + "ccxdate varchar,"
             + "cday varchar,"
             + "cfyprice varchar,"
             + "clat varchar,"
             + "clng varchar,"
             + "caddr varchar,"
             + "ctel varchar,"
             + "cqq varchar,"
             + "cwx varchar,"
             + "cdate varchar,"//更新时间
             + "clinkcity varchar,"
             + "clinkscenery varchar,"
             + "cgzdate varchar,"
             + "cRemark varchar"//备注
            + ")");  
             }catch(SQLException e){
          	   Log.i("11111111", "创建表出错2");
             }
    }

    /**
     * The framework calls this inside a transaction when the version stored in the file is lower
     * than the one passed to the constructor, which passes 1, so no file created by this helper
     * triggers it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    public void updateColumn (SQLiteDatabase db, String oldColumn, String newColumn, String typeColumn){
    }
   }
