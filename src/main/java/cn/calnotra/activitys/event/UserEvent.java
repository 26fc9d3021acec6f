package cn.calnotra.activitys.event;

/**
 * Results of the user-info requests.
 */
public class UserEvent {

	/** 获取用户信息的结果: code 0 ok, -1 failed */
	public static class UserObtainInfoEvent {

		public int code;

		public long simbaid;

		public UserObtainInfoEvent() {
		}

		public UserObtainInfoEvent(int code, long simbaid) {
			this.code = code;
			this.simbaid = simbaid;
		}
	}

	/** 修改用户信息的结果: code 0 ok, -1 failed, with the server's message and result code */
	public static class UpdateUserInfoEvent {

		public int code;

		public String msg;

		public int resultCode;

		public UpdateUserInfoEvent(int code) {
			this.code = code;
		}

		public UpdateUserInfoEvent(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}

		public UpdateUserInfoEvent(int code, String msg, int resultCode) {
			this.code = code;
			this.msg = msg;
			this.resultCode = resultCode;
		}
	}
}
