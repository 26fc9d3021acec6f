package cn.calnotra.com.base;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.MD5Util;
import cn.calnotra.util.PackUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Base of the plain-HTTP service calls: the shared clients (android-async-http), the request
 * parameters and the signed headers every request carries.
 */
public class SupportApi {

	protected static AsyncHttpClient mAsyncHttpClient;
	protected static SyncHttpClient mSyncHttpClient;

	static {
		initHttpClient();
	}

	public static synchronized void initHttpClient() {
		if (mAsyncHttpClient == null) {
			mAsyncHttpClient = new AsyncHttpClient();
			mSyncHttpClient = new SyncHttpClient();
		}
	}

	public static RequestParams builderRequestParams() {
		return new RequestParams();
	}

	/** token, timestamp, version, user-agent and valid-code, as HttpBaseClient sends them. */
	public static Header[] builderHeader() {
		String timestamp = System.currentTimeMillis() + "";
		String version = PackUtils.getVersionName(SimbaApplication.mContext);
		String md5 = MD5Util.generate(String.format("%s::%s::%s", "YOUR_VALID_CODE_SALT", timestamp, version));
		return new Header[] { new BasicHeader("token", AotImCom.getInstance().getToken()), new BasicHeader("timestamp", timestamp),
				new BasicHeader("version", version), new BasicHeader("user-agent", "Simba::android::client"), new BasicHeader("valid-code", md5) };
	}
}
