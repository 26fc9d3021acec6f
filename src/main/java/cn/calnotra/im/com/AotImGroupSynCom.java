/*
 * Requests group and discussion-group messages from the AotImSvc service through handle-style
 * parameter objects. Each request creates a parameter handle, fills it with pushback or set-value
 * calls, submits it with an MQUES call only if something was added, and then destroys the handle.
 * Offline-message requests skip any gid already marked in OfflineMsgGetStatusCache and mark each
 * gid they add, so repeated calls do not ask for the same group again. Last-sync requests build
 * each entry from the stored chat key in SyncMsgQuery. The public Reslut accessors forward a
 * caller-supplied result address to the service.
 */
package cn.calnotra.im.com;

import cn.calnotra.AotImSvc;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ChatMsgKeyBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.OfflineMsgGetStatusCache;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.model.SyncMsgQuery;
import cn.calnotra.im.observer.aotimevent.GroupSyncMsgAotImEventObserver;
import cn.calnotra.util.SimbaLog;

import java.util.List;

public class AotImGroupSynCom {
    
    /**
     * Log tag for ReadTribeListLastSyncMsgParamPushback and sendGetGroupLastSynMsg.
     */
    private static final String TAG = AotImGroupSynCom.class.getName();

    /**
     * Creates a parameter handle bound to the service's imSvc. Callers fill it with
     * ReadTribeListOfflineMsgParamPushback, submit it, and must release it with
     * DestroyReadTribeListOfflineMsgParam.
     */
    private static long CreateReadTribeListOfflineMsgParam() {
        return AotImCom.getInstance().getAotImSvc().CreateReadTribeListOfflineMsgParam(AotImCom.getInstance().getAotImSvc().imSvc);
    }

    private static void DestroyReadTribeListOfflineMsgParam(long hparam) {
        AotImCom.getInstance().getAotImSvc().DestroyReadTribeListOfflineMsgParam(hparam);
    }

    /**
     * Appends one entry to the handle. Both offline callers pass tdbs as serv_id, gid as tribe_id
     * and add_date as addDate.
     */
    private static void ReadTribeListOfflineMsgParamPushback(long hparam, long serv_id, long tribe_id, long addDate) {
        AotImCom.getInstance().getAotImSvc().ReadTribeListOfflineMsgParamPushback(hparam, serv_id, tribe_id, addDate);
    }

    /**
     * Submits the filled handle through imSvc. Both callers ignore the boolean result.
     */
    private static boolean MQUESreadTribeListOfflineMsg(long hparam) {
        return AotImCom.getInstance().getAotImSvc().MQUESreadTribeListOfflineMsg(AotImCom.getInstance().getAotImSvc().imSvc, hparam);
    }
    
