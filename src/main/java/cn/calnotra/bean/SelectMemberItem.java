/*
 * Builds picker entries through static factories that set mType and the fields that type needs;
 * each obtain method returns what its create counterpart does. equals and hashCode let the user id
 * decide identity when either side has one, and the number otherwise, so items can be looked up in
 * sets and maps. The parcel code writes and reads the same five fields in the same order.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.activitys.teleconference.TmMemberBean;
import cn.calnotra.activitys.teleconference.api.beans.TmMemberStatusInfo;
import cn.calnotra.util.Contact;

/**
 * 选择的成员: a user, a phone contact or a plain number picked in the member picker. Users are the
 * same item by user id, the others by number.
 */
public class SelectMemberItem implements Parcelable {

	public static final int USER_TYPE = 1;
	public static final int CONTACT_TYPE = 2;
	public static final int CUSTOM_TYPE = 3;

	public int mType;

	public long userid;

	public long simbaid;

	public String name;

	/** 电话号码 */
	public String number;

	public SelectMemberItem() {
	}

	public static SelectMemberItem createUserMember(long userid) {
		SelectMemberItem item = new SelectMemberItem();
		item.mType = USER_TYPE;
		item.userid = userid;
		return item;
	}

	public static SelectMemberItem createUserMember(long userid, long simbaid) {
		SelectMemberItem item = createUserMember(userid);
		item.simbaid = simbaid;
		return item;
	}

	public static SelectMemberItem createUserMember(long userid, String number, String name) {
		SelectMemberItem item = createUserMember(userid);
		item.number = number;
		item.name = name;
		return item;
	}

	/** An item to look the user up in a selection. */
	public static SelectMemberItem obtainUserMember(long userid) {
		return createUserMember(userid);
	}

	public static SelectMemberItem obtainUserMember(long userid, String number, String name) {
		return createUserMember(userid, number, name);
	}

	public static SelectMemberItem createContact(Contact contact) {
		SelectMemberItem item = new SelectMemberItem();
		item.mType = CONTACT_TYPE;
		item.name = contact.getName();
		item.number = contact.getPhoneNum();
		return item;
	}

	public static SelectMemberItem obtainContact(Contact contact) {
		return createContact(contact);
	}

	public static SelectMemberItem createEmptyItem_CUSTOM_TYPE() {
		SelectMemberItem item = new SelectMemberItem();
		item.mType = CUSTOM_TYPE;
		return item;
	}

	public static SelectMemberItem createByTmMemberBean(TmMemberBean member) {
		SelectMemberItem item = new SelectMemberItem();
		// Non-user members still copy getUserId, so equals judges them by what that returns, not
		// by their type.
		item.mType = member.isSimbaNumber() ? USER_TYPE : CUSTOM_TYPE;
		item.userid = member.getUserId();
		item.name = member.getName();
		item.number = member.getPhoneNum();
		return item;
	}

	public static SelectMemberItem createByTmMemberStatusInfo(TmMemberStatusInfo info) {
		SelectMemberItem item = createEmptyItem_CUSTOM_TYPE();
		item.name = info.getMemberName();
		item.number = info.getMemberPhone();
		return item;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SelectMemberItem)) {
			return false;
		}
		SelectMemberItem other = (SelectMemberItem) o;
		// If either side has a user id, both ids must match: user 42 never equals a contact with
		// id 0, even with the same number. When both ids are 0, the numbers must be non-null and
		// equal.
		return userid != 0 || other.userid != 0 ? userid == other.userid : number != null && number.equals(other.number);
	}

	@Override
	public int hashCode() {
		// Matches equals: an item with a user id hashes by the id's low 32 bits, so 4294967297 and
		// 1 share a hash but still differ in equals.
		return userid != 0 ? (int) userid : number == null ? 0 : number.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads int, long, long, string, string in this order, so a new field
		// must be added to both in step.
		dest.writeInt(mType);
		dest.writeLong(userid);
		dest.writeLong(simbaid);
		dest.writeString(name);
		dest.writeString(number);
	}

	public static final Creator<SelectMemberItem> CREATOR = new Creator<SelectMemberItem>() {
		@Override
		public SelectMemberItem createFromParcel(Parcel in) {
			SelectMemberItem item = new SelectMemberItem();
			item.mType = in.readInt();
			item.userid = in.readLong();
			item.simbaid = in.readLong();
			item.name = in.readString();
			item.number = in.readString();
			return item;
		}

		@Override
		public SelectMemberItem[] newArray(int size) {
			return new SelectMemberItem[size];
		}
	};
}
