/*
 * Shows the friend list screen by placing a new FriendFragment into the container view, setting
 * the header title and sending the right header button to PhoneContactActivity. onCreate sets the
 * layout and then runs the base-class hooks initComponent, initComponentValue and initEvent in
 * that order. initComponentValue writes into mTitleText, so it must run after the header has been
 * set up by the base initComponent.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.FriendFragment;
import cn.calnotra.util.ActivityUtil;

public class FriendActivity extends SimbaHeaderActivity
{
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_dial);
	initComponent();
	initComponentValue();
	initEvent();
    }

    @Override
    protected void initComponent()
    {
	super.initComponent();
	
	mFragmentManager = getSupportFragmentManager();
	mFragmentTransaction = mFragmentManager.beginTransaction();
	
	FriendFragment mFriendFragment = new FriendFragment();
	// replace removes any fragment already in the container, so running this again still leaves
	// one FriendFragment there, tagged "0".
	mFragmentTransaction.replace(R.id.container, mFriendFragment, "0");
	// commitAllowingStateLoss does not throw when the activity state has already been saved, but
	// the change may then be lost on a later restore.
	mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onRightBtnClick()
    {
   	super.onRightBtnClick();
   	
   	ActivityUtil.toActivity(this, PhoneContactActivity.class);
    }
    
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
   	super.onRestoreInstanceState(savedInstanceState);
   	
   	// After a restore, a fresh FriendFragment again replaces whatever the container holds, so the
   	// screen keeps a single instance under tag "0".
   	mFragmentManager = getSupportFragmentManager();
   	mFragmentTransaction = mFragmentManager.beginTransaction();
   	
   	FriendFragment mFriendFragment = new FriendFragment();
   	mFragmentTransaction.replace(R.id.container, mFriendFragment, "0");
   	mFragmentTransaction.commitAllowingStateLoss();
   	
    }

    @Override
    protected void initComponentValue()
    {
	super.initComponentValue();
	
	mTitleText.setText("我的好友");
    }

    @Override
    protected void initEvent()
    {
	super.initEvent();
    }
}
