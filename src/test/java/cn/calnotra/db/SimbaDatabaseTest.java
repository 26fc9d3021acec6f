/*
 * Checks how SimbaDatabase.getInstance opens a user's database file under Robolectric, and how
 * SimbaDatabase.getDb(true) then reads it. One test starts from only an empty legacy simba_<id>.db
 * file. The other starts from a new_simba_<id>.db file written at schema version 20 with one chat
 * row and one contact row. Both expect version 51 afterwards, and the second reads its rows back
 * through DaoFactory, so getInstance has to run before any getDb or DAO call.
 */
package cn.calnotra.db;

import android.content.Context;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimbaDatabaseTest {

	@Test
	public void createsTheUsersDatabaseAtTheLatestSchemaAndDropsTheOldFile() throws Exception {
		Context context = SimbaApplication.mContext;
		File old = context.getDatabasePath("simba_77001.db");
		// mkdirs makes the databases directory first, or createNewFile would have no folder to
		// create the empty legacy file in.
		old.getParentFile().mkdirs();
		old.createNewFile();

		// With id 77001 the test expects new_simba_77001.db to be created and simba_77001.db to be
		// deleted.
		SimbaDatabase.getInstance(context, "77001");
		SQLiteDatabase db = SimbaDatabase.getDb(true);

		assertEquals(51, db.getVersion());
		assertTrue(context.getDatabasePath("new_simba_77001.db").exists());
		assertTrue(DatabaseUtil.checkColumnExists(db, "t_newnotice", "pinyin2"));
		assertFalse(old.exists());
	}

	@Test
	public void upgradesAFileOfVersion20StepByStepKeepingItsRows() {
		Context context = SimbaApplication.mContext;
		// The user id differs from the first test's, so the two tests never share a file.
		File file = context.getDatabasePath("new_simba_77002.db");
		file.getParentFile().mkdirs();
		// The file is written with Android's own SQLite class, not the net.sqlcipher one the
		// assertions read with.
		android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
		String[] version20 = {
				"create table t_chatrecord (_id text primary key ,senduserid integer ,chattype text , isshow text , msgtype integer, sessionid integer, datetime text, msgcontent text, ccuserid integer, msgstatus integer )",
				"create table t_contactrecord (sessionid integer ,type integer ,name text ,time text ,ccuserid integer ,settop integer , constraint pk_t3 primary key (sessionid,type,ccuserid))",
				"create table t_depart (id text ,parent_id text)", "create table t_departrelation (depart_id text)",
				"create table t_grouprelation (gid integer ,userid integer)", "create table t_friendrelation (userid integer primary key ,fgid integer)",
				"create table t_offlinefile (id text)", "create table t_company (id text)", "create table t_group (gid integer)",
				"create table t_sysmsg (id text)", "create table t_notice (noticeId text)", "create table t_userimage (userid text)",
				"insert into t_chatrecord values ('m1', 9, '1', '0', 1, 9, '1500000000000', 'kept', 0, 0)",
				"insert into t_contactrecord values (9, 1, 'peer', '1500000000000', 0, 0)" };
		for (String sql : version20) {
			old.execSQL(sql);
		}
		// Version 20 in the file header is where the upgrade must start, and the rows inserted
		// above have to survive every step up to 51.
		old.setVersion(20);
		old.close();

		SimbaDatabase.getInstance(context, "77002");

		SQLiteDatabase db = SimbaDatabase.getDb(true);
		assertEquals(51, db.getVersion());
		assertTrue(DatabaseUtil.checkColumnExists(db, "t_chat_msg_key", "msgKey"));
		assertTrue(DatabaseUtil.checkColumnExists(db, "t_chatrecord", "body"));
		SimbaChatMessage kept = DaoFactory.getInstance().getChatRecordDao().searchByMsgid("m1");
		assertEquals("kept", kept.mContent);
		List<ChatContactBean> contacts = DaoFactory.getInstance().getChatContactDao().searchContact();
		assertEquals("peer", contacts.get(0).contactName);
	}
}
