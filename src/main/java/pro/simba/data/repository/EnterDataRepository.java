/*
 * Implements the enterprise repository over an IEnterDataSource, whose methods carry an on prefix.
 * Most methods forward their arguments directly, narrowing each long enterprise, department or
 * user number to int because the source takes int. Three methods also turn a List<Long> of user
 * numbers into a List<Integer> before forwarding. Results are never changed: each method returns
 * the source's Observable as is. The source comes from EnterDataStoreFactory unless one is
 * supplied to the second constructor.
 */
package pro.simba.data.repository;

import java.util.ArrayList;
import java.util.List;

import pro.simba.data.source.enter.EnterDataStoreFactory;
import pro.simba.data.source.enter.IEnterDataSource;
import pro.simba.domain.repository.EnterRepository;
import pro.simba.imsdk.handler.result.AddDepartmentResult;
import pro.simba.imsdk.handler.result.ApplyEnterResult;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CreateEnterResult;
import pro.simba.imsdk.handler.result.DepartmentInfoResult;
import pro.simba.imsdk.handler.result.DepartmentInfosResult;
import pro.simba.imsdk.handler.result.DownloadEnterFileResult;
import pro.simba.imsdk.handler.result.EnterInfoResult;
import pro.simba.imsdk.handler.result.EnterPublicInfoResult;
import pro.simba.imsdk.handler.result.EnterUserInfoResult;
import pro.simba.imsdk.handler.result.EnterUserInfosResult;
import pro.simba.imsdk.handler.result.EnterVersionResult;
import pro.simba.imsdk.handler.result.EnterVersionsResult;
import pro.simba.imsdk.handler.result.InviteUserJoinEnterResult;
import pro.simba.imsdk.handler.result.InviteUsersJoinEnterResult;
import pro.simba.imsdk.handler.result.SearchEnterResult;
import pro.simba.imsdk.handler.result.TransferDepartmentResult;
import pro.simba.imsdk.handler.result.UserEntersResult;
import pro.simba.imsdk.service.EnterSearchParam;
import pro.simba.imsdk.types.EnterInfo;
import pro.simba.imsdk.types.EnterUserInfo;

import rx.Observable;

public class EnterDataRepository implements EnterRepository {

    private final IEnterDataSource enterDataSource;

    public EnterDataRepository(){
        // Default source, chosen by the factory.
        this.enterDataSource = EnterDataStoreFactory.createEnterDataSource();
    }

    /**
     * Accepts an explicit source instead of the factory's.
     */
    public EnterDataRepository(IEnterDataSource enterDataSource){
        this.enterDataSource = enterDataSource;
    }

    @Override
    public Observable<EnterInfoResult> getEnterInfo(long enterId) {
        // The (int) cast keeps only the low 32 bits: an id of 2147483648L reaches the source as
        // -2147483648, and 4294967297L as 1; values within int range pass unchanged.
        return enterDataSource.onGetEnterInfo((int) enterId);
    }

    @Override
    public Observable<EnterPublicInfoResult> getEnterPublicInfo(long enterId) {
        return enterDataSource.onGetEnterPublicInfo((int) enterId);
    }

    @Override
    public Observable<BaseResult> editEnterInfo(EnterInfo editEnterInfo) {
        // The whole EnterInfo object is forwarded as given, with no copying or validation here.
        return enterDataSource.onEditEnterInfo(editEnterInfo);
    }

    @Override
    public Observable<EnterVersionResult> getEnterVersion(long enterId) {
        return enterDataSource.onGetEnterVersion((int) enterId);
    }

    @Override
    public Observable<EnterVersionsResult> getEnterVersions(List<Long> enterIds) {
        // Unlike the user-number lists further down, enterIds stay Long and the same list is
        // forwarded.
        return enterDataSource.onGetEnterVersions(enterIds);
    }

    @Override
    public Observable<CreateEnterResult> createEnter(String enterName, String enterAddr, int enterUserNumber, String enterLinkName) {
        // All four creation fields go through unchanged; enterUserNumber is already an int.
        return enterDataSource.onCreateEnter(enterName, enterAddr, enterUserNumber, enterLinkName);
    }

