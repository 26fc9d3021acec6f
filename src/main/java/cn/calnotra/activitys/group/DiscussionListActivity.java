/*
 * Hosts the discussion-group list as a DiscussionListFragment inside the header layout. The
 * fragment is placed into the container on creation and placed again after state restore. The
 * header's right button opens the phone contacts screen, and the right search view starts creating
 * a discussion.
 */
package cn.calnotra.activitys.group;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.PhoneContactActivity;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.DiscussionListFragment;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.UIUtils;

public class DiscussionListActivity extends SimbaHeaderActivity{
	
	private FragmentTransaction mFragmentTransaction;
	private FragmentManager mFragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial);
		initComponent();
	}
	
	@Override
	protected void initComponent() {
		super.initComponent();
		initDiscussionFragment();
	}
	
	/**
	 * 初始化Fragment
	 */
	private void initDiscussionFragment() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();

		DiscussionListFragment mGroupFragment = new DiscussionListFragment();
		// replace keeps one fragment in the container, so the second call after state restore
		// swaps in a fresh fragment instead of stacking another one.
		mFragmentTransaction.replace(R.id.container, mGroupFragment, 0 + "");
		// Allowing state loss keeps the commit from throwing when the activity's state has already
		// been saved.
		mFragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
		ActivityUtil.toActivity(this, PhoneContactActivity.class);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		initDiscussionFragment();
	}

	@Override
	protected void initComponentValue() {
		super.initComponentValue();
		
		mTitleText.setText("讨论组");
		// The 18 dp value is converted to sp for setTextSize.
		mTitleText.setTextSize(UIUtils.dp2sp(SimbaApplication.mContext, 18));
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		mRightSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.toCreateDiscussion(DiscussionListActivity.this);
			}
		});
	}
}
