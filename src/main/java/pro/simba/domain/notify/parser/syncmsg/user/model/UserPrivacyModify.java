/*
 * Gson model for a privacy change in a sync message: a list of Privacy key/value pairs plus the
 * user number, kept as a String unlike the long in the sibling models. A missing privacy key
 * leaves the list null rather than empty.
 */
package pro.simba.domain.notify.parser.syncmsg.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPrivacyModify {
    @SerializedName("privacy")
    private List<Privacy> mPrivacy;
    @SerializedName("userNumber")
    private String mUserNumber;

    public List<Privacy> getPrivacy() {
        return mPrivacy;
    }

    public void setPrivacy(List<Privacy> privacy) {
        mPrivacy = privacy;
    }

    public String getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(String userNumber) {
        mUserNumber = userNumber;
    }
}
