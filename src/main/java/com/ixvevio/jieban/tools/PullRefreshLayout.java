/*
 * A frame layout that pulls its content down with the finger and reveals a header laid out just
 * above its top edge, by scrolling the whole layout by minus the pull offset. Touch goes through
 * onInterceptTouchEvent, which takes the gesture over from the children once startdrag accepts it,
 * and then through onTouchEvent, which follows the finger at half speed. On release the layout
 * animates to 0 or to the show height. setoffset is the only place that changes mOffset, and it
 * fires the listeners only when a state changes. TOP_SHOW_HEIGHT is static, so the value set last
 * is used by every instance.
 */
package com.ixvevio.jieban.tools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvevio.jieban.R;

/**
 * Pull-to-refresh FrameLayout. Its content (the list, scroll view or web view) is its last child;
 * with two children the first is the pull header (holding android:id/icon, android:id/progress,
 * R.id.pull_note and R.id.refresh_time), and without a pull_note inside it builds that header itself.
 * The header sits above the content and shows as the content is pulled down from its top.
 * A pull past TOP_SHOW_HEIGHT fires onPullOut (back inside: onPullIn); letting go past it snaps the
 * header to TOP_SHOW_HEIGHT and fires onSnapToTop, where the screens start their refresh.
 */
public class PullRefreshLayout extends FrameLayout {

	/** Header height shown while loading and pull threshold (px); static, each screen sets its own on create and resume. */
	public static int TOP_SHOW_HEIGHT = 0;

	/**
	 * onSnapToTop fires when a release happens past the threshold. onShow and onHide fire when the
	 * offset leaves 0 or returns to 0, whether by drag or by animation.
	 */
	public interface OnPullListener {
		void onSnapToTop();
		void onShow();
		void onHide();
	}

	/**
	 * Fires as the offset crosses showheight() in either direction, during a drag or an animation.
	 */
	public interface OnPullStateListener {
		void onPullOut();
		void onPullIn();
	}

