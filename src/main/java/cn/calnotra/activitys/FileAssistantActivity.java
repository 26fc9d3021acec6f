/*
 * Details screen for a chat contact passed in the intent under "CON". It fills the header, and
 * shows a fixed picture and texts when the contact is of type 7. A switch is bound to the
 * contact's set-top state, and toggling it calls ContactSetTopManager with the same contact
 * object. Tapping the header's left area closes the screen.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.manager.ContactSetTopManager;
import cn.calnotra.view.switchbutton.SwitchButton;

public class FileAssistantActivity extends SimbaHeaderActivity implements
		View.OnClickListener 
{
	private TextView header_text_title;
	private LinearLayout header_layout_left;
	private TextView fileTitleTv;
	private TextView fileMomeTv;
	private ImageView picImage;
	private String prefsString;
	ChatContactBean temp;
	private SwitchButton fileass_checkbox_msgprompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_assistant);
		initView();
	}

	private void initView() {
		fileTitleTv = (TextView) findViewById(R.id.file_title_tv);
		fileMomeTv = (TextView) findViewById(R.id.file_mome_tv);
		picImage = (ImageView) findViewById(R.id.pic);
		header_text_title=(TextView)findViewById(R.id.header_text_title);
		header_text_title.setText("详情");
		// May be null when the extra is absent. Everything below that depends on the contact,
		// including the switch listener, is then skipped, and the layout defaults stay.
		temp = getIntent().getParcelableExtra("CON");
		header_layout_left=(LinearLayout)findViewById(R.id.header_layout_left);
		header_layout_left.setOnClickListener(this);

		fileass_checkbox_msgprompt = (SwitchButton)findViewById(R.id.fileass_checkbox_msgprompt);
		
		if (temp != null) {
			// 类型 7：文件传输助手
			if (temp.type == 7) {
				prefsString = "FileTop";
				picImage.setImageResource(R.drawable.default_file_transfer);
				fileTitleTv.setText("文件传输助手");
				fileMomeTv.setText("无需数据线，与电脑方便的传输文件");
			} 
			
			// The initial state is applied before the listener is attached, so showing the current
			// value does not itself trigger a toggle call.
			fileass_checkbox_msgprompt.setChecked(temp.isSetTop());
			
			fileass_checkbox_msgprompt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
	        {
				@Override
				public void onCheckedChanged(SwitchButton buttonView, boolean isChecked)
				{
					ContactSetTopManager.toggleSetTopStatusBy(FileAssistantActivity.this, temp, isChecked);
				}
	        });
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.header_layout_left:
			{
				finish();
				break;
			}
		}
	}


}
