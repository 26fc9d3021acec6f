/*
 * Hands out one data access object per table kind through a single factory object made when the
 * class loads. Each getter checks its own field and builds the implementation only when that field
 * is still null. All getters are synchronized on the factory, so they are serialized against each
 * other and a kind is never built twice. Nothing here opens the database or releases a DAO. The
 * in-memory data classes and dialogs reach storage only through getInstance() followed by one of
 * these getters.
 */
package cn.calnotra.db;

import cn.calnotra.db.dao.AccountDao;
import cn.calnotra.db.dao.BusiMessageDao;
import cn.calnotra.db.dao.ChatContactDao;
import cn.calnotra.db.dao.ChatMsgKeyDao;
import cn.calnotra.db.dao.CompanyDao;
import cn.calnotra.db.dao.DepartDao;
import cn.calnotra.db.dao.DepartRelationDao;
import cn.calnotra.db.dao.FriendGroupDao;
import cn.calnotra.db.dao.FriendRelationDao;
import cn.calnotra.db.dao.FriendSysMsgDao;
import cn.calnotra.db.dao.GroupDao;
import cn.calnotra.db.dao.GroupReceiveMsgDao;
import cn.calnotra.db.dao.GroupRelationDao;
import cn.calnotra.db.dao.GroupSysMsgDao;
import cn.calnotra.db.dao.LocationDao;
import cn.calnotra.db.dao.NoticeDao;
import cn.calnotra.db.dao.OfflineFileDao;
import cn.calnotra.db.dao.OrgVersionDao;
import cn.calnotra.db.dao.PushMessageDao;
import cn.calnotra.db.dao.SimbaChatMessageDao;
import cn.calnotra.db.dao.SysMessageDao;
import cn.calnotra.db.dao.TmContactRecordDao;
import cn.calnotra.db.dao.UnitUserInfoDao;
import cn.calnotra.db.dao.UserImageDao;
import cn.calnotra.db.dao.UserInfoDao;
import cn.calnotra.db.dao.VideoMsgBodyDao;
import cn.calnotra.db.dao.impl.AccountDaoImpl;
import cn.calnotra.db.dao.impl.BusiMessageDaoImpl;
import cn.calnotra.db.dao.impl.ChatContactDaoImpl;
import cn.calnotra.db.dao.impl.ChatMsgKeyDaoImpl;
import cn.calnotra.db.dao.impl.CompanyDaoImpl;
import cn.calnotra.db.dao.impl.DepartDaoImpl;
import cn.calnotra.db.dao.impl.DepartReationDaoImpl;
import cn.calnotra.db.dao.impl.FriendGroupDaoImpl;
import cn.calnotra.db.dao.impl.FriendRelationDaoImpl;
import cn.calnotra.db.dao.impl.FriendSysMsgDaoImpl;
import cn.calnotra.db.dao.impl.GroupDaoImpl;
import cn.calnotra.db.dao.impl.GroupReceiveMsgDaoImpl;
import cn.calnotra.db.dao.impl.GroupRelationDaoImpl;
import cn.calnotra.db.dao.impl.GroupSysMsgDaoImpl;
import cn.calnotra.db.dao.impl.LocationDaoImpl;
import cn.calnotra.db.dao.impl.NoticeDaoImpl;
import cn.calnotra.db.dao.impl.OfflineFileDaoImpl;
import cn.calnotra.db.dao.impl.OrgVersionDaoImpl;
import cn.calnotra.db.dao.impl.PushMessageDaoImpl;
import cn.calnotra.db.dao.impl.SimbaChatMessageDaoImpl;
import cn.calnotra.db.dao.impl.SysMessageDaoImpl;
import cn.calnotra.db.dao.impl.TmContactRecordDaoImpl;
import cn.calnotra.db.dao.impl.UnitUserInfoDaoImpl;
import cn.calnotra.db.dao.impl.UserImageDaoImpl;
import cn.calnotra.db.dao.impl.UserInfoDaoImpl;
import cn.calnotra.db.dao.impl.VideoMsgBodyDaoImpl;

/**
 * Dao操作的工厂类: one DAO of each kind, built on first use and shared by all callers (see RxDaoFactory).
 */
public class DaoFactory {

	/**
	 * Built during class initialization, so getInstance needs no lock and never returns null.
	 */
	private static final DaoFactory instance = new DaoFactory();

