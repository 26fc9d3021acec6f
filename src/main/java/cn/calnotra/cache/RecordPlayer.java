package cn.calnotra.cache;

public class RecordPlayer {

	private static final RecordPlayer instance = new RecordPlayer();

	public static RecordPlayer getInstance() {
		return instance;
	}
}
