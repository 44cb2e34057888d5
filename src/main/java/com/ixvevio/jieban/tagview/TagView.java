package com.ixvevio.jieban.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckedTextView;

/** One tag shown in a TagListView: a checkable text in a rounded frame, highlighted when checked. */
public class TagView extends CheckedTextView {

	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_CHECKED = 0xFFFF8800;

	private GradientDrawable mBackground = new GradientDrawable();

	public TagView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		int padh = (int) (12 * density), padv = (int) (6 * density);
		setPadding(padh, padv, padh, padv);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setCompoundDrawablePadding((int) (4 * density));
		mBackground.setCornerRadius(14 * density);
		mBackground.setColor(0xFFFFFFFF);
		setBackgroundDrawable(mBackground);
		showchecked();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		showchecked();
	}

	private void showchecked() {
		// the constructor of the super class calls setChecked before mBackground is set
		if (mBackground == null) return;
		int color = isChecked() ? COLOR_CHECKED : COLOR_NORMAL;
		mBackground.setStroke((int) (getResources().getDisplayMetrics().density + 0.5f), color);
		setTextColor(color);
	}
}
