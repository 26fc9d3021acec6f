package cn.calnotra.view.bouncecircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.calnotra.bean.ChatContactBean;

/**
 * Lets a row's unread bubble be dragged off: let go well away from where it was taken, the bubble
 * hides and the finish listener is told which contact was cleared.
 */
public class BounceCircle extends View {

	public interface FinishListener {
		void onFinish(ChatContactBean contactBean);
	}

	private FinishListener mFinishListener;

	public BounceCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFinishListener(FinishListener finishListener) {
		mFinishListener = finishListener;
	}

	public void attach(View bubble, final ChatContactBean contactBean) {
		bubble.setOnTouchListener(new OnTouchListener() {
			float downX, downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getRawX();
					downY = event.getRawY();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > 2 * v.getHeight()) {
					v.setVisibility(View.GONE);
					if (mFinishListener != null) {
						mFinishListener.onFinish(contactBean);
					}
				}
				return true;
			}
		});
	}
}
