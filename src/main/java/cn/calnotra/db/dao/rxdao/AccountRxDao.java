/*
 * Declares the reactive store for AccountBean records, looked up by user name, by numeric user id
 * or by login time. Every operation returns an RxJava 1 Observable that callers subscribe to for
 * the outcome.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.AccountBean;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import rx.Observable;

public interface AccountRxDao {
    Observable<AccountBean> insert(AccountBean account);

    Observable<List<AccountBean>> search();
    Observable<AccountBean> searchByAccount(String userName);
    Observable<AccountBean> searchByLastLonginTime();
    Observable<AccountBean> update(AccountBean accountBean);
    /**
     * Observable<Void> carries no value, so callers of the two delete methods can only react to
     * completion or error.
     */
    Observable<Void> deleteByUserName(String userName);
    Observable<Void> deleteAllAccount();
    Observable<Boolean> isExists(String userName);
    /**
     * This batch insert is the only method here that takes a SQLCipher SQLiteDatabase from the
     * caller, so the caller chooses the open database handle the inserts use.
     */
    Observable<List<AccountBean>> inserts(List<AccountBean> accounts, SQLiteDatabase db);
    Observable<AccountBean> search(long userId);

}
