/*
 * Shows pages of past conferences in a pull-to-refresh list whose adapter marks rows against a
 * shared selection set. onCreateView builds the list and adapter, resets the paging state and
 * requests page 1. A pull-down resets to page 0 and reloads, and a pull-up asks for the page after
 * currentPage. Replies come back through onSuccess or onError under id AJAX_FLAG_page: page 1
 * replaces the adapter data, later pages are appended, and the list mode decides whether pull-up
 * stays available. pageControl is created in onAttach and must exist before onCreateView calls
 * getPageData.
 */
package cn.calnotra.selectmember.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.teleconference.ViewChooseTool;
import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.activitys.teleconference.api.history.PageHistoryConfListControl;
import cn.calnotra.activitys.teleconference.api.history.PageHistoryConfListModel;
import cn.calnotra.activitys.teleconference.api.history.PageHistoryConfListParse;
import cn.calnotra.activitys.teleconference.base.BaseFragment;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.cache.PullRefreshTimeCache;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.adapter.SelectHistoryMemberAdapter;
import cn.calnotra.util.AdapterSelectSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SelectHistoryMemberFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{
	View viewFragment;
	private AdapterSelectSet<SelectMemberItem> mSelectSet;
	PullToRefreshListView lv;

	/**
	 * The set may arrive before or after the adapter exists. If the adapter already exists it gets
	 * the set now; otherwise initDataByAdapterType passes the set on when it creates the adapter.
	 */
	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
		this.mSelectSet = selectSet;
		if(adapter != null) {
			adapter.setAdapterSelectSet(mSelectSet);
		}
	}
	
	SelectHistoryMemberAdapter adapter;
	
	PageHistoryConfListControl pageControl;
	PageHistoryConfListModel pageModel;

	/**
	 * Request id passed to pageControl.getData and matched against response.getId() in both
	 * callbacks, so replies to other requests fall through to default.
	 */
	public final int AJAX_FLAG_page = 11;

	/**
	 * True while a pull-down reload is in flight. It blocks a second pull-down and keeps
	 * getPageData from showing view 0 over the list. onRefreshCompleteAndUpdateTime clears it when
	 * any page reply arrives.
	 */
	boolean isRefresh = false;
	List<TmConferenceInfo> lst_conferenceInfo = new ArrayList<TmConferenceInfo>();

	PageHistoryConfListParse pageParse;
	/**
	 * Number of pages already loaded; getPageData requests currentPage + 1, and onSuccess only
	 * increments it after a successful parse.
	 */
	private int currentPage = 0;
	private int totalPage = 0;
	private int pageSize = 10;
	
	public SelectHistoryMemberFragment() {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		pageControl = new PageHistoryConfListControl(baseFragmentActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewFragment = inflater.inflate(R.layout.tm_frag_history, container, false);
		initView();
		initEvent();
		initData();
		return viewFragment;
	}
	

	@Override
	public void onError(Ajax ajax, Response response) {
		switch (response.getId()) {

		case AJAX_FLAG_page:
			// The whole fragment switches to view 1 only when nothing has loaded yet; a failed
			// later page leaves the loaded rows visible.
			if (currentPage == 0) {
				ViewChooseTool.showOneView(viewFragment, 1, ajax);
			}

			onRefreshCompleteAndUpdateTime();

			break;

		default:
			break;
		}
	}

	Ajax ajax = null;

	@Override
	public void onSuccess(Object data, Response response) {
		switch (response.getId()) {
		case AJAX_FLAG_page:

			// Runs before the parse check, so the pull indicator stops and isRefresh is cleared
			// even when the server reports an error code.
			onRefreshCompleteAndUpdateTime();

			// pageParse is the parser created by the most recent getPageData call.
			if (pageParse.isSuccess()) {
				pageModel = (PageHistoryConfListModel) data;
				lst_conferenceInfo = pageModel.getConferences();

				currentPage++;

				int total = pageModel.getTotal();

				totalPage = getTotalPage(pageSize, total);

				// Example: total 25 with pageSize 10 gives 3 pages, so after the third reply
				// currentPage 3 >= 3 and only pull-down remains; with 1 of 3 loaded, both
				// directions stay enabled.
				if (currentPage >= totalPage) {
					lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					lv.setMode(PullToRefreshBase.Mode.BOTH);
				}

				// After a pull-down currentPage was reset to 0, so the first reply also lands here
				// and replaces the old rows instead of appending.
				if (currentPage == 1) {
					isRefresh = false;
					adapter.setListConferenceInfo(lst_conferenceInfo);
				} else
					adapter.addListConferenceInfo(lst_conferenceInfo);
			} else {

				/*
				 *当errCode = 301时候，重连
				 *当errCode = 472，无记录
				 */
				if (pageParse.getErrCode() == 301) {
					// A 301 with rows already shown changes nothing. The break skips the final
					// showOneView(2) either way.
					if (currentPage == 0) {
						ViewChooseTool.showOneView(viewFragment, 1, ajax);
					}
					break;
				}

				// 472 on the first page means there are no records: the list is hidden and the
				// no-record view is shown, and the method returns at once.
				if (pageParse.getErrCode() == 472 && currentPage == 0) {
					lv.setVisibility(View.GONE);
					viewFragment.findViewById(R.id.historyFragment_layout_noRecord).setVisibility(View.VISIBLE);
					ViewChooseTool.showOneView(viewFragment, 2, null);
					return;
				}

				if (currentPage == 0) {
					ViewChooseTool.showOneView(viewFragment, 1, ajax);
				}
				break;
			}
			// Reached only after a successful parse.
			ViewChooseTool.showOneView(viewFragment, 2, null);

			break;

		default:
			break;
		}
	}

	/**
	 * 作用:获取总页数
	 */
	private int getTotalPage(int pageSize, int total) {
		// Example: total 25 gives 2 pages plus 1 for the remainder 5, so 3; total 20 gives exactly
		// 2; any total up to 10, including 0, gives 1.
		int i_page;
		if (total <= pageSize) {
			i_page = 1;
		} else {
			i_page = total / pageSize;

			int remain_count = total % pageSize;
			if (remain_count > 0) {
				i_page++;
			}
		}
		return i_page;
	}

	public void initView() {
		lv = (PullToRefreshListView)viewFragment.findViewById(R.id.historyFragment_lv);
		lv.setOnRefreshListener(this);
	}
	
	public void initData() {
		initDataByAdapterType();
	}
	
	public void initEvent() {
	}

	 /**
	  * Redraws the rows so their marks follow a contact toggled elsewhere. This is skipped while
	  * the fragment is hidden or before the adapter exists.
	  */
	 public void onEventMainThread(SelectUserActivity.ToggleContactEvent event) {
	        if (event != null && !isHidden() && adapter != null) {
	            adapter.notifyDataSetChanged();
	        }
	    }
	
	private void initDataByAdapterType() {
		adapter = new SelectHistoryMemberAdapter(getActivity());
		adapter.setAdapterSelectSet(mSelectSet);
		lv.setAdapter(adapter);
		// A recreated view starts again from the first page.
		if (ajax != null) {
			// Stops a request left over from an earlier view, so its reply cannot touch the
			// freshly reset counters or adapter.
			ajax.cancel();
			ajax.abort();
			ajax = null;
		}
		currentPage = 0;
		totalPage = 0;
		isRefresh = false;
		lst_conferenceInfo = new ArrayList<TmConferenceInfo>();
		adapter.setListConferenceInfo(lst_conferenceInfo);
		getPageData();
	}
	
	/**
	 * 作用:获取下一页历史会议数据
	 */
	public void getPageData() {
		// On page 1, view 0 is shown only when this is not a pull-down, so a pull-down keeps the
		// current list visible while it reloads.
		int page = currentPage + 1;

		if (page == 1 && !isRefresh)
			ViewChooseTool.showOneView(viewFragment, 0, null);

		// A fresh parser for each request; onSuccess reads whichever one belongs to the latest
		// call.
		pageParse = new PageHistoryConfListParse();
		ajax = pageControl.getData(page + "", pageSize + "", pageParse, SelectHistoryMemberFragment.this, SelectHistoryMemberFragment.this, AJAX_FLAG_page);
	}

	/**
	 * 作用:下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Repeated pull-downs are ignored until the current reload replies. Otherwise the pending
		// request is cancelled and paging restarts from page 1.
		if(!isRefresh) {
			if (ajax != null) {
				ajax.cancel();
				ajax.abort();
				ajax = null;
			}

			currentPage = 0;
			totalPage = 0;
			isRefresh = true;
			getPageData();
		}
	}
	
	/**
	 * 作用:上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// After the last page onSuccess sets PULL_FROM_START, so pull-up cannot fire again until a
		// reply reopens BOTH.
		getPageData();
	}
	
	/**
	 * 作用:结束刷新
	 */
	private void onRefreshCompleteAndUpdateTime() {
		lv.onRefreshComplete();
		isRefresh = false;
		
		// getActivity returns null once the fragment is detached; the refresh time is then not
		// stored.
		Activity activity = getActivity();
		if(activity != null) {
			PullRefreshTimeCache.getInstance().setLastUpdateTime(activity.getApplicationContext(),
					System.currentTimeMillis(), lv);
		}
		
	}

}
