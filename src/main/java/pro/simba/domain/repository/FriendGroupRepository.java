/*
 * Contract for friend operations as rx Observables: loading friends, editing aliases, removing
 * friends, answering and sending friend requests, and searching.
 */
package pro.simba.domain.repository;

import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;

import rx.Observable;

/**
 * 备注：用户好友组相关接口
 *
 */
public interface FriendGroupRepository {

    Observable<FriendsResult> getFriendGroup();
    Observable<BaseResult> editFriendAlias(long userIdentity, String alias);
    /**
     * The user group id type differs by call: short here and in refuseUserApplyFriend, long in
     * acceptUserApplyFriend and applyForFriend.
     */
    Observable<BaseResult> removeFriend(long userIdentity, short userGroupId);
    Observable<BaseResult> acceptUserApplyFriend(String userDomain, long userIdentity, long userGroupId);
    Observable<BaseResult> refuseUserApplyFriend(String userDomain, long userIdentity, short userGroupId, String failedReason);
    Observable<SearchFriendResult> searchFriend(String search);
    Observable<ApplyFriendResult> applyForFriend(long userIdentity, String reason, long userGroupId);
}
