/*
 * Carries one department row; parentDepartId links it to its parent and enterId to its company.
 */
package cn.calnotra.bean;

/**
 * 部门: one row of t_depart.
 */
public class DepartBean {

	public long departId;

	public long parentDepartId;

	public String departName;

	public int orderid;

	public long enterId;

	public String synopsis;

	public String pinyin;

	public String pinyin2;

	public int memberCount;
}
