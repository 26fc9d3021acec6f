package cn.calnotra.bean;

public class UaceViewDepartment {
	/** 发送部门消息 */
	public static final int UaceSendDepartmentMessage = 1;
	/** 查看 */
	public static final int UaceViewDepartment = 2;
	/** 创建最近联系人 */
	public static final int TataCreateGroup = 3;

	/**
	 * Holds one of the three constants above.
	 */
	public int type;// 1 发送部门消息 2 查看 （from topic list）3 创建最近联系人
	public long enterid;
	public String obj;
	public int objScope;
}
