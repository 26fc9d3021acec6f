/*
 * Friend search and add-friend screen. searchFriend sends the typed key to EOSCom.searchUser on
 * the shared thread pool. The worker parses the reply into a UserInfoBean and a UserImageBean,
 * stores both in the caches (the image also in the database) and posts a SearchUserEvent. The
 * main-thread subscriber then either shows the user card or the no-result layout. addFriend sends
 * the request through AotImFeatureCom with the chosen group id and editable message, then closes.
 * The found user, mUserid, fgid and the message survive recreation through the saved state.
 */
package cn.calnotra.activitys.friendgroup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.com.EOSCom;
import cn.calnotra.com.http.HttpException;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.im.com.AotImFeatureCom;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.manager.FriendManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友页面
 */
public class SearchFriendActivity extends SimbaHeaderActivity
{
    protected ImageView searchBtn;
    protected LinearLayout userLayout;
    protected EditText searchKeyEdit;
    protected EditText authMsgEdit;
    protected ImageView faceImage;
    protected TextView usernameText;
    protected TextView singText;
    protected TextView groupNameText;
    protected LinearLayout friendGroupLayout;
    protected LinearLayout noSearchResultLayout;
    protected Button addFriendBtn;

    /**
     * Written by the search worker thread and read on the main thread after the event arrives;
     * getUserSuccee then replaces it with the cached copy.
     */
    protected UserInfoBean user;
    /**
     * Friend group id sent with the add request; set by SelectFriendGroupActivity's result, and 0
     * until a group is chosen.
     */
    protected long fgid;
    protected String groupName;
    protected String authMsg;
    /**
     * Id of the user currently shown; 0 means no search result, and addFriend does nothing while
     * it is 0.
     */
    protected long mUserid = 0;
    protected String key = "";

    /**
     * Loading dialog for the running search; dismissed and cleared when the result event arrives.
     */
    protected Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	// 设置ContentView
	setContentView(R.layout.activity_searchfriend);
	initComponent();
	initEvent();
	// The other fields are restored only when a user had been found (mUserid != 0), so
	// initComponentValue can show the card again.
	if (savedInstanceState != null)
	{
	    mUserid = savedInstanceState.getLong("mUserid");
	    if (mUserid != 0)
	    {
		fgid = savedInstanceState.getLong("fgid");
		user = (UserInfoBean) savedInstanceState.getSerializable("user");
		authMsg = savedInstanceState.getString("authMsg");
	    }
	}

