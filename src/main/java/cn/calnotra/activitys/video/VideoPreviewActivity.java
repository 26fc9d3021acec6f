/*
 * Plays the video at the file path passed as extra PATH: startVideoPreviewPlay puts the path in
 * the intent, and onCreate hands it to the layout's VideoView and starts playback at once.
 */
package cn.calnotra.activitys.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import cn.fxtone.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;

/**
 * Plays a video file.
 */
public class VideoPreviewActivity extends SimbaBaseActivity {

	public static final String PATH = "path";

	public static void startVideoPreviewPlay(Context context, String path) {
		context.startActivity(new Intent(context, VideoPreviewActivity.class).putExtra(PATH, path));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_preview);
		VideoView videoView = (VideoView) findViewById(R.id.video_preview_view);
		videoView.setVideoPath(getIntent().getStringExtra(PATH));
		videoView.start();
	}
}
