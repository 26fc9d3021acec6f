/*
 * Hands out one shared implementation object per reactive DAO interface, all reached through the
 * single enum constant, for example RxDaoFactory.Instence.getGroupDao(). Each getter follows the
 * same pattern. A private field typed by an interface from the rxdao package starts null. The
 * first call builds the matching class from the rximpl package and stores it, and every later call
 * returns that stored object. Because the fields live on the enum constant, all callers of a given
 * getter in the process share one DAO object, and nothing in this enum clears a field once it is
 * set.
 */
package cn.calnotra.db;

import cn.calnotra.db.dao.rxdao.AccountRxDao;
import cn.calnotra.db.dao.rxdao.BusiMessageRxDao;
import cn.calnotra.db.dao.rxdao.ChatContactRxDao;
import cn.calnotra.db.dao.rxdao.ChatMsgKeyRxDao;
import cn.calnotra.db.dao.rxdao.CompanyRxDao;
import cn.calnotra.db.dao.rxdao.DepartRelationRxDao;
import cn.calnotra.db.dao.rxdao.DepartRxDao;
import cn.calnotra.db.dao.rxdao.FriendGroupRxDao;
import cn.calnotra.db.dao.rxdao.FriendRelationRxDao;
import cn.calnotra.db.dao.rxdao.FriendSysMsgRxDao;
import cn.calnotra.db.dao.rxdao.GroupReceiveMsgRxDao;
import cn.calnotra.db.dao.rxdao.GroupRelationRxDao;
import cn.calnotra.db.dao.rxdao.GroupRxDao;
import cn.calnotra.db.dao.rxdao.GroupSysMsgRxDao;
import cn.calnotra.db.dao.rxdao.LocationRxDao;
import cn.calnotra.db.dao.rxdao.NoticeRxDao;
import cn.calnotra.db.dao.rxdao.OfflineFileRxDao;
import cn.calnotra.db.dao.rxdao.OrgVersionRxDao;
import cn.calnotra.db.dao.rxdao.PushMessageRxDao;
import cn.calnotra.db.dao.rxdao.SimbaChatMessageRxDao;
import cn.calnotra.db.dao.rxdao.SysMessageRxDao;
import cn.calnotra.db.dao.rxdao.UnitUserInfoRxDao;
import cn.calnotra.db.dao.rxdao.UserImageRxDao;
import cn.calnotra.db.dao.rxdao.UserInfoRxDao;
import cn.calnotra.db.dao.rxdao.VideoMsgBodyRxDao;
import cn.calnotra.db.dao.rximpl.AccountDaoRxImpl;
import cn.calnotra.db.dao.rximpl.BusiMessageDaoRxImpl;
import cn.calnotra.db.dao.rximpl.ChatContactRxDaoImpl;
import cn.calnotra.db.dao.rximpl.ChatMsgKeyRxDaoImpl;
import cn.calnotra.db.dao.rximpl.CompanyRxDaoImpl;
import cn.calnotra.db.dao.rximpl.DepartRelationRxDaoImpl;
import cn.calnotra.db.dao.rximpl.DepartRxDaoImpl;
import cn.calnotra.db.dao.rximpl.FriendGroupRxDaoImpl;
import cn.calnotra.db.dao.rximpl.FriendRelationRxDaoImpl;
import cn.calnotra.db.dao.rximpl.FriendSysMsgRxDaoImpl;
import cn.calnotra.db.dao.rximpl.GroupReceiveMsgRxDaoImpl;
import cn.calnotra.db.dao.rximpl.GroupRelationRxDaoImpl;
import cn.calnotra.db.dao.rximpl.GroupRxDaoImpl;
import cn.calnotra.db.dao.rximpl.GroupSysMsgRxDaoImpl;
import cn.calnotra.db.dao.rximpl.LocationRxDaoImpl;
import cn.calnotra.db.dao.rximpl.NoticeRxDaoImpl;
import cn.calnotra.db.dao.rximpl.OfflineFileRxDaoImpl;
import cn.calnotra.db.dao.rximpl.OrgVersionRxDaoImpl;
import cn.calnotra.db.dao.rximpl.PushMessageRxDaoImpl;
import cn.calnotra.db.dao.rximpl.SimbaChatMessageRxDaoImpl;
import cn.calnotra.db.dao.rximpl.SysMessageRxDaoImpl;
import cn.calnotra.db.dao.rximpl.UnitUserInfoRxDaoImpl;
import cn.calnotra.db.dao.rximpl.UserImageRxDaoImpl;
import cn.calnotra.db.dao.rximpl.UserInfoRxDaoImpl;
import cn.calnotra.db.dao.rximpl.VideoMsgBodyRxDaoImpl;

