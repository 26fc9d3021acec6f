package cn.calnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress of a played recording: a horizontal bar.
 */
public class ProgressBarCustom extends ProgressBar {

	public ProgressBarCustom(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
