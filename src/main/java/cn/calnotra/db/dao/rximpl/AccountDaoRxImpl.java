/*
 * Exposes the account DAO through RxJava 1 Observables. Each method wraps one blocking
 * AccountDaoImpl call in a Callable and hands it to RxBase's wrap or wrapR, which build the
 * returned Observable. Writes give back the argument they were given, so subscribers get the same
 * object or list they passed in. Lookups emit whatever the DAO returns.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.AccountBean;
import cn.calnotra.db.dao.AccountDao;
import cn.calnotra.db.dao.impl.AccountDaoImpl;
import cn.calnotra.db.dao.rxdao.AccountRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import net.sqlcipher.database.SQLiteDatabase;

import rx.Observable;

public class AccountDaoRxImpl extends RxBase implements AccountRxDao {

    /**
     * Built directly as an AccountDaoImpl rather than fetched from DaoFactory, so each instance of
     * this class holds its own DAO object.
     */
    AccountDao dao = new AccountDaoImpl();

    @Override
    public Observable<AccountBean> insert(final AccountBean account) {
        // The insert happens inside call(), so nothing is written until wrap invokes the Callable.
        // If dao.insert throws, call() exits before the return, so the account is not emitted.
        return wrap(new Callable<AccountBean>() {
            @Override
            public AccountBean call() throws Exception {
                dao.insert(account);
                return account;
            }
        });
    }

    @Override
    public Observable<AccountBean> search(final long userid) {
        return wrapR(new Callable<AccountBean>() {
            @Override
            public AccountBean call() throws Exception {
                return dao.search(userid);
            }
        });
    }

    @Override
    public Observable<List<AccountBean>> inserts(final List<AccountBean> accounts, final SQLiteDatabase db) {
        // The SQLiteDatabase handle comes from the caller and is passed straight to dao.inserts,
        // so the batch runs on that connection. The emitted list is the same list object that was
        // passed in.
        return wrap(new Callable<List<AccountBean>>() {
            @Override
            public List<AccountBean> call() throws Exception {
                dao.inserts(accounts, db);
                return accounts;
            }
        });
    }

    @Override
    public Observable<List<AccountBean>> search() {
        return wrapR(new Callable<List<AccountBean>>() {
            @Override
            public List<AccountBean> call() throws Exception {
                return dao.search();
            }
        });
    }

    @Override
    public Observable<Void> deleteAllAccount() {
        // Void has no instances, so null is the only value call() can return.
        return wrap(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.deleteAllAccount();
                return null;
            }
        });
    }

    @Override
    public Observable<AccountBean> searchByAccount(final String username) {
        return wrapR(new Callable<AccountBean>() {
            @Override
            public AccountBean call() throws Exception {
                return dao.searchByAccount(username);
            }
        });
    }

    @Override
    public Observable<Void> deleteByUserName(final String username) {
        return wrap(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dao.deleteByUserName(username);
                return null;
            }
        });
    }

    @Override
    public Observable<AccountBean> searchByLastLonginTime() {
        return wrapR(new Callable<AccountBean>() {
            @Override
            public AccountBean call() throws Exception {
                return dao.searchByLastLonginTime();
            }
        });
    }

    @Override
    public Observable<Boolean> isExists(final String accountName) {
        // This lookup goes through wrap, not wrapR as the other searches here do, and emits the
        // DAO's Boolean answer for the account name.
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.isExists(accountName);
            }
        });
    }

    @Override
    public Observable<AccountBean> update(final AccountBean account) {
        return wrap(new Callable<AccountBean>() {
            @Override
            public AccountBean call() throws Exception {
                dao.update(account);
                return account;
            }
        });
    }
}
