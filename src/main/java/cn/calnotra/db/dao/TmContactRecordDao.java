/*
 * Defines storage for TmContactRecordBean rows: single or list insert, full listing and delete of
 * one bean, with the whole interface marked deprecated.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.TmContactRecordBean;

import java.util.List;

/**
 * dao for tempcontactrecord table
 * 
 */
@Deprecated
public interface TmContactRecordDao {

    public void insert ( TmContactRecordBean aTmContactRecord );

    public void insertList ( List<TmContactRecordBean> tmContactRecordList );

    public List<TmContactRecordBean> searchAll ();

    public void delete ( TmContactRecordBean tmContactRecordBean );
}
