/*
 * Measures an audio file by preparing a throwaway MediaPlayer on the calling thread; the finally
 * releases it even when preparing throws.
 */
package cn.calnotra.util;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerUtils {

	/** 音频时长(毫秒) */
	public static long getAudioDuration(String path) throws IOException {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			return player.getDuration();
		} finally {
			player.release();
		}
	}
}
