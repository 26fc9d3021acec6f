/*
 * Converts Thrift user results into UserInfoBean records and persists them, together with the
 * user's image and enterprise memberships. parser validates the result, builds the base bean
 * through buildUserForUserResult, and stores it and its image. It then builds one bean per
 * enterprise membership with parserUserEeterInfo. Memberships missing from the new result are
 * deleted before the new list is written through RxUtils.exec. When the parsed user is the
 * logged-in account, GlobalVarData's current user and manager levels are updated and the integer 8
 * is posted on EventBus.
 */
package com.android.volley.thrift.parse;

import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.rximpl.RxUtils;
import cn.calnotra.service.thrift.user.UserResult;
import cn.calnotra.service.thrift.vo.UserEnterInfo;
import cn.calnotra.service.thrift.vo.UserInfo;
import cn.calnotra.service.thrift.vo.UserPublicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class UserResultParse {

    public static UserInfoBean parser(UserResult result) {
        UserInfoBean userInfoBean = null;
        // Rejected results (null, a code other than 200, no payload, or innerId 0) return null
        // with nothing stored.
        if (result == null || result.resultcode != 200 || result.getResult() == null || result.result.innerId==0) {
            return userInfoBean;
        }
        final UserInfo info = result.getResult();
        userInfoBean = buildUserForUserResult(info);
        // For the logged-in account with no user id, event 8 is posted and null is returned before
        // anything is written.
        if (userInfoBean.simbaid == GlobalVarData.getInstance().getCurrentSimbaId()&& userInfoBean.userid ==0){
            //抛出一个事件，登陆后获取不到当前登陆账号的信息
            EventBus.getDefault().post(8);
            return null;
        }
        DaoFactory.getInstance().getUserInfoDao().insert(userInfoBean);
        parseUserImage(userInfoBean);
        List<UserEnterInfo> list = info.getEnters();
        if (list != null) {
            //需要读取旧的成员数据，然后要删除已经不存在的数据
            List<Long> listNewEnterids = new ArrayList<Long>(list.size());
            final List<UserInfoBean> unitUserList = new ArrayList<UserInfoBean>(list.size());
            // Each membership bean starts from the base user's userid and simbaid, then takes the
            // enterprise-specific name, contact and role fields.
            for (UserEnterInfo unitUserInfo : list) {
                UserInfoBean user = new UserInfoBean();
                user.userid = userInfoBean.userid;
                user.simbaid = userInfoBean.simbaid;
                user = parserUserEeterInfo(unitUserInfo, user);
                unitUserList.add(user);
                listNewEnterids.add(user.enterId);
                if(user!=null&&GlobalVarData.getInstance().getCurrentUserId()==user.userid){
                    // managerMaps maps enterId to role level (0, 1 or 2), and only for the current
                    // user's own memberships.
                    GlobalVarData.getInstance().managerMaps.put(user.enterId, user.manager);
                }
            }
            // Stale memberships are removed synchronously before the new list is handed to
            // RxUtils.exec.
            deleteOldEnterMember(userInfoBean.userid,listNewEnterids);
            final UserInfoBean savedBean = userInfoBean;
            RxUtils.exec(new Callable() {
                @Override
                public Object call() throws Exception {
                    // insert unitUserList
                    DaoFactory.getInstance().getUnitUserInfoDao().insertOrReplaceUser(unitUserList);
                    // The current user in GlobalVarData is replaced only when the membership list
                    // is present and the parsed account matches the logged-in one.
                    if (savedBean.simbaid == GlobalVarData.getInstance().getCurrentSimbaId()) {
                        GlobalVarData.getInstance().setCurrentUser(savedBean);
                        EventBus.getDefault().post(8);
                    }
                    return null;
                }
            });

        }
        return userInfoBean;
    }

    private static void parseUserImage(UserInfoBean userBean) {
        UserImageBean bean = new UserImageBean(userBean);
        UserImageCacheManager.getInstance().put(bean);
        DaoFactory.getInstance().getUserImageDao().insert(bean);
    }

    public static UserInfoBean buildUserForUserResult(UserInfo info) {
        UserInfoBean user = new UserInfoBean();
        user.userid = info.getInnerId();
        // accNbr must be a decimal number, because Long.valueOf throws NumberFormatException
        // otherwise.
        user.simbaid = Long.valueOf(info.getAccNbr());
        user.setNickName(info.getNickName());
        user.face = info.getFaceCustom();
        user.faceUrl = info.getPicUrl();
        user.sign = info.getPersonLabel();
        user.sex = info.getSex().getValue();
        user.bindMobile = info.getBindMobile();
        user.mobile = info.getMobile();

        user.homePhone = info.getHomePhone();
        user.email = info.getEmail();
        user.birthday = info.getBirthday();
        user.realName = info.getUserName();
        user.buddyInfoVer = info.getBuddyInfoVer();
        user.selfInfoVer = info.getSelfInfoVer();
        user.initPinYin();
        return user;
    }
    /**
     * The public-info variant fills only the fields UserPublicInfo provides, so contact details
     * and buddyInfoVer keep their defaults.
     */
    public static UserInfoBean buildUserForUserResult(UserPublicInfo info) {
        UserInfoBean user = new UserInfoBean();
        user.userid = info.getInnerId();
        user.simbaid = Long.valueOf(info.getAccNbr());
        user.setNickName(info.getNickName());
        user.faceUrl = info.getPicUrl();
        user.sign = info.getPersonLabel();
        user.sex = info.getSex().getValue();
        user.selfInfoVer = info.getSelfInfoVer();
        user.initPinYin();
        return user;
    }

    private static void deleteOldEnterMember(long userid, List<Long> newEnterIds) {
        // delete 不在集合中的成员
        // 1. find old memberList
        List<UserInfoBean> listBeansOld = DaoFactory.getInstance().getUnitUserInfoDao().searchByUserId(userid);
        List<Long> listOldEnterids = new ArrayList<Long>();
        if (listBeansOld != null) {
            for (UserInfoBean user : listBeansOld) {
                listOldEnterids.add(user.enterId);
            }
        }
        // 取出已经不存在的数据，删除旧数据
        for (Long id : listOldEnterids) {
            // For example, stored enterIds [3, 5, 8] and new [3, 8] delete only 5, from both the
            // unit user table and the department relations; an empty new list deletes every stored
            // membership.
            if (!newEnterIds.contains(id)) {
                DaoFactory.getInstance().getUnitUserInfoDao().deleteOne(userid, id);
                //删除相关部门的用户
                DaoFactory.getInstance().getDepartRelationDao().deleteOneUserOneEnter(userid,id);
            }
        }
    }

    /**
     * Fills and returns the same bean it receives, or returns null for a null entry; the nickname
     * is overwritten with the enterprise user name.
     */
    private static UserInfoBean parserUserEeterInfo(UserEnterInfo userEnterInfo, UserInfoBean user) {
        if (userEnterInfo == null) {
            return null;
        }
        user.setNickName(userEnterInfo.getUserName());
        user.mobile = userEnterInfo.getMobile();
        user.email = userEnterInfo.getEmail();
        // Role mapping: ORDINARY_THRIFT becomes 0, ADMIN_THRIFT 1 and FOUNDER_THRIFT 2; any other
        // value leaves manager unchanged.
        switch (userEnterInfo.getManager()) {
            case ADMIN_THRIFT:
                user.manager = 1;
                break;
            case ORDINARY_THRIFT:
                user.manager = 0;
                break;
            case FOUNDER_THRIFT:
                user.manager = 2;
                break;
        }
        user.telFixWorkExt = userEnterInfo.getTelFixWorkExt();
        user.fax = userEnterInfo.getFaxNbr();
        user.officePhone = userEnterInfo.getOfficePhone();
        user.enterName = userEnterInfo.getEnterName();
        user.enterId = userEnterInfo.getEnterId();
        return user;
    }
}
