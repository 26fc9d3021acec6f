package cn.calnotra.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class UIUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The size in sp that shows as large as dp. */
	public static float dp2sp(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/** Hides the soft keyboard that the view's window shows. */
	public static void closeBoard(View view) {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** The screen's width and height in pixels. */
	public static int[] getScreenWidthHight(Activity activity) {
		return new int[] { activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels };
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Puts the drawable beside the text: side 0 left, 1 top, 2 right, 3 bottom; resId 0 takes
	 * them all away.
	 */
	public static void setTvDirectionImg(Context context, TextView textView, int resId, int side) {
		Drawable[] drawables = new Drawable[4];
		if (resId != 0) {
			drawables[side] = context.getResources().getDrawable(resId);
			drawables[side].setBounds(0, 0, drawables[side].getIntrinsicWidth(), drawables[side].getIntrinsicHeight());
		}
		textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
}
