/*
 * Holds messages flagged as offline in three lists, one each for user, group and department
 * contacts, inside one lazily created shared instance. addOfflineMsg sorts each message into a
 * list by its contact type, and callers read or empty each list through the getters and clear
 * methods. The static clear empties all three lists but keeps the instance and the
 * isSendDepartOfflineCmd flag as they are.
 */
package cn.calnotra.im.model;

import cn.calnotra.bean.SimbaChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 离线消息队列
 */
public class OfflineMsgQuene
{
	private static final String TAG = OfflineMsgQuene.class.getName();
	
	/**单例对象**/
	private static volatile OfflineMsgQuene instance;
	/**是否发送过部门离线命令**/
	public boolean isSendDepartOfflineCmd = false;
	/**部门级离线消息队列**/
	private List<SimbaChatMessage> departOfflineMsgList;
	/**用户级离线消息队列**/
	private List<SimbaChatMessage> userOfflineMsgList;
	/**群级离线消息队列**/
	private List<SimbaChatMessage> groupOfflineMsgList;
	
	private OfflineMsgQuene()
	{
		this.departOfflineMsgList = new ArrayList<SimbaChatMessage>();
		this.userOfflineMsgList = new ArrayList<SimbaChatMessage>();
		this.groupOfflineMsgList = new ArrayList<SimbaChatMessage>();
	}
	
	/**
	 * 获取单例对象
	 * @return
	 */
	public static OfflineMsgQuene getInstance()
	{
		if (instance == null)
		{
			synchronized (OfflineMsgQuene.class)
			{
				if (instance == null)
				{
					instance = new OfflineMsgQuene();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 清空
	 */
	public static void clear()
	{
		// A no-op before getInstance has ever run, so it never creates the instance just to clear
		// it.
		if (instance != null)
		{
			if (instance.departOfflineMsgList != null)
			{
				instance.departOfflineMsgList.clear();
			}
			
			if (instance.userOfflineMsgList != null)
			{
				instance.userOfflineMsgList.clear();
			}
			
			if (instance.groupOfflineMsgList != null)
			{
				instance.groupOfflineMsgList.clear();
			}
		}
	}
	
	/**
	 * 把离线消息添加到离线队列
	 * @param msg
	 * @param position
	 */
	public void addOfflineMsg(SimbaChatMessage msg, int position)
	{
		// Messages not marked offline are dropped without notice, so callers cannot tell a
		// rejected message from a stored one.
		if (msg == null || !msg.isOfflineMsg())
		{
			return;
		}
		
		// Types 1 and 7 go to the user list, 2 and 3 to the group list, and 4 to the department
		// list; any other type is silently discarded.
		switch (msg.mContactType)
		{
			case 1:	//用户级离线消息
			case 7:
				// position must lie between 0 and the list's current size, or ArrayList.add throws
				// IndexOutOfBoundsException; for example, position 0 on a list of 3 shifts the
				// existing messages to indexes 1 to 3.
				this.userOfflineMsgList.add(position, msg);
				break;
			case 2:	//普通群级离线消息
			case 3:
				this.groupOfflineMsgList.add(position, msg);
				break;
			case 4:	//部门级离线消息
				this.departOfflineMsgList.add(position, msg);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取部门级离线消息队列
	 * @return	部门级离线消息队列
	 */
	public List<SimbaChatMessage> getDepartOfflineMsgList()
	{
		// The live list is returned, so a caller that adds or removes entries changes the queue
		// itself.
		return this.departOfflineMsgList;
	}
	
	/**
	 * 获取用户级离线消息队列
	 * @return	用户级离线消息队列
	 */
	public List<SimbaChatMessage> getUserOfflineMsgList()
	{
		return this.userOfflineMsgList;
	}
	
	/**
	 * 获取群级离线消息队列
	 * @return	群级离线消息队列
	 */
	public List<SimbaChatMessage> getGroupOfflineMsgList()
	{
		return this.groupOfflineMsgList;
	}
	
	/**
	 * 清空用户级离线队列
	 */
	public void clearUserOfflineMsgList()
	{
		this.userOfflineMsgList.clear();
	}
	
	/**
	 * 清空群级离线队列
	 */
	public void clearGroupOfflineMsgList()
	{
		this.groupOfflineMsgList.clear();
	}
	
	/**
	 * 清空部门级离线队列
	 */
	public void clearDepartOfflineMsgList()
	{
		this.departOfflineMsgList.clear();
	}
}
