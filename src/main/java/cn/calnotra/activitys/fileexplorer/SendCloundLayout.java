/*
 * A CloudLayout variant for picking offline files to send: it hides the operator and send panels
 * and sets mode 3. Each toggle turns the offline file bean into a TFile and adds it to, or removes
 * it from, the FileManager chosen list. It then tells the host activity to refresh its bar.
 */
package cn.calnotra.activitys.fileexplorer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.offlinefile.CloudLayout;
import cn.calnotra.lib.httpinterface.offlinefile.ImOfflineFilesBean;
import cn.calnotra.util.ToastUtils;

import java.util.List;

public class SendCloundLayout extends CloudLayout {
	FileManager bfm;

	public SendCloundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		bfm = FileManager.getInstance();
	}
	
	@Override 
	protected void initComponetView() {
		super.initComponetView();
		mOperatorLayout.setVisibility(View.GONE);
		mSendFileLayout.setVisibility(View.GONE);
		mCurrentMode = 3;
	}
	
	/**
	 * The host context must be an OfflineFileBrowserActivity, because the final cast would
	 * otherwise throw.
	 */
	@Override
	public void toggleFileSelectStatus(ImOfflineFilesBean offlineFilesBean) {
		// A fresh TFile is built on every toggle, so contains and remove depend on TFile equality
		// matching it to the instance already in the list.
		TFile bxfile = new TFile.UrlBuilder(offlineFilesBean.getFilePath(), offlineFilesBean.getFileName(), offlineFilesBean.getFileSize(), 
				"", TFile.FileState.UNLOAD).build();
		List<TFile> choosedFiles = bfm.getChoosedFiles();
		if(choosedFiles.contains(bxfile)){	//取消选中的文件
			choosedFiles.remove(bxfile);
		}else{
			// The cap applies only when adding, so a chosen file can always be deselected.
			if(bfm.isOverMaxCnt()){
				ToastUtils.display(mContext, R.string.maxFileCntWarn);
			}else{
				choosedFiles.add(bxfile);	//选中的文件
			}
		}
		((OfflineFileBrowserActivity) getContext()).onFileClick();
	}
}
