package cn.calnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The speaker icon of a voice message: selected while its recording plays. isMyTalk marks the
 * current user's own messages.
 */
public class TalkView extends ImageView {

	public boolean isMyTalk;

	public TalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startPlayer() {
		setSelected(true);
	}

	public void stopPlayer() {
		setSelected(false);
	}
}
