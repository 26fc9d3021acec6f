/*
 * Extends the member picker for conference use. initData fills the shared selection from the
 * intent's "select_items" and keeps "enable_select_items" as members to leave out. onSureBtnClick
 * turns each selected item into a TmMemberBean and drops any without a phone number or on that
 * list. With requestCode 1 it invites the rest into the current conference; otherwise it rewrites
 * TmCache's start list. Invite answers come back through onSuccess and onError, and log finds the
 * member by using ajax.getId() as a position in invited, which is filled in the order the invite
 * loop passes its index.
 */
package cn.calnotra.selectmember.adapter;

import cn.calnotra.activitys.teleconference.TmCache;
import cn.calnotra.activitys.teleconference.TmCurrentState;
import cn.calnotra.activitys.teleconference.TmDataTool;
import cn.calnotra.activitys.teleconference.TmMemberBean;
import cn.calnotra.activitys.teleconference.api.mediaapi.invitenew.InviteNewControl;
import cn.calnotra.activitys.teleconference.api.mediaapi.invitenew.InviteNewParse;
import cn.calnotra.activitys.teleconference.receive.MembersForTmChangeReceiverHandle;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.selectmember.SelectUserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The conference's member picker. With requestCode 2 the picked are the ones called when the
 * conference starts; with 1 each is invited into the running conference. The members given in
 * enable_select_items are not taken.
 */
public class SelectTmMemberActivity extends SelectUserActivity {

	/**
	 * Starts as an empty list so isDisabled can loop over it when the intent has no such extra.
	 */
	private List<SelectMemberItem> disabled = new ArrayList<SelectMemberItem>();
	/**
	 * The members handed to invite, in order; log reads a member back by position.
	 */
	private final List<TmMemberBean> invited = new ArrayList<TmMemberBean>();

	@Override
	protected void initData() {
		super.initData();
		// The default list is replaced only when the extra exists, so disabled is never null.
		if (getIntent().getParcelableArrayListExtra("enable_select_items") != null) {
			disabled = getIntent().getParcelableArrayListExtra("enable_select_items");
		}
		// AdapterSelectSet.add refuses duplicates and stops adding once the set reaches its
		// maximum count.
		List<SelectMemberItem> selected = getIntent().getParcelableArrayListExtra("select_items");
		if (selected != null) {
			for (SelectMemberItem item : selected) {
				mSelectSet.add(item);
			}
		}
	}

	@Override
	public void onSureBtnClick() {
		List<TmMemberBean> picked = new ArrayList<TmMemberBean>();
		for (SelectMemberItem item : mSelectSet.getAllSelectUserList()) {
			// Only items with no number are looked up by userid in the user cache; when the cache
			// has no such user, the bean is built from the item itself.
			UserInfoBean user = item.number == null ? UserCacheManager.getInstance().getUserInfoByUserId(item.userid) : null;
			TmMemberBean bean = user != null ? TmMemberBean.createBean(user) : TmMemberBean.createBean(item);
			// The null check must come first, because isDisabled calls equals on the phone number.
			if (bean.getPhoneNum() != null && !isDisabled(bean)) {
				picked.add(bean);
			}
		}
		// A missing requestCode reads as 2, so only an explicit 1 sends invites.
		if (getIntent().getIntExtra("requestCode", 2) == 1) {
			invite(picked);
		} else {
			// The chosen list is rebuilt from scratch, so members deselected since the last pick
			// drop out.
			TmCache.getChooseTmPersonData().clear();
			for (TmMemberBean bean : picked) {
				TmCache.addOneContactBeanToChooseTmPerson(false, bean);
			}
			// Keeps the first entry of the start list and puts the new picks after it. For
			// example, [me, A, B] with picks B and C becomes [me, B, C]. get(0) needs the list to
			// be non-empty.
			TmMemberBean me = TmCache.getLst_beanForStartTm().get(0);
			TmCache.getLst_beanForStartTm().clear();
			TmCache.getLst_beanForStartTm().add(me);
			TmCache.getLst_beanForStartTm().addAll(TmCache.getChooseTmPersonData());
			MembersForTmChangeReceiverHandle.sendBroad(this);
		}
		// RESULT_OK is set in both modes; in invite mode the requests may still be running on the
		// pool.
		setResult(RESULT_OK);
		finish();
	}

	private boolean isDisabled(TmMemberBean bean) {
		for (SelectMemberItem member : disabled) {
			// An excluded member matches by equal phone number, or by user id when its id is not
			// 0; an id of 0 never matches by id.
			if (bean.getPhoneNum().equals(member.number) || (member.userid != 0 && member.userid == bean.getUserId())) {
				return true;
			}
		}
		return false;
	}

	/** Invites each one in turn, off the main thread; each answer goes to the conference's log. */
	private void invite(final List<TmMemberBean> picked) {
		invited.addAll(picked);
		// The control and the conference key are taken now, on the main thread, so every invite in
		// this batch uses the conference that was current at the tap.
		final InviteNewControl control = new InviteNewControl(this);
		final String key = TmCurrentState.getInstance().getCurrentTmKey();
		SimbaApplication.simbaThreadpool.execute(new Runnable() {
			@Override
			public void run() {
				// The invites go out one after another on a single pool thread, each with its
				// position i.
				for (int i = 0; i < picked.size(); i++) {
					control.inviteControlSyn(picked.get(i).turnToContact(), i, key, new InviteNewParse(), SelectTmMemberActivity.this,
							SelectTmMemberActivity.this);
				}
			}
		});
	}

	@Override
	public void onSuccess(Object model, Response response) {
		// A reply counts as a success only if the parser says so; onError always logs a failure.
		log(response.getAjax(), response.getAjax().getParser().isSuccess());
	}

	@Override
	public void onError(Ajax ajax, Response response) {
		log(ajax, false);
	}

	private void log(Ajax ajax, boolean ok) {
		// The request id is used as an index into invited.
		TmMemberBean bean = invited.get(ajax.getId());
		TmCurrentState.getInstance().addTmInfoChangeText(TmDataTool.getTmInfoChangeNoticeText(bean.getName(), bean.getPhoneNum(), ok));
	}
}
