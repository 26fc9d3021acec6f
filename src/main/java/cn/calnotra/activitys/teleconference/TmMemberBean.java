/*
 * Holds one conference member that can be built from a selection item, a platform user record or a
 * phone contact, passed between Android components as a Parcelable, and turned back into a
 * Contact. Identity rests on the phone number alone, since equals and hashCode both use phoneNum,
 * so two beans with the same number but different names or user ids collapse into one in
 * hash-based collections. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together. Whether a member counts as a platform user depends
 * on type being 1 or userId being non-zero.
 */
package cn.calnotra.activitys.teleconference;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.util.Contact;
import cn.calnotra.util.TextUtil;

/**
 * 会议 成员bean
 * 
 * type 为 1 时为simba 联系人
 */
public class TmMemberBean implements Parcelable {
    /**
     * -1 means unset; 1 marks a platform contact, which isSimbaNumber and isUserTypeForChoose
     * accept with no further check.
     */
    int type = -1;
    String phoneNum = "";
    String name = "";
    private long userId = 0;
    public int photoId = 0;
    private int contactId = 0;

    public TmMemberBean() {
    }

    /**
     * Reads type, phoneNum, name, userId, photoId and contactId in the same order writeToParcel
     * writes them; reordering one side alone puts values into the wrong fields.
     */
    protected TmMemberBean(Parcel in) {
        type = in.readInt();
        phoneNum = in.readString();
        name = in.readString();
        userId = in.readLong();

        photoId = in.readInt();
        contactId = in.readInt();
    }

    public static final Creator<TmMemberBean> CREATOR = new Creator<TmMemberBean>() {
        @Override
        public TmMemberBean createFromParcel(Parcel in) {
            return new TmMemberBean(in);
        }

        @Override
        public TmMemberBean[] newArray(int size) {
            return new TmMemberBean[size];
        }
    };

    public int getContactId() {
        return contactId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSimbaNumber() {
        // A bean built from a plain Contact keeps type -1 and userId 0, so it returns false here.
        return type == 1 || userId != 0;
    }

    /**
     * 判断用户是否能被选择(TmMemberBean 中保存的 phoneNum 是 simbaid 才能被选择)
     */
    public boolean isUserTypeForChoose() {
        boolean result = true;
        if (type == 1) {
            result = true;
        } else {
            result = false;
            // When type is not 1, eligibility needs a cached user whose simbaid, as text, equals
            // phoneNum: simbaid 10086 with phoneNum "10086" passes, while a bean holding the bound
            // mobile as phoneNum fails, and so does a userId missing from the cache.
            if (userId != 0) {
                // 该userId的simbaid 与 phoneNum 相等时也可被选择
                UserInfoBean infoBean = UserCacheManager.getInstance().getUserInfoByUserId(userId);
                if (getPhoneNum() != null && infoBean != null && (infoBean.simbaid + "").equals(getPhoneNum())) {
                    result = true;
                }
            }
        }

        return result;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public static TmMemberBean createBean(SelectMemberItem selectMemberItem) {
        TmMemberBean bean = new TmMemberBean();
        bean.type = selectMemberItem.mType;
        bean.name = selectMemberItem.name;
        bean.phoneNum = selectMemberItem.number;
        bean.userId = selectMemberItem.userid;
        return bean;
    }

    /**
     * Always sets type 1; phoneNum prefers bindMobile and falls back to simbaid as text only when
     * bindMobile is empty.
     */
    public static TmMemberBean createBean(UserInfoBean userInfoBean) {
        TmMemberBean bean = new TmMemberBean();
        bean.type = 1;
        bean.name = userInfoBean.getNickName();
        if (!TextUtil.isEmpty(userInfoBean.bindMobile)) {
            bean.phoneNum = userInfoBean.bindMobile + "";
        } else {
            bean.phoneNum = userInfoBean.simbaid + "";
        }
        bean.userId = userInfoBean.userid;
        return bean;
    }

    /**
     * Only name and number are copied, so type stays -1 and userId, photoId and contactId stay 0.
     */
    public static TmMemberBean createBean(Contact cotnact) {
        TmMemberBean bean = new TmMemberBean();
        bean.name = cotnact.getName();
        bean.phoneNum = cotnact.getPhoneNum();
        return bean;
    }

    /**
     * Type, userId and photo data are dropped; only name and number carry over.
     */
    public Contact turnToContact() {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setPhoneNum(phoneNum);
        return contact;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null || !(o instanceof TmMemberBean)) {
            result = false;
        } else {
            TmMemberBean bean = (TmMemberBean) o;
            // A null phone number on either side makes the result false, while hashCode gives 0
            // for a null number.
            if (this.phoneNum != null && bean.phoneNum != null) {
                result = this.phoneNum.equals(bean.phoneNum);
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return phoneNum != null ? phoneNum.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(phoneNum);
        dest.writeString(name);
        dest.writeLong(userId);

        dest.writeInt(photoId);
        dest.writeInt(contactId);
    }
}
