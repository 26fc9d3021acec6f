/*
 * Implements the UserRepository contract by passing each registration, verification, password,
 * profile and authentication call to one IUserDataSource and returning that source's Observable as
 * is. The source is fixed when the object is built, either taken from UserDataStoreFactory or
 * passed in by the caller. No method here caches, transforms or subscribes to results. The only
 * change made to any argument is narrowing user numbers from long to int.
 */
package pro.simba.data.repository;

import pro.simba.data.source.user.IUserDataSource;
import pro.simba.data.source.user.UserDataStoreFactory;
import pro.simba.domain.repository.UserRepository;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.CheckVerificationResult;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.handler.result.RegisterResult;
import pro.simba.imsdk.handler.result.SetPwdResult;
import pro.simba.imsdk.handler.result.UserAuthenticationResult;
import pro.simba.imsdk.handler.result.UserInfoResult;
import pro.simba.imsdk.handler.result.VerificationResult;
import pro.simba.imsdk.types.UserEditInfo;

import rx.Observable;

/**
 * describe:
 * 数据仓库实现类 可用于处理网络或者本地缓存类
 */
public class UserDataRepository implements UserRepository{

  /**
   * The single source that every method below delegates to; it is final, so it cannot be swapped
   * after construction.
   */
  private final IUserDataSource userDataSource;

  /**
   * Takes whatever source UserDataStoreFactory.createUserDataSource returns at the moment this
   * object is built.
   */
  public UserDataRepository() {
    this.userDataSource = UserDataStoreFactory.createUserDataSource();
  }

  /**
   * Uses the given source as is, without checking it for null, so a caller can inject its own
   * IUserDataSource.
   */
  public UserDataRepository(IUserDataSource userDataSource) {
    this.userDataSource = userDataSource;
  }

  @Override public Observable<VerificationResult> sendVerificationCodeForReg(String mobile) {
    return this.userDataSource.onSendVerificationCodeForReg(mobile);
  }

  @Override public Observable<CheckVerificationResult> checkVerificationCodeForReg(String mobile, String identificationCode,
      String verificationCode) {
    return this.userDataSource.onCheckVerificationCodeForReg(mobile, identificationCode, verificationCode);
  }

  @Override public Observable<SetPwdResult> setPwdForReg(String mobile, String commitKey, long userNumber, String userName,
      String password) {
    // The cast keeps only the low 32 bits of the long, so 4294967297L reaches the source as 1
    // while values within int range pass through unchanged.
    return this.userDataSource.onSetPwdForReg(mobile, commitKey, (int)userNumber, userName, password);
  }

  @Override public Observable<RegisterResult> userRegister(String mobile, String commitKey, String password,
      String identificationCode, String verificationCode, String sid) {
    return this.userDataSource.onUserRegister(mobile, commitKey, password, identificationCode, verificationCode, sid);
  }

  @Override public Observable<UserInfoResult> getUserInfo() {
    return this.userDataSource.onGetUserInfo();
  }

  @Override public Observable<PublicInfoResult> getPublicInfo(long userNumber) {
    // Narrowed to int the same way as in setPwdForReg, because the source method takes an int.
    return this.userDataSource.onGetPublicInfo((int)userNumber);
  }

  @Override public Observable<BaseResult> updatePassword(String originalpwd, String newpwd) {
    return this.userDataSource.onUpdatePassword(originalpwd, newpwd);
  }

  @Override public Observable<VerificationResult> sendVerificationCodeForResetPwd(String mobile, String clientInfo) {
    return this.userDataSource.onSendVerificationCodeForResetPwd(mobile, clientInfo);
  }

  @Override public Observable<CheckVerificationResult> checkVerificationCodeForResetPwd(String mobile, String identificationCode,
      String verificationCode) {
    return this.userDataSource.onCheckVerificationCodeForResetPwd(mobile, identificationCode, verificationCode);
  }

  @Override public Observable<BaseResult> resetPwd(String mobile, String commitKey, long userNumber, String password) {
    // Narrowed to int as above before the reset request is passed on.
    return this.userDataSource.onResetPwd(mobile, commitKey, (int)userNumber, password);
  }

  @Override public Observable<UserAuthenticationResult> userAuthentication(String identificationNumber) {
    return this.userDataSource.onUserAuthentication(identificationNumber);
  }

  @Override public Observable<BaseResult> editUserInfo(UserEditInfo userInfo) {
    return this.userDataSource.onEditUserInfo(userInfo);
  }
}
