/*
 * Mutable holder for one chat message: a message id, two user ids (cfsuid, cjsuid), display name,
 * date, text and picture, plus a boolean and two int flags. Setters and getters expose each field
 * one to one.
 */
package com.ixvevio.jieban;

public class ChatMsgEntity {
	private String name;

	private String date;

	private String text;

	private String cid;
	
	private String cfsuid;

	private String cjsuid;

	private String upic;
	
	/**
	 * Reached through getMsgType and setMsgType, not through accessors named after the field; the
	 * default is true.
	 */
	private boolean isComMeg = true;

	/**
	 * The flags default to 1 when the no-argument constructor is used; the full constructor
	 * overwrites them.
	 */
	private int ispromsg = 1;
	
	private int issend = 1;

	/**
	 * Leaves every string null, so callers must fill the fields through setters.
	 */
	public ChatMsgEntity() {
		
	}
	
	public ChatMsgEntity(String cid,String cfsuid,String cjsuid,String name, String date, String text,String upic,boolean isComMsg,int ispromsg,int issend) {
		super();
		this.cid = cid;
		this.cfsuid= cfsuid;
		this.cjsuid = cjsuid;
		this.name = name;
		this.date = date;
		this.text = text;
		this.upic = upic;
		this.isComMeg = isComMsg;
		this.ispromsg = ispromsg;
		this.issend = issend;
	}

	public String getID() {
		return cid;
	}

	public void setID(String cid) {
		this.cid = cid;
	}
	
	public String getFSUID() {
		return cfsuid;
	}

	public void setFSUID(String cfsuid) {
		this.cfsuid = cfsuid;
	}
	
	public String getJSUID() {
		return cjsuid;
	}

	public void setJSUID(String cjsuid) {
		this.cjsuid = cjsuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public String getUPic() {
		return upic;
	}

	public void setUPic(String upic) {
		this.upic = upic;
	}

	public boolean getMsgType() {
		return isComMeg;
	}

	public void setMsgType(boolean isComMsg) {
		this.isComMeg = isComMsg;
	}
	
	public int getProMsg() {
		return ispromsg;
	}

	public void setProMsg(int ispromsg) {
		this.ispromsg = ispromsg;
	}

	public int getSendEnd() {
		return issend;
	}

	public void setSendEnd(int issend) {
		this.issend = issend;
	}

}
