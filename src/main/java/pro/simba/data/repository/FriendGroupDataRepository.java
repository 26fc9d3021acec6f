/*
 * Implements the friend repository by forwarding each call to an IFriendgroupDataSource and
 * returning its Observable unchanged. Long user and category numbers are narrowed to int for the
 * source, while string, short and keyword arguments pass as given. The source comes from
 * FriendGroupDataStoreFactory unless one is given to the second constructor.
 */
package pro.simba.data.repository;

import pro.simba.data.source.friendgroup.FriendGroupDataStoreFactory;
import pro.simba.data.source.friendgroup.IFriendgroupDataSource;
import pro.simba.domain.repository.FriendGroupRepository;
import pro.simba.imsdk.handler.result.ApplyFriendResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.handler.result.SearchFriendResult;

import rx.Observable;

public class FriendGroupDataRepository implements FriendGroupRepository {

    private final IFriendgroupDataSource friendgroupDataSource;

    public FriendGroupDataRepository(){
        // Default source, picked by the factory.
        this.friendgroupDataSource = FriendGroupDataStoreFactory.createFriendGroupDataSource();
    }

    public FriendGroupDataRepository(IFriendgroupDataSource friendgroupDataSource){
        this.friendgroupDataSource = friendgroupDataSource;
    }

    @Override
    public Observable<FriendsResult> getFriendGroup() {
        return friendgroupDataSource.getFriendGroup();
    }

    @Override
    public Observable<BaseResult> editFriendAlias(long userNumber, String alias) {
        // The cast keeps only the low 32 bits, so 4294967296L reaches the source as 0.
        return friendgroupDataSource.editFriendAlias((int)userNumber, alias);
    }

    @Override
    public Observable<ApplyFriendResult> applyForFriend(long userNumber, String applicationContent, long userCategoryId) {
        // Both the target user and the category id are narrowed; the application text passes
        // through.
        return friendgroupDataSource.applyForFriend((int) userNumber, applicationContent, (int) userCategoryId);
    }

    @Override
    public Observable<BaseResult> acceptUserApplyFriend(String userRequestInfo, long senderUserNo, long friendCategoryId) {
        // Both the sender and the category id are narrowed; userRequestInfo passes through.
        return friendgroupDataSource.acceptUserApplyFriend(userRequestInfo, (int) senderUserNo, (int) friendCategoryId);
    }

    @Override
    public Observable<BaseResult> refuseUserApplyFriend(String applicationInfo, long applicationUserNo, short ignore, String remark) {
        // ignore is a short here, not a boolean, and is forwarded unchanged.
        return friendgroupDataSource.refuseUserApplyFriend(applicationInfo, (int) applicationUserNo, ignore, remark);
    }

    @Override
    public Observable<BaseResult> removeFriend(long friendUserNumber, short isUnFriend) {
        // isUnFriend is likewise a short, passed straight through with the narrowed friend number.
        return friendgroupDataSource.removeFriend((int) friendUserNumber, isUnFriend);
    }

    @Override
    public Observable<SearchFriendResult> searchFriend(String keyword) {
        return friendgroupDataSource.searchFriend(keyword);
    }
}
