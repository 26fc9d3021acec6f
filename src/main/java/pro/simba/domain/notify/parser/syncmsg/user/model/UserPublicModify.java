/*
 * Gson model for a change to a user's public profile in a sync message, covering avatar, nickname,
 * signature, sex and user number, each bound to its JSON key by @SerializedName. Absent keys leave
 * the strings null and sex and userNumber at 0.
 */
package pro.simba.domain.notify.parser.syncmsg.user.model;

import com.google.gson.annotations.SerializedName;

public class UserPublicModify {
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("nickName")
    private String mNickName;
    @SerializedName("personalSignature")
    private String mPersonalSignature;
    /**
     * Kept as a plain int; parsing checks no range, so any integer in the JSON is stored as is.
     */
    @SerializedName("sex")
    private int mSex;
    @SerializedName("userNumber")
    private long mUserNumber;

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getPersonalSignature() {
        return mPersonalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        mPersonalSignature = personalSignature;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
