/*
 * Queries and clears unread push messages through the embedded service's "service" endpoint, with
 * type messagePush and a subType naming the action. Both operations take an optional msgType
 * filter, added only when non-empty, and return the RequestHandle so callers can cancel the
 * request.
 */
package cn.calnotra.com;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.com.base.SupportApi;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获取推送消息列表
 */
public class PushMessageCom extends SupportApi {

	public static final String UNREADMESSAGE = "service?type=messagePush&token=%s&subType=getUnreadMessages";
	
	public static RequestHandle getUnReadMessage(boolean isAsyn,TextHttpResponseHandler listener){
		// Delegates with "" as msgType, so the isEmpty check skips the msgType parameter.
		return getUnReadMessage(isAsyn,"",listener);
	}

	public static RequestHandle setAllReadMessageByType(String msgType, TextHttpResponseHandler listener){
		RequestParams params = builderRequestParams();
		params.put("type", "messagePush");
		params.put("subType", "setMsgTypeRead");
		params.put("token", AotImCom.getInstance().getToken());
		if(!TextUtil.isEmpty(msgType))
		{
			params.put("msgType",msgType);
		}
		String url = SharePrefs.getSimbaEmbededUrl() + "service";
		return mAsyncHttpClient.get(SimbaApplication.mContext, url, builderHeader(), params, listener);
	}
	
	public static RequestHandle setAllReadMessageByType(String msgType){

		// The handler does nothing on success or failure, so only the returned handle remains, for
		// cancelling.
		return setAllReadMessageByType(msgType, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int paramInt, Header[] paramArrayOfHeader,
					String paramString, Throwable paramThrowable) {
			}

			@Override
			public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
					String paramString) {
			}
			
		});
	}
	
	public static RequestHandle getUnReadMessage(boolean isAsyn,String msgType,TextHttpResponseHandler listener){
		RequestParams params = builderRequestParams();
		params.put("type", "messagePush");
		params.put("subType", "getUnreadMessages");
		params.put("token", AotImCom.getInstance().getToken());
		if(!TextUtil.isEmpty(msgType))
		{
			params.put("msgType",msgType);
		}
		String url = SharePrefs.getSimbaEmbededUrl() + "service";
		initHttpClient();
		// isAsyn picks the client. The async one returns at once and calls the listener later,
		// while the sync one blocks and runs the listener on the calling thread before returning.
		if(isAsyn)
		{
			return mAsyncHttpClient.get(SimbaApplication.mContext, url, builderHeader(), params, listener);
		}
		else
		{
			return mSyncHttpClient.get(SimbaApplication.mContext, url, builderHeader(), params, listener);
		}
	}
}
