/*
 * Stand-in for the RecyclerView adapter helper library's row holder, 1.x API
 * (com.chad.library.adapter.base), written from the program's calls: finds and fills the row's
 * views by id.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	public BaseViewHolder(View view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		return (V) itemView.findViewById(viewId);
	}

	public BaseViewHolder setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}
}
