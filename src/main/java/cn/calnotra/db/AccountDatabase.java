/*
 * Opens an encrypted SQLCipher database holding one t_account table of saved logins keyed by
 * username. getInstance builds the shared helper, getDb hands out readable or writable handles
 * opened with a passphrase string, and onUpgrade adds the columns that older schema versions lack.
 */
package cn.calnotra.db;

import android.content.Context;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AccountDatabase 
{
	private static final int DATABASE_VERSION = 4;
	
	private Context mContext = null;
	private static AccountDatabase instance = null;
	private static final String DATABASE_NAME = "new_account.db";
	
	private static DatabaseHelper mOpenHelper = null;
	
	/**
	 * Constructor should be private to prevent direct instantiation.
	 * make call to static getInstance() method.
	 */
	private AccountDatabase(Context context) 
	{
		this.mContext = context;
		// SQLCipher's native libraries must be loaded before the helper can open the database.
		SQLiteDatabase.loadLibs(context);
		mOpenHelper = new DatabaseHelper(context);
	}
		
	public static synchronized AccountDatabase getInstance(Context context) 
	{
		// Every call builds a new instance and replaces the shared helper; nothing is reused.
		instance = new AccountDatabase(context);
		return instance;
	}
	
	public SQLiteOpenHelper getSQLiteOpenHelper()
	{
		return mOpenHelper;
	}
	
	private static  class DatabaseHelper extends SQLiteOpenHelper 
	{	
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
		{
			super(context, name, factory, version);
		}
		
		public DatabaseHelper(Context context) 
		{
			this(context, DATABASE_NAME, null, DATABASE_VERSION);
			
			// Any exception from readOldVersion is swallowed, so the helper is still built.
			try
			{
				SimbaDatabase.readOldVersion(DATABASE_NAME);
			}
			catch (Exception e)
			{
			}
		}
		
		public void onCreate(SQLiteDatabase db) 
		{		
			String sql = "create table t_account (userid text ,password text ,loginTime text ,realname text ,picurl text ,savepassword integer ,autologin integer ,md5 integer ,username  text primary key )";
			db.execSQL(sql);
		}
		

		@Override
		public synchronized void close() 
		{
			super.close();
		}
		
		@Override
		public void onOpen(SQLiteDatabase db) 
		{
			super.onOpen(db);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			// Cases fall through, so an old version of 1 adds picurl, md5 and realname, 2 adds md5
			// and realname, and 3 adds realname; each column check makes a repeated step harmless.
			// Versions outside 1 to 3 change nothing.
			switch(oldVersion)
	        {
	        case 1:
	        	if(!DatabaseUtil.checkColumnExists(db, "t_account", "picurl"))
	        	{
	        		db.execSQL("ALTER TABLE t_account ADD picurl text ");
	        	}
	        case 2:
	        	if(!DatabaseUtil.checkColumnExists(db, "t_account", "md5"))
	        	{
	        		db.execSQL("ALTER TABLE t_account ADD md5 integer ");
	        	}
	        case 3:
	        	if(!DatabaseUtil.checkColumnExists(db, "t_account", "realname"))
	        	{
	        		db.execSQL("ALTER TABLE t_account ADD realname text ");
	        	}
	        	
	        	break;
	        default:break;
	        }
		}
		
		private void dropAllTables(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS t_account");
		}
	}
	
	public static SQLiteDatabase getDb(boolean writeable)
	{
		// Returns null until getInstance has created the helper.
		if (mOpenHelper == null) 
		{
	        return null;
	    } else if (writeable) 
	    {
	        return mOpenHelper.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
	    } else 
	    {
	        return mOpenHelper.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
	    }

	}
	
	public void close()
	{
		// Clears instance but leaves the static helper set, so getDb does not return null
		// afterwards.
		if (instance != null) 
		{
			mOpenHelper.close();
			instance=null;
		}
	}
	
	public void clearData()
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		// Removes every row but keeps the table and its schema.
		db.execSQL("DELETE FROM t_account");
	}
	
	private boolean deleteDatabase()
	{
		File dbFile = mContext.getDatabasePath(DATABASE_NAME);
		// A missing file counts as success.
		if(dbFile != null && dbFile.exists())
		{
			return dbFile.delete();
		}
		
		return true;
	}
}
