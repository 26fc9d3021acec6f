/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written from the
 * program's calls: a vertical layout that hosts a refreshable view, follows a drag past its start
 * or its end, shows a label while pulling and refreshing, and calls the refresh listeners.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Follows a drag past either end of the hosted view and only shows text labels for pulling,
 * release and refreshing; the library instead scrolls an animated header or footer into view with
 * the finger, while here the content never moves.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** The labels of both ends, as getLoadingLayoutProxy hands them out. */
	public interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	/**
	 * Fixed texts here, where the library takes its labels from its string resources.
	 */
	private static final String PULL_DOWN = "下拉刷新";
	private static final String PULL_UP = "上拉加载更多";
	private static final String RELEASE = "松开刷新";
	private static final String REFRESHING = "正在加载…";

	private final T mRefreshableView;
	private final TextView mStartLabel;
	private final TextView mEndLabel;
	private final int mTouchSlop;
	private final int mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private CharSequence mLastUpdatedLabel;
	private boolean mRefreshing;
	private boolean mRefreshingFromStart;
	/** 1 while a drag pulls the start, -1 the end, 0 otherwise. */
	private int mPulling;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Release is judged by a fixed 60 dp of finger travel from where the touch went down, not
		// by the header's size as in the library; at density 2 that is 120 pixels.
		mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		mStartLabel = newLabel(context);
		mEndLabel = newLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addRefreshableView(mRefreshableView, mStartLabel, mEndLabel);
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(padding, padding, padding, padding);
		label.setVisibility(GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Puts the labels above and below the refreshable view. */
	protected void addRefreshableView(T refreshableView, View startLabel, View endLabel) {
		addView(startLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(endLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return label -> {
			mLastUpdatedLabel = label;
			showState();
		};
	}

	/** Starts a refresh from the start (from the end when only that is allowed), as a pull would. */
	public void setRefreshing() {
		if (!mRefreshing) {
			startRefresh(mMode != Mode.PULL_FROM_END);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		showState();
	}

	/** Shows for a moment the label of the end that can still be pulled. */
	public void demo() {
		if (!mRefreshing && mMode != Mode.DISABLED) {
			boolean end = mMode.canPullFromEnd();
			setLabel(end ? mEndLabel : mStartLabel, end ? PULL_UP : PULL_DOWN);
			postDelayed(this::showState, 1000);
		}
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		mRefreshingFromStart = fromStart;
		showState();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void showState() {
		mStartLabel.setVisibility(GONE);
		mEndLabel.setVisibility(GONE);
		if (mRefreshing) {
			setLabel(mRefreshingFromStart ? mStartLabel : mEndLabel, REFRESHING);
		}
	}

	private void setLabel(TextView label, String state) {
		label.setText(mLastUpdatedLabel == null ? state : state + "\n" + mLastUpdatedLabel);
		label.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		follow(event);
		return mPulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		follow(event);
		int action = event.getActionMasked();
		if (mPulling != 0) {
			boolean fromStart = mPulling > 0;
			boolean farEnough = Math.abs(event.getY() - mDownY) >= mPullDistance;
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mPulling = 0;
				if (farEnough && action == MotionEvent.ACTION_UP) {
					startRefresh(fromStart);
				} else {
					showState();
				}
			} else {
				setLabel(fromStart ? mStartLabel : mEndLabel, farEnough ? RELEASE : fromStart ? PULL_DOWN : PULL_UP);
			}
		}
		return mMode != Mode.DISABLED;
	}

	/** Notes where a touch begins and whether its drag now pulls an end that may be pulled. */
	private void follow(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			mPulling = 0;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == 0 && !mRefreshing) {
			float dy = event.getY() - mDownY;
			if (dy > mTouchSlop && mMode.canPullFromStart() && isReadyForPullStart()) {
				mPulling = 1;
			} else if (-dy > mTouchSlop && mMode.canPullFromEnd() && isReadyForPullEnd()) {
				mPulling = -1;
			}
		}
	}
}
