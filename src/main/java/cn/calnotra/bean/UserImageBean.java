package cn.calnotra.bean;

import cn.calnotra.util.RegexUtils;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 用户头像: one row of t_userimage.
 */
public class UserImageBean {

	public long userId;

	/** 系统头像 */
	public String face;

	/** 自定义头像的地址 */
	public String faceUrl;

	public String picUrl;

	public long selfInfoVer;

	public long lastModifyTime;

	public UserImageBean() {
	}

	public UserImageBean(UserInfoBean user) {
		userId = user.userid;
		face = user.face;
		faceUrl = user.faceUrl;
		picUrl = user.faceUrl;
		selfInfoVer = user.selfInfoVer;
	}

	/** The image part of a user found by the EOS search (see UserInfoBean(JSONObject)). */
	public UserImageBean(JSONObject json) {
		userId = json.optLong("user_id");
		face = json.optString("face");
		faceUrl = json.optString("face_url");
		picUrl = faceUrl;
		selfInfoVer = json.optLong("self_info_ver");
	}

	/** The image part of a user record of the IM server (see UserInfoBean(Element)). */
	public UserImageBean(Element element) {
		userId = RegexUtils.getLong(element.getAttribute("user_id"));
		face = element.getAttribute("face");
		faceUrl = element.getAttribute("face_url");
		picUrl = element.getAttribute("face_url");
		selfInfoVer = RegexUtils.getLong(element.getAttribute("self_info_ver"));
	}
}
