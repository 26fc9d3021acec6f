package cn.calnotra.activitys.event;

/**
 * 我的设备的在线状态已更新
 */
public class RefreshMyDeviceEvent {
}
