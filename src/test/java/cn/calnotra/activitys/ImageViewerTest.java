/*
 * Drives the two image screens with pictures stored through FileStandIn, each holding the bytes of
 * the app's own face_male.png under a different name. The single viewer gets its address in the
 * "imgUrl" extra, and its picture arrives after setup, so the test polls the looper until the
 * layout's first child has a drawable. The pager gets the whole list in "imgUrlS" and, optionally,
 * the starting picture in "imgUrl". With three pictures it shows the dot indicator and hides the
 * counter. With twelve it hides the dots and shows "(n/total)".
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import cn.fxtone.activity.R;
import standin.FileStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

	/**
	 * The path is relative, so it resolves against the working directory, and the tests must run
	 * from the module folder for the drawable to be found.
	 */
	private static String storeImage(String name) throws Exception {
		return FileStandIn.store(name, Files.readAllBytes(Paths.get("src/main/res/drawable/face_male.png")));
	}

	@Test
	public void showsTheImageFromTheFileServerAndClosesOnATap() throws Exception {
		String url = storeImage("viewer-one.png");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("imgUrl", url);
		ImageActivity screen = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		// The photo is taken as the layout's first child rather than looked up by id.
		ImageView photo = (ImageView) ((LinearLayout) screen.findViewById(R.id.layout)).getChildAt(0);
		for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(photo.getDrawable());

		photo.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pagesThroughTheImagesWithDotsUnderTenAndACounterFromTen() throws Exception {
		String[] urls = { storeImage("a.png"), storeImage("b.jpg"), storeImage("c.gif") };
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class)
				.putExtra("imgUrl", urls[1]).putExtra("imgUrlS", urls);
		ImageViewPagerActivity screen = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.imageViewPager_hackyViewpager);
		TextView counter = (TextView) screen.findViewById(R.id.imageViewPager_text_count);
		// Starting at urls[1] puts the pager on index 1, the middle picture.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.indicator).getVisibility());
		assertEquals(View.GONE, counter.getVisibility());
		pager.setCurrentItem(2);
		// The counter is 1-based: index 2 of 3 shows as "(3/3)".
		assertEquals("(3/3)", counter.getText().toString());

		String[] many = new String[12];
		for (int i = 0; i < many.length; i++) {
			// The "?i" suffix makes all twelve addresses distinct while only three files exist,
			// e.g. i = 4 gives b.jpg's address followed by "?4".
			many[i] = urls[i % 3] + "?" + i;
		}
		intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class).putExtra("imgUrlS", many);
		screen = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
		counter = (TextView) screen.findViewById(R.id.imageViewPager_text_count);
		assertEquals(View.GONE, screen.findViewById(R.id.indicator).getVisibility());
		// With no "imgUrl" extra the pager starts at the first picture, so the counter reads
		// "(1/12)".
		assertEquals("(1/12)", counter.getText().toString());
	}
}
