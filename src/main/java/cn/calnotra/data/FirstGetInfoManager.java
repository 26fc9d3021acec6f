/*
 * Remembers which user ids and group ids have already had their info fetched, in two separate
 * in-memory sets, so callers can ask before a first fetch and record it after; clear empties both.
 */
package cn.calnotra.data;

import java.util.HashSet;

/**
 * 是否第一次获取对应id的用户信息
 */
public class FirstGetInfoManager
{

    private static FirstGetInfoManager instance = null;

    private HashSet<Long> mGetUserInfoSet = null;                 // 保存所有获取过个人用户信息的simbaid
    private HashSet<Long> mGetGroupMemberInfoSet = null;          // 保存所有获取过群资料id

    private FirstGetInfoManager()
    {
        mGetUserInfoSet = new HashSet<Long>();
        mGetGroupMemberInfoSet = new HashSet<Long>();
    }

    public static FirstGetInfoManager getInstance()
    {
        // Lazy creation without locking; both sets exist as soon as the instance does, so the has
        // and put methods never see null sets, and adding an id twice has no effect.
        if (instance == null)
        {
            instance = new FirstGetInfoManager();
        }
        return instance;
    }

    public boolean hasSimbaid(long simbaid)
    {
        return mGetUserInfoSet.contains(simbaid);
    }

    public boolean hasGroupMemberByid(long gid)
    {
        return mGetGroupMemberInfoSet.contains(gid);
    }

    public void putSimbaid(long userid)
    {
        mGetUserInfoSet.add(userid);
    }

    public void putGroupMemberByid(long gid)
    {
        mGetGroupMemberInfoSet.add(gid);
    }
    
    /**
     * 清除数据
     */
    public void clear()
    {
    	mGetUserInfoSet.clear();
    	mGetGroupMemberInfoSet.clear();
    }
}
