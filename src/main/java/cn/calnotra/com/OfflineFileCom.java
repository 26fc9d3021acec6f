/*
 * Asks the embedded service whether an offline file with the given id exists, sending type
 * isFileExsit and the token to the DownFile path.
 */
package cn.calnotra.com;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.com.base.SupportApi;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.SharePrefs;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class OfflineFileCom extends SupportApi {

	public static final String path = "DownFile";
	public static void isOfflineFileExsit(long id,TextHttpResponseHandler listener){
		RequestParams params = builderRequestParams();
		params.put("type", "isFileExsit");
		params.put("token", AotImCom.getInstance().getToken());
		params.put("id", id+"");
		
		String url = SharePrefs.getSimbaEmbededUrl() + path;
		// Uses the sync client, so the call blocks, and the listener runs before it returns.
		mSyncHttpClient.get(SimbaApplication.mContext, url, builderHeader(), params, listener);
	}
}
