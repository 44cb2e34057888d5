/*
 * A plain serializable holder of seven string fields, each with a getter and a setter that only
 * read or write it; the fixed serialVersionUID ties the serialized form to this value.
 */
package com.ixvevio.jieban.image;

import java.io.Serializable;

/** One cell of a photo grid (photo-service fields; JieBanJYList also keeps user rows in it). */
public class GridPhotoSeri implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String owner;
	private String server;
	private String secret;
	private String farm;
	private String title;
	private String ispublic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * The getters for server, secret and farm end in Id, while their setters do not.
	 */
	public String getServerId() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSecretId() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getFarmId() {
		return farm;
	}

	public void setFarm(String farm) {
		this.farm = farm;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIspublic() {
		return ispublic;
	}

	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}
}
