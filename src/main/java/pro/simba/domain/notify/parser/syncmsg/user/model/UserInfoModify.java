/*
 * Gson model for a user info change carried in a sync message. Each @SerializedName binds a JSON
 * key to an m-prefixed field, so a field can be renamed freely but changing an annotation string
 * stops that value from being read. The three flags stay raw ints here, and any key missing from
 * the JSON leaves its field at 0 or null.
 */
package pro.simba.domain.notify.parser.syncmsg.user.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoModify {
    @SerializedName("authorizeFlag")
    private int mAuthorizeFlag;
    @SerializedName("birthday")
    private String mBirthday;
    @SerializedName("homeTelephone")
    private String mHomeTelephone;
    /**
     * The key is spelled openIvitation, and the annotation must match the payload's spelling
     * exactly or the value is dropped.
     */
    @SerializedName("openIvitation")
    private int mOpenIvitation;
    @SerializedName("personalIntro")
    private String mPersonalIntro;
    @SerializedName("refuseStranger")
    private int mRefuseStranger;
    /**
     * A long here, while UserPrivacyModify in this package holds the user number as a String, so
     * moving values between them needs a conversion.
     */
    @SerializedName("userNumber")
    private long mUserNumber;

    public int getAuthorizeFlag() {
        return mAuthorizeFlag;
    }

    public void setAuthorizeFlag(int authorizeFlag) {
        mAuthorizeFlag = authorizeFlag;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public String getHomeTelephone() {
        return mHomeTelephone;
    }

    public void setHomeTelephone(String homeTelephone) {
        mHomeTelephone = homeTelephone;
    }

    public int getOpenIvitation() {
        return mOpenIvitation;
    }

    public void setOpenIvitation(int openIvitation) {
        mOpenIvitation = openIvitation;
    }

    public String getPersonalIntro() {
        return mPersonalIntro;
    }

    public void setPersonalIntro(String personalIntro) {
        mPersonalIntro = personalIntro;
    }

    public int getRefuseStranger() {
        return mRefuseStranger;
    }

    public void setRefuseStranger(int refuseStranger) {
        mRefuseStranger = refuseStranger;
    }

    public long getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(long userNumber) {
        mUserNumber = userNumber;
    }
}
