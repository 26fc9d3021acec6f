/*
 * Binds each business message to an adapter_busimsg_item row through BaseQuickAdapter, which
 * inflates and recycles the rows.
 */
package cn.calnotra.adapter;

import android.content.Context;

import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.util.TimeUtils;
import cn.fxtone.activity.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The rows of business messages: title, time and text.
 */
public class NoticeAdapter2 extends BaseQuickAdapter<BusiMessageBean> {

	public NoticeAdapter2(Context context, List<BusiMessageBean> data) {
		super(R.layout.adapter_busimsg_item, data);
		mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, BusiMessageBean item) {
		// The send time is formatted by TimeUtils.getMsgTime, and the body comes from the
		// message's context field, not from the Android context.
		helper.setText(R.id.busimsg_item_text_title, item.getTitle())
				.setText(R.id.busimsg_item_text_time, TimeUtils.getMsgTime(item.getSendTime()))
				.setText(R.id.busimsg_item_text_content, item.getContext());
	}
}
