/*
 * Manages one SQLCipher-encrypted SQLite database per user name. getInstance keeps a single
 * SimbaDatabase for the last requested name. Its constructor puts a DatabaseHelper in the static
 * mOpenHelper, migrates an older file format once, deletes a legacy file and records the name in
 * preferences. The static getDb hands out readable or writable handles from mOpenHelper, and
 * rebuilds the helper from the recorded name when it is absent. DatabaseHelper builds the full
 * schema on first open and, on a version change, walks a fall-through chain of upgrade steps; a
 * single-permit semaphore is exposed for callers, but nothing in the class acquires it itself.
 */
package cn.calnotra.db;

import android.content.Context;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;

import java.io.File;
import java.util.concurrent.Semaphore;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SimbaDatabase {
	
	/**
	 * Log tag built from the full class name, used by getInstance when a database is requested or
	 * closed.
	 */
	private static final String TAG = SimbaDatabase.class.getName();
	/**
	 * 数据库版本号
	 */
	private static final int DATABASE_VERSION = 51;	
	/**
	 * db加密
	 */
	protected static final String DB_ENCRYPT_KEY = "DB_ENCRYPT_KEY_PLACEHOLDER";
	
	/**
	 * Single cached object: replaced whenever getInstance receives a different name, and set to
	 * null by close.
	 */
	private static SimbaDatabase instance = null;
	
	/**
	 * Name this object was built for; getInstance compares it with the requested name to decide
	 * whether to reuse or rebuild.
	 */
	private String currentName;
	
	/**
	 * One permit, so at most one caller at a time sits between semaphoreAcquire and
	 * semaphoreRelease. getDb never takes it, so holding it does not block plain handle requests
	 * from other threads.
	 */
	private static Semaphore semaphoreTransaction = new Semaphore(1);
	/**
	 * Waits for the single permit without the class lock, so the permit holder can still reach
	 * getDb.
	 */
	public static void semaphoreAcquire() {
		try {
			// An interrupt is caught, the permit is still awaited, and the interrupt status is
			// restored, so the method always returns holding the permit.
			semaphoreTransaction.acquire();
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			semaphoreTransaction.acquireUninterruptibly();
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Must follow a matching semaphoreAcquire: Semaphore.release does not check ownership, so an
	 * unmatched call raises the permit count above one and lets two callers in at once.
	 */
	public static void semaphoreRelease() {
		try {
			semaphoreTransaction.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the shared object for the given name. It creates a new one on first use or when the
	 * name differs from the cached currentName, and returns the cached object untouched for the
	 * same name. Replacing it also replaces the static mOpenHelper, so later getDb handles point
	 * at the new user's file.
	 */
	public static synchronized SimbaDatabase getInstance(Context context,String name) {
		SimbaLog.i(TAG, "getInstance db " + name);
		if(instance == null) {
			// instance can be null while mOpenHelper is not, after close() or after getDb built a
			// helper on its own; that helper is closed before the constructor overwrites it.
			if(mOpenHelper != null) {
				mOpenHelper.close();
			}
			instance = new SimbaDatabase(context, name);
		} else {
			// A null currentName also forces a rebuild. For example, with a cached object for
			// "1001", a request for "1002" closes the 1001 helper and builds a new object for
			// 1002.
			if(instance.currentName == null || !instance.currentName.equals(name)) {
				if(instance != null) {
					if(instance.getSQLiteOpenHelper()  != null) {
						instance.getSQLiteOpenHelper().close();
						SimbaLog.i(TAG, "close db " + instance.currentName);
					}
				}
				instance = new SimbaDatabase(context, name);
			}
		}
		return instance;
	}
	
    /**
     * 设置默认的数据库文件名
     */
	private static final String DEFAULT_DATABASE_NAME = "new_simba";
	
	protected static DatabaseHelper mOpenHelper = null;
	/**
	 * Order matters: the helper is created first but opens no file until a handle is requested, so
	 * readOldVersion can open and migrate the same file directly before any helper use.
	 */
	private SimbaDatabase(Context context,String name){
		currentName = name;
		mOpenHelper = new DatabaseHelper(context, name);
		// Same file name DatabaseHelper builds; for example, name "1001" gives
		// "new_simba_1001.db".
		readOldVersion("new_simba_" + name + ".db" );
		//删除旧版数据库文件
		deleteDatabase("simba_" + name + ".db" );
		// getDb reads this key to rebuild the helper whenever mOpenHelper is null, such as in a
		// fresh process that never called getInstance.
		SharePrefs.voipSet(context, "username", name);
	}
	/**
	 * 将旧版 SQLCipher 2.0 格式的数据库文件迁移为 3.0 格式
	 */
	public static void readOldVersion(String dataBaseName) {
		// The preference flag, keyed by file name, limits the migration to one successful run per
		// file. It is set only after open and close complete, so a throwing open leaves it unset
		// and the next call tries again; a missing file also leaves it unset, so the check repeats
		// on every call.
		if(!SharePrefs.voipGet(SimbaApplication.mContext, dataBaseName + "2.0_pragma_3.0", false)) {
			File dbFile = SimbaApplication.mContext.getDatabasePath(dataBaseName);
			if(dbFile != null && dbFile.exists()) {
				// postKey runs after the key is applied, so cipher_migrate can rewrite the file in
				// place with that key before anything reads it.
				SQLiteDatabaseHook hook = new SQLiteDatabaseHook(){
					public void preKey(SQLiteDatabase database){
					}
					public void postKey(SQLiteDatabase database){
						database.rawExecSQL("PRAGMA cipher_migrate;"); 
					}
				};
		        // The same DB_ENCRYPT_KEY is later passed by getDb, so the migrated file opens
		        // with it through the helper.
		        SQLiteDatabase dbCopy = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), DB_ENCRYPT_KEY, null, hook); 
		        // Reading the version runs a query on the opened file, so a failure surfaces as an
		        // exception before the flag below is written.
		        dbCopy.getVersion(); 
		        dbCopy.close();
		        SharePrefs.voipSet(SimbaApplication.mContext, dataBaseName + "2.0_pragma_3.0", true);
			}
		}
	}
	
	/**
	 * Returns the static helper, not one tied to this object, so after getInstance switches names
	 * an older reference returns the newest helper.
	 */
	public SQLiteOpenHelper getSQLiteOpenHelper(){
		return mOpenHelper;
	}
	
	/**
	 * 内部类，用于管理数据库版本升级等操作
	 */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Full constructor; the short one below fixes the file name pattern, passes a null cursor
         * factory and uses DATABASE_VERSION.
         */
        public DatabaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }
        
        /**
         * The helper compares version 51 with the file's stored version on first open: a file
         * without a version goes to onCreate, a lower one to onUpgrade with the stored number as
         * oldVersion.
         */
        public DatabaseHelper(Context context, String name) {
        	 this(context, "new_simba_" + name + ".db", null, DATABASE_VERSION);
		}
        /**
         * Builds the complete current schema in one pass and then stores a timestamp under the
         * current id plus DATAVER_50. Every table and column here must equal what onUpgrade
         * produces from any older version, since a new install never runs the upgrade steps.
         */
        @Override
		public void onCreate(SQLiteDatabase db) {
        	//默认不是事务
			db.execSQL("create table t_userinfo (user_id long primary key ,nickname text , remark text , byname text, sex integer, nbr integer, uaceview integer, email text, sign text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, login_name text, depart_id text, enterid long,bindmobile text,realname text,authflag integer,buddyInfoVer integer,selfInfoVer integer,birthday text )");
			
			db.execSQL("create table t_depart (id text ,parent_id text ,orderid integer ,membercount integer ,name text ,synopsis text ,pinyin text ,pinyin2 text ,enterId text , constraint pk_DepartID primary key (id,enterId))");
			
			db.execSQL("create table t_company (id text primary key ,name text  ,enter_id text  ,nbr text , ver text, domain text, short_name text, post_no text, tdbs text, address text, tel_no text, fax_no text, email text, membercount integer ,pinyin text, pinyin2 text, link_man text, website text, synopsis text, privacy text, indstId text, provinceId text, cityId text, isCert text, sid text )");
			
			db.execSQL("create table t_departrelation (depart_id text ,company_id text ,user_id text ,duty text ,orderid integer , constraint pk_t3 primary key (depart_id,company_id,user_id))");
			
			//通话记录
			db.execSQL("create table call_record (id integer primary key autoincrement ,call_type text  ,call_state text  ,call_chanel text , number_type text, user_id text, nickname text, phone_number text, number_addr text, face text, date text, time text, call_time long, title text, system_time long, remark text )");
			
			db.execSQL("create table t_friendgroup (fgid integer primary key  ,groupname text )");
			
			db.execSQL("create table t_friendrelation (userid integer primary key  ,memo text , mobile text , fgid integer )");
			
			db.execSQL("create table t_group (gid integer primary key  ,groupname text  ,broadcast text  ,memo text  ,ver text  ,creator text,pic text  ,type text  ,tdbs text  ,synopsis text  ,auth_flag text  ,picurl text  ,pinyin text, pinyin2 text, add_date integer , clan_buddy_version text  ,clan_attribute integer  )");
					
			db.execSQL("create table t_grouprelation (gid integer ,userid integer ,username text ,nbr integer ,sex integer ,group_type integer ,popedom_flag text ,person_label text , constraint pk_t2 primary key (gid,userid))");
			
			db.execSQL("create table t_userimage (userid text  primary key ,faceurl text ,defaultImageId integer ,selfInfoVer integer ,gray_defaultImageId integer ,lastModifyTime integer ,picurl text ,face  text )");
			
			db.execSQL("create table t_chatrecord (_id text primary key ,senduserid integer ,chattype text , isshow text , msgtype integer, sessionid integer, datetime text, msgcontent text, ccuserid integer, msgstatus integer, orderid long, username text, body text )");
			
			db.execSQL("create table t_contactrecord (sessionid integer  ,type integer  ,name text  ,time text ,content text ,ccuserid integer ,settop integer ,url_type text ,msgid text ,send_status integer , constraint pk_t3 primary key (sessionid,type,ccuserid))");
			
			db.execSQL("create table t_org (entid long primary key ,version integer, download_finish integer )");
			
			db.execSQL("create table t_groupreceivemsg (gid text primary key ,receive text )");
			
			db.execSQL("create table t_unituserinfo (user_id integer, nickname text , remark text , byname text, sex integer, nbr integer, email text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, manager integer, entername text, login_name text, enterid long, sortNo integer, headship text, fax text,  constraint pk_UnitUserInfoID primary key (user_id,enterid))");
			
			db.execSQL("create table t_sysmsg (id text primary key ,type text  ,msgid text  ,msgContent text  ,show integer  ,result integer  ,time text )");
			
			db.execSQL("create table t_friendsysmsg (id text primary key ,type text  ,senderid text  ,sendersimbanum text , sendername text, receiveid text, receivesimbanum text, receivename text, time text, result integer, authcontent text )");
		
			db.execSQL("create table t_groupsysmsg (id text primary key ,type text  ,adminid text  ,adminsimbanum text , adminname text, receiveid text, receivesimbanum text, receivename text, time text, result integer, groupname text, servid text, picid text, groupid text )");
			
			db.execSQL("create table t_uace (_id integer primary key autoincrement, obj text ,type  text )");
			
			db.execSQL("create table t_location (id  text primary key  ,longitude integer ,latitude  integer )");
			
			db.execSQL("create table t_voipcallrecord (starttime integer ,status integer ,endtime integer ,fromsimbaid integer ,tosimbaid integer ,time integer ,msgid  text primary key )");
			
			db.execSQL("create table t_notice (noticeId text primary key ,userName text ,sendSimbaid integer ,title text ,publishTime text ,isRead integer ,isReply integer ,noticeType integer ,isattachment integer ,content text ,canReply integer ,enterid integer ,recipient integer )");
			
			db.execSQL("create table t_offlinefile (id  text primary key  ,latitude text ,serverdownloadurl text ,filemd5 text ,requestid text ,filesize integer ,longitude  text )");
			db.execSQL("create table t_tm_tmcontactrecord (source_type integer  ,state_success_intm integer  ,name text, phone_number text primary key ,time_create_tm long, tm_title text, system_time long, remark text )");
			
			db.execSQL("create table t_pushmessage (id  integer primary key autoincrement ,sendername text ,sendernbr integer  ,msgtype text  ,busicode integer , time text , title text, msg_type_url text, type integer )");
			
			db.execSQL("create table t_video (id  text primary key  ,videourl text ,imageurl text ,filename text ,filelength integer ,duration integer )");
			
			db.execSQL("create table t_chat_msg_key (timeStamp integer ,seq text ,msgKey text ,contactType integer ,sessionid integer ,ccuserid  integer , constraint pk_t1 primary key (contactType,sessionid,ccuserid))");
			
			// contactType：联系人类型（单聊，群聊，公众号）；sessionid：群聊，单聊的对方id；ccuserid：公众号的id
			db.execSQL("create table t_chat_msg_key_interval (beginTimeStamp long , beginSeq long , beginMsgKey text , endTimeStamp text , endSeq text , endMsgKey text , contactType text , sessionid text , ccuserid text ,  constraint pk_t1 primary key (contactType , sessionid , beginTimeStamp  , endTimeStamp  , ccuserid))");
			
			// Index names match those onUpgrade creates in steps 23, 24, 25 and 39; chattype_index
			// is the one step 39 keeps after dropping sessionid_index.
			db.execSQL("create index if not exists index1 on t_contactrecord(time)");
            db.execSQL("create index if not exists departid_index on t_departrelation(depart_id)");
            db.execSQL("create index if not exists depart_parentid_index on t_depart(parent_id)");
            db.execSQL("create index if not exists groupid_index on t_grouprelation(gid)");
            db.execSQL("create index if not exists fgid_index on t_friendrelation(fgid)");
            db.execSQL("create index if not exists chattype_index on t_chatrecord(sessionid,chattype,ccuserid)");
            
            // Same definition as the upgrade step 40 create, so new and upgraded files share these
            // columns.
            db.execSQL("create table t_newnotice (_id  integer primary key autoincrement ,busId text ,userName text ,msgTypeImgUrl text ,sendTime integer ,msgType text ,uiType integer ,title text ,context text ,imageUrl text ,reply integer ,detailUrl text ,accNbr text ,enterId integer ,isshow integer ,attNum integer ,pubFlg integer ,subContent text ,enterName text ,pinyin text ,pinyin2 text )");
			        
            //新增此库用于存放权限
            db.execSQL("create table t_purviewinfo (clanid TEXT ,enterid INTEGER,purvcode TEXT,objscope INTEGER, constraint pk_PurID primary key (clanid,enterid,purvcode))"); 
            
            //在SharePrefs中记录数据版本50的时间
            SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaId() + DATAVER_50, System.currentTimeMillis());
		}
		
        /**
         * 数据库升级方法
         */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // 这里充分利用switch的fall-through特性,稍加修饰可实现跨版本升级
        switch (oldVersion) {
            // 如果version==1,则依次执行下面的语句
            case 1:
            	// Cases have no break and fall through. A file at version N starts at case N and
            	// runs every later step up to case 50. For example, oldVersion 44 empties t_org,
            	// adds t_friendrelation.mobile and t_group.add_date, creates t_purviewinfo, and so
            	// on. A new step goes after case 50 and before the break. Tables here are made with
            	// plain "create table", so each step assumes the table does not exist yet at that
            	// version, and the statement throws if it does.
            	db.execSQL("create table t_location (id  text primary key  ,longitude integer ,latitude  integer )");
            // Versions 2 and 3 share this block. Dropping and recreating t_company and
            // t_unituserinfo discards their rows; the braces only scope statements and do not stop
            // the fall-through.
            case 2:
            case 3:{
    			db.execSQL("DROP TABLE IF EXISTS t_company");
    			db.execSQL("DROP TABLE IF EXISTS t_unituserinfo");
    			db.execSQL("create table t_unituserinfo (user_id integer, nickname text , remark text , byname text, sex integer, nbr integer, email text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, manager integer, entername text, login_name text, enterid long, sortNo integer, headship text, fax text,  constraint pk_UnitUserInfoID primary key (user_id,enterid))");
    			
    			db.execSQL("create table t_company (id text primary key ,name text  ,enter_id text  ,nbr text , ver text, domain text, short_name text, post_no text, tdbs text, address text, tel_no text, fax_no text, email text, membercount integer ,pinyin text, pinyin2 text, link_man text, website text, synopsis text, privacy text, indstId text, provinceId text, cityId text, isCert text, sid text )");
            }
            case 4:
            	// Plain create, so a file starting at 4 or below must not already have
            	// t_voipcallrecord.
            	db.execSQL("create table t_voipcallrecord (starttime integer ,status integer ,endtime integer ,fromsimbaid integer ,tosimbaid integer ,time integer ,msgid  text primary key )");
            case 5:
    			// For oldVersion 5 this new table is dropped and recreated at step 7 right after,
    			// so the file ends with an empty t_notice either way.
    			db.execSQL("create table t_notice (noticeId text primary key ,userName text ,sendSimbaid integer ,title text ,publishTime text ,isRead integer ,isReply integer ,noticeType integer ,isattachment integer ,content text ,canReply integer ,enterid integer ,recipient integer )");

            case 6:
            case 7:
				// Starting at 5, 6 or 7 all end with t_notice rebuilt empty in its current form.
				db.execSQL("DROP TABLE IF EXISTS t_notice");
				
				db.execSQL("create table t_notice (noticeId text primary key ,userName text ,sendSimbaid integer ,title text ,publishTime text ,isRead integer ,isReply integer ,noticeType integer ,isattachment integer ,content text ,canReply integer ,enterid integer ,recipient integer )");
            case 8:{
            	// checkColumnExists guards make column steps repeatable: a column already made by
            	// an earlier step or a later table rebuild is skipped, where a bare ALTER would
            	// fail on a duplicate column.
            	if (!DatabaseUtil.checkColumnExists(db, "t_contactrecord", "settop")) {
            		db.execSQL("ALTER TABLE t_contactrecord ADD settop text ");
        		}
            }
            
            case 9:
            	db.execSQL("create table t_offlinefile (id  text primary key  ,latitude text ,serverdownloadurl text ,filemd5 text ,requestid text ,filesize integer ,longitude  text )");
            case 10:
            	db.execSQL("create table t_tm_tmcontactrecord (source_type integer  ,state_success_intm integer  ,name text, phone_number text primary key ,time_create_tm long, tm_title text, system_time long, remark text )");
            case 11:
            case 12:
            case 13:{
            	// Versions 11 to 13 rebuild t_grouprelation empty, with the current column set and
            	// the (gid, userid) key.
            	db.execSQL("DROP TABLE IF EXISTS t_grouprelation");
            	
            	db.execSQL("create table t_grouprelation (gid integer ,userid integer ,username text ,nbr integer ,sex integer ,group_type integer ,popedom_flag text ,person_label text , constraint pk_t2 primary key (gid,userid))");
            }
            case 14:
            	db.execSQL("create table t_pushmessage (id  integer primary key autoincrement ,sendername text ,sendernbr integer  ,msgtype text  ,busicode integer , time text , title text, msg_type_url text, type integer )");
            case 15:
            	db.execSQL("create table t_video (id  text primary key  ,videourl text ,imageurl text ,filename text ,filelength integer ,duration integer )");
            
            case  16: 
            	// Coming from 14 or 15, step 14 already created t_pushmessage with msg_type_url,
            	// so this check skips; only files starting at 16 get the column here.
            	if (!DatabaseUtil.checkColumnExists(db, "t_pushmessage", "msg_type_url")) {
            		db.execSQL("ALTER TABLE t_pushmessage ADD msg_type_url text ");
        		}
            	
            case 17:
            case 18:
            	if (!DatabaseUtil.checkColumnExists(db, "t_departrelation", "duty")) {
            		db.execSQL("ALTER TABLE t_departrelation ADD duty text ");
        		}
            case 19:
            	if (!DatabaseUtil.checkColumnExists(db, "t_friendrelation", "memo")) {
            		db.execSQL("ALTER TABLE t_friendrelation ADD memo text ");
        		}
            	// Each UPDATE runs only in the branch that just added its column, so a column that
            	// already existed keeps its values.
            	if (!DatabaseUtil.checkColumnExists(db, "t_depart", "uace_view")) {
            		db.execSQL("ALTER TABLE t_depart ADD uace_view integer ");
            		//将顶级权限设置为0
            		db.execSQL("UPDATE t_depart set uace_view = 0 WHERE uace_view <> 0");
        		}
            	if (!DatabaseUtil.checkColumnExists(db, "t_departrelation", "uaceview")) {
            		db.execSQL("ALTER TABLE t_departrelation ADD uaceview integer ");
            		//将顶级权限全部设置为0
                    db.execSQL("UPDATE t_departrelation set uaceview = 0  WHERE uaceview <> 0");
        		}
            	if (!DatabaseUtil.checkColumnExists(db, "t_userinfo", "uaceview")) {
            		db.execSQL("ALTER TABLE t_userinfo ADD uaceview integer ");
            		//将顶级权限设置为0
                    db.execSQL("UPDATE t_userinfo set uaceview = 0  WHERE uaceview <> 0");
        		}
            case 20:
            case 21:
            	// Versions 20 and 21 start here; the key allows one t_chat_msg_key row per
            	// (contactType, sessionid, ccuserid).
            	db.execSQL("create table t_chat_msg_key (timeStamp integer ,seq text ,msgKey text ,contactType integer ,sessionid integer ,ccuserid  integer , constraint pk_t1 primary key (contactType,sessionid,ccuserid))");
            	
            case 22:
                   db.execSQL("create table t_chat_msg_key_interval (beginTimeStamp long , beginSeq long , beginMsgKey text , endTimeStamp text , endSeq text , endMsgKey text , contactType text , sessionid text , ccuserid text ,  constraint pk_t1 primary key (contactType , sessionid , beginTimeStamp  , endTimeStamp  , ccuserid))");
            case 23:
            	// Index creates use if not exists, so unlike the plain table creates they tolerate
            	// an index already present.
            	db.execSQL("create index if not exists index1 on t_contactrecord(time)");
            case 24:
            	db.execSQL("create index if not exists departid_index on t_departrelation(depart_id)");
                db.execSQL("create index if not exists depart_parentid_index on t_depart(parent_id)");
            	
            case 25:
            	// sessionid_index is created here and dropped again at step 39, which replaces it
            	// with chattype_index in a different column order.
            	db.execSQL("create index if not exists sessionid_index on t_chatrecord(ccuserid,chattype,sessionid)");
            	db.execSQL("create index if not exists groupid_index on t_grouprelation(gid)");
            	db.execSQL("create index if not exists fgid_index on t_friendrelation(fgid)");
            case 26:
            {
            	 if (!DatabaseUtil.checkColumnExists(db, 
            			 "t_chatrecord", "orderid")) {
             		db.execSQL("ALTER TABLE t_chatrecord ADD orderid integer ");
         		}
                 if (!DatabaseUtil.checkColumnExists(db, 
                		 "t_depart", "orderid")) {
             		db.execSQL("ALTER TABLE t_depart ADD orderid integer ");
         		}
            }
            case 27:
            	if (!DatabaseUtil.checkColumnExists(db, 
           			 "t_offlinefile", "serverdownloadurl")) {
            		db.execSQL("ALTER TABLE t_offlinefile ADD serverdownloadurl text ");
        		}
                if (!DatabaseUtil.checkColumnExists(db, 
               		 "t_offlinefile", "filemd5")) {
            		db.execSQL("ALTER TABLE t_offlinefile ADD filemd5 text ");
        		}
                if (!DatabaseUtil.checkColumnExists(db, 
                		 "t_offlinefile", "requestid")) {
             		db.execSQL("ALTER TABLE t_offlinefile ADD requestid text ");
         		}
                
            case 28://t_company添加字段
            {
                // The website check gates the whole set; inside, each column is checked again, so
                // a table that already has some of them still gets the rest.
                if (!DatabaseUtil.checkColumnExists(db, 
               		 "t_company", "website")) {
                	// ALTER TABLE 每次只能添加一列
            		String[] addColumns = {"website", "synopsis", "privacy", "indstId", "provinceId", "cityId", "isCert", "sid"};
            		for (String column : addColumns) {
            			if (!DatabaseUtil.checkColumnExists(db, "t_company", column)) {
            				db.execSQL("ALTER TABLE t_company ADD " + column + " text ");
            			}
            		}
        		}
            	
                //重建组织架构相关表
            	db.execSQL("DROP TABLE IF EXISTS t_depart");
      			// The organization tables are dropped and rebuilt empty with all current columns.
      			// Later steps that add columns to them then find the columns and skip, for example
      			// t_depart pinyin at 34 and membercount at 44.
      			db.execSQL("DROP TABLE IF EXISTS t_userinfo");
      			db.execSQL("DROP TABLE IF EXISTS t_departrelation");
      			db.execSQL("DROP TABLE IF EXISTS t_org");
      			db.execSQL("DROP TABLE IF EXISTS t_unituserinfo");
      			db.execSQL("create table t_depart (id text ,parent_id text ,orderid integer ,membercount integer ,name text ,synopsis text ,pinyin text ,pinyin2 text ,enterId text , constraint pk_DepartID primary key (id,enterId))");
    			
    			db.execSQL("create table t_userinfo (user_id long primary key ,nickname text , remark text , byname text, sex integer, nbr integer, uaceview integer, email text, sign text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, login_name text, depart_id text, enterid long,bindmobile text,realname text,authflag integer,buddyInfoVer integer,selfInfoVer integer,birthday text )");
    			
    			db.execSQL("create table t_departrelation (depart_id text ,company_id text ,user_id text ,duty text ,orderid integer , constraint pk_t3 primary key (depart_id,company_id,user_id))");
    			
    			db.execSQL("create table t_org (entid long primary key ,version integer, download_finish integer )");
    			
    			db.execSQL("create table t_unituserinfo (user_id integer, nickname text , remark text , byname text, sex integer, nbr integer, email text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, manager integer, entername text, login_name text, enterid long, sortNo integer, headship text, fax text,  constraint pk_UnitUserInfoID primary key (user_id,enterid))");
            }
            case 29:
            	if (!DatabaseUtil.checkColumnExists(db, 
                		"t_group", "picurl")) {
                 		db.execSQL("ALTER TABLE t_group ADD picurl text ");
               }
            case 30:
            	if (!DatabaseUtil.checkColumnExists(db, 
                		"t_sysmsg", "msgContent")) {
           		db.execSQL("ALTER TABLE t_sysmsg ADD msgContent text ");
               }
           	
           	case 31:
           		if (!DatabaseUtil.checkColumnExists(db, 
                		"t_sysmsg", "result")) {
            		db.execSQL("ALTER TABLE t_sysmsg ADD result integer ");
                }
           		
           	case 32:
           		 if (!DatabaseUtil.checkColumnExists(db, 
                		"t_notice", "enterid")) {
            		db.execSQL("ALTER TABLE t_notice ADD enterid integer ");
                }
           	case 33:
           	{
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_group", "pinyin")) {
           			db.execSQL("ALTER TABLE t_group ADD pinyin text ");
           		}
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_group", "pinyin2")) {
           			db.execSQL("ALTER TABLE t_group ADD pinyin2 text ");
           		}
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_group", "clan_attribute")) {
           			db.execSQL("ALTER TABLE t_group ADD clan_attribute integer ");
           		}
           	}
           	case 34:{
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_company", "pinyin")) {
           			db.execSQL("ALTER TABLE t_company ADD pinyin text ");
           		}
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_company", "pinyin2")) {
           			db.execSQL("ALTER TABLE t_company ADD pinyin2 text ");
           		}
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_depart", "pinyin")) {
           			db.execSQL("ALTER TABLE t_depart ADD pinyin text ");
           		}
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_depart", "pinyin2")) {
           			db.execSQL("ALTER TABLE t_depart ADD pinyin2 text ");
           		}
           	}
           	case 35:
           	{
           		 if (!DatabaseUtil.checkColumnExists(db, 
         				 "t_contactrecord", "content")) {
         			db.execSQL("ALTER TABLE t_contactrecord ADD content text ");
         		}
           	}
           	 case 36:
              {
            	 if (!DatabaseUtil.checkColumnExists(db, 
            			 "t_contactrecord", "url_type")) {
      				db.execSQL("ALTER TABLE t_contactrecord ADD url_type text ");
      			}
              }
           	 case 37:
             {
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_userimage", "selfInfoVer")) {
           			db.execSQL("ALTER TABLE t_userimage ADD selfInfoVer integer ");
           		}
           		if (!DatabaseUtil.checkColumnExists(db, 
           				"t_userimage", "lastModifyTime")) {
             		db.execSQL("ALTER TABLE t_userimage ADD lastModifyTime integer ");
             	}
         }
           	 case  38:{
           		 if (!DatabaseUtil.checkColumnExists(db, 
                			 "t_contactrecord", "msgid")) {
           			 db.execSQL("ALTER TABLE t_contactrecord ADD msgid text ");
           		 }
           		 if (!DatabaseUtil.checkColumnExists(db, 
                			 "t_contactrecord", "send_status")) {
           			 db.execSQL("ALTER TABLE t_contactrecord ADD send_status integer ");
           		 }
           	 }
           	 case 39: {
           		 // Drops the step-25 index before creating chattype_index, so t_chatrecord ends
           		 // with the same single index a new install has.
           		 db.execSQL("DROP INDEX IF EXISTS sessionid_index");
           		 db.execSQL("create index if not exists chattype_index on t_chatrecord(sessionid,chattype,ccuserid)");
           	 }
           	 case 40: 
           	 {
           		// Plain create, so any file starting at 40 or below must not yet have t_newnotice;
           		// t_attachment is dropped with all its rows.
           		db.execSQL("create table t_newnotice (_id  integer primary key autoincrement ,busId text ,userName text ,msgTypeImgUrl text ,sendTime integer ,msgType text ,uiType integer ,title text ,context text ,imageUrl text ,reply integer ,detailUrl text ,accNbr text ,enterId integer ,isshow integer ,attNum integer ,pubFlg integer ,subContent text ,enterName text ,pinyin text ,pinyin2 text )");
           		db.execSQL("DROP TABLE IF EXISTS t_attachment");
           	 }
           	 case 41: {
                	// Files starting at 40 or below get this column from the step-40 create; steps
                	// 41 to 43 only add columns to files already at 41 to 43.
                	if (!DatabaseUtil.checkColumnExists(db,
                   		 "t_newnotice", "subContent")) {
                		db.execSQL("ALTER TABLE t_newnotice ADD subContent text ");
            		}
            }
            case 42:
            	if (!DatabaseUtil.checkColumnExists(db,
                   		 "t_newnotice", "enterName")) {
                		db.execSQL("ALTER TABLE t_newnotice ADD enterName text ");
            		}
            case 43:
            	if (!DatabaseUtil.checkColumnExists(db,
                   		 "t_newnotice", "isshow")) {
                		db.execSQL("ALTER TABLE t_newnotice ADD isshow text ");
            		}
            case 44:{
            	if (!DatabaseUtil.checkColumnExists(db,
                   		 "t_company", "membercount")) {
                		db.execSQL("ALTER TABLE t_company ADD membercount integer ");
            		}
            	if (!DatabaseUtil.checkColumnExists(db,
                		"t_depart", "membercount")) {
            		db.execSQL("ALTER TABLE t_depart ADD membercount integer ");
        			}
            	// Empties t_org without dropping it, clearing every stored version and
            	// download_finish row.
            	db.execSQL(String.format("delete from %s", "t_org"));
            	
            }
            case 45:{
            	if (!DatabaseUtil.checkColumnExists(db,
                   		 "t_friendrelation", "mobile")) {
                		db.execSQL("ALTER TABLE t_friendrelation ADD mobile text ");
            		}
            }
            case 46:{
            	if (!DatabaseUtil.checkColumnExists(db,
                   		 "t_group", "add_date")) {
                		db.execSQL("ALTER TABLE t_group ADD add_date text ");
            		}
            }
            
            /**
             * 新增此库用于存放权限
             */
            case 47:{
            	//由于是新增库，直接在onCreate中添加了
            	db.execSQL("create table t_purviewinfo (clanid TEXT ,enterid INTEGER,purvcode TEXT,objscope INTEGER, constraint pk_PurID primary key (clanid,enterid,purvcode))"); 
            }
            
            case 48:{
            	if (!DatabaseUtil.checkColumnExists(db, 
           			 "t_chatrecord", "body")) {
            		db.execSQL("ALTER TABLE t_chatrecord ADD body text ");
        		}
            }
            
            //在SharePrefs中记录数据版本50的时间
            case 49:
            	// Step 49 changes no schema; it stores the current time under the user id plus the
            	// DATAVER_50 suffix that onCreate also uses.
            	String uid = GlobalVarData.getInstance().getCurrentSimbaIdStr();
        		SharePrefs.set(SimbaApplication.mContext, uid + DATAVER_50, System.currentTimeMillis());
            
            case 50:{
            	// A file at 50 runs only this block and then breaks. newVersion is never read, so
            	// every upgrade ends at this schema.
            	if (!DatabaseUtil.checkColumnExists(db, 
           			 "t_newnotice", "pubFlg")) {
            		db.execSQL("ALTER TABLE t_newnotice ADD pubFlg integer ");
        		}
            	if (!DatabaseUtil.checkColumnExists(db, 
          			 "t_newnotice", "pinyin")) {
           		db.execSQL("ALTER TABLE t_newnotice ADD pinyin text ");
       		}
           	if (!DatabaseUtil.checkColumnExists(db, 
          			 "t_newnotice", "pinyin2")) {
           		db.execSQL("ALTER TABLE t_newnotice ADD pinyin2 text ");
       		}
            }
            break;
            // Reached for any oldVersion outside 1 to 50, and does nothing.
            default:
            break;
            }
        } 
		
        /**
         * SharePrefs文件中的数据版本号
         */
        public static final String DATAVER_50 = "_databaseVersion50";
	}
	
	/**
	 * 获取当前SQLiteDatabase实例
	 * 
	 * @param getW
	 *            true为获取可读写的实例，false为获取可读的实例
	 * @return
	 */
	public static synchronized SQLiteDatabase getDb(boolean getW) {
		// Stays null on every failure path: an empty stored name, or any Exception or Error from
		// building or opening the helper. Callers must check for null.
		SQLiteDatabase sqliteDatabase = null;
		try {
			// The helper is rebuilt from the name getInstance last stored, without creating an
			// instance, so instance may stay null while handles are served.
			if (mOpenHelper == null) {
				 String databasename = SharePrefs.voipGet(SimbaApplication.mContext, "username", "");
				 readOldVersion("new_simba_" + databasename + ".db" );
				 // The migration above is tried before this check; with no stored name, null is
				 // returned and no helper is created.
				 if(TextUtil.isEmpty(databasename)) {
					 return sqliteDatabase;
				 }
				 mOpenHelper = new DatabaseHelper(SimbaApplication.mContext, databasename);
				 //删除旧版数据库文件
				 deleteDatabase("simba_" + databasename + ".db" );
			}
			// The first call on a helper opens the file with DB_ENCRYPT_KEY and, depending on its
			// stored version, runs onCreate or onUpgrade inside this call.
			sqliteDatabase = getW ? mOpenHelper.getWritableDatabase(DB_ENCRYPT_KEY) : mOpenHelper.getReadableDatabase(DB_ENCRYPT_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		return sqliteDatabase;
	}

    /**
     * 获取当前SQLiteDatabase实例-不支持写操作
     *
     * @return
     */
    public static SQLiteDatabase getReadDb() {
        // Same null rules as getDb; it only passes false so the helper is asked for a readable
        // handle.
        return getDb(false);
    }
	
	/**
	 * Closes the helper and drops the instance but keeps mOpenHelper, so a later getDb reuses that
	 * helper for the same name without going through getInstance. When instance and mOpenHelper
	 * are both null, nothing is closed.
	 */
	public static synchronized void close() {
		if(instance != null || mOpenHelper != null){
			if (mOpenHelper != null) {
				mOpenHelper.close();
			}
			// With instance cleared, the next getInstance builds a new object even for the same
			// name, and first closes the kept helper.
			instance = null;
		}
	}
	
    /**
     * 删除指定的数据库文件
     */
    public static boolean deleteDatabase(String dataBaseName){
    	// Returns true when the file is absent, otherwise the result of File.delete; the
    	// constructor and getDb both ignore the result.
    	File dbFile = SimbaApplication.mContext.getDatabasePath(dataBaseName);
    	if(dbFile != null && dbFile.exists()) {
    		return dbFile.delete();
    	} else {
    		return true;
    	}
    }
    
}
