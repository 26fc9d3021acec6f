/*
 * Renders a received image message in a chat row and opens a viewer when it is tapped. initView
 * finds the image and progress bar in the inflated layout, and initComponentValue then hands the
 * message to displayMseeageImage, which loads it through the shared ImageLoader with
 * ImageConfig.roundOptions. Remote images show the progress bar and report their percent to
 * ProgressBarCache through an anonymous progress listener and a ChatImageLoadingListener. Local
 * storage paths load at once without progress. initEvent reads mReceiveImage, so it relies on
 * initView having run first.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.multimediaimage.ImageActivity;
import cn.calnotra.multimediaimage.ImageViewPagerActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.lang.ref.WeakReference;

public class FromGifImageMsgView extends FromMsgBaseView {

    protected ImageView mReceiveImage;

    protected ProgressBar mReceiveProgressBar;

    public FromGifImageMsgView(Context context, MessageOperationListener listener)
    {
        super(context, listener);
    }

    @Override
    protected void initView(View convertView)
    {
        super.initView(convertView);
        mReceiveImage = (ImageView) convertView.findViewById(R.id.chatmessage_img_hesendimage);
        mReceiveProgressBar = (ProgressBar) convertView.findViewById(R.id.chatmessage_progressbar_he);
        // Storing this holder under R.id.from_msg_image lets code that only has the row view get
        // back to this object.
        convertView.setTag(R.id.from_msg_image, this);
    }

    @Override
    protected View inflateView()
    {
        return mInflater.inflate(R.layout.list_say_item_from_image, null);
    }

    @Override
    public void initComponentValue(int position, SimbaChatMessage msg)
    {
        super.initComponentValue(position, msg);

        displayMseeageImage(msg);

    }

    public void displayMseeageImage(SimbaChatMessage msg)
    {

        // The tag is replaced on every bind, so it always names the message the image view
        // currently shows.
        mReceiveImage.setTag(msg);
        if (mReceiveProgressBar != null)
        {
            if (msg.mContent.startsWith("storage") || msg.mContent.startsWith("/storage"))
            {
                mReceiveProgressBar.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + msg.mContent, mReceiveImage,
                                ImageConfig.roundOptions);
            }
            else
            {
                // For a remote URL the bar is shown and recorded against the URL in
                // ProgressBarCache before the load starts, so progress can be reported as soon as
                // it arrives.
                mReceiveProgressBar.setVisibility(View.VISIBLE);
                ProgressBarCache.getInstance().put(mReceiveProgressBar, msg.mContent);
                ImageLoader.getInstance().displayImage(msg.mContent, mReceiveImage, ImageConfig.roundOptions,
                                createImageLoadingListener(), new ImageLoadingProgressListener()
                                {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total)
                                    {
                                        // With total 0 the double division would give Infinity,
                                        // and casting that to int gives Integer.MAX_VALUE, so the
                                        // update is dropped instead.
                                        if (total == 0)
                                        {
                                            return;
                                        }

                                        // Computed in double before truncating, e.g. current 512
                                        // of total 2048 gives 25; int arithmetic on 100 * current
                                        // could overflow for large byte counts.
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
            // The layout may lack the progress bar; the same local/remote split then runs without
            // any progress tracking or loading listener.
            if (msg.mContent.startsWith("storage") || msg.mContent.startsWith("/storage"))
            {
                ImageLoader.getInstance().displayImage("file://" + msg.mContent, mReceiveImage,
                                ImageConfig.roundOptions);
            }
            else
            {
                ImageLoader.getInstance().displayImage(msg.mContent, mReceiveImage, ImageConfig.roundOptions);
            }
        }
    }

    /** 创建图片加载监听器 */
    private ImageLoadingListener createImageLoadingListener()
    {
        //传入接收方图片和进度条模块
        ChatImageLoadingListener listener = new ChatImageLoadingListener(this.mReceiveImage,
                        this.mReceiveProgressBar);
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
         * Weak references let a load still pending in ImageLoader hold these views without keeping
         * them alive; each callback checks get() for null before touching a view.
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
                // A download placeholder is shown while the real image loads, and the view is
                // forced visible in case an earlier state hid it.
                receiveImageReference.get().setImageResource(R.drawable.image_download);
                receiveImageReference.get().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
            // Failure and cancellation store 0 for the URL, and completion stores 100, so
            // ProgressBarCache ends with a final value in every outcome. GONE removes the bar from
            // the layout entirely.
            ProgressBarCache.getInstance().put(imageUri, 0);
            if (receiveProgressBarReference.get() != null)
                receiveProgressBarReference.get().setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            ProgressBarCache.getInstance().put(imageUri, 100);
            if (receiveProgressBarReference.get() != null)
                receiveProgressBarReference.get().setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
            ProgressBarCache.getInstance().put(imageUri, 0);
            if (receiveProgressBarReference.get() != null)
                receiveProgressBarReference.get().setVisibility(View.GONE);
        }
    }

    View.OnClickListener imageClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Fetches every image URL recorded for this message's session, user and contact type;
            // the last argument 2 is passed as-is to the DAO.
            String[] imageUrls = DaoFactory
                            .getInstance()
                            .getChatRecordDao()
                            .searchImageUrlMsgType(msg.mSessionid, msg.mCcUserid, msg.mContactType, 2);
            Intent intent;
            // A non-empty result opens the pager with all images. Null or empty falls back to the
            // single-image activity.
            if (imageUrls != null && imageUrls.length > 0)
            {
                intent = new Intent(mContext, ImageViewPagerActivity.class);
                intent.putExtra("imgUrlS", imageUrls);
            }
            else
            {
                intent = new Intent(mContext, ImageActivity.class);
            }
            // The tapped message's content is added in both branches. msg is read when the click
            // happens, not when the listener was created.
            intent.putExtra("imgUrl", msg.mContent);
            mContext.startActivity(intent);
        }
    };

}
