/*
 * Builds a dialog from one fixed layout whose title, custom-content frame and two buttons are
 * looked up once in init and then set through chained with and set calls that each return this.
 * Subclasses get these views as protected fields and put their content into the frame through
 * setCustomView. Passing a null text hides the title or a button, and passing a non-null one shows
 * it. The three-argument constructor also colours the window's status bar.
 */
package cn.calnotra.dialog.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;

/**
 * The program's dialog: a title, a custom view and up to two buttons (layout/dialog_nifty). The
 * status bar takes the tint colour while it shows.
 */
public class NiftyDialogBuilder extends Dialog {

	/**
	 * Filled by init, which the constructor runs first, so every setter below can use these views
	 * at once.
	 */
	protected TextView mTitle;
	protected FrameLayout mFrameLayoutCustomView;
	protected Button mButton1;
	protected Button mButton2;

	public NiftyDialogBuilder(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * tinColor goes straight to setStatusBarColor, so it must be a resolved colour value, not a
	 * resource id.
	 */
	public NiftyDialogBuilder(Context context, int theme, int tinColor) {
		this(context, theme);
		getWindow().setStatusBarColor(tinColor);
	}

	/**
	 * Called from the superclass constructor before a subclass's own fields are set, so an
	 * override must not rely on subclass state.
	 */
	protected void init(Context context) {
		setContentView(R.layout.dialog_nifty);
		mTitle = (TextView) findViewById(R.id.dialog_nifty_title);
		mFrameLayoutCustomView = (FrameLayout) findViewById(R.id.dialog_nifty_custom);
		mButton1 = (Button) findViewById(R.id.dialog_nifty_button1);
		mButton2 = (Button) findViewById(R.id.dialog_nifty_button2);
	}

	public NiftyDialogBuilder setCustomView(int resId) {
		// Inflates with a null parent, so the layout params on the root of resId are not applied
		// against the frame, then passes the view to the two-argument overload.
		return setCustomView(LayoutInflater.from(getContext()).inflate(resId, null), getContext());
	}

	public NiftyDialogBuilder setCustomView(View view, Context context) {
		// Clears the frame first, so each call replaces the content instead of stacking views.
		mFrameLayoutCustomView.removeAllViews();
		mFrameLayoutCustomView.addView(view);
		return this;
	}

	/** Shows the view when obj is given, hides it when obj is null. */
	public void toggleView(View view, Object obj) {
		view.setVisibility(obj == null ? View.GONE : View.VISIBLE);
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		// toggleView runs before setText, so a null title hides the view and also clears its text.
		toggleView(mTitle, title);
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		toggleView(mButton1, text);
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		toggleView(mButton2, text);
		mButton2.setText(text);
		return this;
	}

	/**
	 * Resolves the string resource and goes through the CharSequence overload, so a valid resource
	 * id always shows the button.
	 */
	public NiftyDialogBuilder withButton1Text(int textId) {
		return withButton1Text(getContext().getText(textId));
	}

	public NiftyDialogBuilder withButton2Text(int textId) {
		return withButton2Text(getContext().getText(textId));
	}

	public NiftyDialogBuilder withButton1TextColor(int color) {
		mButton1.setTextColor(color);
		return this;
	}

	public NiftyDialogBuilder withButton2TextColor(int color) {
		mButton2.setTextColor(color);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder isCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}
}
