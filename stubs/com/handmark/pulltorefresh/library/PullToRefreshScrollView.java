/*
 * Stand-in for the pull-to-refresh library's scroll view (com.handmark.pulltorefresh.library),
 * written from the program's calls: the views given to it in a layout go into its ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	private boolean mBuilt;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBuilt = true;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mBuilt) {
			getRefreshableView().addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scroll = getRefreshableView();
		View child = scroll.getChildAt(0);
		return child == null || scroll.getScrollY() >= child.getHeight() - scroll.getHeight();
	}
}
