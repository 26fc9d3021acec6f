/*
 * Implements the group repository over an IGroupDataSource: each method forwards to the source
 * method of the same name and returns its Observable unchanged. Long group, user and organisation
 * numbers are mostly narrowed to int, and addGroup converts its member list from Long to Integer.
 * getGroupMember and getGroupList are the exceptions, passing longs and an int version without
 * conversion. The source comes from GroupDataStoreFactory unless the second constructor receives
 * one.
 */
package pro.simba.data.repository;

import java.util.ArrayList;

import pro.simba.data.source.group.GroupDataStoreFactory;
import pro.simba.data.source.group.IGroupDataSource;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.AddGroupResult;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.handler.result.UserGroupsResult;

import rx.Observable;

public class GroupDataRepository implements GroupRepository {

    private final IGroupDataSource groupDataSource;

    public GroupDataRepository(){
        // Default source, picked by the factory.
        this.groupDataSource = GroupDataStoreFactory.createGroupDataSource();
    }

    /**
     * Explicit source in place of the factory's.
     */
    public GroupDataRepository(IGroupDataSource groupDataSource){
        this.groupDataSource = groupDataSource;
    }

    @Override
    public Observable<BaseResult> acceptGroupApplyUser(String userRequestInfo, long groupNumber, int senderUserNo) {
        // senderUserNo is already an int; only groupNumber is narrowed.
        return groupDataSource.acceptGroupApplyUser(userRequestInfo, (int) groupNumber, senderUserNo);
    }

    @Override
    public Observable<AddGroupResult> addGroup(String groupName, short groupType, long organNumber, boolean open, String groupAvatarUri, ArrayList<Long> userNumbers) {
        // Builds the Integer member list the source expects; a null or empty userNumbers gives an
        // empty list rather than null. Each number keeps only its low 32 bits, so [7L,
        // 4294967303L] becomes [7, 7], and a null element throws NullPointerException on unboxing.
        ArrayList<Integer> userIds = new ArrayList<>();
        if(userNumbers != null && userNumbers.size() > 0){
            for (long userId : userNumbers){
                userIds.add((int) userId);
            }
        }
        // organNumber is narrowed too; groupType, open and the avatar URI pass as given.
        return groupDataSource.addGroup(groupName, groupType, (int) organNumber, open, groupAvatarUri, userIds);
    }

    @Override
    public Observable<ApplyGroupResult> applyUserJoinGroup(long groupNumber, String applicationContent) {
        return groupDataSource.applyUserJoinGroup((int) groupNumber, applicationContent);
    }

    @Override
    public Observable<BaseResult> acceptUserApplyGroup(long applicationUserNo, String applicationCode, long groupNumber) {
        // The applicant comes first, then the application code, then the group, and the source
        // call keeps that order.
        return groupDataSource.acceptUserApplyGroup((int) applicationUserNo, applicationCode, (int) groupNumber);
    }

    @Override
    public Observable<BaseResult> quitGroup(long groupNumber) {
        return groupDataSource.quitGroup((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> dissolveGroup(long groupNumber) {
        return groupDataSource.dissolveGroup((int) groupNumber);
    }

    @Override
    public Observable<InviteGroupResult> inviteUserJoinGroup(long groupNumber, long userNumber, String remark) {
        return groupDataSource.inviteUserJoinGroup((int) groupNumber, (int) userNumber, remark);
    }

    @Override
    public Observable<BaseResult> removeMemberFromGroup(long removeUserNo, long groupNumber) {
        // The user to remove comes before the group number, matching the source's parameter order.
        return groupDataSource.removeMemberFromGroup((int) removeUserNo, (int) groupNumber);
    }

    @Override
    public Observable<BaseResult> setupTopChat(long groupNumber) {
        // setupTopChat and cancelTopChat, like the reminder pair below, send only the narrowed
        // group number.
        return groupDataSource.setupTopChat((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> cancelTopChat(long groupNumber) {
        return groupDataSource.cancelTopChat((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> setupReminder(long groupNumber) {
        return groupDataSource.setupReminder((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> cancelReminder(long groupNumber) {
        return groupDataSource.cancelReminder((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> editGroupName(long groupNumber, String editGroupName) {
        // The four edit methods each send the narrowed group number with one new value, unchecked
        // here.
        return groupDataSource.editGroupName((int) groupNumber, editGroupName);
    }

    @Override
    public Observable<BaseResult> editGroupSynopsis(long groupNumber, String editGroupSynopsis) {
        return groupDataSource.editGroupSynopsis((int) groupNumber, editGroupSynopsis);
    }

    @Override
    public Observable<BaseResult> editGroupBulletin(long groupNumber, String editGroupBulletin) {
        return groupDataSource.editGroupBulletin((int) groupNumber, editGroupBulletin);
    }

    @Override
    public Observable<BaseResult> editGroupAvatar(long groupNumber, String editGroupAvatarUri) {
        return groupDataSource.editGroupAvatar((int) groupNumber, editGroupAvatarUri);
    }

    @Override
    public Observable<BaseResult> upgradeToInternalGroup(long organNumber, long groupNumber) {
        // Both the organisation number and the group number are narrowed.
        return groupDataSource.upgradeToInternalGroup((int) organNumber, (int) groupNumber);
    }

    @Override
    public Observable<GroupMembersResult> getGroupMembers(long groupNumber) {
        return groupDataSource.getGroupMembers((int) groupNumber);
    }

    @Override
    public Observable<BaseResult> setGroupAlias(long groupNumber, String alias) {
        return groupDataSource.setGroupAlias((int) groupNumber, alias);
    }

    @Override
    public Observable<GroupMemberResult> getGroupMember(long userNumber, long groupNumber) {
        // The only lookup that passes both numbers as long, without narrowing.
        return groupDataSource.getGroupMember(userNumber, groupNumber);
    }

    @Override
    public Observable<UserGroupsResult> getGroupList(int version) {
        // version is an int and goes through unchanged.
        return groupDataSource.getGroupList(version);
    }
}