/**
 * RxDao操作的工厂类
 */
public enum RxDaoFactory {

	/**
	 * The only constant, so the enum works as a process-wide singleton; callers must use this
	 * exact spelling to reach any getter.
	 */
	Instence;

    /**
     * Stays null until getDepartDao first runs, then holds the one DepartRxDaoImpl that every
     * later caller of that getter receives.
     */
    private DepartRxDao mDepartDao;

    /**
     * Creation is lazy, so an implementation is built only when its getter is first called, and
     * DAOs a code path never asks for are never constructed.
     */
    public DepartRxDao getDepartDao() {
        if(null==mDepartDao){
            mDepartDao=new DepartRxDaoImpl();
        }
        // The same object comes back on every call after the first, so any state an implementation
        // keeps in its own fields is seen by all callers.
        return mDepartDao;
    }

    private CompanyRxDao mCompanyDao;

    public CompanyRxDao getCompanyDao() {
        if(null==mCompanyDao){
            mCompanyDao=new CompanyRxDaoImpl();
        }
        return mCompanyDao;
    }

    private DepartRelationRxDao mDepartRelationDao;

    public DepartRelationRxDao getDepartRelationDao() {
        if(null==mDepartRelationDao){
            mDepartRelationDao=new DepartRelationRxDaoImpl();
        }
        return mDepartRelationDao;
    }


    private AccountRxDao mAccountDao;
    /**
     * The concrete class here is named AccountDaoRxImpl rather than following the AccountRxDaoImpl
     * pattern; the create-once rule is unchanged.
     */
    public AccountRxDao getAccountDao(){
        if(null==mAccountDao){
            mAccountDao=new AccountDaoRxImpl();
        }

        return mAccountDao;
    }


    private GroupRxDao mGroupDao;
    public GroupRxDao getGroupDao(){
        if(null==mGroupDao){
            mGroupDao=new GroupRxDaoImpl();
        }

        return mGroupDao;
    }


    private GroupRelationRxDao mGroupRelationDao;
    public GroupRelationRxDao getGroupRelationDao(){
        if(null==mGroupRelationDao){
            mGroupRelationDao=new GroupRelationRxDaoImpl();
        }

        return mGroupRelationDao;
    }



    private SimbaChatMessageRxDao	mChatRecordDao;
    /**
     * Field and getter speak of chat records, but the stored type is SimbaChatMessageRxDao backed
     * by SimbaChatMessageRxDaoImpl, so callers wanting that DAO must use getChatRecordDao.
     */
    public SimbaChatMessageRxDao getChatRecordDao(){
        if(null==mChatRecordDao){
            mChatRecordDao=new SimbaChatMessageRxDaoImpl();
        }

        return mChatRecordDao;
    }


    private ChatContactRxDao    mChatContactDao;
    public ChatContactRxDao getChatContactDao(){
        if(null==mChatContactDao){
            mChatContactDao=new ChatContactRxDaoImpl();
        }

        return mChatContactDao;
    }


    private OrgVersionRxDao mOrgVersionDao;
    public OrgVersionRxDao getOrgVersionDao(){
        if(null==mOrgVersionDao){
            mOrgVersionDao=new OrgVersionRxDaoImpl();
        }

        return mOrgVersionDao;
    }

    private GroupReceiveMsgRxDao	mGroupReceiveMsgDao;

    public GroupReceiveMsgRxDao getGroupReceiveMsgDao(){
        if(null==mGroupReceiveMsgDao){
            mGroupReceiveMsgDao=new GroupReceiveMsgRxDaoImpl();
        }

        return mGroupReceiveMsgDao;
    }

    private SysMessageRxDao mSysMessageDao;

    /**
     * Kept apart from the friend and group system-message DAOs below; each of the three has its
     * own field, so each getter returns a distinct object.
     */
    public SysMessageRxDao getSysMessageDao(){
        if(null==mSysMessageDao){
            mSysMessageDao=new SysMessageRxDaoImpl();
        }

        return mSysMessageDao;
    }


