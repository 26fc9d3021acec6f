/*
 * Holds one company row as public fields. initPinYin fills pinyin and pinyin2 from name, so it
 * must run after name is set or changed.
 */
package cn.calnotra.bean;

import cn.calnotra.util.PinYinHelper;

/**
 * 企业: one row of t_company.
 */
public class CompanyBean {

	/** 企业的组织id (its top department) */
	public long id;

	public long enterId;

	public String name;

	public String short_name;

	public String nbr;

	/** 组织版本 */
	public int ver;

	public String domain;

	public String post_no;

	/** 企业所在的服务器 */
	public int tdbs;

	public String address;

	public String tel_no;

	public String fax_no;

	public String email;

	public String link_man;

	public String pinyin;

	public String pinyin2;

	public int memberCount;

	public long getEnterId() {
		return enterId;
	}

	public String getName() {
		return name;
	}

	public int getVer() {
		return ver;
	}

	/** 企业所在的服务器 */
	public int getEntServerId() {
		return tdbs;
	}

	public void initPinYin() {
		// Reads the first two entries of the helper's result, so the helper must return at least
		// two.
		String[] pinyins = PinYinHelper.getPinYin(name);
		pinyin = pinyins[0];
		pinyin2 = pinyins[1];
	}
}
