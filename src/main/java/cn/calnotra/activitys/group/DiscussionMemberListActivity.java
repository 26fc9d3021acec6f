/*
 * Lists the members of one discussion group, whose id and title come from intent extras "gid" and
 * "title". onCreate reads the extras first, then builds the list, fills it from the group-relation
 * table and asks the IM layer to fetch members again. onResume reloads the rows and closes the
 * screen if the group is missing from the cache. The refresh callback and the sticky
 * RefreshGroupInfoEvent subscriber reload the rows, and quitGroup closes the screen when this
 * group is quit. Tapping a member opens a chat with that user.
 */
package cn.calnotra.activitys.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.adapter.DiscussionMemberListAdapter;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.OpenChatActivityUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscussionMemberListActivity extends SimbaHeaderActivity
{

	protected ListView mListView;

	protected DiscussionMemberListAdapter mAdapter;

	private GroupBean group = null;

	private long gid;

	private String mTitleName;

	/**
	 * Uses key "gid", unlike DiscussionActivity's "groupId", so callers must use this constant.
	 */
	public static final String GROUPID = "gid";
	
	public static final String GROUPNAME = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discussionmember);
		
		// Must run before initComponentValue, which needs gid for the query and mTitleName for the
		// header.
		initIntent();
		initComponent();
		initComponentValue();
		initEvent();
		AotImCom.getInstance().getGroupMember(gid);
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		
		mListView = (ListView) findViewById(R.id.discussionmember_list);
		mAdapter = new DiscussionMemberListAdapter(this);
		mListView.setAdapter(mAdapter);
		// A color hint of 0 is transparent.
		mListView.setCacheColorHint(0);
		
		mRightBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initComponentValue();
		// Runs after the list reload, so the rows are filled before a missing group closes the
		// screen.
		validateGroup();
	}

	/**
	 * 验证群的有效性
	 */
	protected void validateGroup() {
		if (gid == 0) {
			onBackPressed();
		}

		group = GroupCacheManager.getInstance().getGroup(gid);
		if (group == null || group.gid == 0) {
			onBackPressed();
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against positions past the adapter's rows, so only real members open a
				// chat.
				if (position < mAdapter.getCount()) {
					// 跳到聊天界面
					GroupRelationBean groupRelation = mAdapter.getList().get(position);
					if (groupRelation != null) {
						OpenChatActivityUtil.openChatActivityByUser(groupRelation.userid, DiscussionMemberListActivity.this);
					}
				}
			}
		});
		
	}

	private void initIntent() {
		Intent intent = getIntent();
		gid = intent.getLongExtra(GROUPID, 0);
		mTitleName = intent.getStringExtra(GROUPNAME);
	}
	
	@Override
	protected void initComponentValue() {
		mTitleText.setText(mTitleName);
		// The title is set before the base call runs.
		super.initComponentValue();
		mAdapter.setList(DaoFactory.getInstance().getGroupRelarionDao().searchByGid(gid));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshGroupMember() {
		mAdapter.setList(DaoFactory.getInstance().getGroupRelarionDao().searchByGid(gid));
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void quitGroup(int gid) {
		super.quitGroup(gid);
		// Only closes when the quit group is the one shown here.
		if (gid == this.gid) {
			onBackPressed();
		}
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshGroupInfoEvent event) {
		if (event!=null && event.gid==gid){
			mAdapter.setList(DaoFactory.getInstance().getGroupRelarionDao().searchByGid(gid));
			mAdapter.notifyDataSetChanged();
		}
	}
}
