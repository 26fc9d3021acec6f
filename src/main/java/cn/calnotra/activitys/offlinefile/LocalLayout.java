/*
 * Lists the entries of one folder, sorted, in a ListView it owns. It keeps a set of selected plain
 * files, and a selection survives a folder change only if that file is still in the new listing.
 * Opening a folder, selecting all, clearing and toggling a file all end in notifySelect, which
 * redraws the rows and tells the FileOperationListener. getSelectStatus compares the number of
 * files in the listing with the size of the selection.
 */
package cn.calnotra.activitys.offlinefile;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The files of a folder on the phone: the given folder, or the phone's storage when none is
 * given. A tap on a folder opens it, on a file toggles its selection.
 */
public class LocalLayout extends FrameLayout {

	/**
	 * The folder last passed to resetPhoneFiles.
	 */
	public File currentFile;

	private final List<File> mFiles = new ArrayList<File>();
	/**
	 * Only plain files enter this set, because a tap on a folder opens it and select-all skips
	 * folders.
	 */
	private final Set<File> mSelected = new HashSet<File>();
	private final FileAdapter mAdapter = new FileAdapter();
	private FileOperationListener mListener;

	public LocalLayout(Context context) {
		super(context);
		ListView list = new ListView(context);
		list.setAdapter(mAdapter);
		addView(list);
	}

	public void initDataAndEvent(String path, boolean isOfflineFolder, int mode) {
		// A null path falls back to the root of external storage.
		resetPhoneFiles(path == null ? Environment.getExternalStorageDirectory() : new File(path));
	}

	public void refreshFiles(String path) {
		resetPhoneFiles(new File(path));
	}

	public void resetPhoneFiles(File folder) {
		currentFile = folder;
		mFiles.clear();
		// listFiles returns null for something that is not a folder or cannot be read, which
		// leaves the list empty.
		File[] files = folder.listFiles();
		if (files != null) {
			// Sorted by File's natural order, which compares pathnames, so folders and files mix
			// in name order.
			Arrays.sort(files);
			mFiles.addAll(Arrays.asList(files));
		}
		// Drops selections that are not in the new listing; for example, a selected a.txt is
		// cleared when a subfolder without a.txt is opened.
		mSelected.retainAll(mFiles);
		notifySelect();
	}

	public void setFileOperationListener(FileOperationListener listener) {
		mListener = listener;
	}

	public void setStateEdit() {
		mAdapter.notifyDataSetChanged();
	}

	public void onSelectAllFile() {
		for (File file : mFiles) {
			if (file.isFile()) {
				mSelected.add(file);
			}
		}
		notifySelect();
	}

	public void clearAllSelectFile() {
		mSelected.clear();
		notifySelect();
	}

	/** 0: no file, 1: every file selected, 2: otherwise. */
	public int getSelectStatus() {
		int count = 0;
		for (File file : mFiles) {
			if (file.isFile()) {
				count++;
			}
		}
		// For example, 3 files with 3 selected give 1, 3 files with 1 selected give 2, and only
		// folders give 0. This relies on every selected file being in the listing, which the
		// retainAll in resetPhoneFiles keeps true.
		return count == 0 ? 0 : count == mSelected.size() ? 1 : 2;
	}

	private void notifySelect() {
		mAdapter.notifyDataSetChanged();
		if (mListener != null) {
			mListener.fileSelect();
		}
	}

	private class FileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFiles.size();
		}

		@Override
		public File getItem(int position) {
			return mFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_file_item, parent, false);
			}
			final File file = getItem(position);
			((TextView) convertView.findViewById(R.id.file_item_text_name)).setText(file.getName());
			((TextView) convertView.findViewById(R.id.file_item_text_detail)).setText(file.isFile() ? FileUtils.getFileSize(file.length()) : "");
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.file_item_checkbox);
			// INVISIBLE rather than GONE keeps folder rows aligned with file rows.
			checkBox.setVisibility(file.isFile() ? View.VISIBLE : View.INVISIBLE);
			// Set on every bind, because convertView may still hold an earlier row's state.
			checkBox.setChecked(mSelected.contains(file));
			// A new listener on each bind captures this row's file, so a recycled view acts on the
			// file it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (file.isDirectory()) {
						resetPhoneFiles(file);
					} else {
						// remove returns false when the file was not selected, so this one call
						// toggles it.
						if (!mSelected.remove(file)) {
							mSelected.add(file);
						}
						notifySelect();
					}
				}
			});
			return convertView;
		}
	}
}
