/*
 * Sends HTTP requests through Apache HttpClient and returns each reply as a Response, or throws
 * HttpException. httpRequest builds a URI with createURI and a GET, POST, PUT or DELETE with
 * createMethod, then calls the countHttpRequestFlow hook. It sets timeouts and signed headers in
 * setupHTTPConnectionParams and executes on the shared mClient with localcontext. It then wraps
 * the reply, calls countHttpResponseFlow, and lets handleResponseStatusCode reject any status
 * other than 200, 201 or 204. The token stored by setToken goes on every later request from the
 * same instance, and subclasses reuse the URI, header and status helpers for their own request
 * shapes.
 */
package cn.calnotra.com.http;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.MD5Util;
import cn.calnotra.util.PackUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class HttpBaseClient {

	protected BasicHttpContext localcontext;
	protected DefaultHttpClient mClient;

	protected static final String TAG = "HttpBaseClient";
	protected String token;
	protected static final String UTF8 = "UTF-8";
	public static final int OK = 200;
	public static final int REGISTER_OK = 201;
	/**
	 * RESULT_OK and NOT_RESULT both hold 204, so either name matches the same case in getCause and
	 * handleResponseStatusCode.
	 */
	public static final int RESULT_OK = 204;
	public static final int NOT_AUTHORIZED = 401;
	public static final int ERROR_404 = 404;
	public static final int NOT_RESULT = 204;
	public static final int AUTH_ERROR = 403;
	public static final int IPNUT_DATA_ERROR = 400;
	public static final int INTERFACE_NOT_IMPLEMENTS = 501;
	public static final int METHOND_NOT_FOUND = 405;
	/**
	 * A 10 s read timeout and a 15 s connect timeout, applied to each request's own params in
	 * setupHTTPConnectionParams rather than to the client.
	 */
	protected static final int SOCKET_TIMEOUT_MS = 10000;
	protected static final int CONNECTION_TIMEOUT_MS = 15000;
	public static final int RETRIEVE_LIMIT = 20;
	
	public static final int RETRIED_TIME = 0;

	/**
	 * Retry policy for I/O failures: with RETRIED_TIME at 0, the first check is true for any
	 * executionCount of 0 or more, so it returns false before the exception type or request kind
	 * is looked at.
	 */
	protected HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			// Do not retry if over max retry count
			if (executionCount >= RETRIED_TIME) {
				return false;
			}
			// Retry if the server dropped connection on us
			if (exception instanceof NoHttpResponseException) {
				return true;
			}
			// Do not retry on SSL handshake exception
			if (exception instanceof SSLHandshakeException) {
				return false;
			}
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			// Requests that carry a body (POST, PUT) are treated as non-idempotent and get false;
			// requests without a body get true.
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				// Retry if the request is considered idempotent
				return true;
			}
			return false;
		}
	};

	public HttpBaseClient() {
		// mClient must exist before any httpRequest call, so the constructor builds it;
		// prepareHttpClient is protected and can be overridden to build a different client.
		prepareHttpClient();
	}

	public void setProxy(String host, int port, String scheme) {
		new HttpHost(host, port, scheme);
	}

	protected void prepareHttpClient() {
		mClient = new DefaultHttpClient();
	}

	public Response httpRequest(String url, String httpMethod,
			Map<String, String> params) throws HttpException {
		return httpRequest(url, null, httpMethod, params, null);
	}

	public Response httpRequest(String url, JSONObject json,
			String httpMethod, Map<String, String> headers) throws HttpException {
		return httpRequest(url, json, httpMethod, null, headers);
	}

	/**
	 * Full form: json and params both feed the POST body (see createMethod), and headers are
	 * applied after the signed default headers.
	 */
	public Response httpRequest(String url, JSONObject json,
			String httpMethod, Map<String, String> params,
			Map<String, String> headers) throws HttpException {
		URI uri = createURI(url);
		HttpResponse response = null;
		Response res = null;
		HttpUriRequest method = createMethod(httpMethod, uri, json, params);
		// The request hook runs before timeouts and headers are set, so it sees the method as
		// createMethod built it.
		countHttpRequestFlow(method);
		setupHTTPConnectionParams(method, headers);
		try {
			response = mClient.execute(method, localcontext);
			res = new Response(response, method);
			countHttpResponseFlow(response);
		} catch (SocketTimeoutException e) {
			
			throw new HttpException(e.getMessage(), e);
		} catch (ClientProtocolException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (RuntimeException e) {
			// ignored; a missing response is reported below
		}

		// A RuntimeException from execute is swallowed above and leaves response null, so it is
		// reported here as "response is null".
		if (response == null) {
			throw new HttpException("response is null");
		}
		
		// do something depending on the response
		int statusCode = response.getStatusLine().getStatusCode();
		// Throws for any status other than 200, 201 or 204, so a returned Response always had one
		// of those codes.
		handleResponseStatusCode(statusCode, res);

		return res;

	}
	
	/**
	 * Empty hooks for subclasses; the response hook runs after the Response wrap and before the
	 * status check.
	 */
	public void countHttpRequestFlow(HttpUriRequest request) {
	}
	
	public void countHttpResponseFlow(HttpResponse response) {
	}

	/**
	 * A URISyntaxException becomes an HttpException with a fixed message and without the original
	 * cause.
	 */
	protected URI createURI(String url) throws HttpException {
		try {
			URI uri = new URI(url);
			return uri;
		} catch (URISyntaxException e) {
			throw new HttpException("Invalid URL.");
		}

	}

	protected void setupHTTPConnectionParams(HttpUriRequest method,
			Map<String, String> headers) {

		HttpConnectionParams.setConnectionTimeout(method.getParams(),
				CONNECTION_TIMEOUT_MS);
		HttpConnectionParams
				.setSoTimeout(method.getParams(), SOCKET_TIMEOUT_MS);
		// Accepting gzip encoding for compression
		method.setHeader("Accept-Encoding", "gzip, deflate");
		// token is whatever setToken last stored, and the same value is sent on every request from
		// this instance.
		method.setHeader("token", token);
		String timestamp = System.currentTimeMillis() + "";
		String version = PackUtils.getVersionName(SimbaApplication.mContext);
		method.setHeader("timestamp", timestamp);
		method.setHeader("version", version);
		method.setHeader("user-agent", "Simba::android::client");
		// valid-code is the MD5 of the salt literal, the millisecond timestamp and the version
		// joined by "::", so with timestamp 12345 and version 2.1 the hashed text ends in
		// "::12345::2.1".
		String md5 = MD5Util.generate(String.format("%s::%s::%s", "YOUR_VALID_CODE_SALT", timestamp, version));
		method.setHeader("valid-code", md5);
		// Setting custom headers
		if (headers != null && headers.size() > 0) {
			Set<Entry<String, String>> set = headers.entrySet();
			Entry<String, String> entry; 
			for (Iterator<Entry<String, String>> i = set.iterator(); i
					.hasNext();) {
				entry = i.next();
				method.setHeader(entry.getKey(), entry.getValue());
			}
		}
	}

	
	/**
	 * httpMethod must be non-null; POST and DELETE match in any case, PUT only as exactly "PUT",
	 * and any other value, including "put", builds a GET; json and params are ignored for GET and
	 * DELETE.
	 */
	protected HttpUriRequest createMethod(String httpMethod, URI uri,
			JSONObject json, Map<String, String> params) throws HttpException {
		HttpUriRequest method = null;
		if (httpMethod.equalsIgnoreCase("POST")) {
			HttpPost post = new HttpPost(uri);
			if (json != null) {

				try {

					StringEntity se = new StringEntity(json.toString(),HTTP.UTF_8);
					
					se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				
					se.setContentEncoding(new BasicHeader(HTTP.CONTENT_ENCODING,
							HTTP.UTF_8));
					post.setEntity(se);
				} 
				catch (UnsupportedCharsetException ioe) {
					throw new HttpException(ioe.getMessage(), ioe);
				}
			}
			
			// When both json and params are given, this form entity replaces the JSON entity set
			// above, so only the form fields are sent.
			if (params != null) {
				ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();  
				for (Entry<String, String> entry : params.entrySet()) {
					postData.add(new BasicNameValuePair(entry.getKey(),entry.getValue())); 
				}
		        //UrlEncodedFormEntity实现HttpEntity接口  
		        UrlEncodedFormEntity entity;
				try {
					entity = new UrlEncodedFormEntity(postData,HTTP.UTF_8);
					 //相应的设置到请求中  
			        post.setEntity(entity); 
				} catch (UnsupportedEncodingException e) {
					// If UTF-8 is rejected, the stack trace is printed and the POST goes out
					// without the form body.
					e.printStackTrace();
				}  
		       
			}
			
			method = post;
		} 
		else if (httpMethod.equalsIgnoreCase("DELETE")){
			method =  new HttpDelete(uri);
		}
		else if (httpMethod.equals("PUT")) {
			HttpPut put = new HttpPut(uri);
			if (json != null) {

				try {
					// This PUT body carries no JSON content type or content-encoding header,
					// unlike the POST JSON body.
					StringEntity se = new StringEntity(json.toString(),HTTP.UTF_8);
					put.setEntity(se);
				} catch (UnsupportedCharsetException ioe) {
					throw new HttpException(ioe.getMessage(), ioe);
				}
			}
			method = put;
		} else {
			method =  new HttpGet(uri);
		}
		return method;
	}

	/**
	 * Builds "code:text" from a fixed Chinese description for each listed status; 401, 403 and 404
	 * share one text, and any unlisted code gets empty text, so 500 yields "500:".
	 */
	protected static String getCause(int statusCode) {
		String cause = null;
		switch (statusCode) {
		case IPNUT_DATA_ERROR:
			cause = "400 输入不合法，提交的数据不是 json 格式时";
			break;
		case NOT_AUTHORIZED:
		case AUTH_ERROR:
		case ERROR_404:
			cause = "没有请求的权限";
			break;
		case NOT_RESULT:
			cause = " 服务端响应成功，不过没有要返回的数据";
			break;
		case METHOND_NOT_FOUND:
			cause = "请求的方法不存在";
			break;
		case INTERFACE_NOT_IMPLEMENTS:
			cause = "接口未实现";
			break;
		default:
			cause = "";
		}
		return statusCode + ":" + cause;
	}

	protected void handleResponseStatusCode(int statusCode, Response res) throws HttpException {
		String message = getCause(statusCode) + "\n";
		
		switch (statusCode) {
		case OK:
		case REGISTER_OK:
		case NOT_RESULT:
			return;
		default:
			// Any other status, such as 302 or 500, throws with the text from res.asString() and
			// the status code.
			throw new HttpException(res.asString(), statusCode);
		}

	}

	public void setToken(String token) {
		this.token = token;
	}
	
	
}
