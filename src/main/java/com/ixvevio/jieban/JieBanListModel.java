package com.ixvevio.jieban;

/**
 * One row of JieBanListAdapter. Like ListViewModel, some fields change meaning with the add method
 * that built the row (see the add methods of JieBanListAdapter).
 */
public class JieBanListModel {

	public int list_jbmodel_sort;//行类型 1结伴 3对话 4驴友 6点赞 7好友 8签名 12订阅/排行
	public int list_jbmodel_lb;//列表来源
	public int list_jbmodel_jblm;//点击去向(MddRankingList) 0无

	public String list_jbmodel_jbid="";
	public String list_jbmodel_user="";
	public String list_jbmodel_username="";
	public String list_jbmodel_userpic="";
	public String list_jbmodel_usersex="";
	public int list_jbmodel_userrz;

	//结伴信息
	public String list_jbmodel_cfd="";
	public String list_jbmodel_title="";
	public String list_jbmodel_cxdate="";
	public String list_jbmodel_pic="";
	public String list_jbmodel_pic2="";
	public String list_jbmodel_pic3="";
	public String list_jbmodel_text="";
	public String list_jbmodel_day="";
	public String list_jbmodel_fyprice="";
	public String list_jbmodel_lat="0";
	public String list_jbmodel_lng="0";
	public String list_jbmodel_addr="";
	public String list_jbmodel_tel="";
	public String list_jbmodel_qq="";
	public String list_jbmodel_wx="";
	public String list_jbmodel_date="";
	public String list_jbmodel_hfcount="";
	public String list_jbmodel_gzcount="";
	public String list_jbmodel_dtcount="";
	public String list_jbmodel_ishot="";
	public String list_jbmodel_showflag="";
	public String list_jbmodel_linkcity="";
	public String list_jbmodel_linkscenery="";

	//对话
	public int list_jbmodel_read;
	public int list_jbmodel_zdid;

	//签名导览地图
	public String list_jbmodel_mappic="";
}
