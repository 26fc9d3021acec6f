/*
 * Shows a list of strings, one per row, in the phone-selection dialog layout.
 */
package cn.calnotra.adapter;

import cn.fxtone.activity.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DialogSelectPhoneAdapter extends BaseQuickAdapter<String> {

	public DialogSelectPhoneAdapter(List<String> data) {
		super(R.layout.item_dialog_selectphone, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		// Each string is put as it is into the row's single text view.
		helper.setText(R.id.item_dialog_selectphone_tv, item);
	}
}
