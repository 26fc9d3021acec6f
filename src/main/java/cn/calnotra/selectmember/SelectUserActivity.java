/*
 * Runs the member picker: one selection set is shared by four tab pages, and taps on rows come
 * back through onSingleClick. Changes to the selection are posted as events, and the header
 * button's count and enabled state follow them. The department page is kept for the screen's life;
 * the other pages are rebuilt on each tab switch. Subclasses fill initData, titles and
 * onSureBtnClick to use the picks.
 */
package cn.calnotra.selectmember;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.fragment.NewSelectDepartFragment;
import cn.calnotra.selectmember.fragment.SelectDiscussionFragment;
import cn.calnotra.selectmember.fragment.SelectDiscussionMemberFragment;
import cn.calnotra.selectmember.fragment.SelectHistoryMemberFragment;
import cn.calnotra.util.AdapterSelectSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The member picker: four pages (the department tree of the first company, the discussions, the
 * discussions' members, past conferences) share one selection; the header's button confirms it
 * (onSureBtnClick).
 */
public class SelectUserActivity extends SimbaHeaderActivity implements SingleClickListener {

	/**
	 * Posted on the event bus after each selection change, only to refresh the header button.
	 */
	public enum ToggleContactEvent {
		ADD_EVENT, REMOVE_EVENT
	}

	/**
	 * Passed to the pages that take it, so a pick on any page is seen by all of them and by the
	 * count.
	 */
	protected AdapterSelectSet<SelectMemberItem> mSelectSet = new AdapterSelectSet<SelectMemberItem>();

	private NewSelectDepartFragment mDepartFragment;
	private Fragment mCurrentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_user);
		// initData runs before initComponent, so a subclass can fill the selection before the
		// count is first shown.
		initData();
		initComponent();
		initEvent();
	}

	protected void initData() {
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		setHeaderDefaultTitle();
		mRightBtn.setVisibility(View.VISIBLE);
		showSelectCount();
		// Built once and reused on every return to its tab, so its position in the tree is kept.
		mDepartFragment = new NewSelectDepartFragment(mSelectSet);
		CompanyBean company = DaoFactory.getInstance().getCompanyDao().searchFirstCompany();
		Bundle args = new Bundle();
		// Id 0 is passed when no company is stored.
		args.putLong("depart", company == null ? 0 : company.id);
		mDepartFragment.setArguments(args);
		mDepartFragment.setIsCheckModule(true);
		mDepartFragment.setSingleClickListener(this);
		showPage(mDepartFragment);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		((RadioGroup) findViewById(R.id.select_user_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id, including the history tab, opens a new history page.
				if (checkedId == R.id.select_user_tab_depart) {
					showPage(mDepartFragment);
				} else if (checkedId == R.id.select_user_tab_discussion) {
					SelectDiscussionFragment page = new SelectDiscussionFragment();
					page.setSingleClickListener(SelectUserActivity.this);
					showPage(page);
				} else if (checkedId == R.id.select_user_tab_member) {
					SelectDiscussionMemberFragment page = new SelectDiscussionMemberFragment(mSelectSet);
					page.setSingleClickListener(SelectUserActivity.this);
					showPage(page);
				} else {
					SelectHistoryMemberFragment page = new SelectHistoryMemberFragment();
					page.setAdapterSelectSet(mSelectSet);
					showPage(page);
				}
			}
		});
	}

	private void showPage(Fragment page) {
		mCurrentPage = page;
		// Allowed after the state is saved, so a tab switch late in the lifecycle does not throw;
		// the page may then be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commitAllowingStateLoss();
	}

	protected void setHeaderDefaultTitle() {
		setHeaderTitle("选择联系人");
	}

	protected void setHeaderTitle(String title) {
		setTitle(title);
	}

	@Override
	protected void onRightBtnClick() {
		onSureBtnClick();
	}

	/**
	 * Empty here; subclasses read mSelectSet to act on the picks.
	 */
	public void onSureBtnClick() {
	}

	private void showSelectCount() {
		int count = mSelectSet.getAllSelectSetCount();
		// With 3 picks the button reads the ok text followed by "(3)"; with none it shows the
		// plain text and is disabled.
		mRightBtn.setText(count > 0 ? getString(R.string.ok) + "(" + count + ")" : getString(R.string.ok));
		mRightBtn.setEnabled(count > 0);
	}

	/**
	 * A user is picked or unpicked; a discussion's members are all picked.
	 */
	@Override
	public void onSingleClick(int type, long id, int flag, String name) {
		if (type == 1) {
			SelectMemberItem item = SelectMemberItem.createUserMember(id);
			// contains returns 1 for a picked item, so a second tap removes it; ADD is posted only
			// when add reports a new item.
			if (mSelectSet.contains(item) == 1) {
				mSelectSet.remove(item);
				EventBus.getDefault().post(ToggleContactEvent.REMOVE_EVENT);
			} else if (mSelectSet.add(item)) {
				EventBus.getDefault().post(ToggleContactEvent.ADD_EVENT);
			}
		} else if (type == 2) {
			// Every member of the discussion except the current user is added; ADD is posted even
			// if all were already picked. Other types, such as 4, change nothing here.
			for (GroupRelationBean member : DaoFactory.getInstance().getGroupRelarionDao().searchByGid(id)) {
				if (member.userid != GlobalVarData.getInstance().getCurrentUserId()) {
					mSelectSet.add(SelectMemberItem.createUserMember(member.userid));
				}
			}
			EventBus.getDefault().post(ToggleContactEvent.ADD_EVENT);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ToggleContactEvent event) {
		// Runs on the main thread because it touches the header button.
		showSelectCount();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectUserTitle title) {
		if (title == SelectUserTitle.SELECT_UNIT_TITLE) {
			setHeaderDefaultTitle();
		} else {
			setHeaderTitle("讨论组");
		}
	}

	@Override
	public void onBackPressed() {
		// On the department page, back first moves up one tree level; the screen closes only when
		// setParentTreeNode reports there is no level left.
		if (mCurrentPage == mDepartFragment && mDepartFragment.setParentTreeNode()) {
			return;
		}
		super.onBackPressed();
	}
}
