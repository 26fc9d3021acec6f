package pro.simba.data.source.group;

import java.util.ArrayList;

import pro.simba.imsdk.handler.result.AddGroupResult;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.handler.result.UserGroupsResult;

import rx.Observable;

/**
 * Group operations. Every call returns an Observable of a result object whose result code the
 * caller must check. An implementation may also write local storage before emitting, as the remote
 * source does for create, quit and dissolve. Group and user numbers are int except in
 * getGroupMember, which takes long.
 */
public interface IGroupDataSource {
    /**
     * accept join the user
     * @param invitationCode
     * @param groupNumber
     * @param reqUserNumber
     * @return
     */
    Observable<BaseResult> acceptGroupApplyUser(String invitationCode, int groupNumber, int reqUserNumber);

    /**
     * create a group
     * @param groupName
     * @param internal
     * @param enterId
     * @param openIvitation
     * @param avatar
     * @param userNumbers
     * @return
     */
    Observable<AddGroupResult> addGroup(String groupName, short internal, int enterId, boolean openIvitation, String avatar, ArrayList<Integer> userNumbers);

    /**
     * 申请加入群
     * @param groupNumber
     * @param applicationContent
     * @return
     */
    Observable<ApplyGroupResult> applyUserJoinGroup(int groupNumber, String applicationContent);

    /**
     * Argument order is user, code, group, unlike acceptGroupApplyUser's code, group, user. Both
     * numbers are int, so swapping them still compiles.
     */
    Observable<BaseResult> acceptUserApplyGroup(int userNumber, String applyCode, int groupNumber);

    /**
     * 退出群
     * @param groupNumber
     * @return
     */
    Observable<BaseResult> quitGroup(int groupNumber);

    /**
     * 解散群
     * @param groupNumber
     * @return
     */
    Observable<BaseResult> dissolveGroup(int groupNumber);

    /**
     * 邀请用户加入群
     * @param groupNumber
     * @param userNumber
     * @param remark
     * @return
     */
    Observable<InviteGroupResult> inviteUserJoinGroup(int groupNumber, int userNumber, String remark);

    /**
     * 移除群成员
     * @param groupNumber
     * @param userNumber
     * @return
     */
    Observable<BaseResult> removeMemberFromGroup(int groupNumber, int userNumber);

    /**
     * 置顶群聊
     * @param groupNumber
     * @return
     */
    Observable<BaseResult> setupTopChat(int groupNumber);

    /**
     * 取消置顶群聊
     * @param groupNumber
     * @return
     */
    Observable<BaseResult> cancelTopChat(int groupNumber);

    /**
     * 设置群提醒
     * @param groupNumber
     * @return
     */
    Observable<BaseResult> setupReminder(int groupNumber);

    /**
     * 取消设置群提醒
     * @param groupNumber
     * @return
     */
    Observable<BaseResult> cancelReminder(int groupNumber);

    /**
     * 编辑群名称
     * @param groupNumber
     * @param groupName
     * @return
     */
    Observable<BaseResult> editGroupName(int groupNumber, String groupName);

    /**
     * 编辑群简介
     * @param groupNumber
     * @param synopsis
     * @return
     */
    Observable<BaseResult> editGroupSynopsis(int groupNumber, String synopsis);

    /**
     * 编辑群公告
     * @param groupNumber
     * @param bulletin
     * @return
     */
    Observable<BaseResult> editGroupBulletin(int groupNumber, String bulletin);

    /**
     * 编辑群头像
     * @param groupNumber
     * @param avatar
     * @return
     */
    Observable<BaseResult> editGroupAvatar(int groupNumber, String avatar);

    /**
     * 升级群
     * @param groupNumber
     * @param enterId
     * @return
     */
    Observable<BaseResult> upgradeToInternalGroup(int groupNumber, int enterId);

    /**
     * 获取群成员
     * @param gid
     * @return
     */
    Observable<GroupMembersResult> getGroupMembers(int gid);

    /**
     * 设置群昵称
     * @param groupNumber
     * @param groupAlias
     * @return
     */
    Observable<BaseResult> setGroupAlias(int groupNumber, String groupAlias);

    /**
     * 获取群成员详情
     * @param groupNumber
     * @param userNumber
     * @return
     */
    Observable<GroupMemberResult> getGroupMember(long groupNumber, long userNumber);

    /**
     * 获取登录用户所有群列表
     * @param version
     * @return
     */
    Observable<UserGroupsResult> getGroupList(int version);
}
