package cn.calnotra.cache;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.db.DaoFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 企业缓存: companies by enterprise id, filled from t_company on a miss.
 */
public class CompanyCacheManager {

	private static final CompanyCacheManager instance = new CompanyCacheManager();

	private final Map<Long, CompanyBean> companies = new ConcurrentHashMap<Long, CompanyBean>();

	public static CompanyCacheManager getInstance() {
		return instance;
	}

	/** null when the company is not stored */
	public CompanyBean getCompany(long enterId) {
		CompanyBean company = companies.get(enterId);
		if (company == null) {
			company = DaoFactory.getInstance().getCompanyDao().search(enterId);
			if (company == null || company.enterId == 0) {
				return null;
			}
			companies.put(enterId, company);
		}
		return company;
	}

	/** null when the company is not stored */
	public String getCompanyName(long enterId) {
		CompanyBean company = getCompany(enterId);
		return company == null ? null : company.name;
	}
}
