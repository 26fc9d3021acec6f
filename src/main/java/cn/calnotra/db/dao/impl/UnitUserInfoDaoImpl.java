/*
 * Stores and searches user contact rows in t_unituserinfo, keyed by user_id together with enterid,
 * through the inherited sqliteTemplate. Inserts and updates both build their values through
 * userInfoToValue, so they store the same column set. The batch insert wraps repeated insert calls
 * in one SQLCipher transaction guarded by the SimbaDatabase semaphore. Id lookups use ?
 * placeholders. Keyword searches splice the key into quoted LIKE text after escapeSql has doubled
 * its quotes. Results come back through UserInfoBeanMapper, which reads every stored column, or
 * SimpleUserInfoBeanMapper, which reads a smaller set for the keyword and full-list searches.
 */
package cn.calnotra.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.Query;
import cn.calnotra.db.RowMapper;
import cn.calnotra.db.SimbaDatabase;
import cn.calnotra.db.dao.UnitUserInfoDao;
import cn.calnotra.db.table.UnitUserInfoTable;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class UnitUserInfoDaoImpl extends BaseDao implements UnitUserInfoDao
{

    /**
     * Declared synchronized, so two batch calls on the same DAO instance cannot interleave; the
     * semaphore then coordinates with other database users.
     */
    @Override
    public synchronized void insertOrReplaceUser(List<UserInfoBean> list)
    {
        SQLiteDatabase db = SimbaDatabase.getDb(true);
        // A null or empty list returns before any semaphore or transaction is started.
        if (list == null || list.size() < 1)
            return;
        if (db == null)
        {
            return;
        }
        try
        {
            // The semaphore is taken before beginTransaction and released in finally after
            // endTransaction, so acquire, begin, end and release keep that order on both the
            // success and exception paths.
            SimbaDatabase.semaphoreAcquire();
            db.beginTransaction();
            for (UserInfoBean userInfoBean : list)
            {
                insert(userInfoBean);
            }
            // The batch is marked successful only after every insert has returned. An exception
            // skips this line, so endTransaction rolls the whole batch back. The exception is
            // printed and not rethrown.
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null)
                db.endTransaction();
            SimbaDatabase.semaphoreRelease();
        }
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds the column set used for both insert and update. face, face_url and sex are read by
     * UserInfoBeanMapper but are not written here, so this DAO's writes leave them unchanged.
     */
    private ContentValues userInfoToValues(UserInfoBean user)
    {
        ContentValues v = new ContentValues();
        v.put("enterid", user.enterId);
        v.put("nbr", user.simbaid);
        v.put("user_id", user.userid);
        v.put("nickname", user.getNickName());
        v.put("mobile", user.mobile);
        v.put("email", user.email);
        v.put("pinyin", user.pinyin);
        v.put("pinyin2", user.pinyin2);
        v.put("manager", user.manager);
        v.put("fax", user.fax);
        v.put("tel_fix_ext", user.telFixWorkExt);
        v.put("tel_fix_work", user.officePhone);
        v.put("entername", user.enterName);
        v.put("tel_fix_home", user.homePhone);
        v.put("tel_fix_home", user.homePhone);
        v.put("sortNo", user.sort);
        v.put("headship", user.headship);

        return v;
    }

    /**
     * Wraps userInfoToValues; insert and update both call this one, so any column added for
     * storage should go into userInfoToValues.
     */
    private ContentValues userInfoToValue(UserInfoBean user)
    {
        ContentValues v = userInfoToValues(user);
        v.put("tel_fix_ext", user.telFixWorkExt);
        return v;
    }

    @Override
    public List<UserInfoBean> searchByUserId(long userid)
    {
        Query query = new Query();
        query.from("t_unituserinfo", null).where("user_id=?", userid);
        return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());
    }

    @Override
    public List<UserInfoBean> searchByPhoneNum(String phoneNum)
    {
        // 选择参数与查询参数电话号码完全一致才匹配
        String safePhoneNum = escapeSql(phoneNum);
        Query query = new Query();
        // The escaped number is placed inside quotes for each of the five phone columns, joined by
        // or. For example, a value 010'5 is sent as '010''5'.
        query.from(
            "t_unituserinfo",
            null).where(
            "mobile='" + safePhoneNum + "' or tel_fix_work = '" + safePhoneNum + "' or tel_fix_ext = '"
                + safePhoneNum + "' or fax = '" + safePhoneNum + "' or tel_fix_home = '" + safePhoneNum + "'");
        return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());
    }

    @Override
    public UserInfoBean searchByUserIdAndEnterId(long userid, long enterId)
    {
        Query query = new Query();
        query.from("t_unituserinfo", null)
            .where("user_id=?", userid)
            .where("enterid=?", enterId);

        return sqliteTemplate.queryForObject(query, new UserInfoBeanMapper());
    }

    @Override
    public boolean deleteOneEnterAllUser(long enterId)
    {
        Query query = new Query();
        query.from("t_unituserinfo", null);
        query.where("enterid=?", enterId);

        return sqliteTemplate.delete(query);
    }

    @Override
    public void update(UserInfoBean user)
    {
        Query query = new Query();
        // Matches on both user_id and enterid, so a user who has rows under two enterid values is
        // updated in only the one row that matches.
        query.from("t_unituserinfo", UnitUserInfoTable.TABLE_COLUMNS);
        query.where("user_id=?", user.userid).where(
            "enterid=?", user.enterId).values(userInfoToValue(user));
        sqliteTemplate.upload(query);
    }

    @Override
    public void insert(UserInfoBean user)
    {
        // An empty pinyin or pinyin2 triggers initPinYin before the values are built, so the
        // stored row carries the computed pinyin that the sorts and prefix searches rely on.
        if (user.pinyin.equals("") || user.pinyin2.equals(""))
        {
            user.initPinYin();
        }

        Query query = new Query();
        query.into("t_unituserinfo");
        query.values(userInfoToValue(user));
        // Every element of insertOrReplaceUser's batch also reaches the table through this replace
        // call.
        sqliteTemplate.replace(query);
    }

    @Override
    public boolean deleteOne(long userid)
    {
        Query query = new Query();
        query.from("t_unituserinfo", null);
        query.where("user_id=?", userid);
        return sqliteTemplate.delete(query);
    }

    @Override
    public boolean deleteOne(long userid, long enterid)
    {
        Query query = new Query();
        query.from("t_unituserinfo", null);
        query.where("user_id=?", userid);
        query.where("enterid=?", enterid);

        return sqliteTemplate.delete(query);
    }

    @Override
    public List<UserInfoBean> searchAll()
    {
        Query query = new Query();
        query.from("t_unituserinfo", null);
        // COLLATE NOCASE sorts pinyin without regard to letter case, so "Li" and "li" sort
        // together.
        query.orderBy("pinyin COLLATE NOCASE ASC");
        return sqliteTemplate.queryForList(query, new SimpleUserInfoBeanMapper());
    }

    @Override
    public List<UserInfoBean> searchUserByKey(String key)
    {
        String safeKey = escapeSql(key);
        Query query = new Query();
        // nickname, nbr and remark match the key anywhere in the text, while pinyin and pinyin2
        // match only as a prefix. For example, the key "zh" finds pinyin "zhang" but not "azhe".
        query.from(
            "t_unituserinfo",
            null).where(
            "nickname like '%" + safeKey + "%'" + " or " + "pinyin"
                + " like '" + safeKey + "%'" + " or " + "nbr" + " like '%" + safeKey + "%'"
                + " or " + "remark" + " like '%" + safeKey + "%'" + " or "
                + "pinyin2" + " like '" + safeKey + "%'");
        query.orderBy("nbr ASC");
        return sqliteTemplate.queryForList(query, new SimpleUserInfoBeanMapper());
    }

    @Override
    public List<UserInfoBean> searchUserByKeyAndEnterId(String key, long enterId, int offset, int limit)
    {
        String safeKey = escapeSql(key);
        Query query = new Query();
        // The parentheses group the four or conditions, so the enterid test applies to all of
        // them. enterId is a long and goes in unquoted.
        query.from(
            "t_unituserinfo",
            null).where(
            " ( " + "nickname" + " like '%" + safeKey + "%'" + " or "
                + "pinyin" + " like '%" + safeKey + "%'" + " or "
                + "mobile" + " like '%" + safeKey + "%'" + " or "
                + "pinyin2" + " like '%" + safeKey + "%'" + " ) " + " and "
                + "enterid" + " = " + enterId);
        query.orderBy("nbr ASC");
        // offset and limit page the nbr-ordered results. This where text must stay identical to
        // the one in searchUserCountByKeyAndEnterId so the count agrees with the pages.
        query.limit(offset, limit);
        return sqliteTemplate.queryForList(query, new SimpleUserInfoBeanMapper());
    }

    @Override
    public int searchUserCountByKeyAndEnterId(String key, long enterId)
    {
        String safeKey = escapeSql(key);
        Query query = new Query();
        query
            .from(
                "t_unituserinfo",
                SEARCH_COUNT)
            .where(
                " ( " + "nickname" + " like '%" + safeKey + "%'" + " or "
                    + "pinyin" + " like '%" + safeKey + "%'" + " or "
                    + "mobile" + " like '%" + safeKey + "%'" + " or "
                    + "pinyin2" + " like '%" + safeKey + "%'" + " ) " + " and "
                    + "enterid" + " = " + enterId);
        // Uses the same where clause as searchUserByKeyAndEnterId without order or limit, so the
        // number returned is the total that paging over that search can reach.
        return sqliteTemplate.queryForInt(query);
    }

    @Override
    public List<UserInfoBean> searchUserByKeyFilteUserid(String key, long userid)
    {
        String safeKey = escapeSql(key);
        Query query = new Query();
        // Matches the key the same way as searchUserByKey, but keeps only rows whose user_id
        // equals userid, ordered by pinyin2 without regard to case.
        query.from(
            "t_unituserinfo",
            null).where(
            " ( " + "nickname" + " like '%" + safeKey + "%'" + " or "
                + "pinyin" + " like '" + safeKey + "%'" + " or "
                + "nbr" + " like '%" + safeKey + "%'" + " or "
                + "remark" + " like '%" + safeKey + "%'" + " or "
                + "pinyin2" + " like '" + safeKey + "%'" + " ) " + " and "
                + "user_id" + " = " + userid).orderBy(
            "pinyin2 COLLATE NOCASE ASC");
        return sqliteTemplate.queryForList(query, new SimpleUserInfoBeanMapper());
    }

    @Override
    public UserInfoBean searchUserByKeyAndUserid(String key, long userid)
    {
        String safeKey = escapeSql(key);
        Query query = new Query();
        query.from(
            "t_unituserinfo",
            null).where(
            " ( " + "nickname" + " like '%" + safeKey + "%'" + " or "
                + "pinyin" + " like '%" + safeKey + "%'" + " or "
                + "mobile" + " like '%" + safeKey + "%'" + " or "
                + "pinyin2" + " like '%" + safeKey + "%'" + " ) " + " and "
                + "user_id" + " = " + userid);
        // Unlike searchUserByKeyFilteUserid, every column here, pinyin included, matches the key
        // anywhere, and one bean is returned through the full mapper.
        return sqliteTemplate.queryForObject(query, new UserInfoBeanMapper());

    }

    @Override
    public List<UserInfoBean> searchByUserSimba(long simba)
    {
        Query query = new Query();
        query.from("t_unituserinfo", null).where("nbr=?", simba);
        // Rows whose user_id or enterid is 0 are excluded, so for this nbr only rows tied to both
        // a nonzero user and a nonzero enterid come back.
        query.where("user_id<>0");
        query.where("enterid<>0");
        return sqliteTemplate.queryForList(query, new UserInfoBeanMapper());

    }

    @Override
    public UserInfoBean searchByUserSimbaidAndEnterid(long simbaid, long enterid)
    {
        Query query = new Query();
        query.from("t_unituserinfo", null).where("nbr=?", simbaid);
        query.where("enterid=?", enterid);
        return sqliteTemplate.queryForObject(query, new UserInfoBeanMapper());
    }

    @Override
    public void delete()
    {
        Query query = new Query();
        query.from("t_unituserinfo", null);
        // No where clause is added, so every row of t_unituserinfo is deleted.
        sqliteTemplate.delete(query);
    }

    @Override
    public int getUserTotal()
    {
        Query query = new Query();
        query.from("t_unituserinfo", new String[] { "count(*)" });
        return sqliteTemplate.queryForInt(query);
    }

    /**
     * Reads only eight columns: nbr, nickname, pinyin, pinyin2, enterid, user_id, mobile and
     * tel_fix_home. Beans from searchAll and the keyword searches therefore keep default values
     * for email, fax, headship and the other fields.
     */
    private static final class SimpleUserInfoBeanMapper implements RowMapper<UserInfoBean>
    {

        @Override
        public UserInfoBean mapRow(Cursor cursor, int rowNum)
        {
            UserInfoBean userInfo = new UserInfoBean();
            if (cursor == null || cursor.getCount() <= 0)
            {
                return userInfo;
            }
            userInfo.simbaid = cursor.getInt(cursor.getColumnIndex("nbr"));
            userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
            userInfo.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            userInfo.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));
            userInfo.enterId = cursor.getLong(cursor.getColumnIndex("enterid"));
            userInfo.userid = cursor.getLong(cursor.getColumnIndex("user_id"));
            userInfo.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            userInfo.homePhone = cursor.getString(cursor.getColumnIndex("tel_fix_home"));
            return userInfo;
        }

    }

    /**
     * Reads every column written by userInfoToValues, plus face, face_url and sex. A null or empty
     * cursor yields a blank bean rather than null.
     */
    private static final class UserInfoBeanMapper implements RowMapper<UserInfoBean>
    {

        @Override
        public UserInfoBean mapRow(Cursor cursor, int rowNum)
        {
            UserInfoBean userInfo = new UserInfoBean();
            if (cursor == null || cursor.getCount() <= 0)
            {
                return userInfo;
            }

            userInfo.enterName = cursor.getString(cursor.getColumnIndex("entername"));
            userInfo.simbaid = cursor.getInt(cursor.getColumnIndex("nbr"));

            userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
            userInfo.email = cursor.getString(cursor.getColumnIndex("email"));
            userInfo.officePhone = cursor
                .getString(cursor.getColumnIndex("tel_fix_work"));
            userInfo.face = cursor.getString(cursor.getColumnIndex("face"));
            userInfo.faceUrl = cursor.getString(cursor.getColumnIndex("face_url"));
            userInfo.sex = cursor.getInt(cursor.getColumnIndex("sex"));
            userInfo.userid = cursor.getLong(cursor.getColumnIndex("user_id"));
            userInfo.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            userInfo.officePhone = cursor
                .getString(cursor.getColumnIndex("tel_fix_work"));
            userInfo.homePhone = cursor
                .getString(cursor.getColumnIndex("tel_fix_home"));
            userInfo.manager = cursor.getInt(cursor.getColumnIndex("manager"));
            userInfo.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            userInfo.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));

            userInfo.fax = cursor.getString(cursor.getColumnIndex("fax"));
            userInfo.telFixWorkExt = cursor
                .getString(cursor.getColumnIndex("tel_fix_ext"));

            userInfo.enterId = cursor.getLong(cursor.getColumnIndex("enterid"));
            userInfo.sort = cursor.getInt(cursor.getColumnIndex("sortNo"));
            userInfo.headship = cursor.getString(cursor.getColumnIndex("headship"));

            return userInfo;
        }

    }

}
