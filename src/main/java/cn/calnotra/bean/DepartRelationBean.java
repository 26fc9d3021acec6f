package cn.calnotra.bean;

/**
 * 部门成员: one row of t_departrelation.
 */
public class DepartRelationBean {

	public long departId;

	public long companyid;

	public long userid;

	public int order;

	/** 职务 */
	public String duty;
}