	private OnPullListener mPullListener;
	private OnPullStateListener mStateListener;
	private View mHeader;
	private int mOffset = 0;          // 内容下拉的距离
	/**
	 * The offset when the current drag began. Finger movement is added to it, so a drag that
	 * starts while the header is partly shown carries on from there instead of jumping.
	 */
	private int mDragStartOffset = 0;
	/**
	 * mShown and mOut hold the last reported states so that callbacks fire only on a change.
	 * mEnableStop is set by the host while it is loading.
	 */
	private boolean mShown = false, mOut = false, mDragging = false, mEnableStop = false;
	private float mDownX, mDownY, mDragStartY;
	private int mTouchSlop;
	/**
	 * Holds at most one running animation. It is cancelled before a new drag, a new animation or
	 * detaching from the window.
	 */
	private ValueAnimator mAnimator;

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The default header is built only when no R.id.pull_note exists anywhere in the inflated
		// tree. Inserting it at index 0 makes it the first child, ahead of the content.
		if (findViewById(R.id.pull_note) == null) {
			addView(makeheader(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// With a single child, mHeader stays null. Nothing is then placed above the content, and
		// showheight falls back to TOP_SHOW_HEIGHT or 60dp.
		if (getChildCount() > 1) {
			mHeader = getChildAt(0);
		}
	}

	/**
	 * Builds the default header: the arrow and a hidden small progress bar stacked in one 24dp
	 * cell, then the note and time texts. The ids are the ones host screens look up with
	 * findViewById.
	 */
	private View makeheader() {
		Context context = getContext();
		int pad = dip(10);
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		header.setPadding(pad, pad, pad, pad);

		FrameLayout flay_icon = new FrameLayout(context);
		ImageView img_icon = new ImageView(context);
		img_icon.setId(android.R.id.icon);
		img_icon.setImageResource(android.R.drawable.arrow_down_float);
		flay_icon.addView(img_icon, new LayoutParams(dip(24), dip(24), Gravity.CENTER));
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setId(android.R.id.progress);
		progress.setVisibility(View.GONE);
		flay_icon.addView(progress, new LayoutParams(dip(24), dip(24), Gravity.CENTER));
		header.addView(flay_icon);

		LinearLayout lay_text = new LinearLayout(context);
		lay_text.setOrientation(LinearLayout.VERTICAL);
		lay_text.setPadding(pad, 0, 0, 0);
		TextView txt_note = new TextView(context);
		txt_note.setId(R.id.pull_note);
		txt_note.setTextSize(14);
		lay_text.addView(txt_note);
		TextView txt_time = new TextView(context);
		txt_time.setId(R.id.refresh_time);
		txt_time.setTextSize(12);
		lay_text.addView(txt_time);
		header.addView(lay_text);
		return header;
	}

	public void setOnActionPullListener(OnPullListener listener) {
		mPullListener = listener;
	}

	public void setOnPullStateChangeListener(OnPullStateListener listener) {
		mStateListener = listener;
	}

	/** true: a release (or hideActionView) inside the header keeps it shown (while loading). */
	public void setEnableStopInActionView(boolean enable) {
		mEnableStop = enable;
	}

	/** Scrolls the header away, unless the finger still holds it. */
	public void hideActionView() {
		if (!mDragging) animto(0);
	}

	/** true while the finger holds the pull past TOP_SHOW_HEIGHT. */
	public boolean isPullOut() {
		// False once the finger lifts, even if the header is still shown.
		return mDragging && mOffset >= showheight();
	}

	/**
	 * The threshold comes from the static value if it is positive, else from the header's height
	 * once it has been laid out, else from 60dp.
	 */
	private int showheight() {
		if (TOP_SHOW_HEIGHT > 0) return TOP_SHOW_HEIGHT;
		if (mHeader != null && mHeader.getHeight() > 0) return mHeader.getHeight();
		return dip(60);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 下拉头放在内容之上（可见区以外）
		if (mHeader != null && mHeader.getVisibility() != View.GONE) {
			int h = mHeader.getMeasuredHeight();
			// This runs after FrameLayout has placed the header at the top, and moves it to span
			// -h..0 so that it starts out of view. scrollTo(0, -offset) then brings it down into
			// view.
			mHeader.layout(mHeader.getLeft(), -h, mHeader.getRight(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returns true only once a move qualifies as a pull. From then on the children receive
		// ACTION_CANCEL and the rest of the gesture comes to onTouchEvent.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) startdrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Returning true on DOWN keeps the later moves coming here when no child consumed the
			// touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) startdrag(ev);
			if (mDragging) {
				// 阻尼：手指移动距离的一半
				setoffset(Math.max(0, mDragStartOffset + (int) ((ev.getY() - mDragStartY) / 2)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				release();
			}
			return true;
		}
		return true;
	}

	/**
	 * Accepts a drag when the vertical movement is beyond the touch slop and larger than the
	 * horizontal one, and either the header is already partly shown (then both directions move it)
	 * or the finger moves down while the content under it is already at its top. The start offset
	 * and Y are recorded for the half-speed tracking.
	 */
	private void startdrag(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		float dx = ev.getX() - mDownX;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
				&& (mOffset > 0 || (dy > 0 && !contentcanscrollup(ev.getX(), ev.getY())))) {
			mDragging = true;
			if (mAnimator != null) mAnimator.cancel();
			mDragStartOffset = mOffset;
			mDragStartY = ev.getY();
		}
	}

	/**
	 * Past the threshold the header snaps to it and onSnapToTop fires. While mEnableStop is set, a
	 * partial pull also snaps to the threshold but does not fire onSnapToTop again. Otherwise the
	 * header hides.
	 */
	private void release() {
		int h = showheight();
		if (mOffset >= h) {
			animto(h);
			if (mPullListener != null) mPullListener.onSnapToTop();
		} else if (mEnableStop && mOffset > 0) {
			animto(h);
		} else {
			animto(0);
		}
	}

	private void animto(int target) {
		// The old animation is cancelled first so that two animators never set mOffset at the same
		// time. An equal target returns without any animation or callbacks.
		if (mAnimator != null) mAnimator.cancel();
		if (target == mOffset) return;
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				setoffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setoffset(int offset) {
		mOffset = offset;
		// A negative scroll moves all children down by offset px. The header sits at -h, so its
		// bottom offset px become visible.
		scrollTo(0, -offset);
		boolean shown = offset > 0;
		if (shown != mShown) {
			mShown = shown;
			if (mPullListener != null) {
				if (shown) mPullListener.onShow();
				else mPullListener.onHide();
			}
		}
		// With a threshold of 120, going from 119 to 120 fires onPullOut, and going back to 119
		// fires onPullIn.
		boolean out = offset >= showheight();
		if (out != mOut) {
			mOut = out;
			if (mStateListener != null) {
				if (out) mStateListener.onPullOut();
				else mStateListener.onPullIn();
			}
		}
	}

	/**
	 * Only the last visible child that is not the header is checked. The touch point is translated
	 * into that child's coordinates, the layout's own scroll included.
	 */
	private boolean contentcanscrollup(float x, float y) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child != mHeader && child.getVisibility() == View.VISIBLE) {
				return canscrollup(child, x + getScrollX() - child.getLeft(), y + getScrollY() - child.getTop());
			}
		}
		return false;
	}

	// 触点下的可滚动视图是否还能向上滚
	private static boolean canscrollup(View v, float x, float y) {
		// A view on the path that can still scroll up answers yes. Otherwise each visible child
		// containing the point is checked, topmost first, with the point shifted by the group's
		// scroll and the child's position.
		if (v.canScrollVertically(-1)) return true;
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				float cx = x + group.getScrollX() - child.getLeft();
				float cy = y + group.getScrollY() - child.getTop();
				if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0
						&& cx < child.getWidth() && cy < child.getHeight()) {
					if (canscrollup(child, cx, cy)) return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the animator so that it no longer calls setoffset on a detached view.
		if (mAnimator != null) mAnimator.cancel();
		super.onDetachedFromWindow();
	}

	private int dip(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
