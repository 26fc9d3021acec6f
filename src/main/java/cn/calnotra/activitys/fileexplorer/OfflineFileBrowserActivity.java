/*
 * Lists offline files inside a SendCloundLayout and keeps a bottom bar showing the total size and
 * count of files chosen in the shared FileManager singleton. onCreate sets the layout, then
 * initComponent finds the views, and initComponentValue fills the bar once before initEvent runs.
 * The layout calls onFileClick after each selection toggle so the bar stays current. The bottom
 * button ends the activity with result code 2.
 */
package cn.calnotra.activitys.fileexplorer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fxtone.activity.R;

import java.util.List;

/**
 * 离线文件浏览页面
 * */
public class OfflineFileBrowserActivity extends FileBaseActivity{

	private List<TFile> data;
	private FileManager bfm;
	private Button localefile_bottom_btn;
	private TextView localefile_bottom_tv;
	
	private TextView emptyView;
	protected SendCloundLayout mSendCloundLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloundfile_browser);
		
		// The order matters: onFileClick, reached through initComponentValue, dereferences bfm and
		// the bottom views that initComponent assigns.
		initComponent();
		initComponentValue();
		initEvent();
	}
	
	@Override
	protected void initComponent(){
		super.initComponent();
		
		//设置不显示当前文件夹
		findViewById(R.id.curDir).setVisibility(View.GONE);
		
		setTitle(getString(R.string.bxfile_offline));
		mRightBtn.setText(R.string.edit);
		
		mSendCloundLayout = (SendCloundLayout)findViewById(R.id.sendCloundLayout);
		mSendCloundLayout.setActivityProxy();
		
		bfm = FileManager.getInstance();
		
		emptyView = (TextView) findViewById(R.id.emptyView);
		
		localefile_bottom_btn = (Button) findViewById(R.id.localefile_bottom_btn);
		localefile_bottom_tv = (TextView) findViewById(R.id.localefile_bottom_tv);
	}
	
	

	@Override
	protected void initComponentValue(){
		super.initComponentValue();
		
		onFileClick();
	};
	
	/**
	 * 本地文件选择状态回调函数
	 * */
	public void onFileClick(){
		// Both values come from FileManager, so the bar reflects every chosen file, not only those
		// picked on this screen.
		localefile_bottom_tv.setText(bfm.getFilesSizes());
		int cnt = bfm.getFilesCnt();
		// For example, a count of 3 shows the formatted upload text with 3 and enables the button,
		// while a count of 0 shows the plain upload text and disables it.
		if(cnt > 0){
			localefile_bottom_btn.setText(String.format(getString(R.string.bxfile_uploadcnt), cnt));
		}else{
			localefile_bottom_btn.setText(getString(R.string.bxfile_upload));
		}
		localefile_bottom_btn.setEnabled(cnt > 0 ? true : false);
	};
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.localefile_bottom_btn:	//离线文件上传回调,返回码是2
			// No data intent is attached, and the chosen files stay in the FileManager list.
			setResult(2);
			finish();
			break;
		}
	}
}
