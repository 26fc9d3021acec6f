/*
 * Stand-in for the RecyclerView adapter helper library, 1.x API (com.chad.library.adapter.base),
 * written from the program's calls: an adapter over a list, one layout for every item, that binds
 * each item through convert and reports taps and long presses on an item with its position.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnRecyclerViewItemLongClickListener {
		boolean onItemLongClick(View view, int position);
	}

	/** The context of the list, known once it makes its first row. */
	protected Context mContext;
	protected int mLayoutResId;
	protected List<T> mData;
	private OnRecyclerViewItemClickListener mOnItemClickListener;
	private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mLayoutResId = layoutResId;
		mData = data == null ? new ArrayList<T>() : data;
	}

	protected abstract void convert(BaseViewHolder helper, T item);

	public T getItem(int position) {
		return mData.get(position);
	}

	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mData.remove(position);
		notifyItemRemoved(position);
	}

	public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
		holder.itemView.setOnClickListener(v -> {
			if (mOnItemClickListener != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
				mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
			}
		});
		holder.itemView.setOnLongClickListener(v -> mOnItemLongClickListener != null
				&& holder.getLayoutPosition() != RecyclerView.NO_POSITION
				&& mOnItemLongClickListener.onItemLongClick(v, holder.getLayoutPosition()));
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		convert(holder, mData.get(position));
	}
}
