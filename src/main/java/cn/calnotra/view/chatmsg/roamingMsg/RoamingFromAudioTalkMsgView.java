/*
 * Shows a received voice message from roaming history as a bubble whose width grows with the
 * clip's duration, and plays or stops the clip when it is tapped. The constructor sizes the bubble
 * limits from the screen width. displayTalkMsg applies those limits per message and syncs the
 * TalkView animation with AudioPlayer, and mPlayAudioListener keeps that animation in step while
 * playback runs. The click handler and the listener both compare against the msg field at the
 * moment they run. The context must be an Activity, since the constructor casts it.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.util.AudioPlayer;
import cn.calnotra.util.SdCardUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.TalkView;

import java.io.IOException;

public class RoamingFromAudioTalkMsgView extends RoamingFromMsgBaseView
{

    protected TalkView fromTalkImage;

    protected RelativeLayout fromTalkLayout;

    protected ImageView fromTalkStatusImg;

    protected TextView fromDurationText;

    //每秒应该增加的长度
    public int interval = 10;

    //留点空隙
    private int minWidth = 140;

    private int maxWidth = 300;

    public RoamingFromAudioTalkMsgView(Context context)
    {
        super(context);

        // The defaults of 140, 300 and 10 stay in place unless the screen size comes back as a
        // two-element array. For a 1080 px wide screen: minWidth = 1080/8 + 10 = 145, maxWidth =
        // 1080/4*3 = 810, and interval = (810 - 145)/140 = 4 with integer division.
        int[] ss = UIUtils.getScreenWidthHight((Activity) context);
        if (ss != null && ss.length == 2)
        {
            minWidth = ss[0] / 8 + 10;
            // Narrow screens are floored, e.g. at 720 px, 720/8 + 10 = 100 is raised to 140.
            if (minWidth < 140)
            {
                minWidth = 140;
            }
            //最大为屏幕宽度的四分之三
            maxWidth = ss[0] / 4 * 3;

            // Spreads the width range over about 140 seconds, after which the cap takes over. A
            // range under 140 px gives an interval of 0, and then every clip stays at minWidth.
            interval = (maxWidth - minWidth) / 140;
        }

    }

    @Override
    protected void initView(View convertView)
    {
        super.initView(convertView);

        fromTalkImage = (TalkView) convertView.findViewById(R.id.chatmessage_img_fromtalk);
        fromTalkLayout = (RelativeLayout) convertView.findViewById(R.id.chatmessage_layout_fromtalk);
        fromTalkStatusImg = (ImageView) convertView.findViewById(R.id.chatmessage_fromtalk_audiostatus);
        fromDurationText = (TextView) convertView.findViewById(R.id.chatmessage_text_fromtalktime);
        convertView.setTag(R.id.from_msg_audiotalk, this);

        // The status icon starts hidden, and displayTalkMsg only ever hides it again, never shows
        // it.
        fromTalkStatusImg.setVisibility(View.GONE);
    }

    @Override
    protected View inflateView()
    {
        return mInflater.inflate(R.layout.list_say_item_from_talk, null);
    }

    @Override
    public void initComponentValue(int position, RoamingMessageBean msg)
    {
        super.initComponentValue(position, msg);

        displayTalkMsg(msg);
    }

    protected void displayTalkMsg(RoamingMessageBean msg)
    {
        ViewGroup.LayoutParams lp = fromTalkLayout.getLayoutParams();
        fromTalkLayout.setTag(msg);

        // The sized bubble is used only when an SD card exists, the duration is known (not -1) and
        // the clip is on local storage. Every other case gets an empty duration and the minimum
        // width.
        if (SdCardUtils.isSdCardExist())
        {
            boolean isLocalExists = AudioPlayer.getInstance().isExists(msg.mContent);
            if (msg.getDuration() != -1 && isLocalExists)
            {
                // The duration is shown in seconds followed by a double quote, e.g. 8 shows as 8".
                fromDurationText.setText(msg.getDuration() + "\"");
                fromTalkLayout.setTag(msg);
                if (lp != null)
                {
                    // interval pixels per second: with minWidth 145 and interval 4, an 8-second
                    // clip is 177 px wide. Anything wider than maxWidth is capped.
                    int width = minWidth + msg.getDuration() * interval;
                    //限制最大宽度
                    if (width > maxWidth)
                    {
                        width = maxWidth;
                    }
                    lp.width = width;
                    fromTalkLayout.setLayoutParams(lp);
                }
            }
            else
            {
                fromDurationText.setText("");
                if (lp != null)
                {
                    lp.width = minWidth;
                    fromTalkLayout.setLayoutParams(lp);
                }
                fromTalkStatusImg.setVisibility(View.GONE);
            }
        }
        else
        {
            fromDurationText.setText("");
            if (lp != null)
            {
                lp.width = minWidth;
                fromTalkLayout.setLayoutParams(lp);
            }
            fromTalkStatusImg.setVisibility(View.GONE);
        }

        // This runs on every bind, whatever branch sized the bubble. A row reused while its clip
        // plays re-attaches mPlayAudioListener and keeps animating, and any other row stops a
        // stale animation.
        if (AudioPlayer.getInstance().isPlaying(msg.mContent))
        {
            AudioPlayer.getInstance().setListener(msg.mContent, mPlayAudioListener);
            fromTalkImage.startPlayer();
        }
        else
        {
            fromTalkImage.stopPlayer();
        }
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        fromTalkLayout.setOnLongClickListener(mLongClickListener);
        fromTalkLayout.setOnClickListener(mTalkClickListener);
    }

    AudioPlayer.PlayAudioListener mPlayAudioListener = new AudioPlayer.PlayAudioListener()
    {

        @Override
        public void stopPlay(String path)
        {
            //判断播放的是否是该语音
            if (path != null && path.equals(msg.mContent))
            {
                // The path is checked against the msg the row shows now, so events for a clip that
                // belonged to a recycled row are ignored.
                fromTalkImage.stopPlayer();
            }
        }

        @Override
        public void startPlay(String path)
        {
            //判断播放的是否是该语音
            if (path != null && path.equals(msg.mContent))
            {
                fromTalkImage.startPlayer();
            }

        }
    };

    View.OnClickListener mTalkClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Without an SD card the clip can't be played, so a toast explains this and nothing
            // else happens.
            if (!SdCardUtils.isSdCardExist())
            {
                ToastUtils.display(mContext, R.string.SD_card_not_detected_the_function_of_voice_intercom_temporarily_cannot_use);
                return;
            }

            String path = msg.mContent;

            try
            {
                // A tap toggles: it stops the clip if this path is already playing, otherwise it
                // starts it with mPlayAudioListener attached.
                if (AudioPlayer.getInstance().isPlaying(path))
                {
                    AudioPlayer.getInstance().stopPlay();
                }
                else
                {
                    boolean isSuccess = AudioPlayer.getInstance().play(path, mPlayAudioListener);
                    if (!isSuccess)
                    {
                        // play returning false is reported as a missing recording. Thrown
                        // exceptions below are only printed, with no message to the user.
                        ToastUtils.display(mContext, R.string.the_recording_file_does_not_exist);
                    }
                }
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    };

}
