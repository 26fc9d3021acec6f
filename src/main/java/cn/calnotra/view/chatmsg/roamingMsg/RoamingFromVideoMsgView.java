/*
 * Shows an incoming video message as a thumbnail with a play button, a duration label and a
 * circular progress ring. On bind, if the path in msg.mContent names an existing file, the ring is
 * hidden. Otherwise the ring's tag is set to the download URL, and FileLoader reports the download
 * state, which decides whether the ring shows the cached percent. Tapping the thumbnail or the
 * play button plays the copy in the video disk cache when it exists, and otherwise calls
 * download(), whose callbacks drive the ring while its tag still matches the URL.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.video.CircularProgressBar;
import cn.calnotra.activitys.video.VideoPreviewActivity;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.FileLoadStatusListener;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class RoamingFromVideoMsgView extends RoamingFromMsgBaseView{
	protected CircularProgressBar mPbMediaProgress;
	protected ImageView mIvThumb;
	protected ImageView mIvPlay;
	protected View parentView;
	protected TextView mFileLengthText;	
	protected TextView mVideoDurationText;	

	
	public RoamingFromVideoMsgView(Context context){
		super(context);
	}
	
	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		mPbMediaProgress = (CircularProgressBar) convertView.findViewById(R.id.chat_send_state_progress);
		mIvThumb = (ImageView) convertView.findViewById(R.id.chatting_item_video_image);
		mIvPlay = (ImageView) convertView.findViewById(R.id.chatting_item_video_play);
		parentView=convertView.findViewById(R.id.parent_view);
		mFileLengthText=(TextView)convertView.findViewById(R.id.chat_video_text_filelength);
		mVideoDurationText=(TextView)convertView.findViewById(R.id.chat_video_text_duration);
		convertView.setTag(R.id.from_msg_video,this);
	}
	@Override
	protected View inflateView(){
		return mInflater.inflate(R.layout.list_say_item_from_video, null);
	}
	
	/**
	 * Formats the duration as minutes:seconds with two-digit seconds: 125 gives 2:05, 42 gives
	 * 0:42 and 7 gives 0:07. Zero or a negative value hides the label.
	 */
	private void displayDuration(){
		if(msg.videoDuration>0){
			mVideoDurationText.setVisibility(View.VISIBLE);
			if(msg.videoDuration>=60){
				long seconds = msg.videoDuration%60;
				mVideoDurationText.setText(msg.videoDuration/60+":"+(seconds<10?"0":"")+seconds);
			}else{
				if(msg.videoDuration<10)
					mVideoDurationText.setText("0:0"+msg.videoDuration%60);
				else
					mVideoDurationText.setText("0:"+msg.videoDuration%60);
			}
		}else{
			mVideoDurationText.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void initComponentValue(final int position,final RoamingMessageBean msg){
		super.initComponentValue(position, msg);
		// Clearing the tag first means callbacks from a load started for the row's previous
		// message no longer match.
		mPbMediaProgress.setTag(null);
		final File file = new File(msg.mContent);
		
		displayDuration();
		if(file!=null && file.exists()){
			ImageLoader.getInstance().displayImage(msg.videoImgUrl, mIvThumb, ImageConfig.videoOptions);
			// With the file present, the size text and the ring are both hidden.
			mFileLengthText.setVisibility(View.INVISIBLE);
			mPbMediaProgress.setProgress(0);
			mPbMediaProgress.setVisibility(View.INVISIBLE);
			
		}else{
			mFileLengthText.setVisibility(View.GONE);
			// download() callbacks act only when this tag equals the URL they report.
			mPbMediaProgress.setTag(msg.fileDownUrl);
			FileLoader.getInstance().fileLoadStatusCallBack(FileLoaderConfig.videoOptions, msg.fileDownUrl, msg.filename, new FileLoadStatusListener() {
				@Override
				public void onUnStart() {
					mPbMediaProgress.setVisibility(View.INVISIBLE);
					mPbMediaProgress.setProgress(0);
				}
				@Override
				public void onAlreadyExists(String filePath) {
					mPbMediaProgress.setVisibility(View.INVISIBLE);
					mPbMediaProgress.setProgress(0);
				}
				@Override
				public void onFileWaitLoading() {
					// Only a cached percent of zero or more is applied; a negative value leaves
					// the ring's progress as it was.
					int progress = ProgressBarCache.getInstance().getPerencet(msg.fileDownUrl);
					if(progress>=0)
						mPbMediaProgress.setProgress(progress);
					mPbMediaProgress.setVisibility(View.VISIBLE);
				}			
				@Override
				public void onFileLoading() {
					mPbMediaProgress.setVisibility(View.VISIBLE);
					int progress = ProgressBarCache.getInstance().getPerencet(msg.fileDownUrl);
					if(progress>=0)
						mPbMediaProgress.setProgress(progress);
				}
				@Override
				public void onSdCardIsNotExist() {
					mPbMediaProgress.setVisibility(View.INVISIBLE);
					mPbMediaProgress.setProgress(0);
				}
				
			});			
			// The thumbnail is loaded in both branches, here after the state callback has been
			// registered.
			ImageLoader.getInstance().displayImage(msg.videoImgUrl, mIvThumb,
					ImageConfig.videoOptions);
		}
	}
	
	/**
	 * Does nothing when the URL or the name is empty. It does not set the ring's tag itself, so
	 * its callbacks act only if initComponentValue left the tag at this URL, which happens only
	 * when the file in mContent was missing.
	 */
	public void download(final String mUrl,String mFileName){
		if(TextUtil.isEmpty(mUrl) || TextUtil.isEmpty(mFileName)){
			return;
		}
		ProgressBarCache.getInstance().put(mPbMediaProgress,mUrl);
		FileLoader.getInstance().loadFile(mPbMediaProgress, mUrl, mFileName, -1, new FileLoadingListener(){
			@Override
			public void onLoadingStarted(String fileUrl) {
				Object o = mPbMediaProgress.getTag();
				if(o!=null){
					String str = (String)o;
					 if(str!=null && str.equals(fileUrl)){
						 mPbMediaProgress.setVisibility(View.VISIBLE);
					 }
				}
			}
			@Override
			public void onLoadingFailed(String fileUrl,String info) {
				Object o = mPbMediaProgress.getTag();
				if(o!=null){
					String str = (String)o;
					 if(str!=null && str.equals(fileUrl)){
						 mPbMediaProgress.setProgress(0);
						 mPbMediaProgress.setVisibility(View.INVISIBLE);
					 }
				}
			}
			@Override
			public void onLoadingComplete(String fileUrl,String filePath) {
				Object o = mPbMediaProgress.getTag();
				if(o!=null){
					String str = (String)o;
					 if(str!=null && str.equals(fileUrl)){
						 mPbMediaProgress.setProgress(0);
						 mPbMediaProgress.setVisibility(View.INVISIBLE);
						 // On completion the size text stays hidden, matching the bind for a file
						 // that is already present.
						 mFileLengthText.setVisibility(View.INVISIBLE);
					 }
				}
			}
			@Override
			public void onLoadingCancelled(String fileUrl) {
					
				 // Like the other callbacks, cancel resets the ring only when the tag matches.
				 Object o = mPbMediaProgress.getTag();
				 if(o!=null && o.equals(fileUrl)){
					 mPbMediaProgress.setProgress(0);
					 mPbMediaProgress.setVisibility(View.INVISIBLE);
				 }
				
			}
			
		},new FileLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String fileUrl,View view, long current,
					long total) {
				Object o = mPbMediaProgress.getTag();
				if(o!=null){
					String str = (String)o;
					 if(str!=null && str.equals(fileUrl)){
						 if(fileUrl!=null && fileUrl.equals(mUrl)){
							 if(total!=0){
								 // Example: 3 MB received of 12 MB gives 300 / 12 = 25 percent. A
								 // zero total is skipped, so there is no division by zero.
								 int percent = (int)(current*100/total);
								 mPbMediaProgress.setProgress(percent);
								 mPbMediaProgress.setVisibility(View.VISIBLE);
							 }
						 }
					 }
				}					
			}
		},FileLoaderConfig.videoOptions);
	}

	View.OnClickListener videoOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Playback uses the video disk cache keyed by the download URL, not the mContent path
			// checked during binding. If there is no cache, the tap does nothing.
			if(msg != null && !TextUtil.isEmpty(msg.fileDownUrl) && DiskCacheFactory.getVideoDiskCache() != null){
				File file = DiskCacheFactory.getVideoDiskCache().get(msg.fileDownUrl);
				if (file != null && file.exists()) {
					VideoPreviewActivity.startVideoPreviewPlay(mContext, file.getPath());
				}else{
					download(msg.fileDownUrl, msg.filename);
				}
				
			}
		}
	};
	
	@Override
	protected void initEvent() {
		super.initEvent();
		// Both the play button and the thumbnail share one listener, so either tap plays or
		// downloads the video.
		mIvPlay.setOnClickListener(videoOnClickListener);
		mIvThumb.setOnClickListener(videoOnClickListener);
	}

}