	public static DaoFactory getInstance() {
		return instance;
	}

	/**
	 * Null until the first getAccountDao call; only that getter writes it.
	 */
	private AccountDao mAccountDao;

	/**
	 * Without the lock, two threads could both see null and each build an AccountDaoImpl, and
	 * callers would then hold different objects. GlobalVarData reads the last logged-in account
	 * through this instance.
	 */
	public synchronized AccountDao getAccountDao() {
		if (mAccountDao == null) {
			mAccountDao = new AccountDaoImpl();
		}
		return mAccountDao;
	}

	private BusiMessageDao mBusiMessageDao;

	public synchronized BusiMessageDao getBusiMessageDao() {
		if (mBusiMessageDao == null) {
			mBusiMessageDao = new BusiMessageDaoImpl();
		}
		return mBusiMessageDao;
	}

	private ChatContactDao mChatContactDao;

	/**
	 * ChatContactData lists, inserts, deletes and updates conversations through this instance.
	 */
	public synchronized ChatContactDao getChatContactDao() {
		if (mChatContactDao == null) {
			mChatContactDao = new ChatContactDaoImpl();
		}
		return mChatContactDao;
	}

	private ChatMsgKeyDao mChatMsgKeyDao;

	public synchronized ChatMsgKeyDao getChatMsgKeyDao() {
		if (mChatMsgKeyDao == null) {
			mChatMsgKeyDao = new ChatMsgKeyDaoImpl();
		}
		return mChatMsgKeyDao;
	}

	private SimbaChatMessageDao mSimbaChatMessageDao;

	/**
	 * Returns the SimbaChatMessageDao implementation even though the getter is named
	 * getChatRecordDao, so trace chat message storage through this name.
	 */
	public synchronized SimbaChatMessageDao getChatRecordDao() {
		if (mSimbaChatMessageDao == null) {
			mSimbaChatMessageDao = new SimbaChatMessageDaoImpl();
		}
		return mSimbaChatMessageDao;
	}

	private CompanyDao mCompanyDao;

	/**
	 * GlobalVarData.getCompanyList asks this DAO on every call; the result is not kept in memory.
	 */
	public synchronized CompanyDao getCompanyDao() {
		if (mCompanyDao == null) {
			mCompanyDao = new CompanyDaoImpl();
		}
		return mCompanyDao;
	}

	private DepartDao mDepartDao;

	public synchronized DepartDao getDepartDao() {
		if (mDepartDao == null) {
			mDepartDao = new DepartDaoImpl();
		}
		return mDepartDao;
	}

	private DepartRelationDao mDepartRelationDao;

	public synchronized DepartRelationDao getDepartRelationDao() {
		if (mDepartRelationDao == null) {
			// Builds DepartReationDaoImpl, the implementation behind the DepartRelationDao
			// interface.
			mDepartRelationDao = new DepartReationDaoImpl();
		}
		return mDepartRelationDao;
	}

	private FriendGroupDao mFriendGroupDao;

	/**
	 * FriendGroupData reads all groups through this DAO first, then asks getFriendRelationDao once
	 * per group. Only the first of those calls builds anything.
	 */
	public synchronized FriendGroupDao getFriendGroupDao() {
		if (mFriendGroupDao == null) {
			mFriendGroupDao = new FriendGroupDaoImpl();
		}
		return mFriendGroupDao;
	}

	private FriendRelationDao mFriendRelationDao;

	public synchronized FriendRelationDao getFriendRelationDao() {
		if (mFriendRelationDao == null) {
			mFriendRelationDao = new FriendRelationDaoImpl();
		}
		return mFriendRelationDao;
	}

	private FriendSysMsgDao mFriendSysMsgDao;

	public synchronized FriendSysMsgDao getFriendSysMsgDao() {
		if (mFriendSysMsgDao == null) {
			mFriendSysMsgDao = new FriendSysMsgDaoImpl();
		}
		return mFriendSysMsgDao;
	}

	private GroupDao mGroupDao;

	/**
	 * GroupData reads groups with type 0 and discussions with type 1 through this same instance.
	 */
	public synchronized GroupDao getGroupDao() {
		if (mGroupDao == null) {
			mGroupDao = new GroupDaoImpl();
		}
		return mGroupDao;
	}

	private GroupReceiveMsgDao mGroupReceiveMsgDao;

