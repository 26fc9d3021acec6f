/*
 * Stand-in for the maker's expandable list item com.simba.wxn.expandview, written from the
 * program's calls: the views of its layout, then its sub items, each made from the layout that
 * its attribute sub_item_layout names (res/values/libs.xml). A tap on the item shows or hides the
 * sub items and tells the listener.
 */
package com.simba.wxn.expandview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.fxtone.activity.R;

public class ExpandingItem extends LinearLayout {

	public interface OnItemStateChanged {
		void itemCollapseStateChanged(boolean expanded);
	}

	private final int mSubItemLayout;
	private final LinearLayout mSubItems;
	private OnItemStateChanged mListener;
	private boolean mExpanded;

	public ExpandingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandingItem);
		mSubItemLayout = a.getResourceId(R.styleable.ExpandingItem_sub_item_layout, 0);
		a.recycle();
		mSubItems = new LinearLayout(context);
		mSubItems.setOrientation(VERTICAL);
		mSubItems.setVisibility(GONE);
		// Taps on the sub items stay with them and do not fold the item.
		mSubItems.setClickable(true);
		setOnClickListener(v -> {
			mExpanded = !mExpanded;
			mSubItems.setVisibility(mExpanded ? VISIBLE : GONE);
			if (mListener != null) {
				mListener.itemCollapseStateChanged(mExpanded);
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(mSubItems);
	}

	public void createSubItems(int count) {
		for (int i = 0; i < count; i++) {
			LayoutInflater.from(getContext()).inflate(mSubItemLayout, mSubItems, true);
		}
	}

	public View getSubItemView(int index) {
		return mSubItems.getChildAt(index);
	}

	public void setStateChangedListener(OnItemStateChanged listener) {
		mListener = listener;
	}
}
