/*
 * Hands out reusable DepartRelationBean instances by a cursor over a list that getObject grows in
 * batches; resetObjects rewinds the cursor so the same instances are handed out again, and clear
 * also drops them.
 */
package cn.calnotra.pool;

import cn.calnotra.bean.DepartRelationBean;

import java.util.LinkedList;
import java.util.List;

public class DepartRelationBeanPool {

	private List<DepartRelationBean> list = new LinkedList<DepartRelationBean>();;
	private int currentIndex = 0;

	private int step = 500;

	public DepartRelationBean getObject() {
		DepartRelationBean object = null;

		createObjects();

		if (currentIndex < list.size()) {
			object = list.get(currentIndex);
			currentIndex++;

		}

		if (object == null)
			object = new DepartRelationBean();
		return object;
	}

	private void createObjects() {
		if (currentIndex >= list.size()) {
			// The bound is inclusive, so each batch adds step + 1 beans: 501 with step at 500.
			for (int i = 0; i <= step; i++)
				list.add(new DepartRelationBean());
		}
	}

	public void resetObjects() {
		currentIndex = 0;
	}

	public void clear() {
		currentIndex = 0;
		list.clear();
	}
}
