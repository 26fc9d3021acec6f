/*
 * Payload of a user_info_modify notification, filled by UserInfoModifyOperator through Gson. No
 * @SerializedName is used, so the field names themselves are the JSON keys and renaming a field
 * silently drops that value. Unlike the int-typed sync model, the last three fields are typed, and
 * how their JSON values are read depends on AuthorizeFlag, UserOpenInformation and RefuseStranger.
 */
package pro.simba.domain.notify.parser.user.entity;

import pro.simba.imsdk.types.AuthorizeFlag;
import pro.simba.imsdk.types.RefuseStranger;
import pro.simba.imsdk.types.UserOpenInformation;

public class UserInfoModify {

    /**
     * Key the operator uses to load the stored row; if the JSON lacks it, it stays 0 and row 0 is
     * loaded.
     */
    private long userNumber;
    private String birthday;
    private String homeTelephone;
    private String personalIntro;
    private AuthorizeFlag authorizeFlag;
    /**
     * Named openIvitation to match the JSON key; the operator copies it into the table's open
     * information column.
     */
    private UserOpenInformation openIvitation;
    private RefuseStranger refuseStranger;

    public long getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHomeTelephone() {
        return homeTelephone;
    }

    public void setHomeTelephone(String homeTelephone) {
        this.homeTelephone = homeTelephone;
    }

    public String getPersonalIntro() {
        return personalIntro;
    }

    public void setPersonalIntro(String personalIntro) {
        this.personalIntro = personalIntro;
    }

    public AuthorizeFlag getAuthorizeFlag() {
        return authorizeFlag;
    }

    public void setAuthorizeFlag(AuthorizeFlag authorizeFlag) {
        this.authorizeFlag = authorizeFlag;
    }

    public UserOpenInformation getOpenIvitation() {
        return openIvitation;
    }

    public void setOpenIvitation(UserOpenInformation openIvitation) {
        this.openIvitation = openIvitation;
    }

    public RefuseStranger getRefuseStranger() {
        return refuseStranger;
    }

    public void setRefuseStranger(RefuseStranger refuseStranger) {
        this.refuseStranger = refuseStranger;
    }
}
