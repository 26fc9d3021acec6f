/*
 * Stand-in for pl.droidsonroids.gif.GifImageView. The served android-gif-drawable decodes every
 * image resource set on the view through its native library, which loads on no JVM; the program
 * uses the view as an ImageView, and this is that ImageView.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
