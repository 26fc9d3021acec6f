/*
 * Adds multipart file uploads to HttpBaseClient. Each upload overload builds a POST whose one
 * part, named "upfile", holds the file, then applies the inherited timeouts and signed headers. It
 * runs mClient.execute while holding a lock on mClient and passes the status through the inherited
 * handleResponseStatusCode. One path wraps the body in a CustomMultiPartEntity that is given a
 * ProgressListener; another adds account-number headers.
 */
package cn.calnotra.com.http;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import cn.calnotra.com.http.CustomMultiPartEntity.ProgressListener;

public class HttpClient extends HttpBaseClient {

	private static final String TAG = "HttpClient";

		/**
		 * 使用multipart方式上传一个文件
		 * @param url     请求地址
		 * @param file 	要上传的文件
		 * @throws HttpException
		 */
		public Response httpRequest(String url, File file,HashMap<String, String> headers) 
				throws HttpException {
			// Delegates with a null listener, so the upload goes through the progress-capable
			// entity without a listener.
			return httpRequest(url, file,headers, null);
		}
		
		
		/**
		 * 使用multipart方式上传一个文件，同时传递上传进度信息
		 * @param url     请求地址
		 * @param file 	要上传的文件
		 * @param mProgressListener	上传进度信息通知监听器
		 * @throws HttpException
		 */
		public Response httpRequest(String url, File file,
				HashMap<String, String> headers, ProgressListener mProgressListener) throws HttpException {
			
			URI uri = createURI(url);
			HttpResponse response = null;
			Response res = null;
			HttpUriRequest method = createMethod(uri, file, mProgressListener);
			setupHTTPConnectionParams(method, headers);
			try {
				// Locking on mClient serialises executions from these upload overloads when they
				// share one client; the httpRequest overloads inherited from HttpBaseClient do not
				// take this lock.
				synchronized (mClient) {
					response = mClient.execute(method, localcontext);
				}
				res = new Response(response, method);
			} catch (SocketTimeoutException nte) {
				throw new HttpException(nte.getMessage(), nte);
			} catch (ClientProtocolException e) {
				throw new HttpException(e.getMessage(), e);
			} catch (IOException ioe) {
				throw new HttpException(ioe.getMessage(), ioe);
			}catch (RuntimeException e) {
				// A RuntimeException from execute is printed and leaves response null, which the
				// check below turns into "response is null".
				e.printStackTrace();
			}
			

			if (response == null) {
				throw new HttpException("response is null");
			}
			
			// do something depending on the response
			int statusCode = response.getStatusLine().getStatusCode();
			handleResponseStatusCode(statusCode, res);

			return res;

		}
		
		
		public Response httpRequest(String url, File file,long simbaNum,String fileName,HashMap<String, String> headers) 
				throws HttpException {
			URI uri = createURI(url);
			HttpResponse response = null;
			Response res = null;
			HttpUriRequest method = createMethod(uri, file);
			setupHTTPConnectionParams(method, headers);
			// These headers are set after setupHTTPConnectionParams, so they replace any
			// same-named entries from the headers map; both spellings carry the same number, so
			// 13800 becomes the text "13800".
			method.setHeader("acc_nbr", simbaNum + "");
			method.setHeader("acc-nbr", simbaNum + "");
			try {
				synchronized (mClient) {
					response = mClient.execute(method, localcontext);
				}
				res = new Response(response, method);
			} catch (SocketTimeoutException nte) {
				throw new HttpException(nte.getMessage(), nte);
			} catch (ClientProtocolException e) {
				throw new HttpException(e.getMessage(), e);
			} catch (IOException ioe) {
				throw new HttpException(ioe.getMessage(), ioe);
			}catch (RuntimeException e) {
				//忽略,响应为空时下面会抛出异常
			}
			

			if (response == null) {
				throw new HttpException("response is null");
			}
			
			// do something depending on the response
			int statusCode = response.getStatusLine().getStatusCode();
			handleResponseStatusCode(statusCode, res);

			return res;
		}
		
		
		protected HttpUriRequest createMethod(URI uri,
				File file) throws HttpException {
			HttpPost post = new HttpPost(uri);
			// A null file yields a POST with no body.
			if (file != null) {

				try {
					HttpEntity entity = createMultipartEntity("upfile", file);
					post.setEntity(entity);
					
				} catch (UnsupportedEncodingException e) {
					// If encoding the part name fails, the trace is printed and the POST is
					// returned without a body.
					e.printStackTrace();
				}
			}
			return post;
		}

		protected HttpUriRequest createMethod(URI uri,
				File file, ProgressListener mProgressListener) throws HttpException {
			HttpPost post = new HttpPost(uri);
			if (file != null) {

				try {
					HttpEntity entity = createMultipartEntity("upfile", file,mProgressListener);
					post.setEntity(entity);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return post;
		}

		private MultipartEntity createMultipartEntity(String filename, File file) throws UnsupportedEncodingException {
			MultipartEntity entity = new CustomMultiPartEntity(null);
			// URLEncoder leaves the ASCII name "upfile" unchanged, so the part is named "upfile".
			entity.addPart(URLEncoder.encode(filename,"utf-8"), new FileBody(file));
			return entity;
		}
		
		private MultipartEntity createMultipartEntity(String filename, File file,ProgressListener mProgressListener) throws UnsupportedEncodingException {
			// Uses browser-compatible multipart mode and UTF-8, and hands the listener to
			// CustomMultiPartEntity along with the file part added below.
			MultipartEntity entity = new CustomMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,Charset.forName("UTF-8"),mProgressListener);
			entity.addPart(URLEncoder.encode(filename,"utf-8"), new FileBody(file));
			return entity;
		}

		
}
