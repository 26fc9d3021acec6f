package cn.calnotra.db.dao.rxdao;

import cn.calnotra.bean.VideoMsgBody;

import rx.Observable;

/**
 * Observable-returning DAO for VideoMsgBody rows; search takes the video room id.
 */
public interface VideoMsgBodyRxDao {
    Observable<VideoMsgBody> insert(VideoMsgBody body);

    Observable<VideoMsgBody> search(String videoRoomId);
}
