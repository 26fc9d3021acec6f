package cn.calnotra.activitys.fileexplorer;

import cn.calnotra.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The files picked to send, shared by the file pickers and the screen that sends them.
 */
public class FileManager {

	private static final int MAX_COUNT = 5;

	private static final FileManager instance = new FileManager();

	private final List<TFile> choosedFiles = new ArrayList<TFile>();

	public static FileManager getInstance() {
		return instance;
	}

	public List<TFile> getChoosedFiles() {
		return choosedFiles;
	}

	public boolean isOverMaxCnt() {
		return choosedFiles.size() >= MAX_COUNT;
	}

	public int getFilesCnt() {
		return choosedFiles.size();
	}

	/** The picked files' total size, "" when none is picked. */
	public String getFilesSizes() {
		long size = 0;
		for (TFile file : choosedFiles) {
			size += file.getFileSize();
		}
		return choosedFiles.isEmpty() ? "" : FileUtils.getFileSize(size);
	}
}
