/*
 * Finds the shared header's views once the content view is set, then sends clicks on the left area
 * to onLeftBtnClick and on the right button to onRightBtnClick. Subclasses may override both
 * hooks: by default the left one closes the screen and the right one does nothing. initComponent
 * must run after setContentView and before initEvent, because initEvent uses the views it finds.
 */
package cn.calnotra.activitys.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fxtone.activity.R;

/**
 * A screen with the header (layout/header): title, detail line, back on the left, a button and
 * icons on the right.
 */
public class SimbaHeaderActivity extends SimbaBaseActivity {

	protected TextView mTitleText;
	protected TextView mTitleDetail;
	protected View mTitleLayout;
	protected ViewGroup mLeftLayout;
	protected ViewGroup mRightLayout;
	protected Button mRightBtn;
	protected ImageView mRightAddView;
	protected ImageView mRightSearchView;

	@Override
	protected void initComponent() {
		// The base class finds its own views first.
		super.initComponent();
		mTitleText = (TextView) findViewById(R.id.header_text_title);
		mTitleDetail = (TextView) findViewById(R.id.header_text_detail);
		mTitleLayout = findViewById(R.id.header_layout_title);
		mLeftLayout = (ViewGroup) findViewById(R.id.header_layout_left);
		mRightLayout = (ViewGroup) findViewById(R.id.header_layout_right);
		mRightBtn = (Button) findViewById(R.id.header_btn_right);
		mRightAddView = (ImageView) findViewById(R.id.header_img_right);
		mRightSearchView = (ImageView) findViewById(R.id.header_img_search);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// The whole left layout takes the click, not only an icon inside it.
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftBtnClick();
			}
		});
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightBtnClick();
			}
		});
	}

	/**
	 * The default back action closes the screen.
	 */
	protected void onLeftBtnClick() {
		finish();
	}

	/**
	 * Left empty so that screens which show the right button can override it.
	 */
	protected void onRightBtnClick() {
	}

	/**
	 * Needs initComponent to have run first, or mTitleText is still null.
	 */
	public void setTitle(String title) {
		mTitleText.setText(title);
	}

	public void setTitleDetail(String detail) {
		mTitleDetail.setText(detail);
	}
}
