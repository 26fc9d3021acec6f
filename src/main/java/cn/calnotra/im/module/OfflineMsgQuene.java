/*
 * A process-wide singleton that sorts incoming offline chat messages into three buckets by contact
 * type: one-to-one users, groups and discussion groups, and department groups. Callers feed
 * messages through addOfflineMsg and later read or empty one bucket at a time. The lists are plain
 * ArrayLists and the getters return the live lists, so callers see later additions and removals.
 * The static clear empties all three lists but keeps the instance.
 */
package cn.calnotra.im.module;

import cn.calnotra.bean.SimbaChatMessage;

import java.util.ArrayList;
import java.util.List;

public class OfflineMsgQuene {

	
    private static volatile OfflineMsgQuene instance;
    private static final String TAG = OfflineMsgQuene.class.getName();
    
    public boolean isSendDepartOfflineCmd = false; // 发送部门群离线消息
    
	private List<SimbaChatMessage> departOfflineMsgList;
	private List<SimbaChatMessage> userOfflineMsgList;
	private List<SimbaChatMessage> groupOfflineMsgList;
	
	private OfflineMsgQuene(){

		departOfflineMsgList = new ArrayList<SimbaChatMessage>();
		userOfflineMsgList = new ArrayList<SimbaChatMessage>();
		groupOfflineMsgList = new ArrayList<SimbaChatMessage>();
	}
	/**
	 * Double-checked lazy creation; the volatile field keeps other threads from seeing a
	 * half-built instance.
	 */
	public static OfflineMsgQuene getInstance(){
		
		if(instance==null){
			
			synchronized (OfflineMsgQuene.class) {
				if(instance==null){
					instance = new OfflineMsgQuene();
				}
			}
		}
		
		return instance;
	}
	public static void clear(){
		
		if(instance!=null){

			if(instance.departOfflineMsgList!=null)
			{
				instance.departOfflineMsgList.clear();
			}
			if(instance.userOfflineMsgList!=null)
			{
				instance.userOfflineMsgList.clear();
			}
			if(instance.groupOfflineMsgList!=null)
			{
				instance.groupOfflineMsgList.clear();
			}
		}
	}
	/**
	 * Null messages and messages not flagged as offline are ignored.
	 */
	public void addOfflineMsg(SimbaChatMessage msg){
		
		if(msg!=null&&msg.isOfflineMsg()){
			
			switch (msg.mContactType) {
			
			// user contacts
			case 1:
			case 7:
				
				// Inserting at index 0 puts the newest message first. For example, adding A and
				// then B gives [B, A].
				userOfflineMsgList.add(0,msg);
				break;
				
			// groups and discussion groups
			case 2:
			case 3:
				
				groupOfflineMsgList.add(0,msg);
				break;
				
			// department groups
			case 4:
				
				departOfflineMsgList.add(0,msg);
				break;

			// Any other contact type is dropped without being stored.
			default:
				break;
			}
			
		}
		
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public List<SimbaChatMessage> getDepartOfflineMsgList() {
		return departOfflineMsgList;
	}
	public List<SimbaChatMessage> getUserOfflineMsgList() {
		return userOfflineMsgList;
	}
	public List<SimbaChatMessage> getGroupOfflineMsgList() {
		return groupOfflineMsgList;
	}
	public void clearUserOfflineMsgList() {
		userOfflineMsgList.clear();
	}
	public void clearGroupOfflineMsgList() {
		groupOfflineMsgList.clear();
	}
	public void clearDepartOfflineMsgList() {
		departOfflineMsgList.clear();
	}
	
	
}
