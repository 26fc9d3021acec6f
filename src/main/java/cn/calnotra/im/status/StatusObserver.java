package cn.calnotra.im.status;

import cn.calnotra.AotImUserStatusInfo;

/**
 * Keeps counts from the users' online states.
 */
public interface StatusObserver {
	void update(AotImUserStatusInfo status);

	void clear();
}
