/*
 * Applies a user_info_modify notification to the local user table: the notification's data is
 * parsed as JSON, merged into the stored row or a fresh one, and written back.
 */
package pro.simba.domain.notify.parser.user.operater;

import com.google.gson.Gson;

import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.user.entity.UserInfoModify;

public class UserInfoModifyOperator implements SyncOperator
{
    /**
     * Overwrites the stored user row with a user info payload. If no row exists yet for that user
     * number, a new one is created.
     */
    @Override
    public void execute(VerifyInfoTable verifyInfo, boolean syncFlag)
    {
        Gson gson = new Gson();
        UserInfoModify sys = gson.fromJson(verifyInfo.getData(), UserInfoModify.class);
        // Loading first keeps the columns this payload does not carry, such as nickname and
        // avatar, since insertOrReplace writes the whole row.
        UserInfoTable userInfoTable = PersonDaoManager.getInstance().getSession().getUserInfoTableDao().load(sys.getUserNumber());
        if (userInfoTable == null)
        {
            userInfoTable = new UserInfoTable();
        }
        // Every field is copied even when absent from the JSON, so a missing key replaces the
        // stored value with null, or with 0 for the user number.
        userInfoTable.setUserNumber(sys.getUserNumber());
        userInfoTable.setBirthday(sys.getBirthday());
        userInfoTable.setHomeTelephone(sys.getHomeTelephone());
        userInfoTable.setPersonalIntro(sys.getPersonalIntro());
        userInfoTable.setAuthorizeFlag(sys.getAuthorizeFlag());
        userInfoTable.setOpenInformation(sys.getOpenIvitation());
        userInfoTable.setRefuseStranger(sys.getRefuseStranger());
        // The write goes through the async session, not the session used for the load above.
        PersonDaoManager.getInstance().startAsyncSession().insertOrReplace(userInfoTable);
    }
}
