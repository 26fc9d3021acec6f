/*
 * Shows a sent video message with a thumbnail loaded by Universal Image Loader, a duration label
 * and a circular progress ring. Tapping the thumbnail or the play icon plays the video from the
 * video disk cache when a file for the URL is there, and otherwise starts a download through
 * FileLoader. The ring is tagged with the URL and registered in ProgressBarCache. Each download
 * callback updates the ring only while the tag still matches, since the row may have been rebound.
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
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * "发送"类型视频消息View
 * 
 */
public class RoamingToVideoMsgView extends RoamingToMsgBaseView
{
	protected ImageView mIvThumb;
	protected ImageView mIvPlay;
	protected View parentView;
	protected TextView mFileLengthText;
	protected TextView mVideoDurationText;
	protected CircularProgressBar mPbMediaProgress;
	private ImageView chatmessageImageFaceMe;

	public RoamingToVideoMsgView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView(View rootView)
	{
		super.initView(rootView);
		mPbMediaProgress = (CircularProgressBar) rootView.findViewById(R.id.chat_send_state_progress);
		mIvThumb = (ImageView) rootView.findViewById(R.id.chatting_item_video_image);
		mIvPlay = (ImageView) rootView.findViewById(R.id.chatting_item_video_play);
		parentView = rootView.findViewById(R.id.parent_view);
		mFileLengthText = (TextView) rootView.findViewById(R.id.chat_video_text_filelength);
		mVideoDurationText = (TextView) rootView.findViewById(R.id.chat_video_text_duration);
		chatmessageImageFaceMe = (ImageView) rootView.findViewById(R.id.chatmessage_image_face_me); 
		
		rootView.setTag(R.id.to_msg_video, this);
	}

	@Override
	public void initComponentValue(int position, RoamingMessageBean msg)
	{
		super.initComponentValue(position, msg);

		// 显示时间
		displayDuration();

		// Each bind loads the thumbnail from videoImgUrl into mIvThumb, so a recycled row shows
		// this message's image.
		ImageLoader.getInstance().displayImage(msg.videoImgUrl, mIvThumb, ImageConfig.videoOptions);
	}

	/**
	 * 显示时间
	 */
	private void displayDuration()
	{
		// Durations of zero or less hide the label. Minutes are not wrapped into hours, so 3600
		// seconds shows as 60:00.
		if (msg.videoDuration > 0)
		{
			mVideoDurationText.setVisibility(View.VISIBLE);
			// 分秒
			if (msg.videoDuration >= 60)
			{
				// Minutes and zero-padded seconds: 75 gives 1:15, and 65 gives 1:05.
				mVideoDurationText.setText(msg.videoDuration / 60 + ":" + (msg.videoDuration % 60 < 10 ? "0" : "") + (msg.videoDuration % 60));
			}
			// 当秒<10时，格式个零
			else if (msg.videoDuration < 10)
			{
				// Under ten seconds the leading zero is added by hand, so 7 gives 0:07.
				mVideoDurationText.setText("0:0" + (msg.videoDuration % 60));
			}
			// 秒
			else
			{
				// Ten to fifty-nine seconds need no padding, so 42 gives 0:42.
				mVideoDurationText.setText("0:" + (msg.videoDuration % 60));
			}
		} else
		{
			mVideoDurationText.setVisibility(View.GONE);
		}
	}

	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_to_video, null);
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
		mIvPlay.setOnClickListener(videoOnClickListener);
		mIvThumb.setOnClickListener(videoOnClickListener);
		
	}
	
	/**
	 * Reads msg at click time and does nothing when there is no message, no URL or no video disk
	 * cache. Otherwise it plays the cached file from its local path, and if the cache has no file
	 * for the URL, this tap only starts a download.
	 */
	View.OnClickListener videoOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// 本地已缓存则播放，否则下载
			if (msg != null && !TextUtil.isEmpty(msg.fileDownUrl) && DiskCacheFactory.getVideoDiskCache() != null)
			{
				File file = DiskCacheFactory.getVideoDiskCache().get(msg.fileDownUrl);
				if (file != null && file.exists())
				{
					VideoPreviewActivity.startVideoPreviewPlay(mContext, file.getPath());
				} 
				else
				{
					download(msg.fileDownUrl, msg.filename);
				}
			}
		}
	};
	
	public void download(final String mUrl, final String mFileName)
	{
		// An empty URL or file name skips the download entirely and leaves the ring untouched.
		if (!TextUtil.isEmpty(mUrl) && !TextUtil.isEmpty(mFileName))
		{
			ProgressBarCache.getInstance().put(mPbMediaProgress, mUrl);
			// Every callback below compares this tag with the URI it reports.
			mPbMediaProgress.setTag(mUrl);
			FileLoader.getInstance().loadFile(mPbMediaProgress, mUrl, mFileName, -1, new FileLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri)
				{
					Object obj = mPbMediaProgress.getTag();
					if (obj != null)
					{
						String imageTag = (String) obj;
						if (imageTag != null && imageTag.equals(imageUri))
						{
							mPbMediaProgress.setVisibility(View.VISIBLE);
						}
					}

				}

				@Override
				public void onLoadingFailed(String imageUri, String reason)
				{
					// A failed download resets and hides the ring; unlike the offline-file view,
					// it shows no status text or toast.
					Object obj = mPbMediaProgress.getTag();
					if (obj != null)
					{
						String imageTag = (String) obj;
						if (imageTag != null && imageTag.equals(imageUri))
						{
							mPbMediaProgress.setProgress(0);
							mPbMediaProgress.setVisibility(View.INVISIBLE);
						}
					}

				}

				@Override
				public void onLoadingComplete(String imageUri, String filePath)
				{
					Object obj = mPbMediaProgress.getTag();
					if (obj != null)
					{
						String imageTag = (String) obj;
						if (imageTag != null && imageTag.equals(imageUri))
						{
							// Completion only hides the ring and the file length label; it does
							// not start playback.
							mPbMediaProgress.setProgress(0);
							mPbMediaProgress.setVisibility(View.INVISIBLE);
							mFileLengthText.setVisibility(View.INVISIBLE);
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri)
				{
					// Like the other callbacks, cancel resets the ring only when the tag matches.
					Object obj = mPbMediaProgress.getTag();
					if (obj != null)
					{
						String imageTag = (String) obj;
						if (imageTag != null && imageTag.equals(imageUri))
						{
							mPbMediaProgress.setProgress(0);
							mPbMediaProgress.setVisibility(View.INVISIBLE);
						}
					}
				}
			}, new FileLoadingProgressListener()
			{
				@Override
				public void onProgressUpdate(String imageUri, View view, long current, long total)
				{
					Object obj = mPbMediaProgress.getTag();
					if (obj != null)
					{
						String imageTag = (String) obj;
						if (imageTag != null && imageTag.equals(imageUri))
						{
							// The extra check against mUrl ties progress to the URL this call was
							// started for, not just to whatever the ring is tagged with.
							if (imageUri != null && imageUri.equals(mUrl))
							{
								if (total != 0)
								{
									// Example: 3 MB of 12 MB gives 100 * 3 / 12 = 25; a zero total
									// is skipped to avoid dividing by zero.
									int percent = (int) (100 * current / total);
									mPbMediaProgress.setProgress(percent);
									
									mPbMediaProgress.setVisibility(View.VISIBLE);
								}
							}

						}
					}
				}
			}, FileLoaderConfig.videoOptions);
		}
	}
}
