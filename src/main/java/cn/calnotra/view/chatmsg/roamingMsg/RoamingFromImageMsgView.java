package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.activitys.ImageActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifImageView;

public class RoamingFromImageMsgView extends RoamingFromMsgBaseView
{

    protected GifImageView mReceiveImage;

    protected ProgressBar mReceiveProgressBar;

    public RoamingFromImageMsgView(Context context)
    {
        super(context);
    }

    @Override
    protected void initView(View convertView)
    {
        super.initView(convertView);
        mReceiveImage = (GifImageView) convertView.findViewById(R.id.chatmessage_img_hesendimage);
        mReceiveProgressBar = (ProgressBar) convertView.findViewById(R.id.chatmessage_progressbar_he);
        // Stores this holder on the row under R.id.from_msg_image so it can be found again from
        // the row view.
        convertView.setTag(R.id.from_msg_image, this);
    }

    @Override
    protected View inflateView()
    {
        return mInflater.inflate(R.layout.list_say_item_from_image, null);
    }

    @Override
    public void initComponentValue(int position, RoamingMessageBean msg)
    {
        super.initComponentValue(position, msg);

        displayMseeageImage(msg);

    }

    /** 显示/刷新聊天图片信息 */
    public void displayMseeageImage(RoamingMessageBean msg)
    {

        // The message tag is replaced on each bind, so it always matches the image the view
        // currently shows.
        mReceiveImage.setTag(msg);
        if (mReceiveProgressBar != null)
        {
            if (msg.mContent.startsWith("storage") || msg.mContent.startsWith("/storage"))
            {
                mReceiveProgressBar.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + msg.mContent, mReceiveImage,
                                ImageConfig.gifOptions);
            }
            else
            {
                // The remote path shows the bar and records it against the URL in ProgressBarCache
                // before starting the load.
                mReceiveProgressBar.setVisibility(View.VISIBLE);
                ProgressBarCache.getInstance().put(mReceiveProgressBar, msg.mContent);
                ImageLoader.getInstance().displayImage(msg.mContent, mReceiveImage, ImageConfig.gifOptions,
                                createImageLoadingListener(), new ImageLoadingProgressListener()
                                {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total)
                                    {
                                        // A total of 0 would make the double division Infinity,
                                        // which casts to Integer.MAX_VALUE, so such updates are
                                        // skipped.
                                        if (total == 0)
                                        {
                                            return;
                                        }

                                        // The division is done in double, e.g. 300 of 1200 bytes
                                        // gives 25, and only the result is truncated to int.
                                        int percent = (int) (100.0 * current / total);
                                        ProgressBarCache.getInstance().put(imageUri, percent);

                                        if (mReceiveProgressBar != null)
                                        {
                                            mReceiveProgressBar.setProgress(percent);
                                        }
                                    }
                                });
            }

        }
        else
        {
            // The layout may have no progress bar. The same local/remote rule then applies, with
            // no listeners attached.
            if (msg.mContent.startsWith("storage") || msg.mContent.startsWith("/storage"))
            {
                ImageLoader.getInstance().displayImage("file://" + msg.mContent, mReceiveImage,
                                ImageConfig.gifOptions);
            }
            else
            {
                ImageLoader.getInstance().displayImage(msg.mContent, mReceiveImage, ImageConfig.gifOptions);
            }
        }
    }

    /** 创建图片加载监听器 */
    private ImageLoadingListener createImageLoadingListener()
    {
        //传入接收方图片和进度条模块
        ChatImageLoadingListener listener = new ChatImageLoadingListener(this.mReceiveImage, this.mReceiveProgressBar);
        return listener;
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        mReceiveImage.setOnLongClickListener(mLongClickListener);
        mReceiveImage.setOnClickListener(imageClickListener);
    }

    /** 内部类 图片加载监听类 */
    static class ChatImageLoadingListener implements ImageLoadingListener
    {
        //控件
        WeakReference<ProgressBar> receiveProgressBarReference;
        /**
         * Weak references keep a pending load from holding the row's views alive. Every callback
         * checks get() for null before use.
         */
        WeakReference<ImageView> receiveImageReference;

        //构造
        public ChatImageLoadingListener(ImageView mReceiveImage, ProgressBar mReceiveProgressBar)
        {
            receiveImageReference = new WeakReference<ImageView>(mReceiveImage);
            receiveProgressBarReference = new WeakReference<ProgressBar>(mReceiveProgressBar);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
            if (receiveImageReference.get() != null)
            {
                // Puts the download placeholder in the view while the real image loads.
                receiveImageReference.get().setImageResource(R.drawable.image_download);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
            // Failure and cancellation store 0 and completion stores 100, so the URL's cached
            // progress always ends with a final value.
            ProgressBarCache.getInstance().put(imageUri, 0);
            if (receiveProgressBarReference.get() != null)
                receiveProgressBarReference.get().setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            ProgressBarCache.getInstance().put(imageUri, 100);
            if (receiveProgressBarReference.get() != null)
                receiveProgressBarReference.get().setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
            ProgressBarCache.getInstance().put(imageUri, 0);
            if (receiveProgressBarReference.get() != null)
                receiveProgressBarReference.get().setVisibility(View.INVISIBLE);
        }
    }

    View.OnClickListener imageClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Intent intent;
            // Always opens the single-image viewer. Only the tapped message's content is passed,
            // read from msg when the click happens.
            intent = new Intent(mContext, ImageActivity.class);

            intent.putExtra("imgUrl", msg.mContent);
            mContext.startActivity(intent);
        }
    };

}
