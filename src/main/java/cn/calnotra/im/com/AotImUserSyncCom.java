/*
 * Wraps the instant-messaging service reached through the AotImCom singleton to read a user's
 * message history in three kinds of request: the recent-contacts list, offline messages, and
 * per-buddy sync messages. Each request follows the same order: create a native parameter handle,
 * fill it, send it with the service's imSvc handle, then destroy it. Results come back as a
 * separate long handle, read either with an iterator (GotoBegin, IsEnd, getters, GotoNext) or with
 * a HaveNextMsg/GetNext cursor. Every method fetches the service again on each call, so the
 * service must be set up before any of them runs.
 */
package cn.calnotra.im.com;

import cn.calnotra.util.SimbaLog;

public class AotImUserSyncCom {
	/**
	 * Mutable and read on every request, so changing it affects all later offline and sync reads;
	 * offline reads also take MSG_MAX_COUNT as their count, while sync reads take a count from the
	 * caller.
	 */
	public static long MSG_MAX_LENG = 32768;
	/**每次获取消息名数*/
	public static long MSG_MAX_COUNT = 50;
	
	/**
	 * Tag for the log line written when a sync request is sent.
	 */
	private static final String TAG=AotImUserSyncCom.class.getName();
	/**
	 * 发送获取最近回话用户列表
	 */
	public static void getRecentContactsBuddyList(){
		// Unlike the other requests this takes no parameter handle; the contacts are read from a
		// result handle with the iterator methods below.
		AotImCom.getInstance().getAotImSvc().MQUESgetRecentContactsBuddyList(AotImCom.getInstance().getAotImSvc().imSvc);
		
	}
	/**
	 * 获取最近联系人列表
	 */
	public static void getRecentContactsListResultGotoBegin(long hret)
	{
		 // Puts the result cursor on the first contact; a reader calls this, checks IsEnd, reads
		 // the Iterator getters, then calls GotoNext until IsEnd returns true.
		 AotImCom.getInstance().getAotImSvc().
		 RecentContactsListResultGotoBegin(hret);
	}
	/**
	 * 获取最近联系人列表
	 */
	public static void getRecentContactsListResultGotoNext(long hret)
	{
		AotImCom.getInstance().getAotImSvc().
		 RecentContactsListResultGotoNext(hret);
	}
	/**
	 * 获取最近联系人列表
	 */
	public static boolean getRecentContactsListResultIsEnd(long hret)
	{
		boolean flag = AotImCom.getInstance().getAotImSvc().
		 RecentContactsListResultIsEnd(hret);
		 return flag;
	}
	/**
	 * 获取最近联系人列表
	 */
	public static long getRecentContactsListResultIteratorGetBuddyID(long hret)
	{
		// Reads from the entry the cursor points to, so it belongs between GotoBegin or GotoNext
		// and a false IsEnd.
		return AotImCom.getInstance().getAotImSvc().
		 RecentContactsListResultIteratorGetBuddyID(hret);
	}
	/**
	 * 获取最近联系人列表
	 */
	public static long getRecentContactsListResultIteratorGetTimeStamp(long hret)
	{
		return AotImCom.getInstance().getAotImSvc().
		 RecentContactsListResultIteratorGetTimeStamp(hret);
	}
	/**
	 * 获取最近联系人列表
	 */
	public static long getRecentContactsListResultIteratorGetSeq(long hret)
	{
		return AotImCom.getInstance().getAotImSvc().
		 RecentContactsListResultIteratorGetSeq(hret);
	}
	/**
	 * 获取最近联系人列表
	 */
	public static String getRecentContactsListResultIteratorGetMsgKey(long hret)
	{
		return AotImCom.getInstance().getAotImSvc().
		 RecentContactsListResultIteratorGetMsgKey(hret);
	}
	/**
	 * 创建获取离线消息的参数句柄
	 */
	private static long CreateReadBuddyOfflineMsgParam() {
    	// Returns a native handle that the caller owns and must pass to
    	// DestroyReadBuddyOfflineMsgParam when done.
    	return AotImCom.getInstance().getAotImSvc().CreateReadBuddyOfflineMsgParam(AotImCom.getInstance().getAotImSvc().imSvc);
	}
	private static void DestroyReadBuddyOfflineMsgParam(long hparam) {
		AotImCom.getInstance().getAotImSvc().DestroyReadBuddyOfflineMsgParam(hparam);
	}
	private static void ReadBuddyOfflineMsgParamSetVal(long hparam, long beginTimeStamp,long endTimeStamp) {
		// Limits come from the shared static fields, so with the defaults the request carries a
		// count of 50 and a length of 32768.
		long max_count = MSG_MAX_COUNT;
		long max_len = MSG_MAX_LENG;
		// how_read and how_write are fixed, and both range bounds are given by timestamp alone,
		// with sequence 0 and an empty string key, so callers cannot narrow the range by sequence.
		long how_read = 14;
		long how_write = 0;	//目前设为0
		AotImCom.getInstance().getAotImSvc().ReadBuddyOfflineMsgParamSetVal(hparam, 
				max_count, max_len, how_read, how_write, beginTimeStamp, 0, "", 
				endTimeStamp, 0, "");
	}
	
