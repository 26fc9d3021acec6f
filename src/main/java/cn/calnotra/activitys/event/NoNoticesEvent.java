package cn.calnotra.activitys.event;

/**
 * 通知公告已全部删除
 */
public class NoNoticesEvent {
}
