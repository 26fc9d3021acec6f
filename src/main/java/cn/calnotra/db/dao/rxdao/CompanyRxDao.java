/*
 * Declares reactive storage for CompanyBean rows, keyed by a long entId or clanId, with keyword
 * searches that can be capped, paged or counted.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.CompanyBean;

import java.util.List;

import rx.Observable;

public interface CompanyRxDao {
    Observable<CompanyBean> insert(CompanyBean companyBean);

    Observable<List<CompanyBean>> searchAll();

    Observable<CompanyBean> search(long entId);

    Observable<CompanyBean> update(CompanyBean companyBean);

    Observable<Boolean> delete();

    /**
     * The searchByKey overloads differ only in limits: none, a size cap, or a pageNo and pageSize
     * pair.
     */
    Observable<List<CompanyBean>> searchByKey(String key);

    Observable<List<CompanyBean>> searchByKey(String key,int size);

    Observable<Boolean> delete(long enterId);

    Observable<List<CompanyBean>> searchByKey(String key, int pageNo, int pageSize);

    Observable<CompanyBean> searchFirstCompany();

    Observable<CompanyBean> searchByClanid(long clanId);

    /**
     * Emits the total match count for a key, which a caller can set beside the paged searchByKey
     * to work out how many pages exist.
     */
    Observable<Integer> searchCountByKey(String key);

}
