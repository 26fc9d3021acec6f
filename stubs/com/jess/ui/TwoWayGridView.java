/*
 * Stand-in for com.jess.ui.TwoWayGridView, written from the program's calls: one row of the
 * adapter's views side by side that scrolls sideways, rebuilt when the adapter's data change;
 * each view sits on a copy of the selector.
 */
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private Drawable mSelector;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public void setSelector(Drawable selector) {
		mSelector = selector;
		fill();
	}

	/** Scrolls until the view at position (the last one when past the end) is in sight. */
	public void smoothScrollToPosition(final int position) {
		post(() -> {
			int index = Math.min(position, mRow.getChildCount() - 1);
			if (index >= 0) {
				View cell = mRow.getChildAt(index);
				if (cell.getLeft() < getScrollX()) {
					smoothScrollTo(cell.getLeft(), 0);
				} else if (cell.getRight() > getScrollX() + getWidth()) {
					smoothScrollTo(cell.getRight() - getWidth(), 0);
				}
			}
		});
	}

	private void fill() {
		mRow.removeAllViews();
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			final int position = i;
			final View view = mAdapter.getView(i, null, mRow);
			FrameLayout cell = new FrameLayout(getContext());
			if (mSelector != null && mSelector.getConstantState() != null) {
				cell.setBackground(mSelector.getConstantState().newDrawable());
			}
			cell.addView(view);
			cell.setOnClickListener(v -> performItemClick(view, position, mAdapter.getItemId(position)));
			mRow.addView(cell);
		}
	}
}
