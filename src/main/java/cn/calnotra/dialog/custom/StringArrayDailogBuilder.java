/*
 * Shows a vertical list of tappable texts inside the shared dialog frame. The constructor puts one
 * LinearLayout into the custom view, and withItems appends a TextView for each StringItem. Each
 * tap first dismisses the dialog and then runs that item's listener.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;

/**
 * A menu: a title and a list of texts, each running its listener when tapped.
 */
public class StringArrayDailogBuilder extends NiftyDialogBuilder {

	private LinearLayout mItems;

	public StringArrayDailogBuilder(Context context) {
		super(context, R.style.dialog_untran);
		mItems = new LinearLayout(context);
		mItems.setOrientation(LinearLayout.VERTICAL);
		setCustomView(mItems, context);
	}

	public StringArrayDailogBuilder withItems(StringItem... items) {
		// Items are appended, never replaced, so calling withItems twice lists both sets, and
		// getItemSize counts all of them.
		for (final StringItem item : items) {
			TextView text = new TextView(getContext());
			text.setText(item.text);
			text.setTextSize(16);
			text.setPadding(40, 30, 40, 30);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the listener runs, so the menu is gone even
					// if the listener throws.
					dismiss();
					item.listener.onClick();
				}
			});
			mItems.addView(text);
		}
		return this;
	}

	public int getItemSize() {
		return mItems.getChildCount();
	}

	public static class StringItem {
		final String text;
		final ItemListener listener;

		public StringItem(String text, ItemListener listener) {
			this.text = text;
			this.listener = listener;
		}
	}

	public interface ItemListener {
		void onClick();
	}
}
