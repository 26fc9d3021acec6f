/*
 * Applies a user_public_modify notification: the JSON payload is parsed, merged into the stored or
 * a new user row, then written and announced inside one transaction run by the async session.
 */
package pro.simba.domain.notify.parser.user.operater;

import cn.calnotra.activitys.event.UserInfoLoadEvent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.user.entity.UserPublicModify;

public class UserPublicModifyOperator implements SyncOperator
{
    /**
     * Overwrites nickname, sex, avatar and intro of the stored user row. A missing row is
     * created.
     */
    @Override
    public void execute(VerifyInfoTable verifyInfo, boolean syncFlag)
    {
        Gson gson = new Gson();
        UserPublicModify sys = gson.fromJson(verifyInfo.getData(), UserPublicModify.class);
        UserInfoTable stored = PersonDaoManager.getInstance().getSession().getUserInfoTableDao().load(sys.getUserNumber());
        // A single conditional assignment keeps the row effectively final, which the lambda below
        // needs to capture it; reassigning it after an if would not compile there.
        final UserInfoTable userInfoTable = stored != null ? stored : new UserInfoTable();
        userInfoTable.setUserNumber(sys.getUserNumber());
        userInfoTable.setNickName(sys.getNickName());
        userInfoTable.setSex(sys.getSex());
        userInfoTable.setAvatar(sys.getAvatar());
        // The payload's personal signature lands in the personal intro column, the same column
        // user_info_modify writes, so whichever notification is applied last wins.
        userInfoTable.setPersonalIntro(sys.getPersonalSignature());
        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplace(userInfoTable);
            // Posted only after insertOrReplace returns; if the insert throws, no
            // UserInfoLoadEvent is sent.
            EventBus.getDefault().post(new UserInfoLoadEvent());
        });
    }
}
