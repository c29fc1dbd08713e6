package com.obsatix.mobile.triangel.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Spells Chinese characters in pinyin, keeping any other character as it is.
 */
public class PinyinConverter {

	public String getPinyin(String text) {
		StringBuilder pinyin = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
			pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
		}
		return pinyin.toString();
	}
}
