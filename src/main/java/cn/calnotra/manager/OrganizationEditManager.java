/*
 * Changes the stored organisation when membership or company details change. One leaveEnter drops
 * everything stored for an enterprise; the other decides whether the departing account is the
 * current user, and for anyone else removes only that member's rows. updateOneCompanyInfo fetches
 * the company's details asynchronously and writes them into the given bean and the database.
 */
package cn.calnotra.manager;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.service.thrift.enter.EnterResult;
import cn.calnotra.service.thrift.vo.EnterInfo;

import com.android.volley.Response;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.enterservice.GetEnterInfoRequest;

/**
 * 组织架构的本地修改
 */
public class OrganizationEditManager {

	/** 离开企业: forgets the enterprise and its organisation. */
	public static void leaveEnter(long enterId) {
		DaoFactory daos = DaoFactory.getInstance();
		// Removes the company, its departments, department relations, members and stored tree
		// version, so the next tree download for it starts from version 0.
		daos.getCompanyDao().delete(enterId);
		daos.getDepartDao().deleteOneEnter(enterId);
		daos.getDepartRelationDao().deleteOneEnterRealtion(enterId);
		daos.getUnitUserInfoDao().deleteOneEnterAllUser(enterId);
		daos.getOrgVersionDao().delete(enterId);
	}

	/** The account left the enterprise: the user forgets the enterprise, another member leaves its list. */
	public static void leaveEnter(long enterId, long accNbr) {
		// Only the current user's own departure wipes the whole enterprise locally.
		if (accNbr == GlobalVarData.getInstance().getCurrentSimbaId()) {
			leaveEnter(enterId);
		} else {
			// The account number is mapped to the inner user id because relation and member rows
			// are keyed by user id.
			long userid = UserCacheManager.getInstance().getUserIdBySimbaId(accNbr);
			DaoFactory.getInstance().getDepartRelationDao().deleteOneUserOneEnter(userid, enterId);
			DaoFactory.getInstance().getUnitUserInfoDao().deleteOne(userid, enterId);
		}
	}

	/** Reads the enterprise's details from the server again and stores them. */
	public static void updateOneCompanyInfo(final CompanyBean company) {
		if (company == null) {
			return;
		}
		ThriftClient.getInstance().addRequest(new GetEnterInfoRequest(GlobalVarData.getInstance().getCurrentSimbaIdStr(), company.enterId,
				new Response.Listener<EnterResult>() {
					@Override
					public void onResponse(EnterResult response) {
						// The given bean is changed in place, so any caller still holding it sees
						// the new details; when the answer has no info nothing is changed or
						// stored.
						EnterInfo info = response.getResult();
						if (info != null) {
							company.name = info.getName();
							company.short_name = info.getShortName();
							company.domain = info.getWebsite();
							company.email = info.getEmail();
							company.tel_no = info.getTelNo();
							// Pinyin is recomputed after the name changes and before the update,
							// so stored search keys match the new name.
							company.initPinYin();
							DaoFactory.getInstance().getCompanyDao().update(company);
						}
					}
				}, null));
	}
}
