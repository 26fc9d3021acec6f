package cn.calnotra.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A person of the phone's address book (or a conference member shown like one): the name, the
 * number shown, all numbers, and the name's pinyin for the key search.
 */
public class Contact {

	public static class PhoneStruct {
		public String phoneNumber;
	}

	public static class PingYinName {
		public List<String> fullNamesString;
		public List<String> firstLetters;
	}

	private String name = "";
	private String phoneNum = "";
	private final List<PhoneStruct> phones = new ArrayList<PhoneStruct>();
	private boolean simbaNumber;
	private long userid;
	public PingYinName pingYinName = new PingYinName();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public List<PhoneStruct> getPhones() {
		return phones;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setSimbaNumber(boolean simbaNumber) {
		this.simbaNumber = simbaNumber;
	}
}
