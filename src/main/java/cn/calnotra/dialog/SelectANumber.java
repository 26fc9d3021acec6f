/*
 * Shows a dialog listing phone numbers taken from a contact's detail entries and sends an SMS to
 * the number tapped. The constructor filters the entries once. onCreate then inflates the layout,
 * binds the filtered list to a RecyclerView adapter and wires the cancel button, so the list is
 * ready before the dialog is shown. Tapping a row records an event through UmenUtil and sends the
 * sms_content string to that number; cancel dismisses the dialog.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.fxtone.activity.R;
import cn.calnotra.adapter.ContacItemInfoAdapter;
import cn.calnotra.adapter.DialogSelectPhoneAdapter;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.UmenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectANumber extends SupportDialog implements
		View.OnClickListener {

	private static final String		TAG	= RecommendDialog.class.getSimpleName();
	private Context mContext;
	
	private Button btn_cancel;
	RecyclerView rv_phone;
	
	DialogSelectPhoneAdapter adapter;
	
	List<String> phoneList;
	
	/**
	 * The constructor is protected, so callers elsewhere open the dialog through showInstance.
	 */
	protected SelectANumber(Context context,List<ContacItemInfoAdapter.ContactItemInfo> list) {
		super(context);
		mContext = context;
		
		phoneList = new ArrayList<>();
		// keep only the entry types 0, 6 and 7
		for(ContacItemInfoAdapter.ContactItemInfo temp :list){
			// Only the content strings are kept, so adapter positions index this filtered list
			// rather than the original entries.
			if(temp.getType() == 0 || temp.getType() == 6 || temp.getType() == 7)
				phoneList.add(temp.getContent());
		}
	}
	
	public static void showInstance(Context context,List<ContacItemInfoAdapter.ContactItemInfo> list) {
		new SelectANumber(context,list).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_phone_number);
		initComponent();
		initEvent();
	}

	private void initEvent() {
		btn_cancel.setOnClickListener(this);
	}

	private void initComponent() {
		
		rv_phone = (RecyclerView) findViewById(R.id.dialog_select_phone_rv);
		btn_cancel = (Button) findViewById(R.id.dialog_btn_cancel);
		
		adapter = new DialogSelectPhoneAdapter(phoneList);
		
		rv_phone.setLayoutManager(new SyLinearLayoutManager(mContext));
		rv_phone.setAdapter(adapter);
		
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				UmenUtil.onEvent_sms_recommond(mContext);
                // adapter.getItem(position) gives the number on the tapped row; nothing here
                // dismisses the dialog after sending.
                CommonUtil.sendSMS(mContext, mContext.getResources().getString(R.string.sms_content), adapter.getItem(position));
			}
			
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
}
