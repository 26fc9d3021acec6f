package cn.calnotra.bean;

import org.json.JSONObject;

/**
 * The content of a server notify message (ServiceNotifyMsg): a code and its data.
 */
public class NotifyMsgContentBean {

	private int code;

	private JSONObject data;

	private String name;

	/** 0 添加, 1 删除, 2 修改 */
	private int optType;

	private String timeMs;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}

	public void setTimeMs(String timeMs) {
		this.timeMs = timeMs;
	}
}
