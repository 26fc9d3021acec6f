/*
 * Base for list adapters that keeps the context and a layout inflater built from it once, for
 * subclasses to inflate rows.
 */
package cn.calnotra.activitys.teleconference.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
}
