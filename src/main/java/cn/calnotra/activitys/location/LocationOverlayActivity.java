/*
 * Shows a place passed in intent extras: its title, and its latitude and longitude as plain text,
 * under a header titled with the location string.
 */
package cn.calnotra.activitys.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;

/**
 * A place sent in a message: its name and coordinates.
 */
public class LocationOverlayActivity extends SimbaHeaderActivity {

	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String TITLE = "title";

	/**
	 * Builds the intent with the three keys above, so callers need not know them.
	 */
	public static void startLocationOverlayActivity(Context context, double latitude, double longitude, String title, boolean isShow) {
		context.startActivity(new Intent(context, LocationOverlayActivity.class).putExtra(LATITUDE, latitude)
				.putExtra(LONGITUDE, longitude).putExtra(TITLE, title));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		// initComponent must come before setTitle, which writes into mTitleText.
		initComponent();
		initEvent();
		// Missing extras show as 0.0, and a missing title leaves the text empty. For example, 39.9
		// and 116.4 show as "39.9, 116.4".
		setTitle(getString(R.string.location));
		((TextView) findViewById(R.id.location_text_title)).setText(getIntent().getStringExtra(TITLE));
		((TextView) findViewById(R.id.location_text_coordinates)).setText(
				getIntent().getDoubleExtra(LATITUDE, 0) + ", " + getIntent().getDoubleExtra(LONGITUDE, 0));
	}
}
