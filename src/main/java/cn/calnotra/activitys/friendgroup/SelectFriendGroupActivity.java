/*
 * Lists the friend groups from FriendGroupData and returns the tapped group to the caller, which
 * starts this screen for a result. A tap puts the group's fgId and groupName into the result
 * intent as "fgid" and "groupName", sets RESULT_OK and leaves through onBackPressed. Leaving with
 * back or the left header button without a tap sets no OK result, so the caller keeps its previous
 * group.
 */
package cn.calnotra.activitys.friendgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.adapter.SelectFriendGroupAdapter;
import cn.calnotra.bean.FriendGroupBean;
import cn.calnotra.data.FriendGroupData;

/**
 * <b>功能：</b>选择好友分组<br>
 * <b>文件名：</b>SelectFriendGroupActivity.java <br>
 * <b>包名：</b>cn.calnotra.activitys.friendgroup<br>
 */
public class SelectFriendGroupActivity extends SimbaHeaderActivity implements AdapterView.OnItemClickListener
{
    private ListView mListView;
    private SelectFriendGroupAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	// 设置ContentView
	setContentView(R.layout.activity_selectfriendgroup);
	initComponent();
	initEvent();
    }

    @Override
    protected void initComponent()
    {
	super.initComponent();
	mListView = (ListView) findViewById(R.id.selectfriendgroup_list);
	mAdapter = new SelectFriendGroupAdapter(this);
	mListView.setAdapter(mAdapter);
	// The group list is read once, here, when the screen is created.
	mAdapter.setFriendGroupList(FriendGroupData.getInstance().getFriendGroups());
	mTitleText.setText(R.string.select_friendgroup);
	// INVISIBLE rather than GONE keeps the header layout spaced as if the button were there.
	mRightBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initEvent()
    {
	super.initEvent();
	mListView.setOnItemClickListener(this);
    }

    /**
     * 返回
     */
    @Override
    protected void onLeftBtnClick()
    {
	super.onLeftBtnClick();
    }

    /**
     * 选择好友分组,返回结果
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
	// The component named here is not started; the intent only carries the result back to the
	// activity that called startActivityForResult.
	Intent intent = new Intent(SelectFriendGroupActivity.this, SearchFriendActivity.class);
	FriendGroupBean obj = mAdapter.get(position);
	// A null item from the adapter leaves the screen open with no result set.
	if (obj != null)
	{
	    intent.putExtra("fgid", obj.fgId);
	    intent.putExtra("groupName", obj.groupName);
	    setResult(Activity.RESULT_OK, intent);
	    // setResult comes first so the caller's onActivityResult receives RESULT_OK with the
	    // extras once this screen closes.
	    onBackPressed();
	}
    }
}
