package cn.calnotra.db.dao;

import cn.calnotra.bean.OfflineFileBean;

/**
 * 离线文件消息的文件信息 (t_offlinefile), by message id.
 */
public interface OfflineFileDao {

	public void insert(OfflineFileBean offlineFile);

	public OfflineFileBean search(String msgid);
}
