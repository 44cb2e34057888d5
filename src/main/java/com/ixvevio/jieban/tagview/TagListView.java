/*
 * Places tag views in wrapping rows. onMeasure walks the visible children to sum row heights and
 * find the widest row, and onLayout repeats the same walk to position each child, so both must
 * keep the same wrap test and spacing. setTags replaces every child and ties each view to its tag;
 * the click handler reads the listener at tap time, so a listener set later still applies.
 */
package com.ixvevio.jieban.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tags laid out left to right in rows that wrap (a flow layout), one TagView per Tag.
 * setTags rebuilds the views from the list; a tap calls OnTagClickListener.onTagClick(view, tag).
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private OnTagClickListener mOnTagClickListener;
	private int mSpacing;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Gap between tags both across and down: 8dp in pixels, so 16 at a density of 2.0.
		mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setTags(List<? extends Tag> tags) {
		// Clearing first makes a second call replace the tags rather than append; an empty list
		// leaves no children.
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			tagView.setChecked(tag.isChecked());
			// A resource id of 0 puts no drawable on the right.
			tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, tag.getRightDrawableResId(), 0);
			tagView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(tagView, tag);
				}
			});
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width nothing wraps and all tags share one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int x = 0, rowHeight = 0, height = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) continue;
			// Each tag may take at most the inner width, so one wider than a row is held to it;
			// height is left free.
			child.measure(widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// x > 0 keeps at least one tag per row. Example: maxWidth 300, spacing 16, tags 120
			// wide: the first ends with x=136, the second fits (256) and leaves x=272, the third
			// would reach 392 and wraps.
			if (x > 0 && x + w > maxWidth) {
				// 换行
				height += rowHeight + mSpacing;
				x = 0;
				rowHeight = 0;
			}
			x += w + mSpacing;
			// x carries a trailing spacing after each tag, which is taken off to get the row's
			// real width.
			usedWidth = Math.max(usedWidth, x - mSpacing);
			rowHeight = Math.max(rowHeight, h);
		}
		// The loop only adds a row's height on wrapping, so the last row is added here; with no
		// visible children only the padding remains.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY uses the given width; otherwise the widest row plus padding, then capped by an
		// AT_MOST limit.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Same test as onMeasure shifted by the left padding, so rows break where the measured
			// height assumed.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
