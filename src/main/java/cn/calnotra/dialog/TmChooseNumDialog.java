/*
 * The number list is built once in the constructor, with the bound mobile first when present and
 * the simba number always last. An inline adapter in onCreate shows the list. Tapping a row stores
 * its number in TmCurrentState and closes the dialog; cancel only closes it. The check mark
 * compares each row with the number TmCurrentState holds when that row is drawn.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.teleconference.TmCurrentState;
import cn.calnotra.activitys.teleconference.api.TmConfig;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the number on which the user attends the conference: the bound mobile or the simba id.
 * The current one carries the check mark.
 */
public class TmChooseNumDialog extends SupportDialog implements View.OnClickListener {

	private final List<String> numbers = new ArrayList<String>();

	public TmChooseNumDialog(Context context) {
		super(context);
		UserInfoBean user = GlobalVarData.getInstance().getCurrentUser();
		// A null user or an empty bindMobile leaves only the simba number, so the list always has
		// one or two entries.
		if (user != null && !TextUtil.isEmpty(user.bindMobile)) {
			numbers.add(user.bindMobile);
		}
		numbers.add(TmConfig.getCurrentSimba());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_dialog_choose_number);
		findViewById(R.id.tm_dialogChooseNum_btn_cancel).setOnClickListener(this);
		((ListView) findViewById(R.id.tm_dialogChooseNum_lv_numbers)).setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return numbers.size();
			}

			@Override
			public Object getItem(int position) {
				return numbers.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row is inflated fresh and convertView is not reused; with at most two rows
				// the cost stays small.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.tm_item_choosenum, parent, false);
				// Held final so the click listener can store this row's number.
				final String number = numbers.get(position);
				boolean current = number.equals(TmCurrentState.getInstance().getCurrentTmAttendNumber());
				TextView num = (TextView) convertView.findViewById(R.id.tm_itemchoosenum_tv_num);
				TextView icon = (TextView) convertView.findViewById(R.id.tm_itemchoosenum_tv_icon);
				num.setText(number);
				num.setTextColor(getContext().getResources().getColor(current ? R.color.tm_wordcolor_black_currentattendnumber : R.color.common_tv_blue));
				// The mark is always set and only hidden with INVISIBLE, not GONE, so rows with
				// and without it keep the same layout.
				icon.setText("✓");
				icon.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
				// A single row gets the one-item background. With two rows, the first gets the top
				// shape and the second the bottom shape.
				convertView.findViewById(R.id.tm_itemchoosenum_ll_bg).setBackgroundResource(numbers.size() == 1 ? R.drawable.x_itemone_bg
						: position == 0 ? R.drawable.x_itemtop_bg : R.drawable.x_itembottom_bg);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TmCurrentState.getInstance().setCurrentTmAttendNumber(number);
						dismiss();
					}
				});
				return convertView;
			}
		});
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
