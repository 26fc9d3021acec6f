/*
 * Identifies one chat message by its session, contact type, user, timestamp, sequence number and
 * key, and can turn itself into a ChatContactBean for its session. equals and hashCode both use
 * all six fields, so these beans can serve as map or set keys.
 */
package cn.calnotra.bean;

/**
 * 消息索引
 */
public class ChatMsgKeyBean {

	public long sessionid;

	/**
	 * ! 会话类型
	 */
	public int contactType;

	/**
	 * ! 时间戳
	 */
	public long timeStamp;

	/**
	 * ! 业务序号
	 */
	public long seq;

	/**
	 * ! 消息索引
	 */
	public String msgKey;

	public long ccuserid;

	public ChatContactBean getChatContact() {
		// Builds a fresh contact on every call, carrying only the session id, type and ccuserid.
		ChatContactBean chatContactBean = new ChatContactBean();
		chatContactBean.sessionId = sessionid;
		chatContactBean.type = contactType;
		chatContactBean.ccuserid = ccuserid;
		return chatContactBean;
	}

	@Override
	public String toString() {
		// Prints only the session, type and timestamp, so two unequal keys may print the same
		// text.
		String result = "";
		result += "sessionid:" + sessionid;
		result += " , contactType:" + contactType;
		result += " , timeStamp:" + timeStamp;
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;

		ChatMsgKeyBean msgKeyBean = (ChatMsgKeyBean) obj;
		return sessionid == msgKeyBean.sessionid
				&& contactType == msgKeyBean.contactType
				&& ccuserid == msgKeyBean.ccuserid
				&& timeStamp == msgKeyBean.timeStamp && seq == msgKeyBean.seq
				&& (msgKey != null ? msgKey.equals(msgKeyBean.msgKey)
						: (msgKeyBean.msgKey == null));
	}

	@Override
	public int hashCode() {
		// Each long is folded by XORing its high and low 32 bits. With sessionid 1 and every other
		// field 0 or null, the result is 31 to the fifth power, 28629151.
		int result = (int) (sessionid ^ (sessionid >>> 32));

		result = 31 * result + contactType;

		result = 31 * result + (int) (ccuserid ^ (ccuserid >>> 32));

		result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));

		result = 31 * result + (int) (seq ^ (seq >>> 32));

		result = 31 * result + (msgKey != null ? msgKey.hashCode() : 0);

		return result;
	}
}
