package cn.calnotra.cache;

import android.widget.AbsListView;

import cn.calnotra.bean.DepartBean;
import cn.calnotra.db.DaoFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 部门缓存: departments by id, filled from t_depart on a miss.
 */
public class DepartCacheManager {

	private static final DepartCacheManager instance = new DepartCacheManager();

	private final Map<Long, DepartBean> departs = new ConcurrentHashMap<Long, DepartBean>();

	public static DepartCacheManager getInstance() {
		return instance;
	}

	/** null when the department is not stored */
	public DepartBean getDepart(long departId) {
		DepartBean depart = departs.get(departId);
		if (depart == null) {
			depart = DaoFactory.getInstance().getDepartDao().searchDepart(departId);
			if (depart == null || depart.departId == 0) {
				return null;
			}
			departs.put(departId, depart);
		}
		return depart;
	}

	/** "" when the department is not stored */
	public String getDepartName(long departId) {
		DepartBean depart = getDepart(departId);
		return depart == null ? "" : depart.departName;
	}

	/** Adds the department and each of its parents, the top one first. */
	public static void getParentDeparts(List<DepartBean> departs, long departId) {
		DepartBean depart = getInstance().getDepart(departId);
		if (depart != null) {
			if (depart.parentDepartId != 0 && depart.parentDepartId != departId) {
				getParentDeparts(departs, depart.parentDepartId);
			}
			departs.add(depart);
		}
	}

	/** Pauses loading the rows' images while a list flings. */
	public AbsListView.OnScrollListener getPauseOnScrollListener() {
		return new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
	}
}
