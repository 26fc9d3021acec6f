/*
 * A check box whose change listener receives the SmoothCheckBox itself rather than a plain
 * CompoundButton; setOnCheckedChangeListener wraps the given listener in the platform one.
 */
package cn.calnotra.view.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * A check box whose listener is told which box changed.
 */
public class SmoothCheckBox extends CheckBox {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
	}

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads, not overrides, the platform setter: a CompoundButton listener still goes straight
	 * to CheckBox's version.
	 */
	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onCheckedChanged(SmoothCheckBox.this, isChecked);
			}
		});
	}
}
