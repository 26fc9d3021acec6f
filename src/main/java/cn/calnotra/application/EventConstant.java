package cn.calnotra.application;

/**
 * Events posted on the EventBus, and flags that screens read on resume.
 */
public class EventConstant {

	/** 组织架构变更后，回到界面时需刷新 */
	public static boolean onResume_NeedUpOrg = false;

	public enum PushMessageEvent {
		UNREAD_FREFRESH
	}

	public enum EventPhoneDB {
		CONTACT_CHANGE
	}

	public enum EventFile {
	}

	/** 强制升级 */
	public static class FouceUpdateEvent {
	}
}
