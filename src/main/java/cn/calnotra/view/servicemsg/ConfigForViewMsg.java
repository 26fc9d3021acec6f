/*
 * Works out the width for wide message images and opens a message's detail page in a web view.
 * When the message is still unread and the network is available, it also marks the message read,
 * first remotely and then locally. The single-message overload skips opening the page when the
 * detail URL is empty. The subcontent overload always opens the page and decides read state from
 * the parent flag copied onto the subcontent.
 */
package cn.calnotra.view.servicemsg;

import android.content.Context;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.PushMsgSetReadCache;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgInfo;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgSubcontent;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;

/**
 * 
 * 
 * 参看ViewMsg的使用
 * 
 * 
 *
 */
public class ConfigForViewMsg {
	
	private static final int marginTotalWidth=30;
	private static final int padingTotalWidth=20;
	/**
	 * Fifty units are taken off the screen width; for example, a screen width of 1080 gives an
	 * image width of 1030.
	 */
	private static final int cutWidth=marginTotalWidth+padingTotalWidth;
	
	public static int getBigImgWidth() {
		return UIUtils.getScreenWidth(SimbaApplication.mContext)-cutWidth;
	}
	
	public static void toReadDetail(Context context,MbMsgInfo bean) {
		if (!TextUtil.isEmpty(bean.getDetailUrl()))
			ActivityUtil.toWebViewActivityAppendToken(context, bean.getDetailUrl());
		
		// Offline taps still open the page but leave the message unread, so it can be marked on a
		// later tap.
		if (!bean.isRead() && NetWorkUtils.isAvailable(context)) {
			PushMsgSetReadCache.getInstance().sendRemoteRead(bean.getMsgId(), bean.getMsgType(), bean);
			PushMsgSetReadCache.getInstance().setLocalRead(bean);
		}
	}
	
	public static void toReadDetail(Context context,MbMsgSubcontent bean,MbMsgInfo msgInfo) {
		ActivityUtil.toWebViewActivityAppendToken(context, bean.getDetailUrl());
		// parentStatus is a snapshot of the parent's isRead taken when ViewMsgMore bound the row;
		// the remote call pairs the subcontent's id with the parent's type.
		if (!bean.parentStatus && NetWorkUtils.isAvailable(context)) {
			PushMsgSetReadCache.getInstance().sendRemoteRead(bean.getMsgId(), msgInfo.getMsgType(), msgInfo);
			PushMsgSetReadCache.getInstance().setLocalRead(msgInfo);
		}
	}

}
