package cn.calnotra.adapter;

/**
 * The entries of a contact's card (numbers, mail, ...); the types 0, 6 and 7 are phone numbers.
 */
public class ContacItemInfoAdapter {

	public static class ContactItemInfo {
		private final int type;
		private final String content;

		public ContactItemInfo(int type, String content) {
			this.type = type;
			this.content = content;
		}

		public int getType() {
			return type;
		}

		public String getContent() {
			return content;
		}
	}
}
