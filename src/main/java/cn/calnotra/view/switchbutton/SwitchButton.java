/*
 * An on/off switch built on a check box; its change listener receives the SwitchButton itself,
 * because setOnCheckedChangeListener wraps the given listener in the platform one.
 */
package cn.calnotra.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * An on/off switch; its listener is told which switch changed.
 */
public class SwitchButton extends CheckBox {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads, not overrides, the platform setter, so a CompoundButton listener still goes to
	 * CheckBox's version directly.
	 */
	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onCheckedChanged(SwitchButton.this, isChecked);
			}
		});
	}
}
