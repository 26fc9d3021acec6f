/*
 * A static field holds at most one floating label. createView adds it as an application overlay in
 * the top-right corner, and destroyView removes it and clears the field, so the two calls pair up
 * and a repeat of either does nothing.
 */
package cn.calnotra.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.calnotra.activitys.teleconference.ConferenceMainActivity;
import cn.calnotra.application.SimbaApplication;

/**
 * The mark floating over other screens while a conference runs and its screen is hidden; a tap
 * brings the conference screen back.
 */
public class MyFloatView extends TextView {

	private static MyFloatView view;

	public MyFloatView(Context context) {
		super(context);
		setText("会议中");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF2E7D32);
		setPadding(24, 16, 24, 16);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ConferenceMainActivity.class);
				intent.putExtra("from", 1);
				// The application context is not an Activity, so NEW_TASK is needed;
				// REORDER_TO_FRONT brings an existing conference screen forward instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				getContext().startActivity(intent);
			}
		});
	}

	public static void createView() {
		// Without the draw-over-apps permission nothing is added and the field stays null, so a
		// later call tries again.
		if (view == null && Settings.canDrawOverlays(SimbaApplication.mContext)) {
			view = new MyFloatView(SimbaApplication.mContext);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			windowManager().addView(view, params);
		}
	}

	public static void destroyView() {
		if (view != null) {
			windowManager().removeView(view);
			view = null;
		}
	}

	private static WindowManager windowManager() {
		return (WindowManager) SimbaApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
	}
}