    /***
     * 获取所有群、讨论组的离线消息
     */
    public static void sendGetGroupOfflineMsgCmd() {
        try {
            // A null or empty result from searchAll skips everything, including creating the
            // handle.
            List<GroupBean> list = DaoFactory.getInstance().getGroupDao().searchAll();
            if (list != null && list.size() > 0) {

                long hparam = AotImGroupSynCom.CreateReadTribeListOfflineMsgParam();

                boolean isAdd = false;
                for (GroupBean groupBean : list) {

                    // Groups with receiving turned off are neither requested nor marked in the
                    // cache.
                    if (groupBean.isReceiveMsg()) {

                        // Type 0 is tracked in the cache's group set and every other type in the
                        // discussion set, so the two sets hold gids independently.
                        if (groupBean.type == 0) {
                            if (!OfflineMsgGetStatusCache.getInstance().containsGroup(groupBean.gid)) {
                                AotImGroupSynCom.ReadTribeListOfflineMsgParamPushback(hparam, groupBean.tdbs, groupBean.gid, groupBean.add_date);
                                // The mark is set as soon as the entry is added, whatever the
                                // later MQUES call returns, so later calls skip this gid.
                                OfflineMsgGetStatusCache.getInstance().putGroup(groupBean.gid, true);
                                if (!isAdd)
                                    isAdd = true;
                            }
                        } else {
                            if (!OfflineMsgGetStatusCache.getInstance().containsDiscussion(groupBean.gid)) {
                                AotImGroupSynCom.ReadTribeListOfflineMsgParamPushback(hparam, groupBean.tdbs, groupBean.gid, groupBean.add_date);
                                OfflineMsgGetStatusCache.getInstance().putDiscussion(groupBean.gid, true);
                                if (!isAdd)
                                    isAdd = true;
                            }
                        }
                    }
                }

                // The request is submitted only if at least one entry was added. For example, if
                // all three receiving groups are already marked, nothing is sent, but the handle
                // is still destroyed.
                if (isAdd)
                    AotImGroupSynCom.MQUESreadTribeListOfflineMsg(hparam);

                AotImGroupSynCom.DestroyReadTribeListOfflineMsgParam(hparam);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        catch (Error e) {
            e.printStackTrace();
        }
    }
    
    /***
     * 获取指定群、讨论组的离线消息
     * @param groupBean
     */
    public static void sendGetGroupOfflineMsgCmd(GroupBean groupBean) {
        // Same flow as the list version for a single group, but without the isReceiveMsg check, so
        // this group is requested even when its receive flag is off.
        try {

                long hparam = AotImGroupSynCom.CreateReadTribeListOfflineMsgParam();

                boolean isAdd = false;

                if (groupBean.type == 0) {
                    if (!OfflineMsgGetStatusCache.getInstance().containsGroup(groupBean.gid)) {
                        AotImGroupSynCom.ReadTribeListOfflineMsgParamPushback(hparam, groupBean.tdbs, groupBean.gid, groupBean.add_date);
                        OfflineMsgGetStatusCache.getInstance().putGroup(groupBean.gid, true);
                        if (!isAdd)
                            isAdd = true;
                    }
                } else {
                    if (!OfflineMsgGetStatusCache.getInstance().containsDiscussion(groupBean.gid)) {
                        AotImGroupSynCom.ReadTribeListOfflineMsgParamPushback(hparam, groupBean.tdbs, groupBean.gid, groupBean.add_date);
                        OfflineMsgGetStatusCache.getInstance().putDiscussion(groupBean.gid, true);
                        if (!isAdd)
                            isAdd = true;
                    }
                }

                if (isAdd) {
                    AotImGroupSynCom.MQUESreadTribeListOfflineMsg(hparam);
                }

                AotImGroupSynCom.DestroyReadTribeListOfflineMsgParam(hparam);
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }catch (Error e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取群、讨论组截至enTimeStamp，enSeq， enMsgKey的同步消息
     * @param tribe_id
     * @param count
     * @param stTimeStamp
     * @param enTimeStamp
     * @param enSeq
     * @param enMsgKey
     */
    public static void sendGroupSynMsg(long tribe_id, long count, long stTimeStamp,  long enTimeStamp, long enSeq,
            String enMsgKey) {
        // The cached group supplies tdbs, which is passed as serv_id. A tribe_id that is not in
        // GroupCacheManager sends nothing.
        GroupBean group = GroupCacheManager.getInstance().getGroup(tribe_id);
        if (group != null) {
            long hReadTribeSyncMsgParam = CreateReadTribeSyncMsgParam();
            // The end key (timestamp, seq and string key) comes from the caller. The begin seq and
            // begin key are fixed inside ReadTribeSyncMsgParamSetVal.
            ReadTribeSyncMsgParamSetVal(hReadTribeSyncMsgParam, tribe_id, group.tdbs, count, stTimeStamp, enTimeStamp, enSeq, enMsgKey);
            MQUESreadTribeSyncMsg(hReadTribeSyncMsgParam);
            // The handle is released right after submission. Unlike the offline path, this method
            // has no exception handling.
            DestroyReadTribeSyncMsgParam(hReadTribeSyncMsgParam);
        }

    }
    
    private static long CreateReadTribeSyncMsgParam()
    {
        return AotImCom.getInstance().getAotImSvc().CreateReadTribeSyncMsgParam(AotImCom.getInstance().getAotImSvc().imSvc);
    }

    private static void DestroyReadTribeSyncMsgParam(long hparam)
    {
        AotImCom.getInstance().getAotImSvc().DestroyReadTribeSyncMsgParam(hparam);
    }

    private static void ReadTribeSyncMsgParamSetVal(long hparam, long tribe_id, long serv_id, long max_count, long msg_key_begin_tm, long msg_key_end_tm, long msg_key_end_seq, String msg_key_end_strkey)
    {
        // Only the begin timestamp varies here. max_len is always MSG_MAX_LENG, how_write is 0,
        // the begin seq is 0 and the begin key is an empty string.
        long max_len = AotImSvc.MSG_MAX_LENG;
        long how_read ;
        long how_write = 0;
        long msg_key_begin_seq = 0;
        String msg_key_begin_strkey = "";
        // 没有起始时间戳时使用读取方式6，否则使用读取方式2
        if (msg_key_begin_tm == 0)
        {
            how_read = 6;
        } else
        {
            how_read = 2;
        }
        // The service takes many long parameters in a fixed order: max_count, max_len, how_read,
        // how_write, then the begin triple and the end triple. Swapping any two compiles but sends
        // the wrong values.
        AotImCom.getInstance().getAotImSvc().ReadTribeSyncMsgParamSetVal(hparam, tribe_id, serv_id, max_count, max_len, how_read, how_write, msg_key_begin_tm, msg_key_begin_seq, msg_key_begin_strkey, msg_key_end_tm, msg_key_end_seq, msg_key_end_strkey);

    }

    private static boolean MQUESreadTribeSyncMsg(long hparam)
    {
        return AotImCom.getInstance().getAotImSvc().MQUESreadTribeSyncMsg(AotImCom.getInstance().getAotImSvc().imSvc, hparam);
    }

    /**
     * Returns the message count held in a sync-message result. The caller supplies the result
     * address.
     */
    public static long ReadTribeSyncMsgReslutGetMsgCount(long hReadTribeSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeSyncMsgReslutGetMsgCount(hReadTribeSyncMsgReslutAddress);
    }

    public static long ReadTribeSyncMsgReslutGetTribeID(long hReadTribeSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeSyncMsgReslutGetTribeID(hReadTribeSyncMsgReslutAddress);
    }

    /**
     * The three GetNext accessors below return values documented as msg_key_end_tm,
     * msg_key_end_seq and msg_key_end_strkey. These match the enTimeStamp, enSeq and enMsgKey
     * arguments of sendGroupSynMsg.
     */
    public static boolean ReadTribeSyncMsgReslutHaveNextMsg(long hReadTribeSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeSyncMsgReslutHaveNextMsg(hReadTribeSyncMsgReslutAddress);
    }

    /**
     *  获取下次取消息的时间参数
     * @return msg_key_end_tm
     */
    public static long ReadTribeSyncMsgReslutGetNextMsgTimeStamp(long hReadTribeSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeSyncMsgReslutGetNextMsgTimeStamp(hReadTribeSyncMsgReslutAddress);
    }

    /**
     * 获取下次取消息的序号
     * @return msg_key_end_seq
     */
    public static long ReadTribeSyncMsgReslutGetNextMsgSeq(long hReadTribeSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeSyncMsgReslutGetNextMsgSeq(hReadTribeSyncMsgReslutAddress);
    }

    /**
     * 获取下次取消息的关键字
     * @return msg_key_end_strkey
     */
    public static String ReadTribeSyncMsgReslutGetNextMsgKey(long hReadTribeSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeSyncMsgReslutGetNextMsgKey(hReadTribeSyncMsgReslutAddress);
    }
    
    private static long CreateReadTribeListLastSyncMsgParam()
    {
        return AotImCom.getInstance().getAotImSvc().CreateReadTribeListLastSyncMsgParam(AotImCom.getInstance().getAotImSvc().imSvc);
    }

    private static void DestroyReadTribeListLastSyncMsgParam(long hparam)
    {
        AotImCom.getInstance().getAotImSvc().DestroyReadTribeListLastSyncMsgParam(hparam);
    }
    
    private static void ReadTribeListLastSyncMsgParamPushback(long hparam, long serv_id, long tribe_id, long msg_tm, long msg_seq, String msg_key)
    {
        // Logs only when the observer's DEBUG flag is set. The message leaves out seq and key.
        if(GroupSyncMsgAotImEventObserver.DEBUG)
            SimbaLog.v(TAG, String.format("获取群、讨论组的最后一条消息 serv_id=%s, tribe_id=%s, key.timeStamp=%s", serv_id, tribe_id, msg_tm));
        // Concatenating with an empty string turns a null key into the text "null" rather than
        // passing null to the service.
        AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgParamPushback(hparam, serv_id, tribe_id, msg_tm, msg_seq, msg_key + "");
    }
    private static void ReadTribeListLastSyncMsgParamPushbackToEndList(long hparam, long serv_id, long tribe_id, long msg_tm, long msg_seq, String msg_key)
    {
        // Unlike the plain pushback, this passes msg_key unchanged and does not log.
        AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgParamPushbackToEndList(hparam, serv_id, tribe_id, msg_tm, msg_seq, msg_key);
    }

    
    private static boolean MQUESreadTribeListLastSyncMsg(long hparam)
    {
        return AotImCom.getInstance().getAotImSvc().MQUESreadTribeListLastSyncMsg(AotImCom.getInstance().getAotImSvc().imSvc, hparam);
    }
    
    /**
     * This method and the GotoBegin, GotoNext, IsEnd and Iterator getters below all forward the
     * same caller-supplied last-sync result address to the service.
     */
    public static long ReadTribeListLastSyncMsgReslutSize(long hReadTribeListLastSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgReslutSize(hReadTribeListLastSyncMsgReslutAddress);
    }

    public static void ReadTribeListLastSyncMsgReslutGotoBegin(long hReadTribeListLastSyncMsgReslutAddress)
    {
        AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgReslutGotoBegin(hReadTribeListLastSyncMsgReslutAddress);
    }

    public static void ReadTribeListLastSyncMsgReslutGotoNext(long hReadTribeListLastSyncMsgReslutAddress)
    {
        AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgReslutGotoNext(hReadTribeListLastSyncMsgReslutAddress);
    }

    public static boolean ReadTribeListLastSyncMsgReslutIsEnd(long hReadTribeListLastSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgReslutIsEnd(hReadTribeListLastSyncMsgReslutAddress);
    }

    public static long ReadTribeListLastSyncMsgReslutIteratorGetTribeID(long hReadTribeListLastSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgReslutIteratorGetTribeID(hReadTribeListLastSyncMsgReslutAddress);
    }

    public static long ReadTribeListLastSyncMsgReslutIteratorGetSyncMsgCount(long hReadTribeListLastSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgReslutIteratorGetSyncMsgCount(hReadTribeListLastSyncMsgReslutAddress);
    }

    public static long ReadTribeListLastSyncMsgReslutIteratorGetOfflineMsgCount(long hReadTribeListLastSyncMsgReslutAddress)
    {
        return AotImCom.getInstance().getAotImSvc().ReadTribeListLastSyncMsgReslutIteratorGetOfflineMsgCount(hReadTribeListLastSyncMsgReslutAddress);
    }
    /**
     * 发送获取群、讨论组的最后一条消息
     */
    public static void sendGetGroupLastSynMsg() {
       
        SimbaLog.v(TAG, " 发送获取群和讨论组的最后一条同步消息");
        // The handle is created before the group list is read. If the list is null or empty, isAdd
        // stays false, nothing is submitted, and the handle is still destroyed.
        long hparam = AotImGroupSynCom.CreateReadTribeListLastSyncMsgParam();
        
        List<GroupBean> groups = DaoFactory.getInstance().getGroupDao().searchAll();
        boolean isAdd = setReadGroupListLastSyncMsgParam(groups,hparam);
        if (isAdd)
            AotImGroupSynCom.MQUESreadTribeListLastSyncMsg(hparam);
        AotImGroupSynCom.DestroyReadTribeListLastSyncMsgParam(hparam);
    }

    /**
     * 发送获取群、讨论组的最后一条消息
     */
    public static void sendGetGroupLastSynMsg(GroupBean groupBean) {
        long hparam = AotImGroupSynCom.CreateReadTribeListLastSyncMsgParam();
        // Unlike the list version, this records no startTime, and its timestamp is taken from the
        // stored key alone rather than being compared with add_date.
        boolean isAdd = setReadGroupLastSyncMsgParam(groupBean, hparam); 
        if (isAdd)
            AotImGroupSynCom.MQUESreadTribeListLastSyncMsg(hparam);
        AotImGroupSynCom.DestroyReadTribeListLastSyncMsgParam(hparam);
    }
    
    /**
     * Adds one entry for each group with a nonzero tdbs and returns true if any entry was added.
     */
    private static boolean setReadGroupListLastSyncMsgParam(List<GroupBean> list, long hparam){
        
        boolean isAdd =false;
        if (list != null && list.size() != 0) {
           
            for (GroupBean groupBean : list) {
                
                // A start time is recorded for every listed group, even those skipped below
                // because tdbs is 0. A later call overwrites the time stored for the same gid.
                GroupSyncMsgAotImEventObserver.startTime.put(groupBean.gid, System.currentTimeMillis());
                int type;
                // Group type 0 looks up the stored key as contact type 2, and any other type as 3.
                if(groupBean.type ==0)
                    type = 2;
                else 
                    type = 3;         
                ChatMsgKeyBean key = SyncMsgQuery.getInstance().getChatMsgKeyBean(new ChatContactBean(groupBean.gid, 0, type));
                // Only groups with a nonzero tdbs are added, with tdbs sent as serv_id.
                if (groupBean != null &&groupBean.tdbs != 0) {
                    if (key != null) {
                        
                        // The start time is the later of the join date and the stored key's time.
                        // For example, add_date 1000 and key.timeStamp 800 gives 1000, sent with
                        // the key's seq and msgKey.
                        long addDate =groupBean.add_date>key.timeStamp?groupBean.add_date:key.timeStamp;
                        
                        AotImGroupSynCom.ReadTribeListLastSyncMsgParamPushback(hparam, groupBean.tdbs,  groupBean.gid, addDate, key.seq, key.msgKey);
                    } else
                    {
                        // With no stored key, the request starts from add_date with seq 0 and an
                        // empty key.
                        AotImGroupSynCom.ReadTribeListLastSyncMsgParamPushback(hparam, groupBean.tdbs,  groupBean.gid, groupBean.add_date, 0, "");
                    }
                        
                    if (!isAdd)
                        isAdd = true;
                }
            }
        }
        return isAdd;   
    }
    
    private static boolean setReadGroupLastSyncMsgParam(GroupBean groupBean, long hparam){
        
        boolean isAdd =false;
        // A null group returns false, so the caller submits nothing and only destroys the handle.
        if (groupBean == null) {
        } else {
            int type;
            if(groupBean.type ==0)
                type = 2;
            else 
                type = 3;         
            ChatMsgKeyBean key = SyncMsgQuery.getInstance().getChatMsgKeyBean(new ChatContactBean(groupBean.gid, 0, type));
            
            if (groupBean != null &&groupBean.tdbs != 0) {
                if (key != null) {

                    AotImGroupSynCom.ReadTribeListLastSyncMsgParamPushback(hparam, groupBean.tdbs,  groupBean.gid, key.timeStamp, key.seq, key.msgKey);
                } else
                    AotImGroupSynCom.ReadTribeListLastSyncMsgParamPushback(hparam, groupBean.tdbs,  groupBean.gid, 0, 0, "");
                if (!isAdd)
                    isAdd = true;
            }
        }
        return isAdd;
    }

}
