package cn.calnotra.com;

import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.PushMsgObserver;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;

import com.loopj.android.http.TextHttpResponseHandler;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求推送消息
 */
public class PushMessageQuery {

	protected static final String TAG = PushMessageQuery.class.getName();
	
	private static volatile PushMessageQuery instance;
	
	/**
	 * Guards only the untyped poll; requests that carry a msgType never set or clear it.
	 */
	private AtomicBoolean running = new AtomicBoolean(false);
	
	private PushMessageQuery(){
	}
	
	public static PushMessageQuery getInstance(){
		if(instance == null){
			synchronized (PushMessageQuery.class) {
				if(instance == null){
					instance = new PushMessageQuery();
				}
			}
		}
		return instance;
	}
	
    /**
     * Starts an untyped poll unless one is already running. The flag is cleared by that request's
     * success or failure callback.
     */
    public void getUnReadMsg(boolean isAsyn){
    	if(!running.get()){
    		// 同步请求会在调用返回前回调并复位标志，因此须先置位
    		running.set(true);
    		getPushMsg(isAsyn,"");
    	}
    }
	
	public void getPushMsg(boolean isAsyn,final String msgType){
		getPushMsg(isAsyn,msgType,null);
	}
	
	public void getPushMsg(boolean isAsyn,final String msgType, final TextHttpResponseHandler listener){
		
		PushMessageCom.getUnReadMessage(isAsyn,msgType,new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				if(TextUtil.isEmpty(msgType)){
					PushMessageQuery.this.running.set(false);
				}
				if(listener!=null){
					listener.onFailure(arg0, arg1, arg2, arg3);
				}
				
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				SimbaLog.v(TAG, "getPushMsg:" + arg2);
				// The flag is cleared before parsing, so a JSONException below cannot leave it set
				// and block later polls.
				if(TextUtil.isEmpty(msgType)){
					PushMessageQuery.this.running.set(false);
				}
				try {
					JSONObject result = new JSONObject(arg2);
					if(result != null){
						int code = result.optInt("code");
						JSONArray messageList = JsonObjecthelper
								.getJSONArray(result, "mbUnreadMsgInfoList");
						if (messageList != null) {
							int length = messageList.length();
							for (int i = 0; i < length; i++) {
								JSONObject temp = JsonObjecthelper.getJSONObject(
										messageList, i);
								parsePushMessage(temp);
							}
							// 各界面都插入完成之后再刷新，显示
							AotImCallReceiverHandle
									.sendBroadcast(256);
							// The caller's listener is told of success only when the list is
							// present. With no list, or after a parse error, it gets no callback.
							if(listener!=null){
								listener.onSuccess(arg0, arg1, arg2);
							}
						}else{//如果没有消息，清空unread数据
							// When there is no list and the code is 201, the stored unread count
							// for this msgType is reset to 0. Any other code leaves the count as
							// it is.
							if(code == 201){
								PushMsgObserver.getInstance().putMsgCount(msgType,0);
								AotImCallReceiverHandle
								.sendBroadcast(256);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Stores the latest message of one type together with its unread count. Entries with an empty
	 * msgType are skipped entirely, count included.
	 */
	private void parsePushMessage(JSONObject temp){
		//未读消息数
		int unreadNum = JsonObjecthelper.getInt(temp, "unreadNum");
		//消息类型
		String msgType = JsonObjecthelper.getString(temp, "msgType");
		//每类消息最新消息
		JSONObject msg = JsonObjecthelper.getJSONObject(temp, "mbMsgInfo");
		//发送人手机号
		int sender_nbr = JsonObjecthelper.getInt(msg, "accNbr");
		if(!TextUtil.isEmpty(msgType)){
			
			//发送人名字
			String sender_name = JsonObjecthelper.getString(msg, "userName");
			String msgTypeUrl = JsonObjecthelper.getString(msg, "msgTypeUrl");
			String title = JsonObjecthelper.getString(msg, "title");
			long time = JsonObjecthelper.getLong(msg, "sendTimeLong");
			// Falls back to sendTime.time when sendTimeLong is missing or 0.
			if(time==0){
				time = JsonObjecthelper.getLong(JsonObjecthelper.getJSONObject(msg, "sendTime"), "time");
			}
			
			PushMsgObserver.getInstance().putMsgCount(msgType,unreadNum);
			PushMessageBean messageBean = new PushMessageBean();
			messageBean.msg_type = msgType;
			messageBean.msg_type_url = msgTypeUrl;
			messageBean.title = title;
			messageBean.time = time;
			messageBean.sender_nbr = sender_nbr;
			messageBean.sender_name = sender_name;
			
			messageBean.show = 1;
			
			// Only a type with unread messages is added to the chat contacts. Both branches store
			// the message and update the last-message cache.
			if(unreadNum>0){
				DaoFactory.getInstance().getPushMessageDao().insert(messageBean);
				ChatContactData.getInstance().replaceContact(messageBean.getContact());
				LastMsgCacheManager.getInstance().putCache(messageBean.getContact(), messageBean.getContent());
			}else{
				DaoFactory.getInstance().getPushMessageDao().insert(messageBean);
				LastMsgCacheManager.getInstance().putCache(messageBean.getContact(), messageBean.getContent());
			}
		}
		
	}
	
}
