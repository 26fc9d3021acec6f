/*
 * Renders the user's own image message, GIFs included. Content starting with "storage" or
 * "/storage" is loaded as a local file with no progress bar. Other content is treated as a remote
 * URI: download progress is shown and recorded in ProgressBarCache, keyed by the URI. Tapping
 * opens ImageActivity with the content, and long-pressing opens the shared dialog.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.activitys.ImageActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import pl.droidsonroids.gif.GifImageView;

public class RoamingToImageMsgView extends RoamingToMsgBaseView {

	protected GifImageView mSendImage;
	protected ProgressBar mProgressBar;

	public RoamingToImageMsgView(Context context) {
		super(context);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);

		// 图片消息结构
		mSendImage = (GifImageView) convertView.findViewById(R.id.chatmessage_img_mesendimage);
		mProgressBar = (ProgressBar) convertView.findViewById(R.id.chatmessage_progressbar_mesend);

		// The tag holds the row view itself, not the renderer as the other row types store.
		convertView.setTag(R.id.to_msg_image, convertView);
	}

	/**
	 * 显示图片消息
	 *****************************
	 * @param msg
	 *****************************
	 */
	public void displayMseeageImage(RoamingMessageBean msg) {
		mSendImage.setTag(msg);
		if(mProgressBar != null)
		{
			if(msg.mContent.startsWith("storage") || msg.mContent.startsWith("/storage"))
			{
				mProgressBar.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://"+msg.mContent, mSendImage, ImageConfig.gifOptions);
			}
			else
			{
				mProgressBar.setVisibility(View.VISIBLE);
				// The progress bar is linked to this URL in the cache before loading starts.
				ProgressBarCache.getInstance().put(mProgressBar, msg.mContent);
				ImageLoader.getInstance().displayImage(msg.mContent, mSendImage, ImageConfig.gifOptions, createImageLoadingListener(), new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total)
					{
						if (total != 0)
						{
							// Bytes are converted to a percentage; for example, 300 of 1200 gives
							// 25. Updates with total 0 are skipped, which avoids dividing by zero.
							int value = (int) (((current * 100.0) / total));
							ProgressBarCache.getInstance().put(imageUri, value);
							if(mProgressBar != null)
							{
								mProgressBar.setProgress(value);
							}
						}
					}
				});
			}
		}
		else
		{
			if(msg.mContent.startsWith("storage") || msg.mContent.startsWith("/storage"))
			{
				ImageLoader.getInstance().displayImage("file://"+msg.mContent, mSendImage, ImageConfig.gifOptions);
			}
			else
			{
				ImageLoader.getInstance().displayImage(msg.mContent, mSendImage, ImageConfig.gifOptions);
			}
		}
	}
	

	private ImageLoadingListener createImageLoadingListener() {
		// A listener class from the incoming-image renderer is reused, with this row's image view
		// and progress bar.
		return new RoamingFromImageMsgView.ChatImageLoadingListener(mSendImage, mProgressBar);
	}

	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_to_image, null);
	}

	@Override
	public void initComponentValue(int position, RoamingMessageBean msg) {
		super.initComponentValue(position, msg);
		this.displayMseeageImage(msg);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		mSendImage.setOnLongClickListener(mLongClickListener);
		mSendImage.setOnClickListener(imageClickListener);
	}
	
	View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, ImageActivity.class);
			intent.putExtra("imgUrl", msg.mContent);
			mContext.startActivity(intent);
		}
	};
	
}
