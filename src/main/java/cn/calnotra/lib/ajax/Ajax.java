/*
 * Runs one HTTP request off the main thread or on the caller's thread, turns the JSON answer into
 * a model, and hands it to the success or error listener. Callers set the data, parser and
 * listeners, then call send or sendSyn. fetch builds the URL or form body and reads the answer,
 * execute parses it, and a Runnable delivers the result. The cancel flag is checked only at
 * delivery, so a cancelled request still finishes its network work but calls no listener.
 */
package cn.calnotra.lib.ajax;

import android.os.Handler;
import android.os.Looper;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.lib.base.ModelParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One HTTP request of the screens: its data, its parser and its listeners. The answer is JSON;
 * the parser turns it into a model, which goes to the success listener. A failed connection, an
 * HTTP error or an answer that is no JSON goes to the error listener.
 */
public class Ajax {

	/**
	 * Bound to the main looper, so posted deliveries run on the UI thread whichever pool thread
	 * finished the request.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Used for both the connect and the read timeout, so a stalled server fails after about 15
	 * seconds per phase.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final String mUrl;
	private final boolean mPost;
	/**
	 * Keeps insertion order, so parameters appear in the query or body in the order setData was
	 * called; setting a key again replaces its value in place.
	 */
	private final Map<String, Object> mData = new LinkedHashMap<String, Object>();
	private OnSuccessListener mOnSuccessListener;
	private OnErrorListener mOnErrorListener;
	private ModelParser mParser;
	private int mId;
	private Object mTag;
	/**
	 * Volatile because cancel is usually called on the main thread while sendSyn's delivery may
	 * read it on another thread.
	 */
	private volatile boolean mCancelled;

	public Ajax(String url, boolean post) {
		mUrl = url;
		mPost = post;
	}

	public void setData(String key, Object value) {
		mData.put(key, value);
	}

	public void setOnSuccessListener(OnSuccessListener listener) {
		mOnSuccessListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setParser(ModelParser parser) {
		mParser = parser;
	}

	public ModelParser getParser() {
		return mParser;
	}

	public void setId(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	/** Sends in the background; the listeners run on the main thread. */
	public void send() {
		// Cleared on each send, so a request cancelled earlier delivers again when it is sent
		// anew.
		mCancelled = false;
		SimbaApplication.simbaThreadpool.execute(new Runnable() {
			@Override
			public void run() {
				execute(true);
			}
		});
	}

	/** Sends on the calling thread; the listeners have run when it returns. */
	public void sendSyn() {
		mCancelled = false;
		execute(false);
	}

	/** No listener is called for this request any more. */
	public void cancel() {
		mCancelled = true;
	}

	public void abort() {
		cancel();
	}

	/**
	 * Any exception from the network, the JSON constructor or the parser marks the request failed;
	 * with no parser the raw JSONObject is the model. A parser that returns null without throwing,
	 * such as one for a non-success code, still reaches the success listener with null.
	 */
	private void execute(boolean onMainThread) {
		Object model = null;
		boolean failed = false;
		try {
			JSONObject json = new JSONObject(fetch());
			model = mParser == null ? json : mParser.parse(json);
		} catch (Exception e) {
			failed = true;
		}
		final Object result = model;
		final boolean error = failed;
		Runnable deliver = new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				// Checked when delivery runs, not before fetching, so cancelling after the answer
				// is posted but before the main thread runs it still silences both listeners.
				if (mCancelled) {
					return;
				}
				Response response = new Response(Ajax.this);
				if (error) {
					if (mOnErrorListener != null) {
						mOnErrorListener.onError(Ajax.this, response);
					}
				} else if (mOnSuccessListener != null) {
					mOnSuccessListener.onSuccess(result, response);
				}
			}
		};
		if (onMainThread) {
			MAIN.post(deliver);
		} else {
			deliver.run();
		}
	}

	private String fetch() throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> entry : mData.entrySet()) {
			if (entry.getValue() != null) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		String url = mPost || query.length() == 0 ? mUrl : mUrl + (mUrl.contains("?") ? "&" : "?") + query;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			if (mPost) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 throws, which execute turns into an error-listener call;
			// the finally block still disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
