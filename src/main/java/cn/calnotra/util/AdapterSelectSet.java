package cn.calnotra.util;

import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The items picked in the member picker, in the order they were picked. contains gives 0 for an
 * item not picked and 1 for a picked one.
 */
public class AdapterSelectSet<T> {

	private final LinkedHashSet<T> mSet = new LinkedHashSet<T>();

	private int mMaxCount = Integer.MAX_VALUE;

	public int contains(T item) {
		return mSet.contains(item) ? 1 : 0;
	}

	/**
	 * Refuses an item already picked, and any item once the set is full.
	 */
	public boolean add(T item) {
		return mSet.size() < mMaxCount && mSet.add(item);
	}

	public boolean remove(T item) {
		return mSet.remove(item);
	}

	public boolean hasSelectedUser() {
		return !mSet.isEmpty();
	}

	public boolean checkChooseUserCount() {
		return mSet.size() <= mMaxCount;
	}

	public int getAllSelectSetCount() {
		return mSet.size();
	}

	public List<T> getAllSelectUserList() {
		return new ArrayList<T>(mSet);
	}

	public static void setCheckBoxStatus(CheckBox checkBox, int status) {
		checkBox.setChecked(status == 1);
	}
}
