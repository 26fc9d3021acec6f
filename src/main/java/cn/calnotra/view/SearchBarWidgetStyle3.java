/*
 * Inflates the search layout into a vertical bar and wires the edit field to an optional
 * OnSearchListener, with every callback skipped while no listener is set. The first touch outside
 * a search calls setSearchBarState(2), which sets mSearching, may show the cancel layout and calls
 * prepareSearch. While text is typed, the clear button and a row echoing the text stay visible.
 * The keyboard's search action or a tap on that row runs search(), which hides the row and passes
 * the text to onSearchChange. Cancel returns to state 1, which empties the field, then closes the
 * keyboard and calls onSearchCancel.
 */
package cn.calnotra.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.util.UIUtils;

/**
 * Search bar: touching the field starts a search (prepareSearch), the typed key is searched from
 * the search key or the "search" row, cancel leaves the search.
 */
public class SearchBarWidgetStyle3 extends LinearLayout {

	public interface OnSearchListener {
		void onSearchChange(String search);

		void onSearchCancel();

		void prepareSearch();
	}

	private OnSearchListener mOnSearchListener;
	private View mSearchCancelLayout;
	private View mClearInput;
	private View mHandClick;
	private TextView mHandClickText;
	private EditText mSearchEditText;
	/**
	 * Read only when a search starts, so a change made during a search shows on the next one.
	 */
	private boolean mToggleCancelBtn = false;
	/**
	 * True only between setSearchBarState(2) and any other state; the touch listener and
	 * isSearching read it.
	 */
	private boolean mSearching = false;

	public SearchBarWidgetStyle3(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.bar_search_layout_four, this);
		mSearchCancelLayout = findViewById(R.id.search_cancel_layout);
		mClearInput = findViewById(R.id.btn_clear_input);
		mHandClick = findViewById(R.id.search_view_handclick);
		mHandClickText = (TextView) findViewById(R.id.search_tv_handclick);
		mSearchEditText = (EditText) findViewById(R.id.search_text);

		mSearchEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the first touch of a search calls prepareSearch; later touches change
				// nothing until the bar leaves the search.
				if (!mSearching) {
					setSearchBarState(2);
				}
				// Returning false leaves the event to the EditText, so it still takes focus,
				// places the cursor and opens the keyboard.
				return false;
			}
		});
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both views follow whether the text is empty: typing "a" shows them, and deleting
				// it hides them again.
				mClearInput.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				mHandClick.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				mHandClickText.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any other action returns false, so the field still handles it in its default
				// way.
				if (actionId != EditorInfo.IME_ACTION_SEARCH) {
					return false;
				}
				search();
				return true;
			}
		});
		mHandClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		mClearInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the field fires the watcher, which hides the clear button and the row,
				// before the listener gets "".
				mSearchEditText.setText("");
				if (mOnSearchListener != null) {
					mOnSearchListener.onSearchChange("");
				}
			}
		});
		findViewById(R.id.search_cancel_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	private void search() {
		// The row hides once the key is submitted; the next keystroke shows it again through the
		// watcher.
		mHandClick.setVisibility(View.GONE);
		if (mOnSearchListener != null) {
			mOnSearchListener.onSearchChange(mSearchEditText.getText().toString());
		}
	}

	public void setOnSearchListener2(OnSearchListener onSearchListener) {
		mOnSearchListener = onSearchListener;
	}

	/**
	 * 1 leaves the search, 2 starts it.
	 */
	public void setSearchBarState(int state) {
		// Any state other than 2 leaves the search, not just 1.
		mSearching = state == 2;
		if (mSearching) {
			mSearchCancelLayout.setVisibility(mToggleCancelBtn ? View.VISIBLE : View.GONE);
			if (mOnSearchListener != null) {
				mOnSearchListener.prepareSearch();
			}
		} else {
			// This path calls no listener method; only cancel() adds onSearchCancel.
			mSearchEditText.setText("");
			mSearchCancelLayout.setVisibility(View.GONE);
		}
	}

	public void cancel() {
		// The state is reset first, so the field is already empty when onSearchCancel runs.
		setSearchBarState(1);
		hideInputStatus();
		if (mOnSearchListener != null) {
			mOnSearchListener.onSearchCancel();
		}
	}

	public void hideInputStatus() {
		UIUtils.closeBoard(mSearchEditText);
	}

	public boolean isSearching() {
		return mSearching;
	}

	public void setToggleCancelBtnStatusEnable(boolean enable) {
		mToggleCancelBtn = enable;
	}

	public void setEditHit(String hint) {
		mSearchEditText.setHint(hint);
	}
}
