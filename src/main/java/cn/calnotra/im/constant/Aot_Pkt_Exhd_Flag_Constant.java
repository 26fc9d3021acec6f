/*
 * Holds the same ten flag values as AotPktExhdFlagConstant, but these fields are not final. They
 * are therefore not compile-time constants, cannot serve as switch case labels and can be
 * reassigned at runtime.
 */
package cn.calnotra.im.constant;

public class Aot_Pkt_Exhd_Flag_Constant {
	public static int AOT_PEF_RESPONSE							= 0x0001; 
	
	public static int AOT_PEF_SAVE_TO_DB						= 0x0002; 
	public static int AOT_PEF_OFFLINE_MSG 						= 0x0004;
	
	public static int AOT_PEF_NEED_CONFIRM_RECEIPT				= 0x0008; 
	public static int AOT_PEF_CONFIRM_RECEIPT_ACK				= 0x0010;
	public static int AOT_PEF_NEED_SET_ACTIVE_CNN				= 0x0020;
	
	public static int AOT_PEF_MY_DEVICE_CC_MSG					= 0x0040; 
	public static int AOT_PEF_MQUES_SYNC_MSG					= 0x0080;
	public static int AOT_PEF_S2S_NEED_CONFIRM_RECEIPT			= 0x0100;
	
	public static int AOT_PEF_S2S_CONFIRM_RECEIPT_ACK			= 0x0200; 
	
}
