package cn.calnotra.activitys.fileexplorer.speedshow;

/**
 * 常量类
 */
public interface Constants {
	/** 延时一段时间改变view的状态 */
	public static final long CHANGE_DELAY = 200;
	/** 刷新计时 */
	public static final long TIME_SPAN = 500;
}
