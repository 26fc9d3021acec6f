/*
 * Shows a list of cloud file beans and keeps a selection set apart from the list. The set is a
 * LinkedHashSet, so getSelectList returns files in the order they were added. A tap on a row
 * toggles its bean, redraws, and tells the OnCheckClickListener1; select-all and clear change the
 * set and redraw. resetData swaps the list and trims the selection to it but does not redraw, so
 * the caller must call notifyDataSetChanged.
 */
package cn.calnotra.activitys.offlinefile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.lib.httpinterface.offlinefile.ImOfflineFilesBean;
import cn.calnotra.util.FileUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the cloud files: name, who it is from or to, size, and a check box; a tap toggles
 * the file's selection and tells the listener.
 */
public class OfflineFileAdapter extends BaseAdapter {

	public interface OnCheckClickListener1 {
		void onCheckClick(ImOfflineFilesBean bean);
	}

	public int currentMode;

	private final Context mContext;
	private List<ImOfflineFilesBean> mList;
	/**
	 * Membership follows ImOfflineFilesBean's equals and hashCode, which decide whether a bean in
	 * a new list still counts as selected.
	 */
	private final Set<ImOfflineFilesBean> mSelected = new LinkedHashSet<ImOfflineFilesBean>();
	private OnCheckClickListener1 mListener;

	public OfflineFileAdapter(Context context, List<ImOfflineFilesBean> list) {
		mContext = context;
		mList = list;
	}

	public void setListener(OnCheckClickListener1 listener) {
		mListener = listener;
	}

	public void resetData(List<ImOfflineFilesBean> list) {
		mList = list;
		// Keeps only the selections that are still in the new list.
		mSelected.retainAll(list);
	}

	public int getSelectedSize() {
		return mSelected.size();
	}

	public ImOfflineFilesBean[] getSelectList() {
		// The array is sized to the set, so toArray fills it instead of making a new one.
		return mSelected.toArray(new ImOfflineFilesBean[mSelected.size()]);
	}

	public void onSelectAll() {
		// The set ignores duplicates, so a second call leaves the count at the list size.
		mSelected.addAll(mList);
		notifyDataSetChanged();
	}

	public void clearSelected() {
		mSelected.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ImOfflineFilesBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_file_item, parent, false);
		}
		final ImOfflineFilesBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.file_item_text_name)).setText(bean.getFileName());
		((TextView) convertView.findViewById(R.id.file_item_text_detail)).setText(bean.getFileDis() + "  " + FileUtils.getFileSize(bean.getFileSize()));
		((CheckBox) convertView.findViewById(R.id.file_item_checkbox)).setChecked(mSelected.contains(bean));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the bean was not selected, so it is added instead: one
				// tap toggles it.
				if (!mSelected.remove(bean)) {
					mSelected.add(bean);
				}
				notifyDataSetChanged();
				// The listener is told after the redraw, and only when one has been set.
				if (mListener != null) {
					mListener.onCheckClick(bean);
				}
			}
		});
		return convertView;
	}
}
