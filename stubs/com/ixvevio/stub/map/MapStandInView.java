/*
 * A tap on a pickable view is turned into degrees by span and view size; the tap and a direct pick
 * call both move the marker and report it to the listener. setPlace puts the marker back at the
 * centre.
 */
package com.ixvevio.stub.map;

// Stands in for the map SDK's map view: a plain View that shows one place (name and
// coordinates) on a grid and lets a point be picked by a tap; no tiles, no network.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapStandInView extends View {

	public interface OnPickListener {
		void onPick(double lat, double lng);
	}

	private String mName = "";
	private double mLat = 0, mLng = 0;      // the place shown (centre)
	private double mPickLat = 0, mPickLng = 0; // the point picked (the place until a tap)
	private double mSpan = 0.02;            // degrees from edge to edge
	private boolean mPickable = false;
	private OnPickListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapStandInView(Context context) {
		super(context);
	}

	public MapStandInView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlace(String name, double lat, double lng) {
		mName = name == null ? "" : name;
		mLat = lat;
		mLng = lng;
		mPickLat = lat;
		mPickLng = lng;
		invalidate();
	}

	public void setSpan(double span) {
		if (span > 0) mSpan = span;
		invalidate();
	}

	public void setPickable(boolean pickable, OnPickListener l) {
		mPickable = pickable;
		mListener = l;
	}

	public void pick(double lat, double lng) {
		mPickLat = lat;
		mPickLng = lng;
		invalidate();
		if (mListener != null) mListener.onPick(lat, lng);
	}

	public String getName() { return mName; }
	public double getPickLat() { return mPickLat; }
	public double getPickLng() { return mPickLng; }

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!mPickable || getWidth() == 0 || getHeight() == 0) return super.onTouchEvent(e);
		if (e.getAction() == MotionEvent.ACTION_UP) {
			double lng = mLng + (e.getX() - getWidth() / 2.0) / getWidth() * mSpan;
			double lat = mLat + (getHeight() / 2.0 - e.getY()) / getHeight() * mSpan;
			pick(lat, lng);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawColor(Color.rgb(232, 238, 226));
		mPaint.setColor(Color.rgb(200, 208, 196));
		for (int i = 1; i < 8; i++) {
			canvas.drawLine(w * i / 8f, 0, w * i / 8f, h, mPaint);
			canvas.drawLine(0, h * i / 8f, w, h * i / 8f, mPaint);
		}
		float x = (float) (w / 2.0 + (mPickLng - mLng) / mSpan * w);
		float y = (float) (h / 2.0 - (mPickLat - mLat) / mSpan * h);
		mPaint.setColor(Color.RED);
		canvas.drawCircle(x, y, 12, mPaint);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(28);
		canvas.drawText(mName, 16, 40, mPaint);
		canvas.drawText(String.format("%.6f, %.6f", mPickLat, mPickLng), 16, 76, mPaint);
	}
}