	initComponentValue();
	// Runs after the restore, so a non-empty "key" extra starts a fresh search that clears the
	// restored result.
	initData();
    }

    /**
     * 初始化数据
     */
    protected void initData()
    {
	key = getIntent().getStringExtra("key");
	if (!TextUtil.isEmpty(key))
	{
	    searchKeyEdit.setText(key);
	    searchFriend();
	}
    }

    @Override
    protected void initComponent()
    {
	super.initComponent();

	searchBtn = (ImageView) findViewById(R.id.searchfriend_btn_search);
	userLayout = (LinearLayout) findViewById(R.id.searchfriend_layout_userinfo);
	searchKeyEdit = (EditText) findViewById(R.id.searchfriend_edit_key);
	faceImage = (ImageView) findViewById(R.id.searchfriend_img_face);
	authMsgEdit = (EditText) findViewById(R.id.searchfriend_edit_authmsg);
	usernameText = (TextView) findViewById(R.id.searchfriend_text_name);
	singText = (TextView) findViewById(R.id.searchfriend_text_sign);
	groupNameText = (TextView) findViewById(R.id.searchfriend_text_groupname);
	friendGroupLayout = (LinearLayout) findViewById(R.id.searchfriend_layout_friendgroup);
	groupNameText = (TextView) findViewById(R.id.searchfriend_text_groupname);
	noSearchResultLayout = (LinearLayout) findViewById(R.id.searchfriend_layout_nosearchresult);

	addFriendBtn = (Button) findViewById(R.id.searchfriend_btn_add);

	mTitleText.setText(R.string.add_friend);
	mRightBtn.setVisibility(View.GONE);
	mRightBtn.setBackgroundDrawable(null);
	mRightBtn.setText(R.string.finish);

    }

    @Override
    protected void initComponentValue()
    {
	super.initComponentValue();

	// Uses the restored user; on a first start user is null and only the empty search field is
	// visible.
	userLayout.setVisibility(user != null ? View.VISIBLE : View.GONE);
	noSearchResultLayout.setVisibility(View.GONE);
	if (user != null)
	{
	    SimbaImageLoader.displayUnGrayImage(faceImage, mUserid);

	    usernameText.setText(TextUtil.getFliteStr(user.getUnitNickName()));

	    if (!TextUtil.isEmpty(user.sign))
	    {
		singText.setText(TextUtil.getFliteStr(user.sign));
		singText.setVisibility(View.VISIBLE);
	    }
	    else
	    {
		singText.setVisibility(View.GONE);
	    }
	    authMsgEdit.setText(String.format("%s请求加你为好友", GlobalVarData.getInstance().getCurrentUserName()));
	}
    }

    @Override
    public void onPause()
    {
	super.onPause();
	UIUtils.closeBoard(searchKeyEdit);
    }

    @Override
    protected void initEvent()
    {
	super.initEvent();
	// 设置监听
	searchBtn.setOnClickListener(mOnClickListener);
	friendGroupLayout.setOnClickListener(mOnClickListener);
	findViewById(R.id.searchfriend_item_layout).setOnClickListener(mOnClickListener);
	findViewById(R.id.searchfriend_btn_add).setOnClickListener(mOnClickListener);
	// Search starts disabled and is enabled by the watcher below once the field holds text.
	searchBtn.setEnabled(false);

	searchKeyEdit.addTextChangedListener(new TextWatcher()
	{
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after)
	    {
	    }

	    @Override
	    public void afterTextChanged(Editable s)
	    {
		if (s != null && !TextUtil.isEmpty(s.toString()))
		{
		    searchBtn.setEnabled(true);
		}
		else
		{
		    searchBtn.setEnabled(false);
		}
	    }
	});
    }

    /**
     * 保存状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
	super.onSaveInstanceState(outState);
	outState.putLong("fgid", fgid);
	outState.putLong("mUserid", mUserid);
	outState.putSerializable("user", user);
	// The message is read from the edit box, so the user's own edits survive recreation.
	outState.putString("authMsg", authMsgEdit.getText().toString());
    }

    /**
     * 选择好友分组
     */
    protected void selectFriendGroup()
    {
	Intent intent = new Intent(this, SelectFriendGroupActivity.class);
	intent.putExtra("fgid", fgid);
	// Request code 0; onActivityResult accepts any RESULT_OK reply without checking the code.
	startActivityForResult(intent, 0);
    }

    /**
     * 获取选择的好友分组
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	super.onActivityResult(requestCode, resultCode, data);

	if (resultCode == Activity.RESULT_OK)
	{
	    // Example: choosing a group with id 3 makes later add requests carry fgid = 3; its name is
	    // shown in groupNameText.
	    fgid = data.getIntExtra("fgid", 0);
	    groupName = data.getStringExtra("groupName");
	    groupNameText.setText(groupName);
	}
    }

    /**
     * OnClickListener
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
	@Override
	public void onClick(View v)
	{
	    switch (v.getId())
	    {
	    case R.id.searchfriend_btn_search:
		searchFriend();
		break;
	    case R.id.searchfriend_layout_friendgroup:
		selectFriendGroup();
		break;
	    case R.id.searchfriend_item_layout:
		// Opens the profile of the user in the result card; mUserid is 0 when no search has
		// succeeded.
		ActivityUtil.toUserInfoActivity(SearchFriendActivity.this, mUserid);
		break;
	    case R.id.searchfriend_btn_add:
		addFriend();
		break;
	    default:
		break;
	    }
	}
    };

    /**
     * 添加好友
     */
    protected void addFriend()
    {
	if (mUserid != 0)
	{

	    // Checked in order: adding yourself, an existing friend, then sending the request; only
	    // the last step needs the user bean.
	    if (mUserid == GlobalVarData.getInstance().getCurrentUserId())
	    {
		ToastUtils.display(SearchFriendActivity.this, R.string.can_not_add_yourself_as_a_friend);
	    }
	    else if (FriendManager.isFriend(mUserid))
	    {
		if (user != null)
		{
		    ToastUtils.display(SearchFriendActivity.this, String.format("\"%s\"已经是你的好友了!", user.getUnitNickName()));
		}
		else
		{
		    // Without a loaded user bean, the numeric id takes the place of the nickname in the
		    // message.
		    ToastUtils.display(SearchFriendActivity.this, String.format("\"%s\"已经是你的好友了!", mUserid));
		}
	    }
	    else if (user != null)
	    {
		// Disabled so a second tap cannot send a duplicate request before finish takes effect.
		addFriendBtn.setEnabled(false);
		String authMsg = authMsgEdit.getText().toString();

		// The target's simbaid is passed as a string built by concatenation, and the sender's name
		// and ids come from GlobalVarData.
		AotImFeatureCom.requestAddFriend(fgid, user.userid, "" + user.simbaid, GlobalVarData.getInstance().getCurrentUserName(),
			GlobalVarData.getInstance().getCurrentUserId(), GlobalVarData.getInstance().getCurrentSimbaId(), authMsg);
		ToastUtils.display(SearchFriendActivity.this, "您的添加好友请求已经发送,正在等待对方验证!");
		finish();
	    }
	}
    }

    /**
     * 搜索好友
     */
    protected void searchFriend()
    {
	final String key = searchKeyEdit.getText().toString();

	// An empty key does nothing; the search button is also disabled in that case.
	if (!TextUtil.isEmpty(key))
	{
	    if (!NetWorkUtils.isAvailable(SearchFriendActivity.this))
	    {
		ToastUtils.display(SearchFriendActivity.this, R.string.network_disconnect);
	    }
	    else
	    {
		// Clears the previous result first, so a failed search leaves neither the old card nor the
		// add target.
		user = null;
		mUserid = 0;
		userLayout.setVisibility(View.GONE);
		mRightBtn.setVisibility(View.GONE);
		noSearchResultLayout.setVisibility(View.GONE);
		mDialog = new LoadingProgressDialogBuilder(this);

		// Network work runs on the pool. The outcome returns through EventBus as code 0 (answered,
		// parsed when not empty), 1 (bad JSON) or 2 (HTTP failure).
		SimbaApplication.simbaThreadpool.execute(new Runnable()
		{
		    @Override
		    public void run()
		    {
			try
			{
			    String result = EOSCom.searchUser(key);
			    if (!TextUtil.isEmpty(result))
			    {
				// The same JSON reply is parsed twice, once as user info and once as image data.
				user = new UserInfoBean(new JSONObject(result));
				UserImageBean userImage = new UserImageBean(new JSONObject(result));
				// The image bean goes both into memory and into the database table so the avatar
				// can be displayed.
				UserImageCacheManager.getInstance().put(userImage);
				DaoFactory.getInstance().getUserImageDao().insert(userImage);

				// getUserSuccee later reads this cached entry by user id.
				UserCacheManager.getInstance().put(user);
			    }
			    // 通知成功 code=0
			    EventBus.getDefault().post(new SearchUserEvent(0));
			}
			catch (HttpException e)
			{
			    e.printStackTrace();
			    // 有异常 code = 2
			    EventBus.getDefault().post(new SearchUserEvent(2));
			}
			catch (JSONException e)
			{
			    e.printStackTrace();
			    // 有异常 code = 1
			    EventBus.getDefault().post(new SearchUserEvent(1));
			}
		    }
		});
	    }
	}
    }

    class SearchUserEvent
    {
	int code;

	public SearchUserEvent(int code)
	{
	    this.code = code;
	}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchUserEvent event)
    {
	// Every outcome first dismisses the loading dialog, including network errors.
	if (event != null)
	{
	    if (mDialog != null)
	    {
		mDialog.dismiss();
		mDialog = null;
	    }

	    switch (event.code)
	    {
	    case 0:
		// A userid of 0 from the parsed JSON is treated like an empty reply and shows the
		// no-result layout.
		if (user == null || user.userid == 0)
		{
		    getUserInfoFail();
		}
		else
		{
		    getUserSuccee(user.userid);
		}
		break;
	    case 1:
		getUserInfoFail();
		break;
	    case 2:
		// Code 2 only shows a network error toast; the cleared result layouts stay hidden.
		ToastUtils.display(SearchFriendActivity.this, R.string.network_error);
		break;
	    }
	}
    }

    /**
     * 右侧按钮：添加好友
     */
    @Override
    protected void onRightBtnClick()
    {
	super.onRightBtnClick();
	addFriend();
    }

    public void getUserInfoFail()
    {
	if (user != null)
	{

	}
	// Shows the "no result" layout; the user card was already hidden when the search started.
	noSearchResultLayout.setVisibility(View.VISIBLE);
    }

    public void getUserSuccee(final long userid)
    {
	mUserid = userid;
	userLayout.setVisibility(View.VISIBLE);
	mRightBtn.setVisibility(View.GONE);
	// Reloads the user from the cache that the worker filled; a cache miss leaves the card visible
	// but unfilled.
	user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
	if (user != null && user.userid == userid)
	{
	    SimbaImageLoader.displayUnGrayImage(faceImage, userid);

	    usernameText.setText(TextUtil.getFliteStr(user.getUnitNickName()));

	    if (!TextUtil.isEmpty(user.sign))
	    {
		singText.setText(TextUtil.getFliteStr(user.sign));
		singText.setVisibility(View.VISIBLE);
	    }
	    else
		singText.setVisibility(View.GONE);
	    // Pre-fills the verification message with the current user's name; it can be edited before
	    // sending.
	    authMsgEdit.setText(String.format("我是%s,添加您为好友", GlobalVarData.getInstance().getCurrentUserName()));

	    if (user.userid == GlobalVarData.getInstance().getCurrentUserId())
	    {
		// A search that finds yourself shows the card but disables the add button; addFriend also
		// rejects this case.
		findViewById(R.id.searchfriend_btn_add).setEnabled(false);
	    }
	    else
		findViewById(R.id.searchfriend_btn_add).setEnabled(true);
	}
    }
}
