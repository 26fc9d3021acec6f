/*
 * Stand-in for the zoomable image view com.bm.library.PhotoView, written from the program's calls:
 * an ImageView that, once enabled, scales its image with a two-finger pinch; a tap still reaches
 * its click listener.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private boolean mZoomEnabled;
	private boolean mPinching;

	public PhotoView(Context context) {
		super(context);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (getScaleType() != ScaleType.MATRIX) {
					mMatrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	public void enable() {
		mZoomEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mZoomEnabled) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mPinching = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && !mPinching) {
			// A second finger makes the touch a pinch, so it is no longer a tap.
			mPinching = true;
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return mPinching || super.onTouchEvent(event);
	}
}
