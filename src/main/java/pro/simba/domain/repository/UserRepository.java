/*
 * Contract for a user's account and profile as rx Observables: own and public profile info,
 * password change, phone registration, password reset and authentication by verification code.
 */
package pro.simba.domain.repository;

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

public interface UserRepository {

    Observable<UserInfoResult> getUserInfo();

    Observable<BaseResult> editUserInfo(UserEditInfo userEditInfo);

    Observable<PublicInfoResult> getPublicInfo(long userIdentity);

    Observable<BaseResult> updatePassword(String oldPwd, String newPwd);

    Observable<VerificationResult> sendVerificationCodeForReg(String phone);

    /**
     * Registration and reset calls carry a nationCode with the phone, except
     * sendVerificationCodeForReg and resetPwd.
     */
    Observable<CheckVerificationResult> checkVerificationCodeForReg(String phone, String verifyCode, String nationCode);

    /**
     * Needs a userId and a token besides the phone; resetPwd also takes a userId but no token.
     */
    Observable<SetPwdResult> setPwdForReg(String phone, String newPwd, long userId, String token, String nationCode);

    Observable<BaseResult> resetPwd(String phone, String verifyCode, long userId, String newPwd);

    Observable<RegisterResult> userRegister(String phoneNum, String loginPwd, String nickName, String inviteCode, String verifyCode, String nationCode);

    Observable<VerificationResult> sendVerificationCodeForResetPwd(String phone, String nationCode);

    Observable<CheckVerificationResult> checkVerificationCodeForResetPwd(String phone, String verifyCode, String nationCode);

    Observable<UserAuthenticationResult> userAuthentication(String verifyCode);
}
