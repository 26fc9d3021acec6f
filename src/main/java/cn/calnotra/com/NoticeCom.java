/*
 * Wraps the notice servlet's list, detail, reply, count and state-change queries, mostly in two
 * forms: a blocking one that returns the parsed JSONObject, and a callback one that hands the
 * response to a TextHttpResponseHandler. Blocking forms build the URL by hand from the servlet
 * base URL in SharePrefs, a query template below, the current IM token and a trailing sid, then
 * fetch it through a new HttpCom. Callback forms start from builderRequestParams() and send to the
 * same servlet path through the shared async client. Delete and mark-unread are both
 * modifyNoticeState calls with a fixed subType.
 */
package cn.calnotra.com;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.com.base.SupportApi;
import cn.calnotra.com.http.HttpCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.SharePrefs;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class NoticeCom extends SupportApi{

	/**
	 * Templates are appended after the servlet base URL and filled positionally by String.format,
	 * so the argument order must follow the placeholder order. Values go in as given, with no URL
	 * encoding except what replyNotice applies itself.
	 */
	public static final String GETNOTICELIST = "/noticeServlet?type=getNoticeList&token=%s&offset=%s&pagesize=%s";
	public static final String GETNOTICEINFO = "/noticeServlet?type=getNoticeInfoById&token=%s&noticeId=%s";
	public static final String NOTICEREPLAY = "/noticeServlet?type=replyNotice&token=%s&noticeId=%s&replyContent=%s";
	public static final String RECEIVENOTICECOUNT = "/noticeServlet?type=getNoticesTotal&token=%s";
	public static final String NOTICETOTAL = "/noticeServlet?type=getNoticesTotal&token=%s";
	public static final String MODIFYNOTICE = "/noticeServlet?type=modifyNoticeState&token=%s&subType=%s&noticeId=%s";
	/**
	 * These are subType codes for modifyNoticeState: setUnReadNotice sends 1, and both
	 * deleteNotice forms send 3.
	 */
	public static final int SETUNREAD = 1;
	public static final int DELETYNOTICETYPE = 3;
	private static void appendCommonParams(StringBuffer param) {
	}
	
	/**
	 * This call blocks, so run it off the UI thread. page is the offset of the first notice, as in
	 * the callback form.
	 */
	public static JSONObject getNotices(int page,int pageSize) throws HttpException{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(SharePrefs.getNoticeServletUrl());
		// The token is read once, so the same value goes into the query and into HttpCom.
		String token = AotImCom.getInstance().getToken();
		strBuf.append(String.format(GETNOTICELIST, token,page,pageSize));
		// The sid is appended after the template, so it follows the template's own parameters. The
		// callback forms do not append it themselves.
		strBuf.append("&sid="+CustomVersionUtil.str_client_sid());
		
		HttpCom api = new HttpCom(token);
		// HttpException is declared rather than caught, so request failures reach the caller.
		return api.get(strBuf.toString()).asJSONObject();
	}
	
	public static void getNotices(int page,int pageSize,TextHttpResponseHandler listener){
		RequestParams params = builderRequestParams();
		params.put("type", "getNoticeList");
		params.put("token", AotImCom.getInstance().getToken());
		params.put("pagesize", pageSize+"");
		params.put("offset", page+"");
		String url = SharePrefs.getNoticeServletUrl() + "/noticeServlet";
		// Unlike modifyNotice's callback form, this passes no context or extra headers, only what
		// builderRequestParams supplies plus these four.
		mAsyncHttpClient.get(url,params, listener);
	}
	
	public static JSONObject getNoticeInfo(int noticeId) throws HttpException{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(SharePrefs.getNoticeServletUrl());
		String token = AotImCom.getInstance().getToken();
		strBuf.append(String.format(GETNOTICEINFO, token,noticeId));
		strBuf.append("&sid="+CustomVersionUtil.str_client_sid());
		
		
		HttpCom api = new HttpCom(token);
		return api.get(strBuf.toString()).asJSONObject();		
	}
	
	public static void getNoticeInfo(int noticeId,TextHttpResponseHandler listener) {
		RequestParams params = builderRequestParams();
		params.put("type", "getNoticeInfoById");
		params.put("token", AotImCom.getInstance().getToken());
		params.put("noticeId", noticeId+"");
		String url = SharePrefs.getNoticeServletUrl() + "/noticeServlet";
		mAsyncHttpClient.get(url,params, listener);
	}
	
	public static JSONObject replyNotice(int noticeId,String replyContent) throws HttpException{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(SharePrefs.getNoticeServletUrl());
		String token = AotImCom.getInstance().getToken();
		try {
			// The content is percent-encoded twice. A space becomes "+" and then "%2B", and "%"
			// becomes "%25" and then "%2525".
			String temp =URLEncoder.encode(URLEncoder.encode(replyContent, "utf-8"),"utf-8");
			strBuf.append(String.format(NOTICEREPLAY, token,noticeId,temp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strBuf.append("&sid="+CustomVersionUtil.str_client_sid());
		
		HttpCom api = new HttpCom(token);
		return api.get(strBuf.toString()).asJSONObject();
	}
	
	/**
	 * 收件箱消息总数
	 * 
	 * @return
	 * @throws HttpException
	 */
	public static JSONObject getReceiveNoticeTotal() throws HttpException {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(SharePrefs.getNoticeServletUrl());
		String token = AotImCom.getInstance().getToken();
		strBuf.append(String.format(NOTICETOTAL, token));
		strBuf.append("&sid="+CustomVersionUtil.str_client_sid());
		
		HttpCom api = new HttpCom(token);
		JSONObject json = api.get(strBuf.toString()).asJSONObject();

		return json;
	}
	/**
	 * @param noticeId
	 * @param subType 未读是1，删除是3
	 * @throws HttpException
	 * @return JSONObject 
	 */
	public static JSONObject modifyNotice(int noticeId,int subType) throws HttpException{
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(SharePrefs.getNoticeServletUrl());
		String token = AotImCom.getInstance().getToken();
		// The template lists subType before noticeId, so modifyNotice(42, 3) yields
		// "&subType=3&noticeId=42". Swapping these two arguments would send the id as the subType.
		strBuf.append(String.format(MODIFYNOTICE, token,subType,noticeId));
		strBuf.append("&sid="+CustomVersionUtil.str_client_sid());
		
		HttpCom api = new HttpCom(token);
		return api.get(strBuf.toString()).asJSONObject();
	}
	
	public static void modifyNotice(int noticeid,int subType,TextHttpResponseHandler listener){
		RequestParams params = builderRequestParams();
		params.put("type", "modifyNoticeState");
		params.put("subType", subType+"");
		params.put("token", AotImCom.getInstance().getToken());
		params.put("noticeId", noticeid+"");
		
		String url = SharePrefs.getNoticeServletUrl() + "/noticeServlet";
		// Unlike the other notice callbacks, this one sends the application context and the
		// builderHeader() headers.
		mAsyncHttpClient.get(SimbaApplication.mContext, url,builderHeader(),params, listener);
	}
	
	public static JSONObject deleteNotice(int noticeId)throws HttpException{
		return modifyNotice(noticeId, DELETYNOTICETYPE);
	}
	
	public static void deleteNotice(int noticeId,TextHttpResponseHandler listener){
		modifyNotice(noticeId, DELETYNOTICETYPE,listener);
	}
	
	public static void setUnReadNotice(int noticeid,TextHttpResponseHandler listener){
		modifyNotice(noticeid, SETUNREAD,listener);
	}
	
	/**
	 * 收件箱消息数
	 * 
	 * @throws HttpException
	 * @return int 
	 */
	public static int getReceiveNoticeCount() throws HttpException {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(SharePrefs.getNoticeServletUrl());
		String token = AotImCom.getInstance().getToken();
		strBuf.append(String.format(RECEIVENOTICECOUNT, token));
		strBuf.append("&sid="+CustomVersionUtil.str_client_sid());
		
		HttpCom api = new HttpCom(token);
		JSONObject json = api.get(strBuf.toString()).asJSONObject();
		// A null JSON result yields 0 instead of an exception. Otherwise the count is read from
		// "noticesTotal" of the getNoticesTotal response, the same query whose whole result
		// getReceiveNoticeTotal returns.
		int msgCount = 0;
		if (json != null) {
			msgCount = JsonObjecthelper.getInt(json, "noticesTotal");
		}
		return msgCount;
	}
}
