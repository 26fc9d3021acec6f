/*
 * Loads the group named by the gid extra from the cache and fills the edit box with its name. The
 * right button sends a rename request together with the key of a callback registered in
 * AotImEventCallbackManager. On success the name is set on the group, its pinyin is rebuilt, and
 * the group is saved to the database and the cache. It is then broadcast, a RefreshGroupInfoEvent
 * is posted, and the screen closes; on failure a toast is shown. Both callbacks switch to the UI
 * thread with runOnUiThread before they touch the screen.
 */
package cn.calnotra.activitys.group;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.im.com.AotImGroupCom;
import cn.calnotra.im.observer.AotImEventCallbackInterface;
import cn.calnotra.im.observer.AotImEventCallbackManager;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Renames a discussion (extra "gid"): the server renames it, then it is stored and its members
 * and the user's other devices are told.
 */
public class AlertGroupDataActivity extends SimbaHeaderActivity {

	public static final String GID = "gid";

	private EditText mNameEdit;

	private GroupBean mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_group_data);
		// The header views must be found before initEvent wires them and before mRightBtn is used
		// below.
		initComponent();
		initEvent();
		mGroup = GroupCacheManager.getInstance().getGroup(getIntent().getLongExtra(GID, 0));
		// A missing extra reads as 0; an unknown group closes the screen at once, and the return
		// keeps the code below from using a null mGroup.
		if (mGroup == null) {
			finish();
			return;
		}
		setTitle("讨论组名称");
		mNameEdit = (EditText) findViewById(R.id.alertgroupdata_edit_name);
		mNameEdit.setText(mGroup.groupName);
		mRightBtn.setText(R.string.finish);
		mRightBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRightBtnClick() {
		// The name is trimmed, so a name of only spaces counts as empty.
		final String name = mNameEdit.getText().toString().trim();
		if (TextUtil.isEmpty(name)) {
			mNameEdit.setError("讨论组名称不能为空");
			return;
		}
		// The callback is registered first so that its key can be sent with the request.
		long key = AotImEventCallbackManager.getInstance().put(new AotImEventCallbackInterface<Object>() {
			@Override
			public void responseSuccee(Object obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						renamed(name);
					}
				});
			}

			@Override
			public void responseFail(int responseCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.display(AlertGroupDataActivity.this, "修改失败");
					}
				});
			}
		});
		// A false return is reported to the user as a lost network connection.
		if (!AotImFeatureCom.modifyDiscussionName(mGroup.gid, name, key)) {
			ToastUtils.display(this, R.string.network_disconnect);
		}
	}

	private void renamed(String name) {
		mGroup.groupName = name;
		// The pinyin is rebuilt from the new name, so it must come after the assignment.
		mGroup.initPinYin();
		// The group is saved to the database and then put in the cache, so both hold the renamed
		// object.
		DaoFactory.getInstance().getGroupDao().insert(mGroup);
		GroupCacheManager.getInstance().put(mGroup);
		long simbaid = GlobalVarData.getInstance().getCurrentSimbaId();
		// Both broadcasts carry the current user's id.
		AotImGroupCom.sendTbmUpdateGroupBroadcast(mGroup, simbaid);
		AotImGroupCom.sendD2DUpdateGroupBroadcast(mGroup, simbaid);
		// The event is posted before finish, so that screens showing this group refresh.
		EventBus.getDefault().post(new RefreshGroupInfoEvent(mGroup.gid));
		finish();
	}
}
