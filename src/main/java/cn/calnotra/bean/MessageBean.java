package cn.calnotra.bean;

/**
 * A message that shows as a conversation in the recent list.
 */
public abstract class MessageBean {

	/** The conversation of the message; isNew builds it again from the current fields. */
	public abstract ChatContactBean getContact(boolean isNew);

	public abstract String getContent();

	public abstract long getSenderTime();
}
