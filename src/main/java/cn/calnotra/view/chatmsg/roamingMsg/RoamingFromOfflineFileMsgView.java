/*
 * Shows an incoming offline-file message with its file name, declared size, a type icon and a
 * status label that reads not started, cancel, failed or open. On each bind, displayOfflineFile
 * asks FileLoader for the file's current state and fills the label from the matching callback.
 * Tapping the row opens the download screen, and a long press opens the function dialog.
 * setFileDownLoadListener starts a load whose callbacks change the row only while the progress
 * bar's tag still equals the URL, and it keeps the latest percent in ProgressBarCache so a rebind
 * can restore it. A failed load sets loadFail on the message bean, and later binds read that flag
 * to show the failure text.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.FileLoadStatusListener;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

public class RoamingFromOfflineFileMsgView extends RoamingFromMsgBaseView{

	protected LinearLayout contentLayout;
	protected ImageView fileIconImg;	
	protected NumberProgressBar progressBar;
	protected TextView filenameText;
	protected TextView fileStatusText;
	protected TextView fileSizeText;
	
	public RoamingFromOfflineFileMsgView(Context context){
		super(context);
	}
	
	@Override
	public void initComponentValue(int position, RoamingMessageBean msg) {
		super.initComponentValue(position, msg);
		
		displayOfflineFile(msg,contentLayout,fileIconImg,progressBar,filenameText,fileStatusText,fileSizeText);
		
	}
	@Override
	protected View inflateView(){
		return mInflater.inflate(R.layout.list_say_item_from_offlinefile, null);
	}
	
	@Override
	protected void initEvent(){
		
		super.initEvent();
		contentLayout.setOnLongClickListener(mLongClickListener);
	}
	
	@Override
	protected void initView(View convertView){
		
		super.initView(convertView);
		contentLayout=(LinearLayout)convertView.findViewById(R.id.chatmessage_layout_form_file);
		fileIconImg=(ImageView)convertView.findViewById(R.id.chatmessage_img_form_fileicon);	
		filenameText=(TextView)convertView.findViewById(R.id.chatmessage_text_form_filename);
		fileStatusText=(TextView)convertView.findViewById(R.id.chatmessage_text_form_filestatus);
		progressBar=(NumberProgressBar)convertView.findViewById(R.id.chatmessage_form_offlinefileprogressbar);
		fileSizeText=(TextView)convertView.findViewById(R.id.chatmessage_text_form_filesize);
		progressBar.setVisibility(View.INVISIBLE);
		// The row keeps this holder under from_msg_offlinefile, alongside the plain tag set by the
		// base view.
		convertView.setTag(R.id.from_msg_offlinefile,this);
	}
	
	
	
	private void displayOfflineFile(final RoamingMessageBean msg,ViewGroup contentLayout,final ImageView fileIconImg,
    		final NumberProgressBar progressBar,TextView filenameText,final TextView fileStatusText,final TextView fileSizeText){
		TextUtil.setFileName(filenameText,TextUtil.getFliteStr(msg.filename));
		// A declared size of zero hides the size text; any other value is formatted by FileUtils.
		if(msg.filesize==0l){
			fileSizeText.setVisibility(View.GONE);
		}else{
			fileSizeText.setVisibility(View.VISIBLE);
			fileSizeText.setText(FileUtils.getFileSize(msg.filesize));
		}	
		SimbaImageLoader.displayFileTypeIcon(fileIconImg, msg.filename);		
		progressBar.setVisibility(View.INVISIBLE);
		fileStatusText.setEnabled(true);
		// The URL tag records which message the bar belongs to, and every load callback compares
		// against it.
		progressBar.setTag(msg.fileDownUrl);
		FileLoader.getInstance().fileLoadStatusCallBack(FileLoaderConfig.offlineOptions, msg.fileDownUrl, msg.filename, new FileLoadStatusListener() {
			@Override
			public void onUnStart() {
				// onLoadingFailed sets loadFail, so a row rebound after a failed load shows the
				// failure text instead of not started.
				if(!msg.loadFail)
					fileStatusText.setText(R.string.unstart_download);
				else
					fileStatusText.setText(R.string.file_download_fail);
			}			
			@Override
			public void onSdCardIsNotExist() {
				// With no storage available, the label reads not started and is disabled so it
				// cannot be used.
				fileStatusText.setText(R.string.unstart_download);
				fileStatusText.setEnabled(false);
			}		
			@Override
			public void onFileWaitLoading() {
				fileStatusText.setText(R.string.cancel_download);
				progressBar.setTag(msg.fileDownUrl);
				// The percent saved by onProgressUpdate is read back, so a rebound row resumes at
				// the last known value.
				progressBar.setProgress(ProgressBarCache.getInstance().getPerencet(msg.fileDownUrl));
			}	
			@Override
			public void onFileLoading() {
				fileStatusText.setText(R.string.cancel_download);
				progressBar.setTag(msg.fileDownUrl);
				progressBar.setProgress(ProgressBarCache.getInstance().getPerencet(msg.fileDownUrl));
			}		
			@Override
			public void onAlreadyExists(String filepath) {
				// For a file already on disk, the size shown is the real file length and the icon
				// is drawn from the file itself.
				displayFileSizeText(fileSizeText, filepath);
				fileStatusText.setText(R.string.open);
				SimbaImageLoader.displaySDFileRoundImage(fileIconImg, filepath, msg.filename);
			}			
		});
		
		contentLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				ActivityUtil.toDownLoadFileActivity(mContext, msg.fileDownUrl, msg.filename, msg.filesize, 1);
			}
		});
		
		// Once the row is bound, this listener replaces the one set in initEvent.
		contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				displayFunDialog();
				// Returning true consumes the long press.
				return true;
			}
		});
		
	}
	

		
	
	
	/**
	 * Takes the URL and name from the bound msg, so it must run after initComponentValue. The bar
	 * is registered in ProgressBarCache and tagged with the URL before loadFile is called, so even
	 * the earliest callback passes the tag check.
	 */
	public void setFileDownLoadListener(final TextView statusText,final TextView fileSizeText,final NumberProgressBar progressbar){
		final String url = msg.fileDownUrl;
		String fileName = msg.filename;
		
		ProgressBarCache.getInstance().put(progressbar,url);
		progressbar.setTag(url);
		FileLoader.getInstance().loadFile(progressbar,url, fileName, -1,
				new FileLoadingListener(){
			@Override
			public void onLoadingStarted(String fileUrl) {
				Object o = progressbar.getTag();
				if(o!=null){
					String str = (String)o;
					 // A different tag means the bar now belongs to another message, so the
					 // callback leaves the row untouched.
					 if(str!=null && str.equals(fileUrl)){
						 progressbar.setProgress(ProgressBarCache.getInstance().getPerencet(fileUrl));
						 progressbar.setVisibility(View.INVISIBLE);
						 statusText.setText(R.string.cancel_download);
					 }
				}	
			}
			@Override
			public void onLoadingFailed(String fileUrl,String info) {
				Object o = progressbar.getTag();
				if(o!=null){
					String str = (String)o;
					 if(str!=null && str.equals(fileUrl)){
					 	progressbar.setProgress(0);
					 	progressbar.setVisibility(View.INVISIBLE);
						// Recording the failure on the bean keeps it across a rebind; onUnStart
						// reads it.
						msg.loadFail=true;
						statusText.setText(R.string.file_download_fail);
						ToastUtils.display(mContext, R.string.file_download_fail);
					 }
				}
			}
			@Override
			public void onLoadingComplete(String fileUrl,String filePath) {
				Object o = progressbar.getTag();
				if(o!=null){
					String str = (String)o;
					 if(str!=null && str.equals(fileUrl)){
					 	progressbar.setProgress(0);
					 	progressbar.setVisibility(View.INVISIBLE);
					 	statusText.setText(R.string.open);
						displayFileSizeText(fileSizeText, filePath);
						SimbaImageLoader.displaySDFileRoundImage(fileIconImg, filePath, msg.filename);
					 }
				}
			}
			@Override
			public void onLoadingCancelled(String fileUrl) {
				Object o = progressbar.getTag();
				if(o!=null){
					String str = (String)o;
					 if(str!=null && str.equals(fileUrl)){
					 	progressbar.setProgress(0);
					 	progressbar.setVisibility(View.INVISIBLE);
					 	statusText.setText(R.string.unstart_download);
					 }
				}	
			}
		}, new FileLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String fileUrl,View view, long current,
					long total) {
				Object o = progressbar.getTag();
				if(o!=null){
					String str = (String)o;
					 if(str!=null && str.equals(fileUrl)){
						 if(fileUrl!=null && fileUrl.equals(url)){
							 if(total!=0){
								 // Example: 512 of 2048 bytes gives 51200 / 2048 = 25. The
								 // multiply is done in long before the cast, a zero total is
								 // skipped, and the percent is cached per URL for onFileLoading
								 // and onFileWaitLoading.
								 int percent = (int)(current*100/total);
								 progressbar.setProgress(percent);
								 ProgressBarCache.getInstance().put(fileUrl, percent);
							 }
						 }
						 progressbar.setVisibility(View.INVISIBLE);
						 
					 }
				}					
			}
		},FileLoaderConfig.offlineOptions);
	}

	/**
	 * Hides the size text when the path is null or names no existing file; otherwise shows that
	 * file's actual length formatted by FileUtils.
	 */
	private void displayFileSizeText(TextView fileSizeText, String filepath) {
		if(filepath==null){
			fileSizeText.setVisibility(View.GONE);
		}else{				
			File file = new File(filepath);
			if(file != null && file.exists()){
				fileSizeText.setVisibility(View.VISIBLE);
				fileSizeText.setText(FileUtils.getFileSize(file.length()));
			}else{
				fileSizeText.setVisibility(View.GONE);
			}
		}
	}
	
}
