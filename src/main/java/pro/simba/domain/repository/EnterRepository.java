/*
 * Contract for enter operations, each returned as an rx Observable of a result type: creating,
 * searching, joining and leaving enters, answering join requests and invites, editing enter and
 * member info, versions, files and the department tree. Many calls return only a BaseResult; the
 * rest return a result type named after the operation. Ids are not uniform: an enter is a long
 * enterId or enterIdentity in most calls but a String in acceptEnterInvite and refuseEnterInvite,
 * and a department is always a String deptId.
 */
package pro.simba.domain.repository;

import java.util.List;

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

/**
 * Enter相关操作仓库
 */
public interface EnterRepository {

    Observable<BaseResult> canCreateEnter();

    Observable<SearchEnterResult> searchEnter(String keywords);

    Observable<SearchEnterResult> advancedSearchEnter(String keywords, EnterSearchParam enterSearchParam);

    Observable<BaseResult> canJoinEnter();

    /**
     * There are two leave calls: this one takes a single enter identity, while leaveEnterFromEnter
     * takes the leaved enter and a main enter identity.
     */
    Observable<BaseResult> leaveEnterFromUser(long enterIdentity);

    Observable<CreateEnterResult> createEnter(String enterName, String enterAvatar, int enterScale, String synopsis);

    Observable<ApplyEnterResult> applyUserJoinEnter(long enterIdentity, String applyReason);

    /**
     * A join request is addressed by enter identity, user domain and user identity, the same
     * triple acceptUserJoin takes; refusing adds an ifRefuseAll flag and a reason.
     */
    Observable<BaseResult> refuseUserJoin(long enterIdentity, String userDomain, long userIdentity, boolean ifRefuseAll, String applyReason);

    Observable<BaseResult> acceptUserJoin(long enterIdentity, String userDomain, long userIdentity);

    /**
     * Addresses one user by domain and name and also takes an orgId; inviteUsersJoinEnter takes
     * parallel lists of domains and names but no orgId.
     */
    Observable<InviteUserJoinEnterResult> inviteUserJoinEnter(String userDomain, String userName, long uGroupId, String reason, String orgId);

    Observable<InviteUsersJoinEnterResult> inviteUsersJoinEnter(List<String> userDomainList, List<String> userNameList, long groupId, String reason);

    /**
     * userGroupId is an int in both invite answers, while the invite calls above take a long group
     * id.
     */
    Observable<BaseResult> acceptEnterInvite(long userIdentity, int userGroupId, String enterIdentity);

    Observable<BaseResult> refuseEnterInvite(long userIdentity, int userGroupId, String enterIdentity, boolean ifRefuseAll, String applyReason);

    Observable<BaseResult> leaveEnterFromEnter(long leavedEnterIdentity, long mainEnterIdentity);

    Observable<BaseResult> dissolveEnter(long enterId);

    Observable<BaseResult> editEnterUserInfo(long enterId, EnterUserInfo enterUserInfo);

    Observable<EnterUserInfoResult> getEnterUserInfo(long enterId, long userNumber);

    Observable<DownloadEnterFileResult> downloadEnterFile(long enterIdentity, int fileId);

    /**
     * Batch forms of single lookups take lists of longs: user numbers here, enter ids in
     * getEnterVersions.
     */
    Observable<EnterUserInfosResult> getEnterUserInfos(long enterId, List<Long> userNumbers);

    Observable<UserEntersResult> getUserEnters();

    Observable<EnterVersionResult> getEnterVersion(long enterIdNumber);

    Observable<BaseResult> editEnterInfo(EnterInfo enterInfo);

    Observable<EnterVersionsResult> getEnterVersions(List<Long> enterIds);

    Observable<EnterInfoResult> getEnterInfo(long enterId);

    Observable<EnterPublicInfoResult> getEnterPublicInfo(long enterIdentity);

    Observable<BaseResult> setMasterEnter(long enterIdentity);

    Observable<BaseResult> addUserToDept(long enterId, String deptId, List<Long> userNumbers);

    Observable<BaseResult> removeUserFromDept(long enterId, String deptId, List<Long> userNumbers);

    /**
     * addDepartment and transferDepartment both take a parent department id and a deptSort
     * position; editDepartment changes name, sort and description but not the parent.
     */
    Observable<AddDepartmentResult> addDepartment(long enterId, String deptName, String parentDeptId, int deptSort, String deptDescription);

    Observable<TransferDepartmentResult> transferDepartment(long enterId, String deptId, String newParentDeptId, int deptSort);

    Observable<BaseResult> editDepartment(long enterId, String deptId, String deptName, int deptSort, String deptDescription);

    Observable<BaseResult> removeDepartment(long enterId, String deptId);

    /**
     * Only the single lookup takes deptState; getDepartmentInfos takes a list of department ids
     * without it.
     */
    Observable<DepartmentInfoResult> getDepartmentInfo(long enterId, String deptId, boolean deptState);

    Observable<DepartmentInfosResult> getDepartmentInfos(long enterId, List<String> deptIds);
}
