/*
 * Shows the user's offline files in a three-page ViewPager, with cloud, local and phone pages at
 * positions 0, 1 and 2, kept in step with three radio buttons and a select-all text toggle.
 * onCreate reads the mode from the intent, binds the views and builds the adapter with that mode
 * before it wires any listener, because initEvent hands the file-operation listener to that
 * adapter. Radio clicks and page swipes both go through chooseFileSource. mCurrentPosition is
 * updated on each page change and decides which page's layout getCurrentLayoutSelectStatus and the
 * toggle act on.
 */
package cn.calnotra.activitys.offlinefile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.Response;

public class MineOfflineFileActivity extends SimbaBaseActivity
{
	ViewGroup mLeftLayout;
	TextView mAllSelecTtext;
	RadioButton mBtn_cloud, mBtn_local, mBtn_phone;

	ViewPager mViewpager;
	MineOfflineFilePagerAdapter mAdapter;
	
	int mCurrentFileSource = 1; // 1:云盘文件，2：本地文件
	int mCurrentMode = 2;
	FileOperationListener fileOperationListener = null;
	/**
	 * Index of the page last reported by onPageSelected. It starts at 0 to match the pager's
	 * initial page and picks which layout the select-all toggle drives.
	 */
	int mCurrentPosition = 0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companyofflinefile);
		
		initIntentData();
		initComponent();
		initComponentValue();
		initEvent();
	}

	private void initIntentData()
	{
		// A missing "name_mode" extra keeps the mode at 2. The value reaches the adapter only in
		// initComponentValue, so this must run before it.
		mCurrentMode = getIntent().getIntExtra("name_mode", 2);
	}
	
	@Override
	protected void initComponent()
	{
		mLeftLayout = (ViewGroup)this.findViewById(R.id.header_layout_left);	
		mAllSelecTtext = (TextView) findViewById(R.id.mineofflinefile_tv_edit);
		mAllSelecTtext.setText("全选");
		
		mBtn_cloud = (RadioButton) findViewById(R.id.mineofflinefile_btn_cloud);
		mBtn_local = (RadioButton) findViewById(R.id.mineofflinefile_btn_local);
		mBtn_phone = (RadioButton) findViewById(R.id.mineofflinefile_btn_phone);
		
		mViewpager = (ViewPager) findViewById(R.id.mineofflinefile_viewPager_middle);
	}

	@Override
	protected void initComponentValue()
	{
		super.initComponentValue();
		mAdapter = new MineOfflineFilePagerAdapter(this);
		// The mode is set before setAdapter, so it is in place before the pager asks the adapter
		// for any page.
		mAdapter.currentMode = mCurrentMode;
		mViewpager.setAdapter(mAdapter);
	}

	@Override
	public void onResume()
	{
		super.onResume(); 
		// Makes the pager re-query its adapter each time the screen comes back to the foreground.
		mAdapter.notifyDataSetChanged();

	}
	
	/**
	 * Maps a source code to a page. 1 selects page 0, 2 selects page 1, and any other value, such
	 * as 3, selects page 2; only the matching radio button is left checked.
	 */
	private void chooseFileSource(int filesource)
	{
		if (filesource == 1)
		{
			mBtn_cloud.setChecked(true);
			mBtn_phone.setChecked(false);
			mBtn_local.setChecked(false);
			mViewpager.setCurrentItem(0);
		} else if(filesource == 2)
		{
			mBtn_cloud.setChecked(false);
			mBtn_phone.setChecked(false);
			mBtn_local.setChecked(true);
			mViewpager.setCurrentItem(1);
		}else
		{
			mBtn_cloud.setChecked(false);
			mBtn_phone.setChecked(true);
			mBtn_local.setChecked(false);
			mViewpager.setCurrentItem(2);
		}
	}
	
	@Override
	protected void initEvent() 
	{
		// The adapter calls back here. After a download the toggle text resets, and after a
		// selection change it is recomputed from the current page's select status.
		fileOperationListener = new FileOperationListener()
		{
			
			@Override
			public void fileDownLoad()
			{
				
				mAllSelecTtext.setText("全选");
			}

			@Override
			public void fileSelect()
			{
				int status = getCurrentLayoutSelectStatus();
				// Status 1 shows 取消, while 0 and every other value show 全选; the text stays visible
				// in all three cases.
				if(status == 0)
				{
					mAllSelecTtext.setText("全选");
					mAllSelecTtext.setVisibility(View.VISIBLE);
				}else if(status == 1)
				{
					mAllSelecTtext.setText("取消");
					mAllSelecTtext.setVisibility(View.VISIBLE);
				}else 
				{
					mAllSelecTtext.setText("全选");
					mAllSelecTtext.setVisibility(View.VISIBLE);
				}
				
			}
		};
		mAdapter.setFileOperationListener(fileOperationListener);
		mBtn_cloud.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				chooseFileSource(1);
				
			}
		});
		
		mBtn_phone.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				chooseFileSource(3);
				
			}
		});
		mAllSelecTtext.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Acts on the layout of the page in mCurrentPosition. Status 1 clears every
				// selection and anything else selects all; positions outside 0–2 do nothing.
				switch (mCurrentPosition)
				{
				case 0:
					if(mAdapter.cloudLayoutView.getSelectStatus() == 1)
					{
						mAdapter.cloudLayoutView.clearAllSelectFile();
					}else {
						mAdapter.cloudLayoutView.onSelectAllFile();
					}
					break;
				case 1:
					if(mAdapter.localLayout.getSelectStatus() == 1)
					{
						mAdapter.localLayout.clearAllSelectFile();
					}else {
						mAdapter.localLayout.onSelectAllFile();
					}
					break;
				case 2:
					if(mAdapter.localLayout_phone.getSelectStatus() == 1)
					{
						mAdapter.localLayout_phone.clearAllSelectFile();
					}else {
						mAdapter.localLayout_phone.onSelectAllFile();
					}
					break;
				}
				
			}
		});

		mBtn_local.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				chooseFileSource(2);
			}
		});

		mLeftLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position) 
			{
				// The position is stored before the status lookup, so getCurrentLayoutSelectStatus
				// reads the newly shown page rather than the previous one.
				mCurrentPosition = position;
				int status = getCurrentLayoutSelectStatus();
				if (position == 0) 
				{
					// The swipe-back gesture is enabled only on page 0, and each page change also
					// re-syncs the radio buttons through chooseFileSource.
					setSwipBackEnableGesture(true);
					chooseFileSource(1);
					
				} else if(position == 1){
					setSwipBackEnableGesture(false);
					chooseFileSource(2);
				}else 
				{
					setSwipBackEnableGesture(false);
					chooseFileSource(3);
				}
				
				// Moving to page 1 reloads the local layout through the adapter every time that
				// page is selected.
				if (position == 1 && mAdapter!= null)
				{
					mAdapter.refreshLoacalLayout();
					mAllSelecTtext.setVisibility(View.VISIBLE);
				}
				
				// The label uses the status read before the local refresh above and follows the
				// same mapping as fileSelect.
				if(status == 0)
				{
					mAllSelecTtext.setText("全选");
					mAllSelecTtext.setVisibility(View.VISIBLE);
				}else if(status == 1)
				{
					mAllSelecTtext.setText("取消");
					mAllSelecTtext.setVisibility(View.VISIBLE);
				}else 
				{
					mAllSelecTtext.setText("全选");
					mAllSelecTtext.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}
	
	public int getCurrentLayoutSelectStatus()
	{
		// Any position other than 0, 1 or 2 leaves the status at 0, which shows 全选.
		int status = 0;
		switch (mCurrentPosition)
		{
		case 0:
			status = mAdapter.cloudLayoutView.getSelectStatus();
			break;
		case 1:
			status = mAdapter.localLayout.getSelectStatus();
			break;
		case 2:
			status = mAdapter.localLayout_phone.getSelectStatus();
			break;
		}
		return status;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from any started activity closes this screen as well, whatever the request
		// code.
		if (resultCode == Activity.RESULT_OK)
		{
			finish();
		}
	}

	@Override
	public void onSuccess(Object v, Response response)
	{
	}

	@Override
	public void onError(Ajax ajax, Response response)
	{

	}
	
	@Override
	protected void onDestroy()
	{
		// Pending adapter requests are cancelled before the superclass tears the activity down.
		if(mAdapter != null) {
			mAdapter.cancelRequest();
		}
		super.onDestroy();
	}
	
	public void onEventMainThread(EventConstant.EventFile type) 
	{
		// An EventFile event refreshes whichever local layout the adapter treats as current.
		mAdapter.refreashCurrentLoacalLayout();
	}

	
}