	/**
	 * 发送获取离线消息
	 * @param beginTimeStamp  开始时间
	 * @param endTimeStamp  结束时间
	 */
	public static void sendUserOfflineMsgCmd(long beginTimeStamp,long endTimeStamp){
		// The whole handle lifetime sits inside this call; the boolean from the send is dropped,
		// so a failed send is not reported to the caller.
		long param = CreateReadBuddyOfflineMsgParam();
		ReadBuddyOfflineMsgParamSetVal(param, beginTimeStamp, endTimeStamp);
		MQUESreadBuddyOfflineMsg(AotImCom.getInstance().getAotImSvc().imSvc,param);
		DestroyReadBuddyOfflineMsgParam(param);
	}
	/**
	 * 获取离线消息
	 */
	public static boolean MQUESreadBuddyOfflineMsg(long hm, long param){
		return AotImCom.getInstance().getAotImSvc().MQUESreadBuddyOfflineMsg(hm, param);
	}
	/**
	 * 获取离线消息结果
	 */
	public static long ReadBuddyOfflineMsgResultGetMsgCount(long hm){
		// A zero handle is treated as an empty result and gives a count of 0 without reaching the
		// service; the other result getters pass zero through unchanged.
		if (hm==0) {
			return 0;
		}
		return AotImCom.getInstance().getAotImSvc().ReadBuddyOfflineMsgResultGetMsgCount(hm);
	}
	public static long ReadBuddyOfflineMsgResultGetMsgSeqBegin(long hm){
		return AotImCom.getInstance().getAotImSvc().ReadBuddyOfflineMsgResultGetMsgSeqBegin(hm);
	}
	/**
	 * Check this before reading the next message's timestamp, sequence and key with the GetNext
	 * getters below.
	 */
	public static boolean ReadBuddyOfflineMsgResultHaveNextMsg(long hm){
		return AotImCom.getInstance().getAotImSvc().ReadBuddyOfflineMsgResultHaveNextMsg(hm);
	}
	public static long ReadBuddyOfflineMsgResultGetMsgSeqEnd(long hm){
		return AotImCom.getInstance().getAotImSvc().ReadBuddyOfflineMsgResultGetMsgSeqEnd(hm);
	}
	public static long ReadBuddyOfflineMsgResultGetNextMsgTimeStamp(long hm){
		return AotImCom.getInstance().getAotImSvc().ReadBuddyOfflineMsgResultGetNextMsgTimeStamp(hm);
	}
	public static long ReadBuddyOfflineMsgResultGetNextMsgSeq(long hm){
		return AotImCom.getInstance().getAotImSvc().ReadBuddyOfflineMsgResultGetNextMsgSeq(hm);
	}
	public static String ReadBuddyOfflineMsgResultGetNextMsgKey(long hm){
		return AotImCom.getInstance().getAotImSvc().ReadBuddyOfflineMsgResultGetNextMsgKey(hm);
	}
	
	
	//发送指令获取最近会话消息-------------------
	public static long CreateReadBuddylistLastSyncMsgParam(){
		// Public, so callers build this request themselves: create the handle, push back one entry
		// per buddy, send it with MQUESreadBuddylistLastSyncMsg, then destroy it.
		return AotImCom.getInstance().getAotImSvc().CreateReadBuddylistLastSyncMsgParam(AotImCom.getInstance().getAotImSvc().imSvc);
	}
	public static void DestroyReadBuddylistLastSyncMsgParam(long hobj){
		AotImCom.getInstance().getAotImSvc().DestroyReadBuddylistLastSyncMsgParam(hobj);
	}
	public static void ReadBuddylistLastSyncMsgParamPushback(long hobj, long userId, long msg_tm, long msg_seq, String msg_key) {
		AotImCom.getInstance().getAotImSvc().ReadBuddylistLastSyncMsgParamPushback(hobj, userId, msg_tm, msg_seq, msg_key);
	}
	
