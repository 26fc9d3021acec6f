package cn.calnotra.listener;

/**
 * A tap on a row of a member picker page: type 1 a user, 2 a discussion, 4 a department.
 */
public interface SingleClickListener {
	void onSingleClick(int type, long id, int flag, String name);
}
