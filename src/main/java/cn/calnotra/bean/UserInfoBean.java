package cn.calnotra.bean;

import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 用户信息: a friend or contact (t_userinfo), or a member of an enterprise (t_unituserinfo).
 */
public class UserInfoBean implements Serializable {

	public long userid;

	/** 用户号(登录账号) */
	public long simbaid;

	public String nickname;

	public String realName;

	public String mobile;

	public String bindMobile;

	public String email;

	public String homePhone;

	public String officePhone;

	public String telFixWorkExt;

	public String fax;

	public String face;

	public String faceUrl;

	/** 1 男, 2 女 */
	public int sex;

	public String sign;

	public String birthday;

	public int authFlag;

	public int buddyInfoVer;

	public int selfInfoVer;

	public int provinceId;

	public int cityId;

	public String pinyin = "";

	public String pinyin2 = "";

	public long enterId;

	public String enterName;

	public long departId;

	public long parentDepartId;

	/** 管理员标志 */
	public int manager;

	public int sort;

	public String headship;

	public UserInfoBean() {
	}

	/** A user record of the IM server (friend list, own info). */
	public UserInfoBean(Element element) {
		userid = RegexUtils.getLong(element.getAttribute("user_id"));
		simbaid = RegexUtils.getLong(element.getAttribute("nbr"));
		nickname = element.getAttribute("nickname");
		realName = element.getAttribute("realname");
		mobile = element.getAttribute("mobile");
		bindMobile = element.getAttribute("bindmobile");
		email = element.getAttribute("email");
		face = element.getAttribute("face");
		faceUrl = element.getAttribute("face_url");
		sex = RegexUtils.getInt(element.getAttribute("sex"));
		sign = element.getAttribute("sign");
		birthday = element.getAttribute("birthday");
		selfInfoVer = RegexUtils.getInt(element.getAttribute("self_info_ver"));
		initPinYin();
	}

	/** A user found by the EOS search, with the names of the IM server's user record. */
	public UserInfoBean(JSONObject json) {
		userid = json.optLong("user_id");
		simbaid = json.optLong("nbr");
		nickname = json.optString("nickname");
		mobile = json.optString("mobile");
		email = json.optString("email");
		face = json.optString("face");
		faceUrl = json.optString("face_url");
		sex = json.optInt("sex");
		sign = json.optString("sign");
		initPinYin();
	}

	/** A member record of a group. */
	public void parseGroupRelation(Element element) {
		userid = RegexUtils.getLong(element.getAttribute("user_id"));
		simbaid = RegexUtils.getLong(element.getAttribute("nbr"));
		nickname = element.getAttribute("username");
		sex = RegexUtils.getInt(element.getAttribute("sex"));
		initPinYin();
	}

	/** 昵称, or the user number when there is none */
	public String getNickName() {
		return TextUtil.isEmpty(nickname) ? String.valueOf(simbaid) : nickname;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}

	/** 真实姓名 in the enterprise, else the nickname */
	public String getUnitNickName() {
		return TextUtil.isEmpty(realName) ? getNickName() : realName;
	}

	public void initPinYin() {
		String[] pinyins = PinYinHelper.getPinYin(getNickName());
		pinyin = pinyins[0];
		pinyin2 = pinyins[1];
	}

	/** Clears every field, for reuse from a pool. */
	public void resetValue() {
		userid = simbaid = enterId = departId = parentDepartId = 0;
		nickname = realName = mobile = bindMobile = email = homePhone = officePhone = telFixWorkExt = fax = null;
		face = faceUrl = sign = birthday = enterName = headship = null;
		pinyin = pinyin2 = "";
		sex = authFlag = buddyInfoVer = selfInfoVer = provinceId = cityId = manager = sort = 0;
	}
}
