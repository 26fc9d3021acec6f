/*
 * Finds header views in the hosting activity rather than in the fragment's own layout, and sends
 * header clicks to empty hooks that subclasses may override. While the fragment is started it
 * listens for IM broadcasts, and onCall turns four codes into refresh hooks. The receiver is
 * created and registered in onStart and unregistered in onStop, so the hooks fire only between
 * those calls. initComponent must run before initEvent, because initEvent uses mLeftLayout and
 * mRightLayout2.
 */
package cn.calnotra.activitys.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.receiver.AotImCallReceiverHandle;

/**
 * A fragment that sets up its screen's header (layout/header): title, back on the left, a second
 * icon on the right. While it shows it hears the IM results: user data (16, failed 17), group
 * members (18) and new messages (256).
 */
public class BaseMainHeaderFragment extends SimbaBaseFragment implements AotImCallReceiverHandle.AotImCallHandle {

	protected TextView mTitleText;
	protected View mLeftLayout;
	protected ImageView mLeftBtn;
	protected View mRightLayout2;
	protected ImageView mRightImg2;

	private AotImCallReceiverHandle mReceiver;

	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is made on each start; onStop unregisters this same one, so the two calls
		// must stay paired.
		mReceiver = new AotImCallReceiverHandle(getActivity(), this);
		mReceiver.registerReceive();
	}

	@Override
	public void onStop() {
		mReceiver.cancelRegisterReceive();
		super.onStop();
	}

	@Override
	public void onCall(int code, String param, int userKey) {
		// Any other code is ignored.
		switch (code) {
		case 16:
			refreshUserData();
			break;
		case 17:
			refreshUserDataFail();
			break;
		case 18:
			refreshGroupMember();
			break;
		case 256:
			receiveChatMsg();
			break;
		}
	}

	/** The header is the hosting screen's one. */
	protected void initComponent(View view) {
		// These are looked up in getActivity(), so each field is null if the host's layout lacks
		// that header id.
		mTitleText = (TextView) getActivity().findViewById(R.id.header_text_title);
		mLeftLayout = getActivity().findViewById(R.id.header_layout_left);
		mLeftBtn = (ImageView) getActivity().findViewById(R.id.header_btn_left);
		mRightLayout2 = getActivity().findViewById(R.id.header_layout_right2);
		mRightImg2 = (ImageView) getActivity().findViewById(R.id.header_img_right2);
	}

	protected void initComponentValue() {
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Both hooks are empty here; subclasses override the ones they need.
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftBtnClick();
			}
		});
		mRightLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightImgClick2();
			}
		});
	}

	protected void leftBtnClick() {
	}

	protected void rightImgClick2() {
	}

	public void receiveChatMsg() {
	}

	public void refreshGroupMember() {
	}

	public void refreshUserData() {
	}

	public void refreshUserDataFail() {
	}
}
