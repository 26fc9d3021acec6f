package cn.calnotra.activitys.fileexplorer;

/**
 * A file picked to send: its address or path, its name and its size. Two TFiles of the same path
 * are the same file.
 */
public class TFile {

	public enum FileState {
		UNLOAD
	}

	private final String filePath;
	private final String fileName;
	private final long fileSize;

	private TFile(UrlBuilder builder) {
		filePath = builder.filePath;
		fileName = builder.fileName;
		fileSize = builder.fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TFile && String.valueOf(filePath).equals(((TFile) o).filePath);
	}

	@Override
	public int hashCode() {
		return String.valueOf(filePath).hashCode();
	}

	/** Builds the TFile of a file; its path, name and size are kept. */
	public static class UrlBuilder {
		private final String filePath;
		private final String fileName;
		private final long fileSize;

		public UrlBuilder(String filePath, String fileName, long fileSize, String thumbnailUri, FileState state) {
			this.filePath = filePath;
			this.fileName = fileName;
			this.fileSize = fileSize;
		}

		public TFile build() {
			return new TFile(this);
		}
	}
}
