/*
 * Opens the conference main screen with participants taken from the current chat, as parallel
 * arrays of numeric ids and display names. toConferenceActivity picks the source by contact type:
 * one user, a group or discussion via toConferenceActivityByGroup, or a department via
 * toConferenceActivityByDepart. A null contact or a group lookup that finds nothing opens the
 * screen with no participants. Both list builders leave out the current user and stop at 300
 * entries, so index k of the id array always belongs to index k of the name array.
 */
package cn.calnotra.util;

import android.content.Context;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpenConferenceActivityUtil {
    /**
     * 跳转到会议主页面
     * @param currentContact
     * @param context
     */
    public static void toConferenceActivity(ChatContactBean currentContact, Context context){
        if (currentContact == null){
            ActivityUtil.toConferenceMainActivity(context);
        }else {
            // Type codes as noted per case: 1 single user, 2 and 3 group and discussion, 4
            // department; any other value matches no case and opens nothing.
            switch (currentContact.type) {
                case 1: // 单人
                    UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(currentContact.sessionId);
                    // A user missing from the cache falls back to the screen with no participants.
                    if (user != null) {
                        long simbaids[] = new long[1];
                        String usernames[] = new String[1];
                        simbaids[0] = user.simbaid;
                        usernames[0] = user.getNickName();
                        ActivityUtil.toConferenceMainActivity(context, simbaids, usernames);
                    } else {
                        ActivityUtil.toConferenceMainActivity(context);
                    }
                    break;
                case 2: // 群组
                case 3: // 讨论组
                    toConferenceActivityByGroup(currentContact.sessionId, context);
                    break;
                case 4: // 部门
                    toConferenceActivityByDepart(currentContact.sessionId, currentContact.ccuserid, context);
                    break;
            }
        }
    }

    /**
     * 跳转到会议群组成员选择页面
     * @param gid
     * @param context
     */
    public static void toConferenceActivityByGroup(long gid, Context context){
        GroupBean groupBean = GroupCacheManager.getInstance().getGroup(gid);
        // A missing group and a group whose gid is 0 are both treated as not found.
        if(groupBean == null || groupBean.gid == 0){
            ActivityUtil.toConferenceMainActivity(context);
            return;
        }
        List<GroupRelationBean> list = DaoFactory.getInstance().getGroupRelarionDao().searchByGid(groupBean.gid);
        if(list == null || list.size() == 0){
            ActivityUtil.toConferenceMainActivity(context);
            return;
        }
        GroupRelationBean groupRelationBean;
        // Removes the current user in place; the i-- after remove keeps the index on the element
        // that shifted into slot i, e.g. for [me, me, B] the second "me" is checked too instead of
        // skipped.
        for (int i = 0; i < list.size(); i++){
            groupRelationBean = list.get(i);
            if(groupRelationBean != null && groupRelationBean.userid == GlobalVarData.getInstance().getCurrentUserId()){
                list.remove(i);
                i--;
            }
        }
        if(list.size() > 0) {
            // Arrays are sized min(size, 300) before members with nbr 0 are skipped, so i can end
            // below the length. copyOf(…, i) trims the unused tail, e.g. 5 members with two nbr 0
            // give arrays of 5 and copies of 3.
            long simbaids[] = new long[list.size() > 300 ? 300 : list.size()];

            String usernames[] = new String[list.size() > 300 ? 300 : list.size()];
            int i = 0;
            for (GroupRelationBean groupRelation : list) {
                if(groupRelation.nbr == 0){
                    continue;
                }
                simbaids[i] = groupRelation.nbr;
                usernames[i] = groupRelation.username;
                i++;
                // Stops once 300 entries are filled, since the arrays hold at most 300.
                if(i >= 300){
                    break;
                }
            }
            // If every remaining member has nbr 0, i stays 0 and empty arrays go to the
            // participant overload rather than the no-argument one.
            ActivityUtil.toConferenceMainActivity(context, Arrays.copyOf(simbaids, i), Arrays.copyOf(usernames, i));
        }else{
            ActivityUtil.toConferenceMainActivity(context);
        }
    }

    /**
     * 跳转到会议部门成员选择页面
     * @param departid
     * @param ccuserid
     * @param context
     */
    public static void toConferenceActivityByDepart(long departid, long ccuserid, Context context){
        List<DepartRelationBean> departRelations = DaoFactory.getInstance().getDepartRelationDao().searchDepartRelationsByDepartId(departid);
        List<UserInfoBean> userList = new ArrayList<>();
        if(departRelations != null && departRelations.size() > 0){
            for (DepartRelationBean groupRelation : departRelations) {
                UserInfoBean user = null;
                // The current user is skipped; a null relation produces no user and is dropped by
                // the check below.
                if(groupRelation != null && groupRelation.userid == GlobalVarData.getInstance().getCurrentUserId()){
                    continue;
                }
                if(groupRelation != null)
                    user =  UserCacheManager.getInstance().getUserInfoByUserId(groupRelation.userid);
                // Only users found in the cache with a nonzero userid are kept.
                if(user != null && user.userid != 0){
                    userList.add(user);
                }
            }
        }

        // A nonzero ccuserid adds one extra participant when it resolves to a cached user with the
        // same userid. contains relies on UserInfoBean's equals to avoid listing that user twice.
        if(ccuserid != 0){
            UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(ccuserid);
            if(userInfoBean != null && ccuserid == userInfoBean.userid){
                if(!userList.contains(userInfoBean))
                    userList.add(userInfoBean);
            }
        }

        // No entries are skipped in this loop, so the arrays are filled exactly to min(size, 300)
        // and need no trimming. An empty list passes zero-length arrays.
        long simbaids[] = new long[userList.size() > 300 ? 300 : userList.size()];

        String usernames[] = new String[userList.size() > 300 ? 300 : userList.size()];
        int i = 0;
        for (UserInfoBean userInfoBean : userList) {
            simbaids[i] = userInfoBean.simbaid;
            usernames[i] = userInfoBean.getNickName();
            i++;
            if(i >= 300){
                break;
            }
        }
        ActivityUtil.toConferenceMainActivity(context, simbaids, usernames);
    }
}
