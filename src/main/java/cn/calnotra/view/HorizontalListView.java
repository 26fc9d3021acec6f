/*
 * Keeps the column count equal to the adapter's item count, at least one, by watching the adapter
 * for data changes.
 */
package cn.calnotra.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row: one column per item.
 */
public class HorizontalListView extends GridView {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ListAdapter mObservedAdapter;
	private DataSetObserver mColumnObserver;

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Unregister from the previous adapter so its changes stop resizing this view after a
		// swap.
		if (mObservedAdapter != null && mColumnObserver != null) {
			mObservedAdapter.unregisterDataSetObserver(mColumnObserver);
		}
		super.setAdapter(adapter);
		mColumnObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				// max keeps at least one column, so 0 items give 1 column and 5 items give 5.
				setNumColumns(Math.max(1, adapter.getCount()));
			}
		};
		adapter.registerDataSetObserver(mColumnObserver);
		mObservedAdapter = adapter;
		// Set the count at once, because the observer fires only on later changes.
		setNumColumns(Math.max(1, adapter.getCount()));
	}
}