	public static void ReadBuddylistLastSyncMsgParamPushbackToEndLIst(long hobj, long id, long msg_tm, long msg_seq, String msg_key) {
		// A null key becomes an empty string before it reaches the service; the plain Pushback
		// above passes the key as given.
		if (msg_key == null)		msg_key = "";
		AotImCom.getInstance().getAotImSvc().
		ReadBuddylistLastSyncMsgParamPushbackToEndLIst(hobj, id, msg_tm, msg_seq, msg_key);
	}
	
	public static boolean MQUESreadBuddylistLastSyncMsg(long MRBLSM){
		return AotImCom.getInstance().getAotImSvc().MQUESreadBuddylistLastSyncMsg(AotImCom.getInstance().getAotImSvc().imSvc, MRBLSM);
	}
	
	/**
	 * The result offers both a size and an iterator; for each buddy it gives a sync message count
	 * and an offline message count.
	 */
	public static long ReadBuddylistLastSyncMsgReslutSize(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddylistLastSyncMsgReslutSize(him);
	}
	public static void ReadBuddylistLastSyncMsgReslutGotoBegin(long him){
		AotImCom.getInstance().getAotImSvc().ReadBuddylistLastSyncMsgReslutGotoBegin(him);
	}
	public static void ReadBuddylistLastSyncMsgReslutGotoNext(long him){
		AotImCom.getInstance().getAotImSvc().ReadBuddylistLastSyncMsgReslutGotoNext(him);
	}
	public static boolean ReadBuddylistLastSyncMsgReslutIsEnd(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddylistLastSyncMsgReslutIsEnd(him);
	}
	public static long ReadBuddylistLastSyncMsgReslutIteratorGetBuddyID(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddylistLastSyncMsgReslutIteratorGetBuddyID(him);
	}
	public static long ReadBuddylistLastSyncMsgReslutIteratorGetSyncMsgCount(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddylistLastSyncMsgReslutIteratorGetSyncMsgCount(him);
	}
	public static long ReadBuddylistLastSyncMsgReslutIteratorGetOfflineMsgCount(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddylistLastSyncMsgReslutIteratorGetOfflineMsgCount(him);
	}
	//----获取用户最近一段时间的消息操作----------------
	public static long CreateReadBuddySyncMsgParam(){
		return AotImCom.getInstance().getAotImSvc().CreateReadBuddySyncMsgParam(AotImCom.getInstance().getAotImSvc().imSvc);
	}
	public static void DestroyReadBuddySyncMsgParam(long hobj){
		AotImCom.getInstance().getAotImSvc().DestroyReadBuddySyncMsgParam(hobj);
	}
	
