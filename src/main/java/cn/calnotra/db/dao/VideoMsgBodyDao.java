/*
 * Defines insert and lookup by msgid for VideoMsgBody records.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.VideoMsgBody;

public interface VideoMsgBodyDao {  
      
    /**
     * 插入视频消息到数据库
     */
    public void insert(VideoMsgBody aVideoMsgBody);  
    
    public VideoMsgBody search(String msgid);  
  
}
