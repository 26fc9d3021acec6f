/*
 * Supplies a three-page pager whose pages are a cloud file view, a local view rooted at the
 * current user's offline-file folder, and a second local view built with no root path. Each page
 * view is created on its first instantiateItem call and then kept in a field, so later calls reuse
 * the same instance. The bulk methods for edit mode, select all, clear selection and the listener
 * reach only the views created so far. currentMode and listener are stored on the adapter so that
 * pages created later start with the latest values.
 */
package cn.calnotra.activitys.offlinefile;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.util.FileHelper;

import java.io.IOException;

public class MineOfflineFilePagerAdapter extends PagerAdapter {
	private static final String TAG = MineOfflineFilePagerAdapter.class.getSimpleName();
	
	protected CloudLayout cloudLayoutView;
	protected LocalLayout localLayout;
	protected LocalLayout localLayout_phone;
	/**
	 * Passed to each view when it is created and replaced by every setEditModel call; it starts at
	 * 2.
	 */
	int currentMode = 2;
	ActivityProxy activityproxy;

	public MineOfflineFilePagerAdapter(ActivityProxy activityproxy){
		this.activityproxy=activityproxy;
	}
	
	/**
	 * Kept so that pages created after setFileOperationListener still get the listener in
	 * instantiateItem.
	 */
	protected FileOperationListener listener;
	
	
	/**
	 * Re-initialises the folder-rooted page against the offline-file path and reloads its files,
	 * doing nothing until page 1 has been created; an IOException from the path lookup is printed
	 * and the rest of the refresh is skipped.
	 */
	public void refreshLoacalLayout() {
		if (localLayout != null) {
			try {
				localLayout.initDataAndEvent(FileHelper.getCurrentUserFilePath("offline file"),true,currentMode);
				localLayout.refreshFiles(FileHelper.getCurrentUserFilePath("offline file"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reloads each local page at the folder it currently shows, skipping any page not yet created
	 * or with no current folder.
	 */
	public void refreashCurrentLoacalLayout() {
		if (localLayout != null && localLayout.currentFile != null) {
			localLayout.resetPhoneFiles(localLayout.currentFile);
		}
		if (localLayout_phone != null && localLayout_phone.currentFile != null) {
			localLayout_phone.resetPhoneFiles(localLayout_phone.currentFile);
		}
	}
	
	//根据模式设置编辑
	public void setEditModel(int modevalue){
		// Stored first so pages created later use the new mode; only the cloud view receives the
		// value itself, while the local views just switch to their edit state.
		currentMode = modevalue;
		if(cloudLayoutView != null)
			cloudLayoutView.setEditModle(currentMode);
		if(localLayout != null)
			localLayout.setStateEdit();
		if (localLayout_phone != null) {
			localLayout_phone.setStateEdit();
		}
	
	}
	//全选
	public void setAllSelect(){
		if(cloudLayoutView != null)
			cloudLayoutView.onSelectAllFile();
		if(localLayout != null)
			localLayout.onSelectAllFile();
		if (localLayout_phone != null) {
			localLayout_phone.onSelectAllFile();
		}
	}
	
	public void setFileOperationListener(FileOperationListener listener){
		this.listener=listener;
		if(cloudLayoutView != null)
			cloudLayoutView.setFileOperationListener(listener);
		if(localLayout != null)
			localLayout.setFileOperationListener(listener);
		if (localLayout_phone != null) {
			localLayout_phone.setFileOperationListener(listener);
		}
	}
	
	//取消全选
	public void setCancelAllSelect(){
		if(cloudLayoutView != null){
			cloudLayoutView.clearAllSelectFile();
		}
		if(localLayout != null){
			localLayout.clearAllSelectFile();
		}
		if (localLayout_phone != null) {
			localLayout_phone.clearAllSelectFile();
		}
	}
	
	
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View view = null;
		switch (position) {
		case 0: {
			if (cloudLayoutView == null) {
				cloudLayoutView = new CloudLayout(activityproxy.getActivity(),activityproxy,currentMode);
				cloudLayoutView.setFileOperationListener(listener);
			}
			cloudLayoutView.setFileOperationListener(this.listener);
			view = cloudLayoutView;
			}
			break;
		case 1: {
			if (localLayout == null){
				localLayout = new LocalLayout(activityproxy.getActivity());
				// If the path lookup fails the error is printed and the view is still added,
				// without this initialisation.
				try {
					localLayout.initDataAndEvent(FileHelper.getCurrentUserFilePath("offline file"),true,currentMode);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			localLayout.setFileOperationListener(this.listener);
			view = localLayout;
			}
			break;
		case 2: {
			if (localLayout_phone == null){
				localLayout_phone = new LocalLayout(activityproxy.getActivity());
				// Passing null and false builds this page without the offline-file folder as its
				// root.
				localLayout_phone.initDataAndEvent(null,false,currentMode);
			}
			localLayout_phone.setFileOperationListener(this.listener);
			view = localLayout_phone;
			}
			break;
		}
		// Added at full size; the view itself is returned as the page key that isViewFromObject
		// compares by identity.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the field still holds it, so instantiateItem re-adds the same
		// instance.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (cloudLayoutView != null) {
			cloudLayoutView.onRefresh();
		}
	}

	public void cancelRequest() {
		if(cloudLayoutView != null)
			cloudLayoutView.cancelRequest();
	}
	
}
