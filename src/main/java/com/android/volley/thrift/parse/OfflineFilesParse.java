package com.android.volley.thrift.parse;

import cn.calnotra.lib.httpinterface.offlinefile.ImOfflineFilesBean;
import cn.calnotra.service.thrift.offline.OfflineFilesResult;
import cn.calnotra.service.thrift.vo.OfflineFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a page of cloud (offline) files into the rows of the file list.
 */
public class OfflineFilesParse {

	public static List<ImOfflineFilesBean> parseOfflineMessageResult(OfflineFilesResult result) {
		List<ImOfflineFilesBean> list = new ArrayList<ImOfflineFilesBean>();
		if (result.getResult() != null) {
			for (OfflineFiles files : result.getResult()) {
				list.add(new ImOfflineFilesBean(files));
			}
		}
		return list;
	}
}
