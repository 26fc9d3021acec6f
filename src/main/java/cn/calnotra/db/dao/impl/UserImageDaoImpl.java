/*
 * Saves and loads avatar data per user in t_userimage: face, face and picture URLs, and
 * selfInfoVer. Single writes go through the inherited sqliteTemplate. Batch writes open the
 * SQLCipher database directly and replace rows inside one transaction, guarded by the
 * SimbaDatabase semaphore. Every write goes through userImageToValues, which stamps lastModifyTime
 * with the current clock.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.UserImageBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.UserImageDao;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class UserImageDaoImpl extends BaseDao implements UserImageDao
{

    @Override
    public synchronized void inserts(List<UserImageBean> list)
    {
        if (list == null || list.size() < 1)
            return;
        SQLiteDatabase db = null;
        // acquired records whether the semaphore was taken, so finally ends the transaction and
        // releases only after a successful acquire. A null db returns early with nothing to undo.
        boolean acquired = false;
        try
        {
            db = SimbaDatabase.getDb(true);
            if (db == null)
            {
                return;
            }
            SimbaDatabase.semaphoreAcquire();
            acquired = true;
            db.beginTransaction();
            UserImageBean userInfo;
            int size = list.size();
            for (int j = 0; j < size; j++)
            {
                userInfo = list.get(j);
                // SQLiteDatabase.replace inserts or replaces, so a bean whose key already exists
                // overwrites that row instead of failing the batch.
                db.replace("t_userimage", null, userImageToValues(userInfo));

            }
            // An exception before this line leaves the transaction unmarked, so endTransaction
            // rolls back every row in the batch and the exception is only printed.
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null && acquired)
                db.endTransaction();
            if (acquired)
                SimbaDatabase.semaphoreRelease();
        }
    }

    @Override
    public void insert(UserImageBean userImage)
    {
        if (userImage != null)
        {
            Query query = new Query();
            query.into("t_userimage");
            query.values(userImageToValues(userImage));
            sqliteTemplate.replace(query);
        }
    }

    @Override
    public UserImageBean search(long userId)
    {
        Query query = new Query();
        query.from("t_userimage", null).where("userid=?", userId);
        return sqliteTemplate.queryForObject(query, new UserImageBeanMapper());
    }

    private ContentValues userImageToValues(UserImageBean userImage)
    {
        ContentValues v = new ContentValues();
        v.put("userid", userImage.userId);
        v.put("face", userImage.face);
        v.put("faceurl", userImage.faceUrl);
        v.put("picurl", userImage.picUrl);
        v.put("selfInfoVer", userImage.selfInfoVer);
        // Stamps the bean itself as well as the values, so after a write the caller's object holds
        // the stored lastModifyTime, in milliseconds since the epoch.
        userImage.lastModifyTime = System.currentTimeMillis();
        v.put("lastModifyTime", userImage.lastModifyTime);
        return v;
    }

    private static final class UserImageBeanMapper implements RowMapper<UserImageBean>
    {

        @Override
        public UserImageBean mapRow(Cursor cursor, int rowNum)
        {
            UserImageBean userImage = new UserImageBean();

            // If called with a null or empty cursor, returns a bean with default fields instead of
            // null.
            if (cursor != null && cursor.getCount() > 0)
            {
                userImage.face = cursor.getString(cursor.getColumnIndex("face"));
                userImage.userId = cursor.getLong(cursor.getColumnIndex("userid"));
                userImage.faceUrl = cursor.getString(cursor
                    .getColumnIndex("faceurl"));
                userImage.picUrl = cursor
                    .getString(cursor.getColumnIndex("picurl"));
                userImage.selfInfoVer = cursor.getLong(cursor
                    .getColumnIndex("selfInfoVer"));
                userImage.lastModifyTime = cursor.getLong(cursor
                    .getColumnIndex("lastModifyTime"));
            }
            return userImage;

        }

    }

}
