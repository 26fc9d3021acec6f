/*
 * Names the keys under which the IM server's config holds service addresses and settings, and
 * lists them all by reflection so a caller can read every one without naming each. Every key is
 * its constant's name in lower case; for example, UPLOAD_FACEFILE_PATH reads upload_facefile_path.
 * Because getFields picks up any public static String field, a new key joins the list just by
 * being declared here.
 */
package cn.calnotra.im.constant;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keys of the service addresses and settings in the IM server's config (IMDReadServerConfigString).
 */
public class AotImUrlConstant {
	public static final String UPLOAD_FACEFILE_PATH = "upload_facefile_path";
	public static final String EOS_SERVICE_PATH = "eos_service_path";
	public static final String EMBEDED_NOTICE_SERVLET_PATH = "embeded_notice_servlet_path";
	public static final String NOTICE_URL = "notice_url";
	public static final String COMMON_UPLOAD_FILE_URL = "common_upload_file_url";
	public static final String WEB_SERVER_URL_PATH = "web_server_url_path";
	public static final String SPACE_SERVER_URL = "space_server_url";
	/**
	 * These two keys hold version settings rather than addresses, yet getFields lists them with
	 * the rest.
	 */
	public static final String ANDROID_NEW_VERSION = "android_new_version";
	public static final String ANDROID_MIN_VERSION = "android_min_version";
	public static final String COMMAN_FILE_UPLOAD_PATH = "comman_file_upload_path";
	public static final String MOBILE_APPCENTER_URL = "mobile_appcenter_url";
	public static final String VIDEO_MEETTING_URL = "video_meetting_url";
	public static final String HDCOMM_DOWNLOAD_ANDROID = "hdcomm_download_android";
	public static final String SIMBA_CONFERENCE_URL = "simba_conference_url";
	public static final String MEDIAX_URL = "mediax_url";
	public static final String FEEDBACK_SERVER_URL = "feedback_server_url";
	public static final String BUG_FEEDBACK = "bug_feedback";
	public static final String MOBILE_MAIN_TAB_ORDER = "mobile_main_tab_order";
	public static final String PC_SYNOPSIS_URL = "pc_synopsis_url";
	public static final String APPCENTER_CUSTOMIZATION_URL = "appcenter_customization_url";
	public static final String DISCOVERY_ADD_URL = "discovery_add_url";
	public static final String AOT_THRIFT_ADDR = "aot_thrift_addr";
	public static final String AOT_THRIFT_4ROAM_ADDR = "aot_thrift_4roam_addr";
	public static final String MOBILEUPLOAD_PATH_URL = "mobileupload_path_url";
	public static final String MB_SCHEDULE_URL = "mb_schedule_url";
	public static final String MB_WORK_DIARY_URL = "mb_work_diary_url";
	public static final String MB_WORK_FLOW_URL = "mb_work_flow_url";
	public static final String MB_TASK_URL = "mb_task_url";
	public static final String MB_BUG_FEEDBACK_URL = "mb_bug_feedback_url";
	public static final String MB_CHECKIN_URL = "mb_checkin_url";
	public static final String AOT_COPYRIGHT_URL = "aot_copyright_url";
	public static final String AOT_COPYRIGHT_REGORG_URL = "aot_copyright_regorg_url";
	public static final String MB_APPLICATION_URL = "mb_application_url";
	public static final String MB_APPLICATION_V2_URL = "mb_application_v2_url";
	public static final String MB_APPLICATION_NOENTER_URL = "mb_application_noenter_url";
	public static final String MB_FORGET_USERNAME_URL = "mb_forget_username_url";
	public static final String MB_BINDING_MOBILE_URL = "mb_binding_mobile_url";
	public static final String MB_UNBINDING_MOBILE_URL = "mb_unbinding_mobile_url";
	public static final String MB_AUDIOCONFERENCE_TM_URL = "mb_audioconference_tm_url";
	public static final String MB_AUDIOCONFERENCE_TM_WS_URL = "mb_audioconference_tm_ws_url";
	public static final String MB_USER_GUIDE_URL = "mb_user_guide_url";
	public static final String MB_PUSHMSG_GUIDE_URL = "mb_pushmsg_guide_url";
	public static final String STUN_PATH = "stun_path";
	public static final String VOIP_PATH = "voip_path";

	/**
	 * Every key above.
	 */
	public static List<String> getFields() {
		// The list collects the fields' values, not their names, so it holds config keys that can
		// be used directly.
		List<String> list = new ArrayList<String>();
		// Class.getFields returns only public fields, inherited ones included, in no fixed order,
		// so callers must not expect the list to follow the declaration order.
		for (Field field : AotImUrlConstant.class.getFields()) {
			// The static and String checks leave out instance fields and constants of other types;
			// all 44 fields declared here pass both checks.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				try {
					// A null receiver is allowed here because the field is static.
					list.add((String) field.get(null));
				} catch (IllegalAccessException e) {
					// A field that cannot be read is printed and left out, and the remaining keys
					// are still collected.
					e.printStackTrace();
				}
			}
		}
		// Each call builds a fresh list, so a caller that changes it affects no one else.
		return list;
	}
}
