package cn.calnotra.view.widget.emojitextview;

/**
 * The smileys of a message's text, stored as "&<img>id<img>&".
 */
public class Smileyhelper {

	private static final Smileyhelper instance = new Smileyhelper();

	public static Smileyhelper getInstance() {
		return instance;
	}

	/** The text with each smiley as "[表情]". */
	public String filterSmileyText(String text) {
		return text == null ? "" : text.replaceAll("&<img>[0-9]{1,9}<img>&", "[表情]");
	}
}
