/*
 * Screen that hosts the conference history fragment above a horizontal strip of chosen members and
 * a confirm button. The strip and the button both read the shared chosen-person list in TmCache.
 * onchange relabels the button and redraws the strip. It runs both from the membership-change
 * receiver registered in onCreate and after a strip item is tapped. Confirming rebuilds the
 * start-conference list in TmCache, broadcasts the change and opens the conference main screen.
 */
package cn.calnotra.activitys.teleconference.history;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.teleconference.TmCache;
import cn.calnotra.activitys.teleconference.TmMemberBean;
import cn.calnotra.activitys.teleconference.addmember.MembersForChooseTmPersonAdapter;
import cn.calnotra.activitys.teleconference.receive.MembersForTmChangeReceiverHandle;
import cn.calnotra.cache.RecordPlayer;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.view.HorizontalListView;

public class HistoryActivity extends SimbaBaseActivity implements MembersForTmChangeReceiverHandle.MembersChangeHandle{

	private ViewGroup bottomLayout;

	LinearLayout fragContainer;
	
	private HorizontalListView hlv_selected;
	
	private Button btn_sure;
	
	MembersForTmChangeReceiverHandle receiveHandle;//注册监听用户改变
	MembersForChooseTmPersonAdapter adapter = null;
	HistoryFragment frag = null;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tm_activity_history);

		initTitle();
		
		initView();
		
		initData();
		
		initEvent();
		
		// Registered only after the views and adapter exist, because a broadcast calls onchange,
		// which touches btn_sure and adapter.
		receiveHandle=new MembersForTmChangeReceiverHandle(this, this);
		receiveHandle.registerReceive();
	}

	public void initView(){
		bottomLayout = (LinearLayout) findViewById(R.id.history_view_bottom);
		fragContainer = (LinearLayout) findViewById(R.id.history_ll_fragContainer);
		hlv_selected = (HorizontalListView) findViewById(R.id.history_HorizontialListView);
		btn_sure = (Button) findViewById(R.id.history_btn_sure);
		
		adapter = new MembersForChooseTmPersonAdapter(this);
		adapter.setList(TmCache.getChooseTmPersonData());
		setButtonUI();//被选人确定按钮的UI
		hlv_selected.setAdapter(adapter);
	}
	
	/**
	 * Labels the button with the chosen count, e.g. three chosen gives "确定(3)", and disables it
	 * while the list is empty.
	 */
	private void setButtonUI() {
		int size = TmCache.getChooseTmPersonData().size();
		if (size > 0) {
			btn_sure.setText("确定("+TmCache.getChooseTmPersonData().size()+")");
		}else {
			btn_sure.setText("确定");
		}
		if (TmCache.getChooseTmPersonData().size() < 1) {
			btn_sure.setEnabled(false);
		}else {
			btn_sure.setEnabled(true);
		}
	}

	public void initData(){
		FragmentTransaction trasaction =getSupportFragmentManager().beginTransaction();
		// Kept in a field so a tap on the strip can make the fragment redraw its rows.
		frag = new HistoryFragment();
		trasaction.add(R.id.history_ll_fragContainer, frag);
		trasaction.commit();
	}

	@Override
	public void initEvent(){
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TmCache.getChooseTmPersonData().size() > 0) {
					// Puts the first start-list entry in front of the chosen members, copies that
					// into the start list, then takes it off again. For example, start [A] and
					// chosen [B, C] give start [A, B, C] while chosen stays [B, C]. get(0)
					// requires the start list to hold at least one entry.
					TmCache.getChooseTmPersonData().add(0, TmCache.getLst_beanForStartTm().get(0));
					TmCache.getLst_beanForStartTm().clear();
					TmCache.getLst_beanForStartTm().addAll(TmCache.getChooseTmPersonData());
					TmCache.getChooseTmPersonData().remove(0);
	
					// Broadcasts the change before finishing so other registered screens see the
					// new start list.
					MembersForTmChangeReceiverHandle.sendBroad(getActivity());
	
					ActivityUtil.toConferenceMainActivity(HistoryActivity.this,1);
					finish();
				}
			}
		});
		
		hlv_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View paramView, int position, long paramLong) {
				TmMemberBean bean = (TmMemberBean) adapter.getItem(position);
				// Removing a member changes both the fragment's rows and this screen's strip and
				// label, so both are refreshed.
				TmCache.removeOneFromChooseTmPersonList(bean);
				frag.refreshListData();
				
				onchange();
			}
		});
	}

	/**
	 * Called by the fragment when the server reports no history records, leaving nothing to
	 * confirm.
	 */
	public void hideBottomLayout(){
		bottomLayout.setVisibility(View.GONE);
	}

	private void initTitle()
	{
		TextView tv_Title = (TextView)findViewById(R.id.title_tv_left);
		tv_Title.setText("历史会议");

		Button btn_right = (Button)findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);

		Button btn_left = (Button) findViewById(R.id.title_btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

	}
	
	@Override
	public void onInviteNew(String name, String phoneNumber) {
		
	}

	@Override
	public void onchange() {
		setButtonUI();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered here so the receiver does not call onchange on a destroyed screen.
		if (receiveHandle != null ) {
			receiveHandle.cancelRegisterReceive();
		}
		RecordPlayer.getInstance().clearMp();//释放录播的MediaPlayer实例
		super.onDestroy();
	}
	
}
