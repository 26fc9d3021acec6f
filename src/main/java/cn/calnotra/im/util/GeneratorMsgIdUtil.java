/*
 * Builds message ids from random UUIDs with the dashes removed, giving 32 hex characters.
 */
package cn.calnotra.im.util;

import java.util.UUID;

public class GeneratorMsgIdUtil {

	/** 生成唯一的消息id */
	public static String generator() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