	private static void ReadBuddySyncMsgParamSetVal(long hobj, long buddy_id, long max_count, 
											long msg_key_begin_tm, long msg_key_begin_seq, String msg_key_begin_strkey, 
											long msg_key_end_tm, long msg_key_end_seq, String msg_key_end_strkey){
		long max_len = MSG_MAX_LENG;
		// range_flag is fixed at 0; how_read is 2, plus 4 only when the begin timestamp is 0, so a
		// begin of 0 gives 6 and a begin of 1000 gives 2.
		long range_flag = 0;
		//起始时间为0时附加读取标志4
		long how_read = msg_key_begin_tm == 0 ? 2+4 : 2;
		AotImCom.getInstance().getAotImSvc().ReadBuddySyncMsgParamSetVal(hobj, 
									buddy_id, max_count, max_len, how_read, range_flag, 
									msg_key_begin_tm, msg_key_begin_seq, msg_key_begin_strkey, 
									msg_key_end_tm, msg_key_end_seq, msg_key_end_strkey);
		
	}
	
	public static boolean MQUESreadBuddySyncMsg(long him, long hobj){
		return AotImCom.getInstance().getAotImSvc().MQUESreadBuddySyncMsg(AotImCom.getInstance().getAotImSvc().imSvc, hobj);
	}

	public static void sendUserSynMsgCmd(long userid, long count, long msg_key_begin_tm, long msg_key_end_tm, long msg_key_end_seq, String msg_key_end_strkey) {
		SimbaLog.v(TAG, String.format("发送获取单人的同步消息userid=%s,msg_key_begin_tm=%S,msg_key_end_tm=%s", userid,msg_key_begin_tm,msg_key_end_tm));
		// The begin key is set to sequence 0, through a variable named as a length, with an empty
		// string key, so only the begin timestamp marks the start, while the end key uses all
		// three values from the caller.
		long MRBLSM = CreateReadBuddySyncMsgParam();
		long msg_key_begin_strkey_leng = 0;
		ReadBuddySyncMsgParamSetVal(MRBLSM, userid, count, msg_key_begin_tm, msg_key_begin_strkey_leng, "", msg_key_end_tm, msg_key_end_seq, msg_key_end_strkey);
		// The handle is destroyed right after the send returns, and the send's boolean result is
		// dropped.
		MQUESreadBuddySyncMsg(AotImCom.getInstance().getAotImSvc().imSvc, MRBLSM);
		DestroyReadBuddySyncMsgParam(MRBLSM);
	}
	
	
	/**
	 * 发送获取用户同步消息
	 * @param hobj 参数句柄
	 */
	public static boolean MQUESreadBuddySyncMsg(long hobj) {
		// Sends a handle the caller has already filled; the caller keeps ownership and must
		// destroy it afterward.
		return AotImCom.getInstance().getAotImSvc().MQUESreadBuddySyncMsg(AotImCom.getInstance().getAotImSvc().imSvc, hobj);
	}
	
	public static long ReadBuddySyncMsgReslutGetMsgCount(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddySyncMsgReslutGetMsgCount(him);
	}
	public static long ReadBuddySyncMsgReslutGetBuddyID(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddySyncMsgReslutGetBuddyID(him);
	}
	
	public static boolean ReadBuddySyncMsgReslutHaveNextMsg(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddySyncMsgReslutHaveNextMsg(him);
	}
	/**
	 * Like the offline getters, these read the next message in the sync result and are guarded by
	 * ReadBuddySyncMsgReslutHaveNextMsg.
	 */
	public static long ReadBuddySyncMsgReslutGetNextMsgTimeStamp(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddySyncMsgReslutGetNextMsgTimeStamp(him);
	}
	public static long ReadBuddySyncMsgReslutGetNextMsgSeq(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddySyncMsgReslutGetNextMsgSeq(him);
	}
	public static String ReadBuddySyncMsgReslutGetNextMsgKey(long him){
		return AotImCom.getInstance().getAotImSvc().ReadBuddySyncMsgReslutGetNextMsgKey(him);
	}

}
