/*
 * Implements the authentication repository by passing each call unchanged to an IAuthDataSource
 * and returning that source's Observable as is. The source comes from AuthDataStoreFactory unless
 * one is passed to the second constructor. No method adds caching, threading or mapping, so
 * scheduling and error handling are left to the source and the subscriber.
 */
package pro.simba.data.repository;

import java.util.List;

import pro.simba.data.source.auth.AuthDataStoreFactory;
import pro.simba.data.source.auth.IAuthDataSource;
import pro.simba.domain.repository.AuthRepository;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.handler.result.VerificationCodeResult;
import pro.simba.imsdk.types.UserPrivacy;

import rx.Observable;

public class AuthDataRepository implements AuthRepository {

    private final IAuthDataSource authDataSource;

    public AuthDataRepository(){
        // Used when no source is given; the factory decides which implementation backs the
        // repository.
        this.authDataSource = AuthDataStoreFactory.createAuthDataSource();
    }

    /**
     * Lets a caller supply the source directly instead of using the factory, for example a
     * different implementation.
     */
    public AuthDataRepository(IAuthDataSource authDataSource){
        this.authDataSource = authDataSource;
    }

    @Override
    public Observable<LoginResult> loginWithAccountPwd(String account, String pwd) {
        return authDataSource.loginWithAccountPwd(account, pwd);
    }

    @Override
    public Observable<VerificationCodeResult> sendVerificationCodeForLogin(String account) {
        return authDataSource.sendVerificationCodeForLogin(account);
    }

    @Override
    public Observable<LoginResult> loginWithVerificationCode(String account, String verificationCodeToken, String verificationCode) {
        // The token and the code are forwarded in this order, without any check here.
        return authDataSource.loginWithVerificationCode(account, verificationCodeToken, verificationCode);
    }

    @Override
    public Observable<BaseResult> logout() {
        return authDataSource.logout();
    }

    @Override
    public Observable<UserPrivacyResult> getUserPrivacy() {
        return authDataSource.getUserPrivacy();
    }

    @Override
    public Observable<BaseResult> editUserPrivacy(List<UserPrivacy> userPrivacy) {
        return authDataSource.editUserPrivacy(userPrivacy);
    }
}
