/*
 * Separator row that shows a message's time text, taken as already formatted from
 * ServicePushMsgBean.getStrTime. The constructor inflates the layout, and initData only sets that
 * text.
 */
package cn.calnotra.view.servicemsg;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.ServicePushMsgBean;

/**
 * 
 * 参看ViewMsgSub
 * 
 *
 */
public class ViewMsgTime extends FrameLayout{
	
	Context context;
	
	TextView tv_time;
	
	public ViewMsgTime(Context context) {
		super(context);
		this.context=context;
		
		this.initUI();
	}
	
	public void initUI() {
		this.inflate(context, R.layout.view_msgtime, this);
		tv_time=(TextView) this.findViewById(R.id.msgtime_tv_time);
		
		return ;
	}
	
	public void initData(ServicePushMsgBean bean) {
		tv_time.setText(bean.getStrTime());
	}
	
	
}
