package cn.calnotra.db.dao;

import cn.calnotra.bean.SimbaChatMessage;

import java.util.List;

/**
 * dao for chatmessage
 * 
 */
public interface SimbaChatMessageDao {

    public void insert ( SimbaChatMessage aChatMessage );

    /**
     * Looks up one message by its string id.
     */
    public SimbaChatMessage searchByMsgid ( String pushid );

    public int searchCount ( long userid, long contactid, int contacttype );

    /**
     * 查询会话数据
     * 
     * @param userid
     * @param contactid
     * @param contacttype
     * @param msgSubtype
     * @return
     */
    public int searchCountByMsgType ( long userid, long contactid, int contacttype, int msgSubtype );

    /**
     * 查询上次滑出聊天对话框时，新消息的条数
     * 
     * @param userid
     * @param contactid
     * @param contacttype
     * @return
     */
    public int searchCountByLast ( long userid, long contactid, int contacttype );

    /**
     * Same arguments as searchLastSingleMsg. Both return one message for the user, contact and
     * type triple.
     */
    public SimbaChatMessage searchLastMsg ( long userid, long contactid, int contacttype );

    // 查询图片数据
    public String[] searchImageUrlMsgType ( long userid, long contactid, int type, int subType );

    /**
     * 获取上一页聊天记录数据
     * 
     * @param userid
     * @param contactid
     * @param contacttype
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public List<SimbaChatMessage> search ( long userid, long contactid, int contacttype, int pageIndex, int pageSize );

    /**
     * 获取最后一页聊天记录数据
     * 
     * @param userid
     * @param contactid
     * @param contacttype
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public List<SimbaChatMessage> searchLastMsg ( long userid, long contactid, int contacttype, int pageIndex, int pageSize );

    public SimbaChatMessage search ( long userid, long contactid, int contacttype, String msgId );

    // 按消息id及时间查询消息
    public SimbaChatMessage search ( long userid, long contactid, int contacttype, String msgId, long time );

    /**
     * Deletes by contact id and type only, without the user id that the searches take.
     */
    public void delete ( long contactid, int contacttype );

    public void delete ( String msgid );

    public void inserts ( List<SimbaChatMessage> list );

    /**
     * 删除没有视频内容的视频消息
     */
    public void deleteEmptyVideoMsg ();

    /**
     * 修改文件消息的发送状态
     */
    public void updateMsgSendStatus ( int id, int sendstate );

    /**
     * 修改图片消息的发送状态
     */
    public void updateImageMsgSendStatus ( int id, int sendstate );

    /**
     * 修改语音消息的读取状态
     */
    public void updateAudioMsgIsShow ( long userid, long contactid, int contacttype );

    /**
     * 将所有没读的语音全部改为已读，修改图片消息显示状态
     */
    public void updateAllMsgIsShow ();

    /**
     * 修改消息显示状态
     */
    public void updateMsgIsShow ( long userid, long contactid, int contacttype );

    /**
     * 修改消息（状态，路径大小等）
     */
    public void updateMsg ( SimbaChatMessage aChatMessage );

    /**
     * 查询没读的语音
     * 
     * @param isShow
     * @return
     */
    public List<SimbaChatMessage> searchByShow ( int isShow );

    public SimbaChatMessage searchLastSingleMsg ( long userid, long contactid, int contacttype );

    /**
     * 删除所有聊天记录
     */
    public boolean deleteAllChatRecords ();
}
