/*
 * Numbers four notify modes from 0 to 3 by setting each to the previous one plus one, so inserting
 * a mode renumbers all later ones.
 */
package cn.calnotra.im.constant;

public class GroupNofityModeConstant {
	public static final int e_enotify_mode_flash_trayicon 			= 0x0;
	public static final int e_enotify_mode_auto_popup_msg 			= e_enotify_mode_flash_trayicon + 1;
	public static final int e_enotify_mode_only_show_msg_count		= e_enotify_mode_auto_popup_msg + 1;
	public static final int e_enotify_mode_reject_msg				= e_enotify_mode_only_show_msg_count + 1;
}
