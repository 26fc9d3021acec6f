package cn.calnotra.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音, for the key search over names: the full pinyin ("zhangsan") and the initials
 * ("zs"); other characters stay as they are.
 */
public class PinYinHelper {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** [0] the full pinyin, [1] the initials */
	public static String[] getPinYin(String text) {
		StringBuilder full = new StringBuilder();
		StringBuilder initials = new StringBuilder();
		for (char c : TextUtil.getFliteStr(text).toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
			}
			String pinyin = pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0];
			full.append(pinyin);
			initials.append(pinyin.charAt(0));
		}
		return new String[] { full.toString(), initials.toString() };
	}
}
