/*
 * Keeps an offscreen bitmap the size of the view: each finished stroke is painted into it, while
 * the stroke in progress lives only in a Path drawn on top in onDraw. Touch down cancels a pending
 * glyph-done callback, so writing again within the delay adds to the same glyph; lifting posts it
 * again. The handler belongs to the thread that built the view, so glyphdone runs there alongside
 * the touch code.
 */
package com.ixvevio.jieban.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.jieban.DrawBoard;

import java.util.List;

/**
 * Handwriting pad of DrawBoard: strokes are drawn with the Paint given (its width as it is at each
 * stroke). One second after the last stroke the glyph is done: it is scaled down into a bitmap,
 * appended to the bitmap list, the pad is cleared and DrawBoard.viewrefreshshow() refreshes the grid.
 */
public class DrawBoardView extends View {

	private static final int GLYPH_DONE_DELAY = 1000; // 毫秒
	private static final int GLYPH_WIDTH = 100;       // 字图宽（像素）

	private Paint mPaint;
	private List<Bitmap> mBitmaps;
	private Bitmap mBitmap;       // 当前字的笔画
	private Canvas mCanvas;
	private Path mPath = new Path();
	private float mX, mY;
	private boolean mHasStroke = false;
	private Handler mHandler = new Handler();

	private final Runnable mGlyphDone = new Runnable() {
		public void run() {
			glyphdone();
		}
	};

	public DrawBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	public void setBitmapMap(List<Bitmap> bitmaps) {
		mBitmaps = bitmaps;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A resize replaces the bitmap with a blank one, dropping strokes drawn so far; zero sizes
		// are skipped so createBitmap never gets 0.
		if (w > 0 && h > 0) {
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mHasStroke = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap != null) canvas.drawBitmap(mBitmap, 0, 0, null);
		if (mPaint != null) canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false until setPaint has run and the view has a size means the gesture is not
		// followed.
		if (mPaint == null || mCanvas == null) return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mHandler.removeCallbacks(mGlyphDone);
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Curves to the midpoint of the previous and current points, with the previous point
			// as control, smoothing the stroke.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			// The stroke is committed to the bitmap and the path emptied, so onDraw does not draw
			// it twice.
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();
			mHasStroke = true;
			mHandler.postDelayed(mGlyphDone, GLYPH_DONE_DELAY);
			break;
		default:
			// Other actions, cancel among them, leave the path as it is and skip the redraw.
			return true;
		}
		invalidate();
		return true;
	}

	// 一个字写完：缩小存入列表，清空手写板
	private void glyphdone() {
		if (!mHasStroke || mBitmap == null) return;
		// Keeps the aspect ratio at 100 px wide: a 600x900 pad gives 100*900/600 = 150; the floor
		// of 1 keeps a very wide pad valid.
		int h = Math.max(1, GLYPH_WIDTH * mBitmap.getHeight() / mBitmap.getWidth());
		Bitmap glyph = Bitmap.createScaledBitmap(mBitmap, GLYPH_WIDTH, h, true);
		// The pad is wiped only after scaling, since the glyph is read from mBitmap.
		mBitmap.eraseColor(Color.TRANSPARENT);
		mHasStroke = false;
		invalidate();
		if (mBitmaps != null) {
			mBitmaps.add(glyph);
			// The grid refresh runs only when the view's context is a DrawBoard; otherwise the
			// glyph is still added.
			if (getContext() instanceof DrawBoard) ((DrawBoard) getContext()).viewrefreshshow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending glyph-done callback so it does not run once the view has left the
		// window.
		mHandler.removeCallbacks(mGlyphDone);
		super.onDetachedFromWindow();
	}
}
