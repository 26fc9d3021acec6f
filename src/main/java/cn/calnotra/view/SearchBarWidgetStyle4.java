/*
 * A search bar with an edit text, a clear button, a cancel button and a row that echoes the typed
 * text. It serves one of two mutually exclusive listeners. mOnSearchListener receives
 * onSearchChange on every text change, while mOnSearchListener2 receives it only on an explicit
 * search: a tap on the echo row, the keyboard's search action, or the clear button. Both listeners
 * receive onSearchCancel from the cancel button. The constructors inflate the layout, wire the
 * listeners and then ask the input method to show the keyboard for the edit text.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fxtone.activity.R;

/**
 * 简易样式的searchBar，没有头像显示和选择
 */
public class SearchBarWidgetStyle4 extends LinearLayout {
    /**
     * Callbacks for text changes and for the cancel button; which events reach which listener
     * depends on whether it was set through setOnSearchListener or setOnSearchListener2.
     */
    public interface OnSearchListener {
        public void onSearchCancel();

        public void onSearchChange(String key);
    }

    private OnSearchListener mOnSearchListener = null;

    /**
     * Width used when the cancel layout still measures 0 after an unspecified measure.
     */
    private final int DEFAULTWIDTH = 90;

    private LinearLayout mSearchCancelLayout;

    private Button mSearchCancelButton;

    private ImageView mSearchRightImageView;

    private EditText mSearchEditText;

    // 手动搜索
    private View view_handclick;
    private TextView tv_handclick;
    private InputMethodManager imm;

