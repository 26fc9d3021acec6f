/*
 * Routes a stored user notification to the operator that applies it, after dropping notifications
 * older than a week.
 */
package pro.simba.domain.notify.parser.user;

import pro.simba.AotImClient;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.user.operater.UserInfoModifyOperator;
import pro.simba.domain.notify.parser.user.operater.UserPublicModifyOperator;

public class UserMsgParser
{
    public static void parseUserMsg(VerifyInfoTable verifyInfoTable, boolean isImmediately) {
        // Age in seconds: sendTime is in milliseconds, so it is divided by 1000 first; now
        // 1,500,000 s and sendTime 1,000,000,000 ms give 500,000 s, under the limit.
        long beginTimeStamp =  AotImClient.getInstance().getNowTimeSeconds() - (verifyInfoTable.getSendTime() / 1000);
        // 604,800 seconds; a sendTime in the future gives a negative age and still passes.
        long WEEK_TIME = 7 * 24 * 60 * 60;
        if (beginTimeStamp <= WEEK_TIME) {
            // Switching on a null event code throws NullPointerException; any code other than the
            // two below is ignored.
            switch (verifyInfoTable.getEventCode()) {
                case "user_public_modify":
                    new UserPublicModifyOperator().execute(verifyInfoTable, isImmediately);
                    break;
                case "user_info_modify":
                    new UserInfoModifyOperator().execute(verifyInfoTable, isImmediately);
                    break;
                default:
                    break;
            }
        }
    }
}
