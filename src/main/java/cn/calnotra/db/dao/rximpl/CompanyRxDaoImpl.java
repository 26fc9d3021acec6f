/*
 * Adapts the company DAO from DaoFactory to RxJava 1 by running each DAO call inside a Callable.
 * The Callable goes to RxBase's wrap for deletes, insert and update, or to wrapR for lookups and
 * counts. Insert and update emit the company object they received, and deletes emit the DAO's
 * Boolean. Companies are looked up by enterid, by clanid, as the first company, or by a text
 * filter; the three searchByKey overloads add a limit and then an offset.
 */
package cn.calnotra.db.dao.rximpl;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.dao.CompanyDao;
import cn.calnotra.db.dao.rxdao.CompanyRxDao;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class CompanyRxDaoImpl extends RxBase implements CompanyRxDao {

    /**
     * Fetched from the DaoFactory singleton at construction and shared by all methods.
     */
    CompanyDao dao = DaoFactory.getInstance().getCompanyDao();

    @Override
    public Observable<Boolean> delete() {
        // delete() with no argument is separate from delete(enter_id) below; each returns the
        // DAO's Boolean as is.
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.delete();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final long enter_id) {
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dao.delete(enter_id);
            }
        });
    }

    @Override
    public Observable<CompanyBean> insert(final CompanyBean company) {
        return wrap(new Callable<CompanyBean>() {
            @Override
            public CompanyBean call() throws Exception {
                dao.insert(company);
                return company;
            }
        });
    }

    @Override
    public Observable<CompanyBean> searchByClanid(final long clanid) {
        // clanid is a second lookup key besides enterid; both are long.
        return wrapR(new Callable<CompanyBean>() {
            @Override
            public CompanyBean call() throws Exception {
                return dao.searchByClanid(clanid);
            }
        });
    }

    @Override
    public Observable<CompanyBean> search(final long enterid) {
        return wrapR(new Callable<CompanyBean>() {
            @Override
            public CompanyBean call() throws Exception {
                return dao.search(enterid);
            }
        });
    }

    @Override
    public Observable<CompanyBean> update(final CompanyBean company) {
        // Emits the company that was passed in, not a copy read back after dao.update.
        return wrap(new Callable<CompanyBean>() {
            @Override
            public CompanyBean call() throws Exception {
                dao.update(company);
                return company;
            }
        });
    }

    @Override
    public Observable<List<CompanyBean>> searchAll() {
        return wrapR(new Callable<List<CompanyBean>>() {
            @Override
            public List<CompanyBean> call() throws Exception {
                return dao.searchAll();
            }
        });
    }

    @Override
    public Observable<CompanyBean> searchFirstCompany() {
        return wrapR(new Callable<CompanyBean>() {
            @Override
            public CompanyBean call() throws Exception {
                return dao.searchFirstCompany();
            }
        });
    }

    @Override
    public Observable<List<CompanyBean>> searchByKey(final String filter) {
        return wrapR(new Callable<List<CompanyBean>>() {
            @Override
            public List<CompanyBean> call() throws Exception {
                return dao.searchByKey(filter);
            }
        });
    }

    @Override
    public Observable<List<CompanyBean>> searchByKey(final String filter, final int limit) {
        // No check is made here on limit; it is passed to the DAO as given.
        return wrapR(new Callable<List<CompanyBean>>() {
            @Override
            public List<CompanyBean> call() throws Exception {
                return dao.searchByKey(filter, limit);
            }
        });
    }

    @Override
    public Observable<List<CompanyBean>> searchByKey(final String filter, final int offset, final int limit) {
        // The argument order is filter, offset, limit, matching the DAO call. Because offset and
        // limit are both ints, swapping them compiles without error but asks the DAO for a
        // different page.
        return wrapR(new Callable<List<CompanyBean>>() {
            @Override
            public List<CompanyBean> call() throws Exception {
                return dao.searchByKey(filter, offset, limit);
            }
        });
    }

    @Override
    public Observable<Integer> searchCountByKey(final String filter) {
        // Emits the DAO's count for filter as an Integer.
        return wrapR(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dao.searchCountByKey(filter);
            }
        });
    }
}
