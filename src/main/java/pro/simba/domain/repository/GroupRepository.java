/*
 * Contract for chat group operations, each an rx Observable: creating, joining, leaving and
 * dissolving groups, editing name, avatar, synopsis, bulletin and alias, reminder and top-chat
 * settings, member lookups and accepting requests. Reminder and top chat each have a setup and
 * cancel pair rather than one call with a flag.
 */
package pro.simba.domain.repository;

import java.util.ArrayList;

import pro.simba.imsdk.handler.result.AddGroupResult;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.handler.result.UserGroupsResult;

import rx.Observable;

public interface GroupRepository {

    /**
     * Takes the initial members as an ArrayList of long user ids, plus a short group type and an
     * enter id with an enter flag.
     */
    Observable<AddGroupResult> addGroup(String groupName, short groupType, long enterInd, boolean enterFlag, String groupBulletin, ArrayList<Long> groupUserList);

    Observable<ApplyGroupResult> applyUserJoinGroup(long groupIdentity, String reason);

    Observable<InviteGroupResult> inviteUserJoinGroup(long groupIdentity, long inviteeIdentity, String reason);

    Observable<BaseResult> removeMemberFromGroup(long groupIdentity, long userIdentity);

    Observable<BaseResult> quitGroup(long groupIdentity);

    Observable<BaseResult> dissolveGroup(long groupIdentity);

    Observable<BaseResult> editGroupName(long groupIdentity, String groupName);

    Observable<BaseResult> editGroupAvatar(long groupIdentity, String avatarIdentity);

    Observable<BaseResult> editGroupSynopsis(long groupIdentity, String groupSynopsis);

    Observable<BaseResult> editGroupBulletin(long groupIdentity, String groupBulletin);

    Observable<BaseResult> setupReminder(long groupIdentity);

    Observable<BaseResult> cancelReminder(long groupIdentity);

    Observable<BaseResult> setupTopChat(long groupIdentity);

    Observable<BaseResult> cancelTopChat(long groupIdentity);

    Observable<BaseResult> upgradeToInternalGroup(long groupId, long enterIndentity);

    /**
     * The enter id is an int here, while upgradeToInternalGroup takes it as a long.
     */
    Observable<UserGroupsResult> getGroupList(int enterID);

    Observable<GroupMembersResult> getGroupMembers(long groupIdentity);

    Observable<GroupMemberResult> getGroupMember(long groupIdentity, long userIdentity);

    Observable<BaseResult> setGroupAlias(long groupIdentity, String groupAlias);

    /**
     * The two accept calls differ in shape: this one takes a user domain, user identity and int
     * group id, while acceptUserApplyGroup takes a group identity, group domain and long group id.
     */
    Observable<BaseResult> acceptGroupApplyUser(String userDomain, long userIdentity, int groupId);

    Observable<BaseResult> acceptUserApplyGroup(long groupIdentity, String groupDomain, long groupId);
}
