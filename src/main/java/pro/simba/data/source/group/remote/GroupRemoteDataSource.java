/*
 * Serves group operations by creating a new request object for each call and returning the
 * Observable that request yields. Most methods return that Observable untouched. Three of them
 * lift an operator onto it that inspects each emitted result when the result code is 200. On that
 * code, creating a group writes the returned group, its members and their avatars to local
 * storage, and quitting or dissolving deletes the local group. In these wrappers, completion and
 * errors pass straight through, and every result, failed ones included, is forwarded after any
 * local work. getInstance hands out one lazily created shared instance.
 */
package pro.simba.data.source.group.remote;

import java.util.ArrayList;
import java.util.List;

import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.manager.GroupManager;

import pro.simba.data.source.BaseDataSource;
import pro.simba.data.source.group.IGroupDataSource;
import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.imsdk.handler.result.AddGroupResult;
import pro.simba.imsdk.handler.result.ApplyGroupResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GroupMemberResult;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.imsdk.handler.result.UserGroupsResult;
import pro.simba.imsdk.request.service.groupservice.AcceptGroupApplyUserRequest;
import pro.simba.imsdk.request.service.groupservice.AcceptUserApplyGroupRequest;
import pro.simba.imsdk.request.service.groupservice.AddGroupRequest;
import pro.simba.imsdk.request.service.groupservice.ApplyUserJoinGroupRequest;
import pro.simba.imsdk.request.service.groupservice.CancelReminderRequest;
import pro.simba.imsdk.request.service.groupservice.CancelTopChatRequest;
import pro.simba.imsdk.request.service.groupservice.DissolveGroupRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupAvatarRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupBulletinRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupNameRequest;
import pro.simba.imsdk.request.service.groupservice.EditGroupSynopsisRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupMemberRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupMembersRequest;
import pro.simba.imsdk.request.service.groupservice.GetUserGroupsRequest;
import pro.simba.imsdk.request.service.groupservice.InviteUserJoinGroupRequest;
import pro.simba.imsdk.request.service.groupservice.QuitGroupRequest;
import pro.simba.imsdk.request.service.groupservice.RemoveMemberFromGroupRequest;
import pro.simba.imsdk.request.service.groupservice.SetGroupAliasRequest;
import pro.simba.imsdk.request.service.groupservice.SetupReminderRequest;
import pro.simba.imsdk.request.service.groupservice.SetupTopChatRequest;
import pro.simba.imsdk.request.service.groupservice.UpgradeToInternalGroupRequest;
import pro.simba.imsdk.types.GroupMember;

import rx.Observable;
import rx.Subscriber;

public class GroupRemoteDataSource extends BaseDataSource implements IGroupDataSource{

