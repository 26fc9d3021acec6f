/*
 * Declares insert, search-by-message-type and delete-by-business-id operations over notice
 * records.
 */
package cn.calnotra.db.dao;

import cn.calnotra.bean.NoticeBean2;

import java.util.List;

public interface NewNoticeDao {

	public void insert(NoticeBean2 noticeBean);
		
	public List<NoticeBean2> search(String msgType);

	public boolean delete(int busId);
}
