/*
 * Text-only form of the single-message card: title, date-and-sender line, body and a "read full
 * text" note that carries a coloured unread marker when status is 0. The constructor inflates the
 * layout, and initData binds the text and makes the whole card open the message through
 * ConfigForViewMsg.toReadDetail.
 */
package cn.calnotra.view.servicemsg;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.ServicePushMsgBean;
import cn.calnotra.lib.httpinterface.servicemsg.MbMsgInfo;
import cn.calnotra.util.TimeUtils;

/**
 * 
 * 参看ViewMsgSub
 * 
 *
 */
public class ViewMsgOneTxt extends FrameLayout{
	
	Context context;
	
	TextView mTv_title;
	TextView mTv_content;
	TextView mTv_day;
	TextView mTv_readnote;
	
	private final int wDividedH=2;//长度是高度的wDividedH倍
	
	public ViewMsgOneTxt(Context context) {
		super(context);
		this.context=context;
		
		this.initUI();
	}
	
	public void initUI() {
		this.inflate(context, R.layout.view_msgone_txt, this);
		mTv_title=(TextView) this.findViewById(R.id.msgonetxt_tv_title);
		mTv_content=(TextView) this.findViewById(R.id.msgonetxt_tv_content);
		mTv_day=(TextView) this.findViewById(R.id.msgonetxt_tv_day);
		mTv_readnote=(TextView) this.findViewById(R.id.msgonetxt_tv_readnote);
		
		return ;
	}
	
	public void initData(final ServicePushMsgBean bean) {
		MbMsgInfo mbMsgInfo=bean.mbMsgInfo;
		
		mTv_title.setText(mbMsgInfo.getTitle());
		// The date from TimeUtils and the sender name are joined with a single space.
		mTv_day.setText(TimeUtils.getyymmddTime(mbMsgInfo.getSendTime()) + " " + mbMsgInfo.getUserName());
		mTv_content.setText(mbMsgInfo.getContext());
		
		initEvent(mbMsgInfo);
		
		if(bean.mbMsgInfo!=null && bean.mbMsgInfo.status==0){
			try {
				// The unread colour is read from a string resource; if formatting or parsing
				// throws, the plain-text form is used instead.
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
		// With no image here, the card itself is the only click target.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigForViewMsg.toReadDetail(context, bean);
			}
		});
	}
	
	
}