    private FriendSysMsgRxDao mFriendSysMsgDao;
    public FriendSysMsgRxDao getFriendSysMsgDao(){
        if(null==mFriendSysMsgDao){
            mFriendSysMsgDao=new FriendSysMsgRxDaoImpl();
        }
        return mFriendSysMsgDao;
    }

    private GroupSysMsgRxDao mGroupSysMsgDao;
    public GroupSysMsgRxDao getGroupSysMsgDao(){
        if(null==mGroupSysMsgDao){
            mGroupSysMsgDao=new GroupSysMsgRxDaoImpl();
        }
        return mGroupSysMsgDao;
    }

    private UnitUserInfoRxDao mUnitUserInfoDao;
    public UnitUserInfoRxDao getUnitUserInfoDao(){
        if(null==mUnitUserInfoDao){
            mUnitUserInfoDao=new UnitUserInfoRxDaoImpl();
        }
        return mUnitUserInfoDao;

    }


    private LocationRxDao mLocationDao;
    public LocationRxDao getLocationDao(){
        if(null==mLocationDao){
            mLocationDao=new LocationRxDaoImpl();
        }
        return mLocationDao;
    }


    private NoticeRxDao mNoticeDao;
    public NoticeRxDao getNoticeDao(){
        if(null==mNoticeDao){
            mNoticeDao=new NoticeRxDaoImpl();
        }
        return mNoticeDao;
    }

    private BusiMessageRxDao mBusiMessageDao;
    public BusiMessageRxDao getBusiMessageDao(){
        if(null==mBusiMessageDao){
            // Like the account DAO, the concrete class name here is BusiMessageDaoRxImpl, not
            // BusiMessageRxDaoImpl.
            mBusiMessageDao=new BusiMessageDaoRxImpl();
        }
        return mBusiMessageDao;
    }

    private OfflineFileRxDao mOfflineFileDao;
    public OfflineFileRxDao getOfflineFileDao(){
        if(null==mOfflineFileDao){
            mOfflineFileDao=new OfflineFileRxDaoImpl();
        }
        return mOfflineFileDao;
    }

    private PushMessageRxDao mPushMessageDao;
    public PushMessageRxDao getPushMessageDao(){
        if(null==mPushMessageDao){
            mPushMessageDao=new PushMessageRxDaoImpl();
        }
        return mPushMessageDao;
    }


    private VideoMsgBodyRxDao mVideoMsgBodyDao;
    public VideoMsgBodyRxDao getVideoMsgBodyDao(){
        if(null==mVideoMsgBodyDao){
            mVideoMsgBodyDao=new VideoMsgBodyRxDaoImpl();
        }
        return mVideoMsgBodyDao;
    }

    private ChatMsgKeyRxDao mChatMsgKeyDao;
    public ChatMsgKeyRxDao getChatMsgKeyDao(){
        if(null==mChatMsgKeyDao){
            mChatMsgKeyDao=new ChatMsgKeyRxDaoImpl();
        }
        return mChatMsgKeyDao;
    }

    private FriendGroupRxDao mFriendGroupDao;
    public FriendGroupRxDao getFriendGroupDao(){
        if(null==mFriendGroupDao){
            mFriendGroupDao=new FriendGroupRxDaoImpl();
        }
        return mFriendGroupDao;
    }

    private FriendRelationRxDao mFriendRelationDao;
    public FriendRelationRxDao getFriendRelationDao(){
        if(null==mFriendRelationDao){
            mFriendRelationDao=new FriendRelationRxDaoImpl();
        }
        return mFriendRelationDao;
    }

    private UserInfoRxDao mUserInfoDao;
    public UserInfoRxDao getUserInfoDao(){
        if(null==mUserInfoDao){
            mUserInfoDao=new UserInfoRxDaoImpl();
        }
        return mUserInfoDao;
    }

    private UserImageRxDao mUserImageDao;
    /**
     * To add a DAO, repeat this pair: a private interface-typed field plus a getter that
     * constructs the implementation on first call and returns the cached field from then on.
     */
    public UserImageRxDao getUserImageDao(){
        if(null==mUserImageDao){
            mUserImageDao=new UserImageRxDaoImpl();
        }
        return mUserImageDao;
    }



}
