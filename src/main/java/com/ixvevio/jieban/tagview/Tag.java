package com.ixvevio.jieban.tagview;

/** One tag of a TagListView: id, title, checked state and an optional right-hand icon (0 = none). */
public class Tag {

	private int id;
	private String title;
	private boolean checked;
	private int rightDrawableResId;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}
}