    @Override
    public Observable<InviteUserJoinEnterResult> inviteUserJoinEnter(String invitation, String userName, long departmentNo, String position, String synopsis) {
        // Only departmentNo is narrowed; the invitation, name, position and synopsis strings pass
        // as given.
        return enterDataSource.onInviteUserJoinEnter(invitation, userName, (int) departmentNo, position, synopsis);
    }

    @Override
    public Observable<InviteUsersJoinEnterResult> inviteUsersJoinEnter(List<String> invitation, List<String> remark, long departmentNo, String inviteContent) {
        // The invitation and remark lists are forwarded as given; only departmentNo is narrowed.
        return enterDataSource.onInviteUsersJoinEnter(invitation, remark, (int) departmentNo, inviteContent);
    }

    @Override
    public Observable<BaseResult> acceptEnterInvite(long enterNumber, int enterRequestNo, String invitation) {
        // enterRequestNo is already an int; only enterNumber is narrowed.
        return enterDataSource.onAcceptEnterInvite((int) enterNumber, enterRequestNo, invitation);
    }

    @Override
    public Observable<BaseResult> refuseEnterInvite(long enterNumber, int enterRequestNo, String invitation, boolean ignore, String refuseInfo) {
        // The ignore flag and the refusal text are forwarded along with the narrowed enterprise
        // number.
        return enterDataSource.onRefuseEnterInvite((int) enterNumber, enterRequestNo, invitation, ignore, refuseInfo);
    }

    @Override
    public Observable<ApplyEnterResult> applyUserJoinEnter(long enterNumber, String applicationContent) {
        return enterDataSource.onApplyUserJoinEnter((int) enterNumber, applicationContent);
    }

    @Override
    public Observable<BaseResult> acceptUserJoin(long enterNumber, String compatibleCodeVersion, long reqUserNumber) {
        // Both the enterprise number and the requesting user number are narrowed to int;
        // compatibleCodeVersion passes through.
        return enterDataSource.onAcceptUserJoin((int) enterNumber, compatibleCodeVersion, (int) reqUserNumber);
    }

    @Override
    public Observable<BaseResult> refuseUserJoin(long enterNumber, String compatibleCodeVersion, long reqUserNumber, boolean ignore, String refuseContent) {
        return enterDataSource.onRefuseUserJoin((int) enterNumber, compatibleCodeVersion, (int) reqUserNumber, ignore, refuseContent);
    }

    @Override
    public Observable<BaseResult> leaveEnterFromUser(long enterId) {
        // Leaving from the user's side needs only the enterprise id; leaveEnterFromEnter below
        // also sends a member number, and both numbers are narrowed.
        return enterDataSource.onLeaveEnterFromUser((int) enterId);
    }

    @Override
    public Observable<BaseResult> leaveEnterFromEnter(long enterId, long enterNumber) {
        return enterDataSource.onLeaveEnterFromEnter((int) enterId, (int) enterNumber);
    }

    @Override
    public Observable<BaseResult> dissolveEnter(long enterId) {
        return enterDataSource.onDissolveEnter((int) enterId);
    }

    @Override
    public Observable<SearchEnterResult> searchEnter(String pageParam) {
        // The plain search takes a single page parameter string; advancedSearchEnter adds a key
        // type and a parameter object.
        return enterDataSource.onSearchEnter(pageParam);
    }

    @Override
    public Observable<SearchEnterResult> advancedSearchEnter(String keyType, EnterSearchParam enterSearchParam) {
        return enterDataSource.onAdvancedSearchEnter(keyType, enterSearchParam);
    }

    @Override
    public Observable<DepartmentInfoResult> getDepartmentInfo(long enterNumber, String departmentNumber, boolean showChild) {
        // departmentNumber is a String and stays as given; showChild is passed straight to the
        // source.
        return enterDataSource.onGetDepartmentInfo((int) enterNumber, departmentNumber, showChild);
    }

    @Override
    public Observable<DepartmentInfosResult> getDepartmentInfos(long enterNumber, List<String> departmentNumbers) {
        // Department numbers are Strings, so this list needs no conversion, unlike the user lists.
        return enterDataSource.onGetDepartmentInfos((int) enterNumber, departmentNumbers);
    }

