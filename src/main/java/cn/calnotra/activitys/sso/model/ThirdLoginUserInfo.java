package cn.calnotra.activitys.sso.model;

/**
 * The user of a login through another account (single sign-on).
 */
public class ThirdLoginUserInfo {
}
