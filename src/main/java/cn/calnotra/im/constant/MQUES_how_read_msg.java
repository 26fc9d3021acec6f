/*
 * Four single-bit read options that can be ORed together; from_begin with include_begin gives 1 |
 * 4 = 5.
 */
package cn.calnotra.im.constant;

public class MQUES_how_read_msg {
	public static final int e_how_MQUES_read_msg_from_begin    = (1 << 0);
	public static final int e_how_MQUES_read_msg_from_end      = (1 << 1);
	public static final int e_how_MQUES_read_msg_include_begin = (1 << 2);
	public static final int e_how_MQUES_read_msg_include_end   = (1 << 3);
}
