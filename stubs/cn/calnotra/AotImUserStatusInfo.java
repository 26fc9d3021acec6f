/*
 * Stand-in for the presence record of the native IM core library (JNI): one user's or one of my
 * devices' online state, as the core hands it out in its status lists (see AotImSvc).
 */
package cn.calnotra;

public class AotImUserStatusInfo {

	public long InnerID;
	public String Guid;
	public long LoginMode;
	public int Status;

	public boolean isOnLine() {
		return Status != 0;
	}
}
