/*
 * A plain event that holds one public flag, set by its constructor.
 */
package cn.calnotra.activitys.event;

/**
 * 程序在后台运行时是否显示通知
 */
public class AppBackRunningNotifiEvent {

	public boolean isShow;

	public AppBackRunningNotifiEvent(boolean isShow) {
		this.isShow = isShow;
	}
}
