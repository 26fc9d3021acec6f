package cn.calnotra.com;

import cn.calnotra.com.http.HttpCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.SharePrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Searches of the EOS service. Each returns the JSON text of what was found, or null when nothing
 * was.
 */
public class EOSCom {

	/** A user by account number or mobile. */
	public static String searchUser(String key) throws HttpException {
		return search("user", key);
	}

	/** A group by its number. */
	public static String searchExactGroup(String key) throws HttpException {
		return search("group", key);
	}

	private static String search(String type, String key) throws HttpException {
		String token = AotImCom.getInstance().getToken();
		try {
			String url = SharePrefs.getEosServiceUrl() + "?type=" + type + "&subtype=search&token=" + token + "&key=" + URLEncoder.encode(key, "utf-8");
			JSONObject json = new HttpCom(token).get(url).asJSONObject();
			JSONObject result = json == null ? null : json.optJSONObject("result");
			return result == null ? null : result.toString();
		} catch (UnsupportedEncodingException e) {
			throw new HttpException(e.getMessage(), e);
		}
	}
}
