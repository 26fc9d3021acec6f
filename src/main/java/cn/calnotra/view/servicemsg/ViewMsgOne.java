/*
 * Card for a single push message with a wide image, title, date-and-sender line, body text and a
 * "read full text" note that adds a coloured unread marker. The constructor inflates the layout
 * and sizes the image; initData then fills the views. Taps on the card or on the image both go to
 * ConfigForViewMsg.toReadDetail, which opens the detail page and may mark the message read.
 */
package cn.calnotra.view.servicemsg;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.ServicePushMsgBean;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgInfo;
import cn.calnotra.util.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 参看ViewMsgSub
 * 
 *
 */
public class ViewMsgOne extends FrameLayout{
	
	Context context;
	
	TextView mTv_title;
	TextView mTv_content;
	TextView mTv_day;
	TextView mTv_readnote;
	
	ImageView mIv=null;
	
	private final int wDividedH=2;//长度是高度的wDividedH倍
	
	public ViewMsgOne(Context context) {
		super(context);
		this.context=context;
		
		this.initUI();
	}
	
	public void initUI() {
		this.inflate(context, R.layout.view_msgone, this);
		mIv=(ImageView) this.findViewById(R.id.msgone_iv_img);
		LinearLayout.LayoutParams llParams_iv=(LinearLayout.LayoutParams) mIv.getLayoutParams();
		llParams_iv.width=ConfigForViewMsg.getBigImgWidth();
		// The image keeps a 2:1 shape: its width is the shared big-image width and its height is
		// half of that.
		llParams_iv.height=llParams_iv.width/wDividedH;
		mIv.setLayoutParams(llParams_iv);
		
		mTv_title=(TextView) this.findViewById(R.id.msgone_tv_title);
		mTv_content=(TextView) this.findViewById(R.id.msgone_tv_content);
		mTv_day=(TextView) this.findViewById(R.id.msgone_tv_day);
		mTv_readnote=(TextView) this.findViewById(R.id.msgone_tv_readnote);
		
		return ;
	}
	
	public void initData(final ServicePushMsgBean bean) {
		MbMsgInfo mbMsgInfo=bean.mbMsgInfo;
		
		ImageLoader.getInstance().displayImage(mbMsgInfo.getImageUrl(), mIv, ImageConfig.serviceMsgOptions);
		
		mTv_title.setText(mbMsgInfo.getTitle());
		// The formatted send date and the sender name are joined by one space.
		mTv_day.setText(TimeUtils.getyymmddTime(mbMsgInfo.getSendTime()) + " " + mbMsgInfo.getUserName());
		mTv_content.setText(mbMsgInfo.getContext());
		
		initEvent(mbMsgInfo);
		
		// A status of 0 is treated as unread and gets the marker; any other value shows only the
		// plain note.
		if(bean.mbMsgInfo!=null && bean.mbMsgInfo.status==0){
			try {
				// The colour comes from a string resource placed into a font tag; if building the
				// styled text throws, the same note is shown uncoloured.
				Spanned htmlStr=Html.fromHtml(String.format("阅读全文(<font color=\"%s\">未读</font>)", context.getString(R.string.unread_color)));
				mTv_readnote.setText(htmlStr);
			} catch (Exception e) {
				mTv_readnote.setText("阅读全文(未读)");
			}
		} else {
			mTv_readnote.setText("阅读全文");
		}
	}
	
	private void initEvent(final MbMsgInfo bean) {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigForViewMsg.toReadDetail(context, bean);
			}
		});
		
		// The image gets its own listener, so a tap on it also opens the detail page.
		mIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigForViewMsg.toReadDetail(context, bean);
			}
		});
	}
	
}
