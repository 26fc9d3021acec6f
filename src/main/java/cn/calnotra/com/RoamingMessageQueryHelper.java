/*
 * A caller first calls initUser or initGroupid and setReceiveid, then startSearch, toNextPage,
 * toPrePage or queryId. Each of these builds an OfflineSearchCond from the stored fields and
 * queues a Thrift request. The listener hears startSearch before the request goes out, then
 * searchSuccee or searchFailure when the answer arrives. On success, the server's page number and
 * total count set currentPage and totalPage, which the page moves and isFirstPage and isLastPage
 * then read. Each returned message is turned into RoamingMessageBean rows by the parser chosen for
 * its type.
 */
package cn.calnotra.com;

import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.parser.im.AbstractImMessageParser;
import cn.calnotra.im.parser.im.AudioTalkMessageParse;
import cn.calnotra.im.parser.im.ContentMessageParse;
import cn.calnotra.im.parser.im.GroupOfflineFileMessageParse;
import cn.calnotra.im.parser.im.LinkMessageParse;
import cn.calnotra.im.parser.im.LocalAddressMessageParse;
import cn.calnotra.im.parser.im.OfflineFileMessageParser;
import cn.calnotra.im.parser.im.SignMessageParse;
import cn.calnotra.im.parser.im.UnknownMessageParse;
import cn.calnotra.im.parser.im.VideoTalkMessageParse;
import cn.calnotra.service.thrift.offline.OfflineMessageResult;
import cn.calnotra.service.thrift.vo.OfflineMessageInfo;
import cn.calnotra.service.thrift.vo.OfflineSearchCond;
import cn.calnotra.service.thrift.vo.ReceiveType;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.offlineInfo.SearchOfflineMessageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the roaming (server-kept) messages of one user or group conversation, optionally
 * only those containing a keyword. Pages count from 1, the oldest; a new search starts on the
 * newest page.
 */
public class RoamingMessageQueryHelper {

	public interface SearchRoamingMessageListener {
		void startSearch();

		void searchSuccee(ArrayList<RoamingMessageBean> list);

		void searchFailure(int code, String describe);
	}

	private ReceiveType receiveType;
	private long receiveid;
	private String searchContent;
	private int pageSize;
	private SearchRoamingMessageListener mSearchListener;
	private int currentPage;
	private int totalPage;
	/**
	 * Only the latest request is kept, since each query replaces it, so reset can cancel only the
	 * newest one.
	 */
	private SearchOfflineMessageRequest request;

	public void initUser(String searchContent, int pageSize, SearchRoamingMessageListener listener) {
		init(ReceiveType.BUDDY_THRIFT, searchContent, pageSize, listener);
	}

	public void initGroupid(String searchContent, int pageSize, SearchRoamingMessageListener listener) {
		init(ReceiveType.CLAN_THRIFT, searchContent, pageSize, listener);
	}

	/**
	 * receiveid, currentPage and totalPage are left as they are, so setReceiveid has to be called
	 * on its own before a query.
	 */
	private void init(ReceiveType type, String searchContent, int pageSize, SearchRoamingMessageListener listener) {
		receiveType = type;
		this.searchContent = searchContent;
		this.pageSize = pageSize;
		mSearchListener = listener;
	}