    public SearchBarWidgetStyle4(Context context) {
        super(context);

        viewInit(context);

        logicInit();
        // imm is also used by the clear and cancel handlers to hide the keyboard.
        imm = (InputMethodManager) mSearchEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEditText, 0);
    }

    public SearchBarWidgetStyle4(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewInit(context);

        logicInit();
        imm = (InputMethodManager) mSearchEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEditText, 0);
    }

    public EditText getSearchEditText() {
        return mSearchEditText;
    }

    private OnSearchListener mOnSearchListener2 = null;

    /**
     * A null argument is ignored and keeps the current listener. Setting this listener drops
     * mOnSearchListener, so only one style of listener is active.
     */
    public void setOnSearchListener2(OnSearchListener onSearchListener) {

        if (onSearchListener != null) {
            mOnSearchListener2 = onSearchListener;
            mOnSearchListener = null;
        }
    }

    private void viewInit(Context context) {
        // The layout is inflated with this widget as parent, so the findViewById calls below
        // search its children.
        inflate(context, R.layout.bar_search_layout_four, SearchBarWidgetStyle4.this);

        mSearchCancelLayout = (LinearLayout) findViewById(R.id.search_cancel_layout);

        mSearchCancelButton = (Button) findViewById(R.id.search_cancel_button);
        clearinput = (ImageView) findViewById(R.id.btn_clear_input);
        mSearchRightImageView = (ImageView) findViewById(R.id.search_right);

        mSearchEditText = (EditText) findViewById(R.id.search_text);

        view_handclick = findViewById(R.id.search_view_handclick);
        tv_handclick = (TextView) findViewById(R.id.search_tv_handclick);
        // The clear button stays hidden until the TextWatcher sees text.
        clearinput.setVisibility(View.GONE);
    }

    private void logicInit() {

        // Tapping the echo row is the explicit search for mOnSearchListener2. It also syncs the
        // clear button with the current text.
        view_handclick.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String value = mSearchEditText.getText().toString();

                if (value != null && value.length() > 0) {
                    clearinput.setVisibility(View.VISIBLE);
                } else {
                    clearinput.setVisibility(View.GONE);
                }

                if (mOnSearchListener2 != null) {
                    mOnSearchListener2.onSearchChange(value);
                }

            }
        });

        // Each view is wired only if the layout supplied it.
        if (mSearchCancelButton != null) {
            mSearchCancelButton.setOnClickListener(mSearchCancelClickListener);
        }

        if (clearinput != null) {
            clearinput.setOnClickListener(mSearchCancelClickListener);
        }

        if (mSearchEditText != null) {
            mSearchEditText.setOnTouchListener(mSearchEditTextOnClickListener);
            /**
             * 搜索框文字改变值
             */
            mSearchEditText.addTextChangedListener(mSearchTextWatcher);
            mSearchEditText.setOnEditorActionListener(mOnEditorActionListener);
        }

        setTextEditable(false);
    }

    TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is consumed; returning false for other actions
            // leaves them to the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String value = mSearchEditText.getText().toString();

                if (value != null && value.length() > 0) {
                    clearinput.setVisibility(View.VISIBLE);
                } else {
                    clearinput.setVisibility(View.GONE);
                }

                if (mOnSearchListener2 != null) {
                    mOnSearchListener2.onSearchChange(value);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 搜索框取消按钮和清除按钮的事件
     */
    OnClickListener mSearchCancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both the clear and the cancel button, told apart by view id.
            if (v.getId() == R.id.btn_clear_input) {
                // Clearing the text also fires the TextWatcher, which hides the clear button and
                // the echo row.
                mSearchEditText.setText("");
                if (mOnSearchListener != null) {
                    mOnSearchListener.onSearchChange("");
                }

                if (mOnSearchListener2 != null) {
                    mOnSearchListener2.onSearchChange("");
                }

                // After a clear, the keyboard is hidden only while the cancel layout is not on
                // screen and the edit text is attached to a window.
                if (null != mSearchCancelLayout && !mSearchCancelLayout.isShown()
                        && imm != null && mSearchEditText.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {

                if (null != mSearchCancelLayout
                        && mSearchCancelLayout.getVisibility() == View.VISIBLE) {
                    // State 1 empties the text only while the cancel layout is visible.
                    setSearchBarState(1);
                }

                // getWindowToken is null when the edit text is not attached; the hide call is then
                // skipped.
                if (null != imm && mSearchEditText.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if (mOnSearchListener != null) {
                    mOnSearchListener.onSearchCancel();
                }

                if (mOnSearchListener2 != null) {
                    mOnSearchListener2.onSearchCancel();
                }
            }
        }
    };

    /**
     * 触摸搜索框时进入搜索状态
     */
    View.OnTouchListener mSearchEditTextOnClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the field enters state 2 only when the cancel layout is not already
            // visible. Returning false lets the edit text still handle the touch for focus and
            // cursor placement.
            if (null != mSearchCancelLayout
                    && mSearchCancelLayout.getVisibility() != View.VISIBLE) {
                setSearchBarState(2);
            }
            return false;
        }
    };

    private ImageView clearinput;

	/**
	 * 搜索框文字改变值
	 */
    TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String filter = s.toString();

            // Empty text hides both the clear button and the echo row.
            if (filter != null && filter.length() > 0) {
                clearinput.setVisibility(View.VISIBLE);
            } else {
                clearinput.setVisibility(View.GONE);
                view_handclick.setVisibility(View.GONE);
            }

			// The echo row appears with the typed text only for mOnSearchListener2, which is not
			// called here; it waits for a tap on the row or the search key.
			if (mOnSearchListener2 != null && filter.length() > 0) {
                view_handclick.setVisibility(View.VISIBLE);
                tv_handclick.setText(filter);
            }

			// mOnSearchListener sees every change, including the empty string after a clear.
			if (mOnSearchListener != null) {
				mOnSearchListener.onSearchChange(filter);
			}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 设置搜索监听，同时清除mOnSearchListener2
     */
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        // The mirror of setOnSearchListener2: null is ignored, and setting this listener drops
        // mOnSearchListener2.
        if (onSearchListener != null) {
            mOnSearchListener = onSearchListener;
            mOnSearchListener2 = null;
        }
    }

    private void setTextEditable(boolean isEditable) {

    }

    /**
     * 搜索框的状态改变 1.取消搜索 2.开始搜索 3.销毁
     */
    public void setSearchBarState(int state) {
        // A cancel layout that has not been laid out reports width 0, so it is measured with
        // unspecified specs, falling back to DEFAULTWIDTH if that also gives 0.
        int w = mSearchCancelLayout.getWidth();

        if (w == 0) {
            mSearchCancelLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            w = mSearchCancelLayout.getMeasuredWidth();
            if (w == 0) {
                w = DEFAULTWIDTH;
            }
        }

        switch (state) {
        case 1:
            // State 1 empties the text unless the cancel layout is GONE; the TextWatcher then sees
            // the empty string.
            if (mSearchCancelLayout.getVisibility() != View.GONE) {
                mSearchEditText.setText("");
                setTextEditable(false);
            }
            break;

        case 2:
            if (mSearchCancelLayout.getVisibility() != View.VISIBLE) {
                setTextEditable(true);
            }
            break;
        // State 3 hides the cancel layout and drops the reference. The listeners check
        // mSearchCancelLayout for null, so they keep working afterwards.
        case 3:
            setTextEditable(true);
            mSearchCancelLayout.setVisibility(View.GONE);
            mSearchCancelLayout = null;
            break;
        }
    }

}
