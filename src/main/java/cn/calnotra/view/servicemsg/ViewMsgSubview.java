/*
 * One row inside a multi-part message card, showing a subcontent's subject and thumbnail.
 * ViewMsgMore creates these rows, reuses them and calls initData on each bind. Taps on the title
 * or the image open the subcontent's detail URL through ConfigForViewMsg, which can mark the
 * parent message read.
 */
package cn.calnotra.view.servicemsg;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgInfo;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgSubcontent;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * custom display view for push message subcontent
 * 
 */
public class ViewMsgSubview extends FrameLayout{
	
	Context context;
	
	TextView tv_title;
	ImageView iv_img;
	
	/**
	 * Parent message of the bound subcontent; the listeners read this field when clicked, so they
	 * always use the parent from the latest bind.
	 */
	MbMsgInfo msgInfo;
	
	public ViewMsgSubview(Context context) {
		super(context);
		this.context=context;
		
		this.initUI();
	}
	
	public void initUI() {
		this.inflate(context, R.layout.view_msg_subview, this);
		tv_title=(TextView) this.findViewById(R.id.msgsubview_tv_title);
		iv_img=(ImageView) this.findViewById(R.id.msgsubview_iv_img);
		
		return ;
	}
	
	public void initData(final MbMsgSubcontent bean,MbMsgInfo msgInfo) {
		
		tv_title.setText(bean.getSubject());
		
		this.msgInfo=msgInfo;
		
		ImageLoader.getInstance().displayImage(bean.getImageUrl(), iv_img, ImageConfig.serviceMsgOptions);
		
		// Listeners are reinstalled on each bind, so a reused row captures the current subcontent
		// instead of an earlier one.
		initEvent(bean);
	}
	
	private void initEvent(final MbMsgSubcontent bean) {
		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigForViewMsg.toReadDetail(context,bean,msgInfo);
			}
		});
		
		iv_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigForViewMsg.toReadDetail(context,bean,msgInfo);
			}
		});
	}
	
}
