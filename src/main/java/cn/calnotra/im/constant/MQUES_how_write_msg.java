/*
 * Two single-bit write order options: normal is 1 and reverse is 2.
 */
package cn.calnotra.im.constant;

public class MQUES_how_write_msg {
	public static final int e_MQUES_how_write_msg_normal_order  = (1 << 0);
	public static final int e_MQUES_how_write_msg_reverse_order = (1 << 1);
}