	public void setReceiveid(long receiveid) {
		this.receiveid = receiveid;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public void setmSearchListener(SearchRoamingMessageListener listener) {
		mSearchListener = listener;
	}

	/** Forgets the pages, the keyword and the listener, and drops a search still running. */
	public void reset() {
		if (request != null) {
			request.cancel();
		}
		currentPage = 0;
		totalPage = 0;
		searchContent = "";
		// With the listener gone, an answer that still arrives updates the page fields but reports
		// to no one, because every callback checks for null.
		mSearchListener = null;
	}

	public void startSearch() {
		// Page 0 asks for no particular page; the page that actually comes back becomes
		// currentPage when the answer arrives.
		query(0, 0);
	}

	public void toNextPage() {
		// There is no bounds check here, so callers test isLastPage first. currentPage changes
		// only when an answer arrives, so a second call made before then asks for the same page
		// again.
		query(currentPage + 1, 0);
	}

	public void toPrePage() {
		// From page 1 this asks for page 0, so callers test isFirstPage first.
		query(currentPage - 1, 0);
	}

	/** Loads the page that holds the message. */
	public void queryId(long msgId) {
		query(0, msgId);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public boolean isFirstPage(int page) {
		return page <= 1;
	}

	/**
	 * Before any answer totalPage is 0, so every page of 0 or more counts as the last one.
	 */
	public boolean isLastPage(int page) {
		return page >= totalPage;
	}

	private void query(int page, long msgId) {
		OfflineSearchCond cond = new OfflineSearchCond();
		cond.setReceiveType(receiveType);
		cond.setReceiveId(receiveid);
		cond.setCurrentPage(page);
		cond.setPageSize(pageSize);
		cond.setKeyWords(searchContent);
		cond.setMsgId(msgId);
		if (mSearchListener != null) {
			mSearchListener.startSearch();
		}
		request = new SearchOfflineMessageRequest(GlobalVarData.getInstance().getCurrentSimbaIdStr(), new Response.Listener<OfflineMessageResult>() {
			@Override
			public void onResponse(OfflineMessageResult result) {
				// A null result reports code -1 and a null message. Any code other than 200 is a
				// failure and leaves currentPage and totalPage unchanged.
				if (result == null || result.getResultcode() != 200) {
					if (mSearchListener != null) {
						mSearchListener.searchFailure(result == null ? -1 : result.getResultcode(), result == null ? null : result.getResultmsg());
					}
					return;
				}
				currentPage = result.getCurrentPage();
				// This is ceiling division: 45 messages at pageSize 20 give (45 + 19) / 20 = 3
				// pages, and 40 give 59 / 20 = 2. pageSize must be above zero, or this division
				// throws.
				totalPage = (result.getTotalCount() + pageSize - 1) / pageSize;
				ArrayList<RoamingMessageBean> list = new ArrayList<RoamingMessageBean>();
				if (result.getResult() != null) {
					for (OfflineMessageInfo info : result.getResult()) {
						// parse reads currentPage, which is set just above, so the rows are tagged
						// with the page that was returned.
						parse(info, list);
					}
				}
				if (mSearchListener != null) {
					mSearchListener.searchSuccee(list);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mSearchListener != null) {
					// A transport error reports the same code, -1, as a null result.
					mSearchListener.searchFailure(-1, error.getMessage());
				}
			}
		});
		request.setOfflineSearchCond(cond);
		ThriftClient.getInstance().addRequest(request);
	}

	/** Turns one stored message (its IM body) into rows, with the parser of its type. */
	private void parse(OfflineMessageInfo info, List<RoamingMessageBean> list) {
		try {
			JSONObject json = new JSONObject(info.getContent());
			AbstractImMessageParser parser;
			// A body with no "type" gives 0 and falls to UnknownMessageParse, as do types 11 and
			// 12.
			switch (json.optInt("type")) {
				case 1:
				case 2:
					parser = new ContentMessageParse();
					break;
				case 3:
					parser = new SignMessageParse();
					break;
				case 4:
					parser = new AudioTalkMessageParse();
					break;
				case 5:
					parser = new VideoTalkMessageParse();
					break;
				case 6:
					parser = new LocalAddressMessageParse();
					break;
				case 7:
				case 8:
					// Messages of types 7 and 8 add no rows to the page.
					return;
				case 9:
					parser = new OfflineFileMessageParser();
					break;
				case 10:
					parser = new GroupOfflineFileMessageParse();
					break;
				case 13:
					parser = new LinkMessageParse();
					break;
				default:
					parser = new UnknownMessageParse();
			}
			List<RoamingMessageBean> beans = parser.parseMessage(info, json, currentPage);
			if (beans != null) {
				list.addAll(beans);
			}
		} catch (JSONException e) {
			// A body that is not valid JSON is skipped, and the page's other messages are still
			// parsed.
			e.printStackTrace();
		}
	}
}
