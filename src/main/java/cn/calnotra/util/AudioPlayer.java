package cn.calnotra.util;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Plays one voice recording at a time and tells the listener of the playing file when it starts
 * and stops.
 */
public class AudioPlayer {

	public interface PlayAudioListener {
		void startPlay(String path);

		void stopPlay(String path);
	}

	private static final AudioPlayer instance = new AudioPlayer();

	private MediaPlayer mPlayer;
	private String mPath;
	private PlayAudioListener mListener;

	public static AudioPlayer getInstance() {
		return instance;
	}

	public boolean isExists(String path) {
		return path != null && new File(path).isFile();
	}

	public boolean isPlaying(String path) {
		return mPlayer != null && path != null && path.equals(mPath);
	}

	/** Hands the playing file's events to another listener (a row shown again). */
	public void setListener(String path, PlayAudioListener listener) {
		if (isPlaying(path)) {
			mListener = listener;
		}
	}

	/** false when the file is not there. */
	public boolean play(String path, PlayAudioListener listener) throws IOException {
		stopPlay();
		if (!isExists(path)) {
			return false;
		}
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlay();
				}
			});
			player.prepare();
			player.start();
		} catch (IOException | RuntimeException e) {
			player.release();
			throw e;
		}
		mPlayer = player;
		mPath = path;
		mListener = listener;
		if (listener != null) {
			listener.startPlay(path);
		}
		return true;
	}

	public void stopPlay() {
		if (mPlayer == null) {
			return;
		}
		MediaPlayer player = mPlayer;
		String path = mPath;
		PlayAudioListener listener = mListener;
		mPlayer = null;
		mPath = null;
		mListener = null;
		player.release();
		if (listener != null) {
			listener.stopPlay(path);
		}
	}
}
