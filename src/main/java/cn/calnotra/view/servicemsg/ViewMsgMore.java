/*
 * Card for a multi-part push message: a banner image and title, followed by one ViewMsgSubview row
 * per subcontent item in mll_parent. Rows live in list_sub and are reused across initData calls,
 * so a rebind only adds or removes the difference before every row is rebound. The constructor
 * inflates the layout, and initData must come after it. A tap on the card opens the parent
 * message, while each row handles its own taps.
 */
package cn.calnotra.view.servicemsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.ServicePushMsgBean;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgInfo;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgSubcontent;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 参看ViewMsgSub
 * 
 *
 */
public class ViewMsgMore extends FrameLayout{
	
	Context context;
	
	ImageView mIv_title=null;
	TextView mTv_title=null;
	ViewGroup mViewGroup_title=null;
	LinearLayout mll_parent=null;
	
	private final int wDividedH=2;//长度是高度的wDividedH倍
	private int mSize_ivsub=80;//图片的边长
	
	
	/**
	 * Kept in the same order as the children added to mll_parent, so index i of this list is the
	 * row for subcontent i.
	 */
	List<ViewMsgSubview> list_sub=new ArrayList<ViewMsgSubview>();
	
	public ViewMsgMore(Context context) {
		super(context);
		this.context=context;
		
		this.initUI();
	}
	
	public void initUI() {
		this.inflate(context, R.layout.view_msgmore, this);
		mIv_title=(ImageView) this.findViewById(R.id.msgmore_iv_img);
		mTv_title=(TextView) this.findViewById(R.id.msgmore_tv_title);
		mViewGroup_title=(ViewGroup) this.findViewById(R.id.msgmore_rl_title);
		mll_parent=(LinearLayout) this.findViewById(R.id.msgmore_ll_parent);
		
		LinearLayout.LayoutParams llParams_iv=(LinearLayout.LayoutParams) mViewGroup_title.getLayoutParams();
		llParams_iv.width=ConfigForViewMsg.getBigImgWidth();
		// The title area is half as tall as it is wide; a width of 1030 gives a height of 515.
		llParams_iv.height=llParams_iv.width/wDividedH;
		mViewGroup_title.setLayoutParams(llParams_iv);
		
		return ;
	}
	
	public void initData(final ServicePushMsgBean bean) {
		MbMsgInfo mbMsgInfo=bean.mbMsgInfo;
		
		ImageLoader.getInstance().displayImage(mbMsgInfo.getImageUrl(), mIv_title, ImageConfig.serviceMsgOptions);
		mTv_title.setText(mbMsgInfo.getTitle());
		
		final List<MbMsgSubcontent> listSubContent=mbMsgInfo.getMbMsgSubcontentList();
		
		final int size=listSubContent.size();
		// Extra rows are removed from the front: with 5 rows and 3 items, index 0 is removed twice
		// and the former rows 2 to 4 remain as indices 0 to 2.
		if (list_sub.size()>size) {
			final int cut=list_sub.size()-size;
			for (int i = 0; i < cut; i++) {
				mll_parent.removeView(list_sub.get(0));
				list_sub.remove(0);
			}
		} else if (list_sub.size()<size) {
			int add=size-list_sub.size();
			for (int i = 0; i < add; i++) {
				ViewMsgSubview subview=new ViewMsgSubview(context);
				mll_parent.addView(subview);
				list_sub.add(subview);
			}
		}			
		
		for (int i = 0; i < size; i++) {
			ViewMsgSubview subview=list_sub.get(i);
			
			final MbMsgSubcontent subcontentBean=listSubContent.get(i);
			// The row's click path checks this flag rather than the parent object, so it decides
			// whether a row tap sends a read mark; it is not refreshed until the next bind.
			subcontentBean.parentStatus=mbMsgInfo.isRead();
			
			subview.initData(subcontentBean,bean.mbMsgInfo);
		}
		
		// The listener is replaced on every bind, so a reused card always opens the message it
		// currently shows.
		initEvent(mbMsgInfo);
	}
	
	private void initEvent(final MbMsgInfo bean) {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigForViewMsg.toReadDetail(context, bean);
			}
		});
	}
	
}
