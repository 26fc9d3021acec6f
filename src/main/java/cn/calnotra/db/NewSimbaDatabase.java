/*
 * Keeps one SQLCipher-encrypted database per user. getInstance builds a helper for a username,
 * saves that name in shared preferences and deletes a file with an older naming pattern. getDb and
 * getReadDb then hand out readable or writable handles from the same static helper. When no helper
 * exists yet in the process, these getters rebuild it from the saved username, so the name
 * getInstance stores decides which file they open. The nested helper creates the full schema on a
 * new file, or runs a fall-through chain of upgrade steps on an older file until it reaches
 * version 41.
 */
package cn.calnotra.db;

import android.content.Context;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.SharePrefs;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Only getInstance creates instances, but callers can use the static getters without holding one.
 * They work as long as a username was saved earlier, because the getters rebuild the helper from
 * that saved name.
 */
public class NewSimbaDatabase {
    private static final String TAG = NewSimbaDatabase.class.getName();
    
    /**
     * Holds the instance for the most recent username. getInstance replaces it when the name
     * changes, and close sets it to null.
     */
    private static NewSimbaDatabase instance = null;
    /**
     * One helper shared by every instance and by the static getters. Each constructor call
     * overwrites it, so after a user switch the getters open the new user's file.
     */
    protected static DatabaseHelper mOpenHelper = null;
    
    /**
     * The username this instance was built for. getInstance compares the requested name against it
     * to decide whether to rebuild.
     */
    private String currentName;
    /**
     * Builds the helper first, then deletes the older-named file, then saves the username so later
     * static calls can find this user again.
     */
    private NewSimbaDatabase(Context context, String username){
    	currentName = username;
        mOpenHelper = new DatabaseHelper(context, username);
        // Removes simba_<username>.db, which is a different name from the helper's
        // new_simba_<username>.db. For user alice, simba_alice.db is deleted while
        // new_simba_alice.db stays.
        deleteDatabase("simba_" + username + ".db");
        // Saving the name lets getDb and getReadDb rebuild the helper for this same user whenever
        // mOpenHelper is null.
        SharePrefs.set(context, "username", username);
    }

    /**
     * Returns the cached instance only when it was built for the same username. For example, a
     * call for bob after alice builds a new instance and a new shared helper, deletes simba_bob.db
     * and saves bob as the current name.
     */
    public static synchronized NewSimbaDatabase getInstance(Context context,String username){
        if(instance == null){
            instance = new NewSimbaDatabase(context, username);
        }else if (instance.currentName == null || !instance.currentName.equals(username)) {
        	instance = new NewSimbaDatabase(context, username);
		}
        return instance;
    }
    
    /**
     * Creates the helper from the saved username if none exists yet, then opens the database in
     * the requested mode. Any Exception or Error, including a failed open, makes this return null,
     * so every caller must check the result for null.
     */
    public static synchronized SQLiteDatabase getDb(boolean writeable) {
    	SQLiteDatabase retVal = null;
    	try{
	    	if (mOpenHelper == null) {
	    		// Reads the username that the constructor saved. If nothing was saved, it uses the
	    		// default passed here.
	    		mOpenHelper = new DatabaseHelper(SimbaApplication.mContext,SharePrefs.get(SimbaApplication.mContext, "username", ""));
	    		// Repeats the constructor's deletion of the older-named file for the same saved
	    		// user, so this path leaves the files in the same state as getInstance would.
	    		deleteDatabase("simba_" + SharePrefs.get(SimbaApplication.mContext, "username", "")+".db");
	    	}
	
	    	if (writeable) {
	    		// SQLCipher unlocks the file with the passphrase passed here, and the readable
	    		// branch passes the same literal. The first open of a new file runs onCreate, and
	    		// an open of a file with a lower stored version runs onUpgrade.
	    		retVal = mOpenHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
	    	} else
	    		retVal = mOpenHelper.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
    	} catch (Exception ex) {
    		// Failure details are discarded, so a caller sees only null and never learns why the
    		// open failed.
    		return null;
    	} catch (Error e){
    		// Catching Error as well as Exception means no failure during helper setup or opening
    		// can leave this method by throwing.
    		return null;
    	}
    	return retVal;
    }
    /**
     * Same lazy setup as getDb(false), synchronized in the same way, and always opens the
     * readable database.
     */
    public static synchronized SQLiteDatabase getReadDb() {
    	SQLiteDatabase retVal = null;
    	try{
	    	if (mOpenHelper == null) {
	    		mOpenHelper = new DatabaseHelper(SimbaApplication.mContext,SharePrefs.get(SimbaApplication.mContext, "username", ""));
	    		deleteDatabase("simba_" + SharePrefs.get(SimbaApplication.mContext, "username", "")+".db");
	    	}
	    	// Uses the same passphrase as getDb, so the readable handle opens the same encrypted
	    	// file.
	    	retVal = mOpenHelper.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
    	} catch (Exception ex) {
    		return null;
    	} catch (Error e){
    		return null;
    	}
    	return retVal;
    }
    
