/*
 * Declares reactive storage for UaceViewDepartment rows, with an int type count and an
 * existence-style Boolean check.
 */
package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.UaceViewDepartment;

import java.util.List;

import rx.Observable;

public interface UaceViewDepartmentRxDao {
    Observable<UaceViewDepartment> insert(UaceViewDepartment model);

    Observable<List<UaceViewDepartment>> inserts(List<UaceViewDepartment> models);

    Observable<Void> delete();

    /**
     * Despite its name, this emits a single Integer rather than rows.
     */
    Observable<Integer> searchByType(int type);

    /**
     * Takes an int type and a String named empty_value, and emits a Boolean.
     */
    Observable<Boolean> search(int type, String empty_value);
}
