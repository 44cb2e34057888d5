/*
 * Holds one list item as public fields that callers fill and read directly. The class has no
 * methods and no checks, and every field but c_cur_array_pic starts at its Java default.
 */
package com.ixvevio.jieban;

public class ListViewModel {
	
	public String list_model_id;
	public int list_model_sort; 

	//列表数据项
	public String list_model_user;
	public String list_model_username;
	public String list_model_userpic;
	public String list_model_userpic_md5;
	
	public String list_model_xcmid;
	public String list_model_area;
	public String list_model_areaname;
	public String list_model_date;
	public int list_model_ispush;

	public int list_model_userrz;
	public String list_model_usersex;
	public String list_model_day;
	public String list_model_title;
	public String list_model_link;
	
	public String list_model_plcount;
	public String list_model_gzcount;
	public String list_model_ishot;
	
	public int list_model_tag;

    public String list_model_pic;
    public String list_model_pic_md5;
    public String list_model_lng;
    public String list_model_lat;
    public String list_model_addr;
    
	public String list_model_fysort;
	public String list_model_fynum;
	public String list_model_fyprice;

	public String list_model_pic2;
	public String list_model_pic3;
	public String list_model_pic4;
	public String list_model_pic5;
	public String list_model_pic6;
	/**
	 * Starts as six empty strings, not nulls, so reading any index 0 to 5 gives "" until a caller
	 * assigns it.
	 */
	public String[] c_cur_array_pic = {"","","","","",""};
	
	public String list_model_fysortlinkid;
	public String list_model_cur_user;
	public String list_model_cur_iszwtj;
	public String list_model_cur_isopen;
	public String list_model_cur_isoff;
	
}
