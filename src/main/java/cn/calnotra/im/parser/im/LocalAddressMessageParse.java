/*
 * Reads a shared location's title, address, latitude and longitude. doParse makes a type 4 message
 * and also inserts a LocationMsgBodyBean keyed by the message id through the location DAO, while
 * parseMessage builds a LOCAL_TYPE roaming entry without touching the database.
 */
package cn.calnotra.im.parser.im;

import cn.calnotra.bean.LocationMsgBodyBean;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocalAddressMessageParse extends AbstractImMessageParser
{
	@Override
	protected void doParse(List<SimbaChatMessage> lst)
	{
		SimbaChatMessage chatMsg = obtainMessage(event);
		if (chatMsg == null)
		{
			return;
		}
		chatMsg.mMsgType = 4;
		String title = json.optString("title");
		String address = json.optString("address");
		// optDouble yields NaN for a missing key, and casting NaN to int gives 0 below.
		double lat = json.optDouble("lat");
		double lng = json.optDouble("lng");

		LocationMsgBodyBean location = new LocationMsgBodyBean();
		location.address = address;
		location.title = title;
		// Degrees are stored as int millionths, truncated toward zero; 31.5 becomes 31500000.
		location.mLatitude = (int) (lat * 1E6);
		location.mLongitude = (int) (lng * 1E6);
		// The stored row takes the chat message's id as its key.
		location.id = chatMsg.id;
		DaoFactory.getInstance().getLocationDao().insert(location); // 插入到数据库

		chatMsg.mLatitude = location.mLatitude;
		chatMsg.mLongitude = location.mLongitude;

		// Address and title are joined with no separator.
		chatMsg.mContent = location.address + location.title;
		lst.add(chatMsg);
	}

	@Override
	public List<RoamingMessageBean> parseMessage(
			OfflineMessageInfo offlineMessageInfo, JSONObject messageJSON,int page)
	{
		RoamingMessageBean roamingMessageInfo = new RoamingMessageBean(offlineMessageInfo,page);
		roamingMessageInfo.msgType = RoamingMessageBean.LOCAL_TYPE;
		String title = messageJSON.optString("title");
		String address = messageJSON.optString("address");
		double lat = messageJSON.optDouble("lat");
		double lng = messageJSON.optDouble("lng");
		// Roaming entries keep the raw degree values, not the scaled ints.
		roamingMessageInfo.mLatitude = lat;
		roamingMessageInfo.mLongitude = lng;
		roamingMessageInfo.mContent = address + title;
		List<RoamingMessageBean> lst = new ArrayList<RoamingMessageBean>(1);
		lst.add(roamingMessageInfo);

		return lst;

	}

}
