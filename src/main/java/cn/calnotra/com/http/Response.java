package cn.calnotra.com.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to one request of HttpBaseClient; its body is read once.
 */
public class Response {

	private final HttpResponse mResponse;
	private String mText;

	public Response(HttpResponse response, HttpUriRequest request) {
		mResponse = response;
	}

	public String asString() throws HttpException {
		if (mText == null) {
			try {
				mText = mResponse.getEntity() == null ? "" : EntityUtils.toString(mResponse.getEntity(), "UTF-8");
			} catch (IOException e) {
				throw new HttpException(e.getMessage(), e);
			}
		}
		return mText;
	}

	/** The body as JSON; null when the body is empty. */
	public JSONObject asJSONObject() throws HttpException {
		String text = asString();
		if (text.trim().length() == 0) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new HttpException(e.getMessage(), e);
		}
	}
}
