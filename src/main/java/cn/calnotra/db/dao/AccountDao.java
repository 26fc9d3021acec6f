/*
 * Defines storage calls for AccountBean rows: lookup by user id or account name, a full listing,
 * insert, update, and deletes either by user name or of every row.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.AccountBean;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public interface AccountDao {

    public AccountBean search ( long userId );

    public AccountBean searchByAccount ( String accountName );

    public List<AccountBean> search ();

    public void insert ( AccountBean account );

    public void deleteByUserName ( String username );

    public void deleteAllAccount ();

    public boolean isExists ( String username );

    /**
     * Unlike the other methods here, the batch insert takes its SQLCipher database handle from the
     * caller rather than reaching one itself.
     */
    public void inserts ( List<AccountBean> accounts, SQLiteDatabase sqdb );

    public AccountBean searchByLastLonginTime ();

    public void update ( AccountBean bean );

}