    @Override
    public Observable<AddDepartmentResult> addDepartment(long enterNumber, String superiorNumber, String departmentName, int departmentSort, String orgDescribe) {
        return enterDataSource.onAddDepartment((int) enterNumber, superiorNumber, departmentName, departmentSort, orgDescribe);
    }

    @Override
    public Observable<BaseResult> editDepartment(long enterNumber, String departmentNumber, String departmentName, int departmentSort, String orgDescribe) {
        return enterDataSource.onEditDepartment((int) enterNumber, departmentNumber, departmentName, departmentSort, orgDescribe);
    }

    @Override
    public Observable<TransferDepartmentResult> transferDepartment(long enterNumber, String transUp, String transDown, int departmentSort) {
        return enterDataSource.onTransferDepartment((int) enterNumber, transUp, transDown, departmentSort);
    }

    @Override
    public Observable<BaseResult> removeDepartment(long enterNumber, String departmentId) {
        return enterDataSource.onRemoveDepartment((int) enterNumber, departmentId);
    }

    @Override
    public Observable<BaseResult> addUserToDept(long enterNumber, String departmentNumber, List<Long> users) {
        // Builds an int copy of the user numbers in the same order; a null or empty list yields an
        // empty list, so the source never receives null. Each element is narrowed like the scalar
        // ids, e.g. [5L, 4294967301L] becomes [5, 5], and a null element throws
        // NullPointerException when unboxed into the loop variable.
        List<Integer> userIds = new ArrayList<>();
        if(users != null && users.size() > 0){
            for (long userId : users){
                userIds.add((int) userId);
            }
        }
        return enterDataSource.onAddUserToDept((int) enterNumber, departmentNumber, userIds);
    }

    @Override
    public Observable<BaseResult> removeUserFromDept(long enterNumber, String departmentNumber, List<Long> users) {
        // Same conversion as in addUserToDept: null or empty gives an empty list, and order is
        // kept.
        List<Integer> userIds = new ArrayList<>();
        if(users != null && users.size() > 0){
            for (long userId : users){
                userIds.add((int) userId);
            }
        }
        return enterDataSource.onRemoveUserFromDept((int) enterNumber, departmentNumber, userIds);
    }

    @Override
    public Observable<UserEntersResult> getUserEnters() {
        // Needs no arguments; the source decides whose enterprises are returned.
        return enterDataSource.onGetUserEnters();
    }

    @Override
    public Observable<BaseResult> canCreateEnter() {
        return enterDataSource.onCanCreateEnter();
    }

    @Override
    public Observable<BaseResult> canJoinEnter() {
        return enterDataSource.onCanJoinEnter();
    }

    @Override
    public Observable<DownloadEnterFileResult> downloadEnterFile(long enterNumber, int version) {
        // version is already an int and passes unchanged.
        return enterDataSource.onDownloadEnterFile((int) enterNumber, version);
    }

    @Override
    public Observable<BaseResult> editEnterUserInfo(long requestUserNo, EnterUserInfo editEnterUserInfo) {
        // requestUserNo is narrowed; the EnterUserInfo object is forwarded as given.
        return enterDataSource.onEditEnterUserInfo((int) requestUserNo, editEnterUserInfo);
    }

    @Override
    public Observable<EnterUserInfoResult> getEnterUserInfo(long enterNumber, long userNumber) {
        return enterDataSource.onGetEnterUserInfo((int) enterNumber, (int) userNumber);
    }

    @Override
    public Observable<EnterUserInfosResult> getEnterUserInfos(long enterNumber, List<Long> userNumbers) {
        // Converts the user numbers as addUserToDept does, so null input becomes an empty list and
        // the source sees them in the caller's order.
        List<Integer> userIds = new ArrayList<>();
        if(userNumbers != null && userNumbers.size() > 0){
            for (long userId : userNumbers){
                userIds.add((int) userId);
            }
        }
        return enterDataSource.onGetEnterUserInfos((int) enterNumber, userIds);
    }

    @Override
    public Observable<BaseResult> setMasterEnter(long masterNumber) {
        // masterNumber is narrowed to int like the other ids.
        return enterDataSource.onSetMasterEnter((int) masterNumber);
    }

}
