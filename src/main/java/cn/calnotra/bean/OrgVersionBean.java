/*
 * Tracks the organization-structure version for one enterprise, using -1 to mean all versions or
 * all enterprises, along with load and download-finished flags. Two beans are equal when their
 * entid matches, whatever their versions, so a set holds at most one version per enterprise.
 */
package cn.calnotra.bean;

/**
 * 组织架构版本信息
 */
public class OrgVersionBean
{

	/** 所有组织架构版本 */
	public static final int VERSION_ALL = -1;

	/** 适用全部公司 */
	public static final long ENTERID_ALL = -1;

	/** 当前版本 */
	public int version = VERSION_ALL;

	/** 显示加载 */
	public boolean showLoad = false;

	public long entid = ENTERID_ALL;
	
	/** 下载完成 */
	public int downLoadFinish = 0;
	
	
	public void initForAll()
	{
		this.version = VERSION_ALL;
		this.entid = ENTERID_ALL;
	}

	
	/** 设置下载完成 */
	public void setDownLoadFinish(boolean isFinish)
	{
		if(isFinish) {
			this.downLoadFinish = 1;
		}
		else {
			this.downLoadFinish = 0;
		}
    }
	
	/** 是否下载完成 */
	public boolean isFinish()
	{
		return 1 == this.downLoadFinish;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o != null && (o instanceof OrgVersionBean))
		{
			OrgVersionBean other = (OrgVersionBean) o;
			if (other.entid == this.entid) { return true; }
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return (int) (this.entid ^ (this.entid >>> 32));
	}

	/**
	 * 和另一个版本实体对比谁的版本号更大
	 * 
	 * @param orgVersionBean
	 */
	public boolean isBigThan(OrgVersionBean orgVersionBean)
	{
		// 说明原来不存在这个版本
		if (null == orgVersionBean) { return true; }

		// 当前版本更新
		if (this.version > orgVersionBean.version) { return true; }

		// A version equal to the other's does not count as bigger: 3 against 3 gives false.
		return false;
	}
}
