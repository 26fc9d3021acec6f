/*
 * Draws one dot per page of the attached ViewPager and fills the dot of mCurrentPage. setViewPager
 * registers this view as the pager's page listener. onPageSelected updates the current page and
 * redraws, and each pager event is passed on to the listener set here.
 */
package cn.calnotra.view.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page, the current page's dot filled. It follows the pager
 * and hands the pager's page changes on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Four density-independent pixels; at density 2 the radius is 8 px.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This takes the pager's listener slot, so other code must listen through
		// setOnPageChangeListener. Until this is called no dots are drawn.
		mViewPager.setOnPageChangeListener(this);
		// Reads the current item so the right dot is filled before any selection event.
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is four radii, a dot's diameter plus one radius above and below it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (mRadius * 4));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
		// Dot centres are 6r apart, so n dots span (3n−2)·2r. With n=3, r=8 and a width of 200,
		// the span is 112, the first centre is (200−112)/2+8=52, and the centres fall at 52, 100
		// and 148.
		float left = (getWidth() - (count * 3 - 2) * mRadius * 2) / 2 + mRadius;
		for (int i = 0; i < count; i++) {
			mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			mPaint.setColor(i == mCurrentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * mRadius * 6, getHeight() / 2f, mRadius, mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The page is stored and the view redrawn before the outside listener hears of it.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
