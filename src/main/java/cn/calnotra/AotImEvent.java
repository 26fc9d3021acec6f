/*
 * Plain data holder for one IM event. Public fields carry the event code, two raw parameters,
 * timestamps, user keys, a message string, packet extended-header values and session peer and
 * group identifiers. The only logic is two helpers that read PktExhdFlag.
 */
package cn.calnotra;

import cn.calnotra.im.constant.AotPktExhdFlagConstant;

public class AotImEvent
{
	public long EventImpl;
	public long ImPktImpl;
	public int EvCode;
	
    public long wParam;
    public long lParam;

    public long MsgDateTimeExact;
    public String MsgDateTime;
    
    public long UserKey;
    public String StrUserKey;
    public long CustomBusiCode;
	
    public String StrData;// 消息之类的特殊内容字符串

    /**
     * Raw flag word. isSyncMsg and isOfflineMsg pass it to AotPktExhdFlagConstant instead of
     * testing it here.
     */
    public long PktExhdFlag;
    
    public boolean isSyncMsg(){
    	return AotPktExhdFlagConstant.is_sync_msg(PktExhdFlag);
    }
    
    public boolean isOfflineMsg(){
    	return AotPktExhdFlagConstant.is_offline_msg(PktExhdFlag);
    }
    
    public long PktExhdSessionUniqueSeq;
    public String PktExhdStrKey;
    public long PktExhdTimeStamp;

    public long SessionInfoPeerInnerID;
    public String SessionInfoPeerGuid;
    public String SessionInfoPeerNbr;//号码
    
    public long SessionInfoGroupID;//groupid
    
    public long SessionInfoCcInnerID;
    public long SessionInfoT2TMyDeviceCcMsgPeerInnerID;
    public String SessionInfoT2TMyDeviceCcMsgPeerGuid;
    public String SessionInfoT2TMyDeviceCcMsgPeerNbr;
    
    
    public int FromStatus;
    public int FromLoginType;
    public int Ret;
}
