/*
 * Shows the server-kept "roaming" message history of one user chat (type 0) or one group (type 1)
 * in a pull-to-refresh list that pages both ways through messageQueryHelper, plus a search panel
 * that queries message content through a second helper, messageQueryContentHelper. Each helper
 * reports back through its own listener (mListener, mSearchListener), which fills the matching
 * adapter, restores the scroll anchor and then recomputes which pull directions stay enabled.
 * Tapping a search hit stores its messageId, clears the main list and triggers a pull-down, so the
 * main helper loads the page holding that message instead of the newest page. currentType records
 * whether the main list is showing such a jump ("SEARCH") or the normal history ("ROAMING"), and
 * the back and left-button handlers use it to return to the search panel.
 */
package cn.calnotra.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.adapter.NewRoamingMessageAdapter;
import cn.calnotra.adapter.RoamingSearchMessageAdapter;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.com.RoamingMessageQueryHelper;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder.ItemListener;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder.StringItem;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UmenUtil;
import cn.calnotra.view.SearchBarWidgetStyle3;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewRoamingMsgActivity extends SimbaHeaderActivity implements View.OnClickListener {
	public final String TAG = NewRoamingMsgActivity.class.getName();
	private PullToRefreshListView mListView;
	private LinearLayout mEmptyLayout;
	private TextView mEmptyCauseText;

	private NewRoamingMessageAdapter mAdapter;
	/**
	 * Stays 1 only when no intent arrives; initData otherwise overwrites it with a default of 0,
	 * so an intent without a "type" extra is handled in user mode.
	 */
	private int mType = 1;
	private long mSimbaid = 0;
	private long mUserid = 0;
	private long mGid = 0;

	/**
	 * Pages the main history list; the search panel uses messageQueryContentHelper, a separate
	 * instance, so search paging never disturbs the main list's page position.
	 */
	private RoamingMessageQueryHelper messageQueryHelper = new RoamingMessageQueryHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initEvent, because initEvent's setRefreshing starts a query on
		// the helpers that initData configures; setTitleText then overrides the title set in
		// initComponent and sets currentType.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roamingmessage);
		initData(getIntent());
		initComponent();
		initEvent();
		setTitleText(ROAMING);
	}

	/**
	 * Starts user mode: the receiver id used for queries is the value stored under "mUserid",
	 * while simbaid is only checked against 0 in initData.
	 */
	public static void toUserRoamingMessageActivity(Context context, long simbaid, long userid) {
		if (context != null) {
			UmenUtil.onEvent_info_to_roam(context);
			Intent intent = new Intent(context, NewRoamingMsgActivity.class);
			intent.putExtra("simbaid", simbaid);
			intent.putExtra("mUserid", userid);
			intent.putExtra("type", 0);
			context.startActivity(intent);
		}
	}

	/**
	 * Starts group mode; no simbaid is put, so initData's leave check relies on gid alone here.
	 */
	public static void toGroupRoamingMessageActivity(Context context, long gid) {
		if (context != null) {
			UmenUtil.onEvent_info_to_roam(context);
			Intent intent = new Intent(context, NewRoamingMsgActivity.class);
			intent.putExtra("gid", gid);
			intent.putExtra("type", 1);
			context.startActivity(intent);
		}
	}

	protected void initData(Intent intent) {
		if (intent != null) {
			mType = intent.getIntExtra("type", 0);
			mSimbaid = intent.getLongExtra("simbaid", 0);
			mUserid = intent.getLongExtra("mUserid", 0);
			mGid = intent.getLongExtra("gid", 0);
			// With neither id set, a back press is requested, but the method keeps going, so both
			// helpers are still configured below.
			if (mSimbaid == 0 && mGid == 0) {
				onBackPressed();
			}
			// Both helpers get an empty search string, the same page size and the same receiver
			// id; only the listener differs, which decides which list receives the results.
			if (mType == 0) {
				messageQueryHelper.initUser("", PAGESIZE, mListener);
				messageQueryHelper.setReceiveid(mUserid);
				messageQueryContentHelper.initUser("", PAGESIZE, mSearchListener);
				messageQueryContentHelper.setReceiveid(mUserid);
			} else {
				messageQueryHelper.initGroupid("", PAGESIZE, mListener);
				messageQueryHelper.setReceiveid(mGid);
				messageQueryContentHelper.initGroupid("", PAGESIZE, mSearchListener);
				messageQueryContentHelper.setReceiveid(mGid);
			}
		}
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		mListView = (PullToRefreshListView) findViewById(R.id.roamingmessage_list);
		mListView.getRefreshableView().setCacheColorHint(0);
		mListView.getRefreshableView().setDivider(null);
		mListView.getRefreshableView().setSelector(R.drawable.selector);
		mListView.getRefreshableView().setDividerHeight(0);
		// The list starts as pull-down only so the setRefreshing call in initEvent runs as a
		// pull-down load.
		mListView.setMode(Mode.PULL_FROM_START);
		mAdapter = new NewRoamingMessageAdapter(this);
		mListView.setAdapter(mAdapter);

		mEmptyLayout = (LinearLayout) findViewById(R.id.roamingmessage_layout_empty);
		mEmptyCauseText = (TextView) findViewById(R.id.roamingmessage_text_empty_title);

		mTitleText.setText(R.string.roamingmessage);
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText("搜索");
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		lv_search_contain = (PullToRefreshListView) findViewById(R.id.search_listview);
		lv_search_contain.getRefreshableView().setCacheColorHint(0);
		lv_search_contain.getRefreshableView().setDivider(null);
		lv_search_contain.getRefreshableView().setSelector(R.drawable.selector);
		lv_search_contain.getRefreshableView().setDividerHeight(0);
		lv_search_contain.setMode(Mode.PULL_FROM_START);
		searchAdapter = new RoamingSearchMessageAdapter(this);
		lv_search_contain.setAdapter(searchAdapter);
		tv_search_empty = (TextView) findViewById(R.id.search_text_emptyresult);
		mSearchBar = (SearchBarWidgetStyle3) findViewById(R.id.search_bar);
		mSearchBar.setSearchBarState(2);
		mSearchBar.setToggleCancelBtnStatusEnable(true);
		mSearchBar.setEditHit("搜索:漫游记录");

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		mListView.setOnRefreshListener(roamRefreashListener);
		// Triggers the first load through roamRefreashListener.onPullDownToRefresh without a user
		// gesture.
		mListView.setRefreshing();

		lv_search_contain.setOnRefreshListener(roamSearchRefreashListener);
		findViewById(R.id.search_layout_empty).setOnClickListener(this);
		mSearchBar.setOnSearchListener2(searchClickListener);
		lv_search_contain.setOnItemClickListener(searchItemClick);
	}

	private SearchBarWidgetStyle3 mSearchBar;

	private RoamingMessageBean currentFirstVisibleBean;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.search_layout_empty:
			mSearchBar.cancel();
			mSearchBar.hideInputStatus();
			break;
		}
	}

	/** 设置上下拉刷新的状态 */
	protected void setPageEnableStatus() {
		// The mode is derived from the pages of the first and last loaded items. For example,
		// items spanning pages 2 to 3 of 5 give BOTH; pages 1 to 3 give PULL_FROM_END only. An
		// empty list gives PULL_FROM_START, so the user can still pull down to retry.
		Mode mode = Mode.DISABLED;
		RoamingMessageBean firstBean = mAdapter.getCount() == 0 ? null : mAdapter.getItem(0);
		RoamingMessageBean bean = mAdapter.getCount() == 0 ? null : mAdapter.getItem(mAdapter.getCount() - 1);
		boolean canUp = false;
		boolean canDown = false;
		if (bean != null && !messageQueryHelper.isLastPage(bean.currentPage)) {
			mode = Mode.PULL_FROM_END;
			canDown = true;
		}
		if (firstBean == null || !messageQueryHelper.isFirstPage(firstBean.currentPage)) {
			mode = Mode.PULL_FROM_START;
			canUp = true;
		}
		if (canUp && canDown)
			mode = Mode.BOTH;
		mListView.setMode(mode);
	}

	/**
	 * Returns true only when the panel was not already visible and had to be shown.
	 */
	private boolean ShowSearchLayout() {
		boolean flag = false;
		if (ll_search.getVisibility() != View.VISIBLE) {
			ll_search.setVisibility(View.VISIBLE);
			mSearchBar.setSearchBarState(2);
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns true only when the panel was not already gone.
	 */
	private boolean HideSearchLayout() {
		boolean flag = false;
		if (ll_search.getVisibility() != View.GONE) {
			ll_search.setVisibility(View.GONE);
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onRightBtnClick() {
		ShowSearchLayout();
	}

	@Override
	protected void onLeftBtnClick() {
		// While the main list shows a jump from a search hit, the left button goes back to the
		// search panel instead of leaving the activity.
		if (currentType.equals(SEARCH)) {
			ShowSearchLayout();
			setTitleText(ROAMING);
		} else
			super.onLeftBtnClick();
	}

	/**
	 * Empty until onCreate calls setTitleText(ROAMING); any other string passed to setTitleText
	 * leaves both the title and this value unchanged.
	 */
	private String currentType = "";
	private final String ROAMING = "ROAMING";
	private final String SEARCH = "SEARCH";

	public void setTitleText(String type) {
		if (type.equals(ROAMING)) {
			mTitleText.setText("漫游消息");
			currentType = ROAMING;
		} else if (type.equals(SEARCH)) {
			mTitleText.setText("搜索漫游消息");
			currentType = SEARCH;
		}
	}

	// --------------------------------------------------监听事件---------------------------------------------------
	private int currentPull = 0;

	private OnRefreshListener2<ListView> roamRefreashListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			// Marks that the coming results belong at the head of the list; mListener.searchSuccee
			// reads this flag.
			currentPull = 1;
			ListView listview = refreshView.getRefreshableView();
			int oldCount = listview.getFirstVisiblePosition();
			// The item at the first visible position is kept as the anchor, so the view can return
			// to it after new items are prepended.
			currentFirstVisibleBean = mAdapter.getItem(oldCount);
			// A pending messageId from a search hit takes priority: the helper loads the page
			// containing that message rather than the previous page.
			if (messageId != -1) {
				messageQueryHelper.queryId(messageId);
			} else {
				if (messageQueryHelper.getCurrentPage() > 1) {
					messageQueryHelper.toPrePage();
				} else {
					messageQueryHelper.startSearch();
				}
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Marks that the coming results are appended at the foot.
			currentPull = 2;
			try {
				ListView listview = refreshView.getRefreshableView();
				int oldCount = listview.getFirstVisiblePosition();
				// Any exception while picking the anchor is ignored, leaving
				// currentFirstVisibleBean as it was, so loading the next page still goes ahead.
				currentFirstVisibleBean = mAdapter.getItem(oldCount - 1);
			} catch (Exception e) {
			}
			messageQueryHelper.toNextPage();

		}
	};

	private RoamingMessageQueryHelper.SearchRoamingMessageListener mListener = new RoamingMessageQueryHelper.SearchRoamingMessageListener() {

		@Override
		public void startSearch() {
		}

		@Override
		public void searchSuccee(ArrayList<RoamingMessageBean> list) {
			// The empty state and the end of the refresh are handled before the list is touched,
			// so a failed or empty page still stops the spinner.
			dataComplete(true, null);
			if (list != null && !list.isEmpty()) {
				if (currentPull == 1) {
					mAdapter.addHeadList(list);
				} else if (currentPull == 2) {
					mAdapter.addFootList(list);
				}
				mAdapter.notifyDataSetChanged();

				int index;
				// A null anchor means there was no visible item to hold on to, as after a search
				// hit cleared the list; the selection then goes to the searched message, and
				// messageId is cleared so later pull-downs page normally.
				if (currentFirstVisibleBean == null) {
					index = mAdapter.getIndexByMessageid(messageId);
					messageId = -1;
				} else {
					index = mAdapter.getIndex(currentFirstVisibleBean);
				}

				final int i = index;
				// The selection is posted so it runs after the list has taken in the changed
				// adapter. Example: 20 items prepended in front of an anchor that was at index 0
				// put it at index 20, so position 21 is selected and the user stays on the same
				// message.
				mListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						((ListView) mListView.getRefreshableView()).setSelection(i + 1);
					}
				}, 0);

			}
			setPageEnableStatus();
		}

		@Override
		public void searchFailure(int code, String describe) {
			dataComplete(false, describe);
			setPageEnableStatus();
		}
	};

	private void dataComplete(boolean isSuccess, String describe) {
		// The empty layout is shown only when the helper reports no pages at all. Its text chooses
		// in order: no network, then the server's failure text or a default failure string, and on
		// an empty success it only hides the right header area.
		if (messageQueryHelper.getTotalPage() <= 0) {// 数据为空的时候
			mEmptyLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			if (!NetWorkUtils.isAvailable(NewRoamingMsgActivity.this)) {
				mEmptyCauseText.setVisibility(View.VISIBLE);
				mEmptyCauseText.setText("暂无网络连接");
			} else if (!isSuccess) {// 当从服务端拉取数据失败的时候
				mEmptyCauseText.setVisibility(View.VISIBLE);
				if (!TextUtil.isEmpty(describe)) {
					mEmptyCauseText.setText(describe);
				} else {
					mEmptyCauseText.setText(R.string.roaming_message_for_failure);
				}
			} else {
				mRightLayout.setVisibility(View.INVISIBLE);
			}
		}
		// Every path ends the refresh, including a non-empty result or a failure with data already
		// loaded.
		mListView.onRefreshComplete();
	}

	/**
	 * -1 means no search hit is waiting to be loaded; any other value makes the next pull-down
	 * call queryId.
	 */
	private long messageId = -1;

	/**
	 * Builds a long-press style option dialog titled with the sender. msgType 0 offers copy and
	 * forward as text, msgType 1 offers forward as image plus save, and any other type shows the
	 * dialog with only its title.
	 */
	public void displayFunDialog(final RoamingMessageBean msg) {
		if (null != msg) {
			StringArrayDailogBuilder mDialog = new StringArrayDailogBuilder(NewRoamingMsgActivity.this);
			mDialog.withTitle(msg.mSendName);
			mDialog.isCancelable(true);
			mDialog.isCancelableOnTouchOutside(true);

			switch (msg.msgType) {
			case 0:
				mDialog.withItems(new StringItem("复制", new ItemListener() {
					public void onClick() {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);// 得到剪贴板管理器
						// @ tags and smiley codes are converted to plain text before copying, so
						// the clipboard holds readable text rather than the markup used for
						// display.
						String content = Smileyhelper.getInstance().filterSmileyText(ChatContentTextUtil.convertAtTag(msg.mContent));

						cmb.setText(content);
						ToastUtils.display(NewRoamingMsgActivity.this, "复制成功");
					}
				}));

				mDialog.withItems(new StringItem("转发", new ItemListener() {
					public void onClick() {
						// 转发
						Intent intent = new Intent();
						intent.setClass(NewRoamingMsgActivity.this, ForwardActivity.class);
						intent.setType("text");
						intent.putExtra("msg", msg.mContent);
						startActivity(intent);
					}
				}));
				break;
			case 1:
				mDialog.withItems(new StringItem("转发", new ItemListener() {
					public void onClick() {

						// 转发
						Intent intent = new Intent();
						intent.setClass(NewRoamingMsgActivity.this, ForwardActivity.class);
						intent.setType("image");
						intent.putExtra("msg", msg.mContent);
						startActivity(intent);

					}
				}));

				// "Save" is offered only if the image is already in the image loader's disk cache;
				// the click handler looks the file up again, because the cache entry may be gone
				// by the time it is tapped.
				File file = ImageLoader.getInstance().getDiskCache().get(msg.mContent);
				if (file != null && file.exists()) {
					mDialog.withItems(new StringItem("保存", new ItemListener() {

						@Override
						public void onClick() {
							if (msg.mContent != null) {
								File file = ImageLoader.getInstance().getDiskCache().get(msg.mContent);

								if (file != null && file.exists()) {
									try {
										// The name keeps the leading slash: content ending in
										// "/abc.jpg" yields "/abc.jpg", which File(parent, child)
										// joins under the image folder. Content with no slash
										// falls back to a timestamp plus ".png".
										int index = msg.mContent.lastIndexOf("/");
										String name = System.currentTimeMillis() + ".png";
										if (index != -1) {
											name = msg.mContent.substring(index);
										}
										// Removing a .nomedia marker from the folder lets the
										// media scan below make the saved picture visible to
										// gallery apps.
										File nomediaFile = new File(FileHelper.getCurrentUserFilePath("image"), ".nomedia");
										if (nomediaFile != null && nomediaFile.exists()) {
											nomediaFile.delete();
										}
										File newFile = new File(FileHelper.getCurrentUserFilePath("image"), name);

										FileUtils.copyFile(file, newFile);
										ToastUtils.display(NewRoamingMsgActivity.this, "图片保存成功:" + newFile.getPath());
										FileUtils.scanMediaFile(newFile);
									} catch (IOException e) {
										e.printStackTrace();
										ToastUtils.display(NewRoamingMsgActivity.this, "图片保存失败");
									}
								}
							}

						}
					}));
				}

				break;
			default:
				break;
			}
			mDialog.show();
		}
	}

	private LinearLayout ll_search;

	private PullToRefreshListView lv_search_contain;
	/**
	 * showListView_Search, showHalfTranslate_Search and showEmptyResult_Search are the three
	 * display states of the search panel: results list, nothing shown, and the no-result text.
	 */
	private void showListView_Search() {
		lv_search_contain.setVisibility(View.VISIBLE);
	}

	private void showHalfTranslate_Search() {
		lv_search_contain.setVisibility(View.GONE);
		tv_search_empty.setVisibility(View.GONE);
	}

	private void showEmptyResult_Search() {
		lv_search_contain.setVisibility(View.GONE);
		tv_search_empty.setVisibility(View.VISIBLE);
	}

	private AdapterView.OnItemClickListener searchItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HideSearchLayout();
			// The id is stored before setRefreshing, so the pull-down it triggers calls queryId
			// for this message.
			messageId = ((RoamingMessageBean) parent.getAdapter().getItem(position)).messageId;
			mAdapter.clearData();
			mAdapter.notifyDataSetChanged();
			// Any refresh still running is ended and the mode reset to pull-down, so setRefreshing
			// can start a fresh head load into the now empty list.
			mListView.onRefreshComplete();
			mListView.setMode(Mode.PULL_FROM_START);
			mListView.setRefreshing();
			// Marks the main list as showing a search jump, which makes back and the left button
			// reopen the search panel.
			setTitleText(SEARCH);
			KeyBoardUtil.hideSoftInput(mListView);
		}

	};
	/**
	 * Search helper; it is configured in initData with the same receiver as the main helper but
	 * reports to mSearchListener.
	 */
	private RoamingMessageQueryHelper messageQueryContentHelper = new RoamingMessageQueryHelper();
	/**
	 * Called before every new query so pages from an older search text never mix with the new one;
	 * mSearchListener is attached again after the helper is reset.
	 */
	private void searchReset() {
		messageQueryContentHelper.reset();
		messageQueryContentHelper.setmSearchListener(mSearchListener);
		searchAdapter.clearData();
		searchAdapter.notifyDataSetChanged();
		lv_search_contain.onRefreshComplete();
		lv_search_contain.setMode(Mode.PULL_FROM_START);
	}

	private SearchBarWidgetStyle3.OnSearchListener searchClickListener = new SearchBarWidgetStyle3.OnSearchListener() {

		@Override
		public void onSearchChange(String search) {
			if (!TextUtil.isEmpty(search)) {
				// The untrimmed text is kept for the adapter, while the trimmed text is sent as
				// the query; text of only spaces hides both the list and the no-result text
				// without searching.
				currentSearch = search;
				search = search.trim();
				if (search.length() > 0) {
					searchReset();
					showListView_Search();
					messageQueryContentHelper.setSearchContent(search);
					messageQueryContentHelper.startSearch();
				} else {
					showHalfTranslate_Search();
				}
			}

		}

		@Override
		public void onSearchCancel() {
			currentSearch = "";
			searchAdapter.clearData();
			searchAdapter.notifyDataSetChanged();
			HideSearchLayout();
		}

		@Override
		public void prepareSearch() {
			// When the panel reopens, earlier results are shown again if any remain.
			if (searchAdapter.getCount() > 0) {
				showListView_Search();
			} else {
				showHalfTranslate_Search();
			}
		}
	};

	private RoamingSearchMessageAdapter searchAdapter;

	private OnRefreshListener2<ListView> roamSearchRefreashListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down restarts the search from its first request.
			messageQueryContentHelper.startSearch();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			ListView listview = refreshView.getRefreshableView();
			int oldCount = listview.getFirstVisiblePosition();

			currentFirstVisibleBean_Search = (RoamingMessageBean) refreshView.getRefreshableView().getAdapter().getItem(oldCount);
			// Search pages are loaded backwards: a pull-up asks for the previous page, matching
			// setSearchPageEnableStatus, which allows pulling up only while the last item is not
			// on the first page.
			messageQueryContentHelper.toPrePage();
		}
	};
	private RoamingMessageBean currentFirstVisibleBean_Search;
	private String currentSearch = "";
	private TextView tv_search_empty;
	private RoamingMessageQueryHelper.SearchRoamingMessageListener mSearchListener = new RoamingMessageQueryHelper.SearchRoamingMessageListener() {

		@Override
		public void startSearch() {

		}

		@Override
		public void searchSuccee(ArrayList<RoamingMessageBean> list) {
			// Each page is sorted newest first by mTime before it is appended; pages are not
			// merged, so order holds within a page only.
			if (list != null)
				Collections.sort(list, new ComparatorRoamSearch());
			if (list != null && !list.isEmpty()) {
				dataComplete_Search(true, null);
				searchAdapter.addFootList(list);
				searchAdapter.setSearchContent(currentSearch);
				searchAdapter.notifyDataSetChanged();
				// Unlike the main list, the selection is set at once rather than posted, using the
				// anchor saved at the last pull-up.
				int index = searchAdapter.getIndex(currentFirstVisibleBean_Search);
				((ListView) lv_search_contain.getRefreshableView()).setSelection(index + 1);
			} else {
				// An empty page ends the refresh; the no-result text shows only when nothing was found.
				dataComplete_Search(true, null);
			}
			setSearchPageEnableStatus();

		}

		@Override
		public void searchFailure(int code, String describe) {
			dataComplete_Search(false, describe);
			setSearchPageEnableStatus();
		}
	};

	/** 设置上下拉刷新的状态 */
	protected void setSearchPageEnableStatus() {
		// Only pull-up can be enabled here. Example: a last item from page 3 gives PULL_FROM_END;
		// one from page 1, or an empty list, gives DISABLED.
		Mode mode = Mode.DISABLED;
		RoamingMessageBean bean = searchAdapter.getCount() == 0 ? null : searchAdapter.getItem(searchAdapter.getCount() - 1);
		if (bean != null && !messageQueryContentHelper.isFirstPage(bean.currentPage)) {
			mode = Mode.PULL_FROM_END;
		}
		lv_search_contain.setMode(mode);
	}

	/**
	 * isSuccess and describe are not used: the panel shows the no-result text whenever the helper
	 * reports no pages, whether the request failed or not.
	 */
	private void dataComplete_Search(boolean isSuccess, String describe) {
		if (messageQueryContentHelper.getTotalPage() <= 0) {// 数据为空的时候
			showEmptyResult_Search();
		} else {
			showListView_Search();
		}
		lv_search_contain.onRefreshComplete();
	}

	public class ComparatorRoamSearch implements Comparator<RoamingMessageBean> {
		/**
		 * Orders by descending mTime: times 200 and 100 return -1, so the newer message comes
		 * first; equal times return 0, and Collections.sort keeps such items in their received
		 * order.
		 */
		public int compare(RoamingMessageBean beanPre, RoamingMessageBean beanNext) {
			if (beanPre.mTime > beanNext.mTime)
				return -1;
			else if (beanPre.mTime < beanNext.mTime)
				return 1;
			else
				return 0;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open search panel and restores the normal title; if the main
			// list is showing a search jump, back reopens the panel; only otherwise does the
			// default back handling run.
			if (mSearchBar.isSearching()) {
				HideSearchLayout();
				setTitleText(ROAMING);
				return true;
			} else if (currentType.equals(SEARCH)) {
				ShowSearchLayout();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Page size given to both query helpers in initData.
	 */
	private final int PAGESIZE = 20;

}
