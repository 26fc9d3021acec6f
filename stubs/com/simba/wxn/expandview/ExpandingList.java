/*
 * Stand-in for the maker's expandable list com.simba.wxn.expandview, written from the program's
 * calls: a column of ExpandingItems, each made from a layout whose root is an ExpandingItem.
 */
package com.simba.wxn.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ExpandingList extends LinearLayout {

	public ExpandingList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public ExpandingItem createNewItem(int layoutId) {
		ExpandingItem item = (ExpandingItem) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		addView(item);
		return item;
	}
}
