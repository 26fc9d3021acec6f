package cn.calnotra.cache;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.fxtone.activity.R;
import cn.calnotra.view.ProgressBarCustom;

import java.io.IOException;

/**
 * Streams one conference recording at a time; the bound row's bar follows the playing and its
 * button turns back to play at the end. The row's views carry the URL they show in their tag.
 */
public class RecordPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final RecordPlayer instance = new RecordPlayer();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mp;
	private String url = "";
	private boolean preparing;
	private ProgressBarCustom progressBar;
	private ImageView playView;

	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (isPlaying()) {
				if (progressBar != null && url.equals(progressBar.getTag())) {
					progressBar.setMax(mp.getDuration());
					progressBar.setProgress(mp.getCurrentPosition());
				}
				handler.postDelayed(this, 500);
			}
		}
	};

	public static RecordPlayer getInstance() {
		return instance;
	}

	public boolean isPreparing() {
		return preparing;
	}

	public boolean isPlaying() {
		return mp != null && !preparing && mp.isPlaying();
	}

	public String getUrl() {
		return url;
	}

	public void setData(String url) {
		this.url = url;
	}

	public void setBindView(ProgressBarCustom progressBar, ImageView playView) {
		this.progressBar = progressBar;
		this.playView = playView;
	}

	public void play() {
		clearMp();
		mp = new MediaPlayer();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setOnPreparedListener(this);
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
		try {
			mp.setDataSource(url);
			preparing = true;
			mp.prepareAsync();
		} catch (IOException e) {
			stop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		preparing = false;
		player.start();
		handler.post(progress);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		stop();
		return true;
	}

	/** Ends the playing; the bound row shows the play button and an empty bar again. */
	public void stop() {
		clearMp();
		if (progressBar != null && url.equals(progressBar.getTag())) {
			progressBar.setProgress(0);
		}
		if (playView != null && url.equals(playView.getTag())) {
			playView.setImageResource(R.drawable.tm_i_btn_playrecord);
		}
	}

	/** Releases the player. */
	public void clearMp() {
		handler.removeCallbacks(progress);
		preparing = false;
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}
}
