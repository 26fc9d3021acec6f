/*
 * Renders the user's own voice message. The bubble widens with the clip's duration between a
 * screen-derived minimum and maximum. Tapping starts or stops playback through the AudioPlayer
 * singleton. mPlayAudioListener starts or stops the TalkView animation only when the callback's
 * file name equals the currently bound message content, because a recycled row may have been
 * rebound to another message.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.util.AudioPlayer;
import cn.calnotra.util.SdCardUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.TalkView;

import java.io.IOException;

public class RoamingToAudioTalkMsgView extends RoamingToMsgBaseView 
{
	protected ImageView toTalkStatusImg;
	protected TextView toDurationText;
	protected LinearLayout toTalkLayout;
	protected TalkView toTalkImage;
	/**
	 * Pixels added to the bubble width for each second of duration.
	 */
	public int interval = 10;
	private int minWidth = 120;
	private int maxWidth = 300;

	public RoamingToAudioTalkMsgView(Context context)
	{
		super(context);
		// The cast requires the context to be an Activity. For a 1080-pixel-wide screen: minWidth
		// is 1080/8+10=145, maxWidth is 1080/5*3=648, and interval is (648-145)/120=4 with integer
		// division.
		int[] arrays = UIUtils.getScreenWidthHight((Activity) context);
		if (arrays != null && arrays.length == 2)
		{
			minWidth = arrays[0] / 8 + 10;
			if (minWidth < 120)
			{
				minWidth = 120;
			}
			maxWidth = arrays[0] / 5 * 3;
			// Spreading the gap over 120 seconds means a clip of about two minutes reaches close
			// to maxWidth.
			interval = (maxWidth - minWidth) / 120;
		}
	}
	
	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		toTalkImage = (TalkView) convertView.findViewById(R.id.chatmessage_img_totalk);
		toTalkImage.isMyTalk = true;
		toTalkLayout = (LinearLayout) convertView.findViewById(R.id.chatmessage_layout_totalk);
		toTalkStatusImg = (ImageView) convertView.findViewById(R.id.chatmessage_totalk_audiostatus);
		toDurationText = (TextView) convertView.findViewById(R.id.chatmessage_text_totalktime);
		// The status icon is always hidden for these roaming rows.
		toTalkStatusImg.setVisibility(View.GONE);
		
		// The renderer is stored on the row view under its own id key, so code that holds the view
		// can get back to it.
		convertView.setTag(R.id.to_msg_audiotalk, this);
	}

	@Override
	public void initComponentValue(int position, RoamingMessageBean msg) {
		super.initComponentValue(position, msg);
		this.displayTalkMsg(msg);
		
	}

	/**
	 * 语音播放
	 ****************************** 
	 * @param msg
	 ******************************
	 */
	protected void displayTalkMsg(RoamingMessageBean msg) {
		ViewGroup.LayoutParams lp = toTalkLayout.getLayoutParams();
		toTalkLayout.setTag(msg);
		
		// Duration and proportional width are shown only when the SD card exists, the duration is
		// not -1 and AudioPlayer reports the file as present. Otherwise the text is emptied and
		// the bubble uses minWidth.
		if (SdCardUtils.isSdCardExist() && msg.getDuration() != -1 && AudioPlayer.getInstance().isExists(msg.mContent))
		{
			toDurationText.setText(msg.getDuration() + "\"");
			toTalkLayout.setTag(msg);
			if (lp != null)
			{
				// interval pixels per second: with minWidth 145, interval 4 and 20 seconds, the
				// width is 145+80=225. Anything past maxWidth is clamped.
				int width = minWidth + msg.getDuration() * interval;
				if (width > maxWidth)
				{
					width = maxWidth;
				}
				lp.width = width;
				toTalkLayout.setLayoutParams(lp);
			}
		}
		else
		{
			toDurationText.setText("");
			if (lp != null)
			{
				lp.width = minWidth;
				toTalkLayout.setLayoutParams(lp);
			}
		}
		
		// A recycled row gets its animation state back from the player. If this file is playing,
		// the listener is re-registered so later stop callbacks reach this renderer.
		if (AudioPlayer.getInstance().isPlaying(msg.mContent)) {
			AudioPlayer.getInstance().setListener(msg.mContent,
					mPlayAudioListener);
			toTalkImage.startPlayer();
		} else {
			toTalkImage.stopPlayer();
		}
		
	}

	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_to_talk, null);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		toTalkLayout.setOnLongClickListener(mLongClickListener);
		toTalkLayout.setOnClickListener(mTalkClickListener);
	}
	
	View.OnClickListener mTalkClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// 判断SD卡是否存在
			if (!SdCardUtils.isSdCardExist())
			{
				ToastUtils.display(mContext,
				        R.string.SD_card_not_detected_the_function_of_voice_intercom_temporarily_cannot_use);
				return;
			}
			String filename = msg.mContent;
			// 播放状态在回调中更新
			try {
				// A tap toggles playback: stop if this file is playing, otherwise start. The
				// animation itself changes only in the listener callbacks.
				if (AudioPlayer.getInstance().isPlaying(filename))
				{
					AudioPlayer.getInstance().stopPlay();
				}
				else
				{
					boolean played = AudioPlayer.getInstance().play(filename, mPlayAudioListener);
					// play returning false means the recording could not be played, and the user
					// is told the file does not exist.
					if (!played)
					{
						ToastUtils.display(mContext, R.string.the_recording_file_does_not_exist);
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	AudioPlayer.PlayAudioListener mPlayAudioListener = new AudioPlayer.PlayAudioListener()
	{
		@Override
		public void stopPlay(String fileName)
		{
			// The file name is compared with the current msg, so callbacks for a previously bound
			// message do not change this row.
			if (fileName != null && fileName.equals(msg.mContent)) 
			{
				toTalkImage.stopPlayer();
			}
		}

		@Override
		public void startPlay(String fileName) 
		{
			if (fileName != null && fileName.equals(msg.mContent)) 
			{
				toTalkImage.startPlayer();
			}
		}
	};
	
}
