/*
 * Gson model for one privacy setting in a sync message: the JSON keys privacyItem and privacyValue
 * map onto two String fields, and either stays null when its key is absent.
 */
package pro.simba.domain.notify.parser.syncmsg.user.model;

import com.google.gson.annotations.SerializedName;

public class Privacy {
    @SerializedName("privacyItem")
    private String mPrivacyItem;
    @SerializedName("privacyValue")
    private String mPrivacyValue;

    public String getPrivacyItem() {
        return mPrivacyItem;
    }

    public void setPrivacyItem(String privacyItem) {
        mPrivacyItem = privacyItem;
    }

    public String getPrivacyValue() {
        return mPrivacyValue;
    }

    public void setPrivacyValue(String privacyValue) {
        mPrivacyValue = privacyValue;
    }
}
