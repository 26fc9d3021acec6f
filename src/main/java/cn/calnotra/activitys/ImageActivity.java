/*
 * Full-screen single-image viewer. A zoomable PhotoView is built in code, added to the bound
 * layout on a black background, and filled from intent extras. With "type" 0, which is the
 * default, the "imgUrl" string is loaded through ImageLoader. Any other type shows the drawable
 * given in "faceid", falling back to face_male. Tapping the image acts as Back.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.application.ImageConfig;

import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageActivity extends SimbaBaseActivity {
	private static final String TAG = ImageActivity.class.getName();

	@Bind(R.id.layout)
	LinearLayout layout;

	/**
	 * Created in initComponent rather than bound, so it stays null until that runs; initEvent and
	 * the image load in onCreate depend on this order.
	 */
	PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		// Binding must happen before initComponent, which adds the PhotoView to layout.
		ButterKnife.bind(this);
		initComponent();
		initEvent();

		String imgUrl = getIntent().getStringExtra("imgUrl");
		int type = getIntent().getIntExtra("type", 0);
		// The fallback drawable is used only when the intent carries no "faceid" extra.
		int faceid = getIntent().getIntExtra("faceid", R.drawable.face_male);
		if (type==0) {
			ImageLoader.getInstance().displayImage(imgUrl, photoView, ImageConfig.options);
		}else {
			photoView.setImageResource(faceid);
		}
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		photoView = new PhotoView(this);
		photoView.enable();
		photoView.setLayoutParams(params);
		photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		layout.addView(photoView);
		// The black background fills the space that CENTER_INSIDE leaves around smaller images.
		layout.setBackgroundColor(getResources().getColor(R.color.black));
	}

	@Override
	protected void initComponentValue() {
		super.initComponentValue();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


}
