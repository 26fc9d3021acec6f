package cn.calnotra.cache;

import android.widget.ProgressBar;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载进度: the percent loaded of each file by its address, so a row shown again gets its bar back.
 */
public class ProgressBarCache {

	private static final ProgressBarCache instance = new ProgressBarCache();

	private final Map<String, Integer> percents = new ConcurrentHashMap<String, Integer>();

	public static ProgressBarCache getInstance() {
		return instance;
	}

	/** Shows the file's progress so far on the row's bar. */
	public void put(ProgressBar bar, String url) {
		bar.setProgress(getPerencet(url));
	}

	public void put(NumberProgressBar bar, String url) {
		bar.setProgress(getPerencet(url));
	}

	public void put(String url, int percent) {
		if (url != null) {
			percents.put(url, percent);
		}
	}

	/** 0 for a file not loading */
	public int getPerencet(String url) {
		Integer percent = url == null ? null : percents.get(url);
		return percent == null ? 0 : percent;
	}
}
