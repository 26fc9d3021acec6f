package cn.calnotra.activitys.event;

/**
 * 通讯录初始化完成传递的信息
 */
public class InitContactData
{
}
