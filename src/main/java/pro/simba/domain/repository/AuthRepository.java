/*
 * Contract for sign-in, sign-out and privacy settings, each returned as an rx Observable of its
 * result type. Login has two forms, account and password or phone, verification code and nation
 * code, and both yield a LoginResult.
 */
package pro.simba.domain.repository;

import java.util.List;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.types.UserPrivacy;

import rx.Observable;

public interface AuthRepository {

    Observable<LoginResult> loginWithAccountPwd(String account, String password);

    Observable<VerificationCodeResult> sendVerificationCodeForLogin(String phone);

    Observable<LoginResult> loginWithVerificationCode(String phone, String verificationCode, String nationCode);

    Observable<UserPrivacyResult> getUserPrivacy();

    Observable<BaseResult> editUserPrivacy(List<UserPrivacy> userPrivacyList);

    Observable<BaseResult> logout();
}
