/*
 * Paged, pull-to-refresh list of past conferences. onAttach builds the page control from the host
 * activity. onCreateView inflates the view once, and the first creation binds the adapter and
 * requests page one. Each page request is tagged AJAX_FLAG_page and answered in onSuccess or
 * onError. Those handlers advance currentPage, compute the page count, switch the pull mode, and
 * replace or append the adapter's rows. Pull-down resets to page zero and fetches again, and
 * pull-up fetches the next page. Responses tagged AJAX_FLAG_start close the host's progress layer
 * and toast the outcome.
 */
package cn.calnotra.activitys.teleconference.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.teleconference.ViewChooseTool;
import cn.calnotra.activitys.teleconference.api.beans.TmConferenceInfo;
import cn.calnotra.activitys.teleconference.api.createconference.CreateConferenceParse;
import cn.calnotra.activitys.teleconference.api.createconference.CreateResultModel;
import cn.calnotra.activitys.teleconference.api.history.PageHistoryConfListControl;
import cn.calnotra.activitys.teleconference.api.history.PageHistoryConfListModel;
import cn.calnotra.activitys.teleconference.api.history.PageHistoryConfListParse;
import cn.calnotra.activitys.teleconference.base.BaseFragment;
import cn.calnotra.cache.PullRefreshTimeCache;
import cn.calnotra.lib.ToolUtil;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.util.Contact;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{

	/**
	 * Request ids that the callbacks match against Response.getId to tell page loads from start
	 * requests.
	 */
	public final int AJAX_FLAG_page = 11;
	public final int AJAX_FLAG_start = 12;

	View viewFragment;
	PullToRefreshListView lv;
	HistoryMeetingAdapter adapter3;//会议历史的adapter
	
	CreateResultModel createModel;
	CreateConferenceParse createParse;
	PageHistoryConfListControl pageControl;
	PageHistoryConfListModel pageModel;
	PageHistoryConfListParse pageParse;
	boolean isRefresh = false;
	List<TmConferenceInfo> lst_conferenceInfo = new ArrayList<TmConferenceInfo>();

	/**
	 * Count of pages already loaded; zero means nothing is shown yet, and the next request asks
	 * for currentPage plus one.
	 */
	private int currentPage = 0;
	private int totalPage = 0;
	private int pageSize = 10;
	
	Ajax ajax = null;

	public HistoryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	private List<Contact> list_bean=new ArrayList<Contact>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		pageControl = new PageHistoryConfListControl(baseFragmentActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// On later calls the cached view is detached from its old parent and returned without
		// running the init steps again, so loaded rows and paging state are kept.
		if(viewFragment!=null){
			ViewGroup g=(ViewGroup)viewFragment.getParent();
			if(g!=null){
				g.removeAllViewsInLayout();
			}
			return viewFragment;
		}else{
			viewFragment = inflater.inflate(R.layout.tm_frag_history, container, false);
		}
		
		initView();
		
		initEvent();
		
		initData();
		
		return viewFragment;
	}

	@Override
	public void onError(Ajax ajax, Response res){
		switch(res.getId()){
			case AJAX_FLAG_page:
				// Only a failed first page switches to the error view; a failed later page just
				// stops the refresh indicator.
				if(currentPage==0){
					ViewChooseTool.showOneView(viewFragment, 1,ajax);
				}
				onRefreshCompleteAndUpdateTime();
				break;
			case AJAX_FLAG_start:
				baseFragmentActivity.getHelper().closeProgressLayer();
				break;
		}
	}

	@Override
	public void onSuccess(Object v, Response res){
		switch(res.getId()){
			case AJAX_FLAG_page:
				onRefreshCompleteAndUpdateTime();
				if(pageParse.isSuccess()){
					pageModel=(PageHistoryConfListModel)v;
					lst_conferenceInfo=pageModel.getConferences();
					// Example: a total of 25 with pageSize 10 gives three pages. After page two, 2
					// < 3 keeps BOTH so pull-up stays available; after page three only pull-down
					// remains.
					currentPage+=1;
					int total = pageModel.getTotal();
					totalPage = getTotalPage(pageSize, total);
					if(currentPage>=totalPage){
						lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						lv.setMode(PullToRefreshBase.Mode.BOTH);
					}

					// The first page, including the first page after a pull-down reset, replaces
					// the rows, and later pages are appended.
					if(currentPage==1){
						isRefresh=false;
						adapter3.setListConferenceInfo(lst_conferenceInfo);
					}else{
						adapter3.addListConferenceInfo(lst_conferenceInfo);
					}
				}else{
					viewFragment.findViewById(R.id.global_titlebar).setVisibility(View.GONE);
					// 301 and unlisted codes show the error view only when nothing is loaded and
					// break before the content view is shown. 472 means there are no records, so
					// the list and the host's bottom bar are hidden and the no-record layout
					// shown.
					if(pageParse.getErrCode()==301){
						if(currentPage==0){
							ViewChooseTool.showOneView(viewFragment, 1,ajax);
						}
						break;
					}else if(pageParse.getErrCode()==472){//没有会议记录时
						lv.setVisibility(View.GONE);
						viewFragment.findViewById(R.id.historyFragment_layout_noRecord).setVisibility(View.VISIBLE);
						if(getActivity()!=null && getActivity() instanceof HistoryActivity){
							HistoryActivity historyActivity=(HistoryActivity)getActivity();
							historyActivity.hideBottomLayout();
						}
						
					}else{
						if(currentPage==0){
							ViewChooseTool.showOneView(viewFragment, 1,ajax);
						}
						break;
					}
				}
				// Reached after a successful page or a 472 response; selects the content state.
				ViewChooseTool.showOneView(viewFragment, 2,null);
	
				break;
			case AJAX_FLAG_start:
				baseFragmentActivity.getHelper().closeProgressLayer();
				if(createParse.isSuccess()){
					createModel=(CreateResultModel)v;
					ToolUtil.toast(getActivity(), "发起会议成功");
				}else{
					// Code 301 gets no toast, and every other failure shows the server message.
					if(createParse.getErrCode()!=301){
						ToolUtil.toast(getActivity(), createParse.getErrMsg());
					}

				}

				break;
		}
	}

	/**
	 * 获取页数
	 * 
	 * @param pageCount
	 * @param totalCount
	 * @return
	 */
	private int getTotalPage(int pageCount, int totalCount){
		// Ceiling division with a minimum of one page: totals of 0 and 10 give 1, and 21 gives 3.
		int i_page = 0;
		if(totalCount<=pageCount){
			i_page = 1;
		}else{
			int page = totalCount/pageCount;
			int remain_count = totalCount%pageCount;
			i_page = page;
			if(remain_count>0){
				i_page++;
			}
		}
		return i_page;
	}

	public void initView(){
		lv = (PullToRefreshListView) viewFragment.findViewById(R.id.historyFragment_lv);
		lv.setOnRefreshListener(this);
	}
	
	public void initData(){
		initDataByAdapterType();
		
	}
	
	private void initDataByAdapterType() {
		adapter3=new HistoryMeetingAdapter(this,true);
		lv.setAdapter(adapter3);
		adapter3.setListView(lv.getRefreshableView());
		adapter3.setListConferenceInfo(lst_conferenceInfo);
		getPageData();
	}

	public void initEvent(){
	}

	public void getPageData(){
		int page=currentPage+1;
		// The full loading view is shown only for a first load; a pull-down already shows the list
		// header as its indicator.
		if(page==1 && !isRefresh)
		{
			ViewChooseTool.showOneView(viewFragment, 0,null);
		}
		pageParse=new PageHistoryConfListParse();
		// The request is kept so that a pull-down can cancel it while it is still in flight.
		ajax=pageControl.getData(""+page, ""+pageSize, pageParse, this, this, AJAX_FLAG_page);
	}
	
	public void refreshListData(){
		if(adapter3!=null){
			adapter3.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView){
		// Ignored while a pull-down is pending. Any other pending request, such as a pull-up, is
		// cancelled so that its page is not appended to the freshly reset list.
		if(!isRefresh){
			if(ajax!=null){
				ajax.cancel();
				ajax.abort();
				ajax=null;
			}
			currentPage=0;
			totalPage=0;
			isRefresh=true;
			getPageData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView){
		// Only reachable in BOTH mode, which is set while currentPage is below totalPage.
		getPageData();
	}
	
	private void onRefreshCompleteAndUpdateTime(){
		// Clears isRefresh here so that the next pull-down is accepted once a response arrives.
		lv.onRefreshComplete();
		isRefresh=false;
		Activity a=getActivity();
		if(a!=null){
			// The update time is stored only while attached, since it needs the application
			// context.
			PullRefreshTimeCache.getInstance().setLastUpdateTime(a.getApplicationContext(), System.currentTimeMillis(),lv);
		}
	}
}
