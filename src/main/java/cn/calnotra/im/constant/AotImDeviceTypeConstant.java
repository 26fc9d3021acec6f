/*
 * Names values 0 to 3 for the AOT_STDI_SEND_TO_ target choices, with -1 reserved for
 * AOT_STDI_SEND_TO_UNKNOWN.
 */
package cn.calnotra.im.constant;

public class AotImDeviceTypeConstant {
	public static final int	 AOT_STDI_SEND_TO_ACTIVE_DEVICE 				= 0; 
	public static final int	 AOT_STDI_SEND_TO_ALL_DEVICE 					= 1;
	public static final int	 AOT_STDI_SEND_TO_WHITH_GUID 					= 2;
	
	public static final int	 AOT_STDI_SEND_TO_WITH_DEVICE_TYPE				= 3;
	
	
	public static final int	 AOT_STDI_SEND_TO_UNKNOWN 						= -1;
	
}