    /**
     * Stays null until getInstance first runs, and nothing here sets it back.
     */
    private static GroupRemoteDataSource instance = null;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static GroupRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new GroupRemoteDataSource();
        }
        return instance;
    }

    @Override
    public Observable<BaseResult> acceptGroupApplyUser(String invitationCode, int groupNumber, int reqUserNumber) {
        // Forwards to acceptGroupInviteUser on the request, keeping the argument order: invitation
        // code, group number, requesting user number.
        return new AcceptGroupApplyUserRequest().acceptGroupInviteUser(invitationCode, groupNumber, reqUserNumber);
    }

    @Override
    public Observable<AddGroupResult> addGroup(final String groupName, final short internal, final int enterId,
                                               final boolean openIvitation, final String avatar, final ArrayList<Integer> userNumbers) {
        // compose applies the lift below to the returned Observable, so every subscriber is
        // wrapped in its own Subscriber that sees each result before passing it on.
        return new AddGroupRequest()
                .addGroup(groupName, internal, enterId, openIvitation, avatar, userNumbers)
                .compose(addGroupResultObservable -> addGroupResultObservable.lift(new Observable.Operator<AddGroupResult, AddGroupResult>() {
                    @Override
                    public Subscriber<? super AddGroupResult> call(final Subscriber<? super AddGroupResult> subscriber) {
                        return new Subscriber<AddGroupResult>() {
                            @Override
                            public void onCompleted() {
                                // Completion is forwarded unchanged, with no local work.
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are forwarded unchanged, so a failed request leaves local
                                // storage untouched.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(AddGroupResult addGroupResult) {
                                // Local writes happen only for a non-null result with code 200.
                                // Any other result, including null, skips them and is forwarded at
                                // the end as it arrived.
                                if (addGroupResult != null && addGroupResult.getResultCode() == 200) {
                                    //add group table
                                    GroupTable groupTable = GroupDataMapper.tranGroupTable(addGroupResult.getGroupInfo());
                                    // A null mapping skips the local writes, but the result is
                                    // still forwarded downstream before returning.
                                    if(groupTable == null) { subscriber.onNext(addGroupResult); return; }
                                    // The size comes from the userNumbers argument captured from
                                    // addGroup, not from the response, and is one more than that
                                    // list's length. For example, three user numbers give a group
                                    // size of 4.
                                    groupTable.setGroupSize(userNumbers.size() + 1);
                                    // The group row is written through the asynchronous session
                                    // from PersonDaoManager, while the member rows below go
                                    // through DaoFactory's member DAO. insertOrReplace means that
                                    // a repeated group number overwrites the earlier row.
                                    PersonDaoManager.getInstance().startAsyncSession().insertOrReplace(groupTable);
                                    // Member rows are mapped from the response's member list and
                                    // tagged with the group number of the mapped table rather than
                                    // the request's arguments.
                                    List<GroupMemberTable> list = GroupDataMapper.tranGroupMemberTables(addGroupResult.getGroupMembers(), groupTable.getGroupNumber());
                                    //collect member avatars
                                    List<UserImageTable> userImageTables = new ArrayList<>();
                                    // If the response has no member list, no avatar rows are
                                    // built, and saveUserImages is still called with an empty
                                    // list.
                                    if (addGroupResult.getGroupMembers() != null) {
                                        for (GroupMember groupMember : addGroupResult.getGroupMembers()) {
                                            // Each member yields one avatar row that pairs its
                                            // avatar URL with its user member id.
                                            UserImageTable userImageTable = new UserImageTable();
                                            userImageTable.setPicUrl(groupMember.getAvatar());
                                            userImageTable.setUserid(groupMember.getUserMember());
                                            userImageTables.add(userImageTable);
                                        }
                                    }
                                    // The cached discussion image for this group number is cleared
                                    // before the member avatars and member rows are saved.
                                    DiscussionImageHelper.clearDiscussionImage(groupTable.getGroupNumber());
                                    UserImageCacheManager.getInstance().saveUserImages(userImageTables);
                                    // The member rows are inserted last, after the group row and
                                    // the avatars.
                                    DaoFactory.getInstance().getGroupMemberDao().inserts(list);
                                }
                                // Reached for every result except the null-mapping path, which
                                // forwards on its own. Each incoming result is therefore forwarded
                                // exactly once.
                                subscriber.onNext(addGroupResult);
                            }
                        };
                    }
                }));


    }

    @Override
    public Observable<ApplyGroupResult> applyUserJoinGroup(int groupNumber, String applicationContent) {
        return new ApplyUserJoinGroupRequest().applyUserJoinGroup(groupNumber, applicationContent);
    }

    @Override
    public Observable<BaseResult> acceptUserApplyGroup(int userNumber, String applyCode, int groupNumber) {
        return new AcceptUserApplyGroupRequest().acceptUserApplyGroup(userNumber, applyCode, groupNumber);
    }

    @Override
    public Observable<BaseResult> quitGroup(final int groupNumber) {
        // Quitting follows the same wrapping pattern as addGroup, but its only local effect is
        // deleting the group.
        return new QuitGroupRequest()
                .quitGroup(groupNumber)
                .compose(baseResultObservable -> baseResultObservable.lift(new Observable.Operator<BaseResult,BaseResult>() {
                    @Override
                    public Subscriber<? super BaseResult> call(final Subscriber<? super BaseResult> subscriber) {
                        return new Subscriber<BaseResult>() {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(BaseResult baseResult) {
                                if (baseResult != null && baseResult.getResultCode() == 200) {
                                    // The local group is deleted only after the server reports
                                    // code 200, so a failed or null result keeps local data as it
                                    // was.
                                    GroupManager.deleteGroup(groupNumber);
                                }
                                // The result is forwarded whether or not the deletion ran, so
                                // callers still check the result code themselves.
                                subscriber.onNext(baseResult);
                            }
                        };
                    }
                }));

    }

    @Override
    public Observable<BaseResult> dissolveGroup(final int groupNumber) {
        // Dissolving reacts exactly as quitGroup does: on code 200 the group number captured from
        // the argument is deleted locally.
        return new DissolveGroupRequest()
                .dissolveGroup(groupNumber)
                .compose(baseResultObservable -> baseResultObservable.lift(new Observable.Operator<BaseResult,BaseResult>() {
                    @Override
                    public Subscriber<? super BaseResult> call(final Subscriber<? super BaseResult> subscriber) {
                        return new Subscriber<BaseResult>() {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(BaseResult baseResult) {
                                if (baseResult != null && baseResult.getResultCode() == 200) {
                                    // groupNumber is the final method argument captured by this
                                    // inner class, not a value read from the response.
                                    GroupManager.deleteGroup(groupNumber);
                                }
                                subscriber.onNext(baseResult);
                            }
                        };
                    }
                }));
    }

    @Override
    public Observable<InviteGroupResult> inviteUserJoinGroup(int groupNumber, int userNumber, String remark) {
        // Sends the invitation without any local change; updating stored members is left to
        // whoever consumes the InviteGroupResult.
        return new InviteUserJoinGroupRequest().inviteUserJoinGroup(groupNumber, userNumber, remark);
    }

    @Override
    public Observable<BaseResult> removeMemberFromGroup(int groupNumber, int userNumber) {
        // Unlike quit and dissolve, removing a member touches no local tables here, so local
        // member rows still list the removed user.
        return new RemoveMemberFromGroupRequest().removeMemberFromGroup(groupNumber, userNumber);
    }

    @Override
    public Observable<BaseResult> setupTopChat(int groupNumber) {
        // Top-chat and reminder settings in this and the next three methods are server calls only,
        // with no local bookkeeping.
        return new SetupTopChatRequest().setupTopChat(groupNumber);
    }

    @Override
    public Observable<BaseResult> cancelTopChat(int groupNumber) {
        return new CancelTopChatRequest().cancelTopChat(groupNumber);
    }

    @Override
    public Observable<BaseResult> setupReminder(int groupNumber) {
        return new SetupReminderRequest().setupReminder(groupNumber);
    }

    @Override
    public Observable<BaseResult> cancelReminder(int groupNumber) {
        return new CancelReminderRequest().cancelReminder(groupNumber);
    }

    @Override
    public Observable<BaseResult> editGroupName(int groupNumber, String groupName) {
        // The name, synopsis, bulletin and avatar edits in this and the next three methods are
        // passed straight to their requests, and the local group row is not updated here.
        return new EditGroupNameRequest().editGroupName(groupNumber, groupName);
    }

    @Override
    public Observable<BaseResult> editGroupSynopsis(int groupNumber, String synopsis) {
        return new EditGroupSynopsisRequest().editGroupSynopsis(groupNumber, synopsis);
    }

    @Override
    public Observable<BaseResult> editGroupBulletin(int groupNumber, String bulletin) {
        return new EditGroupBulletinRequest().editGroupBulletin(groupNumber, bulletin);
    }

    @Override
    public Observable<BaseResult> editGroupAvatar(int groupNumber, String avatar) {
        return new EditGroupAvatarRequest().editGroupAvatar(groupNumber, avatar);
    }

    @Override
    public Observable<BaseResult> upgradeToInternalGroup(int groupNumber, int enterId) {
        // The upgrade request receives the enterprise id as given, and the stored group row is
        // left as it is.
        return new UpgradeToInternalGroupRequest().upgradeToInternalGroup(groupNumber, enterId);
    }

    @Override
    public Observable<GroupMembersResult> getGroupMembers(int gid) {
        // gid is the group number and is passed unchanged to the members request.
        return new GetGroupMembersRequest().getGroupMembers(gid);
    }

    @Override
    public Observable<BaseResult> setGroupAlias(int groupNumber, String groupAlias) {
        return new SetGroupAliasRequest().setGroupAlias(groupNumber, groupAlias);
    }

    @Override
    public Observable<GroupMemberResult> getGroupMember(long groupNumber, long userNumber) {
        // Unlike the other methods, this takes long numbers and passes them to the request without
        // narrowing.
        return new GetGroupMemberRequest().getGroupMember(groupNumber, userNumber);
    }

    @Override
    public Observable<UserGroupsResult> getGroupList(int version) {
        // The version argument is handed to getUserGroups as is, and nothing here writes the
        // returned group list to local storage.
        return new GetUserGroupsRequest().getUserGroups(version);
    }
}
