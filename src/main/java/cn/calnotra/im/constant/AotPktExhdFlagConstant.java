/*
 * Defines ten single-bit packet flags, 0x0001 through 0x0200, that combine by bitwise OR into one
 * flags word, plus two tests that each check one bit of such a word.
 */
package cn.calnotra.im.constant;

public class AotPktExhdFlagConstant {
	
	public static final int AOT_PEF_RESPONSE							= 0x0001;
	
	public static final int AOT_PEF_SAVE_TO_DB						    = 0x0002;
	
	public static final int AOT_PEF_OFFLINE_MSG 						= 0x0004;
	
	public static final int AOT_PEF_NEED_CONFIRM_RECEIPT				= 0x0008;
	
	public static final int AOT_PEF_CONFIRM_RECEIPT_ACK					= 0x0010;
	
	public static final int AOT_PEF_NEED_SET_ACTIVE_CNN					= 0x0020;
	
	public static final int AOT_PEF_MY_DEVICE_CC_MSG					= 0x0040;
	
	public static final int AOT_PEF_MQUES_SYNC_MSG						= 0x0080;
	
	public static final int AOT_PEF_S2S_NEED_CONFIRM_RECEIPT			= 0x0100; 
	public static final int AOT_PEF_S2S_CONFIRM_RECEIPT_ACK				= 0x0200;
	
	/**
	 * Masks the word with 0x0080, widening the int flag to long. A word of 0x0084 gives true and 0
	 * gives false.
	 */
	public static boolean is_sync_msg(long pef_flags) {
		if (0!=(AOT_PEF_MQUES_SYNC_MSG & pef_flags)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Runs the same test on bit 0x0004. A word of 0x0084 also returns true here, since one word
	 * can carry both bits.
	 */
	public static boolean is_offline_msg(long pef_flags) {
		if (0!=(AOT_PEF_OFFLINE_MSG & pef_flags)) {
			return true;
		} else {
			return false;
		}
	}
}
