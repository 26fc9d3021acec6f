package cn.calnotra.activitys.event;

/**
 * 用户信息已更新
 */
public class UserStatusEvent {
}
