/*
 * Two int mode values: RUNNGING_MODE is 0 and BACKGROUND_MODE is 1.
 */
package cn.calnotra.im.constant;

public class ImRuntimeModeConstant {
	public static final int RUNNGING_MODE           = 0;
	public static final int BACKGROUND_MODE         = 1;
	
	
}
