/*
 * Lets the user browse an organization's department tree for member selection, with a breadcrumb
 * grid above a list of the current department's child nodes. departid holds the node shown.
 * initNavigationData builds the breadcrumb from the company and the department's parents, and
 * initData loads the child nodes on a pool thread and returns them through InitDataEvent. Moving
 * down through NextDepartEvent, tapping a breadcrumb, or calling setParentTreeNode each edit
 * mNavigationList, set departid and call initData. initComponent looks up views through getView,
 * so it must run after the view exists, as onViewCreated ensures.
 */
package cn.calnotra.selectmember.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.org.adapter.NavigationTitleAdapter;
import cn.calnotra.activitys.org.adapter.NewDepartAdapter;
import cn.calnotra.activitys.org.bean.NavigationTitleItem;
import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.activitys.org.bean.NextDepartEvent;
import cn.calnotra.activitys.org.constructor.DepartSubNodeConstructor;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.UserUnitPhoneCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;

import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class NewSelectDepartFragment extends SupportSelectFragment {
	private static final String TAG = NewSelectDepartFragment.class.getName();
	
	/**
	 * Id of the node shown; load results for any other id are dropped on arrival.
	 */
	private long departid;
	
	ListView mListView;
	FrameLayout mBottomLayout;
	NewDepartAdapter mDepartAdapter;
	/**
	 * Last loaded nodes; list taps index into this, not into the adapter.
	 */
	List<NewDepartSubNodeItem> mList;
	protected LinearLayout mEmptyLayout;

	TwoWayGridView mNavigationGridView;//导航列表
	NavigationTitleAdapter mNavigationAdapter;
	/**
	 * Breadcrumb trail, company first and current node last; rebuilt by initNavigationData and
	 * then edited in place by the navigation handlers before each notifyDataSetChanged.
	 */
	List<NavigationTitleItem> mNavigationList = null;
	
	/**
	 * Passed to the adapter in initComponent. Later changes are passed to the adapter and refresh it.
	 */
	private int mShowContactType = 2;
	
	public NewSelectDepartFragment() {
	}
	
	public NewSelectDepartFragment(AdapterSelectSet<SelectMemberItem> selectSet){
		mSelectSet = selectSet;
	}

	/**
	 * Before initComponent the value is only stored; afterwards the adapter gets it at once and
	 * redraws.
	 */
	public void setShowContactType(int type){
		mShowContactType = type;
		if(mDepartAdapter != null){
			mDepartAdapter.setShowContactType(type);
			mDepartAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void setIsCheckModule(boolean isCheckModule) {
		this.isCheckModule = isCheckModule;
		if(mBottomLayout != null){
			if(isCheckModule){
				mBottomLayout.setVisibility(View.GONE);
			}else{
				mBottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Reports the current department, with its cached name, to the single-click listener.
			case R.id.organization_layout_bottom:
				if(mSingleClickListener != null){
					mSingleClickListener.onSingleClick(4, departid, 0,
							DepartCacheManager.getInstance().getDepartName(departid));
				}
				
				break;

			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_newselectdepart, 
				container, false);
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without a "depart" argument departid stays 0, which initNavigationData replaces with the
		// company id when a company is found.
		if(getArguments() != null && getArguments().containsKey("depart")){
			departid = getArguments().getLong("depart");
		}
		// initEvent attaches listeners to views that initComponent looks up, so this order is
		// required.
		initComponent();
		initEvent();
	}
	
	/**
	 * 从企业中进入,显示该企业的部门信息
	 * @param departid
	 */
	public void initDepartViewByEnterClanid(long departid){
		this.departid = departid;
		initNavigationData();
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Asks the host through EventBus to show this screen's title on each resume.
		EventBus.getDefault().post(SelectUserTitle.SELECT_UNIT_TITLE);
	}
	

	//选择事件
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectUserActivity.ToggleContactEvent event){
		// Refreshes only while visible and bound, so checkbox states are recomputed from the
		// selection set.
		if(event != null && !isHidden() && mDepartAdapter != null){
			mDepartAdapter.notifyDataSetChanged();
		}
	}
	
	protected void initComponent() {
		mListView = (ListView) getView().findViewById(R.id.organization_listview);
		
		mDepartAdapter = new NewDepartAdapter(getActivity());
		mListView.setAdapter(mDepartAdapter);
        
		mBottomLayout = (FrameLayout) getView().findViewById(
				R.id.organization_layout_bottom);
		mEmptyLayout = (LinearLayout) getView().findViewById(R.id.organization_layout_nohasmsg);
		
		mNavigationGridView = (TwoWayGridView) getView().findViewById(R.id.organization_navigation_gridview);
		mNavigationGridView.setSelector(new ColorDrawable(0));
		mNavigationAdapter = new NavigationTitleAdapter(getActivity());
		
		// Adapter settings are applied before the first load so the first bind already uses them.
		mDepartAdapter.setAdpaterSelectSet(mSelectSet);
		mDepartAdapter.setIsCheckModule(isCheckModule);
		mDepartAdapter.setShowContactType(mShowContactType);
		mNavigationGridView.setAdapter(mNavigationAdapter);
		initNavigationData();
		initData();
		
	}

	public void refreshDepartid(long departid){
		this.departid = departid;
		initNavigationData();
		initData();
	}
	
	/**
	 * 获取导航数据
	 */
	private void initNavigationData() {
		// The company is looked up first by clan id in the database, then through the cached
		// department's enterId. If neither is found, the adapter gets the empty list and the
		// method returns before any load.
		mNavigationList = new ArrayList<NavigationTitleItem>();
		CompanyBean company = DaoFactory.getInstance().getCompanyDao().searchByClanid(departid);
		if(company == null){
			//在缓存中找
	        DepartBean departBean = DepartCacheManager.getInstance().getDepart(departid);
	        if(departBean != null){
	        	company = CompanyCacheManager.getInstance().getCompany(departBean.enterId);
	        }
	        if(company == null){
	        	mNavigationAdapter.setList(mNavigationList);
	        	mNavigationAdapter.notifyDataSetChanged();
	        	return ;
	        }
		}
		NavigationTitleItem com_title = new NavigationTitleItem(company.id,company.getName());
		mNavigationList.add(com_title);
		
		// 0 stands for the company root, so it is replaced by the company id before loading.
		if(departid == 0){
			//企业的根目录
			departid = company.id;
		}else{
			
			List<DepartBean> departs = new ArrayList<DepartBean>();
			// getParentDeparts fills the given list; entries already present in the trail are
			// skipped.
			DepartCacheManager.getParentDeparts(departs,departid);
			if(departs != null){
				for(DepartBean depart : departs){
					NavigationTitleItem item = new NavigationTitleItem(depart.departId, depart.departName);
					if(!mNavigationList.contains(item)){
						mNavigationList.add(item);
					}
				}
			}
		}
		
		mNavigationAdapter.setList(mNavigationList);
		mNavigationAdapter.notifyDataSetChanged();
		// Scrolling to the count brings the grid to its end, so the newest crumb is visible.
		mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
		
		initData();
	}
	
	
	/**
	 * 初始化部门数据
	 */
	public void initData() {
        // Reapplies bottom-bar visibility for the current isCheckModule before loading.
        setIsCheckModule(isCheckModule);
        
        // Nodes are built on the thread pool using the departid current when the task is queued. The
        // result reaches the UI through InitDataEvent, handled on the main thread.
        final long loadDepartid = departid;
        SimbaApplication.simbaThreadpool.execute(new Runnable() {
            @Override
            public void run() {
            	List<NewDepartSubNodeItem> list = DepartSubNodeConstructor.buildDepartSubNodes(loadDepartid);
                EventBus.getDefault().post(new InitDataEvent(loadDepartid, list));
            }
        });
	}
	
	/**
	 * Carries the loaded department id and its nodes. The main thread stores them in mList.
	 */
	class InitDataEvent{
		final long departid;
		final List<NewDepartSubNodeItem> list;
		InitDataEvent(long departid, List<NewDepartSubNodeItem> list){
			this.departid = departid;
			this.list = list;
		}
	}
	
	/**
	 * 退回父节点
	 */
	public boolean setParentTreeNode() {
		// E.g. trail [company, A, B] loses B and departid becomes A; with fewer than two entries
		// it changes nothing and returns false, leaving back handling to the caller.
		int size = mNavigationList.size();
		if (size >= 2) {
			int position = size - 1;
			mNavigationList.remove(position);
			NavigationTitleItem itemParent;

			itemParent = mNavigationList.get(position - 1);
			this.departid = itemParent.departid;
			mNavigationAdapter.notifyDataSetChanged();
			mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
			initData();
			return true;
		} 
		return false;
		
	}
		
	//初始化部门数据完成
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(InitDataEvent event){
		// A result for an earlier departid is ignored, so fast navigation cannot show another
		// node's children.
		if(event.departid != departid)return;
		mList = event.list;
		// On an empty result the adapter keeps its old list, but the list view is hidden behind
		// the empty layout.
		if(mList == null || mList.size() == 0){
			mEmptyLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			mDepartAdapter.setList(mList);
			mDepartAdapter.notifyDataSetChanged();
			mEmptyLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	
	protected void initEvent() {
		mListView.setOnScrollListener(UserUnitPhoneCacheManager.getInstance().getPauseOnScrollListener());
		
		mNavigationGridView.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(TwoWayAdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the last crumb does nothing, since that node is already shown.
				if(position == mNavigationAdapter.getCount() - 1)return;
				
				NavigationTitleItem item = mNavigationList.get(position);
				departid = item.departid;
				int size = mNavigationList.size();
				// Removes every crumb after the tapped one: size 4 and position 1 remove indexes 3
				// and 2, leaving two.
				for(int i = size ; i > position + 1 ; i--){
					mNavigationList.remove(i-1);
				}

				mNavigationAdapter.notifyDataSetChanged();
				
				initData();
				mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
			}
		});
		
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		
		mBottomLayout.setOnClickListener(mOnClickListener);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores taps beyond the loaded nodes, and all taps while mList is null.
				if(mList == null || position >= mList.size() )return;
				NewDepartSubNodeItem treeItem = mList.get(position);
				// Type 1 opens a department through NextDepartEvent, handled below; type 2 reports
				// a user id to the single-click listener; other types are ignored.
				switch (treeItem.type) {
				case 1:
					EventBus.getDefault().post(new NextDepartEvent(treeItem.departid,treeItem.getNodeTitle()));
					break;
				case 2:
					if(mSingleClickListener != null){
						mSingleClickListener.onSingleClick(1, treeItem.userid, 0,
								treeItem.getNodeTitle());
					}
					break;

				default:
					break;
				}
			}
		});
		
		// ListView keeps a single scroll listener, so this one replaces those set earlier in this
		// method.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}
	
	//进入下一个层级
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NextDepartEvent event){
		// Adds a crumb unless an equal one exists, makes the event's department current and
		// reloads its nodes.
		if(event != null ){
			NavigationTitleItem item = new NavigationTitleItem(event.departid, event.title);
			if(!mNavigationList.contains(item)){
				mNavigationList.add(item);
			}
			
			mNavigationAdapter.notifyDataSetChanged();
			departid = event.departid;
			initData();
			mNavigationGridView.smoothScrollToPosition(mNavigationAdapter.getCount());
		}
	}
}
