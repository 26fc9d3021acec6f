/*
 * A thread carrying a volatile over flag that other threads can set and read.
 */
package cn.calnotra.activitys.teleconference.base;

public class ThreadControl extends Thread {
	volatile boolean isOver = false;

	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}

}