    /**
     * Closing happens whether or not an instance exists. mOpenHelper stays assigned, so a later getDb
     * reuses this helper and its file instead of reading the saved username again.
     */
    public static synchronized void close() {
        // Close database
        if (mOpenHelper != null)
            mOpenHelper.close();
        // Clearing the instance means the next getInstance builds a new instance and helper, even
        // for the same username. That call also deletes the older-named file again.
        instance = null;
    }

    /**
     * Sets the file name to new_simba_<username>.db and the schema version to 41. The SQLCipher
     * base class compares this version with the one stored in the file to choose between onCreate
     * and onUpgrade.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }
        
        public DatabaseHelper(Context context, String username) {
            // Version 41 has to stay one above the last upgrade case, which is 40. Raising it
            // requires a new case at the end of onUpgrade, and the same change in onCreate.
            this(context,"new_simba_" + username + ".db",41);
        }
        
        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        /**
         * Builds the whole current schema in one pass for a new file. Its tables and indexes
         * mirror what the upgrade chain produces, so a new file and an upgraded one reach version
         * 41 with the same layout.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table t_userinfo (user_id long primary key ,nickname text , remark text , byname text, sex integer, nbr integer, uaceview integer, email text, sign text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, login_name text, depart_id text, enterid long,bindmobile text,realname text,authflag integer,buddyInfoVer integer,selfInfoVer integer,birthday text )");          //用户信息表
            // The department key combines id with enterId, so the same department id can appear
            // once for each enterprise.
            db.execSQL("create table t_depart (id text ,parent_id text ,orderid integer ,name text ,synopsis text ,pinyin text ,pinyin2 text ,enterId text , constraint pk_DepartID primary key (id,enterId))");            //部门表
            db.execSQL("create table t_company (id text primary key ,name text  ,enter_id text  ,nbr text , ver text, domain text, short_name text, post_no text, tdbs text, address text, tel_no text, fax_no text, email text, pinyin text, pinyin2 text, link_man text, website text, synopsis text, privacy text, indstId text, provinceId text, cityId text, isCert text, sid text )");           //公司表
            // Each department, company and user combination can appear only once, and a repeated
            // insert with all three values the same is rejected.
            db.execSQL("create table t_departrelation (depart_id text ,company_id text ,user_id text ,duty text ,orderid integer , constraint pk_t3 primary key (depart_id,company_id,user_id))");    //部门人员关系表
            db.execSQL("create table call_record (id integer primary key autoincrement ,call_type text  ,call_state text  ,call_chanel text , number_type text, user_id text, nickname text, phone_number text, number_addr text, face text, date text, time text, call_time long, title text, system_time long, remark text )");        //通话记录表
            db.execSQL("create table t_friendgroup (fgid integer primary key  ,groupname text )");       //好友组表
            db.execSQL("create table t_friendrelation (userid integer primary key  ,memo text , fgid integer )");    //好友关系表
            db.execSQL("create table t_group (gid integer primary key  ,groupname text  ,broadcast text  ,memo text  ,ver text  ,creator text,pic text  ,type text  ,tdbs text  ,synopsis text  ,auth_flag text  ,picurl text  ,pinyin text, pinyin2 text, clan_buddy_version text  ,clan_attribute integer  )");             //群组表
            db.execSQL("create table t_grouprelation (gid integer ,userid integer ,username text ,nbr integer ,sex integer ,group_type integer ,popedom_flag text ,person_label text , constraint pk_t2 primary key (gid,userid))");     //群组成员信息
            db.execSQL("create table t_userimage (userid text  primary key ,faceurl text ,defaultImageId integer ,selfInfoVer integer ,gray_defaultImageId integer ,lastModifyTime integer ,picurl text ,face  text )");         //头像存储
            db.execSQL("create table t_chatrecord (_id text primary key ,senduserid integer ,chattype text , isshow text , msgtype integer, sessionid integer, datetime text, msgcontent text, ccuserid integer, msgstatus integer, orderid long, username text )");        //聊天记录
            // Conversation rows are keyed by session, type and ccuserid together, giving one row
            // per conversation of each type.
            db.execSQL("create table t_contactrecord (sessionid integer  ,type integer  ,name text  ,time text ,content text ,ccuserid integer ,settop integer ,url_type text ,msgid text ,send_status integer , constraint pk_t3 primary key (sessionid,type,ccuserid))");     //对话记录
            db.execSQL("create table t_org (entid long primary key ,version integer, download_finish integer )");               //企业
            db.execSQL("create table t_groupreceivemsg (gid text primary key ,receive text )");     	//群组消息免打扰
            db.execSQL("create table t_unituserinfo (user_id integer, nickname text , remark text , byname text, sex integer, nbr integer, email text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, manager integer, entername text, login_name text, enterid long, sortNo integer, headship text, fax text,  constraint pk_UnitUserInfoID primary key (user_id,enterid))");      //单位人员信息表
            db.execSQL("create table t_sysmsg (id text primary key ,type text  ,msgid text  ,msgContent text  ,show integer  ,result integer  ,time text )");            //系统消息表
            db.execSQL("create table t_friendsysmsg (id text primary key ,type text  ,senderid text  ,sendersimbanum text , sendername text, receiveid text, receivesimbanum text, receivename text, time text, result integer, authcontent text )");      //好友系统消息表
            db.execSQL("create table t_groupsysmsg (id text primary key ,type text  ,adminid text  ,adminsimbanum text , adminname text, receiveid text, receivesimbanum text, receivename text, time text, result integer, groupname text, servid text, picid text, groupid text )");       //群组系统消息表
            
            db.execSQL("create table t_uace (_id integer primary key autoincrement, obj text ,type  text )");						//新增UACE搜索表
            db.execSQL("create table t_location (id  text primary key  ,longitude integer ,latitude  integer )");
            db.execSQL("create table t_voipcallrecord (starttime integer ,status integer ,endtime integer ,fromsimbaid integer ,tosimbaid integer ,time integer ,msgid  text primary key )");                //voip语音记录
            db.execSQL("create table t_notice (noticeId text primary key ,userName text ,sendSimbaid integer ,title text ,publishTime text ,isRead integer ,isReply integer ,noticeType integer ,isattachment integer ,content text ,canReply integer ,enterid integer ,recipient integer )");
            db.execSQL("create table t_offlinefile (id  text primary key  ,latitude text ,serverdownloadurl text ,filemd5 text ,requestid text ,filesize integer ,longitude  text )");
            db.execSQL("create table t_tm_tmcontactrecord (source_type integer  ,state_success_intm integer  ,name text, phone_number text primary key ,time_create_tm long, tm_title text, system_time long, remark text )");
            db.execSQL("create table t_pushmessage (id  integer primary key autoincrement ,sendername text ,sendernbr integer  ,msgtype text  ,busicode integer , time text , title text, msg_type_url text, type integer )");            //消息推送消息表
            db.execSQL("create table t_video (id  text primary key  ,videourl text ,imageurl text ,filename text ,filelength integer ,duration integer )");            //视频消息表
            // Stores one row per contact type, session and ccuserid. The prefix pk_t1 is also used
            // by the next table, which is allowed because constraint names only need to be unique
            // within their own table.
            db.execSQL("create table t_chat_msg_key (timeStamp integer ,seq text ,msgKey text ,contactType integer ,sessionid integer ,ccuserid  integer , constraint pk_t1 primary key (contactType,sessionid,ccuserid))");            //离线消息中的拉取参数
            db.execSQL("create table t_chat_msg_key_interval (beginTimeStamp long , beginSeq long , beginMsgKey text , endTimeStamp text , endSeq text , endMsgKey text , contactType text , sessionid text , ccuserid text ,  constraint pk_t1 primary key (contactType , sessionid , beginTimeStamp  , endTimeStamp  , ccuserid))");
            // Index names and column orders here match the ones the upgrade steps create, so both
            // paths end up with the same indexes.
            db.execSQL("create index if not exists index1 on t_contactrecord(time)");
            db.execSQL("create index if not exists departid_index on t_departrelation(depart_id)");
            db.execSQL("create index if not exists depart_parentid_index on t_depart(parent_id)");
            db.execSQL("create index if not exists groupid_index on t_grouprelation(gid)");
            db.execSQL("create index if not exists fgid_index on t_friendrelation(fgid)");
            // The chat index runs in the order sessionid, chattype, ccuserid. Upgrade case 39
            // switches older files to this same name and order.
            db.execSQL("create index if not exists chattype_index on t_chatrecord(sessionid,chattype,ccuserid)");
            db.execSQL("create table t_newnotice (_id  integer primary key autoincrement ,busId text ,userName text ,msgTypeImgUrl text ,sendTime integer ,msgType text ,uiType integer ,title text ,context text ,imageUrl text ,reply integer ,detailUrl text ,accNbr text ,enterId integer ,attNum integer )");         // 通知消息列表

        }

        /**
         * Starts at the case matching the stored version and, because no case breaks, also runs
         * every later step. For oldVersion 38 that means adding msgid and send_status, swapping
         * the chat index and creating t_newnotice. newVersion is never read, so the chain always
         * ends with the case 40 step.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Cases fall through so that every later upgrade step runs as well
	        switch(oldVersion){
		        case 1:
		            // t_location is created only for files starting at version 1. A file coming
		            // from any later version is expected to have it already.
		            db.execSQL("create table t_location (id  text primary key  ,longitude integer ,latitude  integer )");
		        case 2:
		        case 3:
		        	// Cases 2 and 3 share this step. It drops and recreates t_company and
		        	// t_unituserinfo, so any rows in those two tables are lost.
		        	db.execSQL("DROP TABLE IF EXISTS " + "t_company");
		        	db.execSQL("DROP TABLE IF EXISTS " + "t_unituserinfo");
		        	db.execSQL("create table t_unituserinfo (user_id integer, nickname text , remark text , byname text, sex integer, nbr integer, email text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, manager integer, entername text, login_name text, enterid long, sortNo integer, headship text, fax text,  constraint pk_UnitUserInfoID primary key (user_id,enterid))");
		        	db.execSQL("create table t_company (id text primary key ,name text  ,enter_id text  ,nbr text , ver text, domain text, short_name text, post_no text, tdbs text, address text, tel_no text, fax_no text, email text, pinyin text, pinyin2 text, link_man text website text synopsis text privacy text indstId text provinceId text cityId text isCert text sid text )");
		        case 4:
		        	// SQLite rejects create table for a name that already exists. Each plain
		        	// create step like this one therefore relies on the table not existing yet at
		        	// that version.
		        	db.execSQL("create table t_voipcallrecord (starttime integer ,status integer ,endtime integer ,fromsimbaid integer ,tosimbaid integer ,time integer ,msgid  text primary key )");                //voip语音记录
		        case 5:
		        	db.execSQL("create table t_notice (noticeId text primary key ,userName text ,sendSimbaid integer ,title text ,publishTime text ,isRead integer ,isReply integer ,noticeType integer ,isattachment integer ,content text ,canReply integer ,enterid integer ,recipient integer )");
		        case 7:
		        	// A file coming from version 5 creates t_notice in case 5, then drops and
		        	// recreates it here in case 7.
		        	db.execSQL("DROP TABLE IF EXISTS " + "t_notice");
		        	db.execSQL("create table t_notice (noticeId text primary key ,userName text ,sendSimbaid integer ,title text ,publishTime text ,isRead integer ,isReply integer ,noticeType integer ,isattachment integer ,content text ,canReply integer ,enterid integer ,recipient integer )");
		        case 8:
		        	// SQLite refuses to add a column that already exists. The checkColumnExists
		        	// guard makes this step, and the others like it below, skip the ALTER when the
		        	// column is present.
		        	if(!DatabaseUtil.checkColumnExists(db, "t_contactrecord", "settop")){
		        		db.execSQL("ALTER TABLE " + "t_contactrecord" + " ADD " + "settop" + " text ");
		        	}
		        case 9:
		        	db.execSQL("create table t_offlinefile (id  text primary key  ,latitude text ,serverdownloadurl text ,filemd5 text ,requestid text ,filesize integer ,longitude  text )");
		        case 10:
		        	db.execSQL("create table t_tm_tmcontactrecord (source_type integer  ,state_success_intm integer  ,name text, phone_number text primary key ,time_create_tm long, tm_title text, system_time long, remark text )");
		        case 11:
				case 12:
				case 13:
				    // Cases 11 through 13 drop t_grouprelation together with its rows, then
				    // rebuild it with the composite key on gid and userid.
				    db.execSQL("DROP TABLE IF EXISTS " + "t_grouprelation");
		        	db.execSQL("create table t_grouprelation (gid integer ,userid integer ,username text ,nbr integer ,sex integer ,group_type integer ,popedom_flag text ,person_label text , constraint pk_t2 primary key (gid,userid))");  
		        case 14:
					db.execSQL("create table t_pushmessage (id  integer primary key autoincrement ,sendername text ,sendernbr integer  ,msgtype text  ,busicode integer , time text , title text, msg_type_url text, type integer )"); // 消息推送
		        case 15:
					db.execSQL("create table t_video (id  text primary key  ,videourl text ,imageurl text ,filename text ,filelength integer ,duration integer )");
		        case 16:
		        	// Guarded because t_pushmessage, when it was created in case 14, already has
		        	// msg_type_url.
		        	if(!DatabaseUtil.checkColumnExists(db, "t_pushmessage", "msg_type_url")){
		        		db.execSQL("ALTER TABLE " + "t_pushmessage" + " ADD " + "msg_type_url" + " text ");
		        	}
		        case 17:
				case 18:
					// Cases 17 and 18 share this duty column step.
					if(!DatabaseUtil.checkColumnExists(db, "t_departrelation", "duty")){
		        		db.execSQL("ALTER TABLE " + "t_departrelation" + " ADD " + "duty" + " text ");
		        	}
				case 19:
					if(!DatabaseUtil.checkColumnExists(db, "t_friendrelation", "memo")){
		        		db.execSQL("ALTER TABLE " + "t_friendrelation" + " ADD " + "memo" + " text ");
		        	}
					// Case 19 adds several columns across four tables, and each one is guarded
					// separately so that any already present are skipped.
					if(!DatabaseUtil.checkColumnExists(db, "t_depart", "uace_view")){
		        		db.execSQL("ALTER TABLE " + "t_depart" + " ADD " + "uace_view" + " integer ");
					    db.execSQL("UPDATE " + "t_depart" + " set " + "uace_view" + " = 0 " + "WHERE" + " uace_view" + " <> 0");
		        	}
					if(!DatabaseUtil.checkColumnExists(db,  "t_departrelation", "uaceview")){
		        		db.execSQL("ALTER TABLE " + "t_departrelation" + " ADD " + "uaceview" + " integer ");
					    db.execSQL("UPDATE " + "t_departrelation" + " set " + "uaceview" + " = 0 " + " WHERE" + " uaceview" + " <> 0");
		        	}
					if(!DatabaseUtil.checkColumnExists(db,  "t_userinfo", "uaceview")){
		        		db.execSQL("ALTER TABLE " + "t_userinfo" + " ADD " + "uaceview" + " integer ");
					    db.execSQL("UPDATE " + "t_userinfo" + " set " + "uaceview" + " = 0 " + " WHERE" + " uaceview" + " <> 0");
		        	}
				// Case 21 creates the key table that is also present in onCreate. Case 22 then
				// adds the interval table that goes with it.
				case 21:
					db.execSQL("create table t_chat_msg_key (timeStamp integer ,seq text ,msgKey text ,contactType integer ,sessionid integer ,ccuserid  integer , constraint pk_t1 primary key (contactType,sessionid,ccuserid))");
				case 22:
					db.execSQL("create table t_chat_msg_key_interval (beginTimeStamp long , beginSeq long , beginMsgKey text , endTimeStamp text , endSeq text , endMsgKey text , contactType text , sessionid text , ccuserid text ,  constraint pk_t1 primary key (contactType , sessionid , beginTimeStamp  , endTimeStamp  , ccuserid))");
				case 23:
					// Every index step uses if not exists, so it does nothing when the index is
					// already there.
					db.execSQL("create index if not exists index1 on t_contactrecord(time)");
				case 24:
					db.execSQL("create index if not exists departid_index on t_departrelation(depart_id)");
					db.execSQL("create index if not exists depart_parentid_index on t_depart(parent_id)");
				case 25:
					// sessionid_index exists only for files passing through this case, and case 39
					// drops it again. A file coming from version 25 therefore creates it here and
					// removes it in 39.
					db.execSQL("create index if not exists sessionid_index on t_chatrecord(ccuserid,chattype,sessionid)");
					db.execSQL("create index if not exists groupid_index on t_grouprelation(gid)");
					db.execSQL("create index if not exists fgid_index on t_friendrelation(fgid)");
				case 26:
					// Adds orderid to t_chatrecord and t_depart. For any file starting at 28 or
					// lower, t_depart is rebuilt in case 28 anyway, with orderid already in the
					// new layout.
					if(!DatabaseUtil.checkColumnExists(db,  "t_chatrecord", "orderid")){
		        		db.execSQL("ALTER TABLE " + "t_chatrecord" + " ADD " + "orderid" + " integer ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db,  "t_depart", "orderid")){
		        		db.execSQL("ALTER TABLE " + "t_depart" + " ADD " + "orderid" + " integer ");
		        	}
				case 27:
					// Adds the three download fields to t_offlinefile only where they are missing,
					// for example on a file whose t_offlinefile was created before these columns
					// existed.
					if(!DatabaseUtil.checkColumnExists(db, "t_offlinefile", "serverdownloadurl")){
		        		db.execSQL("ALTER TABLE " + "t_offlinefile" + " ADD " + "serverdownloadurl" + " text ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db, "t_offlinefile", "filemd5")){
		        		db.execSQL("ALTER TABLE " + "t_offlinefile" + " ADD " + "filemd5" + " text ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db, "t_offlinefile", "requestid")){
		        		db.execSQL("ALTER TABLE " + "t_offlinefile" + " ADD " + "requestid" + " text ");
		        	}
				case 28:
					// Only website is checked. If it is missing, all eight columns are added in
					// order, one ALTER per column, because each ALTER TABLE ADD takes a single
					// column.
					if(!DatabaseUtil.checkColumnExists(db, "t_company", "website")){
						String[] add_str = {"website",
							     "synopsis",
							     "privacy",
							     "indstId",
							     "provinceId",
							     "cityId",
							     "isCert",
							     "sid"};
						for (String col : add_str) {
		        			db.execSQL("ALTER TABLE " + "t_company" + " ADD " + col + " text ");
						}
		        	}

					// Drops five tables with their rows and recreates them in the onCreate
					// layouts. Earlier column additions to these tables are replaced, so later
					// guards find columns such as pinyin on t_depart already present and skip
					// them.
					db.execSQL("DROP TABLE IF EXISTS " + "t_depart");
		        	db.execSQL("DROP TABLE IF EXISTS " + "t_userinfo");
		        	db.execSQL("DROP TABLE IF EXISTS " + "t_departrelation");
		        	db.execSQL("DROP TABLE IF EXISTS " + "t_org");
		        	db.execSQL("DROP TABLE IF EXISTS " + "t_unituserinfo");
		        	db.execSQL("create table t_depart (id text ,parent_id text ,orderid integer ,name text ,synopsis text ,pinyin text ,pinyin2 text ,enterId text , constraint pk_DepartID primary key (id,enterId))");            //部门表
					db.execSQL("create table t_userinfo (user_id long primary key ,nickname text , remark text , byname text, sex integer, nbr integer, uaceview integer, email text, sign text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, login_name text, depart_id text, enterid long,bindmobile text,realname text,authflag integer,buddyInfoVer integer,selfInfoVer integer,birthday text )");          //用户信息表
					db.execSQL("create table t_departrelation (depart_id text ,company_id text ,user_id text ,duty text ,orderid integer , constraint pk_t3 primary key (depart_id,company_id,user_id))");    //部门人员关系表
					db.execSQL("create table t_org (entid long primary key ,version integer, download_finish integer )");               //企业
					db.execSQL("create table t_unituserinfo (user_id integer, nickname text , remark text , byname text, sex integer, nbr integer, email text, pinyin text, pinyin2 text, mobile text, tel_fix_home text, tel_fix_work text, tel_fix_ext text, face text, face_url text, manager integer, entername text, login_name text, enterid long, sortNo integer, headship text, fax text,  constraint pk_UnitUserInfoID primary key (user_id,enterid))");      //单位人员信息表
				case 29:
					// Adds picurl to t_group when it is missing.
					if(!DatabaseUtil.checkColumnExists(db,  "t_group", "picurl")){
		        		db.execSQL("ALTER TABLE " + "t_group" + " ADD " + "picurl" + " text ");
				    }
				case 30:
					// Cases 30 and 31 each add one column to t_sysmsg when it is missing:
					// msgContent here, then result.
					if(!DatabaseUtil.checkColumnExists(db, "t_sysmsg", "msgContent")){
		        		db.execSQL("ALTER TABLE " + "t_sysmsg" + " ADD " + "msgContent" + " text ");
				    }
				case 31:
					if(!DatabaseUtil.checkColumnExists(db, "t_sysmsg", "result")){
		        		db.execSQL("ALTER TABLE " + "t_sysmsg" + " ADD " + "result" + " integer ");
		        	}
				case 32:
					// Adds enterid to t_notice when it is missing, for example on a file whose
					// t_notice was created before that column existed.
					if(!DatabaseUtil.checkColumnExists(db, "t_notice", "enterid")){
		        		db.execSQL("ALTER TABLE " + "t_notice" + " ADD " + "enterid" + " integer ");
		        	}
				case 33:
					// Case 33 adds the two pinyin columns and clan_attribute to t_group, each only
					// if it is missing.
					if(!DatabaseUtil.checkColumnExists(db, "t_group", "pinyin")){
		        		db.execSQL("ALTER TABLE " + "t_group" + " ADD " + "pinyin" + " text ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db, "t_group", "pinyin2")){
		        		db.execSQL("ALTER TABLE " + "t_group" + " ADD " + "pinyin2" + " text ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db, "t_group", "clan_attribute")){
		        		db.execSQL("ALTER TABLE " + "t_group" + " ADD " + "clan_attribute" + " integer ");
		        	}
				case 34:
					// For a file coming from version 28 or lower, t_depart was just rebuilt with
					// pinyin and pinyin2, so its two checks in this case skip. Only t_company can
					// still need the columns.
					if(!DatabaseUtil.checkColumnExists(db, "t_company", "pinyin")){
		        		db.execSQL("ALTER TABLE " + "t_company" + " ADD " + "pinyin" + " text ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db, "t_company", "pinyin2")){
		        		db.execSQL("ALTER TABLE " + "t_company" + " ADD " + "pinyin2" + " text ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db, "t_depart", "pinyin")){
		        		db.execSQL("ALTER TABLE " + "t_depart" + " ADD " + "pinyin" + " text ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db, "t_depart", "pinyin2")){
		        		db.execSQL("ALTER TABLE " + "t_depart" + " ADD " + "pinyin2" + " text ");
		        	}
				case 35:
					// Cases 35 and 36 each add one column to t_contactrecord when it is missing:
					// content, then url_type.
					if(!DatabaseUtil.checkColumnExists(db, "t_contactrecord", "content")){
		        		db.execSQL("ALTER TABLE " + "t_contactrecord" + " ADD " + "content" + " text ");
		        	}
				case 36:
					if(!DatabaseUtil.checkColumnExists(db, "t_contactrecord", "url_type")){
		        		db.execSQL("ALTER TABLE " + "t_contactrecord" + " ADD " + "url_type" + " text ");
		        	}
				case 37:
					// Adds the two version and time fields that onCreate gives t_userimage.
					if(!DatabaseUtil.checkColumnExists(db, "t_userimage", "selfInfoVer")){
		        		db.execSQL("ALTER TABLE " + "t_userimage" + " ADD " + "selfInfoVer" + " integer ");
		        	}
		        	if(!DatabaseUtil.checkColumnExists(db, "t_userimage", "lastModifyTime")){
		        		db.execSQL("ALTER TABLE " + "t_userimage" + " ADD " + "lastModifyTime" + " integer ");
		        	}
				case 38:
					// Adds the message id and send status columns to t_contactrecord when they are
					// missing.
					if(!DatabaseUtil.checkColumnExists(db, "t_contactrecord", "msgid")){
		        		db.execSQL("ALTER TABLE " + "t_contactrecord" + " ADD " + "msgid" + " text ");
		        	}
					if(!DatabaseUtil.checkColumnExists(db, "t_contactrecord", "send_status")){
		        		db.execSQL("ALTER TABLE " + "t_contactrecord" + " ADD " + "send_status" + " integer ");
		        	}
				case 39:
					// Replaces the index created in case 25 with chattype_index, whose name and
					// column order match onCreate. The old index is dropped first, so the table
					// does not keep two similar indexes.
					db.execSQL("DROP INDEX IF EXISTS sessionid_index");
					db.execSQL("create index if not exists chattype_index on t_chatrecord(sessionid,chattype,ccuserid)");
				case 40:
					// This is the last step and brings a file to version 41. It creates
					// t_newnotice in the onCreate layout and drops t_attachment if that table
					// exists, since onCreate never makes it.
					db.execSQL("create table t_newnotice (_id  integer primary key autoincrement ,busId text ,userName text ,msgTypeImgUrl text ,sendTime integer ,msgType text ,uiType integer ,title text ,context text ,imageUrl text ,reply integer ,detailUrl text ,accNbr text ,enterId integer ,attNum integer )");				// 通知消息列表
					db.execSQL("DROP TABLE IF EXISTS " + "t_attachment");
		    }            
        }
    }
    /**
     * Resolves the name inside the app's database directory through the application context, which
     * must already be set. It returns true when the file is absent or deleted, and false only when
     * the delete call fails.
     */
    public static boolean deleteDatabase(String dataBaseName){
	   	File dbFile = SimbaApplication.mContext.getDatabasePath(dataBaseName);
	   	boolean result = true;
	   	if(dbFile != null && dbFile.exists()){
	   		result = dbFile.delete();
	   	}
	   	return result;
   	}
}