	public synchronized GroupReceiveMsgDao getGroupReceiveMsgDao() {
		if (mGroupReceiveMsgDao == null) {
			mGroupReceiveMsgDao = new GroupReceiveMsgDaoImpl();
		}
		return mGroupReceiveMsgDao;
	}

	private GroupRelationDao mGroupRelationDao;

	/**
	 * Named getGroupRelarionDao as it stands. GroupData.hasGroupMember uses it to find a
	 * discussion with an exact member set.
	 */
	public synchronized GroupRelationDao getGroupRelarionDao() {
		if (mGroupRelationDao == null) {
			mGroupRelationDao = new GroupRelationDaoImpl();
		}
		return mGroupRelationDao;
	}

	private GroupSysMsgDao mGroupSysMsgDao;

	public synchronized GroupSysMsgDao getGroupSysMsgDao() {
		if (mGroupSysMsgDao == null) {
			mGroupSysMsgDao = new GroupSysMsgDaoImpl();
		}
		return mGroupSysMsgDao;
	}

	private LocationDao mLocationDao;

	public synchronized LocationDao getLocationDao() {
		if (mLocationDao == null) {
			mLocationDao = new LocationDaoImpl();
		}
		return mLocationDao;
	}

	private NoticeDao mNoticeDao;

	/**
	 * NoticeOperationDialog deletes a notice here, or writes it back marked unread, after the
	 * server agrees.
	 */
	public synchronized NoticeDao getNoticeDao() {
		if (mNoticeDao == null) {
			mNoticeDao = new NoticeDaoImpl();
		}
		return mNoticeDao;
	}

	private OfflineFileDao mOfflineFileDao;

	public synchronized OfflineFileDao getOfflineFileDao() {
		if (mOfflineFileDao == null) {
			mOfflineFileDao = new OfflineFileDaoImpl();
		}
		return mOfflineFileDao;
	}

	private OrgVersionDao mOrgVersionDao;

	public synchronized OrgVersionDao getOrgVersionDao() {
		if (mOrgVersionDao == null) {
			mOrgVersionDao = new OrgVersionDaoImpl();
		}
		return mOrgVersionDao;
	}

	private PushMessageDao mPushMessageDao;

	public synchronized PushMessageDao getPushMessageDao() {
		if (mPushMessageDao == null) {
			mPushMessageDao = new PushMessageDaoImpl();
		}
		return mPushMessageDao;
	}

	private SysMessageDao mSysMessageDao;

	/**
	 * Returns the SysMessageDao implementation under the shorter name getSysMsgDao.
	 */
	public synchronized SysMessageDao getSysMsgDao() {
		if (mSysMessageDao == null) {
			mSysMessageDao = new SysMessageDaoImpl();
		}
		return mSysMessageDao;
	}

	private TmContactRecordDao mTmContactRecordDao;

	/**
	 * The getter name keeps the field's m prefix, so callers must use getmTmContactRecordDao.
	 */
	public synchronized TmContactRecordDao getmTmContactRecordDao() {
		if (mTmContactRecordDao == null) {
			mTmContactRecordDao = new TmContactRecordDaoImpl();
		}
		return mTmContactRecordDao;
	}

	private UnitUserInfoDao mUnitUserInfoDao;

	public synchronized UnitUserInfoDao getUnitUserInfoDao() {
		if (mUnitUserInfoDao == null) {
			mUnitUserInfoDao = new UnitUserInfoDaoImpl();
		}
		return mUnitUserInfoDao;
	}

	private UserImageDao mUserImageDao;

	public synchronized UserImageDao getUserImageDao() {
		if (mUserImageDao == null) {
			mUserImageDao = new UserImageDaoImpl();
		}
		return mUserImageDao;
	}

	private UserInfoDao mUserInfoDao;

	public synchronized UserInfoDao getUserInfoDao() {
		if (mUserInfoDao == null) {
			mUserInfoDao = new UserInfoDaoImpl();
		}
		return mUserInfoDao;
	}

	private VideoMsgBodyDao mVideoMsgBodyDao;

	public synchronized VideoMsgBodyDao getVideoMsgBodyDao() {
		if (mVideoMsgBodyDao == null) {
			mVideoMsgBodyDao = new VideoMsgBodyDaoImpl();
		}
		return mVideoMsgBodyDao;
	}
}
