/*
 * Shows a system-prompt row: its text is the message's known content, filtered through TextUtil
 * before display. Long-pressing the prompt layout opens the shared dialog from the base class.
 */
package cn.calnotra.view.chatmsg.roamingMsg;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.bean.RoamingMessageBean;
import cn.calnotra.util.TextUtil;

public class RoamingPromptMsgView extends RoamingMsgBaseView {

	protected RelativeLayout mPromptLayout;
	protected TextView mPromptText;
	
	public RoamingPromptMsgView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void initEvent() {
		// The prompt layout is looked up in initView, which getView runs before this, so it is
		// never read before being found.
		mPromptLayout.setOnLongClickListener(mLongClickListener);
		
	}

	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_prompt, null);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		mPromptLayout = (RelativeLayout) convertView.findViewById(R.id.chatmessage_layout_prompt);
		mPromptText = (TextView) convertView.findViewById(R.id.chatmessage_text_prompt);
	}

	@Override
	public void initComponentValue(int position, RoamingMessageBean msg) {
		super.initComponentValue(position, msg);
		this.displayPromptText(msg);
	}
	/**
	 * 显示提示消息
	 ****************************** 
	 * @param msg
	 ******************************
	 */
	public void displayPromptText(RoamingMessageBean msg){
		// getKnownMsgContent is passed through TextUtil.getFliteStr, and only the filtered string
		// is displayed.
		mPromptText.setText(TextUtil.getFliteStr(msg.getKnownMsgContent()));
	}
	
}
