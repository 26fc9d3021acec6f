/*
 * Compares the server's enterprise versions with those stored locally. It deletes local data for
 * enterprises the server dropped or that must be loaded again, and returns the enterprises still
 * to download. A null or empty server list clears all organization data and returns null.
 */
package cn.calnotra.manager;

import cn.calnotra.bean.OrgVersionBean;
import cn.calnotra.service.thrift.vo.OrgVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrganizationLoadCheckVersion {
	/**
	 * 加载上次未完成的企业
	 * @param list_org  从服务器返回来的最新的企业列表
	 */
	public static List<OrgVersionBean> checkLocalOrgversionAndDb(List<OrgVersion> list_org,List<OrgVersionBean> list_org_old)
	{
		List<OrgVersionBean> list_needUpdate = null;
		if(list_org==null||list_org.size()<1)
		{
			//当前服务器的数据为空，需要删除本地与该企业所有的有关关系
			OrganizationDbManager.deleteAllOrgDb();
			return null;
		}
		else
		{
			/**
			 * 1.找出服务器上更新了版本的企业列表，包含新增和更新的两部分
			 * 2.删除掉被删除企业相关的DB数据
			 * 3.对于版本有更新的企业，需要判断是否下载完成，如下
			 */
			Map<Long,Integer> maps_id_version = new HashMap<Long, Integer>();
			Map<Long,Integer> maps_id_oldversion = new HashMap<Long, Integer>();
			for(OrgVersion orgVersion:list_org)
			{
				maps_id_version.put(orgVersion.getEnterId(), orgVersion.getVersion());
			}
			/**
			 * list_org_old存储的是本地数据库中的版本数据
			 */
			for(OrgVersionBean orgVersion:list_org_old)
			{
				maps_id_oldversion.put(orgVersion.entid, orgVersion.version);
			}
			
			
			for(OrgVersionBean orgVersionBeanOld: list_org_old)
			{
				//该企业在服务器上是否被删除
				if(!maps_id_version.containsKey(orgVersionBeanOld.entid))
				{
					//DB中的企业信息在服务器上已被删除
					OrganizationDbManager.deleteOneEnterRelationDb(orgVersionBeanOld.entid);
				}
				else
				{
					
					if(maps_id_version.containsKey(orgVersionBeanOld.entid))
					{
						//DB中的企业信息版本没有变化并且下载完成
						if(maps_id_version.get(orgVersionBeanOld.entid)<=orgVersionBeanOld.version&&orgVersionBeanOld.isFinish())
						{
							maps_id_version.remove(orgVersionBeanOld.entid);
						}
						else
						{
							//删除该更新版本下载过程中，原有的数据
							OrganizationDbManager.deleteOneEnterRelationDb(orgVersionBeanOld.entid);
						}
					}
				}
			}
			list_needUpdate = new ArrayList<OrgVersionBean>();
			Iterator<Long> itor = maps_id_version.keySet().iterator();
			 while(itor.hasNext()){
			 //迭代取出key
			 	Long strKey = itor.next();
			 	OrgVersionBean orgVersionBean = new OrgVersionBean();
			 	orgVersionBean.entid = strKey;
			 	// An enterprise already stored locally keeps its old local version, and a new one
			 	// takes the server version. For example, local 3 and server 4 give version 3.
			 	if(maps_id_oldversion.containsKey(strKey))
			 	{
			 		orgVersionBean.version = maps_id_oldversion.get(strKey);
			 	}
			 	else
			 	{
			 		orgVersionBean.version = maps_id_version.get(strKey);
			 	}
			 	list_needUpdate.add(orgVersionBean);
			 }
		}
		return list_needUpdate;
	}
}
